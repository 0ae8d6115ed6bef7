/*
 * Builds a fixed, ordered chain of person access rules and runs each access event through it.
 * RegrasChain passes each rule the previous result and stops at the first result other than IND,
 * so the order of the addRegra calls below decides which blocking reason wins when several rules
 * would block. Each manager owns its chain and rule instances and reuses them for every event it
 * validates.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras;

import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.AcessoAdicional;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.Afastamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.Antipassback;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.CapacidadeLocalTrabalho;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.CrachaProvisorio;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.DataVisita;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.FuncionarioDemitido;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.HorarioPessoa;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.ListaNegra;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.MensalidadeAtrasada;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.NivelAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.PessoaInativa;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.PessoaMaster;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa.ValidadeCracha;

public class RegrasPessoaManager {
	
	private RegrasChain regrasChain;
	
	public RegrasPessoaManager(){
		// The chain is filled only here; validaAcesso only reads it.
		regrasChain = new RegrasChain();
		
		// Rules run top to bottom. For example, if ListaNegra and Antipassback would both block,
		// only ListaNegra's reason is returned, because the chain stops after it.
		regrasChain.addRegra(new ListaNegra());
		regrasChain.addRegra(new PessoaInativa());
		regrasChain.addRegra(new PessoaMaster());
		regrasChain.addRegra(new Antipassback());
		regrasChain.addRegra(new CapacidadeLocalTrabalho());
		regrasChain.addRegra(new DataVisita());
		regrasChain.addRegra(new FuncionarioDemitido());
		regrasChain.addRegra(new MensalidadeAtrasada());
		regrasChain.addRegra(new Afastamento());
		regrasChain.addRegra(new HorarioPessoa());
		regrasChain.addRegra(new CrachaProvisorio());
		regrasChain.addRegra(new ValidadeCracha());
		regrasChain.addRegra(new NivelAcesso());
		// Inspetor.contexto is read once, when this manager is built, and AcessoAdicional keeps
		// the facade it creates from it.
		regrasChain.addRegra(new AcessoAdicional(Inspetor.contexto));
		// Must stay last: it returns T0 unconditionally, so it turns a run where every rule gave
		// IND into a release, and any rule added after it would never run.
		regrasChain.addRegra(new Liberado());
	}
	
	/**
	 * Inicializa a validacao das regras de acesso para pessoa..
	 * @return um {@link TpMotivoAcesso}, que nunca serah nulo.
	 * Caso pessoa nao tenha o acesso bloqueado, retornarah {@link TpMotivoAcesso#T0}.
	 * Caso tenha acesso bloqueado por alguma regra, retornarah o {@link TpMotivoAcesso} que gerou o bloqueio.
	 */
	public TpMotivoAcesso validaAcesso(EventoAcesso acesso){
		return regrasChain.process(acesso);
	}
}
