package com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao;

import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandoVariavel;
import com.obdavo.vwcontrol.service.comando.ComandosList;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.MapaMemoria;
import com.obdavo.vwcontrol.service.log.DefaultLog;
import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade.RegistroPessoa;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.logging.Level;

public class OperacoesOrion5 {

	/**
	 * @param tcpIp
	 * @return array list de RegistroPessoa
	 * @throws Exception
	 */
	public ArrayList<RegistroPessoa> capturaBatidas(TcpIp tcpIp) throws Exception {
		// Each pass reads chip, chip count, start address and read pointer, then fetches one block
		// of records. Any failed step stops and returns what has been collected so far, and
		// getStatus() then reports the failure.
		this.tcpIp = tcpIp;

		registros = new ArrayList<RegistroPessoa>();
		String[] batidas = null;
		int qtdRegRestantes = -1;
		do {
			// pega chip
			currentChip = recebeChipRegistros(tcpIp);
			if (status != 0) {
				return registros;
			}
			
			// pega qtd de chips
			chipCount = receiveChipSize(tcpIp);
			if (status != 0) {
				return registros;
			}

			// pega o inicio dos endereços de registro
			pointerStartAddress = getRecordsInitPointer(tcpIp);
			if (status != 0) {
				return registros;
			}
			
			// pega o apontador atual
			pointerCurrentAddress = getPointerAddress(tcpIp);
			if (status != 0) {
				return registros;
			}

			/*
			 * enquanto o ponteiro avança, ele fica maior que a variavel auxiliar;
			 * se nao avançou e esta no primeiro chip, o ponteiro esta travado.
			 */
			if (pointerCurrentAddress > pointerFixAux) {
				pointerFixAux = pointerCurrentAddress;
			}
			// ta travado no ponteiro!
			else {
				if (currentChip == 0) {
					fixFlag = true;
				}
			}

			// pega quantidade de registros pendentes
			qtdRegRestantes = getRecordsSize(tcpIp);
			if (status != 0) {
				return registros;
			}

			// The loop ends only when the device reports zero pending records, or when a block
			// comes back empty or holds only the header.
			if (qtdRegRestantes != 0) {
				batidas = receiveRecordsBytes(tcpIp);
				if ((batidas == null) || (batidas.length <= COM_HEADER_SIZE)) {
					break;
				}
				// processa as batidas
				batidas = Util.trimArray(batidas, COM_HEADER_SIZE, batidas.length - 1);
				processaBatidas(batidas);
			}
		} while ((qtdRegRestantes != 0));

		/*
		 * sem registros pendentes e com o ponteiro travado,
		 * movemos o ponteiro para o inicio.
		 */
		if (qtdRegRestantes == 0) {
			if ( fixFlag ) {
				movePointer(tcpIp, pointerStartAddress);
			}
		}
		
		return registros;
	}

