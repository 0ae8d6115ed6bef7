/*
 * Blocks a visitor with T4 once the access time is past the visit end date.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

import java.util.Date;

public class DataVisita extends BaseRegraAcesso {

	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		if(Decisao.S.equals(acesso.getAcsPessoa().getFlVisitante())){
			Date dataFimVisita = acesso.getAcsPessoa().getDtFimVisita();
			// Exits are checked only at locations flagged to block exit; entries are always
			// checked.
			boolean bloqueiaSaida = acesso.getFlEntrada() == Decisao.N && acesso.getComEquipamento().getGenLocalTrabalho().getFlBloqueioSaida() == Decisao.S;
			boolean bloqueiaEntrada = acesso.getFlEntrada() == Decisao.S;
			//se a data de visita nao for null e acesso acontecer depois dela, negado
			if((bloqueiaSaida || bloqueiaEntrada) && dataFimVisita != null && acesso.getDtAcesso().after(dataFimVisita)){
				// A null end date never blocks, and an access at exactly dtFimVisita still passes
				// because after is strict.
				return TpMotivoAcesso.T4;
			}
		}
			
		return TpMotivoAcesso.IND;
	}

}
