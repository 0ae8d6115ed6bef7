/*
 * A JPA entity audited by Envers and stored in ACS_VISITA_PESSOA, recording one person's visit to
 * another. It holds a scheduled window, the actual visit, entry and exit times, a badge number,
 * and the users and times of inclusion, update and authorization. Callers fill it through setters
 * and constructors, then persist it. The named query on the class lets a caller count overlapping
 * pending visits before saving. Transient fields carry display strings, a second date range, an
 * authorization flag and a linked access record alongside the persisted state, and none of them is
 * saved.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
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
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * The named query counts other rows (ident <> :ident) for the same visitor that are scheduled and
 * have no authorization date, and whose window overlaps [:dtInicio, :dtFim]. Take an existing
 * window of 10:00–12:00. A new window of 11:00–13:00 matches because :dtInicio falls inside it. A
 * new window of 08:00–13:00 has neither bound inside, but matches because obj.dtInicioVisita falls
 * between the given bounds. A row with no end date matches when either given date is on or after
 * its start.
 */
@Entity
@Audited
@Table(name = "ACS_VISITA_PESSOA")


@NamedQuery(name="AcsVisitaPessoa.SelecionarDuplicado.VisitantePeriodo", query="SELECT count(obj.ident) FROM AcsVisitaPessoa obj WHERE obj.acsPessoaVisitante.ident = :idVisitante AND obj.flAgendada = 'S' AND obj.dtAutorizacao is null AND ((:dtInicio BETWEEN obj.dtInicioVisita AND obj.dtFimVisita) OR (:dtFim BETWEEN obj.dtInicioVisita AND obj.dtFimVisita) OR (obj.dtInicioVisita BETWEEN :dtInicio AND :dtFim)OR (obj.dtFimVisita BETWEEN :dtInicio AND :dtFim)OR (obj.dtFimVisita is null AND (:dtInicio >= obj.dtInicioVisita OR :dtFim >= obj.dtInicioVisita))) AND obj.ident <> :ident")
public class AcsVisitaPessoa implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id comes from the ACS_VISITA_PESSOA_SEQ sequence. Because it is a primitive long, an
	 * instance that has not been saved holds 0, not null.
	 */
	@Id
	@SequenceGenerator(name="ACS_VISITA_PESSOA_SEQ", sequenceName="ACS_VISITA_PESSOA_SEQ")
	@GeneratedValue(generator="ACS_VISITA_PESSOA_SEQ", strategy=GenerationType.AUTO )
	@Column(name = "ID_VISITA_PESSOA", nullable = false, length = 5)
	private long ident;

	@Column(name = "DT_VISITA", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtVisita;

	@Column(name = "DT_ENTRADA", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtEntrada;

	@Column(name = "DT_SAIDA", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtSaida;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA_VISITANTE", insertable = true, updatable = true, nullable = true)
	private AcsPessoa acsPessoaVisitante;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA_VISITADA", insertable = true, updatable = true, nullable = true)
	private AcsPessoa acsPessoaVisitada;

	/**
	 * This is a primitive, so an object never given a badge number holds 0 and is saved with 0.
	 */
	@Column(name = "NR_CRACHA", nullable = true, length = 25)
	private long nrCracha;

	@Column(name = "DS_OBSERVACAO", nullable = true, length = 200)
	private String dsObservacao;

	@Column(name = "DT_INICIO_VISITA", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtInicioVisita;

	@Column(name = "DT_FIM_VISITA", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtFimVisita;

	@Column(name = "DT_INCLUSAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtInclusao;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_INCLUSAO", insertable = true, updatable = true, nullable = true)
	private GenUsuario genUsuarioInclusao;

	@Column(name = "DT_ATUALIZACAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtAtualizacao;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_ATUALIZACAO", insertable = true, updatable = true, nullable = true)
	private GenUsuario genUsuarioAtualizacao;

	/**
	 * The enum is stored by constant name in a one-character column. The named query's literal 'S'
	 * can therefore only match a Decisao constant named S.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_AGENDADA", nullable = true, length = 1)
	private Decisao flAgendada;

	/**
	 * The named query counts a scheduled visit only while this field is null. Setting it removes
	 * the visit from the duplicate check.
	 */
	@Column(name = "DT_AUTORIZACAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtAutorizacao;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_AUTORIZACAO", insertable = true, updatable = true, nullable = true)
	private GenUsuario genUsuarioAutorizacao;

	@Column(name = "DS_EMAIL_ADICIONAL", nullable = true, length = 200)
	private String dsEmailAdicional;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	public java.util.Date getDtVisita() {
		return dtVisita;
	}
	
	/**
	 * A new SimpleDateFormat is built on each call, so the pattern can change per call. For
	 * example, "HH:mm" gives "14:30". A null date or an invalid pattern throws inside the try. The
	 * error is printed and null is returned, so callers must handle null.
	 */
	public String getDtVisita(String formato) {
		try{
			return new SimpleDateFormat(formato).format(dtVisita);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setDtVisita(java.util.Date dtVisita) {
		this.dtVisita = dtVisita;
	}

	public java.util.Date getDtEntrada() {
		return dtEntrada;
	}

	public void setDtEntrada(java.util.Date dtEntrada) {
		this.dtEntrada = dtEntrada;
	}

	public java.util.Date getDtSaida() {
		return dtSaida;
	}

	public void setDtSaida(java.util.Date dtSaida) {
		this.dtSaida = dtSaida;
	}

	public AcsPessoa getAcsPessoaVisitante() {
		return acsPessoaVisitante;
	}

	public void setAcsPessoaVisitante(AcsPessoa acsPessoaVisitante) {
		this.acsPessoaVisitante = acsPessoaVisitante;
	}

	public AcsPessoa getAcsPessoaVisitada() {
		return acsPessoaVisitada;
	}

	public void setAcsPessoaVisitada(AcsPessoa acsPessoaVisitada) {
		this.acsPessoaVisitada = acsPessoaVisitada;
	}

	public long getNrCracha() {
		return nrCracha;
	}

	public void setNrCracha(long nrCracha) {
		this.nrCracha = nrCracha;
	}

	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}

	/**
	 * The Java transient keyword keeps this field out of the JPA mapping, out of the Envers audit
	 * and out of serialization. It is set only through the setter or the two-argument constructor.
	 */
	private transient AcsAcessoPessoa	acsAcessoPessoa;

	public AcsAcessoPessoa getAcsAcessoPessoa() {
		return acsAcessoPessoa;
	}

	public void setAcsAcessoPessoa(AcsAcessoPessoa acsAcessoPessoa) {
		this.acsAcessoPessoa = acsAcessoPessoa;
	}

	public AcsVisitaPessoa() {
		super();
	}

	/**
	 * This builds an object that holds only a key, which is enough for compareTo, since that
	 * method looks at ident alone.
	 */
	public AcsVisitaPessoa(long ident) {
		this.ident = ident;
	}
	
	/**
	 * The scheduled window, the schedule flag, the authorization fields and the inclusion and
	 * update stamps are all left null. The id stays 0 until it is generated.
	 */
	public AcsVisitaPessoa(java.util.Date dtVisita, java.util.Date dtEntrada, java.util.Date dtSaida, AcsPessoa acsPessoaVisitante, AcsPessoa acsPessoaVisitada, long nrCracha, String dsObservacao) {
		super();
		this.dtVisita = dtVisita;
		this.dtEntrada = dtEntrada;
		this.dtSaida = dtSaida;
		this.acsPessoaVisitante = acsPessoaVisitante;
		this.acsPessoaVisitada = acsPessoaVisitada;
		this.nrCracha = nrCracha;
		this.dsObservacao = dsObservacao;
	}

	/**
	 * Only the visitor, the visited person and dtVisita are taken from the source. The result has
	 * ident 0 and null for every other field. The getters return the field references, so the two
	 * objects share the same AcsPessoa instances and the same Date instance. A change to that Date
	 * shows in both.
	 */
	public AcsVisitaPessoa(AcsVisitaPessoa visitaPessoa, AcsAcessoPessoa acessoPessoa) {
		super();
		this.acsPessoaVisitante = visitaPessoa.getAcsPessoaVisitante();
		this.dtVisita = visitaPessoa.getDtVisita();
		this.acsPessoaVisitada = visitaPessoa.getAcsPessoaVisitada();
		this.acsAcessoPessoa = acessoPessoa;
	}

	@Override
	public String toString() {
		String retorno = "";
		try {
			if (acsPessoaVisitante != null && acsPessoaVisitante.toString() != null) {
				retorno = "nmPessoaVisitante: " + acsPessoaVisitante.toString();
			} else {
				retorno = "AcsVisitaPessoa";
			}
		} catch (Exception e) {
			return "AcsVisitaPessoa";
		}
		return retorno;
	}

	/**
	 * This returns a boolean and compares ident only; it does not order objects. Two unsaved
	 * instances both hold 0, so they compare as true. A null argument gives false.
	 */
	public boolean compareTo(AcsVisitaPessoa entidade) {
		if (entidade == null) {
			return false;
		}
		return this.ident == entidade.getIdent();
	}

	public java.util.Date getDtInicioVisita() {
		return dtInicioVisita;
	}

	public void setDtInicioVisita(java.util.Date dtInicioVisita) {
		this.dtInicioVisita = dtInicioVisita;
	}

	public java.util.Date getDtFimVisita() {
		return dtFimVisita;
	}
	
	/**
	 * This works like getDtVisita(String). A visit with no end date makes format throw, so it
	 * returns null, and a stack trace is printed.
	 */
	public String getDtFimVisita(String formato) {
		try{
			return new SimpleDateFormat(formato).format(dtFimVisita);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setDtFimVisita(java.util.Date dtFimVisita) {
		this.dtFimVisita = dtFimVisita;
	}

	/**
	 * These display strings and the second date range are filled only by callers through setters.
	 * No method here derives them from the persisted dates, so they can drift out of step with
	 * those dates.
	 */
	private transient String	dtInicioVisitaFmt;
	private transient String	dtFimVisitaFmt;
	private transient Date dtInicioVisita2;
	private transient Date dtFimVisita2;
	private transient String	dtInicioVisita2Fmt;
	private transient String	dtFimVisita2Fmt;

	private transient String dtInclusaoFmt; 
	private transient String dtAtualizacaoFmt; 
	private transient String dtAutorizacaoFmt;
	
	private transient String dtVisitaFmt;
	
	/**
	 * This flag is kept apart from dtAutorizacao and genUsuarioAutorizacao. Nothing here sets it
	 * from those fields, and it is never saved.
	 */
	private transient Decisao flAutorizada;
	
	public String getDtInicioVisitaFmt() {
		return dtInicioVisitaFmt;
	}

	public void setDtInicioVisitaFmt(String dtInicioVisitaFmt) {
		this.dtInicioVisitaFmt = dtInicioVisitaFmt;
	}

	public String getDtFimVisitaFmt() {
		return dtFimVisitaFmt;
	}

	public void setDtFimVisitaFmt(String dtFimVisitaFmt) {
		this.dtFimVisitaFmt = dtFimVisitaFmt;
	}

	public String getDsEmailAdicional() {
		return dsEmailAdicional;
	}

	public void setDsEmailAdicional(String dsEmailAdicional) {
		this.dsEmailAdicional = dsEmailAdicional;
	}

	public java.util.Date getDtInclusao() {
		return dtInclusao;
	}

	public void setDtInclusao(java.util.Date dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	public GenUsuario getGenUsuarioInclusao() {
		return genUsuarioInclusao;
	}

	public void setGenUsuarioInclusao(GenUsuario genUsuarioInclusao) {
		this.genUsuarioInclusao = genUsuarioInclusao;
	}

	public java.util.Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	public void setDtAtualizacao(java.util.Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

	public GenUsuario getGenUsuarioAtualizacao() {
		return genUsuarioAtualizacao;
	}

	public void setGenUsuarioAtualizacao(GenUsuario genUsuarioAtualizacao) {
		this.genUsuarioAtualizacao = genUsuarioAtualizacao;
	}

	public Decisao getFlAgendada() {
		return flAgendada;
	}

	public void setFlAgendada(Decisao flAgendada) {
		this.flAgendada = flAgendada;
	}

	public java.util.Date getDtAutorizacao() {
		return dtAutorizacao;
	}

	public void setDtAutorizacao(java.util.Date dtAutorizacao) {
		this.dtAutorizacao = dtAutorizacao;
	}

	public GenUsuario getGenUsuarioAutorizacao() {
		return genUsuarioAutorizacao;
	}

	public void setGenUsuarioAutorizacao(GenUsuario genUsuarioAutorizacao) {
		this.genUsuarioAutorizacao = genUsuarioAutorizacao;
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

	public String getDtAutorizacaoFmt() {
		return dtAutorizacaoFmt;
	}

	public void setDtAutorizacaoFmt(String dtAutorizacaoFmt) {
		this.dtAutorizacaoFmt = dtAutorizacaoFmt;
	}

	public String getDtInicioVisita2Fmt() {
		return dtInicioVisita2Fmt;
	}

	public void setDtInicioVisita2Fmt(String dtInicioVisita2Fmt) {
		this.dtInicioVisita2Fmt = dtInicioVisita2Fmt;
	}

	public String getDtFimVisita2Fmt() {
		return dtFimVisita2Fmt;
	}

	public void setDtFimVisita2Fmt(String dtFimVisita2Fmt) {
		this.dtFimVisita2Fmt = dtFimVisita2Fmt;
	}

	public Date getDtInicioVisita2() {
		return dtInicioVisita2;
	}

	public void setDtInicioVisita2(Date dtInicioVisita2) {
		this.dtInicioVisita2 = dtInicioVisita2;
	}

	public Date getDtFimVisita2() {
		return dtFimVisita2;
	}

	public void setDtFimVisita2(Date dtFimVisita2) {
		this.dtFimVisita2 = dtFimVisita2;
	}

	public String getDtVisitaFmt() {
		return dtVisitaFmt;
	}

	public void setDtVisitaFmt(String dtVisitaFmt) {
		this.dtVisitaFmt = dtVisitaFmt;
	}

	public Decisao getFlAutorizada() {
		return flAutorizada;
	}

	public void setFlAutorizada(Decisao flAutorizada) {
		this.flAutorizada = flAutorizada;
	}
}
