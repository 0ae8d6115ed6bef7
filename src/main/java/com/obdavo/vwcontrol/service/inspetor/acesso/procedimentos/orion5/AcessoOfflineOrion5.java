/*
 * Reads pending offline access records from an Orion5 device. temRegistroOff asks the communicator
 * how many records are waiting, and decode turns a space-separated packet dump into
 * EventoAcessoOrion5 events. Those events are built with the device configuration captured in the
 * constructor before init() runs.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.ConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.EventoAcessoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.AcessoOffline;

import java.util.ArrayList;
import java.util.List;

public class AcessoOfflineOrion5 extends AcessoOffline {
	private static final long serialVersionUID = 1L;

	private ConfiguracaoOrion5 config;

	public AcessoOfflineOrion5(ComEquipamento equipamento) {
		super(equipamento);
		CommunicatorOrion5 comm = (CommunicatorOrion5) CommunicatorManager.getCommunicator(equipamento);
		config = comm.getConfig();
		init();
	}

	/**
	 * ComunicacaoException reaches the caller unchanged, while any other error is logged, recorded
	 * as critical and reported as no pending records.
	 */
	@Override
	public boolean temRegistroOff() throws ComunicacaoException {
		try {
			int qtd = comm.receberQtdRegistrosOff();
			log.info("Registros offline: " + qtd);
			if (qtd > 0) {
				return true;
			}
			return false;
		} catch (ComunicacaoException e) {
			throw e;
		} catch (Exception e) {
			log.escreveLog(equipamento, e, 0);
			addEventoCritico(e);
			return false;
		}
	}

	@Override
	public List<EventoAcesso> decode(String data) {
		try {
			String acessos[] = data.split(" ");
			// Shift binds tighter than XOR, so token 5 is the low byte and token 6 the high byte
			// of the record count: tokens "3" and "1" give 3 ^ 256 = 259.
			int qtdRegistros = Integer.parseInt(acessos[5]) ^ Integer.parseInt(acessos[6]) << 8;
			// Token 4 is the payload length, and each record is an 8-token header, that payload
			// and one trailing slot: length 10 gives 19 slots.
			int tamanhoPacote = 8 + Integer.parseInt(acessos[4]) + 1;
			List<EventoAcesso> registros = new ArrayList<EventoAcesso>();
			String acesso[] = new String[tamanhoPacote];
			for (int i = 0, j = 0; i < acessos.length; i++) {
				if (j < tamanhoPacote - 1) {
					acesso[j] = acessos[i];
					j++;
				} else {
					acesso[j] = "0";
					EventoAcesso ap = new EventoAcessoOrion5(equipamento, acesso, config);
					log.escreveLog(equipamento, "Pacote offline: " + ap, 0);
					registros.add(ap);
					if (registros.size() == qtdRegistros) {
						break;
					} else {
						// Later records keep header tokens 0 to 7 and refill from index 8. The i--
						// makes the current, not yet stored token the first payload token of the
						// next record.
						j = 8;
						i--;
					}
				}
			}
			return registros;
		} catch (Exception e) {
			e.printStackTrace();
			log.escreveLog(equipamento, "Erro na decodificação de registros offline", 0);
			log.escreveLog(equipamento, e, 0);
			addEventoCritico(e);
		}
		return null;
	}
}
