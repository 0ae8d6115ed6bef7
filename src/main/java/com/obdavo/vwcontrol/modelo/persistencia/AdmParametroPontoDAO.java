/*
 * Reads the flEquipamentoOcupado flag from the AdmParametroPonto rows to tell whether the
 * equipment is marked busy.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AdmParametroPontoDAO extends DAO<AdmParametroPonto> {
	private Logger logger = Logger.getLogger(AdmParametroPontoDAO.class);

	public AdmParametroPontoDAO(Session session) {
		super(session,AdmParametroPonto.class);
	}

	/**
	 * Uses only the first row returned: true when its flag is Decisao.S, and false for any other
	 * value. It also returns false when there are no rows or the query throws, since the exception
	 * is swallowed.
	 */
	public boolean equipamentoOcupado(){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		Query query = getSession().createQuery("select obj.flEquipamentoOcupado from AdmParametroPonto obj");
		try {
			// Query caching is turned off, so the flag is fetched by a fresh query on every call.
			query.setCacheable(false);
			List<Decisao> list = query.list();
			
			if(list.get(0) != Decisao.S){
				return false;
			}
			
			return true;
		} catch (Exception e) {
		}
		return false;
	}



}
