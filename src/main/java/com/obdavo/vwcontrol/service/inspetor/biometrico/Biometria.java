/*
 * Sends one request per method to a biometric device through TcpIp. Each method fills a char frame
 * with 64 at index 0, a command code at index 1, parameters, a Util.checkSum value at index 11 and
 * 10 at index 12. enviaDigitais adds fingerprint values after this header. Each request then calls
 * limpar(8), wraps the frame in a Comando with 133 and the frame length, and sends it with
 * trocaInformacoesAparelho. The method reads that call's boolean result and the getResposta
 * answer. Every catch block closes the socket and returns a value instead of rethrowing.
 */
package com.obdavo.vwcontrol.service.inspetor.biometrico;

import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.util.Util;

public class Biometria {
		
	/**
	 * Recebe as digitais do aparelho.
	 * @param tcpIp
	 * @return
	 * @throws Exception 
	 */
	public String[] recebeBiometria(TcpIp tcpIp) throws Exception{

		String []bio = null;
		
		try{
			// Command 24 carries no registration: indices 2-5 and 7-10 are zero and index 6 is
			// 128.
			char[] corpo = new char[13];
			
			corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
			corpo[1] = (char)Integer.parseInt("24", 10);		// Comando
			
			for(int i=2; i < 6; i++)
			{
				// Parâmetros
				corpo[i] = (char)Integer.parseInt("0", 10);
			}
			
			// Quantidade de digitais
			corpo[6] = (char)Integer.parseInt("128", 10);
			
			for(int i=7; i < 11; i++)
			{
				// Parâmetros
				corpo[i] = (char)Integer.parseInt("0", 10);
			}
			
			corpo[11] = Util.checkSum(corpo, 0 , corpo.length-2);	// Soma das meias Bytes
			
			corpo[12] = (char)Integer.parseInt("10", 10);
			
			tcpIp.limpar(8);

			Comando c = new Comando((char)133,1,13,corpo);
			
			// The boolean result is not checked here. decodeBuffer runs on getResposta either way,
			// and the socket is closed after success as well as after an exception.
			tcpIp.trocaInformacoesAparelho(c,true);
			
			bio = Util.decodeBuffer(c.getResposta());
			
			tcpIp.closeSocket();
		}catch(Exception e){
			tcpIp.closeSocket();
		}
		
		return bio;
		
	}
	
	/**
	 * Verifica o espaço livre para alocação de digitais.
	 * @param tcpIp
	 * @return int
	 * @throws Exception 
	 */
	public int verificaEspacoLivre(TcpIp tcpIp) throws Exception{

		// Returns -1 when the exchange reports failure, and 0 when an exception is caught, since
		// espaco keeps its start value.
		String espaco_aux = "";
		int espaco = 0;
		String[] aux = null;
		
		try{
			char[] corpo = new char[13];
			
			corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
			corpo[1] = (char)Integer.parseInt("03", 10);		// Comando
			
			for(int i=2; i < 10; i++)
			{
				// Parâmetros
				corpo[i] = (char)Integer.parseInt("0", 10);
			}
			
			// verificaNumeroRegistros sends the same command 3 frame with 115 here instead of 116,
			// and reads its answer from the same positions.
			corpo[10] = (char)Integer.parseInt("116", 10);		// Comando Modificado
			
			corpo[11] = Util.checkSum(corpo, 0 , corpo.length-2);	// Soma das meias Bytes
			
			corpo[12] = (char)Integer.parseInt("10", 10);
			
			tcpIp.limpar(8);

			Comando c = new Comando((char)133,1,13,corpo);
			
			if(tcpIp.trocaInformacoesAparelho(c,true))
			{
				aux = Util.decodeBufferHex(c.getResposta());
			}else{
				return -1;
			}
				
			// Entries 17 down to 14 are joined, so entry 17 is the most significant. With entry 14
			// = "10" and the others "00", the string is "00000010", which gives 16. The socket
			// stays open on success.
			for(int i = 17;i>=14;i--){
				espaco_aux += aux[i];
 			}
			
			espaco = Integer.parseInt(espaco_aux, 16);
			
		}catch(Exception e){
			tcpIp.closeSocket();
		}
		
		return espaco;
		
	}
	
