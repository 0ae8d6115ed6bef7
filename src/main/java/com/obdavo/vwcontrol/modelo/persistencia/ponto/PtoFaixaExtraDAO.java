package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoFaixaExtra;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.hibernate.Session;

/**
 * Classe de persistência das faixas de horas extras
 */
public class PtoFaixaExtraDAO extends DAO<PtoFaixaExtra>{

	/**
	 * Cria novo PtoFaixaExtraDAO
	 */
	public PtoFaixaExtraDAO(Session session) {
		// Binds the generic DAO to PtoFaixaExtra. No queries of its own.
		super(session, PtoFaixaExtra.class);
	}

}
