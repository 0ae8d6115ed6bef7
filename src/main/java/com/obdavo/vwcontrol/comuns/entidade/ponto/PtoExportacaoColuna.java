/*
 * JPA entity audited by Envers that describes one column of an export layout. It holds a column
 * type and a formatting type, the owning PtoExportacaoItem, an optional overtime-percentage link,
 * a text value and start, end and single position numbers. compareTo matches by ident, and
 * toString shows only the text value.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.TpColunaExportacao;
import com.obdavo.vwcontrol.comuns.enums.TpFormatacaoColuna;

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
@Table(name = "PTO_EXPORTACAO_COLUNA")
public class PtoExportacaoColuna implements Serializable
{
	/**
	 * The fixed serialVersionUID keeps serialized instances readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Gera a chave primaria da tabela no banco de dados 
	 */
	@Id  
	@SequenceGenerator(name="PTO_EXPORTACAO_COLUNA_SEQ", sequenceName="PTO_EXPORTACAO_COLUNA_SEQ") 
	@GeneratedValue(generator="PTO_EXPORTACAO_COLUNA_SEQ", strategy=GenerationType.AUTO)
	@Column( name = "ID_EXPORTACAO_COLUNA", nullable = false, length = 5 )
	private long ident;

	/**
	 * EnumType.STRING stores the constant's name, so renaming a TpColunaExportacao constant breaks
	 * existing rows. Names longer than 40 characters do not fit the column.
	 */
	@Enumerated(EnumType.STRING)
	@Column( name = "CD_TP_COLUNA_EXPORTACAO", length = 40, nullable =  true )
	private TpColunaExportacao tpColunaExportacao;
	
	@Enumerated(EnumType.STRING)
	@Column( name = "CD_TP_FORMATA_COLUNA", length = 40, nullable =  true )
	private TpFormatacaoColuna tpFormatacaoColuna;
	
	/**
	 * No nullable attribute is given, so the JPA default lets a column exist without an owning
	 * item.
	 */
	@ManyToOne
	@JoinColumn( name = "ID_PTO_EXPORTACAO_ITEM" )
	private PtoExportacaoItem ptoExportacaoItem;
	
	@ManyToOne
	@JoinColumn(name="ID_PERCENTUAL_HR_EXTRA")
	private PtoPercentHrExtra ptoPercentHrExtra;
	
	/**
	 * No length is given, so the JPA default column length of 255 applies to this value.
	 */
	@Column( name = "DS_VALOR" )
	private String dsValor;
	
	/**
	 * A new instance holds 0 here, as do nrPosFinal and nrPos, until a setter or a load assigns a
	 * value.
	 */
	@Column( name = "NR_POS_INICIAL" , nullable =  true, length = 4 )
	private long nrPosInicial;
	
	@Column( name = "NR_POS_FINAL", nullable =  true, length = 4 )
	private long nrPosFinal;
	
	@Column( name = "NR_POS", nullable =  true, length = 2 )
	private long nrPos; 

	public long getIdent()
	{
		return ident;
	}

	public TpColunaExportacao getTpColunaExportacao()
	{
		return tpColunaExportacao;
	}

	public void setTpColunaExportacao( TpColunaExportacao tpColunaExportacao )
	{
		this.tpColunaExportacao = tpColunaExportacao;
	}

	public TpFormatacaoColuna getTpFormatacaoColuna()
	{
		return tpFormatacaoColuna;
	}

	public void setTpFormatacaoColuna( TpFormatacaoColuna tpFormatacaoColuna )
	{
		this.tpFormatacaoColuna = tpFormatacaoColuna;
	}

	public PtoExportacaoItem getPtoExportacaoItem()
	{
		return ptoExportacaoItem;
	}

	public void setPtoExportacaoItem( PtoExportacaoItem ptoExportacaoItem )
	{
		this.ptoExportacaoItem = ptoExportacaoItem;
	}

	public PtoPercentHrExtra getPtoPercentHrExtra()
	{
		return ptoPercentHrExtra;
	}

	public void setPtoPercentHrExtra( PtoPercentHrExtra ptoPercentHrExtra )
	{
		this.ptoPercentHrExtra = ptoPercentHrExtra;
	}

	public String getDsValor()
	{
		return dsValor;
	}

	public void setDsValor( String dsValor )
	{
		this.dsValor = dsValor;
	}

	public long getNrPosInicial()
	{
		return nrPosInicial;
	}

	public void setNrPosInicial( long nrPosInicial )
	{
		this.nrPosInicial = nrPosInicial;
	}

	public long getNrPosFinal()
	{
		return nrPosFinal;
	}

	public void setNrPosFinal( long nrPosFinal )
	{
		this.nrPosFinal = nrPosFinal;
	}

	public long getNrPos()
	{
		return nrPos;
	}

	public void setNrPos( long nrPos )
	{
		this.nrPos = nrPos;
	}

	/**
	 * The sequence generator normally assigns ident on persist. Setting it by hand changes what
	 * compareTo reports.
	 */
	public void setIdent( long ident )
	{
		this.ident = ident;
	}
	
	/** 
	 * Verifica se o identificador da entidade passada como parâmetro é igual ao identificador atual.
	 * @return Se os identificadores são iguais.
	 */
	public boolean compareTo( PtoExportacaoColuna entidade )
	{
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
	
	@Override
	public String toString(){
		// Returns null when dsValor is unset, so string concatenation prints "null".
		return dsValor;
	}
	
}
