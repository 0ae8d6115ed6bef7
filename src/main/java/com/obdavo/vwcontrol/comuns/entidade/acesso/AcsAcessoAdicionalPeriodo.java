/*
 * Persists one time-bounded grant of an additional access (AcsAcessoAdicional) to a person
 * (AcsPessoa), with an active flag, start and end timestamps, and who inserted or removed it and
 * when. Envers audits the mapped columns. Seven Java-transient fields carry display strings and a
 * validation number; JPA ignores them, and callers set them through setters. A flat constructor
 * builds a partial object graph from scalar values, and compareTo matches records by key.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name="ACS_ADICIONAL_PERIODO")
public class AcsAcessoAdicionalPeriodo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Callers fill these formatted strings, including the Fmt2 pair. None is derived from the Date
	 * fields here, so changing a date does not refresh them.
	 */
	private transient String dtInicialFmt;
	private transient String dtFinalFmt;
	private transient String dtInicialFmt2;
	private transient String dtFinalFmt2;
	
	private transient String dtInsercaoFmt;
	private transient String dtRemocaoFmt;
	
	/**
	 * A transient int, so it is 0 on every newly built or loaded instance and is never stored.
	 */
	private transient int idValidacao;
	
	@Id
	@SequenceGenerator(name="ACS_ADICIONAL_PERIODO_SEQ", sequenceName="ACS_ADICIONAL_PERIODO_SEQ")
	@GeneratedValue(generator="ACS_ADICIONAL_PERIODO_SEQ", strategy = GenerationType.AUTO)
	@Column(name="ID_ADICIONAL_PERIODO", nullable=false, length=5)
	private long ident;
	/**
	 * The person and the additional access are separate many-to-one links. Both join columns allow
	 * null, so either side can be absent.
	 */
	@ManyToOne
	@JoinColumn(name="ID_PESSOA", nullable=true, insertable=true, updatable=true)
	private AcsPessoa acsPessoa;
	@ManyToOne
	@JoinColumn(name="ID_ACESSO_ADICIONAL", nullable=true, insertable=true, updatable=true)
	private AcsAcessoAdicional acsAcessoAdicional;
	@Enumerated(EnumType.STRING)
	@Column(name="FL_ATIVO", nullable=true, length=1)
	private Decisao flAtivo;	 
	/**
	 * Full timestamps for the start and end of the period. The class itself enforces no order
	 * between them and does not require either one.
	 */
	@Column(name="DT_INICIAL", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtInicial;
	@Column(name="DT_FINAL", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtFinal;
	
	/**
	 * Set only through the setters or the flat constructor, which fills dtInsercao but leaves
	 * dtRemocao null.
	 */
	@Column(name="DT_INSERCAO", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtInsercao;
	@Column(name="DT_REMOCAO", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtRemocao;	

	@ManyToOne
	@JoinColumn(name="ID_USUARIO_INSERCAO", nullable=true, insertable=true, updatable=true)
    private GenUsuario genUsuarioInsercao;
	
	@ManyToOne
	@JoinColumn(name="ID_USUARIO_REMOCAO", nullable=true, insertable=true, updatable=true)
    private GenUsuario genUsuarioRemocao;
	
	public long getIdent() {
		return ident;
	}
	public void setIdent(long ident) {
		this.ident = ident;
	}
	/**
	 * JPA needs this no-argument constructor to instantiate loaded rows.
	 */
	public AcsAcessoAdicionalPeriodo(){
		
	}
	public AcsAcessoAdicionalPeriodo(long ident) {
		this.ident = ident;
	}

	/**
	 * Builds a partial graph from flat values. It creates a new GenUsuario carrying only the login
	 * and a new AcsPessoa carrying only the id and the name; neither is loaded from the database.
	 * acsAcessoAdicional, dtRemocao and genUsuarioRemocao stay null. For example, idPessoa 12
	 * gives getAcsPessoa().getIdent() == 12, while the person's other fields stay unset.
	 */
	public AcsAcessoAdicionalPeriodo(long ident, Date dtInicial, Date dtFinal, Decisao flAtivo, Date dtInsercao, 
			String dsLoginUsuarioInsercao, long idPessoa, String nmPessoa) {
		this.ident = ident;
		this.dtInicial = dtInicial;
		this.dtFinal = dtFinal;
		this.flAtivo = flAtivo;
		this.dtInsercao = dtInsercao;
		genUsuarioInsercao = new GenUsuario();
		genUsuarioInsercao.setDsLogin(dsLoginUsuarioInsercao);
		acsPessoa = new AcsPessoa();
		acsPessoa.setIdent(idPessoa);
		acsPessoa.setNmPessoa(nmPessoa);
	}
	/**
	 * Concatenates the toString of each related object, so the access part prints its description
	 * and release flag. An unset side appears as "null".
	 */
	public String toString(){
		return this.acsPessoa+" "+this.acsAcessoAdicional;
	}	
	
	/**
	 * Uses the same key-only rule as the other entities: false for null, otherwise true exactly
	 * when the idents match, whatever the dates and links hold.
	 */
	public boolean compareTo(AcsAcessoAdicionalPeriodo entidade){
		if(entidade == null) return false;
		return (ident == entidade.getIdent()) ? true : false;
	}
	public Decisao getFlAtivo() {
		return flAtivo;
	}
	public void setFlAtivo(Decisao flAtivo) {
		this.flAtivo = flAtivo;
	}
	
	public AcsPessoa getAcsPessoa() {
		return acsPessoa;
	}
	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}
	public AcsAcessoAdicional getAcsAcessoAdicional() {
		return acsAcessoAdicional;
	}
	public void setAcsAcessoAdicional(AcsAcessoAdicional acsAcessoAdicional) {
		this.acsAcessoAdicional = acsAcessoAdicional;
	}
	public Date getDtInicial() {
		return dtInicial;
	}
	public void setDtInicial(Date dtInicial) {
		this.dtInicial = dtInicial;
	}
	public Date getDtFinal() {
		return dtFinal;
	}
	public void setDtFinal(Date dtFinal) {
		this.dtFinal = dtFinal;
	}
	public String getDtInicialFmt2() {
		return dtInicialFmt2;
	}
	public void setDtInicialFmt2(String dtInicialFmt2) {
		this.dtInicialFmt2 = dtInicialFmt2;
	}
	public String getDtFinalFmt2() {
		return dtFinalFmt2;
	}
	public void setDtFinalFmt2(String dtFinalFmt2) {
		this.dtFinalFmt2 = dtFinalFmt2;
	}
	public Date getDtInsercao() {
		return dtInsercao;
	}
	public void setDtInsercao(Date dtInsercao) {
		this.dtInsercao = dtInsercao;
	}
	public Date getDtRemocao() {
		return dtRemocao;
	}
	public void setDtRemocao(Date dtRemocao) {
		this.dtRemocao = dtRemocao;
	}
	public GenUsuario getGenUsuarioInsercao() {
		return genUsuarioInsercao;
	}
	public void setGenUsuarioInsercao(GenUsuario genUsuarioInsercao) {
		this.genUsuarioInsercao = genUsuarioInsercao;
	}
	public GenUsuario getGenUsuarioRemocao() {
		return genUsuarioRemocao;
	}
	public void setGenUsuarioRemocao(GenUsuario genUsuarioRemocao) {
		this.genUsuarioRemocao = genUsuarioRemocao;
	}
	public String getDtInicialFmt() {
		return dtInicialFmt;
	}
	public void setDtInicialFmt(String dtInicialFmt) {
		this.dtInicialFmt = dtInicialFmt;
	}
	public String getDtFinalFmt() {
		return dtFinalFmt;
	}
	public void setDtFinalFmt(String dtFinalFmt) {
		this.dtFinalFmt = dtFinalFmt;
	}
	public String getDtInsercaoFmt() {
		return dtInsercaoFmt;
	}
	public void setDtInsercaoFmt(String dtInsercaoFmt) {
		this.dtInsercaoFmt = dtInsercaoFmt;
	}
	public String getDtRemocaoFmt() {
		return dtRemocaoFmt;
	}
	public void setDtRemocaoFmt(String dtRemocaoFmt) {
		this.dtRemocaoFmt = dtRemocaoFmt;
	}
	public int getIdValidacao() {
		return idValidacao;
	}
	public void setIdValidacao(int idValidacao) {
		this.idValidacao = idValidacao;
	}
	
}
