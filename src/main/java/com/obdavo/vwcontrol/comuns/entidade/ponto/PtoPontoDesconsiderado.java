/*
 * JPA entity for one row of PTO_PONTO_DESCONSIDERADO. It ties a time of day and a full timestamp
 * to an optional PtoPontoPessoa and an optional GenPessoa. The key comes from the
 * PTO_PONTO_DESCONS_SEQ sequence when the entity is persisted. The sigla value lives only in
 * memory and never reaches the table. Each constructor fills a different subset of fields and
 * leaves the rest null.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;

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

import lombok.Getter;
import lombok.Setter;

/**
 * Entidade: PtoPontoDesconsiderado
 */
@Entity
@Table(name = "PTO_PONTO_DESCONSIDERADO")
public class PtoPontoDesconsiderado implements Serializable {

    /**
     * Marked transient, so JPA does not map it and Java serialization skips it. It is null on any
     * instance loaded from the database until setSigla is called.
     */
    private transient String sigla;

    // Identificador Unico
    @Id
    @SequenceGenerator(name = "PTO_PONTO_DESCONS_SEQ", sequenceName = "PTO_PONTO_DESCONS_SEQ")
    @GeneratedValue(generator = "PTO_PONTO_DESCONS_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_PONTO_DESCONSIDERADO", nullable = false, length = 5)
    @Getter @Setter
    private long ident;

    //Atributos
    @Column(name = "HR_DESCONSIDERADO", nullable = true, length = 11)
    @Temporal(TemporalType.TIME)
    @Getter @Setter
    private Date hrDesconsiderado;

    //Relacionamento 1 para N
    @ManyToOne
    @JoinColumn(name = "ID_PONTO_PESSOA", nullable = true)
    @Getter @Setter
    private PtoPontoPessoa ptoPontoPessoa;

    /**
     * The TIMESTAMP mapping keeps both the date and the time. hrDesconsiderado uses TIME, which
     * keeps only the time of day.
     */
    @Column(name = "DT_DESCONSIDERADO", nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    @Getter @Setter
    private Date dtDesconsiderado;
    
    /**
     * A person reference separate from ptoPontoPessoa. The join column is nullable, so the row may
     * have no person.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PESSOA", nullable = true)
    @Getter @Setter
    private GenPessoa genPessoa;
    
    public void setSigla(String sigla){
    	this.sigla = sigla;
    }
    public String getSigla(){
    	return sigla;
    }    

    // Construtores
    public PtoPontoDesconsiderado() {
        super();
    }

    /**
     * 
     * @param ident Identificador da entidade.
     */
    public PtoPontoDesconsiderado(long ident) {
        // Produces an instance that carries only the key; every other field stays null.
        this.ident = ident;
    }

    /**
     * dtDesconsiderado and genPessoa stay null. Use the four-argument constructor to set them.
     */
    public PtoPontoDesconsiderado(
            Date hrDesconsiderado,
            PtoPontoPessoa ptoPontoPessoa
            ) {
        this.hrDesconsiderado = hrDesconsiderado;
        this.ptoPontoPessoa = ptoPontoPessoa;
    }
    
    public PtoPontoDesconsiderado(
            Date hrDesconsiderado,
            PtoPontoPessoa ptoPontoPessoa,
            Date dtDesconsiderado, GenPessoa genPessoa
            ) {
        this.hrDesconsiderado = hrDesconsiderado;
        this.ptoPontoPessoa = ptoPontoPessoa;
        this.dtDesconsiderado = dtDesconsiderado;
        this.genPessoa = genPessoa;
    }
}
