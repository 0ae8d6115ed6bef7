/*
 * Reads and deletes departments through a Hibernate session by building HQL text piece by piece,
 * then binding each named parameter under the same test that added its clause, so a clause and its
 * binding must be changed together. The main search first collects departments linked to a person
 * through responsible-department records, then ORs them onto the ordinary filters, returning
 * either whole entities or a lighter projection. The report, count, id lookup and hierarchy
 * methods reuse that pattern. Removal detaches child departments before deleting, inside its own
 * transaction.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenDepartamentoDAO extends DAO<GenDepartamento> {

	private Logger logger = Logger.getLogger(GenDepartamentoDAO.class);

	public GenDepartamentoDAO(Session session) {
		super(session, GenDepartamento.class);
	}

	/**
	 * posicao is the first row returned; max caps the page only when tds is false; classeCompleta
	 * picks whole entities over the constructor projection. The user's person and the filter's
	 * responsible person feed a first lookup whose results widen the main query.
	 */
	public List<GenDepartamento> lista(GenUsuario user,
			GenDepartamento pEntidade, int posicao, boolean tds, int max,
			boolean classeCompleta) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql1 = "";
		// The user's person counts when its ident is non-zero, while the responsible person below
		// needs an ident above zero. With both, e.g. person 5 and responsible 7, the clause
		// becomes "where pessoa.ident = :pess or pessoa.ident = :pess2".
		if (user != null && user.getGenPessoa() != null
				&& user.getGenPessoa().getIdent() != 0) {
			sql1 = "where pessoa.ident = :pess ";
		}
		if (pEntidade != null && pEntidade.getGenPessoaResponsavel() != null
				&& pEntidade.getGenPessoaResponsavel().getIdent() > 0
				&& sql1.length() > 0) {
			sql1 += "or pessoa.ident = :pess2 ";
		} else if (pEntidade != null
				&& pEntidade.getGenPessoaResponsavel() != null
				&& pEntidade.getGenPessoaResponsavel().getIdent() > 0) {
			sql1 += "where pessoa.ident = :pess2 ";
		}
		// The query object is built even with no person filter, but it runs only when sql1 is
		// non-empty; without one, departamentos stays null and no unfiltered lookup of the whole
		// table happens.
		Query query1 = getSession().createQuery(
				"select distinct obj.genDepartamento "
						+ "from GenResponsavelDepto obj "
						+ "left join obj.genPessoa pessoa " + sql1);
		// These bindings repeat the exact tests that wrote :pess and :pess2; if they drift apart,
		// Hibernate fails on a parameter that is missing from the text or left unbound.
		if (user != null && user.getGenPessoa() != null
				&& user.getGenPessoa().getIdent() != 0) {
			query1.setLong("pess", user.getGenPessoa().getIdent());
		}
		if (pEntidade != null && pEntidade.getGenPessoaResponsavel() != null
				&& pEntidade.getGenPessoaResponsavel().getIdent() > 0) {
			query1.setLong("pess2", pEntidade.getGenPessoaResponsavel()
					.getIdent());
		}

		List<GenDepartamento> departamentos = null;
		if (sql1.length() > 0) {
			departamentos = query1.list();
		}

		String sql = "";
		// Each filter opens the clause with "where" if nothing came before it and continues with
		// "and" otherwise. The text filter's two LIKE terms are grouped in parentheses, so later
		// conditions apply to both.
		if (pEntidade != null) {
			if (pEntidade.getDsDepartamento() != null
					&& pEntidade.getDsDepartamento().length() > 0
					&& sql.length() == 0) {
				sql += "where (upper(obj.dsDepartamento) like :txt or upper(obj.dsDepartamentoRdzd) like :txt) ";
			} else if (pEntidade.getDsDepartamento() != null
					&& pEntidade.getDsDepartamento().length() > 0) {
				sql += "and (upper(obj.dsDepartamento) like :txt or upper(obj.dsDepartamentoRdzd) like :txt) ";
			}
			if (pEntidade.getGenPessoaResponsavel() != null
					&& pEntidade.getGenPessoaResponsavel().getIdent() > 0
					&& sql.length() == 0) {
				sql += "where obj.genPessoaResponsavel.ident = :genPessoaResponsavel ";
			} else if (pEntidade.getGenPessoaResponsavel() != null
					&& pEntidade.getGenPessoaResponsavel().getIdent() > 0) {
				sql += "and obj.genPessoaResponsavel.ident = :genPessoaResponsavel ";
			}
			if (pEntidade.getGenDepartamentoSuperior() != null
					&& pEntidade.getGenDepartamentoSuperior().getIdent() > 0
					&& sql.length() == 0) {
				sql += "where obj.genDepartamentoSuperior = :genDepartamentoSuperior ";
			} else if (pEntidade.getGenDepartamentoSuperior() != null
					&& pEntidade.getGenDepartamentoSuperior().getIdent() > 0) {
				sql += "and obj.genDepartamentoSuperior = :genDepartamentoSuperior ";
			}
			// The control-number filter also limits results to top-level departments when the
			// filter holds no superior department object. A superior object with ident 0 adds
			// neither that limit nor the superior filter.
			if (pEntidade.getNrDepartamentoCtrl() != null
					&& pEntidade.getNrDepartamentoCtrl().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrDepartamentoCtrl = :nrDepartamentoCtrl ";
				if (pEntidade.getGenDepartamentoSuperior() == null) {
					sql += "and obj.genDepartamentoSuperior is null ";
				}
			} else if (pEntidade.getNrDepartamentoCtrl() != null
					&& pEntidade.getNrDepartamentoCtrl().length() > 0) {
				sql += "and obj.nrDepartamentoCtrl = :nrDepartamentoCtrl ";
				if (pEntidade.getGenDepartamentoSuperior() == null) {
					sql += "and obj.genDepartamentoSuperior is null ";
				}
			}
		}

		// Linked departments are appended with "or" after the other conditions. Since HQL binds
		// "and" tighter than "or", "where A and B or obj in (:departamentos)" means (all filters)
		// or (linked department). An empty or absent linked list adds nothing, leaving the filters
		// alone.
		if (departamentos != null && departamentos.size() > 0
				&& sql.length() > 0) {
			sql += " or obj in (:departamentos) ";
		} else if (departamentos != null && departamentos.size() > 0) {
			sql += " where obj in (:departamentos) ";
		}

		Query query = null;
		// Full entities are loaded as mapped. Otherwise the select builds GenDepartamento through
		// its seven-argument constructor, and the left joins keep departments that have no
		// superior or no responsible person.
		if (classeCompleta) {
			query = getSession().createQuery(
					"from GenDepartamento obj " + sql
							+ "order by obj.dsDepartamento ");
		} else {
			query = getSession()
					.createQuery(
							"select new GenDepartamento(obj.ident, obj.dsDepartamento, obj.dsDepartamentoRdzd, "
									+ "deptoSup.ident, deptoSup.dsDepartamento, "
									+ "objResp.ident, objResp.nmPessoa) "
									+ "from GenDepartamento obj "
									+ "left join obj.genDepartamentoSuperior deptoSup "
									+ "left join obj.genPessoaResponsavel objResp "
									+ sql + "order by obj.dsDepartamento ");
		}
		// Rows start at posicao; the max limit applies only when tds is false.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if (pEntidade != null) {
			if (pEntidade.getDsDepartamento() != null
					&& pEntidade.getDsDepartamento().length() > 0) {
				// The text is upper-cased and wrapped in wildcards to match the upper() calls, so
				// "fin" becomes "%FIN%" and matches either description column.
				query.setString("txt", "%"
						+ pEntidade.getDsDepartamento().toUpperCase() + "%");
			}
			if (pEntidade.getGenPessoaResponsavel() != null
					&& pEntidade.getGenPessoaResponsavel().getIdent() > 0) {
				query.setLong("genPessoaResponsavel", pEntidade
						.getGenPessoaResponsavel().getIdent());
			}
			if (pEntidade.getGenDepartamentoSuperior() != null
					&& pEntidade.getGenDepartamentoSuperior().getIdent() > 0) {
				// Bound as an entity because the clause compares the association itself, not its
				// ident.
				query.setEntity("genDepartamentoSuperior",
						pEntidade.getGenDepartamentoSuperior());
			}
			if (pEntidade.getNrDepartamentoCtrl() != null
					&& pEntidade.getNrDepartamentoCtrl().length() > 0) {
				query.setString("nrDepartamentoCtrl",
						pEntidade.getNrDepartamentoCtrl());
			}
		}
		if (departamentos != null && departamentos.size() > 0) {
			query.setParameterList("departamentos", departamentos);
		}
		return query.list();
	}

	/**
	 * Searches without a user, so only the responsible-person lookup can add linked departments;
	 * it always returns whole entities.
	 */
	public List<GenDepartamento> lista(GenDepartamento pEntidade, int posicao,
			boolean tds, int max) {
		// Pesquisa por dados do Modelo(Entidade)
		return lista(null, pEntidade, posicao, tds, max, true);
	}

	/**
	 * The filter matches the department itself, its direct children, or departments headed by its
	 * responsible person. With no responsible person, that last condition is omitted.
	 */
	public List<GenDepartamento> listaDeptoSuperiorRelatorios(
			GenDepartamento pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			// One :ident parameter serves both the department's own id and its superior's id, so a
			// single binding covers both terms.
			sql += " where obj.ident = :ident or obj.genDepartamentoSuperior.ident = :ident";
			if (pEntidade.getGenPessoaResponsavel() != null)
				sql += " or obj.genPessoaResponsavel.ident = :pesIdent";
		}

		Query query = getSession()
				.createQuery(
						" from GenDepartamento obj" + sql
								+ " order by obj.dsDepartamento");
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			// The ident is bound whatever its value. :pesIdent is bound under the same null test
			// that added its term.
			query.setLong("ident", pEntidade.getIdent());
			if (pEntidade.getGenPessoaResponsavel() != null)
				query.setLong("pesIdent",
						pEntidade.getGenPessoaResponsavel().getIdent());
		}

		return query.list();
	}

	/**
	 * Counts with only the text and responsible-person filters; the superior, control-number and
	 * linked-department conditions of lista are not part of this count. Unlike lista, the
	 * responsible person is added whenever it is non-null, and it is compared as an entity.
	 */
	public Long listaQtde(GenDepartamento pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";
		if (pEntidade != null) {
			// As in lista, a null or empty description adds no text filter.
			if (pEntidade.getDsDepartamento() != null
					&& pEntidade.getDsDepartamento().length() > 0) {
				sql += "where (upper(obj.dsDepartamento) like :txt or upper(obj.dsDepartamentoRdzd) like :txt) ";
			}
			if (pEntidade.getGenPessoaResponsavel() != null
					&& sql.length() == 0) {
				sql += "where obj.genPessoaResponsavel = :genPessoaResponsavel ";
			} else if (pEntidade.getGenPessoaResponsavel() != null) {
				sql += "and obj.genPessoaResponsavel = :genPessoaResponsavel ";
			}
		}

		Query query = getSession().createQuery(
				"select count(obj.id) from GenDepartamento obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getDsDepartamento() != null
					&& pEntidade.getDsDepartamento().length() > 0) {
				query.setString("txt",
						"%" + pEntidade.getDsDepartamento().toUpperCase() + "%");
			}
			if (pEntidade.getGenPessoaResponsavel() != null) {
				query.setEntity("genPessoaResponsavel",
						pEntidade.getGenPessoaResponsavel());
			}
		}

		// The count query yields a single Long row, hence the cast.
		return (Long) query.uniqueResult();
	}

	@Override
	public boolean remove(GenDepartamento pEntidade) {
		logger.info("Deletando " + pEntidade);

		try {
			// Pending changes are flushed and the session is cleared before the bulk update. That
			// update goes straight to the database and bypasses objects cached in the session.
			getSession().flush();
			getSession().clear();
			getSession().beginTransaction();

			// Children of the department get their superior set to null first, so no department
			// still points at the one being deleted.
			Query query = getSession()
					.createQuery(
							"update GenDepartamento obj set obj.genDepartamentoSuperior = null "
									+ "where obj.genDepartamentoSuperior = :dpto");
			query.setEntity("dpto", pEntidade);
			query.executeUpdate();

			getSession().delete(pEntidade);
			getSession().getTransaction().commit();
			return true;
		} catch (Exception e) {
			getSession().getTransaction().rollback();
			return false;
		}
	}
	
	public GenDepartamento obtemGenDepartamentoPorId(long id) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		Query query = getSession().createQuery(
				"from GenDepartamento obj" + " where obj.ident = :id");
		query.setParameter("id", id);
		// uniqueResult gives null when no department has the id.
		return (GenDepartamento) query.uniqueResult();
	}

	/**
	 * For each department found, its direct children are appended to the list. Because the loop
	 * reads the growing list, children of children are visited too, down the whole subtree. Child
	 * lookups are not paged, so each subtree is complete.
	 */
	public List<GenDepartamento> listaHierarquia(GenUsuario user, GenDepartamento pEntidade, int posicao, boolean tds, int max) {
		// The starting set uses the user and the filter, with whole entities and the caller's
		// paging.
		List<GenDepartamento> lista = lista(user, pEntidade, posicao, tds, max, true);
		GenDepartamento dep, depSuperior;
		for (int i=0; i<lista.size(); i++) {
			dep = lista.get(i);
			// A probe holding only a superior department asks lista for that department's direct
			// children.
			depSuperior = new GenDepartamento();
			depSuperior.setGenDepartamentoSuperior(dep);
			List<GenDepartamento> filhos = lista(depSuperior, 0, true, max);
			for (GenDepartamento filho : filhos) {
				// contains relies on GenDepartamento equality; skipping departments already
				// present keeps the list free of repeats.
				if (!lista.contains(filho)) {
					lista.add(filho);
				}
			}
		}
		
		// Appended children break the query's ordering, so the merged list is sorted again by
		// description, ignoring case.
		Collections.sort(lista, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				GenDepartamento c1 = (GenDepartamento) o1;
				GenDepartamento c2 = (GenDepartamento) o2;
				return c1.getDsDepartamento().compareToIgnoreCase(c2.getDsDepartamento());
			}
		});
		
		return lista;
	}

}
