package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.sql.Time;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa>{
	//Log
	private Logger logger=Logger.getLogger(PtoPontoPessoaRelDAO.class);
	
	
	/**
	 * Método para pesquisar todos os Pontos incorretos de todos os colaboradores
	 * @param ptoPontoPessoa - entidade abstrata de portoPontoPessoa com filtros de pesquisa.
	 * @param posicao - posição da linha inicial a ser pesquisada.
	 * @param tds - flag para retornar todos os registros de uma lista.
	 * @return Lista de todas os pontos incorretos de todos os colaboradores
	 */	
	@SuppressWarnings("unchecked")
	public List<Object[]> relatorioOcorrenciasApuracao(PtoPontoPessoa ptoPontoPessoa, int posicao, boolean tds, int QtdeTotalReg, Decisao flAtivo, List<GenDepartamento> departamentos, List<PtoJustificativa> justificativas, List<GenEmpresa> empresas){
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
	        // Any other Decisao value, or null, lists both active and inactive people.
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
					// The single-department entity filter applies only when no department list was
					// passed. A list takes precedence over the entity.
					if(departamentos == null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getIdent() > 0L){
						sql += "and dpto = :genDepartamento " ;
					}
				}

				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null)
					if(ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
						sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd " ;

				// Id-only matching by codDepto is used only when the department carries neither
				// description, so a description search is never mixed with an id match.
				if(ptoPontoPessoa.getGenPessoa().getGenDepartamento() != null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && ptoPontoPessoa.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
						&& ptoPontoPessoa.getGenPessoa().getGenDepartamento().getIdent() > 0L)
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				else
					if(departamentos != null && (departamentos.size()<1000))
						sql += "and dpto in(:departamentos) " ;

				if (ptoPontoPessoa.getGenPessoa().getGenCargo() != null){
					sql += "and cargo = :genCargo ";
				}				
				if(ptoPontoPessoa.getGenPessoa().getGenTipoPessoa() != null){
					sql += "and tipoPessoa = :genTipoPessoa ";
				}
				// A matricula of 0 means no matricula filter.
				if(ptoPontoPessoa.getGenPessoa().getNrMatricula() != 0){
					sql += "and pessoa.nrMatricula = :nrMatricula " ;
				}
			}

			//Horas Falta
			if(ptoPontoPessoa.getNrHrFaltaTS() != null){
				// The occurrence filters are alternatives. A point qualifies if it reaches any one
				// of the given thresholds, so each later clause gets an "or" only when text
				// already exists.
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
			
			// Either date bound may be missing. Only the present ones are added, and both together
			// form an inclusive range.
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
				// A list of 1000 or more is never bound. It is widened to "any justification slot
				// filled", so every justified row matches regardless of which justification it
				// has.
				if(justificativas.size()<1000){
					sqlJustificativas+="((obj.ptoJustificativaEntrada1 in (:justificativas)) or (obj.ptoJustificativaEntrada2 in (:justificativas)) or (obj.ptoJustificativaEntrada3 in (:justificativas)) or (obj.ptoJustificativaSaida1 in (:justificativas)) or (obj.ptoJustificativaSaida2 in (:justificativas)) or (obj.ptoJustificativaSaida3 in (:justificativas)) or (obj.ptoJustificativaDia in (:justificativas))) "; 
				}
				else{
					sqlJustificativas+="((obj.ptoJustificativaEntrada1 is not null) or (obj.ptoJustificativaEntrada2 is not null) or (obj.ptoJustificativaEntrada3 is not null) or (obj.ptoJustificativaSaida1 is not null) or (obj.ptoJustificativaSaida2 is not null) or (obj.ptoJustificativaSaida3 is not null)  or (obj.ptoJustificativaDia is not null)) "; 
				}
			}
			
			if(tpOcorr.length()>0 || sqlJustificativas.length()>0)
			{
				// The occurrence filters and the justification filter are OR'd together inside one
				// "and(...)" group. A row matches if it has any selected occurrence or any
				// selected justification. The " or " joiner is added only when both sides are
				// non-empty.
				sqlJustificativas = (tpOcorr.length()>0 && sqlJustificativas.length()>0 ? (" or " + sqlJustificativas) : sqlJustificativas);
				sql += "and(" + tpOcorr + sqlJustificativas + ") ";
			}
			
			//Empresas
			if (empresas != null && empresas.size() > 0){
				// This is the only clause that checks whether a where already exists. With no
				// example entity it may be the first clause.
				sql += (sql.length() > 0 ? "and " : "where ");
				sql += "obj.genPessoa.genEmpresa in (:empresas) ";
			}
			
			
		// The joins are prepended after all clauses are built, because the where text uses the
		// aliases pessoa, empresa, dpto, tipoPessoa and cargo. The joins are left joins, so a null
		// company, department, type or position does not by itself drop a row.
		sql = "left join obj.genPessoa pessoa " +			
				"left join obj.genPessoa.genEmpresa empresa " + 
				"left join obj.genPessoa.genDepartamento dpto " + 
				"left join obj.genPessoa.genTipoPessoa tipoPessoa " + 
				"left join obj.genPessoa.genCargo cargo " +
				sql;							
		
		Query query = null;
		if(ptoPontoPessoa != null && ptoPontoPessoa.getLotePessoa() != null){
			
			// With a lote, PtoPontoPessoa is crossed with the lote's people. The clause "p.ident =
			// obj.genPessoa.ident" keeps only points of people in that lote. Each result row is
			// {PtoPontoPessoa, the GenPessoaAfastamento covering that day or null}.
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
			// Without a lote, each row is {PtoPontoPessoa, the absence leave covering dtPonto or
			// null}. A leave matches if the day falls inside either its TS range or its plain date
			// range.
			query = getSession().createQuery(
					" select distinct obj, " +
					"(select distinct afastamento from GenPessoaAfastamento afastamento " + 
					"left join afastamento.genPessoa pessoaAfastamento " + 
					"where pessoaAfastamento.ident = pessoa.ident " + 
					"and ((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) " + 
					"or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) " + 
					"from PtoPontoPessoa obj  " + sql);
		}
		
		// posicao is the zero-based first row. When tds is true, every row from posicao on is
		// returned. Otherwise at most QtdeTotalReg rows are returned.
		query.setFirstResult(posicao);
		if(!tds){
			query.setMaxResults(QtdeTotalReg);
		}
		
		//Condicao Principal
		if (ptoPontoPessoa != null) {
			// Only employees are ever listed whenever an example entity is given. The flag is
			// fixed to S here, not taken from the entity.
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
			
			// Each bind must mirror the exact condition that added its parameter to the query
			// text. Binding a name the text lacks, or leaving one unbound, makes the query fail.
			if(ptoPontoPessoa.getDtIni() != null && ptoPontoPessoa.getDtFim() == null){
					// Converting to java.sql.Date keeps only the calendar day for the comparison
					// with dtPonto.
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
				// Date.setYear takes the year minus 1900, so 69 means 1969. These three calls move
				// the filter to 1969-01-01 and keep only its time of day, so it can be compared as
				// a duration against the TS column. They change the caller's object in place.
				ptoPontoPessoa.getNrHrFaltaTS().setYear(69);
				ptoPontoPessoa.getNrHrFaltaTS().setMonth(0);
				ptoPontoPessoa.getNrHrFaltaTS().setDate(1);
				// The Time is built from hours, minutes and seconds alone, so 02:30:00 compares
				// against the time column whatever date the filter carried.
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
				// Same 1969-01-01 normalization as for the absence hours. The caller's abonadas
				// filter object is modified.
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

		
		List<Object[]> objetosListados = query.list();
		return objetosListados;
	}

}
