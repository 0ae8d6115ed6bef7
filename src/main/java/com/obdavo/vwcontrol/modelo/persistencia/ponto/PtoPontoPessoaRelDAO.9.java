package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

/**
 * DAO para PtoPontoPessoa
 * 
 * Referente pesquisas e relatório
 *
 */
public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa> {
	
	private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);
	
	/**
	 * This builds an HQL query over PtoPontoPessoa for the absenteeism report, with results
	 * ordered by person name. A null pEntidade leaves only the optional company filter, so every
	 * record may be returned.
	 */
	public List<PtoPontoPessoa> relatorioAbsenteismo(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		
		// atv is null when a person is given without flFativo, so the active filter is left out.
		// When no person is given, including when pEntidade is null, it defaults to S and only
		// active people match.
		Decisao atv = null;
		if (pEntidade != null && pEntidade.getGenPessoa() != null) {
			if (pEntidade.getGenPessoa().getFlAtivo() != null)
				atv = pEntidade.getGenPessoa().getFlAtivo();
		} else
			atv = Decisao.S;
		
		// Every clause here starts with "and", which relies on the flFuncionario condition always
		// being written first with "where".
		if (pEntidade != null) {
			sql += "where obj.genPessoa.flFuncionario = :flFuncionario ";			
			if (atv == Decisao.S || atv == Decisao.N)
				sql += "and obj.genPessoa.flAtivo = :flAtivo ";
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0)
					sql += "and obj.genPessoa = :genPessoa ";
				if(pEntidade.getGenPessoa().getGenEmpresa() != null)
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				// The department id is compared directly only when neither description is set.
				// Otherwise a department list shorter than 1000 entries is used, and a list of
				// 1000 or more adds no department filter at all.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				else if (departamentos != null && departamentos.size() < 1000)
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				if (pEntidade.getGenPessoa().getNrMatricula() != 0)
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
			}
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				sql += "and obj.dtPonto >= :dtIni ";
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				sql += "and obj.dtPonto <= :dtFim ";
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null)
				sql += "and obj.dtPonto between :dtIni and :dtFim ";
		}
		
		if(empresas != null && empresas.size() > 0) {
			// The company list is added after all other filters, so it opens the where clause only
			// when nothing was written before it.
			sql += (sql.length() > 0) ? "and " : "where ";
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		
		// The query text and the parameter bindings below are built from the same conditions. Any
		// change to one condition must be made in both places, or the query ends up with an
		// unbound or unknown named parameter.
		Query query = getSession().createQuery("from PtoPontoPessoa obj " + sql + " order by obj.genPessoa.nmPessoa");
		// flFuncionario is always bound as S when an entity is given, so only employees are
		// reported.
		if (pEntidade != null) {
			query.setParameter("flFuncionario", Decisao.S);
			if (atv == Decisao.S || atv == Decisao.N)
				query.setParameter("flAtivo", atv);
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0)
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				if(pEntidade.getGenPessoa().getGenEmpresa() != null)
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				// This mirrors the size check on the department list used when the query text is
				// built.
				if (departamentos != null && departamentos.size() < 1000)
					query.setParameterList("departamentos", departamentos);
				if (pEntidade.getGenPessoa().getGenCargo() != null)
					query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
				if (pEntidade.getGenPessoa().getNrMatricula() != 0)
					query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
					query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
			}
			// Dates are converted to java.sql.Date so only the day is compared with dtPonto.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				// Both ends are bound for the between clause, and both are inclusive.
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
		} 
		// An empty company list is treated as no filter, the same as null.
		if(empresas != null && empresas.size() > 0) 
			query.setParameterList("empresas", empresas);				
		
		return query.list();
	}
	
	/**
	 * This builds an HQL query for incomplete punch records. Each entry or exit hour whose flag
	 * equals "1" asks for records where that hour is null, and the flagged hours are combined with
	 * OR. The other filters are combined with AND.
	 */
	public List<PtoPontoPessoa> relatorioIncoMarcacoes (PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) { 
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// The flag stays true until the first hour filter matches. It decides whether an hour
		// condition opens the parenthesised OR group or is added inside it.
		Boolean flag = true;
		
		if (pEntidade != null) {
			if (pEntidade.getGenPessoa() != null) {
				// Pesquisando nome
				if (pEntidade.getGenPessoa().getNmPessoa() != null && sql.length() == 0)
					sql += "where obj.genPessoa.nmPessoa = :nmPessoa ";
				else if (pEntidade.getGenPessoa().getNmPessoa() != null)
					sql += "and obj.genPessoa.nmPessoa = :nmPessoa ";
				// Pesquisando departamento.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
					// Each clause checks whether sql is still empty to choose between "where" and
					// "and", so the order of the blocks does not affect the syntax.
					if (sql.length() == 0)
						sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
					else
						sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
				}else if(departamentos != null){
					// A non-null department list takes the place of the single department, even
					// when the list is empty.
					if (sql.length() == 0)
						sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
					else
						sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
						
				}
				// Pesquisando empresa
				if (pEntidade.getGenPessoa().getGenEmpresa() != null && sql.length() == 0)
					sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				else if (pEntidade.getGenPessoa().getGenEmpresa() != null)
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				// Pesquisando usuario
				if (pEntidade.getGenPessoa().getGenUsuario() != null && sql.length() == 0)
					sql += "where obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
				else if (pEntidade.getGenPessoa().getGenUsuario() != null)
					sql += "and obj.genPessoa.genUsuario.tpUsuario = :tpUsuario ";
				// Pesquisando tipo pessoa
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null && sql.length() == 0)
					sql += "where obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				else if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				// Pesquisando nr matricula
				if (pEntidade.getGenPessoa().getNrMatricula() != 0 && sql.length() == 0)
					sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
				else if (pEntidade.getGenPessoa().getNrMatricula() != 0)
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
			}
			// Pesquisando para Horas entrada. onde hora [letra] for igual a 1,
			// retorne valores nulos dela
			if (pEntidade.getfHrEntrada1() != null && pEntidade.getfHrEntrada1().equals("1")) {
				// The first hour filter to match opens a parenthesis with "where" or "and" and
				// clears flag, so every later match joins it with "or"; the group closes after the
				// last exit hour check. For example, with hrEntrada1 and hrSaida2 flagged and a
				// name filter, the result is "and (obj.hrEntrada1 is null or obj.hrSaida2 is null
				// )".
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrEntrada1 is null ";
						flag = false;
					}
				} else {
					if (flag) {
						sql += "and (obj.hrEntrada1 is null ";
						flag = false;
					} else
						sql += "or obj.hrEntrada1 is null ";
				}
			}
			if (pEntidade.getfHrEntrada2() != null && pEntidade.getfHrEntrada2().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrEntrada2 is null ";
						flag = false;
					}

				} else {
					if (flag) {
						sql += "and (obj.hrEntrada2 is null ";
						flag = false;
					} else
						sql += "or obj.hrEntrada2 is null ";
				}
			}
			if (pEntidade.getfHrEntrada3() != null && pEntidade.getfHrEntrada3().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrEntrada3 is null ";
						flag = false;
					}

				} else {
					if (flag) {
						sql += "and (obj.hrEntrada3 is null ";
						flag = false;
					} else
						sql += "or obj.hrEntrada3 is null ";
				}
			}
			if (pEntidade.getfHrEntrada4() != null && pEntidade.getfHrEntrada4().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrEntrada4 is null ";
						flag = false;
					}

				} else {
					if (flag) {
						sql += "and (obj.hrEntrada4 is null ";
						flag = false;
					} else
						sql += "or obj.hrEntrada4 is null ";
				}
			}
			if (pEntidade.getfHrEntrada5() != null && pEntidade.getfHrEntrada5().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrEntrada5 is null ";
						flag = false;
					}
				} else {
					if (flag) {
						sql += "and (obj.hrEntrada5 is null ";
						flag = false;
					} else
						sql += "or obj.hrEntrada5 is null ";
				}
			}
			// Pesquisando para Horas Saida. onde hora [letra] for igual a 1,
			// retorne valores nulos dela.
			if (pEntidade.getfHrSaida1() != null && pEntidade.getfHrSaida1().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrSaida1 is null ";
						flag = false;
					}

				} else {
					if (flag) {
						sql += "and (obj.hrSaida1 is null ";
						flag = false;
					} else
						sql += "or obj.hrSaida1 is null ";
				}
			}
			if (pEntidade.getfHrSaida2() != null && pEntidade.getfHrSaida2().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrSaida2 is null ";
						flag = false;
					}

				} else {
					if (flag) {
						sql += "and (obj.hrSaida2 is null ";
						flag = false;
					} else
						sql += "or obj.hrSaida2 is null ";
				}
			}
			if (pEntidade.getfHrSaida3() != null && pEntidade.getfHrSaida3().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrSaida3 is null ";
						flag = false;
					}

				} else {
					if (flag) {
						sql += "and (obj.hrSaida3 is null ";
						flag = false;
					} else
						sql += "or obj.hrSaida3 is null ";
				}
			}
			if (pEntidade.getfHrSaida4() != null && pEntidade.getfHrSaida4().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrSaida4 is null ";
						flag = false;
					}

				} else {
					if (flag) {
						sql += "and (obj.hrSaida4 is null ";
						flag = false;
					} else
						sql += "or obj.hrSaida4 is null ";
				}
			}
			if (pEntidade.getfHrSaida5() != null && pEntidade.getfHrSaida5().equals("1")) {
				if (sql.length() == 0) {
					if (flag) {
						sql += "where (obj.hrSaida5 is null ";
						flag = false;
					}
				} else {
					if (flag) {
						sql += "and (obj.hrSaida5 is null ";
						flag = false;
					} else
						sql += "or obj.hrSaida5 is null ";
				}
			}
			// The flag is false only if some hour filter opened a group, so the closing
			// parenthesis is added just once and only after an opening one.
			if (!flag) {
				sql += ") ";
			}

			// Pesquisando data.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
				if (sql.length() == 0)
					sql += "where obj.dtPonto >= :dtIni ";
				else
					sql += "and obj.dtPonto >= :dtIni ";
			} else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
				if (sql.length() == 0)
					sql += "where obj.dtPonto <= :dtFim ";
				else
					sql += "and obj.dtPonto <= :dtFim ";
			} else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				if (sql.length() == 0)
					sql += "where (obj.dtPonto between :dtIni and :dtFim) ";
				else
					sql += "and (obj.dtPonto between :dtIni and :dtFim) ";
			}

		}
		if(empresas != null && empresas.size() > 0) {
			sql += (sql.length() > 0) ? "and " : "where ";
			sql += "obj.genPessoa.genEmpresa in (:empresas) ";
		}
		
		// Names are trimmed for ordering so that leading or trailing spaces do not change where a
		// person appears in the list.
		Query query = getSession().createQuery("from PtoPontoPessoa obj " + sql + " order by trim(obj.genPessoa.nmPessoa)");
		if (pEntidade != null) {
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getNmPessoa() != null)
					query.setString("nmPessoa", pEntidade.getGenPessoa().getNmPessoa());
				// The single department is bound only when no list is given, matching how the
				// where clause is built.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null  && departamentos == null)
					query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				if (departamentos != null)
					query.setParameterList("departamentos", departamentos);
				if (pEntidade.getGenPessoa().getGenEmpresa() != null)
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				if (pEntidade.getGenPessoa().getGenUsuario() != null)
					query.setInteger("tpUsuario", pEntidade.getGenPessoa().getGenUsuario().getTpUsuario());
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
				if (pEntidade.getGenPessoa().getNrMatricula() != 0)
					query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
			}
			// Pesquisando data.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				query.setDate("dtIni", pEntidade.getDtIni());
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				query.setDate("dtFim", pEntidade.getDtFim());
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				query.setDate("dtIni", pEntidade.getDtIni());
				query.setDate("dtFim", pEntidade.getDtFim());
			}
		}
		if(empresas != null && empresas.size() > 0) 
			query.setParameterList("empresas", empresas);
		
		List<PtoPontoPessoa> lista = query.list();
		return lista;
	}
}
