/*
 * Maps PTO_LAYOUT_EXPORTACAO as an audited export layout: a description, a TpLayoutExportacao
 * type, a one-character delimiter and the list of PtoLayoutCampo rows that make up the layout. The
 * list is the inverse side of PtoLayoutCampo.ptoLayoutExportacao. Hibernate cascades every
 * operation from this entity to the campos in that list, so saving, merging or deleting a layout
 * does the same to its fields.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.TpLayoutExportacao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_LAYOUT_EXPORTACAO")
public class PtoLayoutExportacao implements Serializable{
	
	/** Identificador interno unico */
	@Id
	@SequenceGenerator(name = "PTO_LAYOUT_EXPORTACAO_SEQ", sequenceName = "PTO_LAYOUT_EXPORTACAO_SEQ")
	@GeneratedValue(generator = "PTO_LAYOUT_EXPORTACAO_SEQ", strategy = GenerationType.AUTO)
	@Column(name="ID_LAYOUT_EXPORTACAO", nullable = false, length = 5)
	private long ident;
	
	@Column(name="DS_LAYOUT_EXPORTACAO", nullable=true, length=20)
	private String dsLayoutExportacao;
	
	/**
	 * Persisted as the constant's ordinal position, so inserting or reordering TpLayoutExportacao
	 * constants silently changes the type of rows already stored; a row holding 1 maps to
	 * whichever constant is second.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name="TP_LAYOUT_EXPORTACAO", nullable=true, length=3)
	private TpLayoutExportacao tpLayoutExportacao;
	
	@Column(name="TP_DELIMITADOR_ARQUIVO", nullable=true, length=01)
	private String tpDelimitadorArquivo;
	
	/**
	 * Loaded lazily, so first reading it after the persistence session has closed can fail. Adding
	 * a campo to this list does not set its foreign key; call setPtoLayoutExportacao on the campo
	 * too, or the non-null join column rejects the insert.
	 */
	@OneToMany(mappedBy="ptoLayoutExportacao", fetch=FetchType.LAZY)
	@Cascade(CascadeType.ALL)
	private List<PtoLayoutCampo> ptoLayoutCampos;


	public long getIdent() {
		return ident;
	}


	public void setIdent(long ident) {
		this.ident = ident;
	}


	public String getDsLayoutExportacao() {
		return dsLayoutExportacao;
	}


	public void setDsLayoutExportacao(String dsLayoutExportacao) {
		this.dsLayoutExportacao = dsLayoutExportacao;
	}
	
	public TpLayoutExportacao getTpLayoutExportacao() {
		return tpLayoutExportacao;
	}


	public void setTpLayoutExportacao(TpLayoutExportacao tpLayoutExportacao) {
		this.tpLayoutExportacao = tpLayoutExportacao;
	}


	public String getTpDelimitadorArquivo() {
		return tpDelimitadorArquivo;
	}


	public void setTpDelimitadorArquivo(String tpDelimitadorArquivo) {
		this.tpDelimitadorArquivo = tpDelimitadorArquivo;
	}
	
	public List<PtoLayoutCampo> getPtoLayoutCampos() {
		return ptoLayoutCampos;
	}


	public void setPtoLayoutCampos(List<PtoLayoutCampo> ptoLayoutCampos) {
		this.ptoLayoutCampos = ptoLayoutCampos;
	}


	@Override
    public String toString() {
        // Returns the raw description, which is null when dsLayoutExportacao was never set.
        return this.dsLayoutExportacao;
    }

    /**
     * True only when entidade is non-null and carries the same ident; unsaved layouts all share
     * ident 0 and so match each other.
     */
    public boolean compareTo(PtoLayoutExportacao entidade){
        return entidade == null ? false :  this.ident == entidade.getIdent();
    }
}
