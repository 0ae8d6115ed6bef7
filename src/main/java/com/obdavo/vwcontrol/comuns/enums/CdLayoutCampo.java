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
	HrSaida5,
	/**
	 * Horas trabalhadas, no layout de exportação por código de evento
	 */
	CAMPO_PONTO_HORA,
	/**
	 * Horas extras
	 */
	CAMPO_PONTO_EXTRA,
	/**
	 * Horas abonadas
	 */
	CAMPO_PONTO_ABONO,
	/**
	 * Horas de atraso
	 */
	CAMPO_PONTO_ATRASO,
	/**
	 * Horas de falta
	 */
	CAMPO_PONTO_FALTA,
	/**
	 * Horas que foram adiantadas no dia.
	 */
	CAMPO_PONTO_ADIANTAMENTO,
	/**
	 * Horas do tipo DSR.
	 */
	CAMPO_PONTO_DSR,
	/**
	 * Horas do tipo Adicional Noturno
	 */
	CAMPO_PONTO_HR_NOT,
	/**
	 * Horas de intervalo que a pessoa ficou a mais que o planejado.
	 */
	CAMPO_PONTO_EXCESSO,
	/**
	 * Horas da saída antecipada em relação ao previsto no horário.
	 */
	CAMPO_PONTO_SAIDA_ANTES,
	/**
	 * Saída após o horário previsto; não possui horas valorizadas.
	 */
	CAMPO_PONTO_SAIDA_APOS,
	/**
	 * Horário de almoço; não é totalizado.
	 */
	CAMPO_PONTO_ALMOCO

}
