/*
 * Reads PtoPontoDesconsiderado records through Hibernate on the session handed to the constructor.
 * It offers a paged list, filtered by ptoPontoPessoa and by a company list, and a row count. The
 * list method builds its where text first and then binds only the parameters whose clauses it
 * added.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoPontoDesconsideradoDAO extends DAO<PtoPontoDesconsiderado> {
	
	private Logger logger = Logger.getLogger(PtoPontoDesconsideradoDAO.class);

	public PtoPontoDesconsideradoDAO(Session session) {
		super(session, PtoPontoDesconsiderado.class);

	}

	/**
	 * Results are ordered by hrDesconsiderado. With no ptoPontoPessoa and an empty or null company
	 * list, all rows are returned, paged by posicao and, unless tds is true, by max.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoPontoDesconsiderado> lista(PtoPontoDesconsiderado pEntidade,
			int posicao, boolean tds, int max, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null && pEntidade.getPtoPontoPessoa() != null) {

			sql += "where obj.ptoPontoPessoa = :ptoPontoPessoa ";
		}

		// Companies are reached through the record's ptoPontoPessoa and its person; where or and
		// is chosen by whether a clause already exists.
		if(empresas != null && empresas.size() > 0 ){
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.ptoPontoPessoa.genPessoa.genEmpresa in (:empresas) ";
		}
		
		Query query = getSession().createQuery(
				"from PtoPontoDesconsiderado obj " + sql
						+ "order by obj.hrDesconsiderado");

		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			if (pEntidade.getPtoPontoPessoa() != null) {
				query.setEntity("ptoPontoPessoa", pEntidade.getPtoPontoPessoa());
			}
		}
		
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}

		return query.list();

	}
	
	/**
	 * Returns the total number of PtoPontoDesconsiderado rows, read as a Long from the single
	 * count result.
	 */
	public Long listaQtde(PtoPontoDesconsiderado pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";

		Query query = getSession().createQuery("select count(obj.id) from PtoPontoDesconsiderado obj " + sql);

		return (Long) query.uniqueResult();

	}

}
