/*
 * JPA entity for table PTO_HORARIO_MOVEL, linking optionally to a PtoPontoPessoa and a GenPessoa.
 * It holds a timestamp, a numeric operation code, a long value for NR_MIL_DIA and a time-of-day
 * value. nrSaldoCalculadoHM is transient, so it is kept in memory only. compareTo matches
 * instances by ident alone.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;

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
@Table(name = "PTO_HORARIO_MOVEL")
public class PtoHorarioMovel implements Serializable {
	
	/**
	 * Atributos
	 */
	@Id
	@SequenceGenerator(name="PTO_HORARIO_MOVEL_SEQ", sequenceName="PTO_HORARIO_MOVEL_SEQ")
	@GeneratedValue(generator="PTO_HORARIO_MOVEL_SEQ", strategy=GenerationType.AUTO)
	@Column(name="ID_HORARIO_MOVEL", nullable=false, length=5)
	private long ident;

	/**
	 * Both joins are nullable, so either link may be absent. No cascade is declared, so referenced
	 * entities must already be persisted when this one is saved.
	 */
	@ManyToOne
	@JoinColumn(name="ID_PONTO_PESSOA", nullable=true, insertable=true, updatable=true)
	private PtoPontoPessoa ptoPontoPessoa;

	@ManyToOne
	@JoinColumn(name="ID_PESSOA", nullable=true, insertable=true, updatable=true)
	private GenPessoa genPessoa;
	
	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Column(name="DT_HORARIO_MOVEL", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtHorarioMovel;
		
	/**
	 * Mapped as a plain number with no enum conversion; an unset instance holds 0.
	 */
	@Column(name="TP_OPERACAO", nullable=true, length=2)
	private int tpOperacao;
	
	@Column(name="NR_MIL_DIA", nullable=true, length=11)
	private long nrMilDia;
	
	/**
	 * TemporalType.TIME stores only the time-of-day part, so any date portion of the Date passed
	 * in is not kept.
	 */
	@Column(name="NR_HR_COMPENSACAO", nullable=true, length=11)
	@Temporal(TemporalType.TIME)
	private Date nrHrCompensacao;
	
	/**
	 * Not persisted or serialized; it is 0 after every load until a caller sets it.
	 */
	private transient long nrSaldoCalculadoHM;
	
	
	/** 
	 * Definir o valor de ident  
	 * @param ident
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}
	
	/** 
	 * Obter o valor de ident  
	 * @return ident
	 */
	public long getIdent() {
		return ident;
	}

	public PtoPontoPessoa getPtoPontoPessoa() {
		return ptoPontoPessoa;
	}

	public void setPtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa) {
		this.ptoPontoPessoa = ptoPontoPessoa;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}
	public Date getDtHorarioMovel() {
		return dtHorarioMovel;
	}
	public void setDtHorarioMovel(Date dtHorarioMovel) {
		this.dtHorarioMovel = dtHorarioMovel;
	}
	public long getNrMilDia() {
		return nrMilDia;
	}

	public void setNrMilDia(long nrMilDia) {
		this.nrMilDia = nrMilDia;
	}

	public Date getNrHrCompensacao() {
		return nrHrCompensacao;
	}

	public void setNrHrCompensacao(Date nrHrCompensacao) {
		this.nrHrCompensacao = nrHrCompensacao;
	}

	/**
	 * Construtores
	 */
	public PtoHorarioMovel() {
	}

	/**
	 * Construtores
	 */
	public PtoHorarioMovel(long ident) {
		this.ident = ident;
	}

	/**
	 * Construtores
	 */	
	public PtoHorarioMovel(PtoPontoPessoa ptoPontoPessoa, GenPessoa genPessoa, Date dtHorarioMovel, long nrMilDia, Date nrHrCompensacao) {
		this.ptoPontoPessoa = ptoPontoPessoa;
		this.genPessoa = genPessoa;
		this.dtHorarioMovel = dtHorarioMovel;
		this.nrMilDia = nrMilDia;
		this.nrHrCompensacao = nrHrCompensacao;
	}
	
	/** 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		 return "PtoHorarioMovel";
	}
	
	/**
	 * This is a boolean identity check by ident rather than an ordering. Null yields false, and
	 * two unsaved instances both holding 0 yield true.
	 */
	public boolean compareTo(PtoHorarioMovel entidade){
		return (entidade == null) ? false : (this.ident == entidade.getIdent());
	}

	/**
	 * @return the nrSaldoCalculadoHM
	 */
	public long getNrSaldoCalculadoHM() {
		return nrSaldoCalculadoHM;
	}

	/**
	 * @param nrSaldoCalculadoHM the nrSaldoCalculadoHM to set
	 */
	public void setNrSaldoCalculadoHM(long nrSaldoCalculadoHM) {
		this.nrSaldoCalculadoHM = nrSaldoCalculadoHM;
	}

	/**
	 * @return the tpOperacao
	 */
	public int getTpOperacao() {
		return tpOperacao;
	}

	/**
	 * @param tpOperacao the tpOperacao to set
	 */
	public void setTpOperacao(int tpOperacao) {
		this.tpOperacao = tpOperacao;
	}

	
}
