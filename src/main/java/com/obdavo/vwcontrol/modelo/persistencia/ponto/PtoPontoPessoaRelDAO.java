/*
 * Builds Hibernate HQL strings for time-clock reports on daily PtoPontoPessoa records and runs
 * them on the session held by the DAO base. Most methods work in two steps: a string of "where"
 * and "and" predicates grows from whichever fields of the filter entity, the active flag and the
 * department and company lists are set, join clauses go in front, and then a binding step sets the
 * same named parameters and paging under matching tests, so both steps have to be changed
 * together. Three generator and binder pairs serve groups of reports: one compares join aliases as
 * entities (occurrences), one uses obj.genPessoa paths (extras), and one compares alias idents
 * bound as longs (espelho and placement). The espelho and apuração queries return Object[] rows of
 * a record and an overlapping absence picked by a subquery, and several entity lists pass each row
 * through PtoPontoPessoaDAO's marcacaoPreAssinalada before returning it.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.sql.Time;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

import org.hibernate.Query;

import org.hibernate.Query;


import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
/*
 * DAO que monta e executa as consultas HQL dos relatorios de ponto.
 */
public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa>{

	/**
	 * Most query paths log this same fixed info message before building their HQL, so the log
	 * shows that a report ran but not which one or with which filter.
	 */
	private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);

	/**
	 * Every query here runs on this Session through getSession(), and the entity class tells the
	 * DAO base which type it manages; the session has to stay open for as long as this DAO builds
	 * and runs queries.
	 */
	public PtoPontoPessoaRelDAO(Session session) {
		super(session, PtoPontoPessoa.class);
	}

	/*
	 * Consultas para relatórios
	 */

	public List<PtoPontoPessoa> relatorioFaltas(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		// Absence report: the occurrence generator supplies joins and filters, one predicate keeps
		// days with absence hours, and a constructor expression returns lightweight rows with
		// person, department, job title, company name and the three hour values. There is no order
		// by, so rows come in whatever order the database returns.
		String sql = "", sqlIni = "";
		// The returned text starts with the pessoa, empresa, dpto and cargo joins (preceded by the
		// GenLote cross join when a batch is set), so it must follow "from PtoPontoPessoa obj"
		// directly; its fragments end in a space, which lets the next "and" be appended as is.
		sql = gerarHqlRelatorioOcorrencias(pEntidade, atv, departamentos, empresas, sql);		
		// Keeps a day when either absence column is filled: nrHrFalta or its timestamp twin
		// nrHrFaltaTS.
		sql += "and (obj.nrHrFalta is not null or obj.nrHrFaltaTS is not null) ";
		//Consulta otimizada
		sqlIni += "select new PtoPontoPessoa(pessoa.ident, pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial, obj.nrHrFaltaTS, obj.nrHrFalta, obj.nrHrNormaisTS) "; 
		// select new needs a PtoPontoPessoa constructor taking these eight values in this order;
		// the objects it builds are plain instances not attached to the session, so changing them
		// persists nothing.
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		// The occurrence binder sets :genDepartamento without the 2 suffix, the name
		// gerarHqlRelatorioOcorrencias writes; pairing this string with another binder would leave
		// names unmatched and the query would fail.
		query = definirParametrosRelatorioOcorrencias(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}

	/**
	 * Extra-hours report returning whole records, sorted by company name, person name and day, for
	 * days with regular, timestamp or night extra hours.
	 */
	public List<PtoPontoPessoa> relatorioExtras(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "select obj ";
		// gerarHqlRelatorioExtras already puts the GenLote cross join in front when a batch is
		// set, so only the select and "from PtoPontoPessoa obj" are added here.
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql);		
		sql += "and (obj.nrHrExtras is not null or obj.nrHrExtrasTS is not null or obj.nrHrExtrasNoturno is not null) ";
		// Appended after every predicate because order by has to close the HQL string; the sort
		// reaches the company through the obj.genPessoa.genEmpresa path.
		sql += "order by obj.genPessoa.genEmpresa.dsRazaoSocial, obj.genPessoa.nmPessoa, obj.dtPonto ";
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		// The extras binder sets the :genDepartamento2 name that gerarHqlRelatorioExtras writes,
		// plus paging from posicao, tds and max.
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}

	/**
	 * Variant of the extras report where the filter's extra-hour fields act as minimum thresholds
	 * instead of just requiring a value: nrHrExtrasTS gives the threshold for both the regular and
	 * timestamp columns, nrHrExtrasNoturno the one for night hours.
	 */
	public List<PtoPontoPessoa> relatorioExtrasDiarias(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "select obj ";
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql);		
		// Either column can meet the threshold: a day with nrHrExtras of 02:00 passes a 01:30
		// threshold even when its nrHrExtrasTS is null.
		if (pEntidade.getNrHrExtrasTS() != null) {
			sql += "and ((obj.nrHrExtras is not null and obj.nrHrExtras  >= :nrHrExtras) or (obj.nrHrExtrasTS is not null and obj.nrHrExtrasTS  >= :nrHrExtrasTS)) ";
		}
		// Night threshold is a separate and-term, so with both thresholds set a day must meet the
		// regular one and the night one.
		if (pEntidade.getNrHrExtrasNoturno() != null) {
			sql += "and obj.nrHrExtrasNoturno  >= :nrHrExtrasNot ";		
		}
		// The "any extra present" predicate is written only when the filter's nrHrExtras and
		// nrHrExtrasNoturno getters both return null.
		if(pEntidade.getNrHrExtras() == null && pEntidade.getNrHrExtrasNoturno() == null) {
			sql += "and (obj.nrHrExtras is not null or obj.nrHrExtrasTS is not null or obj.nrHrExtrasNoturno is not null) ";
		}
		sql += "order by obj.genPessoa.genEmpresa.dsRazaoSocial, obj.genPessoa.nmPessoa, obj.dtPonto ";
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		// Common extras bindings first, then the threshold names below under the same tests that
		// wrote their clauses, since each name must be set exactly when it appears in the string.
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		if (pEntidade.getNrHrExtrasTS() != null) {
            // Only the time of day is kept: the deprecated getHours, getMinutes and getSeconds
            // rebuild a java.sql.Time, so a threshold of 01:30:00 on any calendar day compares as
            // 01:30:00 against the time column.
            query.setTime("nrHrExtras", new Time(pEntidade.getNrHrExtrasTS()
			        .getHours(), pEntidade.getNrHrExtrasTS().getMinutes(),
                    pEntidade.getNrHrExtrasTS().getSeconds()));
			// The timestamp column gets the full instant of the same value, carried in a
			// java.sql.Date built from its milliseconds and passed to setTimestamp.
			query.setTimestamp("nrHrExtrasTS", new java.sql.Date(pEntidade
			        .getNrHrExtrasTS().getTime()));
		}
		if (pEntidade.getNrHrExtrasNoturno() != null) {
            // Night threshold, time of day only, rebuilt the same way as :nrHrExtras.
            query.setTime("nrHrExtrasNot", new Time(pEntidade
			        .getNrHrExtrasNoturno().getHours(), pEntidade
			        .getNrHrExtrasNoturno().getMinutes(), pEntidade
                    .getNrHrExtrasNoturno().getSeconds()));		
		}
		return query.list();
	}
	
	/**
	 * Paid-leave (abonadas) hours report: same extras filters, binder and sort as relatorioExtras,
	 * keeping days where either abonadas column is filled.
	 */
	public List<PtoPontoPessoa> relatorioAbonadas(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "select obj ";
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql);		
		sql += "and (obj.nrHrAbonadas is not null or obj.nrHrAbonadasTS is not null) ";
		sql += "order by obj.genPessoa.genEmpresa.dsRazaoSocial, obj.genPessoa.nmPessoa, obj.dtPonto ";
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}

	/**
	 * Lista as ocorrencias conforme os filtros informados.
	 * 
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @param atv
	 * @param departamentos
	 * @param empresas
	 * @return
	 */
	public List<PtoPontoPessoa> listaOcorrencias(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		// Unlike the six-argument overload further down, this one adds no occurrence predicate and
		// no order by: it returns every record that passes the extras filters, paged by posicao
		// and max.
		String sql = "", sqlIni = "select obj ";
		
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql); 
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}
	
	/**
	 * Justification report: days with extra hours and at least one request flag different from 0
	 * (the day flag or any of three entries and three exits), grouped per person, department, job
	 * title and company.
	 */
	public List<Object[]> relatorioJustificativas(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "";
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql);		
		sql += "and (obj.nrHrExtras is not null or obj.nrHrExtrasTS is not null or obj.nrHrExtrasNoturno is not null) ";
		// All seven flags are tested, so a request on any single punch of the day selects the day.
		sql += "and (obj.flSolicitacaoDia <> 0 ";
		sql += "or obj.flSolicitacaoEntrada1 <> 0 or obj.flSolicitacaoEntrada2 <> 0 or obj.flSolicitacaoEntrada3 <> 0 ";
		sql += "or obj.flSolicitacaoSaida1 <> 0 or obj.flSolicitacaoSaida2 <> 0 or obj.flSolicitacaoSaida3 <> 0) ";
		// A non-null, non-zero type adds the :tpSolicitacao clause in gerarHqlRelatorioExtras. A
		// null or 0 type keeps just the "any request present" filter above.
		
		sql = "left join obj.genPessoa pessoa left join obj.genPessoa.genEmpresa empresa left join obj.genPessoa.genDepartamento dpto left join obj.genPessoa.genCargo cargo " + sql;
		// The group by and order by use the aliases of the joins just put in front, so those joins
		// must stay in this string; with no select clause Hibernate returns each row as an
		// Object[] of obj and the joined entities, hence the List<Object[]> return type.
		sql += "group by pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo,  empresa.dsRazaoSocial ";
		sql += "order by empresa.dsRazaoSocial, pessoa.nmPessoa ";
		
		Query query = this.getSession().createQuery(" from PtoPontoPessoa obj "+ sql);
		// Extras binder, so person, company and the other filters are bound as entities against
		// the obj.genPessoa comparisons the generator wrote.
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		
		return query.list();
	}
	
	/**
	 * Lateness report: rows with nrHrAtraso filled, built with the six-argument PtoPontoPessoa
	 * constructor from the occurrence generator's aliases.
	 */
	public List<PtoPontoPessoa> relatorioAtrasos(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "";
		// The pessoa, dpto, cargo and empresa aliases used by the constructor expression are the
		// ones declared by the joins gerarHqlRelatorioOcorrencias puts in front.
		sql = gerarHqlRelatorioOcorrencias(pEntidade, atv, departamentos, empresas, sql);
		sql += "and obj.nrHrAtraso is not null ";
		
		//Consulta otimizada
		sqlIni += "select new PtoPontoPessoa(pessoa.ident, pessoa.nmPessoa,"+
									" dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial,"+
									" obj.nrHrAtraso) "; 
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioOcorrencias(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}

	/**
	 * Early-leave report; here the hour value comes before the company name in the constructor
	 * call, and Hibernate picks the constructor by argument types and order, so these positions
	 * must match a constructor of the entity.
	 */
	public List<PtoPontoPessoa> relatorioSaidaAntecipada(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		String sql = "", sqlIni = "";
		sql = gerarHqlRelatorioOcorrencias(pEntidade, atv, departamentos, empresas, sql);		
		sql += "and obj.nrHrSaidaAntecipada is not null ";
		
		//Consulta otimizada
		sqlIni += "select new PtoPontoPessoa(pessoa.ident, pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo,"+ 
									" obj.nrHrSaidaAntecipada, empresa.dsRazaoSocial) "; 
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioOcorrencias(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}
	
	/**
	 * Excess-break report; the hour value sits between department and job title, matching yet
	 * another PtoPontoPessoa constructor.
	 */
	public List<PtoPontoPessoa> relatorioExcessoIntervalo(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "";
		sql = gerarHqlRelatorioOcorrencias(pEntidade, atv, departamentos, empresas, sql);
		sql += "and obj.nrHrExcessoIntervalo is not null ";
		
		//Consulta otimizada
		sqlIni += "select new PtoPontoPessoa(pessoa.ident, pessoa.nmPessoa,"+
									" dpto.dsDepartamento, obj.nrHrExcessoIntervalo, cargo.dsCargo, empresa.dsRazaoSocial) "; 
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioOcorrencias(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}
	
	/**
	 * Night-shift allowance report. Builds its whole HQL inline with obj.genPessoa paths, binds
	 * entities like the extras binder, and runs each returned record through
	 * marcacaoPreAssinalada.
	 */
	public List<PtoPontoPessoa> relatorioAdicionalNoturno(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, Decisao atv, final List<GenDepartamento> departamentos, final List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// This first clause opens the where, so every later fragment starts with "and".
		sql += "where obj.genPessoa.flFuncionario = :flFuncionario ";
		
		if (pEntidade != null) {
			// Restricts to persons in the chosen batch; lote and p are declared by the ", GenLote
			// lote join lote.genPessoas p" text put in front further down, and p.ident =
			// obj.genPessoa.ident ties that cross product to each record.
			if (pEntidade.getLotePessoa() != null)
				sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
			// Decisao values other than S or N, null included, leave the active flag unfiltered.
			if (atv == Decisao.S || atv == Decisao.N)
				sql += "and obj.genPessoa.flAtivo = :flAtivo ";
			if (pEntidade.getGenPessoa() != null) {
				// A person ident of 0 or less means no single person was chosen.
				if (pEntidade.getGenPessoa().getIdent() > 0)
					sql += "and obj.genPessoa = :genPessoa ";
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				if (pEntidade.getGenPessoa().getGenEmpresa() != null) 
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				// A single department is used only when no list is passed; a non-null list
				// replaces it with the in clause.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) { 
					if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
						sql += "and obj.genPessoa.genDepartamento = :genDepartamento2 ";
				} else if(departamentos != null) { 
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				}
				// Reduced department name is matched with like only when the full name is null;
				// the bound value is wrapped in % on both sides, so ADM matches any reduced name
				// containing ADM.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) 
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				// When both names are null and the ident is positive the department is also
				// compared by ident through :codDepto; with no list this adds to the
				// :genDepartamento2 clause for the same department.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) {
					if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
						sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				}
				if (pEntidade.getGenPessoa().getGenCargo() != null)
					sql += "and obj.genPessoa.genCargo = :genCargo ";
				// Declares :tipoPessoa, which the binding below sets for a person type.
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
				// A registration number of 0 means no registration filter.
				if (pEntidade.getGenPessoa().getNrMatricula() != 0)
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
			}
			// Keeps days with night hours in either the time column or the timestamp column.
			sql += "and (obj.nrHrAdicionalNoturno is not null or obj.nrHrAdicionalNoturnoTS is not null) ";
			// Empty when no request type is set, otherwise an or-group over the seven request
			// flags that uses :tpSolicitacao.
			sql += gerarHqlTpSolicitacao(pEntidade);
			if (pEntidade.getPtoHorario() != null) 
				sql += "and obj.ptoHorario = :ptoHorario ";
			// Date range: only start gives >=, only end gives <=, both give between, neither adds
			// nothing; the dates are bound through setDate as java.sql.Date values.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				sql += "and obj.dtPonto >= :dtIni ";
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				sql += "and obj.dtPonto <= :dtFim ";
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null)
				sql += "and obj.dtPonto between :dtIni and :dtFim ";
		}
		// The company list applies whether or not a filter entity exists; an empty list is treated
		// like null.
		if (empresas != null && empresas.size() > 0) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		// Ties on person and day are broken by record ident.
		sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
		// The batch items go before everything else, so the from clause reads "from PtoPontoPessoa
		// obj , GenLote lote join lote.genPessoas p where ...".
		if (pEntidade != null && pEntidade.getLotePessoa() != null)
			sql = ", GenLote lote join lote.genPessoas p " + sql;
		// "select obj" returns managed PtoPontoPessoa entities rather than constructor-built rows.
		final Query query = getSession().createQuery(
			"select obj from PtoPontoPessoa obj " + sql
		);
		// posicao is the index of the first row returned, counting from 0, and with tds true no
		// limit is set and max is ignored; for example posicao 40 and max 20 return rows 40 to 59.
		query.setFirstResult(posicao);
		if (!tds)
			query.setMaxResults(max);
		if (pEntidade != null) {
			// Bound to Decisao.S, so only persons marked as employees are listed.
			query.setParameter("flFuncionario", Decisao.S);
			// Same S-or-N test that wrote the flAtivo clause, so the name is set only when it
			// exists.
			if (atv == Decisao.S || atv == Decisao.N)
				query.setParameter("flAtivo", atv);
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0)
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				if (pEntidade.getGenPessoa().getGenEmpresa() != null) 
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) 
					if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
						query.setEntity("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento());
				if (departamentos != null)
					query.setParameterList("departamentos", departamentos);
				if (pEntidade.getGenPessoa().getGenCargo() != null)
					query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
				if (pEntidade.getGenPessoa().getNrMatricula() != 0)
					query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) 
					query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
					if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
						query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
			}
			// Batch bound by its ident to match lote.ident.
			if (pEntidade.getLotePessoa() != null)
				query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
			// Binds :tipoPessoa, written next to :genTipoPessoa; both receive the same person
			// type.
			if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null)
				query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
			if (pEntidade.getPtoHorario() != null)
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
			// Same test as gerarHqlTpSolicitacao, so :tpSolicitacao is set exactly when the
			// or-group was written.
			if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0))
				query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
		}
		if (empresas != null && empresas.size() > 0) 
			query.setParameterList("empresas", empresas);
		final List<PtoPontoPessoa> ptoPontoPessoa = query.list();
		// Aplica as marcações pré-assinaladas a cada ponto retornado.
		for (final PtoPontoPessoa ponto : ptoPontoPessoa) 
			marcacaoPreAssinalada(ponto);
		// The values returned by marcacaoPreAssinalada are ignored, so the list handed back holds
		// the objects the query produced, with whatever that call changed on them.
		return ptoPontoPessoa;
	}

	/**
	 * Método usado para criar o relatório de espelho de ponto analítico.
	 */
	public List<Object[]> relatorioEspelhoPontoAnalitico(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// The seven espelho variants from here down all delegate to relatorioEspelhoPontoPadrao
		// with their arguments unchanged, so for the same arguments they run the same query and
		// return the same rows.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto analítico (segundo modelo).
	 */
	public List<Object[]> relatorioEspelhoPontoAnalitico2(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto analítico (modelo legal).
	 */
	public List<Object[]> relatorioEspelhoPontoAnaliticoLeg(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto do servidor.
	 */
	public List<Object[]> relatorioEspelhoPontoServidor(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto manual.
	 */
	public List<Object[]> relatorioEspelhoPontoManual(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto do servidor assinado.
	 */
	public List<Object[]> relatorioEspelhoPontoServidorAssin(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto de banco de horas.
	 */
	public List<Object[]> relatorioEspelhoPontoBancoHora(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
    
    /**
     * General espelho listing returning whole records: the same inline filters as the
     * night-allowance report without its night-hours predicate, ordered by person, day and ident,
     * with each row passed through marcacaoPreAssinalada.
     */
    public List<PtoPontoPessoa> relatorioEspelhoPontoGeral(PtoPontoPessoa pEntidade, int posicao, boolean tds, int nrItensListagem, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        // Unlike relatorioAdicionalNoturno, the where clause is opened only when a filter entity
        // exists; without one only the company list can restrict the rows.
        if (pEntidade != null) {
            sql += "where obj.genPessoa.flFuncionario = :flFuncionario ";
            if (pEntidade.getLotePessoa() != null){
                sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
            }
            if (atv == Decisao.S || atv == Decisao.N){
                sql += "and obj.genPessoa.flAtivo = :flAtivo ";
            }
            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    sql += "and obj.genPessoa = :genPessoa ";
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
                }                
                // Single department only when no list is passed and its ident is positive;
                // otherwise a non-null list gives the in clause.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                    sql += "and obj.genPessoa.genDepartamento = :genDepartamento2 ";
                } else if (departamentos != null){
                    sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
                }
                // The reduced-name like wins over the ident; the ident clause is written only when
                // both names are null and the ident is positive.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
                        sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                    } else {
                        if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                            sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
                        }
                    }
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += "and obj.genPessoa.genCargo = :genCargo ";
                }
                // Writes the :genTipoPessoa clause a second time; a named parameter used twice is
                // filled by one binding.
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0l) {
                    sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
                }
            }
            sql += gerarHqlTpSolicitacao(pEntidade);
            if (pEntidade.getPtoHorario() != null) {
                sql += "and obj.ptoHorario = :ptoHorario ";
            }
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                sql += "and obj.dtPonto >= :dtIni ";
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                sql += "and obj.dtPonto <= :dtFim ";
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                sql += "and obj.dtPonto between :dtIni and :dtFim ";
            }
            // Third person-type clause, under its own name :tipoPessoa, which the binding step
            // sets below.
            if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                sql += "and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
            }
        }
        if(empresas != null && empresas.size() > 0) {
            // sql is empty here only when no filter entity was given, and then the company list
            // opens the where.
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.genPessoa.genEmpresa in(:empresas) ";
        }
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
        if (pEntidade != null && pEntidade.getLotePessoa() != null) {
            // Batch items go in front of the where so lote and p exist for the clause written
            // above.
            sql = ", GenLote lote join lote.genPessoas p " + sql;
        }
        Query query = getSession().createQuery("select obj from PtoPontoPessoa obj " + sql);
        // Paging: first row at posicao, and nrItensListagem caps the count unless tds is true.
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(nrItensListagem);
        }
        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);
            if (atv == Decisao.S || atv == Decisao.N){
                query.setParameter("flAtivo", atv);
            }
            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    query.setEntity("genPessoa", pEntidade.getGenPessoa());
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
                }
                
                // This test and the separate if right after stay in step with the string: with a
                // list present the first test fails because it needs departamentos == null and the
                // list is bound instead; with no list only the entity is bound.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                    query.setEntity("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento());
                } if (departamentos != null){
                    query.setParameterList("departamentos", departamentos);
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0l) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
                        query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                    } else {
                        if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                            query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                        }
                    } 
                }
            }
            // Batch bound by ident for lote.ident.
            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }
            if (pEntidade != null && pEntidade.getGenPessoa() !=null && pEntidade.getGenPessoa().getGenTipoPessoa() !=null) {
                query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
            }
            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
        }
        if(empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }
        List<PtoPontoPessoa> ptoPontoPessoa = query.list();
        for (PtoPontoPessoa ponto : ptoPontoPessoa) {
            marcacaoPreAssinalada(ponto);
        }
        return ptoPontoPessoa;
    }
    
    /**
     * Shared body of the espelho reports. Filters come from gerarHqlRelatorioPonto, which refers
     * to join aliases rather than obj paths, so the seven joins put in front below declare those
     * aliases; the query returns Object[] rows of the record and an overlapping absence.
     */
    private List<Object[]> relatorioEspelhoPontoPadrao(PtoPontoPessoa pEntidade, int posicao, boolean tds, int nrItensListagem, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        sql = gerarHqlRelatorioPonto(pEntidade, atv, departamentos, empresas, sql);
        // The order by is appended before the joins are put in front; since joins are prepended,
        // the sort stays at the end of the string.
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
        // Each line puts its join in front of the text, so the final order is the reverse: cargo,
        // empresa, departamento, tipoPessoa, horario, pessoa, then the fetch of the hour-bank
        // extract, which loads that association with each record instead of on later access.
        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;
        Query query = null;
        // pEntidade must not be null here. With a batch, GenLote joins the from clause so the lote
        // and p aliases used in the where exist.
        if(pEntidade.getLotePessoa() != null){
            // The scalar subquery picks the same person's absence whose period, in either the
            // timestamp or the plain columns, contains the day; a day with no such absence gets
            // null as the second element, and distinct removes duplicate rows the joins may
            // produce.
            query = getSession().createQuery(" select distinct obj, (select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento where pessoaAfastamento.ident = pessoa.ident and ((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            // Same query without GenLote; here the subquery is written with select distinct.
            query = getSession().createQuery(" select distinct obj, (select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento where pessoaAfastamento.ident = pessoa.ident and ((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) from PtoPontoPessoa obj  " + sql);
        }
        // The ponto binder sets idents with setLong, matching the alias.ident comparisons this
        // generator writes.
        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, nrItensListagem, atv, departamentos, empresas, query);
        return query.list();
    }
    
    /**
     * Footer variant built from the staff-placement HQL generator. Its order by comes from that
     * generator, and it returns the same {entry, absence} pairs.
     */
    public List<Object[]> relatorioEspelhoPontoRodape(PtoPontoPessoa pEntidade, int posicao, boolean tds, int nrItensListagem, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        String sqlIni = "";
        // The placement generator appends the order by itself, so nothing may be added after it
        // here; the joins go in front in the same reversed order as the standard espelho.
        sql = gerarHqlRelatorioPtoRodapeLotacao(pEntidade, atv, departamentos, empresas, sql);
        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;
        Query query = null;
        if(pEntidade.getLotePessoa() != null){
            query = getSession().createQuery(sqlIni + " select distinct obj, " +
                    "(select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento " +
                    "where pessoaAfastamento.ident = pessoa.ident and " +
                    "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) " +
                    "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) " +
                    "from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            query = getSession().createQuery(sqlIni + " select distinct obj, " +
                    "(select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento " +
                    "where pessoaAfastamento.ident = pessoa.ident and " +
                    "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) " +
                    "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) " +
                    "from PtoPontoPessoa obj  " + sql);
        }
        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, nrItensListagem, atv, departamentos, empresas, query);
        return query.list();
    }

    /* Relatório Espelho de Ponto Portaria */
    public List<PtoPontoPessoa> relatorioEspelhoPontoPortaria(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        // Portaria espelho: builds the same HQL as relatorioEspelhoPontoGeral, with the same
        // bindings, sort and marcacaoPreAssinalada pass, returning whole records.
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            sql += "where obj.genPessoa.flFuncionario = :flFuncionario ";
            
            if (pEntidade.getLotePessoa() != null) {
                // The aliases lote and p are added to the from clause below.
                sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
            }
            
            if (atv == Decisao.S || atv == Decisao.N) {
                sql += "and obj.genPessoa.flAtivo = :flAtivo ";
            }


            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    sql += "and obj.genPessoa = :genPessoa ";
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (departamentos == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    sql += "and obj.genPessoa.genDepartamento = :genDepartamento2 ";
                } else {
                    if (departamentos != null) {
                        sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
                    }
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)) {
                    sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                }
                // Exclusive with the like clause above: that one needs a reduced name, this one
                // needs none, so at most one of them is written.
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += "and obj.genPessoa.genCargo = :genCargo ";
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
                }
            }
            sql += gerarHqlTpSolicitacao(pEntidade);
            if (pEntidade.getPtoHorario() != null) {
                sql += "and obj.ptoHorario = :ptoHorario ";
            }
            if ((pEntidade.getDtIni() != null) && (pEntidade.getDtFim() == null)) {
                sql += "and obj.dtPonto >= :dtIni ";
            } else if ((pEntidade.getDtIni() == null) 
                    && (pEntidade.getDtFim() != null)) {
                sql += "and obj.dtPonto <= :dtFim ";
            } else if ((pEntidade.getDtIni() != null) && (pEntidade.getDtFim() != null)) {
                sql += "and obj.dtPonto between :dtIni and :dtFim ";
            }
            // Person type a third time under :tipoPessoa, bound further down from the same value.
            if ((pEntidade != null) && (pEntidade.getGenPessoa() != null) 
                    && (pEntidade.getGenPessoa().getGenTipoPessoa() != null)) {
                sql += "and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
            }
        }
        if (empresas != null && empresas.size() > 0) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.genPessoa.genEmpresa in(:empresas) ";
        }
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
        if (pEntidade != null && pEntidade.getLotePessoa() != null) {
            sql = ", GenLote lote join lote.genPessoas p " + sql;
        }
        Query query = getSession()
                .createQuery("select obj from PtoPontoPessoa obj " + sql);
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);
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
                if ((pEntidade.getGenPessoa() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (departamentos == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setEntity("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento());
                }
                if (departamentos != null) {
                    query.setParameterList("departamentos", departamentos);
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)) {
                    query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }
            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }
            if ((pEntidade != null) && (pEntidade.getGenPessoa() != null) 
                    && (pEntidade.getGenPessoa().getGenTipoPessoa() != null)) {
                query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
            }
            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
        }
        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        List<PtoPontoPessoa> ptoPontoPessoa = query.list();
        for (PtoPontoPessoa ponto : ptoPontoPessoa) {
            marcacaoPreAssinalada(ponto);
        }

        return ptoPontoPessoa;
    }

    /* Relatório Espelho de Ponto por Lotação */
    @SuppressWarnings("unchecked")
    public List<Object[]> relatorioEspelhoPontoLotacao(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        // Same query as relatorioEspelhoPontoRodape: the placement generator with its chosen sort,
        // the seven joins and the absence subquery, returning Object[] rows of record and absence.
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        String sqlIni = "";

        sql = gerarHqlRelatorioPtoRodapeLotacao(pEntidade, atv, departamentos, empresas, sql);

        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;

        Query query = null;
        if (pEntidade.getLotePessoa() != null) {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj  "+sql);
        }

        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
        // The cast only satisfies the compiler; each element is an Object[] holding the record and
        // its absence or null.
        return (List<Object[]>) query.list();
    }

    /* Relatório Espelho de Ponto Aberto */
    @SuppressWarnings("unchecked")
    public List<Object[]> relatorioEspelhoPontoAberto(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        // Open-timesheet espelho: the standard espelho query with two more optional filters, on
        // the employee signature flag and on the open flag.
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        String sqlIni = "";

        sql = gerarHqlRelatorioPonto(pEntidade, atv, departamentos, empresas, sql);

        // Decisao.T skips the signature filter, as does null; any other value is compared
        // directly.
        if (pEntidade.getFlAssinaturaFuncionario() != null && pEntidade.getFlAssinaturaFuncionario() != Decisao.T) {
            sql += "and obj.flAssinaturaFuncionario = :flAssinaturaFunc ";
        }

        if (pEntidade.getFlPontoAberto() != null) {
            // Records whose open flag is null pass together with those equal to the requested
            // value.
            sql += "and (obj.flPontoAberto = :flPontoAberto or obj.flPontoAberto is null) ";
        }

        // The sort is appended after these extra predicates and before the joins are put in front,
        // keeping order by last.
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";

        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;

        Query query = null;
        if (pEntidade.getLotePessoa() != null) {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj  "+sql);
        }

        // Common ponto bindings first; the two extra names follow below under the same tests used
        // when the string was built.
        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
        
        if (pEntidade.getFlPontoAberto() != null) {
            query.setParameter("flPontoAberto", pEntidade.getFlPontoAberto());
        }
        if (pEntidade.getFlAssinaturaFuncionario() != null && pEntidade.getFlAssinaturaFuncionario() != Decisao.T) {
            query.setParameter("flAssinaturaFunc", pEntidade.getFlAssinaturaFuncionario());
        }

        return (List<Object[]>) query.list();
    }

    /**
     * Binder for the ponto and placement generators. Person, company, department, job title, type
     * and schedule are set as long idents because those generators compare alias.ident; pEntidade
     * must be non-null, since the batch, schedule, date and request fields are read outside the
     * null check.
     */
    private Query definirParametrosRelatorioPonto(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, Query query) {
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        if (pEntidade != null) {
            // Sets :flFuncionario to S, matching the first clause both generators write whenever
            // an entity exists.
            query.setParameter("flFuncionario", Decisao.S);
            if (atv == Decisao.S || atv == Decisao.N) {
                query.setParameter("flAtivo", atv);
            }

            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    // ident > 0 is the same test the generator uses to write pessoa.ident =
                    // :genPessoa.
                    query.setLong("genPessoa", pEntidade.getGenPessoa().getIdent());
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    query.setLong("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa().getIdent());
                }
                if ((pEntidade.getGenPessoa() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (departamentos == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setLong("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setLong("genCargo", pEntidade.getGenPessoa().getGenCargo().getIdent());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    // Both :genTipoPessoa occurrences in the generated string take this single
                    // value.
                    query.setLong("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa().getIdent());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)) {
                    query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null ) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }

            // Here the department list is bound even when a single department was also given, and
            // it must match a list clause in the generated HQL, which has one only with a person.
            if (pEntidade.getGenPessoa() != null && departamentos != null) {
                query.setParameterList("departamentos", departamentos);
            }
        }
        if (pEntidade.getLotePessoa() != null) {
            query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
        }
        if (pEntidade.getPtoHorario() != null) {
            // Schedule bound as its ident for the horario.ident comparison.
            query.setLong("ptoHorario", pEntidade.getPtoHorario().getIdent());
        }
        // The three date branches follow the generator: start only, end only, or both; when
        // neither date is set no date name exists in the string.
        if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
            query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
        } else if (pEntidade.getDtIni() == null 
                && pEntidade.getDtFim() != null) {
            query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
        } else if (pEntidade.getDtIni() != null 
                && pEntidade.getDtFim() != null) {
            query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
        }
        if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
            query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
        }

        // Empty company lists were skipped by the generator too, so size() > 0 is required here as
        // well.
        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        return query;
    }
	
	/**
	 * Binder for gerarHqlRelatorioOcorrencias: sets entities with setEntity to match its pessoa =
	 * :genPessoa, empresa = :genEmpresa and dpto = :genDepartamento comparisons, together with
	 * paging, batch, dates, request type and the company list.
	 */
	private Query definirParametrosRelatorioOcorrencias(PtoPontoPessoa pEntidade, int posicao, boolean tds, final int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, Query query){
		query.setFirstResult(posicao);
		if(!tds){			
			query.setMaxResults(max);
		}
		if(pEntidade != null){
			query.setParameter("flFuncionario", Decisao.S);
			if(atv == Decisao.S || atv == Decisao.N){
				query.setParameter("flAtivo", atv);
			}
			// Despite the indentation, everything down to the codDepto binding sits inside this
			// person block, so the department list, job title, type, registration and department
			// names are bound only when a person filter exists.
			if(pEntidade.getGenPessoa() != null ){
				
				if(pEntidade.getGenPessoa().getIdent() > 0){
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				}				
				if(pEntidade.getGenPessoa().getGenEmpresa() != null){
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				}
				// Uses :genDepartamento without a suffix, the name the occurrence generator
				// writes.
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				}
			if(departamentos != null){
				query.setParameterList("departamentos", departamentos);
			}
			if(pEntidade.getGenPessoa().getGenCargo() != null){
				query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
			}
			if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
				query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
			}
			if(pEntidade.getGenPessoa().getNrMatricula() != 0){
				query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
			}
			if(pEntidade.getGenPessoa().getGenDepartamento() != null){
				if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null  && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
					query.setString("dsDeptoRdzd", "%"+pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()+"%");
				}
			}
			if(pEntidade.getGenPessoa().getGenDepartamento() != null){
				if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
				}
			}
			}
			// Batch bound by ident for lote.ident.
			if(pEntidade.getLotePessoa() != null){
				query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
			}
			// Binds :tipoPessoa, which the generator writes next to :genTipoPessoa when a person
			// type is given.
			if(pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null){
				query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());	
			}
			if(pEntidade.getPtoHorario() != null){
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			}
			if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
				// Date here is java.sql.Date from the imports; it carries the milliseconds of the
				// filter date and setDate binds it as a calendar date.
				query.setDate("dtIni", new Date(pEntidade.getDtIni().getTime()));
			}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
				query.setDate("dtFim", new Date(pEntidade.getDtFim().getTime()));
			}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){
				query.setDate("dtIni", new Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new Date(pEntidade.getDtFim().getTime()));
			}
			
			if(pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)){
				query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
			}
				
		}
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		return query;
	}
	
	/**
	 * Writes the where clause for the espelho reports with join aliases (pessoa, tipoPessoa,
	 * empresa, departamento, cargo, horario) and alias.ident comparisons, so the caller must
	 * declare those joins and bind idents as longs. Returns the input string with predicates
	 * appended and no order by.
	 */
	private String gerarHqlRelatorioPonto(PtoPontoPessoa pEntidade, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, String sql){
		if(pEntidade != null){
			// Opened only when a filter entity exists; the company list below then picks "and" or
			// "where" from the string length.
			sql+="where pessoa.flFuncionario = :flFuncionario ";
			if(pEntidade.getLotePessoa() != null){
				// Needs the GenLote lote join lote.genPessoas p items in the from clause, which
				// the espelho callers add when a batch is set.
				sql+="and lote.ident = :idLote and p.ident = pessoa.ident ";
			}if(atv == Decisao.S || atv == Decisao.N){
				sql+="and pessoa.flAtivo = :flAtivo ";
			}
			if(pEntidade.getGenPessoa() != null){			
				if (pEntidade.getGenPessoa().getIdent() > 0) {
					sql+="and pessoa.ident = :genPessoa ";
				}
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					sql+="and tipoPessoa.ident = :genTipoPessoa ";
				}
				if(pEntidade.getGenPessoa().getGenEmpresa() != null){
					sql+="and empresa.ident = :genEmpresa ";
				}
				// Single department by ident when no list exists and the ident is positive; a
				// non-null list instead gives departamento in(:departamentos), compared as
				// entities.
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					sql+="and departamento.ident = :genDepartamento2 ";
				}else if(departamentos != null){
					sql+="and departamento in(:departamentos) ";
				}
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					// The ident clause needs the reduced name null and the like clause below needs
					// it set, so at most one of the two is written.
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
						sql+="and departamento.ident = :codDepto ";
					}
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null  && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
						sql+="and departamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}
				}
				if(pEntidade.getGenPessoa().getGenCargo() != null){
					sql+="and cargo.ident = :genCargo ";
				}
				// Same :genTipoPessoa clause a second time; the binder sets the name once for
				// both.
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					sql+="and tipoPessoa.ident = :genTipoPessoa ";
				}
				if(pEntidade.getGenPessoa().getNrMatricula() != 0){
					sql+="and pessoa.nrMatricula = :nrMatricula ";
				}				
			}
			// Request-type or-group, or nothing when the type is null or 0.
			sql+=gerarHqlTpSolicitacao(pEntidade);
			if(pEntidade.getPtoHorario() != null){
				sql+="and horario.ident = :ptoHorario ";
			}
			if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
				sql+="and obj.dtPonto >= :dtIni ";
			}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
				sql+="and obj.dtPonto <= :dtFim ";
			}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){
				sql+="and obj.dtPonto between :dtIni and :dtFim ";
			}			
		}
		// Compared with the empresa alias as an entity, so the list holds GenEmpresa objects.
		if(empresas != null && empresas.size() > 0){
			sql+=sql.length() > 0 ? "and " : "where ";
			sql+="empresa in(:empresas) ";
		}
		return sql;
	}
	
	
	/**
	 * Same filters as the attendance report, plus the chosen sort, for the footer grouped by
	 * workplace.
	 */
	private String gerarHqlRelatorioPtoRodapeLotacao(PtoPontoPessoa pEntidade, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, String sql){
		String sqlOrder = "";
		if(pEntidade != null){
			sql+="where pessoa.flFuncionario = :flFuncionario ";
			if(pEntidade.getLotePessoa() != null){
				sql+="and lote.ident = :idLote and p.ident = pessoa.ident ";
			}if(atv == Decisao.S || atv == Decisao.N){
				sql+="and pessoa.flAtivo = :flAtivo ";
			}
			if(pEntidade.getGenPessoa() != null){
				if (pEntidade.getGenPessoa().getIdent() > 0) {
					sql+="and pessoa.ident = :genPessoa ";
				}				
				
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					sql+="and tipoPessoa.ident = :genTipoPessoa ";
				}
				if(pEntidade.getGenPessoa().getGenEmpresa() != null){
					sql+="and empresa.ident = :genEmpresa ";
				}
				// Named :genDepartamento2, the name definirParametrosRelatorioPonto binds with
				// setLong.
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					sql+="and departamento.ident = :genDepartamento2 ";
				}else if(departamentos != null){
					sql+="and departamento in(:departamentos) ";
				}
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null  && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
						sql+="and departamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}
				}	
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
						sql+="and departamento.ident = :codDepto ";
					}
				}
				if(pEntidade.getGenPessoa().getGenCargo() != null){
					sql+="and cargo.ident = :genCargo ";
				}
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					sql+="and tipoPessoa.ident = :genTipoPessoa ";
				}
				if(pEntidade.getGenPessoa().getNrMatricula() != 0){
					sql+="and pessoa.nrMatricula = :nrMatricula ";
				}
				
			}
			sql+=gerarHqlTpSolicitacao(pEntidade);
			if(pEntidade.getPtoHorario() != null){
				sql+="and horario.ident = :ptoHorario ";
			}
			if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
				sql+="and obj.dtPonto >= :dtIni ";
			}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
				sql+="and obj.dtPonto <= :dtFim ";
			}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){
				sql+="and obj.dtPonto between :dtIni and :dtFim ";
			}			
		}
		if(empresas != null && empresas.size() > 0){
			sql+=sql.length() > 0 ? "and " : "where ";
			sql+="empresa in(:empresas) ";
		}
		
		// pEntidade must be non-null here even though the filters above allow null. Each
		// recognised label in ordemPesquisa adds one sort key in list order; labels are matched
		// exactly, accents included, and unknown ones are ignored. Example: [Empresa, Pessoa]
		// gives "order by obj.genPessoa.genEmpresa.dsRazaoSocial, obj.genPessoa.nmPessoa,
		// obj.dtPonto, obj.ident".
		if(pEntidade.getOrdemPesquisa() != null && pEntidade.getOrdemPesquisa().size() > 0){
			for(int i = 0; i < pEntidade.getOrdemPesquisa().size(); i++){
				if(pEntidade.getOrdemPesquisa().get(i).equals("Pessoa")){
					sqlOrder+=" obj.genPessoa.nmPessoa,";
				}
				if(pEntidade.getOrdemPesquisa().get(i).equals("Matrícula")){
					sqlOrder+=" obj.genPessoa.nrMatricula,";
				}
				if(pEntidade.getOrdemPesquisa().get(i).equals("Departamento/Unidade")){
					// This key goes through the departamento join alias, so callers must declare
					// that join.
					sqlOrder+=" departamento.dsDepartamento, ";
				}
				if(pEntidade.getOrdemPesquisa().get(i).equals("Empresa")){
					sqlOrder+=" obj.genPessoa.genEmpresa.dsRazaoSocial,";
				}
			}
			// Day and ident close every custom sort, so a list with no recognised label still
			// yields "order by obj.dtPonto, obj.ident"; the text starts without a leading space
			// and relies on the preceding fragment ending in one.
			sqlOrder="order by"+sqlOrder+" obj.dtPonto, obj.ident ";
			return sql + sqlOrder;
		}else if(sqlOrder.length() == 0){
			sqlOrder=" order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
			sql+=sqlOrder;
		}
		
		return sql;
	}
	
	/**
	 * Where clause for the extras-style reports, written with obj.genPessoa paths and entity
	 * comparisons (:genPessoa, :genDepartamento2 and so on) and bound by
	 * definirParametrosRelatorioExtras. Unlike the other generators it puts the GenLote cross join
	 * in front itself, so callers only prepend their select and from.
	 */
	private String gerarHqlRelatorioExtras(PtoPontoPessoa pEntidade,Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, String sql){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		if(pEntidade != null){
			// Written only with a filter entity; without one the string stays empty unless the
			// company list adds its own where.
			sql+="where obj.genPessoa.flFuncionario = :flFuncionario ";
			if(pEntidade.getLotePessoa() != null){
				sql+="and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
			}if(atv == Decisao.S || atv == Decisao.N){
				sql+="and obj.genPessoa.flAtivo = :flAtivo ";
			}
			if(pEntidade.getGenPessoa() != null ){
				
				if(pEntidade.getGenPessoa().getIdent() > 0){
					sql+="and obj.genPessoa = :genPessoa ";
				}				
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					sql+="and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				}
				if(pEntidade.getGenPessoa().getGenEmpresa() != null){
					sql+="and obj.genPessoa.genEmpresa = :genEmpresa ";
				}
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					// A non-null list switches from :genDepartamento2 to the in clause.
					sql+="and obj.genPessoa.genDepartamento = :genDepartamento2 ";
				}else if(departamentos != null){
					sql+="and obj.genPessoa.genDepartamento in(:departamentos) ";
				}
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null  && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
						sql+="and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}
				}
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
						sql+="and obj.genPessoa.genDepartamento.ident = :codDepto ";
					}
				}
				if(pEntidade.getGenPessoa().getGenCargo() != null){
					sql+="and obj.genPessoa.genCargo = :genCargo ";
				}
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					sql+="and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				}
				if(pEntidade.getGenPessoa().getNrMatricula() != 0){
					sql+="and obj.genPessoa.nrMatricula = :nrMatricula ";
				}
				
			}
			// Schedule compared as an entity, bound with setEntity by the extras binder.
			if(pEntidade.getPtoHorario() != null){
				sql+="and obj.ptoHorario = :ptoHorario ";
			}
			if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
				sql+="and obj.dtPonto >= :dtIni ";
			}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
				sql+="and obj.dtPonto <= :dtFim ";
			}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){
				sql+="and obj.dtPonto between :dtIni and :dtFim ";
			}
			// The request-type group comes after the dates here; the order of and-terms does not
			// change which rows match.
			sql+=gerarHqlTpSolicitacao(pEntidade);
			// Put in front of the where so the from clause becomes "PtoPontoPessoa obj , GenLote
			// lote join lote.genPessoas p".
			if(pEntidade.getLotePessoa() != null){
				sql=", GenLote lote join lote.genPessoas p "+sql;
			}
			// The person type is written again under :tipoPessoa, which the binder sets from the
			// same value.
			if(pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null){
				sql+="and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
			}
			
		}
		// Inside the entity branch sql is already non-empty, so "and" is chosen; with no entity
		// the company list opens the where.
		if(empresas != null && empresas.size() > 0){
			sql+=sql.length() > 0 ? "and " : "where ";
			sql+="obj.genPessoa.genEmpresa in(:empresas) ";
		}
		return sql;
	}

    /**
     * Binds the names written by gerarHqlRelatorioExtras, using setEntity for person, company,
     * department, job title, type and schedule, plus paging.
     */
    private Query definirParametrosRelatorioExtras(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas,
                                                   Query query) {
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);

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
                // Sets :genDepartamento2 only under the generator's own test: no list and a
                // positive ident.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        query.setEntity("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento());
                    }
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    // Wraps the reduced name in % for a contains match: FIN becomes %FIN%.
                    query.setString("dsDeptoRdzd", new StringBuilder("%").append(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()).append("%").toString());
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }

            // Set for any non-null list while a filter entity exists, outside the person block.
            if (departamentos != null) {
                query.setParameterList("departamentos", departamentos);
            }

            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }

            // Fills :tipoPessoa from the same person type given to :genTipoPessoa.
            if (pEntidade != null && pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
            }

            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }

            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }

            // FISCALIZAR QUANDO HÁ SOLICITAÇÃO EXISTENTE
            if (pEntidade.getFlSolicitacaoDia() != null && !(pEntidade.getFlSolicitacaoDia().equals(0))) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
        }

        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        return query;
    }

    /**
     * Where clause and joins for the occurrence reports. Filters compare the aliases pessoa,
     * empresa, dpto and cargo as entities but keep obj.genPessoa paths for reduced name,
     * department ident and person type; the result already carries the joins, so callers add only
     * the select and "from PtoPontoPessoa obj".
     */
    private String gerarHqlRelatorioOcorrencias(PtoPontoPessoa pEntidade, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, String sql) {

        logger.info("Pesquisa por dados do Modelo(Entidade)");

        if (pEntidade != null) {
            // Uses the pessoa alias declared by the joins put in front at the end of this method.
            sql += ("where pessoa.flFuncionario = :flFuncionario ");
            if (pEntidade.getLotePessoa() != null) {
                sql += ("and lote.ident = :idLote and p.ident = obj.genPessoa.ident ");
            }
            // The request-type group goes right after the batch clause here, before the person
            // filters.
            sql += gerarHqlTpSolicitacao(pEntidade);

            if (atv == Decisao.S || atv == Decisao.N) {
                sql += ("and pessoa.flAtivo = :flAtivo ");
            }

            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    sql += ("and pessoa = :genPessoa ");
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    sql += ("and empresa = :genEmpresa ");
                }
                // Single department as :genDepartamento when no list is given; the list clause is
                // written separately further down.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        sql += ("and dpto = :genDepartamento ");
                    }
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    sql += ("and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ");
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    sql += ("and obj.genPessoa.genDepartamento.ident = :codDepto ");
                }
                // Written inside the person block, so a department list given without a person
                // filter adds no clause.
                if (departamentos != null) {
                    sql += ("and dpto in(:departamentos) ");
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += ("and cargo = :genCargo ");
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += ("and obj.genPessoa.genTipoPessoa = :genTipoPessoa ");
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    sql += ("and pessoa.nrMatricula = :nrMatricula ");
                }
            }

            if (pEntidade.getPtoHorario() != null) {
                sql += ("and obj.ptoHorario = :ptoHorario ");
            }

            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                sql += ("and obj.dtPonto >= :dtIni ");
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                sql += ("and obj.dtPonto <= :dtFim ");
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                sql += ("and obj.dtPonto between :dtIni and :dtFim ");
            }

            if (pEntidade != null && pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += ("and obj.genPessoa.genTipoPessoa = :tipoPessoa ");
                }
            }
        }

        if (empresas != null && empresas.size() > 0) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += ("obj.genPessoa.genEmpresa in(:empresas) ");
        }

        // Joins go in front of the where, and the batch cross join before them, giving "from
        // PtoPontoPessoa obj , GenLote lote join lote.genPessoas p left join obj.genPessoa pessoa
        // ... where ...".
        sql = "left join obj.genPessoa pessoa left join obj.genPessoa.genEmpresa empresa left join obj.genPessoa.genDepartamento dpto left join obj.genPessoa.genCargo cargo " + sql;
        if (pEntidade != null && pEntidade.getLotePessoa() != null) {
            sql = ", GenLote lote join lote.genPessoas p " + sql;
        }

        return sql;
    }

    /**
     * Método que pesquisa os dados referentes as ocorrências
     *
     * @param pEntidade Parâmetros de pesquisa
     * @param posicao Posição do resultado inicial
     * @param tds Se deve trazer todos os registros
     * @param max Número máximo de registros
     * @param atv Se deve olhar registros ativos ou não
     * @param departamentos Departamentos utilizados na pesquisa
     * @param empresas Empresas utilizadas para a pesquisa
     * @return Lista com os registros que atende aos parâmetros
     */
    public List<PtoPontoPessoa> relatorioOcorrencias(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        // Occurrence search returning whole records: person filters as in the occurrence
        // generator, plus an open-timesheet flag and minimum-hour thresholds for absence,
        // lateness, early leave and excess break, any one of which selects a day.
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";

        if (pEntidade != null) {
            sql += ("where pessoa.flFuncionario = :flFuncionario ");
            if (pEntidade.getLotePessoa() != null) {
                sql += ("and lote.ident = :idLote and p.ident = obj.genPessoa.ident ");
            }
            sql += gerarHqlTpSolicitacao(pEntidade);

            // Decisao.T or null lists both open and closed timesheets.
            if (pEntidade.getFlPontoAberto() != null && !pEntidade.getFlPontoAberto().equals(Decisao.T)) {
                sql += ("and obj.flPontoAberto = :flPontoAberto ");
            }

            if (atv == Decisao.S || atv == Decisao.N) {
                sql += ("and pessoa.flAtivo = :flAtivo ");
            }

            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    sql += ("and pessoa = :genPessoa ");
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    sql += ("and empresa = :genEmpresa ");
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        sql += ("and dpto = :genDepartamento ");
                    }
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    sql += ("and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ");
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    sql += ("and obj.genPessoa.genDepartamento.ident = :codDepto ");
                }
                if (departamentos != null) {
                    sql += ("and dpto in(:departamentos) ");
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += ("and cargo = :genCargo ");
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    // Person type compared through the tipoPessoa join alias, declared among the
                    // joins put in front below.
                    sql += ("and tipoPessoa = :genTipoPessoa ");
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    sql += ("and pessoa.nrMatricula = :nrMatricula ");
                }
            }
        }

        if (empresas != null && empresas.size() > 0) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += ("obj.genPessoa.genEmpresa in(:empresas) ");
        }

        // Pesquisar por ocorrências
        String tpOcorr = "";
        // pEntidade must be non-null from here on. Thresholds set in the filter are joined with
        // "or": the first one written has no leading "or", later ones do.
        if (pEntidade.getNrHrFaltaTS() != null) {
            tpOcorr += ("(obj.nrHrFalta >= :hrFalta or obj.nrHrFaltaTS >= :hrFaltaTS) ");
        }
        if (pEntidade.getNrHrAtraso() != null) {
            if (tpOcorr.length() > 0) {
                tpOcorr += "or obj.nrHrAtraso >= :hrAtraso ";
            } else {
                tpOcorr += "obj.nrHrAtraso >= :hrAtraso ";
            }
        }
        if (pEntidade.getNrHrSaidaAntecipada() != null) {
            if (tpOcorr.length() > 0) {
                tpOcorr += "or obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";
            } else {
                tpOcorr += "obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";
            }
        }
        if (pEntidade.getNrHrExcessoIntervalo() != null) {
            if (tpOcorr.length() > 0) {
                tpOcorr += "or obj.nrHrExcessoIntervalo >= :hrIntervalo ";
            } else {
                tpOcorr += "obj.nrHrExcessoIntervalo >= :hrIntervalo ";
            }
        }
        // Wrapped in parentheses so the ors stay inside the and-chain. Example: absence and
        // lateness set give "and((obj.nrHrFalta >= :hrFalta or obj.nrHrFaltaTS >= :hrFaltaTS) or
        // obj.nrHrAtraso >= :hrAtraso ) ".
        if (tpOcorr.length() > 0) {
            sql += ("and(" + tpOcorr + ") ");
        }

        if (pEntidade.getPtoHorario() != null) {
            sql += ("and obj.ptoHorario = :ptoHorario ");
        }

        if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
            sql += ("and obj.dtPonto >= :dtIni ");
        } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
            sql += ("and obj.dtPonto <= :dtFim ");
        } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
            // Both dates give a closed range written as >= and <=, which matches the same days as
            // between.
            sql += ("and (obj.dtPonto >= :dtIni and obj.dtPonto <= :dtFim) ");
        }

        sql = "left join obj.genPessoa pessoa left join obj.genPessoa.genEmpresa empresa left join obj.genPessoa.genDepartamento dpto left join obj.genPessoa.genTipoPessoa tipoPessoa left join obj.genPessoa.genCargo cargo " + sql;
        if (pEntidade.getLotePessoa() != null) {
            sql = ", GenLote lote join lote.genPessoas p " + sql;
        }
        // "select obj" keeps the joins as filters only, so rows are PtoPontoPessoa entities rather
        // than arrays.
        Query query = getSession().createQuery(" select obj from PtoPontoPessoa obj " + sql);
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);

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
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
                    }
                }
                if (departamentos != null) {
                    query.setParameterList("departamentos", departamentos);
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    query.setString("dsDeptoRdzd", new StringBuilder("%").append(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()).append("%").toString());
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }

            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }

            // Same T-or-null test that wrote the flPontoAberto clause.
            if (pEntidade.getFlPontoAberto() != null && !pEntidade.getFlPontoAberto().equals(Decisao.T)) {
                query.setParameter("flPontoAberto", pEntidade.getFlPontoAberto());
            }

            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }

            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }

            // FISCALIZAR QUANDO HÁ SOLICITAÇÃO EXISTENTE
            if (pEntidade.getFlSolicitacaoDia() != null && !(pEntidade.getFlSolicitacaoDia().equals(0))) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }

            // Pesquisar por ocorrências
            if (pEntidade.getNrHrFaltaTS() != null) {
                // Absence threshold: the time column gets a java.sql.Time rebuilt from hours,
                // minutes and seconds, and the timestamp column the full instant of the same
                // value.
                query.setTime("hrFalta", new java.sql.Time(pEntidade.getNrHrFaltaTS().getHours(), pEntidade.getNrHrFaltaTS().getMinutes(), pEntidade.getNrHrFaltaTS().getSeconds()));
                query.setTimestamp("hrFaltaTS", new java.sql.Date(pEntidade.getNrHrFaltaTS().getTime()));
            }
            if (pEntidade.getNrHrAtraso() != null) {
                query.setTime("hrAtraso", new java.sql.Time(pEntidade.getNrHrAtraso().getHours(), pEntidade.getNrHrAtraso().getMinutes(), pEntidade.getNrHrAtraso().getSeconds()));
            }
            if (pEntidade.getNrHrSaidaAntecipada() != null) {
                query.setTime("hrSaidaAntecipada",
                        new java.sql.Time(pEntidade.getNrHrSaidaAntecipada().getHours(), pEntidade.getNrHrSaidaAntecipada().getMinutes(), pEntidade.getNrHrSaidaAntecipada().getSeconds()));
            }
            if (pEntidade.getNrHrExcessoIntervalo() != null) {
                query.setTime("hrIntervalo",
                        new java.sql.Time(pEntidade.getNrHrExcessoIntervalo().getHours(), pEntidade.getNrHrExcessoIntervalo().getMinutes(), pEntidade.getNrHrExcessoIntervalo().getSeconds()));
            }
        }

        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        // No marcacaoPreAssinalada pass here; records are returned as loaded.
        List<PtoPontoPessoa> ptoPontoPessoa = query.list();

        return ptoPontoPessoa;
    }

	/**
	 * Usado para a lista de Ocorrências
	 * @param  pEntidade entidade a ser consultada
	 * @param  posicao - índice do primeiro registro a ser retornado
	 * @param  tds - se deve retornar todos para seleção
	 * @param  max - quantidade máxima de registros a serem exibidos
	 * @param atv - Ocorrencias Ativas ou Inativas ou Todas as Ocorrencias 
	 * @param departamentos - departamentos usados como filtro
	 * @return lista de entidades persistidas e consultadas no banco de dados
	 */
	@SuppressWarnings("unchecked")	
	public  List<PtoPontoPessoa> listaOcorrencias(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos )
	{
		// Same HQL as relatorioOcorrencias without the open-timesheet flag and the company list;
		// pEntidade must be non-null, since the thresholds, schedule and dates are read outside
		// the null check.
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// SQL
		String sql = "";
		if(pEntidade != null)
		{
			// Predicados
			sql += "where pessoa.flFuncionario = :flFuncionario ";

			// Lote
			if(pEntidade.getLotePessoa() != null)
				sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
			sql += gerarHqlTpSolicitacao(pEntidade);
			
			// Ativo
			if(atv == Decisao.S || atv == Decisao.N)
				sql += "and pessoa.flAtivo = :flAtivo ";
			
			// Pessoa
			if(pEntidade.getGenPessoa() != null)
			{
				// Pessoa
				if(pEntidade.getGenPessoa().getIdent() > 0)
					sql += "and pessoa = :genPessoa ";
					
				// Empresa
				if(pEntidade.getGenPessoa().getGenEmpresa() != null)
					sql += "and empresa = :genEmpresa ";

				// Departamento
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null 
					&& pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					sql += "and dpto = :genDepartamento ";
				//Departamento rodízio
				if(pEntidade.getGenPessoa().getGenDepartamento() != null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				// The department ident is compared through codDepto only when both descriptions
				// are null and the ident is above zero. A non-null departamentos list also
				// restricts by "in". When departamentos is null, this and the genDepartamento
				// fragment above can both apply to the same department.
				if(pEntidade.getGenPessoa().getGenDepartamento() != null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
						&& pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				if(departamentos != null)
					sql += "and dpto in(:departamentos) ";
									
				// Cargo
				if(pEntidade.getGenPessoa().getGenCargo() != null)
					sql += "and cargo = :genCargo ";
						
				// Tipo de Pessoa
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and tipoPessoa = :genTipoPessoa ";
				
				// Numero da matricula
				if(pEntidade.getGenPessoa().getNrMatricula() != 0)
					sql += "and pessoa.nrMatricula = :nrMatricula ";
			}
		}
		
		//Tipos de ocorrências (Faltas, Atrasos e Saídas Antecipadas)
		String tpOcorr = "";
		if(pEntidade.getNrHrFaltaTS() != null)
			tpOcorr += "(obj.nrHrFalta >= :hrFalta or obj.nrHrFaltaTS >= :hrFaltaTS) ";//Horas de Faltas totais 
		if(pEntidade.getNrHrAtraso() != null)
			tpOcorr += tpOcorr.length() > 0 ? "or obj.nrHrAtraso >= :hrAtraso " : "obj.nrHrAtraso >= :hrAtraso ";//Horas de Atraso totais
		if(pEntidade.getNrHrSaidaAntecipada() != null)
			tpOcorr += tpOcorr.length() > 0 ? "or obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada " : "obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";//Horas de Saídas antecipadass totais
		if(pEntidade.getNrHrExcessoIntervalo() != null)
			tpOcorr += tpOcorr.length() > 0 ? "or obj.nrHrExcessoIntervalo >= :hrIntervalo " : "obj.nrHrExcessoIntervalo >= :hrIntervalo ";//Horas de Excessos de Intervalos totais
		// The or-group is added only when at least one threshold was set; otherwise any occurrence
		// level passes.
		if(tpOcorr.length() > 0)
			sql += "and(" + tpOcorr + ") ";
		
		//Horário
		if(pEntidade.getPtoHorario() != null)
			sql += "and obj.ptoHorario = :ptoHorario ";
		
		//Período
		if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)//Só data inicial
			sql += "and obj.dtPonto >= :dtIni ";
		else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)//Só data final
			sql += "and obj.dtPonto <= :dtFim ";
		else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null)//Período de datas
			sql += "and (obj.dtPonto >= :dtIni and obj.dtPonto <= :dtFim) ";
		
		//sql completo
		sql = "left join obj.genPessoa pessoa " +
				"left join obj.genPessoa.genEmpresa empresa " +
				"left join obj.genPessoa.genDepartamento dpto " +
				"left join obj.genPessoa.genTipoPessoa tipoPessoa " +
				"left join obj.genPessoa.genCargo cargo "
				+ sql;
		
		// Lotes
		if(pEntidade.getLotePessoa() != null)
			sql = ", GenLote lote join lote.genPessoas p " + sql;
		
		// Consulta
		Query query = getSession().createQuery(" select obj from PtoPontoPessoa obj " + sql);				

		// Indice inicial
		query.setFirstResult(posicao);
		
		// Indice maximo
		if(!tds)
			query.setMaxResults(max);
		
		// Parametros
		if(pEntidade != null){
			// Predicados
			query.setParameter("flFuncionario", Decisao.S);
			
			// Ativo
			if(atv == Decisao.S || atv == Decisao.N)
				query.setParameter("flAtivo", atv);
			
			// Pessoa
			if(pEntidade.getGenPessoa() != null)
			{
				// Pessoa
				if(pEntidade.getGenPessoa().getIdent() > 0)
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				
				// Empresa
				if(pEntidade.getGenPessoa().getGenEmpresa() != null)
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());

				// Departamento
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null
					&& pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				
				// Departamentos
				if(departamentos != null)
					query.setParameterList("departamentos", departamentos);
				
				// Cargo
				if(pEntidade.getGenPessoa().getGenCargo() != null)
					query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
						
				// Tipo de Pessoa
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
				
				// Numero da matricula
				if(pEntidade.getGenPessoa().getNrMatricula() != 0)
					query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
				
				// Departamento rodizio
				if(pEntidade.getGenPessoa().getGenDepartamento() != null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
					query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
				if(pEntidade.getGenPessoa().getGenDepartamento() != null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
						&& pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());				
			}
			
			// Lotes
			if(pEntidade.getLotePessoa() != null)
				query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
			
			//Horário
			if(pEntidade.getPtoHorario() != null)
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			
			//Período
			if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)//Só data inicial
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)//Só data final
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){//Período de datas
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
			
			//Tipo da solicitação
			if(pEntidade.getFlSolicitacaoDia() != null && pEntidade.getFlSolicitacaoDia().equals(0) == false)
				query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
			
			//Tipos de ocorrências (Faltas, Atrasos e Saídas Antecipadas)
			if(pEntidade.getNrHrFaltaTS() != null){
				query.setTime("hrFalta", new java.sql.Time(pEntidade.getNrHrFaltaTS().getHours(), pEntidade.getNrHrFaltaTS().getMinutes(), pEntidade.getNrHrFaltaTS().getSeconds()));//Horas de Faltas totais 
				query.setTimestamp("hrFaltaTS", new java.sql.Date(pEntidade.getNrHrFaltaTS().getTime()));//Horas de Faltas totais 
			}
			if(pEntidade.getNrHrAtraso() != null)
				query.setTime("hrAtraso", new java.sql.Time(pEntidade.getNrHrAtraso().getHours(), pEntidade.getNrHrAtraso().getMinutes(), pEntidade.getNrHrAtraso().getSeconds()));//Horas de Atraso totais
			if(pEntidade.getNrHrSaidaAntecipada() != null)
				query.setTime("hrSaidaAntecipada", new java.sql.Time(pEntidade.getNrHrSaidaAntecipada().getHours(), pEntidade.getNrHrSaidaAntecipada().getMinutes(), pEntidade.getNrHrSaidaAntecipada().getSeconds()));//Horas de Saídas antecipadass totais
			if(pEntidade.getNrHrExcessoIntervalo() != null)
				query.setTime("hrIntervalo", new java.sql.Time(pEntidade.getNrHrExcessoIntervalo().getHours(), pEntidade.getNrHrExcessoIntervalo().getMinutes(), pEntidade.getNrHrExcessoIntervalo().getSeconds()));//Horas de Excessos de Intervalos totais
		}
		
		// Retorno
		return query.list();
		
	}
	
	
	/**
	 * Método para pesquisar todos os Pontos incorretos de todos os colaboradores
	 * @param ptoPontoPessoa - entidade abstrata de portoPontoPessoa com filtros de pesquisa.
	 * @param posicao - posição da linha inicial a ser pesquisada.
	 * @param tds - flag para retornar todos os registros de uma lista.
	 * @return Lista de todas os pontos incorretos de todos os colaboradores
	 */	
	@SuppressWarnings("unchecked")
	public List<Object[]> relatorioOcorrenciasApuracao(PtoPontoPessoa ptoPontoPessoa, int posicao, boolean tds, int QtdeTotalReg, Decisao flAtivo, List<GenDepartamento> departamentos, List<PtoJustificativa> justificativas, List<GenEmpresa> empresas){
		// Apuração report: occurrence filters plus justifications, returning Object[] rows of the
		// record and the overlapping absence from the same subquery as the espelho reports.
		// Thresholds and justifications form one or-group, so a day passes by meeting any
		// threshold or carrying a matching justification.
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		String tpOcorr = "";
		String sqlJustificativas = "";
		
		//Condicao Principal
		if(ptoPontoPessoa != null){
			sql += "where pessoa.flFuncionario = :flFuncionario " ;
			if(ptoPontoPessoa.getLotePessoa() != null){
				sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident " ;
			}
			sql += gerarHqlTpSolicitacao(ptoPontoPessoa);
	        if(flAtivo == Decisao.S || flAtivo == Decisao.N ) {
	        	sql += "and pessoa.flAtivo = :flAtivo " ;
	        }
			//pessoa
			if(ptoPontoPessoa.getGenPessoa() != null){
				if(ptoPontoPessoa.getGenPessoa().getIdent() > 0L){
					sql += "and pessoa = :genPessoa ";
				}
				if(ptoPontoPessoa.getGenPessoa().getGenEmpresa() != null){
					sql += "and empresa = :genEmpresa ";
				}
				
				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null){					
					// The single department is written only when no list is given and its ident is
					// positive.
					if(departamentos == null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getIdent() > 0L){
						sql += "and dpto = :genDepartamento " ;
					}
				}

				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null)
					if(ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
						sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd " ;

				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
						&& ptoPontoPessoa.getGenPessoa().getGenDepartamento().getIdent() > 0L)
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				// A list of 1000 or more departments adds no department clause at all, and the
				// binding further down skips it under the same size test.
				if(departamentos != null && (departamentos.size()<1000))
					sql += "and dpto in(:departamentos) " ;

				if (ptoPontoPessoa.getGenPessoa().getGenCargo() != null){
					sql += "and cargo = :genCargo ";
				}				
				if(ptoPontoPessoa.getGenPessoa().getGenTipoPessoa() != null){
					sql += "and tipoPessoa = :genTipoPessoa ";
				}
				if(ptoPontoPessoa.getGenPessoa().getNrMatricula() != 0){
					sql += "and pessoa.nrMatricula = :nrMatricula " ;
				}
			}

			//Horas Falta
			if(ptoPontoPessoa.getNrHrFaltaTS() != null){
				// The absence threshold opens the or-group; later thresholds check its length to
				// decide on a leading "or".
				tpOcorr += "(obj.nrHrFalta >= :hrFalta or obj.nrHrFaltaTS >= :hrFaltaTS) ";
			}
			

			//Horas Atraso
			if(ptoPontoPessoa.getNrHrAtraso() != null){
				if(tpOcorr.length()>0){
					tpOcorr += "or obj.nrHrAtraso >= :hrAtraso ";
				}
				else{
					tpOcorr += "obj.nrHrAtraso >= :hrAtraso ";
				}
			}
			
			//Saida Antecipada
			if(ptoPontoPessoa.getNrHrSaidaAntecipada() != null){
				if(tpOcorr.length()>0){
					tpOcorr += "or obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";
				}
				else{
					tpOcorr += "obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";
				}
			}
			
			//Horas Abonadas
			if(ptoPontoPessoa.getNrHrAbonadasTS() != null){
				// Paid-leave threshold works like the absence one: either the time column or the
				// timestamp column can meet it.
				if(tpOcorr.length()>0){
					tpOcorr += "or (obj.nrHrAbonadas >= :hrAbonadas or obj.nrHrAbonadasTS >= :hrAbonadasTS) ";
				}
				else{
					tpOcorr += "(obj.nrHrAbonadas >= :hrAbonadas or obj.nrHrAbonadasTS >= :hrAbonadasTS) ";
				}
			}
			
			
			//Tipo de Horario
			if (ptoPontoPessoa.getPtoHorario() != null) {
				sql += "and obj.ptoHorario = :ptoHorario ";
			}
			
			if(ptoPontoPessoa.getDtIni() != null && ptoPontoPessoa.getDtFim() == null){
				sql += "and obj.dtPonto >= :dtIni ";
			}
			else if(ptoPontoPessoa.getDtIni() == null && ptoPontoPessoa.getDtFim() != null){
				sql += "and obj.dtPonto <= :dtFim ";
			}
			else if(ptoPontoPessoa.getDtIni() != null && ptoPontoPessoa.getDtFim() != null){
				sql += "and (obj.dtPonto >= :dtIni and obj.dtPonto <= :dtFim) ";
			}
			

		}
		//justificativas
			if(justificativas != null && justificativas.size() > 0){
				// Up to 999 justifications match by value on any of the seven justification
				// columns; 1000 or more fall back to "any justification present" and no list is
				// bound.
				if(justificativas.size()<1000){
					sqlJustificativas+="((obj.ptoJustificativaEntrada1 in (:justificativas)) or (obj.ptoJustificativaEntrada2 in (:justificativas)) or (obj.ptoJustificativaEntrada3 in (:justificativas)) or (obj.ptoJustificativaSaida1 in (:justificativas)) or (obj.ptoJustificativaSaida2 in (:justificativas)) or (obj.ptoJustificativaSaida3 in (:justificativas)) or (obj.ptoJustificativaDia in (:justificativas))) "; 
				}
				else{
					sqlJustificativas+="((obj.ptoJustificativaEntrada1 is not null) or (obj.ptoJustificativaEntrada2 is not null) or (obj.ptoJustificativaEntrada3 is not null) or (obj.ptoJustificativaSaida1 is not null) or (obj.ptoJustificativaSaida2 is not null) or (obj.ptoJustificativaSaida3 is not null)  or (obj.ptoJustificativaDia is not null)) "; 
				}
			}
			
			if(tpOcorr.length()>0 || sqlJustificativas.length()>0)
			{
				// " or " joins the two parts only when both exist. Example: a lateness threshold
				// and a short justification list give "and(obj.nrHrAtraso >= :hrAtraso  or
				// ((obj.ptoJustificativaEntrada1 in (:justificativas)) or ...)) ".
				sqlJustificativas = (tpOcorr.length()>0 && sqlJustificativas.length()>0 ? (" or " + sqlJustificativas) : sqlJustificativas);
				sql += "and(" + tpOcorr + sqlJustificativas + ") ";
			}
			
			//Empresas
			if (empresas != null && empresas.size() > 0){
				// The company list, like the justifications, applies even without a filter entity.
				sql += (sql.length() > 0 ? "and " : "where ");
				sql += "obj.genPessoa.genEmpresa in (:empresas) ";
			}
			
			
		// These joins declare pessoa, empresa, dpto, tipoPessoa and cargo, used both by the
		// predicates and by the absence subquery.
		sql = "left join obj.genPessoa pessoa " +			
				"left join obj.genPessoa.genEmpresa empresa " + 
				"left join obj.genPessoa.genDepartamento dpto " + 
				"left join obj.genPessoa.genTipoPessoa tipoPessoa " + 
				"left join obj.genPessoa.genCargo cargo " +
				sql;							
		
		Query query = null;
		// With a batch, GenLote joins the from clause for the lote and p aliases in the where.
		if(ptoPontoPessoa != null && ptoPontoPessoa.getLotePessoa() != null){
			
			query = getSession().createQuery(
						" select distinct obj, " +
						"(select afastamento from GenPessoaAfastamento afastamento " + 
						"left join afastamento.genPessoa pessoaAfastamento " + 
						"where pessoaAfastamento.ident = pessoa.ident " + 
						"and ((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) " + 
						"or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) " + 
						"from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " +
						sql);
			
		}
		else{
			query = getSession().createQuery(
					" select distinct obj, " +
					"(select distinct afastamento from GenPessoaAfastamento afastamento " + 
					"left join afastamento.genPessoa pessoaAfastamento " + 
					"where pessoaAfastamento.ident = pessoa.ident " + 
					"and ((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) " + 
					"or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) " + 
					"from PtoPontoPessoa obj  " + sql);
		}
		
		query.setFirstResult(posicao);
		if(!tds){
			query.setMaxResults(QtdeTotalReg);
		}
		
		//Condicao Principal
		if (ptoPontoPessoa != null) {
			query.setParameter("flFuncionario", Decisao.S);
	        if(flAtivo == Decisao.S || flAtivo == Decisao.N ) 
	        	query.setParameter("flAtivo", flAtivo);
			if (ptoPontoPessoa.getGenPessoa() != null) {
				if (ptoPontoPessoa.getGenPessoa().getIdent() > 0L) {
					query.setEntity("genPessoa", ptoPontoPessoa.getGenPessoa());
				}
				if(ptoPontoPessoa.getGenPessoa().getGenEmpresa() != null) {
					query.setEntity("genEmpresa", ptoPontoPessoa.getGenPessoa().getGenEmpresa());
				}
				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null){
					if(departamentos == null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getIdent() > 0L)
						query.setEntity("genDepartamento", ptoPontoPessoa.getGenPessoa().getGenDepartamento());
				}
				// Same below-1000 test as the string step, so the list is bound only when its
				// clause exists.
				if(departamentos != null && (departamentos.size()<1000)){
					query.setParameterList("departamentos", departamentos);
				}
				if(ptoPontoPessoa.getGenPessoa().getGenCargo() != null) {
					query.setEntity("genCargo", ptoPontoPessoa.getGenPessoa().getGenCargo());
				}
				if(ptoPontoPessoa.getGenPessoa().getGenTipoPessoa() != null) {
					query.setEntity("genTipoPessoa", ptoPontoPessoa.getGenPessoa().getGenTipoPessoa());
				}
				if(ptoPontoPessoa.getGenPessoa().getNrMatricula() != 0L) {
					query.setParameter("nrMatricula", ptoPontoPessoa.getGenPessoa().getNrMatricula());
				}
				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null)
					if(ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
						query.setString("dsDeptoRdzd", "%"+ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()+"%");

				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null)
					if(ptoPontoPessoa.getGenPessoa().getGenDepartamento().getIdent() > 0L) {
						query.setLong("codDepto", ptoPontoPessoa.getGenPessoa().getGenDepartamento().getIdent());
					}
			}
		
			if(ptoPontoPessoa.getLotePessoa() != null) {
				query.setLong("idLote", ptoPontoPessoa.getLotePessoa().getIdent());
			}
			
			if (ptoPontoPessoa.getPtoHorario() != null) {
				query.setEntity("ptoHorario",ptoPontoPessoa.getPtoHorario());
			}
			
			if(ptoPontoPessoa.getDtIni() != null && ptoPontoPessoa.getDtFim() == null){
					query.setDate("dtIni", new java.sql.Date(ptoPontoPessoa.getDtIni().getTime()));
			}
			else if(ptoPontoPessoa.getDtIni() == null && ptoPontoPessoa.getDtFim() != null){
					query.setDate("dtFim", new java.sql.Date(ptoPontoPessoa.getDtFim().getTime()));
			}
			else if(ptoPontoPessoa.getDtIni() != null && ptoPontoPessoa.getDtFim() != null){
					query.setDate("dtIni", new java.sql.Date(ptoPontoPessoa.getDtIni().getTime()));
					query.setDate("dtFim", new java.sql.Date(ptoPontoPessoa.getDtFim().getTime()));
			}
			
			if(ptoPontoPessoa.getFlSolicitacaoDia() != null && !ptoPontoPessoa.getFlSolicitacaoDia().equals(0)){
				query.setParameter("tpSolicitacao",ptoPontoPessoa.getFlSolicitacaoDia());
			}
			
			//Horas Falta
			if(ptoPontoPessoa.getNrHrFaltaTS() != null){
				// Moves the absence threshold to 1 January of year 69 in java.util.Date's
				// year-minus-1900 form, keeping its time of day, through the deprecated setters on
				// the object the getter returns; the time and timestamp parameters are then read
				// from it.
				ptoPontoPessoa.getNrHrFaltaTS().setYear(69);
				ptoPontoPessoa.getNrHrFaltaTS().setMonth(0);
				ptoPontoPessoa.getNrHrFaltaTS().setDate(1);
				query.setTime("hrFalta", new Time(ptoPontoPessoa.getNrHrFaltaTS().getHours(), ptoPontoPessoa.getNrHrFaltaTS().getMinutes(), ptoPontoPessoa.getNrHrFaltaTS().getSeconds()));
				query.setTimestamp("hrFaltaTS", new java.sql.Date(ptoPontoPessoa.getNrHrFaltaTS().getTime()));
			}
			
			//Horas Atraso
			if(ptoPontoPessoa.getNrHrAtraso() != null){
				query.setTime("hrAtraso", new Time(ptoPontoPessoa.getNrHrAtraso().getHours(), ptoPontoPessoa.getNrHrAtraso().getMinutes(), ptoPontoPessoa.getNrHrAtraso().getSeconds()));
			}
			
			//Saida Antecipada
			if(ptoPontoPessoa.getNrHrSaidaAntecipada() != null){
				query.setTime("hrSaidaAntecipada", new Time(ptoPontoPessoa.getNrHrSaidaAntecipada().getHours(), ptoPontoPessoa.getNrHrSaidaAntecipada().getMinutes(), ptoPontoPessoa.getNrHrSaidaAntecipada().getSeconds()));
			}
			
			//Horas Abonadas
			if(ptoPontoPessoa.getNrHrAbonadasTS() != null){
				// Same date reset for the paid-leave threshold before its two parameters are
				// bound.
				ptoPontoPessoa.getNrHrAbonadasTS().setYear(69);
				ptoPontoPessoa.getNrHrAbonadasTS().setMonth(0);
				ptoPontoPessoa.getNrHrAbonadasTS().setDate(1);
				query.setTime("hrAbonadas", new Time(ptoPontoPessoa.getNrHrAbonadasTS().getHours(), ptoPontoPessoa.getNrHrAbonadasTS().getMinutes(), ptoPontoPessoa.getNrHrAbonadasTS().getSeconds()));
				query.setTimestamp("hrAbonadasTS", new java.sql.Date(ptoPontoPessoa.getNrHrAbonadasTS().getTime()));
			}
			
		}

		//Empresas
		if (empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		
		//justificativas
		if(justificativas != null && (justificativas.size()<1000) && justificativas.size()>0){
			query.setParameterList("justificativas", justificativas);
		}

		
		return query.list();
	}
	
	/**
	 * Absenteeism list without paging: person, department, type, job title, registration and date
	 * filters over obj.genPessoa paths, sorted by person name.
	 */
	public List<PtoPontoPessoa> relatorioAbsenteismo(PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		
		Decisao atv = null;
		// The active flag comes from the filter's person: with a person its flAtivo is used as is
		// (null means no filter), and with no entity or no person the filter defaults to S.
		// Example: a person whose flAtivo is N lists only inactive persons.
		if (pEntidade != null && pEntidade.getGenPessoa() != null) {
			if (pEntidade.getGenPessoa().getFlAtivo() != null)
				atv = pEntidade.getGenPessoa().getFlAtivo();
		} else
			atv = Decisao.S;
		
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
				// Department ident when both names are null and the ident is positive; otherwise a
				// list under 1000 entries gives the in clause.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				else if (departamentos != null && departamentos.size() < 1000)
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				if (pEntidade.getGenPessoa().getGenCargo() != null)
					sql += "and obj.genPessoa.genCargo = :genCargo ";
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
		
		// Opens the where only when nothing came before; otherwise appended with "and".
		if(empresas != null && empresas.size() > 0) {
			sql += (sql.length() > 0) ? "and " : "where ";
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		
		// A plain from query returns PtoPontoPessoa entities, and without setFirstResult or
		// setMaxResults every matching row is loaded.
		Query query = getSession().createQuery("from PtoPontoPessoa obj " + sql + " order by obj.genPessoa.nmPessoa");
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
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
		} 
		if(empresas != null && empresas.size() > 0) 
			query.setParameterList("empresas", empresas);				
		
		return query.list();
	}
	
	/**
	 * Missing-punch report. Each filter picks "where" or "and" from the current string length, and
	 * the requested punch slots form one or-group of "is null" tests.
	 */
	public List<PtoPontoPessoa> relatorioIncoMarcacoes (PtoPontoPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) { 
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// flag stays true until the first requested slot opens the "(" group; later slots add "or"
		// terms, and the group is closed after the last slot when flag is false.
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
					// Here the department entity is used without the ident > 0 test the other
					// reports apply, and its binding further down follows the same test.
					if (sql.length() == 0)
						sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
					else
						sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
				}else if(departamentos != null){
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
				// A slot is requested when its getter returns the string "1"; other values skip
				// it. Example: name set, entry 1 and exit 2 requested give "where
				// obj.genPessoa.nmPessoa = :nmPessoa and (obj.hrEntrada1 is null or obj.hrSaida2
				// is null ) ".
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
			// Closes the group opened by the first requested slot.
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
		
		// Sorted by the trimmed person name, so leading or trailing blanks do not move a person in
		// the list.
		Query query = getSession().createQuery("from PtoPontoPessoa obj " + sql + " order by trim(obj.genPessoa.nmPessoa)");
		if (pEntidade != null) {
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getNmPessoa() != null)
					query.setString("nmPessoa", pEntidade.getGenPessoa().getNmPessoa());
				if (pEntidade.getGenPessoa().getGenDepartamento() != null  && departamentos == null)
					query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				if (departamentos != null)
					query.setParameterList("departamentos", departamentos);
				if (pEntidade.getGenPessoa().getGenEmpresa() != null)
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				// tpUsuario is bound as an int taken from the user's type, not as an entity.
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
		
		return query.list();
	}

    /**
     * Approved extra-hours report over PtoPontoPessoaExtra: filters reach the person through the
     * ptoPontoPessoa join, and a constructor expression returns one PtoPontoPessoaExtra per group
     * of person, department, job title, company, percentage, hour values and day.
     */
    @SuppressWarnings("unchecked")
    public List<PtoPontoPessoaExtra> listaRelHorasExtrasAprov(PtoPontoPessoa entidade, int inicio, boolean trazerTodos, int maximo, Decisao flInativo, List<GenDepartamento> listaDepartamento, List<GenEmpresa> listaEmpresa) {
        String query = "";
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        if (entidade != null) {
            query += "where pessoa.flFuncionario = :flFuncionario ";
            if (flInativo == Decisao.S || flInativo == Decisao.N) {
                query += "and pessoa.flAtivo = :flAtivo ";
            }
            if (entidade.getGenPessoa() != null) {
                if (entidade.getGenPessoa().getIdent() > 0) {
                    query += "and pessoa = :genPessoa ";
                }

                if (entidade.getGenPessoa().getGenEmpresa() != null) {
                    query += "and empresa = :genEmpresa ";
                }

                // Single department only without a list; a non-null list gives the in clause.
                if (entidade.getGenPessoa().getGenDepartamento() != null && listaDepartamento == null && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    query += "and dpto = :genDepartamento ";
                } else if (listaDepartamento != null) {
                    query += "and dpto in(:departamentos) ";
                }
                //procura por Departamento
                if (entidade.getGenPessoa().getGenDepartamento() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
                        && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    // Inside the entity branch the string already starts with the where clause, so
                    // the "and" branch is the one taken.
                    if (query.length() > 0) {
                        query += "and pessoa.genDepartamento.ident = :codDepto ";
                    } else {
                        query += "where pessoa.genDepartamento.ident = :codDepto ";
                    }
                }

                // Reduzido
                if (entidade.getGenPessoa().getGenDepartamento() != null && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    if (query.length() == 0) {
                        query += "where pessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                    } else {
                        query += "and pessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                    }
                }

                if (entidade.getGenPessoa().getGenTipoPessoa() != null) {
                    if (query.length() == 0) {
                        query += "where pessoa.genTipoPessoa = :genTipoPessoa ";
                    } else {
                        query += "and pessoa.genTipoPessoa = :genTipoPessoa ";
                    }
                }

                if (entidade.getGenPessoa().getGenCargo() != null) {
                    query += "and cargo = :genCargo ";
                }
                if (entidade.getGenPessoa().getNrMatricula() != 0) {
                    query += "and pessoa.nrMatricula = :nrMatricula ";
                }
            }
        }
        // Schedule and dates are appended with "and", relying on the where opened above when an
        // entity exists.
        if (entidade != null && entidade.getPtoHorario() != null) {
            query += "and ptoPontoPessoa.ptoHorario = :ptoHorario ";
        }
        //periodo
        if (entidade != null) {
            if (entidade.getDtIni() != null && entidade.getDtFim() == null) {
                query += "and ptoPontoPessoa.dtPonto >= :dtIni ";
            } else if (entidade.getDtIni() == null && entidade.getDtFim() != null) {
                query += "and ptoPontoPessoa.dtPonto <= :dtFim ";
            } else if (entidade.getDtIni() != null && entidade.getDtFim() != null) {
                query += "and ptoPontoPessoa.dtPonto between :dtIni and :dtFim ";
            }
        }
        if(listaEmpresa != null && listaEmpresa.size() > 0) {
            // Company list reached through obj.ptoPontoPessoa.genPessoa.genEmpresa rather than the
            // empresa alias.
            query += (query.length() > 0 ? "and " : "where ") + "obj.ptoPontoPessoa.genPessoa.genEmpresa in (:empresas) ";
        }

        //Agrupa Campos
        if (entidade != null) {
            // All thirteen selected expressions appear in the group by, so the grouping matches
            // the selected columns; the order by person name and day follows. Without an entity
            // neither part is written.
            query += " group by pessoa.ident, pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial, " +
                    "percHrExtra.vlPercentualHrExtraD, percHrExtra.vlPercentualHrExtra, percHrExtra.dsPercentualHrExtra, " +
                    "obj.nrHrExtraExecutadaTS, obj.nrHrExtraExecutada, obj.nrHrExtraAprovadaTS, obj.nrHrExtraAprovada, " +
                    "ptoPontoPessoa.dtPonto order by pessoa.nmPessoa, ptoPontoPessoa.dtPonto";
        }

        // monta a consulta
        Query q = this.getSession().createQuery("select new PtoPontoPessoaExtra(pessoa.ident, pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial, percHrExtra.vlPercentualHrExtraD, percHrExtra.vlPercentualHrExtra, percHrExtra.dsPercentualHrExtra, obj.nrHrExtraExecutada, obj.nrHrExtraAprovada, obj.nrHrExtraExecutadaTS, obj.nrHrExtraAprovadaTS, ptoPontoPessoa.dtPonto) from PtoPontoPessoaExtra obj " +
                "left join obj.ptoPontoPessoa ptoPontoPessoa left join obj.ptoPercentHrExtra percHrExtra left join obj.ptoPontoPessoa.genPessoa pessoa " +
                " left join obj.ptoPontoPessoa.genPessoa.genEmpresa empresa left join obj.ptoPontoPessoa.genPessoa.genDepartamento dpto " +
                "left join obj.ptoPontoPessoa.genPessoa.genCargo cargo " + query);
        // Paging applies to grouped rows: inicio is the first row index, and trazerTodos true
        // ignores maximo.
        q.setFirstResult(inicio);
        if (!trazerTodos)
            q.setMaxResults(maximo);

        if (entidade != null) {
            //carcater Status e/ ou filtros gerais
            q.setParameter("flFuncionario", Decisao.S);
            if (flInativo == Decisao.S || flInativo == Decisao.N) {
                q.setParameter("flAtivo", flInativo);
            }
            if (entidade.getGenPessoa() != null) {
                if (entidade.getGenPessoa().getIdent() > 0) {
                    q.setEntity("genPessoa", entidade.getGenPessoa());
                }

                if (entidade.getGenPessoa().getGenEmpresa() != null) {
                    q.setEntity("genEmpresa", entidade.getGenPessoa().getGenEmpresa());
                }

                if (entidade.getGenPessoa().getGenDepartamento() != null && listaDepartamento == null && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    q.setEntity("genDepartamento", entidade.getGenPessoa().getGenDepartamento());
                }

                //carcater Lista de departamentos do usuario
                if (listaDepartamento != null) {
                    q.setParameterList("departamentos", listaDepartamento);
                }

                if (entidade.getGenPessoa().getGenCargo() != null) {
                    q.setEntity("genCargo", entidade.getGenPessoa().getGenCargo());
                }

                if (entidade.getGenPessoa().getGenDepartamento() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
                        && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    q.setLong("codDepto", entidade.getGenPessoa().getGenDepartamento().getIdent());
                }
                //carcater Departamento reduzido
                if (entidade.getGenPessoa().getGenDepartamento() != null && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    q.setString("dsDeptoRdzd", "%"+entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                }
                if (entidade.getGenPessoa().getGenTipoPessoa() != null) {
                    q.setEntity("genTipoPessoa", entidade.getGenPessoa().getGenTipoPessoa());
                }
                if (entidade.getGenPessoa().getNrMatricula() != 0) {
                    q.setParameter("nrMatricula", entidade.getGenPessoa().getNrMatricula());
                }
            }
            if (entidade.getPtoHorario() != null) {
                q.setEntity("ptoHorario", entidade.getPtoHorario());
            }
            //carcater Data
            if (entidade.getDtIni() != null && entidade.getDtFim() == null) {
                q.setDate("dtIni", new Date(entidade.getDtIni().getTime()));
            } else if (entidade.getDtIni() == null && entidade.getDtFim() != null) {
                q.setDate("dtFim", new Date(entidade.getDtFim().getTime()));
            } else if (entidade.getDtIni() != null && entidade.getDtFim() != null) {
                q.setDate("dtIni", new Date(entidade.getDtIni().getTime()));
                q.setDate("dtFim", new Date(entidade.getDtFim().getTime()));
            }

        }

        //carcater Lista de empresas
        if(listaEmpresa != null && listaEmpresa.size() > 0) {
            q.setParameterList("empresas", listaEmpresa);
        }

        List<PtoPontoPessoaExtra> retorno = q.list();

        // acessa as horas aprovadas e executadas de cada registro
        for (int i = 0; i < retorno.size(); i++) {
            // Both getters are called on each row and their values discarded; the list itself is
            // returned unchanged.
            retorno.get(i).getNrHrExtraAprovadaTS();
            retorno.get(i).getNrHrExtraExecutadaTS();
        }
        return retorno;
    }

    /**
     * Extra-hour breakdown per record: an inner join to ptoPontoPessoaExtras drops records with no
     * extra entries, and each row becomes a PtoPontoPessoaExtra built from the extra entry, its
     * record, person and percentage.
     */
    @SuppressWarnings("unchecked")
    public List<PtoPontoPessoaExtra> listaRelPontoAnaliticoPercentHE(PtoPontoPessoa entidade, int inicio, boolean trazerTodos, int maximo, List<GenEmpresa> listaEmpresa) {
        String query = "";
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        if (entidade != null) {
            // Both dates are required whenever an entity is given: the binding below calls getTime
            // on them without a null test.
            query += "where obj.dtPonto between :dtIni and :dtFim ";
            if (listaEmpresa != null && listaEmpresa.size() > 0) {
                query += "and obj.genPessoa.genEmpresa in(:empresas) ";
            }
            // Groups by every selected column, both idents included, so each extra entry gives its
            // own row.
            query += "group by obj.genPessoa.ident, objExt.ptoPercentHrExtra.ident, objExt.ptoPercentHrExtra.vlPercentualHrExtraD, objExt.ptoPercentHrExtra.vlPercentualHrExtra, " +
                    "objExt.nrHrExtraExecutadaTS, objExt.nrHrExtraExecutada, objExt.ptoPercentHrExtra.dsPercentualHrExtra, objExt.nrHrExtraAprovadaTS, objExt.nrHrExtraAprovada, objExt.ident, obj.ident ";
        }

        // monta a consulta
        Query q = this.getSession().createQuery("select new PtoPontoPessoaExtra(objExt.ident, obj.ident, obj.genPessoa.ident, objExt.ptoPercentHrExtra.ident, objExt.ptoPercentHrExtra.vlPercentualHrExtraD, objExt.ptoPercentHrExtra.vlPercentualHrExtra, objExt.nrHrExtraExecutada, objExt.nrHrExtraExecutadaTS, objExt.nrHrExtraAprovada, objExt.nrHrExtraAprovadaTS, objExt.ptoPercentHrExtra.dsPercentualHrExtra) from PtoPontoPessoa obj " +
                "join obj.ptoPontoPessoaExtras objExt " + query);
        q.setFirstResult(inicio);
        if(!trazerTodos)
            q.setMaxResults(maximo);

        // With a null entity no where clause exists and no parameters are set, so all extra
        // entries are listed, subject to paging.
        if (entidade != null) {
            //carcater Data
            q.setDate("dtIni", new Date(entidade.getDtIni().getTime()));
            q.setDate("dtFim", new Date(entidade.getDtFim().getTime()));

            if (listaEmpresa != null && listaEmpresa.size() > 0) {
                q.setParameterList("empresas", listaEmpresa);
            }
        }

        return q.list();
    }

    /**
     * Returns the clause matching the request type in the day, entry or exit items, or an empty
     * string when no non-zero type is given.
     */
    private String gerarHqlTpSolicitacao(PtoPontoPessoa pEntidade) {
        // 0 is treated like null. The same :tpSolicitacao name appears seven times, and a single
        // setParameter in the binders fills all of them.
        if (pEntidade != null && pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
            return "and (obj.flSolicitacaoDia = :tpSolicitacao "
                    + "or obj.flSolicitacaoEntrada1 = :tpSolicitacao or obj.flSolicitacaoEntrada2 = :tpSolicitacao or obj.flSolicitacaoEntrada3 = :tpSolicitacao "
                    + "or obj.flSolicitacaoSaida1 = :tpSolicitacao or obj.flSolicitacaoSaida2 = :tpSolicitacao or obj.flSolicitacaoSaida3 = :tpSolicitacao) ";
        }
        return "";
    }

    /**
     * A new PtoPontoPessoaDAO is created for every call, sharing this DAO's session, so the list
     * loops build one per returned record.
     */
    private PtoPontoPessoa marcacaoPreAssinalada(PtoPontoPessoa ptoPontoPessoa) {
        PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(getSession());
        return dao.marcacaoPreAssinalada(ptoPontoPessoa);
    }
}