	/**
	 * Verifica o numero de registros para alocação de digitais.
	 * @param tcpIp
	 * @return String
	 * @throws Exception 
	 */
	public String verificaNumeroRegistros(TcpIp tcpIp) throws Exception{

		String registros = "";
		String[] aux = null;
		
		try{
			char[] corpo = new char[13];
			
			corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
			corpo[1] = (char)Integer.parseInt("03", 10);		// Comando
			
			for(int i=2; i < 10; i++)
			{
				// Parâmetros
				corpo[i] = (char)Integer.parseInt("0", 10);
			}
			
			corpo[10] = (char)Integer.parseInt("115", 10);		// Comando Modificado
			
			corpo[11] = Util.checkSum(corpo, 0 , corpo.length-2);	// Soma das meias Bytes
			
			corpo[12] = (char)Integer.parseInt("10", 10);
			
			tcpIp.limpar(8);

			Comando c = new Comando((char)133,1,13,corpo);
			
			// Unlike verificaEspacoLivre, this method decodes the answer without checking the
			// boolean result.
			tcpIp.trocaInformacoesAparelho(c,true);
			
			aux = Util.decodeBufferHex(c.getResposta());
				
			for(int i = 17;i>=14;i--){
				registros += aux[i];
 			}
			
			// The response is decoded with decodeBufferHex, as in verificaEspacoLivre, and
			// parsed as base 16.
			registros = Integer.toString(Integer.parseInt(registros, 16));

		}catch(Exception e){
			tcpIp.closeSocket();
		}
		
		return registros;
		
	}
	
	
	/**
	 * Limpa todas as digitais do aparelho.
	 * @param tcpIp
	 * @return
	 * @throws Exception 
	 */
	public boolean limpaRegistros(TcpIp tcpIp) throws Exception{

		try{
			char[] corpo = new char[13];
			
			corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
			corpo[1] = (char)Integer.parseInt("23", 10);		// Comando
			
			// Every parameter is zero. The method returns what trocaInformacoesAparelho reports,
			// or false after an exception.
			for(int i=2; i < 11; i++)
			{
				// Parâmetros
				corpo[i] = (char)Integer.parseInt("00", 10);
			}
			
			corpo[11] = Util.checkSum(corpo, 0 , corpo.length-2);	// Soma das meias Bytes
			
			corpo[12] = (char)Integer.parseInt("10", 10);
			
			tcpIp.limpar(8);

			Comando c = new Comando((char)133,1,13,corpo);
			
			return tcpIp.trocaInformacoesAparelho(c,true);
			
		}catch(Exception e){
			tcpIp.closeSocket();
		}
		
		return false;
		
	}
	
