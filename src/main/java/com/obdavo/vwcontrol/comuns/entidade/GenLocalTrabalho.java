/*
 * Maps a work location in GEN_LOCAL_TRABALHO with a full and a shorter name, two nullable counters
 * and five Decisao flags stored by name. The named query counts other rows whose description
 * matches a given text regardless of case, which lets callers reject duplicates both on insert and
 * on edit. Fields are plain state: no method here relates nrAtualPessoa to nrCapacidadeMaxima.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento objeto-relacional. Esta classe mapeia a tabela GEN_LOCAL_TRABALHO no modelo de banco de dados.
 */
@Entity
@Audited
@Table(name = "GEN_LOCAL_TRABALHO")
@NamedQuery(name = "GenLocalTrabalho.SelecionarDuplicado.localTrabalho", query = "SELECT count(obj.ident) FROM GenLocalTrabalho obj WHERE upper(obj.dsLocalTrabalho) = upper(:vlrComparacao) and obj.ident <> :ident")
public class GenLocalTrabalho implements Serializable {
	/**
	 * Fixes the serialization version instead of letting the JVM compute one from the class's
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Variável que identifica a classe no modelo de persistência
	 */
	@Id
	@SequenceGenerator(name = "GEN_LOCAL_TRABALHO_SEQ", sequenceName = "GEN_LOCAL_TRABALHO_SEQ")
	@GeneratedValue(generator = "GEN_LOCAL_TRABALHO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_LOCAL_TRABALHO", unique = false, nullable = false, length = 5)
	private long ident;

	/**
	 * The value the duplicate query compares: with an existing row Portaria at ident 7, checking
	 * PORTARIA with ident 7 counts 0 because the row being edited is excluded, while checking it
	 * with ident 0 for a new record counts 1.
	 */
	@Column(name = "DS_LOCAL_TRABALHO", unique = false, nullable = true, length = 50)
	private String dsLocalTrabalho;

	@Column(name = "DS_LOCAL_TRABALHO_RDZD", unique = false, nullable = true, length = 20)
	private String dsLocalTrabalhoRdzd;

	/**
	 * Long wrappers let the counters read back as null, so callers that unbox them must check for
	 * null first.
	 */
	@Column(name = "NR_CAPACIDADE_MAXIMA", unique = false, nullable = true, length = 6)
	private Long nrCapacidadeMaxima;

	@Column(name = "NR_ATUAL_PESSOA", unique = false, nullable = true, length = 6)
	private Long nrAtualPessoa;

	/**
	 * Like the other four flags, stored as the constant name and given no default, so it is null
	 * until set.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ANTIPASSBACK", unique = false, nullable = true, length = 1)
	private Decisao flAntiPassBack;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ACESSO_BANCO", unique = false, nullable = true, length = 1)
	private Decisao flAcessoBanco;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_LIBERA_AMBOS", unique = false, nullable = true, length = 1)
	private Decisao flLiberaAmbos;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_BLOQUEIO_SAIDA", unique = false, nullable = true, length = 1)
	private Decisao flBloqueioSaida;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ACESSO_EMPRESA", unique = false, nullable = true, length = 1)
	private Decisao flAcessoEmpresa;
	
	public long getIdent() {
		return this.ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public String getDsLocalTrabalho() {
		return this.dsLocalTrabalho;
	}

	public void setDsLocalTrabalho(String dsLocalTrabalho) {
		this.dsLocalTrabalho = dsLocalTrabalho;
	}

	public String getDsLocalTrabalhoRdzd() {
		return this.dsLocalTrabalhoRdzd;
	}

	public void setDsLocalTrabalhoRdzd(String dsLocalTrabalhoRdzd) {
		this.dsLocalTrabalhoRdzd = dsLocalTrabalhoRdzd;
	}

	public Long getNrCapacidadeMaxima() {
		return this.nrCapacidadeMaxima;
	}

	public void setNrCapacidadeMaxima(Long nrCapacidadeMaxima) {
		this.nrCapacidadeMaxima = nrCapacidadeMaxima;
	}

	public Long getNrAtualPessoa() {
		return nrAtualPessoa;
	}

	public void setNrAtualPessoa(Long nrAtualPessoa) {
		this.nrAtualPessoa = nrAtualPessoa;
	}

	public Decisao getFlAntiPassBack() {
		return this.flAntiPassBack;
	}

	public void setFlAntiPassBack(Decisao flAntiPassBack) {
		this.flAntiPassBack = flAntiPassBack;
	}

	public GenLocalTrabalho() {
	}

	public GenLocalTrabalho(long ident) {
		this.ident = ident;
	}

	/**
	 * Sets only key and description, enough for toString or for use as a reference.
	 */
	public GenLocalTrabalho(long ident, String dsLocalTrabalho) {
		this.ident = ident;
		this.dsLocalTrabalho = dsLocalTrabalho;
	}

	/**
	 * Takes primitive longs, which are boxed into the Long fields, so this path cannot leave the
	 * counters null; of the five flags it sets only flAntiPassBack, and the other four stay null.
	 */
	public GenLocalTrabalho(String dsLocalTrabalho, String dsLocalTrabalhoRdzd, long nrCapacidadeMaxima, long nrAtualPessoa,
			Decisao flAntiPassBack) {
		this.dsLocalTrabalho = dsLocalTrabalho;
		this.dsLocalTrabalhoRdzd = dsLocalTrabalhoRdzd;
		this.nrCapacidadeMaxima = nrCapacidadeMaxima;
		this.nrAtualPessoa = nrAtualPessoa;
		this.flAntiPassBack = flAntiPassBack;
	}

	/**
	 * Returns the description, which is null while dsLocalTrabalho is unset.
	 */
	public String toString() {
		return this.dsLocalTrabalho;
	}

	/**
	 * Equality by ident, not an ordering: null gives false.
	 */
	public boolean compareTo(GenLocalTrabalho entidade) {
		return (entidade == null) ? false : this.ident == entidade.getIdent();
	}

	public Decisao getFlAcessoBanco() {
		return flAcessoBanco;
	}

	public void setFlAcessoBanco(Decisao flAcessoBanco) {
		this.flAcessoBanco = flAcessoBanco;
	}

	public Decisao getFlLiberaAmbos() {
		return flLiberaAmbos;
	}

	public void setFlLiberaAmbos(Decisao flLiberaAmbos) {
		this.flLiberaAmbos = flLiberaAmbos;
	}

	public Decisao getFlBloqueioSaida() {
		return flBloqueioSaida;
	}

	public void setFlBloqueioSaida(Decisao flBloqueioSaida) {
		this.flBloqueioSaida = flBloqueioSaida;
	}

	public void setFlAcessoEmpresa(Decisao flAcessoEmpresa) {
		this.flAcessoEmpresa = flAcessoEmpresa;
	}
	public Decisao getFlAcessoEmpresa() {
		return flAcessoEmpresa;
	}
}
