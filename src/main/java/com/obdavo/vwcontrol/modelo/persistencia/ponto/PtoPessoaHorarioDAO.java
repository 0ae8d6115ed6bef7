/*
 * Queries and bulk-deletes PtoPessoaHorario rows, each linking a GenPessoa to a ptoHorario, by
 * building HQL text clause by clause from whichever fields of an example entity are set. Each
 * query method first assembles the where text, then creates the Hibernate query on the session
 * given to the constructor, then binds the named parameters whose clauses were added. The building
 * and binding conditions in a method must stay in step, or Hibernate fails on an unbound or
 * unknown parameter. Paging uses setFirstResult and, unless tds is true, setMaxResults. The report
 * and filter methods can also limit rows to a list of companies.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoPessoaHorarioDAO extends DAO<PtoPessoaHorario> {

	private Logger logger = Logger.getLogger(PtoPessoaEscalaDAO.class);
	
	public PtoPessoaHorarioDAO(Session session) {
		super(session, PtoPessoaHorario.class);
	}

	/**
	 * Returns links matching the example, ordered by person name; with pEntidade null, every row
	 * is returned within the paging window. A set person and a set ptoHorario each add an
	 * equality. flAtivo adds one unless it is Decisao.T, so getFlAtivo must not be null when
	 * pEntidade is given. For example, a person plus flAtivo S gives "where obj.genPessoa =
	 * :genPessoa and obj.flAtivo = :flAtivo order by obj.genPessoa.nmPessoa".
	 */
	@SuppressWarnings("unchecked")
	public List<PtoPessoaHorario> lista(PtoPessoaHorario pEntidade,
			int posicao, boolean tds, int max) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null) {

			if (pEntidade.getGenPessoa() != null) {
				sql += "where obj.genPessoa = :genPessoa ";
			}

			// The first clause found opens with where and later ones with and, decided by whether
			// sql is still empty.
			if (pEntidade.getPtoHorario() != null && sql.length() == 0) {
				sql += "where obj.ptoHorario = :ptoHorario ";
			} else if (pEntidade.getPtoHorario() != null) {
				sql += "and obj.ptoHorario = :ptoHorario ";
			}

			if (!pEntidade.getFlAtivo().equals(Decisao.T)
					&& sql.length() == 0) {
				sql += "where obj.flAtivo = :flAtivo ";
			} else if (!pEntidade.getFlAtivo().equals(Decisao.T)) {
				sql += "and obj.flAtivo = :flAtivo ";
			}

		}

		Query query = getSession().createQuery("from PtoPessoaHorario obj "
				+ sql + "order by obj.genPessoa.nmPessoa");

		// posicao is the zero-based offset of the first row; max applies only when tds is false,
		// so tds true returns every row from posicao on.
		query.setFirstResult(posicao);

		if (tds == false) {
			query.setMaxResults(max);
		}

		// Binds only the parameters whose clauses were appended above, using the same conditions.
		if (pEntidade != null) {
			if (pEntidade.getGenPessoa() != null) {
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			}

			if (pEntidade.getPtoHorario() != null) {
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			}

			if (!pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}

		}

		return query.list();

	}
	
	/**
	 * Bulk-deletes every link of the entity's person, or every link of its ptoHorario when no
	 * person is set, in a transaction of its own. Returns true after commit, and false after
	 * rolling back if any step throws.
	 */
	public boolean removePessoaHorario(PtoPessoaHorario pEntidade) {
		logger.info("Deletando digitais relacionadas a GenPessoa");
		try {
			// Pending changes are flushed and the session cleared first, because the HQL delete
			// runs straight on the database and would otherwise leave loaded PtoPessoaHorario
			// objects in the session for rows that no longer exist.
			getSession().flush();
			getSession().clear();
			
			getSession().beginTransaction();

			String sql = "";

			if (pEntidade.getGenPessoa() != null) {
				sql = "obj.genPessoa = :entidade";
			} else {
				sql = "obj.ptoHorario = :entidade";
			}

			Query query = getSession().createQuery(
					"delete from PtoPessoaHorario obj where " + sql);

			// Binds the same entity the branch above chose, so the person takes precedence when
			// both are set.
			if (pEntidade.getGenPessoa() != null) {
				query.setEntity("entidade", pEntidade.getGenPessoa());
			} else {
				query.setEntity("entidade", pEntidade.getPtoHorario());
			}

			query.executeUpdate();

			getSession().getTransaction().commit();

			return true;

		} catch (Exception e) {
			getSession().getTransaction().rollback();
			return false;
		}

	}
	
		/**
		 * Report query of employee schedule links. It always requires flFuncionario S on the
		 * person, an active link (flAtivo S) and a joined ptoHorarioSemanas row with nrDiaSemana
		 * 0, plus optional filters. With pEntidade null, those fixed conditions, the other filters
		 * and the ordering are all dropped, leaving only the optional company list.
		 */
		@SuppressWarnings("unchecked")
		public List<PtoPessoaHorario> listaRelatoriosHorarioFuncionario(
				PtoPessoaHorario pEntidade, int posicao, boolean tds, int max,
				Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
			logger.info("Pesquisa por dados do Modelo(Entidade)");
			String sql = "";

			if (pEntidade != null) {
				sql += "where obj.genPessoa.flFuncionario = :flFuncionario and objPtoHr.nrDiaSemana = 0 ";

				// Any atv other than S or N, including null, leaves the person's active flag
				// unfiltered.
				if (atv == Decisao.S || atv == Decisao.N) {
					sql += "and obj.genPessoa.flAtivo = :flAtivo ";
				}

				if (pEntidade.getGenPessoa() != null) {
					// A department known only by an ident above zero, with both descriptions null,
					// is matched by that ident. This clause can be added alongside the
					// genDepartamento equality below.
					if (pEntidade.getGenPessoa().getGenDepartamento() != null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
							&& pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
						// sql already holds the fixed where clause here, so the and branch is the
						// one taken.
						if (sql.length() > 0) {
							sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
						} else {
							sql += "where obj.genPessoa.genDepartamento.ident = :codDepto ";
						}
					}

					// A reduced description without a full description is matched as a substring.
					// The binding below wraps it in percent signs, so Admin matches any reduced
					// name containing Admin.
					if (pEntidade.getGenPessoa().getGenDepartamento() != null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
						if (sql.length() == 0) {
							sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
						} else {
							sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
						}
					}
					
					// A person with ident 0 or less only carries the department and company
					// filters; it is not matched itself.
					if (pEntidade.getGenPessoa().getIdent() > 0) {
						sql += "and obj.genPessoa = :genPessoa ";
					}

					if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
						sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
					}

					// A supplied departamentos list replaces the single-department equality.
					if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
						sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
					} else if(departamentos != null) {
						sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
					}
				}

				if (pEntidade.getPtoHorario() != null) {
					sql += "and obj.ptoHorario = :ptoHorario ";
				}
				
				sql += "and obj.flAtivo = :flHorarioAtivo ";
			}


			// Prefixes where or and depending on whether any clause exists, since this filter also
			// applies when pEntidade is null.
			if(empresas != null && empresas.size() > 0 ){
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "obj.genPessoa.genEmpresa in(:empresas) ";
			}

			if (pEntidade != null) {
				sql += "order by obj.ptoHorario.dsHorario,obj.genPessoa.nmPessoa ";
			}

			// The LEFT JOIN exposes the weekly rows as objPtoHr for the nrDiaSemana condition, and
			// select obj keeps only the link entity in each result row.
			Query query = getSession().createQuery(
					"select obj from PtoPessoaHorario obj LEFT JOIN  obj.ptoHorario.ptoHorarioSemanas objPtoHr "
							+ sql);

			query.setFirstResult(posicao);

			if (tds == false) {
				query.setMaxResults(max);
			}

			if (pEntidade != null) {
				// These fixed parameters are bound whenever pEntidade is present, matching the
				// clauses that are always added in that case.
				query.setParameter("flFuncionario", Decisao.S);


				query.setParameter("flHorarioAtivo", Decisao.S);
				if (atv == Decisao.S || atv == Decisao.N) {
					query.setParameter("flAtivo", atv);
				}

				if (pEntidade.getGenPessoa() != null) {
					
					if (pEntidade.getGenPessoa().getIdent() > 0) {
						query.setEntity("genPessoa", pEntidade.getGenPessoa());
					}

					if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
						query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
					}

					// Bound under the same three conditions that added the :genDepartamento
					// clause.
					if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
						query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
					} 
					if(departamentos != null){
						query.setParameterList("departamentos", departamentos);
					}
					
					if (pEntidade.getGenPessoa().getGenDepartamento() != null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
							&& pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
						query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
					}
					
					if (pEntidade.getGenPessoa().getGenDepartamento() != null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
							&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
						query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
					}
				}

				if (pEntidade.getPtoHorario() != null) {
					query.setEntity("ptoHorario", pEntidade.getPtoHorario());
				}
				
			}
			
			if (empresas != null && empresas.size() > 0) {
				query.setParameterList("empresas", empresas);
			}

			@SuppressWarnings("unchecked")
			List<PtoPessoaHorario> ptoPessoaHorario = query.list();
			return ptoPessoaHorario;
		}
		
		/**
		 * Returns the distinct people that have a link matching the filters, each built through
		 * the GenPessoa constructor with only ident and name, ordered by name then ident.
		 * pEntidade must not be null, because getGenPessoa is called on it directly. When it has
		 * no person, only the company list filters.
		 */
		@SuppressWarnings("unchecked")
		public List<GenPessoa> listaPtoPessoaHrPorFiltros(
				PtoPessoaHorario pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {

			logger.info("Pesquisa por dados do Modelo(Entidade)");

			String sql = "";

			if (pEntidade.getGenPessoa() != null) {

				if (pEntidade.getGenPessoa().getGenDepartamento() != null
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
				} else if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
					sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
				}
				
				// The departamentos list is used only when no single department is set on the
				// person.
				if (departamentos != null && pEntidade.getGenPessoa().getGenDepartamento() == null
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
				} else if (departamentos != null && pEntidade.getGenPessoa().getGenDepartamento() == null) {
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				}

				if (pEntidade.getGenPessoa().getGenEmpresa() != null
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				} else if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				}

				if (pEntidade.getGenPessoa().getGenCargo() != null
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.genCargo = :genCargo ";
				} else if (pEntidade.getGenPessoa().getGenCargo() != null) {
					sql += "and obj.genPessoa.genCargo = :genCargo ";
				}

				// The ptoHorario filter is checked only inside the person block, so it has no
				// effect when no person is set.
				if (pEntidade.getPtoHorario() != null && sql.length() == 0) {
					sql += "where obj.ptoHorario = :ptoHorario ";
				} else if (pEntidade.getPtoHorario() != null) {
					sql += "and obj.ptoHorario = :ptoHorario ";
				}
				
				// A null flag or Decisao.T leaves the person's active state unfiltered.
				if (pEntidade.getGenPessoa().getFlAtivo() != null
						&& !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T)
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.flAtivo = :flAtivo ";
				} else if (pEntidade.getGenPessoa().getFlAtivo() != null
						&& !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T)) {
					sql += "and obj.genPessoa.flAtivo = :flAtivo ";
				}
				
				// A set GenUsuario filters by its tpUsuario value, not by the user entity itself.
				if (pEntidade.getGenPessoa().getGenUsuario() != null
						&& sql.length() == 0) {
					sql += "where obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
				} else if (pEntidade.getGenPessoa().getGenUsuario() != null) {
					sql += "and obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
				}
			}
			
			if(empresas != null && empresas.size() > 0 ){
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "obj.genPessoa.genEmpresa in(:empresas) ";
			}
			
			// distinct collapses repeats from a person linked to several ptoHorario.
			Query query = getSession().createQuery(
					"select distinct "
							+ "new GenPessoa(obj.genPessoa.ident, obj.genPessoa.nmPessoa) from "
							+ "PtoPessoaHorario obj " + sql
							+ "order by obj.genPessoa.nmPessoa, obj.genPessoa.ident "); 

			
			if (pEntidade.getGenPessoa() != null) {	
				
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					query.setEntity("genDepartamento", pEntidade.getGenPessoa()
						.getGenDepartamento());
				}
				
				if(pEntidade.getGenPessoa().getGenDepartamento() == null && departamentos != null){
					query.setParameterList("departamentos", departamentos);
				}

				if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
					query.setEntity("genEmpresa", pEntidade.getGenPessoa()
							.getGenEmpresa());
				}

				if (pEntidade.getGenPessoa().getGenCargo() != null) {
					query.setEntity("genCargo", pEntidade.getGenPessoa()
							.getGenCargo());
				}

				if (pEntidade.getPtoHorario() != null) {
					query.setEntity("ptoHorario", pEntidade.getPtoHorario());
				}
				
				if(pEntidade.getGenPessoa().getFlAtivo() != null
						&& !pEntidade.getGenPessoa().getFlAtivo().equals(Decisao.T)){
					query.setParameter("flAtivo", pEntidade.getGenPessoa()
							.getFlAtivo());
				}
				
				if(pEntidade.getGenPessoa().getGenUsuario() != null ){
					query.setInteger("tpUsuario", pEntidade.getGenPessoa()
							.getGenUsuario().getTpUsuario());
				}
			}
			
			if (empresas != null && empresas.size() > 0) {
				query.setParameterList("empresas", empresas);
			}

			return query.list();

		}

}
