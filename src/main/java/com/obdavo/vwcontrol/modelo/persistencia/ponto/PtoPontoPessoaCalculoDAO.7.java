package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.Collection;
import java.util.Date;

/*
 * Computes overtime and night-shift overtime totals for a time-clock entry,
 * and picks the applicable overtime limit record.
 */
public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {
    private boolean extraTotal = false;
    private Date hrIniAdicionalNoturno;
    private Date hrIniAdicionalNoturno2;
    private Date hrFimAdicionalNoturno;
    private long   saldoMovel       = 1000L * 60L * 60L * 0L;
    private long   timeAtraso        = 1000L * 60L * 60L * 0L;
    private long   timeSaidaAntecipada = 1000L * 60L * 60L * 0L;
    private long   nrHrExtrasNoturno = 1000L * 60L * 60L * 0L;
    private long   timeZone;
    private Integer tlrncCredito;

    /**
     * Returns the night-shift overlap, in ms, between the punch ponto and the schedule point
     * horario, with horario taken as the later bound. It returns 0 when no night start or no night
     * end is configured, so auxDate2 below is never null.
     */
    private long calNrHrExtrasNoturno( Date horario, Date ponto, int paramAjuste ) {
        if (  ( this.hrIniAdicionalNoturno == null && this.hrIniAdicionalNoturno2 == null)
           || this.hrFimAdicionalNoturno == null )
        {
            return 1000L * 60L * 60L * 0L;
        }


        boolean ajustar = false;
        long retTime =   ponto.getTime();
        long auxTime = horario.getTime();
        Date auxDate2 = null;
        // The second night start, when set, takes precedence over the first.
        if ( this.hrIniAdicionalNoturno2 != null ) {
            auxDate2 = (Date) this.hrIniAdicionalNoturno2.clone();
        } else if ( this.hrIniAdicionalNoturno != null ) {
            auxDate2 = (Date) this.hrIniAdicionalNoturno.clone();
        }
        // The night end is cloned before adjustment, so the shared field hrFimAdicionalNoturno is
        // never changed in place; paramAjuste picks the adjustment (1 same day, 2 crossing day).
        Date auxDate3 = auxAjusteHorarios3( (Date)hrFimAdicionalNoturno.clone() , paramAjuste);
        // When horario falls inside the night window, the start bound is clamped up to the night
        // start if the punch came earlier.
        if (  ( auxDate2.getTime() <= horario.getTime() )
           && ( hrFimAdicionalNoturno.getTime() >= horario.getTime() ) )
        {
            ajustar = true;
            if ( auxDate2.getTime() > ponto.getTime() ){
                retTime =  auxDate2.getTime();
            }
        }
        // The second test also matches when the first one did, so the end bound is clamped down to
        // the adjusted night end. Example: punch 21:00, horario 23:30, night 22:00 to 05:00 gives
        // 23:30 - 22:00 = 90 min.
        if  (  ( !ajustar && ( auxDate2.getTime() <= ponto.getTime() ) )
            || ( auxDate3.getTime() >= ponto.getTime() )
            )
        {
            ajustar = true;
            if ( auxDate3.getTime() < horario.getTime() ){
                auxTime =  auxDate3.getTime();
            }
        }
        // With no overlap found, nothing is added to the night total.
        if (ajustar == true) {
            return auxTime - retTime;
        } else {
            return 1000L * 60L * 60L * 0L;
        }
    }
    /**
     * Same as calNrHrExtrasNoturno, except the end clamp no longer requires the first test to fail
     * or the punch to be past the night start. It is used only for entries with no scheduled
     * times.
     */
    private long calNrHrExtrasNoturno2( Date horario, Date ponto, int paramAjuste ) {
        if (  ( this.hrIniAdicionalNoturno == null && this.hrIniAdicionalNoturno2 == null)
           || this.hrFimAdicionalNoturno == null )
        {
            return 1000L * 60L * 60L * 0L;
        }
        boolean ajustar = false;
        long retTime =   ponto.getTime();
        long auxTime = horario.getTime();
        Date auxDate2 = null;
        if ( this.hrIniAdicionalNoturno2 != null ) {
            auxDate2 = (Date) this.hrIniAdicionalNoturno2.clone();
        } else if ( this.hrIniAdicionalNoturno != null ) {
            auxDate2 = (Date) this.hrIniAdicionalNoturno.clone();
        }
        Date auxDate3 = auxAjusteHorarios3(  (Date)hrFimAdicionalNoturno.clone() , paramAjuste);
        if (  ( auxDate2.getTime() <= horario.getTime() )
           && ( hrFimAdicionalNoturno.getTime() >= horario.getTime() ) )
        {
            ajustar = true;
            if ( auxDate2.getTime() > ponto.getTime() ){
                retTime =  auxDate2.getTime();
            }
        }

        // This applies whenever the punch is not after the adjusted night end, regardless of the
        // first test.
        if  (    auxDate3.getTime() >= ponto.getTime() )
        {
            ajustar = true;
            if ( auxDate3.getTime() < horario.getTime() ){
                auxTime =  auxDate3.getTime();
            }
        }
        if (ajustar == true) {


            return auxTime - retTime;
        } else {
            return 1000L * 60L * 60L * 0L;
        }
    }
    /**
     * Returns overtime in ms for one schedule interval and, as side effects, updates saldoMovel,
     * tlrncCredito, nrHrExtrasNoturno and possibly the entry's nrHrAtraso. The order of the three
     * branches matters: exit punch first, then entry-only.
     */
    private long auxCalNrHrExtra( Date pontoHrSaidaParam,
            Date  horarioHrSaida,
            Date pontoHrEntradaParam,
            Date horarioHrEntrada,
            long tlrncSaidaApos,
            long tlrncEntradaAntes,
            Date horarioHrEntradaAnt,
            Date horarioMovel,
            PtoPontoPessoa ptoPontoPessoa)
    {
        long retTime = 1000L * 60L * 60L * 0L;
        Date auxDate = null;
        Date pontoHrSaidaMet = null;
        Date pontoHrEntradaMet = null;
        // No punches for this interval: assume it was taken at the scheduled exit
        if ( ( extraTotal == true )
          && ( pontoHrSaidaParam == null )
          && ( pontoHrEntradaParam == null )
          && ( horarioHrSaida != null )
           )
        {
            // If an absence deduction for the interval is configured, the missing interval counts
            // as lateness instead of overtime, and the method returns 0.
            if (    ( ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo() != null )
                 && ( horarioHrEntrada != null )
                  )
            {
                // Hours-only values are stored as Dates, so timeZone is subtracted to turn them
                // into plain durations. Example: a 01:00 value read in UTC-3 has getTime() = 4h,
                // so 4h - 3h = 1h.
                pontoHrEntradaMet = new Date(horarioHrSaida.getTime() + ( ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo().getTime() - this.timeZone ) );

                if ( ptoPontoPessoa.getNrHrAtraso() != null  ) {
                    ptoPontoPessoa.getNrHrAtraso().setTime( ptoPontoPessoa.getNrHrAtraso().getTime()
                                                           + ( pontoHrEntradaMet.getTime() - horarioHrEntrada.getTime()) );
                } else {
                    ptoPontoPessoa.setNrHrAtraso( retDateCal( ( pontoHrEntradaMet.getTime() - horarioHrEntrada.getTime())) );
                }
                return 1000L * 60L * 60L * 0L;
            }
            // Without a deduction, the assumed return is the scheduled exit plus the minimum
            // interval, or the exit itself when none is set.
            if ( ptoPontoPessoa.getPtoHorario().getHrMinIntervalo()  != null ) {
              pontoHrEntradaMet = new Date(horarioHrSaida.getTime() + ( ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - this.timeZone ) );

            } else
            {
                pontoHrEntradaMet = (Date) horarioHrSaida.clone();

            }
            pontoHrSaidaMet = (Date) horarioHrSaida.clone();
        } else {
            pontoHrSaidaMet   = pontoHrSaidaParam;
            pontoHrEntradaMet = pontoHrEntradaParam;
        }
        // A real or assumed exit punch exists together with a scheduled exit.
        if ( ( pontoHrSaidaMet != null ) && ( horarioHrSaida != null ) )
        {
            Date horario1 = (Date) horarioHrSaida.clone();
            // The tolerance is passed through a String only to convert the long to int minutes, so
            // values beyond int range throw NumberFormatException.
            String tmp = Long.toString(tlrncSaidaApos);
            // Treated as an end-of-day exit when no return is paired, or when night overtime is
            // split and the interval crosses a calendar day.
            if ( ( pontoHrEntradaMet == null )
              || ( horarioHrEntrada == null )
              || ( ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) )
                   && ( horarioHrEntrada.getDate() != horarioHrSaida.getDate() )
                 )
               )
            {
                if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHorarioMovel()) ) {
                    if ( horarioMovel != null ) {
                        horario1 =  (Date) horarioMovel.clone();

                        // With a movable schedule, the time worked past the scheduled exit goes to
                        // saldoMovel, capped at the movable limit horarioMovel.
                        if ( pontoHrSaidaMet.getTime() > horario1.getTime() ) {
                            this.saldoMovel += (   horario1.getTime()
                                                  - horarioHrSaida.getTime());
                        } else if (   ( pontoHrSaidaMet.getTime() >= horarioHrSaida.getTime() )
                                   )
                        {
                            this.saldoMovel += (   ( pontoHrSaidaMet.getTime() )
                                                  - horarioHrSaida.getTime());
                        }
                    }
                }

                // horario1 is the scheduled exit plus the after-exit tolerance, with seconds
                // dropped. setMinutes rolls past 59 into hours, so 17:50 + 15 gives 18:05.
                horario1.setMinutes( horarioHrSaida.getMinutes() + Integer.valueOf( tmp ) );
                horario1.setSeconds(0);
                if ( horario1.getTime() < pontoHrSaidaMet.getTime() ) {

                   // The counting start is chosen in order of precedence: the previous interval's
                   // entry if it is later, then the exact exit when full discount applies without
                   // credit tracking, and otherwise the tolerance-shifted exit.
                   if (  ( horarioHrEntradaAnt != null )
                       && ( horarioHrEntradaAnt.getTime() > horarioHrSaida.getTime() )
                        )
                   {
                       auxDate = horarioHrEntradaAnt;
                   } else
                   if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral()) && this.tlrncCredito == null) {
                      auxDate = horarioHrSaida;
                   } else {
                      auxDate = horario1;
                   }
                   retTime += pontoHrSaidaMet.getTime() - auxDate.getTime();
                   if ( tlrncCredito != null ) {
                       // While credit is tracked, the tolerance minutes that were skipped are
                       // added to tlrncCredito. Integer division truncates partial minutes.
                       tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (horario1.getTime() - horarioHrSaida.getTime()) / 60L / 1000L ) );
                   }
                   // Same-day comparison by hour of day picks adjustment 1, and a wrap past
                   // midnight picks 2. Day-of-month 2 on both dates also forces 2.
                   if (   ( auxDate.getHours() <= pontoHrSaidaMet.getHours() )
                       && ( ( pontoHrSaidaMet.getDate() != 2) || ( auxDate.getDate() != 2 ) )
                        )
                   {
                         nrHrExtrasNoturno +=  calNrHrExtrasNoturno( pontoHrSaidaMet, auxDate, 1 );
                   } else {
                         nrHrExtrasNoturno +=  calNrHrExtrasNoturno( pontoHrSaidaMet, auxDate, 2);
                   }
                } else if ( horarioHrSaida.getTime() < pontoHrSaidaMet.getTime() ) {
                    if ( tlrncCredito != null ) {
                        tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (pontoHrSaidaMet.getTime() - horarioHrSaida.getTime() ) / 60L / 1000L ) );
                    }
                }

            } else {
                // Interval overtime is skipped only when the flag is explicitly N; a null flag
                // still calculates.
                if ( !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlCalExtraIntervalo()) ) {
                    long timeAux1 = pontoHrEntradaMet.getTime() - pontoHrSaidaMet.getTime();

                    // Interval shorter than the minimum: count the minimum interval instead
                    if (   ( ptoPontoPessoa.getPtoHorario().getHrMinIntervalo()  != null )
                       && ( ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() > ( timeAux1 + this.timeZone ) )
                        )
                    {
                       timeAux1 =
                               ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime()  - this.timeZone;

                        retTime = (horarioHrEntrada.getTime() - horarioHrSaida.getTime()) - timeAux1;
                    } else {
                        horario1.setMinutes( horarioHrSaida.getMinutes() + Integer.valueOf( tmp ) );
                        horario1.setSeconds(0);

                        Date horario2 =  (Date) horarioHrEntrada.clone();
                        tmp = Long.toString(tlrncEntradaAntes);
                        horario2.setMinutes( horarioHrEntrada.getMinutes() - Integer.valueOf( tmp ) );
                        horario2.setSeconds(0);
                        // With a fixed interval, an early leave and a late return are each
                        // measured outside their own tolerance.
                        if ( ! (      Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlIntervaloVar())
                                   || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHorarioMovel())
                                 )
                           )
                        {

                            if ( horario1.getTime() < pontoHrSaidaMet.getTime() ) {

                                if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())
                                        && this.tlrncCredito == null
                                   )
                                {
                                    retTime += (pontoHrSaidaMet.getTime() - horarioHrSaida.getTime());
                                } else {
                                    retTime += (pontoHrSaidaMet.getTime() - horario1.getTime());
                                }
                                if ( tlrncCredito != null ) {
                                    tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (horario1.getTime() - horarioHrSaida.getTime()) / 60L / 1000L ) );
                                }
                            } else if ( horarioHrSaida.getTime() < pontoHrSaidaMet.getTime() ) {
                                if ( tlrncCredito != null ) {
                                    tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (pontoHrSaidaMet.getTime() - horarioHrSaida.getTime() ) / 60L / 1000L ) );
                                }
                            }

                            // horario2 is the scheduled return minus the before-entry tolerance.
                            // Returning before it counts as overtime.
                            if ( horario2.getTime() > pontoHrEntradaMet.getTime() ) {
                                if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())
                                        && this.tlrncCredito == null
                                   )
                                {
                                    retTime += (horarioHrEntrada.getTime() - pontoHrEntradaMet.getTime());
                                } else {
                                    retTime += (horario2.getTime() - pontoHrEntradaMet.getTime());
                                }
                                if ( tlrncCredito != null ) {
                                    tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (horarioHrEntrada.getTime() - horario2.getTime()) / 60L / 1000L ) );
                                }
                            } else if ( horarioHrEntrada.getTime() > pontoHrEntradaMet.getTime() ) {
                                if ( tlrncCredito != null ) {
                                    tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (horarioHrEntrada.getTime() - pontoHrEntradaMet.getTime()) / 60L / 1000L ) );
                                }

                            }

                        } else {
                            // With a variable or movable interval only durations are compared:
                            // actual break timeAux1, break inside the tolerances timeAux2, and
                            // scheduled break timeAux3.
                            long timeAux2 = (horario2.getTime() - horario1.getTime());
                            long timeAux3 = (horarioHrEntrada.getTime() - horarioHrSaida.getTime());
                            if ( timeAux1 < timeAux2 ) {
                                if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())
                                        && this.tlrncCredito == null
                                   )
                                {
                                    retTime += (timeAux3 - timeAux1);
                                } else {
                                    retTime += (timeAux2 - timeAux1);
                                }
                                if ( tlrncCredito != null ) {
                                    tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (timeAux3 - timeAux2) / 60L / 1000L ) );
                                }
                            } else if ( ( timeAux1 < timeAux3 ) && ( tlrncCredito != null ) ) {
                                tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (timeAux3 - timeAux1) / 60L / 1000L ) );
                            } else if (   ( timeAux1 >= timeAux2 )
                                       && ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHorarioMovel()) )
                               ) {
                                if (  Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())  ) {
                                    retTime += -(timeAux1 - (horarioHrEntrada.getTime() - horarioHrSaida.getTime()));
                                } else {
                                    retTime += -(timeAux1 - timeAux2);
                                }
                            }
                            // With a movable schedule the interval result goes to saldoMovel, and
                            // only when there was no lateness or early exit. It is never returned
                            // as overtime.
                            if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHorarioMovel()) ) {
                                if (  ( timeAtraso <= 0)
                                   && ( timeSaidaAntecipada <= 0)
                                   )
                                {
                                   this.saldoMovel += retTime;
                                }
                                retTime = 1000L * 60L * 60L * 0L;
                            }
                        }
                    }
                    // The interval result also counts as night overtime when the break lies
                    // between a night start and the night end.
                    if (   ( hrFimAdicionalNoturno != null )
                        && ( pontoHrEntradaMet.getTime() <= hrFimAdicionalNoturno.getTime() )
                        && (    ( ( hrIniAdicionalNoturno != null ) && ( pontoHrSaidaMet.getTime() >= hrIniAdicionalNoturno.getTime() ) )
                             || ( ( hrIniAdicionalNoturno2 != null ) && ( pontoHrSaidaMet.getTime() >= hrIniAdicionalNoturno2.getTime() ) )
                           )
                       )
                    {
                        this.nrHrExtrasNoturno += retTime;
                    }

                }
            }
        } else if   (   ( pontoHrEntradaMet != null )
                     && ( horarioHrEntrada != null )
                    )
        {
            // Entry-only case. With night split on, the entry must fall on the scheduled day.
            if (   ( !Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) )
                || ( pontoHrEntradaMet.getDate() == horarioHrEntrada.getDate() )
               )
            {
                Date horario = (Date) horarioHrEntrada.clone();
                if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHorarioMovel()) ) {
                    // With a movable schedule, horarioMovel is used without a null check, unlike
                    // the exit branch.
                    horario = (Date) horarioMovel.clone();

                    if ( pontoHrEntradaMet.getTime() <= horario.getTime() ) {
                        retTime += (horario.getTime() - pontoHrEntradaMet.getTime());
                        this.saldoMovel += (horarioHrEntrada.getTime()  - horario.getTime() );
                    } else if (     ( pontoHrEntradaMet.getTime() ) < horarioHrEntrada.getTime() )
                    {
                        this.saldoMovel += (horarioHrEntrada.getTime() - pontoHrEntradaMet.getTime());
                    }
                }
                // The before-entry tolerance is applied, then restored when full discount applies
                // without credit tracking. Example: entry 08:00, tolerance 10, punch 07:30 gives
                // 20 min, or 30 min with full discount.
                int  nrTlrnc = Integer.valueOf( Long.toString(tlrncEntradaAntes ) );
                horario.setMinutes(horario.getMinutes() - nrTlrnc );
                horario.setSeconds(0);

                if ( horario.getTime() > pontoHrEntradaMet.getTime() ) {
                    if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral()) && this.tlrncCredito == null) {
                      horario.setMinutes( horario.getMinutes() + nrTlrnc );
                    }
                    retTime = horario.getTime() - pontoHrEntradaMet.getTime();
                    if ( tlrncCredito != null ) {
                        tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (horarioHrEntrada.getTime() - horario.getTime()) / 60L / 1000L ) );
                    }

                    if (   ( horario.getHours() >= pontoHrEntradaMet.getHours() )
                            && ( ( pontoHrEntradaMet.getDate() != 2) || ( horario.getDate() != 2 ) )
                       )
                    {
                         nrHrExtrasNoturno +=  calNrHrExtrasNoturno( horario, pontoHrEntradaMet, 1 );
                    } else {
                         nrHrExtrasNoturno +=  calNrHrExtrasNoturno( horario, pontoHrEntradaMet, 2 );
                    }
                } else if (horarioHrEntrada.getTime() > pontoHrEntradaMet.getTime() ) {
                    if ( tlrncCredito != null ) {
                        tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (horarioHrEntrada.getTime() - pontoHrEntradaMet.getTime() ) / 60L / 1000L ) );
                    }
                }
            }
        }
        return retTime;
    }
    /**
     * Counts a punch pair on a day with no schedule entirely as overtime, and only when entry
     * precedes exit.
     */
    private long auxCalNrHrExtra2(  Date pontoHrEntrada,
                                   Date pontoHrSaida,
                                   Date horarioHrEntrada,
                                   Date horarioHrSaida)
    {
        long retTime = 1000L * 60L * 60L * 0L;

        if (  ( horarioHrEntrada == null )
           && ( horarioHrSaida == null )
           && ( pontoHrEntrada != null )
           && ( pontoHrSaida != null )
           && ( pontoHrEntrada.getTime() < pontoHrSaida.getTime() )
           )
        {
           retTime = pontoHrSaida.getTime() - pontoHrEntrada.getTime();
           if (   ( pontoHrSaida.getHours() >= pontoHrEntrada.getHours() )
               && ( ( pontoHrSaida.getDate() != 2) || ( pontoHrEntrada.getDate() != 2 ) )
              )
           {
                nrHrExtrasNoturno +=  calNrHrExtrasNoturno2( pontoHrSaida, pontoHrEntrada, 1 );
           } else {
                nrHrExtrasNoturno +=  calNrHrExtrasNoturno2( pontoHrSaida, pontoHrEntrada, 2 );
           }
        }
        return retTime;
    }
    /**
     * Chooses the overtime limit record for posicao, usually the weekday index. The precondition
     * is a non-empty collection, and order follows the collection's iterator.
     */
    private PtoHorarioExtra getPtoHorarioExtra( Collection<PtoHorarioExtra> ptoHorarioExtrasParam, int posicao){
        PtoHorarioExtra[] ptoHorarioExtras = ptoHorarioExtrasParam.toArray ( new PtoHorarioExtra[ptoHorarioExtrasParam.size()] );
        // Positions past the end: with more than 4 records they use index 4, otherwise posicao -
        // 4. For example, posicao 5 with 3 records uses index 1, but a posicao of 8 or more with 4
        // or fewer records still overflows.
        if (   ( posicao > 3 )
             && ( ptoHorarioExtras.length <= posicao )
             )
        {
            if (ptoHorarioExtras.length > 4) {
                posicao =4;
            } else {
              posicao -= 4;
            }
        }
        // A record applies only with a positive limit and a control type; otherwise the first
        // record is used, if it is the default. It returns null when neither applies.
        if (   ( ptoHorarioExtras[posicao].getNrLimiteHora() > 0)
            && ( ptoHorarioExtras[posicao].getTpControleHora() != null ) )
        {
            return ptoHorarioExtras[posicao];
        } else
        if (   ( Decisao.S.equals(ptoHorarioExtras[0].getFlDefault()) )
            && ( ptoHorarioExtras[0].getNrLimiteHora() > 0)
            && ( ptoHorarioExtras[0].getTpControleHora() != null ) )

        {
            return ptoHorarioExtras[0];
        } else return null;
    }
}
