/*
 * Adds one device to, or removes it from, the inspector's 8x connections and records the outcome
 * as the response. The process-wide ColetaBatidasThread.tipoInspetor picks the path: the
 * Cooperlider inspector through a static call, or otherwise the instance set through setInspetor
 * on the parent class. Any exception, including a null inspector, ends as an EXECUCAO response
 * with no message.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREPCooperlider;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.ColetaBatidasThread;

public class AtualizaEquipamentoRMI extends AtualizacaoREP {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * True removes the device from the connections and false adds or refreshes it, as passed
	 * through to atualizarConexoes8x.
	 */
	private boolean isRemove;

	public AtualizaEquipamentoRMI(ComEquipamento equipamento, GenUsuario usuario, boolean isRemove) {
		super(equipamento, usuario);
		this.isRemove = isRemove;
	}

	/*
	 * (non-Javadoc)
	 * @see com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP#setAcao()
	 */
	@Override
	public void setAcao() {
		acao = ActionEnum.ATUALIZAR_EQUIPAMENTO;
	}

	@Override
	protected void executa() throws Exception {
		try {

			switch (ColetaBatidasThread.tipoInspetor) {
			case InspetorCooperlider:
				InspetorREPCooperlider.atualizarConexoes8x(equipamento, isRemove);
				break;
			default:
				// inspetor is not set by any constructor, so setInspetor must run before executa.
				inspetor.atualizarConexoes8x(this.equipamento, isRemove);
				break;
			}
			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM, null);
		} catch (Exception e) {
			this.resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.EXECUCAO, null);
		}
	}

}
