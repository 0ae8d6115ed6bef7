/*
 * Column formats for hours, numbers, text and dates; getCodigo returns the constant name.
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum TpFormatacaoColuna{
	HHHPMM,
	HHHMM,
	HHPMM,
	HHMM,
	DECIMAL,
	INTEGER,
	STRING,
	DATATRACO,
	DATABARRA,
	DATAJUNTO,
	DATAINVERSA,
	DATAHORA;


	public String getCodigo(){
		return this.toString();
	}

}
