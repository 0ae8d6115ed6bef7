package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.sql.Time;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

/**
 * DAO for attendance reports over PtoPontoPessoa, built as HQL with left joins to the person,
 * company, department, job title and person type.
 */
public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa> {

    // /////////////////////INICIO DOS RELATÓRIOS////////////////////////////\\
    private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);

    /**
     * Binds the named parameters for a report query. posicao is the first row returned, and max
     * caps the page unless tds is true. Each binding sits under a condition, and the same
     * condition must add the matching placeholder to the HQL text.
     */
    private Query definirParametrosRelatorioExtras(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas,
                                                   Query query) {
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }

        // With no filter entity, only paging and the company list are applied.
        if (pEntidade != null) {
            query.setParameter("flFuncionario", Decisao.S);

            // Any other value of atv, including null, leaves active and inactive people both in
            // the result.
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
                // A single department binding is used only when no department list was given,
                // because the list takes precedence.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        query.setEntity("genDepartamento2", pEntidade.getGenPessoa().getGenDepartamento());
                    }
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
                // A short-name search wraps the text in wildcards for a contains match. For
                // example, "ADM" becomes "%ADM%". It applies only when the full name is null.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    query.setString("dsDeptoRdzd", new StringBuilder("%").append(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()).append("%").toString());
                }
                // An exact department id is used only when both names are null and the id is
                // positive, so it never combines with the short-name search.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }

            if (departamentos != null) {
                query.setParameterList("departamentos", departamentos);
            }

            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }

            if (pEntidade != null && pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    query.setParameter("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa());
                }
            }

            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }

            // Only the date bounds that were supplied are bound. dtIni alone gives an open range
            // forward, and dtFim alone gives one backward.
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }

            // FISCALIZAR QUANDO HÁ SOLICITAÇÃO EXISTENTE
            if (pEntidade.getFlSolicitacaoDia() != null && !(pEntidade.getFlSolicitacaoDia().equals(0))) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }
        }

        // An empty company list is treated like null, so no company restriction is added.
        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        return query;
    }

    /**
     * Builds the filter part of the HQL and returns it with the join aliases prefixed. Its
     * conditions mirror the parameter bindings, so any change must be made in both places.
     */
    private String gerarHqlRelatorioOcorrencias(PtoPontoPessoa pEntidade, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas, String sql) {

        logger.info("Pesquisa por dados do Modelo(Entidade)");

        if (pEntidade != null) {
            // Every filtered report is restricted to employees, and this clause opens the where so
            // later clauses can start with "and".
            sql += ("where pessoa.flFuncionario = :flFuncionario ");

            if (atv == Decisao.S || atv == Decisao.N) {
                sql += ("and pessoa.flAtivo = :flAtivo ");
            }

            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    sql += ("and pessoa = :genPessoa ");
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    sql += ("and empresa = :genEmpresa ");
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        sql += ("and dpto = :genDepartamento ");
                    }
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    sql += ("and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ");
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    sql += ("and obj.genPessoa.genDepartamento.ident = :codDepto ");
                } else if (departamentos != null) {
                    sql += ("and dpto in(:departamentos) ");
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += ("and cargo = :genCargo ");
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += ("and obj.genPessoa.genTipoPessoa = :genTipoPessoa ");
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    sql += ("and pessoa.nrMatricula = :nrMatricula ");
                }
            }

            if (pEntidade.getPtoHorario() != null) {
                sql += ("and obj.ptoHorario = :ptoHorario ");
            }

            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                sql += ("and obj.dtPonto >= :dtIni ");
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                sql += ("and obj.dtPonto <= :dtFim ");
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                sql += ("and obj.dtPonto between :dtIni and :dtFim ");
            }

            if (pEntidade != null && pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += ("and obj.genPessoa.genTipoPessoa = :tipoPessoa ");
                }
            }
        }

        if (empresas != null && empresas.size() > 0) {
            // The length check must run before the join prefix is added below. At this point an
            // empty string means no where has been written yet.
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += ("obj.genPessoa.genEmpresa in(:empresas) ");
        }

        // The joins are prepended after the filters are built, so the aliases pessoa, empresa,
        // dpto and cargo exist for the clauses above. Left joins keep records whose person lacks a
        // company, department or cargo.
        sql = "left join obj.genPessoa pessoa left join obj.genPessoa.genEmpresa empresa left join obj.genPessoa.genDepartamento dpto left join obj.genPessoa.genCargo cargo " + sql;

        return sql;
    }

    /**
     * Método que pesquisa os dados referentes as ocorrências
     *
     * @param pEntidade Parâmetros de pesquisa
     * @param posicao Posição do resultado inicial
     * @param tds Se deve trazer todos os registros
     * @param max Número máximo de registros
     * @param atv Se deve olhar registros ativos ou não
     * @param departamentos Departamentos utilizados na pesquisa
     * @param empresas Empresas utilizadas para a pesquisa
     * @return Lista com os registros que atende aos parâmetros
     */
    public List<PtoPontoPessoa> relatorioOcorrencias(PtoPontoPessoa pEntidade, int posicao, boolean tds, int max, Decisao atv, List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        // The where part is built first and the from/join part is prepended at the end.
        String sql = "";

        if (pEntidade != null) {
            sql += ("where pessoa.flFuncionario = :flFuncionario ");
            if (pEntidade.getLotePessoa() != null) {
                // The lote filter uses the theta-join added further down. It ties the batch's
                // people to the record's person.
                sql += ("and lote.ident = :idLote and p.ident = obj.genPessoa.ident ");
            }

            // Decisao.T means either value, so it adds no open-punch filter. The binding further
            // down uses the same test.
            if (pEntidade.getFlPontoAberto() != null && !pEntidade.getFlPontoAberto().equals(Decisao.T)) {
                sql += ("and obj.flPontoAberto = :flPontoAberto ");
            }

            if (atv == Decisao.S || atv == Decisao.N) {
                sql += ("and pessoa.flAtivo = :flAtivo ");
            }

            if (pEntidade.getGenPessoa() != null) {
                if (pEntidade.getGenPessoa().getIdent() > 0) {
                    sql += ("and pessoa = :genPessoa ");
                }
                if (pEntidade.getGenPessoa().getGenEmpresa() != null) {
                    sql += ("and empresa = :genEmpresa ");
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        sql += ("and dpto = :genDepartamento ");
                    }
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    sql += ("and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ");
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    sql += ("and obj.genPessoa.genDepartamento.ident = :codDepto ");
                } else if (departamentos != null) {
                    sql += ("and dpto in(:departamentos) ");
                }
                if (pEntidade.getGenPessoa().getGenCargo() != null) {
                    sql += ("and cargo = :genCargo ");
                }
                if (pEntidade.getGenPessoa().getGenTipoPessoa() != null) {
                    sql += ("and tipoPessoa = :genTipoPessoa ");
                }
                if (pEntidade.getGenPessoa().getNrMatricula() != 0) {
                    sql += ("and pessoa.nrMatricula = :nrMatricula ");
                }
            }
        }

        // The where/and choice depends on sql still being empty here, which is true only when
        // pEntidade is null.
        if (empresas != null && empresas.size() > 0) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += ("obj.genPessoa.genEmpresa in(:empresas) ");
        }

        // Pesquisar por ocorrências
        String tpOcorr = "";
        // The occurrence thresholds are ORed together, so a record matches if it reaches any one
        // of them. Each clause after the first starts with "or".
        if (pEntidade.getNrHrFaltaTS() != null) {
            tpOcorr += ("(obj.nrHrFalta >= :hrFalta or obj.nrHrFaltaTS >= :hrFaltaTS) ");
        }
        if (pEntidade.getNrHrAtraso() != null) {
            if (tpOcorr.length() > 0) {
                tpOcorr += "or obj.nrHrAtraso >= :hrAtraso ";
            } else {
                tpOcorr += "obj.nrHrAtraso >= :hrAtraso ";
            }
        }
        if (pEntidade.getNrHrSaidaAntecipada() != null) {
            if (tpOcorr.length() > 0) {
                tpOcorr += "or obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";
            } else {
                tpOcorr += "obj.nrHrSaidaAntecipada >= :hrSaidaAntecipada ";
            }
        }
        if (pEntidade.getNrHrExcessoIntervalo() != null) {
            if (tpOcorr.length() > 0) {
                tpOcorr += "or obj.nrHrExcessoIntervalo >= :hrIntervalo ";
            } else {
                tpOcorr += "obj.nrHrExcessoIntervalo >= :hrIntervalo ";
            }
        }
        // Parentheses keep the OR group from mixing with the surrounding AND clauses. It starts
        // with "and" because the employee where clause already opened the filter.
        if (tpOcorr.length() > 0) {
            sql += ("and(" + tpOcorr + ") ");
        }

        if (pEntidade.getPtoHorario() != null) {
            sql += ("and obj.ptoHorario = :ptoHorario ");
        }

        if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
            sql += ("and obj.dtPonto >= :dtIni ");
        } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
            sql += ("and obj.dtPonto <= :dtFim ");
        } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
            // Both bounds are inclusive, so records on dtIni and on dtFim are returned.
            sql += ("and (obj.dtPonto >= :dtIni and obj.dtPonto <= :dtFim) ");
        }

        // The tipoPessoa alias is joined here because this method filters on that alias rather
        // than on the property path.
        sql = "left join obj.genPessoa pessoa left join obj.genPessoa.genEmpresa empresa left join obj.genPessoa.genDepartamento dpto left join obj.genPessoa.genTipoPessoa tipoPessoa left join obj.genPessoa.genCargo cargo " + sql;
        if (pEntidade.getLotePessoa() != null) {
            // The lote cross join is placed first so it follows "from PtoPontoPessoa obj" directly
            // and comes before the left joins.
            sql = ", GenLote lote join lote.genPessoas p " + sql;
        }
        Query query = getSession().createQuery(" select obj from PtoPontoPessoa obj " + sql);
        // posicao is zero-based. When tds is true, max is ignored and all rows from posicao onward
        // are returned.
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            // This is always S, matching the employee-only where clause.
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
                // These conditions mirror the HQL clauses above. A placeholder bound without its
                // clause, or left unbound, makes the query fail.
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && departamentos == null) {
                    if (pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                        query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
                    }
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
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    // The short name is wrapped in wildcards for a contains match. For example,
                    // "FIN" becomes "%FIN%".
                    query.setString("dsDeptoRdzd", new StringBuilder("%").append(pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd()).append("%").toString());
                }
                if (pEntidade.getGenPessoa().getGenDepartamento() != null && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && pEntidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    query.setLong("codDepto", pEntidade.getGenPessoa().getGenDepartamento().getIdent());
                }
            }

            if (pEntidade.getLotePessoa() != null) {
                query.setLong("idLote", pEntidade.getLotePessoa().getIdent());
            }

            if (pEntidade.getFlPontoAberto() != null && !pEntidade.getFlPontoAberto().equals(Decisao.T)) {
                query.setParameter("flPontoAberto", pEntidade.getFlPontoAberto());
            }

            if (pEntidade.getPtoHorario() != null) {
                query.setEntity("ptoHorario", pEntidade.getPtoHorario());
            }

            // The bound dates carry only the day, which matches the date-only comparison on
            // dtPonto.
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() == null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
            } else if (pEntidade.getDtIni() == null && pEntidade.getDtFim() != null) {
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            } else if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
                query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
                query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
            }

            // FISCALIZAR QUANDO HÁ SOLICITAÇÃO EXISTENTE
            if (pEntidade.getFlSolicitacaoDia() != null && !(pEntidade.getFlSolicitacaoDia().equals(0))) {
                query.setParameter("tpSolicitacao", pEntidade.getFlSolicitacaoDia());
            }

            // Pesquisar por ocorrências
            if (pEntidade.getNrHrFaltaTS() != null) {
                // Only the time of day is kept for the falta threshold. For example, a value
                // holding 01:30:00 binds as 01:30:00 whatever its date part is. The TS comparison
                // instead receives the full instant.
                query.setTime("hrFalta", new java.sql.Time(pEntidade.getNrHrFaltaTS().getHours(), pEntidade.getNrHrFaltaTS().getMinutes(), pEntidade.getNrHrFaltaTS().getSeconds()));
                query.setTimestamp("hrFaltaTS", new java.sql.Date(pEntidade.getNrHrFaltaTS().getTime()));
            }
            if (pEntidade.getNrHrAtraso() != null) {
                // Each duration threshold is rebuilt as a time of day from hours, minutes and
                // seconds, so any date part in the source value is discarded.
                query.setTime("hrAtraso", new java.sql.Time(pEntidade.getNrHrAtraso().getHours(), pEntidade.getNrHrAtraso().getMinutes(), pEntidade.getNrHrAtraso().getSeconds()));
            }
            if (pEntidade.getNrHrSaidaAntecipada() != null) {
                query.setTime("hrSaidaAntecipada",
                        new java.sql.Time(pEntidade.getNrHrSaidaAntecipada().getHours(), pEntidade.getNrHrSaidaAntecipada().getMinutes(), pEntidade.getNrHrSaidaAntecipada().getSeconds()));
            }
            if (pEntidade.getNrHrExcessoIntervalo() != null) {
                query.setTime("hrIntervalo",
                        new java.sql.Time(pEntidade.getNrHrExcessoIntervalo().getHours(), pEntidade.getNrHrExcessoIntervalo().getMinutes(), pEntidade.getNrHrExcessoIntervalo().getSeconds()));
            }
        }

        // An empty company list adds no restriction, which matches the HQL test above.
        if (empresas != null && empresas.size() > 0) {
            query.setParameterList("empresas", empresas);
        }

        List<PtoPontoPessoa> ptoPontoPessoa = query.list();

        return ptoPontoPessoa;
    }

}
