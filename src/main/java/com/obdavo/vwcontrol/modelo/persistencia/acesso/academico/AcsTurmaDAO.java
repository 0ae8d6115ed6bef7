/*
 * Queries AcsTurma rows through the Hibernate session passed to the constructor. lista and
 * listaQtde build the same optional filters from a sample entity: lista returns one page ordered
 * by start date, and listaQtde returns the matching row count, so a caller can page through
 * results and show the total. listaAcsTurmaPorData finds the active AcsTurma rows whose access
 * level gives a person schedule-based access to a work location at a given date, time and weekday.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso.academico;

import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsTurma;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpAcessoLocal;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsTurmaDAO extends DAO<AcsTurma> {
	
	private Logger logger = Logger.getLogger(AcsTurmaDAO.class);

	public AcsTurmaDAO(Session session) {
		super(session, AcsTurma.class);
	}

	/**
	 * Returns the AcsTurma rows that match the non-empty fields of pEntidade, ordered by dtInicio.
	 * It skips posicao rows and returns at most max rows unless tds is true. A null pEntidade
	 * returns every row.
	 */
	@SuppressWarnings("unchecked")
	public List<AcsTurma> lista(AcsTurma pEntidade, int posicao, boolean tds, int max){
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// The query always opens with a where clause so later filters can be appended with and. A
		// flAtivo of T, or no flag, adds no activity filter; any other flag filters on
		// obj.flAtivo.
		if (pEntidade != null && pEntidade.getFlAtivo() != null){
			if(pEntidade.getFlAtivo().equals(Decisao.T)){
				sql = " where obj.ident is not null ";
			}else{
				sql = " where obj.flAtivo = :ativo ";
			}
		}else{
			sql = " where obj.ident is not null ";
		}
		if(pEntidade != null){
		    if(pEntidade.getDsTurma() != null && pEntidade.getDsTurma().length() > 0){
		        // Case-insensitive substring match on either the full description or dsTurmaRdzd;
		        // the same :txt parameter appears twice.
		        sql += " and (upper(obj.dsTurma) like :txt or upper(obj.dsTurmaRdzd) like :txt) ";
		    }
		    // A course whose ident is 0 or less adds no course filter.
		    if(pEntidade.getCurso() != null && pEntidade.getCurso().getIdent() > 0L){
		        sql += " and obj.curso.id = :idCurso ";
		    }
		    // Both bounds are inclusive, on dtInicio and dtFim respectively. With both set, only
		    // rows whose whole period lies inside the range are returned.
		    if(pEntidade.getDtInicio() != null){
		        sql += " and obj.dtInicio >= :dataInicio ";
		    }
		    if(pEntidade.getDtFim() != null){
		        sql += " and obj.dtFim <= :dataFim ";
		    }
		}
		Query query = this.getSession().createQuery("from AcsTurma obj "+sql+"order by obj.dtInicio");
		query.setFirstResult(posicao);
		if(!tds){
			query.setMaxResults(max);
		}
		// Each parameter is bound under exactly the condition that added it to the query text
		// above. The two blocks must change together, because Hibernate rejects a named parameter
		// left unbound or one the query does not contain.
		if(pEntidade != null){
			if(pEntidade.getFlAtivo() != null){
				if (pEntidade.getFlAtivo().equals(Decisao.S)) {
					query.setString("ativo", "S");
				} else if (pEntidade.getFlAtivo().equals(Decisao.N)) {
					query.setString("ativo", "N");
				}
			}
		    if(pEntidade.getDsTurma() != null && pEntidade.getDsTurma().length() > 0){
		        // The search text is upper-cased and wrapped in wildcards, so "mat" is bound as
		        // "%MAT%".
		        query.setString("txt", "%"+pEntidade.getDsTurma().toUpperCase()+"%");
		    }
		    if(pEntidade.getCurso() != null && pEntidade.getCurso().getIdent() > 0L){
		        query.setLong("idCurso", pEntidade.getCurso().getIdent());
		    }
		    if(pEntidade.getDtInicio() != null){
		        query.setDate("dataInicio", pEntidade.getDtInicio());
		    }
		    if(pEntidade.getDtFim() != null){
		        query.setDate("dataFim", pEntidade.getDtFim());
		    }
		}
		return query.list();
	}
	
	/**
	 * Counts the rows lista would return for the same pEntidade, ignoring paging. Its filters and
	 * parameter binding mirror lista and must stay in step with it.
	 */
	public Long listaQtde(AcsTurma pEntidade){
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if (pEntidade != null && pEntidade.getFlAtivo() != null){
			if(pEntidade.getFlAtivo().equals(Decisao.T)){
				sql = " where obj.ident is not null ";
			}else{
				sql = " where obj.flAtivo = :ativo ";
			}
		}else{
			sql = " where obj.ident is not null ";
		}
		if(pEntidade != null){
		    if(pEntidade.getDsTurma() != null && pEntidade.getDsTurma().length() > 0){
		        sql += " and (upper(obj.dsTurma) like :txt or upper(obj.dsTurmaRdzd) like :txt) ";
		    }
		    if(pEntidade.getCurso() != null && pEntidade.getCurso().getIdent() > 0L){
		        sql += " and obj.curso.id = :idCurso ";
		    }
		    if(pEntidade.getDtInicio() != null){
		        sql += " and obj.dtInicio >= :dataInicio ";
		    }
		    if(pEntidade.getDtFim() != null){
		        sql += " and obj.dtFim <= :dataFim ";
		    }
		}
		// No order by is needed because only the count is read; count yields a single Long.
		Query query = this.getSession().createQuery("select count(obj.id) from AcsTurma obj "+sql);
		if(pEntidade != null){
			if(pEntidade.getFlAtivo() != null){
				if (pEntidade.getFlAtivo().equals(Decisao.S)) {
					query.setString("ativo", "S");
				} else if (pEntidade.getFlAtivo().equals(Decisao.N)) {
					query.setString("ativo", "N");
				}
			}
			if(pEntidade.getDsTurma() != null && pEntidade.getDsTurma().length() > 0){
		        query.setString("txt", "%"+pEntidade.getDsTurma().toUpperCase()+"%");
		    }
		    if(pEntidade.getCurso() != null && pEntidade.getCurso().getIdent() > 0L){
		        query.setLong("idCurso", pEntidade.getCurso().getIdent());
		    }
		    if(pEntidade.getDtInicio() != null){
		        query.setDate("dataInicio", pEntidade.getDtInicio());
		    }
		    if(pEntidade.getDtFim() != null){
		        query.setDate("dataFim", pEntidade.getDtFim());
		    }
		}
		return (Long)query.uniqueResult();
	}
	
	/**
	 * Returns the distinct active AcsTurma rows that meet all of these: the person is enrolled,
	 * the row's access level has a schedule-type (TpAcessoLocal.H) entry for the given work
	 * location, that entry covers the access time on the access weekday, and dtAcesso lies between
	 * the row's start and end dates.
	 */
	@SuppressWarnings("unchecked")
	public List<AcsTurma> listaAcsTurmaPorData(AcsPessoa pessoa, GenLocalTrabalho localTrabalho, Date dtAcesso, boolean flFeriado) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		// Date.getDay gives 0 for Sunday through 6 for Saturday. This shifts it so Monday is 0 and
		// Sunday is 6: Wednesday (3) becomes 2, and Sunday (0) becomes 6.
		int dia = (dtAcesso.getDay() - 1) == -1 ? 6 : dtAcesso.getDay() - 1;

		//se for feriado, terá dia.nrDiaSemana = 7
		if (flFeriado) {
			dia = 7;
		}

		// distinct is needed because one AcsTurma can reach the location through several schedules
		// or day entries, and each produces its own joined row.
		Query query = this.getSession().createQuery("select distinct turma"
				+ " from AcsMatricula matricula"
				+ " join matricula.pessoa pessoa"
				+ " join matricula.turma turma"
				+ " join turma.acsNivelAcesso nivel"
				+ " join nivel.acsNivelAcessoLocal local"
				+ " join local.acsHorarioAcesso horario"
				+ " join horario.acsHorarioAcessoDias dia"
				+ " where pessoa.ident = :pessoaId"
				+ " and local.genLocalTrabalho.ident = :localId"
				+ " and local.tpAcessoLocal = :tpAcessoLocal"
				+ " and :hr >= dia.hrInicio"
				+ " and :hr <= dia.hrFim"
				+ " and dia.nrDiaSemana = :dia"
				+ " and turma.flAtivo = :turmaAtiva"
				+ " and :dtAcesso between turma.dtInicio and turma.dtFim");
		query.setLong("pessoaId", pessoa.getIdent());
		query.setLong("localId", localTrabalho.getIdent());
		query.setParameter("tpAcessoLocal", TpAcessoLocal.H);
        // Only the time of day of dtAcesso is copied into hr. setTime then binds it as a time
        // value, so it is compared with hrInicio and hrFim regardless of the date.
        Date hr = new Date(VwControlUtils.getTimezoneJava());
        hr.setHours(dtAcesso.getHours());
        hr.setMinutes(dtAcesso.getMinutes());
        hr.setSeconds(dtAcesso.getSeconds());
		query.setTime("hr", hr);
		query.setInteger("dia", dia);
		query.setParameter("turmaAtiva", Decisao.S);
		// setDate binds only the date part, so the between test against dtInicio and dtFim is
		// inclusive at day level.
		query.setDate("dtAcesso", dtAcesso);
		return (List<AcsTurma>) query.list();

	}
}
