/*
 * Hands the session and the PtoPontoPessoaExtra class to the DAO superclass and adds no queries of
 * its own.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.hibernate.Session;

public class PtoPontoPessoaExtraDAO extends DAO<PtoPontoPessoaExtra> {

	public PtoPontoPessoaExtraDAO(Session session) {
		super(session, PtoPontoPessoaExtra.class);
	}

}
