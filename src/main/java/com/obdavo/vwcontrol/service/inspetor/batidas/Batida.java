package com.obdavo.vwcontrol.service.inspetor.batidas;

import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandoVariavel;
import com.obdavo.vwcontrol.service.comando.ComandosList;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.MapaMemoria;
import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade.RegistroPessoa;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;

public class Batida {

	public static final String DIST_VER = "Inspetor de Batidas v2.03";
	public static final int CARD7X_USB_Z_IXREG = 16;
	public static final int CARD7X_USB_Z_CHIP = 13;
	public static final String CARD7X_ID_PONTEIRO_MEM = "222";
	public static final int RECORD_SIZE = 10;
	public static final int COM_HEADER_SIZE = 8;
	public static final int MEM_SIZE = 65535; // 64 KB

	private static final int RETRY = 3;
	private TcpIp tcpIp;
	private Log l;
	private int currentChip;
	private int chipCount;
	private int pointerStartAddress;
	private int pointerCurrentAddress;
	private int pointerFixAux;
	private boolean fixFlag;

	private ArrayList<RegistroPessoa> registros;

	public static final int MEM_MIN_CHIP_COUNT = 2;
	public static final int MEM_MAX_CHIP_COUNT = 8;

	/*
	 * Captura os registros do equipamento, ciclo a ciclo, até não haver mais
	 * registros restantes.
	 */
	public ArrayList<RegistroPessoa> capturaBatidas(TcpIp tcpIp, Log l) throws Exception {

		this.tcpIp = tcpIp;
		this.l = l;

		registros = new ArrayList<RegistroPessoa>();

		int qtdRegRestantes = 0;

		String batidas[] = null;

		qtdRegRestantes = -1;

		// Each cycle reads the chip and pointer state again, because processaBatidas moves the
		// pointer and may switch chips. The loop ends when the device reports zero remaining
		// records or any read fails.
		while (qtdRegRestantes != 0) {

			batidas = null;

			l.escreveLog(tcpIp, 10);

			currentChip = recebeChipRegistros(tcpIp, l);
			if (currentChip == -1) {
				l.escreveLog("Falha na comunicação com o equipamento. Coleta interrompida!", 3);
				return registros;
			}

			chipCount = receiveChipSize(tcpIp, l);
			if (chipCount == -1) { // recebe quantidade de chips da memória
				l.escreveLog("Falha na comunicação com o equipamento. Coleta interrompida!", 3);
				return registros;
			}

			pointerStartAddress = getRecordsInitPointer(tcpIp, l);
			if (pointerStartAddress == -1) { // recebe endereço inicial do ponteiro de registros na memória
				l.escreveLog("Falha na comunicação com o equipamento. Coleta interrompida!", 3);
				return registros;
			}

			pointerCurrentAddress = getPointerAddress(tcpIp, l);
			if (pointerCurrentAddress == -1) { // recebe endereço atual do ponteiro de registros na memória
				l.escreveLog("Falha na comunicação com o equipamento. Coleta interrompida!", 3);
				return registros;
			}

			/* correção do bug */
			if (pointerCurrentAddress > pointerFixAux) {
				pointerFixAux = pointerCurrentAddress;
			} else {
				if (currentChip == 0)
					fixFlag = true;
			}

			// This issues one more pointer-read command to the device, used only for console
			// output.
			System.out.println("Ponteiro: " + getPointerAddress(tcpIp, l));

			qtdRegRestantes = getRecordsSize(tcpIp, l); // recebe quantidade
			// de
			// registros
			// restantes
			if (qtdRegRestantes == -1) {
				l.escreveLog("Falha na recepção da quantidade de registros restantes. Coleta interrompida!", 3);
				return registros;
			} else if (qtdRegRestantes == 0) { // Nenhum registro encontrado

				l.escreveLog("Não há mais registros restantes.", 4);

				if (fixFlag == true) {
					fixReturnBug(tcpIp, l);
				}

				return registros;
			} else {

				l.escreveLog("Quantidade de registros restantes: " + qtdRegRestantes + ".", 4);

				batidas = receiveRecordsBytes(tcpIp, l); // recebe
				// batidas
				if (batidas != null && batidas.length > COM_HEADER_SIZE) {

					// The 8-byte communication header is removed, leaving only record bytes for
					// processaBatidas.
					batidas = Util.trimArray(batidas, COM_HEADER_SIZE, batidas.length - 1);

					l.escreveLog("Bytes recebidos neste ciclo: "
							+ Util.arrayToString(Util.decToHex(batidas, 0, batidas.length), ":", 0, batidas.length)
							+ ".", 4);

					processaBatidas(batidas);
				} else {
					l.escreveLog("Falha na recepção dos pacotes das batidas. Coleta interrompida!", 3);
					return registros;
				}
			}
		}
		return registros;
	}

