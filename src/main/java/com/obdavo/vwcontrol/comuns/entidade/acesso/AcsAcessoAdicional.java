/*
 * Persists an additional access entry with these parts: a description and its short form; release,
 * active and local flags stored as Decisao constant names; an optional justification; the work
 * locations it applies to, through the ACS_ADICIONAL_LOCAL join table; and who created or last
 * changed it, and when. The named query supports a uniqueness check on the description, and
 * compareTo matches records by key. Three Java-transient strings hold display text (two formatted
 * dates and a location list) that is set only through their setters and never mapped to columns.
 * Envers audits changes to the mapped columns.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * The named query counts rows whose description equals :vlrComparacao, leaving out the row with
 * :ident, so an edited record does not collide with itself. A result above 0 means the text is
 * already used. For example, with rows 3 and 7 both described as "Portaria", passing ident 3
 * yields 1.
 */
@Entity
@Audited
@Table(name="ACS_ACESSO_ADICIONAL")
@NamedQuery(name = "AcsAcessoAdicional.SelecionarDuplicado", 
			query = "SELECT count(obj.ident) FROM AcsAcessoAdicional obj WHERE obj.dsAcessoAdicional = :vlrComparacao and obj.ident <> :ident")
public class AcsAcessoAdicional implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Java-transient, so JPA does not map it and serialization drops it. It holds only what a
	 * caller stores through the setter.
	 */
	private transient String dtInclusaoFmt;
	private transient String dtAtualizacaoFmt;
	private transient String listaLocalTrabalhoString;
	
	@Id
	@SequenceGenerator(name="ACS_ACESSO_ADICIONAL_SEQ", sequenceName="ACS_ACESSO_ADICIONAL_SEQ")
	@GeneratedValue(generator="ACS_ACESSO_ADICIONAL_SEQ", strategy = GenerationType.AUTO)
	@Column(name="ID_ACESSO_ADICIONAL", nullable=false, length=5)
	private long ident;
	@Column(name="DS_ACESSO_ADICIONAL", nullable=true, length=50)
	private String dsAcessoAdicional;
	@Column(name="DS_ACESSO_ADICIONAL_RDZD", nullable=true, length=20)
	private String dsAcessoAdicionalRdzd;
	/**
	 * EnumType.STRING writes the constant's name, and the column is declared one character wide,
	 * so any stored name must fit that width. The same holds for flAtivo and flLocal.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name="FL_LIBERADO", nullable=true, length=1)
	private Decisao flLiberado;
	@Enumerated(EnumType.STRING)
	@Column(name="FL_ATIVO", nullable=true, length=1)
	private Decisao flAtivo;
	@ManyToOne
	@JoinColumn(name="ID_JUSTIFICATIVA")
	private PtoJustificativa ptoJustificativa;
	@Enumerated(EnumType.STRING)
	@Column(name="FL_LOCAL", nullable=true, length=1)
	private Decisao flLocal;
	/**
	 * Each link row in ACS_ADICIONAL_LOCAL pairs this ID_ACESSO_ADICIONAL with one
	 * ID_LOCAL_TRABALHO. Replacing or editing this list changes which link rows are written when
	 * the entity is flushed.
	 */
	@ManyToMany
	@JoinTable (
				name = "ACS_ADICIONAL_LOCAL", 
				joinColumns = @JoinColumn(name = "ID_ACESSO_ADICIONAL", nullable = true), 
				inverseJoinColumns = @JoinColumn(name = "ID_LOCAL_TRABALHO", nullable = true))
	private List<GenLocalTrabalho> locaisTrabalho;	
	@Column(name="DT_INCLUSAO", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtInclusao;
	@ManyToOne
	@JoinColumn(name="ID_USUARIO_INCLUSAO", nullable=true, insertable=true, updatable=true)
	private GenUsuario genUsuarioInclusao;
	@Column(name="DT_ATUALIZACAO", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtAtualizacao;
	@ManyToOne
	@JoinColumn(name="ID_USUARIO_ATUALIZACAO", nullable=true, insertable=true, updatable=true)
	private GenUsuario genUsuarioAtualizacao;
	/**
	 * Starts at 0 for objects built in code. Loading a row sets it from the column, which may hold
	 * null because the type is Integer.
	 */
	@Column(name="NR_DIAS_AVISO", nullable=true, length=11)
	private Integer nrDiasAviso = 0;
	
	public long getIdent() {
		return ident;
	}
	public void setIdent(long ident) {
		this.ident = ident;
	}
	public Decisao getFlLiberado() {
		return flLiberado;
	}
	public void setFlLiberado(Decisao flLiberado) {
		this.flLiberado = flLiberado;
	}
	
	public AcsAcessoAdicional(){
		
	}
	
	/**
	 * Builds an object that carries only the key. All other references stay null, and nrDiasAviso
	 * stays 0.
	 */
	public AcsAcessoAdicional(long ident) {
		this.ident = ident;
	}
	
	/**
	 * Fills the description and the two flags. The key stays 0 until the entity is persisted.
	 */
	public AcsAcessoAdicional(String dsAcessoAdicional, Decisao flAtivo, Decisao flLiberado){		
		this.dsAcessoAdicional = dsAcessoAdicional;
		this.flAtivo = flAtivo;
		this.flLiberado = flLiberado;
	}
	
	/**
	 * Joins the description and the release flag with a space. With both unset, the result is
	 * "null null".
	 */
	public String toString(){
		return this.dsAcessoAdicional+" "+this.flLiberado;
	}
	public Decisao getFlAtivo() {
		return flAtivo;
	}
	public void setFlAtivo(Decisao flAtivo) {
		this.flAtivo = flAtivo;
	}
	/**
	 * Equality is by key only. A null argument gives false; otherwise the result is true when the
	 * idents match, whatever the other fields hold, so two unsaved objects at 0 match.
	 */
	public boolean compareTo(AcsAcessoAdicional entidade){
		if(entidade == null) return false;
		return (this.ident == entidade.getIdent());
	}	
	public String getDsAcessoAdicional() {
		return dsAcessoAdicional;
	}
	public void setDsAcessoAdicional(String dsAcessoAdicional) {
		this.dsAcessoAdicional = dsAcessoAdicional;
	}
	public String getDsAcessoAdicionalRdzd() {
		return dsAcessoAdicionalRdzd;
	}
	public void setDsAcessoAdicionalRdzd(String dsAcessoAdicionalRdzd) {
		this.dsAcessoAdicionalRdzd = dsAcessoAdicionalRdzd;
	}
	public PtoJustificativa getPtoJustificativa() {
		return ptoJustificativa;
	}
	public void setPtoJustificativa(PtoJustificativa ptoJustificativa) {
		this.ptoJustificativa = ptoJustificativa;
	}	
	public List<GenLocalTrabalho> getLocaisTrabalho() {
		return locaisTrabalho;
	}
	public void setLocaisTrabalho(List<GenLocalTrabalho> locaisTrabalho) {
		this.locaisTrabalho = locaisTrabalho;
	}
	public Decisao getFlLocal() {
		return flLocal;
	}
	public void setFlLocal(Decisao flLocal) {
		this.flLocal = flLocal;
	}
	public Date getDtInclusao() {
		return dtInclusao;
	}
	public void setDtInclusao(Date dtInclusao) {
		this.dtInclusao = dtInclusao;
	}
	public GenUsuario getGenUsuarioInclusao() {
		return genUsuarioInclusao;
	}
	public void setGenUsuarioInclusao(GenUsuario genUsuarioInclusao) {
		this.genUsuarioInclusao = genUsuarioInclusao;
	}
	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}
	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}
	public GenUsuario getGenUsuarioAtualizacao() {
		return genUsuarioAtualizacao;
	}
	public void setGenUsuarioAtualizacao(GenUsuario genUsuarioAtualizacao) {
		this.genUsuarioAtualizacao = genUsuarioAtualizacao;
	}	
	public String getDtInclusaoFmt() {
		return dtInclusaoFmt;
	}
	public void setDtInclusaoFmt(String dtInclusaoFmt) {
		this.dtInclusaoFmt = dtInclusaoFmt;
	}	
	public String getDtAtualizacaoFmt() {
		return dtAtualizacaoFmt;
	}
	public void setDtAtualizacaoFmt(String dtAtualizacaoFmt) {
		this.dtAtualizacaoFmt = dtAtualizacaoFmt;
	}
	
	/**
	 * Stores text built by the caller. Nothing here derives it from locaisTrabalho, so it does not
	 * follow later changes to that list.
	 */
	public void setListaLocalTrabalhoString(String listaLocalTrabalho){
		this.listaLocalTrabalhoString = listaLocalTrabalho;
	}
	
	public String getListaLocalTrabalhoString(){
		return listaLocalTrabalhoString;
	}
	public Integer getNrDiasAviso() {
		return nrDiasAviso;
	}
	public void setNrDiasAviso(Integer nrDiasAviso) {
		this.nrDiasAviso = nrDiasAviso;
	}
}
