/*
 * Deletes the fingerprints of a list of people from each listed device. executa first turns each
 * GenPessoa into a User carrying PIS, name, verify flag and references. Then, for every device and
 * every user, it calls excluirBiometrias keyed by reference 0, appending one line per attempt to a
 * text report and writing a log entry. Failures at either stage are logged and the loops carry on.
 * The report is returned with NENHUM, and the facade created in the constructor has its session
 * closed at the end of executa.
 */
package com.obdavo.vwcontrol.service.rep.prisma.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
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

import java.util.ArrayList;
import java.util.List;

public class ExcluirDigitalRMI extends ProcedimentoREP {

	private static final long serialVersionUID = 1L;
	List<ComEquipamento> equipamentos;
	List<GenPessoa> genPessoas;
	/**
	 * Created by the constructor and shared by all log calls of the run; its session is closed at
	 * the end of executa.
	 */
	ImplFacadePto facade;
	
	public ExcluirDigitalRMI(List<ComEquipamento> equipamentos, List<GenPessoa> genPessoas) {
		super(null,null);
		this.facade = new ImplFacadePto(InspetorREP.contexto);
		this.equipamentos = equipamentos;
		this.genPessoas = genPessoas;
	}
	
	@Override
	protected void executa() throws Exception {
		// Built once and reused for every device, so each device receives the same deletions in
		// the same order.
		ArrayList<User> userList = new ArrayList<User>();
		User u;
		String erro = "";
		for (GenPessoa pessoa : this.genPessoas){
			
			try{
				
				u = new User();
				u.setPis(String.valueOf(pessoa.getNrPisPasep()));
				u.setName(pessoa.getNmPessoa());
				// A null flag counts as true; otherwise only Decisao.S enables verification.
				u.setVerify(pessoa.getFlVerificaDigital() == null ? true : pessoa.getFlVerificaDigital() == Decisao.S);
				// reference 0: matricula, reference 1: cracha
				u.setReference(0, String.valueOf(pessoa.getNrMatricula()));
				// A badge number of 0 is treated as absent and leaves reference 1 unset.
				if(pessoa.getNrCracha() != 0) {
					u.setReference(1, String.valueOf(pessoa.getNrCracha()));
				}
	
				userList.add(u);
			}catch(Exception e){
				e.printStackTrace();
				Util.addLog("erro ao criar lista de pessoas para exclusão de digitais", this.facade, 27L, null);
			}
		}
		
		for (ComEquipamento equipamento : this.equipamentos) {
			// The try covers one whole device, so an exception skips that device's remaining users
			// while later devices are still processed.
			try{
				// clearOpResults runs after each user so one device's op results do not carry over
				// into the next device's pass over the same User.
				for(User userAux : userList) {
					// The host is looked up again for every user, so a device that drops mid-loop
					// reports the remaining users as not processed.
					Host h = InspetorREP.get8XHostById(equipamento.getIdent());
					
					// status 3: host connected
					if(h != null && h.getStatus() == 3) {
						Operacoes op = OperacoesBase.getOperacoes(h);
						// Deletion is keyed by reference 0, the matricula, not by PIS.
						op.excluirBiometrias(h.getConnection(),userAux.getReferences()[0]);
						
						if(op.getStatus() == Operacoes.STATUS_SUCCESS) {
							erro += "\n - Sucesso ao excluir Digitais do Usuário: "+userAux.getName()+", Equipamento: "+equipamento.getNmEquipamento()+" \n";
							Util.addLog( " Sucesso ao excluir Digitais do Usuário: "+ userAux.getName() +", Equipamento: "+ equipamento.getNmEquipamento(), this.facade, 26L, equipamento);
						}else{
							// The failure text is built from the user's first result error number,
							// while success is judged by op.getStatus.
							erro += "\n - "+Utils.generateErrorMessage(userAux.getResultErrNumber(0), false)+" ao excluir digital do Usuário: "+userAux.getName()+", Equipamento: "+equipamento.getNmEquipamento()+" \n";
							Util.addLog(Utils.generateErrorMessage(userAux.getResultErrNumber(0), false) + " ao excluir digital do  Usuário: "+ userAux.getName() +", Equipamento: "+ equipamento.getNmEquipamento(), this.facade, 26L, equipamento);
						}
					}else{
						erro += "\n - Equipamento desconectado ao excluir digital do Usuário: "+userAux.getName()+", Equipamento: "+equipamento.getNmEquipamento()+" \n";
						Util.addLog("Equipamento desconectado ao excluir digital do Usuário: "+ userAux.getName() +", Equipamento: "+ equipamento.getNmEquipamento(), this.facade, 26L, equipamento);
					}userAux.clearOpResults();
				}
			}catch(Exception e){
				e.printStackTrace();
				Util.addLog("erro ao excluir digital, " + e.getMessage(), this.facade, 27L, null);
			}
		}
		
		// erro is empty when there are no people or no devices; otherwise it lists every attempt,
		// including failures, while the code stays NENHUM.
		resposta = RespostaInspetor.getRespostaInspetor(this.equipamento, ErroEnum.NENHUM, erro);
		this.facade.closeSession();
	}
	
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.EXCLUIR_DIGITAL;
	}

}
