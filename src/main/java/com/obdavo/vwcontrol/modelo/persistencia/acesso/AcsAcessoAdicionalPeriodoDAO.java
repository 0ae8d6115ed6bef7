/*
 * Builds and runs HQL queries over AcsAcessoAdicionalPeriodo records, filtering by whichever
 * fields are filled in on an example entity. getSqlWhere writes the where clause and
 * setQueryParameters binds its named parameters; both test the same conditions in the same way,
 * and they must stay in step, because Hibernate rejects a query whose named parameters are left
 * unbound or bound under names the HQL does not contain. lista pages through the matches,
 * listaQtde counts them with the same filters, and relatorioAcsAdPeriodo adds date-range filters
 * on top. validar checks whether a person's period overlaps another active period of that same
 * person.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicionalPeriodo;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO da classe {@link AcsAcessoAdicionalPeriodo}
 */
public class AcsAcessoAdicionalPeriodoDAO extends DAO<AcsAcessoAdicionalPeriodo> {

	/**
	 * Log messages from this DAO are written under the entity class's logger category.
	 */
	private Logger logger = Logger.getLogger(AcsAcessoAdicionalPeriodo.class);

	/**
	 * Construtor padrão
	 * 
	 * @param session sessão atual
	 */
	public AcsAcessoAdicionalPeriodoDAO(Session session) {
		super(session, AcsAcessoAdicionalPeriodo.class);
	}

	/**
	 * Lista pelos parametros
	 * 
	 * @param pEntidade Entidade (Modelo)
	 * @param posicao Posição que deve ser começado
	 * @param tds Mostrar todos? (quantidade será ignorada, exibindo todos os registros a partir da posição)
	 * @param max Quantidade de registro(s) desejado(s)
	 * @param classeCompleta Carregar a entidade completa ou apenas os campos resumidos
	 * @return Uma lista com o resultado da consulta
	 */
	@SuppressWarnings("unchecked")
	public List<AcsAcessoAdicionalPeriodo> lista(AcsAcessoAdicionalPeriodo pEntidade, int posicao, boolean tds, int max, boolean classeCompleta) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// The where clause is built from the example entity before the query exists, because the
		// HQL text must be complete when createQuery is called.
		String sqlWhere = getSqlWhere(pEntidade);

		// Chooses between loading whole entities and building lighter summary objects.
		String sqlSelect = getSqlSelect(classeCompleta);

		// Inicia uma transação nova
		getSession().beginTransaction();

		// Commita as operações ao banco de dados
		getSession().getTransaction().commit();

		// Executa a consulta gerando uma lista com o resultado
		Query query = getSession().createQuery(
		        new StringBuilder().append(sqlSelect).append("from AcsAcessoAdicionalPeriodo obj ").append(sqlWhere)
		                .append("order by obj.flAtivo desc, obj.dtInicial, obj.acsPessoa.nmPessoa").toString());
		// Paging is zero-based: with posicao 20 and max 10, the query skips 20 rows and returns
		// the 21st to 30th in the order given above.
		query.setFirstResult(posicao);

		// When tds is true no row limit is set, so every match from posicao onward is returned and
		// max is ignored.
		if (!tds) {
			query.setMaxResults(max);
		}

