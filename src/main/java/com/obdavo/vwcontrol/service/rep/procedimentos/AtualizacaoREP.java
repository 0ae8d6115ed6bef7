/*
 * Base for procedures that act through an InspetorREP; neither constructor sets it, so callers
 * supply it with setInspetor, and the one-argument form passes a null equipment.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

public abstract class AtualizacaoREP extends ProcedimentoREP {
	protected InspetorREP inspetor;

	public AtualizacaoREP(GenUsuario usuario) {
		super(null, usuario);
	}

	public AtualizacaoREP(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}

	public InspetorREP getInspetor() {
		return inspetor;
	}

	public void setInspetor(InspetorREP inspetor) {
		this.inspetor = inspetor;
	}

}
