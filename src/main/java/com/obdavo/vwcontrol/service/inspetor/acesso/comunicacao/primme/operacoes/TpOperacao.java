/*
 * Lists the operation kinds, each mapped to the one-letter code returned by getValor.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.operacoes;

public enum TpOperacao {
	INSERIR("I"), ALTERAR("A"), EXCLUIR("E"), LIMPAR("L"), RECEBER("R");
	
	private String valor;
	
	TpOperacao(String valor){
		this.valor = valor;
	}

	public String getValor() {
		return valor;
	}	
}