	private void processaBatidas(String batidas[]) {

		try {
			l.escreveLog("Processando pacote...", 4);

			RegistroPessoa record = new RegistroPessoa();
			int batidasProcessadas = 0;
			int index = 0;
			String[] tempBuf = new String[RECORD_SIZE];

			// Only whole 10-byte records are processed; any trailing bytes that do not fill a
			// record are ignored.
			while (batidasProcessadas < batidas.length / RECORD_SIZE) {

				for (int i = 0; i < RECORD_SIZE; i++) {
					tempBuf[i] = batidas[index++];
				}

				// A memory-pointer marker record or an all-zero record is not stored but still
				// counted, so the pointer advances past it.
				if (tempBuf[0].equals(CARD7X_ID_PONTEIRO_MEM)) {
					batidasProcessadas++;
				} else if (Util.checkFillByValue(tempBuf, "0")) {
					batidasProcessadas++;
				} else {
					record = decodificaRegistro(tempBuf);

					if (record == null || !validaRegistro(record)) { // encontrou lixo nas batidas:
						// o ponteiro voltou, tem que
						// lidar com o ponteiro agora

						if (batidasProcessadas > 0) { // se pelo menos 1 batida foi capturada, corrige o ponteiro para o
							// próximo pacote não bater repetido

							if (movePointerByRecords(tcpIp, l, batidasProcessadas) == false) {
								return;
							}
						}

						int endPonteiro = getPointerAddress(tcpIp, l);
						if (endPonteiro == -1) {
							return;
						} else {

							int adjust = -1;

							if (batidasProcessadas == 0) { // só entra aqui nos erros de ponteiro lido na
								// janela
								// do ponteiro + 1
								// só swap é válido aqui... ponteiro não vai voltar
								adjust = adjustPointerByInitOffset(tcpIp, l, endPonteiro);
								// A zero remainder means the pointer sits on a record boundary, so
								// skipping one whole record is enough; any other remainder is
								// subtracted to realign the pointer to the boundary below it.
								if (adjust == 0) { // caso o ponteiro atual seja um endereço múltiplo
									// do intervalo do registro +1
									movePointerByRecords(tcpIp, l, 1);

								} else {
									adjust = endPonteiro - adjust;
								}
							} else {

								adjust = adjustPointerByDirt(tcpIp, l, endPonteiro,
										Util.trimArray(batidas, index - tempBuf.length, batidas.length));

								if (adjust >= RECORD_SIZE) { // somente a partir de 10 é uma ocorrencia de lixo
									// batidasProcessadas here holds the number of whole records
									// contained in the byte offset (23 becomes 2), and that value
									// is passed to movePointerByRecords as a record count.
									batidasProcessadas = adjust / RECORD_SIZE;
									if (movePointerByRecords(tcpIp, l, batidasProcessadas) == true) {
										adjust -= batidasProcessadas * RECORD_SIZE;
										endPonteiro = getPointerAddress(tcpIp, l);
										if (endPonteiro != -1)
											adjust += endPonteiro;
										else
											return;
									}
								} else {
									adjust += endPonteiro;
								}

							}

							if (adjust > 0) {
								movePointer(tcpIp, l, adjust);
							}

							return;
						}
					} else {

						registros.add(record);
						batidasProcessadas++;
					}
				}
			}

			// Advances the device pointer by the number of records consumed in this packet, so
			// that the next cycle reads the following records.
			movePointerByRecords(tcpIp, l, batidasProcessadas);
			System.out.println("Registros movidos: " + batidasProcessadas);

		} catch (Exception e) {

			StackTraceElement[] pilha = e.getStackTrace();
			String erro = "";
			for (int i = 0; i < pilha.length; i++) {
				erro += pilha[i] + " ";
			}

			l.escreveLog("B2 - " + this.tcpIp.getEquipamento().getNmEquipamento() + " " + e.toString() + " " + erro
					+ ".", 3);
		}
	}

