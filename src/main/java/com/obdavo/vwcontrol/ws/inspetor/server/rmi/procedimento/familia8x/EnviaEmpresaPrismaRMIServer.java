/*
 * Queues, for each given equipment, a task that sends one company's ident to that device, then
 * records a response. The response is NENHUM once every task was queued, or EXECUCAO if any step
 * threw. Nothing is sent from here directly; the commands wait in InspetorREPWS.addTarefa.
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
 * Ação que envia Empresa para o Prisma
 */
public class EnviaEmpresaPrismaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	private GenEmpresa genEmpresa;

	private List<ComEquipamento> equipamentos;

	public EnviaEmpresaPrismaRMIServer(GenEmpresa genEmpresa, List<ComEquipamento> equipamentos) {
		super(null, null);
		this.genEmpresa = genEmpresa;
		this.equipamentos = equipamentos;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";

		try {
			// An empty list queues nothing and still gives a NENHUM response; a null list throws
			// inside the try and ends in the catch.
			for(int x=0; x<equipamentos.size();x++) {
				String idEquip = String.valueOf(equipamentos.get(x).getIdent()) + ";";

				// The command joins the Prisma type text, the equipment ident with a trailing
				// semicolon and the company ident, using # between them; equipment 7 and company 3
				// give the Prisma text followed by #7;#3.
				String comando=TpEquipamento.Prisma + "#" +  idEquip +  "#" + genEmpresa.getIdent() ;

				InspetorREPWS.addTarefa(equipamentos.get(x).getIdent(), comando, "Envio de Empresa", equipamentos.get(x).getNmEquipamento()) ;
			}

			//faz o salvamento do log com informação do sucesso da comunicação com o coletor
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);

		} catch (Exception e) {
			//faz o salvamento do log com informação de erro
			e.printStackTrace();
			// Tasks queued before the failure stay queued; only the response reports the error.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	/**
	 * Replaces the list that executa reads, so it changes the target devices only if called before
	 * executa.
	 */
	public void setEquipamentos(List<ComEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}

	@Override
	public void setAcao(){
		acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
