/*
 * Finds the places of work, and their access rules, that apply to access levels. One method lists
 * places of work not yet linked to a given level. Two methods return the AcsNivelAcessoLocal
 * entries a person may use at a place of work at a given moment, reaching levels either through
 * AcsNivelPessoa or through enrollment in an active class. The moment is turned into a weekday
 * number (Monday 0 to Sunday 6, 7 for a holiday) and a time of day, which are matched against
 * schedule day rows.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpAcessoLocal;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Property;

public class AcsNivelAcessoLocalDAO extends DAO<AcsNivelAcessoLocal> {

	private Logger logger = Logger.getLogger(AcsNivelAcessoDAO.class);

	public AcsNivelAcessoLocalDAO(Session session) {
		super(session, AcsNivelAcessoLocal.class);
	}

	/**
	 * Uses a subquery of the place-of-work idents already linked to the level and excludes them. A
	 * null level, or one with ident 0, returns every place of work.
	 */
	public List<GenLocalTrabalho> listaSemNivelAcessoLocal(AcsNivelAcesso pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		Criteria criteria = this.getSession().createCriteria(GenLocalTrabalho.class);

		if (pEntidade != null && pEntidade.getIdent() != 0) {
			DetachedCriteria subconsulta = DetachedCriteria.forClass(AcsNivelAcessoLocal.class);
			subconsulta.setProjection(Property.forName("genLocalTrabalho.ident"));
			subconsulta.add(Property.forName("acsNivelAcesso.ident").eq(pEntidade.getIdent()));

			criteria.add(Property.forName("ident").notIn(subconsulta));
		}

		return criteria.list();
	}

	public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsPessoa(AcsPessoa pessoa,
			GenLocalTrabalho localTrabalho, boolean flFeriado, Date dtAcesso) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// 7 is the nrDiaSemana value used for holidays. It also stays 7 when there is no date, but
		// then no day filter is added.
		int diaHoje = 7;

		if (dtAcesso != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(dtAcesso.getTime());

			if (!flFeriado) {
				// Calendar numbers Sunday as 1 and Monday as 2, so subtracting 2 gives Monday 0 …
				// Saturday 5. Sunday gives -1, which is mapped to 6.
				diaHoje = (calendar.get(Calendar.DAY_OF_WEEK) - 2) == -1 ? 6 : (calendar.get(Calendar.DAY_OF_WEEK) - 2);
			}
		}

		String sql = "select distinct local from AcsNivelAcessoLocal local "
				+ "left join local.acsHorarioAcesso horario left join horario.acsHorarioAcessoDias dia "
				+ "where local.acsNivelAcesso in (select np.acsNivelAcesso from AcsNivelPessoa np where np.acsPessoa.ident = :pessoaId) "
				+ "and local.genLocalTrabalho.ident = :localId ";

		if (dtAcesso != null) {
			// A rule matches if the local is of type L, which passes without a schedule check, or
			// if a day row for today contains the time. Windows with hrInicio >= hrFim wrap past
			// midnight: 22:00–06:00 matches 23:00 and 05:00.
			sql += "and ( local.tpAcessoLocal = :tpAcessoLocal or ( ((dia.hrInicio >= dia.hrFim and (:date >= dia.hrInicio or :date <= dia.hrFim )) "
					+ "or (dia.hrInicio <= :date and :date <= dia.hrFim )) and dia.nrDiaSemana = :dia )) ";
		}

		sql += "order by local.tpAcessoLocal desc, local.tpNrAcessoLocal desc";

		Query query = this.getSession().createQuery(sql);

		query.setLong("pessoaId", pessoa.getIdent());
		query.setLong("localId", localTrabalho.getIdent());
		if (dtAcesso != null) {
			query.setParameter("tpAcessoLocal", TpAcessoLocal.L);

			// Only the time of day from dtAcesso is kept, placed on the date from
			// getTimezoneJava(). setTime then binds just the time part for comparison with
			// hrInicio and hrFim.
			Date dt = new Date(VwControlUtils.getTimezoneJava());
			dt.setHours(dtAcesso.getHours());
			dt.setMinutes(dtAcesso.getMinutes());
			dt.setSeconds(dtAcesso.getSeconds());

			query.setTime("date", dt);
			query.setInteger("dia", diaHoje);
		}

		@SuppressWarnings("unchecked")
		List<AcsNivelAcessoLocal> list = query.list();

		return list;

	}

	public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsTurma(AcsPessoa pessoa,
			GenLocalTrabalho localTrabalho, boolean flFeriado, Date dtAcesso) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// Date.getDay numbers Sunday as 0, so subtracting 1 and mapping -1 to 6 gives the same
		// Monday-0 numbering as the person-based method. dtAcesso must not be null here.
		int diaHoje = dtAcesso.getDay() - 1 == -1 ? 6 : dtAcesso.getDay() - 1;

		if (flFeriado) {
			diaHoje = 7;
		}

		// The levels come from the person's enrollments: each class must be active, and its start
		// and end dates must contain the access date. Here only windows with hrInicio <= hr <=
		// hrFim match.
		Query query = this
				.getSession()
				.createQuery(
						"select distinct local "
								+ "from AcsMatricula matricula join matricula.pessoa p "
								+ "join matricula.turma turma join turma.acsNivelAcesso nivel join nivel.acsNivelAcessoLocal local "
								+ "left join local.acsHorarioAcesso horario left join horario.acsHorarioAcessoDias dia "
								+ "where p.ident = :pId and local.genLocalTrabalho.ident = :localId "
								+ "and ( local.tpAcessoLocal = :tpAcessoLocal or ( :hr >= dia.hrInicio and :hr <= dia.hrFim and dia.nrDiaSemana = :dia )) "
								+ "and turma.flAtivo = :turmaAtiva and :dtAcesso between turma.dtInicio and turma.dtFim "
								+ "order by local.tpAcessoLocal desc, local.tpNrAcessoLocal desc");

		query.setLong("pId", pessoa.getIdent());
		query.setLong("localId", localTrabalho.getIdent());
		query.setParameter("tpAcessoLocal", TpAcessoLocal.L);

		Date hr = new Date(VwControlUtils.getTimezoneJava());
		hr.setHours(dtAcesso.getHours());
		hr.setMinutes(dtAcesso.getMinutes());
		hr.setSeconds(dtAcesso.getSeconds());

		query.setTime("hr", hr);
		query.setInteger("dia", diaHoje);
		query.setParameter("turmaAtiva", Decisao.S);

		// setDate binds only the calendar date, so the between test compares whole days.
		query.setDate("dtAcesso", dtAcesso);

		@SuppressWarnings("unchecked")
		List<AcsNivelAcessoLocal> list = query.list();

		return list;
	}

	/**
	 * A null date skips both the weekday and the time filters. The result is every local entry for
	 * the person's levels at that place of work.
	 */
	public List<AcsNivelAcessoLocal> listaAcsNivelAcessoLocalPorAcsPessoa(AcsPessoa acsPessoa,
			GenLocalTrabalho genLocalTrabalho) {
		return listaAcsNivelAcessoLocalPorAcsPessoa(acsPessoa, genLocalTrabalho, false, null);
	}

}