	private boolean movePointerByRecords(TcpIp tcpIp, Log l, int value) {

		char[] corpo = new char[3];
		// Only the low 16 bits of the value are sent, split into LSB and MSB, so counts of 65536
		// or more wrap around.
		int nRegistroLSB = value & 0x000000FF;
		int nRegistroMSB = (value & 0x0000FF00) >> 8;

		corpo[0] = (char) nRegistroLSB;
		corpo[1] = (char) nRegistroMSB;
		corpo[2] = Util.checkSum(corpo, 0, corpo.length - 2);

		l.escreveLog("Movendo ponteiro, quantidade: " + ((nRegistroMSB << 8) + nRegistroLSB) + ".", 4);

		Comando comando = new Comando('\u0089', 2, 1, corpo);

		return enviaComando(tcpIp, comando, l);
	}

	private boolean movePointer(TcpIp tcpIp, Log l, int pointerValue) {

		// Addresses past the end of a chip move to the start of the next chip. After the last
		// chip, the search wraps to chip 0 at pointerStartAddress, because chip 0's records do not
		// begin at address 0.
		if (pointerValue >= MEM_SIZE) {
			currentChip++;
			if (currentChip >= chipCount) {
				currentChip = 0;
				// On wraparound, chip 0 is selected here and then selected again below, so the
				// change-chip command is sent twice.
				changeMemoryChip(tcpIp, l, currentChip);

				pointerValue = pointerStartAddress;
			} else {
				pointerValue = 0;
			}
			changeMemoryChip(tcpIp, l, currentChip);
		}

		char[] corpo = new char[3];
		int nRegistroLSB = pointerValue & 0x000000FF;
		int nRegistroMSB = (pointerValue & 0x0000FF00) >> 8;

		corpo[0] = (char) nRegistroLSB;
		corpo[1] = (char) nRegistroMSB;
		corpo[2] = Util.checkSum(corpo, 0, corpo.length - 2);

		l.escreveLog("Movendo ponteiro, quantidade: " + ((nRegistroMSB << 8) + nRegistroLSB) + ".", 4);

		ComandoVariavel comando = new ComandoVariavel('\u0087', 1, CARD7X_USB_Z_IXREG, 2, corpo);

		return enviaComando(tcpIp, comando, l);
	}

	private boolean fixReturnBug(TcpIp tcpIp, Log l) {

		System.out.println("Fixing bug");

		return movePointer(tcpIp, l, pointerStartAddress);
	}

	private boolean changeMemoryChip(TcpIp tcpIp, Log l, int pChip) {

		char[] corpo = new char[2];
		corpo[0] = (char) pChip;
		corpo[1] = Util.checkSum(corpo, 0, corpo.length - 2);

		ComandoVariavel comando = new ComandoVariavel('\u0087', 1, CARD7X_USB_Z_CHIP, 1, corpo);

		return enviaComando(tcpIp, comando, l);
	}

	private int adjustPointerByDirt(TcpIp tcpIp, Log l, int endPonteiro, String data[]) {

		int adjustment = 0;

		// Slides a 10-byte window one byte at a time until a valid record is found. Returns the
		// byte offset of that record, or data.length - RECORD_SIZE if none is found.
		for (; adjustment < data.length - RECORD_SIZE; ++adjustment) {

			RegistroPessoa rp = decodificaRegistro(Util.trimArray(data, adjustment, adjustment + RECORD_SIZE));

			if (rp != null && validaRegistro(rp)) { // sem lixo a frente
				break;
			}
		}

		return adjustment;
	}

