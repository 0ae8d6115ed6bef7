package com.obdavo.vwcontrol.comuns.enums;

/**
 * Tipo de Escala - fixa/variável
 *
 */
public enum TpEscala{
	/**
	 * getCodigo returns F or V.
	 */
	F,  //Fixa
	V;  //Variavel

	public String getCodigo(){
		return this.toString();
	}

}
