/*
 * Lists and counts PtoExportacaoPonto records by a case-insensitive substring of
 * dsPontoExportacao, and loads a single record by its ident. lista and listaQtde build the same
 * optional where clause, then bind :txt only when they added it.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoPonto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoExportacaoPontoDAO extends DAO<PtoExportacaoPonto> {
	
	private Logger logger = Logger.getLogger(PtoExportacaoPontoDAO.class);
	
	public PtoExportacaoPontoDAO (Session session) {
		super(session,PtoExportacaoPonto.class);
	}
	
	/**
	 * Results are sorted by dsPontoExportacao and paged from posicao, with max ignored when tds is
	 * true. A null entity, or a null or empty description, lists every record.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoExportacaoPonto> lista(PtoExportacaoPonto pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if(pEntidade!=null){
			if(pEntidade.getDsPontoExportacao()!=null && pEntidade.getDsPontoExportacao().length() > 0)
				sql += "where upper(obj.dsPontoExportacao) like :txt ";
		}
		Query query = this.getSession().createQuery("from PtoExportacaoPonto obj "+sql+"order by obj.dsPontoExportacao");
		query.setFirstResult(posicao);
		if(!tds)
			query.setMaxResults(max);
		if(pEntidade!=null){
			if(pEntidade.getDsPontoExportacao()!=null && pEntidade.getDsPontoExportacao().length() > 0)
				query.setString("txt", "%"+pEntidade.getDsPontoExportacao().toUpperCase()+"%");
		}
		return query.list();
	}
	
	/**
	 * Counts the records lista would match for the same description filter, with no paging.
	 */
	public Long listaQtde(PtoExportacaoPonto pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if(pEntidade!=null){
			if(pEntidade.getDsPontoExportacao()!=null && pEntidade.getDsPontoExportacao().length() > 0)
				sql += "where upper(obj.dsPontoExportacao) like :txt ";
		}
		Query query = this.getSession().createQuery("select count(obj.id) from PtoExportacaoPonto obj "+sql);
		if(pEntidade!=null){
			if(pEntidade.getDsPontoExportacao()!=null && pEntidade.getDsPontoExportacao().length() > 0)
				query.setString("txt", "%"+pEntidade.getDsPontoExportacao().toUpperCase()+"%");
		}
		return (Long) query.uniqueResult();		
	}
	
	/**
	 * Looks the record up by ident with an HQL query. uniqueResult returns null when no row
	 * matches and throws if more than one row does.
	 */
	public PtoExportacaoPonto getById(long id) {
		Query query = getSession().createQuery("from PtoExportacaoPonto obj where obj.ident = :id");
		query.setParameter("id", id);
		return (PtoExportacaoPonto) query.uniqueResult();
	}
}
