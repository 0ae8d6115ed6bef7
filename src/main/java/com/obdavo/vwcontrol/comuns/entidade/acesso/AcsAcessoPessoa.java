package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCargo;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsTurma;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpAcesso;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Transient;

@Entity
@Table(name = "ACS_ACESSO_PESSOA")
public class AcsAcessoPessoa implements Serializable {

	/**
	 * Transient report fields are not persisted. They are filled by callers for listing, such as
	 * the formatted dates, exit time and total hours.
	 */
	private transient String dtIniFmt;
	private transient String dtFimFmt;
	private transient Date dtIni;
	private transient Date dtFim;
	private transient Date dtSaida;
	private transient long totalHr;

	/** dtAcesso formatada */
	private transient String dtAcessoFmt;

	/**
	 * Computed presence flag. It is not mapped to a column.
	 */
	@Transient
	private Decisao flPresente;

	@Id
	@SequenceGenerator(name = "ACS_ACESSO_PESSOA_SEQ", sequenceName = "ACS_ACESSO_PESSOA_SEQ")
	@GeneratedValue(generator = "ACS_ACESSO_PESSOA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_ACESSO_PESSOA", nullable = false, length = 5)
	private long ident;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA")
	private AcsPessoa acsPessoa;

	@ManyToOne
	@JoinColumn(name = "ID_EQUIPAMENTO")
	private ComEquipamento comEquipamento;

	@ManyToOne
	@JoinColumn(name = "ID_LOCAL_TRABALHO")
	private GenLocalTrabalho genLocalTrabalho;

	/**
	 * Refeicao
	 */
	@ManyToOne
	@JoinColumn(name = "ID_REFEICAO")
	private AcsRefeicao refeicao;

