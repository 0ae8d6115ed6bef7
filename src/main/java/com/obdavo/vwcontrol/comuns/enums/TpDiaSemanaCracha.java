/*
 * Weekday combinations, each with a two-digit string index from "00" to "26".
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum TpDiaSemanaCracha{
	NENHUM("00"),

	TODOS("01"),

	SEG_A_SAB("02"),

	SEG_A_SEX("03"),
	SEG_A_QUI("04"),
	TER_A_SEX("05"),
	TER_A_QUI("06"),
	SEGUNDA("07"),
	TERCA("08"),
	QUARTA("09"),
	QUINTA("10"),
	SEXTA("11"),
	SABADO("12"),
	DOMINGO("13"),
	SEG_QUA_SEX("14"),
	TER_QUI("15"),
	DOM_A_SEX("16"),
	DOM_A_QUI("17"),
	DOM_A_QUA("18"),
	SEG_A_QUA("19"),
	DOM_TER_QUI("20"),
	SEG_QUA("21"),
	TER_A_DOM("22"),
	TER_A_SAB("23"),
	QUA_A_SAB("24"),
	QUA_A_SEX("25"),
	TER_QUI_SAB("26");

	private String index;

	private TpDiaSemanaCracha(String index){

		this.index = index;
	}

	/**
	 * Returns the string index, which as declared equals the zero-padded ordinal; for example
	 * SEGUNDA has ordinal 7 and index "07".
	 */
	public String getIndex() {
		return this.index;
	}

}
