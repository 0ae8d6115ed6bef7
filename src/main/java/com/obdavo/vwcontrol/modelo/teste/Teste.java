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
	public static String teste(String h1, String h2) {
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

		// Converts to decimal hours, e.g. 08:20 gives 8.333333, then nudges by 0.01 based on the
		// second and third decimal digits.
		Float h1_decimal = ((h1_minutos/60.0f) + Integer.parseInt(h1));
		String h1_dec = h1_decimal.toString();
		String[] h1_dec_aux = h1_dec.split("\\.");
		if (h1_dec_aux[1].length()>2) {
			int quocientes = Integer.parseInt(h1_dec_aux[1].substring(2, 3));
			int quociente3 = Integer.parseInt(h1_dec_aux[1].substring(1, 2));

			if (quocientes > 5 && quociente3 > 5) {
				h1_decimal = h1_decimal - .01f;
			}
			if (quocientes > 5 && quociente3 < 5) {
				h1_decimal = h1_decimal + .01f;
			}
		}
		
		Float h2_decimal = ((h2_minutos/60.0f) + Integer.parseInt(h2));
		String h2_dec = h2_decimal.toString();
		String[] h2_dec_aux = h2_dec.split("\\.");
		if (h2_dec_aux[1].length()>2) {
			int quociente1 = Integer.parseInt(h2_dec_aux[1].substring(2, 3));
			int quociente2 = Integer.parseInt(h2_dec_aux[1].substring(1, 2));
			
			if (quociente1 > 5 && quociente2 > 5) {
				// The h2 rounding corrections are applied to h1_decimal, not to h2_decimal.
				h1_decimal = h1_decimal - .01f;
			}
			if (quociente1 > 5 && quociente2 < 5) {
				h1_decimal = h1_decimal + .01f;
			}
		}
		
		Float h3_decimal = h2_decimal - h1_decimal;
		String h3_dec = h3_decimal.toString();
		String [] h3_dec_aux = h3_dec.split("\\.");
		// The fractional part of the difference is turned back into minutes and truncated, not
		// rounded; the hour part is padded to two digits, minutes are not.
		Float h3_decimal_minutos = Float.parseFloat(("0." + h3_dec_aux[1]))*60f;
		return (((h3_dec_aux[0].length() == 1)? "0" + h3_dec_aux[0]: h3_dec_aux[0]) + ":" +h3_decimal_minutos.toString().split("\\.")[0]);
		
	}
	
	public static void main(String[] args) {
		// Loads at most ten rows through the constructor expression to check the query runs.
		Query qr = HibernateUtil.openSession().createQuery(
				"select new PtoPontoPessoa(obj.ident, obj.ptoExtratoBancoHoras = (from PtoExtratoBancoHora pebh where pebh.ptoPontoPessoa = obj))"
				+" from PtoPontoPessoa obj");
		qr.setMaxResults(10);
		List<PtoPontoPessoa> lista1 = qr.list();
		System.out.println(lista1.size());
		System.out.print("x");
	}
	
}
