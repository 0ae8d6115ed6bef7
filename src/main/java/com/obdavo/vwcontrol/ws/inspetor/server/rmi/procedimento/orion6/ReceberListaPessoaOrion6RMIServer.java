/*
 * Requests the person list from a group of Orion6 equipment as a single task. executa joins the
 * equipment idents into a semicolon-terminated list and prefixes it with the Orion6 constant. It
 * hands the command to InspetorREPWS.addTarefa under a millisecond timestamp id, labelled with the
 * equipment name or a generic text. The resposta field then carries NENHUM, or EXECUCAO if
 * building or handing over the task throws, with an empty message.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.orion6;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.Date;
import java.util.List;

public class ReceberListaPessoaOrion6RMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	private List<ComEquipamento> equipsOrion6;

	public ReceberListaPessoaOrion6RMIServer(List<ComEquipamento> equipamentos) {
		super(null, null);
		this.equipsOrion6 = equipamentos;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		try {

			String idsEquips = new String();
			for (int x = 0; x < equipsOrion6.size(); x++) {
				idsEquips += String.valueOf(equipsOrion6.get(x).getIdent()) + ";";
			}

			// Equipment 5 and 7 give Orion6#5;7; with no segment after the list.
			String comando = TpEquipamento.Orion6 + "#" + idsEquips;
			
			String infoEquipamentos = "";
			// More than one split part means several equipment and gets the generic label. An
			// empty list yields one empty part, so get(0) throws and the response becomes
			// EXECUCAO.
			if(idsEquips.split(";").length > 1){
				infoEquipamentos = "Vários Equipamentos";
			} else {
				infoEquipamentos = equipsOrion6.get(0).getNmEquipamento();
			}
			
			InspetorREPWS.addTarefa(new Date().getTime(), comando,"Receber Pessoa", infoEquipamentos);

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
