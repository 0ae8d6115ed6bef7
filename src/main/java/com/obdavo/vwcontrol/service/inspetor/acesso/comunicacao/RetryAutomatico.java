/*
 * Runs a check repeatedly with fixed pauses until it succeeds or the attempt limit is reached.
 * Subclasses change the limits in their constructors.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

public abstract class RetryAutomatico {

	protected int MAX_RETRY = 5;
	protected long WAIT_TIME = 500;

	/**
	 * The check runs at most MAX_RETRY times, and a wait happens only between attempts; e.g. 5
	 * attempts and 500 ms give at most 2000 ms of waiting. A MAX_RETRY of 1 or less means a single
	 * check.
	 */
	public boolean execute() {
		boolean success = false;
		int tentativas = 1;
		success = isSuccess();
		while (!success && tentativas < MAX_RETRY) {
			esperar(WAIT_TIME);
			success = isSuccess();
			tentativas++;
		}
		return success;
	}

	protected abstract boolean isSuccess();

	private void esperar(long milisegundos) {
		try {
			Thread.sleep(milisegundos);
		}
		catch (InterruptedException e) {

		}
	}
}
