/*
 * Hour-occurrence kinds; getCodigo returns the constant name unchanged, e.g. "NR_HR_FALTA".
 */
package com.obdavo.vwcontrol.comuns.enums;

public enum Ocorrencias{
	NR_HR_FALTA,
	NR_HR_ATRASO,
	NR_HR_ABONADAS,
	NR_HR_DESCONTO_DSR,
	NR_HR_ADIANTADA,
	NR_HR_ADICIONAL_NOTURNO,
	NR_HR_EXCESSO_INTERVALO,
	NR_HR_SAIDA_ANTECIPADA;
	

	public String getCodigo(){
		return this.toString();
	}

}
