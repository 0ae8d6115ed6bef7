/*
 * Unchecked exception for device communication failures, with an optional numeric error code.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

public class ComunicacaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private int codigoErro;

	public ComunicacaoException(String message, int codigoErro) {
		super(message);
		this.codigoErro = codigoErro;

	}

	/**
	 * codigoErro stays 0 when this constructor is used.
	 */
	public ComunicacaoException(String message) {
		super(message);
	}

	public int getCodigoErro() {
		return this.codigoErro;
	}

}
