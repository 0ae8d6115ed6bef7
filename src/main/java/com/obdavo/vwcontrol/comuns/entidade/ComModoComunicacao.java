/*
 * JPA entity for the COM_MODO_COMUNICACAO table, audited by Hibernate Envers, holding a
 * sequence-generated id and a communication-mode name of up to 20 characters. The toString method
 * returns the name, and compareTo matches on id alone.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "COM_MODO_COMUNICACAO")
public class ComModoComunicacao implements Serializable {

    private static final long serialVersionUID = 1L;

 	/**
 	 * The id comes from sequence COM_MODO_COMUNICACAO_SEQ on first persist. Until then, the
 	 * primitive field reads 0.
 	 */
 	@Id
    @SequenceGenerator(name = "COM_MODO_COMUNICACAO_SEQ", sequenceName = "COM_MODO_COMUNICACAO_SEQ")
    @GeneratedValue(generator = "COM_MODO_COMUNICACAO_SEQ", strategy = GenerationType.AUTO)
    @Column(name="ID_MODO_COMUNICACAO", nullable=false, length=5)
    private long ident;

    @Column(name="NM_MODO_COMUNICACAO", nullable=true, length=20)
    private String nmModoComunicacao;

    public void setIdent(long ident) {
        this.ident=ident;
    }

    public long getIdent()
    {
        return ident;
    }

    public void setNmModoComunicacao(String nmModoComunicacao) {
        this.nmModoComunicacao=nmModoComunicacao;
    }

    public String getNmModoComunicacao()
    {
        return nmModoComunicacao;
    }

    public ComModoComunicacao() {
        
    }

    /**
     * This constructor builds an instance that carries only an id, leaving the name null.
     */
    public ComModoComunicacao(long ident) {
        this.ident=ident;
    }
    
    /**
     * This constructor sets only the name, so the id stays 0 until the entity is persisted.
     */
    public ComModoComunicacao(String nmModoComunicacao) {
        this.nmModoComunicacao=nmModoComunicacao;
    }
    
    @Override
    public String toString() {
        return nmModoComunicacao;
    }
    
    /**
     * This is an equality test on id. A null argument gives false, and matching ids give true,
     * including two unsaved instances both at 0.
     */
    public boolean compareTo(ComModoComunicacao entidade) {
        return (entidade == null ? false : this.ident==entidade.getIdent());
    }

}
