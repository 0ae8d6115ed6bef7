package com.obdavo.vwcontrol.service.inspetor.biometrico;

/**
 * Thread aberta pelo botão Iniciar: faz a contagem regressiva (em minutos) e uma coleta de
 * biometrias; ao fim o Inspetor devolve a tela ao estado inicial.
 */
public class TGUI extends Thread {

	private long tEspera;
	private GInspetorBiometria gbi;
	private GLog gl;

	public TGUI(long tEspera, GInspetorBiometria gbi, GLog gl) {
		this.tEspera = tEspera;
		this.gbi = gbi;
		this.gl = gl;
	}

	public void run() {
		// The Inspetor is built inside run, so the countdown and the collection run off the thread
		// that started it.
		Inspetor inspetor = new Inspetor(tEspera, gbi);
		inspetor.iniciaVerificacao(gl);
	}
}
