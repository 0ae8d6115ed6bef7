package com.obdavo.vwcontrol.comuns.entidade;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Relação de pessoa com Departamento
 * Entre esta relação define datas para controle informativo das entradas e
 * saídas da pessoa no departamento.
 * 
 * Cada entrada/saída de uma pessoa em um departamento deve ser registrado aqui
 * com suas respectivas datas de saída
 */
@Entity
@Audited
@Table(name="GEN_PESSOA_DEPARTAMENTO")
public class GenPessoaDepartamento implements Serializable {

    /**
     * The class is Serializable, but all transient formatted fields are lost on serialization.
     */
    private static final long serialVersionUID = 1L;


    
    /**
     * Código da Entidade (ID_PESSOA_DEPARTAMENTO)
     * Serial fixo da Tabela.
     */
    @Id
    @SequenceGenerator(name="GEN_PESSOA_DEPTO_SEQ", sequenceName="GEN_PESSOA_DEPTO_SEQ")
    @GeneratedValue(generator="GEN_PESSOA_DEPTO_SEQ", strategy=GenerationType.AUTO)
    @Column(name="ID_PESSOA_DEPARTAMENTO", nullable=false, length=5)
    private long ident;    
    
    /**
     * Departamento
     */    
    @OneToOne
    @JoinColumn(name="ID_DEPARTAMENTO", nullable=false, insertable = true)
    private GenDepartamento genDepartamento;
    
    /**
     * Pessoa
     */
    @OneToOne
    @JoinColumn(name="ID_PESSOA", nullable=false, insertable = true)
    private GenPessoa genPessoa;
    
