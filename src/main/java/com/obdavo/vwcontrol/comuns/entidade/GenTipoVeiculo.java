/*
 * Maps the audited GEN_TIPO_VEICULO table, a vehicle type with a description and a code, with ids
 * drawn from GEN_TIPO_VEICULO_SEQ. A named query supports duplicate checks on the description,
 * while compareTo and toString work from the id and the description respectively.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Unlike the person-type query, this one compares descriptions exactly, so values that differ only
 * in case are not counted as duplicates. The row whose id is :ident is left out, so a record being
 * edited does not match itself.
 */
@Entity
@Audited
@Table(name = "GEN_TIPO_VEICULO")
@NamedQuery(name = "GenTipoVeiculo.SelecionarDuplicado.TipoVeiculo", query = "SELECT count(obj.ident) FROM GenTipoVeiculo obj WHERE obj.dsTipoVeiculo = :vlrComparacao and obj.ident <> :ident")
public class GenTipoVeiculo implements Serializable {

    @Id
    @SequenceGenerator(name = "GEN_TIPO_VEICULO_SEQ", sequenceName = "GEN_TIPO_VEICULO_SEQ")
    @GeneratedValue(generator = "GEN_TIPO_VEICULO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_TIPO_VEICULO", nullable = false, length = 3)
    private long ident;
    @Column(name = "DS_TIPO_VEICULO", nullable = true, length = 30)
    private String dsTipoVeiculo;
    @Column(name = "CD_TIPO_VEICULO", nullable = true, length = 10)
    private String cdTipoVeiculo;

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }

    public String getDsTipoVeiculo() {
        return dsTipoVeiculo;
    }

    public void setDsTipoVeiculo(String dsTipoVeiculo) {
        this.dsTipoVeiculo = dsTipoVeiculo;
    }

    public String getCdTipoVeiculo() {
        return cdTipoVeiculo;
    }

    public void setCdTipoVeiculo(String cdTipoVeiculo) {
        this.cdTipoVeiculo = cdTipoVeiculo;
    }

    public GenTipoVeiculo() {}

    public GenTipoVeiculo(long ident) {
        this.ident = ident;
    }

    public GenTipoVeiculo(String dsTipoVeiculo, String cdTipoVeiculo) {
        this.dsTipoVeiculo = dsTipoVeiculo;
        this.cdTipoVeiculo = cdTipoVeiculo;
    }

    /**
     * Yields null when dsTipoVeiculo is unset.
     */
    @Override
    public String toString() {
        return dsTipoVeiculo;
    }

    /**
     * Tests equality by id only and gives false for null. Two new instances, both with ident 0,
     * compare as equal.
     */
    public boolean compareTo(GenTipoVeiculo entidade) {
        return (entidade == null) ? false : (this.ident == entidade.getIdent());
    }

}
