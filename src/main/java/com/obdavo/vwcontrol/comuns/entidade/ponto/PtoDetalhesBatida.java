/*
 * JPA entity for a detail row of a PtoPontoPessoa, holding an order number (default 0) and an
 * hrAbonada timestamp. The transient atualizado flag lets callers mark an instance as changed. It
 * is never persisted and starts false, so every instance JPA loads reports false until a caller
 * sets it. The four-argument constructor sets everything except ident.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe de entidade.
 */
@Entity
@Table(name = "PTO_DETALHES_BATIDA")
public class PtoDetalhesBatida implements Serializable {

	/** Atributos. */

	/**Representa se o registro foi atualizado. Por padrão é false.*/
	private transient boolean atualizado = false;
	
	/**
	 * The key comes from sequence PTO_DETALHES_BATIDA_SEQ when the entity is persisted.
	 */
	@Id
    @SequenceGenerator(name = "PTO_DETALHES_BATIDA_SEQ", sequenceName = "PTO_DETALHES_BATIDA_SEQ")
    @GeneratedValue(generator = "PTO_DETALHES_BATIDA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_DETALHES_BATIDA", nullable = false, length = 5)
	private long ident;


	/**Tabelas Estrangeiras.*/

	@ManyToOne()
	@JoinColumn(name = "ID_PONTO_PESSOA", nullable = true, insertable = true, updatable = true)
	private PtoPontoPessoa ptoPontoPessoa;
	
    /**
     * New instances start at 0. The column is nullable, so a loaded row can replace that default
     * with null.
     */
    @Column(name = "TP_ORDEM", nullable = true, length = 2)
	private Integer tpOrdem = 0;

    /**
     * Mapped as TIMESTAMP, so both date and time of day are kept, unlike the DATE-only fields in
     * the other entities.
     */
    @Column(name = "HR_ABONADA", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
	private Date hrAbonada;

	
	/** Sets e Gets. */
	
	public void setIdent(long ident) {
		this.ident = ident;
	}
	
	public long getIdent() {
		return ident;
	}
	
	/**ManyToOne
	 * @param ptoPontoPessoa PtoPontoPessoa*/
	public void setPtoPontoPessoa(PtoPontoPessoa ptoPontoPessoa) {
		this.ptoPontoPessoa = ptoPontoPessoa;
	}
	
	/**ManyToOne
	 * @return PtoPontoPessoa ptoPontoPessoa*/
	public PtoPontoPessoa getPtoPontoPessoa() {
		return ptoPontoPessoa;
	}
	
	public Integer getTpOrdem() {
		return tpOrdem;
	}
	
	public void setTpOrdem(Integer tpOrdem) {
		this.tpOrdem = tpOrdem;
	}

	public Date getHrAbonada() {
		return hrAbonada;
	}

	public void setHrAbonada(Date hrAbonada) {
		this.hrAbonada = hrAbonada;
	}
	
	/**Metodos.*/
	
	public PtoDetalhesBatida() {
	}
	
	
	/**
	 * @param ident long
	 */
	public PtoDetalhesBatida(long ident) {
		this.ident = ident;
	}


	/**
	 * ident stays 0. The atualizado argument lets the caller mark the instance as changed at
	 * creation time.
	 */
	public PtoDetalhesBatida(Integer tpOrdem, PtoPontoPessoa ptoPontoPessoa, Date hrAbonada, boolean atualizado) {
		this.tpOrdem = tpOrdem;
		this.ptoPontoPessoa = ptoPontoPessoa;
		this.hrAbonada = hrAbonada;
		this.atualizado = atualizado;
	}


	/**
	 * Changes only the in-memory flag. Saving the entity does not store it.
	 */
	public void setAtualizado(boolean atualizado) {
		this.atualizado = atualizado;
	}


	public boolean isAtualizado() {
		return atualizado;
	}
}
