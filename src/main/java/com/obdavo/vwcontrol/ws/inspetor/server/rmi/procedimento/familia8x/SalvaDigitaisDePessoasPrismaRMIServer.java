package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.familia8x;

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

/**
 * Ação para envio das digitais de pessoas para os equipamentos
 */
public class SalvaDigitaisDePessoasPrismaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	private boolean substituiDigitais;
	private String log;
	private ArrayList<PtoPessoaEquipamento> listaOrion6;
	/**
	 * The list is kept by reference. It is serialized into the task when executa runs, not at
	 * construction.
	 */
	public SalvaDigitaisDePessoasPrismaRMIServer(boolean substituiDigitais, String log, ArrayList<PtoPessoaEquipamento> listaOrion6) {

		super(null, null);
		this.log = log;
		this.substituiDigitais = substituiDigitais;
		this.listaOrion6 = listaOrion6;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";

		try {

			// The current time in milliseconds stands in for the equipment id on this task. Two
			// calls in the same millisecond therefore get the same id.
			long id = new Date().getTime();
			ITarefa tarefa = new ITarefa();
			// The whole list is serialized into the task, so it must be serializable through
			// UtilWs.
			tarefa.setObjSerializacao(UtilWs.toString(listaOrion6));
			tarefa.setIdEquipamento(id);
			tarefa.setTpTarefa(ActionEnum.RECEBE_DIGITAIS_PESSOA);

			String idsEquips = new String();
			// Ids are appended, so one equipment repeated across entries appears twice, e.g.
			// "3;3;5;". A null getComEquipamento throws and is reported as EXECUCAO.
			for (int x = 0; x < listaOrion6.size(); x++) {
				idsEquips = idsEquips + String.valueOf(listaOrion6.get(x).getComEquipamento().getIdent()) + ";";
			}

			//Montando comando a ser enviado para o Prisma
			String comando = TpEquipamento.Prisma + "#" + idsEquips + "#" + substituiDigitais;
			// The command is set on the task and also passed to addTarefa. Both carry the same
			// string.
			tarefa.setComando(comando);

			//Adicionando o comando a ser envisado para a fila.
			InspetorREPWS.addTarefa(tarefa, comando);

			//faz o salvamento do log com informação do sucesso da comunicação com o coletor
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);
		} catch (Exception e) {
			//faz o salvamento do log com informação de erro
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	@Override
	public void setAcao() {
		super.acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
