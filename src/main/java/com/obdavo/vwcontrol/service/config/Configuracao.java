/*
 * Holds one device configuration as text fields and sends it to the device as a 65-slot command
 * body. An instance built from a reply buffer gets most fields from decode. An empty one starts
 * with every field null and is filled through the setters. enviaConfiguracao reads the device's
 * current configuration with command 6 and hands the decoded reply to montaCorpo. montaCorpo uses
 * each set field, falls back to the device's value for each null one, and the result is sent with
 * command code 0x81. getDigitosValidos derives a count from digitos and the sel bit string.
 */
package com.obdavo.vwcontrol.service.config;

import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandosList;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.util.Util;

/**
 * Armazena as configuracoes do aparelho e possui metodos utilitarios
 */
public class Configuracao {
	/**
	 * Every field except sel holds a decimal number as text, and null means "not set". montaCorpo
	 * parses set values with Integer.parseInt and casts them to char with no range check, so a
	 * non-numeric value makes enviaConfiguracao throw a NumberFormatException after it closes the
	 * socket.
	 */
	private String online;
	private String card;
	private String tecla;
	private String rele1;
	private String rele2;
	private String rele3;
	private String rele4;
	private String rele5;
	private String leitor1;
	private String leitor2;
	private String leitor3;
	private String nivel;
	private String tipo_lista;
	private String acesso;
	private String ring;
	private String tipo_leitor;
	private String livre;
	private String digitos;
	private String tempo1;
	private String tempo2;
	private String tempo3;
	private String tempo4;
	private String tempo5;
	private String revista;
	/**
	 * Only setSenha fills this, since decode leaves it null; when null, montaCorpo copies reply
	 * indices 28 and 29 into slots 20 and 21.
	 */
	private String senha;
	/**
	 * Unlike the other fields, this holds '0' and '1' characters, not a decimal number. decode
	 * fills it with 24 bits from reply indices 30 to 32, montaCorpo parses it in base 2, and
	 * getDigitosValidos counts its '1's.
	 */
	private String sel;
	private String reservado;
	/**
	 * A decimal number that montaCorpo spreads over the 15 slots 25 to 39; left null, the device's
	 * own 15 bytes are kept.
	 */
	private String empresa;
	private String biom;
	private String controles;
	private String tolerancia;
	private String sensor1;
	private String sensor2;
	private String desaut;
	private String controles2;
	
	/**
	 * Construtor padrao
	 */
	public Configuracao(){
		
	}
	
	/**
	 * Construtor de acordo com o array de inteiros
	 * @param buffer
	 */
	public Configuracao(char[] buffer)
	{
		// decode reads indices 8 through 32, so the buffer needs at least 33 entries. Each char is
		// widened to its numeric code before Integer.toString, so a char of value 3 becomes "3".
		decode(buffer);
	}
	
	/**
	 * Extrai informacoes do array de inteiros 
	 * @param buffer
	 */
	private void decode(char[] buffer)
	{
		// Bytes 0 to 7 of the buffer are skipped, so field data starts at index 8. Fields not read
		// here (tempos, senha, empresa and others) stay null, and montaCorpo then keeps the device's
		// current value for them.
		this.online = Integer.toString(buffer[8]);
		this.card = Integer.toString(buffer[9]);
		this.tecla = Integer.toString(buffer[10]);
		this.rele1 = Integer.toString(buffer[11]);
		this.rele2 = Integer.toString(buffer[12]);
		this.rele3 = Integer.toString(buffer[13]);
		// The reply index minus 8 gives the body slot in montaCorpo, so tipo_leitor at index 14
		// lands in corpo[6], between rele3 and leitor1.
		this.tipo_leitor = Integer.toString(buffer[14]);
		this.leitor1 = Integer.toString(buffer[15]);
		this.leitor2 = Integer.toString(buffer[16]);
		this.leitor3 = Integer.toString(buffer[17]);
		this.nivel = Integer.toString(buffer[18]);
		this.tipo_lista = Integer.toString(buffer[19]);
		this.acesso = Integer.toString(buffer[20]);
		this.ring = Integer.toString(buffer[21]);
		this.livre = Integer.toString(buffer[22]);
		this.digitos = Integer.toString(buffer[23]);
		// Each byte is turned into binary padded to 8 bits, highest byte first, so sending this
		// value back through montaCorpo recreates the original bytes. getDigitosValidos only counts
		// the '1's, so it is unaffected by the order.
		this.sel = Util.completaStringInicio(Integer.toBinaryString(buffer[32]), "0", 8) + Util.completaStringInicio(Integer.toBinaryString(buffer[31]), "0", 8) + Util.completaStringInicio(Integer.toBinaryString(buffer[30]), "0", 8);
	}

