/*
 * Remote contract looked up by the client. The procedure is passed by value, so its class must be
 * serializable and present on both JVMs.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.mananger;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IManager extends Remote {

	 public RespostaInspetor executar(ProcedimentoREPServer procedimento, boolean agenda) throws RemoteException;
	
}
