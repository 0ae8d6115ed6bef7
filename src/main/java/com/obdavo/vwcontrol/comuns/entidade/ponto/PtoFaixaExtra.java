/*
 * An Envers-audited JPA entity for one band of extra hours, linked to an extra-hours schedule and
 * to a percentage entity. The band holds numeric start and end hours, a "limit" time, and a flag
 * saying whether to add to the hours bank. Transient text fields mirror the numeric hours for text
 * input. The getters also convert data in a chain: the end hour becomes a limit Date, that Date
 * moves into the timestamp field, and the timestamp is shown as "HHmm" text. Call order matters,
 * because those getters zero nrHoraFaixaFim and clear hrFaixaLimite as they go.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * The persistent class for the PTO_FAIXA_EXTRA database table.
 * 
 */
@Entity
@Audited
@Table(name = "PTO_FAIXA_EXTRA")
public class PtoFaixaExtra implements Serializable {

	/**
	 * These text forms are transient, so they are never persisted. They start as "" so the length
	 * checks in the numeric setters never see null through the normal setters.
	 */
	private transient String stHoraFaixaFim = "";
	
	private transient String stHoraFaixaInicio = "";
	
	private transient String hrFaixaLimiteStr = "";

	@Id
	@SequenceGenerator(name = "PTO_FAIXA_EXTRA_SEQ", sequenceName = "PTO_FAIXA_EXTRA_SEQ")
	@GeneratedValue(generator = "PTO_FAIXA_EXTRA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_FAIXA_EXTRA", nullable = false, length = 5)
	private long ident;

	@ManyToOne
	@JoinColumn(name = "ID_HORARIO_EXTRA", nullable = true, insertable = true, updatable = true)
	private PtoHorarioExtra ptoHorarioExtra;

	@ManyToOne
	@JoinColumn(name = "ID_PERCENTUAL_HR_EXTRA", nullable = true, insertable = true, updatable = true)
	private PtoPercentHrExtra ptoPercentHrExtra;

	@Column(name = "NR_HORA_FAIXA_INICIO", nullable = true, length = 2)
	private long nrHoraFaixaInicio;

	@Column(name = "NR_HORA_FAIXA_FIM", nullable = true, length = 2)
	private long nrHoraFaixaFim;

