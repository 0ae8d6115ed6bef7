package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

	private PtoHorario horario;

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

		// Finds the position of horarioSemana in horariosSemana by ident. It is expected to be
		// present, because the index is used directly on the array below.
		for (PtoHorarioSemana ptoHorarioSemana : horariosSemana) {
			if (ptoHorarioSemana.getIdent() == horarioSemana.getIdent()) {
				break;
			}
			i++;
		}

		PtoHorarioSemana[] ptoHorarioSemanas = horariosSemana
		.toArray(new PtoHorarioSemana[horariosSemana.size()]);

		// Walks back at most seven days, wrapping from index 0 to 6, until a day with any
		// scheduled entry is found. The collection must therefore hold a full week of seven
		// entries.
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

			// Stops at the first day that has an entry, so i keeps pointing at that day for the
			// schedule reads further down.
			if (primeiraHrEntrada != null) {
				break;
			}

			i = (i > 0) ? i - 1 : 6;
		}

		Date ret = null;
		Date original = null;
		// Uses the latest exit that closes a period. An exit only counts when its own entry is set
		// or an earlier entry is still open. If no exit qualifies, the earliest recorded entry is
		// used instead.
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

		// With no punch or no scheduled entry in the week, no time applies and the epoch is
		// returned.
		if (ret != null && primeiraHrEntrada != null) {
			// The last punch is dated on the previous record's day only when this record has a
			// previous record, the punch is later than the scheduled entry, and its original value
			// equals this fixed marker. Otherwise it keeps the day of this record.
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

			// Epoch midnight in the local time zone. Subtracting its getTime() turns a time-of-day
			// Date into a plain duration, and adding it turns a duration back into a time-of-day
			// Date.
			Date dt = new Date(70, 0, 1, 0, 0, 0);
			primeiraHrEntrada.setDate(ptoPontoPessoa.getDtPonto().getDate());
			primeiraHrEntrada.setMonth(ptoPontoPessoa.getDtPonto().getMonth());
			primeiraHrEntrada.setYear(ptoPontoPessoa.getDtPonto().getYear());

			// With a previous punch record, the scheduled entry is counted from the day before, so
			// the limit is measured from the previous workday.
			if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
				primeiraHrEntrada
				.setTime(primeiraHrEntrada.getTime() - 86400000L);
			}

			// A gap of more than 22 hours between the last punch and the scheduled entry means
			// they belong to the same workday, so the day taken off above is given back.
			if (ret.getHours() - primeiraHrEntrada.getHours() > 22) {
				primeiraHrEntrada
				.setTime(primeiraHrEntrada.getTime() + 86400000L);
			}

			// Pushes the limit 22 hours (79200000 ms) past the first scheduled entry. A computed
			// exit later than this makes the method return the epoch.
			primeiraHrEntrada.setTime(primeiraHrEntrada.getTime() + 79200000L);

			long horasTrabalhada = 0;
			if (hrTrabalhada != null) {
				horasTrabalhada = hrTrabalhada.getTime();
			}
			if (horasTrabalhada > 0) {
				horasTrabalhada -= dt.getTime();
			}

			long compl = 30600000L;
			// When no worked hours were passed in, the scheduled periods before the first recorded
			// punch are added instead. Pairs are taken in order and stop at the first pair that
			// was punched or has no schedule.
			if (horasTrabalhada == 0) {
				boolean continua = true;
				if (ptoPontoPessoa.getHrEntrada1() == null
						&& ptoPontoPessoa.getHrSaida1() == null
						&& ptoHorarioSemanas[i].getHrEntrada1() != null
						&& ptoHorarioSemanas[i].getHrSaida1() != null) {
					// An entry later than its exit means the period crosses midnight. The exit is
					// moved to day 2 so the difference stays positive, and that moved exit is
					// written back into the schedule entry itself.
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
			if (carga > 0) {
				carga -= dt.getTime();
				if (TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario()
						.getTpCargaHorario())
						|| TpCargaHorario.N.equals(ptoPontoPessoa
								.getPtoHorario().getTpCargaHorario())) {
					// For workload types B and N, with zero or negative worked time, the span from
					// the scheduled entry to the last punch is taken off the workload, but only
					// when it is positive and smaller than the workload.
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

			// Expected time = last punch + (workload − hours already covered) + a fixed 30600000
			// ms (8.5 h). For example, a last punch at 12:00 with an 8 h workload and 4 h covered
			// gives 12:00 + 4 h + 8.5 h.
			ret.setTime(ret.getTime() + (carga - horasTrabalhada) + compl);

			if (ret.getTime() > primeiraHrEntrada.getTime()) {
				return new Date(0);
			}

			return ret;
		}

		return new Date(0);
	}

	/**
	 * Sums the worked time over the five entry/exit pairs and returns it as an epoch-based time of
	 * day, or 0 when nothing was worked. The horarioSemana argument is not read here.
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

		// When the earlier pairs add up to nothing, for example because an exit is missing, the
		// span is measured from the first recorded entry to this exit instead.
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
		// Only positive totals are shifted to the epoch-midnight base, so a zero result keeps
		// meaning "no hours".
		if (time > 0) {
			Date dt = new Date(70, 0, 1, 0, 0, 0);
			time += dt.getTime();
		}
		return time;
	}

	/**
	 * Scheduled hours for one weekday, summed over all five pairs and shifted the same way as the
	 * worked time.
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
	 * Returns exit − entry, adding one day (86400000 ms) when the entry is later than the exit.
	 * For example, 22:00 to 05:00 gives 7 h. It returns 0 when either value is null.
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
	 * Gap from an exit to the next entry, wrapping past midnight the same way. It returns 0 when
	 * either value is null.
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
	 * The array holds exit/entry pairs at indexes 0..7, so it needs at least eight elements.
	 */
	private long calNrHrIntervalo(Date[] horarios) {
		long time = auxCalNrHrIntervalo(horarios[0], horarios[1]);
		time += auxCalNrHrIntervalo(horarios[2], horarios[3]);
		time += auxCalNrHrIntervalo(horarios[4], horarios[5]);
		time += auxCalNrHrIntervalo(horarios[6], horarios[7]);

		return time;
	}

	/**
	 * Returns the basic (type B) schedule for the person. When none exists, a default schedule is
	 * built and saved first. The chosen schedule is also kept in the horario field.
	 */
	private List<PtoPessoaHorario> getHorarioBasico(ContextoAplicacao contexto,
			GenPessoa genPessoa) {
		Query query = getSession()
		.createQuery(
		"from PtoHorario obj where obj.tpCargaHorario = :tpCargaHorario");
		query.setParameter("tpCargaHorario", TpCargaHorario.B);
		List<PtoHorario> list = query.list();
		if (list.size() <= 0) {
			// Only hour, minute and second are set. The date part stays today's.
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
			// Four empty extra-hour entries of type B.
			for (int i = 0; i < 4; i++) {
				extras.add(new PtoHorarioExtra(this.horario, 0L, TpCargaHorario.B,
						null));
			}
			this.horario.setPtoHorarioExtras(extras);

			// The same Date objects are reused with new hours. Earlier values were copied into new
			// Date instances, so this does not change them.
			hr1.setHours(8);
			hr2.setHours(12);
			hr3.setHours(13);
			Date hr4 = new Date();
			hr4.setHours(17);
			hr4.setMinutes(0);
			hr4.setSeconds(0);
			List<PtoHorarioSemana> semanas = new ArrayList<PtoHorarioSemana>();
			// Weekdays are numbered 0..6. Index 6 has no periods, index 5 has only the morning
			// period, and the rest have 08:00–12:00 and 13:00–17:00.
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

		// The link is created here but not saved.
		PtoPessoaHorario pessoaHorario = new PtoPessoaHorario(genPessoa,
				horario, Decisao.S, new Date(), null);

		List<PtoPessoaHorario> ret = new ArrayList<PtoPessoaHorario>();
		ret.add(pessoaHorario);

		return ret;
	}
}
