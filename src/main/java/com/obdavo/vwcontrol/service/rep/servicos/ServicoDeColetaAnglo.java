/*
 * Runs as a long-lived thread that collects time-clock marks from active REP devices, either at a
 * fixed interval or at scheduled minutes of the current weekday. run keeps calling inicia, which
 * builds a fresh facade and loops forever, choosing each pass between coletaTemporizada and
 * coletaAgendada from the inspector parameter's scheduled-collection flag. Both paths list the
 * active REP equipment and hand it to kernel-based operations on Windows, and to jar-based or
 * inline Equipamento7x collection elsewhere. Both then call Util.processarArquivosAfd on the
 * generated AFD files. The static facade and equipment lists are shared state, reassigned on every
 * start and pass.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xJar.OperacoesFamilia7xJar;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.OperacoesFamilia7xKernel;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.AssertionFailure;
import org.hibernate.TransactionException;

/**
 * Sistema de Inspetor de REPs para Familia 7x
 */
public class ServicoDeColetaAnglo extends Thread 
{

	/**
	 * Replaced by each inicia call and read by every method and by the listeners created in
	 * coletaAgendada, so logging goes through the facade of the current start.
	 */
	private static ImplFacadePto facade;
	/**
	 * Holds the equipment of the current pass; coletaAgendada overwrites it only when at least one
	 * device is due, so it can still hold an earlier pass's list.
	 */
	private static List<ComEquipamento> equipamentos;
	/**
	 * Recreated empty at the start of each pass so that, in scheduled inline collection, its
	 * indexes match those of equipamentos.
	 */
	private static List<Equipamento7x> equipamentos7x = new ArrayList<Equipamento7x>();
	
