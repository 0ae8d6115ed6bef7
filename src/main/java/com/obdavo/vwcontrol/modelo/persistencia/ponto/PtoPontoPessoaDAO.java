/*
 * Reads, assigns, opens, closes and exports people's daily time-clock records through a Hibernate
 * session. Raw clock registrations enter through apropriacaoBatida. It finds or creates the
 * person, chooses the day's record with ajusteHrNoturno (covering shifts that cross midnight) and
 * slots the time with complHorarioDefinido or complHorarioIndefinido. The mirror listings lista,
 * listaEspelho and listaEspelho2 walk a period day by day, fill empty days from the schedule and
 * compute automatic break marks; linked records point at their previous day, and times copied
 * between them carry the marker value 91342000 in their original field. The fields horario,
 * posList, posHorario and pontoPessoaPosterior pass results from one private call to the next
 * within a single assignment.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;


import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaAfastamentoDAO;
import java.util.HashSet;
import java.util.List;
import org.hibernate.Query;


import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoMarcacaoPreAssinalada;
import java.util.Date;


import org.hibernate.Query;

import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoAlteraPontoHorarioLog;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import java.util.Locale;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import java.util.Collection;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import java.util.Arrays;
import java.util.List;


import java.util.LinkedHashMap;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLayoutCampo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLayoutExportacao;
import com.obdavo.vwcontrol.comuns.enums.CdLayoutCampo;
import com.obdavo.vwcontrol.modelo.persistencia.AdmParametroPontoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

	/**
	 * Schedule found or built by getHorarioBasico. apropriacaoBatida reads it right after that
	 * call to create a record for a person without a schedule of their own, so the two calls have
	 * to run in that order on the same instance.
	 */
	private PtoHorario horario;
	/**
	 * Entry slot (1 to 5) of the best candidate found so far by getDifAtual.
	 * complHorarioIndefinido reads it after its scan to choose which entry receives the
	 * registration; it lives on the instance between calls.
	 */
	private int posHorario = 0;
	/**
	 * Index into the candidate list of complHorarioIndefinido for the nearest schedule found by
	 * getDifAtual; written only when a candidate wins a comparison.
	 */
	private int posList = 0;
	/**
	 * Following-day record that the current registration continues into. ajusteHrNoturno or
	 * ajusteHrNoturnoNovo set it, and apropriacaoBatida clears it before calling them, then copies
	 * the current day's times onto it and saves it.
	 */
	private PtoPontoPessoa pontoPessoaPosterior = null;
	private Logger logger = Logger.getLogger(PtoPontoPessoaDAO.class);

	/**
	 * Binds the DAO to the caller's Hibernate session; every query in this class runs on it, and
	 * the helper DAOs built inside receive the same session except in the export methods, which
	 * open their own for the percentage table.
	 */
	public PtoPontoPessoaDAO(Session s) {
		super(s, PtoPontoPessoa.class);
	}

	/**
	 * Before saving, removes break times that were only filled in from the schedule. The record is
	 * checked first against its own pre-assigned marking, then against the marking of its linked
	 * previous-day record, so auto-filled values reach the screen but not the row. The update date
	 * is stamped and the base class performs the save.
	 */
	@Override
	public PtoPontoPessoa salva(PtoPontoPessoa pEntidade) {
		pEntidade = salvaAux(pEntidade, pEntidade);
		if (pEntidade.getPtoPontoAnterior() != null) {
			// Compared with the previous record, this record's exit 1 and entry 2 and their
			// originals are cleared when the previous day holds a pre-assigned value for that slot
			// without a punched original.
			pEntidade = salvaAux(pEntidade, pEntidade.getPtoPontoAnterior());
		}
		pEntidade.setDtAtualizacao(new Date());
		pEntidade = super.salva(pEntidade);
		return pEntidade;
	}

	/**
	 * Clears entidadeAlt's exit 1 or entry 2 when entidadeComp has a pre-assigned value for that
	 * slot and no original punch behind it. The original field is cleared as well only when the
	 * two records have different idents, so a record compared with itself keeps its own original.
	 * Any exception is printed and the record comes back unchanged.
	 */
	private PtoPontoPessoa salvaAux(PtoPontoPessoa entidadeAlt,
			PtoPontoPessoa entidadeComp) {
		try {
			if (entidadeComp.getPtoMarcacaoPreAssinalada() != null) {
				if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrSaida1() != null
						&& entidadeComp.getHrSaida1Original() == null) {
					entidadeAlt.setHrSaida1(null);
					if (entidadeAlt.getIdent() != entidadeComp.getIdent())
						entidadeAlt.setHrSaida1Original(null);
				}
				if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrEntrada2() != null
						&& entidadeComp.getHrEntrada2Original() == null) {
					entidadeAlt.setHrEntrada2(null);
					if (entidadeAlt.getIdent() != entidadeComp.getIdent())
						entidadeAlt.setHrEntrada2Original(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entidadeAlt;
	}

	/**
	 * Without an end date, returns the filtered page from listaSimples as it is. With one, it
	 * returns one or more entries per calendar day from the start date (raised to the admission
	 * date) to the end date (lowered to the dismission date). Each day's stored records are kept,
	 * and a record is built from the person's schedule for days without any. That mode needs
	 * pEntidade, its person and a start date, ignores paging, and relies on listaSimples having
	 * normalized pEntidade's dates.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoPontoPessoa> lista(PtoPontoPessoa pEntidade, int posicao,
			boolean tds, int max, String order,
			List<GenDepartamento> departamentos, List<GenEmpresa> empresas,
			String presentesAusentes) {
		List<PtoPontoPessoa> listLocal = listaSimples(pEntidade, posicao, tds,
				max, order, departamentos, presentesAusentes);

		if (pEntidade != null && pEntidade.getDtFim() != null) {
			List<PtoPontoPessoa> list = listLocal;
			listLocal = null;
			int j = 0;
			long diferencaTimeZone = 0;
			// moverDia is the loop step: one day in milliseconds, made shorter or longer for a
			// single step when the zone offset changes between consecutive days.
			long moverDia = 24L * 60L * 60L * 1000L;
			// offSet holds the zone offset in minutes of the last day visited; a different offset
			// on the next day marks a daylight-saving transition.
			int offSet = pEntidade.getDtIni().getTimezoneOffset();
			PtoPontoPessoa objAtual = null;
			List<PtoPontoPessoa> listAnalise = new ArrayList<PtoPontoPessoa>();

			Date dtIni = (Date) pEntidade.getDtIni().clone();
			if (pEntidade.getGenPessoa().getDtAdmissao() != null
					&& dtIni.getTime() < pEntidade.getGenPessoa()
							.getDtAdmissao().getTime()) {
				dtIni = pEntidade.getGenPessoa().getDtAdmissao();
			}
			Date dtFim = (Date) pEntidade.getDtFim().clone();
			if (pEntidade.getGenPessoa().getDtDemissao() != null
					&& dtFim.getTime() > pEntidade.getGenPessoa()
							.getDtDemissao().getTime()) {
				dtFim = pEntidade.getGenPessoa().getDtDemissao();
			}
			for (long d = dtIni.getTime(); d <= dtFim.getTime(); d += moverDia) {
				Date dtDia = new Date();
				dtDia.setTime(d);
				// compensate daylight saving changes so each step lands on the next day
				if (offSet != dtDia.getTimezoneOffset()) {
					// Example: offset 180 becomes 120, so the difference is -3,600,000 ms. This
					// day moves back from 01:00 to 00:00, and the next step is 23 hours, which
					// lands on the following local midnight. On that following day the offsets
					// agree again and the else branch restores the 24-hour step.
					diferencaTimeZone = (dtDia.getTimezoneOffset() - offSet) * 60000;
					dtDia.setTime(dtDia.getTime() + diferencaTimeZone);
					moverDia += diferencaTimeZone;
				} else if (diferencaTimeZone != 0) {
					moverDia -= diferencaTimeZone;
					diferencaTimeZone = 0;
				}
				// The shifted day can pass the end date, which ends the walk.
				if (dtDia.getTime() > dtFim.getTime()) {
					break;
				}
				offSet = dtDia.getTimezoneOffset();
				// When the shift leaves the days at a non-zero hour while the end date is at
				// midnight, the end date is raised to that hour so the last day is not dropped by
				// the check above.
				if (dtDia.getHours() != 0 && dtFim.getHours() == 0) {
					dtFim.setHours(dtDia.getHours());
				}
				// j keeps the scan position from one day to the next, which works because the page
				// is ordered by punch date under listaSimples's default order. It restarts at 0
				// once the list is used up, and the same-date check below keeps earlier days from
				// being counted again.
				if (j >= list.size())
					j = 0;
				// f stays true when no stored record falls on this calendar day.
				boolean f = true;
				for (; j < list.size(); j++) {
					objAtual = list.get(j);
					// DESCOBRIR UMA SOLUÇÃO PARA O PONTO TER A PRIORIDADE
					dtDia.setSeconds(dtDia.getSeconds() + 1);
					// Each examined record moves the probe one second later. A record stamped
					// exactly at the day's midnight is then not later than the probe and is taken,
					// while the first record of a later day stops the scan.
					if (objAtual.getDtPonto().getTime() > dtDia.getTime()) {
						break;
					}
					// Records match by day, month and year rather than by instant, so any time of
					// day on the stored date counts for this day.
					if (objAtual.getDtPonto().getDate() == dtDia.getDate()
							&& objAtual.getDtPonto().getMonth() == dtDia
									.getMonth()
							&& objAtual.getDtPonto().getYear() == dtDia
									.getYear()) {
						// Each stored record passes through marcacaoPreAssinalada, which may fill
						// and persist break marks from the schedule before it is listed.
						listAnalise.add(marcacaoPreAssinalada(objAtual));
						f = false;
					}
				}
				// no punch on this day: add an entry built from the person's schedule
				if (f) {
					// The person's active schedule is looked up once and cached on pEntidade, so
					// later empty days reuse it without another query. When companies are given,
					// only schedules of people in those companies qualify, and the first match
					// wins.
					if (pEntidade.getPtoHorario() == null) {
						String hql = "where obj.genPessoa = :genPessoa and obj.flAtivo = :flAtivo";
						if (empresas != null && empresas.size() > 0) {
							hql += " and obj.genPessoa.genEmpresa in (:empresas) ";
						}
						Query query = getSession()
								.createQuery(
										"select obj.ptoHorario from PtoPessoaHorario obj "
												+ hql);
						query.setEntity("genPessoa", pEntidade.getGenPessoa());
						query.setParameter("flAtivo", Decisao.S);
						if (empresas != null && empresas.size() > 0) {
							query.setParameterList("empresas", empresas);
						}

						List<PtoHorario> listHorario = query.list();
						if (listHorario != null && listHorario.size() > 0) {
							pEntidade.setPtoHorario(listHorario.get(0));
						}
					}
					// With no schedule found the empty day is left out of the result, so the
					// listing can skip dates.
					if (pEntidade.getPtoHorario() != null) {
						PtoPontoPessoa pontoDia = new PtoPontoPessoa(
								pEntidade.getPtoHorario(),
								pEntidade.getGenPessoa(), dtDia, null);
						listAnalise.add(pontoDia);
					}
				}
			}
			return listAnalise;
		}
		return listLocal;
	}

	@SuppressWarnings("unchecked")
	public PtoPontoPessoa listaPorPontoAnterior(long idPontoAnterior) {
		Query query = getSession()
				.createQuery(
						"from PtoPontoPessoa obj where obj.ptoPontoAnterior.ident = :idPontoAnterior");
		query.setLong("idPontoAnterior", idPontoAnterior);
		List<PtoPontoPessoa> list = query.list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Builds the mirror listing for one person. It starts from the stored records of the period,
	 * widened backwards by the week or closing period for weekly and monthly workloads and by
	 * linked night continuations. It then produces one entry per day, with built records for days
	 * without punches and extra placeholder entries where a night shift spills into another day.
	 * Absences, holidays, scale history and daily scales are hung on the first entry's person.
	 * admParametro must be non-null and a schedule must be resolvable for the person.
	 */
	@SuppressWarnings("deprecation")
	public List<PtoPontoPessoa> listaEspelho(PtoPontoPessoa pEntidade, AdmParametroPonto admParametro) {
		String hql = "from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and obj.dtPonto between :dtIni and :dtFim ";
		Query query = getSession().createQuery(hql + "order by obj.dtPonto, obj.tpOrdem, obj.ident");
		query.setEntity("genPessoa", pEntidade.getGenPessoa());
		// The caller's Date objects are modified in place: the start becomes 00:00:00 and the end
		// 23:59:59, and the caller sees these values afterwards.
		pEntidade.getDtIni().setHours(0);
		pEntidade.getDtIni().setMinutes(0);
		pEntidade.getDtIni().setSeconds(0);
		query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
		pEntidade.getDtFim().setHours(23);
		pEntidade.getDtFim().setMinutes(59);
		pEntidade.getDtFim().setSeconds(59);
		query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
		List<PtoPontoPessoa> ptoPontoPessoas = query.list();
		
		// Without stored records, the schedule comes from the person's active link or from a link
		// whose validity covers the start date. Otherwise the first stored record's schedule
		// serves as the reference for the whole period.
		if (ptoPontoPessoas == null || ptoPontoPessoas.size() == 0) {
			query = getSession().createQuery(
					"select obj.ptoHorario from PtoPessoaHorario obj where obj.genPessoa = :genPessoa and (obj.flAtivo = :flAtivo or (obj.dtInicio <= :dtComparacao and obj.dtFinal >= :dtComparacao))");
			query.setParameter("flAtivo", Decisao.S);
			query.setEntity("genPessoa", pEntidade.getGenPessoa());
			query.setDate("dtComparacao", new java.sql.Date(pEntidade.getDtIni().getTime()));
			List<PtoHorario> list = query.list();
			if (list != null && list.size() > 0) {
				pEntidade.setPtoHorario(list.get(0));
			}
		} else {
			pEntidade.setPtoHorario(ptoPontoPessoas.get(0).getPtoHorario());
		}
		
		// dtIni is a copy, so the widening steps below do not touch pEntidade.
		Date dtIni = (Date) pEntidade.getDtIni().clone();
		
		// For weekly (S) and monthly (M) workloads this loads the earlier days of the same week or
		// closing period that come before the requested start; for other types it returns an empty
		// list.
		List<PtoPontoPessoa> pontoPessoasCH = complListCargaHorariaMS(pEntidade.getPtoHorario()
				.getTpCargaHorario(), pEntidade.getDtIni(), pEntidade.getGenPessoa(), admParametro.getNrDiaFechamentoBH());
		
		// Records added at the front move the walk's start to the date that
		// complListCargaHorariaMS stored on the first of them.
		if (ptoPontoPessoas != null && pontoPessoasCH != null
				&& pontoPessoasCH.size() > 0) {
			dtIni = (Date) pontoPessoasCH.get(0).getDtIni().clone();
			ptoPontoPessoas.addAll(0, pontoPessoasCH);
		}
		
		Date dtFim = (Date) pEntidade.getDtFim().clone();
		
		// complListNoturno may add the previous day linked to the first record and the
		// continuation of the last one. It moves dtIni back or dtFim forward by one day through
		// these same Date objects, so the walk covers the added days.
		ptoPontoPessoas = complListNoturno(ptoPontoPessoas, dtIni, dtFim);
		
		// The walk never starts before admission or ends after dismission, whatever the widening
		// above did.
		if (pEntidade.getGenPessoa().getDtAdmissao() != null
				&& dtIni.getTime() < pEntidade.getGenPessoa().getDtAdmissao().getTime()) {
			dtIni = (Date) pEntidade.getGenPessoa().getDtAdmissao().clone();
		}
		
		if (pEntidade.getGenPessoa().getDtDemissao() != null
				&& dtFim.getTime() > pEntidade.getGenPessoa().getDtDemissao().getTime()) {
			dtFim = (Date) pEntidade.getGenPessoa().getDtDemissao().clone();
		}
		
		int j = 0;
		long timeZone = 0;
		Date dtPonto = null;
		// add is the day step in milliseconds and, as in lista, is adjusted for a single step when
		// the zone offset changes.
		long add = 86400000;
		Date dtPontoAnt1 = null, dtPontoAnt2 = null;
		boolean flagInsercao = false;
		int zone = dtIni.getTimezoneOffset();
		PtoPontoPessoa ptoPontoPessoa = null;
		List<PtoPontoPessoa> listAnalise = new ArrayList<PtoPontoPessoa>();
		for (long i = dtIni.getTime(); i <= dtFim.getTime(); i += add) {
			// posicao is one more than the number of entries added for this day; the insertions
			// further down use it to reach back past this day's entries.
			int posicao = 1;
			
			dtPonto = new Date(i);
			// On a transition with a negative difference the day is set back to hour 0 instead of
			// being shifted; with a positive difference it moves forward by the difference and the
			// step grows by the same amount.
			if (zone != dtPonto.getTimezoneOffset()) {
				timeZone = (dtPonto.getTimezoneOffset() - zone) * 60000;
				if (timeZone < 0) {
					dtPonto.setHours(0);
				} else {
					dtPonto.setTime(dtPonto.getTime() + timeZone);
				}
				add += timeZone;
			} else if (timeZone != 0) {
				add -= timeZone;
				timeZone = 0;
			}
			
			if (dtPonto.getTime() > dtFim.getTime()) {
				break;
			}
			
			zone = dtPonto.getTimezoneOffset();
			if (dtPonto.getHours() != 0 && dtFim.getHours() == 0) {
				dtFim.setHours(dtPonto.getHours());
			}
			if (j >= ptoPontoPessoas.size()) {
				j = 0;
			}
			
			boolean f = true;
			
			// Moves forward through the ordered records while they are not later than the probe,
			// adding those on this calendar day through marcacaoPreAssinalada. When it stops at a
			// later record, ptoPontoPessoa is set back to the record before it. It therefore
			// refers to the most recent stored record even on a day without one of its own.
			while (j < ptoPontoPessoas.size()) {
				ptoPontoPessoa = ptoPontoPessoas.get(j);
				dtPonto.setSeconds(dtPonto.getSeconds()+1);
				if (ptoPontoPessoa.getDtPonto().getTime() <= dtPonto.getTime()) {
					if (ptoPontoPessoa.getDtPonto().getDate() == dtPonto.getDate()
							&& ptoPontoPessoa.getDtPonto().getMonth() == dtPonto.getMonth()
							&& ptoPontoPessoa.getDtPonto().getYear() == dtPonto.getYear()) {
						posicao++;
						f = false;
						listAnalise.add(marcacaoPreAssinalada(ptoPontoPessoa));
					}
					j++;
				} else {
					if (j - 1 >= 0) {
						ptoPontoPessoa = ptoPontoPessoas.get(j - 1);
					}
					break;
				}
			}
			
			// A day without stored records receives a record built from the schedule valid on that
			// date. posicao is then fixed at 2, since exactly one entry was added.
			if (f) {
				ptoPontoPessoa = new PtoPontoPessoa(localGetHorario(pEntidade
						.getPtoHorario(), pEntidade.getGenPessoa(), dtPonto),
						pEntidade.getGenPessoa(), dtPonto, null);
				f = false;
				posicao = 2;
				listAnalise.add(ptoPontoPessoa);
			}
			
			// The seconds added by the probe are cleared, so the dates compared and cloned below
			// are whole-minute values.
			dtPonto.setSeconds(0);
			int pos = 0;
			/*
			 * 0 = Sunday, 1 = Monday, 2 = Tuesday, 3 = Wednesday, 4 = Thursday,
			 * 5 = Friday, 6 = Saturday
			 */
			int dtSemana = dtPonto.getDay();
			// pos turns Java's weekday into the schedule's week index, which starts on Monday:
			// Monday stays 0, Tuesday to Saturday become 1 to 5, and Sunday becomes 6.
			if (dtSemana == 0) {
				pos = 6;
			} else if (dtSemana == 2) {
				pos = 1;
			} else if (dtSemana == 3) {
				pos = 2;
			} else if (dtSemana == 4) {
				pos = 3;
			} else if (dtSemana == 5) {
				pos = 4;
			} else if (dtSemana == 6) {
				pos = 5;
			}
			
			// The week comes from the current record's schedule when it has one, else from the
			// period's reference schedule. That week collection must hold seven entries in
			// Monday-first order for pos to index it.
			PtoHorarioSemana[] ptoHorarioSemanaArray = null;
			if (ptoPontoPessoa.getPtoHorario() != null
					&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas() != null) {
				ptoHorarioSemanaArray = ptoPontoPessoa.getPtoHorario()
						.getPtoHorarioSemanas()
						.toArray(new PtoHorarioSemana[ptoPontoPessoa
								.getPtoHorario().getPtoHorarioSemanas().size()]);
			} else {
				ptoHorarioSemanaArray = pEntidade.getPtoHorario()
						.getPtoHorarioSemanas()
						.toArray(new PtoHorarioSemana[pEntidade.getPtoHorario()
								.getPtoHorarioSemanas().size()]);
			}
			
			PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanaArray[pos];
			
			// A date remembered on an earlier day (dtPontoAnt2) becomes a placeholder entry once
			// the walk reaches a different date. It is inserted ahead of the last two entries,
			// with a fourth constructor argument of 1.
			if (dtPontoAnt2 != null
					&& dtPonto.getTime() != dtPontoAnt2.getTime()) {
				listAnalise.add(listAnalise.size() - 2,
						new PtoPontoPessoa(ptoPontoPessoa.getPtoHorario(), pEntidade.getGenPessoa(),
								(Date) dtPontoAnt2.clone(), 1));
				dtPontoAnt2 = null;
			}
			
			// folga is true for a week entry without any time. While a night-spill insertion is
			// pending (flagInsercao), the entry-time comparison below is skipped for that day.
			boolean folga = getFlagFolga(dtPonto, ptoHorarioSemana);
			boolean isNoturno = false;
			if (!folga && !flagInsercao) {
				isNoturno = isNoturno(dtPonto, ptoHorarioSemana);
				// The first recorded entry is compared against the schedule only for day shifts,
				// and only when the entry two places back has a different date. If the current
				// record was built here (ident 0), that earlier entry is compared instead of the
				// current one.
				if (!isNoturno
						&& listAnalise.size() - 2 >= 0
						&& dtPonto.getTime() != listAnalise.get(listAnalise.size() - 2).getDtPonto().getTime()) {
					PtoPontoPessoa pontoPessoa = null;
					if (ptoPontoPessoa.getIdent() == 0) {
						pontoPessoa = listAnalise.get(listAnalise.size() - 2);
					} else {
						pontoPessoa = ptoPontoPessoa;
					}
					// max is an hour threshold tied to the matched slot: 12 for entry 1, 9 for
					// entry 2, 6 for entry 3, and it stays 4 when only entry 4 or 5 is matched.
					int max = 4;
					Date hrEntrada = null;
					Date ptoEntrada1 = null, ptoEntrada2 = null;
					if (pontoPessoa.getHrEntrada1() != null) {
						// An entry whose original holds the marker value on a linked record was
						// copied from the previous day and goes into ptoEntrada2. A punched entry
						// goes into ptoEntrada1.
						if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada1Original() != null
								&& pontoPessoa.getHrEntrada1Original().getTime() == 91342000) {
							ptoEntrada2 = new Date(pontoPessoa.getHrEntrada1().getTime());
						} else {							
							ptoEntrada1 = new Date(pontoPessoa.getHrEntrada1().getTime());
						}
						if (ptoHorarioSemana.getHrEntrada1() != null) {
							max = 12;
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada1().getTime());
						}
					} else if (pontoPessoa.getHrEntrada2() != null) {
						if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada2Original() != null
								&& pontoPessoa.getHrEntrada2Original().getTime() == 91342000) {
							ptoEntrada2 = new Date(pontoPessoa.getHrEntrada2().getTime());
						} else {							
							ptoEntrada1 = new Date(pontoPessoa.getHrEntrada2().getTime());
						}
						if (ptoHorarioSemana.getHrEntrada2() != null) {
							max = 9;
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada2().getTime());
						}
					} else if (pontoPessoa.getHrEntrada3() != null) {
						if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada3Original() != null
								&& pontoPessoa.getHrEntrada3Original().getTime() == 91342000) {
							ptoEntrada2 = new Date(pontoPessoa.getHrEntrada3().getTime());
						} else {							
							ptoEntrada1 = new Date(pontoPessoa.getHrEntrada3().getTime());
						}
						if (ptoHorarioSemana.getHrEntrada3() != null) {
							max = 6;
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada3().getTime());
						}
					} else if (pontoPessoa.getHrEntrada4() != null) {
						if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada4Original() != null
								&& pontoPessoa.getHrEntrada4Original().getTime() == 91342000) {
							ptoEntrada2 = new Date(pontoPessoa.getHrEntrada4().getTime());
						} else {							
							ptoEntrada1 = new Date(pontoPessoa.getHrEntrada4().getTime());
						}
						if (ptoHorarioSemana.getHrEntrada4() != null) {
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada4().getTime());
						}
					} else if (pontoPessoa.getHrEntrada5() != null) {
						if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada5Original() != null
								&& pontoPessoa.getHrEntrada5Original().getTime() == 91342000) {
							ptoEntrada2 = new Date(pontoPessoa.getHrEntrada5().getTime());
						} else {							
							ptoEntrada1 = new Date(pontoPessoa.getHrEntrada5().getTime());
						}
						if (ptoHorarioSemana.getHrEntrada5() != null) {
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada5().getTime());
						}
					}
					// When the schedule has no time in the matched slot, the latest scheduled
					// entry is used, and max is reset for slots 3, 2 and 1.
					if (hrEntrada == null) {
						if (ptoHorarioSemana.getHrEntrada5() != null) {
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada5().getTime());
						} else if (ptoHorarioSemana.getHrEntrada4() != null) {
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada4().getTime());
						} else if (ptoHorarioSemana.getHrEntrada3() != null) {
							max = 6;
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada3().getTime());
						} else if (ptoHorarioSemana.getHrEntrada2() != null) {
							max = 9;
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada2().getTime());
						} else if (ptoHorarioSemana.getHrEntrada1() != null) {
							max = 12;
							hrEntrada = new Date(ptoHorarioSemana.getHrEntrada1().getTime());
						}
					}
					if (hrEntrada != null && (ptoEntrada1 != null || ptoEntrada2 != null)) {
						// For a built day, the earlier record's punched entry and the scheduled
						// entry are both placed on their own dates. If the schedule starts later
						// by under four hours (14,400,000 ms), the earlier record is marked not to
						// be calculated and linked as this day's previous record. Example: a punch
						// at 22:00 against a scheduled 01:00 the next day is three hours apart, so
						// the days are linked.
						if (ptoEntrada1 != null && ptoPontoPessoa.getIdent() == 0) {
							hrEntrada.setDate(ptoPontoPessoa.getDtPonto().getDate());
							hrEntrada.setMonth(ptoPontoPessoa.getDtPonto().getMonth());
							hrEntrada.setYear(ptoPontoPessoa.getDtPonto().getYear());
							ptoEntrada1.setDate(pontoPessoa.getDtPonto().getDate());
							ptoEntrada1.setMonth(pontoPessoa.getDtPonto().getMonth());
							ptoEntrada1.setYear(pontoPessoa.getDtPonto().getYear());
							if (hrEntrada.getTime() - ptoEntrada1.getTime() > 0
									&& hrEntrada.getTime()
											- ptoEntrada1.getTime() < 14400000) {
								pontoPessoa.setFlCalcular(Decisao.N);
								ptoPontoPessoa.setPtoPontoAnterior(pontoPessoa);
							}
						} else if (ptoEntrada1 != null && ptoEntrada1.getHours()
								- hrEntrada.getHours() > max) {
							// A punched entry more than max hours after its scheduled entry, for
							// example 21:00 against 08:00 in slot 1 (13 > 12), belongs to a later
							// shift. The record gets tpOrdem 1, and a placeholder for this date
							// with a fourth argument of 0 is inserted ahead of the last two
							// entries.
							ptoPontoPessoa.setTpOrdem(1);
							listAnalise.add(listAnalise.size() - 2,
									new PtoPontoPessoa(ptoPontoPessoa.getPtoHorario(), pEntidade.getGenPessoa(), dtPonto, 0));
						} else if (ptoEntrada2 != null && ptoEntrada2.getHours()
								- hrEntrada.getHours() < max){
							// A copied entry within max hours of the schedule postpones a
							// placeholder for this date until the walk reaches another day.
							dtPontoAnt2 = (Date) dtPonto.clone();
						}
					}
				} else if (isNoturno && ptoPontoPessoa.getPtoPontoAnterior() != null) {
					// A night shift that already has a previous-day link also postpones a
					// placeholder for this date.
					dtPontoAnt2 = (Date) dtPonto.clone();
				}
			}
			
			// A built record on a day off receives work-day type 4.
			if (folga && ptoPontoPessoa.getIdent() == 0) {
				ptoPontoPessoa.setTpDiaTrabalho(4);
			}
			
			// A day off whose record still has work-day type 1 and is either not calculated or
			// linked to a previous day starts a pending insertion. dtPontoAnt1 keeps the date with
			// seconds cleared so the next day can compare it exactly.
			if (!flagInsercao && folga
					&& ptoPontoPessoa.getTpDiaTrabalho() == 1
					&& (Decisao.N.equals(ptoPontoPessoa.getFlCalcular())
					|| ptoPontoPessoa.getPtoPontoAnterior() != null)) {
				flagInsercao = true;
				dtPontoAnt1 = (Date) dtPonto.clone();
				dtPontoAnt1.setSeconds(0);
			} else if (flagInsercao) {
				// On the following day the pending insertion is settled. It applies unless the
				// entry just before this day's entries is already a type-4 entry for dtPontoAnt1.
				// An unlinked record of that date found in the insertion position first gets
				// tpOrdem 2, then a placeholder for dtPontoAnt1 with a fourth argument of 1 is
				// inserted before this day's entries.
				flagInsercao = false;
				PtoPontoPessoa pontoPessoaAnt = null;
				if (listAnalise.size() - (posicao + 1) >= 0) {
					pontoPessoaAnt = listAnalise.get(listAnalise.size() - (posicao + 1));
				}
				if (pontoPessoaAnt == null
					|| (!pontoPessoaAnt.getDtPonto().equals(dtPontoAnt1))
					|| pontoPessoaAnt.getTpDiaTrabalho() != 4) {
					if (listAnalise.get(listAnalise.size() - posicao).getPtoPontoAnterior() == null
							&& listAnalise.get(listAnalise.size() - posicao).getDtPonto().getTime() == dtPontoAnt1.getTime()) {
						listAnalise.get(listAnalise.size() - posicao).setTpOrdem(2);
					}
					listAnalise.add(listAnalise.size() - posicao, new PtoPontoPessoa(localGetHorario(pEntidade.getPtoHorario(),
							pEntidade.getGenPessoa(), dtPontoAnt1), pEntidade.getGenPessoa(), dtPontoAnt1, 1));
				}
			} 
		}
		// A pending insertion left by the last day is placed just before the final entry.
		if (flagInsercao) {
			listAnalise.add(listAnalise.size() - 1,	new PtoPontoPessoa(localGetHorario(pEntidade.getPtoHorario(),
					pEntidade.getGenPessoa(), dtPontoAnt1), pEntidade.getGenPessoa(), dtPontoAnt1, null));
		}
		
		// The lookups below attach their results to the first entry's person. Absences and scale
		// history are bounded by the widened and clamped dtIni and dtFim; daily scales are looked
		// up by person only.
		if (listAnalise.size() > 0
				&& pEntidade != null
				&& pEntidade.getGenPessoa() != null) {
			
			/*** CARREGA AFASTAMENTOS DE COLABORADORES ***/
			GenPessoaAfastamento afastamento = new GenPessoaAfastamento(pEntidade.getGenPessoa(), null, dtIni, dtFim, null);
			GenPessoaAfastamentoDAO afastamentoDAO = new GenPessoaAfastamentoDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setGenPessoaAfastamentos(afastamentoDAO.lista(afastamento, 0, true, 0, null, null, true));
			
			/*** CARREGA FERIADOS ***/
			HashSet<GenPessoa> list = new HashSet<GenPessoa>();
			list.add(pEntidade.getGenPessoa());
			GenFeriado genFeriado = new GenFeriado(null, null, null, list);
			GenFeriadoDAO feriadoDAO = new GenFeriadoDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setGenFeriados(feriadoDAO.lista(genFeriado, 0, true, 0, true));
			
			/*** CARREGA HISTÓRICO DE ESCALAS DE COLABORADORES ***/
			PtoPessoaEscala escala = new PtoPessoaEscala(pEntidade.getGenPessoa(), null, dtIni, dtFim);
			PtoPessoaEscalaDAO pessoaEscalaDAO = new PtoPessoaEscalaDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setPtoPessoaEscalas(pessoaEscalaDAO.lista(escala, 0, true, 0));
			
			/*** CARREGA INFORMAÇÕES SOBRE ESCALAS DIÁRIAS ***/
			PtoEscalaDiaPessoaDAO escalaDiaPessoaDAO = new PtoEscalaDiaPessoaDAO(super.getSession());
			PtoEscalaDiaPessoa escalaDiaPessoa = new PtoEscalaDiaPessoa();
			escalaDiaPessoa.setGenPessoa(pEntidade.getGenPessoa());
			listAnalise.get(0).getGenPessoa().setPtoEscalaDiaPessoas(escalaDiaPessoaDAO.lista(escalaDiaPessoa, 0, true, 0));
		}
		
		return listAnalise;
	}
	
	/**
	 * Returns the given schedule unchanged. When it is null, it returns the first schedule linked
	 * to the person that is active or whose validity covers dtPonto, which can still be null.
	 */
	private PtoHorario localGetHorario(PtoHorario ptoHorario, GenPessoa genPessoa, Date dtPonto) {
		if (ptoHorario == null) {
			Query query = getSession().createQuery(
					"select obj.ptoHorario from PtoPessoaHorario obj where obj.genPessoa = :genPessoa and (obj.flAtivo = :flAtivo or (obj.dtInicio <= :dtComparacao and obj.dtFinal >= :dtComparacao))");
			query.setParameter("flAtivo", Decisao.S);
			query.setEntity("genPessoa", genPessoa);
			query.setDate("dtComparacao", new java.sql.Date(dtPonto.getTime()));
			List<PtoHorario> list = query.list();
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		}
		return ptoHorario;
	}

	/**
	 * A week entry counts as a day off only when all five entries and all five exits are empty.
	 */
	private boolean getFlagFolga(Date dtPonto, PtoHorarioSemana ptoHorarioSemana) {
		if (ptoHorarioSemana.getHrEntrada1() == null
				&& ptoHorarioSemana.getHrEntrada2() == null
				&& ptoHorarioSemana.getHrEntrada3() == null
				&& ptoHorarioSemana.getHrEntrada4() == null
				&& ptoHorarioSemana.getHrEntrada5() == null
				&& ptoHorarioSemana.getHrSaida1() == null
				&& ptoHorarioSemana.getHrSaida2() == null
				&& ptoHorarioSemana.getHrSaida3() == null
				&& ptoHorarioSemana.getHrSaida4() == null
				&& ptoHorarioSemana.getHrSaida5() == null) {
			return true;
		}
		return false;
	}

	/**
	 * load dados da tabela conectando com o bd
	 * @param pEntidade
	 * @param listaPercentHrExtra
	 * @return listAnalise
	 */
    @SuppressWarnings("unchecked")
    public List<PtoPontoPessoa> listaEspelho2(final PtoPontoPessoa pEntidade, final List<PtoPercentHrExtra> listaPercentHrExtra)
	{
		// Returns the stored records of one person for the period, or the single record with
		// pEntidade's ident when isPesquisaDiaria is set, prepared for display. Break marks are
		// computed in memory, labels built, overtime split by percentage, and bank-of-hours
		// credit, debit and balance totalled. A failed query returns null; no match returns an
		// empty list.
		List<PtoPontoPessoa> listAnalise = new ArrayList<PtoPontoPessoa>();
		try
		{
			// Flushing and then clearing the session writes pending changes and makes the query
			// return freshly loaded instances. The transaction is rolled back after reading, since
			// nothing is written here.
			super.getSession().flush();  
			super.getSession().clear();
			super.getSession().beginTransaction();
			Query query = null;
			if (!pEntidade.isPesquisaDiaria())
			{
				query = super
							  .getSession()
							  .createQuery(
										   "from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and obj.dtPonto between :dtIni and :dtFim order by obj.dtPonto, obj.tpOrdem, obj.ident");
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
				pEntidade.getDtIni().setHours(0);
				pEntidade.getDtIni().setMinutes(0);
				pEntidade.getDtIni().setSeconds(0);
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				pEntidade.getDtFim().setHours(23);
				pEntidade.getDtFim().setMinutes(59);
				pEntidade.getDtFim().setSeconds(59);
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
			else
			{
				// A daily search loads one record by ident and ignores the dates.
				query = super.getSession().createQuery("from PtoPontoPessoa obj where obj.ident = :ident");
				query.setLong("ident", pEntidade.getIdent());
			}

			listAnalise = query.list();
			getSession().getTransaction().rollback();
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
			e.printStackTrace();
			getSession().getTransaction().rollback();
			return null;
		}

		if(listAnalise.size() > 0){

			if (!pEntidade.isPesquisaDiaria())
			{

				// For a range, complListNoturno receives pEntidade's own Date objects. Linked
				// previous and following days therefore widen pEntidade's range in place, and the
				// lookups at the end use the widened range.
				listAnalise = complListNoturno(listAnalise, pEntidade.getDtIni(), pEntidade.getDtFim());
			}

			// timeZone is the instant that reads as 00:00 local on 1 January 1970, which these
			// fields treat as zero hours. Example: with an offset of 180 minutes the epoch is
			// still in 1969 locally, so timeZone is 180 × 60,000 = 10,800,000 ms.
			Date dt = new Date(0L);
			long timeZone;
			if (dt.getYear() < 70)
			{
				timeZone = (dt.getTimezoneOffset()) * 60 * 1000L;
			}
			else
			{
				timeZone = (dt.getTimezoneOffset()) * 60 * 1000L * -1;
			}

			for (PtoPontoPessoa ptoPontoPessoa : listAnalise)
			{

				// marcacaoPreAssinalada2 fills break marks in memory only. sinalizaHr then runs
				// after it, so the labels show the filled values.
				marcacaoPreAssinalada2(ptoPontoPessoa);
				sinalizaHr(ptoPontoPessoa);


				// With percentages given, each record gets one clone per percentage. A clone
				// carries the executed overtime of the record's extra with the same percentage
				// value, or no timestamp when none matches. Records whose extras collection is
				// null get no list at all.
				if(listaPercentHrExtra != null){
					if(ptoPontoPessoa.getPtoPontoPessoaExtras() != null){

						ptoPontoPessoa.setPtoPercentHrExtraList(new ArrayList<PtoPercentHrExtra>());

						for (final PtoPercentHrExtra ptoPercentHrExtra : listaPercentHrExtra) {

							PtoPercentHrExtra percentHrExtra = ptoPercentHrExtra.clone();

							 Iterator iterator = ptoPontoPessoa.getPtoPontoPessoaExtras().iterator();
							 while(iterator.hasNext()){
								 final PtoPontoPessoaExtra ptoPontoPessoaExtra = (PtoPontoPessoaExtra) iterator.next();
								 if(ptoPercentHrExtra.getVlPercentualHrExtraD().equals(ptoPontoPessoaExtra.getPtoPercentHrExtra().getVlPercentualHrExtraD()) && ptoPontoPessoaExtra.getNrHrExtraExecutadaTS() != null){
									 percentHrExtra.setTimestamp(ptoPontoPessoaExtra.getNrHrExtraExecutadaTS().getTime());
									 break;
								 }
							 }
							 ptoPontoPessoa.getPtoPercentHrExtraList().add(percentHrExtra);
						}
					}
				}

				// Credit and debit start at the zero-hours instant, so durations can be added
				// straight onto their millisecond values.
				if (ptoPontoPessoa.getNrHrDebitoBH() == null)
					ptoPontoPessoa.setNrHrDebitoBH(new Date(timeZone));

				if (ptoPontoPessoa.getNrHrCreditoBH() == null)
					ptoPontoPessoa.setNrHrCreditoBH(new Date(timeZone));
				boolean hasUpdate = false;

				if (ptoPontoPessoa.getPtoExtratoBancoHoras() != null){

					for(final PtoExtratoBancoHora ptoExtratoBanco : ptoPontoPessoa.getPtoExtratoBancoHoras()){

						// operation type 4 is a credit; every other type is a debit
						if(ptoExtratoBanco.getTpOperacao() == 4){

							// Example of a multiplied credit: 3,600,000 ms at 50 percent adds
							// 3,600,000 + 1,800,000 = 5,400,000 ms.
							if(Decisao.S.equals(ptoExtratoBanco.getFlMultiplicarPercentPadrao())){

								final double vlPercentual = ptoExtratoBanco.getPtoPercentHrExtra().getVlPercentualHrExtraD() / 100;
								final double calc = (ptoExtratoBanco.getHrCredito() + (ptoExtratoBanco.getHrCredito() * vlPercentual));
								ptoPontoPessoa.getNrHrCreditoBH().setTime((long) (ptoPontoPessoa.getNrHrCreditoBH().getTime() + calc));

							}else {

								ptoPontoPessoa.getNrHrCreditoBH().setTime(ptoPontoPessoa.getNrHrCreditoBH().getTime() + ptoExtratoBanco.getHrCredito());
							}
							hasUpdate = true;
						}else{

							ptoPontoPessoa.getNrHrDebitoBH().setTime(ptoPontoPessoa.getNrHrDebitoBH().getTime() + ptoExtratoBanco.getHrDebito());
							hasUpdate = true;
						}
					}
				}
				// The balance is recomputed only when an extract entry was seen. The zero base
				// cancels in the subtraction, so the balance is a plain millisecond difference.
				if(hasUpdate)
					ptoPontoPessoa.setNrHrSaldoDiaBH(new Date(ptoPontoPessoa.getNrHrCreditoBH().getTime() - ptoPontoPessoa.getNrHrDebitoBH().getTime()));
				// Totals still equal to the zero base are reset to null, so nothing is shown for
				// them.
				if (ptoPontoPessoa.getNrHrDebitoBH().getTime() == timeZone)
					ptoPontoPessoa.setNrHrDebitoBH(null);

				if (ptoPontoPessoa.getNrHrCreditoBH().getTime() == timeZone)
					ptoPontoPessoa.setNrHrCreditoBH(null);
			}


			// As in listaEspelho, absences, holidays, scale history and daily scales are attached
			// to the first record's person, here bounded by pEntidade's possibly widened dates.
			final GenPessoaAfastamento afastamento = new GenPessoaAfastamento(pEntidade.getGenPessoa(), null, pEntidade.getDtIni(), pEntidade.getDtFim(), null);
			final GenPessoaAfastamentoDAO afastamentoDAO = new GenPessoaAfastamentoDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setGenPessoaAfastamentos(afastamentoDAO.lista(afastamento, 0, true, 0, null, null, true));

			final HashSet<GenPessoa> list = new HashSet<GenPessoa>();
			list.add(pEntidade.getGenPessoa());

			final GenFeriado genFeriado = new GenFeriado(null, null, null, list);
			final GenFeriadoDAO feriadoDAO = new GenFeriadoDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setGenFeriados(feriadoDAO.lista(genFeriado, 0, true, 0, true));

			final PtoPessoaEscala escala = new PtoPessoaEscala(pEntidade.getGenPessoa(), null, pEntidade.getDtIni(), pEntidade.getDtFim());
			final PtoPessoaEscalaDAO pessoaEscalaDAO = new PtoPessoaEscalaDAO(super.getSession());
			listAnalise.get(0).getGenPessoa().setPtoPessoaEscalas(pessoaEscalaDAO.lista(escala, 0, true, 0));

			final PtoEscalaDiaPessoaDAO escalaDiaPessoaDAO = new PtoEscalaDiaPessoaDAO(super.getSession());
			final PtoEscalaDiaPessoa escalaDiaPessoa = new PtoEscalaDiaPessoa();
			escalaDiaPessoa.setGenPessoa(pEntidade.getGenPessoa());
			listAnalise.get(0).getGenPessoa().setPtoEscalaDiaPessoas(escalaDiaPessoaDAO.lista(escalaDiaPessoa, 0, true, 0));
		}

		return listAnalise;
	}

	/**
	 * Closes the open records of the list and returns the ones saved. For user type 65, when the
	 * parameters require a signature, unsigned records stay open. Closing a record also closes its
	 * linked previous day if that one is open. When the last record of the list is not calculated
	 * and has no open previous day, its following-day continuation is closed after the loop, but
	 * it is not added to the result.
	 */
	public List<PtoPontoPessoa> salvaFechar(final ContextoAplicacao contexto ,final AdmParametroPonto admParam, final List<PtoPontoPessoa> pList)
	{
		long id = 0L;
		int count = 1;
		final List<PtoPontoPessoa> rList = new ArrayList<PtoPontoPessoa>();
		for(final PtoPontoPessoa ptoPontoPessoa : pList){

			if(Decisao.S.equals(ptoPontoPessoa.getFlPontoAberto())){

				boolean fecha = true;

				// Only user type 65 is subject to the signature requirement; every other type
				// closes open records directly.
				if(contexto.getUsuario().getTpUsuario() == 65){

					if(Decisao.S.equals(admParam.getFlRequerAssinatura())){

						if(!Decisao.S.equals(ptoPontoPessoa.getFlAssinaturaFuncionario()))
							fecha = false;
					}
				}
				if(fecha){

					rList.add(auxSalvaAF(ptoPontoPessoa, Decisao.N));

					// The previous day is closed only when it is still open, so a day already
					// closed is not saved again.
					if(ptoPontoPessoa.getPtoPontoAnterior() != null && Decisao.S.equals(ptoPontoPessoa.getPtoPontoAnterior().getFlPontoAberto()))
						rList.add(auxSalvaAF(ptoPontoPessoa.getPtoPontoAnterior(), Decisao.N));

					else if(Decisao.N.equals(ptoPontoPessoa.getFlCalcular()) && pList.size() == count)
						id = ptoPontoPessoa.getIdent();
				}
			}

			// count starts at 1, so count equal to the list size marks the last element of pList.
			count++;
		}

		if(id > 0L)
			auxSalvaAF(listaPorPontoAnterior(id), Decisao.N);

		return rList;
	}

	/**
	 * Sets the open flag and the update date, saves through salva, which removes auto-filled break
	 * times, and then rebuilds the display labels. A null record is passed back untouched.
	 */
	private PtoPontoPessoa auxSalvaAF(final PtoPontoPessoa ptoPontoPessoa, final Decisao flPontoAberto){

		if(ptoPontoPessoa != null){

			ptoPontoPessoa.setFlPontoAberto(flPontoAberto);
			ptoPontoPessoa.setDtAtualizacao(new Date());
			salva(ptoPontoPessoa);
			sinalizaHr(ptoPontoPessoa);
		}
		return ptoPontoPessoa;
	}

	/**
	 * Reopens closed records in the same way as salvaFechar but without the signature check. A
	 * closed previous day is reopened too, and the continuation of a last, uncalculated record is
	 * reopened after the loop without entering the result.
	 */
	public List<PtoPontoPessoa> salvaAbrir(final List<PtoPontoPessoa> pList)
	{
		long id = 0L;
		int count = 1;
		final List<PtoPontoPessoa> rList = new ArrayList<PtoPontoPessoa>();
		for(final PtoPontoPessoa ptoPontoPessoa : pList){

			if(Decisao.N.equals(ptoPontoPessoa.getFlPontoAberto())){

				rList.add(auxSalvaAF(ptoPontoPessoa, Decisao.S));

				if((ptoPontoPessoa.getPtoPontoAnterior() != null) && Decisao.N.equals(ptoPontoPessoa.getPtoPontoAnterior().getFlPontoAberto()))
					rList.add(auxSalvaAF(ptoPontoPessoa.getPtoPontoAnterior(), Decisao.S));

				else if(Decisao.N.equals(ptoPontoPessoa.getFlCalcular()) && pList.size() == count)
					id = ptoPontoPessoa.getIdent();
			}
			count++;
		}

		if(id > 0)
			auxSalvaAF(listaPorPontoAnterior(id), Decisao.S);

		return rList;
	}

	/**
	 * Marks every record as signed by the employee with the current date, saves it, and returns
	 * the same list instance.
	 */
	public List<PtoPontoPessoa> salvaAssinarDigitalmente(final List<PtoPontoPessoa> pList){

		for(final PtoPontoPessoa ptoPontoPessoa : pList){

			ptoPontoPessoa.setFlAssinaturaFuncionario(Decisao.S);
			ptoPontoPessoa.setDtAssinaturaFuncionario(new Date());
			ptoPontoPessoa.setDtAtualizacao(new Date());
			salva(ptoPontoPessoa);
		}
		return pList;
	}

	/**
	 * Builds the day label as day/month/year followed by the Brazilian Portuguese weekday
	 * abbreviation, and the display strings for entries and exits 1 to 3.
	 */
	private void sinalizaHr(final PtoPontoPessoa ptoPontoPessoa)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy E", new Locale("pt", "BR"));
		ptoPontoPessoa.setTmpLabel(dateFormat.format(ptoPontoPessoa.getDtPonto()));
		ptoPontoPessoa.setfHrEntrada1(auxSinalizaHr(ptoPontoPessoa.getHrEntrada1(), ptoPontoPessoa.getHrEntrada1Original(), ptoPontoPessoa.getPtoJustificativaEntrada1(), ptoPontoPessoa.getfHrEntrada1(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrSaida1(auxSinalizaHr(ptoPontoPessoa.getHrSaida1(), ptoPontoPessoa.getHrSaida1Original(), ptoPontoPessoa.getPtoJustificativaSaida1(), ptoPontoPessoa.getfHrSaida1(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrEntrada2(auxSinalizaHr(ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrEntrada2Original(), ptoPontoPessoa.getPtoJustificativaEntrada2(), ptoPontoPessoa.getfHrEntrada2(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrSaida2(auxSinalizaHr(ptoPontoPessoa.getHrSaida2(), ptoPontoPessoa.getHrSaida2Original(), ptoPontoPessoa.getPtoJustificativaSaida2(), ptoPontoPessoa.getfHrSaida2(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrEntrada3(auxSinalizaHr(ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrEntrada3Original(), ptoPontoPessoa.getPtoJustificativaEntrada3(), ptoPontoPessoa.getfHrEntrada3(), ptoPontoPessoa.getPtoPontoAnterior()));
		ptoPontoPessoa.setfHrSaida3(auxSinalizaHr(ptoPontoPessoa.getHrSaida3(), ptoPontoPessoa.getHrSaida3Original(), ptoPontoPessoa.getPtoJustificativaSaida3(), ptoPontoPessoa.getfHrSaida3(), ptoPontoPessoa.getPtoPontoAnterior()));
	}

	/**
	 * Returns the time as HH:mm followed by a space, with an asterisk added when there is no
	 * original punch or the shown time differs from it; returns null without a time. Example:
	 * 08:00 with original 07:58 gives "08:00 *", and 08:00 with original 08:00 gives "08:00 ".
	 */
	private String auxSinalizaHr(final Date hrEntrada1, final Date hrEntrada1Original, final PtoJustificativa ptoJustificativa, final String fHrEntrada1, final PtoPontoPessoa pontoAnterior)
	{
		// a 22:22:22 or 23:22:22 original mark on an entry carried over from the previous day is not shown
		if(pontoAnterior != null && hrEntrada1Original != null && (hrEntrada1Original.getHours() == 22 || hrEntrada1Original.getHours() == 23) &&
		                   hrEntrada1Original.getMinutes() == 22 && hrEntrada1Original.getSeconds() == 22)
           return null;

		String sufixo = " ";
		if (hrEntrada1 != null)
		{
			if (hrEntrada1Original == null || hrEntrada1.compareTo(hrEntrada1Original) != 0)
				sufixo += "*";

			return formatHora3(hrEntrada1) + sufixo;
		}
		return null;
	}

	/**
	 * Formats the time of day as HH:mm in the default zone; null gives an empty string.
	 */
	private String formatHora3(final Date hr)
	{
		if (hr != null)
		{
			final Date dt = new Date(hr.getTime());
			final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			return dateFormat.format(dt);
		}
		else
			return "";
	}

	/**
	 * Fills and persists the automatic break marks (exit 1 and entry 2) of a past day whose
	 * schedule generates intervals. It uses the week entry of the record's weekday, or of the
	 * previous record's weekday when linked, and with a link also moves carried-over marks between
	 * the two records. Records dated today come back unchanged. With a schedule that does not
	 * generate intervals, any stored pre-assigned marking is deleted. The record must carry a
	 * schedule.
	 */
	public PtoPontoPessoa marcacaoPreAssinalada(PtoPontoPessoa ptoPontoPessoa){
		Date dtAtual=new Date();

		if(ptoPontoPessoa==null || ptoPontoPessoa.getDtPonto()==null || (ptoPontoPessoa.getDtPonto().getDate()==dtAtual.getDate()
				&& ptoPontoPessoa.getDtPonto().getMonth()==dtAtual.getMonth()
				&& ptoPontoPessoa.getDtPonto().getYear()==dtAtual.getYear()))
			return ptoPontoPessoa;

		PtoMarcacaoPreAssinaladaDAO ptoMarcacaoPreAssinaladaDAO = new PtoMarcacaoPreAssinaladaDAO(super.getSession());

		if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlGerarAutoIntervalo())){				
			//Verifica se o horario da pessoa tem  marcação pré-assinalada						
			int dtSemana = ptoPontoPessoa.getPtoPontoAnterior()!=null?ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getDay():ptoPontoPessoa.getDtPonto().getDay();
			int dtAtualSemana = ptoPontoPessoa.getDtPonto().getDay();
			if(dtSemana==0) dtSemana=6; else dtSemana--;

			Date dt = new Date();
			dt.setHours(0);dt.setMinutes(0);dt.setSeconds(1);//Retira a hora atual pois sempre é mair do q a final

			// Work is done only for days before today and only when the week collection is long
			// enough for that index.
			if(ptoPontoPessoa.getPtoHorario()!=null
				&& ptoPontoPessoa.getDtPonto().getTime()<dt.getTime() //Não verifica o ponto atual
				&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas()!=null 
				&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()>dtSemana){

				PtoHorarioSemana[] ptoHorarioSemanas = new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()];
				ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().toArray(ptoHorarioSemanas);
				PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[dtSemana];

				long add=0;
				Date hrSaida1=null;
				boolean flag = false;

				if(ptoPontoPessoa.getPtoPontoAnterior()!=null){ //Quando o dia anterior é nulo (possivelmente não eh um dia de trabalho) não verifica o dia anatrior
					// Esse A recebe um dia em milisegundos para que a se formos pegar os pontos de uma entrada no dia anterior, em dia de folga
					// ainda consigamos saber se a entrada existe
					add=86400000;
					// flagAnt records that a value of the previous record's marking was cleared.
					// At the end it decides whether that marking is deleted or saved.
					boolean flagAnt = false;

					// Case 1A: the previous record's exit 1 equals the scheduled exit, so the same
					// exit is copied onto this record with the marker value as its original,
					// showing it came from the linked day.
					if(ptoPontoPessoa.getHrSaida1() == null 
							&& ptoHorarioSemana.getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1().getTime()==ptoHorarioSemana.getHrSaida1().getTime()){
						// Cenário 1A (valida 1 ponto)						
						hrSaida1 = ptoHorarioSemana.getHrSaida1();
						//Seta na referência marcada não na Marcação Pré-Assinalada
						ptoPontoPessoa.setHrSaida1Original(new Date(91342000L));
						ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());						
					}else if(ptoPontoPessoa.getHrSaida1() != null 							
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ //Só ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						//Cenario 3A
						flagAnt = true;						
						// Case 3A: this record has its own exit 1, so the previous record's
						// auto-filled exit 1 (one without an original) is cleared along with the
						// value in its marking.
						ptoPontoPessoa.getPtoPontoAnterior().setHrSaida1(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(null);
					}


					// Case 2B: an exit 2 earlier than the scheduled entry 2 means the afternoon
					// ran into the night. The scheduled entry 2 goes onto the previous record and
					// its marking (created if missing, carrying any exit 1 from case 1A) and is
					// saved at once.
					if(ptoPontoPessoa.getHrSaida2() !=null 					
							&& ptoPontoPessoa.getHrEntrada2() == null 
							&& ptoHorarioSemana.getHrEntrada2()!=null
							&& (ptoPontoPessoa.getHrSaida2().getTime() < ptoHorarioSemana.getHrEntrada2().getTime())){
						// Cenário 2B - VIRADA do Tarde para noite
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						}else{
							ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,ptoHorarioSemana.getHrEntrada2()));
						}
						ptoMarcacaoPreAssinaladaDAO.salva2(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada());
					}

					// Case 4A: the previous record's entry 2 equals the schedule, so it is copied
					// here with the marker value as original. Otherwise, when this record has its
					// own entry 2, the previous record's auto-filled entry 2 is cleared.
					if(ptoPontoPessoa.getHrEntrada2() == null 					
							&& ptoHorarioSemana.getHrEntrada2()!=null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2().getTime()==ptoHorarioSemana.getHrEntrada2().getTime()){

						//Cenario 4A
						//Seta na referencia nao a marcação pré-assinalada						
						ptoPontoPessoa.setHrEntrada2Original(new Date(91342000L));
						ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
					}else if(ptoPontoPessoa.getHrEntrada2() != null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ 

						//Ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						flagAnt = true;						
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(null);
					}

					// A previous marking left with neither value is deleted and unlinked;
					// otherwise it is saved with the value that remains.
					if(flagAnt){  //Trata a exclusão das horas mesmo dos ajustes do dia anterior				  
						if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrSaida1() == null && ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrEntrada2() == null){
							ptoMarcacaoPreAssinaladaDAO.remove2(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada());
							ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(null);
						}else{
							ptoMarcacaoPreAssinaladaDAO.salva2(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada());
						}
					}				
				}
				//Cria marcação Pré-Assinalada para o ponto atual
				hrSaida1=null;
				// Case 1B: exit 1 is filled from the schedule when the day has an entry 1 earlier
				// than the scheduled entry 2. With a previous-day link the limit is one day
				// (86,400,000 ms) later, so an entry kept from the previous day still qualifies.
				if(ptoPontoPessoa.getHrSaida1()==null && ptoHorarioSemana.getHrSaida1()!=null 					
						&& ptoHorarioSemana.getHrEntrada2()!=null && ptoPontoPessoa.getHrEntrada1()!=null 
						&& (ptoPontoPessoa.getHrEntrada1().getTime() < ptoHorarioSemana.getHrEntrada2().getTime()+add)){
					//Cenário 1B
					flag = true;
					hrSaida1 = ptoHorarioSemana.getHrSaida1();
					ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());
				}

				Date hrEntrada2=null;
				// Case 2A: a recorded exit 2 without an entry 2 receives the scheduled entry 2.
				if(ptoPontoPessoa.getHrSaida2() !=null 
						&& ptoPontoPessoa.getHrEntrada2() == null 
						&& ptoHorarioSemana.getHrEntrada2()!=null){
					//Cenário 2A
					flag = true;
					hrEntrada2 = ptoHorarioSemana.getHrEntrada2();
					ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
				}
				// When either case applied, the marking is updated or created with exactly the
				// filled values, the other one null, and saved. When neither applied, an existing
				// marking is deleted.
				if(flag){					
					if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrEntrada2(hrEntrada2);
					}else{
						ptoPontoPessoa.setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,hrEntrada2));
					}
					ptoMarcacaoPreAssinaladaDAO.salva2(ptoPontoPessoa.getPtoMarcacaoPreAssinalada());
				}else if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
					ptoMarcacaoPreAssinaladaDAO.remove2(ptoPontoPessoa.getPtoMarcacaoPreAssinalada());
					ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
				}
			}
		}else if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){ //Remove os valores pré-assinalados se o horario não gera intervalo automático						
			ptoMarcacaoPreAssinaladaDAO.remove2(ptoPontoPessoa.getPtoMarcacaoPreAssinalada());
			ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
		}
		
		return ptoPontoPessoa;
	}
	
	
	/**
	 * In-memory variant used by listaEspelho2, with the same cases as marcacaoPreAssinalada.
	 * Nothing is saved or deleted through the DAO, the previous record's display labels change
	 * together with its times, and a schedule without automatic intervals just drops the marking
	 * reference.
	 */
	private PtoPontoPessoa marcacaoPreAssinalada2(PtoPontoPessoa ptoPontoPessoa){
		Date dtAtual=new Date();

		if(ptoPontoPessoa==null 
				|| ptoPontoPessoa.getDtPonto()==null 
				|| (ptoPontoPessoa.getDtPonto().getDate()==dtAtual.getDate() && 
					ptoPontoPessoa.getDtPonto().getMonth()==dtAtual.getMonth() && 
					ptoPontoPessoa.getDtPonto().getYear()==dtAtual.getYear()))
			return ptoPontoPessoa;
	
		if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlGerarAutoIntervalo())){				
			//Verifica se o horario da pessoa tem  marcação pré-assinalada						
			int dtSemana = ptoPontoPessoa.getPtoPontoAnterior()!=null?ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getDay():ptoPontoPessoa.getDtPonto().getDay();
			if(dtSemana==0) dtSemana=6; else dtSemana--;

			Date dt = new Date();
			dt.setHours(0);dt.setMinutes(0);dt.setSeconds(1);//Retira a hora atual pois sempre é mair do q a final

			if(ptoPontoPessoa.getPtoHorario()!=null
					&& ptoPontoPessoa.getDtPonto().getTime()<dt.getTime() //Não verifica o ponto atual
					&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas()!=null 
					&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()>dtSemana){

				PtoHorarioSemana[] ptoHorarioSemanas = new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()];
				ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().toArray(ptoHorarioSemanas);
				PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[dtSemana];

				long add=0;
				Date hrSaida1=null;
				boolean flag = false;

				if(ptoPontoPessoa.getPtoPontoAnterior()!=null){ //Quando o dia anterior é nulo (possivelmente não eh um dia de trabalho) não verifica o dia anterior
					// Esse A recebe um dia em milisegundos para que a se formos pegar os pontos de uma entrada no dia anterior, em dia de folga
					// ainda consigamos saber se a entrada existe
					add=86400000;

					if(ptoPontoPessoa.getHrSaida1() == null 
							&& ptoHorarioSemana.getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1().getTime()==ptoHorarioSemana.getHrSaida1().getTime()){
						// Cenário 1A (valida 1 ponto)						
						hrSaida1 = ptoHorarioSemana.getHrSaida1();
						//Seta na referência marcada não na Marcação Pré-Assinalada
						ptoPontoPessoa.setHrSaida1Original(new Date(91342000L));
						ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());						
					}else if(ptoPontoPessoa.getHrSaida1() != null 							
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ //Só ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						//Cenario 3A
						ptoPontoPessoa.getPtoPontoAnterior().setHrSaida1(null);
						// The previous record's label is cleared together with its time, so a
						// label already built for it no longer shows the removed value.
						ptoPontoPessoa.getPtoPontoAnterior().setfHrSaida1(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(null);
					}


					if(ptoPontoPessoa.getHrSaida2() !=null 					
							&& ptoPontoPessoa.getHrEntrada2() == null 
							&& ptoHorarioSemana.getHrEntrada2()!=null
							&& (ptoPontoPessoa.getHrSaida2().getTime() < ptoHorarioSemana.getHrEntrada2().getTime())){
						// Cenário 2B - VIRADA do Tarde para noite
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						// The label is written directly in auto-filled form, the time followed by
						// " *", matching what auxSinalizaHr produces for a time without an
						// original.
						ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(formatHora3(ptoHorarioSemana.getHrEntrada2())+" *");
						if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						}else{
							ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,ptoHorarioSemana.getHrEntrada2()));
						}
					}

					if(ptoPontoPessoa.getHrEntrada2() == null 					
							&& ptoHorarioSemana.getHrEntrada2()!=null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2().getTime()==ptoHorarioSemana.getHrEntrada2().getTime()){

						//Cenario 4A
						//Seta na referencia nao a marcação pré-assinalada						
						ptoPontoPessoa.setHrEntrada2Original(new Date(91342000L));
						ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
					}else if(ptoPontoPessoa.getHrEntrada2() != null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ 

						//Ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(null);
						ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(null);
					}

					// A previous marking left with neither value is dropped from the record.
					if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrSaida1() == null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrEntrada2() == null){
						ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(null);
					}
				}
				
				//Cria marcação Pré-Assinalada para o ponto atual
				hrSaida1=null;
				if(ptoPontoPessoa.getHrSaida1()==null 
						&& ptoHorarioSemana.getHrSaida1()!=null 					
						&& ptoHorarioSemana.getHrEntrada2()!=null 
						&& ptoPontoPessoa.getHrEntrada1()!=null
						&& (ptoPontoPessoa.getHrEntrada1().getTime() < ptoHorarioSemana.getHrEntrada2().getTime()+add)){
					//Cenário 1B
					flag = true;
					hrSaida1 = ptoHorarioSemana.getHrSaida1();
					ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());
				}

				Date hrEntrada2=null;
				if(ptoPontoPessoa.getHrSaida2() !=null 
						&& ptoPontoPessoa.getHrEntrada2() == null 
						&& ptoHorarioSemana.getHrEntrada2()!=null){
					//Cenário 2A
					flag = true;
					hrEntrada2 = ptoHorarioSemana.getHrEntrada2();
					ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
				}
				if(flag){					
					if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrEntrada2(hrEntrada2);
					}else{
						ptoPontoPessoa.setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,hrEntrada2));
					}
				}else if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
					ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
				}
			}
		}else{
			ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
		}
		
		return ptoPontoPessoa;
	}
	
	/**
	 * Builds an HQL filter from the non-null parts of pEntidade and the extra arguments; each
	 * clause starts with where when it is the first and with and afterwards. The same parameters
	 * are then bound under the same conditions. The two halves have to stay in step, since
	 * Hibernate rejects binding a name absent from the query and fails on one left unbound.
	 * Results are paged from posicao and capped at max unless tds is set.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoPontoPessoa> listaSimples(PtoPontoPessoa pEntidade,
            int posicao, boolean tds, int max, String order,
            List<GenDepartamento> departamentos, String presentesAusentes) {
    logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";

		// A null pEntidade adds no filter, leaving only the order clause.
		if (pEntidade != null) {
			
			//Filtra pessoas presentes (entrada sem saída posterior) ou ausentes (sem entrada ou com saída registrada)
			if(presentesAusentes != null && !"ambos".equals(presentesAusentes)){
				// Present means some entry N is set with no exit from slot N onwards. Absent means
				// the last exit is set with no later entry, or there is no entry 1. Any other
				// value, including "ambos" or null, adds no clause.
				if("presentes".equals(presentesAusentes)){
					sql += sql.length() == 0 ? "where " : "and ";
					sql += "((obj.hrEntrada1 is not null and obj.hrSaida1 is null and obj.hrSaida2 is null and obj.hrSaida3 is null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada2 is not null and obj.hrSaida2 is null and obj.hrSaida3 is null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada3 is not null and obj.hrSaida3 is null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada4 is not null and obj.hrSaida4 is null and obj.hrSaida5 is null)"+
					          " or (obj.hrEntrada5 is not null and obj.hrSaida5 is null)) ";
				}else if("ausentes".equals(presentesAusentes)){
					sql += sql.length() == 0 ? "where " : "and ";
					sql += "((obj.hrSaida5 is not null) or (obj.hrEntrada5 is null and obj.hrSaida4 is not null)"+
				  	      " or (obj.hrEntrada4 is null and obj.hrSaida3 is not null)"+
					      " or (obj.hrEntrada3 is null and obj.hrSaida2 is not null)"+
					      " or (obj.hrEntrada2 is null and obj.hrSaida1 is not null)"+
					      " or (obj.hrEntrada1 is null)) ";
				}
			}
			
			if (pEntidade.getDtPonto() != null) {
				sql += sql.length() == 0 ? "where " : "and ";
				sql += "obj.dtPonto = :dtPonto ";
			}

			if (pEntidade.getGenPessoa() != null) {
				// A person with ident 0 or less is not filtered by identity; only its company,
				// department, role, registration number and active flag contribute.
				if (pEntidade.getGenPessoa().getIdent() > 0
						&& sql.length() == 0)
					sql += "where obj.genPessoa = :genPessoa ";
				else if (pEntidade.getGenPessoa().getIdent() > 0)
					sql += "and obj.genPessoa = :genPessoa ";

				if (pEntidade.getGenPessoa().getGenEmpresa() != null
						&& sql.length() == 0)
					sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				else if (pEntidade.getGenPessoa().getGenEmpresa() != null)
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";

				// A single department is matched by entity when no list is given and its ident is
				// positive; the list is used whenever one is given.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() >0) {
					if (sql.length() == 0) {
						sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
					} else {
						sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
					}
				} else if(departamentos!=null){
					if (sql.length() == 0) {
						sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
					} else {
						sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
					}

				}
				// A department carrying only an ident, with neither description nor short
				// description, also adds an ident clause, which can appear alongside either clause
				// above.
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent()>0){
					if(sql.length()>0){
						sql +="and obj.genPessoa.genDepartamento.ident = :codDepto ";
					}else{
						sql +="where obj.genPessoa.genDepartamento.ident = :codDepto ";
					}
				}		

				// A department with only a short description matches by substring, the value
				// wrapped in % on both sides, when no list is given.
				if(pEntidade.getGenPessoa().getGenDepartamento()!=null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null){
					if(sql.length() == 0){
						sql +="where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}else{
						sql +="and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}
				}

				if (pEntidade.getGenPessoa().getGenCargo() != null
						&& sql.length() == 0)
					sql += "where obj.genPessoa.genCargo = :genCargo ";
				else if (pEntidade.getGenPessoa().getGenCargo() != null)
					sql += "and obj.genPessoa.genCargo = :genCargo ";

				if (pEntidade.getGenPessoa().getNrMatricula() != null
						&& pEntidade.getGenPessoa().getNrMatricula() > 0
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
				} else if (pEntidade.getGenPessoa().getNrMatricula() != null
						&& pEntidade.getGenPessoa().getNrMatricula() > 0) {
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
				}

				if (pEntidade.getGenPessoa().getFlAtivo() != null 
						&& sql.length() == 0)
					sql += "where obj.genPessoa.flAtivo = :flAtivo ";
				else if (pEntidade.getGenPessoa().getFlAtivo() != null)
					sql += "and obj.genPessoa.flAtivo = :flAtivo ";

			}

			if (pEntidade.getPtoHorario() != null && sql.length() == 0)
				sql += "where obj.ptoHorario = :ptoHorario ";
			else if (pEntidade.getPtoHorario() != null)
				sql += "and obj.ptoHorario = :ptoHorario ";

			// Open-ended or closed date range on the record date; the bound dates are normalized
			// to the start and end of their days further down.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto >= :dtIni ";
				} else {
					sql += "and obj.dtPonto >= :dtIni ";
				}
			} else if (pEntidade.getDtIni() == null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto <= :dtFim ";
				} else {
					sql += "and obj.dtPonto <= :dtFim ";
				}
			} else if (pEntidade.getDtIni() != null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto between :dtIni and :dtFim ";
				} else {
					sql += "and obj.dtPonto between :dtIni and :dtFim ";
				}
			}
		}

		// A ordenação é concatenada na consulta; aceita apenas nomes de propriedades, vírgulas e espaços
		if (order == null || !order.matches("[\\w.,\\s]+")) {
			sql += "order by obj.dtPonto, obj.ident";
		} else {
			sql += "order by obj." + order;
		}

		Query query = getSession().createQuery("from PtoPontoPessoa obj " + sql);

		query.setFirstResult(posicao);

		if (!tds)
			query.setMaxResults(max);

		if (pEntidade != null) {
			if (pEntidade.getDtPonto() != null)
				query.setDate("dtPonto", new java.sql.Date(pEntidade.getDtPonto().getTime()));

			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0)
					query.setEntity("genPessoa", pEntidade.getGenPessoa());

				if (pEntidade.getGenPessoa().getGenEmpresa() != null)
					query.setEntity("genEmpresa", pEntidade.getGenPessoa()
							.getGenEmpresa());

				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent()>0)
					query.setEntity("genDepartamento", pEntidade.getGenPessoa()
							.getGenDepartamento());
				if(departamentos!=null){
					query.setParameterList("departamentos", departamentos);
				}
				if (pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent()>0)
					query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
					
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()!=null &&
							pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()==null &&
							departamentos==null)
					query.setString("dsDeptoRdzd", "%"+ pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()+"%");
				}
				if (pEntidade.getGenPessoa().getGenCargo() != null)
					query.setEntity("genCargo", pEntidade.getGenPessoa()
							.getGenCargo());

				if (pEntidade.getGenPessoa().getNrMatricula() != null
						&& pEntidade.getGenPessoa().getNrMatricula() > 0)
					query.setLong("nrMatricula", pEntidade.getGenPessoa()
							.getNrMatricula());
				
				if (pEntidade.getGenPessoa().getFlAtivo() != null)
					query.setParameter("flAtivo", pEntidade.getGenPessoa().getFlAtivo());
			}

			if (pEntidade.getPtoHorario() != null)
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());

			// The caller's Date objects are changed here: the start becomes 00:00:00 and the end
			// 23:59:59.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				pEntidade.getDtIni().setHours(00);
				pEntidade.getDtIni().setMinutes(00);
				pEntidade.getDtIni().setSeconds(00);

				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			} else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
				pEntidade.getDtFim().setHours(23);
				pEntidade.getDtFim().setMinutes(59);
				pEntidade.getDtFim().setSeconds(59);

				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			} else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				pEntidade.getDtIni().setHours(00);
				pEntidade.getDtIni().setMinutes(00);
				pEntidade.getDtIni().setSeconds(00);

				pEntidade.getDtFim().setHours(23);
				pEntidade.getDtFim().setMinutes(59);
				pEntidade.getDtFim().setSeconds(59);

				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
		}

		return query.list();
	}
	
	
	/**
	 * Counts records by person, schedule and dates, building clauses the same way as listaSimples
	 * but with fewer filters. Unlike listaSimples, the dates are bound as given, without
	 * normalizing their times.
	 */
	public Long listaQtde(PtoPontoPessoa pEntidade) {
    logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";

		if (pEntidade != null) {
			if (pEntidade.getGenPessoa() != null)
				sql += "where obj.genPessoa = :genPessoa ";

			if (pEntidade.getPtoHorario() != null && sql.length() == 0)
				sql += "where obj.ptoHorario = :ptoHorario ";
			else if (pEntidade.getPtoHorario() != null)
				sql += "and obj.ptoHorario = :ptoHorario ";

			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto >= :dtIni ";
				} else {
					sql += "and obj.dtPonto >= :dtIni ";
				}
			} else if (pEntidade.getDtIni() == null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto <= :dtFim ";
				} else {
					sql += "and obj.dtPonto <= :dtFim ";
				}
			} else if (pEntidade.getDtIni() != null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtPonto between :dtIni and :dtFim ";
				} else {
					sql += "and obj.dtPonto between :dtIni and :dtFim ";
				}
			}
		}

		Query query = getSession().createQuery("select count(obj.id) from PtoPontoPessoa obj "+ sql);

		if (pEntidade != null) {
			if (pEntidade.getGenPessoa() != null)
				query.setEntity("genPessoa", pEntidade.getGenPessoa());

			if (pEntidade.getPtoHorario() != null)
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());

			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			} else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			} else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
		}

		return (Long) query.uniqueResult();
	}
	
	/**
	 * Assigns one raw clock registration to a person's daily record and saves it. The person is
	 * found by PIS, badge or registration number; without a match a placeholder person with the
	 * basic schedule is created. A registration on a day with an approved absence is stored as
	 * disregarded and null is returned. Otherwise the time lands on the day's record, or on an
	 * earlier record when a night shift continues, and is slotted by the schedule. A following
	 * record that continues this one gets the times copied and slotted again.
	 */
	public PtoPontoPessoa apropriacaoBatida (ContextoAplicacao contexto, ComRegistroPessoa comRegistroPessoa, String cnpj) {
		List<GenPessoa> listPessoas;
		Query query;
		
		String complQuery = "";
		// A PIS longer than one character takes priority and also restricts the match to active
		// people. Otherwise form 1 searches the badge and anything else the registration number;
		// in both cases the number bound is the registration number string parsed as a long, so a
		// non-numeric value throws NumberFormatException.
		if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
			complQuery = "obj.nrPisPasep = :numero and obj.flAtivo = 'S'";	
		} else if (comRegistroPessoa.getTpFormaRegistro() == 1) {
			complQuery = "obj.nrCracha = :numero";
		} else {
			complQuery = "obj.nrMatricula = :numero";				
		}
		query = getSession().createQuery("from GenPessoa obj where " + complQuery);
		if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
			query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrPisPessoa()));
		} else {
			query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()));				
		}
		listPessoas = query.list();
		boolean horarioBasico = false;
		boolean novaPessoa = false;
		ImplFacadePto facade = new ImplFacadePto(contexto);

		// When the matches belong to at least two companies and a CNPJ is given, the search runs
		// again restricted to that CNPJ (if it is longer than one character). The restricted
		// result replaces the first one even when empty, which then leads to a placeholder person.
		if (listPessoas.size()>0) {
			boolean temEmpresaDiferente = false;
			long idEmpresa = -1;
			for (GenPessoa p : listPessoas) {
				if (p.getGenEmpresa() != null) {
					if ((idEmpresa != -1) && (idEmpresa != p.getGenEmpresa().getIdent())) {
						temEmpresaDiferente = true;						
					}
					idEmpresa = p.getGenEmpresa().getIdent();
				}
			}
			if ((temEmpresaDiferente) && (cnpj != null)) {
				complQuery = "";
				if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
					complQuery = "obj.nrPisPasep = :numero and obj.flAtivo = 'S'";	
				} else if (comRegistroPessoa.getTpFormaRegistro() == 1) {
					complQuery = "obj.nrCracha = :numero";
				} else {
					complQuery = "obj.nrMatricula = :numero";				
				}
				if ((cnpj != null) && (cnpj.length()>1) && (complQuery.length() > 0)) {
					complQuery += " and obj.genEmpresa.nrCnpj = :cnpj";			
				}
				query = getSession().createQuery("from GenPessoa obj where " + complQuery);
				if ((comRegistroPessoa.getNrPisPessoa()!= null) && (comRegistroPessoa.getNrPisPessoa().length()> 1)) {
					query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrPisPessoa()));
				} else {
					query.setLong("numero", Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()));				
				}
				if ((cnpj != null) && (cnpj.length()>1) && (complQuery.length() > 0)) {
					query.setString("cnpj", cnpj);
				}
				List<GenPessoa> listPessoas2 = query.list();
				listPessoas = new ArrayList<GenPessoa>();
				listPessoas.addAll(listPessoas2);
			}
		}
		
		GenPessoa genPessoa;
		if (listPessoas.size()>0) {
			genPessoa = listPessoas.get(0);
			
			// consulta se está de FERIAS, OU AFASTAMENTO OU ABONO
			long qtde = facade.listaGenPessoaAfastamentoQtde(new GenPessoaAfastamento(genPessoa, null, 
					new Date(comRegistroPessoa.getDtRegistro().getYear(), comRegistroPessoa.getDtRegistro().getMonth(), comRegistroPessoa.getDtRegistro().getDate(), 1, 0, 0), 
					new Date(comRegistroPessoa.getDtRegistro().getYear(), comRegistroPessoa.getDtRegistro().getMonth(), comRegistroPessoa.getDtRegistro().getDate(), 23, 0, 0), Decisao.S), null);
			// Any absence flagged S overlapping the registration day between 01:00 and 23:00 turns
			// the registration into a disregarded one, and nothing is assigned.
			if (qtde>0) {
				facade.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(null, null, comRegistroPessoa.getDtRegistro(), genPessoa));
				return null;
			}
			
			// Only active schedule links count. A person without one gets the basic schedule,
			// saved along with the person, and the registration then becomes the day's first entry
			// without any slotting.
			query = getSession().createQuery("from PtoPessoaHorario obj where obj.genPessoa = :genPessoa and obj.flAtivo = :flAtivo");
			query.setEntity("genPessoa", genPessoa);
			query.setParameter("flAtivo", Decisao.S);
			List<PtoPessoaHorario> ptoPessoaHorarios = query.list();
			if (ptoPessoaHorarios.size()>0) {
				genPessoa.setPtoPessoaHorarios(ptoPessoaHorarios);
			} else {
				genPessoa.setPtoPessoaHorarios(getHorarioBasico(contexto, genPessoa));
				facade.salvaGenPessoa(genPessoa);
				horarioBasico = true;
			}
		} else {
			// criar uma pessoa com nome de PENDENCIA
			novaPessoa = true;
			// The placeholder's name carries the creation timestamp. With a registration number,
			// that number serves as both registration number and badge, and a missing PIS becomes
			// 0; without one, only the parsed PIS is set.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			if (comRegistroPessoa.getNrMatriculaPessoa() != null) {
				genPessoa = new GenPessoa ("Cadastro Pendente " + sdf.format(new Date()), Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()), (comRegistroPessoa.getNrPisPessoa() != null)?Long.parseLong(comRegistroPessoa.getNrPisPessoa()):0, Decisao.S, Decisao.N, null, null);
				genPessoa.setNrCracha(Long.parseLong(comRegistroPessoa.getNrMatriculaPessoa()));
			} else {
				genPessoa = new GenPessoa ("Cadastro Pendente " + sdf.format(new Date()), null, Long.parseLong(comRegistroPessoa.getNrPisPessoa()), Decisao.S, Decisao.N, null, null);				
			}
			genPessoa.setFlAtivo(Decisao.S);
			genPessoa.setPtoPessoaHorarios(getHorarioBasico(contexto, genPessoa));
			// The placeholder joins the company with the lowest ident, or a newly saved
			// placeholder company when none exists.
			List<GenEmpresa> empresas = getSession().createQuery("from GenEmpresa obj order by obj.ident").list();
			if (empresas.size() > 0) {
				genPessoa.setGenEmpresa(empresas.get(0));
			} else {
				GenEmpresa empresa = new GenEmpresa(null, "Cadastro Pendente " + sdf.format(new Date()), null, "", "", null, null);
				empresa = facade.salvaGenEmpresa(empresa);
				genPessoa.setGenEmpresa(empresa);
			}
			genPessoa = facade.salvaGenPessoa(genPessoa);
			// A failed save, including a license refusal flagged on the returned person, ends the
			// assignment with null.
			if ((genPessoa == null) || (genPessoa.isFlCadastroFalhouLicenca())) {
				// falhou cadastro
				return null;
			}
			listPessoas.add(genPessoa);
			
			horarioBasico = true;
		}
		// dtPonto keeps only the calendar date, and hrPonto only the time of day placed on 1
		// January 1970 local, which is how the record's time fields are stored and compared.
		Date dtPonto = new Date(comRegistroPessoa.getDtRegistro().getYear(), comRegistroPessoa.getDtRegistro().getMonth(), comRegistroPessoa.getDtRegistro().getDate());
		Date hrPonto = new Date(70, 0, 1, comRegistroPessoa.getDtRegistro().getHours(), comRegistroPessoa.getDtRegistro().getMinutes(), comRegistroPessoa.getDtRegistro().getSeconds());
		
		PtoPontoPessoa pontoPessoa = null;
		int semana = 0;
		// The weekday index comes from the Brazilian Portuguese abbreviation: Monday, which
		// matches none of the tests, stays 0, and Tuesday to Sunday become 1 to 6, the same
		// Monday-first order used for the schedule's week collection.
		SimpleDateFormat sdf = new SimpleDateFormat("E", new Locale("pt", "BR"));
		String semanaStr = sdf.format(comRegistroPessoa.getDtRegistro().getTime());
		if (semanaStr.equals("Ter")) {
			semana = 1;
		} else if (semanaStr.equals("Qua")) {
			semana = 2;
		} else if (semanaStr.equals("Qui")) {
			semana = 3;
		} else if (semanaStr.equals("Sex")) {
			semana = 4;
		} else if (semanaStr.equals("Sáb")) {
			semana = 5;
		} else if (semanaStr.equals("Dom")) {
			semana = 6;
		}
		
		if (horarioBasico) {
			// nao tem a jornada, logo eh igual a marcacao primeira
			pontoPessoa = new PtoPontoPessoa(horario, genPessoa, dtPonto, comRegistroPessoa.getNrSerialREP());

			pontoPessoa.setHrEntrada1(hrPonto);
			pontoPessoa.setHrEntrada1Original(hrPonto);			
			
		} else {
			// The window spans one day on each side, so ajusteHrNoturno can see a shift that began
			// the day before and a later record the registration might continue into.
			Query qPontoPessoa = getSession().createQuery("from PtoPontoPessoa obj where obj.dtPonto between :dtInicio and :dtFim and obj.genPessoa = :genPessoa order by obj.dtPonto, obj.ident");
			qPontoPessoa.setEntity("genPessoa", genPessoa);
			qPontoPessoa.setDate("dtFim", new java.sql.Date(dtPonto.getTime() + 24*60*60*1000));
			qPontoPessoa.setDate("dtInicio", new java.sql.Date(dtPonto.getTime() - 24*60*60*1000));
			List<PtoPontoPessoa> listPontoPessoa0 = qPontoPessoa.list();
			List<PtoPontoPessoa> listPontoPessoa1 = new ArrayList<PtoPontoPessoa>();
			List<PtoPontoPessoa> listPontoPessoa2 = new ArrayList<PtoPontoPessoa>();
			if ((listPontoPessoa0 != null) && (listPontoPessoa0.size() > 0)) {
				// listPontoPessoa1 .. anterior ou marcada no mesmo dia
				// listPontoPessoa2 .. posterior
				for (int pos=0; pos < listPontoPessoa0.size(); pos++) {
					if (listPontoPessoa0.get(pos).getDtPonto().getTime() <= dtPonto.getTime()) {
						listPontoPessoa1.add(listPontoPessoa0.get(pos));
					} else {
						listPontoPessoa2.add(listPontoPessoa0.get(pos));
					}
				}
			}
			
			// Cleared before ajusteHrNoturno runs, because it and ajusteHrNoturnoNovo set the
			// field only when they find a continuation.
			pontoPessoaPosterior = null;
			pontoPessoa = ajusteHrNoturno(semana, listPontoPessoa1, listPontoPessoa2, genPessoa, dtPonto, hrPonto, comRegistroPessoa.getNrSerialREP());
			if (! novaPessoa && pontoPessoa != null) {
				
				// A new record takes its schedule from the person's scale for that day when one
				// exists; the scale's sequence number is 1-based, hence the minus one when
				// indexing the cycles.
				if (pontoPessoa.getIdent() == 0l) {
					// verificar o dia automaticamente da escala
					
					PtoEscalaDiaPessoa escalaDiaPessoa = getPtoEscalaDiaPessoa(contexto, genPessoa, dtPonto);
					if (escalaDiaPessoa != null) {
						PtoEscalaCiclo[] escalaCiclos = escalaDiaPessoa.getPtoEscala().getPtoEscalaCiclos().toArray(new PtoEscalaCiclo[escalaDiaPessoa.getPtoEscala().getPtoEscalaCiclos().size()]);
						if (escalaCiclos[escalaDiaPessoa.getSequenciaEscalaCiclo()-1].getPtoHorario() != null) {
							pontoPessoa.setPtoHorario(escalaCiclos[escalaDiaPessoa.getSequenciaEscalaCiclo()-1].getPtoHorario());
						}
					}
				}
				
				// The latest logged manual schedule change for that date takes the place of the
				// person's own schedule links when complHorarioIndefinido has to choose a
				// schedule.
				List<PtoAlteraPontoHorarioLog> listAlteraPontoHorarioLog = 
					facade.listaPtoAlteraPontoHorarioLog(new PtoAlteraPontoHorarioLog(null, null, dtPonto, null, null, listPessoas), 0, true);
				List<PtoPessoaHorario> listPtoPessoaHorario = new ArrayList<PtoPessoaHorario>();
				if (listAlteraPontoHorarioLog.size() > 0) {
					listPtoPessoaHorario.add(new PtoPessoaHorario (genPessoa, listAlteraPontoHorarioLog.get(listAlteraPontoHorarioLog.size() - 1).getPtoHorario(), Decisao.S, null, null));
				}
				// ALTERACOES MANUAIS de horarios
				if (pontoPessoa.getPtoHorario() != null) {
					// With a schedule, the registration is slotted by proximity to the schedule's
					// times; complHorarioDefinido returns null when it disregards the
					// registration, and then nothing is saved. Without a schedule,
					// complHorarioIndefinido chooses both the schedule and the slot.
					pontoPessoa = complHorarioDefinido(contexto, semana, pontoPessoa, comRegistroPessoa.getDtRegistro());
				} else {
					pontoPessoa = complHorarioIndefinido(semana, pontoPessoa, hrPonto, (listPtoPessoaHorario.size() > 0)?listPtoPessoaHorario:genPessoa.getPtoPessoaHorarios(), comRegistroPessoa.getDtRegistro().getTime());
				}
			}
		}
		
		if (pontoPessoa != null) {
			
			// A record continued on a following record is saved as not to be calculated on its
			// own.
			if (pontoPessoaPosterior != null) {
				pontoPessoa.setFlCalcular(Decisao.N);
			}
			salva(pontoPessoa);
			
			// Copying onto the following record takes three steps. First its own punches are
			// collected, those whose original is not the marker. Next its ten slots are
			// overwritten with the current record's times, with the marker value as original
			// wherever a time exists. Finally each collected punch is slotted again on the
			// following record's date before saving.
			if (pontoPessoaPosterior != null) {
				List<Date> listDate = new ArrayList<Date>();
				if ((pontoPessoaPosterior.getHrEntrada1() != null) && ((pontoPessoaPosterior.getHrEntrada1Original() == null) || (pontoPessoaPosterior.getHrEntrada1Original().getTime() != 91342000))) {
					listDate.add(new Date(pontoPessoaPosterior.getHrEntrada1().getTime() + 24 * 60 * 60 * 1000));
				}
				if ((pontoPessoaPosterior.getHrSaida1() != null) && ((pontoPessoaPosterior.getHrSaida1Original() == null) || (pontoPessoaPosterior.getHrSaida1Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida1().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada2() != null) && ((pontoPessoaPosterior.getHrEntrada2Original() == null) || (pontoPessoaPosterior.getHrEntrada2Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada2().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida2() != null) && ((pontoPessoaPosterior.getHrSaida2Original() == null) || (pontoPessoaPosterior.getHrSaida2Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida2().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada3() != null) && ((pontoPessoaPosterior.getHrEntrada3Original() == null) || (pontoPessoaPosterior.getHrEntrada3Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada3().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida3() != null) && ((pontoPessoaPosterior.getHrSaida3Original() == null) || (pontoPessoaPosterior.getHrSaida3Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida3().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada4() != null) && ((pontoPessoaPosterior.getHrEntrada4Original() == null) || (pontoPessoaPosterior.getHrEntrada4Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada4().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida4() != null) && ((pontoPessoaPosterior.getHrSaida4Original() == null) || (pontoPessoaPosterior.getHrSaida4Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida4().clone());
				}
				if ((pontoPessoaPosterior.getHrEntrada5() != null) && ((pontoPessoaPosterior.getHrEntrada5Original() == null) || (pontoPessoaPosterior.getHrEntrada5Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrEntrada5().clone());
				}
				if ((pontoPessoaPosterior.getHrSaida5() != null) && ((pontoPessoaPosterior.getHrSaida5Original() == null) || (pontoPessoaPosterior.getHrSaida5Original().getTime() != 91342000))) {
					listDate.add((Date)pontoPessoaPosterior.getHrSaida5().clone());
				}
				
				pontoPessoaPosterior.setHrEntrada1(pontoPessoa.getHrEntrada1());
				pontoPessoaPosterior.setHrSaida1(pontoPessoa.getHrSaida1());
				pontoPessoaPosterior.setHrEntrada2(pontoPessoa.getHrEntrada2());
				pontoPessoaPosterior.setHrSaida2(pontoPessoa.getHrSaida2());
				pontoPessoaPosterior.setHrEntrada3(pontoPessoa.getHrEntrada3());
				pontoPessoaPosterior.setHrSaida3(pontoPessoa.getHrSaida3());
				pontoPessoaPosterior.setHrEntrada4(pontoPessoa.getHrEntrada4());
				pontoPessoaPosterior.setHrSaida4(pontoPessoa.getHrSaida4());
				pontoPessoaPosterior.setHrEntrada5(pontoPessoa.getHrEntrada5());
				pontoPessoaPosterior.setHrSaida5(pontoPessoa.getHrSaida5());
				
				// marca os horarios copiados do ponto anterior
				if (pontoPessoa.getHrEntrada1() != null) {
					pontoPessoaPosterior.setHrEntrada1Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada1Original(null);
				}
				if (pontoPessoa.getHrSaida1() != null) {
					pontoPessoaPosterior.setHrSaida1Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida1Original(null);
				}
				if (pontoPessoa.getHrEntrada2() != null) {
					pontoPessoaPosterior.setHrEntrada2Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada2Original(null);
				}
				if (pontoPessoa.getHrSaida2() != null) {
					pontoPessoaPosterior.setHrSaida2Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida2Original(null);
				}
				if (pontoPessoa.getHrEntrada3() != null) {
					pontoPessoaPosterior.setHrEntrada3Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada3Original(null);
				}
				if (pontoPessoa.getHrSaida3() != null) {
					pontoPessoaPosterior.setHrSaida3Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida3Original(null);
				}
				if (pontoPessoa.getHrEntrada4() != null) {
					pontoPessoaPosterior.setHrEntrada4Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada4Original(null);
				}
				if (pontoPessoa.getHrSaida4() != null) {
					pontoPessoaPosterior.setHrSaida4Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida4Original(null);
				}
				if (pontoPessoa.getHrEntrada5() != null) {
					pontoPessoaPosterior.setHrEntrada5Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrEntrada5Original(null);
				}
				if (pontoPessoa.getHrSaida5() != null) {
					pontoPessoaPosterior.setHrSaida5Original(new Date(91342000));
				} else {
					pontoPessoaPosterior.setHrSaida5Original(null);
				}
				
				pontoPessoaPosterior.setFlCalcular(Decisao.S);
				pontoPessoaPosterior.setPtoPontoAnterior(pontoPessoa);
				
				// Each collected time is placed on the following record's date before slotting; a
				// time that complHorarioDefinido disregards simply stays out of the following
				// record.
				for(Date date : listDate) {
					Date dateParam1 = new Date(pontoPessoaPosterior.getDtPonto().getTime());
					Date dateParam2 = new Date(date.getTime());
					dateParam2.setDate(dateParam1.getDate());
					dateParam2.setMonth(dateParam1.getMonth());
					dateParam2.setYear(dateParam1.getYear());
					complHorarioDefinido(contexto, semana, pontoPessoaPosterior, dateParam2);				
				}
				salva(pontoPessoaPosterior);
			}
		}
		return pontoPessoa;
	}

    /**
     * Chooses the record a registration belongs to. With no record on or before the day, a new
     * record is returned, possibly tied to a later record by ajusteHrNoturnoNovo. Otherwise the
     * latest record is examined: ultimaMarcacao gives a reference time, and a registration at
     * least one hour after it starts a new record. An earlier registration stays on the existing
     * record, which is cloned onto the registration day when it belongs to an earlier day.
     */
    private PtoPontoPessoa ajusteHrNoturno(int semana,List<PtoPontoPessoa> listPontoPessoa,List<PtoPontoPessoa> listPontoPessoa2,GenPessoa genPessoa,Date dtPonto, Date hrPonto,String nrSerialREP)
    {
        if (listPontoPessoa == null || listPontoPessoa.size() == 0)
            return new PtoPontoPessoa(ajusteHrNoturnoNovo(semana,genPessoa,dtPonto,hrPonto,listPontoPessoa2),genPessoa,dtPonto,nrSerialREP);

        PtoPontoPessoa pontoPessoa = listPontoPessoa.get(listPontoPessoa.size()-1);
        // cargaHoraria is the expected workload held as a Date; in the non-D branch its value
        // counts from local midnight of 1 January 1970, like the worked time from
        // calNrHrTrabalhada.
        Date cargaHoraria = new Date(0);
        PtoHorarioSemana horarioSemana = getHorarioSemana(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana, hrPonto);
        Date hrTrabalhada = new Date(calNrHrTrabalhada(pontoPessoa, horarioSemana));

        long ch = 0;
        // Types other than D use the scheduled normal hours of the week entry, with 8 hours
        // (28,800,000 ms) as the default when none are scheduled. Type D uses the schedule's fixed
        // workload, and without one the value stays at the epoch.
        if (!TpCargaHorario.D.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())) {
            ch = calNrHrNormais(horarioSemana);
            if (ch <= 0) {
                // no normal hours defined: assume 8 hours
                Date dt = new Date(70,0,1,0,0,0);
                cargaHoraria.setTime(dt.getTime() + 28800000l);
            }
            else
                cargaHoraria.setTime(ch);
        }
        else
        {
            if(pontoPessoa.getPtoHorario().getNrCargaHorarioTS() != null)
                cargaHoraria.setTime(pontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime());
        }

        // When more was worked than the workload, the workload is extended by the scheduled
        // breaks, or by one hour (3,600,000 ms) when the schedule has none.
        if (cargaHoraria.getTime() < hrTrabalhada.getTime())
        {
            ch = calNrHrIntervalo(new Date[]{horarioSemana.getHrSaida1(),horarioSemana.getHrEntrada2(),horarioSemana.getHrSaida2(),
                horarioSemana.getHrEntrada3(),horarioSemana.getHrSaida3(),
                horarioSemana.getHrEntrada4(),horarioSemana.getHrSaida4(),horarioSemana.getHrEntrada5()});
            if (ch>0)
                cargaHoraria.setTime(cargaHoraria.getTime()+ch);
            else
                cargaHoraria.setTime(cargaHoraria.getTime()+3600000);
        }

        // noturno tells whether the previous weekday's schedule crosses midnight.
        boolean noturno = isNoturno(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana);

        // A zero workload on a day shift within the same calendar day keeps the existing record.
        if (cargaHoraria.getTime() == 0 && !noturno && dtPonto.getDate() == pontoPessoa.getDtPonto().getDate())
            return pontoPessoa;
        long id = 0;
        PtoPontoPessoa pontoPessoa2 = null;
        Date dtComp = ultimaMarcacao(pontoPessoa, cargaHoraria, hrTrabalhada, horarioSemana, pontoPessoa.getPtoHorario().getPtoHorarioSemanas());

        // An epoch result means no reference time applied to the last record. With more than one
        // record, the second to last is examined instead. The last record's ident is remembered
        // for reuse, and that record is held as pontoPessoa2 when it is unlinked and dated on the
        // registration day. The workload is not recomputed for the earlier record.
        if (dtComp.getTime() == 0 && listPontoPessoa.size()>1)
        {
            id = pontoPessoa.getIdent();
            if (pontoPessoa.getPtoPontoAnterior()==null &&
                    pontoPessoa.getDtPonto().getTime() == dtPonto.getTime())
                pontoPessoa2 = listPontoPessoa.get(listPontoPessoa.size()-1);
            pontoPessoa = listPontoPessoa.get(listPontoPessoa.size()-2);
            hrTrabalhada = new Date(calNrHrTrabalhada(pontoPessoa, horarioSemana));
            horarioSemana = getHorarioSemana(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana, hrPonto);
            dtComp = ultimaMarcacao(pontoPessoa,cargaHoraria, hrTrabalhada, horarioSemana, pontoPessoa.getPtoHorario().getPtoHorarioSemanas());
        }
        Date marcacaoAtual = new Date(dtPonto.getTime());
        marcacaoAtual.setHours(hrPonto.getHours());marcacaoAtual.setMinutes(hrPonto.getMinutes());marcacaoAtual.setSeconds(hrPonto.getSeconds());

        // Example: a reference time of 17:00 and a registration at 18:30 are 1.5 hours apart,
        // above the 3,600,000 ms threshold, so a new record starts (with a schedule from
        // ajusteHrNoturnoNovo only for night shifts). A registration at 17:30 stays on the
        // existing record.
        if (dtComp.getTime() <= marcacaoAtual.getTime() &&
                (marcacaoAtual.getTime() - dtComp.getTime()) >= 3600000 /*60*60*1000*/)
        {                    
            if (pontoPessoa2 != null)
                return pontoPessoa2;
            if (listPontoPessoa.size()==1 && dtComp.getTime() == 0 &&
                    noturno && pontoPessoa.getDtPonto().getTime() == dtPonto.getTime())
            {
                return pontoPessoa;
            }
            PtoHorario horarioMetodo = null;
            if (noturno)
                horarioMetodo = ajusteHrNoturnoNovo(semana,genPessoa,dtPonto,hrPonto,listPontoPessoa2);

            return new PtoPontoPessoa(horarioMetodo,genPessoa,dtPonto,nrSerialREP);

        }
        else
        {
            // A record from an earlier day that is still calculated is cloned onto the
            // registration day and saved. The clone takes over the remembered ident when there is
            // one. An uncalculated earlier record yields pontoPessoa2, which can be null.
            if (pontoPessoa.getDtPonto().getTime() != dtPonto.getTime())
            {
                if (!Decisao.N.equals(pontoPessoa.getFlCalcular()))
                {
                    PtoPontoPessoa novoPonto =  pontoPessoa.cloneApropriacao(dtPonto,nrSerialREP);
                    salva(pontoPessoa);
                    if (id > 0)
                        novoPonto.setIdent(id);

                    return novoPonto;
                }
                else
                    return pontoPessoa2;
            }
            else
            {
                // On the same day, an uncalculated record means the day continues on a following
                // record. That record is loaded into pontoPessoaPosterior for apropriacaoBatida to
                // update.
                if(pontoPessoa.getFlCalcular() == null)
                    pontoPessoa.setFlCalcular(Decisao.S);
                if (Decisao.N.equals(pontoPessoa.getFlCalcular()))
                {
                    Query query = this.getSession().createQuery("from PtoPontoPessoa obj where obj.ptoPontoAnterior = :ident");
                    query.setLong("ident", pontoPessoa.getIdent());

                    List<PtoPontoPessoa> list = query.list();
                    if (list.size()>0)
                        pontoPessoaPosterior = list.get(0);
                }
                return pontoPessoa;
            }
        }
    }

    /**
     * For a registration with no earlier record, takes the first later record as a possible
     * continuation. It returns that record's schedule when the gap from the registration to the
     * record's first entry is within the workload plus breaks (or plus one hour without breaks).
     * Otherwise it clears pontoPessoaPosterior and returns null. With no later record it returns
     * null and leaves pontoPessoaPosterior as it was.
     */
    private PtoHorario ajusteHrNoturnoNovo(int semana,GenPessoa genPessoa,Date dtPonto, Date hrPonto,List<PtoPontoPessoa> list)
    {
        PtoHorario horarioMetodo = null;
        if (list != null && list.size() > 0)
        {
            pontoPessoaPosterior = list.get(0);
            
            long ch = 0;
            Date cargaHoraria = new Date(0);
            PtoHorarioSemana horarioSemana = getHorarioSemana(pontoPessoaPosterior.getPtoHorario().getPtoHorarioSemanas(), semana, hrPonto);


            // For types other than D the workload defaults to 8 hours, counted from local midnight
            // of 1 January 1970. Type D reads the schedule's fixed workload, which must be set.
            if (!TpCargaHorario.D.equals(pontoPessoaPosterior.getPtoHorario().getTpCargaHorario())) {
                ch = calNrHrNormais(horarioSemana);
                Date dt = new Date(70,0,1,0,0,0);
                if (ch <= 0)
                    cargaHoraria.setTime(dt.getTime() + 28800000l);
                else
                    cargaHoraria.setTime(dt.getTime() + ch);
            }
            else
            {
                cargaHoraria.setTime(pontoPessoaPosterior.getPtoHorario().getNrCargaHorarioTS().getTime());
            }

            ch = calNrHrIntervalo(new Date[]{horarioSemana.getHrSaida1(),horarioSemana.getHrEntrada2(),horarioSemana.getHrSaida2(),
                horarioSemana.getHrEntrada3(),horarioSemana.getHrSaida3(),
                horarioSemana.getHrEntrada4(),horarioSemana.getHrSaida4(),horarioSemana.getHrEntrada5()});
            if (ch>0)
                cargaHoraria.setTime(cargaHoraria.getTime()+ch);
            else
                cargaHoraria.setTime(cargaHoraria.getTime()+3600000);


            // first entry time recorded on the following punch
            Date dtSemana = null;
            if (pontoPessoaPosterior.getHrEntrada1()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada1();
            else if (pontoPessoaPosterior.getHrEntrada2()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada2();
            else if (pontoPessoaPosterior.getHrEntrada3()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada3();
            else if (pontoPessoaPosterior.getHrEntrada4()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada4();
            else if (pontoPessoaPosterior.getHrEntrada5()!=null)
                dtSemana = pontoPessoaPosterior.getHrEntrada5();

            if (dtSemana!=null)
            {
                // Both moments are full dates: the later record's date with its first entry time,
                // and the registration day with the registration time.
                Date dtComp = new Date(pontoPessoaPosterior.getDtPonto().getTime());
                dtComp.setHours(dtSemana.getHours());dtComp.setMinutes(dtSemana.getMinutes());dtComp.setSeconds(dtSemana.getSeconds());
                Date marcacaoAtual = new Date(dtPonto.getTime());
                marcacaoAtual.setHours(hrPonto.getHours());marcacaoAtual.setMinutes(hrPonto.getMinutes());marcacaoAtual.setSeconds(hrPonto.getSeconds());

                if ((dtComp.getTime()-marcacaoAtual.getTime()) >  cargaHoraria.getTime())
                    pontoPessoaPosterior = null;
                else
                    horarioMetodo = pontoPessoaPosterior.getPtoHorario();

            }
            else
                pontoPessoaPosterior = null;
        }

        return horarioMetodo;
    }

    /**
     * Picks the week entry a registration time belongs to. pos is the previous weekday, with
     * Monday wrapping to Sunday's index 6. Example: the previous day runs 22:00 to 05:00 and the
     * registration is at 09:00, before the limit of 13:00, so the previous day's entry is
     * returned. Otherwise, or when the previous day is not a night shift, today's entry at index
     * semana is returned.
     */
    private PtoHorarioSemana getHorarioSemana(Collection<PtoHorarioSemana> horarioSemanas, int semana, Date hrPonto)
    {
        int pos = semana > 0 ? semana-1 : 6;
        PtoHorarioSemana[] ptoHorarioSemanas = horarioSemanas.toArray(new PtoHorarioSemana[horarioSemanas.size()]);
        PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[pos];

        // a schedule is a night shift when an entry is later than its exit
        boolean noturno = false;
        Date hrSaida = null;
        // Every exit is compared with the first non-empty entry rather than its own entry, and
        // hrSaida ends as the last exit paired with an entry.
        Date hrEntrada = ptoHorarioSemana.getHrEntrada1();
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida1()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida1();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada2();

                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida2()!=null)
                    {
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida2().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida2();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada3();
                    
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida3()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida3();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada4();
                    
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida4()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida4().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida4();
                    }
                    if(hrEntrada == null)
                        hrEntrada = ptoHorarioSemana.getHrEntrada5();
                    
                    if(hrEntrada != null && ptoHorarioSemana.getHrSaida5()!=null){
                        if (hrEntrada.getTime() > ptoHorarioSemana.getHrSaida5().getTime())
                            noturno = true;
                        hrSaida = ptoHorarioSemana.getHrSaida5();
                    }



        // a punch up to 8 hours after the previous day's night-shift exit still belongs to that day
        if (noturno && hrEntrada!=null && hrSaida != null)
        {
            if (hrPonto.getTime() < hrSaida.getTime() + 8*3600000)
                    return ptoHorarioSemanas[pos];
            return ptoHorarioSemanas[semana];
        }
        else
            return ptoHorarioSemanas[semana];
    }

    /**
     * Checks only the previous weekday, at index pos, and returns true at the first exit earlier
     * than the first non-empty entry.
     */
    private boolean isNoturno(Collection<PtoHorarioSemana> horarioSemanas, int semana)
    {
        int pos = semana > 0 ? semana-1 : 6;
        PtoHorarioSemana[] ptoHorarioSemanas = horarioSemanas.toArray(new PtoHorarioSemana[horarioSemanas.size()]);
        PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[pos];

        Date hrEntrada = ptoHorarioSemana.getHrEntrada1();
        if(hrEntrada != null && ptoHorarioSemana.getHrSaida1()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada2();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida2()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida2().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada3();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida3()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada4();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida4()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida4().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada5();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida5()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida5().getTime())
                        return true;

        return false;
    }

    /**
     * Same test as the collection variant, applied to the given week entry itself.
     */
    private boolean isNoturno(Date dtPonto, PtoHorarioSemana ptoHorarioSemana)
    {
        Date hrEntrada = ptoHorarioSemana.getHrEntrada1();
        if(hrEntrada != null && ptoHorarioSemana.getHrSaida1()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada2();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida2()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida2().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada3();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida3()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada4();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida4()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida4().getTime())
                        return true;
        if(hrEntrada == null)
            hrEntrada = ptoHorarioSemana.getHrEntrada5();

        if(hrEntrada != null && ptoHorarioSemana.getHrSaida5()!=null &&
                hrEntrada.getTime() > ptoHorarioSemana.getHrSaida5().getTime())
                        return true;

        return false;
    }

	/**
	 * Computes the expected time of the last punch of the day from the
	 * recorded punches, the workload and the weekly schedule. Returns the
	 * epoch (new Date(0)) when no such time applies or when it falls after
	 * the limit derived from the first scheduled entry.
	 */
	private Date ultimaMarcacao(PtoPontoPessoa ptoPontoPessoa, Date cargaHoraria,
			Date hrTrabalhada, PtoHorarioSemana horarioSemana,
			Collection<PtoHorarioSemana> horariosSemana) {
		Date primeiraHrEntrada = null;

		int i = 0;

		// i becomes the position of horarioSemana in the collection, found by matching idents.
		for (PtoHorarioSemana ptoHorarioSemana : horariosSemana) {
			if (ptoHorarioSemana.getIdent() == horarioSemana.getIdent()) {
				break;
			}
			i++;
		}

		PtoHorarioSemana[] ptoHorarioSemanas = horariosSemana
		.toArray(new PtoHorarioSemana[horariosSemana.size()]);

		// Looks back up to seven days, wrapping from index 0 to 6, for the nearest weekday with a
		// scheduled entry; primeiraHrEntrada becomes the first entry of that day.
		for (int j = 0; j < 7; j++) {
			if (ptoHorarioSemanas[i].getHrEntrada1() != null) {
				primeiraHrEntrada = new Date(ptoHorarioSemanas[i]
				                                               .getHrEntrada1().getTime());
			} else if (ptoHorarioSemanas[i].getHrEntrada2() != null) {
				primeiraHrEntrada = new Date(ptoHorarioSemanas[i]
				                                               .getHrEntrada2().getTime());
			} else if (ptoHorarioSemanas[i].getHrEntrada3() != null) {
				primeiraHrEntrada = new Date(ptoHorarioSemanas[i]
				                                               .getHrEntrada3().getTime());
			} else if (ptoHorarioSemanas[i].getHrEntrada4() != null) {
				primeiraHrEntrada = new Date(ptoHorarioSemanas[i]
				                                               .getHrEntrada4().getTime());
			} else if (ptoHorarioSemanas[i].getHrEntrada5() != null) {
				primeiraHrEntrada = new Date(ptoHorarioSemanas[i]
				                                               .getHrEntrada5().getTime());
			}

			if (primeiraHrEntrada != null) {
				break;
			}

			i = (i > 0) ? i - 1 : 6;
		}

		Date ret = null;
		Date original = null;
		// ret is the last recorded time: the highest exit slot whose own entry is set, or that
		// follows an earlier entry left without its exit. Without such an exit it is the first
		// recorded entry. original keeps the matching original value.
		if (ptoPontoPessoa.getHrSaida5() != null
				&& (ptoPontoPessoa.getHrEntrada5() != null
						|| (ptoPontoPessoa.getHrSaida4() == null && ptoPontoPessoa
								.getHrEntrada4() != null)
								|| (ptoPontoPessoa.getHrSaida3() == null && ptoPontoPessoa
										.getHrEntrada3() != null)
										|| (ptoPontoPessoa.getHrSaida2() == null && ptoPontoPessoa
												.getHrEntrada2() != null) || (ptoPontoPessoa
														.getHrSaida1() == null && ptoPontoPessoa
														.getHrEntrada1() != null))) {
			ret = new Date(ptoPontoPessoa.getHrSaida5().getTime());
			if (ptoPontoPessoa.getHrSaida5Original() != null) {
				original = new Date(ptoPontoPessoa.getHrSaida5Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrSaida4() != null
				&& (ptoPontoPessoa.getHrEntrada4() != null
						|| (ptoPontoPessoa.getHrSaida3() == null && ptoPontoPessoa
								.getHrEntrada3() != null)
								|| (ptoPontoPessoa.getHrSaida2() == null && ptoPontoPessoa
										.getHrEntrada2() != null) || (ptoPontoPessoa
												.getHrSaida1() == null && ptoPontoPessoa
												.getHrEntrada1() != null))) {
			ret = new Date(ptoPontoPessoa.getHrSaida4().getTime());
			if (ptoPontoPessoa.getHrSaida4Original() != null) {
				original = new Date(ptoPontoPessoa.getHrSaida4Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrSaida3() != null
				&& (ptoPontoPessoa.getHrEntrada3() != null
						|| (ptoPontoPessoa.getHrSaida2() == null && ptoPontoPessoa
								.getHrEntrada2() != null) || (ptoPontoPessoa
										.getHrSaida1() == null && ptoPontoPessoa
										.getHrEntrada1() != null))) {
			ret = new Date(ptoPontoPessoa.getHrSaida3().getTime());
			if (ptoPontoPessoa.getHrSaida3Original() != null) {
				original = new Date(ptoPontoPessoa.getHrSaida3Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrSaida2() != null
				&& (ptoPontoPessoa.getHrEntrada2() != null || (ptoPontoPessoa
						.getHrSaida1() == null && ptoPontoPessoa.getHrEntrada1() != null))) {
			ret = new Date(ptoPontoPessoa.getHrSaida2().getTime());
			if (ptoPontoPessoa.getHrSaida2Original() != null) {
				original = new Date(ptoPontoPessoa.getHrSaida2Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrSaida1() != null
				&& ptoPontoPessoa.getHrEntrada1() != null) {
			ret = new Date(ptoPontoPessoa.getHrSaida1().getTime());
			if (ptoPontoPessoa.getHrSaida1Original() != null) {
				original = new Date(ptoPontoPessoa.getHrSaida1Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrEntrada1() != null) {
			ret = new Date(ptoPontoPessoa.getHrEntrada1().getTime());
			if (ptoPontoPessoa.getHrEntrada1Original() != null) {
				original = new Date(ptoPontoPessoa.getHrEntrada1Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrEntrada2() != null) {
			ret = new Date(ptoPontoPessoa.getHrEntrada2().getTime());
			if (ptoPontoPessoa.getHrEntrada2Original() != null) {
				original = new Date(ptoPontoPessoa.getHrEntrada2Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrEntrada3() != null) {
			ret = new Date(ptoPontoPessoa.getHrEntrada3().getTime());
			if (ptoPontoPessoa.getHrEntrada3Original() != null) {
				original = new Date(ptoPontoPessoa.getHrEntrada3Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrEntrada4() != null) {
			ret = new Date(ptoPontoPessoa.getHrEntrada4().getTime());
			if (ptoPontoPessoa.getHrEntrada4Original() != null) {
				original = new Date(ptoPontoPessoa.getHrEntrada4Original()
						.getTime());
			}
		} else if (ptoPontoPessoa.getHrEntrada5() != null) {
			ret = new Date(ptoPontoPessoa.getHrEntrada5().getTime());
			if (ptoPontoPessoa.getHrEntrada5Original() != null) {
				original = new Date(ptoPontoPessoa.getHrEntrada5Original()
						.getTime());
			}
		}

		// A last time later than the first scheduled entry that was copied from the previous day
		// (marker original on a linked record) is placed on the previous record's date. Any other
		// last time is placed on the record's own date.
		if (ret != null && primeiraHrEntrada != null) {
			if (primeiraHrEntrada.getTime() < ret.getTime()
					&& ptoPontoPessoa.getPtoPontoAnterior() != null
					&& original != null && original.getTime() == 91342000) {
				ret.setDate(ptoPontoPessoa.getPtoPontoAnterior().getDtPonto()
						.getDate());
				ret.setMonth(ptoPontoPessoa.getPtoPontoAnterior().getDtPonto()
						.getMonth());
				ret.setYear(ptoPontoPessoa.getPtoPontoAnterior().getDtPonto()
						.getYear());
			} else {
				ret.setDate(ptoPontoPessoa.getDtPonto().getDate());
				ret.setMonth(ptoPontoPessoa.getDtPonto().getMonth());
				ret.setYear(ptoPontoPessoa.getDtPonto().getYear());
			}

			Date dt = new Date(70, 0, 1, 0, 0, 0);
			// The limit starts at the first scheduled entry on the record's date. It moves back a
			// day for a linked record and forward a day when the last time's hour exceeds the
			// entry's hour by more than 22, then gains 22 hours (79,200,000 ms). Example: first
			// entry 08:00 on day D gives a limit of 06:00 on D+1.
			primeiraHrEntrada.setDate(ptoPontoPessoa.getDtPonto().getDate());
			primeiraHrEntrada.setMonth(ptoPontoPessoa.getDtPonto().getMonth());
			primeiraHrEntrada.setYear(ptoPontoPessoa.getDtPonto().getYear());

			if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
				primeiraHrEntrada
				.setTime(primeiraHrEntrada.getTime() - 86400000L);
			}

			if (ret.getHours() - primeiraHrEntrada.getHours() > 22) {
				primeiraHrEntrada
				.setTime(primeiraHrEntrada.getTime() + 86400000L);
			}

			primeiraHrEntrada.setTime(primeiraHrEntrada.getTime() + 79200000L);

			long horasTrabalhada = 0;
			if (hrTrabalhada != null) {
				horasTrabalhada = hrTrabalhada.getTime();
			}
			// The worked time arrives counted from local midnight of 1 January 1970 and is reduced
			// here to a plain duration.
			if (horasTrabalhada > 0) {
				horasTrabalhada -= dt.getTime();
			}

			// compl adds a fixed 8.5 hours (30,600,000 ms) to the reference time.
			long compl = 30600000L;
			// With nothing worked, the scheduled durations of the leading slots that have no
			// punches are added one after another, stopping at the first slot that has a punch or
			// no scheduled pair. A night slot, whose entry is after its exit, has its exit moved
			// to the second day of 1970 on the shared week entry itself, which changes that
			// schedule object for later readers.
			if (horasTrabalhada == 0) {
				boolean continua = true;
				if (ptoPontoPessoa.getHrEntrada1() == null
						&& ptoPontoPessoa.getHrSaida1() == null
						&& ptoHorarioSemanas[i].getHrEntrada1() != null
						&& ptoHorarioSemanas[i].getHrSaida1() != null) {
					if (ptoHorarioSemanas[i].getHrEntrada1().getTime() > ptoHorarioSemanas[i]
					                                                                        .getHrSaida1().getTime()) {
						Date dtHorarioSemana = new Date(ptoHorarioSemanas[i]
						                                                  .getHrSaida1().getTime());
						dtHorarioSemana.setDate(2);
						ptoHorarioSemanas[i].setHrSaida1(dtHorarioSemana);
					}
					horasTrabalhada += (ptoHorarioSemanas[i].getHrSaida1()
							.getTime() - ptoHorarioSemanas[i].getHrEntrada1()
							.getTime());
				} else {
					continua = false;
				}

				if (continua
						&& ptoPontoPessoa.getHrEntrada2() == null
						&& ptoPontoPessoa.getHrSaida2() == null
						&& ptoHorarioSemanas[i].getHrEntrada2() != null
						&& ptoHorarioSemanas[i].getHrSaida2() != null) {
					if (ptoHorarioSemanas[i].getHrEntrada2().getTime() > ptoHorarioSemanas[i]
					                                                                        .getHrSaida2().getTime()) {
						Date dtHorarioSemana = new Date(ptoHorarioSemanas[i]
						                                                  .getHrSaida2().getTime());
						dtHorarioSemana.setDate(2);
						ptoHorarioSemanas[i].setHrSaida2(dtHorarioSemana);
					}
					horasTrabalhada += (ptoHorarioSemanas[i].getHrSaida2()
							.getTime() - ptoHorarioSemanas[i].getHrEntrada2()
							.getTime());
				} else {
					continua = false;
				}

				if (continua
						&& ptoPontoPessoa.getHrEntrada3() == null
						&& ptoPontoPessoa.getHrSaida3() == null
						&& ptoHorarioSemanas[i].getHrEntrada3() != null
						&& ptoHorarioSemanas[i].getHrSaida3() != null) {
					if (ptoHorarioSemanas[i].getHrEntrada3().getTime() > ptoHorarioSemanas[i]
					                                                                        .getHrSaida3().getTime()) {
						Date dtHorarioSemana = new Date(ptoHorarioSemanas[i]
						                                                  .getHrSaida3().getTime());
						dtHorarioSemana.setDate(2);
						ptoHorarioSemanas[i].setHrSaida3(dtHorarioSemana);
					}
					horasTrabalhada += (ptoHorarioSemanas[i].getHrSaida3()
							.getTime() - ptoHorarioSemanas[i].getHrEntrada3()
							.getTime());
				} else {
					continua = false;
				}

				if (continua
						&& ptoPontoPessoa.getHrEntrada4() == null
						&& ptoPontoPessoa.getHrSaida4() == null
						&& ptoHorarioSemanas[i].getHrEntrada4() != null
						&& ptoHorarioSemanas[i].getHrSaida4() != null) {
					if (ptoHorarioSemanas[i].getHrEntrada4().getTime() > ptoHorarioSemanas[i]
					                                                                        .getHrSaida4().getTime()) {
						Date dtHorarioSemana = new Date(ptoHorarioSemanas[i]
						                                                  .getHrSaida4().getTime());
						dtHorarioSemana.setDate(2);
						ptoHorarioSemanas[i].setHrSaida4(dtHorarioSemana);
					}
					horasTrabalhada += (ptoHorarioSemanas[i].getHrSaida4()
							.getTime() - ptoHorarioSemanas[i].getHrEntrada4()
							.getTime());
				}
			}

			long carga = 0;
			if (cargaHoraria != null) {
				carga = cargaHoraria.getTime();
			}
			// For types B and N with nothing worked, the workload is shortened by the span between
			// the limit and the last time of day, when that span is positive and smaller than the
			// workload.
			if (carga > 0) {
				carga -= dt.getTime();
				if (TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario()
						.getTpCargaHorario())
						|| TpCargaHorario.N.equals(ptoPontoPessoa
								.getPtoHorario().getTpCargaHorario())) {
					if (hrTrabalhada != null && hrTrabalhada.getTime() <= 0
							&& primeiraHrEntrada != null) {
						long subCarga = 0;
						Date dt2 = new Date(70, 0, 1, ret.getHours(),
								ret.getMinutes(), ret.getSeconds());
						subCarga = dt2.getTime() - primeiraHrEntrada.getTime();
						if (subCarga > 0 && carga > subCarga) {
							carga -= subCarga;
						}
					}
				}
			}

			// Example with plain durations: last exit 12:00 on D, workload 8 hours and 4 worked
			// give 12:00 + 4 + 8.5 hours, which is 00:30 on D+1. That is before the 06:00 limit,
			// so it is returned; a result after the limit returns the epoch instead.
			ret.setTime(ret.getTime() + (carga - horasTrabalhada) + compl);

			if (ret.getTime() > primeiraHrEntrada.getTime()) {
				return new Date(0);
			}

			return ret;
		}

		return new Date(0);
	}

	/**
	 * Sums the recorded worked time pair by pair. When the running total is still zero or negative
	 * after a pair whose exit exists, the span from the first recorded entry to that exit replaces
	 * it, which covers missing middle punches. Example: entry 1 at 08:00 and exit 2 at 17:00 with
	 * nothing between give 9 hours. A positive result is shifted to count from local midnight of 1
	 * January 1970; zero stays 0.
	 */
	private long calNrHrTrabalhada(PtoPontoPessoa ptoPontoPessoa,
			PtoHorarioSemana horarioSemana) {
		Date primeiraHrEntrada = null;
		if (ptoPontoPessoa.getHrEntrada1() != null) {
			primeiraHrEntrada = ptoPontoPessoa.getHrEntrada1();
		} else if (ptoPontoPessoa.getHrEntrada2() != null) {
			primeiraHrEntrada = ptoPontoPessoa.getHrEntrada2();
		} else if (ptoPontoPessoa.getHrEntrada3() != null) {
			primeiraHrEntrada = ptoPontoPessoa.getHrEntrada3();
		} else if (ptoPontoPessoa.getHrEntrada4() != null) {
			primeiraHrEntrada = ptoPontoPessoa.getHrEntrada4();
		} else if (ptoPontoPessoa.getHrEntrada5() != null) {
			primeiraHrEntrada = ptoPontoPessoa.getHrEntrada5();
		}

		long time = auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada1(),
				ptoPontoPessoa.getHrSaida1());
		time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada2(),
				ptoPontoPessoa.getHrSaida2());

		if (primeiraHrEntrada != null && ptoPontoPessoa.getHrSaida2() != null
				&& time <= 0) {
			time = auxCalNrHrTrabalhadaNormais(primeiraHrEntrada,
					ptoPontoPessoa.getHrSaida2());
		}
		time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada3(),
				ptoPontoPessoa.getHrSaida3());
		if (primeiraHrEntrada != null && ptoPontoPessoa.getHrSaida3() != null
				&& time <= 0) {
			time = auxCalNrHrTrabalhadaNormais(primeiraHrEntrada,
					ptoPontoPessoa.getHrSaida3());
		}
		time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada4(),
				ptoPontoPessoa.getHrSaida4());
		if (primeiraHrEntrada != null && ptoPontoPessoa.getHrSaida4() != null
				&& time <= 0) {
			time = auxCalNrHrTrabalhadaNormais(primeiraHrEntrada,
					ptoPontoPessoa.getHrSaida4());
		}
		time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada5(),
				ptoPontoPessoa.getHrSaida5());
		if (primeiraHrEntrada != null && ptoPontoPessoa.getHrSaida5() != null
				&& time <= 0) {
			time = auxCalNrHrTrabalhadaNormais(primeiraHrEntrada,
					ptoPontoPessoa.getHrSaida5());
		}
		if (time > 0) {
			Date dt = new Date(70, 0, 1, 0, 0, 0);
			time += dt.getTime();
		}
		return time;
	}

	/**
	 * Scheduled hours of a week entry: the sum of its five entry-exit pairs, shifted to count from
	 * local midnight of 1 January 1970 when positive, as calNrHrTrabalhada does.
	 */
	private long calNrHrNormais(PtoHorarioSemana horarioSemana) {
		long time = auxCalNrHrTrabalhadaNormais(horarioSemana.getHrEntrada1(),
				horarioSemana.getHrSaida1());
		time += auxCalNrHrTrabalhadaNormais(horarioSemana.getHrEntrada2(),
				horarioSemana.getHrSaida2());
		time += auxCalNrHrTrabalhadaNormais(horarioSemana.getHrEntrada3(),
				horarioSemana.getHrSaida3());
		time += auxCalNrHrTrabalhadaNormais(horarioSemana.getHrEntrada4(),
				horarioSemana.getHrSaida4());
		time += auxCalNrHrTrabalhadaNormais(horarioSemana.getHrEntrada5(),
				horarioSemana.getHrSaida5());

		if (time > 0) {
			Date dt = new Date(70, 0, 1, 0, 0, 0);
			time += dt.getTime();
		}
		return time;
	}

	/**
	 * Duration from entry to exit, adding one day when the entry is later than the exit. Example:
	 * 22:00 to 05:00 gives 7 hours; a missing value gives 0.
	 */
	private long auxCalNrHrTrabalhadaNormais(Date hrEntrada, Date hrSaida) {
		long retTime = 0;
		if (hrEntrada != null && hrSaida != null) {
			retTime = hrSaida.getTime();
			if (hrEntrada.getTime() > hrSaida.getTime()) {
				retTime += 86400000L;
			}
			retTime -= hrEntrada.getTime();
		}
		return retTime;
	}

	/**
	 * Break from an exit to the next entry, adding one day when the entry is earlier than the
	 * exit. Example: exit 12:00 and entry 13:00 give 1 hour; equal times give 0.
	 */
	private long auxCalNrHrIntervalo(Date horarioHrSaida,
			Date horarioHrEntrada) {
		long retTime = 0;
		if (horarioHrEntrada != null && horarioHrSaida != null) {
			retTime = horarioHrEntrada.getTime();
			if (horarioHrEntrada.getTime() < horarioHrSaida.getTime()) {
				retTime += 86400000L;
			}
			retTime -= horarioHrSaida.getTime();
		}
		return retTime;
	}

	/**
	 * Sums four breaks from an eight-element array laid out as exit 1, entry 2, exit 2, entry 3,
	 * exit 3, entry 4, exit 4, entry 5; a shorter array throws.
	 */
	private long calNrHrIntervalo(Date[] horarios) {
		long time = auxCalNrHrIntervalo(horarios[0], horarios[1]);
		time += auxCalNrHrIntervalo(horarios[2], horarios[3]);
		time += auxCalNrHrIntervalo(horarios[4], horarios[5]);
		time += auxCalNrHrIntervalo(horarios[6], horarios[7]);

		return time;
	}

	/**
	 * Returns a one-element list linking the person to a schedule of type B, active from now, and
	 * keeps that schedule in the horario field. The first existing type B schedule is reused. When
	 * none exists, a default is built with four extra-hour entries and seven week entries: index 6
	 * empty, index 5 with 08:00 to 12:00 only, and the others with 08:00 to 12:00 and 13:00 to
	 * 17:00. It is saved through the facade.
	 */
	private List<PtoPessoaHorario> getHorarioBasico(ContextoAplicacao contexto,
			GenPessoa genPessoa) {
		Query query = getSession()
		.createQuery(
		"from PtoHorario obj where obj.tpCargaHorario = :tpCargaHorario");
		query.setParameter("tpCargaHorario", TpCargaHorario.B);
		List<PtoHorario> list = query.list();
		if (list.size() <= 0) {
			Date hr1 = new Date();
			hr1.setHours(22);
			hr1.setMinutes(0);
			hr1.setSeconds(0);
			Date hr2 = new Date();
			hr2.setHours(5);
			hr2.setMinutes(0);
			hr2.setSeconds(0);
			Date hr3 = new Date();
			hr3.setHours(8);
			hr3.setMinutes(0);
			hr3.setSeconds(0);
			this.horario = new PtoHorario(
					"Horário Padrão definido pelo Sistema",
					TpCargaHorario.B, new Date(hr1.getTime()), new Date(
							hr2.getTime()), new Date(hr3.getTime()), new Date(
									hr3.getTime()));

			List<PtoHorarioExtra> extras = new ArrayList<PtoHorarioExtra>();
			for (int i = 0; i < 4; i++) {
				extras.add(new PtoHorarioExtra(this.horario, 0L, TpCargaHorario.B,
						null));
			}
			this.horario.setPtoHorarioExtras(extras);

			hr1.setHours(8);
			hr2.setHours(12);
			hr3.setHours(13);
			Date hr4 = new Date();
			hr4.setHours(17);
			hr4.setMinutes(0);
			hr4.setSeconds(0);
			List<PtoHorarioSemana> semanas = new ArrayList<PtoHorarioSemana>();
			for (long l = 0; l < 7; l++) {
				if (l == 6) {
					semanas.add(new PtoHorarioSemana(this.horario, l));
				} else if (l == 5) {
					semanas.add(new PtoHorarioSemana(this.horario, l, new Date(
							hr1.getTime()), new Date(hr2.getTime()), null, null,
							5l, 5l, 5l, 5l));
				} else {
					semanas.add(new PtoHorarioSemana(this.horario, l, new Date(
							hr1.getTime()), new Date(hr2.getTime()), new Date(
									hr3.getTime()), new Date(hr4.getTime()), 5l, 5l, 5l,
									5l));
				}
			}
			this.horario.setPtoHorarioSemanas(semanas);

			ImplFacadePto facadePto = new ImplFacadePto(contexto);
			facadePto.salvaPtoHorario(horario, null);
		} else {
			this.horario = list.get(0);
		}

		PtoPessoaHorario pessoaHorario = new PtoPessoaHorario(genPessoa,
				horario, Decisao.S, new Date(), null);

		List<PtoPessoaHorario> ret = new ArrayList<PtoPessoaHorario>();
		ret.add(pessoaHorario);

		return ret;
	}

	/**
	 * Appends a pair to listHrs for a set slot: the time moved onto the record's date, then its
	 * original or null. Times sit at even positions and originals at odd ones, which
	 * complHorarioDefinido relies on.
	 */
	private List<Long> ajusteHorarioDefinido(List<Long> listHrs, PtoPontoPessoa pontoPessoa, Date hrTela, Date hrOriginal) {
		Date hr = null;
		if (hrTela != null) {
			hr = new Date(hrTela.getTime());
			// horario original com o valor-marcador 91342000 em ponto com ponto anterior nao entra na lista
			if (pontoPessoa.getPtoPontoAnterior() != null && hrOriginal != null && hrOriginal.getTime() == 91342000) {
			} else {
				hr.setDate(pontoPessoa.getDtPonto().getDate());
				hr.setMonth(pontoPessoa.getDtPonto().getMonth());
				hr.setYear(pontoPessoa.getDtPonto().getYear());
				listHrs.add(hr.getTime());
				if (hrOriginal != null) {
					listHrs.add(hrOriginal.getTime());
				} else {
					listHrs.add(null);
				}
			}
		}
		return listHrs;
	}

	/**
	 * Decides whether a slot can take the new time. It returns four values: the new time, its
	 * original, and a time with original to move into the preceding slot. When both the slot and
	 * the preceding one are set, all four stay null and the caller moves on to the next slot.
	 * Example: exit 1 holds 12:00, entry 1 is empty and 12:05 arrives, so entry 1 gets 12:00 and
	 * exit 1 gets 12:05.
	 */
	private Date[] complHorarioDefinido2(Date pontoHr, Date pontoHrOriginal, Date pontoHrAnt, Date pontoHrAntOriginal, Long hrAux1, Long hrAux2) {
		Date[] dts = new Date[4];
		if (pontoHr == null || pontoHrAnt == null) {
			if (pontoHr != null && pontoHrAnt == null) {
				dts[2] = (Date) pontoHr.clone();
				if (pontoHrOriginal != null) {
					dts[3] = (Date) pontoHrOriginal.clone();
				}
			}
			dts[0] = new Date(hrAux1);
			if (hrAux2 != null) {
				dts[1] = new Date(hrAux2);
			}
		}
		return dts;
	}

	/**
	 * Completa Horario Definido com Horario semanal
	 * 
	 * @param pontoPessoa
	 */
	private PtoPontoPessoa complHorarioDefinido(ContextoAplicacao contexto, int semana, PtoPontoPessoa pontoPessoa, Date dtRegistro) {
		PtoHorarioSemana ptoHorarioSemana = null;
		// Cria arrays de datas Exatas
		// arrays vindos do horario definido
		List<Long> listHrs = new ArrayList<Long>();
		// listHrs alternates time and original for every set slot, in slot order from entry 1 to
		// exit 5.
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida1(), pontoPessoa.getHrSaida1Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada2(), pontoPessoa.getHrEntrada2Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida2(), pontoPessoa.getHrSaida2Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada3(), pontoPessoa.getHrEntrada3Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida3(), pontoPessoa.getHrSaida3Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada4(), pontoPessoa.getHrEntrada4Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida4(), pontoPessoa.getHrSaida4Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada5(), pontoPessoa.getHrEntrada5Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida5(), pontoPessoa.getHrSaida5Original());
		// Adiciona ponto inserido
		listHrs.add(dtRegistro.getTime());
		// The registration is added twice so that it also forms a pair, with itself as original.
		listHrs.add(dtRegistro.getTime());
		// Remove os valores originais para comparacao
		List<Long> listHrsAux1 = new ArrayList<Long>();
		for (int i = 0; i < listHrs.size(); i = i + 2) {
			listHrsAux1.add(listHrs.get(i));
		}
		// Ordena e trata a desconsiderao
		Long[] aHrs = listHrsAux1.toArray(new Long[listHrsAux1.size()]);
		// More than ten times cannot fit into five pairs, so the registration is stored as
		// disregarded and null is returned.
		if (aHrs.length > 10) {
			// Contabiliza desconsiderado e retorna
			ImplFacadePto facadePto = new ImplFacadePto(contexto);
			facadePto.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(dtRegistro, pontoPessoa));
			return null;
		}
		Arrays.sort(aHrs);
		listHrsAux1 = new ArrayList<Long>();
		Long longAnt = aHrs[0];
		// Two minutes is the default duplicate window, replaced by the parameter when that is
		// positive.
		long nrMnDesconsideracao = 2;
		ImplFacade facade = new ImplFacade(contexto);
		AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrMnDesconsideracao() != null && admParametroPonto.getNrMnDesconsideracao() > 0) {
			nrMnDesconsideracao = admParametroPonto.getNrMnDesconsideracao();
		}
		// After sorting, a time within the window of the one before it is dropped. longAnt follows
		// every time, kept or dropped, so a chain of close times collapses into its first. If the
		// dropped time is the registration, it is stored as disregarded. Example: 08:00:00 stored
		// and 08:01:30 registered are 90 seconds apart, within 2 minutes, so the registration is
		// disregarded.
		for (int i = 0; i < aHrs.length; i++) {
			if (i > 0) {
				if ((aHrs[i]) - longAnt > (nrMnDesconsideracao * 60000)) {
					listHrsAux1.add(aHrs[i]);
				} else {
					if (aHrs[i].longValue() == dtRegistro.getTime()) {
						// Contabiliza desconsiderado e retorna
						ImplFacadePto facadePto = new ImplFacadePto(contexto);
						facadePto.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(dtRegistro, pontoPessoa));
						return null;
					}
				}
			} else {
				listHrsAux1.add(aHrs[i]);
			}
			longAnt = aHrs[i];
		}
		// listHrsAux2 collects, in sorted order, the original that follows each kept time in
		// listHrs, so both lists share indexes in the switch below.
		List<Long> listHrsAux2 = new ArrayList<Long>();
		for (int i = 0; i < listHrsAux1.size(); i++) {
			for (int j = 0; j < listHrs.size(); j = j + 2) {
				if (listHrsAux1.get(i) == listHrs.get(j)) {
					// Array de Registros Originais
					listHrsAux2.add(listHrs.get(j + 1));
				}
			}
		}

		// All slots are emptied before refilling, except the slots of a linked record holding the
		// marker original, which were copied from the previous day. inicio ends as the index of
		// the last such slot, or -1.
		int inicio = -1;
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada1Original() != null && pontoPessoa.getHrEntrada1Original().getTime() == 91342000) {
			inicio = 0;
		} else {
			pontoPessoa.setHrEntrada1(null);
			pontoPessoa.setHrEntrada1Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida1Original() != null && pontoPessoa.getHrSaida1Original().getTime() == 91342000) {
			inicio = 1;
		} else {
			pontoPessoa.setHrSaida1(null);
			pontoPessoa.setHrSaida1Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada2Original() != null && pontoPessoa.getHrEntrada2Original().getTime() == 91342000) {
			inicio = 2;
		} else {
			pontoPessoa.setHrEntrada2(null);
			pontoPessoa.setHrEntrada2Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida2Original() != null && pontoPessoa.getHrSaida2Original().getTime() == 91342000) {
			inicio = 3;
		} else {
			pontoPessoa.setHrSaida2(null);
			pontoPessoa.setHrSaida2Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada3Original() != null && pontoPessoa.getHrEntrada3Original().getTime() == 91342000) {
			inicio = 4;
		} else {
			pontoPessoa.setHrEntrada3(null);
			pontoPessoa.setHrEntrada3Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida3Original() != null && pontoPessoa.getHrSaida3Original().getTime() == 91342000) {
			inicio = 5;
		} else {
			pontoPessoa.setHrSaida3(null);
			pontoPessoa.setHrSaida3Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada4Original() != null && pontoPessoa.getHrEntrada4Original().getTime() == 91342000) {
			inicio = 6;
		} else {
			pontoPessoa.setHrEntrada4(null);
			pontoPessoa.setHrEntrada4Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida4Original() != null && pontoPessoa.getHrSaida4Original().getTime() == 91342000) {
			inicio = 7;
		} else {
			pontoPessoa.setHrSaida4(null);
			pontoPessoa.setHrSaida4Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada5Original() != null && pontoPessoa.getHrEntrada5Original().getTime() == 91342000) {
			inicio = 8;
		} else {
			pontoPessoa.setHrEntrada5(null);
			pontoPessoa.setHrEntrada5Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida5Original() != null && pontoPessoa.getHrSaida5Original().getTime() == 91342000) {
			inicio = 9;
		} else {
			pontoPessoa.setHrSaida5(null);
			pontoPessoa.setHrSaida5Original(null);
		}
		// A linked record takes the previous weekday's entry directly; an unlinked one lets
		// getHorarioSemana decide from the registration time.
		if (pontoPessoa.getPtoPontoAnterior() != null) {
			PtoHorarioSemana[] ptoHorarioSemanas = pontoPessoa.getPtoHorario().getPtoHorarioSemanas()
					.toArray(new PtoHorarioSemana[pontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()]);
			ptoHorarioSemana = ptoHorarioSemanas[(semana > 0 ? semana - 1 : 6)];
		} else {
			ptoHorarioSemana = getHorarioSemana(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana, new Date(70, 0, 1, dtRegistro.getHours(), dtRegistro.getMinutes(), dtRegistro.getSeconds()));
		}

		Date ultimaSaida;
		if (ptoHorarioSemana.getHrSaida5() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida5();
		} else if (ptoHorarioSemana.getHrSaida4() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida4();
		} else if (ptoHorarioSemana.getHrSaida3() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida3();
		} else if (ptoHorarioSemana.getHrSaida2() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida2();
		} else {
			ultimaSaida = ptoHorarioSemana.getHrSaida1();
		}
		// For a linked night schedule, where entry 1 is later than the last exit, the schedule
		// times are anchored on the previous record's date; otherwise on this record's date.
		// atualizaHorarioSemana changes the week entry object in place.
		if (pontoPessoa.getPtoPontoAnterior() != null && ultimaSaida != null && ptoHorarioSemana.getHrEntrada1().getHours() > ultimaSaida.getHours()) {
			ptoHorarioSemana = atualizaHorarioSemana(pontoPessoa.getPtoPontoAnterior().getDtPonto(), ptoHorarioSemana);
		} else {
			ptoHorarioSemana = atualizaHorarioSemana(pontoPessoa.getDtPonto(), ptoHorarioSemana);
		}
		// arrays vindos do horario semanal
		Date[] dtsHorarioSemana = { ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana.getHrSaida1(), ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2(),
				ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3(), ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4(), ptoHorarioSemana.getHrEntrada5(),
				ptoHorarioSemana.getHrSaida5() };
		// A schedule without a proximity value takes the parameter's value, written onto the
		// schedule object itself.
		if (pontoPessoa.getPtoHorario().getNrProximidade() == null || pontoPessoa.getPtoHorario().getNrProximidade().intValue() == 0) {
			if (admParametroPonto != null && admParametroPonto.getNrProximidade() != null && admParametroPonto.getNrProximidade().intValue() > 0) {
				pontoPessoa.getPtoHorario().setNrProximidade(admParametroPonto.getNrProximidade().intValue());
			}
		}
		for (int i = 0; i < listHrsAux1.size(); i++) {
			int chave;
			Date[] dts = new Date[4];
			// For optional days, variable intervals, types D, S and M, or a week entry without
			// entry 1 and entry 2, times fill slots in sorted order. Otherwise calculaChave picks
			// the slot by proximity to the schedule.
			if (Decisao.S.equals(ptoHorarioSemana.getFlDiaFacultativo())
				|| Decisao.S.equals(pontoPessoa.getPtoHorario().getFlIntervaloVar())
				|| TpCargaHorario.D.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())
				|| TpCargaHorario.S.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())
				|| TpCargaHorario.M.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())
				|| ptoHorarioSemana.getHrEntrada1() == null && ptoHorarioSemana.getHrEntrada2() == null)
				chave = i;
			else
				chave = calculaChave(listHrsAux1.get(i), dtsHorarioSemana, pontoPessoa.getPtoHorario().getNrProximidade());
			// A slot at or before the last copied slot is moved just past it, and inicio advances
			// so the next time goes further still.
			if (chave <= inicio) {
				// joga o ponto para a hora da frente
				chave = inicio + 1;
				inicio++;
			}
			// Each case breaks only when complHorarioDefinido2 accepted the time. Otherwise
			// control falls through to the next case, so an occupied slot pushes the time forward,
			// and the last stop is exit 5 in the default case.
			switch (chave) {
				case 0:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original(), pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada1(dts[0]);
						pontoPessoa.setHrEntrada1Original(dts[1]);
						break;
					}
				case 1:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida1(), pontoPessoa.getHrSaida1Original(), pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida1(dts[0]);
						pontoPessoa.setHrSaida1Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada1(dts[2]);
							pontoPessoa.setHrEntrada1Original(dts[3]);
						}
						break;
					}
				case 2:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada2(), pontoPessoa.getHrEntrada2Original(), pontoPessoa.getHrSaida1(), pontoPessoa.getHrSaida1Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada2(dts[0]);
						pontoPessoa.setHrEntrada2Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida1(dts[2]);
							pontoPessoa.setHrSaida1Original(dts[3]);
						}
						break;
					}
				case 3:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida2(), pontoPessoa.getHrSaida2Original(), pontoPessoa.getHrEntrada2(), pontoPessoa.getHrEntrada2Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida2(dts[0]);
						pontoPessoa.setHrSaida2Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada2(dts[2]);
							pontoPessoa.setHrEntrada2Original(dts[3]);
						}
						break;
					}
				case 4:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada3(), pontoPessoa.getHrEntrada3Original(), pontoPessoa.getHrSaida2(), pontoPessoa.getHrSaida2Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada3(dts[0]);
						pontoPessoa.setHrEntrada3Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida2(dts[2]);
							pontoPessoa.setHrSaida2Original(dts[3]);
						}
						break;
					}
				case 5:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida3(), pontoPessoa.getHrSaida3Original(), pontoPessoa.getHrEntrada3(), pontoPessoa.getHrEntrada3Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida3(dts[0]);
						pontoPessoa.setHrSaida3Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada3(dts[2]);
							pontoPessoa.setHrEntrada3Original(dts[3]);
						}
						break;
					}
				case 6:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada4(), pontoPessoa.getHrEntrada4Original(), pontoPessoa.getHrSaida3(), pontoPessoa.getHrSaida3Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada4(dts[0]);
						pontoPessoa.setHrEntrada4Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida3(dts[2]);
							pontoPessoa.setHrSaida3Original(dts[3]);
						}
						break;
					}
				case 7:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida4(), pontoPessoa.getHrSaida4Original(), pontoPessoa.getHrEntrada4(), pontoPessoa.getHrEntrada4Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida4(dts[0]);
						pontoPessoa.setHrSaida4Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada4(dts[2]);
							pontoPessoa.setHrEntrada4Original(dts[3]);
						}
						break;
					}
				case 8:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada5(), pontoPessoa.getHrEntrada5Original(), pontoPessoa.getHrSaida4(), pontoPessoa.getHrSaida4Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada5(dts[0]);
						pontoPessoa.setHrEntrada5Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida4(dts[2]);
							pontoPessoa.setHrSaida4Original(dts[3]);
						}
						break;
					}
				default:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida5(), pontoPessoa.getHrSaida5Original(), pontoPessoa.getHrEntrada5(), pontoPessoa.getHrEntrada5Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida5(dts[0]);
						pontoPessoa.setHrSaida5Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada5(dts[2]);
							pontoPessoa.setHrEntrada5Original(dts[3]);
						}
					}
			}
		}
		return pontoPessoa;
	}

	/**
	 * Returns the index (0 to 9, entry 1 through exit 5) of the scheduled time a registration
	 * belongs to. That is the first time i with a following time where the registration is no
	 * later than time i plus nrProximidade percent of the gap, or the first time without a
	 * following time. Empty times are skipped; a null or zero proximity means 99 percent. Example:
	 * entry 1 08:00, exit 1 12:00, proximity 50 set the limit at 10:00, so 09:30 gives 0.
	 */
	private int calculaChave(Long timeApropriacao, Date[] dtsHorarioSemana, Integer nrProximidade) {
		int i = 0;
		if (nrProximidade == null || nrProximidade.intValue() == 0)
			nrProximidade = 99;
		for (i = 0; i < dtsHorarioSemana.length; i++) {
			if (dtsHorarioSemana[i] == null) {
				continue;
			}
			Double add = new Double(0);
			if ((i + 1 < dtsHorarioSemana.length) && (dtsHorarioSemana[i + 1] != null)) {
				// Verifica limite
				add = (dtsHorarioSemana[i + 1].getTime() - dtsHorarioSemana[i].getTime()) * (nrProximidade.intValue() / (double) 100);
				if (timeApropriacao <= (dtsHorarioSemana[i].getTime() + add.longValue())) {
					break;
				} else {
					continue;
				}
			} else {
				break;
			}
		}
		return i;
	}

	/**
	 * Puts pHrDepois's time of day on dtPonto's date, one day later when pHrAntes is not before
	 * it; a null time stays null. Example: a previous time of 22:00 on D turns 05:00 into 05:00 on
	 * D+1.
	 */
	private Date atualizaHorarioSemanaAux(Date dtPonto, Date pHrAntes, Date pHrDepois) {
		if (pHrDepois == null)
			return null;
		Date hrDepois = new Date(dtPonto.getYear(), dtPonto.getMonth(), dtPonto.getDate(), pHrDepois.getHours(), pHrDepois.getMinutes(), pHrDepois.getSeconds());
		if (pHrAntes != null && pHrAntes.getTime() >= hrDepois.getTime()) {
			return new Date(hrDepois.getTime() + 1000 * 60 * 60 * 24);
		}
		return hrDepois;
	}

	
	/**
	 * Anchors a week entry's times on real dates in place and returns the same object. From entry
	 * 1 through exit 4, each time is compared with the converted time before it, so a shift
	 * crossing midnight rolls its later times into the next day.
	 */
	private PtoHorarioSemana atualizaHorarioSemana(Date dtPonto, PtoHorarioSemana horarioSemana){
		Date hrAnterior = null;
		
		horarioSemana.setHrEntrada1(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada1()));
		hrAnterior = horarioSemana.getHrEntrada1();

		horarioSemana.setHrSaida1(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida1()));
		hrAnterior = horarioSemana.getHrSaida1();

		horarioSemana.setHrEntrada2(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada2()));
		hrAnterior = horarioSemana.getHrEntrada2();

		horarioSemana.setHrSaida2(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida2()));
		hrAnterior = horarioSemana.getHrSaida2();

		horarioSemana.setHrEntrada3(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada3()));
		hrAnterior = horarioSemana.getHrEntrada3();

		horarioSemana.setHrSaida3(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida3()));
		hrAnterior = horarioSemana.getHrSaida3();

		horarioSemana.setHrEntrada4(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada4()));
		hrAnterior = horarioSemana.getHrEntrada4();

		horarioSemana.setHrSaida4(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida4()));

		horarioSemana.setHrEntrada5(atualizaHorarioSemanaAux(dtPonto, horarioSemana.getHrSaida5(), horarioSemana.getHrEntrada5()));
		hrAnterior = horarioSemana.getHrEntrada5();

		horarioSemana.setHrSaida5(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida5()));
		
		
		return horarioSemana;
	}


	/**
	 * For a record without a schedule, chooses one of the person's schedule links and the entry
	 * slot for the registration. Each link offers today's week entry, replaced by the next day's
	 * when the registration is 21 or more hours past that day's entry 1. When the previous weekday
	 * crosses midnight, that day's entry anchored on the previous date is also offered.
	 * getDifAtual picks the candidate with the nearest entry and leaves its index in posList and
	 * its slot in posHorario.
	 */
	private PtoPontoPessoa complHorarioIndefinido(int semana, PtoPontoPessoa pontoPessoa, Date hrPonto, Collection<PtoPessoaHorario> ptoPessoaHorarios, long dtRegistroTime){
		 int pos = 0;
		 int j = 0;
		
		 Long difAnt = null;
		
		 PtoHorarioSemana[] semanasHorario = null; 
		 PtoHorarioSemana horarioSemanaDia = null;
		 PtoHorarioSemana horarioSemanaVizinho = null;
		 // pDt is the previous calendar date, used to anchor a previous-day night candidate.
		 Date pDt = new Date(pontoPessoa.getDtPonto().getTime() - 86400000L);
		
		
		 List<PtoHorarioSemana> horarioSemanasCandidatas = new ArrayList<PtoHorarioSemana>();
		 PtoHorario[] ptoHorarios = new PtoHorario[ptoPessoaHorarios.size()];
		 for (PtoPessoaHorario ptoPessoaHorario: ptoPessoaHorarios){
			 ptoHorarios[pos] = ptoPessoaHorario.getPtoHorario();
			 
			 semanasHorario = ptoHorarios[pos].getPtoHorarioSemanas().toArray(
					 new PtoHorarioSemana[ptoHorarios[pos].getPtoHorarioSemanas().size()]);
			 
				 horarioSemanaDia = semanasHorario[semana];
				 long dtPontoTimestamp = pontoPessoa.getDtPonto().getTime();
				 
				 if (getHorarioSemanaNoturno(semanasHorario[semana > 0 ? semana -1 : 6], semana)){
					 horarioSemanaVizinho = semanasHorario[semana > 0 ? semana -1 : 6];
					 horarioSemanasCandidatas.add(atualizaHorarioSemana(pDt, horarioSemanaVizinho));
					 // A today entry without entry 1 borrows the night entry's, which changes that
					 // week entry object.
					 if (horarioSemanaDia.getHrEntrada1() == null) horarioSemanaDia.setHrEntrada1(horarioSemanaVizinho.getHrEntrada1());
				 }
				 else{
					 horarioSemanaVizinho = semanasHorario[semana < 6 ? semana+1: 0];
					
					 // Example: the next day's entry 1 at 01:00 and a registration at 23:00 differ
					 // by 22 hours, at least 21, so the next day's entry is used and the record
					 // date moves one day ahead.
					 if (horarioSemanaVizinho.getHrEntrada1() != null && hrPonto.getHours() - horarioSemanaVizinho.getHrEntrada1().getHours() >= 21){
						 horarioSemanaDia = horarioSemanaVizinho;
						 dtPontoTimestamp += 86400000L;
					 }
					 
				 }
				 horarioSemanaDia = atualizaHorarioSemana(new Date(dtPontoTimestamp), horarioSemanaDia);
				 horarioSemanasCandidatas.add(horarioSemanaDia);
				 
			 pos++;
			
		
		 }
				
		 pos = 0;
		 boolean achou = false;
		 //Armazena a menor diferença retornada pelo método 'getDifAtual'
		 for (PtoHorarioSemana horarioSemana: horarioSemanasCandidatas){
			 achou = false;
			 j = 0;
			
			//verifica se o Registro está dentro do Intervalo de tolerância para atribuição do horário 
			 if (getDatasCompHrIndefinido(horarioSemana.getHrEntrada2() , horarioSemana.getHrSaida1(), horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime)){
				 // The registration belongs to period N when it is no later than exit N plus the
				 // exit tolerance, or earlier than entry N+1 minus the entry tolerance. The first
				 // such period compares entry N, and later periods are skipped.
				 difAnt = getDifAtual(horarioSemana.getHrEntrada1(), difAnt, dtRegistroTime, pos, 1);
				 achou = true;
			 }
			 else{ 
				 if (horarioSemana.getHrEntrada1() != null)j = 1; 
			 }
			
			 
			
			 if (!achou && getDatasCompHrIndefinido(horarioSemana.getHrEntrada3(), horarioSemana.getHrSaida2() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada2(), difAnt, dtRegistroTime, pos, 2);
				 achou = true;
			 }
			
			 else{
				 if(horarioSemana.getHrEntrada2() != null) j = 2; 
			 }
			 
			 if (!achou && getDatasCompHrIndefinido(horarioSemana.getHrEntrada4(), horarioSemana.getHrSaida3() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada3(), difAnt, dtRegistroTime, pos, 3);
				 achou = true;
			 }
			 else{
				 if(horarioSemana.getHrEntrada3() != null) j = 3;  
			 }
				
			 
			 if (!achou && getDatasCompHrIndefinido(horarioSemana.getHrEntrada5(), horarioSemana.getHrSaida4() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada4(), difAnt, dtRegistroTime, pos, 4);
				 achou = true;
			 }
			else{
				 if(horarioSemana.getHrEntrada4() != null) j = 4;  
			} 
			 
			 if (!achou && getDatasCompHrIndefinido(null, horarioSemana.getHrSaida5() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada5(), difAnt, dtRegistroTime, pos, 5);
				 achou = true;
			 }
			else{
				if(horarioSemana.getHrEntrada5() != null) j = 5;  
			} 
			 
			// When no period matched, j holds the last slot with a scheduled entry, and that entry
			// is compared instead.
			if(!achou){
				switch (j) {
					 case 1:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada1(), difAnt, dtRegistroTime, pos, 1);
							break;
					
					 case 2:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada2(), difAnt, dtRegistroTime, pos, 2);
							break;
					
					 case 3:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada3(), difAnt, dtRegistroTime, pos, 3);
							break;
					
					 case 4:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada4(), difAnt, dtRegistroTime, pos, 4);
							break;
						
					 case 5:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada5(), difAnt, dtRegistroTime, pos, 5);
							break;
				
				 } 
			}		 
			 pos++;
		
		

		}
		 
		 // posList is never reset in this method, so it may still hold the index from an earlier
		 // call if no candidate was chosen in this one. It must be a valid index into
		 // horarioSemanasCandidatas, which gets one or two entries per schedule.
		 PtoHorarioSemana ptoHorarioSemana = horarioSemanasCandidatas.get(posList); 
		 
		 pontoPessoa.setPtoHorario(ptoHorarioSemana.getPtoHorario());
		 
		 // Types N and B place the registration in the chosen slot (posHorario 2 to 5, anything
		 // else meaning entry 1); other types always use entry 1. The registration is also stored
		 // as its own original.
		 if (TpCargaHorario.N.equals(pontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.B.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())){
			 switch (posHorario) {
				case 2:
					pontoPessoa.setHrEntrada2(hrPonto);
					pontoPessoa.setHrEntrada2Original(hrPonto);
					break;
				case 3:
					pontoPessoa.setHrEntrada3(hrPonto);
					pontoPessoa.setHrEntrada3Original(hrPonto);
					break;
				case 4:
					pontoPessoa.setHrEntrada4(hrPonto);
					pontoPessoa.setHrEntrada4Original(hrPonto);
					break;
				case 5:
					pontoPessoa.setHrEntrada5(hrPonto);
					pontoPessoa.setHrEntrada5Original(hrPonto);
					break;
				default:
					pontoPessoa.setHrEntrada1(hrPonto);
					pontoPessoa.setHrEntrada1Original(hrPonto);
					break;
			}
		 }
		 else{
			 pontoPessoa.setHrEntrada1(hrPonto);
			 pontoPessoa.setHrEntrada1Original(hrPonto);
		 }
		
		
		// A chosen week entry without any time makes the day type 4 when the record is calculated
		// and is either unlinked or its schedule has flHrNoturnoDivExtra set to S.
		if (ptoHorarioSemana.getHrEntrada1() == null  && ptoHorarioSemana.getHrEntrada2() == null && ptoHorarioSemana.getHrEntrada3() == null &&
				ptoHorarioSemana.getHrEntrada4() == null && ptoHorarioSemana.getHrEntrada5() == null &&
				ptoHorarioSemana.getHrSaida1() == null  && ptoHorarioSemana.getHrSaida2() == null && ptoHorarioSemana.getHrSaida3() == null && 
				ptoHorarioSemana.getHrSaida4() == null && ptoHorarioSemana.getHrSaida5() == null && Decisao.S == pontoPessoa.getFlCalcular() 
				&& (pontoPessoa.getPtoPontoAnterior() == null || pontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra() == Decisao.S)){
			
			pontoPessoa.setTpDiaTrabalho(4);
		}
		 
		return pontoPessoa;
	}

	/**
	 * Tests whether a registration belongs before a gap. It returns true when the registration is
	 * no later than the exit plus the after-exit tolerance in minutes, or earlier than the next
	 * entry minus the before-entry tolerance. Example: an exit at 12:00 with 10 minutes accepts
	 * registrations up to 12:10.
	 */
	private boolean getDatasCompHrIndefinido(Date hrEntrada, Date hrSaida, long nrMnTlrncEntradaAntes,
			long nrMnTlrncSaidaApos, long dtRegistroTime) {
		String tlrncStr = null;
		Date comp = null;
		
		if(hrSaida != null){
			comp = (Date)hrSaida.clone();
			tlrncStr = Long.toString(nrMnTlrncSaidaApos);
			comp.setMinutes(comp.getMinutes() + Integer.parseInt(tlrncStr));
			
			if(comp != null){
				if(dtRegistroTime <= comp.getTime())
					return true;
			}
		}
		
		if(hrEntrada != null){
			comp = (Date)hrEntrada.clone();
			tlrncStr = Long.toString((nrMnTlrncEntradaAntes));
			comp.setMinutes(comp.getMinutes() - Integer.parseInt(tlrncStr));
			
			if(comp != null){
				if(dtRegistroTime < comp.getTime())
					return true;
			}
		}
		
		return false;
	}


	/**
	 * Verifica se o Horario da semana é noturno, isto é, se termina no dia seguinte:
	 * o primeiro horario de entrada do ptoHorarioSemana é posterior a alguma das saídas.
	 */
	private boolean getHorarioSemanaNoturno(PtoHorarioSemana ptoHorarioSemana, int semana){
		boolean noturno = false;
		
		Date hrEntrada = (ptoHorarioSemana.getHrEntrada1() != null ? ptoHorarioSemana.getHrEntrada1() : 
			(ptoHorarioSemana.getHrEntrada2() != null ? ptoHorarioSemana.getHrEntrada2() : 
				(ptoHorarioSemana.getHrEntrada3() != null ? ptoHorarioSemana.getHrEntrada2() : 
					(ptoHorarioSemana.getHrEntrada4() != null ? ptoHorarioSemana.getHrEntrada1() : 
						(ptoHorarioSemana.getHrEntrada5() != null ? ptoHorarioSemana.getHrEntrada1() : null)))));
		
		if (hrEntrada != null){
			if (ptoHorarioSemana.getHrSaida1() != null && hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
				noturno = true;
			else{
				if (ptoHorarioSemana.getHrSaida2() != null && hrEntrada.getTime()> ptoHorarioSemana.getHrSaida2().getTime())
					noturno = true;
				else{
					if (ptoHorarioSemana.getHrSaida3() != null && hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
						noturno = true;
					else{
						if (ptoHorarioSemana.getHrSaida4() != null && hrEntrada.getTime()> ptoHorarioSemana.getHrSaida4().getTime())
							noturno = true;
						else{
							if (ptoHorarioSemana.getHrSaida5() != null && hrEntrada.getTime()> ptoHorarioSemana.getHrSaida5().getTime())
								noturno = true;
						}
					}
				}
			}
		
		}
		
		return noturno;
	}
	

	/**
	 * Keeps the smallest distance between the registration and an entry time, recording the
	 * winning candidate in posList and its slot in posHorario. A new value wins when there is none
	 * yet, when it is smaller, or when its slot is earlier than the best's and it is under 10
	 * hours away. Example: best so far is slot 3 at 1 hour; slot 2 at 2 hours wins since 2 < 10. A
	 * missing entry time leaves the best unchanged.
	 */
	private Long getDifAtual(Date horaSemana, Long difAnt, long dtRegistroTime, int pos, int posHorarioParam){
		// A later slot of a different candidate cannot replace a positive best, whatever its
		// distance.
		if(horaSemana == null  || (difAnt != null && difAnt > 0 && posList != pos && posHorario < posHorarioParam))
			return difAnt;
		
		Long difAtual = new Long(0);
		difAtual = dtRegistroTime - horaSemana.getTime();
		if (difAtual < 0)difAtual *= -1;
		
		if (difAnt == null || difAnt > difAtual || (posHorarioParam < posHorario && (difAtual / 3600000L ) < 10L)){
			posList = pos;
			posHorario = posHorarioParam;
			return difAtual;
		}
		else 
			return difAnt;				
	}
	
	/**
	 * Loads records for a file export, filtered by person, or by company, department and person
	 * type when the person has no ident, with the same date range handling as listaSimples, which
	 * normalizes the caller's dates. For "acjef" the records come back as they are. Otherwise the
	 * query right-joins disregarded registrations so records without any still appear. For "afdt"
	 * the rows merge into one record per ident carrying the list of its disregarded registrations.
	 */
	public List<PtoPontoPessoa> buscarPontosGeracaoArquivosMTE(PtoPontoPessoa pEntidade, String tp){
		String sql = "";
		
		if(pEntidade.getGenPessoa() != null ){
			if(pEntidade.getGenPessoa().getIdent() > 0){
				sql += "where obj.genPessoa = :genPessoa ";
			}else{
			
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenEmpresa() != null)
						sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				}
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento() != null){
						sql += (sql.length() > 0) ? "and " : "where ";
						sql +="obj.genPessoa.genDepartamento = :genDepartamento ";
					}
				}
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
						sql += (sql.length() > 0) ? "and " : "where ";
						sql += "obj.genPessoa.genTipoPessoa.ident = :tipoPessoa ";
					}	
				
				}	
			}
		}
		
		if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
		
			if (sql.length() == 0){
				sql += "where obj.dtPonto >= :dtIni "; 
			}else{
				sql += "and obj.dtPonto >= :dtIni ";
			}
		
		}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
			if (sql.length() == 0){
				sql += "where obj.dtPonto <= :dtFim ";
			}else{
				sql += "and obj.dtPonto <= :dtFim ";
			}
		}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){	
			if (sql.length() == 0){
				sql += "where obj.dtPonto between :dtIni and :dtFim ";
			}else{
				sql += "and obj.dtPonto between :dtIni and :dtFim ";
			}
		}

	    Query query;
	       
	    if(tp.equals("acjef")){			   
	    		query= getSession().createQuery("from PtoPontoPessoa obj " + sql + "order by obj.genPessoa.genEmpresa, obj.dtPonto, obj.ident");
	    }else{
	    		query= getSession().createQuery ("select obj, objDesconsiderado from PtoPontoDesconsiderado objDesconsiderado right join objDesconsiderado.ptoPontoPessoa obj  " + sql +"order by obj.genPessoa.genEmpresa, obj.dtPonto, obj.ident ");        
	    }
		
		if(pEntidade.getGenPessoa() != null ){
			if(pEntidade.getGenPessoa().getIdent() > 0){
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			}else{
			
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenEmpresa() != null)
						query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
	      		}
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento() != null)
						query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				}
				if(pEntidade.getGenPessoa() != null)
					if(pEntidade.getGenPessoa().getGenTipoPessoa() != null)
			    		query.setLong("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa().getIdent());
			}
		}
		if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
			
				pEntidade.getDtIni().setHours(0);
				pEntidade.getDtIni().setMinutes(0);
				pEntidade.getDtIni().setSeconds(0);
				
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			
		}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
			
			pEntidade.getDtFim().setHours(23);
			pEntidade.getDtFim().setMinutes(59);
			pEntidade.getDtFim().setSeconds(59);
			
			query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			
		}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){	
			
			pEntidade.getDtIni().setHours(0);
			pEntidade.getDtIni().setMinutes(0);
			pEntidade.getDtIni().setSeconds(0);
			pEntidade.getDtFim().setHours(23);
			pEntidade.getDtFim().setMinutes(59);
			pEntidade.getDtFim().setSeconds(59);
			
			query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
		}
		
	    
	    List<PtoPontoPessoa> ptoPontoPessoas = new ArrayList<PtoPontoPessoa>(); 
	    PtoPontoPessoa ptoPessoa = null;
		PtoPontoDesconsiderado ptoDesconsiderado = null;
	    
	    if(tp.equals("afdt")){
	    	List<Object[]> objetosListados = query.list();
	    		
	    	// A LinkedHashMap keeps the order of the sorted query while merging repeated rows of
	    	// the same record.
	    	LinkedHashMap<Long,PtoPontoPessoa> mapPontoPessoa = new LinkedHashMap<Long,PtoPontoPessoa>();
	  
		    for(int i =0;i < objetosListados.size();i++){	    	
		    	  		ptoPessoa = null;
	
	    				if(objetosListados.get(i) != null){
	    					
			    			Object[] obj = objetosListados.get(i);
			    			
			    			if(obj[0] != null ){
			    				
			    				ptoPessoa = (PtoPontoPessoa)obj[0];
		    					// A record seen again only adds its disregarded registration to
		    					// the list it already carries; the first row of a record attaches
		    					// its own and enters the map.
		    					if(mapPontoPessoa.containsKey(ptoPessoa.getIdent())){
		    						
		    						if(obj[1] != null){
		    							ptoDesconsiderado = (PtoPontoDesconsiderado)obj[1];
		    							
		    							if(mapPontoPessoa.get(ptoPessoa.getIdent()).getPtoPontoDesconsiderado() != null){
		    							    		
		    							    		mapPontoPessoa.get(ptoPessoa.getIdent()).getPtoPontoDesconsiderado().add(ptoDesconsiderado);
		    							    
		    							 }else{
		    								 
		    								List<PtoPontoDesconsiderado> listDesconsiderado = new ArrayList<PtoPontoDesconsiderado>();
		    								listDesconsiderado.add(ptoDesconsiderado);
		    								
		    								mapPontoPessoa.get(ptoPessoa.getIdent()).setPtoPontoDesconsiderado(listDesconsiderado);
		    							 }
		    					}
	    					}else{
	    						
	    						
			    					if(obj[1] != null){
			    						
			    						ptoDesconsiderado = (PtoPontoDesconsiderado)obj[1];
			    						
			    							if(ptoPessoa.getPtoPontoDesconsiderado() != null){

			    									ptoPessoa.getPtoPontoDesconsiderado().add(ptoDesconsiderado);
			    								
			    							}else{
			    								
			    								List<PtoPontoDesconsiderado> listDesconsiderado = new ArrayList<PtoPontoDesconsiderado>();
			    								listDesconsiderado.add(ptoDesconsiderado);
			    									
			    								ptoPessoa.setPtoPontoDesconsiderado(listDesconsiderado);
			    							}
			    					}
			    					mapPontoPessoa.put(ptoPessoa.getIdent(), ptoPessoa);
	    						}
		    				}	
	    				}
		    		}
	    	    ptoPontoPessoas.addAll(mapPontoPessoa.values());
		    	return ptoPontoPessoas;
		    	
	    }else{
	    	ptoPontoPessoas = query.list();
	    	return ptoPontoPessoas;
	    }

	}
	
	
