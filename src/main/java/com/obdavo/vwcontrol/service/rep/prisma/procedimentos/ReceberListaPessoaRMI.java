/*
 * Reads the user list from each connected device and turns each user into a GenPessoa: it reuses a
 * stored person found by PIS or builds a new one. People from all devices accumulate in one list
 * that becomes the response payload. A user whose conversion throws is logged with log type 25 and
 * skipped. A device whose host is unknown or not in status 3 yields SEM_RESPOSTA only while
 * nothing has been collected yet.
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
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ReceberListaPessoaRMI extends ProcedimentoREP {

	private static final long serialVersionUID = 1L;
	private List<ComEquipamento> equipamentos; 
	
	public ReceberListaPessoaRMI(List<ComEquipamento> equipamentos) {
		super(null, null);
		this.equipamentos = equipamentos;
	}

	@Override
	protected void executa() throws Exception {
		
		// Shared across devices and never de-duplicated, so a person registered on two devices
		// appears twice.
		List<GenPessoa> pessoas = new ArrayList<GenPessoa>();
		
		for(ComEquipamento equipamento : equipamentos) {		
			Host h = InspetorREP.get8XHostById(equipamento.getIdent());
	
			// A new facade is created for each device; its session is closed when the device is done.
			ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
			
			// status 3: host connected
			if(h != null && h.getStatus() == 3) {
				Operacoes op = OperacoesBase.getOperacoes(h);
				List<User> users = op.receberUsuarios(h.getConnection());
				
				GenPessoa p = null,genPessoa = null;
				List<GenPessoa> l = null;
				long listQtde;

				for(User u : users){	
					try{	
						p = new GenPessoa();
						// The PIS must parse as a long; a non-numeric PIS throws and the user is
						// skipped by the catch below.
						p.setNrPisPasep(Long.parseLong(u.getPis()));
						// Looks up stored people by PIS; only the first match is used, and its
						// name is replaced with the device's.
						l = facade.listaGenPessoa(p, 0, true, null, true);
						if(l != null && l.size() > 0) {
							l.get(0).setNmPessoa(u.getName());
							p = new GenPessoa();
							// reference 0 holds the matricula
							p.setNrMatricula(new Long(u.getReferences()[0]));
							// The device matricula is copied only when no stored person already
							// has it. For example, a received matricula 1234 already in use
							// elsewhere leaves the matched person's own matricula unchanged.
							listQtde = facade.listaGenPessoaQtde(p);
							if(listQtde == 0)
								l.get(0).setNrMatricula(new Long(u.getReferences()[0]));
							pessoas.add(l.get(0));
						}
						else
						{
							// Builds an unsaved person from the device name, matricula (reference
							// 0) and PIS, with flags S and N.
							genPessoa = new GenPessoa(u.getName(), Long.valueOf(Long.parseLong(u.getReferences()[0])), Long.valueOf(Long.parseLong(u.getPis())), Decisao.S, Decisao.N,null,null);
							pessoas.add(genPessoa);
						}
					}catch(Exception e){
						e.printStackTrace();
						try{
							if(u != null && u.getName() != null){
								// Logging opens its own facade, and any failure while logging is
								// ignored so the loop can go on to the next user.
								Util.addLog("erro ao receber o funcionario"+u.getName(), new ImplFacadePto(InspetorREP.contexto), 25L, equipamento);
								System.out.println("erro ao receber o funcionario"+u.getName()+" - "+e.getMessage());
							}
						}catch(Exception e2){
							/*ignorar*/
						}
					}
				}
				// The response is rebuilt for each device from pessoas, which accumulates people
				// from all devices.
				resposta = pessoas.size()==0 ? RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM) : RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, pessoas);
			}
			else if(pessoas.size()==0) {
				// A failed device only sets SEM_RESPOSTA when nothing has been collected yet; a
				// later successful device overwrites it, and an earlier success is kept.
				resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.SEM_RESPOSTA);
			}
			// Closed for every device, whether or not it was reachable.
			facade.closeSession();
			
		}
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBE_LISTA_PESSOA_REP;
	}

}
