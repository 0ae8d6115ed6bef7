/*
 * Reads the list of people stored on a set of equipment. executa builds an EnviarReceberPessoa
 * with no people, the constants 0 and 1, both flags false and a null facade. It then calls
 * executarReceber and puts the returned list in resposta.
 */
package com.obdavo.vwcontrol.service.rep.orion6.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.operacoes.EnviarReceberPessoa;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;

import java.util.List;

public class ReceberListaPessoaOrion6RMI extends ProcedimentoREP {
	
	private static final long serialVersionUID = 1L;
	
	private List<ComEquipamento> equipsOrion6;
	
	public ReceberListaPessoaOrion6RMI(List<ComEquipamento> equipsOrion6) {
		super(null, null);
		
		this.equipsOrion6 = equipsOrion6; 
	}
	
	@Override
	protected void executa() throws Exception {
	    List<GenPessoa> listaPessoas = null;
		try {
			
			// No facade is created; the receive path is handed null.
			ImplFacadePto facade = null;
					
			EnviarReceberPessoa enviarReceberPessoa = new EnviarReceberPessoa(null, equipsOrion6, 0, 1, false, false, facade);
			listaPessoas = enviarReceberPessoa.executarReceber();
			
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, listaPessoas);
		} catch (Exception e) {
			e.printStackTrace();
			// listaPessoas is still null here when executarReceber threw, so the failure response
			// carries null.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, listaPessoas);
		}
	}
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBE_LISTA_PESSOA_REP;
	}
	
}
