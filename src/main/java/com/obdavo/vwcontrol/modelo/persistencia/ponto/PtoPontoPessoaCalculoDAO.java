/*
 * Calculates one person's daily time-clock results and saves them: normal, worked, overtime,
 * lateness, early leave, absence, night premium and the weekly-rest (DSR) discount for each
 * PtoPontoPessoa row. It also writes bank-of-hours entries and the monthly closing.
 * iniciaCalculoLote and reCalculoLote walk the rows in date order. They generate scale days
 * through calcEscalaDiaPessoa, call calPontoNotCalculado on each row to recalculate while passing
 * the DSR debt from row to row, and end with salvaLista, which removes child rows this run did not
 * produce and saves. Many private fields hold state between helper calls and between consecutive
 * days: night window bounds, tolerance counters, weekly or monthly accumulators, carried
 * split-night overtime and the closing date. So one instance must process one person's rows in
 * order, without interleaved calls. Hour quantities are java.util.Date values whose epoch time is
 * the duration plus timeZone.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoDetalhesBatida;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;


import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriadoDia;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoHoraDebito;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioMovel;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import java.util.List;

import java.util.Collection;
import java.util.Iterator;


import java.util.List;


import java.util.Date;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoFaixaExtra;
import java.util.Iterator;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoCompensacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoCompensacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaFechamento;
import com.obdavo.vwcontrol.modelo.persistencia.GenUsuarioDAO;
import java.util.Date;


import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaAfastamentoDAO;

import java.text.SimpleDateFormat;
import java.util.Locale;


import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoMarcacaoPreAssinalada;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Locale;

import org.hibernate.Query;
public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

    /**
     * Date reached by the last pair placed by auxCalNrHrTrabalhadaNormais; later pairs of the same
     * pass are moved onto its day or the next one. Every pass (calNrHrTrabalhada, calNrHrNormais)
     * sets it to null before and after summing, so a stale value never carries over into another
     * pass.
     */
    private Date hrAnt = null;

    /**
     * Index 1 to 5 of the last scheduled exit of the day. It defaults to 1 and is set in
     * calPontoNotCalculado before calNrHrTrabalhada runs; calNrHrTrabalhada reads it to decide at
     * which exit a day without any complete pair is measured from the first entry.
     */
    private int ultimaHrSaida;

    /**
     * First entry seen during the current pass of auxCalNrHrTrabalhadaNormais, copied as it was
     * passed in. calPontoNotCalculado reads it after calNrHrTrabalhada to shift the night window
     * and to test whether the day is nocturnal, and calNrHrAdicionalNoturno uses it as the start
     * of an unbroken night span.
     */
    private Date primeiraHrEntrada = null;

    /**
     * Set by calNrHrTrabalhada when the hours had to be measured from the first entry to a later
     * exit because no complete pair existed. auxCalNrHrExtra then assumes the missing interval
     * punches instead of reading them.
     */
    private boolean extraTotal = false;

    /**
     * Overtime percentages given to iniciaCalculoLote, or rebuilt from the rows in reCalculoLote.
     * extraPorFaixa distributes nothing while this list is null or empty. Each row receives its
     * own clones of these percentages, and the clones carry the accumulated timestamps of that
     * day.
     */
    private List<PtoPercentHrExtra> ptoPercentHrExtraList;

    /**
     * Scale days generated by calcEscalaDiaPessoa for the current batch. Null means they have not
     * been generated yet, which is why both batch methods set it to null first and generate it on
     * the first row that is recalculated.
     */
    private List<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas;

    /**
     * The last generated day of each scale assignment. salvaLista persists the ones that are newer
     * than the stored days of the same scale, so a later batch can continue the cycle from them.
     */
    private List<PtoEscalaDiaPessoa> ultimosDiasEscala;

    /**
     * Epoch time of the first generated scale day, 0 until calcEscalaDiaPessoa generates one. With
     * timeFimEscala it decides whether a row's date may take its day type from the scale.
     */
    private long timeIniEscala = 0;

    /**
     * 23:59:59 of the last generated scale day, or 0 when nothing was generated, in which case no
     * row date falls inside the range.
     */
    private long timeFimEscala = 0;

    /**
     * Absences of the person, taken from the first row of the list. The abono, DSR and
     * bank-of-hours checks each look for the first absence whose period covers the row's date.
     */
    private List<GenPessoaAfastamento> afastamentos;

    /**
     * Scale assignments of the person; each one is expanded into daily entries by
     * calcEscalaDiaPessoa.
     */
    private List<PtoPessoaEscala> pessoaEscalas;

    /**
     * Start of the night-premium window for the current day, placed in January 1970 on day 1 or 2
     * by auxAjusteHorarios3. It is rebuilt per day in calPontoNotCalculado and moved forward by
     * auxCalNrHrAdicionalNoturno when a pair starts later.
     */
    private Date hrIniAdicionalNoturno;

    /**
     * Second night start, used when the window was split: it keeps the configured start on day 1
     * while hrIniAdicionalNoturno moves just past midnight of day 2. Null when the window is not
     * split; when set, the night helpers prefer it as the earliest start.
     */
    private Date hrIniAdicionalNoturno2;

    /**
     * End of the night window for the current day. It is moved to day 2 when the window crosses
     * midnight, or replaced by the last punch when the schedule extends night hours.
     */
    private Date hrFimAdicionalNoturno;

    /**
     * Flexible-schedule balance in milliseconds for the current day. It is reset near the start of
     * calPontoNotCalculado, moved by the lateness, early-leave and overtime helpers, and finally
     * stored as nrMilDia in the row's first PtoHorarioMovel.
     */
    private long saldoMovel = 0;

    /**
     * Size of the local UTC offset in milliseconds. Hour quantities are kept as Date values whose
     * epoch time is the duration plus this offset, so durations are read as getTime() - timeZone
     * and written as new Date(duration + timeZone).
     */
    private long timeZone;

    /**
     * Lateness on the return from the first interval, kept from calNrHrAtraso and zeroed there
     * when the schedule is flexible. auxCalNrHrExtra moves a variable-interval surplus into
     * saldoMovel only while both this and timeSaidaAntecipada are not positive.
     */
    private long timeAtraso = 0;

    /**
     * Early leave at the first exit, kept from calNrHrSaidaAntecipada with the same
     * flexible-schedule zeroing and read the same way as timeAtraso.
     */
    private long timeSaidaAntecipada = 0;

    /**
     * Rule position for the day's overtime, set by retCodFeriadoExtraFaixaPos: 3 for a holiday, 2
     * for a day meeting the DSR conditions, 1 for a rest day or an empty-schedule day, otherwise
     * 0. Night overtime uses the same position plus 4 when getPtoHorarioExtra picks the rule.
     */
    private int extraPorFaixaPos = 0;

    /**
     * Rule position of an uncalculated split-night row whose overtime was carried forward in
     * antExtras. Null when nothing is carried; calNrHrExtras then distributes the total at the
     * current position only.
     */
    private Integer extraPorFaixaPosAnt = null;

    /**
     * Night overtime accumulated for the current day by the overtime helpers. It is reset in
     * calPontoNotCalculado and subtracted from the total overtime to separate daytime from night
     * overtime.
     */
    private long nrHrExtrasNoturno = 0;

    /**
     * Daytime overtime computed for an uncalculated split-night row and carried into the following
     * row's total; reset after every calculated day.
     */
    private long antExtras;

    /**
     * Night overtime carried from an uncalculated split-night row in the same way as antExtras.
     */
    private long antExtrasNoturno;

    /**
     * Number of days with an abono justification in the current week or month. For S and M loads
     * each of them removes one daily share of the load from the period absence.
     */
    private int nrDiasAbonados;

    /**
     * Number of days counted in the current week or month for S and M loads. At the period end the
     * normal hours are the daily share times this count, capped at the full load.
     */
    private int nrDiasProporcional;

    /**
     * Worked milliseconds accumulated over the current week or month for S and M loads; cleared
     * when the period total is written.
     */
    private long nrHrTrabalhadaClass;

    /**
     * Night-premium milliseconds accumulated over the current week or month for S and M loads.
     */
    private long nrHrAdicionalNoturnoClass;

    /**
     * Raw night milliseconds, before the equivalence expansion, accumulated the same way as
     * nrHrAdicionalNoturnoClass.
     */
    private long nrHrAdicionalNoturnoClass2;

    /**
     * Copy of the day's schedule after ajusteHorariosSemana and before the split-night Aux fields
     * are filled. calNrHrExtras compares unscheduled punch pairs against it on days that are not
     * holidays.
     */
    private PtoHorarioSemana ptoHorarioSemanaAux;

    /**
     * Whether the day's debts count toward the DSR discount. It is reset to S for each day and
     * replaced by flDescontaDSR of any justification or absence that applies; only S or null lets
     * the day's debts be added to descDSR.
     */
    private Decisao justificativaDSR = Decisao.S;

    /**
     * Holiday and optional-holiday rows seen since the last DSR day. When the DSR is computed
     * their absence is set from their normal hours if a discount applied, otherwise cleared, and
     * the list is then replaced by a new one.
     */
    private List<PtoPontoPessoa> pontoPessoaFeriado = new ArrayList<PtoPontoPessoa>();

    /**
     * Weekly (S) or monthly (M) overtime rules whose time is buffered in timestampTmp by
     * preExtraPorFaixa. The time is only distributed into bands at the week or period end.
     */
    private List<PtoHorarioExtra> listPtoHorarioExtra = new ArrayList<PtoHorarioExtra>();

    /**
     * Tolerance counters in minutes, present only when the schedule has a general tolerance: [0]
     * unjustified lateness, [1] unjustified early leave, [2] justified lateness, [3] justified
     * early leave. The tolerance is applied once across the counters; after that, minutes are
     * charged in full.
     */
    private Integer[] tlrncDebito;

    /**
     * True while the day's tolerance has not been exceeded. Once a counter passes it, the flag
     * becomes false and the remaining counters are charged or credited without deduction.
     */
    private boolean tlrncDebitoFlag;

    /**
     * Minutes of overtime left inside the tolerance margins during the day. At the end of
     * calNrHrExtras the part above the tolerance becomes overtime; null disables this accounting.
     */
    private Integer tlrncCredito;

    /**
     * Closing date of the current bank-of-hours month at midnight. It is computed from the first
     * row of a batch and set to null after the row of that date closes a period, so the next row
     * computes the following one.
     */
    private Date dtFechamento = null;

    public PtoPontoPessoaCalculoDAO(Session pSession) {
        super(pSession, PtoPontoPessoa.class);
        // Calcula o deslocamento do fuso horário em milissegundos
        Date dt = new Date(0);
        // Epoch 0 falls in 1969 local time only in zones behind UTC, where getTimezoneOffset is
        // positive; the sign flip in the other branch makes the result the offset's magnitude in
        // both cases. Example: an offset of 180 minutes gives 10,800,000 ms.
        if (dt.getYear() < 70) {
            timeZone = dt.getTimezoneOffset() * 60000L;
        } else {
            timeZone = dt.getTimezoneOffset() * -60000L;
        }
    }

    /**
     * Counts the person's open rows whose dtPonto lies in [dtIni, dtFim], both ends included, and
     * returns true when at least one exists. iniciaCalculoLote requires a false result before it
     * runs the monthly bank-of-hours closing.
     */
    public boolean verificaPontoAbertoPeriodo(Date dtIni, Date dtFim, GenPessoa genPessoa) {
        String sqlQuery = "select count(obj.id) from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and obj.flPontoAberto = 'S' and " + "obj.dtPonto >= :dataInicial and obj.dtPonto <= :dataFinal";
        Query query = getSession().createQuery(sqlQuery);
        query.setTimestamp("dataInicial", dtIni);
        query.setTimestamp("dataFinal", dtFim);
        query.setEntity("genPessoa", genPessoa);
        Long resultado = (Long) query.uniqueResult();
        if (resultado > 0) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to PtoPessoaFechamentoDAO to tell whether the previous closing period already has
     * a closing record; processarBancoHorasMensal needs this, or a first month, before it writes a
     * new closing.
     */
    public boolean verificaFechamentoMensalPeriodoAnterior(Date dtIniAnterior, Date dtFimAnterior, GenPessoa genPessoa) {
        PtoPessoaFechamentoDAO ptoPFDAO = new PtoPessoaFechamentoDAO(getSession());
        return ptoPFDAO.verificaFechamentoPeriodo(dtIniAnterior, dtFimAnterior, genPessoa);
    }

    /**
     * Returns true when the person has no rows at all in the given range, ends included.
     */
    public boolean verificaMesAnterior(Date dtIniAnterior, Date dtFimAnterior, GenPessoa genPessoa) {
        String sqlQuery = "select count(obj.id) from PtoPontoPessoa obj where obj.genPessoa = :genPessoa and " + "obj.dtPonto >= :dataInicial and obj.dtPonto <= :dataFinal";
        Query query = getSession().createQuery(sqlQuery);
        query.setTimestamp("dataInicial", dtIniAnterior);
        query.setTimestamp("dataFinal", dtFimAnterior);
        query.setEntity("genPessoa", genPessoa);
        Long resultado = (Long) query.uniqueResult();
        if (resultado == 0) {
            return true;
        }
        return false;
    }

    /**
     * Before saving, clears the exit 1 and entry 2 times that the row's own pre-assigned marking
     * filled without an original punch. It then repeats the check with the previous row's marking
     * applied to this row, stamps the update time and saves through the superclass.
     */
    @Override
    public PtoPontoPessoa salva(PtoPontoPessoa pEntidade) {
        pEntidade = salvaAux(pEntidade, pEntidade);
        if (pEntidade.getPtoPontoAnterior() != null) {
            pEntidade = salvaAux(pEntidade, pEntidade.getPtoPontoAnterior());
        }
        pEntidade.setDtAtualizacao(new Date());
        return super.salva(pEntidade);
    }

    /**
     * entidadeComp supplies the pre-assigned marking and the originals, and entidadeAlt is the row
     * that is changed and returned. A time counts as filled by the marking when the marking holds
     * it and the compared row has no original for it. When the two rows have different idents, the
     * original on entidadeAlt is cleared too.
     */
    private PtoPontoPessoa salvaAux(PtoPontoPessoa entidadeAlt, PtoPontoPessoa entidadeComp) {
        try {
            if (entidadeComp.getPtoMarcacaoPreAssinalada() != null) {
                if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrSaida1() != null && entidadeComp.getHrSaida1Original() == null) {
                    entidadeAlt.setHrSaida1(null);
                    if (entidadeAlt.getIdent() != entidadeComp.getIdent()) {
                        entidadeAlt.setHrSaida1Original(null);
                    }
                }
                if (entidadeComp.getPtoMarcacaoPreAssinalada().getHrEntrada2() != null && entidadeComp.getHrEntrada2Original() == null) {
                    entidadeAlt.setHrEntrada2(null);
                    if (entidadeAlt.getIdent() != entidadeComp.getIdent()) {
                        entidadeAlt.setHrEntrada2Original(null);
                    }
                }
                // A marking not yet persisted (ident 0) is saved first so the row can refer to it;
                // any exception is printed and the row is returned as it is.
                if (entidadeComp.getPtoMarcacaoPreAssinalada().getIdent() == 0) {
                    PtoMarcacaoPreAssinaladaDAO ptoMarcacaoPreAssinaladaDAO = new PtoMarcacaoPreAssinaladaDAO(super.getSession());
                    ptoMarcacaoPreAssinaladaDAO.salva2(entidadeComp.getPtoMarcacaoPreAssinalada());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entidadeAlt;
    }

    /**
     * Saves a calculated list in four steps. For each open row, the per-percentage overtime held
     * in the transient clones is copied into the persistent PtoPontoPessoaExtra children. The
     * newest scale days are stored. Child rows this run did not produce are deleted. Finally every
     * row, open or not, goes through salva.
     */
    private void salvaLista(ContextoAplicacao contexto, List<PtoPontoPessoa> listPontoPessoa) {
        // Registro o timeStamp
        for (PtoPontoPessoa ptoPontoPessoa : listPontoPessoa) {
            // Closed rows keep their stored children untouched, since only open rows were
            // recalculated.
            if (ptoPontoPessoa.getFlPontoAberto().equals(Decisao.S)) {
                if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null) {
                    for (PtoPontoPessoaExtra ptoPontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
                        // Every stored extra starts as not produced; the matching loop below marks
                        // the ones that still have time, and the cleanup further down deletes the
                        // rest.
                        ptoPontoPessoaExtra.setNrHrExtraExecutadaTS(null);
                    }
                }
                if (ptoPontoPessoa.getPtoPercentHrExtraList() != null) {
                    for (PtoPercentHrExtra ptoPercentHrExtra : ptoPontoPessoa.getPtoPercentHrExtraList()) {
                        boolean novoExtra = true;
                        // extraPorFaixa starts each timestamp at timeZone plus the first band's
                        // time, so a value above timeZone means some overtime was recorded for
                        // this percentage on this day.
                        if (ptoPercentHrExtra.getTimestamp() > timeZone) {
                            Date dt = new Date(ptoPercentHrExtra.getTimestamp());
                            if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null) {
                                for (PtoPontoPessoaExtra ptoPontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
                                    // Stored extras are matched to a percentage by its numeric
                                    // value, not by identity, so two percentages with the same
                                    // value update the same child.
                                    if (ptoPercentHrExtra.getVlPercentualHrExtraD().equals(ptoPontoPessoaExtra.getPtoPercentHrExtra().getVlPercentualHrExtraD())) {
                                        ptoPontoPessoaExtra.setNrHrExtraExecutadaTS(dt);
                                        ptoPontoPessoaExtra.setNrTimestampNoturno(ptoPercentHrExtra.getTimestampNoturno());
                                        novoExtra = false;
                                    }
                                }
                            }
                            // A percentage with time but without a stored child gets a new
                            // PtoPontoPessoaExtra linked to the row.
                            if (novoExtra) {
                                PtoPontoPessoaExtra ptoPontoPessoaExtra = new PtoPontoPessoaExtra();
                                ptoPontoPessoaExtra.setPtoPercentHrExtra(ptoPercentHrExtra);
                                ptoPontoPessoaExtra.setPtoPontoPessoa(ptoPontoPessoa);
                                ptoPontoPessoaExtra.setNrHrExtraExecutadaTS(dt);
                                ptoPontoPessoaExtra.setNrTimestampNoturno(ptoPercentHrExtra.getTimestampNoturno());
                                // The child list is created on first use.
                                if (ptoPontoPessoa.getPtoPontoPessoaExtras() == null) {
                                    ptoPontoPessoa.setPtoPontoPessoaExtras(new ArrayList<PtoPontoPessoaExtra>());
                                }
                                ptoPontoPessoa.getPtoPontoPessoaExtras().add(ptoPontoPessoaExtra);
                            }
                        }
                    }
                    // The clones were only working storage for this calculation and are dropped
                    // after their values are copied.
                    ptoPontoPessoa.setPtoPercentHrExtraList(null);
                }
            }
        }
        // Scale days are saved only when the last row of the list is open, which means the scale
        // was generated during this batch.
        if (listPontoPessoa.size() > 0) {
            PtoPontoPessoa pontoPessoa = listPontoPessoa.get(listPontoPessoa.size() - 1);
            if (pontoPessoa.getFlPontoAberto().equals(Decisao.S)) {
                ImplFacadePto facadePto = new ImplFacadePto(contexto);
                List<PtoEscalaDiaPessoa> diasEscalaNovos = new ArrayList<PtoEscalaDiaPessoa>();
                if (ultimosDiasEscala != null) {
                    // A generated last day is stored only if it is later than the newest stored
                    // day of the same scale. The stored days are scanned from the end, and the
                    // first one of that scale decides.
                    for (PtoEscalaDiaPessoa ultimoDiaEscala : ultimosDiasEscala) {
                        boolean salvar = true;
                        if (pontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas() != null) {
                            PtoEscalaDiaPessoa[] ptoEscalaDiaPessoas = pontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas().toArray(new PtoEscalaDiaPessoa[pontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas().size()]);
                            for (int i = ptoEscalaDiaPessoas.length; i != 0; i--) {
                                PtoEscalaDiaPessoa diaEscalaSalvo = ptoEscalaDiaPessoas[i - 1];
                                if (ultimoDiaEscala.getPtoEscala().getIdent() == diaEscalaSalvo.getPtoEscala().getIdent()) {
                                    if (ultimoDiaEscala.getDtEscala().getTime() <= diaEscalaSalvo.getDtEscala().getTime()) {
                                        salvar = false;
                                    }
                                    break;
                                }
                            }
                        }
                        if (salvar) {
                            diasEscalaNovos.add(ultimoDiaEscala);
                        }
                    }
                }
                // The new scale days are saved through the facade in one call.
                if (diasEscalaNovos.size() > 0) {
                    facadePto.salvaEscalaDiaPessoas(diasEscalaNovos);
                }
            }
            // For open rows, three cleanups remove children left from an earlier calculation. Each
            // delete runs in its own transaction after the session is flushed and cleared; a
            // failed delete is rolled back and skipped, and any other exception is printed.
            for (PtoPontoPessoa ptoPontoPessoa : listPontoPessoa) {
                // Verificar se estou deletando o banco de horas
                if (ptoPontoPessoa.getFlPontoAberto().equals(Decisao.S)) {
                    try {
                        // Verifica se a lista está diferente de null e vazia.
                        if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null && !ptoPontoPessoa.getPtoPontoPessoaExtras().isEmpty()) {
                            List<PtoPontoPessoaExtra> atuais = new ArrayList<PtoPontoPessoaExtra>();
                            for (PtoPontoPessoaExtra pontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
                                // An extra whose timestamp stayed null was not produced by this
                                // calculation and is deleted; the others form the new child list.
                                if (pontoPessoaExtra.getNrHrExtraExecutadaTS() == null) {
                                    try {
                                        getSession().flush();
                                        getSession().clear();
                                        getSession().beginTransaction();
                                        Query query = getSession().createQuery("delete from PtoPontoPessoaExtra obj where obj.ident = :ident");
                                        query.setLong("ident", pontoPessoaExtra.getIdent());
                                        query.executeUpdate();
                                        getSession().getTransaction().commit();
                                    } catch (Exception e) {
                                        getSession().getTransaction().rollback();
                                    }
                                } else {
                                    atuais.add(pontoPessoaExtra);
                                }
                            }
                            // The row keeps only the surviving extras, so the save below refers to
                            // no deleted child.
                            ptoPontoPessoa.setPtoPontoPessoaExtras(atuais);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Verifica se a lista está diferente de null e vazia.
                        if (ptoPontoPessoa.getPtoExtratoBancoHoras() != null && !ptoPontoPessoa.getPtoExtratoBancoHoras().isEmpty()) {
                            Set<PtoExtratoBancoHora> atuais = new HashSet<PtoExtratoBancoHora>();
                            for (PtoExtratoBancoHora pontoExtratoBancoHora : ptoPontoPessoa.getPtoExtratoBancoHoras()) {
                                // Bank entries are kept when this run updated them, when their
                                // operation type is 5 or higher (the closing and compensation
                                // types 6 and 7 written by processarBancoHorasMensal are among
                                // them), or when they were entered manually. Other automatic
                                // entries are deleted.
                                if (pontoExtratoBancoHora.isFlAtualizado() == true || pontoExtratoBancoHora.getTpOperacao() >= 5 || Decisao.S.equals(pontoExtratoBancoHora.getFlLancamentoManual())) {
                                    atuais.add(pontoExtratoBancoHora);
                                } else {
                                    try {
                                        getSession().flush();
                                        getSession().clear();
                                        getSession().beginTransaction();
                                        Query query = getSession().createQuery("delete from PtoExtratoBancoHora obj where obj.ident = :ident");
                                        query.setLong("ident", pontoExtratoBancoHora.getIdent());
                                        query.executeUpdate();
                                        getSession().getTransaction().commit();
                                    } catch (Exception e) {
                                        getSession().getTransaction().rollback();
                                    }
                                }
                            }
                            ptoPontoPessoa.setPtoExtratoBancoHoras(atuais);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Verifica se a lista está diferente de null e vazia.
                        if (ptoPontoPessoa.getPtoDetalhesBatidas() != null && !ptoPontoPessoa.getPtoDetalhesBatidas().isEmpty()) {
                            Set<PtoDetalhesBatida> atuais = new HashSet<PtoDetalhesBatida>();
                            for (PtoDetalhesBatida ptoDetalhesBatida : ptoPontoPessoa.getPtoDetalhesBatidas()) {
                                // Detail rows survive only if updatePtoDetalhesBatida marked them
                                // as updated during this run.
                                if (ptoDetalhesBatida.isAtualizado() == true) {
                                    atuais.add(ptoDetalhesBatida);
                                } else {
                                    try {
                                        getSession().flush();
                                        getSession().clear();
                                        getSession().beginTransaction();
                                        Query query = getSession().createQuery("delete from PtoDetalhesBatida obj where obj.ident = :ident");
                                        query.setLong("ident", ptoDetalhesBatida.getIdent());
                                        query.executeUpdate();
                                        getSession().getTransaction().commit();
                                    } catch (Exception e) {
                                        getSession().getTransaction().rollback();
                                    }
                                }
                            }
                            ptoPontoPessoa.setPtoDetalhesBatidas(atuais);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every row of the list is saved, including closed rows that were only read.
                salva(ptoPontoPessoa);
            }
        }
    }

    // Calcula as horas do ponto do dia e devolve o acumulado de desconto de DSR.
    private long calPontoNotCalculado(long descDSR, final PtoPontoPessoa ptoPontoPessoa,
            final PtoPontoPessoa ptoPontoPessoaAnt, final Date dtFim, final PtoPontoPessoa ptoPontoPessoaPost,
            boolean finalizar) {
        // Order matters in this method: the day type is settled from scale, holidays and absences
        // before any hour is computed, and the night window before the overtime helpers that read
        // it. descDSR carries the DSR debt of earlier days of the week and comes back updated.
        // ptoPontoPessoaPost is given only for uncalculated rows, and finalizar is true for the
        // last row of the list and closes weekly or monthly totals.
        extraPorFaixaPos = 0;
        PtoEscalaDiaPessoa escalaDiaPessoa = null;
        Decisao fFlConsideraFeriado = Decisao.N;
        // Types 7 and above are kept as they are. Below 7, a scale day for this date sets 5
        // (working) or 6 (off). With no scale list, or a date outside timeIniEscala..timeFimEscala, the type
        // becomes 1. If the list covers the date but has no matching day, the type is left
        // unchanged.
        if (ptoPontoPessoa.getTpDiaTrabalho() < 7) {
            // The scale day is matched by year, month and day, so the time of day of either date
            // does not matter.
            if (ptoEscalaDiaPessoas != null && ptoEscalaDiaPessoas.size() > 0 && ptoPontoPessoa.getDtPonto().getTime() >= timeIniEscala && ptoPontoPessoa.getDtPonto().getTime() <= timeFimEscala) {
                for (int k = 0; k < ptoEscalaDiaPessoas.size(); k++) {
                    escalaDiaPessoa = ptoEscalaDiaPessoas.get(k);
                    if (escalaDiaPessoa.getDtEscala().getYear() == ptoPontoPessoa.getDtPonto().getYear() && escalaDiaPessoa.getDtEscala().getMonth() == ptoPontoPessoa.getDtPonto().getMonth() && escalaDiaPessoa.getDtEscala().getDate() == ptoPontoPessoa.getDtPonto().getDate()) {
                        // fFlConsideraFeriado records whether this scale lets a holiday turn a
                        // scale day into a holiday (type 3) further down.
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
                // Without generated scale days, or with a date outside their range, the row is an
                // ordinary day of type 1.
                ptoPontoPessoa.setTpDiaTrabalho(1);
            }
        }
        // pega posicao do dia da semana 0-dom, 1-seg, ...
        int posicao = 0;
        // getDay returns 0 for Sunday up to 6 for Saturday; the chain maps it to a Monday-first
        // index, Monday 0 to Sunday 6. Example: Wednesday (3) gives posicao 2.
        int dtSemana = ptoPontoPessoa.getDtPonto().getDay();
        // The original weekday is kept for the check that skips a second DSR on the same weekday,
        // because dtSemana is overwritten further down.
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
        // posicao2 keeps the index of the row's own date before posicao may move to the previous
        // weekday; the DSR conditions read it.
        final int posicao2 = posicao;
        // Pesquisa HorarioSemana
        final int tpDiaTrabalho = ptoPontoPessoa.getTpDiaTrabalho();
        // The schedule's weekly entries are indexed by posicao, which assumes seven entries in
        // Monday-first order. The clone keeps per-day adjustments away from the shared schedule.
        final PtoHorarioSemana[] ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().toArray(new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()]);
        PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[posicao].clone();
        boolean noturnos = false;
        // A day counts as nocturnal when the previous weekday's schedule or this weekday's has a
        // pair whose entry is later than its exit, that is, a pair crossing midnight. Monday looks
        // back at Sunday, index 6.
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
        if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
            decisaoTmp = Decisao.S;
        }

        int codFeriado;
        // A row with ptoPontoAnterior continues the previous day's shift. Without the
        // split-overtime option, its holiday code comes from the previous weekday's schedule with
        // the previous row's type, and that type is copied here; with the option each part keeps
        // its own date's status.
        if (ptoPontoPessoa.getPtoPontoAnterior() != null && noturnos) {
            if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
                codFeriado = retCodFeriadoExtraFaixaPos(ptoPontoPessoa.getPtoPontoAnterior(), ptoHorarioSemanas[posicao > 0 ? posicao - 1 : 6], ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho(), escalaDiaPessoa, posicao > 0 ? posicao - 1 : 6);
                ptoPontoPessoa.setTpDiaTrabalho(ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho());
            } else {
                codFeriado = retCodFeriadoExtraFaixaPos(ptoPontoPessoa, ptoHorarioSemana, 0, escalaDiaPessoa, posicao);
            }

        } else {
            // Ordinary rows run the whole calculation as unsplit; decisaoTmp restores the real
            // flag at the end of the method.
            ptoPontoPessoa.getPtoHorario().setFlHrNoturnoDivExtra(Decisao.N);
            codFeriado = retCodFeriadoExtraFaixaPos(ptoPontoPessoa, ptoHorarioSemana, 0, escalaDiaPessoa, posicao);
        }

        // For a continuation row the previous weekday's schedule usually applies. On a
        // non-nocturnal week it is chosen only when the first punch is 12 hours or more away from
        // this weekday's matching scheduled entry; otherwise the current weekday's schedule stays.
        if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
            // se noturno pega dia anterior
            if (!noturnos) {
                // Default reference of 01:00 on the row's date, kept when the matching scheduled
                // entry is missing.
                Date primeiraEntradaHorario = new Date(ptoPontoPessoa.getDtPonto().getYear(), ptoPontoPessoa.getDtPonto().getMonth(),
                        ptoPontoPessoa.getDtPonto().getDate(), 1, 0);
                // The punch's hour (minutes stay 0) is placed on the previous row's date, while
                // the scheduled time is placed on this row's date, so the distance between the two
                // dates is part of the gap compared with 12 hours.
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
                    final long result = primeiraEntradaPonto.getTime() > primeiraEntradaHorario.getTime() ? primeiraEntradaPonto.getTime()
                            - primeiraEntradaHorario.getTime() : primeiraEntradaHorario.getTime() - primeiraEntradaPonto.getTime();
                    // 12 * 60 * 60 * 1000 is 43,200,000 ms, twelve hours.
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
                // On a nocturnal week a continuation row always uses the previous weekday's
                // schedule.
                if (posicao > 0) {
                    posicao--;
                } else {
                    posicao = 6;
                }
                ptoHorarioSemana = ptoHorarioSemanas[posicao].clone();
            }
        }
        // Scale types feed the rest-day logic: 6 and 8 count as rest days (dtSemana 0), 5 and 7 as
        // working days (1). After this, dtSemana no longer holds a weekday.
        if (ptoPontoPessoa.getTpDiaTrabalho() == 6 || ptoPontoPessoa.getTpDiaTrabalho() == 8) {
            dtSemana = 0;
        } else if (ptoPontoPessoa.getTpDiaTrabalho() == 5 || ptoPontoPessoa.getTpDiaTrabalho() == 7) {
            dtSemana = 1;
        }
        if (ptoPontoPessoa.getTpDiaTrabalho() < 5) {
            // For non-scale types a weekday without any scheduled time is a free day. It becomes
            // type 4 when the row is not calculated, follows a type-4 row, or is calculated and
            // either has no previous row or is split; a Sunday with scheduled times counts as a
            // working day.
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
        // ajusteHorariosSemana just placed the schedule on 1 or 2 January 1970 and chained it so
        // that each later time falls after the earlier one, matching how punches are normalised.
        // This snapshot is taken before the split-night Aux fields are set below.
        ptoHorarioSemanaAux = ptoHorarioSemana.clone();
        boolean feriado = false;

        // codFeriado -1 marks an optional holiday, and type 0 then skips lateness, early leave and
        // absence. A continuation of a holiday row stays a holiday unless the split option is on.
        // codFeriado 3 is a matched holiday; a scale day (type 5 and up) becomes type 3 only if
        // its scale considers holidays.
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
            // Direct lookup in the person's holidays for a row without a previous part. A
            // fixed-date holiday matches by day and month in any year; any other holiday matches
            // only by exact timestamp.
            for (final GenFeriado genFeriado : ptoPontoPessoa.getGenPessoa().getGenFeriados()) {
                for (final GenFeriadoDia genFeriadoDia : genFeriado.getGenFeriadoDias()) {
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
        // Holiday and optional-holiday rows are remembered so that the next DSR day can set or
        // clear their absence.
        if (feriado || codFeriado == -1) {
            pontoPessoaFeriado.add(ptoPontoPessoa);
        }
        // For the second part of a split night, each scheduled pair is recomputed by
        // ajusteDivNoturno into the Aux fields, depending on whether the previous or the current
        // day is a holiday; pairs 2 to 5 also pass the previous pair's exit.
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
        // flag remembers which exit was filled with 24:00, so it can be removed again after an
        // uncalculated row's overtime has been computed.
        int flag = 0;
        // Fecha a última entrada sem saída em 24:00 quando o ponto seguinte tem essa saída
        if (ptoPontoPessoaPost != null && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())
                && (TpCargaHorario.N.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()))
                && ptoPontoPessoa.getTpDiaTrabalho() != 0) {
            if (ptoPontoPessoa.getHrEntrada5() != null && ptoPontoPessoa.getHrSaida5() == null && ptoPontoPessoaPost.getHrSaida5() != null) {
                // The value is one day (86,400,000 ms) after the zero duration, the 24:00
                // mentioned above.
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
        // Per-day state is reset before any hour is computed. ultimaSaida and primeiraEntrada
        // start with the schedule's exit 1 and entry 5, so the searches below only replace them
        // when another slot is filled.
        ultimaHrSaida = 1;
        extraTotal = false;
        primeiraHrEntrada = null;
        Date ultimaSaida = ptoHorarioSemana.getHrSaida1();
        Date primeiraEntrada = ptoHorarioSemana.getHrEntrada5();
        Date primeiraPtoEntrada = ptoPontoPessoa.getHrEntrada5();
        // Normal hours come from the schedule for N and B loads on ordinary (0, 1), holiday (3)
        // and working scale (5, 7) types, and for every split continuation.
        if ((TpCargaHorario.N.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()))
                && (ptoPontoPessoa.getTpDiaTrabalho() <= 1 || ptoPontoPessoa.getTpDiaTrabalho() == 3 || ptoPontoPessoa.getTpDiaTrabalho() == 5 || ptoPontoPessoa.getTpDiaTrabalho() == 7
                || (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) && ptoPontoPessoa.getPtoPontoAnterior() != null))) {
            // Calcula Horas Normais
            long normais = calNrHrNormais(ptoPontoPessoa, ptoHorarioSemana);
            // retDateCal2 keeps a zero total as a zero-hour Date, while retDateCal returns null
            // for it. Example: an empty schedule gives 0, which becomes 00:00 on split rows but
            // leaves the field empty on others.
            if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
                normais = retDateCal2(normais).getTime();
            } else {
                normais = retDateCal(normais).getTime();
            }
            // A holiday shows no normal hours unless it is a split continuation. The Aux copy is
            // always set, because the DSR step turns it into the holiday's absence.
            if (ptoPontoPessoa.getTpDiaTrabalho() != 3
                    || (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) && ptoPontoPessoa.getPtoPontoAnterior() != null)) {
                ptoPontoPessoa.setNrHrNormaisTS(new Date(normais));
            }
            ptoPontoPessoa.setNrHrNormaisAux(new Date(normais));

        } else if (feriado || codFeriado == -1) {
            // For load type D on a holiday only the Aux value is set, to the schedule's total
            // load.
            if (TpCargaHorario.D.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                ptoPontoPessoa.setNrHrNormaisAux(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS());
            }
        }
        // Worked hours are computed when the row is calculated, or on any split row. The last
        // scheduled exit and the first scheduled and punched entries decide on which normalised
        // day the punches go.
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
                // Punches go to the day of the last scheduled exit when the first punch hour is
                // earlier than both the first scheduled entry hour and the last scheduled exit
                // hour. Example: schedule 22:00 to 06:00 with the exit on day 2 and a first punch
                // at 01:00; 1 < 22 and 1 < 6, so all punches are placed on 2 January.
                ajusteHorarios(ptoPontoPessoa, ultimaSaida.getDate());
            } else {
                ajusteHorarios(ptoPontoPessoa, 1);
            }
            // calNrHrTrabalhada sets primeiraHrEntrada again from the punches.
            primeiraHrEntrada = null;
            // Calcula Horas Trabalhadas
            calNrHrTrabalhada(ptoPontoPessoa, ptoHorarioSemana);
            // A continuation on a working type is never treated as a rest day in the hour split
            // below.
            if ((ptoPontoPessoa.getTpDiaTrabalho() <= 1 || ptoPontoPessoa.getTpDiaTrabalho() == 5 || ptoPontoPessoa.getTpDiaTrabalho() == 7)
                    && ptoPontoPessoa.getPtoPontoAnterior() != null) {
                dtSemana = 1;
            }
        }
        // OBS:
        // Hora inicio noturno e fim, definidas no cadastro do horario.
        // hrIniAdicionalNoturno e hrFimAdicionalNoturno, são manipuladas dentro dos metodos da hora Noturna (horas adicional e extras)
        if (ptoPontoPessoa.getPtoHorario().getHrFimAdicionalNoturno() != null) {
            // The configured night window is copied so the per-day changes below do not alter the
            // schedule.
            hrFimAdicionalNoturno = (Date) ptoPontoPessoa.getPtoHorario().getHrFimAdicionalNoturno().clone();
        } else {
            hrFimAdicionalNoturno = null;
        }
        if (ptoPontoPessoa.getPtoHorario().getHrIniAdicionalNoturno() != null) {
            hrIniAdicionalNoturno = (Date) ptoPontoPessoa.getPtoHorario().getHrIniAdicionalNoturno().clone();
        } else {
            hrIniAdicionalNoturno = null;
        }
        // Both ends start on 1 January 1970, the day used for normalised punches.
        hrIniAdicionalNoturno = auxAjusteHorarios3(hrIniAdicionalNoturno, 1);
        hrFimAdicionalNoturno = auxAjusteHorarios3(hrFimAdicionalNoturno, 1);
        // Quando a primeira entrada é anterior à hora inicial de noturno, o noturno passa a começar à meia-noite.
        // Exemplo: hora inicial =>19:00:00 e hora final => 06:00:00
        if (primeiraHrEntrada != null && hrIniAdicionalNoturno != null && primeiraHrEntrada.getTime() < hrIniAdicionalNoturno.getTime()) {
            // Example: window 19:00 to 06:00 and a first entry at 18:00. The start becomes
            // 00:00:01 on 2 January, the end 06:00 on 2 January, and the second start keeps 19:00
            // on 1 January, so both night pieces of the span are covered.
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
        // The last exit punched, searched from slot 5 down to slot 1, is used to test whether the
        // day touches the night window.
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
        // With the extended-night option, a nocturnal day's night window runs to the last punch,
        // exit or entry, searched from slot 5 down, as long as the first entry is before the
        // window end.
        final boolean noturno = isNoturno(ptoHorarioSemana, primeiraHrEntrada, ultimaPtoSaida);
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
        // Results of any earlier calculation of this row are cleared so that every total is
        // rebuilt from the punches.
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
            // calNrHrAbonadas1 may change the day type to 2 for a covering absence, and returns
            // its justification when it grants an abono.
            justificativa = calNrHrAbonadas1(ptoPontoPessoa, dtFim);
        }
        // Pesquisa Horario Extras
        final PtoHorarioExtraDAO ptoHorarioExtraDAO = new PtoHorarioExtraDAO(getSession());
        // The overtime rules of the schedule are loaded from the database for each day through
        // PtoHorarioExtraDAO.lista.
        ptoPontoPessoa.getPtoHorario().setPtoHorarioExtras(
                ptoHorarioExtraDAO.lista(new PtoHorarioExtra(ptoPontoPessoa.getPtoHorario(), 0L, null, null), 0,
                        true, 0));
        // Weekly (S) and monthly (M) loads: daily worked hours are only accumulated, and normal
        // hours, overtime and absence are written on the row that closes the week or the period.
        // flagMensal 1 keeps M days out of the ordinary DSR conditions; 2 marks the closing day.
        if (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
            // Dias não devem ser considerados na conta DSR.
            if (TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                flagMensal = 1;
            }
            if (Decisao.N.equals(ptoPontoPessoa.getFlCalcular())) {
                ptoPontoPessoa.setNrHrNormaisTS(null);
                // An uncalculated S or M row keeps neither normal nor worked hours.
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
                        // Worked time loses the shortfall against the minimum interval. Example: a
                        // 30-minute break with a 60-minute minimum removes 30 minutes. When no
                        // break was punched at all, the configured absence discount is removed
                        // instead.
                        nrHrTrabalhada -= ptoPontoPessoa.getPtoHorario().getHrMinIntervalo().getTime() - timeZone - intervalo;
                    }
                    // Negative results are not accumulated.
                    if (nrHrTrabalhada > 0) {
                        nrHrTrabalhadaClass += nrHrTrabalhada;
                    }
                }
                // Normal hours stay empty on the days in between; only the closing row gets them.
                ptoPontoPessoa.setNrHrNormaisTS(null);
                // Calcula Hora Adicional Noturno
                if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
                    // Each day's night premium is also accumulated for the closing row.
                    calNrHrAdicionalNoturno(ptoPontoPessoa);
                    // Config TimeZone
                    if (ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
                        nrHrAdicionalNoturnoClass += ptoPontoPessoa.getNrHrAdicionalNoturnoTS().getTime() - timeZone;
                    }
                    if (ptoPontoPessoa.getNrHrAdicionalNoturno2TS() != null) {
                        nrHrAdicionalNoturnoClass2 += ptoPontoPessoa.getNrHrAdicionalNoturno2TS().getTime() - timeZone;
                    }
                }
                // The period closes on the last row of the batch, on Sunday (posicao 6) for S
                // loads, and on the closing date for M loads.
                if (finalizar
                        || (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) && posicao == 6)
                        || (TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario()) && ptoPontoPessoa.getDtPonto().compareTo(dtFechamento) == 0)) {
                    int divisor;
                    if (TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                        // divisor gives the daily share of the load: 30 for a month, 7 for a week.
                        // dtFechamento is cleared so the next row computes the following closing
                        // date.
                        divisor = 30;
                        flagMensal = 2;
                        dtFechamento = null;
                    } else {
                        divisor = 7;
                    }
                    // Example: a weekly load of 44 hours is 158,400,000 ms; divided by 7 it gives
                    // 22,628,571 ms, about 6 h 17 min per counted day.
                    final long vlPorDia = (ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime() - timeZone) / divisor;
                    // Configura as horas normais, quantidade de dias menor que semana
                    if (divisor <= nrDiasProporcional) {
                        // As many counted days as the divisor, or more, give the full load; fewer
                        // days give the share times the count, such as 4 × 6 h 17 min for a week
                        // that started on Thursday.
                        ptoPontoPessoa.setNrHrNormaisTS(new Date(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime()));
                    } else {
                        ptoPontoPessoa.setNrHrNormaisTS(new Date(vlPorDia * nrDiasProporcional + timeZone));
                    }
                    // Semanas
                    if (nrHrTrabalhadaClass > 0) {
                        // The period's worked total is written with the offset and the accumulator
                        // restarts further down.
                        ptoPontoPessoa.setNrHrTrabalhadaTS(new Date(nrHrTrabalhadaClass + timeZone));
                        final Date hrTlrncAntes = (Date) ptoPontoPessoa.getNrHrNormaisTS().clone();
                        final Date hrTlrncDepois = (Date) ptoPontoPessoa.getNrHrNormaisTS().clone();
                        if (ptoPontoPessoa.getPtoHorario().getMnToleranciaSMAntes() != null && ptoPontoPessoa.getPtoHorario().getMnToleranciaSMAntes() > 0) {
                            hrTlrncAntes.setMinutes(hrTlrncAntes.getMinutes() - ptoPontoPessoa.getPtoHorario().getMnToleranciaSMAntes());
                        }
                        if (ptoPontoPessoa.getPtoHorario().getMnToleranciaSMApos() != null && ptoPontoPessoa.getPtoHorario().getMnToleranciaSMApos() > 0) {
                            hrTlrncDepois.setMinutes(hrTlrncDepois.getMinutes() + ptoPontoPessoa.getPtoHorario().getMnToleranciaSMApos());
                        }
                        if (ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() > hrTlrncDepois.getTime()) {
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
                    if (ptoPontoPessoa.getPtoJustificativaDia() != null && Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlAbono())) {
                        if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                            updatePtoDetalhesBatida(12, (Date) ptoPontoPessoa.getNrHrFaltaTS().clone(), ptoPontoPessoa);
                            ptoPontoPessoa.setNrHrAbonadasTS((Date) ptoPontoPessoa.getNrHrFaltaTS().clone());
                            ptoPontoPessoa.setNrHrFaltaTS(null);
                        }
                    } else {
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
                    nrDiasProporcional = nrDiasAbonados = 0;
                }
            }
        } else if (Decisao.S.equals(ptoPontoPessoa.getFlCalcular()) && dtSemana != 0 && (!feriado || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()))) {
            ptoPontoPessoa.setNrHrAbonadasTS(new Date(70, 0, 1, 0, 0, 0));
            // Carga horaria que não é N nem B: compara o total trabalhado com a carga horaria
            if (!TpCargaHorario.N.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())
                    && !TpCargaHorario.B.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
                ptoPontoPessoa.setNrHrNormaisTS(new Date(ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().getTime()));
                // Calcula Horas Trabalhadas
                if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null) {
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
                    if (nrHrTrabalhada < 0) {
                        nrHrTrabalhada = 0;
                    }
                    final Date hrTlrncAntes = (Date) ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().clone();
                    final Date hrTlrncDepois = (Date) ptoPontoPessoa.getPtoHorario().getNrCargaHorarioTS().clone();
                    if (ptoPontoPessoa.getPtoHorario().getMnTolerancia() != null && ptoPontoPessoa.getPtoHorario().getMnTolerancia() > 0) {
                        hrTlrncAntes.setMinutes(hrTlrncAntes.getMinutes() - ptoPontoPessoa.getPtoHorario().getMnTolerancia());
                        hrTlrncDepois.setMinutes(hrTlrncDepois.getMinutes() + ptoPontoPessoa.getPtoHorario().getMnTolerancia());
                    }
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
                    tlrncDebito = new Integer[] {0, 0, 0, 0};
                    tlrncDebitoFlag = true;
                    tlrncCredito = 0;
                } else {
                    tlrncDebito = null;
                    tlrncCredito = null;
                }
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
                                nrHrExtrasNoturno = (long) (nrHrExtrasNoturno + (nrHrExtrasNoturno
                                        - (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * (nrHrExtrasNoturno / 3.6E06)));
                            }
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
            if (Decisao.S.equals(ptoPontoPessoa.getFlCalcular()) && (finalizar || posicao == 6 || ptoPontoPessoa.getDtPonto().compareTo(dtFechamento) == 0)) {
                // Homogenizar extras por faixa.
                TpCargaHorario tpCargaHorario = TpCargaHorario.S;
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
                        horarioExtraList.setTimestampTmp(0L);
                    }
                }
            }
        }
        boolean nrHrFaltaAfast = false;
        if (justificativa == null) {
            nrHrFaltaAfast = calNrHrFaltaAfast(ptoPontoPessoa, dtFim, nrHrFaltaAfast);
        }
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
            ptoPontoPessoa.getPtoHorario().setPtoBancoHorasDebito(new PtoHorarioDAO(getSession()).listaPtoBancoHorasDebito(ptoPontoPessoa.getPtoHorario()));
            if (!nrHrFaltaAfast && ptoPontoPessoa.getPtoHorario().getPtoBancoHorasDebito() != null) {
                if (ptoPontoPessoa.getPtoHorario().getDtIniBH() == null || ptoPontoPessoa.getDtPonto().getTime() >= ptoPontoPessoa.getPtoHorario().getDtIniBH().getTime()) {
                    int posBancoHorasDebito;
                    if (posicao == 6) {
                        posBancoHorasDebito = 0;
                    } else {
                        posBancoHorasDebito = posicao + 1;
                    }
                    final PtoBancoHoraDebito[] ptoBancoHoraDebitos = ptoPontoPessoa.getPtoHorario().getPtoBancoHorasDebito().toArray(
                            new PtoBancoHoraDebito[ptoPontoPessoa.getPtoHorario().getPtoBancoHorasDebito().size()]);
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
        if (flagMensal == 2 || ((tpDiaTrabalho == 6 || tpDiaTrabalho == 8) && flagMensal == 0 && escalaDiaPessoa != null && (Decisao.S.equals(escalaDiaPessoa.getFlCalculaDsr())))
                || (flagMensal == 0 && posicao2 == 6 && (tpDiaTrabalho < 5 || (escalaDiaPessoa != null && !escalaDiaPessoa.isFlControlaDsr())))) {
            int dtSemanaAnt = -1;
            if (ptoPontoPessoaAnt != null) {
                dtSemanaAnt = ptoPontoPessoaAnt.getDtPonto().getDay();
            }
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
                descDSR = 0;
                pontoPessoaFeriado = new ArrayList<PtoPontoPessoa>();
            }
        }
        ptoPontoPessoa.getPtoHorario().setFlHrNoturnoDivExtra(decisaoTmp);
        return descDSR;
    }


	// Ajusta os horários de entrada e saída que atravessam a meia-noite na jornada noturna
	private Date[] ajusteDivNoturno(Date hrEntrada, Date hrSaida, Date hrSaidaAnt, int tpDiaTrabalhoAnterior, int tpDiaTrabalho){

		Date[] dts = {hrEntrada, hrSaida};

		// Deve ser analisado se inicia antes da meia-noite, termina depois da meia-noite e o dia de entrada é anterior ao de saída
		if (dts[0] != null && dts[1] != null && (dts[0].getDate() + dts[1].getDate()) != 4 && tpDiaTrabalhoAnterior == 3) {
			// Identifica o dia de entrada e saída para que ao ser setado o dia dentro do mês, o dia possa ser retornado como está gravado no BD
			int diaEntrada = hrEntrada.getDate();
			int diaSaida = hrSaida.getDate();

			dts[0].setDate(1);
			dts[1].setDate(1);

			if(dts[1].getTime() < dts[0].getTime()){
				dts[0].setDate(2);
				dts[0].setHours(0);
				dts[0].setMinutes(0);
				dts[0].setSeconds(0);
				dts[1].setDate(diaSaida);
			}
			else {
				if(hrSaidaAnt == null){
					dts[0] = null;
					dts[1] = null;
				}
				else {
					dts[0].setDate(diaEntrada);
					dts[1].setDate(diaSaida);
				}
			}
		}

		if (tpDiaTrabalho == 3) {
			if (dts[0] != null && dts[0].getDate() == 2) dts[0] = null;
			if (dts[1] != null && dts[1].getDate() == 2) {
				if (dts[0] != null) {
					dts[1].setHours(0);
					dts[1].setMinutes(0);
					dts[1].setSeconds(0);
				}
				else dts[1] = null;
			}
		}

		return dts;
	}


	// Retorna se a hora que esta sendo calculada é feriado pra gravar na tabela ponto pessoa hora de forma correta o campo de codfer
	private int retCodFeriadoExtraFaixaPos(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHSDia, int tpDiaTrabalho, PtoEscalaDiaPessoa escDPDia, int posicao) {
		int feriado = 0;
		extraPorFaixaPos = 0;

		if (tpDiaTrabalho == 3) {
			feriado = 2;
			extraPorFaixaPos = 3;
		}
		else if (tpDiaTrabalho == 0) {
			if (ptoPontoPessoa.getGenPessoa().getGenFeriados() != null) {
				feriado = 1;

				for (GenFeriado genFeriado : ptoPontoPessoa.getGenPessoa().getGenFeriados()) {

					for (GenFeriadoDia genFeriadoDia : genFeriado.getGenFeriadoDias()) {


						if ( Decisao.S.equals(genFeriado.getFlDataFixa()) && (ptoPontoPessoa.getDtPonto().getDate() == genFeriadoDia.getDtFeriado().getDate() && ptoPontoPessoa.getDtPonto().getMonth() == genFeriadoDia.getDtFeriado().getMonth()) ||
								ptoPontoPessoa.getDtPonto().getTime() == genFeriadoDia.getDtFeriado().getTime() ) {

							if (Decisao.S.equals(genFeriadoDia.getFlDiaFacultativo())) feriado = -1;
							else feriado = 3;
							break;
						}
					}

					if (feriado == 3) {
						extraPorFaixaPos = 3;
						break;
					}
					else if (feriado == -1) break;
				}
			}
		}

		// Avalia a hora extra que deve ser gravada de acordo com o tipo e posição do dia de trabalho
		if (tpDiaTrabalho != 1 && tpDiaTrabalho != 5 && tpDiaTrabalho != 7) {

			// Se não for feriado
			if (feriado < 2 ) {

				if (((ptoPontoPessoa.getTpDiaTrabalho() == 6 || ptoPontoPessoa.getTpDiaTrabalho() == 8) && escDPDia != null && Decisao.S.equals(escDPDia.getFlCalculaDsr())) ||
						posicao == 6 && (ptoPontoPessoa.getTpDiaTrabalho() < 5 || escDPDia != null && !escDPDia.isFlControlaDsr()) ) {
					extraPorFaixaPos = 2;
				}
				else if (ptoPontoPessoa.getTpDiaTrabalho() == 6 || ptoPontoPessoa.getTpDiaTrabalho() == 8 ||
						(ptoPontoPessoa.getTpDiaTrabalho() < 5 && (ptoHSDia.getHrEntrada1() == null && ptoHSDia.getHrEntrada2() == null && ptoHSDia.getHrEntrada3() == null && ptoHSDia.getHrEntrada4() == null && ptoHSDia.getHrEntrada5() == null &&
								ptoHSDia.getHrSaida1() == null && ptoHSDia.getHrSaida2() == null && ptoHSDia.getHrSaida3() == null && ptoHSDia.getHrSaida4() == null && ptoHSDia.getHrSaida5() == null) )
						) {

					extraPorFaixaPos = 1;
				}
			}
		}

		return feriado;
	}


	// Método para descontar da hora os milissegundos do horário móvel
	private Date auxCalcHrMovel(PtoHorarioMovel ptoHM, Date campoHr) {

		if (ptoHM != null && campoHr != null) {

			// somatório da hora menos o timezone e os milissegundos do horário móvel
			long nrCalctime = campoHr.getTime() - timeZone - (ptoHM.getNrMilDia() * -1L);

			if (nrCalctime > 0) {
				campoHr.setTime(campoHr.getTime() - (ptoHM.getNrMilDia() * -1L));
				return campoHr;
			}
			else if (nrCalctime == 0) return null;
			else if (nrCalctime < -1){
				long nrTotal = campoHr.getTime() - timeZone;
				// Armazena a quantidade total de ms já utilizado
				ptoHM.setNrMilDia(nrTotal);
				return null;
			}

		}
		return campoHr;
	}


	// Método que retorna o lançamento de movimentação
	private PtoHorarioMovel getRegistroLancamentoHM(int tipoLcto, Collection<PtoHorarioMovel> listaLancamentos) {

		// Procura pelo lançamento do horário móvel
		for (PtoHorarioMovel ptoBM : listaLancamentos) if ( ptoBM.getTpOperacao() == tipoLcto ) {
			return ptoBM;
		}

		return null;
	}


	// Método para descontar da hora o débito do extrato do banco de horas
	private Date auxCalcHrExtrato(PtoExtratoBancoHora ptoExtrato, Date campoHr) {

		if (ptoExtrato != null && campoHr != null) {
			// somatório da hora menos o timezone e o débito do extrato
			long nrCalctime = campoHr.getTime() - timeZone - ptoExtrato.getHrDebito();

			if (nrCalctime > 0) {
				campoHr.setTime(campoHr.getTime() - ptoExtrato.getHrDebito());
				return campoHr;
			}
			// caso o débito do extrato seja maior que a hora, o débito passa a ser a hora e o campo de hora fica zero
			else if (nrCalctime < 0) ptoExtrato.setHrDebito(campoHr.getTime() - timeZone);
			campoHr = null;
		}

		return campoHr;
	}


	/**
	 * Método que retorna o registro para lançamento automático no banco de horas
	 *
	 * @param tipoLcto - Tipo de movimento para localizar
	 * @param listaLancamentos - collection dos lançamentos já existentes no banco de horas
	 *
	 * @return PtoExtratoBancoHora - Lançamento encontrado ou null
	 */
	private PtoExtratoBancoHora getRegistroLancamentoBHAutomatico(int tipoLcto, Collection<PtoExtratoBancoHora> listaLancamentos) {

		if (listaLancamentos != null) {
			// Procura pelo lançamento do tipo informado para Alterar ou Remover informação existente
			for (PtoExtratoBancoHora ptoBH : listaLancamentos) if (ptoBH.getTpOperacao() == tipoLcto) {
				return ptoBH;
			}
		}

		return null;
	}


	// Método que retorna o lançamento manual de movimentação
	private PtoExtratoBancoHora getRegistroLancamentoBH(int tipoLcto, Collection<PtoExtratoBancoHora> listaLancamentos) {

		if (listaLancamentos != null) {
			// Procura pelo lançamento manual do banco de horas
			for (PtoExtratoBancoHora ptoBH : listaLancamentos) if ( ptoBH.getTpOperacao() == tipoLcto && Decisao.S.equals(ptoBH.getFlLancamentoManual()) ) {
				return ptoBH;
			}
		}

		return null;
	}


	private ArrayList<PtoExtratoBancoHora> getListLctoBHPercent(PtoPercentHrExtra ptoPercentHrExtra, Collection<PtoExtratoBancoHora> listaLctoBH) {
		ArrayList<PtoExtratoBancoHora> listaRetorno = new ArrayList<PtoExtratoBancoHora>();

		if (listaLctoBH != null) {
			// Procura pelo lançamento do banco de horas relacionado ao percentual que necessita ser recalculado
			for (PtoExtratoBancoHora ptoExtrato : listaLctoBH) if ( ptoExtrato.getPtoPercentHrExtra() != null && ptoExtrato.getPtoPercentHrExtra().getIdent() == ptoPercentHrExtra.getIdent() &&
					Decisao.S.equals(ptoExtrato.getFlLancamentoManual()) ) {
				listaRetorno.add(ptoExtrato);
			}
		}

		return listaRetorno;
	}


	// Acerta saldo diário para mostrar hh:mm + ou - no saldo do dia
	private String timestampToHoras(long timestamp) {

		if (timestamp != 0) {
			String ret;
			// MiliSegundos/60000=MINUTOS ; MINUTOS/60=HORAS
			Double saldoAux1 = (double) timestamp/3600000;
			if (timestamp < 0) saldoAux1 = saldoAux1*-1;
			String[] saldoAux2 = saldoAux1.toString().split("\\.");
			Long saldoAux3 = Math.round( (saldoAux1 - (new Double(saldoAux2[0])) )*60);
			ret = ":"+(saldoAux3 > 9 ? "" : "0")+ saldoAux3;
			return (timestamp >= 0 ? "" : "-")+(saldoAux2[0].length() > 1 ? "" : "0")+saldoAux2[0] + ret;
		}
		else return ("00:00");
	}


	/**
	 * Método que calcula o débito do banco de horas
	 *
	 * @param ptoPontoPessoa - Ponto do dia que terá o horário lançado no banco de horas
	 * @param nrHrPontoPessoa - Hora calculada na entidade ponto pessoa
	 * @param tpOperacao - Tipo da operação de banco de horas
	 * @param flBancoHorasDebito - Indica se é para gerar débito no banco de horas o horário não marcado (falta)
	 * @param nrHrBH - Horas do banco de horas a ser utilizado
	 *
	 * @return java.util.Date - Hora do ponto pessoa, nula quando lançada como débito
	 */
	private Date calExtratoBancoHoraDebito(PtoPontoPessoa ptoPontoPessoa, Date nrHrPontoPessoa, int tpOperacao, Decisao flBancoHorasDebito, Long nrHrBH) {

		PtoExtratoBancoHora ptoExtratoBancoHoraAdd;

		if (nrHrPontoPessoa != null && Decisao.S.equals(flBancoHorasDebito) || nrHrBH != null && nrHrBH > 0) {
			if (ptoPontoPessoa.getPtoExtratoBancoHoras() == null) {
				ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
			}

			// PtoBancoHoras a serem adicionadas
			ptoExtratoBancoHoraAdd = new PtoExtratoBancoHora();

			for(PtoExtratoBancoHora ptoExtratoBancoHora : ptoPontoPessoa.getPtoExtratoBancoHoras()) {

				if (ptoExtratoBancoHora.getTpOperacao() == tpOperacao) {
					ptoExtratoBancoHoraAdd = ptoExtratoBancoHora;
					break;
				}
			}

			ptoExtratoBancoHoraAdd.setFlAtualizado(true);

			// Lança a hora do ponto como débito e zera o nrHora
			if (Decisao.S.equals(flBancoHorasDebito) && (nrHrBH == null || nrHrBH <= 0) ) {

				ptoExtratoBancoHoraAdd.setHrDebito(nrHrPontoPessoa.getTime() - nrHrPontoPessoa.getTimezoneOffset() * 60000);
				nrHrPontoPessoa = null;
			}
			else {
				ptoExtratoBancoHoraAdd.setHrDebito(nrHrBH);
			}

			// Associa o PtoBancoHora, ponto relacionado e o campo nrHrDebito na entidade PtoPontoPessoa
			if (ptoExtratoBancoHoraAdd.getIdent() == 0L) {
				ptoExtratoBancoHoraAdd.setTpOperacao(tpOperacao);
				ptoExtratoBancoHoraAdd.setPtoPontoPessoa(ptoPontoPessoa);
				ptoExtratoBancoHoraAdd.setDtOperacao(ptoPontoPessoa.getDtPonto());
				ptoExtratoBancoHoraAdd.setGenPessoa(ptoPontoPessoa.getGenPessoa());

				ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoBancoHoraAdd);
			}
		}
		// Retira a atualização do lançamento automático se não for mais necessário
		else if (ptoPontoPessoa.getPtoExtratoBancoHoras() != null && ptoPontoPessoa.getPtoExtratoBancoHoras().size() > 0) {

			for (PtoExtratoBancoHora ptoExtratoBancoHora : ptoPontoPessoa.getPtoExtratoBancoHoras()) {

				if (ptoExtratoBancoHora.getTpOperacao() == tpOperacao && !Decisao.S.equals(ptoExtratoBancoHora.getFlLancamentoManual())) {
					ptoExtratoBancoHora.setFlAtualizado(false);
					break;
				}
			}
		}

		return nrHrPontoPessoa;
	}

    public boolean calNrHrFaltaAfast(PtoPontoPessoa ptoPontoPessoa, Date dtFim, boolean nrHrFaltaAfast) {

        PtoJustificativa justfAfast = null;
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

                if ((dtPonto.getTime() >= genPessoaAfastamento.getDtInicioAfastamentoTS().getTime()) && dtPonto.getTime() <= dtFimAfastamento.getTime()) {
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

        boolean justificativaAfastamento = true; // Verifica se o lançamento no banco de horas está vindo do afastamento. [Afastamento com ou sem justificativas]

        if (justfAfast == null && ptoPontoPessoa.getPtoJustificativaDia() != null && Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlEnviaBancoHoras())
                && ptoPontoPessoa.getPtoHorario() != null && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras())) {
            justfAfast = ptoPontoPessoa.getPtoJustificativaDia();
            justificativaAfastamento = false;
        }

        if (justfAfast != null) {

            PtoExtratoBancoHora ptoExtratoBancoFalta = this.getRegistroLancamentoBHAutomatico(1, ptoPontoPessoa.getPtoExtratoBancoHoras());
            PtoExtratoBancoHora ptoExtratoBancoAtraso = this.getRegistroLancamentoBHAutomatico(2, ptoPontoPessoa.getPtoExtratoBancoHoras());
            PtoExtratoBancoHora ptoExtratoBancoSaida = this.getRegistroLancamentoBHAutomatico(3, ptoPontoPessoa.getPtoExtratoBancoHoras());

            String lblLancamento = "";
            if (justificativaAfastamento) {
                lblLancamento = "Lançamento de afastamento com justificativa";
            } else {
                lblLancamento = "Lançamento em BH através do Espelho Ponto";
            }

            if (ptoPontoPessoa.getNrHrFaltaTS() != null && (ptoPontoPessoa.getNrHrFaltaTS().getTime() - timeZone) > 0) {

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
                        ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
                    }

                    ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoJustificativa);
                }
                ptoPontoPessoa.setNrHrFaltaTS(null);
                nrHrFaltaAfast = true;
            }

            if (ptoPontoPessoa.getNrHrAtraso() != null && (ptoPontoPessoa.getNrHrAtraso().getTime() - timeZone) > 0) // Alterado no banco de horas apenas se estiver justificado.
            {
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
                ptoPontoPessoa.setNrHrAtraso(null);
                nrHrFaltaAfast = true;
            }

            if (ptoPontoPessoa.getNrHrSaidaAntecipada() != null && (ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - timeZone) > 0) // Alterado no banco de horas apenas se estiver justificado.
            {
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

                ptoPontoPessoa.setNrHrSaidaAntecipada(null);
                nrHrFaltaAfast = true;
            }
        }
        return nrHrFaltaAfast;
    }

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
                        justificativaDSR = genPessoaAfastamento.getPtoJustificativa().getFlDescontaDSR();
                    }

                    break;
                }
            }
        }
        return justfAext;
    }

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

        Date compDate = new Date(70, 0, 1, 0, 0, 0);
        if (justificativa != null) {
            // tempo abonado
            Date dtMenos = new Date(70, 0, 1, 0, 0, 0);
            long nrHrAbonadas = (ptoPontoPessoa.getNrHrFaltaTS() != null ? ptoPontoPessoa.getNrHrFaltaTS().getTime() - dtMenos.getTime() : 0)
                    + (ptoPontoPessoa.getNrHrAtraso() != null ? ptoPontoPessoa.getNrHrAtraso().getTime() - dtMenos.getTime() : 0)
                    + (ptoPontoPessoa.getNrHrSaidaAntecipada() != null ? ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - dtMenos.getTime() : 0)
                    + (ptoPontoPessoa.getNrHrAbonadasTS() != null && ptoPontoPessoa.getNrHrAbonadasTS().getTime() != dtMenos.getTime() ? ptoPontoPessoa.getNrHrAbonadasTS().getTime() - dtMenos.getTime() : 0);

            ptoPontoPessoa.setNrHrAtraso(null);
            ptoPontoPessoa.setNrHrFaltaTS(null);
            ptoPontoPessoa.setNrHrSaidaAntecipada(null);
            ptoPontoPessoa.setNrHrAbonadasTS(retDateCal(nrHrAbonadas));

            if (detalhesBatida) {
                this.updatePtoDetalhesBatida(12, ptoPontoPessoa.getNrHrAbonadasTS(), ptoPontoPessoa);
            }

        } else if (ptoPontoPessoa.getNrHrAbonadasTS() != null && (ptoPontoPessoa.getNrHrAbonadasTS().getTime() <= compDate.getTime())) {
            ptoPontoPessoa.setNrHrAbonadasTS(null);
        }

        return justificativa;
    }

    public void calculaAbonoParcial(PtoPontoPessoa ptoPontoPessoa) {

        if (ptoPontoPessoa.getPtoJustificativaDia() != null && !Decisao.S.equals(ptoPontoPessoa.getPtoJustificativaDia().getFlAbono())) {
            if (ptoPontoPessoa.getNrHrAbonoParcialTS() != null && ptoPontoPessoa.getNrHrFaltaTS() != null) {
                Long timeFalta = ptoPontoPessoa.getNrHrFaltaTS().getTime();
                Long timeAbono = ptoPontoPessoa.getNrHrAbonoParcialTS().getTime();
                Date timezone = new Date(70, 0, 1, 0, 0, 0);
                Long calc = timeFalta - timeAbono;
                if (calc > 0) {
                    ptoPontoPessoa.getNrHrFaltaTS().setTime(calc + timezone.getTime());
                    ptoPontoPessoa.setNrHrAbonadasTS(ptoPontoPessoa.getNrHrAbonoParcialTS());

                } else {
                    ptoPontoPessoa.getNrHrAbonoParcialTS().setTime(ptoPontoPessoa.getNrHrFaltaTS().getTime());
                    ptoPontoPessoa.setNrHrFaltaTS(null);
                    ptoPontoPessoa.setNrHrAbonadasTS(ptoPontoPessoa.getNrHrAbonoParcialTS());

                }
            }
        } else {
            ptoPontoPessoa.setNrHrAbonoParcialTS(null);
        }
    }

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
                if (genPessoaAfastamento.getDtFimAfastamentoTS() == null) {
                    dtFimAfastamento = (Date) dtFim.clone();
                } else {
                    dtFimAfastamento = new Date(genPessoaAfastamento.getDtFimAfastamentoTS().getTime());
                }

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

    private Date retDateCal(Long time) {
        if ((time != null) && (time > 0)) {
            Date retDate = new Date(70, 0, 1, 0, 0, 0);
            retDate.setTime(retDate.getTime() + time);
            return retDate;
        } else {
            return null;
        }
    }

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

    private long auxCalNrHrTrabalhadaNormais(Date hrEntrada, Date hrSaida) {
        long retTime = 0;

        if ((hrEntrada != null) && (primeiraHrEntrada == null)) {
            primeiraHrEntrada = (Date) hrEntrada.clone();
        }

        if ((hrEntrada != null) && (hrSaida != null)) {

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

            if (hrEntrada.getHours() > hrSaida.getHours()) {
                hrSaida.setDate(hrEntrada.getDate());
                hrSaida.setTime(hrSaida.getTime() + (1 * 24 * 60 * 60 * 1000));  //Regra para incluir um dia de horas

                hrAnt = (Date) hrSaida.clone();
            } else {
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

            Date hrs = (Date) hrSaida.clone();
            hrs.setSeconds(0);  //Regra para zerar o segundo das horas da batida

            Date hre = (Date) hrEntrada.clone();
            hre.setSeconds(0);  //Regra para zerar o segundo das horas da batida

            retTime = hrs.getTime() - hre.getTime();
        }

        return retTime;
    }

    private void calNrHrTrabalhada(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana) {
        hrAnt = null;

        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada1Original(), ptoPontoPessoa.getHrSaida1Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada2Original(), ptoPontoPessoa.getHrSaida2Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada3Original(), ptoPontoPessoa.getHrSaida3Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada4Original(), ptoPontoPessoa.getHrSaida4Original());
        auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada5Original(), ptoPontoPessoa.getHrSaida5Original());

        hrAnt = null;
        primeiraHrEntrada = null;

        long time = auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada1(), ptoPontoPessoa.getHrSaida1());
        time += auxCalNrHrTrabalhadaNormais(ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2());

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
        ptoPontoPessoa.setNrHrTrabalhadaTS(retDateCal(time));
    }

    private Date calNrHrNormaisMovel(Date horarioMovel, Date horarioSemana) {
        if ((horarioMovel != null) && (horarioSemana != null)) {
            return new Date(horarioSemana.getYear(), horarioSemana.getMonth(), horarioSemana.getDate(), horarioMovel.getHours(), horarioMovel.getMinutes(), 0);
        } else {
            return null;
        }
    }

    private long calNrHrNormais(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana) {
        hrAnt = null;

        long time = auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana.getHrSaida1());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4());
        time += auxCalNrHrTrabalhadaNormais(ptoHorarioSemana.getHrEntrada5(), ptoHorarioSemana.getHrSaida5());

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

        if ((ptoHorarioSemana.getHrEntrada2MovelDepois() != null)
                && (ptoPontoPessoa != null)
                && (ptoPontoPessoa.getPtoHorario() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null)
                && (ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S))) {
            hrParam = (Date) ptoHorarioSemana.getHrEntrada2MovelDepois().clone();
        }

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

        if (tlrncDebito != null) {
            if (tlrncDebito[0] > ptoPontoPessoa.getPtoHorario().getMnTolerancia()) {
                if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
                    tlrncDebito[0] -= ptoPontoPessoa.getPtoHorario().getMnTolerancia();
                }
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

                if (!tlrncDebitoFlag) {
                    ptoPontoPessoa.getNrHrAbonadasTS().setTime(ptoPontoPessoa.getNrHrAbonadasTS().getTime() + (tlrncDebito[2] * 60000L));
                    updatePtoDetalhesBatida(11, retDateCal(tlrncDebito[2] * 60000L), ptoPontoPessoa);
                    tlrncDebito[2] = 0;
                }
            }
        }

        ptoPontoPessoa.setNrHrAtraso(retDateCal(time));
    }
	
	/**
	 * Calcula o atraso na entrada, considerando tolerância, horário móvel, abono e banco de horas.
	 */
	private long auxCalNrHrAtraso(Date pontoHrSaida, Date horarioHrSaida, Date pontoHrEntrada, Date horarioHrEntrada, long tlrnc, Decisao descIntegral, PtoJustificativa justificativaEntrada, Date nrHrAbonadas, Decisao intervaloVar, Date horarioMovel, Decisao flHorarioMovel, PtoPontoPessoa ptoPontoPessoa, int tpOrdem) {
		long retTime = 0l;
		Integer tlrncDebitoLocal = 0;
 		if(pontoHrEntrada != null && horarioHrEntrada != null) {
			String tlrncStr = Long.toString(tlrnc);
			Date hrTlrnc = (Date)horarioHrEntrada.clone();
			long pontoHrEntradaTime = pontoHrEntrada.getTime();
			long horarioHrEntradaTime = horarioHrEntrada.getTime();
			
			/**
			 * Horário móvel (banco de horas - impacta apenas banco de horas).
			 */
			if(flHorarioMovel != null && flHorarioMovel.equals(Decisao.S) && horarioMovel != null) {
				hrTlrnc = (Date)horarioMovel.clone();
				hrTlrnc.setMinutes(hrTlrnc.getMinutes() + Integer.valueOf(tlrncStr));
				
				horarioHrEntradaTime = horarioMovel.getTime();
				/**
				 * Móvel.
				 */
				if(pontoHrEntradaTime > horarioHrEntradaTime) {
					saldoMovel += -(horarioHrEntradaTime - horarioHrEntrada.getTime());
				} else if (pontoHrEntradaTime > horarioHrEntrada.getTime()) {
					saldoMovel += -(pontoHrEntradaTime - horarioHrEntrada.getTime());
				}				
				
			} else {
				hrTlrnc.setMinutes(hrTlrnc.getMinutes() + Integer.valueOf(tlrncStr));
			}
			
			long horarioTimeTlrnc = hrTlrnc.getTime();
			/**
			 * Caso seja intervalo variável, desconsiderar almoço.
			 */
			if(Decisao.S.equals(intervaloVar) && pontoHrSaida != null && horarioHrSaida != null) {
				pontoHrEntradaTime -= pontoHrSaida.getTime();
				horarioHrEntradaTime -= horarioHrSaida.getTime();
				horarioTimeTlrnc -= horarioHrSaida.getTime();
			}

			if(pontoHrEntradaTime > horarioTimeTlrnc) {
				if(Decisao.S.equals(descIntegral) && this.tlrncDebito == null) {
					retTime = pontoHrEntradaTime - horarioHrEntradaTime;
				} else {
					retTime = pontoHrEntradaTime - horarioTimeTlrnc;
					if(this.tlrncDebito != null) {
						tlrncDebitoLocal = Integer.valueOf(Long.toString((horarioTimeTlrnc - horarioHrEntradaTime) / 60000));
					}
				}
			} else if(pontoHrEntradaTime > horarioHrEntrada.getTime() && this.tlrncDebito != null) {
				tlrncDebitoLocal = Integer.valueOf(Long.toString((pontoHrEntradaTime - horarioHrEntrada.getTime()) / 60000));
			}
		}
 		
 		if(this.tlrncDebito != null) {
 			if(justificativaEntrada != null && !Decisao.N.equals(justificativaEntrada.getFlAbono())) {
 				tlrncDebito[2] += tlrncDebitoLocal;
 			} else {
 				tlrncDebito[0] += tlrncDebitoLocal;
 			}

 		}
		
		if(retTime > 0 && justificativaEntrada != null) {
			/**
			 * Flag Abono.
			 */
			if(Decisao.S.equals(justificativaEntrada.getFlAbono())) {
				updatePtoDetalhesBatida(tpOrdem, retDateCal(retTime), !justificativaEntrada.isAnterior() ? ptoPontoPessoa : ptoPontoPessoa.getPtoPontoAnterior());
				nrHrAbonadas.setTime(nrHrAbonadas.getTime() + retTime);
				retTime = 0l;
			
			/**
			 * Flag Compensar.
			 */
			} else if (Decisao.S.equals(justificativaEntrada.getFlEnviaBancoHoras())
					   && ptoPontoPessoa.getPtoHorario() != null
					   && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras())){
				ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoAtraso(ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoAtraso() + retTime);
				retTime = 0l;
			}
		}

		return retTime;
	}

	/**
	 * Pegar as justificativas do dia anterior (caso tenha batido ponto às 22hrs, no dia subsequente)
	 * 
	 * @param ptoPontoAnterior
	 * @param hrOriginal
	 * @param ptoJustificativaAnterior
	 * @param ptoJustificativa
	 * @return
	 */
	private PtoJustificativa getJustificativa(PtoPontoPessoa ptoPontoAnterior, Date hrOriginal, PtoJustificativa ptoJustificativaAnterior, PtoJustificativa ptoJustificativa) {
		if(ptoPontoAnterior != null) {
			if(hrOriginal != null) {
				if((hrOriginal.getHours() == 22 || hrOriginal.getHours() == 23) && hrOriginal.getMinutes() == 22 && hrOriginal.getSeconds() == 22) {
					if(ptoJustificativaAnterior != null) {
						ptoJustificativaAnterior.setAnterior(true);
					}
					return ptoJustificativaAnterior;
				}
			}
		}

		return ptoJustificativa;
	}
	
	/**
	 * Calcula as horas extras (diurnas e noturnas) do ponto da pessoa.
	 * 
	 * @param ptoPontoPessoa
	 * @param ptoHorarioSemana
	 * @param feriado
	 */
	private void calNrHrExtras(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana, boolean feriado) {
		long time = 0l;
		
		ptoPontoPessoa.setNrHrExtrasTS(null);
		ptoPontoPessoa.setNrHrExtrasNoturno(null);
		ptoPontoPessoa.setNrHrExtrasNoturno2(null);
		
		if(ptoPontoPessoa.getNrHrNormaisTS() != null &&
		   (!feriado || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()))) {
			
			/**
			 * Entrada 1 (antecipação).
			 */
			time += auxCalNrHrExtra(null, null, ptoPontoPessoa.getHrNotSeconds(1), ptoHorarioSemana.getHrEntrada1(), 0l, ptoHorarioSemana.getNrMnTlrncEntradaAntes(), null, ptoHorarioSemana.getHrEntrada1MovelAntes(), ptoPontoPessoa);
			/**
			 * Saída 1 / Entrada 2.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(6), ptoHorarioSemana.getHrSaida1(), ptoPontoPessoa.getHrNotSeconds(2), ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(1), null, ptoPontoPessoa);
			/**
			 * Saída 2 / Entrada 3.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(7), ptoHorarioSemana.getHrSaida2(), ptoPontoPessoa.getHrNotSeconds(3), ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(2), ptoHorarioSemana.getHrSaida2MovelDepois(), ptoPontoPessoa);
			/**
			 * Saída 3 / Entrada 4.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(8), ptoHorarioSemana.getHrSaida3(), ptoPontoPessoa.getHrNotSeconds(4), ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(3), null, ptoPontoPessoa);
			/**
			 * Saída 4 / Entrada 5.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(9), ptoHorarioSemana.getHrSaida4(), ptoPontoPessoa.getHrNotSeconds(5), ptoHorarioSemana.getHrEntrada5(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(4), null, ptoPontoPessoa);
			
			/**
			 * Saída 5.
			 */			
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(10), ptoHorarioSemana.getHrSaida5(), null, null, ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(5), null, ptoPontoPessoa);
			
			/**
			 * Tolerância de crédito (janelas).
			 */
			if(tlrncCredito != null && tlrncCredito   > ptoPontoPessoa.getPtoHorario().getMnTolerancia()) {
				if(!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
					tlrncCredito = tlrncCredito - ptoPontoPessoa.getPtoHorario().getMnTolerancia();
				}
				time += tlrncCredito * 60000L;
			}
			
			/**
			 * Horários de entrada e saída ao lado da marcação (pontos).
			 */
			PtoHorarioSemana horarioSemana = ptoHorarioSemanaAux.clone();
			if(feriado) {
				horarioSemana = ptoHorarioSemana.clone();
			}
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(1), ptoPontoPessoa.getHrNotSeconds(6), horarioSemana.getHrEntrada1(), horarioSemana.getHrSaida1());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(2), ptoPontoPessoa.getHrNotSeconds(7), horarioSemana.getHrEntrada2(), horarioSemana.getHrSaida2());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(3), ptoPontoPessoa.getHrNotSeconds(8), horarioSemana.getHrEntrada3(), horarioSemana.getHrSaida3());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(4), ptoPontoPessoa.getHrNotSeconds(9), horarioSemana.getHrEntrada4(), horarioSemana.getHrSaida4());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(5), ptoPontoPessoa.getHrNotSeconds(10), horarioSemana.getHrEntrada5(), horarioSemana.getHrSaida5());
			
			/**
			 * Caso autorização de hora extra por diferença de almoço.
			 */
			if(ptoPontoPessoa.getNrHrTrabalhadaTS() != null && 
			   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlIntervaloVar())) {
				if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlCalExtraIntervalo())) {
					long nrHrComp = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - ptoPontoPessoa.getNrHrNormaisTS().getTime();
					if(time < nrHrComp && ptoPontoPessoa.getPtoHorario().getHrMinIntervalo() == null) {
						time = nrHrComp;
					}
				} 
			}

			/**
			 * Para não salvar extra noturno.
			 */
			if(ptoPontoPessoa.getNrHrNormaisTS().getTime() == timeZone &&
			   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
			}
			
		} else if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null){
			long compl = timeZone;
			
			time = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - compl;
			
			if(ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
				nrHrExtrasNoturno = ptoPontoPessoa.getNrHrAdicionalNoturnoTS().getTime() - timeZone;
				if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
					ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
					ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
				}
			}
		}
		
		if(ptoPontoPessoa.getNrHrNormaisTS() != null && feriado &&
		   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) &&
		   ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null &&
		   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {		   

			long nrHrAdicionalNoturno = ptoPontoPessoa.getNrHrAdicionalNoturnoTS().getTime() - nrHrExtrasNoturno;
			
			if(ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(new Date(nrHrAdicionalNoturno));
				nrHrAdicionalNoturno += nrHrAdicionalNoturno - timeZone - (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * ((nrHrAdicionalNoturno - timeZone) / 3600000d);
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(nrHrAdicionalNoturno));
			} else {
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(nrHrAdicionalNoturno));
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
			}
		}
		
		if(time > 0 || antExtras != 0l || antExtrasNoturno != 0l) {
			if(nrHrExtrasNoturno < 0l) nrHrExtrasNoturno = 0l;
			long extraAtual = time - nrHrExtrasNoturno;
			long extraAtualNoturno = nrHrExtrasNoturno;
			
			/**
			 * Para pegar somente as extras.
			 */
			if(feriado || !Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) ||
				ptoPontoPessoa.getPtoPontoAnterior() != null &&
				ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho() != 3 &&
				Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
				extraAtual -= antExtras;
				extraAtualNoturno -= antExtrasNoturno;
			}
			
			antExtras = auxCalNrHrExtra3(ptoPontoPessoa, antExtras);
			extraAtual = auxCalNrHrExtra3(ptoPontoPessoa, extraAtual);
			antExtrasNoturno = auxCalNrHrExtra3(ptoPontoPessoa, antExtrasNoturno);
			extraAtualNoturno = auxCalNrHrExtra3(ptoPontoPessoa, extraAtualNoturno);
			
			ptoPontoPessoa.setNrHrExtrasTS(retDateCal(extraAtual + antExtras));
			ptoPontoPessoa.setNrHrExtrasNoturno2(retDateCal(extraAtualNoturno + antExtrasNoturno));
			
			if(Decisao.S.equals(ptoPontoPessoa.getFlCalcular())) {
				if(ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
					extraAtualNoturno += extraAtualNoturno - ((ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * (extraAtualNoturno/3600000d));
					
					antExtrasNoturno += antExtrasNoturno - ((ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * (antExtrasNoturno/3600000d));
				}
				ptoPontoPessoa.setNrHrExtrasNoturno(retDateCal(extraAtualNoturno + antExtrasNoturno));
				
				if(extraPorFaixaPosAnt != null) {
					preExtraPorFaixa(ptoPontoPessoa, antExtras, extraPorFaixaPosAnt);
					preExtraPorFaixa(ptoPontoPessoa, extraAtual, extraPorFaixaPos);
					
					preExtraPorFaixa(ptoPontoPessoa, antExtrasNoturno, (extraPorFaixaPosAnt + 4));
					preExtraPorFaixa(ptoPontoPessoa, extraAtualNoturno, (extraPorFaixaPos + 4));
				} else {
					if(ptoPontoPessoa.getNrHrExtrasTS() != null) {
						preExtraPorFaixa(ptoPontoPessoa, ptoPontoPessoa.getNrHrExtrasTS().getTime() - timeZone, extraPorFaixaPos);
					}
					if(ptoPontoPessoa.getNrHrExtrasNoturno() != null) {
						preExtraPorFaixa(ptoPontoPessoa, ptoPontoPessoa.getNrHrExtrasNoturno().getTime() - timeZone, (extraPorFaixaPos + 4));
					}
				}
			}
		}
	}

	/**
	 * Distribui as horas extras de acordo com as faixas de regras.
	 * 
	 * @param ptoPontoPessoa
	 * @param timeCorrente
	 * @param posicao
	 * @return
	 */
	private boolean preExtraPorFaixa(PtoPontoPessoa ptoPontoPessoa, long timeCorrente, Integer posicao) {
		if(timeCorrente > 0) {
			
			PtoHorarioExtra horarioExtra = null;
			try {
				horarioExtra = getPtoHorarioExtra(ptoPontoPessoa.getPtoHorario().getPtoHorarioExtras(), posicao);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(horarioExtra != null) {
				if((TpCargaHorario.S.equals(horarioExtra.getTpControleHora())) ||
				   (TpCargaHorario.M.equals(horarioExtra.getTpControleHora()))) {
					boolean flag = false;
					for(PtoHorarioExtra horarioExtraList : listPtoHorarioExtra) {
						if(horarioExtraList.getIdent() == horarioExtra.getIdent()) {
							horarioExtraList.setTimestampTmp(horarioExtraList.getTimestampTmp() + timeCorrente);
							horarioExtraList.setPosicao(posicao);
							flag = true;
							break;
						}
					}
					if(flag == false) {
						horarioExtra.setTimestampTmp(horarioExtra.getTimestampTmp() + timeCorrente);
						horarioExtra.setPosicao(posicao);
						listPtoHorarioExtra.add(horarioExtra);
					}
					
					return true;
				} 
			}
			
			extraPorFaixa(ptoPontoPessoa, horarioExtra, new Date(timeCorrente + timeZone), posicao);
		}
		return false;
	}
	
	/**
	 * Condição: compensa automaticamente banco de horas extras.
	 * 
	 * @param ptoPontoPessoa
	 * @param time
	 * @return
	 */
	private long auxCalNrHrExtra3(PtoPontoPessoa ptoPontoPessoa, long time) {
		if(time > 0) {
			if(ptoPontoPessoa.getPtoHorario().getFlCompAutoHrExtra().equals(Decisao.S)) {
				Long[] times = auxCalNrHrExtraCompl3(ptoPontoPessoa.getNrHrSaidaAntecipada(), time);
				time = times[0];
				if(times[1] != null && ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
					ptoPontoPessoa.getNrHrSaidaAntecipada().setTime(times[1]);
				} else {
					ptoPontoPessoa.setNrHrSaidaAntecipada(null); 
				}
				
				times = auxCalNrHrExtraCompl3(ptoPontoPessoa.getNrHrAtraso(), time);
				time = times[0];
				if(times[1] != null && ptoPontoPessoa.getNrHrAtraso() != null) {
					ptoPontoPessoa.getNrHrAtraso().setTime(times[1]);
				} else {
					ptoPontoPessoa.setNrHrAtraso(null); 
				}
				
			}
		}
		
		return time;
	}
	
	/**
	 * Auxiliar.
	 * 
	 * @param nrHrDebito
	 * @param time
	 * @return
	 */
	private Long[] auxCalNrHrExtraCompl3(Date nrHrDebito, long time) {
		Long[] times = { time, nrHrDebito != null ? nrHrDebito.getTime() : null };
		if(time > 0 && nrHrDebito != null) {
			time += timeZone;
			if(time > nrHrDebito.getTime()) {
				times[0] = time - nrHrDebito.getTime();
				times[1] = null;
			} else if (time < nrHrDebito.getTime()) {
				times[0] = 0l;
				times[1] = nrHrDebito.getTime() - time + timeZone;
			} else if (time == nrHrDebito.getTime()) {
				times[0] = 0l;
				times[1] = null;
			}
		}
		
		return times;
		
	}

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
        if ( this.hrIniAdicionalNoturno2 != null ) {
            auxDate2 = (Date) this.hrIniAdicionalNoturno2.clone();
        } else if ( this.hrIniAdicionalNoturno != null ) {
            auxDate2 = (Date) this.hrIniAdicionalNoturno.clone();
        }
        Date auxDate3 = auxAjusteHorarios3( (Date)hrFimAdicionalNoturno.clone() , paramAjuste);
        if (  ( auxDate2.getTime() <= horario.getTime() )
           && ( hrFimAdicionalNoturno.getTime() >= horario.getTime() ) )
        {
            ajustar = true;
            if ( auxDate2.getTime() > ponto.getTime() ){
                retTime =  auxDate2.getTime();
            }
        }
        if  (  ( !ajustar && ( auxDate2.getTime() <= ponto.getTime() ) )
            || ( auxDate3.getTime() >= ponto.getTime() )
            )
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
            if (    ( ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo() != null )
                 && ( horarioHrEntrada != null )
                  )
            {
                pontoHrEntradaMet = new Date(horarioHrSaida.getTime() + ( ptoPontoPessoa.getPtoHorario().getHrDescAusIntervalo().getTime() - this.timeZone ) );

                if ( ptoPontoPessoa.getNrHrAtraso() != null  ) {
                    ptoPontoPessoa.getNrHrAtraso().setTime( ptoPontoPessoa.getNrHrAtraso().getTime()
                                                           + ( pontoHrEntradaMet.getTime() - horarioHrEntrada.getTime()) );
                } else {
                    ptoPontoPessoa.setNrHrAtraso( retDateCal( ( pontoHrEntradaMet.getTime() - horarioHrEntrada.getTime())) );
                }
                return 1000L * 60L * 60L * 0L;
            }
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
        if ( ( pontoHrSaidaMet != null ) && ( horarioHrSaida != null ) )
        {
            Date horario1 = (Date) horarioHrSaida.clone();
            String tlrncStr = Long.toString(tlrncSaidaApos);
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

                horario1.setMinutes( horarioHrSaida.getMinutes() + Integer.valueOf( tlrncStr ) );
                horario1.setSeconds(0);
                if ( horario1.getTime() < pontoHrSaidaMet.getTime() ) {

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
                       tlrncCredito = tlrncCredito + Integer.valueOf( Long.toString( (horario1.getTime() - horarioHrSaida.getTime()) / 60L / 1000L ) );
                   }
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
                        horario1.setMinutes( horarioHrSaida.getMinutes() + Integer.valueOf( tlrncStr ) );
                        horario1.setSeconds(0);

                        Date horario2 =  (Date) horarioHrEntrada.clone();
                        tlrncStr = Long.toString(tlrncEntradaAntes);
                        horario2.setMinutes( horarioHrEntrada.getMinutes() - Integer.valueOf( tlrncStr ) );
                        horario2.setSeconds(0);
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
            if (   ( !Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) )
                || ( pontoHrEntradaMet.getDate() == horarioHrEntrada.getDate() )
               )
            {
                Date horario = (Date) horarioHrEntrada.clone();
                if ( Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHorarioMovel()) ) {
                    horario = (Date) horarioMovel.clone();

                    if ( pontoHrEntradaMet.getTime() <= horario.getTime() ) {
                        retTime += (horario.getTime() - pontoHrEntradaMet.getTime());
                        this.saldoMovel += (horarioHrEntrada.getTime()  - horario.getTime() );
                    } else if (     ( pontoHrEntradaMet.getTime() ) < horarioHrEntrada.getTime() )
                    {
                        this.saldoMovel += (horarioHrEntrada.getTime() - pontoHrEntradaMet.getTime());
                    }
                }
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
    private PtoHorarioExtra getPtoHorarioExtra( Collection<PtoHorarioExtra> ptoHorarioExtrasParam, int posicao){
        PtoHorarioExtra[] ptoHorarioExtras = ptoHorarioExtrasParam.toArray ( new PtoHorarioExtra[ptoHorarioExtrasParam.size()] );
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
	
	private void extraPorFaixa(PtoPontoPessoa ptoPontoPessoa,PtoHorarioExtra ptoHorarioExtra, Date nrHrExtrasParam, int posicao) {		
		if(ptoPercentHrExtraList != null && ptoPercentHrExtraList.size() > 0 && nrHrExtrasParam != null && ptoHorarioExtra!=null){
			if(ptoHorarioExtra!= null && ptoHorarioExtra.getPtoFaixaExtras() != null && ptoHorarioExtra.getPtoFaixaExtras().size() > 0){
				
				long timeAnterior = timeZone;
				Date nrHrExtras = (Date)nrHrExtrasParam.clone();
				PtoFaixaExtra ptoFaixaExtra;
				List<PtoFaixaExtra> ptoFaixaExtras = new ArrayList<PtoFaixaExtra>();
				
				if(Decisao.S.equals(ptoHorarioExtra.getFlAcumular())){
					PtoFaixaExtra [] faixas = (new ArrayList<PtoFaixaExtra>(ptoHorarioExtra.getPtoFaixaExtras())).toArray(new PtoFaixaExtra[ptoHorarioExtra.getPtoFaixaExtras().size()]);
						
					if (faixas.length == 1){
						ptoFaixaExtras = (List<PtoFaixaExtra>) ptoHorarioExtra.getPtoFaixaExtras();
					} else if(faixas[ptoHorarioExtra.getPtoFaixaExtras().size()-2].getHrFaixaLimiteTS().getTime() >= nrHrExtras.getTime()){
						ptoFaixaExtras = (List<PtoFaixaExtra>) ptoHorarioExtra.getPtoFaixaExtras();
					} else {
						ptoFaixaExtras.add(faixas[ptoHorarioExtra.getPtoFaixaExtras().size()-1]);
					}
				} else {
					ptoFaixaExtras = (List<PtoFaixaExtra>) ptoHorarioExtra.getPtoFaixaExtras();
				}
				
				Iterator<PtoFaixaExtra> iteratorFaixa = ptoFaixaExtras.iterator();
				while (iteratorFaixa.hasNext()) {
					long timeAtual = 0;										
					ptoFaixaExtra = iteratorFaixa.next();
						
						if(ptoFaixaExtra.getHrFaixaLimiteTS() != null && ptoFaixaExtra.getHrFaixaLimiteTS().getTime() <= nrHrExtras.getTime()){		
							timeAtual = ptoFaixaExtra.getHrFaixaLimiteTS().getTime() - timeAnterior;
							timeAnterior = ptoFaixaExtra.getHrFaixaLimiteTS().getTime()  ;	
						}else{							
							timeAtual =	nrHrExtras.getTime() - timeAnterior;
							timeAnterior = -1;
						}
						
						/*PASSANDO POR TODAS AS PERCENTAGENS E SOMANDO O HORARIO DE BATIDA*/
						Iterator<PtoPercentHrExtra> iterator = ptoPontoPessoa.getPtoPercentHrExtraList().iterator();
						PtoPercentHrExtra ptoPercentHrExtra = null;
						while (iterator.hasNext()) {
							ptoPercentHrExtra = iterator.next();
							if(ptoFaixaExtra.getPtoPercentHrExtra().getVlPercentualHrExtraD().equals(ptoPercentHrExtra.getVlPercentualHrExtraD())){
								break;
							}
						}
						
						 //LANCANDO EXTRAS SE NECESSARIOO
						if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras()) &&
						   Decisao.S.equals(ptoFaixaExtra.getFlAdicionarBancoHoras()) &&
						   (ptoPontoPessoa.getPtoHorario().getDtIniBH() == null || ptoPontoPessoa.getDtPonto().getTime() >= ptoPontoPessoa.getPtoHorario().getDtIniBH().getTime())
						   )
						{
							PtoExtratoBancoHora ptoExtratoBancoHoraAdd = new PtoExtratoBancoHora();
							if(ptoPontoPessoa.getPtoExtratoBancoHoras()!=null){
								Iterator<PtoExtratoBancoHora> iteratorLctoBH = ptoPontoPessoa.getPtoExtratoBancoHoras().iterator();
								while (iteratorLctoBH.hasNext()) {
									PtoExtratoBancoHora ptoExtratoBancoHora = iteratorLctoBH.next();
									if(ptoExtratoBancoHora.getPtoPercentHrExtra()!=null && ptoExtratoBancoHora.getPtoPercentHrExtra().getVlPercentualHrExtraD().equals(ptoPercentHrExtra.getVlPercentualHrExtraD()) && !Decisao.S.equals(ptoExtratoBancoHora.getFlLancamentoManual())) {										
										ptoExtratoBancoHoraAdd = ptoExtratoBancoHora;
										break;
									}
								}
								//ZERANDO OS LANCAMENTOS ANTERIORES
								if(! ptoExtratoBancoHoraAdd.isFlAtualizado()){
									ptoExtratoBancoHoraAdd.setHrCredito((long) 0);
								}
							}
							
							if(!ptoExtratoBancoHoraAdd.isFlAtualizado()){
								ptoExtratoBancoHoraAdd.setFlAtualizado(true);
								ptoExtratoBancoHoraAdd.setHrCredito((long) 0);
								ptoExtratoBancoHoraAdd.setFlMultiplicarPercentPadrao(ptoHorarioExtra.getFlMultiplicarPercentPadrao());
								//GRAVA NO BANCO
								if(ptoExtratoBancoHoraAdd.getIdent() == 0){
									ptoExtratoBancoHoraAdd.setTpOperacao(4);  //HORA EXTRA
									ptoExtratoBancoHoraAdd.setPtoPontoPessoa(ptoPontoPessoa);
									ptoExtratoBancoHoraAdd.setDtOperacao(ptoPontoPessoa.getDtPonto());
									ptoExtratoBancoHoraAdd.setGenPessoa(ptoPontoPessoa.getGenPessoa());
									ptoExtratoBancoHoraAdd.setPtoPercentHrExtra(ptoPercentHrExtra);								
									//Salva
									if(ptoPontoPessoa.getPtoExtratoBancoHoras()==null){
										ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
									}
									ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoBancoHoraAdd);
								}
							}
							ptoExtratoBancoHoraAdd.setHrCredito(ptoExtratoBancoHoraAdd.getHrCredito() + timeAtual );								
						}else{
							if(ptoPercentHrExtra.getTimestamp() == 0){
								ptoPercentHrExtra.setTimestamp(timeZone + timeAtual);
							}else{
								ptoPercentHrExtra.setTimestamp(ptoPercentHrExtra.getTimestamp() + timeAtual);
							}
							if(posicao >= 4){
								ptoPercentHrExtra.setTimestampNoturno(ptoPercentHrExtra.getTimestampNoturno() + timeAtual);
							}
						}
					/*IMPOSSIBILIDADE DE CONTINUAR O FOR POIS JA PASSOU O HORARIO*/								
					if(timeAnterior == -1){
						break;
					}
				}
			}
		}
			
		//TIRANDO VALOR DOS LANCAMENTOS JA FEITOS
		if(ptoPercentHrExtraList != null && ptoPontoPessoa.getPtoPercentHrExtraList() != null){
			  Iterator<PtoPercentHrExtra> iterator = ptoPontoPessoa.getPtoPercentHrExtraList().iterator();
			  while (iterator.hasNext()) {
				  
				  PtoPercentHrExtra ptoPercentHrExtra = iterator.next();
				  ArrayList<PtoExtratoBancoHora> listaLctoPercentBH = getListLctoBHPercent(ptoPercentHrExtra, ptoPontoPessoa.getPtoExtratoBancoHoras());
		
				  for (PtoExtratoBancoHora ptoExtratoBancoHora : listaLctoPercentBH) {
					  
					  long calc = ptoPercentHrExtra.getTimestamp()-timeZone;
						  if((calc - ptoExtratoBancoHora.getHrCredito()) < 0){
							  ptoExtratoBancoHora.setHrCredito( calc>0? calc:0  );
						  }
						  
						  ptoPercentHrExtra.setTimestamp(ptoPercentHrExtra.getTimestamp() - ptoExtratoBancoHora.getHrCredito());
				  }		
			  }
		}

	}
	private void calNrHrSaidaAntecipada(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana) {
		Date hrParam = null;
		if(ptoHorarioSemana.getHrSaida1() != null){
			hrParam = (Date) ptoHorarioSemana.getHrSaida1().clone();
		}

		if(ptoHorarioSemana.getHrSaida1MovelDepois() != null && ptoPontoPessoa != null && ptoPontoPessoa.getPtoHorario() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S)){
			hrParam = (Date) ptoHorarioSemana.getHrSaida1MovelDepois().clone();
		}
		
		timeSaidaAntecipada = auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(6),
															 hrParam	, 
															 getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida1Original(),
																			  (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida1()), 
																			  ptoPontoPessoa.getPtoJustificativaSaida1()
																			 ),															
															ptoPontoPessoa.getNrHrAbonadasTS(),
															ptoPontoPessoa.getHrNotSeconds(2),
															ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),															
															ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
															ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
															null,Decisao.N,
															ptoHorarioSemana.getHrSaida2(),ptoPontoPessoa,2);

		long time = timeSaidaAntecipada;			
		
		if(ptoPontoPessoa != null && ptoPontoPessoa.getPtoHorario() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S)){
			if(timeSaidaAntecipada > 0){
				timeSaidaAntecipada = 0;
			}
			
		}
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(7),
							 				ptoHorarioSemana.getHrSaida2(),	
							 				getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida2Original(),
										  			  (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida2()), 
										  			  ptoPontoPessoa.getPtoJustificativaSaida2()
									 			),											
											ptoPontoPessoa.getNrHrAbonadasTS(),
											ptoPontoPessoa.getHrNotSeconds(3),
											ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
											ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
											ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
											ptoHorarioSemana.getHrSaida2MovelAntes(),
											ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
											ptoHorarioSemana.getHrSaida3(),ptoPontoPessoa,4);
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(8),
								 			ptoHorarioSemana.getHrSaida3(),	
								 			getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida3Original(),
											  (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida3()), 
											  ptoPontoPessoa.getPtoJustificativaSaida3()
									 		),												
												ptoPontoPessoa.getNrHrAbonadasTS(),
												ptoPontoPessoa.getHrNotSeconds(4),
												ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
												ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
												ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
												null,ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
												ptoHorarioSemana.getHrSaida4(),ptoPontoPessoa,6);		
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(9),
								 			ptoHorarioSemana.getHrSaida4(),	
								 			getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida4Original(),
											  			  	 (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida4()), 
											  			  	 ptoPontoPessoa.getPtoJustificativaSaida4())
											  			  	 ,
												ptoPontoPessoa.getNrHrAbonadasTS(),
												ptoPontoPessoa.getHrNotSeconds(5),
												ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
												ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
												ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
												null,ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
												ptoHorarioSemana.getHrSaida5(),ptoPontoPessoa,8);		
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(10),
								 			ptoHorarioSemana.getHrSaida5(),	
								 			getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida5Original(),
								  						 (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida5()), 
								  						 ptoPontoPessoa.getPtoJustificativaSaida5())
									,
												ptoPontoPessoa.getNrHrAbonadasTS(),
												null,
												ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
												ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
												ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
												null,ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
												null,ptoPontoPessoa,10);
		
		
		
		if(this.tlrncDebito != null){			
			if(tlrncDebitoFlag  &&  ( ((this.tlrncDebito[0] + this.tlrncDebito[1]) > ptoPontoPessoa.getPtoHorario().getMnTolerancia())  ) ){						
					
					if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())){
						time = time + (this.tlrncDebito[1] * 60000l);
						
						if(ptoPontoPessoa.getNrHrAtraso() != null){
							ptoPontoPessoa.getNrHrAtraso().setTime(ptoPontoPessoa.getNrHrAtraso().getTime() + (this.tlrncDebito[0] * 60000l));
						}else{
							ptoPontoPessoa.setNrHrAtraso(retDateCal((this.tlrncDebito[0] * 60000l)));
						}					
					}else{											
						this.tlrncDebito[1] -= ptoPontoPessoa.getPtoHorario().getMnTolerancia(); 
						if(this.tlrncDebito[1] > 0){
							time += (this.tlrncDebito[1] * 60000l);	
							this.tlrncDebito[1] = 0;
						}else{
							this.tlrncDebito[1] = (this.tlrncDebito[1]*-1);
						}		
						
						this.tlrncDebito[0] = this.tlrncDebito[0] - this.tlrncDebito[1];
						
						if(this.tlrncDebito[0] > 0){
							if(ptoPontoPessoa.getNrHrAtraso() != null){
								ptoPontoPessoa.getNrHrAtraso().setTime(ptoPontoPessoa.getNrHrAtraso().getTime() + (this.tlrncDebito[0] * 60000l));
							}else{
								ptoPontoPessoa.setNrHrAtraso(retDateCal((this.tlrncDebito[0] * 60000l)));
							}
						}										
					}
					tlrncDebitoFlag = false;

				}else if(tlrncDebitoFlag == false && this.tlrncDebito[1] > 0){
					//TODO ACUMULAR DESCONTO				
					time += (this.tlrncDebito[1] * 60000l);	
				}
				
			//somando extra
				if(this.tlrncDebito[3] > 0){
					Integer tlrncDebitoLocal = this.tlrncDebito[2] + this.tlrncDebito[3];
					
					
					if(tlrncDebitoFlag && tlrncDebitoLocal> ptoPontoPessoa.getPtoHorario().getMnTolerancia() ){
						tlrncDebitoFlag = false;
						if(!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())){//PAGAR EXTRA
							//CALCULO DA TOLERANCIA COM SUPERIOR
							tlrncDebitoLocal=tlrncDebitoLocal - ptoPontoPessoa.getPtoHorario().getMnTolerancia();							
						}												
					}
					
					if(!tlrncDebitoFlag){
						//GERA HORA EXTRA NA PESSOA
	
						ptoPontoPessoa.getNrHrAbonadasTS().setTime(ptoPontoPessoa.getNrHrAbonadasTS().getTime() + (tlrncDebitoLocal * 60000l));
						updatePtoDetalhesBatida(11 , retDateCal((tlrncDebitoLocal  * 60000l)), ptoPontoPessoa);
						
					}
					
				}
		}
		ptoPontoPessoa.setNrHrSaidaAntecipada(retDateCal(time));
	}

	private long auxCalNrHrSaidaAntecipada(Date pontoHrSaida, Date horarioHrSaida,PtoJustificativa justificativaSaida,
			   Date nrHrAbonadas,Date pontoHrEntrada,Decisao intervaloVar,long tlrncSaidaAntes, Decisao descIntegral, Date horarioMovel,Decisao flHorarioMovel, Date horarioHrSaidaPosterior, PtoPontoPessoa ptoPontoPessoa, int tpOrdem) {
		
		//SOMENTE SE HORARIO SEM INTERVALO OU SAIDA POSTERIOR
		Integer tlrncDebitoLocal = 0;
		long retTime = 0;
		
					
		if(pontoHrEntrada != null && intervaloVar.equals(Decisao.S) && horarioHrSaidaPosterior != null){
			return retTime;
		}
		
		if(pontoHrSaida != null && horarioHrSaida != null){			
	
			Date hrTlrnc =   (Date) horarioHrSaida.clone();//Copiando hora evitando setar errado

			//SE O HORARIO FOR MOVEL IRA COMPENSAR O SALDO.
			if(flHorarioMovel != null && flHorarioMovel.equals(Decisao.S) && horarioMovel != null){
				hrTlrnc =   (Date) horarioMovel.clone();//Copiando hora evitando setar errado
				
				/*ADICIONANDO SALDO MOVEL NO ADICIONANDO*/				
				if(pontoHrSaida.getTime() < hrTlrnc.getTime()){					
					saldoMovel += -(horarioHrSaida.getTime() - hrTlrnc.getTime());					
				}else if(pontoHrSaida.getTime() < horarioHrSaida.getTime()){//SAIDA ANTECIPADA SOLICITANDO (NAO SALDO MOVEL)			
					saldoMovel += -(horarioHrSaida.getTime() - pontoHrSaida.getTime());	
				}

			}
			
			//TIRANDO NOVO LIMTE DE TEMPO
			//USANDO TOLERANCIA
			int mnTlrnc = 0;
			mnTlrnc = Integer.valueOf(Long.toString(tlrncSaidaAntes));
			
			hrTlrnc.setMinutes(horarioHrSaida.getMinutes() - mnTlrnc);				
			hrTlrnc.setSeconds(0);
			
			if(pontoHrSaida.getTime() < hrTlrnc.getTime()){
					
					if(Decisao.S.equals(descIntegral) && this.tlrncDebito == null ){	
						//SE DESCONTA INTEGRAL E NAO TEM DEBITO
						retTime = horarioHrSaida.getTime() - pontoHrSaida.getTime();
					}else{
						retTime = hrTlrnc.getTime() - pontoHrSaida.getTime();	
						
						if(this.tlrncDebito != null){
							//CASO TEM DEBITO, DETECTA A QUANTIDADE DE TEMPO
							//TEMPO ATUAL DA TOLERANCIA - TEMPO MAX TOLERANCIA =  Tempo Total (TEMPO QUE IRA PARA SALDO)
							tlrncDebitoLocal = Integer.valueOf(Long.toString((horarioHrSaida.getTime()-hrTlrnc.getTime())/60000l));
						}
					}
					
				
			}else{
				if(pontoHrSaida.getTime() < horarioHrSaida.getTime()){ //Evitando saidas adiantada
					if(this.tlrncDebito != null){
						tlrncDebitoLocal = Integer.valueOf(Long.toString((horarioHrSaida.getTime()-pontoHrSaida.getTime())/60000l));
					} 					
				} 				
			}	
			
		}	
		
		if(this.tlrncDebito != null){
			if(justificativaSaida != null && !Decisao.N.equals(justificativaSaida.getFlAbono())){ //ACUMULANDO CASO TENHA ABONO
				 
				this.tlrncDebito[3] = this.tlrncDebito[3] + tlrncDebitoLocal;			
			}else{ //SEM ABONO
				this.tlrncDebito[1] = this.tlrncDebito[1] + tlrncDebitoLocal;
			}
		}
		
		
		if(retTime > 0 && justificativaSaida != null){
			if(Decisao.S.equals(justificativaSaida.getFlAbono())){
				
				updatePtoDetalhesBatida(tpOrdem, retDateCal(retTime),  justificativaSaida.isAnterior() ? ptoPontoPessoa.getPtoPontoAnterior() : ptoPontoPessoa);
				nrHrAbonadas.setTime(nrHrAbonadas.getTime() + retTime);
				retTime = 0;
				
			}else{
				if(Decisao.S.equals(justificativaSaida.getFlEnviaBancoHoras()) && ptoPontoPessoa.getPtoHorario() != null   && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras())){
					ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoSAntec(ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoSAntec() + retTime);
					retTime = 0;
				} 
			}
		}
		return retTime;
	}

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

		if ((ptoPontoPessoa.getNrHrTrabalhadaTS() != null && ptoPontoPessoa
				.getNrHrNormaisTS() != null)
				&& (time != null && time > 0l)
				&& (time < ptoPontoPessoa.getNrHrTrabalhadaTS().getTime()
						- timeZone)
				&& (time < ptoPontoPessoa.getNrHrNormaisTS().getTime()
						- timeZone)
				&& (ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() + descontos - extras) < ptoPontoPessoa
						.getNrHrNormaisTS().getTime()) {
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

			if (pontoHrEntrada == null && pontoHrSaida == null) {
				retTime = (horarioHrSaida.getTime() - horarioHrEntrada
						.getTime());
			} else if (pontoHrEntrada != null && pontoHrSaida == null) {
				if (pontoHrEntrada.getTime() < horarioHrEntrada.getTime()) {
					longAux = horarioHrEntrada.getTime();
				} else {
					longAux = pontoHrEntrada.getTime();
				}
				retTime = (horarioHrSaida.getTime() - longAux);
			} else if (pontoHrEntrada == null && pontoHrSaida != null) {
				if (pontoHrSaida.getTime() > horarioHrSaida.getTime()) {
					longAux = horarioHrSaida.getTime();
				} else {
					longAux = pontoHrSaida.getTime();
				}
				retTime = (longAux - horarioHrEntrada.getTime());
			}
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
			retTime += pontoHrEntrada.getTime() - pontoHrSaida.getTime()
					- (horarioHrEntrada.getTime() - horarioHrSaida.getTime());
		}
		return retTime;
	}

	private void calNrHrExcessoIntervalo(PtoPontoPessoa ptoPontoPessoa,
			PtoHorarioSemana ptoHorarioSemana) {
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
				ini = pontoHrEntrada.getTime();
			} else if (pontoHrEntrada != null && hrIniAdicionalNoturno2 != null
					&& pontoHrEntrada.getTime() < hrIniAdicionalNoturno2.getTime()) {
				ini = hrIniAdicionalNoturno2.getTime();
			} else {
				ini = hrIniAdicionalNoturno.getTime();
			}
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
			this.hrIniAdicionalNoturno = (Date) pontoHrEntrada.clone();
		}
		return retTime;
	}

	private void calNrHrAdicionalNoturno(PtoPontoPessoa ptoPontoPessoa) {
		long time = 0;
		if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoIntervalo())) {
			Date hrSaida = null;
			Date hrIniAdNot = null;
			if (ptoPontoPessoa.getHrSaida5() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida5().clone();
			else if (ptoPontoPessoa.getHrSaida4() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida4().clone();
			else if (ptoPontoPessoa.getHrSaida3() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida3().clone();
			else if (ptoPontoPessoa.getHrSaida2() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida2().clone();
			else if (ptoPontoPessoa.getHrSaida1() != null)
				hrSaida = (Date) ptoPontoPessoa.getHrSaida1().clone();
			if (hrIniAdicionalNoturno2 != null)
				hrIniAdNot = (Date) hrIniAdicionalNoturno2.clone();
			else if (hrIniAdicionalNoturno != null)
				hrIniAdNot = (Date) hrIniAdicionalNoturno.clone();
			if (primeiraHrEntrada != null && hrSaida != null && hrIniAdNot != null
					&& hrFimAdicionalNoturno != null && hrSaida.getTime() > hrIniAdNot.getTime()) {
				Date dtIni = null, dtFim = null;
				if (primeiraHrEntrada.getTime() > hrIniAdNot.getTime())
					dtIni = (Date) primeiraHrEntrada.clone();
				else
					dtIni = (Date) hrIniAdNot.clone();
				if (!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoExtendido())
						&& hrSaida.getTime() <= hrFimAdicionalNoturno.getTime())
					dtFim = (Date) hrSaida.clone();
				else
					dtFim = (Date) hrFimAdicionalNoturno.clone();
				time = dtFim.getTime() - dtIni.getTime();
			}
		} else {
			time = auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(6),
					ptoPontoPessoa.getHrNotSeconds(1));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(7),
					ptoPontoPessoa.getHrNotSeconds(2));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(8),
					ptoPontoPessoa.getHrNotSeconds(3));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(9),
					ptoPontoPessoa.getHrNotSeconds(4));
			time += auxCalNrHrAdicionalNoturno(ptoPontoPessoa.getHrNotSeconds(10),
					ptoPontoPessoa.getHrNotSeconds(5));
		}
		if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
			if (ptoPontoPessoa.getNrHrExtrasNoturno2() != null)
				time -= ptoPontoPessoa.getNrHrExtrasNoturno2().getTime() - this.timeZone;
			else if (ptoPontoPessoa.getNrHrExtrasNoturno() != null)
				time -= ptoPontoPessoa.getNrHrExtrasNoturno().getTime() - this.timeZone;
		}

		Date nrHrAdicionalNoturno = retDateCal(time);
		if (nrHrAdicionalNoturno != null) {
			if (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
				nrHrAdicionalNoturno.setSeconds(0);
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(nrHrAdicionalNoturno);
				long z = nrHrAdicionalNoturno.getTime();
				z = (long) (z + (z - this.timeZone - (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno()
						.getTime() - this.timeZone) * ((z - this.timeZone) / 3600000.0d)));
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(z));
			} else {
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(nrHrAdicionalNoturno);
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
			}
		} else {
			ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
			ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
		}
	}

	private void calcEscalaDiaPessoa(Date fDtInit, Date fDtFim, GenPessoa genPessoa) {
		this.timeIniEscala = 0;
		this.ptoEscalaDiaPessoas = new ArrayList<PtoEscalaDiaPessoa>();
		this.ultimosDiasEscala = new ArrayList<PtoEscalaDiaPessoa>();
		PtoEscalaDiaPessoa ptoEscalaDiaPessoa = null;
		if (genPessoa.getPtoEscalaDiaPessoas() != null && !genPessoa.getPtoEscalaDiaPessoas().isEmpty()
				&& !(((List<?>) genPessoa.getPtoEscalaDiaPessoas()).get(0) instanceof PtoEscalaDiaPessoa)) {
			PtoEscalaDiaPessoa ptoEscalaDiaPessoaLista = new PtoEscalaDiaPessoa(genPessoa, null, null, null, 0);
			genPessoa.setPtoEscalaDiaPessoas(new PtoEscalaDiaPessoaDAO(getSession()).lista(ptoEscalaDiaPessoaLista, 0,
					true, 0));
		}
		PtoEscalaDiaPessoa[] ptoEscalaDiaPessoas = genPessoa.getPtoEscalaDiaPessoas()
				.toArray(new PtoEscalaDiaPessoa[genPessoa.getPtoEscalaDiaPessoas().size()]);
		Date dtFinalPessoaEscala = null;
		for (PtoPessoaEscala ptoPessoaEscala : this.pessoaEscalas) {
			if (ptoPessoaEscala.getDtFinal() != null && ptoPessoaEscala.getDtFinal().getTime() <= fDtFim.getTime()) {
				dtFinalPessoaEscala = (Date) ptoPessoaEscala.getDtFinal().clone();
			} else {
				dtFinalPessoaEscala = (Date) fDtFim.clone();
			}
			PtoEscalaDiaPessoa pedp1 = null;
			PtoEscalaDiaPessoa pedp2 = null;
			for (int i = genPessoa.getPtoEscalaDiaPessoas().size(); i != 0; i--) {
				pedp2 = ptoEscalaDiaPessoas[i - 1];
				if (pedp2.getPtoEscala().getIdent() == ptoPessoaEscala.getPtoEscala().getIdent()
						&& pedp2.getDtEscala().getTime() <= fDtInit.getTime()) {
					fDtInit.setTime(fDtFim.getTime());
					pedp1 = pedp2;
					break;
				}
			}

			if (pedp1 == null) {
				pedp1 = pedp2;
			}

			boolean flControlaDsr = false;
			List<Decisao[]> aCiclos = new ArrayList<Decisao[]>();
			// Builds one entry per cycle day as {work day, DSR day}; only the last rest day of a
			// cycle marked for DSR gets the DSR flag, and flControlaDsr then marks every generated day of
			// this scale.
			for (PtoEscalaCiclo ptoEscalaCiclo : ptoPessoaEscala.getPtoEscala().getPtoEscalaCiclos()) {
				for (int i = 0; i < ptoEscalaCiclo.getNrDiaTrabalho(); i++) {
					aCiclos.add(new Decisao[] { Decisao.S, Decisao.N });
				}
				for (int i = 0; i < ptoEscalaCiclo.getNrDiaFolga(); i++) {
					if (i + 1 == ptoEscalaCiclo.getNrDiaFolga()
							&& Decisao.S.equals(ptoEscalaCiclo.getFlCalculaDsr())) {
						flControlaDsr = true;
						aCiclos.add(new Decisao[] { Decisao.N, Decisao.S });
					} else
						aCiclos.add(new Decisao[] { Decisao.N, Decisao.N });
				}
			}
			int j = pedp1.getNrSequenciaCiclo();
			ptoEscalaDiaPessoa = null;
			dtFinalPessoaEscala = new Date(dtFinalPessoaEscala.getTime());
			dtFinalPessoaEscala.setHours(23);
			dtFinalPessoaEscala.setMinutes(59);
			dtFinalPessoaEscala.setSeconds(59);
			for (long i = pedp1.getDtEscala().getTime(); i <= dtFinalPessoaEscala.getTime(); i += 86400000) {
				ptoEscalaDiaPessoa = new PtoEscalaDiaPessoa();
				ptoEscalaDiaPessoa.setDtEscala(new Date(i));
				if (aCiclos.size() == j)
					j = 0;
				ptoEscalaDiaPessoa.setNrSequenciaCiclo(j);
				ptoEscalaDiaPessoa.setFlControlaDsr(flControlaDsr);
				ptoEscalaDiaPessoa.setFlDiaTrabalho(aCiclos.get(j)[0]);
				ptoEscalaDiaPessoa.setFlCalculaDsr(aCiclos.get(j)[1]);
				ptoEscalaDiaPessoa.setPtoEscala(ptoPessoaEscala.getPtoEscala());
				this.ptoEscalaDiaPessoas.add(ptoEscalaDiaPessoa);
				// timeIniEscala keeps the first generated day across all scales; timeFimEscala below takes
				// 23:59:59 of the last generated day, or 0 when nothing was generated.
				if (this.timeIniEscala == 0) {
					this.timeIniEscala = i;
				}
				j++;
			}
			if (ptoEscalaDiaPessoa != null) {
				ptoEscalaDiaPessoa.setGenPessoa(ptoPessoaEscala.getGenPessoa());
				this.ultimosDiasEscala.add(ptoEscalaDiaPessoa);
			}
		}
		if (ptoEscalaDiaPessoa != null) {
			Date dtTmp = (Date) ptoEscalaDiaPessoa.getDtEscala().clone();
			dtTmp.setHours(23);
			dtTmp.setMinutes(59);
			dtTmp.setSeconds(59);
			this.timeFimEscala = dtTmp.getTime();
		} else {
			this.timeFimEscala = 0;
		}
	}
	public List<PtoPontoPessoa> iniciaCalculoLote(ContextoAplicacao contexto, List<PtoPontoPessoa> lista,
			GenPessoa genPessoa, Date dtIni, Date dtFim, List<PtoPercentHrExtra> percentHrExtras, Decisao flPontoAberto,
			AdmParametroPonto admParametro, Decisao flFechamentoMensal) {
		this.ptoEscalaDiaPessoas = null;
		this.ultimosDiasEscala = null;
		List<PtoPontoPessoa> retLista = new ArrayList<PtoPontoPessoa>();
		if (lista.size() > 0) {
			int i = 0;
			long descDSR = 0;
			this.dtFechamento = null;

			this.nrDiasAbonados = 0;
			this.nrDiasProporcional = 0;
			this.nrHrTrabalhadaClass = 0;

			this.ptoPercentHrExtraList = percentHrExtras;

			this.nrHrAdicionalNoturnoClass = 0;
			this.nrHrAdicionalNoturnoClass2 = 0;
			PtoPontoPessoa ptoPontoPessoaAnt = null;
			for (; i < lista.size(); i++) {
				PtoPontoPessoa ptoPontoPessoa = lista.get(i);

				if (this.dtFechamento == null) {
					this.dtFechamento = (Date) ptoPontoPessoa.getDtPonto().clone();
					if (admParametro.getNrDiaFechamentoBH() != null && admParametro.getNrDiaFechamentoBH() > 0) {
						this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(
								admParametro.getNrDiaFechamentoBH(), ptoPontoPessoa.getDtPonto());
					} else {
						this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31,
								ptoPontoPessoa.getDtPonto());
					}
					if (this.dtFechamento.getTime() < ptoPontoPessoa.getDtPonto().getTime()) {
						// passou do fechamento, neste caso deve adicionar 1 mês a data de fechamento
						this.dtFechamento = VwControlUtils.avancarUmMes(this.dtFechamento);
						if (admParametro.getNrDiaFechamentoBH() != null && admParametro.getNrDiaFechamentoBH() > 0) {
							this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(
									admParametro.getNrDiaFechamentoBH(), this.dtFechamento);
						} else {
							this.dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31, this.dtFechamento);
						}
					}
					this.dtFechamento.setHours(0);
					this.dtFechamento.setMinutes(0);
					this.dtFechamento.setSeconds(0);

				}

				if (flPontoAberto != null) {
					if (!flPontoAberto.equals(ptoPontoPessoa.getFlPontoAberto())) {
						retLista.add(ptoPontoPessoa);
					}
					ptoPontoPessoa.setFlPontoAberto(flPontoAberto);
				}
				// Every point gets its own clone of each overtime percentage in a new list, in place
				// of the stored values listaEspelho2 put there.
				ptoPontoPessoa.setPtoPercentHrExtraList(new ArrayList<PtoPercentHrExtra>());
				for (PtoPercentHrExtra ptoPercentHrExtra : this.ptoPercentHrExtraList) {
					ptoPontoPessoa.getPtoPercentHrExtraList().add(ptoPercentHrExtra.clone());
				}
				if (i == 0) {
					this.afastamentos = (List<GenPessoaAfastamento>) ptoPontoPessoa.getGenPessoa()
							.getGenPessoaAfastamentos();
					this.pessoaEscalas = (List<PtoPessoaEscala>) ptoPontoPessoa.getGenPessoa().getPtoPessoaEscalas();
					genPessoa.setPtoEscalaDiaPessoas(ptoPontoPessoa.getGenPessoa().getPtoEscalaDiaPessoas());
				}
				if (Decisao.S.equals(ptoPontoPessoa.getFlPontoAberto())) {
					if (this.ptoEscalaDiaPessoas == null) {
						calcEscalaDiaPessoa(dtIni, dtFim, genPessoa);
					}
					PtoPontoPessoa ptoPontoPessoaPost = null;
					boolean finalizar = true;
					if (i < lista.size() - 1) {
						finalizar = false;
						if (Decisao.N.equals(ptoPontoPessoa.getFlCalcular()))
							ptoPontoPessoaPost = lista.get(i + 1);
					}
					descDSR = calPontoNotCalculado(descDSR, ptoPontoPessoa, ptoPontoPessoaAnt, dtFim, ptoPontoPessoaPost,
							finalizar);
					ptoPontoPessoaAnt = lista.get(i);
				} else {
					if (ptoPontoPessoa.getPtoPercentHrExtraList() != null) {
						for (PtoPercentHrExtra ptoPercentHrExtra : ptoPontoPessoa.getPtoPercentHrExtraList()) {
							if (ptoPontoPessoa.getPtoPontoPessoaExtras() != null) {
								for (PtoPontoPessoaExtra ptoPontoPessoaExtra : ptoPontoPessoa.getPtoPontoPessoaExtras()) {
									if (ptoPontoPessoaExtra.getNrHrExtraExecutadaTS() != null) {
										if (ptoPercentHrExtra.getIdent() == ptoPontoPessoaExtra.getPtoPercentHrExtra()
												.getIdent()) {
											ptoPercentHrExtra
													.setTimestamp(ptoPontoPessoaExtra.getNrHrExtraExecutadaTS().getTime());
											break;
										}
									}
								}
							}
						}
					}
					PtoJustificativa justificativaTmp = this.getJustificativa(ptoPontoPessoa, dtFim);
					if (ptoPontoPessoa.getTpDiaTrabalho() != 0 && ptoPontoPessoa.getTpDiaTrabalho() != 3) {
						if (justificativaTmp != null && Decisao.N.equals(justificativaTmp.getFlDescontaDSR())) {
						} else {
							descDSR += ((ptoPontoPessoa.getNrHrFaltaTS() != null)
									&& !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRFalta())
											? ptoPontoPessoa.getNrHrFaltaTS().getTime() - this.timeZone
											: 0)
									+ ((ptoPontoPessoa.getNrHrSaidaAntecipada() != null)
											&& !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRSA())
													? ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - this.timeZone
													: 0)
									+ ((ptoPontoPessoa.getNrHrAtraso() != null)
											&& !Decisao.N.equals(ptoPontoPessoa.getPtoHorario().getFlDSRAtraso())
													? ptoPontoPessoa.getNrHrAtraso().getTime() - this.timeZone
													: 0)
									- ((ptoPontoPessoa.getNrHrAdiantada() != null
											? ptoPontoPessoa.getNrHrAdiantada().getTime() - this.timeZone
											: 0));
						}
					}
					if (Decisao.S.equals(ptoPontoPessoa.getFlCalcular())) {
						if (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())
								|| TpCargaHorario.M.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
							this.nrDiasProporcional++;
							calNrHrAbonadasSM(ptoPontoPessoa, dtFim);
							int posicao = 0;
							if (TpCargaHorario.S.equals(ptoPontoPessoa.getPtoHorario().getTpCargaHorario())) {
								int dtSemana = ptoPontoPessoa.getDtPonto().getDay();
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
								if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
									if (posicao > 0)
										posicao--;
									else
										posicao = 6;
								}
							} else if (ptoPontoPessoa.getDtPonto().compareTo(this.dtFechamento) == 0) {
								posicao = 6;
								this.dtFechamento = null;
							}
							if (posicao == 6) {
								this.nrDiasAbonados = 0;
								this.nrDiasProporcional = 0;
								this.nrHrTrabalhadaClass = 0;
								this.nrHrAdicionalNoturnoClass = 0;
								this.nrHrAdicionalNoturnoClass2 = 0;

							} else {
								if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null) {
									this.nrHrTrabalhadaClass += ptoPontoPessoa.getNrHrTrabalhadaTS().getTime()
											- this.timeZone;
								}
								if (this.hrIniAdicionalNoturno != null && this.hrFimAdicionalNoturno != null) {
									if (ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
										this.nrHrAdicionalNoturnoClass += ptoPontoPessoa.getNrHrAdicionalNoturnoTS()
												.getTime() - this.timeZone;
									}
									if (ptoPontoPessoa.getNrHrAdicionalNoturno2TS() != null) {
										this.nrHrAdicionalNoturnoClass2 += ptoPontoPessoa.getNrHrAdicionalNoturno2TS()
												.getTime() - this.timeZone;
									}
								}

							}
						}
					}
				}
			}
			if (i > 0) {
				salvaLista(contexto, lista);
			}
		}

		if (Decisao.S.equals(flFechamentoMensal) && Decisao.S.equals(admParametro.getFlBancoHorasExpira())
				&& !verificaPontoAbertoPeriodo(dtIni, dtFim, genPessoa)) {
			processarBancoHorasMensal(contexto, lista, genPessoa, dtIni, dtFim, percentHrExtras, flPontoAberto, admParametro);
		}
		return retLista;
	}
	public void processarBancoHorasMensal(ContextoAplicacao contexto,
			List<PtoPontoPessoa> lista, GenPessoa genPessoa, Date dtIni,
			Date dtFim, List<PtoPercentHrExtra> percentHrExtras, Decisao flPontoAberto,
			AdmParametroPonto admParametro) {

		Date periodoIniAtual = VwControlUtils.getDataInicioFechamentoMesAtualBH2(
				admParametro.getNrDiaFechamentoBH(), dtFim);
		Date periodoFimAtual = VwControlUtils.getDataFimMesAtualFechamentoBH(
				admParametro.getNrDiaFechamentoBH(), dtFim);
		Date periodoMesAnterior = VwControlUtils.retrocederUmMes(dtFim);
		Date periodoIniAnterior = VwControlUtils
				.getDataInicioFechamentoMesAtualBH2(
						admParametro.getNrDiaFechamentoBH(), periodoMesAnterior);
		Date periodoFimAnterior = VwControlUtils
				.getDataFimMesAtualFechamentoBH(
						admParametro.getNrDiaFechamentoBH(), periodoMesAnterior);
		boolean periodoInicio = false;
		boolean primeiroMes = false;
		if (admParametro.getDtInicioFechamento() != null) {
			periodoInicio = (periodoFimAtual.getMonth() == admParametro
					.getDtInicioFechamento().getMonth())
					&& (periodoFimAtual.getYear() == admParametro
							.getDtInicioFechamento().getYear());
		}
		if (genPessoa.getDtAdmissao() != null) {
			primeiroMes = (periodoFimAtual.getMonth() == genPessoa
					.getDtAdmissao().getMonth())
					&& (periodoFimAtual.getYear() == genPessoa.getDtAdmissao()
							.getYear());
		}
		

		if ((verificaFechamentoMensalPeriodoAnterior(periodoIniAnterior,
				periodoFimAnterior, genPessoa) || periodoInicio || primeiroMes)) {
			PtoExtratoBancoHoraDAO ptoExtratoDAO = new PtoExtratoBancoHoraDAO(
					this.getSession());
			PtoBancoCompensacaoDAO compensacaoDAO = new PtoBancoCompensacaoDAO(
					this.getSession());
			PtoExtratoCompensacaoDAO extratoCompDAO = new PtoExtratoCompensacaoDAO(
					this.getSession());
			PtoPessoaFechamentoDAO ptoPFDAO = new PtoPessoaFechamentoDAO(
					this.getSession());
			
			PtoBancoCompensacao ptoCompensacao = null, ptoCompensacao2 = null;
			PtoExtratoCompensacao ptoExtratoCompensacao = null, ptoExtratoCompensacao2 = null;
			PtoExtratoBancoHora ptoExtratoBHCompensacao = null, ptoExtratoBHCompensacao2 = null;
			List<PtoExtratoBancoHora> extratoFechamento = ptoExtratoDAO
					.recuperaFechamentoMensalPeriodo(periodoIniAtual,
							periodoFimAtual, genPessoa);
			if (extratoFechamento != null && !extratoFechamento.isEmpty()) {
				for (PtoExtratoBancoHora ptoExtrato : extratoFechamento) {
					ptoExtratoDAO.remove(ptoExtrato);
				}
			}

			List<PtoExtratoBancoHora> lstPtoExtratoBancoHoraComp = ptoExtratoDAO
					.recuperaCompensacao(periodoIniAtual, periodoFimAtual,
							genPessoa);

			if (lstPtoExtratoBancoHoraComp != null
					&& !lstPtoExtratoBancoHoraComp.isEmpty()) {
				for (PtoExtratoBancoHora ptoExtrato : lstPtoExtratoBancoHoraComp) {
					ptoExtratoDAO.remove(ptoExtrato);
				}

				extratoCompDAO.excluirRegistroCompensacaoAtual(periodoIniAtual,
						periodoFimAtual, genPessoa);
			}

			ptoPFDAO.excluirRegistroPontoFechamentoAtual(periodoIniAtual,
					periodoFimAtual, genPessoa);

			PtoExtratoBancoHora ptoExtratoSaldoPeriodoAnterior = ptoExtratoDAO
					.recuperaTotalDebitosCreditosBH(periodoIniAnterior,
							periodoFimAnterior, genPessoa);
			PtoExtratoBancoHora ptoExtratoSaldoPeriodoAtual = ptoExtratoDAO
					.recuperaTotalDebitosCreditosMensalBH(periodoIniAtual,
							periodoFimAtual, genPessoa);

			long saldoAnterior = ptoExtratoSaldoPeriodoAnterior.getSaldoAtual();
			long saldoPositivoAtual = ptoExtratoSaldoPeriodoAtual
					.getHrCredito();
			long saldoNegativoAtual = ptoExtratoSaldoPeriodoAtual.getHrDebito();

			long valorLancamento = 0;
			long valorCompensacao = 0;
			boolean temCompensacao = false;
			Date dataLancamento = (Date) periodoFimAtual.clone();
			dataLancamento.setHours(0);
			dataLancamento.setMinutes(0);
			dataLancamento.setSeconds(0);
			
			List<PtoBancoCompensacao> listaCompensacao = compensacaoDAO
					.recuperaCompensacaoPeriodo(genPessoa, dataLancamento);

			// valores[0]: valor de compensacao, valores[1]: valor de lancamento
			long[] valores = new long[2];
			if (!listaCompensacao.isEmpty()) {
				temCompensacao = true;
				ptoCompensacao = listaCompensacao.get(0);
				if (listaCompensacao.size() > 1)
					ptoCompensacao2 = listaCompensacao.get(1);

				valores = calcularValorCompensacaoValorLancamento(ptoCompensacao, genPessoa, periodoFimAtual, periodoIniAtual, temCompensacao, ptoExtratoDAO, saldoAnterior, saldoNegativoAtual, valorLancamento, valorCompensacao, saldoPositivoAtual);
				valorCompensacao = valores[0];
				valorLancamento = valores[1];
			} else{
				valores = calcularValorCompensacaoValorLancamento(ptoCompensacao, genPessoa, periodoFimAtual, periodoIniAtual, temCompensacao, ptoExtratoDAO, saldoAnterior, saldoNegativoAtual, valorLancamento, valorCompensacao, saldoPositivoAtual);
				valorCompensacao = valores[0];
				valorLancamento = valores[1];
			}
			PtoExtratoBancoHora ptoExtratoFechamento = new PtoExtratoBancoHora();
			ptoExtratoFechamento.setDtOperacao(dataLancamento);
			ptoExtratoFechamento.setTpOperacao(6);
			
			ptoExtratoFechamento.setFlFechamentoMensal(Decisao.S);
			
			ptoExtratoFechamento.setGenPessoa(genPessoa);	
			ptoExtratoFechamento
					.setDsObs("Fechamento mensal automático processado pelo Sistema.");

			if (valorLancamento > 0) {
				ptoExtratoFechamento.setHrDebito(valorLancamento);
			} else if (valorLancamento < 0) {
				ptoExtratoFechamento.setHrCredito(valorLancamento * (-1));
			}

			if (valorLancamento != 0) {
				ptoExtratoDAO.salva(ptoExtratoFechamento);
			}

			PtoPessoaFechamento pontoPessoaFech = new PtoPessoaFechamento();
			pontoPessoaFech.setDtFechamento(dataLancamento);
			pontoPessoaFech.setGenPessoa(genPessoa);
			pontoPessoaFech.setDtInsercao(new Date());
			if (contexto.getUsuario() != null && contexto.getUsuario().getIdent() > 0){
				GenUsuario usuario = new GenUsuarioDAO(this.getSession()).pesquisaPorId(contexto.getUsuario().getIdent());
				pontoPessoaFech.setGenUsuarioInsercao(usuario);
			}

			ptoPFDAO.salva(pontoPessoaFech);
			if (temCompensacao && (ptoCompensacao.getNrHrCompensar() != 0)) {
				ptoCompensacao
						.setPtoExtratosCompensacao(extratoCompDAO
								.recuperaCompensacaoExtrato(ptoCompensacao,
										genPessoa));
				long nrHorasCompensadas = ptoCompensacao
						.getNrHorasCompensadas(genPessoa);
				long nrHorasCompensarTimestamp = ptoCompensacao
						.getNrHrCompensar() * 60 * 60 * 1000;
				long valorCompensacao2 = 0;
				long[] valores2 = new long[2];
				if(ptoCompensacao2 != null){
					ptoCompensacao2
					.setPtoExtratosCompensacao(extratoCompDAO
							.recuperaCompensacaoExtrato(ptoCompensacao2,
									genPessoa));
					valores2 = calcularValorCompensacaoValorLancamento(ptoCompensacao2, genPessoa, periodoFimAtual, periodoIniAtual, temCompensacao, ptoExtratoDAO, saldoAnterior, saldoNegativoAtual, valorLancamento, valorCompensacao, saldoPositivoAtual);
					valorCompensacao2 = valores2[0];
				}

				
				if (valorCompensacao > 0) {
					
					if (nrHorasCompensarTimestamp > nrHorasCompensadas) {
						long valorVerificacao = (valorCompensacao + nrHorasCompensadas - nrHorasCompensarTimestamp); 
						if (valorVerificacao >= 0) {
							valorCompensacao -= valorVerificacao;
						}
						ptoExtratoBHCompensacao = new PtoExtratoBancoHora();
						ptoExtratoBHCompensacao.setDtOperacao(dataLancamento);
						ptoExtratoBHCompensacao.setGenPessoa(genPessoa);
						ptoExtratoBHCompensacao
								.setTpOperacao(7);
						ptoExtratoBHCompensacao.setHrDebito(valorCompensacao);
						ptoExtratoBHCompensacao
								.setDsObs("Lancamento de compensacao");
						ptoExtratoDAO.salva(ptoExtratoBHCompensacao);
						

						ptoExtratoCompensacao = new PtoExtratoCompensacao();
						ptoExtratoCompensacao
								.setDsObs("Compensação de horas através do espelho ponto");
						ptoExtratoCompensacao.setGenPessoa(genPessoa);
						ptoExtratoCompensacao.setHrCredito(valorCompensacao);
						ptoExtratoCompensacao.setDtOperacao(dataLancamento);
																									
						ptoExtratoCompensacao
								.setPtoBancoCompensacao(ptoCompensacao);
						compensacaoDAO.salva(ptoCompensacao);
						ptoCompensacao.getPtoExtratosCompensacao().add(
								ptoExtratoCompensacao);
						extratoCompDAO.salva(ptoExtratoCompensacao);
						
						if (ptoCompensacao2 != null) {
							long nrHorasCompensadas2 = ptoCompensacao2
								.getNrHorasCompensadas(genPessoa);
							long nrHorasCompensarTimestamp2 = ptoCompensacao2
								.getNrHrCompensar() * 60 * 60 * 1000;
							
							if ((valorCompensacao2 - valorCompensacao + nrHorasCompensadas2) >=  nrHorasCompensarTimestamp2){
								valorCompensacao2 = nrHorasCompensarTimestamp2;
								if (nrHorasCompensadas2 == nrHorasCompensarTimestamp2){
									valorCompensacao2 = 0;
								}
							}else if (valorCompensacao2 > valorVerificacao && valorCompensacao2 > 0){
							
								if ((valorCompensacao2 - valorCompensacao) < 0){
									
									if ( 0 < valorVerificacao && valorVerificacao < valorCompensacao2 ){
										valorCompensacao2 = valorVerificacao;
									}else if (0 > valorVerificacao){
										valorCompensacao2 = 0;
									}
								}else{
									valorCompensacao2 -= valorCompensacao;
								}
							}
							if( valorCompensacao2 > 0){
								ptoExtratoBHCompensacao2 = new PtoExtratoBancoHora();
								ptoExtratoBHCompensacao2.setDtOperacao(dataLancamento);
								ptoExtratoBHCompensacao2.setGenPessoa(genPessoa);
								ptoExtratoBHCompensacao2
										.setTpOperacao(7);
								ptoExtratoBHCompensacao2.setHrDebito(valorCompensacao2);
								ptoExtratoBHCompensacao2
										.setDsObs("Lancamento de compensacao");
								ptoExtratoDAO.salva(ptoExtratoBHCompensacao2);
								
								ptoExtratoCompensacao2 = new PtoExtratoCompensacao();
								ptoExtratoCompensacao2
										.setDsObs("Compensação de horas através do espelho ponto");
								ptoExtratoCompensacao2.setGenPessoa(genPessoa);
								ptoExtratoCompensacao2.setHrCredito(valorCompensacao2);
								ptoExtratoCompensacao2.setDtOperacao(dataLancamento);
																																			
								ptoExtratoCompensacao2
										.setPtoBancoCompensacao(ptoCompensacao2);
								compensacaoDAO.salva(ptoCompensacao2);
								ptoCompensacao2.getPtoExtratosCompensacao().add(
										ptoExtratoCompensacao2);
								extratoCompDAO.salva(ptoExtratoCompensacao2);
								}
							}
						}else{
							if (ptoCompensacao2 != null){
								long nrHorasCompensadas2 = ptoCompensacao2
									.getNrHorasCompensadas(genPessoa);
								long nrHorasCompensarTimestamp2 = ptoCompensacao2
									.getNrHrCompensar() * 60 * 60 * 1000;
								
								if (nrHorasCompensarTimestamp2 > nrHorasCompensadas2){
									
									if ((valorCompensacao2 - valorCompensacao + nrHorasCompensadas2) > nrHorasCompensarTimestamp2){
										valorCompensacao2 = nrHorasCompensarTimestamp2;
									}else if (valorCompensacao2  > 0 && valorCompensacao2 > (nrHorasCompensarTimestamp2 - nrHorasCompensadas2)){
										valorCompensacao2 = (nrHorasCompensarTimestamp2 - nrHorasCompensadas2);
									}
									if (valorCompensacao2 > 0){
										
										ptoExtratoBHCompensacao2 = new PtoExtratoBancoHora();
										ptoExtratoBHCompensacao2.setDtOperacao(dataLancamento);
										ptoExtratoBHCompensacao2.setGenPessoa(genPessoa);
										ptoExtratoBHCompensacao2
												.setTpOperacao(7);
										ptoExtratoBHCompensacao2.setHrDebito(valorCompensacao2);
										ptoExtratoBHCompensacao2
												.setDsObs("Lancamento de compensacao");
										ptoExtratoDAO.salva(ptoExtratoBHCompensacao2);
										
										ptoExtratoCompensacao2 = new PtoExtratoCompensacao();
										ptoExtratoCompensacao2
												.setDsObs("Compensação de horas através do espelho ponto");
										ptoExtratoCompensacao2.setGenPessoa(genPessoa);
										ptoExtratoCompensacao2.setHrCredito(valorCompensacao2);
										ptoExtratoCompensacao2.setDtOperacao(dataLancamento);
																																					
										ptoExtratoCompensacao2
												.setPtoBancoCompensacao(ptoCompensacao2);
										compensacaoDAO.salva(ptoCompensacao2);
										ptoCompensacao2.getPtoExtratosCompensacao().add(
												ptoExtratoCompensacao2);
										extratoCompDAO.salva(ptoExtratoCompensacao2);
									}
								}
						}
							
					}

				}
				
				
			}
		}
	}

	private long[] calcularValorCompensacaoValorLancamento(
			PtoBancoCompensacao ptoCompensacao, GenPessoa genPessoa,
			Date periodoFimAtual, Date periodoIniAtual,
			boolean temCompensacao, PtoExtratoBancoHoraDAO ptoExtratoDAO,
			long saldoAnterior, long saldoNegativoAtual, long valorLancamento,
			long valorCompensacao, long saldoPositivoAtual) {
		long[] valores = new long[2];
		boolean mesInicial = false;
		long saldoPositivoAntesDataIni = 0;
		long saldoPositivoDepoisDataIni = 0;
		long saldoNegativoAntesDataIni = 0;
		long saldoNegativoDepoisDataIni = 0;
		if (ptoCompensacao != null && ptoCompensacao.getDtInicioCompensacao().getMonth() == periodoFimAtual.getMonth()) {
			mesInicial = true;
			Date dataPeriodoQuery = VwControlUtils
					.getDataPeriodoFinalAnterior(ptoCompensacao
							.getDtInicioCompensacao());
			PtoExtratoBancoHora saldoPeriodoAntesDataIni = null;
			PtoExtratoBancoHora saldoPeriodoDepoisDataIni = null;
			if (VwControlUtils
					.dataReversa(ptoCompensacao.getDtInicioCompensacao())
					.equals(VwControlUtils.dataReversa(periodoIniAtual))) {
				saldoPeriodoDepoisDataIni = ptoExtratoDAO
						.recuperaTotalDebitosCreditosMensalBH(
								periodoIniAtual, periodoFimAtual, genPessoa);
				saldoPositivoAntesDataIni = 0;
				saldoPositivoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrCredito();
				saldoNegativoAntesDataIni = 0;
				saldoNegativoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrDebito();
			} else {
				saldoPeriodoAntesDataIni = ptoExtratoDAO
						.recuperaTotalDebitosCreditosMensalBH(
								periodoIniAtual, dataPeriodoQuery, genPessoa);
				saldoPeriodoDepoisDataIni = ptoExtratoDAO
						.recuperaTotalDebitosCreditosMensalBH(
								ptoCompensacao.getDtInicioCompensacao(),
								periodoFimAtual, genPessoa);
				saldoPositivoAntesDataIni = saldoPeriodoAntesDataIni
						.getHrCredito();
				saldoPositivoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrCredito();
				saldoNegativoAntesDataIni = saldoPeriodoAntesDataIni
						.getHrDebito();
				saldoNegativoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrDebito();
			}
		}
		if (saldoAnterior > 0) {
			if (saldoNegativoAtual != 0) {
				if (saldoNegativoAtual >= saldoAnterior) {
					valorLancamento = 0;
				} else {
					valorLancamento = saldoAnterior - saldoNegativoAtual;
				}
			} else {
				valorLancamento = saldoAnterior;
			}
			if (temCompensacao) {
				if (mesInicial) {
					long verificacaoSaldo = saldoAnterior - saldoNegativoAtual;
					if (verificacaoSaldo < 0) {
						long verificacaoSaldo2 = verificacaoSaldo
								+ saldoPositivoAntesDataIni;
						if (verificacaoSaldo2 >= 0) {
							valorCompensacao = saldoPositivoDepoisDataIni;
						} else {
							long vlSaldoDeb = verificacaoSaldo2
									+ saldoPositivoDepoisDataIni;
							if (vlSaldoDeb > 0) {
								valorCompensacao = vlSaldoDeb;
							}
						}
					} else {
						valorCompensacao = saldoPositivoDepoisDataIni;
					}
				} else {
					if (valorLancamento > 0) {
						long valorSaldo = saldoPositivoAtual;
						valorCompensacao = valorSaldo;
					} else {
						long valorSaldo = saldoPositivoAtual
								+ saldoAnterior - saldoNegativoAtual;
						valorCompensacao = valorSaldo;
					}
				}
			}
		} else {
			long saldoAnteriorCalculo = saldoAnterior * (-1);
			if (saldoPositivoAtual > 0) {
				if (saldoPositivoAtual > saldoAnteriorCalculo) {
					if (temCompensacao) {
						long valorSaldoCompensacao = 0;
						if (mesInicial) {
							valorSaldoCompensacao = saldoPositivoAtual
									- saldoNegativoAtual - saldoAnteriorCalculo;
						} else {
							valorSaldoCompensacao = saldoPositivoAtual
									- saldoNegativoAtual;
						}
						if (mesInicial) {
							if (saldoPositivoAntesDataIni > saldoAnteriorCalculo) {
								long saldoAntesIniComp = saldoPositivoAntesDataIni
										- saldoNegativoAntesDataIni;
								long calc = 0;
								if (saldoAntesIniComp < 0) {
									calc = saldoPositivoDepoisDataIni
											- saldoNegativoDepoisDataIni;
									calc = calc + saldoAntesIniComp;
									if (calc > 0) {
										calc = calc - saldoAnteriorCalculo;
									}
								} else {
									long sobrouCalc = saldoAntesIniComp
											- saldoNegativoDepoisDataIni;
									if (sobrouCalc < 0) {
										calc = sobrouCalc
												+ saldoPositivoDepoisDataIni
												- saldoAnteriorCalculo;
										if (calc > 0
												&& calc > saldoPositivoDepoisDataIni
														- saldoNegativoDepoisDataIni) {
											calc = saldoPositivoDepoisDataIni
													- saldoNegativoDepoisDataIni;
										}
									} else if(saldoAnteriorCalculo > saldoPositivoAntesDataIni
													- saldoNegativoAntesDataIni) {
										long faltouCalc = saldoAnteriorCalculo - (saldoPositivoAntesDataIni - saldoNegativoAntesDataIni);
										calc = saldoPositivoDepoisDataIni - faltouCalc;
									}else {
										calc = saldoPositivoDepoisDataIni;
										if (calc > saldoPositivoDepoisDataIni
												- saldoNegativoDepoisDataIni) {
											calc = saldoPositivoDepoisDataIni
													- saldoNegativoDepoisDataIni;
										}
									}
								}
								if (calc > 0) {
									valorCompensacao = calc;
								}
							} else {
								long saldoTotal = saldoPositivoAntesDataIni
										+ saldoPositivoDepoisDataIni;
								long sobra = saldoTotal - saldoAnteriorCalculo;
								if (sobra > 0) {
									long calc = sobra - saldoNegativoAtual;
									if (calc > 0) {
										valorCompensacao = calc;
									}
								}
							}
						} else {
							long vlCalc = valorSaldoCompensacao
									- saldoAnteriorCalculo;
							if (vlCalc > 0) {
								valorCompensacao = vlCalc;
							}
						}
					} else {
						valorLancamento = 0;
					}
				} else {
					valorLancamento = saldoAnterior + saldoPositivoAtual;
				}
			} else {
				valorLancamento = saldoAnterior;
			}
		}
		valores[0] = valorCompensacao;
		valores[1] = valorLancamento;
		return valores;
	}
	

	private void ajusteHorarios(PtoPontoPessoa ptoPontoPessoa, int dia) {
		
		ptoPontoPessoa.setHrEntrada1(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada1(), dia));
		ptoPontoPessoa.setHrEntrada1Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada1Original(), dia));
		ptoPontoPessoa.setHrEntrada2(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada2(), dia));
		ptoPontoPessoa.setHrEntrada2Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada2Original(), dia));
		ptoPontoPessoa.setHrEntrada3(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada3(), dia));
		ptoPontoPessoa.setHrEntrada3Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada3Original(), dia));
		ptoPontoPessoa.setHrEntrada4(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada4(), dia));
		ptoPontoPessoa.setHrEntrada4Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada4Original(), dia));
		ptoPontoPessoa.setHrEntrada5(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada5(), dia));
		ptoPontoPessoa.setHrEntrada5Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada5Original(), dia));
		ptoPontoPessoa.setHrSaida1(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida1(), dia));
		ptoPontoPessoa.setHrSaida1Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida1Original(), dia));
		ptoPontoPessoa.setHrSaida2(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida2(), dia));
		ptoPontoPessoa.setHrSaida2Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida2Original(), dia));
		ptoPontoPessoa.setHrSaida3(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida3(), dia));
		ptoPontoPessoa.setHrSaida3Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida3Original(), dia));
		ptoPontoPessoa.setHrSaida4(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida4(), dia));
		ptoPontoPessoa.setHrSaida4Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida4Original(), dia));
		ptoPontoPessoa.setHrSaida5(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida5(), dia));
		ptoPontoPessoa.setHrSaida5Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida5Original(), dia));

		Date horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada1(), ptoPontoPessoa.getHrSaida1(),null);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida1(), ptoPontoPessoa.getHrEntrada2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida2(), ptoPontoPessoa.getHrEntrada3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrSaida3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida3(), ptoPontoPessoa.getHrEntrada4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada4(), ptoPontoPessoa.getHrSaida4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida4(), ptoPontoPessoa.getHrEntrada5(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada5(), ptoPontoPessoa.getHrSaida5(), horarioRefAnt);
		
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada1Original(), ptoPontoPessoa.getHrSaida1Original(),null);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida1Original(), ptoPontoPessoa.getHrEntrada2Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada2Original(), ptoPontoPessoa.getHrSaida2Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida2Original(), ptoPontoPessoa.getHrEntrada3Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada3Original(), ptoPontoPessoa.getHrSaida3Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida3Original(), ptoPontoPessoa.getHrEntrada4Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada4Original(), ptoPontoPessoa.getHrSaida4Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida4Original(), ptoPontoPessoa.getHrEntrada5Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada5Original(), ptoPontoPessoa.getHrSaida5Original(), horarioRefAnt);
		
	}

	private void ajusteHorariosSemana(PtoHorarioSemana ptoHorarioSemana,
			PtoPontoPessoa ptoPontoPessoa, boolean noturnos) {
		
		int dia = 1;
		if(!noturnos){
			Date ultimaSaidaHorario = null;
			if(ptoHorarioSemana.getHrSaida5() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida5().clone();
			}else if(ptoHorarioSemana.getHrSaida4() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida4().clone();
			}else if(ptoHorarioSemana.getHrSaida3() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida3().clone();
			}else if(ptoHorarioSemana.getHrSaida2() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida2().clone();
			}else if(ptoHorarioSemana.getHrSaida1() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida1().clone();
			}
			
			Date primeiraEntradaPonto = null;
			if(ultimaSaidaHorario != null){
				if(ptoPontoPessoa.getHrEntrada1() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada1().clone();
				}else if(ptoPontoPessoa.getHrEntrada2() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada2().clone();
				}else if(ptoPontoPessoa.getHrEntrada3() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada3().clone();
				}else if(ptoPontoPessoa.getHrEntrada4() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada4().clone();
				}else if(ptoPontoPessoa.getHrEntrada5() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada5().clone();
				}
			}
			
			// entrada 6 horas ou mais apos a ultima saida do horario: usa o dia seguinte
			if(primeiraEntradaPonto != null){
				if((primeiraEntradaPonto.getTime() - ultimaSaidaHorario.getTime()) >= 21600000){
					dia = 2;
				}
			}
		}
		
		ptoHorarioSemana.setHrEntrada1(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada1(), dia));
		ptoHorarioSemana.setHrEntrada2(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada2(), dia));
		ptoHorarioSemana.setHrEntrada3(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada3(), dia));
		ptoHorarioSemana.setHrEntrada4(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada4(), dia));
		ptoHorarioSemana.setHrEntrada5(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada5(), dia));
		ptoHorarioSemana.setHrSaida1(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida1(), dia));
		ptoHorarioSemana.setHrSaida2(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida2(), dia));
		ptoHorarioSemana.setHrSaida3(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida3(), dia));
		ptoHorarioSemana.setHrSaida4(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida4(), dia));
		ptoHorarioSemana.setHrSaida5(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida5(), dia));

		Date horarioRefAnt = null;

		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana.getHrSaida1(), null);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida1(), ptoHorarioSemana.getHrEntrada2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida2(), ptoHorarioSemana.getHrEntrada3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida3(), ptoHorarioSemana.getHrEntrada4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida4(), ptoHorarioSemana.getHrEntrada5(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada5(), ptoHorarioSemana.getHrSaida5(), horarioRefAnt);
		
	}
	
	private Date auxAjusteHorarios2(Date horarioRef, Date horarioAjuste, Date horarioRefAnt){
		
		if(horarioAjuste == null){
			if(horarioRef != null){
				return new Date(horarioRef.getTime());
			}else{
				return horarioRefAnt;
			}
		}
		
		if(horarioRef == null && horarioRefAnt == null){
			return null;
		}
		
		Date horarioMetodo;
		if(horarioRef == null){
			horarioMetodo = (Date) horarioRefAnt.clone();
		}else{
			horarioMetodo =  (Date) horarioRef.clone();
		}
		
		if(horarioMetodo.getHours() > horarioAjuste.getHours()){
			horarioAjuste.setDate(horarioMetodo.getDate());
			//passa 1 dia a frente
			horarioAjuste.setTime(horarioAjuste.getTime()+86400000);
		}else{
			horarioAjuste.setDate(horarioMetodo.getDate());
		}
		
		return (Date) horarioAjuste.clone();
		
	}
	
	
	// mantem somente a hora, no dia informado de janeiro de 1970
	private Date auxAjusteHorarios3(Date horario, int dia){
		if(horario != null) {
			return new Date(70, 0, dia, horario.getHours(),horario.getMinutes(), horario.getSeconds());
		}else{
			return horario;
		}
		
	}

	/***
	 * Recalcula em lote os pontos do colaborador e salva a lista calculada.
	 * Retorna os pontos que estavam fechados e foram marcados como abertos.
	 */
	public List<PtoPontoPessoa> reCalculoLote(ContextoAplicacao contexto, List<PtoPontoPessoa> pList, PtoPontoPessoa pEntidade, Date pDtIni, Date pDtFim, AdmParametroPonto admParametroPonto) {
		List<Long> ids = new ArrayList<Long>();
		List<PtoPontoPessoa> retLista = new ArrayList<PtoPontoPessoa>();
		try {
			ptoEscalaDiaPessoas = null;
			ultimosDiasEscala = null;
			if (pList.size() > 0) {
				long descDSR = 0;
				boolean flEntidadeCalculada = false;
				dtFechamento = null;
				nrDiasAbonados = 0;
				nrDiasProporcional = 0;
				nrHrTrabalhadaClass = 0;
				GenPessoa genPessoa = null; // Otimiza??o
				nrHrAdicionalNoturnoClass = 0;
				nrHrAdicionalNoturnoClass2 = 0;
				List<PtoPontoPessoa> lista = null;
				PtoPontoPessoa ptoPontoPessoaAnt = null;

				// Ajusta o intervalo para complementar o calculo de BH ou DSR
				List<PtoPontoPessoa> pontoPessoasCH = complListCargaHorariaMS(pList.get(0).getPtoHorario().getTpCargaHorario(), pDtIni, pList.get(0).getGenPessoa(), admParametroPonto.getNrDiaFechamentoBH());
				if (pontoPessoasCH != null && pontoPessoasCH.size() > 0) {
					pDtIni = (Date) pontoPessoasCH.get(0).getDtIni().clone();
					pList.addAll(0, pontoPessoasCH); // Adiciona
														// horarios
														// necessarios
														// para a
														// persistencia
														// dos
														// calculos
					// Carregas as informa??es via banco
					GenPessoaAfastamento afastamento = new GenPessoaAfastamento(pEntidade.getGenPessoa(), null, pDtIni, pDtFim, null);
					GenPessoaAfastamentoDAO genPessoaAfastamentoDAO = new GenPessoaAfastamentoDAO(super.getSession());
					pList.get(0).getGenPessoa().setGenPessoaAfastamentos(genPessoaAfastamentoDAO.lista(afastamento, 0, true, 0, null, null, true));

					java.util.HashSet<GenPessoa> list = new HashSet<GenPessoa>();
					list.add(pEntidade.getGenPessoa());
					GenFeriado genFeriado = new GenFeriado(null, null, null, list);
					GenFeriadoDAO genFeriadoDAO = new GenFeriadoDAO(super.getSession());
					pList.get(0).getGenPessoa().setGenFeriados(genFeriadoDAO.lista(genFeriado, 0, true, 0, true));

					PtoPessoaEscala ptoPessoaEscala = new PtoPessoaEscala(pEntidade.getGenPessoa(), null, pDtIni, pDtFim);
					PtoPessoaEscalaDAO ptoPessoaEscalaDAO = new PtoPessoaEscalaDAO(super.getSession());
					pList.get(0).getGenPessoa().setPtoPessoaEscalas(ptoPessoaEscalaDAO.lista(ptoPessoaEscala, 0, true, 0));

					PtoEscalaDiaPessoaDAO ptoEscalaDiaPessoaDAO = new PtoEscalaDiaPessoaDAO(super.getSession());
					PtoEscalaDiaPessoa ptoEscalaDiaPessoa = new PtoEscalaDiaPessoa();
					ptoEscalaDiaPessoa.setGenPessoa(pEntidade.getGenPessoa());
					pList.get(0).getGenPessoa().setPtoEscalaDiaPessoas(ptoEscalaDiaPessoaDAO.lista(ptoEscalaDiaPessoa, 0, true, 0));
				}

				for (int i = 0; i < pList.size(); i++) {
					// Executa o calculo >> Inicio
					PtoPontoPessoa pObj = pList.get(i);
					// - Calcula a data de fechamento (manter apenas no primeiro
					// elemento da lista)
					if (dtFechamento == null) {
						dtFechamento = (Date) pObj.getDtPonto().clone();
						// - Afere o dia final de fechamento
						if (admParametroPonto.getNrDiaFechamentoBH() != null && admParametroPonto.getNrDiaFechamentoBH() > 0) { // Pega
																																// a
																																// data
																																// de
																																// fechamento
																																// a
																																// partir
																																// da
																																// configuracao
																																// de
																																// parametros
																																// do
																																// ponto
							dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(admParametroPonto.getNrDiaFechamentoBH(), pObj.getDtPonto());
						} else {
							dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31, pObj.getDtPonto());
						}
						// - Alterar a data fim de bh e dsr
						if (dtFechamento.getTime() < pObj.getDtPonto().getTime()) {
							dtFechamento = VwControlUtils.avancarUmMes(dtFechamento);
							if (admParametroPonto.getNrDiaFechamentoBH() != null && admParametroPonto.getNrDiaFechamentoBH() > 0) { // Pega
																																	// a
																																	// data
																																	// de
																																	// fechamento
																																	// a
																																	// partir
																																	// da
																																	// configuracao
																																	// de
																																	// parametros
																																	// do
																																	// ponto
								dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(admParametroPonto.getNrDiaFechamentoBH(), dtFechamento);
							} else {
								dtFechamento = VwControlUtils.getDataFimMesAtualFechamentoBH(31, dtFechamento);
							}
						}
						// Zera as horas da data de fechamento
						dtFechamento.setHours(0);
						dtFechamento.setMinutes(0);
						dtFechamento.setSeconds(0);
					}

					if (i == 0) {
						genPessoa = pObj.getGenPessoa();
						afastamentos = (List) pObj.getGenPessoa().getGenPessoaAfastamentos();
						pessoaEscalas = (List) pObj.getGenPessoa().getPtoPessoaEscalas();
						if (pessoaEscalas != null && pessoaEscalas.size() > 0) {
							PtoEscalaDiaPessoaDAO ptoEscalaDiaPessoaDAO = new PtoEscalaDiaPessoaDAO(super.getSession());
							PtoEscalaDiaPessoa ptoEscalaDiaPessoa = new PtoEscalaDiaPessoa();
							ptoEscalaDiaPessoa.setGenPessoa(pEntidade.getGenPessoa());
							genPessoa.setPtoEscalaDiaPessoas(ptoEscalaDiaPessoaDAO.lista(ptoEscalaDiaPessoa, 0, true, 0));
						}
					}

					// Cauculo do DSR e BH
					if (pEntidade != null && (flEntidadeCalculada == false || pObj.getNrHrDsrTS() == null) && (pObj.getIdent() != pEntidade.getIdent()) && !(pObj.getPtoPontoAnterior() != null && pObj.getPtoPontoAnterior().getIdent() == pEntidade.getIdent()) && !(pEntidade.getPtoPontoAnterior() != null && pObj.getIdent() == pEntidade.getPtoPontoAnterior().getIdent()) && !TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario()) && !TpCargaHorario.M.equals(pObj.getPtoHorario().getTpCargaHorario())
							&& (pObj.getTpDiaTrabalho() != 0 && pObj.getTpDiaTrabalho() != 3 || Decisao.N.equals(pObj.getFlPontoAberto()))) {
						if (Decisao.S.equals(pObj.getFlCalcular()) && (TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.M.equals(pObj.getPtoHorario().getTpCargaHorario()))) {
							nrDiasProporcional++;
							// Ponto do lancamento abonado >> aferir data do
							// lancamento e alterar o contador do dia da semana
							// em questao
							calNrHrAbonadasSM(pObj, pDtFim);
							int posicao = 0;
							if (TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario())) {
								// Processa o DSR proporcional

								int dtSemana = pObj.getDtPonto().getDay(); // Dia da semana: Domingo = 0 ... Sabado = 6
								if (dtSemana == 0) { // Dom
									posicao = 6;
								} else if (dtSemana == 2) { // Ter
									posicao = 1;
								} else if (dtSemana == 3) { // Qua
									posicao = 2;
								} else if (dtSemana == 4) { // Qui
									posicao = 3;
								} else if (dtSemana == 5) { // Sex
									posicao = 4;
								} else if (dtSemana == 6) { // Sab
									posicao = 5;
								} else { // Seg
									posicao = 0;
								}
								if (pObj.getPtoPontoAnterior() != null) {// Considera
																			// o
																			// dia
																			// anterior
									if (posicao > 0) {
										posicao--;
									} else {
										posicao = 6;
									}
								}
							} else {
								// Aplica proporcional automatico para o M
								if (pObj.getDtPonto().compareTo(dtFechamento) == 0) { // Ultimo
																						// dia
																						// do
																						// fechamento
									dtFechamento = null;
									posicao = 6;
								}
							}
							if (posicao == 6) { // Zera os contadores
								nrDiasAbonados = 0;
								nrDiasProporcional = 0;
								nrHrTrabalhadaClass = 0;
								nrHrAdicionalNoturnoClass = 0;
							} else {
								if (pObj.getNrHrTrabalhadaTS() != null) {
									nrHrTrabalhadaClass = nrHrTrabalhadaClass + pObj.getNrHrTrabalhadaTS().getTime() - timeZone;
								}
								if (hrIniAdicionalNoturno != null && hrFimAdicionalNoturno != null) {
									if (pObj.getNrHrAdicionalNoturnoTS() != null) {
										nrHrAdicionalNoturnoClass = nrHrAdicionalNoturnoClass + pObj.getNrHrAdicionalNoturnoTS().getTime() - timeZone;
									}
									if (pObj.getNrHrAdicionalNoturno2TS() != null) {
										nrHrAdicionalNoturnoClass2 = nrHrAdicionalNoturnoClass2 + pObj.getNrHrAdicionalNoturno2TS().getTime() - timeZone;
									}
								}
							}
						}
						// Desconsiderar faltas (nr horas de DSR) quando possuir
						// justificativa marcada para nao descontar DSR
						PtoJustificativa ptoJustificativa = getJustificativa(pObj, pDtFim);
						if (!flEntidadeCalculada && pObj.getNrHrDsrTS() != null) { // Considera o
																					// valor
																					// gravado
																					// no banco
																					// de dados
							descDSR = 0;
						} else if (pObj.getTpDiaTrabalho() != 0 && pObj.getTpDiaTrabalho() != 3 && (ptoJustificativa == null || !Decisao.N.equals(ptoJustificativa.getFlDescontaDSR()))) {
							// Determina o DSR
							descDSR = descDSR + (pObj.getNrHrFaltaTS() != null && !Decisao.N.equals(pObj.getPtoHorario().getFlDSRFalta()) ? (pObj.getNrHrFaltaTS().getTime() - timeZone)
									: 0) + (pObj.getNrHrSaidaAntecipada() != null && !Decisao.N.equals(pObj.getPtoHorario().getFlDSRSA()) ? (pObj.getNrHrSaidaAntecipada().getTime() - timeZone) : 0) + (pObj.getNrHrAtraso() != null && !Decisao.N.equals(pObj.getPtoHorario().getFlDSRAtraso()) ? (pObj.getNrHrAtraso().getTime() - timeZone) : 0) - (pObj.getNrHrAdiantada() != null ? (pObj.getNrHrAdiantada().getTime() - timeZone) : 0); // milisegundos
						}
					} else {
						if (pObj.getPtoPercentHrExtraList() != null && pObj.getPtoPercentHrExtraList().size() > 0) {
							for (PtoPercentHrExtra ptoPercentHrExtra : pObj.getPtoPercentHrExtraList()) {
								ptoPercentHrExtra.setTimestamp(0L); // Zera o
																	// acumulador
																	// do
																	// timeStamp
								// Cria a lista que ira armazenar os dados da fra??o do hora extra
								if (this.ptoPercentHrExtraList == null)
									this.ptoPercentHrExtraList = new ArrayList<PtoPercentHrExtra>();

								if (ptoPercentHrExtraList.size() != pObj.getPtoPercentHrExtraList().size()) {
									this.ptoPercentHrExtraList.add(ptoPercentHrExtra.clone()); // Faz
																								// copia
																								// do
																								// percentual
																								// do
																								// hoario
																								// da
																								// hor
																								// extra
								}
							}
						}

						if (pEntidade != null && (pObj.getIdent() == pEntidade.getIdent() || (pObj.getPtoPontoAnterior() != null && pObj.getPtoPontoAnterior().getIdent() == pEntidade.getIdent())) || (TpCargaHorario.S.equals(pObj.getPtoHorario().getTpCargaHorario()) || (TpCargaHorario.M.equals(pObj.getPtoHorario().getTpCargaHorario())))) {

							// Marca o ponto fechado como aberto e o devolve no retorno
							if (Decisao.N.equals(pObj.getFlPontoAberto())) {
								retLista.add(pObj);
								pObj.setFlPontoAberto(Decisao.S);
							}

							// Seta mascara
							sinalizaHr(pObj);
						}

						// processa o calculo
						if (ptoEscalaDiaPessoas == null) {
							calcEscalaDiaPessoa(pDtIni, pDtFim, genPessoa);
						}

						boolean calcula = true;

						if (pEntidade != null && (pEntidade.getGenPessoa().getDtAdmissao() != null && pObj.getDtPonto().getTime() < pEntidade.getGenPessoa().getDtAdmissao().getTime() || pEntidade.getGenPessoa().getDtDemissao() != null && pObj.getDtPonto().getTime() > pEntidade.getGenPessoa().getDtDemissao().getTime())) {
							calcula = false;
						}

						if (calcula) {
							// Prepara entidades para processamento de BH
							// Calcula o dia atual (pObj) com o anterior (ptoPontoPessoaAnt) e o proximo (ptoPontoPessoaPost)
							PtoPontoPessoa ptoPontoPessoaPost = null;
							boolean flFinalizar = true;
							if (i < (pList.size() - 1)) {
								flFinalizar = false;
								if (Decisao.N.equals(pObj.getFlCalcular()))
									ptoPontoPessoaPost = pList.get(i + 1);
							}
							
							ids.add(Long.valueOf(pObj.getIdent()));
							descDSR = calPontoNotCalculado(descDSR, pObj, ptoPontoPessoaAnt, pDtFim, ptoPontoPessoaPost, flFinalizar);
						}

						// Marca que o ponto da entidade ja foi calculado
						if (pEntidade != null && (pObj.getIdent() == pEntidade.getIdent() || (pObj.getPtoPontoAnterior() != null && pObj.getPtoPontoAnterior().getIdent() == pEntidade.getIdent()))) {
							flEntidadeCalculada = true;
						}
						ptoPontoPessoaAnt = pList.get(i);

						// Armazena os horarios para salvar
						if (lista == null) {
							lista = new ArrayList<PtoPontoPessoa>();
						}

						if (pEntidade != null) {
							// Carrega todos os dados para poder salvar o banco de
							// horas
							if (pObj.getIdent() == pEntidade.getIdent() && Decisao.S.equals(pEntidade.getPtoHorario().getFlBancoHoras()) && Decisao.S.equals(pEntidade.getPtoHorario().getFlLancamentoManualBH())) {
								pObj.setPtoExtratoBancoHoras(pEntidade.getPtoExtratoBancoHoras());
								pObj.setPtoHorariosMoveis(pEntidade.getPtoHorariosMoveis());
							}
						}
						
						lista.add(pObj);
					}
					// Encerra o calculo do horario
					if (flEntidadeCalculada && pEntidade != null) {
						if (pObj.getNrHrDsrTS() != null) {
							break; // DSR ja processado
						}
					}
				}

				// Salva a lista de pontos do colaborador
				if (lista != null) { // Se preenchidas, salva
					salvaLista(contexto, lista);
					for (PtoPontoPessoa ptoPontoPessoa2 : lista) {
						if (ids.contains(ptoPontoPessoa2.getIdent())) {
							marcacaoPreAssinalada2(ptoPontoPessoa2);
						}
					}

				}
				return retLista;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retLista;
	}

	/***
	 * Todos os campos sao processados para montar a model
	 */
	private void sinalizaHr(PtoPontoPessoa pObj) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy E", new Locale("pt", "BR"));
		pObj.setTmpLabel(df.format(pObj.getDtPonto()));
		if (pObj.getFlPontoAberto().equals(Decisao.N)) {
			pObj.setTmpLabel("** " + pObj.getTmpLabel());
		}

		// Seta as mascaras
		pObj.setfHrEntrada1(auxSinalizaHr(pObj.getHrEntrada1(), pObj.getHrEntrada1Original(), pObj.getPtoJustificativaEntrada1(), pObj.getfHrEntrada1(), pObj.getPtoPontoAnterior()));
		pObj.setfHrSaida1(auxSinalizaHr(pObj.getHrSaida1(), pObj.getHrSaida1Original(), pObj.getPtoJustificativaSaida1(), pObj.getfHrSaida1(), pObj.getPtoPontoAnterior()));
		pObj.setfHrEntrada2(auxSinalizaHr(pObj.getHrEntrada2(), pObj.getHrEntrada2Original(), pObj.getPtoJustificativaEntrada2(), pObj.getfHrEntrada2(), pObj.getPtoPontoAnterior()));
		pObj.setfHrSaida2(auxSinalizaHr(pObj.getHrSaida2(), pObj.getHrSaida2Original(), pObj.getPtoJustificativaSaida2(), pObj.getfHrSaida2(), pObj.getPtoPontoAnterior()));
		pObj.setfHrEntrada3(auxSinalizaHr(pObj.getHrEntrada3(), pObj.getHrEntrada3Original(), pObj.getPtoJustificativaEntrada3(), pObj.getfHrEntrada3(), pObj.getPtoPontoAnterior()));
		pObj.setfHrSaida3(auxSinalizaHr(pObj.getHrSaida3(), pObj.getHrSaida3Original(), pObj.getPtoJustificativaSaida3(), pObj.getfHrSaida3(), pObj.getPtoPontoAnterior()));
	}

	/***
	 * nao imprime hora caso exista ponto anterior e o horario original tenha
	 * o padrao 22:22:22 ou 23:22:22
	 */
	private String auxSinalizaHr(Date hr, Date hrOriginal, PtoJustificativa ptoJustificativa, String fHr, PtoPontoPessoa ptoPontoAnterior) {
		if (ptoPontoAnterior != null && hrOriginal != null && (hrOriginal.getHours() == 22 || hrOriginal.getHours() == 23) && hrOriginal.getMinutes() == 22 && hrOriginal.getSeconds() == 22) {
			return null;
		}
		String sufixo = " ";
		if (hr != null) {
			if (hrOriginal == null || hr.compareTo(hrOriginal) != 0) {
				sufixo += "*"; // Horário editado
			}
			return formatHora3(hr) + sufixo;
		}
		return null;
	}

	/***
	 * Formata o horario como hora e minuto
	 */
	private String formatHora3(Date hr) {
		if (hr != null) {
			Date dt = new Date(hr.getTime());
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			return df.format(dt);
		}
		return "";
	}

	// Soma a duracao de cada par (inicio, fim) preenchido; pares incompletos contam 0. Ex: 10:20 18:30 18:30 20:00 = 09:40
	private long calNrHrIntervalo(Date[] dts) {
		long time = 0;
		for (int i = 0; i < dts.length; i += 2) {
			long auxTime = 0;
			if (dts[i] != null && dts[i + 1] != null) {
				auxTime = dts[i + 1].getTime();
				if (dts[i + 1].getTime() < dts[i].getTime()) {
					auxTime += 24 * 60 * 60 * 1000; // 1 dia em milissegundos
				}
				auxTime -= dts[i].getTime();
			}
			time += auxTime;
		}
		return time;
	}

	// Verifica se existe ao menos um par (inicio, fim) preenchido.
	private boolean isIntervalo(Date[] dts) {
		boolean ret = false;
		for (int i = 0; i < dts.length; i += 2) {
			if (dts[i] != null && dts[i + 1] != null) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Descobre se se trata de linha Noturna.
	 * 
	 * @param ptoHorarioSemanaAux
	 *            Horário contido nas batidas.
	 * @param hrEntradaParam
	 *            Horário. Entrada.
	 * @param hrSaidaParam
	 *            Horário da Saída.
	 * @return Se possuir jornada noturna em uma das batida
	 *         verdadeiro, toda a linha será considerada noturna.
	 */
	private boolean isNoturno(PtoHorarioSemana ptoHorarioSemanaAux,
			Date hrEntradaParam, Date hrSaidaParam) {
		if (this.hrIniAdicionalNoturno != null
				|| this.hrIniAdicionalNoturno2 != null) {
			Date iniAdicionalNoturno = null;
			if (this.hrIniAdicionalNoturno2 != null) {
				iniAdicionalNoturno = (Date) this.hrIniAdicionalNoturno2
						.clone();
			} else if (this.hrIniAdicionalNoturno != null) {
				iniAdicionalNoturno = (Date) this.hrIniAdicionalNoturno
						.clone();
			}
			if ((hrEntradaParam != null && hrEntradaParam.getTime() >= iniAdicionalNoturno
					.getTime())
					|| (hrSaidaParam != null && hrSaidaParam.getTime() > iniAdicionalNoturno
							.getTime())) {
				return true;
			} else if (hrEntradaParam != null && this.hrFimAdicionalNoturno != null) {
				Date fimAdicionalNoturno = auxAjusteHorarios3(
						(Date) this.hrFimAdicionalNoturno.clone(),
						1);
				if (hrEntradaParam.getTime() < fimAdicionalNoturno.getTime()) {
					return true;
				}
			}
		}

		Date hrEntrada = null;
		if (ptoHorarioSemanaAux.getHrEntrada1() != null) {
			hrEntrada = auxAjusteHorarios3(
					(Date) ptoHorarioSemanaAux.getHrEntrada1().clone(),
					1);
		}

		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida1() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida1().clone(),
						1).getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada2();
		}

		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida2() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida2().clone(),
						1).getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada3();
		}
		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida3() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida3().clone(),
						1).getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada4();
		}
		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida4() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida4().clone(),
						1).getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada5();
		}
		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida5() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida5().clone(),
						1).getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Descobre se se trata de linha Noturna.
	 * 
	 * @param ptoHorarioSemanaAux
	 *            Horário contido nas batidas.
	 * @return Se possuir jornada noturna em uma das batida
	 *         verdadeiro, toda a linha será considerada noturna.
	 */
	@SuppressWarnings("unused")
	private boolean isNoturno2(PtoHorarioSemana ptoHorarioSemanaAux) {
		Date hrEntrada = ptoHorarioSemanaAux.getHrEntrada1();
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida1() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida1()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada2();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida2() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida2()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada3();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida3() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida3()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada4();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida4() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida4()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada5();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida5() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida5()
						.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Atualiza marcação Pré-Assinalada - com o aumento da jornada,
	 * se faz necessário "provocar" o recálculo.
	 * 
	 * @param ptoPontoPessoa
	 * @return PtoPontoPessoa
	 */
	private PtoPontoPessoa marcacaoPreAssinalada2(PtoPontoPessoa ptoPontoPessoa) {
		Date dtAtual = new Date();
		if (ptoPontoPessoa != null) {
			if (ptoPontoPessoa.getDtPonto() != null
					&& (ptoPontoPessoa.getDtPonto().getDate() != dtAtual.getDate()
					|| ptoPontoPessoa.getDtPonto().getMonth() != dtAtual.getMonth()
					|| ptoPontoPessoa.getDtPonto().getYear() != dtAtual.getYear())) {
				if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlGerarAutoIntervalo())) {
					// Necessário referenciar o ptoPonto pelo ponto anterior, pois o 
					// horário não varia nas linhas do mesmo pessoa, desde que no mesmo dia.
					int dtSemana = (ptoPontoPessoa.getPtoPontoAnterior() != null) ?
							ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getDay()
							: ptoPontoPessoa.getDtPonto().getDay();
					// o Date "0" e "domingo" no calendar é "1"
					if (dtSemana == 0) {
						dtSemana = 6;
					} else {
						--dtSemana;
					}
					// Verifica se está dentro do período.
					Date dt = new Date();
					dt.setHours(0);
					dt.setMinutes(0);
					dt.setSeconds(1);
					if (ptoPontoPessoa.getPtoHorario() != null
							//Não Existe marcação com data na mesma data de dtAtual
							&& ptoPontoPessoa.getDtPonto().getTime() < dt.getTime()
							// Carrega todas as jornadas associadas ao horário.
							&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas() != null
							&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size() > dtSemana) {
						// Obtém os horários possíveis para o dia da semana;
						PtoHorarioSemana[] ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario()
								.getPtoHorarioSemanas().toArray(
										new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario()
												.getPtoHorarioSemanas().size()]);
						PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[dtSemana];
						// Inicia variáveis do evento PréAssinalado.
						long add = 0;
						Date hrSaida1 = null;
						boolean flag = false;

						// 1o. situação - Refere-se a linha anterior.
						if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
							add = 86400000; // tempo marcação a mais de 'ontem'
							/**
							 * 2o. Conserta as batidas caso o usuário não tenha passado o ponto - em uma reentrada
							 * ou em uma 'saída 1' não marcada, fará com que tudo se "desloque" para ser 
							 * corrigido nas etapas posteriores do cálculo.
							 */
							if (ptoPontoPessoa.getHrSaida1() == null
									&& ptoHorarioSemana.getHrSaida1() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1() != null
									&& (ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1().getTime()
											== ptoHorarioSemana.getHrSaida1().getTime())) {
								ptoPontoPessoa.setHrSaida1Original(new Date(91342000));
								ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());
							} else if (ptoPontoPessoa.getHrSaida1() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1() != null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1Original() == null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada() != null) {
								ptoPontoPessoa.getPtoPontoAnterior().setHrSaida1(null);
								ptoPontoPessoa.getPtoPontoAnterior().setfHrSaida1(null);
								ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(null);
							}
							if (ptoPontoPessoa.getHrSaida2() != null
									&& ptoPontoPessoa.getHrEntrada2() == null
									&& ptoHorarioSemana.getHrEntrada2() != null
									&& ptoPontoPessoa.getHrSaida2().getTime() < ptoHorarioSemana.getHrEntrada2().getTime()) {
								ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
								ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(
										formatHora3(ptoHorarioSemana.getHrEntrada2()) + " *");
								if (ptoPontoPessoa.getPtoPontoAnterior()
										.getPtoMarcacaoPreAssinalada() != null) {
									ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()
											.setHrSaida1(hrSaida1);
									ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()
											.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
								} else {
									ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(
											new PtoMarcacaoPreAssinalada(hrSaida1, 
													ptoHorarioSemana.getHrEntrada2()));
								}
							}
							if (ptoPontoPessoa.getHrEntrada2() == null 
									&& ptoHorarioSemana.getHrEntrada2() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2() != null 
									&& (ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2().getTime()
											== ptoHorarioSemana.getHrEntrada2().getTime())) {
								ptoPontoPessoa.setHrEntrada2Original(new Date(91342000));
								ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
							} else if (ptoPontoPessoa.getHrEntrada2() != null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2() != null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2Original() == null
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada() != null) {
								ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(null);
								ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(null);
								ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(null);
							}
							if (ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrSaida1() == null
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrEntrada2() == null) {
								ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(null);
							}
						}

						// 3o. situação sobre as entradas 1, 2, saídas 1,
						// 2 no dia.
						hrSaida1 = null;
						if (ptoPontoPessoa.getHrSaida1() == null
								&& ptoHorarioSemana.getHrSaida1() != null
								&& ptoHorarioSemana.getHrEntrada2() != null
								&& ptoPontoPessoa.getHrEntrada1() != null 
								&& ptoPontoPessoa.getHrEntrada1().getTime()
								< ptoHorarioSemana.getHrEntrada2().getTime() + add) {
							flag = true;
							hrSaida1 = ptoHorarioSemana.getHrSaida1();
							ptoPontoPessoa.setHrSaida1(ptoHorarioSemana
									.getHrSaida1());
						}
						// Data da entrada2.
						Date hrEntrada2 = null;
						if (ptoPontoPessoa.getHrSaida2() != null
								&& ptoPontoPessoa.getHrEntrada2() == null
								&& ptoHorarioSemana.getHrEntrada2() != null) {
							flag = true;
							hrEntrada2 = ptoHorarioSemana.getHrEntrada2();
							ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana
									.getHrEntrada2());
						}
						
						if (flag) {
							if (ptoPontoPessoa.getPtoMarcacaoPreAssinalada() != null) {
								// Substitui a marcação pré-assinalado 
								ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
								ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrEntrada2(hrEntrada2);
							} else {
								ptoPontoPessoa.setPtoMarcacaoPreAssinalada(
										new PtoMarcacaoPreAssinalada(hrSaida1, hrEntrada2));
							}
						} else if (ptoPontoPessoa.getPtoMarcacaoPreAssinalada() != null) {
							ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
						}
					}
				} else {
					ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
				}
			}
		}
		return ptoPontoPessoa;
	}
	
	/**
	 * Atualiza os elementos da coleção: ptoDetalhesBatidas.
	 * O conjunto pode ter mais de uma entrada para o mesmo tipo. 
	 * 
	 * @param tpOrdem
	 * @param hrAbonada
	 * @param ptoPontoPessoa
	 */
	private void updatePtoDetalhesBatida(Integer tpOrdem, Date hrAbonada, PtoPontoPessoa ptoPontoPessoa) {
		boolean flag = true;
		for (PtoDetalhesBatida ptoDetalhesBatida : ptoPontoPessoa.getPtoDetalhesBatidas()) {
			if(tpOrdem == 12) {
				ptoDetalhesBatida.setAtualizado(false); // devolve o desconto
			}
			if (ptoDetalhesBatida.getTpOrdem().equals(tpOrdem)) {
				flag = false;
				if (tpOrdem == 11
						&& ptoDetalhesBatida.isAtualizado()
						&& ptoDetalhesBatida.getHrAbonada() != null) {
					Date dtTmp = new Date(70, 0, 1, 0, 0, 0);
					ptoDetalhesBatida.getHrAbonada()
							.setTime(ptoDetalhesBatida.getHrAbonada().getTime()
									+ (hrAbonada.getTime() - dtTmp.getTime()));
				} else {
					ptoDetalhesBatida.setHrAbonada(hrAbonada);
					ptoDetalhesBatida.setAtualizado(true);
				}
				if (tpOrdem != 12) { // não é tipo "desconto produtividade"
					break; // podem haver vários tipos "desconto produtividade" para a batida
				}
			}
		}
		if (tpOrdem == 12 && ptoPontoPessoa.getPtoPontoAnterior() != null) { // desconto produtividade
			// ontem
			for (PtoDetalhesBatida ptoDetalhesBatida : ptoPontoPessoa.getPtoPontoAnterior().getPtoDetalhesBatidas()) {
				ptoDetalhesBatida.setAtualizado(false); // devolve o desconto
			}
		}
		if (flag) {
			if (ptoPontoPessoa.getPtoDetalhesBatidas() == null 
					|| ptoPontoPessoa.getPtoDetalhesBatidas().isEmpty()) {
				ptoPontoPessoa.setPtoDetalhesBatidas(new HashSet<PtoDetalhesBatida>());
			}
			ptoPontoPessoa.getPtoDetalhesBatidas().add(new PtoDetalhesBatida(tpOrdem, ptoPontoPessoa, hrAbonada, true));
		}
	}

	/**
	 * Obtém as marcações referentes conforme tipo de Carga de Horário.
	 * 
	 * @param tpCargaHorario
	 * @param dtIniOriginal
	 * @param genPessoa
	 * @param nrDiaFechamento
	 * @return List<PtoPontoPessoa>
	 */
	@SuppressWarnings("unchecked")
	private List<PtoPontoPessoa> complListCargaHorariaMS(
			TpCargaHorario tpCargaHorario, Date dtIniOriginal,
			GenPessoa genPessoa, Integer nrDiaFechamento) {
		boolean flag = true;
		Date dtIniClone = (Date) dtIniOriginal.clone();
		List<PtoPontoPessoa> ptoPontoPessoas = new ArrayList<PtoPontoPessoa>();
		if (TpCargaHorario.S.equals(tpCargaHorario)) {
			/* Obtém o dia da Semana. */
			SimpleDateFormat sdf = new SimpleDateFormat("E", new Locale("pt","BR"));
			String semanaStr = sdf.format(dtIniClone.getTime());

			// Volta até a segunda-feira da semana.
			if (semanaStr.equals("Ter")) {
				dtIniClone.setDate(dtIniClone.getDate() - 1);
			} else if (semanaStr.equals("Qua")) {
				dtIniClone.setDate(dtIniClone.getDate() - 2);
			} else if (semanaStr.equals("Qui")) {
				dtIniClone.setDate(dtIniClone.getDate() - 3);
			} else if (semanaStr.equals("Sex")) {
				dtIniClone.setDate(dtIniClone.getDate() - 4);
			} else if (semanaStr.equals("Sáb")) {
				dtIniClone.setDate(dtIniClone.getDate() - 5);
			} else if (semanaStr.equals("Dom")) {
				dtIniClone.setDate(dtIniClone.getDate() - 6);
			} else {
				flag = false; // é Segunda
			}
		} else if (TpCargaHorario.M.equals(tpCargaHorario)) {
			/* Verifica se é 1º fechamento do mês, quando 
			 * desconsidera o mês anterior. */
			if (nrDiaFechamento != null && nrDiaFechamento > 0) {
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(nrDiaFechamento, dtIniOriginal);
			} else {
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(31, dtIniOriginal);
			}
			// retira horário da data
			dtIniClone.setHours(0);
			dtIniClone.setMinutes(0);
			dtIniClone.setSeconds(0);
			
			if (dtIniOriginal.getDate() <= dtIniClone.getDate()) {
				dtIniClone.setDate(1);				
				if (nrDiaFechamento != null && nrDiaFechamento > 0) {
					dtIniClone = VwControlUtils.getDataInicioFechamentoMesAtualBH2(nrDiaFechamento, dtIniOriginal);
				}
			} else if (dtIniOriginal.getTime() > dtIniClone.getTime() + 86400000) {
				dtIniClone.setDate(dtIniClone.getDate() + 1);
			} else {
				flag = false;
			}
		}
		
		if (flag) {
			/* Obtém todas as últimas marcações desta carga de horário. sem considerar o ID.*/
			Query query = getSession().createQuery("from PtoPontoPessoa obj " +
					"where obj.genPessoa = :genPessoa and " +
					"obj.dtPonto >= :dtIni and " +
					"obj.dtPonto < :dtFim " +
					"order by obj.dtPonto, " +
					"obj.tpOrdem, obj.ident");
			query.setEntity("genPessoa", genPessoa);
			query.setDate("dtIni", new java.sql.Date(dtIniClone.getTime()));
			query.setDate("dtFim", new java.sql.Date(dtIniOriginal.getTime()));
			
			ptoPontoPessoas = query.list();
		} else {
			dtIniClone = (Date) dtIniOriginal.clone();
		}
		if (ptoPontoPessoas != null && ptoPontoPessoas.size() > 0) {
			// Marcação anterior carregada para Saldo Anterior.
			ptoPontoPessoas.get(0).setDtIni(dtIniClone);
		}
		return ptoPontoPessoas;
	}
}
