package com.obdavo.vwcontrol.modelo.persistencia.ponto;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriadoDia;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoHoraDebito;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioMovel;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Computes the daily hours of a time-clock record. Working state (accumulators, tolerance
 * counters, night window, holidays waiting for DSR) lives in fields and carries over between
 * calls, so days must be processed in date order and one instance must not serve two computations
 * at once.
 */
public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

    private int ultimaHrSaida;
    private Date primeiraHrEntrada = null;
    private boolean extraTotal = false;
    private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas;
    private long time1 = 0l;
    private long time2 = 0l;
    private Date hrIniAdicionalNoturno;
    private Date hrIniAdicionalNoturno2;
    private Date hrFimAdicionalNoturno;
    private long saldoMovel = 0l;
    private long timeZone;
    private int extraPorFaixaPos = 0;
    private Integer extraPorFaixaPosAnt = null;
    private long nrHrExtrasNoturno = 0l;
    private long antExtras;
    private long antExtrasNoturno;
    private int nrDiasAbonados;
    private int nrDiasProporcional;
    private long nrHrTrabalhadaClass;
    private long nrHrAdicionalNoturnoClass;
    private long nrHrAdicionalNoturnoClass2;
    private PtoHorarioSemana ptoHorarioSemanaAux;
    private Decisao justificativaDSR = Decisao.S;
    private List<PtoPontoPessoa> pontoPessoaFeriado = new ArrayList<PtoPontoPessoa>();
    private List<PtoHorarioExtra> listPtoHorarioExtra = new ArrayList<PtoHorarioExtra>();
    private Integer[] tlrncDebito;
    private boolean tlrncDebitoFlag;
    private Integer tlrncCredito;
    private Date dtFechamento = null;

    // Calcula as horas do ponto do dia e devolve o acumulado de desconto de DSR.
    private long calPontoNotCalculado(long descDSR, final PtoPontoPessoa ptoPontoPessoa,
            final PtoPontoPessoa ptoPontoPessoaAnt, final Date dtFim, final PtoPontoPessoa ptoPontoPessoaPost,
            boolean finalizar) {
        extraPorFaixaPos = 0;
        PtoEscalaDiaPessoa escalaDiaPessoa = null;
        Decisao fFlConsideraFeriado = Decisao.N;
        // Types 7 and above are kept as they are. Below 7, a scale day for this date sets 5
        // (working) or 6 (off). With no scale list, or a date outside time1..time2, the type
        // becomes 1. If the list covers the date but has no matching day, the type is left
        // unchanged.
        if (ptoPontoPessoa.getTpDiaTrabalho() < 7) {
            if (ptoEscalaDiaPessoas != null && ptoEscalaDiaPessoas.size() > 0 && ptoPontoPessoa.getDtPonto().getTime() >= time1 && ptoPontoPessoa.getDtPonto().getTime() <= time2) {
                for (int k = 0; k < ptoEscalaDiaPessoas.size(); k++) {
                    escalaDiaPessoa = ptoEscalaDiaPessoas.get(k);
                    // Matches on year, month and day only, so the time of day in either date is
                    // ignored.
                    if (escalaDiaPessoa.getDtEscala().getYear() == ptoPontoPessoa.getDtPonto().getYear() && escalaDiaPessoa.getDtEscala().getMonth() == ptoPontoPessoa.getDtPonto().getMonth() && escalaDiaPessoa.getDtEscala().getDate() == ptoPontoPessoa.getDtPonto().getDate()) {
                        if (escalaDiaPessoa.getPtoEscala().getFlConsideraFeriado() != null) {
                            fFlConsideraFeriado = escalaDiaPessoa.getPtoEscala().getFlConsideraFeriado();
                        }
                        if (escalaDiaPessoa.getFlDiaTrabalho().equals(Decisao.S)) {
                            ptoPontoPessoa.setTpDiaTrabalho(5);
                        } else {
                            ptoPontoPessoa.setTpDiaTrabalho(6);
                        }
                        break;
                    }
                }
            } else {
                ptoPontoPessoa.setTpDiaTrabalho(1);
            }
        }
        // pega posicao do dia da semana 0-dom, 1-seg, ...
        int posicao = 0;
        // getDay gives 0 for Sunday through 6 for Saturday. It is remapped so Monday is 0 and
        // Sunday is 6. For example, Wednesday (3) becomes 2. The horario's week array must
        // therefore hold 7 entries ordered from Monday.
        int dtSemana = ptoPontoPessoa.getDtPonto().getDay();
        // Keeps the calendar weekday before dtSemana is reused below as a rest (0) or work (1)
        // marker. It is compared with the previous punch at 1075.
        final int dtSemana2 = dtSemana;
        if (dtSemana == 0) {
            posicao = 6;
        } else if (dtSemana == 2) {
            posicao = 1;
        } else if (dtSemana == 3) {
            posicao = 2;
        } else if (dtSemana == 4) {
            posicao = 3;
        } else if (dtSemana == 5) {
            posicao = 4;
        } else if (dtSemana == 6) {
            posicao = 5;
        } else {
            posicao = 0;
        }
        // Keeps the real weekday position, because posicao may step back one day for night shifts
        // at 181 and 191. Only posicao2 decides the Sunday DSR at 1070.
        final int posicao2 = posicao;
        // Pesquisa HorarioSemana
        final int tpDiaTrabalho = ptoPontoPessoa.getTpDiaTrabalho();
        final PtoHorarioSemana[] ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().toArray(new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()]);
        // Uses a clone so that the Aux fields and adjustments written below never reach the
        // horario's own schedule.
        PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[posicao].clone();
        boolean noturnos = false;
        // Monday (0) wraps to Sunday (6) when it looks for a night shift that started the day
        // before.
        if (posicao > 0) {
            // Dia anterior 1stHorarWork finalizando no proximo dia.
            noturnos = isNoturno2(ptoHorarioSemanas[posicao - 1]);
        } else {
            noturnos = isNoturno2(ptoHorarioSemanas[6]);
        }
        if (!noturnos) {
            // Dia atual 1stHorarWork que finaliza no proximo dia.
            noturnos = isNoturno2(ptoHorarioSemana);
        }
        // INICIO DIVIDIR EXTRA NOTURNO.
        // Guarda o valor original de flHrNoturnoDivExtra, restaurado no fim do calculo.
        Decisao decisaoTmp = Decisao.N;
        // The horario's flHrNoturnoDivExtra is overwritten at 131 and read many times below. The
        // original value is saved here and put back at 1122. An exception thrown in between leaves
        // N on the shared horario.
        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
            decisaoTmp = Decisao.S;
        }

        int codFeriado;
        // For a night shift continuing from the previous punch without night division, that day's
        // schedule and day type are used. The current punch then inherits its tpDiaTrabalho.
        if (ptoPontoPessoa.getPtoPontoAnterior() != null && noturnos) {
            if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
                codFeriado = retCodFeriadoExtraFaixaPos(ptoPontoPessoa.getPtoPontoAnterior(), ptoHorarioSemanas[posicao > 0 ? posicao - 1 : 6], ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho(), escalaDiaPessoa, posicao > 0 ? posicao - 1 : 6);
                ptoPontoPessoa.setTpDiaTrabalho(ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho());
            } else {
                codFeriado = retCodFeriadoExtraFaixaPos(ptoPontoPessoa, ptoHorarioSemana, 0, escalaDiaPessoa, posicao);
            }

        } else {
            ptoPontoPessoa.getPtoHorario().setFlHrNoturnoDivExtra(Decisao.N);
            codFeriado = retCodFeriadoExtraFaixaPos(ptoPontoPessoa, ptoHorarioSemana, 0, escalaDiaPessoa, posicao);
        }

        if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
            // se noturno pega dia anterior
            if (!noturnos) {
                // Defaults to 01:00 on the punch date. It is replaced by the schedule entry that
                // matches the first filled punch slot.
                Date primeiraEntradaHorario = new Date(ptoPontoPessoa.getDtPonto().getYear(), ptoPontoPessoa.getDtPonto().getMonth(),
                        ptoPontoPessoa.getDtPonto().getDate(), 1, 0);
                // Built on the previous punch's date, using only the hour of today's first entry.
                // Minutes stay at zero.
                final Date primeiraEntradaPonto = new Date(ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getYear(),
                        ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getMonth(), ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getDate());
                if (ptoPontoPessoa.getHrEntrada1() != null) {
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada1().getHours());
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada1().getHours());
                    if (ptoHorarioSemana.getHrEntrada1() != null) {
                        primeiraEntradaHorario = new Date(ptoHorarioSemana.getHrEntrada1().getTime());
                    }
                } else if (ptoPontoPessoa.getHrEntrada2() != null) {
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada2().getHours());
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada2().getHours());
                    if (ptoHorarioSemana.getHrEntrada2() != null) {
                        primeiraEntradaHorario = new Date(ptoHorarioSemana.getHrEntrada2().getTime());
                    }
                } else if (ptoPontoPessoa.getHrEntrada3() != null) {
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada3().getHours());
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada3().getHours());
                    if (ptoHorarioSemana.getHrEntrada3() != null) {
                        primeiraEntradaHorario = new Date(ptoHorarioSemana.getHrEntrada3().getTime());
                    }
                } else if (ptoPontoPessoa.getHrEntrada4() != null) {
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada4().getHours());
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada4().getHours());
                    if (ptoHorarioSemana.getHrEntrada4() != null) {
                        primeiraEntradaHorario = new Date(ptoHorarioSemana.getHrEntrada4().getTime());
                    }
                } else if (ptoPontoPessoa.getHrEntrada5() != null) {
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada5().getHours());
                    primeiraEntradaPonto.setHours(ptoPontoPessoa.getHrEntrada5().getHours());
                    if (ptoHorarioSemana.getHrEntrada5() != null) {
                        primeiraEntradaHorario = new Date(ptoHorarioSemana.getHrEntrada5().getTime());
                    }
                }
                if (primeiraEntradaHorario != null) {
                    primeiraEntradaHorario.setYear(ptoPontoPessoa.getDtPonto().getYear());
                    primeiraEntradaHorario.setMonth(ptoPontoPessoa.getDtPonto().getMonth());
                    primeiraEntradaHorario.setDate(ptoPontoPessoa.getDtPonto().getDate());
                    // Absolute gap between that hour on the previous day and the scheduled entry
                    // on today's date. For example, a punch at 08 with a schedule at 08:00 gives
                    // 24h. A punch at 23 with a schedule at 08:00 gives 24+8-23 = 9h.
                    final long result = primeiraEntradaPonto.getTime() > primeiraEntradaHorario.getTime() ? primeiraEntradaPonto.getTime()
                            - primeiraEntradaHorario.getTime() : primeiraEntradaHorario.getTime() - primeiraEntradaPonto.getTime();
                    // 12h is 43,200,000 ms. At or above it, the day's schedule is switched to the
                    // previous weekday's.
                    if (result >= (12 * 60 * 60 * 1000)) {
                        if (posicao > 0) {
                            posicao--;
                        } else {
                            posicao = 6;
                        }
                        ptoHorarioSemana = ptoHorarioSemanas[posicao].clone();
                    }
                }

            } else {
                // A night shift always reads the previous weekday's schedule, with the same wrap
                // from Monday to Sunday.
                if (posicao > 0) {
                    posicao--;
                } else {
                    posicao = 6;
                }
                ptoHorarioSemana = ptoHorarioSemanas[posicao].clone();
            }
        }
        // From here on, dtSemana no longer holds a weekday. 0 marks rest (scale types 6 and 8) and
        // 1 marks work (5 and 7). The branch at 597 skips rest days.
        if (ptoPontoPessoa.getTpDiaTrabalho() == 6 || ptoPontoPessoa.getTpDiaTrabalho() == 8) {
            dtSemana = 0;
        } else if (ptoPontoPessoa.getTpDiaTrabalho() == 5 || ptoPontoPessoa.getTpDiaTrabalho() == 7) {
            dtSemana = 1;
        }
        if (ptoPontoPessoa.getTpDiaTrabalho() < 5) {
            // A schedule with no entry and no exit at all is a free day and is treated as rest.
            if (ptoHorarioSemana.getHrEntrada1() == null && ptoHorarioSemana.getHrEntrada2() == null && ptoHorarioSemana.getHrEntrada3() == null
                    && ptoHorarioSemana.getHrEntrada4() == null && ptoHorarioSemana.getHrEntrada5() == null && ptoHorarioSemana.getHrSaida1() == null
                    && ptoHorarioSemana.getHrSaida2() == null && ptoHorarioSemana.getHrSaida3() == null && ptoHorarioSemana.getHrSaida4() == null
                    && ptoHorarioSemana.getHrSaida5() == null) // Dia LIVRE
            {
                dtSemana = 0;
                // Verifica se é para DSR nos DEMAIS Dia
                if (Decisao.N.equals(ptoPontoPessoa.getFlCalcular()) || (ptoPontoPessoa.getPtoPontoAnterior() != null && ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho() == 4)
                        || (Decisao.S.equals(ptoPontoPessoa.getFlCalcular()) && (ptoPontoPessoa.getPtoPontoAnterior() == null || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())))) {
                    ptoPontoPessoa.setTpDiaTrabalho(4);
                }
            } else if (dtSemana == 0) {
                dtSemana = 1;
            }
        }
        // Ajusta as horas resultantes da comparação dos horários
        ajusteHorariosSemana(ptoHorarioSemana, ptoPontoPessoa, noturnos);
        // Snapshot taken after the schedule adjustment and before the Aux fields are written at
        // 270-287.
        ptoHorarioSemanaAux = ptoHorarioSemana.clone();
        boolean feriado = false;

        // A facultative day (-1) gets type 0. Later branches check type 0 to skip delay, early
        // exit and absence.
        if (codFeriado == -1) // Ponto facultativo
        {
            ptoPontoPessoa.setTpDiaTrabalho(0);
        } else if (ptoPontoPessoa.getPtoPontoAnterior() != null && ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho() == 3
                && !Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
            feriado = true;
            ptoPontoPessoa.setTpDiaTrabalho(3);
        } else if (codFeriado == 3
                // Noturno
                && (ptoPontoPessoa.getPtoPontoAnterior() == null || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()))) {
            feriado = true;
            // Dia de escala só vira feriado se a escala considerar feriado
            if (ptoPontoPessoa.getTpDiaTrabalho() < 5 || Decisao.S.equals(fFlConsideraFeriado)) {
                ptoPontoPessoa.setTpDiaTrabalho(3);
            }
        } else if (codFeriado != 1 && ptoPontoPessoa.getPtoPontoAnterior() == null && ptoPontoPessoa.getGenPessoa().getGenFeriados() != null) {
            for (final GenFeriado genFeriado : ptoPontoPessoa.getGenPessoa().getGenFeriados()) {
                for (final GenFeriadoDia genFeriadoDia : genFeriado.getGenFeriadoDias()) {
                    // Fixed-date holidays match on day and month in any year. Others must equal
                    // dtPonto to the millisecond, so both must carry the same time of day.
                    if ((Decisao.S.equals(genFeriado.getFlDataFixa()) && (ptoPontoPessoa.getDtPonto().getDate() == genFeriadoDia.getDtFeriado().getDate() && ptoPontoPessoa
                            .getDtPonto().getMonth() == genFeriadoDia.getDtFeriado().getMonth()))
                            || (ptoPontoPessoa.getDtPonto().getTime() == genFeriadoDia.getDtFeriado().getTime())) {
                        if (Decisao.S.equals(genFeriadoDia.getFlDiaFacultativo())) {
                            codFeriado = -1;
                        } else {
                            feriado = true;
                        }
                        break;
                    }
                }
                // The first holiday that matches ends the search. A facultative match wins over a
                // normal holiday only if it comes first in the iteration order.
                if (codFeriado == -1) {
                    ptoPontoPessoa.setTpDiaTrabalho(0);
                    break;
                } else if (feriado) {
                    if (ptoPontoPessoa.getTpDiaTrabalho() < 5 || Decisao.S.equals(fFlConsideraFeriado)) {
                        ptoPontoPessoa.setTpDiaTrabalho(3);
                    }
                    break;
                }
            }
        }
        if (feriado || codFeriado == -1) {
            // Holiday and facultative days wait here until the next DSR day. At 1107 their absence
            // is recomputed, then the list is cleared at 1119.
            pontoPessoaFeriado.add(ptoPontoPessoa);
        }
        // With night division, each slot gets an Aux entry/exit pair. The previous slot's exit is
        // passed so each pair can follow on from it. Slot 1 has none.
        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) && ptoPontoPessoa.getPtoPontoAnterior() != null) {
            Date[] dts = ajusteDivNoturno(ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana.getHrSaida1(), null,
                    ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho(), ptoPontoPessoa.getTpDiaTrabalho());
            ptoHorarioSemana.setHrEntrada1Aux(dts[0]);
            ptoHorarioSemana.setHrSaida1Aux(dts[1]);
            dts = ajusteDivNoturno(ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2(), ptoHorarioSemana.getHrSaida1(),
                    ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho(), ptoPontoPessoa.getTpDiaTrabalho());
            ptoHorarioSemana.setHrEntrada2Aux(dts[0]);
            ptoHorarioSemana.setHrSaida2Aux(dts[1]);
            dts = ajusteDivNoturno(ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3(), ptoHorarioSemana.getHrSaida2(),
                    ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho(), ptoPontoPessoa.getTpDiaTrabalho());
            ptoHorarioSemana.setHrEntrada3Aux(dts[0]);
            ptoHorarioSemana.setHrSaida3Aux(dts[1]);
            dts = ajusteDivNoturno(ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4(), ptoHorarioSemana.getHrSaida3(),
                    ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho(), ptoPontoPessoa.getTpDiaTrabalho());
            ptoHorarioSemana.setHrEntrada4Aux(dts[0]);
            ptoHorarioSemana.setHrSaida4Aux(dts[1]);
            dts = ajusteDivNoturno(ptoHorarioSemana.getHrEntrada5(), ptoHorarioSemana.getHrSaida5(), ptoHorarioSemana.getHrSaida4(),
                    ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho(), ptoPontoPessoa.getTpDiaTrabalho());
            ptoHorarioSemana.setHrEntrada5Aux(dts[0]);
            ptoHorarioSemana.setHrSaida5Aux(dts[1]);
        }
        // Records which exit was filled in artificially, so it can be cleared again at 816 after
        // the extras are computed.
        int flag = 0;
        // Fecha a última entrada sem saída em 24:00 quando o ponto seguinte tem essa saída
        if (ptoPontoPessoaPost != null && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())
                && (TpCargaHorario.N.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()))
                && ptoPontoPessoa.getTpDiaTrabalho() != 0) {
            if (ptoPontoPessoa.getHrEntrada5() != null && ptoPontoPessoa.getHrSaida5() == null && ptoPontoPessoaPost.getHrSaida5() != null) {
                // 86,400,000 ms is 24h. Added to timeZone it gives a 24:00 exit in the same
                // time-only scale as the other punch times.
                ptoPontoPessoa.setHrSaida5(new Date(timeZone + 86400000));
                flag = 5;
            } else if (ptoPontoPessoa.getHrEntrada4() != null && ptoPontoPessoa.getHrSaida4() == null && ptoPontoPessoaPost.getHrSaida4() != null) {
                ptoPontoPessoa.setHrSaida4(new Date(timeZone + 86400000));
                flag = 4;
            } else if (ptoPontoPessoa.getHrEntrada3() != null && ptoPontoPessoa.getHrSaida3() == null && ptoPontoPessoaPost.getHrSaida3() != null) {
                ptoPontoPessoa.setHrSaida3(new Date(timeZone + 86400000));
                flag = 3;
            } else if (ptoPontoPessoa.getHrEntrada2() != null && ptoPontoPessoa.getHrSaida2() == null && ptoPontoPessoaPost.getHrSaida2() != null) {
                ptoPontoPessoa.setHrSaida2(new Date(timeZone + 86400000));
                flag = 2;
            } else if (ptoPontoPessoa.getHrEntrada1() != null && ptoPontoPessoa.getHrSaida1() == null && ptoPontoPessoaPost.getHrSaida1() != null) {
                ptoPontoPessoa.setHrSaida1(new Date(timeZone + 86400000));
                flag = 1;
            }
        }
        // Resets the per-day fields that the helpers read and write.
        ultimaHrSaida = 1;
        extraTotal = false;
        primeiraHrEntrada = null;
        // Starting values in case no slot is found below: the last exit falls back to slot 1 and
        // the first entry to slot 5.
        Date ultimaSaida = ptoHorarioSemana.getHrSaida1();
        Date primeiraEntrada = ptoHorarioSemana.getHrEntrada5();
        Date primeiraPtoEntrada = ptoPontoPessoa.getHrEntrada5();
        // Normal hours are computed only for carga types N and B, and only on types 0, 1, 3, 5 and
        // 7, or on a divided night continuation.
        if ((TpCargaHorario.N.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()))
                && (ptoPontoPessoa.getTpDiaTrabalho() <= 1 || ptoPontoPessoa.getTpDiaTrabalho() == 3 || ptoPontoPessoa.getTpDiaTrabalho() == 5 || ptoPontoPessoa.getTpDiaTrabalho() == 7
                || (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) && ptoPontoPessoa.getPtoPontoAnterior() != null))) {
            // Calcula Horas Normais
            long normais = calNrHrNormais(ptoPontoPessoa, ptoHorarioSemana);
            if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
                normais = retDateCal2(normais).getTime();
            } else {
                normais = retDateCal(normais).getTime();
            }
            // A holiday (type 3) gets no normal hours, except on a divided night continuation. The
            // Aux value is still stored at 331.
            if (ptoPontoPessoa.getTpDiaTrabalho() != 3
                    || (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) && ptoPontoPessoa.getPtoPontoAnterior() != null)) {
                ptoPontoPessoa.setNrHrNormaisTS(new Date(normais));
            }
            // Aux is kept even on holidays, because 1109 uses it to rebuild the absence once DSR
            // is discounted.
            ptoPontoPessoa.setNrHrNormaisAux(new Date(normais));

        } else if (feriado || codFeriado == -1) {
            // Carga type D on a holiday stores the full daily carga as its Aux normal hours.
            if (TpCargaHorario.D.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                ptoPontoPessoa.setNrHrNormaisAux(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS());
            }
        }
        if ((Decisao.S.equals(ptoPontoPessoa.getFlCalcular()) || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()))) {
            if (ptoHorarioSemana.getHrSaida5() != null) {
                // Armazena ultima Saida
                ultimaSaida = ptoHorarioSemana.getHrSaida5();
                ultimaHrSaida = 5;
            } else if (ptoHorarioSemana.getHrSaida4() != null) {
                ultimaSaida = ptoHorarioSemana.getHrSaida4();
                ultimaHrSaida = 4;
            } else if (ptoHorarioSemana.getHrSaida3() != null) {
                ultimaSaida = ptoHorarioSemana.getHrSaida3();
                ultimaHrSaida = 3;
            } else if (ptoHorarioSemana.getHrSaida2() != null) {
                ultimaSaida = ptoHorarioSemana.getHrSaida2();
                ultimaHrSaida = 2;
            }
            if (ptoHorarioSemana.getHrEntrada1() != null) {
                primeiraEntrada = ptoHorarioSemana.getHrEntrada1();
            } else if (ptoHorarioSemana.getHrEntrada2() != null) {
                primeiraEntrada = ptoHorarioSemana.getHrEntrada2();
            } else if (ptoHorarioSemana.getHrEntrada3() != null) {
                primeiraEntrada = ptoHorarioSemana.getHrEntrada3();
            } else if (ptoHorarioSemana.getHrEntrada4() != null) {
                primeiraEntrada = ptoHorarioSemana.getHrEntrada4();
            }
            if (ptoPontoPessoa.getHrEntrada1() != null) {
                primeiraPtoEntrada = ptoPontoPessoa.getHrEntrada1();
            } else if (ptoPontoPessoa.getHrEntrada2() != null) {
                primeiraPtoEntrada = ptoPontoPessoa.getHrEntrada2();
            } else if (ptoPontoPessoa.getHrEntrada3() != null) {
                primeiraPtoEntrada = ptoPontoPessoa.getHrEntrada3();
            } else if (ptoPontoPessoa.getHrEntrada4() != null) {
                primeiraPtoEntrada = ptoPontoPessoa.getHrEntrada4();
            }
            // Ajusta horarios (Dia seguinte)
            if (primeiraPtoEntrada != null && primeiraEntrada != null && ultimaSaida != null && primeiraPtoEntrada.getHours() < primeiraEntrada.getHours()
                    && primeiraPtoEntrada.getHours() < ultimaSaida.getHours()) {
                ajusteHorarios(ptoPontoPessoa, ultimaSaida.getDate());
            } else {
                ajusteHorarios(ptoPontoPessoa, 1);
            }
            // Cleared before calNrHrTrabalhada so that the value read at 403 comes from this day
            // only. If it stays null, the midnight start is skipped.
            primeiraHrEntrada = null;
            // Calcula Horas Trabalhadas
            calNrHrTrabalhada(ptoPontoPessoa, ptoHorarioSemana);
            if ((ptoPontoPessoa.getTpDiaTrabalho() <= 1 || ptoPontoPessoa.getTpDiaTrabalho() == 5 || ptoPontoPessoa.getTpDiaTrabalho() == 7)
                    && ptoPontoPessoa.getPtoPontoAnterior() != null) {
                dtSemana = 1;
            }
        }
        // OBS:
        // Hora inicio noturno e fim, definidas no cadastro do horario.
        // hrIniAdicionalNoturno e hrFimAdicionalNoturno, são manipuladas dentro dos metodos da hora Noturna (horas adicional e extras)
        if (ptoPontoPessoa.getPtoHorario().getHrFimAdicionalNoturno() != null) {
            // Cloned because both night bounds are changed in place with setHours and setTime
            // below.
            hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getPtoHorario().getHrFimAdicionalNoturno().clone();
        } else {
            hrFimAdicionalNoturno = null;
        }
        if (ptoPontoPessoa.getPtoHorario().getHrIniAdicionalNoturno() != null) {
            hrIniAdicionalNoturno = (Date) ptoPontoPessoa.getPtoHorario().getHrIniAdicionalNoturno().clone();
        } else {
            hrIniAdicionalNoturno = null;
        }
        // Both bounds are moved onto day 1 of the time-only scale before they are compared.
        hrIniAdicionalNoturno = auxAjusteHorarios3(hrIniAdicionalNoturno, 1);
        hrFimAdicionalNoturno = auxAjusteHorarios3(hrFimAdicionalNoturno, 1);
        // Quando a primeira entrada é anterior à hora inicial de noturno, o noturno passa a começar à meia-noite.
        // Exemplo: hora inicial =>19:00:00 e hora final => 06:00:00
        if (primeiraHrEntrada != null && hrIniAdicionalNoturno != null && primeiraHrEntrada.getTime() < hrIniAdicionalNoturno.getTime()) {
            hrIniAdicionalNoturno.setHours(0);
            hrIniAdicionalNoturno.setMinutes(0);
            hrIniAdicionalNoturno.setSeconds(1);
            hrIniAdicionalNoturno2 = (Date) ptoPontoPessoa.getPtoHorario().getHrIniAdicionalNoturno().clone();
            hrIniAdicionalNoturno = auxAjusteHorarios3(hrIniAdicionalNoturno, 2);
            hrFimAdicionalNoturno = auxAjusteHorarios3(hrFimAdicionalNoturno, 2);
            hrIniAdicionalNoturno2 = auxAjusteHorarios3(hrIniAdicionalNoturno2, 1);
        } else if (hrFimAdicionalNoturno != null && hrIniAdicionalNoturno != null && hrIniAdicionalNoturno.getTime() > hrFimAdicionalNoturno.getTime()) {
            hrIniAdicionalNoturno2 = null; // Horario de 18:00 as 6:00
            hrFimAdicionalNoturno.setTime(hrFimAdicionalNoturno.getTime() + 86400000);
        }
        // Latest exit that was punched, searched from slot 5 backwards. It falls back to slot 1
        // even when that is null.
        Date ultimaPtoSaida = ptoPontoPessoa.getHrSaida1();
        if (ptoPontoPessoa.getHrSaida5() != null) {
            ultimaPtoSaida = ptoPontoPessoa.getHrSaida5();
        } else if (ptoPontoPessoa.getHrSaida4() != null) {
            ultimaPtoSaida = ptoPontoPessoa.getHrSaida4();
        } else if (ptoPontoPessoa.getHrSaida3() != null) {
            ultimaPtoSaida = ptoPontoPessoa.getHrSaida3();
        } else if (ptoPontoPessoa.getHrSaida2() != null) {
            ultimaPtoSaida = ptoPontoPessoa.getHrSaida2();
        }
        final boolean noturno = isNoturno(ptoHorarioSemana, primeiraHrEntrada, ultimaPtoSaida);
        // With the extended night option, the night window ends at the last filled punch. Punches
        // are checked from slot 5 exit back to slot 1 entry.
        if (noturno && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoExtendido())
                && (primeiraHrEntrada == null || hrFimAdicionalNoturno.getTime() > primeiraHrEntrada.getTime())) {
            if (ptoPontoPessoa.getHrSaida5() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrSaida5().clone();
            } else if (ptoPontoPessoa.getHrEntrada5() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrEntrada5().clone();
            } else if (ptoPontoPessoa.getHrSaida4() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrSaida4().clone();
            } else if (ptoPontoPessoa.getHrEntrada4() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrEntrada4().clone();
            } else if (ptoPontoPessoa.getHrSaida3() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrSaida3().clone();
            } else if (ptoPontoPessoa.getHrEntrada3() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrEntrada3().clone();
            } else if (ptoPontoPessoa.getHrSaida2() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrSaida2().clone();
            } else if (ptoPontoPessoa.getHrEntrada2() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrEntrada2().clone();
            } else if (ptoPontoPessoa.getHrSaida1() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrSaida1().clone();
            } else if (ptoPontoPessoa.getHrEntrada1() != null) {
                hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getHrEntrada1().clone();
            }
        }
        // Clears the outputs of an earlier run, so a recalculation never keeps stale values.
        saldoMovel = 0l;
        int flagMensal = 0;
        nrHrExtrasNoturno = 0l;
        justificativaDSR = Decisao.S;
        PtoJustificativa justificativa = null;
        ptoPontoPessoa.setNrHrAtraso(null);
        ptoPontoPessoa.setNrHrFaltaTS(null);
        ptoPontoPessoa.setNrHrExtrasTS(null);
        ptoPontoPessoa.setNrHrAdiantada(null);
        ptoPontoPessoa.setNrHrAbonadasTS(null);
        // Zerar para a hora extra.
        ptoPontoPessoa.setNrHrExtrasNoturno(null);
        ptoPontoPessoa.setNrHrExtrasNoturno2(null);
        ptoPontoPessoa.setNrHrSaidaAntecipada(null);
        ptoPontoPessoa.setNrHrExcessoIntervalo(null);
        ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
        ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
        // Calcula Justificativa diaria
        if (!TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) && !TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
            justificativa = calNrHrAbonadas1(ptoPontoPessoa, dtFim);
        }
        // Pesquisa Horario Extras
        final PtoHorarioExtraDAO ptoHorarioExtraDAO = new PtoHorarioExtraDAO(getSession());
        ptoPontoPessoa.getPtoHorario().setPtoHorarioExtras(
                ptoHorarioExtraDAO.lista(new PtoHorarioExtra(ptoPontoPessoa.getPtoHorario(), 0L, null, null), 0,
                        true, 0));
        // Weekly (S) and monthly (M) types add up worked and night hours in fields. They settle
        // them only on the closing day.
        if (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
            // Dias não devem ser considerados na conta DSR.
            if (TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                // flagMensal 1 stops the Sunday DSR rule at 1070 for monthly types. It becomes 2
                // on the monthly closing day.
                flagMensal = 1;
            }
            if (Decisao.N.equals(ptoPontoPessoa.getFlCalcular())) {
                ptoPontoPessoa.setNrHrNormaisTS(null);
                ptoPontoPessoa.setNrHrTrabalhadaTS(null);
            } else {
                // Calcula Justificativa diaria semana
                justificativa = calNrHrAbonadasSM(ptoPontoPessoa, dtFim);
                // Calcula Hora Trabalhadas semanalmete/mensalmente
                if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null) {
                    // TimeZone
                    long nrHrTrabalhada = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - timeZone;
                    // Calcula Horas Intervalo Trabalhadas
                    long intervalo = calNrHrIntervalo(new Date[] {ptoPontoPessoa.getHrSaida1(), ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2(),
                            ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrSaida3(), ptoPontoPessoa.getHrEntrada4(), ptoPontoPessoa.getHrSaida4(), ptoPontoPessoa.getHrEntrada5()});
                    // Desconta horas intervalo, possui minimo intervalo
                    // Verifica se tem hora de desconto se ausencia do intervalo
                    if (intervalo <= 0 && ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo() != null) {
                        // Se não informou corretamente a hora de intervalo,
                        // Apenas desconta a hora
                        nrHrTrabalhada -= ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo().getTime() - timeZone;
                        // desconta a hora intervalo minimo
                    } else if (ptoPontoPessoa.getPtoHorario().getHrMinIntervalo() != null && intervalo < ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone) {
                        nrHrTrabalhada -= ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone - intervalo;
                    }
                    // Days that end up zero or negative are not added to the accumulator.
                    if (nrHrTrabalhada > 0) {
                        nrHrTrabalhadaClass += nrHrTrabalhada;
                    }
                }
                ptoPontoPessoa.setNrHrNormaisTS(null);
                // Calcula Hora Adicional Noturno
                if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
                    calNrHrAdicionalNoturno(ptoPontoPessoa);
                    // Config TimeZone
                    if (ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
                        nrHrAdicionalNoturnoClass += ptoPontoPessoa.getNrHrAdicionalNoturnoTS().getTime() - timeZone;
                    }
                    if (ptoPontoPessoa.getNrHrAdicionalNoturno2TS() != null) {
                        nrHrAdicionalNoturnoClass2 += ptoPontoPessoa.getNrHrAdicionalNoturno2TS().getTime() - timeZone;
                    }
                }
                // Closing day: finalizar, a Sunday for weekly types, or the closing date for
                // monthly types.
                if (finalizar
                        || (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) && posicao == 6)
                        || (TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) && ptoPontoPessoa.getDtPonto().compareTo(dtFechamento) == 0)) {
                    int divisor;
                    if (TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                        divisor = 30;
                        flagMensal = 2;
                        dtFechamento = null;
                    } else {
                        divisor = 7;
                    }
                    // Daily share of the carga. For example, 44h weekly / 7 gives 22,628,571 ms,
                    // about 6h17m.
                    final long vlPorDia = (ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime() - timeZone) / divisor;
                    // Configura as horas normais, quantidade de dias menor que semana
                    if (divisor <= nrDiasProporcional) {
                        ptoPontoPessoa.setNrHrNormaisTS(new Date(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime()));
                    } else {
                        ptoPontoPessoa.setNrHrNormaisTS(new Date(vlPorDia * nrDiasProporcional + timeZone));
                    }
                    // Semanas
                    if (nrHrTrabalhadaClass > 0) {
                        ptoPontoPessoa.setNrHrTrabalhadaTS(new Date(nrHrTrabalhadaClass + timeZone));
                        // Tolerance band around the normal hours. No extras are produced inside
                        // it, and no absence either.
                        final Date hrTlrncAntes = (Date) ptoPontoPessoa.getNrHrNormaisTS().clone();
                        final Date hrTlrncDepois = (Date) ptoPontoPessoa.getNrHrNormaisTS().clone();
                        if (ptoPontoPessoa.getPtoHorario().getMnToleranciaSMAntes() != null && ptoPontoPessoa.getPtoHorario().getMnToleranciaSMAntes() > 0) {
                            hrTlrncAntes.setMinutes(hrTlrncAntes.getMinutes() - ptoPontoPessoa.getPtoHorario().getMnToleranciaSMAntes());
                        }
                        if (ptoPontoPessoa.getPtoHorario().getMnToleranciaSMApos() != null && ptoPontoPessoa.getPtoHorario().getMnToleranciaSMApos() > 0) {
                            hrTlrncDepois.setMinutes(hrTlrncDepois.getMinutes() + ptoPontoPessoa.getPtoHorario().getMnToleranciaSMApos());
                        }
                        if (ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() > hrTlrncDepois.getTime()) {
                            // With flDescontarIntegral, the whole difference from the normal hours
                            // counts. Otherwise only the part beyond the tolerance counts.
                            if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                                ptoPontoPessoa.setNrHrExtrasTS(retDateCal(ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - ptoPontoPessoa.getNrHrNormaisTS().getTime()));
                            } else {
                                ptoPontoPessoa.setNrHrExtrasTS(retDateCal(ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - hrTlrncDepois.getTime()));
                            }
                            final PtoHorarioExtra horarioExtra = getPtoHorarioExtra(ptoPontoPessoa.getPtoHorario().getPtoHorarioExtras(), 0);
                            extraPorFaixa(ptoPontoPessoa, horarioExtra, ptoPontoPessoa.getNrHrExtrasTS(), 0);
                        } else if (ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() < hrTlrncAntes.getTime()) {
                            if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                                ptoPontoPessoa.setNrHrFaltaTS(retDateCal(ptoPontoPessoa.getNrHrNormaisTS().getTime() - ptoPontoPessoa.getNrHrTrabalhadaTS().getTime()));
                            } else {
                                ptoPontoPessoa.setNrHrFaltaTS(retDateCal(hrTlrncAntes.getTime() - ptoPontoPessoa.getNrHrTrabalhadaTS().getTime()));
                            }
                        }
                        // Configura Dados da Variavel de Class
                        nrHrTrabalhadaClass = 0l;
                    } else {
                        ptoPontoPessoa.setNrHrFaltaTS(new Date(ptoPontoPessoa.getNrHrNormaisTS().getTime()));
                    }
                    // An abono justification turns the entire absence into paid hours.
                    if (ptoPontoPessoa.getPtoJustificativaDia() != null && Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlAbono())) {
                        if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                            updatePtoDetalhesBatida(12, (Date) ptoPontoPessoa.getNrHrFaltaTS().clone(), ptoPontoPessoa);
                            ptoPontoPessoa.setNrHrAbonadasTS((Date) ptoPontoPessoa.getNrHrFaltaTS().clone());
                            ptoPontoPessoa.setNrHrFaltaTS(null);
                        }
                    } else {
                        // Each justified day pays one daily share. The absence shrinks by that
                        // much and is cleared when fully covered.
                        ptoPontoPessoa.setNrHrAbonadasTS(retDateCal(vlPorDia * nrDiasAbonados));
                        // Abonos é superior ou igual a falta
                        if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                            if (ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone > vlPorDia * nrDiasAbonados) {
                                ptoPontoPessoa.getNrHrFaltaTS().setTime(ptoPontoPessoa.getNrHrFaltaTS().getTime() - vlPorDia * nrDiasAbonados);
                            } else {
                                ptoPontoPessoa.setNrHrFaltaTS(null);
                            }
                        }
                    }
                    if (nrHrAdicionalNoturnoClass > 0) {
                        ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(nrHrAdicionalNoturnoClass + timeZone));
                        nrHrAdicionalNoturnoClass = 0l;
                    }
                    if (nrHrAdicionalNoturnoClass2 > 0) {
                        ptoPontoPessoa.setNrHrAdicionalNoturno2TS(new Date(nrHrAdicionalNoturnoClass2 + timeZone));
                        nrHrAdicionalNoturnoClass2 = 0l;
                    }
                    // Day counters restart for the next week or month.
                    nrDiasProporcional = nrDiasAbonados = 0;
                }
            }
        } else if (Decisao.S.equals(ptoPontoPessoa.getFlCalcular()) && dtSemana != 0 && (!feriado || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()))) {
            // 1970-01-01 00:00 in local time, which acts as a zero duration.
            ptoPontoPessoa.setNrHrAbonadasTS(new Date(70, 0, 1, 0, 0, 0));
            // Carga horaria que não é N nem B: compara o total trabalhado com a carga horaria
            if (!TpCargaHorario.N.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())
                    && !TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                // Carga types other than N and B compare the day's total against the fixed carga.
                // Punch-by-punch times are not compared.
                ptoPontoPessoa.setNrHrNormaisTS(new Date(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime()));
                // Calcula Horas Trabalhadas
                if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null) {
                    // Kept in raw Date time (including timeZone) so it can be compared directly
                    // with the carga Dates below. After the carga is subtracted at 627 or 629, it
                    // becomes a plain duration.
                    long nrHrTrabalhada = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime();
                    // Calcula Horas Intervalo Trabalhadas
                    long intervalo = calNrHrIntervalo(new Date[] {ptoPontoPessoa.getHrSaida1(), ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2(),
                            ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrSaida3(), ptoPontoPessoa.getHrEntrada4(), ptoPontoPessoa.getHrSaida4(), ptoPontoPessoa.getHrEntrada5()});
                    // Verifica se tem hora de desconto se ausencia do intervalo
                    if (intervalo <= 0 && ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo() != null) {
                        nrHrTrabalhada -= ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo().getTime() - timeZone;
                        // desconta a hora intervalo minimo
                    } else if (ptoPontoPessoa.getPtoHorario().getHrMinIntervalo() != null && intervalo < ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone) {
                        nrHrTrabalhada -= ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone - intervalo;
                    }
                    // Interval discounts cannot push the worked time below zero.
                    if (nrHrTrabalhada < 0) {
                        nrHrTrabalhada = 0;
                    }
                    final Date hrTlrncAntes = (Date) ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().clone();
                    final Date hrTlrncDepois = (Date) ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().clone();
                    if (ptoPontoPessoa.getPtoHorario().getMnTolerancia() != null && ptoPontoPessoa.getPtoHorario().getMnTolerancia() > 0) {
                        hrTlrncAntes.setMinutes(hrTlrncAntes.getMinutes() - ptoPontoPessoa.getPtoHorario().getMnTolerancia());
                        hrTlrncDepois.setMinutes(hrTlrncDepois.getMinutes() + ptoPontoPessoa.getPtoHorario().getMnTolerancia());
                    }
                    // For example, with an 8h carga and 10min tolerance, extras start above 8h10.
                    if (nrHrTrabalhada > hrTlrncDepois.getTime()) {
                        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                            nrHrTrabalhada -= ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime();
                        } else {
                            nrHrTrabalhada -= hrTlrncDepois.getTime();
                        }
                        preExtraPorFaixa(ptoPontoPessoa, nrHrTrabalhada, extraPorFaixaPos);
                        ptoPontoPessoa.setNrHrExtrasTS(retDateCal(nrHrTrabalhada));
                    } else if (nrHrTrabalhada < hrTlrncAntes.getTime() && ptoPontoPessoa.getTpDiaTrabalho() != 0) {
                        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                            ptoPontoPessoa.setNrHrFaltaTS(retDateCal(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime() - nrHrTrabalhada));
                        } else {
                            ptoPontoPessoa.setNrHrFaltaTS(retDateCal(hrTlrncAntes.getTime() - nrHrTrabalhada));
                        }
                    }
                    // Calcula Hora Adicional Noturno
                    if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
                        calNrHrAdicionalNoturno(ptoPontoPessoa);
                    }
                } else if (ptoPontoPessoa.getTpDiaTrabalho() != 0) {
                    ptoPontoPessoa.setNrHrFaltaTS(new Date(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime()));
                }
            } else {
                // Tolerancia para falta ou atraso e horas extras
                if (ptoPontoPessoa.getPtoHorario().getMnTolerancia() != null && ptoPontoPessoa.getPtoHorario().getMnTolerancia() > 0) {
                    // Per-day tolerance counters for the helpers, used only when tolerance minutes
                    // are set.
                    tlrncDebito = new Integer[] {0, 0, 0, 0};
                    tlrncDebitoFlag = true;
                    tlrncCredito = 0;
                } else {
                    tlrncDebito = null;
                    tlrncCredito = null;
                }
                // Type 0 (facultative) never produces delay, early exit or absence.
                if (ptoPontoPessoa.getTpDiaTrabalho() != 0) {
                    // Calcula Horas Atraso
                    calNrHrAtraso(ptoPontoPessoa, ptoHorarioSemana);
                    // Calcula Horas Saida Antecipada
                    calNrHrSaidaAntecipada(ptoPontoPessoa, ptoHorarioSemana);
                    // Calcula Horas Adiantada / tolerancia de atraso
                    calNrHrAdiantada(ptoPontoPessoa, ptoHorarioSemana);
                }
                if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null && ptoPontoPessoa.getTpDiaTrabalho() != 0) {
                    // Calcula Horas Extras
                    calNrHrExtras(ptoPontoPessoa, ptoHorarioSemana, feriado);
                    if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDestacarExcesso())) {
                        calNrHrExcessoIntervalo(ptoPontoPessoa, ptoHorarioSemana);
                    }
                    // Calcula Horas Adicional Noturno
                    if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
                        calNrHrAdicionalNoturno(ptoPontoPessoa);
                    }
                } else if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null) {
                    // Tolerancia para horas Extras dia.
                    Date hrTlrnc = null;
                    if (ptoPontoPessoa.getNrHrNormaisTS() != null) {
                        int nrTlrnc = 0;
                        hrTlrnc = (Date) ptoPontoPessoa.getNrHrNormaisTS().clone();
                        // Tolerancia horas Extras
                        if (ptoPontoPessoa.getPtoHorario().getMnTolerancia() != null && ptoPontoPessoa.getPtoHorario().getMnTolerancia() > 0) {
                            nrTlrnc = ptoPontoPessoa.getPtoHorario().getMnTolerancia();
                        } else {
                            // With no general tolerance, the schedule's early-entry and late-exit
                            // tolerances are added together.
                            nrTlrnc = Integer.valueOf(Long.toString(ptoHorarioSemana.getNrMnTlrncEntradaAntes())) + Integer.valueOf(Long.toString(ptoHorarioSemana.getNrMnTlrncSaidaApos()));
                        }
                        hrTlrnc.setMinutes(hrTlrnc.getMinutes() + nrTlrnc);
                    }
                    // hrTlrnc, hora de tolerancia (Horas Normais mais as horas de tolerancia)
                    if (hrTlrnc != null && ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() > hrTlrnc.getTime()) {
                        long intervaloPto = calNrHrIntervalo(new Date[] {ptoPontoPessoa.getHrSaida1(), ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2(),
                                ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrSaida3(), ptoPontoPessoa.getHrEntrada4(), ptoPontoPessoa.getHrSaida4(), ptoPontoPessoa.getHrEntrada5()});
                        final long intervaloHor = calNrHrIntervalo(new Date[] {ptoHorarioSemana.getHrSaida1(), ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2(),
                                ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3(), ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4(), ptoHorarioSemana.getHrEntrada5()});
                        // Positive when the interval punched was shorter than the scheduled one.
                        // That time is added back to the extras.
                        long intervaloExt = intervaloHor - intervaloPto;
                        // Verifica se tem hora de desconto se ausencia do intervalo
                        if (intervaloPto <= 0 && ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo() != null) {
                            // Se não informou corretamente a hora de intervalo,
                            // Apenas integraliza a hora
                            intervaloPto = ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo().getTime() - timeZone;
                        }
                        long extra = 0;
                        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                            // Carga Horaria x Horas Trabalhadas
                            extra = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - ptoPontoPessoa.getNrHrNormaisTS().getTime();
                        } else {
                            // Horas Trabalhadas com Tolerancia x Horas Trabalhadas
                            extra = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - hrTlrnc.getTime();
                        }
                        // Intervalo menor que o intervalo definido no cadastro
                        // A diferença do intervalo deve ser descontada
                        // do controle de intervalo de saida estendida.
                        if (intervaloHor - intervaloPto < 0) {
                            if (intervaloExt > 0) {
                                extra -= intervaloExt;
                            }
                            intervaloExt = 0;
                        } else {
                            // Diferença para o intervalo
                            extra -= intervaloExt;
                        }
                        // Night extras are worked time before the first scheduled entry and after
                        // the last scheduled exit. Mode 1 or 2 is chosen by the hour order and the
                        // day number in the time-only scale.
                        if (noturno) {
                            // Extra noturna antes da primeira entrada da escala
                            if (primeiraEntrada.getHours() >= primeiraHrEntrada.getHours()
                                    && (primeiraHrEntrada.getDate() != 2 || primeiraEntrada.getDate() != 2)) {
                                nrHrExtrasNoturno += calNrHrExtrasNoturno(primeiraEntrada, primeiraHrEntrada, 1);
                            } else {
                                nrHrExtrasNoturno += calNrHrExtrasNoturno(primeiraEntrada, primeiraHrEntrada, 2);
                            }
                            // Extra noturna depois da ultima saida da escala
                            if (ultimaSaida.getHours() <= ultimaPtoSaida.getHours()
                                    && (ultimaPtoSaida.getDate() != 2 || ultimaSaida.getDate() != 2)) {
                                nrHrExtrasNoturno += calNrHrExtrasNoturno(ultimaPtoSaida, ultimaSaida, 1);
                            } else {
                                nrHrExtrasNoturno += calNrHrExtrasNoturno(ultimaPtoSaida, ultimaSaida, 2);
                            }
                            // Night extras are taken out of the ordinary extras so they are not
                            // counted twice.
                            extra -= nrHrExtrasNoturno;
                            // Desconta horas intervalo, possui minimo intervalo
                            if (ptoPontoPessoa.getPtoHorario().getHrMinIntervalo() != null && intervaloPto < ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone) {
                                // desconta a hora intervalo minimo
                                nrHrExtrasNoturno += ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone - intervaloPto;
                            } else {
                                // Se não possuir intervalo minimo, utilizar o descumprimento do intervalo
                                nrHrExtrasNoturno += intervaloExt;
                            }
                            ptoPontoPessoa.setNrHrExtrasNoturno2(retDateCal(nrHrExtrasNoturno));

                            // Calcula a equiparação da hora extra noturna
                            if (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
                                // Converts night time using the reduced night hour. For example,
                                // with equivalence 52m30s (3,150,000 ms) and 1h worked, the result
                                // is 3,600,000 + (3,600,000 − 3,150,000) = 4,050,000 ms, which is
                                // 1h07m30s.
                                nrHrExtrasNoturno = (long) (nrHrExtrasNoturno + (nrHrExtrasNoturno
                                        - (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * (nrHrExtrasNoturno / 3.6E06)));
                            }
                            // Night tiers sit 4 positions after the matching daytime tiers.
                            preExtraPorFaixa(ptoPontoPessoa, nrHrExtrasNoturno, extraPorFaixaPos + 4);
                            ptoPontoPessoa.setNrHrExtrasNoturno(retDateCal(nrHrExtrasNoturno));
                        } else {
                            // Se não possuir intervalo minimo, utilizar o descumprimento do intervalo
                            if (ptoPontoPessoa.getPtoHorario().getHrMinIntervalo() != null && intervaloPto < ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone) {
                                extra += intervaloHor - (ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone);
                            } else {
                                extra += intervaloExt;
                            }
                        }
                        preExtraPorFaixa(ptoPontoPessoa, extra, extraPorFaixaPos);
                        ptoPontoPessoa.setNrHrExtrasTS(retDateCal(extra));
                    }
                    if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
                        calNrHrAdicionalNoturno(ptoPontoPessoa);
                    }

                }
                // Calcula Horas Falta
                if (ptoPontoPessoa.getTpDiaTrabalho() != 0) {
                    calNrHrFalta(ptoPontoPessoa, ptoHorarioSemana);
                }
            }

            // Zerar as horas caso seja calculado novamente.
            antExtras = 0;
            antExtrasNoturno = 0;
            extraPorFaixaPosAnt = null;
        } else if (Decisao.N.equals(ptoPontoPessoa.getFlCalcular())) {
            // Zerar as horas caso seja calculado novamente.
            antExtras = 0;
            antExtrasNoturno = 0;
            extraPorFaixaPosAnt = null;
            // A not-calculated day on a divided night shift still computes its extras. They are
            // carried in antExtras and extraPorFaixaPosAnt to the next day, and then its totals
            // are cleared at 830.
            if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())
                    && (TpCargaHorario.N.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()))
                    && ptoPontoPessoa.getTpDiaTrabalho() != 0) {
                if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
                    Decisao flHrNoturnoIntervalo = null;
                    if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoIntervalo())) {
                        flHrNoturnoIntervalo = Decisao.S;
                    } else if (Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoIntervalo())) {
                        flHrNoturnoIntervalo = Decisao.N;
                    }
                    // The night-interval flag and the equivalence are switched off for this
                    // calculation, then put back. Values other than S or N come back as null.
                    ptoPontoPessoa.getPtoHorario().setFlHrNoturnoIntervalo(Decisao.N);
                    Date equivalenciaNoturno = null;
                    if (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
                        equivalenciaNoturno = (Date) ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().clone();
                    }
                    ptoPontoPessoa.getPtoHorario().setHrEquivalenciaNoturno(null);
                    calNrHrAdicionalNoturno(ptoPontoPessoa);
                    ptoPontoPessoa.getPtoHorario().setFlHrNoturnoIntervalo(flHrNoturnoIntervalo);
                    ptoPontoPessoa.getPtoHorario().setHrEquivalenciaNoturno(equivalenciaNoturno);
                } else {
                    ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
                }
                calNrHrExtras(ptoPontoPessoa, ptoHorarioSemana, feriado);
                if (ptoPontoPessoa.getNrHrExtrasTS() != null) {
                    antExtras = ptoPontoPessoa.getNrHrExtrasTS().getTime() - timeZone;
                }
                if (ptoPontoPessoa.getNrHrExtrasNoturno2() != null) {
                    antExtrasNoturno = ptoPontoPessoa.getNrHrExtrasNoturno2().getTime() - timeZone;
                }
                extraPorFaixaPosAnt = extraPorFaixaPos;
                // Removes the 24:00 exit added at 295, so the stored punches stay as recorded.
                if (flag == 5) {
                    ptoPontoPessoa.setHrSaida5(null);
                } else if (flag == 4) {
                    ptoPontoPessoa.setHrSaida4(null);
                } else if (flag == 3) {
                    ptoPontoPessoa.setHrSaida3(null);
                } else if (flag == 2) {
                    ptoPontoPessoa.setHrSaida2(null);
                } else if (flag == 1) {
                    ptoPontoPessoa.setHrSaida1(null);
                }
            } else {
                extraPorFaixaPosAnt = null;
            }
            ptoPontoPessoa.setNrHrExtrasTS(null);
            ptoPontoPessoa.setNrHrNormaisTS(null);
            ptoPontoPessoa.setNrHrTrabalhadaTS(null);
            ptoPontoPessoa.setNrHrExtrasNoturno(null);
            ptoPontoPessoa.setNrHrExtrasNoturno2(null);
            ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null); // Zerar antes caso seja calculado novamente.
        } else {
            if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
                Decisao flHrNoturnoIntervalo = null;
                if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoIntervalo())) {
                    flHrNoturnoIntervalo = Decisao.S;
                } else if (Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoIntervalo())) {
                    flHrNoturnoIntervalo = Decisao.N;
                }
                ptoPontoPessoa.getPtoHorario().setFlHrNoturnoIntervalo(Decisao.N);
                Date equivalenciaNoturno = null;
                if (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
                    equivalenciaNoturno = (Date) ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().clone();
                }
                ptoPontoPessoa.getPtoHorario().setHrEquivalenciaNoturno(null);
                calNrHrAdicionalNoturno(ptoPontoPessoa);
                ptoPontoPessoa.getPtoHorario().setFlHrNoturnoIntervalo(flHrNoturnoIntervalo);
                ptoPontoPessoa.getPtoHorario().setHrEquivalenciaNoturno(equivalenciaNoturno);
            } else {
                // Zerar antes caso seja calculado novamente.
                ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
            }
            // Calcula Horas Extras.
            calNrHrExtras(ptoPontoPessoa, ptoHorarioSemana, feriado);
            if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
                ptoPontoPessoa.setNrHrNormaisTS(null);
            }
            // ZERAR antes caso seja calculado novamente.
            antExtras = 0;
            antExtrasNoturno = 0;
        }
        // When night hours are not separated, the night additional is at least as large as the
        // night extras.
        if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
            if ((ptoPontoPessoa.getNrHrAdicionalNoturnoTS() == null && ptoPontoPessoa.getNrHrExtrasNoturno() != null) || (ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null
                    && ptoPontoPessoa.getNrHrExtrasNoturno() != null && ptoPontoPessoa.getNrHrAdicionalNoturnoTS().getTime() < ptoPontoPessoa.getNrHrExtrasNoturno().getTime())) {

                ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(ptoPontoPessoa.getNrHrExtrasNoturno().getTime()));
                if (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
                    ptoPontoPessoa.setNrHrAdicionalNoturno2TS(new Date(ptoPontoPessoa.getNrHrExtrasNoturno2().getTime()));
                }
            }
        }
        // Calcula Justificativa diaria 2
        if (!TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) && !TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
            justificativa = calNrHrAbonadas2(ptoPontoPessoa, justificativa);
            // Closes the extra tiers at the end of the week, the closing date or the final day. It
            // runs only for calculated days of daily carga types.
            if (Decisao.S.equals(ptoPontoPessoa.getFlCalcular()) && (finalizar || posicao == 6 || ptoPontoPessoa.getDtPonto().compareTo(dtFechamento) == 0)) {
                // Homogenizar extras por faixa.
                TpCargaHorario tpCargaHorario = TpCargaHorario.S;
                // B closes every tier. M closes monthly tiers and S closes weekly tiers, each
                // chosen by the tier's tpControleHora.
                if (finalizar || (posicao == 6 && ptoPontoPessoa.getDtPonto().compareTo(dtFechamento) == 0)) {
                    tpCargaHorario = TpCargaHorario.B;
                    dtFechamento = null;
                } else if (ptoPontoPessoa.getDtPonto().compareTo(dtFechamento) == 0) {
                    tpCargaHorario = TpCargaHorario.M;
                    dtFechamento = null;
                }
                for (final PtoHorarioExtra horarioExtraList : listPtoHorarioExtra) {
                    if (tpCargaHorario.equals(TpCargaHorario.B) || tpCargaHorario.equals(horarioExtraList.getTpControleHora())) {
                        extraPorFaixa(ptoPontoPessoa, horarioExtraList, new Date(horarioExtraList.getTimestampTmp() + timeZone), horarioExtraList.getPosicao());
                        // The tier's accumulator restarts after its total has been posted.
                        horarioExtraList.setTimestampTmp(0L);
                    }
                }
            }
        }
        boolean nrHrFaltaAfast = false;
        if (justificativa == null) {
            // Leave (afastamento) is checked only when no justification covered the day.
            nrHrFaltaAfast = calNrHrFaltaAfast(ptoPontoPessoa, dtFim, nrHrFaltaAfast);
        }
        // Delay and early exit are folded into the absence and cleared separately.
        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlAtrasoSAntToFalta())) {
            long atrasosSAnt = 0;
            if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                atrasosSAnt = ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone;
            }
            if (ptoPontoPessoa.getNrHrAtraso() != null) {
                atrasosSAnt += ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone;
                ptoPontoPessoa.setNrHrAtraso(null);
            }
            if (ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
                atrasosSAnt += ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - timeZone;
                ptoPontoPessoa.setNrHrSaidaAntecipada(null);
            }
            ptoPontoPessoa.setNrHrFaltaTS(retDateCal(atrasosSAnt));
        }
        if (ptoPontoPessoa.getNrHrAbonoParcialTS() != null) {
            calculaAbonoParcial(ptoPontoPessoa);
        }
        if (ptoPontoPessoa != null && ptoPontoPessoa.getPtoHorario() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null
                && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S)) {
            // Stores the day's flexible balance on the first flexible record, creating one when
            // none exists.
            if (saldoMovel != 0l || (ptoPontoPessoa.getPtoHorariosMoveis() != null && ptoPontoPessoa.getPtoHorariosMoveis().size() > 0)) {
                PtoHorarioMovel ptoHorarioMovel = null;
                if (ptoPontoPessoa.getPtoHorariosMoveis() != null && ptoPontoPessoa.getPtoHorariosMoveis().size() != 0) {
                    final PtoHorarioMovel[] ptoHorariosMoveis = ptoPontoPessoa.getPtoHorariosMoveis().toArray(new PtoHorarioMovel[ptoPontoPessoa.getPtoHorariosMoveis().size()]);
                    ptoHorarioMovel = ptoHorariosMoveis[0];
                } else {
                    ptoHorarioMovel = new PtoHorarioMovel();
                    ptoHorarioMovel.setPtoPontoPessoa(ptoPontoPessoa);
                    ptoHorarioMovel.setDtHorarioMovel(ptoPontoPessoa.getDtPonto());
                    ptoPontoPessoa.setPtoHorariosMoveis(new ArrayList<PtoHorarioMovel>());
                    ptoPontoPessoa.getPtoHorariosMoveis().add(ptoHorarioMovel);
                }
                ptoHorarioMovel.setNrMilDia(saldoMovel);
            }
            long nrHrCompensacao = 0;
            if (ptoPontoPessoa.getPtoHorariosMoveis() != null) {
                for (final PtoHorarioMovel ptoHorarioMovel : ptoPontoPessoa.getPtoHorariosMoveis()) {
                    if (ptoHorarioMovel.getNrHrCompensacao() != null) {
                        nrHrCompensacao += ptoHorarioMovel.getNrHrCompensacao().getTime() - timeZone;
                    }
                }
            }
            // Compensation is used up in order: first absence, then delay, then early exit. For
            // example, 90min compensation against 60min absence and 45min delay clears the absence
            // and leaves 15min of delay.
            if (nrHrCompensacao > 0) {
                // Se existe falta
                if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                    // Diminuir HrCompensacao de Falta
                    if (ptoPontoPessoa.getNrHrFaltaTS().getTime() > nrHrCompensacao + timeZone) {
                        ptoPontoPessoa.getNrHrFaltaTS().setTime(ptoPontoPessoa.getNrHrFaltaTS().getTime() - nrHrCompensacao);
                        nrHrCompensacao = 0;
                    } else {
                        nrHrCompensacao = nrHrCompensacao - (ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone);
                        ptoPontoPessoa.setNrHrFaltaTS(null);
                    }
                }
                // Diminuir HrCompensacao de Atraso
                if (nrHrCompensacao > 0 && ptoPontoPessoa.getNrHrAtraso() != null) {
                    if (ptoPontoPessoa.getNrHrAtraso().getTime() > nrHrCompensacao + timeZone) {
                        ptoPontoPessoa.getNrHrAtraso().setTime(ptoPontoPessoa.getNrHrAtraso().getTime() - nrHrCompensacao);
                        nrHrCompensacao = 0;
                    } else {
                        nrHrCompensacao = nrHrCompensacao - (ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone);
                        ptoPontoPessoa.setNrHrAtraso(null);
                    }
                }
                // Diminuir HrCompensacao de Saida Antecipada
                if (nrHrCompensacao > 0 && ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
                    if (ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() > nrHrCompensacao + timeZone) {
                        ptoPontoPessoa.getNrHrSaidaAntecipada().setTime(ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - nrHrCompensacao);
                        nrHrCompensacao = 0;
                    } else {
                        nrHrCompensacao = nrHrCompensacao - (ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - timeZone);
                        ptoPontoPessoa.setNrHrSaidaAntecipada(null);
                    }
                }
            }
        }
        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras())) {
            // Aumentar percentual de horas extras para o banco de horas
            if (ptoPontoPessoa.getPtoExtratoBancoHoras() != null) {
                for (final PtoExtratoBancoHora ptoExtratoBancoHora : ptoPontoPessoa.getPtoExtratoBancoHoras()) {
                    // Bank credits of operation 4 are raised by the overtime percentage. For
                    // example, 2h at 50% becomes 3h, with seconds zeroed. The note records the
                    // value before the change.
                    if (ptoExtratoBancoHora.getTpOperacao() == 4 && ptoExtratoBancoHora.getFlMultiplicarPercentPadrao() != null && ptoExtratoBancoHora.getFlMultiplicarPercentPadrao().equals(Decisao.S)) {
                        ptoExtratoBancoHora.setDsObs("Multiplicado pelo percentual! Valor original: " + timestampToHoras(ptoExtratoBancoHora.getHrCredito().longValue()));
                        final long credito =
                                (long) (ptoExtratoBancoHora.getHrCredito().longValue() + ptoExtratoBancoHora.getHrCredito().longValue() * (ptoExtratoBancoHora.getPtoPercentHrExtra().getVlPercentualHrExtraD() / 100.0));
                        final Date dtVlCredito = new Date(credito);
                        dtVlCredito.setSeconds(0);
                        ptoExtratoBancoHora.setHrCredito(dtVlCredito.getTime());
                        ptoExtratoBancoHora.setFlAtualizado(true);
                    }
                }
            }
            // Debit rules are reloaded on every call.
            ptoPontoPessoa.getPtoHorario().setPtoBancoHorasDebito(new PtoHorarioDAO(getSession()).listaPtoBancoHorasDebito(ptoPontoPessoa.getPtoHorario()));
            if (!nrHrFaltaAfast && ptoPontoPessoa.getPtoHorario().getPtoBancoHorasDebito() != null) {
                if (ptoPontoPessoa.getPtoHorario().getDtIniBH() == null || ptoPontoPessoa.getDtPonto().getTime() >= ptoPontoPessoa.getPtoHorario().getDtIniBH().getTime()) {
                    int posBancoHorasDebito;
                    // Debit rules are indexed from Sunday. Monday (0) maps to 1 and Sunday (6)
                    // maps to 0, so a non-empty list needs 7 entries.
                    if (posicao == 6) {
                        posBancoHorasDebito = 0;
                    } else {
                        posBancoHorasDebito = posicao + 1;
                    }
                    final PtoBancoHoraDebito[] ptoBancoHoraDebitos = ptoPontoPessoa.getPtoHorario().getPtoBancoHorasDebito().toArray(
                            new PtoBancoHoraDebito[ptoPontoPessoa.getPtoHorario().getPtoBancoHorasDebito().size()]);
                    // With no rules, an empty debit has flags that are not S, so only the
                    // auxiliary subtraction below applies.
                    PtoBancoHoraDebito ptoBancoHoraDebito = new PtoBancoHoraDebito();
                    if (ptoPontoPessoa.getPtoHorario().getPtoBancoHorasDebito().size() > 0) {
                        ptoBancoHoraDebito = ptoBancoHoraDebitos[posBancoHorasDebito];
                    }
                    // Desconta o valor total do extratobancohora.
                    ptoPontoPessoa.setNrHrFaltaTS(calExtratoBancoHoraDebito(ptoPontoPessoa, ptoPontoPessoa.getNrHrFaltaTS(), 1, ptoBancoHoraDebito.getFlFalta(), ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoFalta()));
                    ptoPontoPessoa.setNrHrAtraso(calExtratoBancoHoraDebito(ptoPontoPessoa, ptoPontoPessoa.getNrHrAtraso(), 2, ptoBancoHoraDebito.getFlAtraso(), ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoAtraso()));
                    ptoPontoPessoa.setNrHrSaidaAntecipada(calExtratoBancoHoraDebito(ptoPontoPessoa, ptoPontoPessoa.getNrHrSaidaAntecipada(), 3, ptoBancoHoraDebito.getFlSaidaAntecipada(), ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoSAntec()));
                    // Subtrai a auxiliar.
                    if (!Decisao.S.equals(ptoBancoHoraDebito.getFlAtraso()) && ptoPontoPessoa.getNrHrAtraso() != null) {
                        final PtoExtratoBancoHora ptoExtratoAtraso = getRegistroLancamentoBH(2, ptoPontoPessoa.getPtoExtratoBancoHoras());
                        ptoPontoPessoa.setNrHrAtraso(auxCalcHrExtrato(ptoExtratoAtraso, ptoPontoPessoa.getNrHrAtraso()));
                    }
                    if (!Decisao.S.equals(ptoBancoHoraDebito.getFlFalta()) && ptoPontoPessoa.getNrHrFaltaTS() != null) {
                        ptoPontoPessoa.setNrHrFalta(null);
                        final PtoExtratoBancoHora ptoExtratoFalta = getRegistroLancamentoBH(1, ptoPontoPessoa.getPtoExtratoBancoHoras());
                        ptoPontoPessoa.setNrHrFaltaTS(auxCalcHrExtrato(ptoExtratoFalta, ptoPontoPessoa.getNrHrFaltaTS()));
                    }
                    if (!Decisao.S.equals(ptoBancoHoraDebito.getFlSaidaAntecipada()) && ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
                        final PtoExtratoBancoHora ptoExtratoSAntecipada = getRegistroLancamentoBH(3, ptoPontoPessoa.getPtoExtratoBancoHoras());
                        ptoPontoPessoa.setNrHrSaidaAntecipada(auxCalcHrExtrato(ptoExtratoSAntecipada, ptoPontoPessoa.getNrHrSaidaAntecipada()));
                    }
                }
            }
        } else if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlLancamentoManualBH())) { // lancar atraso/falta/s.antec manual.
            // Subtrai auxiliar
            if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                final PtoExtratoBancoHora ptoExtratoFalta = getRegistroLancamentoBH(1, ptoPontoPessoa.getPtoExtratoBancoHoras());
                ptoPontoPessoa.setNrHrFaltaTS(auxCalcHrExtrato(ptoExtratoFalta, ptoPontoPessoa.getNrHrFaltaTS()));
            }
            if (ptoPontoPessoa.getNrHrAtraso() != null) {
                final PtoExtratoBancoHora ptoExtratoAtraso = getRegistroLancamentoBH(2, ptoPontoPessoa.getPtoExtratoBancoHoras());
                ptoPontoPessoa.setNrHrAtraso(auxCalcHrExtrato(ptoExtratoAtraso, ptoPontoPessoa.getNrHrAtraso()));
            }
            if (ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
                final PtoExtratoBancoHora ptoExtratoSAntecipada = getRegistroLancamentoBH(3, ptoPontoPessoa.getPtoExtratoBancoHoras());
                ptoPontoPessoa.setNrHrSaidaAntecipada(auxCalcHrExtrato(ptoExtratoSAntecipada, ptoPontoPessoa.getNrHrSaidaAntecipada()));
            }
            // Lançamento de horario movel manual
            if (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S)) {
                if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                    final PtoHorarioMovel ptoHorarioMovelFalta = getRegistroLancamentoHM(1, ptoPontoPessoa.getPtoHorariosMoveis());
                    ptoPontoPessoa.setNrHrFaltaTS(auxCalcHrMovel(ptoHorarioMovelFalta, ptoPontoPessoa.getNrHrFaltaTS()));
                }
                if (ptoPontoPessoa.getNrHrAtraso() != null) {
                    final PtoHorarioMovel ptoHorarioMovelAtraso = getRegistroLancamentoHM(2, ptoPontoPessoa.getPtoHorariosMoveis());
                    ptoPontoPessoa.setNrHrAtraso(auxCalcHrMovel(ptoHorarioMovelAtraso, ptoPontoPessoa.getNrHrAtraso()));
                }
                if (ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
                    final PtoHorarioMovel ptoHorarioMovelSAntecipada = getRegistroLancamentoHM(3, ptoPontoPessoa.getPtoHorariosMoveis());
                    ptoPontoPessoa.setNrHrSaidaAntecipada(auxCalcHrMovel(ptoHorarioMovelSAntecipada, ptoPontoPessoa.getNrHrSaidaAntecipada()));
                }
            }
        }
        // NRHRDSR
        ptoPontoPessoa.setNrHrDsrTS(null);
        ptoPontoPessoa.setNrHrDescontoDsrTS(null);
        // Acumula faltas, saidas antecipadas e atrasos (menos horas adiantadas) para o desconto do DSR
        if (ptoPontoPessoa.getTpDiaTrabalho() != 0 && ptoPontoPessoa.getTpDiaTrabalho() != 3 && (Decisao.S.equals(justificativaDSR) || justificativaDSR == null)) {
            descDSR += (ptoPontoPessoa.getNrHrFaltaTS() != null && !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRFalta()) ? ptoPontoPessoa.getNrHrFaltaTS().getTime()
                    - timeZone : 0)
                    + (ptoPontoPessoa.getNrHrSaidaAntecipada() != null && !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRSA()) ? ptoPontoPessoa.getNrHrSaidaAntecipada().getTime()
                            - timeZone : 0)
                    + (ptoPontoPessoa.getNrHrAtraso() != null && !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRAtraso()) ? ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone : 0)
                    - (ptoPontoPessoa.getNrHrAdiantada() != null ? ptoPontoPessoa.getNrHrAdiantada().getTime() - timeZone : 0);
        }
        // A DSR day is a monthly closing, a scale off-day that computes DSR, or a Sunday of a
        // non-monthly type on a normal day or a scale day that does not control DSR.
        if (flagMensal == 2 || ((tpDiaTrabalho == 6 || tpDiaTrabalho == 8) && flagMensal == 0 && escalaDiaPessoa != null && (Decisao.S.equals(escalaDiaPessoa.getFlCalculaDsr())))
                || (flagMensal == 0 && posicao2 == 6 && (tpDiaTrabalho < 5 || (escalaDiaPessoa != null && !escalaDiaPessoa.isFlControlaDsr())))) {
            int dtSemanaAnt = -1;
            if (ptoPontoPessoaAnt != null) {
                dtSemanaAnt = ptoPontoPessoaAnt.getDtPonto().getDay();
            }
            // Skips the DSR when the previous punch falls on the same weekday, so it is not
            // applied twice.
            if (dtSemana2 != dtSemanaAnt) {
                final long nrHrDsrTS1 = ptoPontoPessoa.getPtoHorario().getNrHrDSRTS() != null ? ptoPontoPessoa.getPtoHorario().getNrHrDSRTS().getTime() - timeZone : 0;
                final long nrHrDsrTS2 = ptoPontoPessoa.getPtoHorario().getNrHrDSRTS2() != null ? ptoPontoPessoa.getPtoHorario().getNrHrDSRTS2().getTime() - timeZone : 0;
                final long nrHrDescontoDsrTS1 = ptoPontoPessoa.getPtoHorario().getNrHrDescontoDSRTS() != null ? ptoPontoPessoa.getPtoHorario().getNrHrDescontoDSRTS().getTime() - timeZone : 0;
                final long nrHrDescontoDsrTS2 = ptoPontoPessoa.getPtoHorario().getNrHrDescontoDSRTS2() != null ? ptoPontoPessoa.getPtoHorario().getNrHrDescontoDSRTS2().getTime() - timeZone : 0;
                if ((nrHrDsrTS1 + nrHrDsrTS2) > 0) {
                    ptoPontoPessoa.setNrHrDsrTS(new Date(nrHrDsrTS1 + nrHrDsrTS2 + timeZone));
                }
                if ((nrHrDescontoDsrTS1 + nrHrDescontoDsrTS2) > 0) {
                    if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDSRProporcional()) && (nrHrDsrTS1 + nrHrDsrTS2) > 0) {
                        // Proportional discount equals DSR hours ÷ discount base × accumulated
                        // discount. For example, 7h20 / 44h × 2h is 20min. It is capped at the DSR
                        // hours.
                        Double proporcional = new Double(nrHrDsrTS1 + nrHrDsrTS2) / new Double(nrHrDescontoDsrTS1 + nrHrDescontoDsrTS2);
                        proporcional = proporcional * descDSR;
                        final Date dtProporcional = new Date(proporcional.longValue() + timeZone);
                        // Limita o desconto proporcional à hora de DSR
                        if (dtProporcional.getTime() > ptoPontoPessoa.getPtoHorario().getNrHrDSRTS().getTime()) {
                            ptoPontoPessoa.setNrHrDescontoDsrTS(ptoPontoPessoa.getNrHrDsrTS());
                        } else {
                            ptoPontoPessoa.setNrHrDescontoDsrTS(dtProporcional);
                        }
                    } else {
                        // DSRTS para dias
                        if (nrHrDsrTS1 > 0 && nrHrDescontoDsrTS1 > 0 && descDSR > nrHrDescontoDsrTS1) {
                            ptoPontoPessoa.setNrHrDescontoDsrTS(new Date(nrHrDsrTS1 + timeZone));
                        }
                        descDSR = descDSR - nrHrDescontoDsrTS1;
                        // DSRTS2 para dias
                        if (nrHrDsrTS2 > 0 && nrHrDescontoDsrTS2 > 0 && descDSR > nrHrDescontoDsrTS2) {
                            ptoPontoPessoa.setNrHrDescontoDsrTS(new Date(nrHrDsrTS1 + nrHrDsrTS2 + timeZone));
                        }
                    }
                }
                // Ajustar horas normais para feriados.
                for (final PtoPontoPessoa ponto : pontoPessoaFeriado) {
                    // After a DSR discount, each pending holiday's normal hours plus its worked
                    // hours become absence. Otherwise its absence is cleared.
                    if (ptoPontoPessoa.getNrHrDescontoDsrTS() != null && ponto.getNrHrNormaisAux() != null) {
                        long falta = ponto.getNrHrNormaisAux().getTime() - timeZone;
                        if (ponto.getNrHrTrabalhadaTS() != null) {
                            falta += ponto.getNrHrTrabalhadaTS().getTime() - timeZone;
                        }
                        ponto.setNrHrFaltaTS(new Date(falta + timeZone));
                    } else {
                        ponto.setNrHrFaltaTS(null);
                    }
                }
                // A new DSR period starts with no discount and no pending holidays.
                descDSR = 0;
                pontoPessoaFeriado = new ArrayList<PtoPontoPessoa>();
            }
        }
        // Puts back the value saved at 117. Later days of the same horario depend on it.
        ptoPontoPessoa.getPtoHorario().setFlHrNoturnoDivExtra(decisaoTmp);
        // The caller must pass this value back as descDSR on the next day. It keeps growing until
        // a DSR day resets it to zero at 1118.
        return descDSR;
    }

}
