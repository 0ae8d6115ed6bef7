/*
 * Maps a person row of the GEN_PESSOA table as a JPA entity that Hibernate Envers audits, using
 * single-table inheritance keyed by the integer TP_PESSOA column. Persistent columns hold identity
 * documents, contact and address data, employment dates and S/N flags, plus many-to-one links to
 * company, role, person type, workplace, department, marital status, city and payment form. Beside
 * them sit many in-memory fields (date ranges, preformatted date strings, hour balances, summed
 * totals and related lists) that JPA ignores and that other code must fill through the setters.
 * The named queries count other rows sharing a value, so a caller can reject a duplicate before
 * saving.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoFormaPagamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.Sexo;
import com.obdavo.vwcontrol.comuns.enums.TpDigital;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

/**
 * Each named query counts rows whose ident differs from :ident and whose column equals
 * :vlrComparacao, so binding the entity's own id keeps its row from matching itself and any count
 * above zero means a duplicate exists. Both PIS/PASEP queries count only rows whose flAtivo is
 * stored as 'S'. The matrícula company variant also requires the same company and the same PIS
 * value in :vlrNrPis. CrachaIsNotEqualsGenEmpresa filters by badge and ident only, just like the
 * plain Cracha query. Rows written for this class carry TP_PESSOA 0.
 */
@Entity
@Audited
@Table(name = "GEN_PESSOA")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TP_PESSOA", discriminatorType = DiscriminatorType.INTEGER)
@DiscriminatorValue(value = "0")
@NamedQueries(value = { 
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.Pessoa", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nmPessoa = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.Matricula", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrMatricula = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.Cracha", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrCracha = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.nrRgPessoa", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrRgPessoa = :vlrComparacao and obj.ident <> :ident"), 
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.nrCpfPessoa", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrCpfPessoa = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.PisPasep", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrPisPasep = :vlrComparacao and obj.ident <> :ident and obj.flAtivo = 'S'"),
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.MatriculaIsNotEqualsGenEmpresa", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrMatricula = :vlrComparacao and obj.ident <> :ident and obj.genEmpresa.ident = :identEmpresa and obj.nrPisPasep = :vlrNrPis"),
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.CrachaIsNotEqualsGenEmpresa", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrCracha = :vlrComparacao and obj.ident <> :ident "),
	@NamedQuery(name = "GenPessoa.SelecionarDuplicado.PisPasepIsNotEqualsGenEmpresa", query = "SELECT count(obj.ident) FROM GenPessoa obj WHERE obj.nrPisPasep = :vlrComparacao and obj.ident <> :ident and obj.flAtivo = 'S' and obj.genEmpresa.ident = :identEmpresa") })

public class GenPessoa implements Serializable {

	// Kept fixed so that serialized copies stay readable after fields are added, as long as the
	// number is not changed.
	private static final long serialVersionUID = 1L;
	
	// Fields marked with the Java transient keyword are left out of the table by JPA and also left
	// out of Java serialization, so a deserialized copy of a person loses the uploaded bytes and
	// every other such field.
	protected transient byte[] bytesArquivo;
	// Starts as an empty string for objects built by a constructor. Deserialization does not run
	// field initializers on a Serializable class, so a deserialized copy holds null here instead.
	protected transient String nmArquivoUploadTmp = "";
	protected transient Collection<GenPessoaAfastamento> genPessoaAfastamentos;
	protected transient GenDepartamento departamentoResponsavel;
	protected transient GenUsuario genUsuario;
	
	// Start and end bounds kept only in memory. Nothing in this class fills them from dtAdmissao
	// or checks that the start precedes the end.
	protected transient Date dtAdmissaoIni;
	protected transient Date dtAdmissaoFim;
	
	// @Transient keeps the field out of the table but, unlike the transient keyword, leaves it in
	// Java serialization. The same holds for the other three inclusão-digital fields, tpDigital,
	// genPessoaDigitais and genPessoaImagens.
	@Transient
	protected Date dtInclusaoDigitalIni;
	
	@Transient
	protected Date dtInclusaoDigitalFim;
	
	@Transient
	protected String dtInclusaoDigitalIniFmt;
	
	@Transient
	protected String dtInclusaoDigitalFimFmt;
	
	protected transient Date dtNascimentoIni;
	protected transient Date dtNascimentoFim;
	protected transient Date dtDemissaoIni;
	protected transient Date dtDemissaoFim;
	protected transient Date dtIni;
	protected transient Date dtFim;
	protected transient Collection<GenFeriado> genFeriados;
	// Hour balances are held as Date values rather than numbers. getSaldoPeriodoStr shows how
	// saldoPeriodo is read back as a duration, with each day of the month past the first counting
	// as 24 hours.
	protected transient Date saldoDebitos;
	protected transient Date saldoHorarioMovel;
	protected transient Date saldoCompensacao;
	protected transient Date saldoAnterior;
	protected transient Date saldoPeriodo;
	protected transient Date saldoAtual;
	
	// These strings are never derived from dtIni or dtFim here. Code that changes a date must also
	// set the matching string, or the two drift apart.
	protected transient String dtIniFmt;
	protected transient String dtFimFmt;
	
	protected transient ComGrupoRep comGrupoRep;	
	
	protected transient String saldoHorasExpiradasBancoHrFmt;
	protected transient String saldoHorasNaoCompensadasBancoHrFmt;
	// Decisao values held in memory only, so they default to null and are never loaded from the
	// table.
	protected transient Decisao possuiDigitais;
	protected transient Decisao checkSN;
	
	protected transient List<PtoExtratoBancoHora> listaExtratoBH; 
	
