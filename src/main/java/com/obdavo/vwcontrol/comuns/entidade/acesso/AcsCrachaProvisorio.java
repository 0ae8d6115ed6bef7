/*
 * JPA entity, audited by Hibernate Envers, for a temporary badge issued to a person for a time
 * window. Three named queries give the counts that callers need before saving: duplicate badge
 * numbers, overlapping windows for the same badge, and badges a person already holds on a given
 * day. Every query excludes the record's own ident, so an edited record is not counted against
 * itself. Every query counts only rows whose flAtivo is null. The transient fields hold extra
 * dates and formatted strings that are never persisted.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * SelecionarDuplicado counts other rows with the same nrCracha. CrachaInvalido counts rows for the
 * same badge whose window overlaps [dtInicio, dtFim], and the test is strict. For example, a
 * stored 08:00–12:00 and a new 12:00–14:00 give :dtFim > obj.dtInicio true but obj.dtFim >
 * :dtInicio as 12:00 > 12:00, which is false, so windows that only touch do not count.
 * CrachaProvisorioPessoa counts the person's rows whose window contains :dtHoje, with both ends
 * inclusive.
 */
@Entity
@Table(name = "ACS_CRACHA_PROVISORIO")
@NamedQueries(value = {
		@NamedQuery(name = "AcsCrachaProvisorio.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsCrachaProvisorio obj WHERE obj.nrCracha = :vlrComparacao and (obj.flAtivo is null) and obj.ident <> :ident"),
		@NamedQuery(name = "AcsCrachaProvisorio.CrachaInvalido", query = "SELECT count(obj.ident) FROM AcsCrachaProvisorio obj WHERE ((:dtFim > obj.dtInicio) and (obj.dtFim > :dtInicio)) and (obj.flAtivo is null) and obj.nrCracha = :nrCracha and obj.ident <> :ident"),
		@NamedQuery(name = "AcsCrachaProvisorio.CrachaProvisorioPessoa", query = "SELECT count(obj.ident) FROM AcsCrachaProvisorio obj WHERE (:dtHoje >= obj.dtInicio and :dtHoje <= obj.dtFim) and obj.acsPessoa = :acsPessoa and obj.ident <> :ident and (obj.flAtivo is null)")
})
@Audited
public class AcsCrachaProvisorio implements Serializable {

	private static final long serialVersionUID = 1L;

	// Java transient: JPA skips these fields, so they are neither stored nor audited, and
	// serialization drops them. This class sets none of them itself.
	private transient Date dtInicio2;
	private transient Date dtFim2;
	private transient String dtInicioFmt;
	private transient String dtFimFmt;
	private transient String dtInicio2Fmt;
	private transient String dtFim2Fmt;
	private transient String dtInclusaoFmt;
	private transient String dtAtualizacaoFmt;
	
	// Also transient, so any validity date kept here is lost when the entity is reloaded.
	private transient Date dtValidade;

	@Id
	@SequenceGenerator(name="ACS_CRACHA_PROVISORIO_SEQ", sequenceName="ACS_CRACHA_PROVISORIO_SEQ")
	@GeneratedValue(generator="ACS_CRACHA_PROVISORIO_SEQ", strategy=GenerationType.AUTO)
	@Column(name="ID_CRACHA_PROVISORIO", nullable=false, length=5)
	private long ident;
	
	// Typed as GenPessoa despite its name. The join is nullable, and CrachaProvisorioPessoa
	// compares this reference with :acsPessoa.
	@ManyToOne
	@JoinColumn(name="ID_PESSOA", nullable=true)
	private GenPessoa acsPessoa;
	
	// Starts at 0 rather than null, so a new badge has a number before one is set.
	// SelecionarDuplicado and CrachaInvalido match on this value.
	@Column(name = "NR_CRACHA", nullable = true, length = 25)
	private Long nrCracha = new Long(0);
	
	// dtInicio and dtFim bound the badge window and hold full timestamps. Time of day therefore
	// matters in both overlap and containment checks.
	@Column(name = "DT_INICIO", nullable = true, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date dtInicio;
	
	@Column(name = "DT_FIM", nullable = true, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date dtFim;
	
	@ManyToOne
	@JoinColumn(name="ID_JUSTIFICATIVA", nullable=true)
	private PtoJustificativa ptoJustificativa;
	
	@Column(name = "DS_OBSERVACAO", nullable = true, length = 200)
	private String dsObservacao;
	
	// The inclusion and update stamps, with their user links, are ordinary columns. Nothing in
	// this class fills them, so the caller sets them before saving.
	@Column(name = "DT_INCLUSAO", nullable = true, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date dtInclusao;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_INCLUSAO", insertable = true, updatable = true, nullable = true)
	private GenUsuario genUsuarioInclusao;
	
	@Column(name = "DT_ATUALIZACAO", nullable = true, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date dtAtualizacao;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_ATUALIZACAO", insertable = true, updatable = true, nullable = true)
	private GenUsuario genUsuarioAtualizacao;
	
	// Any non-null value takes the row out of all three named-query counts. Only rows left null
	// are checked for duplicates, overlaps and current badges.
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ATIVO", nullable = true, length = 1)
	private Decisao flAtivo;

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public GenPessoa getAcsPessoa() {
		return acsPessoa;
	}

	public void setAcsPessoa(GenPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}

	public Long getNrCracha() {
		return nrCracha;
	}

	public void setNrCracha(Long nrCracha) {
		this.nrCracha = nrCracha;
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

	public PtoJustificativa getPtoJustificativa() {
		return ptoJustificativa;
	}

	public void setPtoJustificativa(PtoJustificativa ptoJustificativa) {
		this.ptoJustificativa = ptoJustificativa;
	}

	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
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

	public Date getDtInicio2() {
		return dtInicio2;
	}

	public void setDtInicio2(Date dtInicio2) {
		this.dtInicio2 = dtInicio2;
	}

	public Date getDtFim2() {
		return dtFim2;
	}

	public void setDtFim2(Date dtFim2) {
		this.dtFim2 = dtFim2;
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

	public String getDtInicio2Fmt() {
		return dtInicio2Fmt;
	}

	public void setDtInicio2Fmt(String dtInicio2Fmt) {
		this.dtInicio2Fmt = dtInicio2Fmt;
	}

	public String getDtFim2Fmt() {
		return dtFim2Fmt;
	}

	public void setDtFim2Fmt(String dtFim2Fmt) {
		this.dtFim2Fmt = dtFim2Fmt;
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

	public Date getDtValidade() {
		return dtValidade;
	}

	public void setDtValidade(Date dtValidade) {
		this.dtValidade = dtValidade;
	}

	public Decisao getFlAtivo() {
		return flAtivo;
	}

	public void setFlAtivo(Decisao flAtivo) {
		this.flAtivo = flAtivo;
	}

}
