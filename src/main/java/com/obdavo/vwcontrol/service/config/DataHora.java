/*
 * Reads and writes the device's date and time. enviaDataHora reads the current values with command
 * 2 and lets montaCorpo merge them with the fields set here into a 12-slot body. That body is sent
 * with command code 0x82. The static getDataHora reads the same command's reply and turns it into
 * a Date. Fields are decimal numbers as text, null means keep the device's value, and
 * horario_verao decides whether the six daylight-saving fields are used at all.
 */
package com.obdavo.vwcontrol.service.config;

import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandosList;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.Date;

/**
 * Classe para obtencao e envio da data/hora do aparelho
 */
public class DataHora {
	private String ano;
	private String mes;
	private String dia;
	private String hora;
	private String minuto;
	/**
	 * Start and end of daylight saving time as year, month and day, used by montaCorpo only when
	 * horario_verao is true.
	 */
	private String anov_i;
	private String mesv_i;
	private String diav_i;
	private String anov_f;
	private String mesv_f;
	private String diav_f;
	/**
	 * False by default, so unless it is set, the six fields above are ignored and montaCorpo
	 * writes its fixed start and end instead.
	 */
	private boolean horario_verao;

	/**
	 * Envia a Data/Hora ao dispositivo.
	 * 
	 * @param tcpIp
	 * @throws Exception
	 */
	public void enviaDataHora(TcpIp tcpIp) throws Exception {

		try {
			tcpIp.limpar(8);

			// The current date/time is read first so that any field left null keeps the device's
			// value in montaCorpo (the decoded reply holds the 8-byte header, then the fields from
			// index 8).
			Comando c = ComandosList.getComando(2);
			tcpIp.trocaInformacoesAparelho(c, false);
			char[] config = montaCorpo(Util.decodeBuffer(c.getResposta()));
			c = new Comando('\u0082', 11, 1, config);

			tcpIp.trocaInformacoesAparelho(c, false);

			tcpIp.closeSocket();

		} catch (Exception e) {
			tcpIp.closeSocket();
			throw e;
		}
	}

	/**
	 * Slots 0 to 4 carry year, month, day, hour and minute, and slots 5 to 10 the daylight-saving
	 * range. Each comes from its field or, when that is null, from data_old at slot plus 8, and
	 * slot 11 is the checksum.
	 */
	private char[] montaCorpo(String[] data_old) {

		char[] corpo = new char[12];
		String data_new = getAno();

		if (data_new == null) {
			corpo[0] = (char) Integer.parseInt(data_old[8]);
		} else {
			corpo[0] = (char) Integer.parseInt(data_new);
		}

		data_new = getMes();

		if (data_new == null) {
			corpo[1] = (char) Integer.parseInt(data_old[9]);
		} else {
			corpo[1] = (char) Integer.parseInt(data_new);
		}

		data_new = getDia();

		if (data_new == null) {
			corpo[2] = (char) Integer.parseInt(data_old[10]);
		} else {
			corpo[2] = (char) Integer.parseInt(data_new);
		}

		data_new = getHora();

		if (data_new == null) {
			corpo[3] = (char) Integer.parseInt(data_old[11]);
		} else {
			corpo[3] = (char) Integer.parseInt(data_new);
		}

		data_new = getMinuto();

		if (data_new == null) {
			corpo[4] = (char) Integer.parseInt(data_old[12]);
		} else {
			corpo[4] = (char) Integer.parseInt(data_new);
		}

		if (horario_verao) {

			data_new = getAnov_i();

			if (data_new == null) {
				corpo[5] = (char) Integer.parseInt(data_old[13]);
			} else {
				corpo[5] = (char) Integer.parseInt(data_new);
			}

			data_new = getMesv_i();

			if (data_new == null) {
				corpo[6] = (char) Integer.parseInt(data_old[14]);
			} else {
				corpo[6] = (char) Integer.parseInt(data_new);
			}

			data_new = getDiav_i();

			if (data_new == null) {
				corpo[7] = (char) Integer.parseInt(data_old[15]);
			} else {
				corpo[7] = (char) Integer.parseInt(data_new);
			}

			data_new = getAnov_f();

			if (data_new == null) {
				corpo[8] = (char) Integer.parseInt(data_old[16]);
			} else {
				corpo[8] = (char) Integer.parseInt(data_new);
			}

			data_new = getMesv_f();

			if (data_new == null) {
				corpo[9] = (char) Integer.parseInt(data_old[17]);
			} else {
				corpo[9] = (char) Integer.parseInt(data_new);
			}

			data_new = getDiav_f();

			if (data_new == null) {
				corpo[10] = (char) Integer.parseInt(data_old[18]);
			} else {
				corpo[10] = (char) Integer.parseInt(data_new);
			}

		} else {

			// With daylight saving off, start and end are both set to day 1 of month 1 of the year
			// before. For example, a year of 10 fills slots 5 to 10 with 9, 1, 1, 9, 1, 1. The
			// year comes from ano when set, otherwise from reply index 8.
			String ano_texto = getAno();

			if (ano_texto != null) {

				int ano = Integer.parseInt(ano_texto);
				String ano_aux = Integer.toString(ano - 1);

				corpo[5] = (char) Integer.parseInt(ano_aux);
				corpo[6] = (char) Integer.parseInt("1");
				corpo[7] = (char) Integer.parseInt("1");
				corpo[8] = (char) Integer.parseInt(ano_aux);
				corpo[9] = (char) Integer.parseInt("1");
				corpo[10] = (char) Integer.parseInt("1");

			} else {

				ano_texto = data_old[8];
				int ano = Integer.parseInt(ano_texto);
				String ano_aux = Integer.toString(ano - 1);

				corpo[5] = (char) Integer.parseInt(ano_aux);
				corpo[6] = (char) Integer.parseInt("1");
				corpo[7] = (char) Integer.parseInt("1");
				corpo[8] = (char) Integer.parseInt(ano_aux);
				corpo[9] = (char) Integer.parseInt("1");
				corpo[10] = (char) Integer.parseInt("1");
			}
		}

		// Written last since Util.checkSum is given the range 0 to 10 and must see the final
		// slots.
		corpo[11] = Util.checkSum(corpo, 0, corpo.length - 2);

		return corpo;
	}

