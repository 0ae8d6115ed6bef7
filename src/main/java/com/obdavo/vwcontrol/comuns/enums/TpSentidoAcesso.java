package com.obdavo.vwcontrol.comuns.enums;

// Existe o sentido Entrada, Saida e Ambos Entrada/Saida
public enum TpSentidoAcesso{
	/**
	 * A covers both directions.
	 */
	E,  //Entrada
	S,  //Saída
	A;  //Ambos
}
