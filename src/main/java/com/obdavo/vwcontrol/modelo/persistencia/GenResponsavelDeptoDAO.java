/*
 * Reads and deletes the links that make a person responsible for a department. lista narrows by
 * department, person and user, applying each filter only when that reference on pEntidade is
 * non-null, and pages the result. removePorPessoaDepto deletes every link matching one
 * person/department pair with a single bulk statement.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenResponsavelDepto;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * DAO básico para relacionamentos de Pessoa e Departamentos
 */
public class GenResponsavelDeptoDAO extends DAO<GenResponsavelDepto> {
    // Logger
    private Logger logger = Logger.getLogger(GenResponsavelDeptoDAO.class);

    public GenResponsavelDeptoDAO(Session session) {
        super(session, GenResponsavelDepto.class);
    }

    /**
     * Remove por uma relação Pessoa/Departamento
     */
    public boolean removePorPessoaDepto(GenResponsavelDepto pEntidade) {
        // A null pEntidade skips the delete. Otherwise both getGenPessoa() and
        // getGenDepartamento() must be non-null, because their idents are read unconditionally.
        if (pEntidade != null) {
            Query query = getSession().createQuery(
                    "delete from GenResponsavelDepto obj where obj.genPessoa.ident = :genPessoa "
                            + "and obj.genDepartamento.ident = :genDepartamento ");
            query.setLong("genPessoa", pEntidade.getGenPessoa().getIdent());
            query.setLong("genDepartamento", pEntidade.getGenDepartamento().getIdent());

            // This is a bulk HQL delete that runs straight against the database.
            // GenResponsavelDepto objects already loaded in the session are not removed from it,
            // and the affected-row count it returns is discarded.
            query.executeUpdate();
        }
        // true is returned in every case, including a null argument or zero rows deleted.
        return true;
    }

    @SuppressWarnings("unchecked")
    public List<GenResponsavelDepto> lista(GenResponsavelDepto pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");
        String sql = "";

        if (pEntidade != null) {

            if (pEntidade.getGenDepartamento() != null) {
                // Filters are appended in the order department, person, user, each opening with
                // "where" if first and "and" otherwise. For example, person and user alone give
                // "where obj.genPessoa.ident = :genPessoa and obj.genUsuario.ident = :genUsuario
                // ".
                sql += (sql.length() > 0 ? "and obj.genDepartamento.ident = :genDepartamento "
                        : "where obj.genDepartamento.ident = :genDepartamento ");
            }
            if (pEntidade.getGenPessoa() != null) {
                sql += (sql.length() > 0 ? "and obj.genPessoa.ident = :genPessoa "
                        : "where obj.genPessoa.ident = :genPessoa ");
            }
            if (pEntidade.getGenUsuario() != null) {
                sql += (sql.length() > 0 ? "and obj.genUsuario.ident = :genUsuario "
                        : "where obj.genUsuario.ident = :genUsuario ");
            }
        }

        Query query = getSession().createQuery("from GenResponsavelDepto obj " + sql);

        query.setFirstResult(posicao);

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
            if (pEntidade.getGenUsuario() != null) {
                query.setLong("genUsuario", pEntidade.getGenUsuario().getIdent());
            }
        }

        return query.list();
    }
}
