/*
 * Mutable holder for a redirect URL string and two boolean flags, integracao and loginAutomatico,
 * with plain getters and setters; a fresh instance holds null and false.
 */
package com.obdavo.vwcontrol.comuns.transiente;

public class InformacoesLogin {

    private String urlRedirect;

    private boolean integracao;
    
    private boolean loginAutomatico; 
    
    

    public String getUrlRedirect() {
        return urlRedirect;
    }

    public void setUrlRedirect(String urlRedirect) {
        this.urlRedirect = urlRedirect;
    }

    public boolean isIntegracao() {
        return integracao;
    }

    public void setIntegracao(boolean integracao) {
        this.integracao = integracao;
    }

	public boolean isLoginAutomatico() {
		return loginAutomatico;
	}

	public void setLoginAutomatico(boolean loginAutomatico) {
		this.loginAutomatico = loginAutomatico;
	}

    

}
