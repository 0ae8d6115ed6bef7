/*
 * Holds the digit settings read from a device configuration buffer and gives the badge number
 * length that EventoAcessoOrion5 uses to size the badge number field.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.BaseConfiguracao;

public class ConfiguracaoOrion5 implements BaseConfiguracao {
	private String digitosValidos; // 3 bytes, cada bit representa um digito
	private int nDigitos; // 1 byte

	public ConfiguracaoOrion5(char[] data) {
		decode(data);

	}

	public ConfiguracaoOrion5(int nDigitos, String digitosValidos) {
		this.nDigitos = nDigitos;
		this.digitosValidos = digitosValidos;
	}

	protected boolean decode(char[] data) {
		try {
			// Any index past the end of the buffer lands in the catch and returns false, leaving
			// both fields at their defaults.
			nDigitos = data[23];
			digitosValidos = Integer.toBinaryString(data[30])
					+ Integer.toBinaryString(data[31])
					+ Integer.toBinaryString(data[32]);
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int getQtdDigitosValidos() {
		if(digitosValidos == null || digitosValidos.isEmpty()) {
			return 0;
		}
		int n = 0;
		for (int i = 0; i < digitosValidos.length(); i++) {
			if(digitosValidos.charAt(i) == '1') {
				n++;
			}
		}
		
		// Only the count of 1 bits matters, so dropped leading zeros change nothing; e.g. nDigitos
		// 10 with bytes 1 and 3 ("1" + "11") gives 10 - 3 = 7.
		return nDigitos-n;

	}

	@Override
	public String toString() {
		return new StringBuilder("Digitos(").append(nDigitos).append(")")
		.toString();
	}

}
