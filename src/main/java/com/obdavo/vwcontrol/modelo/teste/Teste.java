package com.obdavo.vwcontrol.modelo.teste;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.modelo.connect.HibernateUtil;

import java.util.List;

import org.hibernate.Query;

public class Teste {

	/**
	 * Returns the time between h1 and h2 as "HH:mm"; each input is "H:mm"/"HH:mm" or four digits
	 * "HHmm".
	 */
	public static String diferencaHoras(String h1, String h2) {
		String[] h1_aux;
		float h1_minutos;

		if (h1.contains(":")) {
			h1_aux = h1.split(":");
			h1 = h1_aux[0];
			h1_minutos = Float.parseFloat(h1_aux[1]);
		} else {
			h1_minutos = Float.parseFloat(h1.substring(2,4));
			h1 = h1.substring(0,2);
		}
		
		String[] h2_aux;
		float h2_minutos;
		
		if (h2.contains(":")) {
			h2_aux = h2.split(":");
			h2 = h2_aux[0];
			h2_minutos = Float.parseFloat(h2_aux[1]);
		} else {
			h2_minutos = Float.parseFloat(h2.substring(2,4));
			h2 = h2.substring(0,2);
		}

		// Converts to decimal hours, e.g. 08:20 gives 8.333333; the difference is rounded back to
		// whole minutes below, so no nudge of the decimals is needed.
		Float h1_decimal = ((h1_minutos/60.0f) + Integer.parseInt(h1));
		Float h2_decimal = ((h2_minutos/60.0f) + Integer.parseInt(h2));
		
		Float h3_decimal = h2_decimal - h1_decimal;
		String h3_dec = h3_decimal.toString();
		String [] h3_dec_aux = h3_dec.split("\\.");
		// The fractional part of the difference is turned back into minutes and rounded; the hour
		// part and the minutes are padded to two digits.
		Float h3_decimal_minutos = Float.parseFloat(("0." + h3_dec_aux[1]))*60f;
		int h3_min = Math.round(h3_decimal_minutos);
		String h3_hora = h3_dec_aux[0];
		if (h3_min == 60) {
			h3_min = 0;
			h3_hora = String.valueOf(Integer.parseInt(h3_hora) + (h3_decimal < 0 ? -1 : 1));
		}
		return (((h3_hora.length() == 1)? "0" + h3_hora: h3_hora) + ":" + ((h3_min < 10)? "0" + h3_min: String.valueOf(h3_min)));
		
	}
	
	public static void main(String[] args) {
		// Loads at most ten rows through the constructor expression to check the query runs.
		Query qr = HibernateUtil.openSession().createQuery(
				"select new PtoPontoPessoa(obj.ident, obj.ptoExtratoBancoHoras = (from PtoExtratoBancoHora pebh where pebh.ptoPontoPessoa = obj))"
				+" from PtoPontoPessoa obj");
		qr.setMaxResults(10);
		List<PtoPontoPessoa> pontos = qr.list();
		System.out.println(pontos.size());
		System.out.print("x");
	}
	
}
