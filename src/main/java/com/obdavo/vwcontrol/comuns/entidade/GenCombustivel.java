/*
 * Audited JPA entity for a fuel type in GEN_COMBUSTIVEL, with a sequence-generated id, a
 * description and a short description. Its duplicate-check query compares the description exactly,
 * with no upper() as in the other entities, so "Diesel" is not counted against an existing
 * "DIESEL". toString returns the description, and compareTo tests equality by id.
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
 * Entidade mapa Combustivel 
 */
@Entity
@Audited
@Table(name = "GEN_COMBUSTIVEL")
@NamedQuery(name = "GenCombustivel.SelecionarDuplicado.Combustivel", query = "SELECT count(obj.ident) FROM GenCombustivel obj WHERE obj.dsCombustivel = :vlrComparacao and obj.ident <> :ident")
public class GenCombustivel implements Serializable {

    /**
     * Generated from GEN_COMBUSTIVEL_SEQ on persist; a new instance carries 0 until then.
     */
    @Id
    @SequenceGenerator(name = "GEN_COMBUSTIVEL_SEQ", sequenceName = "GEN_COMBUSTIVEL_SEQ")
    @GeneratedValue(generator = "GEN_COMBUSTIVEL_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_COMBUSTIVEL", nullable = false, length = 3)
    private long ident ;
    
    @Column(name = "DS_COMBUSTIVEL", nullable = true, length = 30)
    private String dsCombustivel ;
    
    @Column(name = "DS_COMBUSTIVEL_RDZD", nullable = true, length = 20)
    private String dsCombustivelRdzd ;
    
    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }
    public void setDsCombustivel(String dsCombustivel) {
        this.dsCombustivel = dsCombustivel;
    }

    public String getDsCombustivel() {
        return dsCombustivel;
    }
    public void setDsCombustivelRdzd(String dsCombustivelRdzd) {
        this.dsCombustivelRdzd = dsCombustivelRdzd;
    }

    public String getDsCombustivelRdzd() {
        return dsCombustivelRdzd;
    }

    
    public GenCombustivel() { 
    }

    public GenCombustivel(long cd) { 
	    this.ident= cd;
    }

    /**
     * Sets only the two descriptions and leaves the id at 0, so the persistence provider assigns
     * it.
     */
    public GenCombustivel(String dsCombustivel , String dsCombustivelRdzd) { 
        this.dsCombustivel = dsCombustivel;
        this.dsCombustivelRdzd = dsCombustivelRdzd;
    }

    public String toString(){
        return dsCombustivel;
    }
    
    /**
     * False for null, otherwise true exactly when the ids match; ids 4 and 4 give true even if the
     * descriptions differ.
     */
    public boolean compareTo(GenCombustivel entidade){
        return entidade == null ? false : this.ident == entidade.getIdent();
    }

}
