package com.obdavo.vwcontrol.service.rep;

/**
 * Saida de depuracao no console. Usado por TesteServ.
 */
public class Console {

	/** Escreve os bytes em hexadecimal, dois digitos cada, separados por espaco. */
	public static void writeBytesAsHexadecimal(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The mask keeps negative bytes to two digits: -1 becomes 255 and prints as FF.
			sb.append(String.format("%02X ", b & 0xFF));
		}
		// trim drops the trailing space. An empty array prints an empty line.
		System.out.println(sb.toString().trim());
	}
}
