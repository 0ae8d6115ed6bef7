/*
 * JPA entity, audited by Envers, holding one name for a visitor company. A named query counts
 * other rows with the same name so callers can detect duplicates, and toString returns that name
 * for display.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * The query excludes :ident, so an edited company does not match its own stored name. The name
 * comparison is exact.
 */
@Entity
@Table(name = "ACS_EMPRESA_VISITANTE")
@Audited
@NamedQuery(name = "AcsEmpresaVisitante.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsEmpresaVisitante obj WHERE obj.nmEmpresaVisitante = :vlrComparacao and obj.ident <> :ident")
public class AcsEmpresaVisitante implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	@Id
	@SequenceGenerator(name="ACS_EMPRESA_VISITANTE_SEQ", sequenceName="ACS_EMPRESA_VISITANTE_SEQ")
	@GeneratedValue(generator="ACS_EMPRESA_VISITANTE_SEQ", strategy=GenerationType.AUTO)
	@Column(name="ID_EMPRESA_VISITANTE", nullable=false, length=5)
	private long ident;
	
	@Column(name = "NM_EMPRESA_VISITANTE", nullable = true, length = 50)
	private String nmEmpresaVisitante;

	public String getNmEmpresaVisitante() {
		return nmEmpresaVisitante;
	}
	
	public void setNmEmpresaVisitante(String nmEmpresaVisitante) {
		this.nmEmpresaVisitante = nmEmpresaVisitante;
	}
	
	public AcsEmpresaVisitante() {}

	/**
	 * Sets only the id, for example to refer to an existing row without loading its name.
	 */
	public AcsEmpresaVisitante(long ident) {
		this.ident = ident;
	}
	
	public AcsEmpresaVisitante(String nmEmpresaVisitante) {
		this.nmEmpresaVisitante = nmEmpresaVisitante;
	}
	
	/**
	 * Returns null while no name has been set.
	 */
	@Override
	public String toString() {
		return this.nmEmpresaVisitante;
	}
	
	/**
	 * Matches by ident only. Two new instances, both at 0, are treated as equal, and null gives
	 * false.
	 */
	public boolean compareTo(AcsEmpresaVisitante entidade) {
		if (entidade == null) return false;
		return (this.ident == entidade.getIdent());
	}
	
}
