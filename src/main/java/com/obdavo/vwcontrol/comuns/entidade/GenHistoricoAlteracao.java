/*
 * Groups the insertion and removal timestamps and the users who inserted and removed a record into
 * one embeddable value. An entity that embeds it stores these four columns in its own table, since
 * the embeddable has no table of its own.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Componente embutível com as datas e os usuários de inserção e remoção de um registro.
 */
@Embeddable
public class GenHistoricoAlteracao 
{
    /**
     * TIMESTAMP keeps both date and time, unlike the DATE-only columns of GenGrupoUsuarioEmpresa.
     */
    @Column(name = "DT_INSERCAO", unique = false, nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtInsercao;

    @Column(name = "DT_REMOCAO", unique = false, nullable = true, length = 11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtRemocao;
    
    @ManyToOne()
    @JoinColumn(name = "ID_USUARIO_INSERCAO", unique = false, nullable = true, insertable = true, updatable = true)
    private GenUsuario genUsuarioInsercao;

    @ManyToOne()
    @JoinColumn(name = "ID_USUARIO_REMOCAO", unique = false, nullable = true, insertable = true, updatable = true)
    private GenUsuario genUsuarioRemocao;
    
    /**
     * No-argument constructor that JPA needs to instantiate the embeddable when it loads a row.
     */
    public GenHistoricoAlteracao(){}

    /**
     * Argument order is insertion date, insertion user, removal date, removal user, which differs
     * from the field order; passing the two dates swapped still compiles but stores each in the
     * other column.
     */
    public GenHistoricoAlteracao(Date dtInsercao, GenUsuario genUsuarioInsercao, Date dtRemocao, GenUsuario genUsuarioRemocao){
    	this.dtInsercao = dtInsercao;
    	this.genUsuarioInsercao = genUsuarioInsercao;
    	this.dtRemocao = dtRemocao;
    	this.genUsuarioRemocao = genUsuarioRemocao;
    }
    
	public Date getDtInsercao() {
		return dtInsercao;
	}

	public void setDtInsercao(Date dtInsercao) {
		this.dtInsercao = dtInsercao;
	}

	public Date getDtRemocao() {
		return dtRemocao;
	}

	public void setDtRemocao(Date dtRemocao) {
		this.dtRemocao = dtRemocao;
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
