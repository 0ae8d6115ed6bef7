package com.obdavo.vwcontrol.service.comando;

/**
 * Comando de leitura/escrita de registrador (0x97/0x87): alem do codigo, tamanho e quantidade,
 * leva o endereco do registrador, que vai no cabecalho (Util.getCabecalhoVariavel).
 */
public class ComandoVariavel extends Comando {
	/**
	 * Kept apart from corpo because the address goes in the header, not in the body.
	 */
	private int endereco;

	public ComandoVariavel(char cdComando, int tmBuffer, int endereco, int nrRegistros, char[] corpo) {
		super(cdComando, tmBuffer, nrRegistros, corpo);
		this.endereco = endereco;
	}

	public int getEndereco() {
		return endereco;
	}
}
