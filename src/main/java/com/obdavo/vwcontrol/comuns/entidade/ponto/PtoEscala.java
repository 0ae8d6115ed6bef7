package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;
import org.hibernate.envers.Audited;

/**
 * Entity for the PTO_ESCALA table, audited by Envers so each change is kept as a revision; its
 * cycles and scheduled days are children owned through cascade.
 */
@Entity
@Audited
@Table(name="PTO_ESCALA") 
@NamedQueries( {
	// Both duplicate checks count other rows with the same text while excluding the row's own
	// ident, so an update of an existing escala does not count itself; a new entity with ident 0
	// compares against every row.
	@NamedQuery(name = "PtoEscala.SelecionarDuplicado.escala", 
			query = "SELECT count(obj.ident) FROM PtoEscala obj WHERE obj.dsEscala = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name = "PtoEscala.SelecionarDuplicado.escalaRdzd", 
			query = "SELECT count(obj.ident) FROM PtoEscala obj WHERE obj.dsEscalaRdzd = :vlrComparacao and obj.ident <> :ident")		
	} )
public class PtoEscala implements Serializable
{	
	/**
	 * Gera a chave primaria da tabela no banco de dados
	 */
	@Id 
	@SequenceGenerator(name="PTO_ESCALA_SEQ", sequenceName="PTO_ESCALA_SEQ") 
	@GeneratedValue(generator="PTO_ESCALA_SEQ", strategy=GenerationType.AUTO)
	/** Declaração do identificador da entidade PTO_ESCALA no nível da aplicação */
	@Column(name="ID_ESCALA" , nullable = false, length = 5)
	private long ident;
	
	/** Declaração da descrição da escala, conforme a tabela PTO_ESCALA do banco de dados */	
	@Column(name="DS_ESCALA" , nullable = true, length = 30)
	private String dsEscala;	

	// Short description, checked for duplicates by the escalaRdzd named query; the column holds up
	// to 20 characters.
	@Column(name="DS_ESCALA_RDZD" , nullable = true, length = 20)
	private String dsEscalaRdzd;	
	
	/** Declaração do tipo de escala, conforme a tabela PTO_ESCALA do banco de dados */	
	@Column(name="TP_ESCALA" , nullable = true, length = 1)
	private int tpEscala;
	
	/* Mapeamento entre PTO_ESCALA e PTO_ESCALA_CICLO */
	@OneToMany(mappedBy="ptoEscala", fetch=FetchType.LAZY)
	@Cascade (CascadeType.ALL)
	private Collection<PtoEscalaCiclo> ptoEscalaCiclos;
	
	/* Mapeamento entre PTO_ESCALA e PTO_ESCALA_AGENDADA */
	@OneToMany(mappedBy="ptoEscala", fetch=FetchType.LAZY)
	@Cascade (CascadeType.ALL)
	private Collection<PtoEscalaAgendada> ptoEscalaAgendadas;
	
	// Only the date part is persisted (TemporalType.DATE), so any time of day set on this Date is
	// lost on save.
	@Column( name = "DT_INICIO_ESCALA" , nullable = true, length = 11 )
	@Temporal( value = TemporalType.DATE )
	private Date dtInicioEscala;
	
	@Column( name = "DT_FINAL_ESCALA" , nullable = true, length = 11 )
	@Temporal( value = TemporalType.DATE )
	private Date dtFinalEscala;
	
	// The field is named flConsideraFeriado but maps to column FL_DATA_FIXA; the enum constant
	// name is stored as text in a one-character column, so Decisao constants must keep one-letter
	// names. New instances default to N.
	@Enumerated(EnumType.STRING)
	@Column( name = "FL_DATA_FIXA" , nullable = true, length = 1 )
	private Decisao flConsideraFeriado = Decisao.N;
	
	/** Controlar data inicial da Escala */
	private transient String dtInicioEscalaFmt;
	/** Controlar data final da Escala */
	private transient String dtFinalEscalaFmt;
	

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
	public String getDsEscala(){
		return this.dsEscala;
	}
	public void setDsEscala(String dsEscala){
		this.dsEscala = dsEscala;
	}
	
	public String getDsEscalaRdzd(){
		return this.dsEscalaRdzd;
	}
	public void setDsEscalaRdzd(String dsEscalaRdzd){
		this.dsEscalaRdzd = dsEscalaRdzd;
	}
	
	
	public int getTpEscala(){
		return this.tpEscala;
	}
	public void setTpEscala(int tpEscala){
		this.tpEscala = tpEscala;
	}
	public Collection<PtoEscalaCiclo> getPtoEscalaCiclos(){
		return this.ptoEscalaCiclos;
	}
	public void setPtoEscalaCiclos(Collection<PtoEscalaCiclo> ptoEscalaCiclos){
		this.ptoEscalaCiclos = ptoEscalaCiclos;
	}
	public Collection<PtoEscalaAgendada> getPtoEscalaAgendadas(){
		return this.ptoEscalaAgendadas;
	}
	public void setPtoEscalaAgendadas(Collection<PtoEscalaAgendada> ptoEscalaAgendadas){
		this.ptoEscalaAgendadas = ptoEscalaAgendadas;
	}
	public Date getDtInicioEscala(){
		return this.dtInicioEscala;
	}
	public void setDtInicioEscala(Date dtInicioEscala){
		this.dtInicioEscala = dtInicioEscala;
	}
	public Date getDtFinalEscala(){
		return this.dtFinalEscala;
	}
	public void setDtFinalEscala(Date dtFinalEscala){
		this.dtFinalEscala = dtFinalEscala;
	}
	
	/** Construtor padrão */
	public PtoEscala(){
	}
	/** Construtor com o identificador da entidade. */
	public PtoEscala(long ident){
		this.ident = ident;
	}
	/** Construtor com a descrição, o tipo e os ciclos da escala. */
	public PtoEscala(String dsEscala, String dsEscalaRdzd, int tpEscala, Collection<PtoEscalaCiclo> ptoEscalaCiclos){
		this.dsEscala = dsEscala;
		this.dsEscalaRdzd = dsEscalaRdzd;
		this.tpEscala = tpEscala;
		this.ptoEscalaCiclos = ptoEscalaCiclos;
	}
	@Override
	public String toString(){
		// Returns dsEscala directly, so this yields null when no description is set.
		return dsEscala;
	}
	/** 
	 * Verifica se o identificador da entidade passada como parâmetro é igual ao identificador atual.
	 * @return Se os identificadores são iguais.
	 */
	public boolean compareTo(PtoEscala entidade){
		// Equality by ident only; two unsaved instances both with ident 0 are reported as equal. A
		// null argument gives false.
		return (entidade == null ? false : this.ident == entidade.getIdent());
	}	
	
	public void setFlConsideraFeriado(Decisao flConsideraFeriado) 
	{
		this.flConsideraFeriado = flConsideraFeriado;
	}
	public Decisao getFlConsideraFeriado() 
	{
		return flConsideraFeriado;
	}
	
	/** Controlar data inicial da Escala */
	public String getDtInicioEscalaFmt() {
		return dtInicioEscalaFmt;
	}
	public void setDtInicioEscalaFmt(String dtInicioEscalaFmt) {
		this.dtInicioEscalaFmt = dtInicioEscalaFmt;
	}
	/** Controlar data final da Escala */
	public String getDtFinalEscalaFmt() {
		return dtFinalEscalaFmt;
	}
	public void setDtFinalEscalaFmt(String dtFinalEscalaFmt) {
		this.dtFinalEscalaFmt = dtFinalEscalaFmt;
	}
}
