/*
 * Audited JPA entity for ACS_TIPO_OCORRENCIA, holding a required description of up to 50
 * characters and an optional short form of up to 20. Its named query counts other rows with the
 * same description, and compareTo tests identity by id.
 */
package com.obdavo.vwcontrol.comuns.entidade.acesso;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * The persistent class for the ACS_TIPO_OCORRENCIA database table.
 *
 */
@Entity
@Audited
@Table(name = "ACS_TIPO_OCORRENCIA")
@NamedQuery(name = "AcsTipoOcorrencia.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsTipoOcorrencia obj WHERE obj.dsTipoOcorrencia = :vlrComparacao and obj.ident <> :ident")
public class AcsTipoOcorrencia implements Serializable {

    /**
     * The fixed serial version keeps serialized instances compatible while the field layout stays
     * the same.
     */
    private static final long serialVersionUID = 1L;

    @Id
    @SequenceGenerator(name = "ACS_TIPO_OCORRENCIA_SEQ", sequenceName = "ACS_TIPO_OCORRENCIA_SEQ")
    @GeneratedValue(generator = "ACS_TIPO_OCORRENCIA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_TIPO_OCORRENCIA", nullable = false, length = 5)
    private long ident;
    /**
     * Not nullable, and this is the value the duplicate query compares against :vlrComparacao.
     */
    @Column(name = "DS_TIPO_OCORRENCIA", nullable = false, length = 50)
    private String dsTipoOcorrencia;
    /**
     * Optional short form of up to 20 characters.
     */
    @Column(name = "DS_TIPO_OCORRENCIA_RDZD", nullable = true, length = 20)
    private String dsTipoOcorrenciaRdzd;

    /**
     * Leaves ident at 0 so the provider assigns it from ACS_TIPO_OCORRENCIA_SEQ on persist.
     */
    public AcsTipoOcorrencia(String dsTipoOcorrencia, String dsTipoOcorrenciaRdzd) {
        this.dsTipoOcorrencia = dsTipoOcorrencia;
        this.dsTipoOcorrenciaRdzd = dsTipoOcorrenciaRdzd;
    }

    /**
     * JPA needs this constructor to build instances when loading rows.
     */
    public AcsTipoOcorrencia() {
    }

    public long getIdent() {
        return this.ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public String getDsTipoOcorrencia() {
        return this.dsTipoOcorrencia;
    }

    public void setDsTipoOcorrencia(String dsTipoOcorrencia) {
        this.dsTipoOcorrencia = dsTipoOcorrencia;
    }

    public String getDsTipoOcorrenciaRdzd() {
        return this.dsTipoOcorrenciaRdzd;
    }

    public void setDsTipoOcorrenciaRdzd(String dsTipoOcorrenciaRdzd) {
        this.dsTipoOcorrenciaRdzd = dsTipoOcorrenciaRdzd;
    }

    /**
     * Matches on id alone and returns false for null; two unsaved instances (both 0) count as
     * equal.
     */
    public boolean compareTo(AcsTipoOcorrencia entidade) {
        if (entidade == null) {
            return false;
        }
        return ident == entidade.getIdent();
    }
}
