/*
 * Searches PtoEscala by text and by type. lista returns a page sorted by dsEscala, and listaQtde
 * counts the matches. Both methods build the same where clause and then bind the parameters it
 * names.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscala;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoEscalaDAO extends DAO<PtoEscala> {

	private Logger logger = Logger.getLogger(PtoEscalaDAO.class);
	
	public PtoEscalaDAO(Session session){
		super(session, PtoEscala.class);
	}
	
	/**
	 * Pages with posicao and max unless tds is true; a null pEntidade lists every schedule.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoEscala> lista(PtoEscala pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if(pEntidade!=null){
			// length() is called on dsEscala directly, so a filter entity must carry a non-null
			// dsEscala. An empty string skips the text condition.
			if(pEntidade.getDsEscala().length() > 0)
				sql += "where (upper(obj.dsEscala) like :txt or upper(obj.dsEscalaRdzd) like :txt) ";
			// A tpEscala of zero or less means no type filter. Otherwise the condition opens the
			// where clause or is joined with and, depending on whether the text condition was
			// added.
			if(pEntidade.getTpEscala() > 0 && sql.length() == 0)
				sql += "where obj.tpEscala = :tpEscala ";
			else if(pEntidade.getTpEscala() > 0)
				sql += "and obj.tpEscala = :tpEscala ";
		}
		Query query = this.getSession().createQuery("from PtoEscala obj "+sql+"order by obj.dsEscala");
		query.setFirstResult(posicao);
		if(!tds)
			query.setMaxResults(max);
		if(pEntidade!=null){
			if(pEntidade.getDsEscala().length() > 0)
				query.setString("txt", "%"+pEntidade.getDsEscala().toUpperCase()+"%");
			if(pEntidade.getTpEscala() > 0)
				query.setLong("tpEscala", pEntidade.getTpEscala());
		}
		return query.list();
	}
	
	/**
	 * Counts the schedules lista would match, with the same non-null dsEscala requirement and no
	 * paging.
	 */
	public Long listaQtde(PtoEscala pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if(pEntidade!=null){
			if(pEntidade.getDsEscala().length() > 0)
				sql += "where (upper(obj.dsEscala) like :txt or upper(obj.dsEscalaRdzd) like :txt) ";
			if(pEntidade.getTpEscala() > 0 && sql.length() == 0)
				sql += "where obj.tpEscala = :tpEscala ";
			else if(pEntidade.getTpEscala() > 0)
				sql += "and obj.tpEscala = :tpEscala ";
		}
		Query query = this.getSession().createQuery("select count(obj.id) from PtoEscala obj "+sql);
		if(pEntidade!=null){
			if(pEntidade.getDsEscala().length() > 0)
				query.setString("txt", "%"+pEntidade.getDsEscala().toUpperCase()+"%");
			if(pEntidade.getTpEscala() > 0)
				query.setLong("tpEscala", pEntidade.getTpEscala());
		}
		return (Long) query.uniqueResult();
	}
	
}
