package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenEstado;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Queries over GenEstado, filtered by name or state abbreviation through one text value.
 */
public class GenEstadoDAO extends DAO<GenEstado>{
	
	private Logger logger = Logger.getLogger( GenEstadoDAO.class );

	public GenEstadoDAO( Session pSession ) {
		super( pSession, GenEstado.class );
	}
	
	/**
	 * Método responsável por pesquisar pela entidade parâmetro utilizando a sessão atual e trazendo o número de registros idêntico ao de parâmetro a partir 
	 * da posição também de parâmetro.
	 * @param pEntidade Que contém na memória o conteúdo de pesquisa.
	 * @param pPosicao De onde os registros serão retornados.
	 * @param pTds Se retorna todos ou aplica a quantidade informada no parâmetro a seguir.
	 * @param pMax A quantidade de registros à se retornar.
	 * @return Uma lista de registros da entidade parâmetro.
	 */
	@SuppressWarnings( "unchecked" )
	public List< GenEstado > lista( GenEstado pEntidade, int pPosicao, boolean pTds, int pMax ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		
		String lSql = "";
		
		// A null name on a non-null entity throws; an empty name returns every state.
		if ( pEntidade != null && pEntidade.getNmEstado().length( ) > 0 ) {
			
			// The same text is tried against name and abbreviation, so "SP" finds by abbreviation
			// and "Paulo" by name.
			lSql += "where upper(obj.nmEstado) like :txt or upper(obj.ufEstado) like :txt ";
			
		}
		
		lSql += "order by obj.nmEstado";
		
		Query lQuery = getSession( ).createQuery( "from GenEstado obj " + lSql );
		
		// pPosicao is a zero-based offset; with pTds true the max is ignored and every row from
		// that offset is returned.
		lQuery.setFirstResult( pPosicao );
		
		if ( !pTds ) { lQuery.setMaxResults( pMax ); }
		
		// Kept equal to the where condition so :txt is bound exactly when it appears.
		if ( pEntidade != null && pEntidade.getNmEstado().length( ) > 0 ) {
			
			lQuery.setString( "txt", "%" + pEntidade.getNmEstado( ).toUpperCase( ) + "%" );
		
		}
		
		return lQuery.list( );
	}
	
	
	/**
	 * Método responsável por retornar o número total de registros da pesquisa feita através de uma entidade parâmetro.
	 * @param pEntidade A entidade utilizada para obter os parâmetros do filtro.
	 * @return O número de registros à partir da entidade parâmetro.
	 */
	public Long listaQtde( GenEstado pEntidade ) {
		
		logger.info( "Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros" );
		
		String lSql = "";
		
		// Must stay in step with lista's filter so the total matches the paged list.
		if ( pEntidade != null && pEntidade.getNmEstado().length( ) > 0 ) {
			
			lSql += "where upper(obj.nmEstado) like :txt or upper(obj.ufEstado) like :txt ";
			
		}
		
		Query lQuery = getSession( ).createQuery( "select count(obj.id) from GenEstado obj " + lSql );
		
		if ( pEntidade != null && pEntidade.getNmEstado( ).length( ) > 0 ) {
			
			lQuery.setString( "txt", "%" + pEntidade.getNmEstado( ).toUpperCase( ) + "%" );
		
		}
		
		return (Long) lQuery.uniqueResult( );
	}
}
