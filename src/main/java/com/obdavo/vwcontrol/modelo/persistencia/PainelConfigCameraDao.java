/*
 * Lists panel camera configuration rows, selected by panel or by camera, for paged views. Each
 * method adds its where clause and its parameter under the same null test. A null argument returns
 * all rows, and the query never names an unbound parameter.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;
import com.obdavo.vwcontrol.comuns.entidade.PainelComCamera;
import com.obdavo.vwcontrol.comuns.entidade.PainelConfigCamera;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PainelConfigCameraDao extends DAO<PainelConfigCamera> {
	
	private Logger logger = Logger.getLogger(PainelConfigCamera.class);

	public PainelConfigCameraDao(Session session) {
		super(session, PainelConfigCamera.class);
	}

	@SuppressWarnings("unchecked")
	public List<PainelConfigCamera> listaPorPainelComCamera(PainelComCamera pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.painelComCamera = :painelComCamera ";
		}
		Query query = getSession().createQuery("from PainelConfigCamera obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			query.setParameter("painelComCamera", pEntidade);
		}
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<PainelConfigCamera> listaPorComCamera(ComCamera pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.comCamera = :comCamera ";
		}
		Query query = getSession().createQuery("from PainelConfigCamera obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			query.setParameter("comCamera", pEntidade);
		}
		return query.list();
	}	
}
