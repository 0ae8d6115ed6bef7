/*
 * Reads and writes the clock, daylight-saving window and device settings of one equipment model,
 * reached through a Host looked up by the equipment's identifier. Reading makes a fixed series of
 * requests on one Operacoes object: date/time, configuration, biometric count, user count, ticket
 * and paper counters, then stored-record count. After each request it checks op.getStatus(), and
 * the first failure logs which step failed and marks the response as a communication error.
 * Sending pushes the date/time first and the configuration only after that succeeds. Both public
 * methods return a RespostaInspetor whose payload is the configuration object built or sent, and
 * the list-based transfers are overridden to return false or null.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia8x;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Time;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The inherited fields facade and diaFormt are used here: facade is passed to every Util.addLog
 * call and diaFormt parses the daylight-saving dates.
 */
public class OperacoesFamilia8xPrisma extends OperacoesFamilia8x {
	/**
	 * Synchronized on this instance, so concurrent reads through the same object run one after
	 * another. The error stays NENHUM only if every step succeeds, and a partly filled
	 * receivedConf is still returned on failure.
	 */
	@Override
	public synchronized RespostaInspetor recebeConfiguracao(ComEquipamento equipamento) throws ParseException {
		// Starts with no error; later branches overwrite it with COMUNICACAO or EXECUCAO.
		RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
		ComConfigEquipamento receivedConf = new ComConfigEquipamento();
		try {
			// Only a host found by the equipment's identifier whose status equals 3 is queried;
			// any other case goes to the final "no communication" branch.
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
			if (h != null && h.getStatus() == 3) {
				Operacoes op = OperacoesBase.getOperacoes(h);
				// Each Operacoes call reports success through op.getStatus() rather than its
				// return value, so the status is checked right after every call.
				Time t = op.receberDataHora(h.getConnection());
				if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
					// Builds a "dd/MM/yy HH:mm:ss" string from the device fields, each passed
					// through Utils.integerToString with width 2. For example, day 15, month 11,
					// year 24 and 14:37:45 give "15/11/24 14:37:45". SimpleDateFormat places the
					// two-digit year within the 80 years before and 20 after the current date.
					SimpleDateFormat diaHrFormt = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
					Date dtHrRelogio = null;
					dtHrRelogio = diaHrFormt.parse(Utils.integerToString(t.getDay(), 2) + "/" + Utils.integerToString(t.getMonth(), 2) + "/" + Utils.integerToString(t.getYear(), 2) + " " + Utils.integerToString(t.getHour(), 2) + ":" + Utils.integerToString(t.getMinute(), 2) + ":" + t.getSecond());
					// The same parsed Date is stored as both the clock date and the clock time.
					receivedConf.setDtRelogio(dtHrRelogio);
					receivedConf.setHrRelogio(dtHrRelogio);
					// Daylight-saving start and end are read only when the device reports it
					// active; otherwise they stay unset on receivedConf.
					if (t.isDayLigthSaving()) {
						// The strings handed to diaFormt have the form day/month/two-digit year.
						Date dtIncVerao = diaFormt.parse(Utils.integerToString(t.getDlsStartDay(), 2) + "/" + Utils.integerToString(t.getDlsStartMonth(), 2) + "/" + Utils.integerToString(t.getDlsStartYear(), 2));
						receivedConf.setDtVeraoInic(dtIncVerao);
						Date dtFimVerao = diaFormt.parse(Utils.integerToString(t.getDlsEndDay(), 2) + "/" + Utils.integerToString(t.getDlsEndMonth(), 2) + "/" + Utils.integerToString(t.getDlsEndYear(), 2));
						receivedConf.setDtVeraoFim(dtFimVerao);
					}
					// Each later request sits inside the previous step's success branch, so one
					// failure stops the whole chain and leaves the remaining fields unset.
					Configuration configuracao = op.receberConfiguracoes(h.getConnection());
					if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
						receivedConf.setNrRep(configuracao.getNrRep());
						receivedConf.setNrSenhaAcesso(configuracao.getMenuPassword());
						receivedConf.setNrIpEquipamento(configuracao.getIp());
						receivedConf.setNrPortaTcp(configuracao.getTcpPort());
						receivedConf.setMascara(configuracao.getSubnetMask());
						receivedConf.setNrGateway(configuracao.getGatewayIp());
						receivedConf.setVelComunicacao(configuracao.getBaudRate());
						receivedConf.setEnderecoMac(configuracao.getMacAddress());
						receivedConf.setEnderecoDns(configuracao.getDnsIp());
						receivedConf.setVolumeEquip(configuracao.getVolumeLevel());
						receivedConf.setSomTeclado(configuracao.isKeyboardBeepOn());
						receivedConf.setTipoCortePapel(configuracao.getCutType());
						receivedConf.setOnlineEvento(configuracao.isOnlineEvent());
						// Biometric and user counts come back as strings and are stored unchanged.
						String qtdBiometrias = op.receberQtdBiometrias(h.getConnection());
						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							receivedConf.setNrQtdBiometrias(qtdBiometrias);
							String qtdColaboradores = op.receberQtdUsuarios(h.getConnection());
							if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
								receivedConf.setNrQtdUsuarios(qtdColaboradores);
								// A null array is handled the same way as a failed status.
								// Otherwise the first three entries are stored in order as the
								// ticket count, the current roll size and the total roll size.
								String[] tickets = op.receberQtdTickets(h.getConnection());
								if (op.getStatus() == Operacoes.STATUS_SUCCESS && tickets != null) {
									receivedConf.setNrQtdTicketsSerImp(tickets[0]);
									receivedConf.setNrTamanhoAtualBobina(tickets[1]);
									receivedConf.setNrTamanhoTotalBobina(tickets[2]);
									String qtdRegMem = op.receberQtdRegistros(h.getConnection());
									if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
										receivedConf.setNrQtdRegistrosMemoria(qtdRegMem);
										// Maps comType values 0 to 5 to a connection label; any
										// other value leaves tpConexao unset.
										switch (configuracao.getComType()) {
											case 0:
												receivedConf.setTpConexao("TcpIp");
												break;
											case 1:
												receivedConf.setTpConexao("Serial");
												break;
											case 2:
												receivedConf.setTpConexao("Serial 485");
												break;
											case 3:
												receivedConf.setTpConexao("Wifi");
												break;
											case 4:
												receivedConf.setTpConexao("GPRS");
												break;
											case 5:
												receivedConf.setTpConexao("3G");
												break;
										}
									} else {
										if (h != null) {
											// Logs the failed step with the message
											// Utils.generateErrorMessage builds from the status,
											// then flags a communication error.
											Util.addLog("Não foi possível receber as configurações do equipamento  " + h.toString() + ". Motivo: falha na recepção da quantidade de registros presentes na memória. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
										} else {
											Util.addLog("Não foi possível receber as configurações do equipamento  " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de registros presentes na memória. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
										}
										resposta.setErro(ErroEnum.COMUNICACAO);
									}
								} else {
									if (h != null) {
										Util.addLog("Não foi possível receber as configurações do equipamento  " + h.toString() + ". Motivo: falha na recepção da quantidade de tickets restantes na impressora. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
									} else {
										Util.addLog("Não foi possível receber as configurações do equipamento  " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de tickets restantes na impressora. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
									}
									resposta.setErro(ErroEnum.COMUNICACAO);
								}
							} else {
								if (h != null) {
									Util.addLog("Não foi possível receber as configurações do equipamento  " + h.toString() + ". Motivo: falha na recepção da quantidade de colaboradores cadastrados. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
								} else {
									Util.addLog("Não foi possível receber as configurações do equipamento  " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de colaboradores cadastrados. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
								}
								resposta.setErro(ErroEnum.COMUNICACAO);
							}
						} else {
							if (h != null) {
								Util.addLog("Não foi possível receber as configurações do equipamento  " + h.toString() + ". Motivo: falha na recepção da quantidade de biometrias cadastradas. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
							} else {
								Util.addLog("Não foi possível receber as configurações do equipamento  " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de biometrias cadastradas. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
							}
							resposta.setErro(ErroEnum.COMUNICACAO);
						}
					} else {
						if (h != null) {
							// When the configuration request fails, the log carries only the
							// generated error message and does not name a step.
							Util.addLog("Não foi possível receber as configurações do equipamento  " + h.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
						} else {
							Util.addLog("Não foi possível receber as configurações do equipamento  " + equipamento.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
						}
						resposta.setErro(ErroEnum.COMUNICACAO);
					}
				} else {
					if (h != null) {
						Util.addLog("Não foi possível receber as configurações do equipamento  " + h.toString() + ". Motivo: falha na recepção da data/hora atual do equipamento. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					} else {
						Util.addLog("Não foi possível receber as configurações do equipamento  " + equipamento.toString() + ". Motivo: falha na recepção da data/hora atual do equipamento. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					}
					resposta.setErro(ErroEnum.COMUNICACAO);
				}
			} else {
				if (h != null) {
					// Reached when no host was found or its status is not 3; no request is made.
					Util.addLog("Não foi possível receber as configurações do equipamento " + h.toString() + ". Motivo: não há comunicação " + "com o equipamento", facade, 1L, equipamento);
				} else {
					Util.addLog("Não foi possível receber as configurações do equipamento " + equipamento.toString() + ". Motivo: não há comunicação " + "com o equipamento", facade, 1L, equipamento);
				}
				resposta.setErro(ErroEnum.COMUNICACAO);
			}
		} catch (Exception e) {
			// Any exception, such as a ParseException from the date strings or a short tickets
			// array, is printed and reported as EXECUCAO instead of propagating.
			e.printStackTrace();
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		// The payload is set on every path, success or failure.
		resposta.setResposta(receivedConf);
		return resposta;
	}
	/**
	 * Sends the clock, then the configuration. A null sendConf is reported as EXECUCAO without
	 * contacting the device.
	 */
	@Override
	public RespostaInspetor enviaConfiguracao(ComEquipamento equipamento, ComConfigEquipamento sendConf) {
		RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
		if (sendConf != null) {
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
			if (h != null && h.getStatus() == 3) {
				Operacoes op = OperacoesBase.getOperacoes(h);
				Time t = new Time();
				// Formatting with "-" separators lets split yield the numeric parts. For example,
				// 15 Nov 2024 14:37:45 gives ["15","11","24"] and ["14","37","45"], passed as day,
				// month, two-digit year, hour, minute and second.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
				SimpleDateFormat hrFormat = new SimpleDateFormat("HH-mm-ss");
				String[] dt = dateFormat.format(sendConf.getDtRelogio()).split("-");
				String[] hr = hrFormat.format(sendConf.getHrRelogio()).split("-");
				t.setDateTime(Integer.parseInt(dt[0]), Integer.parseInt(dt[1]), Integer.parseInt(dt[2]), Integer.parseInt(hr[0]), Integer.parseInt(hr[1]), Integer.parseInt(hr[2]));
				// The preformatted daylight-saving date is split on "/", and only characters 2–3
				// of the year are kept. For example, "03/11/2024" gives day 3, month 11, year 24.
				// A year shorter than four characters makes substring throw, and this method has
				// no catch.
				if (sendConf.getDtVeraoInicFmt() != null) {
					String[] dataVInc = sendConf.getDtVeraoInicFmt().split("/");
					t.setDsStart(Integer.parseInt(dataVInc[0]), Integer.parseInt(dataVInc[1]), Integer.parseInt(dataVInc[2].substring(2, 4)));
				}
				if (sendConf.getDtVeraoFimFmt() != null) {
					String[] dataVFim = sendConf.getDtVeraoFimFmt().split("/");
					t.setDsEnd(Integer.parseInt(dataVFim[0]), Integer.parseInt(dataVFim[1]), Integer.parseInt(dataVFim[2].substring(2, 4)));
				}
				// If the clock is rejected, the configuration is not sent at all.
				op.enviarDataHora(h.getConnection(), t);
				if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
					Configuration configuracao = new Configuration();
					configuracao.setMenuPassword(sendConf.getNrSenhaAcesso());
					configuracao.setTcpPort(sendConf.getNrPortaTcp());
					// Null network strings are replaced with empty strings before sending; numeric
					// and flag fields are copied directly.
					configuracao.setIp(sendConf.getNrIpEquipamento() != null ? sendConf.getNrIpEquipamento() : "");
					configuracao.setSubnetMask(sendConf.getMascara() != null ? sendConf.getMascara() : "");
					configuracao.setGatewayIp(sendConf.getNrGateway() != null ? sendConf.getNrGateway() : "");
					configuracao.setMacAddress(sendConf.getEnderecoMac() != null ? sendConf.getEnderecoMac() : "");
					configuracao.setDnsIp(sendConf.getEnderecoDns() != null ? sendConf.getEnderecoDns() : "");
					configuracao.setBaudRate(sendConf.getVelComunicacao());
					configuracao.setVolumeLevel(sendConf.getVolumeEquip());
					configuracao.setCutType(sendConf.getTipoCortePapel());
					configuracao.setKeyboardBeepOn(sendConf.getSomTeclado());
					configuracao.setOnlineEvent(sendConf.isOnlineEvento());
					// onlineStatus takes the same online-event flag as onlineEvent.
					configuracao.setOnlineStatus(sendConf.isOnlineEvento());
					op.enviarConfiguracoes(h.getConnection(), configuracao);
					// Only failure is logged; on success the response keeps NENHUM.
					if (op.getStatus() != Operacoes.STATUS_SUCCESS) {
						if (h != null) {
							Util.addLog("Não foi possível enviar configurações ao equipamento:  " + h.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
						} else {
							Util.addLog("Não foi possível enviar configurações ao equipamento:  " + equipamento.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
						}
						resposta.setErro(ErroEnum.COMUNICACAO);
					}
				} else {
					if (h != null) {
						Util.addLog("Não foi possível enviar configurações ao equipamento:  " + h.toString() + ". Motivo: " + "falha no envio de data/hora. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					} else {
						Util.addLog("Não foi possível enviar configurações ao equipamento:  " + equipamento.toString() + ". Motivo: " + "falha no envio de data/hora. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					}
					resposta.setErro(ErroEnum.COMUNICACAO);
				}
			} else {
				if (h != null) {
					Util.addLog("Não foi possível enviar configurações ao equipamento:  " + h.toString() + ". Motivo: não há comunicação com o equipamento.", facade, 1L, equipamento);
				} else {
					Util.addLog("Não foi possível enviar configurações ao equipamento:  " + equipamento.toString() + ". Motivo: não há comunicação com o equipamento.", facade, 1L, equipamento);
				}
				resposta.setErro(ErroEnum.COMUNICACAO);
			}
		} else {
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		// The payload echoes the given sendConf, including when it is null.
		resposta.setResposta(sendConf);
		return resposta;
	}
	/**
	 * The list-based transfers do nothing for this model: each boolean variant returns false
	 * without contacting any equipment.
	 */
	@Override
	protected boolean enviaBiometrias(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas) {
		return false;
	}
	@Override
	protected boolean enviaEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
		return false;
	}
	@Override
	protected boolean enviaFuncionarios(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas, boolean enviaBiometria) {
		return false;
	}
	@Override
	protected boolean recebeEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
		return false;
	}
	/**
	 * Returns null instead of a list, so callers get no employee data from this model.
	 */
	@Override
	protected List<GenPessoa> recebeFuncionarios(List<ComEquipamento> equipamentos) {
		return null;
	}
}
