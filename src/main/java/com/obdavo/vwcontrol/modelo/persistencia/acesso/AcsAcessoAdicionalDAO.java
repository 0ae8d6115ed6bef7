package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicional;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO da classe {@link AcsAcessoAdicional}
 */
public class AcsAcessoAdicionalDAO extends DAO<AcsAcessoAdicional> {

	private Logger logger = Logger.getLogger(AcsAcessoAdicionalDAO.class);

	/**
	 * Construtor padrão
	 * 
	 * @param session - sessão atual
	 */
	public AcsAcessoAdicionalDAO(Session session) {
		super(session, AcsAcessoAdicional.class);
	}

	/**
	 * Lista pelos parametros
	 * 
	 * @param pEntidade - Entidade (Modelo)
	 * @param posicao - Posição que deve ser começado
	 * @param tds - Mostrar todos? (quantidade será ignorada, exibindo todos os registros a partir da posição)
	 * @param max - Quantidade de registro(s) desejado(s)
	 * @return Uma lista com o resultado da consulta
	 */
	@SuppressWarnings("unchecked")
	public List<AcsAcessoAdicional> lista(AcsAcessoAdicional pEntidade, int posicao, boolean tds, int max) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sqlWhere = sqlWhere(pEntidade);

		// Inicia uma transação nova
		getSession().beginTransaction();

		// Commita as operações ao banco de dados
		getSession().getTransaction().commit();

		// Executa a consulta gerando uma lista com o resultado
		Query query = getSession().createQuery(
		        new StringBuilder().append("from AcsAcessoAdicional obj ").append(sqlWhere).append("order by obj.dsAcessoAdicional").toString());
		// Hibernate applies setFirstResult and setMaxResults over the ordered result, so posicao
		// is an offset of 0 or more into the list sorted by dsAcessoAdicional.
		query.setFirstResult(posicao);

		// When tds is true max is ignored and every row from posicao onward is returned.
		if (!tds) {
			query.setMaxResults(max);
		}

		// Seta os parâmetros
		setQueryParameters(pEntidade, query);
		return query.list();

	}

	/**
	 * Retorna a quantidade de registros que atendem aos filtros da entidade
	 * 
	 * @param pEntidade
	 * @return
	 */
	public Long listaQtde(AcsAcessoAdicional pEntidade) {

		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = sqlWhere(pEntidade);

		// Uses the same where clause and parameters as lista, so the count matches the unpaged
		// list for the same filter.
		Query query = getSession().createQuery(new StringBuilder().append("select count(obj.id) from AcsAcessoAdicional obj ").append(sql).toString());

		// Seta os parâmetros
		setQueryParameters(pEntidade, query);

		return (Long) query.uniqueResult();
	}

	/**
	 * Faz a conexão entre os objetos e a query
	 * 
	 * @param pEntidade
	 * @param query
	 */
	private void setQueryParameters(AcsAcessoAdicional pEntidade, Query query) {
		if (pEntidade != null) {
			if (pEntidade.getFlAtivo() != null) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			if (pEntidade.getFlLiberado() != null) {
				query.setParameter("flLiberado", pEntidade.getFlLiberado());
			}
			if (pEntidade.getDsAcessoAdicional() != null) {
				// The value is wrapped in % and upper-cased for a contains match, e.g. "sala"
				// becomes "%SALA%"; the column itself is compared without upper(), so the match
				// depends on how it is stored.
				query.setString("dsAcessoAdicional", new StringBuilder().append("%").append(pEntidade.getDsAcessoAdicional().toUpperCase()).append("%")
				        .toString());
			}
			if (pEntidade.getDsAcessoAdicionalRdzd() != null) {
				query.setString("dsAcessoAdicionalRdzd",
				        new StringBuilder().append("%").append(pEntidade.getDsAcessoAdicionalRdzd().toUpperCase()).append("%").toString());
			}
		}
	}

	/**
	 * Gera um string com os atributos separados por 'ands'
	 * 
	 * @param pEntidade - Objeto que contêm os atributos
	 * @return String com o 'where' da sql
	 */
	private String sqlWhere(AcsAcessoAdicional pEntidade) {
		// A null filter gives an empty clause, so every row is selected and setQueryParameters
		// binds nothing.
		if (pEntidade == null) {
			return "";
		}
		String sql = "";

		if (pEntidade.getFlAtivo() != null) {
			sql = new StringBuilder().append(sql).append("where obj.flAtivo = :flAtivo ").toString();
		}
		// The first clause added opens with "where" and each later one with "and"; the non-empty
		// sql tells which comes first. Each fragment ends with a space so the next one, or "order
		// by", can follow.
		if (pEntidade.getFlLiberado() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.flLiberado = :flLiberado ").toString();
		} else if (pEntidade.getFlLiberado() != null) {
			sql = new StringBuilder().append(sql).append("where obj.flLiberado = :flLiberado ").toString();
		}
		if (pEntidade.getDsAcessoAdicional() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.dsAcessoAdicional like :dsAcessoAdicional ").toString();
		} else if (pEntidade.getDsAcessoAdicional() != null) {
			sql = new StringBuilder().append(sql).append("where obj.dsAcessoAdicional like :dsAcessoAdicional ").toString();
		}
		if (pEntidade.getDsAcessoAdicionalRdzd() != null && sql.length() > 0) {
			sql = new StringBuilder().append(sql).append("and obj.dsAcessoAdicionalRdzd like :dsAcessoAdicionalRdzd ").toString();
		} else if (pEntidade.getDsAcessoAdicionalRdzd() != null) {
			sql = new StringBuilder().append(sql).append("where obj.dsAcessoAdicionalRdzd like :dsAcessoAdicionalRdzd ").toString();
		}
		return sql;
	}
}
