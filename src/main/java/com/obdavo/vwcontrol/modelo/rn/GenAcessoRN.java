/*
 * Writes and reads access timestamps through GenAcessoDAO: the Pto methods save rows with mode 1
 * and the Acs methods with mode 2. Each method builds its own DAO on the shared session.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenAcesso;
import com.obdavo.vwcontrol.modelo.persistencia.GenAcessoDAO;

import java.util.Date;

import org.hibernate.Session;

public class GenAcessoRN {
	private Session session;

	public GenAcessoRN(Session pSession) {
		session = pSession;
	}

	/**
	 * Each call inserts a new row stamped with the current time; no existing row is updated.
	 */
	public void criarAcessoPto() {
		GenAcessoDAO dao = new GenAcessoDAO(session);
		GenAcesso acesso = new GenAcesso();
		acesso.setModo(1);
		acesso.setDtAcesso(new Date());
		dao.salva(acesso);
	}

	public void criarAcessoAcs() {
		GenAcessoDAO dao = new GenAcessoDAO(session);
		GenAcesso acesso = new GenAcesso();
		acesso.setModo(2);
		acesso.setDtAcesso(new Date());
		dao.salva(acesso);	
	}
	
	/**
	 * Delegates entirely to the DAO, whose query decides which row's date is returned.
	 */
	public Date getDtAcessoPto() {
		GenAcessoDAO dao = new GenAcessoDAO(session);
		return dao.getDtAcessoPto();
	}
	
	public Date getDtAcessoAcs() {
		GenAcessoDAO dao = new GenAcessoDAO(session);
		return dao.getDtAcessoAcs();
	}
}
