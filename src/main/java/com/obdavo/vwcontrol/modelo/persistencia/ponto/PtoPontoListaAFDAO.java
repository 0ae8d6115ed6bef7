/*
 * Lists PtoPontoListaAF records through Hibernate on the session given to the constructor,
 * optionally limited to one ptoPontoPessoa.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoListaAF;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PtoPontoListaAFDAO extends DAO<PtoPontoListaAF> {

	public PtoPontoListaAFDAO(Session session) {
		super(session, PtoPontoListaAF.class);
	}

	/**
	 * Rows come ordered by dtHrExecutada. A null entity, or one without a ptoPontoPessoa, returns
	 * all rows, starting at posicao and capped at max only when tds is false.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoPontoListaAF> lista(PtoPontoListaAF pEntidade,
			int posicao, boolean tds, int max) {

		String sql = "";

		if (pEntidade != null && pEntidade.getPtoPontoPessoa() != null) {

			sql += "where obj.ptoPontoPessoa = :ptoPontoPessoa ";
		}

		Query query = getSession().createQuery(
				"from PtoPontoListaAF obj " + sql
						+ "order by obj.dtHrExecutada");

		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			if (pEntidade.getPtoPontoPessoa() != null) {
				query.setEntity("ptoPontoPessoa", pEntidade.getPtoPontoPessoa());
			}
		}

		return query.list();

	}

}
