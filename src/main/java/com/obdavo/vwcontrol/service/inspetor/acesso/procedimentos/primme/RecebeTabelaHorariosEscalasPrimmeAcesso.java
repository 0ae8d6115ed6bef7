/*
 * Reads the schedule table from a Primme access device and stores it in lista, whose first slot
 * holds listaHorarios and second listaEscalas. The communicator is obtained only in init, so init
 * has to run before receber.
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
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeTabelaHorariosEscalas;

import java.util.ArrayList;

public class RecebeTabelaHorariosEscalasPrimmeAcesso extends RecebeTabelaHorariosEscalas {
	private static final long serialVersionUID = 1L;
	
	private CommunicatorPrimmeAcesso comm;
	
	public RecebeTabelaHorariosEscalasPrimmeAcesso(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}

	@Override
	protected ErroEnum receber() {
		try {
			// Both lists are cleared first, so no values from an earlier run survive; listaEscalas
			// is not read here, so its slot in lista stays null.
			this.listaHorarios = null;
			this.listaEscalas = null;
			this.listaHorarios  = this.comm.recebeHorarios();
			this.lista = new ArrayList<>();	
			this.lista.add(listaHorarios);
			this.lista.add(listaEscalas);
			// A null answer from the device counts as EXECUCAO even though lista was already
			// built.
			return this.listaHorarios == null ? ErroEnum.EXECUCAO : ErroEnum.NENHUM;
		} catch (ComunicacaoException e) {
			this.lista = null;
			Log.getInstance().escreveLog(equipamento, e, 0);
			return ErrosPrimmeAcesso.getErroEnum(e.getCodigoErro());
		}catch (Exception e) {
			this.lista = null;
			Log.getInstance().escreveLog(equipamento, e, 0);
			return ErrosPrimmeAcesso.getErroEnum(ErrosPrimmeAcesso.ERRO_DESCONHECIDO);
		}
	}

	@Override
	protected void init() {
		this.comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(this.equipamento);
	}
}