	/**
	 * @param batidas
	 */
	private void processaBatidas(String[] batidas) {
		// Walks the block in RECORD_SIZE chunks. Trailing bytes that do not fill a whole record
		// are ignored. The device pointer is advanced only after records are consumed, so records
		// that were not added are read again on the next pass.
		try {
			RegistroPessoa record = new RegistroPessoa();
			
			int batidasProcessadas = 0;
			int index = 0;
			String[] tempBuf = new String[RECORD_SIZE];
			while (batidasProcessadas < batidas.length / RECORD_SIZE) {
				for (int i = 0; i < RECORD_SIZE; i++) {
					tempBuf[i] = batidas[index++];
				}

				// Chunks marked as a memory pointer and all-zero chunks are not added. They are
				// still counted, so the pointer moves past them.
				if (tempBuf[0].equals(CARD7X_ID_PONTEIRO_MEM)) {
					batidasProcessadas++;
					continue;
				}

				if (Util.checkFillByValue(tempBuf, "0")) {
					batidasProcessadas++;
					continue;
				}

				record = decodificaRegistro(tempBuf);
				// On an undecodable or invalid record, first advance past the records already
				// taken, then realign the pointer to the record grid.
				if ((record == null) || (!validaRegistro(record))) {
					if (batidasProcessadas > 0) {
						movePointerByRecords(tcpIp, batidasProcessadas);
						if (status != 0) {
							return;
						}
					}

					int endPonteiro = getPointerAddress(tcpIp);
					if (status == 0) {
						int adjust = -1;
						// When the very first chunk is bad, the misalignment comes from the offset
						// of the pointer within the grid. An offset of 0 means the pointer is
						// aligned, so it skips one whole record.
						if (batidasProcessadas == 0) {
							adjust = adjustPointerByInitOffset(tcpIp, endPonteiro);
							if (adjust == 0) {
								movePointerByRecords(tcpIp, 1);
							} else {
								adjust = endPonteiro - adjust;
							}
						} else {
							// The byte scan starts at the bad chunk and looks for the first offset
							// where a valid record decodes.
							adjust = adjustPointerByDirt(tcpIp, endPonteiro, Util.trimArray(batidas, index - tempBuf.length,
									batidas.length));
							// Whole records inside the offset are skipped with a record move, and
							// only the remainder is added to the re-read pointer. For example,
							// adjust 23 gives a move of 2 records (20 bytes) and a remainder of 3.
							if (adjust >= RECORD_SIZE) {
								batidasProcessadas = (adjust / RECORD_SIZE) * RECORD_SIZE;
								movePointerByRecords(tcpIp, batidasProcessadas / RECORD_SIZE);
								if (status != 0) {
									return;
								}

								adjust -= batidasProcessadas;
								endPonteiro = getPointerAddress(tcpIp);
								if (status != 0) {
									return;
								}
								
								adjust = endPonteiro + adjust;
							} else {
								adjust = endPonteiro + adjust;
							}
						}
						
						if (adjust > 0) {
							movePointer(tcpIp, adjust);
						}
						return;
					}

					return;
				}

				registros.add(record);
				batidasProcessadas++;
			}

			// All chunks in the block were consumed, valid or skipped, so the pointer advances by
			// the full count.
			movePointerByRecords(tcpIp, batidasProcessadas);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			status = STATUS_FAIL;
		}
	}
	
	/**
	 * @param tcpIp
	 * @param value
	 */
	private void movePointerByRecords(TcpIp tcpIp, int value) {
		clearStatus();
		
		char[] corpo = new char[3];
		// recebe byte LsB
		int nRegistroLSB = value & 0xFF;
		// recebe byte MsB
		int nRegistroMSB = ((value & 0xFF00) >> 8);
		corpo[0] = (char) nRegistroLSB;
		corpo[1] = (char) nRegistroMSB;
		corpo[2] = Util.checkSum(corpo, 0, corpo.length - 2);
		
		if ( !enviaComando(tcpIp, new Comando((char) 0x89, 2, 1, corpo)) ) {
			status = STATUS_FAIL;
		}
	}
	
	/**
	 * @param tcpIp
	 * @param pointerValue
	 */
	private void movePointer(TcpIp tcpIp, int pointerValue) {
		clearStatus();
		if (pointerValue >= MEM_SIZE) {
			// muda o Chip de memória. Quando chegar ao final, passar para o 1°, e começar a retornar dentro do mesmo Chip.
			currentChip++;
			if (currentChip >= chipCount) {
				currentChip = 0;
				changeMemoryChip(tcpIp, currentChip);
				if (status == STATUS_SUCCESS) {
					pointerValue = pointerStartAddress;
				}
			} else {
				pointerValue = 0;
			}
			
			if (status == STATUS_SUCCESS) {
				changeMemoryChip(tcpIp, currentChip);
			}
		}
		
		if (status == STATUS_SUCCESS) {
			char[] corpo = new char[3];
			// recebe byte LsB
			int nRegistroLSB = pointerValue & 0xFF;
			// recebe byte MsB
			int nRegistroMSB = ((pointerValue & 0xFF00) >> 8);
			corpo[0] = (char) nRegistroLSB;
			corpo[1] = (char) nRegistroMSB;
			corpo[2] = Util.checkSum(corpo, 0, corpo.length - 2);
			
			if ( !enviaComando(tcpIp, new ComandoVariavel((char) 0x87, 1, CARD7X_USB_Z_IXREG, 2, corpo)) ) {
				status = STATUS_FAIL;
			}
		}
	}
	
