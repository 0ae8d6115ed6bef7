/*
 * Maps an image record of a person to GEN_PESSOA_IMAGEM, audited by Envers. Each record links the
 * person and a GenTipoImagem and carries two names and a description. The image bytes themselves
 * have no column: bytesImagem and checkOperacao are transient, so they exist only on the in-memory
 * object and are gone after a reload. Records are matched by ident through compareTo.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Classe responsável por mapear a imagem de pessoa do sistema
 */
@Entity
@Audited
@Table(name = "GEN_PESSOA_IMAGEM")
public class GenPessoaImagem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so JPA ignores it and Java serialization skips it; no mapped field here holds the
	 * bytes.
	 */
	private transient byte[] bytesImagem;
	
	private transient String checkOperacao;

	/**
	 * Filled from GEN_PESSOA_IMAGEM_SEQ on insert, and 0 before that.
	 */
	@Id	
	@SequenceGenerator(name = "GEN_PESSOA_IMAGEM_SEQ", sequenceName = "GEN_PESSOA_IMAGEM_SEQ")
	@GeneratedValue(generator = "GEN_PESSOA_IMAGEM_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PESSOA_IMAGEM", nullable = false, length = 5)
	private long ident;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
	private GenPessoa genPessoa;

	/**
	 * Nullable, so an image may have no type.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_TIPO_IMAGEM", nullable = true, insertable = true, updatable = true)
	private GenTipoImagem genTipoImagem;

	/**
	 * Each of the three text columns is capped at 120 characters.
	 */
	@Column(name = "NM_IMAGEM", nullable = true, length = 120)
	private String nmImagem;
	
	@Column(name = "NM_IMAGEM_COMPL", nullable = true, length = 120)
	private String nmImagemCompl;

	@Column(name = "DS_IMAGEM", nullable = true, length = 120)
	private String dsImagem;

	/**
	 * Construtor
	 */
	public GenPessoaImagem() {
		super();
	}

	/**
	 * Construtor
	 */
	public GenPessoaImagem(final long ident) {
		this.ident = ident;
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
	
	/**
	 * Compara se as entidades sao iguais
	 */
	public boolean compareTo(final GenPessoaImagem entidade) {
		// Equality is by ident only, so two unsaved images both hold 0 and match. A null argument
		// gives false.
		return entidade == null ? false : this.ident == entidade.getIdent();
	}

	public GenTipoImagem getGenTipoImagem() {
		return genTipoImagem;
	}

	public void setGenTipoImagem(GenTipoImagem genTipoImagem) {
		this.genTipoImagem = genTipoImagem;
	}

	public byte[] getBytesImagem() {
		return bytesImagem;
	}

	/**
	 * Keeps the array reference as given, so later changes to the caller's array show through
	 * here.
	 */
	public void setBytesImagem(byte[] bytesImagem) {
		this.bytesImagem = bytesImagem;
	}

	public String getNmImagem() {
		return nmImagem;
	}

	public void setNmImagem(String nmImagem) {
		this.nmImagem = nmImagem;
	}

	public String getDsImagem() {
		return dsImagem;
	}

	public void setDsImagem(String dsImagem) {
		this.dsImagem = dsImagem;
	}

	public String getCheckOperacao() {
		return checkOperacao;
	}

	public void setCheckOperacao(String checkOperacao) {
		this.checkOperacao = checkOperacao;
	}

	public String getNmImagemCompl() {
		return nmImagemCompl;
	}

	public void setNmImagemCompl(String nmImagemCompl) {
		this.nmImagemCompl = nmImagemCompl;
	}

}
