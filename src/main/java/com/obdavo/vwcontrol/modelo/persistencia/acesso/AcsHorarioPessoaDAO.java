/*
 * Pages and counts AcsHorarioPessoa rows, optionally restricted to one AcsPessoa by its ident.
 * getSqlWhere and setQueryParameters apply the same test, a person with ident above zero, so
 * :idPessoa is bound only when the clause that uses it exists. lista and listaQtde both rely on
 * that pairing.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioPessoa;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO para entidade AcsHorarioPessoa
 * 
 */
public class AcsHorarioPessoaDAO extends DAO<AcsHorarioPessoa> {

	/**
	 * Logger
	 * */
	private Logger logger = Logger.getLogger(AcsHorarioPessoaDAO.class);

	/**
	 * Construtor padrao.
	 * */
	public AcsHorarioPessoaDAO(Session session) {
		super(session, AcsHorarioPessoa.class);
	}

	public List<AcsHorarioPessoa> lista(AcsHorarioPessoa pEntidade,
			final int posicao, boolean tds, final int max) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sqlWhere = getSqlWhere(pEntidade);

		// Returns the newest rows first by ident, where posicao is the row offset and max is the
		// page size. The page size is skipped when tds is true.
		Query query = getSession().createQuery("select obj from AcsHorarioPessoa obj " + sqlWhere + "order by obj.ident desc");

		// Paginacao.
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}

		// Injeta os parametros.
		setQueryParameters(pEntidade, query);

		return query.list();
	}

	public Long listaQtde(AcsHorarioPessoa pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sqlWhere = getSqlWhere(pEntidade);

		// Counts with the same where clause as lista but without paging, so the total matches the
		// full filtered result.
		Query query = getSession().createQuery("select count(obj.id) from AcsHorarioPessoa obj " + sqlWhere);

		// Injeta os parametros.
		setQueryParameters(pEntidade, query);

		return (Long) query.uniqueResult();
	}

	private String getSqlWhere(AcsHorarioPessoa pEntidade) {

		if (pEntidade == null)
			return "";

		// Aplica os filtros.
		String sql = "";

		// An ident of zero or less adds no filter, so every row is listed and counted.
		if (pEntidade.getAcsPessoa() != null
				&& pEntidade.getAcsPessoa().getIdent() > 0) {
			sql = sql + "where obj.acsPessoa.ident = :idPessoa ";
		}

		return sql;
	}

	/**
	 * Injeta os parametros relativos aos filtros.
	 * 
	 * */
	private void setQueryParameters(AcsHorarioPessoa pEntidade, Query query) {

		if (pEntidade == null)
			return;

		// Injeta os parametros.
		if (pEntidade.getAcsPessoa() != null
				&& pEntidade.getAcsPessoa().getIdent() > 0) {
			query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
		}
	}
}
