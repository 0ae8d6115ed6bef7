package com.obdavo.vwcontrol.service.comando;

import com.obdavo.vwcontrol.service.util.Util;

public class Comando {
	private char cdComando;
	private int tmBuffer;
	private int nrRegistros;
	private char[] cabecalho;
	private char[] corpo;
	private char[] bufferEnvio;
	protected char[] resposta;

	public char getCdComando() {
		return cdComando;
	}
	public void setCdComando(char cdComando) {
		this.cdComando = cdComando;
	}
	public int getTmBuffer() {
		return tmBuffer;
	}
	public void setTmBuffer(int tmBuffer) {
		this.tmBuffer = tmBuffer;
	}
	public int getNrRegistros() {
		return nrRegistros;
	}
	public void setNrRegistros(int nrRegistros) {
		this.nrRegistros = nrRegistros;
	}
	public char[] getCabecalho() {
		return cabecalho;
	}
	public void setCabecalho(char[] cabecalho) {
		this.cabecalho = cabecalho;
	}
	public char[] getCorpo() {
		return corpo;
	}
	public void setCorpo(char[] corpo) {
		this.corpo = corpo;
	}
	public void setBufferEnvio(char[] bufferEnvio) {
		this.bufferEnvio = bufferEnvio;
	}

	public char[] getBufferEnvio1() {
		bufferEnvio = new char[cabecalho.length + corpo.length];
		for (int i = 0; i < cabecalho.length; i++) bufferEnvio[i] = cabecalho[i];
		for (int i = 0; i < corpo.length; i++) bufferEnvio[i + cabecalho.length] = corpo[i];
		return bufferEnvio;
	}

	public char[] getBufferEnvio3() {
		bufferEnvio = new char[cabecalho.length + corpo.length + 1]; //+1 referente ao CHECKSUM
		for (int i = 0; i < cabecalho.length; i++) bufferEnvio[i] = cabecalho[i];
		for (int i = 0; i < corpo.length; i++) bufferEnvio[i + cabecalho.length] = corpo[i];		
		bufferEnvio[bufferEnvio.length-1] = Util.checkSum(bufferEnvio, 0, bufferEnvio.length-1); // Carimba o checkSum 
		return bufferEnvio;
	}
	
	public char[] getBufferEnvio2() {
		return bufferEnvio;
	}
	public char[] getResposta() {
		return resposta;
	}
	public void setResposta(char[] resposta) {
		this.resposta = resposta;
	}
	public synchronized void addResposta(char[] bufCompl) {
		String s = "";
		char[] resp = null;		
		int i = -1;
		final int n = resposta.length + bufCompl.length;
		
		resp = new char[n];
		for (i = 0; i < resposta.length; i++) resp[i] = resposta[i];
		for (i = 0; i < bufCompl.length; i++) resp[i + resposta.length] = bufCompl[i];
		resposta = resp;			
	}
	public Comando(char cdComando, int tmBuffer, int nrRegistros, char[] corpo) {
		this.cdComando = cdComando;
		this.tmBuffer = tmBuffer;
		this.nrRegistros = nrRegistros;
		this.corpo = corpo;
	}
	public boolean isVariavel() {
		if (this.cdComando == 0x87 || this.cdComando == 0x97) return true;
		else return false;
	}
	public boolean respostaValida() {
		if (this.resposta != null && this.resposta.length > 3 && this.resposta[3] == '\u0000' && this.resposta[1] == this.cdComando) return true;
		else return false;
	}
}
