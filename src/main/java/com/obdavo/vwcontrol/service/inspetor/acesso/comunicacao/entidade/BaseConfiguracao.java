/*
 * Contract with one int getter, getQtdDigitosValidos, for implementors to supply.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade;

public interface BaseConfiguracao {

	public int getQtdDigitosValidos();
	
}
