/*
 * Maps one weekday row belonging to a PtoHorario onto table PTO_HORARIO_SEMANA, linked to its
 * parent through ID_HORARIO. Each row holds a day index, up to five hrEntrada/hrSaida time pairs,
 * four long nrMnTlrnc* values, a Decisao flag defaulting to N, movable before/after bounds for the
 * first two pairs, and a display text. The plain time setters skip null, so a caller can apply
 * partial data without wiping stored times. The Aux setters assign exactly what they are given and
 * are the way to clear a time. clone copies every mapped field except the id, and compareTo
 * matches rows by id.
 */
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
 * Audited marks the entity for Hibernate Envers revision tracking, so changes to these mapped
 * columns are also recorded as revisions.
 */
@Entity 
@Audited
@Table(name = "PTO_HORARIO_SEMANA")
public class PtoHorarioSemana implements Serializable {
	
	/**
	 * Filled from the PTO_HORARIO_SEMANA_SEQ sequence when persisted; until then it stays 0, as it
	 * does for instances built with the no-arg, day or full constructors.
	 */
	@Id 
	@SequenceGenerator(name = "PTO_HORARIO_SEMANA_SEQ", sequenceName = "PTO_HORARIO_SEMANA_SEQ")
	@GeneratedValue(generator = "PTO_HORARIO_SEMANA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_HORARIO_SEMANA", nullable = false, length = 5)
	private long ident;	
	
	/**
	 * Owning side of the link to PtoHorario; the join column is nullable, so a row can exist with
	 * no parent set.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_HORARIO", nullable = true, insertable = true, updatable = true)
	private PtoHorario ptoHorario;
	
	/**
	 * Day index read by toString, where 0 is Segunda and 6 is Domingo; being a primitive, a row
	 * that never set it reads as 0, which toString shows as Segunda.
	 */
	@Column(name = "NR_DIA_SEMANA", nullable = true, length = 5)
	private long nrDiaSemana;
	
