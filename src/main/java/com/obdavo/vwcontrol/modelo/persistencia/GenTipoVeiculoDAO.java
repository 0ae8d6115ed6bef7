/*
 * Searches vehicle types by a text fragment matched against both the description and the code. It
 * returns one page sorted by obj.dsTipoVeiculo (lista) or the matching total (listaQtde). The two
 * methods build and bind the filter under the same condition, so the count agrees with the rows
 * being paged.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenTipoVeiculo;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico para tipo de veiculo
 */
public class GenTipoVeiculoDAO extends DAO<GenTipoVeiculo> {
    // Logger
    private Logger logger = Logger.getLogger(GenTipoVeiculoDAO.class);

    public GenTipoVeiculoDAO(Session session) {
        super(session, GenTipoVeiculo.class);
    }

    @SuppressWarnings("unchecked")
    public List<GenTipoVeiculo> lista(GenTipoVeiculo pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        // getDsTipoVeiculo() must be non-null whenever pEntidade is, and an empty value adds no
        // filter. The one :txt parameter serves both LIKE terms, so a single fragment can match
        // either column.
        if (pEntidade != null && pEntidade.getDsTipoVeiculo().length() > 0) {
            sql += "where upper(obj.dsTipoVeiculo) like :txt or upper(obj.cdTipoVeiculo) like :txt ";
        }

        Query query = getSession().createQuery("from GenTipoVeiculo obj " + sql + "order by obj.dsTipoVeiculo");
        query.setFirstResult(posicao);
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null && pEntidade.getDsTipoVeiculo().length() > 0) {
            // The term is uppercased and wrapped in %: "cam" becomes "%CAM%", which matches the
            // description "Caminhão" or a code containing CAM.
            query.setString("txt", "%" + pEntidade.getDsTipoVeiculo().toUpperCase() + "%");
        }
        return query.list();
    }

    public Long listaQtde(GenTipoVeiculo pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = "";
        if (pEntidade != null && pEntidade.getDsTipoVeiculo().length() > 0) {
            sql += "where upper(obj.dsTipoVeiculo) like :txt or upper(obj.cdTipoVeiculo) like :txt ";
        }

        Query query = getSession().createQuery("select count(obj.id) from GenTipoVeiculo obj " + sql);
        if (pEntidade != null && pEntidade.getDsTipoVeiculo().length() > 0) {
            query.setString("txt", "%" + pEntidade.getDsTipoVeiculo().toUpperCase() + "%");
        }

        return (Long) query.uniqueResult();
    }
}
