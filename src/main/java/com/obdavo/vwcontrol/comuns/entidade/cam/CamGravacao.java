package com.obdavo.vwcontrol.comuns.entidade.cam;

import com.obdavo.vwcontrol.comuns.entidade.ComCamera;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * <p>
 * Arquivos de gravacao de Camera.
 * </p>
 * 
 * 
 */
@Entity
@Table(name = "CAM_ARQ_GRAVACAO")
public class CamGravacao implements Serializable {

	/** Constant <code>serialVersionUID=1L</code> */
	private static final long	serialVersionUID	= 1L;

	@Id
	@SequenceGenerator(name = "CAM_GRAVACAO_SEQ", sequenceName = "CAM_GRAVACAO_SEQ")
	@GeneratedValue(generator = "CAM_GRAVACAO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_CAM_GRAVACAO", nullable = false, length = 5)
	private long				ident;

	/**
	 * File name, required and at most 100 characters; toString returns it, so it shows as the
	 * label of the recording.
	 */
	@Column(name = "NM_ARQUIVO", nullable = false, length = 100)
	private String				nmArquivo;

	/**
	 * Recording profile that produced this file; the column may be null.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CAM_PERFIL_GRAV")
	private CamPerfilGravacao	camPerfilGravacao;

	/**
	 * Full date and time of the end of the recording; required.
	 */
	@Column(name = "DT_FIM_GRAV", nullable = false, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date				dtFimGravacao;

	/**
	 * Transient: a formatted copy for display that is never stored or loaded, so it stays null
	 * until someone sets it after a query.
	 */
	private transient String	dtFimGravacaoFmt;

	/**
	 * Camera that recorded the file.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_COM_CAMERA")
	private ComCamera			comCamera;

	/**
	 * Full date and time of the start of the recording; required. Nothing here checks that it
	 * comes before the end.
	 */
	@Column(name = "DT_INICIO_GRAV", nullable = false, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date				dtInicioGravacao;

	/**
	 * Transient display text for the start, filled by the caller like dtFimGravacaoFmt.
	 */
	private transient String	dtInicioGravacaoFmt;

	/**
	 * <p>
	 * Getter for the field <code>ident</code>.
	 * </p>
	 * 
	 * @return a long.
	 */
	public long getIdent() {
		return ident;
	}

	/**
	 * <p>
	 * Setter for the field <code>ident</code>.
	 * </p>
	 * 
	 * @param ident
	 *            a long.
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}

	/**
	 * <p>
	 * Getter for the field <code>nmArquivo</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public String getNmArquivo() {
		return nmArquivo;
	}

	/**
	 * <p>
	 * Setter for the field <code>nmArquivo</code>.
	 * </p>
	 * 
	 * @param nmArquivo
	 *            a {@link java.lang.String} object.
	 */
	public void setNmArquivo(String nmArquivo) {
		this.nmArquivo = nmArquivo;
	}

	/**
	 * <p>
	 * Getter for the field <code>camPerfilGravacao</code>.
	 * </p>
	 * 
	 * @return a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao} object.
	 */
	public CamPerfilGravacao getCamPerfilGravacao() {
		return camPerfilGravacao;
	}

	/**
	 * <p>
	 * Setter for the field <code>camPerfilGravacao</code>.
	 * </p>
	 * 
	 * @param camPerfilGravacao
	 *            a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao} object.
	 */
	public void setCamPerfilGravacao(CamPerfilGravacao camPerfilGravacao) {
		this.camPerfilGravacao = camPerfilGravacao;
	}

	/**
	 * <p>
	 * Getter for the field <code>dtFimGravacao</code>.
	 * </p>
	 * 
	 * @return a {@link java.util.Date} object.
	 */
	public Date getDtFimGravacao() {
		return dtFimGravacao;
	}

	/**
	 * <p>
	 * Setter for the field <code>dtFimGravacao</code>.
	 * </p>
	 * 
	 * @param dtFimGravacao
	 *            a {@link java.util.Date} object.
	 */
	public void setDtFimGravacao(Date dtFimGravacao) {
		this.dtFimGravacao = dtFimGravacao;
	}

	/**
	 * <p>
	 * Getter for the field <code>dtFimGravacaoFmt</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public String getDtFimGravacaoFmt() {
		return dtFimGravacaoFmt;
	}

	/**
	 * <p>
	 * Setter for the field <code>dtFimGravacaoFmt</code>.
	 * </p>
	 * 
	 * @param dtFimGravacaoFmt
	 *            a {@link java.lang.String} object.
	 */
	public void setDtFimGravacaoFmt(String dtFimGravacaoFmt) {
		this.dtFimGravacaoFmt = dtFimGravacaoFmt;
	}

	/**
	 * <p>
	 * Getter for the field <code>comCamera</code>.
	 * </p>
	 * 
	 * @return a {@link com.obdavo.vwcontrol.comuns.entidade.ComCamera} object.
	 */
	public ComCamera getComCamera() {
		return comCamera;
	}

	/**
	 * <p>
	 * Setter for the field <code>comCamera</code>.
	 * </p>
	 * 
	 * @param comCamera
	 *            a {@link com.obdavo.vwcontrol.comuns.entidade.ComCamera} object.
	 */
	public void setComCamera(ComCamera comCamera) {
		this.comCamera = comCamera;
	}

	/**
	 * <p>
	 * Getter for the field <code>dtInicioGravacao</code>.
	 * </p>
	 * 
	 * @return a {@link java.util.Date} object.
	 */
	public Date getDtInicioGravacao() {
		return dtInicioGravacao;
	}

	/**
	 * <p>
	 * Setter for the field <code>dtInicioGravacao</code>.
	 * </p>
	 * 
	 * @param dtInicioGravacao
	 *            a {@link java.util.Date} object.
	 */
	public void setDtInicioGravacao(Date dtInicioGravacao) {
		this.dtInicioGravacao = dtInicioGravacao;
	}

	/**
	 * <p>
	 * Getter for the field <code>dtInicioGravacaoFmt</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public String getDtInicioGravacaoFmt() {
		return dtInicioGravacaoFmt;
	}

	/**
	 * <p>
	 * Setter for the field <code>dtInicioGravacaoFmt</code>.
	 * </p>
	 * 
	 * @param dtInicioGravacaoFmt
	 *            a {@link java.lang.String} object.
	 */
	public void setDtInicioGravacaoFmt(String dtInicioGravacaoFmt) {
		this.dtInicioGravacaoFmt = dtInicioGravacaoFmt;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// May return null while the file name is unset.
		return this.nmArquivo;
	}

	/**
	 * <p>
	 * compareTo.
	 * </p>
	 * 
	 * @param entidade
	 *            a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamGravacao} object.
	 * @return a boolean.
	 */
	public boolean compareTo(CamGravacao entidade) {
		// Key equality only; null gives false, and two unsaved instances (ident 0) count as equal.
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
}
