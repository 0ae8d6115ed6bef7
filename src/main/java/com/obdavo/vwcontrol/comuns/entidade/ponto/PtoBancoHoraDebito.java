/*
 * JPA entity, audited by Hibernate Envers, that stores for one schedule and one weekday what to do
 * with lateness, absence and early leave. Each Decisao is stored by name in a one-character column
 * and starts as N. toString builds a weekday label followed by the three flags. compareTo returns
 * a boolean saying whether two entities have the same ident.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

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

import org.hibernate.envers.Audited;

/**
 * Classe de entidade.
 */
@Audited
@Entity
@Table(name="PTO_BANCO_HORA_DEBITO")
public class PtoBancoHoraDebito{

	/** Atributos.*/

	@Id
    @SequenceGenerator(name = "PTO_BANCO_HR_DEBITO_SEQ", sequenceName = "PTO_BANCO_HR_DEBITO_SEQ")
    @GeneratedValue(generator = "PTO_BANCO_HR_DEBITO_SEQ", strategy = GenerationType.AUTO)
    
	
    @Column(name="ID_BANCO_HORA_DEBITO", nullable = false, length = 5)
	private long ident;

	/**
	 * Schedule these rules belong to. The join column is nullable.
	 */
	@ManyToOne()
	@JoinColumn(name = "ID_HORARIO", nullable = true, insertable = true, updatable = true)
	private PtoHorario ptoHorario;
	
    /**
     * Weekday number as toString reads it: 1 is Monday through 7 is Sunday. The field is a
     * primitive long, so a new instance holds 0, which toString prints with no day label.
     */
    @Column(name = "NR_DIA_SEMANA", nullable = true, length = 5)
	private long nrDiaSemana;

	/** FL_ATRASO N-não C-compensar no banco de horas D-descontar do salario.*/
	@Enumerated(EnumType.STRING)
    @Column(name = "FL_ATRASO", nullable = true, length = 1)
	private Decisao flAtraso = Decisao.N;

	/** FL_FALTA N-não C-compensar no banco de horas D-descontar do salario.*/
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_FALTA", nullable = true, length = 1)
	private Decisao flFalta = Decisao.N;
    
	/** FL_SAIDA_ANTECIPADA N-não C-compensar no banco de horas D-descontar do salario.*/
	@Enumerated(EnumType.STRING)
    @Column(name = "FL_SAIDA_ANTECIPADA", nullable = true, length = 1)
	private Decisao flSaidaAntecipada = Decisao.N;

	/**
	 * No-argument constructor for JPA. All three flags start as Decisao.N.
	 */
	public PtoBancoHoraDebito(){
	}
	
	/**Sets e Gets.*/
	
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

	public long getNrDiaSemana() {
		return nrDiaSemana;
	}

	public void setNrDiaSemana(long nrDiaSemana) {
		this.nrDiaSemana = nrDiaSemana;
	}
	
	public Decisao getFlAtraso() {
		return flAtraso;
	}
	
	public void setFlAtraso(Decisao flAtraso) {
		this.flAtraso = flAtraso;
	}

	public Decisao getFlFalta() {
		return flFalta;
	}
	
	public void setFlFalta(Decisao flFalta) {
		this.flFalta = flFalta;
	}
	
	public Decisao getFlSaidaAntecipada() {
		return flSaidaAntecipada;
	}
	
	
	public void setFlSaidaAntecipada(Decisao flSaidaAntecipada) {
		this.flSaidaAntecipada = flSaidaAntecipada;
	}
	
	/**Metodos.*/

	@Override
	public String toString() {
		// The label starts empty, so values outside 1–7 leave no day text and the result starts
		// directly with "Atraso:". For example, nrDiaSemana 3 gives the prefix "\nQuarta:   ". The
		// trailing spaces differ per day so that the flag text starts in a fixed column.
		String retorno = "";
		if(nrDiaSemana==1){
			retorno = "\nSegunda: ";
		}else if(nrDiaSemana==2){
			retorno = "\nTer\u00e7a:    ";	
		}else if(nrDiaSemana==3){
			retorno = "\nQuarta:   ";	
		}else if(nrDiaSemana==4){
			retorno = "\nQuinta:   ";	
		}else if(nrDiaSemana==5){
			retorno = "\nSexta:     ";	
		}else if(nrDiaSemana==6){
			retorno = "\ns\u00e1bado:   ";	
		}else if(nrDiaSemana==7){
			retorno = "\nDomingo: ";	
		}
		// Calls toString on each flag, so a flag set to null through a setter throws
		// NullPointerException here.
		retorno += "Atraso:" + flAtraso.toString() + " -  Falta:" + flFalta.toString() + " - Saida Antecipada:" + flSaidaAntecipada.toString();
		
		return retorno;
	}
	
	/**
	 * @param entidade PtoBancoHoraDebito
	 * @return boolean A partir do {@code ident} é comparado duas entidades, e define seu retorno.
	 */
	public boolean compareTo(PtoBancoHoraDebito entidade){
		// Returns false for null and otherwise compares only ident. Two unsaved instances, which
		// both have ident 0, therefore count as equal.
		if(entidade == null) return false;
		return ident == entidade.getIdent();
	}
	
	
}
