/*
 * Maps a company record to the GEN_EMPRESA table through JPA, with Hibernate Envers auditing it.
 * The record holds name, registry, address and logo-file columns plus an optional link to a
 * GenCidade row. Three named queries back uniqueness checks: each counts other rows, excluded by
 * ident, with the same corporate name, CNPJ or CEI, so a nonzero count means another company
 * already uses the value. Uploaded file bytes, a temporary file name, an equipment reference and a
 * second GenEmpresa are carried only in memory and never reach the table. The constructors fill
 * different subsets of fields and leave the rest null or 0.
 */
package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

/**
 * Faz referencia a tabela GEN_EMPRESA no banco de dados.
 */
@Entity
@Audited
@Table(name = "GEN_EMPRESA")
@NamedQueries({
	// Each comparison is an exact string match, so a CNPJ saved with punctuation and the same
	// number written without it count as different values; the check only catches duplicates
	// stored in the same form.
	@NamedQuery(name = "GenEmpresa.SelecionarDuplicado.RazaoSocial" ,query = "SELECT count(obj.ident) FROM GenEmpresa obj WHERE obj.dsRazaoSocial = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name = "GenEmpresa.SelecionarDuplicado.Cnpj" ,query = "SELECT count(obj.ident) FROM GenEmpresa obj WHERE obj.nrCnpj = :vlrComparacao and obj.ident <> :ident"),
	@NamedQuery(name = "GenEmpresa.SelecionarDuplicado.Cei" ,query = "SELECT count(obj.ident) FROM GenEmpresa obj WHERE obj.nrCei = :vlrComparacao and obj.ident <> :ident")
})
public class GenEmpresa implements Serializable{

    /* Serializacao */
	private static final long serialVersionUID = 1L;

    /** Array de bytes do arquivo. */
    private transient byte[] bytesArquivo;

    /** Nome temporario do arquivo fisico no servidor. */
    private transient String nmArquivoUploadTmp = "";

	// The transient keyword keeps this out of the table, the audit and Java serialization, so it
	// reads null after deserialization.
	private transient ComEquipamento comEquipamento;

    // Not persisted, but still Java-serialized with the entity because it lacks the transient
    // keyword, so a GenEmpresa held here travels inside this one.
    @Transient
    private GenEmpresa genEmpresaTemp;

	// Primitive key that reads 0 until the sequence assigns it on persist; the duplicate queries
	// pass this value to exclude the row itself, so for a new company the count covers every row
	// except one keyed 0.
	@Id
    @SequenceGenerator(name = "GEN_EMPRESA_SEQ", sequenceName = "GEN_EMPRESA_SEQ")
    @GeneratedValue(generator = "GEN_EMPRESA_SEQ", strategy = GenerationType.AUTO)
	@Column(name = "ID_EMPRESA", nullable = false, length = 5)
	private long ident;
	
	@Column(name = "NM_FANTASIA", nullable = true, length = 150)
	private String nmFantasia;
	
	@Column(name = "DS_RAZAO_SOCIAL", nullable = true, length = 150)
	private String dsRazaoSocial;
	
	@Column(name = "DS_INSCRICAO", nullable = true, length = 20)
	private String dsInscricao;
	
	// Length 18 fits a CNPJ written with its punctuation, which is 14 digits plus two dots, a
	// slash and a hyphen; the bare 14 digits also fit.
	@Column(name = "NR_CNPJ", nullable = true, length = 18)
	private String nrCnpj;
	
	@Column(name = "NR_CEI", nullable = true, length = 12)
	private String nrCei;

    // Holds the logo file name kept in the database, while the temporary server-side name and the
    // file bytes live only in the transient fields above.
    @Column(name = "NM_LOGO_UPLOAD", nullable = true, length = 120)
    private String nmArquivoUpload;

    @Column(name = "NM_LOGO_COMPL", nullable = true, length = 15)
    private String nmArquivoCompl;

    @Column(name = "NM_RUA", nullable = true, length = 100)
    private String nmRua;

    @Column(name = "DS_COMPLEMENTO", nullable = true, length = 30)
    private String dsComplemento;

    @Column(name = "NR_ENDERECO", nullable = true, length = 10)
    private String nrEndereco;

    @Column(name = "NM_BAIRRO", nullable = true, length = 80)
    private String nmBairro;

    // Eight characters hold a CEP as its eight digits only, so a hyphenated form would not fit.
    @Column(name = "NR_CEP", nullable = true, length = 8)
    private String nrCep;

    // Optional many-to-one link through ID_CIDADE; a null GenCidade leaves the column empty.
    @ManyToOne
    @JoinColumn(name="ID_CIDADE", insertable=true, updatable=true, nullable=true)
    private GenCidade genCidade;

    /** Código externo */
    @Column(name="CD_EXTERNO", nullable=true, length=20)
    private String cdExterno;

    /**
	 * Construtor padrão.
	 */
	public GenEmpresa(){}
	
	/**
	 * Construtor com ID.
	 * @param ident Codigo da empresa
	 */
	public GenEmpresa(long ident){
		this.ident = ident;
	}
	/**
	 * Configura chave primária.
	 * @param ident Número de identificação do registro.
	 */
	public void setIdent(long ident) {
		this.ident = ident;
	}
	/**
	 * Recupera chave primária.
	 * @return Número de identificação do registro.
	 */
	public long getIdent() {
		return ident;
	}
	/**
	 * Configura nome fantasia.
	 * @param nmFantasia Nome fantasia.
	 */
	public void setNmFantasia(String nmFantasia) {
		this.nmFantasia = nmFantasia;
	}
	/**
	 * Recupera nome fantasia.
	 * @return Nome fantasia.
	 */
	public String getNmFantasia() {
		return nmFantasia;
	}
	
	public String getDsRazaoSocial() {
		return dsRazaoSocial;
	}
	public void setDsRazaoSocial(String dsRazaoSocial) {
		this.dsRazaoSocial = dsRazaoSocial;
	}
	public String getDsInscricao() {
		return dsInscricao;
	}
	public void setDsInscricao(String dsInscricao) {
		this.dsInscricao = dsInscricao;
	}
	public String getNrCnpj() {
		return nrCnpj;
	}
	public void setNrCnpj(String nrCnpj) {
		this.nrCnpj = nrCnpj;
	}
	public String getNrCei() {
		return nrCei;
	}
	public void setNrCei(String nrCei) {
		this.nrCei = nrCei;
	}

	/**
	 * Construtor.
	 * @param nmFantasia
	 * @param dsRazaoSocial
	 * @param dsInscricao
	 * @param nrCnpj
	 * @param nrCei
	 * @param nmRua
	 * @param genCidade
	 */
	public GenEmpresa(String nmFantasia, String dsRazaoSocial, String dsInscricao,
			String nrCnpj, String nrCei, String nmRua, GenCidade genCidade){
		// Sets company identity, registry numbers, street and city only. Complement, number,
		// district, CEP, logo and external code stay null, and ident stays 0 so the sequence
		// assigns it on persist.
		this.nmFantasia = nmFantasia;
		this.dsRazaoSocial = dsRazaoSocial;
		this.dsInscricao = dsInscricao;
		this.nrCnpj = nrCnpj;
		this.nrCei = nrCei;
		this.nmRua = nmRua;
		this.genCidade = genCidade;
	}

    public String getNmArquivoUpload() {
        return nmArquivoUpload;
    }

    public void setNmArquivoUpload(String nmArquivoUpload) {
        this.nmArquivoUpload = nmArquivoUpload;
    }

    public String getNmArquivoCompl() {
        return nmArquivoCompl;
    }

    public void setNmArquivoCompl(String nmArquivoCompl) {
        this.nmArquivoCompl = nmArquivoCompl;
    }

    public byte[] getBytesArquivo() {
        return bytesArquivo;
    }

    public void setBytesArquivo(byte[] bytesArquivo) {
        this.bytesArquivo = bytesArquivo;
    }

    public void setNmArquivoUploadTmp(String nmArquivoUploadTmp) {
        this.nmArquivoUploadTmp = nmArquivoUploadTmp;
    }

    public String getNmArquivoUploadTmp() {
        return nmArquivoUploadTmp;
    }

    // Fills the key and naming fields only, leaving address and logo data null.
    public GenEmpresa(long ident, String nmFantasia, String dsRazaoSocial, String nrCnpj) {
        this.ident = ident;
        this.nrCnpj = nrCnpj;
        this.nmFantasia = nmFantasia;
        this.dsRazaoSocial = dsRazaoSocial;
    }
    
    public GenEmpresa(long ident, String dsRazaoSocial) {
        this.ident = ident;
        this.dsRazaoSocial = dsRazaoSocial;
    }

    // Leaves ident at 0 and every other field null, so the object carries just a CNPJ value.
    public GenEmpresa(String nrCnpj) {
        this.nrCnpj = nrCnpj;
    }

    public String getNmRua() {
        return nmRua;
    }

    public void setNmRua(String nmRua) {
        this.nmRua = nmRua;
    }

    public String getDsComplemento() {
        return dsComplemento;
    }

    public void setDsComplemento(String dsComplemento) {
        this.dsComplemento = dsComplemento;
    }

    public String getNrEndereco() {
        return nrEndereco;
    }

    public void setNrEndereco(String nrEndereco) {
        this.nrEndereco = nrEndereco;
    }

    public String getNmBairro() {
        return nmBairro;
    }

    public void setNmBairro(String nmBairro) {
        this.nmBairro = nmBairro;
    }

    public String getNrCep() {
        return nrCep;
    }

    public void setNrCep(String nrCep) {
        this.nrCep = nrCep;
    }

    public GenCidade getGenCidade() {
        return genCidade;
    }

    public void setGenCidade(GenCidade genCidade) {
        this.genCidade = genCidade;
    }

    @Override
	public String toString() {
		// Returns the corporate name, which is null whenever dsRazaoSocial was never set, for
		// example after the GenEmpresa(String) constructor.
		return dsRazaoSocial;
	}

    public void setComEquipamento(ComEquipamento comEquipamento) {
           this.comEquipamento = comEquipamento;
       }

       public ComEquipamento getComEquipamento() {
           return comEquipamento;
       }

    public void setCdExterno(String cdExterno) {
        this.cdExterno = cdExterno;
    }

    public String getCdExterno() {
        return cdExterno;
    }

    public GenEmpresa getGenEmpresaTemp() {
        return genEmpresaTemp;
    }

    public void setGenEmpresaTemp(GenEmpresa genEmpresa) {
        this.genEmpresaTemp = genEmpresa;
    }

    /**
	 * Compara dois objetos
	 * 
	 * @param entidade
	 *            ClasseChave a ser comparada com o objeto corrente.
	 * @return valor booleano indicando se os objetos tem ou não a mesma chave.
	 */
	public boolean compareTo(GenEmpresa entidade) {
		// Matches by key only: a null argument gives false, and two unsaved companies that both
		// hold ident 0 match each other.
		return entidade == null ? false : this.ident == entidade.getIdent();
	}
}
