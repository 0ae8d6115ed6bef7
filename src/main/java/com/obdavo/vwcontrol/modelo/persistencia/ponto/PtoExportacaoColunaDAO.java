/*
 * Gives PtoExportacaoColuna a DAO bound to the given Hibernate session, with generic DAO behavior.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoColuna;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.hibernate.Session;

public class PtoExportacaoColunaDAO extends DAO<PtoExportacaoColuna> {

	public PtoExportacaoColunaDAO (Session session) {
		super(session, PtoExportacaoColuna.class);
	}
}
