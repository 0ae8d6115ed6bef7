/*
 * Queries ComCameraModelo records through the DAO base class session. lista filters by name
 * fragment and ident, listaPorMarca returns the models linked to one brand, and listaQtde counts
 * by name text. Both list methods order by nmModelo and page with an offset plus an optional row
 * cap, so the same posicao/max pair gives consistent pages across calls.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComCameraMarca;
import com.obdavo.vwcontrol.comuns.entidade.ComCameraModelo;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComCameraModeloDao extends DAO<ComCameraModelo> {

	private Logger logger = Logger.getLogger(ComCameraModelo.class);

	public ComCameraModeloDao(Session sessao) {
		super(sessao, ComCameraModelo.class);
	}
	
	@SuppressWarnings("unchecked")
	public List<ComCameraModelo> lista(ComCameraModelo pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// Parameters are bound below under the same conditions that added their clauses here, so
		// the two blocks must stay in step or Hibernate rejects the query for a missing or unknown
		// named parameter.
		String sql = "";
		if(pEntidade != null){
			if(pEntidade.getNmModelo() != null && pEntidade.getNmModelo().length()>0){
				sql += "where upper(obj.nmModelo) like :txt ";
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
		Query query = getSession().createQuery("from ComCameraModelo obj " + sql + "order by obj.nmModelo");
		query.setFirstResult(posicao);
		if (tds == false) {
			query.setMaxResults(max);
		}
		if(pEntidade != null){
			if(pEntidade.getNmModelo() != null && pEntidade.getNmModelo().length()>0){
				// The text is upper-cased and wrapped in %, matching the upper() in the clause, so
				// "cam" finds a model named "Camera X" regardless of case or position.
				query.setString("txt","%"+pEntidade.getNmModelo().toUpperCase()+"%");
			}
			if(pEntidade.getIdent()>0){
				query.setLong("ident", pEntidade.getIdent());
			}
		}
		return query.list();
	}

	@SuppressWarnings("unchecked")
	public List<ComCameraModelo> listaPorMarca(ComCameraMarca pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		// A null brand leaves the query unfiltered and returns the models of every brand; a given
		// brand is compared as an entity, so models are matched by their association to it.
		if(pEntidade != null){
			//Monta Where
			sql += "where obj.comCameraMarca = :comCameraMarca ";
		}
		Query query = getSession().createQuery("from ComCameraModelo obj " + sql + "order by obj.nmModelo");
		query.setFirstResult(posicao);
		if (tds == false) {
			query.setMaxResults(max);
		}
		if(pEntidade != null){
			query.setParameter("comCameraMarca", pEntidade);
		}
		return query.list();
	}
	
	public Long listaQtde(ComCameraModelo pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";
		if(pEntidade != null){
			if(pEntidade.getNmModelo().length()>0){
				sql += "where upper(obj.nmModelo) like :txt  ";
			}
		}
		Query query = getSession().createQuery("select count(obj.id) from ComCameraModelo obj " + sql); 
		if(pEntidade != null){
			if(pEntidade.getNmModelo().length()>0){
				query.setString("txt", "%"+pEntidade.getNmModelo().toUpperCase()+"%");
			}
		}
		return (Long) query.uniqueResult();
	}
}
