/*
 * JPA entity for one row of PTO_ESCALA_DIA_PESSOA, which ties a GenPessoa to a PtoEscala on one
 * date, with a work-day flag and a cycle sequence number. Only ident, genPessoa, ptoEscala,
 * dtEscala, flDiaTrabalho and nrSequenciaCiclo are mapped to columns. The three transient DSR
 * helper fields are skipped by JPA and by Java serialization, so they only hold values for the
 * life of the object in memory.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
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

@Entity
@Table(name="PTO_ESCALA_DIA_PESSOA")
public class PtoEscalaDiaPessoa implements Serializable{

	/**
	 * The sequence fills ident when the entity is persisted. Until then a new object keeps 0, so
	 * compareTo between two unsaved instances returns true.
	 */
	@Id
	@SequenceGenerator(name="PTO_ESCALA_DIA_PESSOA_SEQ", sequenceName="PTO_ESCALA_DIA_PESSOA_SEQ")
	@GeneratedValue(generator="PTO_ESCALA_DIA_PESSOA_SEQ", strategy=GenerationType.AUTO)
	
	@Column(name="ID_ESCALA_DIA_PESSOA", nullable=false, length=5)
	private long ident;
	
	/**
	 * Many rows may reference the same person, and the nullable join lets a row exist without one.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PESSOA", nullable = true, insertable = true, updatable = true)
	private GenPessoa genPessoa;
	
	@ManyToOne
	@JoinColumn(name = "ID_ESCALA", nullable = true, insertable = true, updatable = true)
	private PtoEscala ptoEscala;
	
	@Column(name = "DT_ESCALA", nullable = true, length = 11)
	@Temporal(value = TemporalType.DATE)
	private Date dtEscala;
	
	/**
	 * A no-arg instance starts as a worked day (S). The full constructor overwrites this with its
	 * argument, even when that argument is null.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_DIA_TRABALHO", nullable = true, length = 1)
	private Decisao flDiaTrabalho = Decisao.S;
	
	/**
	 * The length-1 column limits this to a single digit.
	 */
	@Column(name = "NR_SEQUENCIA_CICLO", nullable = true, length = 1)
	private int nrSequenciaCiclo;
	
	/** Controlar atributo que auxilia calculo do DSR */ 
	private transient Decisao flCalculaDsr;
	/** Controlar atributo que auxilia calculo do DSR */ 
	private transient boolean flControlaDsr;
	/** Controlar atributo que auxilia calculo do DSR */ 
	private transient int sequenciaEscalaCiclo;	
	
	public long getIdent() {
		return ident;
	}
	public void setIdent(long ident) {
		this.ident = ident;
	}
	public GenPessoa getGenPessoa() {
		return genPessoa;
	}
	public void setGenPessoa(GenPessoa genPessoa) {
		this.genPessoa = genPessoa;
	}
	public PtoEscala getPtoEscala() {
		return ptoEscala;
	}
	public void setPtoEscala(PtoEscala ptoEscala) {
		this.ptoEscala = ptoEscala;
	}
	public Date getDtEscala() {
		return dtEscala;
	}
	public void setDtEscala(Date dtEscala) {
		this.dtEscala = dtEscala;
	}
	public Decisao getFlDiaTrabalho() {
		return flDiaTrabalho;
	}
	public void setFlDiaTrabalho(Decisao flDiaTrabalho) {
		this.flDiaTrabalho = flDiaTrabalho;
	}
	public int getNrSequenciaCiclo() {
		return nrSequenciaCiclo;
	}
	public void setNrSequenciaCiclo(int nrSequenciaCiclo) {
		this.nrSequenciaCiclo = nrSequenciaCiclo;
	}
	
	/**
	 * JPA needs a public no-arg constructor to build instances when loading rows.
	 */
	public PtoEscalaDiaPessoa(){
		
	}
	
	/**
	 * Sets every mapped field except ident. The transient fields keep their defaults: null, false
	 * and 0.
	 */
	public PtoEscalaDiaPessoa(GenPessoa genPessoa, PtoEscala ptoEscala, Date dtEscala, Decisao flDiaTrabalho,
			int nrSequenciaCiclo) {
		super();
		this.genPessoa = genPessoa;
		this.ptoEscala = ptoEscala;
		this.dtEscala = dtEscala;
		this.flDiaTrabalho = flDiaTrabalho;
		this.nrSequenciaCiclo = nrSequenciaCiclo;
	}
	/**
	 * Compares only ident and returns false for null. The class does not implement Comparable, and
	 * equals is not overridden.
	 */
	public boolean compareTo(PtoEscalaDiaPessoa entidade)
	{
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
	/** Controlar atributo que auxilia calculo do DSR */ 
	public void setFlCalculaDsr( Decisao flCalculaDsr ) {
		// Values set here are gone after a reload from the database or after Java deserialization,
		// so callers must set them again before use.
		this.flCalculaDsr = flCalculaDsr;
	}
	public Decisao getFlCalculaDsr() {
		return flCalculaDsr;
	}
	
	/** Controlar atributo que auxilia calculo do DSR */ 
	public void setFlControlaDsr( boolean flControlaDsr ) {
		this.flControlaDsr = flControlaDsr;
	}
	public boolean isFlControlaDsr() {
		return flControlaDsr;
	}
	
	/** Controlar atributo que auxilia calculo do DSR */ 
	public void setSequenciaEscalaCiclo( int sequenciaEscalaCiclo ) {
		this.sequenciaEscalaCiclo = sequenciaEscalaCiclo;
	}
	public int getSequenciaEscalaCiclo() {
		return sequenciaEscalaCiclo;
	}
	
	
}
