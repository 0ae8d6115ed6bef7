package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

/**
 * DAO for the time-sheet mirror reports on PtoPontoPessoa. Each query is built as HQL text and
 * then bound; every named parameter added to the text must be bound under the same condition, or
 * Hibernate rejects the query.
 */
public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa> {
    
    private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);
    
    /**
     * Returns time entries that match the filled fields of pEntidade plus the department and
     * company lists, paged by posicao and nrItensListagem. A null pEntidade skips all entity
     * filters, leaving only the company filter.
     */
    public List<PtoPontoPessoa> relatorioEspelhoPontoGeral(PtoPontoPessoa pEntidade, int posicao, boolean tds, int nrItensListagem, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            // Whenever pEntidade is non-null the text starts with "where", so every later clause
            // in this block can safely begin with "and". Binding at line 90 always sets this flag
            // to S, so only employees are listed.
            sql += "where obj.genPessoa.flFuncionario = :flFuncionario ";
            if (pEntidade.getLotePessoa() != null){
                // This clause uses the aliases lote and p, so its condition must match the binding
                // of idLote at line 126.
                sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
            }
            if (atv == Decisao.S || atv == Decisao.N){
                sql += "and obj.genPessoa.flAtivo = :flAtivo ";
            }
            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    sql += "and obj.genPessoa = :genPessoa ";
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
                }                
                // A single department filters only when no department list is given and its ident
                // is positive. Otherwise a non-null list wins, and the binding at line 102 repeats
                // this exact test.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                    sql += "and obj.genPessoa.genDepartamento = :genDepartamento2 ";
                } else if (departamentos != null){
                    sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                    // When only the reduced description is set, departments are matched by
                    // substring. Binding wraps the value in wildcards, so "ADM" becomes "%ADM%".
                    if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
                        sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                    } else {
                        if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                            sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
                        }
                    }
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += "and obj.genPessoa.genCargo = :genCargo ";
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
                // A registration number of zero means no filter.
                if (pEntidade.getGenPessoa().getNrMatricula() != 0l) {
                    sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
                }
            }
            if (pEntidade.getPtoHorario() != null) {
                sql += "and obj.ptoHorario = :ptoHorario ";
            }
            // With only a start date, entries on or after it are kept. With only an end date,
            // entries on or before it are kept. With both, between includes both ends.
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                sql += "and obj.dtPonto >= :dtIni ";
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                sql += "and obj.dtPonto <= :dtFim ";
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                sql += "and obj.dtPonto between :dtIni and :dtFim ";
            }
            if (pEntidade != null && pEntidade.getGenPessoa() != null && pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                sql += "and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
            }
        }
        if(empresas != null && empresas.size() > 0) {
            // The company filter may be the first condition, so it picks "and" or "where" from
            // whether anything was written before it.
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.genPessoa.genEmpresa in(:empresas) ";
        }
        // Sorting on name, date and then ident gives a fixed order, so pages read with
        // setFirstResult do not skip or repeat rows.
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
        Query query = getSession().createQuery("from PtoPontoPessoa obj " + sql);
        query.setFirstResult(posicao);
        // When tds is true, every row from posicao onward is returned and nrItensListagem is
        // ignored.
        if (!tds) {
            query.setMaxResults(nrItensListagem);
        }
        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);
            if (atv == Decisao.S || atv == Decisao.N){
                query.setParameter("flAtivo", atv);
            }
            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    query.setEntity("genPessoa", pEntidade.getGenPessoa());
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
                }
                
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                    query.setEntity("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento());
                } if (departamentos != null){
                    query.setParameterList("departamentos", departamentos);
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0l) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null){
                        query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                    } else {
                        if (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0){
                            query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                        }
                    } 
                }
            }
            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }
            if (pEntidade != null && pEntidade.getGenPessoa() !=null && pEntidade.getGenPessoa().getGenTipoPessoa() !=null) {
                query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
            }
            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                // The dates are bound as java.sql.Date built from the entity's millisecond value.
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
        }
        // An empty company list is never bound, matching the text check at line 79.
        if(empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }
        List<PtoPontoPessoa> ptoPontoPessoa = query.list();
        // Each loaded entry is passed to marcacaoPreAssinalada before the list is returned.
        for (PtoPontoPessoa ponto : ptoPontoPessoa) {
            marcacaoPreAssinalada(ponto);
        }
        return ptoPontoPessoa;
    }
    
    /**
     * Returns pairs of {entry, matching absence or null}. The filters and parameter binding come
     * from the shared generator and binder.
     */
    private List<Object[]> relatorioEspelhoPontoPadrao(PtoPontoPessoa pEntidade, int posicao, boolean tds, int nrItensListagem, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        sql = gerarHqlRelatorioPonto(pEntidade, atv, departamentos, empresas, sql);
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
        // Each join is prepended to the text. The final order therefore runs from cargo down to
        // the fetch of ptoExtratoBancoHoras, and all joins sit before the where clause. The alias
        // pessoa is required by the absence subquery.
        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;
        Query query = null;
        // With a lote, GenLote and its people are added to the from clause as lote and p. The
        // generated filters refer to these aliases, so both branches must keep them in step with
        // the generator.
        if(pEntidade.getLotePessoa() != null){
            // The subquery finds the person's absence whose range holds dtPonto, using either the
            // timestamp columns or the date columns.
            query = getSession().createQuery(" select distinct obj, (select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento where pessoaAfastamento.ident = pessoa.ident and ((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            query = getSession().createQuery(" select distinct obj, (select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento where pessoaAfastamento.ident = pessoa.ident and ((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) from PtoPontoPessoa obj  " + sql);
        }
        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, nrItensListagem, atv, departamentos, empresas, query);
        List objetosListados = query.list();
        return objetosListados;
    }
    
    /**
     * Footer variant built from the staff-placement HQL generator. It has no order by and returns
     * the same {entry, absence} pairs.
     */
    public List<Object[]> relatorioEspelhoPontoRodape(PtoPontoPessoa pEntidade, int posicao, boolean tds, int nrItensListagem, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        // sqlIni is an empty prefix placed before the select text.
        String sqlIni = "";
        sql = gerarHqlRelatorioPtoRodapeLotacao(pEntidade, atv, departamentos, empresas, sql);
        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;
        Query query = null;
        if(pEntidade.getLotePessoa() != null){
            query = getSession().createQuery(sqlIni + " select distinct obj, " +
                    "(select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento " +
                    "where pessoaAfastamento.ident = pessoa.ident and " +
                    "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) " +
                    "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) " +
                    "from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            query = getSession().createQuery(sqlIni + " select distinct obj, " +
                    "(select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento " +
                    "where pessoaAfastamento.ident = pessoa.ident and " +
                    "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) " +
                    "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) " +
                    "from PtoPontoPessoa obj  " + sql);
        }
        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, nrItensListagem, atv, departamentos, empresas, query);
        List objetosListados = query.list();
        return objetosListados;
    }

}
