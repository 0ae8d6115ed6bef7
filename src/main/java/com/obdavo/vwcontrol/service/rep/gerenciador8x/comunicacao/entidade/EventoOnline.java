/*
 * Carries one online access event: an event code, reader, rele value, release number, two text
 * lines and the raw packet text. Instances start empty or with only the packet string stored, and
 * every other field is filled through setters. toString serialises a subset of the fields into
 * delimited text. The static isValido checks a code against a fixed list of accepted event codes.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import java.util.Arrays;

public class EventoOnline {
	public static final int COD_VALIDA = 0x00;
	public static final int COD_LIBERA = 0x01;
	public static final int COD_LIBERA_MASTER = 0x03;
	public static final int COD_LIBERA_ONLINE = 0x04;
	public static final int COD_LIBERA_ENTRADA = 0x05;
	public static final int COD_LIBERA_SAIDA = 0x06;
	public static final int COD_MENSAGEM = 0x14;
	public static final int COD_STATUS = 0x15;
	public static final int COD_TAMPER_INTERNO = 0x16;
	public static final int COD_TAMPER_EXTERNO = 0x17;
	public static final int COD_NEGADO = 0x1E;
	public static final int COD_NEGADO_HORARIO = 0x1F;
	public static final int COD_NEGADO_ACESSO = 0x20;
	public static final int COD_NEGADO_SENHA = 0x21;
	public static final int COD_NEGADO_SEQ = 0x22;
	public static final int COD_NEGADO_VALIDADE = 0x23;
	public static final int COD_NEGADO_SENTIDO = 0x24;
	public static final int COD_SENHA_EMERG = 0x28;
	public static final int COD_AGUARDA_GIRO = 0x50;
	public static final int COD_GIRO_CATRACA = 0x51;
	public static final int COD_DESISTENCIA_GIRO = 0x52;
	public static final int COD_CATRACA_FORCADA = 0x53;
	public static final int COD_DESISTENCIA = 0x5A;
	public static final int COD_TIMEOUT_ONLINE = 0x5B;
	public static final int COD_BOTAO = 0x5F;
	public static final int COD_ALARME = 0x64;
	public static final int COD_PORTA_ABERTA = 0x78;
	public static final int COD_PORTA_FORCADA = 0x79;
	public static final int COD_PORTA_ARROMBADA = 0x7A;

	public static final int LEITORA_1 = 0x01;
	public static final int LEITORA_2 = 0x02;
	public static final int LEITORA_TECLADO = 0x04;
	public static final int LEITORA_BIOMETRIA = 0x05;
	public static final int LEITORA_MIFARE = 0x0A;

	/**
	 * isValido binary-searches this array, so it must stay in ascending order (currently 0x00,
	 * 0x51 … 0x7A); an entry out of order can make lookups miss. Only these nine codes count as
	 * valid, so COD_LIBERA (0x01) or COD_NEGADO (0x1E), for example, give false.
	 */
	public static final int eventoOnlineValues[] = { COD_VALIDA, COD_GIRO_CATRACA, COD_DESISTENCIA_GIRO, COD_CATRACA_FORCADA, COD_BOTAO, COD_ALARME, COD_PORTA_ABERTA, COD_PORTA_FORCADA, COD_PORTA_ARROMBADA };

	private int	cdEvento;
	private String matricula;
	private String data;
	private String direcao;
	private String tpAcesso;
	private int leitora;
	private long nrLiberacao;
	/**
	 * Both lines start as empty strings and their setters turn null into empty, so toString never
	 * writes "null" for them.
	 */
	private String linha1 = "";
	private String linha2 = "";
	private int rele;
	private int idRegistro;
	private int online;
	private String pacoteStr;

	public EventoOnline() {
	}

	/**
	 * Only stores the packet text; no field is derived from it here, so cdEvento and the rest keep
	 * their defaults until set.
	 */
	public EventoOnline(String pacoteStr) {
		this.pacoteStr = pacoteStr;
	}

	public int getCdEvento() {
		return cdEvento;
	}

	public void setCdEvento(int cdEvento) {
		this.cdEvento = cdEvento;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDirecao() {
		return direcao;
	}

	public void setDirecao(String direcao) {
		this.direcao = direcao;
	}

	public String getTpAcesso() {
		return tpAcesso;
	}

	public void setTpAcesso(String tpAcesso) {
		this.tpAcesso = tpAcesso;
	}

	public int getLeitora() {
		return leitora;
	}

	public void setLeitora(int leitora) {
		this.leitora = leitora;
	}

	public long getNrLiberacao() {
		return nrLiberacao;
	}

	public void setNrLiberacao(long nrLiberacao) {
		this.nrLiberacao = nrLiberacao;
	}

	public int getRele() {
		return rele;
	}

	public void setRele(int rele) {
		this.rele = rele;
	}

	/**
	 * Joins cdEvento, nrLiberacao, linha1, linha2 and rele with ']', except for a '}' between the
	 * two text lines. For example, code 4, number 42, lines "A" and "B" and rele 1 give
	 * "4]42]A}B]1". Fields such as matricula, data, leitora and pacoteStr are left out, and any
	 * ']' or '}' inside a line is written as is.
	 */
	@Override
	public String toString() {
		return Integer.toString(cdEvento)
				+ ']' + Long.toString(nrLiberacao)
				+ ']' + linha1
				+ '}' + linha2
				+ ']' + Integer.toString(rele);
	}

	public int getIdRegistro() {
		return idRegistro;
	}

	public void setIdRegistro(int idRegistro) {
		this.idRegistro = idRegistro;
	}

	public String getLinha1() {
		return linha1;
	}

	public void setLinha1(String linha1) {
		this.linha1 = (linha1 != null) ? linha1 : "";
	}

	public String getLinha2() {
		return linha2;
	}

	public void setLinha2(String linha2) {
		this.linha2 = (linha2 != null) ? linha2 : "";
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	/**
	 * Returns true only for codes in eventoOnlineValues; binarySearch gives a non-negative index
	 * on a hit and a negative insertion point otherwise.
	 */
	public static boolean isValido(int cdEvento) {
		return (Arrays.binarySearch(eventoOnlineValues, cdEvento) >= 0);
	}

	public String getPacoteStr() {
		return pacoteStr;
	}

	public void setPacoteStr(String pacoteStr) {
		this.pacoteStr = pacoteStr;
	}
}
