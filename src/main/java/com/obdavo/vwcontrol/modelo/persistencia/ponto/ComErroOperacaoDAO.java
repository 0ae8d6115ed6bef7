/*
 * Lists and counts recorded operation errors, optionally limited by equipment, person and
 * operation text taken from an example entity. Both methods build the same conditional HQL filter.
 * They then bind each parameter under the same null check that added it. lista also sorts by
 * equipment and person names and applies paging, and listaQtde returns the total.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.ComErroOperacao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de contera todo o acesso a bd da classe {@link ComErroOperacao}
 * 
 */

public class ComErroOperacaoDAO extends DAO<ComErroOperacao>{
	
	private Logger logger = Logger.getLogger(ComErroOperacao.class);
	
	/**
	 * Construtor
	 * @param session
	 */
	public ComErroOperacaoDAO(Session session){
		super(session, ComErroOperacao.class);		
	}	
	
	/**
	 * Metodo que devolve uma lista de {@link ComErroOperacao}
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return {@link java.util.List}
	 */
	@SuppressWarnings("unchecked")
	public List<ComErroOperacao> lista(ComErroOperacao pEntidade, int posicao, boolean tds, int max) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		// Only null fields are skipped. The first condition added opens with WHERE and the rest
		// use AND. Example: pessoa and dsOperacao set give " WHERE obj.pessoa = :pessoa  AND
		// obj.dsOperacao = :dsOperacao ".
		if (pEntidade != null) {
			if (pEntidade.getEquipamento() != null && sql.length() > 0) {
				sql += " AND  obj.equipamento = :equipamento ";
			} else if (pEntidade.getEquipamento() != null) {
				sql += " WHERE obj.equipamento = :equipamento ";
			}	
			
			if (pEntidade.getPessoa() != null && sql.length() > 0) {
				sql += " AND  obj.pessoa = :pessoa ";
			} else if (pEntidade.getPessoa() != null) {
				sql += " WHERE obj.pessoa = :pessoa ";
			}

			// An empty dsOperacao is not null, so it still adds a condition that matches only rows
			// whose text equals the empty string. Matching is exact equality, not a pattern.
			if (pEntidade.getDsOperacao() != null && sql.length() > 0) {
				sql += " AND  obj.dsOperacao = :dsOperacao ";
			} else if (pEntidade.getDsOperacao() != null) {
				sql += " WHERE obj.dsOperacao = :dsOperacao ";
			}	
		}
		// Sorted by obj.equipamento.nmEquipamento, then obj.pessoa.nmPessoa, reading names through
		// both associations.
		Query query = this.getSession().createQuery("FROM ComErroOperacao obj" + sql + " ORDER BY obj.equipamento.nmEquipamento,  obj.pessoa.nmPessoa");
		// Example: posicao 0, tds false, max 50 returns the first 50 rows; with tds true, every
		// row from posicao on is returned.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		
		// The bindings mirror the checks above. If a condition and its value get out of step,
		// Hibernate rejects the query.
		if (pEntidade != null) {
			if (pEntidade.getEquipamento() != null) {
				query.setEntity("equipamento", pEntidade.getEquipamento());
			}
			
			if (pEntidade.getPessoa() != null) {
				query.setEntity("pessoa", pEntidade.getPessoa());
			}
			
			if (pEntidade.getDsOperacao() != null) {
				query.setString("dsOperacao", pEntidade.getDsOperacao());
			}
		}
		return query.list();
	}
	
	/**
	 * Metodo que devolve a quantidade de registros da lista de {@link ComErroOperacao}
	 * @param pEntidade
	 * @return {@link java.lang.Long}
	 */
	public Long listaQtde(ComErroOperacao pEntidade) {
		this.logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getEquipamento() != null && sql.length() > 0) {
				sql += " AND  obj.equipamento = :equipamento ";
			} else if (pEntidade.getEquipamento() != null) {
				sql += " WHERE obj.equipamento = :equipamento ";
			}	
			
			if (pEntidade.getPessoa() != null && sql.length() > 0) {
				sql += " AND  obj.pessoa = :pessoa ";
			} else if (pEntidade.getPessoa() != null) {
				sql += " WHERE obj.pessoa = :pessoa ";
			}

			if (pEntidade.getDsOperacao() != null && sql.length() > 0) {
				sql += " AND  obj.dsOperacao = :dsOperacao ";
			} else if (pEntidade.getDsOperacao() != null) {
				sql += " WHERE obj.dsOperacao = :dsOperacao ";
			}	
		}
		// Same filter text as lista, counted over obj.id without ordering or paging.
		Query query = this.getSession().createQuery("select count(obj.id) from ComErroOperacao obj" + sql);

		if (pEntidade != null) {
			if (pEntidade.getEquipamento() != null) {
				query.setEntity("equipamento", pEntidade.getEquipamento());
			}
			
			if (pEntidade.getPessoa() != null) {
				query.setEntity("pessoa", pEntidade.getPessoa());
			}
			
			if (pEntidade.getDsOperacao() != null) {
				query.setString("dsOperacao", pEntidade.getDsOperacao());
			}
		}
		// Hibernate returns count as a Long, so the cast holds for the single result row.
		return (Long)query.uniqueResult();
	}
}
