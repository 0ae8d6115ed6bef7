/*
 * Plain generic holder, not a JPA entity, that pairs an object of type T with the entity name, a
 * user name and the Class of that object. It also holds start and end dates for a period along
 * with their formatted text. Every field is set through setters or one of two constructors, and
 * nothing here validates or links them.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.util.Date;

/**
 * Representa a entidade GenEntidadeAuditoria
 */
public class GenEntidadeAuditoria<T> {

    /* ATRIBUTOS */
    private long ident;
    private String nomeEntidade;
    private String nomeUsuario;
    private T entidade;
    /**
     * Raw Class, so nothing ties it to T at compile time, and the constructors accept any Class
     * alongside the entity.
     */
    private Class clase;

    /* Formatadores */
    private transient String dtIniFmt;
    private transient String dtFimFmt;

    /**
     * Protected, so subclasses can read the period bounds directly as well as through the
     * accessors.
     */
    protected transient Date dtPeriodoIni;
    protected transient Date dtPeriodoFim;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public void setNomeEntidade(String nomeEntidade) {
        this.nomeEntidade = nomeEntidade;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    @Override
    public String toString() {
        // Returns the entity name, which is null when the no-argument constructor was used and
        // setNomeEntidade was not called.
        return this.nomeEntidade;
    }

    public T getEntidade() {
        return entidade;
    }

    public void setEntidade(T entidade) {
        this.entidade = entidade;
    }

    public Class getClase() {
        return clase;
    }

    public void setClase(Class clase) {
        this.clase = clase;
    }

    public Date getDtPeriodoIni() {
        return dtPeriodoIni;
    }

    public void setDtPeriodoIni(Date dtPeriodoIni) {
        this.dtPeriodoIni = dtPeriodoIni;
    }

    public Date getDtPeriodoFim() {
        return dtPeriodoFim;
    }

    public void setDtPeriodoFim(Date dtPeriodoFim) {
        this.dtPeriodoFim = dtPeriodoFim;
    }

    public GenEntidadeAuditoria() {
    }

    public String getDtIniFmt() {
        return dtIniFmt;
    }

    public void setDtIniFmt(String dtIniFmt) {
        this.dtIniFmt = dtIniFmt;
    }

    public String getDtFimFmt() {
        return dtFimFmt;
    }

    public void setDtFimFmt(String dtFimFmt) {
        this.dtFimFmt = dtFimFmt;
    }

    /**
     * Leaves nomeUsuario and ident unset, so they read null and 0 until set.
     */
    public GenEntidadeAuditoria(String nomeEntidade, T entidade, Class clase) {
        this.nomeEntidade = nomeEntidade;
        this.entidade = entidade;
        this.clase = clase;
    }

    public GenEntidadeAuditoria(String nomeEntidade, String nomeUsuario, T entidade, Class clase) {
        this.nomeEntidade = nomeEntidade;
        this.nomeUsuario = nomeUsuario;
        this.entidade = entidade;
        this.clase = clase;
    }

}
