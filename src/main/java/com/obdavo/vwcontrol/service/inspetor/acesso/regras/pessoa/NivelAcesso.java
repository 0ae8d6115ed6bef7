/*
 * Decides whether a person may pass at an equipment's workplace based on their configured access
 * levels, returning T8 or T7, or T10 or T9 when a denied student is retried through class levels.
 * validar picks the path. The two validaNivelAcesso* helpers load the level entries that apply to
 * the place, holiday flag and date. validaNivelAcesso then checks each entry's direction, count
 * limit and minimum interval against the person's past accesses. Database reads go through
 * ImplFacadeAcs instances built on Inspetor.contexto, with closeSession called after the reads.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.comuns.enums.TpSentidoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NivelAcesso extends BaseRegraAcesso {

    /**
     * Returns true for any motive; there is no case in which it answers false.
     */
    @Override
    protected boolean continuaValidacao(TpMotivoAcesso motivo) {
        return true;
    }

    /**
     * When the person has access levels, the per-place check decides; otherwise the global
     * AdmParametroAcesso flag decides. A student denied by either path gets a second check through
     * class levels.
     */
    @Override
    public TpMotivoAcesso validar(EventoAcesso acesso) {
        boolean libera;
        AcsPessoa acsPessoa = acesso.getAcsPessoa();
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        List<AcsNivelAcesso> listaNivelAcesso = facade.listaAcsNivelAcesso(acsPessoa, true);
        facade.closeSession();
        // A non-empty level list switches from the global default to the per-place level check.
        if (listaNivelAcesso.size() > 0) {
            libera = this.validaNivelAcessoPessoa(acesso);
        } else {
            AdmParametroAcesso param = facade.getAdmParametroAcesso();
            facade.closeSession();
            // A missing parameter row counts as allowed; otherwise only flag S allows.
            libera = ( param == null || Decisao.S.equals(param.getFlLiberaAcesso()));
        }
        // Only denied students reach the class check, and its outcome replaces T8/T7 with T10
        // (allowed) or T9 (denied).
        if (!libera && Decisao.S.equals(acsPessoa.getFlAluno())) {
            boolean liberaTurma = this.validaNivelAcessoTurma(acesso);
            return ( liberaTurma ? TpMotivoAcesso.T10 : TpMotivoAcesso.T9 );
        }
        return (libera ? TpMotivoAcesso.T8 : TpMotivoAcesso.T7);
    }

    /**
     * Reads the holiday flag for the person on the access date, then the person's own level
     * entries for that workplace, holiday flag and date, and evaluates them against the event's
     * direction.
     */
    private boolean validaNivelAcessoPessoa(EventoAcesso acesso) {
        AcsPessoa acsPessoa = acesso.getAcsPessoa();
        GenLocalTrabalho genLocalTrabalho = acesso.getComEquipamento().getGenLocalTrabalho();
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        boolean flFeriado = facade.validaFeriado(acsPessoa, acesso.parseDtAcesso());
        List<AcsNivelAcessoLocal> lista = facade.listaAcsNivelAcessoLocalPorAcsPessoa(acsPessoa, genLocalTrabalho, flFeriado, acesso.parseDtAcesso());
        facade.closeSession();
        return validaNivelAcesso(acsPessoa, genLocalTrabalho, lista, acesso.parseDtAcesso(), acesso.getFlEntrada());
    }

    /**
     * Same steps as validaNivelAcessoPessoa, but the level entries come from the person's class
     * through listaAcsNivelAcessoLocalPorAcsTurma.
     */
    private boolean validaNivelAcessoTurma(EventoAcesso acesso) {
        AcsPessoa acsPessoa = acesso.getAcsPessoa();
        GenLocalTrabalho genLocalTrabalho = acesso.getComEquipamento().getGenLocalTrabalho();
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        boolean flFeriado = facade.validaFeriado(acsPessoa, acesso.parseDtAcesso());
        List<AcsNivelAcessoLocal> lista = facade.listaAcsNivelAcessoLocalPorAcsTurma(acsPessoa, genLocalTrabalho, flFeriado, acesso.parseDtAcesso());
        facade.closeSession();
        return validaNivelAcesso(acsPessoa, genLocalTrabalho, lista, acesso.parseDtAcesso(), acesso.getFlEntrada());
    }

    /**
     * Returns true as soon as one entry matching the event's direction still has room under its
     * count limit and minimum interval; an empty list, or entries that all fail, give false. Past
     * accesses for the day, week or month are loaded lazily, at most once per call, and shared by
     * all entries of the same period type.
     */
    private boolean validaNivelAcesso(AcsPessoa acsPessoa, GenLocalTrabalho genLocalTrabalho, List<AcsNivelAcessoLocal> listaAcessoLocal, Date dtAcesso, Decisao flEntrada) {
        AcsAcessoPessoa pEntidade;
        List<AcsAcessoPessoa> listaAcessoPessoa, listaDia, listaSemana, listaMes;
        long nrMinUltimoAcesso;
        Calendar calendar;
        Date dtFim, dtInicio;
        TpSentidoAcesso tpSentido;
        ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
        // No applicable level entry means no access.
        if (listaAcessoLocal.size() == 0) {
            return false;
        }
        listaAcessoPessoa = null;
        listaDia = null;
        listaSemana = null;
        listaMes = null;
        // Filter template: only past accesses at this workplace that were entries, turned and
        // released count toward the limits.
        pEntidade = new AcsAcessoPessoa();
        pEntidade.setAcsPessoa(acsPessoa);
        pEntidade.setGenLocalTrabalho(genLocalTrabalho);
        pEntidade.setFlEntrada(Decisao.S);
        pEntidade.setFlGirou(Decisao.S);
        pEntidade.setFlLiberado(Decisao.S);
        // Maps the event's entry flag to a direction: S gives E, and anything else, including
        // null, gives S.
        tpSentido = (Decisao.S.equals(flEntrada) ? TpSentidoAcesso.E : TpSentidoAcesso.S);
        for (AcsNivelAcessoLocal local : listaAcessoLocal) {
            // An entry without a direction is treated as entry-only, and that default is written
            // back onto the entity.
            if (local.getTpSentidoAcesso() == null) {
                local.setTpSentidoAcesso(TpSentidoAcesso.E) ;
            }
            // Entries with direction A apply both ways; other entries apply only when they equal
            // the event's direction.
            if (local.getTpSentidoAcesso() != TpSentidoAcesso.A
                    && local.getTpSentidoAcesso() != tpSentido) {
                continue;
            }
            switch (local.getTpNrAcessoLocal()) {
                case D:
                    // The day window runs from 00:00:00 to 23:59:59 of the access date.
                    if (listaDia == null) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(dtAcesso);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        dtInicio = calendar.getTime();
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        dtFim = calendar.getTime();
                        facade = new ImplFacadeAcs(Inspetor.contexto);
                        listaDia = facade.listaAcsAcessoPessoaPeriodo(pEntidade, dtInicio, dtFim, 0, true, 0);
                        facade.closeSession();
                    }
                    listaAcessoPessoa = listaDia;
                    break;
                case S:
                    if (listaSemana == null) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(dtAcesso);
                        // DAY_OF_WEEK is 1 for Sunday, so the week starts on Sunday: a Wednesday
                        // (4) steps back 3 days, and the window ends on the following Saturday at
                        // 23:59:59.
                        int inicioSemana = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                        calendar.add(Calendar.DAY_OF_MONTH, -inicioSemana);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        dtInicio = calendar.getTime();
                        calendar.add(Calendar.DAY_OF_MONTH, 6);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        dtFim = calendar.getTime();
                        facade = new ImplFacadeAcs(Inspetor.contexto);
                        listaSemana = facade.listaAcsAcessoPessoaPeriodo(pEntidade, dtInicio, dtFim, 0, true, 0);
                        facade.closeSession();
                    }
                    listaAcessoPessoa = listaSemana;
                    break;
                case M:
                    if (listaMes == null) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(dtAcesso);
                        // The month window spans the first to the last actual day, e.g. 1 to 29 in
                        // a leap-year February.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        dtInicio = calendar.getTime();
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        dtFim = calendar.getTime();
                        facade = new ImplFacadeAcs(Inspetor.contexto);
                        listaMes = facade.listaAcsAcessoPessoaPeriodo(pEntidade, dtInicio, dtFim, 0, true, 0);
                        facade.closeSession();
                    }
                    listaAcessoPessoa = listaMes;
                    break;
                default:
                    // Any other period type leaves the list null, so this entry is skipped without
                    // allowing or denying.
                    listaAcessoPessoa = null;
                    break;
            }
            if (listaAcessoPessoa != null) {
                if (listaAcessoPessoa.size() > 0) {
                    // Elapsed minutes since the first returned record, truncated by integer
                    // division: an access at 10:30:00 against one at 10:05:30 gives 24.
                    nrMinUltimoAcesso = dtAcesso.getTime() - listaAcessoPessoa.get(0).getDtAcesso().getTime();
                    nrMinUltimoAcesso = nrMinUltimoAcesso / 60000;
                } else {
                    // With no prior access in the period, elapsed time is set equal to the
                    // interval, so the strict interval test below passes.
                    nrMinUltimoAcesso = local.getNrMinProximoAcesso();
                }
                // A zero limit or zero interval disables that test. For example, a limit of 2 with
                // 2 accesses already in the window, or an interval of 30 with 12 minutes elapsed,
                // rejects this entry and moves on to the next.
                if ((local.getNrAcessoLocal() != 0
                        && listaAcessoPessoa.size() >= local.getNrAcessoLocal())
                        || (local.getNrMinProximoAcesso() != 0
                        && nrMinUltimoAcesso < local.getNrMinProximoAcesso())) {
                    continue;
                }
                // The first entry that passes both tests grants access.
                return true;
            }
        }
        return false;
    }

}
