package com.obdavo.vwcontrol.service.inspetor.acesso.estado;

import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.RespostaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

/**
 * Base of the access state machine: each state handles badge, keypad and biometric events for one
 * InspetorThread, and moves the thread to another state through setEstadoAtual.
 */
public abstract class Estado {
	protected Log log;
	protected InspetorThread inspetor;

	public Estado(InspetorThread inspetor) {
		super();
		this.inspetor = inspetor;
		this.log = Log.getInstance();
	}

	/** Evento de entrada cracha */
	public abstract void entradaCracha(EventoAcesso eventoAcesso)
			throws Exception;

	/** Evento de entrada de teclado */
	public abstract void entradaTeclado(EventoAcesso eventoAcesso)
			throws Exception;

	/** Evento de entrada de dado da biometria */
	public abstract void entradaDigital(EventoAcesso eventoAcesso)
			throws Exception;
	
	/** Evento de acesso de pessoa */
	protected abstract void acessoPessoa(EventoAcesso eventoAcesso)
			throws Exception;

	/** Evento de acesso de veiculo */
	protected abstract void acessoVeiculo(EventoAcesso eventoAcesso)
			throws Exception;

	/** Evento que tentativa de usar o teclado numerico */
	protected abstract void acessoNumero(EventoAcesso eventoAcesso)
			throws Exception;
	
	/** Limpa a entidade se houver. */
	public abstract void setDefault();

	/**
	 * Sends a T17 reply for an unknown badge, then returns to the initial state and clears this
	 * state's data. strMatricula must not be null.
	 */
	public void semCadastro(Decisao flEntrada, String strMatricula)
			throws Exception {

		// Grava resposta do acesso.
		if (strMatricula.length() > 16)
			strMatricula = strMatricula.substring(strMatricula.length() - 16);

		// Only the last 16 characters are kept, so a 20-character matricula "ABCD" + 16 digits is
		// sent as just the 16 digits.
		RespostaAcesso respAcesso = RespostaAcesso.getRespAcesso(strMatricula,
				flEntrada, TpMotivoAcesso.T17,
				inspetor.getEquipamento());

		inspetor.getCommunicator().enviaRespostaAcesso(respAcesso);

		// Muda o estado.
		inspetor.setEstadoAtual(inspetor.getEstadoInicial());
		setDefault();
	}

	/**
	 * Sends a T18 "Entrada Invalida!" reply for an event this state does not accept, then resets
	 * to the initial state.
	 */
	public void entradaInvalida(Decisao flEntrada) throws Exception {
		// Grava resposta do acesso.
		String msg = "Entrada Invalida!";
		RespostaAcesso respAcesso = RespostaAcesso.getRespAcesso(msg, flEntrada, TpMotivoAcesso.T18,
				inspetor.getEquipamento());
		
		inspetor.getCommunicator().enviaRespostaAcesso(respAcesso);

		// Muda o estado.
		inspetor.setEstadoAtual(inspetor.getEstadoInicial());
		setDefault();
	}
}
