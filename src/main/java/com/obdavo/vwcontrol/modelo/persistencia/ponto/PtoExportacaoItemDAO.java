/*
 * Gives PtoExportacaoItem a DAO bound to the given Hibernate session, with generic DAO behavior.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoItem;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.hibernate.Session;

public class PtoExportacaoItemDAO extends DAO<PtoExportacaoItem> {

	public PtoExportacaoItemDAO (Session session) {
		super(session, PtoExportacaoItem.class);
	}
}
