/*
 * Audited JPA entity for a communication type, mapped to COM_TIPO_COMUNICACAO, with a
 * sequence-generated id and a name of up to 20 characters. The name serves as display text, and
 * compareTo tests equality by id rather than giving an ordering.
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

/**
 * Entidade mapa Tipo Comunicação
 */
@Entity
@Audited
@Table(name = "COM_TIPO_COMUNICACAO")
public class ComTipoComunicacao implements Serializable {
	
    private static final long serialVersionUID = 1L;

    /**
     * Filled from COM_TIPO_COMUNICACAO_SEQ when the entity is persisted; before that it stays 0
     * unless it is set through the setter or the id constructor.
     */
    @Id
    @SequenceGenerator(name = "COM_TIPO_COMUNICACAO_SEQ", sequenceName = "COM_TIPO_COMUNICACAO_SEQ")
    @GeneratedValue(generator = "COM_TIPO_COMUNICACAO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_TIPO_COMUNICACAO", nullable = false, length = 5)
    private long ident ;

    @Column(name = "NM_TIPO_COMUNICACAO", nullable = true, length = 20)
    private String nmTipoComunicacao ;
    
    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }
    public void setNmTipoComunicacao(String nmTipoComunicacao) {
        this.nmTipoComunicacao = nmTipoComunicacao;
    }

    public String getNmTipoComunicacao() {
        return nmTipoComunicacao;
    }
    
    public ComTipoComunicacao() { 
    }

    public ComTipoComunicacao(long cd) { 
	    this.ident= cd;
    }

    public ComTipoComunicacao(String nmTipoComunicacao) { 
        this.nmTipoComunicacao = nmTipoComunicacao;
    }

    public String toString(){
        return nmTipoComunicacao;
    }
    
    /**
     * Returns false for null and otherwise true only when the ids match; two unsaved instances
     * both holding 0 count as equal, so new ComTipoComunicacao("A").compareTo(new
     * ComTipoComunicacao("B")) is true.
     */
    public boolean compareTo(ComTipoComunicacao entidade){
        return entidade == null ? false : this.ident == entidade.getIdent();
    }

}
