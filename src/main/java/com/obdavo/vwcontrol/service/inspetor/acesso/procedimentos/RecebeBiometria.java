/*
 * Reads biometric records of people from one device: executa calls the subclass's receber, wraps
 * the returned ErroEnum in a RespostaInspetor for the equipment, and attaches listaBiometria as
 * payload only when the code is NENHUM.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;

import java.util.List;

public abstract class RecebeBiometria extends Procedimento {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Payload sent back on success; receber has to fill it before returning NENHUM, or the
	 * response carries null.
	 */
	protected List<AcsPessoa> listaBiometria; 

	public RecebeBiometria(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBER_BIOMETRIA;
	}

	@Override
	protected void executa() {
		ErroEnum erro = receber();
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, erro);
		if (erro == ErroEnum.NENHUM) resposta.setResposta(listaBiometria);
	}
	
	protected abstract ErroEnum receber();
}
