/*
 * Adapts CommunicatorPrimmeAcesso to Argos equipment in three ways. It supplies the Argos list of
 * configuration parameter names. It treats marking access events as collected as a step that
 * always reports success. It hands the base class OperacoesArgos instances, with or without a
 * protocol version, as its operations object.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;

import java.util.List;

/**
 * Classe responsável pela comunicação com um equipamento Argos.
 */
public class CommunicatorArgos extends CommunicatorPrimmeAcesso {

	public CommunicatorArgos(ComEquipamento equipamento, Connection cn) {
		super(equipamento, cn);
	}

	@Override
	protected String[] getDefaultParamsConfig() {
		// An array literal builds a new array on each call, so a caller that changes the returned
		// array does not affect later calls.
		String[] params = { "AUTO_ON", "LOGIN", "SENHA_MENU", "IP", "MASC_SUBREDE", "DNS", "GATEWAY", "PORTA_TCP", 
				"MAC", "TIPO_COM", "TIPO_VALIDA", "ARMAZENA_REGISTRO", "VALIDACAO_OFF", "TIMEOUT_ON", 
				"ESPERA_OFF", "TEMPO_PASSBACK", "DIRECAO_PASSBACK", "ACESSO_USUARIO", "ATIVA_MASTER", 
				"GRAVACAO_CICLICA", "MSG_DISPLAY", "VERSAO_PROTOCOLO", "LEITOR_1", "LEITOR_2", "LEITOR_3", "LEITOR_4", 
				"ENTRADA_DIGITAL1", "ENTRADA_DIGITAL2", "RELE1", "TAMPER_EXTERNO", "1:N", "DSP_MODO_RAPIDO", "DSP_QLDE_IMG", 
				"DSP_SEGURANCA", "DSP_SENSIBILIDADE", "MIN_BIO_QUALITY", "LUMINOSIDADE" };
		return params;
	}

	@Override
	public boolean marcarColetados(List<EventoAcesso> acessos) throws ComunicacaoException {
		// Nada é marcado no equipamento; sempre retorna sucesso.
		return true;
	}

	@Override
	protected OperacoesPrimmeAcesso getOperacoesPrimmeAcesso(String versaoProtocolo) {
		// Each call builds a new operations object that carries the given protocol version.
		return new OperacoesArgos(versaoProtocolo);
	}

	@Override
	protected OperacoesPrimmeAcesso getOperacoesPrimmeAcesso() {
		return new OperacoesArgos();
	}	
}
