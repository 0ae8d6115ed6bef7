package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenEstadoCivil;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Queries over GenEstadoCivil, using the session passed to the constructor; lista and listaQtde
 * must keep the same filter so page and total agree.
 */
public class GenEstadoCivilDAO extends DAO<GenEstadoCivil>{
	
	private Logger logger = Logger.getLogger( GenEstadoCivilDAO.class );

	public GenEstadoCivilDAO( Session pSession ) {
		super( pSession, GenEstadoCivil.class );
	}
	
	/**
	 * Método responsável por pesquisar pela entidade parâmetro utilizando a sessão atual e trazendo o número de registros idêntico ao de parâmetro a partir da posição também de parâmetro.
	 * @param pEntidade Que contém na memória o conteúdo de pesquisa.
	 * @param pPosicao De onde os registros serão retornados.
	 * @param pTds Se retorna todos ou aplica a quantidade informada no parâmetro a seguir.
	 * @param pMax A quantidade de registros à se retornar.
	 * @return Uma lista de registros da entidade parâmetro.
	 */
	@SuppressWarnings( "unchecked" )
	public List< GenEstadoCivil > lista( GenEstadoCivil pEntidade, int pPosicao, boolean pTds, int pMax ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		
		String lSql = "";
		
		// A non-null entity with a null description throws here; an empty description means no
		// filter, so all rows come back.
		if ( pEntidade != null && pEntidade.getDsEstadoCivil().length( ) > 0 ) {
			
			// The same :txt is matched against both the full and the short description, so one
			// bound value serves both.
			lSql += "where upper(obj.dsEstadoCivil) like :txt or upper(obj.dsEstadoCivilRdzd) like :txt ";
			
		}
		
		lSql += "order by obj.dsEstadoCivil";
		
		Query lQuery = getSession( ).createQuery( "from GenEstadoCivil obj " + lSql );
		
		lQuery.setFirstResult( pPosicao );
		
		if ( !pTds ) { lQuery.setMaxResults( pMax ); }
		
		// This test must match the one that added the where clause, or :txt is left unbound or
		// bound without being in the query.
		if ( pEntidade != null && pEntidade.getDsEstadoCivil().length( ) > 0 ) {
			
			// Contains-match ignoring case: "sol" becomes "%SOL%" and matches "Solteiro".
			lQuery.setString( "txt", "%" + pEntidade.getDsEstadoCivil( ).toUpperCase( ) + "%" );
		
		}
		
		return lQuery.list( );
	}
	
	
	/**
	 * Método responsável por retornar o número total de registros da pesquisa feita através de uma entidade parâmetro.
	 * @param pEntidade A entidade utilizada para obter os parâmetros do filtro.
	 * @return O número de registros à partir da entidade parâmetro.
	 */
	public Long listaQtde( GenEstadoCivil pEntidade ) {
		
		logger.info( "Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros" );
		
		String lSql = "";
		
		// Same condition as in lista, so the count covers exactly the rows that lista pages
		// through.
		if ( pEntidade != null && pEntidade.getDsEstadoCivil( ).length( ) > 0 ) {
			
			lSql += "where upper(obj.dsEstadoCivil) like :txt or upper(obj.dsEstadoCivilRdzd) like :txt ";
			
		}
		
		Query lQuery = getSession( ).createQuery( "select count(obj.id) from GenEstadoCivil obj " + lSql );
		
		if ( pEntidade != null && pEntidade.getDsEstadoCivil( ).length( ) > 0 ) {
			
			lQuery.setString( "txt", "%" + pEntidade.getDsEstadoCivil( ).toUpperCase( ) + "%" );
		
		}
		
		// count yields a Long, so the cast holds; with no rows it is 0, not null.
		return (Long) lQuery.uniqueResult( );
	}
}
