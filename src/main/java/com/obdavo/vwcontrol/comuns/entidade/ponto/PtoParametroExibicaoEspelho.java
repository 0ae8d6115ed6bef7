/*
 * Maps PTO_PARAMETRO_EXIBICAO, a per-user record of which totals to show, tied to one GenUsuario
 * and holding sixteen Decisao flags. Each flag starts as Decisao.S in its field initializer, so a
 * freshly constructed instance has every flag at that value until a setter changes it. When
 * Hibernate loads a row it overwrites those initial values with the column contents. Because every
 * flag column is nullable, a flag read back from the database can be null. Each flag is read and
 * written on its own through its getter and setter; nothing here ties flags together.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_PARAMETRO_EXIBICAO")
public class PtoParametroExibicaoEspelho {
	
	/** Identificador interno unico */
	@Id
	@SequenceGenerator(name = "PTO_PARAM_EXIBICAO_SEQ", sequenceName = "PTO_PARAM_EXIBICAO_SEQ")
	@GeneratedValue(generator = "PTO_PARAM_EXIBICAO_SEQ", strategy = GenerationType.AUTO)
	@Column(name="ID_PARAMETRO_EXIBICAO", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Fetched eagerly, so loading the parameters also loads the GenUsuario row. ID_USUARIO has no
	 * nullable setting, so the JPA default lets a record exist without a user.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_USUARIO")
	private GenUsuario genUsuario;
	
	/**
	 * Each flag is stored as the Decisao constant's name in a one-character column, so every
	 * constant used here needs a one-letter name. Renaming a constant makes stored rows fail to
	 * load.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_SD_DIABH", nullable = true, length = 1)
	private Decisao flExibeSaldoDiaBh = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_DB_DIABH", nullable = true, length = 1)
	private Decisao flExibeDebitoDiaBh = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_CR_DIABH", nullable = true, length = 1)
	private Decisao flExibeCreditoDiaBh = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_HR_TRAB", nullable = true, length = 1)
	private Decisao flExibeHorasTrabalhadas = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_CARGA_HR", nullable = true, length = 1)
	private Decisao flExibeCargaHoraria = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_TOT_EXTRA", nullable = true, length = 1)
	private Decisao flExibeTotalExtras = Decisao.S;
	
	/**
	 * flExibeTotalExtrasNot sits beside flExibeTotalExtras, but its getter and setter are at the
	 * end of the class.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_TOT_EXTRA_NOT", nullable = true, length = 1)
	private Decisao flExibeTotalExtrasNot = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_HR_FALTA", nullable = true, length = 1)
	private Decisao flExibeHrFalta = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_HR_ATRASO", nullable = true, length = 1)
	private Decisao flExibeHrAtraso = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_HR_ABONADA", nullable = true, length = 1)
	private Decisao flExibeHrAbonada = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_HR_ADIANTADA", nullable = true, length = 1)
	private Decisao flExibeHrAdiantada = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_EXC_INTERVALO", nullable = true, length = 1)
	private Decisao flExibeExcIntervalo = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_DSR", nullable = true, length = 1)
	private Decisao flExibeDSR = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_DESC_DSR", nullable = true, length = 1)
	private Decisao flExibeDescDSR = Decisao.S;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_SANTECIPADA", nullable = true, length = 1)
	private Decisao flExibeSaidaAntecipada = Decisao.S;

	@Enumerated(EnumType.STRING)
	@Column(name = "FL_EXIBE_ADC_NOTURNO", nullable = true, length = 1)
	private Decisao flExibeAdicionalNoturno = Decisao.S;

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public Decisao getFlExibeSaldoDiaBh() {
		return flExibeSaldoDiaBh;
	}

	/**
	 * Setters accept null, and a null flag is written as a NULL column, which the nullable mapping
	 * permits.
	 */
	public void setFlExibeSaldoDiaBh(Decisao flExibeSaldoDiaBh) {
		this.flExibeSaldoDiaBh = flExibeSaldoDiaBh;
	}

	public Decisao getFlExibeDebitoDiaBh() {
		return flExibeDebitoDiaBh;
	}

	public void setFlExibeDebitoDiaBh(Decisao flExibeDebitoDiaBh) {
		this.flExibeDebitoDiaBh = flExibeDebitoDiaBh;
	}

	public Decisao getFlExibeCreditoDiaBh() {
		return flExibeCreditoDiaBh;
	}

	public void setFlExibeCreditoDiaBh(Decisao flExibeCreditoDiaBh) {
		this.flExibeCreditoDiaBh = flExibeCreditoDiaBh;
	}

	public Decisao getFlExibeHorasTrabalhadas() {
		return flExibeHorasTrabalhadas;
	}

	public void setFlExibeHorasTrabalhadas(Decisao flExibeHorasTrabalhadas) {
		this.flExibeHorasTrabalhadas = flExibeHorasTrabalhadas;
	}

	public Decisao getFlExibeCargaHoraria() {
		return flExibeCargaHoraria;
	}

	public void setFlExibeCargaHoraria(Decisao flExibeCargaHoraria) {
		this.flExibeCargaHoraria = flExibeCargaHoraria;
	}

	public Decisao getFlExibeTotalExtras() {
		return flExibeTotalExtras;
	}

	public void setFlExibeTotalExtras(Decisao flExibeTotalExtras) {
		this.flExibeTotalExtras = flExibeTotalExtras;
	}

	public Decisao getFlExibeHrFalta() {
		return flExibeHrFalta;
	}

	public void setFlExibeHrFalta(Decisao flExibeHrFalta) {
		this.flExibeHrFalta = flExibeHrFalta;
	}

	public Decisao getFlExibeHrAtraso() {
		return flExibeHrAtraso;
	}

	public void setFlExibeHrAtraso(Decisao flExibeHrAtraso) {
		this.flExibeHrAtraso = flExibeHrAtraso;
	}

	public Decisao getFlExibeHrAbonada() {
		return flExibeHrAbonada;
	}

	public void setFlExibeHrAbonada(Decisao flExibeHrAbonada) {
		this.flExibeHrAbonada = flExibeHrAbonada;
	}

	public Decisao getFlExibeHrAdiantada() {
		return flExibeHrAdiantada;
	}

	public void setFlExibeHrAdiantada(Decisao flExibeHrAdiantada) {
		this.flExibeHrAdiantada = flExibeHrAdiantada;
	}

	public Decisao getFlExibeExcIntervalo() {
		return flExibeExcIntervalo;
	}

	public void setFlExibeExcIntervalo(Decisao flExibeExcIntervalo) {
		this.flExibeExcIntervalo = flExibeExcIntervalo;
	}

	public Decisao getFlExibeDSR() {
		return flExibeDSR;
	}

	public void setFlExibeDSR(Decisao flExibeDSR) {
		this.flExibeDSR = flExibeDSR;
	}

	public Decisao getFlExibeDescDSR() {
		return flExibeDescDSR;
	}

	public void setFlExibeDescDSR(Decisao flExibeDescDSR) {
		this.flExibeDescDSR = flExibeDescDSR;
	}

	public Decisao getFlExibeSaidaAntecipada() {
		return flExibeSaidaAntecipada;
	}

	public void setFlExibeSaidaAntecipada(Decisao flExibeSaidaAntecipada) {
		this.flExibeSaidaAntecipada = flExibeSaidaAntecipada;
	}

	public Decisao getFlExibeAdicionalNoturno() {
		return flExibeAdicionalNoturno;
	}

	public void setFlExibeAdicionalNoturno(Decisao flExibeAdicionalNoturno) {
		this.flExibeAdicionalNoturno = flExibeAdicionalNoturno;
	}

	/**
	 * Returns the eagerly loaded user, or null when no ID_USUARIO is linked.
	 */
	public GenUsuario getGenUsuario() {
		return genUsuario;
	}

	public void setGenUsuario(GenUsuario genUsuario) {
		this.genUsuario = genUsuario;
	}

	/**
	 * Like every flag setter, this replaces the Decisao.S default for the current instance only;
	 * the stored column changes when the entity is next flushed.
	 */
	public void setFlExibeTotalExtrasNot(Decisao flExibeTotalExtrasNot) {
		this.flExibeTotalExtrasNot = flExibeTotalExtrasNot;
	}

	public Decisao getFlExibeTotalExtrasNot() {
		return flExibeTotalExtrasNot;
	}
}
