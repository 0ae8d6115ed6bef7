/*
 * Records one link between an AcsPessoa and an AcsHorarioCracha, together with who acted and when.
 * It holds an inclusion date and user, a removal date and user, and a recording date and user with
 * two descriptions. Every mapped column is nullable, so any of these values may be missing,
 * including both ends of the link. Envers audits every change, and a sequence supplies the ids.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;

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
@Table(name = "ACS_HORARIO_PESSOA")
public class AcsHorarioPessoa implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These three strings hold display text set by callers. Nothing here derives them from
	 * dtInclusao, dtRemocao or dtGravacao, so after one of those dates changes, the matching
	 * string keeps its old value until a caller sets it again.
	 */
	private transient String dtInclusaoFmt;
	private transient String dtRemocaoFmt;
	private transient String dtGravacaoFmt;
	
	@Id
	@SequenceGenerator(name = "ACS_HORARIO_PESSOA_SEQ", sequenceName = "ACS_HORARIO_PESSOA_SEQ")
	@GeneratedValue(generator = "ACS_HORARIO_PESSOA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_HORARIO_PESSOA", nullable = false, length = 5)
	private long ident;

	/**
	 * Nullable, so a row can exist without a person, and likewise without a time slot.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
	private AcsPessoa acsPessoa;
	
	@ManyToOne
	@JoinColumn(name = "ID_HORARIO_CRACHA", insertable = true, updatable = true, nullable = true)
	private AcsHorarioCracha acsHorarioCracha;
	
	/**
	 * The column holds at most 30 characters, against 100 for dsGravacao.
	 */
	@Column(name = "DS_DADOS_GRAVADOS", nullable = true, length = 30)
	private String dsDadosGravados;

	@Column(name = "DS_GRAVACAO", nullable = true, length = 100)
	private String dsGravacao;

	/**
	 * All three date columns use TIMESTAMP, keeping both the date and the time of day.
	 */
	@Column(name = "DT_INCLUSAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtInclusao;

	/**
	 * Three separate foreign keys to GenUsuario let the inclusion, removal and recording users
	 * differ. Each user may be null independently of its date.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_INCLUSAO", nullable = true, insertable = true, updatable = true)
	private GenUsuario genUsuarioInclusao;

	@Column(name = "DT_REMOCAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtRemocao;
	
	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_REMOCAO", nullable = true, insertable = true, updatable = true)
	private GenUsuario genUsuarioRemocao;

	@Column(name = "DT_GRAVACAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtGravacao;
	
	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_GRAVACAO", nullable = true, insertable = true, updatable = true)
	private GenUsuario genUsuarioGravacao;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}

	/**
	 * Compares only ids. Two unsaved rows both hold 0 and compare true, even when they link
	 * different people.
	 */
	public boolean compareTo(AcsHorarioPessoa entidade) {
		if (entidade == null)
			return false;
		return this.ident == entidade.getIdent();
	}

	public AcsPessoa getAcsPessoa() {
		return acsPessoa;
	}

	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}

	public Date getDtGravacao() {
		return dtGravacao;
	}

	public void setDtGravacao(Date dtGravacao) {
		this.dtGravacao = dtGravacao;
	}

	public GenUsuario getGenUsuarioGravacao() {
		return genUsuarioGravacao;
	}

	public void setGenUsuarioGravacao(GenUsuario genUsuarioGravacao) {
		this.genUsuarioGravacao = genUsuarioGravacao;
	}

	public String getDsGravacao() {
		return dsGravacao;
	}

	public void setDsGravacao(String dsGravacao) {
		this.dsGravacao = dsGravacao;
	}

	public String getDsDadosGravados() {
		return dsDadosGravados;
	}

	public void setDsDadosGravados(String dsDadosGravados) {
		this.dsDadosGravados = dsDadosGravados;
	}

	public AcsHorarioCracha getAcsHorarioCracha() {
		return acsHorarioCracha;
	}

	public void setAcsHorarioCracha(AcsHorarioCracha acsHorarioCracha) {
		this.acsHorarioCracha = acsHorarioCracha;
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

	public Date getDtRemocao() {
		return dtRemocao;
	}

	public void setDtRemocao(Date dtRemocao) {
		this.dtRemocao = dtRemocao;
	}

	public GenUsuario getGenUsuarioRemocao() {
		return genUsuarioRemocao;
	}

	public void setGenUsuarioRemocao(GenUsuario genUsuarioRemocao) {
		this.genUsuarioRemocao = genUsuarioRemocao;
	}

	public String getDtInclusaoFmt() {
		return dtInclusaoFmt;
	}

	public void setDtInclusaoFmt(String dtInclusaoFmt) {
		this.dtInclusaoFmt = dtInclusaoFmt;
	}

	public String getDtRemocaoFmt() {
		return dtRemocaoFmt;
	}

	public void setDtRemocaoFmt(String dtRemocaoFmt) {
		this.dtRemocaoFmt = dtRemocaoFmt;
	}

	public String getDtGravacaoFmt() {
		return dtGravacaoFmt;
	}

	public void setDtGravacaoFmt(String dtGravacaoFmt) {
		this.dtGravacaoFmt = dtGravacaoFmt;
	}
	
}
