/*
 * Base class for procedures that are shipped by RMI and run in the server JVM. Subclasses
 * implement executa and fill the inherited resposta. run wraps executa so that an uncaught
 * exception still leaves an EXECUCAO response for ServidorRMI.executar to return.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento;

/**
 * Padrão dos procedimentos que se comunicam com o Inspetor
 */
public abstract  class ProcedimentoREPServer extends Procedimento{

	private static final long serialVersionUID = -4583690291234636984L;

	/**
	 * An empty override, so no setup from the parent runs here before executa.
	 */
	@Override
	protected void init() {
		//Não faz nada
	}
	
	@Override
	public void run() {
		try {
			executa();
		} catch (Exception e) {
			e.printStackTrace();
			// Replaces whatever response executa may have set partway through.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
		}
	}

	public ProcedimentoREPServer(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}
}
