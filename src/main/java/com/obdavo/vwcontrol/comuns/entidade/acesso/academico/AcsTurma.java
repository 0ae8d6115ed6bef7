/*
 * Maps one row of table ACS_TURMA to a class of a course, with a description, a shorter
 * description, start and end dates, an active flag and the course it belongs to. A join table
 * links each class to any number of AcsNivelAcesso rows. Envers audits the mapped columns and that
 * link. The named query checks whether a description is already taken, and two transient strings
 * carry formatted dates that callers set.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso.academico;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * The named query counts other classes whose description equals :vlrComparacao, excluding the row
 * whose id is :ident so that an edited class does not match itself; a count of zero means the
 * description is free.
 */
@Entity
@Audited
@Table(name = "ACS_TURMA")
@NamedQuery(name = "AcsTurma.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsTurma obj WHERE obj.dsTurma = :vlrComparacao and obj.ident <> :ident")
public class AcsTurma implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "ACS_TURMA_SEQ", sequenceName = "ACS_TURMA_SEQ")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ACS_TURMA_SEQ")
    @Column(name = "ID_TURMA", nullable = false, length = 5)
    private long ident;

    @Column(name = "DS_TURMA", nullable = true, length = 50)
    private String dsTurma;

    @Column(name = "DS_TURMA_RDZD", nullable = true, length = 20)
    private String dsTurmaRdzd;

    /**
     * Both dates are nullable, keep only the calendar day, and nothing here checks that dtInicio
     * comes before dtFim.
     */
    @Column(name = "DT_INICIO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    protected Date dtInicio;

    @Column(name = "DT_FIM", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    protected Date dtFim;

    /**
     * Stored by enum constant name in a one-character column, so only constant names of that
     * length fit.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ATIVO", nullable = true, length = 1)
    private Decisao flAtivo;

    @ManyToOne
    @JoinColumn(name = "ID_CURSO", insertable = true, updatable = true, nullable = true)
    private AcsCurso curso;

    /**
     * Rows of ACS_TURMA_NIVEL_ACESSO pair ID_TURMA with ID_NIVEL_ACESSO, and this side owns them,
     * so changing this list is what adds or removes those rows on save; JPA loads a many-to-many
     * lazily by default.
     */
    @ManyToMany
    @JoinTable(
            name = "ACS_TURMA_NIVEL_ACESSO",
            joinColumns = @JoinColumn(name = "ID_TURMA", nullable = true),
            inverseJoinColumns = @JoinColumn(name = "ID_NIVEL_ACESSO", nullable = true)
    )
    private List<AcsNivelAcesso> acsNivelAcesso;

    /**
     * Transient display strings, not derived from dtInicio or dtFim here; they stay null after a
     * load until a caller sets them.
     */
    private transient String dtInicioFmt;
    private transient String dtFimFmt;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getDsTurma() {
        return dsTurma;
    }

    public void setDsTurma(String dsTurma) {
        this.dsTurma = dsTurma;
    }

    public String getDsTurmaRdzd() {
        return dsTurmaRdzd;
    }

    public void setDsTurmaRdzd(String dsTurmaRdzd) {
        this.dsTurmaRdzd = dsTurmaRdzd;
    }

    public Date getDtInicio() {
        return dtInicio;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public Date getDtFim() {
        return dtFim;
    }

    public void setDtFim(Date dtFim) {
        this.dtFim = dtFim;
    }

    public Decisao getFlAtivo() {
        return flAtivo;
    }

    public void setFlAtivo(Decisao flAtivo) {
        this.flAtivo = flAtivo;
    }

    public AcsCurso getCurso() {
        return curso;
    }

    public void setCurso(AcsCurso curso) {
        this.curso = curso;
    }

    public List<AcsNivelAcesso> getAcsNivelAcesso() {
        return acsNivelAcesso;
    }

    public void setAcsNivelAcesso(List<AcsNivelAcesso> acsNivelAcesso) {
        this.acsNivelAcesso = acsNivelAcesso;
    }

    public String getDtInicioFmt() {
        return dtInicioFmt;
    }

    public void setDtInicioFmt(String dtInicioFmt) {
        this.dtInicioFmt = dtInicioFmt;
    }

    public String getDtFimFmt() {
        return dtFimFmt;
    }

    public void setDtFimFmt(String dtFimFmt) {
        this.dtFimFmt = dtFimFmt;
    }

}
