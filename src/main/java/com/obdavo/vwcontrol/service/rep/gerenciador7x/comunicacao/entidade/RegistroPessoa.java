/*
 * Holds one record read from a device as separate text fields for the day, time, registration and
 * device details, plus a numeric employee number and a count of export attempts. The text is
 * neither validated nor converted here: callers set each field and read it back through the
 * getters.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade;

/**
 * Marcacao lida da memoria de um equipamento 7x (Orion5). Os campos de data e hora vem com dois
 * digitos (ano com quatro); tentativasExp conta as tentativas de exportacao para o banco.
 */
public class RegistroPessoa {

	private String dia;
	private String mes;
	private String ano;
	private String hora;
	private String minuto;
	private String segundo;
	private String matricula;
	private String nrEquipamento;
	private String flCatraca;
	private String tipoBilhete;
	/**
	 * This is a primitive int, so an unset value reads as 0 rather than null.
	 */
	private int nrFunc;
	/**
	 * Starts at 0 and only grows through incrTentativaExp, since no setter can reset it.
	 */
	private int tentativasExp;

	public String getDia() {
		return dia;
	}
	public void setDia(String dia) {
		this.dia = dia;
	}
	public String getMes() {
		return mes;
	}
	public void setMes(String mes) {
		this.mes = mes;
	}
	public String getAno() {
		return ano;
	}
	public void setAno(String ano) {
		this.ano = ano;
	}
	public String getHora() {
		return hora;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}
	public String getMinuto() {
		return minuto;
	}
	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}
	public String getSegundo() {
		return segundo;
	}
	public void setSegundo(String segundo) {
		this.segundo = segundo;
	}
	public String getMatricula() {
		return matricula;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}
	public String getNrEquipamento() {
		return nrEquipamento;
	}
	public void setNrEquipamento(String nrEquipamento) {
		this.nrEquipamento = nrEquipamento;
	}
	public String getFlCatraca() {
		return flCatraca;
	}
	public void setFlCatraca(String flCatraca) {
		this.flCatraca = flCatraca;
	}
	public String getTipoBilhete() {
		return tipoBilhete;
	}
	public void setTipoBilhete(String tipoBilhete) {
		this.tipoBilhete = tipoBilhete;
	}
	/**
	 * The int is boxed into an Integer, so the result is never null, even before setNrFunc is
	 * called.
	 */
	public Integer getNrFunc() {
		return nrFunc;
	}
	public void setNrFunc(int nrFunc) {
		this.nrFunc = nrFunc;
	}
	public int getTentativasExp() {
		return tentativasExp;
	}
	/**
	 * Each call adds exactly one to the value returned by getTentativasExp.
	 */
	public void incrTentativaExp() {
		this.tentativasExp++;
	}
}
