/*
 * Maps one fingerprint record of a person to GEN_PESSOA_DIGITAL, and Envers audits its changes.
 * The stored template in imDigital is checked by validaImDigital, which accepts only 384
 * space-separated integers. The finger position is kept as an enum name. The inclusion and update
 * dates and users are persisted with the record, while the *Fmt strings, checkOperacao and
 * tpDigital are transient and live only in memory. Identity checks go through compareTo, which
 * matches on ident alone.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.comuns.enums.TpDigital;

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

/**
 * Classe responsável por mapear a pessoa digital do sistema
 */
@Entity
@Audited
@Table(name = "GEN_PESSOA_DIGITAL")
public class GenPessoaDigital implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are transient, so JPA does not persist them and Java serialization skips them.
	 * Nothing here derives the *Fmt strings from dtInclusao or dtAtualizacao, so callers must set
	 * them through their setters.
	 */
	private transient String dtInclusaoFmt;
	private transient String dtAtualizacaoFmt;
	private transient String checkOperacao;
	private transient TpDigital tpDigital;

	/**
	 * Filled from GEN_PESSOA_DIGITAL_SEQ on insert. As a primitive long it is 0 until then, so two
	 * unsaved records compare as equal.
	 */
	@Id
	@SequenceGenerator(name = "GEN_PESSOA_DIGITAL_SEQ", sequenceName = "GEN_PESSOA_DIGITAL_SEQ")
	@GeneratedValue(generator = "GEN_PESSOA_DIGITAL_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PESSOA_DIGITAL", nullable = false, length = 5)
	private long ident;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
	private GenPessoa genPessoa;

	@Column(name = "DS_DIGITAL", nullable = true, length = 50)
	private String dsDigital;

	/**
	 * validaImDigital expects 384 integers separated by single spaces here; for example, 384
	 * one-digit values take 767 characters, which fits the 2000-character column.
	 */
	@Column(name="IM_DIGITAL", nullable = true, length = 2000)
	private String imDigital;

	@Column(name="IM_DIGITAL_SGM", nullable = true, length = 2000)
	private String imDigitalSgm;

	/**
	 * Stored as the constant's name, not its ordinal, so reordering NrDedo keeps old rows readable
	 * but renaming a constant does not. Each name must fit in 3 characters.
	 */
	@Column(name = "NR_POSICAO_DEDO", nullable = true, length = 3)
	@Enumerated(EnumType.STRING)
	private NrDedo nrPosicaoDedo;

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Column(name = "DT_INCLUSAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtInclusao;

	@Column(name = "DT_ATUALIZACAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtAtualizacao;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_INCLUSAO", nullable = true, insertable = true, updatable = true)
	private GenUsuario genUsuarioInclusao;

	@ManyToOne
	@JoinColumn(name = "ID_USUARIO_ALTERACAO", nullable = true, insertable = true, updatable = true)
	private GenUsuario genUsuarioAlteracao;

	/**
	 * Construtor
	 */
	public GenPessoaDigital(final long ident, final String dsDigital, final String imDigital, final NrDedo nrPosicaoDedo, final long idPessoa) {
		super();
		this.ident = ident;
		this.dsDigital = dsDigital;
		this.imDigital = imDigital;
		this.nrPosicaoDedo = nrPosicaoDedo;
		// Builds a GenPessoa from the id alone rather than taking an existing one. imDigitalSgm,
		// the dates and the users stay null.
		this.genPessoa = new GenPessoa(idPessoa);
	}
	
	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	public String getDsDigital() {
		return dsDigital;
	}

	public void setDsDigital(String dsDigital) {
		this.dsDigital = dsDigital;
	}

	public String getImDigital() {
		return imDigital;
	}

	public void setImDigital(String imDigital) {
		this.imDigital = imDigital;
	}
	
	public String getImDigitalSgm() {
		return imDigitalSgm;
	}

	public void setImDigitalSgm(String imDigitalSgm) {
		this.imDigitalSgm = imDigitalSgm;
	}

	public NrDedo getNrPosicaoDedo() {
		return nrPosicaoDedo;
	}

	public void setNrPosicaoDedo(NrDedo nrPosicaoDedo) {
		this.nrPosicaoDedo = nrPosicaoDedo;
	}

	public void setDtInclusao(java.util.Date dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	public java.util.Date getDtInclusao() {
		return dtInclusao;
	}

	public java.util.Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	public void setDtAtualizacao(java.util.Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

	public GenUsuario getGenUsuarioInclusao() {
		return genUsuarioInclusao;
	}

	public void setGenUsuarioInclusao(final GenUsuario genUsuarioInclusao) {
		this.genUsuarioInclusao = genUsuarioInclusao;
	}

	public GenUsuario getGenUsuarioAlteracao() {
		return genUsuarioAlteracao;
	}

	public void setGenUsuarioAlteracao(final GenUsuario genUsuarioAlteracao) {
		this.genUsuarioAlteracao = genUsuarioAlteracao;
	}

	/**
	 * Construtor
	 */
	public GenPessoaDigital() {
		super();
	}

	/**
	 * Construtor
	 */
	public GenPessoaDigital(final long ident) {
		this.ident = ident;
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

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCheckOperacao() {
		return checkOperacao;
	}

	public void setCheckOperacao(String checkOperacao) {
		this.checkOperacao = checkOperacao;
	}

	public TpDigital getTpDigital() {
		return tpDigital;
	}

	public void setTpDigital(TpDigital tpDigital) {
		this.tpDigital = tpDigital;
	}

	/**
	 * Valida a imagem digital: 384 valores inteiros separados por espaço
	 */
	public boolean validaImDigital(){
		try {
			// A null or empty template fails without reaching split.
			if (imDigital != null && imDigital.length() > 0){
				// split drops trailing empty strings but keeps inner and leading ones, so a double
				// or leading space yields an empty token that parseInt rejects.
				String string[] = imDigital.split(" ");
				// Exactly 384 tokens are required: "1 2 3" gives 3 and fails here before any
				// parsing.
				if (string.length != 384){
					return false;
				}
				for(String imagem : string){
					// Called only for its exception: a token such as "12a", or one beyond the int
					// range, throws. Signed values such as "-7" parse and pass.
					Integer.parseInt(imagem);
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e){
			// Any parse failure is printed and reported as false instead of reaching the caller.
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String toString() {
		try {
			// When nrPosicaoDedo is null this call throws, and the catch returns the class name
			// instead.
			return nrPosicaoDedo.toString();
		} catch (Exception e) {
			return "GenPessoaDigital";
		}
	}

	/**
	 * Compara se as entidades sao iguais
	 */
	public boolean compareTo(final GenPessoaDigital entidade) {
		// A null argument gives false.
		return entidade == null ? false : this.ident == entidade.getIdent();
	}	

}
