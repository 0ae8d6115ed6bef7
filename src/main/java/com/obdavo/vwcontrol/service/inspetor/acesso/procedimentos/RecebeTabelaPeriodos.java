/*
 * Reads the table of periods from a device: receber reports an ErroEnum, executa wraps it in a
 * RespostaInspetor for the equipment and sets listaPeriodos as payload only when the code is
 * NENHUM.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

/** 
* @ClassName: RecebeTabelaPeriodos 
* @Description: Recebe lista de períodos.
*/
public abstract class RecebeTabelaPeriodos extends Procedimento {

	private static final long serialVersionUID = 1L;
	
	protected Periodo[] listaPeriodos;
	
	public RecebeTabelaPeriodos(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBER_TABELA_PERIODOS;
	}

	/**
	 * Exceptions thrown by receber are not caught here; Procedimento.run turns them into a
	 * COMUNICACAO or EXECUCAO response.
	 */
	@Override
	protected void executa() {
		ErroEnum erro = receber();
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
		if (erro == ErroEnum.NENHUM) resposta.setResposta(listaPeriodos);
	}
	
	protected abstract ErroEnum receber();
}
