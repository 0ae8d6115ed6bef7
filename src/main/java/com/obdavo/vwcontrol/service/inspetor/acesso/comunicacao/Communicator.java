/*
 * Defines the operations one access-control device must support: exchanging access events and
 * responses, reading and writing configuration and the clock, collecting and marking offline
 * records, reporting firmware and protocol versions, and releasing the turnstile. Each instance is
 * bound to one ComEquipamento and shares the log singleton. Failures are reported through the
 * unchecked ComunicacaoException.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpStatusCatraca;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.BaseConfiguracao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.RespostaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

import java.util.Date;
import java.util.List;

public abstract class Communicator {

	protected ComEquipamento equipamento;
	protected Log log;

	public Communicator(ComEquipamento equipamento) {
		this.equipamento = equipamento;
		this.log = Log.getInstance();
	}

	public abstract EventoAcesso receberEventoAcesso() throws ComunicacaoException;

	public abstract BaseConfiguracao receberConfiguracao() throws ComunicacaoException;

	public abstract void enviarConfiguracao(BaseConfiguracao configuracao) throws ComunicacaoException;

	public abstract String getVsFirmware();

	public abstract String getVsProtocolo();
	/**
	 * The primeiro and ultimo arguments bound the range of offline records requested; the result
	 * is returned as a single String.
	 */
	public abstract String receberAcessosOffline(int primeiro, int ultimo) throws ComunicacaoException;

	public abstract boolean enviaRespostaAcesso(RespostaAcesso resposta) throws ComunicacaoException;

	public abstract int receberQtdRegistrosOff() throws ComunicacaoException;

	/**
	 * Receives the events already read, so the device can flag them as collected.
	 */
	public abstract boolean marcarColetados(List<EventoAcesso> eventos) throws ComunicacaoException;

	public ComEquipamento getEquipamento() {
		return equipamento;
	}

	public abstract boolean enviarDataHora(BaseConfiguracao configuracao) throws ComunicacaoException;

	public abstract boolean enviarDataHora(DataHora dataHora) throws ComunicacaoException;

	public abstract boolean isConnectedEquipamento() throws ComunicacaoException;


	public abstract Date receberDataHora() throws ComunicacaoException;
	
	public abstract void enviarLiberacaoCatraca(TpStatusCatraca status);

}
