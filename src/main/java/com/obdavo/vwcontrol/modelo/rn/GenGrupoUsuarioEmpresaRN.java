/*
 * Passes user-group-to-company queries straight through to GenGrupoUsuarioEmpresaDAO, creating a
 * new DAO on the shared session for each call.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuarioEmpresa;
import com.obdavo.vwcontrol.modelo.persistencia.GenGrupoUsuarioEmpresaDAO;

import java.util.List;

import org.hibernate.Session;

public class GenGrupoUsuarioEmpresaRN {
	private Session session;
	
	public GenGrupoUsuarioEmpresaRN(Session pSession) {
		session = pSession;
	}
	
	/**
	 * Returns the link rows themselves, while listaEmpresasDoGrupo returns only the companies.
	 * Paging arguments are passed unchanged; GenGrupoUsuarioRN uses 0, true, 0 to fetch every row.
	 */
	public List<GenGrupoUsuarioEmpresa> listaGrupoUsuarioEmpresaDoGrupo(GenGrupoUsuario pEntidade, int posicao, boolean trazerTodos,
			int limite) {
		GenGrupoUsuarioEmpresaDAO dao = new GenGrupoUsuarioEmpresaDAO(session);
		return dao.listaGrupoUsuarioEmpresaDoGrupo(pEntidade, posicao, trazerTodos, limite);
	}
	
	public List<GenEmpresa> listaEmpresasDoGrupo(GenGrupoUsuario pEntidade, int posicao, boolean trazerTodos,
			int limite) {
		GenGrupoUsuarioEmpresaDAO dao = new GenGrupoUsuarioEmpresaDAO(session);
		return dao.listaEmpresasDoGrupo(pEntidade, posicao, trazerTodos, limite);
	}

}
