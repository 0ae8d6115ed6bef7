/*
 * Procedure that returns the whole task store to the caller in a successful response. With
 * limpaTarefas set, the stored responses are handed over and then cleared, so each response is
 * delivered once.
 */
package com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.procedimento;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.GerenciadorTarefas;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

public class GetRespostaRMI extends ProcedimentoREP {

	private static final long serialVersionUID = 1L;
	
	private boolean limpaTarefas;

	public GetRespostaRMI(boolean limpaTarefas) {
		
		// Built with no equipment and no user.
		super(null, null);
		
		this.limpaTarefas = limpaTarefas;
	}

	@Override
	protected void executa() {
	
		// getTarefas(true) replaces the store's response list, so a second call right after
		// returns an empty response list.
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, 
												 ErroEnum.NENHUM, 
												 GerenciadorTarefas.getTarefas(limpaTarefas));
				
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.GET_TAREFA_INSPETOR;
	}

}
