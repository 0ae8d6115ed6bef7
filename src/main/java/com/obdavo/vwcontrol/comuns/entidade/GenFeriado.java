/*
 * Maps a holiday from GEN_FERIADO: a description, a fixed-date flag, the dated occurrences stored
 * as GenFeriadoDia rows, and a link to GenPessoa through the GEN_PESSOA_FERIADO join table. The
 * days are loaded together with the holiday and are saved or deleted with it through a cascade.
 * The people are fetched only when first touched. Two transient dates are held in memory for
 * callers, and a named query counts other holidays with the same description.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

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
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the GEN_FERIADO database table.
 * 
 */
@Entity
@Audited
@Table(name = "GEN_FERIADO")
@NamedQueries({
	// Counts holidays whose description matches :vlrComparacao ignoring case, excluding the row
	// keyed :ident; a count above zero means another holiday already uses that name.
	@NamedQuery(name = "GenFeriado.SelecionarDuplicado.Feriado", query = "SELECT count(obj.ident) FROM GenFeriado obj WHERE upper(obj.dsFeriado) = upper(:vlrComparacao) and obj.ident <> :ident")
	
	
	})
public class GenFeriado implements Serializable {
	private static final long serialVersionUID = 1L;		

	// Held only in memory for callers; the transient keyword keeps it out of both the table and
	// Java serialization, so a deserialized copy has null here. dtFim below behaves the same way.
	private transient Date dtIni;
	
	private transient Date dtFim;	

	//propriedades basicas para identificacao do objeto
	@Id
	@SequenceGenerator(name = "GEN_FERIADO_SEQ", sequenceName = "GEN_FERIADO_SEQ")
	@GeneratedValue(generator = "GEN_FERIADO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_FERIADO", unique = false, nullable = false, insertable = true, updatable = true, length = 5)
	private long ident;

	@Column(name = "DS_FERIADO", nullable = true, length = 20)
	private String dsFeriado;
	
	// Stored as the constant's name in a one-character column, so any Decisao constant written
	// here must have a one-letter name; new instances start at N.
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_DATA_FIXA", nullable = true, length = 1)
	private Decisao flDataFixa = Decisao.N;

	// The days own the ID_FERIADO foreign key (mappedBy), so a day placed in this collection is
	// linked only if its genFeriado also points back to this holiday. The ALL cascade persists,
	// merges and deletes the days along with the holiday, and EAGER loads them in the same fetch.
	@OneToMany(mappedBy = "genFeriado", fetch = FetchType.EAGER)
	@Cascade(value = { CascadeType.ALL })
	private Collection<GenFeriadoDia> genFeriadoDias;
	
    // Loaded on first access, which needs an open Hibernate session; reading it after the session
    // has closed makes Hibernate throw. The link rows live in GEN_PESSOA_FERIADO.
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "GEN_PESSOA_FERIADO", joinColumns = @JoinColumn(name = "ID_FERIADO"), inverseJoinColumns = @JoinColumn(name = "ID_PESSOA", nullable = true))
    private Set<GenPessoa> genPessoas;	

	// gets e sets para os atributos basicos
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}	

	//gets e sets exclusivos para este objeto desta classe
	public String getDsFeriado() {
		return this.dsFeriado;
	}

	public void setDsFeriado(String dsFeriado) {
		this.dsFeriado = dsFeriado;
	}		
	
	public Decisao getFlDataFixa() {
		return flDataFixa;
	}

	public void setFlDataFixa(Decisao flDataFixa) {
		this.flDataFixa = flDataFixa;
	}		

	// Replaces the whole collection reference; each day in the new collection still needs its own
	// genFeriado set to this holiday for the link to be stored.
	public void setGenFeriadoDias(Collection<GenFeriadoDia> genFeriadoDias) {
		this.genFeriadoDias = genFeriadoDias;
	}

	public Collection<GenFeriadoDia> getGenFeriadoDias() {
		return genFeriadoDias;
	}
	
	public Date getDtIni() {
		return dtIni;
	}

	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}
	
	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}
	
	public Date getDtFim() {
		return dtFim;
	}
	
    public Set<GenPessoa> getGenPessoas() {
        return this.genPessoas;
    }

    public void setGenPessoas(Set<GenPessoa> genPessoas) {
        this.genPessoas = genPessoas;
    }	

	//	************************************************************/
	//	Construtores da Classe - classe nao ligada ao negocio      */
	//	************************************************************
	public GenFeriado() {}

	public GenFeriado(long ident) {
		this.ident = ident;
	}

	public GenFeriado(long ident, String dsFeriado) {
		this.ident = ident;
		this.dsFeriado = dsFeriado;
	}

	// Takes flDataFixa as given, so passing null replaces the N default.
	public GenFeriado(String dsFeriado, Decisao flDataFixa, Collection<GenFeriadoDia> genFeriadoDias, Set<GenPessoa> genPessoas) {
		this.dsFeriado = dsFeriado;
		this.flDataFixa = flDataFixa;
		this.genFeriadoDias = genFeriadoDias;
		this.genPessoas = genPessoas;
	}
	//	************************************************************/
	//	Implementação dos metodos basicos/padrao de acesso do objeto neste pacote  */
	//	************************************************************
	@Override
	public String toString() {
		return this.dsFeriado;
	}
	
	// Key-only comparison: false for null, otherwise true exactly when both idents are equal.
	public boolean compareTo(GenFeriado entidade) {
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
	
}