	/**
	 * Pega a atual Data/Hora do dispositivo
	 * 
	 * @param tcpIp
	 * @return data/hora lida, ou null em caso de falha
	 * @throws Exception
	 */
	public static Date getDataHora(TcpIp tcpIp) throws Exception {

		// Stays null and is returned as such when any step fails, because the catch below closes
		// the socket and does not rethrow.
		Date fdata = null;

		try {

			tcpIp.limpar(8);

			Comando c = ComandosList.getComando(2);
			tcpIp.trocaInformacoesAparelho(c, false);

			// The socket is closed right after this read, before any of the reply is parsed.
			String[] resposta = Util.decodeBuffer((ComandosList.getComando(2)).getResposta());

			tcpIp.closeSocket();

			// The fields follow the 8-byte header: year, month, day, hour and minute from index 8.
			String data = resposta[10] + "/";
			// The text grows as day/month/year hour:minute from indices 10, 9, 8, 11 and 12, the
			// layout the pattern given to Util.formataData expects.
			data = data + resposta[9] + "/";

			// Year values 0 to 80 get the prefix "20" and all others "19" before the year is
			// appended.
			if ((Integer.parseInt(resposta[8]) >= 0) && (Integer.parseInt(resposta[8]) <= 80)) {
				resposta[8] = "20" + resposta[8];
			} else {
				resposta[8] = "19" + resposta[8];
			}

			data = data + resposta[8];
			data = data + " ";
			data = data + resposta[11] + ":";
			data = data + resposta[12];

			fdata = Util.formataData(data, "dd/MM/yyyy HH:mm");

		} catch (Exception e) {

			tcpIp.closeSocket();
		}

		return fdata;
	}

	/* Setter's and Getter's methods */

	public String getAno() {
		return ano;
	}

	public void setAno(String ano) {
		this.ano = ano;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getMinuto() {
		return minuto;
	}

	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}

	public String getAnov_i() {
		return anov_i;
	}

	public void setAnov_i(String anov_i) {
		this.anov_i = anov_i;
	}

	public String getMesv_i() {
		return mesv_i;
	}

	public void setMesv_i(String mesv_i) {
		this.mesv_i = mesv_i;
	}

	public String getDiav_i() {
		return diav_i;
	}

	public void setDiav_i(String diav_i) {
		this.diav_i = diav_i;
	}

	public String getAnov_f() {
		return anov_f;
	}

	public void setAnov_f(String anov_f) {
		this.anov_f = anov_f;
	}

	public String getMesv_f() {
		return mesv_f;
	}

	public void setMesv_f(String mesv_f) {
		this.mesv_f = mesv_f;
	}

	public String getDiav_f() {
		return diav_f;
	}

	public void setDiav_f(String diav_f) {
		this.diav_f = diav_f;
	}

	public boolean getHorario_verao() {
		return horario_verao;
	}

	public void setHorario_verao(boolean horario_verao) {
		this.horario_verao = horario_verao;
	}

}
