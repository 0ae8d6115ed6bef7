/*
 * Builds and runs Hibernate HQL queries over ComPessoaRep rows, each tying a GenPessoa to a
 * ComEquipamento, through the Session handed to the DAO base. Most methods build a where clause
 * from the non-null fields of a filter, create the query, then bind each named parameter under the
 * same tests that added it, so clause building and binding must change together. Other methods
 * pair people and equipment through ComGrupoRep to find pairs without a ComPessoaRep row, or
 * select rows whose person has a dtDemissao. Each method logs before querying, and none writes
 * data.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComPessoaRepDAO extends DAO<ComPessoaRep> {

	private Logger logger = Logger.getLogger(ComPessoaRepDAO.class);

	/**
	 * Passes the session and the entity class to the DAO base, which the queries below reach
	 * through getSession().
	 */
	public ComPessoaRepDAO(Session session) {
		super(session, ComPessoaRep.class);
	}

	/**
	 * Filters by ident when nonzero, and by person ident and equipment ident when those objects
	 * are set. Paging starts at row posicao and is capped at max unless tds is true, so lista(f,
	 * 20, false, 10) returns matches 20 to 29.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ComPessoaRep> lista(ComPessoaRep pEntidade, int posicao,
			boolean tds, int max) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			// An ident of 0 means no ident filter, so a filter for a row with ident 0 cannot be
			// expressed.
			if (pEntidade.getIdent() != 0l) {
				sql += "where obj.ident = :id";
			}

			// A non-empty sql means a where is already written; for ident 5 plus a person the text
			// becomes where obj.ident = :id and obj.genPessoa.ident = :idPessoa.
			if ((pEntidade.getGenPessoa() != null) && (sql.length() > 0)) {
				sql += " and obj.genPessoa.ident = :idPessoa";
			} else if (pEntidade.getGenPessoa() != null) {
				sql += "where obj.genPessoa.ident = :idPessoa";
			}

			if ((pEntidade.getComEquipamento() != null) && (sql.length() > 0)) {
				sql += " and obj.comEquipamento.ident = :idEquipamento";
			} else if (pEntidade.getComEquipamento() != null) {
				sql += "where obj.comEquipamento.ident = :idEquipamento";
			}
		}

		// A null pEntidade or a filter with nothing set leaves sql empty, so every row is
		// returned.
		Query query = getSession().createQuery(
				"from ComPessoaRep obj " + sql);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		// These binds repeat the tests of the clause building above; Hibernate rejects a bound
		// name missing from the query or a placeholder left unbound.
		if (pEntidade != null) {
			if (pEntidade.getIdent() != 0l) {
				query.setLong("id", pEntidade.getIdent());
			}
			if( pEntidade.getGenPessoa() != null) {
				query.setLong("idPessoa", pEntidade.getGenPessoa().getIdent());
			}
			if( pEntidade.getComEquipamento() != null ) {
				query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
			}
		}

		return query.list();

	}
	
	/**
	 * Lista o Total de Entidades persistidas que confere com os parâmetros de busca
	 * @param pEntidade
	 * @return: Long
	 */
	public Long listaQtde(ComPessoaRep pEntidade) {

		// Applies the same filters as lista without paging, so it gives the total that lista pages
		// through, 0 when nothing matches.
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros"); 
		String sql = "";
		if(pEntidade != null) {
					
			if(pEntidade.getIdent() != 0l) {
				sql += "where obj.ident = :id";
			}			

			if((pEntidade.getGenPessoa() != null) && (sql.length() > 0)) {
				sql += " and obj.genPessoa.ident = :idPessoa";
			} else if (pEntidade.getGenPessoa() != null) {
				sql += "where obj.genPessoa.ident = :idPessoa";
			}
			if(( pEntidade.getComEquipamento() != null ) && ( sql.length() > 0 )) {
				sql += " and obj.comEquipamento.ident = :idEquipamento";
			} else if (pEntidade.getComEquipamento() != null) {
				sql += "where obj.comEquipamento.ident = :idEquipamento";
			}
		}
		
		
		Query query = getSession().createQuery("select count(obj.id) from ComPessoaRep obj " + sql);

		if(pEntidade != null) {
			if(pEntidade.getIdent() != 0l) {
				query.setLong("id", pEntidade.getIdent());
			}
			if( pEntidade.getGenPessoa() != null) {
				query.setLong("idPessoa", pEntidade.getGenPessoa().getIdent());
			}
			if(pEntidade.getComEquipamento() != null ) {
				query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
			}
		}
		
		return (Long) query.uniqueResult();

	}

	/**
	 * Filters only when both arguments are non-null and both idents are nonzero; if either is
	 * missing or zero, no where is added and every ComPessoaRep row is returned, not an empty
	 * list.
	 */
	public List<ComPessoaRep> lista2(GenPessoa pEntidade,
			ComEquipamento pEquipamento) {

		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
			
		if( ( pEntidade != null ) && ( pEquipamento != null ) ) {
			if( ( pEntidade.getIdent() != 0 ) && ( pEquipamento.getIdent() != 0 ) ) {
				sql = "where obj.genPessoa.ident = :idP and obj.comEquipamento.ident = :idC";
			}
		}

		Query query = getSession().createQuery("from ComPessoaRep obj " + sql);
		
		if( ( pEntidade != null ) && ( pEquipamento != null ) ) {
			if( ( pEntidade.getIdent() != 0 ) && ( pEquipamento.getIdent() != 0 ) ) {
				query.setLong("idP", pEntidade.getIdent());
				query.setLong("idC", pEquipamento.getIdent());
			}
		}
		
		return query.list();
	}

	/**
	 * Returns each person ident having at least one ComPessoaRep row, once each because of
	 * distinct; the inner join skips rows without a person.
	 */
	@SuppressWarnings("unchecked")
	public List<Long> listIdPessoaComPessoaRep() {
		
		logger.info("Pesquisa por dados do Modelo(Entidade/Não Enviada ao Equipmento)");
		String sql = "";
		sql = "select distinct p.ident from ComPessoaRep cpr join cpr.genPessoa p";
		
		Query query = getSession().createQuery(sql);
		
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<ComPessoaRep> listPessoaRepNaoEnviadoEquipamento(
			ComEquipamento equip) {

		logger.info("Pesquisa por dados do Modelo(Entidade/Não Enviada ao Equipmento)");

		String where = "";
		// A null equip or an ident of 0 leaves the subquery unrestricted, so a pair passes only
		// when that person has no row for that equipment.
		if( (equip != null) && (equip.getIdent() != 0l)) {
			where += " and cEquip.ident = :identEquip ";
		}
		
		// Pairs each person with each equipment of the same ComGrupoRep, keeping only pairs whose
		// equipment ident is not among the equipment idents of that person's existing ComPessoaRep
		// rows. When equip has a nonzero ident, the subquery sees only that equipment. So that one
		// equipment is excluded for a person who already has a row for it, and every other
		// equipment always passes.
		String sql = "Select new ComPessoaRep(pessoa, equipamento) from ComGrupoRep cgr join cgr.comEquipamentos equipamento join cgr.genPessoas pessoa "
			+ "where equipamento.ident not in(select cEquip.ident from ComPessoaRep cpr join cpr.comEquipamento cEquip join cpr.genPessoa cPessoa"
			+ " where cPessoa.ident = pessoa.ident" + where + ")";
		
		Query query = getSession().createQuery(sql);
		
		if( (equip != null) && (equip.getIdent() != 0l)) {
			query.setLong("identEquip", equip.getIdent());
		}
		
		return query.list();
	}
	
	/**
	 * Returns distinct persons instead of pairs, using the same group-based test as
	 * listPessoaRepNaoEnviadoEquipamento, and when id is positive it looks only at the ComGrupoRep
	 * with that ident.
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoa> listPessoaRepNaoEnviadoEquipamentoTeste(
			ComEquipamento equip, long id) {

		logger.info("Pesquisa por dados do Modelo(Entidade/Não Enviada ao Equipmento)");

		String where = "";
		String whereId = "";
		
		if( (equip != null) && (equip.getIdent() != 0l)) {
			where += " and cEquip.ident = :identEquip ";
		}
		
		// whereId ends in and so the not in condition appended below follows it; with id 0 or
		// negative only where is written before it.
		if(id > 0) {
			whereId = "cgr.ident =:id and ";
		}
		
		String sql = "Select distinct pessoa from ComGrupoRep cgr join cgr.comEquipamentos equipamento join cgr.genPessoas pessoa ";
		
		if(id > 0) {
			sql += "where " + whereId;
		} else {
			sql += "where ";
		}
		
		sql += "equipamento.ident not in(select cEquip.ident from ComPessoaRep cpr join cpr.comEquipamento cEquip join cpr.genPessoa cPessoa"
				+ " where cPessoa.ident = pessoa.ident" + where + ")";
		
		Query query = getSession().createQuery(sql);
		
		if( (equip != null) && (equip.getIdent() != 0l)) {
			query.setLong("identEquip", equip.getIdent());
		}
		if(id > 0) {
			query.setLong("id", id);
		}
		
		return query.list();
	}
	
	/**
	 * Builds a new ComPessoaRep from the person and equipment of each row whose person has a
	 * non-null dtDemissao and whose tpOperacao is not 3. An empty list returns an empty result
	 * without querying; a null list drops the equipment filter.
	 */
	@SuppressWarnings("unchecked")
	public List<ComPessoaRep> listPessoaDemitidas(
			List<ComEquipamento> equipamentos) {

		logger.info("Pesquisa por dados do Modelo(Entidade/Demitidas do Equipmento)");
		if( ( equipamentos != null ) && equipamentos.isEmpty() ) {
			return new ArrayList<ComPessoaRep>();
		}
		String sql = "";
		
		if( equipamentos != null ) {
			// This fragment is built first and appended after the fixed where below, so it always
			// begins with AND.
			sql += " AND obj.comEquipamento in(:listEquipamentos)";
		}
		
		sql = "Select new ComPessoaRep(obj.genPessoa, obj.comEquipamento) from ComPessoaRep obj " +
				"where obj.genPessoa.dtDemissao != null and obj.tpOperacao != 3" + sql;
		
		Query query = getSession().createQuery(sql);

		if( equipamentos != null ) {
			query.setParameterList("listEquipamentos", equipamentos);
		}
		
		return query.list();
	}

	/**
	 * Each set field of pEntidade adds a condition, and dtIni and dtFim bound dhEnvioRep
	 * inclusively; results are sorted by the person's nmPessoa. Unlike lista, the ident of
	 * pEntidade is ignored, and the date bounds apply only when pEntidade is non-null, since both
	 * building and binding sit inside that check.
	 */
	public List<ComPessoaRep> relatorioPessoaRep(ComPessoaRep pEntidade, Date dtIni, Date dtFim, List<GenEmpresa> empresas){
		
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		
		if( pEntidade != null ){		
			
			if( ( pEntidade.getGenPessoa() != null ) && ( sql.length() > 0 ) ) {
			
				sql += "and obj.genPessoa.ident = :genPessoa ";
			
			} else if ( pEntidade.getGenPessoa() != null ){
				
				sql += "where obj.genPessoa.ident = :genPessoa ";
			}
			
			
			if( ( pEntidade.getComEquipamento() != null ) && ( sql.length() > 0 ) ) {
				
				sql += "and obj.comEquipamento.ident = :comEquipamento ";
				
			} else if ( pEntidade.getComEquipamento() != null ){
				
				sql += "where obj.comEquipamento.ident = :comEquipamento ";
			}
				
			
			if( ( pEntidade.getDsLogin() != null ) && ( sql.length() > 0 ) ) {
				
				sql += "and obj.dsLogin = :dsLogin ";
				
			} else if ( pEntidade.getDsLogin() != null ){
				
				sql += "where obj.dsLogin = :dsLogin ";
			}
			
			
			if( ( pEntidade.getTpOperacao() != null  ) && ( sql.length() > 0 ) ) {
				
				sql += "and obj.tpOperacao = :tpOperacao ";
				
			} else if ( pEntidade.getTpOperacao() != null ){
				
				sql += "where obj.tpOperacao = :tpOperacao ";
			}
			
			
			// Each date bounds one side alone, so giving only dtIni keeps every row whose
			// dhEnvioRep is at or after it.
			if( ( dtIni != null  ) && ( sql.length() > 0 ) ) {
				
				sql += "and obj.dhEnvioRep >= :dtIni ";
				
			} else if ( dtIni != null ){
				
				sql += "where obj.dhEnvioRep >= :dtIni ";
			}
							
							
			if( ( dtFim != null  ) && ( sql.length() > 0 ) ) {
				
				sql += "and obj.dhEnvioRep <= :dtFim ";
							
			} else if ( dtFim != null ){
				
				sql += "where obj.dhEnvioRep <= :dtFim ";
			}
			
		}
		
		// and genPessoa.genEmpresa in ( ?, ?): separa por empresa
		if( (empresas != null) && (empresas.size() > 0)) {
			// The company filter can be the first condition, as when pEntidade is null, so it
			// chooses where or and from the current length.
			sql += (( sql.length() > 0 ) ? "and " : "where ") ;
			sql += "obj.genPessoa.genEmpresa in (:empresas) ";
		}		
		
		// Every fragment ends with a space, so order by joins cleanly; with no filter the text is
		// from ComPessoaRep obj order by obj.genPessoa.nmPessoa.
		Query query = getSession().createQuery(
				"from ComPessoaRep obj " + sql + "order by obj.genPessoa.nmPessoa");
				
		if( pEntidade != null ){
			
			if( pEntidade.getGenPessoa() != null ){
			
				query.setLong("genPessoa", pEntidade.getGenPessoa().getIdent() );
			}
			
			if( pEntidade.getComEquipamento() != null ){
				
				query.setLong("comEquipamento", pEntidade.getComEquipamento().getIdent() );
			}			
			
			if( pEntidade.getDsLogin() != null ){
				
				query.setString("dsLogin", pEntidade.getDsLogin() );	
			}
			
			if( pEntidade.getTpOperacao() != null ){
				
				query.setLong("tpOperacao", pEntidade.getTpOperacao() );
			}		
			
			if( dtIni != null ){
				
				query.setParameter("dtIni", dtIni);
			}
			
			if( dtFim != null ){
				
				query.setParameter("dtFim", dtFim);
			}
		}
		
		// query de empresas
		if( (empresas != null) && (empresas.size() > 0)) {
			query.setParameterList("empresas", empresas);
		}
	
		return query.list();
	}	
	
}
