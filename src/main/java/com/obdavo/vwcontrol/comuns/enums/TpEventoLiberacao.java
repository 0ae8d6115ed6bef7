package com.obdavo.vwcontrol.comuns.enums;

/**
 * Access events; TpMotivoAcesso maps its reasons to these.
 */
public enum TpEventoLiberacao{
	ACESSO_LIBERADO,
	LISTA_NEGRA,
	PESSOA_INATIVA,
	PESSOA_MASTER,
	/**
	 * Indica que o acesso não foi permitido por conta da regra do
	 * antipassback.
	 */
	ANTIPASSBACK,
	/**
	 * Indica que o acesso não foi permitido por conta do limite máximo
	 * do local de trabalho ter sido atingido. 
	 */
	CAPACIDADELOCALTRABALHO,
	/**
	 * Remaining denial reasons; ACESSO_ADICIONAL is also used for denials in TpMotivoAcesso.
	 */
	DATAVISITA_EXPIRADA,
	FUNCIONARIO_DEMITIDO,
	AFASTAMENTO,
	NIVEL_ACESSO_PESSOA,
	NIVEL_ACESSO_TURMA,
	MENSALIDADE_ATRASADA,
	VEICULO_INATIVO,
	ACESSO_ADICIONAL,
	CRACHA_PROVISORIO,
	VALIDADE_CRACHA,
	HORARIO_PESSOA;

}
