/*
 * Runs HQL queries over CamFirmwareIntegracao rows on the Session from the DAO base.
 * listaPorComCameraFirmware selects by firmware only, lista selects by firmware and integration
 * type, and listaQtde counts with lista's filter so a caller can size pages. The listing methods
 * page with posicao and max unless tds is true.
 */
package com.obdavo.vwcontrol.modelo.persistencia.cam;

import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamFirmwareIntegracao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class CamFirmwareIntegracaoDao extends DAO<CamFirmwareIntegracao> {

	private Logger logger = Logger.getLogger(CamFirmwareIntegracao.class);

	@SuppressWarnings("unchecked")
	public CamFirmwareIntegracaoDao(Session session) {
		super(session, CamFirmwareIntegracao.class);
	}

	public List<CamFirmwareIntegracao> listaPorComCameraFirmware(
			ComCameraFirmware pEntidade,
			int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		
		if (pEntidade != null) {
			// A null pEntidade leaves the query unfiltered, so the page holds rows of every
			// firmware.
			sql += "where obj.comCameraFirmware = :comCameraFirmware ";
		}
		Query query = getSession().createQuery(
				"from CamFirmwareIntegracao obj " + sql);
		// posicao is the zero-based index of the first row; max applies only when tds is false, so
		// tds true returns everything from posicao on.
		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			query.setParameter("comCameraFirmware", pEntidade);
		}
		
		return query.list();
	}	
	
	public List<CamFirmwareIntegracao> lista(CamFirmwareIntegracao pEntidade,
			int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		
		if (pEntidade != null) {
			sql += "where obj.comCameraFirmware = :comCameraFirmware and tpCamIntegracao = :tpCamIntegracao";
		}
		Query query = getSession().createQuery(
				"from CamFirmwareIntegracao obj " + sql);
		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			query.setParameter("comCameraFirmware", pEntidade.getComCameraFirmware());
			// The type is bound as the string form of its value, so a non-null pEntidade must
			// carry a non-null type; the firmware is bound as an entity.
			query.setString("tpCamIntegracao", 
					pEntidade.getTpCamIntegracao().toString());
		}
		return query.list();
	}

	public Long listaQtde(CamFirmwareIntegracao pEntidade) {
		logger
				.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		// A non-null pEntidade applies the same filter as lista.
		if (pEntidade != null) {
			sql += "where obj.comCameraFirmware = :comCameraFirmware and tpCamIntegracao = :tpCamIntegracao";
		}
		Query query = getSession().createQuery(
				"select count(obj.id) from CamFirmwareIntegracao obj " + sql);
		if (pEntidade != null) {
			query.setParameter("comCameraFirmware", pEntidade.getComCameraFirmware());
			query.setString("tpCamIntegracao", 
					pEntidade.getTpCamIntegracao().toString());
		}
		// An HQL count comes back as a Long, and uniqueResult gives that single row.
		return (Long) query.uniqueResult();
	}


}
