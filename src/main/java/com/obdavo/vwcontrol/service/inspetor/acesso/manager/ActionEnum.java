/*
 * Lists the actions that can be run against equipment, each carrying a display text read through
 * getDescricao. Constants declared with a string use it as their text; the rest fall back to their
 * own constant name.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.manager;

public enum ActionEnum
{
	OCIOSO,

	ENVIAR_LISTA_ACESSO("Enviar Lista de Acesso"), RECEBER_LISTA_ACESSO("Receber Lista de Acesso"), EXCLUI_LISTA_ACESSO(
			"Excluir Lista de Acesso"), ENVIAR_BIOMETRIA("Enviar Biometria"), RECEBER_BIOMETRIA("Receber Biometria"), POOLING, ATUALIZAR_EQUIPAMENTO, ATUALIZAR_BIOMETRIA_ONLINE, ATUALIZAR_STATUS_EQUIPAMENTO, AGENDAR_LISTA_ACESSO(
			"Agendar Lista de Acesso"), RECEBER_ACESSO_OFFLINE("Coleta Offline"), RECEBER_CONFIGURACAO(
			"Receber Configuração do Equipamento"), ENVIAR_CONFIGURACAO("Enviar Configuração para Equipamento"), ENVIAR_DATAHORA,

	RECEBER_TABELA_PERIODOS, ENVIAR_TABELA_PERIODOS, RECEBER_TABELA_HORARIOS, ENVIAR_TABELA_HORARIOS, REMOVE_BIOMETRIA(
			"Remover Biometria"), AGENDAR_COLETA_OFFLINE("Agendar Coleta Offline"), ENVIAR_LISTA_ACESSO_AGENDADA(
			"Enviar Lista de Acesso Agendada"), ONLINE("Monitoramento de Acessos Online"), INSPETOR_ACESSO("Inspetor Acesso"), ENVIAR_LIBERACAO_CATRACA(
			"Enviar Liberação Catraca"), SALVAR_BIOMETRIA("Salvar Biometria"), ADD_TAREFA_INSPETOR,

	GET_TAREFA_INSPETOR,

	PROCESSAR_AFD_MANUALMENTE,

	ENVIAR_LISTA_PESSOA_REP, RECEBE_LISTA_PESSOA_REP, RECEBE_ENVIA_EMPRESA_REP, RECEBE_ENVIA_CONF_PRISMA, RECEBE_ENVIA_CONF_ORION6, TESTE_COMUNICACAO,

	GERAR_AFD_MANUALMENTE,

	ENVIAR_PESSOA_REP("Enviar Pessoas"), SUBSTITUI_PESSOA_REP("Substitui Pessoas"), REMOVE_PESSOA_REP(
			"Remover Pessoas"), RECEBE_DIGITAIS_PESSOA, RECEBE_DIGITAIS_REP,

	SUBSTITUI_BIOMETRIA("Substitui Biometria"), EXCLUIR_DIGITAL("Remover Biometria"), ENVIAR_PESSOA_GRUPO_REP
	;
	/**
	 * Set once by a constructor and never changed afterwards.
	 */
	private String descricao;

	/**
	 * Used by constants with no text, so getDescricao on POOLING returns "POOLING".
	 */
	ActionEnum()
	{
		this.descricao = name();
	}

	/**
	 * Texts need not be unique: REMOVE_BIOMETRIA and EXCLUIR_DIGITAL both give "Remover
	 * Biometria", so the text cannot identify a constant.
	 */
	ActionEnum(String descricao_)
	{
		this.descricao = descricao_;
	}

	public String getDescricao()
	{
		return descricao;
	}
}
