/*
 * Reads ComGrupoRep groups with HQL over the DAO base class session. lista and listaQtde share one
 * filter scheme built from a sample entity plus a company list: lista returns an ordered page of
 * whole entities or a light projection, and listaQtde returns the matching count for paging. The
 * listaPorGenPessoa overloads and listaEquipamentoDoGrupoPorGenPessoa walk each group's people and
 * equipment collections with flAtivo fixed to Decisao.S, and listIdPessoaGrupoRep returns person
 * ids. Each query binds its parameters after its text is built, under the same conditions that
 * added the clauses.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class ComGrupoRepDAO extends DAO<ComGrupoRep> {

	private Logger logger = Logger.getLogger(ComGrupoRepDAO.class);

	public ComGrupoRepDAO(Session sessao) {
		super(sessao, ComGrupoRep.class);
	}
	
	@SuppressWarnings("unchecked")
	public List<ComGrupoRep> lista(ComGrupoRep pEntidade, int posicao, boolean tds, int max, List<GenEmpresa> empresas, boolean classeCompleta) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		if(pEntidade != null){
			if(pEntidade.getDsGrupoRep() != null && pEntidade.getDsGrupoRep().length()>0){
				// The same :txt parameter appears twice, so one bound value searches both the full
				// and the short description.
				sql += "where (upper(obj.dsGrupoRep) like :txt or upper(obj.dsGrupoRepRdzd) like :txt) ";
			}
			// A flag that is null or Decisao.T adds no filter and rows with every flag value are
			// listed; any other value restricts rows to that value.
			if(pEntidade.getFlAtivo()!= null && !pEntidade.getFlAtivo().equals(Decisao.T) && sql.length()==0){
				sql += "where obj.flAtivo = :flAtivo ";
			}else if (pEntidade.getFlAtivo()!= null && !pEntidade.getFlAtivo().equals(Decisao.T)){
				sql += "and obj.flAtivo = :flAtivo ";
			}
			if(pEntidade.getFlAlterado()!= null && !pEntidade.getFlAlterado().equals(Decisao.T) && sql.length()==0){
				// Rows whose flAlterado is null are kept alongside those equal to the chosen
				// value.
				sql += "where (obj.flAlterado = :flAlterado or obj.flAlterado = null) ";
			}else if (pEntidade.getFlAlterado()!= null && !pEntidade.getFlAlterado().equals(Decisao.T)){
				sql += "and (obj.flAlterado = :flAlterado or obj.flAlterado = null) ";
			}
		}
		if(empresas != null && empresas.size()>0){
			// Rows with no company pass as well, and a null or empty company list drops this
			// filter entirely rather than returning nothing.
			sql += sql.length()>0 ? "and ":"where ";
			sql += "(obj.genEmpresa in(:empresas) or obj.genEmpresa is null) ";
		}
		
		Query query = null;
		
		// With classeCompleta false only ident and both descriptions are selected, through a
		// ComGrupoRep constructor taking those three values, so the returned objects hold only
		// what that constructor fills.
		if (classeCompleta) {
			query = getSession().createQuery("from ComGrupoRep obj " + sql + "order by obj.dsGrupoRep");
		} else {
			query = getSession().createQuery("select new ComGrupoRep(obj.ident, obj.dsGrupoRep, obj.dsGrupoRepRdzd) from ComGrupoRep obj " + sql + "order by obj.dsGrupoRep");
		}
		query.setFirstResult(posicao);
		if (tds == false) {
			query.setMaxResults(max);
		}
		if(pEntidade != null){
			if(pEntidade.getDsGrupoRep() != null && pEntidade.getDsGrupoRep().length()>0){
				query.setString("txt","%"+pEntidade.getDsGrupoRep().toUpperCase()+"%");
			}
			if(pEntidade.getFlAtivo()!= null && !pEntidade.getFlAtivo().equals(Decisao.T)){
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			if(pEntidade.getFlAlterado()!= null && !pEntidade.getFlAlterado().equals(Decisao.T)){
				query.setParameter("flAlterado", pEntidade.getFlAlterado());
			}
		}
		if(empresas != null && empresas.size()>0){
			query.setParameterList("empresas",empresas);
		}
		return query.list();
	}

	/**
	 * Unlike lista, flAlterado is not counted as a filter.
	 */
	public Long listaQtde(ComGrupoRep pEntidade, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";
		if(pEntidade != null){
			if(pEntidade.getDsGrupoRep() != null && pEntidade.getDsGrupoRep().length()>0){
				sql += "where (upper(obj.dsGrupoRep) like :txt or upper(obj.dsGrupoRepRdzd) like :txt) ";
			}
			if(pEntidade.getFlAtivo()!= null && !pEntidade.getFlAtivo().equals(Decisao.T) && sql.length()==0){
				sql += "where obj.flAtivo = :flAtivo ";
			}else if(pEntidade.getFlAtivo()!= null && !pEntidade.getFlAtivo().equals(Decisao.T)){
				sql += "and obj.flAtivo = :flAtivo ";
			}
		}
		if(empresas != null && empresas.size()>0){
			sql += sql.length()>0 ? "and ":"where ";
			sql += "(obj.genEmpresa in(:empresas) or obj.genEmpresa is null) ";
		}
		// count(obj.id) yields a Long, and 0 when no row matches, which is why the result is cast
		// directly.
		Query query = getSession().createQuery("select count(obj.id) from ComGrupoRep obj " + sql); 
		
		if(pEntidade != null){
			if(pEntidade.getDsGrupoRep() != null && pEntidade.getDsGrupoRep().length()>0){
				query.setString("txt","%"+pEntidade.getDsGrupoRep().toUpperCase()+"%");
			}
			if(pEntidade.getFlAtivo()!= null && !pEntidade.getFlAtivo().equals(Decisao.T)){
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
		}
		if(empresas != null && empresas.size()>0){
			query.setParameterList("empresas",empresas);
		}
		return (Long) query.uniqueResult();
	}
	
	public ComGrupoRep obtemComGrupoRepPorId(long id) { 

		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		// uniqueResult returns null when no group has this ident.
		Query query = getSession().createQuery("from ComGrupoRep obj where obj.ident = :id");	
		query.setParameter("id", id);
		return (ComGrupoRep) query.uniqueResult();
	
	}
	
	@SuppressWarnings("unchecked")
	public List<ComGrupoRep> listaPorGenPessoa(GenPessoa pEntidade, List<ComEquipamento> equipamentos) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		sql +=" WHERE obj.flAtivo = :flAtivo ";
		if(pEntidade != null){
			sql +=" and pessoas = :genPessoa";
		}
		// An empty equipment list returns at once with an empty result, while null means no
		// equipment filter at all.
		if (equipamentos!=null && equipamentos.isEmpty()){
			return new ArrayList<ComGrupoRep>();
		}
		if (equipamentos!=null){
			if (sql.length()>0){
				sql+=" AND equipamentos in(:listEquipamentos)";
			}else{
				sql+=" WHERE equipamentos in(:listEquipamentos)";
			}
		}
		// Inner joins drop groups that lack any person or any equipment; distinct collapses the
		// one row per person-equipment pair back to one per group, so a group with 2 people and 3
		// devices yields 6 joined rows but a single result.
		Query query = getSession().createQuery("select distinct obj from ComGrupoRep obj join obj.genPessoas pessoas join obj.comEquipamentos equipamentos" + sql);
		query.setParameter("flAtivo", Decisao.S);
		if(pEntidade != null){
			query.setParameter("genPessoa", pEntidade);
		}
		if (equipamentos!=null){
			query.setParameterList("listEquipamentos",equipamentos);
		}
		return query.list();	
	}
	
	@SuppressWarnings("unchecked")
	public List<ComGrupoRep> listaPorGenPessoa(GenPessoa pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		sql +=" WHERE obj.flAtivo = :flAtivo ";
		if(pEntidade != null){
			sql +=" and pessoas = :genPessoa";
		}
	
		// Left joins keep groups with no equipment, and with a null person also groups with no
		// people; the equipment join adds no filter here and distinct removes the duplicate rows
		// it creates.
		Query query = getSession().createQuery("select distinct obj from ComGrupoRep obj left join obj.genPessoas pessoas left join obj.comEquipamentos equipamentos" + sql);
		query.setParameter("flAtivo", Decisao.S);
		if(pEntidade != null){
			query.setParameter("genPessoa",pEntidade);
		}
		return query.list();	
	}
	
	@SuppressWarnings("unchecked")
	public List<ComEquipamento> listaEquipamentoDoGrupoPorGenPessoa(GenPessoa pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		String sql = "";
		sql +=" WHERE obj.flAtivo = :flAtivo ";
		if(pEntidade != null){
			sql +=" and pessoas = :genPessoa";
		}
	
		// Selecting the collection path returns the equipment items of the matched active groups
		// rather than the groups, with distinct removing equipment shared by several groups.
		Query query = getSession().createQuery("select distinct obj.comEquipamentos from ComGrupoRep obj left join obj.genPessoas pessoas" + sql);
		query.setParameter("flAtivo", Decisao.S);
		if(pEntidade != null){
			query.setParameter("genPessoa",pEntidade);
		}
		return query.list();	
	}
	
	@SuppressWarnings("unchecked")
	public List<Long> listIdPessoaGrupoRep(){
		logger.info("Pesquisa por dados do Modelo(Entidade/Não Enviada ao Equipmento)");
		
		String sql = "";

		// Pessoas ainda não demitidas que pertencem a grupos ativos
		sql = "select distinct pgr.ident from ComGrupoRep cgr join cgr.genPessoas pgr"+
              "\twhere cgr.flAtivo = :flAtivo and (pgr.dtDemissao = null)";
		
		// distinct keeps each person id once even when that person belongs to several active
		// groups.
		Query query = getSession().createQuery(sql);
		query.setParameter("flAtivo", Decisao.S);
		return query.list();
	}
}
