/*
 * Base for REP procedures: run calls the subclass's executa and turns any escaping exception into
 * an EXECUCAO response for the inherited equipment; init does nothing.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento;

public abstract class ProcedimentoREP extends Procedimento {

	private static final long serialVersionUID = -4583690291234636984L;

	public ProcedimentoREP(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}

	/**
	 * Intentionally empty: REP procedures need no setup before executa.
	 */
	@Override
	protected void init() {

	}

	@Override
	public void run() {

		try {
			this.executa();
		} catch (Exception e) {
			e.printStackTrace();
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
		}

	}

}
