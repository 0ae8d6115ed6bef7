/*
 * JPA entity for table PTO_HORARIO_EXTRA, audited by Hibernate Envers. It belongs to one
 * PtoHorario and owns a lazily loaded collection of PtoFaixaExtra rows, which are saved and
 * deleted along with it. Three Decisao flags are stored as enum names and start as N. Two
 * transient fields hold working values that are never persisted, and compareTo matches instances
 * by ident alone.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;

import java.io.Serializable;
import java.util.Collection;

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
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_HORARIO_EXTRA")
public class PtoHorarioExtra implements Serializable {
	/**
	 * Transient fields are skipped by both Java serialization and JPA, so posicao and timestampTmp
	 * are lost when the entity is reloaded or serialized; only callers give them meaning.
	 */
	private transient int posicao;
	private transient long timestampTmp;

	public Decisao getFlMultiplicarPercentPadrao() {
		return flMultiplicarPercentPadrao;
	}

	public void setFlMultiplicarPercentPadrao(Decisao flMultiplicarPercentPadrao) {
		this.flMultiplicarPercentPadrao = flMultiplicarPercentPadrao;
	}

	/**
	 * Primitive long, so an unsaved instance holds 0 until the sequence PTO_HORARIO_EXTRA_SEQ
	 * assigns a value on persist.
	 */
	@Id
	@SequenceGenerator(name = "PTO_HORARIO_EXTRA_SEQ", sequenceName = "PTO_HORARIO_EXTRA_SEQ")
	@GeneratedValue(generator = "PTO_HORARIO_EXTRA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_HORARIO_EXTRA", nullable = false, length = 5)
	private long ident;

	/**
	 * This side owns the join, so setting ptoHorario here is what writes column ID_HORARIO.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_HORARIO", insertable = true, updatable = true)
	private PtoHorario ptoHorario;

	/**
	 * Primitive long, so a new instance starts at 0 and never holds null in memory.
	 */
	@Column(name = "NR_LIMITE_HORA", nullable = true, length = 5)
	private long nrLimiteHora;

	@Enumerated(EnumType.STRING)
	@Column(name = "TP_CONTROLE_HORA", nullable = true, length = 1)
	private TpCargaHorario tpControleHora;
	
	/**
	 * mappedBy makes the ptoHorarioExtra field of PtoFaixaExtra own the foreign key, so adding a
	 * child here without setting that field does not link it in the database. CascadeType.ALL
	 * carries save, update and delete to the children. The collection is lazy and must be first
	 * read while the session is open. Items come back ordered by the child's ident.
	 */
	@OneToMany(mappedBy = "ptoHorarioExtra", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL })
	@OrderBy("ident")
	private Collection<PtoFaixaExtra> ptoFaixaExtras;
	
	/**
	 * Stored as the enum name in a one-character column. The initializer means every constructor,
	 * including the no-arg one JPA uses, starts at N until a loaded value replaces it.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_MULTIPLICAR_PERCENT_PADRAO", nullable = true, length = 1)
	private Decisao flMultiplicarPercentPadrao = Decisao.N;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ACUMULAR", nullable = true, length = 1)
	private Decisao flAcumular = Decisao.N;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_DEFAULT", nullable = true, length = 1)
	private Decisao flDefault = Decisao.N;

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public PtoHorario getPtoHorario() {
		return ptoHorario;
	}

	public void setPtoHorario(PtoHorario ptoHorario) {
		this.ptoHorario = ptoHorario;
	}

	public long getNrLimiteHora() {
		return nrLimiteHora;
	}

	public void setNrLimiteHora(long nrLimiteHora) {
		this.nrLimiteHora = nrLimiteHora;
	}

	public TpCargaHorario getTpControleHora() {
		return tpControleHora;
	}

	public void setTpControleHora(TpCargaHorario tpControleHora) {
		this.tpControleHora = tpControleHora;
	}

	public Collection<PtoFaixaExtra> getPtoFaixaExtras() {
		return ptoFaixaExtras;
	}

	public void setPtoFaixaExtras(Collection<PtoFaixaExtra> ptoFaixaExtras) {
		this.ptoFaixaExtras = ptoFaixaExtras;
	}

	/**
	 * Construtores
	 */
	public PtoHorarioExtra() {
	}

	public PtoHorarioExtra(long ident) {
		this.ident = ident;
	}

	/**
	 * Leaves ident at 0 so the sequence fills it on persist. The three flags keep their N
	 * defaults, and the collection reference is stored as passed.
	 */
	public PtoHorarioExtra(PtoHorario ptoHorario, long nrLimiteHora, TpCargaHorario tpControleHora,
			Collection<PtoFaixaExtra> ptoFaixaExtras) {
		this.ptoHorario = ptoHorario;
		this.nrLimiteHora = nrLimiteHora;
		this.tpControleHora = tpControleHora;
		this.ptoFaixaExtras = ptoFaixaExtras;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "PtoHorarioExtra";
	}

	/**
	 * This is a boolean identity check by ident, not Comparable ordering. Null gives false, and
	 * two unsaved instances both holding ident 0 give true.
	 */
	public boolean compareTo(PtoHorarioExtra entidade) {
		return entidade == null ? false : ident == entidade.getIdent();
	}

	public void setFlAcumular(Decisao flAcumular) {
		this.flAcumular = flAcumular;
	}

	public Decisao getFlAcumular() {
		return flAcumular;
	}

	/**
	 * @param timestampTmp the timestampTmp to set
	 */
	public void setTimestampTmp(long timestampTmp) {
		this.timestampTmp = timestampTmp;
	}

	/**
	 * @return the timestampTmp
	 */
	public long getTimestampTmp() {
		return timestampTmp;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setFlDefault(Decisao flDefault) {
		this.flDefault = flDefault;
	}

	public Decisao getFlDefault() {
		return flDefault;
	}
}
