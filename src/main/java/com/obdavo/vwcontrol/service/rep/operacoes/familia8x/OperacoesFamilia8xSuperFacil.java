/*
 * Reads and writes the clock and settings of one device, using the host found by the equipment's
 * identifier and the Operacoes object built for that host. recebeConfiguracao fetches date/time,
 * configuration, biometric count, user count, ticket count and record count in that order into a
 * ComConfigEquipamento. enviaConfiguracao sends date/time and then configuration. Each device call
 * reports its outcome through op.getStatus(), so every call is followed by a status check, and the
 * next call runs only after STATUS_SUCCESS. The list-based overrides at the end do no work and
 * return false or null.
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
 * Only the configuration exchange is implemented for this device variant; the person and company
 * transfer overrides are inert.
 */
public class OperacoesFamilia8xSuperFacil extends OperacoesFamilia8x {
	public OperacoesFamilia8xSuperFacil() {
		
	}
	/**
	 * synchronized so that two receive calls on the same instance cannot interleave their sequence
	 * of device requests; a failure at any step stops the chain and leaves later fields of the
	 * result unset.
	 */
	@Override
	public synchronized RespostaInspetor recebeConfiguracao(ComEquipamento equipamento)
			throws ParseException {
		// The error starts as NENHUM and is overwritten only by a failing branch or by the catch
		// block, so callers must check getErro rather than the presence of a payload.
		RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null,  new Date());
		// Returned even on failure, so it may be partly filled: if the biometric count fails, the
		// clock and network fields are set but every count field stays empty.
		ComConfigEquipamento receivedConf = new ComConfigEquipamento();
		try {
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
			// Work proceeds only when a host exists and reports status 3; otherwise the final else
			// logs a no-communication message.
			if (h != null && h.getStatus() == 3) {
				Operacoes op = OperacoesBase.getOperacoes(h);
				Time t = op.receberDataHora(h.getConnection());
				// The Time result is used only after the operation status confirms success.
				if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
					// Example: day 5, month 3, year 24, hour 9, minute 7, second 4 build "05/03/24
					// 09:07:4". SimpleDateFormat ignores the letter count for a numeric field that
					// has a separator after it, so the unpadded second still parses as 09:07:04 on
					// 5 March 2024. The two-digit year is resolved by SimpleDateFormat's century
					// window.
					SimpleDateFormat diaHrFormt = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
					Date dtHrRelogio = null;
						dtHrRelogio = diaHrFormt.parse(
								Utils.integerToString(t.getDay(), 2) + "/" + Utils.integerToString(t.getMonth(), 2) + "/" +
								Utils.integerToString(t.getYear(), 2) + " " + Utils.integerToString(t.getHour(), 2) + ":" +
								Utils.integerToString(t.getMinute(), 2) + ":" + t.getSecond());
					
					// The same Date feeds both the date and the time fields, so both carry the
					// full timestamp.
					receivedConf.setDtRelogio(dtHrRelogio);
					receivedConf.setHrRelogio(dtHrRelogio);
					// Daylight-saving start and end dates are set only when the device flags the
					// feature on; otherwise those fields stay null.
					if (t.isDayLigthSaving()) {
						Date dtIncVerao = diaFormt.parse(Utils.integerToString(t.getDlsStartDay(), 2) + "/" +
								Utils.integerToString(t.getDlsStartMonth(), 2) + "/" +
								Utils.integerToString(t.getDlsStartYear(), 2));
						receivedConf.setDtVeraoInic(dtIncVerao);
						Date dtFimVerao = diaFormt.parse(Utils.integerToString(t.getDlsEndDay(), 2) + "/" +
								Utils.integerToString(t.getDlsEndMonth(), 2) + "/" +
								Utils.integerToString(t.getDlsEndYear(), 2));
						receivedConf.setDtVeraoFim(dtFimVerao);
					}
				
					// Configuration is requested only after the clock read succeeded, over the
					// same connection.
					Configuration configuracao = op.receberConfiguracoes(h.getConnection());
					if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
						receivedConf.setNrRep(configuracao.getNrRep());
						// The menu password from the device is copied into the access-password
						// field.
						receivedConf.setNrSenhaAcesso(configuracao.getMenuPassword());
						receivedConf.setNrIpEquipamento(configuracao.getIp());
						receivedConf.setNrPortaTcp(configuracao.getTcpPort());
						receivedConf.setMascara(configuracao.getSubnetMask());
						receivedConf.setNrGateway(configuracao.getGatewayIp());
						receivedConf.setVelComunicacao(configuracao.getBaudRate());
						receivedConf.setEnderecoMac(configuracao.getMacAddress());
						receivedConf.setEnderecoDns(configuracao.getDnsIp());
						receivedConf.setTipoCortePapel(configuracao.getCutType());
						receivedConf.setGerIngeligente(configuracao.isSmartManagement());
						receivedConf.setLogin(configuracao.getLogin());
						
						// Counts arrive as strings and are stored unchanged, with no numeric
						// conversion.
						String qtdBiometrias = op.receberQtdBiometrias(h.getConnection());
						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							receivedConf.setNrQtdBiometrias(qtdBiometrias);
							String qtdColaboradores = op.receberQtdUsuarios(h.getConnection());
							if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
								receivedConf.setNrQtdUsuarios(qtdColaboradores);
								String[] tickets = op.receberQtdTickets(h.getConnection());
								if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
									if (tickets != null) {
										// Only the first element of the tickets array is read.
										receivedConf.setNrQtdTicketsSerImp(tickets[0]);
										// Coil sizes are not queried from this device and are
										// always reported as "0".
										receivedConf.setNrTamanhoAtualBobina("0");
										receivedConf.setNrTamanhoTotalBobina("0");
										String qtdRegMem = op.receberQtdRegistros(h.getConnection());
										if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
											receivedConf.setNrQtdRegistrosMemoria(qtdRegMem);
											// Connection-type codes 0 to 5 map to labels; any
											// other code leaves tpConexao unset, with no error
											// raised.
											switch (configuracao.getComType()) {
												case 0: receivedConf.setTpConexao("TcpIp");
														break;
												case 1: receivedConf.setTpConexao("Serial");
														break;
												case 2: receivedConf.setTpConexao("Serial 485");
														break;
												case 3: receivedConf.setTpConexao("Wifi");
														break;
												case 4: receivedConf.setTpConexao("GPRS");
														break;
												case 5: receivedConf.setTpConexao("3G");
														break;
											}
										}
										else {
											// The log uses the host's text when a host is present,
											// and otherwise the equipment's text.
											if (h != null) {
												Util.addLog("Não foi possível receber as configurações do equipamento "
														 + " " + h.toString() + ". Motivo: falha na recepção da quantidade de registros presentes na "
														 + "memória. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade,
														 1L, equipamento);
											}else {
												Util.addLog("Não foi possível receber as configurações do equipamento "
														 + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de registros presentes na "
														 + "memória. Erro: " + Utils.generateErrorMessage(op.getStatus(), false), facade,
														 1L, equipamento);
											}
											resposta.setErro(ErroEnum.COMUNICACAO);
										}										
									}else {
										if (h != null) {
											Util.addLog("Não foi possível receber as configurações do equipamento "
													 + " " + h.toString() + ". Motivo: falha na recepção da quantidade de tickets restantes na impressora. Erro: "
													 + Utils.generateErrorMessage(op.getStatus(), false), facade,
													 1L, equipamento);
										}else {
											Util.addLog("Não foi possível receber as configurações do equipamento "
													 + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de tickets restantes na impressora. Erro: "
													 + Utils.generateErrorMessage(op.getStatus(), false), facade,
													 1L, equipamento);
										}
										resposta.setErro(ErroEnum.COMUNICACAO);
									}									
								}else {
									if (h != null) {
										Util.addLog("Não foi possível receber as configurações do equipamento "
												 + " " + h.toString() + ". Motivo: falha na recepção da quantidade de tickets restantes na impressora. Erro: "
												 + Utils.generateErrorMessage(op.getStatus(), false), facade,
												 1L, equipamento);
									}else {
										Util.addLog("Não foi possível receber as configurações do equipamento "
												 + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de tickets restantes na impressora. Erro: "
												 + Utils.generateErrorMessage(op.getStatus(), false), facade,
												 1L, equipamento);
									}
									resposta.setErro(ErroEnum.COMUNICACAO);
								}
							}
							else {
								if (h != null) {
									Util.addLog("Não foi possível receber as configurações do equipamento "
											 + " " + h.toString() + ". Motivo: falha na recepção da quantidade de colaboradores cadastrados. Erro: "
											 + Utils.generateErrorMessage(op.getStatus(), false), facade,
											 1L, equipamento);
								}else {
									Util.addLog("Não foi possível receber as configurações do equipamento "
											 + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de colaboradores cadastrados. Erro: "
											 + Utils.generateErrorMessage(op.getStatus(), false), facade,
											 1L, equipamento);
								}
								resposta.setErro(ErroEnum.COMUNICACAO);
							}
						}
						else {
							if (h != null) {
								Util.addLog("Não foi possível receber as configurações do equipamento "
										 + " " + h.toString() + ". Motivo: falha na recepção da quantidade de biometrias cadastradas. Erro: "
										 + Utils.generateErrorMessage(op.getStatus(), false), facade,
										 1L, equipamento);
							}else {
								Util.addLog("Não foi possível receber as configurações do equipamento "
										 + " " + equipamento.toString() + ". Motivo: falha na recepção da quantidade de biometrias cadastradas. Erro: "
										 + Utils.generateErrorMessage(op.getStatus(), false), facade,
										 1L, equipamento);
							}
							resposta.setErro(ErroEnum.COMUNICACAO);
						}
					} else {
						if (h != null) {
							Util.addLog("Não foi possível receber as configurações do equipamento "
									 + " " + h.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false),
									 facade, 1L, equipamento);
						}else {
							Util.addLog("Não foi possível receber as configurações do equipamento "
									 + " " + equipamento.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false),
									 facade, 1L, equipamento);
						}
						resposta.setErro(ErroEnum.COMUNICACAO);
					}
				}else {
					if (h != null) {
						Util.addLog("Não foi possível receber as configurações do equipamento "
								 + " " + h.toString() + ". Motivo: falha na recepção da data/hora atual do equipamento. Erro: "
								 + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					}else {
						Util.addLog("Não foi possível receber as configurações do equipamento "
								 + " " + equipamento.toString() + ". Motivo: falha na recepção da data/hora atual do equipamento. Erro: "
								 + Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					}
					resposta.setErro(ErroEnum.COMUNICACAO);
				}
			}else {
				if (h != null) {
					Util.addLog("Não foi possível receber as configurações do equipamento "
							 + h.toString() + ". Motivo: não há comunicação " +
							"com o equipamento", facade, 1L, equipamento);
				}else {
					Util.addLog("Não foi possível receber as configurações do equipamento "
							 + equipamento.toString() + ". Motivo: não há comunicação " +
							"com o equipamento", facade, 1L, equipamento);
				}
				resposta.setErro(ErroEnum.COMUNICACAO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		// The payload is attached on every path out of the try block, success or failure.
		resposta.setResposta(receivedConf);
		return resposta;
	}
	/**
	 * Unlike the receive method this is not synchronized, and parsing errors here are not caught,
	 * so a NumberFormatException from Integer.parseInt reaches the caller.
	 */
	@Override
	public RespostaInspetor enviaConfiguracao(ComEquipamento equipamento, ComConfigEquipamento sendConf) {
		RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null,  new Date());
		// A null configuration skips all device contact and yields EXECUCAO with a null payload.
		if (sendConf != null) {
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
			if (h != null && h.getStatus() == 3) {
				Operacoes op = OperacoesBase.getOperacoes(h);
				Time t = new Time();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
				SimpleDateFormat hrFormat = new SimpleDateFormat("HH-mm-ss");
				// Example: 5 March 2024 formats to "05-03-24", which splits to [5,3,24]. The clock
				// time comes from a separate Date; 14:30:09 gives "14-30-09" and [14,30,9].
				String[] dt = dateFormat.format(sendConf.getDtRelogio()).split("-");
				String[] hr = hrFormat.format(sendConf.getHrRelogio()).split("-");
				// Arguments are passed in the order day, month, two-digit year, hour, minute,
				// second.
				t.setDateTime(Integer.parseInt(dt[0]), 
						Integer.parseInt(dt[1]), 
						Integer.parseInt(dt[2]),
						Integer.parseInt(hr[0]),
						Integer.parseInt(hr[1]), 
						Integer.parseInt(hr[2]));
				// The formatted daylight-saving date must have three slash-separated parts with a
				// year of at least four characters. Example: "15/10/2024" gives day 15, month 10
				// and substring(2,4) "24".
				if (sendConf.getDtVeraoInicFmt() != null) {
					String[] dataVInc = sendConf.getDtVeraoInicFmt().split("/");
					t.setDsStart(Integer.parseInt(dataVInc[0]), 
									Integer.parseInt(dataVInc[1]), 
									Integer.parseInt(dataVInc[2].substring(2, 4)));
				}
				if (sendConf.getDtVeraoFimFmt() != null) {
					String[] dataVFim = sendConf.getDtVeraoFimFmt().split("/");
					t.setDsEnd(Integer.parseInt(dataVFim[0]), 
									Integer.parseInt(dataVFim[1]), 
									Integer.parseInt(dataVFim[2].substring(2, 4)));
				}
				// Date/time is sent first, and configuration is sent only if it succeeds; a clock
				// failure means no settings are sent.
				op.enviarDataHora(h.getConnection(), t);
				if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
					// A fresh Configuration carries only the fields set below; null strings become
					// empty strings, while the password, TCP port and cut type are passed as they
					// are. REP number, baud rate, connection type and smart management are not
					// sent.
					Configuration configuracao = new Configuration();
					configuracao.setMenuPassword(sendConf.getNrSenhaAcesso());
					configuracao.setTcpPort(sendConf.getNrPortaTcp());
					configuracao.setIp(sendConf.getNrIpEquipamento() != null ? sendConf.getNrIpEquipamento() : "");
					configuracao.setSubnetMask(sendConf.getMascara() != null ? sendConf.getMascara() : "");
					configuracao.setGatewayIp(sendConf.getNrGateway() != null ? sendConf.getNrGateway() : "");
					configuracao.setMacAddress(sendConf.getEnderecoMac() != null ? sendConf.getEnderecoMac() : "");
					configuracao.setDnsIp(sendConf.getEnderecoDns() != null ? sendConf.getEnderecoDns() : "");
					configuracao.setCutType(sendConf.getTipoCortePapel());
					configuracao.setLogin(sendConf.getLogin() != null ? sendConf.getLogin() : "");
					
					op.enviarConfiguracoes(h.getConnection(), configuracao);
					// Only failure is logged; success leaves the response at NENHUM.
					if (op.getStatus() != Operacoes.STATUS_SUCCESS) {
						if (h != null) {
							Util.addLog("Não foi possível enviar configurações ao equipamento: "
									+ " " + h.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false),
									facade, 1L, equipamento);
						}else {
							Util.addLog("Não foi possível enviar configurações ao equipamento: "
									+ " " + equipamento.toString() + ". Motivo: " + Utils.generateErrorMessage(op.getStatus(), false),
									facade, 1L, equipamento);
						}
						resposta.setErro(ErroEnum.COMUNICACAO);
					}
				}else {
					if (h != null) {
						Util.addLog("Não foi possível enviar configurações ao equipamento: "
								+ " " + h.toString() + ". Motivo: falha no envio de data/hora. Erro: "
								+ Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					}else {
						Util.addLog("Não foi possível enviar configurações ao equipamento: "
								+ " " + equipamento.toString() + ". Motivo: falha no envio de data/hora. Erro: "
								+ Utils.generateErrorMessage(op.getStatus(), false), facade, 1L, equipamento);
					}
					resposta.setErro(ErroEnum.COMUNICACAO);
				}
			}else {
				if (h != null) {
					Util.addLog("Não foi possível enviar configurações ao equipamento: "
							+ " " + h.toString() + ". Motivo: não há comunicação com o equipamento.",
							facade, 1L, equipamento);
				}else {
					Util.addLog("Não foi possível enviar configurações ao equipamento: "
							+ " " + equipamento.toString() + ". Motivo: não há comunicação com o equipamento.",
							facade, 1L, equipamento);
				}
				resposta.setErro(ErroEnum.COMUNICACAO);
			}
		}else {
			// Execution error for a null input, as opposed to COMUNICACAO for device faults.
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		// The payload echoes the configuration that was to be sent, whether or not sending
		// succeeded.
		resposta.setResposta(sendConf);
		return resposta;
	}
	/**
	 * Biometric upload is not supported here; false is returned without touching either list.
	 */
	@Override
	protected boolean enviaBiometrias(List<ComEquipamento> equipamentos,
			List<GenPessoa> pessoas) {
		return false;
	}
	/**
	 * Company upload is not supported; false is returned and no device is contacted.
	 */
	@Override
	protected boolean enviaEmpresa(List<ComEquipamento> equipamentos,
			List<GenEmpresa> empresas) {
		return false;
	}

	/**
	 * Employee upload always returns false, whatever the value of the enviaBiometria flag.
	 */
	@Override
	protected boolean enviaFuncionarios(List<ComEquipamento> equipamentos,
			List<GenPessoa> pessoas, boolean enviaBiometria) {
		return false;
	}
	/**
	 * Company download is not supported; the given list is left unchanged and false is returned.
	 */
	@Override
	protected boolean recebeEmpresa(List<ComEquipamento> equipamentos,
			List<GenEmpresa> empresas) {
		return false;
	}
	/**
	 * Employee download returns null rather than an empty list, so callers must check for null
	 * before iterating.
	 */
	@Override
	protected List<GenPessoa> recebeFuncionarios(
			List<ComEquipamento> equipamentos) {
		return null;
	}
}
