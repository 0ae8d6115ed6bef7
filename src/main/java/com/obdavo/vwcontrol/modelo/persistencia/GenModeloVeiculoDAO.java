/*
 * Persists GenModeloVeiculo through the generic DAO base on the given session, adding no queries.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenModeloVeiculo;

import org.hibernate.Session;

public class GenModeloVeiculoDAO extends DAO<GenModeloVeiculo> {

	public GenModeloVeiculoDAO( Session session ) {
		super( session, GenModeloVeiculo.class );
	}

}