	/* Controle de configuracoes */

	/**
	 * Envia a configuracao ao aparelho.
	 * 
	 * @param tcpIp
	 * @throws Exception
	 */
	public void enviaConfiguracao(TcpIp tcpIp) throws Exception {
		
		// Any failure, including one in montaCorpo, is caught here and rethrown after the socket is
		// closed, so the socket is closed on both paths.
		try {
			/** Limpando buffer de leitura de comandos ENVIADOS */
			tcpIp.limpar(8);

			/** Pegar a configuracao existente */
			Comando c = ComandosList.getComando(6);
			// The current configuration is read first so that any field left null can keep the
			// device's existing value in montaCorpo.
			tcpIp.trocaInformacoesAparelho(c, false);
			// Util.decodeBuffer turns the reply into a String array that montaCorpo reads by
			// index, parsing each entry it uses as a decimal number; the fields begin at index 8.
			char[] config = montaCorpo(Util.decodeBuffer(c.getResposta()));

			/** Montando o comando para enviar ao aparelho */
			c = new Comando('\u0081', 64, 1, config);

			/** Enviando ao aparelho o comando */
			tcpIp.trocaInformacoesAparelho(c, false);

			tcpIp.closeSocket();

		} catch (Exception e) {
			tcpIp.closeSocket();
			throw e;
		}
	}

