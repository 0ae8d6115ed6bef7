package com.obdavo.vwcontrol.comuns.enums;

/**
 * Representa cada um dos tipos de linha que o layout de exportação dipõe.
 * A enumeração descreve o tipo de cada linha que será utilizada no arquivo
 * de exportação gerado para o ponto eletrônico.
 * Isso é importante para a geração e formatação de cada linha do relatório
 * que vai ser utilizado como base para a geração do arquivo de exportação
 * do ponto eletrônico.<br>
 * Importante salientar que para o conjunto de linhas de cada funcionário
 * deve existir pelo menos uma configurada com {@link TpLayoutExportacaoPonto#CONTEUDO}.
 * 
 * 
 * <br>
 * As configurações feitas para exportação, devem indicar a existência de dois valores para 
 * cada coluna: o nome personalizado e o tamanho. Estes valores serão usados para exibição
  * das colunas e construção (via posição) do arquivo de exportação gerado com base na análise
  * do relatório de saída do sistema.
 */
public enum TpLayoutExportacaoPonto{
	/**
	 * Linhas do tipo CABECALHO representam os campos 
	 * que devem ser exibidos na porção superior do relatório.
	 * E por padrão devem ser considerados do início de um 
	 * relatório até a primeira linha que for do tipo 
	 * {@link TpLayoutExportacaoPonto#CONTEUDO}.
	 * Para essa versão deve exister pelo menos um campo do tipo
	 * para cada funcionário que será exposto para a exportação.  
	 */
	CABECALHO,
	
	/**
	 * Linhas do tipo CONTEUDO representam os campos 
	 * que devem ser exibidos contendo também o valor totalizado
	 * desses campos, de forma a gerar uma linha com os 
	 * valores somados no relatório.
	 * Logo, cada campo configurado para ser de um tipo dessa linha
	 * irá possuir duas colunas: uma contendo o campo esperado e
	 * outra que contém o campo esperado, fawendo com que o layout
	 * de exportação cadastrado para essa versão precise indicar 
	 * duas colunas por campo esperado.
	 */
	CONTEUDO,
	
	/**
	 * Linhas do tipo CONTEUDO_SOMA representam os campos 
	 * que devem ser exibidos contendo a soma dos valores
	 * de cada dia, de forma a gerar uma linha para cada dia 
	 * com os valores somados.
	 */
	CONTEUDO_SOMA,
	
	/**
	 * Linhas do tipo RODAPE representam os campos 
	 * que devem ser exibidos contendo o valor total 
	 * para cada um dos dias analisados no período 
	 * do parâmetro referente a geração da exportação.
	 * Devem existir apenas uma linha para cada um dos
	 * o número total possíveis de campos cadastradas
	 * para serem representadas dessa forma.
	 */
	RODAPE;

	/**
	 * Returns name(), so the four line-type names are the stored codes.
	 */
	public String getCodigo(){
		return this.toString();
	}

}
