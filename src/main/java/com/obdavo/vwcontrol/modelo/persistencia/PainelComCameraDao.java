/*
 * Searches camera panels by name for paged listings and their totals. lista and listaQtde build
 * the same optional case-insensitive name filter, so the count matches the number of rows that
 * lista can page through.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.PainelComCamera;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PainelComCameraDao extends DAO<PainelComCamera> {
	
	private Logger logger = Logger.getLogger(PainelComCamera.class);

	public PainelComCameraDao(Session session) {
		super(session, PainelComCamera.class);
	}

	@SuppressWarnings("unchecked")
	public List<PainelComCamera> lista(PainelComCamera pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmNome().length() > 0) {
				sql += "where upper(obj.nmNome) like :txt ";
			}
		}
		Query query = getSession().createQuery("from PainelComCamera obj " + sql + "order by obj.nmNome");
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			if (pEntidade.getNmNome().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmNome().toUpperCase() + "%");
			}			
		}
		return query.list();
	}	
	
	/**
	 * Counts matches without paging, giving the total to show beside a page.
	 */
	public Long listaQtde(PainelComCamera pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmNome().length() > 0) {
				sql += "where upper(obj.nmNome) like :txt  ";
			}
		}
		Query query = getSession().createQuery("select count(obj.id) from PainelComCamera obj " + sql);
		if (pEntidade != null) {
			if (pEntidade.getNmNome().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmNome().toUpperCase() + "%");
			}			
		}
		return (Long) query.uniqueResult();
	}	
}
