/*
 * Searches AcsOcorrencia records through Hibernate HQL, with optional filters taken from a sample
 * entity whose filled fields become conditions. lista and listaQtde share sqlWhere, which builds
 * the where clause, and setQueryParameters, which binds its placeholders; both test the same
 * conditions, so every placeholder emitted is bound. lista returns one page, newest first, and
 * listaQtde counts the same matches, so the two together serve paging. listaRelatorio builds its
 * own filter inline, with separate insertion and update user filters and a date range only when
 * both ends are given.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsOcorrencia;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsOcorrenciaDAO extends DAO<AcsOcorrencia> {
    private Logger logger = Logger.getLogger(AcsTipoOcorrenciaDAO.class);

    public AcsOcorrenciaDAO(final Session session) {
        super(session, AcsOcorrencia.class);
    }

    /**
     * Returns rows from offset posicao ordered by dtOcorrencia descending; max caps the page only
     * when tds is false, so tds true returns everything from posicao on. A null pEntidade gives no
     * where clause and so all occurrences.
     */
    @SuppressWarnings("unchecked")
    public List<AcsOcorrencia> lista(final AcsOcorrencia pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = this.sqlWhere(pEntidade);
        // sql is either empty or starts with "where " and ends in a space, so it fits between the
        // from clause and the order by.
        Query query = this.getSession().createQuery(
                new StringBuilder().append("from AcsOcorrencia obj ").append(sql)
                        .append(" order by obj.dtOcorrencia desc").toString());
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        this.setQueryParameters(pEntidade, query);
        return query.list();
    }

    /**
     * Counts with the same where clause and bindings as lista but without paging, so the total
     * matches the rows lista can page through; count returns a Long, hence the cast.
     */
    public Long listaQtde(AcsOcorrencia pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = this.sqlWhere(pEntidade);
        Query query = this.getSession().createQuery(
                new StringBuilder().append("select count(obj.id) from AcsOcorrencia obj ").append(sql).toString());
        this.setQueryParameters(pEntidade, query);
        return (Long) query.uniqueResult();
    }

    /**
     * Appends one condition per filled filter, prefixed "where " when it is the first and "and "
     * otherwise. Example: pessoa ident 5 plus dtInicio alone gives "where obj.acsPessoa.ident =
     * :idPessoa and obj.dtOcorrencia >= :dtInicio ".
     */
    private String sqlWhere(AcsOcorrencia pEntidade) {
        if (pEntidade == null) {
            return "";
        }
        String sql = "";
        if (pEntidade.getAcsPessoa() != null) {
            // A positive person ident wins; the name filter is used only when ident is zero or
            // less and the name is non-empty.
            if (pEntidade.getAcsPessoa().getIdent() > 0) {
                sql += sql.length() > 0 ? "and obj.acsPessoa.ident = :idPessoa " : "where obj.acsPessoa.ident = :idPessoa ";
            } else if (pEntidade.getAcsPessoa().getNmPessoa() != null
                    && !pEntidade.getAcsPessoa().getNmPessoa().isEmpty()) {
                sql += sql.length() > 0 ? "and upper(obj.acsPessoa.nmPessoa) like :nmPessoa "
                        : "where upper(obj.acsPessoa.nmPessoa) like :nmPessoa ";
            }
        }
        if (pEntidade.getAcsTipoOcorrencia() != null && pEntidade.getAcsTipoOcorrencia().getIdent() > 0) {
            sql += sql.length() > 0 ? "and obj.acsTipoOcorrencia.ident = :idTipoOcorrencia "
                    : "where obj.acsTipoOcorrencia.ident = :idTipoOcorrencia ";
        }
        // The parentheses keep the OR between inserting and updating user from absorbing the other
        // ANDed conditions; with only this filter the clause is "where
        // (obj.genUsuarioInsercao.ident = :idUsuario or obj.genUsuarioAtualizacao.ident =
        // :idUsuario) ".
        if (pEntidade.getGenUsuarioPesquisa() != null && pEntidade.getGenUsuarioPesquisa().getIdent() > 0) {
            sql += sql.length() > 0 ? "and (obj.genUsuarioInsercao.ident = :idUsuario "
                    : "where (obj.genUsuarioInsercao.ident = :idUsuario ";
            sql += sql.length() > 0 ? "or obj.genUsuarioAtualizacao.ident = :idUsuario) "
                    : "where obj.genUsuarioAtualizacao.ident = :idUsuario) ";
        }
        // The three date checks are mutually exclusive: start only, end only, or both, giving a
        // one- or two-sided range on dtOcorrencia.
        if (pEntidade.getDtInicio() != null && pEntidade.getDtFim() == null) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.dtOcorrencia >= :dtInicio ";
        }
        if (pEntidade.getDtInicio() == null && pEntidade.getDtFim() != null) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.dtOcorrencia <= :dtFim ";
        }
        if (pEntidade.getDtInicio() != null && pEntidade.getDtFim() != null) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.dtOcorrencia >= :dtInicio and obj.dtOcorrencia <= :dtFim ";
        }
        return sql;
    }

    /**
     * Binds values under exactly the tests sqlWhere used to emit each placeholder; Hibernate
     * rejects binding a name the query lacks, so a change to one method must be copied to the
     * other.
     */
    private void setQueryParameters(AcsOcorrencia pEntidade, Query query) {
        if (pEntidade == null) {
            return;
        }
        if (pEntidade.getAcsPessoa() != null) {
            if (pEntidade.getAcsPessoa().getIdent() > 0) {
                query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
            } else if (pEntidade.getAcsPessoa().getNmPessoa() != null
                    && !pEntidade.getAcsPessoa().getNmPessoa().isEmpty()) {
                // Wraps the upper-cased name in %, so "ana" becomes "%ANA%" and matches any person
                // whose upper-cased name contains it.
                query.setString("nmPessoa", new StringBuilder().append("%").append(pEntidade.getAcsPessoa().getNmPessoa().toUpperCase())
                        .append("%").toString());
            }
        }
        if (pEntidade.getAcsTipoOcorrencia() != null && pEntidade.getAcsTipoOcorrencia().getIdent() > 0) {
            query.setLong("idTipoOcorrencia", pEntidade.getAcsTipoOcorrencia().getIdent());
        }
        if (pEntidade.getGenUsuarioPesquisa() != null && pEntidade.getGenUsuarioPesquisa().getIdent() > 0) {
            query.setLong("idUsuario", pEntidade.getGenUsuarioPesquisa().getIdent());
        }
        // dtInicio is bound unchanged; the end bound below adds 1000 * 86300 = 86,300,000 ms (23 h
        // 58 min 20 s), so a dtFim at midnight reaches 23:58:20 of that day.
        if (pEntidade.getDtInicio() != null) {
            query.setTimestamp("dtInicio", pEntidade.getDtInicio());
        }
        // The bound end is a new Date, so the caller's dtFim stays as given and lista and
        // listaQtde with the same entity use the same range.
        if (pEntidade.getDtFim() != null) {
            // avanca dtFim para incluir as ocorrencias do proprio dia final
            query.setTimestamp("dtFim", new Date(pEntidade.getDtFim().getTime() + 1000 * 86300));
        }
    }

    /**
     * Report query with its own filter instead of sqlWhere: inserting and updating user are
     * separate ANDed filters, and dates apply only when dtInicio and dtFim are both set, through
     * BETWEEN with dtFim unshifted. Paging follows lista: offset posicao, max only when tds is
     * false.
     */
    @SuppressWarnings("unchecked")
    public List<AcsOcorrencia> listaRelatorio(AcsOcorrencia pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            if (pEntidade.getAcsPessoa() != null) {
                if (pEntidade.getAcsPessoa().getIdent() > 0) {
                    // Same prefix rule as sqlWhere: "WHERE " for the first condition, "AND "
                    // after; each fragment ends in a space so "ORDER BY" can follow directly.
                    sql += sql.length() > 0 ? "AND " : "WHERE ";
                    sql += "obj.acsPessoa.ident = :idPessoa ";
                } else if (pEntidade.getAcsPessoa().getNmPessoa() != null
                        && !pEntidade.getAcsPessoa().getNmPessoa().isEmpty()) {
                    sql += !sql.isEmpty() ? "AND " : "WHERE ";
                    sql += "UPPER(obj.acsPessoa.nmPessoa) LIKE :nmPessoa ";
                }
            }
            if (pEntidade.getAcsTipoOcorrencia() != null && pEntidade.getAcsTipoOcorrencia().getIdent() > 0) {
                sql += !sql.isEmpty() ? "AND " : "WHERE ";
                sql += "obj.acsTipoOcorrencia.ident = :idTipoOcorrencia ";
            }
            if (pEntidade.getGenUsuarioInsercao() != null && pEntidade.getGenUsuarioInsercao().getIdent() > 0) {
                sql += !sql.isEmpty() ? "AND " : "WHERE ";
                sql += "obj.genUsuarioInsercao.ident = :idUsuarioInsercao ";
            }
            if (pEntidade.getGenUsuarioAtualizacao() != null && pEntidade.getGenUsuarioAtualizacao().getIdent() > 0) {
                sql += !sql.isEmpty() ? "AND " : "WHERE ";
                sql += "obj.genUsuarioAtualizacao.ident = :idUsuarioAtualizacao ";
            }
            if (pEntidade.getDtInicio() != null && pEntidade.getDtFim() != null) {
                sql += !sql.isEmpty() ? "AND " : "WHERE ";
                sql += "obj.dtOcorrencia BETWEEN :dtInicio AND :dtFim ";
            }
        }
        Query query = null;
        query = this.getSession().createQuery(
                new StringBuilder().append("FROM AcsOcorrencia obj ").append(sql).append("ORDER BY obj.dtOcorrencia DESC")
                        .toString());
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        // The bindings repeat the clause-building tests one for one; a lone dtInicio or dtFim is
        // neither emitted nor bound.
        if (pEntidade != null) {
            if (pEntidade.getAcsPessoa() != null) {
                if (pEntidade.getAcsPessoa().getIdent() > 0) {
                    query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
                } else if (pEntidade.getAcsPessoa().getNmPessoa() != null
                        && !pEntidade.getAcsPessoa().getNmPessoa().isEmpty()) {
                    query.setString("nmPessoa", new StringBuilder().append("%")
                            .append(pEntidade.getAcsPessoa().getNmPessoa().toUpperCase()).append("%").toString());
                }
            }
            if (pEntidade.getAcsTipoOcorrencia() != null && pEntidade.getAcsTipoOcorrencia().getIdent() > 0) {
                query.setLong("idTipoOcorrencia", pEntidade.getAcsTipoOcorrencia().getIdent());
            }
            if (pEntidade.getGenUsuarioInsercao() != null && pEntidade.getGenUsuarioInsercao().getIdent() > 0) {
                query.setLong("idUsuarioInsercao", pEntidade.getGenUsuarioInsercao().getIdent());
            }
            if (pEntidade.getGenUsuarioAtualizacao() != null && pEntidade.getGenUsuarioAtualizacao().getIdent() > 0) {
                query.setLong("idUsuarioAtualizacao", pEntidade.getGenUsuarioAtualizacao().getIdent());
            }
            if (pEntidade.getDtInicio() != null && pEntidade.getDtFim() != null) {
                query.setTimestamp("dtInicio", pEntidade.getDtInicio());
                query.setTimestamp("dtFim", pEntidade.getDtFim());
            }
        }
        return query.list();
    }
}
