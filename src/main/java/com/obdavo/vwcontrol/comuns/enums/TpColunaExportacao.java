package com.obdavo.vwcontrol.comuns.enums;

/**
 * Representa cada uma das colunas disponíveis para a configuração
 * do layout de exportação.<br>
 * Essa enumeração deve ser ultilizada para configurar quais as colunas
 * que serão exibidas no relatório de exportação de ponto eletrônico.
 * Somente as colunas cadastras para exportação serão consideradas para 
 * a geração do relatório que irá ser utilizado para o arquivo de exportação
 * gerado pelo módulo de ponto eletrônico. 
 */
public enum TpColunaExportacao{
	/**
	 * Os três primeiros campos são utilizados com caráter informativo
	 * e eles aparecem dentro da linha de cabeçalho do relatório 
	 * gerado na exportação do ponto eletrônico.  
	 */
	CNPJ_EMPRESA,
	/**
	 * CEI_EMPRESA and RZ_SOCIAL belong to the same informative header group as CNPJ_EMPRESA.
	 */
	CEI_EMPRESA,
	RZ_SOCIAL,
	
	/**
	 * Informações referente ao período informado para a exportação. 
	 * As colunas PERIODO_INICIAL e PERIODO_FINAL indicam, respectivamente,
	 * a data inicial e final para o intervalo informado para a exportação. 
	 */
	PERIODO_INICIAL,
	PERIODO_FINAL,
	/** 
	 * Período de competência influencia diretamente na  
	 * geração de cada um dos nomes dos arquivos gerados para a exportação.
	 */
	ANO_COMPENTENCIA,
	/**
	 * @see #ANO_COMPENTENCIA
	 */
	MES_COMPETENCIA,
	
	/**
	 * Informações referentes aos cálculos do saldo e dos percentuais 
	 * de horas extras.
	 */
	SALDO_BH_CREDITO_DIA,
	/**
	 * These per-day balance and hour columns sit in the calculation group started by
	 * SALDO_BH_CREDITO_DIA.
	 */
	SALDO_BH_DEBITO_DIA, 
	SUM_BH_CREDITO_DIA, 
	SUM_BH_DEBITO_DIA, 
	SALDO_BH_DIA,  
	HRS_FALTA,  
	HRS_SAIDA_ANTECP,  
	HRS_ATRASO,   
	/**
	 * Each SUM_ column pairs with the same-named per-day column and holds the totalised value.
	 */
	SUM_HRS_FALTA,  
	HRS_EXC_INTERV,   
	SUM_HRS_EXC_INTERV,  
	SUM_HRS_ATRASO, 
	SUM_HRS_SAIDA_ANTECP,  
	HRS_EXTRA,
	SUM_HRS_EXTRA,
	/**
	 * Percentage columns follow HRS_EXTRA and SUM_HRS_EXTRA.
	 */
	PERC_HRS_EXTRA,
	PERC_SUM_HRS_EXTRA,
	HRS_DSR,
	SUM_HRS_DSR,
	HRS_ABONADAS,
	SUM_HRS_ABONADAS,
	HRS_TRABALHADAS,
	SUM_HRS_TRABALHADAS,
	HRS_CARGA_HORARIA,
	SUM_HRS_CARGAHORARIA,
	HRS_ADIANTADA,
	SUM_HRS_ADIANTADA,
	HRS_DESC_DSR,
	SUM_HRS_DESC_DSR,
	HRS_ADICIONAL_NOTURNO,
	SUM_HRS_ADICIONAL_NOTURNO,
	HRS_TOTAL_EXTRAS_NOTURNO,
	SUM_HRS_TOTAL_EXTRAS_NOTURNO,
	
