package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep.EnumMsgsEmailInspRep;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xJar.OperacoesFamilia7xJar;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.OperacoesFamilia7xKernel;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.AssertionFailure;
import org.hibernate.TransactionException;

/**
 * Runs forever as a thread. The static state (facade, equipamentos, listIps) is shared with the
 * static import methods.
 */
public class ServicoDeColetaCooperlider extends Thread {
	private static ImplFacadePto facade;
	private static List<ComEquipamento> equipamentos;
	private static List<String> listIps = new ArrayList<>();
	private static List<Equipamento7x> equipamentos7x = new ArrayList<Equipamento7x>();

	public void run() {
		while (true) {
			try {
				this.inicia();
			} catch (TransactionException e1) {
				e1.printStackTrace();
				System.out.println(">>>       Cannot open connection");
				System.out.println(
						">>>       Não conseguiu salvar logs, banco não conectado, daqui 10 mint, nova tentativa");
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(),
						"Serviço De Coleta - " + MsgsEmailInspetorRep.getAssuntoEmail(EnumMsgsEmailInspRep.banco_dados),
						MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.banco_dados));
			} catch(AssertionFailure e2){
				e2.printStackTrace();
				System.out.println(
						">>>       Não conseguiu salvar logs, banco não conectado, daqui 10 mint, nova tentativa");
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(),
						MsgsEmailInspetorRep.getAssuntoEmail(EnumMsgsEmailInspRep.banco_dados),
						MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.banco_dados));
			}catch (Exception e3) {
				e3.printStackTrace();
				Util.addLog("Serviço de coleta finalizado, exceção não tratada", facade, 0l, null);
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(),
						"Serviço de coleta finalizado, exceção não tratada",
						MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.excecao), e3.getMessage());
			}
			/*
			 * tenta se reconectar com o banco de dados
			 */
			InspetorREP.tentaReConexaoDB();
		}
	}

	@SuppressWarnings("deprecation")
	private void inicia() {
		facade = new ImplFacadePto(InspetorREP.contexto);

		SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Util.addLog("Inicando Sistema Anglo em " + dateFormat2.format(new Date()) + ".", facade, 1L, null);
		try {
			// Waits 5 s after startup before the first collection.
			Thread.sleep(5000);

			ComEquipamento equipamento = new ComEquipamento();
			equipamento.setFlRep(Decisao.S);
			equipamento.setFlAtivo(Decisao.S);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

			// This loop only ends by an exception, and inicia then returns to run, which
			// reconnects and starts again.
			while (true) {
				// Busca os parametros para coleta nos equipamentos
				AdmParametroPonto admParamPonto = facade.getInspetorAdmParametroPonto();

				// Caso exista um parametro vindo do inspetor com a configuração
				// da coleta agendada, a coleta será agendada; senão, temporizada
				if (admParamPonto.getFlColetaAgendada() != null && admParamPonto.getFlColetaAgendada() == Decisao.S) {
					this.coletaAgendada(dateFormat2, equipamento, dateFormat);
				} else {
					this.coletaTemporizada(dateFormat2, equipamento);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Util.addLog("Sistema Encerrado!", facade, 1L, null);
	}

	@SuppressWarnings("deprecation")
	private void coletaTemporizada(SimpleDateFormat dateFormat2, ComEquipamento equipamento) throws InterruptedException {

		try {
			if (listIps.size() > 0) {
				// The IPs are copied and the list replaced before the retries, because a failed
				// retry could add to listIps while it is being looped over.
				List<String> listIpsAux = listIps.subList(0, listIps.size());
				listIps = new ArrayList<>();
				for (String ip : listIpsAux) {
					ServicoDeColetaCooperlider.importarAFD(ip, 0, 1);
				}
			}
			// Solicita a relação de equipamentos para coleta ao inspetor
			equipamentos7x = new ArrayList<Equipamento7x>();
			equipamentos = facade.listaComEquipamento(equipamento, 0, Boolean.TRUE);

			// Busca os parametros para coleta nos equipamentos
			AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();

			Util.addLog("Iniciando nova leitura (Temporizada) de equipamentos em " + dateFormat2.format(new Date())
					+ ".", facade, 1L, null);

			// Caso o sistema esteja rodando em uma maquina com windows : coleta
			// será feita através de dll, caso não será através de jar
			if (Util.isWindows()) {
				OperacoesFamilia7xKernel operacoes7xKerner = new OperacoesFamilia7xKernel();
				List<ComEquipamento> list = new ArrayList<ComEquipamento>();
				list.addAll(equipamentos);
				// The semaphore is set to the number of devices before the kernel collection
				// starts. The Linux jar path here does not set it.
				InspetorREP.semaforoNOutColeta = list.size();
				operacoes7xKerner.coletaMarcacao(list, admParametroPonto.getDsLocalArquivoAFD());
			} else {
				OperacoesFamilia7xJar operacoes7xJar = new OperacoesFamilia7xJar();
				List<ComEquipamento> list = new ArrayList<ComEquipamento>();
				list.addAll(equipamentos);
				operacoes7xJar.coletaMarcacao(list, admParametroPonto.getDsLocalArquivoAFD());
			}
		} catch (Exception e) {
			Util.addLog("Problemas na leitura de parametros do Sistema e/ou na listagem de equipamentos! Erro : "
					+ e.getMessage(), facade, 1l, null);
			e.printStackTrace();
		}

		// processa os arquivos AFD
		Util.processarArquivosAfd(facade, false);

		// Ao final de um ciclo de coletas, agurada o tempo(min) definido no
		// parametro(nrMnInspetor), caso não tenha esse parametro cadastrado o
		// processo aguardara 5 horas.
		AdmParametroPonto admParametroPonto = null;
		admParametroPonto = facade.getAdmParametroPonto();
		// nrMnInspetor is in minutes. Example: 30 becomes 30 * 60 * 1000 = 1,800,000 ms. When the
		// value is missing or zero, the wait is 5 hours (18,000,000 ms).
		if (admParametroPonto != null && admParametroPonto.getNrMnInspetor() > 0) {
			// Aguardara o tempo definido no parametro em minutos
			Thread.sleep(admParametroPonto.getNrMnInspetor() * 60 * 1000);
		} else {
			Thread.sleep(60 * 60 * 5 * 1000);// aguardara 5 horas a próxima
												// coleta
		}
	}

	/*
	 * Importa o AFD de um único equipamento, com o arquivo informado
	 * diretamente.
	 */
	public synchronized static boolean processarAFDImportacao(ComEquipamento equip, File arquivo) {
		// This replaces the shared static list, so the import only sees this one equipment.
		// synchronized does not protect the collection threads, which also replace it.
		equipamentos = new ArrayList<ComEquipamento>();
		equipamentos.add(equip);
		return ServicoDeColetaCooperlider.importarAFD(equip.getNrIp(), 0, 0, arquivo);
	}

	public static boolean importarAFD(String ip, int msg1, int msg2) {
		return importarAFD(ip, msg1, msg2, null);
	}

	public static boolean importarAFD(String ip, int msg1, int msg2, File arquivo) {
		// The import can be called from outside, before inicia has created the facade.
		if (facade == null) {
			facade = new ImplFacadePto(null);
		}
		String arq = "";
		try {
			String[] aux = (String[]) null;
			File fileAFD = null;

			ComEquipamento equipamento = null;
			// Percorre a lista de equipamentos a procura do que vai ser
			// importado, para definir o arquivo
			for (int i = 0; i < equipamentos.size(); i++) {

				// Only the first equipment with this IP and a non-empty file name is imported. If
				// none matches, nothing is read and no file is moved, but the end log is still
				// written and true is returned.
				if ((equipamentos.get(i).getNrIp().equals(ip)) && (equipamentos.get(i).getNmArquivo().length() > 0)) {
					arq = "(" + equipamentos.get(i).getNmArquivo() + " - " + equipamentos.get(i).getNmEquipamento()
							+ ", " + equipamentos.get(i).getNrIp() + ")";
					fileAFD = new File(equipamentos.get(i).getNmArquivo());

					// The file name is split on "_". Index 1 (and index 2 for PRISMA/PRIMME) later
					// names the SAP output file, so the name needs at least those parts.
					aux = equipamentos.get(i).getNmArquivo().split("_");
					equipamento = equipamentos.get(i);
					break;
				}
			}

			String subDir = "";
			String dadosSAP = "";
			String erro = "";

			if (equipamento != null) {
				int pos = 0;
				long pos2 = 1;
				Date dt = null;
				String nrREP = null;
				BufferedReader leitor = new BufferedReader(new FileReader(fileAFD));
				String linha;
				while ((linha = leitor.readLine()) != null) {
					// The first line (pos 0) is the header. It sets subDir and nrREP, and nrREP is
					// then copied into every type "3" record saved after it.
					if (pos > 0) {
						try {
							if (!(linha.substring(9, 10)).equals("0")) {
								// AFD line layout as read here: chars 0-8 are the record sequence
								// number, char 9 the record type, 10-11 day, 12-13 month, 14-17
								// year, 18-19 hour, 20-21 minute, rest the PIS. Type "0" is
								// skipped when setting the date, and only type "3" records are
								// saved.
								dt = new Date(Integer.parseInt(linha.substring(15, 18)) + 100,
										Integer.parseInt(linha.substring(12, 14)) - 1,
										Integer.parseInt(linha.substring(10, 12)),
										Integer.parseInt(linha.substring(18, 20)),
										Integer.parseInt(linha.substring(20, 22)));
							}
							if ((linha.substring(9, 10)).equals("3")) {
								ComRegistroPessoa comRegistroPessoa = new ComRegistroPessoa(dt, linha.substring(22),
										Long.parseLong(linha.substring(0, 9)), nrREP,
										String.valueOf(equipamento.getNrEquipamento()));
								facade.salvaComRegistroPessoa(comRegistroPessoa);

								if (!facade.baixaTickets(equipamento)) {
									System.out.println(
											"Problemas na leitura do afd : " + (arquivo != null ? arquivo : fileAFD).getName());
								}
								GenPessoa genPessoa = new GenPessoa();
								genPessoa.setNrPisPasep(Long.parseLong(linha.substring(22)));
								List<GenPessoa> listGenPessoa = facade.listaGenPessoa(genPessoa, 0, false, null, false);
								if (listGenPessoa.size() > 0) {
									genPessoa = listGenPessoa.get(0);
								}

								// Each SAP line is "+", 4-digit equipment number, hhmm, ddMM, the
								// last two year digits, a 2-digit counter, then the enrollment
								// number (or badge when it is null) padded to 12 digits. Example:
								// equipment 7 at 08:05 on 03/02/2024, counter 1 gives
								// "+00070805030224" followed by "01" and the 12-digit number.
								dadosSAP += "+" + complStrZeros(equipamento.getNrEquipamento(), 4)
										+ linha.substring(18, 20) + linha.substring(20, 22) + linha.substring(10, 12)
										+ linha.substring(12, 14) + linha.substring(16, 18) + complStrZeros(pos2, 2)
										+ complStrZeros(
												(genPessoa.getNrMatricula() != null ? genPessoa.getNrMatricula()
														: genPessoa.getNrCracha()),
												12)
										+ "\n";
								pos2++;
								// The counter runs 1..99 and then restarts at 0, so it always fits
								// its 2-digit field.
								if (pos2 > 99) {
									pos2 = 0;
								}
							}
						} catch (Exception e) {
							// A bad line is skipped and only sets the warning text, so one broken
							// record does not stop the rest of the file from being imported.
							erro = " Mais ocorreram problemas na leitura de algumas linhas!";
						}
					} else {
						subDir = linha.substring(11, 25) + " - " + linha.substring(37, 50) + "¬/";
						nrREP = linha.substring(187, 204);
					}
					pos++;
				}

				leitor.close();
				if (dt != null) {
					// The stored last-marking time is the last dated record plus one minute (60000
					// ms). coletaAgendada uses it as the start of the next collection, so that
					// record is not fetched again.
					dt.setTime(dt.getTime() + 1 * 60000);
					equipamento.setDtUltimaMarcacaoREP(dt);
				}
				facade.salvaComEquipamento(equipamento);
			}

			if (aux != null) {
				AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
				String dsLocalArquivoAFD = "";
				if (admParametroPonto == null || admParametroPonto.getDsLocalArquivoAFD() == null
						|| admParametroPonto.getDsLocalArquivoAFD().length() <= 0) {
					File file = new File(System.getProperty("user.home") + "/vwcontrol");
					if (!file.exists() && !file.isDirectory()) {
						file.mkdirs();
					}
					dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
				} else {
					dsLocalArquivoAFD = admParametroPonto.getDsLocalArquivoAFD();
				}

				// cria o diretorio para onde o afd será movido
				File file = new File(dsLocalArquivoAFD + "processados/" + subDir);
				if (!file.exists() && !file.isDirectory()) {
					file.mkdirs();
				}

				// Verifica se os dados para o SAP foram preenchidos para
				// salva-los em um arquivo.
				if (dadosSAP.length() > 0) {
					String nomeArquivo = aux[1];
					if (nomeArquivo.equalsIgnoreCase("PRISMA") || nomeArquivo.equalsIgnoreCase("PRIMME")) {
						nomeArquivo += "_" + aux[2];
					}
					FileWriter fw = new FileWriter(dsLocalArquivoAFD + "processados/" + subDir + "SAP_" + nomeArquivo);
					fw.write(dadosSAP);
					fw.close();
				}

				// Move o arquivo do afd para o diretorio de processados
				File novoFile = new File(dsLocalArquivoAFD + "processados/" + subDir);
				if (!novoFile.exists() && !novoFile.isDirectory()) {
					novoFile.mkdirs();
				}

				// The move uses the parameter arquivo, or fileAFD when it is null, as on the
				// two-argument importarAFD path.
				File origem = arquivo != null ? arquivo : fileAFD;
				novoFile = new File(dsLocalArquivoAFD + "processados/" + subDir + origem.getName());
				if (origem.renameTo(novoFile)) {
					origem.delete();
				}

			}
			Util.addLog("Leitura do arquivo" + (arq.length() > 0 ? arq : "") + " finalizada." + erro, facade, 1L,
					equipamento);
			return true;
		} catch (Exception e) {
			// With msg2 == 1 the failure is only logged. Otherwise the IP is queued in listIps,
			// and the next timed cycle retries it with msg2 = 1, so each IP is retried at most
			// once through that queue.
			if (msg2 == 1) {
				Util.addLog("Erro no sistema referente a leitura/escrita do arquivo" + (arq.length() > 0 ? arq : "")
						+ " : " + e.getMessage(), facade, 1L, null);
			} else {
				listIps.add(ip);
			}
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Pads with leading zeros and never cuts. Example: 7 with size 4 gives "0007", and 12345 with
	 * size 4 stays "12345".
	 */
	private static String complStrZeros(long paraCompl, int tam) {
		String ret = String.valueOf(paraCompl);
		while (ret.length() < tam) {
			ret = "0" + ret;
		}

		return ret;
	}

	@SuppressWarnings("static-access")
	private void coletaAgendada(SimpleDateFormat dateFormat2, ComEquipamento equipamento, SimpleDateFormat dateFormat)
			throws InterruptedException {
		try {
			// Solicita a relação de equipamentos para coleta ao inspetor
			equipamentos7x = new ArrayList<Equipamento7x>();
			List<ComEquipamento> equipamentosTEmp = facade.listaComEquipamento(equipamento, 0, Boolean.TRUE);

			// Busca os parametros para coleta nos equipamentos
			AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
			/*
			 * Caso exista um parametro vindo do inspetor com a configuração da
			 * coleta agendada, busca de acordo com os parametros informados. Um
			 * por equipamento.
			 */
			List<ComEquipamento> listaColeta = new ArrayList<ComEquipamento>();
			for (int i = 0; i < equipamentosTEmp.size(); i++) {
				List<ComColetaAgendada> listaColetaAgendada = facade
						.listaServicosAgndPorDiaSem(new ComColetaAgendada(getDiaSemana(), equipamentosTEmp.get(i)), true);

				for (ComColetaAgendada temp : listaColetaAgendada) {
					Date data = new Date();
					// A schedule fires only when its hour and minute equal the current minute. The
					// sleep until the next clock minute at the end starts each pass on a new minute,
					// but a pass that takes longer than a minute can miss a scheduled minute.
					if (temp.getHrColeta().getHours() == data.getHours()
							&& temp.getHrColeta().getMinutes() == data.getMinutes()) {
						// If one device has two schedules for the same minute, it is added twice.
						listaColeta.add(equipamentosTEmp.get(i));
					}
				}
			}

			if (listaColeta.size() > 0) {
				equipamentos = new ArrayList<ComEquipamento>();
				for (ComEquipamento equipTemp : listaColeta) {
					equipamentos.add(equipTemp);
				}

				InspetorREP.semaforoNOutColeta = equipamentos.size();

				// Veriifica se a coleta será feita de linux ou windows
				if (!Util.isWindows()) {

					Util.addLog("Iniciando nova leitura (Agendada) de equipamentos em " + dateFormat2.format(new Date())
							+ ".", facade, 1L, null);

					for (int i = 0; i < equipamentos.size(); i++) {
						try {
							Util.addLog(
									"Iniciando coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "("
											+ equipamentos.get(i).getNmEquipamento() + ").",
									facade, 1L, equipamentos.get(i));

							Date dt = null; // dt utilizado para passar para a
											// coleta o inicio
							// da coleta
							if (equipamentos.get(i).getDtUltimaMarcacaoREP() != null) {
								dt = new Date();
								dt.setTime(equipamentos.get(i).getDtUltimaMarcacaoREP().getTime());
							}

							equipamentos7x.add(new Equipamento7x(equipamentos.get(i).getNmEquipamento(),
									equipamentos.get(i).getNrIp(), null, equipamentos.get(i).getNrPorta(),
									Integer.parseInt(String.valueOf(equipamentos.get(i).getNrEquipamento())),
									TipoGerenciamento.Offline));

							// The listener is added to the item just appended. equipamentos7x is
							// reset at the start of each pass and filled in step with
							// equipamentos, so index i matches. If a device fails before the add,
							// the catch below adds a null placeholder so later indexes still match.
							equipamentos7x.get(i).addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									try {
										// Analisa o comando vindo do equipamento
										// para poder registrar a msg no log
										if (evt.getActionCommand().equals("DESC_EVT_COLETA_FINALIZADA")
												|| evt.getActionCommand().equals("DESC_EVT_COLETA_FINALIZADA_ERRO")
												|| evt.getActionCommand().equals("EVT_COLETA_FINALIZADA_ERRO")
												|| evt.getActionCommand().equals("DESC_EVT_ERRO_DURANTE_COLETA")
												|| evt.getActionCommand().equals("DESC_EVT_ERRO")) {
											Equipamento7x equip = (Equipamento7x) evt.getSource();

											ComEquipamento e = new ComEquipamento();
											e.setNrIp(equip.getIP());
											e.setNmEquipamento(equip.getDescricao());

											if (evt.getActionCommand().equals("DESC_EVT_COLETA_FINALIZADA")) {
												Util.addLog("Coleta do Equipamento " + equip.getIP() + ", Finalizada!",
														facade, 1L, e);
											} else {
												Util.addLog("Coleta do Equipamento " + equip.getIP()
														+ ", Finalizada. Mas ocorreram problemas durante o procedimento!",
														facade, 1L, e);
											}
											equip.finalizar();
										}
									} catch (Exception e) {
										Util.addLog("Problemas ao finalizar a coleta de Equipamento!", facade, 1L,
												null);
									}
								}
							});

							int j = 0;

							Date time = new Date();
							String dsLocalArquivoAFD = "";
							if (admParametroPonto == null || admParametroPonto.getDsLocalArquivoAFD() == null
									|| admParametroPonto.getDsLocalArquivoAFD().length() <= 0) {
								File file = new File(System.getProperty("user.home") + "/vwcontrol");
								if (!file.exists() && !file.isDirectory()) {
									file.mkdirs();
								}
								dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
							} else {
								File file = new File(admParametroPonto.getDsLocalArquivoAFD());
								if (!file.exists() && !file.isDirectory()) {
									file.mkdirs();
								}
								dsLocalArquivoAFD = admParametroPonto.getDsLocalArquivoAFD();
							}

							String nmArquivo = "";

							// The prefix is "AFd_" for a full collection and "AFD_" when
							// collecting from the last marking.
							if (dt == null) {
								nmArquivo = dsLocalArquivoAFD + "AFd_" + equipamentos.get(i).getIdent() + "-"
										+ dateFormat.format(time) + ".txt";
								j = equipamentos7x.get(i).coletarEventos(nmArquivo);
							} else {
								nmArquivo = dsLocalArquivoAFD + "AFD_" + equipamentos.get(i).getIdent() + "-"
										+ dateFormat.format(time) + ".txt";
								j = equipamentos7x.get(i).coletarEventos(nmArquivo, dt.getTime());
							}
							
							String err = "";
							// Every nonzero return code ends the device session right away. On 0
							// the session is left for the listener to end.
							switch (j) {
							case -2: // Nenhum registro encontrado
								err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "("
										+ equipamentos.get(i).getNmEquipamento() + ")," + "  finalizada"
										+ ", nenhum registro encontrado!";
								Util.addLog(err, facade, 1l, equipamentos.get(i));
								equipamentos7x.get(i).finalizar();
								break;

							case -65: // Erro na execução da operação
								err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "("
										+ equipamentos.get(i).getNmEquipamento() + ")," + "  finalizada"
										+ ", Erro na execução da operação!";
								Util.addLog(err, facade, 1l, equipamentos.get(i));
								equipamentos7x.get(i).finalizar();
								break;

							case -129: // Erro na validação de dados do
										// empregador
								err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "("
										+ equipamentos.get(i).getNmEquipamento() + ")," + "  finalizada"
										+ ", Erro dados do empregador invalidos!";
								Util.addLog(err, facade, 1l, equipamentos.get(i));
								equipamentos7x.get(i).finalizar();
								break;

							case -256: // Erro na transmissão de dados
								err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "("
										+ equipamentos.get(i).getNmEquipamento() + ")," + "  finalizada"
										+ ", Erro na transmissão de dados!";
								Util.addLog(err, facade, 1l, equipamentos.get(i));
								equipamentos7x.get(i).finalizar();
								break;

							// Only a successful collection records the file name. importarAFD
							// later uses this name to find the device's file.
							case 0: // Coleta ocorreu sem problemas
								equipamentos.get(i).setNmArquivo(nmArquivo);
								break;

							default: // Erro desconhecido
								err = "Coleta do Equipamento : " + equipamentos.get(i).getNrIp() + "("
										+ equipamentos.get(i).getNmEquipamento() + ")," + "  finalizada"
										+ ", Erro Desconhecido!";
								Util.addLog(err, facade, 1l, equipamentos.get(i));
								equipamentos7x.get(i).finalizar();
								break;
							}

						} catch (Exception e) {
							if (equipamentos7x.size() == i) equipamentos7x.add(null);
							Util.addLog("Problemas na coleta do Equipamento " + equipamentos.get(i).getNrIp() + "("
									+ equipamentos.get(i).getNmEquipamento() + ")!" + " Erro : " + e.getMessage(),
									facade, 1l, equipamentos.get(i));
							e.printStackTrace();
						}
					}
				} else {
					OperacoesFamilia7xKernel operacoes7xKerner = new OperacoesFamilia7xKernel();
					List<ComEquipamento> list = new ArrayList<ComEquipamento>();
					list.addAll(equipamentos);
					// Here admParametroPonto must not be null, unlike on the Linux path, which
					// falls back to the user's home folder.
					operacoes7xKerner.coletaMarcacao(list, admParametroPonto.getDsLocalArquivoAFD());
				}
				// processa os arquivos AFD
				Util.processarArquivosAfd(facade, false);
			}

			Thread.sleep(60000 - (System.currentTimeMillis() % 60000));
		} catch (Exception e) {
			Util.addLog("Problemas na leitura de parametros do Sistema e/ou na listagem de equipamentos! Erro : "
					+ e.getMessage(), facade, 1l, null);
			e.printStackTrace();
			// Em caso de uma exceção durante a coleta, o programa aguardará
			// 10min para tentar fazer a nova coleta
			Thread.sleep(10 * 60 * 1000);
		}
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (1 = Sunday .. 7 = Saturday) to the schedule numbering 0 = Monday
	 * .. 6 = Sunday. -1 is returned for anything else.
	 */
	private int getDiaSemana() {
		GregorianCalendar gc = new GregorianCalendar();
		Date data = new Date();
		gc.setTime(data);

		// Dados do sistema = 1 = domingo, 2 = segunda ... 6 = sexta, 7 = sabado
		// Foram adaptados para podem ser comparados com os dados da coleta
		// agendada que sao : 0 = segunda ... 5 = sabado e 6 = domingo
		int diaDaSemana = gc.get(Calendar.DAY_OF_WEEK);
		if (diaDaSemana == 1) {
			return 6;
		} else if (diaDaSemana == 2) {
			return 0;
		} else if (diaDaSemana == 3) {
			return 1;
		} else if (diaDaSemana == 4) {
			return 2;
		} else if (diaDaSemana == 5) {
			return 3;
		} else if (diaDaSemana == 6) {
			return 4;
		} else if (diaDaSemana == 7) {
			return 5;
		} else {
			return -1;
		}
	}
}
