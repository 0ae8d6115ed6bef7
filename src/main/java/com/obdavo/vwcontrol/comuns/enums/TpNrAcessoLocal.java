package com.obdavo.vwcontrol.comuns.enums;

// Tipo de Número de Acesso - D=Diario / S=Semanal / M=Mensal 
public enum TpNrAcessoLocal{
	/**
	 * D, S and M mean daily, weekly and monthly, as in the header comment.
	 */
	D, 
	S, 
	M;  
}
