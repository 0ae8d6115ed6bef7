/*
 * Reads the access entries of one user. listaPorUsuario binds the user entity, which Hibernate
 * matches by identifier, and returns every matching row sorted by obj.nrDiaSemana, with no paging.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuarioAcesso;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class GenUsuarioAcessoDAO extends DAO<GenUsuarioAcesso> {

    public GenUsuarioAcessoDAO(Session session) {
        super(session, GenUsuarioAcesso.class);
    }
    
    public List<GenUsuarioAcesso> listaPorUsuario(GenUsuario genUsuario) {
        String sqlQuery = " select obj"
                        + " from GenUsuarioAcesso obj"
                        + " where obj.genUsuario = :genUsuario"
                        + " order by obj.nrDiaSemana ";

        Query query = getSession().createQuery(sqlQuery);

        query.setEntity("genUsuario", genUsuario);

        // The raw list is assigned directly; its elements are GenUsuarioAcesso because the select
        // returns obj.
        List<GenUsuarioAcesso> listaAcessoUsuario = query.list();

        return listaAcessoUsuario;
    }
}
