package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenLote;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenLoteDAO extends DAO<GenLote> {
	private Logger logger = Logger.getLogger( GenLoteDAO.class );

	public GenLoteDAO( Session session ) {
		super( session, GenLote.class );
	}

	/**
	 * Lista os dados que correspondentes ao modelo.
	 * 
	 * @param pEntidade
	 *            Entidade onde terá os atributos como parâmetros
	 * @param posicao
	 *            Primeira posição para obter registros no banco de dados
	 * @param tds
	 *            Flag que define se serão listados todos os registros
	 * @param max
	 *            Quantidade máxima de registros a retornar
	 * @return List<GenLote> Lista de GenLote
	 */
	public List<GenLote> lista( GenLote pEntidade, int posicao, boolean tds, int max ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		Query query = getSession().createQuery(
				"select distinct(obj) " + getSqlFrom( pEntidade ) + getSqlWhere( pEntidade ) + "order by obj.dsLote" );
		query.setFirstResult( posicao );
		if (!tds)
			query.setMaxResults( max );
		setQueryParameters( pEntidade, query );
		return query.list();
	}

	/**
	 * Lista a quantidade de registros de GenLote.
	 * 
	 * @param pEntidade
	 *            Entidade onde terá os atributos como parâmetros
	 * @return Long Quantidade de registros
	 */
	public Long listaQtde( GenLote pEntidade ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros" );
		Query query = getSession().createQuery(
				"select count(distinct obj.id) " + getSqlFrom( pEntidade ) + getSqlWhere( pEntidade ) );
		setQueryParameters( pEntidade, query );
		return (Long) query.uniqueResult();
	}

	private String getSqlWhere( GenLote pEntidade ) {
		// With no filter entity there is no where clause and no join.
		if (pEntidade == null) {
			return "";
		}

		String where = "";

		if (pEntidade.getDsLote() != null && pEntidade.getDsLote().length() > 0) {
			where = "where upper(obj.dsLote) like :dsLote ";
		}

		if (pEntidade.getGenPessoas() != null && !pEntidade.getGenPessoas().isEmpty()) {
			// Adiciona as condições para pesquisar pessoas do lote
			GenPessoa pessoa = pEntidade.getGenPessoas().iterator().next();

			if (pessoa != null) {
				if (pessoa.getNmPessoa() != null && pessoa.getNmPessoa().length() > 0) {
					where += (where.length() == 0 ? "where " : "and ");
					where += "upper(pessoas.nmPessoa) like :nmPessoa ";
				}

				// A matricula of 0 is treated as no filter.
				if (pessoa.getNrMatricula() != null && pessoa.getNrMatricula() != 0) {
					where += (where.length() == 0 ? "where " : "and ");
					where += "pessoas.nrMatricula = :nrMatricula ";
				}
			}
		}

		return where;
	}

	/**
	 * These conditions must mirror getSqlWhere exactly, since a parameter set here without its
	 * placeholder there, or the reverse, makes Hibernate fail.
	 */
	private void setQueryParameters( GenLote pEntidade, Query query ) {
		if (pEntidade == null) {
			return;
		}
		if (pEntidade.getDsLote() != null && pEntidade.getDsLote().length() > 0) {
			query.setString( "dsLote", "%" + pEntidade.getDsLote().toUpperCase() + "%" );
		}

		if (pEntidade.getGenPessoas() != null && !pEntidade.getGenPessoas().isEmpty()) {
			// Adiciona os parâmetros para pesquisar pessoas do lote
			GenPessoa pessoa = pEntidade.getGenPessoas().iterator().next();

			if (pessoa != null) {
				if (pessoa.getNmPessoa() != null && pessoa.getNmPessoa().length() > 0) {
					query.setString( "nmPessoa", "%" + pessoa.getNmPessoa().toUpperCase() + "%" );
				}

				if (pessoa.getNrMatricula() != null && pessoa.getNrMatricula() != 0) {
					query.setLong( "nrMatricula", pessoa.getNrMatricula() );
				}
			}
		}
	}

	private String getSqlFrom( GenLote pEntidade ) {
		String from = "from GenLote obj ";
		// The join is added whenever the set is non-empty, even if the person gives no filter,
		// which still duplicates rows; distinct handles that.
		if (pEntidade != null && pEntidade.getGenPessoas() != null && !pEntidade.getGenPessoas().isEmpty()) {
			from += "left join obj.genPessoas pessoas ";
		}
		return from;
	}

}
