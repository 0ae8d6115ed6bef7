/*
 * Workload types; getCodigo returns the one-letter constant name, e.g. "D".
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum TpCargaHorario {
	N,
	D, // Dinâmico
	S,
	M, // Modificado
	B; //Adicinal
	
	public String getCodigo(){
		return this.toString();
	}
}
