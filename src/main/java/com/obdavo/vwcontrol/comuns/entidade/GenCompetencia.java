/*
 * Audited JPA entity for a competence period in GEN_COMPETENCIA, with a description and start and
 * end dates, all three declared not nullable and the dates stored without time of day. Two
 * transient strings hold preformatted start and end dates for display. They are not persisted, so
 * callers must fill them after loading. The named query counts other rows with the same
 * description ignoring case, excluding :ident, to flag duplicates, and compareTo tests equality by
 * id.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "GEN_COMPETENCIA")
@Audited
@NamedQuery(name = "GenCompetencia.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM GenCompetencia obj WHERE upper(obj.dsCompetencia) = upper(:vlrComparacao) and obj.ident <> :ident")
public class GenCompetencia implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "GEN_COMPETENCIA_SEQ", sequenceName = "GEN_COMPETENCIA_SEQ")
    @GeneratedValue(generator = "GEN_COMPETENCIA_SEQ", strategy = GenerationType.AUTO)
    @Column(name="ID_COMPETENCIA", nullable = false, length=5)
    private long ident;

    /**
     * Declared not nullable, like both dates below, so all three must be set before the entity is
     * persisted.
     */
    @Column(name = "DS_COMPETENCIA", nullable = false, length = 60)
    private String dsCompetencia ;

    @Temporal(TemporalType.DATE)
    @Column(name = "DT_INICIO", nullable = false, length = 11)
    private Date dtInicio ;

    @Temporal(TemporalType.DATE)
    @Column(name = "DT_TERMINO", nullable = false, length = 11)
    private Date dtTermino ;

    /**
     * The transient modifier keeps these out of the table mapping and out of Java serialization;
     * they are null after loading until set, and no code here derives them from dtInicio or
     * dtTermino.
     */
    private transient String dtInicioFmt;
    private transient String dtFimFmt;

    public GenCompetencia() { }

    public GenCompetencia(long ident) {
        this.ident = ident;
    }

    /**
     * Sets the three required columns; the id stays 0 until the sequence assigns one, and the
     * formatted strings stay null.
     */
    public GenCompetencia(String dsCompentecia, Date dtInicio, Date dtTermino) {
        this.dsCompetencia = dsCompentecia;
        this.dtInicio = dtInicio;
        this.dtTermino = dtTermino;
    }

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getDsCompetencia() {
        return dsCompetencia;
    }

    public void setDsCompetencia(String dsCompetencia) {
        this.dsCompetencia = dsCompetencia;
    }

    public Date getDtInicio() {
        return dtInicio;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public Date getDtTermino() {
        return dtTermino;
    }

    public void setDtTermino(Date dtTermino) {
        this.dtTermino = dtTermino;
    }

    public void setDtInicioFmt(String dtInicioFmt) {
        this.dtInicioFmt = dtInicioFmt;
    }

    public String getDtInicioFmt() {
        return dtInicioFmt;
    }

    public void setDtFimFmt(String dtFimFmt) {
        this.dtFimFmt = dtFimFmt;
    }

    public String getDtFimFmt() {
        return dtFimFmt;
    }

    /**
     * True only for a non-null argument with the same id; the description and dates are not
     * compared.
     */
    public boolean compareTo(GenCompetencia entidade) {
        return entidade == null ? false : this.ident == entidade.getIdent();
    }
}
