package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;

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
 * Entity for PTO_ESCALA_CICLO, audited by Envers. Each row is one work/rest block of an escala,
 * ordered by nrSequenciaCiclo; for a 1x1 escala there are two cycles with sequences 1 and 2.
 */
@Entity
@Audited
@Table(name="PTO_ESCALA_CICLO") 
public class PtoEscalaCiclo implements Serializable{
	
	/**
	 * Gera a chave primaria da tabela no banco de dados
	 */
	@Id 
	@SequenceGenerator(name="PTO_ESCALA_CICLO_SEQ", sequenceName="PTO_ESCALA_CICLO_SEQ") 
	@GeneratedValue(generator="PTO_ESCALA_CICLO_SEQ", strategy=GenerationType.AUTO)
	/** Declaração do identificador da entidade PTO_ESCALA_CICLO no nível da aplicação */
	@Column(name="ID_ESCALA_CICLO" , nullable = false, length = 5)
	private long ident;
	
	/** Declaração do identificador da tabela PTO_ESCALA - Chave Estrangeira para referenciar a qual escala está ligado */
	@ManyToOne
	@JoinColumn(name = "ID_ESCALA", insertable = true, updatable = true)
	private PtoEscala ptoEscala;
	
	/** Declaração do número de dias de trabalho (seguidos) da sequência representada no ciclo (entidade) */
	@Column(name="NR_DIA_TRABALHO" , nullable = true, length = 2)
	private long nrDiaTrabalho;
	
	/** Declaração do número de dias folgas (seguidos) da sequência representada no ciclo (entidade) */
	@Column(name="NR_DIA_FOLGA" , nullable = true, length = 2)
	private long nrDiaFolga;
	
	/** Declaração do número da sequência que o ciclo representa, por exemplo para a escala 1 (dia de trabalho) x 1 folga: os ciclos teriam as sequências 1 e 2 */
	@Column(name="NR_SEQUENCIA_CICLO" , nullable = true, length = 1)
	private int nrSequenciaCiclo;
	
	/** Chave estrangeira que representa o horário de trabalho do ciclo */
	@ManyToOne 
	@JoinColumn(name = "ID_HORARIO", insertable = true, updatable = true)
	private PtoHorario ptoHorario; 
	
	/* Define se o DSR é calculado no ciclo */
	@Enumerated(EnumType.STRING)
    @Column(name="FL_CALCULAR_DSR" , nullable = true, length = 1)
	private Decisao flCalculaDsr = Decisao.N;
	
	/** Método de retorno do identificador da classe, conforme definição do Hibernate
	 * @return Identificador da entidade  */
	public long getIdent(){
		return ident;
	}
	/**  Método modificador da propriedade Identificador interno da classe
	 * @param ident Valor atribuído ao identificador da classe  */
	public void setIdent(long ident){
		this.ident = ident;
	}
	/** @return nrDiaTrabalho */
	public long getNrDiaTrabalho(){
		return this.nrDiaTrabalho;
	}
	/** 
	 * Define o número de dias de trabalho do ciclo
	 * @param nrDiaTrabalho nrDiaTrabalho  
	 */
	public void setNrDiaTrabalho(long nrDiaTrabalho){
		this.nrDiaTrabalho = nrDiaTrabalho;
	}
	/** @return nrDiaFolga */
	public long getNrDiaFolga(){
		return this.nrDiaFolga;
	}
	
	public void setNrDiaFolga(long nrDiaFolga){
		this.nrDiaFolga = nrDiaFolga;
	}
	
	public PtoEscala getPtoEscala(){
		return this.ptoEscala;
	}
	
	public void setPtoEscala(PtoEscala ptoEscala){
		this.ptoEscala = ptoEscala;
	}
	
	public int getNrSequenciaCiclo(){
		return this.nrSequenciaCiclo;
	}
	
	public void setNrSequenciaCiclo(int nrSequenciaCiclo){
		this.nrSequenciaCiclo = nrSequenciaCiclo;
	}
	
	public PtoHorario getPtoHorario(){
		return this.ptoHorario;
	}
	public void setPtoHorario(PtoHorario ptoHorario){
		this.ptoHorario = ptoHorario;
	}
	public Decisao getFlCalculaDsr()
	{
		return flCalculaDsr;
	}
	public void setFlCalculaDsr(Decisao flCalculaDsr)
	{
		this.flCalculaDsr = flCalculaDsr;
	}
	
	
	/** Construtor padrão */
	public PtoEscalaCiclo(){
	}
	/** Construtor com o identificador da entidade. */
	public PtoEscalaCiclo(long ident){
		this.ident = ident;
	}
	/** Construtor com a escala, os dias de trabalho e folga e a sequência do ciclo. */
	public PtoEscalaCiclo(PtoEscala ptoEscala, long nrDiaTrabalho, long nrDiaFolga, int nrSequenciaCiclo){
		this.ptoEscala = ptoEscala;
		this.nrDiaTrabalho = nrDiaTrabalho;
		this.nrDiaFolga = nrDiaFolga;
		this.nrSequenciaCiclo = nrSequenciaCiclo;
	}
	
	@Override
	public String toString()
	{
		String retorno = "";
		// Detailed text only when sequence, work days and rest days are all non-zero, so a cycle
		// with 0 rest days still prints as the bare class name.
		if (this.nrSequenciaCiclo != 0 && this.nrDiaTrabalho != 0 && this.nrDiaFolga != 0)
		{
			// The rest-day label has no separator before its value, so 1 work day and 2 rest days
			// prints "Dia Folga2".
			retorno = "\nSequência: " + this.nrSequenciaCiclo + " - Dia Trabalho: " + this.nrDiaTrabalho + " - Dia Folga" + this.nrDiaFolga;
		} else
		{
			retorno = "PtoEscalaCiclo";
		}
		return retorno;
	}
	/** Verifica se o identificador da entidade passada como parâmetro é igual ao identificador atual.
	 * @return Se os identificadores são iguais.
	 */
	public boolean compareTo(PtoEscalaCiclo entidade)
	{
		// Equality by ident only; unsaved cycles with ident 0 compare equal, and null gives false.
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}
}
