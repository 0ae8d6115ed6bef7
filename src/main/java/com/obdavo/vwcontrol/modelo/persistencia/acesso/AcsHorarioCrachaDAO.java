/*
 * Pages and counts AcsHorarioCracha rows, filtered by a case-insensitive substring of
 * dsHorarioCracha and optionally restricted to the schedule linked to one AcsPessoa. lista and
 * listaQtde share three helpers: getSqlFrom chooses the root entity, getSqlWhere appends the
 * conditions, and setQueryParameters binds the named parameters those conditions use. All three
 * test the same conditions, so aliases and parameters stay consistent in both queries.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioCracha;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO para entidade AcsHorarioCracha
 * 
 */
public class AcsHorarioCrachaDAO extends DAO<AcsHorarioCracha> {

	/**
	 * Logger
	 * */
	private Logger logger = Logger.getLogger(AcsHorarioCrachaDAO.class);

	/**
	 * Construtor padrao.
	 * */
	public AcsHorarioCrachaDAO(Session session) {
		super(session, AcsHorarioCracha.class);
	}

	/**
	 * Returns a page ordered by dsHorarioCracha, where posicao is the row offset and max is the
	 * page size. The page size is not applied when tds is true.
	 */
	public List<AcsHorarioCracha> lista(
			AcsHorarioCracha pEntidade, final int posicao, boolean tds,
			final int max) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sqlWhere = getSqlWhere(pEntidade);
		String sqlFrom = getSqlFrom(pEntidade);
		
		Query query = getSession().createQuery(
				"select obj " + sqlFrom + sqlWhere + "order by obj.dsHorarioCracha");

		// Paginacao.
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}
		
		// Injeta os parametros.
		setQueryParameters(pEntidade, query);

		return query.list();
	}

	public Long listaQtde(AcsHorarioCracha pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sqlFrom = getSqlFrom(pEntidade);
		String sqlWhere = getSqlWhere(pEntidade);

		Query query = getSession().createQuery(
				"select count(obj.id) " + sqlFrom + sqlWhere);

		// Injeta os parametros.
		setQueryParameters(pEntidade, query);

		return (Long) query.uniqueResult();
	}
	
	private String getSqlFrom(AcsHorarioCracha pEntidade) {
		
		String sql = "from AcsHorarioCracha obj ";
		
		if (pEntidade != null && pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0) {
			// With a person ident above zero, the query starts from AcsPessoa so that the alias p
			// exists, and obj becomes the schedule reached through p.acsHorarioCracha.
			sql = "from AcsPessoa p join p.acsHorarioCracha obj ";
		}
		
		return sql;
	}

	private String getSqlWhere(AcsHorarioCracha pEntidade) {

		if (pEntidade == null)
			return "";

		// Aplica os filtros.
		String sql = "";

		// When pEntidade is given its description must be non-null, since its length is read both
		// here and in setQueryParameters.
		if (pEntidade.getDsHorarioCracha().length() > 0) {
			sql = sql + "where upper(obj.dsHorarioCracha) like :dsHorarioCracha ";
		}
		
		if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0) {
			sql = sql + (sql.length() > 0 ? "and " : "where ");
			sql = sql + "p.ident = :idPessoa and p.acsHorarioCracha.ident = obj.ident ";
		}

		return sql;		
	}

	/**
	 * Injeta os parametros relativos aos filtros.
	 * 
	 * */
	private void setQueryParameters(AcsHorarioCracha pEntidade, Query query) {

		if (pEntidade == null)
			return;

		// Injeta os parametros.
		if (pEntidade.getDsHorarioCracha().length() > 0)
			query.setString("dsHorarioCracha",
					"%" + pEntidade.getDsHorarioCracha().toUpperCase() + "%");
		
		if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0) {
			query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
		}
	}
}