	/**
	 * @param tcpIp
	 * @param pChip
	 */
	private void changeMemoryChip(TcpIp tcpIp, int pChip) {
		clearStatus();
		
		char[] corpo = new char[2];
		corpo[0] = (char) pChip;
		corpo[1] = Util.checkSum(corpo, 0, corpo.length - 2);
		if ( !enviaComando(tcpIp, new ComandoVariavel((char) 0x87, 1, CARD7X_USB_Z_CHIP, 1, corpo)) ) {
			status = STATUS_FAIL;
		}
	}
	
	/**
	 * @param tcpIp
	 * @param endPonteiro
	 * @param data
	 * @return
	 */
	private int adjustPointerByDirt(TcpIp tcpIp, int endPonteiro, String[] data) {
		int adjustment = 0;
		for (adjustment = 0; adjustment < data.length - RECORD_SIZE; adjustment++) {
			RegistroPessoa rp = decodificaRegistro(Util.trimArray(data, adjustment, adjustment + RECORD_SIZE));
			if ((rp != null) && (validaRegistro(rp))) {
				return adjustment;
			}
		}
		
		return adjustment;
	}
	
	/**
	 * @param tcpIp
	 * @param currentPointer
	 * @return
	 */
	private int adjustPointerByInitOffset(TcpIp tcpIp, int currentPointer) {
		int adjustment = -1;

		if (currentChip == 0) {
			adjustment = (currentPointer - pointerStartAddress) % RECORD_SIZE;
		} else {
			adjustment = (currentPointer) % RECORD_SIZE;
		}
		
		return adjustment;
	}
	
	/**
	 * @param tcpIp
	 * @return
	 */
	private int receiveChipSize(TcpIp tcpIp) {
		this.clearStatus();
		int chipSize = -1;
		
		Comando comando = ComandosList.getComando(6);
		if (this.enviaComando(tcpIp, comando)) {
			String[] resposta = Util.decodeBuffer(comando.getResposta());
			if ( (resposta != null) && ( resposta.length > COM_HEADER_SIZE) ) {
				try {
					// The test reads the fourth character of the unpadded binary string, counted
					// from the highest set bit. For example, 24 gives "11000", which yields '0'
					// and so MEM_MIN_CHIP_COUNT; values below 8 have no fourth character.
					String binary = Integer.toBinaryString(Integer.parseInt(resposta[9]));
					if ( binary.length() > 3 && binary.substring(3, 4).equals("1") ) {
						chipSize = MEM_MAX_CHIP_COUNT;
					} else {
						chipSize = MEM_MIN_CHIP_COUNT;
					}
				} catch (NumberFormatException ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
					status = STATUS_FAIL;
				}
			} else {
				status = STATUS_FAIL;
			}
		} else {
			status = STATUS_FAIL;
		}

		
		return chipSize;
	}
	
	/**
	 * @param tcpIp
	 * @return
	 */
	private int getRecordsInitPointer(TcpIp tcpIp) {
		clearStatus();
		
		int rEndInicial = -1;
		Comando comando = ComandosList.getComando(8);
		
		if (enviaComando(tcpIp, comando)) {
			MapaMemoria mapa = new MapaMemoria(comando.getResposta());
			
			// A map address of 0 or less leaves -1 but does not set a failure status.
			if (mapa.getEndBilhetes() > 0) {
				rEndInicial = mapa.getEndBilhetes();
			}
		} else {
			status = STATUS_FAIL;
		}
		
		return rEndInicial;
	}

