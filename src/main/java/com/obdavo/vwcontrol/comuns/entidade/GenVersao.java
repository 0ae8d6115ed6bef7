/*
 * Persists a version record in GEN_VERSAO, audited by Hibernate Envers: a mode number, a version
 * string and an update date.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name="GEN_VERSAO")
public class GenVersao{

	@Id
	@SequenceGenerator(name="GEN_VERSAO_SEQ", sequenceName="GEN_VERSAO_SEQ")
	@GeneratedValue(generator="GEN_VERSAO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_VERSAO", nullable = false, length = 5)
	private long ident;

	@Column(name = "NR_MODO", nullable = true, length = 3)
	private Integer modo;

	@Column(name = "NR_VERSAO", length = 30)
	private String nrVersao;

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on the Date is
	 * dropped when stored.
	 */
	@Column(name = "DT_ATUALIZACAO", nullable = true, length = 11)
	@Temporal( TemporalType.DATE )
	private Date dtAtualizacao;

	/**
	 * Fills only mode and version. ident comes from the sequence on persist, and dtAtualizacao
	 * stays null until set.
	 */
	public GenVersao(Integer modo, String nrVersao) {
		this.modo = modo;
		this.nrVersao = nrVersao;
	}

	/**
	 * No-argument form that JPA needs to build instances when reading rows.
	 */
	public GenVersao() {
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public Integer getModo() {
		return modo;
	}

	public void setModo(Integer modo) {
		this.modo = modo;
	}

	public String getNrVersao() {
		return nrVersao;
	}

	public void setNrVersao(String nrVersao) {
		this.nrVersao = nrVersao;
	}

	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

}
