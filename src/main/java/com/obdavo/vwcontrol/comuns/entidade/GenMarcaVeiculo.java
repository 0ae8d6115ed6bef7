/*
 * JPA entity, audited by Envers, for a vehicle brand row in GEN_MARCA_VEICULO, holding a
 * description and the models that point to it. The class-level named query counts rows with the
 * same description but a different ident, so a save can reject duplicates; passing the entity's
 * own ident excludes itself, and a new entity with ident 0 is checked against every row.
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
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

/**
 * Entidade mapeada na tabela GEN_MARCA_VEICULO
 */
@Entity
@Audited
@Table(name="GEN_MARCA_VEICULO")
@NamedQuery(name="GenMarcaVeiculo.SelecionarDuplicado.Marca", query = "SELECT count(obj.ident) FROM GenMarcaVeiculo obj WHERE obj.dsMarcaVeiculo = :vlrComparacao and obj.ident <> :ident")
public class GenMarcaVeiculo implements Serializable {

	// código da marca ID_MARCA_VEICULO
	@Id
	@SequenceGenerator(name = "GEN_LOTE_SEQ", sequenceName = "GEN_LOTE_SEQ")
	@GeneratedValue(generator = "GEN_LOTE_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_MARCA_VEICULO", nullable = false, length = 3)
	private long ident;

	/**
	 * Inverse side: the foreign key lives in GenModeloVeiculo.genMarcaVeiculo, so adding a model
	 * here without setting that field does not link it. Cascade ALL carries saves and deletes of
	 * the brand to its models.
	 */
	@OneToMany(mappedBy = "genMarcaVeiculo", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL })
	private Collection<GenModeloVeiculo> genModeloVeiculos;

	/**
	 * Optional, up to 50 characters; this is the value the duplicate-count query compares.
	 */
	@Column(name = "DS_MARCA_VEICULO", nullable = true, length = 50)
	private String dsMarcaVeiculo;

	// Implement Access Methods
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	public Collection<GenModeloVeiculo> getGenModeloVeiculos() {
		return genModeloVeiculos;
	}

	public void setGenModeloVeiculos(Collection<GenModeloVeiculo> genModeloVeiculos) {
		this.genModeloVeiculos = genModeloVeiculos;
	}

	public String getDsMarcaVeiculo() {
		return dsMarcaVeiculo;
	}

	public void setDsMarcaVeiculo(String dsMarcaVeiculo) {
		this.dsMarcaVeiculo = dsMarcaVeiculo;
	}

	// const
	public GenMarcaVeiculo() {

	}

	public GenMarcaVeiculo(long ident) {
		this.ident = ident;
	}

	/**
	 * Leaves ident at 0 so the sequence assigns it on persist; stores the given collection
	 * reference as is.
	 */
	public GenMarcaVeiculo(String dsMarcaVeiculo, Collection<GenModeloVeiculo> genModeloVeiculos) {
		this.dsMarcaVeiculo = dsMarcaVeiculo;
		this.genModeloVeiculos = genModeloVeiculos;
	}

	public String toString() {
		// Returns the description, which may be null.
		return dsMarcaVeiculo;
	}

	public boolean compareTo(GenMarcaVeiculo entidade) {
		// Identity check by ident only, not Comparable: null gives false, and two unsaved brands
		// (both ident 0) count as equal.
		return ( (entidade == null) ? false : (ident == entidade.getIdent()) );
	}

}
