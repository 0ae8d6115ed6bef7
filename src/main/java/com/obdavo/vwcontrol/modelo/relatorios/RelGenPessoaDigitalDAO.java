/*
 * Builds and runs an HQL report over GenPessoaDigital rows, filtered by a GenPessoa's fields plus
 * optional lists of departments and companies, and sorted by the trimmed name of the linked
 * person. relatorioGenPessoaDigital gets a where-clause from gerarHql, wraps it in from/order by
 * text and hands the query to definirParametros. That method tests the same conditions, so each
 * named parameter gets a value. The two lists are read only when the GenPessoa itself is non-null;
 * with a null entity every row is listed.
 */
package com.obdavo.vwcontrol.modelo.relatorios;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class RelGenPessoaDigitalDAO extends DAO<GenPessoaDigital>{
		
	private Logger logger = Logger.getLogger(RelGenPessoaDigitalDAO.class);
	
	public RelGenPessoaDigitalDAO(Session pSession) {
		super(pSession, GenPessoaDigital.class);
	}	
	
	public List<GenPessoaDigital> relatorioGenPessoaDigital(GenPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas ) {		
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = gerarHql(pEntidade,departamentos, empresas);		
		Query query = getSession().createQuery("from " + GenPessoaDigital.class.getSimpleName()+" obj "+sql+" order by trim(obj.genPessoa.nmPessoa)");		
		query = definirParametros(query, pEntidade, departamentos, empresas);
		return query.list();
	}
	
	
	/**
	 * Each filter opens with "where" while the string is still empty and "and" otherwise, so the
	 * order of the blocks changes only the wording, not the result.
	 */
	private String gerarHql(GenPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		String sql = "";
		if (pEntidade != null) {
																	
			if (pEntidade.getIdent() > 0) { 
				sql += "where obj.genPessoa = :genPessoa ";
			}	

			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				if (sql.length() > 0) { 
					sql += "and obj.genPessoa.flAtivo = :flAtivo ";
				} else {
					sql += "where obj.genPessoa.flAtivo = :flAtivo ";
				}					
			}			
			
			// Any nonzero nrMatricula filters, while nrPisPasep must be above zero to filter.
			if (pEntidade.getNrMatricula() != 0) {
				if (sql.length() > 0) { 
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
				} else {
					sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
				}					
			}		
			
			if (pEntidade.getNrPisPasep() > 0) {
				if (sql.length() > 0) { 
					sql += "and obj.genPessoa.nrPisPasep = :nrPisPasep ";
				} else {
					sql += "where obj.genPessoa.nrPisPasep = :nrPisPasep ";
				}					
			}
			
			if (pEntidade.getGenEmpresa() != null) {
				if (sql.length() > 0) { 
					sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
				} else {
					sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				}				 
			}
			
			// A non-null departamentos list, even an empty one, turns off this single-department
			// equality. The codDepto and dsDeptoRdzd clauses below do not look at the list.
			if (pEntidade.getGenDepartamento() != null && 
				departamentos == null &&
				sql.length() > 0 && pEntidade.getGenDepartamento().getIdent() > 0) { 
				sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
			} else if(pEntidade.getGenDepartamento() != null &&
					  departamentos == null &&
					  pEntidade.getGenDepartamento().getIdent() > 0){
				sql += "where obj.genPessoa.genDepartamento = :genDepartamento "; 
			}
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamento() == null &&
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null &&
				pEntidade.getGenDepartamento().getIdent() > 0){ 
				if(sql.length() > 0){
					sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
				} else{
					sql += "where obj.genPessoa.genDepartamento.ident = :codDepto ";
				}
			}
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
				pEntidade.getGenDepartamento().getDsDepartamento() == null){
				if(sql.length() == 0){
					 sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				} else{
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";	
				}
			}
			
			// Only a non-empty list adds the IN clause. A non-null empty list therefore drops the
			// single-department equality above and adds nothing in its place.
			if(departamentos != null && departamentos.size() > 0 && sql.length() == 0){
				sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
			}else if(departamentos != null && departamentos.size() > 0 ){
				sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
			}
			
			// Joined with AND, so when both are given, a person's genEmpresa and the empresas list
			// must both match.
			if(empresas != null && empresas.size() > 0){
				sql += (sql.length() > 0? "and " : "where ") ;
				sql +="obj.genPessoa.genEmpresa in (:empresas) ";
			}
			
		}	
		
		return sql;
	}

	/**
	 * Repeats gerarHql's conditions, including the departamentos == null test and the non-empty
	 * list tests, so every name written into the string is bound and no other.
	 */
	private Query definirParametros(Query query,	GenPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
			
		if (pEntidade != null) {		
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}					
			if (pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			if (pEntidade.getNrPisPasep() > 0) {
				query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
			}	
			if (pEntidade.getGenEmpresa() != null) {
				query.setLong("genEmpresa", pEntidade.getGenEmpresa().getIdent());
			}	
			// Same departamentos == null test as gerarHql, so :genDepartamento is bound only when
			// that clause was written.
			if (pEntidade.getGenDepartamento() != null && 
				departamentos == null &&
				pEntidade.getGenDepartamento().getIdent() > 0) { 
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
			
			if (pEntidade.getIdent() > 0) { 
				query.setLong("genPessoa", pEntidade.getIdent());
			}
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamento() == null &&
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null &&
				pEntidade.getGenDepartamento().getIdent() > 0){
				// Bound alongside genDepartamento when both descriptions are null, matching the
				// two clauses gerarHql writes in that case.
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}			
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
				pEntidade.getGenDepartamento().getDsDepartamento() == null){
				query.setString("dsDeptoRdzd", "%"+pEntidade.getGenDepartamento().getDsDepartamentoRdzd()+"%");
			}
			
			if(departamentos != null && departamentos.size() > 0 ){
				// setParameterList binds the whole collection to the IN clause; the size test
				// matches gerarHql, which writes no IN clause for an empty list.
				query.setParameterList("departamentos", departamentos);
			}
			
			if(empresas != null && empresas.size() > 0){
				query.setParameterList("empresas", empresas);
			}
			
		}
	
		return query;
	}
	
}
