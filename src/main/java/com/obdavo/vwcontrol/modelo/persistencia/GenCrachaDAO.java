/*
 * Queries and saves GenCracha badges and selects the rows used to generate badges. lista and
 * listaQtde page and count badges through three helpers. sqlFrom adds a join over locaisTrabalho,
 * sqlWhere builds conditions that use that join's alias, and setQueryParameters binds what
 * sqlWhere added, so all three must test the same fields the same way. salva(GenCracha, boolean)
 * looks up a badge by number via lista and merges an equipment's work location into it before
 * saving through the inherited salva.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenCrachaDAO extends DAO<GenCracha> {
		
	private Logger logger = Logger.getLogger(GenCrachaDAO.class);

	/**
	 * Construtor.
	 * @param session Sessão do hibernate.
	 */
	public GenCrachaDAO(Session session) {
		super(session, GenCracha.class);
	}
	
    /**
     * distinct is needed because the sqlFrom join returns one row per matching work location;
     * without it, a badge in two listed locations would appear twice and shift the paging.
     */
    public List<GenCracha> lista(GenCracha pEntidade, int posicao, boolean tds, int max) {
	logger.info("Pesquisa por dados do Modelo(Entidade)");
	// Cria string do Where da query
	String where = sqlWhere(pEntidade);
	String from = sqlFrom(pEntidade);
        Query query = getSession().createQuery("select distinct(obj) " + from + where + "order by obj.nrCracha");
        query.setFirstResult(posicao);
        if (!tds)
            query.setMaxResults(max);
        setQueryParameters(pEntidade, query);
        return query.list();
    }

    /**
     * Counts distinct ids for the same reason, so the total equals the number of badges lista can
     * page through.
     */
    public Long listaQtde(GenCracha pEntidade) {
	logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
	// Cria string do Where da query
	String where = sqlWhere(pEntidade);
	String from = sqlFrom(pEntidade);
        // Executa o uniqueResult
        Query query = getSession().createQuery("select count(distinct obj.id) " + from + where);
        setQueryParameters(pEntidade, query);
        return (Long) query.uniqueResult();
    }
    
 /**
  * Verifica entrada de codigos repetidos na entidade GenCracha.
  */
    public Long confereDuplicado(long vlrComparacao,long ident) {
    	// Counts other badges that already carry vlrComparacao, excluding the badge with the given
    	// ident, so a result above zero means the number is taken. For example, if badge 500
    	// belongs to ident 7, (500, 7) gives 0 and (500, 9) gives 1.
    	logger.info("Pesquisa por dados do Modelo(Entidade) e verificando se o registro já existe");
    	Query query = getSession().createQuery("select count(obj.id) from GenCracha obj WHERE obj.nrCracha = :vlrComparacao and obj.ident <> :ident");
    	query.setLong("vlrComparacao", vlrComparacao);
    	query.setLong("ident", ident);
    	return (Long) query.uniqueResult();
    }
    
    
    
    /**
     * Adds the join aliased locais only when the entity has at least one work location, the same
     * test sqlWhere uses before it refers to locais. A null entity gets the bare from clause.
     */
    private String sqlFrom(GenCracha pEntidade) {
	String from = "from GenCracha obj ";
	if (pEntidade == null)
	    return from;

	if (pEntidade.getLocaisTrabalho() != null && pEntidade.getLocaisTrabalho().size() > 0)
	    from += ", in(obj.locaisTrabalho) locais ";
	return from;
    }
    @SuppressWarnings("unchecked")
    public List<GenCracha> gerarCrachaVisitante(AcsPessoa pEntidade) {
    	// The literal 'V' has no wildcards, so like acts as equality on the upper-cased tpCracha.
    	// A positive nrCracha narrows the result to that badge; a null or zero nrCracha returns
    	// every V badge.
    	String sql = "where upper(obj.tpCracha) like 'V' ";
    	if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0l)
    		sql += "and obj.nrCracha = :nrCracha ";
            Query query = getSession().createQuery("from GenCracha obj " + sql);
        if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0l)
            query.setLong("nrCracha", pEntidade.getNrCracha());
        return query.list();
        }
    @SuppressWarnings("unchecked")
    public List<GenCracha> gerarCrachaMaster(AcsPessoa pEntidade) {
    	// Same as gerarCrachaVisitante, but for tpCracha M.
    	String sql = "where upper(obj.tpCracha) like 'M' ";
    	if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0l)
    		sql += "and obj.nrCracha = :nrCracha ";
            Query query = getSession().createQuery("from GenCracha obj " + sql);
        if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0l)
            query.setLong("nrCracha", pEntidade.getNrCracha());
        return query.list();
        }
    @SuppressWarnings("unchecked")
    public List<AcsPessoa> gerarCrachaFuncionario(AcsPessoa pEntidade, List<GenEmpresa> empresas) {
	// Cria string do Where da query
	String sql = "";
	// Queries AcsPessoa, not GenCracha. Each filter opens the clause with where when nothing
	// precedes it and appends and otherwise, so any subset combines; for example, only
	// flFuncionario and genEmpresa give "where obj.flFuncionario = :flFuncionario and
	// obj.genEmpresa = :genEmpresa".
	if (pEntidade != null) {
	    if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0)
		sql += "where upper(obj.nmPessoa) like :txt ";
	    if (pEntidade.getFlFuncionario() != null && sql.length() == 0)
		sql += "where obj.flFuncionario = :flFuncionario ";
	    else if (pEntidade.getFlFuncionario() != null)
		sql += "and obj.flFuncionario = :flFuncionario ";
	    if (pEntidade.getGenDepartamento() != null && sql.length() == 0)
		sql += "where obj.genDepartamento = :genDepartamento ";
	    else if (pEntidade.getGenDepartamento()	 != null)
		sql += "and obj.genDepartamento = :genDepartamento ";
	    if (pEntidade.getGenLocalTrabalho() != null && sql.length() == 0)
		sql += "where obj.genLocalTrabalho = :genLocalTrabalho ";
	    else if (pEntidade.getGenLocalTrabalho() != null)
		sql += "and obj.genLocalTrabalho = :genLocalTrabalho ";
	    // A matrícula of 0 counts as absent, while for nrCracha below only null does, so a badge
	    // number of 0 still filters.
	    if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0 && sql.length() == 0)
		sql += "where obj.nrMatricula = :nrMatricula ";
	    else if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0)
		sql += "and obj.nrMatricula = :nrMatricula ";
	    if (pEntidade.getNrCracha() != null && sql.length() == 0)
		sql += "where obj.nrCracha = :nrCracha ";
	    else if (pEntidade.getNrCracha() != null)
		sql += "and obj.nrCracha = :nrCracha ";
	    if (pEntidade.getGenEmpresa() != null && sql.length() == 0)
		sql += "where obj.genEmpresa = :genEmpresa ";
	    else if (pEntidade.getGenEmpresa() != null)
		sql += "and obj.genEmpresa = :genEmpresa ";
	}
        Query query = getSession().createQuery("from AcsPessoa obj " + sql);
        if (pEntidade != null) {
            if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0)
            	query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
            if (pEntidade.getGenDepartamento() != null)
            	query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
            if (pEntidade.getGenLocalTrabalho() != null)
            	query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
            if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0)
            	query.setLong("nrMatricula", pEntidade.getNrMatricula());
            if (pEntidade.getNrCracha() != null)
            	query.setLong("nrCracha", pEntidade.getNrCracha());
            if (pEntidade.getGenEmpresa() != null)
            	query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
            if (pEntidade.getFlFuncionario() != null)
            	query.setParameter("flFuncionario", pEntidade.getFlFuncionario());
        }
        return query.list();
    	}
    private String sqlWhere(GenCracha pEntidade) {
	if (pEntidade == null) // Não tem filtro.
	    return "";

	String sql = "";
	if (pEntidade.getNrCracha() != 0)
	    sql += "where obj.nrCracha = :nrCracha ";
	// tpCracha is bound in setQueryParameters exactly as given, without added wildcards or
	// upper-casing.
	if (pEntidade.getTpCracha() != null && sql.length() == 0)
	    sql += "where upper(obj.tpCracha) like :tpCracha ";
	else if (pEntidade.getTpCracha() != null)
	    sql += "and upper(obj.tpCracha) like :tpCracha ";
	// locais is the alias from sqlFrom; in(:locaisTrabalho) matches badges linked to any of the
	// listed locations.
	if (pEntidade.getLocaisTrabalho() != null && pEntidade.getLocaisTrabalho().size() > 0) {
	    sql += (sql.length() == 0) ? "where " : "and ";
	    sql += "locais in(:locaisTrabalho) ";
	}
	return sql;
    }

    /**
     * Must mirror sqlWhere test for test, because a parameter set for a clause that was not added,
     * or a clause left unbound, makes the query fail.
     */
    private void setQueryParameters(GenCracha pEntidade, Query query) {
	if (pEntidade == null)
	    return;
	if (pEntidade.getNrCracha() != 0)
	    query.setLong("nrCracha", pEntidade.getNrCracha());
	if (pEntidade.getTpCracha() != null)
	    query.setParameter("tpCracha", pEntidade.getTpCracha());
	if (pEntidade.getLocaisTrabalho() != null && pEntidade.getLocaisTrabalho().size() > 0)
	    query.setParameterList("locaisTrabalho", pEntidade.getLocaisTrabalho());
    }

    /**
     * Salva o cracha, juntando o local de trabalho do equipamento aos locais do cracha ja existente.
     */
    public GenCracha salva(GenCracha pEntidade, boolean substituir) {
		// -- Procura antiga
		GenCracha filtro = new GenCracha();
		// Finds an existing badge by number through lista with no page limit, using a new
		// GenCracha with only nrCracha set as the filter; the first match is taken.
		filtro.setNrCracha(pEntidade.getNrCracha());
		List<GenCracha> lista = this.lista(filtro, 0, true, 0);
		GenCracha antigo = null;
		if (lista != null && lista.size() > 0)
		    antigo = lista.get(0);
		// When no badge exists and the equipment has a work location, the badge's locations become
		// a one-element list holding it. The entity is then saved through the inherited salva.
		if (antigo == null) {
		    // -- Nova
		    // -- Procura Local novo
		    if (pEntidade.getComEquipamento() != null && pEntidade.getComEquipamento().getGenLocalTrabalho() != null) {
			List<GenLocalTrabalho> locaisTrabalho = new ArrayList<GenLocalTrabalho>();
			locaisTrabalho.add(pEntidade.getComEquipamento().getGenLocalTrabalho());
			pEntidade.setLocaisTrabalho(locaisTrabalho);
		    }
		    return this.salva(pEntidade);
		}
		// -- Alteracao
		if (substituir) {
		    // Starts true and turns false when the equipment location's ident is already among the
		    // existing badge's locations, so a location is never added twice.
		    boolean add = true;
		    // -- Procura Local novo
		    if (antigo.getLocaisTrabalho() != null && (pEntidade.getComEquipamento() != null)
			    && pEntidade.getComEquipamento().getGenLocalTrabalho() != null) {
			for (int i = 0; i < antigo.getLocaisTrabalho().size(); i++) {
			    if (pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent() == antigo.getLocaisTrabalho().get(i).getIdent())
				add = false;
			}
		    }
		    if (add && pEntidade.getComEquipamento() != null
			    && pEntidade.getComEquipamento().getGenLocalTrabalho() != null) {
				if (antigo.getLocaisTrabalho() == null)
				    antigo.setLocaisTrabalho(new ArrayList<GenLocalTrabalho>());
				// Appends to the loaded badge's own list, creating the list if it is null. For
				// example, existing idents 1 and 3 with an equipment location of ident 3 stay
				// unchanged, while ident 2 yields 1, 3, 2.
				antigo.getLocaisTrabalho().add(pEntidade.getComEquipamento().getGenLocalTrabalho());
		    }
		    // pEntidade takes the merged list and the existing badge's ident, so the saved entity
		    // carries the stored badge's identity and all its locations.
		    pEntidade.setLocaisTrabalho(antigo.getLocaisTrabalho());
		    pEntidade.setIdent(antigo.getIdent());
		    return this.salva(pEntidade);
		}
		// When a badge with this number exists and substituir is false, nothing is saved and null
		// is returned.
		return null;
    }
}
