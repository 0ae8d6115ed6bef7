/*
 * Holds a time period for Primme access equipment: valid days numbered 1 (Sunday) to 8 (holiday),
 * a start time, an end time and an id. Days can be added one at a time or set from a string of
 * digits, and they are read back as one integer made of those digits. Times can be set field by
 * field with range checks, or from "HH:mm:ss" strings without range checks. They are read back
 * zero-padded.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.Periodo;

public class PeriodoPrimmeAcesso extends Periodo {

	public static final String COM_PARAM_INCLUDE = "I";
	public static final String COM_PARAM_EDIT = "A";
	public static final String COM_PARAM_REMOVE = "E";
	public static final String COM_PARAM_REMOVE_ALL = "L";
	
	public static final int DIA_DOMINGO = 1;
	public static final int DIA_SEGUNDA = 2;
	public static final int DIA_TERCA = 3;
	public static final int DIA_QUARTA = 4;
	public static final int DIA_QUINTA = 5;
	public static final int DIA_SEXTA = 6;
	public static final int DIA_SABADO = 7;
	public static final int DIA_FERIADO = 8;
	
	public final static int MAX_PERIODOS = 65535;
	public final static int BUSCA_BASE = 0;
	public final static int BUSCA_ESPECIFICA = -1;
	public final static int BUSCA_HORARIO = -2;

	/**
	 * addDiaValido stores day d at index d, while setDiasValidos stores the string's digits from
	 * index 1 onward. getDiasValidos never reads index 0.
	 */
	private int[] diasValidos = new int[9];
	private int horaInicio;
	private int minutoInicio;
	private int segundoInicio;
	private int horaFim;
	private int minutoFim;
	private int segundoFim;
	private int id;

	@Override
	public boolean addDiaValido(int value) {
		if (value >= 1 && value <= 8) {
			this.diasValidos[value] = value;
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int getDiasValidos() {
		// Joins the nonzero slots in index order, so days 1, 3 and 7 give 137. If no day is set,
		// aux stays empty and Integer.valueOf throws NumberFormatException.
		String aux = "";
		for (int i = 1; i < this.diasValidos.length; i++) {
			if (this.diasValidos[i] != 0) {
				aux = aux.concat(String.valueOf(this.diasValidos[i]));
			}
		}
		return Integer.valueOf(aux);
	}
	@Override
	public int getHoraInicio() {
		return this.horaInicio;
	}
	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public int getMinutoInicio() {
		return this.minutoInicio;
	}
	@Override
	public boolean setHoraInicio(int value) {
		if (value > -1 && value < 24) {
			this.horaInicio = value;
			return true;
		} else {
			return false;
		}
	}
	

	@Override
	public void setId(int value) {
		this.id = value;
	}
	@Override
	public boolean setMinutoInicio(int value) {
		if (value > -1 && value < 60) {
			this.minutoInicio = value;
			return true;
		} else {
			return false;
		}
	}

	public boolean setSegundoInicio(int value) {
		if (value > -1 && value < 60) {
			this.segundoInicio = value;
			return true;
		} else {
			return false;
		}
	} 
	
	public int getSegundoInicio() {
		return this.segundoInicio;
	}
	
	public int getMinutoFim() {
		return this.minutoFim;
	}

	public boolean setMinutoFim(int value) {
		if (value > -1 && value < 60) {
			this.minutoFim = value;
			return true;
		} else {
			return false;
		}
	}

	public boolean setSegundoFim(int value) {
		if (value > -1 && value < 60) {
			this.segundoFim = value;
			return true;
		} else {
			return false;
		}
	} 
	
	public int getSegundoFim() {
		return this.segundoFim;
	}
	
	public boolean setHoraFim(int value) {
		if (value > -1 && value < 24) {
			this.horaFim = value;
			return true;
		} else {
			return false;
		}
	}
	
	public int getHoraFim() {
		return this.horaFim;
	}
	
	/**
	 * Expects "HH:mm:ss" and does not range-check the parts. Example: "08:30" sets hour 8 and
	 * minute 30, then fails at the missing third part and returns false with those two fields
	 * already changed.
	 */
	public boolean setTimeInicio(String time) {
		try {
			this.horaInicio = Integer.valueOf(time.split(":")[0]);
			this.minutoInicio = Integer.valueOf(time.split(":")[1]);
			this.segundoInicio = Integer.valueOf(time.split(":")[2]);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean setTimeFim(String time) {
		try {
			this.horaFim = Integer.valueOf(time.split(":")[0]);
			this.minutoFim = Integer.valueOf(time.split(":")[1]);
			this.segundoFim = Integer.valueOf(time.split(":")[2]);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Pads each field to two digits, so hour 8, minute 5 and second 0 give "08:05:00".
	 */
	public String getTimeInicio() {
		String aux = String.valueOf(this.horaInicio);
		
		if (this.horaInicio < 10) {
			aux = "0".concat(aux);
		}
		if (this.minutoInicio < 10) {
			aux = aux.concat(":0"+this.minutoInicio);
		} else {
			aux = aux.concat(":"+this.minutoInicio);
		}
		if (this.segundoInicio < 10) {
			aux = aux.concat(":0"+this.segundoInicio);
		} else {
			aux = aux.concat(":"+this.segundoInicio);
		}
		return aux;
	}
	
	public String getTimeFim() {
		String aux = String.valueOf(this.horaFim);
		
		if (this.horaFim < 10) {
			aux = "0".concat(aux);
		}
		if (this.minutoFim < 10) {
			aux = aux.concat(":0"+this.minutoFim);
		} else {
			aux = aux.concat(":"+this.minutoFim);
		}
		if (this.segundoFim < 10) {
			aux = aux.concat(":0"+this.segundoFim);
		} else {
			aux = aux.concat(":"+this.segundoFim);
		}
		return aux;
	}
	
	@Override
	public boolean setDiasValidos(String value) {
		try {
			// Digit i of the string goes to slot i+1, so "137" sets slots 1, 2 and 3 to 1, 3 and
			// 7. Slots past the string's length keep their old values. A non-digit, or a string
			// longer than eight characters, returns false after the earlier slots have been
			// written.
			for (int i = 0; i < value.length(); i++) {
				this.diasValidos[i + 1] = Integer.valueOf(value.substring(i,
						i + 1));
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
