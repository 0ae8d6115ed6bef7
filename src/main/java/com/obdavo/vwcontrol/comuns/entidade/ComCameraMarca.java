/*
 * JPA entity for the COM_CAMERA_MARCA table, audited through Hibernate Envers, that holds a camera
 * brand's sequence-generated id and its required name. Its toString gives the name, and compareTo
 * tests whether two brands share the same id.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Esta classe armazena os dados da Marca das câmeras.
 * 
 */
@Entity
@Audited
@Table(name = "COM_CAMERA_MARCA")
public class ComCameraMarca implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Identificador. */
	@Id
	@SequenceGenerator(name = "COM_CAMERA_MARCA_SEQ", sequenceName = "COM_CAMERA_MARCA_SEQ")
	@GeneratedValue(generator = "COM_CAMERA_MARCA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_MARCA", nullable = false, length = 5)
	private long ident;

	/** Nome. */
	@Column(name = "NM_MARCA", nullable = false, length = 25)
	private String nmMarca;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	public void setNmMarca(String nmMarca) {
		this.nmMarca = nmMarca;
	}

	public String getNmMarca() {
		return nmMarca;
	}

	/**
	 * Returns nmMarca as is, so it gives null for an instance whose name was never set.
	 */
	@Override
	public String toString() {
		return this.nmMarca;
	}

	/**
	 * Returns a boolean, not a Comparable ordering. It is true only when the ids are equal and
	 * false for null. For example, two unsaved brands both with ident 0 count as equal.
	 */
	public boolean compareTo(ComCameraMarca entidade) {
		return (entidade == null ? false : (this.ident == entidade.getIdent()));
	}

}
