/*
 * Procedure that queues a task for inspection. On execution it stamps the task with the
 * procedure's inherited usuario, appends it to GerenciadorTarefas's shared pending list, and
 * answers with ErroEnum.NENHUM. Any exception instead yields ErroEnum.EXECUCAO, with no task data
 * in either response.
 */
package com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.procedimento;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.GerenciadorTarefas;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;

public class AddTarefaInspetorRMI extends ProcedimentoREP {

	private static final long serialVersionUID = 1L;
	private ComEquipamento equipamento = null;
	private ITarefa tarefa = null;


	/**
	 * The equipment is passed to the superclass and also kept here, because both responses are
	 * built from this field.
	 */
	public AddTarefaInspetorRMI(ComEquipamento equipamento, ITarefa tareda,GenUsuario usuario) {
		super(equipamento, usuario);
		this.equipamento = equipamento;
		this.tarefa = tareda;
	}

	@Override
	protected void executa() {

		try {
			tarefa.setGenUsuario(usuario);
			// Takes the UtilGT.class lock, so the task appears atomically relative to UtilGT
			// picking pending tasks.
			GerenciadorTarefas.setTarefas(tarefa);
					
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, 	ErroEnum.NENHUM, null);

		
		} catch (Exception e) {
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, 	ErroEnum.EXECUCAO, null);
		} 

	}

	

	@Override
	public void setAcao() {
		this.acao = ActionEnum.ADD_TAREFA_INSPETOR;
	}

}
