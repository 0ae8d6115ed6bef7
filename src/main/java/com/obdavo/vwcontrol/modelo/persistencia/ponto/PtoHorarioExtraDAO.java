/*
 * Pages through extra-hour entries ordered by ident, restricted to one work schedule when the
 * filter entity carries one.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de persistencia para os horários extras
 */
public class PtoHorarioExtraDAO extends DAO<PtoHorarioExtra>{

	public PtoHorarioExtraDAO(Session session) {
		super(session, PtoHorarioExtra.class);
	}
	
	/**
	 * Lista horarios extras
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<PtoHorarioExtra> lista(PtoHorarioExtra pEntidade, int posicao, boolean tds, int max) {
		String sql = "";
		// The schedule is matched as an entity, so its identifier decides the match; a null filter
		// or schedule lists every entry.
		if(pEntidade != null && pEntidade.getPtoHorario() != null) {
			sql += "where obj.ptoHorario = :ptoHorario ";
		}
		Query query = getSession().createQuery("from PtoHorarioExtra obj " +
												sql +
												"order by obj.ident");
		// posicao rows are skipped; when tds is false, at most max rows are returned.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if(pEntidade != null && pEntidade.getPtoHorario() != null) {
			query.setEntity("ptoHorario", pEntidade.getPtoHorario());
		}
		return query.list();
	}

}
