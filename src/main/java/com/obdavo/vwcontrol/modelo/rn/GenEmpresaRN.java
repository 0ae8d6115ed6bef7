/*
 * Saves a company after first saving its city, and makes sure a vwcontrol folder exists under the
 * user's home directory, since that path is handed to the DAO save.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.modelo.persistencia.GenCidadeDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenEmpresaDAO;

import java.io.File;

import org.hibernate.Session;

public class GenEmpresaRN {
	private Session session;

	public GenEmpresaRN(Session pSession) {
		session = pSession;
	}

	public GenEmpresa salva(GenEmpresa pEntidade) {
		// The city is saved first so that the company refers to a persisted city.
		if (pEntidade.getGenCidade() != null) {
			GenCidadeDAO dao = new GenCidadeDAO(session);
			dao.salva(pEntidade.getGenCidade());
		}
		GenEmpresaDAO dao = new GenEmpresaDAO(session);
		File file = new File(System.getProperty("user.home") + "/vwcontrol");
		// mkdirs also creates any missing parent folders, and an existing folder is left alone.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		dao.salva(pEntidade, System.getProperty("user.home") + "/vwcontrol/");

		// Returns the same instance that was passed in, not anything produced by the DAO.
		return pEntidade;
	}
}
