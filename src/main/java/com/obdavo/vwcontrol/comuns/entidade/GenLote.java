/*
 * Maps a lot in GEN_LOTE with a name, a short name and a many-to-many collection of GenPessoa
 * linked through GEN_LOTE_PESSOA. Its named query counts other lots with the same name ignoring
 * case, excluding the lot whose ident is passed, so editing a lot does not flag the lot itself as
 * a duplicate.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQuery;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento objeto-relacional. Esta classe mapeia a tabela GEN_LOTE no modelo de banco de dados.
 */
@Entity
@Audited
@Table(name = "GEN_LOTE")
@NamedQuery(name = "GenLote.SelecionarDuplicado.lote", query = "SELECT count(obj.ident) FROM GenLote obj WHERE upper(obj.dsLote) = upper(:vlrComparacao) and obj.ident <> :ident")
public class GenLote implements Serializable
{
    /**
     * Variável que identifica a classe no modelo de persistência
     */
    @Id
    @SequenceGenerator(name = "GEN_LOTE_SEQ", sequenceName = "GEN_LOTE_SEQ")
    @GeneratedValue(generator = "GEN_LOTE_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_LOTE", unique = false, nullable = false, length = 5)
    private long ident;
    
    @Column(name = "DS_LOTE", unique = false, nullable = true, length = 50)
    private String dsLote;

    @Column(name = "DS_LOTE_RDZD", unique = false, nullable = true, length = 20)
    private String dsLoteRdzd;

    /**
     * This side owns the join table, so changes to the collection add or remove GEN_LOTE_PESSOA
     * rows. Lazy loading fetches the people on first access, which needs an open session.
     * SAVE_UPDATE cascades saves to the people but not deletes, and the collection comes back
     * ordered by the GenPessoa property nmPessoa.
     */
    @ManyToMany(fetch=FetchType.LAZY)
    @Cascade(org.hibernate.annotations.CascadeType.SAVE_UPDATE)
    @JoinTable(name="GEN_LOTE_PESSOA", joinColumns=@JoinColumn(name="ID_LOTE", nullable=true), inverseJoinColumns=@JoinColumn(name="ID_PESSOA", nullable=true))
    @OrderBy("nmPessoa")
    private Collection<GenPessoa> genPessoas;

	public long getIdent() {
        return this.ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public GenLote(){}
    
    public GenLote(long ident) {
        this.ident = ident;
    }

    public String getDsLote() {
        return this.dsLote;
    }

    public void setDsLote(String dsLote) {
        this.dsLote = dsLote;
    }

    public String getDsLoteRdzd() {
        return this.dsLoteRdzd;
    }

    public void setDsLoteRdzd(String dsLoteRdzd) {
        this.dsLoteRdzd = dsLoteRdzd;
    }
    
	public Collection<GenPessoa> getGenPessoas() {
		return this.genPessoas;
	}

	public void setGenPessoas(Collection<GenPessoa> genPessoas) {
		this.genPessoas = genPessoas;
	}

    /**
     * Returns the lot name, which is null while dsLote is unset.
     */
    public String toString() {
        return this.dsLote;
    }

    /**
     * Equality by ident rather than an ordering: null gives false, and unsaved lots, all at ident
     * 0, match each other.
     */
    public boolean compareTo(GenLote entidade) {
        return (entidade == null) ? false : this.ident == entidade.getIdent();
    }
}
