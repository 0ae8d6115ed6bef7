/*
 * JPA entity for a named compensation bank. It carries two separate date ranges (DT_INI/DT_FIM and
 * the compensation range DT_INI_COMP/DT_FIM_COMP), the hours to compensate, a priority that
 * defaults to 1, the participating people, linked absences and the company. The named query
 * SelecionarDuplicado counts other rows with exactly the same name, leaving out the row whose
 * ident is passed, so a result above 0 means the name is already used. When editing, pass the
 * current ident; a new unsaved instance has ident 0. The transient fields carry working data that
 * only callers supply, such as the extract list that getNrHorasCompensadas reads.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe de entidade.
 */
@Entity
@Table(name = "PTO_BANCO_COMPENSACAO")
@NamedQuery(
		name = "PtoBancoCompensacao.SelecionarDuplicado", 
		query = "SELECT count(obj.ident) FROM PtoBancoCompensacao obj WHERE obj.nmBancoCompensacao = :vlrComparacao and obj.ident <> :ident"
)

public class PtoBancoCompensacao implements Serializable {

	/**Atributos.*/

	@Id
    @SequenceGenerator(name = "PTO_BANCO_COMPENS_SEQ", sequenceName = "PTO_BANCO_COMPENS_SEQ")
    @GeneratedValue(generator = "PTO_BANCO_COMPENS_SEQ", strategy = GenerationType.AUTO)
    
    
    @Column(name = "ID_BANCO_COMPENSACAO", nullable = false, length = 5)
	private long ident;

