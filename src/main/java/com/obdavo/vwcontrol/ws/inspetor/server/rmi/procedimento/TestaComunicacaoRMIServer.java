/*
 * Queues an equipment-status task covering a list of equipments. The command is made of the Orion6
 * prefix and the idents joined with ";". The response only reports that the task was queued.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;

import java.util.ArrayList;
import java.util.Date;

/**
 * Adiciona ao Inspetor uma tarefa de status para vários equipamentos
 */
public class TestaComunicacaoRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	/**
	 * Equipments whose idents go into the status command; must not be null.
	 */
	private ArrayList<ComEquipamento> lista;
	
	public TestaComunicacaoRMIServer(ArrayList<ComEquipamento> lista) {
		super(null, null);
		this.lista = lista;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		try{
			String idsEquips = new String();
			for (int x = 0; x < this.lista.size() ; x++){
				// Idents 3 and 7 give "3;7;", so the command becomes the Orion6 string form, then
				// "#3;7;".
				idsEquips += String.valueOf(this.lista.get(x).getIdent()) + ";";
			}
			String comando = TpEquipamento.Orion6 + "#" + idsEquips;
			long id = new Date().getTime();
			// Uses the current time in milliseconds as the task id, with a fixed description and
			// equipment name.
			InspetorREPWS.addTarefa(id, comando, "Status de Equipamento", "Vários Equipamentos");
			ArrayList<ComEquipamento> lista = null;
			boolean retornou = false;
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, lista);
		}catch (Exception e) {
			e.printStackTrace();
			// The message is always the empty string set at the start, so the error response
			// carries no exception text.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	@Override
	public void setAcao() {
		acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
