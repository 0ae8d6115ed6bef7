/*
 * Gives AcsPessoaAcessoLocal the inherited DAO operations, passing only the Hibernate session and
 * its entity class to DAO.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoaAcessoLocal;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import org.hibernate.Session;

public class AcsPessoaAcessoLocalDAO extends DAO<AcsPessoaAcessoLocal> {
    public AcsPessoaAcessoLocalDAO(final Session session) {
        super(session, AcsPessoaAcessoLocal.class);
    }
}
