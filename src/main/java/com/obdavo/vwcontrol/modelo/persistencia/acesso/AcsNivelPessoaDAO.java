/*
 * Lists person-to-access-level assignments a page at a time, optionally filtered by person, by
 * level or by both, using the same where/and clause-building and paging rules as the other access
 * DAOs.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoa;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsNivelPessoaDAO extends DAO<AcsNivelPessoa> {


	private Logger logger = Logger.getLogger(AcsNivelPessoaDAO.class);

	public AcsNivelPessoaDAO(Session session) {
		super(session, AcsNivelPessoa.class);
	}

	public List<AcsNivelPessoa> lista(AcsNivelPessoa pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		// The first filter present opens with "where" and a second one adds "and". For example,
		// with both set the clause is "where obj.idPessoa = :idPessoa and obj.idNivel = :idNivel".
		if (pEntidade != null) {
			if (pEntidade.getAcsPessoa() != null) {
				sql += "where obj.idPessoa = :idPessoa ";
			}
			if (pEntidade.getAcsNivelAcesso() != null && sql.length() == 0) {
				sql += "where obj.idNivel = :idNivel ";
			} else if (pEntidade.getAcsNivelAcesso() != null) {
				sql += "and obj.idNivel = :idNivel ";
			}
		}

		Query query = this.getSession().createQuery(
				new StringBuilder("from AcsNivelPessoa obj ").append(sql).toString());

		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		// The idents are read from the linked entities and bound under the same checks as the
		// clauses. A null sample returns all assignments.
		if (pEntidade != null) {
			if (pEntidade.getAcsPessoa() != null) {
				query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
			}
			if (pEntidade.getAcsNivelAcesso() != null) {
				query.setLong("idNivel", pEntidade.getAcsNivelAcesso().getIdent());
			}
		}

		return query.list();
	}
}
