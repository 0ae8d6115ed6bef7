/*
 * Wraps a Comando as an outgoing Orion 5 command. The constructor builds a header, stores it on
 * the Comando and takes the Comando's send buffer as the body. Replies are matched by comparing
 * their second char with the command code.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5;

import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandoVariavel;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseCommand;
import com.obdavo.vwcontrol.service.util.Util;

public class CommandOrion5 extends BaseCommand {

	private static final char VS_FIRMWARE = 'q';

	private Comando comando;

	/**
	 * Construtor.
	 * 
	 * @param comando
	 */
	public CommandOrion5(Comando comando) {
		super();
		this.comando = comando;
		// comando must be assigned before this call, because getDataToSend reads it to build the
		// header.
		body = getDataToSend();
	}

	@Override
	public boolean isResponse(char[] data) {
		// Assumes data has at least two chars; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		if (data[1] == comando.getCdComando()) {
			return true;
		}
		return false;
	}

	/**
	 * Obtem o objeto comando.
	 * 
	 * @return
	 */
	public Comando getComando() {
		return comando;
	}

	@Override
	public String toString() {
	    return Util.sprintBuffer(comando.getBufferEnvio1());
	}

	@Override
	protected char[] getDataToSend() {
		char[] cab = null;
		// Variable commands use a header that carries the command's address instead of the
		// VS_FIRMWARE char.
		if (!comando.isVariavel()) {
			cab = Util.getCabecalho(1, VS_FIRMWARE, comando.getCdComando(), comando.getTmBuffer(), 
									comando.getNrRegistros());
		} else {
			ComandoVariavel cv = (ComandoVariavel) comando;
			cab = Util.getCabecalhoVariavel(1, cv.getCdComando(), cv.getTmBuffer(), cv.getEndereco(), 
											cv.getNrRegistros());
		}
		comando.setCabecalho(cab);
		return comando.getBufferEnvio3();
	}
}
