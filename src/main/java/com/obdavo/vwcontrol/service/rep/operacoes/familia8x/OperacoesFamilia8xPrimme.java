/*
 * Reads and writes the clock and configuration of an equipment reached through an 8x Host, looked
 * up by the equipment's identifier, and wraps each outcome in a RespostaInspetor. Both directions
 * first require the host to exist with status 3. They then make a chain of Operacoes calls over
 * h.getConnection(), checking op.getStatus() after every call and stopping at the first failure,
 * which is logged and marked as ErroEnum.COMUNICACAO. Reading fills a new ComConfigEquipamento
 * field by field, while writing converts the given one into Time and Configuration objects and
 * sends the time before the configuration. The employee, company and biometric transfer methods
 * only return null or false.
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

public class OperacoesFamilia8xPrimme extends OperacoesFamilia8x {
	
	/**
	 * The method is synchronized, so reads on the same instance cannot interleave. The result
	 * always carries receivedConf, so after a failure the caller gets a partly filled object and
	 * must check getErro.
	 */
	@Override
	public synchronized RespostaInspetor recebeConfiguracao(ComEquipamento equipamento) throws ParseException{
		// The response starts as NENHUM and is downgraded only by a failed step or an exception.
		RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
		ComConfigEquipamento receivedConf = new ComConfigEquipamento();
		
		try{
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
			
			// Any other status, or an unknown identifier, skips every device call and goes to the
			// "no communication" log in the final else.
			if((h!=null) && (h.getStatus() == 3)){	
				
				Operacoes op = OperacoesBase.getOperacoes(h);
				
				//obtem a data e hora do equipamento
				Time t = op.receberDataHora(h.getConnection());
				
				// Operacoes reports device errors through getStatus rather than exceptions, so
				// each call is followed by this check; the nested ifs mean a later query runs only
				// if every earlier one succeeded.
				if(op.getStatus() == Operacoes.STATUS_SUCCESS){

					SimpleDateFormat diaHrFormt = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
					Date dtHrRelogio = null;
					
					// Fields are joined in the order dd/MM/yy HH:mm:ss to match the pattern. The
					// seconds are appended without formatting, which parsing with "ss" still
					// accepts as the last field, e.g. second 8 gives ":8". SimpleDateFormat places
					// the two-digit year within 80 years before and 20 years after the present. A
					// ParseException here is caught below and turns the answer into EXECUCAO.
					dtHrRelogio = diaHrFormt.parse(Utils.integerToString(t.getDay(), 2)+"/"+Utils.integerToString(t.getMonth(), 2)+"/"+Utils.integerToString(t.getYear(), 2)+" "+Utils.integerToString(t.getHour(), 2)+":"+Utils.integerToString(t.getMinute(), 2)+":"+t.getSecond());
					receivedConf.setDtRelogio(dtHrRelogio);
					// The same parsed instant is stored as both the clock date and the clock time.
					receivedConf.setHrRelogio(dtHrRelogio);
					
					// The daylight saving start and end dates are read only when the device
					// reports daylight saving active; otherwise both stay unset.
					if(t.isDayLigthSaving()){
						Date dtIncVerao = diaFormt.parse(Utils.integerToString(t.getDlsStartDay(), 2)+"/"+Utils.integerToString(t.getDlsStartMonth(), 2)+"/"+Utils.integerToString(t.getDlsStartYear(), 2));
						receivedConf.setDtVeraoInic(dtIncVerao);

						Date dtFimVerao = diaFormt.parse(Utils.integerToString(t.getDlsEndDay(), 2)+"/"+Utils.integerToString(t.getDlsEndMonth(), 2)+"/"+Utils.integerToString(t.getDlsEndYear(), 2));
						receivedConf.setDtVeraoFim(dtFimVerao);
					}
					
					Configuration configuracao = null;
					
					//obtem as configurações do equipamento
					configuracao = op.receberConfiguracoes(h.getConnection());
					
					if(op.getStatus() == Operacoes.STATUS_SUCCESS){

						receivedConf.setMsgDisplay(configuracao.getDisplayMsg());
						// The factory number arrives as a String; a non-numeric value throws
						// NumberFormatException, which is caught as EXECUCAO while the fields
						// already set are kept.
						receivedConf.setNrRep(Integer.parseInt(configuracao.getNrFab()));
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
						
						// The three counts are stored as the strings the device returns, without
						// parsing.
						String qtdBiometrias = op.receberQtdBiometrias(h.getConnection());
						
						if(op.getStatus() == Operacoes.STATUS_SUCCESS){
							receivedConf.setNrQtdBiometrias(qtdBiometrias);
							
							String qtdColaboradores = op.receberQtdUsuarios(h.getConnection());
							
							if(op.getStatus() == Operacoes.STATUS_SUCCESS){
								receivedConf.setNrQtdUsuarios(qtdColaboradores);

								String qtdRegMem = op.receberQtdRegistros(h.getConnection());
								
								if(op.getStatus() == Operacoes.STATUS_SUCCESS){
									receivedConf.setNrQtdRegistrosMemoria(qtdRegMem);
									
									// Connection type codes 0 to 5 map to display names; any other
									// code leaves tpConexao unset and raises no error.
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
									
								}else{
									
									
									if(h != null){
										Util.addLog("Não foi possível receber as configurações do equipamento "
												+" "+h.toString()+". Motivo: falha na recepção da quantidade de registros presentes na memória. Erro: "
												+ Utils.generateErrorMessage(op.getStatus(), false),
												facade, 1L, equipamento);
										
									}else{

										Util.addLog("Não foi possível receber as configurações do equipamento "
												+" "+equipamento.toString()+". Motivo: falha na recepção da quantidade de registros presentes na memória. Erro: "
												+ Utils.generateErrorMessage(op.getStatus(), false),
												facade, 1L, equipamento);										
									}
									
									resposta.setErro(ErroEnum.COMUNICACAO);
								}
								
							}else{
								
								if(h != null){
									Util.addLog("Não foi possível receber as configurações do equipamento "
											+" "+h.toString()+". Motivo: falha na recepção da quantidade de colaboradores cadastrados. Erro: "
											+ Utils.generateErrorMessage(op.getStatus(), false),
											facade, 1L, equipamento);
								}else{

									Util.addLog("Não foi possível receber as configurações do equipamento "
											+" "+equipamento.toString()+". Motivo: falha na recepção da quantidade de colaboradores cadastrados. Erro: "
											+ Utils.generateErrorMessage(op.getStatus(), false),
											facade, 1L, equipamento);
								}
								
								resposta.setErro(ErroEnum.COMUNICACAO);
							}
						}else{
							
							if(h != null){
								Util.addLog("Não foi possível receber as configurações do equipamento "
										+" "+h.toString()+". Motivo: falha na recepção da quantidade de biometrias cadastradas. Erro: "
										+ Utils.generateErrorMessage(op.getStatus(), false),
										facade, 1L, equipamento);
							}else{

								Util.addLog("Não foi possível receber as configurações do equipamento "
										+" "+equipamento.toString()+". Motivo: falha na recepção da quantidade de biometrias cadastradas. Erro: "
										+ Utils.generateErrorMessage(op.getStatus(), false),
										facade, 1L, equipamento);
							}
							
							resposta.setErro(ErroEnum.COMUNICACAO);
						}
					}else{
						
						if(h != null){
							Util.addLog("Não foi possível receber as configurações do equipamento "
									+" "+h.toString()+". Motivo: "
									+ Utils.generateErrorMessage(op.getStatus(), false),
									facade, 1L, equipamento);
						}else{

							Util.addLog("Não foi possível receber as configurações do equipamento "
									+" "+equipamento.toString()+". Motivo: "
									+ Utils.generateErrorMessage(op.getStatus(), false),
									facade, 1L, equipamento);
						}
						
						resposta.setErro(ErroEnum.COMUNICACAO);
					}
				}else{
					
					if(h != null){
						Util.addLog("Não foi possível receber as configurações do equipamento "
								+" "+h.toString()+". Motivo: falha na recepção da data/hora atual do equipamento. Erro: "
								+ Utils.generateErrorMessage(op.getStatus(), false),
								facade, 1L, equipamento);
					}else{

						Util.addLog("Não foi possível receber as configurações do equipamento "
								+" "+equipamento.toString()+". Motivo: falha na recepção da data/hora atual do equipamento. Erro: "
								+ Utils.generateErrorMessage(op.getStatus(), false),
								facade, 1L, equipamento);

					}
					
			    	resposta.setErro(ErroEnum.COMUNICACAO);
			    }
			}else{

				// Here h may be null, so the log names the host when it was found and falls back
				// to the equipment otherwise.
				if(h != null){
					Util.addLog("Não foi possível receber as configurações do equipamento "
							+h.toString()+". Motivo: não há comunicação "+"com o equipamento",
							facade, 1L, equipamento);
				}else{
					
					Util.addLog("Não foi possível receber as configurações do equipamento "
							+equipamento.toString()+". Motivo: não há comunicação "+"com o equipamento",
							facade, 1L, equipamento);
				}
				
				resposta.setErro(ErroEnum.COMUNICACAO);
			}
		}catch(Exception e){
			// Any exception inside the try, including the parses above, yields EXECUCAO rather
			// than COMUNICACAO, which keeps local errors apart from device errors.
			e.printStackTrace();
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		
		// This runs on every path, so the response payload is never null here.
		resposta.setResposta(receivedConf);
		
		return resposta;
	}
	
	/**
	 * Unlike the read, this method is not synchronized and has no catch, so an exception from the
	 * conversions below reaches the caller. A null sendConf sends nothing and answers EXECUCAO
	 * with a null payload.
	 */
	@Override
	public RespostaInspetor enviaConfiguracao(ComEquipamento equipamento,
			ComConfigEquipamento sendConf) {

        RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
		
        if(sendConf != null){
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
        	
        	if((h!=null) && (h.getStatus() == 3)){
				
				Operacoes op = OperacoesBase.getOperacoes(h);
				Time t = new Time();
				
				// Formatting with '-' separators and then splitting yields the numeric parts. For
				// example, a time of 09:05:08 becomes "09-05-08", and setDateTime receives 9, 5,
				// 8. The date works the same way as day, month and two-digit year.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
                SimpleDateFormat hrFormat = new SimpleDateFormat("HH-mm-ss");
                String[] dt = dateFormat.format(sendConf.getDtRelogio()).split("-");
                String[] hr = hrFormat.format(sendConf.getHrRelogio()).split("-");
                t.setDateTime(Integer.parseInt(dt[0]), Integer.parseInt(dt[1]), Integer.parseInt(dt[2]), Integer.parseInt(hr[0]), Integer.parseInt(hr[1]), Integer.parseInt(hr[2]));
				// The formatted daylight saving strings are split on '/'. substring(2,4) keeps the
				// last two digits of a four-digit year, e.g. 2031 gives 31; a year field shorter
				// than four characters would throw.
				if(sendConf.getDtVeraoInicFmt() != null){
					String[] dataVInc = sendConf.getDtVeraoInicFmt().split("/");
					t.setDsStart(Integer.parseInt(dataVInc[0]), Integer.parseInt(dataVInc[1]), Integer.parseInt(dataVInc[2].substring(2,4)));
				}
				
				if(sendConf.getDtVeraoFimFmt() != null){
					String[] dataVFim = sendConf.getDtVeraoFimFmt().split("/");
					t.setDsEnd(Integer.parseInt(dataVFim[0]), Integer.parseInt(dataVFim[1]), Integer.parseInt(dataVFim[2].substring(2,4)));
				}
				
				//envia a data/hora ao equipamento
				op.enviarDataHora(h.getConnection(), t);

				// The configuration is sent only after the clock was accepted; a failed clock send
				// stops here with COMUNICACAO.
				if(op.getStatus() == Operacoes.STATUS_SUCCESS){
					Configuration configuracao = new Configuration();
					
					configuracao.setNrFab(String.valueOf(sendConf.getNrRep()));
					// Null text fields are replaced by empty strings before sending, while numeric
					// and boolean fields are copied as they are.
					configuracao.setDisplayMsg(sendConf.getMsgDisplay() != null ? sendConf.getMsgDisplay() : "");
					configuracao.setMenuPassword(sendConf.getNrSenhaAcesso());
					configuracao.setTcpPort(sendConf.getNrPortaTcp());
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
					// Both the online-event and the online-status flags follow the single
					// isOnlineEvento setting.
					configuracao.setOnlineStatus(sendConf.isOnlineEvento());

					//envia as configurações ao equipamento
					op.enviarConfiguracoes(h.getConnection(), configuracao);
					
					// A failed configuration send leaves the clock already changed on the device;
					// only the response and the log reflect the failure.
					if(op.getStatus() != Operacoes.STATUS_SUCCESS){
						
						if(h != null){
							Util.addLog("Não foi possível enviar configurações ao equipamento: "+" "+h.toString()
									+". Motivo: "+ Utils.generateErrorMessage(op.getStatus(), false),
									facade, 1L, equipamento);
						}else{
							
							Util.addLog("Não foi possível enviar configurações ao equipamento: "+" "+equipamento.toString()
									+". Motivo: "+ Utils.generateErrorMessage(op.getStatus(), false),
									facade, 1L, equipamento);
						}
						
						resposta.setErro(ErroEnum.COMUNICACAO);
					}	
				}else{
					
					if(h != null){
						Util.addLog("Não foi possível enviar configurações ao equipamento: "+" "+h.toString()
								+". Motivo: falha no envio de data/hora. Erro: "+ Utils.generateErrorMessage(op.getStatus(), false),
								facade, 1L, equipamento);
					}else{
						
						Util.addLog("Não foi possível enviar configurações ao equipamento: "+" "+equipamento.toString()
								+". Motivo: falha no envio de data/hora. Erro: "+ Utils.generateErrorMessage(op.getStatus(), false),
								facade, 1L, equipamento);
					}
					
					resposta.setErro(ErroEnum.COMUNICACAO);
				}
			}else{
				
				if(h != null){
					Util.addLog("Não foi possível enviar configurações ao equipamento: "+" "+h.toString()
							+". Motivo: não há comunicação com o equipamento.",
							facade, 1L, equipamento);
				}else{

					Util.addLog("Não foi possível enviar configurações ao equipamento: "+" "+equipamento.toString()
							+". Motivo: não há comunicação com o equipamento.",
							facade, 1L, equipamento);
				}
				
				resposta.setErro(ErroEnum.COMUNICACAO);
			}
        }else{
        	resposta.setErro(ErroEnum.EXECUCAO);
        }
		// The payload echoes the requested configuration, not what the device holds, even when
		// sending failed.
		resposta.setResposta(sendConf);
		return resposta;
	}
	
	/**
	 * Returns null rather than an empty list, so callers must check for null.
	 */
	@Override
	protected List<GenPessoa> recebeFuncionarios(List<ComEquipamento> equipamentos) {
		return null;
	}
	
	/**
	 * Always returns false without contacting any equipment.
	 */
	@Override
	protected boolean recebeEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
		return false;
	}
	
	
	/**
	 * Always returns false; neither the people nor the biometrics flag are sent.
	 */
	@Override
	protected boolean enviaFuncionarios(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas,
			boolean enviaBiometria) {
		return false;
	}
	
	
	@Override
	protected boolean enviaEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
		return false;
	}
	
	
	/**
	 * Always returns false without sending any biometric data.
	 */
	@Override
	protected boolean enviaBiometrias(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas) {
		return false;
	}


}
