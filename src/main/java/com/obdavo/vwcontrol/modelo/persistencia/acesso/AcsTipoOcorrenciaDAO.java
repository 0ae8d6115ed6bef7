/*
 * Searches AcsTipoOcorrencia through Hibernate HQL by a text matched case-insensitively against
 * both dsTipoOcorrencia and dsTipoOcorrenciaRdzd, returning a sorted page from lista and the
 * matching total from listaQtde.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsTipoOcorrencia;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsTipoOcorrenciaDAO extends DAO<AcsTipoOcorrencia> {
    private Logger logger = Logger.getLogger(AcsTipoOcorrenciaDAO.class);

    public AcsTipoOcorrenciaDAO(final Session session) {
        super(session, AcsTipoOcorrencia.class);
    }

    /**
     * One :txt placeholder appears twice, so a single binding serves both LIKEs; "fal" becomes
     * "%FAL%" and a row matches if either description contains it. Results sort by
     * dsTipoOcorrencia, start at posicao and stop at max unless tds is true.
     */
    @SuppressWarnings("unchecked")
    public List<AcsTipoOcorrencia> lista(final AcsTipoOcorrencia pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null && pEntidade.getDsTipoOcorrencia() != null && pEntidade.getDsTipoOcorrencia().length() > 0) {
            sql += "where upper(obj.dsTipoOcorrencia) like :txt or upper(obj.dsTipoOcorrenciaRdzd) like :txt ";
        }
        Query query = this.getSession().createQuery(
                new StringBuilder().append("from AcsTipoOcorrencia obj ").append(sql).append("order by obj.dsTipoOcorrencia")
                        .toString());
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }
        if (pEntidade != null && pEntidade.getDsTipoOcorrencia() != null && pEntidade.getDsTipoOcorrencia().length() > 0) {
            query.setString("txt", new StringBuilder().append("%").append(pEntidade.getDsTipoOcorrencia().toUpperCase())
                    .append("%").toString());
        }
        return query.list();
    }

    /**
     * Same OR filter and binding as lista without paging, so the count equals the rows lista can
     * return across all pages; a null or empty description counts every row.
     */
    public Long listaQtde(final AcsTipoOcorrencia pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = "";
        if (pEntidade != null && pEntidade.getDsTipoOcorrencia() != null && pEntidade.getDsTipoOcorrencia().length() > 0) {
            sql += "where upper(obj.dsTipoOcorrencia) like :txt or upper(obj.dsTipoOcorrenciaRdzd) like :txt ";
        }
        Query query = this.getSession().createQuery(
                new StringBuilder().append("select count(obj.id) from AcsTipoOcorrencia obj ").append(sql).toString());
        if (pEntidade != null && pEntidade.getDsTipoOcorrencia() != null && pEntidade.getDsTipoOcorrencia().length() > 0) {
            query.setString("txt", new StringBuilder().append("%").append(pEntidade.getDsTipoOcorrencia().toUpperCase())
                    .append("%").toString());
        }
        return (Long) query.uniqueResult();
    }
}
