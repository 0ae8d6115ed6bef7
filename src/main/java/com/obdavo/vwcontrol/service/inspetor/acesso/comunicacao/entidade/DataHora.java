/*
 * Serializable mutable holder of a date and time split into separate int fields, plus two further
 * year, month and day groups and a boolean flag, all reached through plain getters and setters. No
 * setter checks ranges or consistency between fields, so any int is stored as given; fields never
 * set stay 0 and the flag stays false. The fields are protected, so subclasses can read or write
 * them directly without going through the setters.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade;

import java.io.Serializable;

public class DataHora implements Serializable {

	/**
	 * Fixed at 1, so serialization compatibility is decided by this constant instead of a computed
	 * hash; adding or removing fields keeps the same value.
	 */
	private static final long serialVersionUID = 1L;

	protected int nrAno;

	protected int nrMes;

	protected int nrDia;

	protected int nrHora;

	protected int nrMinuto;

	protected int nrSegundo;

	/**
	 * This start group has only year, month and day, with no hour, minute or second, unlike the
	 * fields above.
	 */
	protected int nrAnoHorInicioVerao;

	protected int nrMesHorInicioVerao;

	protected int nrDiaHorInicioVerao;

	/**
	 * The end group has the same year, month and day shape as the start group.
	 */
	protected int nrAnoHorFimVerao;

	protected int nrMesHorFimVerao;

	protected int nrDiaHorFimVerao;

	/**
	 * Set on its own; nothing here derives it from the start or end groups.
	 */
	protected boolean flHorarioVerao;

	public int getNrAno() {
		return nrAno;
	}

	public void setNrAno(int nrAno) {
		this.nrAno = nrAno;
	}

	public int getNrMes() {
		return nrMes;
	}

	public void setNrMes(int nrMes) {
		this.nrMes = nrMes;
	}

	public int getNrDia() {
		return nrDia;
	}

	public void setNrDia(int nrDia) {
		this.nrDia = nrDia;
	}

	public int getNrHora() {
		return nrHora;
	}

	public void setNrHora(int nrHora) {
		this.nrHora = nrHora;
	}

	public int getNrMinuto() {
		return nrMinuto;
	}

	public void setNrMinuto(int nrMinuto) {
		this.nrMinuto = nrMinuto;
	}

	public int getNrAnoHorInicioVerao() {
		return nrAnoHorInicioVerao;
	}

	public void setNrAnoHorInicioVerao(int nrAnoHorInicioVerao) {
		this.nrAnoHorInicioVerao = nrAnoHorInicioVerao;
	}

	public int getNrMesHorInicioVerao() {
		return nrMesHorInicioVerao;
	}

	public void setNrMesHorInicioVerao(int nrMesHorInicioVerao) {
		this.nrMesHorInicioVerao = nrMesHorInicioVerao;
	}

	public int getNrDiaHorInicioVerao() {
		return nrDiaHorInicioVerao;
	}

	public void setNrDiaHorInicioVerao(int nrDiaHorInicioVerao) {
		this.nrDiaHorInicioVerao = nrDiaHorInicioVerao;
	}

	public int getNrAnoHorFimVerao() {
		return nrAnoHorFimVerao;
	}

	public void setNrAnoHorFimVerao(int nrAnoHorFimVerao) {
		this.nrAnoHorFimVerao = nrAnoHorFimVerao;
	}

	public int getNrMesHorFimVerao() {
		return nrMesHorFimVerao;
	}

	public void setNrMesHorFimVerao(int nrMesHorFimVerao) {
		this.nrMesHorFimVerao = nrMesHorFimVerao;
	}

	public int getNrDiaHorFimVerao() {
		return nrDiaHorFimVerao;
	}

	public void setNrDiaHorFimVerao(int nrDiaHorFimVerao) {
		this.nrDiaHorFimVerao = nrDiaHorFimVerao;
	}

	public boolean isFlHorarioVerao() {
		return flHorarioVerao;
	}

	public void setFlHorarioVerao(boolean flHorarioVerao) {
		this.flHorarioVerao = flHorarioVerao;
	}

	public int getNrSegundo() {
		return nrSegundo;
	}

	public void setNrSegundo(int nrSegundo) {
		this.nrSegundo = nrSegundo;
	}

}
