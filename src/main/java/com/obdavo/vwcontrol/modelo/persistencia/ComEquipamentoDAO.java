/*
 * Searches equipment records (ComEquipamento) with Hibernate HQL, building each query's WHERE
 * clause from whichever fields of a filter entity are filled in. Each method first appends one
 * condition per set field to a string. It then creates the query and binds a named parameter for
 * each condition under the same tests, so the two passes must stay in step or Hibernate rejects an
 * unbound or unknown parameter. lista pages a listing and listaQtde counts rows for a similar
 * filter. listaRelatorioEquipamento returns an unpaged list filtered also on related entities.
 * listaEquipSemCadInspetorCliente pages only equipment linked to no ComInspetorRepCliente, and the
 * list queries order by equipment name.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComEquipamentoDAO extends  DAO<ComEquipamento>{
	
		
	/**
	 * Used by all four queries, each of which logs one info line when it is called.
	 */
	private Logger logger = Logger.getLogger(ComEquipamentoDAO.class);
	
	/**
	 * Hands the Hibernate session and the entity class to the DAO base, whose getSession() each
	 * query below uses to create its HQL.
	 */
	public ComEquipamentoDAO(Session ss){
		super(ss, ComEquipamento.class);
	}
	
	/*************************************************************************
	 * CONSULTA UTILIZADA PARA DADOS BASICOS DE Equipamento
	 ************************************************************************/
	public List<ComEquipamento> lista(ComEquipamento pEntidade, int posicao,boolean tds, int max, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// Holds only the filter text. The first condition added starts with "where" and each later
		// one with "and", chosen by whether sql is still empty. For name "abc" and number 5 the
		// text becomes "where upper(obj.nmEquipamento) like :nmEquipamento and obj.nrEquipamento =
		// :nrEquipamento ".
		String sql = "";
		// A null filter entity adds no field conditions, so only the company scope, if given,
		// limits the result.
		if(pEntidade!=null){
		    // A null or empty name means no name filter. The match ignores case because the column
		    // is upper-cased here and the bound value is upper-cased below.
		    if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
		    	sql+="where upper(obj.nmEquipamento) like :nmEquipamento ";
		    }
			// Numeric fields treat zero or less as not set, so an ident or number of 0 is never
			// searched for.
			if(pEntidade.getIdent()>0 && sql.length()==0){
				sql+="where obj.ident = :ident ";
			}else if(pEntidade.getIdent()>0){
		        sql+="and obj.ident = :ident ";
			}
		    if(pEntidade.getNrEquipamento()>0 && sql.length()==0){
		    	sql+="where obj.nrEquipamento = :nrEquipamento ";
		    }else if(pEntidade.getNrEquipamento()>0){
		    	sql+="and obj.nrEquipamento = :nrEquipamento ";
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0 && sql.length()==0){
		    	 sql+="where obj.nrIp = :nrIp ";
		    }else if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	 sql+="and obj.nrIp = :nrIp ";
		    }
		    // When access is N, rows whose flAcesso is null also match, so a missing flag counts
		    // as no.
		    if(pEntidade.getFlAcesso()!=null && sql.length()==0){
		    	if(pEntidade.getFlAcesso()==Decisao.N){
		    		sql+="where ( obj.flAcesso = :flAcesso OR obj.flAcesso is null ) ";
		    	}else{
		    		sql+="where obj.flAcesso = :flAcesso ";
		    	}
		    	
		    }else if(pEntidade.getFlAcesso()!=null){
		    	if(pEntidade.getFlAcesso()==Decisao.N){
		    		sql+="and (obj.flAcesso = :flAcesso OR obj.flAcesso is null ) ";
		    	}else{
		    		sql+="and obj.flAcesso = :flAcesso ";
		    	}
		    }
		    if(pEntidade.getFlCatraca()!=null && sql.length()==0){
		    	sql+="where obj.flCatraca = :flCatraca ";
		    }else if(pEntidade.getFlCatraca()!=null){
		    	sql+="and obj.flCatraca = :flCatraca ";
		    }
		    if(pEntidade.getFlAtivo()!=null && sql.length()==0){
		    	sql+="where obj.flAtivo = :flAtivo ";
		    }else if(pEntidade.getFlAtivo()!=null){
		    	sql+="and obj.flAtivo = :flAtivo ";
		    }
		    if(pEntidade.getFlRep()!=null && sql.length()==0){
		    	sql+="where obj.flRep = :flRep ";
		    }else if(pEntidade.getFlRep()!=null){
		    	sql+="and obj.flRep = :flRep ";
		    }
		    if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0 && sql.length()==0){
		    	 sql+="where obj.nrSerialRep = :nrSerialRep ";
		    }else if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0){
		    	 sql+="and obj.nrSerialRep = :nrSerialRep ";
		    }
		    if(pEntidade.getTpEquipamento()!=null && sql.length()==0){
		    	 sql+="where obj.tpEquipamento = :tpEquipamento ";
		    }else if(pEntidade.getTpEquipamento()!=null){
		    	 sql+="and obj.tpEquipamento = :tpEquipamento ";
		    }
		    
		    // Here the communication mode is compared as a whole entity, while the report query
		    // compares its ident.
		    if(pEntidade.getComModoComunicacao()!=null && sql.length()==0){
		    	 sql+="where obj.comModoComunicacao = :comModoComunicacao ";
		    }else if(pEntidade.getComModoComunicacao()!=null){
		    	 sql+="and obj.comModoComunicacao = :comModoComunicacao ";
		    }	
		    
		    // The model is matched by name through the association path, and only when both the
		    // related entity and a non-empty name are present; the binding below uses the same
		    // three-part test.
		    if(pEntidade.getComModeloEquipamento()!=null && pEntidade.getComModeloEquipamento().getNmModeloEquipamento()!=null && pEntidade.getComModeloEquipamento().getNmModeloEquipamento().length()>0){
		    	if(sql.length()==0)
		    		sql+="where obj.comModeloEquipamento.nmModeloEquipamento = :nmModeloEquipamento ";
		    	else
		    		sql+="and obj.comModeloEquipamento.nmModeloEquipamento = :nmModeloEquipamento ";
		    }
		}
		
		// Keeps rows of the given companies plus equipment with no company at all; a null or empty
		// list adds no company scope.
		if(empresas!=null && empresas.size() > 0){
			sql+= sql.length() > 0? "and " : "where ";
			sql+="(obj.genEmpresa in(:empresas) or obj.genEmpresa is null )";			
		}
		
		// sql sits between the fixed entity alias and the ordering, so an empty sql yields a plain
		// full listing by name.
		Query query = this.getSession().createQuery("from ComEquipamento obj "+sql+"order by obj.nmEquipamento");
		// posicao is the row offset. When tds is true no cap is set, so every row from posicao on
		// is returned and max is ignored. For posicao 20 and max 10 with tds false, rows 21 to 30
		// in name order come back.
		query.setFirstResult(posicao);
		if(!tds){
			query.setMaxResults(max);
		}
		// Binds values under exactly the tests used to build the text above; a condition written
		// there without its binding here, or the reverse, makes the query fail.
		if(pEntidade!=null){
			if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
				// Wraps the upper-cased name in % wildcards, so "abc" becomes "%ABC%" and matches
				// any name containing it.
				query.setString("nmEquipamento", "%" + pEntidade.getNmEquipamento().toUpperCase()+ "%");
		    }
			if(pEntidade.getIdent()>0){
				query.setLong("ident", pEntidade.getIdent());
			}
		    if(pEntidade.getNrEquipamento()>0){
		    	query.setLong("nrEquipamento", pEntidade.getNrEquipamento());  
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	query.setString("nrIp",pEntidade.getNrIp());
		    }
		    if(pEntidade.getFlAcesso()!=null){
		    	query.setParameter("flAcesso", pEntidade.getFlAcesso());		    	
		    }
		    if(pEntidade.getFlCatraca()!=null){
		    	query.setParameter("flCatraca", pEntidade.getFlCatraca());
		    }
		    if(pEntidade.getFlAtivo()!=null){
		    	query.setParameter("flAtivo", pEntidade.getFlAtivo());
		    }
		    if(pEntidade.getFlRep()!=null){
		    	query.setParameter("flRep", pEntidade.getFlRep());
		    }
		    if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0){
		    	query.setString("nrSerialRep",pEntidade.getNrSerialRep());
		    }
		    if(pEntidade.getTpEquipamento()!=null){
		    	query.setParameter("tpEquipamento", pEntidade.getTpEquipamento());
		    }
		    
		    if(pEntidade.getComModoComunicacao()!=null){
		    	query.setParameter("comModoComunicacao", pEntidade.getComModoComunicacao());
		    }
		    
		    if(pEntidade.getComModeloEquipamento()!=null && pEntidade.getComModeloEquipamento().getNmModeloEquipamento()!=null && pEntidade.getComModeloEquipamento().getNmModeloEquipamento().length()>0){
			    query.setParameter("nmModeloEquipamento", pEntidade.getComModeloEquipamento().getNmModeloEquipamento());
			}  
		}
		
		if(empresas != null && empresas.size() > 0){
			// setParameterList expands the list into the in(...) clause; it runs under the same
			// non-empty guard that wrote :empresas.
			query.setParameterList("empresas", empresas);
		}
		
		return query.list();	
		
	}
	
	/**
	 * Counts matching rows without paging. It applies only the name, ident, number, IP, access,
	 * active, REP and type filters, and its access test is a plain equality with no null branch
	 * for N.
	 */
	public Long listaQtde(ComEquipamento pEntidade, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if(pEntidade!=null){
		    if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
			   sql+="where upper(obj.nmEquipamento) like :nmEquipamento ";
		    }
			if(pEntidade.getIdent()>0 && sql.length()==0){
				sql+="where obj.ident = :ident ";
			}else if(pEntidade.getIdent()>0){
			    sql+="and obj.ident = :ident ";
			}
		    if(pEntidade.getNrEquipamento()>0 && sql.length()==0){
		    	sql+="where obj.nrEquipamento = :nrEquipamento ";
		    }else if(pEntidade.getNrEquipamento()>0){
		    	sql+="and obj.nrEquipamento = :nrEquipamento ";
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0 && sql.length()==0){
		    	 sql+="where obj.nrIp = :nrIp ";
		    }else if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	 sql+="and obj.nrIp = :nrIp ";
		    }
		    if(pEntidade.getFlAcesso()!=null && sql.length()==0){
		    	 sql+="where obj.flAcesso = :flAcesso ";
		    }else if(pEntidade.getFlAcesso()!=null){
		    	 sql+="and obj.flAcesso = :flAcesso ";
		    }
		    if(pEntidade.getFlAtivo()!=null && sql.length()==0){
		    	 sql+="where obj.flAtivo = :flAtivo ";
		    }else if(pEntidade.getFlAtivo()!=null){
		    	 sql+="and obj.flAtivo = :flAtivo ";
		    }
		    if(pEntidade.getFlRep()!=null && sql.length()==0){
		    	 sql+="where obj.flRep = :flRep ";
		    }else if(pEntidade.getFlRep()!=null){
		    	 sql+="and obj.flRep = :flRep ";
		    }
		    if(pEntidade.getTpEquipamento()!=null && sql.length()==0){
		    	 sql+="where obj.tpEquipamento = :tpEquipamento ";
		    }else if(pEntidade.getTpEquipamento()!=null){
		    	 sql+="and obj.tpEquipamento = :tpEquipamento ";
		    }
		}
		
		if(empresas!=null && empresas.size() > 0){
			sql+= sql.length() > 0? "and " : "where ";
			sql+="(obj.genEmpresa in(:empresas) or obj.genEmpresa is null )";			
		}
		
		// An aggregate query with no ordering; count over the filtered rows gives one value, 0
		// when nothing matches.
		Query query = this.getSession().createQuery("select count(obj.id) from ComEquipamento obj "+sql);
		if(pEntidade!=null){
			if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
				query.setString("nmEquipamento", "%" + pEntidade.getNmEquipamento().toUpperCase()+ "%");
		    }
			if(pEntidade.getIdent()>0){
				query.setLong("ident", pEntidade.getIdent());
			}
		    if(pEntidade.getNrEquipamento()>0){
		    	query.setLong("nrEquipamento",pEntidade.getNrEquipamento());   
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	query.setString("nrIp",pEntidade.getNrIp());
		    }
		    if(pEntidade.getFlAcesso()!=null){
		    	query.setParameter("flAcesso", pEntidade.getFlAcesso());		    	
		    }
		    if(pEntidade.getFlAtivo()!=null){
		    	query.setParameter("flAtivo", pEntidade.getFlAtivo());
		    }
		    if(pEntidade.getFlRep()!=null){
		    	query.setParameter("flRep", pEntidade.getFlRep());
		    }
		    if(pEntidade.getTpEquipamento()!=null){
		    	query.setParameter("tpEquipamento", pEntidade.getTpEquipamento());
		    }		    
		}
		
		
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		
		// The cast relies on HQL count returning a Long.
		return (Long) query.uniqueResult();
	}

	/**
	 * Unpaged report query. It has no ident filter and adds port, company, work place, model,
	 * communication mode and communication type, the related ones compared by their ident.
	 */
	public List<ComEquipamento> listaRelatorioEquipamento(ComEquipamento pEntidade, List<GenEmpresa> empresas){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if(pEntidade!=null){
		    if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
		    	sql+="where upper(obj.nmEquipamento) like :nmEquipamento ";
		    }
		    if(pEntidade.getNrEquipamento()>0 && sql.length()==0){
		    	sql+="where obj.nrEquipamento = :nrEquipamento ";
		    }else if(pEntidade.getNrEquipamento()>0){
		    	sql+="and obj.nrEquipamento = :nrEquipamento ";
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0 && sql.length()==0){
		    	 sql+="where obj.nrIp = :nrIp ";
		    }else if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	 sql+="and obj.nrIp = :nrIp ";
		    }
		    if(pEntidade.getFlAcesso()!=null && sql.length()==0){
		    	 sql+="where obj.flAcesso = :flAcesso ";
		    }else if(pEntidade.getFlAcesso()!=null){
		    	 sql+="and obj.flAcesso = :flAcesso ";
		    }
		    if(pEntidade.getFlCatraca()!=null && sql.length()==0){
		    	 sql+="where obj.flCatraca = :flCatraca ";
		    }else if(pEntidade.getFlCatraca()!=null){
		    	 sql+="and obj.flCatraca = :flCatraca ";
		    }
		    if(pEntidade.getFlAtivo()!=null && sql.length()==0){
		    	 sql+="where obj.flAtivo = :flAtivo ";
		    }else if(pEntidade.getFlAtivo()!=null){
		    	 sql+="and obj.flAtivo = :flAtivo ";
		    }
		    if(pEntidade.getFlRep()!=null && sql.length()==0){
		    	 sql+="where obj.flRep = :flRep ";
		    }else if(pEntidade.getFlRep()!=null){
		    	 sql+="and obj.flRep = :flRep ";
		    }
		    if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0 && sql.length()==0){
		    	 sql+="where obj.nrSerialRep = :nrSerialRep ";
		    }else if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0){
		    	 sql+="and obj.nrSerialRep = :nrSerialRep ";
		    }
		    // Port follows the numeric rule: 0 or less leaves it out. It is bound with setInteger
		    // below.
		    if(pEntidade.getNrPorta()>0 && sql.length()==0){
		    	 sql+="where obj.nrPorta = :nrPorta ";
		    }else if(pEntidade.getNrPorta() > 0){
		    	 sql+="and obj.nrPorta = :nrPorta ";
		    }
		    if(pEntidade.getTpEquipamento()!=null && sql.length()==0){
		    	 sql+="where obj.tpEquipamento = :tpEquipamento ";
		    }else if(pEntidade.getTpEquipamento()!=null){
		    	 sql+="and obj.tpEquipamento = :tpEquipamento ";
		    }
		    
		    // A company set on the filter entity is matched by ident and joined by "and" with the
		    // empresas scope below, so a row must satisfy both.
		    if(pEntidade.getGenEmpresa()!=null && sql.length()==0){
		    	 sql+="where obj.genEmpresa.ident = :genEmpresa ";
		    }else if(pEntidade.getGenEmpresa()!=null){
		    	 sql+="and obj.genEmpresa.ident = :genEmpresa ";
		    }
		    
		    if(pEntidade.getGenLocalTrabalho()!=null && sql.length()==0){
		    	 sql+="where obj.genLocalTrabalho.ident = :genLocalTrabalho ";
		    }else if(pEntidade.getGenLocalTrabalho()!=null){
		    	 sql+="and obj.genLocalTrabalho.ident = :genLocalTrabalho ";
		    }
		    
		    // The whole related model is only checked for null here, unlike lista, which matches
		    // the model's name.
		    if(pEntidade.getComModeloEquipamento()!=null && sql.length()==0){
		    	sql+="where obj.comModeloEquipamento.ident = :comModeloEquipamento ";
		    }else if(pEntidade.getComModeloEquipamento()!=null){
		    	sql+="and obj.comModeloEquipamento.ident = :comModeloEquipamento ";
		    }
		    
		    if(pEntidade.getComModoComunicacao()!=null && sql.length()== 0){
		    	sql+="where obj.comModoComunicacao.ident = :comModoComunicacao ";
		    }else if(pEntidade.getComModoComunicacao()!=null){
		    	sql+="and obj.comModoComunicacao.ident = :comModoComunicacao ";
		    }
		    
		    if(pEntidade.getComTipoComunicacao() != null && sql.length()==0){
		    	sql+="where obj.comTipoComunicacao.ident = :comTipoComunicacao ";
		    }else if(pEntidade.getComTipoComunicacao() != null){
		    	sql+="and obj.comTipoComunicacao.ident = :comTipoComunicacao ";
		    }
		}
		
		// Same company scope as in lista; here the clause ends with a space before the ordering is
		// appended.
		if(empresas!=null && empresas.size() > 0){
			sql+= sql.length() > 0? "and " : "where ";
			sql+="(obj.genEmpresa in(:empresas) or obj.genEmpresa is null) ";			
		}
		
		Query query = this.getSession().createQuery("from ComEquipamento obj "+sql+"order by obj.nmEquipamento");
		if(pEntidade!=null){
			if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
				query.setString("nmEquipamento", "%" + pEntidade.getNmEquipamento().toUpperCase()+ "%");
		    }
		    if(pEntidade.getNrEquipamento()>0){
		    	query.setLong("nrEquipamento", pEntidade.getNrEquipamento());  
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	query.setString("nrIp",pEntidade.getNrIp());
		    }
		    if(pEntidade.getNrPorta()>0){
		    	query.setInteger("nrPorta", pEntidade.getNrPorta());
		    }
		    if(pEntidade.getFlAcesso()!=null){
		    	query.setParameter("flAcesso", pEntidade.getFlAcesso());		    	
		    }
		    if(pEntidade.getFlCatraca()!=null){
		    	query.setParameter("flCatraca", pEntidade.getFlCatraca());
		    }
		    if(pEntidade.getFlAtivo()!=null){
		    	query.setParameter("flAtivo", pEntidade.getFlAtivo());
		    }
		    if(pEntidade.getFlRep()!=null){
		    	query.setParameter("flRep", pEntidade.getFlRep());
		    }
		    if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0){
		    	query.setString("nrSerialRep",pEntidade.getNrSerialRep());
		    }
		    if(pEntidade.getTpEquipamento()!=null){
		    	query.setParameter("tpEquipamento", pEntidade.getTpEquipamento());
		    }
		    // Related entities are bound by their getIdent() value to match the .ident paths
		    // above; each is read from the object its guard found non-null.
		    if(pEntidade.getGenEmpresa()!=null){
			    query.setLong("genEmpresa", pEntidade.getGenEmpresa().getIdent());
			}
		    if(pEntidade.getGenLocalTrabalho()!=null){
		    	query.setLong("genLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());			
			}
		    if(pEntidade.getComModeloEquipamento()!=null){
		    	query.setLong("comModeloEquipamento", pEntidade.getComModeloEquipamento().getIdent());
			}
		    if(pEntidade.getComModoComunicacao()!=null){
		    	query.setLong("comModoComunicacao", pEntidade.getComModoComunicacao().getIdent());
		    }		    
		    if(pEntidade.getComTipoComunicacao()!=null){
		    	query.setLong("comTipoComunicacao", pEntidade.getComTipoComunicacao().getIdent());
		    }
		}
		
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		
		return query.list();
	}

	
	/**
	 * Pages equipment missing from every ComInspetorRepCliente's equipamentos collection. The base
	 * query already has a where clause for that subquery, so every filter here starts with "and"
	 * and needs no empty check. No company scope is applied.
	 */
	@SuppressWarnings("unchecked")
	public List<ComEquipamento> listaEquipSemCadInspetorCliente(ComEquipamento pEntidade, int posicao,boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if(pEntidade!=null){
		    if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
		    	sql+="and upper(obj.nmEquipamento) like :nmEquipamento ";
		    }
			if(pEntidade.getIdent()>0){
				sql+="and obj.ident = :ident ";
			}
		    if(pEntidade.getNrEquipamento()>0){
		    	sql+="and obj.nrEquipamento = :nrEquipamento ";
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	 sql+="and obj.nrIp = :nrIp ";
		    }
		    // Same rule as in lista: access N also matches a null flag.
		    if(pEntidade.getFlAcesso()!=null){
		    	if(pEntidade.getFlAcesso()==Decisao.N){
		    		sql+="and (obj.flAcesso = :flAcesso OR obj.flAcesso is null ) ";
		    	}else{
		    		sql+="and obj.flAcesso = :flAcesso ";
		    	}		    	
		    }
		    if(pEntidade.getFlCatraca()!=null){
		    	sql+="and obj.flCatraca = :flCatraca ";
		    }
		    if(pEntidade.getFlAtivo()!=null){
		    	sql+="and obj.flAtivo = :flAtivo ";
		    }
		    if(pEntidade.getFlRep()!=null){
		    	sql+="and obj.flRep = :flRep ";
		    }
		    if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0){
		    	 sql+="and obj.nrSerialRep = :nrSerialRep ";
		    }
		    if(pEntidade.getTpEquipamento()!=null){
		    	 sql+="and obj.tpEquipamento = :tpEquipamento ";
		    }		    
		    if(pEntidade.getComModoComunicacao()!=null){
		    	 sql+="and obj.comModoComunicacao = :comModoComunicacao ";
		    }
		}
		
		// The subquery collects the ident of each equipment joined to any ComInspetorRepCliente,
		// and "not in" removes them. The optional filters follow the subquery's closing
		// parenthesis, and the ordering comes last.
		Query query = this.getSession().createQuery("from ComEquipamento obj where obj.ident not in(select equip.ident from ComInspetorRepCliente obj2 join obj2.equipamentos equip) "+sql+"order by obj.nmEquipamento");
		// Paging works as in lista: offset posicao, and a cap of max only when tds is false.
		query.setFirstResult(posicao);
		if(!tds){
			query.setMaxResults(max);
		}
		// These bindings repeat the guards of the text-building block above one for one, including
		// the access binding that serves both access forms.
		if(pEntidade!=null){
			if(pEntidade.getNmEquipamento()!=null && pEntidade.getNmEquipamento().length()>0){
				query.setString("nmEquipamento", "%" + pEntidade.getNmEquipamento().toUpperCase()+ "%");			
		    }
			if(pEntidade.getIdent()>0){
				query.setLong("ident", pEntidade.getIdent());
				
			}
		    if(pEntidade.getNrEquipamento()>0){
		    	query.setLong("nrEquipamento", pEntidade.getNrEquipamento());  
		    }
		    if(pEntidade.getNrIp()!=null && pEntidade.getNrIp().length()>0){
		    	query.setString("nrIp",pEntidade.getNrIp());
		    }
		    if(pEntidade.getFlAcesso()!=null){
		    	query.setParameter("flAcesso", pEntidade.getFlAcesso());		    	
		    }
		    if(pEntidade.getFlCatraca()!=null){
		    	query.setParameter("flCatraca", pEntidade.getFlCatraca());
		    }
		    if(pEntidade.getFlAtivo()!=null){
		    	query.setParameter("flAtivo", pEntidade.getFlAtivo());
		    }
		    if(pEntidade.getFlRep()!=null){
		    	query.setParameter("flRep", pEntidade.getFlRep());
		    }
		    if(pEntidade.getNrSerialRep()!=null && pEntidade.getNrSerialRep().length()>0){
		    	query.setString("nrSerialRep",pEntidade.getNrSerialRep());
		    }
		    if(pEntidade.getTpEquipamento()!=null){
		    	query.setParameter("tpEquipamento", pEntidade.getTpEquipamento());
		    }		    
		    if(pEntidade.getComModoComunicacao()!=null){
		    	query.setParameter("comModoComunicacao", pEntidade.getComModoComunicacao());
		    }		    
		}
		
		return query.list();
	}
	
}
