/*
 * Plain data holder, with no persistence mapping, for one person's time-clock record as carried
 * over a web service: registration number and date, person identifiers, function, recording form,
 * equipment, and the serial, company number and NSR of the recording device. Callers fill it
 * through one of the constructors or the setters. The five-argument constructor sets only the
 * date, PIS, NSR, serial and equipment, and leaves the other fields null or zero. No constructor
 * sets dtInicial or dtFinal; they change only through their setters.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.util.Date;

public class ComRegistroPessoaWS {

    private long ident;
    private String nrRegistro;
    private Date dtRegistro = null;
    private String nrMatriculaPessoa;
    private String nrEquipamento;
    private String nrFuncao;
    private int tpFormaRegistro;
    private String nrPisPessoa;
    /**
     * Held as a primitive, so it reads 0 until set; the Long-typed accessors and constructors
     * below box and unbox it.
     */
    private long nrNSR;
    private String nrCnpjMarcacao;
    private String nrSerialREP;
    private long idPessoa;

    private Date dtInicial = null;
    private Date dtFinal = null;


    public void setIdent(long ident) {
        this.ident = ident;
    }

    public long getIdent() {
        return ident;
    }

    public String getNrRegistro() {
        return nrRegistro;
    }

    public void setNrRegistro(String nrRegistro) {
        this.nrRegistro = nrRegistro;
    }

    public Date getDtRegistro() {
        return dtRegistro;
    }

    public void setDtRegistro(Date dtRegistro) {
        this.dtRegistro = dtRegistro;
    }

    public String getNrMatriculaPessoa() {
        return nrMatriculaPessoa;
    }

    public void setNrMatriculaPessoa(String nrMatriculaPessoa) {
        this.nrMatriculaPessoa = nrMatriculaPessoa;
    }

    public String getNrEquipamento() {
        return nrEquipamento;
    }

    public void setNrEquipamento(String nrEquipamento) {
        this.nrEquipamento = nrEquipamento;
    }

    public String getNrFuncao() {
        return nrFuncao;
    }

    public void setNrFuncao(String nrFuncao) {
        this.nrFuncao = nrFuncao;
    }

    public int getTpFormaRegistro() {
        return tpFormaRegistro;
    }

    public void setTpFormaRegistro(int tpFormaRegistro) {
        this.tpFormaRegistro = tpFormaRegistro;
    }

    public String getNrPisPessoa() {
        return nrPisPessoa;
    }

    public void setNrPisPessoa(String nrPisPessoa) {
        this.nrPisPessoa = nrPisPessoa;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; an unset value comes back as 0L.
     */
    public Long getNrNSR() {
        return nrNSR;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
     * field.
     */
    public void setNrNSR(Long nrNSR) {
        this.nrNSR = nrNSR;
    }

    public String getNrSerialREP() {
        return nrSerialREP;
    }

    public void setNrSerialREP(String nrSerialREP) {
        this.nrSerialREP = nrSerialREP;
    }

    public String getNrCnpjMarcacao() {
        return nrCnpjMarcacao;
    }

    public void setNrCnpjMarcacao(String nrCnpjMarcacao) {
        this.nrCnpjMarcacao = nrCnpjMarcacao;
    }

    public void setIdPessoa(long idPessoa) {
        this.idPessoa = idPessoa;
    }

    public long getIdPessoa() {
        return idPessoa;
    }

    public Date getDtInicial() {
        return dtInicial;
    }

    public void setDtInicial(Date dtInicial) {
        this.dtInicial = dtInicial;
    }

    public Date getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal(Date dtFinal) {
        this.dtFinal = dtFinal;
    }

public ComRegistroPessoaWS() {
    }

    public ComRegistroPessoaWS(long cd) {
        this.ident = cd;
    }

     /**
      * A null nrNSR throws NullPointerException when it is unboxed into the primitive field; every
      * field not listed here stays null or 0.
      */
     public ComRegistroPessoaWS (Date dtRegistro, String nrPisPessoa, Long nrNSR,
                                  String nrSerialREP, String nrEquipamento) {

        this.dtRegistro = dtRegistro;
        this.nrPisPessoa = nrPisPessoa;
        this.nrNSR = nrNSR;
        this.nrSerialREP = nrSerialREP;
        this.nrEquipamento = nrEquipamento;

    }

    /**
     * Sets each record field from its matching argument; dtInicial and dtFinal stay null, and a
     * null nrNSR fails on unboxing as in the short constructor.
     */
    public ComRegistroPessoaWS(long ident, String nrRegistro, Date dtRegistro,
                               String nrMatriculaPessoa, String nrEquipamento, String nrFuncao, int tpFormaRegistro,
                               String nrPisPessoa, Long nrNSR, String nrCnpjMarcacao, String nrSerialREP, long idPessoa) {
        this.ident = ident;
        this.nrRegistro = nrRegistro;
        this.dtRegistro = dtRegistro;
        this.nrMatriculaPessoa = nrMatriculaPessoa;
        this.nrEquipamento = nrEquipamento;
        this.nrFuncao = nrFuncao;
        this.tpFormaRegistro = tpFormaRegistro;
        this.nrPisPessoa = nrPisPessoa;
        this.nrNSR = nrNSR;
        this.nrCnpjMarcacao = nrCnpjMarcacao;
        this.nrSerialREP = nrSerialREP;
        this.idPessoa = idPessoa;

    }

    /**
     * Shows only the record date, so it needs dtRegistro set: after the no-argument or id-only
     * constructor it throws NullPointerException until setDtRegistro is called.
     */
    public String toString() {
        return dtRegistro.toString();
    }
}
