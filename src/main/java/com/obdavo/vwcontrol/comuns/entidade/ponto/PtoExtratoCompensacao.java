/*
 * JPA entity for one dated credit row in PTO_EXTRATO_COMPENSACAO, linked to a PtoBancoCompensacao
 * and a GenPessoa and carrying an observation. Unlike the mapped fields, saldoPeriodo and
 * dtOperacaoFmt are transient: they are neither stored nor kept through Java serialization, so
 * callers must set them after loading before displaying them. getSaldoFormatado turns a
 * millisecond amount into hours and minutes through VwControlUtils.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/*****************************************************************************************************************
 * 
 * Açao desta classe: Esta classe é responsável por efetuar o mapeamento da tabela PtoExtratoCompensação
 * 
 *****************************************************************************************************************/
@Entity
@Table(name = "PTO_EXTRATO_COMPENSACAO")
public class PtoExtratoCompensacao implements Serializable{

	/**
	 * Held only in memory; it is 0 on every new, loaded or deserialized instance until
	 * setSaldoPeriodo fills it.
	 */
	private transient long saldoPeriodo;
	
	/**
	 * Generated from sequence PTO_EXTRATO_COMPENS_SEQ on first persist; an unsaved row has ident
	 * 0.
	 */
	@Id
	@SequenceGenerator(name="PTO_EXTRATO_COMPENS_SEQ", sequenceName="PTO_EXTRATO_COMPENS_SEQ")
	@GeneratedValue(generator="PTO_EXTRATO_COMPENS_SEQ", strategy=GenerationType.AUTO)
	@Column(name ="ID_EXTRATO_COMPENSACAO", nullable = false, length = 5)
	private long ident;

	
	/**
	 * Only the calendar day is stored, so any time of day is dropped on save.
	 */
	@Column(name = "DT_OPERACAO", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	private Date dtOperacao;
	
	@Column(name = "DS_OBS", nullable = true, length = 100)
	private String dsObs;

	/**
	 * Nullable wrapper: a row loaded without a credit value returns null here, so unboxing needs a
	 * null check.
	 */
	@Column(name = "HR_CREDITO", nullable = true, length = 5)
	private Long hrCredito;


	@ManyToOne
	@JoinColumn(name="ID_BANCO_COMPENSACAO")
	private PtoBancoCompensacao ptoBancoCompensacao;

	
	/**
	 * Loaded together with the row; the column is nullable, so genPessoa may be null.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="ID_PESSOA", nullable=true, insertable=true, updatable=true)
	private GenPessoa        genPessoa;

	private transient String dtOperacaoFmt;

	
	public long getIdent() {
		return ident;
	}
	public void setIdent(long ident) {
		this.ident = ident;
	}
	public Date getDtOperacao() {
		return dtOperacao;
	}
	public void setDtOperacao(Date dtOperacao) {
		this.dtOperacao = dtOperacao;
	}
	public String getDsObs() {
		return dsObs;
	}
	public void setDsObs(String dsObs) {
		this.dsObs = dsObs;
	}
	public Long getHrCredito() {
		return hrCredito;
	}
	public void setHrCredito(Long hrCredito) {
		this.hrCredito = hrCredito;
	}
	public PtoBancoCompensacao getPtoBancoCompensacao() {
		return ptoBancoCompensacao;
	}
	public void setPtoBancoCompensacao(PtoBancoCompensacao ptoBancoCompensacao) {
		this.ptoBancoCompensacao = ptoBancoCompensacao;
	}
	public GenPessoa getGenPessoa() {
		return genPessoa;
	}
	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}
	/**
	 * Formats the given argument, not hrCredito, treating it as milliseconds.
	 */
	public String getSaldoFormatado(long saldo) {
		return VwControlUtils.formatMilisegundosParaHHmm(saldo);
	}
	public void setSaldoPeriodo(long saldoPeriodo) {
		this.saldoPeriodo = saldoPeriodo;
	}
	public long getSaldoPeriodo() {
		return saldoPeriodo;
	}
	
	public String getDtOperacaoFmt() {
		return dtOperacaoFmt;
	}
	
	public void setDtOperacaoFmt(String dtOperacaoFmt) {
		this.dtOperacaoFmt = dtOperacaoFmt;
	}


	
}
