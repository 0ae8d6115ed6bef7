package com.obdavo.vwcontrol.comuns.enums;

/**
 * Tipo de KM Veículo
 *
 */
public enum TpKmVeiculo{
	/**
	 * N means no kilometre entry is recorded.
	 */
	E,    // Entrada
	S,    // Saída
	N;    // Não 
}
