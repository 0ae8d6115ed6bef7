package com.obdavo.vwcontrol.comuns.entidade.auditoria;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;

/**
 * <p>
 * Provedor de informação do usuario logado.
 * </p>
 *
 */
public interface UserPrincipalProvider {
	
	/**
	 * May return null when no user is logged in; AudRevisaoListener then records an empty name.
	 */
	GenUsuario getUsuarioLogin();
}
