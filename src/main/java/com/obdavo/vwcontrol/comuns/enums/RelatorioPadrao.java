/*
 * Standard report kinds; getCodigo returns the constant name unchanged, e.g. "GERAL".
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum RelatorioPadrao {
	GERAL,
	PORTARIA1510, 
	ANALITICO,
	ANALITICO2,
	LEGENDA,
	BANCO_DE_HORAS,
	SERVIDOR,
	RODAPE,
	LOTACAO,
	ASSINATURA;

	public String getCodigo(){
		return this.toString();
	}

}