	private int adjustPointerByInitOffset(TcpIp tcpIp, Log l, int currentPointer) {

		int adjustment = -1;

		if (currentChip == 0) { // chip 0 começa em RECORDS_INIT_POINTER, há diferença offset para chips > 0

			adjustment = (currentPointer - pointerStartAddress) % RECORD_SIZE;

		} else { // chips > 0 começam sempre em 0x0000

			adjustment = currentPointer % RECORD_SIZE;
		}

		return adjustment;
	}

	private int receiveChipSize(TcpIp tcpIp, Log l) {

		int chipSize = -1;

		Comando comando = ComandosList.getComando(6);

		if (enviaComando(tcpIp, comando, l)) {
			String resposta[] = Util.decodeBuffer(comando.getResposta());

			if (resposta != null && resposta.length > COM_HEADER_SIZE) {
				try {
					String binary = Integer.toBinaryString(Integer.parseInt(resposta[9]));

					// The fourth digit of the binary form of the byte at index 9, counted from its
					// highest set bit (no leading zeros), selects between 8 and 2 chips; values
					// below 8 have no fourth digit and give 2 chips.
					if (binary.length() > 3 && binary.substring(3, 4).equals("1")) {
						chipSize = MEM_MAX_CHIP_COUNT;
					} else {
						chipSize = MEM_MIN_CHIP_COUNT;
					}
				} catch (NumberFormatException e) {
					chipSize = -1;
				}
			} else
				chipSize = -1;
		}

		return chipSize;
	}

	private int getRecordsInitPointer(TcpIp tcpIp, Log l) {

		int rEndInicial = -1;

		Comando comando = ComandosList.getComando(8);

		if (enviaComando(tcpIp, comando, l)) {
			MapaMemoria mapa = new MapaMemoria(comando.getResposta());

			if (mapa.getEndBilhetes() > 0)
				rEndInicial = mapa.getEndBilhetes();
		}

		return rEndInicial;
	}

	private int recebeChipRegistros(TcpIp tcpIp, Log l) {
		int rChip = -1;

		int rRegistroLSB = 0;
		int rRegistroMSB = 0;

		ComandoVariavel comando = ComandosList.getComandoVariavel(0);

		if (enviaComando(tcpIp, comando, l)) {

			String resposta[] = Util.decodeBuffer(comando.getResposta());

			if (resposta != null && resposta.length > COM_HEADER_SIZE) {

				try {

					rRegistroLSB = Integer.parseInt(resposta[8]);
					rRegistroMSB = Integer.parseInt(resposta[9]);
					rChip = (rRegistroMSB << 8) + rRegistroLSB;

				} catch (NumberFormatException e) {
					rChip = -1;
				}
			} else
				rChip = -1;
		}

		return rChip;
	}

	private int getPointerAddress(TcpIp tcpIp, Log l) {
		int rEndereco = -1;

		int rRegistroLSB = 0;
		int rRegistroMSB = 0;

		ComandoVariavel comando = ComandosList.getComandoVariavel(1);

		if (enviaComando(tcpIp, comando, l)) {

			String resposta[] = Util.decodeBuffer(comando.getResposta());

			if (resposta != null && resposta.length > COM_HEADER_SIZE) {

				try {

					rRegistroLSB = Integer.parseInt(resposta[8]);
					rRegistroMSB = Integer.parseInt(resposta[9]);
					rEndereco = (rRegistroMSB << 8) + rRegistroLSB;

				} catch (NumberFormatException e) {
					rEndereco = -1;
				}

			} else
				rEndereco = -1;
		}

		return rEndereco;
	}

