/*
 * Hands a ComListaAgendada to the Inspetor for scheduling and returns the Inspetor's own response.
 * This procedure carries no equipment, since its constructor passes null as equipment to the
 * superclass.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComListaAgendada;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

public class AgendaListaAcesso extends Atualizacao {

	private static final long serialVersionUID = 1L;

	/**
	 * The schedule to pass along, as given to the constructor.
	 */
	private ComListaAgendada agendada;
	
	public AgendaListaAcesso(ComListaAgendada agendada,GenUsuario usuario){
		super(usuario);
		logLevel = LogLevel.LISTA_ACESSO;
		this.agendada = agendada;
	}

	@Override
	public void setAcao() {
		acao = ActionEnum.AGENDAR_LISTA_ACESSO;
	}
	
	@Override
    protected void executa() throws Exception {
		resposta = agendarListaAcesso();
    }

    public RespostaInspetor agendarListaAcesso() {
        try {
            // Any exception is logged and answered with EXECUCAO instead of being thrown from
            // executa.
            return inspetor.agendaListaAcesso(agendada);
        } catch (Exception e) {
            Log.getInstance().error(e);
            return RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO);
        }
    }
}
