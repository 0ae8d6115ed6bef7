/*
 * Mutable holder for a result flag, an integration flag and a redirect URL, read and written
 * through plain accessors; unset fields are false or null.
 */
package com.obdavo.vwcontrol.comuns.transiente;

public class InformacoesSaida {

    private boolean resultado;

    private boolean integracao;

    private String urlRedirect;

    

    public boolean isResultado() {
        return resultado;
    }

    public void setResultado(boolean resultado) {
        this.resultado = resultado;
    }

    public boolean isIntegracao() {
        return integracao;
    }

    public void setIntegracao(boolean integracao) {
        this.integracao = integracao;
    }

    public String getUrlRedirect() {
        return urlRedirect;
    }

    public void setUrlRedirect(String urlRedirect) {
        this.urlRedirect = urlRedirect;
    }

    

}
