/*
 * JPA entity that logs one schedule change applied over a date range: the user who made it (joined
 * on column ID_PESSOA), the PtoHorario changed, the change date, the start and end of the range,
 * and the people affected through join table PTO_APHL_PESSOAS. The six-argument constructor fills
 * every persisted field except ident, which the PTO_ALT_PES_HOR_LOG_SEQ sequence supplies. The two
 * transient String fields hold display text for the range dates. Nothing here fills them from the
 * Date fields, so callers must set them.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe de entidade.
 *
 * Historico que guarda as alterações de horário individual ou de todos os participantes do
 * horário.
 */
@Entity
@Table(name = "PTO_ALTERA_PESSOA_HORARIO_LOG")
public class PtoAlteraPontoHorarioLog implements Serializable {

    /**
     * Display text for dtInicio. Because it is transient, JPA does not map it and Java
     * serialization skips it, so every loaded or deserialized instance has null here until a
     * caller sets it.
     */
    private transient String dtInicioFmt;

    /**
     * Display text for dtFinal, with the same transient rules as dtInicioFmt: it is not persisted
     * and nothing here keeps it in step with dtFinal.
     */
    private transient String dtFinalFmt;

    /** Atributos. */

    @Id
    @SequenceGenerator(name = "PTO_ALT_PES_HOR_LOG_SEQ", sequenceName = "PTO_ALT_PES_HOR_LOG_SEQ")
    @GeneratedValue(generator = "PTO_ALT_PES_HOR_LOG_SEQ", strategy = GenerationType.AUTO)

    @Column(name = "ID_ALTERA_PESSOA_HORARIO_LOG", nullable = false, length = 5)
    private long ident;

    /**
     * Usuario que efetuou a alteração
     **/
    @ManyToOne()
    @JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
    private GenUsuario genUsuario;

    /**
     * Schedule the change refers to. The join column is nullable, so a log row may exist with no
     * schedule.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_HORARIO", nullable = true, insertable = true, updatable = true)
    private PtoHorario ptoHorario;

    /**
     * DT_ALTERACAO que foi efetuado a alteração
     **/
    @Column(name = "DT_ALTERACAO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtAlteracao;

    /**
     * DT_INICIO intervalo da data para ser alterado o horario
     **/
    @Column(name = "DT_INICIO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtInicio;

    /**
     * DT_FINAL INTERVALO de data final para ser alterado o horario
     **/
    @Column(name = "DT_FINAL", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtFinal;

    /**
     * Pessoas afetadas pela alteração
     **/
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "PTO_APHL_PESSOAS", joinColumns = { @JoinColumn(name = "ID_ALTERA_PESSOA_HORARIO_LOG") }, inverseJoinColumns = { @JoinColumn(name = "ID_PESSOA") })
    private Collection<GenPessoa> genPessoas;

    /** Set and Get. */

    public void setIdent(long ident) {
        // ident is a primitive long, so an instance that has not been saved reads 0 rather than
        // null.
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }

    public GenUsuario getGenUsuario() {
        return genUsuario;
    }

    public void setGenUsuario(GenUsuario genUsuario) {
        this.genUsuario = genUsuario;
    }

    public PtoHorario getPtoHorario() {
        return ptoHorario;
    }

    public void setPtoHorario(PtoHorario ptoHorario) {
        this.ptoHorario = ptoHorario;
    }

    public Date getDtInicio() {
        return dtInicio;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public Date getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal(Date dtFinal) {
        this.dtFinal = dtFinal;
    }

    public void setDtAlteracao(Date dtAlteracao) {
        this.dtAlteracao = dtAlteracao;
    }

    public Date getDtAlteracao() {
        return dtAlteracao;
    }

    public void setGenPessoas(Collection<GenPessoa> genPessoas) {
        this.genPessoas = genPessoas;
    }

    /**
     * The ManyToMany is LAZY, so this collection is loaded on first access, which needs the
     * persistence context that loaded the entity to still be open.
     */
    public Collection<GenPessoa> getGenPessoas() {
        return genPessoas;
    }

    /** Methods. */

    public PtoAlteraPontoHorarioLog() {
    }

    /**
     * Only the key is set here and every other field stays null, so the result is useful only to
     * code that reads ident.
     */
    public PtoAlteraPontoHorarioLog(long ident) {
        this.ident = ident;
    }

    /**
     * @param genUsuario
     *            USUARIO logado
     * @param ptoHorario
     *            HORARIO
     * @param dtAlteracao
     *            DATA que foi efetuada a ALTERACAO
     * @param dtInicio
     *            DATA intervalo de alteracao
     * @param dtFinal
     *            DATA intervalo de alteracao
     * @param genPessoas
     *            LISTA de PESSOAS
     */
    public PtoAlteraPontoHorarioLog(GenUsuario genUsuario, PtoHorario ptoHorario, Date dtAlteracao, Date dtInicio, Date dtFinal, Collection<GenPessoa> genPessoas) {
        // The caller's collection reference is stored as given, so later changes to that
        // collection by the caller show through genPessoas. dtAlteracao, dtInicio and dtFinal are
        // all DATE-mapped, so any time of day is dropped when they are stored.
        this.genPessoas = genPessoas;
        this.genUsuario = genUsuario;
        this.ptoHorario = ptoHorario;
        this.dtAlteracao = dtAlteracao;
        this.dtInicio = dtInicio;
        this.dtFinal = dtFinal;
    }

    /**
     * Stores the text exactly as given. It is not checked against dtInicio.
     */
    public void setDtInicioFmt(String dtInicioFmt) {
        this.dtInicioFmt = dtInicioFmt;
    }

    public String getDtInicioFmt() {
        return dtInicioFmt;
    }

    public void setDtFinalFmt(String dtFinalFmt) {
        this.dtFinalFmt = dtFinalFmt;
    }

    public String getDtFinalFmt() {
        return dtFinalFmt;
    }

}
