/*
 * Pages and counts GenCompetencia rows by a case-insensitive substring of dsCompetencia; both
 * methods build and bind the same optional filter, so the count fits the list.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenCompetencia;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenCompetenciaDAO extends DAO<GenCompetencia> {

	/**
	 * Log lines go under the entity class's category, not the DAO's.
	 */
	private Logger logger = Logger.getLogger(GenCompetencia.class);
	
	/**
	 * Construtor.
	 * @param session Sessão do hibernate.
	 */
	public GenCompetenciaDAO(Session session) {
		super(session, GenCompetencia.class);
	}

    @SuppressWarnings("unchecked")
    public Collection<GenCompetencia> lista(GenCompetencia pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// Cria string do Where da query
		String sql = "";
		// A null entity, a null dsCompetencia or an empty dsCompetencia each mean no filter, and
		// none of them throws.
		if (pEntidade != null && pEntidade.getDsCompetencia() != null && !pEntidade.getDsCompetencia().isEmpty()) {
		    sql = "WHERE UPPER(obj.dsCompetencia) LIKE :txt ";
		}
		
        Query query = getSession().createQuery("FROM GenCompetencia obj " + sql + "ORDER BY obj.dsCompetencia");
        
        query.setFirstResult(posicao);
        // When tds is true, every row from posicao onward is returned; otherwise at most max rows
        // are returned.
        if (!tds) {
            query.setMaxResults(max);
        }
        
       	if (pEntidade != null && pEntidade.getDsCompetencia() != null && !pEntidade.getDsCompetencia().isEmpty()) {
            // The input is upper-cased and wrapped in %, so "lid" becomes "%LID%" and matches
            // anywhere in the upper-cased column.
            query.setString("txt", "%" + pEntidade.getDsCompetencia().toUpperCase() + "%");
        }
       	
        return query.list();
    }

    /**
     * Returns the total under the same filter as lista, ignoring paging; the count runs over
     * obj.ident.
     */
    public Long listaQtde(GenCompetencia pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		// Cria string do Where da query
		String sql = "";
		if (pEntidade != null && pEntidade.getDsCompetencia() != null && !pEntidade.getDsCompetencia().isEmpty()) {
		    sql = "WHERE UPPER(obj.dsCompetencia) LIKE :txt ";
		}
		
        // Executa o uniqueResult
        Query query = getSession().createQuery("SELECT COUNT (obj.ident) FROM GenCompetencia obj " + sql);
       	if (pEntidade != null && pEntidade.getDsCompetencia() != null && !pEntidade.getDsCompetencia().isEmpty()) {
            query.setString("txt", "%" + pEntidade.getDsCompetencia().toUpperCase() + "%");
        }
       	
        return (Long) query.uniqueResult();
    }
    
}
