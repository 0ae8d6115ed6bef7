/*
 * Waits a set number of minutes, then collects fingerprints from every registered device in
 * parallel and saves the distinct ones. iniciaVerificacao counts down tEspera minutes, calling
 * atualizaTempo on the window each minute. It then lists the devices through ImplFacade and starts
 * one TCapturaBiometria for each, counting them in ativos. Each capture thread adds records
 * through addBiometria and calls atualizaAtivos when it ends. Once ativos is back to zero, the
 * gathered list is deduplicated and saved, and the window is reset with setDefault.
 */
package com.obdavo.vwcontrol.service.inspetor.biometrico;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Inspetor {

	/**
	 * tEspera is the delay in minutes; tDecorrido counts the minutes already waited.
	 */
	private long tEspera, tDecorrido;
	private GInspetorBiometria gbi;
	private volatile int ativos;
	/**
	 * Fingerprints gathered by every capture thread; added under this instance's lock in
	 * addBiometria.
	 */
	private Collection<GenPessoaDigital> cgpd;

	public Inspetor(long tEspera,GInspetorBiometria gbi) {
		this.tEspera = tEspera;
		this.gbi = gbi;
		cgpd = new ArrayList<GenPessoaDigital>();
	}

	public void iniciaVerificacao(GLog gl) {

		String ip = "", porta = "";
		ativos = 0;

		try {
			while (tDecorrido < tEspera) {
				tDecorrido += 1;
				// Each pass sleeps one minute; with tEspera 3 the spinner is lowered three times
				// and collection starts after about three minutes.
				Thread.sleep(1000 * 60);
				
				gbi.atualizaTempo();
			}

			gl.escreveLog("Console", "Coleta Iniciada ",4);

			ImplFacade facade = new ImplFacade(null);
			Collection<ComEquipamento> equipamentos = facade.listaComEquipamento(null, 0, true);

			for (ComEquipamento ce : equipamentos) {
				// Incremented before the thread starts, so each thread's later atualizaAtivos has
				// a matching increment.
				synchronized (this) { ativos++; }
				ip = ce.getNrIp();
				porta = Integer.toString(ce.getNrPorta());
				gl.escreveLog("Console", ip + ":" + porta,2);
				TCapturaBiometria tcb = new TCapturaBiometria(ce, gl,this);
				tcb.start();
			}
		} catch (InterruptedException e) {
			// Stop during the countdown: the window is already idle.
			return;
		} catch (Exception e) {
			e.printStackTrace();
			// Compares the exception's full toString text, so only that exact Hibernate message
			// gets the short "database unavailable" entry.
			if (e.toString().equals("org.hibernate.exception.JDBCConnectionException: Cannot open connection")) {
				gl.escreveLog("Console", "Banco de dados indisponivel!",3);
			} else {
				gl.escreveLog("Console", e.toString(),3);
			}
		}
		//Aguarda todos os equipamentos concluirem a thread de coleta
		while (ativos != 0) {
			;
		}
		removeDuplicados();
		gl.escreveLog("Console", "Verificacao concluida",4);
		gbi.setDefault();
	}

	/*
	 * Removendo biometrias duplicadas antes de salvar no banco
	 */
	public void removeDuplicados() {
		ImplFacade facade = new ImplFacade(null);
		int contador = 0;

		// Each entry is compared with every entry, itself included, on matricula and template, and
		// a count above 1 removes the current entry. For [A, A2, B] with A equal to A2, A counts 2
		// and is removed, then A2 counts only itself and stays, so one copy of each is kept.
		for (Iterator<GenPessoaDigital> it = cgpd.iterator(); it.hasNext();) {
			GenPessoaDigital digital = it.next();
			for (GenPessoaDigital outra : cgpd) {
				if ((digital.getGenPessoa().getNrMatricula().equals(outra.getGenPessoa().getNrMatricula())) && digital.getImDigital().equals(outra.getImDigital())) {
					contador++;
				}
			}
			if (contador > 1) {
				it.remove();
				contador = 0;
			}
			contador=0;
		}
		// Saves the remaining entries one at a time through the facade.
		for (GenPessoaDigital digital : cgpd) {
			facade.salvaGenPessoaDigital(digital);
		}
	}

	/**
	 * Called from the capture threads, so it is synchronised with the count-up and ativos is
	 * volatile for the wait loop.
	 */
	public synchronized void atualizaAtivos() {
		ativos--;
	}

	public void addBiometria(GenPessoaDigital gpd) {
		// Uses the same lock as the ativos count, so adds from several capture threads do not
		// interleave inside the ArrayList.
		synchronized (this) { cgpd.add(gpd); }
	}
}
