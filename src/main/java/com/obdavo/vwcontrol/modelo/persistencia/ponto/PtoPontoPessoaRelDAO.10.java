package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoaExtra;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.sql.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;

public class PtoPontoPessoaRelDAO extends DAO<PtoPontoPessoa> {
    private Logger logger = Logger.getLogger(PtoPontoPessoaRelDAO.class);

    /**
     * Report of overtime rows for employees, one row per person, overtime percentage and day,
     * ordered by name then date.
     */
    @SuppressWarnings("unchecked")
    public List<PtoPontoPessoaExtra> listaRelHorasExtrasAprov(PtoPontoPessoa entidade, int inicio, boolean trazerTodos, int maximo, Decisao flInativo, List<GenDepartamento> listaDepartamento, List<GenEmpresa> listaEmpresa) {
        String query = "";
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        if (entidade != null) {
            query += "where pessoa.flFuncionario = :flFuncionario ";
            if (flInativo == Decisao.S || flInativo == Decisao.N) {
                query += "and pessoa.flAtivo = :flAtivo ";
            }
            if (entidade.getGenPessoa() != null) {
                if (entidade.getGenPessoa().getIdent() > 0) {
                    query += "and pessoa = :genPessoa ";
                }

                if (entidade.getGenPessoa().getGenEmpresa() != null) {
                    query += "and empresa = :genEmpresa ";
                }

                // A single department is matched only when no department list is passed and its
                // ident is positive; any non-null list wins and is matched with "in", even if the
                // person carries a department.
                if (entidade.getGenPessoa().getGenDepartamento() != null && listaDepartamento == null && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    query += "and dpto = :genDepartamento ";
                } else if (listaDepartamento != null) {
                    query += "and dpto in(:departamentos) ";
                }
                //procura por Departamento
                if (entidade.getGenPessoa().getGenDepartamento() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
                        && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    // With entidade non-null the query already starts with "where", so the else
                    // branches of these length checks never run here.
                    if (query.length() > 0) {
                        query += "and pessoa.genDepartamento.ident = :codDepto ";
                    } else {
                        query += "where pessoa.genDepartamento.ident = :codDepto ";
                    }
                }

                // Reduzido
                if (entidade.getGenPessoa().getGenDepartamento() != null && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    if (query.length() == 0) {
                        query += "where pessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                    } else {
                        query += "and pessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
                    }
                }

                if (entidade.getGenPessoa().getGenTipoPessoa() != null) {
                    if (query.length() == 0) {
                        query += "where pessoa.genTipoPessoa = :genTipoPessoa ";
                    } else {
                        query += "and pessoa.genTipoPessoa = :genTipoPessoa ";
                    }
                }

                if (entidade.getGenPessoa().getGenCargo() != null) {
                    query += "and cargo = :genCargo ";
                }
                // A registration number of zero means no filter.
                if (entidade.getGenPessoa().getNrMatricula() != 0) {
                    query += "and pessoa.nrMatricula = :nrMatricula ";
                }
            }
        }
        if (entidade != null && entidade.getPtoHorario() != null) {
            // Appended with a bare "and", which relies on entidade being non-null so the
            // flFuncionario "where" came first.
            query += "and ptoPontoPessoa.ptoHorario = :ptoHorario ";
        }
        //periodo
        if (entidade != null) {
            if (entidade.getDtIni() != null && entidade.getDtFim() == null) {
                // Only a start date gives an open range from dtIni, only an end date gives one up
                // to dtFim, both give an inclusive between, and neither adds no date filter.
                query += "and ptoPontoPessoa.dtPonto >= :dtIni ";
            } else if (entidade.getDtIni() == null && entidade.getDtFim() != null) {
                query += "and ptoPontoPessoa.dtPonto <= :dtFim ";
            } else if (entidade.getDtIni() != null && entidade.getDtFim() != null) {
                query += "and ptoPontoPessoa.dtPonto between :dtIni and :dtFim ";
            }
        }
        if(listaEmpresa != null && listaEmpresa.size() > 0) {
            // The only clause that picks "where" or "and" by length; when entidade is null it is
            // the first condition, otherwise the "where" from the flFuncionario filter is already
            // present.
            query += (query.length() > 0 ? "and " : "where ") + "obj.ptoPontoPessoa.genPessoa.genEmpresa in (:empresas) ";
        }

        //Agrupa Campos
        if (entidade != null) {
            // The group by lists every non-aggregated column of the select plus dtPonto, so each
            // row is one person, percentage and day; a new select column must be added here too or
            // the database rejects the query.
            query += " group by pessoa.ident, pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial, " +
                    "percHrExtra.vlPercentualHrExtraD, percHrExtra.vlPercentualHrExtra, percHrExtra.dsPercentualHrExtra, " +
                    "obj.nrHrExtraExecutadaTS, obj.nrHrExtraExecutada, obj.nrHrExtraAprovadaTS, obj.nrHrExtraAprovada, " +
                    "ptoPontoPessoa.dtPonto order by pessoa.nmPessoa, ptoPontoPessoa.dtPonto";
        }

        // monta a consulta
        Query q = this.getSession().createQuery("select new PtoPontoPessoaExtra(pessoa.ident, pessoa.nmPessoa, dpto.dsDepartamento, cargo.dsCargo, empresa.dsRazaoSocial, percHrExtra.vlPercentualHrExtraD, percHrExtra.vlPercentualHrExtra, percHrExtra.dsPercentualHrExtra, obj.nrHrExtraExecutada, obj.nrHrExtraAprovada, obj.nrHrExtraExecutadaTS, obj.nrHrExtraAprovadaTS, ptoPontoPessoa.dtPonto) from PtoPontoPessoaExtra obj " +
                "left join obj.ptoPontoPessoa ptoPontoPessoa left join obj.ptoPercentHrExtra percHrExtra left join obj.ptoPontoPessoa.genPessoa pessoa " +
                " left join obj.ptoPontoPessoa.genPessoa.genEmpresa empresa left join obj.ptoPontoPessoa.genPessoa.genDepartamento dpto " +
                "left join obj.ptoPontoPessoa.genPessoa.genCargo cargo " + query);
        // inicio is the first row returned; maximo caps the page only when trazerTodos is false.
        q.setFirstResult(inicio);
        if (!trazerTodos)
            q.setMaxResults(maximo);

        if (entidade != null) {
            //carcater Status e/ ou filtros gerais
            q.setParameter("flFuncionario", Decisao.S);
            // Any other flInativo, including null, lists active and inactive people alike.
            if (flInativo == Decisao.S || flInativo == Decisao.N) {
                q.setParameter("flAtivo", flInativo);
            }
            if (entidade.getGenPessoa() != null) {
                if (entidade.getGenPessoa().getIdent() > 0) {
                    q.setEntity("genPessoa", entidade.getGenPessoa());
                }

                if (entidade.getGenPessoa().getGenEmpresa() != null) {
                    q.setEntity("genEmpresa", entidade.getGenPessoa().getGenEmpresa());
                }

                if (entidade.getGenPessoa().getGenDepartamento() != null && listaDepartamento == null && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    q.setEntity("genDepartamento", entidade.getGenPessoa().getGenDepartamento());
                }

                //carcater Lista de departamentos do usuario
                if (listaDepartamento != null) {
                    // Bound whenever the list is non-null, matching the query text; an empty list
                    // still yields an "in" clause with no values.
                    q.setParameterList("departamentos", listaDepartamento);
                }

                if (entidade.getGenPessoa().getGenCargo() != null) {
                    q.setEntity("genCargo", entidade.getGenPessoa().getGenCargo());
                }

                if (entidade.getGenPessoa().getGenDepartamento() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() == null
                        && entidade.getGenPessoa().getGenDepartamento().getIdent() > 0) {
                    // Mirrors the department-by-ident condition in the query text exactly.
                    q.setLong("codDepto", entidade.getGenPessoa().getGenDepartamento().getIdent());
                }
                //carcater Departamento reduzido
                if (entidade.getGenPessoa().getGenDepartamento() != null && entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() != null
                        && entidade.getGenPessoa().getGenDepartamento().getDsDepartamento() == null) {
                    // Wrapping in % turns the like into a contains match on the reduced name.
                    q.setString("dsDeptoRdzd", "%"+entidade.getGenPessoa().getGenDepartamento().getDsDepartamentoRdzd() + "%");
                }
                if (entidade.getGenPessoa().getGenTipoPessoa() != null) {
                    q.setEntity("genTipoPessoa", entidade.getGenPessoa().getGenTipoPessoa());
                }
                if (entidade.getGenPessoa().getNrMatricula() != 0) {
                    q.setParameter("nrMatricula", entidade.getGenPessoa().getNrMatricula());
                }
            }
            if (entidade.getPtoHorario() != null) {
                q.setEntity("ptoHorario", entidade.getPtoHorario());
            }
            //carcater Data
            if (entidade.getDtIni() != null && entidade.getDtFim() == null) {
                // Converts the util date to java.sql.Date, keeping only the date part for the
                // comparison.
                q.setDate("dtIni", new Date(entidade.getDtIni().getTime()));
            } else if (entidade.getDtIni() == null && entidade.getDtFim() != null) {
                q.setDate("dtFim", new Date(entidade.getDtFim().getTime()));
            } else if (entidade.getDtIni() != null && entidade.getDtFim() != null) {
                q.setDate("dtIni", new Date(entidade.getDtIni().getTime()));
                q.setDate("dtFim", new Date(entidade.getDtFim().getTime()));
            }

        }

        //carcater Lista de empresas
        if(listaEmpresa != null && listaEmpresa.size() > 0) {
            q.setParameterList("empresas", listaEmpresa);
        }

        List<PtoPontoPessoaExtra> retorno = q.list();

        // acessa as horas aprovadas e executadas de cada registro
        for (int i = 0; i < retorno.size(); i++) {
            // Touching each row's TS getters runs whatever those getters compute while the session
            // is still open; removing the loop changes nothing visible here but leaves that work
            // for later callers.
            retorno.get(i).getNrHrExtraAprovadaTS();
            retorno.get(i).getNrHrExtraExecutadaTS();
        }
        return retorno;
    }

