/*
 * Reads user groups through Hibernate HQL. It offers a lookup by identifier, a filtered listing
 * sorted by description that can be paged, and a count that reuses the listing's filter so callers
 * can page through results. The filter matches a case-insensitive substring of either
 * dsGrupoUsuario or dsGrupoUsuarioRdzd.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenGrupoUsuarioDAO extends DAO< GenGrupoUsuario >{
	
	private Logger logger = Logger.getLogger( GenGrupoUsuarioDAO.class );

	public GenGrupoUsuarioDAO( Session pSession ) {
		super( pSession, GenGrupoUsuario.class );
	}
	
	/**
	 * Método responsável por obter um grupo de usuários através de uma identificação.
	 * @param pId Número de identificação do Grupo de usuários.
	 * @return Um grupo de usuários em memória.
	 */
	public GenGrupoUsuario obtemGenGrupoUsuarioPorId( long pId ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		
		// uniqueResult gives null when no group has this ident and throws if more than one does.
		Query lQuery = getSession( ).createQuery( "from GenGrupoUsuario obj where obj.ident = :id" );
		lQuery.setParameter( "id", pId );
		
		return (GenGrupoUsuario) lQuery.uniqueResult( );
	}
	
	@SuppressWarnings("unchecked")
	public List< GenGrupoUsuario > lista( GenGrupoUsuario pEntidade, int pPosicao, boolean pTds, int pMax, boolean pClasseCompleta ){
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		
		String lSql = "";
		
		// A passed entity must have a non-null description, since its length is read; an empty
		// description lists every group. The single :txt parameter serves both sides of the or.
		if ( pEntidade != null && pEntidade.getDsGrupoUsuario().length( ) > 0 ) {
			
			lSql += "where upper(obj.dsGrupoUsuario) like :txt or upper(obj.dsGrupoUsuarioRdzd) like :txt ";
			
		}
		
		Query lQuery = null;
		
		if ( pClasseCompleta ) {
			
			lQuery = getSession( ).createQuery( "from GenGrupoUsuario obj " + lSql + "order by obj.dsGrupoUsuario" );
			
		} else {
			
			// With pClasseCompleta false, only ident and both descriptions are loaded through the
			// three-argument constructor.
			lQuery = getSession( ).createQuery( "select new GenGrupoUsuario( obj.ident, obj.dsGrupoUsuario, obj.dsGrupoUsuarioRdzd ) " +
					"from GenGrupoUsuario obj " + lSql + "order by obj.dsGrupoUsuario" );
			
		}
		
		// pTds true keeps the pPosicao offset but removes the pMax row limit.
		lQuery.setFirstResult( pPosicao );
		
		if ( !pTds ) { lQuery.setMaxResults( pMax ); }
		
		if ( pEntidade != null && pEntidade.getDsGrupoUsuario( ).length( ) > 0  ) {
			
			lQuery.setString( "txt", "%" + pEntidade.getDsGrupoUsuario( ).toUpperCase( ) + "%" );
		
		}
		
		return lQuery.list( );
	}
	
	public Long listaQtde( GenGrupoUsuario pEntidade ){
	
		logger.info( "Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros" );
		
		String lSql = "";
		
		if ( pEntidade != null && pEntidade.getDsGrupoUsuario().length( ) > 0 ) {
			
			lSql += "where upper(obj.dsGrupoUsuario) like :txt or upper(obj.dsGrupoUsuarioRdzd) like :txt ";
			
		}
		
		// Uses the same filter as lista without ordering or paging, so the total covers every
		// matching group.
		Query lQuery = getSession( ).createQuery( "select count(obj.id) from GenGrupoUsuario obj " + lSql );
		
		if ( pEntidade != null && pEntidade.getDsGrupoUsuario( ).length( ) > 0 ) {
			
			lQuery.setString( "txt", "%" + pEntidade.getDsGrupoUsuario( ).toUpperCase( ) + "%" );
		
		}
		
		return (Long) lQuery.uniqueResult( );
	}
}
