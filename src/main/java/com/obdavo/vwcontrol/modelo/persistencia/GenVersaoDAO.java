package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenVersao;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Gerenciamento de acesso ao banco de dados
 */
public class GenVersaoDAO extends DAO<GenVersao> {
  
  public GenVersaoDAO(Session session) {
    super(session, GenVersao.class);
  }

  @SuppressWarnings("unchecked")
    public GenVersao recuperaVersao(GenVersao versao) {
        // Criando um session query e passando na query
        // a sentença SQL/HQL criada percorrendo a super classe
        // DAO e o método getSession
        String sql = "";
        // With no modo, the query has no where clause and covers every version.
        if (versao != null && versao.getModo() != null) {
            sql += (sql.length() > 0 ? "and " : "where ");
            sql += "obj.modo = :modo";
        }
        Query q = getSession().createQuery("select obj from GenVersao obj " + sql);
        if (versao != null && versao.getModo() != null) {
            q.setInteger("modo", versao.getModo());
        }

        // There is no order by, so when several rows match, which one comes first is up to the
        // database. Returns null when none match.
        List lista = q.list();
        if (lista != null && !lista.isEmpty()) {
            return (GenVersao) lista.get(0);
        }
        return null;
    }
}
