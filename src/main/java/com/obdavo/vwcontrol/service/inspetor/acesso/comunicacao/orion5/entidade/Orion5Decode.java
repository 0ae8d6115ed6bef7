/*
 * Lets a device entity fill itself from a raw buffer, reporting success.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade;

public interface Orion5Decode {
	public boolean decode(char[] data);
}
