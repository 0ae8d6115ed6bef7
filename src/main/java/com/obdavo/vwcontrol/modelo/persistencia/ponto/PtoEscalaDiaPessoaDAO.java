/*
 * Reads and deletes the per-day schedule records PtoEscalaDiaPessoa. lista filters by person
 * and/or schedule and orders by dtEscala. removeDiasPorPessoaEscala bulk-deletes the days for the
 * person and schedule of a PtoPessoaEscala, from its start date up to its end date when one is
 * given.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaDiaPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoEscalaDiaPessoaDAO extends DAO<PtoEscalaDiaPessoa> {

	/**
	 * The logger is obtained under PtoPessoaEscalaDAO's class, so messages from this DAO are
	 * logged under that category.
	 */
	private Logger logger = Logger.getLogger(PtoPessoaEscalaDAO.class);
	
	public PtoEscalaDiaPessoaDAO(Session session){
		super(session, PtoEscalaDiaPessoa.class);
	}
	
	/**
	 * Pages from posicao, with max ignored when tds is true; a null pEntidade or an entity with
	 * neither filter set lists every day record.
	 */
	@SuppressWarnings("unchecked")
	public List<PtoEscalaDiaPessoa> lista(PtoEscalaDiaPessoa pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if(pEntidade!=null){
			if(pEntidade.getGenPessoa()!=null)
				sql += "where obj.genPessoa = :genPessoa ";
			// The schedule condition opens the where clause only if no person condition was
			// written before it.
			if(pEntidade.getPtoEscala()!=null && sql.length()==0)
				sql += "where obj.ptoEscala = :ptoEscala ";
			else if(pEntidade.getPtoEscala()!=null)
				sql += "and obj.ptoEscala = :ptoEscala ";
		}
		Query query = this.getSession().createQuery("from PtoEscalaDiaPessoa obj "+sql+"order by obj.dtEscala");
		query.setFirstResult(posicao);
		if(!tds)
			query.setMaxResults(max);
		if(pEntidade!=null){
			if(pEntidade.getGenPessoa()!=null)
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			if(pEntidade.getPtoEscala()!=null)
				query.setEntity("ptoEscala", pEntidade.getPtoEscala());
		}
		return query.list();
	}
	
	/**
	 * Exclui os dias de escala da pessoa a partir da data inicial (e ate a data final, quando informada).
	 * @param pEntidade
	 */
	public void removeDiasPorPessoaEscala(PtoPessoaEscala pEntidade)
	{
		// Without dtFinal the delete has no upper bound, removing every day from dtInicio onward.
		String sql = "";
		
		if( pEntidade.getDtFinal() != null )
		{
			sql = " and obj.dtEscala <= :dtFinal";
		}
		
		// This is a bulk HQL delete executed in the database; entities already loaded in the
		// session are not updated by it. genPessoa, ptoEscala and dtInicio are all required.
		Query query = this.getSession().createQuery("delete from PtoEscalaDiaPessoa obj where obj.genPessoa = :genPessoa and obj.ptoEscala = :ptoEscala and obj.dtEscala >= :dtInicio" + sql);
		
		if( pEntidade.getDtFinal() != null )
		{
			query.setDate("dtFinal", new Date( pEntidade.getDtFinal().getTime() ) );
		}
		
		// getDtInicio().getTime() throws a NullPointerException if the start date is null, before
		// the delete runs.
		query.setDate("dtInicio", new Date( pEntidade.getDtInicio().getTime() ) );
		query.setEntity("genPessoa", pEntidade.getGenPessoa() );
		query.setEntity("ptoEscala", pEntidade.getPtoEscala() );
		
		// executeUpdate returns the number of deleted rows, which is discarded here.
		query.executeUpdate();
	}
}
