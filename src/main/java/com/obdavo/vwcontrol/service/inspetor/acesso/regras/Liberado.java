package com.obdavo.vwcontrol.service.inspetor.acesso.regras;

import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;

public class Liberado extends BaseRegraAcesso {

	/**
	 * Always returns T0, which stops the chain, so any rule added after this one never runs.
	 */
	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		//Se chegou até aqui, significa que ele já passou por TODAS as outras regras.
		return TpMotivoAcesso.T0;
	}

}
