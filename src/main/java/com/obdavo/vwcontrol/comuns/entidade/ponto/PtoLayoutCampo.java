/*
 * Maps one row of PTO_LAYOUT_CAMPO: a CdLayoutCampo value paired with a free-text cdFolha code,
 * belonging to exactly one PtoLayoutExportacao. This class owns the ID_LAYOUT_EXPORTACAO foreign
 * key, so the link is written from ptoLayoutExportacao here and not from the parent's list; Envers
 * records each change as a revision.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.CdLayoutCampo;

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

@Entity
@Audited
@Table(name = "PTO_LAYOUT_CAMPO")
public class PtoLayoutCampo implements Serializable{
	
	/** Identificador interno unico */
	@Id
	@SequenceGenerator(name = "PTO_LAYOUT_CAMPO_SEQ", sequenceName = "PTO_LAYOUT_CAMPO_SEQ")
	@GeneratedValue(generator = "PTO_LAYOUT_CAMPO_SEQ", strategy = GenerationType.AUTO)
	@Column(name="ID_LAYOUT_CAMPO", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Stored as the constant's name, so renaming a CdLayoutCampo constant makes existing rows fail
	 * to load, while reordering constants is harmless.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name="CD_CAMPO", nullable=true, length=30)
	private CdLayoutCampo cdCampo;
	
	@Column(name="CD_FOLHA", nullable=true, length=20)
	private String cdFolha;
	
	/**
	 * Must be set before persisting: the join column is not nullable, and PtoLayoutExportacao maps
	 * its list with mappedBy, so only this field fills the key.
	 */
	@ManyToOne
    @JoinColumn(name = "ID_LAYOUT_EXPORTACAO", insertable = true, 
    		updatable = true, nullable = false)
    private PtoLayoutExportacao ptoLayoutExportacao;


	public long getIdent() {
		return ident;
	}


	public void setIdent(long ident) {
		this.ident = ident;
	}


	public CdLayoutCampo getCdCampo() {
		return cdCampo;
	}


	public void setCdCampo(CdLayoutCampo cdCampo) {
		this.cdCampo = cdCampo;
	}


	public String getCdFolha() {
		return cdFolha;
	}


	public void setCdFolha(String cdFolha) {
		this.cdFolha = cdFolha;
	}


	public void setPtoLayoutExportacao(PtoLayoutExportacao ptoLayoutExportacao) {
		this.ptoLayoutExportacao = ptoLayoutExportacao;
	}


	public PtoLayoutExportacao getPtoLayoutExportacao() {
		return ptoLayoutExportacao;
	}
	
	@Override
    public String toString() {
        return "PtoLayoutCampo";
    }

    /**
     * Identity check on ident only, returning a boolean rather than an ordering; null gives false,
     * and two unsaved instances both still at ident 0 compare as equal.
     */
    public boolean compareTo(PtoLayoutCampo entidade){
        return entidade == null ? false :  this.ident == entidade.getIdent();
    }
}