	/**
	 * @param tcpIp
	 * @return
	 */
	private int recebeChipRegistros(TcpIp tcpIp) {
		clearStatus();
		
		int rChip = -1;
		int rRegistroLSB = 0;
		int rRegistroMSB = 0;
		ComandoVariavel comando = ComandosList.getComandoVariavel(0);

		if (enviaComando(tcpIp, comando)) {
			String[] resposta = Util.decodeBuffer(comando.getResposta());
			if ( (resposta != null) && ( resposta.length > COM_HEADER_SIZE) ) {
				try {
					rRegistroLSB = Integer.parseInt(resposta[COM_HEADER_SIZE]);
					rRegistroMSB = Integer.parseInt(resposta[COM_HEADER_SIZE + 1]);
					// The chip number comes back as two bytes, low first. For example, bytes 1 and
					// 0 give chip 1.
					rChip = (rRegistroMSB << 8) + rRegistroLSB;
				} catch (NumberFormatException ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
					status = STATUS_FAIL;
				}
			} else {
				status = STATUS_FAIL;
			}
		} else {
			status = STATUS_FAIL;
		}
		
		return rChip;
	}
	
	/**
	 * <p>Método para retorno do endereço do ponteiro de Leitura no Chip atual.</p>
	 * 
	 * @param tcpIp
	 * @return
	 */
	private int getPointerAddress(TcpIp tcpIp) {
		clearStatus();
		
		int rEndereco = -1;
		int rRegistroLSB = 0;
		int rRegistroMSB = 0;
		ComandoVariavel comando = ComandosList.getComandoVariavel(1);

		if (enviaComando(tcpIp, comando)) {
			String[] resposta = Util.decodeBuffer(comando.getResposta());
			if ( (resposta != null) && ( resposta.length > COM_HEADER_SIZE) ) {
				try {
					rRegistroLSB = Integer.parseInt(resposta[COM_HEADER_SIZE]);
					rRegistroMSB = Integer.parseInt(resposta[COM_HEADER_SIZE + 1]);
					// The address is little-endian, the same as the chip number. For example,
					// bytes 0x10 and 0x02 give 0x0210, which is 528.
					rEndereco = (rRegistroMSB << 8) + rRegistroLSB;
				} catch (NumberFormatException ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
					status = STATUS_FAIL;
				}
			} else {
				status = STATUS_FAIL;
			}
		} else {
			status = STATUS_FAIL;
		}
		
		return rEndereco;
	}

