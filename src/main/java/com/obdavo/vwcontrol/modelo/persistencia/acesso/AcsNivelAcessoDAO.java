/*
 * Runs Hibernate HQL searches for access levels and returns them a page at a time, using a start
 * position and an optional maximum size. The first lista filters by the fields of a sample level.
 * It then loads each level's local entries, their schedules and their day rows while the session
 * is open. listaQtde counts matches for the same description filter so callers can size the pages.
 * The second lista reaches levels through a person's AcsNivelPessoa assignments and can return
 * either full entities or light copies with four fields.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcessoLocal;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsNivelAcessoDAO extends DAO<AcsNivelAcesso> {

	private Logger logger = Logger.getLogger(AcsNivelAcessoDAO.class);

	public AcsNivelAcessoDAO(Session session) {
		super(session, AcsNivelAcesso.class);
	}

	public List<AcsNivelAcesso> lista(AcsNivelAcesso pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		// Filters are chained so that the first one present opens with "where" and later ones add
		// "and", based on whether sql is still empty. For example, if only flDefault is set, the
		// clause becomes "where obj.flDefault = :flDefault".
		if (pEntidade != null) {
			if (pEntidade.getDsNivelAcesso() != null && pEntidade.getDsNivelAcesso().length() > 0) {
				sql += "where upper(obj.dsNivelAcesso) like :txt ";
			}
			if (pEntidade.getFlExibirPortaria() != null && sql.length() == 0) {
				sql += "where obj.flExibirPortaria = :flExibirPortaria ";
			} else if (pEntidade.getFlExibirPortaria() != null) {
				sql += "and obj.flExibirPortaria = :flExibirPortaria ";
			}
			if (pEntidade.getFlDefault() != null && sql.length() == 0) {
				sql += "where obj.flDefault = :flDefault ";
			} else if (pEntidade.getFlDefault() != null) {
				sql += "and obj.flDefault = :flDefault ";
			}
		}

		Query query = this.getSession().createQuery(
				new StringBuilder("from AcsNivelAcesso obj ").append(sql).append("order by obj.dsNivelAcesso")
						.toString());

		// posicao always sets the first row returned. When tds is true, max is ignored and every
		// row from posicao on is returned.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		// Parameters are bound under the same conditions that added their clauses. A clause left
		// without a value, or a value with no clause, makes Hibernate reject the query.
		if (pEntidade != null) {
			if (pEntidade.getDsNivelAcesso() != null && pEntidade.getDsNivelAcesso().length() > 0) {
				// The match ignores case and finds the text anywhere in the field: "port" becomes
				// "%PORT%", which is compared to upper(dsNivelAcesso).
				query.setString("txt", new StringBuilder("%").append(pEntidade.getDsNivelAcesso().toUpperCase())
						.append("%").toString());
			}
			if (pEntidade.getFlExibirPortaria() != null) {
				query.setParameter("flExibirPortaria", pEntidade.getFlExibirPortaria());
			}
			if (pEntidade.getFlDefault() != null) {
				query.setParameter("flDefault", pEntidade.getFlDefault());
			}
		}

		List<AcsNivelAcesso> listaObjs = query.list();

		// Three nested levels are loaded: each level's locals, each local's schedules and each
		// schedule's day rows, so callers can walk the whole tree.
		for (int i = 0; i < listaObjs.size(); i++) {
			Hibernate.initialize(listaObjs.get(i).getAcsNivelAcessoLocal());
			for (int j = 0; j < listaObjs.get(i).getAcsNivelAcessoLocal().size(); j++) {
				Hibernate.initialize(listaObjs.get(i).getAcsNivelAcessoLocal().get(j)
						.getAcsHorarioAcesso());
				for (int j2 = 0; j2 < listaObjs.get(i).getAcsNivelAcessoLocal().get(j)
						.getAcsHorarioAcesso().size(); j2++) {
					Hibernate.initialize(listaObjs.get(i)
							.getAcsNivelAcessoLocal().get(j).getAcsHorarioAcesso().get(j2)
							.getAcsHorarioAcessoDias());
				}
			}
		}

		return listaObjs;
	}

	public Long listaQtde(AcsNivelAcesso pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";

		// Only the description filter applies to the count, and no paging is used.
		if (pEntidade != null && pEntidade.getDsNivelAcesso() != null && pEntidade.getDsNivelAcesso().length() > 0) {
			sql += "where upper(obj.dsNivelAcesso) like :txt ";
		}

		Query query = this.getSession().createQuery(
				new StringBuilder("select count(obj.id) from AcsNivelAcesso obj ").append(sql).toString());

		if (pEntidade != null && pEntidade.getDsNivelAcesso() != null && pEntidade.getDsNivelAcesso().length() > 0) {
			query.setString("txt", new StringBuilder("%").append(pEntidade.getDsNivelAcesso().toUpperCase())
					.append("%").toString());
		}

		// count() in HQL yields a Long, so the cast holds and a single row is always returned.
		return (Long) query.uniqueResult();
	}

	public List<AcsNivelAcesso> lista(GenPessoa pEntidade, int posicao, boolean tds, int max, boolean completa) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// A null person returns an empty list without running a query.
		if (pEntidade == null) {
			return new ArrayList<AcsNivelAcesso>();
		}

		// With completa, the full AcsNivelAcesso entity is selected through each assignment.
		// Otherwise a constructor expression builds new objects holding only ident, description
		// and the two flags, so their collections are not loaded.
		String sqlSelect = completa ? "select np.acsNivelAcesso"
				: "select new AcsNivelAcesso(np.acsNivelAcesso.ident, np.acsNivelAcesso.dsNivelAcesso, "
						+ "np.acsNivelAcesso.flExibirPortaria, np.acsNivelAcesso.flDefault) ";
		Query query = this.getSession().createQuery(
				new StringBuilder(sqlSelect).append(" from AcsNivelPessoa np where np.acsPessoa.ident = :ident ")
						.toString());

		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		query.setLong("ident", pEntidade.getIdent());

		return query.list();
	}
}
