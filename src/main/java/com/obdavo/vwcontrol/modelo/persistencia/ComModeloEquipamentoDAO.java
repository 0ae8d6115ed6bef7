/*
 * Reads ComModeloEquipamento records through the DAO base class session. lista returns all of
 * them, or those whose upper-cased name matches the given text, and listaQtde counts every record
 * without any filter.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComModeloEquipamento;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComModeloEquipamentoDAO extends DAO<ComModeloEquipamento> {

	private Logger logger = Logger.getLogger(ComModeloEquipamentoDAO.class);

	public ComModeloEquipamentoDAO(Session sessao) {
		super(sessao, ComModeloEquipamento.class);
	}
	
	@SuppressWarnings("unchecked")
	public List<ComModeloEquipamento> lista(ComModeloEquipamento pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		if (pEntidade != null && pEntidade.getNmModeloEquipamento() != null && pEntidade.getNmModeloEquipamento().length() > 0) {
			sql += "where upper(obj.nmModeloEquipamento) like :nmModeloEquipamento";
		}
		
		Query query = getSession().createQuery("from ComModeloEquipamento obj " + sql);
		
		if (pEntidade != null && pEntidade.getNmModeloEquipamento() != null && pEntidade.getNmModeloEquipamento().length() > 0) {
			// No % wildcards are added, so unless the text carries its own, it matches only names
			// equal to it after upper-casing; the query sets no order for the results.
			query.setString("nmModeloEquipamento", pEntidade.getNmModeloEquipamento().toUpperCase());
		}
		
		return query.list();
	}

	public Long listaQtde() {
		Query query = getSession().createQuery("select count(obj.id) from ComModeloEquipamento obj "); 
		return (Long) query.uniqueResult();
	}
}
