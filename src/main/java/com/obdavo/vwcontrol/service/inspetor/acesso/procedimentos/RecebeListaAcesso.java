/*
 * Reads the list of badges stored on a device. The subclass's receber fills listaAcesso and
 * returns an ErroEnum; executa builds the equipment's RespostaInspetor from that code and attaches
 * the list only on NENHUM. getListaAcesso exposes the same field directly, so it can be read even
 * after a failed read.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

import java.util.List;

/** 
* @ClassName: RecebeListaAcesso 
* @Description: Recebe lista de crachás (funcionalidade base para as outras recebe lista de acesso).
*/
public abstract class RecebeListaAcesso extends Procedimento {

	private static final long serialVersionUID = 1L;
	
	protected List<GenCracha> listaAcesso;

	public RecebeListaAcesso(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBER_LISTA_ACESSO;
	}

	@Override
	protected void executa() {
		ErroEnum erro = receber();
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
		// On any other code the response has no list, while listaAcesso stays as receber left it.
		if (erro == ErroEnum.NENHUM) resposta.setResposta(listaAcesso);
	}
	
	protected abstract ErroEnum receber();

	/**
	 * @return the listaAcesso
	 */
	public List<GenCracha> getListaAcesso() {
		return listaAcesso;
	}
}
