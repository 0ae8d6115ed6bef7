package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

//Classe de acesso a dados para TbPtoPontoPessoa
public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa> 
{
	//Logger
	private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);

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
		// Builds the HQL from whichever filters are filled in, then binds the parameters in a
		// second pass. Each condition that adds a ":name" fragment must match the condition that
		// binds it, or Hibernate fails on an unbound or unknown parameter. The joins are put in
		// front only after the predicates are built. posicao is always applied, and max only when
		// tds is false.
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// SQL
		String sql = "";
		// This opens the "where" clause, so every later fragment starts with "and". flFuncionario
		// is always bound to Decisao.S, so only records whose person has that flag are listed.
		if(pEntidade != null)
		{
			// Predicados
			sql += "where pessoa.flFuncionario = :flFuncionario ";

			// Lote
			if(pEntidade.getLotePessoa() != null)
				sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
			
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
				// are null and the ident is above zero. Otherwise a non-null departamentos list
				// restricts by "in". When departamentos is null, this and the genDepartamento
				// fragment above can both apply to the same department.
				if(pEntidade.getGenPessoa().getGenDepartamento() != null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
						&& pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
						&& pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				else if(departamentos != null)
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
		// The occurrence thresholds are joined with "or" and wrapped in a single "and(...)" group,
		// so a record matches when any one chosen total reaches its threshold. For example, with
		// atraso and saída set the group is "and(obj.nrHrAtraso >= :hrAtraso or
		// obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada )".
		if(pEntidade.getNrHrFaltaTS() != null)
			tpOcorr += "(obj.nrHrFalta >= :hrFalta or obj.nrHrFaltaTS >= :hrFaltaTS) ";//Horas de Faltas totais 
		// The "or" prefix is added only when an earlier threshold already wrote to tpOcorr. This
		// keeps the group from starting with "or".
		if(pEntidade.getNrHrAtraso() != null)
			tpOcorr += tpOcorr.length() > 0 ? "or obj.nrHrAtraso >= :hrAtraso " : "obj.nrHrAtraso >= :hrAtraso ";//Horas de Atraso totais
		if(pEntidade.getNrHrSaidaAntecipada() != null)
			tpOcorr += tpOcorr.length() > 0 ? "or obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada " : "obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";//Horas de Saídas antecipadass totais
		if(pEntidade.getNrHrExcessoIntervalo() != null)
			tpOcorr += tpOcorr.length() > 0 ? "or obj.nrHrExcessoIntervalo >= :hrIntervalo " : "obj.nrHrExcessoIntervalo >= :hrIntervalo ";//Horas de Excessos de Intervalos totais
		// The group is added only when at least one threshold was given, so no empty "and()"
		// reaches the query.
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
				// This condition must stay identical to the one that adds the codDepto fragment,
				// or the parameter is bound without being declared, or declared without being
				// bound.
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
				// Converting to java.sql.Date binds only the day. Both period bounds are
				// inclusive, matching the ">=" and "<=" fragments.
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
				query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			}
			
			//Tipo da solicitação
			if(pEntidade.getFlSolicitacaoDia() != null && pEntidade.getFlSolicitacaoDia().equals(0) == false)
				query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
			
			//Tipos de ocorrências (Faltas, Atrasos e Saídas Antecipadas)
			if(pEntidade.getNrHrFaltaTS() != null){
				// One value feeds two parameters. hrFalta gets only its hours, minutes and seconds
				// as a time of day. hrFaltaTS gets the full instant. The same threshold is then
				// compared against nrHrFalta and nrHrFaltaTS.
				query.setTime("hrFalta", new java.sql.Time(pEntidade.getNrHrFaltaTS().getHours(), pEntidade.getNrHrFaltaTS().getMinutes(), pEntidade.getNrHrFaltaTS().getSeconds()));//Horas de Faltas totais 
				query.setTimestamp("hrFaltaTS", new java.sql.Date(pEntidade.getNrHrFaltaTS().getTime()));//Horas de Faltas totais 
			}
			// Only the time-of-day part of the value is bound, for example 01:30:00 for a total of
			// one and a half hours. Any date part is dropped.
			if(pEntidade.getNrHrAtraso() != null)
				query.setTime("hrAtraso", new java.sql.Time(pEntidade.getNrHrAtraso().getHours(), pEntidade.getNrHrAtraso().getMinutes(), pEntidade.getNrHrAtraso().getSeconds()));//Horas de Atraso totais
			// Bound the same way as hrAtraso, as a time of day built from hours, minutes and
			// seconds.
			if(pEntidade.getNrHrSaidaAntecipada() != null)
				query.setTime("hrSaidaAntecipada", new java.sql.Time(pEntidade.getNrHrSaidaAntecipada().getHours(), pEntidade.getNrHrSaidaAntecipada().getMinutes(), pEntidade.getNrHrSaidaAntecipada().getSeconds()));//Horas de Saídas antecipadass totais
			// Bound the same way as the other thresholds. The name hrIntervalo must match the
			// fragment for nrHrExcessoIntervalo.
			if(pEntidade.getNrHrExcessoIntervalo() != null)
				query.setTime("hrIntervalo", new java.sql.Time(pEntidade.getNrHrExcessoIntervalo().getHours(), pEntidade.getNrHrExcessoIntervalo().getMinutes(), pEntidade.getNrHrExcessoIntervalo().getSeconds()));//Horas de Excessos de Intervalos totais
		}
		
		// Retorno
		return query.list();
		
	}
	
}
