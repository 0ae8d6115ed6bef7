/*
 * Asks the worker thread that the Inspetor holds for this equipment to schedule an offline
 * collection, and turns the outcome into a RespostaInspetor.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.EquipamentoStatusEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

public class AgendaColetaOffline extends Atualizacao {

	private static final long serialVersionUID = 1L;

	public AgendaColetaOffline(ComEquipamento equipamento, GenUsuario usuario){
		super(equipamento, usuario);
		logLevel = LogLevel.LISTA_ACESSO;
	}

	@Override
	public void setAcao() {
		acao = ActionEnum.AGENDAR_COLETA_OFFLINE;
	}
	
	@Override
    protected void executa() throws Exception {
		// The result is stored in the inherited resposta field.
		resposta = agendarColetaOffline();
    }

    public RespostaInspetor agendarColetaOffline() {
    	ErroEnum erro = ErroEnum.NENHUM;
        try {
        	InspetorThread inspetorThread = inspetor.getInspetorThread(equipamento);
			// With no thread registered, the reply has no error but status DESCONECTADO.
			if (inspetorThread == null) {
				return RespostaInspetor.getRespostaInspetor(equipamento, erro, EquipamentoStatusEnum.DESCONECTADO);
			} else if (inspetorThread.agendaColetaOffline()) {
        		return RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM);
        	} else {
        		return RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
        	}
        } catch (Exception e) {
            e.printStackTrace();
            
            erro = ErroEnum.EXECUCAO;
            return RespostaInspetor.getRespostaInspetor(equipamento, erro);
        }
    }
}
