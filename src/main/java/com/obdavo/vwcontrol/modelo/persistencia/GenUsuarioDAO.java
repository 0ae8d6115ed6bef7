/*
 * Reads and writes GenUsuario rows through the Hibernate session given to the base DAO. The paged
 * search and its count build the same HQL where clause from the fields set on a sample GenUsuario
 * and an optional company list. They then bind only the parameters that clause names. Login hashes
 * the typed password with SHA1 as uppercase hex and matches it, together with the login, against
 * stored hashes. Before that, it converts every stored password to the same form when the first
 * user read still holds a short value. Removal falls back to marking the user inactive when the
 * database refuses the delete with a constraint violation.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpSistema;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.exception.ConstraintViolationException;

/**
 * Gerenciamento de acesso ao banco de dados
 *
 */
public class GenUsuarioDAO extends DAO<GenUsuario> {
      private Logger logger = Logger.getLogger(GenUsuarioDAO.class);
      
      public GenUsuarioDAO(Session session) {
            super(session, GenUsuario.class);
      }
      
      /**
       * Returns one page of users ordered by nmUsuario, filtered by the fields set on pEntidade
       * and by empresas; a null pEntidade or an empty empresas list simply adds no condition.
       * Paging starts at row posicao, and max is applied only when tds is false, so tds true
       * returns every row from posicao on. With classeCompleta false the query builds each
       * GenUsuario through its five-argument constructor, so only ident, nmUsuario, dsLogin,
       * tpUsuario and flAtivo are filled.
       */
      @SuppressWarnings("unchecked")
      public List<GenUsuario> lista(GenUsuario pEntidade, int posicao, boolean tds, int max, List<GenEmpresa> empresas, boolean classeCompleta) {
            logger.info("Pesquisa por dados do Modelo(Entidade)");
            String sql = "";

            if (pEntidade != null) {
                  if (pEntidade.getNmUsuario() != null && pEntidade.getNmUsuario().length() > 0) {
                        // One :txt parameter serves both sides of the or, so a single text matches
                        // either the name or the login; with both columns upper-cased and the text
                        // upper-cased at binding, "ana" becomes %ANA% and matches a name "Mariana"
                        // or a login "ana.s".
                        sql += "where (upper(obj.nmUsuario) like :txt or upper(obj.dsLogin) like :txt) ";
                  }
                  // The first condition added opens the clause with where and every later one
                  // joins with and, decided by whether sql is still empty.
                  if (pEntidade.getGenPessoa() != null && sql.length() == 0) {
                        sql += "where obj.genPessoa = :genPessoa ";
                    } else if (pEntidade.getGenPessoa() != null) {
                          sql += "and obj.genPessoa = :genPessoa ";
                    }
                  // flAtivo T adds no condition; S also accepts rows whose flag is null, and any
                  // other value must match exactly.
                  if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
                        sql += (sql.length() > 0 ? "and " : "where ");
                        if (pEntidade.getFlAtivo().equals(Decisao.S)) {
                              sql += "(obj.flAtivo  = :flAtivo or obj.flAtivo is null) ";
                        } else {
                              sql += "obj.flAtivo  = :flAtivo ";
                        }
                  }
                  // With tpSistema A, users whose tpUsuario is 65 or 13 are left out of the
                  // result.
                  if (pEntidade.getTpSistema() != null && pEntidade.getTpSistema().equals(TpSistema.A)) {
                        sql += (sql.length() > 0 ? "and " : "where ");
                        sql += "(obj.tpUsuario != 65 and obj.tpUsuario != 13) ";
                  }
                  // An ident above zero narrows the search to that single user.
                  if(pEntidade.getIdent() > 0){
                    sql += (sql.length() > 0 ? "and " : "where ");
                    sql += "obj.ident = :idUsuario ";
                  }
            }
            if (empresas != null && empresas.size() > 0) {
                  sql += (sql.length() > 0 ? "and " : "where ");
                  // The path through genPessoa makes Hibernate join to it, so when a company list
                  // is given, users without a person are not returned.
                  sql += "obj.genPessoa.genEmpresa in(:empresas) ";
            }
            Query query = null;
            if(classeCompleta){
              query = getSession().createQuery("from GenUsuario obj " + sql + "order by obj.nmUsuario");
            }else{
              query = getSession().createQuery("select new GenUsuario(obj.ident, obj.nmUsuario, obj.dsLogin, obj.tpUsuario, obj.flAtivo) from GenUsuario obj " + sql + "order by obj.nmUsuario");
            }
            query.setFirstResult(posicao);
            if (tds == false) {
                  query.setMaxResults(max);
            }
            // Each parameter is bound under exactly the same test that added it to the clause;
            // Hibernate fails when a named parameter is left unbound or a bound name is absent
            // from the HQL, so both blocks must change together.
            if (pEntidade != null) {
                  if (pEntidade.getNmUsuario() != null && pEntidade.getNmUsuario().length() > 0) {
                        query.setString("txt", "%" + pEntidade.getNmUsuario().toUpperCase() + "%");
                  }
                  if (pEntidade.getGenPessoa() != null) {
                        query.setEntity("genPessoa", pEntidade.getGenPessoa());
                  }
                  if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
                        query.setParameter("flAtivo", pEntidade.getFlAtivo());
                  }
                  if(pEntidade.getIdent() > 0){
                     query.setLong("idUsuario", pEntidade.getIdent());
                  }
            }
            if (empresas != null && empresas.size() > 0) {
                  query.setParameterList("empresas", empresas);
            }
            return query.list();
      }

      /**
       * Obtem a quantidade de usuários cadastrados
       * @param pEntidade - GenUsuario
       * @return Long - Qtde de usuários cadastrados
       */
     public Long listaQtde(GenUsuario pEntidade, List<GenEmpresa> empresas) {
            // Counts the rows lista would return for the same filters, without paging or ordering,
            // so callers can size the pages; the clause and bindings mirror lista and must stay
            // identical to it.
            logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
            String sql = "";
            if (pEntidade != null) {
                  if (pEntidade.getNmUsuario() != null && pEntidade.getNmUsuario().length() > 0) {
                        sql += "where (upper(obj.nmUsuario) like :txt or upper(obj.dsLogin) like :txt) ";
                  }
                  if (pEntidade.getGenPessoa() != null && sql.length() == 0) {
                    sql += "where obj.genPessoa = :genPessoa ";
                  } else if (pEntidade.getGenPessoa() != null) {
                    sql += "and obj.genPessoa = :genPessoa ";
                  }
                  if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
                        sql += (sql.length() > 0 ? "and " : "where ");
                        if (pEntidade.getFlAtivo().equals(Decisao.S)) {
                          sql += "(obj.flAtivo  = :flAtivo or obj.flAtivo is null) ";
                        } else {
                          sql += "obj.flAtivo  = :flAtivo ";
                        }
                  }
                  if (pEntidade.getTpSistema() != null && pEntidade.getTpSistema().equals(TpSistema.A)) {
                        sql += (sql.length() > 0 ? "and " : "where ");
                        sql += "(obj.tpUsuario != 65 and obj.tpUsuario != 13) ";
                  }
                  if(pEntidade.getIdent() > 0){
                    sql += (sql.length() > 0 ? "and " : "where ");
                    sql += "obj.ident = :idUsuario ";
                  }
            }
            if (empresas != null && empresas.size() > 0) {
                  sql += (sql.length() > 0 ? "and " : "where ");
                  sql += "obj.genPessoa.genEmpresa in(:empresas) ";
            }
            // A count query returns a Long through uniqueResult, zero when no row matches.
            Query query = getSession().createQuery("select count(obj.id) from GenUsuario obj " + sql);
            
            if (pEntidade != null) {
                  if (pEntidade.getNmUsuario() != null && pEntidade.getNmUsuario().length() > 0) {
                        query.setString("txt", "%" + pEntidade.getNmUsuario().toUpperCase() + "%");
                  }
                  if (pEntidade.getGenPessoa() != null) {
                        query.setEntity("genPessoa", pEntidade.getGenPessoa());
                  }
                  if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
                    query.setParameter("flAtivo", pEntidade.getFlAtivo());
                  }
                  if(pEntidade.getIdent() > 0){
                    query.setLong("idUsuario", pEntidade.getIdent());
                  }
            }
            if (empresas != null && empresas.size() > 0) {
                  query.setParameterList("empresas", empresas);
            }
            return (Long) query.uniqueResult();
      }
      
      
      /**
       * Retorna o Usuario baseado em seu Id.
       * @param 	id - Identificador do Modelo
       * @return 	GenUsuario
       */
      public GenUsuario obtemGenUsuarioPorId(long id) {
            logger.info("Pesquisa por dados do Modelo(Entidade)");
            // uniqueResult gives null when no user has this ident.
            Query query = getSession().createQuery("from GenUsuario obj where obj.ident = :id");
            query.setParameter("id", id);
            return (GenUsuario) query.uniqueResult();
      }
      
      /**
       * Verifica se existe usuário cadastrado através do dsLogin e dsSenha enviados 
       * @param pEntidade - GenUsuario
       * @return GenUsuario
       */
      public GenUsuario login(GenUsuario pEntidade) {
    	  	// One digest instance serves every hash below; digest() resets it after each call, so
    	  	// each hash covers the bytes of one password only.
    	  	MessageDigest md = null;
    	  	try {
    	        md = MessageDigest.getInstance("SHA1");
    	  	} catch (NoSuchAlgorithmException e) {
    		  e.printStackTrace();
    	  	}

            // Se as senhas ainda estiverem em texto puro, converte todas para hash SHA1
            Query query = getSession().createQuery("from GenUsuario obj");
            // Only the first user read is inspected to decide whether stored passwords are still
            // plain text.
            query.setMaxResults(1);
            List<GenUsuario> lista = query.list();
            if (md != null && lista != null && lista.size() > 0) {
                  GenUsuario usuario = lista.get(0);
                  // A stored value of 1 to 30 characters is taken as plain text, since a SHA1 hex
                  // string runs up to 40 characters; "abc123" (6 characters) triggers conversion
                  // of every user, while a 40-character hash skips it.
                  if (usuario != null && usuario.getDsSenha().length() > 0 && usuario.getDsSenha().length() < 31) {
                        query = getSession().createQuery("from GenUsuario obj");
                        lista = query.list();
                        for (GenUsuario genUsuario : lista) {
                        	md.update(genUsuario.getDsSenha().getBytes());
      					  	// Signum 1 reads the digest as a positive number, and toString(16)
      					  	// gives hex without leading zeros, upper-cased so stored values take
      					  	// the same form the login comparison produces.
      					  	BigInteger hash = new BigInteger(1, md.digest());
      					  	genUsuario.setDsSenha(hash.toString(16).toUpperCase());
      					  	salva2(genUsuario);
                        }
                  }
            }
      
            // Password and login must match together, and only users whose flAtivo is null or S
            // qualify; the left join fetch loads genGruposUsuario in the same query.
            query = getSession().createQuery("from GenUsuario obj left join fetch obj.genGruposUsuario where obj.dsSenha = :senha and obj.dsLogin = :login and (obj.flAtivo is null or obj.flAtivo like 'S')");
            // The typed password is hashed exactly as stored passwords were converted, so plain
            // "abc123" is compared in its uppercase hex form.
            md.update(pEntidade.getDsSenha().getBytes());
    	    BigInteger hash = new BigInteger(1, md.digest());
    	    query.setString("senha", hash.toString(16).toUpperCase());
            query.setString("login", pEntidade.getDsLogin());
            // uniqueResult gives null when no active user matches the pair, which the caller
            // receives as a failed login.
            GenUsuario usuario = (GenUsuario) query.uniqueResult();
            if (usuario != null) {
                  // Inicializa mais objetos dentro do usuario
                  usuario.getGenGruposUsuario().iterator();
            }
            return usuario;
      }
      
      /**
       * Finds an active user by dsLogin equal to cpf alone, with no password comparison, inside
       * its own transaction committed before returning; genGruposUsuario comes loaded by the fetch
       * join, and null is returned when no login matches.
       */
      public GenUsuario loginEmployer(String cpf) {
          Transaction tx = getSession().beginTransaction(); 
    	  Query query = getSession().createQuery("select obj from GenUsuario obj left join fetch obj.genGruposUsuario where obj.dsLogin = :cpf and (obj.flAtivo is null or obj.flAtivo like 'S')");
            query.setString("cpf", cpf);
            GenUsuario usuario = (GenUsuario) query.uniqueResult();
            tx.commit();
            return usuario;
      }
      
      /**
       * Returns the persons linked to users, ordered by nmPessoa, limited to one tpUsuario when
       * pEntidade gives a value above zero. The fixed "genPessoa is not null" condition lets the
       * optional filter always start with and.
       */
      @SuppressWarnings("unchecked")
      public List<GenPessoa> listaPessoasTpUsuario(GenUsuario pEntidade) {
            logger.info("Pesquisa por dados do Modelo(Entidade)");
            String sql = "";
            if (pEntidade != null) {
                  if (pEntidade.getTpUsuario() > 0) {
                        sql += "and obj.tpUsuario = :tpUsuario ";
                  }
            }
            Query query = getSession().createQuery("select obj.genPessoa from GenUsuario obj where obj.genPessoa is not null " + sql + "order by obj.genPessoa.nmPessoa");
            if (pEntidade != null) {
                  if (pEntidade.getTpUsuario() > 0) {
                        query.setInteger("tpUsuario", pEntidade.getTpUsuario());
                  }
            }
            return query.list();
      }
      
      /**
       * Remove o usuário; se houver violação de restrição, apenas o inativa
       * @param t - GenUsuario
       */
      @Override
      public boolean remove(GenUsuario t) {
            logger.info("Deletando " + t);
            Session session = getSession();
            try {
                  // flush writes pending changes and clear detaches every loaded entity before the
                  // delete runs in a fresh transaction.
                  session.flush();
                  session.clear();
                  session.beginTransaction();
                  session.delete(t);
                  session.getTransaction().commit();
                  return true;
            } catch (ConstraintViolationException e1) {
                  session.getTransaction().rollback();
                  // clear drops the failed delete from the session before the same user is saved
                  // again.
                  session.clear();
                  t.setFlAtivo(Decisao.N);
                  if (super.salva(t) == null) {
                    return false;
                  }
                  return true;
            } catch(Exception e){
                  session.getTransaction().rollback();
                  return false;
            }
      }
      
      @SuppressWarnings("unchecked")
      public List<GenUsuario> listaUsuariosInativos() {
            logger.info("Lista usuários inativos");
            // Lists users still flagged S whose person is flagged N or has a dtDemissao on or
            // before today.
            Query query = getSession().createQuery("from GenUsuario u where u.flAtivo = 'S' and (u.genPessoa.ident in (select p.ident from GenPessoa p where p.flAtivo = 'N' or p.dtDemissao <= :hoje))");
            // setDate binds only the date part of the current time, so a dismissal dated today
            // already counts.
            query.setDate("hoje", Calendar.getInstance().getTime());
            return query.list();
      }
      
}
