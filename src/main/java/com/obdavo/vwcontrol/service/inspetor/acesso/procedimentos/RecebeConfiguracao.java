/*
 * Reads a device's configuration: receber reports an ErroEnum, executa turns it into the
 * equipment's RespostaInspetor and, only when the code is NENHUM, stores config as the response
 * data, so a failed read sends back no payload.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

/** 
* @ClassName: RecebeConfiguracao 
* @Description: Recebe configuração e a devolve no atributo resposta.
*/
public abstract class RecebeConfiguracao extends Procedimento {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Typed as Object so each subclass decides its shape; executa hands it to setResposta without
	 * looking at it.
	 */
	protected Object config;

	public RecebeConfiguracao(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBER_CONFIGURACAO;
	}

	@Override
	protected void executa() {
		ErroEnum erro = receber();
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
		if (erro == ErroEnum.NENHUM) resposta.setResposta(config);
	}
	
	protected abstract ErroEnum receber();
}
