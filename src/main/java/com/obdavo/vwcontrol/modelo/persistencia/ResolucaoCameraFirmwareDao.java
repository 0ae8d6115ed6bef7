/*
 * Searches the resolutions of camera firmware by name, firmware and ident, for paged screens and
 * their totals. Conditions are joined into one where clause. Each bind repeats the test that added
 * its clause, so only the parameters named in the query are set. listaPorComCameraFirmware gives
 * the plain unsorted list for one firmware.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.entidade.ResolucaoCameraFirmware;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ResolucaoCameraFirmwareDao extends DAO<ResolucaoCameraFirmware> {
	
	private Logger logger = Logger.getLogger(ResolucaoCameraFirmware.class);

	public ResolucaoCameraFirmwareDao(Session session) {
		super(session, ResolucaoCameraFirmware.class);
	}

	@SuppressWarnings("unchecked")
	public List<ResolucaoCameraFirmware> lista(ResolucaoCameraFirmware pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmResolucao().length() > 0) {
				sql += "where upper(obj.nmResolucao) like :txt ";
			}
			// With name "hd" and firmware ident 3, the clause becomes "where
			// upper(obj.nmResolucao) like :txt  and  comCameraFirmware = :comCameraFirmware ".
			// With no name, the firmware condition opens with "where".
			if (pEntidade.getComCameraFirmware().getIdent() > 0) {
				if (sql.length() == 0) {
					sql += " where ";
				} else {
					sql += " and ";
				}
				sql += " comCameraFirmware = :comCameraFirmware ";
			}
			if (pEntidade.getIdent() > 0) {
				if (sql.length() == 0) {
					sql += " where ";
				} else {
					sql += " and ";
				}
				sql += "obj.ident = :ident ";
			}
		}
		Query query = getSession().createQuery("from ResolucaoCameraFirmware obj " + sql + "order by obj.nmResolucao");
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			if (pEntidade.getNmResolucao().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmResolucao().toUpperCase() + "%");
			}			
			if (pEntidade.getComCameraFirmware().getIdent() > 0) {
				query.setParameter("comCameraFirmware", pEntidade.getComCameraFirmware());
			}
			if (pEntidade.getIdent() > 0) {
				query.setLong("ident", pEntidade.getIdent());
			}
		}
		return query.list();
	}
	
	/**
	 * Counts rows matching the name and firmware conditions, built and bound as in lista, with no
	 * paging.
	 */
	public Long listaQtde(ResolucaoCameraFirmware pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmResolucao().length() > 0) {
				sql += "where upper(obj.nmResolucao) like :txt ";
			}
			if (pEntidade.getComCameraFirmware().getIdent() > 0) {
				if (sql.length() == 0) {
					sql += " where ";
				} else {
					sql += " and ";
				}
				sql += " comCameraFirmware = :comCameraFirmware ";
			}
		}
		Query query = getSession().createQuery("select count(obj.id) from ResolucaoCameraFirmware obj " + sql);
		if (pEntidade != null) {
			if (pEntidade.getNmResolucao().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmResolucao().toUpperCase() + "%");
			}			
			if (pEntidade.getComCameraFirmware().getIdent() > 0) {
				query.setParameter("comCameraFirmware", pEntidade.getComCameraFirmware());
			}
		}
		return (Long) query.uniqueResult();
	}	
	
	@SuppressWarnings("unchecked")
	public List<ResolucaoCameraFirmware> listaPorComCameraFirmware(ComCameraFirmware pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.comCameraFirmware = :comCameraFirmware ";
		}
		Query query = getSession().createQuery("from ResolucaoCameraFirmware obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);
		if (pEntidade != null) {
			query.setParameter("comCameraFirmware", pEntidade);
		}
		return query.list();
	}	
}
