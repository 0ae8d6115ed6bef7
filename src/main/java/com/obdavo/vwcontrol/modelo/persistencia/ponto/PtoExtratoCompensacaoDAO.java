/*
 * Reads and deletes compensation statement entries and finds the compensation banks a person
 * belongs to, using HQL with named parameters on the Hibernate Session held by the DAO base. The
 * report method builds its where clause from whichever fields of a filter entity, its person and
 * its department are filled in. It then binds the matching parameters in a second pass that
 * repeats the same conditions. The deletion method flushes and clears the shared session and
 * begins a transaction before it loads and removes the entries, so pending changes are written
 * first and earlier loaded entities are detached.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoCompensacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoCompensacao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PtoExtratoCompensacaoDAO extends DAO<PtoExtratoCompensacao>{

	/**
	 * Construtor DAO<PtoExtratoCompensacao>
	 * @param session
	 */
	public PtoExtratoCompensacaoDAO(final Session session) {
		super(session, PtoExtratoCompensacao.class);
	}
	
	/**
	 * Lista os extratos de compensação de uma pessoa em um banco de compensação
	 * @param bancoCompensacao
	 * @param genPessoa
	 * @return
	 */
	public List<PtoExtratoCompensacao> listaPtoExtratoCompensacao(PtoBancoCompensacao bancoCompensacao, GenPessoa genPessoa) {
		// Runs the same query as recuperaCompensacaoExtrato, matching entries by bank entity and
		// person entity; the result is an empty list when nothing matches.
		String sqlQuery 	= "select obj from PtoExtratoCompensacao obj where obj.ptoBancoCompensacao = :ptoBancoCompensacao and obj.genPessoa = :genPessoa";
		Query query 		= getSession().createQuery(sqlQuery);
		query.setEntity("ptoBancoCompensacao", bancoCompensacao);
		query.setEntity("genPessoa", genPessoa);
		List<PtoExtratoCompensacao> listaExtratoCompensacao = query.list();
		return listaExtratoCompensacao;
	}
	
	/**
	 * Relatório de Extrato de Compensação
	 * @param extratoCompensacao
	 * @param departamentos
	 * @param empresas
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<PtoExtratoCompensacao> relatorioPtoExtratoCompensacao(PtoExtratoCompensacao extratoCompensacao, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Holds only the where/and clauses; the select prefix is added when the query is created,
		// so an empty string means no filter at all.
		String sql = "";
		
		// With a null filter or a null person the whole block is skipped and only the empresas
		// list can restrict the result.
		if(extratoCompensacao != null && extratoCompensacao.getGenPessoa() != null){
			// Each filter starts with "where" when nothing has been appended yet and with "and"
			// otherwise. For example, matricula 1234 and bank ident 7 with every other field null
			// gives "where obj.genPessoa.nrMatricula = :nrMatricula and
			// obj.ptoBancoCompensacao.ident = :ptoBancoComp ".
			if(extratoCompensacao.getGenPessoa().getNrMatricula() != 0 && sql.length() > 0){
				sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
			}else if(extratoCompensacao.getGenPessoa().getNrMatricula() != 0){
				sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
			}
			if(extratoCompensacao.getGenPessoa().getGenEmpresa() != null && sql.length() > 0){
				sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
			}else if(extratoCompensacao.getGenPessoa().getGenEmpresa() != null){
				sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
			}
			if(extratoCompensacao.getGenPessoa().getGenCargo() != null && sql.length() > 0){
				sql += "and obj.genPessoa.genCargo = :genCargo ";
			}else if(extratoCompensacao.getGenPessoa().getGenCargo() != null){
				sql += "where obj.genPessoa.genCargo = :genCargo ";
			}
			if(extratoCompensacao.getGenPessoa().getGenTipoPessoa() != null && sql.length() > 0){
				sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
			}else if(extratoCompensacao.getGenPessoa().getGenTipoPessoa() != null){
				sql += "where obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
			}
			//id do banco de compensacao
			if(extratoCompensacao.getPtoBancoCompensacao() != null && sql.length()>0){
				sql +="and obj.ptoBancoCompensacao.ident = :ptoBancoComp ";
			}else if(extratoCompensacao.getPtoBancoCompensacao() != null){
				sql ="where obj.ptoBancoCompensacao.ident = :ptoBancoComp ";
			}
			//depto
			if(extratoCompensacao.getGenPessoa().getGenDepartamento() != null && departamentos == null && extratoCompensacao.getGenPessoa().getGenDepartamento().getIdent() > 0L){
				if(sql.length() > 0){
					sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
				}else{
					sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
				}
			}else if(departamentos != null && sql.length() > 0){
				sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
			}else if(departamentos != null){
				sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
			}
			//cod depto
			if(extratoCompensacao.getGenPessoa().getGenDepartamento() != null && extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && 
					extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && extratoCompensacao.getGenPessoa().getGenDepartamento().getIdent() > 0){
				// Applies when the department has an ident above zero and neither description is
				// set, which adds an ident match on top of the entity match above.
				if(sql.length() > 0){
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				}else{
					sql += "where obj.genPessoa.genDepartamento.ident = :codDepto ";
				}
			}
			//nome rdzd depto
			if(extratoCompensacao.getGenPessoa().getGenDepartamento() != null && extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null &&
					extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
				// When only the reduced description is set, it is matched as a substring; the
				// value is wrapped in % when bound.
				if(sql.length() > 0){
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}else{
					sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}
			}
			//data fim
			if(extratoCompensacao.getGenPessoa() != null && extratoCompensacao.getGenPessoa().getDtAdmissaoFim() != null){
				if(sql.length() > 0){
					sql += "and (obj.dtOperacao <= :dtFim) ";
				}else{
					sql += "where (obj.dtOperacao <= :dtFim) ";
				}
			}
		}
		
		// Company restriction applies even without a filter entity; an empty list is treated the
		// same as null.
		if(empresas != null && empresas.size() > 0){
			sql += (sql.length() > 0) ? "and " : "where ";
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
		
		Query query = getSession().createQuery("select obj from PtoExtratoCompensacao obj "+sql);
		
		// Every condition here must mirror the one that appended the clause above. Binding a name
		// the query lacks, or leaving a used name unbound, makes Hibernate fail.
		if(extratoCompensacao != null && extratoCompensacao.getGenPessoa() != null){
			if(extratoCompensacao.getGenPessoa().getNrMatricula() != 0){
				query.setLong("nrMatricula", extratoCompensacao.getGenPessoa().getNrMatricula());
			}
			
			// Same condition as the single-department clause, so the entity is bound only when the
			// departamentos list is null.
			if(extratoCompensacao.getGenPessoa().getGenDepartamento() != null && departamentos==null && extratoCompensacao.getGenPessoa().getGenDepartamento().getIdent() > 0L){
				query.setEntity("genDepartamento", extratoCompensacao.getGenPessoa().getGenDepartamento());
			}
			
			if(extratoCompensacao.getPtoBancoCompensacao() != null){
				query.setLong("ptoBancoComp", extratoCompensacao.getPtoBancoCompensacao().getIdent());
			}
			
			// Bound whenever the list is non-null, matching the in() clause chosen above in that
			// case.
			if(departamentos != null){
				query.setParameterList("departamentos", departamentos);
			}
			
			if(extratoCompensacao.getGenPessoa().getGenEmpresa() != null){	
			    query.setParameter("genEmpresa", extratoCompensacao.getGenPessoa().getGenEmpresa());
			}
			//cod depto
			if(extratoCompensacao.getGenPessoa().getGenDepartamento() != null && extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && 
					extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && extratoCompensacao.getGenPessoa().getGenDepartamento().getIdent() >0){
				query.setLong("codDepto", extratoCompensacao.getGenPessoa().getGenDepartamento().getIdent());
			}
			//nome rdzd depto
			if(extratoCompensacao.getGenPessoa().getGenDepartamento() != null && extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null &&
					extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
				// The reduced description is wrapped as %value% for the like match; no case
				// conversion is applied.
				query.setString("dsDeptoRdzd", "%"+extratoCompensacao.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()+"%");
			}
			
			if(extratoCompensacao.getGenPessoa().getGenCargo() != null){	
			    query.setParameter("genCargo", extratoCompensacao.getGenPessoa().getGenCargo());
			}
			
			if(extratoCompensacao.getGenPessoa().getGenTipoPessoa() != null){	
			    query.setParameter("genTipoPessoa", extratoCompensacao.getGenPessoa().getGenTipoPessoa());
			}
			
			//setando a data Fim
			if(extratoCompensacao.getGenPessoa() != null && extratoCompensacao.getGenPessoa().getDtAdmissaoFim() != null){
				// setDate binds only the date part of dtAdmissaoFim for the dtFim bound.
				query.setDate("dtFim", extratoCompensacao.getGenPessoa().getDtAdmissaoFim());
			}
		}
		
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		
		List<PtoExtratoCompensacao> listaExtratoCompensacao = query.list();
		return listaExtratoCompensacao;	
	}
	
	/**
	 * Recupera uma ou mais compensações em um determinado período, atreladas em uma pessoa
	 * @param genPessoa
	 * @param dataPeriodo
	 * @return
	 */
	public List<PtoBancoCompensacao> recuperaCompensacaoPeriodo(GenPessoa genPessoa, Date dataPeriodo) {
		// The person is wrapped in a one-element list so it can be bound to the in() parameter.
		List<GenPessoa> genPessoas = new ArrayList<GenPessoa>();
		genPessoas.add(genPessoa);
		// Matches banks whose inclusive start-to-end range contains the given date and whose
		// genPessoas collection includes the person.
		String sqlQuery 	= "select obj from PtoBancoCompensacao obj inner join obj.genPessoas pessoas where obj.dtInicioCompensacao <= :dataPeriodo and obj.dtFimCompensacao >= :dataPeriodo and pessoas in (:listaPessoas)";
		Query query 		= getSession().createQuery(sqlQuery);
		// setTimestamp keeps the time of day, so a date at 10:00 on the bank's last day compares
		// against the stored dtFimCompensacao with its time.
		query.setTimestamp("dataPeriodo", dataPeriodo);
		query.setParameterList("listaPessoas", genPessoas);
		List<PtoBancoCompensacao> listaCompensacao = query.list();
		return listaCompensacao;
	}
	
	/**
	 * Exclui os registros de extrato de compensação de uma pessoa no período informado
	 * @param dtIni
	 * @param dtFim
	 * @param pessoa
	 */
	public void excluirRegistroCompensacaoAtual(Date dtIni, Date dtFim, GenPessoa pessoa) {
		// Pending changes are written and the session emptied before the transaction begins.
		// Entities loaded earlier through this session are detached afterwards.
		Session session=getSession();
		session.flush();
		session.clear();
		session.beginTransaction();
		// Both ends of the period are inclusive and compared as timestamps.
		String sqlQuery = "select obj from PtoExtratoCompensacao obj where obj.genPessoa = :genPessoa and obj.dtOperacao >= :dataInicial and obj.dtOperacao <= :dataFinal";
		Query query      = getSession().createQuery(sqlQuery);
		query.setEntity("genPessoa", pessoa);
		query.setTimestamp("dataInicial", dtIni);
		query.setTimestamp("dataFinal", dtFim);
		List<PtoExtratoCompensacao> listaPtoExtratoCompensacao = query.list();
		// Each matching entry is passed to the inherited remove, one at a time.
		for(PtoExtratoCompensacao ptoExtratoCompensacao : listaPtoExtratoCompensacao){
			remove(ptoExtratoCompensacao);
		}
	}
	
	/**
	 * Recupera os extratos de compensação de uma pessoa em um banco de compensação
	 * @param bancoCompensacao
	 * @param genPessoa
	 * @return
	 */
	public List<PtoExtratoCompensacao> recuperaCompensacaoExtrato(PtoBancoCompensacao bancoCompensacao, GenPessoa genPessoa) {
		String sqlQuery 	= "select obj from PtoExtratoCompensacao obj where obj.ptoBancoCompensacao = :ptoBancoCompensacao and obj.genPessoa = :genPessoa";
		Query query 		= getSession().createQuery(sqlQuery);
		query.setEntity("ptoBancoCompensacao", bancoCompensacao);
		query.setEntity("genPessoa", genPessoa);
		List<PtoExtratoCompensacao> listaExtratoCompensacao = query.list();
		return listaExtratoCompensacao;
	}

}
