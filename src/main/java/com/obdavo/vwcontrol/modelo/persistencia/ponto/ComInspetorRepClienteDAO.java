/*
 * Looks up client inspectors through the parent DAO's session, either by a linked equipment or by
 * exact name and description, and counts the name and description matches. The equipment variant
 * joins the inspector's equipamentos collection. The other two methods share a filter built from
 * non-empty strings of an example entity, and bind each parameter under the same test that added
 * it. Both lists are sorted by inspector name and paged with posicao, tds and max.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComInspetorRepCliente;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de contera todo o acesso a bd da classe {@link ComInspetorRepCliente}
 * 
 */

public class ComInspetorRepClienteDAO extends DAO<ComInspetorRepCliente>{
	
	private Logger logger = Logger.getLogger(ComInspetorRepCliente.class);
	
	/**
	 * Construtor
	 * @param session
	 */
	public ComInspetorRepClienteDAO(Session session){
		super(session, ComInspetorRepCliente.class);		
	}	
	
	/**
	 * Metodo que devolve uma lista de {@link ComInspetorRepCliente}
	 * por equipamento
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return {@link java.util.List}
	 */	
	@SuppressWarnings("unchecked")
	public List<ComInspetorRepCliente> lista(ComEquipamento pEntidade, int posicao, boolean tds, int max) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";		
		if (pEntidade != null) {
			// eq is the alias of the joined equipment, so only inspectors whose equipamentos
			// collection holds the given equipment match.
			sql += " WHERE eq = :entidade ";
		}
		// select obj returns inspectors, not equipment. Without a filter, the left join still
		// keeps inspectors that have no equipment.
		Query query = this.getSession().createQuery("select obj FROM ComInspetorRepCliente obj left join obj.equipamentos eq" + sql + " ORDER BY obj.nmInspetorCliente");
		query.setFirstResult(posicao);
		// When tds is true, max is ignored and every row from posicao on comes back.
		if (!tds) {
			query.setMaxResults(max);
		}
		
		if (pEntidade != null) {
			// The equipment entity is compared with the joined alias eq; it is bound only when the
			// where clause was added.
			query.setParameter("entidade", pEntidade);				
		}
		return query.list();
	}
	
	
	/**
	 * Metodo que devolve uma lista de {@link ComInspetorRepCliente}
	 * por nome e descricao
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return {@link java.util.List}
	 */
	@SuppressWarnings("unchecked")
	public List<ComInspetorRepCliente> lista(ComInspetorRepCliente pEntidade, int posicao, boolean tds, int max) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		if (pEntidade != null) {
			// A filter is used only for a non-null, non-empty string, so an empty name means any
			// name. The first condition added opens with WHERE and a later one uses AND.
			if (pEntidade.getNmInspetorCliente() != null && pEntidade.getNmInspetorCliente().length() > 0 && sql.length() > 0) {
				sql += " AND  obj.nmInspetorCliente = :nm ";
			} else if (pEntidade.getNmInspetorCliente() != null && pEntidade.getNmInspetorCliente().length() > 0) {
				sql += " WHERE obj.nmInspetorCliente = :nm ";
			}	
			
			// Example: name "X" and description "Y" give " WHERE obj.nmInspetorCliente = :nm  AND
			// obj.dsInspetorCliente = :ds ". A blank description keeps only the name part.
			if (pEntidade.getDsInspetorCliente() != null && pEntidade.getDsInspetorCliente().length() > 0 && sql.length() > 0) {
				sql += " AND  obj.dsInspetorCliente = :ds ";
			} else if (pEntidade.getDsInspetorCliente() != null && pEntidade.getDsInspetorCliente().length() > 0) {
				sql += " WHERE obj.dsInspetorCliente = :ds ";
			}	
		}
		
		// Matching is exact string equality; results are ordered by inspector name.
		Query query = this.getSession().createQuery("FROM ComInspetorRepCliente obj" + sql + " ORDER BY obj.nmInspetorCliente");
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		
		if (pEntidade != null) {
			// Each binding repeats the null-and-length test that added its placeholder. If the two
			// get out of step, the query fails.
			if (pEntidade.getNmInspetorCliente() != null && pEntidade.getNmInspetorCliente().length() > 0) {
				query.setString("nm", pEntidade.getNmInspetorCliente());
			}
			
			if (pEntidade.getDsInspetorCliente() != null && pEntidade.getDsInspetorCliente().length() > 0) {
				query.setString("ds", pEntidade.getDsInspetorCliente());
			}
		}
		return query.list();
	}
	
	/**
	 * Metodo que devolve a quantidade de registros da lista de {@link ComInspetorRepCliente}
	 * @param pEntidade
	 * @return {@link java.lang.Long}
	 */
	public Long listaQtde(ComInspetorRepCliente pEntidade) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmInspetorCliente() != null && pEntidade.getNmInspetorCliente().length() > 0 && sql.length() > 0) {
				sql += " AND  obj.nmInspetorCliente = :nm ";
			} else if (pEntidade.getNmInspetorCliente() != null && pEntidade.getNmInspetorCliente().length() > 0) {
				sql += " WHERE obj.nmInspetorCliente = :nm ";
			}	
			
			if (pEntidade.getDsInspetorCliente() != null && pEntidade.getDsInspetorCliente().length() > 0 && sql.length() > 0) {
				sql += " AND  obj.dsInspetorCliente = :ds ";
			} else if (pEntidade.getDsInspetorCliente() != null && pEntidade.getDsInspetorCliente().length() > 0) {
				sql += " WHERE obj.dsInspetorCliente = :ds ";
			}				
		}
		// Applies the same name and description rules as the entity-based lista, counted over
		// obj.id with no ordering or paging.
		Query query = this.getSession().createQuery("select count(obj.id) from ComInspetorRepCliente obj" + sql);

		if (pEntidade != null) {
			if (pEntidade.getNmInspetorCliente() != null && pEntidade.getNmInspetorCliente().length() > 0) {
				query.setString("nm", pEntidade.getNmInspetorCliente());
			}
			
			if (pEntidade.getDsInspetorCliente() != null && pEntidade.getDsInspetorCliente().length() > 0) {
				query.setString("ds", pEntidade.getDsInspetorCliente());
			}
		}
		// The count arrives as one Long row, which uniqueResult returns.
		return (Long)query.uniqueResult();
	}	
}
