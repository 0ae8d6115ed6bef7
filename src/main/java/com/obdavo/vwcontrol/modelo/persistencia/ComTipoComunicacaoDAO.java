/*
 * Counts and lists ComTipoComunicacao rows, with the list optionally filtered by a
 * case-insensitive name pattern.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComTipoComunicacao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComTipoComunicacaoDAO extends DAO<ComTipoComunicacao> {
	private Logger logger = Logger.getLogger(ComModeloEquipamentoDAO.class);

	public ComTipoComunicacaoDAO(Session session) {
		super(session, ComTipoComunicacao.class);
	}

	/**
	 * count(obj.id) over every row, read as a single Long.
	 */
	public Long listaQtde() {
		Query query = getSession().createQuery("select count(obj.id) from ComTipoComunicacao obj ");

		return (Long) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public List<ComTipoComunicacao> lista(ComTipoComunicacao pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null) {
			if (pEntidade.getNmTipoComunicacao() != null && pEntidade.getNmTipoComunicacao().length() > 0) {
				// Both sides are uppercased, so matching ignores case. No % is added, so the
				// caller supplies any wildcards; without them only exact names match.
				sql += "where upper(obj.nmTipoComunicacao) like :nmTipoComunicacao";
			}
		}

		Query query = getSession().createQuery("from ComTipoComunicacao obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getNmTipoComunicacao() != null && pEntidade.getNmTipoComunicacao().length() > 0) {
				query.setString("nmTipoComunicacao", pEntidade.getNmTipoComunicacao().toUpperCase());
			}
		}

		return query.list();
	}
}