	protected transient List<GenLote> genLote;
	protected transient PtoHorario ptoHorario;
	
	// Formatted copies of the date columns and ranges. They are stored separately from the Date
	// fields and are not recomputed when those fields change.
	private transient String dtAdmissaoIniFmt;
	private transient String dtAdmissaoFimFmt;
	private transient String dtAdmissaoFmt;
	private transient String dtDemissaoFmt;
	private transient String dtExpedicaoRgFmt;
	private transient String dtNascimentoIniFmt;
	private transient String dtNascimentoFimFmt;
	private transient String dtNascimentoFmt;
	
	// Totals and ratios that start at zero and are only written through their setters. No method
	// in this class computes them from the schedule or balance fields.
	private transient long atrasoSomado;
	private transient long saidaAntecipadaSomada;
	private transient long faltaSomada;
	private transient long abonadaSomada;
	private transient long cargaHorariaSomada;
	private transient long horasPerdidasSomada;
	private transient float absenteismo;
	private transient float absenteismoDebito;
	// Defaults to false and is not persisted. It only reports what the caller recorded on this
	// instance.
	private transient boolean flCadastroFalhouLicenca;
	private transient boolean bioAlterada;
	// Typed as Object so that any representation can be stored, which means every reader must cast
	// it to whatever type was put in.
	private transient Object arrayBiom;
	
	private transient List<GenPessoaDepartamento> listaPessoaDepartamento;
	
	@Transient
	protected TpDigital tpDigital;
	
	// Not a mapped relation, so loading a person from the database leaves this list null until a
	// caller sets it.
	@Transient
	protected List<GenPessoaDigital> genPessoaDigitais;
	
	@Transient
	protected List<GenPessoaImagem> genPessoaImagens;

