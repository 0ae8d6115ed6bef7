/*
 * Pairs a Host with an int result code; both are set once by the constructor and only read
 * afterwards through the getters.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;

public class OpResult {

	private Host host;
	private int result;

	public OpResult(Host host, int result) {
		this.host = host;
		this.result = result;
	}

	public Host getHost() {
		return this.host;
	}

	public int getResult() {
		return this.result;
	}
}
