package com.obdavo.vwcontrol.ws.inspetor.server.rmi.mananger;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;

public class InspetorRepServerControle {

	private static  String getIpInspetor(ContextoAplicacao contexto){
		ImplFacadePto facade = new ImplFacadePto( contexto );
		
		AdmParametroPonto param =  facade.getInspetorAdmParametroPonto();
		if(param != null && param.getDsIpInspetor() != null && !(param.getDsIpInspetor().length()==0)){
			return param.getDsIpInspetor();
		}else{
			return "127.0.0.1";
		}
	}
	  public static RespostaInspetor executa(ProcedimentoREPServer proc,
	            boolean agenda,ContextoAplicacao contexto) {
	        // This is read before the try, so a null proc throws out of the method instead of
	        // producing an error response.
	        ComEquipamento eq = proc.getEquipamento();
	        RespostaInspetor resposta = null;

	        try {
	        	
	        	String ipInspetor = getIpInspetor(contexto);
	        	
	            IManager inspetor = null;
	            String endereco = "rmi://" + ipInspetor
	                    + ":1102/InspetorManagerRepServer";

	            inspetor = (IManager) Naming.lookup(endereco);
	            if (inspetor != null) {
	                resposta = inspetor.executar(proc, agenda);
	            }

	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	            resposta = RespostaInspetor.getRespostaInspetor(eq,
	                    ErroEnum.INSPETOR);
	        } catch (UnmarshalException e) {
	            e.printStackTrace();
	            resposta = RespostaInspetor.getRespostaInspetor(eq,
	                    ErroEnum.INSPETOR);
	        } catch (RemoteException e) {
	            e.printStackTrace();
	            resposta = RespostaInspetor.getRespostaInspetor(eq,
	                    ErroEnum.INSPETOR);
	        } catch (NotBoundException e) {
	            e.printStackTrace();
	            resposta = RespostaInspetor.getRespostaInspetor(eq,
	                    ErroEnum.INSPETOR);
	        } catch (Exception e) {
	            e.printStackTrace();
	            resposta = RespostaInspetor.getRespostaInspetor(eq,
	                    ErroEnum.DESCONHECIDO);
	        } finally {
	            // Covers a null result from the remote executar. The return statement reads
	            // resposta only after this block has run.
	            if (resposta == null) {
	                resposta = RespostaInspetor.getRespostaInspetor(proc
	                        .getEquipamento(), ErroEnum.DESCONHECIDO);
	            }

	        }
	        return resposta;
	    }
	  
}
