/*
 * JPA entity mapped to ACS_PESSOA_ACESSO_LOCAL. Each row ties a GenPessoa, an optional second
 * GenPessoa and a GenLocalTrabalho to entry and exit ComEquipamento rows. It also holds the two
 * matching equipment numbers, entry, exit and visit timestamps, and a Decisao value. The class is
 * a plain field-and-accessor holder: the persistence provider fills it on load, and it adds no
 * checks of its own.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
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

@Entity
@Table(name = "ACS_PESSOA_ACESSO_LOCAL")
public class AcsPessoaAcessoLocal implements Serializable {

    // ---------------------------------------------------------------------------
    // **************** Gerador de indentificadores *************************
    // ---------------------------------------------------------------------------
    @Id
    @SequenceGenerator(name = "ACS_PESSOA_ACESSO_LOC_SEQ", sequenceName = "ACS_PESSOA_ACESSO_LOC_SEQ")
    @GeneratedValue(generator = "ACS_PESSOA_ACESSO_LOC_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_PESSOA_ACESSO_LOCAL", nullable = false, length = 5)
    private long ident;

    /**
     * The id is a primitive long, so a new instance reports 0 until the provider assigns a value
     * from sequence ACS_PESSOA_ACESSO_LOC_SEQ on persist.
     */
    public long getIdent() {
        return ident;
    }

    /**
     * Changing the id changes which row this object stands for when it is merged.
     */
    public void setIdent(long ident) {
        this.ident = ident;
    }
    // ---------------------------------------------------------------------------
    // **************** Fim da secção *************************
    // ---------------------------------------------------------------------------

    @ManyToOne
    @JoinColumn(name = "ID_PESSOA")
    private GenPessoa genPessoa;

    public GenPessoa getGenPessoa() {
        return genPessoa;
    }

    public void setGenPessoa(GenPessoa genPessoa) {
        this.genPessoa = genPessoa;
    }

    @ManyToOne
    @JoinColumn(name = "ID_PESSOA_VISITADA")
    private GenPessoa genPessoaVisitada;

    /**
     * A second link to the same GenPessoa table, through column ID_PESSOA_VISITADA; it is null
     * when that column is null.
     */
    public GenPessoa getGenPessoaVisitada() {
        return genPessoaVisitada;
    }

    public void setGenPessoaVisitada(GenPessoa genPessoaVisitada) {
        this.genPessoaVisitada = genPessoaVisitada;
    }

    @ManyToOne
    @JoinColumn(name = "ID_LOCAL_TRABALHO")
    private GenLocalTrabalho genLocalTrabalho;

    public GenLocalTrabalho getGenLocalTrabalho() {
        return genLocalTrabalho;
    }

    public void setGenLocalTrabalho(GenLocalTrabalho genLocalTrabalho) {
        this.genLocalTrabalho = genLocalTrabalho;
    }

    @ManyToOne
    @JoinColumn(name = "ID_EQUIPAMENTO_ENTRADA")
    private ComEquipamento comEquipamentoEntrada;

    /**
     * Entry and exit each have their own equipment foreign key, so the two can point to different
     * devices.
     */
    public ComEquipamento getComEquipamentoEntrada() {
        return comEquipamentoEntrada;
    }

    public void setComEquipamentoEntrada(ComEquipamento comEquipamentoEntrada) {
        this.comEquipamentoEntrada = comEquipamentoEntrada;
    }

    @ManyToOne
    @JoinColumn(name = "ID_EQUIPAMENTO_SAIDA")
    private ComEquipamento comEquipamentoSaida;

    public ComEquipamento getComEquipamentoSaida() {
        return comEquipamentoSaida;
    }

    public void setComEquipamentoSaida(ComEquipamento comEquipamentoSaida) {
        this.comEquipamentoSaida = comEquipamentoSaida;
    }

    @Column(name = "NR_EQUIPAMENTO_ENTRADA", nullable = true, length = 5)
    private long nrEquipamentoEntrada;

    /**
     * This number is stored apart from the comEquipamentoEntrada relation, and nothing in this
     * class keeps the two in step.
     */
    public long getNrEquipamentoEntrada() {
        return nrEquipamentoEntrada;
    }

    public void setNrEquipamentoEntrada(long nrEquipamentoEntrada) {
        this.nrEquipamentoEntrada = nrEquipamentoEntrada;
    }

    @Column(name = "NR_EQUIPAMENTO_SAIDA", nullable = true, length = 5)
    private long nrEquipamentoSaida;

    public long getNrEquipamentoSaida() {
        return nrEquipamentoSaida;
    }

    public void setNrEquipamentoSaida(long nrEquipamentoSaida) {
        this.nrEquipamentoSaida = nrEquipamentoSaida;
    }

    @Column(name = "DT_ENTRADA", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtEntrada;

    /**
     * TemporalType.TIMESTAMP keeps the time of day as well as the date, for entry, exit and visit
     * alike.
     */
    public Date getDtEntrada() {
        return dtEntrada;
    }

    public void setDtEntrada(Date dtEntrada) {
        this.dtEntrada = dtEntrada;
    }

    @Column(name = "DT_SAIDA", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtSaida;

    public Date getDtSaida() {
        return dtSaida;
    }

    public void setDtSaida(Date dtSaida) {
        this.dtSaida = dtSaida;
    }

    @Column(name = "DT_VISITA", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtVisita;

    public Date getDtVisita() {
        return dtVisita;
    }

    public void setDtVisita(Date dtVisita) {
        this.dtVisita = dtVisita;
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_REFEITORIO", nullable = true, length = 1)
    private Decisao flRefeitorio;

    /**
     * EnumType.STRING stores the constant's name in a column of length 1, so renaming a Decisao
     * constant changes what is written and how existing rows read back.
     */
    public Decisao getFlRefeitorio() {
        return flRefeitorio;
    }

    public void setFlRefeitorio(Decisao flRefeitorio) {
        this.flRefeitorio = flRefeitorio;
    }

    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public AcsPessoaAcessoLocal() {
    }

    /**
     * Sets only the id, so the other fields stay null or 0 (for example, to refer to an existing
     * row by key).
     */
    public AcsPessoaAcessoLocal(long ident) {
        this.ident = ident;
    }

    @Override
    public String toString() {
        // Relies on the related objects' own toString; null relations or dates print as "null".
        return genPessoa + " " + comEquipamentoEntrada
                + " " + dtEntrada + " "
                + comEquipamentoSaida + " " + dtSaida;
    }
}