	private boolean validaRegistro(RegistroPessoa pPessoa) {

		try {

			// Verifica o mes
			if ((Integer.parseInt(pPessoa.getMes()) >= 1 && (Integer.parseInt(pPessoa.getMes()) <= 12)) == false) {
				return false;
			}

			// Verifica o dia
			if ((Integer.parseInt(pPessoa.getDia()) >= 1 && (Integer.parseInt(pPessoa.getDia()) <= 31)) == false) {
				return false;
			}

			// Verificar a hora
			if ((Integer.parseInt(pPessoa.getHora()) >= 0 && (Integer.parseInt(pPessoa.getHora()) <= 23)) == false) {
				return false;
			}

			// Verificar o minuto
			if ((Integer.parseInt(pPessoa.getMinuto()) >= 0 && (Integer.parseInt(pPessoa.getMinuto()) <= 59)) == false) {
				return false;
			}

			// Verificar o segundo
			if ((Integer.parseInt(pPessoa.getSegundo()) >= 0 && (Integer.parseInt(pPessoa.getSegundo()) <= 59)) == false) {
				return false;
			}

			// Verifica se a matricula e valida
			try {
				Integer.parseInt(pPessoa.getMatricula());
			} catch (Exception ex) {
				return false;
			}

			// Caso so tenha zeros...
			if (pPessoa.getMatricula().equals("00000000000000000000")) {
				return false;
			}

			// Records dated 30/11/1999 are discarded, matched by concatenating the padded day, the
			// padded month and the four-digit year.
			if ((String.valueOf(pPessoa.getDia()) + pPessoa.getMes() + pPessoa.getAno()).equals("30111999")) { // não mostra batidas com essa
				// data
				return false;
			}

			return true;

		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}
	}

	private RegistroPessoa decodificaRegistro(String[] pBuffer) {

		String tipoBilhete_bin = "";
		String aux = "";
		String segundo_bin = "";
		String matricula = "";

		/* Valores em formato inteiro */
		int ano_aux = -1, mes_aux = -1, dia_aux = -1, hora_aux = -1, minuto_aux = -1, segundo_aux = -1, nrFuncao = -1;

		/* Campos em formato binario */
		String tipo_func_bin = "";

		String ano_bin = "";
		String mes_bin = "";
		String dia_bin = "";
		String hora_bin = "";
		String minuto_bin = "";

		String ano = "";
		String mes = "";
		String dia = "";
		String hora = "";
		String minuto = "";
		String segundo = "";

		String tipoBilhete = "";

		// criar objeto do tipo RegistroPessoa
		RegistroPessoa rp = new RegistroPessoa();

		rp.setNrEquipamento(String.valueOf(this.tcpIp.getEquipamento().getNrEquipamento()));
		rp.setFlCatraca(this.tcpIp.getEquipamento().getFlCatraca().getCodigo());

		try {

			for (int i = 0; i < pBuffer.length; i++) {

				aux = pBuffer[i];

				// Bytes 6 to 9 form the registration number: each decimal byte value is written as
				// hex, padded to two digits, and the concatenation is parsed as a decimal integer.
				// Example: bytes 0,0,18,52 give "00001234", stored as "1234".
				if (i == 6 || i == 7 || i == 8 || i == 9) {

					// The zero is added only for values below 10, so byte values 10 to 15 produce
					// a single hex digit ("a" to "f"); those digits make the later parseInt throw,
					// and the record is then discarded as null.
					if (Integer.parseInt(aux) < 10) {

						matricula = matricula + "0";
					}

					matricula += Integer.toHexString(Integer.parseInt(aux));
					if (i == 9) {

						rp.setMatricula(String.valueOf(Integer.parseInt(matricula)));
					}
				}

				// Every byte, including the registration bytes, is converted to an 8-character bit
				// string because the field extractors index fixed bit positions.
				aux = Integer.toBinaryString(Integer.parseInt(aux));
				aux = Util.completaStringInicio(aux, "0", 8);
				if (i == 0) {

					tipoBilhete_bin = aux;
					tipoBilhete = getTipoBilhete(tipoBilhete_bin);
					rp.setTipoBilhete(tipoBilhete);
				}

				if (i == 1) {

					segundo_bin += aux;
					tipo_func_bin = aux;
					tipo_func_bin = getTipoFunc(tipo_func_bin);

					// A function code of 0 is stored as 0, and any other value n is stored as n -
					// 1, so both raw values 0 and 1 map to 0.
					if (Integer.parseInt(tipo_func_bin, 2) > 0) {

						nrFuncao = Integer.parseInt(tipo_func_bin, 2);
						nrFuncao--;
						rp.setNrFunc(nrFuncao);
					} else {

						nrFuncao = 0;
						rp.setNrFunc(nrFuncao);
					}
				}

				if (i == 2) {

					segundo_bin += aux;
					ano_bin = aux;
					ano_bin = getAno(ano_bin);
					ano_aux = Integer.parseInt(ano_bin, 2);
					ano = Integer.toString(ano_aux);
					ano = completaAno(ano);
					rp.setAno(ano);
				}

				if (i == 3) {

					mes_bin = aux;
					mes_bin = getMes(mes_bin);
					mes_aux = Integer.parseInt(mes_bin, 2);
					mes = Integer.toString(mes_aux);
					mes = completaTempo(mes);
					rp.setMes(mes);
					// The seconds string is the concatenation of bytes 1, 2 and 3 (24 characters)
					// and is only complete once byte 3 is appended, so this decode must stay
					// inside the i == 3 branch.
					segundo_bin += aux;
					segundo_bin = getSegundos(segundo_bin);
					segundo_aux = Integer.parseInt(segundo_bin, 2);
					segundo = Integer.toString(segundo_aux);
					segundo = completaTempo(segundo);
					rp.setSegundo(segundo);
				}

				if (i == 4) {

					hora_bin = aux;
					dia_bin = aux;
				}

				if (i == 5) {

					minuto_bin = aux;
					minuto_bin = getMinutos(minuto_bin);
					minuto_aux = Integer.parseInt(minuto_bin, 2);
					minuto = Integer.toString(minuto_aux);
					minuto = completaTempo(minuto);
					rp.setMinuto(minuto);
					// The hour is built from the byte at index 5 followed by the byte at index 4
					// (16 bits); getHoras takes the top bit of byte 5 plus the high four bits of
					// byte 4, giving a 5-bit value from 0 to 31.
					hora_bin = aux + hora_bin;
					hora_bin = getHoras(hora_bin);
					hora_aux = Integer.parseInt(hora_bin, 2);
					hora = Integer.toString(hora_aux);
					hora = completaTempo(hora);
					rp.setHora(hora);
					// The day uses the same 16-bit string as the hour but takes the second bit of
					// byte 5 plus the low four bits of byte 4, so the two fields share byte 4 and must
					// both be read from it before either string is reassigned.
					dia_bin = aux + dia_bin;
					dia_bin = getDia(dia_bin);
					dia_aux = Integer.parseInt(dia_bin, 2);
					dia = Integer.toString(dia_aux);
					dia = completaTempo(dia);
					rp.setDia(dia);
				}
			}
		} catch (Exception e) {

			// registro fora do padrão é descartado!
			rp = null;
		}

		return rp;
	}

