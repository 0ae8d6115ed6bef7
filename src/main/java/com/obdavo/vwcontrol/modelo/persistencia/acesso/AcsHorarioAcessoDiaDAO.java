/*
 * Lists AcsHorarioAcessoDia rows whose time window contains a given time of day, optionally
 * limited to a weekday and to schedules with a given flPonto. The where clause and the parameter
 * bindings are built in two passes over the same null checks, so each named parameter is bound
 * exactly when the clause using it was appended.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO para Horario de acesso por dia
 * 
 */
public class AcsHorarioAcessoDiaDAO extends DAO<AcsHorarioAcessoDia> {

	/**
	 * Logger
	 */
	private Logger logger = Logger.getLogger(AcsHorarioAcessoDia.class);

	/**
	 * Construtor padrÃƒo
	 * 
	 * @param session
	 *            - SessÃ£o Hibernate
	 */
	public AcsHorarioAcessoDiaDAO(Session session) {
		super(session, AcsHorarioAcessoDia.class);
	}

	@SuppressWarnings("unchecked")
	public List<AcsHorarioAcessoDia> lista(AcsHorarioAcessoDia pEntidade,
			final int posicao, boolean tds, final int max) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sqlWhere = "";
		String sqlFrom = "from AcsHorarioAcessoDia obj ";

		// Aplica os filtros.
		if (pEntidade != null) {

			if (pEntidade.getHrInicio() != null) {
				sqlWhere += (sqlWhere.length() == 0) ? "where " : "and ";
				// Handles windows that cross midnight. When hrInicio >= hrFim, e.g. 22:00 to
				// 06:00, a time matches if it is at or after 22:00 or at or before 06:00, so 23:00
				// and 03:00 both match. Otherwise, e.g. 08:00 to 18:00, the time must fall between
				// the two, so 12:00 matches.
				sqlWhere += "( ((obj.hrInicio >= obj.hrFim and (:hrInicio >= obj.hrInicio or :hrInicio <= obj.hrFim )) or (obj.hrInicio <= :hrInicio and :hrInicio <= obj.hrFim ))  ) ";
			}

			if (pEntidade.getNrDiaSemana() != null) {
				sqlWhere += (sqlWhere.length() == 0) ? "where " : "and ";
				sqlWhere += "obj.nrDiaSemana = :nrDiaSemana ";
			}

			if (pEntidade.getAcsHorarioAcesso() != null && pEntidade.getAcsHorarioAcesso().getFlPonto() != null) {
				sqlWhere += (sqlWhere.length() == 0) ? "where " : "and ";
				// The join introduces the horario alias that the flPonto condition refers to.
				sqlFrom += " inner join obj.acsHorarioAcesso horario ";
				sqlWhere += "horario.flPonto = :flPonto";
			}
		}

		Query query = getSession().createQuery(
				"select obj " + sqlFrom + sqlWhere);

		// Paginacao.
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}

		// Injeta os parametros.
		if (pEntidade != null) {

			if (pEntidade.getHrInicio() != null) {
				// Only hours, minutes and seconds are copied from the filter onto a Date built
				// from VwControlUtils.getTimezoneJava(). setTime then binds it as a time value for
				// comparison with hrInicio and hrFim.
				Date hrInicio = new Date(VwControlUtils.getTimezoneJava());
				hrInicio.setHours(pEntidade.getHrInicio().getHours());
				hrInicio.setMinutes(pEntidade.getHrInicio().getMinutes());
				hrInicio.setSeconds(pEntidade.getHrInicio().getSeconds());
				query.setTime("hrInicio", hrInicio);

			}

			if (pEntidade.getNrDiaSemana() != null)
				query.setInteger("nrDiaSemana", pEntidade.getNrDiaSemana());
			
			if (pEntidade.getAcsHorarioAcesso() != null && pEntidade.getAcsHorarioAcesso().getFlPonto() != null) {
				query.setParameter("flPonto", pEntidade.getAcsHorarioAcesso().getFlPonto());
			}
		}

		return (List<AcsHorarioAcessoDia>) query.list();
	}
}
