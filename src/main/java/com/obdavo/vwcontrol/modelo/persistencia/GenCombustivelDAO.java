/*
 * Pages and counts GenCombustivel rows by a case-insensitive substring of dsCombustivel or
 * dsCombustivelRdzd; lista and listaQtde share the same filter, so the count fits the paged list.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenCombustivel;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenCombustivelDAO extends DAO<GenCombustivel> {

	private Logger logger = Logger.getLogger(GenCombustivelDAO.class);

	/**
	 * Construtor.
	 * @param session Sessão do hibernate.
	 */
	public GenCombustivelDAO(Session session) {
		super(session, GenCombustivel.class);
	}

    public List<GenCombustivel> lista(GenCombustivel pEntidade, int posicao, boolean tds, int max) {
	logger.info("Pesquisa por dados do Modelo(Entidade)");
	// Cria string do Where da query
	String sql = "";
	// Only a non-null entity with a non-empty dsCombustivel adds the filter, and
	// getDsCombustivel() must then be non-null. Both columns share the single :txt parameter.
	if (pEntidade != null && pEntidade.getDsCombustivel().length() > 0)
	    sql += "where upper(obj.dsCombustivel) like :txt or upper(obj.dsCombustivelRdzd) like :txt ";
        Query query = getSession().createQuery("from GenCombustivel obj " + sql + "order by obj.dsCombustivel");
        // posicao is the offset, and max caps the page only when tds is false. For example,
        // posicao 20 with max 10 returns rows 21 to 30 in dsCombustivel order.
        query.setFirstResult(posicao);
        if (!tds)
            query.setMaxResults(max);
       	// Uses the same condition as the clause above, so :txt is bound exactly when it appears in
       	// the query.
       	if (pEntidade != null && pEntidade.getDsCombustivel().length() > 0)
            query.setString("txt", "%" + pEntidade.getDsCombustivel().toUpperCase() + "%");
        return query.list();
    }

    public Long listaQtde(GenCombustivel pEntidade) {
	logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
	// Cria string do Where da query
	String sql = "";
	if (pEntidade != null && pEntidade.getDsCombustivel().length() > 0)
	    sql += "where upper(obj.dsCombustivel) like :txt or upper(obj.dsCombustivelRdzd) like :txt ";
        // Executa o uniqueResult
        Query query = getSession().createQuery("select count(obj.id) from GenCombustivel obj " + sql);
       	if (pEntidade != null && pEntidade.getDsCombustivel().length() > 0)
            query.setString("txt", "%" + pEntidade.getDsCombustivel().toUpperCase() + "%");
        return (Long) query.uniqueResult();
    }
}
