package com.obdavo.vwcontrol.comuns.enums;

// Tipo de Digital
public enum TpDigital{
	/**
	 * T stands for all storage kinds, as in Decisao.
	 */
	BIOMINI,	 	//Digital salva na MINI
	EQUIPAMENTO,	//Digital salva no EQUIPAMENTO
	T;				//Todos

	public String getCodigo(){
		return this.toString();
	}

}
