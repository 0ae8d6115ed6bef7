/*
 * Saves a provisional badge: it stamps audit user and date fields, normalizes the badge number
 * with the access parameters, and then hands the entity to AcsCrachaProvisorioDAO.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsCrachaProvisorioDAO;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsPessoaRN;

import java.util.Date;

import org.hibernate.Session;

public class AcsCrachaProvisorioRN {
	private Session session;

	public AcsCrachaProvisorioRN(Session pSession) {
		session = pSession;
	}

	public AcsCrachaProvisorio salva(AcsCrachaProvisorio pEntidade, AdmParametroAcesso admParam, GenUsuario genUsuario) {
		AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(session);
		Date agora = new Date();
		// An ident of 0 marks a new record, so only then are the inclusion user and date set. The
		// update fields are set on every save with the same instant, so a new record gets equal
		// inclusion and update times.
		if (pEntidade.getIdent() == 0) {
			pEntidade.setGenUsuarioInclusao(genUsuario);
			pEntidade.setDtInclusao(agora);
		}
		pEntidade.setGenUsuarioAtualizacao(genUsuario);
		pEntidade.setDtAtualizacao(agora);

		// Only a positive badge number is passed through AcsPessoaRN.padronizaNrCracha. A null or
		// zero number is saved as it is.
		if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0) {
			pEntidade.setNrCracha(AcsPessoaRN.padronizaNrCracha(pEntidade.getNrCracha(), admParam));
		}
		
		return dao.salva(pEntidade);
	}

}
