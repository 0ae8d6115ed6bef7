/*
 * Blocks with T2 a repeated passage in the same direction through a turnstile at a location that
 * enforces antipassback. Otherwise it returns IND so the chain continues.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.Identificacao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

public class Antipassback extends BaseRegraAcesso {

	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		AcsPessoa acsPessoa = acesso.getAcsPessoa();
		ComEquipamento equipamento = acesso.getComEquipamento();
		
		//Apenas se o equipamento tiver catraca e o local controlar antipassback
		if( Decisao.S.equals(equipamento.getFlCatraca()) &&
			Decisao.S.equals(equipamento.getGenLocalTrabalho().getFlAntiPassBack())){

			Decisao ultimoSentido = getUltimoSentido(acsPessoa, equipamento.getGenLocalTrabalho());
			// Example: the last recorded direction at this location was S and this event's
			// getFlEntrada is also S, so T2 is returned.
			if(ultimoSentido == acesso.getFlEntrada()){
				return TpMotivoAcesso.T2;
			}
		}
		
		return TpMotivoAcesso.IND;
	}

	/**
	 * Package-private and overridable, so the direction lookup can be replaced within this
	 * package; the actual lookup is delegated to Identificacao.
	 */
	Decisao getUltimoSentido(AcsPessoa acsPessoa, GenLocalTrabalho local) {
		return Identificacao.identificarUltimoSentido(acsPessoa, local, Decisao.S);
	}

}
