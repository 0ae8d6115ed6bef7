/*
 * Gives PtoEscalaAgendada a DAO bound to the supplied Hibernate session, taking all its behavior
 * from the generic DAO base.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaAgendada;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class PtoEscalaAgendadaDAO extends DAO<PtoEscalaAgendada> {
	
	private Logger logger = Logger.getLogger(PtoEscalaAgendadaDAO.class);
	
	public PtoEscalaAgendadaDAO (Session session) {
		super(session, PtoEscalaAgendada.class);
	}
}
