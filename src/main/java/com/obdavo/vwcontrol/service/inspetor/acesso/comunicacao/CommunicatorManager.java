/*
 * Keeps one Communicator per device identifier in a static concurrent map shared across threads.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CommunicatorManager {
	private static ConcurrentMap<Long, Communicator> map = new ConcurrentHashMap<Long, Communicator>();
	
	public static void addCommunicator(Communicator communicator) {
		if(communicator != null) {
			// A later communicator for the same ident replaces the earlier one.
			map.put(communicator.getEquipamento().getIdent(), communicator);
		}
	}
	
	public static Communicator getCommunicator(ComEquipamento equipamento) {
		// Returns null when no communicator was registered for this device.
		return map.get(equipamento.getIdent());
	}
}
