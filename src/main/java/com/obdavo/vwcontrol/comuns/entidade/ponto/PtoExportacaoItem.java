/*
 * JPA entity, audited by Hibernate Envers, that maps one row of PTO_EXPORTACAO_ITEM: an item at
 * position nrPos inside a PtoExportacaoPonto, with a layout type, a delimiter, a description and
 * its PtoExportacaoColuna rows. The parent lists its items sorted by nrPos, and the item lists its
 * columns sorted by the columns' own nrPos. Columns load eagerly with the item, and every
 * Hibernate operation on the item cascades to them.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.TpDelimitador;
import com.obdavo.vwcontrol.comuns.enums.TpLayoutExportacaoPonto;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_EXPORTACAO_ITEM")
public class PtoExportacaoItem implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The key comes from sequence PTO_EXPORTACAO_ITEM_SEQ when the item is first persisted; being
	 * a primitive long, it is 0 on an item not yet saved, which compareTo below also sees.
	 */
	@Id
	@SequenceGenerator(name="PTO_EXPORTACAO_ITEM_SEQ", sequenceName="PTO_EXPORTACAO_ITEM_SEQ")
	@GeneratedValue(generator="PTO_EXPORTACAO_ITEM_SEQ", strategy=GenerationType.AUTO)
	@Column(name = "ID_EXPORTACAO_ITEM", nullable = false, length = 5)
	private long ident;
	
	@Column(name = "NR_POS", nullable = true, length = 2)
	private long nrPos;
	
	@ManyToOne
	@JoinColumn(name = "ID_PTO_EXPORTACAO_PONTO")
	private PtoExportacaoPonto ptoExportacaoPonto;
	
	/**
	 * Stored as the constant's name, not its ordinal, so renaming a constant breaks rows already
	 * saved while reordering is harmless; tpDelimitador works the same way.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "CD_TP_LAYOUT_EXPORTACAO", nullable = true, length = 30)
	private TpLayoutExportacaoPonto tpLayoutExportacao;
	
	/**
	 * The column side owns this link through its ptoExportacaoItem field, so a column added to
	 * this set is tied to the item in the table only once that field on the column points here.
	 */
	@OneToMany(mappedBy = "ptoExportacaoItem", fetch = FetchType.EAGER)
	@Cascade({CascadeType.ALL})
	@OrderBy("nrPos")
	private Set< PtoExportacaoColuna > ptoExportacaoColuna ;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "CD_TP_DELIMITADOR", nullable = true, length = 20)
	private TpDelimitador tpDelimitador;
	
	@Column(name = "DS_PTO_EXP_ITEM", nullable = true, length = 150)
	private String dsPontoExportacaoItem;
	
	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getNrPos() {
		return nrPos;
	}

	public void setNrPos(long nrPos) {
		this.nrPos = nrPos;
	}

	public PtoExportacaoPonto getPtoExportacaoPonto() {
		return ptoExportacaoPonto;
	}

	public void setPtoExportacaoPonto(PtoExportacaoPonto ptoExportacaoPonto) {
		this.ptoExportacaoPonto = ptoExportacaoPonto;
	}
	
	public TpLayoutExportacaoPonto getTpLayoutExportacao() {
		return tpLayoutExportacao;
	}
	
	public void setTpLayoutExportacao(TpLayoutExportacaoPonto nrLayoutExportacao) {
		this.tpLayoutExportacao = nrLayoutExportacao;
	}

	public Set< PtoExportacaoColuna > getPtoExportacaoColuna() {
		return ptoExportacaoColuna;
	}

	public void setPtoExportacaoColuna(Set< PtoExportacaoColuna > ptoExportacaoColuna) {
		this.ptoExportacaoColuna = ptoExportacaoColuna;
	}
	
	public TpDelimitador getTpDelimitador() {
		return tpDelimitador;
	}
	
	public void setTpDelimitador(TpDelimitador nrDelimitador) {
		this.tpDelimitador = nrDelimitador;
	}

	public String getDsPontoExportacaoItem() {
		return dsPontoExportacaoItem;
	}

	public void setDsPontoExportacaoItem(String dsPontoExportacaoItem) {
		this.dsPontoExportacaoItem = dsPontoExportacaoItem;
	}
	
	/**
	 * Returns a boolean identity test, not a Comparable ordering: false for null, otherwise true
	 * when both idents match, so two unsaved items, both with ident 0, count as the same.
	 */
	public boolean compareTo(PtoExportacaoItem entidade){
		return (entidade == null) ? false : this.getIdent() == entidade.getIdent();
	}
	
	@Override
	public String toString() {
		return dsPontoExportacaoItem;
	}
}
