package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.Date;
import java.util.List;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

    private Date hrAnt = null;
    private int ultimaHrSaida;
    private Date primeiraHrEntrada = null;
    private boolean extraTotal = false;
    private List<GenPessoaAfastamento> afastamentos;
    private long timeAtraso = 0;   //Variavel criada para armazenar um possivel tempo em atraso na segunda batida do horario normal
    private Integer[] tlrncDebito;

    private boolean tlrncDebitoFlag;

    /**
     * A justification recorded on the day takes priority. Otherwise the first leave whose range
     * holds the date is used; if the punch has a previous record, that record's date is checked
     * instead.
     */
    private PtoJustificativa getJustificativa(PtoPontoPessoa ptoPontoPessoa, Date dtFim) {
        PtoJustificativa justificativa = null;

        if (ptoPontoPessoa.getPtoJustificativaDia() != null) {
            justificativa = ptoPontoPessoa.getPtoJustificativaDia();
        } else if ((afastamentos != null) && (afastamentos.size() > 0)) {
            Date dtPonto = (Date) ptoPontoPessoa.getDtPonto().clone();

            if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
                dtPonto = (Date) ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().clone();
            }

            for (GenPessoaAfastamento genPessoaAfastamento : afastamentos) {
                Date dtFimAfastamento = null;
                // A leave without an end date is treated as running to dtFim.
                if (genPessoaAfastamento.getDtFimAfastamentoTS() == null) {
                    dtFimAfastamento = (Date) dtFim.clone();
                } else {
                    dtFimAfastamento = new Date(genPessoaAfastamento.getDtFimAfastamentoTS().getTime());
                }

                // The end of the leave is pushed to 23:59:59 so a punch on the last day still
                // falls inside it.
                dtFimAfastamento.setHours(23);
                dtFimAfastamento.setMinutes(59);
                dtFimAfastamento.setSeconds(59);

                if ((dtPonto.getTime() >= genPessoaAfastamento.getDtInicioAfastamentoTS().getTime()) && (dtPonto.getTime() <= dtFimAfastamento.getTime())) {
                    //Se o ponto foi marcado em um dia normal de trabalho não deve ser lançada a justificativa de afastamento.
                    if ((ptoPontoPessoa.getNrHrTrabalhadaTS() == null) || (Decisao.N.equals(genPessoaAfastamento.getFlMarcDiaNormal()))) {
                        justificativa = genPessoaAfastamento.getPtoJustificativa();
                    }

                    break;
                }
            }
        }

        return justificativa;
    }

    /**
     * Turns a duration in milliseconds into a Date on 1 January 1970 in the local zone; null or
     * non-positive input gives null.
     */
    private Date retDateCal(Long time) {
        if ((time != null) && (time > 0)) {
            Date retDate = new Date(70, 0, 1, 0, 0, 0);
            retDate.setTime(retDate.getTime() + time);
            return retDate;
        } else {
            return null;
        }
    }

    /**
     * Same as retDateCal, except zero or a negative value gives the base date itself instead of
     * null; only null input gives null.
     */
    private Date retDateCal2(Long time) {
        if (time != null) {
            Date retDate = new Date(70, 0, 1, 0, 0, 0);
            if (time > 0) {
                retDate.setTime(retDate.getTime() + time);
            }

            return retDate;
        } else {
            return null;
        }
    }

    /**
     * Returns the length of one entry/exit pair in milliseconds, or 0 if either end is null. Both
     * dates are changed in place, moved to January 1970, and depend on hrAnt from earlier calls,
     * so pairs must be passed in order starting with hrAnt null.
     */
    private long auxCalNrHrTrabalhadaNormais(Date hrEntrada, Date hrSaida) {
        long retTime = 0;

        // The first non-null entry of the sequence is kept until a caller clears
        // primeiraHrEntrada; it is the start point of the whole-span fallback in
        // calNrHrTrabalhada.
        if ((hrEntrada != null) && (primeiraHrEntrada == null)) {
            primeiraHrEntrada = (Date) hrEntrada.clone();
        }

        if ((hrEntrada != null) && (hrSaida != null)) {

            // Entries on day 2 keep their day, so a shift already rolled past midnight stays one
            // day ahead of its exit; every other entry is moved to day 1 of January 1970.
            if (hrEntrada.getDate() != 2) {
                hrEntrada.setDate(1);    //Regra para zerar o dia
            }
            hrEntrada.setMonth(0);
            hrEntrada.setYear(70);

            hrSaida.setDate(1);      //Regra para zerar o dia
            hrSaida.setMonth(0);
            hrSaida.setYear(70);

            if (primeiraHrEntrada == null) {
                primeiraHrEntrada = (Date) hrEntrada.clone();
            }

            // An entry hour later than the exit hour means the pair crosses midnight: the exit is
            // moved to the entry's day plus 24 hours, e.g. 22:00 to 06:00 gives 8 hours instead of
            // -16.
            if (hrEntrada.getHours() > hrSaida.getHours()) {
                hrSaida.setDate(hrEntrada.getDate());
                hrSaida.setTime(hrSaida.getTime() + (1 * 24 * 60 * 60 * 1000));  //Regra para incluir um dia de horas

                // hrAnt keeps the shifted exit so later pairs of the same day know the day has
                // already rolled over.
                hrAnt = (Date) hrSaida.clone();
            } else {
                // If the previous exit hour is later than this entry, or the previous exit is on a
                // different day, this pair falls after midnight, so both ends are moved one day
                // past hrAnt's day.
                if ((hrAnt != null) && ((hrAnt.getHours() > hrEntrada.getHours()) || (hrAnt.getDate() != hrEntrada.getDate()))) {
                    hrSaida.setDate(hrAnt.getDate());
                    hrSaida.setTime(hrSaida.getTime() + (1 * 24 * 60 * 60 * 1000));  //Regra para incluir um dia de horas

                    hrEntrada.setDate(hrAnt.getDate());
                    hrEntrada.setTime(hrEntrada.getTime() + (1 * 24 * 60 * 60 * 1000));  //Regra para incluir um dia de horas
                } else {
                    if (hrAnt != null) {
                        hrSaida.setDate(hrAnt.getDate());
                        hrEntrada.setDate(hrAnt.getDate());
                    } else {
                        hrSaida.setDate(hrEntrada.getDate());

                        hrAnt = (Date) hrEntrada.clone();
                    }
                }
            }

            // Seconds are cleared on copies, so only hour and minute count and the caller's dates
            // keep their seconds.
            Date hrs = (Date) hrSaida.clone();
            hrs.setSeconds(0);  //Regra para zerar o segundo das horas da batida

            Date hre = (Date) hrEntrada.clone();
            hre.setSeconds(0);  //Regra para zerar o segundo das horas da batida

            retTime = hrs.getTime() - hre.getTime();
        }

        return retTime;
    }

    /**
     * The first five calls use the original punches only to normalize them in place; their results
     * are discarded. hrAnt is then reset so the real sum starts fresh.
     */
    private void calNrHrTrabalhada(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana) {
        hrAnt = null;

        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada1Original(), ptoPontoPessoa.getHrSaida1Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada2Original(), ptoPontoPessoa.getHrSaida2Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada3Original(), ptoPontoPessoa.getHrSaida3Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada4Original(), ptoPontoPessoa.getHrSaida4Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada5Original(), ptoPontoPessoa.getHrSaida5Original());

        // primeiraHrEntrada is cleared so the fallback uses the first entry of the edited punches,
        // not of the originals.
        hrAnt = null;
        primeiraHrEntrada = null;

        long time = auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada1(), ptoPontoPessoa.getHrSaida1());
        time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2());

        // If the pairs sum to zero or less, and this is the last exit of the schedule or there are
        // no normal hours, the worked time becomes the span from the first entry to this exit, and
        // extraTotal is set.
        if ((ultimaHrSaida == 2) || (ptoPontoPessoa.getNrHrNormaisTS() == null)) {
            if ((primeiraHrEntrada != null) && (ptoPontoPessoa.getHrSaida2() != null) && (time <= 0)) {
                extraTotal = true;
                time = ptoPontoPessoa.getHrSaida2().getTime() - primeiraHrEntrada.getTime();
            }
        }

        time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrSaida3());

        if ((ultimaHrSaida == 3) || (ptoPontoPessoa.getNrHrNormaisTS() == null)) {
            if ((primeiraHrEntrada != null) && (ptoPontoPessoa.getHrSaida3() != null) && (time <= 0)) {
                extraTotal = true;
                time = ptoPontoPessoa.getHrSaida3().getTime() - primeiraHrEntrada.getTime();
            }
        }

        time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada4(), ptoPontoPessoa.getHrSaida4());

        if ((ultimaHrSaida == 4) || (ptoPontoPessoa.getNrHrNormaisTS() == null)) {
            if ((primeiraHrEntrada != null) && (ptoPontoPessoa.getHrSaida4() != null) && (time <= 0)) {
                extraTotal = true;
                time = ptoPontoPessoa.getHrSaida4().getTime() - primeiraHrEntrada.getTime();
            }
        }

        time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada5(), ptoPontoPessoa.getHrSaida5());

        if ((ultimaHrSaida == 5) || (ptoPontoPessoa.getNrHrNormaisTS() == null)) {
            if ((primeiraHrEntrada != null) && (ptoPontoPessoa.getHrSaida5() != null) && (time <= 0)) {
                extraTotal = true;
                time = ptoPontoPessoa.getHrSaida5().getTime() - primeiraHrEntrada.getTime();
            }
        }

        hrAnt = null;
        // A total of zero or less is stored as null, because retDateCal only converts positive
        // values.
        ptoPontoPessoa.setNrHrTrabalhadaTS(retDateCal(time));
    }

    private Date calNrHrNormaisMovel(Date horarioMovel, Date horarioSemana) {
        if ((horarioMovel != null) && (horarioSemana != null)) {
            return new Date(horarioSemana.getYear(), horarioSemana.getMonth(), horarioSemana.getDate(), horarioMovel.getHours(), horarioMovel.getMinutes(), 0);
        } else {
            return null;
        }
    }

    /**
     * Sums the five scheduled pairs with the same midnight rules as the worked hours. Because
     * auxCalNrHrTrabalhadaNormais changes dates in place, the schedule's times are moved to
     * January 1970 as a side effect.
     */
    private long calNrHrNormais(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana) {
        hrAnt = null;

        long time = auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana.getHrSaida1());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada5(), ptoHorarioSemana.getHrSaida5());

        // In a flexible schedule each flexible limit takes its hour and minute and the date of its
        // matching scheduled time, with seconds set to zero, so comparisons use the same day.
        if ((ptoPontoPessoa != null)
                && (ptoPontoPessoa.getPtoHorario() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S))) {
            ptoHorarioSemana.setHrEntrada1MovelAntes(calNrHrNormaisMovel(ptoHorarioSemana.getHrEntrada1MovelAntes(), ptoHorarioSemana.getHrEntrada1()));
            ptoHorarioSemana.setHrEntrada1MovelDepois(calNrHrNormaisMovel(ptoHorarioSemana.getHrEntrada1MovelDepois(), ptoHorarioSemana.getHrEntrada1()));
            ptoHorarioSemana.setHrEntrada2MovelDepois(calNrHrNormaisMovel(ptoHorarioSemana.getHrEntrada2MovelDepois(), ptoHorarioSemana.getHrEntrada2()));
            ptoHorarioSemana.setHrSaida1MovelAntes(calNrHrNormaisMovel(ptoHorarioSemana.getHrSaida1MovelAntes(), ptoHorarioSemana.getHrSaida1()));
            ptoHorarioSemana.setHrSaida2MovelAntes(calNrHrNormaisMovel(ptoHorarioSemana.getHrSaida2MovelAntes(), ptoHorarioSemana.getHrSaida2()));
            ptoHorarioSemana.setHrSaida2MovelDepois(calNrHrNormaisMovel(ptoHorarioSemana.getHrSaida2MovelDepois(), ptoHorarioSemana.getHrSaida2()));
        }

        hrAnt = null;

        return (time);
    }

    /**
     * Adds the lateness of each entry against its schedule and stores it as a duration; a total of
     * zero or less is stored as null.
     */
    private void calNrHrAtraso(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana) {
        long time = auxCalNrHrAtraso(null,
                                     null,
                                     ptoPontoPessoa.getHrNotSeconds(1),
                                     ptoHorarioSemana.getHrEntrada1(),
                                     ptoHorarioSemana.getNrMnTlrncEntradaApos(),
                                     ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
                                     getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(), ptoPontoPessoa.getHrEntrada1Original(),
                                                      (ptoPontoPessoa.getPtoPontoAnterior() != null) ? ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaEntrada1() : null,
                                                      ptoPontoPessoa.getPtoJustificativaEntrada1()),
                                     ptoPontoPessoa.getNrHrAbonadasTS(), Decisao.N,
                                     ptoHorarioSemana.getHrEntrada1MovelDepois(),
                                     ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
                                     ptoPontoPessoa,
                                     1);

        Date hrParam = null;

        if (ptoHorarioSemana.getHrEntrada2() != null) {
            hrParam = (Date) ptoHorarioSemana.getHrEntrada2().clone();
        }

        // In a flexible schedule the second entry is checked against its flexible upper limit
        // instead of the fixed time.
        if ((ptoHorarioSemana.getHrEntrada2MovelDepois() != null)
                && (ptoPontoPessoa != null)
                && (ptoPontoPessoa.getPtoHorario() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S))) {
            hrParam = (Date) ptoHorarioSemana.getHrEntrada2MovelDepois().clone();
        }

       // The lateness on the return from the first break is kept in timeAtraso.
       timeAtraso = auxCalNrHrAtraso(ptoPontoPessoa.getHrNotSeconds(6),
                ptoHorarioSemana.getHrSaida1(),
                ptoPontoPessoa.getHrNotSeconds(2),
                hrParam,
                ptoHorarioSemana.getNrMnTlrncEntradaApos(),
                ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
                getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(), ptoPontoPessoa.getHrEntrada2Original(),
                                 (ptoPontoPessoa.getPtoPontoAnterior() != null) ? ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaEntrada2() : null,
                                 ptoPontoPessoa.getPtoJustificativaEntrada2()),
                ptoPontoPessoa.getNrHrAbonadasTS(),
                ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(), null, Decisao.N, ptoPontoPessoa, 3);

        time += timeAtraso;
        
         /*
            * Se é uma escala móvel e o valor atribuido a variavel timeAtraso for maior que 0, a variavel volta a ser 0.
        */
        if ((ptoPontoPessoa != null)
                && (ptoPontoPessoa.getPtoHorario() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S))
                && (timeAtraso > 0)) {
        // In a flexible schedule the lateness is still added to the total; only the stored
        // timeAtraso is cleared.
        timeAtraso = 0;
        }

        time += auxCalNrHrAtraso(ptoPontoPessoa.getHrNotSeconds(7),
                ptoHorarioSemana.getHrSaida2(),
                ptoPontoPessoa.getHrNotSeconds(3),
                ptoHorarioSemana.getHrEntrada3(),
                ptoHorarioSemana.getNrMnTlrncEntradaApos(),
                ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
                getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(), ptoPontoPessoa.getHrEntrada3Original(),
                                 (ptoPontoPessoa.getPtoPontoAnterior() != null) ? ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaEntrada3() : null,
                                 ptoPontoPessoa.getPtoJustificativaEntrada3()),
                ptoPontoPessoa.getNrHrAbonadasTS(),
                ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(), null, ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(), ptoPontoPessoa, 5);
        time += auxCalNrHrAtraso(ptoPontoPessoa.getHrNotSeconds(8),
                ptoHorarioSemana.getHrSaida3(),
                ptoPontoPessoa.getHrNotSeconds(4),
                ptoHorarioSemana.getHrEntrada4(),
                ptoHorarioSemana.getNrMnTlrncEntradaApos(),
                ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
                getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(), ptoPontoPessoa.getHrEntrada4Original(),
                                 (ptoPontoPessoa.getPtoPontoAnterior() != null) ? ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaEntrada4() : null,
                                 ptoPontoPessoa.getPtoJustificativaEntrada4()),
                ptoPontoPessoa.getNrHrAbonadasTS(),
                ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(), null, ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(), ptoPontoPessoa, 7);
        time += auxCalNrHrAtraso(ptoPontoPessoa.getHrNotSeconds(9),
                ptoHorarioSemana.getHrSaida4(),
                ptoPontoPessoa.getHrNotSeconds(5),
                ptoHorarioSemana.getHrEntrada5(),
                ptoHorarioSemana.getNrMnTlrncEntradaApos(),
                ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
                getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(), ptoPontoPessoa.getHrEntrada5Original(),
                                 (ptoPontoPessoa.getPtoPontoAnterior() != null) ? ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaEntrada5() : null,
                                 ptoPontoPessoa.getPtoJustificativaEntrada5()),
                ptoPontoPessoa.getNrHrAbonadasTS(),
                ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(), null, ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(), ptoPontoPessoa, 9);

        // Minutes gathered in tlrncDebito are charged only once they exceed the schedule
        // tolerance; unless the full amount is discounted, the tolerance is taken off first, e.g.
        // 15 minutes with a tolerance of 10 adds 5 minutes.
        if (tlrncDebito != null) {
            if (tlrncDebito[0] > ptoPontoPessoa.getPtoHorario().getMnTolerancia()) {
                if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                    tlrncDebito[0] -= ptoPontoPessoa.getPtoHorario().getMnTolerancia();
                }
                // Minutes are turned into milliseconds; the counter and flag are then reset so the
                // amount is not charged twice.
                time += tlrncDebito[0] * 60000L;
                tlrncDebito[0] = 0;
                tlrncDebitoFlag = false;
            }

            if (tlrncDebito[2] > 0) {
                if ((tlrncDebitoFlag) 
                    && (tlrncDebito[2] > ptoPontoPessoa.getPtoHorario().getMnTolerancia())) {
                    tlrncDebitoFlag = false;
                    if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                        tlrncDebito[2] -= ptoPontoPessoa.getPtoHorario().getMnTolerancia();
                    }
                }

                // The minutes in tlrncDebito[2] are added to the excused hours and to detail 11.
                // This only happens while the flag is false, and the counter is then cleared.
                if (!tlrncDebitoFlag) {
                    // The Date held as excused hours is changed in place, so it must not be null
                    // here.
                    ptoPontoPessoa.getNrHrAbonadasTS().setTime(ptoPontoPessoa.getNrHrAbonadasTS().getTime() + (tlrncDebito[2] * 60000L));
                    updatePtoDetalhesBatida(11, retDateCal(tlrncDebito[2] * 60000L), ptoPontoPessoa);
                    tlrncDebito[2] = 0;
                }
            }
        }

        ptoPontoPessoa.setNrHrAtraso(retDateCal(time));
    }



}
