/*
 * Turns an encrypted license key into registration data: processaChave decrypts the key string
 * with DES, and processaXMLInspWs then parses that XML. It copies the text of four child elements
 * of inspetorRep into an InformacoesRegistroInspWS. Callers pass the first result to the second
 * only when it is non-null, as ChaveLicenca does. Failures print a stack trace and yield null.
 */
package com.obdavo.vwcontrol.ws.inspetor.chave;

import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistroInspWS;
import com.obdavo.vwcontrol.comuns.util.DESCripto;

import java.io.IOException;
import java.io.StringReader;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Classe com métodos para leitura de arquivo XML.
 * 
 */
public class ChaveInspetorWSControle {

    /**
     * Decripta a chave de licença.
     * 
     * @param chave chave criptografada
     * @return o XML decriptado, ou null em caso de erro
     */
    public String processaChave(String chave) {
	String retorno = null;
	try {

	    SecretKey key;

	    // The key bytes come from a fixed literal in the platform default charset, so every call
	    // decrypts with the same key.
	    key = new SecretKeySpec("XXXXXXXX".getBytes(), "DES");

	    /* Decriptando a mensagem */

	    DESCripto regCripto = new DESCripto(key);
	    retorno = regCripto.decrypt(chave);

	} catch (Exception e) {
	    e.printStackTrace();
	    retorno = null;
	}

	return retorno;
    }

    /**
     * Lê as informações de registro do XML da chave.
     * 
     * @param chaveXML XML decriptado da chave
     * @return as informações de registro, ou null se o XML for inválido
     */
    public InformacoesRegistroInspWS processaXMLInspWs(String chaveXML) {
	NodeList listaNodos1 = null;
	InformacoesRegistroInspWS retorno = null;
	boolean valida = true;
	try {
	    retorno = new InformacoesRegistroInspWS();
	    DocumentBuilderFactory
		    dbf = DocumentBuilderFactory.newInstance();
	    // These features stop the parser from resolving external entities and from loading an
	    // external DTD.
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    InputSource is = new InputSource();
	    is.setCharacterStream(new StringReader(chaveXML));
	    Document doc = db.parse(is);
	    doc.getDocumentElement().normalize();
	    listaNodos1 = doc.getElementsByTagName("inspetorRep");
	} catch (ParserConfigurationException e1) {
	    e1.printStackTrace();
	} catch (SAXException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	// After a parse failure listaNodos1 is still null, so the loop condition throws and the catch
	// below yields null. With no inspetorRep element the loop never runs, and the method returns
	// an InformacoesRegistroInspWS on which no setter was called.
	try {
	    for (int i = 0; i < listaNodos1.getLength(); i++) {

		Element element = (Element) listaNodos1.item(i);
		NodeList nodeDtRegistro = element
			.getElementsByTagName("dtRegistro");
		// A missing or empty child element makes item(0) or getFirstChild() null, and the
		// exception makes the whole method return null. Several inspetorRep elements are read in
		// document order.
		Element line = (Element) nodeDtRegistro.item(0);
		retorno.setStrDataRegistro(line.getFirstChild().getNodeValue());
	
		NodeList nodeNmUnidadeNegocio = element
			.getElementsByTagName("nmUnidadeNegocio");
		line = (Element) nodeNmUnidadeNegocio.item(0);
		retorno.setNmUnidadeNegocio(line.getFirstChild()
			.getNodeValue());
		
		NodeList nodeNnmInspetorCliente = element
			.getElementsByTagName("nmInspetorCliente");
		line = (Element) nodeNnmInspetorCliente.item(0);
		retorno.setNmInspetorCliente(line.getFirstChild()
			.getNodeValue());
		
		NodeList nodeEnderecoServidor = element
			.getElementsByTagName("enderecoServidor");
		line = (Element) nodeEnderecoServidor.item(0);
		retorno.setEnderecoServidor(line.getFirstChild()
			.getNodeValue());

		valida = true;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    valida = false;
	}

	if (valida) {
	    return retorno;
	} else {
	    return null;
	}
    }
}
