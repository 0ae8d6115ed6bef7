/*
 * Sends a batch of people to Orion6 equipment as one task. executa joins the equipment idents and
 * the person idents into semicolon-terminated lists. It packs them with the operation type and the
 * two flags into a #-separated command and hands that to InspetorREPWS.addTarefa. All settings
 * come from the constructor and are not changed elsewhere in this class. The inherited resposta
 * field receives NENHUM on success or EXECUCAO when anything throws, always with an empty message.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.orion6;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.Date;
import java.util.List;

public class EnviaListaPessoaOrion6RMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	private int tipoOperacao;
	private boolean verificaDigital;
	private boolean enviaBiometria;
	private List<GenPessoa> pessoas;
	private List<ComEquipamento> equipsOrion6;

	public EnviaListaPessoaOrion6RMIServer(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, int tipoOperacao, boolean verificaDigital, boolean enviaBiometria) {
		super(null, null);
		this.pessoas = pessoas;
		this.equipsOrion6 = equipamentos;
		this.tipoOperacao = tipoOperacao;
		this.verificaDigital = verificaDigital;
		this.enviaBiometria = enviaBiometria;
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		try {

			String idsEquips = new String();
			String idsPessoas = new String();
			for (int x = 0; x < equipsOrion6.size(); x++) {
				idsEquips += String.valueOf(equipsOrion6.get(x).getIdent()) + ";";
			}
			for (int x = 0; x < pessoas.size(); x++) {
				idsPessoas += String.valueOf(pessoas.get(x).getIdent()) + ";";
			}

			String infoEquipamentos = "";
			// Splitting "5;7;" gives two parts, so the label becomes the generic several-equipment
			// text; "5;" gives one part, so the single equipment's name is used. With no equipment
			// the string is empty and split still yields one part, so get(0) throws and the
			// response becomes EXECUCAO.
			if(idsEquips.split(";").length > 1){
				infoEquipamentos = "Vários Equipamentos";
			} else {
				infoEquipamentos = equipsOrion6.get(0).getNmEquipamento();
			}
			
			// Equipment 5 and 7, people 10 and 11, type 1 and flags true/false give
			// Orion6#5;7;#10;11;#1#true#false. The first segment is the constant's string form.
			String comando = TpEquipamento.Orion6 + "#" + idsEquips + "#" + idsPessoas + "#" + tipoOperacao + "#" + String.valueOf(verificaDigital) + "#" +  String.valueOf(enviaBiometria);
			// One task covers every listed equipment, so its id is the current time in
			// milliseconds instead of an equipment ident.
			InspetorREPWS.addTarefa(new Date().getTime(), comando, "Envio de Pessoa", infoEquipamentos);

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
