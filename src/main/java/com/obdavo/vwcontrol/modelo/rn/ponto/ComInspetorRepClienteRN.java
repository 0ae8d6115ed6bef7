/*
 * Handles client inspector data for time-clock equipment through one Hibernate session.
 * geraChaveInspetorClienteWS builds an XML document with the registration date, business unit,
 * inspector name and server address and encrypts it with DES through DESCripto. The two lookup
 * methods query their DAOs with a row limit taken from AdmParametroPonto, or 10 when that
 * parameter is missing or not positive. obtemChaveInspetorRepCliente returns the stored key of the
 * first record found.
 */
package com.obdavo.vwcontrol.modelo.rn.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComInspetorRepCliente;
import com.obdavo.vwcontrol.comuns.util.DESCripto;
import com.obdavo.vwcontrol.modelo.persistencia.ComEquipamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.ComInspetorRepClienteDAO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.hibernate.Session;

public class ComInspetorRepClienteRN {
    
	private Session session;
	
	public ComInspetorRepClienteRN(Session session) {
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
		
		// A null context, business unit, inspector or inspector name returns null; admParametro
		// itself is read without a null check.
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

		// The registration date is formatted day/month/year for the current day, so two calls on
		// different days produce different encrypted output.
		xml.append("<dtRegistro>"+new SimpleDateFormat("dd/MM/yyyy").format(new Date())+"</dtRegistro>");
		xml.append("<nmUnidadeNegocio>"+nmUnidadeNegocio+"</nmUnidadeNegocio>");
		xml.append("<nmInspetorCliente>"+nmInspetorCliente+"</nmInspetorCliente>");
		// The inspector address is taken only when its trimmed length exceeds 1; a blank or
		// one-character value is replaced by "localhost".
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

	/**
	 * @param pEntidade
	 * @param admParametroPonto
	 * @return
	 */
	public List<ComEquipamento> listaEquipSemCadInspetorCliente(ComEquipamento pEntidade, AdmParametroPonto admParametroPonto) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(session);
		
		// The row limit is the configured nrRegLista when positive, otherwise 10; the other
		// arguments are passed to the DAO as 0 and true.
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
			return dao.listaEquipSemCadInspetorCliente(pEntidade, 0, true, admParametroPonto.getNrRegLista());
		} else {
			return dao.listaEquipSemCadInspetorCliente(pEntidade, 0, true, 10);
		}
	}
	
	public String obtemChaveInspetorRepCliente(ComEquipamento pEntidade, AdmParametroPonto admParametroPonto) {
		try {
			ComInspetorRepClienteDAO dao = new ComInspetorRepClienteDAO(session);
			
			List<ComInspetorRepCliente> list;
			
			// Uses the same limit rule as the equipment listing, nrRegLista when positive and
			// otherwise 10.
			if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
				list = dao.lista(pEntidade, 0, true, admParametroPonto.getNrRegLista());
			} else {
				list = dao.lista(pEntidade, 0, true, 10);
			}
			
			// When several records match, only the first one's key is returned; an empty or null
			// list gives null.
			if (list != null && list.size() > 0) {
				// retorna a chave do primeiro registro
				return list.get(0).getChaveInspetorCliente();
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any exception from the DAO or the list also yields null, so a caller cannot tell a
			// failure from a missing record.
			return null;
		}
	}
}
