/*
 * Removes every person linked to a ComEquipamento from that device, as a thread. For each person
 * it sends a UsuarioEquipamento marked for exclusion through Equipamento7x. When tipoOperacao is 3
 * it also deletes each stored fingerprint template and the kernel template, logging every outcome.
 * The ComPessoaRep row is updated only when the exclusion succeeds. Failures go through setErros,
 * and run reports the collected codes to BDStaticInspetorRep once the whole loop ends. Callers
 * must set comEquipamento and tipoOperacao before start.
 */
package com.obdavo.vwcontrol.service.rep.orion6;

import com.sun.jna.Native;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.equipamento.Equipamento7x;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.suprema.scanner.HenryScanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExcluirUsuarioRepThread extends Thread{
	/**
	 * Only ever set to true, by setErros; run reads it to decide whether idsErros is reported.
	 */
	private boolean teveErroOperacao = false;
	/**
	 * Nonzero result codes from the device or kernel; setErros skips null and zero, so failures
	 * caught as exceptions add nothing here.
	 */
	private List<Long> idsErros = new ArrayList<>();
	/**
	 * Non-empty failure messages accumulated by setErros.
	 */
	private List<String> msgErros = new ArrayList<String>();
	
	private ComEquipamento comEquipamento;
	/**
	 * Value 3 enables template deletion on the device and in the kernel; the value is also written
	 * to ComPessoaRep.tpOperacao on confirmation.
	 */
	private long tipoOperacao;

	/**
	 * Built once per thread from InspetorREP.contexto and shared by logging, fingerprint lookup
	 * and ComPessoaRep saving.
	 */
	ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
	
	@Override
	public void run() {
		// Errors are reported only after every person has been processed, so one report covers the
		// whole run.
		excluirUser();
		if(teveErroOperacao)
			BDStaticInspetorRep.addIdsErroRotinaExclusao(comEquipamento.getIdent(), idsErros);
	}
	
	
	public void excluirUser()  {
		Equipamento7x equipamento7x = null;
		
		TipoOperacaoUsuarioEquipamento tipoOperacaoUsuarioEquipamento = TipoOperacaoUsuarioEquipamento.Exclusao;
		try {  

			// Offline connection; the equipment number goes through String to int, so a
			// non-numeric value throws here, reaching the outer catch with equipamento7x still
			// null, which skips finalizar and the semaphore decrement.
			equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(), comEquipamento.getNrIp(), null, comEquipamento.getNrPorta(), Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())), TipoGerenciamento.Offline);				
			
			int result = 0;
			int result2 = 0;
			// Both codes are reset per person so an earlier person's failure cannot block this
			// person's confirmation.
			for (GenPessoa genPessoa : comEquipamento.getPessoas()) {
				result = 0;
				result2 = 0;
				
				try {
					
					String[] cartoes = new String[0];
					// A badge number of 0 means no card, so an empty card array is sent.
					if(genPessoa.getNrCracha() != 0) {
						cartoes = new String[1]; cartoes[0] = String.valueOf(genPessoa.getNrCracha()); 
					}
					
					//Criando o usuario com a operacao de exclusao
					UsuarioEquipamento ue = new UsuarioEquipamento( String.valueOf(genPessoa.getNrMatricula()),
							   cartoes,
							   String.valueOf(genPessoa.getNrPisPasep()), 
							   genPessoa.getNmPessoa(),
							   false,
							   tipoOperacaoUsuarioEquipamento);
					
					//Buscando a lista de digitais da pessoa
					List<GenPessoaDigital> biometrias = buscaBiometriPorPessoa(genPessoa);
					
					//Enviando o usuário ao equipamento
					ue.setVerificaDigital(true);
					// 0 is success; any other code is translated by Util.getMensagemErroOrion6,
					// logged and recorded as an error.
					result = equipamento7x.enviarUsuario(ue);
					try {
						if(result == 0) {
							Util.addLog("Excluido usuário: "+genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento(),facade, 21,comEquipamento);
							}else {
								Util.addLog(Util.getMensagemErroOrion6(result) +" - ao excluir usuário: "+genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento(),
										facade, 21,comEquipamento);
								setErros(true, new Long(result), Util.getMensagemErroOrion6(result) +" - ao excluir usuário: "+genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento());
							}
					}catch (Exception e) {
						e.printStackTrace();
					}
					//Para cada digital da lista, excluimos o template no equipamento conectado
					for (GenPessoaDigital digital : biometrias) 
					try {
						//O id da digital e gerado pelo HenryScanner com base
						//na matricula do usuário e na posicao do dedo
						HenryScanner transfId = new HenryScanner();
						// Takes the second character of the finger position's text as a digit,
						// e.g. "12" gives 2, passed as 1 since buildUserId gets position minus
						// one; a shorter or non-digit value throws and only this fingerprint is
						// skipped.
						int posicaoDedo=Integer.parseInt(String.valueOf(digital.getNrPosicaoDedo().toString().charAt(1)));
						String id = transfId.buildUserId(digital.getGenPessoa().getNrMatricula().toString(), posicaoDedo-1, false);

						// Without operation 3 the loop only builds ids and deletes nothing,
						// leaving result2 at 0; with it, result2 keeps the code of the last
						// apagarTemplate call.
						if(tipoOperacao == 3L) {
							//Apagando o template da digital no equipamento
							result2 = equipamento7x.apagarTemplate(id); 
							try {
								if(result2 == 0) {
									Util.addLog("Excluido biometria: " + genPessoa.getNmPessoa() + " - "+digital.getNrPosicaoDedo()+ " - "+comEquipamento.getNmEquipamento(), facade,21,comEquipamento);
								}else{
									Util.addLog(Util.getMensagemErroOrion6(result2) +" - ao excluir biometria: " + genPessoa.getNmPessoa() + " - "+digital.getNrPosicaoDedo()+ " - "+comEquipamento.getNmEquipamento(),facade, 21,comEquipamento);
									setErros(true, new Long(result2), Util.getMensagemErroOrion6(result2) +" - ao excluir biometria: " + genPessoa.getNmPessoa() + " - "+digital.getNrPosicaoDedo()+ " - "+comEquipamento.getNmEquipamento()); 
									}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}catch (Exception e) {
						// A failure on one fingerprint is logged generically and the loop moves on
						// to the next one, leaving result2 unchanged.
						System.out.println();
						Util.addLog("Erro ao excluir digital do usuário", facade, 21,comEquipamento);
						
					}
					try {
						//Exclui as biometrias do usuario pelo kernel, com o id
						//gerado pelo HenryScanner a partir da matricula
						if(tipoOperacao == 3L) {
							// The kernel id uses finger position 0 regardless of the fingerprints
							// listed, and the library is loaded through JNA once per person.
							HenryScanner transfId = new HenryScanner();
							int posicaoDedo=0;
							ObdavoKernel3 kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
							String idtemplade = transfId.buildUserId(genPessoa.getNrMatricula().toString(), posicaoDedo, false);
							int rBiometria = kernel.ApagaTemplade(comEquipamento.getNrPorta(), comEquipamento.getNrIp(), idtemplade, 1);
							// Read right after the call; this code is what gets logged and
							// translated, while rBiometria is what is stored as the error id.
							int ultimoErro = kernel.UltimoErroDoKernel();
							if (rBiometria == 0) {
								Util.addLog("Biometrias excluidas com Sucesso do Usuário : "+ genPessoa.getNmPessoa() +", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento(), facade, 22,comEquipamento);
								
							}else {
								Util.addLog(" Falha ao excluir a Biometria do Usuário: " + genPessoa.getNmPessoa()+", erro: "+ultimoErro+", "+Util.getMensagemErroOrion6(ultimoErro) +", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento(),facade,23,comEquipamento);
								setErros(true, new Long(rBiometria), " Falha ao excluir a Biometria do Usuário: " + genPessoa.getNmPessoa()+", erro: "+ultimoErro+", "+Util.getMensagemErroOrion6(ultimoErro) +", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento());		
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} catch (Exception e) {
					//Reabre a conexao com o equipamento
					equipamento7x.finalizar();
					equipamento7x = new Equipamento7x(comEquipamento.getNmEquipamento(), comEquipamento.getNrIp(), null, comEquipamento.getNrPorta(), Integer.parseInt(String.valueOf(comEquipamento.getNrEquipamento())), TipoGerenciamento.Offline);
					setErros(true, null, null);
					result = -1;
				}
				
				//Confirmando na tabela a exclusao do usuario no equipamento
				try {
					// Kernel-side failures do not change result or result2, so they do not prevent
					// this confirmation.
					if(result == 0 && result2 == 0){
						boolean salvaOk = salvaComPessoaRep(genPessoa, comEquipamento);
						if(salvaOk) {
							System.out.println("Excluido usuário: " + genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento());
							Util.addLog("Confirmando exclusão do usuário: "+genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento(),facade, 21,comEquipamento);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
			
			// Releases one slot of the shared counter under the InspetorREP class lock, the same
			// lock used in the failure path.
			equipamento7x.finalizar();
			synchronized (InspetorREP.class) {
				InspetorREP.semaforoNumberOut--;
			}
		} catch (Exception e) {
			// Marks the run as failed even though no code or message is available.
			setErros(true, null, null);
			if(equipamento7x != null) {
				try {
					equipamento7x.finalizar();
					synchronized (InspetorREP.class) {
						InspetorREP.semaforoNumberOut--;
					}
				} catch (Exception ex) {
					System.out.println("Erro ao Finalicar o Equipamento7x");
				}
			}
		}
	}

	
	
	/**
	 * Synchronized on this thread object, so it only serializes calls made on the same instance.
	 */
	private synchronized List<GenPessoaDigital> buscaBiometriPorPessoa(GenPessoa genPessoa) {
		return facade.listaPorGenPessoa(genPessoa);
	}
	
	public synchronized boolean salvaComPessoaRep(GenPessoa genPessoa, ComEquipamento comEquipamentoRep) {
		// Uses the first row returned for the person and device; the entity then gets the
		// comEquipamento field, not the parameter.
		ComPessoaRep pessoaRep = facade.listaComPessoaRep(genPessoa, comEquipamentoRep).get(0);
		if(pessoaRep != null){
			pessoaRep.setComEquipamento(comEquipamento);
			pessoaRep.setTpOperacao(tipoOperacao);
			pessoaRep.setDhAlteracaoRep(new Date());
			pessoaRep.setGenPessoa(genPessoa);
			System.out.println("Excluido pessoaRep " + genPessoa.getNmPessoa()+" - "+comEquipamento.getNmEquipamento());
			// True only when the facade returns a non-null saved entity.
			if(facade.salvaComPessoaRep(pessoaRep) != null)
				return true;
			else
				return false;
		}
		return false;
	}
	
	
	public void setComEquipamento(ComEquipamento comEquipamento) {
		this.comEquipamento = comEquipamento;
	}
	public ComEquipamento getComEquipamento() {
		return comEquipamento;
	}

	public void setTipoOperacao(long tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}
	
	/**
	 * The boolean argument is not read: every call sets the flag to true.
	 */
	public void setErros(boolean teveErroOperacao, Long nr, String msg) {
		try {
			// Compared after unboxing, so a code of 0 is never stored.
			if(nr != null && nr != 0)
				idsErros.add(nr);
			if(msg != null && msg.length() > 0)
				msgErros.add(msg);
			this.teveErroOperacao = true;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
