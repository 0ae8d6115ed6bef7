/*
 * Turns text into GZIP bytes and back, using UTF-8 in both directions so that a round trip returns
 * the same string. Each method works entirely in memory and reports an I/O failure by printing the
 * stack trace and returning null.
 */
package com.obdavo.vwcontrol.service.rep;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compacta textos com GZIP (UTF-8). Usado por TesteServ.
 */
public class Compressor {

	/**
	 * Both directions share this charset, because encoding and decoding with different charsets
	 * would garble non-ASCII text.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public Compressor() {
	}

	/** Texto compactado, ou null em caso de erro. */
	public byte[] compress(String texto) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(baos);
			gzip.write(texto.getBytes(UTF8));
			// Closing finishes the GZIP stream and writes its trailer, so it must happen before
			// the bytes are taken from baos.
			gzip.close();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Texto descompactado, ou null em caso de erro. */
	public String decompressToString(byte[] bytes) {
		try {
			InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int lidos;
			// read returns -1 once the data is exhausted, which ends the loop, and each pass
			// copies only the lidos bytes actually filled.
			while ((lidos = gzip.read(buffer)) > 0) {
				baos.write(buffer, 0, lidos);
			}
			gzip.close();
			return new String(baos.toByteArray(), UTF8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
