package com.obdavo.vwcontrol.comuns.enums;

public enum TpLayoutExportacao{
	/**
	 * The two layout modes are delimited and positional.
	 */
	DELIMITADOR,  //Por separador: , | ! etc
	TAMANHO;      //Por tamanho definido: por posiçao
}