	/**
	 * <p>Método onde realizaremos algumas validações relacionadas à batida da pessoa.</p>
	 * 
	 * @param pPessoa
	 * @return
	 */
	private boolean validaRegistro(RegistroPessoa pPessoa) {
		// Any parse error returns false. The day is checked only against the range 1 to 31, not
		// against the month.
		try {
	    	// 01 à 12
			if ( (Integer.parseInt(pPessoa.getMes()) >= 1) && (Integer.parseInt(pPessoa.getMes()) <= 12) ) {
	    	} else {
	    		return false;
	    	}
	    	
	    	// 01 à 31
	    	if ( (Integer.parseInt(pPessoa.getDia()) >= 1) && (Integer.parseInt(pPessoa.getDia()) <= 31) ) {
	    	} else {
	    		return false;
	    	}
	    	
	    	// 00 à 23
	    	if ( (Integer.parseInt(pPessoa.getHora()) >= 0) && (Integer.parseInt(pPessoa.getHora()) <= 23) ) {
	    	} else {
	    		return false;
	    	}
	    	
	    	// 00 à 59
	    	if ( (Integer.parseInt(pPessoa.getMinuto()) >= 0) && (Integer.parseInt(pPessoa.getMinuto()) <= 59) ) {
	    	} else {
	    		return false;
	    	}
	    	
	    	// 00 à 59
	    	if ( (Integer.parseInt(pPessoa.getSegundo()) >= 0) && (Integer.parseInt(pPessoa.getSegundo()) <= 59) ) {
	    	} else {
	    		return false;
	    	}
	    	
	    	// apenas matricula's numéricas
	    	try {
	    		// A registration number that is not numeric makes the record invalid.
	    		Integer.parseInt(pPessoa.getMatricula());
	    	} catch (Exception e) {
	    		return false;
	    	}
	    	
	    	// descarta matricula zerada e a data 30/11/1999
        	if ( (!pPessoa.getMatricula().equals("00000000000000000000")) && (!(pPessoa.getDia() + pPessoa.getMes() + pPessoa.getAno()).equals("30111999"))) {}
        	else {
        		return false;
        	}

	    	// Retorna TRUE, com todos os parâmetros corretos!
	    	return true;

	    // caso uma ou mais informações inseridas não atendam as exigências.
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return false;
	}
	
	/**
	 * @param pBuffer
	 * @return
	 */
	private RegistroPessoa decodificaRegistro(String[] pBuffer) {
		// Takes one RECORD_SIZE record of decimal byte strings. Any exception while decoding a
		// byte returns null, and callers treat null as an invalid record.
		int i = 0;

		int ano_aux		= -1;
		int mes_aux		= -1;
		int dia_aux		= -1;
		int hora_aux	= -1;
		int minuto_aux	= -1;
		int segundo_aux	= -1;
		int nrFuncao	= -1;
		
		String aux 			= "";
		String dia_bin 		= "";
		String hora_bin 	= "";
		String segundo_bin 	= "";
		String matricula 	= "";
		String tipoBilhete_bin 	= "";
		String tipo_func_bin 	= "";
		
		String ano				= "";
		String mes				= "";
		String dia 				= "";
		String hora 			= "";
		String minuto 			= "";
		String segundo 			= "";
		String tipoBilhete 		= "";
		
		RegistroPessoa rp = new RegistroPessoa();
		
		// Every record is stamped with the equipment of the connection stored by capturaBatidas,
		// so that field must be set before decoding.
		rp.setNrEquipamento(String.valueOf(tcpIp.getEquipamento().getNrEquipamento()));
		rp.setFlCatraca(tcpIp.getEquipamento().getFlCatraca().getCodigo());

		// percorre os bytes do registro
		for (i = 0; i < pBuffer.length; i++) {
			try {
				// ENTRADA DE DADOS:
				aux = pBuffer[i];
				
				/*
				 *  bytes 6 a 9: matricula. Cada byte vira dois digitos hex,
				 *  que juntos formam a matricula em decimal.
				 */
				if((i == 6) || (i == 7) || (i == 8) || (i == 9)){
					if(Integer.parseInt(aux) < 10){
						matricula = matricula + "0";
					}
					// Each byte contributes its hex digits, and the whole string is then parsed as
					// decimal. For example, bytes 0x12 and 0x34 give "1234". A hex letter makes
					// the parse fail, and the record becomes null.
					matricula = matricula + Integer.toHexString(Integer.parseInt(aux));

					// concatena
					if (i == 9) {
						// descarta os zeros a esquerda
						rp.setMatricula(String.valueOf(Integer.parseInt(matricula)));
					}
				}
				/*
				 * 	converte o byte (em decimal) para binario,
				 * 	completando com zeros a esquerda ate 8 bits.
				 */
				aux = Integer.toBinaryString(Integer.parseInt(aux));
				aux = Util.completaStringInicio(aux, "0", 8);
				/*
				 *  Tipo de Bilhete: bits 4 e 5 do primeiro byte.
				 */
				if(i == 0) {
					tipoBilhete_bin = aux;
					tipoBilhete = getTipoBilhete(tipoBilhete_bin);
					rp.setTipoBilhete(tipoBilhete);
				}
				/*
				 *  Funcao: 7 bits menos significativos do byte 1.
				 *  O byte tambem entra na montagem dos segundos.
				 */
				if (i == 1) {
					segundo_bin = segundo_bin + aux;
					tipo_func_bin = aux;
					
					tipo_func_bin 	= getTipoFunc(tipo_func_bin);
					// o numero da funcao e o valor lido menos 1; zero vira 0
					if(Integer.parseInt(tipo_func_bin, 2) > 0){
						nrFuncao = Integer.parseInt(tipo_func_bin, 2) - 1;
						rp.setNrFunc(nrFuncao);
					} else {
						nrFuncao = 0;
						rp.setNrFunc(nrFuncao);
					}
				}
				/*
				 *  Ano: 7 bits menos significativos do byte 2.
				 *  O byte tambem entra na montagem dos segundos.
				 */
				if (i == 2) {
					segundo_bin = segundo_bin + aux;
					String ano_bin = aux;

					ano_bin = getAno(ano_bin);
					
					ano_aux = Integer.parseInt(ano_bin, 2);
					ano = Integer.toString(ano_aux);
					ano = completaAno(ano);
					rp.setAno(ano);
				}
				/*
				 *  Mes: 4 bits menos significativos do byte 3.
				 *  Segundos: montados com os bytes 1, 2 e 3.
				 */
				if (i == 3) {
					String mes_bin = aux;
					
					mes_bin = getMes(mes_bin);
					
					mes_aux = Integer.parseInt(mes_bin, 2);
					mes = Integer.toString(mes_aux);
					mes = completaTempo(mes);
					// adiciona mes
					rp.setMes(mes);
					
					segundo_bin = segundo_bin + aux;
					segundo_bin = getSegundos(segundo_bin);
					
					segundo_aux = Integer.parseInt(segundo_bin, 2);
					segundo = Integer.toString(segundo_aux);
					segundo = completaTempo(segundo);
					// adiciona segundo
					rp.setSegundo(segundo);
				}
				/*
				 *  byte 4: bits da hora e do dia, completados no byte 5.
				 */
				if (i == 4) {
					hora_bin = aux;
					dia_bin = aux;
				}
				/*
				 *  byte 5: minutos e os bits restantes da hora e do dia.
				 */
				if (i == 5) {
					String minuto_bin = aux;

					minuto_bin = getMinutos(minuto_bin);					
					minuto_aux = Integer.parseInt(minuto_bin, 2);
					minuto = Integer.toString(minuto_aux);
					minuto = completaTempo(minuto);
					rp.setMinuto(minuto);

					// HORA: bit mais significativo do byte 5 + 4 bits mais significativos do byte 4
					hora_bin = aux + hora_bin;
					hora_bin = getHoras(hora_bin);
					
					hora_aux = Integer.parseInt(hora_bin, 2);
					hora = Integer.toString(hora_aux);
					hora = completaTempo(hora);
					rp.setHora(hora);

					// DIA: segundo bit do byte 5 + 4 bits menos significativos do byte 4
					dia_bin = aux + dia_bin;
					dia_bin = getDia(dia_bin);
					dia_aux = Integer.parseInt(dia_bin, 2);
					dia = Integer.toString(dia_aux);
					dia = completaTempo(dia);
					rp.setDia(dia);
				}
			} catch (Exception e) {
				return null;
			}
		}
		
		return rp;
	}
	
	/**
	 * @param tcpIp
	 * @param c
	 * @return
	 */
	private boolean enviaComando(TcpIp tcpIp, Comando c) {
		boolean livre = false;		
		int tentativas = 0;
		// Makes up to RETRY attempts, each preceded by a 500 ms pause. The exchange buffer is
		// cleared of the header size after every attempt.
		while ((!livre) && (tentativas < RETRY)) {
			tentativas++;
			try {
				Thread.sleep(500);
				livre = tcpIp.trocaInformacoesAparelho(c, false);
				tcpIp.limpar(COM_HEADER_SIZE);
			} catch (Exception ex) {
				ex.printStackTrace();
				livre = false;
			}
		}

		return livre;
	}
	
	//--------------------------------------------------------------------
	//HANDLE Conversor Decimal to Binary;
	
	// Segundos: bit 8, bit 0 e bits 16 a 19 dos bytes concatenados.
	public static String getSegundos(String bin){
		// The input is bytes 1, 2 and 3 concatenated, 24 characters in all. The result takes the
		// top bit of byte 2, then the top bit of byte 1, then the high nibble of byte 3, giving a
		// 6-bit value.
		String aux="";
		for (int i=19; i >=16; i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		char bit = bin.charAt(0);
		aux = bit + aux;
		bit = bin.charAt(8);
		aux = bit + aux;
		return aux;
	}
	// Tipo de bilhete pelos bits 4 e 5: 00 -> 0, 01 -> 1, 10 ou 11 -> 2.
	public static String getTipoBilhete(String bin){
		// Characters 4 and 5 of the 8-character padded string are the bits worth 8 and 4.
		String aux="";
		aux = bin.substring(4,6);

		if(aux.equals("00")){
			aux="0";
		}
		if(aux.equals("01"))
		{
			aux = "1";
		}
		if(aux.equals("11") || aux.equals("10")){
			aux= "2";
		}
		return aux;
	}

	//Funcao auxiliar - MINUTOS
	public static String getMinutos(String bin){
		// Keeps the low 6 bits of byte 5.
		String aux="";
 		
		for (int i = 2; i <= 7; i++){
			char bit = bin.charAt(i);
			aux = aux + bit;
		}
		return aux;
	}
	//Funcao auxiliar - HORAS
	public static String getHoras(String bin){
		// The input is byte 5 followed by byte 4. The result is the top bit of byte 5 plus the
		// high nibble of byte 4, giving 5 bits.
		String aux="";
		
		for(int i = 11; i>=8; i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		char bit = bin.charAt(0);
		aux = bit + aux;
		return aux;
	}
	//Funcao auxiliar - DIAS
	public static String getDia(String bin){
		// The result is the second bit of byte 5 plus the low nibble of byte 4, giving 5 bits.
		String aux="";
		
		for(int i = 15; i>=12; i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		char bit = bin.charAt(1);
		aux = bit + aux;
		
		return aux;
	}
	//--------------------------------------------------------------
	//Agora, separa os bits para fazer a montagem dos caracteres.
	//Função auxiliar - MES
	public static String getMes(String bin){
		// Keeps the low nibble of byte 3.
		String aux="";
		
		for (int i=7; i >=4; i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		
		return aux;
	}
	//Funcao auxiliar - ANO
	public static String getAno(String bin){
		// Keeps the low 7 bits. getTipoFunc does the same for byte 1.
		String aux="";

		for (int i=7; i >=1; i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		
		return aux;
	}
	
	//FUNCAO - campo usado para nº de funcao.
	public static String getTipoFunc(String bin){
		String aux="";
		for (int i=7; i >=1; i--){
			char bit = bin.charAt(i);
			aux = bit + aux;
		}
		return aux;
	}
	//--------------------------------------------------------------
	
	// Completa com zero a esquerda ate 2 digitos: SEGUNDOS, MINUTOS, HORAS, DIA, MES.
	public static String completaTempo(String tempo ){
		int aux = tempo.length();

		if(aux<2){
			tempo = "0" + tempo;
		}
		return tempo;
	}
	
	// Completa o ANO com zeros a esquerda e com o seculo.
	public static String completaAno(String ano ){
		int aux = ano.length();

		if(aux<2){
			ano = "0" + ano;
		}
		if(aux==3){
			ano = "0" + ano;
		}
		if((Integer.parseInt(ano)>=0) && (Integer.parseInt(ano)<=80)){
			ano = "20" + ano;
		}
		
		if((Integer.parseInt(ano)>=80) && (Integer.parseInt(ano)<=99)){
			ano = "19" + ano;
		}
		return ano;
	}
	
	//--------------------------------------------------------------
	// GETTERS UTILIZADOS PARA EXCHAMENTO DE DADOS COM O CARTÃO IXREG.
	/**
	 * @param tcpIp
	 * @return
	 */
	private String[] receiveRecordsBytes(TcpIp tcpIp) {
		clearStatus();
		String[] resposta = null;

		Comando comando = ComandosList.getComando(3);
		if (enviaComando(tcpIp, comando)) {
			resposta = Util.decodeBuffer(comando.getResposta());
		} else {
			status = STATUS_FAIL;
		}

		return resposta;
	}
	
	/**
	 * Verifica a quantidade de registros
	 * 
	 * @return Qtd de Registros
	 */
	private int getRecordsSize(TcpIp tcpIp) {
		// The count is two bytes after the header, low byte first. The status is not reset here,
		// so it keeps the result of the previous call.
		String[] resposta = null;
		int quantidade = -1;

		Comando comando = ComandosList.getComando(4);
		if (enviaComando(tcpIp, comando)) {
			resposta = Util.decodeBuffer(comando.getResposta());
			if (resposta.length > COM_HEADER_SIZE) {
				try {
					quantidade = (Integer.parseInt(resposta[COM_HEADER_SIZE + 1]) << 8) + Integer.parseInt(resposta[COM_HEADER_SIZE]);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
					status = STATUS_FAIL;
				}
			} else {
				status = STATUS_FAIL;
			}
		} else {
			status = STATUS_FAIL;
		}

		return quantidade;
	}
	
	/**
	 * Este método retornará um valor de status, que iniciará em 0, ou seja, sucesso.
	 * Caso ocorra algum erro na sua trajetória, o valor da variável vai para -1.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Reinicia o status para sucesso.
	 */
	protected void clearStatus() {
		status = STATUS_SUCCESS;
	}

	//----------------------------------------------------------------------------------------------
	// GERA O LOG DOS VALORES QUE CIRCULAM AQUI DENTRO, NOS METODOS.
	protected DefaultLog logger = new DefaultLog(getClass().getName());
	
	
	//----------------------------------------------------------------------------------------------
	// constants + globals
	public static final int 
		CARD7X_USB_Z_IXREG 			= 16,					// Carrega o Registrador com o N° de Ponteiro 
		CARD7X_USB_Z_CHIP 			= 13;					// Seleciona o Chip de Memória
	
	public static final String
		CARD7X_ID_PONTEIRO_MEM		= "222";				// nao aceitamos este codigo, ele significa que nsr n ta alocado mas eh ponteiro de memoria.
		
	public static final int
		RECORD_SIZE 				= 10,					// qtd de bytes de cada registro
		COM_HEADER_SIZE 			= 8,
		MEM_SIZE 					= 0x0000FFFF,			// tamanho da memoria padrao - 65535
		MEM_MIN_CHIP_COUNT 			= 2,					// qtd minima de chips de memoria
		MEM_MAX_CHIP_COUNT 			= 8;					// qtd maxima de chips de memoria

	public static final int 
		STATUS_SUCCESS 				= 0,					// processo foi executado com sucesso
		STATUS_FAIL 				= -1;					// processo nao obteve sucesso

	private static final int 
		RETRY = 3;
	
	private ArrayList<RegistroPessoa> registros;
	private TcpIp tcpIp;
	private int currentChip;
	private int chipCount;
	private int pointerStartAddress;
	private int pointerCurrentAddress;
	
	private int pointerFixAux;
	
	/*
	 * Informação de status, para cada método. Usado no: this.clearStatus();
	 * Entra em uso principalmente nas validadções dos operadores q alteram os dados. 
	 * Alguns operadores de auxilio a estes não são monitorados por esta variavel. 
	 * */
	private int status;
	
	// indica que o ponteiro esta travado no primeiro chip
	private boolean fixFlag = false;
}
