/*
 * Runs a procedure on the inspector service over RMI: builds the registry URL, looks up IManager,
 * calls the overload matching the procedure's runtime type, and turns failures or null replies
 * into error responses.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.manager;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Atualizacao;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class InspetorControle
{
	private static final int RG_PORT = 1098;

	/**
	 * Falls back to the local host when there are no parameters or no IP is configured.
	 */
	private static String getIpInspetor(AdmParametroAcesso param)
	{
		if (param == null || param.getDsIpInspetor() == null || param.getDsIpInspetor().length() == 0)
			return "127.0.0.1";
		else
			return param.getDsIpInspetor();
	}

	public static RespostaInspetor executa(AdmParametroAcesso param, Procedimento procedimento, boolean async)
	{
		RespostaInspetor resposta = null;
		// Read outside the try, so procedimento must not be null.
		ComEquipamento eq = procedimento.getEquipamento();
		try
		{
			IManager inspetor = null;
			String endereco = "rmi://" + getIpInspetor(param) + ":" + RG_PORT + "/InspetorManager";
			inspetor = (IManager) Naming.lookup(endereco);
			if (inspetor != null)
			{
				// Needed because overloads resolve by static type; without the cast an Atualizacao
				// would reach the Procedimento method.
				if (procedimento instanceof Atualizacao)
				{
					resposta = inspetor.executar((Atualizacao) procedimento, async);
				}
				else
				{
					resposta = inspetor.executar(procedimento, async);
				}
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			// URL, registry and binding failures all map to INSPETOR.
			resposta = RespostaInspetor.getRespostaInspetor(eq, ErroEnum.INSPETOR);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(eq, ErroEnum.INSPETOR);
		}
		catch (NotBoundException e)
		{
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(eq, ErroEnum.INSPETOR);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(eq, ErroEnum.DESCONHECIDO);
		}
		finally
		{
			// Covers a null lookup result or a null reply from the remote call.
			if (resposta == null)
			{
				resposta = RespostaInspetor.getRespostaInspetor(procedimento.getEquipamento(),
						ErroEnum.DESCONHECIDO);
			}
		}
		return resposta;
	}
}
