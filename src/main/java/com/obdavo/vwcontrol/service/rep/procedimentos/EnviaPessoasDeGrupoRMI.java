/*
 * Starts the routine that sends group members to the REP devices and answers at once, without
 * waiting for the sending to finish.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaEnvioUserThread;

/**
 * Cliente RMI que inicia a rotina de envio de pessoas de grupo para os REPs.
 */
public class EnviaPessoasDeGrupoRMI extends ProcedimentoREP {

	private static final long serialVersionUID = 1L;


	/**
	 * WS enviar Pessoa
	 */
	public EnviaPessoasDeGrupoRMI() {
		super(null, null);
	}

	@Override
	protected void executa() throws Exception {
		try{
			RotinaEnvioUserThread envio = new RotinaEnvioUserThread();
			envio.iniciaRotinaEnvio();
			
			// NENHUM with "PROCESSO INICIADO" only means iniciaRotinaEnvio returned without
			// throwing; a thrown exception gives INSPETOR with "ERRO NO PROCESSO", and run never
			// sees the error.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, "PROCESSO INICIADO");
	    } catch (Exception e) {
	    	resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.INSPETOR, "ERRO NO PROCESSO");
	    }
	}
	@Override
	public void setAcao() {
		this.acao = ActionEnum.ENVIAR_PESSOA_GRUPO_REP;
		
	}

}