/**
 * Fits a value to a fixed width. Null becomes empty, a longer value is cut to its first tam
 * characters, and a shorter one is padded with caracter on the left when pos is true or on the
 * right otherwise. Example: "42", 5, "0", true gives "00042".
 */
private String complStr(String paraCompl, int tam, String caracter, boolean pos){
		if (paraCompl == null) paraCompl = "";
		if(paraCompl.length() > tam)paraCompl = paraCompl.substring(0, tam);
		while( paraCompl.length() < tam){
			if(pos) paraCompl = caracter + paraCompl;
			else paraCompl = paraCompl + caracter;
		}
		return paraCompl;
	}
    
    /**
     * Writes one payroll movement file: a header, then for each person one line per payroll code
     * with positive accumulated minutes. Records must arrive grouped by person, since totals are
     * written and reset when the person changes. The record number runs across the whole file,
     * starting at 1 for the header, and the file name uses the first record's company code. Any
     * exception, including one from an empty list, returns false.
     */
    public boolean exportarDatasul(ContextoAplicacao contexto, List<PtoPontoPessoa> pontos, Date data, PtoLayoutExportacao layout, int nrLote, int tpFolha) {
        try {
            FileWriter fileWriter = criarArquivoDatasul(data, tpFolha, pontos.get(0).getGenPessoa().getGenEmpresa().getCdExterno());
            int numReg = 0;

            gravarCabecalhoDatasul(pontos.get(0), nrLote, tpFolha, fileWriter, ++numReg);

            // Only layout fields with a payroll code take part; the map sends each field to its
            // code.
            HashMap<CdLayoutCampo, String> cdCampoEventoMap = new HashMap<CdLayoutCampo, String>();
            for (PtoLayoutCampo layoutCampo : layout.getPtoLayoutCampos()) {
                if( layoutCampo.getCdFolha() != null && layoutCampo.getCdFolha().length() > 0 ){
                    cdCampoEventoMap.put(layoutCampo.getCdCampo(), layoutCampo.getCdFolha());
                }
            }

            // The percentage table is read through a new session from the facade rather than
            // through this DAO's session.
            PtoPercentHrExtraDAO pExtraDao = new PtoPercentHrExtraDAO(new ImplFacadePto(contexto).openSession());
            List<PtoPercentHrExtra> percentExtras = pExtraDao.lista();

            HashMap<String, Long> hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
            
            // Para cada ponto de colaborador, verifica os campos a serem totalizados no layout e grava os campos valorizados 
            PtoPontoPessoa ptoAnterior = null;
            for (PtoPontoPessoa pto : pontos) {
                
                if (ptoAnterior != null && ptoAnterior.getGenPessoa().getIdent() != pto.getGenPessoa().getIdent()) {
                    // Grava os eventos do colaborador anterior ao mudar de colaborador
                    for (String codigo : hrsPorCodigo.keySet()) {
                        Long horas = hrsPorCodigo.get(codigo);

                        // Apenas grava as horas se ela não for zero
                        if (horas > 0) {
                            gravarLinhaDatasul(ptoAnterior, nrLote, codigo, hrsPorCodigo.get(codigo), tpFolha, ++numReg, fileWriter);
                        }
                    }
                    hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
                }
                
                calcularHorasPorCampo(cdCampoEventoMap, pto, hrsPorCodigo, "datasul");

                ptoAnterior = pto;
            }
            
            // Grava os eventos do último colaborador, ainda não gravados no laço
            for (String codigo : hrsPorCodigo.keySet()) {
                Long horas = hrsPorCodigo.get(codigo);

                // Apenas grava as horas se ela não for zero
                if (horas > 0) {
                    gravarLinhaDatasul(ptoAnterior, nrLote, codigo, horas, tpFolha, ++numReg, fileWriter);
                }
            }

            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same flow as the movement file without a header, with each line carrying the competence. The
     * record number restarts at 0 when a person's totals are written inside the loop.
     */
    public boolean exportarRubi(ContextoAplicacao contexto, List<PtoPontoPessoa> pontos, Date data, PtoLayoutExportacao layout, String nrCompetencia) {
        try {
            FileWriter fileWriter = criarArquivoRubi(data, pontos.get(0).getGenPessoa().getGenEmpresa().getCdExterno());
            int numReg = 0;

            HashMap<CdLayoutCampo, String> cdCampoEventoMap = new HashMap<CdLayoutCampo, String>();
            for (PtoLayoutCampo layoutCampo : layout.getPtoLayoutCampos()) {
                if( layoutCampo.getCdFolha() != null && layoutCampo.getCdFolha().length() > 0 ){
                    cdCampoEventoMap.put(layoutCampo.getCdCampo(), layoutCampo.getCdFolha());
                }
            }

            PtoPercentHrExtraDAO pExtraDao = new PtoPercentHrExtraDAO(new ImplFacadePto(contexto).openSession());
            List<PtoPercentHrExtra> percentExtras = pExtraDao.lista();

            HashMap<String, Long> hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
            
            // Para cada ponto de colaborador, verifica os campos a serem totalizados no layout e grava os campos valorizados 
            PtoPontoPessoa ptoAnterior = null;
            for (PtoPontoPessoa pto : pontos) {
                if (ptoAnterior != null && ptoAnterior.getGenPessoa().getIdent() != pto.getGenPessoa().getIdent()) {
                    // Grava os eventos do colaborador anterior ao mudar de colaborador
                    numReg = 0;
                    for (String codigo : hrsPorCodigo.keySet()) {
                        Long horas = hrsPorCodigo.get(codigo);

                        // Apenas grava as horas se ela não for zero
                        if (horas > 0) {
                            gravarLinhaRubi(ptoAnterior, nrCompetencia, codigo, hrsPorCodigo.get(codigo), ++numReg, fileWriter);
                        }
                    }
                    hrsPorCodigo = initHrsPorCodigoMap(cdCampoEventoMap, percentExtras);
                }
                calcularHorasPorCampo(cdCampoEventoMap, pto, hrsPorCodigo, "rubi");

                ptoAnterior = pto;
            }
            
            // Grava os eventos do último colaborador, ainda não gravados no laço
            for (String codigo : hrsPorCodigo.keySet()) {
                Long horas = hrsPorCodigo.get(codigo);

                // Apenas grava as horas se ela não for zero
                if (horas > 0) {
                    gravarLinhaRubi(ptoAnterior, nrCompetencia, codigo, horas, ++numReg, fileWriter);
                }
            }
            
             fileWriter.close();
        } 
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes one line per absence, numbered from 1, into a file named after the first absence's
     * company code; any exception, including one from an empty list, returns false.
     */
    public boolean exportarAfastamentos(ContextoAplicacao contexto, List<GenPessoaAfastamento> afastamentos, Date data) {
        try {
            FileWriter fileWriter = criarArquivoAfastamentos(data, afastamentos.get(0).getGenPessoa().getGenEmpresa().getCdExterno());
            int numReg = 0;

            // Grava uma linha para cada afastamento
            for (GenPessoaAfastamento afast : afastamentos) {
                ++numReg;
                gravarLinhaAfastamento(afast, numReg, fileWriter);
            }
            
             fileWriter.close();
        } 
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Starts every code at zero: the codes of the layout fields and the external codes of the
     * overtime percentages. Fields or percentages sharing a code share one total.
     */
    private HashMap<String,Long> initHrsPorCodigoMap(HashMap<CdLayoutCampo, String> cdCampoEventoMap,
            List<PtoPercentHrExtra> percentExtras) {
        HashMap<String, Long> hrsPorCodigo = new HashMap<String,Long>();
        for (CdLayoutCampo cdCampo : cdCampoEventoMap.keySet()) {
            String codigo = cdCampoEventoMap.get(cdCampo);

            // Inicia os eventos possíveis com valor zero
            hrsPorCodigo.put(codigo, 0L);
        }

        // Inclui os percentuais de horas extras como códigos diferentes de CdLayoutCampo
        for (PtoPercentHrExtra extra : percentExtras) {
            if( extra.getCdExterno() != null && extra.getCdExterno().length() > 0){
                hrsPorCodigo.put(extra.getCdExterno(), 0L);
            }
        }
        return hrsPorCodigo;
    }

    /**
     * Writes one movement line. The value in minutes becomes hours, two-digit minutes and a
     * trailing 0: 150 minutes gives "2300", padded to "002300". Code and company are cut to three
     * characters and padded with zeros on the left; a missing registration number becomes 0.
     */
    private void gravarLinhaDatasul(PtoPontoPessoa ptoPontoPessoa, int nrLote, String codigo, Long valor, 
            int tpFolha, int numReg, FileWriter fileWriter) throws IOException {

        SimpleDateFormat mesFormat = new SimpleDateFormat("MM");
        SimpleDateFormat anoFormat = new SimpleDateFormat("yyyy");

        GenPessoa genPessoa = ptoPontoPessoa.getGenPessoa();
        GenEmpresa genEmpresa = genPessoa.getGenEmpresa();
        Date dataRef = ptoPontoPessoa.getDtPonto();

        long hora = valor / 60;
        long minutos = valor % 60;
        String valorStr = hora + String.format("%02d", minutos) + "0";

        if (codigo.length() > 3) {
            codigo = codigo.substring(0, 3);
        }

        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 3) {
            codEmpresa = codEmpresa.substring(0, 3);
        }

        long nrMatricula = genPessoa.getNrMatricula() != null ? genPessoa.getNrMatricula() : 0L ;

        StringBuffer linha = new StringBuffer();
        linha.append(complStr("\"", 1, " ", false));        // aspas inicio da linha
        linha.append(complStr("mvtolote", 8, " ", false));  // "mvtolote" (parte do lote)
        linha.append(complStr(Integer.toString(numReg), 5, "0", true));     // Número da linha
        linha.append(complStr("2", 1, "0", true));          // Origem do lote = 2
        linha.append(complStr("1", 3, "0", true));          // Parâmetro do lote = 1
        linha.append(complStr(codEmpresa, 3, "0", true));   // Código da empresa
        linha.append(complStr("1", 1, "0", true));          // Número do estabelecimento = 1
        linha.append(mesFormat.format(dataRef));            // Mês de referência = mês da data do ponto
        linha.append(anoFormat.format(dataRef));            // Ano de referência = ano da data do ponto
        linha.append(complStr(Integer.toString(nrLote), 8, "0", true)); // Número do lote
        linha.append(complStr(Integer.toString(tpFolha), 1, "0", true));// Tipo de folha = passado como parâmetro por esse método
        linha.append(complStr("9", 1, "0", true));          // 9 – Importação pelo Gestor RH-DP
        linha.append(complStr(Long.toString(nrMatricula), 8, "0", true));   // Número da matrícula - do cadastro do funcionário
        linha.append(complStr(codigo, 3, "0", true));       // Código da verba (3 dígitos)
        linha.append(complStr(valorStr, 6, "0", true));     // Valor da variável = valor passado pelo método
        linha.append(complStr("0", 11, "0", true));         // Valor digitado = zeros
        linha.append(complStr("0", 2, "0", true));          // Subtipo do funcionário = 0
        linha.append(complStr("0", 2, "0", true));          // Código do afastamento = 0
        linha.append(complStr("0", 4, "0", true));          // Número de vezes = 0
        linha.append(complStr("", 8, " ", true));           // Data de importação, não utilizada: 8 espaços
        linha.append(complStr("", 3, " ", true));           // Código de cálculo, não utilizado: 3 espaços em branco
        linha.append(complStr("0", 5, "0", true));          // Número da lotação = 0
        linha.append(complStr(" ", 10, " ", false));        // 10 espaços em branco
        linha.append(complStr("\"", 1, " ", false));        // aspas final da linha
        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    /**
     * Writes one line whose value is the hours in a space-padded width of three, a comma and
     * two-digit minutes: 150 minutes gives "  2,30", then padded with spaces on the left to 15.
     * Code and company are cut to four characters, the registration number to five.
     */
    private void gravarLinhaRubi(PtoPontoPessoa ptoPontoPessoa, String nrCompetencia, String codigo, Long valor, int numReg, FileWriter fileWriter) throws IOException {

        GenPessoa genPessoa = ptoPontoPessoa.getGenPessoa();
        GenEmpresa genEmpresa = genPessoa.getGenEmpresa();

        long hora = valor / 60;
        long minutos = valor % 60;
        String valorStr = String.format("% 3d", hora) + "," + String.format("%02d", minutos);
        
        if (codigo.length() > 4) {
            codigo = codigo.substring(0, 4);
        }

        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 4) {
            codEmpresa = codEmpresa.substring(0, 4);
        }

        String codColaborador = new String();
        codColaborador = ptoPontoPessoa.getGenPessoa().getNrMatricula() + "";

        StringBuffer linha = new StringBuffer();
        linha.append(complStr(codEmpresa, 4, "0", true));           // codigoEmpresa
        linha.append(complStr("1", 1, "0", true));                  // Código do estabelecimento
        linha.append(" ");
        linha.append(complStr(codColaborador, 5, "0", true));       // Número da matrícula do colaborador
        linha.append(complStr(nrCompetencia, 3, "0", true));        // Competência
        linha.append(complStr("1", 3, "0", true));                  // Código do Tipo de Folha = 1
        linha.append(" ");
        linha.append(complStr(codigo, 4, "0", true));               // Número do evento do próprio Rubi
        linha.append(complStr("0", 8, "0", true));                  // Zeros
        linha.append(complStr(Integer.toString(numReg), 2, "0", true)); // Sequência do registro do colaborador
        linha.append("D");                                          // Tipo do evento: Débito - “D”
        linha.append(complStr(valorStr, 15, " ", true));            // Valor da verba com formato em hora
        linha.append(complStr("0,00", 14, " ", true));              // Valor decimal

        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    /**
     * Writes one absence line. Dates are dd/MM/yyyy or zero placeholders; start, end and total
     * hours are HH:mm of their millisecond values when non-zero. The justification is the last
     * three characters of its short description.
     */
    private void gravarLinhaAfastamento(GenPessoaAfastamento genPessoaAfastamento, int numReg, FileWriter fileWriter) throws IOException {
        SimpleDateFormat formataData = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formataHora = new SimpleDateFormat("HH:mm");

        GenPessoa genPessoa = genPessoaAfastamento.getGenPessoa();
        GenEmpresa genEmpresa = genPessoa.getGenEmpresa();

        String dataInicio = "00/00/0000";
        String dataFim = "00/00/0000";
        
        if(genPessoaAfastamento.getDtInicioAfastamento() != null){
            dataInicio = formataData.format(genPessoaAfastamento.getDtInicioAfastamento());
        }
        if(genPessoaAfastamento.getDtFimAfastamento() != null){
            dataFim = formataData.format(genPessoaAfastamento.getDtFimAfastamento());
        }

        String hrInicio = "00:00";
        String hrFim = "00:00";
        String hrTotal = "00:00";

        if(genPessoaAfastamento.getHrInicioAfastamento() != 0){
            hrInicio = formataHora.format(new Date(genPessoaAfastamento.getHrInicioAfastamento()));
        }
        if(genPessoaAfastamento.getHrFimAfastamento() != 0){
            hrFim = formataHora.format(new Date(genPessoaAfastamento.getHrFimAfastamento()));
        }
        if(genPessoaAfastamento.getTotalHrAfastamento() != 0){
            hrTotal = formataHora.format(new Date(genPessoaAfastamento.getTotalHrAfastamento()));
        }
        
        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 4) {
            codEmpresa = codEmpresa.substring(0, 4);
        }
        
        String justificativa = "";
        if(    genPessoaAfastamento        != null 
            && genPessoaAfastamento.getPtoJustificativa() != null
            && genPessoaAfastamento.getPtoJustificativa().getDsJustificativaRdzd() != null)
        {
            justificativa = genPessoaAfastamento.getPtoJustificativa().getDsJustificativaRdzd();
            if(justificativa.length() > 3){
                justificativa = justificativa.substring(justificativa.length()-3, justificativa.length());
            }
        }

        String codColaborador = new String();
        codColaborador = genPessoaAfastamento.getGenPessoa().getNrMatricula() + "";

        StringBuffer linha = new StringBuffer();
        linha.append(complStr(codEmpresa, 4, "0", true));           // codigoEmpresa
        linha.append(complStr("1", 1, "0", true));                  // Código do estabelecimento
        linha.append(" ");
        linha.append(complStr(codColaborador, 5, "0", true));       // Número da matrícula do colaborador
        linha.append(complStr(dataInicio, 10, "0", true));        // Data inicio afastamento
        linha.append(complStr(hrInicio, 5, "0", true));             // Hora inicio afastamento
        linha.append(complStr(dataFim, 10, "0", true));        // Data fim afastamento
        linha.append(complStr(hrFim, 5, "0", true));                // Hora fim afastamento
        linha.append(complStr(dataFim, 10, "0", true));        // Data final afastamento
        linha.append(complStr(justificativa, 3, "0", true));        // Justificativa dentro do Rubi
        linha.append(complStr("00", 2, "0", true));                 // Subtipo
        linha.append(complStr("00", 2, "0", true));                 // Afastamento
        linha.append(complStr(hrTotal, 5, "0", true));              // Total de horas do afastamento
        linha.append(complStr("0", 1, "0", true));
        linha.append(complStr("N", 1, "0", true));                  // Desconta DSR
        linha.append(complStr("N", 1, "0", true));

        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    /**
     * Adds one record's minutes to the running totals. Each layout field adds its matching
     * duration, while lunch and after-exit fields add nothing. Each overtime extra whose
     * percentage has an external code adds its minutes. For "datasul" the approved overtime is
     * used when present, else the executed one, and 115 to 119 minutes round to 120 on work-day
     * type 5. Other systems use executed overtime only. The extras collection must be non-null.
     */
    private void calcularHorasPorCampo(HashMap<CdLayoutCampo, String> cdCampoEventoMap, PtoPontoPessoa ponto,
            HashMap<String, Long> somaHrsPorCodigo, String sistema) {

        String codigo = "";
        // Acumula os valores
        for (CdLayoutCampo cdLayoutCampo : cdCampoEventoMap.keySet() ) {
            codigo = cdCampoEventoMap.get(cdLayoutCampo);

            switch (cdLayoutCampo) {
                case CAMPO_PONTO_HORA:
                {
                    incluirHoras(codigo, ponto.getNrHrTrabalhadaTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_EXTRA:
                {
                    incluirHoras(codigo, ponto.getNrHrExtrasTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_ABONO:
                {
                    incluirHoras(codigo, ponto.getNrHrAbonadasTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_ATRASO:
                {
                    incluirHoras(codigo, ponto.getNrHrAtraso(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_FALTA:
                {
                    incluirHoras(codigo, ponto.getNrHrFaltaTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_ALMOCO:
                    {
                        break;
                    }
                case CAMPO_PONTO_ADIANTAMENTO:
                {
                    incluirHoras(codigo, ponto.getNrHrAdiantada(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_SAIDA_ANTES:
                {
                    incluirHoras(codigo, ponto.getNrHrSaidaAntecipada(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_DSR:
                {
                    incluirHoras(codigo, ponto.getNrHrDsrTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_HR_NOT:
                {
                    incluirHoras(codigo, ponto.getNrHrAdicionalNoturnoTS(), somaHrsPorCodigo);
                    break;
                }
                case CAMPO_PONTO_SAIDA_APOS:
                    {
                        // Não possui horas valorizadas para saídas após
                        break;
                    }
                case CAMPO_PONTO_EXCESSO:
                {
                    incluirHoras(codigo, ponto.getNrHrExcessoIntervalo(), somaHrsPorCodigo);
                    break;
                }
                default:
                    break;
            }
        }

        // Acumula as horas extras por percentual
        for (PtoPontoPessoaExtra extra : ponto.getPtoPontoPessoaExtras()) {
            codigo = extra.getPtoPercentHrExtra().getCdExterno();
            if( codigo != null && codigo.length() > 0 ){
                long minutos = 0;

                if( sistema.equals("datasul") ){
                    Date hrExtra = extra.getNrHrExtraAprovadaTS() != null ? extra.getNrHrExtraAprovadaTS() : extra.getNrHrExtraExecutadaTS();
                    if (hrExtra != null) {
                        minutos = (hrExtra.getHours() * 60) + hrExtra.getMinutes();
                    }

                    // Para o tipo de dia 5, arredonda entre 1:55 e 1:59 para 2 horas
                    if( ponto.getTpDiaTrabalho() == 5 && minutos <= 119 && minutos >= 115 ){
                        minutos = 120;
                    }
                }
                else {  // Rubi
                    Date hrExtra = extra.getNrHrExtraExecutadaTS();
                    if (hrExtra != null) {
                        minutos = (hrExtra.getHours() * 60) + hrExtra.getMinutes();
                    }
                }
                incluirHoras(codigo, minutos, somaHrsPorCodigo);
            }
        }
    }
    
    private void incluirHoras(String codigo, Date nrHrs, HashMap<String, Long> somaHrsPorCodigo) {
        if( nrHrs == null ){
            return;
        }
        // Loaded values are java.sql.Time, whose getDate() throws; a plain Date of the same instant.
        nrHrs = new Date(nrHrs.getTime());
        // Example: a value reading 1970-01-02 03:15 gives 1440 + 180 + 15 = 1635 minutes; a value
        // on day 1 adds no whole days.
        long minutos = ( (nrHrs.getDate()-1) * 24 * 60) + (nrHrs.getHours() * 60) + nrHrs.getMinutes();
        incluirHoras(codigo, minutos, somaHrsPorCodigo);
    }

    /**
     * Zero is ignored. Otherwise the minutes are added to the code's total, which is created when
     * absent.
     */
    private void incluirHoras(String codigo, long nrMinutos, HashMap<String, Long> somaHrsPorCodigo) {
        if( nrMinutos == 0 ){
            return;
        }
        long soma = 0L;
        if (somaHrsPorCodigo.containsKey(codigo)) {
            soma = somaHrsPorCodigo.remove(codigo);
        }

        // Soma o valor ao total do código
        soma += nrMinutos;
        somaHrsPorCodigo.put(codigo, soma);
    }

    /**
     * The base directory comes from the first parameter record's AFD file location, or "c:/obdavo"
     * when that is empty. A "datasul" subfolder is created under it if needed.
     */
    private FileWriter criarArquivoDatasul(Date date, int tpFolha, String empresa) throws IOException {
        String diretorio = "";
        AdmParametroPontoDAO paramDao = new AdmParametroPontoDAO(getSession());
        List<AdmParametroPonto> lista = paramDao.lista();
        if (lista.size() > 0) {
            diretorio = lista.get(0).getDsLocalArquivoAFD();
        }

        if (diretorio == null || diretorio.isEmpty()) {
            diretorio = "c:/obdavo";
        }

        diretorio += "/datasul/";

        File file = new File(diretorio);

        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        SimpleDateFormat dtFormat = new SimpleDateFormat("MMyyyy");
        SimpleDateFormat hojeFormat = new SimpleDateFormat("ddMMyyyy");
        Date hoje = new Date();

        // The name joins a prefix, the company code, the reference month and year, the folha type
        // and today's date. FileWriter replaces a file of the same name, so a second export on the
        // same day with the same values overwrites the first.
        String fileName = diretorio + "datasul_Empresa_"+empresa+"_"+dtFormat.format(date)+tpFolha+"_"+hojeFormat.format(hoje)+".txt";

        return new FileWriter(fileName);
    }

    /**
     * Same directory rules as the movement file with its own subfolder; the file name has no folha
     * type.
     */
    private FileWriter criarArquivoRubi(Date date, String empresa) throws IOException {
        String diretorio = "";
        AdmParametroPontoDAO paramDao = new AdmParametroPontoDAO(getSession());
        List<AdmParametroPonto> lista = paramDao.lista();
        if (lista.size() > 0) {
            diretorio = lista.get(0).getDsLocalArquivoAFD();
        }

        if (diretorio.isEmpty()) {
            diretorio = "c:/obdavo";
        }

        diretorio += "/rubi/";

        File file = new File(diretorio);

        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        SimpleDateFormat dtFormat = new SimpleDateFormat("MMyyyy");
        SimpleDateFormat hojeFormat = new SimpleDateFormat("ddMMyyyy");
        Date hoje = new Date();

        String fileName = diretorio + "rubi_Empresa_"+empresa+"_"+dtFormat.format(date)+"_"+hojeFormat.format(hoje)+".txt";

        return new FileWriter(fileName);
    }

    /**
     * Metodo para criar o arquivo usado para gravar a lista de afastamentos de uma empresa
     *
     * @param date
     * @param empresa
     * @return
     * @throws IOException
     */
    private FileWriter criarArquivoAfastamentos(Date date, String empresa) throws IOException {

        String diretorio = "";

        AdmParametroPontoDAO paramDao = new AdmParametroPontoDAO(this.getSession());
        List<AdmParametroPonto> lista = paramDao.lista();
        if (lista.size() > 0) {
            diretorio = lista.get(0).getDsLocalArquivoAFD();
        }

        if (diretorio.isEmpty()) {
            diretorio = "c:/obdavo";
        }

        diretorio += "/afastamentos/";
        File file = new File(diretorio);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        SimpleDateFormat dtFormat = new SimpleDateFormat("MMyyyy");

        SimpleDateFormat hojeFormat = new SimpleDateFormat("ddMMyyyy");
        Date hoje = new Date();
        // Same naming scheme with the absences prefix; an existing file of that name is
        // overwritten.
        String fileName = diretorio + "afastamentos_Empresa_" + empresa + "_" + dtFormat.format(date) + "_" + hojeFormat.format(hoje) + ".txt";
        return new FileWriter(fileName);
    }

    /**
     * Writes the header line: the same leading fields as a movement line with 1 as the header
     * mark, then accumulation fields filled with zeros (complStr pads the empty string), two
     * blanks and the closing quote.
     */
    private void gravarCabecalhoDatasul(PtoPontoPessoa ptoPontoPessoa, int nrLote, int tpFolha, FileWriter fileWriter, int numReg) throws IOException {
        SimpleDateFormat mesFormat = new SimpleDateFormat("MM");
        SimpleDateFormat anoFormat = new SimpleDateFormat("yyyy");
        GenEmpresa genEmpresa = ptoPontoPessoa.getGenPessoa().getGenEmpresa();

        Date dataRef = ptoPontoPessoa.getDtPonto();

        String codEmpresa = genEmpresa.getCdExterno() != null ? genEmpresa.getCdExterno() : "";

        if (codEmpresa.length() > 3) {
            codEmpresa = codEmpresa.substring(0, 3);
        }

        StringBuffer linha = new StringBuffer();

        linha.append(complStr("\"", 1, " ", false)); // Caractere inicial
        linha.append(complStr("mvtolote", 8, " ", false)); //Nomenclatura padrao
        linha.append(complStr(Integer.toString(numReg), 5, "0", true)); // numero do registro
        linha.append(complStr("1", 1, "0", true)); // identificacao do cabecalho
        linha.append(complStr("1", 3, "0", true)); // identificacao do arquivo
        linha.append(complStr(codEmpresa, 3, "0", true)); // codigo da empresa
        linha.append(complStr("1", 1, "0", true)); // tipo de comando

        linha.append(mesFormat.format(dataRef)); // mes da folha
        linha.append(anoFormat.format(dataRef)); // ano da folha

        linha.append(complStr(Integer.toString(nrLote), 8, "0", true)); // informa o lote da folha
        linha.append(complStr(Integer.toString(tpFolha), 1, "0", true)); // Define o tipo de Folha
        linha.append(complStr("9", 1, "0", true)); // informa o tipo de solicitacao

        // Horas Acumuladas
        linha.append(complStr("", 4, "0", true)); // qtd de horas a descontar
        linha.append(complStr("", 9, "0", true)); // valor a descontar hora trabalhada
        linha.append(complStr("", 7, "0", true)); // qtd de horas a acumular
        linha.append(complStr("", 9, "0", true)); // valor a acumular hora trabalhada
        linha.append(complStr("", 12, "0", true)); // qtd de minutos acumulados
        linha.append(complStr("", 14, "0", true)); // valor a acumular noturno

        linha.append(complStr(" ", 2, " ", false)); // caractere brancos
        linha.append(complStr("\"", 1, " ", false)); // Caractere final

        linha.append("\n");
        fileWriter.write(linha.toString());
    }

    /**
     * Fornece uma lista com as Pessoas cadastradas para transação de horários nos respectivos pontos
     *
     * @param pEntidade
     * @return List<GenPessoa>
     */
    public List<GenPessoa> listaPtoPontoPessoaPorFiltros(final PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {

        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        if (pEntidade.getGenPessoa() != null) {
            if (pEntidade.getGenPessoa().getGenDepartamento() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
            } else if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
            }

            if (departamentos != null && pEntidade.getGenPessoa().getGenDepartamento() == null && sql.length() == 0) {
                sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
            } else if (departamentos != null && pEntidade.getGenPessoa().getGenDepartamento() == null) {
                sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
            }

            if (pEntidade.getGenPessoa().getGenEmpresa() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
            } else if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
            }

            if (pEntidade.getGenPessoa().getGenCargo() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genCargo = :genCargo ";
            } else if (pEntidade.getGenPessoa().getGenCargo() != null) {
                sql += "and obj.genPessoa.genCargo = :genCargo ";
            }

            // A non-zero solicitation type matches records carrying it on the day or on entries
            // and exits 1 to 3.
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0) && sql.length() == 0) {
                sql += "where (obj.flSolicitacaoDia = :tpSolicitacao or obj.flSolicitacaoEntrada1 = :tpSolicitacao or obj.flSolicitacaoEntrada2 = :tpSolicitacao or obj.flSolicitacaoEntrada3 = :tpSolicitacao or obj.flSolicitacaoSaida1 = :tpSolicitacao or obj.flSolicitacaoSaida2 = :tpSolicitacao or obj.flSolicitacaoSaida3 = :tpSolicitacao) ";
            } else if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                sql += "and (obj.flSolicitacaoDia = :tpSolicitacao or obj.flSolicitacaoEntrada1 = :tpSolicitacao or obj.flSolicitacaoEntrada2 = :tpSolicitacao or obj.flSolicitacaoEntrada3 = :tpSolicitacao or obj.flSolicitacaoSaida1 = :tpSolicitacao or obj.flSolicitacaoSaida2 = :tpSolicitacao or obj.flSolicitacaoSaida3 = :tpSolicitacao) ";
            }

            // An active flag of T adds no clause, so both active and inactive people are listed.
            if (pEntidade.getGenPessoa().getFlAtivo() != null && !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T) && sql.length() == 0) {
                sql += "where obj.genPessoa.flAtivo = :flAtivo ";
            } else if (pEntidade.getGenPessoa().getFlAtivo() != null && !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T)) {
                sql += "and obj.genPessoa.flAtivo = :flAtivo ";
            }

            if (pEntidade.getGenPessoa().getGenUsuario() != null && sql.length() == 0) {
                sql += "where obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
            } else if (pEntidade.getGenPessoa().getGenUsuario() != null) {
                sql += "and obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
            }
        }

        if (empresas != null && empresas.size() > 0) {
            sql += sql.length() > 0 ? "and " : "where ";
            sql += "obj.genPessoa.genEmpresa in(:empresas) ";
        }

        // Results are distinct persons built from ident and name only, ordered by name.
        final String SQL = "select distinct new GenPessoa(obj.genPessoa.ident, obj.genPessoa.nmPessoa) from PtoPontoPessoa obj " + sql + "order by obj.genPessoa.nmPessoa, obj.genPessoa";
        final Query query = getSession().createQuery(SQL);
        if (pEntidade.getGenPessoa() != null) {
            if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
            }
            if (pEntidade.getGenPessoa().getGenDepartamento() == null && departamentos != null) {
                query.setParameterList("departamentos", departamentos);
            }
            if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
            }
            if (pEntidade.getGenPessoa().getGenCargo() != null) {
                query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
            }
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
            if (pEntidade.getGenPessoa().getFlAtivo() != null && !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T)) {
                query.setParameter("flAtivo", pEntidade.getGenPessoa().getFlAtivo());
            }
            if (pEntidade.getGenPessoa().getGenUsuario() != null) {
                query.setInteger("tpUsuario", pEntidade.getGenPessoa().getGenUsuario().getTpUsuario());
            }
        }

        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        return query.list();
    }

    /**
     * Sets the given schedule and the fixed-schedule flag on every record of each listed person
     * between the log's start and end dates, with one bulk update per person, commits, and then
     * saves the log entry. Any exception rolls back and returns false.
     */
    public boolean alteraHorario(ContextoAplicacao contexto, final PtoAlteraPontoHorarioLog pEntidade) {

        try {
            // Flushing and clearing first writes pending changes and empties the session, since
            // the bulk update acts on rows directly rather than on loaded entities.
            this.getSession().flush();
            this.getSession().clear();
            this.getSession().beginTransaction();

            final Query query = this.getSession().createQuery("update PtoPontoPessoa obj set obj.ptoHorario = :ptoHorario, obj.flHorarioFixado = 'S' where obj.genPessoa = :genPessoa and obj.dtPonto between :dtIni and :dtFim");
            for (GenPessoa genPessoa : pEntidade.getGenPessoas()) {
                query.setEntity("genPessoa", genPessoa);
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtInicio().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFinal().getTime()));
                query.executeUpdate();
            }

            this.getSession().getTransaction().commit();

            ImplFacadePto facadePto = new ImplFacadePto(contexto);
            facadePto.salvaPtoAlteraPontoHorarioLog(pEntidade);

            return true;
        } catch (Exception e) {
            this.getSession().getTransaction().rollback();
            return false;
        }
    }

    /**
     * Metodo que efetua a reapropriação do ponto.
     *
     * @param contexto
     * @param pEntidade
     * @param dtIni
     * @param dtFim
     * @param forcamento
     * @return int 0 ok 1 já existe solicitacao 2 já existe justificativa 3 ptoPontoPessoa esta fechado 4 ptoPontoPessoa já foi assinado 5 exception
     */
    public int reapropriacao(ContextoAplicacao contexto, final GenPessoa pEntidade, Date dtIni, Date dtFim, boolean forcamento) {

        try {
            String cnpj = null;
            if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getNrCnpj() != null && pEntidade.getGenEmpresa().getNrCnpj().length() > 1) {
                cnpj = pEntidade.getGenEmpresa().getNrCnpj();
            }
            // The end date is set to 23:59:59 on the caller's object.
            dtFim.setHours(23);
            dtFim.setMinutes(59);
            dtFim.setSeconds(59);

            Query query = this.getSession().createQuery("from PtoPontoPessoa obj where obj.dtPonto >= :dtIni and obj.dtPonto <= :dtFim and obj.genPessoa = :genPessoa");
            query.setDate("dtIni", new java.sql.Date(dtIni.getTime()));
            query.setDate("dtFim", new java.sql.Date(dtFim.getTime()));
            query.setEntity("genPessoa", pEntidade);
            List<PtoPontoPessoa> listPtoPontoPessoa = query.list();

            // Registrations match the exact registration number, a number ending in seven zeros
            // followed by it, or a PIS containing the person's PIS when that is not 0.
            boolean temPis = !"0".equals(String.valueOf(pEntidade.getNrPisPasep()));
            String hql = "from ComRegistroPessoa obj where obj.dtRegistro >= :dtIni and obj.dtRegistro <= :dtFim and (obj.nrMatriculaPessoa = :nrMatriculaPessoa or obj.nrMatriculaPessoa like :nrMatriculaPessoa2" + (temPis ? " or nrPisPessoa like :nrPisPessoa" : "") + ") ";
            query = this.getSession().createQuery(hql + "order by obj.dtRegistro");
            query.setTimestamp("dtIni", new java.sql.Date(dtIni.getTime()));
            query.setTimestamp("dtFim", new java.sql.Date(dtFim.getTime()));
            query.setString("nrMatriculaPessoa", pEntidade.getNrMatricula().toString());
            query.setString("nrMatriculaPessoa2", "%0000000" + pEntidade.getNrMatricula().toString());
            if (temPis)
                query.setString("nrPisPessoa", "%" + pEntidade.getNrPisPasep() + "%");
            List<ComRegistroPessoa> listComRegistroPessoa = query.list();

            List<ComRegistroPessoa> listComRegistroPessoaRetorno = new ArrayList<ComRegistroPessoa>();

            // Registrations not yet tied to a person are kept, and tied ones only when their
            // person's company has the same CNPJ. Without a CNPJ on the person's company, every
            // tied registration is dropped.
            for (ComRegistroPessoa registro : listComRegistroPessoa) {
                if (registro.getGenPessoa() == null) {
                    listComRegistroPessoaRetorno.add(registro);
                    continue;
                }

                if (registro.getGenPessoa().getGenEmpresa() != null && registro.getGenPessoa().getGenEmpresa().getNrCnpj() != null && registro.getGenPessoa().getGenEmpresa().getNrCnpj().length() > 1 && cnpj != null && registro.getGenPessoa().getGenEmpresa().getNrCnpj().equalsIgnoreCase(cnpj)) {
                    listComRegistroPessoaRetorno.add(registro);
                }
            }

            listComRegistroPessoa = listComRegistroPessoaRetorno;

            int flag = 0;
            // Without records in the period, nothing is deleted or applied again and 0 is
            // returned.
            if (listPtoPontoPessoa.size() > 0) {

                try {
                    this.getSession().beginTransaction();

                    for (PtoPontoPessoa ptoPontoPessoa : listPtoPontoPessoa) {
                        // Without forcing, the first record with a pending solicitation, a
                        // justification, a closed state or an employee signature stops the run
                        // with code 1, 2, 3 or 4, checked in that order. Deletions already made
                        // are rolled back.
                        if (forcamento == false) {
                            if (ptoPontoPessoa.getDsSolicitacaoDia() != null || ptoPontoPessoa.getDsSolicitacaoEntrada1() != null || ptoPontoPessoa.getDsSolicitacaoEntrada2() != null || ptoPontoPessoa.getDsSolicitacaoEntrada3() != null || ptoPontoPessoa.getDsSolicitacaoEntrada4() != null || ptoPontoPessoa.getDsSolicitacaoEntrada5() != null || ptoPontoPessoa.getDsSolicitacaoSaida1() != null || ptoPontoPessoa.getDsSolicitacaoSaida2() != null || ptoPontoPessoa.getDsSolicitacaoSaida3() != null || ptoPontoPessoa.getDsSolicitacaoSaida4() != null || ptoPontoPessoa.getDsSolicitacaoSaida5() != null) {
                                flag = 1;
                                break;
                            }

                            if (ptoPontoPessoa.getPtoJustificativaDia() != null || ptoPontoPessoa.getPtoJustificativaEntrada1() != null || ptoPontoPessoa.getPtoJustificativaEntrada2() != null || ptoPontoPessoa.getPtoJustificativaEntrada3() != null || ptoPontoPessoa.getPtoJustificativaEntrada4() != null || ptoPontoPessoa.getPtoJustificativaEntrada5() != null || ptoPontoPessoa.getPtoJustificativaSaida1() != null || ptoPontoPessoa.getPtoJustificativaSaida2() != null || ptoPontoPessoa.getPtoJustificativaSaida3() != null || ptoPontoPessoa.getPtoJustificativaSaida4() != null || ptoPontoPessoa.getPtoJustificativaSaida5() != null) {
                                flag = 2;
                                break;
                            }

                            if (Decisao.N.equals(ptoPontoPessoa.getFlPontoAberto())) {
                                flag = 3;
                                break;
                            }

                            if (Decisao.S.equals(ptoPontoPessoa.getFlAssinaturaFuncionario())) {
                                flag = 4;
                                break;
                            }
                        }
                        // Each record is removed with its dependents first, then every reference
                        // to it from registrations and following records is cleared, and finally
                        // the record itself is deleted.
                        this.getSession().flush();
                        this.getSession().clear();

                        query = this.getSession().createQuery("delete from PtoDetalhesBatida obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoListaAF obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoDesconsiderado obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoLogPontoPessoa obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoHorarioMovel obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoPessoaExtra obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();
                        
                        query = this.getSession().createQuery("delete from PtoExtratoBancoHora obj where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("update ComRegistroPessoa obj set obj.ptoPontoPessoa = null where obj.ptoPontoPessoa.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("update PtoPontoPessoa obj set obj.ptoPontoAnterior = null where obj.ptoPontoAnterior.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();

                        query = this.getSession().createQuery("delete from PtoPontoPessoa obj where obj.ident = :ptoPontoPessoa");
                        query.setLong("ptoPontoPessoa", ptoPontoPessoa.getIdent());
                        query.executeUpdate();
                    }
                } catch (Exception e) {
                    this.getSession().getTransaction().rollback();
                    flag = 5;
                }

                // After commit, each kept registration is applied again through the facade in time
                // order; a later registration with the same instant as one already seen is removed
                // instead.
                if (flag == 0) {
                    this.getSession().getTransaction().commit();

                    if (listPtoPontoPessoa.size() > 0 && listComRegistroPessoa.size() > 0) {
                        List<Date> dts = new ArrayList<Date>();
                        ImplFacadePto facade = new ImplFacadePto(contexto);
                        for (ComRegistroPessoa comRegistroPessoa : listComRegistroPessoa) {
                            boolean gravar = true;
                            for (Date dt : dts) {
                                if (dt.getTime() == comRegistroPessoa.getDtRegistro().getTime()) {
                                    gravar = false;
                                    break;
                                }
                            }
                            dts.add((Date) comRegistroPessoa.getDtRegistro().clone());
                            if (gravar) {
                                comRegistroPessoa.setFlApropriado(Decisao.S);
                                comRegistroPessoa.setPtoPontoPessoa(facade.apropriacaoBatida(comRegistroPessoa, cnpj));
                                facade.salvaComRegistroPessoa(comRegistroPessoa);
                            } else {
                                facade.removeComRegistroPessoa(comRegistroPessoa);
                            }
                        }
                    }
                } else {
                    this.getSession().getTransaction().rollback();
                }
            }

            return flag;
        } catch (Exception e) {
            e.printStackTrace();

            return 5;
        }
    }

	/**
	 * Verifica se existe ponto aberto para a pessoa na data de lancamento informada.
	 * @param genPessoa Pessoa a verificar.
	 * @param dataLancamento Data do lancamento manual.
	 * @return true caso exista ao menos um ponto aberto na data, false caso contrario.
	 */
	public boolean validaPontoAbertoPeriodoLctoManual(GenPessoa genPessoa, Date dataLancamento) {
		Query query = getSession().createQuery("select count(obj.id) from PtoPontoPessoa obj where obj.genPessoa = :genPessoa "
												+"and obj.flPontoAberto = :flPontoAberto and obj.dtPonto = :dtPonto");
		query.setEntity("genPessoa", genPessoa);
		query.setParameter("flPontoAberto", Decisao.S);
		query.setParameter("dtPonto", dataLancamento);
		Long qtd = (Long) query.uniqueResult();
		if( qtd > 0)
				return true;
		return false;
	}

	/**
	 * Loads one record by ident; null when none matches.
	 */
	public PtoPontoPessoa recuperaPorId(Long identPtoPontoPessoa) {
		Query query = getSession().createQuery("select obj from PtoPontoPessoa obj where obj.ident = :ident");
		query.setLong("ident", identPtoPontoPessoa);
		PtoPontoPessoa ptoPonto = (PtoPontoPessoa) query.uniqueResult();
		return ptoPonto;
	}

	/**
	 * Loads the earlier records of the same week (type S, back to Monday) or closing period (type
	 * M) before dtIniOriginal, excluding that date. The computed start is stored on the first
	 * returned record for the caller. Example for S: a Thursday start goes back three days to
	 * Monday. Other types query an empty range and return no records.
	 */
	private List<PtoPontoPessoa> complListCargaHorariaMS(TpCargaHorario tpCargaHorario, Date dtIniOriginal, GenPessoa genPessoa, Integer nrDiaFechamento) {
		boolean flag = true;
		Date dtIniClone = (Date) dtIniOriginal.clone();
		List<PtoPontoPessoa> ptoPontoPessoas = new ArrayList<PtoPontoPessoa>();
		if (TpCargaHorario.S.equals(tpCargaHorario)) {
			SimpleDateFormat sdf = new SimpleDateFormat( "E", new Locale("pt", "BR") );
	    	String semanaStr = sdf.format(dtIniClone.getTime());

			if (semanaStr.equals("Ter"))
				dtIniClone.setDate(dtIniClone.getDate() - 1);
			else if (semanaStr.equals("Qua"))
				dtIniClone.setDate(dtIniClone.getDate() - 2);
			else if (semanaStr.equals("Qui"))
				dtIniClone.setDate(dtIniClone.getDate() - 3);
			else if (semanaStr.equals("Sex"))
				dtIniClone.setDate(dtIniClone.getDate() - 4);
			else if (semanaStr.equals("Sáb"))
				dtIniClone.setDate(dtIniClone.getDate() - 5);
			else if (semanaStr.equals("Dom"))
				dtIniClone.setDate(dtIniClone.getDate() - 6);
			else
				flag = false; // Segunda-feira: não há dias anteriores da semana a exibir.
		} else if (TpCargaHorario.M.equals(tpCargaHorario)) {
			if (nrDiaFechamento != null && nrDiaFechamento > 0)
				// Pega uma data valida para o mes atual.
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(nrDiaFechamento, dtIniOriginal);
			else
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(31, dtIniOriginal); // Sem fechamento definido usa o dia 31.
			// Zera as horas.
			dtIniClone.setHours(0);
			dtIniClone.setMinutes(0);
			dtIniClone.setSeconds(0);
			// Se o dia original nao passou do dia de fechamento seta o dia como 1.
			if (dtIniOriginal.getDate() <= dtIniClone.getDate()) {
				dtIniClone.setDate(1);
				// Seta o fechamento BH.
				if (nrDiaFechamento != null && nrDiaFechamento > 0)
					// Faz o ajuste do fechamento.
					dtIniClone = VwControlUtils.getDataInicioFechamentoMesAtualBH2(nrDiaFechamento, dtIniOriginal);
			} else if (dtIniOriginal.getTime() > dtIniClone.getTime() + 86400000L) { // Mais de um dia apos o fechamento.
				dtIniClone.setDate(dtIniClone.getDate()+1); // Inicia no dia seguinte ao fechamento.
			} else // Primeiro dia apos o fechamento: nao exibe dias anteriores.
				flag = false;
		}
		// Consulta a lista de pontos.
		if (flag) {
			Query query = getSession().createQuery("from PtoPontoPessoa obj where obj.genPessoa = :genPessoa "
					+ "and obj.dtPonto >= :dtIni and obj.dtPonto < :dtFim order by obj.dtPonto, obj.tpOrdem, obj.ident");
			query.setEntity("genPessoa", genPessoa);
			query.setDate("dtIni", new java.sql.Date(dtIniClone.getTime()));
			query.setDate("dtFim", new java.sql.Date(dtIniOriginal.getTime()));
			ptoPontoPessoas = query.list();
		} else
			// Devolve dtIniClone inicial apenas para exibir dessa forma.
			dtIniClone = (Date) dtIniOriginal.clone();
		// Seta a data inicio apenas no primeiro elemento.
		if (ptoPontoPessoas != null && ptoPontoPessoas.size() > 0) {
			ptoPontoPessoas.get(0).setDtIni(dtIniClone);
		}
		return ptoPontoPessoas;
	}

	/**
	 * Changes the caller's dtIni and dtFim objects in place: one day earlier when the first
	 * record's linked previous record is added at the front, and one day later when the
	 * continuation of an uncalculated last record is appended.
	 */
	private List<PtoPontoPessoa> complListNoturno(List<PtoPontoPessoa> listPtoPontoPessoa, Date dtIni, Date dtFim) {
		// Complementa a lista definindo o periodo dia.
		if (listPtoPontoPessoa != null && listPtoPontoPessoa.size() > 0) {
			// Verifico se o periodo anterior existe...
			if (listPtoPontoPessoa.get(0).getPtoPontoAnterior() != null) {
				// Subtrai um dia da data inicial.
				dtIni.setTime(dtIni.getTime() - 86400000L);
				// Adiciona o ponto anterior no inicio da lista.
				listPtoPontoPessoa.add(0, listPtoPontoPessoa.get(0).getPtoPontoAnterior());
			}
			// Verifico se o ultimo item não calculado foi calculado em um novo periodo.
			// Dessa forma indico que o dia atual e finalizado no dia seguinte.
			if (Decisao.N.equals(listPtoPontoPessoa.get(listPtoPontoPessoa.size()-1).getFlCalcular())) {
				Query query = getSession().createQuery("from PtoPontoPessoa obj where obj.ptoPontoAnterior = :ptoPontoAnterior");
				query.setEntity("ptoPontoAnterior", listPtoPontoPessoa.get(listPtoPontoPessoa.size()-1));
				List<PtoPontoPessoa> ptoPontoPessoas = query.list();
				// Adiciona. (no caso tem finalização)
				if (ptoPontoPessoas != null && ptoPontoPessoas.size() > 0) {
					dtFim.setTime(dtFim.getTime() + 86400000L);
					listPtoPontoPessoa.addAll(ptoPontoPessoas);
				}
			}
		}
		return listPtoPontoPessoa;
	}

	/**
	 * Metodo responsavel por recuperar um PtoEscalaDiaPessoa na data de pesquisa informada.
	 * @param contexto Contexto de aplicação padrão.
	 * @param genPessoa Pessoa para recuperar a escala.
	 * @param dtPesquisa Data para verificar a escala.
	 * @return Retorna um PtoEscalaDiaPessoa, mas pode ser null caso não exista escala para a pessoa.
	 */
	public PtoEscalaDiaPessoa getPtoEscalaDiaPessoa(ContextoAplicacao contexto, GenPessoa genPessoa, Date dtPesquisa) {
		// Only scales started on or before the date and not ended by it are considered.
		PtoEscalaDiaPessoa retEscala = null;
		// Consulta por todas as escalas.
		Query query = getSession().createQuery("from PtoPessoaEscala obj where obj.genPessoa = :genPessoa and obj.dtInicio <= :dtPesquisa "
				+ "and (obj.dtFinal is null or obj.dtFinal > :dtPesquisa)");
		query.setEntity("genPessoa", genPessoa);
		query.setDate("dtPesquisa", new java.sql.Date(dtPesquisa.getTime()));
		List<PtoPessoaEscala> listaPessoaEscala = query.list();
		if (listaPessoaEscala.size() > 0) {
			PtoEscalaDiaPessoa escalaDiaPessoa = new PtoEscalaDiaPessoa();
			escalaDiaPessoa.setGenPessoa(genPessoa);
			ImplFacadePto facadePto = new ImplFacadePto(contexto);
			Date dataFinal = (Date) dtPesquisa.clone();
			dataFinal.setHours(0);
			dataFinal.setMinutes(0);
			dataFinal.setSeconds(0);
			// Olha para todas as escalas validas no determinado momento.
			for (PtoPessoaEscala ptoPessoaEscala : listaPessoaEscala) {
				// For each valid scale the stored scale days are loaded and also set on genPessoa,
				// replacing its list. A later scale's result overwrites an earlier one unless an
				// exact stored day returns first.
				escalaDiaPessoa.setPtoEscala(ptoPessoaEscala.getPtoEscala());
				genPessoa.setPtoEscalaDiaPessoas(facadePto.listaPtoEscalaDiaPessoa(escalaDiaPessoa, 0, true));
				// Passo a passo para percorrer a lista das ultimas escalas...
				PtoEscalaDiaPessoa pedp1 = null;
				PtoEscalaDiaPessoa pedp2 = null;
				PtoEscalaDiaPessoa[] ptoEscalaDiaPessoas = genPessoa.getPtoEscalaDiaPessoas().toArray(new PtoEscalaDiaPessoa[genPessoa.getPtoEscalaDiaPessoas().size()]);
				// Scans the stored days from the end of the list backwards. An exact date returns
				// at once; otherwise the first one on or before the date becomes the anchor, and
				// if there is none the first element of the list is used.
				for (int i = genPessoa.getPtoEscalaDiaPessoas().size(); i != 0; i--) {
					pedp2 = ptoEscalaDiaPessoas[i-1];
					// Verifica se a data e igual a data de pesquisa.
					if (pedp2.getDtEscala().getTime() == dataFinal.getTime())
						return pedp2; // Devolve a escala encontrada.
					// Verifica se a Data e menor que a Data indicada.
					// Se for adiciona a variavel.
					if (pedp2.getDtEscala().getTime() <= dataFinal.getTime()) {
						pedp1 = pedp2;
						break;
					}
				}
				if (pedp1 == null)
					pedp1 = pedp2;
				boolean flag = false;
				// Gera os ciclo da escala.
				List<int[]> aCiclos = new ArrayList<int[]>();
				// Expands the cycles into one triple per day: work days [0,1,seq], off days
				// [1,1,seq], and the last off day of a cycle that calculates DSR [1,0,seq], which
				// also turns on DSR control for the result. Example: two work days and one DSR off
				// day give [0,1,A], [0,1,A], [1,0,A].
				for(PtoEscalaCiclo ptoEscalaCiclo : ptoPessoaEscala.getPtoEscala().getPtoEscalaCiclos()) {
					// Gerando dias de trabalho.
					for(int i = 0; i < ptoEscalaCiclo.getNrDiaTrabalho(); i++) {
						int[] ciclo = new int[3];
						ciclo[1] = 1;  // Controle de DSR.
						ciclo[2] = ptoEscalaCiclo.getNrSequenciaCiclo();  // Indica Ciclo do qual deve ser verificado.
						aCiclos.add(ciclo);
					}
					// Gerando dias de folga.
					for(int i = 0; i < ptoEscalaCiclo.getNrDiaFolga(); i++)
						if (i+1 == ptoEscalaCiclo.getNrDiaFolga() && Decisao.S.equals(ptoEscalaCiclo.getFlCalculaDsr())) {
							// Tem o controle de dsr.
							flag = true; // Liga.
							int[] ciclo = new int[3];
							ciclo[0] = 1; // Controle de folga.
							ciclo[2] = ptoEscalaCiclo.getNrSequenciaCiclo(); // Indica Ciclo do qual deve ser verificado.
							aCiclos.add(ciclo);
						} else
							// Adiciona a informação padrão.
							aCiclos.add(new int[] {1,1,ptoEscalaCiclo.getNrSequenciaCiclo()});
				}
				// Percorre o ciclo gerado.
				int j = pedp1.getNrSequenciaCiclo();
				// Walks day by day from the newest stored scale day on or before the target,
				// advancing the cycle index j. It wraps to 0 when j reaches the cycle length. Days
				// are added as calendar-day steps, so the target is only hit when both dates
				// share the same time of day.
				for (long i = pedp1.getDtEscala().getTime(); i <= dataFinal.getTime(); i = VwControlUtils.adicionarDiaData(new Date(i)).getTime()) {
					// Verifica limite da listaCiclos.
					if (aCiclos.size() == j)
						j = 0;
					// Position 0 gives the work-day flag and position 1 the DSR flag, with 0
					// meaning S. Position 2 is the 1-based cycle sequence that apropriacaoBatida
					// indexes with minus one. Example with the cycle above: an anchor on Monday at
					// j 0 reaches Wednesday at j 2, an off day with DSR.
					if (i == dataFinal.getTime()) {
						retEscala = new PtoEscalaDiaPessoa();
						retEscala.setDtEscala(new Date(i));
						retEscala.setNrSequenciaCiclo(j);
						retEscala.setFlControlaDsr(flag);
						retEscala.setFlDiaTrabalho( (aCiclos.get(j)[0] == 0 ? Decisao.S : Decisao.N) );
						retEscala.setFlCalculaDsr( (aCiclos.get(j)[1] == 0 ? Decisao.S : Decisao.N) );
						retEscala.setSequenciaEscalaCiclo(aCiclos.get(j)[2]);
						retEscala.setGenPessoa(genPessoa);
						retEscala.setPtoEscala(ptoPessoaEscala.getPtoEscala());
						break;
					}
					j++;
				} // Fim For loop.
			} // Fim escala foreach.
		} // Fim If listaPessoaEscala check.
		return retEscala;
	}
}
