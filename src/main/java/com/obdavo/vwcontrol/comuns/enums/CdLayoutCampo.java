package com.obdavo.vwcontrol.comuns.enums;

/**
 * Representa cada um dos campos do layout de exportação de ponto eletrônico.<br>
 * A enumeração é utilizada como um filtro para determinar quais campos que devem
 * ser incluídos na linha de cada funcionário configurada como do tipo {@link com.obdavo.vwcontrol.comuns.enums.TpLayoutExportacaoPonto#CONTEUDO_SOMA}.<br>
 * Além disso, a enumeração determina quais campos terão o seus valores totalizados
 * na porção referente a linha do tipo {@link com.obdavo.vwcontrol.comuns.enums.TpLayoutExportacaoPonto#CONTEUDO}
 * que deve existir.
 */
public enum CdLayoutCampo {
	/**
	 * Horas trabalhadas
	 */
	NrHrTrabalhada,
	/**
	 * Horas extras
	 */
	NrHrExtra,
	/**
	 * Horas abonadas
	 */
	NrHrAbonadas,
	/**
	 * Horas de atraso
	 */
	NrHrAtraso,
	/**
	 * Horas de falta
	 */
	NrHrFalta,
	/**
	 * Horas que foram adiantadas no dia.
	 */
	NrHrAdiantada,
	/**
	 * Horas do tipo DSR.
	 */
	NrHrDsr,
	/**
	 * Horas do tipo Adicional Noturno
	 */
	NrHrAdicinalNoturno,
	/**
	 * Horas que serão consideradas para elaboração do desconto para
	 * DSR.
	 */
	NrHrDescontoDsr,
	/**
	 * Horas de intervalo que a pessoa ficou a mais que o planejado
	 * para o período do dia.
	 */
	NrHrExcessoIntervalo,
	/**
	 * Horas representadas pela saída antecipada do local de trabalho
	 * em relação ao previsto no horário.
	 */
	NrHrSaidaAntecipada,
	/**
	 * Horas representadas pelas horas extras que foram adicionadas ao
	 * banco de horas da pessoa.
	 */
	NrHrExtraBancoHoras,
	/**
	 * Horário de entrada 1
	 */
	HrEntrada1,
	/**
	 * Horário de saída 1
	 */
	HrSaida1,
	/**
	 * Horário de entrada 2
	 */
	HrEntrada2,
	/**
	 * Horário de saída 2
	 */
	HrSaida2,
	/**
	 * Horário de entrada 3
	 */
	HrEntrada3,
	/**
	 * Horário de saída 3
	 */
	HrSaida3,
	/**
	 * Horário de entrada 4
	 */
	HrEntrada4,
	/**
	 * Horário de saída 4
	 */
	HrSaida4,
	/**
	 * Horário de entrada 5
	 */
	HrEntrada5,
	/**
	 * Horário de saída 5
	 */
	HrSaida5

}
