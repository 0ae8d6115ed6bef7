package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Entidade GEN_DEPARTAMENTO
 */
@Entity
@Audited
@Table(name = "GEN_DEPARTAMENTO")
@NamedQueries({
	// Counts other departments with the same name; passing the current ident leaves the row being
	// edited out of the count.
	@NamedQuery(name = "GenDepartamento.SelecionarDuplicado", query = "SELECT count(obj.ident) FROM GenDepartamento obj WHERE obj.dsDepartamento = :vlrComparacao and obj.ident <> :ident"),
    @NamedQuery(name = "GenDepartamento.SelecionarNrControleDuplicado", query = "SELECT count(obj.ident) FROM GenDepartamento obj WHERE obj.ident <> :ident and " +
            " obj.genDepartamentoSuperior = :genDepartamentoSuperior and " +
            " obj.nrDepartamentoCtrl = :nrDepartamentoCtrl "),
})

public class GenDepartamento implements Serializable{
	
	/**
	 * Serialização
	 */
	private static final long serialVersionUID = 1L;
	
	//Cache da collection de genPessoas responsaveis
	private transient Collection<GenPessoa> genPessoasResponsaveis;
	
	/** Representa a hierarquia de departamentos do departamento. Usado apenas para
	 * visualização em tela, nao deve ser persistido. */
	private transient String dsHierarquia;

	/**
	 * ID do departamento
	 */
	@Id  
    @SequenceGenerator(name = "GEN_DEPARTAMENTO_SEQ", sequenceName = "GEN_DEPARTAMENTO_SEQ")  
    @GeneratedValue(generator = "GEN_DEPARTAMENTO_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_DEPARTAMENTO", nullable = false, length = 5)
	private long ident; 
	
	/**
	 *  Referencia a chave não obrigatória para o responsavel
	 */
	@OneToOne
	@JoinColumn(name="ID_PESSOA_RESPONSAVEL",nullable=true, insertable= true, updatable=true)
	private GenPessoa genPessoaResponsavel;
		
	/**
	 *  Referencia a chave não obrigatória para o departamento superior
	 */
	@ManyToOne
	@JoinColumn(name="ID_DEPARTAMENTO_SUPERIOR",nullable=true, insertable= true, updatable=true)
	private GenDepartamento genDepartamentoSuperior;
			
	// Unique only through SelecionarDuplicado; the column itself has no unique constraint.
	@Column(name="DS_DEPARTAMENTO", nullable = true, length=50)
	private String dsDepartamento;
	
	@Column(name="DS_DEPARTAMENTO_RDZD", nullable = true, length=20)
	private String dsDepartamentoRdzd;
	
    // Must be unique among siblings under the same parent, per SelecionarNrControleDuplicado.
    @Column(name="NR_DEPARTAMENTO_CTRL", nullable = true, length=20)
    private String nrDepartamentoCtrl;
	
	
	/**
	 * @param ident the ident to set
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}
	
	/**
	 * @return the ident
	 */
	public long getIdent() {
		return ident;
	}

	public String getDsDepartamento() {
		return dsDepartamento;
	}

	public void setDsDepartamento(String dsDepartamento) {
		this.dsDepartamento = dsDepartamento;
	}

	public String getDsDepartamentoRdzd() {
		return dsDepartamentoRdzd;
	}

	public void setDsDepartamentoRdzd(String dsDepartamentoRdzd) {
		this.dsDepartamentoRdzd = dsDepartamentoRdzd;
	}

	public GenPessoa getGenPessoaResponsavel() {
		return genPessoaResponsavel;
	}

	public void setGenPessoaResponsavel(GenPessoa genPessoaResponsavel) {
		this.genPessoaResponsavel = genPessoaResponsavel;
	}

	public GenDepartamento getGenDepartamentoSuperior() {
		return genDepartamentoSuperior;
	}

	public void setGenDepartamentoSuperior(GenDepartamento genDepartamentoSuperior) {
		this.genDepartamentoSuperior = genDepartamentoSuperior;
	}

	/**
	 * Construtor padrão
	 */
	public GenDepartamento(){
	}
	
	/**
	 * Construtor 
	 * @param ident ID do departamento
	 */
	public GenDepartamento(long ident){
		this.ident = ident;
	}


	/**
	 * Construtor
	 *
	 * @param ident
	 * @param dsDepartamento
	 */
	public GenDepartamento(long ident, String dsDepartamento) {
		this.ident = ident;
		this.dsDepartamento = dsDepartamento;
	}

	/**
	 * Construtor
	 * @param genPessoaResponsavel Tabela GEN_PESSOA relacionada ao departamento
	 * @param genDepartamentoSuperior Departamento superior 
	 * @param dsDepartamento Descricao do departamento
	 * @param dsDepartamentoRdzd
	 */
	public GenDepartamento(GenPessoa genPessoaResponsavel, GenDepartamento genDepartamentoSuperior, String dsDepartamento, String dsDepartamentoRdzd){
		this.genPessoaResponsavel = genPessoaResponsavel;
		this.genDepartamentoSuperior = genDepartamentoSuperior;
		this.dsDepartamento = dsDepartamento;
		this.dsDepartamentoRdzd = dsDepartamentoRdzd;
	}

