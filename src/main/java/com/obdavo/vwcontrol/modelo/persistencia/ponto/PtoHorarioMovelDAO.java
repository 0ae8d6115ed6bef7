/*
 * Queries and writes flexible-hour entries (PtoHorarioMovel) for people whose active schedule has
 * flHorarioMovel = 'S', using HQL on the session passed to the constructor. listaHorarioMovel
 * loads those people and fills their balance fields. compensarHorarioMovel reads back the
 * saldoHorarioMovel and saldoDebitos fields to write a negative entry for the person plus entries
 * for individual days. listaExtratoHrMovel lists entries and, for each one, swaps in a person
 * recomputed by listaHorarioMovel. Durations are plain millisecond counts, shifted by the
 * local-zone offset dif whenever they are stored in or read from a Date, so that a Date shows the
 * duration as a time of day.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioMovel;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Every query is built on the inherited getSession(), so all reads and the salva calls here share
 * one Hibernate session.
 */
public class PtoHorarioMovelDAO extends DAO<PtoHorarioMovel> {

    private Logger logger = Logger.getLogger(PtoHorarioMovelDAO.class);

    public PtoHorarioMovelDAO(Session session) {
        super(session, PtoHorarioMovel.class);
    }

    /**
     * Lista as pessoas que possuem horario movel para efeitos de compensacao
     *
     * @param pEntidade a pessoa utilizada para filtrar a pesquisa
     * @param admParametroPonto parametros de ponto com o dia limite do horario movel
     * @return lista de pessoas com os saldos calculados
     */
    public List<GenPessoa> listaHorarioMovel(GenPessoa pEntidade, AdmParametroPonto admParametroPonto) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        // Collects optional "and ..." clauses that are appended after the fixed where conditions.
        // Each clause must start with "and" and end with a space.
        String sql = "";

