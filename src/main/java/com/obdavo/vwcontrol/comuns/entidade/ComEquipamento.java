/*
 * Maps one row of COM_EQUIPAMENTO to an object that holds a device's name, IP, port, number and
 * firmware, its links to model, company, work location, communication mode and communication type,
 * and a set of Decisao flags, counters and roll-paper fields. Hibernate Envers audits the entity,
 * so each persisted change is also recorded as a revision. The named queries count other rows that
 * share a given value, which supports duplicate checks before saving. Fields marked transient or
 * @Transient carry working state for the caller and are never written to the table. Apart from a
 * date-formatting helper and an identity comparison, the members only get and set fields.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import static javax.persistence.EnumType.STRING;
import static javax.persistence.TemporalType.TIMESTAMP;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpDigital;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpKmVeiculo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Transient;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;
import org.hibernate.envers.Audited;

/**
 * JPA and Envers read these annotations together: every persistent field below is stored in
 * COM_EQUIPAMENTO and versioned by Envers, while transient fields are neither stored nor audited.
 */
@Entity
@Audited
@Table(name = "COM_EQUIPAMENTO")
@NamedQueries({
    // Each query returns how many rows have the column equal to :vlrComparacao and an ident
    // different from :ident, so an edited record never counts against itself. An unsaved instance
    // keeps the primitive default ident 0, so for it the filter only leaves out a row with id 0.
    // The PortaServidor variant casts :vlrComparacao to int to match nrPorta, and it skips rows
    // whose comTipoComunicacao equals :vlrComparacao2. For that query, a port counts as taken only
    // by devices with a different communication type.
    @NamedQuery(name = "ComEquipamento.SelecionarDuplicado.Equipamento", query = "SELECT count(obj.ident) FROM ComEquipamento obj WHERE obj.nmEquipamento = :vlrComparacao and obj.ident <> :ident"),
    @NamedQuery(name = "ComEquipamento.SelecionarDuplicado.Ip", query = "SELECT count(obj.ident) FROM ComEquipamento obj WHERE obj.nrIp = :vlrComparacao and obj.ident <> :ident"),
    @NamedQuery(name = "ComEquipamento.SelecionarDuplicado.Porta", query = "SELECT count(obj.ident) FROM ComEquipamento obj WHERE obj.nrPorta = :vlrComparacao and obj.ident <> :ident"),
    @NamedQuery(name = "ComEquipamento.SelecionarDuplicado.NumeroEquipamento", query = "SELECT count(obj.ident) FROM ComEquipamento obj WHERE obj.nrEquipamento = :vlrComparacao and obj.ident <> :ident"),
    @NamedQuery(name = "ComEquipamento.SelecionarDuplicado.PortaServidor", query = "SELECT count(obj.ident) FROM ComEquipamento obj WHERE obj.nrPorta = cast(:vlrComparacao as int) and obj.comTipoComunicacao <> :vlrComparacao2 and obj.ident <> :ident")})
public class ComEquipamento implements Serializable {

    // The Java transient keyword keeps this out of both the table and Java serialization. The ""
    // initializer means the getter returns an empty string, not null, until a value is set.
    private transient String nmArquivo = "";
    private static final long serialVersionUID = 1L;

    // Marked Java transient, so JPA does not map it and serialization drops it.
    private transient String flREPAtivo;
    private transient List<GenPessoa> pessoas;
    // @Transient only removes the field from the JPA mapping. Because the field is not Java
    // transient, it still travels when the object is serialized, unlike nmArquivo, flREPAtivo and
    // pessoas.
    @Transient
    private boolean flCadastroFalhouLicenca;
    // Protected and @Transient: subclasses can read it directly, and it is never persisted.
    @Transient
    protected TpDigital tpDigital;
    // Starts as an empty string so callers can append to it or show it without a null check.
    @Transient
    private String retornoEnvHrDtLote = "";
    @Transient
    private String dtUltimaMarcacaoREPFmt = "";
    
    // This field has no @Column and no @Transient. Since the @Id placement gives field access, JPA
    // maps it as a persistent column under the provider's default name.
    private String dsStatus;