		// Seta os parâmetros
		setQueryParameters(pEntidade, query);
		// setQueryParameters must run on this query before list(), or the named parameters in the
		// where clause stay unbound.
		return query.list();

	}

	/**
	 * Monta o select: a entidade completa ou apenas os campos resumidos
	 */
	private String getSqlSelect(boolean classeCompleta) {
		// The second form is an HQL constructor expression, so AcsAcessoAdicionalPeriodo needs a
		// constructor taking these eight values in this order; the objects it builds carry only
		// these fields, so callers must not read anything else from them.
		return classeCompleta ? "select obj "
		        : "select new AcsAcessoAdicionalPeriodo(obj.ident, obj.dtInicial, obj.dtFinal, obj.flAtivo, obj.dtInsercao, obj.genUsuarioInsercao.dsLogin, obj.acsPessoa.ident, obj.acsPessoa.nmPessoa) ";
	}

	/**
	 * Gera um string com os atributos separados por 'ands'
	 * 
	 * @param pEntidade Objeto que contêm os atributos
	 * @return String com o 'where' da sql
	 */
	private String getSqlWhere(AcsAcessoAdicionalPeriodo pEntidade) {
		// A null example adds no filter, and every record is returned.
		if (pEntidade == null) {
			return "";
		}
		// Each filter opens with "where" when sql is still empty and with "and" otherwise; every
		// fragment ends in a space so the next fragment, or lista's "order by", joins cleanly.
		String sql = "";

		if (pEntidade.getFlAtivo() != null) {
			sql = new StringBuilder().append(sql).append("where obj.flAtivo = :flAtivo ").toString();
		}

		// A person ident of 0 means no specific person was chosen. For example, ident 0 adds no
		// person filter, while ident 7 restricts the results to that person's periods.
		if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() != 0L && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.acsPessoa.ident = :acsPessoa ").toString();
		} else if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() != 0L) {
			sql = new StringBuilder().append(sql).append("where obj.acsPessoa.ident = :acsPessoa ").toString();
		}

		// Company, department and type are compared as associated entities, matching the
		// setParameter and setLong bindings below.
		if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.acsPessoa.genEmpresa = :genEmpresa ").toString();
		} else if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null) {
			sql = new StringBuilder().append(sql).append("where obj.acsPessoa.genEmpresa = :genEmpresa ").toString();
		}

		if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenDepartamento() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.acsPessoa.genDepartamento = :genDepartamento ").toString();
		} else if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenDepartamento() != null) {
			sql = new StringBuilder().append(sql).append("where obj.acsPessoa.genDepartamento = :genDepartamento ").toString();
		}

		if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.acsPessoa.genTipoPessoa = :genTipoPessoa ").toString();
		} else if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null) {
			sql = new StringBuilder().append(sql).append("where obj.acsPessoa.genTipoPessoa = :genTipoPessoa ").toString();
		}

		// Each flag filter is added only when the flag equals Decisao.S, so a flag of N or null
		// filters nothing; this method cannot select people whose flag is N.
		if (pEntidade.getAcsPessoa() != null) {
			if (pEntidade.getAcsPessoa().getFlAluno() != null && pEntidade.getAcsPessoa().getFlAluno().equals(Decisao.S)) {
				if (sql.length() > 0) {
					sql = new StringBuilder().append(sql).append("and obj.acsPessoa.flAluno = :flAluno ").toString();
				} else {
					sql = new StringBuilder().append(sql).append("where obj.acsPessoa.flAluno = :flAluno ").toString();
				}
			}

			if (pEntidade.getAcsPessoa().getFlFuncionario() != null && pEntidade.getAcsPessoa().getFlFuncionario().equals(Decisao.S)) {
				if (sql.length() > 0) {
					sql = new StringBuilder().append(sql).append("and obj.acsPessoa.flFuncionario = :flFuncionario ").toString();
				} else {
					sql = new StringBuilder().append(sql).append("where obj.acsPessoa.flFuncionario = :flFuncionario ").toString();
				}
			}

			if (pEntidade.getAcsPessoa().getFlVisitante() != null && pEntidade.getAcsPessoa().getFlVisitante().equals(Decisao.S)) {
				if (sql.length() > 0) {
					sql = new StringBuilder().append(sql).append("and obj.acsPessoa.flVisitante = :flVisitante ").toString();
				} else {
					sql = new StringBuilder().append(sql).append("where obj.acsPessoa.flVisitante = :flVisitante ").toString();
				}
			}

			// Name and registration number are searched only when no person ident is given,
			// because a specific person already fixes both.
			if (pEntidade.getAcsPessoa().getIdent() == 0L) {
				// An empty name is treated the same as null and adds no filter.
				if (pEntidade.getAcsPessoa().getNmPessoa() != null && !pEntidade.getAcsPessoa().getNmPessoa().isEmpty()) {
					if (sql.length() > 0) {
						sql = new StringBuilder().append(sql).append("and upper(obj.acsPessoa.nmPessoa) like :nmPessoa ").toString();
					} else {
						sql = new StringBuilder().append(sql).append("where upper(obj.acsPessoa.nmPessoa) like :nmPessoa ").toString();
					}
				}
				// A registration number of 0 is treated as unset.
				if (pEntidade.getAcsPessoa().getNrMatricula() != null && pEntidade.getAcsPessoa().getNrMatricula() != 0) {
					if (sql.length() > 0) {
						sql = new StringBuilder().append(sql).append("and obj.acsPessoa.nrMatricula = :nrMatricula ").toString();
					} else {
						sql = new StringBuilder().append(sql).append("where obj.acsPessoa.nrMatricula = :nrMatricula ").toString();
					}
				}
			}
		}

		// As with the person, an access ident of 0 means no access was selected.
		if (pEntidade.getAcsAcessoAdicional() != null && pEntidade.getAcsAcessoAdicional().getIdent() != 0L && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.acsAcessoAdicional.ident = :acsAcessoAdicional ").toString();
		} else if (pEntidade.getAcsAcessoAdicional() != null && pEntidade.getAcsAcessoAdicional().getIdent() != 0L) {
			sql = new StringBuilder().append(sql).append("where obj.acsAcessoAdicional.ident = :acsAcessoAdicional ").toString();
		}

		if (pEntidade.getGenUsuarioInsercao() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.genUsuarioInsercao = :genUsuarioInsercao ").toString();
		} else if (pEntidade.getGenUsuarioInsercao() != null) {
			sql = new StringBuilder().append(sql).append("where obj.genUsuarioInsercao = :genUsuarioInsercao ").toString();
		}
		if (pEntidade.getGenUsuarioRemocao() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.genUsuarioRemocao = :genUsuarioRemocao ").toString();
		} else if (pEntidade.getGenUsuarioRemocao() != null) {
			sql = new StringBuilder().append(sql).append("where obj.genUsuarioRemocao = :genUsuarioRemocao ").toString();
		}
		// All four date filters are upper bounds (<=), keeping records whose date falls on or
		// before the one given; lower bounds exist only in relatorioAcsAdPeriodo.
		if (pEntidade.getDtInsercao() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.dtInsercao <= :dtInsercao ").toString();
		} else if (pEntidade.getDtInsercao() != null) {
			sql = new StringBuilder().append(sql).append("where obj.dtInsercao <= :dtInsercao ").toString();
		}
		if (pEntidade.getDtRemocao() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.dtRemocao <= :dtRemocao ").toString();
		} else if (pEntidade.getDtRemocao() != null) {
			sql = new StringBuilder().append(sql).append("where obj.dtRemocao <= :dtRemocao ").toString();
		}
		if (pEntidade.getDtFinal() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.dtFinal <= :dtFinal ").toString();
		} else if (pEntidade.getDtFinal() != null) {
			sql = new StringBuilder().append(sql).append("where obj.dtFinal <= :dtFinal ").toString();
		}
		if (pEntidade.getDtInicial() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.dtInicial <= :dtInicial ").toString();
		} else if (pEntidade.getDtInicial() != null) {
			sql = new StringBuilder().append(sql).append("where obj.dtInicial <= :dtInicial ").toString();
		}
		// The result is either empty or starts with "where", which is what relatorioAcsAdPeriodo
		// relies on when it tests the length.
		return sql;
	}

	/**
	 * Faz a conexão entre os objetos e a query
	 * 
	 * @param pEntidade
	 * @param query
	 */
	private void setQueryParameters(AcsAcessoAdicionalPeriodo pEntidade, Query query) {
		// A null example binds nothing, which matches the empty where clause that getSqlWhere
		// returns for null.
		if (pEntidade != null) {
			if (pEntidade.getFlAtivo() != null) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() != 0L) {
				// Binds the same condition that added ":acsPessoa" in getSqlWhere: a person is
				// present and its ident is not 0.
				query.setLong("acsPessoa", pEntidade.getAcsPessoa().getIdent());
			}
			if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null) {
				query.setParameter("genEmpresa", pEntidade.getAcsPessoa().getGenEmpresa());
			}
			if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenDepartamento() != null) {
				// The department parameter is bound by the department's ident, not as an entity.
				query.setLong("genDepartamento", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
			}
			if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null) {
				query.setParameter("genTipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa());
			}

			if (pEntidade.getAcsPessoa() != null) {
				if (pEntidade.getAcsPessoa().getFlAluno() != null && pEntidade.getAcsPessoa().getFlAluno().equals(Decisao.S)) {
					// Flags are bound as the text of the enum constant, which is always S here
					// because the condition requires Decisao.S.
					query.setString("flAluno", pEntidade.getAcsPessoa().getFlAluno().toString());
				}

				if (pEntidade.getAcsPessoa().getFlFuncionario() != null && pEntidade.getAcsPessoa().getFlFuncionario().equals(Decisao.S)) {
					query.setString("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario().toString());
				}

				if (pEntidade.getAcsPessoa().getFlVisitante() != null && pEntidade.getAcsPessoa().getFlVisitante().equals(Decisao.S)) {
					query.setString("flVisitante", pEntidade.getAcsPessoa().getFlVisitante().toString());
				}
				if (pEntidade.getAcsPessoa().getIdent() == 0L) {
					if (pEntidade.getAcsPessoa().getNmPessoa() != null && !pEntidade.getAcsPessoa().getNmPessoa().isEmpty()) {
						// Wraps the upper-cased name in % wildcards, and the HQL upper-cases the
						// column too, giving a case-insensitive "contains" match: "ana" is bound
						// as "%ANA%".
						query.setString("nmPessoa", new StringBuilder().append("%").append(pEntidade.getAcsPessoa().getNmPessoa().toUpperCase())
						        .append("%").toString());
					}
					if (pEntidade.getAcsPessoa().getNrMatricula() != null && pEntidade.getAcsPessoa().getNrMatricula() != 0) {
						query.setLong("nrMatricula", pEntidade.getAcsPessoa().getNrMatricula());
					}
				}
			}

			if (pEntidade.getAcsAcessoAdicional() != null && pEntidade.getAcsAcessoAdicional().getIdent() != 0L) {
				query.setLong("acsAcessoAdicional", pEntidade.getAcsAcessoAdicional().getIdent());
			}

			if (pEntidade.getGenUsuarioInsercao() != null) {
				query.setParameter("genUsuarioInsercao", pEntidade.getGenUsuarioInsercao());
			}

			if (pEntidade.getGenUsuarioRemocao() != null) {
				query.setParameter("genUsuarioRemocao", pEntidade.getGenUsuarioRemocao());
			}

			if (pEntidade.getDtInsercao() != null) {
				// Insertion and removal dates are bound with setDate (date part only), while start
				// and end dates use setTimestamp and keep the time.
				query.setDate("dtInsercao", pEntidade.getDtInsercao());
			}

			if (pEntidade.getDtRemocao() != null) {
				query.setDate("dtRemocao", pEntidade.getDtRemocao());
			}

			if (pEntidade.getDtFinal() != null) {
				query.setTimestamp("dtFinal", pEntidade.getDtFinal());
			}

			if (pEntidade.getDtInicial() != null) {
				query.setTimestamp("dtInicial", pEntidade.getDtInicial());
			}
		}
	}

	/**
	 * Gera o relatório
	 * 
	 * @param pEntidade - Objeto que contêm os atributos
	 * @param dtInicialIni Data Inicial Inicio
	 * @param dtInicialFim
	 * @param dtFinalIni
	 * @param dtFinalFim
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<AcsAcessoAdicionalPeriodo> relatorioAcsAdPeriodo(AcsAcessoAdicionalPeriodo pEntidade, Date dtInicialIni, Date dtInicialFim,
	        Date dtFinalIni, Date dtFinalFim) {

		// The report reuses every filter from the example entity and then appends the date ranges.
		String sqlWhere = getSqlWhere(pEntidade);

		// A range is applied only when both of its ends are given; a single end is ignored.
		if (dtInicialIni != null && dtInicialFim != null) {
			if (sqlWhere.length() > 0) {
				// Each range is half-open, including the lower bound and excluding the upper
				// bound.
				sqlWhere = new StringBuilder().append(sqlWhere).append("and obj.dtInicial >= :dtInicialIni and obj.dtInicial < :dtInicialFim ").toString();
			} else {
				sqlWhere = new StringBuilder().append(sqlWhere).append("where obj.dtInicial >= :dtInicialIni and obj.dtInicial < :dtInicialFim ").toString();
			}
		}
		if (dtFinalIni != null && dtFinalFim != null) {
			if (sqlWhere.length() > 0) {
				sqlWhere = new StringBuilder().append(sqlWhere).append("and obj.dtFinal >= :dtFinalIni and obj.dtFinal < :dtFinalFim ").toString();
			} else {
				sqlWhere = new StringBuilder().append(sqlWhere).append("where obj.dtFinal >= :dtFinalIni and obj.dtFinal < :dtFinalFim ").toString();
			}
		}

		// Inicia uma transação nova
		getSession().beginTransaction();

		// Commita as operações ao banco de dados
		getSession().getTransaction().commit();

		// Executa a consulta gerando uma lista com o resultado
		Query query = getSession().createQuery(new StringBuilder().append("from AcsAcessoAdicionalPeriodo obj ").append(sqlWhere).toString());

		// Entity filters are bound first; the range parameters are bound below under the same
		// conditions that added them to the HQL.
		setQueryParameters(pEntidade, query);

		if (dtInicialIni != null && dtInicialFim != null) {
			query.setDate("dtInicialIni", dtInicialIni);
			// The upper bound is passed through VwControlUtils.adicionarDiaData before the strict
			// "<" comparison in the HQL.
			query.setDate("dtInicialFim", VwControlUtils.adicionarDiaData(dtInicialFim));
		}
		if (dtFinalIni != null && dtFinalFim != null) {
			query.setDate("dtFinalIni", dtFinalIni);
			query.setDate("dtFinalFim", VwControlUtils.adicionarDiaData(dtFinalFim));
		}

		// The query has no "order by", so the database decides the order of the rows.
		return query.list();
	}

	/**
	 * Valida se a entidade é valida. Este metodo NÃO deve conter outras regras de negócio, esse metodo deve apenas SIM ou NÃO.
	 * 
	 * @param pEntidade
	 * @return
	 */
	public boolean validar(AcsAcessoAdicionalPeriodo pEntidade) {
		// A pessoa não pode ter vários acessos adicionais simultaneos. ou seja não pode ser possível encaixar a data inicial
		// e final entre os períodos já contemplados para aquela pessoa.
		StringBuilder sql = new StringBuilder().append("SELECT count(obj.ident) ");
		sql.append("FROM AcsAcessoAdicionalPeriodo obj ");
		// Only active periods (flAtivo 'S') of the same person count as conflicts.
		sql.append("WHERE obj.acsPessoa.ident = :idPessoa AND obj.flAtivo = 'S' ");
		// data inicial entre datas
		sql.append("AND  ((:dtInicial BETWEEN obj.dtInicial AND obj.dtFinal) OR ");
		// data final entre datas
		sql.append("(:dtFinal BETWEEN obj.dtInicial AND obj.dtFinal) OR ");
		// registro entre data
		sql.append("(obj.dtInicial BETWEEN :dtInicial AND :dtFinal) OR ");
		// The four BETWEEN tests cover overlaps where both periods have end dates. For example, an
		// existing period from day 1 to 10 conflicts with a new one from 5 to 15 through the first
		// test, and with one from 0 to 20 through the third. The two tests that follow handle a
		// missing end date on either side.
		sql.append("(obj.dtFinal BETWEEN :dtInicial AND :dtFinal) OR ");
		// novo registro sem data final
		sql.append("(:dtFinal is null AND (obj.dtFinal is null OR :dtInicial <= obj.dtFinal)) OR ");
		// registro sem data final
		sql.append("(obj.dtFinal is null AND (:dtInicial >= obj.dtInicial OR :dtFinal >= obj.dtInicial))) ");
		// Excludes the record being validated, so saving changes to an existing period does not
		// count it as a conflict with itself.
		sql.append("AND obj.ident <> :ident");

		Query query = getSession().createQuery(sql.toString());
		query.setLong("ident", pEntidade.getIdent());
		// Unlike the list queries, this method checks nothing for null: pEntidade and its person
		// must be non-null, or this line throws.
		query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
		query.setTimestamp("dtInicial", pEntidade.getDtInicial());
		// A null end date is bound as null, which the "is null" branches of the query rely on.
		query.setTimestamp("dtFinal", pEntidade.getDtFinal());

		Long qtd = (Long) query.uniqueResult();

		// The entity is valid only when the count of conflicting periods is zero; any overlap
		// returns false.
		if (qtd == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Retorna a quantidade de registros que atendem aos filtros da entidade
	 * 
	 * @param pEntidade
	 * @return
	 */
	public Long listaQtde(AcsAcessoAdicionalPeriodo pEntidade) {

		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		// Uses the same where clause and bindings as lista without paging, so the count equals the
		// number of rows lista returns with posicao 0 and tds true.
		String sql = getSqlWhere(pEntidade);

		Query query = getSession().createQuery(
		        new StringBuilder().append("select count(obj.id) from AcsAcessoAdicionalPeriodo obj ").append(sql).toString());

		// Seta os parâmetros
		setQueryParameters(pEntidade, query);

		return (Long) query.uniqueResult();
	}

}
