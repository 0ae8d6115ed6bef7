package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Employer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for the REP communication layer and for building the AFD file's header and
 * trailer lines.
 */
public class Utils {
	
	/**
	 * Método utilizado para preencher uma string com caracteres.
	 * @param s String que será preenchida
	 * @param c Caracter que será utilizado para preencher a string
	 * @param length Tamanho da string
	 * @param right Caso seja verdadeiro, o preenchimento será feito a direita, senão, será feito a esquerda
	 * @return String preenchida com o caracter
	 */	
	public static String fillString(String s, String c, int length, boolean right) {
		// Padding never truncates. If s is already at or over length it comes back unchanged. c
		// must be non-empty whenever padding is needed, or the loop never ends. A multi-character
		// c can overshoot length, because the check runs only before each append.
		if (!right) {
			while(s.length() < length) {
				s = c + s;
			}
		} else {
			while(s.length() < length) {
				s += c;
			}
		}
		return s;
	}

	/**
	 * Método que gera o check sum de uma string.
	 * @param buffer Array de caracteres recebido que será utilizado para o checksum.
	 * @return Checksum da string.
	 */
	public static String checkSum(char[] buffer) {
		// The seed is the character code of buffer[1], not its digit value. Index 0 and the last
		// element are left out of the XOR. Every character from index 2 to length-2 must be a
		// digit, or parseInt throws NumberFormatException. Example: {'S','1','2','3','E'} gives 49
		// ^ 2 = 51, then 51 ^ 3 = 48, returned as "48".
		int aux = buffer[1];
		// With two or fewer elements the loop never runs, and the result is just the code of
		// buffer[1]. A buffer shorter than 2 throws ArrayIndexOutOfBoundsException.
		for(int i = 2; i < buffer.length - 1; i++){
			aux = aux ^ Integer.parseInt(Character.toString(buffer[i]));
		}
		return Integer.toString(aux);
	}

