/*
 * Runs a paged report query over vehicle access records, filtered by person, vehicle, release flag
 * and an access date window. The filter values come from an example entity and two dates. The
 * where clause is built as a string first. Then the left joins and a constructor projection are
 * wrapped around it. Parameters are bound in a second pass that repeats the same tests, so a
 * clause and its binding must always be changed together.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoVeiculo;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de acesso a dados da entidade AcsAcessoVeiculo.
 */
public class AcsAcessoVeiculoDAO extends DAO<AcsAcessoVeiculo> {

    /**
     * Log lines from this class are written under the AcsAcessoPessoaDAO logger category.
     */
    private Logger logger = Logger.getLogger(AcsAcessoPessoaDAO.class);

    public AcsAcessoVeiculoDAO(Session session) {
        super(session, AcsAcessoVeiculo.class);
    }

    /**
     * pEntidade may be null, in which case only the date window filters. Each clause starts with
     * "where" when nothing precedes it and "and" otherwise. For example, a plate plus a release
     * flag gives "where obj.genVeiculo.nrPlaca = :nrPlaca and obj.flLiberado = :flLiberado ".
     */
    @SuppressWarnings("unchecked")
    public List<AcsAcessoVeiculo> listaRelAcessoVeic(AcsAcessoVeiculo pEntidade, int posicao, boolean tds, int max, 
            Date dtInicio, Date dtFim) {
    	logger.info("Pesquisa por dados do Modelo(Entidade)");

    	String sql = "";
    	String sqlIni = "";
    	if (pEntidade != null) {
    		if (pEntidade.getAcsPessoa() != null) {
    			// An ident of 0 or less counts as "no person chosen" and adds no filter.
    			if (pEntidade.getAcsPessoa().getIdent() > 0) {
    				sql += "where obj.acsPessoa = :idPessoa ";
    			}
    			// Matricula is a nullable number, so both null and 0 mean unset; cracha and
    			// nrVeiculo are checked only against 0.
    			if (pEntidade.getAcsPessoa().getNrMatricula() != null
    					&& pEntidade.getAcsPessoa().getNrMatricula() != 0) {
    				sql += (sql.length() == 0 ? "where " : "and ");
    				sql += "obj.acsPessoa.nrMatricula = :nrMatricula ";
    			}
    			if (pEntidade.getAcsPessoa().getNrCracha() != 0) {
    				sql += (sql.length() == 0 ? "where " : "and ");
    				sql += "obj.acsPessoa.nrCracha  = :nrCracha  ";
    			}
    		}
			if (pEntidade.getGenVeiculo() != null) {
				if (pEntidade.getGenVeiculo().getNrPlaca() != null
						&& pEntidade.getGenVeiculo().getNrPlaca().length() > 0) {
					sql += (sql.length() == 0 ? "where " : "and ");
					sql += "obj.genVeiculo.nrPlaca = :nrPlaca ";
				}
				if (pEntidade.getGenVeiculo().getNrVeiculo() != 0) {
					sql += (sql.length() == 0 ? "where " : "and ");
					sql += "obj.genVeiculo.nrVeiculo = :nrVeiculo ";
				}
			}
			if (pEntidade.getFlLiberado() != null) {
				sql += (sql.length() == 0 ? "where " : "and ");
				sql += "obj.flLiberado = :flLiberado ";
			}
		}
    	
    	// With only dtFim the filter is open at the start (<=), with only dtInicio it is open at
    	// the end (>=), and with both it is an inclusive between. With neither date there is no
    	// date filter.
    	if(dtInicio == null && dtFim != null){
    		sql += (sql.length() == 0 ? "where " : "and ");
			sql += "obj.dtAcesso <= :dtFim ";
    	}else if(dtInicio != null && dtFim == null){
    		sql += (sql.length() == 0 ? "where " : "and ");
			sql += "obj.dtAcesso >= :dtInicio ";
    	}else if(dtInicio != null && dtFim != null){
    		sql += (sql.length() == 0 ? "where " : "and ");
			sql += "obj.dtAcesso between :dtInicio and :dtFim ";
    	}
    	
		// The constructor expression requires an AcsAcessoVeiculo constructor taking these seven
		// values in this order. The joined aliases may be null because of the left joins.
		sqlIni += "select new AcsAcessoVeiculo(obj.dtAcesso, "+
													"obj.flEntrada, "+
													"obj.nrKm, "+
													"pessoa, "+
													"veiculo, "+
													"equipamento, "+
													"localTrabalho) ";
		// The joins must come before the where clause, so they are prepended. Left joins keep
		// accesses that have no vehicle, workplace, equipment or person.
		sql = "left join obj.genVeiculo veiculo "+
				"left join obj.genLocalTrabalho localTrabalho "+
				"left join obj.comEquipamento equipamento "+
				"left join obj.acsPessoa pessoa " +
				sql;
		
    	// Ordena também pelo nome da pessoa para desempatar acessos no mesmo dia e horário
    	sql = sql + "order by veiculo.nrPlaca, obj.dtAcesso, pessoa.nmPessoa ";
    	
				
    	// The final text reads: select new ... from AcsAcessoVeiculo obj, left joins, where
    	// clause, order by.
    	Query query = getSession().createQuery(sqlIni + "from AcsAcessoVeiculo obj " + sql);

    	// posicao is the zero-based offset. When tds is true, max is ignored and every row from
    	// the offset on is returned.
    	query.setFirstResult(posicao);
    	if (tds == false) {
    		query.setMaxResults(max);
    	}

    	// Each guard here matches the one that wrote the clause. A named parameter bound without
    	// its clause, or left unbound, makes the query fail.
    	if (pEntidade != null) {
    		if (pEntidade.getAcsPessoa() != null) {
    			if (pEntidade.getAcsPessoa().getIdent() > 0) {
    				query.setLong("idPessoa", pEntidade.getAcsPessoa().getIdent());
    			}
    			if (pEntidade.getAcsPessoa().getNrMatricula() != null
    					&& pEntidade.getAcsPessoa().getNrMatricula() != 0) {
    				query.setLong("nrMatricula", pEntidade.getAcsPessoa().getNrMatricula());
    			}
    			if (pEntidade.getAcsPessoa().getNrCracha() != 0) {
    				query.setLong("nrCracha", pEntidade.getAcsPessoa().getNrCracha());
    			}
    		}
    		if (pEntidade.getGenVeiculo() != null) {
    			if (pEntidade.getGenVeiculo().getNrPlaca() != null
    					&& pEntidade.getGenVeiculo().getNrPlaca().length() > 0) {
    				query.setString("nrPlaca", pEntidade.getGenVeiculo().getNrPlaca());
    			}
    			if (pEntidade.getGenVeiculo().getNrVeiculo() != 0) {
    				query.setLong("nrVeiculo", pEntidade.getGenVeiculo().getNrVeiculo());
    			}
    		}
    		if (pEntidade.getFlLiberado() != null) {
				query.setParameter("flLiberado", pEntidade.getFlLiberado());
			}
    	}

		// The dates are bound independently, which covers all three date cases chosen above.
		if (dtInicio != null){
			query.setTimestamp("dtInicio", dtInicio);
		}

		if (dtFim != null) {
			query.setTimestamp("dtFim", dtFim);
		}
    	
    	return (List<AcsAcessoVeiculo>) query.list();
    }

}
