/*
 * Holds a command's raw body for logging, while subclasses build the characters to send and
 * recognize which received packet answers the command.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

import com.obdavo.vwcontrol.service.util.Util;

public abstract class BaseCommand {

	protected char[] body;

	public char[] getBody() {
		return body;
	}

	public abstract boolean isResponse(char[] returnData);


	protected abstract char[] getDataToSend();

	@Override
	public String toString() {
		return Util.sprintBuffer(body);
	}

}
