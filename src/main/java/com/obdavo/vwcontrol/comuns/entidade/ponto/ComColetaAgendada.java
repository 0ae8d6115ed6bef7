/*
 * Persists one scheduled entry per row of COM_COLETA_AGENDADA through JPA. Each row links an
 * optional ComEquipamento to a day number, a time of day and three Decisao flags. Hibernate Envers
 * audits the entity, so each committed change is also written as a revision. The transient
 * formatted-time field lives only in memory. Callers build an instance through a constructor and
 * setters, then hand it to a persistence context, which assigns ident on persist; compareTo
 * matches rows by that ident alone.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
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

@Entity
@Table(name = "COM_COLETA_AGENDADA")
@Audited
public class ComColetaAgendada implements Serializable {

    /**
     * Filled from the COM_COLETA_AGENDADA_SEQ sequence when the entity is persisted; as a
     * primitive it reads 0 before that.
     */
    @Id
    @SequenceGenerator(name = "COM_COLETA_AGENDADA_SEQ", sequenceName = "COM_COLETA_AGENDADA_SEQ")
    @GeneratedValue(generator = "COM_COLETA_AGENDADA_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_COLETA_AGENDADA", nullable = false, length = 5)
    private long ident;

    /**
     * Many rows may point at one equipment, and the join column allows NULL; JPA loads a ManyToOne
     * eagerly by default, so the equipment comes back with the row.
     */
    @ManyToOne
    @JoinColumn(name = "ID_EQUIPAMENTO", nullable = true)
    protected ComEquipamento comEquipamento;

    @Column(name = "NR_DIA_SEMANA", nullable = true, length = 5)
    private long nrDiaSemana;

    /**
     * TIME keeps only the time of day, so any date part held in the Date is lost once the row is
     * stored and reloaded.
     */
    @Temporal(TemporalType.TIME)
    @Column(name = "HR_COLETA", nullable = true, length = 11)
    private Date hrColeta;

    /**
     * Skipped by JPA and, being Java-transient, also dropped when the object is serialized;
     * nothing here derives it from hrColeta, so callers fill it themselves.
     */
    private transient String hrColetaFmt;

    /**
     * Stored as the Decisao constant's name in a one-character column, as are the two flags below;
     * renaming a constant changes what gets written and no longer matches rows already stored.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_COLETA", nullable = true, length = 1)
    protected Decisao flColeta;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ROTINA_ENVIO", nullable = true, length = 1)
    protected Decisao flRotinaEnvio;

    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ROTINA_EXCLUSAO", nullable = true, length = 1)
    protected Decisao flRotinaExclusao;

    public long getIdent() {
        return ident;
    }

    public void setIdent(long ident) {
        this.ident = ident;
    }

    public ComEquipamento getComEquipamento() {
        return comEquipamento;
    }

    public void setComEquipamento(ComEquipamento comEquipamento) {
        this.comEquipamento = comEquipamento;
    }

    public long getNrDiaSemana() {
        return nrDiaSemana;
    }

    public void setNrDiaSemana(long nrDiaSemana) {
        this.nrDiaSemana = nrDiaSemana;
    }

    public Date getHrColeta() {
        return hrColeta;
    }

    public void setHrColeta(Date hrColeta) {
        this.hrColeta = hrColeta;
    }

    public Decisao getFlColeta() {
        return flColeta;
    }

    public void setFlColeta(Decisao flColeta) {
        this.flColeta = flColeta;
    }

    public Decisao getFlRotinaEnvio() {
        return flRotinaEnvio;
    }

    public void setFlRotinaEnvio(Decisao flRotinaEnvio) {
        this.flRotinaEnvio = flRotinaEnvio;
    }

    public Decisao getFlRotinaExclusao() {
        return flRotinaExclusao;
    }

    public void setFlRotinaExclusao(Decisao flRotinaExclusao) {
        this.flRotinaExclusao = flRotinaExclusao;
    }

    public String getHrColetaFmt() {
        return hrColetaFmt;
    }

    public void setHrColetaFmt(String hrColetaFmt) {
        this.hrColetaFmt = hrColetaFmt;
    }

    public ComColetaAgendada() {
    }

    /**
     * The int day widens to long; this form leaves the time and all three flags null.
     */
    public ComColetaAgendada(int nrDiaSemana, ComEquipamento equipamento) {
        this.nrDiaSemana = nrDiaSemana;
        this.comEquipamento = equipamento;
    }

    /**
     * Leaves ident at 0 and comEquipamento null until they are set separately.
     */
    public ComColetaAgendada(long nrDiaSemana, Date hrColeta, Decisao flColeta, Decisao flRotEnvio, Decisao flRotExclusao) {
        this.nrDiaSemana = nrDiaSemana;
        this.hrColeta = hrColeta;
        this.flColeta = flColeta;
        this.flRotinaEnvio = flRotEnvio;
        this.flRotinaExclusao = flRotExclusao;
    }

    /**
     * Returns an equality test, not an ordering: false for null, otherwise true when the ident
     * values match. For example, two unsaved instances that both still hold ident 0 return true.
     */
    public boolean compareTo(ComColetaAgendada entidade) {
        return entidade == null ? false : (this.ident == entidade.getIdent());
    }

}
