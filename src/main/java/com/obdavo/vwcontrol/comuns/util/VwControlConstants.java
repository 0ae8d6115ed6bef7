package com.obdavo.vwcontrol.comuns.util;

/**
 * Application context key names, one per product.
 */
public class VwControlConstants {

	/**
	 * Constante que indica a chave do contexto de aplicação
	 * para utilização pelo VW Ponto  
	 */
	public static final String CTX_VWPONTO = "ctxVwPonto";

	/**
	 * Constante que indica a chave do contexto de aplicação
	 * para utilização pelo VW Acesso
	 */
	public static final String CTX_VWACESSO = "ctxVwAcesso";


}