    // The id comes from COM_EQUIPAMENTO_SEQ when the entity is persisted. As a primitive long it
    // reads 0 until then, which the duplicate queries and compareTo both see.
    @Id
    @SequenceGenerator(name = "COM_EQUIPAMENTO_SEQ", sequenceName = "COM_EQUIPAMENTO_SEQ")
    @GeneratedValue(generator = "COM_EQUIPAMENTO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_EQUIPAMENTO", nullable = false, length = 5)
    private long ident;
    
    // Per JPA defaults, a @ManyToOne with no fetch attribute loads eagerly, and its join column
    // accepts null.
    @ManyToOne
    @JoinColumn(name = "ID_MODELO_EQUIPAMENTO")
    private ComModeloEquipamento comModeloEquipamento;
    
    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA")
    private GenEmpresa genEmpresa;
    
    @ManyToOne
    @JoinColumn(name = "ID_LOCAL_TRABALHO")
    private GenLocalTrabalho genLocalTrabalho;
    
    @ManyToOne
    @JoinColumn(name = "ID_MODO_COMUNICACAO")
    private ComModoComunicacao comModoComunicacao;

    @ManyToOne
    @JoinColumn(name = "ID_TIPO_COMUNICACAO")
    private ComTipoComunicacao comTipoComunicacao;
    
    // STRING stores the constant's name, not its ordinal. Renaming a TpEquipamento constant would
    // therefore leave existing rows unreadable, and names must fit within 16 characters.
    @Enumerated(STRING)
    @Column(name = "TP_EQUIPAMENTO", nullable = true, length = 16)
    private TpEquipamento tpEquipamento;
    
    @Column(name = "NM_EQUIPAMENTO", nullable = true, length = 20)
    private String nmEquipamento;
    
    // Kept as text of up to 16 characters, not as a numeric address.
    @Column(name = "NR_IP", nullable = true, length = 16)
    private String nrIp;
    
    @Column(name = "NR_PORTA", nullable = true)
    private int nrPorta;
    
    // A primitive long, so an unset number reads as 0 rather than null.
    @Column(name = "NR_EQUIPAMENTO", nullable = true, length = 5)
    private long nrEquipamento;

    @Column(name = "VS_FIRMWARE", nullable = true, length = 5)
    private String vsFirmware;

    // Like the other Decisao columns, the value is stored by constant name in a one-character
    // column. Constants saved here therefore need one-character names.
    @Enumerated(STRING)
    @Column(name = "FL_CATRACA", nullable = true, length = 1)
    private Decisao flCatraca;

    @Enumerated(STRING)
    @Column(name = "FL_ACESSO", nullable = true, length = 1)
    private Decisao flAcesso;

    @Enumerated(STRING)
    @Column(name = "FL_REFEITORIO", nullable = true, length = 1)
    private Decisao flRefeitorio;

    @Enumerated(STRING)
    @Column(name = "FL_BAIXA_VISITANTE", nullable = true, length = 1)
    private Decisao flBaixaVisitante;

    @Enumerated(STRING)
    @Column(name = "FL_ATIVO", nullable = true, length = 1)
    private Decisao flAtivo;

    @Enumerated(STRING)
    @Column(name = "FL_REP", nullable = true, length = 1)
    private Decisao flRep;

    @Column(name = "NR_SERIAL_REP", nullable = true, length = 20)
    private String nrSerialRep;

    @Column(name = "DS_LOCAL_INSTALACAO", nullable = true, length = 50)
    private String dsLocalInstalacao;

    // TIMESTAMP keeps both the date and the time of day. The stored value is not updated
    // automatically; it changes only through the setter.
    @Column(name = "DT_ULTIMA_MARCACAO_REP", nullable = true, length = 11)
    @Temporal(value = TIMESTAMP)
    private Date dtUltimaMarcacaoREP;
    
    @Enumerated(STRING)
    @Column(name = "FL_SAIDA_VISITANTE_COFRE", nullable = true, length = 1)
    private Decisao flSaidaVisitanteCofre;
    
    @Enumerated(STRING)
    @Column(name = "FL_VEICULO", nullable = true, length = 1)
    private Decisao flVeiculo;
    
