/*
 * Searches GenVeiculo rows by example, for a paged list and for its total count. Both queries take
 * their where clause from sqlWhere and their parameter values from setQueryParameters. Those two
 * test the sample's fields in the same order and under the same conditions, so a filter added to
 * one must be added to the other. Unset criteria are recognised by a null reference, a zero number
 * or ident, or flAtivo equal to T, and add nothing.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Gerenciamento de acesso ao banco de dados
 * 
 */
public class GenVeiculoDAO extends DAO<GenVeiculo>{
	private Logger logger = Logger.getLogger(GenVeiculoDAO.class);
	
	public GenVeiculoDAO(Session session) {
		super(session, GenVeiculo.class);
	}	
	/**
	 * Returns vehicles ordered by nrVeiculo, starting at row posicao; max limits the page only
	 * when tds is false. The clause is built before the query is created and parameters are bound
	 * afterwards, all before list() runs.
	 */
	@SuppressWarnings("unchecked")
	public List<GenVeiculo> lista(GenVeiculo pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = sqlWhere(pEntidade);
		Query query = getSession().createQuery("from GenVeiculo obj " + sql + "order by obj.nrVeiculo");
		query.setFirstResult(posicao);
		if(tds == false) {
			query.setMaxResults(max);
		}
		setQueryParameters(pEntidade, query);
		return query.list();
	}
	
	/**
	 * Counts the same matches as lista, without paging or ordering, for sizing the pages; the
	 * count comes back as a Long, zero when nothing matches.
	 */
	public Long listaQtde(GenVeiculo pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = sqlWhere(pEntidade);
		Query query = getSession().createQuery("select count(obj.id) from GenVeiculo obj " + sql);
		setQueryParameters(pEntidade, query);
		return (Long)query.uniqueResult();
	}
	
	/**
	 * The first condition opens with where and each later one with and, and every fragment ends
	 * with a space so the caller can append order by directly; placa ABC with nrVeiculo 12 gives
	 * "where obj.nrPlaca like :nrPlaca and obj.nrVeiculo = :nrVeiculo ".
	 */
	private String sqlWhere(GenVeiculo pEntidade) {
		if(pEntidade == null) return "";

		String sql = "";
		if(pEntidade != null) {
			if(pEntidade.getNrPlaca() != null && sql.length() == 0) {
				sql += "where obj.nrPlaca like :nrPlaca ";
			} else if(pEntidade.getNrPlaca() != null) {
				sql += "and obj.nrPlaca like :nrPlaca ";
			}	
			if(pEntidade.getNrVeiculo() != 0 && sql.length() == 0) {
				sql += "where obj.nrVeiculo = :nrVeiculo ";
			} else if(pEntidade.getNrVeiculo() != 0 ) {
				sql += "and obj.nrVeiculo = :nrVeiculo ";
			}
			// The brand is read through genModeloVeiculo, so a model with ident zero but a brand
			// set filters by brand alone, while a model with both set applies both conditions.
			if(pEntidade.getGenModeloVeiculo() != null) {
				if(pEntidade.getGenModeloVeiculo().getGenMarcaVeiculo() != null && pEntidade.getGenModeloVeiculo().getGenMarcaVeiculo().getIdent() != 0 && sql.length() == 0) {
					sql += "where obj.genModeloVeiculo.genMarcaVeiculo = :genMarcaVeiculo ";
				} else if(pEntidade.getGenModeloVeiculo().getGenMarcaVeiculo() != null && pEntidade.getGenModeloVeiculo().getGenMarcaVeiculo().getIdent() != 0) {
					sql += "and obj.genModeloVeiculo.genMarcaVeiculo = :genMarcaVeiculo ";
				}
			}
			if(pEntidade.getGenModeloVeiculo() != null && pEntidade.getGenModeloVeiculo().getIdent() != 0 && sql.length() == 0) {
				sql += "where obj.genModeloVeiculo = :genModeloVeiculo ";
			} else if(pEntidade.getGenModeloVeiculo() != null && pEntidade.getGenModeloVeiculo().getIdent() != 0) {
				sql += "and obj.genModeloVeiculo = :genModeloVeiculo ";
			} 
			if(pEntidade.getGenTipoVeiculo() != null && pEntidade.getGenTipoVeiculo().getIdent() != 0 && sql.length() == 0) {
				sql += "where obj.genTipoVeiculo = :genTipoVeiculo ";
			} else if(pEntidade.getGenTipoVeiculo() != null && pEntidade.getGenTipoVeiculo().getIdent() != 0) {
				sql += "and obj.genTipoVeiculo = :genTipoVeiculo ";
			}
			if(pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getIdent() != 0 && sql.length() == 0) {
				sql += "where obj.genPessoa = :genPessoa ";
			} else if(pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getIdent() != 0) {
				sql += "and obj.genPessoa = :genPessoa ";
			}
			if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() != 0 && sql.length() == 0) {
				sql += "where obj.genDepartamento = :genDepartamento ";
			} else if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() != 0) {
				sql += "and obj.genDepartamento = :genDepartamento ";
			}
			// flAtivo T means no activity filter; any other value must match exactly, with no
			// allowance for null flags.
			if(pEntidade.getFlAtivo() != null && sql.length() == 0 && (!pEntidade.getFlAtivo().equals(Decisao.T))) {
				sql += "where obj.flAtivo = :flAtivo ";
			} else if(pEntidade.getFlAtivo() != null && sql.length() != 0 && (!pEntidade.getFlAtivo().equals(Decisao.T))) {
				sql += "and obj.flAtivo = :flAtivo ";
			}
		}
		return sql;
	}
	
	/**
	 * Binds values for the names sqlWhere placed, under the same tests; a name bound without
	 * appearing in the HQL, or one left unbound, makes Hibernate fail.
	 */
	private void setQueryParameters(GenVeiculo pEntidade, Query query) {
		if(pEntidade == null) return;
		if(pEntidade.getNrPlaca() != null) {
			// The plate is wrapped in % so any plate containing the text matches, e.g. ABC becomes
			// %ABC%; no upper-casing is applied, so case follows the database's comparison rules.
			query.setString("nrPlaca", "%" + pEntidade.getNrPlaca() + "%");
		}
		if(pEntidade.getNrVeiculo() != 0) {
			query.setLong("nrVeiculo", pEntidade.getNrVeiculo());
		}
		if(pEntidade.getGenModeloVeiculo() != null && pEntidade.getGenModeloVeiculo().getGenMarcaVeiculo() != null && pEntidade.getGenModeloVeiculo().getGenMarcaVeiculo().getIdent() != 0) {
			query.setParameter("genMarcaVeiculo", pEntidade.getGenModeloVeiculo().getGenMarcaVeiculo());
		}
		if(pEntidade.getGenModeloVeiculo() != null && pEntidade.getGenModeloVeiculo().getIdent() != 0) {
			query.setParameter("genModeloVeiculo", pEntidade.getGenModeloVeiculo());
		} 
		if(pEntidade.getGenTipoVeiculo() != null && pEntidade.getGenTipoVeiculo().getIdent() != 0) {
			query.setParameter("genTipoVeiculo", pEntidade.getGenTipoVeiculo());
		}
		if(pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getIdent() != 0) {
			query.setParameter("genPessoa", pEntidade.getGenPessoa());
		}
		if(pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getIdent() != 0) {
			query.setParameter("genDepartamento", pEntidade.getGenDepartamento());
		}
		if(pEntidade.getFlAtivo() != null && (!pEntidade.getFlAtivo().equals(Decisao.T))) {
			query.setParameter("flAtivo", pEntidade.getFlAtivo());
		}
	}
	
}
