/*
 * Removes a person's fingerprints from an Orion5 device and reports the outcome as one response
 * per call. init looks up this equipment's communicator, and removeBiometria uses it, so init must
 * run first. removeBiometria sends the person's identification number as a decimal string and
 * turns each failure type into an ErroEnum code instead of letting it propagate.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.ExcluiBiometria;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas.RespostaExcluiBiometria;

import java.util.ArrayList;
import java.util.List;

public class ExcluiBiometriaOrion5 extends ExcluiBiometria 
{
	protected static final long serialVersionUID = 1L;
	private CommunicatorOrion5 comm;
	
	public ExcluiBiometriaOrion5(ComEquipamento equipamento,
			GenUsuario usuario, List<Long> pessoas)
	{
		super(equipamento, usuario, pessoas);
	}

	@Override
	protected void init() 
	{
		// The cast needs CommunicatorManager to hand back a CommunicatorOrion5 for this equipment;
		// any other communicator type throws ClassCastException here.
		comm = (CommunicatorOrion5)CommunicatorManager.getCommunicator(equipamento);
		
	}

	@Override
	protected List<RespostaExcluiBiometria> removeBiometria(GenPessoa pessoa)
	{
		List<RespostaExcluiBiometria> resposta = new ArrayList<RespostaExcluiBiometria>();
		// Starts as NENHUM, so a removal call that returns without throwing counts as success.
		ErroEnum result = ErroEnum.NENHUM;
		
		long identificacao = this.getIdentificacao(pessoa);
		
		
		try 
		{
			// String.valueOf gives the plain decimal form, e.g. identification 1234 is sent as
			// "1234".
			comm.removeBiometria(String.valueOf(identificacao));
		} 
		catch (ComunicacaoException e)  
		{
			result = ErroEnum.COMUNICACAO;
		}
		catch (NullPointerException e) 
		{
			result = ErroEnum.EXECUCAO;
		}
		
		// The list holds exactly one entry, keyed by registration and badge numbers, whether or
		// not the removal succeeded.
		resposta.add(new RespostaExcluiBiometria(pessoa.getNrMatricula(), pessoa.getNrCracha(),result));
		return resposta;
	}
	
    
}
