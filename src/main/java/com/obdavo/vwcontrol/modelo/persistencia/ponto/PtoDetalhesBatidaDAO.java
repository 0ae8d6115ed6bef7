/*
 * Reads PtoDetalhesBatida rows, optionally restricted to one ptoPontoPessoa, and counts them with
 * the same filter. lista can return full entities or lighter objects built from a projection.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoDetalhesBatida;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoDetalhesBatidaDAO extends DAO<PtoDetalhesBatida> {
	
	private Logger logger = Logger.getLogger(PtoDetalhesBatidaDAO.class);
	public PtoDetalhesBatidaDAO(Session session){
		super(session, PtoDetalhesBatida.class);
	}
	
	/**
	 * Results are ordered by tpOrdem and paged from posicao; tds true ignores max. When
	 * ClassCompleta is false, each result is built through the two-argument constructor from ident
	 * and tpOrdem only, not loaded as a full entity.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoDetalhesBatida> lista(PtoDetalhesBatida pEntidade, int posicao, boolean tds, int max, boolean ClassCompleta){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql ="";
		// The where text is built before the select prefix is chosen, so both query forms share
		// it.
		if(pEntidade!=null && pEntidade.getPtoPontoPessoa()!=null)
			sql += "where obj.ptoPontoPessoa = :ptoPontoPessoa ";
		if(ClassCompleta)
			sql = "from PtoDetalhesBatida obj "+sql+"order by obj.tpOrdem";
		else
			sql = "select new PtoDetalhesBatida(obj.ident, obj.tpOrdem) from PtoDetalhesBatida obj "+sql+"order by obj.tpOrdem";
		Query query = this.getSession().createQuery(sql);
		query.setFirstResult(posicao);
		if(!tds)
			query.setMaxResults(max);
		if(pEntidade!=null){
			if(pEntidade.getPtoPontoPessoa()!=null)
				query.setEntity("ptoPontoPessoa", pEntidade.getPtoPontoPessoa());
		}
		return query.list();
	}
	
	/**
	 * Counts rows for the same ptoPontoPessoa filter as lista; without a filter it counts every
	 * row.
	 */
	public Long listaQtde(PtoDetalhesBatida pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql ="";
		if(pEntidade!=null && pEntidade.getPtoPontoPessoa()!=null)
			sql += "where obj.ptoPontoPessoa = :ptoPontoPessoa ";
		Query query = this.getSession().createQuery("select count(obj.id) from PtoDetalhesBatida obj "+sql+"");
		if(pEntidade!=null){
			if(pEntidade.getPtoPontoPessoa()!=null)
				query.setEntity("ptoPontoPessoa", pEntidade.getPtoPontoPessoa());
		}
		return (Long) query.uniqueResult();
	}
	
}
