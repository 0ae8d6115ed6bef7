/*
 * Gives data access for AcsEmpresaVisitante only through the inherited DAO base, bound to the
 * given Hibernate session and entity class.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsEmpresaVisitante;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.hibernate.Session;

/**
 * Classe de acesso a dados da entidade AcsEmpresaVisitante.
 */
public class AcsEmpresaVisitanteDAO extends DAO<AcsEmpresaVisitante> {

    public AcsEmpresaVisitanteDAO(Session session) {
        super(session, AcsEmpresaVisitante.class);
    }

}
