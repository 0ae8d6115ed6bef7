/*
 * Reads pending punch records from one device over TCP/IP and hands them to the Inspetor buffer.
 * The socket is closed on both the success and the error path, and atualizaAtivos is called once
 * per run either way. Timeouts and refusals are logged by code, while other failures are logged
 * with their full stack.
 */
package com.obdavo.vwcontrol.service.inspetor.batidas;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade.RegistroPessoa;

import java.util.ArrayList;

public class TCapturaBatida extends Thread {
	private TcpIp tcpIp;
	private Log l;
	private ComEquipamento ce;
	private Inspetor inspetor;
	/**
	 * Holds the records from the latest capture; set to null first so an earlier capture's list is
	 * never reused.
	 */
	private ArrayList<RegistroPessoa> registros;
	private Batida b;
	
	public TCapturaBatida(ComEquipamento ce, Inspetor inspetor, Log l) {
		this.l = l;
		this.ce = ce;
		this.inspetor = inspetor;
	}
	
	public void run() {
		try {
			b = new Batida();
			tcpIp = new TcpIp(ce);
			l.escreveLog(ce, 5);
			registros = null;
			registros = b.capturaBatidas(tcpIp, l);
			tcpIp.limpar(8);
			tcpIp.closeSocket();         	    		
			// If capturaBatidas returns null, size throws here and the generic error branch logs
			// it.
			if(registros.size() > 0){
				l.escreveLog(ce, registros.size(), 6);	    			
				inspetor.addBuffer(registros);
			}
			else if(registros.size() == 0){
				l.escreveLog(ce, 7);
			}    			 	    		
			inspetor.atualizaAtivos();	
		} catch(Exception e) {
			e.printStackTrace();
			// tcpIp is null only when the failure came before or inside the TcpIp constructor.
			if(tcpIp != null) {
				tcpIp.closeSocket();
			}
			// Compares the exact exception text, so only these two connect messages get their own
			// log codes.
			if(e.toString().equals("java.net.ConnectException: Connection timed out: connect")) {
				l.escreveLog(ce, 1);
			} else if(e.toString().equals("java.net.ConnectException: Connection refused: connect")){
				l.escreveLog(ce, 9);
			} else {
				e.printStackTrace();
				StackTraceElement[] pilha = e.getStackTrace();
				String erro = "";
				for(int i = 0; i < pilha.length; i++){
					erro += pilha[i]+" ";
				}
				l.escreveLog("TC 1 - "+ce.getNmEquipamento()+" "+erro+"+", 3);    		
			}  		    		
			inspetor.atualizaAtivos();
		}    	
	}

	public ComEquipamento getComEquipamento() {
		return ce;
	}
}
