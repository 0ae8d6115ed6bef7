/*
 * Static helpers for dates, hour amounts and date strings, built on java.util.Date,
 * GregorianCalendar and SimpleDateFormat in the default time zone. Hour amounts are held as Dates
 * counted from local midnight of 1 January 1970: receiveTimeTS builds them, and formatHRTS and the
 * export formatters read them back, turning each day past the 1st into 24 more hours. Period
 * helpers move a date by months and set it to a monthly closing day. No state is kept between
 * calls.
 */
package com.obdavo.vwcontrol.comuns.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

public class VwControlUtils {

	/**
	 * Returns true for null or a zero-length string; a string of spaces counts as not empty.
	 */
	public static boolean isEmpty(String str) {
		boolean retorno = false;

		if (str == null || str.length() == 0) {
			retorno = true;
		}
		if ("".equals(str)) {
			retorno = true;
		}

		return retorno;
	}

	/**
	 * Returns the first three pipe-separated tokens; StringTokenizer skips empty fields, so
	 * "a||b|c" gives a, b, c, and fewer than three tokens throws NoSuchElementException.
	 */
	public static String[] quebrarPipe(String in) {
		String[] retorno = new String[3];
		StringTokenizer tokenizer = new StringTokenizer(in, "|");
		retorno[0] = tokenizer.nextToken();
		retorno[1] = tokenizer.nextToken();
		retorno[2] = tokenizer.nextToken();

		return retorno;
	}

	/**
	 * Returns the size of the default zone's offset at the epoch in milliseconds. West of UTC the
	 * epoch is still 1969 locally, so getYear is 69 and the positive offset is used; east of it
	 * the year is 70 and the negative offset is flipped. For UTC-3 the offset is 180 minutes,
	 * giving 10,800,000.
	 */
	public static long getTimezoneJava() {

		Date dt = new Date(0);
		if (dt.getYear() < 70) {
			return (dt.getTimezoneOffset() * 60000L);
		} else {
			return (dt.getTimezoneOffset() * -60000L);
		}
	}

