package com.obdavo.vwcontrol.ws.inspetor.run;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.ws.inspetor.entidade.IListaTarefas;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;
import com.obdavo.vwcontrol.ws.inspetor.server.util.UtilWs;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Armazena as tarefas do Inspetor REP por unidade de negocio
 *  
 */
public class InspetorREPWS implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Destinos de armazenamentos de Tarefas:
	 * Key: Chave da Unidade de negocios onde pertence o Inspetor
	 * Value: As tarefas que este Inspetor possui participacao
	 *  
	 */
	public static Map<String, IListaTarefas> tarefasPorUnidadeNegocio= new HashMap<String, IListaTarefas>();
	
	/**
	 * This list is separate from the map: the per-unit methods below read and write only
	 * tarefasPorUnidadeNegocio.
	 */
	public static IListaTarefas tarefas = new IListaTarefas();
	
	public static ContextoAplicacao contexto;
	
	/** Obtem as tarefas do Inspetor cliente
	 * @param key
	 * @return {@link IListaTarefas}
	 */
	public static synchronized IListaTarefas getTarefasPorUnidadeNegocio(String key) {
		return tarefasPorUnidadeNegocio.get(key);
	}
	
	/** Grava as tarefas para o Inspetor REP
	 * 
	 *  
	 * @param chaveInspetorCliente
	 * @param listaTarefas
	 */
	public static synchronized void setTarefasPorUnidadeNegocio(String chaveInspetorCliente, ArrayList<ITarefa> listaTarefas) {
		// Creates the unit's entry on first use and appends to any pending tasks already there.
		// Duplicates are not filtered out.
		IListaTarefas listaTemp = tarefasPorUnidadeNegocio.get(chaveInspetorCliente);
		if (listaTemp == null) {
			listaTemp = new IListaTarefas();
		}
		ArrayList<ITarefa> tarefas = listaTemp.getListaTarefas();
		if (tarefas == null) {
			tarefas = new ArrayList<ITarefa>();	
		}
		tarefas.addAll(listaTarefas);
		listaTemp.setListaTarefas(tarefas);
		tarefasPorUnidadeNegocio.put(chaveInspetorCliente, listaTemp);
	}
	
	/** Grava uma tarefa para o Inspetor REP
	 * 
	 *  
	 * @param chaveInspetorCliente
	 * @param tarefa
	 */
	public static synchronized void setTarefasPorUnidadeNegocio(String chaveInspetorCliente, ITarefa tarefa) {
		// Same as the list version, for a single task. A null tarefa is stored as given.
		IListaTarefas listaTemp = tarefasPorUnidadeNegocio.get(chaveInspetorCliente);
		if (listaTemp == null) {
			listaTemp = new IListaTarefas();
		}
		ArrayList<ITarefa> tarefas = listaTemp.getListaTarefas();
		if (tarefas == null) {
			tarefas = new ArrayList<ITarefa>();	
		}
		tarefas.add(tarefa);
		listaTemp.setListaTarefas(tarefas);
		tarefasPorUnidadeNegocio.put(chaveInspetorCliente, listaTemp);
	}
	
	
	/** Obtem o contexto da aplicacao para um Unidade de negocio especifica
	 * 
	 * 
	 * 
	 * @param nmUnidadeNeg
	 * @return String
	 */
	public static String getContexto(String nmUnidadeNeg) {
		try {
			String contextoString = null;
			List<UnidadeNegocio> unidades = InspetorREP.listaUnidadesDeNegocio();
			if(unidades.size() == 0) {
				return null;
			}
			for (UnidadeNegocio un : unidades) {
				// The first unit whose name matches, ignoring case, wins. An empty list, no match,
				// or any exception (for example a unit with a null name) gives null.
				if(un.getNmUnidadeNegocio().equalsIgnoreCase(nmUnidadeNeg)){
					ContextoAplicacao contexto = new ContextoAplicacao();
					contexto.setUnidadeNegocio(un);
					// The context carries only the business unit, with no user.
					contexto.setUsuario(null);
					contextoString = UtilWs.toString(contexto);
					return contextoString;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	
	
	/** Coloca as respostas de uma tarefa executada no modelo padrao para o cliente
	 * 
	 * 
	 * @param tarefaSerializada
	 * @param key
	 * @return
	 */
	public static synchronized boolean setResposta(String tarefaSerializada,  String key) {
		try {
			ITarefa resposta = (ITarefa) UtilWs.fromString(tarefaSerializada);
			// An unknown key returns false, and the deserialized answer is not stored.
			IListaTarefas tarefas = getTarefasPorUnidadeNegocio(key);
			if (tarefas == null) {
				return false;
			}
			List<ITarefa> listaTarefasEx = tarefas.getListaTarefasEx();
			List<ITarefa> listaRespostas = tarefas.getListaRespostas();
			
			for (ITarefa t : listaTarefasEx) {
				// break is required: removing from listaTarefasEx inside this for-each and
				// continuing would throw ConcurrentModificationException.
				if (t.getIdent().equals(resposta.getIdent())) {
					listaTarefasEx.remove(t);
					break;
				}
			}
			// The answer is stored even when no in-execution task had its ident.
			listaRespostas.add(resposta);
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	

	/**
	 * Obtem todas as tarefas de uma unidade de negocios
	 * @param key Nome da unidade
	 * @return Tarefas DA unidade
	 */
	public static synchronized ArrayList<ITarefa> getTarefas(String key) {
		IListaTarefas lista = getTarefasPorUnidadeNegocio(key);
		if (lista == null) {
			return new ArrayList<ITarefa>();
		}
		// This is a new list each call, in the order answers, in execution, pending. The ITarefa
		// objects themselves are shared with the stored lists.
		ArrayList<ITarefa> retorno = new ArrayList<ITarefa>();
		retorno.addAll(lista.getListaRespostas());
		retorno.addAll(lista.getListaTarefasEx());
		retorno.addAll(lista.getListaTarefas());
		return retorno;
	}
		
	/**
	 * Obtem as tarefas concluidas (Respostas)
	 * @param key
	 * @return as tarefas concluidas
	 */
	public static synchronized ArrayList<ITarefa> getTarefasConcluidas(String key) {
		IListaTarefas tarefas = getTarefasPorUnidadeNegocio(key);
		if (tarefas == null) {
			return new ArrayList<ITarefa>();
		}
		// The copy keeps callers from altering the stored answer list, though its elements are
		// shared.
		ArrayList<ITarefa> listaRespostas = new ArrayList<ITarefa>(tarefas.getListaRespostas());
		return listaRespostas;
	}
	
	
	/** Obtem uma tarefa de um grupo unidade de negocios
	 * 
	 * @param key UnidadeDeNegocios
	 * @return string 
	 */
	public static synchronized String getTarefa(String key) {
		ITarefa retorno = null;
		String tarefaSerializada = null;
		IListaTarefas tarefas = getTarefasPorUnidadeNegocio(key);
		if (tarefas == null) {
			return null;
		}
		List<ITarefa> listaTarefas = tarefas.getListaTarefas();
		List<ITarefa> listaTarefasEx = tarefas.getListaTarefasEx();
		// The loop always takes index 0: the first pending task moves to in execution and the loop
		// stops.
		for (int x=0; x<listaTarefas.size(); x++) {
			if (listaTarefas.size() > 0)
			{
				retorno = listaTarefas.get(x);
				retorno.setStatus("execução");
				listaTarefasEx.add(retorno);
				listaTarefas.remove(x);
				break;
			}
		}
		try {
			// The task has already moved to in execution. If serialization fails it stays there
			// and null is returned, as it is when nothing is pending.
			if(retorno != null){
				tarefaSerializada = UtilWs.toString(retorno);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tarefaSerializada;
	}
	
	/** Grava na lista sem chave uma tarefa com o id (do equipamento, ou a hora da tarefa), a operacao e o nome */
	public static String addTarefa(long idEquip, String comando, String operacao, String nmEquip) {
		ITarefa tarefa = new ITarefa();
		// ident is set to idEquip instead of the creation time, so tasks for the same equipment
		// share an ident.
		tarefa.setIdent(idEquip);
		tarefa.setIdEquipamento(idEquip);
		tarefa.setTpTarefa2(operacao);
		tarefa.setNmEquipamento(nmEquip);
		tarefa.setStatus("Adicionado");
		return addTarefa(tarefa, comando);
	}
	
	/** Grava a tarefa com o comando na lista sem chave ({@link #tarefas}) */
	public static synchronized String addTarefa(ITarefa tarefa, String comando) {
		// Modifies the given task, appends it to the unkeyed list and returns the command
		// unchanged.
		tarefa.setComando(comando);
		tarefas.getListaTarefas().add(tarefa);
		return comando;
	}
	
	public static ITarefa addTarefa(String chaveInspetor, String tarefaSerializada) {
		return null;	
	}
	
	

}
