/*
 * Describes one import setup in GEN_IMPORTACAO: a numeric data type, a file location, a
 * one-character separator and the GenImportacaoLinha rows that belong to it. The lines load
 * eagerly with the import, and JPA operations on the import cascade to them. Each line's own
 * genImportacao field decides which import its foreign key points to. The file content is held
 * only in memory in bytesArquivo and is not persisted.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento objeto-relacional. Esta classe mapeia a tabela GEN_IMPORTACAO no modelo de banco de dados.
 */
@Entity
@Audited
@Table(name = "GEN_IMPORTACAO")
public class GenImportacao implements Serializable
{
    /**
     * Atributo que faz referência a lista de bytes do arquivo
     */
    private transient byte[] bytesArquivo;

    /**
     * Variável que identifica a classe no modelo de persistência
     */
    @Id
    @SequenceGenerator(name = "GEN_IMPORTACAO_SEQ", sequenceName = "GEN_IMPORTACAO_SEQ")
    @GeneratedValue(generator = "GEN_IMPORTACAO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_IMPORTACAO", unique = false, nullable = false, length = 5)
    private long ident;
    
    @Column(name = "NR_TP_DADO", unique = false, nullable = true, length = 5)
    private int nrTpDado;

    @Column(name = "DS_LOCAL_ARQUIVO", unique = false, nullable = true, length = 120)
    private String dsLocalArquivo;

    @Column(name = "DS_SEPARADOR", unique = false, nullable = true, length = 1)
    private String dsSeparador;
    
    /**
     * mappedBy makes GenImportacaoLinha.genImportacao the owning side: a line added here without
     * that field set gets no ID_IMPORTACAO. CascadeType.ALL makes saving, merging or deleting the
     * import do the same to its lines.
     */
    @OneToMany(fetch=FetchType.EAGER, mappedBy = "genImportacao")
    @Cascade(org.hibernate.annotations.CascadeType.ALL)
    private Collection<GenImportacaoLinha> genImportacaoLinhas;

    public void setIdent(long ident) {
		this.ident = ident;
	}
    
	public long getIdent() {
        return this.ident;
    }

	public int getNrTpDado() {
		return nrTpDado;
	}

	public void setNrTpDado(int nrTpDado) {
		this.nrTpDado = nrTpDado;
	}

	public String getDsLocalArquivo() {
        return this.dsLocalArquivo;
    }

    public void setDsLocalArquivo(String dsLocalArquivo) {
        this.dsLocalArquivo = dsLocalArquivo;
    }

    public String getDsSeparador() {
        return this.dsSeparador;
    }

    public void setDsSeparador(String dsSeparador) {
        this.dsSeparador = dsSeparador;
    }

    public Collection<GenImportacaoLinha> getGenImportacaoLinhas() {
        return this.genImportacaoLinhas;
    }

    public void setGenImportacaoLinhas(Collection<GenImportacaoLinha> genImportacaoLinhas) {
        this.genImportacaoLinhas = genImportacaoLinhas;
    }

	public void setBytesArquivo(byte[] bytesArquivo) {
		this.bytesArquivo = bytesArquivo;
	}
	
	public byte[] getBytesArquivo() {
		return bytesArquivo;
	}
	
    public GenImportacao(){}
    
    /**
     * Builds an instance carrying only the key, for example to point a reference at an existing
     * row.
     */
    public GenImportacao(long ident) {
        this.ident = ident;
    }
    
    /**
     * Leaves ident at 0 so the sequence assigns it on persist; each line passed in still needs its
     * genImportacao set to this object.
     */
    public GenImportacao(int nrTpDado, String dsLocalArquivo, String dsSeparador, Collection<GenImportacaoLinha> genImportacaoLinhas) {
    	this.nrTpDado = nrTpDado;
        this.dsLocalArquivo = dsLocalArquivo;
        this.dsSeparador = dsSeparador;
        this.genImportacaoLinhas = genImportacaoLinhas;
    }
    
    /**
     * Returns the file location, which is null while dsLocalArquivo is unset.
     */
    public String toString() {
        return this.dsLocalArquivo;
    }

    /**
     * Despite its name, it returns equality by ident, not an ordering: null gives false, and two
     * unsaved instances, both at ident 0, give true.
     */
    public boolean compareTo(GenImportacao entidade) {
        return (entidade == null) ? false : this.ident == entidade.getIdent();
    }
}
