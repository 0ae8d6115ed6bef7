/*
 * Sends or deletes a list of people on one device through a native kernel library loaded with JNA,
 * then sends or removes their fingerprint templates and records each success as a ComPessoaRep
 * row. The flow is call(), which gets the current task, then run(), which sets up the database
 * context and facade and calls enviaExcluiUsuario. That method handles every person's user record
 * first and then, for send modes, makes a second pass for templates. Every progress line goes
 * through setMsg, which needs both t and facade to be set. Error codes gather in idsErros and are
 * published to BDStaticInspetorRep at the end.
 */
package com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads;

import com.sun.jna.Native;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.UtilGT;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernelJob;
import com.obdavo.vwcontrol.service.rep.operacoes.EnviarReceberPessoa;
import com.obdavo.vwcontrol.service.util.Util;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;

import henry.suprema.scanner.HenryScanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that sends or deletes a list of people on one device through the KernelObdavo3 native
 * library, logs each step as a task result and gathers error codes for the device.
 */
public class EnviarUsuarioRepKernelThread implements Callable<String>{

	/**
	 * Native handle, loaded by every constructor, so each instance does its own library load.
	 */
	private ObdavoKernel3 kernel;
	/**
	 * Flag passed to the device as 0 or 1; when flRotina is true it is overwritten for each person
	 * by verificaDigital(GenPessoa).
	 */
	private int verificaDigital;
	private int enviarBiometria;
	private List<GenPessoa> genPessoas;
	/**
	 * Operation mode after the constructors normalize it: 2 deletes, 1 deletes stored templates
	 * before resending, and 0 sends. salvaComPessoaRep stores it as 1, 2 or 3.
	 */
	private int tipoOperacao	=	0;
	private ComEquipamento comEquipamento;
	private ImplFacadePto facade;
	private ContextoAplicacao contexto;
	/**
	 * Past-tense and infinitive verbs ("enviado"/"enviar" or "excluido"/"excluir") spliced into
	 * log messages, chosen only by whether tipoOperacao is 2.
	 */
	private String enviado_excluido = "";
	private String enviar_excluir = "";
	/**
	 * When false, no user record is sent, so only templates are handled. It also picks which
	 * counter liberaContador decrements.
	 */
	private boolean enviarFuncionario;
	/**
	 * When true, liberaContador leaves EnviarReceberPessoa.contThread alone.
	 */
	private boolean threadControlada;
	
	/**
	 * True only for the two constructors that take no verification or biometric flags. It makes
	 * verification per person and template sending unconditional.
	 */
	boolean flRotina				= true;
	/**
	 * Holds the whole run log; each setMsg copies the full text into the task result.
	 */
	private StringBuilder msgThread	=	new StringBuilder("");
	protected ITarefa t = null;
	
	private boolean teveErroOperacao	= false;
	private List<Long> idsErros	= new ArrayList<Long>();
	/**
	 * Guards liberaContador so the counter is decremented once even though it is called from both
	 * enviaExcluiUsuario and call's finally block.
	 */
	private boolean contadorLiberado	= false;
	
	/**
	 * Manual constructor: only tipoOperacao 3 becomes 2 (delete), and any other value becomes 0.
	 * For example, 1 maps to 0, so mode 1 never arises here.
	 */
	public EnviarUsuarioRepKernelThread(ComEquipamento equip, List<GenPessoa> genPessoas , boolean verificaDigital, boolean enviarBiometria, int tipoOperacao, ImplFacadePto facade) {
		kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
		this.comEquipamento	= equip;
		this.genPessoas	= genPessoas;
		this.verificaDigital = verificaDigital ? 1 : 0;
		this.enviarBiometria = enviarBiometria ? 1 : 0;
		this.tipoOperacao	= (tipoOperacao == 3) ? 2 : 0;
		if(this.tipoOperacao == 2){
			this.enviado_excluido = "excluido";
			this.enviar_excluir = "excluir";
		} else {
			this.enviar_excluir = "enviar";
			this.enviado_excluido = "enviado";
		}
		this.contexto		= facade.getContexto();
		flRotina			= false;
		this.enviarFuncionario	= true;
	}
	
