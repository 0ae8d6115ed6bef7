/*
 * Maps one row of RESOLUCAO_CAMERA_FIR to a named image resolution, given as a width and a height,
 * that belongs to one ComCameraFirmware through ID_COM_CAMERA_FIRMWARE. Envers keeps a revision
 * history of changes to the row. Plain getters and setters carry the columns, and compareTo tests
 * identity by key alone.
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

@Entity
@Audited
@Table(name="RESOLUCAO_CAMERA_FIR")
public class ResolucaoCameraFirmware implements Serializable {	
	
	private static final long serialVersionUID = 1L;
	/**
	 * The key is drawn from RESOLUCAO_CAMERA_FIR_SEQ when the entity is persisted. Until then the
	 * primitive field holds 0.
	 */
	@Id
	@SequenceGenerator(name="RESOLUCAO_CAMERA_FIR_SEQ", sequenceName="RESOLUCAO_CAMERA_FIR_SEQ")
	@GeneratedValue(generator="RESOLUCAO_CAMERA_FIR_SEQ", strategy = GenerationType.AUTO)
	@Column(name="IDENT", nullable=false, length=5)
	private long ident;
	@Column(name="NM_RESOLUCAO", nullable=false, length=25)
	private String nmResolucao;
	@Column(name="NR_LARGURA", nullable=false, length=5)
	private int nrLargura;
	@Column(name="NR_ALTURA", nullable=false, length=5)
	private int nrAltura;
	@ManyToOne
	@JoinColumn(name="ID_COM_CAMERA_FIRMWARE")
	private ComCameraFirmware comCameraFirmware;
	
	
	
	public long getIdent() {
		return ident;
	}
	public void setIdent(long ident) {
		this.ident = ident;
	}
	public String getNmResolucao() {
		return nmResolucao;
	}
	public void setNmResolucao(String nmResolucao) {
		this.nmResolucao = nmResolucao;
	}
	public int getNrLargura() {
		return nrLargura;
	}
	public void setNrLargura(int nrLargura) {
		this.nrLargura = nrLargura;
	}
	public int getNrAltura() {
		return nrAltura;
	}
	public void setNrAltura(int nrAltura) {
		this.nrAltura = nrAltura;
	}
	public ComCameraFirmware getComCameraFirmware() {
		return comCameraFirmware;
	}
	public void setComCameraFirmware(ComCameraFirmware comCameraFirmware) {
		this.comCameraFirmware = comCameraFirmware;
	}
	/**
	 * Returns true only when both objects carry the same ident, whatever their names and
	 * dimensions. A null argument gives false, and two unsaved objects, both at ident 0, count as
	 * equal.
	 */
	public boolean compareTo(ResolucaoCameraFirmware entidade){
		if(entidade == null) return false;
		return (ident == entidade.getIdent());
	}
}
