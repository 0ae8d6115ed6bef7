/*
 * Maps one row of GEN_ESTADO, a name plus a code of at most two characters, to a Serializable JPA
 * entity whose changes Hibernate Envers records because of @Audited. The key is drawn from the
 * GEN_ESTADO_SEQ sequence when the entity is persisted. The two text fields are plain get/set
 * pairs. Sameness between instances is tested only through compareTo on that key.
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
 * The persistent class for the GEN_ESTADO database table.
 * 
 */
@Entity
@Audited
@Table(name = "GEN_ESTADO")
public class GenEstado implements Serializable {
	/**
	 * Pinned so that serialized copies keep matching this class; changing it makes previously
	 * serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	//propriedades basicas para identificacao do objeto
	@Id
	@SequenceGenerator(name = "GEN_ESTADO_SEQ", sequenceName = "GEN_ESTADO_SEQ")
	@GeneratedValue(generator = "GEN_ESTADO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_ESTADO", unique = false, nullable = false, insertable = true, updatable = true, length = 5)
	private long ident;
	
	//propriedades basicas para identificacao do objeto
	@Column(name = "NM_ESTADO", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	private String nmEstado;
	
	//propriedades basicas para identificacao do objeto
	@Column(name = "UF_ESTADO", unique = false, nullable = true, insertable = true, updatable = true, length = 2)
	private String ufEstado;	
	

	/**
	 * ident is a primitive long, so a new instance holds 0 until the sequence fills it on persist;
	 * setting it by hand also changes what compareTo matches.
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}
	
	public String getNmEstado() {
		return this.nmEstado;
	}

	public void setNmEstado(String nmEstado) {
		this.nmEstado = nmEstado;
	}
	
	public String getUfEstado() {
		return this.ufEstado;
	}

	public void setUfEstado(String ufEstado) {
		this.ufEstado = ufEstado;
	}	
	
	
	//	************************************************************/
	//	Construtores da Classe - classe nao ligada ao negocio      */
	//	************************************************************
	public GenEstado() {}

	/**
	 * Builds an instance carrying only the key, for example to refer to an existing row without
	 * setting its text fields.
	 */
	public GenEstado(long ident) {
		this.ident = ident;
	}

	public GenEstado(String nmEstado, String ufEstado) {
		this.nmEstado = nmEstado;
		this.ufEstado = ufEstado;
	}
	
	/**
	 * Returns the short code rather than the name, and returns null when ufEstado was never set.
	 */
	@Override
	public String toString() {
		return this.ufEstado;
	}
	
	/**
	 * True only when the argument is non-null and both keys are equal; the name and code are
	 * ignored, so two unsaved instances both still at 0 count as the same, while keys 7 and 7
	 * match whatever their text.
	 */
	public boolean compareTo(GenEstado entidade) {
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
	
}
