package com.obdavo.vwcontrol.comuns.enums;

/**
 * Modo de exibição da mensagem.
 */
public enum TpModoMensagem {
	/**
	 * The display mode is selected by name.
	 */
	NM_USUARIO,
	MATRICULA,
	PERSONALIZADO;
}
