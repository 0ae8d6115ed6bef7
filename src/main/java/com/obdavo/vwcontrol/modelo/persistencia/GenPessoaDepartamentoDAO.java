/*
 * Lists person-department links, optionally narrowed by department and/or person, with paging.
 * lista builds an HQL filter from whichever references on pEntidade are non-null and creates the
 * query on the session from the DAO base. It then applies the page window and binds one id
 * parameter per clause it added. The binding checks repeat the building checks, so every named
 * parameter in the text gets a value.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDepartamento;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico para relacionamentos de Pessoa e Departamentos
 */
public class GenPessoaDepartamentoDAO extends DAO<GenPessoaDepartamento> {
    // Logger
    private Logger logger = Logger.getLogger(GenResponsavelDeptoDAO.class);

    public GenPessoaDepartamentoDAO(Session session) {
        super(session, GenPessoaDepartamento.class);
    }

    @SuppressWarnings("unchecked")
    public List<GenPessoaDepartamento> lista(GenPessoaDepartamento pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";

        if (pEntidade != null) {

            if (pEntidade.getGenDepartamento() != null) {
                // The first clause opens with "where" and later ones with "and". Department alone
                // gives "where obj.genDepartamento.ident = :genDepartamento "; adding a person
                // then appends "and obj.genPessoa.ident = :genPessoa ".
                sql += (sql.length() > 0 ? "and obj.genDepartamento.ident = :genDepartamento " : "where obj.genDepartamento.ident = :genDepartamento ");
            }
            if (pEntidade.getGenPessoa() != null) {
                sql += (sql.length() > 0 ? "and obj.genPessoa.ident = :genPessoa " : "where obj.genPessoa.ident = :genPessoa ");
            }
        }

        Query query = getSession().createQuery("from GenPessoaDepartamento obj " + sql);

        query.setFirstResult(posicao);

        // With tds true no row limit is set, so all rows from posicao onward are returned.
        if (!tds) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {

            if (pEntidade.getGenDepartamento() != null) {
                query.setLong("genDepartamento", pEntidade.getGenDepartamento().getIdent());
            }
            if (pEntidade.getGenPessoa() != null) {
                query.setLong("genPessoa", pEntidade.getGenPessoa().getIdent());
            }
        }

        return query.list();
    }
}
