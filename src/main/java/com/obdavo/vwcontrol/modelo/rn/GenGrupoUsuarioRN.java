/*
 * Works out the companies the current user is limited to by gathering the companies of each of the
 * user's groups through GenGrupoUsuarioEmpresaRN. It merges them by company ident so that each
 * company appears once.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;

public class GenGrupoUsuarioRN {
	private Session session;

	public GenGrupoUsuarioRN(Session pSession) {
		session = pSession;
	}
	
	public List<GenEmpresa> getEmpresasDoGrupoUsuario(ContextoAplicacao contexto) {
		try {			
			// Null is returned whenever the context or user is missing, tpUsuario is not 22, or
			// FlFiltraEmpresa is not Decisao.S. It is also returned when the user has no groups,
			// so callers must handle null separately from an empty list.
			if (contexto == null || contexto.getUsuario() == null || contexto.getUsuario().getTpUsuario() != 22 || 
					contexto.getUsuario().getFlFiltraEmpresa() == null || !contexto.getUsuario().getFlFiltraEmpresa().equals(Decisao.S)) {
				return null;
			}
			List<GenGrupoUsuario> gruposUsuarios = contexto.getUsuario().getGenGruposUsuario();
			
			if (gruposUsuarios != null && gruposUsuarios.size() > 0) {
				// Keying the map by ident means a company found in two groups is kept once, with
				// the later entry replacing the earlier one. The result follows HashMap order, not
				// group order.
				HashMap<Long, GenEmpresa> mapEmpresasDoGrupo = new HashMap<Long, GenEmpresa>();
				GenGrupoUsuarioEmpresaRN rnGrupoUsuarioEmpresa = new GenGrupoUsuarioEmpresaRN(session);
				GenGrupoUsuario grupoUsuario;
				List<GenEmpresa> empresas;
				for (int i = 0; i < gruposUsuarios.size(); i++) {
					grupoUsuario = gruposUsuarios.get(i);
					
					if (grupoUsuario != null) {
						empresas = rnGrupoUsuarioEmpresa.listaEmpresasDoGrupo(grupoUsuario, 0, true, 0);
						
						if (empresas != null) {
							for (int j = 0; j < empresas.size(); j++) {
								if (empresas.get(j) != null) {
									mapEmpresasDoGrupo.put(empresas.get(j).getIdent(), empresas.get(j));
								}
							}
						}
					}
				}
				
				return new ArrayList<GenEmpresa>(mapEmpresasDoGrupo.values());
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
