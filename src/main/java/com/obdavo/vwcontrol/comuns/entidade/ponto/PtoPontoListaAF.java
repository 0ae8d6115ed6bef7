/*
 * JPA entity for one row of PTO_PONTO_LISTA_AF. It records whether the ponto is open, as a Decisao
 * flag, and when it was executed. It also links to an optional PtoPontoPessoa and an optional
 * GenUsuario. The key comes from the PTO_PONTO_LISTA_AF_SEQ sequence on persist. Two instances
 * count as equal under compareTo only when their idents match.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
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

import lombok.Getter;
import lombok.Setter;

/**
 * Entidade: PtoPontoListaAF
 */
@Entity
@Table(name = "PTO_PONTO_LISTA_AF")
public class PtoPontoListaAF implements Serializable {

    // Identificador Unico
    @Id
    @SequenceGenerator(name = "PTO_PONTO_LISTA_AF_SEQ", sequenceName = "PTO_PONTO_LISTA_AF_SEQ")
    @GeneratedValue(generator = "PTO_PONTO_LISTA_AF_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_PONTO_LISTA_AF", nullable = false, length = 5)
    @Getter @Setter
    private long ident;
    
    /**
     * EnumType.STRING stores the constant's name, so the name must fit the one-character column.
     * The initializer makes S the default for the no-argument and key-only constructors.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_PONTO_ABERTO", nullable = true, length = 1)
    @Getter @Setter
    private Decisao flPontoAberto = Decisao.S;

    @Column(name = "DT_HR_EXECUTADA",nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    @Getter @Setter 
    private Date dtHrExecutada;
    
    @ManyToOne
    @JoinColumn(name = "ID_PONTO_PESSOA", nullable = true, insertable = true, updatable = true)
    @Getter @Setter
    private PtoPontoPessoa ptoPontoPessoa;
    
    @ManyToOne
    @JoinColumn(name = "ID_USUARIO", insertable = true, updatable = true, nullable = true)
    @Getter @Setter
    private GenUsuario genUsuario;
    // Construtores
    public PtoPontoListaAF() {
        super();
    }

    /**
     *
     * @param ident Identificador da entidade.
     */
    public PtoPontoListaAF(long ident) {
        this.ident = ident;
    }

    /**
     * This constructor overwrites the S default with whatever is passed. Passing null leaves
     * flPontoAberto null.
     */
    public PtoPontoListaAF(Decisao flPontoAberto, Date dtHrExecutada, PtoPontoPessoa ptoPontoPessoa,
                        GenUsuario genUsuario) {
        this.flPontoAberto = flPontoAberto;
        this.dtHrExecutada = dtHrExecutada;
        this.ptoPontoPessoa = ptoPontoPessoa;
        this.genUsuario = genUsuario;
    }

    /**
     * Returns fixed text that includes no field values, so log lines cannot tell instances apart.
     */
    @Override
    public String toString() {
        return "PtoPontoListaAF";
    }

    /**
     * Compara o atual objeto PtoPontoListaAF com seu equivalente do parâmetro.
     * @param entidade PtoPontoListaAF a ser comparado.
     * @return <b>true</b> para objetos semelhantes E <b>false</b> para objetos diferentes.
     */
    public boolean compareTo(PtoPontoListaAF entidade) {
        // Compares only the key. Two instances that have not been persisted both hold ident 0, so
        // they compare true whatever their other fields are. A null argument gives false.
        return (entidade == null ? false : ident == entidade.getIdent());
    }
}
