/*
 * Assigns one camera to one panel at a given slot and size, as a row of PAINEL_CONFIG_CAMERA
 * audited by Envers. A panel's layout is the set of these rows pointing at the same
 * PainelComCamera, each with its own posicao and tamanho.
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
@Table(name="PAINEL_CONFIG_CAMERA")
public class PainelConfigCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@SequenceGenerator(name="PAINEL_CFG_CAM_SEQ", sequenceName="PAINEL_CFG_CAM_SEQ")
	@GeneratedValue(generator="PAINEL_CFG_CAM_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "IDENT", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Without a cascade, the panel and the camera must already be persistent before this row is
	 * saved. This mapping also doesn't carry a delete of either one to these rows.
	 */
	@ManyToOne
	@JoinColumn(name="ID_PAINEL_CAMERA")
	private PainelComCamera painelComCamera;
	
	@ManyToOne
	@JoinColumn(name="ID_COM_CAMERA")
	private ComCamera comCamera;
	
	/**
	 * Primitive ints, so both default to 0 when unset and are never stored as NULL.
	 */
	@Column(name = "POSICAO", nullable = false, length = 5)
	private int posicao;
	
	@Column(name = "TAMANHO", nullable = false, length = 5)
	private int tamanho;

	public PainelConfigCamera() {
		super();
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public PainelComCamera getPainelComCamera() {
		return painelComCamera;
	}

	public void setPainelComCamera(PainelComCamera painelComCamera) {
		this.painelComCamera = painelComCamera;
	}

	public ComCamera getComCamera() {
		return comCamera;
	}

	public void setComCamera(ComCamera comCamera) {
		this.comCamera = comCamera;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public int getTamanho() {
		return tamanho;
	}

	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
	}
	
    /**
     * Matches rows by ident only; a null argument gives false.
     */
    public boolean compareTo (PainelConfigCamera entidade){
        return (entidade == null) ? false : ident == entidade.getIdent(); 
    }
	
}
