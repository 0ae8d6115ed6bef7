/*
 * Base for procedures that act through the Inspetor, which setInspetor must supply before executa
 * runs, since subclasses dereference it. init is left empty.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;

public abstract class Atualizacao extends Procedimento {

	protected Inspetor inspetor;

	/**
	 * Used by procedures that have no equipment; the superclass receives null for it.
	 */
	public Atualizacao(GenUsuario usuario) {
		super(null, usuario);
	}

	public Atualizacao(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}

	@Override
	protected void init() {
	}

	public Inspetor getInspetor() {
		return inspetor;
	}

	public void setInspetor(Inspetor inspetor) {
		this.inspetor = inspetor;
	}
}
