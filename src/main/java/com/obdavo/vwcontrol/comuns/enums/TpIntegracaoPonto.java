package com.obdavo.vwcontrol.comuns.enums;

/**
 * Tipos de integração de ponto 
 *
 */
public enum TpIntegracaoPonto{
	/**
	 * Single-letter stored codes; there is no getCodigo here.
	 */
	P,  //Cálculo do Ponto
	H,  //Cálculo do Ponto Manual
	I,  //Leitura do Ponto Intermediário
	O;  //Leitura do Próprio Ponto
}
