/*
 * Queries ComCameraMarca records through the Hibernate session held by the DAO base class. lista
 * builds an HQL filter from the non-empty fields of a sample entity and returns one page ordered
 * by nmMarca. listaQtde counts matches for the name text alone, so a caller can size its pages.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComCameraMarca;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComCameraMarcaDao extends DAO<ComCameraMarca> {

	private Logger logger = Logger.getLogger(ComCameraMarca.class);

	public ComCameraMarcaDao(Session sessao) {
		super(sessao, ComCameraMarca.class);
	}
	
	@SuppressWarnings("unchecked")
	public List<ComCameraMarca> lista(ComCameraMarca pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// A clause is added only for a field that is set, and the where/and choice depends on
		// whether an earlier clause exists; name "ab" with ident 5 gives "where upper(obj.nmMarca)
		// like :txt and obj.ident = :ident".
		String sql = "";
		if(pEntidade != null){
			if(pEntidade.getNmMarca() != null && pEntidade.getNmMarca().length()>0){
				sql += "where upper(obj.nmMarca) like :txt ";
			}
			if(pEntidade.getIdent()>0){
				if(sql.length()>0){
					sql += " and ";
				}else{
					sql += "where ";
				}
				sql += "obj.ident = :ident ";
			}
		}
		Query query = getSession().createQuery("from ComCameraMarca obj " + sql + "order by obj.nmMarca");
		// posicao is the zero-based row offset: with tds false, posicao 20 and max 10 return rows
		// 21 to 30, and with tds true every row from the offset is returned.
		query.setFirstResult(posicao);
		if (tds == false) {
			query.setMaxResults(max);
		}
		if(pEntidade != null){
			if(pEntidade.getNmMarca() != null && pEntidade.getNmMarca().length()>0){
				query.setString("txt","%"+pEntidade.getNmMarca().toUpperCase()+"%");
			}
			if(pEntidade.getIdent()>0){
				query.setLong("ident", pEntidade.getIdent());
			}
		}
		return query.list();
	}

	public Long listaQtde(ComCameraMarca pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";
		if(pEntidade != null){
			if(pEntidade.getNmMarca().length()>0){
				sql += "where upper(obj.nmMarca) like :txt  ";
			}
		}
		Query query = getSession().createQuery("select count(obj.id) from ComCameraMarca obj " + sql); 
		if(pEntidade != null){
			if(pEntidade.getNmMarca().length()>0){
				query.setString("txt", "%"+pEntidade.getNmMarca().toUpperCase()+"%");
			}
		}
		return (Long) query.uniqueResult();
	}
}
