/*
 * Gives PtoEscalaCiclo a DAO bound to the supplied Hibernate session, taking all its behavior from
 * the generic DAO base.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class PtoEscalaCicloDAO extends DAO<PtoEscalaCiclo> {
	
	private Logger logger = Logger.getLogger(PtoEscalaCicloDAO.class);
	
	public PtoEscalaCicloDAO (Session session) {
		super(session, PtoEscalaCiclo.class);
	}
}
