/*
 * A background thread keeps polling active 8x-family devices for records they pushed online, at
 * most every 10 seconds. It writes those records into an AFD text file laid out as header, records
 * and trailer, then calls Util.processarArquivosAfd. When that online write fails, the device id
 * goes into collectIdList, and so does a 3G/GPRS device whose host status is not 3. A queued
 * device gets a full NSR-based collection through coletaRegistros until one succeeds. Each pass
 * first reads the monitor flag from InspetorREP.paramentroPontoOffLine. setIdle pauses the work
 * and setStop ends the loop.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Employer;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MonitorBatidasThread extends Thread {
	private static final int SLEEP_TIME = 10000;
	/**
	 * Static but assigned in the constructor, so each new instance replaces the facade used by
	 * every instance.
	 */
	private static ImplFacadePto facade;
	private ArrayList<ComEquipamento> equipList;
	private boolean run = true;
	private boolean idle = false;
	/**
	 * Ids of devices waiting for a full collection. Every add is guarded by contains, so an id
	 * appears at most once, and it is removed only after coletaRegistros returns true.
	 */
	private ArrayList<Long> collectIdList = new ArrayList<Long>();

	public MonitorBatidasThread(ContextoAplicacao contexto) {
		facade = new ImplFacadePto(contexto);
	}

	@Override
	public void run() {
		try {
			Util.addLog("Monitor de batidas online iniciado!", facade, 1L, null);
			// Starts enabled and keeps its last value on any pass where the parameter object is
			// null.
			boolean habilitado = true;
			while (run) {
				if (InspetorREP.paramentroPontoOffLine != null) {
					if (InspetorREP.paramentroPontoOffLine.getFlHabilitarMonitorBatida() == Decisao.S) {
						habilitado = true;
					} else {
						habilitado = false;
					}
				}
				if (habilitado) {
					// While idle, it only wakes every second without touching devices, so clearing
					// idle takes effect within about a second.
					if (!idle) {
						refreshEquipList();
						if ((equipList != null) && (equipList.size() > 0)) {
							// Passing false means only devices already in collectIdList get a full
							// collection.
							checkBuffers(false);
						}
						try {
							Thread.sleep(SLEEP_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					// An interrupt during this 11-minute sleep is not caught here, so it reaches
					// the outer catch and the loop ends.
					Thread.sleep(11 * 60 * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilt on every enabled pass from the active equipment (flAtivo = S) filtered to the 8x
	 * family, so a list given through setEquipList is replaced before use.
	 */
	private void refreshEquipList() {
		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setFlAtivo(Decisao.S);
		equipList = Util.getEquipamentoFamilia8x(facade.listaComEquipamento(
				equipamento, 0, true));
	}

	/**
	 * Called here only with offLineCollect false. A true value would run a full collection for
	 * every device whose host has status 3.
	 */
	private void checkBuffers(boolean offLineCollect) {
		for (ComEquipamento ce : equipList) {
			// Checked once per device, so setIdle(true) stops a pass between devices, not in the
			// middle of one.
			if (idle) {
				return;
			}
			// An exception for one device falls into the empty catch below, and the loop goes on
			// with the next device.
			try {
				Host h = InspetorREP.get8XHostById(ce.getIdent());
				if ((h != null) && (h.getStatus() == 3)) {
					if (h.getRecordsBufferSize() > 0) {
						// Records are popped into the array from the end backward: with 3 buffered
						// records, the pops fill indices 2, 1 and 0. CRLF is stripped from each
						// record, and each one gets its own log entry.
						int count = h.getRecordsBufferSize();
						String[] receivedData = new String[count];
						while (count > 0) {
							count--;
							receivedData[count] = h.popRecord().toString()
									.replace("\r\n", "");
							Util.addLog("Registro online recebido! ", facade,
									60L, ce);
						}
						String cabecalho = null;
						boolean gravado = false;
						// Serial number, then employer, are read over the same connection, and
						// each read is checked against op's status. The header takes the first and
						// last array entries, the trailer takes all of them.
						Operacoes op = OperacoesBase.getOperacoes(h);
						String nrSerial = op.receberNrSerial(h.getConnection());
						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							Employer e = op.receberEmpregador(h
									.getConnection());
							if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
								cabecalho = Utils.geraCabecalho(nrSerial,
										receivedData[0],
										receivedData[(receivedData.length - 1)],
										e);
								String trailer = Utils.geraTrailer(receivedData);

								if ((cabecalho != null)
										&& (cabecalho.length() > 0)
										&& (trailer != null)
										&& (trailer.length() > 0)) {
									gravado = criaAFDPrisma(ce, receivedData, cabecalho,
											trailer, null);
									// Runs whenever the header and trailer are non-empty, whatever
									// criaAFDPrisma returned.
									Util.processarArquivosAfd(facade, true);
								}
							}
						}
						// Records popped but not written are fetched again by a full collection.
						if ((!gravado) && (!this.collectIdList.contains(ce.getIdent()))) {
							this.collectIdList.add(Long.valueOf(ce.getIdent()));
						}
					}
					// Also runs in the same pass right after a failed online write, because that
					// failure has just queued the id.
					if ((offLineCollect) || (this.collectIdList.contains(ce.getIdent()))) {
						// After a failed collection, a 3G/GPRS device is queued if it was not
						// already. An id that was already queued stays queued whatever the link
						// type.
						if (coletaRegistros(ce, h)) {
							this.collectIdList.remove(Long.valueOf(ce.getIdent()));
						} else if (((h.getComType() == Host.COM_3G) || (h.getComType() == Host.COM_GPRS))
								&& (!this.collectIdList.contains(ce.getIdent()))) {
							this.collectIdList.add(Long.valueOf(ce.getIdent()));
						}
						Util.processarArquivosAfd(facade, false);
					}
				} else if ((h != null)
						&& ((h.getComType() == Host.COM_3G) || (h.getComType() == Host.COM_GPRS))
						&& (!this.collectIdList.contains(ce.getIdent()))) {
					this.collectIdList.add(Long.valueOf(ce.getIdent()));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fetches every record after the last collected NSR and writes them to an AFD file. Returns
	 * true only if no step reported failure; a partial fetch, a failed read or a failed file write
	 * all return false.
	 */
	private boolean coletaRegistros(ComEquipamento equip, Host h) {
		boolean success = true;
		String[] receivedData = (String[]) null;
		try {
			Util.addLog(
					"Iniciando coleta do equipamento : " + h.toString() + ".",
					facade, 1L, equip);

			// A stored last NSR of 0, or one that does not parse as an int, restarts the device
			// NSR at 1. A null stored value throws, the outer catch takes it, and the method
			// returns false.
			if (equip.getNrNsrUltimaMarcacao().longValue() == 0L) {
				h.setNsr(1L);
			} else {
				try {
					h.setNsr(Integer.parseInt(String.valueOf(equip
							.getNrNsrUltimaMarcacao())));
				} catch (Exception ex) {
					h.setNsr(1L);
				}
			}

			if ((h != null) && (h.getStatus() == 3)) {
				Operacoes op = OperacoesBase.getOperacoes(h);

				String qtdReg = op.receberQtdRegistros(h.getConnection());
				if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
					// The number to fetch is the device count minus the last collected NSR plus
					// one. With a count of 120 and a last collected NSR of 101, that gives 20.
					long qtd = Long.valueOf(qtdReg) - h.getLastCollectedNsr()
							+ 1L;

					if (qtd == 0L) {
						Util.addLog("Coleta do equipamento "
								+ equip.getNrIp()
								+ ", finalizada. Motivo: não existem novos registros neste equipamento!",
								facade, 1L, equip);
					} else {
						if (qtd == 1L)
							Util.addLog("Existe um novo registro no equipamento "
									+ h.toString(), facade, 1L, equip);
						else {
							// The plural message prints qtdReg, the device's total count, not qtd.
							Util.addLog("Existem " + qtdReg
									+ " novos registros no equipamento "
									+ h.toString(), facade, 1L, equip);
						}

						String serialNumber = op.receberNrSerial(h
								.getConnection());
						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							Employer e = op.receberEmpregador(h
									.getConnection());
							if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
								// Fetches qtd records starting at getLastCollectedNsr. qtd is
								// narrowed to int.
								receivedData = op.receberRegistrosNSR(
										h.getConnection(),
										h.getLastCollectedNsr(), Integer.valueOf((int) qtd)
												.intValue(), serialNumber);
								if ((receivedData != null)
										&& (receivedData.length > 0)) {
									// Statuses 28 and 113 count as full success as long as records
									// came back.
									if ((op.getStatus() == Operacoes.STATUS_SUCCESS)
											|| ((op.getStatus() == 28) && (receivedData.length > 0))
											|| ((op.getStatus() == 113) && (receivedData.length > 0))) {
										Util.addLog(
												"Coleta do equipamento "
														+ h.toString()
														+ " realizada com sucesso!",
												facade, 1L, equip);
									} else {
										// The reported missing count is qtdReg − lastCollectedNsr
										// − received: for 120, 101 and 15 received, that is 4.
										// success turns false, but the received records are still
										// written to a file.
										Util.addLog(
												"A coleta do equipamento "
														+ h.toString()
														+ " foi concluída parcialmente. "
														+ (Long.valueOf(qtdReg).longValue()
																- h.getLastCollectedNsr() - receivedData.length)
														+ " registros não foram recebidos!",
												facade, 1L, equip);
										success = false;
									}
									Util.addLog(
											"Construindo o arquivo de saída contendo os registros coletados de"
													+ h.toString() + "...",
											facade, 1L, equip);
									String cabecalho = Utils.geraCabecalho(
											serialNumber, receivedData[0],
											receivedData[(receivedData.length - 1)],
											e);
									String trailer = Utils
											.geraTrailer(receivedData);

									if ((cabecalho != null)
											&& (cabecalho.length() > 0)
											&& (trailer != null)
											&& (trailer.length() > 0)) {
										if (!criaAFDPrisma(equip, receivedData,
												cabecalho, trailer, null)) {
											facade.salvaAdmLog(new AdmLog(
													new Date(),
													"Coleta do equipamento "
															+ h.toString()
															+ ", Finalizada. Motivo: Falha na construção do arquivo de saída",
													1L, null, equip));
											success = false;
										}

									} else {
										facade.salvaAdmLog(new AdmLog(
												new Date(),
												"Coleta do equipamento "
														+ h.toString()
														+ ", Finalizada. Motivo: Falha na construção do arquivo de saída",
												1L, null, equip));
										success = false;
									}

								} else {
									// An empty result with status 28 or 113 is not logged as a
									// failure and leaves success true.
									if ((op.getStatus() != 28)
											&& (op.getStatus() != 113)) {
										facade.salvaAdmLog(new AdmLog(
												new Date(),
												"Coleta do equipamento "
														+ h.toString()
														+ ", Finalizada. Motivo: "
														+ Utils.generateErrorMessage(
																op.getStatus(),
																false), 1L,
												null, equip));
										success = false;
									}

								}
							} else {
								facade.salvaAdmLog(new AdmLog(
										new Date(),
										"Coleta do equipamento "
												+ h.toString()
												+ " finalizada "
												+ "finalizada por falha na recepção dos dados do empregador. Motivo: "
												+ Utils.generateErrorMessage(op
														.getStatus(), false),
										1L, null, equip));
								success = false;
							}
						} else {
							facade.salvaAdmLog(new AdmLog(
									new Date(),
									"Coleta do equipamento "
											+ h.toString()
											+ " finalizada por falha na recepção do número serial. Motivo: "
											+ Utils.generateErrorMessage(op
													.getStatus(), false), 1L,
									null, equip));
							success = false;
						}
					}
				} else {
					Util.addLog(
							"Coleta do equipamento "
									+ h.toString()
									+ ", Finalizada. Motivo: "
									+ Utils.generateErrorMessage(op.getStatus(),
											false), facade, 1L, equip);
					success = false;
				}
			} else {
				Util.addLog("Coleta do equipamento "
						+ h.toString()
						+ ", Finalizada. Motivo: Não há comunicação "
						+ "com o equipamento", facade, 1L, equip);
				success = false;
			}
		} catch (Exception e) {
			// Any exception, including a null host, ends the collection with false.
			Util.addLog("Problemas na coleta do equipamento:  " + h.toString(),
					facade, 1L, equip);
			success = false;
		} finally {
			// The completion line is logged on every path. A failure while logging is ignored, so
			// it cannot change the returned value.
			try {
				Util.addLog("Coleta do Equipamento " + h.toString()
						+ ", Finalizada!", facade, 1L, equip);
			} catch (Exception ignored) {
			}
		}

		return success;
	}

	/**
	 * Appends header, records and trailer to a new file and stores its path on equip via
	 * setNmArquivo. Returns false if the inputs are invalid or writing throws.
	 */
	private boolean criaAFDPrisma(ComEquipamento equip,
			String[] receivedData, String cabecalho, String trailer,
			String localArquivo) {

		if ((equip != null) && (receivedData.length > 0)
				&& (cabecalho != null) && (trailer != null)) {
			boolean success = true;
			AdmParametroPonto admParametroPonto = facade
					.getAdmParametroPonto();
			try {
				String dsLocalArquivoAFD = "";
				// Directory choice goes in this order: an explicit localArquivo longer than 2
				// characters, then the configured DsLocalArquivoAFD, then user.home/vwcontrol/.
				// Both calls in this class pass null.
				if ((localArquivo != null) && (localArquivo.length() > 2)) {
					dsLocalArquivoAFD = localArquivo;
					// Adds a trailing backslash if it is missing, so "C:\afd" becomes "C:\afd\".
					if (!dsLocalArquivoAFD.substring(
							dsLocalArquivoAFD.length() - 1,
							dsLocalArquivoAFD.length()).equals("\\")) {
						dsLocalArquivoAFD = dsLocalArquivoAFD + "\\";
					}
					File f = new File(dsLocalArquivoAFD);

					if ((!f.exists()) && (!f.isDirectory()))
						f.mkdirs();
				} else if ((admParametroPonto != null)
						&& (admParametroPonto.getDsLocalArquivoAFD() != null)
						&& (admParametroPonto.getDsLocalArquivoAFD().length() > 0)) {
					File f = new File(
							admParametroPonto.getDsLocalArquivoAFD());

					if ((!f.exists()) && (!f.isDirectory()))
						f.mkdirs();
					// The configured path is used as-is, so the file name is joined straight onto
					// it.
					dsLocalArquivoAFD = admParametroPonto
							.getDsLocalArquivoAFD();
				} else {
					File f = new File(System.getProperty("user.home")
							+ "/vwcontrol");
					if ((!f.exists()) && (!f.isDirectory()))
						f.mkdirs();
					dsLocalArquivoAFD = System.getProperty("user.home")
							+ "/vwcontrol/";
				}
				// The file name is AFD_PRISMA_<ident>-<yyyy-MM-dd-HH-mm-ss>.txt, so two writes for
				// one device within the same second get the same name.
				equip.setNmArquivo(dsLocalArquivoAFD
						+ "AFD_PRISMA_"
						+ equip.getIdent()
						+ "-"
						+ new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
								.format(new Date()) + ".txt");
				Util.saveFile(new File(equip
						.getNmArquivo()), cabecalho, true);
				// Records are joined with the platform line separator, between the header and the
				// trailer.
				Util.saveBigFile(
						new File(equip.getNmArquivo()),
						receivedData,
						System.getProperty("line.separator"), true);

				Util.saveFile(new File(equip
						.getNmArquivo()), trailer, true);
			} catch (Exception e) {
				try {
					Util.addLog(
							"O processo de importação dos dados AFD apresentou um comportamento inesperado e foi interrompido. Causa:  "
									+ e.toString(), facade, 1L, null);
				} catch (Exception ignored) {
				}
				success = false;
			}
			return success;
		}
		try {
			Util.addLog(
					"O processo de importação dos dados AFD apresentou um comportamento inesperado e foi interrompido. Causa:  Parâmetros de entrada inválidos",
					facade, 1L, equip);
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * Only clears the flag, so the loop ends after the current sleep finishes.
	 */
	public void setStop() {
		run = false;
	}

	public boolean isRunning() {
		return run;
	}

	public boolean isIdle() {
		return idle;
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	/**
	 * run() overwrites this list at the start of every enabled, non-idle pass.
	 */
	public ArrayList<ComEquipamento> getEquipList() {
		return equipList;
	}

	public void setEquipList(ArrayList<ComEquipamento> equipList) {
		this.equipList = equipList;
	}

}
