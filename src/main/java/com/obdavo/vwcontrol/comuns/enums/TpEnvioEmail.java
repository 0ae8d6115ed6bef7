package com.obdavo.vwcontrol.comuns.enums;

public enum TpEnvioEmail{
	/**
	 * There is no getCodigo here, so callers use name() directly.
	 */
	N,	//Não enviar
	S,  //Enviar s/comprovante
	E;  //Enviar c/hora de Entrada e Saida
}
