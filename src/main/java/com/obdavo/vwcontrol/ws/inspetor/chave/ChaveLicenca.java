package com.obdavo.vwcontrol.ws.inspetor.chave;

/** Executável que decripta e lê a chave de licença do Inspetor Webservice
 *  
 */
public class ChaveLicenca {
	private static String chave;
	public static void main(String[] args) {
		
		ChaveInspetorWSControle chaveLic = new ChaveInspetorWSControle();
		// Parsing runs only when decryption produced a non-null XML string.
		String chaveXML = chaveLic.processaChave(chave);
		if(chaveXML != null){
			chaveLic.processaXMLInspWs(chaveXML);
		}
	
	}		
}
