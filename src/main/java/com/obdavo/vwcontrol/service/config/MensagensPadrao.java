/*
 * Reads the three messages a device currently holds, merges them with the values set on this
 * object and writes all three back through TcpIp. enviaMensagensPadrao sends command 5 and decodes
 * its reply into decimal strings. montaCorpo builds a 100-char body from those strings, which is
 * then sent as command 0x84. The body holds three 33-char blocks at 0, 33 and 66, each ending in a
 * type char, followed by a checksum at 99.
 */
package com.obdavo.vwcontrol.service.config;

import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandosList;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.util.Util;

public class MensagensPadrao {

	/**
	 * padrao, entrada and saida hold texts padded by completaString. While one is null and its
	 * flag is false, its block is copied unchanged from the device.
	 */
	private String padrao;
	/**
	 * The t_ fields hold each block's type as a decimal string, which is parsed and cast to char;
	 * null keeps the device's current type.
	 */
	private String t_padrao;
	private String entrada;
	private String t_entrada;
	private String saida;
	private String t_saida;
	/**
	 * A true flag makes montaCorpo write the matching n_ value instead of text. Only the int
	 * setters set a flag, and only setPadrao(String) clears one.
	 */
	private boolean flag_padrao;
	private boolean flag_entrada;
	private boolean flag_saida;
	private int n_padrao;
	private int n_entrada;
	private int n_saida;

	/**
	 * Any exception closes the socket and is then passed on to the caller.
	 */
	public void enviaMensagensPadrao(TcpIp tcpIp) throws Exception {
		try {
			tcpIp.limpar(8);

			// Obtem as mensagens atuais do equipamento
			Comando c = ComandosList.getComando(5);
			tcpIp.trocaInformacoesAparelho(c, false);

			// Monta e envia as novas mensagens, mantendo as atuais onde nada foi definido
			char[] mensagem = montaCorpo(Util.decodeBuffer(c.getResposta()));
			// The body is the array from montaCorpo, so its layout must match what command 0x84
			// expects.
			Comando envia_config = new Comando('\u0084', 33, 3, mensagem);
			tcpIp.trocaInformacoesAparelho(envia_config, false);
			tcpIp.closeSocket();
		} catch (Exception e) {
			tcpIp.closeSocket();
			throw e;
		}
	}