	/**
	 * Demais colunas disponibilizadas para a pré-configuração do layout de exportação.
	 */
	NR_MATRICULA_PESSOA,
	/**
	 * The DV column sits next to NR_MATRICULA_PESSOA.
	 */
	NR_DV_MATRICULA_PESSOA,
	NM_PESSOA,
	NR_PIS_PESSOA,
	DT_PONTO,
	DT_GERACAO_ARQUIVO,
	CD_EVENTO,
	CD_EVENTO_INTEIRO,
	NR_EMPRESA,
	NR_SEQUENCIAL,
	/**
	 * Sequence columns for the CONTEUDO_SOMA lines; the GERAL variant is kept as a separate
	 * column.
	 */
	NR_SEQ_CONTEUDO_SOMA,
	NR_SEQ_CONTEUDO_SOMA_GERAL,
	/**
	 * The fixed-text columns FILLER, FILLERSPACE and TEXTO_FIXO_PARAM_1 to 4 refer back to this
	 * one.
	 */
	TEXTO_FIXO,
	MES_PONTO,
	ANO_PONTO,
	DIA_PONTO,
	/**
	 * @see #TEXTO_FIXO
	 */
	FILLER,
	/**
	 * @see #TEXTO_FIXO
	 */
	FILLERSPACE,
	/**
	 * Parâmetros de configurados para os layouts de exportação
	 * cadastrados.
	 * Esses parâmetros devem ser representados com uma string e devem
	 * ser configurados das seguintes maneiras:
	 * <ul>
	 * <li> como texto fixo.
	 *		Para isso, deve ser colocado um texto qualquer dentro dos parentêses.
	 * <li> como textos dinãmicos.
	 *      Para isso, dever ser informado o caminho (de uma coluna) para que o texto
	 *      seja obtido de um campo de uma entidade do sistema.
	 *      Importante observar que a coluna precisa estar disponível (configurada)
	 *      para ser exibida na exportação. 
	 * <li> como nome da variável inicial antes do ponto de inicialização.
	 *      Para isso, basta colocar o nome da variável seguido de '.inicial'
	 *      sem as aspas simples.
	 *      Lembrando que a coluna contendo o valor referente a variável deve
	 *      estar configurada para ser exibida no relatório de exportação.
	 *      Duas variáveis possuem esse comportamento: TpPonto e NomeFuncao.
	 *      
	 * Exemplo: Se a pessoa da entrada de exportação possuir uma variável de
	 *          nome "matricula" e se a mesma estiver configurada para ser exibida
	 *          no relatório de exportação, então será possível obter o valor
	 *          dessa varíavel dentro da classe ResultadoPonto nas seguintes formas:
	 *          <ul>
	 *          <li> da forma que ela aparece aqui,
	 *               como resultadoPonto.variavelPessoa('matricula', 'texto'); ou
	 *          <li> da forma que ela até então estava funcionando,
	 *               como resultadoPonto.matricula_texto.
	 *          </ul>
	 *          Lembrando que a coluna representada por 'matricula' deve estar
	 *          configurad para exibição, assim como em 'variavelPessoa'.
	 *          Lembrando ainda que esta segunda forma será sempre válida apenas
	 *          e tão somente quando as variáveis forem do tipo texto.
	 *          Caso se queira o valor dessas variáveis na sua a suas formas
	 *          definidas no sistema, então essas variáveis devem ser utilizadas
	 *          conforme está definido no tópico abaixo, chamado "variaveisContextuais". 
	 * <li> como valor da variável conforme o seu desenvolvimento na variável
	 *      "variaveisContextuais" dentro da classe ResultadoPonto.
	 *      Lembrando que a coluna representada por 'matricula' deve estar
	 *      configurada para exibição.
	 *      Isso será valido para as variáveis TpPonto e NomeFunção.      	
	 * </ul>
	 */
	TEXTO_FIXO_PARAM_1,
	/**
	 * @see #TEXTO_FIXO
	 */
	TEXTO_FIXO_PARAM_2,
	/**
	 * @see #TEXTO_FIXO
	 */
	TEXTO_FIXO_PARAM_3,
	/**
	 * @see #TEXTO_FIXO
	 */
	TEXTO_FIXO_PARAM_4;

	/**
	 * Returns name(), so the constant names act as the stored column keys; renaming one breaks
	 * saved layouts.
	 */
	public String getCodigo(){
		return this.toString();
	}

}
