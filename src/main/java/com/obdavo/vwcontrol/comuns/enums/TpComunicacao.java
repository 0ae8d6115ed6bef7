/*
 * Communication types, each with an integer code and a display name. A static map built at class
 * load turns a code back into its constant.
 */
package com.obdavo.vwcontrol.comuns.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TpComunicacao{

	COM_TCPIP(0, "TCPIP"),
	COM_GPRS(1, "GPRS"),
	COM_3G(2, "3G"),
	COM_SERIAL(3, "SERIAL");


	private static final Map<Integer,TpComunicacao> valores = new HashMap<Integer, TpComunicacao>();

	private int codigo;
	private String nome;

	static{
		for(TpComunicacao tc : EnumSet.allOf(TpComunicacao.class)){
			valores.put(tc.getCodigo(), tc);
		}
	}
	private TpComunicacao(int codigo, String nome){
		this.codigo = codigo;
		this.nome = nome;
	}

	public int getCodigo(){
		return codigo;
	}

	public String getNome(){
		return nome;
	}

	/**
	 * Codes missing from the map give null, so get(2) returns COM_3G and get(4) returns null.
	 */
	public static TpComunicacao get(int codigo){
		return valores.get(codigo);
	}

}
