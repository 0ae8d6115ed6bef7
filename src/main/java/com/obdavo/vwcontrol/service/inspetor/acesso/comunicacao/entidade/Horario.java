/*
 * Abstract contract: an int id plus an int array, both read and written through subclasses.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade;

public abstract class Horario {
	public abstract int getId();

	public abstract void setId(int id);

	public abstract int[] getPeriodos();

	public abstract void setPeriodos(int[] lista);
}
