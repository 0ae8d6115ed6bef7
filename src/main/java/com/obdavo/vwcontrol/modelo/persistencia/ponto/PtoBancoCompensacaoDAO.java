/*
 * Loads PtoBancoCompensacao records through Hibernate HQL on the session held by the DAO base
 * class. It answers four kinds of request: the banks that cover one person on one day; paged or
 * counted searches driven by a partly filled example entity; one bank by id with its formatted
 * date fields set; and the people not yet in any bank that overlaps a given one. Each search first
 * builds its where clause as a string, then binds exactly the named parameters that the same
 * conditions put into it. The build and bind conditions must therefore stay in step, or Hibernate
 * fails the query. lista and listaQtde share the same filter logic and differ only in projection
 * and paging.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoCompensacao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Each instance works on the Session passed to its constructor, so every query here runs in that
 * session's persistence context.
 */
public class PtoBancoCompensacaoDAO extends DAO<PtoBancoCompensacao>{
	/**
	 * Log output from this class goes under the GenPessoaDAO category, not under this class's own
	 * name.
	 */
	private Logger logger = Logger.getLogger(GenPessoaDAO.class);

	public PtoBancoCompensacaoDAO(Session session) {
		super(session, PtoBancoCompensacao.class);
	}
	
	/*
	 * Metodo que realiza a consulta dos bancos de compensacoes para a pessoa e a data do ponto.
	 */
	public List<PtoBancoCompensacao> recuperaCompensacaoPeriodo(GenPessoa genPessoa, Date dataPeriodo){
		// The person is wrapped in a one-element list so that it can be bound to the "in"
		// parameter with setParameterList.
		List<GenPessoa> genPessoas = new ArrayList<GenPessoa>();
		genPessoas.add(genPessoa);
		// The inner join drops banks with no people. A bank is returned when the day falls inside
		// its compensation period, bounds included. Results come lowest nrPrioridade first, so
		// callers that take the first element get the lowest value.
		String sqlQuery = "select obj from PtoBancoCompensacao obj inner join obj.genPessoas pessoas" 
				+ " where obj.dtInicioCompensacao <= :dataPeriodo and obj.dtFimCompensacao >= :dataPeriodo" 
				+ " and pessoas in (:listaPessoas)"
				+ " order by obj.nrPrioridade asc ";
		Query query = getSession().createQuery(sqlQuery);
		// Converting to java.sql.Date binds only the day, so a time of day on dataPeriodo does
		// not affect the comparison.
		query.setDate("dataPeriodo", new java.sql.Date(dataPeriodo.getTime()));
		query.setParameterList("listaPessoas", genPessoas);
		List<PtoBancoCompensacao> listaCompensacao = query.list();
		return listaCompensacao;
	}
	
