/*
 * Queues one Inspetor task that carries a serialized equipment configuration for a whole list of
 * equipments. The equipment idents are joined into a command string, and the configuration is
 * stored in the task as a string. The task is added through InspetorREPWS.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.util.UtilWs;

import java.util.Date;
import java.util.List;

/**
 * Adiciona ao Inspetor uma tarefa com a configuração para vários equipamentos
 */
public class EnviarDtHrRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	/**
	 * Target equipments; their idents form the command sent with the task.
	 */
	private List<GenPessoa> pessoas;
	private List<ComEquipamento> equipamentos;
	/**
	 * Configuration serialized into the task by UtilWs.toString.
	 */
	private ComConfigEquipamento configEquipamento;
	
	public EnviarDtHrRMIServer(List<ComEquipamento> equipamentos, ComConfigEquipamento configEquipamento) {
		super(null, null);
		this.equipamentos = equipamentos;
		this.configEquipamento = configEquipamento;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		try{
			String idsEquips = new String();
			for (int x = 0; x < equipamentos.size() ; x++){
				// For idents 3 and 7 this gives "3;7;", with a separator after every id. An empty
				// list leaves only the prefix and "#".
				idsEquips += String.valueOf(equipamentos.get(x).getIdent()) + ";";
			}
			String comando = TpEquipamento.Orion6 + "#" + idsEquips;
			// The current time in milliseconds serves both as task id and as equipment id, since
			// the task has no single equipment.
			long id = new Date().getTime();
			ITarefa tarefa = new ITarefa();
			tarefa.setObjSerializacao(UtilWs.toString(configEquipamento));
			tarefa.setComando(comando);
			tarefa.setIdEquipamento(id);
			tarefa.setIdent(id);
			tarefa.setStatus("Adicionado");
			tarefa.setNmEquipamento("Vários Equipamentos");
			InspetorREPWS.addTarefa(tarefa, comando);
			// The response refers to the inherited equipamento, which the constructor passed to
			// super as null.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);
		}catch (Exception e) {
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	public void setEquipamentos(List<ComEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}
	@Override
	public void setAcao() {
		acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