    /**
     * Analytic report with one row per overtime record of each time entry, for all people in the
     * period.
     */
    @SuppressWarnings("unchecked")
    public List<PtoPontoPessoaExtra> listaRelPontoAnaliticoPercentHE(PtoPontoPessoa entidade, int inicio, boolean trazerTodos, int maximo, List<GenEmpresa> listaEmpresa) {
        String query = "";
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        if (entidade != null) {
            // With entidade given both dates are required; a null dtIni or dtFim fails when bound
            // below.
            query += "where obj.dtPonto between :dtIni and :dtFim ";
            if (listaEmpresa != null && listaEmpresa.size() > 0) {
                query += "and obj.genPessoa.genEmpresa in(:empresas) ";
            }
            // Grouping on both objExt.ident and obj.ident keeps each overtime record on its own
            // row.
            query += "group by obj.genPessoa.ident, objExt.ptoPercentHrExtra.ident, objExt.ptoPercentHrExtra.vlPercentualHrExtraD, objExt.ptoPercentHrExtra.vlPercentualHrExtra, " +
                    "objExt.nrHrExtraExecutadaTS, objExt.nrHrExtraExecutada, objExt.ptoPercentHrExtra.dsPercentualHrExtra, objExt.nrHrExtraAprovadaTS, objExt.nrHrExtraAprovada, objExt.ident, obj.ident ";
        }

        // monta a consulta
        Query q = this.getSession().createQuery("select new PtoPontoPessoaExtra(objExt.ident, obj.ident, obj.genPessoa.ident, objExt.ptoPercentHrExtra.ident, objExt.ptoPercentHrExtra.vlPercentualHrExtraD, objExt.ptoPercentHrExtra.vlPercentualHrExtra, objExt.nrHrExtraExecutada, objExt.nrHrExtraExecutadaTS, objExt.nrHrExtraAprovada, objExt.nrHrExtraAprovadaTS, objExt.ptoPercentHrExtra.dsPercentualHrExtra) from PtoPontoPessoa obj " +
                "join obj.ptoPontoPessoaExtras objExt " + query);
        // inicio and maximo page the rows as in the report above.
        q.setFirstResult(inicio);
        if(!trazerTodos)
            q.setMaxResults(maximo);

        if (entidade != null) {
            //carcater Data
            q.setDate("dtIni", new Date(entidade.getDtIni().getTime()));
            q.setDate("dtFim", new Date(entidade.getDtFim().getTime()));

            if (listaEmpresa != null && listaEmpresa.size() > 0) {
                q.setParameterList("empresas", listaEmpresa);
            }
        }

        List<PtoPontoPessoaExtra> listaTemp = q.list();
        return listaTemp;
    }

    /**
     * Delegates to a DAO sharing this session so it works in the same persistence context.
     */
    private PtoPontoPessoa marcacaoPreAssinalada(PtoPontoPessoa ptoPontoPessoa) {
        PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(getSession());
        return dao.marcacaoPreAssinalada(ptoPontoPessoa);
    }
}
