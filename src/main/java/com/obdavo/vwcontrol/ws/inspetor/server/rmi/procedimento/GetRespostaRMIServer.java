/*
 * Reads the Inspetor tasks registered under a key and returns them in a NENHUM response.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;

/**
 * Consulta as tarefas do Inspetor pela chave
 */
public class GetRespostaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	private String key ;

	public GetRespostaRMIServer(String key) {
		super(null, null);
		this.key = key;
	}

	@Override
	protected void executa() {
		// No local catch; an exception from getTarefas is turned into an EXECUCAO response by
		// ProcedimentoREPServer.run.
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, InspetorREPWS.getTarefas(key));
	}

	@Override
	public void setAcao() {
		acao = ActionEnum.GERAR_AFD_MANUALMENTE;
	}
}
