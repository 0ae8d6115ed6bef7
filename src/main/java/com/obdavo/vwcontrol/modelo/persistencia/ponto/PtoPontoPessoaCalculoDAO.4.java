package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

    private List<GenPessoaAfastamento> afastamentos;
    private Decisao justificativaDSR = Decisao.S;
    private long timeZone;
    private int nrDiasAbonados;
    private int nrDiasProporcional;

    /**
     * Posts a justified day's missing hours (absence, lateness, early exit) to the hour bank as
     * debits. The justification comes from an absence period covering the day, or else from the
     * day's own justification. It returns true if anything was posted, or otherwise the incoming
     * flag unchanged.
     */
    public boolean calNrHrFaltaAfast(PtoPontoPessoa ptoPontoPessoa, Date dtFim, boolean nrHrFaltaAfast) {

        PtoJustificativa justfAfast = null;
        if (this.afastamentos != null && this.afastamentos.size() > 0) {
            // The reference date is the previous punch record's date when there is one, so the
            // absence lookup is made against that day.
            Date dtPonto = (Date) ptoPontoPessoa.getDtPonto().clone();
            if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
                dtPonto = (Date) ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().clone();
            }

            for (GenPessoaAfastamento genPessoaAfastamento : this.afastamentos) {
                Date dtFimAfastamento = null;

                if (genPessoaAfastamento.getDtFimAfastamentoTS() == null) {
                    // An absence with no end date is treated as running until dtFim. It is cloned
                    // because the setHours calls below change the Date in place.
                    dtFimAfastamento = (Date) dtFim.clone();
                } else {
                    dtFimAfastamento = new Date(genPessoaAfastamento.getDtFimAfastamentoTS().getTime());
                }

                // The end is pushed to 23:59:59 so that any time on the absence's last day still
                // falls inside the range.
                dtFimAfastamento.setHours(23);
                dtFimAfastamento.setMinutes(59);
                dtFimAfastamento.setSeconds(59);

                // Only the first absence covering the date is used. The loop stops here even when
                // that absence gives no justification.
                if ((dtPonto.getTime() >= genPessoaAfastamento.getDtInicioAfastamentoTS().getTime()) && dtPonto.getTime() <= dtFimAfastamento.getTime()) {
                    // The absence counts only if its justification goes to the hour bank. It is
                    // skipped when the day has worked hours and the absence keeps the normal-day
                    // marking.
                    if (Decisao.S.equals(genPessoaAfastamento.getPtoJustificativa().getFlEnviaBancoHoras())
                            && !(ptoPontoPessoa.getNrHrTrabalhadaTS() != null
                            && Decisao.S.equals(genPessoaAfastamento.getFlMarcDiaNormal())))
                    {
                        justfAfast = genPessoaAfastamento.getPtoJustificativa();
                    }
                    break;
                }
            }
        }

        // Set to false when the entry comes from the day's own justification, which also requires
        // the schedule to use the hour bank.
        boolean justificativaAfastamento = true; // Verifica se o lançamento no banco de horas está vindo do afastamento. [Afastamento com ou sem justificativas]

        if (justfAfast == null && ptoPontoPessoa.getPtoJustificativaDia() != null && Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlEnviaBancoHoras())
                && ptoPontoPessoa.getPtoHorario() != null && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras())) {
            justfAfast = ptoPontoPessoa.getPtoJustificativaDia();
            justificativaAfastamento = false;
        }

        if (justfAfast != null) {

            // Reuses the automatic entries already linked to this day (types 1 absence, 2
            // lateness, 3 early exit), so recalculating updates them instead of adding duplicates.
            PtoExtratoBancoHora ptoExtratoBancoFalta = this.getRegistroLancamentoBHAutomatico(1, ptoPontoPessoa.getPtoExtratoBancoHoras());
            PtoExtratoBancoHora ptoExtratoBancoAtraso = this.getRegistroLancamentoBHAutomatico(2, ptoPontoPessoa.getPtoExtratoBancoHoras());
            PtoExtratoBancoHora ptoExtratoBancoSaida = this.getRegistroLancamentoBHAutomatico(3, ptoPontoPessoa.getPtoExtratoBancoHoras());

            String lblLancamento = "";
            if (justificativaAfastamento) {
                lblLancamento = "Lançamento de afastamento com justificativa";
            } else {
                lblLancamento = "Lançamento em BH através do Espelho Ponto";
            }

            // Durations are kept as Dates offset by timeZone, so subtracting it gives the length
            // in milliseconds. Only a positive length is posted.
            if (ptoPontoPessoa.getNrHrFaltaTS() != null && (ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone) > 0) {

                // The hours already taken from the bank for this absence are added back first, so
                // the full absence is debited. The counter is then zeroed so they are not added
                // twice.
                if (ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoFalta() > 0) {
                    ptoPontoPessoa.getNrHrFaltaTS().setTime(ptoPontoPessoa.getNrHrFaltaTS().getTime() + ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoFalta());
                    ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoFalta(0L);
                }

                if (ptoExtratoBancoFalta != null) {
                    ptoExtratoBancoFalta.setHrDebito(ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone);
                    ptoExtratoBancoFalta.setFlAtualizado(true);
                    ptoExtratoBancoFalta.setDtOperacao(ptoPontoPessoa.getDtPonto());
                    ptoExtratoBancoFalta.setDsObs(lblLancamento);
                    ptoExtratoBancoFalta.setHrDebito(ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone);
                    ptoExtratoBancoFalta.setGenPessoa(ptoPontoPessoa.getGenPessoa());
                    ptoExtratoBancoFalta.setTpOperacao(1);
                    ptoExtratoBancoFalta.setFlAtualizado(true);
                    ptoExtratoBancoFalta.setPtoPontoPessoa(ptoPontoPessoa);
                } else {
                    PtoExtratoBancoHora ptoExtratoJustificativa = new PtoExtratoBancoHora();
                    ptoExtratoJustificativa.setDtOperacao(ptoPontoPessoa.getDtPonto());
                    ptoExtratoJustificativa.setDsObs(lblLancamento);
                    ptoExtratoJustificativa.setHrDebito(ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone);
                    ptoExtratoJustificativa.setGenPessoa(ptoPontoPessoa.getGenPessoa());
                    ptoExtratoJustificativa.setTpOperacao(1);
                    ptoExtratoJustificativa.setFlAtualizado(true);
                    ptoExtratoJustificativa.setPtoPontoPessoa(ptoPontoPessoa);

                    if (ptoPontoPessoa.getPtoExtratoBancoHoras() == null) {
                        // The set is created on first use when the day has no hour-bank entries
                        // yet.
                        ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
                    }

                    ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoJustificativa);
                }
                // Cleared once posted, so the absence is no longer counted on the day itself.
                ptoPontoPessoa.setNrHrFaltaTS(null);
                nrHrFaltaAfast = true;
            }

            if (ptoPontoPessoa.getNrHrAtraso() != null && (ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone) > 0) // Alterado no banco de horas apenas se estiver justificado.
            {
                // Same add-back of bank hours as for the absence, applied to lateness.
                if (ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoAtraso() > 0) {
                    ptoPontoPessoa.getNrHrAtraso().setTime(ptoPontoPessoa.getNrHrAtraso().getTime() + ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoAtraso());
                    ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoAtraso(0L);
                }
                if (ptoExtratoBancoAtraso != null) {
                    ptoExtratoBancoAtraso.setHrDebito(ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone);
                    ptoExtratoBancoAtraso.setFlAtualizado(true);
                    ptoExtratoBancoAtraso.setDtOperacao(ptoPontoPessoa.getDtPonto());
                    ptoExtratoBancoAtraso.setDsObs(lblLancamento);
                    ptoExtratoBancoAtraso.setGenPessoa(ptoPontoPessoa.getGenPessoa());
                    ptoExtratoBancoAtraso.setTpOperacao(2);

                    //Vinculo o ponto com o conteúdo do Banco de Horas
                    ptoExtratoBancoAtraso.setPtoPontoPessoa(ptoPontoPessoa);
                } else {
                    PtoExtratoBancoHora ptoExtratoJustificativa = new PtoExtratoBancoHora();
                    ptoExtratoJustificativa.setDtOperacao(ptoPontoPessoa.getDtPonto());
                    ptoExtratoJustificativa.setDsObs(lblLancamento);
                    ptoExtratoJustificativa.setHrDebito(ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone);
                    ptoExtratoJustificativa.setGenPessoa(ptoPontoPessoa.getGenPessoa());
                    ptoExtratoJustificativa.setTpOperacao(2);
                    ptoExtratoJustificativa.setFlAtualizado(true);
                    ptoExtratoJustificativa.setPtoPontoPessoa(ptoPontoPessoa);

                    if (ptoPontoPessoa.getPtoExtratoBancoHoras() == null) {
                        ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
                    }

                    ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoJustificativa);
                }
                // Cleared once posted, so the lateness is no longer counted on the day itself.
                ptoPontoPessoa.setNrHrAtraso(null);
                nrHrFaltaAfast = true;
            }

            if (ptoPontoPessoa.getNrHrSaidaAntecipada() != null && (ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - timeZone) > 0) // Alterado no banco de horas apenas se estiver justificado.
            {
                // Same add-back of bank hours as for the absence, applied to early exit.
                if (ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoSAntec() > 0) {
                    ptoPontoPessoa.getNrHrSaidaAntecipada().setTime(ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() + ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoSAntec());
                    ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoSAntec(0L);
                }

                if (ptoExtratoBancoSaida != null) {
                    ptoExtratoBancoSaida.setHrDebito(ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - timeZone);
                    ptoExtratoBancoSaida.setFlAtualizado(true);
                    ptoExtratoBancoSaida.setDtOperacao(ptoPontoPessoa.getDtPonto());
                    ptoExtratoBancoSaida.setDsObs(lblLancamento);
                    ptoExtratoBancoSaida.setGenPessoa(ptoPontoPessoa.getGenPessoa());
                    ptoExtratoBancoSaida.setTpOperacao(3);

                    //Vinculo o ponto com o conteúdo do Banco de Horas
                    ptoExtratoBancoSaida.setPtoPontoPessoa(ptoPontoPessoa);
                } else {
                    PtoExtratoBancoHora ptoExtratoJustificativa = new PtoExtratoBancoHora();
                    ptoExtratoJustificativa.setDtOperacao(ptoPontoPessoa.getDtPonto());
                    ptoExtratoJustificativa.setDsObs(lblLancamento);
                    ptoExtratoJustificativa.setHrDebito(ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - timeZone);
                    ptoExtratoJustificativa.setGenPessoa(ptoPontoPessoa.getGenPessoa());
                    ptoExtratoJustificativa.setTpOperacao(3);
                    ptoExtratoJustificativa.setFlAtualizado(true);
                    ptoExtratoJustificativa.setPtoPontoPessoa(ptoPontoPessoa);

                    if (ptoPontoPessoa.getPtoExtratoBancoHoras() == null) {
                        ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
                    }

                    ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoJustificativa);
                }

                // Cleared once posted, so the early exit is no longer counted on the day itself.
                ptoPontoPessoa.setNrHrSaidaAntecipada(null);
                nrHrFaltaAfast = true;
            }
        }
        return nrHrFaltaAfast;
    }

    /**
     * Looks for an absence covering the day. When it applies, the day is marked as type 2, the DSR
     * decision is taken from it, and its justification is returned only if it grants abono.
     */
    private PtoJustificativa calNrHrAbonadas1(PtoPontoPessoa ptoPontoPessoa, Date dtFim) {

        PtoJustificativa justfAext = null;

        if (this.afastamentos != null && this.afastamentos.size() > 0) {

            Date dtPonto = (Date) ptoPontoPessoa.getDtPonto().clone();
            if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
                dtPonto = (Date) ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().clone();
            }

            for (GenPessoaAfastamento genPessoaAfastamento : this.afastamentos) {

                Date dtFimAfastamento = null;
                if (genPessoaAfastamento.getDtFimAfastamentoTS() == null) {
                    dtFimAfastamento = (Date) dtFim.clone();
                } else {
                    dtFimAfastamento = new Date(genPessoaAfastamento.getDtFimAfastamentoTS().getTime());
                }

                dtFimAfastamento.setHours(23);
                dtFimAfastamento.setMinutes(59);
                dtFimAfastamento.setSeconds(59);
                if (dtPonto.getTime() >= genPessoaAfastamento.getDtInicioAfastamentoTS().getTime() && dtPonto.getTime() <= dtFimAfastamento.getTime()) {

                    // Cleared when the day is not calculated, has a first entry and the absence
                    // keeps the normal-day marking. In that case the absence only applies if it
                    // does not keep that marking.
                    boolean flag = true;

                    // dia não calculado, com entrada marcada e afastamento que mantém a marcação do dia normal
                    if (Decisao.N.equals(ptoPontoPessoa.getFlCalcular()) && ptoPontoPessoa.getHrEntrada1() != null && Decisao.S.equals(genPessoaAfastamento.getFlMarcDiaNormal())) {
                        flag = false;
                    }

                    if ((ptoPontoPessoa.getNrHrTrabalhadaTS() == null && flag) || Decisao.N.equals(genPessoaAfastamento.getFlMarcDiaNormal())) {
                        ptoPontoPessoa.setTpDiaTrabalho(2);
                        if (Decisao.S.equals(genPessoaAfastamento.getPtoJustificativa().getFlAbono())) {
                            justfAext = genPessoaAfastamento.getPtoJustificativa();
                        }
                        // The DSR decision is taken from the absence even when its justification
                        // does not grant abono.
                        justificativaDSR = genPessoaAfastamento.getPtoJustificativa().getFlDescontaDSR();
                    }

                    break;
                }
            }
        }
        return justfAext;
    }

    /**
     * Turns the day's absence, lateness and early exit into paid hours. A day justification with
     * abono wins over the absence one. The DSR decision follows whichever source is used.
     */
    private PtoJustificativa calNrHrAbonadas2(PtoPontoPessoa ptoPontoPessoa, PtoJustificativa justFAfast) {
        boolean detalhesBatida = false;
        PtoJustificativa justificativa = null;

        if (ptoPontoPessoa.getPtoJustificativaDia() != null) {
            if (Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlAbono())) {
                detalhesBatida = true;
                justificativa = ptoPontoPessoa.getPtoJustificativaDia();
            }
            justificativaDSR = ptoPontoPessoa.getPtoJustificativaDia().getFlDescontaDSR();
        }

        if (justificativa == null && justFAfast != null) {
            justificativa = justFAfast;
            justificativaDSR = justFAfast.getFlDescontaDSR();
        }

        // new Date(70,0,1) is local midnight of 1970-01-01. Its getTime() is the offset that
        // duration Dates carry, used here as the zero mark.
        Date compDate = new Date(70, 0, 1, 0, 0, 0);
        if (justificativa != null) {
            // tempo abonado
            Date dtMenos = new Date(70, 0, 1, 0, 0, 0);
            // Sums the three gaps with any hours already paid. Paid hours equal to the zero mark
            // add nothing. For example, 2h absence plus 30min lateness with nothing paid gives
            // 2h30 paid.
            long nrHrAbonadas = (ptoPontoPessoa.getNrHrFaltaTS() != null ? ptoPontoPessoa.getNrHrFaltaTS().getTime() - dtMenos.getTime() : 0)
                    + (ptoPontoPessoa.getNrHrAtraso() != null ? ptoPontoPessoa.getNrHrAtraso().getTime() - dtMenos.getTime() : 0)
                    + (ptoPontoPessoa.getNrHrSaidaAntecipada() != null ? ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - dtMenos.getTime() : 0)
                    + (ptoPontoPessoa.getNrHrAbonadasTS() != null && ptoPontoPessoa.getNrHrAbonadasTS().getTime() != dtMenos.getTime() ? ptoPontoPessoa.getNrHrAbonadasTS().getTime() - dtMenos.getTime() : 0);

            // Cleared so the paid hours are not also counted as missing.
            ptoPontoPessoa.setNrHrAtraso(null);
            ptoPontoPessoa.setNrHrFaltaTS(null);
            ptoPontoPessoa.setNrHrSaidaAntecipada(null);
            ptoPontoPessoa.setNrHrAbonadasTS(retDateCal(nrHrAbonadas));

            if (detalhesBatida) {
                // Only a day justification records the detail; an absence justification does not.
                this.updatePtoDetalhesBatida(12, ptoPontoPessoa.getNrHrAbonadasTS(), ptoPontoPessoa);
            }

        } else if (ptoPontoPessoa.getNrHrAbonadasTS() != null && (ptoPontoPessoa.getNrHrAbonadasTS().getTime() <= compDate.getTime())) {
            // With no justification, paid hours at or below zero are dropped.
            ptoPontoPessoa.setNrHrAbonadasTS(null);
        }

        return justificativa;
    }

    /**
     * Applies a partial abono from a day justification that has no full abono. Any other case
     * clears the partial value.
     */
    public void calculaAbonoParcial(PtoPontoPessoa ptoPontoPessoa) {

        if (ptoPontoPessoa.getPtoJustificativaDia() != null && !Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlAbono())) {
            if (ptoPontoPessoa.getNrHrAbonoParcialTS() != null && ptoPontoPessoa.getNrHrFaltaTS() != null) {
                Long timeFalta = ptoPontoPessoa.getNrHrFaltaTS().getTime();
                Long timeAbono = ptoPontoPessoa.getNrHrAbonoParcialTS().getTime();
                Date timezone = new Date(70, 0, 1, 0, 0, 0);
                // For example, 3h absence with 1h partial abono leaves 2h absence and 1h paid. A
                // 4h abono against 3h absence is cut to 3h and the absence is cleared.
                Long calc = timeFalta - timeAbono;
                if (calc > 0) {
                    // The zero mark is added back so the result stays a duration Date.
                    ptoPontoPessoa.getNrHrFaltaTS().setTime(calc + timezone.getTime());
                    ptoPontoPessoa.setNrHrAbonadasTS(ptoPontoPessoa.getNrHrAbonoParcialTS());

                } else {
                    // The partial abono Date is changed in place and then also set as the paid
                    // hours, so both fields point to the same object.
                    ptoPontoPessoa.getNrHrAbonoParcialTS().setTime(ptoPontoPessoa.getNrHrFaltaTS().getTime());
                    ptoPontoPessoa.setNrHrFaltaTS(null);
                    ptoPontoPessoa.setNrHrAbonadasTS(ptoPontoPessoa.getNrHrAbonoParcialTS());

                }
            }
        } else {
            ptoPontoPessoa.setNrHrAbonoParcialTS(null);
        }
    }

    /**
     * A variant that counts days paid through the day justification. The absence lookup happens
     * after that count, so an absence does not add to nrDiasAbonados. An absence justification
     * with abono replaces the day one.
     */
    private PtoJustificativa calNrHrAbonadasSM(PtoPontoPessoa ptoPontoPessoa, Date dtFim) {

        PtoJustificativa justificativa = null;
        PtoJustificativa justificativaAfast = null;

        if (ptoPontoPessoa.getPtoJustificativaDia() != null) {
            if (Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlAbono())) {
                justificativa = ptoPontoPessoa.getPtoJustificativaDia();
            }
            justificativaDSR = ptoPontoPessoa.getPtoJustificativaDia().getFlDescontaDSR();
        }

        if (justificativa != null) {
            nrDiasAbonados++;
        }

        if (this.afastamentos != null && this.afastamentos.size() > 0) {

            Date dtPonto = (Date) ptoPontoPessoa.getDtPonto().clone();
            if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
                dtPonto = (Date) ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().clone();
            }

            for (GenPessoaAfastamento genPessoaAfastamento : this.afastamentos) {
                Date dtFimAfastamento = null;
                if (genPessoaAfastamento.getDtFimAfastamentoTS() == null) {
                    dtFimAfastamento = (Date) dtFim.clone();
                } else {
                    dtFimAfastamento = new Date(genPessoaAfastamento.getDtFimAfastamentoTS().getTime());
                }
                dtFimAfastamento.setHours(23);
                dtFimAfastamento.setMinutes(59);
                dtFimAfastamento.setSeconds(59);
                if (dtPonto.getTime() >= genPessoaAfastamento.getDtInicioAfastamentoTS().getTime() && dtPonto.getTime() <= dtFimAfastamento.getTime()) {
                    // Here the absence applies to any day without worked hours, with no check of
                    // the calculate flag.
                    if (ptoPontoPessoa.getNrHrTrabalhadaTS() == null || Decisao.N.equals(genPessoaAfastamento.getFlMarcDiaNormal())) {
                        ptoPontoPessoa.setTpDiaTrabalho(2);
                        if (Decisao.S.equals(genPessoaAfastamento.getPtoJustificativa().getFlAbono())) {
                            justificativa = genPessoaAfastamento.getPtoJustificativa();
                        }
                        justificativaDSR = genPessoaAfastamento.getPtoJustificativa().getFlDescontaDSR();
                    }
                    break;
                }
            }

        }

        if (justificativaAfast == null) {
            nrDiasProporcional++;
        }

        if (justificativa != null) {
            return justificativa;
        } else {
            return justificativaAfast;
        }
    }

}
