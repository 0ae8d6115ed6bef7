/*
 * Maps PTO_LOG_PONTO_PESSOA, one log entry for a change to a PtoPontoPessoa marking: when it
 * happened, the PtoJustificativa and free-text reason, the time before and after, the GenUsuario
 * who made it and a posHora position. Unlike the layout entities it is not audited. Four transient
 * strings carry display values that are never stored. The constructor taking entity references
 * fills the associations for a new entry to persist, while the one taking strings fills the
 * display fields in their place.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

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

/**
 * Representa log de marcaçao na tabela de BD.
 */
@Entity
@Table(name = "PTO_LOG_PONTO_PESSOA")
public class PtoLogPontoPessoa implements Serializable{

	/**
	 * The Java transient modifier makes JPA skip these fields on save and load, and Java
	 * serialization drops them as well, so they are empty after either round trip.
	 */
	private transient String nmUsuario;
	private transient String dsPtoJustificativa;
	private transient String dtOperacaoIniFmt;
	private transient String dtOperacaoFimFmt;
	
	@Id
	@SequenceGenerator(name = "PTO_LOG_PONTO_PESSOA_SEQ", sequenceName = "PTO_LOG_PONTO_PESSOA_SEQ")
	@GeneratedValue(generator = "PTO_LOG_PONTO_PESSOA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_LOG_PONTO_PESSOA", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Nullable, so an entry can exist without a linked PtoPontoPessoa.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PONTO_PESSOA", nullable = true, insertable = true, updatable = true)
	private PtoPontoPessoa ptoPontoPessoa;

	/**
	 * TIMESTAMP keeps both the date and the time of the operation, unlike the hour fields below.
	 */
	@Column(name = "DT_OPERACAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtOperacao;
	
	@ManyToOne
	@JoinColumn(name = "ID_JUSTIFICATIVA", nullable = true, insertable = true, updatable = true)
	private PtoJustificativa ptoJustificativa;
	
	@Column(name = "DS_JUSTIFICATIVA", nullable = true, length = 100)
	private String dsJustificativa;
	
	/**
	 * TIME keeps only the time of day; any date part of the Date passed in is not stored.
	 */
	@Column(name = "HR_ANTERIOR", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrAnterior;
	
	@Column(name = "HR_ALTERADA", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrAlterada;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO", nullable = true, insertable = true, updatable = true)
	private GenUsuario genUsuario;

	/**
	 * Primitive int, so an entry that never set it holds 0 rather than null.
	 */
	@Column(name = "POS_HORA", nullable = true, length = 2)
	private int posHora;
	
	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public PtoPontoPessoa getPtoPontoPessoa() {
		return ptoPontoPessoa;
	}

	public void setPtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa) {
		this.ptoPontoPessoa = ptoPontoPessoa;
	}

	public Date getDtOperacao() {
		return dtOperacao;
	}

	public void setDtOperacao(Date dtOperacao) {
		this.dtOperacao = dtOperacao;
	}

	public PtoJustificativa getPtoJustificativa() {
		return ptoJustificativa;
	}

	public void setPtoJustificativa(PtoJustificativa ptoJustificativa) {
		this.ptoJustificativa = ptoJustificativa;
	}

	public String getDsJustificativa() {
		return dsJustificativa;
	}

	public void setDsJustificativa(String dsJustificativa) {
		this.dsJustificativa = dsJustificativa;
	}

	public void setHrAnterior(Date hrAnterior) {
		this.hrAnterior = hrAnterior;
	}

	public Date getHrAnterior() {
		return hrAnterior;
	}

	public Date getHrAlterada() {
		return hrAlterada;
	}

	public void setHrAlterada(Date hrAlterada) {
		this.hrAlterada = hrAlterada;
	}

	public GenUsuario getGenUsuario() {
		return genUsuario;
	}

	public void setGenUsuario(GenUsuario genUsuario) {
		this.genUsuario = genUsuario;
	}

	public int getPosHora() {
		return posHora;
	}

	public void setPosHora(int posHora) {
		this.posHora = posHora;
	}
	
	public String getNmUsuario() {
		return nmUsuario;
	}

	public void setNmUsuario(String nmUsuario) {
		this.nmUsuario = nmUsuario;
	}
	
	public String getDsPtoJustificativa() {
		return dsPtoJustificativa;
	}

	public void setDsPtoJustificativa(String dsPtoJustificativa) {
		this.dsPtoJustificativa = dsPtoJustificativa;
	}

	public PtoLogPontoPessoa() {
		super();
	}

	/**
	 * Builds an instance holding only the id, with every other field unset.
	 */
	public PtoLogPontoPessoa(long ident) {
		super();
		this.ident = ident;
	}
	
	/**
	 * Construtor 01
	 */
	public PtoLogPontoPessoa(PtoPontoPessoa ptoPontoPessoa, Date dtOperacao,
			PtoJustificativa ptoJustificativa, String dsJustificativa,
			Date hrAlterada, GenUsuario genUsuario, int posHora) {
		// hrAnterior is left null here, and ident stays 0 until the sequence assigns it on
		// persist.
		super();
		this.ptoPontoPessoa = ptoPontoPessoa;
		this.dtOperacao = dtOperacao;
		this.ptoJustificativa = ptoJustificativa;
		this.dsJustificativa = dsJustificativa;
		this.hrAlterada = hrAlterada;
		this.genUsuario = genUsuario;
		this.posHora = posHora;
	}

	/**
	 * Fills the display strings dsPtoJustificativa and nmUsuario instead of ptoJustificativa and
	 * genUsuario, and sets no ptoPontoPessoa, so an instance built this way has null associations
	 * and ident 0.
	 */
	public PtoLogPontoPessoa(Date dtOperacao, String dsPtoJustificativa,
			String dsJustificativa, Date hrAnterior, Date hrAlterada,
			String nmUsuario, int posHora) {
		super();
		this.dtOperacao = dtOperacao;
		this.dsPtoJustificativa = dsPtoJustificativa;
		this.dsJustificativa = dsJustificativa;
		this.hrAnterior = hrAnterior;
		this.hrAlterada = hrAlterada;
		this.nmUsuario = nmUsuario;
		this.posHora = posHora;
	}

	/**
	 * dtOperacaoIniFmt and dtOperacaoFimFmt are set by no constructor; they start null and only
	 * these setters fill them.
	 */
	public void setDtOperacaoIniFmt(String dtOperacaoIniFmt) {
		this.dtOperacaoIniFmt = dtOperacaoIniFmt;
	}

	public String getDtOperacaoIniFmt() {
		return dtOperacaoIniFmt;
	}

	public void setDtOperacaoFimFmt(String dtOperacaoFimFmt) {
		this.dtOperacaoFimFmt = dtOperacaoFimFmt;
	}

	public String getDtOperacaoFimFmt() {
		return dtOperacaoFimFmt;
	}
}
