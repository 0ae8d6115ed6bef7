/*
 * Sends a list of people to one time-clock device as users, building each device user's references
 * from the registration number, the badge and the provisional badge, and inserting them through
 * the host's Operacoes. When the insert reports error 61, each reference is looked up on the
 * device and removed from any other user holding it under a different PIS; the user is then
 * altered instead of inserted. Every outcome is logged through Util.addLog and appended to the
 * static msg text. executa hands that text to the RespostaInspetor result, then clears it and
 * closes the facade session.
 */
package com.obdavo.vwcontrol.service.rep.prisma.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.Date;
import java.util.List;

public class EnviaPessoaRMI extends ProcedimentoREP{
	
	private static final long serialVersionUID = 1L;
	/**
	 * People to send, in order; executa may change an entry by zeroing its badge number.
	 */
	private List<GenPessoa> listaPessoas;

	/**
	 * Static, so all instances share this text; executa appends to it per person and resets it
	 * after building the response.
	 */
	public static String msg="";
	/**
	 * Backs the log writes and the provisional-badge count queries; executa closes its session
	 * once the loop finishes.
	 */
	ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);

	public  EnviaPessoaRMI(List<GenPessoa> lista,ComEquipamento ce){
		super(ce, null);
		this.listaPessoas=lista;
	}

	@Override
	protected void executa() throws Exception{

		for(GenPessoa pessoa: listaPessoas){
			User user = new User();
			user.setPis(String.valueOf(pessoa.getNrPisPasep()));
			user.setName(pessoa.getNmPessoa());
			user.setVerify(false);    
			// Reference slot 0 is always the registration number; slots 1 and 2 are filled from
			// the badge fields below.
			user.setReference(0, String.valueOf(pessoa.getNrMatricula()));
			// getNrCracha() gives 0 for a null badge number, so a missing badge is treated like
			// no badge here; the provisional badge below is checked for null.
			if (! (pessoa.getNrCracha()==0)){
				// Example: registration 100, badge 100, provisional 555 gives slot 0 = 100, badge
				// reset to 0, slot 2 = 555, and then slot 1 = 555 as well.
				if (!pessoa.getNrCracha().equals(pessoa.getNrMatricula())){
					user.setReference(1, String.valueOf(pessoa.getNrCracha()));
				} else {
					// A badge equal to the registration is dropped by zeroing it on the GenPessoa
					// itself, which lets the provisional block below take slot 1; the caller's
					// list entry is changed too.
					pessoa.setNrCracha(0L);
				}
			}
			if (pessoa.getNrCrachaProvisorio() != null && !(pessoa.getNrCrachaProvisorio()==0)){
				user.setReference(2, String.valueOf(pessoa.getNrCrachaProvisorio()));
				if (pessoa.getNrCracha() == 0) {
					user.setReference(1, String.valueOf(pessoa.getNrCrachaProvisorio()));
				}
			}

			// The equipment fields do not change between iterations, so this skips either every
			// person, with no log or message, or none.
			if (equipamento.getNmEquipamento() == null || equipamento.getNrIp() == null || equipamento.getNrPorta() <= -1) {
				continue;
			}
			Util.addLog("Atualizando referência, Funcionário: " +user.toString() +" Equipamento: : " + equipamento.getNmEquipamento() + ".", facade, 20L, equipamento);
			msg += "\n Atualizando referência, Funcionário: " +user.toString() +" Equipamento: " + equipamento.getNmEquipamento() + "\n";

			// A provisional badge already stored as any person's registration or badge number
			// stops this person; the failure goes only into msg, not the log.
			if (verificaCrachaProvisorio(pessoa.getNrCrachaProvisorio())){
				msg += "Número do Cracha Provisorio já existe em cadastro de usuario.\n" +
						"Funcionário: " +user.toString() +", apresentou falhas e não foi concluída com sucesso."
						+ "\n";
				continue;
			}

			boolean success= true;
			boolean overWrite = true;

			Host host = InspetorREP.get8XHostById(equipamento.getIdent());

			// Only host status 3 leads to device calls; any other status, or no host found for the
			// equipment identifier, goes to the no-communication branch.
			if(host != null && host.getStatus() == 3){

				Operacoes operacao = OperacoesBase.getOperacoes(host);

				operacao.inserirUsuarios(host.getConnection(), user);

				if(operacao.getStatus() == Operacoes.STATUS_SUCCESS){	

					// Error 61 from the insert triggers moving references: for each of the new
					// user's references, the device user currently holding it is fetched and, if
					// its PIS differs, loses that reference; the new user is then written with
					// alterarUsuarios.
					if(user.getResultErrNumber(0) == 61){

						if(overWrite == true){
							User antigo = null;
							for (int x = 0; x < user.getReferencesCount(); x++) {
								antigo = new User();
								antigo.setReference(0, user.getReferences()[x]);
								antigo = operacao.buscarUsuariosPorReferencia(host.getConnection(), antigo);
								if(operacao.getStatus() == Operacoes.STATUS_SUCCESS){
									if(antigo != null && !antigo.getPis().equals(user.getPis())) {
										antigo.removeReference(user.getReferences()[x]);
										operacao.alterarUsuarios(host.getConnection(), antigo);
										if(operacao.getStatus() == Operacoes.STATUS_SUCCESS){
											// Error 0 or 61 on the old user's update counts as
											// done; any other code marks the person failed, but
											// the remaining references are still processed.
											if(antigo.getResultErrNumber(0) == 0 || antigo.getResultErrNumber(0) == 61){

											}
											else{
												if(success){
													success = false;
												}
												Util.addLog("A atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(antigo.getResultErrNumber(0), false), facade, 21L, equipamento);
												msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(antigo.getResultErrNumber(0), false) + "\n";
											}
										}			
										else{
											if(success){
												success = false;
											}
											facade.salvaAdmLog(new AdmLog(new Date(), "Atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(operacao.getStatus(), false), 1L, null, equipamento));
											msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(user.getResultErrNumber(0), false) + "\n";
										}
									}																		
								}	
								else{
									if(success){
										success = false;
									}
									Util.addLog("Atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(operacao.getStatus(), false), facade, 21L, equipamento);
									msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(user.getResultErrNumber(0), false) +"\n";
								}
							}
							// Runs even when a reference move failed; the status of this call is
							// what the check below reads.
							operacao.alterarUsuarios(host.getConnection(), user);
						} else if(success){
							success = false;
							Util.addLog("Atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(operacao.getStatus(), false), facade, 21L, equipamento);
							msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(user.getResultErrNumber(0), false) + "\n";
						}
						if(operacao.getStatus() != Operacoes.STATUS_SUCCESS){
							if(success){
								success = false;
							}
						}
					}
					else{

						// Any other nonzero result code from the insert is a failure; 0 means the
						// user was stored.
						if(user.getResultErrNumber(0) != 0){
							if(success){
								success = false;
							}							
							Util.addLog("Atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(user.getResultErrNumber(0), false), facade, 21L, equipamento);
							msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(user.getResultErrNumber(0), false) + "\n";
						}
					}
				}
				else{
					if(success){
						success = false;
					}
					Util.addLog("A atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(user.getResultErrNumber(0), false), facade, 21L, equipamento);
					msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: " + Utils.generateErrorMessage(user.getResultErrNumber(0), false) + "\n";
				}
			}
			else{
				// The message names the host when one was found and falls back to the equipment
				// otherwise.
				if(host != null){
					Util.addLog("A atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: não há comunicação com o equipamento.", facade, 21L, equipamento);
					msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ host.toString() +" apresentou um erro e finalizada. Motivo: não há comunicação com o equipamento." + "\n";
				} else {
					Util.addLog("A atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ equipamento.toString() +" apresentou um erro e finalizada. Motivo: não há comunicação com o equipamento.", facade, 21L, equipamento);
					msg += "\nA atualização de referências do Funcionário: "+user.toString()+", no equipamento "+ equipamento.toString() +" apresentou um erro e finalizada. Motivo: não há comunicação com o equipamento." + "\n";
				}
				success = false;
			}

			// host is non-null whenever success is still true, because the missing-host branch
			// sets success to false; successes are logged with code 20L and failures with 21L.
			if(success){
				Util.addLog("Rereferência de Funcionário: "+user.toString()+", atualizada em "+ host.toString() +" com sucesso.", facade, 20L, equipamento);
				msg += "Rereferência de Funcionário: "+user.toString()+", atualizada em "+ host.toString() +" com sucesso." +
						"\n";
			} else {
				if(host != null){
					Util.addLog("Operação em "+ host.toString() +" do Funcionário: "+user.toString()+", apresentou falhas e não foi concluída com sucesso.", facade, 21L, equipamento);
					msg += "Operação em "+ host.toString() +" do Funcionário: "+user.toString()+", apresentou falhas e não foi concluída com sucesso." +
							"\n";
				} else {
					Util.addLog("Operação em "+ equipamento.toString() +" do Funcionário: "+user.toString()+", apresentou falhas e não foi concluída com sucesso.", facade, 21L, equipamento);
					msg += "Operação em "+ equipamento.toString() +" do Funcionário: "+user.toString()+", apresentou falhas e não foi concluída com sucesso." +
							"\n";
				}        		
			}  

		}

		// The response always carries ErroEnum.NENHUM, so per-person failures show only in the
		// message text; msg must be read here before the reset below.
		resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);

		// Clearing the shared static text keeps the next run's response from repeating this run's
		// lines.
		msg = "";

		facade.closeSession();
	}

	/**
	 * Returns true when the number matches a stored person's registration number or, failing that,
	 * a stored badge number, using up to two count queries through the facade.
	 */
	private boolean verificaCrachaProvisorio(Long crachaProvisorio) {
		Long cont = 0L;
		GenPessoa pessoaFiltro = new GenPessoa();
		pessoaFiltro.setNrMatricula(crachaProvisorio);
		cont = facade.listaGenPessoaQtde(pessoaFiltro);
		if (cont > 0){
			return true;
		}
		pessoaFiltro = new GenPessoa();
		pessoaFiltro.setNrCracha(crachaProvisorio);
		cont = facade.listaGenPessoaQtde(pessoaFiltro);
		if (cont > 0){
			return true;
		}
		return false;
	}

	@Override
	public void setAcao() {
		// Tags this procedure with the send-person-list action.
		this.acao=(ActionEnum.ENVIAR_LISTA_PESSOA_REP);
	}

}
