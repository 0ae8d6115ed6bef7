package com.obdavo.vwcontrol.service.inspetor.acesso.regras;

import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;

import java.util.Iterator;
import java.util.Vector;

/**
 * Runs rules in insertion order and stops at the first one whose result is not IND.
 */
public class RegrasChain {

	private Vector<BaseRegraAcesso> regras;

	public RegrasChain(){
		regras = new Vector<BaseRegraAcesso>();
	}
	
	public void addRegra(BaseRegraAcesso regra){
		regras.add(regra);
	}
	
	/**
	 * Realiza a validação do EventoAcesso, executando as regras na ordem em que foram adicionadas.
	 * Nota: Se a regra retornar um TpMotivoAcesso DIFERENTE de {@link TpMotivoAcesso#IND},
	 * significa que o acesso deve ser bloqueado por aquela regra e a execução
	 * das regras sera interrompida.
	 * @param acesso
	 * @return
	 */
	public TpMotivoAcesso process(EventoAcesso acesso){
		// With no rules added, the loop never runs and IND is returned.
		TpMotivoAcesso nivelAtual = TpMotivoAcesso.IND;
		Iterator<BaseRegraAcesso> iterator = regras.iterator();
		BaseRegraAcesso tmpRegra;
		boolean validacaoContinua = true;

		while(iterator.hasNext() && validacaoContinua){
			tmpRegra = iterator.next();
			// Each rule receives the previous result through validar(acesso, anterior), which sets
			// the protected field before the abstract check runs.
			nivelAtual = tmpRegra.validar(acesso, nivelAtual);
			validacaoContinua = tmpRegra.continuaValidacao(nivelAtual);
		}
		
		return nivelAtual;
	}
}
