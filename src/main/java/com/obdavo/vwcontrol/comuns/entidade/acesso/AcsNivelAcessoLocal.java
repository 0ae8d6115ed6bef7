package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.enums.TpAcessoLocal;
import com.obdavo.vwcontrol.comuns.enums.TpNrAcessoLocal;
import com.obdavo.vwcontrol.comuns.enums.TpSentidoAcesso;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Entidade que define a tabela <b>ACS_NIVEL_ACESSO_LOCAL</b>.
 */
@Entity
@Audited
@Table(name = "ACS_NIVEL_ACESSO_LOCAL")
public class AcsNivelAcessoLocal implements Serializable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;
    // Campos Entidade
    @Id
    @SequenceGenerator(name = "ACS_NIVEL_ACESSO_LOCAL_SEQ", sequenceName = "ACS_NIVEL_ACESSO_LOCAL_SEQ")
    @GeneratedValue(generator = "ACS_NIVEL_ACESSO_LOCAL_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_NIVEL_ACESSO_LOCAL", nullable = false, length = 5)
    private long ident;
    /**
     * Owning side of the link to AcsNivelAcesso. This field, not the parent's list, decides what
     * goes into ID_NIVEL_ACESSO.
     */
    @ManyToOne
    @JoinColumn(name = "ID_NIVEL_ACESSO")
    private AcsNivelAcesso acsNivelAcesso;
    @ManyToOne
    @JoinColumn(name = "ID_LOCAL_TRABALHO", insertable = true, updatable = true, nullable = true)
    private GenLocalTrabalho genLocalTrabalho;
    /**
     * Owns the ACS_NIVEL_HORARIO_ACESSO join table. No fetch type is given, so the JPA default for
     * many-to-many, lazy, applies.
     */
    @ManyToMany
    @JoinTable(name = "ACS_NIVEL_HORARIO_ACESSO", joinColumns = @JoinColumn(name = "ID_NIVEL_ACESSO_LOCAL", nullable = true), inverseJoinColumns = @JoinColumn(name = "ID_HORARIO_ACESSO", nullable = true))
    private List<AcsHorarioAcesso> acsHorarioAcesso;
    /**
     * All three enums here are stored by name in 1-character columns, so their constant names must
     * be a single character.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "TP_ACESSO_LOCAL", nullable = true, length = 1)
    private TpAcessoLocal tpAcessoLocal;
    /**
     * The column accepts NULL but the field is a primitive int, so a NULL row cannot be loaded
     * into it. The constructors that take arguments start it at 0.
     */
    @Column(name = "NR_ACESSO_LOCAL", nullable = true)
    private int nrAcessoLocal;
    @Enumerated(EnumType.STRING)
    @Column(name = "TP_NR_ACESSO_LOCAL", nullable = true, length = 1)
    private TpNrAcessoLocal tpNrAcessoLocal;
    /**
     * Also a primitive int with a nullable column. Both argument constructors set it to 0.
     */
    @Column(name = "NR_MIN_PROXIMO_ACESSO", nullable = true)
    private int nrMinProximoAcesso;
    @Enumerated(EnumType.STRING)
    @Column(name = "TP_SENTIDO_ACESSO", nullable = true, length = 1)
    private TpSentidoAcesso tpSentidoAcesso;
    /**
     * Construtor.
     */
    public AcsNivelAcessoLocal() {
        // Leaves every enum and both relations null and both counters at 0.
        super();
    }
    /**
     * Construtor.
     * @param acsNivelAcesso AcsNivelAcesso
     * @param genLocalTrabalho GenLocalTrabalho
     */
    public AcsNivelAcessoLocal(AcsNivelAcesso acsNivelAcesso, GenLocalTrabalho genLocalTrabalho) {
        super();
        this.genLocalTrabalho = genLocalTrabalho;
        this.acsNivelAcesso = acsNivelAcesso;
        // Default values for a new local. tpSentidoAcesso and acsHorarioAcesso are left null.
        this.tpAcessoLocal = TpAcessoLocal.B;
        this.nrAcessoLocal = 0;
        this.tpNrAcessoLocal = TpNrAcessoLocal.D;
        this.nrMinProximoAcesso = 0;
    }
    /**
     * Construtor.
     * @param acsNivelAcesso AcsNivelAcesso
     * @param genLocalTrabalho GenLocalTrabalho
     * @param tpAcessoLocal TpAcessoLocal
     */
    public AcsNivelAcessoLocal(AcsNivelAcesso acsNivelAcesso, GenLocalTrabalho genLocalTrabalho, TpAcessoLocal tpAcessoLocal) {
        super();
        this.genLocalTrabalho = genLocalTrabalho;
        this.acsNivelAcesso = acsNivelAcesso;
        // Same defaults as the two-argument constructor, except the access type comes from the
        // caller.
        this.tpAcessoLocal = tpAcessoLocal;
        this.nrAcessoLocal = 0;
        this.tpNrAcessoLocal = TpNrAcessoLocal.D;
        this.nrMinProximoAcesso = 0;
    }    
    /**
     * Retorna o valor do campo ident.
     * @return long
     */
    public long getIdent() {
        return this.ident;
    }
    /**
     * Configura o valor do campo ident.
     * @param ident long
     */
    public void setIdent(long ident) {
        this.ident = ident;
    }
    /**
     * Retorna o valor do campo acsNivelAcesso.
     * @return AcsNivelAcesso
     */
    public AcsNivelAcesso getAcsNivelAcesso() {
        return this.acsNivelAcesso;
    }
    /**
     * Configura o valor do campo acsNivelAcesso.
     * @param acsNivelAcesso AcsNivelAcesso
     */
    public void setAcsNivelAcesso(AcsNivelAcesso acsNivelAcesso) {
        this.acsNivelAcesso = acsNivelAcesso;
    }
    /**
     * Retorna o valor do campo genLocalTrabalho.
     * @return GenLocalTrabalho
     */
    public GenLocalTrabalho getGenLocalTrabalho() {
        return this.genLocalTrabalho;
    }
    /**
     * Configura o valor do campo genLocalTrabalho.
     * @param genLocalTrabalho GenLocalTrabalho
     */
    public void setGenLocalTrabalho(GenLocalTrabalho genLocalTrabalho) {
        this.genLocalTrabalho = genLocalTrabalho;
    }       
    /**
     * Retorna o valor do campo nrAcessoLocal.
     * @return int
     */
    public int getNrAcessoLocal() {
        return nrAcessoLocal;
    }
    /**
     * Configura o valor do campo nrAcessoLocal.
     * @param nrAcessoLocal int
     */
    public void setNrAcessoLocal(int nrAcessoLocal) {
        this.nrAcessoLocal = nrAcessoLocal;
    }
    /**
     * Retorna o valor do campo tpNrAcessoLocal.
     * @return TpNrAcessoLocal
     */
    public TpNrAcessoLocal getTpNrAcessoLocal() {
        return tpNrAcessoLocal;
    }
    /**
     * Configura o valor do campo tpNrAcessoLocal.
     * @param tpNrAcessoLocal TpNrAcessoLocal
     */
    public void setTpNrAcessoLocal(TpNrAcessoLocal tpNrAcessoLocal) {
        this.tpNrAcessoLocal = tpNrAcessoLocal;
    }
    /**
     * Retorna o valor do campo nrMinProximoAcesso.
     * @return int
     */
    public int getNrMinProximoAcesso() {
        return nrMinProximoAcesso;
    }
    /**
     * Configura o valor do campo nrMinProximoAcesso.
     * @param nrMinProximoAcesso int
     */
    public void setNrMinProximoAcesso(int nrMinProximoAcesso) {
        this.nrMinProximoAcesso = nrMinProximoAcesso;
    }
    /**
     * Configura o valor do campo tpAcessoLocal.
     * @param tpAcessoLocal TpAcessoLocal
     */
    public void setTpAcessoLocal(TpAcessoLocal tpAcessoLocal) {
        this.tpAcessoLocal = tpAcessoLocal;
    }
    /**
     * Retorna o valor do campo tpAcessoLocal.
     * @return TpAcessoLocal
     */
    public TpAcessoLocal getTpAcessoLocal() {
        return tpAcessoLocal;
    }
    /**
     * Configura o valor do campo acsHorarioAcesso.
     * @param acsHorarioAcesso List AcsHorarioAcesso
     */
    public void setAcsHorarioAcesso(List<AcsHorarioAcesso> acsHorarioAcesso) {
        this.acsHorarioAcesso = acsHorarioAcesso;
    }
    /**
     * Retorna o valor do campo acsHorarioAcesso.
     * @return List AcsHorarioAcesso
     */
    public List<AcsHorarioAcesso> getAcsHorarioAcesso() {
        return acsHorarioAcesso;
    }   
    /** {@inheritDoc} */    
    @Override
    public String toString() {
        // Falls back to a fixed text when there is no work location or it has no description, so
        // this never returns null.
        if (this.genLocalTrabalho == null || this.genLocalTrabalho.getDsLocalTrabalho() == null) {
            return "AcsNivelAcessoLocal";
        }
        return this.genLocalTrabalho.getDsLocalTrabalho();
    }    
    /**
     * Compara pelo identificador.
     * @param entidade AcsNivelAcessoLocal
     * @return boolean
     */
    public boolean compareTo(final AcsNivelAcessoLocal entidade) {
        // Equality by ident, not ordering. Null gives false, and two unsaved locals with ident 0
        // count as equal.
        return (entidade == null ? false : this.ident == entidade.getIdent());
    }
    /**
     * Retorna o valor do campo tpSentidoAcesso.
     * @return TpSentidoAcesso
     */
    public TpSentidoAcesso getTpSentidoAcesso() {
        return tpSentidoAcesso;
    }
    /**
     * Configura o valor do campo tpSentidoAcesso.
     * @param tpSentidoAcesso TpSentidoAcesso
     */
    public void setTpSentidoAcesso(TpSentidoAcesso tpSentidoAcesso) {
        this.tpSentidoAcesso = tpSentidoAcesso;
    }
    
}
