package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.familia8x;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.List;

/**
 * Ação que solicita o recebimento da Lista de Pessoas do Prisma.
 */
public class ReceberListaPessoaPrismaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;

	private List<ComEquipamento> equipsOrion6;

	/**
	 * The list is stored by reference in equipsOrion6 and read only when executa runs.
	 */
	public ReceberListaPessoaPrismaRMIServer(List<ComEquipamento> equipamentos) {
		super(null, null);
		this.equipsOrion6 = equipamentos;
	}

	@Override
	protected void executa() throws Exception {

		String msg = "";

		try {
			String idsEquips = new String();
			for (int x = 0; x < equipsOrion6.size(); x++) {
				// This is assigned, not appended, so each command names a single equipment, e.g.
				// "Prisma#3;".
				idsEquips = String.valueOf(equipsOrion6.get(x).getIdent()) + ";";

				String comando = TpEquipamento.Prisma + "#" + idsEquips;
				InspetorREPWS.addTarefa(equipsOrion6.get(x).getIdent(), comando, "Receber Pessoa", equipsOrion6.get(x).getNmEquipamento());
			}

			//faz o salvamento do log com informação do sucesso da comunicação com o coletor
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);
		} catch (Exception e) {
			//faz o salvamento do log com informação de erro
			e.printStackTrace();
			// Any exception, including an empty-list access, ends here as EXECUCAO.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	@Override
	public void setAcao(){
		acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
