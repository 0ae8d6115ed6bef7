/*
 * Returns the latest dtAcesso among GenAcesso rows with a given modo, through the session held by
 * DAO: getDtAcessoPto reads modo 1 and getDtAcessoAcs reads modo 2.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenAcesso;

import java.util.Date;

import org.hibernate.Query;
import org.hibernate.Session;

public class GenAcessoDAO extends DAO<GenAcesso> {

    public GenAcessoDAO(Session session) {
	super(session, GenAcesso.class);

    }
    
    @SuppressWarnings("unchecked")
    public Date getDtAcessoPto() {
	// max over no matching rows yields null, so callers must handle a null date rather than expect
	// an exception.
	Query q = getSession().createQuery("select max(obj.dtAcesso) from GenAcesso obj where obj.modo = 1");
	return (Date) q.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    public Date getDtAcessoAcs() {
	Query q = getSession().createQuery("select max(obj.dtAcesso) from GenAcesso obj where obj.modo = 2");
	return (Date) q.uniqueResult();
    }
}
