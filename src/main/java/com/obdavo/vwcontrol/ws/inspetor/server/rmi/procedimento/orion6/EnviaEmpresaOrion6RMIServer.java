/*
 * Sends one company to Orion6 equipment, one task per equipment: executa builds a command from
 * each equipment's ident and the company ident, then hands it to InspetorREPWS.addTarefa. Each
 * task is keyed by that equipment's ident and labelled with its name. The constructor stores the
 * company and the list, and setEquipamentos can replace the list before executa runs. The
 * inherited resposta field gets NENHUM after the loop, or EXECUCAO if any step throws; the message
 * is empty either way.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.orion6;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.List;

public class EnviaEmpresaOrion6RMIServer extends ProcedimentoREPServer{
	private static final long serialVersionUID = 1L;
	private GenEmpresa genEmpresa;
	private List<ComEquipamento> equipamentos;
	public EnviaEmpresaOrion6RMIServer(GenEmpresa genEmpresa, List<ComEquipamento> equipamento) {
		super(null, null);
		this.genEmpresa = genEmpresa;
		this.equipamentos = equipamento;
	}
	@Override
	protected void executa() throws Exception {
		String msg = "";
		try{
			for(int x = 0; x < equipamentos.size();x++){
				String idEquip = String.valueOf(equipamentos.get(x).getIdent()) + ";";
				// For equipment 5 and company 9 this yields the Orion6 constant's string form,
				// then #5;#9. The equipment segment keeps its trailing semicolon even though it
				// holds a single id.
				String comando = TpEquipamento.Orion6 + "#" + idEquip + "#" + genEmpresa.getIdent();
				InspetorREPWS.addTarefa(equipamentos.get(x).getIdent(), comando, "Envio de Empresa", equipamentos.get(x).getNmEquipamento());
			}
			
			// An empty list skips the loop entirely and still reports NENHUM.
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
