/*
 * Searches image types by a text fragment, returning either one page sorted by obj.dsTipoImagem
 * (lista) or the matching total (listaQtde). Both methods apply the same case-insensitive LIKE
 * against the description and the short description. The count therefore lines up with the rows
 * lista pages through.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenTipoImagem;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico para Tipo de imagem
 */
public class GenTipoImagemDAO extends DAO<GenTipoImagem> {
    // Logger
    private Logger logger = Logger.getLogger(GenTipoImagemDAO.class);

    public GenTipoImagemDAO(Session session) {
        super(session, GenTipoImagem.class);
    }

    @SuppressWarnings("unchecked")
    public List<GenTipoImagem> lista(GenTipoImagem pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        // getDsTipoImagem() is read whenever pEntidade is non-null, so it must not be null then.
        // An empty string adds no filter, and every row matches.
        if (pEntidade != null && pEntidade.getDsTipoImagem().length() > 0) {
            sql += "where upper(obj.dsTipoImagem) like :txt or upper(obj.dsTipoImagemRdzd) like :txt ";
        }

        Query query = getSession().createQuery("from GenTipoImagem obj " + sql + "order by obj.dsTipoImagem");
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            if (pEntidade.getDsTipoImagem().length() > 0) {
                // The term is wrapped in % and uppercased to match the upper() on both columns:
                // "raio" becomes "%RAIO%", which finds a description "Raio X".
                query.setString("txt", "%" + pEntidade.getDsTipoImagem().toUpperCase() + "%");
            }
        }
        return query.list();
    }

    public Long listaQtde(GenTipoImagem pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = "";
        if (pEntidade != null && pEntidade.getDsTipoImagem().length() > 0) {
            sql += "where upper(obj.dsTipoImagem) like :txt or upper(obj.dsTipoImagemRdzd) like :txt ";
        }

        Query query = getSession().createQuery("select count(obj.id) from GenTipoImagem obj " + sql);
        if (pEntidade != null) {
            if (pEntidade.getDsTipoImagem().length() > 0) {
                query.setString("txt", "%" + pEntidade.getDsTipoImagem().toUpperCase() + "%");
            }

        }

        return (Long) query.uniqueResult();
    }
}
