/*
 * Background thread that polls every active, non-access Orion5 device for punch records and saves
 * them through the ponto facade. Each pass of run re-reads the enable flag from InspetorREP,
 * reloads the device list, retries earlier failed records, then calls checkBuffers. checkBuffers
 * connects to each device, captures its punches and passes them to exportaRegistros.
 * exportaRegistros saves new records in chronological order and trims the list it was given down
 * to the records that failed. Those leftovers accumulate in retryRecords for later passes. Other
 * threads control the loop through setStop and setIdle.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.OperacoesOrion5;
import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade.RegistroPessoa;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MonitorBatidasOrion5Thread extends Thread {
	// Variavel que armazena o tempo de espera
	// da threads
	private static final int SLEEP_TIME = 10000;	
	// Variavel que indica a execucao da thread	
	private boolean run = true;
	// Variavel que indica a thread esteja em espera
	private boolean idle;	
	// Variavel que indica a facade 
	private static ImplFacadePto facade;		
	// Variavel que armazena lista de equipamentos 		
	private ArrayList<ComEquipamento> equipList;		
	// Variavel que alimenta os registros que deverão ser re-exportados
	private ArrayList<RegistroPessoa> retryRecords;
	
	public MonitorBatidasOrion5Thread(ContextoAplicacao contexto) {
		idle = false;
		facade = new ImplFacadePto(contexto);
		retryRecords = new ArrayList<RegistroPessoa>();		
	}
	
	public void run() {
		try {
			Util.addLog("Monitor de batidas Orion5 online iniciado!",facade, 1L,null);
			// Starts enabled and keeps its last value whenever the offline parameter object is
			// null.
			boolean habilitado = true;
			while (run) {
				try {
				if (InspetorREP.paramentroPontoOffLine!=null){
					if (InspetorREP.paramentroPontoOffLine.getFlHabilitarMonitorBatida() == Decisao.S){
						habilitado = true;
					}
					else{
						habilitado = false;
					}
				}
				
				if (habilitado){					
					if (!idle){
						refreshEquipList();
						// Retries leftovers from earlier passes before contacting devices again.
						exportaRegistros(retryRecords);																											
						if (equipList != null)
							if (equipList.size() > 0)
								checkBuffers(false);
															
						try {					
							sleep(SLEEP_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}						
					}
													
					else{
						try {					
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}				
					}
				}
				else
					Thread.sleep(600000); // aguarda 10 min antes de verificar novamente se o monitor de batidas foi habilitado
				}
				catch (Exception e) {
					e.printStackTrace();
					sleep(SLEEP_TIME);
				}
			}	
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}		
	
	/**
	 * The query filters on the example entity: active, not an access device, type Orion5.
	 */
	private void refreshEquipList(){
		ComEquipamento equipamento = new ComEquipamento();		
		equipamento.setFlAtivo(Decisao.S);
		equipamento.setFlAcesso(Decisao.N);
		equipamento.setTpEquipamento(TpEquipamento.Orion5);		
		equipList = (ArrayList<ComEquipamento>) facade.listaComEquipamento(equipamento, 0, true);	
	}
	
	private void checkBuffers(boolean offLineCollect) {
		exportaRegistros(retryRecords);
		// Iterator em todos os equipamentos
		for(ComEquipamento ce : equipList){	
			// Verifica se a thread deve estar em espera
			if (idle)
				break;
			// Estancia um objeto TcpIp
			TcpIp tcpIp=null;
			try {
				tcpIp = new TcpIp(ce);	
				OperacoesOrion5 op = new OperacoesOrion5();					
				// exportaRegistros clears this list and refills it with the failed records only,
				// so addAll below adds just those. For example, five captured with one failing
				// adds one record to retryRecords.
				ArrayList<RegistroPessoa> records = op.capturaBatidas(tcpIp);
				exportaRegistros(records);					
				retryRecords.addAll(records);
			}
			catch (Exception e){
				e.printStackTrace();
			}
			finally {
				try{
					// The connection is cleared and closed whether capture succeeded or not.
					// Errors here are only printed.
					tcpIp.limpar(8);
					tcpIp.closeSocket();				
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}	
	}
	
	/**
	 * Saves each record not already stored, attaching it to a ponto entry, and leaves in registros
	 * only the failures that are still retryable. An empty list is left untouched.
	 */
	private void exportaRegistros(ArrayList<RegistroPessoa> registros){
		if(registros.size() > 0){
			Date data = null;
			ComRegistroPessoa crp = null;
			ArrayList<RegistroPessoa> naoExportados = new ArrayList<RegistroPessoa>(); 
			
			// Sorts by punch date and time so records are saved in chronological order. Calendar
			// months are zero-based, so the punch's month is set less one.
			Collections.sort(registros, new Comparator() {
				public int compare(Object o1, Object o2) {
					RegistroPessoa r1 = (RegistroPessoa) o1;
					RegistroPessoa r2 = (RegistroPessoa) o2;
					
					Calendar c1 = Calendar.getInstance();
					Calendar c2 = Calendar.getInstance();
					
					// A non-numeric date field throws out of the sort. That is outside the
					// per-record try, so the whole call fails.
					c1.set(Integer.valueOf(r1.getAno()), Integer.valueOf(r1.getMes()) - 1, Integer.valueOf(r1.getDia()), Integer.valueOf(r1.getHora()), Integer.valueOf(r1.getMinuto()), Integer.valueOf(r1.getSegundo()));
					c2.set(Integer.valueOf(r2.getAno()), Integer.valueOf(r2.getMes()) - 1, Integer.valueOf(r2.getDia()), Integer.valueOf(r2.getHora()), Integer.valueOf(r2.getMinuto()), Integer.valueOf(r2.getSegundo()));
					
					return c1.compareTo(c2);
				}
			});

			
			for(RegistroPessoa aux : registros){
				try{
					crp = new ComRegistroPessoa();
					// Every record is saved with registro number "1".
					crp.setNrRegistro("1");
					crp.setNrFuncao(Integer.toString(aux.getNrFunc()));
					crp.setTpFormaRegistro(Integer.parseInt(aux.getTipoBilhete()));
					crp.setNrMatriculaPessoa(aux.getMatricula());
					try {
						// Built as day/month/year hour:minute:second to match the pattern passed
						// to formataData.
						String data_aux =  aux.getDia()+"/"+aux.getMes()+"/"+aux.getAno()+" "+aux.getHora()+":"+aux.getMinuto()+":"+aux.getSegundo();
						data = Util.formataData(data_aux, "dd/MM/yyyy HH:mm:ss");
					} catch (Exception e) {
						e.printStackTrace();
					}
					crp.setDtRegistro(data);
					// Only a catraca value of exactly "S" marks the punch as a turnstile one. Any
					// other value sets both flags to N.
					if (aux.getFlCatraca().equals("S")){
						crp.setFlCatraca(Decisao.S);
						if(aux.getAno().equals("0127"))
							crp.setFlGirou(Decisao.N);
						else
							crp.setFlGirou(Decisao.S);
					}	
					else{
						crp.setFlCatraca(Decisao.N);
						crp.setFlGirou(Decisao.N);
					}
					crp.setNrEquipamento(aux.getNrEquipamento());
					try{
						// A punch already matching a stored record is not saved again, but it is
						// still logged as processed.
						if (facade.listaComRegistroPessoaQtde(crp, true)==0){
							crp.setFlApropriado(Decisao.S);
							// Second lookup, with flApropriado set to S. If it finds a match, the
							// new punch is saved unappropriated and linked to the first match's
							// ponto, and its time is recorded as a PtoPontoDesconsiderado.
							// Otherwise apropriacaoBatida assigns the ponto.
							List<ComRegistroPessoa> listRegistroPessoas = facade.listaComRegistroPessoa(crp, 0, true, false);
							if(listRegistroPessoas.size() > 0){
								crp.setFlApropriado(Decisao.N);
								crp.setPtoPontoPessoa(listRegistroPessoas.get(0).getPtoPontoPessoa());
								facade.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(crp.getDtRegistro(),listRegistroPessoas.get(0).getPtoPontoPessoa()));
							}
							else
								crp.setPtoPontoPessoa(facade.apropriacaoBatida(crp,null));
							facade.salvaComRegistroPessoa(crp);
						}
						Util.addLog(
								"> Monitor de batidas Orion 5: Registro:  "
										+ aux.getNrEquipamento()
										+ "/"
										+ aux.getMatricula()
										+ " - "
										+ aux.getDia()
										+ "/"
										+ aux.getMes()
										+ "/"
										+ aux.getAno()
										+ " "
										+ aux.getHora()
										+ ":"
										+ aux.getMinuto()
										+ ":"
										+ aux.getSegundo()
										+ ", capturado e processado!",
								facade, 1L, null);
					}
					catch (Exception e){
						e.printStackTrace();
						// Only failures in this save block are retried. A record is kept while its
						// count is below 3 and dropped once it reaches 3. Failures caught by the
						// outer catch are dropped at once.
						if (aux.getTentativasExp() < 3){
							aux.incrTentativaExp();
							naoExportados.add(aux);
						}
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}	
			// The list is refilled in place rather than returned, so callers see the leftovers in
			// their own list.
			registros.clear();
			registros.addAll(naoExportados);		
		}
						
	}

	/**
	 * The loop exits only after the current iteration, including any sleep in progress.
	 */
	public void setStop() {
		run = false;		
	}
	
	public boolean isRunning() {
		return (run);
	}

	public boolean isIdle() {
		return (idle);
	}
	
	/**
	 * While idle, run skips polling and checks again every second.
	 */
	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	public ArrayList<ComEquipamento> getEquipList() {
		return equipList;
	}

	public void setEquipList(ArrayList<ComEquipamento> equipList) {
		this.equipList = equipList;
	}
}
