/*
 * Persists named COM_INSP_REP_CLIENTE rows under Envers auditing, each linked many-to-many to
 * ComEquipamento rows through a join table. A named query lets callers test whether a name is
 * already taken by another row before saving. ident comes from COM_INSP_REP_CLI_SEQ on persist.
 * The remaining fields are text columns read and written through plain accessors.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * The named query counts rows with the same nmInspetorCliente whose ident differs from the one
 * passed. For example, checking name A for record 12 while record 15 also holds A returns 1. A
 * non-zero count means another row already uses the name; passing 0 for a new record compares it
 * against every row.
 */
@Entity
@Table(name = "COM_INSP_REP_CLIENTE")
@NamedQuery(name = "ComInspetorRepCliente.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM ComInspetorRepCliente obj WHERE obj.nmInspetorCliente = :vlrComparacao and obj.ident <> :ident")
@Audited
public class ComInspetorRepCliente implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "COM_INSP_REP_CLI_SEQ", sequenceName = "COM_INSP_REP_CLI_SEQ")
    @GeneratedValue(generator = "COM_INSP_REP_CLI_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_INSP_REP_CLIENTE", nullable = false, length = 5)
    private long ident;

    @Column(name = "NM_INSPETOR_CLIENTE", nullable = true, length = 30)
    private String nmInspetorCliente;

    @Column(name = "DESCRICAO_INSPETOR_CLIENTE", nullable = true, length = 80)
    private String dsInspetorCliente;

    /**
     * LAZY loads the collection on first access, which needs an open Hibernate session. This side
     * owns COM_EQUIPAMENTO_INSPETOR, so edits to this collection decide which join rows get
     * written.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "COM_EQUIPAMENTO_INSPETOR", joinColumns = @JoinColumn(name = "ID_INSPETOR_REP_CLIENTE"), inverseJoinColumns = @JoinColumn(name = "ID_EQUIPAMENTO"))
    private Collection<ComEquipamento> equipamentos;

    /**
     * Widest text column here at 500 characters; it is stored and returned as given, with no
     * checks.
     */
    @Column(name = "CHAVE_INSPETOR_CLIENTE", nullable = true, length = 500)
    private String chaveInspetorCliente;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getNmInspetorCliente() {
        return nmInspetorCliente;
    }

    public void setNmInspetorCliente(String nmInspetorCliente) {
        this.nmInspetorCliente = nmInspetorCliente;
    }

    public String getDsInspetorCliente() {
        return dsInspetorCliente;
    }

    public void setDsInspetorCliente(String dsInspetorCliente) {
        this.dsInspetorCliente = dsInspetorCliente;
    }

    public Collection<ComEquipamento> getEquipamentos() {
        return equipamentos;
    }

    public void setEquipamentos(Collection<ComEquipamento> equipamentos) {
        this.equipamentos = equipamentos;
    }

    public String getChaveInspetorCliente() {
        return chaveInspetorCliente;
    }

    public void setChaveInspetorCliente(String chaveInspetorCliente) {
        this.chaveInspetorCliente = chaveInspetorCliente;
    }

}
