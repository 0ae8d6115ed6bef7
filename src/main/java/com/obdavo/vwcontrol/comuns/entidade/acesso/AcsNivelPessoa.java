package com.obdavo.vwcontrol.comuns.entidade.acesso;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 *  Classe que define a tabela ACS_NIVEL_ACESSO_PESSOA.
 */

@Entity
@Audited
@Table(name = "ACS_NIVEL_ACESSO_PESSOA")
@IdClass(AcsNivelPessoaId.class)
@NamedQuery(name = "AcsNivelPessoa.SelecionarDuplicado.Pessoa",
        query = "SELECT count(obj.idPessoa) FROM AcsNivelPessoa obj WHERE obj.idPessoa = :idPessoa"
                + " AND obj.idNivel = :ident")

public class AcsNivelPessoa implements Serializable {
    
	/**Serial versionUID**/
	private static final long serialVersionUID = 1L;
	// Campos Entidade
	@Id
    @Column(name = "ID_PESSOA", insertable = false, updatable = false)
    private long idPessoa;
    @Id
    @Column(name = "ID_NIVEL_ACESSO", insertable = false, updatable = false)
    private long idNivel;
    /**
     * The key fields and the relations map the same columns. The setters below keep the ids equal
     * to the related entities' ids.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PESSOA", nullable = false, insertable = false, updatable = false)
    private AcsPessoa acsPessoa;
    @ManyToOne 
    @JoinColumn(name = "ID_NIVEL_ACESSO", nullable = false, insertable = false, updatable = false)
    private AcsNivelAcesso acsNivelAcesso;	
   /**
    * Construtor sem parâmetros.
    */
    public AcsNivelPessoa() {
    }
    /**
     * Construtor com Parâmetros.
     * @param acsPessoa AcsPessoa
     * @param acsNivelAcesso AcsNivelAcesso
     */
    public AcsNivelPessoa(AcsPessoa acsPessoa, AcsNivelAcesso acsNivelAcesso) {
        // Goes through the setters so that idPessoa and idNivel are filled from the given
        // entities.
        setAcsPessoa(acsPessoa);
        setAcsNivelAcesso(acsNivelAcesso);
    }
    /**
     * Retorna o valor do campo acsPessoa.
     * @return AcsPessoa
     */
    public AcsPessoa getAcsPessoa() {
        return this.acsPessoa;
    }
    /**
     * Configura o valor do campo acsPessoa.
     * @param acsPessoa AcsPessoa
     */
    public void setAcsPessoa(AcsPessoa acsPessoa) {
        this.acsPessoa = acsPessoa;
        // A null person leaves the previous idPessoa in place. The id is copied once here, so a
        // later change to the person's ident is not reflected.
        if (acsPessoa != null) {
            this.idPessoa = acsPessoa.getIdent();
        }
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
        // A null level keeps the old idNivel. The level's ident is copied at this moment only.
        if (acsNivelAcesso != null) {
            this.idNivel = acsNivelAcesso.getIdent();
        }
    }
    /**
     * Retorna o valor do campo idPessoa.
     * @return long
     */
    public long getIdPessoa() {
        return idPessoa;
    }
    /**
     * Retorna o valor do campo idNivel.
     * @return long
     */
    public long getIdNivel() {
        return idNivel;
    }
    

}
