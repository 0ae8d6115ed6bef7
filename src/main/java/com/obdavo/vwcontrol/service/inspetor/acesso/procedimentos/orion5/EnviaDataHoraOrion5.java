/*
 * Sends a date and time setting to an Orion5 device through the communicator fetched in init().
 * The communicator's boolean reply and any exceptions are translated into ErroEnum codes.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaDataHora;

public class EnviaDataHoraOrion5 extends EnviaDataHora {
	protected static final long serialVersionUID = 1L;

	private CommunicatorOrion5 comm;

	public EnviaDataHoraOrion5(ComEquipamento equipamento, DataHora cfgData) {
		super(equipamento, cfgData);
	}

	/**
	 * A false reply maps to SEM_RESPOSTA, a ComunicacaoException to COMUNICACAO and any other
	 * exception to EXECUCAO. None of these outcomes is logged here.
	 */
	@Override
	protected ErroEnum enviarDataHora() {
		try {
			if (comm.enviarDataHora(cfgData))
				return ErroEnum.NENHUM;
			return ErroEnum.SEM_RESPOSTA;
		} catch (ComunicacaoException e) {
			return ErroEnum.COMUNICACAO;
		} catch (Exception e) {
			return ErroEnum.EXECUCAO;
		}
	}

	@Override
	protected void init() {
		comm = (CommunicatorOrion5) CommunicatorManager.getCommunicator(equipamento);
	}
}
