package com.obdavo.vwcontrol.comuns.enums;

/*
 * Tipo de Camada de Integração.
 */
public enum TpCamIntegracao {
	/**
	 * getCodigo returns the name, so the stored codes are T00, T01 and T02.
	 */
	T00,		// Sem Camada
	T01,		// Nuclear
	T02;		// Nuclear Web
	
	public String getCodigo(){
		return this.toString();
	}
}
