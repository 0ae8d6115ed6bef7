/*
 * Inspector kinds; getCodigo returns the constant name in mixed case, e.g. "InspetorRep".
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum TpInspetor{
	InspetorRep,
	InspetorAnglo,	
	InspetorCooperlider;
	
	public String getCodigo(){
		return this.toString();
	}

}
