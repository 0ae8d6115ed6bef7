/*
 * Builds and runs Hibernate HQL queries over GenPessoaAfastamento records, filtered by the fields
 * set on an example entity plus optional department and company lists. Each query method first
 * assembles the where clause as a string. The first condition starts it with "where" and later
 * ones are joined with "and", depending on whether the string is still empty. The method then
 * creates the query and binds one parameter per condition using the same tests, so clause tests
 * and binding tests must stay in step or the query fails on an unbound or unknown parameter. lista
 * and listaQtde apply the same filters, one returning a page of rows and the other a count, while
 * listaRelatorio applies wider person and department filters for reports.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Data access for absence records; every query is created through getSession() on the session
 * handed to the DAO base together with the entity class.
 */
public class GenPessoaAfastamentoDAO extends DAO<GenPessoaAfastamento> {

	private Logger logger = Logger.getLogger(GenPessoaDAO.class);

	public GenPessoaAfastamentoDAO(Session session){
		super(session,GenPessoaAfastamento.class);
	}//GenPessoaAfastamentoDAO

	/**
	 * Returns one page of absence records matching the example entity, departments and companies.
	 * posicao is the first row index; when tds is true, every row from posicao on is returned and
	 * max is ignored. A null pEntidade skips all entity-based filters, including the department
	 * list, but the company list still applies. classeCompleta chooses between loading full
	 * entities and a lighter constructor projection.
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoaAfastamento> lista(GenPessoaAfastamento pEntidade,	int posicao, boolean tds, int max, List<GenDepartamento> departamentos,
											 List<GenEmpresa> empresas, boolean classeCompleta){
		
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// Holds only the where part; it stays empty when no filter applies, and the query then
		// returns all records.
		String sql = "";
		
		if(pEntidade != null){
			
			// The person filter is always the first condition, so it can open the clause with
			// "where" without checking.
			if(pEntidade.getGenPessoa() != null){
				sql += "where obj.genPessoa = :genPessoa ";
			}
			
			// An empty department list is treated like null and adds no restriction.
			if(departamentos != null && departamentos.size() > 0){
				if(sql.length() == 0){
					sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
				}else{
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				}
			}
			
			// Date filters on the timestamp fields work as follows: a start alone keeps absences
			// starting on or after it, and an end alone keeps those ending on or before it. With
			// both, any absence overlapping the range is kept. For a range of 10 to 20, an absence
			// from 5 to 12 matches (5 <= 20 and 12 >= 10) and one from 21 to 25 does not. One
			// starting at 15 with no end matches through the open-ended branch.
			if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() == null){
				if(sql.length() == 0){
					sql += "where obj.dtInicioAfastamentoTS >= :dtInicioAfastamento ";
				}else{
					sql += "and obj.dtInicioAfastamentoTS >= :dtInicioAfastamento ";
				}
			}else if(pEntidade.getDtInicioAfastamentoTS() == null && pEntidade.getDtFimAfastamentoTS() != null){
				if(sql.length() == 0){
					sql += "where obj.dtFimAfastamentoTS <= :dtFimAfastamento ";
				}else{
					sql += "and obj.dtFimAfastamentoTS <= :dtFimAfastamento ";
				}
			}else if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() != null){
				if(sql.length() == 0){
					sql += "where ((obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS >= :dtInicioAfastamento) or (obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS is null))";
				}else{
					sql += "and ((obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS >= :dtInicioAfastamento) or (obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS is null))";
				}
			}
			
			
			// The justification is matched as an entity and bound later with setEntity.
			if(pEntidade.getPtoJustificativa() != null && sql.length() == 0){
				sql += "where obj.ptoJustificativa = :ptoJustificativa ";
			}else if(pEntidade.getPtoJustificativa() != null){
				sql += "and obj.ptoJustificativa = :ptoJustificativa ";
			}
			
			
			// Decisao.T on flBloqueioAcesso means no filter; any other value must match exactly.
			if(pEntidade.getFlBloqueioAcesso() != null && !pEntidade.getFlBloqueioAcesso().equals(Decisao.T) && sql.length() == 0){
				sql += "where obj.flBloqueioAcesso = :flBloqueioAcesso ";
			}else if (pEntidade.getFlBloqueioAcesso() != null && !pEntidade.getFlBloqueioAcesso().equals(Decisao.T)){
				sql += "and obj.flBloqueioAcesso = :flBloqueioAcesso ";
			}
			
		}
		
		// When the example carries N in flEditavel, rows stored as 'N' are left out and rows with
		// a null flag are kept. The parentheses stop the "or" from loosening the conditions joined
		// before it.
		if(pEntidade != null && Decisao.N.equals(pEntidade.getFlEditavel())){
			sql = (sql.length() == 0)?
					sql + " where (obj.flEditavel != 'N' or obj.flEditavel is null) ":
					sql + " and (obj.flEditavel != 'N' or obj.flEditavel is null)";
		}
		
		
		
		// The company list applies even with a null pEntidade, unlike the department list.
		if(empresas != null && empresas.size() > 0){			
			
			sql += (sql.length()>0?"and ":"where ");
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
		}
			
		
		Query query = null;
		// Full mode loads whole entities ordered by person name. Otherwise a constructor
		// expression fills a lighter GenPessoaAfastamento with the ident, person name,
		// justification text and the four date fields. The left joins provide the aliases pessoa
		// and justificativa used by the select and the order by, while the where clause still uses
		// obj paths.
		if(classeCompleta){
			query = getSession().createQuery("from GenPessoaAfastamento obj "
                                                    + sql +
                                             "order by obj.genPessoa.nmPessoa");
		}else{
			query = getSession().createQuery("select new GenPessoaAfastamento(obj.ident,"
							                                						 + " pessoa.nmPessoa, "
							                                						 + " justificativa.dsJustificativa, "
							                                						 + " obj.dtInicioAfastamento, "
							                                						 + " obj.dtFimAfastamento, "
							                                						 + " obj.dtInicioAfastamentoTS, "
							                                						 + " obj.dtFimAfastamentoTS) "
							                                + "from GenPessoaAfastamento obj "
					                                        + "left join obj.genPessoa pessoa "
					                                        + "left join obj.ptoJustificativa justificativa "
					                                        + sql +
					                                        "order by pessoa.nmPessoa");
		}

		// Paging: posicao rows are skipped first; with tds false, at most max rows follow.
		query.setFirstResult(posicao);

		if(!tds){
			query.setMaxResults(max);
		}//if

		// Binding repeats each test used when building the clause, so every named parameter in the
		// HQL gets a value and none is set that the HQL lacks.
		if(pEntidade != null){
			
			if(pEntidade.getGenPessoa() != null){
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			}
			
			if(departamentos != null && departamentos.size() > 0){
   			 	query.setParameterList("departamentos", departamentos);
   		 	}
			
			if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() == null){
				// Dates are passed as java.sql.Date built from the timestamp millis and bound with
				// setTimestamp, matching the timestamp fields they are compared against.
				query.setTimestamp("dtInicioAfastamento", new  Date(pEntidade.getDtInicioAfastamentoTS().getTime()));
			}else if(pEntidade.getDtInicioAfastamentoTS() == null && pEntidade.getDtFimAfastamentoTS() != null){
				query.setTimestamp("dtFimAfastamento", new Date(pEntidade.getDtFimAfastamentoTS().getTime()));
			}else if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() != null){
				query.setTimestamp("dtInicioAfastamento", new Date(pEntidade.getDtInicioAfastamentoTS().getTime()));
				query.setTimestamp("dtFimAfastamento", new Date(pEntidade.getDtFimAfastamentoTS().getTime())); 
			}
			
			if(pEntidade.getPtoJustificativa() != null){
				query.setEntity("ptoJustificativa", pEntidade.getPtoJustificativa());
			}
			
			if(pEntidade.getFlBloqueioAcesso() != null && !pEntidade.getFlBloqueioAcesso().equals(Decisao.T)){
				query.setParameter("flBloqueioAcesso", pEntidade.getFlBloqueioAcesso());
			}
		}//if
		
		if(empresas != null && empresas.size()>0){
   			 	query.setParameterList("empresas", empresas);
   		 }// if 

		return query.list();
	}//lista

	
	
	/**
	 * Report query returning full entities ordered by start timestamp and then person name, paged
	 * the same way as lista. Person-level filters (ident, department, company, person type) apply
	 * only when the example has a GenPessoa, and the department list is also considered only in
	 * that case.
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoaAfastamento> listaRelatorio(GenPessoaAfastamento pEntidade,	int posicao, boolean tds, int max, List<GenDepartamento> departamentos,
													 List<GenEmpresa> empresas){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		
		if(pEntidade != null){

			if(pEntidade.getGenPessoa() != null){
				
				// An ident of zero or less means no specific person; otherwise the person is
				// matched by id and bound later with setLong.
				if(pEntidade.getGenPessoa().getIdent() > 0){
					sql += "where obj.genPessoa = :idPessoa ";
				}
				
				// A single department is used only when no list is given. A non-null list always
				// takes precedence, and an empty one gives an empty result.
				if(pEntidade.getGenPessoa().getGenDepartamento()!=null && (departamentos == null) && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					sql += sql.length() == 0 ? "where ":"and ";
					sql += "obj.genPessoa.genDepartamento = :genDepartamento ";					
				}else if(departamentos != null){
					if (departamentos.isEmpty()) {
						return new ArrayList<GenPessoaAfastamento>();
					}
					sql += sql.length() == 0 ? "where ":"and ";
					sql += " obj.genPessoa.genDepartamento in(:departamentos) ";
				}
				
				// A department carrying only an ident, with both descriptions null, is also
				// matched by ident. This test does not look at the department list, so it can
				// stack with either clause above.
				if(pEntidade.getGenPessoa().getGenDepartamento()!=null && 
						(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento()== null)  &&
							(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null ) && 					
								pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					sql += sql.length() == 0 ? "where ":"and ";
					sql += "obj.genPessoa.genDepartamento.ident = :codDepto ";					
				}
				
				// A short department name without a full name filters by substring with like, and
				// only when no department list is given. The value is wrapped in % at binding
				// time.
				if(pEntidade.getGenPessoa().getGenDepartamento()!=null && 
						(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()!= null) && (departamentos == null) &&
							(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null )) {
					sql += sql.length() == 0 ? "where ":"and ";
					sql += "obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";					
				}
												
				// Company and person type are matched as entities; the company entity can combine
				// with the empresas list added further down.
				if(pEntidade.getGenPessoa().getGenEmpresa() != null){					
					sql += sql.length() == 0 ? "where " : "and ";
					sql += " obj.genPessoa.genEmpresa = :genEmpresa ";
				}
				
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					sql += sql.length() == 0 ? "where " : "and ";
					sql += " obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
				}
			}//if

			if(pEntidade.getPtoJustificativa() != null){
				
				sql += (sql.length()==0 ? "where " : "and ");
				sql += " obj.ptoJustificativa = :ptoJustificativa ";
			}//if
			
			
			// Each date test checks the timestamp field and the plain date field joined with "or",
			// so a record counts if either pair fits. With both bounds, overlap is tested on the
			// timestamp pair and on the date pair, and each pair also accepts an open end.
			if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() == null){
				sql += (sql.length()==0 ? "where " : "and ");
				sql += " (obj.dtInicioAfastamentoTS >= :dtInicioAfastamento or obj.dtInicioAfastamento >= :dtInicioAfastamento) ";
			}else if(pEntidade.getDtInicioAfastamentoTS() == null && pEntidade.getDtFimAfastamentoTS() != null){
				sql += (sql.length()==0 ? "where " : "and ");
				sql += " (obj.dtFimAfastamentoTS <= :dtFimAfastamento or obj.dtFimAfastamento <= :dtFimAfastamento) ";
			}else if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() != null){
				sql += (sql.length()==0 ? "where " : "and ");
				sql += " (( (obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS >= :dtInicioAfastamento) or "
						+ "(obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS is null) ) or ( "
						+ "(obj.dtInicioAfastamento <= :dtFimAfastamento and obj.dtFimAfastamento >= :dtInicioAfastamento) or "
						+ "(obj.dtInicioAfastamento <= :dtFimAfastamento and obj.dtFimAfastamento is null) ) ) ";
	
				
			}			
			
		}// if
		
		// As in lista, the company list applies even when there is no example entity.
		if(empresas != null && empresas.size()>0){			
			
			sql += (sql.length()>0?"and ":"where ");
			sql += "obj.genPessoa.genEmpresa in (:empresas) ";
						
		}

		// The clause follows the alias directly; the ordering puts earlier starts first and breaks
		// ties by person name.
		Query query = getSession().createQuery("from GenPessoaAfastamento obj "
													+ sql 
													+	" order by obj.dtInicioAfastamentoTS, obj.genPessoa.nmPessoa");

		query.setFirstResult(posicao);

		if(!tds){
			query.setMaxResults(max);
		}//if

		if(pEntidade != null){

			if(pEntidade.getGenPessoa() != null){
				
				if(pEntidade.getGenPessoa().getIdent() > 0){
					query.setLong("idPessoa", pEntidade.getGenPessoa().getIdent());
				}
				
				if(pEntidade.getGenPessoa().getGenDepartamento()!=null && (departamentos == null) && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
					query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());				
				}
				
				
				if(pEntidade.getGenPessoa().getGenEmpresa() != null){
					query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
				}
				
				if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
					query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
				}
			}//if
			
			// This follows the clause: with a person given, a non-null list is bound (an empty one returned early).
			if(pEntidade.getGenPessoa() != null && departamentos != null){
   			 	query.setParameterList("departamentos", departamentos);
   		 	}
			
			// The codDepto and dsDeptoRdzd bindings mirror the clause tests. For dsDeptoRdzd, a
			// value X becomes %X%, so any short name containing X matches.
			if(pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenDepartamento()!=null){
				
				if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && 
						pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null &&
							pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){				
					query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
				}
				
				if(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()!=null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null &&
						(departamentos == null)){
					query.setString("dsDeptoRdzd", "%"+ pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
				}
			}			
			
			if(pEntidade.getPtoJustificativa() != null){
				query.setEntity("ptoJustificativa", pEntidade.getPtoJustificativa());
			}//if
			
			// Here the dates are bound with setDate, the date type, whereas lista binds the same
			// conversions with setTimestamp.
			if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() == null){
				query.setDate("dtInicioAfastamento", new Date(pEntidade.getDtInicioAfastamentoTS().getTime()));
			}else if(pEntidade.getDtInicioAfastamentoTS() == null && pEntidade.getDtFimAfastamentoTS() != null){
				query.setDate("dtFimAfastamento", new Date(pEntidade.getDtFimAfastamentoTS().getTime()));
			}else if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() != null){
				query.setDate("dtInicioAfastamento", new Date(pEntidade.getDtInicioAfastamentoTS().getTime()));
				query.setDate("dtFimAfastamento", new Date(pEntidade.getDtFimAfastamentoTS().getTime())); 
			}			
			
		}//if
		
		if(empresas != null && empresas.size()>0){
   			 	query.setParameterList("empresas", empresas);
   		 }// if 

		return query.list();
	}//listaRelatorio
		

	/**
	 * Looks up one record by its ident; uniqueResult gives null when no row matches.
	 */
	public GenPessoaAfastamento obtemGenPessoaAfastamentoPorId(long id){
			
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		Query query = getSession().createQuery("from GenPessoaAfastamento obj where obj.ident = :id");
		query.setParameter("id", id);

		return (GenPessoaAfastamento) query.uniqueResult();
	}//obtemGenPessoaAfastamentoPorId
	
	
	/**
	 * Counts the rows that lista would return for the same example, departments and companies, for
	 * use as a paging total. No paging arguments are taken because every match is counted, and the
	 * count comes back as the Long from count(obj.ident).
	 */
	public Long listaQtde(GenPessoaAfastamento pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas){

		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";

		if(pEntidade != null){

			if(pEntidade.getGenPessoa() != null){
				sql += "where obj.genPessoa = :genPessoa ";
			}
			
			// As in lista, this condition depends on a non-empty list, and the binding below uses
			// the same test.
			if(departamentos != null && departamentos.size() > 0){
				if(sql.length() == 0){
					sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
				}else{
					sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
				}
			}
			
			if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() == null){
				if(sql.length() == 0){
					sql += "where obj.dtInicioAfastamentoTS >= :dtInicioAfastamento ";
				}else{
					sql += "and obj.dtInicioAfastamentoTS >= :dtInicioAfastamento ";
				}
			}else if(pEntidade.getDtInicioAfastamentoTS() == null && pEntidade.getDtFimAfastamentoTS() != null){
				if(sql.length() == 0){
					sql += "where obj.dtFimAfastamentoTS <= :dtFimAfastamento ";
				}else{
					sql += "and obj.dtFimAfastamentoTS <= :dtFimAfastamento ";
				}
			}else if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() != null){
				if(sql.length() == 0){
					sql += "where ((obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS >= :dtInicioAfastamento) or (obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS is null))";
				}else{
					sql += "and ((obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS >= :dtInicioAfastamento) or (obj.dtInicioAfastamentoTS <= :dtFimAfastamento and obj.dtFimAfastamentoTS is null))";
				}
			}
			
			
			if(pEntidade.getPtoJustificativa() != null && sql.length() == 0){
				sql += "where obj.ptoJustificativa = :ptoJustificativa ";
			}else if(pEntidade.getPtoJustificativa() != null){
				sql += "and obj.ptoJustificativa = :ptoJustificativa ";
			}
			
			
			if(pEntidade.getFlBloqueioAcesso() != null && !pEntidade.getFlBloqueioAcesso().equals(Decisao.T) && sql.length() == 0){
				sql += "where obj.flBloqueioAcesso = :flBloqueioAcesso ";
			}else if (pEntidade.getFlBloqueioAcesso() != null && !pEntidade.getFlBloqueioAcesso().equals(Decisao.T)){
				sql += "and obj.flBloqueioAcesso = :flBloqueioAcesso ";
			}
			
		}
		
		// The company clause comes before the flEditavel one here, the reverse of lista. All
		// conditions are joined with "and", so the rows counted are the same.
		if(empresas != null && empresas.size()>0){			
			
			sql += (sql.length()>0?"and ":"where ");
			sql += "obj.genPessoa.genEmpresa in(:empresas) ";
						
		}
		
		// When no earlier condition exists, the unparenthesized "or" is harmless because nothing
		// follows it in the query.
		if(pEntidade != null && Decisao.N.equals(pEntidade.getFlEditavel())){
			sql = (sql.length() == 0)?
					sql + " where obj.flEditavel != 'N' or obj.flEditavel is null ":
					sql + " and (obj.flEditavel != 'N' or obj.flEditavel is null)";
		}



		// The count query carries no ordering or paging, so uniqueResult yields the single
		// aggregate row, which is zero when nothing matches.
		Query query = getSession().createQuery("select count(obj.ident) from GenPessoaAfastamento obj "
				                                + sql);

		// The bindings follow the same tests as the clause building above, one for one.
		if(pEntidade != null){

			if(pEntidade.getGenPessoa() != null){
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			}
			
			if(departamentos != null && departamentos.size() > 0){
   			 	query.setParameterList("departamentos", departamentos);
   		 	}
			
			if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() == null){
				query.setTimestamp("dtInicioAfastamento", new  Date(pEntidade.getDtInicioAfastamentoTS().getTime()));
			}else if(pEntidade.getDtInicioAfastamentoTS() == null && pEntidade.getDtFimAfastamentoTS() != null){
				query.setTimestamp("dtFimAfastamento", new Date(pEntidade.getDtFimAfastamentoTS().getTime()));
			}else if(pEntidade.getDtInicioAfastamentoTS() != null && pEntidade.getDtFimAfastamentoTS() != null){
				query.setTimestamp("dtInicioAfastamento", new Date(pEntidade.getDtInicioAfastamentoTS().getTime()));
				query.setTimestamp("dtFimAfastamento", new Date(pEntidade.getDtFimAfastamentoTS().getTime())); 
			}
			
			if(pEntidade.getPtoJustificativa() != null){
				query.setEntity("ptoJustificativa", pEntidade.getPtoJustificativa());
			}
			
			if(pEntidade.getFlBloqueioAcesso() != null && !pEntidade.getFlBloqueioAcesso().equals(Decisao.T)){
				query.setParameter("flBloqueioAcesso", pEntidade.getFlBloqueioAcesso());
			}

		}//if
		
		// The empresas binding depends only on a non-empty list, as its clause does, independent
		// of pEntidade.
		if(empresas != null && empresas.size()>0){
   			 	query.setParameterList("empresas", empresas);
   		 }// if

		return (Long)query.uniqueResult();

	}//listaQtde

}//GenPessoaAfastamentoDAO
