/*
 * Reads a person's images sorted by obj.dsImagem, either as one page (lista) or as a total count
 * (listaQtde). Both methods build the same optional person filter and bind it the same way. A
 * caller can therefore pair the count with the pages to work out how many pages exist.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaImagem;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico para Imagem de Pessoa
 */
public class GenPessoaImagemDAO extends DAO<GenPessoaImagem> {
    // Logger
    private Logger logger = Logger.getLogger(GenPessoaImagemDAO.class);

    public GenPessoaImagemDAO(Session session) {
        super(session, GenPessoaImagem.class);
    }

    @SuppressWarnings("unchecked")
    public List<GenPessoaImagem> lista(GenPessoaImagem pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";
        if (pEntidade != null) {
            // sql is still empty at this point, so a non-null person yields "where obj.genPessoa =
            // :genPessoa ". A null pEntidade or a null person leaves the query unfiltered.
            if (pEntidade.getGenPessoa() != null && sql.length() == 0) {
                sql += "where obj.genPessoa = :genPessoa ";
            } else if (pEntidade.getGenPessoa() != null) {
                sql += "and obj.genPessoa = :genPessoa ";
            }
        }

        Query query = getSession().createQuery("from GenPessoaImagem obj " + sql + " order by obj.dsImagem");
        query.setFirstResult(posicao);

        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            if (pEntidade.getGenPessoa() != null) {
                query.setEntity("genPessoa", pEntidade.getGenPessoa());
            }
        }

        return query.list();
    }

    /**
     * Counts with count(obj.id), which HQL returns as a single Long row. No ordering or paging is
     * applied, since only the total is read.
     */
    public Long listaQtde(GenPessoaImagem pEntidade) {
        logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
        String sql = "";
        if (pEntidade != null) {
            if (pEntidade.getGenPessoa() != null && sql.length() == 0) {
                sql += "where obj.genPessoa = :genPessoa ";
            } else if (pEntidade.getGenPessoa() != null) {
                sql += "and obj.genPessoa = :genPessoa ";
            }
        }

        Query query = getSession().createQuery("select count(obj.id) from GenPessoaImagem obj " + sql);
        if (pEntidade != null) {
            if (pEntidade.getGenPessoa() != null) {
                query.setEntity("genPessoa", pEntidade.getGenPessoa());
            }

        }

        return (Long) query.uniqueResult();
    }
}