	/**
	 * Old values are read by fixed index: blocks at 8–40, 41–73 and 74–106, with types at 40, 73
	 * and 106. Whenever one is used, the decoded reply must reach that index and hold a decimal
	 * integer there, or parsing throws.
	 */
	private char[] montaCorpo(String[] mensagens_old) {
		char[] corpo = new char[100];
		// When a number was set, the block becomes that number followed by spaces, with the type
		// at index 32.
		if (flag_padrao) {
			// The number is cast straight to a char, so 5 becomes code 5, not the digit '5'.
			corpo[0] = (char) getNPadrao();
			for (int i = 1; i < 32; i++) {
				corpo[i] = ' ';
			}
			String tipo = getTPadrao();
			if (tipo == null) {
				corpo[32] = (char) Integer.parseInt(mensagens_old[40]);
			} else
				corpo[32] = (char) Integer.parseInt(tipo);
		} else {
			String msg_new = getPadrao();
			if (msg_new == null) {
				int j = 0;
				for (int i = 8; i < 41; i++) {
					corpo[j] = (char) Integer.parseInt(mensagens_old[i]);
					j++;
				}
			} else {
				// setPadrao pads to at least 33 chars, so msg_chars always has the 32 chars read here.
				char[] msg_chars = msg_new.toCharArray();
				for (int i = 0; i < 32; i++) {
					corpo[i] = msg_chars[i];
				}
				String tipo = getTPadrao();
				if (tipo == null) {
					corpo[32] = (char) Integer.parseInt(mensagens_old[40]);
				} else
					corpo[32] = (char) Integer.parseInt(tipo);
			}
		}

		if (flag_entrada) {
			corpo[33] = (char) getNEntrada();
			for (int i = 34; i < 65; i++) {
				corpo[i] = ' ';
			}
			String tipo = getTEntrada();
			if (tipo == null) {
				corpo[65] = (char) Integer.parseInt(mensagens_old[73]);
			} else
				corpo[65] = (char) Integer.parseInt(tipo);
		} else {
			String msg_new = getEntrada();
			if (msg_new == null) {
				int j = 33;
				for (int i = 41; i < 74; i++) {
					corpo[j] = (char) Integer.parseInt(mensagens_old[i]);
					j++;
				}
			} else {
				char[] msg_chars = msg_new.toCharArray();
				int j = 33;
				// Here 33 chars are copied, one more than for the standard block; the last, at
				// corpo[65], is then overwritten by the type.
				for (int i = 0; i < 33; i++) {
					corpo[j] = msg_chars[i];
					j++;
				}
				String tipo = getTEntrada();
				if (tipo == null) {
					corpo[65] = (char) Integer.parseInt(mensagens_old[73]);
				} else
					corpo[65] = (char) Integer.parseInt(tipo);
			}
		}

		if (flag_saida) {
			corpo[66] = (char) getNSaida();
			for (int i = 67; i < 98; i++) {
				corpo[i] = ' ';
			}
			String tipo = getTSaida();
			if (tipo == null) {
				corpo[98] = (char) Integer.parseInt(mensagens_old[106]);
			} else
				corpo[98] = (char) Integer.parseInt(tipo);
		} else {
			String msg_new = getSaida();
			if (msg_new == null) {
				int j = 66;
				for (int i = 74; i < 107; i++) {
					corpo[j] = (char) Integer.parseInt(mensagens_old[i]);
					j++;
				}
			} else {
				char[] msg_chars = msg_new.toCharArray();
				int j = 66;
				for (int i = 0; i < 33; i++) {
					corpo[j] = msg_chars[i];
					j++;
				}
				String tipo = getTSaida();
				if (tipo == null) {
					corpo[98] = (char) Integer.parseInt(mensagens_old[106]);
				} else
					corpo[98] = (char) Integer.parseInt(tipo);
			}
		}
		// The checksum covers the body up to the last argument (corpo.length - 2 = 98) and is stored
		// in the final slot.
		corpo[99] = Util.checkSum(corpo, 0, corpo.length - 2);
		return corpo;
	}

	public String getPadrao() {
		return padrao;
	}

	public int getNPadrao() {
		return n_padrao;
	}

	/**
	 * Also returns the standard block to text mode, so this overrides an earlier setPadrao(int).
	 */
	public void setPadrao(String padrao) {
		padrao = completaString(padrao);
		this.padrao = padrao;
		flag_padrao = false;
	}

	public void setPadrao(int n) {
		setNPadrao(n);
		flag_padrao = true;
	}

	public void setNPadrao(int n) {
		n_padrao = n;
	}

	public String getEntrada() {
		return entrada;
	}

	public int getNEntrada() {
		return n_entrada;
	}

	/**
	 * Leaves flag_entrada as it is, so after setEntrada(int) the number is still sent.
	 */
	public void setEntrada(String entrada) {
		entrada = completaString(entrada);
		this.entrada = entrada;
	}

	public void setEntrada(int n) {
		setNEntrada(n);
		flag_entrada = true;
	}

	public void setNEntrada(int n) {
		n_entrada = n;
	}

	public String getSaida() {
		return saida;
	}

	public int getNSaida() {
		return n_saida;
	}

	public void setSaida(String saida) {
		saida = completaString(saida);
		this.saida = saida;
	}

	public void setSaida(int n) {
		setNSaida(n);
		flag_saida = true;
	}

	public void setNSaida(int n) {
		n_saida = n;
	}

	public String getTPadrao() {
		return t_padrao;
	}

	public void setTPadrao(String t_padrao) {
		this.t_padrao = t_padrao;
	}

	public String getTEntrada() {
		return t_entrada;
	}

	public void setTEntrada(String t_entrada) {
		this.t_entrada = t_entrada;
	}

	public String getTSaida() {
		return t_saida;
	}

	public void setTSaida(String t_saida) {
		this.t_saida = t_saida;
	}

	/**
	 * Appends spaces up to 33 chars, so "Welcome" (7 chars) gets 26. Longer text is kept whole and
	 * cut by montaCorpo's fixed-length copies; null throws NullPointerException.
	 */
	public String completaString(String msg) {
		for (int i = msg.length(); i < 33; i++) {
			msg += " ";
		}
		return msg;
	}
}
