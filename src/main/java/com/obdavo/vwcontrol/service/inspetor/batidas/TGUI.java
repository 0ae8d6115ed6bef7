package com.obdavo.vwcontrol.service.inspetor.batidas;

/**
 * Thread do inspetor de batidas aberta pela tela: executa uma coleta a cada intervalo (em minutos)
 * até ser interrompida pelo botão Parar.
 */
public class TGUI extends Thread {

	private long intervalo;
	private Log l;
	private GInspetorBatida gib;

	public TGUI(long intervalo, Log l, GInspetorBatida gib) {
		this.intervalo = intervalo;
		this.l = l;
		this.gib = gib;
	}

	public void run() {
		// O intervalo chega em minutos; o Inspetor espera em milissegundos.
		Inspetor inspetor = new Inspetor(intervalo * 60000, gib.getContexto());
		inspetor.iniciaVerificacao(l, gib);
	}
}
