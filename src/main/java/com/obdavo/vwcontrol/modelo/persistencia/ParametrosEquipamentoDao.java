/*
 * Fetches the parameter records of equipment through the inherited Hibernate session, with
 * optional paging.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosEquipamento;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ParametrosEquipamentoDao extends DAO<ParametrosEquipamento> {
	
	private Logger logger = Logger.getLogger(ParametrosEquipamento.class);

	public ParametrosEquipamentoDao(Session session) {
		super(session, ParametrosEquipamento.class);
	}

	@SuppressWarnings("unchecked")
	public List<ParametrosEquipamento> listaPorComEquipamento(ComEquipamento pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.comEquipamento = :comEquipamento ";
		}
		Query query = getSession().createQuery("from ParametrosEquipamento obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			query.setParameter("comEquipamento", pEntidade);
		}
		return query.list();
	}
}
