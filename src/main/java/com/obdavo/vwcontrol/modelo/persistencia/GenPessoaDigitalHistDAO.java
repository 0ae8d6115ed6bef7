/*
 * Reads the digital history rows for a person, ordered by obj.genHistorico.dtRemocao, with
 * optional paging. When pEntidade is null no filter is added and every row is read.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigitalHist;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico para pessoa Digital
 */
public class GenPessoaDigitalHistDAO extends DAO<GenPessoaDigitalHist> {
    // Logger
    private Logger logger = Logger.getLogger(GenPessoaDigitalHistDAO.class);

    public GenPessoaDigitalHistDAO(Session session) {
        super(session, GenPessoaDigitalHist.class);
    }

    @SuppressWarnings("unchecked")
    public List<GenPessoaDigitalHist> lista(GenPessoa pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null ) {
            // The comparison is on the entity itself; setEntity below binds it, and Hibernate
            // resolves it by the person's identifier.
            sql += "where obj.genPessoa = :genPessoa ";
        }

        Query query = getSession().createQuery(
                "from GenPessoaDigitalHist obj " + sql
                        + " order by obj.genHistorico.dtRemocao");

        query.setFirstResult(posicao);

        // With tds true the max limit is skipped and all rows from posicao onward come back; for
        // example, posicao 0, tds false and max 10 return the first ten.
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            query.setEntity("genPessoa", pEntidade);
        }

        return query.list();
    }
}
