/*
 * Maps one row of table ACS_MENSALIDADE to an instalment of an enrolment: a due date, a payment
 * date, the amount owed, the amount received and a note. Envers audits the mapped columns. Each
 * row holds the foreign key to its AcsMatricula, which makes this the owning side of the link.
 * Transient fields carry display or filter values that callers compute and set; the class itself
 * derives none of them.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso.academico;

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

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "ACS_MENSALIDADE")
public class AcsMensalidade implements Serializable {

    @Id
    @SequenceGenerator(name = "ACS_MENSALIDADE_SEQ", sequenceName = "ACS_MENSALIDADE_SEQ")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ACS_MENSALIDADE_SEQ")
    @Column(name = "ID_MENSALIDADE", nullable = false, length = 5)
    private long ident;

    @Column(name = "DS_OBSERVACAO", nullable = true, length = 100)
    private String dsObservacao;

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day on the Date given to the
     * setter is lost once the row is saved and read back.
     */
    @Column(name = "DT_VENCIMENTO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    protected Date dtVencimento;

    @Column(name = "DT_PAGAMENTO", nullable = true, length = 11)
    @Temporal(TemporalType.DATE)
    protected Date dtPagamento;

    /**
     * The owed and received amounts are separate nullable columns, and nothing in this class
     * compares them or updates one from the other.
     */
    @Column(name = "NR_VALOR", nullable = true, length = 15)
    protected Double nrValor;

    @Column(name = "NR_VALOR_RECEBIDO", nullable = true, length = 15)
    protected Double nrValorRecebido;

    /**
     * The ID_MATRICULA column is the only stored link between instalments and enrolments;
     * AcsMatricula's list of instalments is not mapped, so loading an enrolment does not bring
     * these rows, and they must be fetched through this side.
     */
    @ManyToOne
    @JoinColumn(name = "ID_MATRICULA", insertable = true, updatable = true, nullable = true)
    private AcsMatricula matricula;

    /**
     * Being transient, these fields never reach the table or Java serialization; atraso and the
     * formatted dates hold whatever text a caller sets and stay null after a load.
     */
    private transient String atraso;
    private transient Date dtIni;
    private transient Date dtFim;
    private transient String dtIniFmt;
    private transient String dtFimFmt;
    private transient String dtVencimentoFmt;
    private transient String dtPagamentoFmt;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getDsObservacao() {
        return dsObservacao;
    }

    public void setDsObservacao(String dsObservacao) {
        this.dsObservacao = dsObservacao;
    }

    public Date getDtVencimento() {
        return dtVencimento;
    }

    public void setDtVencimento(Date dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    public Date getDtPagamento() {
        return dtPagamento;
    }

    public void setDtPagamento(Date dtPagamento) {
        this.dtPagamento = dtPagamento;
    }

    public Double getNrValor() {
        return nrValor;
    }

    public void setNrValor(Double nrValor) {
        this.nrValor = nrValor;
    }

    public AcsMatricula getMatricula() {
        return matricula;
    }

    public void setMatricula(AcsMatricula matricula) {
        this.matricula = matricula;
    }

    public String getAtraso() {
        return atraso;
    }

    public void setAtraso(String atraso) {
        this.atraso = atraso;
    }

    public Double getNrValorRecebido() {
        return nrValorRecebido;
    }

    public void setNrValorRecebido(Double nrValorRecebido) {
        this.nrValorRecebido = nrValorRecebido;
    }

    public String getDtVencimentoFmt() {
        return dtVencimentoFmt;
    }

    public void setDtVencimentoFmt(String dtVencimentoFmt) {
        this.dtVencimentoFmt = dtVencimentoFmt;
    }

    public String getDtPagamentoFmt() {
        return dtPagamentoFmt;
    }

    public void setDtPagamentoFmt(String dtPagamentoFmt) {
        this.dtPagamentoFmt = dtPagamentoFmt;
    }

    public Date getDtIni() {
        return dtIni;
    }

    public void setDtIni(Date dtIni) {
        this.dtIni = dtIni;
    }

    public Date getDtFim() {
        return dtFim;
    }

    public void setDtFim(Date dtFim) {
        this.dtFim = dtFim;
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

}
