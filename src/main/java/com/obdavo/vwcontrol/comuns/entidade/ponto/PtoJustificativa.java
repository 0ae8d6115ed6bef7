/*
 * Maps one row of table PTO_JUSTIFICATIVA, audited through Hibernate Envers, holding a long and a
 * short description plus several Decisao flags. A named query counts other rows whose
 * dsJustificativa equals a given text regardless of case. flAbono, flEnviaBancoHoras and
 * flDescontaDSR start at N on new instances. flUsuarioGerente and flUsuarioPersonalizado start
 * null and become S the first time their getters run. compareTo matches rows by id.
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
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "PTO_JUSTIFICATIVA")
@NamedQuery(name = "PtoJustificativa.SelecionarDuplicado.Justificativa", query = "SELECT count(obj.ident) FROM PtoJustificativa obj " +
		"WHERE upper(obj.dsJustificativa) = upper(:vlrComparacao) and obj.ident <> :ident")
public class PtoJustificativa implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Not persisted
	private transient boolean anterior = false;
	
	/**
	 * Filled from the PTO_JUSTIFICATIVA_SEQ sequence on persist and stays 0 until then.
	 */
	@Id 
	@SequenceGenerator(name = "PTO_JUSTIFICATIVA_SEQ", sequenceName = "PTO_JUSTIFICATIVA_SEQ")
	@GeneratedValue(generator = "PTO_JUSTIFICATIVA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_JUSTIFICATIVA", nullable = false, length = 5)
	private long ident;
	
	@Column(name = "DS_JUSTIFICATIVA", nullable = true, length = 50)
	private String dsJustificativa;
	
	@Column(name = "DS_JUSTIFICATIVA_RDZD", nullable = true, length = 20)
	private String dsJustificativaRdzd;
	
	/**
	 * Stored as the constant name in a one-character column; it starts at N on each new instance,
	 * as do flEnviaBancoHoras and flDescontaDSR below.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ABONO", nullable = true, length = 1)
	private Decisao flAbono = Decisao.N;  
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_ENVIA_BH", nullable = true, length = 1)
	private Decisao flEnviaBancoHoras = Decisao.N; 
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_DESCONTA_DSR", nullable = true, length = 1)
	private Decisao flDescontaDSR = Decisao.N;
	
	@Column(name = "DT_ATUALIZACAO", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtAtualizacao;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_USUARIO_GERENTE", nullable = true, length = 1)
	private Decisao flUsuarioGerente;
	
	@Enumerated(EnumType.STRING)
	@Column(name = "FL_USUARIO_PERSONALIZADO", nullable = true, length = 1)
	private Decisao flUsuarioPersonalizado;

	public void setIdent( final long ident ) {
		this.ident = ident;
	}
	public long getIdent() {
		return ident;
	}
	
	public String getDsJustificativa() {
		return dsJustificativa;
	}
	public void setDsJustificativa(String dsJustificativa) {
		this.dsJustificativa = dsJustificativa;
	}
	
	public String getDsJustificativaRdzd() {
		return dsJustificativaRdzd;
	}
	public void setDsJustificativaRdzd(String dsJustificativaRdzd) {
		this.dsJustificativaRdzd = dsJustificativaRdzd;
	}
	public Decisao getFlAbono() {
		return flAbono;
	}
	public void setFlAbono( final Decisao flAbono ) {
		this.flAbono = flAbono;
	}

	public PtoJustificativa() {
	}
	
	public PtoJustificativa( final long ident ) {
		this.ident = ident;
	}

	/**
	 * Sets only the two descriptions and flAbono; the flAbono argument replaces the N default, and
	 * a null argument is stored as null.
	 */
	public PtoJustificativa(
			final String dsJustificativa, 
			final String dsJustificativaRdzd, 
			final Decisao flAbono) {
		this.dsJustificativa = dsJustificativa;
		this.dsJustificativaRdzd = dsJustificativaRdzd;
		this.flAbono = flAbono;
	}
	
	/**
	 * Returns the description as is, so the result is null when dsJustificativa was never set.
	 */
	public String toString() {
		return this.dsJustificativa;		
	}
	
	/**
	 * Tests equality by id only; null gives false, and two instances both still at ident 0 compare
	 * true.
	 */
	public boolean compareTo(PtoJustificativa entidade) {
		return (entidade == null) ? false : (this.ident == entidade.getIdent());
	}
	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}
	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}
	public Decisao getFlEnviaBancoHoras() {
		return flEnviaBancoHoras;
	}
	public void setFlEnviaBancoHoras(Decisao flEnviaBancoHoras) {
		this.flEnviaBancoHoras = flEnviaBancoHoras;
	}
	public Decisao getFlDescontaDSR() {
		return flDescontaDSR;
	}
	public void setFlDescontaDSR(Decisao flDescontaDSR) {
		this.flDescontaDSR = flDescontaDSR;
	}

	public void setAnterior(boolean anterior) {
		this.anterior = anterior;
	}

	public boolean isAnterior() {
		return anterior;
	}

	public void setFlUsuarioGerente(Decisao flUsuarioGerente) {
		this.flUsuarioGerente = flUsuarioGerente;
	}

	public Decisao getFlUsuarioGerente() {
		// The getter writes S into the field itself when it is null, so after the first read the
		// instance holds S instead of null, and a later save of it stores S.
		// getFlUsuarioPersonalizado below does the same.
		if(flUsuarioGerente==null){
			flUsuarioGerente=Decisao.S;
		}
		return flUsuarioGerente;
	}

	public void setFlUsuarioPersonalizado(Decisao flUsuarioPersonalizado) {
		this.flUsuarioPersonalizado = flUsuarioPersonalizado;
	}

	public Decisao getFlUsuarioPersonalizado() {
		if(flUsuarioPersonalizado==null){
			flUsuarioPersonalizado=Decisao.S;
		}
		return flUsuarioPersonalizado;
	}
}
