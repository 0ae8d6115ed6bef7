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
 *	TABELA PARA REGISTRAR A ESCALA DE CARACTER AGENDADO
 *	FL_DIA_TRABALHO - Campo do tipo CHAR (1 byte) que define se o dia será trabalhado ou não. 'S' - Sim trabalha; 'N' - Não trabalha (Folga).
 *	ID_HORARIO - Campo com a chave estrangeira da tabela PTO_HORARIO com a definição da escala de horários do dia.
 *
 */
@Entity
@Audited
@Table( name = "PTO_ESCALA_AGENDADA")
public class PtoEscalaAgendada implements Serializable
{	
	/**
	 * Gera a chave primaria da tabela no banco de dados
	 */
	@Id 
	@SequenceGenerator(name="PTO_ESCALA_AGENDADA_SEQ", sequenceName="PTO_ESCALA_AGENDADA_SEQ") 
	@GeneratedValue(generator="PTO_ESCALA_AGENDADA_SEQ", strategy=GenerationType.AUTO)
	
	/** Declaração do identificador da entidade PTO_ESCALA_AGENDADA no nível da aplicação */
	@Column(name="ID_ESCALA_AGENDADA" , nullable = false, length = 10)
	private long ident;
	
	/** Chave estrangeira para indicar a qual escala esta pertencendo */
    @ManyToOne
	@JoinColumn(name = "ID_ESCALA", insertable = true, updatable = true)
	private PtoEscala ptoEscala; 
    
    /** Declaração do dia que estará regrado a escala. Pertencente a tabela PTO_ESCALA_AGENDADA do banco de dados. */
    @Column(name="DT_DIA_ESCALA" , nullable = true, length = 11)
    @Temporal (value = TemporalType.DATE)
 	private Date dtDiaEscala;
    
    /* Define se o dia será trabalhado ou não */
	@Enumerated(EnumType.STRING)
    @Column(name="FL_DIA_TRABALHO" , nullable = true, length = 1)
    private Decisao flDiaTrabalho = Decisao.N;
    
    /** Chave estrangeira que representa o horário de trabalho do dia agendado */
	@ManyToOne 
	@JoinColumn(name = "ID_HORARIO", insertable = true, updatable = true)
	private PtoHorario ptoHorario; 
    
    
	/**
	 * Método de retorno do identificador da classe, conforme definição do Hibernate
	 * @return Identificador da entidade
	 */
	public long getIdent(){
		return ident;
	}
	/**
	 * Método modificador da propriedade Identificador interno da classe
	 * @param ident Valor atribuído ao identificador da classe
	 */
	public void setIdent(long ident){
		this.ident = ident;
	}
	public PtoEscala getPtoEscala(){
		return this.ptoEscala;
	}
	public void setPtoEscala(PtoEscala ptoEscala){
		this.ptoEscala = ptoEscala;
	}
	public Date getDtDiaEscala(){
		return this.dtDiaEscala;
	}
	public void setDtDiaEscala(Date dtDiaEscala){
		this.dtDiaEscala = dtDiaEscala;
	}
	public Decisao getFlDiaTrabalho()
	{
		return flDiaTrabalho;
	}
	public void setFlDiaTrabalho(Decisao flDiaTrabalho)
	{
		this.flDiaTrabalho = flDiaTrabalho;
	}
	public PtoHorario getPtoHorario(){
		return this.ptoHorario;
	}
	public void setPtoHorario(PtoHorario ptoHorario){
		this.ptoHorario = ptoHorario;
	}
	/**
	 * Text begins with a newline so several entries concatenated in a list print one per line;
	 * without both date and flag it falls back to the class name.
	 */
	@Override
	public String toString()
	{
		String retorno = "";
		if (this.dtDiaEscala != null && this.flDiaTrabalho != null)
		{
			retorno = "\nData: " + this.dtDiaEscala.toString() + " - Trabalha: " + this.flDiaTrabalho.toString();
		} else
		{
			retorno = "PtoEscalaAgendada";
		}
		return retorno;
	}
	/** 
	 * Verifica se o identificador da entidade passada como parâmetro é igual ao identificador atual.
	 * @return Se os identificadores são iguais.
	 */
	public boolean compareTo(PtoEscalaAgendada entidade)
	{
		// Equality by ident only; unsaved instances with ident 0 all match each other, and null
		// gives false.
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}	
}
