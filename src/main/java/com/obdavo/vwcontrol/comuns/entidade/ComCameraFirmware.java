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
 * Esta classe armazena os dados do Firmware das câmeras.
 * 
 */
@Entity
@Audited
@Table(name = "COM_CAMERA_FIRMWARE")
public class ComCameraFirmware implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Identificador. */
	@Id
	@SequenceGenerator(name = "COM_CAMERA_FIRMWARE_SEQ", sequenceName = "COM_CAMERA_FIRMWARE_SEQ")
	@GeneratedValue(generator = "COM_CAMERA_FIRMWARE_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;

	/** Nome. */
	@Column(name = "NM_FIRMWARE", nullable = false, length = 25)
	private String nmFirmware;

	/** Relacionamento com a Entidade ComCameraModelo */
	@ManyToOne
	@JoinColumn(name = "ID_COM_CAMERA_MODELO")
	private ComCameraModelo comCameraModelo;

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
		// Normally assigned from COM_CAMERA_FIRMWARE_SEQ on persist.
		this.ident = ident;
	}

	/**
	 * @return the nmFirmware
	 */
	public String getNmFirmware() {
		return nmFirmware;
	}

	/**
	 * @param nmFirmware
	 *            the nmFirmware to set
	 */
	public void setNmFirmware(String nmFirmware) {
		this.nmFirmware = nmFirmware;
	}

	/**
	 * @return the comCameraModelo
	 */
	public ComCameraModelo getComCameraModelo() {
		return comCameraModelo;
	}

	/**
	 * @param comCameraModelo
	 *            the comCameraModelo to set
	 */
	public void setComCameraModelo(ComCameraModelo comCameraModelo) {
		this.comCameraModelo = comCameraModelo;
	}

	/**
	 * Returns null when nmFirmware is unset, although the column is not nullable once persisted.
	 */
	@Override
	public String toString() {
		return this.nmFirmware;
	}
	
	/**
	 * Despite the name, this is an equality test on ident only and returns boolean, not an
	 * ordering; null yields false.
	 */
	public boolean compareTo(ComCameraFirmware entidade){
		// Two unsaved instances both have ident 0 and so compare as equal.
		return (entidade == null ? false : (this.ident == entidade
						.getIdent()));
	}
}
