/*
 * Reads and removes PtoPessoaFechamento records through the Hibernate Session passed to the DAO
 * base class. Three methods work on one person's closings by dtFechamento: one deletes those in a
 * date range inside its own transaction, one tests whether any exist in a range, and one fetches
 * the latest. The report method builds an HQL where clause from whichever filters are set on a
 * GenPessoa used as a filter holder, plus optional department and company lists. It then binds
 * parameters under the same conditions, so each clause and its binding must stay in step.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaFechamento;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PtoPessoaFechamentoDAO extends DAO<PtoPessoaFechamento> {

	public PtoPessoaFechamentoDAO(Session session) {
		super(session, PtoPessoaFechamento.class);
	}

	public void excluirRegistroPontoFechamentoAtual(Date dtIni, Date dtFim, GenPessoa pessoa){
		Session session = this.getSession();
		// Flushing before clearing sends pending changes to the database instead of discarding
		// them. Clearing means the session keeps no cached copies of rows that the bulk delete
		// removes, because an HQL delete does not update the session cache.
		session.flush();
		session.clear();
		session.beginTransaction();
		// Both bounds are inclusive, so closings dated exactly dtIni or dtFim are deleted too.
		final String SQL = "delete from PtoPessoaFechamento obj where obj.genPessoa = :genPessoa " 
				+ "and obj.dtFechamento >= :dataInicial and obj.dtFechamento <= :dataFinal";
	    Query query = getSession().createQuery(SQL);
	    query.setEntity("genPessoa", pessoa);
	    query.setTimestamp("dataInicial", dtIni);
	    query.setTimestamp("dataFinal", dtFim);
	    query.executeUpdate();
	    session.getTransaction().commit();
	}
	
	/**
	 * Returns true when at least one closing of genPessoa has dtFechamento from dtIni through
	 * dtFim inclusive. The whole matching list is loaded only to test whether it is empty.
	 */
	public boolean verificaFechamentoPeriodo(Date dtIni, Date dtFim, GenPessoa genPessoa){
		final String SQL = "select obj from PtoPessoaFechamento obj where obj.genPessoa = :genPessoa " 
				+ "and obj.dtFechamento >= :dataInicial and obj.dtFechamento <= :dataFinal";
		Query query = getSession().createQuery(SQL);
	    query.setTimestamp("dataInicial", dtIni);
	    query.setTimestamp("dataFinal", dtFim);
		query.setEntity("genPessoa", genPessoa);
		List<PtoPessoaFechamento> listaPonto = query.list();
		if(listaPonto.isEmpty())
			return false;
		else
			return true;
	}

	/**
	 * The descending order combined with a one-row limit returns the closing with the latest
	 * dtFechamento, or null when the person has none.
	 */
	public PtoPessoaFechamento verificaUltimoFechamentoPessoa(GenPessoa genPessoa) {
		final String SQL = "select obj from PtoPessoaFechamento obj where obj.genPessoa = :genPessoa " 
				+ "order by obj.dtFechamento desc";
		Query query = getSession().createQuery(SQL);
	    query.setMaxResults(1);
		query.setEntity("genPessoa", genPessoa);
		List<PtoPessoaFechamento> listaPonto = query.list();
		if(listaPonto.isEmpty())
			return null;
		else
			return listaPonto.get(0);
	}

	/**
	 * Returns null when pEntidade is null. Returns an empty list without querying when
	 * departamentos is non-null but empty, so no empty IN list is ever built.
	 */
	public List<PtoPessoaFechamento> relatorioFechaHomoBhCompen (GenPessoa pEntidade, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		String sql = "";
		if(pEntidade!=null){
			// When the department has no description, dsDepartamentoRdzd is read as a numeric
			// code. For example, "12" sets ident to 12 and clears the reduced name, so the ident
			// filter below applies. A value like "RH" fails to parse, the exception is printed,
			// and the value stays for the like filter.
			if(pEntidade.getGenDepartamento()!=null && pEntidade.getGenDepartamento().getDsDepartamento() == null){
				Integer codDepto = 0;
				try{
					codDepto = Integer.parseInt(pEntidade.getGenDepartamento().getDsDepartamentoRdzd());
					pEntidade.getGenDepartamento().setIdent(codDepto);
					pEntidade.getGenDepartamento().setDsDepartamentoRdzd(null);
				} catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
			// This equality filter is used only when no department list is given and the ident is
			// positive. A non-null list takes its place.
			if(pEntidade.getGenDepartamento()!=null && departamentos==null && pEntidade.getGenDepartamento().getIdent() > 0){
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
                } else {
                    sql += "where obj.genPessoa.genDepartamento = :genDepartamento ";
                }
			}else if(departamentos!=null){
				if (departamentos.isEmpty()) {
					return new ArrayList<PtoPessoaFechamento>();
				}
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
                } else {
                    sql += "where obj.genPessoa.genDepartamento in(:departamentos) ";
                }
			}
			// Matches exactly the state the conversion above leaves: no description, no reduced
			// name and a positive ident.
			if(pEntidade.getGenDepartamento()!=null && pEntidade.getGenDepartamento().getDsDepartamento() == null && 
					pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() > 0){
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
                } else {
                    sql += "where obj.genPessoa.genDepartamento.ident = :codDepto ";
                }
			}
			// Matches the reduced name as a substring. The % wildcards are added when the
			// parameter is bound.
			if(pEntidade.getGenDepartamento()!=null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd()!=null && pEntidade.getGenDepartamento().getDsDepartamento() == null){
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                } else {
                    sql += "where obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                }
			}
			// A matricula of zero is treated as unset.
			if(pEntidade.getNrMatricula()!=null && pEntidade.getNrMatricula()!=0){
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
                } else {
                    sql += "where obj.genPessoa.nrMatricula = :nrMatricula ";
                }
			}
			if(pEntidade.getGenEmpresa()!=null){
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
                } else {
                    sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
                }
			}
			if(pEntidade.getGenCargo()!=null){
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.genCargo = :genCargo ";
                } else {
                    sql += "where obj.genPessoa.genCargo = :genCargo ";
                }
			}
			if(pEntidade.getGenTipoPessoa()!=null){
				if (sql.length() > 0) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                } else {
                    sql += "where obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
			}
			// The date filter needs both bounds. HQL between includes both ends.
			if(pEntidade.getDtIni()!=null && pEntidade.getDtFim()!=null){
				if (sql.length() > 0) {
                    sql += "and obj.dtFechamento between :dtIni and :dtFim ";
                } else {
                    sql += "where obj.dtFechamento between :dtIni and :dtFim ";
                }
			}
			// When a single genEmpresa is also set, both company conditions are ANDed.
			if (empresas!=null && empresas.size() > 0) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "obj.genPessoa.genEmpresa in (:empresas) ";
			}

			// Results are sorted by person name, then by closing date.
			Query query = this.getSession().createQuery(
                    new StringBuilder("select obj from PtoPessoaFechamento obj ").append(sql).append(" order by obj.genPessoa.nmPessoa, obj.dtFechamento asc").toString()
            );
			// Each condition here mirrors one above. If a clause is added without its binding, or
			// a name is bound that the query lacks, Hibernate fails when the query runs.
			if(pEntidade!=null) {
				if(pEntidade.getGenDepartamento()!=null && departamentos==null && pEntidade.getGenDepartamento().getIdent() > 0){
					query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
				}
				if(departamentos!=null){
					query.setParameterList("departamentos", departamentos);
				}
				if(pEntidade.getNrMatricula()!=null && pEntidade.getNrMatricula()!=0) {
					query.setLong("nrMatricula", pEntidade.getNrMatricula());
				}
				if(pEntidade.getGenEmpresa()!=null) {
					query.setParameter("genEmpresa", pEntidade.getGenEmpresa());
				}
				if(pEntidade.getGenCargo()!=null) {
					query.setParameter("genCargo", pEntidade.getGenCargo());
				}
				if(pEntidade.getGenTipoPessoa()!=null) {
					query.setParameter("genTipoPessoa", pEntidade.getGenTipoPessoa());
				}
				if(pEntidade.getGenDepartamento()!=null && pEntidade.getGenDepartamento().getDsDepartamento() == null &&
						pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() > 0){
					query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
				}
				if(pEntidade.getGenDepartamento()!=null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd()!=null && 
						pEntidade.getGenDepartamento().getDsDepartamento() == null){
					// For example, "ADM" is bound as "%ADM%".
					query.setString("dsDeptoRdzd", "%" + pEntidade.getGenDepartamento().getDsDepartamentoRdzd() + "%");
				}
				if(pEntidade.getDtIni()!=null && pEntidade.getDtFim()!=null){
					query.setTimestamp("dtIni", pEntidade.getDtIni());
					query.setTimestamp("dtFim", pEntidade.getDtFim());
				}
			}
			if (empresas!=null && empresas.size() > 0) {
				query.setParameterList("empresas", empresas);
			}

			List<PtoPessoaFechamento> listaPtoPessoaFechamento = query.list();
			return listaPtoPessoaFechamento;
		}else 
			return null;
	}

	
}
