/*
 * JPA entity for the COM_GRUPO_REP table, with its changes recorded by Hibernate Envers through
 * @Audited. Each group links to equipment and to people through two lazy many-to-many join tables,
 * and optionally to one company. The named query ComGrupoRep.SelecionarDuplicado counts the other
 * rows that share a description, leaving out the row whose ident is passed, so a caller can test
 * for a duplicate before saving. The compareTo method matches groups on ident alone, and toString
 * yields the short description.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Entidade que representa a tabela de dominio Grupo de REP nos
 * equipamentos.
 */
@Entity
@Audited
@Table(name = "COM_GRUPO_REP")
@NamedQuery(name = "ComGrupoRep.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM ComGrupoRep obj WHERE obj.dsGrupoRep = :vlrComparacao and obj.ident <> :ident")
public class ComGrupoRep implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is drawn from sequence COM_GRUPO_REP_SEQ when the row is first persisted. Because
     * the field is a primitive long, an unsaved group reads 0 until then.
     */
    @Id
    @SequenceGenerator(name = "COM_GRUPO_REP_SEQ", sequenceName = "COM_GRUPO_REP_SEQ")
    @GeneratedValue(generator = "COM_GRUPO_REP_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_GRUPO_REP", nullable = false, length = 5)
    private long ident;

    /**
     * The duplicate query compares this value with :vlrComparacao. A count above zero, with :ident
     * set to this row's id, means another group already uses the same description. For an unsaved
     * group (ident 0), the count covers every row with that description.
     */
    @Column(name = "DS_GRUPO_REP", nullable = true, length = 50)
    private String dsGrupoRep;

    /**
     * This short description is what toString returns, so it is the text shown wherever the group
     * is printed as a label.
     */
    @Column(name = "DS_GRUPO_REP_RDZD", nullable = true, length = 20)
    private String dsGrupoRepRdzd;

    /**
     * The group owns this association through COM_EQUIPAMENTO_GRUPO, with ID_GRUPO_REP pointing
     * here and ID_EQUIPAMENTO to the equipment. It is loaded lazily, so with Hibernate it must be
     * read while the session is still open.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(
        name = "COM_EQUIPAMENTO_GRUPO", 
        joinColumns = @JoinColumn(name = "ID_GRUPO_REP"), 
        inverseJoinColumns = @JoinColumn(name = "ID_EQUIPAMENTO")
    )
    private Collection<ComEquipamento> comEquipamentos;
    
    /**
     * The link to people works the same way through COM_PESSOA_GRUPO_REP, joining ID_GRUPO_REP to
     * ID_PESSOA. It is also lazy.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(
        name = "COM_PESSOA_GRUPO_REP", 
        joinColumns = @JoinColumn(name = "ID_GRUPO_REP"), 
        inverseJoinColumns = @JoinColumn(name = "ID_PESSOA")
    )
    private Collection<GenPessoa> genPessoas;
    
    /**
     * The enum is stored by constant name in a one-character column, so any Decisao constant
     * written here must have a one-letter name.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ATIVO", nullable = true, length = 1)
    protected Decisao flAtivo;
    
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ALTERADO", nullable = true, length = 1)
    protected Decisao flAlterado;
    
    /**
     * A ManyToOne is fetched eagerly by JPA default, so loading a group also loads its company. A
     * null value leaves ID_EMPRESA empty.
     */
    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA", nullable = true)
    private GenEmpresa genEmpresa;
    
    /**
     * JPA needs this no-argument constructor to build instances when it reads rows.
     */
    public ComGrupoRep() {
    }
    
    public long getIdent() {
        return ident;
    }
    
    public void setIdent(long ident) {
        this.ident = ident;
    }
    
    public String getDsGrupoRep() {
        return dsGrupoRep;
    }
    
    public void setDsGrupoRep(String dsGrupoRep) {
        this.dsGrupoRep = dsGrupoRep;
    }
    
    public String getDsGrupoRepRdzd() {
        return dsGrupoRepRdzd;
    }
    
    public void setDsGrupoRepRdzd(String dsGrupoRepRdzd) {
        this.dsGrupoRepRdzd = dsGrupoRepRdzd;
    }
    
    public Collection<ComEquipamento> getComEquipamentos() {
        return comEquipamentos;
    }
    
    public void setComEquipamentos(Collection<ComEquipamento> comEquipamento) {
        this.comEquipamentos = comEquipamento;
    }
    
    public Collection<GenPessoa> getGenPessoas() {
        return genPessoas;
    }
    
    public void setGenPessoas(Collection<GenPessoa> genPessoas) {
        this.genPessoas = genPessoas;
    }
    
    public Decisao getFlAtivo() {
        return flAtivo;
    }
    
    public void setFlAtivo(Decisao flAtivo) {
        this.flAtivo = flAtivo;
    }
    
    public Decisao getFlAlterado() {
        return flAlterado;
    }

    public void setFlAlterado(Decisao flAlterado) {
        this.flAlterado = flAlterado;
    }
    
    public void setGenEmpresa(GenEmpresa genEmpresa) {
        this.genEmpresa = genEmpresa;
    }
    
    public GenEmpresa getGenEmpresa() {
        return genEmpresa;
    }
    
    /**
     * This constructor sets only the id and the description, so dsGrupoRepRdzd, and with it
     * toString's result, stays null.
     */
    public ComGrupoRep(long ident, String dsGrupoRep) {
        this.ident = ident;
        this.dsGrupoRep = dsGrupoRep;
    }
    
    public ComGrupoRep(long ident, String dsGrupoRep, String dsGrupoRepRdzd) {
        this.ident = ident;
        this.dsGrupoRep = dsGrupoRep;
        this.dsGrupoRepRdzd = dsGrupoRepRdzd;
    }
    
    @Override
    public String toString() {
        return dsGrupoRepRdzd;
    }
    
    /**
     * Despite the name, this is an equality test, not a Comparable ordering. A null argument gives
     * false, and any two groups with the same ident give true. For example, two unsaved groups
     * both read ident 0, so they compare as true.
     */
    public boolean compareTo(ComGrupoRep entidade) {
        return (entidade == null) ? false : (this.ident == entidade.getIdent());
    }
}
