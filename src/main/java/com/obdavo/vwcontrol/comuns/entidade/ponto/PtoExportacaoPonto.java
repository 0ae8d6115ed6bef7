/*
 * JPA entity, audited by Hibernate Envers, that maps PTO_EXPORTACAO_PONTO: a described record that
 * owns its PtoExportacaoItem rows, which load eagerly, come sorted by nrPos and follow every
 * Hibernate operation through the cascade.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

/**
 * The named query counts other rows whose description equals :vlrComparacao ignoring case,
 * skipping the row with :ident; e.g. with a stored "Folha" at ident 3, checking "FOLHA" with ident
 * 3 gives 0, and with ident 0 for an unsaved record gives 1.
 */
@Entity
@Audited
@Table(name = "PTO_EXPORTACAO_PONTO")
@NamedQuery(name = "PtoExportacaoPonto.SelecionarDuplicado",
		query = "SELECT count(obj.ident) FROM PtoExportacaoPonto obj WHERE upper(obj.dsPontoExportacao) = upper(:vlrComparacao) and obj.ident <> :ident")
public class PtoExportacaoPonto implements Serializable  {

	private static final long serialVersionUID = 1L;

	@Id
	@SequenceGenerator(name="PTO_EXPORTACAO_PONTO_SEQ", sequenceName="PTO_EXPORTACAO_PONTO_SEQ")
	@GeneratedValue(generator="PTO_EXPORTACAO_PONTO_SEQ", strategy=GenerationType.AUTO)
	@Column(name = "ID_EXPORTACAO_PONTO", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Items link to this record through their ptoExportacaoPonto field, which is what the table
	 * stores, so setting that field on each item is what ties it here.
	 */
	@OneToMany(mappedBy = "ptoExportacaoPonto", fetch = FetchType.EAGER)
	@Cascade({CascadeType.ALL})
	@OrderBy("nrPos")
	private Set<PtoExportacaoItem> ptoExportacaoItem;
	
	@Column(name = "DS_PTO_EXPORTACAO", nullable = true, length = 150)
	private String dsPontoExportacao;	

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public Set<PtoExportacaoItem> getPtoExportacaoItem() {
		return ptoExportacaoItem;
	}

	public void setPtoExportacaoItem(Set<PtoExportacaoItem> ptoExportacaoItem) {
		this.ptoExportacaoItem = ptoExportacaoItem;
	}

	public String getDsPontoExportacao() {
		return dsPontoExportacao;
	}

	public void setDsPontoExportacao(String dsPontoExportacao) {
		this.dsPontoExportacao = dsPontoExportacao;
	}

	/**
	 * True only for a non-null record with the same ident; every unsaved record has ident 0, so
	 * two of them match.
	 */
	public boolean compareTo(PtoExportacaoPonto entidade){
		return (entidade == null) ? false : this.getIdent() == entidade.getIdent();
	}
	
	@Override
	public String toString() {
		return dsPontoExportacao;
	}
}
