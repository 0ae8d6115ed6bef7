/*
 * Defines the command codes, success and failure status values and the record-reception protocol
 * version used with Primme access equipment. The constructor passes code, index and data straight
 * to Command.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Command;

public class CommandPrimme extends Command {

	public static final String RECEIVE_ONLINE_EVENT_ACS = "REON";
	public static final String RECEIVE_RECORD = "RR";
	public static final String SEND_RECORD = "ER";
	public static final String RECEIVE_CARD = "RCAR";
	public static final String SEND_CARD = "ECAR";
	public static final String SEND_PERIOD = "EPER";
	
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAIL = -1;
	public static final int VERSAO_RECEIVE_RECORD_1 = 1;

	public CommandPrimme(String code, int index, String data) {
		super(code, index, data);
	}
}
