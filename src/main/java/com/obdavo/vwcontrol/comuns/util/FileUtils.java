package com.obdavo.vwcontrol.comuns.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtils {

	/**
	 * Grava as linhas no arquivo, cada uma seguida do separador, no charset informado. Com append
	 * o conteúdo é acrescentado ao fim de um arquivo existente.
	 */
	public static void saveBigFile(File arquivo, String[] linhas, String separador, boolean append, String charset)
			throws IOException {
		// With append false an existing file is truncated. The finally block closes and flushes
		// the writer even if a write fails.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(arquivo, append), charset));
		try {
			for (String linha : linhas) {
				writer.write(linha);
				// The separator follows every line, the last one included.
				writer.write(separador);
			}
		} finally {
			writer.close();
		}
	}
}
