/*
 * Pages and counts AcsHorarioAcesso rows through Hibernate queries, optionally filtered by a
 * case-insensitive substring of dsHorarioAcesso. lista and listaQtde build the same where clause
 * under the same condition, so a page from lista and the total from listaQtde describe the same
 * filtered set.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcesso;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO para entidades AcsHorarioAcesso
 * 
 */
public class AcsHorarioAcessoDAO extends DAO<AcsHorarioAcesso> {

	/**
	 * Logger
	 */
	private Logger logger = Logger
			.getLogger(AcsHorarioAcessoDAO.class);

	/**
	 * Construtor padrÃƒo
	 * 
	 * @param session
	 *            - SessÃ£o Hibernate
	 */
	public AcsHorarioAcessoDAO(Session session) {
		super(session, AcsHorarioAcesso.class);

	}
	
	/**
	 * Returns a page sorted by dsHorarioAcesso, where posicao is the first row offset and max is
	 * the page size. The page size is not applied when tds is true. When pEntidade is given its
	 * description must be non-null, since its length is read.
	 */
	public List<AcsHorarioAcesso> lista(
			AcsHorarioAcesso pEntidade, int posicao, boolean tds, int max) {
		
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		// Aplica os filtros.
		if (pEntidade != null && pEntidade.getDsHorarioAcesso().length() > 0) {
			sql = sql + "where upper(obj.dsHorarioAcesso) like :txt ";
		}

		Query query = getSession().createQuery(
				"from AcsHorarioAcesso obj " + sql
						+ "order by obj.dsHorarioAcesso");

		// Paginacao.
		query.setFirstResult(posicao);

		if (!tds) {
			query.setMaxResults(max);
		}

		// Injeta os parametros.
		if (pEntidade != null && pEntidade.getDsHorarioAcesso().length() > 0) {
			// The text is upper-cased and wrapped in % so it matches anywhere in
			// upper(obj.dsHorarioAcesso), e.g. "man" becomes "%MAN%" and matches "TURNO MANHA".
			query.setString("txt",
					"%" + pEntidade.getDsHorarioAcesso().toUpperCase() + "%");
		}

		return (List<AcsHorarioAcesso>) query.list();
	}

	public Long listaQtde(AcsHorarioAcesso pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";

		// Aplica os filtros.
		if (pEntidade != null && pEntidade.getDsHorarioAcesso().length() > 0) {
			sql = sql + "where upper(obj.dsHorarioAcesso) like :txt ";
		}

		Query query = getSession().createQuery(
				"select count(obj.id) from AcsHorarioAcesso obj " + sql);

		// Injeta os parametros.
		if (pEntidade != null && pEntidade.getDsHorarioAcesso().length() > 0) {
			query.setString("txt",
					"%" + pEntidade.getDsHorarioAcesso().toUpperCase() + "%");
		}
		return (Long) query.uniqueResult();
	}
}