	/**
	 * Same mapping as the manual constructor above, plus the threadControlada flag.
	 */
	public EnviarUsuarioRepKernelThread(ComEquipamento equip, List<GenPessoa> genPessoas , boolean verificaDigital, boolean enviarBiometria, int tipoOperacao, ImplFacadePto facade, boolean threadControlada) {
		kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
		this.comEquipamento	= equip;
		this.genPessoas	= genPessoas;
		this.verificaDigital = verificaDigital ? 1 : 0;
		this.enviarBiometria = enviarBiometria ? 1 : 0;
		this.tipoOperacao	= (tipoOperacao == 3) ? 2 : 0;
		if(this.tipoOperacao == 2){
			this.enviado_excluido = "excluido";
			this.enviar_excluir = "excluir";
		} else {
			this.enviar_excluir = "enviar";
			this.enviado_excluido = "enviado";
		}
		this.contexto		= facade.getContexto();
		flRotina			= false;
		this.enviarFuncionario	= true;
		this.threadControlada = threadControlada;
	}
	
	/**
	 * Routine constructor: keeps tipoOperacao as given, takes the people from the equipment, and
	 * leaves verificaDigital, enviarBiometria and threadControlada at their defaults.
	 */
	public EnviarUsuarioRepKernelThread(ComEquipamento equipamento, int tipoOperacao, ImplFacadePto facade) {
		kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
		this.tipoOperacao	= tipoOperacao;
		if(this.tipoOperacao == 2){
			this.enviado_excluido = "excluido";
			this.enviar_excluir = "excluir";
		} else {
			this.enviar_excluir = "enviar";
			this.enviado_excluido = "enviado";
		}
		this.contexto		= facade.getContexto();
		this.genPessoas		= equipamento.getPessoas();
		this.comEquipamento	= equipamento;
		flRotina			= true;
		this.enviarFuncionario	= true;
	}
	
	/**
	 * Shifts the mode down by one: 1 becomes 0, 2 becomes 1, and 3 becomes 2 (delete).
	 */
	public EnviarUsuarioRepKernelThread(ComEquipamento equipamento, List<GenPessoa> gps, boolean enviarFuncionario, ImplFacadePto facade, boolean threadControlada, int tipoOperacao) {
		kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
		this.tipoOperacao	= (tipoOperacao-1);
		if(this.tipoOperacao == 2){
			this.enviado_excluido = "excluido";
			this.enviar_excluir = "excluir";
		} else {
			this.enviar_excluir = "enviar";
			this.enviado_excluido = "enviado";
		}
		this.contexto		= facade.getContexto();
		this.genPessoas		= gps;
		this.comEquipamento	= equipamento;
		flRotina			= true;
		this.enviarFuncionario	= enviarFuncionario;
		this.threadControlada = threadControlada;
	}
	
	/**
	 * Executa o envio/exclusão dos usuários e finaliza a tarefa.
	 */
	@Override
	public String call() throws Exception {
		String retorno;
		try {
			// The task must be fetched before run(), because setMsg writes every message into t.
			t = UtilGT.getTarefaAtual(msgThread.toString(), t, comEquipamento );
			System.out.println( t );
			retorno =  run();
		} finally {
			// Runs even when run() throws, so the counter slot and the task are always released.
			liberaContador();
			UtilGT.finalizaTarefa(msgThread.toString(), t);
		}
		return retorno;
	}
	
