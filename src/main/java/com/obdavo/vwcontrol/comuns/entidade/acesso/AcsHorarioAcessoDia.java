/*
 * Maps one weekday row of an access schedule. Each row belongs to exactly one AcsHorarioAcesso
 * through a required foreign key, and it holds a day number with optional start and end times of
 * day. Envers audits every change, and a database sequence supplies the ids. The flExcluido flag
 * and the two formatted-time strings are transient, so they only carry screen state and are never
 * written to the table. toString turns the day number into a label followed by the raw times.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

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

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "ACS_HORARIO_ACESSO_DIA")
public class AcsHorarioAcessoDia implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as false when constructed. Because the field is transient, it comes back null after
	 * Java deserialization, and unboxing it then throws a NullPointerException.
	 */
	private transient Boolean flExcluido = false;

	@Id
	@SequenceGenerator(name = "ACS_HORARIO_ACESSO_DIA_SEQ", sequenceName = "ACS_HORARIO_ACESSO_DIA_SEQ")
	@GeneratedValue(generator = "ACS_HORARIO_ACESSO_DIA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_HORARIO_ACESSO_DIA", nullable = false, length = 5)
	private long ident;

	@ManyToOne
	@JoinColumn(name = "ID_HORARIO_ACESSO", insertable = true, updatable = true, nullable = false)
	private AcsHorarioAcesso acsHorarioAcesso;

	/**
	 * toString gives a label only to the values 0 through 7.
	 */
	@Column(name="NR_DIA_SEMANA", nullable=false, length=1)
    private Integer nrDiaSemana;

	/**
	 * TIME keeps only the time of day, so any date part set on this value is lost when the row is
	 * saved.
	 */
	@Column(name = "HR_INICIO", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrInicio;

	@Column(name = "HR_FIM", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrFim;

	private transient String hrInicioFmt;
	private transient String hrFimFmt;
	
	public void setIdent(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return this.ident;
	}

	public AcsHorarioAcesso getAcsHorarioAcesso() {
		return acsHorarioAcesso;
	}

	public void setAcsHorarioAcesso(AcsHorarioAcesso acsHorarioAcesso) {
		this.acsHorarioAcesso = acsHorarioAcesso;
	}

	public Integer getNrDiaSemana() {
		return nrDiaSemana;
	}

	public void setNrDiaSemana(Integer nrDiaSemana) {
		this.nrDiaSemana = nrDiaSemana;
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
	
	public void setFlExcluido(Boolean flExcluido) {
		this.flExcluido = flExcluido;
	}

	public Boolean getFlExcluido() {
		return flExcluido;
	}
	
	@Override
	public String toString() {
	    // The prefix stays "\n" for a number outside 0 to 7. For example, 9 yields a newline
	    // followed directly by the two times.
	    String retorno = "\n";
	    if (nrDiaSemana != null){
	        if (nrDiaSemana == 0) {
                retorno = "Segunda: ";
            } else if (nrDiaSemana == 1) {
                retorno = "Terça: ";
            } else if (nrDiaSemana == 2) {
                retorno = "Quarta: ";
            } else if (nrDiaSemana == 3) {
                retorno = "Quinta: ";
            } else if (nrDiaSemana == 4) {
                retorno = "Sexta: ";
            } else if (nrDiaSemana == 5) {
                retorno = "sábado: ";
            } else if (nrDiaSemana == 6) {
                retorno = "Domingo: ";
            } else if (nrDiaSemana == 7) {
                retorno = "Feriado: ";
            }
	        // A null start or end time, which the columns allow, is shown as "null".
	        retorno += hrInicio + " - " + hrFim + " \n";
	    } else {
	        // Without a day number, the times are not printed at all.
	        retorno = "AcsHorarioAcessoDia";
	    }
	    return retorno;
	}

	/**
	 * Equality is by id only, and the class is not a Comparable despite the method name. Two
	 * unsaved rows both hold the default id 0 and compare true.
	 */
	public boolean compareTo(AcsHorarioAcessoDia entidade) {
		if (entidade == null)
			return false;
		return this.ident == entidade.getIdent();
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

}
