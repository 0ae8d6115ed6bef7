/*
 * Reads assignments of people to scales, sorted by start date. lista filters optionally by person
 * and by overlap with a date range, with optional paging. listaPessoasPorEscala returns the
 * assignments of a single scale. Each method adds where clauses and binds parameters under the
 * same conditions.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * @see Manipulador de dados Pessoa escala com a base de dados
 */
public class PtoPessoaEscalaDAO extends DAO<PtoPessoaEscala> {
    private Logger logger = Logger.getLogger(PtoPessoaEscalaDAO.class);

    public PtoPessoaEscalaDAO (Session pSession) {
        super(pSession, PtoPessoaEscala.class);
    }

    /**
     * Lista pela aplicacao dos filtros recebidos como parametros
     *
     * @param pEntidade, posicao, tds, max
     */
    public List<PtoPessoaEscala> lista(PtoPessoaEscala pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
        	if (pEntidade.getGenPessoa() != null) sql += "where obj.genPessoa = :genPessoa ";
            // The date filter applies only when both ends are set. It keeps assignments that start
            // on or before the range end and that end on or after the range start or have no end.
            // A range from day 10 to day 20 matches one from day 5 to day 12, and one from day 18
            // with no end. It does not match one that ended on day 9.
            if (pEntidade.getDtInicio() != null && pEntidade.getDtFinal() != null) {
            	if (sql.length() == 0)
            		sql += "where obj.dtInicio <= :dtFim and (obj.dtFinal >= :dtIni or obj.dtFinal is null) ";
            	else
            		sql += "and obj.dtInicio <= :dtFim and (obj.dtFinal >= :dtIni or obj.dtFinal is null) ";
            }
        }
        Query query = this.getSession().createQuery("from PtoPessoaEscala obj "+ sql + "order by obj.dtInicio");
        // Unlike the offset-only behaviour when tds is true elsewhere, here both offset and limit
        // are skipped when tds is true.
        if (!tds) {
	        query.setFirstResult(posicao);
	        query.setMaxResults(max);
        }
        
        if (pEntidade != null) {
        	if (pEntidade.getGenPessoa() != null) query.setEntity("genPessoa", pEntidade.getGenPessoa());
        	if (pEntidade.getDtInicio() != null && pEntidade.getDtFinal() != null) {
            	// Dates are converted to java.sql.Date and bound with setDate, so they compare as
            	// date values.
            	query.setDate("dtIni", new Date(pEntidade.getDtInicio().getTime()));
            	query.setDate("dtFim", new Date(pEntidade.getDtFinal().getTime()));
        	}
        }
        return query.list();
    }

    /**
     * Faz uma consulta na base de dados das pessoas vinculadas a escala recebida como parametro,
     * ordenadas pela data de inicio
     *
     * @param pEntidade
     * @return - Lista de PessoaEscala filtrada por PtoEscala
     */
    public List<PtoPessoaEscala> listaPessoasPorEscala(PtoEscala pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        
        String sql = "";
        // A null scale, or one whose ident is 0, adds no filter, so assignments of every scale are
        // returned.
        if ((pEntidade != null)&&(pEntidade.getIdent()!=0)) {
        	// This clause has no trailing space, so the order-by string below starts with one.
        	sql += "where obj.ptoEscala.ident = :idEscala";
    	}
        
        Query query = this.getSession().createQuery("from PtoPessoaEscala obj "+ sql + " order by obj.dtInicio");
        
        if ((pEntidade != null)&&(pEntidade.getIdent()!=0)) {
        	query.setLong("idEscala", pEntidade.getIdent());
        }
        
        return query.list();
    }

}
