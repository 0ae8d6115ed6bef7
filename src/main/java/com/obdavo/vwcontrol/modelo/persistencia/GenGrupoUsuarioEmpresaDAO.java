/*
 * Reads the links between a user group and companies with HQL on the Hibernate session given to
 * the constructor. Both queries build the same filter: with a group given, only that group's
 * active links (flAtivo 'S'); with a null group, no filter at all. One query returns the linked
 * companies sorted by corporate name, the other the link rows themselves. Both skip posicao rows
 * and, unless tds is true, return at most max rows.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuarioEmpresa;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenGrupoUsuarioEmpresaDAO extends DAO<GenGrupoUsuarioEmpresa> {
	private Logger logger = Logger.getLogger( GenGrupoUsuarioEmpresaDAO.class );

	public GenGrupoUsuarioEmpresaDAO( Session session ) {
		super( session, GenGrupoUsuario.class );
	}

	/**
	 * Lista as empresas que o grupo tem acesso.
	 */
	public List<GenEmpresa> listaEmpresasDoGrupo( GenGrupoUsuario pEntidade, int posicao, boolean tds, int max ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		String sql = "";
		if (pEntidade != null) {
			// sql starts empty, so the first condition gets "where " and the second gets "and ".
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.flAtivo = 'S' ";
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genGrupoUsuario = :genGrupoUsuario ";
		}
		// Selects the company side of each link, so the caller gets GenEmpresa objects rather than
		// the link rows.
		Query query = getSession().createQuery( "select obj.genEmpresa from GenGrupoUsuarioEmpresa obj " + sql + "order by obj.genEmpresa.dsRazaoSocial " );
		query.setFirstResult( posicao );
		if (!tds)
			query.setMaxResults( max );
		if (pEntidade != null) {
			// The named parameter is bound only when the clause that uses it was added; binding it
			// with a null group would name a parameter the query does not have.
			query.setParameter( "genGrupoUsuario", pEntidade );
		}
		return query.list();
	}

	/**
	 * Lista os vínculos ativos entre o grupo e as empresas.
	 */
	public List<GenGrupoUsuarioEmpresa> listaGrupoUsuarioEmpresaDoGrupo( GenGrupoUsuario pEntidade, int posicao, boolean tds, int max ) {
		logger.info( "Pesquisa por dados do Modelo(Entidade)" );
		String sql = "";
		if (pEntidade != null) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.flAtivo like 'S' ";
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genGrupoUsuario = :genGrupoUsuario ";
		}
		// The same filter as above, but this query returns the link entities and sets no sort
		// order.
		Query query = getSession().createQuery( "from GenGrupoUsuarioEmpresa obj " + sql );
		query.setFirstResult( posicao );
		if (!tds)
			query.setMaxResults( max );
		if (pEntidade != null) {
			query.setParameter( "genGrupoUsuario", pEntidade );
		}
		return query.list();
	}

}
