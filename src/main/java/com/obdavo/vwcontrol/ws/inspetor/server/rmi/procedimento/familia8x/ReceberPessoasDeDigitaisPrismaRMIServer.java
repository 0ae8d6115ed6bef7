package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.familia8x;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.ArrayList;

/**
 * Ação para envio do comando de captura de biometria nos prismas
 */
public class ReceberPessoasDeDigitaisPrismaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;

	/**
	 * Equipamento em que será enviado o comando.
	 */
	private ComEquipamento equipamento;

	/**
	 * This field hides the base class's equipamento. Every call in executa uses the one passed
	 * here.
	 */
	public ReceberPessoasDeDigitaisPrismaRMIServer(ComEquipamento equipamento) {
		super(null,null);
		this.equipamento = equipamento;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		// No person list is filled in this class, so both responses carry null as their payload.
		ArrayList<PtoPessoaEquipamento> listaPessoa = null;

		try {
			String idsEquips = new String();
			// A null equipment throws here and is reported as EXECUCAO before anything is queued.
			idsEquips = String.valueOf(equipamento.getIdent()) + ";";

			//Montando comando a ser enviado para o Prisma
			String comando = TpEquipamento.Prisma + "#" + idsEquips;
			long id = equipamento.getIdent();

			//Adicionando o comando a ser envisado para a fila.
			InspetorREPWS.addTarefa(id, comando, "Receber Pessoas de Digital", equipamento.getNmEquipamento());

			boolean retornou = false;

			//faz o salvamento do log com informação do sucesso da comunicação com o coletor
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, listaPessoa);
		} catch (Exception e) {
			//faz o salvamento do log com informação de erro
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, listaPessoa);  
		}
	}

	@Override
	public void setAcao() {
		super.acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
