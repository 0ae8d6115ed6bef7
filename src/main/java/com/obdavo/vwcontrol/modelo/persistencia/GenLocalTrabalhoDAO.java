package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenLocalTrabalhoDAO extends DAO<GenLocalTrabalho> {
	private Logger logger = Logger.getLogger( GenLocalTrabalhoDAO.class );

	public GenLocalTrabalhoDAO( Session session ) {
		super( session, GenLocalTrabalho.class );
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
	 * @return List<GenLocalTrabalho> Lista de GenLocalTrabalho
	 */
	public List<GenLocalTrabalho> lista( GenLocalTrabalho pEntidade, int posicao, boolean tds, int max ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		String sql = "";
		// The getter is dereferenced without a null check, so an entity with a null description
		// throws here.
		if (pEntidade != null && pEntidade.getDsLocalTrabalho().length() > 0) {
			// The same :txt parameter matches both the full and the short description,
			// case-insensitively.
			sql += "where upper(obj.dsLocalTrabalho) like :txt or upper(obj.dsLocalTrabalhoRdzd) like :txt ";
		}
		Query query = getSession().createQuery( "from GenLocalTrabalho obj " + sql + "order by obj.dsLocalTrabalho" );
		query.setFirstResult( posicao );
		if (!tds)
			query.setMaxResults( max );
		if (pEntidade != null && pEntidade.getDsLocalTrabalho().length() > 0) {
			// The term is wrapped in % and uppercased to match the upper() columns as a substring
			// search.
			query.setString( "txt", "%" + pEntidade.getDsLocalTrabalho().toUpperCase() + "%" );
		}
		return query.list();
	}

	/**
	 * Lista a quantidade de registros de GenLocalTrabalho.
	 * 
	 * @param pEntidade
	 *            Entidade onde terá os atributos como parâmetros
	 * @return Long Quantidade de registros
	 */
	public Long listaQtde( GenLocalTrabalho pEntidade ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros" );
		String sql = "";
		if (pEntidade != null && pEntidade.getDsLocalTrabalho().length() > 0) {
			sql += "where upper(obj.dsLocalTrabalho) like :txt or upper(obj.dsLocalTrabalhoRdzd) like :txt ";
		}
		// This must apply the same filter as lista so the count agrees with the pages shown.
		Query query = getSession().createQuery( "select count(obj.id) from GenLocalTrabalho obj " + sql );
		if (pEntidade != null && pEntidade.getDsLocalTrabalho().length() > 0) {
			query.setString( "txt", "%" + pEntidade.getDsLocalTrabalho().toUpperCase() + "%" );
		}
		return (Long) query.uniqueResult();
	}

}
