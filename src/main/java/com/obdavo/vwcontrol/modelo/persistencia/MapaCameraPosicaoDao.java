/*
 * Lists the camera positions placed on maps, selected either by the owning map or by the camera,
 * with optional paging. In both methods a null argument drops the where clause and returns every
 * position. Rows come back in no set order.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;
import com.obdavo.vwcontrol.comuns.entidade.MapaCamera;
import com.obdavo.vwcontrol.comuns.entidade.MapaCameraPosicao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class MapaCameraPosicaoDao extends DAO<MapaCameraPosicao> {
	
	private Logger logger = Logger.getLogger(MapaCameraPosicao.class);

	public MapaCameraPosicaoDao(Session session) {
		super(session, MapaCameraPosicao.class);
	}

	@SuppressWarnings("unchecked")
	public List<MapaCameraPosicao> listaPorMapaCamera(MapaCamera pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.mapaCamera = :mapaCamera ";
		}
		Query query = getSession().createQuery("from MapaCameraPosicao obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			query.setParameter("mapaCamera", pEntidade);
		}
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<MapaCameraPosicao> listaPorComCamera(ComCamera pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.comCamera = :comCamera ";
		}
		Query query = getSession().createQuery("from MapaCameraPosicao obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		// The camera entity is bound as a parameter, so Hibernate compares it by its identifier.
		if (pEntidade != null) {
			query.setParameter("comCamera", pEntidade);
		}
		return query.list();
	}	
}
