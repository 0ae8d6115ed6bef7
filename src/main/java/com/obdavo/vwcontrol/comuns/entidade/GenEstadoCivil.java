/*
 * Maps a GEN_ESTADO_CIVIL row, a description plus a short form of at most 10 characters, to an
 * audited JPA entity keyed by the GEN_ESTADO_CIVIL_SEQ sequence. A named JPQL query counts other
 * rows that already use the same description. compareTo tests sameness by key alone, and toString
 * exposes the full description.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "GEN_ESTADO_CIVIL")
@NamedQueries({
	// Counts rows whose description equals :vlrComparacao ignoring case, leaving out the row keyed
	// :ident; checking "Abc" for key 3 counts an "ABC" stored under key 5 but not one under key 3,
	// so any result above zero means another row already has that text. For an unsaved record the
	// key passed is 0, since ident is a primitive long.
	@NamedQuery(name = "GenEstadoCivil.SelecionarDuplicado.EstadoCivil", query = "SELECT count(obj.ident) FROM GenEstadoCivil obj WHERE upper(obj.dsEstadoCivil) = upper(:vlrComparacao) and obj.ident <> :ident")
	})
public class GenEstadoCivil implements Serializable {

	// Filled from the sequence on persist; before that a new instance holds 0.
	@Id
	@SequenceGenerator(name = "GEN_ESTADO_CIVIL_SEQ", sequenceName = "GEN_ESTADO_CIVIL_SEQ")
	@GeneratedValue(generator = "GEN_ESTADO_CIVIL_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_ESTADO_CIVIL", unique = false, nullable = false, insertable = true, updatable = true, length = 5)
	private long ident;

	@Column(name = "DS_ESTADO_CIVIL", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	private String dsEstadoCivil;

	// The mapping limits the short form to 10 characters, against 50 for the full description.
	@Column(name = "DS_ESTADO_CIVIL_RDZD", unique = false, nullable = true, insertable = true, updatable = true, length = 10)	
	private String dsEstadoCivilRdzd;
	
	
	// gets e sets para os atributos basicos
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}

	public String getDsEstadoCivil() {
		return dsEstadoCivil;
	}

	public void setDsEstadoCivil(String dsEstadoCivil) {
		this.dsEstadoCivil = dsEstadoCivil;
	}
	
	public String getDsEstadoCivilRdzd() {
		return dsEstadoCivilRdzd;
	}
	
	public void setDsEstadoCivilRdzd(String dsEstadoCivilRdzd) {
		this.dsEstadoCivilRdzd = dsEstadoCivilRdzd;
	}

	//	************************************************************/
	//	Construtores da Classe - classe nao ligada ao negocio      */
	//	************************************************************
	public GenEstadoCivil() {}

	public GenEstadoCivil(long ident) {
		this.ident = ident;
	}

	// Leaves ident at 0, so the sequence assigns the key when this instance is persisted.
	public GenEstadoCivil(String dsEstadoCivil, String dsEstadoCivilRdzd) {
		this.dsEstadoCivil = dsEstadoCivil;
		this.dsEstadoCivilRdzd = dsEstadoCivilRdzd;
	}
	
	// Returns the full description, not the short form, and null when it was never set.
	@Override
	public String toString() {
		return this.dsEstadoCivil;
	}

	// Key-only comparison: false for null, otherwise true exactly when both idents are equal,
	// regardless of the descriptions.
	public boolean compareTo(GenEstadoCivil entidade) {
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
}
