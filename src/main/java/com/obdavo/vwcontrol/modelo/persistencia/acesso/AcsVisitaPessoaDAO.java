/*
 * Builds and runs Hibernate HQL queries over AcsVisitaPessoa visit records, using a filled-in
 * entity as a filter template. For the paged list and its count, sqlWhere turns each set field of
 * the template into a where/and clause with a named parameter. setQueryParameters then binds those
 * same parameters on the created Query, so the two methods must be changed together. The two
 * report methods build and bind their own clauses inline in the same way. confereDuplicados runs
 * named queries in a fixed order and returns a numeric code for the first one that finds a match.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsVisitaPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsVisitaPessoaDAO extends DAO<AcsVisitaPessoa> {

	private Logger logger = Logger
			.getLogger(AcsVisitaPessoaDAO.class);

	public AcsVisitaPessoaDAO(Session vSession) {
		super(vSession, AcsVisitaPessoa.class);
	}

	/**
	 * Returns one page of visits matching pEntidade, highest id first. The first posicao rows are
	 * skipped and at most max rows are returned, unless tds is true; then every row from posicao
	 * on comes back and max is ignored. With a null pEntidade, sqlWhere returns an empty string
	 * and no parameters are bound, so all visits are listed.
	 */
	public List<AcsVisitaPessoa> lista(AcsVisitaPessoa pEntidade, int posicao,
			boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// Montagem do SQL
		String sql = sqlWhere(pEntidade);
		// Consulta
		Query query = this
				.getSession()
				.createQuery(
						"from AcsVisitaPessoa obj " + sql
								+ "order by id_visita_pessoa desc");
		// Excluindo o resultados anteriores
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		// Alimentando os parametros do SQL
		this.setQueryParameters(pEntidade, query);

		// Recuperando a lista de resultados
		return query.list();
	}

	/**
	 * Returns "where " followed by conditions joined with "and ", or an empty string when
	 * pEntidade is null or no filter field is set. Each piece ends with a space, so callers can
	 * append "order by" directly. For example, a visitor ident of 5 plus a start date gives "where
	 * acsPessoaVisitante.ident = :idPessoaVisitante and obj.dtInicioVisita >= :dtInicioVisita ".
	 */
	private String sqlWhere(AcsVisitaPessoa pEntidade) {
		if (pEntidade == null) {
			return "";
		}

		String sql = "";

		if (pEntidade.getAcsPessoaVisitante() != null) {
			// Visitante
			if (pEntidade.getAcsPessoaVisitante().getIdent() > 0L) {
				// Only a positive visitor ident adds this condition; an ident of 0 or below leaves
				// the visitor unfiltered by id.
				sql += (sql.length() > 0 ? "and acsPessoaVisitante.ident = :idPessoaVisitante "
						: "where acsPessoaVisitante.ident = :idPessoaVisitante ");
			}

			if (pEntidade.getAcsPessoaVisitante().getNmPessoa() != null
					&& !pEntidade.getAcsPessoaVisitante().getNmPessoa()
							.isEmpty()) {
				// Case-insensitive substring match: the column is upper-cased here, and
				// setQueryParameters wraps the upper-cased name in % signs.
				sql += (sql.length() > 0 ? "and upper(acsPessoaVisitante.nmPessoa) like :nmPessoaVisitante "
						: "where upper(acsPessoaVisitante.nmPessoa) like :nmPessoaVisitante ");
			}
		}

		if (pEntidade.getAcsPessoaVisitada() != null) {
			// Visitada
			if (pEntidade.getAcsPessoaVisitada().getNmPessoa() != null
					&& !pEntidade.getAcsPessoaVisitada().getNmPessoa()
							.isEmpty()) {
				sql += (sql.length() > 0 ? "and upper(acsPessoaVisitada.nmPessoa) like :nmPessoaVisitada "
						: "where upper(acsPessoaVisitada.nmPessoa) like :nmPessoaVisitada ");
			}
		}

		if (pEntidade.getDtInicioVisita() != null) {
			// Inicio da Visita
			sql += (sql.length() > 0 ? "and " : "where ");
			// With a second start date, the start must fall in the closed range from
			// dtInicioVisita to dtInicioVisita2; otherwise it is only bounded below.
			if (pEntidade.getDtInicioVisita2() != null) {
				sql += "obj.dtInicioVisita >= :dtInicioVisita and obj.dtInicioVisita <= :dtInicioVisita2 ";
			} else {
				sql += "obj.dtInicioVisita >= :dtInicioVisita ";
			}
		}

		if (pEntidade.getDtFimVisita() != null) {
			// Fim da Visita
			sql += (sql.length() > 0 ? "and " : "where ");
			if (pEntidade.getDtFimVisita2() != null) {
				sql += "obj.dtFimVisita >= :dtFimVisita and obj.dtFimVisita <= :dtFimVisita2 ";
			} else {
				// Without a second end date, the single end date acts as an upper bound, unlike
				// the single start date above, which acts as a lower bound.
				sql += "obj.dtFimVisita <= :dtFimVisita ";
			}
		}

		if (pEntidade.getDtVisita() != null) {
			// Dia da Visita
			sql += (sql.length() > 0 ? "and " : "where ");
			// Keeps visits whose start-to-end span contains dtVisita, inclusive at both ends.
			sql += ":dtVisita <= obj.dtFimVisita and :dtVisita >= obj.dtInicioVisita ";
		}

		if (pEntidade.getFlAgendada() != null) {
			// Filtra Agendadas
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "obj.flAgendada = :flAgendada ";
		}

		if (pEntidade.getFlAutorizada() != null) {
			// Filtra autorizadas
			sql += (sql.length() > 0 ? "and " : "where ");
			// Decisao.S keeps visits that have an authorizing user; any other value keeps those
			// without one. No named parameter is used here, so setQueryParameters has no matching
			// step.
			if (pEntidade.getFlAutorizada() == Decisao.S) {
				sql += "obj.genUsuarioAutorizacao is not null ";
			} else {
				sql += "obj.genUsuarioAutorizacao is null ";
			}
		}

		return sql;
	}

	/**
	 * Binds the parameters that sqlWhere placed in the query text. Each test here must match the
	 * one there, so that every named parameter in the text gets a value and nothing is bound that
	 * the text lacks.
	 */
	private void setQueryParameters(AcsVisitaPessoa pEntidade, Query query) {
		if (pEntidade == null) {
			return;
		}

		if (pEntidade.getAcsPessoaVisitante() != null) {
			// Visitante
			if (pEntidade.getAcsPessoaVisitante().getIdent() > 0L) {
				query.setLong("idPessoaVisitante", pEntidade
						.getAcsPessoaVisitante().getIdent());
			}

			if (pEntidade.getAcsPessoaVisitante().getNmPessoa() != null
					&& !pEntidade.getAcsPessoaVisitante().getNmPessoa()
							.isEmpty()) {
				// Example: a visitor name "ana" is bound as "%ANA%" and compared against the
				// upper-cased column.
				query.setString("nmPessoaVisitante", "%"
						+ pEntidade.getAcsPessoaVisitante().getNmPessoa()
								.toUpperCase() + "%");
			}
		}

		if (pEntidade.getAcsPessoaVisitada() != null) {
			// Visitada
			if (pEntidade.getAcsPessoaVisitada().getNmPessoa() != null
					&& !pEntidade.getAcsPessoaVisitada().getNmPessoa()
							.isEmpty()) {
				query.setString("nmPessoaVisitada", "%"
						+ pEntidade.getAcsPessoaVisitada().getNmPessoa()
								.toUpperCase() + "%");
			}
		}

		if (pEntidade.getDtInicioVisita() != null) {
			// Inicio da Visita
			query.setTimestamp("dtInicioVisita", pEntidade.getDtInicioVisita());
		}

		// dtInicioVisita2 is bound only together with dtInicioVisita, because sqlWhere emits
		// :dtInicioVisita2 only inside its start-date branch.
		if (pEntidade.getDtInicioVisita() != null
				&& pEntidade.getDtInicioVisita2() != null) {
			// Inicio da Visita 2
			query.setTimestamp("dtInicioVisita2", pEntidade.getDtInicioVisita2());
		}

		if (pEntidade.getDtFimVisita() != null) {
			// Fim da Visita
			query.setTimestamp("dtFimVisita", pEntidade.getDtFimVisita());
		}

		// Same pairing as the start dates: sqlWhere writes :dtFimVisita2 only when dtFimVisita is
		// also set.
		if (pEntidade.getDtFimVisita() != null
				&& pEntidade.getDtFimVisita2() != null) {
			// Fim da Visita 2
			query.setTimestamp("dtFimVisita2", pEntidade.getDtFimVisita2());
		}

		// dtVisita appears twice in the clause but is bound once, by name.
		if (pEntidade.getDtVisita() != null) {
			// Dia da Visita
			query.setTimestamp("dtVisita", pEntidade.getDtVisita());
		}

		if (pEntidade.getFlAgendada() != null) {
			// Filtra Agendadas
			query.setParameter("flAgendada", pEntidade.getFlAgendada());
		}

	}

	/**
	 * Counts the rows lista would return for the same template, without paging, reusing sqlWhere
	 * and setQueryParameters so that filters and bindings match.
	 */
	public Long listaQtde(AcsVisitaPessoa pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		// Montagem do SQL
		String sql = sqlWhere(pEntidade);
		// Consulta
		Query query = this.getSession().createQuery(
				"select count(obj.id) from AcsVisitaPessoa obj " + sql);
		// Alimentando os parametros do SQL
		this.setQueryParameters(pEntidade, query);
		// Retornando a quantidade de registros
		return (Long) query.uniqueResult();
	}

	/** lista visitas para o relatório de acesso */
	@SuppressWarnings("deprecation")
	public List<AcsVisitaPessoa> listaRelatorioVisitaAcesso(
			AcsVisitaPessoa pEntidade, int posicao, boolean tds, int max,
			boolean flCrachaPendente) {
		// Report query over visits joined to the visitor (gpe1), the visitor's company (aev), the
		// visited person (gpe2) and the visitor's person type (gtp). Only the visitor join is
		// inner, so visits lacking the others still appear unless a filter on them is set. Results
		// are ordered by visitor name, visit date, then id descending, and paged like lista.
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// Montagem do SQL
		String sql = "";

		if (pEntidade != null) {
			// Tipo de pessoa
			if (pEntidade.getAcsPessoaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante().getGenTipoPessoa() != null) {
				sql += (sql.length() > 0 ? "and gtp.ident = :tipoPessoa "
						: "where gtp.ident = :tipoPessoa ");
			}
			// Número do RG Pessoa Visitante
			if (pEntidade.getAcsPessoaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante().getNrRgPessoa() != null) {
				sql += (sql.length() > 0 ? "and gpe1.nrRgPessoa = :nrRgPessoa "
						: "where gpe1.nrRgPessoa = :nrRgPessoa ");
			}			
			// Visitada
			if (pEntidade.getAcsPessoaVisitada() != null
					&& pEntidade.getAcsPessoaVisitada().getIdent() != 0L) {
				// The visited-person and company filters apply only for a non-zero ident; an ident
				// of 0 means none was chosen.
				sql += (sql.length() > 0 ? "and " : "where ");
				sql += "gpe2.ident = :visitada ";
			}
			// Empresa
			if (pEntidade.getAcsPessoaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante().getAcsEmpresaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante()
							.getAcsEmpresaVisitante().getIdent() != 0L) {
				sql += (sql.length() == 0 ? "where " : "and ");
				sql += "aev.ident = :idEmpresa ";
			}
			// Crachá
			if (pEntidade.getNrCracha() > 0L) {
				sql += (sql.length() > 0 ? "and avp.nrCracha = :nrCracha "
						: "where avp.nrCracha = :nrCracha ");
			}
			// Data de Visita
			if (pEntidade.getDtInicioVisita() != null
					&& pEntidade.getDtFimVisita() == null) {
				// The three branches filter avp.dtVisita with start only (lower bound), end only
				// (upper bound) or both (between, inclusive). With neither date set, no date
				// filter is added.
				sql += (sql.length() > 0 ? "and avp.dtVisita >= :dtIni "
						: "where avp.dtVisita >= :dtIni ");
			} else if (pEntidade.getDtInicioVisita() == null
					&& pEntidade.getDtFimVisita() != null) {
				sql += (sql.length() > 0 ? "and avp.dtVisita <= :dtFim "
						: "where avp.dtVisita <= :dtFim ");
			} else if (pEntidade.getDtInicioVisita() != null
					&& pEntidade.getDtFimVisita() != null) {
				sql += (sql.length() > 0 ? "and avp.dtVisita between :dtIni and :dtFim "
						: "where avp.dtVisita between :dtIni and :dtFim ");
			}
		}
		if (flCrachaPendente) {
			sql += (sql.length() > 0 ? "and " : "where ");
			// Pending badge: the visitor holds a non-zero badge equal to this visit's badge, and
			// either the visit's or the visitor's dtFimVisita is earlier than the current time
			// bound below.
			sql += "gpe1.nrCracha != 0 and (avp.dtFimVisita < :dtAtual or gpe1.dtFimVisita < :dtAtual) and gpe1.nrCracha=avp.nrCracha ";
		}
		// Consulta
		Query query = this
				.getSession()
				.createQuery(
						"select avp FROM AcsVisitaPessoa avp inner join avp.acsPessoaVisitante gpe1 "
								+ "left join avp.acsPessoaVisitante.acsEmpresaVisitante aev "
								+ "left join avp.acsPessoaVisitada gpe2 "
								+ "left join avp.acsPessoaVisitante.genTipoPessoa gtp "
								+ sql
								+ "order by gpe1.nmPessoa, avp.dtVisita, avp.ident desc");

		// Excluindo o resultados anteriores
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		// Binding repeats each test used to build the clause above, so every emitted parameter
		// gets a value.
		if (pEntidade != null) {
			// Tipo de pessoa
			if (pEntidade.getAcsPessoaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante().getGenTipoPessoa() != null) {
				query.setParameter("tipoPessoa", pEntidade.getAcsPessoaVisitante()
						.getGenTipoPessoa().getIdent());
			}
			// Número do RG
			if (pEntidade.getAcsPessoaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante().getNrRgPessoa() != null) {
				query.setString("nrRgPessoa", pEntidade.getAcsPessoaVisitante().getNrRgPessoa());
			}
			// Visitada
			if (pEntidade.getAcsPessoaVisitada() != null
					&& pEntidade.getAcsPessoaVisitada().getIdent() != 0L) {
				query.setLong("visitada", pEntidade.getAcsPessoaVisitada()
						.getIdent());
			}
			// Empresa
			if (pEntidade.getAcsPessoaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante().getAcsEmpresaVisitante() != null
					&& pEntidade.getAcsPessoaVisitante()
							.getAcsEmpresaVisitante().getIdent() != 0L) {
				query.setLong("idEmpresa", pEntidade.getAcsPessoaVisitante()
						.getAcsEmpresaVisitante().getIdent());
			}
			// Crachá
			if (pEntidade.getNrCracha() > 0L) {
				query.setLong("nrCracha", pEntidade.getNrCracha());
			}
			// Data de Visita
			if (pEntidade.getDtInicioVisita() != null
					&& pEntidade.getDtFimVisita() == null) {
				// A single date is bound with setDate after conversion to java.sql.Date from its
				// millisecond value, while the both-dates branch below binds full timestamps.
				query.setDate("dtIni", new java.sql.Date(pEntidade
						.getDtInicioVisita().getTime()));
			} else if (pEntidade.getDtInicioVisita() == null
					&& pEntidade.getDtFimVisita() != null) {
				query.setDate("dtFim", new java.sql.Date(pEntidade
						.getDtFimVisita().getTime()));
			} else if (pEntidade.getDtInicioVisita() != null
					&& pEntidade.getDtFimVisita() != null) {
				query.setTimestamp("dtIni", pEntidade.getDtInicioVisita());
				query.setTimestamp("dtFim", pEntidade.getDtFimVisita());
			}

		}
		if (flCrachaPendente) {
			// dtAtual is taken when the query runs, so a badge counts as pending once its end time
			// has passed at report time.
			query.setTimestamp("dtAtual", new java.util.Date());
		}

		// Recuperando a lista de resultados
		return query.list();
	}

	/**
	 * Lists scheduled visits for the agenda report, without paging and without explicit ordering.
	 * It filters the visited person and the visitor by ident or by exact company name. Only when
	 * pEntidade is non-null does it also restrict rows to flAgendada 'S'. The two date ranges are
	 * combined with OR inside one parenthesised group.
	 */
	@SuppressWarnings("unchecked")
	public List<AcsVisitaPessoa> listaRelatorioAgendaVisita(
			AcsVisitaPessoa pEntidade, java.util.Date dtInicialIni,
			java.util.Date dtInicialFim, java.util.Date dtFinalIni,
			java.util.Date dtFinalFim) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// Montagem do SQL
		String sql = "";

		// flag records whether a date range has opened "(", so a second range joins with "or" and
		// the closing ")" is appended once.
		Boolean flag = false;
		if (pEntidade != null) {
			if (pEntidade.getAcsPessoaVisitada() != null) {
				if (pEntidade.getAcsPessoaVisitada().getIdent() != 0L) {
					if (sql.length() > 0) {
						sql += "and obj.acsPessoaVisitada.ident = :visitada ";
					} else {
						sql += "where obj.acsPessoaVisitada.ident = :visitada ";
					}
				}
				if (pEntidade.getAcsPessoaVisitada().getGenEmpresa() != null
						&& pEntidade.getAcsPessoaVisitada().getGenEmpresa()
								.getDsRazaoSocial() != null) {
					if (sql.length() > 0) {
						sql += "and obj.acsPessoaVisitada.genEmpresa.dsRazaoSocial = :empresaVisitada ";
					} else {
						sql += "where obj.acsPessoaVisitada.genEmpresa.dsRazaoSocial = :empresaVisitada ";
					}
				}
			}

			if (pEntidade.getAcsPessoaVisitante() != null) {
				if (pEntidade.getAcsPessoaVisitante().getIdent() != 0L) {
					if (sql.length() > 0) {
						sql += "and obj.acsPessoaVisitante.ident = :visitante ";
					} else {
						sql += "where obj.acsPessoaVisitante.ident = :visitante ";
					}
				}
				if (pEntidade.getAcsPessoaVisitante().getAcsEmpresaVisitante() != null
						&& pEntidade.getAcsPessoaVisitante()
								.getAcsEmpresaVisitante()
								.getNmEmpresaVisitante() != null) {
					if (sql.length() > 0) {
						sql += "and obj.acsPessoaVisitante.acsEmpresaVisitante.nmEmpresaVisitante = :empresaVisitante ";
					} else {
						sql += "where obj.acsPessoaVisitante.acsEmpresaVisitante.nmEmpresaVisitante = :empresaVisitante ";
					}
				}
			}

			if (sql.length() > 0) {
				sql += "and obj.flAgendada = 'S' ";
			} else {
				sql += "where obj.flAgendada = 'S' ";
			}
		}

		// Data de Visita
		if (dtInicialIni != null && dtInicialFim != null) {
			// A date range counts only when both of its bounds are given; a single bound is
			// ignored.
			if (sql.length() > 0) {
				sql += "and (obj.dtInicioVisita between :dtInicialIni and :dtInicialFim";
			} else {
				sql += "where (obj.dtInicioVisita between :dtInicialIni and :dtInicialFim";
			}
			flag = true;
		}

		// Example with both ranges and a visited ident: "where obj.acsPessoaVisitada.ident =
		// :visitada and obj.flAgendada = 'S' and (obj.dtInicioVisita between :dtInicialIni and
		// :dtInicialFim or obj.dtFimVisita between :dtFinalIni and :dtFinalFim) ".
		if (dtFinalIni != null && dtFinalFim != null) {
			if (sql.length() > 0) {
				if (flag) {
					sql += " or obj.dtFimVisita between :dtFinalIni and :dtFinalFim";
				} else {
					sql += " and (obj.dtFimVisita between :dtFinalIni and :dtFinalFim";
				}
			} else {
				if (flag) {
					sql += " or obj.dtFimVisita between :dtFinalIni and :dtFinalFim";
				} else {
					sql += " where (obj.dtFimVisita between :dtFinalIni and :dtFinalFim";
				}
			}
			flag = true;
		}
		if (flag) {
			sql += ") ";
		}

		// Consulta
		Query query = this.getSession().createQuery(
				"from AcsVisitaPessoa obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getAcsPessoaVisitada() != null) {
				if (pEntidade.getAcsPessoaVisitada().getIdent() != 0L) {
					query.setLong("visitada", pEntidade.getAcsPessoaVisitada()
							.getIdent());
				}
				if (pEntidade.getAcsPessoaVisitada().getGenEmpresa() != null
						&& pEntidade.getAcsPessoaVisitada().getGenEmpresa()
								.getDsRazaoSocial() != null) {
					query.setString("empresaVisitada", pEntidade
							.getAcsPessoaVisitada().getGenEmpresa()
							.getDsRazaoSocial());
				}
			}

			if (pEntidade.getAcsPessoaVisitante() != null) {
				if (pEntidade.getAcsPessoaVisitante().getIdent() != 0L) {
					query.setLong("visitante", pEntidade
							.getAcsPessoaVisitante().getIdent());
				}
				if (pEntidade.getAcsPessoaVisitante().getAcsEmpresaVisitante() != null
						&& pEntidade.getAcsPessoaVisitante()
								.getAcsEmpresaVisitante()
								.getNmEmpresaVisitante() != null) {
					query.setString("empresaVisitante", pEntidade
							.getAcsPessoaVisitante().getAcsEmpresaVisitante()
							.getNmEmpresaVisitante());
				}
			}
		}

		if (dtInicialIni != null && dtInicialFim != null) {
			query.setTimestamp("dtInicialIni", dtInicialIni);
			query.setTimestamp("dtInicialFim", dtInicialFim);
		}

		if (dtFinalIni != null && dtFinalFim != null) {
			query.setTimestamp("dtFinalIni", dtFinalIni);
			query.setTimestamp("dtFinalFim", dtFinalFim);
		}
		// Recuperando a lista de resultados
		return query.list();
	}

	/**
	 * Returns 0 when the RG duplicate query counts above zero, 1 when the CPF one does, and 2 when
	 * the visitor-period query, given this visit's start and end, does; otherwise it returns -1.
	 * The checks run in that order and the first hit wins. A null or empty RG or CPF skips its
	 * check. pEntidade and its visitor must be non-null.
	 */
	public Long confereDuplicados(AcsVisitaPessoa pEntidade) {
		AcsPessoa visitante = pEntidade.getAcsPessoaVisitante();
		// Conferindo se o visitante tem nr RG e se ele já foi cadastrado
		Query query;
		if (visitante.getNrRgPessoa() != null
				&& !visitante.getNrRgPessoa().isEmpty()) {
			query = getSession().getNamedQuery(
					"GenPessoa.SelecionarDuplicado.nrRgPessoa");
			query.setString("vlrComparacao", visitante.getNrRgPessoa());
			// Each duplicate query receives the ident of the record being checked together with
			// the compared value.
			query.setLong("ident", visitante.getIdent());
			if ((Long) query.uniqueResult() > 0L) {
				// Já foi cadastrado, retorna código 0L
				return 0L;
			}
		}

		// Conferindo se o visitante tem nr CPF e se ele já foi cadastrado
		if (visitante.getNrCpfPessoa() != null
				&& !visitante.getNrCpfPessoa().isEmpty()) {
			query = getSession().getNamedQuery(
					"GenPessoa.SelecionarDuplicado.nrCpfPessoa");
			query.setString("vlrComparacao", visitante.getNrCpfPessoa());
			query.setLong("ident", visitante.getIdent());
			if ((Long) query.uniqueResult() > 0L) {
				// Já foi cadastrado, retorna código 1L
				return 1L;
			}
		}

		// Conferindo se o visitante já tem visita neste período
		query = getSession().getNamedQuery(
				"AcsVisitaPessoa.SelecionarDuplicado.VisitantePeriodo");
		query.setParameter("idVisitante", visitante.getIdent());
		query.setTimestamp("dtInicio", pEntidade.getDtInicioVisita());
		query.setTimestamp("dtFim", pEntidade.getDtFimVisita());
		query.setLong("ident", pEntidade.getIdent());
		if ((Long) query.uniqueResult() > 0L) {
			// Já tem visita no período, retorna código 2L
			return 2L;
		}

		// Tudo OK, pode inserir visita pessoa
		return -1L;
	}
}
