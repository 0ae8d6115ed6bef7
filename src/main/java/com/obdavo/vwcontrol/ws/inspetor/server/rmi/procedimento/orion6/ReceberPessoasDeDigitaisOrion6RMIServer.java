/*
 * Requests one task for a single Orion6 equipment, labelled as receiving people from digitals.
 * executa builds Orion6#<ident>; and hands it to InspetorREPWS.addTarefa with the equipment ident
 * as id and the equipment name as label. The response is built from the constructor's equipment
 * and listaPessoa, which stays null on both paths.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.orion6;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.ArrayList;

public class ReceberPessoasDeDigitaisOrion6RMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	/**
	 * This field hides any same-named inherited field, so the responses here use the equipment
	 * passed to the constructor.
	 */
	private ComEquipamento equipamento;

	public ReceberPessoasDeDigitaisOrion6RMIServer(ComEquipamento equipamento) {
		super(null, null);
		this.equipamento =  equipamento;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		ArrayList<PtoPessoaEquipamento> listaPessoa = null;
		try {
			
			String idsEquips = new String();
			// Equipment 5 gives idsEquips "5;" and the command Orion6#5;.
			idsEquips += String.valueOf(equipamento.getIdent()) + ";";

			String comando = TpEquipamento.Orion6 + "#" + idsEquips;
			// A null equipment already throws at the first getIdent call above, so the response
			// becomes EXECUCAO carrying that null equipment.
			long id = this.equipamento.getIdent();
			InspetorREPWS.addTarefa(id, comando,"Receber Pessoas de Digital", equipamento.getNmEquipamento());
			boolean retornou = false;

			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM, listaPessoa);
		} catch (Exception e) {
			e.printStackTrace();
			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.EXECUCAO, listaPessoa);
		}
	}

	@Override
	public void setAcao() {
		this.acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}

}
