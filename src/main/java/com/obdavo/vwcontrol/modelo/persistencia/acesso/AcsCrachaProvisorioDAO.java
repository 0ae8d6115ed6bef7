/*
 * Queries temporary badge records using filters taken from an example entity. It offers a paged
 * list, a row count and a report with extra date windows. sqlWhere writes the where clause and
 * setQueryParameters binds its named parameters. Every public method calls both with the same
 * entity, so a condition added to one must be added to the other with an identical guard.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsCrachaProvisorioDAO extends DAO<AcsCrachaProvisorio> {

    private Logger logger = Logger.getLogger(AcsCrachaProvisorioDAO.class);

    public AcsCrachaProvisorioDAO(Session session) {
        super(session, AcsCrachaProvisorio.class);
    }

    /**
     * Returns a page of matching badges, newest end date first. When tds is true, max is ignored.
     */
    public List<AcsCrachaProvisorio> lista(AcsCrachaProvisorio pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = sqlWhere(pEntidade);
        
        // The where text already ends with a space, and the leading space before "order by" also
        // keeps an empty clause valid.
        Query query = getSession().createQuery("from AcsCrachaProvisorio obj " + sql + " order by obj.dtFim desc");

        query.setFirstResult(posicao);
        if (tds == false) {
            query.setMaxResults(max);
        }
        setQueryParameters(pEntidade, query);

        @SuppressWarnings("unchecked")
        List<AcsCrachaProvisorio> list = (List<AcsCrachaProvisorio>) query.list();
        return list;
    }

    /**
     * Returns "" for a null entity. Otherwise it returns a clause whose fragments each end in a
     * space, so later text can be appended directly.
     */
    private String sqlWhere(AcsCrachaProvisorio pEntidade) {
    	
    	if (pEntidade == null) {
            return "";
        }

        String sql = "";
        if (pEntidade.getAcsPessoa() != null) {
            if (pEntidade.getAcsPessoa().getIdent() > 0) {
                sql += (sql.length() > 0 ? "and acsPessoa.ident = :idPessoa " : "where acsPessoa.ident = :idPessoa ");
            }
            if(pEntidade.getAcsPessoa().getNmPessoa() != null &&
            		!pEntidade.getAcsPessoa().getNmPessoa().isEmpty()){
            	// The name match is case-insensitive and "contains": the column is upper-cased
            	// here, and the bound value is wrapped in % wildcards below.
            	sql += (sql.length() > 0 ? "and upper(acsPessoa.nmPessoa) like :nmPessoa " : "where upper(acsPessoa.nmPessoa) like :nmPessoa ");
            }
        }
        // With dtInicio2 set, this is an inclusive range on the start date, e.g. between the first
        // and last day of a month. Without it, the range is open-ended from dtInicio. dtInicio2
        // alone is ignored.
        if (pEntidade.getDtInicio() != null) {
            sql += (sql.length() > 0 ? "and " : "where ");
            if (pEntidade.getDtInicio2() != null) {
                sql += "obj.dtInicio between :dtInicio and :dtInicio2 ";
            } else {
                sql += "obj.dtInicio >= :dtInicio ";
            }
        }
 
        if (pEntidade.getDtFim() != null) {
            sql += (sql.length() > 0 ? "and " : "where ");
            if (pEntidade.getDtFim2() != null) {
                sql += "obj.dtFim between :dtFim and :dtFim2 ";
            } else {
                // dtFim alone selects badges whose end is on or after that instant, not before it.
                sql += "obj.dtFim >= :dtFim ";
            }
        }

        // Selects badges whose validity period contains dtValidade. The one parameter is used
        // twice and bound once.
        if (pEntidade.getDtValidade() != null) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.dtInicio <= :dtValidade and :dtValidade <= obj.dtFim ";
        }
        
        // A null or zero badge number adds no filter.
        if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
            sql += (sql.length() > 0 ? "and obj.nrCracha = :nrCracha " : "where obj.nrCracha = :nrCracha ");
        }
        
        if (pEntidade.getPtoJustificativa() != null && pEntidade.getPtoJustificativa().getIdent() != 0) {
        	 sql += (sql.length() > 0 ? "and obj.ptoJustificativa = :ptoJustificativa " : "where obj.ptoJustificativa = :ptoJustificativa ");
        }
        
        // Decisao.S also matches rows whose flag is null, so unset rows count as active. Any other
        // value must match exactly.
        if(pEntidade.getFlAtivo() != null){
        	sql += (sql.length() > 0 ? "and " : "where ");
        
        	if (pEntidade.getFlAtivo() == Decisao.S) {
        		sql += "(obj.flAtivo = :flAtivo or obj.flAtivo is null) ";
        	}else{
        		sql += "obj.flAtivo = :flAtivo ";
        	}
        }
		return sql;
	}
    
    /**
     * Binds exactly the parameters that sqlWhere wrote. dtInicio2 and dtFim2 are bound only when
     * dtInicio or dtFim is set too, as they appear in the query only then.
     */
    private void setQueryParameters(AcsCrachaProvisorio pEntidade, Query query) {
    	
    	// A null entity produced an empty where clause, so there is nothing to bind.
    	if (pEntidade == null) {
            return;
        }

        if (pEntidade.getAcsPessoa() != null) {
            if (pEntidade.getAcsPessoa().getIdent() > 0) {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
            
            if(pEntidade.getAcsPessoa().getNmPessoa() != null &&
            		!pEntidade.getAcsPessoa().getNmPessoa().isEmpty()){
            	// The name is upper-cased and wrapped, e.g. "ana" becomes "%ANA%", to fit the
            	// upper(...) like clause.
            	query.setString("nmPessoa", "%" + pEntidade.getAcsPessoa().getNmPessoa().toUpperCase() + "%");
            }
            
        }
        if (pEntidade.getDtInicio() != null) {
            query.setTimestamp("dtInicio", pEntidade.getDtInicio());
        }
        
        if (pEntidade.getDtInicio() != null && pEntidade.getDtInicio2() != null) {
            query.setTimestamp("dtInicio2", pEntidade.getDtInicio2());
        }
        
        if (pEntidade.getDtFim() != null) {
            query.setTimestamp("dtFim", pEntidade.getDtFim());
        }
        
        if (pEntidade.getDtFim() != null && pEntidade.getDtFim2() != null) {
            query.setTimestamp("dtFim2", pEntidade.getDtFim2());
        }
        
        if (pEntidade.getDtValidade() != null) {
            query.setTimestamp("dtValidade", pEntidade.getDtValidade());
        }
        
        if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
        	query.setLong("nrCracha", pEntidade.getNrCracha());
        }
        
        if (pEntidade.getPtoJustificativa() != null && pEntidade.getPtoJustificativa().getIdent() != 0) {
       	 // The justification is bound as an entity, so it is compared with the association by
       	 // identifier.
       	 query.setEntity("ptoJustificativa", pEntidade.getPtoJustificativa() );
       }
        
        if(pEntidade.getFlAtivo() != null){
        	query.setParameter("flAtivo", pEntidade.getFlAtivo());
        }
        
	}

	/**
	 * Counts the rows the same filters match, without paging or ordering. A count query yields a
	 * single row, read through uniqueResult.
	 */
	public Long listaQtde(AcsCrachaProvisorio pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

        String sql = sqlWhere(pEntidade);
        
        Query query = getSession().createQuery("select count(obj.id) from AcsCrachaProvisorio obj " + sql);
        setQueryParameters(pEntidade, query);

        return (Long)query.uniqueResult();
    }
    
    /**
     * Returns all matching badges, unpaged and unordered. Each extra window is added only when
     * both of its ends are given; a single end is ignored. Both windows are inclusive on each
     * side.
     */
    @SuppressWarnings("unchecked")
	public List<AcsCrachaProvisorio> relatorioCrachaProvisorio(AcsCrachaProvisorio pEntidade,
			Date dtInicialIni, Date dtInicialFim, Date dtFinalIni, Date dtFinalFim) {

    	String sqlWhere = sqlWhere(pEntidade);

    	if(dtInicialIni != null && dtInicialFim != null){
    		if(sqlWhere.length() > 0){
    			// sqlWhere decides whether this clause is joined with "and" or opens with "where".
    			sqlWhere += "and (obj.dtInicio >= :dtInicialIni and  :dtInicialFim >= obj.dtInicio) ";
    		}else{
    			sqlWhere += "where (obj.dtInicio >= :dtInicialIni and  :dtInicialFim >= obj.dtInicio) ";
    		}
    	}
    	
    	if(dtFinalIni != null && dtFinalFim != null){
    		if(sqlWhere.length() > 0){
    			sqlWhere += "and (obj.dtFim >= :dtFinalIni and :dtFinalFim >= obj.dtFim) ";
    		}else{
    			sqlWhere += "where (obj.dtFim >= :dtFinalIni and :dtFinalFim >= obj.dtFim) ";
    		}
    	}

		 // A transaction is begun and committed at once on the session before the query is
		 // created, with no work done between the two calls.
		 this.getSession().beginTransaction();
		 this.getSession().getTransaction().commit();

		 Query query = getSession().createQuery("from AcsCrachaProvisorio obj " + sqlWhere);
       
		 setQueryParameters(pEntidade, query);
		 
	     // These bindings use the same both-ends tests that added the window clauses.
	     if (dtInicialIni != null && dtInicialFim != null) {
	         query.setTimestamp("dtInicialIni", dtInicialIni);
	         query.setTimestamp("dtInicialFim", dtInicialFim);
	     }
	     
	     if (dtFinalIni != null && dtFinalFim != null) {
	         query.setTimestamp("dtFinalIni", dtFinalIni);
	         query.setTimestamp("dtFinalFim", dtFinalFim);
	     }

	     return (List<AcsCrachaProvisorio>) query.list();
	}

}
