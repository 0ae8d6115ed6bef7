/*
 * Stamps audit data on an additional-access entity and saves it; the overload also stores and
 * deactivates its periods. The two-argument salva sets the inclusion user and date only when ident
 * is 0, and sets the update user and date on every call. The four-argument salva calls it first,
 * so the entity it links periods to is the saved one. validaAcsAcessoPeriodo runs the DAO check on
 * each period and writes the outcome back into the same list.
 */
package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicional;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicionalPeriodo;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoAdicionalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsAcessoAdicionalPeriodoDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class AcsAcessoAdicionalRN {
	private Session session;
	
	
	public AcsAcessoAdicionalRN(Session session){
		this.session = session;
	}
	
	public AcsAcessoAdicional salva(AcsAcessoAdicional pEntidade,GenUsuario usuario){
		AcsAcessoAdicionalDAO dao = new AcsAcessoAdicionalDAO(session);
		
		// se a entidade for nova -> setar usuario de inclusao
		if(pEntidade.getIdent() == 0L){
			pEntidade.setGenUsuarioInclusao(usuario);
			pEntidade.setDtInclusao(new Date());
		}
		
		pEntidade.setGenUsuarioAtualizacao(usuario);
		pEntidade.setDtAtualizacao(new Date());
		
		return dao.salva(pEntidade);
	}
	
	public AcsAcessoAdicional salva(AcsAcessoAdicional pEntidade,List<AcsAcessoAdicionalPeriodo> acsAdicionalPeriodo, List<AcsAcessoAdicionalPeriodo> acsAdicionalPeriodoRemocao, GenUsuario usuario){
		AcsAcessoAdicionalPeriodoDAO periodoDao = new AcsAcessoAdicionalPeriodoDAO(session);
		// Read before saving, because after salva the entity may carry a non-zero ident. For a new
		// entity the removal list is ignored.
		boolean isClone = pEntidade != null && pEntidade.getIdent() == 0;
		
		pEntidade = salva(pEntidade, usuario);
		
		if(pEntidade != null && acsAdicionalPeriodo != null){
			for(AcsAcessoAdicionalPeriodo periodo : acsAdicionalPeriodo){
				// Only periods with ident 0 are saved; stored periods are left untouched.
				if(periodo != null && periodo.getIdent() == 0) {
					periodo.setAcsAcessoAdicional(pEntidade);
					periodoDao.salva(periodo);
				}
			}
		}
		
		if(pEntidade != null && acsAdicionalPeriodoRemocao != null) {
			if(!isClone) {
				for(AcsAcessoAdicionalPeriodo periodo : acsAdicionalPeriodoRemocao){
					if(periodo != null){
						// Removal is soft: the stored period is reloaded by ident and saved again
						// with flAtivo N.
						periodo = periodoDao.pesquisaPorId(periodo.getIdent());
						periodo.setFlAtivo(Decisao.N);
						periodoDao.salva(periodo);
					}
				}
			}
		}

		return pEntidade;
	}

	public List<AcsAcessoAdicionalPeriodo> validaAcsAcessoPeriodo(List<AcsAcessoAdicionalPeriodo> periodos) {
		AcsAcessoAdicionalPeriodoDAO dao = new AcsAcessoAdicionalPeriodoDAO(session);
		
		for (AcsAcessoAdicionalPeriodo acsPeriodo : periodos) {
			boolean valido = dao.validar(acsPeriodo);
			// A valid period gets -1 and an invalid one gets 0.
			int idValidacao = valido ? -1 : 0;
			
			acsPeriodo.setIdValidacao(idValidacao);
		}
		
		return periodos;
	}

}