    @Enumerated(STRING)
    @Column(name = "FL_CRACHA_BIO", nullable = true, length = 1)
    private Decisao flCrachaBio;
    
    // Wrapper types such as this Long let a missing value stay null, unlike the primitive nrPorta
    // and nrEquipamento, which default to 0.
    @Column(name = "NR_NSR_ULTIMA_MARCACAO", nullable = true, length = 9)
    private Long nrNsrUltimaMarcacao;
    
    @Enumerated(STRING)
    @Column(name = "FL_BIO_ONLINE", nullable = true, length = 1)
    private Decisao flBioOnline;
    
    @Column(name = "NR_TEMPO_LIBERACAO",nullable = true, length = 5)
    private Integer nrTempoLiberacao;
    
    @Column(name = "NR_TAMANHO_TICKETS",nullable = true, length = 7)
    private Double nrTamanhoTickets;
    
    @Column(name = "NR_TAMANHO_ATUAL_BOBINA",nullable = true, length = 7)
    private Double nrTamanhoAtualBobina;
    
    // Stored as a string even though the name suggests a quantity, so any arithmetic needs an
    // explicit parse.
    @Column(name = "NR_QTD_TICKETS_SER_IMP",nullable = true, length = 7)
    private String nrQtdTicketsSerImp;
    
    @Column(name = "DS_OBSERVACAO_BOBINA",nullable = true, length = 200)
    private String dsObservacaoBobina;
    
    @Column(name = "TP_OPERACAO_BOBINA",nullable = true, length = 30)
    private String tpOperacaoBobina;
    
    @Enumerated(STRING)
    @Column(name = "FL_EMAIL_TROCA_BOBINA", nullable = true, length = 1)
    private Decisao flEmailTrocaBobina;
    
    @Column(name = "NR_QTD_MIN",nullable = true, length = 7)
    private Integer nrQtdMin;
    
    // TpKmVeiculo is stored by name in a one-character column, so its stored constants need
    // one-character names.
    @Enumerated(STRING)
    @Column(name = "TP_KM_VEICULO", nullable = true, length = 1)
    private TpKmVeiculo tpKmVeiculo;
    
    @Enumerated(STRING)
    @Column(name = "FL_PONTO", nullable = true, length = 1)
    private Decisao flPonto;
    
    @Column(name = "NR_TIMEOUT_COM", nullable = true, length = 8)
    private Long nrTimeOutCom;

    @Column(name = "NR_ESTADO_CON_GPRS", nullable = true, length = 8)
    private Long nrEstadoConGPRS;
    
    @Enumerated(STRING)
    @Column(name = "FL_ATUALIZA_CARTAO", nullable = true, length = 1)
    private Decisao flAtualizaCartao;
    
    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public ComModeloEquipamento getComModeloEquipamento() {
        return comModeloEquipamento;
    }

    public void setComModeloEquipamento(ComModeloEquipamento comModeloEquipamento) {
        this.comModeloEquipamento = comModeloEquipamento;
    }

    public ComModoComunicacao getComModoComunicacao() {
        return comModoComunicacao;
    }

    public void setComModoComunicacao(ComModoComunicacao comModoComunicacao) {
        this.comModoComunicacao = comModoComunicacao;
    }

    public ComTipoComunicacao getComTipoComunicacao() {
        return comTipoComunicacao;
    }

    public void setComTipoComunicacao(ComTipoComunicacao comTipoComunicacao) {
        this.comTipoComunicacao = comTipoComunicacao;
    }

    public String getNmEquipamento() {
        return nmEquipamento;
    }

    public void setNmEquipamento(String nmEquipamento) {
        this.nmEquipamento = nmEquipamento;
    }

    public String getNrIp() {
        return nrIp;
    }

    public void setNrIp(String nrIp) {
        this.nrIp = nrIp;
    }

    public int getNrPorta() {
        return nrPorta;
    }

    public void setNrPorta(int nrPorta) {
        this.nrPorta = nrPorta;
    }

    public long getNrEquipamento() {
        return nrEquipamento;
    }

    public void setNrEquipamento(long nrEquipamento) {
        this.nrEquipamento = nrEquipamento;
    }

