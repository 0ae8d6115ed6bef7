package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade;

public class MapaMemoria {

	private int endLista, endTabPeriodos, endTabHorariosEscalas, endMsgEspecifica, endBilhetes;
	private char[] buffer;
	private boolean valid;
	private final int endFinal = 0xFFFF;

	public MapaMemoria(char[] buffer) {
		this.buffer = buffer;
		decode();
	}

	public void decode() {
		try {
			// Shift binds tighter than XOR, so this is a little-endian 16-bit address, low byte
			// first; bytes 0x34 and 0x12 give 0x1234.
			endLista = buffer[14] ^ buffer[15] << 0x08;
			endTabPeriodos = buffer[16] ^ buffer[17] << 0x08;
			endTabHorariosEscalas = buffer[18] ^ buffer[19] << 0x08;
			endMsgEspecifica = buffer[20] ^ buffer[21] << 0x08;
			endBilhetes = buffer[22] ^ buffer[23] << 0x08;
			
			
			valid = true;
		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
		}
	}

	/*
	 * Pega o tamanho de um bloco de memoria: a distancia entre endInicial e o
	 * primeiro endereco diferente de zero do mapa a partir da posicao id, ou
	 * 0xFFFF se nao houver nenhum.
	 */
	private int getNBytes(int endInicial, int id) {
		try {
			if(buffer == null ) {
				return -1;
			}
			
			// An address of zero means the block is absent, so its size is 0.
			if(endInicial == 0) {
				return 0;
			}
			
			int end = 0;
			int endFim = endFinal;
			
			// The scan starts at the address after this block's own entry, and the first nonzero
			// address marks this block's end.
			for (int i = id; i < buffer.length - 1; i += 2) {
				end =  buffer[i] ^  buffer[i+1] << 0x08;
			
				//  posicao em que o buffer eh diferente de zero
				if(end != 0) {
					endFim = end;
					break;
				}
			}
			
			// If no later address is found, 0xFFFF acts as the end of memory, so a block at 0x8000
			// has size 0x7FFF.
			return endFim - endInicial;
			
		
		} catch (Exception e) {
			// buffer invalido
		}
		
		// Reached when the buffer is too short; callers must handle -1.
		return -1;
	}
	
	
	/**
	 * @return O tamanho da lista de acesso em bytes
	 */
	public int getNBytesListaAcesso() {
		return getNBytes(endLista, 16);
	}
	


	/**
	 * @return O tamanho da tabela de periodos em bytes
	 */
	public int getNBytesTabelaPeriodos() {
		return getNBytes(endTabPeriodos, 18);
	}

	

	/**
	 * @return O tamanho da tabela de horarios/escalas em bytes
	 */
	public int getNBytesTabelaHorariosEscalas() {
		return getNBytes(endTabHorariosEscalas, 20);
	}

	

	/**
	 * @return the endLista
	 */
	public int getEndLista() {
		return endLista;
	}

	/**
	 * @param endLista the endLista to set
	 */
	public void setEndLista(int endLista) {
		this.endLista = endLista;
	}

	/**
	 * @return the endTabPeriodos
	 */
	public int getEndTabPeriodos() {
		return endTabPeriodos;
	}

	/**
	 * @param endTabPeriodos the endTabPeriodos to set
	 */
	public void setEndTabPeriodos(int endTabPeriodos) {
		this.endTabPeriodos = endTabPeriodos;
	}

	/**
	 * @return the endTabHorariosEscalas
	 */
	public int getEndTabHorariosEscalas() {
		return endTabHorariosEscalas;
	}

	/**
	 * @param endTabHorariosEscalas the endTabHorariosEscalas to set
	 */
	public void setEndTabHorariosEscalas(int endTabHorariosEscalas) {
		this.endTabHorariosEscalas = endTabHorariosEscalas;
	}

	/**
	 * @return the endMsgEspecifica
	 */
	public int getEndMsgEspecifica() {
		return endMsgEspecifica;
	}

	/**
	 * @param endMsgEspecifica the endMsgEspecifica to set
	 */
	public void setEndMsgEspecifica(int endMsgEspecifica) {
		this.endMsgEspecifica = endMsgEspecifica;
	}

	/**
	 * @return the endBilhetes
	 */
	public int getEndBilhetes() {
		return endBilhetes;
	}

	/**
	 * @param endBilhetes the endBilhetes to set
	 */
	public void setEndBilhetes(int endBilhetes) {
		this.endBilhetes = endBilhetes;
	}
	
	public boolean isValid(){
		return valid;
	}
}
