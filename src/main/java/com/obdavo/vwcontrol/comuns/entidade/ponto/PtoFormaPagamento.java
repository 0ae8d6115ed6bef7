/*
 * An Envers-audited JPA entity for a payment form: a required description, a short description,
 * dates of inclusion and update, and the users who created and last changed the row. The named
 * query counts other rows whose description matches a given value, ignoring case, while excluding
 * the given ident, which makes it fit a duplicate check. The transient formatted-date fields are
 * only held here and never derived from the Date fields.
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
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * The persistent class for the PTO_FORMA_PAGAMENTO database table.
 * 
 */
@Entity
@Audited
@Table(name = "PTO_FORMA_PAGAMENTO")
@NamedQuery(name = "PtoFormaPagamento.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM PtoFormaPagamento obj "
		+ "WHERE upper(obj.dsFormaPgto) = upper(:vlrComparacao) and obj.ident <> :ident")
public class PtoFormaPagamento implements Serializable{
	/**
	 * Fixed because the class is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Transient text holders that are never persisted. Nothing in this class fills them from
	 * dtInclusao or dtAtualizacao.
	 */
	private transient String dtInclusaoFmt;
	private transient String dtAtualizacaoFmt;

	/**
	 * Primitive int, so an unsaved object has ident 0. The named query with :ident 0 then compares
	 * the description against every row.
	 */
	@Id
	@SequenceGenerator(name = "PTO_FORMA_PAGAMENTO_SEQ", sequenceName = "PTO_FORMA_PAGAMENTO_SEQ")
	@GeneratedValue(generator = "PTO_FORMA_PAGAMENTO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_FORMA_PAGAMENTO", nullable = false, length = 5)
	private int ident;

	/**
	 * Required, and compared case-insensitively by the named duplicate query.
	 */
	@Column(name = "DS_FORMA_PAGAMENTO", nullable = false, length = 50)
	private String dsFormaPgto;
	
	/**
	 * Required short form, at most 10 characters in the column.
	 */
	@Column(name = "DS_FORMA_PAGAMENTO_RDZD", nullable = false, length = 10)
	private String dsFormatPgtoRdzd;	
	
	/**
	 * TemporalType.DATE keeps only the date part, so the time of day is dropped on persist.
	 */
	@Column(name = "DT_INCLUSAO", nullable = false, length = 11)
    @Temporal(TemporalType.DATE)
	private Date dtInclusao;
	
	@Column(name = "DT_ATUALIZACAO", nullable = false, length = 11)
    @Temporal(TemporalType.DATE)
	private Date dtAtualizacao;
	
	/**
	 * No nullable setting is given, so the JPA default allows a row without an inclusion user.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_GEN_USUARIO_INCLUSAO")
	private GenUsuario genUsuarioInclusao;

	/**
	 * Also nullable by JPA default, and set independently of genUsuarioInclusao.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_GEN_USUARIO_ALTERACAO")
	private GenUsuario genUsuarioAlteracao;
	
	/**
	 * @return the ident
	 */
	public int getIdent() {
		return ident;
	}

	/**
	 * @param ident the ident to set
	 */
	public void setIdent(int ident) {
		this.ident = ident;
	}

	public String getDsFormaPgto() {
		return dsFormaPgto;
	}

	public void setDsFormaPgto(String dsFormaPgto) {
		this.dsFormaPgto = dsFormaPgto;
	}

	/**
	 * @return the dsFormatPgtoRdzd
	 */
	public String getDsFormatPgtoRdzd() {
		return dsFormatPgtoRdzd;
	}

	/**
	 * @param dsFormatPgtoRdzd the dsFormatPgtoRdzd to set
	 */
	public void setDsFormatPgtoRdzd(String dsFormatPgtoRdzd) {
		this.dsFormatPgtoRdzd = dsFormatPgtoRdzd;
	}

	/**
	 * @return the dtInclusao
	 */
	public Date getDtInclusao() {
		return dtInclusao;
	}

	/**
	 * @param dtInclusao the dtInclusao to set
	 */
	public void setDtInclusao(Date dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	/**
	 * @param dtInclusaoFmt the dtInclusaoFmt to set
	 */
	public void setDtInclusaoFmt(String dtInclusaoFmt) {
		this.dtInclusaoFmt = dtInclusaoFmt;
	}

	/**
	 * @return the dtInclusaoFmt
	 */
	public String getDtInclusaoFmt() {
		return dtInclusaoFmt;
	}

	/**
	 * @return the dtAtualizacao
	 */
	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	/**
	 * @param dtAtualizacao the dtAtualizacao to set
	 */
	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

	/**
	 * @param dtAtualizacaoFmt the dtAtualizacaoFmt to set
	 */
	public void setDtAtualizacaoFmt(String dtAtualizacaoFmt) {
		this.dtAtualizacaoFmt = dtAtualizacaoFmt;
	}

	/**
	 * @return the dtAtualizacaoFmt
	 */
	public String getDtAtualizacaoFmt() {
		return dtAtualizacaoFmt;
	}

	public GenUsuario getGenUsuarioInclusao() {
		return genUsuarioInclusao;
	}

	public void setGenUsuarioInclusao(GenUsuario genUsuarioInclusao) {
		this.genUsuarioInclusao = genUsuarioInclusao;
	}

	public GenUsuario getGenUsuarioAlteracao() {
		return this.genUsuarioAlteracao;
	}

	public void setGenUsuarioAlteracao(GenUsuario genUsuarioAlteracao) {
		this.genUsuarioAlteracao = genUsuarioAlteracao;
	}

	/**
	 * Returns the description as it is, so an entity without one yields null.
	 */
	@Override
	public String toString(){
		return dsFormaPgto;
	}

    /**
     * Equality on ident only, not a Comparable ordering. Two unsaved entities, both with ident 0,
     * compare equal.
     */
    public boolean compareTo(PtoFormaPagamento entidade) {
    	return entidade == null ? false : this.ident == entidade.getIdent();
    }
    
}