	/**
	 * Primitive long, so a record without a registration number holds 0 even though the column
	 * allows null.
	 */
	@Column(name = "NR_REGISTRO", nullable = true, length = 20)
	private long nrRegistro;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "TP_ACESSO", nullable = true, length = 2)
	private TpAcesso tpAcesso;

	@Column(name = "DT_ACESSO", nullable = true, length = 11)
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date dtAcesso;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "FL_CATRACA", nullable = true, length = 1)
	private Decisao flCatraca;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "FL_GIROU", nullable = true, length = 1)
	private Decisao flGirou;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "FL_LIBERADO", nullable = true, length = 1)
	private Decisao flLiberado;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "FL_ENTRADA", nullable = true, length = 1)
	private Decisao flEntrada;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "FL_REFEITORIO", nullable = true, length = 1)
	private Decisao flRefeitorio;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "FL_MASTER", nullable = true, length = 1)
	private Decisao flMaster;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "FL_ONLINE", nullable = true, length = 1)
	private Decisao flOnline;

	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "TP_MOTIVO_ACESSO", nullable = true, length = 3)
	private TpMotivoAcesso tpMotivoAcesso;

	/**
	 * Enumerated has no effect on a String field. The value is stored as plain text of up to 100
	 * characters.
	 */
	@Enumerated(javax.persistence.EnumType.STRING)
	@Column(name = "DS_MOTIVO_ACESSO", nullable = true, length = 100)
	private String dsMotivoAcesso;

	@ManyToOne
	@JoinColumn(name = "ID_TURMA")
	private AcsTurma turma;

	@Column(name = "NR_REGISTRO_ID", nullable = true, length = 20)
	private Long nrRegistroID;

	@Column(name = "DT_ENVIO_PONTO", nullable = true, length = 11)
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date dtEnvioPonto;

	/**
	 * @return identificador
	 */
	public long getIdent() {
		return ident;
	}

	/**
	 * @param ident
	 *            identificador
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}

	/**
	 * @return acsPessoa
	 */
	public AcsPessoa getAcsPessoa() {
		return acsPessoa;
	}

	/**
	 * @param acsPessoa
	 *            acsPessoa
	 */
	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}

	/**
	 * @return comEquipamento
	 */
	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	/**
	 * @param comEquipamento
	 *            comEquipamento
	 */
	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}

	/**
	 * @return nrRegistro
	 */
	public long getNrRegistro() {
		return nrRegistro;
	}

	/**
	 * @return nrRegistroID
	 */
	public Long getNrRegistroID() {
		return nrRegistroID;
	}

	/**
	 * @param nrRegistroID
	 *            nrRegistroID
	 */
	public void setNrRegistroID(Long nrRegistroID) {
		this.nrRegistroID = nrRegistroID;
	}

	/**
	 * @param nrRegistro
	 *            nrRegistro
	 */
	public void setNrRegistro(long nrRegistro) {
		this.nrRegistro = nrRegistro;
	}

	/**
	 * @return tpAcesso
	 */
	public TpAcesso getTpAcesso() {
		return tpAcesso;
	}

	/**
	 * @param tpAcesso
	 *            tpAcesso
	 */
	public void setTpAcesso(TpAcesso tpAcesso) {
		this.tpAcesso = tpAcesso;
	}

	/**
	 * @return dtAcesso
	 */
	public Date getDtAcesso() {
		return dtAcesso;
	}

	/**
	 * @param dtAcesso
	 *            dtAcesso
	 */
	public void setDtAcesso(Date dtAcesso) {
		this.dtAcesso = dtAcesso;
	}

	/**
	 * @return flCatraca
	 */
	public Decisao getFlCatraca() {
		return flCatraca;
	}

	/**
	 * @param flCatraca
	 *            flCatraca
	 */
	public void setFlCatraca(Decisao flCatraca) {
		this.flCatraca = flCatraca;
	}

	/**
	 * @return flGirou
	 */
	public Decisao getFlGirou() {
		return flGirou;
	}

	/**
	 * @param flGirou
	 *            flGirou
	 */
	public void setFlGirou(Decisao flGirou) {
		this.flGirou = flGirou;
	}

	/**
	 * @return flLiberado
	 */
	public Decisao getFlLiberado() {
		return flLiberado;
	}

	/**
	 * @param flLiberado
	 *            flLiberado
	 */
	public void setFlLiberado(Decisao flLiberado) {
		this.flLiberado = flLiberado;
	}

	/**
	 * @return flMaster
	 */
	public Decisao getFlMaster() {
		return flMaster;
	}

	/**
	 * @param flMaster
	 *            flMaster
	 */
	public void setFlMaster(Decisao flMaster) {
		this.flMaster = flMaster;
	}

	/**
	 * Construtor.
	 */
	public AcsAcessoPessoa() {
	}

	/**
	 * Construtor que recebe um identificador.
	 * 
	 * @param ident
	 *            identificador
	 */
	public AcsAcessoPessoa(long ident) {
		this.ident = ident;
	}

	/**
	 * @return genLocalTrabalho
	 */
	public GenLocalTrabalho getGenLocalTrabalho() {
		return genLocalTrabalho;
	}

	/**
	 * @param genLocalTrabalho
	 *            genLocalTrabalho
	 */
	public void setGenLocalTrabalho(GenLocalTrabalho genLocalTrabalho) {
		this.genLocalTrabalho = genLocalTrabalho;
	}

	/**
	 * @return flEntrada
	 */
	public Decisao getFlEntrada() {
		return flEntrada;
	}

	/**
	 * @param flEntrada
	 *            flEntrada
	 */
	public void setFlEntrada(Decisao flEntrada) {
		this.flEntrada = flEntrada;
	}

	/**
	 * @return flRefeitorio
	 */
	public Decisao getFlRefeitorio() {
		return flRefeitorio;
	}

	/**
	 * @param flRefeitorio
	 *            flRefeitorio
	 */
	public void setFlRefeitorio(Decisao flRefeitorio) {
		this.flRefeitorio = flRefeitorio;
	}

	/**
	 * getDtIni
	 * 
	 * @return Date data inicial
	 */
	public Date getDtIni() {
		return dtIni;
	}

	/**
	 * setDtIni
	 * 
	 * @param dtIni
	 *            Data inicial
	 */
	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}

	/**
	 * getDtFim
	 * 
	 * @return Date data final
	 */
	public Date getDtFim() {
		return dtFim;
	}

	/**
	 * setDtFim
	 * 
	 * @param dtFim
	 *            Data final
	 */
	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}

	/**
	 * getDtIniFmt
	 * 
	 * @return String data inicial formatada
	 */
	public String getDtIniFmt() {
		return dtIniFmt;
	}

	/**
	 * setDtIniFmt
	 * 
	 * @param dtIniFmt
	 *            Data inicial formatada
	 */
	public void setDtIniFmt(String dtIniFmt) {
		this.dtIniFmt = dtIniFmt;
	}

	/**
	 * getDtFimFmt
	 * 
	 * @return String data final formatada
	 */
	public String getDtFimFmt() {
		return dtFimFmt;
	}

	/**
	 * setDtFimFmt
	 * 
	 * @param dtFimFmt
	 *            Data final formatada
	 */
	public void setDtFimFmt(String dtFimFmt) {
		this.dtFimFmt = dtFimFmt;
	}

	/**
	 * @param dataAcesso
	 *            dataAcesso
	 * @param refeicao
	 *            AcsRefeicao
	 * @param pessoa
	 *            AcsPessoa
	 * @param equipamento
	 *            ComEquipamento
	 * @param genLocalTrabalho
	 *            genLocalTrabalho
	 */
	public AcsAcessoPessoa(Date dataAcesso, AcsRefeicao refeicao, AcsPessoa pessoa, ComEquipamento equipamento,
			GenLocalTrabalho genLocalTrabalho) {
		super();
		this.dtAcesso = dataAcesso;
		if (refeicao != null) {
			// The meal passed in has its access-time link cleared before it is attached, so the
			// caller's instance is changed as a side effect. When refeicao is null the field keeps
			// its default of null.
			refeicao.setAcsHorarioAcesso(null);
			this.refeicao = refeicao;
		}
		this.acsPessoa = pessoa;
		// The equipment must not be null: its work location is overwritten with the given one, and
		// that location is stored only on the equipment, not in this entity's own genLocalTrabalho
		// field.
		equipamento.setGenLocalTrabalho(genLocalTrabalho);
		this.comEquipamento = equipamento;

	}

	/**
	 * @param dataAcesso
	 *            dataAcesso
	 * @param pessoa
	 *            AcsPessoa
	 * @param equipamento
	 *            ComEquipamento
	 * @param genLocalTrabalho
	 *            genLocalTrabalho
	 * @param acsTurma
	 *            acsTurma
	 * @param entrada
	 *            entrada
	 * @param registro
	 *            registro
	 */
	public AcsAcessoPessoa(Date dataAcesso, AcsPessoa pessoa, ComEquipamento equipamento,
			GenLocalTrabalho genLocalTrabalho, AcsTurma acsTurma, Decisao entrada, long registro) {
		super();
		this.dtAcesso = dataAcesso;
		this.acsPessoa = pessoa;
		this.genLocalTrabalho = genLocalTrabalho;
		this.comEquipamento = equipamento;
		this.turma = acsTurma;
		this.flEntrada = entrada;
		this.nrRegistro = registro;
	}

	/**
	 * Construtor com liberação e motivo do acesso.
	 * 
	 * @param dataAcesso
	 *            dataAcesso
	 * @param equipamento
	 *            ComEquipamento
	 * @param genLocalTrabalho
	 *            GenLocalTrabalho
	 * @param pessoa
	 *            AcsPessoa
	 * @param flLiberado
	 *            Decisao
	 * @param entrada
	 *            Decisao
	 * @param motivoAcesso
	 *            TpMotivoAcesso
	 */
	public AcsAcessoPessoa(Date dataAcesso, ComEquipamento equipamento, GenLocalTrabalho genLocalTrabalho,
			AcsPessoa pessoa, Decisao flLiberado, Decisao entrada, TpMotivoAcesso motivoAcesso) {
		super();
		this.dtAcesso = dataAcesso;
		this.acsPessoa = pessoa;
		this.genLocalTrabalho = genLocalTrabalho;
		this.comEquipamento = equipamento;
		this.flEntrada = entrada;
		this.flLiberado = flLiberado;
		this.tpMotivoAcesso = motivoAcesso;
	}

	/**
	 * Construtor com liberação, giro e motivo do acesso.
	 * 
	 * @param dataAcesso
	 *            dataAcesso
	 * @param equipamento
	 *            ComEquipamento
	 * @param genLocalTrabalho
	 *            GenLocalTrabalho
	 * @param pessoa
	 *            AcsPessoa
	 * @param flLiberado
	 *            Decisao
	 * @param entrada
	 *            Decisao
	 * @param flGirou
	 *            Decisao
	 * @param motivoAcesso
	 *            TpMotivoAcesso
	 * @param dsMotivoAcesso
	 *            dsMotivoAcesso
	 */
	public AcsAcessoPessoa(Date dataAcesso, ComEquipamento equipamento, GenLocalTrabalho genLocalTrabalho,
			AcsPessoa pessoa, Decisao flLiberado, Decisao entrada, Decisao flGirou, TpMotivoAcesso motivoAcesso,
			String dsMotivoAcesso) {
		// Runs the seven-argument constructor first and then adds the free-text reason and the
		// turnstile flag, so both are applied after the common fields are set.
		this(dataAcesso, equipamento, genLocalTrabalho, pessoa, flLiberado, entrada, motivoAcesso);
		this.dsMotivoAcesso = dsMotivoAcesso;
		this.flGirou = flGirou;
	}

	/**
	 * Construtor que associa a empresa à pessoa.
	 * 
	 * @param dataAcesso
	 *            dataAcesso
	 * @param empresa
	 *            empresa
	 * @param genLocalTrabalho
	 *            GenLocalTrabalho
	 * @param pessoa
	 *            AcsPessoa
	 * @param flLiberado
	 *            Decisao
	 * @param entrada
	 *            Decisao
	 * @param motivoAcesso
	 *            TpMotivoAcesso
	 */
	public AcsAcessoPessoa(Date dataAcesso, GenEmpresa empresa, GenLocalTrabalho genLocalTrabalho, AcsPessoa pessoa,
			Decisao flLiberado, Decisao entrada, TpMotivoAcesso motivoAcesso) {
		this.dtAcesso = dataAcesso;
		this.acsPessoa = pessoa;
		this.genLocalTrabalho = genLocalTrabalho;
		// The person must not be null, because the company is written onto it. No equipment is set
		// by this constructor, so toString on the result throws.
		this.acsPessoa.setGenEmpresa(empresa);
		this.flEntrada = entrada;
		this.flLiberado = flLiberado;
		this.tpMotivoAcesso = motivoAcesso;
	}

	/**
	 * Construtor com dados de refeição.
	 * 
	 * @param dataAcesso
	 *            dataAcesso
	 * @param tpAcesso
	 *            TpAcesso
	 * @param nrRegistro
	 *            nrRegistro
	 * @param identRefeicao
	 *            identRefeicao
	 * @param dsRefeicao
	 *            dsRefeicao
	 * @param nomePessoa
	 *            nomePessoa
	 * @param matriculaP
	 *            matriculaP
	 * @param crachaP
	 *            crachaP
	 * @param nrEquipamento
	 *            nrEquipamento
	 * @param dsLocaltrab
	 *            dsLocaltrab
	 */
	public AcsAcessoPessoa(Date dataAcesso, TpAcesso tpAcesso, long nrRegistro, long identRefeicao, String dsRefeicao,
			String nomePessoa, long matriculaP, long crachaP, String nrEquipamento, String dsLocaltrab) {
		this.dtAcesso = dataAcesso;

		AcsRefeicao ref = new AcsRefeicao();
		ref.setIdent(identRefeicao);
		ref.setDsRefeicao(dsRefeicao);
		this.refeicao = ref;

		AcsPessoa pessoa = new AcsPessoa();
		pessoa.setNmPessoa(nomePessoa);
		pessoa.setNrMatricula(matriculaP);
		pessoa.setNrCracha(crachaP);
		this.acsPessoa = pessoa;

		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNmEquipamento(nrEquipamento);

		// The work location is attached only to the new equipment. This entity's own
		// genLocalTrabalho field stays null here.
		GenLocalTrabalho trabalho = new GenLocalTrabalho();
		trabalho.setDsLocalTrabalho(dsLocaltrab);
		equipamento.setGenLocalTrabalho(trabalho);
		this.comEquipamento = equipamento;

		this.tpAcesso = tpAcesso;

		this.nrRegistro = nrRegistro;
	}

	/**
	 * Construtor com dados de refeição, tipo de pessoa e empresas.
	 * 
	 * @param dataAcesso
	 *            dataAcesso
	 * @param tpAcesso
	 *            tpAcesso
	 * @param nrRegistro
	 *            nrRegistro
	 * @param identRefeicao
	 *            identRefeicao
	 * @param dsRefeicao
	 *            dsRefeicao
	 * @param nomePessoa
	 *            nomePessoa
	 * @param matriculaP
	 *            matriculaP
	 * @param crachaP
	 *            crachaP
	 * @param nrEquipamento
	 *            nrEquipamento
	 * @param dsLocaltrab
	 *            dsLocaltrab
	 * @param flFuncionario
	 *            flFuncionario
	 * @param flAluno
	 *            flAluno
	 * @param flVisitante
	 *            flVisitante
	 * @param dsRazaoSocial
	 *            dsRazaoSocial
	 * @param empresaVisitante
	 *            empresaVisitante
	 */
	public AcsAcessoPessoa(Date dataAcesso, TpAcesso tpAcesso, long nrRegistro, long identRefeicao, String dsRefeicao,
			String nomePessoa, long matriculaP, long crachaP, String nrEquipamento, String dsLocaltrab,
			Decisao flFuncionario, Decisao flAluno, Decisao flVisitante, String dsRazaoSocial,
			String empresaVisitante) {
		this.dtAcesso = dataAcesso;

		AcsRefeicao ref = new AcsRefeicao();
		ref.setIdent(identRefeicao);
		ref.setDsRefeicao(dsRefeicao);
		this.refeicao = ref;

		AcsPessoa pessoa = new AcsPessoa();
		pessoa.setNmPessoa(nomePessoa);

		pessoa.setNrMatricula(matriculaP);
		pessoa.setNrCracha(crachaP);

		pessoa.setFlFuncionario(flFuncionario);
		pessoa.setFlAluno(flAluno);
		pessoa.setFlVisitante(flVisitante);
		this.acsPessoa = pessoa;

		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNmEquipamento(nrEquipamento);

		GenLocalTrabalho trabalho = new GenLocalTrabalho();
		trabalho.setDsLocalTrabalho(dsLocaltrab);
		equipamento.setGenLocalTrabalho(trabalho);
		this.comEquipamento = equipamento;

		this.tpAcesso = tpAcesso;

		this.nrRegistro = nrRegistro;

		// A new company and visitor company are always created, even when their names are null, so
		// getGenEmpresa and getAcsEmpresaVisitante never return null for objects built this way.
		GenEmpresa empresa = new GenEmpresa();
		empresa.setDsRazaoSocial(dsRazaoSocial);
		this.acsPessoa.setGenEmpresa(empresa);

		AcsEmpresaVisitante empV = new AcsEmpresaVisitante();
		empV.setNmEmpresaVisitante(empresaVisitante);
		this.acsPessoa.setAcsEmpresaVisitante(empV);

	}

	/**
	 * Construtor com entrada/saída, tipo de pessoa e empresa visitante.
	 * 
	 * @param dataAcesso
	 *            dataAcesso
	 * @param tpAcesso
	 *            tpAcesso
	 * @param nrRegistro
	 *            nrRegistro
	 * @param flEntrada
	 *            Decisao
	 * @param nomePessoa
	 *            nomePessoa
	 * @param matriculaP
	 *            matriculaP
	 * @param crachaP
	 *            crachaP
	 * @param nrEquipamento
	 *            nrEquipamento
	 * @param dsLocaltrab
	 *            dsLocaltrab
	 * @param flFuncionario
	 *            Decisao
	 * @param flAluno
	 *            Decisao
	 * @param flVisitante
	 *            Decisao
	 * @param empresaVisitante
	 *            String
	 */
	public AcsAcessoPessoa(Date dataAcesso, TpAcesso tpAcesso, long nrRegistro, Decisao flEntrada, String nomePessoa,
			long matriculaP, long crachaP, String nrEquipamento, String dsLocaltrab, Decisao flFuncionario,
			Decisao flAluno, Decisao flVisitante, String empresaVisitante) {
		this.dtAcesso = dataAcesso;

		this.flEntrada = flEntrada;

		AcsPessoa pessoa = new AcsPessoa();
		pessoa.setNmPessoa(nomePessoa);

		pessoa.setNrMatricula(matriculaP);
		pessoa.setNrCracha(crachaP);

		pessoa.setFlFuncionario(flFuncionario);
		pessoa.setFlAluno(flAluno);
		pessoa.setFlVisitante(flVisitante);
		this.acsPessoa = pessoa;

		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNmEquipamento(nrEquipamento);

		GenLocalTrabalho trabalho = new GenLocalTrabalho();
		trabalho.setDsLocalTrabalho(dsLocaltrab);
		equipamento.setGenLocalTrabalho(trabalho);
		this.comEquipamento = equipamento;

		this.tpAcesso = tpAcesso;

		this.nrRegistro = nrRegistro;

		AcsEmpresaVisitante empV = new AcsEmpresaVisitante();
		empV.setNmEmpresaVisitante(empresaVisitante);
		this.acsPessoa.setAcsEmpresaVisitante(empV);
		// Unlike the meal constructors, the same location object is stored both on the equipment
		// and on this entity, so a change through either reference shows in both.
		this.setGenLocalTrabalho(trabalho);
	}

	/**
	 * Construtor com dados de refeição, tipo de pessoa, empresa, departamento e cargo.
	 * 
	 * @param dataAcesso
	 *            dataAcesso
	 * @param tpAcesso
	 *            tpAcesso
	 * @param nrRegistro
	 *            nrRegistro
	 * @param identRefeicao
	 *            identRefeicao
	 * @param dsRefeicao
	 *            dsRefeicao
	 * @param nomePessoa
	 *            nomePessoa
	 * @param matriculaP
	 *            matriculaP
	 * @param crachaP
	 *            crachaP
	 * @param nrEquipamento
	 *            nrEquipamento
	 * @param dsLocaltrab
	 *            dsLocaltrab
	 * @param flFuncionario
	 *            flFuncionario
	 * @param flAluno
	 *            flAluno
	 * @param flVisitante
	 *            flVisitante
	 * @param empresa
	 *            empresa
	 * @param dsDepartamento
	 *            dsDepartamento
	 * @param dsCargo
	 *            dsCargo
	 */
	public AcsAcessoPessoa(Date dataAcesso, TpAcesso tpAcesso, long nrRegistro, long identRefeicao, String dsRefeicao,
			String nomePessoa, long matriculaP, long crachaP, String nrEquipamento, String dsLocaltrab,
			Decisao flFuncionario, Decisao flAluno, Decisao flVisitante, GenEmpresa empresa, String dsDepartamento,
			String dsCargo) {
		this.dtAcesso = dataAcesso;

		AcsRefeicao ref = new AcsRefeicao();
		ref.setIdent(identRefeicao);
		ref.setDsRefeicao(dsRefeicao);
		this.refeicao = ref;

		AcsPessoa pessoa = new AcsPessoa();
		pessoa.setNmPessoa(nomePessoa);

		pessoa.setNrMatricula(matriculaP);
		pessoa.setNrCracha(crachaP);

		pessoa.setFlFuncionario(flFuncionario);
		pessoa.setFlAluno(flAluno);
		pessoa.setFlVisitante(flVisitante);
		this.acsPessoa = pessoa;

		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setNmEquipamento(nrEquipamento);

		GenLocalTrabalho trabalho = new GenLocalTrabalho();
		trabalho.setDsLocalTrabalho(dsLocaltrab);
		equipamento.setGenLocalTrabalho(trabalho);
		this.comEquipamento = equipamento;

		this.tpAcesso = tpAcesso;

		this.nrRegistro = nrRegistro;

		// The company is attached as given, not copied, and may be null. Department and cargo are
		// always created, even from null descriptions.
		this.acsPessoa.setGenEmpresa(empresa);

		GenDepartamento departamento = new GenDepartamento();
		departamento.setDsDepartamento(dsDepartamento);
		this.acsPessoa.setGenDepartamento(departamento);

		GenCargo cargo = new GenCargo();
		cargo.setDsCargo(dsCargo);
		this.acsPessoa.setGenCargo(cargo);

	}

	/**
	 * Construtor com cargo, empresa e departamento da pessoa.
	 * 
	 * @param idAcsAcessoPessoa
	 *            idAcsAcessoPessoa
	 * @param dtAcesso
	 *            dtAcesso
	 * @param idPessoa
	 *            idPessoa
	 * @param nmPessoa
	 *            nmPessoa
	 * @param dsCargo
	 *            dsCargo
	 * @param idCargo
	 *            idCargo
	 * @param dsEmpresa
	 *            dsEmpresa
	 * @param idEmpresa
	 *            idEmpresa
	 * @param nrCnpj
	 *            nrCnpj
	 * @param idDepartamento
	 *            idDepartamento
	 * @param dsDepartamento
	 *            dsDepartamento
	 */
	public AcsAcessoPessoa(Long idAcsAcessoPessoa, Date dtAcesso, Long idPessoa, String nmPessoa, String dsCargo,
			Long idCargo, String dsEmpresa, Long idEmpresa, String nrCnpj, Long idDepartamento, String dsDepartamento) {

		final AcsPessoa pessoa = new AcsPessoa();
		pessoa.setIdent(idPessoa);
		pessoa.setNmPessoa(nmPessoa);
		final GenCargo cargo = new GenCargo();
		// A null id becomes 0 so that it fits the primitive identifier of the related object.
		// Example: idCargo null gives a cargo with ident 0 and the given description.
		cargo.setIdent(idCargo == null ? 0l : idCargo);
		cargo.setDsCargo(dsCargo);

		pessoa.setGenCargo(cargo);

		final GenEmpresa empresa = new GenEmpresa();
		empresa.setIdent(idEmpresa == null ? 0l : idEmpresa);
		empresa.setDsRazaoSocial(dsEmpresa);
		empresa.setNrCnpj(nrCnpj);

		pessoa.setGenEmpresa(empresa);

		final GenDepartamento departamento = new GenDepartamento();
		departamento.setIdent(idDepartamento == null ? 0l : idDepartamento);
		departamento.setDsDepartamento(dsDepartamento);

		pessoa.setGenDepartamento(departamento);

		setDtAcesso(dtAcesso);

		this.acsPessoa = pessoa;
		// Unboxing happens here, so a null idAcsAcessoPessoa throws NullPointerException. Person,
		// company and other ids are guarded against null, but this one is not.
		this.ident = idAcsAcessoPessoa;

	}

	/**
	 * Construtor com dados da pessoa, empresa, departamento e local.
	 * 
	 * @param idAcsAcessoPessoa
	 *            idAcsAcessoPessoa
	 * @param dtAcesso
	 *            dtAcesso
	 * @param idPessoa
	 *            idPessoa
	 * @param nmPessoa
	 *            nmPessoa
	 * @param dsEmpresa
	 *            dsEmpresa
	 * @param idEmpresa
	 *            idEmpresa
	 * @param idDepartamento
	 *            idDepartamento
	 * @param dsDepartamento
	 *            dsDepartamento
	 * @param flEntrada
	 *            flEntrada
	 * @param flAtivo
	 *            flAtivo
	 * @param flFuncionario
	 *            flFuncionario
	 * @param flVisitante
	 *            flVisitante
	 * @param flAluno
	 *            flAluno
	 * @param empresaVisitante
	 *            empresaVisitante
	 * @param idLocal
	 *            idLocal
	 * @param dsLocal
	 *            dsLocal
	 * @param flAcessoEmpresa
	 *            flAcessoEmpresa
	 */
	public AcsAcessoPessoa(Long idAcsAcessoPessoa, Date dtAcesso, Long idPessoa, String nmPessoa, String dsEmpresa,
			Long idEmpresa, Long idDepartamento, String dsDepartamento, Decisao flEntrada, Decisao flAtivo,
			Decisao flFuncionario, Decisao flVisitante, Decisao flAluno, String empresaVisitante, Long idLocal,
			String dsLocal, Decisao flAcessoEmpresa) {

		final AcsPessoa pessoa = new AcsPessoa();
		pessoa.setNmPessoa(nmPessoa);
		pessoa.setIdent(idPessoa == null ? 0l : idPessoa);
		pessoa.setFlAtivo(flAtivo);

		// Company, department and location are attached only when both their id and description
		// are present, so missing pairs leave those references null rather than holding
		// placeholder objects.
		if (idEmpresa != null && dsEmpresa != null) {
			final GenEmpresa empresa = new GenEmpresa();
			// Inside this branch idEmpresa is already known to be non-null, so the 0 fallback is
			// never taken.
			empresa.setIdent(idEmpresa == null ? 0l : idEmpresa);
			empresa.setDsRazaoSocial(dsEmpresa);

			pessoa.setGenEmpresa(empresa);
		}
		if (idDepartamento != null && dsDepartamento != null) {
			final GenDepartamento departamento = new GenDepartamento();
			departamento.setIdent(idDepartamento == null ? 0l : idDepartamento);
			departamento.setDsDepartamento(dsDepartamento);

			pessoa.setGenDepartamento(departamento);
		}

		if (empresaVisitante != null) {
			AcsEmpresaVisitante empV = new AcsEmpresaVisitante();
			empV.setNmEmpresaVisitante(empresaVisitante);
			pessoa.setAcsEmpresaVisitante(empV);
		}

		if (idLocal != null && dsLocal != null) {
			GenLocalTrabalho local = new GenLocalTrabalho(idLocal, dsLocal);
			local.setFlAcessoEmpresa(flAcessoEmpresa);
			setGenLocalTrabalho(local);
		}

		pessoa.setFlFuncionario(flFuncionario);
		pessoa.setFlVisitante(flVisitante);
		pessoa.setFlAluno(flAluno);

		setDtAcesso(dtAcesso);

		this.acsPessoa = pessoa;
		// As in the other projection constructors, a null idAcsAcessoPessoa throws when it is
		// unboxed into the primitive ident.
		this.ident = idAcsAcessoPessoa;
		this.flEntrada = flEntrada;

	}

	/**
	 * Construtor com dados da pessoa e do local.
	 * 
	 * @param idAcsAcessoPessoa
	 *            idAcsAcessoPessoa
	 * @param dtAcesso
	 *            dtAcesso
	 * @param idPessoa
	 *            idPessoa
	 * @param nmPessoa
	 *            nmPessoa
	 * @param flEntrada
	 *            flEntrada
	 * @param idLocal
	 *            idLocal
	 * @param dsLocal
	 *            dsLocal
	 * @param flAcessoEmpresa
	 *            flAcessoEmpresa
	 * @param nrMatricula
	 *            nrMatricula
	 * @param nrRegistro
	 *            nrRegistro
	 * @param tpAcesso
	 *            tpAcesso
	 * @param nrCracha
	 *            nrCracha
	 */
	public AcsAcessoPessoa(Long idAcsAcessoPessoa, Date dtAcesso, Long idPessoa, String nmPessoa, Decisao flEntrada,
			Long idLocal, String dsLocal, Decisao flAcessoEmpresa, Long nrMatricula, Long nrRegistro, TpAcesso tpAcesso,
			Long nrCracha) {

		final AcsPessoa pessoa = new AcsPessoa();
		pessoa.setNmPessoa(nmPessoa);
		pessoa.setIdent(idPessoa == null ? 0l : idPessoa);
		// Takes boxed Long values. Whether a null matrícula or crachá is accepted depends on the
		// AcsPessoa setter signatures.
		pessoa.setNrMatricula(nrMatricula);
		pessoa.setNrCracha(nrCracha);
		if (idLocal != null && dsLocal != null) {
			GenLocalTrabalho local = new GenLocalTrabalho(idLocal, dsLocal);
			local.setFlAcessoEmpresa(flAcessoEmpresa);
			setGenLocalTrabalho(local);
		}
		setTpAcesso(tpAcesso);
		setDtAcesso(dtAcesso);

		this.acsPessoa = pessoa;
		this.ident = idAcsAcessoPessoa;
		this.flEntrada = flEntrada;
		// setNrRegistro takes a primitive long, so a null nrRegistro throws NullPointerException
		// here.
		setNrRegistro(nrRegistro);

	}

	/**
	 * Construtor.
	 * 
	 * @param equipamento
	 *            equipamento
	 * @param flEntrada
	 *            flEntrada
	 * @param dtAcesso
	 *            dtAcesso
	 * @param nrRegistro
	 *            nrRegistro
	 */
	public AcsAcessoPessoa(ComEquipamento equipamento, Decisao flEntrada, Date dtAcesso, long nrRegistro) {
		this.dtAcesso = dtAcesso;
		this.nrRegistro = nrRegistro;
		this.comEquipamento = equipamento;
		this.flEntrada = flEntrada;

	}

	/**
	 * Construtor com a pessoa e o seu tipo.
	 * 
	 * @param ident
	 *            ident.
	 * @param dtAcesso
	 *            Data de acesso.
	 * @param idPessoa
	 *            AcsPessoa
	 * @param nmPessoa
	 *            nome da pessoa
	 * @param idTpPessoa
	 *            Tipo de pessoa.
	 */
	public AcsAcessoPessoa(Long ident, Date dtAcesso, Long idPessoa, String nmPessoa, Long idTpPessoa) {
		this.ident = ident;
		this.dtAcesso = dtAcesso;
		// Null person and person-type ids map to 0. A null ident still throws NullPointerException
		// on unboxing.
		this.acsPessoa = new AcsPessoa(idPessoa == null ? 0l : idPessoa, nmPessoa);
		this.getAcsPessoa().setGenTipoPessoa(new GenTipoPessoa(idTpPessoa == null ? 0l : idTpPessoa));
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Throws NullPointerException when the person, the equipment or the access date is null,
		// which happens for several of the constructors above.
		return acsPessoa.toString() + " " + comEquipamento.toString() + " " + dtAcesso.toString();
	}

	/**
	 * @param refeicao
	 *            the refeicao to set
	 */
	public void setRefeicao(AcsRefeicao refeicao) {
		this.refeicao = refeicao;
	}

	/**
	 * @return the refeicao
	 */
	public AcsRefeicao getRefeicao() {
		return refeicao;
	}

	/**
	 * Compara por identificador.
	 * 
	 * @param entidade
	 *            AcsAcessoPessoa
	 * @return boolean
	 */

	public boolean compareTo(AcsAcessoPessoa entidade) {
		// Equality here is by identifier only. Two unsaved records, both with ident 0, compare as
		// equal. A null argument gives false.
		return entidade == null ? false : this.ident == entidade.getIdent();

	}

	/**
	 * @return flOnline
	 */
	public Decisao getFlOnline() {
		return flOnline;
	}

	/**
	 * @param flOnline
	 *            flOnline
	 */
	public void setFlOnline(Decisao flOnline) {
		this.flOnline = flOnline;
	}

	/**
	 * @return tpMotivoAcesso
	 */
	public TpMotivoAcesso getTpMotivoAcesso() {
		return tpMotivoAcesso;
	}

	/**
	 * @param tpMotivoAcesso
	 *            tpMotivoAcesso
	 */
	public void setTpMotivoAcesso(TpMotivoAcesso tpMotivoAcesso) {
		this.tpMotivoAcesso = tpMotivoAcesso;
	}

	/**
	 * @return turma
	 */
	public AcsTurma getTurma() {
		return turma;
	}

	/**
	 * @param turma
	 *            turma
	 */
	public void setTurma(AcsTurma turma) {
		this.turma = turma;
	}

	/**
	 * Recupera a data do acesso formatada.
	 * 
	 * @param strFormato
	 *            String
	 * @return String : data formatada
	 */
	public String getDtAcesso(String strFormato) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(strFormato);
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			// An invalid pattern or a null date is caught, printed and returned as null instead of
			// being thrown.
			return sdf.format(dtAcesso);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param totalHr
	 *            totalHr
	 */

	public void setTotalHr(long totalHr) {
		this.totalHr = totalHr;
	}

	/**
	 * @return totalHr
	 */

	public long getTotalHr() {
		return totalHr;
	}

	/**
	 * @param dtSaida
	 *            dtSaida
	 */

	public void setDtSaida(Date dtSaida) {
		this.dtSaida = dtSaida;
	}

	/**
	 * @return dtSaida
	 */

	public Date getDtSaida() {
		return dtSaida;
	}

	/**
	 * Recupera a data de saída formatada
	 * 
	 * @param strFormato
	 *            String
	 * @return String : data formatada
	 */
	public String getDtSaida(String strFormato) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(strFormato);
			// Same contract as the formatted access date: a null exit date or a bad pattern yields
			// null.
			return sdf.format(dtSaida);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Dados do motivo do acesso em texto
	 * 
	 * @return dsMotivoAcesso
	 */
	public String getDsMotivoAcesso() {
		// The free text takes precedence. The enum's description is used only when no text was
		// stored, and the result is null when both are null.
		if (dsMotivoAcesso == null && tpMotivoAcesso != null) {
			return tpMotivoAcesso.getMotivo();
		} else {
			return dsMotivoAcesso;
		}
	}

	/**
	 * Dados do motivo do acesso em texto
	 * 
	 * @param dsMotivoAcesso
	 *            String
	 */
	public void setDsMotivoAcesso(String dsMotivoAcesso) {
		this.dsMotivoAcesso = dsMotivoAcesso;
	}

	/**
	 * Recupera a data formatada em um formato específico.
	 * 
	 * @return dtAcessoFmt
	 */
	public String getDtAcessoFmt() {
		return dtAcessoFmt;
	}

	/**
	 * Set data acesso formatada.
	 * 
	 * @param dtAcessoFmt
	 *            dtAcessoFmt
	 */
	public void setDtAcessoFmt(String dtAcessoFmt) {
		this.dtAcessoFmt = dtAcessoFmt;
	}

	/**
	 * @return dtEnvioPonto
	 */
	public Date getDtEnvioPonto() {
		return dtEnvioPonto;
	}

	/**
	 * @param dtEnvioPonto
	 *            the dtEnvioPonto to set
	 */
	public void setDtEnvioPonto(Date dtEnvioPonto) {
		this.dtEnvioPonto = dtEnvioPonto;
	}

	/**
	 * Retorna se a pessoa está presente
	 * 
	 * @return Decisao the flPresente
	 */
	public Decisao getFlPresente() {
		return flPresente;
	}

	/**
	 * Seta se a pessoa está presente
	 * 
	 * @param flPresente
	 *            the flPresente to set
	 */
	public void setFlPresente(Decisao flPresente) {
		this.flPresente = flPresente;
	}
}
