/*
 * JPA entity for the COM_PESSOA_REP table, audited by Hibernate Envers. Each row ties one person
 * to one piece of equipment, with a send timestamp, a change timestamp, an operation type and a
 * login. The two-argument constructor fills only the person and equipment links, so the caller
 * sets the other columns before saving.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "COM_PESSOA_REP")
public class ComPessoaRep implements Serializable {

	/**
	 * The key comes from sequence COM_PESSOA_REP_SEQ. It is 0 on an unsaved instance.
	 */
	@Id
	@SequenceGenerator(name = "COM_PESSOA_REP_SEQ", sequenceName = "COM_PESSOA_REP_SEQ")
	@GeneratedValue(generator = "COM_PESSOA_REP_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PESSOA_REP", nullable = false, length = 5)
	private long ident;

	/**
	 * Both links are eager by JPA default, so loading a row also loads its equipment and person.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EQUIPAMENTO", nullable = true)
	private ComEquipamento comEquipamento;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true)
	private GenPessoa genPessoa;
	
	/**
	 * Both timestamps are stored with date and time, and either may be null.
	 */
	@Column(name = "DH_ENVIO_REP", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dhEnvioRep;
	
	@Column(name = "DH_ALTERACAO_REP", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dhAlteracaoRep;
	
	/**
	 * The column is declared NOT NULL while the field is a nullable Long. It must therefore be set
	 * before persisting, or the insert is rejected.
	 */
	@Column(name = "TP_OPERACAO", nullable = false, length = 1)
	private Long tpOperacao;
	
	@Column(name = "DS_LOGIN", nullable = true, length = 30)	
	private String dsLogin;

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	public Date getDhEnvioRep() {
		return dhEnvioRep;
	}

	public void setDhEnvioRep(Date dhEnvioRep) {
		this.dhEnvioRep = dhEnvioRep;
	}

	public Date getDhAlteracaoRep() {
		return dhAlteracaoRep;
	}

	public void setDhAlteracaoRep(Date dhAlteracaoRep) {
		this.dhAlteracaoRep = dhAlteracaoRep;
	}

	public Long getTpOperacao() {
		return tpOperacao;
	}

	public void setTpOperacao(Long tpOperacao) {
		this.tpOperacao = tpOperacao;
	}

	public String getDsLogin() {
		return dsLogin;
	}

	public void setDsLogin(String dsLogin) {
		this.dsLogin = dsLogin;
	}

	public ComPessoaRep() {
	}

	

	/**
	 * This constructor leaves tpOperacao null, so setTpOperacao has to be called before the row is
	 * saved.
	 */
	public ComPessoaRep(GenPessoa pessoa, ComEquipamento equipemento) {
		this.genPessoa = pessoa;
		this.comEquipamento = equipemento;
	}

	/**
	 * This is an equality test on ident. It gives false for null and true for any rows sharing an
	 * ident.
	 */
	public boolean compareTo(ComPessoaRep entidade) {
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}

}
