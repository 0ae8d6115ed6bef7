package com.obdavo.vwcontrol.service.inspetor.acesso.eventosCriticos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventosCriticosLista implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// acao a ser realizada pelo equipamento
	private ActionEnum acao;
	// equipamento
	private ComEquipamento equipamento;
	
	// lista de eventos
	private List<EventoCritico> eventos;
	
	public EventosCriticosLista(ActionEnum acao) {
		this.eventos = new ArrayList<EventoCritico>();
		this.acao = acao;
	}
	
	public EventosCriticosLista(ActionEnum acao, ComEquipamento equipamento) {
		this.eventos = new ArrayList<EventoCritico>();
		this.acao = acao;
		this.equipamento = equipamento;
	}
	
	public void addEvento(EventoCritico.TpEventoCritico tipo, String descricao) {
		// sincroniza para evitar leitura e escrita ao mesmo tempo
		synchronized (eventos) {
			this.eventos.add(new EventoCritico(tipo, descricao));
		}
	}
	
	public void addEvento(Exception exception) {
		// erro de mapeamento indica que as classes mapeadas do hibernate não estão carregadas
		String msgErro = exception.getMessage();
		// A "not mapped" message means Hibernate mapped classes are not loaded, so the context is
		// reloaded before the event is stored.
		if (msgErro != null && msgErro.contains("is not mapped")) {
			// reinstancia o contexto
			Inspetor.recarregaContexto();
		}
		// sincroniza para evitar leitura e escrita ao mesmo tempo
		synchronized (eventos) {
			this.eventos.add(new EventoCritico(exception));
		}
	}
	
	/**
	 * Locks both this object and the list; the other list is read without its own lock, so it must
	 * not be written meanwhile.
	 */
	public synchronized void concat(EventosCriticosLista lista) {
		// sincroniza para evitar leitura e escrita ao mesmo tempo
		synchronized (eventos) {
			if (lista != null && lista.getEventos() != null) {
				this.eventos.addAll(lista.getEventos());
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy; callers that iterate it while others add need their own
	 * lock on it.
	 */
	public List<EventoCritico> getEventos() {
		return this.eventos;
	}
	
	public ActionEnum getAcao() {
		return acao;
	}

	public ComEquipamento getEquipamento() {
		return this.equipamento;
	}

	/**
	 * Copies and clears under one lock, so an event added at the same time lands either in the
	 * copy or in the list, never lost and never taken twice.
	 */
	public List<EventoCritico> getEventosAndClear() {
		List<EventoCritico> copia;
		// sincroniza para evitar leitura e escrita ao mesmo tempo
		synchronized (eventos) {
			copia = new ArrayList<EventoCritico>();
			copia.addAll(this.eventos);
			this.eventos.clear();
		}
		return copia;
	}
	
}
