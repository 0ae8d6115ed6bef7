/*
 * Holds a schedule's start day, month and year plus its slot array, and keeps the byte count
 * reported by getQuantidadeBytes in step with the number of slots.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Escala;

public class EscalaOrion5 extends Escala {

	public static final int END_BYTE = 0x00; // byte que indica um slot vazio
	public static final int TAMANHO_MAX = 127; //0x7F horarios
	public static final int TAMANHO_MIN = 3; // sem horarios, apenas o cabecalho
	public static final int TAMANHO_CABECALHO = 3;

	/**
	 * The header size plus one per slot, with bit 7 (0x80) set; with no slots it is 3 | 0x80 =
	 * 0x83.
	 */
	private int qtdBytes = TAMANHO_CABECALHO | 0x80;
	private int diaInicio, mesInicio, anoInicio;
	private int[] horarios;

	@Override
	public int getDiaInicio() {
		return diaInicio;
	}

	@Override
	public void setDiaInicio(int diaInicio) {
		this.diaInicio = diaInicio;
	}

	@Override
	public int getMesInicio() {
		return mesInicio;
	}

	@Override
	public void setMesInicio(int mesInicio) {
		this.mesInicio = mesInicio;
	}

	@Override
	public int getAnoInicio() {
		return anoInicio;
	}

	@Override
	public void setAnoInicio(int anoInicio) {
		this.anoInicio = anoInicio;
	}

	@Override
	public int[] getHorarios() {
		return horarios;
	}

	@Override
	public void setHorarios(int[] horarios) {
		this.horarios = horarios;
		
		// Recomputed on each call; e.g. 5 slots give (5 + 3) | 0x80 = 0x88.
		qtdBytes = (horarios.length + TAMANHO_CABECALHO) | 0x80;
	}

	@Override
	public int getQuantidadeBytes() {
		return qtdBytes;
	}
}
