/*
 * StringTokenizer that keeps its delimiter so that getNextToken can report empty fields.
 */
package com.obdavo.vwcontrol.service.util;

import java.util.StringTokenizer;

public class PrimmeAcessoTokenizer extends StringTokenizer {

	private String delimitador;
	
	public PrimmeAcessoTokenizer(String input, String delim) {
		super(input, delim);
		delimitador = delim;
	}

	public PrimmeAcessoTokenizer(String input, String delim, boolean returnDelims) {
		super(input, delim, returnDelims);
		delimitador = delim;
	}
	
	public String getDelimitador() {
		return delimitador;
	}

	/**
	 * With returnDelims true, "a,,b" with "," yields "a", "", "b": a delimiter token becomes "",
	 * and otherwise the delimiter that follows is consumed.
	 */
	public String getNextToken() {
		String token = nextToken();
		if (token.equals(delimitador))
			return "";

		if (hasMoreTokens())
			nextToken();

		return token;
	}

}
