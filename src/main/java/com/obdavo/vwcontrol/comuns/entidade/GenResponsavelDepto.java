/*
 * Maps the link between a person, a department and the user who recorded it to
 * GEN_RESPONSAVEL_DEPTO, audited by Envers. The named query SelecionarDuplicado counts the rows
 * whose department ident and person ident equal the given parameters. A count above zero means the
 * pairing already exists, and a saved row counts itself too. The four-argument constructor sets
 * every field except ident, which the sequence fills on insert.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Classe responsável por mapear o responsável por departamento do sistema
 */
@Entity
@Audited
@Table(name = "GEN_RESPONSAVEL_DEPTO")
@NamedQuery(name = "GenResponsavelDepto.SelecionarDuplicado",
query = "SELECT count(obj.ident) "
		+ "FROM GenResponsavelDepto obj "
		+ "WHERE obj.genDepartamento.ident = :genDepartamento "
		+ "and obj.genPessoa.ident = :genPessoa")
public class GenResponsavelDepto implements Serializable {

	@Id
	@SequenceGenerator(name = "GEN_RESPONSAVEL_DEPTO_SEQ", sequenceName = "GEN_RESPONSAVEL_DEPTO_SEQ")
	@GeneratedValue(generator = "GEN_RESPONSAVEL_DEPTO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_RESPONSAVEL_DEPTO", nullable = false, length = 5)
	private long ident;

	/**
	 * All three associations are nullable, so a row may lack a person, a department or a user.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true)
	private GenPessoa genPessoa;

	@ManyToOne
	@JoinColumn(name = "ID_DEPARTAMENTO", nullable = true)
	private GenDepartamento genDepartamento;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO", nullable = true)
	private GenUsuario genUsuario;

	/**
	 * DATE keeps only the calendar day, so any time of day in the Date is dropped on save, unlike
	 * the TIMESTAMP dates in GenPessoaDigital.
	 */
	@Column(name = "DT_INCLUSAO", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	private java.util.Date dtInclusao;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenDepartamento(GenDepartamento genDepartamento) {
		this.genDepartamento = genDepartamento;
	}

	public GenDepartamento getGenDepartamento() {
		return genDepartamento;
	}

	public void setGenUsuario(GenUsuario genUsuario) {
		this.genUsuario = genUsuario;
	}

	public GenUsuario getGenUsuario() {
		return genUsuario;
	}

	public void setDtInclusao(java.util.Date dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	public java.util.Date getDtInclusao() {
		return dtInclusao;
	}

	/**
	 * Construtor
	 */
	public GenResponsavelDepto() {
		super();
	}

	/**
	 * Construtor
	 */
	public GenResponsavelDepto(final long ident) {
		// Only ident is set, leaving the associations and the date null.
		this.ident = ident;
	}

	/**
	 * Construtor
	 */
	public GenResponsavelDepto(final GenPessoa genPessoa, final GenDepartamento genDepartamento,
			final GenUsuario genUsuario, final java.util.Date dtInclusao) {
		// dtInclusao is stored as given; nothing here defaults it to the current date.
		super();
		this.genPessoa = genPessoa;
		this.genDepartamento = genDepartamento;
		this.genUsuario = genUsuario;
		this.dtInclusao = dtInclusao;
	}

	/**
	 * Compara se as entidades sao iguais
	 */
	public boolean compareTo(final GenResponsavelDepto entidade) {
		// Equality is by ident only, and a null argument gives false.
		return entidade == null ? false : this.ident == entidade.getIdent();
	}

}
