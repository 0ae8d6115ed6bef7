/*
 * Decides access from a person's additional access periods, and runs inside the chain where
 * anterior is IND. It queries the active periods of active additional access records for the
 * person. With none, only the AdmParametroAcesso flag can block, with T16. Otherwise, each period
 * whose record applies to the equipment's location yields T15 or T16 depending on whether the
 * access time falls inside it. The first T15 ends the search, and any exception ends in T16.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicional;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicionalPeriodo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Verifica se um acesso estah dentro dos criterios de um Acesso Adicional
 */
public class AcessoAdicional extends BaseRegraAcesso {
	private static final SimpleDateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	/**
	 * Placeholders are the record description, the record's Liberado/Bloqueado flag, and the
	 * period's start and end formatted with dtFormat.
	 */
	private static final String motivoPattern = "Acesso Adicional: {0} - {1} de {2} a {3}";
	private static final String motivoAdmParamPattern = "Acesso Adicional - {0} por AdmParametroAcesso";
	/**
	 * Created once in the constructor and reused by every validar call on this instance.
	 */
	private ImplFacadeAcs facade;
	
	public AcessoAdicional(ContextoAplicacao contexto){
		facade = new ImplFacadeAcs(contexto);
	}
	
	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		try {
			AcsPessoa acsPessoa = acesso.getAcsPessoa();
			//Posto nulo, ha apenas chaves/relacionamentos
			AcsAcessoAdicional acessoAdicional = new AcsAcessoAdicional();
			// Example entity used as the query filter: it selects only active records, active
			// periods and this person's periods.
			acessoAdicional.setFlAtivo(Decisao.S);
			
			AcsAcessoAdicionalPeriodo periodoAdic = new AcsAcessoAdicionalPeriodo();
			periodoAdic.setFlAtivo(Decisao.S);
			periodoAdic.setAcsPessoa(acsPessoa);
			periodoAdic.setAcsAcessoAdicional(acessoAdicional);
			
			List<AcsAcessoAdicionalPeriodo> periodosAdicionais = facade.listaAcsAcessoAdicionalPeriodo(periodoAdic, 0, true, true);
			if(periodosAdicionais.size() == 0){
				// No period was found, so the result stays anterior unless the global parameter
				// forbids additional access.
				return validaSemAcessoAdicional(facade.getAdmParametroAcesso(), anterior);
			}
			
			// Stays anterior when no period applies to this location.
			TpMotivoAcesso motivo = anterior;
			Date dtAcesso = acesso.getDtAcesso();
			
			for(AcsAcessoAdicionalPeriodo periodo : periodosAdicionais){
				acessoAdicional = periodo.getAcsAcessoAdicional();

				//Se estiver marcado para validar local de trabalho, verifica se o local em que o acesso foi gerado pertence ao AcsAcessoAdicional/Período
				if(acessoAdicional.getFlLocal() != Decisao.S || temGenLocalTrabalho(acessoAdicional, acesso.getComEquipamento().getGenLocalTrabalho())  ){
					boolean acessoLiberado = acessoAdicional.getFlLiberado() == Decisao.S;
					Date dtInicial = periodo.getDtInicial();
					Date dtFinal = periodo.getDtFinal();
					// Both ends are inclusive, so an access exactly at dtFinal counts as inside.
					// For a record flagged liberado, inside gives T15 and outside gives T16; a
					// blocking record gives the reverse.
					if(dtAcesso.compareTo(dtInicial) >= 0 && dtAcesso.compareTo(dtFinal) <= 0){
						//Dentro do período, avalia o status do acesso
						motivo = acessoLiberado? TpMotivoAcesso.T15 : TpMotivoAcesso.T16;
					}else{
						//Fora do período, inverte o status do acesso
						motivo = !acessoLiberado? TpMotivoAcesso.T15 : TpMotivoAcesso.T16;
					}
					// Built from the record flag rather than from motivo, so an out-of-period
					// liberado record gives T16 with the text Liberado.
					String strLiberado = acessoAdicional.getFlLiberado() == Decisao.S ? "Liberado" : "Bloqueado";
					motivo.setMotivo(MessageFormat.format(motivoPattern,
							acessoAdicional.getDsAcessoAdicional(),
							strLiberado,
							dtFormat.format(dtInicial),
							dtFormat.format(dtFinal)));
					
					//se o acesso ficar liberado, encerra a verificacao
					if(motivo == TpMotivoAcesso.T15){
						return motivo;
					}
				}
			}
			// Reached only when no period gave T15: the result is the last applicable period's
			// T16, or anterior if no period applied.
			return motivo;
		} catch (Exception e) {
			// Any failure, such as a null date or a null equipment, falls through to the blocking
			// result below.
			e.printStackTrace();
		}
		//na duvida, bloqueia o acesso
		TpMotivoAcesso motivoFalha = TpMotivoAcesso.T16;
		motivoFalha.setMotivo("Acesso Adicional - Bloqueado");
		return motivoFalha;
	}
	
	private boolean temGenLocalTrabalho(AcsAcessoAdicional acessoAdicional, GenLocalTrabalho local){
		for(GenLocalTrabalho local2 : acessoAdicional.getLocaisTrabalho()){
			// Matches by getIdent; a record with no locations never matches.
			if(local.getIdent() == local2.getIdent()){
				return true;
			}
		}
		return false;
	}

	private TpMotivoAcesso validaSemAcessoAdicional(AdmParametroAcesso admParamAcesso, TpMotivoAcesso anterior){
		TpMotivoAcesso motivo = anterior;
		
		// A missing parameter record leaves the result unchanged.
		if(admParamAcesso != null && admParamAcesso.getFlLiberaAcessoAdicional() == Decisao.N){
			motivo = TpMotivoAcesso.T16;
			motivo.setMotivo(MessageFormat.format(motivoAdmParamPattern, "Bloqueado"));
		}
		
		return motivo;
	}
}
