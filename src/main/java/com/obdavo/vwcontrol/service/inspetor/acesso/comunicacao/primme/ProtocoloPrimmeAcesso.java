package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

public class ProtocoloPrimmeAcesso {

	public static final String VERSAO_INICIAL = "0";

	/* Tipagem para controle de feature */
	public static final int VERSAO_0 = 0;
	public static final int VERSAO_1_0_0_17 = 10017;

	
	/**
	 * Trata versão de protocolo e comando.
	 *
	 * @param cdComando
	 *            código comando
	 * @param versaoProtocolo
	 *            versão protocolo
	 * @return versão protocolo comando
	 */
	public static int getVersaoComando(String cdComando, String versaoProtocolo) {

		int vsProtocoloEquipamento;

		try {

			vsProtocoloEquipamento = Integer.parseInt(versaoProtocolo.replace(".", ""));

			if (cdComando.compareTo(CommandPrimme.RECEIVE_RECORD) == 0) {
				if (vsProtocoloEquipamento >= VERSAO_1_0_0_17) {
					// A partir da versão 1.0.0.17 usa VERSAO_RECEIVE_RECORD_1.
					return CommandPrimme.VERSAO_RECEIVE_RECORD_1;

				}

				return VERSAO_0;

			}

			// Demais comandos VERSAO_0
			return VERSAO_0;


		} catch (Exception e) {

			Log.getInstance().error(e);

			return VERSAO_0;

		}

	}
}
