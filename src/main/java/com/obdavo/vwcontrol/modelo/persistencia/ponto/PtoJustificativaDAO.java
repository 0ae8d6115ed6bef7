/*
 * Reads justification records (PtoJustificativa) through the Hibernate session held by the DAO
 * base class, building HQL text by appending where/and clauses at call time. lista and listaQtde
 * build the same filter from the sample entity and the user's type code, so one returns a page
 * ordered by description and the other the row count for that same filter. A change to one filter
 * must be made in both. listaJustificativaAbono returns only rows flagged for abono, paged the
 * same way.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoJustificativaDAO extends DAO<PtoJustificativa> {

	private Logger logger = Logger.getLogger(PtoJustificativaDAO.class);

	public PtoJustificativaDAO(Session session) {
		super(session, PtoJustificativa.class);
	}

	/**
	 * Each clause appended here has its parameter bound further down under the same test, because
	 * Hibernate fails on a named parameter that is left unbound. posicao is the zero-based first
	 * row. When tds is true, max is ignored and every row from posicao on is returned.
	 */
	public List<PtoJustificativa> lista(PtoJustificativa pEntidade, int posicao, boolean tds, int max, GenUsuario genUsuario) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getDsJustificativa() != null && pEntidade.getDsJustificativa().length() > 0) {
				// The text search matches the upper-cased input as a substring of either the full
				// or the short description. :txt appears twice in the clause but is bound only
				// once.
				sql += "where (upper(obj.dsJustificativa) like :txt or upper(obj.dsJustificativaRdzd) like :txt) ";
			}
			if (pEntidade.getDsJustificativaRdzd() != null && pEntidade.getDsJustificativaRdzd().length() > 0) {
				// The short-description filter is an exact upper-case match, because :txt2 is
				// bound without wildcards. The ternary starts the clause with where or with and,
				// depending on whether a clause already exists.
				sql += (sql.length() > 0 ? "and " : "where ") + "upper(obj.dsJustificativaRdzd) like :txt2 ";
			}
		}
		// Type code 59 gets no visibility filter, and neither does any code other than 65 or 22.
		// Codes 65 and 22 see only rows whose own flag is 'S' or null.
		if (genUsuario != null && genUsuario.getTpUsuario() != 59) {
			if (genUsuario.getTpUsuario() == 65) {
				sql += (sql.length() > 0 ? "and " : "where ") + "(obj.flUsuarioGerente = 'S' or obj.flUsuarioGerente is null) ";
			} else if (genUsuario.getTpUsuario() == 22) {
				sql += (sql.length() > 0 ? "and " : "where ") + "(obj.flUsuarioPersonalizado = 'S' or obj.flUsuarioPersonalizado is null) ";
			}
		}
		Query query = getSession().createQuery("from PtoJustificativa obj " + sql + 
				"order by obj.dsJustificativa");
		query.setFirstResult(posicao);
		if (!tds)
			query.setMaxResults(max);
		if (pEntidade != null) {
			if (pEntidade.getDsJustificativa() != null && pEntidade.getDsJustificativa().length() > 0) {
				// Wildcards go around the upper-cased value, so the input abc is bound as %ABC%.
				query.setString("txt", "%" + pEntidade.getDsJustificativa().toUpperCase() + "%");
			}
			if (pEntidade.getDsJustificativaRdzd() != null && pEntidade.getDsJustificativaRdzd().length() > 0) {
				query.setString("txt2", pEntidade.getDsJustificativaRdzd().toUpperCase());
			}
		}
		return query.list();
	}

	public Long listaQtde(PtoJustificativa pEntidade, GenUsuario genUsuario) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getDsJustificativa() != null && pEntidade.getDsJustificativa().length() > 0) {
				sql += "where (upper(obj.dsJustificativa) like :txt or upper(obj.dsJustificativaRdzd) like :txt) ";
			}
			if (pEntidade.getDsJustificativaRdzd() != null && pEntidade.getDsJustificativaRdzd().length() > 0) {
				sql += (sql.length() > 0 ? "and " : "where ") + "upper(obj.dsJustificativaRdzd) like :txt2 ";
			}
		}
		if (genUsuario != null && genUsuario.getTpUsuario() != 59) {
			if (genUsuario.getTpUsuario() == 65) {
				sql += (sql.length() > 0 ? "and " : "where ") + "(obj.flUsuarioGerente = 'S' or obj.flUsuarioGerente is null) ";
			} else if (genUsuario.getTpUsuario() == 22) {
				sql += (sql.length() > 0 ? "and " : "where ") + "(obj.flUsuarioPersonalizado = 'S' or obj.flUsuarioPersonalizado is null) ";
			}
		}
		// Uses the same where clause as lista but has no paging or ordering. count returns a Long,
		// which is why the result is cast.
		Query query = getSession().createQuery("select count(obj.id) from PtoJustificativa " +
			"obj " + sql);
		if (pEntidade != null) {
			if (pEntidade.getDsJustificativa() != null && pEntidade.getDsJustificativa().length() > 0) {
				query.setString("txt", "%" + pEntidade.getDsJustificativa().toUpperCase() + "%");
			}
			if (pEntidade.getDsJustificativaRdzd() != null && pEntidade.getDsJustificativaRdzd().length() > 0) {
				query.setString("txt2", pEntidade.getDsJustificativaRdzd().toUpperCase());
			}
		}
		return (Long) query.uniqueResult();
	}

	public List<PtoJustificativa> listaJustificativaAbono(PtoJustificativa pEntidade, int posicao, boolean tds, int max) {
		// The sample entity is not used here. Only the flAbono = 'S' condition and the paging
		// apply.
		Query query = getSession().createQuery("from PtoJustificativa obj where obj.flAbono = 'S' " +
			"order by obj.dsJustificativa");
		query.setFirstResult(posicao);
		if (!tds)
			query.setMaxResults(max);
		return query.list();
	}
}
