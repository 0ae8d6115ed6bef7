/*
 * Holds the outcome of deleting a person's biometric data, identified by registration and badge
 * number, with the ErroEnum result. Unlike the send answer it carries no finger, so it reports per
 * person and badge rather than per finger.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;

import java.io.Serializable;

public class RespostaExcluiBiometria implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long nrMatricula;
	private long nrCracha;
	private ErroEnum erro;
	
	public RespostaExcluiBiometria(long nrMatricula, long nrCracha, ErroEnum erro) {
		this.nrMatricula = nrMatricula;
		this.nrCracha = nrCracha;
		this.erro = erro;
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