	/**
	 * Método que retorna a mensagem de retorno para o respectivo
	 * código de erro que pode ser retornado pelo servidor.
	 * @param errorCode Código de erro retornado pelo servidor
	 * @param isHTML Variável que indica se a mensagem será formatada como HTML ou não
	 * @return String com a mensagem de retorno
	 */
	public static String generateErrorMessage(int errorCode, boolean isHTML) {

		/**----------------------------- ERROS DA API -----------------------------**/		
		if (errorCode == -4){
			if(isHTML)
				return "<font color=red>Falha na gera\u00e7\u00e3o do cabe\u00e7alho no arquivo AFD., Verifique as configura\u00e7\u00f5es e as permiss\u00f5es do diret\u00f3rio de destino!";
			else
				return "Falha na gera\u00e7\u00e3o do cabe\u00e7alho no arquivo AFD. Verifique as configura\u00e7\u00f5es e as permiss\u00f5es do diret\u00f3rio de destino!";
		}else if (errorCode == -3){
			if(isHTML)
				return "<font color=red>Falha na gera\u00e7\u00e3o do trailer no arquivo AFD. Verifique as configura\u00e7\u00f5es e as permiss\u00f5es do diret\u00f3rio de destino!";
			else
				return "Falha na gera\u00e7\u00e3o do trailer no arquivo AFD. Verifique as configura\u00e7\u00f5es e as permiss\u00f5es do diret\u00f3rio de destino!";
		}else if (errorCode == -2){
			if(isHTML)
				return "<font color=red>Falha na grava\u00e7\u00e3o do arquivo de registros. Verifique as configura\u00e7\u00f5es e as permiss\u00f5es do diret\u00f3rio de destino!";
			else
				return "Falha na grava\u00e7\u00e3o do arquivo de registros. Verifique as configura\u00e7\u00f5es e as permiss\u00f5es do diret\u00f3rio de destino!";
		}else if (errorCode == -1){
			if(isHTML)
				return "<font color=red>Falha na comunica\u00e7\u00e3o";
			else
				return "Falha na comunica\u00e7\u00e3o";
		}else if (errorCode == 0){
			if(isHTML)
				return "<font color=green>Sucesso!";
			else
				return "Sucesso!";
		}else if (errorCode == 1){
			if(isHTML)
				return "<font color=red>N\u00e3o h\u00e1 dados";
			else
				return "N\u00e3o h\u00e1 dados";
		}else if (errorCode == 10){
			if(isHTML)
				return "<font color=red>Comando desconhecido";
			else
				return "Comando desconhecido";
		}else if (errorCode == 11){
			if(isHTML)
				return "<font color=red>Tamanho do pacote \u00e9 inv\u00e1lido";
			else
				return "Tamanho do pacote \u00e9 inv\u00e1lido";
		}else if (errorCode == 12){
			if(isHTML)
				return "<font color=red>Par\u00e2metros informados s\u00e3o inv\u00e1lidos";
			else
				return "Par\u00e2metros informados s\u00e3o inv\u00e1lidos";
		}else if (errorCode == 13){
			if(isHTML)
				return "<font color=red>Checksum inv\u00e1lido";
			else
				return "Checksum inv\u00e1lido";
		}else if (errorCode == 14){
			if(isHTML)
				return "<font color=red>Par\u00e2metros possuem tamanho inv\u00e1lido";
			else
				return "Par\u00e2metros possuem tamanho inv\u00e1lido";
		}else if (errorCode == 15){
			if(isHTML)
				return "<font color=red>\u00cdndice da mensagem \u00e9 inv\u00e1lido";
			else
				return "\u00cdndice da mensagem \u00e9 inv\u00e1lido";
		}else if (errorCode == 16){
			if(isHTML)
				return "<font color=red>Start byte inv\u00e1lido";
			else
				return "Start byte inv\u00e1lido";
		}else if (errorCode == 17){
			if(isHTML)
				return "<font color=red>Erro para receber pacote";
			else
				return "Erro para receber pacote";
		}else if (errorCode == 18){
			if(isHTML)
				return "<font color=red>Reservado";
			else
				return "Reservado";
		}else if (errorCode == 19){
			if(isHTML)
				return "<font color=red>Reservado";
			else
				return "Reservado";
		}else if (errorCode == 20){
			if(isHTML)
				return "<font color=red>N\u00e3o h\u00e1 empregador cadastrado";
			else
				return "N\u00e3o h\u00e1 empregador cadastrado";
		}else if (errorCode == 21){
			if(isHTML)
				return "<font color=red>N\u00e3o h\u00e1 colaboradores cadastrados";
			else
				return "N\u00e3o h\u00e1 colaboradores cadastrados";
		}else if (errorCode == 22){
			if(isHTML)
				return "<font color=red>Colaborador n\u00e3o cadastrado";
			else
				return "Colaborador n\u00e3o cadastrado";
		}else if (errorCode == 23){
			if(isHTML)
				return "<font color=red>Colaborador j\u00e1 cadastrado";
			else
				return "Colaborador j\u00e1 cadastrado";
		}else if (errorCode == 24){
			if(isHTML)
				return "<font color=red>Limite de cadastro de colaboradores atingido";
			else
				return "Limite de cadastro de colaboradores atingido";
		}else if (errorCode == 25){
			if(isHTML)
				return "<font color=red>Equipamento n\u00e3o possui m\u00f3dulo biometrico";
			else
				return "Equipamento n\u00e3o possui m\u00f3dulo biometrico";
		}else if (errorCode == 26){
			if(isHTML)
				return "<font color=red>\u00cdndice biom\u00e9trico n\u00e3o encontrado";
			else
				return "\u00cdndice biom\u00e9trico n\u00e3o encontrado";
		}else if (errorCode == 27){
			if(isHTML)
				return "<font color=red>Limite de cadastro de biometrias atingido";
			else
				return "Limite de cadastro de biometrias atingido";
		}else if (errorCode == 28){
			if(isHTML)
				return "<font color=red>Equipamento n\u00e3o possui eventos";
			else
				return "Equipamento n\u00e3o possui eventos";
		}else if (errorCode == 29){
			if(isHTML)
				return "<font color=red>Erro durante a manipula\u00e7\u00e3o de biometrias";
			else
				return "Erro durante a manipula\u00e7\u00e3o de biometrias";
		}else if (errorCode == 30){
			if(isHTML)
				return "<font color=red>Par\u00e2metro do documento do empregador \u00e9 inv\u00e1lido";
			else
				return "Par\u00e2metro do documento do empregador \u00e9 inv\u00e1lido";
		}else if (errorCode == 31){
			if(isHTML)
				return "<font color=red>Tipo do documento do empregador \u00e9 inv\u00e1lido";
			else
				return "Tipo do documento do empregador \u00e9 inv\u00e1lido";
		}else if (errorCode == 32){
			if(isHTML)
				return "<font color=red>O par\u00e2metro IP fornecido \u00e9 inv\u00e1lido";
			else
				return "O par\u00e2metro IP fornecido \u00e9 inv\u00e1lido";
		}else if (errorCode == 33){
			if(isHTML)
				return "<font color=red>Tipo de opera\u00e7\u00e3o com colaborador \u00e9 inv\u00e1lida";
			else
				return "Tipo de opera\u00e7\u00e3o com colaborador \u00e9 inv\u00e1lida";
		}else if (errorCode == 34){
			if(isHTML)
				return "<font color=red>PIS do colaborador \u00e9 inv\u00e1lido";
			else
				return "PIS do colaborador \u00e9 inv\u00e1lido";
		}else if (errorCode == 35){
			if(isHTML)
				return "<font color=red>CEI do empregador \u00e9 inv\u00e1lido";
			else
				return "CEI do empregador \u00e9 inv\u00e1lido";
		}else if (errorCode == 36){
			if(isHTML)
				return "<font color=red>Refer\u00eancia do colaborador \u00e9 inv\u00e1lida";
			else
				return "Refer\u00eancia do colaborador \u00e9 inv\u00e1lida";
		}else if (errorCode == 37){
			if(isHTML)
				return "<font color=red>Nome do colaborador \u00e9 inv\u00e1lido";
			else
				return "Nome do colaborador \u00e9 inv\u00e1lido";
		}else if (errorCode == 40){
			if(isHTML)
				return "<font color=red>MRP est\u00e1 cheia";
			else
				return "MRP est\u00e1 cheia";
		}else if (errorCode == 41){
			if(isHTML)
				return "<font color=red>Erro ao gravar dados na MRP";
			else
				return "Erro ao gravar dados na MRP";
		}else if (errorCode == 42){
			if(isHTML)
				return "<font color=red>Erro ao ler dados da MRP";
			else
				return "Erro ao ler dados da MRP";
		}else if (errorCode == 43){
			if(isHTML)
				return "<font color=red>Erro ao gravar dados na MT";
			else
				return "Erro ao gravar dados na MT";
		}else if (errorCode == 44){
			if(isHTML)
				return "<font color=red>Erro ao ler dados da MT";
			else
				return "Erro ao ler dados da MT";
		}else if (errorCode == 50){
			if(isHTML)
				return "<font color=red>Erro desconhecido";
			else
				return "Erro desconhecido";
		}else if (errorCode == 61){
			if(isHTML)
				return "<font color=red>A refer\u00eancia informada j\u00e1 existe";
			else
				return "A refer\u00eancia informada j\u00e1 existe";
		}else if (errorCode == 62){
			if(isHTML)
				return "<font color=red>PIS j\u00e1 existe";
			else
				return "PIS j\u00e1 existe";
			
		}else if (errorCode == 63){
		
			if(isHTML)
				return "<font color=red>Op\u00e7\u00e3o inv\u00e1lida";
			else
				return "Op\u00e7\u00e3o inv\u00e1lida";
		}else if (errorCode == 64){
		
			if(isHTML)
				return "<font color=red>Refer\u00eancia n\u00e3o existe";
			else
				return "Refer\u00eancia n\u00e3o existe";
		}else if (errorCode == 65){
		
			if(isHTML)
				return "<font color=red>PIS n\u00e3o existe";
			else
				return "PIS n\u00e3o existe";
		}
		/**--------------------------- ERROS DA API --------------------------------**/
		
		
		/**----------------------------- ERROS GERAIS -----------------------------**/
		else if (errorCode == 100){
			if(isHTML)
				return "<font color=red>Comando desconhecido";
			else
				return "Comando desconhecido";
		}else if (errorCode == 101){
			if(isHTML)
				return "<font color=red>Checksum inv\u00e1lido";
			else
				return "Checksum inv\u00e1lido";
		}else if (errorCode == 102){
			if(isHTML)
				return "<font color=red>Start byte \u00e9 inv\u00e1lido";
			else
				return "Start byte \u00e9 inv\u00e1lido";
		}else if (errorCode == 103){
			if(isHTML)
				return "<font color=red>Par\u00e2metros informados s\u00e3o inv\u00e1lidos";
			else
				return "Par\u00e2metros informados s\u00e3o inv\u00e1lidos";
		}else if (errorCode == 104){
			if(isHTML)
				return "<font color=red>Par\u00e2metros possuem tamanho inv\u00e1lido";
			else
				return "Par\u00e2metros possuem tamanho inv\u00e1lido";
		}else if (errorCode == 105){
			if(isHTML)
				return "<font color=red>Comando informado \u00e9 inv\u00e1lido";
			else
				return "Comando informado \u00e9 inv\u00e1lido";
		}else if (errorCode == 106){
			if(isHTML)
				return "<font color=red>Par\u00e2metro data/hora informado \u00e9 inv\u00e1lido";
			else
				return "Par\u00e2metro data/hora informado \u00e9 inv\u00e1lido";
		}else if (errorCode == 107){
			if(isHTML)
				return "<font color=red>Evento \u00e9 inv\u00e1lido";
			else
				return "Evento \u00e9 inv\u00e1lido";
		}else if (errorCode == 108){
			if(isHTML)
				return "<font color=red>Tamanho do evento \u00e9 inv\u00e1lido";
			else
				return "Tamanho do evento \u00e9 inv\u00e1lido";
		}else if (errorCode == 109){
			if(isHTML)
				return "<font color=red>C\u00f3digo de inser\u00e7\u00e3o \u00e9 inv\u00e1lido";
			else
				return "C\u00f3digo de inser\u00e7\u00e3o \u00e9 inv\u00e1lido";
		}else if (errorCode == 110){
			if(isHTML)
				return "<font color=red>Par\u00e2metros excedem o limite";
			else
				return "Par\u00e2metros excedem o limite";
		}else if (errorCode == 111){
			if(isHTML)
				return "<font color=red>NSR inv\u00e1lido";
			else
				return "NSR inv\u00e1lido";
		}else if (errorCode == 112){
			if(isHTML)
				return "<font color=red>Erro ao inicializar o SD Card";
			else
				return "Erro ao inicializar o SD Card";
		}else if (errorCode == 113){
			if(isHTML)
				return "<font color=red>Erro ao detectar o SD Card";
			else
				return "Erro ao detectar o SD Card";
		}else if (errorCode == 114){
			if(isHTML)
				return "<font color=red>Erro ao montar SD Card";
			else
				return "Erro ao montar SD Card";
		}else if (errorCode == 115){
			if(isHTML)
				return "<font color=red>N\u00e3o h\u00e1 espa\u00e7o na MRP";
			else
				return "N\u00e3o h\u00e1 espa\u00e7o na MRP";
		}else if (errorCode == 116){
			if(isHTML)
				return "<font color=red>Erro ao obter informa\u00e7\u00f5es sobre o SD Card";
			else
				return "Erro ao obter informa\u00e7\u00f5es sobre o SD Card";
		}else if (errorCode == 117){
			if(isHTML)
				return "<font color=red>Erro ao abrir arquivo MRP";
			else
				return "Erro ao abrir arquivo MRP";
		}else if (errorCode == 118){
			if(isHTML)
				return "<font color=red>Erro ao gravar dados na MRP";
			else
				return "Erro ao gravar dados na MRP";
		}else if (errorCode == 119){
			if(isHTML)
				return "<font color=red>Erro ao ler dados da MRP";
			else
				return "Erro ao ler dados da MRP";
		}else if (errorCode == 120){
			if(isHTML)
				return "<font color=red>Erro ao definir posi\u00e7\u00e3o";
			else
				return "Erro ao definir posi\u00e7\u00e3o";
		}else if (errorCode == 121){
			if(isHTML)
				return "<font color=red>Erro ao sincronizar";
			else
				return "Erro ao sincronizar";
		}
		/**--------------------------- ERROS GERAIS --------------------------------**/

		else
			if(isHTML)
				return "<font color=red>C\u00f3digo do erro: " + errorCode;
			else
				return "C\u00f3digo do erro: " + errorCode;
	}
	