	/**
	 * Returns a new Date on day 1 of the same month, keeping the time of day; the argument is not
	 * changed.
	 */
	public static Date getPrimeiroDiaMes(Date data) {
		/* objeto data */
		Date dataPeriodo = new Date(data.getTime());

		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt",
				"BR"));
		calendar.setTime(dataPeriodo);

		dataPeriodo = calendar.getTime();
		dataPeriodo.setDate(1);

		return dataPeriodo;
	}

	public static Date retrocederUmMes(Date data) {
		/* objeto data */
		Date dataPeriodo = new Date(data.getTime());

		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt",
				"BR"));
		calendar.setTime(dataPeriodo);

		// Caso seja Janeiro
		if (dataPeriodo.getMonth() == Calendar.JANUARY) {
			// roll on MONTH wraps from January to December without touching the year, so the year
			// is rolled first: 15/01/2013 becomes 15/12/2012. roll also pins the day, so
			// 31/03/2013 becomes 28/02/2013.
			calendar.roll(Calendar.YEAR, -1);
		}

		calendar.roll(Calendar.MONTH, -1);

		return calendar.getTime();
	}

	public static Date avancarUmMes(Date data) {
		/* objeto data */
		Date dataPeriodo = new Date(data.getTime());

		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt",
				"BR"));
		calendar.setTime(dataPeriodo);

		// Caso seja Dezembro
		if (dataPeriodo.getMonth() == Calendar.DECEMBER) {
			// The same wrap in the other direction: 10/12/2013 becomes 10/01/2014.
			calendar.roll(Calendar.YEAR, 1);
		}

		calendar.roll(Calendar.MONTH, 1);

		return calendar.getTime();
	}

	/**
	 * Returns the closing day of the month before periodoPesquisa at 23:59:59, clamped to that
	 * month's length, and prints the range to standard output. With closing day 30 and 10/03/2013,
	 * February 2013 has 28 days, giving 28/02/2013 23:59:59. A null closing day throws on
	 * unboxing.
	 */
	public static Date getDataInicioFechamentoMesAtualBH(Integer nrDiaFechamento,
			Date periodoPesquisa) {

		/* objeto data */
		Date dataPeriodo = new Date(periodoPesquisa.getTime());

		/* objeto data atual */
		Date dataAtual = new Date(periodoPesquisa.getTime());

		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt",
				"BR"));
		calendar.setTime(dataAtual);

		// Caso seja Janeiro
		if (dataAtual.getMonth() == Calendar.JANUARY) {
			calendar.roll(Calendar.YEAR, -1);
		}

		calendar.roll(Calendar.MONTH, -1);

		dataAtual = calendar.getTime();

		if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) < nrDiaFechamento) {
			dataAtual.setDate(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			dataAtual.setDate(nrDiaFechamento);
		}

		dataAtual.setMinutes(59);
		dataAtual.setSeconds(59);
		dataAtual.setHours(23);

		System.out.println(new SimpleDateFormat("dd/MM/yyyy").format(dataAtual)
				+ " a "
				+ new SimpleDateFormat("dd/MM/yyyy").format(dataPeriodo));

		return dataAtual;
	}

	/**
	 * Returns a period start at 00:00:00: the day after the closing day in the previous month, or
	 * day 1 of the next month when the previous month is shorter than the closing day. Closing day
	 * 20 with 10/03/2013 gives 21/02/2013; closing day 30 gives 01/03/2013.
	 */
	public static Date getDataInicioFechamentoMesAtualBH2(Integer nrDiaFechamento,
			Date periodoPesquisa) {

		/* objeto data */
		Date dataPeriodo = new Date(periodoPesquisa.getTime());

		/* objeto data atual */
		Date dataAtual = new Date(periodoPesquisa.getTime());

		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt",
				"BR"));
		calendar.setTime(dataAtual);

		// Caso seja Janeiro
		if (dataAtual.getMonth() == Calendar.JANUARY) {
			calendar.roll(Calendar.YEAR, -1);
			
		}

		calendar.roll(Calendar.MONTH, -1);

		dataAtual = calendar.getTime();

		if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) < nrDiaFechamento) {
			calendar.roll(Calendar.MONTH, 1);
			dataAtual = calendar.getTime();
			dataAtual.setDate(calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
			
		} else {
			// Date normalises an overflowing day, so closing day 31 in a 31-day month lands on day
			// 1 of the following month.
			dataAtual.setDate(nrDiaFechamento + 1);
		}

		dataAtual.setMinutes(00);
		dataAtual.setSeconds(00);
		dataAtual.setHours(00);

		return dataAtual;
	}

	/**
	 * Formats as yyyyMMdd and parses that, so 05/03/2013 becomes 20130305; such values sort in
	 * date order.
	 */
	public static Integer dataReversa(Date data) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		return new Integer(sdf.format(data));
	}

	/**
	 * Sets the closing day within periodoPesquisa's own month at 23:59:59, clamped to its length:
	 * closing day 31 in April gives 30/04.
	 */
	public static Date getDataFimMesAtualFechamentoBH(Integer nrDiaFechamento,
			Date periodoPesquisa) {

		/* objeto data */
		Date dataPeriodo = new Date(periodoPesquisa.getTime());

		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt",
				"BR"));
		calendar.setTime(dataPeriodo);

		if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) < nrDiaFechamento) {
			dataPeriodo.setDate(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

		} else {
			dataPeriodo.setDate(nrDiaFechamento);
		}

		dataPeriodo.setMinutes(59);
		dataPeriodo.setSeconds(59);
		dataPeriodo.setHours(23);

		return dataPeriodo;
	}

	/*
	 * Retorna o dia anterior a data informada, as 23:59:59
	 */

	public static Date getDataPeriodoFinalAnterior(Date periodoPesquisa) {

		Date dataPeriodo = new Date(periodoPesquisa.getTime());

		GregorianCalendar calendar = new GregorianCalendar(new Locale("pt",
				"BR"));
		calendar.setTime(dataPeriodo);

		// Caso seja dia 01, vai para o ultimo dia do mes anterior
		if (1 == dataPeriodo.getDate()) {
			// Caso seja Janeiro
			if (dataPeriodo.getMonth() == Calendar.JANUARY) {
				// 1 January becomes 31 December of the year before; December always has 31 days,
				// so the day is set directly.
				calendar.roll(Calendar.YEAR, -1);
				calendar.set(Calendar.MONTH, Calendar.DECEMBER);
				calendar.set(Calendar.DAY_OF_MONTH, 31);
			} else {
				// Other first days move to the previous month's last day, read after the roll:
				// 01/03/2013 gives 28/02/2013.
				calendar.roll(Calendar.MONTH, -1);
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		} else {
			// Any later day steps back one within the month: 15/03 gives 14/03.
			calendar.set(Calendar.DAY_OF_MONTH, dataPeriodo.getDate() - 1);
		}

		dataPeriodo = calendar.getTime();
		dataPeriodo.setMinutes(59);
		dataPeriodo.setSeconds(59);
		dataPeriodo.setHours(23);

		return dataPeriodo;
	}

	/**
	 * Parsing is lenient, so 31/02/2013 yields 03/03/2013; unparsable text prints a stack trace
	 * and returns null.
	 */
	public static Date toDate(String str) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			return df.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for a null date, otherwise dd/MM/yyyy.
	 */
	public static String formatDatePattern(Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");



		if (date != null) {
			return format.format(date);
		} else {
			return "";
		}
	}

	public static String formatDatePatternDay(Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy EE");

		if (date != null) {
			String dtStr = format.format(date);

			// espaço antes para não confundir dias que começam com o mesmo
			// número.
			if (dtStr.indexOf(" 00") > 0) {
				// Codes are tried from 00 up to 06, and only the first one found is rewritten to a
				// Portuguese abbreviation.
				dtStr = dtStr.replace(" 00", " Dom");
			} else if (dtStr.indexOf(" 01") > 0) {
				dtStr = dtStr.replace(" 01", " Seg");
			} else if (dtStr.indexOf(" 02") > 0) {
				dtStr = dtStr.replace(" 02", " Ter");
			} else if (dtStr.indexOf(" 03") > 0) {
				dtStr = dtStr.replace(" 03", " Quar");
			} else if (dtStr.indexOf(" 04") > 0) {
				dtStr = dtStr.replace(" 04", " Quin");
			} else if (dtStr.indexOf(" 05") > 0) {
				dtStr = dtStr.replace(" 05", " Sex");
			} else if (dtStr.indexOf(" 06") > 0) {
				dtStr = dtStr.replace(" 06", " Sáb");
			}

			return dtStr;
		} else {
			return "";
		}
	}

	public static String formatDatePatternTime(Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		if (date != null) {
			return format.format(date);
		} else {
			return "";
		}
	}

	public static String formatTimePattern(Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat("HH:mm");

		if (date != null) {
			return format.format(date);
		} else {
			return "";
		}
	}

	/**
	 * Reads only a dd/MM/yyyy date; empty input returns null, and unparsable input prints a stack
	 * trace and returns null.
	 */
	public static Date receiveTime(String date) {

		if (isEmpty(date)) {
			return null;
		}

		Date data = null;
		try {
			data = new SimpleDateFormat("dd/MM/yyyy").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Same as receiveTime but needs the dd/MM/yyyy HH:mm:ss form.
	 */
	public static Date receiveDateTime(String date) {

		if (date == null || isEmpty(date)) {
			return null;
		}

		Date data = null;
		try {
			data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return data;
	}

	// recebe um time e retorna um TS( da Virada )
	public static Date receiveTimeTS(String dateStr) {
		if (isEmpty(dateStr)) {
			return null;
		}

		// After the colons are removed, four digits are read as HHmm and five as HHHmm; fewer than
		// four throws StringIndexOutOfBoundsException.
		String date = dateStr.replaceAll(":", "");

		int pos = 2;
		if (date.length() == 5) {
			pos = 3;
		}

		Date retorno = null;
		Long hr = new Long(date.substring(0, pos));
		Long min;
		if (pos == 2) {
			min = new Long(date.substring(2, 4));
		} else {
			min = new Long(date.substring(3, 5));
		}

		Long time = ((hr * 60) * 60 * 1000) + (min * 60 * 1000);

		// Local midnight of 1 January 1970 is the zero point, so "25:30" gives 02/01/1970 01:30,
		// which formatHRTS turns back into 25:30.
		retorno = new Date(70, 0, 1, 0, 0, 0);
		retorno.setTime(retorno.getTime() + time);

		return retorno;
	}

	/**
	 * Reads hour strings without a colon: four, five or six characters split as HH, HHH or HHHH
	 * plus two minute digits, so "0830" gives 8.5 and "12015" gives 120.25. Null or fewer than
	 * four characters returns 0.
	 */
	public static Double hora2decimal(String hr) {
		if (hr == null || hr.length() < 4) {
			return 0D;
		}

		int pos = 2;
		if (hr.length() == 5) {
			pos = 3;

		} else if (hr.length() == 6) {
			pos = 4;
		}

		String vlHr1 = hr.substring(0, pos);
		String vlMin1 = hr.substring(pos, pos + 2);

		Double resultHr = new Double(vlHr1);
		Double resultMin = new Double(vlMin1);

		resultHr += (resultMin / new Double(60));

		return resultHr;
	}

	public static String formatHRTS(Date date) {
		if (date == null) {
			return "00:00";
		}

		String str = null;

		// Each day past the 1st adds 24 hours and only the day of month is read, so amounts must
		// stay within the first month. Only amounts under a day get a leading zero.
		if (date.getDate() > 1) {
			str = (date.getHours() + (24 * (date.getDate() - 1))) + ":"
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		} else {
			str = (date.getHours() < 10 ? "0" : "") + date.getHours() + ":"
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		}

		return str;
	}

	/**
	 * Returns "" after printing a stack trace when the pattern is invalid or the date is null.
	 */
	public static String format(String pattern, Date date) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			return f.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String formatHoraMask(Date hr, String mask) {

		if (hr != null) {
			Date dt = new Date(hr.getTime());
			// A negative amount is shown by its size, shifted by the zone offset: in UTC-3,
			// -5,400,000 ms becomes 16,200,000 ms, which formats as 01:30 local time.
			if (dt.getTime() < 0) {
				dt = new Date((getTimezoneJava() + (dt.getTime() * -1)));
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat(mask);
			return dateFormat.format(dt);
		} else {
			return "";
		}

	}

	/**
	 * Formats like formatHRTS, turning negative amounts positive as formatHoraMask does, then pads
	 * to six characters: 01:30 gives 001:30 and 25:30 gives 025:30.
	 */
	public static String formatHRTSExport2(Date date) {
		if (date == null) {
			return "000:00";
		}

		if (date.getTime() < 0) {
			date = new Date((getTimezoneJava() + (date.getTime() * -1)));
		}

		String str = null;

		if (date.getDate() > 1) {
			str = (date.getHours() + (24 * (date.getDate() - 1))) + ":"
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		} else {
			str = (date.getHours() < 10 ? "0" : "") + date.getHours() + ":"
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		}
		if (str.length() == 5) {
			str = "0" + str;
		}

		return str;
	}

	/**
	 * Gives the same output as formatHRTSExport2.
	 */
	public static String formatHRTSExport3(Date date) {
		if (date == null) {
			return "000:00";
		}

		if (date.getTime() < 0) {
			date = new Date((getTimezoneJava() + (date.getTime() * -1)));
		}

		String str = null;

		if (date.getDate() > 1) {
			str = (date.getHours() + (24 * (date.getDate() - 1))) + ":"
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		} else {
			str = (date.getHours() < 10 ? "0" : "") + date.getHours() + ":"
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		}
		if (str.length() == 5) {
			str = "0" + str;
		}

		return str;
	}

	/**
	 * Método usado para converter milisegundos para hh:mm.
	 * 
	 * @param saldo
	 *            - Valor em milisegundos a ser convertido
	 * @return String - Saldo em milisegundos formatado em hh:mm
	 */
	public static String formatMilisegundosParaHHmm(long saldo) {

		if (saldo == 0l) {
			return "00:00";
		}

		try {
			boolean saldoNegativo = false;
			if (saldo < 0) {
				saldoNegativo = true;
				saldo = saldo * -1;
			}
			// Hours are not reduced modulo 24 and minutes are truncated: -5,430,000 ms is 1 h 30 m
			// 30 s and gives -01:30.
			long hora = saldo / 1000 / 60 / 60;
			long minuto = (saldo / 1000 / 60) % 60;
			String fHora = "";
			String fMinuto = "";

			if (hora < 10 && hora >= 0) {
				fHora = "0" + hora;
			} else {
				fHora = hora + "";
			}

			if (minuto < 10 && minuto >= 0) {
				fMinuto = "0" + minuto;
			} else {
				fMinuto = minuto + "";
			}

			if (saldoNegativo) {
				return "-" + fHora + ":" + fMinuto;
			} else {
				return fHora + ":" + fMinuto;
			}
		} catch (Exception e) {
			return "format error";
		}
	}

	/**
	 * Método usado para converter milisegundos para hh:mm:ss.
	 * 
	 * @param saldo
	 *            - Valor em milisegundos a ser convertido
	 * @return String - Saldo em milisegundos formatado em hh:mm:ss
	 */
	public static String formatMilisegundosParaHHmmss(long saldo) {

		if (saldo == 0l) {
			return "00:00:00";
		}

		try {
			boolean saldoNegativo = false;
			if (saldo < 0) {
				saldoNegativo = true;
				saldo = saldo * -1;
			}
			long hora = saldo / 1000 / 60 / 60;
			long minuto = (saldo / 1000 / 60) % 60;
			// Seconds round to the nearest whole second while hours and minutes truncate: 1,500 ms
			// gives 00:00:02.
			long segundo = Math.round(((saldo / 1000d) % 60));
			String fHora = "";
			String fMinuto = "";
			String fSegundo = "";

			if (hora < 10 && hora >= 0) {
				fHora = "0" + hora;
			} else {
				fHora = hora + "";
			}

			if (minuto < 10 && minuto >= 0) {
				fMinuto = "0" + minuto;
			} else {
				fMinuto = minuto + "";
			}

			if (segundo < 10 && segundo >= 0) {
				fSegundo = "0" + segundo;
			} else {
				fSegundo = segundo + "";
			}

			if (saldoNegativo) {
				return "-" + fHora + ":" + fMinuto + ":" + fSegundo;
			} else {
				return fHora + ":" + fMinuto + ":" + fSegundo;
			}
		} catch (Exception e) {
			return "format error";
		}
	}

	public static String formatDataPontoComDiaSemana(Date dtPonto) {

		try {
			// getDay counts 0 for Sunday to 6 for Saturday; Tuesday 05/03/2013 gives "Ter. -
			// 05/03", and a null date is caught as "Err. Fmt.".
			int diaSemana = dtPonto.getDay();
			String nmDia = "";

			if (diaSemana == 0) {
				nmDia = "Dom.";
			} else if (diaSemana == 1) {
				nmDia = "Seg.";
			} else if (diaSemana == 2) {
				nmDia = "Ter.";
			} else if (diaSemana == 3) {
				nmDia = "Qua.";
			} else if (diaSemana == 4) {
				nmDia = "Qui.";
			} else if (diaSemana == 5) {
				nmDia = "Sex.";
			} else if (diaSemana == 6) {
				nmDia = "Sáb.";
			}
			int dia = dtPonto.getDate();
			String diaStr = "";
			if (dia < 10) {
				diaStr = "0" + dia;
			} else {
				diaStr = dia + "";
			}
			int mes = dtPonto.getMonth() + 1; // 0 = janeiro
			String mesStr = "";
			if (mes < 10) {
				mesStr = "0" + mes;
			} else {
				mesStr = mes + "";
			}
			return (nmDia + " - " + diaStr + "/" + mesStr);

		} catch (Exception e) {
			return "Err. Fmt.";
		}

	}

	/**
	 * Variant without a colon, padded to five characters: 01:30 gives 00130 and 25:30 gives 02530.
	 */
	public static String formatHRTSExport(Date date) {
		if (date == null) {
			return "00000";
		}

		if (date.getTime() < 0) {
			date = new Date((getTimezoneJava() + (date.getTime() * -1)));
		}

		String str = null;

		if (date.getDate() > 1) {
			str = (date.getHours() + (24 * (date.getDate() - 1)))
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		} else {
			str = (date.getHours() < 10 ? "0" : "") + date.getHours()
					+ (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
		}
		if (str.length() == 4) {
			str = "0" + str;
		}

		return str;
	}

	public static Date adicionarDiaData(Date data) {
		GregorianCalendar cal = new GregorianCalendar(new Locale("pt", "BR"));
		cal.setTime(data);

		// add carries into month and year, unlike roll: 31/12/2013 gives 01/01/2014.
		cal.add(Calendar.DAY_OF_MONTH, 1);

		return cal.getTime();
	}

	public static Date retrocederDiaData(Date data) {
		GregorianCalendar cal = new GregorianCalendar(new Locale("pt", "BR"));
		cal.setTime(data);

		cal.add(Calendar.DAY_OF_MONTH, -1);

		return cal.getTime();
	}

	public static String gerarChaveRelatorio() {
		// Seeds with the current millisecond, so calls within the same millisecond return the same
		// key; the value may be negative.
		return String.valueOf(new Random(new Date().getTime()).nextInt());
	}

	/**
	 * Changes the given Date in place and returns it; milliseconds are left unchanged and null
	 * passes through.
	 */
	public static Date adicionarUltimoHorarioNoDia(Date data) {
		if (data != null) {
			data.setHours(23);
			data.setMinutes(59);
			data.setSeconds(59);
		}

		return data;
	}

}