	/**
	 * Each filter on the example entity is added only when set, and the conditions are joined with
	 * "and". For example, name "abc" plus dtInicio alone gives "where
	 * upper(obj.nmBancoCompensacao) like :txt and obj.dtInicio >= :dtInicio " with txt bound to
	 * "%ABC%". posicao is the first row to return, and max limits the page unless tds is true.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoBancoCompensacao> lista(PtoBancoCompensacao pEntidade, int posicao, boolean tds, int max, List<GenEmpresa> empresas, boolean classeCompleta) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// Each clause checks whether sql is still empty to decide between "where" and "and", so
		// the first condition added opens the clause.
		String sql = "";
		if (pEntidade != null){
			if (pEntidade.getNmBancoCompensacao() != null && pEntidade.getNmBancoCompensacao().length() > 0){
				sql += "where upper(obj.nmBancoCompensacao) like :txt ";
			}
			if(pEntidade.getDtInicio() != null && pEntidade.getDtFim() == null){				
				if(sql.length() == 0){
					sql += "where obj.dtInicio >= :dtInicio ";
				}else{					
					sql += "and obj.dtInicio >= :dtInicio ";
				}				
			}else if(pEntidade.getDtInicio() == null && pEntidade.getDtFim() != null){
				if(sql.length() == 0){
					sql += "where obj.dtFim <= :dtFim ";
				}else{
					sql += "and obj.dtFim <= :dtFim ";
				}				
			}else if(pEntidade.getDtInicio() != null && pEntidade.getDtFim() != null){
				if(sql.length() == 0){
					sql += "where ((obj.dtInicio >= :dtInicio and obj.dtFim <= :dtFim) or (obj.dtInicio >= :dtInicio and obj.dtFim is null))";
				}else{
					sql += "and ((obj.dtInicio >= :dtInicio and obj.dtFim <= :dtFim) or (obj.dtInicio >= :dtInicio and obj.dtFim is null))";
				}	
			}
			if(pEntidade.getDtInicioCompensacao() != null && pEntidade.getDtFimCompensacao() == null){				
				if(sql.length() == 0){
					sql += "where obj.dtInicioCompensacao >= :dtInicioCompensacao ";
				}else{					
					sql += "and obj.dtInicioCompensacao >= :dtInicioCompensacao ";
				}				
			}else if(pEntidade.getDtInicioCompensacao() == null && pEntidade.getDtFimCompensacao() != null){
				if(sql.length() == 0){
					sql += "where obj.dtFimCompensacao <= :dtFimCompensacao ";
				}else{
					sql += "and obj.dtFimCompensacao <= :dtFimCompensacao ";
				}				
			}else if(pEntidade.getDtInicioCompensacao() != null && pEntidade.getDtFimCompensacao() != null){
				if(sql.length() == 0){
					sql += "where ((obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao <= :dtFimCompensacao) or (obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao is null))";
				}else{
					sql += "and ((obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao <= :dtFimCompensacao) or (obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao is null))";
				}	
			}
			
			// The person filter needs the join alias "pessoas", so the join is prepended after the
			// condition is appended, which keeps the join before the where text.
			if (pEntidade.getGenPessoaFiltro() != null){
				if(sql.length() == 0){
					sql += "where pessoas in (:genPessoas) ";
				}else{
					sql += "and pessoas in (:genPessoas) ";
				}
				sql = " inner join obj.genPessoas pessoas " + sql;
			}
		}
		// Banks with no company are kept alongside those of the listed companies. An empty or null
		// list applies no company filter.
		if (empresas != null && empresas.size() > 0){
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "(obj.genEmpresa in(:empresas) or obj.genEmpresa is null) ";
		}
		
		/*
		 * Verifica se precisa listar todos os campos da classe
		 */
		Query query = null;
		// The short form builds objects through a six-argument constructor with only those fields,
		// so their afastamento collection is not loaded. The afastamento step below therefore runs
		// only for the full form.
		if(classeCompleta){			
			query = getSession().createQuery("select obj from PtoBancoCompensacao obj " + sql);
		}else{			
			query = getSession().createQuery("select new PtoBancoCompensacao(obj.ident, obj.nmBancoCompensacao, obj.dtInicioCompensacao, obj.dtFimCompensacao, obj.dtInicio, obj.dtFim) from PtoBancoCompensacao obj " + sql);
		}					
		// With tds true no maximum is set, so every row from posicao onward is returned.
		query.setFirstResult(posicao);
		if(!tds){
			query.setMaxResults(max);
		}
		
