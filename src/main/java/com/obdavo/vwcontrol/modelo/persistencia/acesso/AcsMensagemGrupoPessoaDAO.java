/*
 * Finds and lists AcsMensagemGrupoPessoa records, each tied to a liberation event, a
 * dtInicial–dtFinal period and a set of AcsPessoa members, and lists or counts the members of one
 * group. getMensagem picks the newest group matching an event, date and person. lista and
 * listaQtde page and count groups through the shared getSqlWhere and setQueryParameters, while
 * listaPessoas and listaPessoasQtde work from one group's ident. Wherever a filter uses the alias
 * p, the join on obj.acsPessoas is added under the same condition.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemGrupoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO para entidade AcsMensagemGrupoPessoa
 * 
 */
public class AcsMensagemGrupoPessoaDAO extends DAO<AcsMensagemGrupoPessoa> {

	/**
	 * Logger
	 * */
	private Logger logger = Logger.getLogger(AcsMensagemGrupoPessoaDAO.class);

	/**
	 * Construtor padrao.
	 * */
	public AcsMensagemGrupoPessoaDAO(Session session) {
		super(session, AcsMensagemGrupoPessoa.class);
	}
	
	/**
     * Detecta qual a mensagem a ser exibida na liberação, caso a pessoa possua um grupo para acesso
     *
     * @param tpEventoLiberacao
     * @param data
     * @param pessoa
     * @return
     */
	public AcsMensagemGrupoPessoa getMensagem(TpEventoLiberacao tpEventoLiberacao, Date data, AcsPessoa pessoa) {
		
		// A null event returns null at once, so every later query has the event condition as its
		// first where clause.
		if (tpEventoLiberacao == null) {
			return null;
		}
		
		String sqlFrom = "from AcsMensagemGrupoPessoa obj ";
		
		// The person join and its condition are added only for an ident above zero. Without them,
		// groups match regardless of their members.
		if (pessoa != null && pessoa.getIdent() > 0) {
			sqlFrom += "join obj.acsPessoas p ";
		}
		
		String sqlWhere = "";
		
		if (tpEventoLiberacao != null) {
			sqlWhere += "where obj.tpEventoLiberacao = :tipoEventoLiberacao ";
		}
		
		if (data != null) {
			if (sqlWhere.isEmpty()) {
				// The date must lie inside the group's period, inclusive at both ends. For
				// example, a group from the 1st to the 10th matches data on the 1st or on the
				// 10th.
				sqlWhere += "where :data between obj.dtInicial and obj.dtFinal ";
			} else {
				sqlWhere += "and :data between obj.dtInicial and obj.dtFinal ";
			}
		}
		
		if (pessoa != null && pessoa.getIdent() > 0) {
			
			if (sqlWhere.isEmpty()) {
				sqlWhere += "where p.ident = :idPessoa ";
			} else {
				sqlWhere += "and p.ident = :idPessoa ";
			}
			
		}
		
		String sqlQuery = "select obj " + sqlFrom + sqlWhere + " order by obj.ident desc";
		Query query = this.getSession().createQuery(sqlQuery);
		
		if (tpEventoLiberacao != null) {
			query.setString("tipoEventoLiberacao", tpEventoLiberacao.toString());
		}
		
		if (data != null) {
			// Bound as a date through setDate rather than as a timestamp.
			query.setDate("data", new java.sql.Date(data.getTime()));
		}
		
		if (pessoa != null && pessoa.getIdent() > 0) {
			query.setLong("idPessoa", pessoa.getIdent());
		}
		
		// Results are ordered by ident descending, so among several matching groups the one with
		// the highest ident is returned. Null means no group matched.
		List<AcsMensagemGrupoPessoa> lista = query.list();
        
        if (!lista.isEmpty()) {
        	return lista.get(0);
        }
		
		return null;
	}

	/**
	 * When classeCompleta is false, a constructor expression builds AcsMensagemGrupoPessoa objects
	 * from only the listed columns. posicao is the row offset and max is the page size, which is
	 * not applied when tds is true.
	 */
	@SuppressWarnings("unchecked")
	public List<AcsMensagemGrupoPessoa> lista(
			AcsMensagemGrupoPessoa pEntidade, final int posicao, boolean tds,
			final int max, final boolean classeCompleta) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String strSelect = classeCompleta ? "select obj " : "select new AcsMensagemGrupoPessoa(obj.ident, obj.tpEventoLiberacao, obj.dtInicial, obj.dtFinal, obj.tpModoMsgLinha1, obj.dsMsgPersonalizadaLinha1, obj.tpModoMsgLinha2, obj.dsMsgPersonalizadaLinha2) ";
		
		String sqlFrom = "from AcsMensagemGrupoPessoa obj ";
		
		if (pEntidade != null && pEntidade.getAcsPessoas() != null
				&& !pEntidade.getAcsPessoas().isEmpty()) {
			sqlFrom = sqlFrom + "join obj.acsPessoas p ";
		}
		
		String sqlWhere = getSqlWhere(pEntidade);
		
		Query query = getSession().createQuery(strSelect + sqlFrom + sqlWhere + " order by obj.ident desc");

