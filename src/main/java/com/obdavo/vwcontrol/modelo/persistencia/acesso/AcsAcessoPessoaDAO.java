/*
 * Runs Hibernate HQL queries over AcsAcessoPessoa access records for paged listings, reports,
 * time-clock export and presence checks. Each query method builds a where clause from whichever
 * fields of a filter entity are set. The first condition opens with "where " and later ones with
 * "and ". The method then creates the query and binds one named parameter for each condition it
 * wrote. Builder and binder must use the same guards, since Hibernate rejects a bound name that
 * the query lacks and fails on a named parameter left unbound. The gerarHql* builders and
 * definirParametros* binders are shared by report methods that prepend the joins their aliases
 * need, and several of those reports count first and return null instead of a list past a row
 * limit.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsTurma;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenTipoPessoaDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsAcessoPessoaDAO
        extends DAO<AcsAcessoPessoa>
{
    /**
     * Class-level log4j logger. Several query methods use it to write a fixed info message on
     * entry, before any HQL is built.
     */
    private Logger logger = Logger.getLogger(AcsAcessoPessoaDAO.class);

    /**
     * Passes the Hibernate session and the entity class up to DAO. Every query in this class is
     * created from the session that getSession() returns.
     */
    public AcsAcessoPessoaDAO(Session session)
    {
        super(session, AcsAcessoPessoa.class);
    }

    /**
     * Listing with no date range: delegates with both dates and the report name null. The period
     * search therefore adds no date condition and orders rows by dtAcesso descending. posicao is
     * the offset of the first row, and max applies only when tds is false.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa pEntidade, int posicao, boolean tds, int max)
    {
        return this.listaAcsAcessoPessoaPeriodo(pEntidade, null, null,
                posicao, tds, max, null);
    }

    /**
     * Checks for a record that matches the filter at exactly its dtAcesso. Passing the same
     * instant as start and end gives a "between" with equal bounds, which is an equality test on
     * the timestamp. Because tds is true, the max of 1 is not applied, so every match is loaded
     * and only the list size is tested. A null dtAcesso leaves both bounds null, so no date
     * condition is added and any record matching the other fields counts.
     */
    public boolean existeRegistroAcsAcessoPessoa(AcsAcessoPessoa pEntidade)
    {
        List<AcsAcessoPessoa> lista = this.listaAcsAcessoPessoaPeriodo(pEntidade, pEntidade.getDtAcesso(), pEntidade.getDtAcesso(), 0,
                true, 1, null);
        // True as soon as one row came back; an empty list means no matching record.
        return lista.size() > 0;
    }

    /**
     * Pass-through to the period search with the same arguments. nomeRelat selects the ordering
     * and any extra condition, as described there.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoa(AcsAcessoPessoa pEntidade,
                                                      Date dtIni, Date dtFim, int posicao, boolean tds, int max,
            String nomeRelat)
    {
        return this.listaAcsAcessoPessoaPeriodo(pEntidade, dtIni, dtFim,
                posicao, tds, max, nomeRelat);
    }
    
    /**
     * Filters accesses by the set fields of pEntidade and an optional date range, then returns one
     * page. The where text is written in a first pass and the parameters are bound in a second
     * pass with the same guards. A new filter therefore needs both a clause here and a matching
     * binding below.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPeriodo(AcsAcessoPessoa pEntidade,
                                                             Date dtInicio, Date dtFim,
                                                             int posicao, boolean tds, int max,
            String nomeRelat)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";
        // A null person skips every person-level filter. Inside, each filter applies only for a
        // positive ident or a non-null flag.
        if (pEntidade.getAcsPessoa() != null)
        {
            // An ident of 0 or less means no person is chosen. This clause can start with "where"
            // directly because nothing is written before it.
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                sql += "where obj.acsPessoa.ident = :idPessoa ";
            }

            if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                // Every later clause tests whether anything has been written yet: an empty string
                // gets "where ", otherwise "and ". Example: with only person type 5 set, the text
                // becomes "where obj.acsPessoa.genTipoPessoa.ident = :tipoPessoa ".
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genTipoPessoa.ident = :tipoPessoa ";
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.acsEmpresaVisitante.ident = :idEmpresaVisitante ";
            }

            // Decisao.T on flFuncionario switches off all three category flags, so flVisitante and
            // flAluno are ignored even when they are set. Otherwise each non-null flag becomes its
            // own equality. Example: funcionario S with aluno N requires both to hold.
            if (pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flFuncionario = :flFuncionario ";
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flVisitante = :flVisitante ";
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flAluno = :flAluno ";
                }

            }

            // Department filter. It is skipped for a null department or for an ident of 0 or less,
            // and it is matched through the person's department ident.
            if (pEntidade.getAcsPessoa().getGenDepartamento() != null
                    && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genDepartamento.ident = :idDpto ";
            }
        }

        // Filters on the location stored on the access record itself, not on the location of the
        // equipment.
        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.genLocalTrabalho.ident = :idLocalTrabalho ";
        }

        // Equipment filter by ident, added only for a positive ident, with the same guard as its
        // binding below.
        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento.ident = :idEquipamento ";
        }

        // flLiberado, flGirou and flEntrada are bound with setParameter using the flag object
        // exactly as given. The binder must therefore see the same non-null value that caused the
        // clause.
        if (pEntidade.getFlLiberado() != null )
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.flLiberado = :flLiberado ";
        }
        
        // With flCatraca null on the filter, the flGirou test applies only to rows whose flCatraca
        // is 'S', and every row with flCatraca 'N' passes whatever its flGirou. Example: flGirou S
        // keeps turnstile rows that turned plus all rows without a turnstile. With flCatraca set,
        // flGirou is compared directly and flCatraca itself is not filtered. Both branches use
        // :flGirou, so the binding does not depend on flCatraca.
        if(pEntidade.getFlGirou() != null ){
            sql += (sql.length() == 0 ? "where " : "and ");
            if(pEntidade.getFlCatraca() == null){
                sql += "((obj.flGirou = :flGirou and obj.flCatraca = 'S') or (obj.flCatraca = 'N')) ";
            }else{
                sql += "obj.flGirou = :flGirou ";
            }
        }

        if (pEntidade.getFlEntrada() != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.flEntrada = :flEntrada ";
        }

        // Date range. Only an end date gives "<= :dtFim", only a start date gives ">= :dtInicio",
        // and both give "between", which includes both ends. With neither date no condition is
        // added. The binders bind each non-null date, which matches exactly these three cases.
        if (dtInicio == null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso <= :dtFim ";
        }
        else if (dtInicio != null && dtFim == null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso >= :dtInicio ";
        }
        else if (dtInicio != null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso between :dtInicio and :dtFim ";
        }

        // A null report name orders the rows newest first. "refeicao" first adds a non-null meal
        // condition, using the where/and test so it can open the clause, and then the same
        // ordering. Any other name adds neither a condition nor an ordering.
        if (nomeRelat == null)
        {
            sql += "order by obj.dtAcesso desc";
        }
        else if (nomeRelat.equals("refeicao"))
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.refeicao is not null  ";
            sql += "order by obj.dtAcesso desc";

        }

        // The HQL is built on the alias obj, which every clause path above refers to. Whole
        // entities are returned, not a projection.
        Query query = this.getSession().createQuery("from AcsAcessoPessoa obj " + sql);
        // posicao is the zero-based offset of the first row. max caps the page only when tds is
        // false, so tds true returns every row from posicao on. Example: posicao 20, max 10 and
        // tds false give rows 21 to 30 of the ordered result.
        query.setFirstResult(posicao);

        if (!tds)
        {
            query.setMaxResults(max);
        }

        // Second pass: each binding repeats the guard of its clause. A parameter bound without its
        // clause, or a clause left without its binding, makes Hibernate reject the query.
        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
            // tipo pessoa

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                query.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
            }

            // Same Decisao.T rule as the clause: T binds none of the three category flags.
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    query.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    query.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    query.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
                }

            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null
                    && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                query.setLong("idDpto", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
            }

        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
        }
        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
        }

        // Bound whenever flGirou is non-null, in both clause forms, because each form contains
        // :flGirou.
        if (pEntidade.getFlGirou() != null )
        {
            query.setParameter("flGirou", pEntidade.getFlGirou());
        }

        if (pEntidade.getFlLiberado() != null )
        {
            query.setParameter("flLiberado", pEntidade.getFlLiberado());
        }

        if (pEntidade.getFlEntrada() != null)
        {
            query.setParameter("flEntrada", pEntidade.getFlEntrada());
        }

        // Bound as timestamps, so the time of day takes part in the comparison. Each date is bound
        // whenever it is non-null, which matches the three date cases of the clause.
        if (dtInicio != null)
        {
            query.setTimestamp("dtInicio", dtInicio);
        }

        if (dtFim != null)
        {
            query.setTimestamp("dtFim", dtFim);
        }

        // Runs the query and returns the page of matching entities. No match gives an empty list.
        return query.list();
    }

    /**
     * Access report that joins the location stored on the record. It takes the shared access
     * clause, prepends joins, counts the matches, and returns projected rows ordered by person
     * name and then time. It returns null when the count is 100000 or more. Example: a count of
     * 99999 returns the list, while 100000 returns null, so callers must read null as too many
     * rows rather than no rows.
     */
    public List<AcsAcessoPessoa> listaRelatorioAcessoLocal(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        // Only the where clause comes from the builder. The joins are put in front of it next,
        // because HQL needs the from and join part before the conditions.
        sql = gerarHqlRelatorioAcesso(pEntidade, dtInicio, dtFim);

        // Constructor projection: the columns are passed, in this exact order, to an
        // AcsAcessoPessoa constructor. Adding or moving a column needs a matching constructor.
        // Because the joins are left joins, a missing person, equipment, location or visitor
        // company gives null arguments instead of dropping the access.
        String sqlIni = "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                + "obj.flEntrada, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                + "localTrab.dsLocalTrabalho, "
                + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresaVisitante.nmEmpresaVisitante) ";

        // Joins obj.genLocalTrabalho, the location on the access record. The daily and people
        // reports join the equipment's location instead.
        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.genLocalTrabalho localTrab "
                + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                + "left join obj.acsPessoa.acsEmpresaVisitante empresaVisitante " + sql;

        // The count is created before the order by is appended. It shares the joins and conditions
        // but not the ordering.
        Query queryTamanho = getSession().createQuery("select count(obj) from AcsAcessoPessoa obj " + sql);

        sql += "order by obj.acsPessoa.nmPessoa, obj.dtAcesso";

        Query query = getSession().createQuery(sqlIni + "from AcsAcessoPessoa obj " + sql);

        // Binds identical values into both queries. This binder takes the count query first and
        // the report query second, and since both get the same bindings the order has no effect.
        definirParametrosRelatorioAcesso(pEntidade, dtInicio, dtFim, queryTamanho, query);

        // In Hibernate an HQL count returns a Long, hence the cast.
        Long tamanhoLista = (Long) queryTamanho.uniqueResult();

        // só retorna a lista se a quantidade de registros não passar do limite
        if( tamanhoLista != null && tamanhoLista < 100000L){

            // The report itself is loaded only after the count showed it is under the limit.
            return query.list();
        }

        // Reached when the count is at or above the limit or came back null. This null is
        // different from the empty list returned when nothing matches.
        return null;
    }

    /**
     * Daily access report: same clause, projection and ordering as the location report. It joins
     * the location of the equipment and runs no count, so it returns the full list whatever its
     * size.
     */
    public List<AcsAcessoPessoa> listaRelatorioAcessoDiario(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        sql = gerarHqlRelatorioAcesso(pEntidade, dtInicio, dtFim);

        String sqlIni = "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                + "obj.flEntrada, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                + "localTrab.dsLocalTrabalho, "
                + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresaVisitante.nmEmpresaVisitante) ";

        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.comEquipamento.genLocalTrabalho localTrab "
                + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                + "left join obj.acsPessoa.acsEmpresaVisitante empresaVisitante " + sql;

        sql += "order by obj.acsPessoa.nmPessoa, obj.dtAcesso";

        // There is only one query, so the binding is done inline instead of through
        // definirParametrosRelatorioAcesso. The guards copy gerarHqlRelatorioAcesso, including
        // idEmpresa and nrCracha, which the period search does not use.
        Query query = getSession().createQuery(sqlIni + "from AcsAcessoPessoa obj " + sql);

        if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null
                && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
        {
            query.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
        }

        // A nonzero nrRegistro makes the builder add "obj.tpAcesso = 'T1' and obj.nrRegistro =
        // :nrCracha". The registration number is therefore bound under the name nrCracha.
        if (pEntidade.getNrRegistro() != 0)
        {
            query.setLong("nrCracha", pEntidade.getNrRegistro());
        }

        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
            // tipo pessoa

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                query.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    query.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    query.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    query.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
                }

            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null
                    && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                query.setLong("idDpto", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
            }

        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
        }
        // Bound for the record's own location, the only location clause that
        // gerarHqlRelatorioAcesso writes. The join, however, uses the equipment's location for the
        // projected description.
        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getFlGirou() != null )
        {
            query.setParameter("flGirou", pEntidade.getFlGirou());
        }

        if (pEntidade.getFlLiberado() != null)
        {
            query.setParameter("flLiberado", pEntidade.getFlLiberado());
        }

        if (pEntidade.getFlEntrada() != null)
        {
            query.setParameter("flEntrada", pEntidade.getFlEntrada());
        }

        // The date bindings follow the builder's three date cases, binding each non-null date.
        if (dtInicio != null)
        {
            query.setTimestamp("dtInicio", dtInicio);
        }

        if (dtFim != null)
        {
            query.setTimestamp("dtFim", dtFim);
        }

        return query.list();
    }

    /**
     * People access report: same shared clause, projection, ordering and 100000-row limit as the
     * location report. It joins the equipment's location, and also the person's company under the
     * alias empresa, which the projection does not select.
     */
    public List<AcsAcessoPessoa> listaRelatorioAcessoPessoas(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        sql = gerarHqlRelatorioAcesso(pEntidade, dtInicio, dtFim);

        String sqlIni = "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                + "obj.flEntrada, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                + "localTrab.dsLocalTrabalho, "
                + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresaVisitante.nmEmpresaVisitante) ";

        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.comEquipamento.genLocalTrabalho localTrab "
                + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                + "left join obj.acsPessoa.genEmpresa empresa "
                + "left join obj.acsPessoa.acsEmpresaVisitante empresaVisitante " + sql;

        // Count over the same joins and conditions, created before the ordering is appended.
        Query queryTamanho = getSession().createQuery("select count(obj) from AcsAcessoPessoa obj " + sql);

        sql += "order by obj.acsPessoa.nmPessoa, obj.dtAcesso";

        Query query = getSession().createQuery(sqlIni + "from AcsAcessoPessoa obj " + sql);

        definirParametrosRelatorioAcesso(pEntidade, dtInicio, dtFim, queryTamanho, query);

        // The 100000 limit is checked the same way as in the location report.
        Long tamanhoLista = (Long) queryTamanho.uniqueResult();

        if(tamanhoLista != null && tamanhoLista < 100000L){
            return query.list();
        }

        return null;
    }

    /**
     * Release report. It uses the release where builder, whose person, visitor company, equipment
     * and location clauses compare whole associations, such as "obj.comEquipamento =
     * :idEquipamento", while the binder sets plain idents. The projection passes whole equipment,
     * location and person entities plus the release, entry, turn and reason fields to a
     * constructor. Rows come newest first, and null is returned at 100000 counted rows or more.
     */
    public List<AcsAcessoPessoa> listaRelatorioLiberacao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        String sqlIni = "";

        sql = gerarHqlRelatorioLiberacao(pEntidade, dtInicio, dtFim);

        sqlIni += "select new AcsAcessoPessoa(obj.dtAcesso, "
                + "equipamento, "
                + "localTrab, "
                + "pessoa, "
                + "obj.flLiberado, "
                + "obj.flEntrada, "
                + "obj.flGirou, "
                + "obj.tpMotivoAcesso, "
                + "obj.dsMotivoAcesso) ";

        // Joins the record's own location as localTrab. No tipoPessoa alias is declared, because
        // the release builder filters the person type by the full path.
        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.acsPessoa.genEmpresa empresa " 
                + "left join obj.genLocalTrabalho localTrab "
                + sql;

        Session session = getSession();        

        // The order by goes only into the report query. The count below is built from sql without
        // it.
        String select = sqlIni + " from AcsAcessoPessoa obj " + sql + "order by obj.dtAcesso desc";

        Query query = session.createQuery(select);

        Query queryTamanho = getSession().createQuery("select count(obj) from AcsAcessoPessoa obj " + sql);

        // This binder takes the report query first and the count second. Both receive identical
        // bindings.
        definirParametrosRelatorioLiberacao(pEntidade, dtInicio, dtFim, query, queryTamanho);

        Long tamanhoLista = (Long) queryTamanho.uniqueResult();

        if(tamanhoLista != null && tamanhoLista < 100000L){

            return query.list();
        }

        return null;
    }

    /**
     * Meal report: the meal builder's clause plus a non-null meal condition. It projects the meal
     * ident and description, person fields, equipment name, the equipment's location description,
     * company name and visitor company name. The limit here is 30000 counted rows, and at or above
     * it null is returned. Rows are ordered by time, then by person name.
     */
    public List<AcsAcessoPessoa> listaRelatorioRefeicao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        String sqlIni = "";

        sql = gerarHqlRelatorioRefeicao(pEntidade, dtInicio, dtFim);
        // Opens the where clause itself when gerarHqlRelatorioRefeicao added no condition.
        sql += (sql.length() == 0 ? "where " : "and ");
        sql += "obj.refeicao is not null ";

        // The projected column order must match an AcsAcessoPessoa constructor that takes the meal
        // fields before the person fields.
        sqlIni += "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                + "refeicao.ident, refeicao.dsRefeicao, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                + "localTrab.dsLocalTrabalho, "
                + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresa.dsRazaoSocial, empresaVisitante.nmEmpresaVisitante) ";

        // The tipoPessoa join is required because the meal builder filters the person type through
        // that alias. Without it, the query fails whenever a type is chosen.
        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.comEquipamento.genLocalTrabalho localTrab "
                + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                + "left join obj.acsPessoa.genEmpresa empresa "
                + "left join obj.acsPessoa.acsEmpresaVisitante empresaVisitante "
                + "left join obj.refeicao refeicao " + sql;

        Session session = getSession();

        String select = sqlIni + " from AcsAcessoPessoa obj " + sql + "order by obj.dtAcesso, obj.acsPessoa.nmPessoa ";

        Query query = session.createQuery(select);

        // Count with the same joins and the non-null meal condition, but without the ordering.
        Query queryTamanho = getSession().createQuery("select count(obj) from AcsAcessoPessoa obj " + sql);

        definirParametrosRelatorioRefeicao(pEntidade, dtInicio, dtFim, query, queryTamanho);

        Long tamanhoLista = (Long) queryTamanho.uniqueResult();

        // Returns the list only when the count is 29999 or less. A count of 30000 or more returns
        // null.
        if(tamanhoLista != null && tamanhoLista < 30000L){
            return query.list();
        }

        return null;
    }

    /**
     * Builds and runs the same query, joins, ordering and 30000-row limit as
     * listaRelatorioRefeicao.
     */
    public List<AcsAcessoPessoa> listaRelatorioRefeicaoLocal(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        String sqlIni = "";

        // The shared meal clause followed by the non-null meal condition, opened with "where" when
        // the builder wrote nothing.
        sql = gerarHqlRelatorioRefeicao(pEntidade, dtInicio, dtFim);
        sql += (sql.length() == 0 ? "where " : "and ");
        sql += "obj.refeicao is not null ";

        sqlIni += ""
                + "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                + "refeicao.ident, refeicao.dsRefeicao, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                + "localTrab.dsLocalTrabalho, "
                + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresa.dsRazaoSocial, empresaVisitante.nmEmpresaVisitante) ";

        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.comEquipamento.genLocalTrabalho localTrab "
                + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                + "left join obj.acsPessoa.genEmpresa empresa "
                + "left join obj.acsPessoa.acsEmpresaVisitante empresaVisitante "
                + "left join obj.refeicao refeicao " + sql;

        Session session = getSession();

        String select = sqlIni + " from AcsAcessoPessoa obj " + sql + "order by obj.dtAcesso, obj.acsPessoa.nmPessoa ";

        Query query = session.createQuery(select);

        Query queryTamanho = getSession().createQuery("select count(obj) from AcsAcessoPessoa obj " + sql);

        definirParametrosRelatorioRefeicao(pEntidade, dtInicio, dtFim, query, queryTamanho);

        Long tamanhoLista = (Long) queryTamanho.uniqueResult();

        if(tamanhoLista != null && tamanhoLista < 30000L){
            return query.list();
        }

        return null;
    }

    /**
     * Meal report with staff details: same filter, ordering and 30000 limit as the other meal
     * reports. The projection passes the whole company entity plus the department and role
     * descriptions instead of company and visitor company names.
     */
    public List<AcsAcessoPessoa> listaRelatorioRefeicaoFuncionario(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        String sqlIni = "";

        sql = gerarHqlRelatorioRefeicao(pEntidade, dtInicio, dtFim);
        sql += (sql.length() == 0 ? "where " : "and ");
        sql += "obj.refeicao is not null ";

        sqlIni += ""
                + "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                + "refeicao.ident, refeicao.dsRefeicao, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                + "localTrab.dsLocalTrabalho, "
                + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresa, dpto.dsDepartamento, cargo.dsCargo) ";

        // Adds dpto and cargo joins for the projection and keeps the tipoPessoa join for the meal
        // builder. The visitor company is not joined because nothing here selects it.
        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.acsPessoa.genEmpresa empresa "
                + "left join obj.acsPessoa.genDepartamento dpto "
                + "left join obj.acsPessoa.genCargo cargo "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.comEquipamento.genLocalTrabalho localTrab "
                + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                + "left join obj.refeicao refeicao " + sql;

        Session session = getSession();

        String select = sqlIni + " from AcsAcessoPessoa obj " + sql + "order by obj.dtAcesso, obj.acsPessoa.nmPessoa ";

        Query query = session.createQuery(select);

        Query queryTamanho = getSession().createQuery("select count(obj) from AcsAcessoPessoa obj " + sql);

        definirParametrosRelatorioRefeicao(pEntidade, dtInicio, dtFim, query, queryTamanho);

        Long tamanhoLista = (Long) queryTamanho.uniqueResult();

        // Same 30000 limit and null result as the other meal reports.
        if(tamanhoLista != null && tamanhoLista < 30000L){
            return query.list();
        }

        return null;
    }

    /**
     * Builds the where clause for the meal reports. The person, visitor company, equipment and
     * location are compared as entities against parameters that the binder sets as longs. The
     * person-type filter uses the alias tipoPessoa, which the calling query must join. A null
     * getAcsPessoa() adds no person filter.
     */
    private String gerarHqlRelatorioRefeicao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        String sql = "";

        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                // Compares the person association with :idPessoa. The meal binder sets it as a
                // long ident.
                sql += "where obj.acsPessoa = :idPessoa ";
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.acsEmpresaVisitante = :idEmpresaVisitante ";
            }

            if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genEmpresa.ident = :idEmpresa ";
            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genDepartamento.ident = :idDepartamento ";
            }

            if (pEntidade.getAcsPessoa().getGenCargo() != null && pEntidade.getAcsPessoa().getGenCargo().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genCargo.ident = :idCargo ";
            }
        }

        // Meal filter. The binder passes the meal object itself with setEntity, not its ident.
        if (pEntidade.getRefeicao() != null
                && pEntidade.getRefeicao().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.refeicao = :refeicao ";
        }

        if (pEntidade.getAcsPessoa() != null
                && pEntidade.getAcsPessoa().getGenTipoPessoa() != null
                && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "tipoPessoa.ident = :tipoPessoa ";
        }

        // Two clauses can use :idLocalTrabalho: this one on the record's location and the next on
        // the equipment's location. One binding satisfies both. When both are set, the binder
        // binds the equipment's ident first and then overwrites it with the record's. Example:
        // equipment location 4 with record location 9 makes both clauses test 9.
        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.genLocalTrabalho = :idLocalTrabalho ";
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento = :idEquipamento ";
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento.genLocalTrabalho = :idLocalTrabalho ";
        }

        // Same flGirou and flCatraca rule as the period search. With flCatraca null, rows with
        // flCatraca 'N' pass regardless of flGirou.
        if (pEntidade.getFlGirou() != null )
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            if(pEntidade.getFlCatraca() == null){
                sql += "((obj.flGirou = :flGirou and obj.flCatraca = 'S') or (obj.flCatraca = 'N')) ";
            }else{
                sql += "obj.flGirou = :flGirou ";
            }
        }

        if (pEntidade.getFlEntrada() != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.flEntrada = :flEntrada ";
        }

        if (dtInicio == null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso <= :dtFim ";
        }
        else if (dtInicio != null && dtFim == null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso >= :dtInicio ";
        }
        else if (dtInicio != null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso between :dtInicio and :dtFim ";
        }

        // Category flags are placed last in this builder and follow the Decisao.T rule. This
        // builder writes no flLiberado or nrRegistro clause, so the meal binder binds neither.
        if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
        {
            if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.flFuncionario = :flFuncionario ";
            }

            if (pEntidade.getAcsPessoa().getFlVisitante() != null)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.flVisitante = :flVisitante ";
            }

            if (pEntidade.getAcsPessoa().getFlAluno() != null)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.flAluno = :flAluno ";
            }
        }

        return sql;
    }

    /**
     * Where clause for the release report. It has the same structure and parameter names as the
     * meal builder, except that the person type is filtered through the full path, so no alias is
     * needed. It writes no flLiberado clause and no person category flags, so those filter fields
     * do not narrow this report.
     */
    private String gerarHqlRelatorioLiberacao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        String sql = "";

        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                sql += "where obj.acsPessoa = :idPessoa ";
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.acsEmpresaVisitante = :idEmpresaVisitante ";
            }

            if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genEmpresa.ident = :idEmpresa ";
            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genDepartamento.ident = :idDepartamento ";
            }

            if (pEntidade.getAcsPessoa().getGenCargo() != null && pEntidade.getAcsPessoa().getGenCargo().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genCargo.ident = :idCargo ";
            }
        }

        // A meal clause is written here too when a meal is set. The release binder binds :refeicao
        // with setEntity to match.
        if (pEntidade.getRefeicao() != null
                && pEntidade.getRefeicao().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.refeicao = :refeicao ";
        }

        if (pEntidade.getAcsPessoa() != null
                && pEntidade.getAcsPessoa().getGenTipoPessoa() != null
                && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.acsPessoa.genTipoPessoa.ident = :tipoPessoa ";
        }

        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.genLocalTrabalho = :idLocalTrabalho ";
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento = :idEquipamento ";
        }

        // Shares :idLocalTrabalho with the record-location clause, with the same overwrite order
        // in the release binder as in the meal binder.
        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento.genLocalTrabalho = :idLocalTrabalho ";
        }

        if (pEntidade.getFlGirou() != null )
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            if(pEntidade.getFlCatraca() == null){
                sql += "((obj.flGirou = :flGirou and obj.flCatraca = 'S') or (obj.flCatraca = 'N')) ";
            }else{
                sql += "obj.flGirou = :flGirou ";
            }
        }

        if (pEntidade.getFlEntrada() != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.flEntrada = :flEntrada ";
        }

        if (dtInicio == null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso <= :dtFim ";
        }
        else if (dtInicio != null && dtFim == null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso >= :dtInicio ";
        }
        else if (dtInicio != null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso between :dtInicio and :dtFim ";
        }

        return sql;
    }

    /**
     * Where clause shared by the location, daily and people reports and by the person-ident list.
     * Person, type, visitor company, company and department are matched through ident paths, and
     * the category flags follow the Decisao.T rule. Location and equipment use the record's own
     * fields. The bare clause is returned, so callers prepend joins and append any ordering.
     */
    private String gerarHqlRelatorioAcesso(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim)
    {
        String sql = "";

        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                sql += "where obj.acsPessoa.ident = :idPessoa ";
            }

            // The condition is added only for a positive type ident, since every binder shown binds
            // :tipoPessoa only then.
            if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genTipoPessoa.ident = :tipoPessoa ";
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.acsEmpresaVisitante.ident = :idEmpresaVisitante ";
            }

            if (pEntidade.getAcsPessoa().getGenEmpresa() != null
                    && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genEmpresa.ident = :idEmpresa ";
            }

            // T disables all three category flags. Otherwise each non-null flag becomes an
            // equality bound with setParameter.
            if (pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flFuncionario = :flFuncionario ";
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flVisitante = :flVisitante ";
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flAluno = :flAluno ";
                }

            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genDepartamento.ident = :idDpto ";
            }

        }

        // nrRegistro is compared with 0, so 0 means no registration filter. A nonzero value limits
        // the result to rows whose tpAcesso is 'T1' with that number, bound as nrCracha.
        if (pEntidade.getNrRegistro() != 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.tpAcesso = 'T1' and obj.nrRegistro = :nrCracha ";
        }

        if (pEntidade.getGenLocalTrabalho() != null && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.genLocalTrabalho.ident = :idLocalTrabalho ";
        }

        if (pEntidade.getComEquipamento() != null && pEntidade.getComEquipamento().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento.ident = :idEquipamento ";
        }

        // This builder, unlike the meal and release builders, filters on flLiberado when it is
        // set.
        if (pEntidade.getFlLiberado() != null )
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.flLiberado = :flLiberado ";
        }
        
        if(pEntidade.getFlGirou() != null ){
            sql += (sql.length() == 0 ? "where " : "and ");
            if(pEntidade.getFlCatraca() == null){
                sql += "((obj.flGirou = :flGirou and obj.flCatraca = 'S') or (obj.flCatraca = 'N')) ";
            }else{
                sql += "obj.flGirou = :flGirou ";
            }
        }

        if (pEntidade.getFlEntrada() != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.flEntrada = :flEntrada ";
        }

        if (dtInicio == null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso <= :dtFim ";
        }
        else if (dtInicio != null && dtFim == null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso >= :dtInicio ";
        }
        else if (dtInicio != null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso between :dtInicio and :dtFim ";
        }

        // The string may be empty when no filter is set. Callers then get a query with joins and
        // no where clause.
        return sql;
    }

    /**
     * Binds the meal builder's parameters into both the report and its count, with guards copied
     * from gerarHqlRelatorioRefeicao. The binding order does not matter, except for
     * :idLocalTrabalho, where the later binding wins.
     */
    private void definirParametrosRelatorioRefeicao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, Query query, Query queryTamanho)
    {
        if (pEntidade.getAcsPessoa() != null)
        {
            // Set as a long ident for the clause that compares the person association with
            // :idPessoa.
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
                queryTamanho.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                query.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
                queryTamanho.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
            }

            // Bound only when the company ident is positive, as the builder writes :idEmpresa only
            // then.
            if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                query.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
                queryTamanho.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
            }

            // Bound for the clause that goes through the tipoPessoa alias. The alias is declared
            // by every meal report join list.
            if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null
                    && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
                queryTamanho.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenCargo() != null && pEntidade.getAcsPessoa().getGenCargo().getIdent() > 0)
            {
                query.setLong("idCargo", pEntidade.getAcsPessoa().getGenCargo().getIdent());
                queryTamanho.setLong("idCargo", pEntidade.getAcsPessoa().getGenCargo().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                query.setLong("idDepartamento", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
                queryTamanho.setLong("idDepartamento", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
            }
        }

        // setEntity passes the whole meal, matching the association comparison "obj.refeicao =
        // :refeicao".
        if (pEntidade.getRefeicao() != null && pEntidade.getRefeicao().getIdent() > 0)
        {
            query.setEntity("refeicao", pEntidade.getRefeicao());
            queryTamanho.setEntity("refeicao", pEntidade.getRefeicao());
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
            queryTamanho.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
        }

        // Binds the equipment's location first. If the record's own location is also set, the next
        // block overwrites :idLocalTrabalho, and both location clauses then compare against the
        // record's location.
        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent());
            queryTamanho.setLong("idLocalTrabalho", pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getGenLocalTrabalho() != null && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
            queryTamanho.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getFlGirou() != null )
        {
            query.setParameter("flGirou", pEntidade.getFlGirou());
            queryTamanho.setParameter("flGirou", pEntidade.getFlGirou());
        }

        if (pEntidade.getFlEntrada() != null)
        {
            query.setParameter("flEntrada", pEntidade.getFlEntrada());
            queryTamanho.setParameter("flEntrada", pEntidade.getFlEntrada());
        }

        if (dtInicio != null)
        {
            query.setTimestamp("dtInicio", dtInicio);
            queryTamanho.setTimestamp("dtInicio", dtInicio);
        }

        if (dtFim != null)
        {
            query.setTimestamp("dtFim", dtFim);
            queryTamanho.setTimestamp("dtFim", dtFim);
        }

        // Same Decisao.T rule as the meal builder. T binds none of the three flags.
        if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
        {
            if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
            {
                query.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
                queryTamanho.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
            }

            if (pEntidade.getAcsPessoa().getFlVisitante() != null)
            {
                query.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
                queryTamanho.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
            }

            if (pEntidade.getAcsPessoa().getFlAluno() != null)
            {
                query.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
                queryTamanho.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
            }

        }
    }

    /**
     * Mirrors gerarHqlRelatorioLiberacao for both the report and its count. No flLiberado or
     * category flags are bound, which matches the builder writing no such clauses. Each guard must
     * stay in step with its clause there.
     */
    private void definirParametrosRelatorioLiberacao(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, Query query, Query queryTamanho)
    {
        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
                queryTamanho.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                query.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
                queryTamanho.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                query.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
                queryTamanho.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null
                    && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
                queryTamanho.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenCargo() != null && pEntidade.getAcsPessoa().getGenCargo().getIdent() > 0)
            {
                query.setLong("idCargo", pEntidade.getAcsPessoa().getGenCargo().getIdent());
                queryTamanho.setLong("idCargo", pEntidade.getAcsPessoa().getGenCargo().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                query.setLong("idDepartamento", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
                queryTamanho.setLong("idDepartamento", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
            }
        }

        // Bound with setEntity for the release builder's meal clause, which compares the
        // association.
        if (pEntidade.getRefeicao() != null && pEntidade.getRefeicao().getIdent() > 0)
        {
            query.setEntity("refeicao", pEntidade.getRefeicao());
            queryTamanho.setEntity("refeicao", pEntidade.getRefeicao());
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
            queryTamanho.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
        }

        // Same overwrite order as the meal binder: when both are set, the record's location
        // replaces the equipment's location in :idLocalTrabalho.
        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent());
            queryTamanho.setLong("idLocalTrabalho", pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getGenLocalTrabalho() != null && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
            queryTamanho.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getFlGirou() != null )
        {
            query.setParameter("flGirou", pEntidade.getFlGirou());
            queryTamanho.setParameter("flGirou", pEntidade.getFlGirou());
        }

        if (pEntidade.getFlEntrada() != null)
        {
            query.setParameter("flEntrada", pEntidade.getFlEntrada());
            queryTamanho.setParameter("flEntrada", pEntidade.getFlEntrada());
        }

        if (dtInicio != null)
        {
            query.setTimestamp("dtInicio", dtInicio);
            queryTamanho.setTimestamp("dtInicio", dtInicio);
        }

        if (dtFim != null)
        {
            query.setTimestamp("dtFim", dtFim);
            queryTamanho.setTimestamp("dtFim", dtFim);
        }

    }

    /**
     * Binds gerarHqlRelatorioAcesso's parameters into both queries. Its argument order is count
     * query first, report query second, the reverse of the other two binders. Both queries receive
     * identical values.
     */
    private void definirParametrosRelatorioAcesso(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, Query queryTamanho, Query query)
    {
        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
                queryTamanho.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
            // tipo pessoa

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
                queryTamanho.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                query.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
                queryTamanho.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                query.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
                queryTamanho.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    query.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
                    queryTamanho.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    query.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
                    queryTamanho.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    query.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
                    queryTamanho.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
                }

            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null
                    && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                query.setLong("idDpto", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
                queryTamanho.setLong("idDpto", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
            }

        }

        // Bound under nrCracha because the builder's registration clause uses that name for
        // nrRegistro.
        if (pEntidade.getNrRegistro() != 0)
        {
            query.setLong("nrCracha", pEntidade.getNrRegistro());
            queryTamanho.setLong("nrCracha", pEntidade.getNrRegistro());
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
            queryTamanho.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
        }
        // Only the record's location is bound here, because the access builder has no clause on
        // the equipment's location.
        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
            queryTamanho.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getFlGirou() != null )
        {
            query.setParameter("flGirou", pEntidade.getFlGirou());
            queryTamanho.setParameter("flGirou", pEntidade.getFlGirou());
        }

        // flLiberado is bound by this binder only, matching the clause that only the access
        // builder writes.
        if (pEntidade.getFlLiberado() != null )
        {
            query.setParameter("flLiberado", pEntidade.getFlLiberado());
            queryTamanho.setParameter("flLiberado", pEntidade.getFlLiberado());
        }

        if (pEntidade.getFlEntrada() != null)
        {
            query.setParameter("flEntrada", pEntidade.getFlEntrada());
            queryTamanho.setParameter("flEntrada", pEntidade.getFlEntrada());
        }

        if (dtInicio != null)
        {
            query.setTimestamp("dtInicio", dtInicio);
            queryTamanho.setTimestamp("dtInicio", dtInicio);
        }

        if (dtFim != null)
        {
            query.setTimestamp("dtFim", dtFim);
            queryTamanho.setTimestamp("dtFim", dtFim);
        }
    }

    /**
     * Single-query form of definirParametrosRelatorioAcesso, used by listaIdPessoasComAcesso. It
     * keeps the same guards so it matches gerarHqlRelatorioAcesso.
     */
    private void definirParametrosPessoasComAcesso(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, Query query)
    {
        if(pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
            // tipo pessoa

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                query.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                query.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T)
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    query.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    query.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    query.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
                }

            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null
                    && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                query.setLong("idDpto", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
            }

        }

        if(pEntidade.getNrRegistro() != 0)
        {
            query.setLong("nrCracha", pEntidade.getNrRegistro());
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
        }

        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getFlGirou() != null )
        {
            query.setParameter("flGirou", pEntidade.getFlGirou());
        }

        if (pEntidade.getFlLiberado() != null )
        {
            query.setParameter("flLiberado", pEntidade.getFlLiberado());
        }

        if (pEntidade.getFlEntrada() != null)
        {
            query.setParameter("flEntrada", pEntidade.getFlEntrada());
        }

        if (dtInicio != null)
        {
            query.setTimestamp("dtInicio", dtInicio);
        }

        if (dtFim != null)
        {
            query.setTimestamp("dtFim", dtFim);
        }
    }

    /**
     * General report query. One where clause is built, and then nomeRelat picks the select
     * projection, any extra condition, the joins and the ordering. The recognised names are
     * refeicao, refeicaoFunc, permanencia, relatorioFrenquencia and relatMotivoAcesso. Any other
     * name leaves the select empty, so whole entities are returned with no joins or ordering.
     * Paging uses posicao, max and tds as in the period search, and there is no count limit.
     */
    public List<AcsAcessoPessoa> listaRelatoriosAcesso(AcsAcessoPessoa pEntidade, Date dtInicio, Date dtFim, int posicao,
                                                       boolean tds, int max, String nomeRelat)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";
        String sqlIni = "";

        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                // Compares the person association with the ident, which is bound as a long.
                sql += "where obj.acsPessoa = :idPessoa ";
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.acsEmpresaVisitante = :idEmpresaVisitante ";
            }

            // relatMotivoAcesso ignores the category flags, and the binder applies the same
            // exclusion. nomeRelat is dereferenced here, so it must not be null when a person is
            // given.
            if (pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T && !nomeRelat.equals("relatMotivoAcesso"))
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flFuncionario = :flFuncionario ";
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flVisitante = :flVisitante ";
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.acsPessoa.flAluno = :flAluno ";
                }

            }

            // Company, department and role are matched by ident paths under the names idEmpresa,
            // idDepartamento and idCargo.
            if (pEntidade.getAcsPessoa().getGenEmpresa() != null
                    && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genEmpresa.ident = :idEmpresa ";
            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null
                    && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genDepartamento.ident = :idDepartamento ";
            }

            if (pEntidade.getAcsPessoa().getGenCargo() != null && pEntidade.getAcsPessoa().getGenCargo().getIdent() > 0)
            {
                sql += (sql.length() == 0 ? "where " : "and ");
                sql += "obj.acsPessoa.genCargo.ident = :idCargo ";
            }

        }

        // Meal filter, bound later with setEntity.
        if (pEntidade.getRefeicao() != null
                && pEntidade.getRefeicao().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.refeicao = :refeicao ";
        }

        if (pEntidade.getAcsPessoa() != null
                && pEntidade.getAcsPessoa().getGenTipoPessoa() != null
                && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            // Uses the path instead of the tipoPessoa alias, which only the "refeicao",
            // "refeicaoFunc" and "permanencia" joins declare.
            sql += "obj.acsPessoa.genTipoPessoa.ident = :tipoPessoa ";
        }

        if (pEntidade.getGenLocalTrabalho() != null
                && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.genLocalTrabalho = :idLocalTrabalho ";
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento = :idEquipamento ";
        }

        // Shares :idLocalTrabalho with the record-location clause above. The binder's later
        // binding of the record's location overwrites the equipment's location when both are set.
        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent() > 0)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.comEquipamento.genLocalTrabalho = :idLocalTrabalho ";
        }

        // Same flGirou and flCatraca rule as the other builders.
        if (pEntidade.getFlGirou() != null )
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            if(pEntidade.getFlCatraca() == null){
                sql += "((obj.flGirou = :flGirou and obj.flCatraca = 'S') or (obj.flCatraca = 'N')) ";
            }else{
                sql += "obj.flGirou = :flGirou ";
            }
        }

        if (pEntidade.getFlEntrada() != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.flEntrada = :flEntrada ";
        }

        if (dtInicio == null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso <= :dtFim ";
        }
        else if (dtInicio != null && dtFim == null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso >= :dtInicio ";
        }
        else if (dtInicio != null && dtFim != null)
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.dtAcesso between :dtInicio and :dtFim ";
        }

        // Class and course filters come from the person's enrolment. A class ident above 0 keeps
        // only accesses recorded for that class, and a course ident above 0 keeps only accesses
        // whose class belongs to that course. relatMotivoAcesso skips both, and so does the
        // binder.
        if((pEntidade.getAcsPessoa() != null) && (pEntidade.getAcsPessoa().getAcsMatricula() != null) && (pEntidade.getAcsPessoa().getAcsMatricula().getTurma() != null))
        {
            AcsTurma turma = pEntidade.getAcsPessoa().getAcsMatricula().getTurma();

            if (turma != null)
            {
                if (turma.getIdent() > 0 && !nomeRelat.equals("relatMotivoAcesso"))
                {
                    // Opens the where clause itself when no earlier condition did.
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.turma.ident = :idTurma ";
                }

                if (turma.getCurso() != null && turma.getCurso().getIdent() > 0 && !nomeRelat.equals("relatMotivoAcesso"))
                {
                    sql += (sql.length() == 0 ? "where " : "and ");
                    sql += "obj.turma.curso.ident = :idCurso ";
                }
            }
        }

        // From here on, nomeRelat is dereferenced without a guard, so callers must always pass a
        // report name.
        if (nomeRelat.equals("refeicao"))
        {
            // Opens the where clause itself when no condition precedes it.
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.refeicao is not null ";

            sqlIni += ""
                    + "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                    + "refeicao.ident, refeicao.dsRefeicao, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                    + "localTrab.dsLocalTrabalho, "
                    + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresa.dsRazaoSocial, empresaVisitante.nmEmpresaVisitante) ";

        }

        // refeicaoFunc also requires a meal. Its projection passes the company entity, department
        // and role instead of the company and visitor company names.
        if (nomeRelat.equals("refeicaoFunc"))
        {
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.refeicao is not null ";

            sqlIni += ""
                    + "select new AcsAcessoPessoa(obj.dtAcesso, obj.tpAcesso, obj.nrRegistro, "
                    + "refeicao.ident, refeicao.dsRefeicao, pessoa.nmPessoa, pessoa.nrMatricula, pessoa.nrCracha, equipamento.nmEquipamento, "
                    + "localTrab.dsLocalTrabalho, "
                    + "pessoa.flFuncionario, pessoa.flAluno, pessoa.flVisitante, empresa, dpto.dsDepartamento, cargo.dsCargo) ";

        }

        // permanencia adds no condition. It selects the date, company, location and person
        // entities along with the release, entry and reason fields.
        if (nomeRelat.equals("permanencia"))
        {

            sqlIni += ""
                    + "select new AcsAcessoPessoa(obj.dtAcesso, empresa, localTrab, pessoa, obj.flLiberado, obj.flEntrada, obj.tpMotivoAcesso) ";
        }

        // Frequency report projection: date, person and equipment entities, the record's location,
        // the class, the entry flag and the registration number.
        if(nomeRelat.equals("relatorioFrenquencia"))
        {
            // The frequency report keeps only accesses tied to a class. Like the other appended
            // conditions, it opens the where clause itself when needed.
            sql += (sql.length() == 0 ? "where " : "and ");
            sql += "obj.turma is not null ";

            sqlIni += ""
                    + "select new AcsAcessoPessoa(obj.dtAcesso, pessoa, equipamento, obj.genLocalTrabalho, turma, obj.flEntrada, obj.nrRegistro) ";
        }

        // Motive report projection, in the same constructor form as the release report.
        if(nomeRelat.equals("relatMotivoAcesso"))
        {
            sqlIni += ""
                    + "select new AcsAcessoPessoa(obj.dtAcesso, "
                    + "equipamento, "
                    + "localTrab, "
                    + "pessoa, "
                    + "obj.flLiberado, "
                    + "obj.flEntrada, "
                    + "obj.flGirou, "
                    + "obj.tpMotivoAcesso, "
                    + "obj.dsMotivoAcesso) ";
        }

        // Joins are put in front of the finished where text for each report, so that every alias
        // used by its projection exists. The ordering is appended last.
        if (nomeRelat == null)
        {
            sql += "order by obj.dtAcesso desc";
        }
        else if (nomeRelat.equals("refeicao"))
        {
            // The refeicao joins include the company and visitor company used by its projection,
            // plus tipoPessoa.
            sql = "left join obj.acsPessoa pessoa "
                    + "left join obj.comEquipamento equipamento "
                    + "left join obj.comEquipamento.genLocalTrabalho localTrab "
                    + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                    + "left join obj.acsPessoa.genEmpresa empresa "
                    + "left join obj.acsPessoa.acsEmpresaVisitante empresaVisitante "
                    + "left join obj.refeicao refeicao " + sql;

            sql += "order by obj.dtAcesso, obj.acsPessoa.nmPessoa ";
        }
        else if (nomeRelat.equals("refeicaoFunc"))
        {
            sql = "left join obj.acsPessoa pessoa "
                    + "left join obj.acsPessoa.genEmpresa empresa "
                    + "left join obj.acsPessoa.genDepartamento dpto "
                    + "left join obj.acsPessoa.genCargo cargo "
                    + "left join obj.comEquipamento equipamento "
                    + "left join obj.comEquipamento.genLocalTrabalho localTrab "
                    + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                    + "left join obj.refeicao refeicao " + sql;

            sql += "order by obj.dtAcesso, obj.acsPessoa.nmPessoa ";
        }
        else if (nomeRelat.equals("relatorioFrenquencia"))
        {
            // Declares the turma alias used by the frequency projection, and orders newest first
            // and then by person name.
            sql = "left join obj.turma turma "
                    + "left join obj.turma.curso curso "
                    + "left join obj.acsPessoa pessoa "
                    + "left join obj.comEquipamento equipamento "
                    + "left join obj.comEquipamento.genLocalTrabalho localTrab " + sql;

            sql += "order by obj.dtAcesso desc, obj.acsPessoa.nmPessoa ";
        }
        else if (nomeRelat.equals("relatMotivoAcesso"))
        {

            // Joins the record's own location, as the release report does, and orders newest
            // first.
            sql = "left join obj.acsPessoa pessoa "
                    + "left join obj.comEquipamento equipamento "
                    + "left join obj.acsPessoa.genEmpresa empresa "
                    + "left join obj.genLocalTrabalho localTrab " + sql;

            sql += "order by obj.dtAcesso desc";
        }
        else if (nomeRelat.equals("permanencia"))
        {
            // Ordered by person name and then oldest first, so each person's accesses read in time
            // order.
            sql = "left join obj.acsPessoa pessoa "
                    + "left join obj.acsPessoa.genEmpresa empresa "
                    + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                    + "left join obj.genLocalTrabalho localTrab " + sql;

            sql += "order by pessoa.nmPessoa, obj.dtAcesso asc";
        }

        // The select part may be empty, which gives "from AcsAcessoPessoa obj" alone as the query
        // head.
        Session session = getSession();
        String select = sqlIni + " from AcsAcessoPessoa obj " + sql;
        Query query = session.createQuery(select);
        // Paging: posicao is the offset, and max applies only when tds is false.
        query.setFirstResult(posicao);
        if (!tds)
        {
            query.setMaxResults(max);
        }

        if (pEntidade.getAcsPessoa() != null)
        {
            if (pEntidade.getAcsPessoa().getIdent() > 0)
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getAcsEmpresaVisitante() != null && pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent() > 0)
            {
                query.setLong("idEmpresaVisitante", pEntidade.getAcsPessoa().getAcsEmpresaVisitante().getIdent());
            }

            // Same exclusion as the clause: no flags are bound for relatMotivoAcesso or for
            // Decisao.T.
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != Decisao.T && !nomeRelat.equals("relatMotivoAcesso"))
            {
                if (pEntidade.getAcsPessoa().getFlFuncionario() != null)
                {
                    query.setParameter("flFuncionario", pEntidade.getAcsPessoa().getFlFuncionario());
                }

                if (pEntidade.getAcsPessoa().getFlVisitante() != null)
                {
                    query.setParameter("flVisitante", pEntidade.getAcsPessoa().getFlVisitante());
                }

                if (pEntidade.getAcsPessoa().getFlAluno() != null)
                {
                    query.setParameter("flAluno", pEntidade.getAcsPessoa().getFlAluno());
                }

            }

            // Bound only for a positive ident, as the clause requires.
            if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0)
            {
                query.setLong("idEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null
                    && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0)
            {
                query.setParameter("tipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenCargo() != null && pEntidade.getAcsPessoa().getGenCargo().getIdent() > 0)
            {
                query.setLong("idCargo", pEntidade.getAcsPessoa().getGenCargo().getIdent());
            }

            if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0)
            {
                query.setLong("idDepartamento", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
            }
        }

        // setEntity matches the association comparison on obj.refeicao.
        if (pEntidade.getRefeicao() != null && pEntidade.getRefeicao().getIdent() > 0)
        {
            query.setEntity("refeicao", pEntidade.getRefeicao());
        }

        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getIdent() > 0)
        {
            query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
        }

        // When both locations are set, the record's location, bound next, overwrites the
        // equipment's location, and both clauses compare against it.
        if (pEntidade.getComEquipamento() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho() != null
                && pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getComEquipamento().getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getGenLocalTrabalho() != null && pEntidade.getGenLocalTrabalho().getIdent() > 0)
        {
            query.setLong("idLocalTrabalho", pEntidade.getGenLocalTrabalho().getIdent());
        }

        if (pEntidade.getFlGirou() != null )
        {
            query.setParameter("flGirou", pEntidade.getFlGirou());
        }

        if (pEntidade.getFlEntrada() != null)
        {
            query.setParameter("flEntrada", pEntidade.getFlEntrada());
        }

        if (dtInicio != null)
        {
            query.setTimestamp("dtInicio", dtInicio);
        }

        if (dtFim != null)
        {
            query.setTimestamp("dtFim", dtFim);
        }

       // Class and course bindings, with the same guards and the same relatMotivoAcesso exclusion
       // as their clauses.
       if(pEntidade.getAcsPessoa() != null)
        {
            if((pEntidade.getAcsPessoa().getAcsMatricula() != null) && (pEntidade.getAcsPessoa().getAcsMatricula().getTurma() != null))
            {
                AcsTurma turma = pEntidade.getAcsPessoa().getAcsMatricula().getTurma();

                if (turma != null)
                {
                    if (turma.getIdent() > 0 && !nomeRelat.equals("relatMotivoAcesso"))
                    {
                        query.setLong("idTurma", turma.getIdent());
                    }

                    if (turma.getCurso() != null && turma.getCurso().getIdent() > 0 && !nomeRelat.equals("relatMotivoAcesso"))
                    {
                        query.setLong("idCurso", turma.getCurso().getIdent());
                    }
                }
            }
        }

        return query.list();
    }

    /**
     * Latest accesses. The result can be restricted to a person, to one equipment and to a list of
     * equipment, and is ordered by ident descending so the highest idents come first. max above 0
     * caps the count; otherwise every row is returned. A null pEntidade skips the person and
     * single-equipment filters.
     */
    public List<AcsAcessoPessoa> listaUltimosAcsAcessoPessoa(AcsAcessoPessoa pEntidade, List<ComEquipamento> equipamentos, int max)
    {
        String sqlWhere = "";

        if (pEntidade != null)
        {
            AcsPessoa pessoa = pEntidade.getAcsPessoa();
            // Any nonzero person ident counts here, negatives included, unlike the "> 0" checks
            // elsewhere. The binder below uses the same test.
            if (pessoa != null
                    && pessoa.getIdent() != 0)
            {
                sqlWhere += (sqlWhere.length() == 0 ? "where " : "and ");
                sqlWhere += "obj.acsPessoa.ident = :idPessoa ";
            }

            if (pEntidade.getComEquipamento() != null
                    && pEntidade.getComEquipamento().getIdent() > 0)
            {
                sqlWhere += (sqlWhere.length() == 0 ? "where " : "and ");
                sqlWhere += "obj.comEquipamento = :idEquipamento ";
            }
        }

        // A null or empty list adds no IN condition, so no empty parameter list is ever bound.
        // setParameterList expands the list into the IN clause.
        if (equipamentos != null
                && !equipamentos.isEmpty())
        {
            sqlWhere += (sqlWhere.length() == 0 ? "where " : "and ");
            sqlWhere += "obj.comEquipamento in (:equipamentos)";
        }

        Session session = getSession();
        // The leading space of " order by" is needed because the IN clause text has no trailing
        // space.
        String select = " from AcsAcessoPessoa obj " + sqlWhere + " order by ident desc";
        Query query = session.createQuery(select);

        // max of 0 or less means no cap, unlike the paged methods, which use tds for this.
        if (max > 0)
        {
            query.setMaxResults(max);
        }

        if (pEntidade != null)
        {
            AcsPessoa pessoa = pEntidade.getAcsPessoa();
            if (pessoa != null
                    && pessoa.getIdent() != 0)
            {
                query.setLong("idPessoa", pessoa.getIdent());
            }

            if (pEntidade.getComEquipamento() != null
                    && pEntidade.getComEquipamento().getIdent() > 0)
            {
                query.setLong("idEquipamento", pEntidade.getComEquipamento().getIdent());
            }
        }

        if (equipamentos != null
                && !equipamentos.isEmpty())
        {
            query.setParameterList("equipamentos", equipamentos);
        }

        return query.list();
    }

    /**
     * Accesses still to be exported to the time clock. A row qualifies when it has not been sent,
     * is released, and either turned or was made on equipment without a turnstile. The equipment
     * must also be flagged flPonto S and the person must be an employee. Unlike most queries here,
     * the turnstile check reads flCatraca from the equipment, not from the access row.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPonto(AdmParametroAcesso admParam)
    {
        String sqlWhere = "where obj.dtEnvioPonto is null and obj.flLiberado = 'S' and ((obj.comEquipamento.flCatraca = 'S' and obj.flGirou = 'S') or (obj.comEquipamento.flCatraca = 'N') )"
                + "and obj.comEquipamento.flPonto = 'S' and obj.acsPessoa.flFuncionario = 'S' ";
        String sqlFrom = " from AcsAcessoPessoa obj ";

        List<GenTipoPessoa> listaTipoPessoa = new ArrayList<GenTipoPessoa>();

        // When the parameter says not all employees, only person types with flPonto S qualify.
        // These types are loaded through GenTipoPessoaDAO and used in an IN list. If no type has
        // flPonto S, no type restriction is added and every employee qualifies. A null flag also
        // counts as all, since Decisao.N.equals(null) is false.
        if (Decisao.N.equals(admParam.getFlTodosFuncionarios()))
        {
            GenTipoPessoaDAO genTipoPessoaDao = new GenTipoPessoaDAO(this.getSession());

            GenTipoPessoa tipoPessoa = new GenTipoPessoa();
            tipoPessoa.setFlPonto(Decisao.S);

            listaTipoPessoa = genTipoPessoaDao.lista(tipoPessoa, 0, true, 10);

            if (!listaTipoPessoa.isEmpty())
            {
                // The inner joins drop accesses whose person has no type, but only while this
                // restriction is active.
                sqlFrom += "inner join obj.acsPessoa pessoa inner join pessoa.genTipoPessoa tipoPessoa ";
                sqlWhere += "and tipoPessoa in (:listaTipoPessoa) ";
            }
        }

        Session session = getSession();
        String select = "select obj " + sqlFrom + sqlWhere;
        Query query = session.createQuery(select);

        // Bound only for a non-empty list, which is the same condition under which the clause was
        // added.
        if (!listaTipoPessoa.isEmpty())
        {
            query.setParameterList("listaTipoPessoa", listaTipoPessoa);
        }

        return query.list();
    }

    /**
     * Paged list of valid accesses: released, and turned when the row's flCatraca is 'S'. It can
     * be limited by the dates and person carried on the filter itself through getDtIni and
     * getDtFim, not method arguments. listaAcessoPessoaQtd counts the same rows for paging.
     */
    public List<AcsAcessoPessoa> listaAcessoPessoa(AcsAcessoPessoa pEntidade,
                                                   int posicao,
                                                   int max,
                                                   boolean tds)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

        String sql = "";
        if(pEntidade != null)
        {

            // The query below always has a fixed WHERE, so every optional condition here begins
            // with "and". Example: with only dtIni set, "and obj.dtAcesso >= :dtInicio " follows
            // the fixed condition.
            if (pEntidade.getDtIni() != null)
            {
                sql += "and obj.dtAcesso >= :dtInicio ";
            }

            if (pEntidade.getDtFim() != null)
            {
                sql += "and obj.dtAcesso <= :dtFim ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                sql += "and pessoa.ident = :idPessoa ";
            }

        }

        Session session = getSession();
        // Constructor projection of ident, date, person, entry flag and location fields. The left
        // joins keep accesses without a person or location.
        Query query = session.createQuery("select new AcsAcessoPessoa(obj.ident, obj.dtAcesso, pessoa.ident,"
                + " pessoa.nmPessoa, obj.flEntrada, local.ident, local.dsLocalTrabalho, "
                + "local.flAcessoEmpresa,pessoa.nrMatricula, obj.nrRegistro, obj.tpAcesso, pessoa.nrCracha) "
                + "FROM AcsAcessoPessoa obj "
                + "left join obj.acsPessoa pessoa "
                + "left join obj.genLocalTrabalho local "
                + "WHERE obj.flLiberado = 'S' and ((obj.flCatraca = 'S' and obj.flGirou = 'S') or (obj.flCatraca = 'N')) "
                + sql
                + "order by obj.dtAcesso desc");
        // posicao is the offset, and max applies only when tds is false.
        query.setFirstResult(posicao);
        if (!tds)
        {
            query.setMaxResults(max);
        }

        if(pEntidade != null)
        {
            if (pEntidade.getDtIni() != null)
            {
                query.setTimestamp("dtInicio", pEntidade.getDtIni());
            }

            if (pEntidade.getDtFim() != null)
            {
                query.setTimestamp("dtFim", pEntidade.getDtFim());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
        }

        return query.list();
    }

    /**
     * Counts the rows that listaAcessoPessoa would return before paging, with the same fixed
     * condition and optional filters. It does not join the location, which the list needs only for
     * its projection.
     */
    public Long listaAcessoPessoaQtd(AcsAcessoPessoa pEntidade)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

        String sql = "";
        if(pEntidade != null)
        {

            if (pEntidade.getDtIni() != null)
            {
                sql += "and obj.dtAcesso >= :dtInicio ";
            }

            if (pEntidade.getDtFim() != null)
            {
                sql += "and obj.dtAcesso <= :dtFim ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                sql += "and pessoa.ident = :idPessoa ";
            }

        }

        Session session = getSession();
        Query query = session.createQuery("select count (obj.ident) "
                + "FROM AcsAcessoPessoa obj "
                + "left join obj.acsPessoa pessoa "
                + "WHERE obj.flLiberado = 'S' and ((obj.flCatraca = 'S' and obj.flGirou = 'S') or (obj.flCatraca = 'N')) "
                + sql);
        if(pEntidade != null)
        {
            if (pEntidade.getDtIni() != null)
            {
                query.setTimestamp("dtInicio", pEntidade.getDtIni());
            }

            if (pEntidade.getDtFim() != null)
            {
                query.setTimestamp("dtFim", pEntidade.getDtFim());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
        }

        // The count comes back as a Long from uniqueResult.
        return (Long) query.uniqueResult();
    }

    /**
     * Presence query. For each person it takes the access whose time equals that person's latest
     * valid access, which can be limited to before a reference time. It then keeps or drops that
     * access by location and direction. Conditions in sql go into the subquery on obj2 and decide
     * which accesses count toward the latest time. Conditions in sqlFora go on the outer row and
     * test that latest access.
     */
    public List<AcsAcessoPessoa> listaPresentesAusentes(AcsAcessoPessoa pEntidade,
                                                        int posicao,
                                                        int max,
                                                        boolean tds)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        //Acertar a data se necessário
        if(pEntidade != null && pEntidade.getDtAcessoFmt() != null)
        {
            // Writes the parsed date back into pEntidade, replacing the caller's dtAcesso. The
            // formatted text takes precedence over any dtAcesso already set.
            pEntidade.setDtAcesso(VwControlUtils.receiveDateTime(pEntidade.getDtAcessoFmt()));
        }

        String sql      = "";
        String sqlFora  = "";

        if(pEntidade != null)
        {
            if (pEntidade.getDtAcesso() != null)
            {
                // Strictly before the reference time, so an access at exactly dtPesquisa is not
                // counted. Example: with dtPesquisa 08:00 and accesses at 07:59 and 08:00, the
                // 07:59 access is taken as the latest.
                sql += "and obj2.dtAcesso < :dtPesquisa ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                sql += "and obj2.acsPessoa.ident = :idPessoa ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getNrCracha() > 0 )
            {
                sql += "and obj2.acsPessoa.nrCracha = :nrCracha ";
            }

            // These flags become literal 'S' conditions and apply only when the flag is S. N or T
            // adds nothing, so they can narrow to a category but never exclude one.
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlAluno() != null )
            {
                if(pEntidade.getAcsPessoa().getFlAluno() == Decisao.S)
                    sql += "and obj2.acsPessoa.flAluno = 'S' ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlVisitante() != null )
            {
                if(pEntidade.getAcsPessoa().getFlVisitante() == Decisao.S)
                    sql += "and obj2.acsPessoa.flVisitante = 'S' ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != null )
            {
                if(pEntidade.getAcsPessoa().getFlFuncionario() == Decisao.S)
                    sql += "and obj2.acsPessoa.flFuncionario = 'S' ";
            }

            // Department and company compare whole associations and are bound with setParameter
            // using the entity. Any non-null object triggers them, with no ident check.
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenDepartamento() != null  )
            {
                sql += "and obj2.acsPessoa.genDepartamento = :genDepartamento ";                
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null )
            {
                sql += "and obj2.acsPessoa.genEmpresa = :genEmpresa ";                
            }

            // Choosing a location requires the latest access to be an entry at that location.
            // People whose last access there was an exit drop out.
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenLocalTrabalho() != null)
            {
                sqlFora += "and (local.ident = :local and obj.flEntrada = 'S') ";                
            }

            // flEntrada S keeps rows whose last access was an entry, or was at a location with
            // flAcessoEmpresa 'N', where direction is ignored. N keeps rows whose last access was
            // an exit at a location with flAcessoEmpresa 'S' or null. A null flEntrada adds
            // nothing, since it equals neither S nor N.
            if (pEntidade.getFlEntrada() != Decisao.T )
            {
                if(pEntidade.getFlEntrada() == Decisao.S)                
                {
                    sqlFora += "and (local.flAcessoEmpresa = 'N'  " +
                                "or (local.flAcessoEmpresa is null and obj.flEntrada = 'S') " +
                                "or (local.flAcessoEmpresa = 'S' and obj.flEntrada = 'S')) ";                    
                }
                if(pEntidade.getFlEntrada() == Decisao.N)                
                {
                    sqlFora += "and ((local.flAcessoEmpresa is null and obj.flEntrada = 'N') or (local.flAcessoEmpresa = 'S' and obj.flEntrada = 'N')) ";                   
                }
            }

            // The flAtivo condition goes into the subquery text but names the outer alias obj, so
            // it tests the person of the outer row. It is bound as the string form of the flag.
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlAtivo() != null && pEntidade.getAcsPessoa().getFlAtivo() != Decisao.T)
            {
                sql += "and obj.acsPessoa.flAtivo = :flAtivo ";
            }            

        }

        Session session = getSession();

        // For each person, an outer row is kept when its dtAcesso equals that person's latest
        // qualifying dtAcesso. Two accesses sharing that latest time both come back. The left
        // joins keep rows whose person has no company, department, visitor company or location.
        Query query = session.createQuery("select new AcsAcessoPessoa(obj.ident, obj.dtAcesso, pessoa.ident, "
                + "pessoa.nmPessoa, empresa.dsRazaoSocial, "
                    + "empresa.ident, "
                    + "depto.ident, "
                    + "depto.dsDepartamento, "
                    + "obj.flEntrada, "
                    + "pessoa.flAtivo, pessoa.flFuncionario, "
                    + "pessoa.flVisitante, pessoa.flAluno, "
                    + "empVisitante.nmEmpresaVisitante, "
                    + "local.ident, "
                    + "local.dsLocalTrabalho, "
                    + "local.flAcessoEmpresa) "                
                + "FROM AcsAcessoPessoa obj "
                + "left join obj.acsPessoa pessoa "
                + "left join obj.acsPessoa.genEmpresa empresa "
                + "left join obj.acsPessoa.genDepartamento depto "
                + "left join obj.acsPessoa.acsEmpresaVisitante empVisitante "
                + "left join obj.genLocalTrabalho local "
                + "WHERE obj.dtAcesso = (SELECT max(obj2.dtAcesso) "
                    + "FROM AcsAcessoPessoa obj2 "
                    + "where obj2.acsPessoa.ident = obj.acsPessoa.ident "
                    + "and obj2.flLiberado = 'S' "
                    + "and ((obj2.flCatraca = 'S' and obj2.flGirou = 'S') or (obj2.flCatraca = 'N')) "                
                    + sql
                    + ")"
                + sqlFora
                + "order by obj.dtAcesso desc ");                
        
        // posicao is the offset, and max applies only when tds is false.
        query.setFirstResult(posicao);
        if (!tds)
        {
            query.setMaxResults(max);
        }

        if(pEntidade != null)
        {
            if (pEntidade.getDtAcesso() != null)
            {
                query.setTimestamp("dtPesquisa", pEntidade.getDtAcesso());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
            
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getNrCracha() > 0 )
            {
                query.setLong("nrCracha", pEntidade.getAcsPessoa().getNrCracha());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenDepartamento() != null )
            {
                // Passes the department entity itself, matching the association comparison in the
                // subquery.
                query.setParameter("genDepartamento", pEntidade.getAcsPessoa().getGenDepartamento());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null )                
            {
                query.setParameter("genEmpresa", pEntidade.getAcsPessoa().getGenEmpresa());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenLocalTrabalho() != null )                
            {
                // Binds only the location ident, compared with local.ident on the outer row.
                query.setLong("local", pEntidade.getAcsPessoa().getGenLocalTrabalho().getIdent());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlAtivo() != null && pEntidade.getAcsPessoa().getFlAtivo() != Decisao.T )                
            {
                // Bound with setString using the flag's toString(), so the flAtivo column is
                // compared with that text.
                query.setString("flAtivo", pEntidade.getAcsPessoa().getFlAtivo().toString());
            }

        }

        return query.list();
    }

    /**
     * Counts the rows that listaPresentesAusentes returns before paging, with the same subquery
     * and outer filters. It joins only the location, which the outer filters use. Like the list,
     * it writes the parsed dtAcessoFmt back into pEntidade.
     */
    public Long listaPresentesAusentesQtde(AcsAcessoPessoa pEntidade)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        //Acertar a data se necessário
        if(pEntidade != null && pEntidade.getDtAcessoFmt() != null)
        {
            pEntidade.setDtAcesso(VwControlUtils.receiveDateTime(pEntidade.getDtAcessoFmt()));
        }

        String sql      = "";
        String sqlFora  = "";

        if(pEntidade != null)
        {
            if (pEntidade.getDtAcesso() != null)
            {
                sql += "and obj2.dtAcesso < :dtPesquisa ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                sql += "and obj2.acsPessoa.ident = :idPessoa ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getNrCracha() > 0 )
            {
                sql += "and obj2.acsPessoa.nrCracha = :nrCracha ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlAluno() != null )
            {
                if(pEntidade.getAcsPessoa().getFlAluno() == Decisao.S)
                    sql += "and obj2.acsPessoa.flAluno = 'S' ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlVisitante() != null )
            {
                if(pEntidade.getAcsPessoa().getFlVisitante() == Decisao.S)
                    sql += "and obj2.acsPessoa.flVisitante = 'S' ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlFuncionario() != null )
            {
                if(pEntidade.getAcsPessoa().getFlFuncionario() == Decisao.S)
                    sql += "and obj2.acsPessoa.flFuncionario = 'S' ";
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenDepartamento() != null  )
            {
                sql += "and obj2.acsPessoa.genDepartamento = :genDepartamento ";                
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null )
            {
                sql += "and obj2.acsPessoa.genEmpresa = :genEmpresa ";                
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenLocalTrabalho() != null)
            {
                sqlFora += "and (local.ident = :local and obj.flEntrada = 'S') ";                
            }

            if (pEntidade.getFlEntrada() != Decisao.T )
            {
                if(pEntidade.getFlEntrada() == Decisao.S)                
                {
                    sqlFora += "and (local.flAcessoEmpresa = 'N'  " +
                                "or (local.flAcessoEmpresa is null and obj.flEntrada = 'S') " +
                                "or (local.flAcessoEmpresa = 'S' and obj.flEntrada = 'S')) ";                    
                }
                if(pEntidade.getFlEntrada() == Decisao.N)                
                {
                    sqlFora += "and ((local.flAcessoEmpresa is null and obj.flEntrada = 'N') or (local.flAcessoEmpresa = 'S' and obj.flEntrada = 'N')) ";                   
                }
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlAtivo() != null && pEntidade.getAcsPessoa().getFlAtivo() != Decisao.T)
            {
                sql += "and obj.acsPessoa.flAtivo = :flAtivo ";
            }            

        }

        Session session = getSession();

        // Same subquery as the list, so the count and the listed rows agree, including ties on the
        // latest time.
        Query query = session.createQuery("select count (obj.ident) "                
                + "FROM AcsAcessoPessoa obj "
                + "left join obj.genLocalTrabalho local "                                                    
                + "WHERE obj.dtAcesso = (SELECT max(obj2.dtAcesso) "
                    + "FROM AcsAcessoPessoa obj2 "
                    + "where obj2.acsPessoa.ident = obj.acsPessoa.ident "
                    + "and obj2.flLiberado = 'S' "
                    + "and ((obj2.flCatraca = 'S' and obj2.flGirou = 'S') or (obj2.flCatraca = 'N')) "                
                    + sql
                    + ")"
                + sqlFora);

        if(pEntidade != null)
        {
            if (pEntidade.getDtAcesso() != null)
            {
                query.setTimestamp("dtPesquisa", pEntidade.getDtAcesso());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getIdent() > 0 )
            {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            }
            
            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getNrCracha() > 0 )
            {
                query.setLong("nrCracha", pEntidade.getAcsPessoa().getNrCracha());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenDepartamento() != null )
            {
                query.setParameter("genDepartamento", pEntidade.getAcsPessoa().getGenDepartamento());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenEmpresa() != null )                
            {
                query.setParameter("genEmpresa", pEntidade.getAcsPessoa().getGenEmpresa());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getGenLocalTrabalho() != null )                
            {
                query.setLong("local", pEntidade.getAcsPessoa().getGenLocalTrabalho().getIdent());
            }

            if (pEntidade.getAcsPessoa() != null && pEntidade.getAcsPessoa().getFlAtivo() != null && pEntidade.getAcsPessoa().getFlAtivo() != Decisao.T )                
            {
                query.setString("flAtivo", pEntidade.getAcsPessoa().getFlAtivo().toString());
            }

        }

        return (Long) query.uniqueResult();
    }    

    /**
     * Accesses already exported to the time clock, those with dtEnvioPonto set, newest first,
     * optionally for one person. max above 0 caps the rows. listaAcsAcessoPessoaPonto selects the
     * ones not yet sent.
     */
    public List<AcsAcessoPessoa> listaAcsAcessoPessoaPto(AcsAcessoPessoa pEntidade, int max)
    {
        String sqlWhere = "where obj.dtEnvioPonto is not null ";

        if (pEntidade != null
                && pEntidade.getAcsPessoa() != null
                && pEntidade.getAcsPessoa().getIdent() > 0)
        {
            // Compares the person association with the ident, which is bound as a long below.
            sqlWhere += "and obj.acsPessoa = :idPessoa ";
        }

        Session session = getSession();
        String select = " from AcsAcessoPessoa obj " + sqlWhere + " order by obj.dtAcesso desc";
        Query query = session.createQuery(select);

        if (max > 0)
        {
            query.setMaxResults(max);
        }

        if (pEntidade != null
                && pEntidade.getAcsPessoa() != null
                && pEntidade.getAcsPessoa().getIdent() > 0)
        {
            query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
        }

        return query.list();
    }

    /**
     * Distinct idents of people with at least one access matching the shared access clause and
     * date range. Through the left join, accesses without a person add a null ident to the list.
     */
    public List<Long> listaIdPessoasComAcesso(AcsAcessoPessoa entidade, Date dtIni, Date dtFim)
    {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";

        sql = gerarHqlRelatorioAcesso(entidade, dtIni, dtFim);        

        // Declares the same aliases as the report joins, with the equipment's location as
        // localTrab. The shared clause uses only obj paths, so the aliases are not required by it.
        sql = "left join obj.acsPessoa pessoa "
                + "left join obj.comEquipamento equipamento "
                + "left join obj.comEquipamento.genLocalTrabalho localTrab "                
                + "left join obj.acsPessoa.genEmpresa empresa "
                + "left join obj.acsPessoa.genTipoPessoa tipoPessoa "
                + "left join obj.acsPessoa.acsEmpresaVisitante empresaVisitante " + sql;

        // distinct reduces repeated accesses of the same person to one ident. No ordering is
        // applied.
        Query query = getSession().createQuery("select distinct pessoa.ident from AcsAcessoPessoa obj " + sql);

        // The single-query binder with gerarHqlRelatorioAcesso's guards, so every parameter in the
        // clause is bound.
        definirParametrosPessoasComAcesso(entidade, dtIni, dtFim, query);        

        return query.list();
    }
}
