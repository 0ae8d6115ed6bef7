/*
 * Builds HQL queries over ComRegistroPessoa rows in two passes: it appends where-clauses to a
 * string, then binds the matching named parameters. Each filter test therefore appears twice, and
 * both copies must stay in step, or Hibernate fails on an unbound or unknown parameter. The lista
 * and listaQtde pair share the same filter rules; one returns a page ordered by dtRegistro and the
 * other the count for that filter. Both widen a time stamp into a window whose size in minutes
 * comes from the point parameters fetched through ImplFacade. relatorioRegistroPessoa and
 * listaGeral use substring like matching instead, and listaUltimosApropriados pages only rows with
 * flApropriado 'S', newest first.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComRegistroPessoaDAO extends DAO<ComRegistroPessoa> {
	private Logger logger = Logger.getLogger(ComRegistroPessoaDAO.class);

	public ComRegistroPessoaDAO(Session session) {
		super(session, ComRegistroPessoa.class);
	}

	/**
	 * Chooses one filter. An NSR above zero with a nonempty REP serial matches that exact pair and
	 * ignores the date. Otherwise a dtRegistro matches either exactly (identico) or within plus or
	 * minus a tolerance in minutes, optionally narrowed by matricula or, failing that, by PIS.
	 * With a null pEntidade, or when neither condition holds, every row is returned in dtRegistro
	 * order.
	 */
	@SuppressWarnings("unchecked")
	public List<ComRegistroPessoa> lista(ContextoAplicacao contexto, ComRegistroPessoa pEntidade, int posicao, boolean tds, int max, boolean identico, AdmParametroPonto admParametroPonto) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null) {
			if (pEntidade.getNrNSR() != null && pEntidade.getNrSerialREP() != null && pEntidade.getNrNSR() > 0 && pEntidade.getNrSerialREP().length() > 0) {
				sql += "where obj.nrNSR = :nsr and obj.nrSerialREP = :rep ";
			} else if (pEntidade.getDtRegistro() != null){
				if (!identico) {
					sql += "where obj.dtRegistro >= :dt1 and obj.dtRegistro <= :dt2 ";
				} else {
					sql += "where obj.dtRegistro = :dt1 ";
				}

				if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrMatriculaPessoa().length() > 0) {
					sql += "and obj.nrMatriculaPessoa = :identificacao ";				
				} else if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrPisPessoa().length() > 0) {
					sql += "and obj.nrPisPessoa = :identificacao ";
				}  			
			}
		}

		Query query = getSession().createQuery("from ComRegistroPessoa obj " + sql + "order by obj.dtRegistro");

		// posicao is a zero-based row offset; with tds true the max limit is skipped and every row
		// from posicao on is returned.
		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);

		if (pEntidade != null) {
			// Must repeat the exact tests from the where-building block above: binding a name the
			// query text lacks, or leaving one of its parameters unbound, makes Hibernate throw.
			if (pEntidade.getNrNSR() != null && pEntidade.getNrSerialREP() != null && pEntidade.getNrNSR() > 0 && pEntidade.getNrSerialREP().length() > 0) {
				query.setLong("nsr", pEntidade.getNrNSR());
				query.setString("rep", pEntidade.getNrSerialREP());
			} else if (pEntidade.getDtRegistro() != null){

				if (!identico) {
					// The tolerance defaults to 2 minutes and is used when no parameter record
					// exists or its value is null or not positive.
					long nrMnDesconsideracao = 2;

					if (admParametroPonto != null && admParametroPonto.getNrMnDesconsideracao() != null 
							&& admParametroPonto.getNrMnDesconsideracao() > 0) {
						nrMnDesconsideracao = admParametroPonto.getNrMnDesconsideracao();
					}

					// Minutes become milliseconds (n * 60 * 1000). With the default 2 and a
					// dtRegistro of 10:00:00, the window runs from 09:58:00 to 10:02:00 inclusive.
					// The java.sql.Date is built from the full millisecond value, so the time of
					// day is kept for setTimestamp.
					query.setTimestamp("dt1", new java.sql.Date(pEntidade.getDtRegistro().getTime() - (nrMnDesconsideracao * 60 * 1000)));
					query.setTimestamp("dt2", new java.sql.Date(pEntidade.getDtRegistro().getTime() + (nrMnDesconsideracao * 60 * 1000)));
				} else {
					query.setTimestamp("dt1", new java.sql.Date(pEntidade.getDtRegistro().getTime()));
				}


				// Matricula wins when both identifiers are filled; either branch binds the single
				// :identificacao name that the where block chose.
				if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrMatriculaPessoa().length() > 0) {
					query.setString("identificacao", pEntidade.getNrMatriculaPessoa());
				} else if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrPisPessoa().length() > 0) {
					query.setString("identificacao", pEntidade.getNrPisPessoa());
				}
			}
		}

		return query.list();
	}
	
	/**
	 * Loads the point parameters through a new ImplFacade on the given context and delegates, so
	 * each call performs that lookup; callers that already hold the parameters can use the
	 * seven-argument form.
	 */
	@SuppressWarnings("unchecked")
	public List<ComRegistroPessoa> lista(ContextoAplicacao contexto, ComRegistroPessoa pEntidade, int posicao, boolean tds, int max, boolean identico) {
		ImplFacade facade = new ImplFacade(contexto);

		AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();

		return lista(contexto, pEntidade, posicao, tds, max, identico, admParametroPonto);
	}

	/**
	 * Counts the rows the six-argument lista would match for the same pEntidade and identico,
	 * without paging or ordering. The tolerance is fetched here only when a window is actually
	 * built.
	 */
	public Long listaQtde(ContextoAplicacao contexto, ComRegistroPessoa pEntidade, boolean identico) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";

		if (pEntidade != null) {
			if (pEntidade.getNrNSR() != null && pEntidade.getNrSerialREP() != null && pEntidade.getNrNSR() > 0 && pEntidade.getNrSerialREP().length() > 0) {
				sql += "where obj.nrNSR = :nsr and obj.nrSerialREP = :rep ";
			} else if (pEntidade.getDtRegistro() != null){
				if (!identico) {
					sql += "where obj.dtRegistro >= :dt1 and obj.dtRegistro <= :dt2 ";
				} else {
					sql += "where obj.dtRegistro = :dt1 ";
				}

				if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrMatriculaPessoa().length() > 0) {
					sql += "and obj.nrMatriculaPessoa = :identificacao ";				
				} else if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrPisPessoa().length() > 0) {
					sql += "and obj.nrPisPessoa = :identificacao ";
				}
			}
		}

		// No order by here, since count(obj.id) yields a single row, which uniqueResult reads
		// below as a Long.
		Query query = getSession().createQuery("select count(obj.id) from ComRegistroPessoa obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getNrNSR() != null && pEntidade.getNrSerialREP() != null && pEntidade.getNrNSR() > 0 && pEntidade.getNrSerialREP().length() > 0) {
				query.setLong("nsr", pEntidade.getNrNSR());
				query.setString("rep", pEntidade.getNrSerialREP());
			} else if (pEntidade.getDtRegistro() != null){
				if (!identico) {
					long nrMnDesconsideracao = 2;

					ImplFacade facade = new ImplFacade(contexto);

					AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();

					if (admParametroPonto != null && admParametroPonto.getNrMnDesconsideracao() != null 
							&& admParametroPonto.getNrMnDesconsideracao() > 0) {
						nrMnDesconsideracao = admParametroPonto.getNrMnDesconsideracao();
					}

					query.setTimestamp("dt1", new java.sql.Date(pEntidade.getDtRegistro().getTime() - (nrMnDesconsideracao * 60 * 1000)));
					query.setTimestamp("dt2", new java.sql.Date(pEntidade.getDtRegistro().getTime() + (nrMnDesconsideracao * 60 * 1000)));
				} else {
					query.setTimestamp("dt1", new java.sql.Date(pEntidade.getDtRegistro().getTime()));
				}

				if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrMatriculaPessoa().length() > 0) {
					query.setString("identificacao", pEntidade.getNrMatriculaPessoa());
				} else if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrPisPessoa().length() > 0) {
					query.setString("identificacao", pEntidade.getNrPisPessoa());
				}
			}
		}

		return (Long) query.uniqueResult();		
	}

	/**
	 * Report query in which every applied filter is joined with and; when pEntidade is non-null, a
	 * dtIni to dtFim range is always added. Equipment, matricula and PIS are substring matches. A
	 * single identifier filters directly. When both identifiers are set, they filter only when
	 * flPessoaComPisMatricula is true, and then either one may match.
	 */
	public List<ComRegistroPessoa> relatorioRegistroPessoa(ComRegistroPessoa pEntidade, java.util.Date dtIni, java.util.Date dtFim) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null) {
			if (pEntidade.getNrEquipamento() != null) {
				sql += "where obj.nrEquipamento like :nrEquipamento ";
			}

			// Applied only when matricula is set and PIS is not. When both are set, this block and
			// the next are skipped, leaving the pair to the or-group below.
			if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrPisPessoa() == null) {
				if (sql.length() == 0) {
					sql += "where obj.nrMatriculaPessoa like :nrMatricula ";	
				} else {
					sql += "and obj.nrMatriculaPessoa like :nrMatricula ";									
				}
			}

			if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrMatriculaPessoa() == null) {
				if (sql.length() == 0) {
					sql += "where obj.nrPisPessoa like :nrPis ";	
				} else {
					sql += "and obj.nrPisPessoa like :nrPis ";									
				}
			}

			// The company filter walks ptoPontoPessoa, genPessoa and genEmpresa and compares the
			// company ident.
			if (pEntidade.getGenEmpresa() != null && sql.length() == 0) {
				sql += "where obj.ptoPontoPessoa.genPessoa.genEmpresa.ident = :idEmpresa ";
			} else if (pEntidade.getGenEmpresa() != null) {
				sql += "and obj.ptoPontoPessoa.genPessoa.genEmpresa.ident = :idEmpresa ";
			}

			if (pEntidade.getPtoPontoPessoa() != null && pEntidade.getPtoPontoPessoa().getGenPessoa() != null && 
					pEntidade.getPtoPontoPessoa().getGenPessoa().getGenTipoPessoa() != null) {
				if (sql.length() == 0) {
					sql += "where obj.ptoPontoPessoa.genPessoa.genTipoPessoa = :tipoPessoa ";
				} else {
					sql += "and obj.ptoPontoPessoa.genPessoa.genTipoPessoa = :tipoPessoa ";					
				}
			}

			if (sql.length() == 0) {
				sql += "where obj.dtRegistro between :dt1 and :dt2 ";
			} else {
				sql += "and obj.dtRegistro between :dt1 and :dt2  ";
			}

			// With both identifiers the group reads (nrPis like :nrPis or nrMatricula like
			// :nrMatricula). With only one, the group repeats the single-identifier condition
			// already added and reuses its parameter name, so the result is the same.
			if ((pEntidade.getNrPisPessoa() != null || pEntidade.getNrMatriculaPessoa() != null) && pEntidade.isFlPessoaComPisMatricula()) {
				String sqlAux = "";

				if (pEntidade.getNrPisPessoa() != null) {
					sqlAux = "obj.nrPisPessoa like :nrPis ";
				}

				if (sqlAux.length() > 0) {
					sqlAux += "or ";
				}

				if (pEntidade.getNrMatriculaPessoa() != null) {
					sqlAux += "obj.nrMatriculaPessoa like :nrMatricula ";
				}

				if (sqlAux.length() > 0) {
					sql += "and (" + sqlAux + ") ";
				}
			}
		}

		Query query = null;

		// If the query text cannot be built, the stack trace is printed and the method returns
		// null instead of a list, so callers must test for null.
		try {
			query = getSession().createQuery("from ComRegistroPessoa obj " + sql + "order by obj.dtRegistro ");
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}

		if (pEntidade != null) {
			if (pEntidade.getNrEquipamento() != null) {
				query.setString("nrEquipamento", "%" + pEntidade.getNrEquipamento() + "%");
			}

			if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrPisPessoa() == null) {
				query.setString("nrMatricula", "%" + pEntidade.getNrMatriculaPessoa() + "%");
			}

			if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrMatriculaPessoa() == null) {
				query.setString("nrPis", "%" + pEntidade.getNrPisPessoa() + "%");
			}

			if (pEntidade.getGenEmpresa() != null) {
				query.setLong("idEmpresa", pEntidade.getGenEmpresa().getIdent());
			}

			if (pEntidade.getPtoPontoPessoa() != null && pEntidade.getPtoPontoPessoa().getGenPessoa() != null && 
					pEntidade.getPtoPontoPessoa().getGenPessoa().getGenTipoPessoa() != null) {
				query.setEntity("tipoPessoa", pEntidade.getPtoPontoPessoa().getGenPessoa().getGenTipoPessoa());
			}

			if ((pEntidade.getNrPisPessoa() != null || pEntidade.getNrMatriculaPessoa() != null) && pEntidade.isFlPessoaComPisMatricula()) {
				if (pEntidade.getNrMatriculaPessoa() != null) {
					query.setString("nrMatricula", "%" + pEntidade.getNrMatriculaPessoa() + "%");
				}

				if (pEntidade.getNrPisPessoa() != null) {
					query.setString("nrPis", "%" + pEntidade.getNrPisPessoa() + "%");
				}

			}

			// Moves the end date to 23:59:59 so the whole final day falls inside the between
			// range. This changes the caller's Date object itself; for example, a dtFim of the 5th
			// at 00:00 becomes the 5th at 23:59:59.
			dtFim.setHours(23);
			dtFim.setMinutes(59);
			dtFim.setSeconds(59);

			query.setTimestamp("dt1", dtIni);
			query.setTimestamp("dt2", dtFim);
		}

		@SuppressWarnings("unchecked")
		List<ComRegistroPessoa> lista = query.list();

		return lista;
	}

	@SuppressWarnings("unchecked")
	public List<ComRegistroPessoa> listaUltimosApropriados(ComRegistroPessoa pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// Only rows flagged flApropriado = 'S', newest dtRegistro first; posicao and max page the
		// result as in lista.
		Query query = getSession().createQuery("from ComRegistroPessoa obj where obj.flApropriado = 'S' order by obj.dtRegistro desc");

		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);

		return query.list();
	}

	/**
	 * An NSR with a REP serial again wins and excludes every other filter. Otherwise each filled
	 * field adds a condition joined by and: matricula, PIS and equipment as substring matches,
	 * genPessoa by an ident above zero, and dtRegistro between dtInicial and dtFinal only when
	 * both ends are set. Empty strings count as not set.
	 */
	@SuppressWarnings("unchecked")
	public List<ComRegistroPessoa> listaGeral(ComRegistroPessoa pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null) {
			if (pEntidade.getNrNSR() != null && pEntidade.getNrSerialREP() != null && pEntidade.getNrNSR() > 0 && pEntidade.getNrSerialREP().length() > 0) {
				sql += "where obj.nrNSR = :nsr and obj.nrSerialREP = :rep ";		
			} else {
				// Each condition picks its where or and prefix by testing whether sql is still
				// empty, so the blocks can be reordered only if every one keeps that test.
				if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrMatriculaPessoa().length() > 0 && sql.length() == 0) {
					sql += "where obj.nrMatriculaPessoa like :nrMatriculaPessoa ";
				} else if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrMatriculaPessoa().length() > 0) {
					sql += "and obj.nrMatriculaPessoa like :nrMatriculaPessoa ";
				} 

				if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrPisPessoa().length() > 0 && sql.length() == 0) {
					sql += "where obj.nrPisPessoa like :nrPisPessoa ";
				} else if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrPisPessoa().length() > 0) {
					sql += "and obj.nrPisPessoa like :nrPisPessoa ";
				}

				if (pEntidade.getDtInicial() != null && pEntidade.getDtFinal() != null && sql.length() == 0) {
					sql += "where obj.dtRegistro between :dtInicial and :dtFinal ";
				} else if (pEntidade.getDtInicial() != null && pEntidade.getDtFinal() != null) {
					sql += "and obj.dtRegistro between :dtInicial and :dtFinal ";
				}

				if (pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getIdent() > 0 && sql.length() == 0) {
					sql += "where obj.genPessoa.ident = :genPessoaIdent ";
				} else if (pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getIdent() > 0) {
					sql += "and obj.genPessoa.ident = :genPessoaIdent ";
				}

				if (pEntidade.getNrEquipamento() != null && pEntidade.getNrEquipamento().length() > 0 && sql.length() == 0) {
					sql += "where obj.nrEquipamento like :nrEquipamento ";
				} else if (pEntidade.getNrEquipamento() != null && pEntidade.getNrEquipamento().length() > 0) {
					sql += "and obj.nrEquipamento like :nrEquipamento ";
				}

			}
		}

		Query query = getSession().createQuery("from ComRegistroPessoa obj " + sql + "order by obj.dtRegistro");

		query.setFirstResult(posicao);
		if (!tds) query.setMaxResults(max);

		if (pEntidade != null) {
			if (pEntidade.getNrNSR() != null && pEntidade.getNrSerialREP() != null && pEntidade.getNrNSR() > 0 && pEntidade.getNrSerialREP().length() > 0) {
				query.setLong("nsr", pEntidade.getNrNSR());
				query.setString("rep", pEntidade.getNrSerialREP());
			} else {
				if (pEntidade.getNrEquipamento() != null && pEntidade.getNrEquipamento().length() > 0) {
					// Wraps the value in % for a contains match; the where block above uses the
					// same nonempty tests, so the bound names line up.
					query.setString("nrEquipamento", "%" + pEntidade.getNrEquipamento() + "%");
				}

				if (pEntidade.getNrMatriculaPessoa() != null && pEntidade.getNrMatriculaPessoa().length() > 0) {
					query.setString("nrMatriculaPessoa", "%" + pEntidade.getNrMatriculaPessoa() + "%");
				}

				if (pEntidade.getNrPisPessoa() != null && pEntidade.getNrPisPessoa().length() > 0) {
					query.setString("nrPisPessoa", "%" + pEntidade.getNrPisPessoa() + "%");
				}

				if (pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getIdent() > 0) {
					query.setLong("genPessoaIdent", pEntidade.getGenPessoa().getIdent());					
				}

				if (pEntidade.getDtInicial() != null && pEntidade.getDtFinal() != null) {
					query.setTimestamp("dtInicial", pEntidade.getDtInicial());					
					query.setTimestamp("dtFinal", pEntidade.getDtFinal());					
				}
			}
		}

		return query.list();
	}
}
