package com.obdavo.vwcontrol.comuns.xmlentity;

import java.io.Serializable;

/**
 * Unidade de negócio lida do arquivo UnidadesNegocio.xml: nome e dados de conexão com o banco.
 */
public class UnidadeNegocio implements Serializable {

	/**
	 * Fixed so that serialized copies still load after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String nmUnidadeNegocio;

	/**
	 * URL JDBC, ou o nome JNDI quando dataSource é verdadeiro.
	 */
	private String stringConexao;

	private String usuarioBanco;

	/**
	 * Kept as read and, like every non-transient field, part of the serialized form.
	 */
	private String senhaBanco;

	/**
	 * When true, stringConexao is taken as a JNDI name and dataSourceDataBase says which database
	 * lies behind it.
	 */
	private boolean dataSource;

	/**
	 * Banco do data source: "sqlserver", "mysql", "postgres" ou "oracle".
	 */
	private String dataSourceDataBase;

	private boolean integracao;

	public String getNmUnidadeNegocio() {
		return nmUnidadeNegocio;
	}

	public void setNmUnidadeNegocio(String nmUnidadeNegocio) {
		this.nmUnidadeNegocio = nmUnidadeNegocio;
	}

	public String getStringConexao() {
		return stringConexao;
	}

	public void setStringConexao(String stringConexao) {
		this.stringConexao = stringConexao;
	}

	public String getUsuarioBanco() {
		return usuarioBanco;
	}

	public void setUsuarioBanco(String usuarioBanco) {
		this.usuarioBanco = usuarioBanco;
	}

	public String getSenhaBanco() {
		return senhaBanco;
	}

	public void setSenhaBanco(String senhaBanco) {
		this.senhaBanco = senhaBanco;
	}

	public boolean isDataSource() {
		return dataSource;
	}

	public void setDataSource(boolean dataSource) {
		this.dataSource = dataSource;
	}

	public String getDataSourceDataBase() {
		return dataSourceDataBase;
	}

	public void setDataSourceDataBase(String dataSourceDataBase) {
		this.dataSourceDataBase = dataSourceDataBase;
	}

	public boolean isIntegracao() {
		return integracao;
	}

	public void setIntegracao(boolean integracao) {
		this.integracao = integracao;
	}
}
