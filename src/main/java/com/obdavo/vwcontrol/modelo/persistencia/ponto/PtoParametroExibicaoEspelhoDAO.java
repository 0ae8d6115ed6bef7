/*
 * Loads the user's time-sheet column display parameters by querying on the user entity. Before
 * returning, it walks the user's groups and each group's functionalities inside the session, so
 * those collections are read while the session is still open.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoParametroExibicaoEspelho;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PtoParametroExibicaoEspelhoDAO extends DAO<PtoParametroExibicaoEspelho>{

	public PtoParametroExibicaoEspelhoDAO (Session pSession) {
		super(pSession, PtoParametroExibicaoEspelho.class);
	}     

	/**
	 * Recupera os parametros de exibição das colunas
	 *
	 * @param usuario
	 */
	public PtoParametroExibicaoEspelho recuperarParametroExibicaoEspelho(GenUsuario usuario){

		Query q = this.getSession().createQuery("select obj from PtoParametroExibicaoEspelho obj where obj.genUsuario = :usuario");
		q.setEntity("usuario", usuario);

		// When several rows match, only the first is returned, and the query sets no ordering.
		List<PtoParametroExibicaoEspelho> resultado = q.list();
		if (resultado.isEmpty()){
			return null;
		}else{
			PtoParametroExibicaoEspelho param = resultado.get(0);
			try {
				// Any exception while walking the collections is printed and swallowed, and the
				// parameters are still returned.
				param.getGenUsuario().getGenGruposUsuario().iterator();

				for (GenGrupoUsuario ggusuario : param.getGenUsuario().getGenGruposUsuario()) {
					ggusuario.getGenFuncionalidades().iterator();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return param;
		}
	}
}
