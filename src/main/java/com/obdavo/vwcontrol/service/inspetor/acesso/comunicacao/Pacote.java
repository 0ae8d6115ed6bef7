/*
 * Wraps one received packet's characters with an age counter that the connection buffer increments
 * and uses to expire it.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

import com.obdavo.vwcontrol.service.util.Util;

public class Pacote {

	private char[] data;
	private int lifeTime;

	public Pacote(char[] data) {
		this.data = data;
		this.lifeTime = 0;
	}

	/**
	 * Returns the stored array itself, so changes to it affect the buffered packet.
	 */
	public char[] getData() {
		return data;
	}

	public void setData(char[] d) {
		this.data = d;
	}

	public int getLifeTime() {
		return lifeTime;
	}

	public void incLifeTime() {
		this.lifeTime++;
	}

	@Override
	public String toString() {
		return Util.sprintBuffer(data);
	}
}
