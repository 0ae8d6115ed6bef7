/*
 * Runs a batch of device deletion or sending tasks on a fixed thread pool, throttled by shared
 * static counters owned by InspetorREP and OperacoesSistEquipamentos. Afterwards it waits until
 * those counters stop being positive, then resets them and clears the shared error list.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.threads.EnviaExcluiPessoaDigitalThread;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RotinaEnviarExcluir {

	protected void startThreadsOperacaoPrisma(List<EnviaExcluiPessoaDigitalThread> threadsPrisma, boolean envio, ImplFacadePto facade) {
		// The default of 8 parallel tasks holds when the parameter is null, zero, negative, or
		// reading it throws.
		Long nrEnvioSimultaneos = 8L;
		try {
			Long nrTemp = facade.getAdmParametroPonto().getNrMaxThreadsEnvio();
			if(nrTemp != null && nrTemp > 0) nrEnvioSimultaneos = nrTemp;
		} catch (Exception e) { }
		try {
			if(threadsPrisma != null && threadsPrisma.size() > 0) {
				if(envio)
					Util.addLog("Iniciando envio para "+ threadsPrisma.size()+" equipamentos ", facade, 20L, null);
				else
					Util.addLog("Iniciando exclusão para "+ threadsPrisma.size()+" equipamentos ", facade, 20L, null);
				// The pool size is the same limit used for throttling, so a parameter of 4 gives
				// four workers.
				ExecutorService threadExecutor = Executors.newFixedThreadPool(Integer.valueOf(nrEnvioSimultaneos.toString()));
				ArrayList<Future<String>> futures = new ArrayList<Future<String>>();
				// Nothing is submitted unless the caller has set semaforoNumberOut to a positive
				// count beforehand.
				if(InspetorREP.semaforoNumberOut>0) {
					for(EnviaExcluiPessoaDigitalThread thread: threadsPrisma) {
						// This polls in 5-second steps while the shared counter is at the limit.
						// The counter is changed outside this method, and the 1.5 s pause after
						// each submission spaces out connections.
						while(OperacoesSistEquipamentos.contMaxEnvioExclusao >= nrEnvioSimultaneos) {
							Thread.sleep(5000);
						}
						if(OperacoesSistEquipamentos.contMaxEnvioExclusao < nrEnvioSimultaneos) {
							futures.add(threadExecutor.submit(thread));
							Thread.sleep(1500);
						}
					}
				}
				// get() blocks until each task ends. Its exceptions are swallowed so that one
				// failing device does not cut short the wait for the rest.
				for(Future<String> f: futures) {
					try {
						f.get();
					} catch (Exception e) {}
				}
				threadExecutor.shutdown();
			}
			while(InspetorREP.semaforoNumberOut>0 || OperacoesSistEquipamentos.contMaxEnvioExclusao>0){
				Thread.sleep(5000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These resets run whether or not an exception occurred, so the next batch starts from
		// zero.
		InspetorREP.semaforoNumberOut=0;
		OperacoesSistEquipamentos.contMaxEnvioExclusao = 0;
		BDStaticInspetorRep.clearListErroRotinaEnvio();
	}
	
}
