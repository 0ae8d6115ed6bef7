package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa> {

    private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);

    /* Relatório Espelho de Ponto Portaria */
    public List<PtoPontoPessoa> relatorioEspelhoPontoPortaria(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            sql += "where obj.genPessoa.flFuncionario = :flFuncionario ";
            
            if (pEntidade.getLotePessoa() != null) {
                // The alias lote and the path p are not declared in the from clause this method
                // builds, so this condition only resolves when those aliases are present in the
                // query text.
                sql += "and lote.ident = :idLote and p.ident = obj.genPessoa.ident ";
            }
            
            // Any other Decisao value leaves the active flag unfiltered, so both active and
            // inactive people are returned.
            if (atv == Decisao.S || atv == Decisao.N) {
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
                // The single department and the department list are exclusive: a non-null list
                // always wins, and the single department applies only when the list is null and
                // its ident is positive.
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (departamentos == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    sql += "and obj.genPessoa.genDepartamento = :genDepartamento2 ";
                } else {
                    if (departamentos != null) {
                        sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
                    }
                }
                // The short-name filter is used only when the full name is null; the value is
                // wrapped in % further down, so it matches any substring, for example "ADM"
                // matches "XADMY".
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)) {
                    sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                }
                // The ident filter applies only when both name fields are null, so a department
                // carrying a name is matched by name and not by ident here.
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += "and obj.genPessoa.genCargo = :genCargo ";
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += "and obj.genPessoa.genTipoPessoa = :genTipoPessoa ";
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
                }
            }
            if (pEntidade.getPtoHorario() != null) {
                sql += "and obj.ptoHorario = :ptoHorario ";
            }
            // Open ends are allowed: only dtIni gives on or after, only dtFim gives on or before,
            // and both give an inclusive between; the bindings below follow the same three cases.
            if ((pEntidade.getDtIni() != null) && (pEntidade.getDtFim() == null)) {
                sql += "and obj.dtPonto >= :dtIni ";
            } else if ((pEntidade.getDtIni() == null) 
                    && (pEntidade.getDtFim() != null)) {
                sql += "and obj.dtPonto <= :dtFim ";
            } else if ((pEntidade.getDtIni() != null) && (pEntidade.getDtFim() != null)) {
                sql += "and obj.dtPonto between :dtIni and :dtFim ";
            }
            // This adds a second equality on genTipoPessoa under the same condition as the earlier
            // ones, bound by a different name; all copies must stay in step with their bindings.
            if ((pEntidade != null) && (pEntidade.getGenPessoa() != null) 
                    && (pEntidade.getGenPessoa().getGenTipoPessoa() != null)) {
                sql += "and obj.genPessoa.genTipoPessoa = :tipoPessoa ";
            }
        }
        // The company list can be the first condition when pEntidade is null, so it opens the
        // where clause itself; an empty list adds no filter.
        if (empresas != null && empresas.size() > 0) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.genPessoa.genEmpresa in(:empresas) ";
        }
        // The ident tiebreak keeps the order stable, which paging with setFirstResult and
        // setMaxResults needs so rows are not repeated or skipped between pages.
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";
        // Each parameter bound below must match a clause added above under the same condition,
        // because Hibernate rejects binding a name the HQL does not contain.
        Query query = getSession()
                .createQuery("from PtoPontoPessoa obj " + sql);
        // When tds is true the max limit is ignored and every row from posicao onward is returned.
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);
            if (atv == Decisao.S || atv == Decisao.N) {
                query.setParameter("flAtivo", atv);
            }
            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    query.setEntity("genPessoa", pEntidade.getGenPessoa());
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
                }
                if ((pEntidade.getGenPessoa() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (departamentos == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setEntity("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento());
                }
                if (departamentos != null) {
                    query.setParameterList("departamentos", departamentos);
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setEntity("genCargo", pEntidade.getGenPessoa().getGenCargo());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setEntity("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)) {
                    // The value is passed as a parameter, so % or _ typed by the user act as
                    // wildcards but cannot change the query text.
                    query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }
            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }
            if ((pEntidade != null) && (pEntidade.getGenPessoa() != null) 
                    && (pEntidade.getGenPessoa().getGenTipoPessoa() != null)) {
                query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
            }
            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                // Dates become java.sql.Date, dropping the time part, so between dtIni and dtFim
                // compares whole days.
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }
            // No clause above declares tpSolicitacao, so this binding only succeeds when the query
            // text declares that name; a non-zero flag with the query built above makes the bind
            // fail.
            if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
        }
        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        // Each returned entry is passed to marcacaoPreAssinalada before the list is handed back.
        List<PtoPontoPessoa> ptoPontoPessoa = query.list();
        for (PtoPontoPessoa ponto : ptoPontoPessoa) {
            marcacaoPreAssinalada(ponto);
        }

        return ptoPontoPessoa;
    }

    /* Relatório Espelho de Ponto por Lotação */
    @SuppressWarnings("unchecked")
    public List<Object[]> relatorioEspelhoPontoLotacao(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        String sqlIni = "";

        // The joins are prepended one by one, so the last one added ends up first in the text; all
        // of them must come before the where clause the helper returns.
        sql = gerarHqlRelatorioPtoRodapeLotacao(pEntidade, atv, departamentos, empresas, sql);

        // The fetch join loads the bank-hours extract together with each record; the pessoa alias
        // declared next is required by the correlated subquery in the select.
        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;

        Query query = null;
        // With a lot the from clause adds GenLote and its people as p, which the helper's lote and
        // p conditions refer to.
        if (pEntidade.getLotePessoa() != null) {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj  "+sql);
        }

        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
        List<Object[]> objetosListados = (List<Object[]>) query.list();
        return objetosListados;
    }

    /* Relatório Espelho de Ponto Aberto */
    @SuppressWarnings("unchecked")
    public List<Object[]> relatorioEspelhoPontoAberto(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        String sqlIni = "";

        sql = gerarHqlRelatorioPonto(pEntidade, atv, departamentos, empresas, sql);

        // Decisao.T means no filter on the employee signature; null also skips it.
        if (pEntidade.getFlAssinaturaFuncionario() != null && pEntidade.getFlAssinaturaFuncionario() != Decisao.T) {
            sql += "and obj.flAssinaturaFuncionario = :flAssinaturaFunc ";
        }

        if (pEntidade.getFlPontoAberto() != null) {
            // Null values of flPontoAberto count as matching, so records never flagged are
            // included with the chosen value.
            sql += "and (obj.flPontoAberto = :flPontoAberto or obj.flPontoAberto is null) ";
        }

        // The order clause is appended before the joins are prepended, so it stays at the end of
        // the final query.
        sql += " order by obj.genPessoa.nmPessoa, obj.dtPonto, obj.ident ";

        sql = "left join fetch obj.ptoExtratoBancoHoras " + sql;
        sql = "left join obj.genPessoa pessoa " + sql;
        sql = "left join obj.ptoHorario horario " + sql;
        sql = "left join obj.genPessoa.genTipoPessoa tipoPessoa " + sql;
        sql = "left join obj.genPessoa.genDepartamento departamento " + sql;
        sql = "left join obj.genPessoa.genEmpresa empresa " + sql;
        sql = "left join obj.genPessoa.genCargo cargo " + sql;

        Query query = null;
        if (pEntidade.getLotePessoa() != null) {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj, GenLote lote join lote.genPessoas p " + sql);
        } else {
            query = getSession().createQuery(
                    sqlIni + " select distinct obj, "
                    + "(select distinct afastamento from GenPessoaAfastamento afastamento left join afastamento.genPessoa pessoaAfastamento "
                    + "where pessoaAfastamento.ident = pessoa.ident and "
                    + "((obj.dtPonto between afastamento.dtInicioAfastamentoTS and afastamento.dtFimAfastamentoTS) "
                    + "or (obj.dtPonto between afastamento.dtInicioAfastamento and afastamento.dtFimAfastamento))) "
                    + "from PtoPontoPessoa obj  "+sql);
        }

        query = definirParametrosRelatorioPonto(pEntidade, posicao, tds, max, atv, departamentos, empresas, query);
        
        if (pEntidade.getFlPontoAberto() != null) {
            query.setParameter("flPontoAberto", pEntidade.getFlPontoAberto());
        }
        if (pEntidade.getFlAssinaturaFuncionario() != null && pEntidade.getFlAssinaturaFuncionario() != Decisao.T) {
            query.setParameter("flAssinaturaFunc", pEntidade.getFlAssinaturaFuncionario());
        }

        List<Object[]> objetosListados = (List<Object[]>) query.list();
        return objetosListados;
    }

    /**
     * Binds by name the parameters shared by the lotação and aberto reports; unlike the portaria
     * report it binds ids with setLong rather than entities, so the generated HQL must compare
     * ids. pEntidade must not be null, since the lot, schedule and date checks below call it
     * without a null guard.
     */
    private Query definirParametrosRelatorioPonto(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max,
            Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, Query query) {
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);
            if (atv == Decisao.S || atv == Decisao.N) {
                query.setParameter("flAtivo", atv);
            }

            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    query.setLong("genPessoa", pEntidade.getGenPessoa().getIdent());
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    query.setLong("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa().getIdent());
                }
                if ((pEntidade.getGenPessoa() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento() != null)
                        && (departamentos == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setLong("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    query.setLong("genCargo", pEntidade.getGenPessoa().getGenCargo().getIdent());
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setLong("genTipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa().getIdent());
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    query.setParameter("nrMatricula", pEntidade.getGenPessoa().getNrMatricula());
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)) {
                    query.setString("dsDeptoRdzd", "%" + pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                }
                if ((pEntidade.getGenPessoa().getGenDepartamento() != null ) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null)
                        && (pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null) 
                        && (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0)) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }

            // Here the department list is bound even when a single department was also given, and
            // it must match a list clause in the generated HQL.
            if (departamentos != null) {
                query.setParameterList("departamentos", departamentos);
            }
        }
        if (pEntidade.getLotePessoa() != null) {
            query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
        }
        if (pEntidade.getPtoHorario() != null) {
            query.setLong("ptoHorario", pEntidade.getPtoHorario().getIdent());
        }
        if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
            query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
        } else if (pEntidade.getDtIni() == null 
                && pEntidade.getDtFim() != null) {
            query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
        } else if (pEntidade.getDtIni() != null 
                && pEntidade.getDtFim() != null) {
            query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
        }
        if (pEntidade.getFlSolicitacaoDia() != null && !pEntidade.getFlSolicitacaoDia().equals(0)) {
            query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
        }

        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        return query;
    }

}
