package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Uma linha por mensagem: data/hora, nivel, nome da thread (que identifica o equipamento) e texto,
 * seguida da pilha da excecao, se houver. A thread e a que chama o log, pois os handlers formatam
 * no momento da publicacao.
 */
public class LogFormatter extends Formatter {

	private static final String SEPARADOR = System.getProperty("line.separator");

	@Override
	public String format(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		// A new SimpleDateFormat is made on every call because that class is not thread-safe, and
		// one formatter may serve several threads. Example: 05/03/2024 14:07:09.123.
		sb.append(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date(record.getMillis())));
		sb.append(" ").append(record.getLevel().getName());
		sb.append(" [").append(Thread.currentThread().getName()).append("] ");
		// formatMessage fills in the record's {0}-style parameters.
		sb.append(formatMessage(record));
		sb.append(SEPARADOR);
		// The stack trace goes after the line separator, so it starts on its own lines.
		if (record.getThrown() != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			record.getThrown().printStackTrace(pw);
			pw.flush();
			sb.append(sw.toString());
		}
		return sb.toString();
	}
}
