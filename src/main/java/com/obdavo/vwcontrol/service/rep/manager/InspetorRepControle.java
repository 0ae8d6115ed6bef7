/*
 * Runs a REP procedure on a remote inspector over RMI. The inspector's host comes from the point
 * parameters read through the facade, while the port and registry name are fixed. Lookup and call
 * failures become error responses for the procedure's equipment instead of being thrown.
 */
package com.obdavo.vwcontrol.service.rep.manager;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.procedimentos.AtualizacaoREP;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class InspetorRepControle {

	/**
	 * Called inside executa's try block, so a failure while reading the parameters becomes a
	 * DESCONHECIDO response.
	 */
	private static String getIpInspetor(ContextoAplicacao ctx)
	{
		ImplFacadePto facade = new ImplFacadePto(ctx);
		
		AdmParametroPonto admParametroPonto = facade.getInspetorAdmParametroPonto();
		
		// Sem IP configurado, usa a maquina local
		if ( admParametroPonto == null || admParametroPonto.getDsIpInspetor() == null || admParametroPonto.getDsIpInspetor().length() == 0)
			return	"127.0.0.1";
		else
			return admParametroPonto.getDsIpInspetor(); 
	}
	
	public static RespostaInspetor executa(ProcedimentoREP procedimento, boolean testeAssincrono, ContextoAplicacao ctx) {
		ComEquipamento equipamento = procedimento.getEquipamento();
		RespostaInspetor retorno = null;
		try {
			String ipInspetor = getIpInspetor(ctx);
			
			String endereco = "rmi://" + ipInspetor + ":1101" + "/InspetorManagerRep";
			
			IManager inspetor = null; 

			inspetor = (IManager )Naming.lookup(endereco);
			
			
			if ( inspetor != null ) {
				// The cast is needed because overloads are resolved by static type; without it,
				// updates would reach the general procedure method.
				if( procedimento instanceof AtualizacaoREP )
					retorno = inspetor.executar((AtualizacaoREP)procedimento, testeAssincrono);
				else
					retorno = inspetor.executar(procedimento, testeAssincrono);					
			}
		}
		catch (MalformedURLException e) {
			// Malformed URLs, remote failures and unbound names are reported as INSPETOR errors;
			// any other exception is reported as DESCONHECIDO.
			e.printStackTrace();
			retorno = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.INSPETOR);
		} catch (RemoteException e) {
			e.printStackTrace();
			retorno = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.INSPETOR);
		} catch (NotBoundException e) {
			e.printStackTrace();
			retorno = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.INSPETOR);
		} catch (Exception e) {
			e.printStackTrace();
			retorno = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.DESCONHECIDO);
		}finally{
			// Covers a null result from the remote call, so it is still reported as DESCONHECIDO.
			if ( retorno == null )
				retorno = RespostaInspetor.getRespostaInspetor(procedimento.getEquipamento(), 
						                                       ErroEnum.DESCONHECIDO);
		}
		
		return retorno;
	}	
}
