/*
 * Maps one row of table ACS_CURSO to a course object: an id drawn from a database sequence, a
 * description, a shorter description and an active flag. Hibernate Envers keeps a revision history
 * of every change to these columns. The only behaviour beyond plain get and set is the named
 * query, which serves a duplicate check before saving.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso.academico;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * The named query counts courses whose description equals :vlrComparacao while leaving out the row
 * whose id is :ident, so a course being edited does not count itself; any result above zero means
 * another course already has that description.
 */
@Entity
@Audited
@Table(name = "ACS_CURSO")
@NamedQuery(name = "AcsCurso.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsCurso obj WHERE obj.dsCurso = :vlrComparacao and obj.ident <> :ident")
public class AcsCurso implements Serializable {

    @Id
    @SequenceGenerator(name = "ACS_CURSO_SEQ", sequenceName = "ACS_CURSO_SEQ")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ACS_CURSO_SEQ")
    @Column(name = "ID_CURSO", nullable = false, length = 5)
    private long ident;

    @Column(name = "DS_CURSO", nullable = true, length = 50)
    private String dsCurso;

    @Column(name = "DS_CURSO_RDZD", nullable = true, length = 20)
    private String dsCursoRdzd;

    /**
     * The enum is stored by constant name, so only constant names that fit the one-character
     * column can be saved here.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ATIVO", nullable = true, length = 1)
    private Decisao flAtivo;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getDsCurso() {
        return dsCurso;
    }

    public void setDsCurso(String dsCurso) {
        this.dsCurso = dsCurso;
    }

    public String getDsCursoRdzd() {
        return dsCursoRdzd;
    }

    public void setDsCursoRdzd(String dsCursoRdzd) {
        this.dsCursoRdzd = dsCursoRdzd;
    }

    public Decisao getFlAtivo() {
        return flAtivo;
    }

    public void setFlAtivo(Decisao flAtivo) {
        this.flAtivo = flAtivo;
    }

}
