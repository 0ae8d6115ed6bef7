/*
 * Builds an encrypted key for a client inspector. It writes an XML document holding the current
 * date, the business unit name, the inspector name and a server address, then encrypts it with DES
 * through DESCripto using a key built from the fixed string in the method. The session passed to
 * the constructor is stored but not used by this method.
 */
package com.obdavo.vwcontrol.modelo.rn.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComInspetorRepCliente;
import com.obdavo.vwcontrol.comuns.util.DESCripto;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.hibernate.Session;

public class AdmParametroPontoRN {
    private Session session;
	
	public AdmParametroPontoRN(Session session) {
		this.session = session;
	}

	/**
	 * Gera chave criptada para ser gravada no InspetorRep do Cliente
	 * 
	 * @param inspetorRepCliente
	 * @param contexto
	 * @param admParametro 
	 * @return
	 */
	public String geraChaveInspetorClienteWS(ComInspetorRepCliente inspetorRepCliente, 
			ContextoAplicacao contexto, AdmParametroPonto admParametro) {
		String chave = "CHANGEME";
		String retorno = null;
		
		// A null context, business unit, inspector or inspector name returns null before any XML
		// is built.
		if (contexto == null || contexto.getUnidadeNegocio() == null || 
				inspetorRepCliente == null || 
				inspetorRepCliente.getNmInspetorCliente() == null) {
			return null;
		}
		
		String nmUnidadeNegocio = contexto.getUnidadeNegocio().getNmUnidadeNegocio();
		String nmInspetorCliente = inspetorRepCliente.getNmInspetorCliente();
		
		//******************** FAZ A CRIPTOGRAFIA DA CHAVE COM AS INFORMAÇÕES DA UNIDADE DE NEGOCIO
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<obdavo>");
		xml.append("<licenca>");

		xml.append("<inspetorRep>");

		// The date uses the day/month/year pattern with slashes in the default time zone, so the
		// output changes from one day to the next.
		xml.append("<dtRegistro>"+new SimpleDateFormat("dd/MM/yyyy").format(new Date())+"</dtRegistro>");
		// Names are inserted as they are, without XML escaping.
		xml.append("<nmUnidadeNegocio>"+nmUnidadeNegocio+"</nmUnidadeNegocio>");
		xml.append("<nmInspetorCliente>"+nmInspetorCliente+"</nmInspetorCliente>");
		// The configured inspector address is used only when its trimmed length is over 1;
		// otherwise "localhost" goes into the XML.
		xml.append("<enderecoServidor>" + (admParametro.getDsIpInspetor() != null && admParametro.getDsIpInspetor().trim().length() > 1 ? 
				admParametro.getDsIpInspetor() : "localhost") + "</enderecoServidor>");

		xml.append("</inspetorRep>");

		xml.append("</licenca>");
		xml.append("</obdavo>");

		// encripta com DES
		SecretKey key = new SecretKeySpec(chave.getBytes(), "DES");
		retorno = new DESCripto(key).encrypt(xml.toString());
		
		return retorno;
} 
}
