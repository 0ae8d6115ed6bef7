package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenFuncionalidade;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Queries over GenFuncionalidade, filtered by system type and active flag.
 */
public class GenFuncionalidadeDAO extends DAO<GenFuncionalidade>{
	
	private Logger logger = Logger.getLogger( GenFuncionalidadeDAO.class );

	public GenFuncionalidadeDAO( Session pSession ) {
		super( pSession, GenFuncionalidade.class );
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
	public List< GenFuncionalidade > lista( GenFuncionalidade pEntidade, int pPosicao, boolean pTds, int pMax ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		
		String lSql = "";
		
		if ( pEntidade != null ) {
			
			// Each type also sees the entries marked T; C additionally sees the A entries.
			if ( pEntidade.getTpSistema() != null ) {
				
				switch( pEntidade.getTpSistema() ) {
					
					case A : lSql +=
						"where (obj.tpSistema like 'A' or obj.tpSistema like 'T') ";
						break;
						
					case C : lSql +=
						"where (obj.tpSistema like 'A' or obj.tpSistema like 'T' or obj.tpSistema like 'C')";
						break;
						
					case P : lSql +=
						"where (obj.tpSistema like 'P' or obj.tpSistema like 'T') ";
						break;
						
					case T : lSql +=
						"where obj.tpSistema like 'T' ";
						break;
				}
							
			}
			
			// Without a type filter the active flag opens the where; otherwise it is joined with
			// and.
			if ( pEntidade.getFlAtivo() != null && lSql.length() == 0 ) {
				
				lSql += "where obj.flAtivo = :flAtivo ";
			
			} else if ( pEntidade.getFlAtivo() != null ) {
				
				lSql += "and obj.flAtivo = :flAtivo ";
				
			}
				
		}
		
		Query lQuery = getSession( ).createQuery( "from GenFuncionalidade obj " + lSql + "order by obj.dsFuncionalidade" );
		
		lQuery.setFirstResult( pPosicao );
		
		if ( !pTds ) { lQuery.setMaxResults( pMax ); }
		
		// Bound under the same condition that added :flAtivo to the query.
		if ( pEntidade != null && pEntidade.getFlAtivo() != null ) {
			
			lQuery.setParameter( "flAtivo", pEntidade.getFlAtivo() );
		
		}
		
		return lQuery.list( );
	}
	
}
