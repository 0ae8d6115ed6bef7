/*
 * Serializable holder of a validity flag and four strings: a registration date as text, a server
 * address, an inspector name and a business-unit name, with plain accessors.
 */
package com.obdavo.vwcontrol.comuns.transiente;

import java.io.Serializable;

public class InformacoesRegistroInspWS implements Serializable{
    
	/**
	 * A fixed serialVersionUID keeps serialized forms compatible across recompiles; changing it
	 * makes streams written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private boolean validou;
    /**
     * The date is kept as text and is not parsed or checked here.
     */
    private String strDataRegistro;
    private String enderecoServidor;
    private String nmInspetorCliente;
    private String nmUnidadeNegocio;
	
    public boolean isValidou() {
        return validou;
    }
    public void setValidou(boolean validou) {
        this.validou = validou;
    }
    public String getStrDataRegistro() {
        return strDataRegistro;
    }
    public void setStrDataRegistro(String strDataRegistro) {
        this.strDataRegistro = strDataRegistro;
    }
    public String getEnderecoServidor() {
        return enderecoServidor;
    }
    public void setEnderecoServidor(String enderecoServidor) {
        this.enderecoServidor = enderecoServidor;
    }
    public String getNmInspetorCliente() {
        return nmInspetorCliente;
    }
    public void setNmInspetorCliente(String nmInspetorCliente) {
        this.nmInspetorCliente = nmInspetorCliente;
    }
    public String getNmUnidadeNegocio() {
        return nmUnidadeNegocio;
    }
    public void setNmUnidadeNegocio(String nmUnidadeNegocio) {
        this.nmUnidadeNegocio = nmUnidadeNegocio;
    }

}
