/*
 * Queries stored AdmLog records through the Hibernate session held by the DAO base class, building
 * HQL text and binding named parameters in two passes per method. Each method first appends filter
 * clauses to a string, creates the query, and then binds only the parameters whose clauses were
 * appended. The two passes must test the same conditions, because Hibernate throws when a named
 * parameter is bound that does not appear in the query. The first filter added starts with "where"
 * and later ones with "and". Listing methods can page with a start offset and row limit, and the
 * count methods return a single Long.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AdmLogDAO extends DAO<AdmLog> {
	private Logger logger = Logger.getLogger(AdmLogDAO.class);

	public AdmLogDAO(Session session) {
		super(session, AdmLog.class);
	}
	
	/**
	 * Paging starts at the first row; when tds is true, max is ignored and all matching rows are
	 * returned.
	 */
	public List<AdmLog> lista(AdmLog pEntidade, int max, boolean tds) {
		return lista(pEntidade, 0, max, tds);		
	}
	
	/**
	 * Filters to logs newer than hrLog and to one tpLog, where a null or zero tpLog means no type
	 * filter. With hrLog set and tpLog 5 the HQL becomes "from AdmLog obj where obj.hrLog > :hrLog
	 * and obj.tpLog = :tpLog order by obj.hrLog desc", newest first.
	 */
	public List<AdmLog> lista(AdmLog pEntidade, int posicao, int max, boolean tds) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null) {

			if (pEntidade.getHrLog() != null) {
				sql += "where obj.hrLog > :hrLog ";
			}

			// The length check picks "where" or "and": sql is still empty only when no hrLog
			// clause was added.
			if ((pEntidade.getTpLog() != null) && (pEntidade.getTpLog() != 0) && (sql.length() == 0)) {
				sql += "where obj.tpLog = :tpLog ";
			} else if ((pEntidade.getTpLog() != null) && (pEntidade.getTpLog() != 0))
				sql += "and obj.tpLog = :tpLog ";
		}

		Query query = getSession().createQuery("from AdmLog obj " + sql + "order by obj.hrLog desc");

		// posicao is a zero-based row offset, so with posicao 20 and max 10, rows 21 to 30 of the
		// sorted result come back.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		
		if (pEntidade != null) {
			// Bound only under the same condition that added the clause above.
			if (pEntidade.getHrLog() != null) {
				query.setTimestamp("hrLog", new java.sql.Date(pEntidade.getHrLog().getTime()));
			}

			if ((pEntidade.getTpLog() != null) && (pEntidade.getTpLog() != 0)) {
				query.setLong("tpLog", pEntidade.getTpLog());
			}
		}

		return query.list();
	}
	
	/**
	 * Counts logs with the same hrLog and tpLog filters as lista, plus an inclusive hrLog range
	 * when both dtIni and dtFim are given; count(obj.id) comes back from uniqueResult as a Long.
	 */
	public Long listaQtd(Date dtIni, Date dtFim, AdmLog pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (dtIni != null && dtFim != null) {
			sql += "where obj.hrLog between :dataInicio and :dataFim ";
		}

		if (pEntidade != null) {

			if (pEntidade.getHrLog() != null) {
				sql += "where obj.hrLog > :hrLog ";
			}

			if ((pEntidade.getTpLog() != null) && (pEntidade.getTpLog() != 0) && (sql.length() == 0)) {
				sql += "where obj.tpLog = :tpLog ";
			} else if ((pEntidade.getTpLog() != null) && (pEntidade.getTpLog() != 0))
				sql += "and obj.tpLog = :tpLog ";
		}

		Query query = getSession().createQuery("select count(obj.id) from AdmLog obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getHrLog() != null) {
				query.setTimestamp("hrLog", new java.sql.Date(pEntidade.getHrLog().getTime()));
			}

			if ((pEntidade.getTpLog() != null) && (pEntidade.getTpLog() != 0)) {
				query.setLong("tpLog", pEntidade.getTpLog());
			}
		}

		query.setTimestamp("dataInicio", dtIni);
		query.setTimestamp("dataFim", dtFim);

		return (Long) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public List<AdmLog> listaPorPeriodo(Date dtIni, Date dtFim, AdmLog adm) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";

		if (dtIni != null && dtFim != null) {
			sql += "where obj.hrLog between :dataInicio and :dataFim ";
		}

		if (adm != null && adm.getComEquipamento() != null
				&& adm.getComEquipamento().getNrIp() != null && sql.length() > 0) {
			sql += " and obj.comEquipamento.nrIp = :ip ";
		} else if (adm != null && adm.getComEquipamento() != null
				&& adm.getComEquipamento().getNrIp() != null) {
			sql += " where obj.comEquipamento.nrIp = :ip ";
		}

		// Only the connector is appended here; the tpLog condition for the chosen operation
		// follows in the block below. For example, with a period and "Coleta" the tail reads "...
		// and obj.tpLog = 1".
		if (adm != null && adm.getTpOperacao() != null && sql.length() > 0) {
			sql += " and ";
		} else if (adm != null && adm.getTpOperacao() != null) {
			sql += " where ";
		} else if(adm.getTpOperacao() == null){
			if (sql.length() > 0){
				sql += " and ((obj.tpLog between 20 and 29 ) or obj.tpLog = 1) ";
				}
			else {
				sql += " where ((obj.tpLog between 20 and 29)  or obj.tpLog = 1) ";				
			}
		}

		if (adm != null && adm.getTpOperacao() != null) {
			if (adm.getTpOperacao().equalsIgnoreCase("Coleta"))
				sql += "obj.tpLog = 1";
			else if (adm.getTpOperacao().equalsIgnoreCase("ReceberDigital"))
				sql += "obj.tpLog >= 26 and obj.tpLog <= 27 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("EnvioFuncionarios"))
				sql += "obj.tpLog >= 20 and obj.tpLog <= 21 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("EnvioDigital"))
				sql += "obj.tpLog >= 22 and obj.tpLog <= 23 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("ReceberFuncionarios"))
				sql += "obj.tpLog >= 24 and obj.tpLog <= 25 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("TodosAcesso"))
				sql += "obj.tpLog between 10 and 19 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("EnviaListaAcesso"))
				sql += "obj.tpLog = 17 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("AcessoCom"))
				sql += "obj.tpLog = 16 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("AcessoInfo"))
				sql += "obj.tpLog = 12 ";
			else if (adm.getTpOperacao().equalsIgnoreCase("IntegraVWPonto"))
				sql += "obj.tpLog = 18 ";
		}
		
		
		// Both queries share the same sql string, so the count reflects exactly the rows the list
		// query would load.
		Query queryTamanho = getSession().createQuery("select count(obj) from AdmLog obj " + sql);
		Query query = getSession().createQuery("from AdmLog obj " + sql
				+ " order by obj.ident desc");
		List<AdmLog> list = null; 

		if (dtIni != null && dtFim != null) {
			query.setParameter("dataInicio", dtIni);
			queryTamanho.setParameter("dataInicio", dtIni);

			query.setParameter("dataFim", dtFim);
			queryTamanho.setParameter("dataFim", dtFim);

			if (adm != null && adm.getComEquipamento() != null && adm.getComEquipamento().getNrIp() != null) {
				query.setString("ip", adm.getComEquipamento().getNrIp());
				queryTamanho.setString("ip", adm.getComEquipamento().getNrIp());
			}
		}
		
		Long tamanhoLista = (Long) queryTamanho.uniqueResult();
		
		// listas muito grandes não são carregadas
		if(tamanhoLista != null && tamanhoLista < 100000){
			// A count of 99999 loads the list; a count of 100000 or more leaves list null.
			list = query.list();
		}
		
		return list;
	}

	@SuppressWarnings("unchecked")
	public List<AdmLog> listaPorPeriodo(Date dtIni, Date dtFim) {
		return listaPorPeriodo(dtIni, dtFim, 0L, 100L);
	}

	@SuppressWarnings("unchecked")
	public List<AdmLog> listaPorPeriodo(Date dtIni, Date dtFim, Long tpIni, Long tpFim) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";

		if (dtIni != null && dtFim != null) {
			sql = "where obj.hrLog between :dataInicio and :dataFim " +
					"and obj.tpLog between :tpIni and :tpFim ";
		}

		Query query = getSession().createQuery("from AdmLog obj " + sql + "order by obj.hrLog desc");

		if (dtIni != null && dtFim != null) {
			query.setParameter("dataInicio", dtIni);
			query.setParameter("dataFim", dtFim);
			query.setLong("tpIni", tpIni);
			query.setLong("tpFim", tpFim);
		}

		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<AdmLog> relatorioLogonLogoff(AdmLog pEntidade, List<Long> tipoAcesso, List<GenEmpresa> empresas){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		
		if(pEntidade != null){
			
			if(pEntidade.getDtIniFmt() != null && pEntidade.getDtFimFmt() != null){
				sql += (sql.length() > 0 ? "and " : "where ");
				sql += "(obj.hrLog between :dataInicio and :dataFim) ";
			}
			
			if(pEntidade.getGenUsuario() != null && pEntidade.getGenUsuario().getNmUsuario() != null && pEntidade.getGenUsuario().getNmUsuario() != ""){
				sql += (sql.length() > 0 ? "and " : "where ");
				// The like pattern is bound with the text exactly as given, so any % or _
				// wildcards must come from the caller.
				sql += "usuario.nmUsuario like :nmUsuario ";
			}
			
			if(pEntidade.getGenUsuario() != null && pEntidade.getGenUsuario().getDsLogin() != null && pEntidade.getGenUsuario().getDsLogin() != ""){
				sql += (sql.length() > 0 ? "and " : "where ");
				// Matches the login text against the log's own dsLog or the joined user's login,
				// so entries without a user can still match through dsLog.
				sql += "(obj.dsLog like :dsLogin or usuario.dsLogin like :dsLogin) ";
			}
			
		}
		
		if(tipoAcesso != null && tipoAcesso.size() > 0){
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "obj.tpLog in (:tiposAcessos) ";
		}else{
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "(obj.tpLog = 40 or obj.tpLog = 41 or obj.tpLog = 42) ";
		}
		
		if(empresas != null && empresas.size() > 0){
			sql += (sql.length() > 0 ? "and " : "where ");
			sql += "obj.genUsuario.genPessoa.genEmpresa in(:empresas) "; 
		}
		
		// The join is prefixed once the filter text is complete, so it lands between the entity
		// alias and the where clause.
		sql = "left join obj.genUsuario usuario " + sql;
		
		Query query = getSession().createQuery("select obj from AdmLog obj " +  sql + "order by obj.hrLog desc ");
		
		if(pEntidade != null){
			if(pEntidade.getDtIniFmt() != null){
				query.setParameter("dataInicio", VwControlUtils.receiveTime(pEntidade.getDtIniFmt()));
			}
			
			// The end bound is the parsed end date plus 86,399,000 ms (one day minus one second),
			// so the same day given as start and end covers that whole day.
			if(pEntidade.getDtFimFmt() != null){
				// até 23:59:59 do dia final
				query.setParameter("dataFim", new Date(VwControlUtils.receiveTime(pEntidade.getDtFimFmt()).getTime() + 86399000));
			}
			
			if(pEntidade.getGenUsuario() != null && pEntidade.getGenUsuario().getNmUsuario() != null && pEntidade.getGenUsuario().getNmUsuario() != ""){
				query.setString("nmUsuario", pEntidade.getGenUsuario().getNmUsuario());
			}
			
			if(pEntidade.getGenUsuario() != null && pEntidade.getGenUsuario().getDsLogin() != null && pEntidade.getGenUsuario().getDsLogin() != ""){
				query.setString("dsLogin", pEntidade.getGenUsuario().getDsLogin());
			}
		}
		
		if(empresas != null && empresas.size() > 0){
			// setParameterList expands the collection into the in (...) list; it is bound only
			// when non-empty, matching the check that added the clause.
			query.setParameterList("empresas", empresas);
		}
		
		if(tipoAcesso != null && tipoAcesso.size() > 0){
			query.setParameterList("tiposAcessos", tipoAcesso);
		}
		
		return query.list();
	}
}
