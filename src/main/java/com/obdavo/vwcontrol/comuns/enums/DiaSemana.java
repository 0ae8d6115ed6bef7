/*
 * Maps the weekdays, plus a holiday entry, to integer codes 0 to 7, and back through a static map
 * filled once when the class loads.
 */
package com.obdavo.vwcontrol.comuns.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Enumeração que contem os códigos referencias aos dias da semana.
 */
public enum DiaSemana {
	SEGUNDA(0),
	TERCA(1),
	QUARTA(2),
	QUINTA(3),
	SEXTA(4),
	SABADO(5),
	DOMINGO(6),
	FERIADO(7);


	private static final Map<Integer,DiaSemana> valores = new HashMap<Integer, DiaSemana>();
	private int codigo;

	static{
		for(DiaSemana ds : EnumSet.allOf(DiaSemana.class)){
			valores.put(ds.getCodigo(), ds);
		}
	}
	private DiaSemana(int codigo){
		this.codigo = codigo;
	}

	public int getCodigo(){
		return codigo;
	}

	/**
	 * Looks the code up in the static map, so get(7) yields FERIADO, while get(8) or a negative
	 * code yields null.
	 */
	public static DiaSemana get(int codigo){
		return valores.get(codigo);
	}

}
