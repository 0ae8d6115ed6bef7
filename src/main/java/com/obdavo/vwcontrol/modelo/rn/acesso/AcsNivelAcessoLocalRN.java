/*
 * Completes an access level's list of places with each work place the DAO reports as not yet
 * linked to it. Each of those places becomes a new AcsNivelAcessoLocal with direction A, appended
 * after the entries the getter returned. When the getter returns null, a new list is started.
 */
package com.obdavo.vwcontrol.modelo.rn.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.enums.TpSentidoAcesso;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsNivelAcessoLocalDAO;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class AcsNivelAcessoLocalRN {
	private Session session;
	
	public AcsNivelAcessoLocalRN(Session session){
		this.session = session;
	}
	
	public List<AcsNivelAcessoLocal> lista(AcsNivelAcesso pEntidade){
		List<AcsNivelAcessoLocal> lista = pEntidade.getAcsNivelAcessoLocal();
		
		if(lista == null)
			lista = new ArrayList<AcsNivelAcessoLocal>();
		
		AcsNivelAcessoLocalDAO dao = new AcsNivelAcessoLocalDAO(session);
		List<GenLocalTrabalho> locais = dao.listaSemNivelAcessoLocal(pEntidade);
		
		for(GenLocalTrabalho genLocalTrabalho: locais){
			AcsNivelAcessoLocal nivelLocal = new AcsNivelAcessoLocal(pEntidade, genLocalTrabalho);
			nivelLocal.setTpSentidoAcesso(TpSentidoAcesso.A);
			lista.add(nivelLocal);
		}
		
		return lista;
	}

	
	
}
