/*
 * JPA entity storing a total count per month and per person type in ACS_FREQUENCIA. The month is
 * held as a DATE in dtMesAno, and the month and year numbers in nrMes and nrAno are transient
 * copies that the caller keeps in step. Nothing in this class derives either one from the other.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ACS_FREQUENCIA")
public class AcsFrequencia implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so these are not stored. They keep the int default of 0 until a caller sets them.
	 */
	private transient int nrMes;
	private transient int nrAno;
	
	@Id
	@SequenceGenerator(name="ACS_FREQUENCIA_SEQ", sequenceName="ACS_FREQUENCIA_SEQ")
	@GeneratedValue(generator="ACS_FREQUENCIA_SEQ", strategy=GenerationType.AUTO)
	@Column(name="ID_FREQUENCIA", nullable=false, length=5)
	private long ident;
	
	/**
	 * TemporalType.DATE keeps only the date part, so any time of day on the Date is dropped when
	 * stored.
	 */
	@Column(name = "DT_MES_ANO", nullable = false)
    @Temporal(TemporalType.DATE)
	private Date dtMesAno;
	
	/**
	 * A primitive int, so it cannot be null and a new instance starts at 0.
	 */
	@Column(name ="NR_TOTAL", nullable= false)
	private int nrTotal;
	
	/**
	 * Required: the column is not nullable, so a row cannot be saved without a person type.
	 */
	@ManyToOne
    @JoinColumn(name="ID_GEN_TIPO_PESSOA", nullable=false, insertable=true, updatable=true)
	private GenTipoPessoa genTipoPessoa;

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}
	
	public int getNrMes() {
		return nrMes;
	}

	public void setNrMes(int nrMes) {
		this.nrMes = nrMes;
	}

	public int getNrAno() {
		return nrAno;
	}

	public void setNrAno(int nrAno) {
		this.nrAno = nrAno;
	}

	public int getNrTotal() {
		return nrTotal;
	}
	
	public Date getDtMesAno() {
		return dtMesAno;
	}

	public void setDtMesAno(Date dtMesAno) {
		this.dtMesAno = dtMesAno;
	}


	public void setNrTotal(int nrTotal) {
		this.nrTotal = nrTotal;
	}

	public GenTipoPessoa getGenTipoPessoa() {
		return genTipoPessoa;
	}

	public void setGenTipoPessoa(GenTipoPessoa genTipoPessoa) {
		this.genTipoPessoa = genTipoPessoa;
	}

}
