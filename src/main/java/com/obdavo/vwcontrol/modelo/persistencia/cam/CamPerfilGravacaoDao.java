/*
 * Queries CamPerfilGravacao recording profiles with HQL on the DAO base's Session. lista filters
 * by a case-insensitive substring of dsPerfil and by ident, orders by dsPerfil, and pages with
 * posicao and max unless tds is true. listaQtde counts rows for paging.
 */
package com.obdavo.vwcontrol.modelo.persistencia.cam;

import com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class CamPerfilGravacaoDao extends DAO<CamPerfilGravacao> {

	private Logger logger = Logger.getLogger(CamPerfilGravacao.class);
	
	@SuppressWarnings("unchecked")
	public CamPerfilGravacaoDao(Session session) {
		super(session, CamPerfilGravacao.class);
	}

	public List<CamPerfilGravacao> lista(CamPerfilGravacao pEntidade,
			int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
				
		if (pEntidade != null) {
			if (pEntidade.getDsPerfil() != null && pEntidade.getDsPerfil().length() > 0) {
				sql += "upper(obj.dsPerfil) like :txt ";
			}
						
			// Only a positive ident is a filter, so 0 or a negative value is ignored; combined
			// with a name, the text reads where upper(obj.dsPerfil) like :txt  and obj.ident =
			// :ident.
			if (pEntidade.getIdent() > 0) {				
				if(sql.length() > 0)
					sql += " and ";
				
				sql += "obj.ident = :ident ";
			}	
		}
		
		if(sql.length() > 0)
			sql = " where " + sql;
		
		Query query = getSession().createQuery(
				"from CamPerfilGravacao obj " + sql + "order by obj.dsPerfil");
		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			if (pEntidade.getDsPerfil() != null && pEntidade.getDsPerfil().length() > 0) {
				query.setString("txt","%"+ pEntidade.getDsPerfil().toUpperCase()+"%");
			}
			
			if (pEntidade.getIdent() > 0) {
				// The binds repeat the tests used to build the text, so each named parameter is
				// set exactly when it appears.
				query.setLong("ident", pEntidade.getIdent());
			}			
		}

		return query.list();
	}

	public Long listaQtde(CamPerfilGravacao pEntidade) {
		logger
				.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		// Only the dsPerfil filter is applied here, not ident.
		if(pEntidade != null && pEntidade.getDsPerfil() != null && pEntidade.getDsPerfil().length() > 0 ){
			sql += "where upper(obj.dsPerfil) like :txt  ";
		}
		Query query = getSession().createQuery("select count(obj.id) from CamPerfilGravacao obj " + sql);
		if(pEntidade != null && pEntidade.getDsPerfil() != null && pEntidade.getDsPerfil().length() > 0 ){
			query.setString("txt","%"+ pEntidade.getDsPerfil().toUpperCase()+"%");
		}
		return (Long) query.uniqueResult();
	}

}
