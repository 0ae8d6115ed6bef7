/*
 * Holds the outcome of sending one finger's biometric data for a person, identified by
 * registration and badge number, together with the ErroEnum result. It is Serializable, with plain
 * getters and setters for each value.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas;

import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;

import java.io.Serializable;

public class RespostaEnviaBiometria implements Serializable {
	private static final long serialVersionUID = 1L;

	private long nrMatricula;
	private long nrCracha;
	private NrDedo nrDedo;

	/**
	 * ErroEnum.NENHUM is the value the procedures in this package use for success.
	 */
	private ErroEnum erro;

	public RespostaEnviaBiometria(long nrMatricula, long nrCracha, NrDedo nrDedo, ErroEnum erro) {
		this.nrMatricula = nrMatricula;
		this.nrCracha = nrCracha;
		this.nrDedo = nrDedo;
		this.erro = erro;
	}

	public NrDedo getNrDedo() {
		return nrDedo;
	}

	public void setNrDedo(NrDedo nrDedo) {
		this.nrDedo = nrDedo;
	}

	public ErroEnum getErro() {
		return erro;
	}

	public void setErro(ErroEnum erro) {
		this.erro = erro;
	}

	public long getNrMatricula() {
		return nrMatricula;
	}

	public void setNrMatricula(long nrMatricula) {
		this.nrMatricula = nrMatricula;
	}
	
	public long getNrCracha() {
		return nrCracha;
	}

	public void setNrCracha(long nrCracha) {
		this.nrCracha = nrCracha;
	}

}
