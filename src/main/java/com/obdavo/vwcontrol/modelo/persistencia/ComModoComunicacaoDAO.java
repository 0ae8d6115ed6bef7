/*
 * Persists ComModoComunicacao records through the DAO base class session, adding only a count of
 * every record, returned as a Long.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComModoComunicacao;

import org.hibernate.Query;
import org.hibernate.Session;

public class ComModoComunicacaoDAO extends DAO<ComModoComunicacao> {

	public ComModoComunicacaoDAO(Session sessao) {
		super(sessao, ComModoComunicacao.class);
	}
	
	public Long listaQtde() {
		Query query = getSession().createQuery("select count(obj.id) from ComModoComunicacao obj "); 
		return (Long) query.uniqueResult();
	}

}
