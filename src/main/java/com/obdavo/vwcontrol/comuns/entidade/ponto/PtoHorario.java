package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_HORARIO")
@NamedQueries(value = { @NamedQuery(name = "PtoHorario.SelecionarDuplicado.Horario", query = "SELECT count(obj.ident) FROM PtoHorario obj WHERE upper(obj.dsHorario) = upper(:vlrComparacao) and obj.ident <> :ident"),
        @NamedQuery(name = "PtoHorario.SelecionarDuplicado.HorarioRdzd", query = "SELECT count(obj.ident) FROM PtoHorario obj WHERE upper(obj.dsHorarioRdzd) = upper(:vlrComparacao) and obj.ident <> :ident") })
public class PtoHorario implements Serializable {

    // Transient: not mapped and not persisted. It is filled by callers through
    // setPtoPessoaHorario, whose name differs from this getter's plural form.
    private transient Collection<PtoPessoaHorario> ptoPessoaHorarios;

    // Transient display text for dtIniBH. It is kept separately and never derived from the date
    // here, so the two can disagree.
    private transient String dtIniBHFmt;

    @Id
    @SequenceGenerator(name = "PTO_HORARIO_SEQ", sequenceName = "PTO_HORARIO_SEQ")
    @GeneratedValue(generator = "PTO_HORARIO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_HORARIO", nullable = false, length = 5)
    private long ident;

    @Column(name = "DS_HORARIO", nullable = true, length = 50)
    private String dsHorario;

    @Column(name = "DS_HORARIO_RDZD", nullable = true, length = 20)
    private String dsHorarioRdzd;

    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA", nullable = true)
    private GenEmpresa genEmpresa;

    // Decisao flags default per field. Most start as N, while flCalExtraIntervalo and the three
    // DSR penalty flags start as S; these defaults apply only to instances built in Java.
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_BANCO_HORAS", nullable = true, length = 1)
    private Decisao flBancoHoras = Decisao.N;
   
