/*
 * Stores the Hibernate session given at construction and declares no other members.
 */
package com.obdavo.vwcontrol.modelo.rn.ponto;

import org.hibernate.Session;

public class PtoPessoaDigitalRN {

	private Session session;

	/**
	 * Construtor.
	 */
	public PtoPessoaDigitalRN (final Session session) {
		this.session = session;
	}

}
