/*
 * Assigns each log category a fixed numeric code: NONE is 0 and the rest run from 11 to 18.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.log;


public enum LogLevel
{
	NONE(0L),
	DEBUG(11L),
	INFO(12L),
	WARN(13L),
	ERROR(14L),
	FATAL(15L),
	COM(16L),
	LISTA_ACESSO(17L),
	INTEGRACAO_PTO_ACS(18L);

	private long value;

	private LogLevel(long value)
	{
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}
}
