/*
 * Pages through payment methods whose description contains the given text, ignoring case, ordered
 * by description; listaQtde counts rows under the same filter so callers can size the pages.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoFormaPagamento;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoFormaPagamentoDao extends DAO<PtoFormaPagamento>{
	private Logger logger = Logger.getLogger(PtoFormaPagamento.class);

	public PtoFormaPagamentoDao(Session session) {
		super(session, PtoFormaPagamento.class);
	}
	
	
	@SuppressWarnings("unchecked")
	public List<PtoFormaPagamento> lista(PtoFormaPagamento pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// An empty description means no filter. For example, "din" becomes the pattern "%DIN%",
		// compared against upper(dsFormaPgto).
		if(pEntidade!=null && pEntidade.getDsFormaPgto().length() > 0) {
			sql+="where upper(obj.dsFormaPgto) like :txt ";
		}
		Query query = getSession().createQuery("from PtoFormaPagamento obj " +
												sql +
												"order by obj.dsFormaPgto");
		// posicao rows are skipped. When tds is true, no maximum is set and every remaining row is
		// returned.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if(pEntidade!=null && pEntidade.getDsFormaPgto().length() > 0) {
			query.setString("txt", "%" +pEntidade.getDsFormaPgto().toUpperCase() + "%");
		}
		return query.list();
	}
	
	

	
	public Long listaQtde(PtoFormaPagamento pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if(pEntidade!=null && pEntidade.getDsFormaPgto().length() > 0) {
			sql+="where upper(obj.dsFormaPgto) like :txt  ";
		}
		Query query = getSession().createQuery("select count(obj.id) from PtoFormaPagamento obj " +
				 								sql);
		
		if(pEntidade!=null && pEntidade.getDsFormaPgto().length() > 0) {
			query.setString("txt", "%" +pEntidade.getDsFormaPgto().toUpperCase() + "%");
		}
		// count returns a single Long under the same where clause as lista.
		return (Long)query.uniqueResult();
	}
}
