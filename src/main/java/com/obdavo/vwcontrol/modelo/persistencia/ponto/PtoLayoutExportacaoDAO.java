/*
 * Pages through export-layout records (PtoLayoutExportacao) using the DAO base class's Hibernate
 * session, with an optional filter on the description.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLayoutExportacao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoLayoutExportacaoDAO extends DAO<PtoLayoutExportacao> {

	private Logger logger = Logger.getLogger(PtoEscalaDAO.class);

	public PtoLayoutExportacaoDAO(Session session) {
		super(session, PtoLayoutExportacao.class);
	}

	public List<PtoLayoutExportacao> lista(PtoLayoutExportacao pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getDsLayoutExportacao() != null && pEntidade.getDsLayoutExportacao().length() > 0) {
				// A substring match on the description as it was typed. No upper-casing is applied
				// on either side.
				sql += "where obj.dsLayoutExportacao like :dsLayout ";
			}
		}
		Query query = getSession().createQuery("from PtoLayoutExportacao obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getDsLayoutExportacao() != null && pEntidade.getDsLayoutExportacao().length() > 0) {
				query.setString("dsLayout", "%" + pEntidade.getDsLayoutExportacao() + "%");
			}
		}
		// The query has no order by, so the row order behind each page is whatever the database
		// returns. When tds is true, the max limit is lifted.
		query.setFirstResult(posicao);
		if (!tds)
			query.setMaxResults(max);
		return query.list();
	}

}
