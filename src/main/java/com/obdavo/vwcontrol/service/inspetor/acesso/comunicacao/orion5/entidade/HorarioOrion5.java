/*
 * Plain holder for a timetable id and an array of periods; setPeriodos keeps the array passed in,
 * so later changes by the caller show through getPeriodos.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;

public class HorarioOrion5 extends Horario {
	public static final int EMPTY_BYTE = 0x00; //  byte que indica um slot vazio
	public static final int BYTE_ESCALA = 0x80;
	public static final int MAX_PERIODOS = 0x7F; // 127 periodos
	public static final int TAM_PERIODO = 0x04; // um periodo possui 4 bytes;
	public static final int MAX_HORARIOS_COUNT = 0xFF; 

	private int id;
	private int[] periodos;

	public HorarioOrion5() {
		
	}
	
	/**
	 * Leaves periodos null until setPeriodos is called.
	 */
	public HorarioOrion5(int id) {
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
	public int[] getPeriodos() {
		return periodos;
	}

	@Override
	public void setPeriodos(int[] periodos) {
		this.periodos = periodos;
	}
}
