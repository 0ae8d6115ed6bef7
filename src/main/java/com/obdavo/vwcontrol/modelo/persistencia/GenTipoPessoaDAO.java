/*
 * Searches person types through three methods that all read GenTipoPessoa. lista filters by a text
 * fragment and by flExibirPortaria, and listaQtde counts by the text fragment.
 * listaGenTipoPessoaPorOAB returns the types whose flExibirOAB equals Decisao.S. Each method
 * builds its HQL, sets paging where it pages, binds its parameters and then runs the query.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico para pessoa
 */
public class GenTipoPessoaDAO extends DAO<GenTipoPessoa> {
    // Logger
    private Logger logger = Logger.getLogger(GenTipoPessoaDAO.class);

    public GenTipoPessoaDAO(Session session) {
        super(session, GenTipoPessoa.class);
    }

    @SuppressWarnings("unchecked")
    public List<GenTipoPessoa> lista(GenTipoPessoa pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            if (pEntidade.getDsTipoPessoa() != null && pEntidade.getDsTipoPessoa().length() > 0) {
                // The two LIKE terms are joined by OR inside brackets, so a later "and
                // flExibirPortaria" applies to both terms.
                sql += "where (upper(obj.dsTipoPessoa) like :txt or upper(obj.dsTipoPessoaRdzd) like :txt) ";
            }

            // The flag clause opens with "where" when no text filter came first and with "and"
            // otherwise. Text "adv" plus a flag gives "where (...) and obj.flExibirPortaria =
            // :flExibirPortaria ".
            if (pEntidade.getFlExibirPortaria() != null && sql.length() == 0) {
                sql += "where obj.flExibirPortaria = :flExibirPortaria ";
            } else if (pEntidade.getFlExibirPortaria() != null) {
                sql += "and obj.flExibirPortaria = :flExibirPortaria ";
            }
        }

        Query query = getSession().createQuery("from GenTipoPessoa obj " + sql + "order by obj.dsTipoPessoa");
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            if (pEntidade.getDsTipoPessoa() != null && pEntidade.getDsTipoPessoa().length() > 0) {
                // The term is wrapped in % and uppercased so it matches anywhere in either upper()
                // column; "adv" becomes "%ADV%".
                query.setString("txt", "%" + pEntidade.getDsTipoPessoa().toUpperCase() + "%");
            }
            if (pEntidade.getFlExibirPortaria() != null) {
                // setParameter lets Hibernate infer the bound type from the flag's value, unlike
                // the typed setString and setLong calls used elsewhere.
                query.setParameter("flExibirPortaria", pEntidade.getFlExibirPortaria());
            }
        }
        return query.list();
    }

    /**
     * Filters only by the text term, matching :txt against dsTipoPessoa or dsTipoPessoaRdzd. Null
     * or empty text counts every row.
     */
    public Long listaQtde(GenTipoPessoa pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = "";
        if (pEntidade != null && pEntidade.getDsTipoPessoa() != null && pEntidade.getDsTipoPessoa().length() > 0) {
            sql += "where upper(obj.dsTipoPessoa) like :txt or upper(obj.dsTipoPessoaRdzd) like :txt ";
        }

        Query query = getSession().createQuery("select count(obj.id) from GenTipoPessoa obj " + sql);
        if (pEntidade != null) {
            if (pEntidade.getDsTipoPessoa() != null && pEntidade.getDsTipoPessoa().length() > 0) {
                query.setString("txt", "%" + pEntidade.getDsTipoPessoa().toUpperCase() + "%");
            }

        }

        return (Long) query.uniqueResult();
    }
    /**
     * Uses a fixed filter: only rows with flExibirOAB equal to Decisao.S, sorted by dsTipoPessoa.
     * Rows are paged by posicao, tds and max in the same way as lista.
     */
    public List<GenTipoPessoa> listaGenTipoPessoaPorOAB(GenTipoPessoa pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        sql += "where obj.flExibirOAB = :flExibirOAB ";

        Query query = getSession().createQuery("from GenTipoPessoa obj " + sql + "order by obj.dsTipoPessoa");
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        query.setParameter("flExibirOAB", Decisao.S);

        @SuppressWarnings("unchecked")
        List<GenTipoPessoa> lista = query.list();

        return lista;
    }
}
