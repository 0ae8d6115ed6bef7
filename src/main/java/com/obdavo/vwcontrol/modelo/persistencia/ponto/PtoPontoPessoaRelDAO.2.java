package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

@SuppressWarnings("unchecked")
public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa> {	

	private Logger logger	= Logger.getLogger(PtoPontoPessoaRelDAO.class);
	
	/**
	 * Builds the night-shift additional report query. The HQL text and the parameter bindings
	 * further down are built by matching conditions, so a change to one condition must be mirrored
	 * in the other. posicao is the first row; max limits the rows only when tds is false.
	 */
	public List<PtoPontoPessoa> relatorioAdicionalNoturno(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, Decisao atv, final List<GenDepartamento> departamentos, final List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// The employee flag clause is always the first clause, so every later clause starts with
		// "and".
		sql += "where obj.genPessoa.flFuncionario = :flFuncionario ";
		
		if (pEntidade != null) {
			if (pEntidade.getLotePessoa() != null)
				sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
			// atv filters on the active flag only for S or N. Any other value, including null,
			// leaves active and inactive people in the result.
			if (atv == Decisao.S || atv == Decisao.N)
				sql += "and obj.genPessoa.flAtivo = :flAtivo ";
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0)
					sql += "and obj.genPessoa = :genPessoa ";
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				if (pEntidade.getGenPessoa().getGenEmpresa() != null) 
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				// A non-null departamentos list takes precedence over the single department on the
				// person. The single department is used only when no list is given and its ident
				// is positive.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) { 
					if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
						sql += "and obj.genPessoa.genDepartamento = :genDepartamento2 ";
				} else if(departamentos != null) { 
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				}
				// A short-name filter applies only when the department has a short name but no
				// full name. It is matched as a substring.
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) 
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) {
					if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
						sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				}
				if (pEntidade.getGenPessoa().getGenCargo() != null)
					sql += "and obj.genPessoa.genCargo = :genCargo ";
				if (pEntidade.getGenPessoa().getGenTipoPessoa() != null)
					sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				if (pEntidade.getGenPessoa().getNrMatricula() != 0)
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
			}
			// Keeps only records with night-shift hours in either of the two night-shift columns.
			sql += "and (obj.nrHrAdicionalNoturno is not null or obj.nrHrAdicionalNoturnoTS is not null) ";
			if (pEntidade.getPtoHorario() != null) 
				sql += "and obj.ptoHorario = :ptoHorario ";
			// One-sided periods become open ranges. When both dates are set the range is inclusive
			// at both ends.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				sql += "and obj.dtPonto >= :dtIni ";
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				sql += "and obj.dtPonto <= :dtFim ";
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null)
				sql += "and obj.dtPonto between :dtIni and :dtFim ";
		}
		// The company list is applied only when it has at least one element, so an empty list adds
		// no company restriction.
		if (empresas != null && empresas.size() > 0) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		// Ordering by name, date and then ident gives a fixed row order, so paging with posicao
		// and max returns consistent pages.
		sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
		final Query query = getSession().createQuery(
			" from PtoPontoPessoa obj " + sql
		);
		// With tds true every row from posicao onward is returned, and max is ignored.
		query.setFirstResult(posicao);
		if (!tds)
			query.setMaxResults(max);
		if (pEntidade != null) {
			query.setParameter("flFuncionario", Decisao.S);
			if (atv == Decisao.S || atv == Decisao.N)
				query.setParameter("flAtivo", atv);
			if (pEntidade.getGenPessoa() != null) {
				if (pEntidade.getGenPessoa().getIdent() > 0)
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				if (pEntidade.getGenPessoa().getGenEmpresa() != null) 
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				// This must match the clause condition above so that genDepartamento2 is bound
				// exactly when it appears in the query.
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
				// The short name is wrapped in wildcards for the like clause. For example, "ADM"
				// is bound as "%ADM%".
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) 
					query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
				if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
					if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
						query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
			}
			if (pEntidade.getLotePessoa() != null)
				query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
			if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null)
				query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
			if (pEntidade.getPtoHorario() != null)
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			// The dates are converted to java.sql.Date so that setDate binds them as date values.
			// The branch structure must match the clause selection above.
			if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null)
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null)
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
			if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0))
				query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
		}
		if (empresas != null && empresas.size() > 0) 
			query.setParameterList("empresas", empresas);
		// Every returned record is passed to marcacaoPreAssinalada before the list is handed back.
		final List<PtoPontoPessoa> ptoPontoPessoa = query.list();
		// Aplica as marcações pré-assinaladas a cada ponto retornado.
		for (final PtoPontoPessoa ponto : ptoPontoPessoa) 
			marcacaoPreAssinalada(ponto);
		return ptoPontoPessoa;
	}

	/**
	 * Método usado para criar o relatório de espelho de ponto analítico.
	 */
	public List<Object[]> relatorioEspelhoPontoAnalitico(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Delegates to relatorioEspelhoPontoPadrao with the same arguments. The analytical report
		// has no filters of its own.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto analítico (segundo modelo).
	 */
	public List<Object[]> relatorioEspelhoPontoAnalitico2(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Same delegation as the first analytical model. Both models receive identical rows.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto analítico (modelo legal).
	 */
	public List<Object[]> relatorioEspelhoPontoAnaliticoLeg(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Shares the standard query, so the legal model differs from the other mirror reports only
		// in how callers present the rows.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto do servidor.
	 */
	public List<Object[]> relatorioEspelhoPontoServidor(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Delegates to the standard mirror query with the same arguments.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto manual.
	 */
	public List<Object[]> relatorioEspelhoPontoManual(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Delegates to the standard mirror query with the same arguments.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto do servidor assinado.
	 */
	public List<Object[]> relatorioEspelhoPontoServidorAssin(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Delegates to the standard mirror query with the same arguments.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
	
	/**
	 * Método usado para criar o relatório de espelho de ponto de banco de horas.
	 */
	public List<Object[]> relatorioEspelhoPontoBancoHora(final PtoPontoPessoa pEntidade, final int posicao, final boolean tds, final int max, final Decisao atv, final List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Delegates to the standard mirror query. The bank-of-hours report applies no extra filter
		// here.
		return this.relatorioEspelhoPontoPadrao(pEntidade, posicao, tds, max, atv, departamentos, empresas);
	}
}