    /**
     * SelecionarDuplicado compares this property by plain equality. Names that differ only in case
     * or surrounding spaces therefore count as distinct.
     */
    @Column(name = "NM_BANCO_COMPENSACAO", nullable = true, length = 150)
	protected String nmBancoCompensacao;
	
	
	/**
	 * Start of the compensation range. Like every date in this entity it is mapped as DATE, so any
	 * time of day is lost when stored.
	 */
	@Column(name = "DT_INI_COMP", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	private Date dtInicioCompensacao;

	@Column(name = "DT_FIM_COMP", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	private Date dtFimCompensacao;
	
	/**
	 * DT_INI and DT_FIM form a range that is stored separately from the compensation range above,
	 * and the two are not tied together by any code here.
	 */
	@Column(name = "DT_INI", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	private Date dtInicio;

	@Column(name = "DT_FIM", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	private Date dtFim;
	
	/**
	 * This is a wrapper Long, unlike ident, so it stays null until set and can load as null.
	 */
	@Column(name = "NR_HR_COMP", nullable = true, length = 5)
	private Long nrHrCompensar;
	
	/**
	 * The initializer gives new instances priority 1. Loading a row replaces it with the stored
	 * value, which may be null because the column is nullable.
	 */
	@Column(name = "NR_PRIORIDADE", nullable = true, length = 5)
	private Long nrPrioridade = 1L;
	
	/**
	 * When the people are loaded, JPA orders them by the GenPessoa property nmPessoa, so iteration
	 * follows name order.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name="PTO_BCO_CMP_PESSOA",
			   joinColumns = {@JoinColumn(name="ID_BANCO_COMPENSACAO",nullable = true)},
			   inverseJoinColumns = {@JoinColumn(name="ID_PESSOA",nullable = true)}
			  )
	@OrderBy("nmPessoa")
	private Collection<GenPessoa> genPessoas;

	/**
	 * Absence records linked to this bank through join table PTO_BCO_CMP_AFAST. Like genPessoas,
	 * this collection is loaded lazily.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name="PTO_BCO_CMP_AFAST",
			   joinColumns = {@JoinColumn(name="ID_BANCO_COMPENSACAO",nullable = true)},
			   inverseJoinColumns = {@JoinColumn(name="ID_PESSOA_AFASTAMENTO",nullable = true)}
			  )
	private Collection<GenPessoaAfastamento> genPessoaAfastamento;

	/**
	 * Owning company. The column is nullable, so a bank may have no company.
	 */
	@ManyToOne()
	@JoinColumn(name = "ID_EMPRESA", nullable = true)
	private GenEmpresa genEmpresa;

	/**Ignorados.*/
	private transient PtoJustificativa ptoJustificativa;
	/**
	 * Kept in memory only. JPA never fills it, so the caller must set it before any code reads it.
	 */
	private transient Collection<GenPessoa> genPessoasAnterior;
	/**
	 * Must be set before getNrHorasCompensadas is called. It is never loaded by JPA and is null on
	 * every new or loaded instance.
	 */
	private transient Collection<PtoExtratoCompensacao> ptoExtratosCompensacao;
	private transient GenPessoa genPessoaFiltro;
	private transient String dtInicioFmt;
	private transient String dtFimFmt;
	private transient String dtInicioCompensacaoFmt;
	private transient String dtFimCompensacaoFmt;
	
	/**
	 * JPA needs this no-argument constructor to build instances when it loads rows.
	 */
	public PtoBancoCompensacao(){}
	

	/**
	 * Sets the key, the name and the four dates. The collections, hours and company stay null, and
	 * nrPrioridade keeps its initial value of 1.
	 */
	public PtoBancoCompensacao(long ident, String nmBancoCompensacao,
			Date dtInicioCompensacao, Date dtFimCompensacao, Date dtInicio,
			Date dtFim) {
		this.ident = ident;
		this.nmBancoCompensacao = nmBancoCompensacao;
		this.dtInicioCompensacao = dtInicioCompensacao;
		this.dtFimCompensacao = dtFimCompensacao;
		this.dtInicio = dtInicio;
		this.dtFim = dtFim;
	}

	/**Sets e Gets.*/
	
	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public Date getDtInicioCompensacao() {
		return dtInicioCompensacao;
	}

	public void setDtInicioCompensacao(Date dtInicioCompensacao) {
		this.dtInicioCompensacao = dtInicioCompensacao;
	}

	public Date getDtFimCompensacao() {
		return dtFimCompensacao;
	}

	public void setDtFimCompensacao(Date dtFimCompensacao) {
		this.dtFimCompensacao = dtFimCompensacao;
	}

	public Long getNrHrCompensar() {
		return nrHrCompensar;
	}
	
	public void setNrHrCompensar(Long nrHrCompensar) {
		this.nrHrCompensar = nrHrCompensar;
	}
	
	/** Soma os créditos dos extratos de compensação da pessoa informada. */
	public long getNrHorasCompensadas(GenPessoa genPessoa){
		// The loop adds getHrCredito of each extract whose person ident equals genPessoa's ident.
		// For example, extracts for person 7 with credits 120 and 60 plus one for person 9 with 30
		// give 180 for person 7. An empty list returns 0, and a list that was never set throws
		// NullPointerException at the loop.
		long somatoriaRealizado = 0L;
		
		for (PtoExtratoCompensacao ptoExtrato : ptoExtratosCompensacao) {
			if(ptoExtrato.getGenPessoa().getIdent() == genPessoa.getIdent()){
				somatoriaRealizado += ptoExtrato.getHrCredito();
			}
		}
		
		return somatoriaRealizado;
		
	}

	/**
	 * Returns whatever the caller last set, which is null until setPtoExtratosCompensacao is
	 * called.
	 */
	public Collection<PtoExtratoCompensacao> getPtoExtratosCompensacao() {
		return ptoExtratosCompensacao;
	}

	public void setPtoExtratosCompensacao(
			Collection<PtoExtratoCompensacao> ptoExtratosCompensacao) {
		this.ptoExtratosCompensacao = ptoExtratosCompensacao;
	}

	public Collection<GenPessoa> getGenPessoas() {
		return genPessoas;
	}

	public void setGenPessoas(Collection<GenPessoa> genPessoas) {
		this.genPessoas = genPessoas;
	}

	public Date getDtInicio() {
		return dtInicio;
	}

	public void setDtInicio(Date dtInicio) {
		this.dtInicio = dtInicio;
	}

	public Date getDtFim() {
		return dtFim;
	}

	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}

	public String getNmBancoCompensacao() {
		return nmBancoCompensacao;
	}

	public void setNmBancoCompensacao(String nmBancoCompensacao) {
		this.nmBancoCompensacao = nmBancoCompensacao;
	}

	public Collection<GenPessoaAfastamento> getGenPessoaAfastamento() {
		return genPessoaAfastamento;
	}

	public void setGenPessoaAfastamento(
			Collection<GenPessoaAfastamento> genPessoaAfastamento) {
		this.genPessoaAfastamento = genPessoaAfastamento;
	}

	public PtoJustificativa getPtoJustificativa() {
		return ptoJustificativa;
	}

	public void setPtoJustificativa(PtoJustificativa ptoJustificativa) {
		this.ptoJustificativa = ptoJustificativa;
	}

	public Collection<GenPessoa> getGenPessoasAnterior() {
		return genPessoasAnterior;
	}

	public void setGenPessoasAnterior(Collection<GenPessoa> genPessoasAnterior) {
		this.genPessoasAnterior = genPessoasAnterior;
	}

	public GenPessoa getGenPessoaFiltro() {
		return genPessoaFiltro;
	}

	public void setGenPessoaFiltro(GenPessoa genPessoaFiltro) {
		this.genPessoaFiltro = genPessoaFiltro;
	}

	public String getDtInicioFmt() {
		return dtInicioFmt;
	}

	public void setDtInicioFmt(String dtInicioFmt) {
		this.dtInicioFmt = dtInicioFmt;
	}

	public String getDtFimFmt() {
		return dtFimFmt;
	}

	public void setDtFimFmt(String dtFimFmt) {
		this.dtFimFmt = dtFimFmt;
	}

	public String getDtInicioCompensacaoFmt() {
		return dtInicioCompensacaoFmt;
	}

	public void setDtInicioCompensacaoFmt(String dtInicioCompensacaoFmt) {
		this.dtInicioCompensacaoFmt = dtInicioCompensacaoFmt;
	}

	public String getDtFimCompensacaoFmt() {
		return dtFimCompensacaoFmt;
	}

	public void setDtFimCompensacaoFmt(String dtFimCompensacaoFmt) {
		this.dtFimCompensacaoFmt = dtFimCompensacaoFmt;
	}

	
	
	/**
	 * May return null for a row whose NR_PRIORIDADE column is null, even though new instances
	 * start at 1.
	 */
	public Long getNrPrioridade() {
		return nrPrioridade;
	}
	
	public void setNrPrioridade(Long nrPrioridade) {
		this.nrPrioridade = nrPrioridade;
	}
	
	public void setGenEmpresa(GenEmpresa genEmpresa) {
		this.genEmpresa = genEmpresa;
	}


	public GenEmpresa getGenEmpresa() {
		return genEmpresa;
	}
}
