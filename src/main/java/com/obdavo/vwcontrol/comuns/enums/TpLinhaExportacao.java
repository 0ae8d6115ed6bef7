package com.obdavo.vwcontrol.comuns.enums;

/**
 * Enumeração que indique em quais linhas dos arquivo de exportação de ponto
 * eletrônico cada campo deve ser exibido.
 * Deve existir sempre ao menos uma linha para cada funcionário
 * aparecendo no relatório.
 */
public enum TpLinhaExportacao{
	/**
	 * Line placements without CONTEUDO_SOMA; unlike TpLayoutExportacaoPonto, there is no getCodigo
	 * here.
	 */
	CABECALHO,
	CONTEUDO,
	RODAPE
}
