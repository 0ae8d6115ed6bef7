package com.obdavo.vwcontrol.service.inspetor.acesso.regras;

import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;

public abstract class BaseRegraAcesso {

	/**
	 * Set from the previous rule's result just before each validar call; subclasses read it as the
	 * outcome so far, which is IND for the first rule.
	 */
	protected TpMotivoAcesso anterior;

	public BaseRegraAcesso(){
	}
	
	/**
	 * Valida o acesso, garantindo o preenchimento do {@link TpMotivoAcesso} {@link #anterior}.
	 * Recomendo NUNCA sobrescrever este método, muito menos sem chamar o super.validar.
	 * @param acesso
	 * @param anterior
	 * @return
	 */
	public TpMotivoAcesso validar(EventoAcesso acesso, TpMotivoAcesso anterior){
		this.anterior = anterior;
		return validar(acesso);
	}
	
	protected abstract TpMotivoAcesso validar(EventoAcesso acesso);
	
	/**
	 * Only IND lets the chain go on; any other value, including T0, stops it and becomes the final
	 * result.
	 */
	protected boolean continuaValidacao(TpMotivoAcesso nivelAtual){
		if(nivelAtual == TpMotivoAcesso.IND){
			return true;
		}else{
			return false;
		}
	}
}
