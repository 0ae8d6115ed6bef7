/*
 * Lists access parameter records after clearing the session, so previously loaded entities are not
 * reused from it.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;

import java.util.List;

import org.hibernate.Session;

public class AdmParametroAcessoDAO extends DAO<AdmParametroAcesso> {
	

	public AdmParametroAcessoDAO(Session session) {
		super(session, AdmParametroAcesso.class);
	}

	@Override
	public List<AdmParametroAcesso> lista() {
		refresh();
		return super.lista();
	}
	
	/**
	 * Flushes pending changes, clears the session cache and commits an empty transaction. Any
	 * failure is printed and ignored, so listing still proceeds.
	 */
	private void refresh(){
		try {
			getSession().flush();
	        getSession().clear();
	        getSession().beginTransaction();
	        getSession().getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
