package com.obdavo.vwcontrol.comuns.enums;

// Tipo de Restrição para Acesso Local
public enum TpAcessoLocal{
	/**
	 * There is no getCodigo here; callers use name() or ordinal() directly.
	 */
	B, 		//Local Bloqueado
	L, 		//Com Limite
	H;		//Horário definido
}
