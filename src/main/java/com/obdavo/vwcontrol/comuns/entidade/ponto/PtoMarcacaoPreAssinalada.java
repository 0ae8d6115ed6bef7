/*
 * Maps PTO_MARCACAO_PRE_ASSINALADA, a row holding two times of day, hrSaida1 and hrEntrada2, under
 * a sequence-generated ident. It is a plain JPA entity with no auditing and no associations, built
 * through one of three constructors.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Representa uma marcacao pre-assinalada na tabela de BD.
 */
@Entity
@Table(name = "PTO_MARCACAO_PRE_ASSINALADA")
public class PtoMarcacaoPreAssinalada implements Serializable{

	@Id
	@SequenceGenerator(name = "PTO_MARCACAO_PRE_ASS_SEQ", sequenceName = "PTO_MARCACAO_PRE_ASS_SEQ")
	@GeneratedValue(generator = "PTO_MARCACAO_PRE_ASS_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_MARCACAO_PRE_ASSINALADA", nullable = false, length = 5)
	private long ident;
	
	/**
	 * TIME columns keep only the time of day, so the date part of a Date set here is dropped on
	 * save.
	 */
	@Column(name = "HR_SAIDA1", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida1;
	
	@Column(name = "HR_ENTRADA2", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada2;
	
	/**
	 * @param ident the ident to set
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}

	/**
	 * @return the ident
	 */
	public long getIdent() {
		return ident;
	}

	public Date getHrSaida1() {
		return hrSaida1;
	}

	public void setHrSaida1(Date hrSaida1) {
		this.hrSaida1 = hrSaida1;
	}

	public Date getHrEntrada2() {
		return hrEntrada2;
	}

	public void setHrEntrada2(Date hrEntrada2) {
		this.hrEntrada2 = hrEntrada2;
	}

	/**
	 * No-argument constructor that JPA uses to instantiate loaded rows.
	 */
	public PtoMarcacaoPreAssinalada() {
		super();
	}

	/**
	 * Sets only the id, leaving both times null.
	 */
	public PtoMarcacaoPreAssinalada(long ident) {
		super();
		this.ident = ident;
	}

	/**
	 * Leaves ident at 0 so the sequence assigns it when the entity is persisted.
	 */
	public PtoMarcacaoPreAssinalada(Date hrSaida1, Date hrEntrada2) {
		super();
		this.hrSaida1 = hrSaida1;
		this.hrEntrada2 = hrEntrada2;
	}
}
