package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenMarcaVeiculo;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenMarcaVeiculoDAO extends DAO<GenMarcaVeiculo> {
	private Logger logger = Logger.getLogger( GenMarcaVeiculoDAO.class );

	public GenMarcaVeiculoDAO( Session session ) {
		super( session, GenMarcaVeiculo.class );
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
	 * @return List<GenMarcaVeiculo> Lista de GenMarcaVeiculo
	 */
	public List<GenMarcaVeiculo> lista( GenMarcaVeiculo pEntidade, int posicao, boolean tds, int max ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		String sql = "";
		// A null or empty description lists everything.
		if (pEntidade != null && pEntidade.getDsMarcaVeiculo() != null && pEntidade.getDsMarcaVeiculo().length() > 0) {
			sql += "where upper(obj.dsMarcaVeiculo) like :txt ";
		}
		Query query = getSession().createQuery( "from GenMarcaVeiculo obj " + sql + "order by obj.dsMarcaVeiculo" );
		query.setFirstResult( posicao );
		if (!tds)
			query.setMaxResults( max );
		if (pEntidade != null && pEntidade.getDsMarcaVeiculo() != null && pEntidade.getDsMarcaVeiculo().length() > 0) {
			// The term is uppercased and wrapped in % to match upper(dsMarcaVeiculo) anywhere in
			// the name.
			query.setString( "txt", "%" + pEntidade.getDsMarcaVeiculo().toUpperCase() + "%" );
		}
		return query.list();
	}

	/**
	 * Lista a quantidade de registros de GenMarcaVeiculo.
	 * 
	 * @param pEntidade
	 *            Entidade onde terá os atributos como parâmetros
	 * @return Long Quantidade de registros
	 */
	public Long listaQtde( GenMarcaVeiculo pEntidade ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros" );
		String sql = "";
		if (pEntidade != null && pEntidade.getDsMarcaVeiculo() != null && pEntidade.getDsMarcaVeiculo().length() > 0) {
			sql += "where upper(obj.dsMarcaVeiculo) like :txt ";
		}
		// The filter must match lista so the count equals the total that paging walks through.
		Query query = getSession().createQuery( "select count(obj.id) from GenMarcaVeiculo obj " + sql );
		if (pEntidade != null && pEntidade.getDsMarcaVeiculo() != null && pEntidade.getDsMarcaVeiculo().length() > 0) {
			query.setString( "txt", "%" + pEntidade.getDsMarcaVeiculo().toUpperCase() + "%" );
		}
		return (Long) query.uniqueResult();
	}

}
