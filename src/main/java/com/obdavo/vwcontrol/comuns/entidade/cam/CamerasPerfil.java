package com.obdavo.vwcontrol.comuns.entidade.cam;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;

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
 * <p>
 * Cameras x perfil de gravacao.
 * </p>
 *
 *
 */
@Entity
@Audited
@Table(name = "CAMERAS_PERFIL")
public class CamerasPerfil implements Serializable{

	/** Constant <code>serialVersionUID=1L</code> */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Link row joining one camera to one recording profile, from CAMERAS_PERFIL_SEQ; nothing here
	 * stops the same pair being stored twice.
	 */
	@Id
	@SequenceGenerator(name = "CAMERAS_PERFIL_SEQ", sequenceName = "CAMERAS_PERFIL_SEQ")
	@GeneratedValue(generator = "CAMERAS_PERFIL_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_CAMERAS_PERFIL", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Camera side of the link; the column may be null.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_COM_CAMERA")
	private ComCamera comCamera;
	
	/**
	 * Profile side of the link; the column may be null.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CAM_PERFIL_GRAVACAO")
	private CamPerfilGravacao camPerfilGravacao;

	
	/**
	 * <p>Getter for the field <code>ident</code>.</p>
	 *
	 * @return a long.
	 */
	public long getIdent() {
		return ident;
	}

	/**
	 * <p>Setter for the field <code>ident</code>.</p>
	 *
	 * @param ident a long.
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}

	/**
	 * <p>Getter for the field <code>comCamera</code>.</p>
	 *
	 * @return a {@link com.obdavo.vwcontrol.comuns.entidade.ComCamera} object.
	 */
	public ComCamera getComCamera() {
		return comCamera;
	}

	/**
	 * <p>Setter for the field <code>comCamera</code>.</p>
	 *
	 * @param comCamera a {@link com.obdavo.vwcontrol.comuns.entidade.ComCamera} object.
	 */
	public void setComCamera(ComCamera comCamera) {
		this.comCamera = comCamera;
	}

	/**
	 * <p>Getter for the field <code>camPerfilGravacao</code>.</p>
	 *
	 * @return a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao} object.
	 */
	public CamPerfilGravacao getCamPerfilGravacao() {
		return camPerfilGravacao;
	}

	/**
	 * <p>Setter for the field <code>camPerfilGravacao</code>.</p>
	 *
	 * @param camPerfilGravacao a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao} object.
	 */
	public void setCamPerfilGravacao(CamPerfilGravacao camPerfilGravacao) {
		this.camPerfilGravacao = camPerfilGravacao;
	}
	
	/**
	 * <p>compareTo.</p>
	 *
	 * @param entidade a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamerasPerfil} object.
	 * @return a boolean.
	 */
	public boolean compareTo(CamerasPerfil entidade){
		// Compares link rows by key, not by the camera and profile pair, so two rows holding the
		// same pair still differ. Null gives false.
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
	
}
