/*
 * Maps one row of COM_ERRO_OPERACAO. Each row joins optional links to a ComEquipamento and a
 * GenPessoa with operation text, error text, an error number and a timestamp. Unlike the audited
 * entities beside it, this one carries no Envers annotation, so changes to its rows leave no
 * revision history. ident comes from its own sequence on persist, and toString and compareTo work
 * only from stored fields.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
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

@Entity
@Table(name = "COM_ERRO_OPERACAO")
public class ComErroOperacao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned from COM_ERRO_OPERACAO_SEQ on persist and reads 0 until then.
     */
    @Id
    @SequenceGenerator(name = "COM_ERRO_OPERACAO_SEQ", sequenceName = "COM_ERRO_OPERACAO_SEQ")
    @GeneratedValue(generator = "COM_ERRO_OPERACAO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_ERRO_OPERACAO", nullable = false, length = 5)
    private long ident;

    @ManyToOne
    @JoinColumn(name = "ID_EQUIPAMENTO", nullable = true)
    private ComEquipamento equipamento;

    @ManyToOne
    @JoinColumn(name = "ID_PESSOA", nullable = true)
    private GenPessoa pessoa;

    /**
     * Both text columns are declared 30 characters wide, which sets the size schema generation
     * creates.
     */
    @Column(name = "DS_OPERACAO", nullable = true, length = 30)
    private String dsOperacao;

    @Column(name = "DS_ERRO", nullable = true, length = 30)
    private String dsErro;
    
    /**
     * A primitive int, so an error number that was never set reads 0.
     */
    @Column(name = "NR_ERRO", nullable = true, length = 6)
    private int nrErro;

    /**
     * TIMESTAMP keeps both date and time, unlike the time-only mapping used for scheduled entries.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DT_ERRO", nullable = true, length = 11)
    private Date dataErro;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public ComEquipamento getEquipamento() {
        return equipamento;
    }

    public void setEquipamento(ComEquipamento equipamento) {
        this.equipamento = equipamento;
    }

    public GenPessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(GenPessoa pessoa) {
        this.pessoa = pessoa;
    }

    public String getDsOperacao() {
        return dsOperacao;
    }

    public void setDsOperacao(String dsOperacao) {
        this.dsOperacao = dsOperacao;
    }

    public String getDsErro() {
        return dsErro;
    }

    public void setDsErro(String dsErro) {
        this.dsErro = dsErro;
    }

    public Date getDataErro() {
        return dataErro;
    }

    public void setDataErro(Date dataErro) {
        this.dataErro = dataErro;
    }

    public int getNrErro() {
        return nrErro;
    }

    public void setNrErro(int nrErro) {
        this.nrErro = nrErro;
    }

    /**
     * Shows only dsErro, so any list or log printing the object displays the error text alone, or
     * null if it was never set.
     */
    @Override
    public String toString() {
        return this.dsErro;
    }

    /**
     * The same id-only match as the scheduled entity: false for null, true when the ident values
     * agree.
     */
    public boolean compareTo(ComErroOperacao entidade) {
        return entidade == null ? false : (this.ident == entidade.getIdent());
    }

}