	/**
	 * The limit is mapped to two columns, TIME and TIMESTAMP. getHrFaixaLimiteTS moves a loaded
	 * TIME value into the timestamp field.
	 */
	@Column(name = "HR_FAIXA_LIMITE", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private java.util.Date hrFaixaLimite;

	@Column(name = "HR_FAIXA_LIMITE_TS", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date hrFaixaLimiteTS;

	/**
	 * Defaults to N, so a new band is not added to the hours bank unless set.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ADICIONAR_BANCO_HORAS", nullable = true, length = 1)
	private Decisao flAdicionarBancoHoras = Decisao.N;

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}

	public PtoHorarioExtra getPtoHorarioExtra() {
		return this.ptoHorarioExtra;
	}

	public void setPtoHorarioExtra(PtoHorarioExtra ptoHorarioExtra) {
		this.ptoHorarioExtra = ptoHorarioExtra;
	}

	public PtoPercentHrExtra getPtoPercentHrExtra() {
		return this.ptoPercentHrExtra;
	}

	public void setPtoPercentHrExtra(PtoPercentHrExtra ptoPercentHrExtra) {
		this.ptoPercentHrExtra = ptoPercentHrExtra;
	}

	public long getNrHoraFaixaInicio() {
		return this.nrHoraFaixaInicio;
	}

	/**
	 * A non-empty text form wins over the argument. For example, if stHoraFaixaInicio is "8",
	 * calling setNrHoraFaixaInicio(10) stores 8.
	 */
	public void setNrHoraFaixaInicio(long nrHoraFaixaInicio) {
		if (this.stHoraFaixaInicio.length() > 0) {
			this.nrHoraFaixaInicio = Long.parseLong(this.stHoraFaixaInicio);
		} else {
			this.nrHoraFaixaInicio = nrHoraFaixaInicio;
		}
	}

	public long getNrHoraFaixaFim() {
		return this.nrHoraFaixaFim;
	}

	public void setNrHoraFaixaFim(long nrHoraFaixaFim) {
		if (this.stHoraFaixaFim.length() > 0) {
			this.nrHoraFaixaFim = Long.parseLong(this.stHoraFaixaFim);
		} else {
			this.nrHoraFaixaFim = nrHoraFaixaFim;
		}
	}

	public Decisao getFlAdicionarBancoHoras() {
		return this.flAdicionarBancoHoras;
	}

	public void setFlAdicionarBancoHoras(Decisao flAdicionarBancoHoras) {
		this.flAdicionarBancoHoras = flAdicionarBancoHoras;
	}

	/**
	 * The text is refreshed from the number only when the number is positive. With 0 it keeps its
	 * earlier value, initially "".
	 */
	public String getStHoraFaixaInicio() {
		if (this.nrHoraFaixaInicio > 0) {
			this.stHoraFaixaInicio = String.valueOf(this.nrHoraFaixaInicio);
		}
		return this.stHoraFaixaInicio;
	}

	/**
	 * Parsing runs before either field is assigned. Null or non-numeric text throws
	 * NumberFormatException and leaves both fields unchanged.
	 */
	public void setStHoraFaixaInicio(String stHoraFaixaInicio) {
		this.nrHoraFaixaInicio = Long.parseLong(stHoraFaixaInicio);
		this.stHoraFaixaInicio = stHoraFaixaInicio;
	}

	public String getStHoraFaixaFim() {
		if (this.nrHoraFaixaFim > 0) {
			this.stHoraFaixaFim = String.valueOf(this.nrHoraFaixaFim);
		}
		return this.stHoraFaixaFim;
	}

	public void setStHoraFaixaFim(String stHoraFaixaFim) {
		this.nrHoraFaixaFim = Long.parseLong(stHoraFaixaFim);
		this.stHoraFaixaFim = stHoraFaixaFim;
	}

	public PtoFaixaExtra() {
	}

	public PtoFaixaExtra(long ident) {
		this.ident = ident;
	}

	/**
	 * Leaves the text forms and the limit fields unset. The limit is derived later from
	 * nrHoraFaixaFim by the limit getters.
	 */
	public PtoFaixaExtra(PtoHorarioExtra ptoHorarioExtra, PtoPercentHrExtra ptoPercentHrExtra, long nrHoraFaixaInicio, long nrHoraFaixaFim, Decisao flAdicionarBancoHoras) {
		super();
		this.ptoHorarioExtra = ptoHorarioExtra;
		this.ptoPercentHrExtra = ptoPercentHrExtra;
		this.nrHoraFaixaInicio = nrHoraFaixaInicio;
		this.nrHoraFaixaFim = nrHoraFaixaFim;
		this.flAdicionarBancoHoras = flAdicionarBancoHoras;
	}

	/**
	 * A null flag yields just the class name. Otherwise the text includes the percentage entity's
	 * own toString.
	 */
	@Override
	public String toString() {
		String retorno = "";
		try {
			if (this.flAdicionarBancoHoras == null) {
				retorno = "PtoFaixaExtra";
			} else {
				retorno = "\nInicio: " + this.nrHoraFaixaInicio + " - " + "Fim: " + this.nrHoraFaixaFim + " - " + "Adic. BH: " + String.valueOf(this.flAdicionarBancoHoras)
						+ " - " + "Faixa hr Extra: " + String.valueOf(this.ptoPercentHrExtra);
			}
		} catch (Exception e) {
			e.printStackTrace();
			retorno = "\nInicio: " + this.nrHoraFaixaInicio + " - " + "Fim: " + this.nrHoraFaixaFim + " - " + "Adic. BH: " + String.valueOf(this.flAdicionarBancoHoras);
		}
		return retorno;
	}

    /**
     * Despite the name, this is an equality test on ident only, not a Comparable ordering. Two
     * unsaved bands, both with ident 0, compare equal.
     */
    public boolean compareTo(PtoFaixaExtra entidade) {
    	return entidade == null ? false : this.ident == entidade.getIdent();
    }

	public void setHrFaixaLimite(java.util.Date hrFaixaLimite) {
		this.hrFaixaLimite = hrFaixaLimite;
	}

	public java.util.Date getHrFaixaLimite() {
		// The end hour is used only when no limit exists yet.
		if (this.hrFaixaLimite == null && this.nrHoraFaixaFim > 0) {
			java.util.Date dt = new java.util.Date(0);
			// The epoch Date is used only to read the local zone offset, which is added so the
			// result shows the whole hour in local time. Example: end hour 18 gives
			// 18 * 3600000 = 64800000 ms plus the offset.
			long timeZone = dt.getTimezoneOffset() * 60000L;
			this.hrFaixaLimite = new java.util.Date(this.nrHoraFaixaFim * 3600000L + timeZone);
			// The end hour is consumed. After this, getNrHoraFaixaFim returns 0 and this branch
			// never runs again for the object.
			this.nrHoraFaixaFim = 0;
		}
		return this.hrFaixaLimite;
	}

	/**
	 * @param hrFaixaLimiteTS the hrFaixaLimiteTS to set
	 */
	public void setHrFaixaLimiteTS(java.util.Date hrFaixaLimiteTS) {
		this.hrFaixaLimiteTS = hrFaixaLimiteTS;
	}

	/**
	 * @return the hrFaixaLimiteTS
	 */
	public java.util.Date getHrFaixaLimiteTS() {
		// Moves a TIME value, for example one loaded from HR_FAIXA_LIMITE, into the timestamp
		// field and clears hrFaixaLimite. Later calls to getHrFaixaLimite then return null unless
		// the end hour is still positive.
		if (this.hrFaixaLimiteTS == null && this.hrFaixaLimite != null) {
			this.hrFaixaLimiteTS = new java.util.Date(this.hrFaixaLimite.getTime());
			this.hrFaixaLimite = null;
		}
		// Same derivation as getHrFaixaLimite, but straight into the timestamp field. It also
		// zeroes the end hour.
		if (this.hrFaixaLimiteTS == null && this.nrHoraFaixaFim > 0) {
			java.util.Date dt = new java.util.Date(0);
			long timeZone = dt.getTimezoneOffset() * 60000L;
			this.hrFaixaLimiteTS = new java.util.Date(this.nrHoraFaixaFim * 3600000L + timeZone);
			this.nrHoraFaixaFim = 0;
		}
		return this.hrFaixaLimiteTS;
	}

	/**
	 * @param hrFaixaLimiteStr the hrFaixaLimiteStr to set
	 */
	public void setHrFaixaLimiteStr(String hrFaixaLimiteStr) {
		this.hrFaixaLimiteStr = hrFaixaLimiteStr;
	}

	/**
	 * @return the hrFaixaLimiteStr
	 */
	public String getHrFaixaLimiteStr() {
		// Goes through the getter so the move or derivation above runs first. Hours beyond one day
		// are kept by adding (day of month - 1) * 24, so 3:05 local time on the 2nd gives 27 and
		// "2705". End hour 18 gives local 18:00 on the 1st, which is "1800". Minutes are always
		// two digits.
		if (this.getHrFaixaLimiteTS() != null) {
			this.hrFaixaLimiteStr = String.valueOf(
					this.hrFaixaLimiteTS.getHours() + (this.hrFaixaLimiteTS.getDate() - 1) * 24
				) + ((this.hrFaixaLimiteTS.getMinutes() < 10) ? "0" : "") + this.hrFaixaLimiteTS.getMinutes();
		}
		// Pads three-character results to four, e.g. "905" becomes "0905". With no limit and no
		// text set, the empty text is returned.
		return ((this.hrFaixaLimiteStr.length() == 3) ? "0" : "") + this.hrFaixaLimiteStr;
	}

}