	/**
	 * Builds the 65-slot body sent with command code 0x81. Every field follows one rule: a
	 * non-null value is parsed and used, and a null one copies the reply entry at slot plus 8. So
	 * slot 0 comes from config_old[8] and slot 62 from config_old[70]. config_old must hold at
	 * least 72 entries, since slot 63 reads index 71.
	 */
	private char[] montaCorpo(String[] config_old) {
		// Slots 0 to 62 carry fields, slot 63 is copied from the device and slot 64 holds the
		// checksum.
		char[] corpo = new char[65];
		String config_new = getOnline();

		if (config_new == null) {

			corpo[0] = (char) Integer.parseInt(config_old[8]);

		} else {

			corpo[0] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getCard();

		if (config_new == null) {

			corpo[1] = (char) Integer.parseInt(config_old[9]);

		} else {

			corpo[1] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getTecla();

		if (config_new == null) {

			corpo[2] = (char) Integer.parseInt(config_old[10]);

		} else {

			corpo[2] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getRele1();

		if (config_new == null) {

			corpo[3] = (char) Integer.parseInt(config_old[11]);

		} else {

			corpo[3] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getRele2();

		if (config_new == null) {

			corpo[4] = (char) Integer.parseInt(config_old[12]);

		} else {

			corpo[4] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getRele3();

		if (config_new == null) {

			corpo[5] = (char) Integer.parseInt(config_old[13]);

		} else {

			corpo[5] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getTipoLeitor();

		if (config_new == null) {

			corpo[6] = (char) Integer.parseInt(config_old[14]);

		} else {

			corpo[6] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getLeitor1();

		if (config_new == null) {

			corpo[7] = (char) Integer.parseInt(config_old[15]);

		} else {

			corpo[7] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getLeitor2();

		if (config_new == null) {

			corpo[8] = (char) Integer.parseInt(config_old[16]);

		} else {

			corpo[8] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getLeitor3();

		if (config_new == null) {

			corpo[9] = (char) Integer.parseInt(config_old[17]);

		} else {

			corpo[9] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getNivel();

		if (config_new == null) {

			corpo[10] = (char) Integer.parseInt(config_old[18]);

		} else {

			corpo[10] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getTipoLista();

		if (config_new == null) {

			corpo[11] = (char) Integer.parseInt(config_old[19]);

		} else {

			corpo[11] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getAcesso();

		if (config_new == null) {

			corpo[12] = (char) Integer.parseInt(config_old[20]);

		} else {

			corpo[12] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getRing();

		if (config_new == null) {

			corpo[13] = (char) Integer.parseInt(config_old[21]);

		} else {

			corpo[13] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getLivre();

		if (config_new == null) {

			corpo[14] = (char) Integer.parseInt(config_old[22]);

		} else {

			corpo[14] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getDigitos();

		if (config_new == null) {

			corpo[15] = (char) Integer.parseInt(config_old[23]);

		} else {

			corpo[15] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getTempo1();

		if (config_new == null) {

			corpo[16] = (char) Integer.parseInt(config_old[24]);

		} else {

			corpo[16] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getTempo2();

		if (config_new == null) {

			corpo[17] = (char) Integer.parseInt(config_old[25]);

		} else {

			corpo[17] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getTempo3();

		if (config_new == null) {

			corpo[18] = (char) Integer.parseInt(config_old[26]);

		} else {

			corpo[18] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getRevista();

		if (config_new == null) {

			corpo[19] = (char) Integer.parseInt(config_old[27]);

		} else {

			corpo[19] = (char) Integer.parseInt(config_new);

		}

		config_new = null;
		config_new = getSenha();

		if (config_new == null) {

			corpo[20] = (char) Integer.parseInt(config_old[28]);
			corpo[21] = (char) Integer.parseInt(config_old[29]);

		} else {

			// senha is split across two slots, low byte first. For example, 1000 becomes
			// 0000001111101000, giving corpo[20] = 232 and corpo[21] = 3.
			String dec = Integer.toBinaryString(Integer.parseInt(config_new));
			dec = Util.completaStringInicio(dec, "0", 16);
			corpo[20] = (char) Integer.parseInt(dec.substring(8, 16), 2);
			corpo[21] = (char) Integer.parseInt(dec.substring(0, 8), 2);

		}

		config_new = null;
		config_new = getSel();

		if (config_new == null) {

			// With sel null the three bytes are copied as they came, reply indices 30 to 32 into
			// slots 22 to 24.
			corpo[22] = (char) Integer.parseInt(config_old[30]);
			corpo[23] = (char) Integer.parseInt(config_old[31]);
			corpo[24] = (char) Integer.parseInt(config_old[32]);

		} else {

			// sel is parsed as the binary string that decode produces.
			// Its 24 bits go into slots 22 to 24, lowest byte first.
			String dec = Integer.toBinaryString(Integer.parseInt(config_new, 2));
			// Example: sel "000000010000000000000011" gives corpo[22] = 3, corpo[23] = 0 and
			// corpo[24] = 1. These are the same bytes decode read from reply indices 30, 31 and
			// 32, so a decoded sel goes back unchanged.
			dec = Util.completaStringInicio(dec, "0", 24);
			corpo[22] = (char) Integer.parseInt(dec.substring(16, 24), 2);
			corpo[23] = (char) Integer.parseInt(dec.substring(8, 16), 2);
			corpo[24] = (char) Integer.parseInt(dec.substring(0, 8), 2);

		}

		config_new = null;
		config_new = getEmpresa();

		if (config_new == null) {

			// Copies reply indices 33 to 47 into slots 25 to 39, keeping the slot plus 8 rule.
			for (int i = 25; i < 40; i++) {

				corpo[i] = (char) Integer.parseInt(config_old[i + 8]);
			}

		} else {

			String dec = Integer.toBinaryString(Integer.parseInt(config_new));
			// The number is padded to 120 bits (15 bytes) and cut into bytes highest first, so
			// slot 25 gets the top byte and slot 39 the lowest. For example, empresa "5" leaves
			// slots 25 to 38 at 0 and puts 5 in slot 39, read from bits 112 to 120.
			dec = Util.completaStringInicio(dec, "0", 120);
			int j = 0;

			for (int i = 25; i < 40; i++, j += 8) {

				corpo[i] = (char) Integer.parseInt(dec.substring(j, j + 8), 2);
			}

		}

		config_new = null;
		config_new = getReservado();

		if (config_new == null) {

			// Copies reply indices 48 to 58 into slots 40 to 50.
			for (int i = 40; i < 51; i++) {

				corpo[i] = (char) Integer.parseInt(config_old[i + 8]);
			}

		} else {

			String dec = Integer.toBinaryString(Integer.parseInt(config_new));
			dec = Util.completaStringInicio(dec, "0", 120);
			int j = 0;

			for (int i = 40; i < 51; i++, j += 8) {

				corpo[i] = (char) Integer.parseInt(dec.substring(j, j + 7), 10);
			}

		}

		config_new = null;
		config_new = getBiom();

		if (config_new == null) {

			// From here the slots continue at 52, read from reply index 60, still slot plus 8.
			corpo[52] = (char) Integer.parseInt(config_old[60]);

		} else {

			corpo[52] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getControles();

		if (config_new == null) {

			corpo[53] = (char) Integer.parseInt(config_old[61]);

		} else {

			corpo[53] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getTolerancia();

		if (config_new == null) {

			corpo[54] = (char) Integer.parseInt(config_old[62]);

		} else {

			corpo[54] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getRele4();

		if (config_new == null) {

			corpo[55] = (char) Integer.parseInt(config_old[63]);

		} else {

			corpo[55] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getRele5();

		if (config_new == null) {

			corpo[56] = (char) Integer.parseInt(config_old[64]);

		} else {

			corpo[56] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getTempo4();

		if (config_new == null) {

			corpo[57] = (char) Integer.parseInt(config_old[65]);

		} else {

			corpo[57] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getTempo5();

		if (config_new == null) {

			corpo[58] = (char) Integer.parseInt(config_old[66]);

		} else {

			corpo[58] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getSensor1();

		if (config_new == null) {

			corpo[59] = (char) Integer.parseInt(config_old[67]);

		} else {

			corpo[59] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getSensor2();

		if (config_new == null) {

			corpo[60] = (char) Integer.parseInt(config_old[68]);

		} else {

			corpo[60] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getDesaut();

		if (config_new == null) {

			corpo[61] = (char) Integer.parseInt(config_old[69]);

		} else {

			corpo[61] = (char) Integer.parseInt(config_new);
		}

		config_new = null;
		config_new = getControles2();

		if (config_new == null) {

			corpo[62] = (char) Integer.parseInt(config_old[70]);

		} else {

			corpo[62] = (char) Integer.parseInt(config_new);
		}

		// Slot 63 has no field of its own and always repeats reply index 71.
		corpo[63] = (char) Integer.parseInt(config_old[71]);

		// Written after all other slots, since Util.checkSum is given the range 0 to corpo.length
		// - 2, which is 63, and must see their final values.
		corpo[64] = Util.checkSum(corpo, 0, corpo.length - 2);

		return corpo;
	}
	
	/**
	 * Returns digitos minus the number of '1' characters in sel; for example, digitos "10" with
	 * three '1's in sel gives 7. When sel is null or empty the result is 0 and digitos is not
	 * read. Otherwise digitos must hold a decimal number, which decode always sets together with
	 * sel.
	 */
	public int getDigitosValidos() {
		
		if (sel != null && !sel.isEmpty()) {
		
			int n = 0;
			for (int i = 0; i < sel.length(); i++) {
				if (sel.charAt(i) == '1') {
					n++;
				}
			}
			
			return Integer.parseInt(digitos) - n;
		}
		return 0;
	}
	
	public boolean isValid()
	{
		/** NAO IMPLEMENTADO AINDA */
		return false;
	}
	
	/* Setter's and Getter's methods */

	public void setOnline(String online) {
		// No parsing happens in the setters; a bad value only surfaces when enviaConfiguracao
		// calls montaCorpo.
		this.online = online;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public void setTecla(String tecla) {
		this.tecla = tecla;
	}

	public void setRele1(String rele1) {
		this.rele1 = rele1;
	}

	public void setRele2(String rele2) {
		this.rele2 = rele2;
	}

	public void setRele3(String rele3) {
		this.rele3 = rele3;
	}

	public void setRele4(String rele4) {
		this.rele4 = rele4;
	}

	public void setRele5(String rele5) {
		this.rele5 = rele5;
	}

	public void setLeitor1(String leitor1) {
		this.leitor1 = leitor1;
	}

	public void setLeitor2(String leitor2) {
		this.leitor2 = leitor2;
	}

	public void setLeitor3(String leitor3) {
		this.leitor3 = leitor3;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public void setTipoLista(String tipo_lista) {
		this.tipo_lista = tipo_lista;
	}

	public void setAcesso(String acesso) {
		this.acesso = acesso;
	}

	public void setRing(String ring) {
		this.ring = ring;
	}

	public void setLivre(String livre) {
		this.livre = livre;
	}

	public void setDigitos(String digitos) {
		this.digitos = digitos;
	}

	public void setTempo1(String tempo1) {
		this.tempo1 = tempo1;
	}

	public void setTempo2(String tempo2) {
		this.tempo2 = tempo2;
	}

	public void setTempo3(String tempo3) {
		this.tempo3 = tempo3;
	}

	public void setTempo4(String tempo4) {
		this.tempo4 = tempo4;
	}

	public void setTempo5(String tempo5) {
		this.tempo5 = tempo5;
	}

	public void setRevista(String revista) {
		this.revista = revista;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setSel(String sel) {
		this.sel = sel;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public void setBiom(String biom) {
		this.biom = biom;
	}

	public void setControles(String controles) {
		this.controles = controles;
	}

	public void setTolerancia(String tolerancia) {
		this.tolerancia = tolerancia;
	}

	public void setSensor1(String sensor1) {
		this.sensor1 = sensor1;
	}

	public void setSensor2(String sensor2) {
		this.sensor2 = sensor2;
	}

	public void setDesaut(String desaut) {
		this.desaut = desaut;
	}

	public void setControles2(String controles2) {
		this.controles2 = controles2;
	}

	public void setTipoLeitor(String tipo_leitor) {
		this.tipo_leitor = tipo_leitor;
	}

	public void setReservado(String reservado) {
		this.reservado = reservado;
	}
	
	/**
	 * A null return from any of these getters is what makes montaCorpo keep the device's value for
	 * that slot.
	 */
	public String getOnline() {
		return online;
	}

	public String getCard() {
		return card;
	}

	public String getTecla() {
		return tecla;
	}

	public String getRele1() {
		return rele1;
	}

	public String getRele2() {
		return rele2;
	}

	public String getRele3() {
		return rele3;
	}

	public String getRele4() {
		return rele4;
	}

	public String getRele5() {
		return rele5;
	}

	public String getLeitor1() {
		return leitor1;
	}

	public String getLeitor2() {
		return leitor2;
	}

	public String getLeitor3() {
		return leitor3;
	}

	public String getNivel() {
		return nivel;
	}

	public String getTipoLista() {
		return tipo_lista;
	}

	public String getAcesso() {
		return acesso;
	}

	public String getRing() {
		return ring;
	}

	public String getLivre() {
		return livre;
	}

	public String getDigitos() {
		return digitos;
	}

	public String getTempo1() {
		return tempo1;
	}

	public String getTempo2() {
		return tempo2;
	}

	public String getTempo3() {
		return tempo3;
	}

	public String getTempo4() {
		return tempo4;
	}

	public String getTempo5() {
		return tempo5;
	}

	public String getRevista() {
		return revista;
	}

	public String getSenha() {
		return senha;
	}

	public String getSel() {
		return sel;
	}

	public String getEmpresa() {
		return empresa;
	}

	public String getBiom() {
		return biom;
	}

	public String getControles() {
		return controles;
	}

	public String getTolerancia() {
		return tolerancia;
	}

	public String getSensor1() {
		return sensor1;
	}

	public String getSensor2() {
		return sensor2;
	}

	public String getDesaut() {
		return desaut;
	}

	public String getControles2() {
		return controles2;
	}

	public String getTipoLeitor() {
		return tipo_leitor;
	}

	public String getReservado() {
		return reservado;
	}
}
