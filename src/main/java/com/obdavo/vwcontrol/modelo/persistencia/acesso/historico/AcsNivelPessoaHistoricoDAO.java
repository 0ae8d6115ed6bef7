/*
 * Lists access-level history records (AcsNivelPessoaHistorico) through the Hibernate session given
 * to the constructor, optionally filtered by person and access level, ordered by removal date and
 * paged.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso.historico;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelPessoaHistorico;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsNivelPessoaHistoricoDAO extends DAO<AcsNivelPessoaHistorico> {

	private Logger logger = Logger.getLogger(AcsNivelPessoaHistoricoDAO.class);

	public AcsNivelPessoaHistoricoDAO(Session session) {
		super(session, AcsNivelPessoaHistorico.class);
	}

	/**
	 * A null pEntidade, or one with neither person nor access level set, builds no where clause
	 * and returns every record. posicao is the first row, and max limits the page unless tds is
	 * true.
	 */
	@SuppressWarnings("unchecked")
	public List<AcsNivelPessoaHistorico> lista(AcsNivelPessoaHistorico pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getAcsPessoa() != null) {
				sql += "where obj.acsPessoa = :acsPessoa ";
			}
			// The where keyword goes on whichever filter comes first, so when both are set the
			// level condition is joined with and.
			if (pEntidade.getAcsNivelAcesso() != null && sql.length() == 0) {
				sql += "where obj.acsNivelAcesso = :acsNivelAcesso ";
			} else if (pEntidade.getAcsNivelAcesso() != null) {
				sql += "and obj.acsNivelAcesso = :acsNivelAcesso ";
			}
		}
		Query query = this.getSession().createQuery("from AcsNivelPessoaHistorico obj " + sql + " order by obj.genHistorico.dtRemocao");
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if (pEntidade != null) {
			if (pEntidade.getAcsPessoa() != null) {
				// Entities are bound as entities, so the person and level associations are matched
				// directly.
				query.setEntity("acsPessoa", pEntidade.getAcsPessoa());
			}
			if (pEntidade.getAcsNivelAcesso() != null) {
				query.setEntity("acsNivelAcesso", pEntidade.getAcsNivelAcesso());
			}
		}
		return query.list();
	}

}
