/*
 * Sends every person linked to one time clock device (REP) to it, in offline mode, as a thread.
 * `enviaUser` opens an `Equipamento7x` connection and walks the device's people. For each person
 * it sends the user record, then each stored fingerprint template, and saves a `ComPessoaRep`
 * through `salvaComPessoaRep` when the person gets through. Failures set `teveErroOperacao` and
 * collect codes in `idsErros`, which are handed to `BDStaticInspetorRep` at the end.
 * `setComEquipamento` and `setTipoOperacao` must be called before `start`, and
 * `InspetorREP.semaforoNumberOut` is decremented when the run ends.
 */
package com.obdavo.vwcontrol.service.rep.orion6;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.suprema.scanner.HenryScanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnviarUsuarioRepThread extends Thread {

	private ComEquipamento comEquipamento;
	private long tipoOperacao;
	/**
	 * Built when the thread object is created, so `InspetorREP.contexto` must already be set at
	 * that point, not just when `run` starts.
	 */
	private ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
	/**
	 * Set by any failed user or template send, including the retry path; when true, the collected
	 * codes in `idsErros` are handed to `BDStaticInspetorRep`.
	 */
	private boolean teveErroOperacao = false;
	/**
	 * Holds one entry per recorded failure, only -65 or -256; duplicates are kept, so a template
	 * that fails both tries adds two entries.
	 */
	private List<Long> idsErros = new ArrayList<Long>();
	
	@Override
	public void run() {
		enviaUser();
	}
	
	
	
	public void enviaUser(){
		
		int contPEnviadas = 0;
		
		Equipamento7x equipamento7x = null;
		// Every person is sent as an insertion; this value is never changed in the loop.
		TipoOperacaoUsuarioEquipamento operacaoUsuarioEquipamento = TipoOperacaoUsuarioEquipamento.Inclusao;
		try {
				// The connection is opened once, before the loop, and the device number is turned
				// into an int through its decimal text.
				equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(), comEquipamento.getNrIp(),
						null, comEquipamento.getNrPorta(), Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())), TipoGerenciamento.Offline);
				
				// Starting at -256 makes a first person that ends with -256 count as one, not
				// zero: the first branch below raises `qtdErroPorComuni` from 0 to 1.
				int respostaBiometriaAnterior = -256;
				int respostaBiometriaCorrente = 0x00;
				int qtdErroPorComuni = 0;
				
				if ( comEquipamento != null &&  comEquipamento.getPessoas() != null)	{
					
					for (GenPessoa genPessoa : comEquipamento.getPessoas()) {
						
						boolean erroEnviobiom = false;
						boolean temBiometria = false;
						int respostaEnvioFuncionario = 0x00;
						// Reset for each person, so a person with no templates leaves 0 here and
						// breaks any run of -256 results.
						respostaBiometriaCorrente = 0x00;
						try {
							//Envia o cracha personalizado
							String[] ref = new String[0];
							// A badge number of 0 means no badge, so an empty reference array is
							// sent.
							if (genPessoa.getNrCracha() != 0L)
								ref = new String[] { String.valueOf(genPessoa.getNrCracha()) };
							UsuarioEquipamento ue = new UsuarioEquipamento(String.valueOf(genPessoa.getNrMatricula()), ref,
									String.valueOf(genPessoa.getNrPisPasep()), genPessoa.getNmPessoa(), false, operacaoUsuarioEquipamento);
							
							List<GenPessoaDigital> biometrias = buscaBiometriPorPessoa(genPessoa);

							// Fingerprint checking is on when the flag is S or null, and off for
							// any other value.
							if (genPessoa.getFlVerificaDigital() != null && genPessoa.getFlVerificaDigital() == Decisao.S)
								ue.setVerificaDigital(true);
							else if (genPessoa.getFlVerificaDigital() == null)
								ue.setVerificaDigital(true);
							else
								ue.setVerificaDigital(false);
							
							respostaEnvioFuncionario = equipamento7x.enviarUsuario(ue);
							
							System.out.println(respostaEnvioFuncionario+"  < msg do equip ao enviar pessoa"+genPessoa.getNmPessoa() + " - "+ comEquipamento.getNmEquipamento());
							
							temBiometria = false;
							erroEnviobiom = false;
							
							for (GenPessoaDigital digital : biometrias) {
								try{
									temBiometria = true;
									// A template is 384 values: the first 384 space-separated
									// tokens are each parsed as an integer and narrowed to a char.
									// Fewer tokens or a non-number throws, and the catch below
									// logs it for this finger only.
									char[] corpo = new char[384];
									String[] biometria = digital.getImDigital().split(" ");
									int j = 0;
									for (int y = 0; y < 384; y++) {
										corpo[y] = (char) Integer.parseInt(biometria[j]);
										j++;
									}
									HenryScanner transfId = new HenryScanner();
									// The finger index is the second character of the position's
									// text, minus one; a position whose second character is '3'
									// gives index 2.
									int nrDedo = Integer.parseInt(String.valueOf(digital.getNrPosicaoDedo().toString().charAt(1))) - 1;
									String id = transfId.buildUserId(digital.getGenPessoa().getNrMatricula().toString(), nrDedo, false);
									respostaBiometriaCorrente = enviaBiometria(equipamento7x, id, corpo, genPessoa);
									// A single failed finger keeps the whole person from being
									// saved, though later fingers are still sent.
									if (respostaBiometriaCorrente != 0x00)
										erroEnviobiom = true;
								}catch(Exception e){
									System.out.println("Erro ao enviar digital do usuario");
									Util.addLog("Erro ao enviar digital do usuario", facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
									teveErroOperacao = true;
								
								}
							}
							
						} catch (Exception e) {
							// A failure outside the per-finger catch closes the connection and
							// opens a new one for the next person. This person is not saved; if
							// reopening throws, control goes to the outer catch.
							equipamento7x.finalizar();
							equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(), comEquipamento.getNrIp(), null, 
									comEquipamento.getNrPorta(), Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())), 
									TipoGerenciamento.Offline);
							teveErroOperacao = true;
							erroEnviobiom = true;
						}
						
						// `salvaComPessoaRep` still decides from the user send code, so reaching
						// it does not mean the person is stored.
						if(!erroEnviobiom){
							salvaComPessoaRep(genPessoa, respostaEnvioFuncionario, temBiometria);
						}
						
						//caso em que vários erros -256 seguidos
						if(respostaBiometriaAnterior == respostaBiometriaCorrente && respostaBiometriaCorrente == -256){
							qtdErroPorComuni++;
							respostaBiometriaAnterior = respostaBiometriaCorrente;
						}else if(respostaBiometriaCorrente == -256){
							respostaBiometriaAnterior = -256;
							qtdErroPorComuni = 1;
						}else{
							respostaBiometriaAnterior = respostaBiometriaCorrente;
							qtdErroPorComuni = 0;
						}
						
						if(qtdErroPorComuni>10){
							Util.addLog("Possível problema com comunicação aos equipamentos, Envio de Usuários adiado para o próximo agendamento/rotina,  do equipamento: "+
							comEquipamento.getNmEquipamento(), facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
							break;
						}
						
						contPEnviadas++;
						
						// After every 300 people processed, including unsaved ones, the counter
						// resets and the thread sleeps 30000 ms.
						if(contPEnviadas == 300){
							contPEnviadas = 0;
							Util.addLog(" Pausa no envio de funcionários por 1 min, equipamento: "+
									comEquipamento.getNmEquipamento(), facade, 20L, comEquipamento);//Envio de Funcionário ao Rep => 20
							sleep(30000);//sleep definido em milisegundos 
						}

					}
				}
				
				if(teveErroOperacao){
					BDStaticInspetorRep.addIdsErroRotinaEnvio(comEquipamento.getIdent(), idsErros);
				}
				
				equipamento7x.finalizar();
				
				// The shared counter is changed under the `InspetorREP` class lock, so decrements
				// from parallel send threads don't race.
				synchronized (InspetorREP.class) {
					InspetorREP.semaforoNumberOut--;
				}

		} catch (Exception e) {
			// Reached when opening the device fails, or when reopening or the final close fails;
			// the error ids are handed over here whether or not any were collected.
			e.printStackTrace();
			if(equipamento7x != null){
				try{
					equipamento7x.finalizar();
				}catch(Exception e2){
					System.out.println("Erro ao Finalicar o Equipamento7x");
				}
			}
			// Released on every failure, also when the device could not be opened, so the routine
			// waiting on the counter goes on.
			synchronized (InspetorREP.class) {
				InspetorREP.semaforoNumberOut--;
			}
			
			teveErroOperacao = true;
			BDStaticInspetorRep.addIdsErroRotinaEnvio(comEquipamento.getIdent(), idsErros);
		}
		
	}
	
	/**
	 * Synchronized on this thread object, and returns the fingerprint records the facade lists for
	 * the person.
	 */
	private synchronized List<GenPessoaDigital> buscaBiometriPorPessoa(GenPessoa genPessoa) {
		return facade.listaPorGenPessoa(genPessoa);
	}
	
	/**
	 * Logs the outcome and saves the send record only on success. If the person had templates, the
	 * record is always saved. Otherwise codes 0 and -64 are saved, -65 and -256 are recorded in
	 * `idsErros` and not saved, and any other code is logged and not saved, but not recorded.
	 */
	public synchronized void salvaComPessoaRep(GenPessoa genPessoa, int retornouser, boolean temBiometria){
		
		ComPessoaRep pessoaRep = new ComPessoaRep();
		pessoaRep.setComEquipamento(comEquipamento);
		pessoaRep.setTpOperacao(tipoOperacao);
		pessoaRep.setDhEnvioRep(new Date());
		pessoaRep.setGenPessoa(genPessoa);
		
		boolean salva = true;
		// Salva o registro
		if(temBiometria){
			Util.addLog("Usuário enviado: "+ genPessoa.getNmPessoa() + " - "+
					comEquipamento.getNmEquipamento(), facade, 20L, comEquipamento);//Envio de Funcionário ao Rep => 20
		} else if(retornouser == 0x00){
			Util.addLog(" Usuário sem biometria enviado: "+ genPessoa.getNmPessoa() + " - "+
					comEquipamento.getNmEquipamento(), facade, 20L, comEquipamento);//Envio de Funcionário ao Rep => 20
		}else if(retornouser == -64){
			Util.addLog(retornouser+" Usuário sem biometria enviado: "+ genPessoa.getNmPessoa() + " - "+
					comEquipamento.getNmEquipamento()+", mas com parametros Invalidos", facade, 20L, comEquipamento);//Envio de Funcionário ao Rep => 20
		}else if(retornouser == -65){
			Util.addLog(retornouser+" ERRO_EXECUTAR_OPERACAO"+
					" ao enviar o usuário  sem biometria "+genPessoa.getNmPessoa() + " - "+
					comEquipamento.getNmEquipamento(), facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
			idsErros.add(Long.valueOf(-65));
			salva = false;
		}else if(retornouser == -256){
			Util.addLog(" Procedimento executado, verifique o rep, código: -256  "+genPessoa.getNmPessoa() +
					" , sem biometria - "+ comEquipamento.getNmEquipamento()+" - "+ comEquipamento.getNrIp(), facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
			idsErros.add(Long.valueOf(-256));
			salva = false;
		}else{
			Util.addLog("ERRO: "+ retornouser+" ao enviar o usuário sem biometria "+
					genPessoa.getNmPessoa() + " - "+ comEquipamento.getNmEquipamento(), facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
			salva = false;
		}
		
		if(salva){
			facade.salvaComPessoaRep(pessoaRep);
		}else{
			teveErroOperacao = true;
		}
	}
	
	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}
	
	public void setTipoOperacao(long tipoOperacao){
		this.tipoOperacao = tipoOperacao;
	}
	
	/**
	 * Sends one template. Code 0 is returned at once. For -256 or -65, the code is logged and the
	 * send is retried once; the first code is recorded, and the retry's result is returned. Any
	 * other code is returned without a log. An exception becomes -65.
	 */
	private int enviaBiometria(Equipamento7x equipamento7x, String id, char[] corpo, GenPessoa genPessoa){
		try{
			int ret = equipamento7x.enviarTemplate(id, corpo);
			
			if (ret == 0x00){
				return ret;
			}else if(ret == -256){
				Util.addLog(ret+" ERRO_TRANSMISSAO_DADOS ao enviar a templade "+genPessoa.getNmPessoa() + " - " + 
						comEquipamento.getNmEquipamento()+"  - tentando enviar novamente", facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
				//tenta enviar novamente a template
				ret = enviaTemplEquip2Tentativa(equipamento7x, id, corpo, genPessoa);
				idsErros.add(Long.valueOf(-256));
				teveErroOperacao = true;
			}else if(ret == -65){
				Util.addLog(ret+" ERRO_EXECUTAR_OPERACAO ao enviar o templade "+genPessoa.getNmPessoa() + " - " + 
						comEquipamento.getNmEquipamento()+"  - tentando enviar novamente", facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
				//tenta enviar novamente a template
				ret = enviaTemplEquip2Tentativa(equipamento7x, id, corpo, genPessoa);
				idsErros.add(Long.valueOf(-65));
				teveErroOperacao = true;
			}
			return ret;
		}catch(Exception e){
			System.out.println("Erro ao enviar Biometria");
			teveErroOperacao = true;
			idsErros.add(Long.valueOf(-65));
			return -65;
		}
		
		
	}
	
	/**
	 * The second try logs and records -256 or -65 again, and its code is returned to the caller as
	 * the final result for that finger.
	 */
	private int enviaTemplEquip2Tentativa(Equipamento7x equipamento7x, String id, char[] corpo, GenPessoa genPessoa){
		
		try{
			int ret = equipamento7x.enviarTemplate(id, corpo);
			if (ret == 0x00){
				return ret;
			}else if(ret == -256){
				Util.addLog(ret+"Não foi possível enviar a templade, ERRO_TRANSMISSAO_DADOS "+genPessoa.getNmPessoa() + " - " + comEquipamento.getNmEquipamento(), facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
				teveErroOperacao = true;
				idsErros.add(Long.valueOf(-256));
			}else if(ret == -65){
				Util.addLog(ret+" Não foi possível enviar a templade, ERRO_EXECUTAR_OPERACAO  "+genPessoa.getNmPessoa() + " - " + comEquipamento.getNmEquipamento(), facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
				teveErroOperacao = true;
				idsErros.add(Long.valueOf(-65));
			}
			return ret;
		}catch (Exception e) {
			// An exception on the retry is reported as -65, like one on the first try.
			Util.addLog("Ocorreu um erro(exception) ao salvar a templade "+genPessoa.getNmPessoa() + " - " + comEquipamento.getNmEquipamento(), facade, 21L, comEquipamento);//Mensagens de Erro no envio de Funcionários => 21
			teveErroOperacao = true;
			idsErros.add(Long.valueOf(-65));
			return -65;
		}
		
	}

	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}
}
