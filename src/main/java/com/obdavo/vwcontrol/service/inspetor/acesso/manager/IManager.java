/*
 * RMI interface for running a procedure or update remotely. Overloads resolve by declared type, so
 * an Atualizacao must be cast to reach the second.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.manager;

import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Atualizacao;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IManager extends Remote
{
	public RespostaInspetor executar(Procedimento servico, boolean enviaTarefa) throws RemoteException;

	public RespostaInspetor executar(Atualizacao servico, boolean enviaTarefa) throws RemoteException;
}
