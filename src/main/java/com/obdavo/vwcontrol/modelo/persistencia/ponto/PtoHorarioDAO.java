package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoHoraDebito;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class PtoHorarioDAO extends DAO<PtoHorario>{
private Logger logger = Logger.getLogger(PtoHorarioDAO.class);
	
	/**
	 * Construtor padrão
	 * @param session
	 */
	public PtoHorarioDAO(Session session) {
		super(session, PtoHorario.class);
	}
	
	/**
	 * Lista os horarios de trabalho
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @param ClassCompleta se falso, carrega apenas ident, descrição e descrição reduzida
	 * @param empresas empresas do horário; horários sem empresa também são listados
	 * @param order cláusula de ordenação; se nula, ordena pela descrição
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<PtoHorario> lista(PtoHorario pEntidade, int posicao, boolean tds, int max, boolean ClassCompleta, List<GenEmpresa> empresas, String order){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// A caller-supplied order is appended verbatim after the where clause. It must carry its
		// own leading space and "order by".
		if(order == null) order = " order by obj.dsHorario ";
		if(pEntidade!=null && pEntidade.getDsHorario().length() > 0) {
			// One :txt parameter serves both the description and the short-description match.
			sql += "where (upper(obj.dsHorario) like :txt or upper(obj.dsHorarioRdzd) like :txt) ";
		}
		if(empresas != null && empresas.size() > 0){
			sql+=((sql.length() > 0)?"and ":"where ");
			// Schedules with no company are listed along with those of the given companies. An
			// empty list adds no clause.
			sql += "(obj.genEmpresa in (:empresas) or obj.genEmpresa is null) ";
		}
		if (ClassCompleta)
			sql = "from PtoHorario obj " + sql + order;
		else
			sql = "select new PtoHorario(obj.ident, obj.dsHorario, obj.dsHorarioRdzd) from PtoHorario obj " + sql + order;
		
		Query query = getSession().createQuery(sql);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if(pEntidade!=null && pEntidade.getDsHorario().length() > 0) {
			query.setString("txt", "%" +pEntidade.getDsHorario().toUpperCase() + "%");
		}
		if(empresas != null && empresas.size() > 0){
			query.setParameterList("empresas", empresas);
		}
		return query.list();
	}
	
	/**
	 * Retorna a quantidade de horarios de trabalho que atendem ao filtro
	 * @param pEntidade
	 * @return
	 */
	public Long listaQtde(PtoHorario pEntidade){
		// Only the description filter is counted. The company filter of lista is not applied here.
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if(pEntidade != null && pEntidade.getDsHorario().length() > 0) {
			sql += "where upper(obj.dsHorario) like :txt or upper(obj.dsHorarioRdzd) like :txt ";
		}
		Query query = getSession().createQuery("select count(obj.id) from PtoHorario obj " +
				 								sql);
		
		if(pEntidade!=null && pEntidade.getDsHorario().length() > 0) {
			query.setString("txt", "%" +pEntidade.getDsHorario().toUpperCase() + "%");
		}
		return (Long)query.uniqueResult();
	}

	/***
	 * Obtém o horário de trabalho pelo identificador
	 * @param id
	 * @return
	 */
	public PtoHorario obtemPtoHorarioPorId(long id) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// uniqueResult returns null when no schedule has this ident.
		Query query = getSession().createQuery("from PtoHorario obj where obj.ident = :id");
		query.setParameter("id", id);
		return (PtoHorario) query.uniqueResult();
	}
	
	/**
	 * Lista debitos associados ao hoário de trabalho informado como parametro
	 * @param ptoHorario
	 * @return
	 */
	public Collection<PtoBancoHoraDebito> listaPtoBancoHorasDebito(PtoHorario ptoHorario) {
		// All debit entries whose ptoHorario is the given schedule.
		Query query = getSession().createQuery("from PtoBancoHoraDebito obj where obj.ptoHorario = :ptoHorario");
		query.setEntity("ptoHorario", ptoHorario);
		return query.list();
	}
	
}
