/*
 * JPA entity for the COM_REGISTRO_PESSOA table, one row per recorded registration. It stores the
 * date, registration number, employee number, PIS, NSR, REP serial, CNPJ and several Decisao
 * flags, and links optionally to PtoPontoPessoa and GenPessoa. Unlike the other entities here, it
 * has no @Audited. A group of Java transient fields carries display and date-range data that
 * neither JPA nor serialization keeps. The getComRegistroPessoaWS method copies the persisted
 * scalar fields and the person id into a ComRegistroPessoaWS object.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "COM_REGISTRO_PESSOA")
public class ComRegistroPessoa implements Serializable {

	/**
	 * The key comes from sequence COM_REGISTRO_PESSOA_SEQ on first persist, and is 0 before then.
	 */
	@Id
	@SequenceGenerator(name = "COM_REGISTRO_PESSOA_SEQ", sequenceName = "COM_REGISTRO_PESSOA_SEQ")
	@GeneratedValue(generator = "COM_REGISTRO_PESSOA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_REGISTRO_PESSOA", nullable = false, length = 5)
	private long ident;

	@Column(name = "NR_REGISTRO", nullable = true, length = 25)
	private String nrRegistro;

	@Column(name = "DT_REGISTRO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtRegistro;

	@Column(name = "NR_MATRICULA_PESSOA", nullable = true, length = 25)
	private String nrMatriculaPessoa;

	@Column(name = "NR_EQUIPAMENTO", nullable = true, length = 10)
	private String nrEquipamento;

	@Column(name = "NR_FUNCAO", nullable = true, length = 4)
	private String nrFuncao;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_CATRACA", nullable = true, length = 1)
	private Decisao flCatraca;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_GIROU", nullable = true, length = 1)
	private Decisao flGirou;

	/**
	 * This field is a primitive int, so a record whose type was never set is written as 0, not
	 * NULL.
	 */
	@Column(name = "TP_FORMA_REGISTRO", nullable = true, length = 2)
	private int tpFormaRegistro;

	@Column(name = "NR_PIS_PESSOA", nullable = true, length = 20)
	private String nrPisPessoa;

	/**
	 * The NSR is a Long and may be null, for example on records built by the four-argument
	 * constructor.
	 */
	@Column(name = "NR_NSR", nullable = true, length = 5)
	private Long nrNSR;

	@Column(name = "NR_CNPJ_MARCACAO", nullable = true, length = 18)
	private String nrCnpjMarcacao;

	@Column(name = "NR_SERIAL_REP", nullable = true, length = 20)
	private String nrSerialREP;

	/**
	 * Every new instance starts at Decisao.N. The four-argument constructor overwrites this with
	 * its argument, which may be null.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_APROPRIADO", nullable = true, length = 1)
	private Decisao flApropriado = Decisao.N;

	@ManyToOne
	@JoinColumn(name = "ID_PONTO_PESSOA", nullable = true)
	private PtoPontoPessoa ptoPontoPessoa;

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true)
	private GenPessoa genPessoa;

	/**
	 * Being Java transient, comEquipamento and genEmpresa are neither mapped by JPA nor kept
	 * through serialization. They only carry context set by callers.
	 */
	protected transient ComEquipamento comEquipamento;
	
	protected transient GenEmpresa genEmpresa;

	/**
	 * Like flApropriado, this flag starts at Decisao.N unless a setter changes it.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ACESSO", nullable = true, length = 1)
	private Decisao flAcesso = Decisao.N;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}

	public String getNrRegistro() {
		return nrRegistro;
	}

	public void setNrRegistro(String nrRegistro) {
		this.nrRegistro = nrRegistro;
	}

	public Date getDtRegistro() {
		return dtRegistro;
	}

	/**
	 * A new SimpleDateFormat is built on each call, because that class must not be shared between
	 * threads. If dtRegistro is null or the pattern is invalid, the exception is caught, its stack
	 * trace printed, and null returned. With pattern "dd/MM/yyyy", the result is day, month and
	 * year separated by slashes.
	 */
	public String getDtRegistro(String formato) {
		try {
			return new SimpleDateFormat(formato).format(this.dtRegistro);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void setDtRegistro(Date dtRegistro) {
		this.dtRegistro = dtRegistro;
	}

	public String getNrMatriculaPessoa() {
		return nrMatriculaPessoa;
	}

	public void setNrMatriculaPessoa(String nrMatriculaPessoa) {
		this.nrMatriculaPessoa = nrMatriculaPessoa;
	}

	public String getNrEquipamento() {
		return nrEquipamento;
	}

	public void setNrEquipamento(String nrEquipamento) {
		this.nrEquipamento = nrEquipamento;
	}

	public String getNrFuncao() {
		return nrFuncao;
	}

	public void setNrFuncao(String nrFuncao) {
		this.nrFuncao = nrFuncao;
	}

	public Decisao getFlCatraca() {
		return flCatraca;
	}

	public void setFlCatraca(Decisao flCatraca) {
		this.flCatraca = flCatraca;
	}

	public Decisao getFlGirou() {
		return flGirou;
	}

	public void setFlGirou(Decisao flGirou) {
		this.flGirou = flGirou;
	}

	public int getTpFormaRegistro() {
		return tpFormaRegistro;
	}

	public void setTpFormaRegistro(int tpFormaRegistro) {
		this.tpFormaRegistro = tpFormaRegistro;
	}

	public String getNrPisPessoa() {
		return nrPisPessoa;
	}

	public void setNrPisPessoa(String nrPisPessoa) {
		this.nrPisPessoa = nrPisPessoa;
	}

	public Long getNrNSR() {
		return nrNSR;
	}

	public void setNrNSR(Long nrNSR) {
		this.nrNSR = nrNSR;
	}

	public String getNrSerialREP() {
		return nrSerialREP;
	}

	public void setNrSerialREP(String nrSerialREP) {
		this.nrSerialREP = nrSerialREP;
	}

	public Decisao getFlApropriado() {
		return flApropriado;
	}

	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}

	public void setFlApropriado(Decisao flApropriado) {
		this.flApropriado = flApropriado;
	}

	public PtoPontoPessoa getPtoPontoPessoa() {
		return ptoPontoPessoa;
	}

	public void setPtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa) {
		this.ptoPontoPessoa = ptoPontoPessoa;
	}

	public ComRegistroPessoa() {
	}

	public ComRegistroPessoa(long ident) {
		this.ident = ident;
	}

	/**
	 * This constructor sets the date, PIS, NSR, serial and equipment number. Both flags keep their
	 * Decisao.N default.
	 */
	public ComRegistroPessoa(Date dtRegistro, String nrPisPessoa,
			Long nrNSR, String nrSerialREP, String nrEquipamento) {
		this.dtRegistro = dtRegistro;
		this.nrPisPessoa = nrPisPessoa;
		this.nrNSR = nrNSR;
		this.nrSerialREP = nrSerialREP;
		this.nrEquipamento = nrEquipamento;
	}

	/**
	 * This constructor copies the given flApropriado over the default. Passing null stores NULL in
	 * FL_APROPRIADO.
	 */
	public ComRegistroPessoa(Date dtRegistro,
			String nrMatriculaPessoa, String nrPisPessoa,
			Decisao flApropriado) {
		this.dtRegistro = dtRegistro;
		this.nrMatriculaPessoa = nrMatriculaPessoa;
		this.nrPisPessoa = nrPisPessoa;
		this.flApropriado = flApropriado;
	}

	/**
	 * The transient date range is filled here. A GenPessoa built from the id is attached only when
	 * genPessoaIdent is above zero. Passing 0 leaves genPessoa null, and getComRegistroPessoaWS
	 * turns that back into 0.
	 */
	public ComRegistroPessoa(String nrMatriculaPessoa, String nrPisPessoa,
			Long nrNSR, String nrSerialREP, String nrEquipamento, Date dtInicial,
			Date dtFinal, long genPessoaIdent) {
		this.nrMatriculaPessoa = nrMatriculaPessoa;
		this.nrPisPessoa = nrPisPessoa;
		this.nrNSR = nrNSR;
		this.nrSerialREP = nrSerialREP;
		this.nrEquipamento = nrEquipamento;
		this.dtInicial = dtInicial;
		this.dtFinal = dtFinal;

		if (genPessoaIdent > 0) {
			this.genPessoa = new GenPessoa(genPessoaIdent);
		}
	}

	/**
	 * Requires dtRegistro to be non-null. The label is Date.toString's default form.
	 */
	@Override
	public String toString() {
		return this.dtRegistro.toString();
	}

	public void setMatriculaTransient(String matriculaTransient) {
		this.matriculaTransient = matriculaTransient;
	}

	public String getMatriculaTransient() {
		return matriculaTransient;
	}

	/**
	 * A null value, or the literal text "null", gives "0", and anything else is returned as is.
	 * For example, "null" gives "0" and "123" gives "123".
	 */
	public String getMatriculaTransientNN() {
		try {
			if (matriculaTransient == null || matriculaTransient.equals("null"))
				return "0";
			else
				return matriculaTransient;
		} catch (Exception ex) {
			return "0";
		}
	}

	public void setPisPasepTransient(String pisPasepTransient) {
		this.pisPasepTransient = pisPasepTransient;
	}

	public String getPisPasepTransient() {
		return pisPasepTransient;
	}

	/**
	 * This flag is a primitive boolean, so it reads false until set.
	 */
	public void setFlPessoaComPisMatricula(boolean flPessoaComPisMatricula) {
		this.flPessoaComPisMatricula = flPessoaComPisMatricula;
	}

	public boolean isFlPessoaComPisMatricula() {
		return flPessoaComPisMatricula;
	}

	public void setNmPessoaTransient(String nmPessoaTransient) {
		this.nmPessoaTransient = nmPessoaTransient;
	}

	public String getNmPessoaTransient() {
		return nmPessoaTransient;
	}

	public void setDsRdzdDepartamentoTransient(
			String dsRdzdDepartamentoTransient) {
		this.dsRdzdDepartamentoTransient = dsRdzdDepartamentoTransient;
	}

	public String getDsRdzdDepartamentoTransient() {
		return dsRdzdDepartamentoTransient;
	}

	public GenEmpresa getGenEmpresa() {
		return genEmpresa;
	}

	public void setGenEmpresa(GenEmpresa genEmpresa) {
		this.genEmpresa = genEmpresa;
	}

	public Decisao getFlAcesso() {
		return flAcesso;
	}

	public void setFlAcesso(Decisao flAcesso) {
		this.flAcesso = flAcesso;
	}

	public String getNrCnpjMarcacao() {
		return nrCnpjMarcacao;
	}

	public void setNrCnpjMarcacao(String nrCnpjMarcacao) {
		this.nrCnpjMarcacao = nrCnpjMarcacao;
	}

	public GenPessoa getGenPessoa() {
		return genPessoa;
	}

	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}	
	
	public Date getDtInicial() {
		return dtInicial;
	}
		
	public void setDtInicial(Date dtInicial) {
		this.dtInicial = dtInicial;
	}
		
	public Date getDtFinal() {
		return dtFinal;
	}
		
	public void setDtFinal(Date dtFinal) {
		this.dtFinal = dtFinal;
	}
	
	/**
	 * Arguments go to ComRegistroPessoaWS by position, so their order must match that constructor.
	 * The Decisao flags, ptoPontoPessoa and every transient field are left out. The person is
	 * reduced to its ident, with 0 when genPessoa is null.
	 */
	public ComRegistroPessoaWS getComRegistroPessoaWS() {
		return new ComRegistroPessoaWS(
			this.ident,
			this.nrRegistro,
			this.dtRegistro,
			this.nrMatriculaPessoa,
			this.nrEquipamento,
			this.nrFuncao,
			this.tpFormaRegistro,
			this.nrPisPessoa,
			this.nrNSR,
			this.nrCnpjMarcacao,
			this.nrSerialREP,
			this.genPessoa != null ? this.genPessoa.getIdent() : 0);
	}

	//Campos não persistidos
	private transient String matriculaTransient;
	/**
	 * Java skips these fields during serialization, so a copy of the record passed that way
	 * arrives with them at their defaults.
	 */
	private transient String pisPasepTransient;
	private transient String nmPessoaTransient;
	private transient String dsRdzdDepartamentoTransient;
	private transient boolean flPessoaComPisMatricula;
	/**
	 * The date range is filled only by the eight-argument constructor or its setters, and this
	 * class reads it only through its getters.
	 */
	private transient Date dtInicial;
	private transient Date dtFinal;	
}
