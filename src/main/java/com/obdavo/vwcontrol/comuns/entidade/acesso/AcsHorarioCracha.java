/*
 * Maps a named badge time slot: a description, an optional day-of-week type stored by enum name,
 * and start and end timestamps. Envers audits every change, and a sequence supplies the ids. The
 * named query counts other rows that share a description, so callers can detect duplicates.
 * Transient fields carry formatted times, a single AcsPessoa and lists of people to insert and
 * remove. None of them is written by this entity.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.enums.TpDiaSemanaCracha;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "ACS_HORARIO_CRACHA")
@NamedQueries({
		// Excluding :ident lets an edit keep its own description. If only row 5 has "X", saving
		// row 5 as "X" counts 0; a second row with "X" would make it count 1.
		@NamedQuery(name = "AcsHorarioCracha.SelecionarDuplicado.dsHorario", query = "SELECT count(obj.ident) FROM AcsHorarioCracha obj WHERE obj.dsHorarioCracha = :vlrComparacao and obj.ident <> :ident") })
public class AcsHorarioCracha implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient String hrInicioFmt;
	private transient String hrFimFmt;
	
	// Transient fields live only on the instance: they are never mapped to a column and never kept
	// through Java serialization.
	private transient List<AcsPessoa> acsPessoasInserir;
	private transient List<AcsPessoa> acsPessoasRemover;
	private transient AcsPessoa acsPessoa;

	@Id
	@SequenceGenerator(name = "ACS_HORARIO_CRACHA_SEQ", sequenceName = "ACS_HORARIO_CRACHA_SEQ")
	@GeneratedValue(generator = "ACS_HORARIO_CRACHA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_HORARIO_CRACHA", nullable = false, length = 5)
	private long ident;

	@Column(name = "DS_HORARIO_CRACHA", nullable = true, length = 30)
	private String dsHorarioCracha;
	
	// STRING stores the constant name. Renaming a TpDiaSemanaCracha constant makes old rows fail
	// to load, and names longer than 20 characters exceed the column.
	@Enumerated(EnumType.STRING)
	@Column(name = "TP_DIA_SEMANA", nullable = true, length = 20)
	private TpDiaSemanaCracha tpDiaSemana;

	// TIMESTAMP keeps the date as well as the time, unlike the TIME columns of
	// AcsHorarioAcessoDia.
	@Column(name = "HR_INICIO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date hrInicio;

	@Column(name = "HR_FIM", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date hrFim;

	
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}

	// Matches on id alone, so two unsaved instances, both holding id 0, compare true.
	public boolean compareTo(AcsHorarioCracha entidade) {
		if (entidade == null)
			return false;
		return this.ident == entidade.getIdent();
	}

	public String getDsHorarioCracha() {
		return dsHorarioCracha;
	}

	public void setDsHorarioCracha(String dsHorarioCracha) {
		this.dsHorarioCracha = dsHorarioCracha;
	}

	public Date getHrInicio() {
		return hrInicio;
	}

	public void setHrInicio(Date hrInicio) {
		this.hrInicio = hrInicio;
	}

	public Date getHrFim() {
		return hrFim;
	}

	public void setHrFim(Date hrFim) {
		this.hrFim = hrFim;
	}

	public TpDiaSemanaCracha getTpDiaSemana() {
		return tpDiaSemana;
	}

	public void setTpDiaSemana(TpDiaSemanaCracha tpDiaSemana) {
		this.tpDiaSemana = tpDiaSemana;
	}

	public String getHrInicioFmt() {
		return hrInicioFmt;
	}

	public void setHrInicioFmt(String hrInicioFmt) {
		this.hrInicioFmt = hrInicioFmt;
	}

	public String getHrFimFmt() {
		return hrFimFmt;
	}

	public void setHrFimFmt(String hrFimFmt) {
		this.hrFimFmt = hrFimFmt;
	}

	public List<AcsPessoa> getAcsPessoasInserir() {
		return acsPessoasInserir;
	}

	public void setAcsPessoasInserir(List<AcsPessoa> acsPessoasInserir) {
		this.acsPessoasInserir = acsPessoasInserir;
	}

	public List<AcsPessoa> getAcsPessoasRemover() {
		return acsPessoasRemover;
	}

	public void setAcsPessoasRemover(List<AcsPessoa> acsPessoasRemover) {
		this.acsPessoasRemover = acsPessoasRemover;
	}

	public AcsPessoa getAcsPessoa() {
		return acsPessoa;
	}

	public void setAcsPessoa(AcsPessoa acsPessoa) {
		this.acsPessoa = acsPessoa;
	}
	
}
