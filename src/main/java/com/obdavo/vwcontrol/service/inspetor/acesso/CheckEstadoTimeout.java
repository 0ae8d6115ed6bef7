package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.service.inspetor.acesso.estado.Estado;

import java.util.TimerTask;

/**
 * Timer que devolve a thread principal ao estado inicial caso o estado atual
 * continue o mesmo por muito tempo (por exemplo, apos uma exception ter
 * ocorrido durante a mudanca de estado).
 *
 */
public class CheckEstadoTimeout extends TimerTask {
	
	/**
	 * CheckEstadoTimeout captures the state at construction; if it is unchanged when the timer
	 * fires, that state is reset and the thread returns to its initial state.
	 */
	private InspetorThread inspetor;
	private Estado estadoAnterior;

	public CheckEstadoTimeout(InspetorThread inspetor) {
		this.inspetor = inspetor;
		this.estadoAnterior = inspetor.getEstadoAtual();
	}

	@Override
	public void run() {
		// Reference comparison: a different state object, even of the same kind, counts as
		// progress.
		if(inspetor.getEstadoAtual() == estadoAnterior) {
			estadoAnterior.setDefault();
			inspetor.setEstadoAtual(inspetor.getEstadoInicial());
		}
	}
}
