/*
 * Maps one row of COM_LISTA_AGENDADA as a JPA entity whose persisted fields are also versioned by
 * Hibernate Envers through @Audited. Each row carries a generated key, a send timestamp, an
 * optional link to a ComEquipamento, and two enum values stored by constant name in one-character
 * columns. flExcluido travels with the object but is neither stored nor audited.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEnvioEmail;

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
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "COM_LISTA_AGENDADA")
public class ComListaAgendada implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Atributos não persistidos
	 */
	@Transient
	private Decisao flExcluido;
	
		
	/**
	 * ident is a primitive long, so a new instance reads 0 until the persistence provider
	 * generates a value for it on persist.
	 */
	@Id
	@SequenceGenerator(
			name = "COM_LISTA_AGENDADA_SEQ", 
			sequenceName = "COM_LISTA_AGENDADA_SEQ")
	@GeneratedValue(
			generator = "COM_LISTA_AGENDADA_SEQ", 
			strategy = GenerationType.AUTO)
	@Column(name = "ID_LISTA_AGENDADA", nullable = false, length = 5)
	private long ident;
	
	/**
	 * Hora de envio dessa Lista
	 */
	@Column(name = "HR_ENVIO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date hrEnvio;

	
	/**
	 * ID_EQUIPAMENTO is nullable, so a list can be saved with no ComEquipamento set.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EQUIPAMENTO", nullable = true)
	private ComEquipamento comEquipamento;
	
	
	/**
	 * New instances start with Decisao.S, so a row saved without calling the setter stores S.
	 * EnumType.STRING writes name(), and the length of 1 means every constant stored in this
	 * column must have a one-character name.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_VERIFICA_DIGITAL", nullable = true, length = 1)
	private Decisao flVerificaDigital = Decisao.S;


	@Enumerated(EnumType.STRING)
	@Column(name = "TP_ENVIO_EMAIL", nullable = true, length = 1)
	private TpEnvioEmail tpEnvioEmail;
	
	
	public long getIdent() {
		return ident;
	}


	public void setIdent(long ident) {
		this.ident = ident;
	}


	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}


	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;		
	}


	public Date getHrEnvio() {
		return hrEnvio;
	}


	public void setHrEnvio(Date hrEnvio) {
		this.hrEnvio = hrEnvio;
	}


	public Decisao getFlExcluido() {
		return flExcluido;
	}


	public void setFlExcluido(Decisao flExcluido) {
		this.flExcluido = flExcluido;
	}


	public void setFlVerificaDigital(Decisao flVerificaDigital) {
		this.flVerificaDigital = flVerificaDigital;
	}


	public Decisao getFlVerificaDigital() {
		return flVerificaDigital;
	}


	public TpEnvioEmail getTpEnvioEmail() {
		return tpEnvioEmail;
	}


	public void setTpEnvioEmail(TpEnvioEmail tpEnvioEmail) {
		this.tpEnvioEmail = tpEnvioEmail;
	}




	
	
}
