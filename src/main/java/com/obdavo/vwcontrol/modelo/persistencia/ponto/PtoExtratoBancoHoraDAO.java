/*
 * Runs Hibernate HQL queries over bank-hour statement entries (PtoExtratoBancoHora), each of which
 * carries an hrCredito and an hrDebito amount. The list methods return entries filtered by person,
 * department, company, role, person type, operation type and date range. The sum methods add up
 * credits and debits and return the balance, credits minus debits, in saldoAtual of a new
 * PtoExtratoBancoHora that is never saved. Each method first builds its query text from optional
 * filters and then binds parameters under the same conditions. Those two steps must stay in step,
 * because Hibernate rejects a named parameter that is left unbound or that is absent from the
 * query. All queries run on the Session given to the constructor.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Data access for statement entries. Every query uses the alias obj for PtoExtratoBancoHora.
 */
public class PtoExtratoBancoHoraDAO extends DAO<PtoExtratoBancoHora> {
	private Logger logger = Logger.getLogger(PtoHorarioMovelDAO.class);
	
	/**
	 * Hands the session and the entity class to DAO, which backs getSession for every query below.
	 */
	public PtoExtratoBancoHoraDAO(Session session) {
		super(session, PtoExtratoBancoHora.class);
	}
	
	/**
	 * Lists one person's entries, ordered by operation date and then ident, optionally within a
	 * day range. When the filter's saldoAtual is positive, it also appends a synthetic entry that
	 * holds the balance up to today and the balance before the range.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoExtratoBancoHora> listaPtoExtratoBancoHora(final PtoExtratoBancoHora pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// sql receives the person filter plus the date filter. sql2 receives only the person
		// filter, and the two sum queries below append their own date condition to it with "and".
		String sql = "";
		String sql2 = "";
		if (pEntidade != null && pEntidade.getGenPessoa() != null) {
			// A positive ident takes precedence over nrMatricula. When neither is set, no person
			// condition is added.
			if (pEntidade.getGenPessoa().getIdent() > 0) {
				sql = "where obj.genPessoa = :genPessoa ";
				sql2 = "where obj.genPessoa = :genPessoa ";
			} else if (pEntidade.getGenPessoa().getNrMatricula() != null && 
				pEntidade.getGenPessoa().getNrMatricula() > 0) {
				sql = "where obj.genPessoa.nrMatricula = :nrMatricula ";
				sql2 = "where obj.genPessoa.nrMatricula = :nrMatricula ";
			}
			
			if (pEntidade.getGenPessoa().getDtAdmissaoIni() != null && 
				pEntidade.getGenPessoa().getDtAdmissaoFim() != null) {
				// The date condition opens with "where" when no person condition was written,
				// otherwise with "and".
				sql += (sql.length() > 0 ? "and " : "where ") + "obj.dtOperacao between :dtIni and :dtFim ";
			}
		}
		Query query = this.getSession().createQuery("from PtoExtratoBancoHora obj "+
				sql+" order by obj.dtOperacao, obj.ident");
				
		// Binding repeats the branch conditions above exactly, so each placeholder in the text
		// receives a value.
		if (pEntidade != null && pEntidade.getGenPessoa() != null) {
			if (pEntidade.getGenPessoa().getIdent() > 0) {
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			} else if (pEntidade.getGenPessoa().getNrMatricula() != null && 
				pEntidade.getGenPessoa().getNrMatricula() > 0) {
				query.setLong("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
			}
			
			if (pEntidade.getGenPessoa().getDtAdmissaoIni() != null && 
				pEntidade.getGenPessoa().getDtAdmissaoFim() != null) {
				// Changes the caller's own date objects in place, widening the range to whole
				// days. For example, a start of 10 Mar 14:30 becomes 10 Mar 00:00:00 and an end of
				// 12 Mar 08:00 becomes 12 Mar 23:59:59. setDate then binds them as SQL dates.
				pEntidade.getGenPessoa().getDtAdmissaoIni().setHours(0);
				pEntidade.getGenPessoa().getDtAdmissaoIni().setMinutes(0);
				pEntidade.getGenPessoa().getDtAdmissaoIni().setSeconds(0);
				pEntidade.getGenPessoa().getDtAdmissaoFim().setHours(23);
				pEntidade.getGenPessoa().getDtAdmissaoFim().setMinutes(59);
				pEntidade.getGenPessoa().getDtAdmissaoFim().setSeconds(59);
				
				query.setDate("dtIni", new Date(pEntidade.getGenPessoa().
					getDtAdmissaoIni().getTime()));
				query.setDate("dtFim", new Date(pEntidade.getGenPessoa().
					getDtAdmissaoFim().getTime()));
			}
		}
		
		List<PtoExtratoBancoHora> list = query.list();
		
		// A positive saldoAtual on the filter acts only as a switch that requests the summary
		// entry. Its value is not used in any query.
		if (pEntidade != null && pEntidade.getSaldoAtual() > 0) {
			
			/*
			 * Calculo o saldo de banco de horas do usuario ate a data atual
			 * para o registro de saldo exibido no extrato
			 */
			PtoExtratoBancoHora add = new PtoExtratoBancoHora();
			// Balance up to and including today. This text appends "and" to sql2, so it depends on
			// a person condition having been written above.
			query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
					"PtoExtratoBancoHora obj "+sql2+"and obj.dtOperacao <= :dtAtual");
			
			query.setDate("dtAtual", new Date(new java.util.Date().getTime()));
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0) {
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				} else if (pEntidade.getGenPessoa().getNrMatricula() != null && 
					pEntidade.getGenPessoa().getNrMatricula() > 0) {
					query.setLong("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
				}
			}
			// A sum comes back null when no rows match and is read as 0. For example, credits 600
			// and debits 150 give a saldoAtual of 450.
			Object[] somas = (Object[]) query.uniqueResult();
			add.setSaldoAtual(
				(somas[0] != null?(Long) somas[0]:0) -
				(somas[1] != null?(Long) somas[1]:0)
			);
			
			/*
			 * Calculo o saldo de banco de horas anterior ao periodo pesquisado
			 */
			query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
					"PtoExtratoBancoHora obj "+sql2+"and obj.dtOperacao < :dtIni");
			
			// Balance of everything strictly before the range start. By this point that start has
			// already been moved to midnight, so this step needs dtAdmissaoIni to be set.
			query.setDate("dtIni", new Date(pEntidade.getGenPessoa().getDtAdmissaoIni().getTime()));
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0) {
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				} else if (pEntidade.getGenPessoa().getNrMatricula() != null && 
					pEntidade.getGenPessoa().getNrMatricula() > 0) {
					query.setLong("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
				}
			}
			somas = (Object[]) query.uniqueResult();
			add.setSaldoAnterior(
				(somas[0] != null?(Long) somas[0]:0) -
				(somas[1] != null?(Long) somas[1]:0)
			);
			
			// Guards the add below in case the query returned no list.
			if (list == null) {
				list = new ArrayList<PtoExtratoBancoHora>();
			}
			// Picks the person for the summary entry in this order: the filter's person if its
			// ident is positive; otherwise the person of the first listed entry; otherwise the
			// first GenPessoa that has the given nrMatricula.
			if (pEntidade.getGenPessoa().getIdent() > 0) {
				add.setGenPessoa(pEntidade.getGenPessoa());
			} else if (list.size() > 0) {
				add.setGenPessoa(list.get(0).getGenPessoa());
			} else if (pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getNrMatricula() != null && 
				pEntidade.getGenPessoa().getNrMatricula() > 0) {
				query = getSession().createQuery("from GenPessoa obj where obj.nrMatricula = :nrMatricula");
				query.setLong("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
				List<GenPessoa> pessoas = query.list();
				if (pessoas.size() > 0) {
					add.setGenPessoa(pessoas.get(0));
				}
			}
			
			// When no person with a positive ident could be resolved, the method returns null
			// instead of the list. Callers must handle null, not just an empty list.
			if (add.getGenPessoa() != null && add.getGenPessoa().getIdent() > 0) {
				list.add(add);
			} else {
				return null;
			}
		}
		return list;
	}
	
	/**
	 * Método responsável por retornar o extrato de banco de horas de todos os usuarios ou 
	 * de um usuario especifico
	 * 
	 * @param pEntidade
	 * @param departamentos
	 * @param empresas
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<PtoExtratoBancoHora> extratoPessoaBancoHr(final GenPessoa pEntidade, 
		final List<GenDepartamento> departamentos, final List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		// Filters are built only from a non-null pEntidade. The empresas list below is applied
		// either way.
		if (pEntidade != null) {
			// The single department entity is compared only when no department list is passed. A
			// non-null list, even an empty one, takes its place.
			if (pEntidade.getGenDepartamento() != null && departamentos == null && 
				pEntidade.getGenDepartamento().getIdent() > 0) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
				} else {
					sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
				}
			} else if (departamentos != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				} else {
					sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
				}
			}
			
			// The department ident is compared only when both department descriptions are null.
			// This clause is added on top of any entity or list clause above, and it is bound
			// separately as codDepto.
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamento() == null &&
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null &&
				pEntidade.getGenDepartamento().getIdent() > 0) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				} else {
					sql += "where obj.genPessoa.genDepartamento.ident = :codDepto ";
				}
			}
			
			// Matches the short department description as a substring, because the binding wraps
			// the value in % on both sides. For example, "ADM" becomes "%ADM%".
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
				pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				} else {
					sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}
			}
			
			// An nrMatricula of 0 means no registration filter.
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
				} else {
					sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
				}
			}
			
			if (pEntidade.getGenEmpresa() != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				} else {
					sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				}
			}
			
			if (pEntidade.getGenCargo() != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genCargo = :genCargo ";
				} else {
					sql += "where obj.genPessoa.genCargo = :genCargo ";
				}
			}
			
			if (pEntidade.getGenTipoPessoa() != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				} else {
					sql += "where obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				}
			}
			
			// Unlike the first method, these dates are bound as timestamps exactly as given, with
			// no change to the time of day.
			if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null) {
				if (sql.length() > 0) {
					sql += "and obj.dtOperacao between :dtIni and :dtFim ";
				} else {
					sql += "where obj.dtOperacao between :dtIni and :dtFim ";
				}
			}
		} 
		
		// The company list is applied whether or not pEntidade is null, and an empty list adds no
		// clause.
		if (empresas != null && empresas.size() > 0) {
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		
		// An empty department list returns an empty result before any query runs, so the
		// in(:departamentos) clause is never bound with no values. When pEntidade is null, the
		// department list is ignored in both the text and the binding.
		if (pEntidade != null && departamentos != null && departamentos.isEmpty()) {
			return new ArrayList<PtoExtratoBancoHora>();
		}
		List<PtoExtratoBancoHora> listaPtoExtratoBancoHr;
		// Results are ordered by person name and then by operation date.
		Query query = getSession().createQuery("from PtoExtratoBancoHora obj "+
				sql+" order by obj.genPessoa.nmPessoa, obj.dtOperacao asc");
		
		if (pEntidade != null) {
			if (pEntidade.getGenDepartamento() != null && departamentos == null && 
				pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
			
			// Bound under the same condition as the list clause. Here pEntidade is known to be
			// non-null, and an empty list has already returned.
			if (departamentos != null) {
				query.setParameterList("departamentos", departamentos);
			}
			
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			
			if (pEntidade.getGenEmpresa() != null) {
				query.setParameter("genEmpresa", pEntidade.getGenEmpresa());
			}
			
			if (pEntidade.getGenCargo() != null) {
				query.setParameter("genCargo", pEntidade.getGenCargo());
			}
			
			if (pEntidade.getGenTipoPessoa() != null) {
				query.setParameter("genTipoPessoa", pEntidade.getGenTipoPessoa());
			}
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamento() == null &&
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null &&
				pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
				pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				query.setString("dsDeptoRdzd", "%"+pEntidade.getGenDepartamento().getDsDepartamentoRdzd()+"%");
			}
			
			if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null) {
				query.setTimestamp("dtIni", pEntidade.getDtAdmissaoIni());
				query.setTimestamp("dtFim", pEntidade.getDtAdmissaoFim());
			}
		}
		
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		
		listaPtoExtratoBancoHr = query.list();

		return listaPtoExtratoBancoHr;
	}
	
	/**
	 * Metodo responsável por recuperar o saldo de operacao(simbolos)
	 * de acordo com o operador executado
	 * 
	 * @param pEntidade
	 * @param dtInicio
	 * @param dtFim
	 * @param tpOperacao
	 * @return
	 */
	public PtoExtratoBancoHora listaSaldoPorPessoaOperacao(GenPessoa pEntidade, java.util.Date dtInicio, 
		java.util.Date dtFim, Integer tpOperacao) {
		// Every filter after the person condition begins with "and", so the person's "where" must
		// come first in the text.
		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.genPessoa.ident = :genPessoa ";
		}
		
		// When both dates are set, the range is inclusive at both ends.
		if (dtInicio != null && dtFim != null) {
			sql += "and obj.dtOperacao >= :dtInicio ";
		}
		
		if (dtFim != null && dtInicio != null) {
			sql += "and obj.dtOperacao <= :dtFim ";
		}
		
		// When only the end date is set, it is an exclusive upper bound. For example, an end of 01
		// Apr 00:00 excludes entries made at that exact moment.
		if (dtInicio == null && dtFim != null) {
			sql += "and obj.dtOperacao < :dtFim ";
		}
		
		if (tpOperacao != null) {
			sql += "and obj.tpOperacao = :tpOperacao ";
		}
		
		Query query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
				"PtoExtratoBancoHora obj "+sql);
		
		if (pEntidade != null) {
			query.setLong("genPessoa", pEntidade.getIdent());
		}
		
		// The end date is bound whenever it is non-null, and the start date only together with it.
		// A start date given without an end date is ignored.
		if (dtInicio != null && dtFim != null) {
			query.setTimestamp("dtInicio", dtInicio);
		}
		
		if (dtFim != null) {
			query.setTimestamp("dtFim", dtFim);
		}
		
		if (tpOperacao != null) {
			query.setInteger("tpOperacao", tpOperacao);
		}
		
		// The result carries only saldoAtual, which is credits minus debits with null sums read as
		// 0.
		PtoExtratoBancoHora ptoExtrato = new PtoExtratoBancoHora();
		Object[] somas = (Object[]) query.uniqueResult();
		ptoExtrato.setSaldoAtual(
			(somas[0] != null?(Long) somas[0]:0) -
			(somas[1] != null?(Long) somas[1]:0)
		);
		
		return ptoExtrato;
	}
	
	/**
	 * Same as listaSaldoPorPessoaOperacao, except that an end date given alone is an inclusive
	 * upper bound (<=).
	 */
	public PtoExtratoBancoHora listaSaldoPorPessoaOperacaoPeriodo(GenPessoa pEntidade, java.util.Date dtInicio, 
		java.util.Date dtFim, Integer tpOperacao) {
		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.genPessoa.ident = :genPessoa ";
		}
		
		if (dtInicio != null && dtFim != null) {
			sql += "and obj.dtOperacao >= :dtInicio ";
		}
		
		if (dtFim != null && dtInicio != null) {
			sql += "and obj.dtOperacao <= :dtFim ";
		}
		
		// Inclusive here, whereas the sibling method uses < when only an end date is given.
		if (dtInicio == null && dtFim != null) {
			sql += "and obj.dtOperacao <= :dtFim ";
		}
		
		if (tpOperacao != null) {
			sql += "and obj.tpOperacao = :tpOperacao ";
		}
		
		Query query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
		"PtoExtratoBancoHora obj "+sql);
		
		if (pEntidade != null) {
			query.setLong("genPessoa", pEntidade.getIdent());
		}
		
		if (dtInicio != null && dtFim != null) {
			query.setTimestamp("dtInicio", dtInicio);
		}
		
		if (dtFim != null) {
			query.setTimestamp("dtFim", dtFim);
		}
		
		if (tpOperacao != null) {
			query.setInteger("tpOperacao", tpOperacao);
		}
		
		PtoExtratoBancoHora ptoExtrato = new PtoExtratoBancoHora();
		Object[] somas = (Object[]) query.uniqueResult();
		ptoExtrato.setSaldoAtual(
			(somas[0] != null?(Long) somas[0]:0) -
			(somas[1] != null?(Long) somas[1]:0)
		);
		
		return ptoExtrato;	
	}
	
	/**
	 * Sums the debits of entries whose flFechamentoMensal is 'S', optionally narrowed by person
	 * and dates. It returns 0 when nothing matches.
	 */
	public long listaHorasExpiradas(GenPessoa pessoa, java.util.Date dtInicio, 
		java.util.Date dtFim) {
		String sql = "";
		if (pessoa != null) {
			// The fixed "where" in the query text lets every optional filter here start with
			// "and".
			sql += "and obj.genPessoa.ident = :genPessoa ";
		}
		
		if (dtInicio != null && dtFim != null) {
			sql += "and obj.dtOperacao >= :dtInicio ";
		}
		
		if (dtFim != null && dtInicio != null) {
			sql += "and obj.dtOperacao <= :dtFim ";
		}
		
		if (dtInicio == null && dtFim != null) {
			sql += "and obj.dtOperacao <= :dtFim ";
		}
		
		// like 'S' has no wildcard, so it matches the flag value 'S' exactly.
		Query query = getSession().createQuery("select sum(obj.hrDebito) from " +
		"PtoExtratoBancoHora obj where obj.flFechamentoMensal like 'S' "+sql);
		
		if (pessoa != null) {
			query.setLong("genPessoa", pessoa.getIdent());
		}
		
		if (dtInicio != null && dtFim != null) {
			query.setTimestamp("dtInicio", dtInicio);
		}
		
		if (dtFim != null) {
			query.setTimestamp("dtFim", dtFim);
		}
		
		Long saldo = (Long) query.uniqueResult();
		if (saldo != null) {
			return saldo;
		} else {
			return 0;
		}
	}
	
	/**
	 * Same filters as listaHorasExpiradas, but sums hrCredito instead of hrDebito. It also returns
	 * 0 when nothing matches.
	 */
	public long listaHorasNaoCompensadas(GenPessoa pessoa, java.util.Date dtInicio, 
		java.util.Date dtFim) {
		String sql = "";
		if (pessoa != null) {
			sql += "and obj.genPessoa.ident = :genPessoa ";
		}
		
		if (dtInicio != null && dtFim != null) {
			sql += "and obj.dtOperacao >= :dtInicio ";
		}
		
		if (dtFim != null && dtInicio != null) {
			sql += "and obj.dtOperacao <= :dtFim ";
		}
		
		if (dtInicio == null && dtFim != null) {
			sql += "and obj.dtOperacao <= :dtFim ";
		}
		
		Query query = getSession().createQuery("select sum(obj.hrCredito) from " +
		"PtoExtratoBancoHora obj where obj.flFechamentoMensal like 'S' "+sql);
		
		if (pessoa != null) {
			query.setLong("genPessoa", pessoa.getIdent());
		}
		
		if (dtInicio != null && dtFim != null) {
			query.setTimestamp("dtInicio", dtInicio);
		}
		
		if (dtFim != null) {
			query.setTimestamp("dtFim", dtFim);
		}
		
		Long saldo = (Long) query.uniqueResult();
		if (saldo != null) {
			return saldo;
		} else {
			return 0;
		}
	}
	
	/**
	 * All-time balance of one person. With a null person, it sums every entry in the table.
	 */
	public PtoExtratoBancoHora listaSaldoBhPorPessoa(GenPessoa pEntidade) {
		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.genPessoa.ident = :genPessoa ";
		}
		
		Query query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
				"PtoExtratoBancoHora obj "+sql);
		
		if (pEntidade != null) {
			query.setLong("genPessoa", pEntidade.getIdent());
		}
		PtoExtratoBancoHora ptoExtrato = new PtoExtratoBancoHora();
		Object[] somas = (Object[]) query.uniqueResult();
		ptoExtrato.setSaldoAtual(
			(somas[0] != null?(Long) somas[0]:0) -
			(somas[1] != null?(Long) somas[1]:0)
		);
		
		return ptoExtrato;
	}
	
	/**
	 * Balance of the entries strictly before periodo, for one person or for everyone. periodo is
	 * always bound, so it must be non-null.
	 */
	public PtoExtratoBancoHora listaSaldoBhPorPessoaAnterior(GenPessoa pEntidade, java.util.Date periodo) {
		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.genPessoa.ident = :genPessoa and obj.dtOperacao < :periodo";
		} else {
			sql += "where obj.dtOperacao < :periodo";
		}
		
		Query query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
				"PtoExtratoBancoHora obj "+sql);
		
		if (pEntidade != null) {
			query.setLong("genPessoa", pEntidade.getIdent());
		}
		
		query.setTimestamp("periodo", periodo);
		
		PtoExtratoBancoHora ptoExtrato = new PtoExtratoBancoHora();
		Object[] somas = (Object[]) query.uniqueResult();
		ptoExtrato.setSaldoAtual(
			(somas[0] != null?(Long) somas[0]:0) -
			(somas[1] != null?(Long) somas[1]:0)
		);
		
		return ptoExtrato;
	}
	
	
	/**
	 * Looks for an existing entry for a punch record and operation type. When the percentage has a
	 * positive ident, the search is also narrowed to that percentage.
	 */
	@SuppressWarnings("unchecked")
	public PtoExtratoBancoHora recuperaPontoExtratoExistente(
		PtoPontoPessoa ptoPontoPessoa, 
		int tpOperacao,
		PtoPercentHrExtra ptoPercentHoraExtra) {
		
		String sqlQuery = "select obj from PtoExtratoBancoHora obj " +
			"where obj.ptoPontoPessoa = :ptoPontoPessoa " + 
			"and obj.tpOperacao = :tpOperacao";
		
		if (ptoPercentHoraExtra != null && ptoPercentHoraExtra.getIdent() > 0) {
			sqlQuery += " and obj.ptoPercentHrExtra = :ptoPercentHrExtra ";
		}
		
		Query query = getSession().createQuery(sqlQuery);
		query.setEntity("ptoPontoPessoa", ptoPontoPessoa);
		query.setInteger("tpOperacao", tpOperacao);
		
		if (ptoPercentHoraExtra != null && ptoPercentHoraExtra.getIdent() > 0) {
			query.setEntity("ptoPercentHrExtra", ptoPercentHoraExtra);
		}
		
		// Dados
		List<PtoExtratoBancoHora> listaResultado = query.list();
		
		// Verifico o retorno
		if (listaResultado.isEmpty() == false) {
			return listaResultado.get(0);
		}
		
		return null;
	}	
	
	/**
	 * Lists one person's entries flagged with Decisao.S whose operation date falls in the
	 * inclusive range. The list is unordered.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoExtratoBancoHora> recuperaFechamentoMensalPeriodo(java.util.Date periodoIni, java.util.Date periodoFim, GenPessoa genPessoa) {
		String sqlQuery = "select obj " +
			"from PtoExtratoBancoHora obj " +
			"where obj.flFechamentoMensal = :fechamentoMensal " +
				"and obj.dtOperacao >= :dataInicial " +
				"and obj.dtOperacao <= :dataFinal " +
				"and obj.genPessoa = :genPessoa";
		
		Query query = getSession().createQuery(sqlQuery);
		// Here the flag is bound as the Decisao enum, unlike the literal 'S' used in the sum
		// queries above.
		query.setParameter("fechamentoMensal", Decisao.S);
		query.setTimestamp("dataInicial", periodoIni);
		query.setTimestamp("dataFinal", periodoFim);
		query.setEntity("genPessoa", genPessoa);
		List<PtoExtratoBancoHora> listaFechamento = query.list();
		return listaFechamento;
	}
	
	/**
	 * Balance of every entry of the person up to and including dtFim. The query has no lower date
	 * bound.
	 */
	public PtoExtratoBancoHora recuperaTotalDebitosCreditosBH(java.util.Date dtIni, java.util.Date dtFim, GenPessoa genPessoa) {
		Query query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
			"PtoExtratoBancoHora obj where " +
			"obj.dtOperacao <= :dataFinal and obj.genPessoa = :genPessoa");
		query.setEntity("genPessoa", genPessoa);
		query.setTimestamp("dataFinal", dtFim);
		
		PtoExtratoBancoHora ptoExtrato = new PtoExtratoBancoHora();
		Object[] somas = (Object[]) query.uniqueResult();
		ptoExtrato.setSaldoAtual(
			(somas[0] != null?(Long) somas[0]:0) -
			(somas[1] != null?(Long) somas[1]:0)
		);
		
		return ptoExtrato;
	}
	
	/**
	 * Sums, within the inclusive range, only the entries that have no monthly-closing flag.
	 */
	public PtoExtratoBancoHora recuperaTotalDebitosCreditosMensalBH(java.util.Date dtIni, java.util.Date dtFim, GenPessoa genPessoa) {
		Query query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
			"PtoExtratoBancoHora obj where " +
			"obj.dtOperacao >= :dataInicial " +
			"and obj.dtOperacao <= :dataFinal " +
			"and obj.genPessoa = :genPessoa " +
			"and obj.flFechamentoMensal is null");
		query.setTimestamp("dataInicial", dtIni);
		query.setTimestamp("dataFinal", dtFim);
		query.setEntity("genPessoa", genPessoa);
		
		PtoExtratoBancoHora ptoExtrato = new PtoExtratoBancoHora();
		Object[] somas = (Object[]) query.uniqueResult();
		// Besides the balance, this method also fills in the totals. For example, credits 480 and
		// debits 120 give hrCredito 480, hrDebito 120 and saldoAtual 360.
		ptoExtrato.setHrCredito(somas[0] != null?(Long) somas[0]:0);
		ptoExtrato.setHrDebito(somas[1] != null?(Long) somas[1]:0);
		ptoExtrato.setSaldoAtual(
			(somas[0] != null?(Long) somas[0]:0) -
			(somas[1] != null?(Long) somas[1]:0)
		);
		return ptoExtrato;
	}
	
	/**
	 * Lists one person's entries with operation type 7 in the inclusive date range. The list is
	 * unordered.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoExtratoBancoHora> recuperaCompensacao(java.util.Date dtIni, java.util.Date dtFim, GenPessoa genPessoa) {
		// Relaciona todas as compensacoes
		String sqlQuery = "select obj " +
		"from PtoExtratoBancoHora obj " +
		"where obj.tpOperacao = 7 " +
			"and obj.dtOperacao >= :dataInicial " +
			"and obj.dtOperacao <= :dataFinal " +
			"and obj.genPessoa = :genPessoa";
		
		Query query = getSession().createQuery(sqlQuery);
		query.setTimestamp("dataInicial", dtIni);
		query.setTimestamp("dataFinal", dtFim);
		query.setEntity("genPessoa", genPessoa);
		List<PtoExtratoBancoHora> listaFechamento = query.list();
		return listaFechamento;
	}
	
	/**
	 * Metodo responsável por recuperar o saldo de banco de horas do funcionário
	 * no periodo informado.
	 * 
	 * @param pEntidade
	 * @param dataInicial
	 * @param dataFinal
	 * @return
	 */
	public PtoExtratoBancoHora listaSaldoBhPorPessoaPeriodo(GenPessoa pEntidade, 
		java.util.Date dataInicial, java.util.Date dataFinal) {
		// Both date conditions are written only together with the person condition. Without a
		// person, the sum covers every entry of all dates.
		String sql = "";
		if (pEntidade != null) {
			sql += "where obj.genPessoa.ident = :genPessoa ";
			sql += " and obj.dtOperacao >= :dataInicial and obj.dtOperacao <= :dataFinal ";
		}		
		
		Query query = getSession().createQuery("select sum(obj.hrCredito), sum(obj.hrDebito) from " +
				"PtoExtratoBancoHora obj "+sql);
		
		if (pEntidade != null) {
			query.setLong("genPessoa", pEntidade.getIdent());
		}
		
		// Clones the end date so the caller's object stays unchanged, then moves the clone to
		// 23:59:59 so the last day's entries count. For example, 31 Mar 00:00 becomes 31 Mar
		// 23:59:59. dataFinal must be non-null even without a person, because the clone always
		// runs.
		java.util.Date dataFinalX = (java.util.Date) dataFinal.clone();
		dataFinalX.setHours(23);
		dataFinalX.setMinutes(59);
		dataFinalX.setSeconds(59);
		
		// Both dates are bound only with a person, since only then does the query use them.
		if (pEntidade != null) {
			query.setTimestamp("dataInicial", dataInicial);
			query.setTimestamp("dataFinal", dataFinalX);
		}
		PtoExtratoBancoHora ptoExtrato = new PtoExtratoBancoHora();
		Object[] somas = (Object[]) query.uniqueResult();
		ptoExtrato.setSaldoAtual(
			(somas[0] != null?(Long) somas[0]:0) -
			(somas[1] != null?(Long) somas[1]:0)
		);
		
		return ptoExtrato;
	}	
	
	/**
	 * Método responsável por retornar o extrato de banco de horas de todos os usuarios ou
	 * de um usuario especifico
	 * 
	 * @param pEntidade
	 * @param departamentos
	 * @param tipoOperacaoCreditoDebito
	 * @param tipoOperacao
	 * @param empresas
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<PtoExtratoBancoHora> relatorioFechamentoBancoH(final GenPessoa pEntidade,
	final List<GenDepartamento> departamentos, String tipoOperacaoCreditoDebito,
	int tipoOperacao, final List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
	
		String sql = "";
		// Uses the same filter rules as extratoPessoaBancoHr. It adds an exact person-name match
		// and uses dtIni and dtFim instead of the admission dates.
		if (pEntidade != null) {
			if (pEntidade.getGenDepartamento() != null && departamentos == null &&
			pEntidade.getGenDepartamento().getIdent() > 0) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
				} else {
					sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
				}
			} else if (departamentos != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				} else {
					sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
				}
			}
	
			if (pEntidade.getGenDepartamento() != null &&
			pEntidade.getGenDepartamento().getDsDepartamento() == null &&
			pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null &&
			pEntidade.getGenDepartamento().getIdent() > 0) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				} else {
					sql += "where obj.genPessoa.genDepartamento.ident = :codDepto ";
				}
			}
	
			if (pEntidade.getGenDepartamento() != null &&
			pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
			pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				} else {
					sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}
			}
	
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
				} else {
					sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
				}
			}
	
			if (pEntidade.getGenEmpresa() != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				} else {
					sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				}
			}
	
			if (pEntidade.getGenCargo() != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genCargo = :genCargo ";
				} else {
					sql += "where obj.genPessoa.genCargo = :genCargo ";
				}
			}
	
			// The placeholder is named tipoPessoa here, and the binding below uses setEntity with
			// that name.
			if (pEntidade.getGenTipoPessoa() != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
				} else {
					sql += "where obj.genPessoa.genTipoPessoa = :tipoPessoa ";
				}
			}
	
			if (pEntidade.getNmPessoa() != null) {
				if (sql.length() > 0) {
					sql += "and obj.genPessoa.nmPessoa = :nmPessoa ";
				} else {
					sql += "where obj.genPessoa.nmPessoa = :nmPessoa ";
				}
			}
	
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				if (sql.length() > 0) {
					sql += "and obj.dtOperacao between :dtIni and :dtFim ";
				} else {
					sql += "where obj.dtOperacao between :dtIni and :dtFim ";
				}
			}
	
		}
	
		// A tipoOperacao of 0 means no operation-type filter.
		if (tipoOperacao != 0) {
			if (sql.length() > 0) {
				sql += "and obj.tpOperacao = :tipoOperacao ";
			} else {
				sql += "where obj.tpOperacao = :tipoOperacao ";
			}
		}
		// "credito" keeps entries with positive hrCredito and "debito" keeps entries with positive
		// hrDebito. Any other string adds nothing.
		if (tipoOperacaoCreditoDebito != null) {
			if (tipoOperacaoCreditoDebito.equals("credito")) {
				if (sql.length() > 0) {
					sql += "and obj.hrCredito > 0 ";
				} else {
					sql += "where obj.hrCredito > 0 ";
				}
			} else if (tipoOperacaoCreditoDebito.equals("debito")) {
				if (sql.length() > 0) {
					sql += "and obj.hrDebito > 0 ";
				} else {
					sql += "where obj.hrDebito > 0 ";
				}
			}
		}
	
		if (empresas != null && empresas.size() > 0) {
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		// An empty department list gives an empty result without querying, as in
		// extratoPessoaBancoHr.
		if (pEntidade != null && departamentos != null && departamentos.isEmpty()) {
			return new ArrayList<PtoExtratoBancoHora>();
		}
		List<PtoExtratoBancoHora> lista;
		Query query = getSession().createQuery("from PtoExtratoBancoHora obj "
		+ sql + " order by obj.genPessoa.nmPessoa, obj.dtOperacao asc");
	
		if (pEntidade != null) {
			if (pEntidade.getGenDepartamento() != null && departamentos == null &&
			pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
	
			if (departamentos != null) {
				query.setParameterList("departamentos", departamentos);
			}
	
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
	
			if (pEntidade.getGenEmpresa() != null) {
				query.setParameter("genEmpresa", pEntidade.getGenEmpresa());
			}
	
			if (pEntidade.getGenCargo() != null) {
				query.setParameter("genCargo", pEntidade.getGenCargo());
			}
	
			if (pEntidade.getGenTipoPessoa() != null) {
				query.setEntity("tipoPessoa", pEntidade.getGenTipoPessoa());
			}
	
			if (pEntidade.getGenDepartamento() != null &&
			pEntidade.getGenDepartamento().getDsDepartamento() == null &&
			pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null &&
			pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}
	
			if (pEntidade.getGenDepartamento() != null &&
			pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
			pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				query.setString("dsDeptoRdzd", "%"
				+ pEntidade.getGenDepartamento().getDsDepartamentoRdzd() + "%");
			}
	
			if (pEntidade.getNmPessoa() != null) {
				query.setString("nmPessoa", pEntidade.getNmPessoa());
			}
	
			// Binding depends on getDtIniFmt and getDtFimFmt, while the between clause depends on
			// getDtIni and getDtFim. Both pairs need to be set together for the range to be bound,
			// and setDate binds the dates as day values only.
			if (pEntidade.getDtIniFmt() != null && pEntidade.getDtFimFmt() != null) {
				query.setDate("dtIni", pEntidade.getDtIni());
				query.setDate("dtFim", pEntidade.getDtFim());
			}
	
		}
	
		// Bound under the same tipoOperacao != 0 rule that added the clause.
		if (tipoOperacao != 0) {
			query.setInteger("tipoOperacao", tipoOperacao);
		}
	
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		lista = query.list();
	
		return lista;
	}
	
	
}
