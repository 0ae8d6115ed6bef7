package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

public class CrachaProvisorio extends BaseRegraAcesso {

	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		AcsPessoa pessoa = acesso.getAcsPessoa();
		AcsCrachaProvisorio prov = pessoa.getAcsCrachaProvisorio();
		//Teoricamente nenhum visitante com acesso adicional teria acesso provisório, mas redundância nunca é demais
		if(Decisao.S.equals(pessoa.getFlVisitante()) == false && prov != null && acesso.isEntradaCracha()){
			// The registration number must be numeric; otherwise parseLong throws, and nothing
			// here catches it.
			long nrCracha = Long.parseLong(acesso.getMatricula());
			if(nrCracha == pessoa.getNrCracha() &&
					(acesso.getDtAcesso().after(prov.getDtInicio()) && acesso.getDtAcesso().before(prov.getDtFim())) ){
				//Usando crachá PERMANENTE da pessoa DENTRO do período de validade da provisoria
				return TpMotivoAcesso.T23;
			}else if(nrCracha == prov.getNrCracha() && 
					(acesso.getDtAcesso().before(prov.getDtInicio()) || acesso.getDtAcesso().after(prov.getDtFim())) ){
				//Usando crachá PROVISÓRIO FORA do período de validade
				return TpMotivoAcesso.T23;
			}
		}
		return TpMotivoAcesso.IND;
	}

}
