/*
 * Maps one row of ADM_LOG per recorded operation: when it happened, a free-text description, a
 * numeric type and, optionally, the user and the equipment involved. The three transient fields
 * never reach the table. They only carry the search screen's date range and operation name into
 * the queries.
 */
package com.obdavo.vwcontrol.comuns.entidade;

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
 * Log de operações do sistema. Não auditado, como os demais registros de histórico.
 * Tipos (tpLog): 1 coleta; 10 a 19 acesso (12 usuário removido); 20 a 27 envio e recebimento de
 * funcionários e digitais; 40 a 42 logon/logoff.
 */
@Entity
@Table(name = "ADM_LOG")
public class AdmLog implements Serializable {

	/**
	 * Kept at 1 so instances serialized earlier can still be read after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Filtros da tela (dd/MM/yyyy) e nome da operação usados nas pesquisas do AdmLogDAO; não
	 * persistidos.
	 */
	private transient String dtIniFmt;
	private transient String dtFimFmt;
	private transient String tpOperacao;

	/**
	 * Primitive long, so an entity not yet saved reports 0. The id is taken from the database
	 * sequence ADM_LOG_SEQ when the entity is persisted.
	 */
	@Id
	@SequenceGenerator(name = "ADM_LOG_SEQ", sequenceName = "ADM_LOG_SEQ")
	@GeneratedValue(generator = "ADM_LOG_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_LOG", nullable = false)
	private long ident;

	/**
	 * Both the date and the time of day are stored, not only the date.
	 */
	@Column(name = "HR_LOG", nullable = true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date hrLog;

	/**
	 * The column definition limits descriptions to 4000 characters.
	 */
	@Column(name = "DS_LOG", nullable = true, length = 4000)
	private String dsLog;

	/**
	 * Boxed so that a log can have no type; the code ranges are listed on the class.
	 */
	@Column(name = "TP_LOG", nullable = true)
	private Long tpLog;

	/**
	 * Both links are optional and neither declares a cascade, so a user or equipment set here must
	 * already be saved.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_USUARIO", nullable = true)
	private GenUsuario genUsuario;

	@ManyToOne
	@JoinColumn(name = "ID_EQUIPAMENTO", nullable = true)
	private ComEquipamento comEquipamento;

	/**
	 * No-argument constructor required by JPA.
	 */
	public AdmLog() {
	}

	/**
	 * Fills every persisted field except ident, which stays 0 until the sequence assigns it on
	 * save.
	 */
	public AdmLog(Date hrLog, String dsLog, Long tpLog, GenUsuario genUsuario, ComEquipamento comEquipamento) {
		this.hrLog = hrLog;
		this.dsLog = dsLog;
		this.tpLog = tpLog;
		this.genUsuario = genUsuario;
		this.comEquipamento = comEquipamento;
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public Date getHrLog() {
		return hrLog;
	}

	public void setHrLog(Date hrLog) {
		this.hrLog = hrLog;
	}

	public String getDsLog() {
		return dsLog;
	}

	public void setDsLog(String dsLog) {
		this.dsLog = dsLog;
	}

	public Long getTpLog() {
		return tpLog;
	}

	public void setTpLog(Long tpLog) {
		this.tpLog = tpLog;
	}

	public GenUsuario getGenUsuario() {
		return genUsuario;
	}

	public void setGenUsuario(GenUsuario genUsuario) {
		this.genUsuario = genUsuario;
	}

	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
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

	public String getTpOperacao() {
		return tpOperacao;
	}

	public void setTpOperacao(String tpOperacao) {
		this.tpOperacao = tpOperacao;
	}
}
