/*
 * Holds one process-wide task store for the inspector procedures: tasks are appended to its
 * pending list, and callers read the whole store back. Both methods lock UtilGT.class, the same
 * lock UtilGT's static synchronized methods take, so adding, reading and moving tasks between
 * lists never interleave.
 */
package com.obdavo.vwcontrol.service.rep.gerenciadorTarefas;

import com.obdavo.vwcontrol.ws.inspetor.entidade.IListaTarefas;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;

import java.util.ArrayList;

public class GerenciadorTarefas {

	/**
	 * Shared by every caller; UtilGT reads its lists through getTarefas(false) rather than keeping
	 * its own store.
	 */
	public static IListaTarefas tarefas = new IListaTarefas();

	// Locks UtilGT, as UtilGT's methods do while they take and finish tasks in these lists.
	public static void setTarefas(ITarefa tarefa) {
		synchronized (UtilGT.class) {
			tarefas.getListaTarefas().add(tarefa);
		}
	}
	
	public static IListaTarefas getTarefas(boolean limpaTarefas) {
		synchronized (UtilGT.class) {
			// When true, the caller gets a new holder with the current lists, and the store's
			// response list is swapped for an empty ArrayList, so a later call does not return
			// these responses again.
			if (limpaTarefas) {
				IListaTarefas atual = new IListaTarefas();
				atual.setListaTarefas(tarefas.getListaTarefas());
				atual.setListaTarefasEx(tarefas.getListaTarefasEx());
				atual.setListaRespostas(tarefas.getListaRespostas());
				tarefas.setListaRespostas(new ArrayList<ITarefa>());
				return atual;
			}
			return tarefas;
		}
	}
	
}
