/*
 * Builds one text line for a badge schedule: "00", the weekday index, start and end times as HHmm,
 * then the registration number as exactly 8 characters.
 */
package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioCracha;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class AcsHorarioCrachaRN {
	
	public String format(String nrMatricula, AcsHorarioCracha acsHorarioCracha) {
		DateFormat df = new SimpleDateFormat("HHmm");
		
		StringBuilder linha = new StringBuilder("");
		linha.append("00");
		linha.append(acsHorarioCracha.getTpDiaSemana().getIndex());
		linha.append(df.format(acsHorarioCracha.getHrInicio()));
		linha.append(df.format(acsHorarioCracha.getHrFim()));

		String nrMatricula8Digitos = nrMatricula;
		// For example, "123" becomes "00000000123" and its last 8 characters, "00000123", are
		// kept. A 10-character number loses its first two characters.
		if (nrMatricula.length() < 8) {
			nrMatricula8Digitos = "00000000";
			nrMatricula8Digitos = nrMatricula8Digitos + nrMatricula;
		}
		linha.append(nrMatricula8Digitos.substring(nrMatricula8Digitos.length() - 8, nrMatricula8Digitos.length()));

		return linha.toString();
	}

}
