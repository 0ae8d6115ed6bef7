/*
 * Talks to family 7x time-clock devices through the Equipamento7x library: collects punch records
 * into AFD files, reads registered fingerprint users, sends date and time, and reads
 * configuration. Each operation builds a fresh Equipamento7x in Offline mode from a
 * ComEquipamento's name, IP, port and number, and most of them call finalizar when done.
 * Collection tracks progress with the shared counter InspetorREP.semaforoNOutColeta. Collection
 * errors are reported to BDStaticInspetorRep per equipment rather than through return values. The
 * configuration read chains several single-value readers that all fill the same
 * ComConfigEquipamento.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia7xJar;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.rep.operacoes.OperacoesSistEquipamentos;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.estruturas.UsuarioDSP;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Operations that this family does not support return false or null, so callers must check the
 * return value instead of assuming work was done.
 */
public class OperacoesFamilia7xJar extends OperacoesSistEquipamentos {

	 /**
	  * Per-equipment error state for coletaMarcacao. It is reset at the start of each loop pass
	  * and flushed to BDStaticInspetorRep at the end of that pass, so it is not meaningful between
	  * calls.
	  */
	 boolean teveErroOperacao = false;
	 /**
	  * Passed to addIdsErroServicoColeta together with msgErros; nothing in this class adds ids to
	  * it, so it is sent empty.
	  */
	 List<Long> idsErros = new ArrayList<Long>();
	 List<String> msgErros = new ArrayList<String>();
	
	
	/**
	 * Returns false without doing anything; coletaMarcacao hands a file path to coletarEventos
	 * instead of building the AFD content here.
	 */
	@Override
	public boolean criaAFD(ComEquipamento equip, String[] receivedData, String cabecalho, String trailer, String localArquivo) {
		return false;
	}
	
