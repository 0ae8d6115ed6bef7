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

/*
 * DAO que monta e executa as consultas HQL dos relatorios de ponto.
 */
public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa>{

	private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);

	public PtoPontoPessoaRelDAO(Session session) {
		super(session, PtoPontoPessoa.class);
	}

	/*
	 * Consultas para relatórios
	 */

	public List<PtoPontoPessoa> relatorioFaltas(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "";
		sql = gerarHqlRelatorioOcorrencias(pEntidade, atv, departamentos, empresas, sql);		
		sql += "and (obj.nrHrFalta is not null or obj.nrHrFaltaTS is not null) ";
		//Consulta otimizada
		sqlIni += "select new PtoPontoPessoa(pessoa.ident, pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial, obj.nrHrFaltaTS, obj.nrHrFalta, obj.nrHrNormaisTS) "; 
		// The select new form needs the pessoa, dpto, cargo and empresa aliases. These must come
		// from the text returned by gerarHqlRelatorioOcorrencias, because this method adds no
		// joins.
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		// The Ocorrencias parameter binder must go with the Ocorrencias HQL builder, since each
		// fills in the named parameters the other declares.
		query = definirParametrosRelatorioOcorrencias(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}

	public List<PtoPontoPessoa> relatorioExtras(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "";
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql);		
		sql += "and (obj.nrHrExtras is not null or obj.nrHrExtrasTS is not null or obj.nrHrExtrasNoturno is not null) ";
		// Results are ordered by company, then person, then day, so the report groups each
		// person's days together.
		sql += "order by obj.genPessoa.genEmpresa.dsRazaoSocial, obj.genPessoa.nmPessoa, obj.dtPonto ";
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}

	public List<PtoPontoPessoa> relatorioExtrasDiarias(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "";
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql);		
		// Filtering keys on getNrHrExtrasTS(), but the no-filter fallback further down tests
		// getNrHrExtras(). The two conditions are independent, so a caller can get this clause,
		// the fallback clause, both, or neither.
		if (pEntidade.getNrHrExtrasTS() != null) {
			sql += "and ((obj.nrHrExtras is not null and obj.nrHrExtras  >= :nrHrExtras) or (obj.nrHrExtrasTS is not null and obj.nrHrExtrasTS  >= :nrHrExtrasTS)) ";
		}
		if (pEntidade.getNrHrExtrasNoturno() != null) {
			sql += "and obj.nrHrExtrasNoturno  >= :nrHrExtrasNot ";		
		}
		// This applies only when no threshold was given. It keeps rows where at least one
		// extra-hours column is filled, the same filter relatorioExtras uses.
		if(pEntidade.getNrHrExtras() == null && pEntidade.getNrHrExtrasNoturno() == null) {
			sql += "and (obj.nrHrExtras is not null or obj.nrHrExtrasTS is not null or obj.nrHrExtrasNoturno is not null) ";
		}
		sql += "order by obj.genPessoa.genEmpresa.dsRazaoSocial, obj.genPessoa.nmPessoa, obj.dtPonto ";
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		if (pEntidade.getNrHrExtrasTS() != null) {
            // The same TS value feeds both parameters. :nrHrExtras gets only its time of day,
            // while :nrHrExtrasTS gets the full instant, so the two columns are compared at
            // different precisions.
            query.setTime("nrHrExtras", new Time(pEntidade.getNrHrExtrasTS()
			        .getHours(), pEntidade.getNrHrExtrasTS().getMinutes(),
                    pEntidade.getNrHrExtrasTS().getSeconds()));
			// The :nrHrExtras and :nrHrExtrasTS names must be bound only when the clause that
			// declares them was appended. The same test on getNrHrExtrasTS() guards both steps.
			query.setTimestamp("nrHrExtrasTS", new java.sql.Date(pEntidade
			        .getNrHrExtrasTS().getTime()));
		}
		if (pEntidade.getNrHrExtrasNoturno() != null) {
            // The time is rebuilt from hours, minutes and seconds, so any date part and
            // milliseconds are dropped before comparing with obj.nrHrExtrasNoturno.
            query.setTime("nrHrExtrasNot", new Time(pEntidade
			        .getNrHrExtrasNoturno().getHours(), pEntidade
			        .getNrHrExtrasNoturno().getMinutes(), pEntidade
                    .getNrHrExtrasNoturno().getSeconds()));		
		}
		return query.list();
	}
	
	public List<PtoPontoPessoa> relatorioAbonadas(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "";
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
		String sql = "", sqlIni = "";
		
		// The HQL is built from the extras helper. Only the shared filters from pEntidade, atv,
		// departamentos and empresas apply here.
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql); 
		// This adds no extra filter and no ordering. It lists every row matching the shared
		// filters, in whatever order the database returns.
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}
	
	/**
	 * Each row is an Object[] because the query has no select new clause. The group by makes each
	 * row one person with department, role and company.
	 */
	public List<Object[]> relatorioJustificativas(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "";
		sql = gerarHqlRelatorioExtras(pEntidade, atv, departamentos, empresas, sql);		
		sql += "and (obj.nrHrExtras is not null or obj.nrHrExtrasTS is not null or obj.nrHrExtrasNoturno is not null) ";
		sql += "and (obj.flSolicitacaoDia <> 0 ";
		sql += "or obj.flSolicitacaoEntrada1 <> 0 or obj.flSolicitacaoEntrada2 <> 0 or obj.flSolicitacaoEntrada3 <> 0 ";
		sql += "or obj.flSolicitacaoSaida1 <> 0 or obj.flSolicitacaoSaida2 <> 0 or obj.flSolicitacaoSaida3 <> 0) ";
		
		// The :tpSolicitacao clause is added only for a non-null, non-zero type. A null or 0 type
		// keeps just the "any request present" filter above.
		if(pEntidade.getFlSolicitacaoDia() != null && pEntidade.getFlSolicitacaoDia().equals(0) == false) {
			// procura o tipo de solicitacao em todos os itens, nao apenas na solicitacao do dia
			sql += "and (obj.flSolicitacaoDia = :tpSolicitacao " + 
					"or obj.flSolicitacaoEntrada1 = :tpSolicitacao or obj.flSolicitacaoEntrada2 = :tpSolicitacao or obj.flSolicitacaoEntrada3 = :tpSolicitacao " +
					"or obj.flSolicitacaoSaida1 = :tpSolicitacao or obj.flSolicitacaoSaida2 = :tpSolicitacao or obj.flSolicitacaoSaida3 = :tpSolicitacao) ";
		}
		
		// The joins are placed before the WHERE text from gerarHqlRelatorioExtras. The aliases
		// pessoa, empresa, dpto and cargo must exist for the group by and order by below.
		sql = "left join obj.genPessoa pessoa left join obj.genPessoa.genEmpresa empresa left join obj.genPessoa.genDepartamento dpto left join obj.genPessoa.genCargo cargo " + sql;
		sql += "group by pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo,  empresa.dsRazaoSocial ";
		sql += "order by empresa.dsRazaoSocial, pessoa.nmPessoa ";
		
		// The bound parameters must match the names produced by gerarHqlRelatorioExtras, so both
		// helpers are always used as a pair.
		Query query = this.getSession().createQuery(" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioExtras(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		
		return query.list();
	}
	
	public List<PtoPontoPessoa> relatorioAtrasos(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){
		String sql = "", sqlIni = "";
		sql = gerarHqlRelatorioOcorrencias(pEntidade, atv, departamentos, empresas, sql);
		sql += "and obj.nrHrAtraso is not null ";
		
		//Consulta otimizada
		sqlIni += "select new PtoPontoPessoa(pessoa.ident, pessoa.nmPessoa,"+
									" dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial,"+
									" obj.nrHrAtraso) "; 
		// The arguments of select new must match a PtoPontoPessoa constructor by position and
		// type. Each report here uses its own argument order, so reordering them selects a
		// different constructor or fails.
		Query query = this.getSession().createQuery(sqlIni +" from PtoPontoPessoa obj "+ sql);
		query = definirParametrosRelatorioOcorrencias(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
		return query.list();
	}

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

}
