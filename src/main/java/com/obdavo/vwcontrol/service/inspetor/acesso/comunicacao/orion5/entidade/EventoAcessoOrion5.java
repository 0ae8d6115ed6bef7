/*
 * Turns one access record from the device into event fields. decode(char[]) converts the raw
 * buffer into an array of decimal strings, and decode(String[]) reads the record type, the packed
 * date and time, the badge number and, when the array has the full online length, a 384-byte
 * template, each from fixed positions. The digit count from ConfiguracaoOrion5 sets how many bytes
 * the badge number spans and where the template starts. The year field also carries status codes,
 * which the is* methods and getGirou compare against the constants.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.Date;

public class EventoAcessoOrion5 extends EventoAcesso implements Orion5Decode{
	private static final int ID_TIPO_BILHETE = 8; // pega 1 byte sem ser o primeiro
	private static final int ID_TIPO_FUNCAO = 9; // pega 1 byte sem ser o primeiro
	private static final int ID_ANO = 10; // pega 1 byte sem ser o primeiro
	private static final int ID_MES_SEGUNDO = 11; // pega 1 byte sem ser o primeiro
	private static final int ID_DIA_HORA = 12; // pega 1 byte sem ser o primeiro
	private static final int ID_MINUTOS = 13; // pega 1 byte sem ser o primeiro
	private static final int ID_INICIO_MATRICULA = 14; // De acordo com o buffer
	private static final int TAM_TEMPLATE = 384;//bytes

	/**
	 * Years 100 to 127 come out of completaAno as four-character strings such as these, so the
	 * year field is compared against them to recognise status records.
	 */
	protected static final String NAO_GIROU_CATRACA = "0127";
	protected static final String PORTA_ABERTA = "0126";
	protected static final String PORTA_FORCADA = "0125";
	protected static final String BOTAO = "0124"; // Botao pressionado
	protected static final String PORTA_ARROMBADA = "0122";
	protected static final String USUARIO_DESISITIU = "0121";

	private ConfiguracaoOrion5 config;
	private String dia;
	private String mes;
	private String ano;
	private String hora;
	private String minuto;
	private String segundo;

	private String tipoBilhete;
	private String tipoFuncao;
	private String tipoRegistro;

	public EventoAcessoOrion5() {

	}

	public EventoAcessoOrion5(ComEquipamento equipamento, char[] data,
			ConfiguracaoOrion5 config) {
		super(equipamento);
		this.config = config;
		// The decode result goes into the inherited valid flag, and a failure is reported there
		// rather than thrown.
		valid = decode(data);
	}

	public EventoAcessoOrion5(ComEquipamento equipamento, String[] data,
			ConfiguracaoOrion5 config) {
		super(equipamento);

		this.config = config;
		valid = decode(data);

	}

	public boolean decode(String[] data) {
		try {
			// An array that is too short throws on a later index, and the exception is logged and
			// reported as false.
			if (data == null || data.length <= 0) {
				return false;
			}
			pacoteStr = Util.sprintDecodedBuffer(data);

			decodeDataHora(data);

			// A null config throws here after the date fields are already set, and decode returns
			// false.
			decodeMatricula(data, config.getQtdDigitosValidos());
			
			// Full online record length is 14 leading bytes, two digits per badge number byte, the
			// template and one parity byte; e.g. 10 digits give 14 + 5 + 384 + 1 = 404.
			int tamBilheteOnline  = 14/*endereço */+ config.getQtdDigitosValidos() / 2/*matricula*/ + TAM_TEMPLATE + 1/*parity*/;
			if(data.length == tamBilheteOnline) {
				decodeTemplate(data, config.getQtdDigitosValidos());
			}

			return true;
		} catch (Exception e) {
			Log.getInstance().error(e);
			return false;
		}
	}

	@Override
	public boolean decode(char[] data) {
		try {
			if (data == null) {
				return false;
			}

			// Each element of the converted array is later read with Integer.parseInt, so it must
			// be a decimal number.
			return decode(Util.decodeBuffer(data));
		} catch (Exception e) {
			Log.getInstance().error(e);
			return false;
		}
	}

	private void decodeTemplate(String[] acesso, int nDigitos) {
		int idInicioTemplate = ID_INICIO_MATRICULA
				+ nDigitos / 2;

		char[] template = new char[TAM_TEMPLATE];

		for (int i = 0; i < TAM_TEMPLATE; i++) {
			template[i] = (char) Integer.parseInt(acesso[idInicioTemplate++]);
		}

		setTemplate(template);
	}
	
	private void decodeMatricula(String[] acesso, int nDigitos) {
		String matricula = "";

		int idFimMatricula = ID_INICIO_MATRICULA
				+ nDigitos / 2;

		for (int i = ID_INICIO_MATRICULA; i < idFimMatricula; i++) {
			String rawData = acesso[i];

			// Completa 0 a esquerda
			if (Integer.parseInt(rawData) < 10) {
				matricula += "0";
			}

			// Values below 10 get a leading 0 above, so e.g. 5 gives "05" and 52 (0x34) gives
			// "34".
			matricula += Integer.toHexString(Integer.parseInt(rawData));

		}

		// Left-pads the joined hex text to 20 characters; e.g. bytes 18 and 52 give "1234" with
		// sixteen zeros in front.
		setMatricula(Util.completaStringInicio(matricula, "0", 20));
	}

	private void decodeDataHora(String[] acesso) {
		// Cria uma string que armazena a string binaria
		int ano_aux = -1, mes_aux = -1, dia_aux = -1, hora_aux = -1, minuto_aux = -1, segundo_aux = -1, tipoFuncao = -1;
		String binData = "";
		String dia_bin = "", hora_bin = "";
		String segundo_bin = "";
		String tipoBilhete_bin = "", tipo_func_bin = "";
		String ano = "", mes = "", dia = "", hora = "", minuto = "", segundo = "", saida = "";

		Decisao flEntrada = null;

		// Itera sobre o vetor de dados a partir do tipo de bilhete completando
		// com zeros a esquerda conforme o tamanho maximo de um byte
		for (int i = ID_TIPO_BILHETE; i < ID_INICIO_MATRICULA; i++) {
			binData = acesso[i];
			// Each byte becomes exactly 8 binary characters, with index 0 the most significant
			// bit, and every get* helper picks characters by that layout.
			binData = Integer.toBinaryString(Integer.parseInt(binData));
			binData = Util.completaStringInicio(binData, "0", 8);

			switch (i) {
			// Verifica se a pessoa esta entrando ou saindo
			case ID_TIPO_BILHETE:
				tipoBilhete_bin = binData;
				saida = binData.substring(7, 8);
				if (saida.compareTo("0") == 0) {
					flEntrada = Decisao.S;
				} else if (saida.compareTo("1") == 0) {
					flEntrada = Decisao.N;
				}
				break;

			// pega o tipo de funcao
			case ID_TIPO_FUNCAO:
				// segundo_bin collects bytes 9, 10 and 11 in that order, 24 characters in all,
				// from which getSegundos picks its bits.
				segundo_bin += binData;
				tipo_func_bin = binData;
				tipo_func_bin = getTipoFunc(tipo_func_bin);
				tipoFuncao = Integer.parseInt(tipo_func_bin, 2);
				break;
			// Pega o ano
			case ID_ANO:
				segundo_bin += binData;
				String ano_bin = binData;
				ano_bin = getAno(ano_bin);
				ano_aux = Integer.parseInt(ano_bin, 2);
				ano = Integer.toString(ano_aux);
				ano = completaAno(ano);
				break;

			// Pega o mes e o segundo
			case ID_MES_SEGUNDO:
				String mes_bin = binData;
				mes_bin = getMes(mes_bin);
				mes_aux = Integer.parseInt(mes_bin, 2);
				mes = Integer.toString(mes_aux);
				mes = completaTempo(mes);

				// pega o segundo
				segundo_bin += binData;
				segundo_bin = getSegundos(segundo_bin);
				segundo_aux = Integer.parseInt(segundo_bin, 2);
				segundo = Integer.toString(segundo_aux);
				segundo = completaTempo(segundo);
				break;

			// Pega o primeiro byte do dia e a primeira parte da hora
			case ID_DIA_HORA:
				// Hour and day both take bits from bytes 12 and 13, so byte 12 is kept until the
				// loop reaches byte 13.
				hora_bin = binData;
				dia_bin = binData;
				break;

			// Pega os minutos e o segundo byte da hora e do dia
			case ID_MINUTOS:
				String minuto_bin = binData;
				minuto_bin = getMinutos(minuto_bin);
				minuto_aux = Integer.parseInt(minuto_bin, 2);
				minuto = Integer.toString(minuto_aux);
				minuto = completaTempo(minuto);

				// junta os dois bytes da hora
				hora_bin = binData + hora_bin;
				hora_bin = getHoras(hora_bin);
				hora_aux = Integer.parseInt(hora_bin, 2);
				hora = Integer.toString(hora_aux);
				hora = completaTempo(hora);

				// pega o dia
				dia_bin = binData + dia_bin;
				dia_bin = getDia(dia_bin);
				dia_aux = Integer.parseInt(dia_bin, 2);
				dia = Integer.toString(dia_aux);
				dia = completaTempo(dia);

				break;
			}
		}

		tipoBilhete = tipoBilhete_bin;
		this.tipoFuncao = Integer.toString(tipoFuncao);
		tipoRegistro = identificaTipo(tipoBilhete_bin);
		// flLiberado must be set before flGirou is computed below, since that expression reads it.
		setFlLiberado(identificaAcessoLiberado(tipoBilhete_bin));
		this.dia = dia;
		this.mes = mes;
		this.ano = ano;
		this.hora = hora;
		this.minuto = minuto;
		this.segundo = segundo;
		setFlEntrada(flEntrada);
		// The && binds before ?:, so the flag is S only when the year is not the "0127" code and
		// access was granted.
		flGirou = NAO_GIROU_CATRACA.compareTo(ano) != 0
				&& flLiberado == Decisao.S ? Decisao.S : Decisao.N;

		String aux = dia + "/" + mes + "/" + ano + " " + hora + ":" + minuto
				+ ":" + segundo;
		try {
			// When no turn is flagged, the decoded year, which may be a status code, is replaced
			// by the current year; any failure leaves dtAcesso null.
			dtAcesso = Util.formataData(aux, "dd/MM/yyyy HH:mm:ss");
			if(flGirou == Decisao.N) {
				dtAcesso.setYear(new Date().getYear());
			}
		} catch (Exception e) {
			dtAcesso = null;e.printStackTrace();
		}
	}

	/**
	 * Reads characters 4 and 5 (bits 3 and 2) as a two-bit number giving "0" to "2", and 11 falls
	 * through to "3".
	 */
	private static String identificaTipo(String bits) {

		if (bits.charAt(4) == '0' && bits.charAt(5) == '0') {
			return "0";// teclado
		} else if (bits.charAt(4) == '0' && bits.charAt(5) == '1') {
			return "1";// cartao
		} else if (bits.charAt(4) == '1' && bits.charAt(5) == '0') {
			return "2";// Biometria 1:1
		}

		return "3";// Biometria 1:MED

	}

	/**
	 * Character 2 is bit 5 of the record type byte; 0 means granted (S).
	 */
	private Decisao identificaAcessoLiberado(String bits) {

		String s = ""+bits.charAt(2);
		return s.compareTo("0") == 0 ? Decisao.S : Decisao.N;
	}

	/**
	 * Builds 6 bits, most significant first: bit 7 of byte 10, bit 7 of byte 9, then the high
	 * nibble of byte 11.
	 */
	private String getSegundos(String bin) {
		String aux = "";
		char bit;
		for (int i = 19; i >= 16; i--) {
			bit = bin.charAt(i);
			aux = bit + aux;
		}
		bit = bin.charAt(0);
		aux = bit + aux;
		bit = bin.charAt(8);
		aux = bit + aux;

		return aux;
	}

	private static String getMinutos(String bin) {
		String aux = "";
		char bit;
		for (int i = 2; i <= 7; i++) {
			bit = bin.charAt(i);
			aux = aux + bit;
		}

		return aux;
	}

	/**
	 * Bit 7 of byte 13 followed by the high nibble of byte 12, a 5-bit value.
	 */
	private static String getHoras(String bin) {
		String aux = "";
		char bit;
		for (int i = 11; i >= 8; i--) {
			bit = bin.charAt(i);
			aux = bit + aux;
		}
		bit = bin.charAt(0);
		aux = bit + aux;

		return aux;
	}

	/**
	 * Bit 6 of byte 13 followed by the low nibble of byte 12.
	 */
	private static String getDia(String bin) {
		String aux = "";
		char bit;
		for (int i = 15; i >= 12; i--) {
			bit = bin.charAt(i);
			aux = bit + aux;
		}
		bit = bin.charAt(1);
		aux = bit + aux;

		return aux;
	}

	private static String getMes(String bin) {
		String aux = "";
		char bit;
		for (int i = 7; i >= 4; i--) {
			bit = bin.charAt(i);
			aux = bit + aux;
		}
		return aux;
	}

	/**
	 * Low 7 bits of byte 10, so 0 to 127; bit 7 goes to the seconds.
	 */
	private static String getAno(String bin) {
		String aux = "";
		char bit;
		for (int i = 7; i >= 1; i--) {
			bit = bin.charAt(i);
			aux = bit + aux;
		}
		return aux;
	}

	private static String getTipoFunc(String bin) {
		String aux = "";
		char bit;
		for (int i = 7; i >= 1; i--) {
			bit = bin.charAt(i);
			aux = bit + aux;
		}
		return aux;
	}

	private static String completaTempo(String tempo) {
		int aux = tempo.length();
		if (aux < 2) {
			tempo = "0" + tempo;
		}
		return tempo;
	}

	/**
	 * Pads 1- and 3-digit values with a zero, then prefixes 0 to 80 with "20" and 81 to 99 with
	 * "19"; e.g. 5 gives "2005", 85 gives "1985", and 127 gives "0127", which neither range
	 * touches.
	 */
	private static String completaAno(String ano) {
		int aux = ano.length();
		if (aux < 2) {
			ano = "0" + ano;
		}
		if (aux == 3) {
			ano = "0" + ano;
		}
		if (Integer.parseInt(ano) >= 0 && Integer.parseInt(ano) <= 80) {
			ano = "20" + ano;
		}
		if (Integer.parseInt(ano) >= 80 && Integer.parseInt(ano) <= 99) {
			ano = "19" + ano;
		}

		return ano;
	}

	@Override
	public boolean isEntradaTeclado() {
		return "0".equals(tipoRegistro);
	}

	@Override
	public boolean isEntradaCracha() {
		return "1".equals(tipoRegistro);
	}

	@Override
	public boolean isEntradaBiometria() {
		return "2".equals(tipoRegistro) || "3".equals(tipoRegistro);
	}
	
	@Override
	public boolean getGirou() {
		// True only for a year other than "0127", no give-up code, equipment flagged as a
		// turnstile and granted access.
		return !NAO_GIROU_CATRACA.equals(ano) && !isUsuarioDesistiu() && equipamento.getFlCatraca() == Decisao.S && flLiberado == Decisao.S;
	}

	@Override
	public boolean isPortaAberta() {
		return PORTA_ABERTA.equals(ano);
	}

	@Override
	public boolean isPortaForcada() {
		return PORTA_FORCADA.equals(ano);
	}

	@Override
	public boolean isPortaArrombada() {
		return PORTA_ARROMBADA.equals(ano);
	}

	@Override
	public boolean isUsuarioDesistiu() {
		return USUARIO_DESISITIU.equals(ano);
	}

	@Override
	public boolean isAcessoUsuario() {
		return !(isPortaAberta() || isPortaArrombada() || isPortaForcada() || isUsuarioDesistiu());
	}

	/**
	 * Starts from the current date and time, so the year stays current, and the month goes from
	 * 1-based to Date's 0-based; a missing or non-numeric field returns null.
	 */
	public Date getData() {
		try {
			Date data = new Date();
			data.setDate(Integer.parseInt(dia));
			data.setMonth(Integer.parseInt(mes) - 1);
			data.setHours(Integer.parseInt(hora));
			data.setMinutes(Integer.parseInt(minuto));
			data.setSeconds(Integer.parseInt(segundo));
			
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public void setTipoRegistro(String tipoRegistro) {
		this.tipoRegistro = tipoRegistro;
	}
}
