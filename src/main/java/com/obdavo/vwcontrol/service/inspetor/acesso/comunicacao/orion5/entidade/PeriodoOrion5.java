/*
 * Holds one time period: start hour and minute, tolerance, a bit mask of valid days and an entry
 * or exit flag folded into bit 6 of the start hour. The validating setters return false and leave
 * the field unchanged when a value is out of range, and they accept 0x5F as the empty marker for
 * hour and minute.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;

public class PeriodoOrion5 extends Periodo {

	public static final int MAX_PERIOD_COUNT = 0xFF;
	public static final int EMPTY_BYTE = 0x5F;
	public static final int TAM_PERIODO = 0x04;
	public static final int MIN_TOLERANCIA = 0x00;
	public static final int MAX_TOLERANCIA = 0xFF;
	
	/**
	 * Each day is its own bit, so days combine by OR; e.g. Sunday plus Saturday is 0x01 | 0x40 =
	 * 0x41.
	 */
	public static final int DIA_DOMINGO = 0x01;
	public static final int DIA_SEGUNDA = 0x02;
	public static final int DIA_TERCA = 0x04;
	public static final int DIA_QUARTA = 0x08;
	public static final int DIA_QUINTA = 0x10;
	public static final int DIA_SEXTA = 0x20;
	public static final int DIA_SABADO = 0x40;
	public static final int DIA_FERIADO = 0x80;

	private int id;

	private int minutoInicio; // 6 bits. Ver [0x5F]
	private int horaInicio; // 6 bits. Ver [0x5F]
	private int tolerancia; // Em minutos
	private int diasValidos; // Flag para identificar os dias aonde o periodo
								// eh valido

	private boolean entrada;

	public PeriodoOrion5() {
	}

	/**
	 * @param id identificador do periodo
	 */
	public PeriodoOrion5(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getMinutoInicio() {
		return minutoInicio;
	}

	@Override
	public boolean setMinutoInicio(int value) {
		// The && binds before ||, so 0 to 59 or the empty marker is accepted.
		if (value > -1 && value < 60 || value == EMPTY_BYTE) {
			minutoInicio = value;

			return true;
		}

		return false;
	}

	@Override
	public int getHoraInicio() {
		return horaInicio;
	}

	@Override
	public boolean setHoraInicio(int value) {
		if (value > -1 && value < 24 || value == EMPTY_BYTE) {
			horaInicio = value;

			return true;
		}

		return false;
	}

	public int getTolerancia() {
		return tolerancia;
	}

	public boolean setTolerancia(int value) {
		if(value >= MIN_TOLERANCIA && value <= MAX_TOLERANCIA) {
			tolerancia = value;
			
			return true;
		}
		
		return false;
	}

	@Override
	public int getDiasValidos() {
		return diasValidos;
	}

	@Override
	public boolean setDiasValidos(String value) {
		// Parses a binary string, e.g. "1000001" gives 0x41, and a non-binary string throws
		// NumberFormatException.
		return setDiasValidos(Integer.parseInt(value, 2));
	}

	public boolean setDiasValidos(int value) {
		// Reuses the tolerance bounds, so any mask from 0 to 0xFF is accepted.
		if (value >= MIN_TOLERANCIA && value <= MAX_TOLERANCIA) {
			diasValidos = value;

			return true;
		}

		return false;
	}

	@Override
	public boolean addDiaValido(int value) {
		switch (value) {
		case DIA_DOMINGO:
		case DIA_SEGUNDA:
		case DIA_TERCA:
		case DIA_QUARTA:
		case DIA_QUINTA:
		case DIA_SEXTA:
		case DIA_SABADO:
		case DIA_FERIADO:
			break;

		default:
			return false;
		}

		// OR keeps days already set, so adding the same day twice changes nothing.
		diasValidos |= value;

		return true;
	}

	public boolean isEntrada() {
		return entrada;
	}

	public void setEntrada(boolean entrada) {
		this.entrada = entrada;

		// o bit 6 da hora de inicio indica saida
		if (entrada) {
			// Masking to 0x3F clears bits 6 and 7, while exit sets bit 6, e.g. hour 8 becomes
			// 0x48; call this after setHoraInicio, because that setter overwrites the whole value.
			horaInicio &= 0x3F;
		} else {
			horaInicio |= 0x40;
		}
	}
}
