package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;
import com.obdavo.vwcontrol.comuns.enums.TpModoMensagem;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe que define a tabela <b>ACS_MSG_GRUPO_PES</b>.
 */
@Entity
@Table(name = "ACS_MSG_GRUPO_PES")
@NamedQueries({
    // SelecionarDuplicado.Pessoa returns a nonzero count when the person is already in the group
    // :ident. PessoaEventoPeriodo counts the person's other groups (mp.ident <> :ident, so the
    // edited record never matches itself) for the same event whose period overlaps the given one.
    @NamedQuery(name = "AcsMensagemGrupoPessoa.SelecionarDuplicado.Pessoa",
            query = "SELECT count(mp.ident) FROM AcsMensagemGrupoPessoa mp JOIN mp.acsPessoas p WHERE p.ident = :idPessoa "
                    + " AND mp.ident = :ident"),
    @NamedQuery(name = "AcsMensagemGrupoPessoa.SelecionarDuplicado.PessoaEventoPeriodo",
            query = "SELECT count(mp.ident) FROM AcsMensagemGrupoPessoa mp JOIN mp.acsPessoas p WHERE p.ident = :idPessoa "
                    + "AND mp.tpEventoLiberacao = :tpEventoLiberacao AND  "
                    + "((:dtInicial BETWEEN mp.dtInicial AND mp.dtFinal) OR "
                    + "(:dtFinal BETWEEN mp.dtInicial AND mp.dtFinal) OR "
                    + "(mp.dtInicial BETWEEN :dtInicial AND :dtFinal) OR "
                    + "(mp.dtFinal BETWEEN :dtInicial AND :dtFinal) OR "
                    + "(:dtFinal is null AND (mp.dtFinal is null OR mp.dtFinal >= :dtInicial)) OR "
                    + "(mp.dtFinal is null AND (:dtInicial >= mp.dtInicial OR :dtFinal >= mp.dtInicial))) AND " 
                    + "mp.ident <> :ident")})

