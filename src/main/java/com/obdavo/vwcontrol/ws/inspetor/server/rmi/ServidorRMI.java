/*
 * Exported remote object that creates an RMI registry on port 1102 in this JVM and binds itself
 * there under "InspetorManagerRepServer". Clients reach it through InspetorRepServerControle. Each
 * call runs the received procedure here on the server and returns the response the procedure
 * filled in.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.mananger.IManager;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class ServidorRMI extends UnicastRemoteObject implements IManager
{	
	private static final long serialVersionUID = 1L;
	/**
	 * The UnicastRemoteObject super constructor exports the object on an anonymous port, which is
	 * why this constructor can throw RemoteException.
	 */
	public ServidorRMI() throws RemoteException
	{
	}


	public void startRMIRegistry()
	{
		System.out.println("==>> Iniciando rmiregistry!");
		try
		{
			// If the port is already taken, the exception is caught and printed, and
			// registrarObjetoRemoto can still bind into a registry already listening on 1102.
			LocateRegistry.createRegistry(1102);
		} catch (RemoteException e)
		{
			e.printStackTrace();
			System.out.println("==>> rmiregistry Não pode ser iniciado!, " + e.getMessage());
		}
	}

	public void registrarObjetoRemoto()
	{
		try
		{			
			// getRegistry only builds a stub and contacts nothing; connection failures surface at
			// rebind. Rebind replaces any earlier binding under the same name.
			Registry r = LocateRegistry.getRegistry(1102);						
			r.rebind("InspetorManagerRepServer", this);
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("==>> InspetorManagerRep Não pode ser iniciado!, " + e.getMessage());
		}
	}
	
	@Override
	public RespostaInspetor executar(ProcedimentoREPServer procedimento, boolean agenda) throws RemoteException {
		// Stays null if run or getResposta throws, which the client then turns into a DESCONHECIDO
		// response.
		RespostaInspetor resposta = null;
		try{
			procedimento.run();
			resposta = procedimento.getResposta();
		}catch(Exception e){
			e.printStackTrace();
		}
		return resposta;
	}
	
}
