/*
 * Packs a list of person-equipment records into one task. executa serialises the whole list with
 * UtilWs.toString into an ITarefa, tags it RECEBE_DIGITAIS_PESSOA and sets a millisecond timestamp
 * as its equipment id. It builds a command from each record's equipment ident plus the replace
 * flag and hands both task and command to InspetorREPWS.addTarefa. The constructor stores the
 * replace flag, a log string and the list. The response is NENHUM after the hand-over or EXECUCAO
 * on any exception.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.orion6;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;
import com.obdavo.vwcontrol.ws.inspetor.server.util.UtilWs;

import java.util.ArrayList;
import java.util.Date;

public class SalvaDigitaisDePessoasOrion6RMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	private boolean substituiDigitais;
	private String log;
	private ArrayList<PtoPessoaEquipamento> listaOrion6;


	public SalvaDigitaisDePessoasOrion6RMIServer(boolean substituiDigitais, String log, ArrayList<PtoPessoaEquipamento> listaOrion6) {
		super(null, null);
		this.log = log;
		this.substituiDigitais = substituiDigitais;
		this.listaOrion6 = listaOrion6;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		try {
			long id = new Date().getTime();
			ITarefa tarefa = new ITarefa();
			tarefa.setObjSerializacao(UtilWs.toString(this.listaOrion6));
			// The task spans every equipment named in the list, so the timestamp takes the
			// equipment-id slot.
			tarefa.setIdEquipamento(id);
			tarefa.setTpTarefa(ActionEnum.RECEBE_DIGITAIS_PESSOA);
			
			String idsEquips = new String();
			// Adds one id per record without merging repeats: two records on equipment 5 and one
			// on 7 give 5;5;7;. An empty list gives an empty segment. A record whose
			// getComEquipamento returns null throws here, and the response becomes EXECUCAO.
			for (int x = 0; x < listaOrion6.size(); x++) {
				idsEquips += String.valueOf(listaOrion6.get(x).getComEquipamento().getIdent()) + ";";
			}

			// With those records and replacement enabled, the command is Orion6#5;5;7;#true.
			String comando = TpEquipamento.Orion6 + "#" + idsEquips + "#" + substituiDigitais;
			// The command is stored on the task and also passed next to it to addTarefa.
			tarefa.setComando(comando);
			InspetorREPWS.addTarefa(tarefa,comando);
			
			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM, msg);
		} catch (Exception e) {
			e.printStackTrace();
			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.EXECUCAO, msg);
		}

	}

	@Override
	public void setAcao() {
		this.acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
