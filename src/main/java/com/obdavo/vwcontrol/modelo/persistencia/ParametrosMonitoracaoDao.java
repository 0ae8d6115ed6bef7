/*
 * Looks up monitoring parameter records by ident for paged listings and their totals. lista and
 * listaQtde apply the same optional filter.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ParametrosMonitoracao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ParametrosMonitoracaoDao extends DAO<ParametrosMonitoracao> {
	
	private Logger logger = Logger.getLogger(ParametrosMonitoracao.class);

	public ParametrosMonitoracaoDao(Session session) {
		super(session, ParametrosMonitoracao.class);
	}

	@SuppressWarnings("unchecked")
	public List<ParametrosMonitoracao> lista(ParametrosMonitoracao pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getIdent() > 0) {
				sql += "where upper(obj.ident) = :txt ";
			}
		}
		Query query = getSession().createQuery("from ParametrosMonitoracao obj " + sql + "order by obj.ident");
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			if (pEntidade.getIdent() > 0) {
				query.setLong("txt", pEntidade.getIdent());
			}			
		}
		return query.list();
	}	
	
	/**
	 * Counts rows under the same ident test as lista, with no paging.
	 */
	public Long listaQtde(ParametrosMonitoracao pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getIdent() > 0) {
				sql += "where upper(obj.ident) = :txt  ";
			}
		}
		Query query = getSession().createQuery("select count(obj.id) from ParametrosMonitoracao obj " + sql);
		if (pEntidade != null) {
			if (pEntidade.getIdent() > 0) {
				query.setLong("txt", pEntidade.getIdent());
			}			
		}
		return (Long) query.uniqueResult();
	}	
}