    /**
	 * Construtor
	 * @param genPessoaResponsavel Tabela GEN_PESSOA relacionada ao departamento
	 * @param genDepartamentoSuperior Departamento superior 
	 * @param dsDepartamento Descricao do departamento
	 * @param dsDepartamentoRdzd
     * @param nrDepartamentoCtrl
     */
    public GenDepartamento(GenPessoa genPessoaResponsavel, GenDepartamento genDepartamentoSuperior, String dsDepartamento, String dsDepartamentoRdzd, String nrDepartamentoCtrl){
        this.genPessoaResponsavel = genPessoaResponsavel;
        this.genDepartamentoSuperior = genDepartamentoSuperior;
        this.dsDepartamento = dsDepartamento;
        this.dsDepartamentoRdzd = dsDepartamentoRdzd;
        this.nrDepartamentoCtrl = nrDepartamentoCtrl;
    }

	/**
	 * Construtor
	 * @param ident ID do GEN_DEPARTAMENTO
	 * @param dsDepartamento Descricao do GEN_DEPARTAMENTO
	 * @param dsDepartamentoRdzd Descricao reduzida do GEN_DEPARTAMENTO
	 * @param dsDepartamentoSuperior Departamento superior 
	 * @param nmResponsavel nome da pessoa responsavel pelo departamento
	 */
	public GenDepartamento(long ident, String dsDepartamento, String dsDepartamentoRdzd, String dsDepartamentoSuperior,
			String nmResponsavel) {
		
		this.ident = ident;
		this.dsDepartamento = dsDepartamento;
		this.dsDepartamentoRdzd = dsDepartamentoRdzd;
		
		// Placeholder parent with id 0 that carries only the name for display; persisting it as is
		// would link to id 0.
		this.genDepartamentoSuperior = new GenDepartamento(0L, dsDepartamentoSuperior);
		// Placeholder person with id 0 that holds only the name for display.
		this.genPessoaResponsavel = new GenPessoa(0L, nmResponsavel);
	}

	/**
	 * Construtor
	 *
	 * @param ident
	 * @param dsDepartamento
	 * @param dsDepartamentoRdzd
	 * @param idSuperior
	 * @param dsDepartamentoSuperior
	 * @param idResponsavel
	 * @param nmResponsavel
	 */
	public GenDepartamento(long ident, String dsDepartamento, String dsDepartamentoRdzd, Long idSuperior, String dsDepartamentoSuperior, Long idResponsavel, String nmResponsavel) {
		this.ident = ident;
		this.dsDepartamento = dsDepartamento;
		this.dsDepartamentoRdzd = dsDepartamentoRdzd;
		// A null idSuperior becomes 0, so an absent parent still gets a placeholder object and is
		// never null.
		this.genDepartamentoSuperior = new GenDepartamento(idSuperior != null ? idSuperior.longValue() : 0L, dsDepartamentoSuperior);
		// A null idResponsavel becomes 0, so the responsible person is always a non-null
		// placeholder.
		this.genPessoaResponsavel = new GenPessoa(idResponsavel != null ? idResponsavel.longValue() : 0L, nmResponsavel);
	}

	// Cached list kept only in memory; it is not a mapped relation and is not saved.
	public void setGenPessoasResponsaveis(
			Collection<GenPessoa> genPessoasResponsaveis) {
		this.genPessoasResponsaveis = genPessoasResponsaveis;
	}

	public Collection<GenPessoa> getGenPessoasResponsaveis() {
		return genPessoasResponsaveis;
	}

	@Override
	public String toString() {
		// Returns null when dsDepartamento was never set.
		return dsDepartamento;
	}
	
	/**
	 * Compara dois objetos
	 * 
	 * @param entidade
	 *            ClasseChave a ser comparada com o objeto corrente.
	 * @return valor booleano indicando se os objetos tem ou não a mesma chave.
	 */
	public boolean compareTo(GenDepartamento entidade) {
		// Matches on id alone; placeholders built with id 0 all count as equal.
		return entidade == null ? false : this.ident == entidade.getIdent();
	}

    public String getNrDepartamentoCtrl() {
        return nrDepartamentoCtrl;
    }

    public void setNrDepartamentoCtrl(String nrDepartamentoCtrl) {
        this.nrDepartamentoCtrl = nrDepartamentoCtrl;
    }

    public String getDsHierarquia() {
        return dsHierarquia;
    }

    public void setDsHierarquia(String dsHierarquia) {
        this.dsHierarquia = dsHierarquia;
    }
}
