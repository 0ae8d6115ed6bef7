/*
 * Lists overtime percentage rows page by page and counts them, both under the same optional
 * filters. The filters are a case-insensitive description substring and an exact value greater
 * than zero. Each method builds the same where clause and then binds parameters under the same
 * conditions. These conditions must stay in step: a named parameter in the query that is never
 * bound, or bound but absent, makes the query fail.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * @see Manipulador de dados Percentual de hora extra com a base de dados
 */
public class PtoPercentHrExtraDAO extends DAO<PtoPercentHrExtra> {
    private Logger logger = Logger.getLogger(PtoPercentHrExtraDAO.class);

    public PtoPercentHrExtraDAO (Session pSession) {
        super(pSession, PtoPercentHrExtra.class);
    }
    
    /**
     * Lista pela aplicacao dos filtros recebidos como parametros
     *
     * @param pEntidade
     */
    public List<PtoPercentHrExtra> lista(PtoPercentHrExtra pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            // With a non-null filter entity, its description must be non-null, or length() throws
            // a NullPointerException.
            if (pEntidade.getDsPercentualHrExtra().length() > 0)
                sql += "where upper(obj.dsPercentualHrExtra) like :dsPercentualHrExtra ";
            // The value clause starts with where or and, depending on whether a description clause
            // already exists. For example, description "not" with value 50 gives "where upper(...)
            // like :ds... and obj.vl... = :vl...".
            if (pEntidade.getVlPercentualHrExtraD() != null && pEntidade.getVlPercentualHrExtraD() > 0 && sql.length() == 0)
                sql += "where obj.vlPercentualHrExtraD = :vlPercentualHrExtraD ";
            else if (pEntidade.getVlPercentualHrExtraD() != null && pEntidade.getVlPercentualHrExtraD() > 0)
                sql += "and obj.vlPercentualHrExtraD = :vlPercentualHrExtraD ";
        }
        // Every clause ends with a space, so appending "order by" yields valid HQL.
        Query query = this.getSession().createQuery("from PtoPercentHrExtra obj "+ sql + "order by obj.vlPercentualHrExtraD");
        // The offset applies even when tds is true; tds only removes the row limit. With posicao
        // 20 and max 10, rows 21 to 30 come back.
        query.setFirstResult(posicao);
        if (!tds)
            query.setMaxResults(max);
        
        if (pEntidade != null) {
            if (pEntidade.getDsPercentualHrExtra().length() > 0)
                query.setString("dsPercentualHrExtra", "%" + pEntidade.getDsPercentualHrExtra().toUpperCase() + "%");
            if (pEntidade.getVlPercentualHrExtraD() != null && pEntidade.getVlPercentualHrExtraD() > 0)
                query.setDouble("vlPercentualHrExtraD", pEntidade.getVlPercentualHrExtraD());
        }
        return query.list();
    }

    /**
     * Faz uma consulta na base de dados pela aplicacao dos filtros recebidos como parametros
     * e retorna um Long com o total de registros que aquela consulta conseguiu obter
     *
     * @param pEntidade
     */
    public Long listaQtde(PtoPercentHrExtra pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = "";
        if (pEntidade != null) {
            if (pEntidade.getDsPercentualHrExtra().length() > 0)
                sql += "where upper(obj.dsPercentualHrExtra) like :dsPercentualHrExtra ";
            if (pEntidade.getVlPercentualHrExtraD() != null && pEntidade.getVlPercentualHrExtraD() > 0 && sql.length() == 0)
                sql += "where obj.vlPercentualHrExtraD = :vlPercentualHrExtraD ";
            else if (pEntidade.getVlPercentualHrExtraD() != null && pEntidade.getVlPercentualHrExtraD() > 0)
                sql += "and obj.vlPercentualHrExtraD = :vlPercentualHrExtraD ";
        }
        // Counts with the same filters but without ordering or paging, giving the total behind the
        // pages returned by lista.
        Query query = this.getSession().createQuery("select count(obj.ident) from PtoPercentHrExtra obj " + sql);
        if (pEntidade != null) {
            if (pEntidade.getDsPercentualHrExtra().length() > 0)
                query.setString("dsPercentualHrExtra", "%" + pEntidade.getDsPercentualHrExtra().toUpperCase() + "%");
            if (pEntidade.getVlPercentualHrExtraD() != null && pEntidade.getVlPercentualHrExtraD() > 0)
                query.setDouble("vlPercentualHrExtraD", pEntidade.getVlPercentualHrExtraD());
        }
        // HQL count yields a Long. It is null-free because count always returns one row.
        return (Long) query.uniqueResult();
    }

}