	/**
	 * Método utilizado para validar uma string de acordo com um padrão de data/hora
	 * @param date String a ser validada
	 * @param formatParam Padrão utilizado para a validação. Ex.: <i>"dd/MM/yyyy"</i>
	 * @return Verdadeiro se a data for válida, senão, falso
	 */
	public static boolean validateDateTime(String date, String formatParam){
		if(formatParam == null)
			return false;
		else{
			SimpleDateFormat df = new SimpleDateFormat(formatParam);
			java.util.Date testDate = null;
			try {
				testDate = df.parse(date);
			}
			catch (ParseException e) {
				return false;
			}

			// SimpleDateFormat is lenient and ignores trailing text, so parse alone is not enough.
			// Formatting the result back and comparing rejects input such as "31/02/2020", which
			// parses as a March date and formats differently. It also rejects missing zero padding
			// such as "1/2/2020" against "dd/MM/yyyy".
			if (!df.format(testDate).equals(date))
				return false;
		}

		return true;
	}

	/**
	 * Método utilizado para converter um número inteiro para uma string,
	 * preenchendo com zeros a esquerda de acordo com o tamanho setado.
	 * @param value Número a ser preenchido com zeros
	 * @param length Tamanho da String
	 * @return String com o número preenchido com zeros a esquerda
	 */
	public static String integerToString(int value, int length){
		// A longer number is never cut, so length is only a minimum. Example: (7, 4) gives "0007",
		// and (12345, 3) gives "12345".
		String data = Integer.toString(value);
		while(data.length() < length)
			data = "0" + data;
		return data;
	}

