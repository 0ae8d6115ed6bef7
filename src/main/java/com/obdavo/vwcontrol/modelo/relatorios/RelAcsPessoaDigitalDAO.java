/*
 * Builds and runs an HQL report over GenPessoaDigital rows, filtered by fields of an AcsPessoa and
 * sorted by the trimmed name of the linked person. relatorioAcsPessoaDigital asks gerarHql for a
 * where-clause string, wraps it in from/order by text, then has definirParametros bind the values.
 * Both helpers test the same conditions on the same entity, so each named parameter written into
 * the string gets a value. A null entity adds no filter, and every row is listed.
 */
package com.obdavo.vwcontrol.modelo.relatorios;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class RelAcsPessoaDigitalDAO extends DAO<GenPessoaDigital>{
		
	private Logger logger = Logger.getLogger(RelAcsPessoaDigitalDAO.class);
	
	public RelAcsPessoaDigitalDAO(Session pSession) {
		super(pSession, GenPessoaDigital.class);
	}	
	
	/**
	 * The session comes from the DAO base class; the unfiltered case still sorts by
	 * trim(nmPessoa).
	 */
	public List<GenPessoaDigital> relatorioAcsPessoaDigital(AcsPessoa pEntidade ) {		
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = gerarHql(pEntidade);		
		Query query = getSession().createQuery("from " + GenPessoaDigital.class.getSimpleName()+" obj "+sql+" order by trim(obj.genPessoa.nmPessoa)");		
		query = definirParametros(query, pEntidade);
		return query.list();
	}
	
	
	/**
	 * Adds one clause per filled field, opening with "where" while the string is empty and "and"
	 * after that. Example: ident 0, flAtivo not T and nrMatricula 123 give "where
	 * obj.genPessoa.flAtivo = :flAtivo and obj.genPessoa.nrMatricula = :nrMatricula ".
	 */
	private String gerarHql(AcsPessoa pEntidade) {
		String sql = "";
		if (pEntidade != null) {
																	
			if (pEntidade.getIdent() > 0) { 
				sql += "where obj.genPessoa = :genPessoa ";
			}	

			// Decisao.T adds no filter; any other non-null value filters on flAtivo.
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				if (sql.length() > 0) { 
					sql += "and obj.genPessoa.flAtivo = :flAtivo ";
				} else {
					sql += "where obj.genPessoa.flAtivo = :flAtivo ";
				}					
			}			
			
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				if (sql.length() > 0) { 
					sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
				} else {
					sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
				}					
			}		
			
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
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
			
			// A department with ident above zero always adds this equality clause. If both of its
			// descriptions are null, the next block also adds a second clause on its ident.
			if (pEntidade.getGenDepartamento() != null && sql.length() > 0 && pEntidade.getGenDepartamento().getIdent() > 0) { 
				sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
			} else if(pEntidade.getGenDepartamento() !=null && pEntidade.getGenDepartamento().getIdent() > 0){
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
			
			// Matches the short description as a substring; the value is wrapped in % when it is
			// bound.
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
				pEntidade.getGenDepartamento().getDsDepartamento() == null){
				if(sql.length() == 0){
					 sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				} else{
					sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";	
				}
			}
		}	
		
		return sql;
	}

	/**
	 * Repeats gerarHql's conditions one for one, so the names bound here are exactly those written
	 * into the string.
	 */
	private Query definirParametros(Query query,	AcsPessoa pEntidade) {
			
		if (pEntidade != null) {		
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}					
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
			}	
			if (pEntidade.getGenEmpresa() != null) {
				// The company is bound by its ident as a long, not as the entity.
				query.setLong("genEmpresa", pEntidade.getGenEmpresa().getIdent());
			}	
			if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() > 0) { 
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
			
			if (pEntidade.getIdent() > 0) { 
				// The person is bound by the AcsPessoa's own ident.
				query.setLong("genPessoa", pEntidade.getIdent());
			}
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamento() == null &&
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && 
				pEntidade.getGenDepartamento().getIdent() > 0){
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}			
			
			if (pEntidade.getGenDepartamento() != null && 
				pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null &&
				pEntidade.getGenDepartamento().getDsDepartamento() == null){
				// Example: "ABC" becomes "%ABC%", so any short description containing ABC matches.
				query.setString("dsDeptoRdzd", "%"+pEntidade.getGenDepartamento().getDsDepartamentoRdzd()+"%");
			}
			
			
		}
	
		return query;
	}
	
}
