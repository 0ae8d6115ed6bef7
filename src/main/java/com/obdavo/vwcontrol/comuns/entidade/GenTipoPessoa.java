/*
 * Maps the GEN_TIPO_PESSOA table as an audited JPA entity holding a person-type description, a
 * short form and three one-character flag columns, with ids drawn from the GEN_TIPO_PESSOA_SEQ
 * sequence. The named query lets callers count other rows whose description matches a given value,
 * ignoring case. The other members are field accessors, constructors, a toString that yields the
 * description and a compareTo that tests equality by id alone.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQuery;
import org.hibernate.envers.Audited;

/**
 * The duplicate query upper-cases both the stored description and :vlrComparacao, so "abc" and
 * "ABC" match. It skips the row whose id is :ident, so an edited record is not counted against
 * itself. A count above 0 means another row already uses the name.
 */
@Entity
@Audited
@Table(name = "GEN_TIPO_PESSOA")
@NamedQuery(name = "GenTipoPessoa.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM GenTipoPessoa obj WHERE upper(obj.dsTipoPessoa) = upper(:vlrComparacao) and obj.ident <> :ident")
public class GenTipoPessoa implements Serializable {

    @Id
    @SequenceGenerator(name = "GEN_TIPO_PESSOA_SEQ", sequenceName = "GEN_TIPO_PESSOA_SEQ")
    @GeneratedValue(generator = "GEN_TIPO_PESSOA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_TIPO_PESSOA", nullable = false, length = 5)
    private long ident;
    @Column(name = "DS_TIPO_PESSOA", nullable = true, length = 40)
    private String dsTipoPessoa;
    @Column(name = "DS_TIPO_PESSOA_RDZD", nullable = true, length = 10)
    private String dsTipoPessoaRdzd;
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_EXIBIR_PORTARIA", nullable = true, length = 1)
    private String flExibirPortaria;
    /**
     * Decisao values are stored by constant name, so the one-character column holds names such as
     * S or N.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_EXIBIR_OAB", nullable = true, length = 1)
    private Decisao flExibirOAB;
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_PONTO", nullable = true, length = 1)
    private Decisao flPonto;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getDsTipoPessoa() {
        return dsTipoPessoa;
    }

    public void setDsTipoPessoa(String dsTipoPessoa) {
        this.dsTipoPessoa = dsTipoPessoa;
    }

    public String getDsTipoPessoaRdzd() {
        return dsTipoPessoaRdzd;
    }

    public void setDsTipoPessoaRdzd(String dsTipoPessoaRdzd) {
        this.dsTipoPessoaRdzd = dsTipoPessoaRdzd;
    }

    public String getFlExibirPortaria() {
        return flExibirPortaria;
    }

    public void setFlExibirPortaria(String flExibirPortaria) {
        this.flExibirPortaria = flExibirPortaria;
    }

    public Decisao getFlExibirOAB() {
        return flExibirOAB;
    }

    public void setFlExibirOAB(Decisao flExibirOAB) {
        this.flExibirOAB = flExibirOAB;
    }

    public GenTipoPessoa() {}

    public GenTipoPessoa(long ident) {
        this.ident = ident;
    }

    public GenTipoPessoa(String dsTipoPessoa, String dsTipoPessoaRdzd) {
        this.dsTipoPessoa = dsTipoPessoa;
        this.dsTipoPessoaRdzd = dsTipoPessoaRdzd;
    }

    /**
     * Returns the description unchanged, so it is null when no description was set.
     */
    @Override
    public String toString() {
        return dsTipoPessoa;
    }

    /**
     * This is not Comparable's compareTo: it reports equality of ids only and returns false for
     * null. Two unsaved instances, both holding the long default of 0, count as equal.
     */
    public boolean compareTo(GenTipoPessoa entidade) {
        return (entidade == null) ? false : (this.ident == entidade.getIdent());
    }

    public Decisao getFlPonto() {
        return flPonto;
    }

    public void setFlPonto(Decisao flPonto) {
        this.flPonto = flPonto;
    }

}
