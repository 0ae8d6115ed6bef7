/*
 * Reads, counts, updates and deletes AcsMensalidade rows. lista and listaQtde both go through
 * getQuery, which builds the select, joins, where and order parts from a filter entity and records
 * in flags which named parameters it used, so that it binds exactly those. removeAcsMensalidade
 * and lista(AcsMatricula) work on all the instalments of one enrolment, and
 * relatorioAcsMensalidade picks its conditions from a report name.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso.academico;

import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMatricula;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMensalidade;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsMensalidadeDAO extends DAO<AcsMensalidade> {

	private Logger logger = Logger.getLogger(AcsMensalidadeDAO.class);

	/**
	 * Construtor de AcsMensalidadeDAO 
	 * @param _session
	 */
	public AcsMensalidadeDAO(Session _session) {
		super(_session, AcsMensalidade.class);
	}


	/**
	 * Page of the filtered instalments ordered by due date; posicao is the offset and max the
	 * limit unless tds is true.
	 */
	public List<AcsMensalidade> lista(AcsMensalidade pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		Query query  = getQuery(pEntidade, false);
		query.setFirstResult(posicao);
		if (tds == false) {
			query.setMaxResults(max);
		}		
		return query.list();
	}
	
	/**
	 * Saves through the inherited salva and turns any exception into false, so the caller learns
	 * of failure only from the return value.
	 */
	public boolean baixarMensalidade(AcsMensalidade pEntidade) {

		try{	
        	this.salva(pEntidade);
			return true;
		}catch(Exception e){
            return false;
		}
	}
	

	public Long listaQtde(AcsMensalidade pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		Query query = this.getQuery(pEntidade, true);
		return (Long) query.uniqueResult();
	}
	
	
	/**
	 * With qtd true the select is count(obj.id) and no order is added; otherwise whole entities
	 * are returned by due date. The flags set while building the where clause are the only signal
	 * used later for both the joins and the parameter binding.
	 */
	private Query getQuery(AcsMensalidade pEntidade, boolean qtd) {
		boolean filtroAtraso    = false;
		boolean filtroNmAluno   = false;
		boolean filtroNrMatricula   = false;
		boolean filtroDtFim     = false;
		boolean filtroDtInicio  = false;
		boolean filtroIdTurma   = false;
		boolean filtroIdCurso   = false;
		String sqlWhere = "";

		String sqlSelect = (qtd)?"select count(obj.id) ":"select obj ";
		if (pEntidade != null) {
			
			//filtro: Atrasos
			if (pEntidade.getAtraso().length() > 0) {
				if (pEntidade.getAtraso().equalsIgnoreCase("S") || pEntidade.getAtraso().equalsIgnoreCase("N"))   {
					if (pEntidade.getAtraso().equalsIgnoreCase("N")) {
						sqlWhere += "where (obj.dtVencimento >= :dataAtual or obj.dtPagamento is not null) "; 
						filtroAtraso = true;
					} else if (pEntidade.getAtraso().equalsIgnoreCase("S")){
						sqlWhere += "where (obj.dtVencimento < :dataAtual and obj.dtPagamento is null) ";							
						filtroAtraso = true;
					}
				}
			}
			
			//Filtro: matrícula
			if (pEntidade.getMatricula() != null) {
				if (pEntidade.getMatricula().getPessoa() != null) {					
					//filtro nome do aluno
					if (pEntidade.getMatricula().getPessoa().getNmPessoa().length() > 0) {
						sqlWhere += (sqlWhere.length() == 0)?"where upper(aluno.nmPessoa) like :nmAluno ":" and upper(aluno.nmPessoa) like :nmAluno ";
						filtroNmAluno = true;
					}	
					//filtro nr matrícula
					if (pEntidade.getMatricula().getPessoa().getNrMatricula() != null && pEntidade.getMatricula().getPessoa().getNrMatricula() > 0) {
						sqlWhere += (sqlWhere.length() == 0)?"where aluno.nrMatricula = :nrMatricula ":" and aluno.nrMatricula = :nrMatricula ";
						filtroNrMatricula = true;
					}	
				}
				
				//filtro do período de vencimento
				if (pEntidade.getDtIni() != null){ 
					sqlWhere += (sqlWhere.length() == 0)?"where obj.dtVencimento >= :dataInicio ":" and obj.dtVencimento >= :dataInicio ";
					filtroDtInicio = true;
				}
				if (pEntidade.getDtFim() != null){ 
					sqlWhere += (sqlWhere.length() == 0)?"where obj.dtVencimento <= :dataFim ":" and obj.dtVencimento <= :dataFim ";
					filtroDtFim = true;
				}
				
				if (pEntidade.getMatricula().getTurma() != null) {
					// Unlike the class lookup elsewhere, class and course ids can both apply here,
					// each only when greater than 0.
					if (pEntidade.getMatricula().getTurma().getIdent() > 0) {
						sqlWhere += (sqlWhere.length() == 0)?"where turma.ident = :idTurma ":" and turma.ident = :idTurma ";
						filtroIdTurma = true;
					}
					if (pEntidade.getMatricula().getTurma().getCurso() != null && pEntidade.getMatricula().getTurma().getCurso().getIdent() > 0) {
						sqlWhere += (sqlWhere.length() == 0)?"where curso.ident = :idCurso ":" and curso.ident = :idCurso ";
						filtroIdCurso = true;
					}	
				}				

			}
		}	
		
		String sqlFrom = "";	
		
		//Monta dinamicamente a cláusula FROM
		if (filtroNmAluno || filtroNrMatricula){
			sqlFrom += "left join obj.matricula.pessoa aluno "; 
		}	
		if (filtroIdTurma){
			sqlFrom += "left join obj.matricula.turma turma "; 
		}	
		if (filtroIdCurso){
			sqlFrom += "left join obj.matricula.turma.curso curso "; 
		}	
		
		//Monta dinamicamente a cláusula FROM
		if (sqlFrom.length() > 0) {
			sqlFrom = "left join obj.matricula matricula " + sqlFrom;
		}
		
		sqlFrom = "from AcsMensalidade obj " + sqlFrom;
		
		String sqlOrder = (!qtd)?" order by obj.dtVencimento asc":"";

		
		Query query = this.getSession().createQuery(sqlSelect + sqlFrom + sqlWhere + sqlOrder);
		
		
		//Adiciona os parâmetros na query 
		if (pEntidade != null) {			
			if (filtroAtraso){
				// The current moment is taken at query time, so the late and not-late split moves
				// as time passes.
				query.setDate("dataAtual", new Date());
			}			
			if (filtroNmAluno){ 
				query.setString("nmAluno", "%" + pEntidade.getMatricula().getPessoa().getNmPessoa().toUpperCase() + "%");
			}
			if (filtroNrMatricula){ 
				query.setLong("nrMatricula", pEntidade.getMatricula().getPessoa().getNrMatricula());
			}
			if (filtroDtInicio){ 
				query.setDate("dataInicio", pEntidade.getDtIni());
			}
			if (filtroDtFim){ 
				query.setDate("dataFim", pEntidade.getDtFim());
			}
			if (filtroIdTurma){ 
				query.setLong("idTurma", pEntidade.getMatricula().getTurma().getIdent());
			}
			if (filtroIdCurso){ 
				query.setLong("idCurso", pEntidade.getMatricula().getTurma().getCurso().getIdent());
			}	
		}
		
		return query;
	}

	/**
	 * Deletes all instalments of the given enrolment in its own transaction, returning true on
	 * commit and false after a rollback.
	 */
	public boolean removeAcsMensalidade(AcsMatricula pEntidade){
		logger.info("Deletando mensalidades relacionadas a AcsMatricula");
		try{
			// The bulk HQL delete does not touch the session cache, so pending changes are flushed
			// first and cached instances are cleared so that none refer to deleted rows.
			this.getSession().flush();
			this.getSession().clear();
			this.getSession().beginTransaction();
			Query query = this.getSession().createQuery("delete from AcsMensalidade obj where (obj.matricula = :ident)");
			// The enrolment association is compared with the enrolment's ident bound as a long.
			query.setLong("ident", pEntidade.getIdent());
			query.executeUpdate();
			this.getSession().getTransaction().commit();
			return true;
		}catch(Exception e){
			this.getSession().getTransaction().rollback();
			return false;
		}
	}

	/**
	 * All instalments of one enrolment, in due-date order, matched by that enrolment's ident.
	 */
	public List<AcsMensalidade> lista(AcsMatricula pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		Query query = this.getSession().createQuery( "from AcsMensalidade obj " + "where (obj.matricula = :ident) " + "order by obj.dtVencimento");
		query.setLong("ident", pEntidade.getIdent());

		return query.list();
	}
	
	/**
	 * Optional class, course and person conditions come from the filter's matricula, and nomeRelat
	 * adds the report-specific ones; results are ordered by student name.
	 */
	public List<AcsMensalidade> relatorioAcsMensalidade(AcsMensalidade pEntidade, String nomeRelat) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";

		Query query = null;
		Date temp = null;

		if (pEntidade != null && pEntidade.getMatricula() != null) {
			if (pEntidade.getMatricula().getTurma() != null && pEntidade.getMatricula().getTurma().getDsTurma() != null) {
				if (sql.length() == 0) {
					sql += "where obj.matricula.turma = :turma ";  
				} else {
					sql  += "and obj.matricula.turma = :turma ";
				}
			}
			if (pEntidade.getMatricula().getTurma() != null && pEntidade.getMatricula().getTurma().getCurso() != null && pEntidade.getMatricula().getTurma().getCurso().getDsCurso() != null ) {
				if (sql.length() == 0) {
					sql += "where obj.matricula.turma.curso = :curso ";  
				} else {
					sql  += "and obj.matricula.turma.curso = :curso ";
				}
			}
			if (pEntidade.getMatricula().getPessoa() != null && pEntidade.getMatricula().getPessoa().getIdent() > 0) {
				if (sql.length() == 0) {
					sql += "where obj.matricula.pessoa = :pessoa ";   
				} else {
					sql  += "and obj.matricula.pessoa= :pessoa ";
				}
			}

		}
		
		// alunoInadimplente keeps unpaid instalments due inside the dtIni–dtFim range and already
		// due before now.
		if (nomeRelat.equals("alunoInadimplente")) {
			temp =  new Date();
			if (sql.length() == 0) {
				sql += "where obj.dtVencimento >= :dtIni and obj.dtVencimento <= :dtFim and obj.dtVencimento < :temp and obj.dtPagamento is null ";  
			} else {
				sql  += "and obj.dtVencimento >= :dtIni and obj.dtVencimento <= :dtFim and obj.dtVencimento < :temp and obj.dtPagamento is null ";
			}
		}

		// mensalidadesPagas keeps paid instalments due inside the range.
		if (nomeRelat.equals("mensalidadesPagas")) {
			if (sql.length() == 0) {
				sql += "where obj.dtVencimento >= :dtIni and obj.dtVencimento <= :dtFim and obj.dtPagamento is not null ";  
			} else {
				sql  += "and obj.dtVencimento >= :dtIni and  obj.dtVencimento <= :dtFim and obj.dtPagamento is not null ";
			}
		}

		query = this.getSession().createQuery("from AcsMensalidade obj " + sql + "order by obj.matricula.pessoa.nmPessoa");

		if (pEntidade != null && pEntidade.getMatricula() != null) {
			if (pEntidade.getMatricula().getTurma() != null && pEntidade.getMatricula().getTurma().getDsTurma() != null) {
				query.setEntity("turma", pEntidade.getMatricula().getTurma());
			}
			if (pEntidade.getMatricula().getTurma() != null && pEntidade.getMatricula().getTurma().getCurso() != null && pEntidade.getMatricula().getTurma().getCurso().getDsCurso() != null ) {
				query.setEntity("curso", pEntidade.getMatricula().getTurma().getCurso());
			}
			if (pEntidade.getMatricula().getPessoa() != null && pEntidade.getMatricula().getPessoa().getIdent() > 0) {
				query.setEntity("pessoa", pEntidade.getMatricula().getPessoa());
			}
		}

		// dtIni and dtFim are bound in every case and read from pEntidade, so the filter must not
		// be null here.
		query.setDate("dtIni", pEntidade.getDtIni());
		query.setDate("dtFim", pEntidade.getDtFim());

		// temp is non-null only for alunoInadimplente, the only report whose clause names :temp.
		if(temp != null){
			query.setDate("temp", temp);
		}
		return query.list();	
	}
}
