package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaAfastamentoDAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import org.hibernate.Query;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

	@SuppressWarnings("deprecation")
	public List<PtoPontoPessoa> listaEspelho(PtoPontoPessoa pEntidade, AdmParametroPonto admParametro) {
		String hql = "from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and obj.dtPonto between :dtIni and :dtFim ";
		Query query = getSession().createQuery(hql + "order by obj.dtPonto, obj.tpOrdem, obj.ident");
		query.setEntity("genPessoa", pEntidade.getGenPessoa());
		// The start is truncated to 00:00:00 and the end pushed to 23:59:59 on the caller's own
		// Date objects, so the caller sees these changes after the call.
		pEntidade.getDtIni().setHours(0);
		pEntidade.getDtIni().setMinutes(0);
		pEntidade.getDtIni().setSeconds(0);
		query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
		pEntidade.getDtFim().setHours(23);
		pEntidade.getDtFim().setMinutes(59);
		pEntidade.getDtFim().setSeconds(59);
		query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
		List<PtoPontoPessoa> ptoPontoPessoas = query.list();
		
		// Without recorded punches the schedule comes from the person's active assignment, or one
		// whose range covers the start date; with punches the first record's schedule is used.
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
		
		Date dtIni = (Date) pEntidade.getDtIni().clone();
		
		// pEntidade.getPtoHorario() must be set by now; if neither query found a schedule this
		// line throws NullPointerException.
		List<PtoPontoPessoa> pontoPessoasCH = complListCargaHorariaMS(pEntidade.getPtoHorario()
				.getTpCargaHorario(), pEntidade.getDtIni(), pEntidade.getGenPessoa(), admParametro.getNrDiaFechamentoBH());
		
		if (ptoPontoPessoas != null && pontoPessoasCH != null
				&& pontoPessoasCH.size() > 0) {
			// Extra records from the workload calculation are prepended, and the loop then starts
			// from their first date instead of the requested start.
			dtIni = (Date) pontoPessoasCH.get(0).getDtIni().clone();
			ptoPontoPessoas.addAll(0, pontoPessoasCH);
		}
		
		Date dtFim = (Date) pEntidade.getDtFim().clone();
		
		ptoPontoPessoas = complListNoturno(ptoPontoPessoas, dtIni, dtFim);
		
		// The loop range is clipped to the admission and dismissal dates, so no days are produced
		// outside the person's employment.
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
		long add = 86400000;
		Date dtPontoAnt1 = null, dtPontoAnt2 = null;
		boolean flagInsercao = false;
		int zone = dtIni.getTimezoneOffset();
		PtoPontoPessoa ptoPontoPessoa = null;
		List<PtoPontoPessoa> listAnalise = new ArrayList<PtoPontoPessoa>();
		for (long i = dtIni.getTime(); i <= dtFim.getTime(); i += add) {
			int posicao = 1;
			
			dtPonto = new Date(i);
			// When the default time zone's offset changes between the first day and this day, the
			// step is shifted by the difference so later iterations stay on midnight. Example: a
			// one-hour change gives timeZone = ±60 * 60000 = ±3600000 ms, added to the 86400000 ms
			// step; the next day with an unchanged offset subtracts it again.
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
			// After a time-zone shift moves dtPonto off midnight, the end hour is raised to match
			// so the last day is not dropped by the comparison above.
			if (dtPonto.getHours() != 0 && dtFim.getHours() == 0) {
				dtFim.setHours(dtPonto.getHours());
			}
			// Reset to the start when every record has been consumed, so later days are still
			// compared against the list instead of skipping the loop.
			if (j >= ptoPontoPessoas.size()) {
				j = 0;
			}
			
			boolean f = true;
			
			// Walks the sorted records from where the previous day stopped; j carries across days,
			// so the list must stay ordered by dtPonto or records are skipped or matched to the
			// wrong day.
			while (j < ptoPontoPessoas.size()) {
				ptoPontoPessoa = ptoPontoPessoas.get(j);
				// Each pass adds one second, so after several records on the same day dtPonto sits
				// a few seconds past midnight; the comparison below uses that shifted time, and
				// setSeconds(0) further down resets it.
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
			
			// No recorded punch matched this day, so a placeholder entry is built from the
			// person's schedule; posicao = 2 matches a day with exactly one entry.
			if (f) {
				ptoPontoPessoa = new PtoPontoPessoa(localGetHorario(pEntidade
						.getPtoHorario(), pEntidade.getGenPessoa(), dtPonto),
						pEntidade.getGenPessoa(), dtPonto, null);
				f = false;
				posicao = 2;
				listAnalise.add(ptoPontoPessoa);
			}
			
			dtPonto.setSeconds(0);
			int pos = 0;
			/*
			 * 0 = Sunday, 1 = Monday, 2 = Tuesday, 3 = Wednesday, 4 = Thursday,
			 * 5 = Friday, 6 = Saturday
			 */
			int dtSemana = dtPonto.getDay();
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
			
			// Index into the weekly schedule array: Monday maps to 0 (pos stays 0), Tuesday to 1
			// and so on, with Sunday at 6. This relies on getPtoHorarioSemanas() yielding exactly
			// seven entries in Monday-first order; fewer entries throws
			// ArrayIndexOutOfBoundsException.
			PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanaArray[pos];
			
			// A date held back on the previous day is inserted now, two places before the end, so
			// it lands ahead of the entries added since.
			if (dtPontoAnt2 != null
					&& dtPonto.getTime() != dtPontoAnt2.getTime()) {
				listAnalise.add(listAnalise.size() - 2,
						new PtoPontoPessoa(ptoPontoPessoa.getPtoHorario(), pEntidade.getGenPessoa(),
								(Date) dtPontoAnt2.clone(), 1));
				dtPontoAnt2 = null;
			}
			
			boolean folga = getFlagFolga(dtPonto, ptoHorarioSemana);
			boolean isNoturno = false;
			if (!folga && !flagInsercao) {
				isNoturno = isNoturno(dtPonto, ptoHorarioSemana);
				if (!isNoturno
						&& listAnalise.size() - 2 >= 0
						&& dtPonto.getTime() != listAnalise.get(listAnalise.size() - 2).getDtPonto().getTime()) {
					PtoPontoPessoa pontoPessoa = null;
					if (ptoPontoPessoa.getIdent() == 0) {
						pontoPessoa = listAnalise.get(listAnalise.size() - 2);
					} else {
						pontoPessoa = ptoPontoPessoa;
					}
					// max is the hour gap used in the comparisons below: 12 when matched against
					// entry 1, 9 for entry 2, 6 for entry 3, otherwise 4.
					int max = 4;
					Date hrEntrada = null;
					Date ptoEntrada1 = null, ptoEntrada2 = null;
					if (pontoPessoa.getHrEntrada1() != null) {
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
						if (ptoEntrada1 != null && ptoPontoPessoa.getIdent() == 0) {
							hrEntrada.setDate(ptoPontoPessoa.getDtPonto().getDate());
							hrEntrada.setMonth(ptoPontoPessoa.getDtPonto().getMonth());
							hrEntrada.setYear(ptoPontoPessoa.getDtPonto().getYear());
							ptoEntrada1.setDate(pontoPessoa.getDtPonto().getDate());
							ptoEntrada1.setMonth(pontoPessoa.getDtPonto().getMonth());
							ptoEntrada1.setYear(pontoPessoa.getDtPonto().getYear());
							// Marks the entry as not to be calculated and links it as previous
							// when the actual entry is earlier than the scheduled entry by less
							// than 14400000 ms, which is 4 hours.
							if (hrEntrada.getTime() - ptoEntrada1.getTime() > 0
									&& hrEntrada.getTime()
											- ptoEntrada1.getTime() < 14400000) {
								pontoPessoa.setFlCalcular(Decisao.N);
								ptoPontoPessoa.setPtoPontoAnterior(pontoPessoa);
							}
						} else if (ptoEntrada1 != null && ptoEntrada1.getHours()
								- hrEntrada.getHours() > max) {
							ptoPontoPessoa.setTpOrdem(1);
							listAnalise.add(listAnalise.size() - 2,
									new PtoPontoPessoa(ptoPontoPessoa.getPtoHorario(), pEntidade.getGenPessoa(), dtPonto, 0));
						} else if (ptoEntrada2 != null && ptoEntrada2.getHours()
								- hrEntrada.getHours() < max){
							dtPontoAnt2 = (Date) dtPonto.clone();
						}
					}
				} else if (isNoturno && ptoPontoPessoa.getPtoPontoAnterior() != null) {
					dtPontoAnt2 = (Date) dtPonto.clone();
				}
			}
			
			if (folga && ptoPontoPessoa.getIdent() == 0) {
				ptoPontoPessoa.setTpDiaTrabalho(4);
			}
			
			// Starts an insertion on a day off whose record is a work day (tpDiaTrabalho 1) and is
			// flagged not to calculate or linked to a previous record; the next day completes it
			// in the branch below.
			if (!flagInsercao && folga
					&& ptoPontoPessoa.getTpDiaTrabalho() == 1
					&& (Decisao.N.equals(ptoPontoPessoa.getFlCalcular())
					|| ptoPontoPessoa.getPtoPontoAnterior() != null)) {
				flagInsercao = true;
				dtPontoAnt1 = (Date) dtPonto.clone();
				dtPontoAnt1.setSeconds(0);
			} else if (flagInsercao) {
				flagInsercao = false;
				PtoPontoPessoa pontoPessoaAnt = null;
				// posicao counts this day's entries plus one, so size - (posicao + 1) points at
				// the last entry of the previous day, if there is one.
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
		// An insertion still pending when the period ends is placed just before the last entry.
		if (flagInsercao) {
			listAnalise.add(listAnalise.size() - 1,	new PtoPontoPessoa(localGetHorario(pEntidade.getPtoHorario(),
					pEntidade.getGenPessoa(), dtPontoAnt1), pEntidade.getGenPessoa(), dtPontoAnt1, null));
		}
		
		// Absences, holidays and schedule history are loaded onto the person of the first entry,
		// so every entry sharing that person sees them.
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
	 * Returns the given schedule unchanged when present; otherwise looks up the person's active
	 * one or one valid on dtPonto, and may still return null.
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
	 * A weekday counts as a day off only when all five entry and all five exit times are empty.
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
	
}
