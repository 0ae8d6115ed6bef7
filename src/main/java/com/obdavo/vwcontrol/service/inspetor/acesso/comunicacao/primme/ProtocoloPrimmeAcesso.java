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
				if (compararVersao(versaoProtocolo, "1.0.0.17") >= 0) {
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

	private static int compararVersao(String versao, String referencia) {
		String[] partes = versao.split("\\.");
		String[] partesReferencia = referencia.split("\\.");
		for (int i = 0; i < Math.max(partes.length, partesReferencia.length); i++) {
			int parte = i < partes.length ? Integer.parseInt(partes[i]) : 0;
			int parteReferencia = i < partesReferencia.length ? Integer.parseInt(partesReferencia[i]) : 0;
			if (parte != parteReferencia) {
				return Integer.compare(parte, parteReferencia);
			}
		}
		return 0;
	}
}
