/*
 * Builds and runs HQL queries over PtoAlteraPontoHorarioLog records: lista returns one page of
 * matches and listaQtde counts them, both driven by the same filter entity. The filter applies at
 * most one date condition, plus an optional condition on people when genPessoas holds at least one
 * entry. Each method builds the where text in one pass and binds parameters in a second pass. The
 * two passes must test the same conditions in the same order, because every named parameter placed
 * in the text needs a matching set call.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoAlteraPontoHorarioLog;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoAlteraPontoHorarioLogDAO extends DAO<PtoAlteraPontoHorarioLog> {

	private Logger logger = Logger.getLogger(PtoAlteraPontoHorarioLogDAO.class);
	
	public PtoAlteraPontoHorarioLogDAO(Session session){
		super(session, PtoAlteraPontoHorarioLog.class);
	}
	
	/**
	 * Returns matching logs ordered by dtAlteracao, then ident, skipping the first posicao rows.
	 * When tds is true, max is ignored and every remaining row comes back. A null pEntidade adds
	 * no where clause, so all logs are listed.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoAlteraPontoHorarioLog> lista(PtoAlteraPontoHorarioLog pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		String sqlIni = "from PtoAlteraPontoHorarioLog obj ";
		if(pEntidade!=null){
			// dtAlteracao takes precedence over dtInicio/dtFinal. It matches logs whose own
			// dtInicio..dtFinal span contains it; for example, a reference date of the 10th
			// matches a log spanning the 5th to the 15th.
			if(pEntidade.getDtAlteracao()!=null){
				sql = "where obj.dtInicio <= :dtAlteracao and obj.dtFinal >= :dtAlteracao ";
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()==null){
				sql = "where obj.dtAlteracao >= :dtIni ";
			}else if(pEntidade.getDtInicio()==null && pEntidade.getDtFinal()!=null){
				sql = "where obj.dtAlteracao <= :dtFim ";
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()!=null){
				// sql is still empty at this point, so += behaves the same as = in the branches
				// above.
				sql += "where obj.dtAlteracao between :dtIni and :dtFim ";
			}
			if(pEntidade.getGenPessoas()!=null && pEntidade.getGenPessoas().size() > 0){
				// Joining the people collection can yield the same log once per matching person;
				// distinct collapses these repeats into one row per log.
				sqlIni = "select distinct obj from PtoAlteraPontoHorarioLog obj left join obj.genPessoas pessoas ";
				// The keyword depends on whether a date branch already opened the where clause.
				if(sql.length()==0)
					sql += "where pessoas in (:genPessoas) ";
				else
					sql += "and pessoas in (:genPessoas) ";
			}
		}
		Query query = this.getSession().createQuery(sqlIni+""+sql+"" +
				"order by obj.dtAlteracao, obj.ident");
		// Row offset and page size apply to the query result, so both paging arguments are honored
		// by the database query.
		query.setFirstResult(posicao);
		if(!tds)
			query.setMaxResults(max);
		if(pEntidade!=null){
			if(pEntidade.getDtAlteracao()!=null){
				// The java.util date is converted through its milliseconds and bound as a
				// date-only parameter, so any time portion is not part of the comparison.
				query.setDate("dtAlteracao", new Date(pEntidade.getDtAlteracao().getTime()));
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()==null){
				query.setDate("dtIni", new Date(pEntidade.getDtInicio().getTime()));
			}else if(pEntidade.getDtInicio()==null && pEntidade.getDtFinal()!=null){
				query.setDate("dtFim", new Date(pEntidade.getDtFinal().getTime()));
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()!=null){
				query.setDate("dtIni", new Date(pEntidade.getDtInicio().getTime()));
				query.setDate("dtFim", new Date(pEntidade.getDtFinal().getTime()));
			}
			if(pEntidade.getGenPessoas()!=null && pEntidade.getGenPessoas().size() > 0){
				// setParameterList expands the collection into the values of the in clause.
				query.setParameterList("genPessoas", pEntidade.getGenPessoas());
			}
		}
		return query.list();
	}
	
	/**
	 * Counts the rows lista would match for the same filter, with no paging; a null pEntidade
	 * counts every log.
	 */
	public Long listaQtde(PtoAlteraPontoHorarioLog pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		String sqlIni = "select count(obj.id) from PtoAlteraPontoHorarioLog obj ";
		if(pEntidade!=null){
			if(pEntidade.getDtAlteracao()!=null){
				sql = "where obj.dtInicio <= :dtAlteracao and obj.dtFinal >= :dtAlteracao ";
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()==null){
				sql = "where obj.dtAlteracao >= :dtIni ";
			}else if(pEntidade.getDtInicio()==null && pEntidade.getDtFinal()!=null){
				sql = "where obj.dtAlteracao <= :dtFim ";
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()!=null){
				sql += "where obj.dtAlteracao between :dtIni and :dtFim ";
			}
			if(pEntidade.getGenPessoas()!=null && pEntidade.getGenPessoas().size() > 0){
				// distinct inside the count keeps a log that matches several people from being
				// counted more than once.
				sqlIni = "select count(distinct obj.id) from PtoAlteraPontoHorarioLog obj left join obj.genPessoas pessoas ";
				if(sql.length()==0)
					sql += "where pessoas in (:genPessoas) ";
				else
					sql += "and pessoas in (:genPessoas) ";
			}			
		}
		Query query = this.getSession().createQuery(sqlIni+""+sql+"");
		if(pEntidade!=null){
			if(pEntidade.getDtAlteracao()!=null){
				query.setDate("dtAlteracao", new Date(pEntidade.getDtAlteracao().getTime()));
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()==null){
				query.setDate("dtIni", new Date(pEntidade.getDtInicio().getTime()));
			}else if(pEntidade.getDtInicio()==null && pEntidade.getDtFinal()!=null){
				query.setDate("dtFim", new Date(pEntidade.getDtFinal().getTime()));
			}else if(pEntidade.getDtInicio()!=null && pEntidade.getDtFinal()!=null){
				query.setDate("dtIni", new Date(pEntidade.getDtInicio().getTime()));
				query.setDate("dtFim", new Date(pEntidade.getDtFinal().getTime()));
			}
			if(pEntidade.getGenPessoas()!=null && pEntidade.getGenPessoas().size() > 0)
				query.setParameterList("genPessoas", pEntidade.getGenPessoas());
		}
		// A count query yields a single row, which Hibernate returns as a Long.
		return (Long) query.uniqueResult();
	}
	
}