	// metodo que recebe comando e tcpip, envia o comando e recebe a resposta
	private boolean enviaComando(TcpIp tcpIp, Comando c, Log l) {

		boolean livre = false;
		int tentativas = 0;

		// Each command is tried up to RETRY times with a 500 ms pause before every attempt; the
		// loop stops at the first successful exchange.
		while (livre == false && tentativas < RETRY) {

			tentativas++;

			try {

				Thread.sleep(500);
				livre = tcpIp.trocaInformacoesAparelho(c, false); // envia comando

				tcpIp.limpar(8);

			} catch (Exception ex) {
				ex.printStackTrace();

				// a conexão caiu no meio de uma comunicação
				if (ex.toString().contains("ArrayIndexOutOfBoundsException")
						|| ex.toString().contains("ArrayIndexOutOfBoundsException")) {

					l.escreveLog(tcpIp, 8);
				} else {
					StackTraceElement[] pilha = ex.getStackTrace();
					String erro = "";
					for (int i = 0; i < pilha.length; i++) {
						erro += pilha[i] + " ";
					}

					l.escreveLog("B1 - " + tcpIp.getEquipamento().getNmEquipamento() + " " + ex.toString() + " "
							+ erro + ".", 3);
				}
				livre = false;
			}

		}

		return (livre);
	}

	// recebe a String referente ao byte do segundo e verifica o segundo
	public static String getSegundos(String bin) {

		String aux = "";
		for (int i = 19; i >= 16; i--) {

			char bit = bin.charAt(i);
			aux = bit + aux;
		}

		char bit = bin.charAt(0);
		aux = bit + aux;
		bit = bin.charAt(8);
		aux = bit + aux;
		bin = aux;

		return bin;
	}

