/*
 * Asks Orion6 equipment to receive digitals for a set of people, as a single task. executa joins
 * the equipment idents and person idents into semicolon-terminated lists and appends the operation
 * type to form a #-separated command. It hands that command to InspetorREPWS.addTarefa under a
 * millisecond timestamp id. setEquipamentos may swap the equipment list before executa runs. The
 * response is NENHUM after the hand-over or EXECUCAO on any exception, with an empty message.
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

public class EnviarDigitaisOrion6RMIServer extends ProcedimentoREPServer{
	private static final long serialVersionUID = 1L;
	/**
	 * Initialised to null and never assigned in this class, so both responses below are built with
	 * a null equipment.
	 */
	private ComEquipamento equipamento = null;
	private List<GenPessoa> pessoas;
	private List<ComEquipamento> equipamentos;
	private int tipoOperacao;
	private boolean enviarFuncionario;
	
	public EnviarDigitaisOrion6RMIServer(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, boolean enviaFuncionario, int tipoOperacao) {
		super(null, null);
		this.enviarFuncionario = enviaFuncionario;
		this.pessoas = pessoas;
		this.equipamentos = equipamentos;
		this.tipoOperacao = tipoOperacao;
		
	}

	@Override
	protected void executa() throws Exception {
		String msg = "";
		try{
					String idsEquips = new String();
					String idsPessoas = new String();
					for (int x = 0; x < equipamentos.size(); x++) {
						idsEquips += String.valueOf(equipamentos.get(x).getIdent()) + ";";
					}
					for (int x = 0; x < pessoas.size(); x++) {
						idsPessoas += String.valueOf(pessoas.get(x).getIdent()) + ";";
					}
					
					String infoEquipamentos = "";
					// More than one split part means several equipment, which get the generic
					// label. An empty list leaves an empty string with one part, so get(0) throws
					// and the response becomes EXECUCAO.
					if(idsEquips.split(";").length > 1){
						infoEquipamentos = "Vários Equipamentos";
					} else {
						infoEquipamentos = equipamentos.get(0).getNmEquipamento();
					}
					
					// Equipment 5, people 10 and 11 and type 2 give Orion6#5;#10;11;#2. Unlike the
					// person-list command, no flag segments follow.
					String comando = TpEquipamento.Orion6 + "#" + idsEquips + "#" + idsPessoas + "#" + tipoOperacao;
					InspetorREPWS.addTarefa(new Date().getTime(), comando, "Envio de Digital", infoEquipamentos);
			
			
			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM, msg);
		} catch(Exception e){
			e.printStackTrace();
			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.EXECUCAO, msg);
		}
	}
	
	public void setEquipamentos(List<ComEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}

	@Override
	public void setAcao() {
		this.acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
