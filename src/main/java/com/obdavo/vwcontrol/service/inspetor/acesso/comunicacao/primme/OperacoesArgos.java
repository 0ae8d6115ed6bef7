/*
 * Implements the Argos operations over a Connection. Reading records not yet collected becomes a
 * read of all records from the given NSR, and the count of records not yet collected becomes the
 * total record count. The biometric list is fetched with RD commands in a loop that resets status
 * first. Status ends as the last device status, or as STATUS_FAIL after an empty reply, an
 * exception or a non-positive length.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Command;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

public class OperacoesArgos extends OperacoesPrimmeAcesso {

	private static final int TCP_SERIAL_BIO_ID_LIST_RECEIVE = 20;

	public OperacoesArgos() {
		super();
	}

	public OperacoesArgos(String versaoProtocolo) {
		super(versaoProtocolo);
	}

	@Override
	public String[] receberRegistrosNaoColetados(Connection c, long fromNSR, long length) {
		return receberRegistrosTodosRegistros(c, fromNSR, length);
	}

	@Override
	public String receberQtdRegistrosNaoColetados(Connection c) {
		return receberQtdRegistros(c);
	}
	
	@Override
	public String[] receberListaBiometrias(Connection c, int fromIndex, int length) {		
		clearStatus();
		
		String[] listAux = null;
		int qtdBioReceive = length;

		if(length > 0) {
			
			String receivedData = "";
			ArrayList<String> list = new ArrayList<String>();
			int index = c.getIndex();
			int missing = length;
			
			while(missing > 0) {
				
				String params = "";
				if(missing <= qtdBioReceive) {
					// Example: length 3 and fromIndex 10 send "L]3}10". If two items come back,
					// fromIndex becomes 12 and missing becomes 1, so the next request is "L]1}12".
					params = "L]" + String.valueOf(missing) + '}' + fromIndex;
				}
				else {
					params = "L]" + qtdBioReceive + '}' + fromIndex;
				}
				
				receivedData = getResponse(c, new Command("RD", index, params));
				if (receivedData.length() > 0) {
					try {
						status = takeStatus(receivedData);
						if (status == CommandPrimme.STATUS_SUCCESS) {
							StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('+'));
							// The reply is split on '+' and its first four fields are skipped. A
							// fifth field, when present, holds the items separated by ']'. A reply
							// without a fifth field ends the loop and keeps what was gathered so
							// far.
							st.nextToken();
							st.nextToken();
							st.nextToken();
							st.nextToken();
							if (st.hasMoreTokens()) {
								// param2
								st = new StringTokenizer(st.nextToken(), String.valueOf(']'));
								
								while (st.hasMoreTokens()) {
									list.add(st.nextToken());
									fromIndex++;
									missing--;
								}
							}
							else
								missing = 0;
						}
						else {
							// A non-success status, an exception or an empty reply throws away
							// every item already collected, so a partial list is never returned.
							missing = 0;
							list = new ArrayList<String>();
						}
					}
					catch (Exception ex) {
						missing = 0;
						status = CommandPrimme.STATUS_FAIL;
						logger.log(Level.SEVERE, ex.getMessage(), ex);
						list = new ArrayList<String>();
					}
				}
				else {
					missing = 0;
					status = CommandPrimme.STATUS_FAIL;
					list = new ArrayList<String>();
				}
			}
			
			listAux = list.toArray(new String[list.size()]);
		}
		else {
			status = CommandPrimme.STATUS_FAIL;
			logger.log(Level.WARNING, c.getHost().toString() + " - Tentativa de operação envolvendo uma recepção de uma lista de biometrias de tamanho nulo!");
		}
		return listAux;
	}
		
}
