/*
 * Moves inspector tasks through the store's three lists. getTarefaAtual takes the first pending
 * task whose ident equals the equipment's and whose status is not "Concluido", marks it
 * "Executando" and moves it from the pending list to the executing list. finalizaTarefa later
 * marks it "Concluido", adds it to the responses and drops it from the executing list. Both
 * methods are static synchronized, so they hold the UtilGT.class lock that GerenciadorTarefas also
 * takes.
 */
package com.obdavo.vwcontrol.service.rep.gerenciadorTarefas;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.ws.inspetor.entidade.IListaTarefas;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;

import java.util.List;

public class UtilGT {

	protected static IListaTarefas tarefas = null;
	protected static List<ITarefa> listaTarefas = null;
	protected static List<ITarefa> listaTarefasEx = null;
	protected static List<ITarefa> listaRespostas = null;
	
	public static synchronized void finalizaTarefa(String msg, ITarefa t){
		
		try{
			t.setStatus("Concluido");
			t.setInfResultado(msg.toString());
			listaRespostas = GerenciadorTarefas.getTarefas(false).getListaRespostas();
			listaRespostas.add(t);
			// listaTarefasEx is assigned only in getTarefaAtual; before any such call it is null,
			// and the exception is caught below after t has already been added to the responses.
			listaTarefasEx.remove(t);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public static synchronized ITarefa getTarefaAtual(String msg, ITarefa t, ComEquipamento equipamento){
	
		try{
			tarefas = GerenciadorTarefas.getTarefas(false);
			
			listaTarefas   = tarefas.getListaTarefas();
			listaTarefasEx    = tarefas.getListaTarefasEx();
			listaRespostas = tarefas.getListaRespostas();
			
			if(listaTarefas != null){
				if(listaTarefas.size() > 0){
					
					// The incoming t is discarded, so the method returns null unless a matching
					// task is found.
					t = null;
					for (ITarefa tt : listaTarefas) {
						if (tt.getIdent().equals(equipamento.getIdent()) && !tt.getStatus().equalsIgnoreCase("Concluido")) {
							t = tt;
							t.setInfResultado(msg.toString());
							t.setStatus("Executando");
							break;
						}
					}
										
					// Adding and removing happen after the loop, because removing from
					// listaTarefas inside the for-each would throw
					// ConcurrentModificationException.
					if (t != null) {
						listaTarefasEx.add(t);
						listaTarefas.remove(t);
					}
					
				}else{
					t=null;
				}
			}else{
				t=null;
			}
		}catch(Exception e){
			// Any failure while reading or moving tasks is reported to the caller as null, the
			// same as "no task".
			t=null;
			e.printStackTrace();
			System.out.println("Erro ao pegar a tarefa!! <<<< importante");
		}
		return t;
	
	}
	
	
}
