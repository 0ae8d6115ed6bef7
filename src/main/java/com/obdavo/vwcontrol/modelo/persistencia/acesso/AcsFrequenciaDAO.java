/*
 * Offers two queries. The first is a paged list of frequency records filtered by person type and
 * month. The second is a report of entry accesses projected into AcsAcessoPessoa. For the report,
 * gerarHQL writes the where clause, the caller appends the entry flag and prepends joins, and
 * definirParametros binds the values under the same tests. gerarHQL uses the aliases pessoa and
 * tipoPessoa, which exist only through the joins the report prepends.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsFrequencia;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de acesso a dados da entidade AcsFrequencia.
 */
public class AcsFrequenciaDAO extends DAO<AcsFrequencia> {

    private Logger logger = Logger.getLogger(AcsFrequenciaDAO.class);

    public AcsFrequenciaDAO(Session session) {
        super(session, AcsFrequencia.class);
    }

    /**
     * Ordering by ident keeps page boundaries stable between calls with different posicao values.
     */
    @SuppressWarnings("unchecked")
    public List<AcsFrequencia> lista(AcsFrequencia pEntidade, int posicao, boolean tds, int max) {
        logger.info("Pesquisa por dados do Modelo(Entidade)");

        String sql = "";
        if (pEntidade != null) {

            // Filtra pelo tipo de pessoa
            if (pEntidade.getGenTipoPessoa() != null && pEntidade.getGenTipoPessoa().getIdent() > 0) {
                // Person type is compared as an entity and applied only when its ident is above 0.
                sql += "WHERE obj.genTipoPessoa = :genTipoPessoa ";
            } 
            
            if (pEntidade.getDtMesAno() != null) {
            	sql += sql.isEmpty() ? "WHERE " : "AND ";
            	sql += "obj.dtMesAno = :dtMesAno ";
            }
        }

        // The clause ends with a space, so "order by" can follow directly, including when there is
        // no clause.
        Query query = getSession().createQuery("FROM AcsFrequencia obj " + sql + "order by obj.ident ");
        query.setFirstResult(posicao);
        if (tds == false) {
            query.setMaxResults(max);
        }

        if (pEntidade != null) {
            if (pEntidade.getGenTipoPessoa() != null && pEntidade.getGenTipoPessoa().getIdent() > 0) {
                query.setEntity("genTipoPessoa", pEntidade.getGenTipoPessoa());
            }
            if (pEntidade.getDtMesAno() != null) {
                // setDate binds a date-only value, so any time of day on dtMesAno plays no part in
                // the comparison.
                query.setDate("dtMesAno", pEntidade.getDtMesAno());
            }
        }

        return query.list();
    }

    /**
     * Returns every matching entry access, unpaged. Because the entry flag is always added, the
     * query always has a where clause.
     */
    public List<AcsAcessoPessoa> relatorioGrupoFrequencias(AcsAcessoPessoa pEntidade) {
        logger.info("Pesquisa por dados do Modelo(RelGrupoFrequenciasDAO)");

        String sql = gerarHQL(pEntidade);
       
        // With no other filters this yields "WHERE obj.flEntrada = 'S' ", which restricts the
        // report to entries.
        sql += sql.isEmpty() ? "WHERE " : "AND ";
        sql += "obj.flEntrada = 'S' ";

        // Left joins keep accesses whose person or person type is missing. Those rows then carry
        // nulls in the projection.
        sql = "LEFT JOIN obj.acsPessoa pessoa LEFT JOIN obj.acsPessoa.genTipoPessoa tipoPessoa " + sql;
        
        // Requires an AcsAcessoPessoa constructor taking access ident, access date, person ident,
        // person name and type ident, in this order.
        Query query = getSession().createQuery(
				"select new AcsAcessoPessoa(obj.ident, obj.dtAcesso, pessoa.ident,pessoa.nmPessoa,tipoPessoa.ident) from AcsAcessoPessoa obj " + sql);
        query = definirParametros(query, pEntidade);

        List<AcsAcessoPessoa> acsAcessoPessoa = query.list();
        return acsAcessoPessoa;
    }
    
    /**
     * Builds only the where part for the report. It returns "" for a null entity or when no filter
     * applies. Each filter is added only when its ident is above 0.
     */
    private String gerarHQL(AcsAcessoPessoa pEntidade) {
        String sql = "";
        if (pEntidade != null) {
            if (pEntidade.getAcsPessoa() != null) {
                if (pEntidade.getAcsPessoa().getIdent() > 0) {
                	sql += "WHERE pessoa.ident = :idPessoa ";
                }

                if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0) {
                	sql += sql.isEmpty() ? "WHERE " : "AND ";
                    sql += "pessoa.genEmpresa.ident = :genEmpresa ";
                }

                if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0) {
                	sql += sql.isEmpty() ? "WHERE " : "AND ";
                    sql += "pessoa.genDepartamento.ident = :genDepartamento ";
                }
                
                if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0) {
                	sql += sql.isEmpty() ? "WHERE " : "AND ";
                    sql += "tipoPessoa.ident = :genTipoPessoa ";
                }
            }

            // The range condition is added, and its parameters bound, only when both getDtIni
            // and getDtFim are set.
            if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
            	sql += sql.isEmpty() ? "WHERE " : "AND ";
            	sql += "(obj.dtAcesso BETWEEN :dtInicio AND :dtFinal) ";
            }
        }
        return sql;
	}
    
    /**
     * Returns the same query it was given, with values bound under exactly the guards gerarHQL
     * used. The ident filters use setParameter, so their type is taken from the Java value.
     */
    private Query definirParametros(Query query, AcsAcessoPessoa pEntidade) {
        if (pEntidade != null) {
            if (pEntidade.getAcsPessoa() != null) {
        		if (pEntidade.getAcsPessoa().getIdent() > 0) {
        			query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
        		}
        		
        		if (pEntidade.getAcsPessoa().getGenEmpresa() != null && pEntidade.getAcsPessoa().getGenEmpresa().getIdent() > 0) {
        			query.setParameter("genEmpresa", pEntidade.getAcsPessoa().getGenEmpresa().getIdent());
        		}
        		if (pEntidade.getAcsPessoa().getGenDepartamento() != null && pEntidade.getAcsPessoa().getGenDepartamento().getIdent() > 0) {
        			query.setParameter("genDepartamento", pEntidade.getAcsPessoa().getGenDepartamento().getIdent());
        		}
        		if (pEntidade.getAcsPessoa().getGenTipoPessoa() != null && pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent() > 0) {
        			query.setParameter("genTipoPessoa", pEntidade.getAcsPessoa().getGenTipoPessoa().getIdent());
        		}
    		}

        	// Both ends are inclusive under BETWEEN, and both are bound as timestamps, so time of
        	// day counts here.
        	if (pEntidade.getDtIni() != null && pEntidade.getDtFim() != null) {
        		query.setTimestamp("dtInicio", pEntidade.getDtIni());
        		query.setTimestamp("dtFinal", pEntidade.getDtFim());
        	}
        }
        return query;
	}

}
