/*
 * Blocks an employee with T5 once the dismissal date has passed.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

import java.util.Calendar;
import java.util.Date;

public class FuncionarioDemitido extends BaseRegraAcesso {

	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		if(Decisao.S.equals(acesso.getAcsPessoa().getFlFuncionario())){
			Date dtDemissao = acesso.getAcsPessoa().getDtDemissao();
			if(dtDemissao != null){
				// Compares against the current clock, not the event's access date, so a dismissal
				// moment that has already passed at evaluation time blocks; a null dismissal date
				// never blocks.
				Calendar hoje = Calendar.getInstance();
				Calendar demissao = Calendar.getInstance();
				demissao.setTime(dtDemissao);
				if(demissao.before(hoje)){
					return TpMotivoAcesso.T5;
				}
			}
		}
		
		return TpMotivoAcesso.IND;
	}

}