    @Column(name = "DT_INI_BH", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtIniBH;
    
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_INTERVALO_VAR", nullable = true, length = 1)
    private Decisao flIntervaloVar = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DESCONTAR_INTEGRAL", nullable = true, length = 1)
    private Decisao flDescontarIntegral = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_CALC_EXTRA_INTERVALO", nullable = true, length = 1)
    private Decisao flCalExtraIntervalo = Decisao.S;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_COMP_AUTO_HR_EXTRA", nullable = true, length = 1)
    private Decisao flCompAutoHrExtra = Decisao.N;
    
    @Enumerated(EnumType.STRING)
    @Column(name = "TP_CARGA_HORARIA", nullable = true, length = 1)
    private TpCargaHorario tpCargaHorario = TpCargaHorario.N;

    @Column(name = "NR_CARGA_HORARIA", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date nrCargaHorario;
    
    @Column(name = "NR_CARGA_HORARIA_TS", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date nrCargaHorarioTS;

    @Column(name = "MN_TOLERANCIA", nullable = true, length = 5)
    private Integer mnTolerancia;

    @Column(name = "MN_TOLERANCIA_SM_ANTES", nullable = true, length = 5)
    private Integer mnToleranciaSMAntes;

    @Column(name = "MN_TOLERANCIA_SM_APOS", nullable = true, length = 5)
    private Integer mnToleranciaSMApos;

    @Column(name = "HR_INICIO_ADICIONAL_NOTURNO", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date hrIniAdicionalNoturno;

    @Column(name = "HR_FIM_ADICIONAL_NOTURNO", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date hrFimAdicionalNoturno;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_HR_NOTURNO_EXTENDIDO", nullable = true, length = 1)
    private Decisao flHrNoturnoExtendido = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_SEPARAR_NOTURNOS", nullable = true, length = 1)
    private Decisao flSepararNoturnos = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_HR_NOTURNO_INTERVALO", nullable = true, length = 1)
    private Decisao flHrNoturnoIntervalo = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_HR_NOTURNO_DIV_EXTRA", nullable = true, length = 1)
    private Decisao flHrNoturnoDivExtra = Decisao.N;

    @Column(name = "HR_EQUIVALENTE_NOTURNO", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date hrEquivalenciaNoturno;

    @Column(name = "HR_MIN_INTERVALO", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date hrMinIntervalo;

    @Column(name = "HR_DESC_AUS_INTERVALO", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date hrDescAusIntervalo;

    @Column(name = "NR_HR_DSR", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date nrHrDSR;

    @Column(name = "NR_HR_DESCONTO_DSR", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    private Date nrHrDescontoDSR;
    
    @Column(name = "NR_HR_DSR_TS", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date nrHrDSRTS;

    @Column(name = "NR_HR_DESCONTO_DSR_TS", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date nrHrDescontoDSRTS;
    
    // The second DSR pair has no legacy TIME counterpart and no migration in its getters.
    @Column(name = "NR_HR_DSR_TS2", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date nrHrDSRTS2;

    @Column(name = "NR_HR_DESCONTO_DSR_TS2", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date nrHrDescontoDSRTS2;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DSR_PROPORCIONAL", nullable = true, length = 1)
    private Decisao flDSRProporcional = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DESC_FERIADOS", nullable = true, length = 1)
    private Decisao flDescFeriados = Decisao.N;
    
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DSR_FALTA", nullable = true, length = 1)
    private Decisao flDSRFalta = Decisao.S;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DSR_ATRASO", nullable = true, length = 1)
    private Decisao flDSRAtraso = Decisao.S;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DSR_SA", nullable = true, length = 1)
    private Decisao flDSRSA = Decisao.S;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DESTACAR_EXCESSO", nullable = true, length = 1)
    private Decisao flDestacarExcesso = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ATRASO_S_ANT_TO_FALTA", nullable = true, length = 1)
    private Decisao flAtrasoSAntToFalta = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_GERAR_AUTO_INTERVALO", nullable = true, length = 1)
    private Decisao flGerarAutoIntervalo = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_HORARIO_MOVEL", nullable = true, length = 1)
    private Decisao flHorarioMovel = Decisao.N;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_SABADO_COMPENSADO", nullable = true, length = 1)
    private Decisao flSabadoCompensado = Decisao.N;
    
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_LCTO_MANUAL_BH", nullable = true, length = 1)
    private Decisao flLancamentoManualBH = Decisao.N;

    // CascadeType.ALL propagates save, merge and delete, so removing a schedule also removes its
    // extras. The child side owns the foreign key through its ptoHorario field.
    @OneToMany(mappedBy = "ptoHorario", fetch = FetchType.LAZY)
    @Cascade(CascadeType.ALL)
    @OrderBy(value = "ident")
    private Collection<PtoHorarioExtra> ptoHorarioExtras;

    @OneToMany(mappedBy = "ptoHorario", fetch = FetchType.LAZY)
    @Cascade(CascadeType.ALL)
    private Collection<PtoBancoHoraDebito> ptoBancoHorasDebito;

    // EAGER, unlike the other collections, so the weekday rows are loaded with every schedule,
    // ordered by nrDiaSemana.
    @OneToMany(mappedBy = "ptoHorario", fetch = FetchType.EAGER)
    @Cascade(CascadeType.ALL)
    @OrderBy(value = "nrDiaSemana")
    private Collection<PtoHorarioSemana> ptoHorarioSemanas;

    // Defaults to 0 rather than null for new instances; rows read from the database can still hold
    // null.
    @Column(name = "NR_PORCENT_PROXIMIDADE", nullable = true)
    private Integer nrProximidade = 0;

    public PtoHorario() {
    }

    /**
     * Define o valor da propriedade ident
     */
    public void setIdent(long ident) {
        this.ident = ident;
    }

    /**
     * Verifica o valor da propriedade ident
     */
    public long getIdent() {
        return ident;
    }

    /**
     * Verifica o valor da propriedade dsHorario
     */
    public String getDsHorario() {
        return dsHorario;
    }

    /**
     * Define o valor da propriedade dsHorario
     */
    public void setDsHorario(String dsHorario) {
        this.dsHorario = dsHorario;
    }

    public String getDsHorarioRdzd() {
        return dsHorarioRdzd;
    }

    public void setDsHorarioRdzd(String dsHorarioRdzd) {
        this.dsHorarioRdzd = dsHorarioRdzd;
    }

    /**
     * @return o flBancoHoras
     */
    public Decisao getFlBancoHoras() {
        return flBancoHoras;
    }

    /**
     * @param flBancoHoras o flBancoHoras a definir
     */
    public void setFlBancoHoras(Decisao flBancoHoras) {
        this.flBancoHoras = flBancoHoras;
    }

    public Decisao getFlDescontarIntegral() {
        return flDescontarIntegral;
    }

    public void setFlDescontarIntegral(Decisao flDescontarIntegral) {
        this.flDescontarIntegral = flDescontarIntegral;
    }

    public void setFlCalExtraIntervalo(Decisao flCalExtraIntervalo) {
        this.flCalExtraIntervalo = flCalExtraIntervalo;
    }

    public Decisao getFlCalExtraIntervalo() {
        return flCalExtraIntervalo;
    }

    public Decisao getFlCompAutoHrExtra() {
        return flCompAutoHrExtra;
    }

    public void setFlCompAutoHrExtra(Decisao flCompAutoHrExtra) {
        this.flCompAutoHrExtra = flCompAutoHrExtra;
    }

    /**
     * Retorna tpCargaHorario.
     * @return O valor de tpCargaHorario.
     */
    public TpCargaHorario getTpCargaHorario() {
        return tpCargaHorario;
    }

    /**
     * Define tpCargaHorario.
     * @param tpCargaHorario o novo valor de tpCargaHorario
     */
    public void setTpCargaHorario(TpCargaHorario tpCargaHorario) {
        this.tpCargaHorario = tpCargaHorario;
    }

    /**
     * Retorna nrCargaHorario.
     * @return O valor de nrCargaHorario.
     */
    public Date getNrCargaHorario() {
        return nrCargaHorario;
    }

    /**
     * Define nrCargaHorario.
     * @param nrCargaHorario o novo valor de nrCargaHorario
     */
    public void setNrCargaHorario(Date nrCargaHorario) {
        this.nrCargaHorario = nrCargaHorario;
    }

    /**
     * Define o valor da propriedade nrCargaHorarioTS
     */
    public void setNrCargaHorarioTS(Date nrCargaHorarioTS) {
        this.nrCargaHorarioTS = nrCargaHorarioTS;
    }

    /**
     * Verifica o valor da propriedade nrCargaHorarioTS, migrando para ela
     * o valor de nrCargaHorario quando ainda nao preenchida.
     */
    public Date getNrCargaHorarioTS() {
        // Lazy migration: the first read after a legacy row loads copies the TIME value into the
        // TIMESTAMP field and clears the old one. A getter called during rendering or flush
        // therefore marks the entity dirty, and the next save writes the moved value. The copy is
        // a new Date, so the two fields never share one mutable instance.
        if (nrCargaHorarioTS == null && nrCargaHorario != null) {
            // Only the millisecond value carries over, so the time-of-day read from the TIME
            // column keeps whatever date part the driver supplied for it.
            nrCargaHorarioTS = new Date(nrCargaHorario.getTime());
            // Clearing the legacy field keeps exactly one source of truth. Once the TIMESTAMP
            // field is set, later calls return it unchanged, even if nrCargaHorario is set again
            // through its setter.
            nrCargaHorario = null;
        }
        return nrCargaHorarioTS;
    }

    /**
     * Retorna hrIniAdicionalNoturno.
     * @return O valor de hrIniAdicionalNoturno.
     */
    public Date getHrIniAdicionalNoturno() {
        return hrIniAdicionalNoturno;
    }

    /**
     * Define hrIniAdicionalNoturno.
     * @param hrIniAdicionalNoturno o novo valor de hrIniAdicionalNoturno
     */
    public void setHrIniAdicionalNoturno(Date hrIniAdicionalNoturno) {
        this.hrIniAdicionalNoturno = hrIniAdicionalNoturno;
    }

    /**
     * Retorna hrFimAdicionalNoturno.
     * @return O valor de hrFimAdicionalNoturno.
     */
    public Date getHrFimAdicionalNoturno() {
        return hrFimAdicionalNoturno;
    }

    /**
     * Define hrFimAdicionalNoturno.
     * @param hrFimAdicionalNoturno o novo valor de hrFimAdicionalNoturno
     */
    public void setHrFimAdicionalNoturno(Date hrFimAdicionalNoturno) {
        this.hrFimAdicionalNoturno = hrFimAdicionalNoturno;
    }

    /**
     * Retorna nrHrDSR.
     * @return O valor de nrHrDSR.
     */
    public Date getNrHrDSR() {
        return nrHrDSR;
    }

    /**
     * Define nrHrDSR.
     * @param nrHrDSR o novo valor de nrHrDSR
     */
    public void setNrHrDSR(Date nrHrDSR) {
        this.nrHrDSR = nrHrDSR;
    }

    /**
     * Retorna nrHrDescontoDSR.
     * @return O valor de nrHrDescontoDSR.
     */
    public Date getNrHrDescontoDSR() {
        return nrHrDescontoDSR;
    }

    /**
     * Define nrHrDescontoDSR.
     * @param nrHrDescontoDSR o novo valor de nrHrDescontoDSR
     */
    public void setNrHrDescontoDSR(Date nrHrDescontoDSR) {
        this.nrHrDescontoDSR = nrHrDescontoDSR;
    }

    /**
     * Define o valor da propriedade nrHrDSRTS
     */
    public void setNrHrDSRTS(Date nrHrDSRTS) {
        this.nrHrDSRTS = nrHrDSRTS;
    }

    /**
     * Verifica o valor da propriedade nrHrDSRTS, migrando para ela
     * o valor de nrHrDSR quando ainda nao preenchida.
     */
    public Date getNrHrDSRTS() {
        // Same one-way migration as getNrCargaHorarioTS. nrHrDSR becomes null once this getter has
        // run on a row whose TIMESTAMP field was empty, so code that reads getNrHrDSR afterwards
        // sees null.
        if (nrHrDSRTS == null && nrHrDSR != null) {
            nrHrDSRTS = new Date(nrHrDSR.getTime());
            nrHrDSR = null;
        }
        return nrHrDSRTS;
    }

    /**
     * Define o valor da propriedade nrHrDescontoDSRTS
     */
    public void setNrHrDescontoDSRTS(Date nrHrDescontoDSRTS) {
        this.nrHrDescontoDSRTS = nrHrDescontoDSRTS;
    }

    /**
     * Verifica o valor da propriedade nrHrDescontoDSRTS, migrando para ela
     * o valor de nrHrDescontoDSR quando ainda nao preenchida.
     */
    public Date getNrHrDescontoDSRTS() {
        // Same one-way migration for the discount value. The move happens only when the TIMESTAMP
        // field is still null and the legacy field holds a value; if both are null, nothing
        // changes and null is returned.
        if (nrHrDescontoDSRTS == null && nrHrDescontoDSR != null) {
            nrHrDescontoDSRTS = new Date(nrHrDescontoDSR.getTime());
            nrHrDescontoDSR = null;
        }
        return nrHrDescontoDSRTS;
    }

    public Decisao getFlDestacarExcesso() {
        return flDestacarExcesso;
    }

    public void setFlDestacarExcesso(Decisao flDestacarExcesso) {
        this.flDestacarExcesso = flDestacarExcesso;
    }

    /**
     * @return o flGerarAutoIntervalo
     */
    public Decisao getFlGerarAutoIntervalo() {
        return flGerarAutoIntervalo;
    }

    /**
     * @param flGerarAutoIntervalo o flGerarAutoIntervalo a definir
     */
    public void setFlGerarAutoIntervalo(Decisao flGerarAutoIntervalo) {
        this.flGerarAutoIntervalo = flGerarAutoIntervalo;
    }

    /**
     * Define o valor da propriedade ptoHorarioExtras
     */
    public void setPtoHorarioExtras(Collection<PtoHorarioExtra> ptoHorarioExtras) {
        this.ptoHorarioExtras = ptoHorarioExtras;
    }

    /**
     * Verifica o valor da propriedade ptoHorarioExtras
     */
    public Collection<PtoHorarioExtra> getPtoHorarioExtras() {
        return ptoHorarioExtras;
    }

    /**
     * Define o valor da propriedade ptoHorarioSemanas
     */
    public void setPtoHorarioSemanas(Collection<PtoHorarioSemana> ptoHorarioSemanas) {
        this.ptoHorarioSemanas = ptoHorarioSemanas;
    }

    /**
     * Verifica o valor da propriedade ptoHorarioSemanas
     */
    public Collection<PtoHorarioSemana> getPtoHorarioSemanas() {
        return ptoHorarioSemanas;
    }

    public void setFlIntervaloVar(Decisao flIntervaloVar) {
        this.flIntervaloVar = flIntervaloVar;
    }

    public Decisao getFlIntervaloVar() {
        return flIntervaloVar;
    }

    /**
     * Define o valor da propriedade ptoBancoHorasDebito
     */
    public void setPtoBancoHorasDebito(Collection<PtoBancoHoraDebito> ptoBancoHoraDebito) {
        this.ptoBancoHorasDebito = ptoBancoHoraDebito;
    }

    /**
     * Verifica o valor da propriedade ptoBancoHorasDebito
     */
    public Collection<PtoBancoHoraDebito> getPtoBancoHorasDebito() {
        return ptoBancoHorasDebito;
    }

    /**
     * @return o flHorarioMovel
     */
    public Decisao getFlHorarioMovel() {
        return flHorarioMovel;
    }

    /**
     * @param flHorarioMovel o flHorarioMovel a definir
     */
    public void setFlHorarioMovel(Decisao flHorarioMovel) {
        this.flHorarioMovel = flHorarioMovel;
    }

    /**
     * Define o valor da propriedade dtIniBH
     */
    public void setDtIniBH(Date dtIniBH) {
        this.dtIniBH = dtIniBH;
    }

    /**
     * Verifica o valor da propriedade dtIniBH
     */
    public Date getDtIniBH() {
        return dtIniBH;
    }

    /**
     * Define o valor da propriedade ptoPessoaHorarios
     */
    public void setPtoPessoaHorario(Collection<PtoPessoaHorario> ptoPessoaHorarios) {
        this.ptoPessoaHorarios = ptoPessoaHorarios;
    }

    /**
     * Verifica o valor da propriedade ptoPessoaHorarios
     */
    public Collection<PtoPessoaHorario> getPtoPessoaHorarios() {
        return ptoPessoaHorarios;
    }

    /**
     * Define o valor da propriedade flHrNoturnoExtendido
     */
    public void setFlHrNoturnoExtendido(Decisao flHrNoturnoExtendido) {
        this.flHrNoturnoExtendido = flHrNoturnoExtendido;
    }

    /**
     * Verifica o valor da propriedade flHrNoturnoExtendido
     */
    public Decisao getFlHrNoturnoExtendido() {
        return flHrNoturnoExtendido;
    }

    public void setHrEquivalenciaNoturno(Date hrEquivalenciaNoturno) {
        this.hrEquivalenciaNoturno = hrEquivalenciaNoturno;
    }

    public Date getHrEquivalenciaNoturno() {
        return hrEquivalenciaNoturno;
    }

    /**
     * Define o valor da propriedade hrMinIntervalo
     */
    public void setHrMinIntervalo(Date hrMinIntervalo) {
        this.hrMinIntervalo = hrMinIntervalo;
    }

    /**
     * Verifica o valor da propriedade hrMinIntervalo
     */
    public Date getHrMinIntervalo() {
        return hrMinIntervalo;
    }

    /**
     * Define o valor da propriedade hrDescAusIntervalo
     */
    public void setHrDescAusIntervalo(Date hrDescAusIntervalo) {
        this.hrDescAusIntervalo = hrDescAusIntervalo;
    }

    /**
     * Verifica o valor da propriedade hrDescAusIntervalo
     */
    public Date getHrDescAusIntervalo() {
        return hrDescAusIntervalo;
    }

    /**
     * @return o flLancamentoManualBH
     */
    public Decisao getFlLancamentoManualBH() {
        return flLancamentoManualBH;
    }

    /**
     * @param flLancamentoManualBH o flLancamentoManualBH a definir
     */
    public void setFlLancamentoManualBH(Decisao flLancamentoManualBH) {
        this.flLancamentoManualBH = flLancamentoManualBH;
    }

    /**
     * Define o valor da propriedade flHrNoturnoIntervalo
     */
    public void setFlHrNoturnoIntervalo(Decisao flHrNoturnoIntervalo) {
        this.flHrNoturnoIntervalo = flHrNoturnoIntervalo;
    }

    /**
     * Verifica o valor da propriedade flHrNoturnoIntervalo
     */
    public Decisao getFlHrNoturnoIntervalo() {
        return flHrNoturnoIntervalo;
    }

    /**
     * Define o valor da propriedade flHrNoturnoDivExtra
     */
    public void setFlHrNoturnoDivExtra(Decisao flHrNoturnoDivExtra) {
        this.flHrNoturnoDivExtra = flHrNoturnoDivExtra;
    }

    /**
     * Verifica o valor da propriedade flHrNoturnoDivExtra
     */
    public Decisao getFlHrNoturnoDivExtra() {
        return flHrNoturnoDivExtra;
    }

    /**
     * Define o valor da propriedade flSepararNoturnos
     */
    public void setFlSepararNoturnos(Decisao flSepararNoturnos) {
        this.flSepararNoturnos = flSepararNoturnos;
    }

    /**
     * Verifica o valor da propriedade flSepararNoturnos
     */
    public Decisao getFlSepararNoturnos() {
        return flSepararNoturnos;
    }

    /**
     * Verifica o valor da propriedade dtIniBHFmt
     */
    public String getDtIniBHFmt() {
        return dtIniBHFmt;
    }

    /**
     * Define o valor da propriedade dtIniBHFmt
     */
    public void setDtIniBHFmt(String dtIniBHFmt) {
        this.dtIniBHFmt = dtIniBHFmt;
    }

    public void setFlAtrasoSAntToFalta(Decisao flAtrasoSAntToFalta) {
        this.flAtrasoSAntToFalta = flAtrasoSAntToFalta;
    }

    public Decisao getFlAtrasoSAntToFalta() {
        return flAtrasoSAntToFalta;
    }

    public void setFlDSRProporcional(Decisao flDSRProporcional) {
        this.flDSRProporcional = flDSRProporcional;
    }

    public Decisao getFlDSRProporcional() {
        return flDSRProporcional;
    }

    /**
     * Verifica o valor da propriedade flDSRFalta
     */
    public Decisao getFlDSRFalta() {
        return flDSRFalta;
    }

    /**
     * Define o valor da propriedade flDSRFalta
     */
    public void setFlDSRFalta(Decisao flDSRFalta) {
        this.flDSRFalta = flDSRFalta;
    }

    /**
     * Verifica o valor da propriedade flDSRAtraso
     */
    public Decisao getFlDSRAtraso() {
        return flDSRAtraso;
    }

    /**
     * Define o valor da propriedade flDSRAtraso
     */
    public void setFlDSRAtraso(Decisao flDSRAtraso) {
        this.flDSRAtraso = flDSRAtraso;
    }

    /**
     * Verifica o valor da propriedade flDSRSA
     */
    public Decisao getFlDSRSA() {
        return flDSRSA;
    }

    /**
     * Define o valor da propriedade flDSRSA
     */
    public void setFlDSRSA(Decisao flDSRSA) {
        this.flDSRSA = flDSRSA;
    }

    /**
     * Verifica o valor da propriedade mnTolerancia
     */
    public Integer getMnTolerancia() {
        return mnTolerancia;
    }

    /**
     * Define o valor da propriedade mnTolerancia
     */
    public void setMnTolerancia(Integer mnTolerancia) {
        this.mnTolerancia = mnTolerancia;
    }

    /**
     * Define o valor da propriedade genEmpresa
     */
    public void setGenEmpresa(GenEmpresa genEmpresa) {
        this.genEmpresa = genEmpresa;
    }

    /**
     * Verifica o valor da propriedade genEmpresa
     */
    public GenEmpresa getGenEmpresa() {
        return genEmpresa;
    }

    public void setNrProximidade(Integer nrProximidade) {
        this.nrProximidade = nrProximidade;
    }

    public Integer getNrProximidade() {
        return nrProximidade;
    }

    public void setFlSabadoCompensado(Decisao flSabadoCompensado) {
        this.flSabadoCompensado = flSabadoCompensado;
    }

    public Decisao getFlSabadoCompensado() {
        return flSabadoCompensado;
    }

    /**
     * Verifica o valor da propriedade mnToleranciaSMAntes
     */
    public Integer getMnToleranciaSMAntes() {
        return mnToleranciaSMAntes;
    }

    /**
     * Define o valor da propriedade mnToleranciaSMAntes
     */
    public void setMnToleranciaSMAntes(Integer mnToleranciaSMAntes) {
        this.mnToleranciaSMAntes = mnToleranciaSMAntes;
    }

    /**
     * Verifica o valor da propriedade mnToleranciaSMApos
     */
    public Integer getMnToleranciaSMApos() {
        return mnToleranciaSMApos;
    }

    /**
     * Define o valor da propriedade mnToleranciaSMApos
     */
    public void setMnToleranciaSMApos(Integer mnToleranciaSMApos) {
        this.mnToleranciaSMApos = mnToleranciaSMApos;
    }

    public void setNrHrDSRTS2(Date nrHrDSRTS2) {
        this.nrHrDSRTS2 = nrHrDSRTS2;
    }

    public Date getNrHrDSRTS2() {
        return nrHrDSRTS2;
    }

    public void setNrHrDescontoDSRTS2(Date nrHrDescontoDSRTS2) {
        this.nrHrDescontoDSRTS2 = nrHrDescontoDSRTS2;
    }

    public Date getNrHrDescontoDSRTS2() {
        return nrHrDescontoDSRTS2;
    }

    public PtoHorario(long ident) {
        this.ident = ident;
    }

    public PtoHorario(long ident, String dsHorario) {
        this.ident = ident;
        this.dsHorario = dsHorario;
    }

    public PtoHorario(long ident, String dsHorario, String dsHorarioRdzd) {
        this.ident = ident;
        this.dsHorario = dsHorario;
        this.dsHorarioRdzd = dsHorarioRdzd;
    }
    
    // The DSR value goes straight into the TIMESTAMP field, while the workload stays in the legacy
    // TIME field until getNrCargaHorarioTS migrates it.
    public PtoHorario(String dsHorario, Date nrCargaHorario, Date nrHrDSR) {
        this.dsHorario = dsHorario;
        this.nrCargaHorario = nrCargaHorario;
        this.nrHrDSRTS = nrHrDSR;
    }
    
    // Both DSR values are stored in their TIMESTAMP fields, so the migrating getters return them
    // as given and leave the legacy fields null.
    public PtoHorario(String dsHorario, TpCargaHorario tpCargaHorario, Date hrIniAdicionalNoturno, 
            Date hrFimAdicionalNoturno, Date nrHrDSR, Date nrHrDescontoDSR) {
        this.dsHorario = dsHorario;
        this.tpCargaHorario = tpCargaHorario;
        this.hrIniAdicionalNoturno = hrIniAdicionalNoturno;
        this.hrFimAdicionalNoturno = hrFimAdicionalNoturno;
        this.nrHrDSRTS = nrHrDSR;
        this.nrHrDescontoDSRTS = nrHrDescontoDSR;
    }
    
    // Returns null when no description is set.
    @Override
    public String toString() {
        return dsHorario;
    }

    /**
     * Compara dois objetos pelo identificador.
     * 
     * @param entidade PtoHorario
     * @return <b>true</b> se a propriedade identificador for igual.
     */
    public boolean compareTo(PtoHorario entidade) {
        // Equality by ident only. Two unsaved instances that both hold ident 0 compare as equal.
        return entidade == null ? false : this.ident == entidade.getIdent();
    }

    public void setFlDescFeriados(Decisao flDescFeriados) {
        this.flDescFeriados = flDescFeriados;
    }

    public Decisao getFlDescFeriados() {
        return flDescFeriados;
    }
}