	/**
	 * Mapped as SQL TIME, so only the time-of-day part of the Date reaches the column; pairs 2 to
	 * 5 below use the same mapping.
	 */
	@Column(name = "HR_ENTRADA1", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada1;
	
	@Column(name = "HR_SAIDA1", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida1;
	
	@Column(name = "HR_ENTRADA2", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada2;
	
	@Column(name = "HR_SAIDA2", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida2;
	
	@Column(name = "HR_ENTRADA3", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada3;
	
	@Column(name = "HR_SAIDA3", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida3;
	
	@Column(name = "HR_ENTRADA4", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada4;
	
	@Column(name = "HR_SAIDA4", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida4;
	
	@Column(name = "HR_ENTRADA5", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada5;
	
	@Column(name = "HR_SAIDA5", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida5;
	
	/**
	 * Primitive long, so a row that never set it holds 0; the four nrMnTlrnc* fields are set
	 * together only by the full constructor and are all copied by clone.
	 */
	@Column(name = "NR_MN_TLRNC_ENTRADA_ANTES", nullable = true, length = 5)
	private long nrMnTlrncEntradaAntes;
	
	@Column(name = "NR_MN_TLRNC_ENTRADA_APOS", nullable = true, length = 5)
	private long nrMnTlrncEntradaApos;
	
	@Column(name = "NR_MN_TLRNC_SAIDA_ANTES", nullable = true, length = 5)
	private long nrMnTlrncSaidaAntes;
	
	@Column(name = "NR_MN_TLRNC_SAIDA_APOS", nullable = true, length = 5)
	private long nrMnTlrncSaidaApos;

	/**
	 * Stored as the enum constant name in a one-character column; every new instance starts at
	 * Decisao.N, and clone then overwrites it with the source's value.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_DIA_FACULTATIVO", nullable = true, length = 1)
	private Decisao flDiaFacultativo = Decisao.N;
	
	/**
	 * Movable bounds exist only for pairs 1 and 2; their setters assign as given, null included,
	 * unlike the null-skipping hrEntrada/hrSaida setters.
	 */
	@Column(name = "HR_ENTRADA1_MOVEL_ANTES", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada1MovelAntes;
	
	@Column(name = "HR_ENTRADA1_MOVEL_DEPOIS", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada1MovelDepois;
	
	@Column(name = "HR_SAIDA1_MOVEL_ANTES", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida1MovelAntes;
	
	@Column(name = "HR_SAIDA1_MOVEL_DEPOIS", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida1MovelDepois;

	@Column(name = "HR_ENTRADA2_MOVEL_ANTES", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada2MovelAntes;
	
	@Column(name = "HR_ENTRADA2_MOVEL_DEPOIS", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrEntrada2MovelDepois;

	@Column(name = "HR_SAIDA2_MOVEL_ANTES", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida2MovelAntes;

	@Column(name = "HR_SAIDA2_MOVEL_DEPOIS", nullable = true, length = 11)
	@Temporal(TemporalType.TIME)
	private Date hrSaida2MovelDepois;

	/**
	 * Free text of up to 255 characters; clone copies it, but no constructor sets it.
	 */
	@Column(name = "DS_TEXTO_EXIBICAO", nullable = true, length = 255)
	private String dsTextoExibicao;

	
	public long getIdent() {		
		return ident;		
	}
	public void setIdent( long ident ) {		
		this.ident = ident;		
	}
	
	public PtoHorario getPtoHorario() {
		return ptoHorario;		
	}
	public void setPtoHorario( PtoHorario ptoHorario ) {		
		this.ptoHorario = ptoHorario;		
	}

	public long getNrDiaSemana() {
		return nrDiaSemana;
	}
	public void setNrDiaSemana(long nrDiaSemana) {
		this.nrDiaSemana = nrDiaSemana;
	}
	
	public Date getHrEntrada1() {
		return hrEntrada1;
	}
	/**
	 * A null argument is ignored and the earlier time kept, so calling setHrEntrada1(null) on a
	 * row holding 08:00 leaves 08:00; every hrEntrada/hrSaida setter through pair 5 follows this
	 * rule.
	 */
	public void setHrEntrada1(Date hrEntrada1) {
		if(hrEntrada1 != null){
			this.hrEntrada1 = hrEntrada1;
		}
	}
	
	public Date getHrSaida1() {
		return hrSaida1;
	}
	public void setHrSaida1(Date hrSaida1) {
		if(hrSaida1 != null){
			this.hrSaida1 = hrSaida1;
		}
	}
	
	public Date getHrEntrada2() {
		return hrEntrada2;
	}
	public void setHrEntrada2(Date hrEntrada2) {
		if(hrEntrada2 != null){
			this.hrEntrada2 = hrEntrada2;
		}
	}
	
	public Date getHrSaida2() {
		return hrSaida2;
	}
	public void setHrSaida2(Date hrSaida2) {
		if(hrSaida2 != null){
			this.hrSaida2 = hrSaida2;
		}
	}
	
	public Date getHrEntrada3() {
		return hrEntrada3;
	}
	public void setHrEntrada3(Date hrEntrada3) {
		if(hrEntrada3 != null){
			this.hrEntrada3 = hrEntrada3;
		}
	}
	
	public Date getHrSaida3() {
		return hrSaida3;
	}
	public void setHrSaida3(Date hrSaida3) {
		if(hrSaida3 != null){
			this.hrSaida3 = hrSaida3;
		}
	}
	
	public Date getHrEntrada4() {
		return hrEntrada4;
	}
	public void setHrEntrada4(Date hrEntrada4) {
		if(hrEntrada4 != null){
			this.hrEntrada4 = hrEntrada4;
		}
	}
	
	public Date getHrSaida4() {
		return hrSaida4;
	}
	public void setHrSaida4(Date hrSaida4) {
		if(hrSaida4 != null){
			this.hrSaida4 = hrSaida4;
		}
	}
	
	public Date getHrEntrada5() {
		return hrEntrada5;
	}
	public void setHrEntrada5(Date hrEntrada5) {
		if(hrEntrada5 != null){
			this.hrEntrada5 = hrEntrada5;
		}
	}
	
	public Date getHrSaida5() {
		return hrSaida5;
	}
	public void setHrSaida5(Date hrSaida5) {
		if(hrSaida5 != null){
			this.hrSaida5 = hrSaida5;
		}
	}
	
	/**
	 * Unconditional counterpart of setHrEntrada1 that also assigns null, so it is the way to clear
	 * a stored time; the other Aux setters through hrSaida5 work the same way.
	 */
	public void setHrEntrada1Aux(Date hrEntrada1) {
		this.hrEntrada1 = hrEntrada1;
	}
	
	public void setHrSaida1Aux(Date hrSaida1) {
		this.hrSaida1 = hrSaida1;
	}
	
	public void setHrEntrada2Aux(Date hrEntrada2) {
		this.hrEntrada2 = hrEntrada2;
	}
	
	public void setHrSaida2Aux(Date hrSaida2) {
		this.hrSaida2 = hrSaida2;
	}
	
	public void setHrEntrada3Aux(Date hrEntrada3) {
		this.hrEntrada3 = hrEntrada3;
	}
	
	public void setHrSaida3Aux(Date hrSaida3) {
		this.hrSaida3 = hrSaida3;
	}
	
	public void setHrEntrada4Aux(Date hrEntrada4) {
		this.hrEntrada4 = hrEntrada4;
	}
	
	public void setHrSaida4Aux(Date hrSaida4) {
		this.hrSaida4 = hrSaida4;
	}
	
	public void setHrEntrada5Aux(Date hrEntrada5) {
		this.hrEntrada5 = hrEntrada5;
	}
	
	public void setHrSaida5Aux(Date hrSaida5) {
		this.hrSaida5 = hrSaida5;
	}

	public long getNrMnTlrncEntradaAntes() {
		return nrMnTlrncEntradaAntes;
	}
	public void setNrMnTlrncEntradaAntes(long nrMnTlrncEntradaAntes) {
		this.nrMnTlrncEntradaAntes = nrMnTlrncEntradaAntes;
	}
	
	public long getNrMnTlrncEntradaApos() {
		return nrMnTlrncEntradaApos;
	}
	public void setNrMnTlrncEntradaApos(long nrMnTlrncEntradaApos) {
		this.nrMnTlrncEntradaApos = nrMnTlrncEntradaApos;
	}
	
	public long getNrMnTlrncSaidaAntes() {
		return nrMnTlrncSaidaAntes;
	}
	public void setNrMnTlrncSaidaAntes(long nrMnTlrncSaidaAntes) {
		this.nrMnTlrncSaidaAntes = nrMnTlrncSaidaAntes;
	}
	
	public long getNrMnTlrncSaidaApos() {
		return nrMnTlrncSaidaApos;
	}
	public void setNrMnTlrncSaidaApos(long nrMnTlrncSaidaApos) {
		this.nrMnTlrncSaidaApos = nrMnTlrncSaidaApos;
	}

	public void setFlDiaFacultativo(Decisao flDiaFacultativo) {
		this.flDiaFacultativo = flDiaFacultativo;
	}

	public Decisao getFlDiaFacultativo() {
		return flDiaFacultativo;
	}

	public Date getHrEntrada1MovelAntes() {
		return hrEntrada1MovelAntes;
	}

	public void setHrEntrada1MovelAntes(Date hrEntrada1MovelAntes) {
		this.hrEntrada1MovelAntes = hrEntrada1MovelAntes;
	}

	public Date getHrEntrada1MovelDepois() {
		return hrEntrada1MovelDepois;
	}

	public void setHrEntrada1MovelDepois(Date hrEntrada1MovelDepois) {
		this.hrEntrada1MovelDepois = hrEntrada1MovelDepois;
	}

	public Date getHrSaida1MovelAntes() {
		return hrSaida1MovelAntes;
	}

	public void setHrSaida1MovelAntes(Date hrSaida1MovelAntes) {
		this.hrSaida1MovelAntes = hrSaida1MovelAntes;
	}

	public Date getHrSaida1MovelDepois() {
		return hrSaida1MovelDepois;
	}

	public void setHrSaida1MovelDepois(Date hrSaida1MovelDepois) {
		this.hrSaida1MovelDepois = hrSaida1MovelDepois;
	}

	public Date getHrEntrada2MovelAntes() {
		return hrEntrada2MovelAntes;
	}

	public void setHrEntrada2MovelAntes(Date hrEntrada2MovelAntes) {
		this.hrEntrada2MovelAntes = hrEntrada2MovelAntes;
	}

	public Date getHrEntrada2MovelDepois() {
		return hrEntrada2MovelDepois;
	}

	public void setHrEntrada2MovelDepois(Date hrEntrada2MovelDepois) {
		this.hrEntrada2MovelDepois = hrEntrada2MovelDepois;
	}

	public Date getHrSaida2MovelAntes() {
		return hrSaida2MovelAntes;
	}

	public void setHrSaida2MovelAntes(Date hrSaida2MovelAntes) {
		this.hrSaida2MovelAntes = hrSaida2MovelAntes;
	}

	public Date getHrSaida2MovelDepois() {
		return hrSaida2MovelDepois;
	}

	public void setHrSaida2MovelDepois(Date hrSaida2MovelDepois) {
		this.hrSaida2MovelDepois = hrSaida2MovelDepois;
	}

	/**
	 * The no-arg constructor is also what JPA uses to instantiate rows loaded from the database.
	 */
	public PtoHorarioSemana() {}
	
	public PtoHorarioSemana(long ident) {
		this.ident = ident;
	}
	
	/**
	 * Builds a day row with no times set: every hr field stays null and flDiaFacultativo stays N.
	 */
	public PtoHorarioSemana(PtoHorario ptoHorario, long nrDiaSemana) {		
		this.ptoHorario = ptoHorario;
		this.nrDiaSemana = nrDiaSemana;
	}
	
	/**
	 * Assigns fields directly instead of going through the null-skipping setters, so null times
	 * are stored as null; pairs 3 to 5, the movable bounds and dsTextoExibicao remain null.
	 */
	public PtoHorarioSemana(
			PtoHorario     ptoHorario,
			long           nrDiaSemana,
			Date           hrEntrada1,
			Date           hrSaida1,
			Date           hrEntrada2,
			Date           hrSaida2,
			long           nrMnTlrncEntradaAntes,
			long           nrMnTlrncEntradaApos,
			long           nrMnTlrncSaidaAntes,
			long           nrMnTlrncSaidaApos
			) {
		this.ptoHorario = ptoHorario;
		this.nrDiaSemana = nrDiaSemana;
		this.hrEntrada1 = hrEntrada1;
		
		this.hrSaida1 = hrSaida1;
		this.hrEntrada2 = hrEntrada2;
		this.hrSaida2 = hrSaida2;
		this.nrMnTlrncEntradaAntes = nrMnTlrncEntradaAntes;
		this.nrMnTlrncEntradaApos = nrMnTlrncEntradaApos;
		this.nrMnTlrncSaidaAntes = nrMnTlrncSaidaAntes;
		this.nrMnTlrncSaidaApos = nrMnTlrncSaidaApos;
	}
	
	/**
	 * Field-by-field copy that leaves ident at 0, so the copy does not carry the source's id.
	 * ptoHorario and each Date are shared references, so changing a Date in place shows through
	 * both instances.
	 */
	public PtoHorarioSemana clone() {
		PtoHorarioSemana ptoHorarioSemana = new PtoHorarioSemana();
		ptoHorarioSemana.ptoHorario = this.ptoHorario;
		ptoHorarioSemana.nrDiaSemana = this.nrDiaSemana;
		ptoHorarioSemana.hrEntrada1 = this.hrEntrada1;
		ptoHorarioSemana.hrSaida1 = this.hrSaida1;
		ptoHorarioSemana.hrEntrada2 = this.hrEntrada2;
		ptoHorarioSemana.hrSaida2 = this.hrSaida2;
		ptoHorarioSemana.hrEntrada3 = this.hrEntrada3;
		ptoHorarioSemana.hrSaida3 = this.hrSaida3;
		ptoHorarioSemana.hrEntrada4 = this.hrEntrada4;
		ptoHorarioSemana.hrSaida4 = this.hrSaida4;
		ptoHorarioSemana.hrEntrada5 = this.hrEntrada5;
		ptoHorarioSemana.hrSaida5 = this.hrSaida5;
		ptoHorarioSemana.nrMnTlrncEntradaAntes = this.nrMnTlrncEntradaAntes;
		ptoHorarioSemana.nrMnTlrncEntradaApos = this.nrMnTlrncEntradaApos;
		ptoHorarioSemana.nrMnTlrncSaidaAntes = this.nrMnTlrncSaidaAntes;
		ptoHorarioSemana.nrMnTlrncSaidaApos = this.nrMnTlrncSaidaApos;
		ptoHorarioSemana.flDiaFacultativo = this.flDiaFacultativo;
		ptoHorarioSemana.hrEntrada1MovelAntes = this.hrEntrada1MovelAntes;
		ptoHorarioSemana.hrEntrada1MovelDepois = this.hrEntrada1MovelDepois;
		ptoHorarioSemana.hrSaida1MovelAntes = this.hrSaida1MovelAntes;
		ptoHorarioSemana.hrSaida1MovelDepois = this.hrSaida1MovelDepois;
		ptoHorarioSemana.hrEntrada2MovelAntes = this.hrEntrada2MovelAntes;
		ptoHorarioSemana.hrEntrada2MovelDepois = this.hrEntrada2MovelDepois;
		ptoHorarioSemana.hrSaida2MovelAntes = this.hrSaida2MovelAntes;
		ptoHorarioSemana.hrSaida2MovelDepois = this.hrSaida2MovelDepois;
		ptoHorarioSemana.dsTextoExibicao = this.dsTextoExibicao;
		return ptoHorarioSemana;
	}
	
	/**
	 * Builds a label from the day index: nrDiaSemana 2 gives "PtoHorarioSemana - Quarta", while
	 * any value outside 0 to 6 leaves retorno empty and gives "PtoHorarioSemana - ".
	 */
	public String toString() {
		String retorno = "";
		if(this.nrDiaSemana == 0){
			retorno = "Segunda";
		}else if(this.nrDiaSemana == 1){
			retorno = "terça";
		}else if(this.nrDiaSemana == 2){
			retorno = "Quarta";
		}else if(this.nrDiaSemana == 3){
			retorno = "Quinta";
		}else if(this.nrDiaSemana == 4){
			retorno = "Sexta";
		}else if(this.nrDiaSemana == 5){
			retorno = "Sabado";
		}else if(this.nrDiaSemana == 6){
			retorno = "Domingo";
		}
		return "PtoHorarioSemana - " + retorno;		
	}
	
	/**
	 * Tests equality by id only and returns a boolean rather than an ordering; null gives false,
	 * and two rows both still at ident 0 compare true.
	 */
	public boolean compareTo(PtoHorarioSemana entidade) {
		return (entidade == null) ? false : (this.ident == entidade.getIdent());
	}
	public String getDsTextoExibicao() {
		return dsTextoExibicao;
	}
	public void setDsTextoExibicao(String dsTextoExibicao) {
		this.dsTextoExibicao = dsTextoExibicao;
	}
}
