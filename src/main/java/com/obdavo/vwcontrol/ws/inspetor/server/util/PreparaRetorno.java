/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.util;

public class PreparaRetorno {
		
}
