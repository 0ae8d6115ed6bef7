/*
 * Queries AcsMatricula for paged lists, match counts and a report over a date range. lista and
 * listaQtde share sqlWhere, which turns the filled fields of a filter entity into an HQL where
 * clause, and setQueryParameters, which binds the parameters that clause names. These two private
 * methods test the same conditions and must stay in step, since a parameter named in the clause
 * but left unbound, or bound but absent, makes the query fail. relatorioAcsMatricula builds its
 * own clause and always requires a dtMatricula range.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso.academico;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMatricula;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class AcsMatriculaDAO extends DAO<AcsMatricula> {

	private Logger logger = Logger.getLogger(AcsCursoDAO.class);

	/**
	 * Construtor de AcsMatriculaDAO 
	 * @param _session
	 */
	public AcsMatriculaDAO(Session _session) {
		super(_session, AcsMatricula.class);
	}


	/**
	 * Orders by the student's name; posicao is the row offset and max the page size unless tds
	 * asks for all rows.
	 */
	public List<AcsMatricula> lista(AcsMatricula pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = sqlWhere(pEntidade);

		Query query = this.getSession().createQuery("from AcsMatricula obj " + sql + "order by obj.pessoa.nmPessoa");
		query.setFirstResult(posicao);
		this.setQueryParameters(pEntidade, query);
		if (tds == false) {
			query.setMaxResults(max);
		}		
		return query.list();
	}

	public Long listaQtde(AcsMatricula pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = sqlWhere(pEntidade);
		Query query = this.getSession().createQuery("select count(obj.id) from AcsMatricula obj " + sql);

		this.setQueryParameters(pEntidade, query);
		return (Long) query.uniqueResult();
	}

	/**
	 * Each condition opens with where while the clause is still empty and with and after that. A
	 * person with name "ana" and a CPF gives where upper(obj.pessoa.nmPessoa) like :nmPessoa and
	 * obj.pessoa.nrCpfPessoa = :nrCpfPessoa. Null or empty strings add nothing, and a null filter
	 * yields an empty clause, so every enrolment matches.
	 */
	private String sqlWhere(AcsMatricula pEntidade) {
		String sql = "";
		if (pEntidade == null) {
			return sql;
		}
		if (pEntidade.getPessoa() != null) {
			AcsPessoa pessoa = pEntidade.getPessoa();
			if (pessoa.getNmPessoa() != null && (! pessoa.getNmPessoa().isEmpty()) && sql.length() == 0 ) {
				sql += "where upper(obj.pessoa.nmPessoa) like :nmPessoa ";
			} else if (pessoa.getNmPessoa() != null && (! pessoa.getNmPessoa().isEmpty())) {
				sql += "and upper(obj.pessoa.nmPessoa) like :nmPessoa ";
			}
			if (pessoa.getNrRgPessoa() != null && (! pessoa.getNrRgPessoa().isEmpty()) && sql.length() == 0 ) {
				sql += "where obj.pessoa.nrRgPessoa = :nrRgPessoa ";
			} else if (pessoa.getNrRgPessoa() != null && (! pessoa.getNrRgPessoa().isEmpty())) {
				sql += "and obj.pessoa.nrRgPessoa = :nrRgPessoa ";
			}
			if (pessoa.getNrCpfPessoa() != null && (! pessoa.getNrCpfPessoa().isEmpty()) && sql.length() == 0 ) {
				sql += "where obj.pessoa.nrCpfPessoa = :nrCpfPessoa ";
			} else if (pessoa.getNrCpfPessoa() != null && (! pessoa.getNrCpfPessoa().isEmpty())) {
				sql += "and obj.pessoa.nrCpfPessoa = :nrCpfPessoa ";
			}
		}
		if (pEntidade.getTurma() != null) {
			// A non-zero turma ident filters by that class and ignores its course; only an ident
			// of 0 falls back to the class's course, and only when that course is present.
			if (pEntidade.getTurma().getIdent() != 0l) {
				if (sql.length() == 0) {
					sql += "where obj.turma = :turma ";  
				} else {
					sql  += "and obj.turma = :turma ";
				}
			} else {
				if (pEntidade.getTurma().getCurso() != null && sql.length() == 0) {
					sql += "where obj.turma.curso = :curso ";  
				} else if (pEntidade.getTurma().getCurso() != null){
					sql  += "and obj.turma.curso = :curso ";
				}
			}
		}
		return sql;
	}
	
	/**
	 * The name is bound as an upper-cased contains pattern, while RG and CPF must match exactly;
	 * turma and curso are bound as entities, so they are compared by identifier.
	 */
	private void setQueryParameters(AcsMatricula pEntidade, Query query) {
		if (pEntidade == null) {
			return;
		}
		if (pEntidade.getPessoa() != null) {
			AcsPessoa pessoa = pEntidade.getPessoa();
			if (pessoa.getNmPessoa() != null && (! pessoa.getNmPessoa().isEmpty())) {
				query.setString("nmPessoa", "%" + pessoa.getNmPessoa().toUpperCase() + "%");
			}
			if (pessoa.getNrRgPessoa() != null && (! pessoa.getNrRgPessoa().isEmpty())) {
				query.setString("nrRgPessoa", pessoa.getNrRgPessoa());
			}
			if (pessoa.getNrCpfPessoa() != null && (! pessoa.getNrCpfPessoa().isEmpty())) {
				query.setString("nrCpfPessoa", pessoa.getNrCpfPessoa());
			}
		}
		if (pEntidade.getTurma() != null) {
			if (pEntidade.getTurma().getIdent() != 0l) {
					query.setEntity("turma", pEntidade.getTurma());
			} else {
				if (pEntidade.getTurma().getCurso() != null) {
					query.setEntity("curso", pEntidade.getTurma().getCurso());
				}
			}
		}

	}


	/**
	 * The class condition applies when its dsTurma is set, and the course condition when the
	 * course's dsCurso is set; both can apply together. Results are ordered by student name.
	 */
	public List<AcsMatricula> relatorioAcsMatricula(AcsMatricula pEntidade, Date dtIni, Date dtFim) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";

		Query query = null;

		if (pEntidade != null) {
			if (pEntidade.getTurma() != null && pEntidade.getTurma().getDsTurma() != null) {
				if (sql.length() == 0) {
					sql += "where obj.turma = :turma ";  
				} else {
					sql  += "and obj.turma = :turma ";
				}
			}
			if (pEntidade.getTurma() != null && pEntidade.getTurma().getCurso() != null && pEntidade.getTurma().getCurso().getDsCurso() != null ) {
				if (sql.length() == 0) {
					sql += "where obj.turma.curso = :curso ";  
				} else {
					sql  += "and obj.turma.curso = :curso ";
				}
			}

		}

		// The date range is always appended last, so whether it starts with where or and depends
		// on whether a class or course condition came before it; dtIni and dtFim are both
		// inclusive.
		if (sql.length() == 0) {
			sql += "where dtMatricula between :dtIni and :dtFim ";  
		} else {
			sql  += "and dtMatricula between :dtIni and :dtFim ";
		}

		query = this.getSession().createQuery("from AcsMatricula obj " + sql + "order by obj.pessoa.nmPessoa");

		if (pEntidade != null) {
			if (pEntidade.getTurma() != null && pEntidade.getTurma().getDsTurma() != null) {
				query.setEntity("turma", pEntidade.getTurma());
			}
			if (pEntidade.getTurma() != null && pEntidade.getTurma().getCurso() != null && pEntidade.getTurma().getCurso().getDsCurso() != null ) {
				query.setEntity("curso", pEntidade.getTurma().getCurso());
			}
		}

		query.setDate("dtIni", dtIni);
		query.setDate("dtFim", dtFim);

		return query.list();
	}
}
