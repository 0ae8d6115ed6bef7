/*
 * Queries CamGravacao recordings with HQL on the DAO base's Session. lista and listaQtde share a
 * case-insensitive substring match on nmArquivo, so the count fits the pages. The listaPor methods
 * select by recording profile or by camera, and listaPorPeriodo combines name, camera and a
 * start-time range. Each list is ordered by nmArquivo, and all but listaPorPeriodo page with
 * posicao and max unless tds is true.
 */
package com.obdavo.vwcontrol.modelo.persistencia.cam;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamGravacao;
import com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class CamGravacaoDao extends DAO<CamGravacao> {

	private Logger logger = Logger.getLogger(CamGravacao.class);
	
	@SuppressWarnings("unchecked")
	public CamGravacaoDao(Session session) {
		super(session, CamGravacao.class);
	}

	public List<CamGravacao> lista(CamGravacao pEntidade,
			int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		// A null or empty name adds no filter; the clause and the later bind use the same test, so
		// :txt is bound exactly when it appears.
		if (pEntidade != null && pEntidade.getNmArquivo() != null && pEntidade.getNmArquivo().length() > 0) {
			sql += "where upper(obj.nmArquivo) like :txt ";
		}
		Query query = getSession().createQuery(
				"from CamGravacao obj " + sql + "order by obj.nmArquivo");
		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null && pEntidade.getNmArquivo() != null && pEntidade.getNmArquivo().length() > 0) {
			// The name is upper-cased and wrapped in %, matching anywhere in upper(obj.nmArquivo):
			// "cam" becomes %CAM% and matches "rec_Cam01".
			query.setString("txt","%"+ pEntidade.getNmArquivo().toUpperCase()+"%");
		}

		return query.list();
	}

	public Long listaQtde(CamGravacao pEntidade) {
		logger
				.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if(pEntidade != null && pEntidade.getNmArquivo() != null && pEntidade.getNmArquivo().length() > 0 ){
			sql += "where upper(obj.nmArquivo) like :txt  ";
		}
		// Same name filter as lista, without paging or order, so a caller can size its pages.
		Query query = getSession().createQuery("select count(obj.id) from CamGravacao obj " + sql);
		if(pEntidade != null && pEntidade.getNmArquivo() != null && pEntidade.getNmArquivo().length() > 0 ){
			query.setString("txt","%"+ pEntidade.getNmArquivo().toUpperCase()+"%");
		}
		return (Long) query.uniqueResult();
	}


	public List<CamGravacao> listaPorCamPerfilGravacao(
			CamPerfilGravacao pEntidade,
			int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		
		if (pEntidade != null) {
			// A null profile drops the filter and returns recordings of every profile in the page.
			sql += "where obj.camPerfilGravacao = :camPerfilGravacao ";
		}
		Query query = getSession().createQuery(
				"from CamGravacao obj " + sql + "order by obj.nmArquivo");
		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			query.setParameter("camPerfilGravacao", pEntidade);
		}
		
		return query.list();
	}	
	
	public List<CamGravacao> listaPorComCamera(
			ComCamera pEntidade,
			int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		
		if (pEntidade != null) {
			// As with the profile, a null camera drops the filter.
			sql += "where obj.comCamera = :comCamera ";
		}
		Query query = getSession().createQuery(
				"from CamGravacao obj " + sql + "order by obj.nmArquivo");
		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			query.setParameter("comCamera", pEntidade);
		}
		
		return query.list();
	}	

	
	public List<CamGravacao> listaPorPeriodo(CamGravacao pEntidade)
	{
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		
		// Clauses are joined with and only after a first one exists, and where is prepended
		// afterwards; with a name and a camera the text becomes where upper(obj.nmArquivo) like
		// :txt  and obj.comCamera = :comCamera.
		if(pEntidade != null)
		{
			if(pEntidade.getNmArquivo() != null && pEntidade.getNmArquivo().length() > 0)
				sql += "upper(obj.nmArquivo) like :txt ";
			
			if(pEntidade.getComCamera() != null)
				{
					if(sql.length() > 0)
						sql += " and ";
					
					sql += "obj.comCamera = :comCamera ";
				}
			
			// The date range applies only when both start and end are set; one bound alone adds
			// nothing.
			if(pEntidade.getDtInicioGravacao() != null && pEntidade.getDtFimGravacao() != null)
			{
				if(sql.length() > 0)
					sql += " and ";
				
				sql += " (obj.dtInicioGravacao between :dataInicio and :dataFim) ";
			}
						
		}
		
		if(sql.length() > 0)
			sql = " where " + sql;
		
		Query query = getSession().createQuery("from CamGravacao obj " + sql + "order by obj.nmArquivo");
		
		if(pEntidade != null)
		{
			if(pEntidade.getNmArquivo() != null && pEntidade.getNmArquivo().length() > 0)
				query.setString("txt","%"+ pEntidade.getNmArquivo().toUpperCase()+"%");
			
			if(pEntidade.getComCamera() != null)
				query.setParameter("comCamera", pEntidade.getComCamera());
			
			if(pEntidade.getDtInicioGravacao() != null && pEntidade.getDtFimGravacao() != null)
			{
				query.setParameter("dataInicio", pEntidade.getDtInicioGravacao());
				// Inclui o dia final inteiro no periodo
				Date dtFim = pEntidade.getDtFimGravacao();
				// An end day given at 00:00:00 becomes 23:59:59 of that day, so between, which
				// includes both ends, also takes a recording that starts at 18:00 on it.
				dtFim.setHours(23);
				dtFim.setMinutes(59);
				dtFim.setSeconds(59);
				query.setParameter("dataFim", dtFim);
			}
							
		}
		// No paging here: every matching row is returned.
		return query.list();
	}
}
