/*
 * Maps one row of table ACS_MATRICULA to an enrolment that links a person to a class, with an
 * enrolment date, an instalment count and a value. Envers audits the mapped columns. Several
 * transient fields ride along in memory only, for callers to fill and read. Entries of
 * AcsMensalidade point back to an enrolment through their own foreign key, and the acsMensalidades
 * list here is not mapped, so it only holds what a caller stores in it.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso.academico;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * The named query finds duplicates by the pair of entity references rather than by a text, so it
 * counts other enrolments of the same person in the same class; excluding :ident lets an enrolment
 * that is already saved pass its own check.
 */
@Audited
@Entity
@Table(name = "ACS_MATRICULA")
@NamedQuery(name = "AcsMatricula.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsMatricula obj WHERE obj.pessoa = :pessoa and obj.turma = :turma and obj.ident <> :ident")
public class AcsMatricula implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The transient keyword keeps these fields out of the table and out of Java serialization, so
     * they are null after a load or a deserialize until some caller sets them.
     */
    private transient Date dtIni;
    private transient Date dtFim;
    private transient String dtIniFmt;
    private transient String dtFimFmt;
    private transient List<AcsMensalidade> acsMensalidades;

    @Id
    @SequenceGenerator(name = "ACS_MATRICULA_SEQ", sequenceName = "ACS_MATRICULA_SEQ")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ACS_MATRICULA_SEQ")
    @Column(name = "ID_MATRICULA", nullable = false, length = 5)
    private long ident;

    /**
     * Both associations are plain foreign keys on this table that may be null; because the class
     * is audited, Envers also expects the target entities to be audited.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PESSOA", insertable = true, updatable = true, nullable = true)
    private AcsPessoa pessoa;

    @ManyToOne
    @JoinColumn(name = "ID_TURMA", insertable = true, updatable = true, nullable = true)
    private AcsTurma turma;

    @Column(name = "DT_MATRICULA", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    protected Date dtMatricula;

    /**
     * Nothing in this class ties nrParcelas to the size of acsMensalidades or splits nrValor
     * across instalments; keeping them consistent falls to the callers.
     */
    @Column(name = "NR_PARCELAS", nullable = true, length = 3)
    protected Integer nrParcelas;

    @Column(name = "NR_VALOR", nullable = true, length = 15)
    protected Double nrValor;

    /**
     * This text is never derived from dtMatricula here; it only returns what a caller last set, so
     * it can disagree with the date.
     */
    private transient String dtMatriculaFmt;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public AcsPessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(AcsPessoa pessoa) {
        this.pessoa = pessoa;
    }

    public AcsTurma getTurma() {
        return turma;
    }

    public void setTurma(AcsTurma turma) {
        this.turma = turma;
    }

    public Date getDtMatricula() {
        return dtMatricula;
    }

    public void setDtMatricula(Date dtMatricula) {
        this.dtMatricula = dtMatricula;
    }

    public Integer getNrParcelas() {
        return nrParcelas;
    }

    public void setNrParcelas(Integer nrParcelas) {
        this.nrParcelas = nrParcelas;
    }

    public Double getNrValor() {
        return nrValor;
    }

    public void setNrValor(Double nrValor) {
        this.nrValor = nrValor;
    }

    /**
     * Returns the stored reference itself, which is null until setAcsMensalidades has been called
     * on this instance.
     */
    public List<AcsMensalidade> getAcsMensalidades() {
        return acsMensalidades;
    }

    public void setAcsMensalidades(List<AcsMensalidade> acsMensalidades) {
        this.acsMensalidades = acsMensalidades;
    }

    public Date getDtIni() {
        return dtIni;
    }

    public void setDtIni(Date dtIni) {
        this.dtIni = dtIni;
    }

    public Date getDtFim() {
        return dtFim;
    }

    public void setDtFim(Date dtFim) {
        this.dtFim = dtFim;
    }

    public String getDtIniFmt() {
        return dtIniFmt;
    }

    public void setDtIniFmt(String dtIniFmt) {
        this.dtIniFmt = dtIniFmt;
    }

    public String getDtFimFmt() {
        return dtFimFmt;
    }

    public void setDtFimFmt(String dtFimFmt) {
        this.dtFimFmt = dtFimFmt;
    }

    public String getDtMatriculaFmt() {
        return dtMatriculaFmt;
    }

    public void setDtMatriculaFmt(String dtMatriculaFmt) {
        this.dtMatriculaFmt = dtMatriculaFmt;
    }

}
