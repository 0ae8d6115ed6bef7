package com.obdavo.vwcontrol.comuns.enums;

public enum TpSistema{
	/**
	 * T stands for all systems.
	 */
	A,	//Autenticacao 
	C,	//Carnet 
	P,	//Portaria 
	T; 	//Todos
	
	public String getCodigo(){
		return this.toString();
	}

}
