/*
 * Holds the current business unit, the authenticated user, an external login, an exit URL and
 * license data (activation, trial flags, person and device caps, versions) kept separately for Pto
 * and Acs. Besides plain accessors, it derives two uppercase text keys from the unit and the user.
 * The keys are recomputed on every call and never cached, so they change as soon as
 * setUnidadeNegocio or setUsuario is called. Callers should read them only after both are set.
 */
package com.obdavo.vwcontrol.comuns.contexto;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;

import java.io.Serializable;

public class ContextoAplicacao implements Serializable {


	/**
	 * A fixed serialization version lets serialized instances stay readable after compatible field
	 * changes, instead of depending on a computed value.
	 */
	private static final long serialVersionUID = 1L;

	private UnidadeNegocio unidadeNegocio;
	
	// Login externo, distinto do login do usuario autenticado
	private String usuarioLogonExterno;
	
	private GenUsuario usuario;
	
	// URL de Saida.
	private String urlSaida;
	
	private boolean produtoAtivado;
	
	/**
	 * The limits are boxed Integer and stay null until set, unlike the boolean flags, which
	 * default to false.
	 */
	private Integer numeroMaximoPessoasPto;
	
	private Integer numeroMaximoEquipamentosPto;
	
	private boolean licencaTrialPto;
	
	private Integer numeroMaximoPessoasAcs;
	
	private Integer numeroMaximoEquipamentosAcs;
	
	private boolean licencaTrialAcs;
	
	private String versaoAcesso;
	
	private String versaoPonto;

	/**
	 * Builds the key from the unit name alone, uppercased, and returns the empty string when no
	 * unit is set. Example: unit name Filial gives FILIAL.
	 */
	public String getChaveHibernateSession() {
		String nmUnidadeNegocio = "";
		if(unidadeNegocio != null) {
			nmUnidadeNegocio = unidadeNegocio.getNmUnidadeNegocio();
		}
		return nmUnidadeNegocio.toUpperCase();
	}
	
	public String getChaveSessionFactoryIntegracao() {
		String nomeUsuario = "";
		String nmUnidadeNegocio = "";
		if(usuario != null) {
			nomeUsuario = usuario.getDsLogin();
		}
		if(unidadeNegocio != null) {
			nmUnidadeNegocio = unidadeNegocio.getNmUnidadeNegocio();
		}
		return new StringBuilder(String.valueOf(nomeUsuario)).append("@").append(nmUnidadeNegocio).append("_INT").toString().toUpperCase();
	}

	public String getUsuarioLogonExterno() {
		return usuarioLogonExterno;
	}

	public void setUsuarioLogonExterno(String usuarioLogonExterno) {
		this.usuarioLogonExterno = usuarioLogonExterno;
	}

	public UnidadeNegocio getUnidadeNegocio() {
		return unidadeNegocio;
	}

	public void setUnidadeNegocio(UnidadeNegocio unidadeNegocio) {
		this.unidadeNegocio = unidadeNegocio;
	}

	public GenUsuario getUsuario() {
		return usuario;
	}

	public void setUsuario(GenUsuario usuario) {
		this.usuario = usuario;
	}

	public void setUrlSaida(String urlSaida) {
		this.urlSaida = urlSaida;
	}

	public String getUrlSaida() {
		return urlSaida;
	}

	public boolean isProdutoAtivado() {
		return produtoAtivado;
	}

	public void setProdutoAtivado(boolean produtoAtivado) {
		this.produtoAtivado = produtoAtivado;
	}

	public Integer getNumeroMaximoPessoasPto() {
		return numeroMaximoPessoasPto;
	}

	public void setNumeroMaximoPessoasPto(Integer numeroMaximoPessoasPto) {
		this.numeroMaximoPessoasPto = numeroMaximoPessoasPto;
	}

	public Integer getNumeroMaximoEquipamentosPto() {
		return numeroMaximoEquipamentosPto;
	}

	public void setNumeroMaximoEquipamentosPto(Integer numeroMaximoEquipamentosPto) {
		this.numeroMaximoEquipamentosPto = numeroMaximoEquipamentosPto;
	}

	public boolean isLicencaTrialPto() {
		return licencaTrialPto;
	}

	public void setLicencaTrialPto(boolean licencaTrialPto) {
		this.licencaTrialPto = licencaTrialPto;
	}

	public Integer getNumeroMaximoPessoasAcs() {
		return numeroMaximoPessoasAcs;
	}

	public void setNumeroMaximoPessoasAcs(Integer numeroMaximoPessoasAcs) {
		this.numeroMaximoPessoasAcs = numeroMaximoPessoasAcs;
	}

	public Integer getNumeroMaximoEquipamentosAcs() {
		return numeroMaximoEquipamentosAcs;
	}

	public void setNumeroMaximoEquipamentosAcs(Integer numeroMaximoEquipamentosAcs) {
		this.numeroMaximoEquipamentosAcs = numeroMaximoEquipamentosAcs;
	}

	public boolean isLicencaTrialAcs() {
		return licencaTrialAcs;
	}

	public void setLicencaTrialAcs(boolean licencaTrialAcs) {
		this.licencaTrialAcs = licencaTrialAcs;
	}

	public void setVersaoPonto(String versaoPonto) {
		this.versaoPonto = versaoPonto;
	}

	public String getVersaoPonto() {
		return versaoPonto;
	}

	public void setVersaoAcesso(String versaoAcesso) {
		this.versaoAcesso = versaoAcesso;
	}

	public String getVersaoAcesso() {
		return versaoAcesso;
	}
	

}