public class AcsMensagemGrupoPessoa {
    // Transiente
    private transient Date dtInicial2;
    // Like dtInicial2, every field marked with the Java transient keyword down to comEntidade is
    // skipped by JPA mapping. These fields are never stored or read back and reset on each load.
    private transient Date dtFinal2;
    private transient String dtInicialFmt;
    private transient String dtFinalFmt;
    private transient String dtInicial2Fmt;
    private transient String dtFinal2Fmt;
    // acsPessoasInserir and acsPessoasRemover only hold pending changes in memory. The stored
    // membership is acsPessoas.
    private transient List<AcsPessoa> acsPessoasInserir;
    private transient List<AcsPessoa> acsPessoasRemover;
    // Starts as an empty string rather than null, so callers can concatenate it without a null
    // check.
    private transient String orderBy = "";
    private transient boolean comEntidade = true;
    // Campos da Entidade
    @Id
    @SequenceGenerator(name = "ACS_MENSAGEM_PESSOA_SEQ", sequenceName = "ACS_MENSAGEM_PESSOA_SEQ")
    @GeneratedValue(generator = "ACS_MENSAGEM_PESSOA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_MSG_GRUPO_PESSOA", nullable = false, length = 5)
    private long ident;
    // TemporalType.DATE drops the time of day, so the overlap query compares whole days. Both
    // dates may be null. A null dtFinal is what the query reads as an open-ended period.
    @Column(name = "DT_INICIAL", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtInicial;
    @Column(name = "DT_FINAL", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtFinal;
    // This side has no mappedBy, so it owns the ACS_MENSAGEM_PESSOA join table. Changes to this
    // list are what write or delete join rows. EAGER loads every linked person whenever a group is
    // loaded.
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "ACS_MENSAGEM_PESSOA", 
            joinColumns = @JoinColumn(name = "ID_MSG_GRUPO_PESSOA", nullable = true), 
            inverseJoinColumns = @JoinColumn(name = "ID_PESSOA", nullable = true))
    private List<AcsPessoa> acsPessoas;
    // Stored as the constant's name, up to 30 characters. Renaming a TpEventoLiberacao constant
    // leaves existing rows unreadable.
    @Enumerated(EnumType.STRING)
    @Column(name = "CD_TP_EVT_LIBERACAO", nullable = true, length = 30)
    private TpEventoLiberacao tpEventoLiberacao;
    // Stored by name in a 20-character column, so constant names must fit 20 characters.
    @Enumerated(EnumType.STRING)
    @Column(name = "CD_TP_MD_MSG_L1", nullable = true, length = 20)
    private TpModoMensagem tpModoMsgLinha1;
    // The column holds at most 20 characters of custom text per line. The same limit applies to
    // line 2.
    @Column(name = "DS_MSG_PRS_L1", nullable = true, length = 20)
    private String dsMsgPersonalizadaLinha1;
    @Enumerated(EnumType.STRING)
    @Column(name = "CD_TP_MD_MSG_L2", nullable = true, length = 20)
    private TpModoMensagem tpModoMsgLinha2;
    @Column(name = "DS_MSG_PRS_L2", nullable = true, length = 20)
    private String dsMsgPersonalizadaLinha2;

    /**
     * Construtor.
     * @param ident long
     * @param tpEventoLiberacao TpEventoLiberacao
     * @param dtInicial Date
     * @param dtFinal Date
     * @param tpModoMsgLinha1 TpModoMensagem
     * @param dsMsgPersonalizadaLinha1 String
     * @param tpModoMsgLinha2 TpModoMensagem
     * @param dsMsgPersonalizadaLinha2 String
     */
    public AcsMensagemGrupoPessoa(long ident, 
            TpEventoLiberacao tpEventoLiberacao, 
            Date dtInicial, 
            Date dtFinal,   
            TpModoMensagem tpModoMsgLinha1,
            String dsMsgPersonalizadaLinha1,
            TpModoMensagem tpModoMsgLinha2,
            String dsMsgPersonalizadaLinha2) {
        // Sets every persisted column. acsPessoas stays null until set, so callers must not
        // iterate it directly.
        super();
        this.ident = ident;
        this.tpEventoLiberacao = tpEventoLiberacao;
        this.dtInicial = dtInicial;
        this.dtFinal = dtFinal;
        this.tpModoMsgLinha1 = tpModoMsgLinha1;
        this.dsMsgPersonalizadaLinha1 = dsMsgPersonalizadaLinha1;
        this.tpModoMsgLinha2 = tpModoMsgLinha2;
        this.dsMsgPersonalizadaLinha2 = dsMsgPersonalizadaLinha2;
    }
  
    /**
     * Construtor.
     */
    public AcsMensagemGrupoPessoa() {
        // JPA needs this no-argument constructor to build instances when loading rows.
        super();
    }

    /**
     * Retorna o valor do campo ident.
     * @return long
     */
    public long getIdent() {
        return this.ident;
    }
    /**
     * Configura o valor do campo ident.
     * @param ident long
     */
    public void setIdent(long ident) {
        this.ident = ident;
    }
    /**
     * Retorna o valor do campo dtInicial.
     * @return Date
     */
    public Date getDtInicial() {
        return this.dtInicial;
    }
    /**
     * Configura o valor do campo dtInicial.
     * @param dtInicial Date
     */
    public void setDtInicial(Date dtInicial) {
        this.dtInicial = dtInicial;
    }
    /**
     * Retorna o valor do campo dtFinal.
     * @return Date
     */
    public Date getDtFinal() {
        return this.dtFinal;
    }
    /**
     * Configura o valor do campo dtFinal.
     * @param dtFinal Date
     */
    public void setDtFinal(Date dtFinal) {
        this.dtFinal = dtFinal;
    }
    /**
     * Retorna o valor do campo acsPessoas.
     * @return List AcsPessoa
     */
    public List<AcsPessoa> getAcsPessoas() {
        // Returns the mapped list itself. Edits made through it on a managed entity change the
        // join table at flush.
        return this.acsPessoas;
    }
    /**
     * Configura o valor do campo acsPessoas.
     * @param acsPessoas List AcsPessoa
     */
    public void setAcsPessoas(List<AcsPessoa> acsPessoas) {
        this.acsPessoas = acsPessoas;
    }
    /**
     * Retorna o valor do campo tpEventoLiberacao.
     * @return TpEventoLiberacao
     */
    public TpEventoLiberacao getTpEventoLiberacao() {
        return this.tpEventoLiberacao;
    }
    /**
     * Configura o valor do campo tpEventoLiberacao.
     * @param tpEventoLiberacao TpEventoLiberacao
     */
    public void setTpEventoLiberacao(TpEventoLiberacao tpEventoLiberacao) {
        this.tpEventoLiberacao = tpEventoLiberacao;
    }
    /**
     * Retorna o valor do campo dsMsgPersonalizadaLinha1.
     * @return String
     */
    public String getDsMsgPersonalizadaLinha1() {
        return dsMsgPersonalizadaLinha1;
    }
    /**
     * Configura o valor do campo dsMsgPersonalizadaLinha1.
     * @param dsMsgPersonalizadaLinha1 String
     */
    public void setDsMsgPersonalizadaLinha1(String dsMsgPersonalizadaLinha1) {
        this.dsMsgPersonalizadaLinha1 = dsMsgPersonalizadaLinha1;
    }
    /**
     * Retorna o valor do campo dsMsgPersonalizadaLinha2.
     * @return String
     */
    public String getDsMsgPersonalizadaLinha2() {
        return dsMsgPersonalizadaLinha2;
    }
    /**
     * Configura o valor do campo dsMsgPersonalizadaLinha2.
     * @param dsMsgPersonalizadaLinha2 String
     */
    public void setDsMsgPersonalizadaLinha2(String dsMsgPersonalizadaLinha2) {
        this.dsMsgPersonalizadaLinha2 = dsMsgPersonalizadaLinha2;
    }
    /**
     * Retorna o valor do campo dtInicialFmt.
     * @return String
     */
    public String getDtInicialFmt() {
        return dtInicialFmt;
    }
    /**
     * Configura o valor do campo dtInicialFmt.
     * @param dtInicialFmt String
     */
    public void setDtInicialFmt(String dtInicialFmt) {
        this.dtInicialFmt = dtInicialFmt;
    }
    /**
     * Retorna o valor do campo dtFinalFmt.
     * @return String
     */
    public String getDtFinalFmt() {
        return dtFinalFmt;
    }
    /**
     * Configura o valor do campo dtFinalFmt.
     * @param dtFinalFmt String
     */
    public void setDtFinalFmt(String dtFinalFmt) {
        this.dtFinalFmt = dtFinalFmt;
    }
    /**
     * Retorna o valor do campo dtInicial2Fmt.
     * @return String
     */
    public String getDtInicial2Fmt() {
        return dtInicial2Fmt;
    }
    /**
     * Configura o valor do campo dtInicial2Fmt.
     * @param dtInicial2Fmt String
     */
    public void setDtInicial2Fmt(String dtInicial2Fmt) {
        this.dtInicial2Fmt = dtInicial2Fmt;
    }
    /**
     * Retorna o valor do campo dtFinal2Fmt.
     * @return String
     */
    public String getDtFinal2Fmt() {
        return dtFinal2Fmt;
    }
    /**
     * Configura o valor do campo dtFinal2Fmt.
     * @param dtFinal2Fmt String
     */
    public void setDtFinal2Fmt(String dtFinal2Fmt) {
        this.dtFinal2Fmt = dtFinal2Fmt;
    }
    /**
     * Retorna o valor do campo dtInicial2.
     * @return Date
     */
    public Date getDtInicial2() {
        return dtInicial2;
    }
    /**
     * Configura o valor do campo dtInicial2.
     * @param dtInicial2 Date
     */
    public void setDtInicial2(Date dtInicial2) {
        this.dtInicial2 = dtInicial2;
    }
    /**
     * Retorna o valor do campo dtFinal2.
     * @return Date
     */
    public Date getDtFinal2() {
        return dtFinal2;
    }
    /**
     * Configura o valor do campo dtFinal2.
     * @param dtFinal2 Date
     */
    public void setDtFinal2(Date dtFinal2) {
        this.dtFinal2 = dtFinal2;
    }
    /**
     * @return the tpModoMsgLinha1
     */
    public TpModoMensagem getTpModoMsgLinha1() {
        return tpModoMsgLinha1;
    }
    /**
     * @param tpModoMsgLinha1 the tpModoMsgLinha1 to set
     */
    public void setTpModoMsgLinha1(TpModoMensagem tpModoMsgLinha1) {
        this.tpModoMsgLinha1 = tpModoMsgLinha1;
    }
    /**
     * @return the tpModoMsgLinha2
     */
    public TpModoMensagem getTpModoMsgLinha2() {
        return tpModoMsgLinha2;
    }
    /**
     * @param tpModoMsgLinha2 the tpModoMsgLinha2 to set
     */
    public void setTpModoMsgLinha2(TpModoMensagem tpModoMsgLinha2) {
        this.tpModoMsgLinha2 = tpModoMsgLinha2;
    }
    /**
     * Retorna o valor do campo acsPessoasInserir.
     * @return List AcsPessoa
     */
    public List<AcsPessoa> getAcsPessoasInserir() {
        return acsPessoasInserir;
    }
    /**
     * Configura o valor do campo acsPessoasInserir.
     * @param acsPessoasInserir List AcsPessoa
     */
    public void setAcsPessoasInserir(List<AcsPessoa> acsPessoasInserir) {
        this.acsPessoasInserir = acsPessoasInserir;
    }
    /**
     * Retorna o valor do campo acsPessoasRemover.
     * @return List AcsPessoa
     */
    public List<AcsPessoa> getAcsPessoasRemover() {
        return acsPessoasRemover;
    }
    /**
     * Configura o valor do campo acsPessoasRemover.
     * @param acsPessoasRemover List AcsPessoa
     */
    public void setAcsPessoasRemover(List<AcsPessoa> acsPessoasRemover) {
        this.acsPessoasRemover = acsPessoasRemover;
    }
    /**
     * Retorna o valor do campo orderBy.
     * @return String
     */
    public String getOrderBy() {
        // Returns an empty string unless setOrderBy was called with something else.
        return orderBy;
    }

    /**
     * Configura o valor do campo orderBy.
     * @param orderBy String
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
    
}