	// recebe a String referente ao byte do tipo bilhete
	public static String getTipoBilhete(String bin) {

		String aux = "";
		aux = bin.substring(4, 6);
		if (aux.equals("00")) {

			aux = "0";
		}
		if (aux.equals("01")) {

			aux = "1";
		}
		if (aux.equals("11") || aux.equals("10")) {

			aux = "2";
		}

		return aux;
	}

	// recebe a String referente ao byte do minuto e verifica o minuto
	public static String getMinutos(String bin) {

		String aux = "";
		for (int i = 2; i <= 7; i++) {

			char bit = bin.charAt(i);
			aux = aux + bit;
		}

		bin = aux;

		return bin;
	}

	// recebe a String referente ao byte da hora e verifica a hora
	public static String getHoras(String bin) {

		String aux = "";
		for (int i = 11; i >= 8; i--) {

			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		char bit = bin.charAt(0);
		aux = bit + aux;
		bin = aux;

		return bin;
	}

	// recebe a String referente ao byte do dia e verifica o dia
	public static String getDia(String bin) {

		String aux = "";
		for (int i = 15; i >= 12; i--) {

			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		char bit = bin.charAt(1);
		aux = bit + aux;
		bin = aux;

		return bin;
	}

	// recebe a String referente ao byte do mes e verifica o mes
	public static String getMes(String bin) {

		String aux = "";
		for (int i = 7; i >= 4; i--) {

			char bit = bin.charAt(i);
			aux = bit + aux;
		}

		bin = aux;

		return bin;
	}

	// recebe a String referente ao byte do ano e verifica o ano
	public static String getAno(String bin) {

		String aux = "";
		for (int i = 7; i >= 1; i--) {

			char bit = bin.charAt(i);
			aux = bit + aux;
		}

		bin = aux;

		return bin;
	}

	// recebe a String referente ao byte do tipo de função e verifica a função
	public static String getTipoFunc(String bin) {

		String aux = "";
		for (int i = 7; i >= 1; i--) {

			char bit = bin.charAt(i);
			aux = bit + aux;
		}

		bin = aux;

		return bin;
	}

	// completa o tempo se ele estiver abaixo de 2 casas
	public static String completaTempo(String tempo) {

		if (tempo.length() < 2)
			tempo = "0" + tempo;

		return tempo;
	}

	// completa o ano antes de vim a String saber qual ano
	public static String completaAno(String ano) {

		int aux = ano.length();

		if (aux < 2)
			ano = "0" + ano;
		if (aux == 3)
			ano = "0" + ano;

		// Two-digit years from 00 to 80 become 20xx. The next test runs on the already-prefixed
		// value, which is at least 2000, so a year of 80 is never turned into 1980.
		if (Integer.parseInt(ano) >= 0 && Integer.parseInt(ano) <= 80)
			ano = "20" + ano;
		if (Integer.parseInt(ano) >= 80 && Integer.parseInt(ano) <= 99)
			ano = "19" + ano;

		return ano;
	}

	private String[] receiveRecordsBytes(TcpIp tcpIp, Log l) {

		String resposta[] = null;

		Comando comando = ComandosList.getComando(3);

		if (enviaComando(tcpIp, comando, l))
			resposta = Util.decodeBuffer(comando.getResposta());

		return resposta;
	}

	private int getRecordsSize(TcpIp tcpIp, Log l) {

		String[] resposta = null;
		int quantidade = -1;
		Comando comando = ComandosList.getComando(4);

		if (enviaComando(tcpIp, comando, l)) {

			resposta = Util.decodeBuffer(comando.getResposta());
			// If decodeBuffer returns null here, this line throws, because this method, unlike its
			// siblings, does not check for null.
			if (resposta.length > COM_HEADER_SIZE) {
				try {

					int lsb = Integer.parseInt(resposta[8]);
					int msb = Integer.parseInt(resposta[9]);
					quantidade = (msb << 8) + lsb;

				} catch (Exception e) {

					quantidade = -1;
				}
			}
		}

		return quantidade;
	}
}
