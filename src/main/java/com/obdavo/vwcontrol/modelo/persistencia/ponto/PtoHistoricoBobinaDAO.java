/*
 * Pages through coil history records, newest dtOperacaoBobina first, optionally only those of one
 * equipment; listaQtde returns the number of records under the same filter, for the page total.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHistoricoBobina;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoHistoricoBobinaDAO extends DAO<PtoHistoricoBobina>{
	private Logger logger = Logger.getLogger(PtoHistoricoBobinaDAO.class);

	public PtoHistoricoBobinaDAO(Session session)
	{
		super(session, PtoHistoricoBobina.class);
	}
	
	
	@SuppressWarnings("unchecked")
	public List<PtoHistoricoBobina> lista(PtoHistoricoBobina pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// An equipment ident of zero, a null equipment or a null filter entity leaves the query
		// unfiltered. The same condition guards the binding of :id below.
		if(pEntidade!=null && (pEntidade.getComEquipamento() != null && pEntidade.getComEquipamento().getIdent()!=0)) {
			sql+="where obj.comEquipamento.ident = :id ";
		}
		Query query = getSession().createQuery("from PtoHistoricoBobina obj " +
												sql +
												"order by obj.dtOperacaoBobina desc");
		// posicao is the number of rows to skip; max caps the page unless tds asks for all rows.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if(pEntidade!=null && (pEntidade.getComEquipamento() != null && pEntidade.getComEquipamento().getIdent()!=0)) {
			query.setLong("id", pEntidade.getComEquipamento().getIdent());
		}
		return query.list();
	}
	
	

	
	public Long listaQtde(PtoHistoricoBobina pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if(pEntidade!=null && (pEntidade.getComEquipamento() != null && pEntidade.getComEquipamento().getIdent()!=0)) {
			sql+="where obj.comEquipamento.ident = :id ";
		}
		Query query = getSession().createQuery("select count(obj.ident) from PtoHistoricoBobina obj " +
				 								sql);
		
		if(pEntidade!=null && (pEntidade.getComEquipamento() != null && pEntidade.getComEquipamento().getIdent()!=0)) {
			query.setLong("id", pEntidade.getComEquipamento().getIdent());
		}
		// Counts obj.ident under the same optional equipment filter as lista, returned as a Long.
		return (Long)query.uniqueResult();
	}

}
