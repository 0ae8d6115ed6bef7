/*
 * JPA entity mapped to table ADM_PARAMETRO_ACESSO, holding a row of settings: badge flags,
 * inspector address and interval, file and image paths, SMTP mail settings, log retention days and
 * options for sending records to the Pto integration. The mapping annotations sit on fields, so
 * Hibernate reads and writes the fields directly. The getters that turn null into zero therefore
 * only shape what callers see. Envers auditing records each change to a row in its revision
 * tables. Beyond two null-safe getters and the identity check in compareTo, the class holds no
 * logic.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpIntegracaoPonto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "ADM_PARAMETRO_ACESSO")
public class AdmParametroAcesso implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Java transient keyword keeps this field out of the JPA mapping and out of serialization.
	 * It holds a preformatted form of dtEnvioPonto that callers must fill, since nothing here
	 * derives it from the date.
	 */
	private transient String dtEnvioPontoFmt;

	// Field de identificacao do parametro em BD
	@Id
    @SequenceGenerator(name = "ADM_PARAMETRO_ACESSO_SEQ", sequenceName = "ADM_PARAMETRO_ACESSO_SEQ")
    @GeneratedValue(generator = "ADM_PARAMETRO_ACESSO_SEQ", strategy=GenerationType.AUTO)
    @Column(name="ID_PARAMETRO_ACESSO", nullable=false, length=5 )
	private long ident;

	/**
	 * Enum constants are stored by name, so renaming a constant leaves existing rows unreadable.
	 * The one-character column fits only single-letter names such as N and S.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name="FL_HABILITAR_PARAMETRO", nullable=true, length=1)
	protected Decisao flHabilitarParametro = Decisao.N;
	
	/**
	 * Initializers like this S give defaults only to objects created with new. A loaded row
	 * overwrites them, possibly with null, since the column is nullable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name="FL_RM_DIGITO_ESQUERDA", nullable=true, length=1)
	protected Decisao flRmDigitoEsquerda = Decisao.S;
	
	/**
	 * Boxed so that a NULL column loads as null, which getNrDigitoCrachaValido reports as 0.
	 */
	@Column(name="NR_DIGITO_CRACHA_VALIDO", nullable=true)
	private Long nrDigitoCrachaValido;
	
	@Column(name="DS_IP_INSPETOR", nullable=true, length=50)
	private String dsIpInspetor;
	
	@Column(name="DS_LOCAL_ARQUIVO", nullable=true, length=100)
	private String dsLocalArquivo;
	
	@Enumerated(EnumType.STRING)
	@Column(name="FL_LIBERA_ACESSO", nullable=true, length=1)
	protected Decisao flLiberaAcesso = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name="FL_CRACHA", nullable=true, length=1)
	protected Decisao flCracha = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name="FL_BLOQ_ATRASO", nullable=true, length=1)
	protected Decisao flBloqAtraso = Decisao.S;
	
	/**
	 * Unlike the neighbouring flags, this one has no initializer, so a new instance starts with
	 * null here.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name="FL_NR_MATRICULA_AUTO", nullable=true, length=1)
	protected Decisao flNrMatriculaAuto;
	
	@Enumerated(EnumType.STRING)
	@Column(name="FL_LIBERA_ACESSO_ADICIONAL", nullable=true, length=1)
	protected Decisao flLiberaAcessoAdicional = Decisao.S;
	
	@Column(name="DS_LOCAL_IMG", nullable=true, length=255)
	private String dsLocalImagens;
	
	@Column(name="NR_MN_INSPETOR", nullable=true)
	private Integer nrMnInspetor;
	
	@Column(name="DS_EMAIL_ADM", nullable=true, length=100)
	private String dsEmailAdministrador;
	
	@Column(name="DS_SERVIDOR_SMTP", nullable=true, length=50)
	private String dsServidorSmtp;
	
	@Column(name="DS_LOGIN_SERV_SMTP", nullable=true, length=50)
	private String dsLoginServidorSmtp;
	
	@Column(name="DS_SENHA_SERV_SMTP", nullable=true, length=30)
	private String dsSenhaServidorSmtp;
	
	/**
	 * New instances default to port 25, and nrDiasAdmLog to 0. Both are Integer, so a NULL column
	 * still loads as null, and their getters pass that null through.
	 */
	@Column(name="NR_PORTA_SERVIDOR_SMTP", nullable=true)
	private Integer nrPortaServidorSmtp = 25;
	
	@Column(name="NR_DIAS_ADMLOG", nullable=true)
	private Integer nrDiasAdmLog = 0;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ENVIO_PONTO", nullable = true, length = 1)
	private Decisao flEnvioPonto;

	@Enumerated(EnumType.STRING)
	@Column(name = "TP_INTEGRACAO_PONTO", nullable = true, length = 1)
	private TpIntegracaoPonto tpIntegracaoPonto;
	
	@Column(name="NR_INTERVALO_PONTO", nullable=true, length=10)
	private Long nrIntervaloPonto;	
	
	/**
	 * TIMESTAMP keeps both the date and the time of day. The Date object is stored and returned by
	 * reference, without copying.
	 */
	@Column(name="DT_ENVIO_PONTO", nullable=true, length=11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtEnvioPonto;
	
	@Enumerated(EnumType.STRING)
	@Column(name="FL_TODOS_FUNCIONARIOS", nullable=true, length=1)
	private Decisao flTodosFuncionarios;
	
	@Enumerated(EnumType.STRING)
	@Column(name="FL_SEM_TIPO_PESSOA", nullable=true, length=1)
	private Decisao flSemTipoPessoa;
	
	@Enumerated(EnumType.STRING)
	@Column(name="FL_VALIDA_PTO_HORARIO", nullable=true, length=1)
	private Decisao flValidaPtoHorario;
	

	/**
	 * JPA needs this no-argument constructor to instantiate rows. All defaults come from the field
	 * initializers.
	 */
	public AdmParametroAcesso() {

	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public Decisao getFlHabilitarParametro() {
		return flHabilitarParametro;
	}

	public void setFlHabilitarParametro(Decisao flHabilitarParametro) {
		this.flHabilitarParametro = flHabilitarParametro;
	}

	public Decisao getFlRmDigitoEsquerda() {
		return flRmDigitoEsquerda;
	}

	public void setFlRmDigitoEsquerda(Decisao flRmDigitoEsquerda) {
		this.flRmDigitoEsquerda = flRmDigitoEsquerda;
	}

	public String getDsIpInspetor() {
		return dsIpInspetor;
	}

	public void setDsIpInspetor(String dsIpInspetor) {
		this.dsIpInspetor = dsIpInspetor;
	}

	public String getDsLocalArquivo() {
		return dsLocalArquivo;
	}

	public void setDsLocalArquivo(String dsLocalArquivo) {
		this.dsLocalArquivo = dsLocalArquivo;
	}

	public Decisao getFlLiberaAcesso() {
		return flLiberaAcesso;
	}

	public void setFlLiberaAcesso(Decisao flLiberaAcesso) {
		this.flLiberaAcesso = flLiberaAcesso;
	}
	
	/**
	 * Returns a fixed label with no field values, so log output cannot tell two instances apart.
	 */
	public String toString() {
		return "AdmParametroAcesso";
	}

	/**
	 * Checks identity by ident only and returns a boolean rather than an ordering; a null argument
	 * gives false. Unsaved instances both hold the primitive default 0, so new
	 * AdmParametroAcesso().compareTo(new AdmParametroAcesso()) is true.
	 */
	public boolean compareTo(AdmParametroAcesso entidade) {
		if (entidade==null)
			return false;
		else
			return (ident == entidade.getIdent());
	}

	public Decisao getFlCracha() {
		return flCracha;
	}

	public void setFlCracha(Decisao flCracha) {
		this.flCracha = flCracha;
	}

	public Decisao getFlBloqAtraso() {
		return flBloqAtraso;
	}

	public void setFlBloqAtraso(Decisao flBloqAtraso) {
		this.flBloqAtraso = flBloqAtraso;
	}

	public Decisao getFlNrMatriculaAuto() {
		return flNrMatriculaAuto;
	}

	public void setFlNrMatriculaAuto(Decisao flNrMatriculaAuto) {
		this.flNrMatriculaAuto = flNrMatriculaAuto;
	}

	public Decisao getFlLiberaAcessoAdicional() {
		return flLiberaAcessoAdicional;
	}

	public void setFlLiberaAcessoAdicional(Decisao flLiberaAcessoAdicional) {
		this.flLiberaAcessoAdicional = flLiberaAcessoAdicional;
	}

	public String getDsLocalImagens() {
		return dsLocalImagens;
	}

	public void setDsLocalImagens(String dsLocalImagens) {
		this.dsLocalImagens = dsLocalImagens;
	}

	/**
	 * Unboxes with a null guard, so a stored NULL yields 0 instead of a NullPointerException. The
	 * int setter always stores a value, while the Integer overload further down can store null.
	 */
	public int getNrMnInspetor() {
		return nrMnInspetor == null ? 0 : nrMnInspetor;
	}

	public void setNrMnInspetor(int nrMnInspetor) {
		this.nrMnInspetor = nrMnInspetor;
	}

	/**
	 * Follows the same null-to-zero rule as getNrMnInspetor, returning 0L for a NULL column.
	 */
	public long getNrDigitoCrachaValido() {
		return nrDigitoCrachaValido == null ? 0L : nrDigitoCrachaValido;
	}

	public void setNrDigitoCrachaValido(long nrDigitoCrachaValido) {
		this.nrDigitoCrachaValido = nrDigitoCrachaValido;
	}

	public String getDsEmailAdministrador() {
		return dsEmailAdministrador;
	}

	public void setDsEmailAdministrador(String dsEmailAdministrador) {
		this.dsEmailAdministrador = dsEmailAdministrador;
	}

	public String getDsServidorSmtp() {
		return dsServidorSmtp;
	}

	public void setDsServidorSmtp(String dsServidorSmtp) {
		this.dsServidorSmtp = dsServidorSmtp;
	}

	public String getDsLoginServidorSmtp() {
		return dsLoginServidorSmtp;
	}

	public void setDsLoginServidorSmtp(String dsLoginServidorSmtp) {
		this.dsLoginServidorSmtp = dsLoginServidorSmtp;
	}

	public String getDsSenhaServidorSmtp() {
		return dsSenhaServidorSmtp;
	}

	public void setDsSenhaServidorSmtp(String dsSenhaServidorSmtp) {
		this.dsSenhaServidorSmtp = dsSenhaServidorSmtp;
	}

	public Integer getNrPortaServidorSmtp() {
		return nrPortaServidorSmtp;
	}

	public void setNrPortaServidorSmtp(Integer nrPortaServidorSmtp) {
		this.nrPortaServidorSmtp = nrPortaServidorSmtp;
	}

	public Integer getNrDiasAdmLog() {
		return nrDiasAdmLog;
	}

	public void setNrDiasAdmLog(Integer nrDiasAdmLog) {
		this.nrDiasAdmLog = nrDiasAdmLog;
	}

	public TpIntegracaoPonto getTpIntegracaoPonto() {
		return tpIntegracaoPonto;
	}

	public void setTpIntegracaoPonto(TpIntegracaoPonto tpIntegracaoPonto) {
		this.tpIntegracaoPonto = tpIntegracaoPonto;
	}

	public Date getDtEnvioPonto() {
		return dtEnvioPonto;
	}

	public void setDtEnvioPonto(Date dtEnvioPonto) {
		this.dtEnvioPonto = dtEnvioPonto;
	}

	/**
	 * A boxed overload beside the long setter. A null argument selects this overload and clears
	 * the value, which the getter then reports as 0.
	 */
	public void setNrDigitoCrachaValido(Long nrDigitoCrachaValido) {
		this.nrDigitoCrachaValido = nrDigitoCrachaValido;
	}

	public void setNrMnInspetor(Integer nrMnInspetor) {
		this.nrMnInspetor = nrMnInspetor;
	}

	public Decisao getFlEnvioPonto() {
		return flEnvioPonto;
	}

	public void setFlEnvioPonto(Decisao flEnvioPonto) {
		this.flEnvioPonto = flEnvioPonto;
	}

	public Decisao getFlTodosFuncionarios() {
		return flTodosFuncionarios;
	}

	public void setFlTodosFuncionarios(Decisao flTodosFuncionarios) {
		this.flTodosFuncionarios = flTodosFuncionarios;
	}

	public Decisao getFlSemTipoPessoa() {
		return flSemTipoPessoa;
	}

	public void setFlSemTipoPessoa(Decisao flSemTipoPessoa) {
		this.flSemTipoPessoa = flSemTipoPessoa;
	}

	public String getDtEnvioPontoFmt() {
		return dtEnvioPontoFmt;
	}

	public void setDtEnvioPontoFmt(String dtEnvioPontoFmt) {
		this.dtEnvioPontoFmt = dtEnvioPontoFmt;
	}

	/**
	 * Has no default, so it is null when never configured, and unlike the numeric getters above it
	 * is returned without a null guard.
	 */
	public Long getNrIntervaloPonto() {
		return nrIntervaloPonto;
	}

	public void setNrIntervaloPonto(Long nrIntervaloPonto) {
		this.nrIntervaloPonto = nrIntervaloPonto;
	}

	public Decisao getFlValidaPtoHorario() {
		return flValidaPtoHorario;
	}

	public void setFlValidaPtoHorario(Decisao flValidaPtoHorario) {
		this.flValidaPtoHorario = flValidaPtoHorario;
	}
	
}
