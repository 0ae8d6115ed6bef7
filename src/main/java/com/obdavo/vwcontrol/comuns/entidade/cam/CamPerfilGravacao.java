package com.obdavo.vwcontrol.comuns.entidade.cam;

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
 * <p>
 * Perfil de gravacao de cameras.
 * </p>
 *
 *
 */
@Entity
@Audited
@Table(name = "CAM_PERFIL_GRAVACAO")
@NamedQuery(name = "CamPerfilGravacao.SelecionarDuplicado", 
query = "SELECT count(obj.ident) FROM CamPerfilGravacao obj WHERE obj.dsPerfil = :vlrComparacao " +
"and obj.ident <> :ident")
public class CamPerfilGravacao implements Serializable{

	/** Constant <code>serialVersionUID=1L</code> */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Key from CAM_PERFIL_GRAVACAO_SEQ; referenced by CamGravacao and CamerasPerfil.
	 */
	@Id
	@SequenceGenerator(name = "CAM_PERFIL_GRAVACAO_SEQ", sequenceName = "CAM_PERFIL_GRAVACAO_SEQ")
	@GeneratedValue(generator = "CAM_PERFIL_GRAVACAO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_CAM_PERFIL_GRAVACAO", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Profile name, required, at most 25 characters; the duplicate query compares on this field
	 * and toString returns it.
	 */
	@Column(name = "DS_PERFIL", nullable = false, length = 25)
	private String dsPerfil;
	
	/**
	 * Path where the recorded files go, required, at most 200 characters.
	 */
	@Column(name = "DS_LOCAL_ARQS", nullable = false, length = 200)
	private String dsLocalArqs;
	
	/**
	 * Start time kept as text of at most 5 characters, such as 08:30; nothing here checks the
	 * format.
	 */
	@Column(name = "DS_HORA_INI", nullable = false, length = 5)
	private String dsHoraIni;
	
	/**
	 * End time, same 5-character text form as dsHoraIni; no check that it comes after the start.
	 */
	@Column(name = "DS_HORA_FIM", nullable = false, length = 5)
	private String dsHoraFim;
	
	/**
	 * One flag per weekday, FL_DIA01 to FL_DIA07, each a single required character; the values
	 * used as on and off are set by callers, not here.
	 */
	@Column(name = "FL_DIA01", nullable = false, length = 1)
	private String flDia01;
	
	@Column(name = "FL_DIA02", nullable = false, length = 1)
	private String flDia02;
	
	@Column(name = "FL_DIA03", nullable = false, length = 1)
	private String flDia03;
	
	@Column(name = "FL_DIA04", nullable = false, length = 1)
	private String flDia04;
	
	@Column(name = "FL_DIA05", nullable = false, length = 1)
	private String flDia05;
	
	@Column(name = "FL_DIA06", nullable = false, length = 1)
	private String flDia06;
	
	@Column(name = "FL_DIA07", nullable = false, length = 1)
	private String flDia07;

	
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
	 * <p>Getter for the field <code>dsPerfil</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getDsPerfil() {
		return dsPerfil;
	}

	/**
	 * <p>Setter for the field <code>dsPerfil</code>.</p>
	 *
	 * @param dsPerfil a {@link java.lang.String} object.
	 */
	public void setDsPerfil(String dsPerfil) {
		this.dsPerfil = dsPerfil;
	}

	/**
	 * <p>Getter for the field <code>dsLocalArqs</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getDsLocalArqs() {
		return dsLocalArqs;
	}

	/**
	 * <p>Setter for the field <code>dsLocalArqs</code>.</p>
	 *
	 * @param dsLocalArqs a {@link java.lang.String} object.
	 */
	public void setDsLocalArqs(String dsLocalArqs) {
		this.dsLocalArqs = dsLocalArqs;
	}

	/**
	 * <p>Getter for the field <code>dsHoraIni</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getDsHoraIni() {
		return dsHoraIni;
	}

	/**
	 * <p>Setter for the field <code>dsHoraIni</code>.</p>
	 *
	 * @param dsHoraIni a {@link java.lang.String} object.
	 */
	public void setDsHoraIni(String dsHoraIni) {
		this.dsHoraIni = dsHoraIni;
	}

	/**
	 * <p>Getter for the field <code>dsHoraFim</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getDsHoraFim() {
		return dsHoraFim;
	}

	/**
	 * <p>Setter for the field <code>dsHoraFim</code>.</p>
	 *
	 * @param dsHoraFim a {@link java.lang.String} object.
	 */
	public void setDsHoraFim(String dsHoraFim) {
		this.dsHoraFim = dsHoraFim;
	}

	/**
	 * <p>Getter for the field <code>flDia01</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFlDia01() {
		return flDia01;
	}

	/**
	 * <p>Setter for the field <code>flDia01</code>.</p>
	 *
	 * @param flDia01 a {@link java.lang.String} object.
	 */
	public void setFlDia01(String flDia01) {
		this.flDia01 = flDia01;
	}

	/**
	 * <p>Getter for the field <code>flDia02</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFlDia02() {
		return flDia02;
	}

	/**
	 * <p>Setter for the field <code>flDia02</code>.</p>
	 *
	 * @param flDia02 a {@link java.lang.String} object.
	 */
	public void setFlDia02(String flDia02) {
		this.flDia02 = flDia02;
	}

	/**
	 * <p>Getter for the field <code>flDia03</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFlDia03() {
		return flDia03;
	}

	/**
	 * <p>Setter for the field <code>flDia03</code>.</p>
	 *
	 * @param flDia03 a {@link java.lang.String} object.
	 */
	public void setFlDia03(String flDia03) {
		this.flDia03 = flDia03;
	}

	/**
	 * <p>Getter for the field <code>flDia04</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFlDia04() {
		return flDia04;
	}

	/**
	 * <p>Setter for the field <code>flDia04</code>.</p>
	 *
	 * @param flDia04 a {@link java.lang.String} object.
	 */
	public void setFlDia04(String flDia04) {
		this.flDia04 = flDia04;
	}

	/**
	 * <p>Getter for the field <code>flDia05</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFlDia05() {
		return flDia05;
	}

	/**
	 * <p>Setter for the field <code>flDia05</code>.</p>
	 *
	 * @param flDia05 a {@link java.lang.String} object.
	 */
	public void setFlDia05(String flDia05) {
		this.flDia05 = flDia05;
	}

	/**
	 * <p>Getter for the field <code>flDia06</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFlDia06() {
		return flDia06;
	}

	/**
	 * <p>Setter for the field <code>flDia06</code>.</p>
	 *
	 * @param flDia06 a {@link java.lang.String} object.
	 */
	public void setFlDia06(String flDia06) {
		this.flDia06 = flDia06;
	}

	/**
	 * <p>Getter for the field <code>flDia07</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getFlDia07() {
		return flDia07;
	}

	/**
	 * <p>Setter for the field <code>flDia07</code>.</p>
	 *
	 * @param flDia07 a {@link java.lang.String} object.
	 */
	public void setFlDia07(String flDia07) {
		this.flDia07 = flDia07;
	}
	
	/** {@inheritDoc} */
	@Override
	public String toString() {
		// May return null while the description is unset.
		return this.dsPerfil;
	}
	
	/**
	 * <p>compareTo.</p>
	 *
	 * @param entidade a {@link com.obdavo.vwcontrol.comuns.entidade.cam.CamPerfilGravacao} object.
	 * @return a boolean.
	 */
	public boolean compareTo(CamPerfilGravacao entidade){
		// Key equality only; null gives false.
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
	
}