	/**
	 * Caso o funcionário tenha digitais lá do que seja removido.
	 * @param tcpIp
	 * @param matricula
	 * @return
	 * @throws Exception 
	 */
	public boolean limpaVinculo(TcpIp tcpIp, String matricula) throws Exception{

		try{
			// Registrations of nine or more characters send nothing and return true.
			if(matricula.length() < 9){
				matricula = Util.completaStringInicio(matricula , "0" , 8);
				
				char[] corpo = new char[13];
				
				corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
				corpo[1] = (char)Integer.parseInt("22", 10);		// Comando
				// Each of the first three digit pairs is parsed as decimal, then reread as hex, so
				// "12" becomes 0x12 = 18; the last pair is doubled instead. For "00001234",
				// indices 2-5 are 0, 0, 18, 68. A non-digit character throws, and the method
				// returns false.
				corpo[2] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(0,2))),16);
				corpo[3] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(2,4))),16);
				corpo[4] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(4,6))),16);
				corpo[5] = (char)(Integer.parseInt(matricula.substring(6,8)) * 2);

				for(int i=6; i < 11; i++)
				{
					// Parâmetros
					corpo[i] = (char)Integer.parseInt("00", 10);
				}
				
				corpo[11] = Util.checkSum(corpo, 0 , corpo.length-2);	// Soma das meias Bytes
				
				corpo[12] = (char)Integer.parseInt("10", 10);
				
				tcpIp.limpar(8);

				Comando c = new Comando((char)133,1,13,corpo);
				
				return tcpIp.trocaInformacoesAparelho(c,true);
			}else
				return true;
			
		}catch(Exception e){
			tcpIp.closeSocket();
		}
		
		return false;
		
	}
	
	/***
	 * Envia as digitais do funcionário.
	 * @param tcpIp
	 * @param matricula
	 * @param biometria
	 * @return
	 * @throws Exception 
	 */
	public boolean enviaDigitais(TcpIp tcpIp, String matricula, String[] biometria) throws Exception{
		
		try{
			// 399 chars: the 13-char header, 384 fingerprint values at indices 13-396, then 0 and
			// 10.
			char[] corpo = new char[399];
			
			matricula = Util.completaStringInicio(matricula , "0" , 8);
			
			corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
			corpo[1] = (char)Integer.parseInt("07", 10);		// Comando
			corpo[2] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(0,2))),16);
			corpo[3] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(2,4))),16);
			corpo[4] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(4,6))),16);
			corpo[5] = (char)(Integer.parseInt(matricula.substring(6,8)) * 2);
			corpo[6] = (char)Integer.parseInt("128", 10);
			corpo[7] = (char)Integer.parseInt("01", 10);
			
			for(int i=8; i < 10; i++)
			{
				// Parâmetros
				corpo[i] = (char)Integer.parseInt("00", 10);
			}
			
			corpo[10] = (char)Integer.parseInt("113", 10);
			
			corpo[11] = Util.checkSum(corpo, 0 , 10);	// Soma das meias Bytes
			
			corpo[12] = (char)Integer.parseInt("10", 10);

			int j = 0;
			// Reads biometria[0] through biometria[383] as decimal numbers. A shorter array or a
			// non-numeric entry throws, and the method returns false.
			for(int i = 13;i < 397;i++){
				corpo[i] = (char)Integer.parseInt(biometria[j], 10);
				j++;
			}
		
			corpo[397] = (char)Integer.parseInt("0", 10);
			corpo[398] = (char)Integer.parseInt("10", 10);
			
			tcpIp.limpar(8);

			Comando c = new Comando((char)133,1,399,corpo);
			
			if(!tcpIp.trocaInformacoesAparelho(c,true)){
				return false;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			tcpIp.closeSocket();
			return false;
		}
				
		return true;
		
	}
	
	/**
	 * Verifica se o funcionário já existe no aparelho com ou sem digitais.
	 * @param tcpIp
	 * @param matricula
	 * @return
	 * @throws Exception 
	 */
	public boolean verificaMatricula(TcpIp tcpIp, String matricula) throws Exception{

		String[] aux;
		// Stays false unless response entry 18 is "110". "105", any other value, a failed exchange
		// and an exception all give false.
		boolean flag = false;
		
		try{
			char[] corpo = new char[13];
			
			matricula = Util.completaStringInicio(matricula , "0" , 8);
			
			corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
			corpo[1] = (char)Integer.parseInt("25", 10);		// Comando
			// The registration is encoded in indices 2-5 the same way as in limpaVinculo.
			corpo[2] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(0,2))),16);
			corpo[3] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(2,4))),16);
			corpo[4] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(4,6))),16);
			corpo[5] = (char)(Integer.parseInt(matricula.substring(6,8)) * 2);

		
			for(int i=6; i < 11; i++)
			{
				// Parâmetros
				corpo[i] = (char)Integer.parseInt("00", 10);
			}
			
			corpo[11] = Util.checkSum(corpo, 0 , corpo.length-2);	// Soma das meias Bytes
			
			corpo[12] = (char)Integer.parseInt("10", 10);
			
			tcpIp.limpar(8);

			Comando c = new Comando((char)133,1,13,corpo);
			
			if(!tcpIp.trocaInformacoesAparelho(c,true)){
				return false;
			}
			
			aux = Util.decodeBuffer(c.getResposta());
			
			if(aux[18].equals("105")){
				flag = false;
			}
			
			if(aux[18].equals("110")){
				flag = true;
			}
				
		}catch(Exception e){
			tcpIp.closeSocket();
		}
				
		return flag;
		
	}
	
	/**
	 * Recebe as digitais especificadas.
	 * @param tcpIp
	 * @param matricula
	 * @param numero
	 * @return
	 * @throws Exception 
	 */
	public String[] recebeBiometria(TcpIp tcpIp, String matricula, String numero) throws Exception{

		String[] aux = null;
		
		try{
			char[] corpo = new char[13];
			
			matricula = Util.completaStringInicio(matricula , "0" , 8);
			
			corpo[0] = (char)Integer.parseInt("64" , 10);		// Cabeçalho
			// Command 137 puts the registration in indices 2-5, then 128, 1, numero parsed as
			// decimal at index 8, 0 and 1.
			corpo[1] = (char)Integer.parseInt("137", 10);		// Comando
			corpo[2] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(0,2))),16);
			corpo[3] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(2,4))),16);
			corpo[4] = (char)Integer.parseInt(Integer.toString(Integer.parseInt(matricula.substring(4,6))),16);
			corpo[5] = (char)(Integer.parseInt(matricula.substring(6,8)) * 2);
			corpo[6] = (char)Integer.parseInt("128", 10);
			corpo[7] = (char)Integer.parseInt("01", 10);
			corpo[8] = (char)Integer.parseInt(numero, 10);
			corpo[9] = (char)Integer.parseInt("00", 10);
			corpo[10] = (char)Integer.parseInt("01", 10);
			
			corpo[11] = Util.checkSum(corpo, 0 , corpo.length-2);	// Soma das meias Bytes
			
			corpo[12] = (char)Integer.parseInt("10", 10);
			
			tcpIp.limpar(8);

			Comando c = new Comando((char)133,1,13,corpo);
			
			// null covers both a failed exchange and an exception; the socket is closed only in
			// the exception case.
			if(!tcpIp.trocaInformacoesAparelho(c,true))
				return null;
			
			aux = Util.decodeBuffer(c.getResposta());
				
		}catch(Exception e){
			tcpIp.closeSocket();
			return null;
		}
			
		return aux;
		
	}
	
}
