/*
 * Binds the generic DAO base to the GenFeriadoDia entity using the given Hibernate session.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenFeriadoDia;

import org.hibernate.Session;

public class GenFeriadoDiaDAO extends DAO<GenFeriadoDia>{

	public GenFeriadoDiaDAO( Session pSession ) {
		super( pSession, GenFeriadoDia.class );
	}
}