        // These tests must stay identical to the binding tests below. A named parameter that is
        // left unbound, or bound without its clause, makes the query fail.
        if (pEntidade != null) {
            // The name match ignores case. For example, "ana" is bound as "%ANA%" against
            // upper(nmPessoa). A matricula of 0 counts as no filter.
            if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
                sql += "and upper(pessoas.nmPessoa) like :txt ";
            }
            if (pEntidade.getGenDepartamento() != null) {
                sql += "and pessoas.genDepartamento = :genDepartamento ";
            }
            if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
                sql += "and pessoas.nrMatricula = :nrMatricula ";
            }
            if (pEntidade.getGenEmpresa() != null) {
                sql += "and pessoas.genEmpresa = :genEmpresa ";
            }
        }

        // distinct is needed because one person can have several active flexible PtoPessoaHorario
        // rows. The result is ordered by name.
        Query query = getSession().createQuery(
                "select distinct pessoas from PtoPessoaHorario obj join obj.genPessoa pessoas "
                + "where obj.flAtivo = 'S' "
                + "and pessoas.flAtivo = 'S' "
                + "and obj.ptoHorario.flHorarioMovel = 'S' "
                + sql
                + "order by pessoas.nmPessoa");

        if (pEntidade != null) {
            if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
                query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
            }
            if (pEntidade.getGenDepartamento() != null) {
                query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
            }
            if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
                query.setLong("nrMatricula", pEntidade.getNrMatricula());
            }
            if (pEntidade.getGenEmpresa() != null) {
                query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
            }
        }

        List<GenPessoa> listaGenPessoa = query.list();

        // The empty branch returns the same empty list, and no limit date is computed.
        if (listaGenPessoa.size() > 0) {
            //Definir o dia limite do mês
            Date dataLimite = new Date();
            // The limit is the end of the limit day, 23:59:59.
            dataLimite.setHours(23);
            dataLimite.setMinutes(59);
            dataLimite.setSeconds(59);
            //Compara o dia parametrizado com o dia do mês corrente
            if (admParametroPonto.getNrDiaHrMovel() > dataLimite.getDate()) {

                // Worked example with nrDiaHrMovel 10. On 5 March the day has not come yet, so the
                // month becomes February and setDate gives 10 Feb. On 15 March the limit is 10
                // March. In January the month becomes December of the previous year.
                if (dataLimite.getMonth() == 0) {
                    dataLimite.setMonth(11);
                    dataLimite.setYear(dataLimite.getYear() - 1);
                } else {
                    dataLimite.setMonth(dataLimite.getMonth() - 1);
                }
            }

            dataLimite.setDate(admParametroPonto.getNrDiaHrMovel());

            // dif is the millisecond offset between local midnight of 1 Jan 1970 and the UTC
            // epoch. In a UTC-3 zone it is 10,800,000. A time column of 01:30 then reads as
            // 5,400,000 + dif, and subtracting dif gives 5,400,000 ms, which is 1.5 h.
            Date dtZeroLocal = new Date(70, 0, 1, 0, 0, 0);
            Date dtZeroUtc = new Date(0);
            long dif = dtZeroLocal.getTime() - dtZeroUtc.getTime();

            // totalMs is reused for every person and reset at the top of each pass. It first holds
            // the net debit, then the balance up to the limit date.
            long totalMs = 0;
            for (GenPessoa genPessoa : listaGenPessoa) {

                totalMs = 0;

                // sum() yields null when no rows match, so every Long result is null-checked
                // before use.
                Long soma = 0l;

                // Only the debit query uses the admission dates of the filter object, and only
                // when both are set.
                if (pEntidade != null && pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null) {

                    // The four debit columns of each day record in the period are turned into
                    // durations by subtracting dif and added together. A null column adds nothing.
                    query = getSession().createQuery("select obj.nrHrFaltaTS, obj.nrHrFalta, obj.nrHrAtraso, "
                            + "obj.nrHrSaidaAntecipada from PtoPontoPessoa obj "
                            + "where obj.genPessoa = :genPessoa and obj.dtPonto between :dtIni and :dtFim");
                    query.setEntity("genPessoa", genPessoa);
                    // setDate passes only the calendar date of each bound, and between includes
                    // both ends.
                    query.setDate("dtIni", new java.sql.Date(pEntidade.getDtAdmissaoIni().getTime()));
                    query.setDate("dtFim", new java.sql.Date(pEntidade.getDtAdmissaoFim().getTime()));

                    List<Object[]> listDebitos = query.list();
                    if (listDebitos != null && listDebitos.size() > 0) {
                        for (Object[] objects : listDebitos) {
                            Date hrFaltaTS = (Date) objects[0];
                            Date hrFalta = (Date) objects[1];
                            Date hrAtraso = (Date) objects[2];
                            Date hrSaidaAntecipada = (Date) objects[3];

                            totalMs += (hrFaltaTS != null ? hrFaltaTS.getTime() - dif : 0) + (hrFalta != null ? hrFalta.getTime() - dif : 0)
                                    + (hrAtraso != null ? hrAtraso.getTime() - dif : 0) + (hrSaidaAntecipada != null ? hrSaidaAntecipada.getTime() - dif : 0);
                        }
                    }

                    // Compensations recorded in the same period are subtracted, so the stored
                    // debit is the net of debits minus compensations.
                    query = getSession().createQuery("select obj.nrHrCompensacao from PtoHorarioMovel obj "
                            + "where obj.ptoPontoPessoa.genPessoa = :genPessoa "
                            + "and obj.dtHorarioMovel between :dtIni and :dtFim");

                    query.setEntity("genPessoa", genPessoa);
                    query.setDate("dtIni", new java.sql.Date(pEntidade.getDtAdmissaoIni().getTime()));
                    query.setDate("dtFim", new java.sql.Date(pEntidade.getDtAdmissaoFim().getTime()));

                    List<Date> listCompensacoes = query.list();
                    if (listCompensacoes != null && listCompensacoes.size() > 0) {
                        for (Date hrCompensacao : listCompensacoes) {

                            totalMs -= (hrCompensacao != null ? hrCompensacao.getTime() - dif : 0);
                        }
                    }
                }

                // Adding dif back makes the millisecond total readable again as a time of day;
                // without both filter dates the debits stay at zero and this stores 00:00.
                genPessoa.setSaldoDebitos(new Date(totalMs + dif));

                // Soma nrMilDia até a dataLimite, dos lançamentos ligados ao ponto da pessoa e dos ligados diretamente à pessoa
                query = getSession().createQuery("select sum(nrMilDia) from PtoHorarioMovel obj "
                        + "where obj.dtHorarioMovel <= :dtHorarioMovel "
                        + "and obj.ptoPontoPessoa.genPessoa = :genPessoa");

                // This sum covers entries linked through a ponto record of the person. The next
                // sum covers entries linked directly to the person, which is the kind
                // compensarHorarioMovel writes. Their total becomes saldoHorarioMovel.
                query.setEntity("genPessoa", genPessoa);
                query.setTimestamp("dtHorarioMovel", new java.sql.Date(dataLimite.getTime()));
                soma = (Long) query.uniqueResult();
                // Assigning rather than adding discards the debit total, which was already stored
                // by setSaldoDebitos.
                totalMs = soma != null ? soma : 0;

                query = getSession().createQuery("select sum(nrMilDia) from PtoHorarioMovel obj "
                        + "where obj.dtHorarioMovel <= :dtHorarioMovel "
                        + "and obj.genPessoa = :genPessoa");

                query.setEntity("genPessoa", genPessoa);
                query.setTimestamp("dtHorarioMovel", new java.sql.Date(dataLimite.getTime()));
                soma = (Long) query.uniqueResult();
                totalMs += soma != null ? soma : 0;

                genPessoa.setSaldoHorarioMovel(new Date(totalMs + dif));

                // The next three balances read the period from each listed person's own
                // dtAdmissaoIni and dtAdmissaoFim, not from pEntidade. When those are null, the
                // matching setter is not called.
                if (genPessoa.getDtAdmissaoIni() != null) {
                    // Saldo Anterior

                    Long somaAnterior = 0l;
                    long saldoAnteriorMs = 0;
                    // The previous balance sums only entries linked directly to the person,
                    // strictly before dtIni.
                    query = getSession().createQuery("select sum(nrMilDia) from PtoHorarioMovel obj "
                            + "where obj.dtHorarioMovel < :dtIni "
                            + "and obj.genPessoa = :genPessoa");

                    query.setEntity("genPessoa", genPessoa);
                    query.setTimestamp("dtIni", genPessoa.getDtAdmissaoIni());

                    somaAnterior = (Long) query.uniqueResult();
                    saldoAnteriorMs += somaAnterior != null ? somaAnterior : 0;

                    // These sums are in milliseconds and, like the limit balance above, have dif
                    // added to read as a time of day.
                    genPessoa.setSaldoAnterior(new Date(saldoAnteriorMs + dif));

                }

                if (genPessoa.getDtAdmissaoIni() != null && genPessoa.getDtAdmissaoFim() != null) {
                    //Saldo Periodo

                    Long somaPeriodo = 0l;
                    long saldoPeriodoMs = 0;
                    // The period balance sums the direct entries with dates from dtIni to dtFim,
                    // both included.
                    query = getSession().createQuery("select sum(nrMilDia) from PtoHorarioMovel obj "
                            + "where obj.genPessoa = :genPessoa "
                            + "and obj.dtHorarioMovel between :dtIni and :dtFim");

                    query.setEntity("genPessoa", genPessoa);
                    query.setTimestamp("dtIni", genPessoa.getDtAdmissaoIni());
                    query.setTimestamp("dtFim", genPessoa.getDtAdmissaoFim());

                    somaPeriodo = (Long) query.uniqueResult();
                    saldoPeriodoMs += somaPeriodo != null ? somaPeriodo : 0;

                    genPessoa.setSaldoPeriodo(new Date(saldoPeriodoMs + dif));

                }

                // The current balance sums every direct entry with no date bound. It is computed
                // whenever dtAdmissaoFim is set, even if dtAdmissaoIni is null.
                if (genPessoa.getDtAdmissaoFim() != null) {
                    //Saldo Total

                    Long somaTotal = 0l;
                    long saldoTotalMs = 0;
                    query = getSession().createQuery("select sum(nrMilDia) from PtoHorarioMovel obj "
                            + "where obj.genPessoa = :genPessoa");

                    query.setEntity("genPessoa", genPessoa);

                    somaTotal = (Long) query.uniqueResult();
                    saldoTotalMs += somaTotal != null ? somaTotal : 0;

                    genPessoa.setSaldoAtual(new Date(saldoTotalMs + dif));
                }

            }

            return listaGenPessoa;
        } else {
            return listaGenPessoa;
        }
    }

    /**
     * Expects each person to have saldoHorarioMovel, saldoDebitos, dtAdmissaoIni and dtAdmissaoFim
     * set, and the parameters to have nrHrMaxMovel set. Returns true in every case that completes.
     */
    public boolean compensarHorarioMovel(List<GenPessoa> listaPessoas, AdmParametroPonto admParametroPonto) {

        //Definir o dia limite do mês
        Date dataLimite = new Date();
        // Only the hour is set here, so the limit date keeps the current minutes and seconds.
        dataLimite.setHours(23);
        //Compara o dia parametrizado com o dia do mês corrente
        if (admParametroPonto.getNrDiaHrMovel() > dataLimite.getDate()) {

            if (dataLimite.getMonth() == 0) {
                dataLimite.setMonth(11);
                dataLimite.setYear(dataLimite.getYear() - 1);
            } else {
                dataLimite.setMonth(dataLimite.getMonth() - 1);
            }
        }

        dataLimite.setDate(admParametroPonto.getNrDiaHrMovel());

        Date dtZeroLocal = new Date(70, 0, 1, 0, 0, 0);
        Date dtZeroUtc = new Date(0);
        // dif is the same local-zone offset used in listaHorarioMovel, and it converts between
        // offset Dates and plain milliseconds.
        long dif = dtZeroLocal.getTime() - dtZeroUtc.getTime();

        for (GenPessoa genPessoa : listaPessoas) {

            // These getTime values still include dif. Comparing them with each other and with
            // nrHrMaxMovel is consistent because all of them carry the same offset.
            long saldoHorarioMovel = genPessoa.getSaldoHorarioMovel().getTime();
            long horarioMovel;

            // horarioMovel is the amount to spread over the days. saldoHorarioMovel is the amount
            // written off the balance. For balance 5h, debits 3h and max 4h: debits ≤ max gives
            // horarioMovel = 3h, and balance > max gives a write-off of 5h - 4h + 3h = 4h (plus
            // dif).
            if (genPessoa.getSaldoHorarioMovel().getTime() <= genPessoa.getSaldoDebitos().getTime()) {
                if (genPessoa.getSaldoHorarioMovel().getTime() > admParametroPonto.getNrHrMaxMovel().getTime()) {
                    horarioMovel = admParametroPonto.getNrHrMaxMovel().getTime();
                } else {
                    horarioMovel = genPessoa.getSaldoHorarioMovel().getTime();
                }
            } else {

                if ((genPessoa.getSaldoDebitos().getTime()) <= admParametroPonto.getNrHrMaxMovel().getTime()) {
                    horarioMovel = genPessoa.getSaldoDebitos().getTime();

                    if (genPessoa.getSaldoHorarioMovel().getTime() <= admParametroPonto.getNrHrMaxMovel().getTime()) {
                        saldoHorarioMovel = genPessoa.getSaldoDebitos().getTime();
                    } else {
                        saldoHorarioMovel = genPessoa.getSaldoHorarioMovel().getTime() - admParametroPonto.getNrHrMaxMovel().getTime() + genPessoa.getSaldoDebitos().getTime();
                    }
                } else {
                    // When the debits exceed the cap, the cap is spread over the days and the
                    // write-off stays at the full balance read above.
                    horarioMovel = admParametroPonto.getNrHrMaxMovel().getTime();
                }

            }

            // Writes an entry linked directly to the person, dated at the limit, with the
            // write-off as a negative plain millisecond amount. For a 4h write-off this is
            // -14,400,000. The directly-linked sum in listaHorarioMovel picks it up.
            salva(new PtoHorarioMovel(null, genPessoa, dataLimite, -(saldoHorarioMovel - dif), null));

            // The day records of the period come oldest first, with ident breaking ties, so
            // compensation covers the earliest debits first.
            Query query = getSession().createQuery("from PtoPontoPessoa obj "
                    + "where obj.genPessoa = :genPessoa "
                    + "and obj.dtPonto between :dtIni and :dtFim "
                    + "order by obj.dtPonto, obj.ident");

            query.setEntity("genPessoa", genPessoa);
            query.setDate("dtIni", new java.sql.Date(genPessoa.getDtAdmissaoIni().getTime()));
            query.setDate("dtFim", new java.sql.Date(genPessoa.getDtAdmissaoFim().getTime()));

            List<PtoPontoPessoa> ptoPontoPessoas = query.list();
            // horarioMovel keeps its dif offset, while saldoHorarioMovel gathers the plain
            // milliseconds covered on the current day. Example with 3h to spread: day 1 has falta
            // 1h and atraso 0.5h, so an entry of 1.5h is written and 1.5h remains. Day 2 has falta
            // 2h, which is at least 1.5h, so an entry of 1.5h is written and the loop ends.
            for (PtoPontoPessoa ptoPontoPessoa : ptoPontoPessoas) {
                saldoHorarioMovel = 0;
                Date dtPonto = ptoPontoPessoa.getDtPonto();
                if (ptoPontoPessoa.getNrHrFaltaTS() != null) {
                    // When one debit column covers what remains, an entry for the remainder plus
                    // what this day already covered is written. break then leaves the loop over
                    // all days, not only this day.
                    if (ptoPontoPessoa.getNrHrFaltaTS().getTime() >= horarioMovel) {
                        salva(new PtoHorarioMovel(ptoPontoPessoa, null, dtPonto, 0L, new Date(horarioMovel)));
                        break;
                    } else {
                        horarioMovel -= ptoPontoPessoa.getNrHrFaltaTS().getTime() - dif;
                        saldoHorarioMovel = ptoPontoPessoa.getNrHrFaltaTS().getTime() - dif;
                    }
                }

                if (ptoPontoPessoa.getNrHrAtraso() != null) {
                    if (ptoPontoPessoa.getNrHrAtraso().getTime() >= horarioMovel) {
                        salva(new PtoHorarioMovel(ptoPontoPessoa, null, dtPonto, 0L, new Date(horarioMovel + saldoHorarioMovel)));
                        break;
                    } else {
                        horarioMovel -= ptoPontoPessoa.getNrHrAtraso().getTime() - dif;
                        saldoHorarioMovel += ptoPontoPessoa.getNrHrAtraso().getTime() - dif;
                    }
                }

                if (ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
                    if (ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() >= horarioMovel) {
                        salva(new PtoHorarioMovel(ptoPontoPessoa, null, dtPonto, 0L, new Date(horarioMovel + saldoHorarioMovel)));
                        break;
                    } else {
                        horarioMovel -= ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - dif;
                        saldoHorarioMovel += ptoPontoPessoa.getNrHrSaidaAntecipada().getTime() - dif;
                    }
                }

                // A day that covers something without ending the loop gets its own entry. A day
                // with none of the three columns set writes nothing.
                if (saldoHorarioMovel > 0) {
                    salva(new PtoHorarioMovel(ptoPontoPessoa, null, dtPonto, 0L, new Date(saldoHorarioMovel + dif)));
                }
            }
        }
        return true;
    }

    /**
     * Lista Extrato de Horário Móvel
     *
     * @param pEntidade Entidade GenPessoa
     * @return List(Horário Móvel)
     */
    public List<PtoHorarioMovel> listaExtratoHrMovel(GenPessoa pEntidade, ContextoAplicacao contexto, List<GenDepartamento> departamentos) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        // The department is filtered either by the single entity, when no list is given and its
        // ident is positive, or by the given list.
        if (pEntidade != null) {
            if (pEntidade.getGenDepartamento() != null && departamentos == null && pEntidade.getGenDepartamento().getIdent() > 0) {
                sql += "and obj.genPessoa.genDepartamento = :genDepartamento ";
            } else if (departamentos != null) {
                sql += "and obj.genPessoa.genDepartamento in(:departamentos) ";
            }

            // The ident filter applies only when the department carries neither description. The
            // abbreviated description is then matched with like and surrounding wildcards.
            if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null
                    && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() > 0) {
                sql += "and obj.genPessoa.genDepartamento.ident = :codDepto ";
            }

            if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null
                    && pEntidade.getGenDepartamento().getDsDepartamento() == null) {
                sql += "and obj.genPessoa.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
            }

            if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
                sql += "and obj.genPessoa.nrMatricula = :nrMatricula ";
            }
            if (pEntidade.getGenEmpresa() != null) {
                sql += "and obj.genPessoa.genEmpresa = :genEmpresa ";
            }
            if (pEntidade.getGenCargo() != null) {
                sql += "and obj.genPessoa.genCargo = :genCargo ";
            }
            if (pEntidade.getDtAdmissaoIni() != null) {
                sql += "and obj.dtHorarioMovel >= :dtIni ";
            }
            if (pEntidade.getDtAdmissaoFim() != null) {
                sql += "and obj.dtHorarioMovel <= :dtFim ";
            }
        }

        // The bounds dtIni and dtFim appear in the query and are bound only when set on the
        // filter.
        Query query = getSession().createQuery(
                "from PtoHorarioMovel obj where 1 = 1 "
                + sql
                + "and obj.genPessoa.ident in "
                + "(select distinct p.ident from PtoPessoaHorario obj2 join obj2.genPessoa p "
                + "where obj2.flAtivo = 'S' and p.flAtivo = 'S' and obj2.ptoHorario.flHorarioMovel = 'S') "
                + "order by obj.dtHorarioMovel");

        if (pEntidade != null) {
            if (pEntidade.getGenDepartamento() != null && departamentos == null && pEntidade.getGenDepartamento().getIdent() > 0) {
                query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
            }
            // The list is bound whenever it is non-null, which is exactly when the clause above
            // was added, since the entity clause requires a null list.
            if (departamentos != null) {
                query.setParameterList("departamentos", departamentos);
            }
            if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
                query.setLong("nrMatricula", pEntidade.getNrMatricula());
            }
            if (pEntidade.getGenEmpresa() != null) {
                query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
            }
            if (pEntidade.getGenCargo() != null) {
                query.setEntity("genCargo", pEntidade.getGenCargo());
            }
            if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamento() == null
                    && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null && pEntidade.getGenDepartamento().getIdent() > 0) {
                query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
            }
            if (pEntidade.getGenDepartamento() != null && pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null
                    && pEntidade.getGenDepartamento().getDsDepartamento() == null) {
                query.setString("dsDeptoRdzd", "%" + pEntidade.getGenDepartamento().getDsDepartamentoRdzd() + "%");
            }

            // The three branches bind exactly the clauses added for whichever of dtAdmissaoIni and
            // dtAdmissaoFim are set.
            if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() == null) {
                query.setTimestamp("dtIni", pEntidade.getDtAdmissaoIni());
            } else if (pEntidade.getDtAdmissaoIni() == null && pEntidade.getDtAdmissaoFim() != null) {
                query.setTimestamp("dtFim", pEntidade.getDtAdmissaoFim());
            } else if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null) {
                query.setTimestamp("dtIni", pEntidade.getDtAdmissaoIni());
                query.setTimestamp("dtFim", pEntidade.getDtAdmissaoFim());
            }
        }

        List<PtoHorarioMovel> listaPtoHorarioMovel = query.list();
        GenPessoa tempPess;
        // Each entry's person is given the filter's period and passed back through
        // listaHorarioMovel as its own filter. The first match by name order replaces it, so every
        // entry carries freshly computed balances. The point parameters are read again through
        // ImplFacadePto for every entry.
        for (int x = 0; x < listaPtoHorarioMovel.size(); x++) {
            tempPess = new GenPessoa();
            tempPess = listaPtoHorarioMovel.get(x).getGenPessoa();
            tempPess.setDtAdmissaoIni(pEntidade.getDtAdmissaoIni());
            tempPess.setDtAdmissaoFim(pEntidade.getDtAdmissaoFim());
            listaPtoHorarioMovel.get(x).setGenPessoa(listaHorarioMovel(tempPess, new ImplFacadePto(contexto).getAdmParametroPonto()).get(0));

        }
        return listaPtoHorarioMovel;
    }

    /**
     * The limit date follows the same day and month rule as in listaHorarioMovel, ending at
     * 23:59:59.
     */
    public PtoHorarioMovel listaSaldoHMPorPessoa(AdmParametroPonto admParametroPonto, GenPessoa genPessoa) {

        Date dataLimite = new Date();
        dataLimite.setHours(23);
        dataLimite.setMinutes(59);
        dataLimite.setSeconds(59);

        if (admParametroPonto.getNrDiaHrMovel() > dataLimite.getDate()) {

            if (dataLimite.getMonth() == 0) {
                dataLimite.setMonth(11);
                dataLimite.setYear(dataLimite.getYear() - 1);
            } else {
                dataLimite.setMonth(dataLimite.getMonth() - 1);
            }
        }

        dataLimite.setDate(admParametroPonto.getNrDiaHrMovel());

        // The "is null" conditions split the entries between ponto-linked only and person-linked
        // only. An entry that has both links is counted by neither sum.
        Query query = getSession().createQuery("select sum(nrMilDia) from PtoHorarioMovel obj "
                + "where obj.dtHorarioMovel <= :dtHorarioMovel "
                + "and obj.ptoPontoPessoa.genPessoa = :genPessoa and obj.genPessoa is null");

        query.setEntity("genPessoa", genPessoa);
        query.setTimestamp("dtHorarioMovel", new java.sql.Date(dataLimite.getTime()));

        Long soma = (Long) query.uniqueResult();
        long totalMs = soma != null ? soma : 0;

        PtoHorarioMovel retorno = new PtoHorarioMovel();

        query = getSession().createQuery("select sum(nrMilDia) from PtoHorarioMovel obj "
                + "where obj.dtHorarioMovel <= :dtHorarioMovel "
                + "and obj.genPessoa = :genPessoa and obj.ptoPontoPessoa is null");

        query.setEntity("genPessoa", genPessoa);
        query.setTimestamp("dtHorarioMovel", new java.sql.Date(dataLimite.getTime()));

        soma = (Long) query.uniqueResult();
        totalMs += soma != null ? soma : 0;

        // Returns a new, unsaved entry that carries only the total, in plain milliseconds with no
        // dif added.
        retorno.setNrSaldoCalculadoHM(totalMs);

        return retorno;
    }

    /**
     * Returns the first entry found for the given ponto record and operation type, or null if
     * there is none. The query has no ordering, so which match comes first is not fixed.
     */
    public PtoHorarioMovel recuperaPontoHMExistente(PtoPontoPessoa ptoPontoPessoa, int tpOperacao) {
        String sqlQuery = "select obj from PtoHorarioMovel obj "
                + "where obj.ptoPontoPessoa = :ptoPontoPessoa and obj.tpOperacao = :tpOperacao";
        Query query = getSession().createQuery(sqlQuery);
        query.setEntity("ptoPontoPessoa", ptoPontoPessoa);
        query.setInteger("tpOperacao", tpOperacao);
        List<PtoHorarioMovel> listaResultado = query.list();

        if (!listaResultado.isEmpty()) {
            return listaResultado.get(0);
        }

        return null;
    }
}
