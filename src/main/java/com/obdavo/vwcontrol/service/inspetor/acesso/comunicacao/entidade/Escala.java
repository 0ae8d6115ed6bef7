/*
 * Abstract contract pairing a start day, month and year with an int array and getQuantidadeBytes;
 * subclasses decide storage, validation and the count reported.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade;

public abstract class Escala {

	public abstract int getDiaInicio();

	public abstract void setDiaInicio(int nrDiaInicio);

	public abstract int getMesInicio();

	public abstract void setMesInicio(int nrMesInicio);

	public abstract int getAnoInicio();

	public abstract void setAnoInicio(int nrAnoInicio);

	public abstract int[] getHorarios();

	public abstract void setHorarios(int[] horarios);

	public abstract int getQuantidadeBytes();
}
