/*
 * Audited JPA entity for an access record in GEN_ACESSO, holding a sequence-generated id, a
 * numeric mode and an access date behind plain getters and setters.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Entidade mapa GEN ACESSO
 */
@Entity
@Audited
@Table(name = "GEN_ACESSO")
public class GenAcesso {
    
    @Id
    @SequenceGenerator(name = "GEN_ACESSO_SEQ", sequenceName = "GEN_ACESSO_SEQ")
    @GeneratedValue(generator = "GEN_ACESSO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_ACESSO", nullable = false, length = 5)
    private long ident;
    /**
     * Boxed, so a null column reads as null rather than 0.
     */
    @Column(name = "NR_MODO", nullable = true, length = 3)
    private Integer modo;
    /**
     * TemporalType.DATE maps only the calendar date, so any time of day on the value set here is
     * not kept in the column.
     */
    @Column(name = "DT_ACS", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtAcesso;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public Integer getModo() {
        return modo;
    }

    public void setModo(Integer modo) {
        this.modo = modo;
    }
    
    public Date getDtAcesso() {
        return dtAcesso;
    }

    public void setDtAcesso(Date dtAcesso) {
        this.dtAcesso = dtAcesso;
    }
 

}
