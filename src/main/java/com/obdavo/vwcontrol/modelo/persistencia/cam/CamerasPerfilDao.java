/*
 * Reads CamerasPerfil rows through the Hibernate session given to the parent DAO. The rows can be
 * unfiltered, limited to one camera, or limited to one recording profile. Each method builds an
 * HQL string, applies the same offset and optional row cap, binds the filter entity when one is
 * given and returns the list.
 */
package com.obdavo.vwcontrol.modelo.persistencia.cam;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamerasPerfil;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de contera todo o acesso a bd da classe {@link CamerasPerfil}
 * 
 */

public class CamerasPerfilDao extends DAO<CamerasPerfil>{
	
	private Logger logger = Logger.getLogger(CamerasPerfil.class);
	
	/**
	 * Construtor
	 * @param session
	 */
	public CamerasPerfilDao(Session session){
		// The parent keeps this session for getSession() and the entity class for its own
		// operations.
		super(session, CamerasPerfil.class);		
	}	
	
	/**
	 * Metodo que devolve uma lista de {@link CamerasPerfil}
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return {@link java.util.List}
	 */
	public List<CamerasPerfil> lista(CamerasPerfil pEntidade, int posicao, boolean tds, int max) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		// sql stays empty, so this query reads every CamerasPerfil row, sliced only by the paging
		// below.
		Query query = this.getSession().createQuery("from CamerasPerfil obj " + sql);
		// posicao is a zero-based offset; max applies only when tds is false. Example: posicao 20,
		// tds false, max 10 returns rows 21 to 30.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		
		return query.list();
	}
	
	public List<CamerasPerfil> listaPorComCamera(ComCamera pEntidade, int posicao, boolean tds, int max) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		// A null camera adds no where clause, so profiles of all cameras are returned.
		if (pEntidade != null) {
			sql += "where obj.comCamera = :comCamera ";
		}
		Query query = this.getSession().createQuery("from CamerasPerfil obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		
		if (pEntidade != null) {
			// Bound under the same null check that added :comCamera; the query fails if these two
			// checks disagree.
			query.setParameter("comCamera", pEntidade);
		}
		return query.list();
	}
	
	public List<CamerasPerfil> listaPorCamPerfilGravacao(CamPerfilGravacao pEntidade, int posicao, boolean tds, int max) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		// A null recording profile drops the filter and returns every CamerasPerfil.
		if (pEntidade != null) {
			sql += "where obj.camPerfilGravacao = :camPerfilGravacao ";
		}
		Query query = this.getSession().createQuery("from CamerasPerfil obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		
		if (pEntidade != null) {
			// Mirrors the check above so the placeholder and its value are both present or both
			// absent.
			query.setParameter("camPerfilGravacao", pEntidade);
		}
		return query.list();
	}
}
