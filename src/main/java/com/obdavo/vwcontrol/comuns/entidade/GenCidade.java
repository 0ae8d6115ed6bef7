/*
 * Audited JPA entity for a city in GEN_CIDADE, with a sequence-generated id, an abbreviation, a
 * name and a many-to-one link to its GenEstado through the ID_ESTADO column. The named query
 * counts other cities with the same name ignoring case and leaves out the id given as :ident. A
 * new city still holding id 0 is therefore checked against every row whose id is not 0. The name
 * is the display text, and compareTo tests equality by id.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Entidade mapa Cidade
 */
@Entity
@Audited
@Table(name = "GEN_CIDADE")
@NamedQuery(name = "GenCidade.SelecionarDuplicado.Cidade",
query = "SELECT count(obj.ident) FROM GenCidade obj WHERE upper(obj.nmCidade) = upper(:vlrComparacao) and obj.ident <> :ident")
public class GenCidade implements Serializable {
	
    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "GEN_CIDADE_SEQ", sequenceName = "GEN_CIDADE_SEQ")
    @GeneratedValue(generator = "GEN_CIDADE_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_CIDADE", nullable = false, length = 5)
    private long ident ;

    @Column(name = "DS_SIGLA_CIDADE", nullable = true, length = 10)
    private String dsSiglaCidade ;

    @Column(name = "NM_CIDADE", nullable = true, length = 80)
    private String nmCidade ;
        
    /**
     * Owning side of the link, so ID_ESTADO is written from this field; a null state leaves the
     * column null, and by the JPA default for many-to-one the state is fetched eagerly.
     */
    @ManyToOne
    @JoinColumn(name = "ID_ESTADO")
    private GenEstado genEstado;
    
    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }
    public void setNmCidade(String nmCidade) {
        this.nmCidade = nmCidade;
    }

    public String getNmCidade() {
        return nmCidade;
    }
    public void setDsSiglaCidade(String dsSiglaCidade) {
        this.dsSiglaCidade = dsSiglaCidade;
    }

    public String getDsSiglaCidade() {
        return dsSiglaCidade;
    }
    
    public void setGenEstado(GenEstado genEstado) {
        this.genEstado = genEstado;
    }

    public GenEstado getGenEstado() {
        return genEstado;
    }
    
    
    public GenCidade() { 
    }

    public GenCidade(long cd) { 
	    this.ident= cd;
    }

    /**
     * Leaves the state unset, so setGenEstado must be called before persisting if ID_ESTADO is to
     * be filled.
     */
    public GenCidade(String nmCidade , String dsSiglaCidade) { 
        this.nmCidade = nmCidade;
        this.dsSiglaCidade = dsSiglaCidade;
    }
    public String toString(){
        return nmCidade;
    }

    /**
     * Matches by id only, so two cities with the same name but different ids are not equal here.
     */
    public boolean compareTo(GenCidade entidade){
        return entidade == null ? false : this.ident == entidade.getIdent();
    }

}