	/**
	 * Never returns: each exception escaping inicia is logged and mailed, the DB reconnection is
	 * attempted, and inicia starts again with a new facade. Because inicia catches Exception
	 * around its main loop, these catches only see failures from building the facade, the first
	 * log entry, or the log call in inicia's own catch.
	 */
	public void run() {
		while( true ) {
			try {
				inicia();
			} catch (TransactionException e) {
				e.printStackTrace();
				System.out.println(">>>       Cannot open connection");			
				System.out.println(">>>       N\u00e3o conseguiu salvar logs, banco n\u00e3o conectado, daqui 10 mint, nova tentativa");
				
				// Mails go through InspetorREP.getFacade() rather than the static facade of the
				// failed start; only this branch prefixes the subject with the service name.
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), 
										   "Servi\u00e7o De Coleta - " + MsgsEmailInspetorRep.getAssuntoEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados),
										   MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados));
			} catch (AssertionFailure e2) {
				e2.printStackTrace();

				System.out.println(">>>       N\u00e3o conseguiu salvar logs, banco n\u00e3o conectado, daqui 10 mint, nova tentativa");
				
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), 
						   				   MsgsEmailInspetorRep.getAssuntoEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados),
						   				   MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.banco_dados));
			}catch (Exception e) {
				e.printStackTrace();

				// The log entry uses the static facade from the failed start, while the mail uses
				// InspetorREP's facade and adds the exception message.
				Util.addLog("Servi\u00e7o de coleta finalizado, exce\u00e7\u00e3o n\u00e3o tratada", facade, 0l, null );

				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), 
						   				   "Servi\u00e7o de coleta finalizado, exce\u00e7\u00e3o n\u00e3o tratada",
						   				   MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.excecao),
						   				   e.getMessage());
			}
			
			// Tenta a reconexao com o DB antes de reiniciar o servico
			InspetorREP.tentaReConexaoDB();
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void inicia() {
		// Each start builds a new facade from InspetorREP.contexto and stores it in the shared
		// field before anything is logged.
		facade = new ImplFacadePto(InspetorREP.contexto);
		
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Util.addLog("Inicando Sistema Anglo em " + dateFormat2.format( new Date() ) + ".", facade  , 1l, null);
		
		try {
			Thread.sleep(5000);
			// One filter object with the rep and active flags set to S is built once and passed to
			// listaComEquipamento on every pass.
			ComEquipamento equipamento = new ComEquipamento();
			equipamento.setFlRep( Decisao.S );
			equipamento.setFlAtivo( Decisao.S );
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			
			// Each pass re-reads the inspector parameters, so switching the scheduled-collection
			// flag takes effect on the next pass; a null flag counts as timed collection.
			while( true ) {
				AdmParametroPonto admParamPonto = facade.getInspetorAdmParametroPonto(); 
				
				if ( admParamPonto.getFlColetaAgendada() != null && admParamPonto.getFlColetaAgendada() == Decisao.S ) {
					
					coletaAgendada(dateFormat2, equipamento, dateFormat);

				} else {
					coletaTemporizada( dateFormat2, equipamento );
				}
				
			}
			
		} catch (Exception e) {
			// Any exception from a pass, including an interrupted sleep in timed mode, ends the
			// loop here; inicia then returns normally and run restarts it after the reconnection
			// attempt.
			e.printStackTrace();
			Util.addLog("Sistema Encerrado!", facade, 1l, null);
		}
		
	}
	
	/**
	 * Timed mode collects from every listed device, processes the resulting AFD files, then sleeps
	 * for the configured interval. A failure while listing or collecting is only logged, so
	 * processing and the sleep still happen.
	 */
	private void coletaTemporizada( SimpleDateFormat dateFormat2, ComEquipamento equipamento ) throws InterruptedException {
		
		try {
			equipamentos7x = new ArrayList<Equipamento7x>();
			equipamentos = facade.listaComEquipamento(equipamento, 0, true);

			AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
			
			Util.addLog("Iniciando nova leitura (Temporizada) de equipamentos em " + dateFormat2.format(new Date()) + ".", facade  , 1l, null);

			// Each branch receives a copy of the equipment list and the configured AFD directory;
			// only the Windows branch sets the collection-thread counter.
			if(Util.isWindows()) {
				OperacoesFamilia7xKernel operacoes7xKerner = new OperacoesFamilia7xKernel();
				List<ComEquipamento> list = new ArrayList<ComEquipamento>();
				list.addAll(equipamentos);
				// Guarda o numero de Threads de coleta
				InspetorREP.semaforoNOutColeta = list.size();
				operacoes7xKerner.coletaMarcacao(list, admParametroPonto.getDsLocalArquivoAFD());
			}else {
				OperacoesFamilia7xJar operacoes7xJar = new OperacoesFamilia7xJar();
				List<ComEquipamento> list = new ArrayList<ComEquipamento>();
				list.addAll(equipamentos);
				operacoes7xJar.coletaMarcacao(list, admParametroPonto.getDsLocalArquivoAFD());
			}
		} catch (Exception e) {
			Util.addLog("Problemas na leitura de parametros do Sistema e/ou na listagem de equipamentos! Erro : " + e.getMessage(), facade, 1l, null);
			e.printStackTrace();
		}

		//Processando os arquivos gerados
		Util.processarArquivosAfd(facade, false);
		
		
		AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
		
		// Buscando os parametros definidos no Sistema para a pr\u00F3xima coleta!
		if (admParametroPonto != null && admParametroPonto.getNrMnInspetor() > 0) {
			// The interval is in minutes: a value of 15 gives 15 * 60000 = 900000 ms. A missing
			// parameter row, or a value of zero or less, falls back to 300 minutes, 18,000,000 ms.
			Thread.sleep( admParametroPonto.getNrMnInspetor() * 60000);
		} else {
			Thread.sleep(300 * 60000);
		}
	}
	
	
	@SuppressWarnings("deprecation")
	private void coletaAgendada( SimpleDateFormat dateFormat2, ComEquipamento equipamento, SimpleDateFormat dateFormat ) throws InterruptedException {
		
		try {
			equipamentos7x = new ArrayList<Equipamento7x>();
			List<ComEquipamento> equipamentosTEmp = facade.listaComEquipamento(equipamento, 0, true);

			AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();

			List<ComEquipamento> listaColeta = new ArrayList<ComEquipamento>();
		
			for( int i = 0; i < equipamentosTEmp.size(); i++ ) {
						
				// Runs one schedule query per device, keyed by getDiaSemana's Monday-based weekday
				// index.
				List<ComColetaAgendada> listaColetaAgendada = facade.listaServicosAgndPorDiaSem(new ComColetaAgendada(getDiaSemana(), equipamentosTEmp.get(i)), true);
				
				for (ComColetaAgendada temp : listaColetaAgendada) {
					Date data = new Date();
					// Matches only hour and minute, not seconds. Together with the sleep until the
					// next clock minute at the end of each pass, a schedule fires once for the
					// minute it names; a pass that takes longer than a minute can still skip a
					// minute and miss that schedule for the day.
					if (temp.getHrColeta().getHours() == data.getHours() && temp.getHrColeta().getMinutes() == data.getMinutes()) {
						// A device with two schedules matching the same minute is added twice and
						// is collected twice.
						listaColeta.add(equipamentosTEmp.get(i));
					}
				}
			}
			
			if ( listaColeta.size() > 0 ) {
				// Replaced only when something is due; otherwise the field keeps the previous
				// list.
				equipamentos = new ArrayList<ComEquipamento>();
				
				for (ComEquipamento equipTemp : listaColeta) {
					equipamentos.add(equipTemp);
				}
							
				// Guarda o numero de Threads de coleta
				InspetorREP.semaforoNOutColeta = equipamentos.size();
				
				// Outside Windows, the due devices are collected one after another in this loop
				// through Equipamento7x in Offline mode, not through OperacoesFamilia7xJar as in
				// timed mode.
				if(!Util.isWindows()) {
					Util.addLog("Iniciando nova leitura (Agendada) de equipamentos em " + dateFormat2.format(new Date()) + ".", facade  , 1l, null);
					for (int i = 0; i < equipamentos.size(); i++) {
						try {
							Util.addLog("Iniciando coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "(" + equipamentos.get(i).getNmEquipamento() + ").", facade, 1l, equipamentos.get(i));
							Date dt = null;

							// When the device has a last-mark date, its time in milliseconds is
							// later passed to coletarEventos; otherwise the overload taking only
							// the file name is used.
							if(equipamentos.get(i).getDtUltimaMarcacaoREP() != null){
								dt = new Date();
								dt.setTime(equipamentos.get(i).getDtUltimaMarcacaoREP().getTime());						
							}
							
							// The equipment number is converted to int through its string form, so
							// a value that is not a plain integer throws here and is handled by
							// the catch below.
							equipamentos7x.add(new Equipamento7x( equipamentos.get(i).getNmEquipamento(), 
																   equipamentos.get(i).getNrIp(), 
	                                                               null,
	                                                               equipamentos.get(i).getNrPorta(), 
	                                                               Integer.parseInt(String.valueOf(equipamentos.get(i).getNrEquipamento()) ),
	                                                               TipoGerenciamento.Offline ) );
							
							
							// Uses index i into equipamentos7x, which only lines up with
							// equipamentos because the list is recreated empty at the start of
							// this method and gets exactly one add per iteration. If the
							// constructor throws, the catch below adds a null placeholder so
							// every later index still points to its own device.
							equipamentos7x.get(i).addActionListener( new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									try {
										
										// Any of the five completion or error commands logs the
										// end of collection for the device that raised the event
										// and calls finalizar on it; other commands are ignored.
										if( evt.getActionCommand().equals( "DESC_EVT_COLETA_FINALIZADA"       ) ||
											evt.getActionCommand().equals( "DESC_EVT_COLETA_FINALIZADA_ERRO"  ) ||
											evt.getActionCommand().equals( "EVT_COLETA_FINALIZADA_ERRO"       ) ||
											evt.getActionCommand().equals( "DESC_EVT_ERRO_DURANTE_COLETA" 	)  ||
											evt.getActionCommand().equals( "DESC_EVT_ERRO" 					) ) {
											Equipamento7x equip = (Equipamento7x) evt.getSource();
											// The event source is the Equipamento7x, so a
											// ComEquipamento carrying only its IP and description
											// is built for the log entry.
											ComEquipamento e = new ComEquipamento();
											e.setNrIp( equip.getIP() );
											e.setNmEquipamento( equip.getDescricao() );
											
											if( evt.getActionCommand().equals( "DESC_EVT_COLETA_FINALIZADA" ) ) {
												Util.addLog("Coleta do Equipamento " + equip.getIP() + ", Finalizada!", facade, 1l, e);
											}else{
												Util.addLog("Coleta do Equipamento " + equip.getIP() + ", Finalizada. Mas ocorreram problemas durante o procedimento!", facade, 1l, e);
											}
											
											equip.finalizar();
										}
									} catch (Exception e) {
										Util.addLog("Problemas ao finalizar a coleta de Equipamento!", facade, 1l, null);
									}
								}
							} );
							int j = 0;
							Date time = new Date();
							String dsLocalArquivoAFD = "";
		
							// The configured directory is used as stored and created when missing;
							// because the file name is appended directly, it must end with a
							// separator. Without a configured path, files go to vwcontrol under
							// the user's home, with a trailing slash.
							if ( admParametroPonto != null && ( admParametroPonto.getDsLocalArquivoAFD() != null && admParametroPonto.getDsLocalArquivoAFD().length() > 0)) {
								File file = new File(admParametroPonto.getDsLocalArquivoAFD());
								if (!file.exists() && !file.isDirectory()) {
									file.mkdirs(); // cria o diret\u00F3rio
								}
		
								dsLocalArquivoAFD = admParametroPonto.getDsLocalArquivoAFD();
							} else {
								File file = new File(System.getProperty("user.home") + "/vwcontrol");
								if (!file.exists() && !file.isDirectory()) {
									file.mkdirs(); // cria o diret\u00F3rio
								}
		
								dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
							}
		
							String nmArquivo = "";
							if (dt == null) {
								// The name is directory + prefix + getIdent + "-" + time formatted
								// as yyyy-MM-dd-HH-mm-ss; the prefix is AFd_ in this branch and
								// AFD_ in the other.
								nmArquivo = dsLocalArquivoAFD + "AFd_" + equipamentos.get(i).getIdent() + "-" + dateFormat.format(time) + ".txt";
								j = equipamentos7x.get(i).coletarEventos( nmArquivo );
							} else {
								nmArquivo = dsLocalArquivoAFD + "AFD_" + equipamentos.get(i).getIdent() + "-" + dateFormat.format(time) + ".txt";
								j = equipamentos7x.get(i).coletarEventos( nmArquivo, dt.getTime());
							}
							
						
							String err = "";
		
							// Only 0 leaves the device open and records the file name; each listed
							// error code and any other value logs a message and calls finalizar.
							switch( j ) {
								case -256: // Erro na transmiss\u00E3o de dados.
									err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "(" + equipamentos.get(i).getNmEquipamento() + "),  finalizada, Erro na transmiss\u00E3o de dados!";
									Util.addLog(err, facade, 1l, equipamentos.get(i) );
									equipamentos7x.get(i).finalizar();

									
									break;
								case -129: // Erro Dados do empregador inv\u00E1lidos
									err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "(" + equipamentos.get(i).getNmEquipamento() + "),  finalizada, Erro dados do empregador invalidos!";
									Util.addLog(err, facade, 1l, equipamentos.get(i));
									equipamentos7x.get(i).finalizar();

									
									break;
								case -65: // Erro execu\u00E7\u00E3o da opera\u00E7\u00E3o
									err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "(" + equipamentos.get(i).getNmEquipamento() + "),  finalizada, Erro na execu\u00E7\u00E3o da opera\u00E7\u00E3o!";
									Util.addLog(err, facade, 1l, equipamentos.get(i));
									equipamentos7x.get(i).finalizar();
									break;
								case -2: // Nenhum registro encontrado
									err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "(" + equipamentos.get(i).getNmEquipamento() + "),  finalizada, nenhum registro encontrado!";
									Util.addLog(err, facade, 1l, equipamentos.get(i));
									equipamentos7x.get(i).finalizar();
									break;
								case 0:
									// The file name is set on the in-memory entity; this method
									// does not persist it.
									equipamentos.get(i).setNmArquivo(nmArquivo);
									break;
								default :
									err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "(" + equipamentos.get(i).getNmEquipamento() + "),  finalizada, Erro Desconhecido!";
									Util.addLog(err, facade, 1l, equipamentos.get(i));
									equipamentos7x.get(i).finalizar();
									
							}
							
							} catch (Exception e) {
								// If the exception came after this device's add, the list already
								// has i+1 entries and nothing is added.
								if (equipamentos7x.size() == i) equipamentos7x.add(null);
								Util.addLog("Problemas na coleta do Equipamento " + equipamentos.get(i).getNrIp() + "(" + equipamentos.get(i).getNmEquipamento() + ")! Erro : " + e.getMessage(), facade, 1l, equipamentos.get(i));
								e.printStackTrace();
							}
					}
					
				} else {
					// On Windows the due devices go to the kernel-based operations, as in timed
					// mode.
					OperacoesFamilia7xKernel operacoes7xKerner = new OperacoesFamilia7xKernel();
					List<ComEquipamento> list = new ArrayList<ComEquipamento>();
					list.addAll(equipamentos);
					operacoes7xKerner.coletaMarcacao(list, admParametroPonto.getDsLocalArquivoAFD());
				}
				
				// Files are processed only in passes where at least one device was due.
				Util.processarArquivosAfd(facade, false);
			}

			
			// Pause until the start of the next clock minute, so the next pass compares against it.
			Thread.sleep(60000 - (System.currentTimeMillis() % 60000));
			
		} catch (Exception e) {
			// Because the error path waits 10 minutes, any schedule whose minute falls in that
			// window is not collected that day.
			Util.addLog("Problemas na leitura de parametros do Sistema e/ou na listagem de equipamentos! Erro : " + e.getMessage(), facade, 1l, null);
			e.printStackTrace();
			// After a failure, waits 10 minutes before the next try instead of until the next minute.
			Thread.sleep((10 * 60000));
		}
	}

	/**
	 * Maps Calendar's DAY_OF_WEEK, Sunday 1 to Saturday 7, to a Monday-based index, so Monday
	 * gives 0 and Sunday gives 6. For example, Wednesday, DAY_OF_WEEK 4, gives 2.
	 */
	private int getDiaSemana() {
		
		GregorianCalendar gc = new GregorianCalendar();
		Date data = new Date();
		gc.setTime(data);
		int diaDaSemana = gc.get(GregorianCalendar.DAY_OF_WEEK);
		if (diaDaSemana == 1) { // Domingo
			return 6;
		} else if (diaDaSemana == 2) { // Segunda-Feira
			return 0;
		} else if (diaDaSemana == 3) { // Ter\u00E7a-Feira
			return 1;
		} else if (diaDaSemana == 4) { // Quarta-Feira
			return 2;
		} else if (diaDaSemana == 5) { // Quinta-Feira
			return 3;
		} else if (diaDaSemana == 6) { // Sexta-Feira
			return 4;
		} else if (diaDaSemana == 7) { // Sabado
			return 5;
		}
	
		return -1;
	}
	
}
