/*
 * Holds one inspector's tasks in three lists, each started empty and returned by reference from
 * its getter. InspetorREPWS moves a task from listaTarefas to listaTarefasEx when getTarefa hands
 * it out. In setResposta it removes the task from listaTarefasEx and adds the reply to
 * listaRespostas.
 */
package com.obdavo.vwcontrol.ws.inspetor.entidade;

import java.io.Serializable;
import java.util.ArrayList;

public class IListaTarefas implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<ITarefa> listaTarefas;
	private ArrayList<ITarefa> listaTarefasEx;
	private ArrayList<ITarefa> listaRespostas;
	
	
	public IListaTarefas() {
		listaTarefas = new ArrayList<ITarefa>();
		listaTarefasEx = new ArrayList<ITarefa>();
		listaRespostas = new ArrayList<ITarefa>();
	}
	
	public ArrayList<ITarefa> getListaTarefas() {
		return listaTarefas;
	}
	public void setListaTarefas(ArrayList<ITarefa> listaTarefas) {
		this.listaTarefas = listaTarefas;
	}
	public ArrayList<ITarefa> getListaTarefasEx() {
		return listaTarefasEx;
	}
	public void setListaTarefasEx(ArrayList<ITarefa> listaTarefasEx) {
		this.listaTarefasEx = listaTarefasEx;
	}
	public ArrayList<ITarefa> getListaRespostas() {
		return listaRespostas;
	}
	public void setListaRespostas(ArrayList<ITarefa> listaRespostas) {
		this.listaRespostas = listaRespostas;
	}
	@Override
	public String toString() {
		// Each list is appended through its own toString, so an empty list shows as [].
		return new StringBuilder(" Lista de tarefas do inspetor cliente")
		.append(listaTarefas)
		.append(listaTarefasEx)
		.append(listaRespostas).toString();
	}	
}