	// A primitive long, so an instance that has not been persisted holds 0 until the
	// GEN_PESSOA_SEQ sequence assigns an id on insert. compareTo and the duplicate queries both
	// depend on this value.
	@Id
	@SequenceGenerator(name = "GEN_PESSOA_SEQ", sequenceName = "GEN_PESSOA_SEQ")
	@GeneratedValue(generator = "GEN_PESSOA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PESSOA", nullable = false, length = 5)
	protected long ident;
	// All these links are nullable many-to-one references. JPA fetches @ManyToOne eagerly by
	// default, so loading a person also loads each referenced row unless the mapping or the
	// provider changes that.
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA", nullable = true)
	protected GenEmpresa genEmpresa;
	@ManyToOne
	@JoinColumn(name = "ID_CARGO", nullable = true)
	protected GenCargo genCargo;
	@ManyToOne
	@JoinColumn(name = "ID_TIPO_PESSOA", nullable = true)
	protected GenTipoPessoa genTipoPessoa;
	@ManyToOne
	@JoinColumn(name = "ID_LOCAL_TRABALHO", nullable = true)
	protected GenLocalTrabalho genLocalTrabalho;
	@ManyToOne
	@JoinColumn(name = "ID_DEPARTAMENTO", nullable = true)
	protected GenDepartamento genDepartamento;
	@ManyToOne
	@JoinColumn(name = "ID_ESTADO_CIVIL", nullable = true)
	protected GenEstadoCivil genEstadoCivil;
	@Column(name = "NM_PESSOA", nullable = true, length = 150)
	protected String nmPessoa;
	@Column(name = "NR_MATRICULA", nullable = true, length = 20)
	protected Long nrMatricula;
	// A new instance starts with badge 0. A null set later is written to the column as null but
	// reads back as 0 through getNrCracha.
	@Column(name = "NR_CRACHA", nullable = true, length = 25)
	protected Long nrCracha = new Long(0);
	@Column(name = "NR_CRACHA_PROVISORIO", nullable = true, length = 25)
	protected Long nrCrachaProvisorio;
	@Column(name = "NR_DV", nullable = true, length = 4)
	protected String nrDv;
	@Column(name = "DS_PESSOA_APELIDO", nullable = true, length = 30)
	protected String dsPessoaApelido;
	// TemporalType.DATE keeps only the calendar day, so any time of day set on this Date is lost
	// on the round trip through the database.
	@Column(name = "DT_NASCIMENTO", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	protected Date dtNascimento;
	@Column(name = "DT_ADMISSAO", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	protected Date dtAdmissao;
	@Column(name = "DT_DEMISSAO", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	protected Date dtDemissao;
	@Column(name = "NR_PIS_PASEP", nullable = true, length = 15)
	protected Long nrPisPasep;
	@Column(name = "NR_CTPS", nullable = true, length = 35)
	protected String nrCtps;
	@Column(name = "NM_FOTO_PESSOA", nullable = true, length = 120)
	protected String nmFotoPessoa;
	@Column(name = "NM_FOTO_COMPL", nullable = true, length = 15)
	protected String nmFotoCompl;
	@Column(name = "NR_TELEFONE", nullable = true, length = 20)
	protected String nrTelefone;
	@Column(name = "NR_RAMAL_TELEFONE", nullable = true, length = 5)
	protected String nrRamalTelefone;
	@Column(name = "NR_TELEFONE_CELULAR", nullable = true, length = 20)
	protected String nrTelefoneCelular;
	@Column(name = "DS_ENDERECO_EMAIL", nullable = true, length = 100)
	protected String dsEnderecoEmail;
	// EnumType.STRING stores the constant's name, so renaming a constant of Sexo or Decisao leaves
	// existing rows unreadable. The 'S' compared in the named queries is such a stored name.
	@Enumerated(EnumType.STRING)
	@Column(name = "SEXO", nullable = true, length = 1)
	protected Sexo sexo;
	@Column(name = "NR_RG_PESSOA", nullable = true, length = 20)
	protected String nrRgPessoa;
	@Column(name = "DT_EXPEDICAO_RG", nullable = true, length = 11)
	@Temporal(TemporalType.DATE)
	protected Date dtExpedicaoRg;
	@Column(name = "DS_SSP_RG", nullable = true, length = 20)
	protected String dsSspRg;
	@Column(name = "NR_CPF_PESSOA", nullable = true, length = 20)
	protected String nrCpfPessoa;
	@Column(name = "NM_PAI_PESSOA", nullable = true, length = 100)
	protected String nmPaiPessoa;
	@Column(name = "NM_MAE_PESSOA", nullable = true, length = 100)
	protected String nmMaePessoa;
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_FUNCIONARIO", nullable = true, length = 1)
	protected Decisao flFuncionario;
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_VISITANTE", nullable = true, length = 1)
	protected Decisao flVisitante;
	// New instances default to S, which the PIS/PASEP duplicate queries filter on. Constructors
	// that take flAtivo replace this default, even with null.
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ATIVO", nullable = true, length = 1)
	protected Decisao flAtivo = Decisao.S;
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_LISTA_NEGRA", nullable = true, length = 1)
	protected Decisao flListaNegra;
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_MASTER", nullable = true, length = 1)
	protected Decisao flMaster;
	@Column(name = "NM_RUA", nullable = true, length = 100)
	protected String nmRua;
	@Column(name = "DS_COMPLEMENTO", nullable = true, length = 30)
	protected String dsComplemento;
	@Column(name = "NR_ENDERECO", nullable = true, length = 15)
	protected String nrEndereco;
	@Column(name = "NM_BAIRRO", nullable = true, length = 80)
	protected String nmBairro;
	@Column(name = "NR_CEP", nullable = true, length = 8)
	protected String nrCep;
	@ManyToOne
	@JoinColumn(name = "ID_CIDADE", insertable = true, updatable = true, nullable = true)
	protected GenCidade genCidade;
	// New instances default to N, while flVerificaDigital below defaults to S.
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ENVIADO", nullable = true, length = 1)
	protected Decisao flEnviado = Decisao.N;
	@Column(name = "NR_OAB", nullable = true, length = 20)
	protected String nrOab;
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_VERIFICA_DIGITAL", nullable = true, length = 1)
	protected Decisao flVerificaDigital = Decisao.S;
	@ManyToOne
	@JoinColumn(name = "ID_FORMA_PAGAMENTO", nullable = true)
	protected PtoFormaPagamento ptoFormaPagamento;
	// Unlike the other dates this is a TIMESTAMP, so the time of day is kept. Nothing in this
	// class sets it; callers must.
	@Column(name = "DT_ATUALIZACAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	protected Date dtAtualizacao;

	// These schedule collections are plain in-memory fields, not JPA relations, so they stay null
	// unless a caller fills them.
	protected transient Collection<PtoPessoaEscala> ptoPessoaEscalas;
	protected transient Collection<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas;
	protected transient Collection<PtoPessoaHorario> ptoPessoaHorarios;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	// -----------------------------------------------------------------------------------------------
	// CHAVE ESTRANGEIRA
	// -----------------------------------------------------------------------------------------------
	public GenEmpresa getGenEmpresa() {
		return genEmpresa;
	}

	public void setGenEmpresa(GenEmpresa genEmpresa) {
		this.genEmpresa = genEmpresa;
	}

	public GenCargo getGenCargo() {
		return genCargo;
	}

	public void setGenCargo(GenCargo genCargo) {
		this.genCargo = genCargo;
	}

	public GenTipoPessoa getGenTipoPessoa() {
		return genTipoPessoa;
	}

	public void setGenTipoPessoa(GenTipoPessoa genTipoPessoa) {
		this.genTipoPessoa = genTipoPessoa;
	}

	public PtoFormaPagamento getPtoFormaPagamento() {
		return ptoFormaPagamento;
	}
	public void setPtoFormaPagamento(PtoFormaPagamento ptoFormaPagamento) {
		this.ptoFormaPagamento = ptoFormaPagamento;
	}

	public GenLocalTrabalho getGenLocalTrabalho() {
		return genLocalTrabalho;
	}
	public void setGenLocalTrabalho(GenLocalTrabalho genLocalTrabalho) {
		this.genLocalTrabalho = genLocalTrabalho;
	}
	
	public GenDepartamento getGenDepartamento() {
		return genDepartamento;
	}

	public void setGenDepartamento(GenDepartamento genDepartamento) {
		this.genDepartamento = genDepartamento;
	}

	// Although it sits under the foreign-key heading, this collection is a transient field and is
	// neither loaded nor saved with the person.
	public Collection<GenPessoaAfastamento> getGenPessoaAfastamentos() {
		return genPessoaAfastamentos;
	}

	public void setGenPessoaAfastamentos(
			Collection<GenPessoaAfastamento> genPessoaAfastamentos) {
		this.genPessoaAfastamentos = genPessoaAfastamentos;
	}

	public GenEstadoCivil getGenEstadoCivil() {
		return genEstadoCivil;
	}

	public void setGenEstadoCivil(GenEstadoCivil genEstadoCivil) {
		this.genEstadoCivil = genEstadoCivil;
	}

	// -----------------------------------------------------------------------------------------------
	// ATRIBUTOS
	// -----------------------------------------------------------------------------------------------
	public String getNmPessoa() {
		return nmPessoa;
	}

	public void setNmPessoa(String nmPessoa) {
		this.nmPessoa = nmPessoa;
	}

	public Long getNrMatricula() {
		return nrMatricula;
	}

	public void setNrMatricula(Long nrMatricula) {
		this.nrMatricula = nrMatricula;
	}

	// Maps a null field to 0 through autoboxing. For example, after setNrCracha(null) this returns
	// 0L while the field, and so the column, still holds null.
	public Long getNrCracha() {
		return this.nrCracha == null ? 0 : this.nrCracha;
	}

	public void setNrCracha(Long nrCracha) {
		this.nrCracha = nrCracha;
	}

	public String getNrDv() {
		return nrDv;
	}

	public void setNrDv(String nrDv) {
		this.nrDv = nrDv;
	}

	public String getDsPessoaApelido() {
		return dsPessoaApelido;
	}

	public void setDsPessoaApelido(String dsPessoaApelido) {
		this.dsPessoaApelido = dsPessoaApelido;
	}

	public Date getDtNascimento() {
		return dtNascimento;
	}

	public void setDtNascimento(Date dtNascimento) {
		this.dtNascimento = dtNascimento;
	}

	public Date getDtAdmissao() {
		return dtAdmissao;
	}

	public void setDtAdmissao(Date dtAdmissao) {
		this.dtAdmissao = dtAdmissao;
	}
	
	public Date getDtDemissao() {
		return dtDemissao;
	}
	
	public void setDtDemissao(Date dtDemissao) {
		this.dtDemissao = dtDemissao;
	}

	public Long getNrPisPasep() {
		return nrPisPasep;
	}

	public void setNrPisPasep(Long nrPisPasep) {
		this.nrPisPasep = nrPisPasep;
	}

	public String getNrCtps() {
		return nrCtps;
	}

	public void setNrCtps(String nrCtps) {
		this.nrCtps = nrCtps;
	}

	public String getNmFotoPessoa() {
		return nmFotoPessoa;
	}

	public void setNmFotoPessoa(String nmFotoPessoa) {
		this.nmFotoPessoa = nmFotoPessoa;
	}

	public String getNmFotoCompl() {
		return nmFotoCompl;
	}

	public void setNmFotoCompl(String nmFotoCompl) {
		this.nmFotoCompl = nmFotoCompl;
	}

	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public String getNrRamalTelefone() {
		return nrRamalTelefone;
	}

	public void setNrRamalTelefone(String nrRamalTelefone) {
		this.nrRamalTelefone = nrRamalTelefone;
	}

	public String getNrTelefoneCelular() {
		return nrTelefoneCelular;
	}

	public void setNrTelefoneCelular(String nrTelefoneCelular) {
		this.nrTelefoneCelular = nrTelefoneCelular;
	}

	public String getDsEnderecoEmail() {
		return dsEnderecoEmail;
	}

	public void setDsEnderecoEmail(String dsEnderecoEmail) {
		this.dsEnderecoEmail = dsEnderecoEmail;
	}

	public Sexo getSexo() {
		return sexo;
	}

	public void setSexo(Sexo sexo) {
		this.sexo = sexo;
	}

	public String getNrRgPessoa() {
		return nrRgPessoa;
	}

	public void setNrRgPessoa(String nrRgPessoa) {
		this.nrRgPessoa = nrRgPessoa;
	}

	public Date getDtExpedicaoRg() {
		return dtExpedicaoRg;
	}
	
	public void setDtExpedicaoRg(Date dtExpedicaoRg) {
		this.dtExpedicaoRg = dtExpedicaoRg;
	}

	public String getDsSspRg() {
		return dsSspRg;
	}

	public void setDsSspRg(String dsSspRg) {
		this.dsSspRg = dsSspRg;
	}

	public String getNrCpfPessoa() {
		return nrCpfPessoa;
	}

	public void setNrCpfPessoa(String nrCpfPessoa) {
		this.nrCpfPessoa = nrCpfPessoa;
	}

	public String getNmPaiPessoa() {
		return nmPaiPessoa;
	}

	public void setNmPaiPessoa(String nmPaiPessoa) {
		this.nmPaiPessoa = nmPaiPessoa;
	}

	public String getNmMaePessoa() {
		return nmMaePessoa;
	}

	public void setNmMaePessoa(String nmMaePessoa) {
		this.nmMaePessoa = nmMaePessoa;
	}

	public Decisao getFlFuncionario() {
		return flFuncionario;
	}

	public void setFlFuncionario(Decisao flFuncionario) {
		this.flFuncionario = flFuncionario;
	}

	public Decisao getFlVisitante() {
		return flVisitante;
	}

	public void setFlVisitante(Decisao flVisitante) {
		this.flVisitante = flVisitante;
	}

	public Decisao getFlMaster() {
		return flMaster;
	}

	public void setFlMaster(Decisao flMaster) {
		this.flMaster = flMaster;
	}

	public Decisao getFlAtivo() {
		return flAtivo;
	}

	// Accepts null, which no query filter of flAtivo = 'S' will match.
	public void setFlAtivo(Decisao flativo) {
		this.flAtivo = flativo;
	}

	public Decisao getFlListaNegra() {
		return flListaNegra;
	}

	public void setFlListaNegra(Decisao flListaNegra) {
		this.flListaNegra = flListaNegra;
	}

	public String getNmRua() {
		return nmRua;
	}

	public void setNmRua(String nmRua) {
		this.nmRua = nmRua;
	}

	public String getDsComplemento() {
		return dsComplemento;
	}

	public void setDsComplemento(String dsComplemento) {
		this.dsComplemento = dsComplemento;
	}

	public String getNrEndereco() {
		return nrEndereco;
	}

	public void setNrEndereco(String nrEndereco) {
		this.nrEndereco = nrEndereco;
	}

	public String getNmBairro() {
		return nmBairro;
	}

	public void setNmBairro(String nmBairro) {
		this.nmBairro = nmBairro;
	}

	// Listed among the attributes but marked @Transient, so the chosen type is lost whenever the
	// entity is reloaded.
	public TpDigital getTpDigital() {
		return tpDigital;
	}

	public void setTpDigital(TpDigital tpDigital) {
		this.tpDigital = tpDigital;
	}

	public String getNrCep() {
		return nrCep;
	}

	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
	}

	public GenCidade getGenCidade() {
		return genCidade;
	}

	public void setGenCidade(GenCidade genCidade) {
		this.genCidade = genCidade;
	}

	// Held only in memory. Setting it does not link the person to a user row in this table.
	public GenUsuario getGenUsuario() {
		return genUsuario;
	}

	public void setGenUsuario(GenUsuario genUsuario) {
		this.genUsuario = genUsuario;
	}

	// Returns the stored array itself, so writing into the result changes the bytes this object
	// holds.
	public byte[] getBytesArquivo() {
		return bytesArquivo;
	}

	public void setBytesArquivo(byte[] bytesArquivo) {
		this.bytesArquivo = bytesArquivo;
	}

	public String getNmArquivoUploadTmp() {
		return nmArquivoUploadTmp;
	}

	public void setNmArquivoUploadTmp(String nmArquivoUploadTmp) {
		this.nmArquivoUploadTmp = nmArquivoUploadTmp;
	}

	// Separate from genDepartamento and never persisted. Setting one leaves the other unchanged.
	public GenDepartamento getDepartamentoResponsavel() {
		return departamentoResponsavel;
	}

	public void setDepartamentoResponsavel(
			GenDepartamento departamentoResponsavel) {
		this.departamentoResponsavel = departamentoResponsavel;
	}

	public Decisao getFlEnviado() {
		return flEnviado;
	}

	public void setFlEnviado(Decisao flEnviado) {
		this.flEnviado = flEnviado;
	}

	public Date getSaldoHorarioMovel() {
		return saldoHorarioMovel;
	}

	public void setSaldoHorarioMovel(Date saldoHorarioMovel) {
		this.saldoHorarioMovel = saldoHorarioMovel;
	}

	public Date getSaldoDebitos() {
		return saldoDebitos;
	}

	public void setSaldoDebitos(Date saldoDebitos) {
		this.saldoDebitos = saldoDebitos;
	}
	
	public String getSaldoHorasExpiradasBancoHrFmt() {
		return saldoHorasExpiradasBancoHrFmt;
	}
	
	public void setSaldoHorasExpiradasBancoHrFmt(
			String saldoHorasExpiradasBancoHrFmt) {
		this.saldoHorasExpiradasBancoHrFmt = saldoHorasExpiradasBancoHrFmt;
	}
	
	public String getSaldoHorasNaoCompensadasBancoHrFmt() {
		return saldoHorasNaoCompensadasBancoHrFmt;
	}
	
	public void setSaldoHorasNaoCompensadasBancoHrFmt(
			String saldoHorasNaoCompensadasBancoHrFmt) {
		this.saldoHorasNaoCompensadasBancoHrFmt = saldoHorasNaoCompensadasBancoHrFmt;
	}
	
	// Only set by callers; no JPA callback in this class updates it on save.
	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

	/**
	 * Construtor JAVABEAN
	 */
	public GenPessoa() {
	}
	
	// Yields a person that carries only its id plus the field defaults: flAtivo S, flEnviado N,
	// flVerificaDigital S and badge 0.
	public GenPessoa(long ident) {
		this.ident = ident;
	}
	
	// Leaves ident at 0, so the duplicate queries bound with this ident exclude only a row whose
	// id is 0.
	public GenPessoa(String nmPessoa, Long nrMatricula) {
		this.nmPessoa = nmPessoa;
		this.nrMatricula = nrMatricula;		
	}
	
	// Overwrites the defaults of flAtivo and nrCracha with the given values, so nulls passed here
	// replace S and 0.
	public GenPessoa(long ident, Decisao flAtivo, String nmPessoa, Long nrCracha, Long nrPisPasep, Long nrMatricula) {
		this.ident = ident;
		this.flAtivo = flAtivo;
		this.nmPessoa = nmPessoa;
		this.nrCracha = nrCracha;
		this.nrPisPasep = nrPisPasep;
		this.nrMatricula = nrMatricula;
	}
	
	public GenPessoa(long ident, Decisao flAtivo, String nmPessoa, Long nrCracha, Long nrPisPasep, Long nrMatricula, String dsRazaoSocial, Long idEmpresa) {
		this.ident = ident;
		this.flAtivo = flAtivo;
		this.nmPessoa = nmPessoa;
		this.nrCracha = nrCracha;
		this.nrPisPasep = nrPisPasep;
		this.nrMatricula = nrMatricula;
		// A company object is built only when an id is supplied. For example, idEmpresa 7 with a
		// null razão social gives a GenEmpresa with id 7 and an empty name, while a null idEmpresa
		// leaves genEmpresa null.
		if(idEmpresa != null) {
			this.genEmpresa = new GenEmpresa(idEmpresa.longValue(), null, dsRazaoSocial != null ? dsRazaoSocial : "", null);
		}
	}
	
	public GenPessoa(long ident, Decisao flAtivo, String nmPessoa, Long nrCracha, Date dtAdmissao, Date dtDemissao, Long nrPisPasep, Long nrMatricula) {
		this.ident = ident;
		this.flAtivo = flAtivo;
		this.nmPessoa = nmPessoa;
		this.nrCracha = nrCracha;
		this.dtAdmissao = dtAdmissao;
		this.dtDemissao = dtDemissao;
		this.nrPisPasep = nrPisPasep;
		this.nrMatricula = nrMatricula;
	}
	
	// Keeps the given company reference as passed rather than building a new GenEmpresa from an
	// id.
	public GenPessoa(long ident, 
					Decisao flAtivo, 
					String nmPessoa, 
					Long nrCracha, 
					Date dtAdmissao, 
					Date dtDemissao, 
					Long nrPisPasep, 
					Long nrMatricula, 
					GenEmpresa genEmpresa) {
		this.ident = ident;
		this.flAtivo = flAtivo;
		this.nmPessoa = nmPessoa;
		this.nrCracha = nrCracha;
		this.dtAdmissao = dtAdmissao;
		this.dtDemissao = dtDemissao;
		this.nrPisPasep = nrPisPasep;
		this.nrMatricula = nrMatricula;
		this.genEmpresa = genEmpresa;
	}
	
	// Sets no ident, so the object has id 0 and keeps the defaults S for flAtivo and 0 for
	// nrCracha.
	public GenPessoa(String nmPessoa, Long nrMatricula, Long nrPisPasep, Decisao flFuncionario,
			Decisao flVisitante, String nmRua, GenCidade genCidade) {
		this.nmPessoa = nmPessoa;
		this.nrMatricula = nrMatricula;
		this.nrPisPasep = nrPisPasep;
		this.flFuncionario = flFuncionario;
		this.flVisitante = flVisitante;
		this.nmRua = nmRua;
		this.genCidade = genCidade;
	}
	
	public GenPessoa(long identPessoa, String nomePessoa) {
		this.ident = identPessoa;
		this.nmPessoa = nomePessoa;
	}

	@Override
	public String toString() {
		// Never returns null, so a person with no name renders as an empty string.
		return this.nmPessoa != null ? this.nmPessoa : "";
	}

	public Collection<PtoPessoaHorario> getPtoPessoaHorarios() {
		return this.ptoPessoaHorarios;
	}

	public void setPtoPessoaHorarios(Collection<PtoPessoaHorario> ptoPessoaHorarios) {
		this.ptoPessoaHorarios = ptoPessoaHorarios;
	}

	public Collection<PtoPessoaEscala> getPtoPessoaEscalas() {
		return this.ptoPessoaEscalas;
	}

	public void setPtoPessoaEscalas(Collection<PtoPessoaEscala> ptoPessoaEscalas) {
		this.ptoPessoaEscalas = ptoPessoaEscalas;
	}

	public Collection<PtoEscalaDiaPessoa> getPtoEscalaDiaPessoas() {
		return this.ptoEscalaDiaPessoas;
	}

	public void setPtoEscalaDiaPessoas(Collection<PtoEscalaDiaPessoa> ptoEscalaDiaPessoas) {
		this.ptoEscalaDiaPessoas = ptoEscalaDiaPessoas;
	}

	public Date getDtAdmissaoIni() {
		return dtAdmissaoIni;
	}

	public void setDtAdmissaoIni(Date dtAdmissaoIni) {
		this.dtAdmissaoIni = dtAdmissaoIni;
	}

	public Date getDtAdmissaoFim() {
		return dtAdmissaoFim;
	}

	public void setDtAdmissaoFim(Date dtAdmissaoFim) {
		this.dtAdmissaoFim = dtAdmissaoFim;
	}

	public Date getDtNascimentoIni() {
		return dtNascimentoIni;
	}
	public void setDtNascimentoIni(Date dtNascimentoIni) {
		this.dtNascimentoIni = dtNascimentoIni;
	}
	public Date getDtNascimentoFim() {
		return dtNascimentoFim;
	}
	public void setDtNascimentoFim(Date dtNascimentoFim) {
		this.dtNascimentoFim = dtNascimentoFim;
	}
	public Date getDtDemissaoIni() {
		return dtDemissaoIni;
	}
	public void setDtDemissaoIni(Date dtDemissaoIni) {
		this.dtDemissaoIni = dtDemissaoIni;
	}
	public Date getDtDemissaoFim() {
		return dtDemissaoFim;
	}
	public void setDtDemissaoFim(Date dtDemissaoFim) {
		this.dtDemissaoFim = dtDemissaoFim;
	}

	public Date getDtIni() {
		return dtIni;
	}

	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}

	public Date getDtFim() {
		return dtFim;
	}

	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}

	public void setGenFeriados(Collection<GenFeriado> genFeriados) {
		this.genFeriados = genFeriados;
	}

	public Collection<GenFeriado> getGenFeriados() {
		return genFeriados;
	}

	public String getNrOab() {
		return nrOab;
	}

	public void setNrOab(String nrOab) {
		this.nrOab = nrOab;
	}

	public Date getSaldoAnterior() {
		return saldoAnterior;
	}
	
	public void setSaldoAnterior(Date saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public Date getSaldoPeriodo() {
		return saldoPeriodo;
	}
	
	/**
	 * Método que retorna o saldo no formato string.
	 * 
	 * @return String.
	 */
	public String getSaldoPeriodoStr() {
		String saldoPeriodoStr = "";
		if (saldoPeriodo != null) {
			// The two ints are added before ":" because evaluation runs left to right. For
			// example, day 2, 5 h, 7 min gives 5 + (2 - 1) * 24 = 29, producing "29:07". Minutes
			// below 10 get a leading zero. The deprecated Date getters read the value in the JVM
			// default time zone.
			saldoPeriodoStr = saldoPeriodo.getHours() + ((saldoPeriodo.getDate() - 1) * 24) + ":" + (saldoPeriodo.getMinutes() < 10 ? "0"
					: "") + saldoPeriodo.getMinutes();
		}
		// Pads only the single-digit-hour case. For example, day 1, 3 h, 5 min gives "3:05",
		// length 4, returned as "03:05". A null balance gives "", whose length is 0, so it is
		// returned unchanged.
		return (saldoPeriodoStr.length() == 4 ? "0" : "") + saldoPeriodoStr;
	}

	public Date getSaldoAtual() {
		return saldoAtual;
	}
	
	public void setSaldoAtual(Date saldoAtual) {
		this.saldoAtual = saldoAtual;
	}
	
	public Decisao getFlVerificaDigital() {
		return flVerificaDigital;
	}

	public void setFlVerificaDigital(Decisao flVerificaDigital) {
		this.flVerificaDigital = flVerificaDigital;
	}

	public void setSaldoPeriodo(Date saldoPeriodo) {
		this.saldoPeriodo = saldoPeriodo;
	}

	// Despite its name this is an equality test by id, not an ordering. A null argument gives
	// false, and two unsaved persons both holding ident 0 compare as true.
	public boolean compareTo(GenPessoa entidade) {
		return entidade == null ? false : this.ident == entidade.getIdent();
	}

	public List<GenPessoaDigital> getGenPessoaDigitais() {
		return genPessoaDigitais;
	}

	public void setGenPessoaDigitais(List<GenPessoaDigital> genPessoaDigitais) {
		this.genPessoaDigitais = genPessoaDigitais;
	}
	

	public List<PtoExtratoBancoHora> getListaExtratoBH() {
		return listaExtratoBH;
	}

	public void setListaExtratoBH(List<PtoExtratoBancoHora> listaExtratoBH) {
		this.listaExtratoBH = listaExtratoBH;
	}

	public Decisao getCheckSN() {
		return checkSN;
	}

	public void setCheckSN(Decisao checkSN) {
		this.checkSN = checkSN;
	}

	public Decisao getPossuiDigitais() {
		return possuiDigitais;
	}
	public void setPossuiDigitais(Decisao possuiDigitais) {
		this.possuiDigitais = possuiDigitais;
	}
	// Unlike getNrCracha, a null here is returned as is.
	public Long getNrCrachaProvisorio() {
		return nrCrachaProvisorio;
	}

	public void setNrCrachaProvisorio(Long nrCrachaProvisorio) {
		this.nrCrachaProvisorio = nrCrachaProvisorio;
	}

	public void setGenLote(List<GenLote> genLote) {
		this.genLote = genLote;
	}

	public List<GenLote> getGenLote() {
		return genLote;
	}

	public ComGrupoRep getComGrupoRep() {
		return comGrupoRep;
	}

	public void setComGrupoRep(ComGrupoRep comGrupoRep) {
		this.comGrupoRep = comGrupoRep;
	}
	
	public Date getSaldoCompensacao() {
		// Both branches give back the field's value, so this behaves as a plain getter that may
		// return null.
		if(saldoCompensacao != null){
			return saldoCompensacao;
		}
		else{
			return null;
		}		
	}

	public void setSaldoCompensacao(Date saldoCompensacao) {
		this.saldoCompensacao = saldoCompensacao;
	}
	
	// Reads no field of this person. It only passes the given long to
	// VwControlUtils.formatMilisegundosParaHHmm and returns that result.
	public String getSaldoFormatado(long saldo){	
		return VwControlUtils.formatMilisegundosParaHHmm(saldo);
	}

	public String getDtIniFmt() {
		return dtIniFmt;
	}

	public void setDtIniFmt(String dtIniFmt) {
		this.dtIniFmt = dtIniFmt;
	}

	public String getDtFimFmt() {
		return dtFimFmt;
	}

	public void setDtFimFmt(String dtFimFmt) {
		this.dtFimFmt = dtFimFmt;
	}
	public String getDtAdmissaoIniFmt() {
		return dtAdmissaoIniFmt;
	}
	public void setDtAdmissaoIniFmt(String dtAdmissaoIniFmt) {
		this.dtAdmissaoIniFmt = dtAdmissaoIniFmt;
	}
	public String getDtAdmissaoFimFmt() {
		return dtAdmissaoFimFmt;
	}
	public void setDtAdmissaoFimFmt(String dtAdmissaoFimFmt) {
		this.dtAdmissaoFimFmt = dtAdmissaoFimFmt;
	}
	public String getDtAdmissaoFmt() {
		return dtAdmissaoFmt;
	}
	public void setDtAdmissaoFmt(String dtAdmissaoFmt) {
		this.dtAdmissaoFmt = dtAdmissaoFmt;
	}
	public String getDtDemissaoFmt() {
		return dtDemissaoFmt;
	}
	public void setDtDemissaoFmt(String dtDemissaoFmt) {
		this.dtDemissaoFmt = dtDemissaoFmt;
	}
	public String getDtExpedicaoRgFmt() {
		return dtExpedicaoRgFmt;
	}
	public void setDtExpedicaoRgFmt(String dtExpedicaoRgFmt) {
		this.dtExpedicaoRgFmt = dtExpedicaoRgFmt;
	}
	public String getDtNascimentoFmt() {
		return dtNascimentoFmt;
	}
	
	public void setDtNascimentoFmt(String dtNascimentoFmt) {
		this.dtNascimentoFmt = dtNascimentoFmt;
	}
	
	public String getDtNascimentoIniFmt() {
		return dtNascimentoIniFmt;
	}
	
	public void setDtNascimentoIniFmt(String dtNascimentoIniFmt) {
		this.dtNascimentoIniFmt = dtNascimentoIniFmt;
	}
	
	public String getDtNascimentoFimFmt() {
		return dtNascimentoFimFmt;
	}
	
	public void setDtNascimentoFimFmt(String dtNascimentoFimFmt) {
		this.dtNascimentoFimFmt = dtNascimentoFimFmt;
	}
	// Callers must cast the result to the type that was stored through setArrayBiom.
	public Object getArrayBiom() {
		return arrayBiom;
	}
	public void setArrayBiom(Object arrayBiom) {
		this.arrayBiom = arrayBiom;
	}
	// Uses the get prefix for a boolean, which JavaBean tools accept just as they accept the is
	// form used by isFlCadastroFalhouLicenca.
	public boolean getBioAlterada() {
		return bioAlterada;
	}
	public void setBioAlterada(boolean bioAlterada) {
		this.bioAlterada = bioAlterada;
	}
	public String getDtInclusaoDigitalIniFmt() {
		return dtInclusaoDigitalIniFmt;
	}
	public void setDtInclusaoDigitalIniFmt(String dtInclusaoDigitalIniFmt) {
		this.dtInclusaoDigitalIniFmt = dtInclusaoDigitalIniFmt;
	}
	public String getDtInclusaoDigitalFimFmt() {
		return dtInclusaoDigitalFimFmt;
	}
	public void setDtInclusaoDigitalFimFmt(String dtInclusaoDigitalFimFmt) {
		this.dtInclusaoDigitalFimFmt = dtInclusaoDigitalFimFmt;
	}
	public Date getDtInclusaoDigitalIni() {
		return dtInclusaoDigitalIni;
	}
	public void setDtInclusaoDigitalIni(Date dtInclusaoDigitalIni) {
		this.dtInclusaoDigitalIni = dtInclusaoDigitalIni;
	}
	public Date getDtInclusaoDigitalFim() {
		return dtInclusaoDigitalFim;
	}
	public void setDtInclusaoDigitalFim(Date dtInclusaoDigitalFim) {
		this.dtInclusaoDigitalFim = dtInclusaoDigitalFim;
	}
	// A transient field rather than a mapped relation, so it is neither saved nor loaded with the
	// person.
	public PtoHorario getPtoHorario() {
		return ptoHorario;
	}
	public void setPtoHorario(PtoHorario ptoHorario) {
		this.ptoHorario = ptoHorario;
	}
	public long getAtrasoSomado() {
		return atrasoSomado;
	}
	public void setAtrasoSomado(long atrasoSomado) {
		this.atrasoSomado = atrasoSomado;
	}
	public long getSaidaAntecipadaSomada() {
		return saidaAntecipadaSomada;
	}
	public void setSaidaAntecipadaSomada(long saidaAntecipadaSomada) {
		this.saidaAntecipadaSomada = saidaAntecipadaSomada;
	}
	public long getFaltaSomada() {
		return faltaSomada;
	}
	public void setFaltaSomada(long faltaSomada) {
		this.faltaSomada = faltaSomada;
	}
	public long getAbonadaSomada() {
		return abonadaSomada;
	}
	public void setAbonadaSomada(long abonadaSomada) {
		this.abonadaSomada = abonadaSomada;
	}
	public long getCargaHorariaSomada() {
		return cargaHorariaSomada;
	}
	public void setCargaHorariaSomada(long cargaHorariaSomada) {
		this.cargaHorariaSomada = cargaHorariaSomada;
	}
	// Defaults to 0 and is only written through the setter; no ratio is computed from the summed
	// totals in this class.
	public float getAbsenteismo() {
		return absenteismo;
	}
	public void setAbsenteismo(float absenteismo) {
		this.absenteismo = absenteismo;
	}
	public long getHorasPerdidasSomada() {
		return horasPerdidasSomada;
	}
	public void setHorasPerdidasSomada(long horasPerdidasSomada) {
		this.horasPerdidasSomada = horasPerdidasSomada;
	}
	// Kept separately from absenteismo; setting one leaves the other untouched.
	public void setAbsenteismoDebito(float absenteismoDebito) {
		this.absenteismoDebito = absenteismoDebito;
	}
	
	public float getAbsenteismoDebito() {
		return absenteismoDebito;
	}
	
	public void setFlCadastroFalhouLicenca(boolean flCadastroFalhouLicenca) {
		this.flCadastroFalhouLicenca = flCadastroFalhouLicenca;
	}
	
	public boolean isFlCadastroFalhouLicenca() {
		return flCadastroFalhouLicenca;
	}
	
	public List<GenPessoaImagem> getGenPessoaImagens() {
		return genPessoaImagens;
	}
	
	public void setGenPessoaImagens(List<GenPessoaImagem> genPessoaImagens) {
		this.genPessoaImagens = genPessoaImagens;
	}
	
	// Marked with the transient keyword, so unlike the @Transient lists above it is also dropped
	// when the person is serialized.
	public List<GenPessoaDepartamento> getListaPessoaDepartamento() {
		return listaPessoaDepartamento;
	}
	
	public void setListaPessoaDepartamento(
			List<GenPessoaDepartamento> listaPessoaDepartamento) {
		this.listaPessoaDepartamento = listaPessoaDepartamento;
	}
	
}
