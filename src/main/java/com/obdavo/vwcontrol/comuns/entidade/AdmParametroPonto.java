/*
 * JPA entity that Hibernate Envers audits, holding one row of settings: file paths, locale, thread
 * limits, scheduling flags, SMTP settings, report and closing options. Each mapped field starts
 * with a declared default, so a new instance already carries those values before anything is
 * saved. A few getters and setters replace null or empty values with a default or normalize a
 * path, storing the result back into the field. Fields marked transient are kept only in memory,
 * for callers that need extra per-request data.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.RelatorioPadrao;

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
@Table(name = "ADM_PARAMETRO_PONTO")
public class AdmParametroPonto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is neither mapped to a column nor written by Java serialization; it stays 0
	 * until a caller sets it.
	 */
	private transient long timezoneJava = 0;

	/**
	 * Primitive long, so an instance that has not been saved reads 0 rather than null; compareTo
	 * matches instances on this value alone.
	 */
	@Id
	@SequenceGenerator(name = "ADM_PARAMETRO_PONTO_SEQ", sequenceName = "ADM_PARAMETRO_PONTO_SEQ")
	@GeneratedValue(generator = "ADM_PARAMETRO_PONTO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PARAMETRO_PONTO", nullable = false, length = 5)
	private long ident = 0L;

	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Column(name = "NR_HR_DSR_PADRAO", nullable = true, length = 11)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date nrHrDsrPadrao;

	@Column(name = "DS_LOCAL_ARQUIVO_AFD", nullable = true, length = 300)
	private String dsLocalArquivoAFD;

	/**
	 * Default "en_US", which getDsLocale also returns whenever the field is null or empty.
	 */
	@Column(name = "DS_LOCALE", nullable = true, length = 10)
	private String dsLocale = "en_US";

	@Column(name = "NR_MN_INSPETOR", nullable = true)
	private long nrMnInspetor = 300;

	/**
	 * Wrapper type because the column allows NULL; the getter and setter turn null into 30.
	 */
	@Column(name = "NR_MAX_THR_COLETA", nullable = true)
	private Long nrMaxThreadsColeta = 30L;

	@Column(name = "NR_MAX_THR_ENVIO", nullable = true)
	private Long nrMaxThreadsEnvio = 8L;

	/**
	 * The leading zero makes this an octal literal, but its value is still 2.
	 */
	@Column(name = "NR_MN_DESCONSIDERACAO", nullable = true)
	private Long nrMnDesconsideracao = 02L;

	@Column(name = "NR_REG_LISTA", nullable = true)
	private int nrRegLista = 10;

	@Column(name = "NR_DIA_HR_MOVEL", nullable = true)
	private Integer nrDiaHrMovel = 28;

	@Column(name = "NR_DIA_FECHAMENTO_BH", nullable = true)
	private Integer nrDiaFechamentoBH = 31;

	/**
	 * TIME keeps only the time of day; the date part is dropped when stored.
	 */
	@Column(name = "NR_HR_MAX_MOVEL", nullable = true, length = 11)
	@Temporal(value = TemporalType.TIME)
	private Date nrHrMaxMovel;

	/**
	 * STRING stores the constant's name, so each Decisao constant written here must fit in the
	 * one-character column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EQUIPAMENTO_OCUPADO", nullable = true, length = 1)
	private Decisao flEquipamentoOcupado = Decisao.N;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_IMPRIMIR_ESPELHO_FUNC", nullable = true, length = 1)
	private Decisao flImprimirEspelhoFunc = Decisao.S;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_HABILITA_APROV_EXTRA", nullable = true, length = 1)
	private Decisao flHabilitaAprovarExtras = Decisao.S;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_HABILITA_MON_BOBINA", nullable = true, length = 1)
	private Decisao flHabilitarMonitorBobina = Decisao.N;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_HABILITA_MON_BATIDA", nullable = true, length = 1)
	private Decisao flHabilitarMonitorBatida = Decisao.N;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_COLETA_AGENDADA", nullable = true, length = 1)
	private Decisao flColetaAgendada = Decisao.S;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ENVIO_AGENDADA", nullable = true, length = 1)
	private Decisao flEnvioAgendada = Decisao.S;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXCLUSAO_AGENDADA", nullable = true, length = 1)
	private Decisao flExclusaoAgendada = Decisao.S;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ATUALIZA_DT_HR", nullable = true, length = 1)
	private Decisao flAtualizaDtHr = Decisao.N;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_TIPO_INSPETOR", nullable = true, length = 1)
	private Decisao flTipoInspetor = Decisao.N;

	@Column(name = "DS_IP_INSPETOR", nullable = true, length = 16)
	private String dsIpInspetor;

	@Column(name = "DS_EMAIL_ADM", nullable = true, length = 100)
	private String dsEmailAdministrador;

	@Column(name = "DS_SERVIDOR_SMTP", nullable = true, length = 50)
	private String dsServidorSmtp;

	@Column(name = "DS_LOGIN_SERV_SMTP", nullable = true, length = 50)
	private String dsLoginServidorSmtp;

	@Column(name = "DS_SENHA_SERV_SMTP", nullable = true, length = 30)
	private String dsSenhaServidorSmtp;

	@Column(name = "NR_PORTA_SERVIDOR_SMTP", nullable = true)
	private Integer nrPortaServidorSmtp = 25;

	@Column(name = "DS_ENDERECO_IMPL", nullable = true, length = 255)
	private String dsEnderecoImplantacao;

	@Column(name = "NR_PORCENT_PROXIMIDADE", nullable = true)
	private Integer nrProximidade = 99;

	/**
	 * The constant's name is stored, so RelatorioPadrao names must fit in 30 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "DS_RELATORIO_PADRAO", nullable = true, length = 30)
	private RelatorioPadrao dsRelatorioPadrao = RelatorioPadrao.ANALITICO;

	@Column(name = "DS_TEXTO_RODAPE", nullable = true, length = 255)
	private String dsTextoRodape;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_REQUER_ASS", nullable = true, length = 1)
	private Decisao flRequerAssinatura = Decisao.N;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXPIRA_BH", nullable = true, length = 1)
	private Decisao flBancoHorasExpira = Decisao.N;

	/**
	 * DATE keeps only the calendar date; any time part is dropped when stored.
	 */
	@Column(name = "DT_INI_FECH", nullable = true, length = 11)
	@Temporal(value = TemporalType.DATE)
	private Date dtInicioFechamento;

	@Column(name = "DS_LOCAL_IMG", nullable = true, length = 255)
	private String dsLocalImagens;

	@Column(name = "DS_LOCAL_LOGO", nullable = true, length = 255)
	private String dsLocalLogo;

	@Column(name = "NR_DIAS_ADMLOG", nullable = true)
	private Integer nrDiasAdmLog = 0;

	@Column(name = "NR_MN_TIMEOUT_SESSAO", nullable = true)
	private Long nrMnTimeOutSessao = 10800L;

	/**
	 * None of these three fields are mapped, so they are lost on reload; dtInicioFechamentoFmt is
	 * set by callers and is not derived here from dtInicioFechamento.
	 */
	private transient byte[] bytesArquivoLogo;
	private transient String dtInicioFechamentoFmt;
	private transient String nmUnidadeNegocio;

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public Date getNrHrDsrPadrao() {
		return nrHrDsrPadrao;
	}

	public void setNrHrDsrPadrao(Date nrHrDsrPadrao) {
		this.nrHrDsrPadrao = nrHrDsrPadrao;
	}

	/* Defaults to a folder under the user's home and ensures a trailing path separator */
	public String getDsLocalArquivoAFD() {
		// On null, the default built from the user.home system property is written into the field,
		// so later calls return the same value.
		if (dsLocalArquivoAFD == null) {
			dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
		} else {
			// The isEmpty check keeps substring(length - 1) from throwing on "". Example:
			// "C:\data" has no trailing separator and becomes "C:\data/"; "/tmp/" and "D:\out\"
			// stay unchanged; "" stays empty.
			if (!dsLocalArquivoAFD.isEmpty() && !dsLocalArquivoAFD.substring(dsLocalArquivoAFD.length() - 1).equals("\\")
					&& !dsLocalArquivoAFD.substring(dsLocalArquivoAFD.length() - 1).equals("/")) {
				dsLocalArquivoAFD = dsLocalArquivoAFD + "/";
			}
		}
		return dsLocalArquivoAFD;
	}

	public void setDsLocalArquivoAFD(String dsLocalArquivoAFD) {
		this.dsLocalArquivoAFD = dsLocalArquivoAFD;
	}

	public long getNrMnInspetor() {
		return nrMnInspetor;
	}

	public void setNrMnInspetor(long nrMnInspetor) {
		this.nrMnInspetor = nrMnInspetor;
	}

	/**
	 * A null read from the column is replaced by 30 and stored, so callers never get null.
	 */
	public Long getNrMaxThreadsColeta() {
		if (nrMaxThreadsColeta == null) {
			this.nrMaxThreadsColeta = 30L;
		}
		return nrMaxThreadsColeta;
	}

	public void setNrMaxThreadsColeta(Long nrMaxThreadsColeta) {
		// A null argument becomes 30, so this field is not null after the setter runs.
		if (nrMaxThreadsColeta == null) {
			nrMaxThreadsColeta = 30L;
		}
		this.nrMaxThreadsColeta = nrMaxThreadsColeta;
	}

	public Long getNrMaxThreadsEnvio() {
		// Same null handling as the collection thread count, with a default of 8.
		if (nrMaxThreadsEnvio == null) {
			this.nrMaxThreadsEnvio = 8L;
		}
		return nrMaxThreadsEnvio;
	}

	public void setNrMaxThreadsEnvio(Long nrMaxThreadsEnvio) {
		// A null argument becomes 8, matching the getter's fallback.
		if (nrMaxThreadsEnvio == null) {
			nrMaxThreadsEnvio = 8L;
		}
		this.nrMaxThreadsEnvio = nrMaxThreadsEnvio;
	}

	public int getNrRegLista() {
		return nrRegLista;
	}

	public void setNrRegLista(int nrRegLista) {
		this.nrRegLista = nrRegLista;
	}

	public Long getNrMnDesconsideracao() {
		return nrMnDesconsideracao;
	}

	public void setNrMnDesconsideracao(Long nrMnDesconsideracao) {
		this.nrMnDesconsideracao = nrMnDesconsideracao;
	}

	public Integer getNrDiaHrMovel() {
		return nrDiaHrMovel;
	}

	public void setNrDiaHrMovel(Integer nrDiaHrMovel) {
		this.nrDiaHrMovel = nrDiaHrMovel;
	}

	public Date getNrHrMaxMovel() {
		return nrHrMaxMovel;
	}

	public void setNrHrMaxMovel(Date nrHrMaxMovel) {
		this.nrHrMaxMovel = nrHrMaxMovel;
	}

	public Decisao getFlEquipamentoOcupado() {
		return flEquipamentoOcupado;
	}

	public void setFlEquipamentoOcupado(Decisao flEquipamentoOcupado) {
		this.flEquipamentoOcupado = flEquipamentoOcupado;
	}

	public void setFlImprimirEspelhoFunc(Decisao flImprimirEspelhoFunc) {
		this.flImprimirEspelhoFunc = flImprimirEspelhoFunc;
	}

	public Decisao getFlImprimirEspelhoFunc() {
		return flImprimirEspelhoFunc;
	}

	public Decisao getFlColetaAgendada() {
		return flColetaAgendada;
	}

	public void setFlColetaAgendada(Decisao flColetaAgendada) {
		this.flColetaAgendada = flColetaAgendada;
	}

	public Decisao getFlAtualizaDtHr() {
		return flAtualizaDtHr;
	}

	public void setFlAtualizaDtHr(Decisao flAtualizaDtHr) {
		this.flAtualizaDtHr = flAtualizaDtHr;
	}

	public String getDsIpInspetor() {
		return dsIpInspetor;
	}

	public void setDsIpInspetor(String dsIpInspetor) {
		this.dsIpInspetor = dsIpInspetor;
	}

	/**
	 * No-argument constructor that JPA needs to build instances when loading rows; every field
	 * keeps its declared default.
	 */
	public AdmParametroPonto() {

	}

	/**
	 * Sets only the identifier, leaving all other fields at their declared defaults.
	 */
	public AdmParametroPonto(long ident) {
		this.ident = ident;
	}

	/**
	 * Only these four fields are set; every other field keeps its declared default.
	 */
	public AdmParametroPonto(Date nrHrDsrPadrao, String dsLocalArquivoAFD, long nrMnInspetor, int nrRegLista) {
		this.nrHrDsrPadrao = nrHrDsrPadrao;
		this.dsLocalArquivoAFD = dsLocalArquivoAFD;
		this.nrMnInspetor = nrMnInspetor;
		this.nrRegLista = nrRegLista;
	}

	/**
	 * Returns a fixed label with no field values, so logs show neither the identifier nor the
	 * stored SMTP data.
	 */
	@Override
	public String toString() {
		return "AdmParametroPonto";
	}

	/**
	 * Returns a boolean, not an ordering, and the class does not implement Comparable. A null
	 * argument gives false; otherwise only ident is compared, so two unsaved instances (both 0)
	 * count as equal.
	 */
	public boolean compareTo(AdmParametroPonto entidade) {
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}

	/**
	 * Value used only in memory; nothing in this class reads it apart from the getter.
	 */
	public void setTimezoneJava(long timezoneJava) {
		this.timezoneJava = timezoneJava;
	}

	public long getTimezoneJava() {
		return this.timezoneJava;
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

	public String getDsEnderecoImplantacao() {
		return dsEnderecoImplantacao;
	}

	public void setDsEnderecoImplantacao(String dsEnderecoImplantacao) {
		this.dsEnderecoImplantacao = dsEnderecoImplantacao;
	}

	public void setNrProximidade(Integer nrProximidade) {
		this.nrProximidade = nrProximidade;
	}

	public Integer getNrProximidade() {
		return this.nrProximidade;
	}

	public void setDsRelatorioPadrao(RelatorioPadrao dsRelatorioPadrao) {
		this.dsRelatorioPadrao = dsRelatorioPadrao;
	}

	public RelatorioPadrao getDsRelatorioPadrao() {
		return this.dsRelatorioPadrao;
	}

	public void setDsTextoRodape(String dsTextoRodape) {
		this.dsTextoRodape = dsTextoRodape;
	}

	public String getDsTextoRodape() {
		return this.dsTextoRodape;
	}

	/**
	 * The raw value is stored, so the field can hold null or "" while getDsLocale still returns
	 * "en_US".
	 */
	public void setDsLocale(String dsLocale) {
		this.dsLocale = dsLocale;
	}

	public String getDsLocale() {
		// Both null and an empty string fall back to "en_US"; any other value, valid or not, is
		// returned as is.
		if (dsLocale != null && dsLocale.length() > 0) {
			return dsLocale;
		} else {
			return "en_US";
		}
	}

	public Decisao getFlRequerAssinatura() {
		return flRequerAssinatura;
	}

	public void setFlRequerAssinatura(Decisao flRequerAssinatura) {
		this.flRequerAssinatura = flRequerAssinatura;
	}

	public Integer getNrDiaFechamentoBH() {
		return nrDiaFechamentoBH;
	}

	public void setNrDiaFechamentoBH(Integer nrDiaFechamentoBH) {
		this.nrDiaFechamentoBH = nrDiaFechamentoBH;
	}

	public Decisao getFlBancoHorasExpira() {
		return flBancoHorasExpira;
	}

	public void setFlBancoHorasExpira(Decisao flBancoHorasExpira) {
		this.flBancoHorasExpira = flBancoHorasExpira;
	}

	public Decisao getFlTipoInspetor() {
		return flTipoInspetor;
	}

	public void setFlTipoInspetor(Decisao flTipoInspetor) {
		this.flTipoInspetor = flTipoInspetor;
	}

	public Date getDtInicioFechamento() {
		return dtInicioFechamento;
	}

	public void setDtInicioFechamento(Date dtInicioFechamento) {
		this.dtInicioFechamento = dtInicioFechamento;
	}

	/**
	 * Transient text filled in by callers; it is not kept in step with dtInicioFechamento.
	 */
	public String getDtInicioFechamentoFmt() {
		return dtInicioFechamentoFmt;
	}

	public void setDtInicioFechamentoFmt(String dtInicioFechamentoFmt) {
		this.dtInicioFechamentoFmt = dtInicioFechamentoFmt;
	}

	public String getDsLocalImagens() {
		return dsLocalImagens;
	}

	public void setDsLocalImagens(String dsLocalImagens) {
		this.dsLocalImagens = dsLocalImagens;
	}

	public String getDsLocalLogo() {
		return dsLocalLogo;
	}

	public void setDsLocalLogo(String dsLocalLogo) {
		this.dsLocalLogo = dsLocalLogo;
	}

	/**
	 * Returns the array held in the field, not a copy, so changes by the caller affect this
	 * instance; it is not persisted.
	 */
	public byte[] getBytesArquivoLogo() {
		return bytesArquivoLogo;
	}

	public void setBytesArquivoLogo(byte[] bytesArquivoLogo) {
		this.bytesArquivoLogo = bytesArquivoLogo;
	}

	public Integer getNrDiasAdmLog() {
		return nrDiasAdmLog;
	}

	public void setNrDiasAdmLog(Integer nrDiasAdmLog) {
		this.nrDiasAdmLog = nrDiasAdmLog;
	}

	public void setFlHabilitaAprovarExtras(Decisao flHabilitaAprovarExtras) {
		this.flHabilitaAprovarExtras = flHabilitaAprovarExtras;
	}

	public Decisao getFlHabilitaAprovarExtras() {
		return flHabilitaAprovarExtras;
	}

	public Decisao getFlHabilitarMonitorBobina() {
		return flHabilitarMonitorBobina;
	}

	public void setFlHabilitarMonitorBobina(Decisao flHabilitarMonitorBobina) {
		this.flHabilitarMonitorBobina = flHabilitarMonitorBobina;
	}

	public Decisao getFlHabilitarMonitorBatida() {
		return flHabilitarMonitorBatida;
	}

	public void setFlHabilitarMonitorBatida(Decisao flHabilitarMonitorBatida) {
		this.flHabilitarMonitorBatida = flHabilitarMonitorBatida;
	}

	/**
	 * Unlike the thread-count getters, there is no null fallback here; a NULL column gives null to
	 * the caller.
	 */
	public Long getNrMnTimeOutSessao() {
		return nrMnTimeOutSessao;
	}

	public void setNrMnTimeOutSessao(Long nrMnTimeOutSessao) {
		this.nrMnTimeOutSessao = nrMnTimeOutSessao;
	}

	/**
	 * Transient name kept only in memory alongside the settings; it is not read from or written to
	 * the table.
	 */
	public String getNmUnidadeNegocio() {
		return nmUnidadeNegocio;
	}

	public void setNmUnidadeNegocio(String nmUnidadeNegocio) {
		this.nmUnidadeNegocio = nmUnidadeNegocio;
	}

	public Decisao getFlEnvioAgendada() {
		return flEnvioAgendada;
	}

	public void setFlEnvioAgendada(Decisao flEnvioAgendada) {
		this.flEnvioAgendada = flEnvioAgendada;
	}

	public Decisao getFlExclusaoAgendada() {
		return flExclusaoAgendada;
	}

	public void setFlExclusaoAgendada(Decisao flExclusaoAgendada) {
		this.flExclusaoAgendada = flExclusaoAgendada;
	}

}
