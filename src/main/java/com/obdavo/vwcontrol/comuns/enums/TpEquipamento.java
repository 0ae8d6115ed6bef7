package com.obdavo.vwcontrol.comuns.enums;

/**
 * getCodigo returns the constant name, keeping the mixed case, for example "ObdavoRepV1".
 */
public enum TpEquipamento{
	Orion5,
	Orion6,
	Prisma,
	Primme,
	ObdavoRepV1,
	ObdavoPontoV1,
	Argos,
	SuperFacil;

	public String getCodigo(){
		return this.toString();
	}

}
