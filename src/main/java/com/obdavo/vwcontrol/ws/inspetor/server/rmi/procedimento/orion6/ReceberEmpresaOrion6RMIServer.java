/*
 * Asks each Orion6 equipment in the list for its company data, one task per equipment. executa
 * builds a command holding only that equipment's ident and hands it to InspetorREPWS.addTarefa,
 * keyed by the ident and labelled with the equipment name. The constructor keeps only the
 * equipment list, which setEquipamentos can replace. The response is NENHUM after the loop or
 * EXECUCAO if any step throws.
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

public class ReceberEmpresaOrion6RMIServer extends ProcedimentoREPServer{
	private static final long serialVersionUID = 1L;
	private List<ComEquipamento> equipamentos;
	public ReceberEmpresaOrion6RMIServer(GenEmpresa genEmpresa, List<ComEquipamento> equipamento) {
		super(null, null);
		this.equipamentos = equipamento;
	}
	@Override
	protected void executa() throws Exception {
		String msg = "";
		try{
			for(int x = 0; x < equipamentos.size();x++){
				String idEquip = String.valueOf(equipamentos.get(x).getIdent()) + ";";
				// For equipment 5 the command is Orion6#5;# with an empty final segment. The
				// sending variant puts the company ident in that segment.
				String comando = TpEquipamento.Orion6 + "#" + idEquip + "#";
				InspetorREPWS.addTarefa(equipamentos.get(x).getIdent(), comando, "Receber Empresa", equipamentos.get(x).getNmEquipamento());
			}
			
			// An empty list skips the loop and still reports NENHUM.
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
