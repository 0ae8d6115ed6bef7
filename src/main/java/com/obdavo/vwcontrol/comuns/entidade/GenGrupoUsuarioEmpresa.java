/*
 * Persists in GEN_GRUPO_EMPRESA a link between a GenGrupoUsuario and a GenEmpresa. The link
 * carries an active flag that starts as S, an optional start and end date, and the users recorded
 * for insertion and removal. Because of @Audited, Hibernate Envers records a revision for each
 * change. The two formatted date strings are transient, so neither JPA nor Java serialization
 * stores them. Callers fill them separately, and nothing here keeps them in step with dtInicio and
 * dtFinal.
 */
package com.obdavo.vwcontrol.comuns.entidade;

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

import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento objeto-relacional. Esta classe mapeia a tabela GEN_GRUPO_EMPRESA no modelo de banco de dados.
 */
@Entity
@Audited
@Table(name = "GEN_GRUPO_EMPRESA")
public class GenGrupoUsuarioEmpresa implements Serializable
{
    /**
     * Atributo que faz referência a data inicio formatada
     */
    private transient String dtInicioFmt;
    
    /**
     * Atributo que faz referência a data final formatada
     */
    private transient String dtFinalFmt;
    
    /**
     * Variável que identifica a classe no modelo de persistência
     */
    @Id
    @SequenceGenerator(name = "GEN_GRUPO_EMPRESA_SEQ", sequenceName = "GEN_GRUPO_EMPRESA_SEQ")
    @GeneratedValue(generator = "GEN_GRUPO_EMPRESA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_GRUPO_EMPRESA", unique = false, nullable = false, length = 5)
    private long ident;
    
    /**
     * Many-to-one link to the user group through ID_GRUPO_USUARIO; the column is declared
     * nullable, so a row can exist without a group.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_GRUPO_USUARIO", unique = false, nullable = true, insertable = true, updatable = true)
    private GenGrupoUsuario genGrupoUsuario;
    
    /**
     * Many-to-one link to the company through ID_EMPRESA, declared nullable like the group link.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_EMPRESA", unique = false, nullable = true, insertable = true, updatable = true)
    private GenEmpresa genEmpresa;

    /**
     * Stored as the constant's name, not its ordinal, so renaming a Decisao constant would leave
     * existing rows unreadable; the one-character column fits a name such as S. New instances
     * start as S until set otherwise.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ATIVO", unique = false, nullable = true, length = 1)
    private Decisao flAtivo = Decisao.S;
    
    /**
     * The DATE temporal type keeps only the day: a value of 10:30 on some day is stored and read
     * back as midnight of that day; the same holds for dtFinal.
     */
    @Column(name = "DT_INICIO", unique = false, nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtInicio;
    
    @Column(name = "DT_FINAL", unique = false, nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    private Date dtFinal;
    
    /**
     * Maps the same column names as the insertion and removal users in GenHistoricoAlteracao, but
     * directly and without the matching dates.
     */
    @ManyToOne()
    @JoinColumn(name = "ID_USUARIO_INSERCAO", unique = false, nullable = true, insertable = true, updatable = true)
    private GenUsuario genUsuarioInsercao;
    
    @ManyToOne()
    @JoinColumn(name = "ID_USUARIO_REMOCAO", unique = false, nullable = true, insertable = true, updatable = true)
    private GenUsuario genUsuarioRemocao;

    /**
     * Returns whatever was last set; it is not derived from dtInicio, so it stays null until a
     * caller formats and stores it.
     */
    public String getDtInicioFmt() {
		return dtInicioFmt;
	}

	public void setDtInicioFmt(String dtInicioFmt) {
		this.dtInicioFmt = dtInicioFmt;
	}

	public String getDtFinalFmt() {
		return dtFinalFmt;
	}

	public void setDtFinalFmt(String dtFinalFmt) {
		this.dtFinalFmt = dtFinalFmt;
	}

	/**
	 * Zero until the provider assigns a value from GEN_GRUPO_EMPRESA_SEQ on persist; a primitive
	 * long cannot be null.
	 */
	public long getIdent() {
        return this.ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

	public GenGrupoUsuario getGenGrupoUsuario() {
		return genGrupoUsuario;
	}

	public void setGenGrupoUsuario(GenGrupoUsuario genGrupoUsuario) {
		this.genGrupoUsuario = genGrupoUsuario;
	}

	public GenEmpresa getGenEmpresa() {
		return genEmpresa;
	}

	public void setGenEmpresa(GenEmpresa genEmpresa) {
		this.genEmpresa = genEmpresa;
	}

	public Decisao getFlAtivo() {
		return flAtivo;
	}

	public void setFlAtivo(Decisao flAtivo) {
		this.flAtivo = flAtivo;
	}

	public Date getDtInicio() {
		return dtInicio;
	}

	public void setDtInicio(Date dtInicio) {
		this.dtInicio = dtInicio;
	}

	public Date getDtFinal() {
		return dtFinal;
	}

	public void setDtFinal(Date dtFinal) {
		this.dtFinal = dtFinal;
	}

	public GenUsuario getGenUsuarioInsercao() {
		return genUsuarioInsercao;
	}

	public void setGenUsuarioInsercao(GenUsuario genUsuarioInsercao) {
		this.genUsuarioInsercao = genUsuarioInsercao;
	}

	public GenUsuario getGenUsuarioRemocao() {
		return genUsuarioRemocao;
	}

	public void setGenUsuarioRemocao(GenUsuario genUsuarioRemocao) {
		this.genUsuarioRemocao = genUsuarioRemocao;
	}
    
    
}