		// Paginacao.
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}

		// Injeta os parametros.
		setQueryParameters(pEntidade, query);

		return query.list();
	}
	
	private String getSqlWhere(AcsMensagemGrupoPessoa pEntidade) {

		if (pEntidade == null)
			return "";

		// Aplica os filtros.
		String sql = "";

		if (pEntidade.getTpEventoLiberacao() != null) {
			sql += "where obj.tpEventoLiberacao = :tipoEventoLiberacao ";
		}
		
		if (pEntidade.getDtInicial() != null) {

			sql += (sql.length() > 0) ? "and " : "where ";

			// A second date turns the filter into an inclusive range. For example, dtInicial on
			// the 1st and dtInicial2 on the 10th keeps groups starting from the 1st to the 10th.
			// With only the first date, the filter keeps groups starting on or after it.
			if (pEntidade.getDtInicial2() != null) {
				sql += "obj.dtInicial between :dtInicial and :dtInicial2 ";
			} else {
				sql += "obj.dtInicial >= :dtInicial ";
			}
		}
		
		if (pEntidade.getDtFinal() != null) {

			sql += (sql.length() > 0) ? "and " : "where ";

			if (pEntidade.getDtFinal2() != null) {
				sql += "obj.dtFinal between :dtFinal and :dtFinal2 ";
			} else {
				sql += "obj.dtFinal >= :dtFinal ";
			}
		}

		// Only the first entry of acsPessoas is used as the person filter, and setQueryParameters
		// binds its ident.
		if (pEntidade.getAcsPessoas() != null
				&& !pEntidade.getAcsPessoas().isEmpty()) {
			sql += (sql.length() > 0) ? "and " : "where ";
			sql = sql + "p.ident = :idPessoa ";
		}

		return sql;
	}

	private void setQueryParameters(AcsMensagemGrupoPessoa pEntidade, Query query) {

		if (pEntidade == null)
			return;

		// Injeta os parametros.
		if (pEntidade.getTpEventoLiberacao() != null)
			query.setString("tipoEventoLiberacao", pEntidade.getTpEventoLiberacao().toString());
		// Each binding mirrors a condition in getSqlWhere. dtInicial2 and dtFinal2 are bound only
		// together with their first dates, matching the clauses that use them.
		if (pEntidade.getDtInicial() != null)
			query.setDate("dtInicial", pEntidade.getDtInicial());
		
		if (pEntidade.getDtInicial() != null && pEntidade.getDtInicial2() != null)
			query.setDate("dtInicial2", pEntidade.getDtInicial2());
		
		if (pEntidade.getDtFinal() != null)
			query.setDate("dtFinal", pEntidade.getDtFinal());
		
		if (pEntidade.getDtFinal() != null && pEntidade.getDtFinal2() != null)
			query.setDate("dtFinal2", pEntidade.getDtFinal2());

		if (pEntidade.getAcsPessoas() != null
				&& !pEntidade.getAcsPessoas().isEmpty()) {
			query.setLong("idPessoa", pEntidade.getAcsPessoas().get(0).getIdent());
		}
	}

	/**
	 * Repeats lista's join and where clause without paging, so the count matches the full result
	 * that lista pages through.
	 */
	public Long listaQtde(AcsMensagemGrupoPessoa pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sqlFrom = "from AcsMensagemGrupoPessoa obj ";

		// O filtro por pessoa referencia o alias "p".
		if (pEntidade != null && pEntidade.getAcsPessoas() != null
				&& !pEntidade.getAcsPessoas().isEmpty()) {
			sqlFrom = sqlFrom + "join obj.acsPessoas p ";
		}

		String sqlWhere = getSqlWhere(pEntidade);

		Query query = getSession().createQuery(
				"select count(obj.ident) " + sqlFrom + sqlWhere);

		// Injeta os parametros.
		setQueryParameters(pEntidade, query);

		return (Long) query.uniqueResult();
	}

	/**
	 * Listar pessoas
	 * */
	@SuppressWarnings("unchecked")
	public List<AcsPessoa> listaPessoas(
			AcsMensagemGrupoPessoa pEntidade, final int posicao, boolean tds,
			final int max, final boolean completo) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		if (pEntidade == null)
			return new ArrayList<AcsPessoa>();

		String select = "select ";
		// When completo is true, whole AcsPessoa entities are selected with distinct. Otherwise, a
		// constructor expression builds AcsPessoa objects from five columns.
		if (completo) {
			select += "distinct(p) ";
		} else {
			select += "new AcsPessoa(p.ident, p.nmPessoa, p.flFuncionario, p.flVisitante, p.flAluno) ";
		}

		String sqlOrderBy = "order by p.nmPessoa";

		// Only the exact value "pessoa.ident" switches ordering to p.ident. Any other or empty
		// orderBy keeps ordering by nmPessoa.
		if (pEntidade.getOrderBy() != null && !pEntidade.getOrderBy().isEmpty()
				&& pEntidade.getOrderBy().equals("pessoa.ident")) {
			sqlOrderBy = "order by p.ident";
		}

		Query query = getSession().createQuery(
				select
						+ " from AcsMensagemGrupoPessoa mp join mp.acsPessoas p "
						+ "where mp.ident = :ident " + sqlOrderBy);

		// Paginacao.
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}

		// Injeta os parametros.
		query.setLong("ident", pEntidade.getIdent());

		return query.list();
	}

	/**
	 * Listar quantidade de pessoas.
	 * */
	public Long listaPessoasQtde(AcsMensagemGrupoPessoa pEntidade) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		if (pEntidade == null)
			return 0L;

		// Counts distinct person idents in the group. A null group returns 0 without running a
		// query.
		Query query = getSession()
				.createQuery(
						"select count(distinct p.ident) from AcsMensagemGrupoPessoa mp join mp.acsPessoas p "
								+ "where mp.ident = :ident ");

		// Injeta os parametros.
		query.setLong("ident", pEntidade.getIdent());

		return (Long) query.uniqueResult();
	}
}
