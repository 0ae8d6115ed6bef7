/*
 * Holds one event reported by a device: a host, an int type code and a text payload fixed at
 * construction, plus an index that can be set later. It also renders the event as a Portuguese log
 * line. String command parameters and int type codes are declared side by side, but nothing here
 * converts between them, so callers must pair them. toString looks only at the int type.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

public class Event {

	// Comandos e parâmetros
	public static final String COM_PARAM_PP = "PP"; // Pouco papel
	public static final String COM_PARAM_SP = "SP"; // Sem papel
	public static final String COM_PARAM_FI = "FI"; // Falha impressora
	public static final String COM_PARAM_EI = "EI"; // Emissão instantânea
	public static final String COM_PARAM_AFD = "AFD"; // Afd
	public static final String COM_PARAM_EV = "EV"; // Evento (ponto)
	public static final String COM_PARAM_TP = "TP"; // Tamper
	public static final String COM_PARAM_MRPE = "MRPE";
	public static final String COM_PARAM_SEMP = "SEMP"; // Sem empregador
	public static final String COM_PARAM_INI = "INI"; // Equipamento iniciou
	public static final String COM_PARAM_MRPC = "MRPC";

	// Mapeamento destes parâmetros de string
	// para constantes
	public static final int NO_EVENT = -1;
	public static final int TICKETS_LOW = 0;
	public static final int TICKETS_OUT = 1;
	public static final int PRINTER_FAIL = 2;
	public static final int INSTANT_EMISSION = 3;
	public static final int AFD_INFO = 4;
	public static final int RECORD = 5;
	public static final int TAMPER_ALARM = 6;
	public static final int MRP_ERROR = 7;
	public static final int EMPLOYER_ALARM = 8;
	public static final int HOST_STARTED = 9;
	public static final int MRP_FULL = 10;

	// evento de solicitacao de acesso online
	public static final int ACS_RECORD = 20;
	private Host host;
	private int eventType;
	private String data;
	/**
	 * Stays 0 when the three-argument constructor is used; only the four-argument constructor or
	 * setIndex change it.
	 */
	private int index;

	public Event(Host host, int eventType, String data) {
		this.host = host;
		this.eventType = eventType;
		this.data = data;
	}

	public Event(Host host, int eventType, String data, int index) {
		// Reuses the three-argument constructor so host, type and data are set in one place, then
		// adds the index.
		this(host, eventType, data);
		this.index = index;
	}

	public int getEventType() {
		return eventType;
	}

	public Host getHost() {
		return host;
	}

	public String getData() {
		return data;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Each known type gives its label, " - ", the host text, a space, then data. For example,
	 * TICKETS_OUT with data "x" prints "Sem papel - <host> x". With a null host the label is
	 * followed by two spaces and the data, as in "Sem papel -  x". A null data prints as "null"
	 * through string concatenation, and the index is never shown.
	 */
	@Override
	public String toString() {
		switch (eventType) {
		case TICKETS_LOW:
			if (host != null) {
				return "Pouco papel - " + host.toString() + " " + data;
			} else {
				return "Pouco papel -  " + data;
			}

		case TICKETS_OUT:
			if (host != null) {
				return "Sem papel - " + host.toString() + " " + data;
			} else {
				return "Sem papel -  " + data;
			}

		case PRINTER_FAIL:
			if (host != null) {
				return "Falha impressora - " + host.toString() + " " + data;
			} else {
				return "Falha impressora -  " + data;
			}

		case INSTANT_EMISSION:
			if (host != null) {
				return "Emissão instantânea - " + host.toString() + " " + data;
			} else {
				return "Emissão instantânea -  " + data;
			}

		case AFD_INFO:
			if (host != null) {
				return "Informação AFD - " + host.toString() + " " + data;
			} else {
				return "Informação AFD -  " + data;
			}

		case RECORD:
			if (host != null) {
				return "Evento de ponto - " + host.toString() + " " + data;
			} else {
				return "Evento de ponto -  " + data;
			}

		case TAMPER_ALARM:
			if (host != null) {
				return "Tamper ativado - " + host.toString() + " " + data;
			} else {
				return "Tamper ativado -  " + data;
			}

		case MRP_ERROR:
			if (host != null) {
				return "Erro MRP - " + host.toString() + " " + data;
			} else {
				return "Erro MRP -  " + data;
			}

		case EMPLOYER_ALARM:
			if (host != null) {
				return "Sem empregador - " + host.toString() + " " + data;
			} else {
				return "Sem empregador -  " + data;
			}

		case HOST_STARTED:
			if (host != null) {
				return "Equipamento iniciou - " + host.toString() + " " + data;
			} else {
				return "Equipamento iniciou -  " + data;
			}

		case MRP_FULL:
			if (host != null) {
				return "MRP cheia - " + host.toString() + " " + data;
			} else {
				return "MRP cheia -  " + data;
			}
		}
		// Reached for NO_EVENT, ACS_RECORD or any code without a case above.
		return "";
	}

}
