/*
 * Sex codes; getCodigo returns the single letter, "F" or "M".
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum Sexo{
	F,
	M;
	
	public String getCodigo(){
		return this.toString();
	}

}
