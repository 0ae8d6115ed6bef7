/*
 * JPA entity for the COM_CAMERA table, audited through Hibernate Envers, that holds one camera's
 * name, description, connection data (IP, port, user, password, stream), active flag and
 * integration type. It also links to a firmware and a resolution record. Its transient fields
 * carry brand, model, firmware and resolution names plus a yes/no choice; they are never persisted
 * or audited and are filled only through their setters. The named query supports a uniqueness
 * check on the camera name.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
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
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * The count covers rows whose nmCamera equals :vlrComparacao, skipping the row with id :ident. For
 * example, saving camera 7 as "Portaria" while camera 3 already has that name returns 1, and a
 * nonzero count means the name is taken elsewhere.
 */
@Entity
@Audited
@Table(name = "COM_CAMERA")
@NamedQuery(name = "ComCamera.SelecionarDuplicado",
                query = "SELECT count(obj.ident) FROM ComCamera obj WHERE obj.nmCamera = :vlrComparacao and obj.ident <> :ident")
public class ComCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The transient keyword keeps these fields out of both Java serialization and JPA mapping. The
	 * "" defaults make the getters return an empty string rather than null until a setter runs.
	 */
	private transient String nmMarca = "";
	private transient String nmModelo = "";
	private transient String nmFirmware = "";
	private transient String nmResolucao = "";
	/**
	 * This field has no default, so getCheckSN returns null until setCheckSN is called. Being
	 * protected, subclasses can also set it directly.
	 */
	protected transient Decisao checkSN;

	/** Identificador. */
	@Id
	@SequenceGenerator(name = "COM_CAMERA_SEQ", sequenceName = "COM_CAMERA_SEQ")
	@GeneratedValue(generator = "COM_CAMERA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_CAMERA", nullable = false, length = 5)
	private long ident;

	/** Nome. */
	@Column(name = "NM_CAMERA", nullable = true, length = 25)
	private String nmCamera;

	/** Descricao. */
	@Column(name = "DS_CAMERA", nullable = true, length = 50)
	private String dsCamera;

	/** Relacionamento com a Entidade ComCameraFirmware */
	@ManyToOne
	@JoinColumn(name = "ID_COM_CAMERA_FIRMWARE", nullable = true)
	private ComCameraFirmware comCameraFirmware;

	@Column(name = "NR_IP", nullable = true, length = 15)
	private String nrIP;

	/**
	 * The field is a primitive int, so a new instance holds 0 until setNrPorta is called, and that
	 * 0 is written instead of NULL.
	 */
	@Column(name = "NR_PORTA", nullable = true, length = 5)
	private int nrPorta;

	@Column(name = "DS_USUARIO", nullable = true, length = 25)
	private String dsUsuario;

	@Column(name = "DS_SENHA", nullable = true, length = 25)
	private String dsSenha;

	@Column(name = "NM_STREAM", nullable = true, length = 25)
	private String nmStream;

	/**
	 * With EnumType.STRING the constant's name is stored, so with length 1 every Decisao constant
	 * name must fit in one character.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ATIVO", nullable = true, length = 1)
	private Decisao flAtivo;

	/**
	 * The enum name is stored as text, so TpCamIntegracao constant names must fit in three
	 * characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "TP_INTEGRACAO", nullable = true, length = 3)
	private TpCamIntegracao tpIntegracao;

	/** Relacionamento com a Entidade ResolucaoCameraFirmware */
	@ManyToOne
	@JoinColumn(name = "ID_RES_CAM_FIRM")
	private ResolucaoCameraFirmware resolucaoCameraFirmware;

	public String getNmCamera() {
		return nmCamera;
	}

	public String getDsCamera() {
		return dsCamera;
	}

	/**
	 * This getter does not walk comCameraFirmware to its model and brand. It returns only what
	 * setNmMarca stored, or "" if nothing was stored.
	 */
	public String getNmMarca() {
		return this.nmMarca;
	}

	public String getNmModelo() {
		return this.nmModelo;
	}

	public String getNmFirmware() {
		return this.nmFirmware;
	}

	/**
	 * A new, unsaved instance returns 0, since the sequence value is assigned only when the entity
	 * is persisted.
	 */
	public long getIdent() {
		return ident;
	}

	public ComCameraFirmware getComCameraFirmware() {
		return this.comCameraFirmware;
	}

	/**
	 * @return the resolucaoCameraFirmware
	 */
	public ResolucaoCameraFirmware getResolucaoCameraFirmware() {
		return resolucaoCameraFirmware;
	}

	public String getNrIP() {
		return nrIP;
	}

	public int getNrPorta() {
		return nrPorta;
	}

	public String getDsUsuario() {
		return dsUsuario;
	}

	public String getDsSenha() {
		return dsSenha;
	}

	public void setIdent(long Ident) {
		this.ident = Ident;
	}

	public void setNmCamera(String nmCamera) {
		this.nmCamera = nmCamera;
	}

	public void setDsCamera(String dsCamera) {
		this.dsCamera = dsCamera;
	}

	public void setComCameraFirmware(ComCameraFirmware comCameraFirmware) {
		this.comCameraFirmware = comCameraFirmware;
	}

	/**
	 * @param resolucaoCameraFirmware
	 *            the resolucaoCameraFirmware to set
	 */
	public void setResolucaoCameraFirmware(
					ResolucaoCameraFirmware resolucaoCameraFirmware) {
		this.resolucaoCameraFirmware = resolucaoCameraFirmware;
	}

	public void setNrIP(String nrIP) {
		this.nrIP = nrIP;
	}

	public void setNrPorta(int nrPorta) {
		this.nrPorta = nrPorta;
	}

	public void setDsUsuario(String dsUsuario) {
		this.dsUsuario = dsUsuario;
	}

	public void setDsSenha(String dsSenha) {
		this.dsSenha = dsSenha;
	}

	public String getNmResolucao() {
		return nmResolucao;
	}

	public void setNmResolucao(String nmResolucao) {
		this.nmResolucao = nmResolucao;
	}

	public String getNmStream() {
		return this.nmStream;
	}

	public void setNmStream(String nmStream) {
		this.nmStream = nmStream;
	}

	/**
	 * May return null, because checkSN has no initial value and is not loaded from the database.
	 */
	public Decisao getCheckSN() {
		return checkSN;
	}

	public void setCheckSN(Decisao checkSN) {
		this.checkSN = checkSN;
	}

	public Decisao getFlAtivo() {
		return flAtivo;
	}

	public void setFlAtivo(Decisao flAtivo) {
		this.flAtivo = flAtivo;
	}

	public void setNmMarca(String nmMarca) {
		this.nmMarca = nmMarca;
	}

	public void setNmModelo(String nmModelo) {
		this.nmModelo = nmModelo;
	}

	public void setNmFirmware(String nmFirmware) {
		this.nmFirmware = nmFirmware;
	}

	/**
	 * May return null, since the TP_INTEGRACAO column is nullable.
	 */
	public TpCamIntegracao getTpIntegracao() {
		return tpIntegracao;
	}

	public void setTpIntegracao(TpCamIntegracao tpIntegracao) {
		this.tpIntegracao = tpIntegracao;
	}

}
