/*
 * JPA entity, audited by Envers, for a vehicle model row in GEN_MODELO_VEICULO. It is the owning
 * side of the brand link: its genMarcaVeiculo field writes the ID_MARCA_VEICULO foreign key that
 * GenMarcaVeiculo's model collection is mapped by.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Entidade mapeada na tabela GEN_MODELO_VEICULO
 */
@Entity
@Audited
@Table(name="GEN_MODELO_VEICULO")
public class GenModeloVeiculo implements Serializable {

	/**
	 * Java transient, so neither persisted nor serialized; starts false, but the setter accepts
	 * null, so callers reading it should not assume a non-null value.
	 */
	private transient Boolean flExcluido = false;	

	// código do modelo ID_MODELO_VEICULO
	@Id
	@SequenceGenerator(name = "GEN_MODELO_VEICULO_SEQ", sequenceName = "GEN_MODELO_VEICULO_SEQ")
	@GeneratedValue(generator = "GEN_MODELO_VEICULO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_MODELO_VEICULO", nullable = false, length = 4)
	private long ident;

	// informações adicionais
	@Column(name = "DS_MODELO_VEICULO", nullable = true, length = 50)
	private String dsModeloVeiculo;

	// Relacionamentos

	@ManyToOne
	@JoinColumn(name = "ID_MARCA_VEICULO", insertable = true, updatable = true, nullable = true)
	private GenMarcaVeiculo genMarcaVeiculo;

	// Implement Access Methods
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	public String getDsModeloVeiculo() {
		return dsModeloVeiculo;
	}

	public void setDsModeloVeiculo(String dsModeloVeiculo) {
		this.dsModeloVeiculo = dsModeloVeiculo;
	}

	public GenMarcaVeiculo getGenMarcaVeiculo() {
		return genMarcaVeiculo;
	}

	public void setGenMarcaVeiculo(GenMarcaVeiculo genMarcaVeiculo) {
		this.genMarcaVeiculo = genMarcaVeiculo;
	}


	public Boolean getFlExcluido() {
		return flExcluido;
	}

	public void setFlExcluido(Boolean flExcluido) {
		this.flExcluido = flExcluido;
	}		

	// const
	public GenModeloVeiculo() {

	}

	public GenModeloVeiculo(long ident) {
		this.ident = ident;
	}

	/**
	 * Setting the brand here is what stores the link; the brand's own collection is not updated,
	 * so add this model to it when both sides are used in the same session.
	 */
	public GenModeloVeiculo(String dsModeloVeiculo, GenMarcaVeiculo genMarcaVeiculo) {
		this.dsModeloVeiculo = dsModeloVeiculo;
		this.genMarcaVeiculo = genMarcaVeiculo;
	}

	/**
	 * Returns the description, which may be null.
	 */
	public String toString() {
		return dsModeloVeiculo;
	}

	/**
	 * True only when idents match; null gives false, and unsaved models (ident 0) all compare
	 * equal.
	 */
	public boolean compareTo(GenModeloVeiculo entidade) {
		return ( (entidade == null) ? false : (ident == entidade.getIdent()) );
	}

}
