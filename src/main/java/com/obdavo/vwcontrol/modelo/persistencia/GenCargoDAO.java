/*
 * Pages and counts GenCargo rows matching a case-insensitive substring of either dsCargo or
 * dsCargoRdzd, using the session from DAO. lista returns one ordered page and listaQtde the total
 * under the same filter, so a caller can pair them for paging.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenCargo;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenCargoDAO extends DAO<GenCargo> {

	private Logger logger = Logger.getLogger(GenCargoDAO.class);
	
	/**
	 * Construtor.
	 * @param session Sessão do hibernate.
	 */
	public GenCargoDAO(Session session) {
		super(session, GenCargo.class);
	}
	
    @SuppressWarnings("unchecked")
    public List<GenCargo> lista(GenCargo pEntidade, int posicao, boolean tds, int max) {
	logger.info("Pesquisa por dados do Modelo(Entidade)");
	// Cria string do Where da query
	String sql = "";
	// The filter applies only when a non-null entity has a non-empty dsCargo, and getDsCargo()
	// must then be non-null because length() is called on it. For "mot" the bound value becomes
	// "%MOT%" and is tested against both columns.
	if (pEntidade != null && pEntidade.getDsCargo().length() > 0)
	    sql += "where upper(obj.dsCargo) like :txt or upper(obj.dsCargoRdzd) like :txt ";
        Query query = getSession().createQuery("from GenCargo obj " + sql + "order by obj.dsCargo");
        // posicao is the row offset; when tds is true, max is ignored and every row from that
        // offset is returned.
        query.setFirstResult(posicao);
        if (!tds)
            query.setMaxResults(max);
       	if (pEntidade != null && pEntidade.getDsCargo().length() > 0)
            query.setString("txt", "%" + pEntidade.getDsCargo().toUpperCase() + "%");
        return query.list();
    }

    public Long listaQtde(GenCargo pEntidade) {
	logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
	// Cria string do Where da query
	String sql = "";
	if (pEntidade != null && pEntidade.getDsCargo().length() > 0)
	    sql += "where upper(obj.dsCargo) like :txt or upper(obj.dsCargoRdzd) like :txt ";
        // Executa o uniqueResult
        Query query = getSession().createQuery("select count(obj.id) from GenCargo obj " + sql);
       	if (pEntidade != null && pEntidade.getDsCargo().length() > 0)
            query.setString("txt", "%" + pEntidade.getDsCargo().toUpperCase() + "%");
        return (Long) query.uniqueResult();
    }
}