	/**
	 * Coleta as marcacoes dos equipamentos, gerando os arquivos AFD
	 */
	@Override
	public boolean coletaMarcacao(List<ComEquipamento> equipamentos, String localArquivo) {
		List<Equipamento7x> equipamentos7x = new ArrayList<Equipamento7x>();
		// Index i must match equipamentos7x: each iteration adds exactly one Equipamento7x before
		// calling equipamentos7x.get(i); an exception before the add is padded with null in the
		// catch so later indexes stay aligned.
		for (int i = 0; i < equipamentos.size(); i++) {
			// Resetting here keeps one equipment's failures from being reported under the next
			// one.
			teveErroOperacao = false;
			idsErros = new ArrayList<Long>();
			msgErros = new ArrayList<String>();
			ComEquipamento comEquipamento = equipamentos.get(i);
			try {
				// The facade is created lazily and rebuilt when it has lost its context, so later
				// calls reuse it.
				if (this.facade == null
						|| this.facade.getContexto() == null) {
					this.facade = new ImplFacadePto(InspetorREP.contexto);
				}
				AdmParametroPonto admParametroPonto = this.facade.getAdmParametroPonto();
				Util.addLog("Iniciando coleta do Equipamento : " + comEquipamento.getNrIp() 
						+ "("+comEquipamento.getNmEquipamento()+")."
					, this.facade, 1, comEquipamento);
				Date dt = null;
				// Copies the last-marking instant into a new Date. A null dt selects the overload
				// of coletarEventos that takes no start time.
				if(comEquipamento.getDtUltimaMarcacaoREP()!=null){ 
					dt = new Date();
					dt.setTime(comEquipamento.getDtUltimaMarcacaoREP().getTime());
				}
				equipamentos7x.add(new Equipamento7x(comEquipamento.getNmEquipamento(),
					comEquipamento.getNrIp(), null, comEquipamento.getNrPorta(),
					Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())), TipoGerenciamento.Offline));
				// The listener fires asynchronously, possibly after the loop has checked this
				// equipment's errors or moved on, so it reports its own errors under this
				// equipment instead of through teveErroOperacao and msgErros.
				equipamentos7x.get(i).addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						try {
							// Only these completion and error commands end the collection; any
							// other action command is ignored and leaves the device open.
							if (evt.getActionCommand().equals("DESC_EVT_COLETA_FINALIZADA") || 
											evt.getActionCommand().equals("DESC_EVT_COLETA_FINALIZADA_ERRO") ||
											evt.getActionCommand().equals("EVT_COLETA_FINALIZADA_ERRO") ||
											evt.getActionCommand().equals("DESC_EVT_ERRO_DURANTE_COLETA") ||
											evt.getActionCommand().equals("DESC_EVT_ERRO")){
								Equipamento7x equip = (Equipamento7x) evt.getSource();
								// A throwaway ComEquipamento carrying only IP and description,
								// built so Util.addLog can tag the message with the device.
								ComEquipamento e = new ComEquipamento();
								e.setNrIp(equip.getIP());
								e.setNmEquipamento(equip.getDescricao());
								if(evt.getActionCommand().equals("DESC_EVT_COLETA_FINALIZADA")) {
									Util.addLog("Coleta do Equipamento " + equip.getIP()
											+", Finalizada!", facade, 1, e);
									// For a successful run, this decrement and finalizar happen
									// here, because return code 0 below does not decrement the
									// counter.
									InspetorREP.semaforoNOutColeta--;
								} else {
									Util.addLog("Coleta do Equipamento " + equip.getIP()
										+", Finalizada. Mas ocorreram problemas durante o procedimento!", facade, 1, e);
									BDStaticInspetorRep.addIdsErroServicoColeta(comEquipamento.getIdent(), new ArrayList<Long>(),
											new ArrayList<String>(Arrays.asList("Coleta do Equipamento " + equip.getIP()
											+", Finalizada. Mas ocorreram problemas durante o procedimento!")));
									InspetorREP.semaforoNOutColeta--;
								}
								equip.finalizar();
							}
						} catch (Exception e) {
							// Logged with a null equipment because the failure may have happened
							// before the device data could be read from the event.
							Util.addLog("Problemas ao finalizar a coleta de Equipamento!", facade, 1, null);
							BDStaticInspetorRep.addIdsErroServicoColeta(comEquipamento.getIdent(), new ArrayList<Long>(),
									new ArrayList<String>(Arrays.asList("Problemas ao finalizar a coleta de Equipamento!")));
						}
					}
				});
				int j = 0;
				Date time = new Date();
				String dsLocalArquivoAFD = "";
				// Picks the AFD folder: the configured path when it is non-empty, otherwise a
				// vwcontrol folder under the user's home directory. Either folder is created when
				// missing.
				if(admParametroPonto!=null && admParametroPonto.getDsLocalArquivoAFD()!=null && admParametroPonto.getDsLocalArquivoAFD().length()>0)
				{
					
					File file = new File(admParametroPonto.getDsLocalArquivoAFD());
					if(!file.exists() && !file.isDirectory()) {
						file.mkdirs();
					}
					// The configured path is joined directly to the file name, so it must end with
					// a separator. The default path below already ends with "/".
					dsLocalArquivoAFD = admParametroPonto.getDsLocalArquivoAFD();
				}
				else {
					
					File file = new File(System.getProperty("user.home") + "/vwcontrol");
					if(!file.exists() && !file.isDirectory()) {
						file.mkdirs();
					}
					dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
				}
				String nmArquivo = "";
				if(dt==null){
					// Example: ident 7 with no last marking gives "<folder>AFd_7-<dateFormat of
					// now>.txt", and the whole record set is requested. With a last marking the
					// prefix is "AFD_" and only records after dt are requested.
					nmArquivo = dsLocalArquivoAFD + "AFd_" + comEquipamento.getIdent() + "-"+ dateFormat.format(time) +".txt";					
					j = equipamentos7x.get(i).coletarEventos(nmArquivo);
				} else {
					nmArquivo = dsLocalArquivoAFD + "AFD_" + comEquipamento.getIdent() + "-"+ dateFormat.format(time) +".txt";					
					j = equipamentos7x.get(i).coletarEventos(nmArquivo, dt.getTime());
				}
				String err = "";
				// The return code of coletarEventos decides the outcome. On 0 only the file name
				// is kept on the equipment. Every other code decrements the counter and closes the
				// device here, because no completion event is being waited for.
				switch(j){
					case 0:
						comEquipamento.setNmArquivo(nmArquivo);
						break;
					// Error branch whose message reports a data transmission failure.
					case -256 :
						err = "Coleta do Equipamento : " + comEquipamento.getNrIp()
								+ "(" + comEquipamento.getNmEquipamento() + "), "
								+ " finalizada, Erro na transmissão de dados!";
						Util.addLog(err,facade,1,comEquipamento);
						InspetorREP.semaforoNOutColeta--;
						equipamentos7x.get(i).finalizar();
						teveErroOperacao = true;
						msgErros.add(err);
						break;
							
					// Error branch whose message reports invalid employer data; unlike the other
					// branches it writes no log line.
					case -129 :
						err = "Coleta do Equipamento : " + comEquipamento.getNrIp()
								+ "(" + comEquipamento.getNmEquipamento() + "), "
								+ " finalizada, Erro dados do empregador invalidos!";
						InspetorREP.semaforoNOutColeta--;
						equipamentos7x.get(i).finalizar();
						teveErroOperacao = true;
						msgErros.add(err);
					break;
					
					// Reported as an error with a "no record found" message, while -2 below logs
					// the same kind of message without marking an error.
					case -65 :
						err = "Coleta do Equipamento : " + comEquipamento.getNrIp()
								+ "(" + comEquipamento.getNmEquipamento() + "), "
								+ " finalizada, Nenhum registro encontrado!";
						Util.addLog(err,facade,1,comEquipamento);
						InspetorREP.semaforoNOutColeta--;
						equipamentos7x.get(i).finalizar();
						teveErroOperacao = true;
						msgErros.add(err);
						
					break;
					
					// Logged and closed but teveErroOperacao stays false, so this outcome is not
					// sent to BDStaticInspetorRep.
					case -2 :
						err = "Coleta do Equipamento : " + comEquipamento.getNrIp()
								+ "(" + comEquipamento.getNmEquipamento() + "), "
								+ " finalizada, nenhum registro encontrado!";
						Util.addLog(err,facade,1,comEquipamento);
						InspetorREP.semaforoNOutColeta--;
						equipamentos7x.get(i).finalizar();
					break;
					
					// Any other code is treated as an unknown error and still closes the device
					// and decrements the counter.
					default:
						err = "Coleta do Equipamento : " + comEquipamento.getNrIp()
								+ "(" + comEquipamento.getNmEquipamento() + "), "
								+ " finalizada, Erro Desconhecido!";
						teveErroOperacao = true;
						msgErros.add(err);
						Util.addLog(err,facade,1,comEquipamento);
						InspetorREP.semaforoNOutColeta--;
						equipamentos7x.get(i).finalizar();
				}
			} catch (Exception e) {
				while (equipamentos7x.size() <= i) {
					equipamentos7x.add(null);
				}
				// Any exception clears a positive counter to zero instead of decrementing it,
				// which drops the pending count for every device, not only this one.
				if(InspetorREP.semaforoNOutColeta>0){
					InspetorREP.semaforoNOutColeta=0;
				}
				Util.addLog("Problemas na coleta do Equipamento " 
					+ comEquipamento.getNrIp() + "(" + comEquipamento.getNmEquipamento() + ")"
					+ "! Erro : " + e.getMessage(), this.facade, 1, comEquipamento);
					teveErroOperacao = true;
					msgErros.add(  "Problemas na coleta do Equipamento " 
							+ comEquipamento.getNrIp() + "(" + comEquipamento.getNmEquipamento() + ")"
							+ "! Erro : " + e.getMessage());
				e.printStackTrace();
			}
			// Flushed once per equipment, so all messages gathered in this pass go out in a single
			// call.
			if(teveErroOperacao){
				BDStaticInspetorRep.addIdsErroServicoColeta(comEquipamento.getIdent(), idsErros, msgErros);
			}
		}
		// Returns true once the loop ends; per-equipment failures are visible only through the
		// logs and BDStaticInspetorRep.
		return true;
	}

	@Override
	public boolean enviaBiometrias(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas) {
		// Sending is not supported for this family; returns false without contacting any device.
		return false;
	}

	@Override
	public boolean enviaEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
		return false;
	}

	@Override
	public boolean enviaFuncionarios(List<ComEquipamento> equipamentos, List<GenPessoa> pessoas, boolean enviaBiometria) {
		return false;
	}

	/**
	 * Recebe as biometrias cadastradas nos equipamentos
	 * */
	@Override
	public RespostaInspetor recebeBiometrias(List<ComEquipamento> equipamentos, List<GenPessoa> listaPessoas) {
		// Builds a list of PtoPessoaEquipamento with one entry per person, merging the finger
		// records of that person into the entry. The response is tagged with the first equipment,
		// and any exception marks it EXECUCAO while it still returns what was gathered.
		RespostaInspetor resposta = null;
		ImplFacade facade = null;
		List<PtoPessoaEquipamento> pessoas = new ArrayList<PtoPessoaEquipamento>();
		try {
			resposta = new RespostaInspetor(equipamentos.get(0),ErroEnum.NENHUM,null,new Date());
			for (ComEquipamento equipamento : equipamentos) {
				Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null,
					equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
				
				
				// Asks the device for its user list. When the count is still zero it waits one
				// second and asks once more, to give a slow device time to answer.
				System.out.println(equipamento7x.receberListaDSP());
				long count = equipamento7x.getQtdeUsuariosDSP();
				if(count==0){
					Thread.sleep(1000);
					System.out.println(equipamento7x.receberListaDSP());
				}
				// Drains the device's user queue: getUsuarioDSP returns the next finger record
				// until it returns null.
				for(UsuarioDSP usuarioDsp = (UsuarioDSP) equipamento7x.getUsuarioDSP(); usuarioDsp != null ; usuarioDsp = (UsuarioDSP) equipamento7x.getUsuarioDSP()) {
					GenPessoa genPessoaPesquisa = new GenPessoa();
					try{
						// A matricula that does not parse as a long throws, and the record is
						// skipped with a "Matricula incompativel" log under code 27.
						genPessoaPesquisa.setNrMatricula(Long.parseLong(usuarioDsp.getMatricula()));
						if(facade == null) {
							facade = new ImplFacade(InspetorREP.contexto);
						}
						// The facade is created on first use and then reused for every lookup.
						// Only the first match of the search is used.
						List<GenPessoa> pResultPesquisa = facade.listaGenPessoa(genPessoaPesquisa, 0, true, null,true);
						if(pResultPesquisa != null && pResultPesquisa.size() > 0) {
							boolean temIgual = false;
							int totalPessoas = pessoas.size();
							String userId = usuarioDsp.getUserID();
							if(totalPessoas > 0) {
								// The loop does not break, so a finger record is added to every
								// entry whose GenPessoa equals the match. Example: a person with
								// fingers 1 and 2 yields one entry with two user ids and dedos [1,
								// 2].
								for (int x = 0; x < totalPessoas; x++) {
									if(pessoas.get(x).getGenPessoa().equals(pResultPesquisa.get(0))){
										//a pessoa ja existe, mas possui mais de um dedo cadastrado
										pessoas.get(x).getIdDigitalEqs().add(userId);
										pessoas.get(x).getNrDosDedos().add(Integer.valueOf(usuarioDsp.getDedo()));
										temIgual = true;
									}
								}
								if(!temIgual) {
									//pessoa ainda nao listada
									pessoas.add(new PtoPessoaEquipamento(pResultPesquisa.get(0),
											equipamento));
									pessoas.get(pessoas.size()-1).getIdDigitalEqs().add(userId);
									pessoas.get(pessoas.size()-1).getNrDosDedos().add(Integer.valueOf(usuarioDsp.getDedo()));
								}
							}else {
								pessoas.add(new PtoPessoaEquipamento(pResultPesquisa.get(0),
										equipamento));
								pessoas.get(pessoas.size()-1).getIdDigitalEqs().add(userId);
								pessoas.get(pessoas.size()-1).getNrDosDedos().add(Integer.valueOf(usuarioDsp.getDedo()));
							}
						} else {
							// Users with no registered person get a placeholder named "Pessoa não
							// cadastrada". A duplicate is detected by comparing the stored
							// matricula, passed through Util.completaStringInicio with "0" and 20,
							// against the device string.
							boolean temIgual = false;
							for (int x = 0; x < pessoas.size(); x++) {
								if(pessoas.size() > 0 && Util.completaStringInicio(""+pessoas.get(x).getNrMatricula(), "0", 20).equals(usuarioDsp.getMatricula())){
									temIgual = true;
									break;
								}
							}
							// Placeholder entries get no user ids or finger numbers, only the
							// person and the equipment.
							if(!temIgual) {
								pessoas.add(new PtoPessoaEquipamento(
										new GenPessoa("Pessoa não cadastrada",
												new Long( usuarioDsp.getMatricula())),
										equipamento));
							}
						}
					}catch(Exception x) {
						Util.addLog("Matricula incompativel: " + usuarioDsp.getMatricula(), facade, 27, equipamento);
					}
				}
				// Each device is closed after its queue is drained; an exception before this point
				// skips finalizar for that device.
				equipamento7x.finalizar();
			}
		
		
		}catch(Exception e) {
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		// Set after the try, so the caller receives the partial list even when an error occurred.
		resposta.setResposta(pessoas);
		return resposta;
	}

	/**
	 * Receber empresas ainda nao esta sendo implementado
	 * */
	@Override
	public boolean recebeEmpresa(List<ComEquipamento> equipamentos, List<GenEmpresa> empresas) {
		return false;
	}

	/**
	 * Receber funcionarios ainda nao esta sendo implementado
	 * */
	@Override
	public List<GenPessoa> recebeFuncionarios(List<ComEquipamento> equipamentos) {
		return null;
	}

	/**
	 * Envia a hora/data, incluindo o horario de verao quando configurado
	 * */
	public synchronized RespostaInspetor enviaDataHoraComHorarioVerao(
			ComEquipamento equipamento, ComConfigEquipamento configuracao) {
		// Joins the date from dtRelogio with the hour and minute of hrRelogio, keeping the seconds
		// of dtRelogio. Example: a dtRelogio at 00:00:00 and an hrRelogio at 14:30 give 14:30:00
		// on that day, using the default time zone of the JVM.
		Date dtHr = configuracao.getDtRelogio();
		dtHr.setHours(configuracao.getHrRelogio().getHours());
		dtHr.setMinutes(configuracao.getHrRelogio().getMinutes());
		 ObdavoKernel3 kernel = ObdavoKernel3.INSTANCE;
		RespostaInspetor resp = new RespostaInspetor(equipamento,ErroEnum.NENHUM,"",new Date());
		String msg = "";
		try {
			Equipamento7x equipamento7x = new Equipamento7x(
					equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(),
					Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
			long codRetorno = -1;
			// Daylight-saving start and end are sent only when both are set; otherwise only the
			// clock is sent.
			if(configuracao.getDtVeraoInic()!=null && configuracao.getDtVeraoFim()!=null){
				codRetorno = equipamento7x.enviarDataHora(dtHr.getTime(), configuracao.getDtVeraoInic().getTime(), configuracao.getDtVeraoFim().getTime());
			}
			else {
			 codRetorno = equipamento7x.enviarDataHora(dtHr.getTime());
			} 
			// The outcome is also written to the equipment itself ("Enviado", "Não Conectado" or
			// "Falha") so a batch send can show it per device. Codes other than 0 mark the
			// response INSPETOR.
			if (codRetorno == 0) {
				equipamento.setRetornoEnvHrDtLote("Enviado");
			} else {
				if (codRetorno == -256) {
					equipamento.setRetornoEnvHrDtLote("Não Conectado");
					msg += "Não Conectado";
					resp.setResposta(msg);
					resp.setErro(ErroEnum.INSPETOR);
				} else {
					equipamento.setRetornoEnvHrDtLote("Falha");
					msg += "Falha";
					resp.setResposta(msg);
					resp.setErro(ErroEnum.INSPETOR);
				}
			}
			System.out.println(codRetorno);
			equipamento7x.finalizar();
		} catch (Exception e) {
			// An exception only prints a stack trace, and the response keeps the state it had when
			// the exception was thrown.
			e.printStackTrace();
		}

		return resp;

	}

	/**
	 * Envia configuracoes (data/hora)
	 * */
	@Override
	public synchronized RespostaInspetor enviaConfiguracao(ComEquipamento equipamento, ComConfigEquipamento configuracao) {
		// Only date, time and daylight-saving settings are sent; other configuration fields are
		// ignored.
		return enviaDataHoraComHorarioVerao(equipamento, configuracao);
	}
	
	@Override
	public ComConfigEquipamento recebeNrSerial(ComEquipamento equipamento, ComConfigEquipamento conf){
		if(conf == null){
			conf = new ComConfigEquipamento();
		}
		Equipamento7x equipamento7x = new Equipamento7x(
				equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(),
				Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
		
		// Tries up to three times while the result is below 1. A final 0 is stored as is, and a
		// negative result is stored as 0, so nrRep is never negative afterwards.
		long nrSerial = equipamento7x.receberNumeroSerial();
		if(nrSerial < 1){
			nrSerial = equipamento7x.receberNumeroSerial();
		}
		if(nrSerial < 1){
			nrSerial = equipamento7x.receberNumeroSerial();
		}
		if(nrSerial >=0) {
			conf.setNrRep(nrSerial);
			equipamento7x.finalizar();
		} else {
			equipamento7x.finalizar();
			conf.setNrRep(0);
		}
		
		return conf;
	}

	@Override
	public synchronized RespostaInspetor recebeConfiguracao(ComEquipamento equipamento) {
		// The serial read works as a connectivity check. When nrRep is below 1 the response is
		// marked COMUNICACAO and no other reader is called.
		RespostaInspetor resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null, new Date());
		ComConfigEquipamento conf = new ComConfigEquipamento();
			try {
			conf = recebeNrSerial(equipamento, conf);
			if(conf.getNrRep()<1){
				resposta.setErro(ErroEnum.COMUNICACAO);
			} else {
				// Each reader opens its own device connection and returns the same conf, so the
				// order only affects which fields are filled if a later reader throws.
				conf.setMsgDisplay("Passe o Cartão");
				conf = RecebeDadosConfigRede(equipamento, conf);
				conf = RecebeDataComHorVerao(equipamento, conf);
				conf = RecebeSenha(equipamento, conf);
				conf = RecebeQtdUsuarios(equipamento, conf);
				conf = RecebeQtdBiometrias(equipamento, conf);
			}
		} catch (Exception e) {
			resposta.setErro(ErroEnum.EXECUCAO);
		}
		resposta.setResposta(conf);
		return resposta;
	}	
	/**
	 * Uses the same up-to-three-tries pattern on the clock. A result of 0 or more fills both the
	 * date and the hour from the same instant, and the daylight-saving dates are taken only when
	 * both are positive.
	 */
	public synchronized ComConfigEquipamento RecebeDataComHorVerao(ComEquipamento equipamento, ComConfigEquipamento conf){
		
		Equipamento7x equipamento7x = new Equipamento7x(
				equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(),
				Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
		long dtHrRelogio = equipamento7x.receberDataHora();
		if(dtHrRelogio < 1){
			dtHrRelogio = equipamento7x.receberDataHora();
		}
		if(dtHrRelogio < 1){
			dtHrRelogio = equipamento7x.receberDataHora();
		}
		if(dtHrRelogio >= 0) {
			conf.setDtRelogio(new Date(dtHrRelogio));
			conf.setHrRelogio(new Date(dtHrRelogio));
			
			long hrVeraoIni = equipamento7x.getInicioHorarioVerao();
			long hrVeraoFim = equipamento7x.getFimHorarioVerao();
			if(hrVeraoIni > 0 && hrVeraoFim > 0){
				conf.setDtVeraoInic(new Date(hrVeraoIni));
				conf.setDtVeraoFim(new Date(hrVeraoFim));
			}
		} 
		equipamento7x.finalizar();
		return conf;
	}
	/**
	 * Retries while the count is below 1, so a device with no fingerprints is asked three times
	 * before 0 is stored. A negative result leaves the field untouched.
	 */
	public synchronized ComConfigEquipamento RecebeQtdBiometrias(ComEquipamento equipamento, ComConfigEquipamento conf){
		
		Equipamento7x equipamento7x = new Equipamento7x(
				equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(),
				Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
		long qtdBiometrias = equipamento7x.receberQuantidadeDigitaisEquipamento();
		if(qtdBiometrias < 1){
			qtdBiometrias = equipamento7x.receberQuantidadeDigitaisEquipamento();
		}
		if(qtdBiometrias < 1){
			qtdBiometrias = equipamento7x.receberQuantidadeDigitaisEquipamento();
		}
		if(qtdBiometrias >= 0) {
			conf.setNrQtdBiometrias(String.valueOf(qtdBiometrias));
		} 
		equipamento7x.finalizar();
		return conf;
	}
	/**
	 * Same retry rule as the fingerprint count: 0 is stored after three tries, and a negative
	 * result leaves the field as it was.
	 */
	public synchronized ComConfigEquipamento RecebeQtdUsuarios(ComEquipamento equipamento, ComConfigEquipamento conf) {
		Equipamento7x equipamento7x = new Equipamento7x(
				equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(),
				Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
		long qtdUsuarios = equipamento7x.receberQuantidadeUsuarios();
		if(qtdUsuarios < 1){
			qtdUsuarios = equipamento7x.receberQuantidadeUsuarios();
		}
		if(qtdUsuarios < 1){
			qtdUsuarios = equipamento7x.receberQuantidadeUsuarios();
		}
		if(qtdUsuarios >= 0) {
			conf.setNrQtdUsuarios(String.valueOf(qtdUsuarios));
		}
		equipamento7x.finalizar();
		return conf;
	}
	/**
	 * After up to three tries a password of 0 is stored as an empty string, and a negative result
	 * leaves the field unchanged.
	 */
	public synchronized ComConfigEquipamento RecebeSenha(ComEquipamento equipamento, ComConfigEquipamento conf){
		Equipamento7x equipamento7x = new Equipamento7x(
				equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(),
				Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
		long senha = equipamento7x.getSenha();
		if(senha < 1){
			senha = equipamento7x.getSenha();
		}
		if(senha < 1){
			senha = equipamento7x.getSenha();
		}
		if(senha >= 0) {
			if(senha == 0) {
				conf.setNrSenhaAcesso("");
			} else {
				conf.setNrSenhaAcesso(String.valueOf(senha));
			}
			
		}
		equipamento7x.finalizar();
		return conf;
	}
	
	
	/**
	 * Fills IP and TCP port from the Equipamento7x object and fixes the connection type to
	 * "TCP/IP"; unlike the other readers it does not call finalizar.
	 */
	public synchronized ComConfigEquipamento RecebeDadosConfigRede(ComEquipamento equipamento, ComConfigEquipamento conf) {
		Equipamento7x equipamento7x = new Equipamento7x(
				equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(),
				Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
		conf.setNrIpEquipamento(equipamento7x.getIP());
		conf.setNrPortaTcp(equipamento7x.getPortaTCP());
		conf.setTpConexao("TCP/IP");
		return conf;
	}

}
