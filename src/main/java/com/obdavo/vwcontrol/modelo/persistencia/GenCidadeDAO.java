/*
 * Pages and counts GenCidade rows with two optional filters. One is a substring matched against
 * the city name, city abbreviation, or its state's name or UF; the other is one GenEstado. lista
 * and listaQtde build the same where clause and bind the same parameters, so the count matches the
 * rows that can be paged.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenCidade;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenCidadeDAO extends DAO<GenCidade> {

	private Logger logger = Logger.getLogger(GenCidadeDAO.class);

	/**
	 * Construtor.
	 * @param session - Sessão do hibernate.
	 */
	public GenCidadeDAO(Session session) {
		super(session, GenCidade.class);
	}

    @SuppressWarnings("unchecked")
    public List<GenCidade> lista(GenCidade pEntidade, int posicao, boolean tds, int max) {
	logger.info("Pesquisa por dados do Modelo(Entidade)");
	// Cria string do Where da query
	String sql = "";
	// For a non-null entity, getNmCidade() must be non-null because length() is called on it, and
	// an empty name skips the text filter. Example: name "rio" with a state set yields the
	// parenthesised OR chain plus "and obj.genEstado = :genEstado", with txt bound as "%RIO%".
	if (pEntidade != null) {
	    if (pEntidade.getNmCidade().length() > 0)
		sql += "where (upper(obj.nmCidade) like :txt or upper(obj.dsSiglaCidade) like :txt or upper(obj.genEstado.nmEstado) like :txt or upper(obj.genEstado.ufEstado) like :txt) ";
	    // The state filter starts the clause with "where" if no text filter exists, and otherwise
	    // joins it with "and". Because the OR chain is parenthesised, "and" applies to the whole
	    // text filter.
	    if (pEntidade.getGenEstado() != null && sql.length() == 0)
		sql += "where obj.genEstado = :genEstado ";
	    else if (pEntidade.getGenEstado() != null)
		sql += "and obj.genEstado = :genEstado ";
	}
        Query query = getSession().createQuery("from GenCidade obj " + sql + "order by obj.nmCidade");
        // setFirstResult skips posicao rows; when tds is true the page is unbounded and max goes
        // unused.
        query.setFirstResult(posicao);
        if (!tds)
            query.setMaxResults(max);
        // The bindings repeat the exact tests used to build the clause, because a named parameter
        // set without its clause, or a clause left unbound, makes the query fail.
        if (pEntidade != null) {
            if (pEntidade.getNmCidade().length() > 0)
            	query.setString("txt", "%" + pEntidade.getNmCidade().toUpperCase() + "%");
            if (pEntidade.getGenEstado() != null)
            	query.setEntity("genEstado", pEntidade.getGenEstado());
        }
        return query.list();
    }

    /**
     * Counts obj.id under the same filter as lista, with no paging applied.
     */
    public Long listaQtde(GenCidade pEntidade) {
	logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
	// Cria string do Where da query
	String sql = "";
	if (pEntidade != null) {
	    if (pEntidade.getNmCidade().length() > 0)
		sql += "where (upper(obj.nmCidade) like :txt or upper(obj.dsSiglaCidade) like :txt or upper(obj.genEstado.nmEstado) like :txt or upper(obj.genEstado.ufEstado) like :txt) ";
	    if (pEntidade.getGenEstado() != null && sql.length() == 0)
		sql += "where obj.genEstado = :genEstado ";
	    else if (pEntidade.getGenEstado() != null)
		sql += "and obj.genEstado = :genEstado ";
	}
        // Executa o uniqueResult
        Query query = getSession().createQuery("select count(obj.id) from GenCidade obj " + sql);
        if (pEntidade != null) {
            if (pEntidade.getNmCidade().length() > 0)
            	query.setString("txt", "%" + pEntidade.getNmCidade().toUpperCase() + "%");
            if (pEntidade.getGenEstado() != null)
            	query.setEntity("genEstado", pEntidade.getGenEstado());
        }
        return (Long) query.uniqueResult();
    }
}
