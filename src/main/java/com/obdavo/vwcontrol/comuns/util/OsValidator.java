/*
 * Lower-cases os.name once at class load and answers, by substring match, whether the JVM runs on
 * Windows or a Unix-like system, macOS included.
 */
package com.obdavo.vwcontrol.comuns.util;

/**
 * Identifica o sistema operacional pela propriedade os.name.
 */
public class OsValidator {

	private static final String OS = System.getProperty("os.name").toLowerCase();

	public static boolean isWindows() {
		return OS.indexOf("win") >= 0;
	}

	public static boolean isUnix() {
		return OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0
				|| OS.indexOf("mac") >= 0;
	}
}
