package com.obdavo.vwcontrol.comuns.entidade.acesso;

import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.envers.Audited;

/**
 * Entidade que define a tabela <b>ACS_NIVEL_ACESSO</b>.
 */
@Entity
@Audited
@Table(name = "ACS_NIVEL_ACESSO")
@NamedQuery(name = "AcsNivelAcesso.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM AcsNivelAcesso obj WHERE obj.dsNivelAcesso = :vlrComparacao and obj.ident <> :ident")
public class AcsNivelAcesso implements Serializable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;
    // Campos Entidade
    @Id
    @SequenceGenerator(name = "ACS_NIVEL_ACESSO_SEQ", sequenceName = "ACS_NIVEL_ACESSO_SEQ")
    @GeneratedValue(generator = "ACS_NIVEL_ACESSO_SEQ", strategy = GenerationType.AUTO)
    @Column(name = "ID_NIVEL_ACESSO", nullable = false, length = 5)
    private long ident;
    /**
     * SelecionarDuplicado counts other levels with this same description (obj.ident <> :ident). A
     * nonzero result means the description is already taken. At most 30 characters.
     */
    @Column(name = "DS_NIVEL_ACESSO", nullable = true, length = 30)
    private String dsNivelAcesso;
    /**
     * Decisao is stored by constant name in a 1-character column, so its constant names must be a
     * single character. The same applies to flRotas and flDefault.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_EXIBIR_PORTARIA", nullable = true, length = 1)
    private Decisao flExibirPortaria;
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_ROTAS", nullable = true, length = 1)
    private Decisao flRotas;
    @Enumerated(EnumType.STRING)
    @Column(name = "FL_DEFAULT", nullable = true, length = 1)
    private Decisao flDefault;
    /**
     * mappedBy makes AcsNivelAcessoLocal.acsNivelAcesso the owner of the foreign key. Adding a
     * local here without setting that back-reference stores no link. CascadeType.ALL carries saves
     * and deletes to the locals. LAZY means the list must be read while the session is open.
     */
    @OneToMany(mappedBy = "acsNivelAcesso", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL})
    private List<AcsNivelAcessoLocal> acsNivelAcessoLocal;
    @Transient    
    private List<AcsPessoa> acsPessoas;
    @Transient
    private int tpOperacao;
    @Transient
    private List<AcsPessoa> acsPessoasInserir;
    @Transient
    private List<AcsPessoa> acsPessoasRemover;
    /**
     * Construtor.
     */
    public AcsNivelAcesso() {
        super();
    }
    /**
     * Construtor.
     * @param dsNivelAcesso String
     */
    public AcsNivelAcesso(final String dsNivelAcesso) {
        super();
        this.dsNivelAcesso = dsNivelAcesso;
    }       
    /**
     * Construtor.
     * @param ident long
     * @param dsNivelAcesso String
     * @param flExibirPortaria Decisao
     * @param flDefault Decisao
     */
    public AcsNivelAcesso(long ident, String dsNivelAcesso, Decisao flExibirPortaria, Decisao flDefault) {
        super();
        this.ident = ident;
        this.dsNivelAcesso = dsNivelAcesso;
        this.flExibirPortaria = flExibirPortaria;
        this.flDefault = flDefault;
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
     * Retorna o valor do campo dsNivelAcesso.
     * @return String
     */
    public String getDsNivelAcesso() {
        return this.dsNivelAcesso;
    }
    /**
     * Configura o valor do campo dsNivelAcesso.
     * @param dsNivelAcesso String
     */
    public void setDsNivelAcesso(String dsNivelAcesso) {
        this.dsNivelAcesso = dsNivelAcesso;
    }
    /**
     * Retorna o valor do campo flExibirPortaria.
     * @return Decisao
     */
    public Decisao getFlExibirPortaria() {
        return this.flExibirPortaria;
    }
    /**
     * Configura o valor do campo flExibirPortaria.
     * @param flExibirPortaria Decisao
     */
    public void setFlExibirPortaria(Decisao flExibirPortaria) {
        this.flExibirPortaria = flExibirPortaria;
    }
    /**
     * Retorna o valor do campo flRotas.
     * @return Decisao
     */
    public Decisao getFlRotas() {
        return this.flRotas;
    }
    /**
     * Configura o valor do campo flRotas.
     * @param flRotas Decisao
     */
    public void setFlRotas(Decisao flRotas) {
        this.flRotas = flRotas;
    }
    /**
     * Retorna o valor do campo acsNivelAcessoLocal.
     * @return List AcsNivelAcessoLocal
     */
    public List<AcsNivelAcessoLocal> getAcsNivelAcessoLocal() {
        return this.acsNivelAcessoLocal;
    }
    /**
     * Configura o valor do campo acsNivelAcessoLocal.
     * @param acsNivelAcessoLocal List AcsNivelAcessoLocal
     */
    public void setAcsNivelAcessoLocal(List<AcsNivelAcessoLocal> acsNivelAcessoLocal) {
        this.acsNivelAcessoLocal = acsNivelAcessoLocal;
    }   
    /** {@inheritDoc} */  
    @Override
    public String toString() {
        // Returns the description as is, so it is null when none was set.
        return this.dsNivelAcesso;
    }
    /**
     * Compara pelo identificador.
     * @param entidade AcsNivelAcesso
     * @return boolean
     */
    public boolean compareTo(final AcsNivelAcesso entidade) {
        // This is not Comparable ordering; it is equality by ident. Null gives false. Two unsaved
        // levels that both still have ident 0 count as equal.
        return (entidade == null ? false : this.ident == entidade.getIdent());
    }
    /**
     * Retorna o valor do campo flDefault.
     * @return Decisao
     */
    public Decisao getFlDefault() {
        return flDefault;
    }
    /**
     * Configura o valor do campo flDefault.
     * @param flDefault Decisao
     */
    public void setFlDefault(Decisao flDefault) {
        this.flDefault = flDefault;
    }
    /**
     * Retorna o valor do campo tpOperacao.
     * @return int
     */
    public int getTpOperacao() {
        return tpOperacao;
    }
    /**
     * Configura o valor do campo tpOperacao.
     * @param tpOperacao int
     */
    public void setTpOperacao(int tpOperacao) {
        this.tpOperacao = tpOperacao;
    }    
    
    public List<AcsPessoa> getAcsPessoas() {
        return acsPessoas;
    }
    public void setAcsPessoas(List<AcsPessoa> acsPessoas) {
        this.acsPessoas = acsPessoas;
    }
    public List<AcsPessoa> getAcsPessoasInserir() {
        return acsPessoasInserir;
    }
    public void setAcsPessoasInserir(List<AcsPessoa> acsPessoasInserir) {
        this.acsPessoasInserir = acsPessoasInserir;
    }
    public List<AcsPessoa> getAcsPessoasRemover() {
        return acsPessoasRemover;
    }
    public void setAcsPessoasRemover(List<AcsPessoa> acsPessoasRemover) {
        this.acsPessoasRemover = acsPessoasRemover;
    }
}