    /**
     * Data de Inclusao
     */
    @Column(name="DT_INCLUSAO", nullable=true, length=11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtInclusao;
    
    /**
     * Data de Remoção
     */
    @Column(name="DT_REMOCAO", nullable=true, length=11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtRemocao;  
    
    /**
     * Data Inicial de vigencia
     */
    @Column(name="DT_INI_VIGEN", nullable=true, length=11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtInicialVigencia;
    
    /**
     * Data Final de Vigencia
     */
    @Column(name="DT_FIM_VIGEN", nullable=true, length=11)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtFinalVigencia;
    
    /**
     * Usuario que inseriu este registro
     */
    @OneToOne
    @JoinColumn(name="ID_USUARIO_INCLUSAO", nullable=true, insertable = true, updatable = true)
    private GenUsuario genUsuarioInclusao;

    /**
     * Usuario que removeu este registro
     */
    @OneToOne
    @JoinColumn(name="ID_USUARIO_REMOCAO", nullable=true, insertable = true, updatable = true)
    private GenUsuario genUsuarioRemocao;
    
    
    
//  MODAL
//  ******************************************************************************
    
    /**
     * Data de inclusão formatada. Controle Local
     */
    private transient String dtInclusaoFmt;
    
    /**
     * Data de remoção formatada. Controle Local
     */
    private transient String dtRemocaoFmt;    
    /**
     * Data inicial de Vigencia formatada. Controle Local
     */
    private transient String dtInicialVigenciaFmt;
    
    /**
     * Data final de Vigencia formatada. Controle Local
     */
    private transient String dtFinalVigenciaFmt;
    
    
//  ******************************************************************************    

    
    
    // Implement Access Methods
    /**
     * @param ident the ident to set
     */  
    public void setIdent(long ident){
        this.ident = ident;
    }
    
    /**
     * @return the ident
     */
    public long getIdent() {
        return ident;
    }

    /**
     * @param genDepartamento the genDepartamento to set
     */
    public void setGenDepartamento(GenDepartamento genDepartamento) {
        this.genDepartamento = genDepartamento;
    }
    
    
    /**
     * @return the departamento
     */
    public GenDepartamento getGenDepartamento() {
        return genDepartamento;
    }

    /**
     * @param genPessoa the genPessoa to set
     */
    public void setGenPessoa(GenPessoa genPessoa) {
        this.genPessoa = genPessoa;
    }

    /**
     * @return the pessoa
     */
    public GenPessoa getGenPessoa() {
        return genPessoa;
    }

    /**
     * @return the dtInclusao
     */
    public Date getDtInclusao() {
        return dtInclusao;
    }

    /**
     * @param dtInclusao the dtInclusao to set
     */
    public void setDtInclusao(Date dtInclusao) {
        this.dtInclusao = dtInclusao;
    }

    /**
     * @return the dtRemocao
     */
    public Date getDtRemocao() {
        return dtRemocao;
    }

    /**
     * @param dtRemocao the dtRemocao to set
     */
    public void setDtRemocao(Date dtRemocao) {
        this.dtRemocao = dtRemocao;
    }

    /**
     * @return the genUsuarioInclusao
     */
    public GenUsuario getGenUsuarioInclusao() {
        return genUsuarioInclusao;
    }

    /**
     * @param genUsuarioInclusao the genUsuarioInclusao to set
     */
    public void setGenUsuarioInclusao(GenUsuario genUsuarioInclusao) {
        this.genUsuarioInclusao = genUsuarioInclusao;
    }

    /**
     * @return the genUsuarioRemocao
     */
    public GenUsuario getGenUsuarioRemocao() {
        return genUsuarioRemocao;
    }

    /**
     * @param genUsuarioRemocao the genUsuarioRemocao to set
     */
    public void setGenUsuarioRemocao(GenUsuario genUsuarioRemocao) {
        this.genUsuarioRemocao = genUsuarioRemocao;
    }
    
    
    
//  MODAL
//  ******************************************************************************    
    
    
    /**
     * @return the dtInclusaoFmt
     */
    public String getDtInclusaoFmt() {
        return dtInclusaoFmt;
    }

    /**
     * @param dtInclusaoFmt the dtInclusaoFmt to set
     */
    public void setDtInclusaoFmt(String dtInclusaoFmt) {
        this.dtInclusaoFmt = dtInclusaoFmt;
    }

    /**
     * @return the dtRemocaoFmt
     */
    public String getDtRemocaoFmt() {
        return dtRemocaoFmt;
    }

    /**
     * @param dtRemocaoFmt the dtRemocaoFmt to set
     */
    public void setDtRemocaoFmt(String dtRemocaoFmt) {
        this.dtRemocaoFmt = dtRemocaoFmt;
    }
    
//  ******************************************************************************    
    
    // const
    public GenPessoaDepartamento() {

    }
    
    
    /**
     * Records an inclusion only; removal and vigency fields stay null until set separately.
     */
    public GenPessoaDepartamento(GenPessoa genPessoa, GenDepartamento genDepartamento, 
            GenUsuario usuarioInclusao, Date dtInclusao) {
    	this.genPessoa = genPessoa;
    	this.genDepartamento = genDepartamento;
    	this.genUsuarioInclusao = usuarioInclusao;
    	this.dtInclusao = dtInclusao;
    }

    /**
     * @return the dtInicialVigenciaFmt
     */
    public String getDtInicialVigenciaFmt() {
        return dtInicialVigenciaFmt;
    }

    /**
     * @param dtInicialVigenciaFmt the dtInicialVigenciaFmt to set
     */
    public void setDtInicialVigenciaFmt(String dtInicialVigenciaFmt) {
        this.dtInicialVigenciaFmt = dtInicialVigenciaFmt;
    }

    /**
     * @return the dtFinalVigenciaFmt
     */
    public String getDtFinalVigenciaFmt() {
        return dtFinalVigenciaFmt;
    }

    /**
     * @param dtFinalVigenciaFmt the dtFinalVigenciaFmt to set
     */
    public void setDtFinalVigenciaFmt(String dtFinalVigenciaFmt) {
        this.dtFinalVigenciaFmt = dtFinalVigenciaFmt;
    }

    /**
     * @return the dtInicialVigencia
     */
    public Date getDtInicialVigencia() {
        return dtInicialVigencia;
    }

    /**
     * @param dtInicialVigencia the dtInicialVigencia to set
     */
    public void setDtInicialVigencia(Date dtInicialVigencia) {
        this.dtInicialVigencia = dtInicialVigencia;
    }

    /**
     * @return the dtFinalVigencia
     */
    public Date getDtFinalVigencia() {
        return dtFinalVigencia;
    }

    /**
     * @param dtFinalVigencia the dtFinalVigencia to set
     */
    public void setDtFinalVigencia(Date dtFinalVigencia) {
        this.dtFinalVigencia = dtFinalVigencia;
    }
    
}
