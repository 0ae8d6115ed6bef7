package com.obdavo.vwcontrol.service.log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * Logger (java.util.logging) dos modulos de comunicacao. Nao e registrado no LogManager: cada
 * instancia escreve na saida padrao pelo seu proprio handler, cujo formato e trocado por
 * setFormatter. O nivel do logger e INFO, entao as mensagens FINE/FINER (pacotes) so aparecem
 * se setLevel for chamado.
 */
public class DefaultLog extends Logger {

	private final Handler console;

	public DefaultLog(String name) {
		// A null resource bundle name means messages are written as given.
		super(name, null);
		// Without this, records would also reach the root logger's handlers and print a second
		// time.
		setUseParentHandlers(false);
		setLevel(Level.INFO);
		// StreamHandler buffers its output, so each record is flushed at once. Otherwise lines
		// would show up late, or be lost when the process ends.
		console = new StreamHandler(System.out, new SimpleFormatter()) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		};
		// The handler accepts every level, so only the logger's own level decides what is written.
		console.setLevel(Level.ALL);
		addHandler(console);
	}

	/**
	 * Troca o formato das mensagens escritas na saida padrao.
	 */
	public void setFormatter(Formatter formatter) {
		// Only this logger's console handler changes; other handlers keep their formatters.
		console.setFormatter(formatter);
	}
}
