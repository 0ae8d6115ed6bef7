/*
 * Blocks an entry with T19 when the equipment's location is at or over its maximum head count;
 * exits are never blocked.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

public class CapacidadeLocalTrabalho extends BaseRegraAcesso {

	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		
		// validando apenas pra entrada
		if(acesso.getFlEntrada() == Decisao.N){
			return TpMotivoAcesso.IND;
		}
		
		GenLocalTrabalho local = acesso.getComEquipamento().getGenLocalTrabalho();
		
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		// Reloads the location so the current count comes from the store rather than from the
		// object held by the event.
		facade.refresh(local);
		facade.closeSession();
		
		// A null count reads as 0.
		long capacidadeAtual = local.getNrAtualPessoa() != null 
			? local.getNrAtualPessoa()	
			: 0L;
		long capacidadeMaxima = local.getNrCapacidadeMaxima() != null 
			? local.getNrCapacidadeMaxima()
			: 0L;
		
		// A maximum of 0 or null means no limit. Otherwise, with 30 people present and a maximum
		// of 30, the entry gets T19.
		if(capacidadeMaxima != 0 && capacidadeAtual >= capacidadeMaxima){		
			return TpMotivoAcesso.T19;
		}
		return TpMotivoAcesso.IND;
	}
}
