/*
 * Maps one dated occurrence of a holiday from GEN_FERIADO_DIA, and owns the ID_FERIADO link back
 * to its GenFeriado. Reading the date through getDtFeriado moves a fixed-date holiday's date into
 * the current year. Two transient fields, a Boolean flag and preformatted date text, stay in
 * memory for callers and are never stored.
 */
package com.obdavo.vwcontrol.comuns.entidade;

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

@Entity
@Audited
@Table(name = "GEN_FERIADO_DIA")
public class GenFeriadoDia implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * A Boolean kept only in memory. It starts false on construction, but a deserialized copy gets
	 * null, because transient fields skip serialization and field initializers do not run then.
	 */
	private transient Boolean flExcluido = false;
	
	//propriedades basicas para identificacao do objeto
	@Id
	@SequenceGenerator(name = "GEN_FERIADO_DIA_SEQ", sequenceName = "GEN_FERIADO_DIA_SEQ")
	@GeneratedValue(generator = "GEN_FERIADO_DIA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_FERIADO_DIA", unique = false, nullable = false, insertable = true, updatable = true, length = 5)
	private long ident;

	@Column(name = "NM_FERIADO", nullable = true, length = 30)
	private String nmFeriado;

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time part is dropped when stored.
	 */
	@Column(name = "DT_FERIADO", nullable = true, length = 11)
	@Temporal(value=TemporalType.DATE)	
	private Date dtFeriado;
	
	/**
	 * Stored as the constant's one-letter name, and new instances start at N.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_DIA_FACULTATIVO", nullable = true, length = 1)
	private Decisao flDiaFacultativo = Decisao.N;
	
	//propriedades para relacionamento com outros objetos
	@ManyToOne
	@JoinColumn(name = "ID_FERIADO", nullable = true, insertable = true, updatable = true)
	private GenFeriado genFeriado;
	
	/**
	 * Text kept only in memory; nothing in this class fills it, so it stays null until a caller
	 * sets it.
	 */
	private transient String dtFeriadoFmt;

	// gets e sets para os atributos basicos
	public long getIdent() {
		return this.ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;		
	}
	
	public String getNmFeriado() {
		return this.nmFeriado;
	}

	public void setNmFeriado(String nmFeriado) {
		this.nmFeriado = nmFeriado;
	}
	
	public Date getDtFeriado() {
	    // A fresh Date on each call supplies the current year in the default time zone.
	    Date dt = new Date();
	    
	    // Runs only when a date is stored and the parent's flag is S; whenever a date is present,
	    // the parent must be set and its flag must be non-null, or this line throws
	    // NullPointerException.
	    if (dtFeriado != null && this.genFeriado.getFlDataFixa().equals(Decisao.S)) { // Só para feriados que se repetem a cada ano!
		// Replaces only the year and keeps day and month. The stored Date object itself is
		// changed, so every holder of that reference sees the new year, and a 29 February carried
		// into a non-leap year rolls over to 1 March.
		if (dtFeriado.getYear() != dt.getYear())
		    dtFeriado.setYear(dt.getYear());
	    }
	    return this.dtFeriado;
	}

	public void setDtFeriado(Date dtFeriado) {
		this.dtFeriado = dtFeriado;
	}	
	
	public GenFeriado getGenFeriado() {
		return genFeriado;
	}
	
	public void setGenFeriado(GenFeriado genFeriado) {
		this.genFeriado = genFeriado;
	}

	public Boolean getFlExcluido() {
		return flExcluido;
	}

	public void setFlExcluido(Boolean flExcluido) {
		this.flExcluido = flExcluido;
	}	

	//	************************************************************/
	//	Construtores da Classe - classe nao ligada ao negocio      */
	//	************************************************************
	public GenFeriadoDia() {}

	public GenFeriadoDia(long ident) {
		this.ident = ident;
	}

	/**
	 * flDiaFacultativo keeps its N default here.
	 */
	public GenFeriadoDia(String nmFeriado, Date dtFeriado, GenFeriado genFeriado) {
		this.nmFeriado = nmFeriado;
		this.dtFeriado = dtFeriado;
		this.genFeriado = genFeriado;
	}
	//	************************************************************/
	//	Implementação dos metodos basicos/padrao de acesso do objeto neste pacote  */
	//	************************************************************
	@Override
	public String toString() {
		return this.nmFeriado;
	}
	
	/**
	 * Key-only comparison: false for null, otherwise true exactly when both idents are equal.
	 */
	public boolean compareTo(GenFeriadoDia entidade) {
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}

	public String getDtFeriadoFmt() {
		return dtFeriadoFmt;
	}

	public void setDtFeriadoFmt(String dtFeriadoFmt) {
		this.dtFeriadoFmt = dtFeriadoFmt;
	}

	public void setFlDiaFacultativo(Decisao flDiaFacultativo) {
		this.flDiaFacultativo = flDiaFacultativo;
	}

	public Decisao getFlDiaFacultativo() {
		return flDiaFacultativo;
	}
}
