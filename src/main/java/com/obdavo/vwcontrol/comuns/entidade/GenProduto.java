package com.obdavo.vwcontrol.comuns.entidade;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Classe responsável por mapear produto
 */
@Entity
@Audited
@Table(name = "GEN_PRODUTO")
public class GenProduto {

	@Id
	@SequenceGenerator(name = "GEN_PRODUTO_SEQ", sequenceName = "GEN_PRODUTO_SEQ")
	@GeneratedValue(generator = "GEN_PRODUTO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PRODUTO", nullable = false, length = 5)
	private long ident;

	/**
	 * The ACS and PTO registration texts allow up to 1000 characters; nrReg and nrUso allow 250.
	 */
	@Column(name = "NR_ACS", length = 1000)
	private String registroAcs;

	@Column(name = "NR_PTO", length = 1000)
	private String registroPto;

	@Column(name = "NR_REG", length = 250)
	private String nrReg;

	@Column(name = "NR_USO", length = 250)
	private String nrUso;

	/**
	 * The validation date is a transient String, never persisted, and must be set again after each
	 * load.
	 */
	private transient String dtValidacao;

	/**
	 * Retorna o código do produto
	 */
	public long getIdent() {
		return ident;
	}

	/**
	 * Define o codigo do produto
	 */
	public void setIdent(final long ident) {
		this.ident = ident;
	}

	/**
	 * Retorna a numeracao ACS do produto
	 */
	public String getRegistroAcs() {
		return registroAcs;
	}

	/**
	 * Define o numero de registro ACS do produto
	 */
	public void setRegistroAcs(final String registroAcs) {
		this.registroAcs = registroAcs;
	}

	/**
	 * Retorna o numero PTO do produto
	 */
	public String getRegistroPto() {
		return registroPto;
	}

	/**
	 * Define o numero PTO do produto
	 */
	public void setRegistroPto(final String registroPto) {
		this.registroPto = registroPto;
	}

	/**
	 * Retorna o numero de registro do produto
	 */
	public String getNrReg() {
		return nrReg;
	}

	/**
	 * Define o numero de registro
	 */
	public void setNrReg(final String nrReg) {
		this.nrReg = nrReg;
	}

	/**
	 * Retorna o numero de uso do produto
	 */
	public String getNrUso() {
		return nrUso;
	}

	/**
	 * Define o numero de uso do produto
	 */
	public void setNrUso(final String nrUso) {
		this.nrUso = nrUso;
	}

	/**
	 * Retorna a data de validacao de uso
	 */
	public String getDtValidacao() {
		return dtValidacao;
	}

	/**
	 * Define a data de validacao para uso
	 */
	public void setDtValidacao(final String dtValidacao) {
		this.dtValidacao = dtValidacao;
	}

}
