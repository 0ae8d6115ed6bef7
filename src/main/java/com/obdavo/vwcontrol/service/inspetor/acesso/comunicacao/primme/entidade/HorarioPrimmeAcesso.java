/*
 * Holds a schedule for Primme access equipment: an id, a title and an int array of periods. It
 * also defines string codes for the include, edit, remove and remove-all operations and a maximum
 * count of 65535.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Horario;

public class HorarioPrimmeAcesso extends Horario {

	public static final String COM_PARAM_INCLUDE = "I";
	public static final String COM_PARAM_EDIT = "A";
	public static final String COM_PARAM_REMOVE = "E";
	public static final String COM_PARAM_REMOVE_ALL = "L";
	
	public final static int MAX_HORARIOS = 65535;
	
	private int id;
	private String titulo;
	private int[] periodos;
	
	@Override
	public int getId() {
		return id;
	}
	@Override
	public int[] getPeriodos() {
		return periodos;
	}
	
	@Override
	public void setId(int id) {
		this.id = id;
	}
	@Override
	public void setPeriodos(int[] periodos) {
		// Stores the caller's array itself, so later changes the caller makes to that array show
		// up here.
		this.periodos = periodos;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
