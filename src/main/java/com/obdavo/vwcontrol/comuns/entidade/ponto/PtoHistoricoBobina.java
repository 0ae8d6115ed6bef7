/*
 * An Envers-audited JPA entity recording one operation on a paper roll of an equipment: who did
 * it, when, ticket and roll sizes, the quantity of tickets still to print, an observation and the
 * operation type. It only holds values through plain accessors, with no derived state or
 * validation.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;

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

import org.hibernate.envers.Audited;

/**
 * The persistent class for the PTO_HISTORICO_BOBINA database table.
 * 
 */
@Entity
@Audited
@Table(name = "PTO_HISTORICO_BOBINA")
public class PtoHistoricoBobina implements Serializable {
	/**
	 * Fixed because the class is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so an unsaved record has ident 0 until the sequence assigns one.
	 */
	@Id
	@SequenceGenerator(name = "PTO_HISTORICO_BOBINA_SEQ", sequenceName = "PTO_HISTORICO_BOBINA_SEQ")
	@GeneratedValue(generator = "PTO_HISTORICO_BOBINA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_PTO_HISTORICO_BOBINA", nullable = false, length = 5)
	private long ident;

	/**
	 * The user is stored as text of up to 20 characters, not as a link to a user entity.
	 */
	@Column(name = "DS_USUARIO", nullable = true, length = 20)
	private String dsUsuario;

	/**
	 * TIMESTAMP keeps both date and time of the operation.
	 */
	@Column(name = "DT_OPERACAO_BOBINA", nullable = true, length = 11)
	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date dtOperacaoBobina;

	/**
	 * Boxed Double, so a missing size stays null instead of becoming 0.0.
	 */
	@Column(name = "NR_TAMANHO_TICKETS", nullable = true, length = 7)
	private Double nrTamanhoTickets;

	@Column(name = "NR_TAMANHO_ATUAL_BOBINA", nullable = true, length = 7)
	private Double nrTamanhoAtualBobina;

	/**
	 * The quantity is stored as a String, and nothing here parses or checks that it is numeric.
	 */
	@Column(name = "NR_QTD_TICKETS_SER_IMP", nullable = true, length = 7)
	private String nrQtdTicketsSerImp;

	@Column(name = "DS_OBSERVACAO_BOBINA", nullable = true, length = 200)
	private String dsObservacaoBobina;

	/**
	 * Free text of up to 30 characters, not an enum, so no set of values is enforced here.
	 */
	@Column(name = "TP_OPERACAO_BOBINA", nullable = true, length = 30)
	private String tpOperacaoBobina;	
	
    /**
     * Optional link, so a history row may exist without an equipment.
     */
    @ManyToOne
    @JoinColumn(name = "ID_EQUIPAMENTO", nullable = true)
    private ComEquipamento comEquipamento;
    
	/**
	 * JPA needs a no-argument constructor to build loaded rows.
	 */
	public PtoHistoricoBobina() {
	}

	public long getIdent() {
		return ident;
	}

	public void setIdent(long ident) {
		this.ident = ident;
	}

	public String getDsUsuario() {
		return dsUsuario;
	}

	public void setDsUsuario(String dsUsuario) {
		this.dsUsuario = dsUsuario;
	}

	public java.util.Date getDtOperacaoBobina() {
		return dtOperacaoBobina;
	}

	public void setDtOperacaoBobina(java.util.Date dtOperacaoBobina) {
		this.dtOperacaoBobina = dtOperacaoBobina;
	}

	public Double getNrTamanhoTickets() {
		return nrTamanhoTickets;
	}

	public void setNrTamanhoTickets(Double nrTamanhoTickets) {
		this.nrTamanhoTickets = nrTamanhoTickets;
	}

	public Double getNrTamanhoAtualBobina() {
		return nrTamanhoAtualBobina;
	}

	public void setNrTamanhoAtualBobina(Double nrTamanhoAtualBobina) {
		this.nrTamanhoAtualBobina = nrTamanhoAtualBobina;
	}

	public String getNrQtdTicketsSerImp() {
		return nrQtdTicketsSerImp;
	}

	public void setNrQtdTicketsSerImp(String nrQtdTicketsSerImp) {
		this.nrQtdTicketsSerImp = nrQtdTicketsSerImp;
	}

	public String getDsObservacaoBobina() {
		return dsObservacaoBobina;
	}

	public void setDsObservacaoBobina(String dsObservacaoBobina) {
		this.dsObservacaoBobina = dsObservacaoBobina;
	}

	public String getTpOperacaoBobina() {
		return tpOperacaoBobina;
	}

	public void setTpOperacaoBobina(String tpOperacaoBobina) {
		this.tpOperacaoBobina = tpOperacaoBobina;
	}

	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}
}
