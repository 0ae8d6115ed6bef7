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

public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa>{
	
	private Logger logger =  Logger.getLogger(PtoPontoPessoaRelDAO.class);
	
	/**
	 * Binds the named parameters of a report query whose HQL was built from the same inputs, so
	 * each condition here must match the condition that added that placeholder to the HQL.
	 */
	private Query definirParametrosRelatorioOcorrencias(PtoPontoPessoa pEntidade, int posicao, boolean tds, final int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, Query query){
		// Paging starts at posicao; with tds true there is no row limit, so every matching row
		// from that offset is returned.
		query.setFirstResult(posicao);
		if(!tds){			
			query.setMaxResults(max);
		}
		if(pEntidade != null){
			// flFuncionario is always bound as S whenever an entity is given, matching the "where"
			// clause that every builder opens with.
			query.setParameter("flFuncionario", Decisao.S);
			// Active status is filtered only for S or N; any other value, including null, leaves
			// active and inactive people both in the result.
			if(atv == Decisao.S || atv == Decisao.N){
				query.setParameter("flAtivo", atv);
			}
			if(pEntidade.getGenPessoa() != null ){
				
				// An id of zero or less counts as "no person chosen", so the person filter is left
				// out.
				if(pEntidade.getGenPessoa().getIdent() > 0){
					query.setEntity("genPessoa", pEntidade.getGenPessoa());
				}				
				if(pEntidade.getGenPessoa().getGenEmpresa() != null){
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				}
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				}
			}
			// A non-null department list takes priority over the single department, which is why
			// the single-department binding above also requires the list to be null.
			if(departamentos != null){
				query.setParameterList("departamentos", departamentos);
			}
			if(pEntidade.getGenPessoa().getGenCargo() != null){
				query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
			}
			if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
				query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
			}
			// A registration number of zero means "not given" and adds no filter.
			if(pEntidade.getGenPessoa().getNrMatricula() != 0){
				query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
			}
			if(pEntidade.getGenPessoa().getGenDepartamento() != null){
				// The reduced-name filter applies only when the full department name is null, so a
				// filled full name turns off the partial match.
				if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null  && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
					// The reduced department name is wrapped in % on both sides for the "like"
					// clause, so "ADM" matches any value containing ADM.
					query.setString("dsDeptoRdzd", "%"+pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()+"%");
				}
			}
			if(pEntidade.getGenPessoa().getGenDepartamento() != null){
				// The department id goes to codDepto only when both names are null and the id is
				// positive, so a name-based search never also filters by id.
				if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
				}
			}
			if(pEntidade.getLotePessoa() != null){
				query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
			}
			if(pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null){
				query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());	
			}
			if(pEntidade.getPtoHorario() != null){
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			}
			// The three date branches mirror the HQL builders: only dtIni gives ">=", only dtFim
			// gives "<=", both give "between", and neither adds no date filter at all.
			if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
				// The java.util date is rewrapped as java.sql.Date from its millisecond value, so
				// setDate binds a plain date to compare with dtPonto.
				query.setDate("dtIni", new Date(pEntidade.getDtIni().getTime()));
			}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
				query.setDate("dtFim", new Date(pEntidade.getDtFim().getTime()));
			}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){
				query.setDate("dtIni", new Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new Date(pEntidade.getDtFim().getTime()));
			}
			
			// A request type of zero is treated like null and left unfiltered.
			if(pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)){
				query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
			}
				
		}
		// An empty company list is ignored the same way as null; binding an empty list to "in"
		// would produce invalid SQL.
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		return query;
	}
	
	/**
	 * Appends "where"/"and" conditions to the given HQL prefix for the attendance report; the
	 * caller must bind the same parameters through definirParametrosRelatorioOcorrencias.
	 */
	private String gerarHqlRelatorioPonto(PtoPontoPessoa pEntidade, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, String sql){
		if(pEntidade != null){
			sql+="where pessoa.flFuncionario = :flFuncionario ";
			if(pEntidade.getLotePessoa() != null){
				// Filtering by lot also joins the lot's person p to the report's person through
				// the ident equality.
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
			// Chooses "and" whenever anything has been appended so far; only an empty string gets
			// "where", for example "" becomes "where empresa in(:empresas) ".
			sql+=sql.length() > 0 ? "and " : "where ";
			sql+="empresa in(:empresas) ";
		}
		return sql;
	}
	
	
	/**
	 * Same filters as the attendance report, but over the department alias depto, for the footer
	 * grouped by workplace.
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
				if(pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					sql+="and depto = :genDepartamento2 ";
				}else if(departamentos != null){
					sql+="and depto in(:departamentos) ";
				}
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null  && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
						sql+="and depto.dsDepartamentoRdzd like :dsDeptoRdzd ";
					}
				}	
				if(pEntidade.getGenPessoa().getGenDepartamento() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
						sql+="and depto.ident = :codDepto ";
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
				
			}if(pEntidade.getPtoHorario() != null){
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
		
		// Builds the sort from the chosen labels in list order; an empty or null list falls back
		// to sorting by person name.
		if(pEntidade.getOrdemPesquisa() != null && pEntidade.getOrdemPesquisa().size() > 0){
			for(int i = 0; i < pEntidade.getOrdemPesquisa().size(); i++){
				if(pEntidade.getOrdemPesquisa().get(i).equals("Pessoa")){
					sqlOrder+=" obj.genPessoa.nmPessoa,";
				}
				if(pEntidade.getOrdemPesquisa().get(i).equals("Matrícula")){
					sqlOrder+=" obj.genPessoa.nrMatricula,";
				}
				if(pEntidade.getOrdemPesquisa().get(i).equals("Departamento/Unidade")){
					sqlOrder+=" depto.dsDepartamento, ";
				}
				if(pEntidade.getOrdemPesquisa().get(i).equals("Empresa")){
					sqlOrder+=" obj.genPessoa.genEmpresa.dsRazaoSocial,";
				}
			}
			// dtPonto and ident always finish the sort, so rows that tie on the chosen keys still
			// come out in a fixed order.
			sqlOrder="order by"+sqlOrder+" obj.dtPonto, obj.ident ";
			return sql;
		}else if(sqlOrder.length() == 0){
			sqlOrder=" order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
		}
		
		return sql;
	}
	
	/**
	 * Variant for the overtime report that goes through obj.genPessoa paths, comparing entities
	 * directly instead of their idents.
	 */
	private String gerarHqlRelatorioExtras(PtoPontoPessoa pEntidade,Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, String sql){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		if(pEntidade != null){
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
			if(pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null){
				sql+="and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
			}
			
		}
		// Applies the company list even when no entity is given, so a company-only search still
		// returns filtered rows.
		if(empresas != null && empresas.size() > 0){
			sql+=sql.length() > 0 ? "and " : "where ";
			sql+="obj.genPessoa.genEmpresa in(:empresas) ";
		}
		return sql;
	}

}
