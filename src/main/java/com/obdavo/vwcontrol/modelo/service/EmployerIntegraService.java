package com.obdavo.vwcontrol.modelo.service;

import com.obdavo.vwcontrol.comuns.crypto.AESKeyCripto;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;

import java.util.Properties;

/**
 *
 * EmployerIntegraService<br><br>
 * 
 * Classe responsavel por receber as crendenciais (token)
 * do portal empregador, retornar o usuário e senha
 * e verificar a origem das credenciais para permitir o acesso
 *
 */
public class EmployerIntegraService {
	
	/**
	 * Metodo que verifica se o refer esta na lista,
	 * se sim, é um refer autorizado
	 *
	 * @param httpRefer url de onde veio a requisicao
	 * @return true, caso a url seja autorizada
	 */
	public boolean validarReferHttpRedirect(String httpRefer){
		
		boolean retorno = false;
		Properties properties = new Properties();
		try {
			// If the resource is missing, load fails and the exception is only printed. The
			// properties stay empty, so the key below reads as null and the method returns false.
			properties.load(this.getClass().getResourceAsStream("/vwponto.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String referAutorizado = properties.getProperty("vwponto.integra.referautorizado");
		
	    if(referAutorizado != null){
	    	try {
	    	    // The setting is a semicolon-separated list that must match exactly, including
	    	    // case. For example, "a;b" accepts only "a" or "b".
	    	    String[] urls = referAutorizado.split(";");
			    for (int i = 0; i < urls.length; i++) {
				    if(httpRefer.equals(urls[i])){
					   retorno = true;
				    }
			    }
			    return retorno;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return retorno;
	}

	/**
	 * Metodo que pega a requisicao recebida em criptografia
	 * e retorna em dois campos usuario e senha
	 * 
	 * @return vetor contendo usuario e senha conforme posicao 0-usuario / 1-senha
	 */
	public String[] descriptografar(String dadosCripto){

		String[] retorno = new String[2];
		try {
			// On any decrypt or split failure, the caller still gets a two-element array, with
			// both entries null.
			String decrypted = AESKeyCripto.decrypt(dadosCripto, "CHANGE_ME_16BYTE");
			retorno = VwControlUtils.quebrarPipe(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retorno;
	}
	
	/**
	 * Metodo que pega a requisicao recebida em criptografia
	 * e retorna em dois campos usuario e senha
	 * 
	 * @return vetor contendo usuario e senha conforme posicao 0-usuario / 1-senha
	 */
	public String[] descriptografarWS(String dadosCripto) throws Exception{

		// Unlike descriptografar, failures propagate to the caller.
		String decrypted = AESKeyCripto.decrypt(dadosCripto, "CHANGE_ME_16BYTE");
		return VwControlUtils.quebrarPipe(decrypted);
	}
	
	/**
	 * Metodo que acessar o vwponto.properties
	 * e pega o parâmetro vwponto.integra.urlRetorno
	 * @return retorna uma string
	 * 
	 */
	public String getUrlSaida(){
		Properties properties = new Properties();
		try {
			properties.load(this.getClass().getResourceAsStream("/vwponto.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties.getProperty("vwponto.integra.urlRetorno");	
	}
	
	/**
	 * Metodo que recebe a url de entrada e retorna uma
	 * url de saida conforme o arquivo vwponto.properties
	 * @return url de saida
	 */
	public String defineUrlSaida(String urlEntrada){
		
		Properties properties = new Properties();
		int posicaoUrlSaida = -1;
		try {
			properties.load(this.getClass().getResourceAsStream("/vwponto.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	    String urlsAutorizadas = properties.getProperty("vwponto.integra.referautorizado");
	    if(urlsAutorizadas != null){
	    	try {
	    	    String[] urls = urlsAutorizadas.split(";");			    
			    // No break, so if a URL is listed twice, the last position wins.
			    for (int i = 0; i < urls.length; i++) {
				    if(urlEntrada.equals(urls[i])){
					   posicaoUrlSaida = i;
				    }
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String urlSaidaArquivo = getUrlSaida();
		try {
    	    // The exit list is paired by position with the authorized list: entry URL 2 maps to
    	    // exit URL 2. An unlisted entry leaves the index at -1, the lookup throws, and an
    	    // empty string is returned.
    	    String[] urls = urlSaidaArquivo.split(";");
		    return urls[posicaoUrlSaida];
		} catch (Exception e) {
			System.out.println("\nNão foi possível encontrar a URL de saída, verifique a configuração.\n ");
		}
		return "";
	}
	/**
	 * Metodo que pega a string de configuracao do banco Employer
	 * 
	 * @return saida
	 */
	public String getConnectionString(){
		Properties properties = new Properties();
		try {
			properties.load(this.getClass().getResourceAsStream("/vwponto.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties.getProperty("vwponto.integra.connString");	
	}
	
	/**
	 * Metodo que pega a string de configuracao do banco Employer
	 * 
	 * @return saida
	 */
	public String getConnectionStringWS() throws Exception{
		Properties properties = new Properties();
        // A missing or unreadable properties file propagates as an exception.
        properties.load(this.getClass().getResourceAsStream("/vwponto.properties"));
		return properties.getProperty("vwponto.integra.connString");	
	}
	
	/**
	 * Método que verifica se a integração está habilitada.
	 * @return true se estiver habilitado ou false se não estiver habilitado
	 */
	public boolean isIntegracao(){
		Properties properties = new Properties();
		try {
			properties.load(this.getClass().getResourceAsStream("/vwponto.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String saida = properties.getProperty("vwponto.integra");
		// Only the exact lowercase "true" enables integration; a missing key gives false.
		return "true".equals(saida);
	}
}
