/*
 * Watches jobkernel.exe processes on Windows and force-kills any that stay running too long. run
 * seeds the tracked IDs from tasklist with counters at zero. Every 5 seconds, verificaJobsAtivos
 * increments the counters of IDs still listed, drops IDs whose counter did not move, kills those
 * past 4320 ticks and starts tracking new ones. Two parallel lists hold the IDs and their tick
 * counts, as strings, at matching indexes.
 */
package com.obdavo.vwcontrol.service.util;

import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

public class MonitorJobKernel extends Thread implements Serializable {
	private static final long serialVersionUID = 1L;
	private ImplFacadePto facadePto;
	private List<String> listaIdsProcessos;
	private List<String> listaTempoProcessos;
	private int quantJobs;

	public MonitorJobKernel(ImplFacadePto facade) {
		facadePto = facade;
	}

	public void verificaJobsAtivos() {
		List<String> idsAtivos = MonitorJobKernel.getListaJobsAtivos();
		// Snapshot of the counters before incrementing; a counter equal to its snapshot means that
		// ID was missing from this tasklist output.
		List<String> bkplista = new ArrayList<String>();
		for (int i = 0; i < listaTempoProcessos.size(); i++)
			bkplista.add(listaTempoProcessos.get(i));

		for (int i = 0; i < idsAtivos.size(); i++)
			for (int j = 0; j < listaIdsProcessos.size(); j++)
				if (idsAtivos.get(i).equalsIgnoreCase(listaIdsProcessos.get(j))) {
					int quant = Integer.parseInt(listaTempoProcessos.get(j)) + 1;
					listaTempoProcessos.set(j, Integer.toString(quant));
				}

		// Walks backwards so that removing index i-1 does not shift entries still to be visited.
		for (int i = listaTempoProcessos.size(); i >= 1; i--) {
			if (bkplista.get(i - 1).equalsIgnoreCase(listaTempoProcessos.get(i - 1))) {
				listaIdsProcessos.remove(i - 1);
				listaTempoProcessos.remove(i - 1);
			} else {
				// 4320 checks of 5 seconds: 6 hours
				if (Integer.parseInt(listaTempoProcessos.get(i - 1)) > 4320) {
					// A killed entry stays tracked and is removed on a later pass, once it no
					// longer appears.
					mataJobAtivo(listaIdsProcessos.get(i - 1));
				}
			}
		}

		for (int i = 0; i < idsAtivos.size(); i++) {
			boolean achouStr = false;
			for (int j = 0; j < listaIdsProcessos.size(); j++)
				if (idsAtivos.get(i).equalsIgnoreCase(listaIdsProcessos.get(j))) {
					achouStr = true;
					break;
				}
			if (!achouStr) {
				listaIdsProcessos.add(idsAtivos.get(i));
				listaTempoProcessos.add("0");
			}
		}
	}

	@Override
	public void run() {
		listaIdsProcessos = new ArrayList<String>();
		listaTempoProcessos = new ArrayList<String>();
		listaIdsProcessos = MonitorJobKernel.getListaJobsAtivos();
		for (int i = 0; i < listaIdsProcessos.size(); i++) {
			listaTempoProcessos.add("0");
		}
		try {
			while (true) {
				Thread.sleep(5000);
				verificaJobsAtivos();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void mataJobAtivo(String idJob) {
		// /F forces termination of the process with that PID.
		String comando = "taskkill /PID " + idJob + " /F";
		try {
			Runtime.getRuntime().exec(comando);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private static List<String> getListaJobsAtivos() {
		// Produces CSV output without a header, where each line starts with the quoted image name
		// followed by the quoted PID, so the second comma token with its quotes stripped is the
		// PID.
		String comando = "tasklist /V /NH /FO CSV";
		String strAux;
		List<String> retorno = new ArrayList<String>();
		try {
			Scanner scanner = new Scanner(Runtime.getRuntime().exec(comando).getInputStream());

			while (scanner.hasNextLine()) {
				strAux = scanner.nextLine();
				if (strAux.toLowerCase().indexOf("jobkernel.exe") > 0) {
					StringTokenizer st = new StringTokenizer(strAux, String.valueOf(","));
					st.nextToken();
					strAux = st.nextToken();
					strAux = strAux.replace("\"", "");
					retorno.add(strAux);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Kills every matching process at once, without regard to the tick counters.
	 */
	public static void mataJobsAtivos() {
		List<String> idsAtivos = MonitorJobKernel.getListaJobsAtivos();
		for (int i = 0; i < idsAtivos.size(); i++)
			mataJobAtivo(idsAtivos.get(i));
	}
}
