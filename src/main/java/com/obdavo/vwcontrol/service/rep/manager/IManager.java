/*
 * RMI remote contract for running a REP procedure on an inspector service, with a separate
 * overload for update procedures.
 */
package com.obdavo.vwcontrol.service.rep.manager;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.procedimentos.AtualizacaoREP;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IManager extends Remote {
	public RespostaInspetor executar(ProcedimentoREP procedimento, boolean testeAssincrono) throws RemoteException;
	/**
	 * Callers choose this overload by casting, since Java binds overloads by the argument's static
	 * type.
	 */
	public RespostaInspetor executar(AtualizacaoREP atualizacao, boolean testeAssincrono) throws RemoteException;
}
