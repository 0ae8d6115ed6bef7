/*
 * Holds monitoring settings in PARAMETROS_MONIT, audited by Envers. It stores two server addresses
 * with their ports (nrIpServidorImg with nrPortaServidorImg, nrIpServidorImgVideo with
 * nrPortaServidorVideo), a nmUnidadeVirtual value and two time values. Every column is declared
 * NOT NULL, so all three strings must be set before the row is saved; the int fields default to 0.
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

@Entity
@Audited
@Table(name="PARAMETROS_MONIT")
public class ParametrosMonitoracao implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@SequenceGenerator(name="PARAMETROS_MONIT_SEQ", sequenceName="PARAMETROS_MONIT_SEQ")
	@GeneratedValue(generator="PARAMETROS_MONIT_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Five digits cover ports up to 65535; nothing here checks the range, so any int is stored as
	 * given.
	 */
	@Column(name = "NR_PORTA_SERVIDOR_IMG", nullable = false, length = 5)
	private int nrPortaServidorImg;

	@Column(name = "NR_IP_SERVIDOR_IMG", nullable = false, length = 15)
	private String nrIpServidorImg;

	@Column(name = "NM_UNIDADE_VIRTUAL", nullable = false, length = 5)
	private String nmUnidadeVirtual;

	/**
	 * nrTempoArmazen and nrTempoPorArq are plain ints in units the code doesn't state, 0 until
	 * set.
	 */
	@Column(name = "NR_TEMPO_ARMAZEN", nullable = false, length = 5)
	private int nrTempoArmazen;

	@Column(name = "NR_TEMPO_POR_ARQ", nullable = false, length = 5)
	private int nrTempoPorArq;
	
	/**
	 * Mapped to column NR_IP_SERVIDOR_VIDEO. JPQL queries must use the field name
	 * nrIpServidorImgVideo, not the column name.
	 */
	@Column(name = "NR_IP_SERVIDOR_VIDEO", nullable = false, length = 15)
	private String nrIpServidorImgVideo;
	
	@Column(name = "NR_PORTA_SERVIDOR_VIDEO", nullable = false, length = 5)
	private int nrPortaServidorVideo;
	
	public ParametrosMonitoracao(){}
	
	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public String getNrIpServidorImg() {
		return nrIpServidorImg;
	}

	public void setNrIpServidorImg(String nrIpServidorImg) {
		this.nrIpServidorImg = nrIpServidorImg;
	}
	
	public int getNrPortaServidorImg() {
		return nrPortaServidorImg;
	}

	public void setNrPortaServidorImg(int nrPortaServidorImg) {
		this.nrPortaServidorImg = nrPortaServidorImg;
	}

	public String getNmUnidadeVirtual() {
		return nmUnidadeVirtual;
	}

	public void setNmUnidadeVirtual(String nmUnidadeVirtual) {
		this.nmUnidadeVirtual = nmUnidadeVirtual;
	}

	public int getNrTempoArmazen() {
		return nrTempoArmazen;
	}

	public void setNrTempoArmazen(int nrTempoArmazen) {
		this.nrTempoArmazen = nrTempoArmazen;
	}

	public int getNrTempoPorArq() {
		return nrTempoPorArq;
	}

	public void setNrTempoPorArq(int nrTempoPorArq) {
		this.nrTempoPorArq = nrTempoPorArq;
	}
	
	public String getNrIpServidorImgVideo() {
		return nrIpServidorImgVideo;
	}

	public void setNrIpServidorImgVideo(String nrIpServidorImgVideo) {
		this.nrIpServidorImgVideo = nrIpServidorImgVideo;
	}

	public int getNrPortaServidorVideo() {
		return nrPortaServidorVideo;
	}

	public void setNrPortaServidorVideo(int nrPortaServidorVideo) {
		this.nrPortaServidorVideo = nrPortaServidorVideo;
	}

    public boolean compareTo (ParametrosMonitoracao entidade){
        return (entidade == null) ? false : ident == entidade.getIdent(); 
    }
	
}
