/*
 * Maps a history row of a person's fingerprint to GEN_PESSOA_DIGITAL_HIST. Each row holds the
 * description, template and finger position next to embedded change-history data. Unlike
 * GenPessoaDigital, it is not Envers-audited and has no transient fields. The two-argument
 * constructor sets only the person and the history block, so the fingerprint values must be filled
 * through setters.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoaHistorico;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embedded;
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

/**
 * Classe responsável por mapear o histórico da digital de pessoa
 */
@Entity
@Table(name = "GEN_PESSOA_DIGITAL_HIST")
public class GenPessoaDigitalHist implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled from GEN_PESSOA_DIG_HIST_SEQ on insert, and 0 before that.
	 */
	@Id
	@SequenceGenerator(name = "GEN_PESSOA_DIG_HIST_SEQ", sequenceName = "GEN_PESSOA_DIG_HIST_SEQ")
	@GeneratedValue(generator = "GEN_PESSOA_DIG_HIST_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PESSOA_DIGITAL_HIST", nullable = false, length = 5)
	private long ident;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
	private GenPessoa genPessoa;

	@Column(name = "DS_DIGITAL", nullable = true, length = 50)
	private String dsDigital;

	@Column(name="IM_DIGITAL", nullable = true, length = 2000)
	private String imDigital;
	
	/**
	 * Stored as the NrDedo constant name, limited to 3 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "NR_POSICAO_DEDO", nullable = true, length = 3)
	private NrDedo nrPosicaoDedo;

	/**
	 * Embedded, so the mapped fields of GenHistoricoAlteracao become columns of this same table
	 * rather than a separate one.
	 */
	@Embedded
	private GenHistoricoAlteracao genHistorico;

	/**
	 * Construtor
	 */
	public GenPessoaDigitalHist() {
		super();
	}

	/**
	 * Construtor
	 */
	public GenPessoaDigitalHist(final GenPessoa genPessoa, final GenHistoricoAlteracao genHistorico) {
		this.genPessoa = genPessoa;
		this.genHistorico = genHistorico;
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	public String getDsDigital() {
		return dsDigital;
	}

	public void setDsDigital(String dsDigital) {
		this.dsDigital = dsDigital;
	}

	public String getImDigital() {
		return imDigital;
	}

	public void setImDigital(String imDigital) {
		this.imDigital = imDigital;
	}

	public NrDedo getNrPosicaoDedo() {
		return nrPosicaoDedo;
	}

	public void setNrPosicaoDedo(NrDedo nrPosicaoDedo) {
		this.nrPosicaoDedo = nrPosicaoDedo;
	}

	public GenHistoricoAlteracao getGenHistorico() {
		return genHistorico;
	}

	public void setGenHistorico(final GenHistoricoAlteracao genHistorico) {
		this.genHistorico = genHistorico;
	}

	/**
	 * Compara os identificadores das entidades
	 */
	public boolean compareTo(final AcsNivelPessoaHistorico entidade) {
		// The argument type is AcsNivelPessoaHistorico. A null argument gives false; otherwise the
		// result is true only when its getIdent() equals this ident.
		return entidade == null ? false : this.ident == entidade.getIdent();
	}

}
