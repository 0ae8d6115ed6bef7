/*
 * Matches the Inspetor's worker thread for one equipment to the equipment's active flag. It starts
 * a thread for an active equipment that has none, and restarts an existing thread when that thread
 * is available.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

public class AtualizaEquipamento extends Atualizacao {
	private static final long serialVersionUID = 1L;

	public AtualizaEquipamento(ComEquipamento equipamento,GenUsuario usuario){
		super(equipamento,usuario);
	}

	@Override
    protected void executa() throws Exception {
		resposta = updateInspetorThread();
    }

    public RespostaInspetor updateInspetorThread() {
    	ErroEnum erro = ErroEnum.NENHUM;
        try {
        	InspetorThread inspetorThread = inspetor.getInspetorThread(equipamento);
			if (inspetorThread == null) {
				// An inactive equipment without a thread needs nothing and gets NENHUM.
				if (Decisao.S.equals(equipamento.getFlAtivo())) {
					return addInspetorThread(equipamento);
				} else {
					return RespostaInspetor.getRespostaInspetor(equipamento, erro);
				}
			} else if (!inspetorThread.estaDisponivel(ActionEnum.ATUALIZAR_EQUIPAMENTO)) {
				erro = ErroEnum.OCUPADO;
			} else {
				// The old thread is stopped and unregistered first. An equipment that is now
				// inactive ends here with NENHUM and no thread.
				inspetorThread.parar();
				inspetor.removeInspetorThread(equipamento);
				if (Decisao.S.equals(equipamento.getFlAtivo())) {
					return addInspetorThread(equipamento);
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
            erro = ErroEnum.EXECUCAO;
        }
        return RespostaInspetor.getRespostaInspetor(equipamento, erro);
    }

	private RespostaInspetor addInspetorThread(ComEquipamento equipamento) {
		try {
			InspetorThread inspetorThread = new InspetorThread(equipamento);
			// The thread is started before it is registered with the Inspetor. An exception in
			// either step returns EXECUCAO.
			Thread thread = new Thread(inspetorThread, inspetorThread.getThreadName());
			thread.start();
			inspetor.addInspetorThread(equipamento, inspetorThread);
			return RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
	}

	@Override
	public void setAcao() {
		acao = ActionEnum.ATUALIZAR_EQUIPAMENTO;
	}
}
