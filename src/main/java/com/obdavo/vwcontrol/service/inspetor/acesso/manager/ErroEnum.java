/*
 * Lists result codes for equipment operations with their user-facing messages: NENHUM is success,
 * AGENDAMENTO a scheduled procedure, and the rest are failures. Messages with a {0} placeholder
 * can take one argument through addArg, but nothing here fills it in.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum ErroEnum
{
	NENHUM("Sucesso!"), OCUPADO("Equipamento ocupado!"), SEM_RESPOSTA("Equipamento sem resposta!"), EXECUCAO(
			"Erro durante execução do procedimento!"), DESCONHECIDO("Erro desconhecido."), COMUNICACAO(
			"Erro de comunicação"), INSPETOR("Inspetor não encontrado!"),
	PROTOCOLO("Erro de Protocolo - {0}"),
	SEM_INSP_CLIENTE("Erro, equipamento não está vinculado a um inspetorCliente!"), INSP_WS("Erro, inspetor web services!"), VERSAO_INSPETOR(
			"Inspetor com Versão diferente da aplicação!"), TAM_INSUFICIENTE_LISTA_ACESSO("Tamanho insuficiente para lista de acesso!"), TAM_INSUFICIENTE_LISTA_PERIODOS(
			"Tamanho insuficiente para lista de períodos!"), TAM_INSUFICIENTE_LISTA_HORARIOS_ESCALAS(
			"Tamanho insuficiente para lista de horários/escalas!"), LICENCA_QUANTIDADE(
			"Quantidade de registros ultrapassou o permitido pela licença"), MATRICULA_INVALIDA("Matricula {0} inválida!"), CRACHA_INVALIDO(
			"Crachá {0} inválido!"), DIGITAL_CADASTRADA("Digital de {0} já cadastrada"), ESPACO_DIGITAL_INSUFICIENTE(
			"Espaço para digitais insuficiente!"), NAO_HA_DIGITAIS("Não existem digitais cadastradas de {0}!"), USUARIO_NAO_CADASTRADO(
			"Usuário com identificação {0} não cadastrado!"),
	AGENDAMENTO("Procedimento agendado!");

	private String erroMsg;
	/**
	 * Enum constants are singletons, so each constant holds one args list for the whole JVM.
	 * addArg replaces it with a new list holding only the latest argument.
	 */
	private volatile List<String> args = new ArrayList<String>();

	/**
	 * Gives an empty message to any constant declared without text; every constant listed here
	 * passes one.
	 */
	ErroEnum()
	{
		this.erroMsg = "";
	}

	ErroEnum(String _msg)
	{
		this.erroMsg = _msg;
	}

	public String getErroMsg()
	{
		return erroMsg;
	}

	/**
	 * Each call discards the previous argument: addArg("A") then addArg("B") leaves getArgs
	 * holding only ["B"] for every user of the constant.
	 */
	public void addArg(String arg)
	{
		args = new ArrayList<String>(Collections.singletonList(arg));
	}

	/**
	 * Returns the live list, not a copy, so a caller's edits reach every other reader until the
	 * next addArg.
	 */
	public List<String> getArgs()
	{
		return args;
	}
}
