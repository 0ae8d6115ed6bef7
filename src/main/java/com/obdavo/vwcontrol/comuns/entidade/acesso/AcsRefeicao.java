/*
 * Audited JPA entity for ACS_REFEICAO, holding a description of up to 30 characters. Through the
 * join table ACS_REFEICAO_HORARIO it links to any number of AcsHorarioAcesso rows. Its named query
 * counts other rows with the same description, and compareTo tests identity by id.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Envers records a revision on each change, and the named query returns how many rows other than
 * :ident share the description; with ident 0 on an unsaved object, only a row whose id is 0 is
 * left out of the count.
 */
@Entity
@Audited
@Table(name = "ACS_REFEICAO")
@NamedQuery(name = "AcsRefeicao.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsRefeicao obj WHERE obj.dsRefeicao = :vlrComparacao and obj.ident <> :ident")
public class AcsRefeicao implements Serializable {

    // ---------------------------------------------------------------------------
    // **************** Gerador de indentificadores *************************
    // ---------------------------------------------------------------------------
    @Id
    @SequenceGenerator(name = "ACS_REFEICAO_SEQ", sequenceName = "ACS_REFEICAO_SEQ")
    @GeneratedValue(generator = "ACS_REFEICAO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_REFEICAO", nullable = false, length = 5)
    private long ident;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }
    // ---------------------------------------------------------------------------
    // **************** Fim da secção *************************
    // ---------------------------------------------------------------------------

    @Column(name = "DS_REFEICAO", nullable = true, length = 30)
    private String dsRefeicao;

    /**
     * The description is what both the duplicate query and toString use.
     */
    public String getDsRefeicao() {
        return dsRefeicao;
    }

    public void setDsRefeicao(String dsRefeicao) {
        this.dsRefeicao = dsRefeicao;
    }

    @ManyToMany
    @JoinTable(name = "ACS_REFEICAO_HORARIO",
            joinColumns = {
        @JoinColumn(name = "ID_REFEICAO", nullable = true)
    },
            inverseJoinColumns = {
        @JoinColumn(name = "ID_HORARIO_ACESSO", nullable = true)
    })
    private List<AcsHorarioAcesso> acsHorarioAcesso;

    public List<AcsHorarioAcesso> getAcsHorarioAcesso() {
        return acsHorarioAcesso;
    }

    public void setAcsHorarioAcesso(List<AcsHorarioAcesso> acsHorarioAcesso) {
        this.acsHorarioAcesso = acsHorarioAcesso;
    }

    @Override
    public String toString() {
        // Returns null when no description is set.
        return dsRefeicao;
    }

    /**
     * Returns a boolean rather than an ordering and matches on id alone: two unsaved objects, both
     * with ident 0, count as equal.
     */
    public boolean compareTo(AcsRefeicao entidade) {
        if (entidade == null) {
            return false;
        }
        return ident == entidade.getIdent();
    }
}
