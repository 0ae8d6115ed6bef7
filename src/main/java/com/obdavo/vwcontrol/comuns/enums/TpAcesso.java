package com.obdavo.vwcontrol.comuns.enums;

/*
 * Tipo de Acesso.
 */
public enum TpAcesso {
	/**
	 * getCodigo returns the name, so the stored codes are T0, T1 and T2.
	 */
	T0,		// Negado
	T1,		// Liberado
	T2;		// Indefinido
	
	public String getCodigo(){
		return this.toString();
	}
	
}
