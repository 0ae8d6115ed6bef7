package com.obdavo.vwcontrol.comuns.entidade;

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
 * Entidade Genérica para Afastamentos de uma pessoa.
 * O Afastamento é ligado a uma justificativa.
 */
@NamedQueries( {
		// Counts other leaves of the same person whose interval overlaps the given one, checking
		// both endpoints in each direction, plus open-ended leaves (null end) that start on or
		// before either given date. The ident filter excludes the record being edited; pass 0 for
		// a new one. Example: existing 10 to 20, new 15 to 25 matches because 15 lies between 10
		// and 20.
		@NamedQuery(name = "GenPessoaAfastamento.SelecionarDuplicado.Afastamento", query = "SELECT count(obj.ident) FROM GenPessoaAfastamento obj WHERE obj.genPessoa = :genPessoa AND (" +
		"(:dtInicioAfastamento BETWEEN obj.dtInicioAfastamentoTS AND obj.dtFimAfastamentoTS) OR "
		+ "(:dtFimAfastamento BETWEEN obj.dtInicioAfastamentoTS AND obj.dtFimAfastamentoTS) OR "
		+ "(obj.dtInicioAfastamentoTS BETWEEN :dtInicioAfastamento AND :dtFimAfastamento)OR "
		+ "(obj.dtFimAfastamentoTS BETWEEN :dtInicioAfastamento AND :dtFimAfastamento)OR "
		+ "(obj.dtFimAfastamentoTS is null AND (:dtInicioAfastamento >= obj.dtInicioAfastamentoTS OR :dtFimAfastamento >= obj.dtInicioAfastamentoTS))"
		+ ") AND obj.ident <> :ident"),
		@NamedQuery(name = "GenPessoaAfastamento.SelecionarDuplicado.Afastamento2", query = "SELECT"
				+
				" count(obj.ident)"
				+
				" FROM GenPessoaAfastamento obj WHERE obj.genPessoa = :genPessoa AND obj.dtFimAfastamentoTS is null AND obj.ident <> :ident")
})
@Entity
@Audited
@Table(name = "GEN_PESSOA_AFASTAMENTO")
public class GenPessoaAfastamento implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hora Inicio Afastamento
	 */
	private transient long hrInicioAfastamento;

	/**
	 * Hora Fim Afastamento
	 */
	private transient long hrFimAfastamento;

	/**
	 * Guarda o Total de Horas definidas no Afastamento
	 */
	private transient long totalHrAfastamento;

	// Only the TS columns take part in the duplicate queries; the DATE columns are read solely
	// through the migrating getters below.
	@Id
	@SequenceGenerator(name = "GEN_PESSOA_AFAST_SEQ", sequenceName = "GEN_PESSOA_AFAST_SEQ")
	@GeneratedValue(generator = "GEN_PESSOA_AFAST_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PESSOA_AFASTAMENTO", nullable = false, length = 5)
	private long ident;

	/**
	 * Pessoa ligada a este Afastamento.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PESSOA")
	private GenPessoa genPessoa;

	/**
	 * Justificativa do Afastamento
	 */
	@ManyToOne
	@JoinColumn(name = "ID_JUSTIFICATIVA")
	private PtoJustificativa ptoJustificativa;

	/**
	 * Data Inicio do Afastamento
	 */
	@Column(name = "DT_INICIO_AFASTAMENTO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
	private Date dtInicioAfastamento;

	/**
	 * Data Fim do Afastamento
	 */
	@Column(name = "DT_FIM_AFASTAMENTO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
	private Date dtFimAfastamento;

	/**
	 * Data Inicio do Afastamento
	 */
	@Column(name = "DT_INICIO_AFASTAMENTO_TS", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
	private Date dtInicioAfastamentoTS;

	/**
	 * Data Fim do Afastamento
	 */
	@Column(name = "DT_FIM_AFASTAMENTO_TS", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
	private Date dtFimAfastamentoTS;

	/**
	 * Indica se durante este afastamento o acesso da pessoa deve ser bloqueado.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name="FL_BLOQUEIA_ACESSO", nullable=true, length=1)
	private Decisao flBloqueioAcesso = Decisao.N;

	// Defaults to S for new instances; rows with null in the database load as null, with no
	// fallback getter.
	@Enumerated(EnumType.STRING)
	@Column(name="FL_EDITAVEL", nullable=true, length=1)
	private Decisao flEditavel = Decisao.S;


	// Defaults to S; its getter also maps a null column value to S.
	@Enumerated(EnumType.STRING)
	@Column(name="FL_MARC_DIA_NORMAL", nullable=true, length=1)
	private Decisao flMarcDiaNormal = Decisao.S;

	// Transient
	private transient String dtInicioAfastamentoFmt;
	private transient String dtFimAfastamentoFmt;

	// Implement Access Methods
	/**
	 * @return the ident
	 */
	public long getIdent() {
		return ident;
	}

	/**
	 * @param ident
	 *            the ident to set
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}

	/**
	 * @return the genPessoa
	 */
	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	/**
	 * @param genPessoa
	 *            the genPessoa to set
	 */
	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}

	/**
	 * @return the ptoJustificativa
	 */
	public PtoJustificativa getPtoJustificativa() {
		return ptoJustificativa;
	}

	/**
	 * @param ptoJustificativa
	 *            the ptoJustificativa to set
	 */
	public void setPtoJustificativa(PtoJustificativa ptoJustificativa) {
		this.ptoJustificativa = ptoJustificativa;
	}

	/**
	 * @return the dtInicioAfastamento
	 */
	public Date getDtInicioAfastamento() {
		return dtInicioAfastamento;
	}

	/**
	 * @param dtInicioAfastamento
	 *            the dtInicioAfastamento to set
	 */
	public void setDtInicioAfastamento(Date dtInicioAfastamento) {
		this.dtInicioAfastamento = dtInicioAfastamento;
	}

	/**
	 * @return the dtFimAfastamento
	 */
	public Date getDtFimAfastamento() {
		return dtFimAfastamento;
	}

	/**
	 * @param dtFimAfastamento
	 *            the dtFimAfastamento to set
	 */
	public void setDtFimAfastamento(Date dtFimAfastamento) {
		this.dtFimAfastamento = dtFimAfastamento;
	}

	/**
	 * Migra a data antiga (DATE) para o campo TS quando este ainda estiver vazio.
	 *
	 * @return the dtInicioAfastamentoTS
	 */
	public Date getDtInicioAfastamentoTS() {

		// Copies the old DATE value into the TS field and clears the old one, so a later flush
		// writes the value to the new column and nulls the old one. Calling a getter can therefore
		// mark the entity dirty.
		if (dtInicioAfastamentoTS == null) {
			if (dtInicioAfastamento != null) {
				// A new Date is built so the TS field does not share a mutable instance with the
				// field being cleared.
				dtInicioAfastamentoTS = new Date(dtInicioAfastamento.getTime());
				dtInicioAfastamento = null;
			}
		}

		return dtInicioAfastamentoTS;
	}

	/**
	 * @param dtInicioAfastamentoTS
	 *            the dtInicioAfastamentoTS to set
	 */
	public void setDtInicioAfastamentoTS(Date dtInicioAfastamentoTS) {
		this.dtInicioAfastamentoTS = dtInicioAfastamentoTS;
	}

	/**
	 * Migra a data antiga (DATE) para o campo TS quando este ainda estiver vazio.
	 *
	 * @return the dtFimAfastamentoTS
	 */
	public Date getDtFimAfastamentoTS() {

		// Same migration as the start date; an end of null in both fields stays null and is
		// treated as an open-ended leave by the queries.
		if (dtFimAfastamentoTS == null) {
			if (dtFimAfastamento != null) {
				dtFimAfastamentoTS = new Date(dtFimAfastamento.getTime());
				dtFimAfastamento = null;
			}
		}

		return dtFimAfastamentoTS;
	}

	/**
	 * @param dtFimAfastamentoTS
	 *            the dtFimAfastamentoTS to set
	 */
	public void setDtFimAfastamentoTS(Date dtFimAfastamentoTS) {
		this.dtFimAfastamentoTS = dtFimAfastamentoTS;
	}

	/**
	 * @return the flBloqueioAcesso
	 */
	public Decisao getFlBloqueioAcesso() {
		return flBloqueioAcesso;
	}

	/**
	 * @param flBloqueioAcesso
	 *            the flBloqueioAcesso to set
	 */
	public void setFlBloqueioAcesso(Decisao flBloqueioAcesso) {
		this.flBloqueioAcesso = flBloqueioAcesso;
	}

	// const
	public GenPessoaAfastamento() {

	}

	public GenPessoaAfastamento(long ident) {
		this.ident = ident;
	}

	// Fills only the DATE fields; the TS fields are populated from them on the first TS getter
	// call.
	public GenPessoaAfastamento(GenPessoa genPessoa, PtoJustificativa ptoJustificativa,
			Date dtInicioAfastamento, Date dtFimAfastamento, Decisao flBloqueioAcesso) {
		this.genPessoa = genPessoa;
		this.ptoJustificativa = ptoJustificativa;
		this.dtInicioAfastamento = dtInicioAfastamento;
		this.dtFimAfastamento = dtFimAfastamento;
		this.flBloqueioAcesso = flBloqueioAcesso;
	}

	public GenPessoaAfastamento(long ident, String nmPessoa,
			String dsJustificativa, Date dtInicioAfastamento, Date dtFimAfastamento) {

		this.ident = ident;
		// Builds placeholder person and justification objects holding only display text, for query
		// projections; they have ident 0 and must not be persisted as references.
		this.genPessoa = new GenPessoa(0L, nmPessoa);
		this.ptoJustificativa = new PtoJustificativa(dsJustificativa,
				null, null);
		this.dtInicioAfastamento = dtInicioAfastamento;
		this.dtFimAfastamento = dtFimAfastamento;
	}

	// Projection variant that also receives the TS values, so the getters use them directly and
	// migrate only when they are null.
	public GenPessoaAfastamento(long ident, String nmPessoa, String dsJustificativa,
			Date dtInicioAfastamento, Date dtFimAfastamento, Date dtInicioAfastamentoTS, Date dtFimAfastamentoTS) {

		this.ident = ident;
		this.genPessoa = new GenPessoa(0L, nmPessoa);
		this.ptoJustificativa = new PtoJustificativa(dsJustificativa,
				null, null);

		this.dtInicioAfastamento = dtInicioAfastamento;
		this.dtFimAfastamento = dtFimAfastamento;

		this.dtInicioAfastamentoTS = dtInicioAfastamentoTS;
		this.dtFimAfastamentoTS = dtFimAfastamentoTS;
	}

	/**
	 * Transient: Seta a hora de início do afastamento
	 *
	 * @param hrInicioAfastamento
	 */
	public void setHrInicioAfastamento(long hrInicioAfastamento){
		this.hrInicioAfastamento = hrInicioAfastamento;
	}

	/**
	 * Transient: Retorna a hora de início do afastamento
	 */
	public long getHrInicioAfastamento(){
		return hrInicioAfastamento;
	}

	/**
	 * Transient: Seta a hora de Fim do afastamento
	 *
	 * @param hrFimAfastamento
	 */
	public void setHrFimAfastamento(long hrFimAfastamento){
		this.hrFimAfastamento = hrFimAfastamento;
	}

	/**
	 * Transient: Retorna a hora de Fim do afastamento
	 */
	public long getHrFimAfastamento(){
		return hrFimAfastamento;
	}

	/**
	 * Transient: Seta o total de horas do afastamento
	 *
	 * @param totalHrAfastamento
	 */
	public void setTotalHrAfastamento(long totalHrAfastamento){
		this.totalHrAfastamento = totalHrAfastamento;
	}

	/**
	 * Transient: Retorna o total de horas do afastamento
	 */
	public long getTotalHrAfastamento(){
		return totalHrAfastamento;
	}

	// Fixed text, not the record's data, so it does not distinguish instances.
	public String toString() {
		return "Afastamento";
	}

	// Returns true only when identifiers match and false for null; unsaved instances with ident 0
	// compare equal.
	public boolean compareTo(GenPessoaAfastamento entidade) {
		return ((entidade == null) ? false : (ident == entidade.getIdent()));
	}

	/**
	 * @return the flEditavel
	 */
	public Decisao getFlEditavel() {
		return flEditavel;
	}

	/**
	 * @param flEditavel
	 *            the flEditavel to set
	 */
	public void setFlEditavel(Decisao flEditavel) {
		this.flEditavel = flEditavel;
	}

	/**
	 * @return the dtInicioAfastamentoFmt
	 */
	public String getDtInicioAfastamentoFmt() {
		return dtInicioAfastamentoFmt;
	}

	/**
	 * @param dtInicioAfastamentoFmt
	 *            the dtInicioAfastamentoFmt to set
	 */
	public void setDtInicioAfastamentoFmt(String dtInicioAfastamentoFmt) {
		this.dtInicioAfastamentoFmt = dtInicioAfastamentoFmt;
	}

	/**
	 * @return the dtFimAfastamentoFmt
	 */
	public String getDtFimAfastamentoFmt() {
		return dtFimAfastamentoFmt;
	}

	/**
	 * @param dtFimAfastamentoFmt
	 *            the dtFimAfastamentoFmt to set
	 */
	public void setDtFimAfastamentoFmt(String dtFimAfastamentoFmt) {
		this.dtFimAfastamentoFmt = dtFimAfastamentoFmt;
	}

	public void setFlMarcDiaNormal(Decisao flMarcDiaNormal) {
		this.flMarcDiaNormal = flMarcDiaNormal;
	}

	// Null in the column, as in rows written before the field existed, is reported as S.
	public Decisao getFlMarcDiaNormal() {
		if (flMarcDiaNormal == null) {
			return Decisao.S;
		} else {
			return flMarcDiaNormal;
		}
	}

}
