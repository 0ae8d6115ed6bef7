/*
 * Orion5 variant of the configuration receive, which passes equipment and user to the base class
 * and needs no communicator setup, since init does nothing.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeConfiguracao;

public class RecebeConfiguracaoOrion5 extends RecebeConfiguracao 
{
	private static final long serialVersionUID = 1L;

	public RecebeConfiguracaoOrion5(ComEquipamento equipamento, GenUsuario usuario)  
	{
		super(equipamento, usuario);
	}

	@Override
	protected ErroEnum receber()
	{
		return null;
	}

	@Override
	protected void init() {}
}
