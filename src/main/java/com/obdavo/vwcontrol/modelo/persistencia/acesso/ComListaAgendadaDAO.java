/*
 * Queries ComListaAgendada rows through Hibernate HQL: lista returns a page, optionally filtered
 * by equipment and ordered by equipment name, and listaQtde returns a row count.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.ComListaAgendada;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComListaAgendadaDAO extends DAO<ComListaAgendada> {

	private Logger logger = Logger.getLogger(ComListaAgendadaDAO.class);

	public ComListaAgendadaDAO(Session vSession) {
		super(vSession, ComListaAgendada.class);
	}

	/**
	 * A non-zero equipment ident in pEntidade restricts rows to that equipment; a null pEntidade,
	 * a null equipment or an ident of 0 lists all rows. The first posicao rows are skipped and max
	 * limits the page unless tds is true. The same test guards both the where clause and the
	 * binding of :eqIdent.
	 */
	@SuppressWarnings("unchecked")
	public List<ComListaAgendada> lista(ComListaAgendada pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// Montagem do SQL
		String sql = "";
		
		if (pEntidade!= null && pEntidade.getComEquipamento() != null
				&& pEntidade.getComEquipamento().getIdent() != 0L) {
			sql += "where obj.comEquipamento.ident = :eqIdent ";
		}
		
		// Consulta
		Query query = this.getSession().createQuery(
				"from ComListaAgendada obj " + sql
                + "order by obj.comEquipamento.nmEquipamento");
		// Excluindo o resultados anteriores
		query.setFirstResult(posicao);
		if (!tds){
			query.setMaxResults(max);
		}
		if (pEntidade!= null && pEntidade.getComEquipamento() != null
				&& pEntidade.getComEquipamento().getIdent() != 0L) {
			query.setLong("eqIdent", pEntidade.getComEquipamento().getIdent());
		}
		// Recuperando a lista de resultados
		return query.list();
	}

	/**
	 * Counts every ComListaAgendada row; pEntidade is not read, so the total does not change with
	 * the equipment filter that lista can apply.
	 */
	public Long listaQtde(ComListaAgendada pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		// Montagem do SQL
		String sql = "";
		// Consulta
		Query query = this.getSession().createQuery(
				"select count(obj.id) from ComListaAgendada obj " + sql);
		// Retornando a quantidade de registros
		return (Long) query.uniqueResult();
	}
}
