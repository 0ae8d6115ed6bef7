/*
 * Queues, for each given equipment, a task asking that device for its company data, then records a
 * NENHUM response if every task was queued, or EXECUCAO if a step threw.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.familia8x;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.List;

/**
 * Ação que solicita o recebimento da Empresa do Prisma
 */
public class ReceberEmpresaPrismaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;

	private List<ComEquipamento> equipamentos;

	public ReceberEmpresaPrismaRMIServer(GenEmpresa genEmpresa, List<ComEquipamento> equipamentos) {
		super(null, null);

		this.equipamentos = equipamentos;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";

		try {
			// An empty list queues nothing and still yields NENHUM; a null list throws and lands
			// in the catch.
			for(int x=0; x<equipamentos.size();x++) {
				String idEquip = String.valueOf(equipamentos.get(x).getIdent()) + ";";

				// The command is the Prisma type text, #, the equipment ident with a semicolon,
				// and a closing # with nothing after it; equipment 7 gives the Prisma text
				// followed by #7;#.
				String comando=TpEquipamento.Prisma + "#" + idEquip + "#";

				// Each task is keyed by the equipment ident and carries that equipment's name and
				// the label Receber Empresa.
				InspetorREPWS.addTarefa(equipamentos.get(x).getIdent(), comando, "Receber Empresa", equipamentos.get(x).getNmEquipamento()) ;
			}

			//faz o salvamento do log com informação do sucesso da comunicação com o coletor
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);

		} catch (Exception e) {
			//faz o salvamento do log com informação de erro
			e.printStackTrace();
			// Tasks already queued before the exception are kept; only the response marks the
			// failure.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	public void setEquipamentos(List<ComEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}

	@Override
	public void setAcao(){
		acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
