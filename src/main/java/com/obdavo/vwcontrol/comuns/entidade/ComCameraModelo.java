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
 * Esta classe armazena os dados do Modelo das câmeras.
 * 
 */
@Entity
@Audited
@Table(name = "COM_CAMERA_MODELO")
public class ComCameraModelo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Identificador. */
	@Id
	@SequenceGenerator(name = "COM_CAMERA_MODELO_SEQ", sequenceName = "COM_CAMERA_MODELO_SEQ")
	@GeneratedValue(generator = "COM_CAMERA_MODELO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;

	/** Nome. */
	@Column(name = "NM_MODELO", nullable = false, length = 25)
	private String nmModelo;

	/** Relacionamento com a Entidade ComCameraMarca */
	@ManyToOne
	@JoinColumn(name = "ID_COM_CAMERA_MARCA")
	private ComCameraMarca comCameraMarca;

	/**
	 * @return the ident
	 */
	public long getIdent() {
		return ident;
	}

	/**
	 * @param ident
	 *            the ident to set
	 */
	public void setIdent(long ident) {
		// Normally assigned from COM_CAMERA_MODELO_SEQ on persist; a manual value decides which
		// row is updated.
		this.ident = ident;
	}

	/**
	 * @return the nmModelo
	 */
	public String getNmModelo() {
		return nmModelo;
	}

	/**
	 * @param nmModelo
	 *            the nmModelo to set
	 */
	public void setNmModelo(String nmModelo) {
		this.nmModelo = nmModelo;
	}

	/**
	 * @return the comCameraMarca
	 */
	public ComCameraMarca getComCameraMarca() {
		return comCameraMarca;
	}

	/**
	 * @param comCameraMarca
	 *            the comCameraMarca to set
	 */
	public void setComCameraMarca(ComCameraMarca comCameraMarca) {
		this.comCameraMarca = comCameraMarca;
	}

	/**
	 * Display label is the model name alone, without the brand, so different brands with the same
	 * model name show identically.
	 */
	@Override
	public String toString() {
		return this.nmModelo;
	}

	/**
	 * Equality test on ident only despite the name; null returns false, and two unsaved instances
	 * with ident 0 compare equal.
	 */
	public boolean compareTo(ComCameraModelo entidade) {
		return (entidade == null ? false : (this.ident == entidade.getIdent()));
	}

}
