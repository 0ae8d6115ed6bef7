/*
 * Abstract base for device connections that holds the ComEquipamento they work with. The
 * constructor and setter replace it, and subclasses read it through the protected field or the
 * getter.
 */
package com.obdavo.vwcontrol.service.connect;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;

public abstract class ConexaoEquipamento {

	// ------------------------------------------------------------------------------------------------
	// ATRIBUTOS:

	protected ComEquipamento equipamento = null;
	
	// ------------------------------------------------------------------------------------------------
	// METODOS:
	
	public ComEquipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento( ComEquipamento equipamento ) {
		this.equipamento = equipamento;
	}

	// ------------------------------------------------------------------------------------------------

	public ConexaoEquipamento( ComEquipamento equipamento	) {
		this.equipamento = equipamento;
	}
	
}
