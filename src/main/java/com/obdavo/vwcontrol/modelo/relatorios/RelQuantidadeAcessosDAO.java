/*
 * Builds and runs an HQL report over access records (AcsAcessoPessoa), filtered by whichever
 * fields of an example entity and which dates are set. relatorioQuantidadeAcessos gets the filter
 * clause from gerarHql, puts the left joins in front of it, wraps both in a select-new projection,
 * and then lets definirParametros bind the named parameters. The two helpers must stay in step:
 * each named parameter that gerarHql writes needs a bind in definirParametros under the same
 * condition, because Hibernate rejects a query with unbound or unknown named parameters.
 */
package com.obdavo.vwcontrol.modelo.relatorios;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class RelQuantidadeAcessosDAO extends DAO<AcsAcessoPessoa> {
	private Logger logger = Logger.getLogger(RelQuantidadeAcessosDAO.class);

	public RelQuantidadeAcessosDAO(Session pSession) {
		super(pSession, AcsAcessoPessoa.class);
	}

	/**
	 * Rows come back as AcsAcessoPessoa objects built by the projection, not as managed entities.
	 * A null pEntidade yields no where clause at all, so even non-null dates are ignored and every
	 * access record is returned.
	 */
	public List<AcsAcessoPessoa> relatorioQuantidadeAcessos(AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {

		logger.info("Pesquisa por dados no modelo (RelQuantidadeAcessoDAO)");

		String sql = gerarHql(pEntidade, dtIni, dtFim);
		// The joins must come before the where clause. Using left joins keeps accesses whose
		// person has no company, department or cargo, and the matching projected columns are then
		// null.
		sql = "left join obj.acsPessoa pessoa left join obj.acsPessoa.genEmpresa empresa left join obj.acsPessoa.genDepartamento departamento left join obj.acsPessoa.genCargo cargo "
				+ sql;
		// The select-new argument list must match an AcsAcessoPessoa constructor in count, order
		// and types.
		Query query = getSession().createQuery(
				"select new AcsAcessoPessoa(obj.ident, obj.dtAcesso, pessoa.ident, pessoa.nmPessoa, cargo.dsCargo, cargo.ident, empresa.dsRazaoSocial, empresa.ident, empresa.nrCnpj, departamento.ident, departamento.dsDepartamento) from AcsAcessoPessoa obj "
						+ sql);

		query = definirParametros(query, pEntidade, dtIni, dtFim);

		return query.list();
	}

	/**
	 * Each filter adds "where " if nothing has been written yet and "and " otherwise. For example,
	 * person ident 5 with a cargo set gives "where obj.acsPessoa.ident = :idPessoa and
	 * obj.acsPessoa.genCargo.ident = :genCargo ".
	 */
	private String gerarHql(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim) {
		String sql = "";
		if (pEntidade != null) {

			if (pEntidade.getAcsPessoa() != null) {
				// An ident of 0 or less adds no person filter.
				if (pEntidade.getAcsPessoa().getIdent() > 0) {
					sql += "where obj.acsPessoa.ident = :idPessoa ";
				}
				if (pEntidade.getAcsPessoa().getGenCargo() != null) {
					sql += (sql.length() == 0 ? "where " : "and ");
					sql += "obj.acsPessoa.genCargo.ident = :genCargo ";
				}
				if (pEntidade.getAcsPessoa().getGenEmpresa() != null) {
					sql += (sql.length() == 0 ? "where " : "and ");
					sql += "obj.acsPessoa.genEmpresa.ident = :genEmpresa ";
				}
				if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null
						&& pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0) {
					sql += (sql.length() == 0 ? "where " : "and ");
					sql += "obj.acsPessoa.genTipoPessoa.ident = :tipoPessoa ";
				}

				// When flFuncionario is Decisao.T, none of the three flag filters is added, even
				// if flVisitante or flAluno is set. Otherwise each non-null flag adds its own
				// equality.
				if (pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T) {
					if (pEntidade.getAcsPessoa().getFlFuncionario() != null) {
						sql += (sql.length() == 0 ? "where " : "and ");
						sql += "obj.acsPessoa.flFuncionario = :flFuncionario ";
					}
					if (pEntidade.getAcsPessoa().getFlVisitante() != null) {
						sql += (sql.length() == 0 ? "where " : "and ");
						sql += "obj.acsPessoa.flVisitante = :flVisitante ";
					}
					if (pEntidade.getAcsPessoa().getFlAluno() != null) {
						sql += (sql.length() == 0 ? "where " : "and ");
						sql += "obj.acsPessoa.flAluno = :flAluno ";
					}
				}

				if (pEntidade.getAcsPessoa().getGenDepartamento() != null
						&& pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0) {
					sql += (sql.length() == 0 ? "where " : "and ");
					sql += "obj.acsPessoa.genDepartamento.ident = :idDpto ";
				}

			}

			if (pEntidade.getGenLocalTrabalho() != null && pEntidade.getGenLocalTrabalho().getIdent() > 0) {
				sql += (sql.length() == 0 ? "where " : "and ");
				sql += "obj.genLocalTrabalho.ident = :idLocalTrabalho ";
			}

			if (pEntidade.getFlGirou() != null) {
				sql += (sql.length() == 0 ? "where " : "and ");
				if (pEntidade.getFlCatraca() == null) /*
														 * se entidade.fl_catraca
														 * eh null accesso de
														 * catraca retornar
														 * tambem acessos que nao
														 * sao de catracas.
														 */ {
					sql += "((obj.flGirou = :flGirou and obj.flCatraca = 'S') or (obj.flCatraca = 'N')) ";
				} else {
					// When flCatraca is set to any value, only flGirou is compared, and flCatraca
					// itself adds no condition.
					sql += "obj.flGirou = :flGirou ";
				}
			}

			// A single date gives an open-ended bound, and both dates give an inclusive between.
			// For example, only dtFim gives "obj.dtAcesso <= :dtFim ".
			if (dtInicio == null && dtFim != null) {
				sql += (sql.length() == 0 ? "where " : "and ");
				sql += "obj.dtAcesso <= :dtFim ";
			} else if (dtInicio != null && dtFim == null) {
				sql += (sql.length() == 0 ? "where " : "and ");
				sql += "obj.dtAcesso >= :dtInicio ";
			} else if (dtInicio != null && dtFim != null) {
				sql += (sql.length() == 0 ? "where " : "and ");
				sql += "obj.dtAcesso between :dtInicio and :dtFim ";
			}
		}
		return sql;
	}

	/**
	 * Each condition here must mirror the one in gerarHql that wrote the parameter; otherwise
	 * list() fails. Dates are bound as timestamps, so the time of day counts: a dtFim at midnight
	 * leaves out accesses made later that same day.
	 */
	private Query definirParametros(Query query, AcsAcessoPessoa pEntidade, Date dtIni, Date dtFim) {
		if (pEntidade != null) {
			if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0) {
				query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
			}
			if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null
					&& pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
				query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
			// This Decisao.T check must stay identical to the one in gerarHql, or the flag
			// parameters and clauses get out of step.
			if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T) {
				if (pEntidade.getAcsPessoa().getFlFuncionario() != null) {
					query.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
				}
				if (pEntidade.getAcsPessoa().getFlVisitante() != null) {
					query.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
				}
				if (pEntidade.getAcsPessoa().getFlAluno() != null) {
					query.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
				}
			}
			if (pEntidade.getAcsPessoa() != null) {
				if (pEntidade.getAcsPessoa().getGenDepartamento() != null
						&& pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
					query.setLong("idDpto", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
				if (pEntidade.getAcsPessoa().getGenCargo() != null) {
					query.setParameter("genCargo", pEntidade.getAcsPessoa().getGenCargo().getIdent());
				}
				if (pEntidade.getAcsPessoa().getGenEmpresa() != null) {
					query.setParameter("genEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
				}

			}
			if (pEntidade.getGenLocalTrabalho() != null && pEntidade.getGenLocalTrabalho().getIdent() > 0)
				query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
			if (pEntidade.getFlGirou() != null) {
				query.setParameter("flGirou", pEntidade.getFlGirou());

			}
			if (dtIni != null)
				query.setTimestamp("dtInicio", dtIni);
			if (dtFim != null)
				query.setTimestamp("dtFim", dtFim);
		}

		return query;
	}
}
