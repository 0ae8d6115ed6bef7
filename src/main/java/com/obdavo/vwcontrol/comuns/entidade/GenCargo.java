/*
 * Audited JPA entity for a job position in GEN_CARGO, with a sequence-generated id, a full
 * description and a short one. Its named query counts other rows whose description equals
 * :vlrComparacao ignoring case, skipping the row whose id is :ident, so a result above 0 means the
 * description is already taken. For example, checking "Gerente" for id 7 while id 3 holds
 * "GERENTE" gives 1. toString shows the full description, and compareTo tests equality by id.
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
 * Entidade mapa Cargo 
 */
@Entity
@Audited
@Table(name = "GEN_CARGO")
@NamedQuery(name = "GenCargo.SelecionarDuplicado",query = "SELECT count(obj.ident) FROM GenCargo obj WHERE upper(obj.dsCargo) = upper(:vlrComparacao) and obj.ident <> :ident")
public class GenCargo implements Serializable {
	
    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "GEN_CARGO_SEQ", sequenceName = "GEN_CARGO_SEQ")
    @GeneratedValue(generator = "GEN_CARGO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_CARGO", nullable = false, length = 5)
    private long ident ;

    @Column(name = "DS_CARGO", nullable = true, length = 50)
    private String dsCargo ;

    @Column(name = "DS_CARGO_RDZD", nullable = true, length = 20)
    private String dsCargoRdzd ;
    
    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }
    public void setDsCargo(String dsCargo) {
        this.dsCargo = dsCargo;
    }

    public String getDsCargo() {
        return dsCargo;
    }
    public void setDsCargoRdzd(String dsCargoRdzd) {
        this.dsCargoRdzd = dsCargoRdzd;
    }

    public String getDsCargoRdzd() {
        return dsCargoRdzd;
    }

    
    public GenCargo() { 
    }

    public GenCargo(long cd) { 
	    this.ident= cd;
    }

    public GenCargo(String dsCargo , String dsCargoRdzd) { 
        this.dsCargo = dsCargo;
        this.dsCargoRdzd = dsCargoRdzd;
    }

    /**
     * Returns null when no description is set.
     */
    public String toString(){
        return dsCargo;
    }
    
    /**
     * True only for a non-null argument with the same id; this is not an ordering and does not
     * override equals.
     */
    public boolean compareTo(GenCargo entidade){
        return entidade == null ? false : this.ident == entidade.getIdent();
    }

}
