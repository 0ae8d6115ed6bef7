/*
 * Delimiter kinds; getCodigo returns the constant name unchanged, e.g. "PIPE".
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum TpDelimitador{
	POSICIONAL,
	PONTO_VIRGULA,
	PIPE,
	ESPACO,
	TRACO;


	public String getCodigo(){
		return this.toString();
	}

}
