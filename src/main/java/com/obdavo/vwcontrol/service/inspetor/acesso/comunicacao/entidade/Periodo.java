/*
 * Abstract contract for an id, a start hour and minute, and valid days, whose setters return
 * boolean so implementations can refuse values; days go in as a String or one at a time but come
 * back as one int.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade;

public abstract class Periodo {

	public abstract void setId(int id);

	public abstract int getId();

	public abstract int getMinutoInicio();

	public abstract boolean setMinutoInicio(int minutoInicio);

	public abstract int getHoraInicio();

	public abstract boolean setHoraInicio(int horaInicio);

	public abstract int getDiasValidos();

	public abstract boolean addDiaValido(int diaValido);

	public abstract boolean setDiasValidos(String diasValidos);
}
