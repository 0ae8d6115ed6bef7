package com.obdavo.vwcontrol.comuns.enums;

/**
 * getCodigo returns the constant name, so renaming S, N or T changes the stored code.
 */
public enum Decisao{
	S,	//Sim
	N,	//Não	
	T;	//Todos

	public String getCodigo(){
		return this.toString();
	}

}