	/**
	 * Método utilizado para validar o MAC p/ o formato xx:xx:xx:xx:xx:xx ou xx-xx-xx-xx-xx-xx.
	 * @param mac String a ser validada
	 * @param format Separador usado no mac. Ex.: <i>":"</i> ou <i>"-"</i>
	 * @return Verdadeiro se a string for válida, senão, falso
	 */
	public static boolean checkMac(String mac, String format) {
		// format is placed into the regex unescaped. ":" and "-" are literal there, but a
		// separator with regex meaning, such as ".", changes what matches. matches() requires the
		// whole string to fit, so leading or trailing text fails.
		Pattern p = Pattern.compile("[0-9a-fA-F]{2}"+format+"[0-9a-fA-F]{2}"+format+"[0-9a-fA-F]{2}"+format+"[0-9a-fA-F]{2}"+format+"[0-9a-fA-F]{2}"+format+"[0-9a-fA-F]{2}");
		Matcher m = p.matcher(mac);
		return m.matches();
	}

	/**
	 * Método utilizado para formatar uma string de acordo com o seguinte padrão:
	 * <i>xxx.xxx.xxx.xxx</i>. Se a string já estiver formatada de acordo com o padrão,
	 * então, nenhuma formatação será aplicada. Cada octeto com menos de três dígitos
	 * é preenchido com zeros a esquerda. Se a string não possuir quatro octetos,
	 * retorna uma string vazia.
	 * 
	 * @param ip String a ser formatada
	 * @return String formatada
	 */
	public static String formatIp(String ip){
		String ipAux = "";
		// split drops trailing empty strings, so "1.2.3." yields three parts and the method
		// returns "". Octet values are not range-checked, and an octet longer than three digits is
		// kept as is.
		String[] aux = ip.split("\\.");
		if(aux.length == 4){
			for (int i = 0; i < aux.length; i++) {
				while(aux[i].length() < 3)
					aux[i] = "0".concat(aux[i]);

				ipAux = ipAux.concat(aux[i] + ".");
			}
			// Removes the dot appended after the fourth octet.
			ipAux = ipAux.substring(0, ipAux.length()-1);
			return ipAux;
		}
		return ipAux;
	}
	/**
	 * Método utilizado para verificar se a String possui valor IP válido.
	 * @param ip String a ser validada
	 * @return Verdadeiro se a string for válida, senão, falso
	 */
	public static boolean checkIp(String ip){
		if(!ip.isEmpty()){
			// StringTokenizer skips empty tokens, so "1..2.3.4" still counts four tokens and
			// passes. Only the whole string is trimmed, not each token.
			StringTokenizer st = new StringTokenizer(ip.trim(), ".");
			if(st.countTokens() == 4){
				while(st.hasMoreTokens()){
					String aux = st.nextToken();
					try {
						// Only checks that each token parses as an int. Values outside 0-255, and
						// negatives such as "-1", are accepted.
						Integer.valueOf(aux);
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
			}else
				return false;
		}else
			return false;

		return true;
	}

	/**
	 * Método que gera o cabeçalho do arquivo AFD.
	 * @param c Objeto do tipo Connection com as informações para conexão com o REP
	 * @param firstRecord String com algum registro
	 * @param LastRecord String com algum registro
	 * @param isRep Verdadeiro para usar a configuração NR_REP, senão, a configuração NR_FAB
	 * @return String com o cabeçalho do AFD
	 * @throws IndexOutOfBoundsException Se objeto Connection c for inválido
	 * @throws NoSuchElementException Se não houver uma configuração retornada do REP 
	 * @deprecated Foi criado o método geraCabecalho(String serial, String firstRecord, String LastRecord, Employer e) que não precisa mais de conexão com o REP.
	 */
	@Deprecated
	public static String geraCabecalho(Connection c, String firstRecord, String LastRecord, boolean isRep) throws IndexOutOfBoundsException, NoSuchElementException{
		// Status is read from op after each remote call, so each check must follow its own call,
		// before the next call is made.
		Operacoes op = OperacoesBase.getOperacoes(c.getHost());
		// Nine-digit sequence number 000000001 followed by record type 1. This matches the type
		// position at index 9 that geraTrailer reads from records.
		String cabecalho = "0000000001";
		/***************** Empregador. *****************/
		Employer e = op.receberEmpregador(c);
		if(op.getStatus() == Operacoes.STATUS_SUCCESS){
			/***************** Tipo Id. *****************/
			cabecalho += e.getIdType();
			/***************** Id. *****************/
			if(e.getIdType().equals("1")){
				cabecalho += e.getCnpj();
			}else if(e.getIdType().equals("2")){
				cabecalho += e.getCpf();
			}else
				return "";
			/***************** CEI *****************/
			if(e.getCei() != null && e.getCei().length() > 1)
				cabecalho += e.getCei();
			else
				cabecalho += "000000000000";
			/***************** Razao Social *****************/
			cabecalho += Utils.fillString(e.getName(), " ", 150, true); 
			/***************** Numero Fabricacao *****************/
			String[][] dataConfig2 = null;
			if(isRep)
				dataConfig2 = op.receberConfiguracoes(c, new String[]{"NR_REP"});
			else
				dataConfig2 = op.receberConfiguracoes(c, new String[]{"NR_FAB"});
			// Only the first returned entry's value (column 1) is used. A non-zero status, a null
			// result or an empty result all yield "".
			if(op.getStatus() == Operacoes.STATUS_SUCCESS && dataConfig2 != null && dataConfig2.length > 0){
				cabecalho += dataConfig2[0][1];
			}else
				return "";
			
			// With only one record, the first and last sequence fields are the same.
			if(LastRecord.length() == 0)
				LastRecord = firstRecord;
			
			// Each record must have at least 18 characters, or substring throws
			// IndexOutOfBoundsException. Characters 10-17, eight of them, are copied from the
			// first and the last record.
			cabecalho += firstRecord.substring(10, 18);
			cabecalho += LastRecord.substring(10, 18);
			
			/***************** Emissao. *****************/
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			String date = sdf.format(new Date());
			// Removing the separators leaves 12 digits in the order day, month, year, hour,
			// minute.
			date = date.replace("/", "");
			date = date.replace(" ", "");
			date = date.replace(":", "");
			cabecalho += date;
			// The line ends with the platform's line separator, so output differs between Windows
			// and Unix hosts.
			cabecalho += System.getProperty("line.separator");

			return cabecalho;
		}else
			return "";
	}
	
	/**
	 * Método que gera o cabeçalho do arquivo AFD.
	 * @param neuCode Número de fabricação do dispositivo
	 * @param firstRecord String com algum registro
	 * @param LastRecord String com algum registro
	 * @param e Objeto do tipo Employer com as informações dos dados do empregador
	 * @return String com o cabeçalho do AFD
	 * @throws IndexOutOfBoundsException Se os registros informados forem menores que o esperado
	 */
	public static String geraCabecalho(String neuCode, String firstRecord, String LastRecord, Employer e) throws IndexOutOfBoundsException, NoSuchElementException{
		// Same layout as the connection-based overload, but the employer and the manufacturing
		// number come from the caller. A null employer, an id type other than "1" or "2", or an
		// empty neuCode returns "".
		String cabecalho = "0000000001";
		/***************** Empregador. *****************/
		if(e != null){
			/***************** Tipo Id. *****************/
			cabecalho += e.getIdType();
			/***************** Id. *****************/
			if(e.getIdType().equals("1")){
				cabecalho += e.getCnpj();
			}else if(e.getIdType().equals("2")){
				cabecalho += e.getCpf();
			}else
				return "";
			/***************** CEI *****************/
			if(e.getCei() != null && e.getCei().length() > 1)
				cabecalho += e.getCei();
			else
				cabecalho += "000000000000";
			/***************** Razao Social *****************/
			cabecalho += Utils.fillString(e.getName(), " ", 150, true); 
			/***************** Numero Fabricacao *****************/
			if(neuCode != null && neuCode.length() > 0){
				cabecalho += neuCode;
			}else
				return "";
			
			if(LastRecord.length() == 0)
				LastRecord = firstRecord;
			
			// Same rule as above: both records need at least 18 characters. An empty LastRecord
			// falls back to firstRecord.
			cabecalho += firstRecord.substring(10, 18);
			cabecalho += LastRecord.substring(10, 18);
			
			/***************** Emissao. *****************/
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			String date = sdf.format(new Date());
			date = date.replace("/", "");
			date = date.replace(" ", "");
			date = date.replace(":", "");
			cabecalho += date;
			cabecalho += System.getProperty("line.separator");

			return cabecalho;
		}else
			return "";
	}
		
	/**
	 * Método que gera o trailer do arquivo AFD.
	 * @param records Array de strings com os registros recebidos do REP
	 * @return String com o trailer do AFD
	 */
	public static String geraTrailer(String[] records){
		// Type-9 trailer. It is "999999999" followed by four nine-digit counts for record types 2,
		// 3, 4 and 5, then the type digit "9".
		String trailer = "999999999";
		int t2 = 0, t3 = 0, t4 = 0, t5 = 0;
		for(int i = 0; i < records.length; i++){
			/* Verifica o tipo de registro. */
			String type = records[i].substring(9, 10);
			if(type.equals("2"))
				t2++;
			else if(type.equals("3"))
				t3++;
			else if(type.equals("4"))
				t4++;
			else if(type.equals("5"))
				t5++;
		}
		
		/***************** Total de registros tipo 2 *****************/
		String t2Aux = String.valueOf(t2);
		// Counts are zero-padded to 9 digits but never cut, so a count above 999999999 would widen
		// the trailer. Example: 42 type-3 records give "000000042".
		while(t2Aux.length() < 9)
			t2Aux = "0" + t2Aux;
		
		/***************** Total de registros tipo 3 *****************/
		String t3Aux = String.valueOf(t3);
		while(t3Aux.length() < 9)
			t3Aux = "0" + t3Aux;
		
		/***************** Total de registros tipo 4 *****************/
		String t4Aux = String.valueOf(t4);
		while(t4Aux.length() < 9)
			t4Aux = "0" + t4Aux;
		
		/***************** Total de registros tipo 5 *****************/
		String t5Aux = String.valueOf(t5);
		while(t5Aux.length() < 9)
			t5Aux = "0" + t5Aux;
		
		trailer += t2Aux + t3Aux + t4Aux + t5Aux + "9";
		return trailer;
	}
	
	/**
	 * Método que calcula a diferença entre dois horários e retorna a diferença em horas, minutos e segundos.
	 * @param firstHour Hora inicial.
	 * @param firstMinute Minuto inicial.
	 * @param firstSecond Segundo inicial.
	 * @param lastHour Hora final.
	 * @param lastMinute Minuto final.
	 * @param lastSecond Segundo final.
	 * @return Um array de inteiros contendo a diferença em horas, minutos e segundos.
	 */
	public static int[] calculaDiferencaHorario(int firstHour, int firstMinute, int firstSecond, int lastHour, int lastMinute, int lastSecond){
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		int hAux = firstHour;
		int mAux = firstMinute;
		int sAux = firstSecond;
		
		// Each unit is counted on its own clock and wraps with no borrow between units. Example:
		// 23:50:00 to 01:10:00 gives {2, 20, 0}, and 10:50 to 11:10 gives hours 1, minutes 20.
		// lastHour must be within 0-23, and lastMinute and lastSecond within 0-59, or the matching
		// loop never ends. Equal start and end values give 0 for that unit.
		while(hAux != lastHour){
			if(hAux < 23)
				hAux++;
			else
				hAux = 0;
			hours++;
		}	
		
		// Minutes wrap from 59 to 0 on their own. Example: from minute 50 to minute 10 counts 20.
		while(mAux != lastMinute){
			if(mAux < 59)
				mAux++;
			else
				mAux = 0;
			minutes++;
		}
		
		while(sAux != lastSecond){
			if(sAux < 59)
				sAux++;
			else
				sAux = 0;
			seconds++;
		}
		
		return new int[]{hours, minutes, seconds};
	}
	
	/**
	 * Faz a cópia de um arquivo.
	 * @param fileToCopy Pasta e nome do arquivo a ser copiado.
	 * @param dirToCopy Pasta e nome do arquivo de destino.
	 * @return Verdadeiro se foi possível fazer a cópia e falso se não.
	 */
	public static boolean copiaArquivo(String fileToCopy, String dirToCopy) {		
		// Any exception, such as a missing source or an unwritable target, makes the method return
		// false instead of throwing. The destination is created or truncated by FileOutputStream
		// before any bytes are copied.
		try{
			FileInputStream fisOrigem = new FileInputStream(fileToCopy);
			FileOutputStream fisDestino = new FileOutputStream(dirToCopy);

			FileChannel fcOrigem = fisOrigem.getChannel();
			FileChannel fcDestino = fisDestino.getChannel();

			// Copies from position 0 for the source's size at the time of this call.
			fcOrigem.transferTo(0, fcOrigem.size(), fcDestino);

			fisOrigem.close();
			fisDestino.close();
		}catch (Exception e) {
			return false;
		}
		return true;
	}
}