    public String getVsFirmware() {
        return vsFirmware;
    }

    public void setVsFirmware(String vsFirmware) {
        this.vsFirmware = vsFirmware;
    }

    public Decisao getFlCatraca() {
        return flCatraca;
    }

    public void setFlCatraca(Decisao flCatraca) {
        this.flCatraca = flCatraca;
    }

    public Decisao getFlAcesso() {
        return flAcesso;
    }

    public void setFlAcesso(Decisao flAcesso) {
        this.flAcesso = flAcesso;
    }

    // JPA and Envers create instances through this no-argument constructor when loading rows.
    public ComEquipamento() {
    }

    // Builds an instance carrying only the id, with every other field left at its default. Such an
    // object can stand for an existing row, for example when comparing or setting a reference.
    public ComEquipamento(long ident) {
        this.ident = ident;
    }

    public String getDsLocalInstalacao() {
        return dsLocalInstalacao;
    }

    public void setDsLocalInstalacao(String dsLocalInstalacao) {
        this.dsLocalInstalacao = dsLocalInstalacao;
    }

    public void setFlRefeitorio(Decisao flRefeitorio) {
        this.flRefeitorio = flRefeitorio;
    }

    public Decisao getFlRefeitorio() {
        return flRefeitorio;
    }

    public void setGenEmpresa(GenEmpresa genEmpresa) {
        this.genEmpresa = genEmpresa;
    }

    public Date getDtUltimaMarcacaoREP() {
        return dtUltimaMarcacaoREP;
    }

    // Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
    // threads. With the pattern "HH:mm", only the hour and minute of the stored timestamp are
    // returned. A null date makes format throw, and an invalid pattern makes the constructor
    // throw. Both cases are caught: the stack trace is printed and the method returns null, so
    // callers must handle a null result.
    public String getDtUltimaMarcacaoREP(String formato) {
        try {
            return new SimpleDateFormat(formato).format(dtUltimaMarcacaoREP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setDtUltimaMarcacaoREP(Date dtUltimaMarcacaoREP) {
        this.dtUltimaMarcacaoREP = dtUltimaMarcacaoREP;
    }
    public GenEmpresa getGenEmpresa() {
        return genEmpresa;
    }

    public void setGenLocalTrabalho(GenLocalTrabalho genLocalTrabalho) {
        this.genLocalTrabalho = genLocalTrabalho;
    }

    public GenLocalTrabalho getGenLocalTrabalho() {
        return genLocalTrabalho;
    }

    public void setFlBaixaVisitante(Decisao flBaixaVisitante) {
        this.flBaixaVisitante = flBaixaVisitante;
    }

    public Decisao getFlBaixaVisitante() {
        return flBaixaVisitante;
    }

    public void setFlAtivo(Decisao flAtivo) {
        this.flAtivo = flAtivo;
    }

    public Decisao getFlAtivo() {
        return flAtivo;
    }

    public void setFlRep(Decisao flRep) {
        this.flRep = flRep;
    }

    public Decisao getFlRep() {
        return flRep;
    }

    public void setNrSerialRep(String nrSerialRep) {
        this.nrSerialRep = nrSerialRep;
    }

    public String getNrSerialRep() {
        return nrSerialRep;
    }

    public String getNmArquivo() {
        return nmArquivo;
    }

    public void setNmArquivo(String nmArquivo) {
        this.nmArquivo = nmArquivo;
    }

    public List<GenPessoa> getPessoas() {
        return pessoas;
    }

    public void setPessoas(List<GenPessoa> pessoas) {
        this.pessoas = pessoas;
    }

    public void setFlSaidaVisitanteCofre(Decisao flSaidaVisitanteCofre) {
        this.flSaidaVisitanteCofre = flSaidaVisitanteCofre;
    }

    public Decisao getFlSaidaVisitanteCofre() {
        return flSaidaVisitanteCofre;
    }

    public void setFlVeiculo(Decisao flVeiculo) {
        this.flVeiculo = flVeiculo;
    }

    public Decisao getFlVeiculo() {
        return flVeiculo;
    }

    public void setFlCrachaBio(Decisao flCrachaBio) {
        this.flCrachaBio = flCrachaBio;
    }

    public Decisao getFlCrachaBio() {
        return flCrachaBio;
    }

    public TpEquipamento getTpEquipamento() {
        return tpEquipamento;
    }

    public void setTpEquipamento(TpEquipamento tpEquipamento) {
        this.tpEquipamento = tpEquipamento;
    }

    public Long getNrNsrUltimaMarcacao() {
        return nrNsrUltimaMarcacao;
    }

    public void setNrNsrUltimaMarcacao(Long nrNsrUltimaMarcacao) {
        this.nrNsrUltimaMarcacao = nrNsrUltimaMarcacao;
    }
    
    // Sets the 18 given fields and leaves ident at 0, so the sequence assigns it on persist. Every
    // other persistent field stays null, and the transient fields keep their initializers. The
    // parameter order differs from the column order: dsLocalInstalacao comes between
    // flBaixaVisitante and flAtivo. Because neighbouring Decisao parameters share a type, a
    // misplaced argument still compiles.
    public ComEquipamento(ComModeloEquipamento comModeloEquipamento,
            GenEmpresa genEmpresa, GenLocalTrabalho genLocalTrabalho, ComModoComunicacao comModoComunicacao, ComTipoComunicacao comTipoComunicacao, String nmEquipamento, String nrIp,
            int nrPorta, long nrEquipamento, String vsFirmware, Decisao flCatraca, Decisao flAcesso, Decisao flRefeitorio,
            Decisao flBaixaVisitante, String dsLocalInstalacao, Decisao flAtivo, Decisao flRep, String nrSerialRep) {
        this.comModeloEquipamento = comModeloEquipamento;
        this.comModoComunicacao = comModoComunicacao;
        this.comTipoComunicacao = comTipoComunicacao;
        this.genEmpresa = genEmpresa;
        this.genLocalTrabalho = genLocalTrabalho;
        this.nmEquipamento = nmEquipamento;
        this.nrIp = nrIp;
        this.nrPorta = nrPorta;
        this.nrEquipamento = nrEquipamento;
        this.vsFirmware = vsFirmware;
        this.flCatraca = flCatraca;
        this.flAcesso = flAcesso;
        this.flRefeitorio = flRefeitorio;
        this.flBaixaVisitante = flBaixaVisitante;
        this.flAtivo = flAtivo;
        this.flRep = flRep;
        this.nrSerialRep = nrSerialRep;
        this.dsLocalInstalacao = dsLocalInstalacao;
    }

    // Returns the equipment name alone, which can be null. Any list or combo that renders this
    // object shows just the name.
    @Override
    public String toString() {
        return nmEquipamento;
    }

    // Returns a boolean and does not implement Comparable. It reports true when both objects carry
    // the same ident and false for a null argument. Two unsaved instances both have ident 0, so
    // they also compare as true.
    public boolean compareTo(ComEquipamento entidade) {
        return (entidade == null ? false : ident == entidade.getIdent());
    }
    
    public void setFlREPAtivo(String flREPAtivo) {
        this.flREPAtivo = flREPAtivo;
    }

    public String getFlREPAtivo() {
        return flREPAtivo;
    }
    
    // The parameter name starts with an uppercase letter, but the method still assigns the
    // persistent dsStatus field.
    public void setDsStatus(String DsStatus) {
        this.dsStatus = DsStatus;
    }

    public String getDsStatus() {
        return dsStatus;
    }

    public Decisao getFlBioOnline() {
        return flBioOnline;
    }

    public void setFlBioOnline(Decisao flBioOnline) {
        this.flBioOnline = flBioOnline;
    }

    public Integer getNrTempoLiberacao() {
        return nrTempoLiberacao;
    }

    public void setNrTempoLiberacao(Integer nrTempoLiberacao) {
        this.nrTempoLiberacao = nrTempoLiberacao;
    }

    public Double getNrTamanhoTickets() {
        return nrTamanhoTickets;
    }

    public void setNrTamanhoTickets(Double nrTamanhoTickets) {
        this.nrTamanhoTickets = nrTamanhoTickets;
    }

    public Double getNrTamanhoAtualBobina() {
        return nrTamanhoAtualBobina;
    }

    public void setNrTamanhoAtualBobina(Double nrTamanhoAtualBobina) {
        this.nrTamanhoAtualBobina = nrTamanhoAtualBobina;
    }

    public String getNrQtdTicketsSerImp() {
        return nrQtdTicketsSerImp;
    }

    public void setNrQtdTicketsSerImp(String nrQtdTicketsSerImp) {
        this.nrQtdTicketsSerImp = nrQtdTicketsSerImp;
    }

    public String getDsObservacaoBobina() {
        return dsObservacaoBobina;
    }

    public void setDsObservacaoBobina(String dsObservacaoBobina) {
        this.dsObservacaoBobina = dsObservacaoBobina;
    }

    public String getTpOperacaoBobina() {
        return tpOperacaoBobina;
    }

    public void setTpOperacaoBobina(String tpOperacaoBobina) {
        this.tpOperacaoBobina = tpOperacaoBobina;
    }

    public Decisao getFlEmailTrocaBobina() {
        return flEmailTrocaBobina;
    }

    public void setFlEmailTrocaBobina(Decisao flEmailTrocaBobina) {
        this.flEmailTrocaBobina = flEmailTrocaBobina;
    }

    public Integer getNrQtdMin() {
        return nrQtdMin;
    }

    public void setNrQtdMin(Integer nrQtdMin) {
        this.nrQtdMin = nrQtdMin;
    }
    // Defaults to an empty string. Envers does not audit it, because the field is @Transient.
    public String getRetornoEnvHrDtLote() {
        return retornoEnvHrDtLote;
    }

    public void setRetornoEnvHrDtLote(String retornoEnvHrDtLote) {
        this.retornoEnvHrDtLote = retornoEnvHrDtLote;
    }

    public TpKmVeiculo getTpKmVeiculo() {
        return tpKmVeiculo;
    }

    // Returns the transient tpDigital, which subclasses may also set directly because the field is
    // protected.
    public TpDigital getTpDigital() {
        return tpDigital;
    }

    public void setTpDigital(TpDigital tpDigital) {
        this.tpDigital = tpDigital;
    }
    
    public void setTpKmVeiculo(TpKmVeiculo tpKmVeiculo) {
        this.tpKmVeiculo = tpKmVeiculo;
    }
    
    public Decisao getFlPonto() {
        return flPonto;
    }

    public void setFlPonto(Decisao flPonto) {
        this.flPonto = flPonto;
    }

    public Long getNrTimeOutCom() {
        return nrTimeOutCom;
    }

    public void setNrTimeOutCom(Long nrTimeOutCom) {
        this.nrTimeOutCom = nrTimeOutCom;
    }

    public Long getNrEstadoConGPRS() {
        return nrEstadoConGPRS;
    }

    public void setNrEstadoConGPRS(Long nrEstadoConGPRS) {
        this.nrEstadoConGPRS = nrEstadoConGPRS;
    }
    
    // Used only as an in-memory flag: @Transient keeps it out of the table, so its value is lost
    // once the entity is reloaded.
    public void setFlCadastroFalhouLicenca(boolean flCadastroFalhouLicenca) {
        this.flCadastroFalhouLicenca = flCadastroFalhouLicenca;
    }

    public boolean isFlCadastroFalhouLicenca() {
        return flCadastroFalhouLicenca;
    }
    
     // Holds a preformatted copy of the last punch time set by the caller. It is not derived from
     // dtUltimaMarcacaoREP, so the two can differ unless both are updated together.
     public String getDtUltimaMarcacaoREPFmt() {
        return dtUltimaMarcacaoREPFmt;
    }

    public void setDtUltimaMarcacaoREPFmt(String dtUltimaMarcacaoREPFmt) {
        this.dtUltimaMarcacaoREPFmt = dtUltimaMarcacaoREPFmt;
    }

    // Like the other Decisao getters, this returns null when the column is empty, so callers
    // should not assume a value is present.
    public Decisao getFlAtualizaCartao() {
        return flAtualizaCartao;
    }

    public void setFlAtualizaCartao(Decisao flAtualizaCartao) {
        this.flAtualizaCartao = flAtualizaCartao;
    }
}