	/**
	 * Loads the shared static context only when it is absent, then builds a fresh facade on it.
	 * setMsg logs through facade, so no message may be written before this point.
	 */
	public String run() {
		if (InspetorREP.contexto == null) {
			InspetorREP.contexto 		= InspetorREP.carregarConexaoBD(); // caso seja InspetorRep 
		}
		this.facade			= new ImplFacadePto(InspetorREP.contexto);
		enviaExcluiUsuario();
		//Atualiza o idErroRotinaEnvio na BDStaticInspetorRep, se teve erro
		if(teveErroOperacao){
			BDStaticInspetorRep.addIdsErroRotinaEnvio(comEquipamento.getIdent(), idsErros);
		}
		return msgThread.toString();
	}
	
	private void enviaExcluiUsuario() {
	    int qtdEnviada	=	0;
	    // The date/time read acts as a reachability probe; its reply and the kernel error read
	    // right after it decide whether any person is processed.
	    String rDtHr = kernel.RecebeDataHora(comEquipamento.getNrPorta(), comEquipamento.getNrIp());
		
	    if(enviarFuncionario){
			setMsg("Iniciado Processo de "+enviar_excluir+" Usuários (Enviar/Receber Pessoas), equipamento: "+comEquipamento.getNmEquipamento());
	    }else{
			setMsg("Iniciado Processo de "+enviar_excluir+" Digital (Controle de Digital), equipamento: "+comEquipamento.getNmEquipamento());
	    }
	    
	    int erro_kernel		= kernel.UltimoErroDoKernel();
		// The loop is skipped only when the reply is empty and the error is exactly 6; for
		// example, an empty reply with error 3 still processes everyone.
		if(!rDtHr.equalsIgnoreCase("") || erro_kernel != 6) { // equipamento respondeu ou o kernel não retornou o erro 6
			// Starts at 0 and is assigned only when enviarFuncionario is true, so in digital-only
			// mode every person takes the success branch.
			int rEnviaExcluiPessoa	= 0;
			for(GenPessoa tempPessoa : genPessoas){
				try{
					if(flRotina) {
						verificaDigital(tempPessoa);
					}
					
					int[] retornos	= null;
					if(enviarFuncionario){
						ObdavoKernelJob jobKernel = new ObdavoKernelJob(comEquipamento.getNrPorta(), comEquipamento.getNrIp());
						// Device reference is the matricula, with "@" and the badge appended when
						// the badge is non-zero and differs. For example, matricula 15 with badge
						// 20 gives "15@20", while badge 15 gives "15".
						String referencia = tempPessoa.getNrMatricula().toString();
						if(tempPessoa.getNrCracha() != 0  && !tempPessoa.getNrCracha().equals(tempPessoa.getNrMatricula())){
							referencia += ("@"+tempPessoa.getNrCracha());
						}
						retornos = jobKernel.EnviaUsuarioEquipamento(referencia, tempPessoa.getNrPisPasep().toString(), tempPessoa.getNmPessoa() , verificaDigital, tipoOperacao);
						// A null result counts as failure code 1. Otherwise element 0 is the
						// status and element 1 is the error code read in the failure branch.
						if(retornos == null) {
							rEnviaExcluiPessoa = 1;
						} else  {
							rEnviaExcluiPessoa = retornos[0];
						}
						// Deletion success is logged here because the later delete branch logs
						// only the template removal.
						if(tipoOperacao == 2 && rEnviaExcluiPessoa == 0) {
							setMsg("Usuário "+enviado_excluido+" com Sucesso: " +tempPessoa.getNmPessoa() +", Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
						}
					}
					if(rEnviaExcluiPessoa == 0) {				//acima enviou ou excluiu a pessoa para o REP/CTRL DIGITAL
						if(tipoOperacao != 2) {					//operacao de enviar ou enviar com digital
							// In mode 1, stored templates are removed before the user's templates
							// are resent in the second pass.
							if(tipoOperacao == 1) {
								excluiBiometria(tempPessoa);	//exclui a biometria caso esteja marcado para enviar com digital
							}
							
							
							// With templates present, the row is saved later by enviaBiometria
							// after a successful send. Here it is saved only for manual runs that
							// will not send biometrics.
							List<GenPessoaDigital> digitais = facade.listaPorGenPessoa(tempPessoa);
							if(digitais != null && digitais.size() > 0) {
								if(enviarFuncionario){
									setMsg("Usuário "+enviado_excluido+" com Sucesso: " +tempPessoa.getNmPessoa() +", Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
								}
								if(!flRotina && enviarBiometria != 1) {	//operacao manual sem envio da biometria: salva o usuario pessoa rep
									if(enviarFuncionario) {
										salvaComPessoaRep(tempPessoa);
									}
									qtdEnviada++;
								}
							} else {
								if(enviarFuncionario){
									setMsg("Usuário sem biometria, "+enviado_excluido+" com Sucesso: " +tempPessoa.getNmPessoa() +", Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
								}
								// Without templates there is nothing left to send, so the row is
								// saved and counted at once.
								salvaComPessoaRep(tempPessoa);		//salva na comPessoar a operação quando não existe biometria
								qtdEnviada++;
							}
						} else if (tipoOperacao == 2) {
							int rBiometria = 0;
							// For deletion, the row is updated only when template removal returns
							// 0.
							rBiometria = excluiBiometria(tempPessoa);
							if(rBiometria == 0) {					//ok exclusao da biometria
								salvaComPessoaRep(tempPessoa);		//salva na comPessoar a operação quando existe uma biometria
								qtdEnviada++;
							}
						}
					}else {			//problemas no envio da pessoa
						if(retornos == null) {
							rEnviaExcluiPessoa = 1;
							rEnviaExcluiPessoa = kernel.UltimoErroDoKernel();
						} else  {
							// Element 1 of the job result carries the device error code when the
							// status was non-zero.
							rEnviaExcluiPessoa = retornos[1];
						}
						// If the resolved code is 0, the failure is neither logged nor recorded.
						if(rEnviaExcluiPessoa != 0) {
							setMsg(" Falha ao "+enviar_excluir+" Usuário: " +tempPessoa.getNmPessoa() 
									+ ", erro: "
									+ rEnviaExcluiPessoa
									+", "
									+ Util.getMensagemErroOrion6(rEnviaExcluiPessoa)
									+", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento());
							setErros(true, new Long(rEnviaExcluiPessoa));
							
							// This code stops the whole loop after logging the kernel's internal
							// errors. Remaining people are skipped, but the template pass below
							// still runs for send modes.
							if(rEnviaExcluiPessoa == 16777215){
								setMsg("Erro interno: "+kernel.RecebeErrosInternos());
								setMsg("Envio para o Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento()+", interrompido!");
								setErros(true, new Long(16777215));
								break;
							}
						}
					}
					
				}catch (Exception e) {
					// Any exception for one person marks the run as failed without adding a code,
					// and the loop moves on to the next person.
					setErros(true, null);
					String nmOperacao	= "Funcionário";
					// A name starting with "Cadastro" (case-insensitive) with no matricula gets a
					// specific "no matricula" message instead of a stack trace.
					if ( tempPessoa.getNmPessoa().regionMatches(true, 0, "Cadastro", 0, 8) && (tempPessoa.getNrMatricula() == null) ) {
						setMsg(" Falha ao "+enviar_excluir+" o "+nmOperacao+": " +tempPessoa.getNmPessoa() + ", erro: sem matricula informada, Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
					} else {
						e.printStackTrace();
						setMsg(" Falha ao "+enviar_excluir+" o "+nmOperacao+": " +tempPessoa.getNmPessoa() +"," + " Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
					}
				}
				// Throttle: once 300 people are counted, the send pauses 60 seconds and the count
				// resets. The 300th success makes qtdEnviada 300, which exceeds 299.
				if(qtdEnviada > 299) {
					try {
						setMsg(" Foi "+enviado_excluido+" 300 usuários, pausa de 1 minuto no envio, Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
		            	Thread.sleep(60000); 
						setMsg(" Continuando o envio/exclusão de usuários, Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
					} catch (InterruptedException e) {
						e.printStackTrace();
						setErros(true, null);
					}
					qtdEnviada	=	0;
				}
			}
			
			// Templates go out in a separate pass after all user records and only for send modes;
			// no pause is applied in that pass.
			if(tipoOperacao != 2) {
				procuraDigitalParaEnvio(qtdEnviada);
			}
		
		} else { 
			 if (genPessoas.size() > 1) {
				 setMsg("Falha ao "+enviar_excluir+" os Usuários, para o Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento()+", erro: Falha ao iniciar o equipamento, possívelmente desligado. ");
			 } else {
				 setMsg("Falha ao "+enviar_excluir+" o Usuário, para o Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento()+", erro: Falha ao iniciar o equipamento, possívelmente desligado. ");
			 }
			 // Recorded as the error code for an unreachable device; setErros keeps it because it
			 // is non-zero.
			 setErros(true, -256L);
		}
		if(enviarFuncionario){
			setMsg("Finalizado o processo de "+enviar_excluir+" Usuários (Enviar/Receber Pessoas), equipamento: "+comEquipamento.getNmEquipamento());
		}else{
			setMsg("Finalizado o processo de "+enviar_excluir+" Digital (Controle de Digital), equipamento: "+comEquipamento.getNmEquipamento());
		}
		
		// Releasing here as well as in call is harmless, because contadorLiberado turns the second
		// call into a no-op.
		liberaContador();
		
	}

	/**
	 * Second pass over all people. Those without stored templates are skipped, and the rest get
	 * their templates sent in routine mode, or in manual mode only when enviarBiometria is 1.
	 */
	private void procuraDigitalParaEnvio(int qtdEnviada) {
		for(GenPessoa tempPessoa : genPessoas) {
			if(flRotina) {
				verificaDigital(tempPessoa);
			}
			
			if(tipoOperacao != 2) {
				List<GenPessoaDigital> digitais = facade.listaPorGenPessoa(tempPessoa);
				if(digitais != null && digitais.size() > 0) {
					// Equivalent to flRotina || enviarBiometria == 1.
					if (flRotina || !flRotina && enviarBiometria == 1) {
						qtdEnviada	=	enviaBiometria(qtdEnviada, tempPessoa,digitais);
					}
				}
			}
		}
		
	}

	/**
	 * Sends the templates for modes 0 and 1 and saves the ComPessoaRep row only when the send
	 * returns 0. The count rises whether or not the send succeeds.
	 */
	private int enviaBiometria(int qtdEnviada, GenPessoa tempPessoa,
			List<GenPessoaDigital> digitais) {
		int rBiometria = 0;
		if(tipoOperacao == 0 || tipoOperacao == 1) {
			rBiometria = enviaBiometria(tempPessoa,digitais);
		}
		if(rBiometria == 0) {	//ok envio do template para o equipamento
			salvaComPessoaRep(tempPessoa);	//faz o salvar das infs na comPessoaRep quando a biometria é enviada com sucesso
		} 
		qtdEnviada++;
		return qtdEnviada;
	}
	
	/**
	 * Each message goes to the persistent log with type 20, is appended to msgThread, and the full
	 * accumulated text replaces the task result.
	 */
	public void setMsg(String mensagem) {
		Util.addLog(mensagem , facade , 20L , comEquipamento);
		msgThread.append( mensagem + "\n" );
		t.setInfResultado( msgThread.toString() );
	}

	/**
	 * A null flag or Decisao.S gives 1; any other value gives 0.
	 */
	private void verificaDigital(GenPessoa tempPessoa) {
		//caso seja rotina verificar a flag 
		if(tempPessoa.getFlVerificaDigital() != null && tempPessoa.getFlVerificaDigital() == Decisao.S) {
			verificaDigital = 1;
		} else if (tempPessoa.getFlVerificaDigital() == null) {
			verificaDigital = 1;
		} else {
			verificaDigital = 0;
		}
	}

	/**
	 * Sends each stored template in turn and returns at the first failure, so later templates for
	 * that person are not sent.
	 */
	private int enviaBiometria(GenPessoa tempPessoa, List<GenPessoaDigital> digitais) {
		int rBiometria	= 0;
		for(GenPessoaDigital dig : digitais) {
			String template	= "";
			try{
				// The stored template is space-separated decimal values. The first 384 are each
				// converted with Integer.toHexString (255 becomes "ff") and passed through
				// completaStringInicio with "0" and 2. Fewer than 384 values throws and ends in
				// the catch, which returns 1.
				String[] temp	=	dig.getImDigital().split(" ");
				for(int y=0;y<384;y++) {
					template	+=	Util.completaStringInicio(Integer.toHexString(Integer.parseInt(temp[y])), "0", 2);
				}
				
				ObdavoKernelJob jobKernel = new ObdavoKernelJob(comEquipamento.getNrPorta(), comEquipamento.getNrIp());
				// The template is addressed by matricula alone, without the badge suffix used for
				// the user record.
				int[] retornos	= jobKernel.EnviaTemplade(template, tempPessoa.getNrMatricula().toString(), 0);
				if(retornos != null) {
					rBiometria = retornos[0];
				} else {
					rBiometria = 1;
				}
				if(rBiometria != 0) {
					if(retornos != null) {
						rBiometria = retornos[1];
					} else {
						rBiometria = kernel.UltimoErroDoKernel();
					}
					
					setMsg(" Falha ao enviar a Biometria do Usuário: " +tempPessoa.getNmPessoa() 
							+ ", erro: "
							+ rBiometria
							+", "
							+ Util.getMensagemErroOrion6(rBiometria)
							+", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento());
					setErros(true, new Long(rBiometria));
					return rBiometria;
				}
				setMsg("Biometria enviada com Sucesso do Usuário : "+ tempPessoa.getNmPessoa()+", Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
			}catch (Exception e) {
				setErros(true, new Long(1));
				return 1;
			}
		}
		return rBiometria;
	}
	
	/**
	 * Removes the user's templates through the kernel using an id built by HenryScanner from the
	 * matricula and finger 0, and returns 0 on success. On failure it returns the kernel's last
	 * error code, while the logged message shows the error read right after the call.
	 */
	private int excluiBiometria(GenPessoa tempPessoa) {
		int rBiometria	= 0;
		try {
			HenryScanner transfId;	
			transfId=new HenryScanner();
			int nrDedo=	0;
			String id=transfId.buildUserId(tempPessoa.getNrMatricula().toString(), nrDedo, false);
			
			rBiometria = kernel.ApagaTemplade(comEquipamento.getNrPorta(), comEquipamento.getNrIp(), id, 1);
			
			int ultimoErro	= kernel.UltimoErroDoKernel();
			if(rBiometria == 0) {
				 
				setMsg("Biometrias excluidas com Sucesso do Usuário : "+ tempPessoa.getNmPessoa()+", Equipamento: "+comEquipamento.getNrIp() + " - "+comEquipamento.getNmEquipamento());
			} else {
				rBiometria = kernel.UltimoErroDoKernel(); 
				setErros(true, new Long(rBiometria));
				setMsg(" Falha ao excluir a Biometria do Usuário: " +tempPessoa.getNmPessoa() 
						+ ", erro: "
						+ ultimoErro
						+", "
						+ Util.getMensagemErroOrion6(ultimoErro)
						+", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento());
			}
		}catch (Exception e) {
			setMsg(" Falha ao excluir a Biometria do Usuário: " +tempPessoa.getNmPessoa() 
					+ ", erro: catch: Exception: "+e.getMessage()
					+", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento());
			setErros(true, null);
		}
		return rBiometria;
	}
	
	
	/**
	 * Salva ou Altera a Operação/Usuario no ComPessoaRep, será salvar ou alterar conforme a regra.
	 * @param genPessoa
	 */
	public synchronized void salvaComPessoaRep(GenPessoa genPessoa){		
		// The row is built for an insert, but modes 1 and 2 replace it with an existing row or
		// skip saving entirely. Mode mapping is 0 to 1, 1 to 2 and 2 to 3.
		ComPessoaRep pessoaRep	=	new ComPessoaRep();
		pessoaRep.setComEquipamento(comEquipamento);
		pessoaRep.setTpOperacao(tipoOperacao == 0 ? 1L : tipoOperacao == 1 ? 2L : 3L);
		pessoaRep.setDhEnvioRep(new Date());
		pessoaRep.setGenPessoa(genPessoa);
		if(contexto!= null){
			// Uses the logged-in user's name, or "InspetorRep" when the context has no user; the
			// login stays unset when contexto is null.
			pessoaRep.setDsLogin(contexto.getUsuario() != null ? contexto.getUsuario().getNmUsuario() : "InspetorRep" );
		}
		List<ComPessoaRep>	list = facade.listaComPessoaRep(genPessoa, comEquipamento);
			
		if(tipoOperacao == 2 || tipoOperacao == 1){
			// An update happens only when exactly one row exists; with zero or several rows
			// nothing is saved.
			if(list != null && list.size() == 1){
				pessoaRep			= list.get(0);
				pessoaRep.setDhAlteracaoRep(new Date());
				pessoaRep.setTpOperacao(tipoOperacao == 0 ? 1L : tipoOperacao == 1 ? 2L : 3L);
				facade.salvaComPessoaRep(pessoaRep);
			}
		} else {
			if(!flRotina){
				//operacao manual
				if(list != null && list.size() != 0){
					if(list != null && list.size() == 1){
						pessoaRep	= list.get(0);
						if(pessoaRep.getTpOperacao() == 3L && tipoOperacao == 0 ){	//Quando o usuario ja foi excluido, salvar novamente a operação como Incluir (update e não insert)
							pessoaRep.setDhAlteracaoRep(new Date());
							pessoaRep.setTpOperacao(1L);
							facade.salvaComPessoaRep(pessoaRep);
						}
					}
				}else{
					//Insert
					facade.salvaComPessoaRep(pessoaRep);
				}
			} else {
				//Insert
				facade.salvaComPessoaRep(pessoaRep);
			}
			
		}
	}
	
	public ComEquipamento getComEquipamento(){
		return this.comEquipamento;
	}

	/**
	 * Manual runs, and routine runs with enviarFuncionario false, decrement
	 * EnviarReceberPessoa.contThread unless threadControlada is true. Routine runs that send
	 * people always decrement InspetorREP.semaforoNumberOut. Each decrement is done while holding
	 * the lock on that counter's class.
	 */
	private void liberaContador() {
		if (contadorLiberado) {
			return;
		}
		contadorLiberado = true;
		if (flRotina == false) {
			if(!this.threadControlada){
				synchronized (EnviarReceberPessoa.class) {
					EnviarReceberPessoa.contThread--;
				}
			}
		} else {
			if(!this.enviarFuncionario){
				if(!this.threadControlada){
					synchronized (EnviarReceberPessoa.class) {
						EnviarReceberPessoa.contThread--;
					}
				}
			} else {
				synchronized (InspetorREP.class) {
					InspetorREP.semaforoNumberOut--;
				}
			}
		}
	}

	/**
	 * Marks the run as failed on every call. nr is added to idsErros only when non-null and
	 * non-zero; for example, setErros(true, 0L) sets the flag but adds no code.
	 */
	public void setErros(boolean teveErroOperacao, Long nr){
		try {
			if(nr!= null && nr != 0L){
				idsErros.add(nr);
			}
			this.teveErroOperacao	=	true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
