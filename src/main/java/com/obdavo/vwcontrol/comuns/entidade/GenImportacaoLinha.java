/*
 * Maps one row of GEN_IMPORTACAO_LINHA, which belongs to a GenImportacao and holds four integers:
 * nrSequencia, nrInicio, nrFinal and nrTipo. The key column is ID_IMPORTACAO_DIA, filled from
 * GEN_IMPORTACAO_LINHA_SEQ. This side owns the relation, so the ID_IMPORTACAO foreign key is
 * written from genImportacao, and the parent's collection only mirrors it.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento objeto-relacional. Esta classe mapeia a tabela GEN_IMPORTACAO_LINHA no modelo de banco de dados.
 */
@Entity
@Audited
@Table(name = "GEN_IMPORTACAO_LINHA")
public class GenImportacaoLinha implements Serializable
{
    /**
     * Variável que identifica a classe no modelo de persistência
     */
    @Id
    @SequenceGenerator(name = "GEN_IMPORTACAO_LINHA_SEQ", sequenceName = "GEN_IMPORTACAO_LINHA_SEQ")
    @GeneratedValue(generator = "GEN_IMPORTACAO_LINHA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_IMPORTACAO_DIA", unique = false, nullable = false, length = 5)
    private long ident;
    
    /**
     * Owning side of the relation; nullable is not given here, so the JPA default of true applies
     * to ID_IMPORTACAO.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_IMPORTACAO", unique = false, insertable = true, updatable = true)
    private GenImportacao genImportacao;
    
    /**
     * Primitive int, like the other three numbers, so an unset value is 0 rather than null.
     */
    @Column(name = "NR_SEQUENCIA", unique = false, nullable = true, length = 5)
    private int nrSequencia;
    
    @Column(name = "NR_INICIO", unique = false, nullable = true, length = 5)
    private int nrInicio;
    
    @Column(name = "NR_FINAL", unique = false, nullable = true, length = 5)
    private int nrFinal;
    
    @Column(name = "NR_TIPO", unique = false, nullable = true, length = 5)
    private int nrTipo;

    public long getIdent() {
        return this.ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public GenImportacao getGenImportacao() {
        return this.genImportacao;
    }

    public void setGenImportacao(GenImportacao genImportacao) {
        this.genImportacao = genImportacao;
    }

    public int getNrSequencia() {
		return nrSequencia;
	}

	public void setNrSequencia(int nrSequencia) {
		this.nrSequencia = nrSequencia;
	}

	public int getNrInicio() {
        return this.nrInicio;
    }

    public void setNrInicio(int nrInicio) {
        this.nrInicio = nrInicio;
    }

    public int getNrFinal() {
        return this.nrFinal;
    }

    public void setNrFinal(int nrFinal) {
        this.nrFinal = nrFinal;
    }

    public int getNrTipo() {
		return nrTipo;
	}

	public void setNrTipo(int nrTipo) {
		this.nrTipo = nrTipo;
	}

	public GenImportacaoLinha(){}
    
    public GenImportacaoLinha(long ident) {
        this.ident = ident;
    }
    
    /**
     * Parameter order is start, end, sequence, type, while the body assigns the sequence first: a
     * call such as (imp, 1, 10, 3, 2) gives nrInicio 1, nrFinal 10, nrSequencia 3 and nrTipo 2.
     */
    public GenImportacaoLinha(GenImportacao genImportacao, int nrInicio, int nrFinal, int nrSequencia, int nrTipo){
    	this.genImportacao = genImportacao;
    	this.nrSequencia = nrSequencia;
        this.nrInicio = nrInicio;
        this.nrFinal = nrFinal;
        this.nrTipo = nrTipo;
    }
    
    /**
     * Returns a fixed label, so printed lines cannot be told apart by this text.
     */
    public String toString() {
        return  "GenImportacaoLinha";
    }

    /**
     * Equality by ident rather than an ordering: null yields false, and two unsaved lines, both at
     * ident 0, yield true.
     */
    public boolean compareTo(GenImportacaoLinha entidade) {
        return (entidade == null) ? false : this.ident == entidade.getIdent();
    }
}
