package com.obdavo.vwcontrol.service.inspetor.acesso.regras;

import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.veiculo.VeiculoInativo;

public class RegrasVeiculoManager {
	
	private RegrasChain regrasChain;
	
	public RegrasVeiculoManager(){
		regrasChain = new RegrasChain();
		
		// VeiculoInativo runs first; if it returns IND, Liberado ends the chain with T0.
		regrasChain.addRegra(new VeiculoInativo());
		regrasChain.addRegra(new Liberado());
	}
	
	/**
	 * Inicializa a validacao das regras de acesso para veiculo..
	 * @return um {@link TpMotivoAcesso}, que nunca serah nulo.
	 * Caso veiculo nao tenha o acesso bloqueado, retornarah {@link TpMotivoAcesso#T0}.
	 * Caso tenha acesso bloqueado por alguma regra, retornarah o {@link TpMotivoAcesso} que gerou o bloqueio.
	 */
	public TpMotivoAcesso validaAcesso(EventoAcesso acesso){
		return regrasChain.process(acesso);
	}
}
