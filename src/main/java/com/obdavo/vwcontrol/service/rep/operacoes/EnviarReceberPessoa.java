/*
 * Sends a list of people to a set of devices, or reads the people registered on those devices. It
 * picks the path at run time: per-device kernel tasks on Windows, or a direct Equipamento7x
 * connection elsewhere. Sending starts at executarEnviar, which gathers one message line per
 * outcome in the static msgRetorno, returns a copy and clears it; on the direct path each person's
 * result goes through salvaComPessoaRep, which may store a ComPessoaRep row. Receiving starts at
 * executarReceber, which resets the static rKernelPessoas first. An operation code of 3 means
 * removal, and any other code means inclusion.
 */
package com.obdavo.vwcontrol.service.rep.operacoes;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.EnviarUsuarioRepKernelThread;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.RecebePessoasKernelThread;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.suprema.scanner.HenryScanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class EnviarReceberPessoa extends Thread implements Serializable
{

	private static final long serialVersionUID = 1L;

	private List<GenPessoa> pessoas;
	
	private List<ComEquipamento> equipamentos;
	
	private int tpProcura;
	
	/**
	 * Operation code: 3 makes the direct path build removal users and delete templates instead of
	 * sending them. The value is also stored as tpOperacao on each saved ComPessoaRep.
	 */
	private int tipoOperacao;
	
	private boolean verificaDigital;
	
	private boolean enviarBiometria;
	
	/**
	 * When false, the kernel path uses the reduced EnviarUsuarioRepKernelThread constructor; only
	 * the five-argument constructor can set it false.
	 */
	private boolean enviarFuncionario;
	
	private ImplFacadePto facade;
	
	private ContextoAplicacao contexto;
	
	/**
	 * Static, so shared by every instance; enviaUsandoKernel sets it back to 0 after all its tasks
	 * are collected.
	 */
	public static int contThread = 0;
	
	/**
	 * Static accumulator shared by every instance and by the synchronized salvaComPessoaRep; each
	 * outcome appends a line starting with a newline, and executarEnviar empties it after copying.
	 */
	public static String msgRetorno = "";
	
	
	
	public List<GenPessoa> getPessoas()
	{
		return pessoas;
	}

	public void setPessoas(List<GenPessoa> pessoas)
	{
		this.pessoas = pessoas;
	}

	public List<ComEquipamento> getEquipamentos()
	{
		return equipamentos;
	}

	public void setEquipamentos(List<ComEquipamento> equipamentos)
	{
		this.equipamentos = equipamentos;
	}

	public int getTpProcura()
	{
		return tpProcura;
	}

	public void setTpProcura(int tpProcura)
	{
		this.tpProcura = tpProcura;
	}

	public int getTipoOperacao()
	{
		return tipoOperacao;
	}

	public void setTipoOperacao(int tipoOperacao)
	{
		this.tipoOperacao = tipoOperacao;
	}

	public boolean isVerificaDigital()
	{
		return verificaDigital;
	}

	public void setVerificaDigital(boolean verificaDigital)
	{
		this.verificaDigital = verificaDigital;
	}

	public boolean isVerificaBiometria()
	{
		return enviarBiometria;
	}

	public void setVerificaBiometria(boolean verificaBiometria)
	{
		this.enviarBiometria = verificaBiometria;
	}

	public EnviarReceberPessoa()
	{
		super();
	}



	/**
	 * Takes both the facade's context and the login context from InspetorREP.contexto, so
	 * InspetorREP must have it set before this runs.
	 */
	public EnviarReceberPessoa(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, int tpProcura, int tipoOperacao, boolean verificaDigital, boolean enviarBiometria)
	{
		super();
		this.pessoas = pessoas;
		this.equipamentos = equipamentos;
		this.tpProcura = tpProcura;
		this.tipoOperacao = tipoOperacao;
		this.verificaDigital = verificaDigital;
		this.enviarBiometria = enviarBiometria;
		this.facade = new ImplFacadePto(InspetorREP.contexto);
		contexto = InspetorREP.contexto;
		this.enviarFuncionario = true;
		
	}

	
	
	/**
	 * The facade is still built from InspetorREP.contexto; only the context used for the login
	 * name in salvaComPessoaRep comes from the argument.
	 */
	public EnviarReceberPessoa(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, int tpProcura, int tipoOperacao, boolean verificaDigital, boolean enviarBiometria, ContextoAplicacao contexto)
	{
		super();
		this.pessoas = pessoas;
		this.equipamentos = equipamentos;
		this.tpProcura = tpProcura;
		this.tipoOperacao = tipoOperacao;
		this.verificaDigital = verificaDigital;
		this.enviarBiometria = enviarBiometria;
		this.facade = new ImplFacadePto(InspetorREP.contexto);
		this.contexto = contexto;
		this.enviarFuncionario = true;
		
	}

	/**
	 * A null facade falls back to one built on InspetorREP.contexto. The context is left null, so
	 * saved records get the login "InspetorRep".
	 */
	public EnviarReceberPessoa(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, int tpProcura, int tipoOperacao, boolean verificaDigital, boolean enviarBiometria, ImplFacadePto facade)
	{
		super();
		this.pessoas = pessoas;
		this.equipamentos = equipamentos;
		this.tpProcura = tpProcura;
		this.tipoOperacao = tipoOperacao;
		this.verificaDigital = verificaDigital;
		this.enviarBiometria = enviarBiometria;
		if (facade == null) this.facade = new ImplFacadePto(InspetorREP.contexto);
		else  this.facade = facade;
		this.enviarFuncionario = true;
	}



	/**
	 * Fixes digital verification off and biometrics on, and uses the given facade as is. This is
	 * the one constructor that lets the caller turn off sending the full person data.
	 */
	public EnviarReceberPessoa(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, boolean enviaFuncionario, ImplFacadePto facade, int tipoOperacao)
	{
		super();
		this.pessoas = pessoas;
		this.equipamentos = equipamentos;
		this.tpProcura = tpProcura;
		this.tipoOperacao = tipoOperacao;
		this.verificaDigital = false;
		this.enviarBiometria = true;
		this.facade = facade;
		this.enviarFuncionario = enviaFuncionario;
		
	}

	/**
	 * The message is copied before msgRetorno is cleared so the next call starts empty.
	 */
	public String executarEnviar(){
		if (Util.isWindows()) this.enviaUsandoKernel();
		else {
			TipoOperacaoUsuarioEquipamento operacaoUsuarioEquipamento = verificaTipoOperacao();
			enviaUsandoJar(operacaoUsuarioEquipamento);
		}
		String retorno = new String (msgRetorno);
		msgRetorno = "";
		return retorno;
	}



	/**
	 * Builds one task per device, runs them on a bounded pool and appends each task's returned
	 * text to msgRetorno.
	 */
	private void enviaUsandoKernel(){

		List <EnviarUsuarioRepKernelThread> threadsKernel = new ArrayList<EnviarUsuarioRepKernelThread>();
		// Sets the directory JNA searches for native libraries; it must be set before any kernel
		// task loads the device library.
		System.setProperty("jna.library.path","C:\\WINDOWS");
		for (ComEquipamento comEquipamento : equipamentos) {
			
			boolean threadControlada = true;
			EnviarUsuarioRepKernelThread t;
			// The flag only picks the constructor: with full data the task gets the digital and
			// biometric flags; otherwise it gets the false flag and the facade.
			if (enviarFuncionario) 	t = new EnviarUsuarioRepKernelThread( comEquipamento , this.pessoas, this.verificaDigital, this.enviarBiometria, this.tipoOperacao , this.facade, threadControlada);
			else 	t = new EnviarUsuarioRepKernelThread( comEquipamento , this.pessoas, enviarFuncionario, this.facade, threadControlada, tipoOperacao);
			threadsKernel.add(t);
			
		}
		
		// Default pool size of 8 tasks at once. A positive parameter value replaces it, and a
		// null, zero or negative value, or any lookup failure, keeps 8.
		Long nrEnvioSimultaneos = 8L;
		try {
			Long nrTemp = InspetorREP.getFacade().getAdmParametroPonto().getNrMaxThreadsEnvio();
			if (nrTemp != null && nrTemp > 0L) nrEnvioSimultaneos = nrTemp; 
		} catch (Exception e) { } 
		
		
		// The Long goes through its string form to become an int, so a parameter above
		// Integer.MAX_VALUE would throw here.
		ExecutorService threadExecutor = Executors.newFixedThreadPool(Integer.parseInt(nrEnvioSimultaneos.toString()));
		List<Future<String>> futures = new ArrayList<Future<String>>();

		try {
			// All tasks are submitted before any result is read, so up to the pool size run at
			// once.
			for (EnviarUsuarioRepKernelThread temp : threadsKernel) futures.add(threadExecutor.submit(temp));
			// get blocks until each task ends. Reading in submission order keeps msgRetorno in
			// device order, for example A then B then C. A task that throws adds no text and is
			// skipped.
			for (Future<String> f : futures)
			{
				try {
					msgRetorno += f.get(); 
				} catch (Exception e) {}
			}
			// shutdown runs only after every future is read, so no task is still running when the
			// method returns.
			threadExecutor.shutdown();
			contThread = 0;
		} catch (Exception e) { Util.addLog("Problemas na execução das threads", facade, 21l, null); }
	}

	/**
	 * Opens one offline connection per device and sends every person over it in order. Each
	 * person's user-send outcome goes to salvaComPessoaRep, and per-person or per-device failures
	 * are logged without stopping the other devices.
	 */
	private void enviaUsandoJar(TipoOperacaoUsuarioEquipamento operacaoUsuarioEquipamento){

		try {
			// Declared outside the device loop, so the count of 300 before a pause runs across
			// devices rather than starting over per device.
			int contPEnviadas = 0; 
			Equipamento7x equipamento7x = null;
			if (equipamentos != null && pessoas != null) {
				System.out.println("Inicio do envio de: "+pessoas.size() +" Funcionários, para: "+equipamentos.size()+" equipamentos");
				Util.addLog("Inicio do envio de: "+pessoas.size() +" Funcionários, para: "+equipamentos.size()+" equipamentos", facade, 20l, null);
			}

			// A null equipamentos throws here and is caught by the outermost handler, which logs
			// the general failure.
			for (ComEquipamento comEquipamento : equipamentos) {
				try { 
					// The device number goes through its string form to become an int, so a value
					// that does not fit throws and sends that device to the device-level catch.
					equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(), comEquipamento.getNrIp(), null, comEquipamento.getNrPorta() , Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())) , TipoGerenciamento.Offline);

					for (int i = 0; i < pessoas.size(); i++) {
						
						try {
							boolean erroEnviobiom = false;
							boolean temBiometria = false;
							int respostaEnvioBiom = 0;
							int respostaEnvioUser = 0;

							try {
								contPEnviadas = verificaPausaEnvio(facade, contPEnviadas, comEquipamento);

								GenPessoa genPessoa = pessoas.get(i);
								// A badge number of 0 means no badge: the user gets an empty
								// reference array instead of one holding "0".
								String[] ref = new String[0];
								if (genPessoa.getNrCracha() != 0) {
									ref = new String[1];
									ref[0] = String.valueOf(genPessoa.getNrCracha());
								}

								UsuarioEquipamento ue = new UsuarioEquipamento(String.valueOf(genPessoa.getNrMatricula()), ref, String.valueOf(genPessoa.getNrPisPasep()), genPessoa.getNmPessoa(), false, operacaoUsuarioEquipamento);
								ue.setVerificaDigital(verificaDigital);

								respostaEnvioUser = equipamento7x.enviarUsuario(ue);

								// Removal always touches templates. Inclusion sends them only when
								// enviarBiometria is set.
								if ((tipoOperacao == 3) || (enviarBiometria )) {
									try {
										List<GenPessoaDigital> biometrias = new ArrayList<GenPessoaDigital>();
										List<GenPessoaDigital> temp   = facade.listaPorGenPessoa(genPessoa);
										// Copies the facade's list into a new one, so the loop
										// below does not iterate the facade's collection directly.
										for (GenPessoaDigital digital : temp ) biometrias.add(digital);

										temBiometria = false;
										erroEnviobiom = false;

										for (GenPessoaDigital digital : biometrias) {
											temBiometria = true;
											try {
												// A template is stored as space-separated decimal
												// numbers. Exactly 384 of them become chars, so "12
												// 7 ..." gives corpo[0] = 12 and corpo[1] = 7. Fewer
												// than 384 tokens, or a non-number, throws and skips
												// only that template.
												String[] biometria = digital.getImDigital().split(" ");
												char[] corpo = new char[2 * 192];
												int j = 0;
												for (int y = 0; y < 2 * 192; y++) {
													corpo[y] = ((char)Integer.parseInt(biometria[j]));
													j++;

												}

												HenryScanner transfId = new HenryScanner();
												// The finger index is the second character of the
												// position's string form minus one. For "13" that is
												// '3', so nrDedo = 2.
												int nrDedo = (Integer.parseInt(
														String.valueOf(
																digital.getNrPosicaoDedo().toString().charAt(1)
																)
														) - 1);
												String id = transfId.buildUserId( digital.getGenPessoa().getNrMatricula().toString(), nrDedo , false);

												if (tipoOperacao != 3) {
													int respostaTemplate = equipamento7x.enviarTemplate(id , corpo);
													// Only the last failing template code is kept, and
													// any failure marks the person's biometrics as in
													// error.
													if (respostaTemplate != 0) { erroEnviobiom = true; respostaEnvioBiom = respostaTemplate; }
												}else if (tipoOperacao == 3) equipamento7x.apagarTemplate(id);

											} catch (Exception e) {
											}
										}
									} catch (Exception e) { }
								}

							}catch (Exception e) { if (i < pessoas.size()){
								// A failed send may leave the connection unusable, so it is closed
								// and reopened for the same device before the error is rethrown to
								// the per-person catch.
								equipamento7x.finalizar();
								equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(), comEquipamento.getNrIp(), null, comEquipamento.getNrPorta() , Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())) , TipoGerenciamento.Offline);
							}
							throw e;
							}
							// The result is recorded for every person whose send did not throw.
							// A person whose send threw is logged by the catch below and no
							// result is recorded.
							salvaComPessoaRep(pessoas.get(i), comEquipamento, temBiometria, erroEnviobiom, respostaEnvioBiom,respostaEnvioUser);

						} catch(Exception e) {
							Util.addLog("Não foi possível enviar o usuário: "+pessoas.get(i).getNmPessoa(), facade, 21l, comEquipamento);
						}
					}

					// Closes the device connection only after every person has been tried.
					equipamento7x.finalizar();

				} catch(Exception e) {
					// If no connection object exists yet, the failure is not logged here.
					if (equipamento7x != null) { 
						try {
							Util.addLog("Não foi possível enviar os usuários", facade, 21l, comEquipamento);
							equipamento7x.finalizar();
						} catch(Exception e1) { } 
					}
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
			System.out.println("Erro no processo de envio de Funcionários"+ e.getMessage());
			Util.addLog("Erro no processo de envio de Funcionários"+ e.getMessage(), facade, 20l, null);
		}
	}

	/**
	 * Counts one more send. On the 300th it resets to 0, logs, blocks the calling thread for 60
	 * seconds and logs again. For example, 299 comes back as 0 after the pause, and 0 comes back
	 * as 1.
	 */
	private int verificaPausaEnvio(ImplFacade facade, int contPEnviadas, ComEquipamento comEquipamento) throws InterruptedException {
		if (++contPEnviadas == 300 ) {
			contPEnviadas = 0;
			Util.addLog(" Foi enviado 300 usuários, pausa de 1 minuto no envio, Equipamento: "+ comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento(), facade, 20l , comEquipamento);
			this.sleep(60000);
			Util.addLog(" Continuando o envio de usuários, Equipamento: "+ comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento(), facade, 20l, comEquipamento);
		}

		return contPEnviadas;
	}

	private TipoOperacaoUsuarioEquipamento verificaTipoOperacao() {
		TipoOperacaoUsuarioEquipamento operacaoUsuarioEquipamento;
		if (tipoOperacao == 3) operacaoUsuarioEquipamento = TipoOperacaoUsuarioEquipamento.Exclusao;
		else { operacaoUsuarioEquipamento = TipoOperacaoUsuarioEquipamento.Inclusao; }
		return operacaoUsuarioEquipamento;
	}

	/**
	 * Logs the outcome of one person on one device and appends it to msgRetorno, then stores a
	 * ComPessoaRep only when the user send counts as successful and no record exists yet for that
	 * person and device. It returns true only when a new record was saved; an existing record, a
	 * failed save or any exception gives false.
	 */
	public synchronized boolean salvaComPessoaRep(GenPessoa genPessoa, ComEquipamento comEquipamento, boolean temBiometria, boolean erroEnviobiom, int respostaEnvioBiom, int respostaEnvioUser){

		try{
			boolean salva = true;
			
			// Template failures other than -256 and -65 are neither logged nor reported here.
			if (erroEnviobiom)
				if (respostaEnvioBiom == -256) { String pTexto = ""+ respostaEnvioBiom +" ERRO_TRANSMISSAO_DADOS ao enviar a templade "+ genPessoa.getNmPessoa() +" - "+ comEquipamento.getNmEquipamento();	Util.addLog(pTexto, facade, 21l, comEquipamento); msgRetorno += "\n" + pTexto; }
				else if (respostaEnvioBiom == -65) { 
					String pTexto = ""+ respostaEnvioBiom +" ERRO_EXECUTAR_OPERACAO ao enviar a templade "+ genPessoa.getNmPessoa() +" - "+ comEquipamento.getNmEquipamento();	Util.addLog(pTexto, facade, 21l, comEquipamento); msgRetorno += "\n" + pTexto; }
			
			if (respostaEnvioUser == 0) { 
				String pTexto = " Usuário enviado: "+genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento();
				Util.addLog(pTexto, facade, 20l, comEquipamento);
				msgRetorno += "\n" + pTexto;
			}
			
			else if (respostaEnvioUser == -64) { 
				String pTexto = respostaEnvioUser+" Usuário enviado: "+genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento()+ ", mas com parametros Invalidos";
				Util.addLog(pTexto, facade, 21l, comEquipamento);
				msgRetorno += "\n" + pTexto;
			}
			else if (respostaEnvioUser == -65) { 
				String pTexto = ""+ respostaEnvioUser+" ERRO_EXECUTAR_OPERACAO ao enviar o usuário "+genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento();
				Util.addLog( pTexto, facade, 21l, comEquipamento );
				msgRetorno += "\n" + pTexto;
				salva = false;
			} 
			else if (respostaEnvioUser == -256) { 
				String pTexto = " Procedimento executado, verifique o rep, código: -256  "+ genPessoa.getNmPessoa() +" - "+ comEquipamento.getNmEquipamento() +" - "+ comEquipamento.getNrIp();
				Util.addLog( pTexto, facade, 21l, comEquipamento);
				msgRetorno += "\n" + pTexto;
				salva = false;
			}
			else { 
				String pTexto = "ERRO: "+ respostaEnvioUser+" ao enviar o usuário "+ genPessoa.getNmPessoa() +" - "+ comEquipamento.getNmEquipamento();
				Util.addLog( pTexto, facade, 21l, comEquipamento );
				msgRetorno += "\n" + pTexto;
				salva = false;
			}

			if (!salva) return false;

			// Looks for an earlier record for this person and device so that repeated sends do not
			// create duplicates.
			List<ComPessoaRep> list = facade.listaComPessoaRep(genPessoa, comEquipamento);

			if (list == null || list.size() == 0) {

				ComPessoaRep pessoaRep = new ComPessoaRep();
				pessoaRep.setComEquipamento( comEquipamento );
				pessoaRep.setTpOperacao( new Long(tipoOperacao) );
				pessoaRep.setDhEnvioRep( new Date() );
				pessoaRep.setGenPessoa( genPessoa );
				// Uses the logged-in user's name when the context has one; otherwise it records
				// "InspetorRep".
				pessoaRep.setDsLogin( contexto != null && contexto.getUsuario() != null ?  contexto.getUsuario().getNmUsuario() : "InspetorRep");

				if ( facade.salvaComPessoaRep(pessoaRep) != null ) return true;

			}
		}catch(Exception e){ return false; }

		return false;
	}

	/**
	 * The static list is replaced before either path runs, so a call never returns people left
	 * over from an earlier receive.
	 */
	public List<GenPessoa> executarReceber(){

		rKernelPessoas = new ArrayList<GenPessoa>();
		
		if (Util.isWindows()) return recebeUsandoKernel();
		else return recebeUsandoJar();
	}

	/**
	 * Reads each device's user list one by one over a fresh offline connection and matches each
	 * user by PIS. A known person gets the device's name, and may get its registration number; an
	 * unknown user becomes a new GenPessoa built from the device data.
	 */
	private List<GenPessoa> recebeUsandoJar() {
		List<GenPessoa> rPessoas = new ArrayList<GenPessoa>();
		for (ComEquipamento comEquipamento : equipamentos) {

			Equipamento7x equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(), comEquipamento.getNrIp(), null, comEquipamento.getNrPorta() , Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())) , TipoGerenciamento.Offline);
			// Loads the device's users first; getUsuarioEquipamento then returns them one at a
			// time and null when none are left, which ends the loop.
			equipamento7x.receberListaUsuarios();
			UsuarioEquipamento usuarioEquipamento = (UsuarioEquipamento) equipamento7x.getUsuarioEquipamento();

			while (usuarioEquipamento != null ) {

				GenPessoa genPessoa = new GenPessoa();
				// A PIS that is empty or not numeric throws NumberFormatException, which is not
				// caught here and ends the whole receive.
				genPessoa.setNrPisPasep( Long.parseLong(usuarioEquipamento.getPIS()) );

				List<GenPessoa> l = facade.listaGenPessoa(genPessoa, 0, true, null, true);
				if (l != null && l.size() > 0) {
					l.get(0).setNmPessoa( usuarioEquipamento.getNome() );

					// The registration number is checked only when it differs from the device's
					// value or is missing.
					if (l.get(0).getNrMatricula() == null || !l.get(0).getNrMatricula().equals(new Long(usuarioEquipamento.getMatriculaPrincipal()))) {
						GenPessoa p = new GenPessoa();
						p.setNrMatricula(new Long(usuarioEquipamento.getMatriculaPrincipal()));

						// only take the device's registration number if no other person uses it
						long listQtde = facade.listaGenPessoaQtde(p);
						if (listQtde == 0L) l.get(0).setNrMatricula(new Long(usuarioEquipamento.getMatriculaPrincipal()));
					}
					rPessoas.add( l.get(0) );
				} else {
					genPessoa = new GenPessoa( usuarioEquipamento.getNome() , Long.valueOf(Long.parseLong(usuarioEquipamento.getMatriculaPrincipal())), Long.valueOf(Long.parseLong(usuarioEquipamento.getPIS())), Decisao.S, Decisao.N, null, null);
					rPessoas.add(genPessoa );
				}
				usuarioEquipamento = (UsuarioEquipamento) equipamento7x.getUsuarioEquipamento();
			}
			equipamento7x.finalizar();
		}

		return  rPessoas;
	}

	/**
	 * Static and shared by every instance; executarReceber resets it, and recebeUsandoKernel
	 * returns it.
	 */
	public static List<GenPessoa> rKernelPessoas = new ArrayList<GenPessoa>();
	/**
	 * Static set of devices still receiving; recebeUsandoKernel adds each device before starting
	 * its thread and waits for the set to empty.
	 */
	public static List<ComEquipamento> equipsTemp = new ArrayList<ComEquipamento>();

	
	private List<GenPessoa> recebeUsandoKernel() {
		List <RecebePessoasKernelThread> threads = new ArrayList<RecebePessoasKernelThread>();

		System.setProperty("jna.library.path","C:\\WINDOWS");
		for (ComEquipamento comEquipamento : equipamentos) {
			// Each device is added before any thread starts, so the wait loop cannot see an empty
			// set while threads are still pending.
			equipsTemp.add( comEquipamento );
			RecebePessoasKernelThread thread = new RecebePessoasKernelThread(comEquipamento, facade);
			thread.setName("equipamento: "+comEquipamento.getNmEquipamento());
			threads.add(thread);
		}
		
		for (RecebePessoasKernelThread thread : threads) {
			thread.start();
		}
		
		// each receiving thread removes its device from equipsTemp when done
		while ( equipsTemp.size() != 0 ) {
			try {
				// Polls once a second and has no time limit, so the call returns only once every
				// device has been removed.
				this.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return rKernelPessoas;
	}

	

}
