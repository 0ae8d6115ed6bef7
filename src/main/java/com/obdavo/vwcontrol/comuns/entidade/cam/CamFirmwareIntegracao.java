package com.obdavo.vwcontrol.comuns.entidade.cam;

import com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware;
import com.obdavo.vwcontrol.comuns.enums.TpCamIntegracao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * <p>
 * Integracao de firmware da camera.
 * </p>
 *
 *
 */
@Entity
@Audited
@Table(name = "CAM_FIRM_INTEGRACAO")
public class CamFirmwareIntegracao implements Serializable{

	/** Constant <code>serialVersionUID=1L</code> */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Key from CAM_FIRM_INTEGRACAO_SEQ; held as int, unlike the long keys of the other camera
	 * entities, so values above the int range cannot be loaded here.
	 */
	@Id
	@SequenceGenerator(name = "CAM_FIRM_INTEGRACAO_SEQ", sequenceName = "CAM_FIRM_INTEGRACAO_SEQ")
	@GeneratedValue(generator = "CAM_FIRM_INTEGRACAO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_FIRMWARE_INTEGRACAO", nullable = false, length = 5)
	private int ident;

	/**
	 * Many integrations may point at one camera firmware; the foreign key column may be null, as
	 * nothing marks it required.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_COM_CAMERA_FIRMWARE")
	private ComCameraFirmware comCameraFirmware;

	/**
	 * Stored as the enum constant name, so renaming a constant of TpCamIntegracao breaks rows
	 * already saved; the column holds at most 3 characters, so constant names must fit that
	 * length.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "TP_INTEGRACAO", nullable = true, length = 3)
	private TpCamIntegracao tpCamIntegracao;
	
	
	/**
	 * <p>Getter for the field <code>ident</code>.</p>
	 *
	 * @return a int.
	 */
	public int getIdent() {
		return ident;
	}

	/**
	 * <p>Setter for the field <code>ident</code>.</p>
	 *
	 * @param ident a int.
	 */
	public void setIdent(int ident) {
		this.ident = ident;
	}


	/**
	 * <p>Getter for the field <code>comCameraFirmware</code>.</p>
	 *
	 * @return a {@link com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware} object.
	 */
	public ComCameraFirmware getComCameraFirmware() {
		return comCameraFirmware;
	}

	/**
	 * <p>Setter for the field <code>comCameraFirmware</code>.</p>
	 *
	 * @param comCameraFirmware a {@link com.obdavo.vwcontrol.comuns.entidade.ComCameraFirmware} object.
	 */
	public void setComCameraFirmware(ComCameraFirmware comCameraFirmware) {
		this.comCameraFirmware = comCameraFirmware;
	}

	/**
	 * <p>Getter for the field <code>tpCamIntegracao</code>.</p>
	 *
	 * @return a {@link com.obdavo.vwcontrol.comuns.enums.TpCamIntegracao} object.
	 */
	public TpCamIntegracao getTpCamIntegracao() {
		return tpCamIntegracao;
	}

	/**
	 * <p>Setter for the field <code>tpCamIntegracao</code>.</p>
	 *
	 * @param tpCamIntegracao a {@link com.obdavo.vwcontrol.comuns.enums.TpCamIntegracao} object.
	 */
	public void setTpCamIntegracao(TpCamIntegracao tpCamIntegracao) {
		this.tpCamIntegracao = tpCamIntegracao;
	}
	
	/**
	 * <p>compareTo.</p>
	 *
	 * @param entidade a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamFirmwareIntegracao} object.
	 * @return a boolean.
	 */
	public boolean compareTo(CamFirmwareIntegracao entidade){
		// Identity by key only: an unsaved entity still has ident 0, so two unsaved entities
		// compare as equal. A null argument gives false.
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
	

}