		// The binding below repeats the exact conditions used to build sql. Every named parameter
		// put into the text must be bound here, and no other.
		if(pEntidade != null){
			if (pEntidade.getNmBancoCompensacao() != null && pEntidade.getNmBancoCompensacao().length() > 0){
				query.setString("txt", "%" + pEntidade.getNmBancoCompensacao().toUpperCase() + "%");
			}
			if(pEntidade.getDtInicio() != null && pEntidade.getDtFim() == null){
				query.setDate("dtInicio", new java.sql.Date(pEntidade.getDtInicio().getTime()));
			}else if(pEntidade.getDtInicio() == null && pEntidade.getDtFim() != null){
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}else if(pEntidade.getDtInicio() != null && pEntidade.getDtFim() != null){
				query.setDate("dtInicio", new java.sql.Date(pEntidade.getDtInicio().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
			
			if(pEntidade.getDtInicioCompensacao() != null && pEntidade.getDtFimCompensacao() == null){
				query.setDate("dtInicioCompensacao", new java.sql.Date(pEntidade.getDtInicioCompensacao().getTime()));
			}else if(pEntidade.getDtInicioCompensacao() == null && pEntidade.getDtFimCompensacao() != null){
				query.setDate("dtFimCompensacao", new java.sql.Date(pEntidade.getDtFimCompensacao().getTime()));
			}else if(pEntidade.getDtInicioCompensacao() != null && pEntidade.getDtFimCompensacao() != null){
				query.setDate("dtInicioCompensacao", new java.sql.Date(pEntidade.getDtInicioCompensacao().getTime()));
				query.setDate("dtFimCompensacao", new java.sql.Date(pEntidade.getDtFimCompensacao().getTime()));
			}
			
			if (pEntidade.getGenPessoaFiltro() != null){
				List<GenPessoa> genPessoas = new ArrayList<GenPessoa>();
				genPessoas.add(pEntidade.getGenPessoaFiltro());
				query.setParameterList("genPessoas", genPessoas);
			}
		}
		if (empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		List<PtoBancoCompensacao> listaBancoCompensacao = query.list();
		
		/*
		 * Com a classe completa, inicializa a colecao de afastamentos de cada banco
		 */
		if(classeCompleta == true){
			// Touching each bank's afastamento collection makes Hibernate load it while this
			// session is open, so later reads do not depend on the session.
			for (PtoBancoCompensacao ptoBanco : listaBancoCompensacao) {
				ptoBanco.getGenPessoaAfastamento().isEmpty();
				ptoBanco.getGenPessoaAfastamento().iterator();
			}
		}
		
		return listaBancoCompensacao;
		
	}
	
	/**
	 * Builds the same where clause and bindings as lista, but selects count(obj.id) with no
	 * paging, so it gives the total behind the pages only while both methods change together.
	 */
	public Long listaQtde(PtoBancoCompensacao pEntidade, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmBancoCompensacao() != null
					&& pEntidade.getNmBancoCompensacao().length() > 0) {
				sql += "where upper(obj.nmBancoCompensacao) like :txt ";
			}
			if (pEntidade.getDtInicio() != null && pEntidade.getDtFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtInicio >= :dtInicio ";
				} else {
					sql += "and obj.dtInicio >= :dtInicio ";
				}
			} else if (pEntidade.getDtInicio() == null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtFim <= :dtFim ";
				} else {
					sql += "and obj.dtFim <= :dtFim ";
				}
			} else if (pEntidade.getDtInicio() != null
					&& pEntidade.getDtFim() != null) {
				if (sql.length() == 0) {
					sql += "where ((obj.dtInicio >= :dtInicio and obj.dtFim <= :dtFim) or (obj.dtInicio >= :dtInicio and obj.dtFim is null))";
				} else {
					sql += "and ((obj.dtInicio >= :dtInicio and obj.dtFim <= :dtFim) or (obj.dtInicio >= :dtInicio and obj.dtFim is null))";
				}
			}
			if (pEntidade.getDtInicioCompensacao() != null
					&& pEntidade.getDtFimCompensacao() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtInicioCompensacao >= :dtInicioCompensacao ";
				} else {
					sql += "and obj.dtInicioCompensacao >= :dtInicioCompensacao ";
				}
			} else if (pEntidade.getDtInicioCompensacao() == null
					&& pEntidade.getDtFimCompensacao() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtFimCompensacao <= :dtFimCompensacao ";
				} else {
					sql += "and obj.dtFimCompensacao <= :dtFimCompensacao ";
				}
			} else if (pEntidade.getDtInicioCompensacao() != null
					&& pEntidade.getDtFimCompensacao() != null) {
				if (sql.length() == 0) {
					sql += "where ((obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao <= :dtFimCompensacao) or (obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao is null))";
				} else {
					sql += "and ((obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao <= :dtFimCompensacao) or (obj.dtInicioCompensacao >= :dtInicioCompensacao and obj.dtFimCompensacao is null))";
				}
			}

			if (pEntidade.getGenPessoaFiltro() != null) {
				if (sql.length() == 0) {
					sql += "where pessoas in (:genPessoas) ";
				} else {
					sql += "and pessoas in (:genPessoas) ";
				}
				sql = " inner join obj.genPessoas pessoas " + sql;
			}
		}
		if (empresas != null && empresas.size() > 0) {
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "(obj.genEmpresa in(:empresas) or obj.genEmpresa is null) ";
		}
		Query query = getSession().createQuery(
				"select count(obj.id) from PtoBancoCompensacao obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getNmBancoCompensacao() != null
					&& pEntidade.getNmBancoCompensacao().length() > 0) {
				query.setString("txt", "%"
						+ pEntidade.getNmBancoCompensacao().toUpperCase() + "%");
			}
			if (pEntidade.getDtInicio() != null && pEntidade.getDtFim() == null) {
				query.setDate("dtInicio",
						new java.sql.Date(pEntidade.getDtInicio().getTime()));
			} else if (pEntidade.getDtInicio() == null
					&& pEntidade.getDtFim() != null) {
				query.setDate("dtFim",
						new java.sql.Date(pEntidade.getDtFim().getTime()));
			} else if (pEntidade.getDtInicio() != null
					&& pEntidade.getDtFim() != null) {
				query.setDate("dtInicio",
						new java.sql.Date(pEntidade.getDtInicio().getTime()));
				query.setDate("dtFim",
						new java.sql.Date(pEntidade.getDtFim().getTime()));
			}

			if (pEntidade.getDtInicioCompensacao() != null
					&& pEntidade.getDtFimCompensacao() == null) {
				query.setDate("dtInicioCompensacao", new java.sql.Date(pEntidade.getDtInicioCompensacao().getTime()));
			} else if (pEntidade.getDtInicioCompensacao() == null
					&& pEntidade.getDtFimCompensacao() != null) {
				query.setDate("dtFimCompensacao", new java.sql.Date(pEntidade.getDtFimCompensacao().getTime()));
			} else if (pEntidade.getDtInicioCompensacao() != null
					&& pEntidade.getDtFimCompensacao() != null) {
				query.setDate("dtInicioCompensacao", new java.sql.Date(pEntidade.getDtInicioCompensacao().getTime()));
				query.setDate("dtFimCompensacao", new java.sql.Date(pEntidade.getDtFimCompensacao().getTime()));
			}

			if (pEntidade.getGenPessoaFiltro() != null) {
				List<GenPessoa> genPessoas = new ArrayList<GenPessoa>();
				genPessoas.add(pEntidade.getGenPessoaFiltro());
				query.setParameterList("genPessoas", genPessoas);
			}
		}
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}

		// An HQL count comes back as a single Long, so uniqueResult can be cast directly.
		return (Long) query.uniqueResult();
	}
	
	/*
	 * Metodo que obtem o banco de compensacao por id
	 */
	public PtoBancoCompensacao obtemPtoBancoCompensacaoPorId(long id) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		Query query = getSession().createQuery(
				"from PtoBancoCompensacao obj where obj.ident = :id");

		query.setParameter("id", id);

		PtoBancoCompensacao ptoBanco = (PtoBancoCompensacao) query.uniqueResult();
		if (ptoBanco == null) {
			return null;
		}
		
		/*
		 * Inicializa a colecao de afastamentos
		 */
		if(ptoBanco != null && ptoBanco.getGenPessoaAfastamento() != null){
			ptoBanco.getGenPessoaAfastamento().isEmpty();
			ptoBanco.getGenPessoaAfastamento().iterator();
		}
		
		if(ptoBanco != null && ptoBanco.getGenPessoaAfastamento() != null && !ptoBanco.getGenPessoaAfastamento().isEmpty()){			
			// The bank takes the justification of the first afastamento in the collection's
			// iteration order. An empty collection leaves it unchanged.
			GenPessoaAfastamento genPessAfasta = (GenPessoaAfastamento) ptoBanco.getGenPessoaAfastamento().toArray()[0];
			ptoBanco.setPtoJustificativa(genPessAfasta.getPtoJustificativa());
		}
		
		// The four date fields are copied into their formatted string counterparts with the shared
		// date pattern.
		ptoBanco.setDtInicioFmt(VwControlUtils.formatDatePattern(ptoBanco.getDtInicio()));
		ptoBanco.setDtFimFmt(VwControlUtils.formatDatePattern(ptoBanco.getDtFim()));
		ptoBanco.setDtInicioCompensacaoFmt(VwControlUtils.formatDatePattern(ptoBanco.getDtInicioCompensacao()));
		ptoBanco.setDtFimCompensacaoFmt(VwControlUtils.formatDatePattern(ptoBanco.getDtFimCompensacao()));
		
		return ptoBanco;
	}

	/**
	 * Returns people, ordered by name, that belong to no bank overlapping pBancoCompensacao in
	 * both its validity and compensation periods, further filtered by the example person and the
	 * company list. Paging works the same way as in lista.
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoa> listPesSemBancoCompPeriodo(GenPessoa pEntidade, int posicao, boolean tds, int max, PtoBancoCompensacao pBancoCompensacao, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// A bank overlaps when it starts on or before the given end (or the given end is null) and
		// ends on or after the given start or has no end. Both period pairs must overlap. Given
		// validity 10 to 20, a bank from 15 to 30 overlaps and excludes its people, and one from
		// 21 onward does not.
		sql += "where obj.ident not in (select distinct pessoas.ident from PtoBancoCompensacao obj2 inner join obj2.genPessoas pessoas "
			+ "where (((obj2.dtInicio <= :dtFim or :dtFim is null) and obj2.dtFim >= :dtInicio) or"
			+ " ((obj2.dtInicio <= :dtFim or :dtFim is null) and obj2.dtFim is null)) and"
			+ " (((obj2.dtInicioCompensacao <= :dtFimCompensacao or :dtFimCompensacao is null) and obj2.dtFimCompensacao >= :dtInicioCompensacao) or"
			+ " ((obj2.dtInicioCompensacao <= :dtFimCompensacao or :dtFimCompensacao is null) and obj2.dtFimCompensacao is null)) ) ";
		
		// Since sql already starts with the where subquery, every condition added from here on is
		// joined with "and".
		if (pEntidade != null) {
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0 && sql.length() > 0) {
				sql += "and upper(obj.nmPessoa) like :txt ";
			}
	
			// A matricula of 0 counts as no filter, the same as null.
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				sql += "and obj.nrMatricula = :nrMatricula ";
			}
	
			if (pEntidade.getGenLocalTrabalho() != null) {
				sql += "and obj.genLocalTrabalho = :genLocalTrabalho ";
			}
	
			if (pEntidade.getGenEmpresa() != null) {
				sql += "and obj.genEmpresa = :genEmpresa ";
			}
	
			if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0) {
				// The "or" here is grouped in parentheses, so the superior-department condition
				// applies only to the department test.
				sql += "and obj.ident <> :ident and (obj.genDepartamento = :genDepartamento or "
						+ "obj.genDepartamento.genDepartamentoSuperior = :genDepartamento) ";
			}
			// A department with ident above zero adds an equality test on the department entity,
			// bound later with setEntity.
			if (pEntidade.getGenDepartamento() != null && sql.length() > 0 	&& pEntidade.getGenDepartamento().getIdent() > 0) {
					sql += "and obj.genDepartamento = :genDepartamento ";
			}
			// A department with no description and no short description but an ident of zero or
			// more is matched by ident through codDepto.
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null
					&& pEntidade.getGenDepartamento().getIdent() >= 0
					&& sql.length() > 0) {
				sql += "and obj.genDepartamento.ident = :codDepto ";
			}
			// A short description with no full description matches departments whose short
			// description contains it, because the value is bound with % on both sides.
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null
					&& sql.length() != 0) {
				sql += "and obj.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
			}
		}		
		
		if (empresas != null && empresas.size() > 0){
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "obj.genEmpresa in(:empresas) ";
		}
		
		Query query = null;
		// With a horario set, the person is joined to PtoPessoaHorario rows for that horario.
		// distinct collapses people who have several matching rows into one.
		if(pEntidade != null && pEntidade.getPtoHorario() != null){
			query = getSession().createQuery("select distinct obj from GenPessoa obj, PtoPessoaHorario obj2 "
					+ sql + "and obj2.genPessoa.ident = obj.ident and obj2.ptoHorario = :ptoHorario "
					+ "order by obj.nmPessoa");
		}else{			
			query = getSession().createQuery("from GenPessoa obj " + sql + "order by obj.nmPessoa");
		}
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}

		// Bindings mirror the conditions above so that each named parameter in the text is bound.
		if ( pEntidade != null ){
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
					query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}
	
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null
					&& pEntidade.getGenDepartamento().getIdent() >= 0) {
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}
	
			if (pEntidade.getGenDepartamento() != null && sql.length() > 0 && pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
	
			if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				query.setString("dsDeptoRdzd", "%" + pEntidade.getGenDepartamento().getDsDepartamentoRdzd() + "%");
			}
	
			if (pEntidade.getGenLocalTrabalho() != null) {
				query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
			}
			
			if (pEntidade.getPtoHorario() != null) {
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			}
	
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
	
			if (pEntidade.getGenEmpresa() != null){
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}
			
			if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0) {
				query.setLong("ident", pEntidade.getIdent());
			}
			
		}
		// The subquery always uses these four dates, so pBancoCompensacao and both start dates
		// must be non-null, or the names stay unbound. A null end date is bound as null: the
		// bank is then open-ended.
		if (pBancoCompensacao != null) {
			// Each start date is read with getTime() without a null check.
			query.setDate("dtInicioCompensacao", new java.sql.Date(pBancoCompensacao.getDtInicioCompensacao().getTime()));
			query.setDate("dtFimCompensacao", pBancoCompensacao.getDtFimCompensacao() == null ? null : new java.sql.Date(pBancoCompensacao.getDtFimCompensacao().getTime()));
			query.setDate("dtInicio", new java.sql.Date(pBancoCompensacao.getDtInicio().getTime()));
			query.setDate("dtFim", pBancoCompensacao.getDtFim() == null ? null : new java.sql.Date(pBancoCompensacao.getDtFim().getTime()));
		}
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		return query.list();
	}
}
