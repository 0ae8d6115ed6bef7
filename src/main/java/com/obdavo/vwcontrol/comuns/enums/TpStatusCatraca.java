package com.obdavo.vwcontrol.comuns.enums;

// Status da Catraca
// A = Abrir, E = Entrada, S = Saída, B = Bloqueado
public enum TpStatusCatraca{
	/**
	 * The letters are A, E, S and B, as listed in the header comment.
	 */
	A,
	E,
	S,
	B;
	
	public String getCodigo(){
		return this.toString();
	}

}
