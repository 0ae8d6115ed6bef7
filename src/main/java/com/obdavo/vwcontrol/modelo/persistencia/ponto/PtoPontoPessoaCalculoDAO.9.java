package com.obdavo.vwcontrol.modelo.persistencia.ponto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.Date;

/**
 * The night window fields and timeZone must be set before these methods run. Hour quantities are
 * Dates whose getTime includes the timeZone offset, so the offset is subtracted before they are
 * treated as durations.
 */
public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {
	private Date hrIniAdicionalNoturno, hrIniAdicionalNoturno2,
			hrFimAdicionalNoturno;
	private long timeZone;

	/**
	 * Sums the absence over the five scheduled periods. Indices 1 to 5 are paired with the
	 * schedule entries and 6 to 10 with the exits. tpOrdem 2, 4, 6, 8 and 10 mark the period whose
	 * details are updated. The neighbouring periods are passed so that punches moved across a
	 * boundary are not counted. The first period has no previous one and the fifth has no next.
	 */
	private void calNrHrFalta(PtoPontoPessoa ptoPontoPessoa,
			PtoHorarioSemana ptoHorarioSemana) {
		Long time = null;
		time = this.auxCalNrHrFalta(ptoPontoPessoa.getHrNotSeconds(6),
				ptoHorarioSemana.getHrSaida1(),
				ptoPontoPessoa.getHrNotSeconds(1),
				ptoHorarioSemana.getHrEntrada1(), this.getJustificativa(
						ptoPontoPessoa.getPtoPontoAnterior(),
						ptoPontoPessoa.getHrSaida1Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaSaida1() : null),
						ptoPontoPessoa.getPtoJustificativaSaida1()), this
						.getJustificativa(ptoPontoPessoa
								.getPtoPontoAnterior(), ptoPontoPessoa
								.getHrEntrada1Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaEntrada1() : null),
								ptoPontoPessoa.getPtoJustificativaEntrada1()),
				ptoPontoPessoa.getNrHrAbonadasTS(), ptoPontoPessoa, 2, null,
				null, null, null, ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa
						.getHrSaida2(), ptoHorarioSemana.getHrEntrada2(),
				ptoHorarioSemana.getHrSaida2());
		time += this.auxCalNrHrFalta(ptoPontoPessoa.getHrNotSeconds(7),
				ptoHorarioSemana.getHrSaida2(),
				ptoPontoPessoa.getHrNotSeconds(2),
				ptoHorarioSemana.getHrEntrada2(), this.getJustificativa(
						ptoPontoPessoa.getPtoPontoAnterior(),
						ptoPontoPessoa.getHrSaida2Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaSaida2() : null),
						ptoPontoPessoa.getPtoJustificativaSaida2()), this
						.getJustificativa(ptoPontoPessoa
								.getPtoPontoAnterior(), ptoPontoPessoa
								.getHrEntrada2Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaEntrada2() : null),
								ptoPontoPessoa.getPtoJustificativaEntrada2()),
				ptoPontoPessoa.getNrHrAbonadasTS(), ptoPontoPessoa, 4,
				ptoPontoPessoa.getHrEntrada1(), ptoPontoPessoa.getHrSaida1(),
				ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana
						.getHrSaida1(), ptoPontoPessoa.getHrEntrada3(),
				ptoPontoPessoa.getHrSaida3(), ptoHorarioSemana.getHrEntrada3(),
				ptoHorarioSemana.getHrSaida3());
		time += this.auxCalNrHrFalta(ptoPontoPessoa.getHrNotSeconds(8),
				ptoHorarioSemana.getHrSaida3(),
				ptoPontoPessoa.getHrNotSeconds(3),
				ptoHorarioSemana.getHrEntrada3(), this.getJustificativa(
						ptoPontoPessoa.getPtoPontoAnterior(),
						ptoPontoPessoa.getHrSaida3Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaSaida3() : null),
						ptoPontoPessoa.getPtoJustificativaSaida3()), this
						.getJustificativa(ptoPontoPessoa
								.getPtoPontoAnterior(), ptoPontoPessoa
								.getHrEntrada3Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaEntrada3() : null),
								ptoPontoPessoa.getPtoJustificativaEntrada3()),
				ptoPontoPessoa.getNrHrAbonadasTS(), ptoPontoPessoa, 6,
				ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2(),
				ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana
						.getHrSaida2(), ptoPontoPessoa.getHrEntrada4(),
				ptoPontoPessoa.getHrSaida4(), ptoHorarioSemana.getHrEntrada4(),
				ptoHorarioSemana.getHrSaida4());
		time += this.auxCalNrHrFalta(ptoPontoPessoa.getHrNotSeconds(9),
				ptoHorarioSemana.getHrSaida4(),
				ptoPontoPessoa.getHrNotSeconds(4),
				ptoHorarioSemana.getHrEntrada4(), this.getJustificativa(
						ptoPontoPessoa.getPtoPontoAnterior(),
						ptoPontoPessoa.getHrSaida4Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaSaida4() : null),
						ptoPontoPessoa.getPtoJustificativaSaida4()), this
						.getJustificativa(ptoPontoPessoa
								.getPtoPontoAnterior(), ptoPontoPessoa
								.getHrEntrada4Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaEntrada4() : null),
								ptoPontoPessoa.getPtoJustificativaEntrada4()),
				ptoPontoPessoa.getNrHrAbonadasTS(), ptoPontoPessoa, 8,
				ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrSaida3(),
				ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana
						.getHrSaida3(), ptoPontoPessoa.getHrEntrada5(),
				ptoPontoPessoa.getHrSaida5(), ptoHorarioSemana.getHrEntrada5(),
				ptoHorarioSemana.getHrSaida5());
		time += this.auxCalNrHrFalta(ptoPontoPessoa.getHrNotSeconds(10),
				ptoHorarioSemana.getHrSaida5(),
				ptoPontoPessoa.getHrNotSeconds(5),
				ptoHorarioSemana.getHrEntrada5(), this.getJustificativa(
						ptoPontoPessoa.getPtoPontoAnterior(),
						ptoPontoPessoa.getHrSaida5Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaSaida5() : null),
						ptoPontoPessoa.getPtoJustificativaSaida5()), this
						.getJustificativa(ptoPontoPessoa
								.getPtoPontoAnterior(), ptoPontoPessoa
								.getHrEntrada5Original(), (ptoPontoPessoa
								.getPtoPontoAnterior() != null ? ptoPontoPessoa
								.getPtoPontoAnterior()
								.getPtoJustificativaEntrada5() : null),
								ptoPontoPessoa.getPtoJustificativaEntrada5()),
				ptoPontoPessoa.getNrHrAbonadasTS(), ptoPontoPessoa, 10,
				ptoPontoPessoa.getHrEntrada4(), ptoPontoPessoa.getHrSaida4(),
				ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana
						.getHrSaida4(), null, null, null, null);

		// hour quantities are stored as dates, so the zone offset is removed
		long extras = 0l;
		long descontos = 0l;
		if (ptoPontoPessoa.getNrHrExtrasTS() != null)
			extras = ptoPontoPessoa.getNrHrExtrasTS().getTime() - timeZone;
		if (ptoPontoPessoa.getNrHrAtraso() != null)
			descontos = ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone;
		if (ptoPontoPessoa.getNrHrSaidaAntecipada() != null)
			descontos += ptoPontoPessoa.getNrHrSaidaAntecipada().getTime()
					- timeZone;

		// Worked and normal hours are offset by timeZone here only where they are compared with
		// the gap. The last condition compares raw values, which carry the same offset on both
		// sides.
		if ((ptoPontoPessoa.getNrHrTrabalhadaTS() != null && ptoPontoPessoa
				.getNrHrNormaisTS() != null)
				&& (time != null && time > 0l)
				&& (time < ptoPontoPessoa.getNrHrTrabalhadaTS().getTime()
						- timeZone)
				&& (time < ptoPontoPessoa.getNrHrNormaisTS().getTime()
						- timeZone)
				&& (ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() + descontos - extras) < ptoPontoPessoa
						.getNrHrNormaisTS().getTime()) {
			// When there is a gap and it is smaller than both worked and normal hours, it is
			// replaced by normal minus (worked + deductions - extras). For example, 8h normal, 7h
			// worked, 0 deductions and 0 extras give 1h.
			time = (ptoPontoPessoa.getNrHrNormaisTS().getTime() - (ptoPontoPessoa
					.getNrHrTrabalhadaTS().getTime() + descontos - extras));
		}
		ptoPontoPessoa.setNrHrFaltaTS(retDateCal(time));
	}

	private long auxCalNrHrFalta(Date pontoHrSaida, Date horarioHrSaida,
			Date pontoHrEntrada, Date horarioHrEntrada,
			PtoJustificativa justificativaSaida,
			PtoJustificativa justificativaEntrada, Date nrHrAbonadas,
			PtoPontoPessoa ptoPontoPessoa, int tpOrdem, Date pontoHrEntradaAnt,
			Date pontoHrSaidaAnt, Date horarioHrEntradaAnt,
			Date horarioHrSaidaAnt, Date pontoHrEntradaProx,
			Date pontoHrSaidaProx, Date horarioHrEntradaProx,
			Date horarioHrSaidaProx) {
		long retTime = 0l, longAux = 0l;
		// A period without both a scheduled entry and a scheduled exit never adds absence.
		if (horarioHrEntrada != null && horarioHrSaida != null) {
			// punches shifted into the neighbouring period are not counted as absence
			if (pontoHrEntrada == null && pontoHrSaida != null
					&& pontoHrEntradaAnt != null && pontoHrSaidaAnt == null
					&& horarioHrEntradaAnt != null && horarioHrSaidaAnt != null)
				return retTime;
			if (pontoHrEntrada != null && pontoHrSaida == null
					&& pontoHrEntradaProx == null && pontoHrSaidaProx != null
					&& horarioHrEntradaProx != null && horarioHrSaidaProx != null)
				return retTime;

			// With no punches, the whole scheduled period is missing. For example, 08:00 to 12:00
			// gives 4h.
			if (pontoHrEntrada == null && pontoHrSaida == null) {
				retTime = (horarioHrSaida.getTime() - horarioHrEntrada
						.getTime());
			} else if (pontoHrEntrada != null && pontoHrSaida == null) {
				// A late entry counts from the punch and an early one from the schedule. For
				// example, an entry at 08:30 for 08:00 to 12:00 gives 3h30 missing.
				if (pontoHrEntrada.getTime() < horarioHrEntrada.getTime()) {
					longAux = horarioHrEntrada.getTime();
				} else {
					longAux = pontoHrEntrada.getTime();
				}
				retTime = (horarioHrSaida.getTime() - longAux);
			} else if (pontoHrEntrada == null && pontoHrSaida != null) {
				// An exit after the scheduled exit is clamped to it. For example, leaving at 10:00
				// from 08:00 to 12:00 gives 2h missing.
				if (pontoHrSaida.getTime() > horarioHrSaida.getTime()) {
					longAux = horarioHrSaida.getTime();
				} else {
					longAux = pontoHrSaida.getTime();
				}
				retTime = (longAux - horarioHrEntrada.getTime());
			}
			// Abono takes precedence over the hour bank. Either one returns zero for the period,
			// so its time is not counted again as absence.
			if (retTime > 0l && justificativaSaida != null
					&& justificativaEntrada != null) {
				if (Decisao.S.equals(justificativaSaida.getFlAbono())
						&& Decisao.S
								.equals(justificativaEntrada.getFlAbono())) {
					updatePtoDetalhesBatida(
							tpOrdem,
							retDateCal(retTime),
							(justificativaSaida.isAnterior() ? ptoPontoPessoa
									.getPtoPontoAnterior() : ptoPontoPessoa));
					// The abonado total is changed in place through the shared Date, so it must be
					// non-null whenever both justifications grant abono and there is a gap. The
					// same object collects the gaps of all five periods.
					nrHrAbonadas.setTime(nrHrAbonadas.getTime() + retTime);
					retTime = 0l;
				} else if (Decisao.S.equals(justificativaSaida
						.getFlEnviaBancoHoras())
						&& Decisao.S.equals(justificativaEntrada
								.getFlEnviaBancoHoras())
						&& ptoPontoPessoa.getPtoHorario() != null
						&& Decisao.S.equals(ptoPontoPessoa.getPtoHorario()
								.getFlBancoHoras())) {
					ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoFalta(ptoPontoPessoa
							.getNrHorasBcoHorasUsoFrutoFalta() + retTime);
					retTime = 0l;
				}
			}
		}
		return retTime;
	}

	private long auxCalNrHrAdiantada(Date pontoHrEntrada,
			Date horarioHrEntrada, Decisao flHrNoturnoDivExtra) {
		// With this flag set, a punch on a different day of the month than the scheduled entry is
		// not counted as early arrival.
		if (Decisao.S.equals(flHrNoturnoDivExtra) && pontoHrEntrada != null
				&& horarioHrEntrada != null
				&& pontoHrEntrada.getDate() != horarioHrEntrada.getDate()) {
			return 0l;
		}
		long retTime = 0l;
		if (pontoHrEntrada != null && horarioHrEntrada != null
				&& pontoHrEntrada.getTime() < horarioHrEntrada.getTime()) {
			retTime = horarioHrEntrada.getTime() - pontoHrEntrada.getTime();
		}
		return retTime;
	}

	private void calNrHrAdiantada(PtoPontoPessoa ptoPontoPessoa,
			PtoHorarioSemana ptoHorarioSemana) {
		long time = auxCalNrHrAdiantada(ptoPontoPessoa.getHrNotSeconds(1),
				ptoHorarioSemana.getHrEntrada1(), ptoPontoPessoa
						.getPtoHorario().getFlHrNoturnoDivExtra());
		// With a variable interval, only the first entry of the day can count as early.
		// getFlIntervaloVar and getPtoHorario must be non-null here.
		if (!ptoPontoPessoa.getPtoHorario().getFlIntervaloVar()
				.equals(Decisao.S)) {
			time += auxCalNrHrAdiantada(ptoPontoPessoa.getHrNotSeconds(2),
					ptoHorarioSemana.getHrEntrada2(), ptoPontoPessoa
							.getPtoHorario().getFlHrNoturnoDivExtra());
			time += auxCalNrHrAdiantada(ptoPontoPessoa.getHrNotSeconds(3),
					ptoHorarioSemana.getHrEntrada3(), ptoPontoPessoa
							.getPtoHorario().getFlHrNoturnoDivExtra());
			time += auxCalNrHrAdiantada(ptoPontoPessoa.getHrNotSeconds(4),
					ptoHorarioSemana.getHrEntrada4(), ptoPontoPessoa
							.getPtoHorario().getFlHrNoturnoDivExtra());
			time += auxCalNrHrAdiantada(ptoPontoPessoa.getHrNotSeconds(5),
					ptoHorarioSemana.getHrEntrada5(), ptoPontoPessoa
							.getPtoHorario().getFlHrNoturnoDivExtra());
		}
		ptoPontoPessoa.setNrHrAdiantada(retDateCal(time));
	}

	private long auxCalNrHrIntervalo(Date pontoHrSaida, Date horarioHrSaida,
			Date pontoHrEntrada, Date horarioHrEntrada) {
		long retTime = 0l;
		if (horarioHrEntrada != null && horarioHrSaida != null
				&& pontoHrEntrada != null && pontoHrSaida != null) {
			// Actual break length minus the scheduled break length. For example, leaving at 12:00
			// and returning at 13:30 against a 12:00 to 13:00 schedule gives 30min. A shorter
			// break gives a negative value, which lowers the total.
			retTime += pontoHrEntrada.getTime() - pontoHrSaida.getTime()
					- (horarioHrEntrada.getTime() - horarioHrSaida.getTime());
		}
		return retTime;
	}

	private void calNrHrExcessoIntervalo(PtoPontoPessoa ptoPontoPessoa,
			PtoHorarioSemana ptoHorarioSemana) {
		// Each break runs from exit n to entry n+1, compared with the same pair in the schedule.
		long time = auxCalNrHrIntervalo(ptoPontoPessoa.getHrNotSeconds(6),
				ptoHorarioSemana.getHrSaida1(),
				ptoPontoPessoa.getHrNotSeconds(2),
				ptoHorarioSemana.getHrEntrada2());
		time += auxCalNrHrIntervalo(ptoPontoPessoa.getHrNotSeconds(7),
				ptoHorarioSemana.getHrSaida2(),
				ptoPontoPessoa.getHrNotSeconds(3),
				ptoHorarioSemana.getHrEntrada3());
		time += auxCalNrHrIntervalo(ptoPontoPessoa.getHrNotSeconds(8),
				ptoHorarioSemana.getHrSaida3(),
				ptoPontoPessoa.getHrNotSeconds(4),
				ptoHorarioSemana.getHrEntrada4());
		time += auxCalNrHrIntervalo(ptoPontoPessoa.getHrNotSeconds(9),
				ptoHorarioSemana.getHrSaida4(),
				ptoPontoPessoa.getHrNotSeconds(5),
				ptoHorarioSemana.getHrEntrada5());
		ptoPontoPessoa.setNrHrExcessoIntervalo(retDateCal(time));
	}

	private long auxCalNrHrAdicionalNoturno(Date pontoHrSaida,
			Date pontoHrEntrada) {
		long ini = 0l, retTime = 0l;
		// This branch is taken when the exit is at or after either night start. The second start
		// is optional and checked only when it is set.
		if (pontoHrSaida != null
				&& (pontoHrSaida.getTime() >= hrIniAdicionalNoturno.getTime() || (hrIniAdicionalNoturno2 != null && pontoHrSaida
						.getTime() >= hrIniAdicionalNoturno2.getTime()))) {
			if (pontoHrEntrada != null
					&& ((pontoHrEntrada.getTime() >= hrIniAdicionalNoturno
							.getTime() && pontoHrSaida.getTime() > hrIniAdicionalNoturno
							.getTime()) || (hrIniAdicionalNoturno2 != null
							&& pontoHrEntrada.getTime() >= hrIniAdicionalNoturno2
									.getTime() && pontoHrSaida.getTime() > hrIniAdicionalNoturno2
							.getTime()))) {
				// An entry already inside the night window counts from the entry itself. Otherwise
				// counting starts at the second start when the entry is before it, and at the
				// first start in all other cases.
				ini = pontoHrEntrada.getTime();
			} else if (pontoHrEntrada != null && hrIniAdicionalNoturno2 != null
					&& pontoHrEntrada.getTime() < hrIniAdicionalNoturno2.getTime()) {
				ini = hrIniAdicionalNoturno2.getTime();
			} else {
				ini = hrIniAdicionalNoturno.getTime();
			}
			// An exit within the first start and the night end counts up to the exit. Later
			// branches cover an exit between the two starts and an exit past the end, which is
			// capped at the end.
			if (pontoHrSaida.getTime() <= hrFimAdicionalNoturno.getTime()
					&& pontoHrSaida.getTime() >= hrIniAdicionalNoturno
							.getTime()) {
				retTime = pontoHrSaida.getTime() - ini;
			} else if (pontoHrEntrada != null && hrIniAdicionalNoturno2 != null
					&& pontoHrEntrada.getTime() < hrIniAdicionalNoturno2.getTime()
					&& pontoHrSaida.getTime() >= hrIniAdicionalNoturno2.getTime()
					&& pontoHrSaida.getTime() <= hrFimAdicionalNoturno.getTime()) {
				retTime = pontoHrSaida.getTime()
						- hrIniAdicionalNoturno2.getTime();
			} else if (pontoHrEntrada != null
					&& hrIniAdicionalNoturno2 != null
					&& pontoHrEntrada.getTime() >= hrIniAdicionalNoturno2.getTime()
					&& pontoHrSaida.getTime() > hrIniAdicionalNoturno2.getTime()
					&& pontoHrSaida.getTime() < hrIniAdicionalNoturno.getTime()) {
				retTime = pontoHrSaida.getTime() - pontoHrEntrada.getTime();
			} else if (hrFimAdicionalNoturno.getTime() > ini) {
				retTime = hrFimAdicionalNoturno.getTime() - ini;
			}
		} else {
			// Here the exit is before both starts, so only an entry inside the window, or on the
			// first-day copy of the window, can add night time.
			if (pontoHrSaida != null && pontoHrEntrada != null) {
				if (pontoHrEntrada.getTime() >= hrIniAdicionalNoturno
						.getTime()
						&& pontoHrEntrada.getTime() < hrFimAdicionalNoturno
								.getTime()) {
					retTime = hrFimAdicionalNoturno.getTime()
							- pontoHrEntrada.getTime();
				} else {
					// end of the night period on the first day
					Date fimAdicionalNoturno = (Date) hrFimAdicionalNoturno
							.clone();
					// This copy of the night end is moved to day 1 of the month, so its date
					// matches punches stored on the first day. An entry before it counts from the
					// entry up to the exit or to this end, whichever comes first.
					fimAdicionalNoturno.setDate(1);
					if (pontoHrEntrada.getTime() < fimAdicionalNoturno
							.getTime()) {
						if (pontoHrSaida.getTime() < fimAdicionalNoturno
								.getTime()) {
							retTime = pontoHrSaida.getTime()
									- pontoHrEntrada.getTime();
						} else {
							retTime = fimAdicionalNoturno.getTime()
									- pontoHrEntrada.getTime();
						}
					}
				}
			}
		}
		if (pontoHrEntrada != null
				&& pontoHrEntrada.getTime() > hrIniAdicionalNoturno.getTime()) {
			// The night start field is overwritten here, so every later call on this instance
			// measures from this entry time whenever it falls after the old start. Order of calls
			// therefore changes the result.
			this.hrIniAdicionalNoturno = (Date) pontoHrEntrada.clone();
		}
		return retTime;
	}
}
