/*
 * Reports the connection status of one equipment, read from the worker thread the Inspetor holds
 * for it.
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

public class AtualizaStatusEquipamento extends Atualizacao {

	private static final long serialVersionUID = 1L;
	
	public AtualizaStatusEquipamento(ComEquipamento equipamento,GenUsuario usuario) {
	    super(equipamento, usuario);
	    logLevel = LogLevel.NONE;
	}

	@Override
    protected void executa() throws Exception {
		resposta = getStatusEquipamento();
    }
	
	public RespostaInspetor getStatusEquipamento() {               
        ErroEnum erro = ErroEnum.NENHUM;
        try {
        	InspetorThread inspetorThread = inspetor.getInspetorThread(equipamento);
			// With no registered thread, the reply is DESCONECTADO with no error; otherwise the
			// thread's own getStatusConexao is returned.
			if (inspetorThread == null) {
				return RespostaInspetor.getRespostaInspetor(equipamento, erro, EquipamentoStatusEnum.DESCONECTADO);
			} else {
	        	return RespostaInspetor.getRespostaInspetor(equipamento, erro, inspetorThread.getStatusConexao());
			}
        } catch (Exception e) {
            e.printStackTrace();
            
            erro = ErroEnum.EXECUCAO;
            return RespostaInspetor.getRespostaInspetor(equipamento, erro);
        }
    }

	@Override
	public void setAcao() {
		acao = ActionEnum.ATUALIZAR_STATUS_EQUIPAMENTO;
	}
}
