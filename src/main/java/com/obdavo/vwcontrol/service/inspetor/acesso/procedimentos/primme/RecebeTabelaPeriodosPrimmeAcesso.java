/*
 * Reads the period table from a Primme access device into listaPeriodos and reports the outcome as
 * an ErroEnum. init fetches the communicator for the equipment, and receber depends on it having
 * run.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ErrosPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeTabelaPeriodos;

public class RecebeTabelaPeriodosPrimmeAcesso extends RecebeTabelaPeriodos {
	private static final long serialVersionUID = 1L;
	
	private CommunicatorPrimmeAcesso comm;
	
	public RecebeTabelaPeriodosPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}	

	@Override
	protected ErroEnum receber() {
		try {
			this.listaPeriodos  = this.comm.recebePeriodos();
			// A null answer from the device is treated as an execution error, not as an empty
			// table.
			return this.listaPeriodos == null ? ErroEnum.EXECUCAO : ErroEnum.NENHUM;
		} catch (ComunicacaoException e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			return ErrosPrimmeAcesso.getErroEnum(e.getCodigoErro());
		}catch (Exception e) {
			Log.getInstance().escreveLog(equipamento, e, 0);
			return ErrosPrimmeAcesso.getErroEnum(ErrosPrimmeAcesso.ERRO_DESCONHECIDO);
		}
	}

	@Override
	protected void init() {
		this.comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(this.equipamento);
	}
}
