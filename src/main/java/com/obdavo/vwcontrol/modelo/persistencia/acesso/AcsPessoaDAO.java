/*
 * Reads and writes AcsPessoa records through a Hibernate session, lists AcsEmpresaVisitante by
 * name, and writes a person's photo bytes to disk before saving the record. Filtered searches take
 * an AcsPessoa as a template: sqlFrom picks the root, joining through AcsMatricula when the
 * template has one. sqlWhere turns each filled field into an HQL condition with a named parameter,
 * and setQueryParameters binds those same names from the same fields. listaQtde reuses that from
 * and where text, so its count lines up with a lista page. Other queries filter by access level
 * (AcsNivelAcesso through AcsNivelPessoa), by today's turma dates, or by ident.
 */
package com.obdavo.vwcontrol.modelo.persistencia.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsEmpresaVisitante;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsNivelAcesso;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsMatricula;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * All methods run on the one session passed to the constructor. refresh and listaPorMatricula
 * begin and commit transactions on that shared session.
 */
public class AcsPessoaDAO extends DAO<AcsPessoa> {

	/**
	 * LOG da classe
	 */
	private Logger logger = Logger.getLogger(AcsPessoaDAO.class);
	
	/**
	 * Chama o construtor da classe pai 
	 * @param session
	 */
	public AcsPessoaDAO(final Session session) {
		// Passes the session and the entity class up to DAO, whose getSession and salva the
		// methods below use.
		super(session, AcsPessoa.class);
	}
    
	/**
	 * Grava a foto da pessoa no diretório de upload e salva a Entidade
	 * @param pEntidade
	 * @param localUpload
	 * @return AcsPessoa
	 */
	public AcsPessoa salvaArquivo(AcsPessoa pEntidade, String localUpload) {
	
		// Only names longer than four characters are handled. For example "a.jpg" (5) goes ahead,
		// while null, "" or "abcd" return the entity untouched and unsaved.
		if (pEntidade.getNmFotoPessoa() != null && pEntidade.getNmFotoPessoa().length() > 4) {
			try {
				// getName keeps only the last element of the path, so "fotos/a.jpg" becomes
				// "a.jpg".
				String nmArquivo = new File(pEntidade.getNmFotoPessoa()).getName();
		        // localUpload is joined with no separator, so it must end with one. With
		        // localUpload "/up/", ident 7 and "a.jpg", the file is "/up/foto_7_a.jpg". The
		        // ident is read before salva runs, so it is whatever the entity holds at call
		        // time.
		        File file =  new File(localUpload + "foto_" + pEntidade.getIdent() + "_" + nmArquivo);
		        FileOutputStream fos = new FileOutputStream(file);
				// Writes all of getBytesArquivo in one call; a file of the same name is
				// overwritten.
				fos.write(pEntidade.getBytesArquivo());
		        fos.close();
		        
		        // These fields change only after the write succeeded, so a failed write leaves
		        // nmFotoPessoa as the caller sent it. nmFotoCompl keeps the "foto_<ident>_"
		        // prefix, and nmFotoPessoa the full stored path.
		        pEntidade.setNmFotoCompl("foto_" + pEntidade.getIdent() + "_");
		        pEntidade.setNmFotoPessoa(localUpload + "foto_" + pEntidade.getIdent() + "_" + nmArquivo);
				
				// salva is reached only if the file was written. On either exception below, the
				// entity is returned unsaved with nmFotoCompl set to "erro".
				super.salva(pEntidade);
		    } catch (FileNotFoundException e) {
		        // FileNotFoundException must be caught before IOException because it is a subclass
		        // of it; both paths do the same thing.
		        e.printStackTrace();
		        pEntidade.setNmFotoCompl("erro");
			} catch (IOException e) {
				
				e.printStackTrace();
		        pEntidade.setNmFotoCompl("erro");
			}
		}
		return pEntidade;
	}
	
	/**
	 * Lista uma Entidade por parâmetros
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return List<AcsPessoa>
	 */
	public List<AcsPessoa> lista(AcsPessoa pEntidade, int posicao, boolean tds, int max) {
		// Defaults completo to true, so full managed entities are loaded.
		return this.lista(pEntidade, posicao, tds, max, true);
	}

	/**
	 * Lista uma Entidade por parâmetros
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return List<AcsPessoa>
	 */
	@SuppressWarnings("unchecked")
	public List<AcsPessoa> lista(AcsPessoa pEntidade
				, int posicao
				, boolean tds
				, int max
				, boolean completo) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		StringBuilder sqlSele = new StringBuilder();
		StringBuilder sqlFro = new StringBuilder();
		StringBuilder sqlWhe = new StringBuilder();

		// Runs before the query so that the commit inside refresh flushes pending changes in the
		// session, and the query sees them.
		this.refresh();
		sqlSele.append(this.getSqlSelect(completo));
		sqlFro.append(sqlFrom(pEntidade));
		sqlWhe.append(sqlWhere(pEntidade));

		// The pieces are joined with no separators of their own, so each builder ends its text
		// with a space. For example: "select  distinct(obj) FROM AcsPessoa obj where
		// upper(obj.nmPessoa) like :txt order by obj.nmPessoa".
		Query query = this.getSession().createQuery("select " + sqlSele + sqlFro + sqlWhe + 
														  "order by obj.nmPessoa"
		);
		// posicao is the zero-based first row. When tds is true, max is ignored and every row from
		// posicao on is returned.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		// Must use the same template that built the where text, since only setQueryParameters
		// knows which named parameters sqlWhere put into it.
		setQueryParameters(pEntidade, query);
		return query.list();
	}
	
	/**
	 * Begins a transaction on the shared session and commits it at once; the commit flushes
	 * pending changes. Any exception is printed and swallowed, so the query that follows still
	 * runs.
	 */
	private void refresh() {
		try {
			this.getSession().beginTransaction();
			this.getSession().getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With completo true, managed entities are selected, and distinct collapses the repeats the
	 * matricula join can yield. Otherwise a constructor expression builds unmanaged AcsPessoa
	 * objects holding just nine fields. That needs an AcsPessoa constructor with exactly those
	 * argument types in that order.
	 */
	private StringBuilder getSqlSelect(boolean completo) {
		StringBuilder sql = new StringBuilder();
		
		return sql.append(completo ? " distinct(obj) " 
				: " new AcsPessoa(obj.ident, obj.nmPessoa, obj.flFuncionario, obj.flVisitante, obj.flAluno, obj.nrCracha, obj.nrMatricula, obj.nrRgPessoa, obj.nrCpfPessoa) ");
	}

	/**
	 * 
	 * @param entidade
	 * @return String
	 */
	private String sqlFrom(AcsPessoa entidade) {
		// With a template carrying an AcsMatricula, the root becomes the enrolment and obj the
		// joined person. This also defines the "matricula" alias that the turma and curso
		// conditions in sqlWhere refer to.
		if (entidade != null && entidade.getAcsMatricula() != null) {
			return "FROM AcsMatricula matricula join matricula.pessoa obj ";
		}
		return "FROM AcsPessoa obj ";
	}
	
	/**
	 * Seta parâmetros na Query
	 * @param pEntidade
	 * @param query
	 */
	public static void setQueryParameters(final AcsPessoa pEntidade, final Query query) {
		// A null template binds nothing, matching sqlWhere, which then writes no condition.
		if (pEntidade == null) {
			return;
		}
		
		// Each check here mirrors the one in sqlWhere that writes the same named parameter.
		// Changing one side alone leaves a name unbound, or binds a name missing from the query,
		// and Hibernate fails on either. For example, nmPessoa "ana" binds txt to "%ANA%", a
		// contains match against the upper-cased column.
		if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
			query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
		}
		if (pEntidade.getGenDepartamento() != null) {
			query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			// ident is bound here and again further down with the same value. sqlWhere may use
			// :ident in both the department clause and the plain ident clause, and one binding
			// serves every occurrence.
			if (pEntidade.getIdent() > 0) {
				query.setLong("ident", pEntidade.getIdent());
			}
		}
		if (pEntidade.getGenLocalTrabalho() != null) {
			query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
		}
		if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
			query.setLong("nrMatricula", pEntidade.getNrMatricula());
		}
		// 0 means no badge filter; the value is compared with 0 without a null check.
		if (pEntidade.getNrCracha() != 0) {
			query.setLong("nrCracha", pEntidade.getNrCracha());
		}
		if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
			query.setString("nrCpfPessoa", pEntidade.getNrCpfPessoa());
		}
		if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
			query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
		}
		if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
			query.setString("nrRgPessoa", pEntidade.getNrRgPessoa());
		}
		if (pEntidade.getNrOab() != null && pEntidade.getNrOab().length() > 0) {
			query.setString("nrOab", pEntidade.getNrOab());
		}
		if (pEntidade.getFlFuncionario() != null) {
			query.setParameter("flFuncionario", pEntidade.getFlFuncionario());
		}
		if (pEntidade.getFlVisitante() != null) {
			query.setParameter("flVisitante", pEntidade.getFlVisitante());
		}
		if (pEntidade.getFlMaster() != null) {
			query.setParameter("flMaster", pEntidade.getFlMaster());
		}
		if (pEntidade.getGenTipoPessoa() != null) {
			query.setEntity("genTipoPessoa", pEntidade.getGenTipoPessoa());
		}
		//FAZ REFERÊNCIA OU A PROPRIEDADE VISITANTE OU A EMPRESA ESPECÍFICA
		if (pEntidade.getGenEmpresa() != null && pEntidade.getAcsEmpresaVisitante() == null) {
			// If both genEmpresa and acsEmpresaVisitante are set, neither is bound, matching
			// sqlWhere, which then filters by neither. Exactly one being set selects that filter.
			query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
		}
		if (pEntidade.getAcsEmpresaVisitante() != null && pEntidade.getGenEmpresa() == null) {
			query.setEntity("acsEmpresaVisitante", pEntidade.getAcsEmpresaVisitante());
		}
		if (pEntidade.getGenCargo() != null) {
			query.setEntity("genCargo", pEntidade.getGenCargo());
		}
		if (pEntidade.getIdent() > 0) {
			query.setLong("ident", pEntidade.getIdent());
		}
		if (pEntidade.getFlAtivo() != null) {
			query.setParameter("flAtivo", pEntidade.getFlAtivo());
		}
		// A flListaNegra of Decisao.T binds nothing, just like null. Any other value is bound, for
		// whichever of the two clause forms sqlWhere writes.
		if (pEntidade.getFlListaNegra() != null && !pEntidade.getFlListaNegra().equals(Decisao.T)) {
			query.setParameter("flListaNegra", pEntidade.getFlListaNegra());
		}
		if (pEntidade.getDtAdmissao() != null) {
			query.setDate("dtAdmissao", pEntidade.getDtAdmissao());
		}
		if (pEntidade.getDtNascimento() != null) {
			query.setDate("dtNascimento", pEntidade.getDtNascimento());
		}
		if (pEntidade.getDtAdmissaoIni() != null) {
			// Range ends are bound whenever present. sqlWhere picks >=, <= or between from which
			// ends exist, and each form uses exactly the names bound here.
			query.setDate("dtAdmissaoIni", pEntidade.getDtAdmissaoIni());
		}
		if (pEntidade.getDtAdmissaoFim() != null) {
			query.setDate("dtAdmissaoFim", pEntidade.getDtAdmissaoFim());
		}
		if (pEntidade.getDtNascimentoIni() != null) {
			query.setDate("dtNascimentoIni", pEntidade.getDtNascimentoIni());
		}
		if (pEntidade.getDtNascimentoFim() != null) {
			query.setDate("dtNascimentoFim", pEntidade.getDtNascimentoFim());
		}
		// flAluno is bound only for Decisao.S or Decisao.N, the only two values for which sqlWhere
		// writes a condition.
		if (Decisao.S.equals(pEntidade.getFlAluno()) || Decisao.N.equals(pEntidade.getFlAluno())) {
			query.setParameter("flAluno", pEntidade.getFlAluno());
		}
		if (pEntidade.getAcsMatricula() != null) {
			AcsMatricula matricula = pEntidade.getAcsMatricula();
			if (matricula.getTurma() != null) {
				// A turma with a nonzero ident filters by that turma; otherwise its curso, if any,
				// is used instead, never both.
				if (matricula.getTurma().getIdent() != 0) {
					query.setEntity("turma", matricula.getTurma());
				} else if (matricula.getTurma().getCurso() != null){
					query.setEntity("curso", matricula.getTurma().getCurso());
				}
			}
		}
		if (pEntidade.getAcsHorarioCracha() != null) {
			query.setParameter("acsHorarioCracha", pEntidade.getAcsHorarioCracha());
		}		
	}
	
	/**
	 * 
	 * @param pEntidade
	 * @return StringBuilder
	 */
	private StringBuilder sqlWhere(AcsPessoa pEntidade) {
		// Uses "obj", the alias sqlFrom gives the person in both of its forms.
		return sqlWhere("obj", pEntidade);
	}
	
	/**
	 * Public so other queries can reuse these filters under their own alias for the person. The
	 * turma and curso conditions still name "matricula" literally, so such a caller's FROM must
	 * define that alias when the template has an AcsMatricula. Each condition starts with "where "
	 * if nothing was written yet, "and " otherwise, and ends with a space. For example, nmPessoa
	 * "ana" and nrCracha 12 give "where upper(obj.nmPessoa) like :txt and obj.nrCracha = :nrCracha
	 * ".
	 */
	public static StringBuilder sqlWhere(String aliasPessoa, final AcsPessoa pEntidade) {
		StringBuilder sql = new StringBuilder("");
		
		if (pEntidade == null) {
			// Returns an empty builder, so callers can concatenate the result without a null
			// check.
			return sql.append("");
		}
		
		if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
			sql.append("where upper(" + aliasPessoa + ".nmPessoa) like :txt ");
		}
		// With both a department and an ident set, this clause is followed by the plain department
		// clause and later the ident clause. All are joined with "and" and share the
		// :genDepartamento and :ident names.
		if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append( 
					"(" + aliasPessoa + ".ident <> :ident and " + aliasPessoa + 
					".genDepartamento = :genDepartamento " +	"or " + aliasPessoa + 
					".genDepartamento.genDepartamentoSuperior = :genDepartamento) ") ;
		}
		if (pEntidade.getGenDepartamento() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".genDepartamento = :genDepartamento ");
		}
		if (pEntidade.getGenLocalTrabalho() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".genLocalTrabalho = :genLocalTrabalho ");
		}
		if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".nrMatricula = :nrMatricula ");
		}
		if (pEntidade.getNrCracha() != 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".nrCracha = :nrCracha ");
		}
		if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".nrCpfPessoa = :nrCpfPessoa ");
		}
		if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".nrPisPasep = :nrPisPasep ");
		}
		if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".nrRgPessoa = :nrRgPessoa ");
		}
		if (pEntidade.getNrOab() != null && pEntidade.getNrOab().length() > 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".nrOab = :nrOab ");
		}
		if (pEntidade.getFlFuncionario() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".flFuncionario = :flFuncionario ");
		}
		if (pEntidade.getGenTipoPessoa() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".genTipoPessoa = :genTipoPessoa ");
		}
		if (pEntidade.getFlVisitante() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".flVisitante = :flVisitante ");
		}
		if (pEntidade.getFlMaster() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".flMaster = :flMaster ");
		}
		//FAZ REFERÊNCIA OU A PROPRIEDADE VISITANTE OU A EMPRESA ESPECÍFICA
		if (pEntidade.getGenEmpresa() != null && pEntidade.getAcsEmpresaVisitante() == null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".genEmpresa = :genEmpresa ");
		}
		if (pEntidade.getAcsEmpresaVisitante() != null && pEntidade.getGenEmpresa() == null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".acsEmpresaVisitante = :acsEmpresaVisitante ");
		}
		if (pEntidade.getGenCargo() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".genCargo = :genCargo ");
		}
		if (pEntidade.getIdent() > 0) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".ident = :ident ");
		}
		if (pEntidade.getFlAtivo() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".flAtivo = :flAtivo ");
		}
		// Decisao.T writes no condition. Decisao.S must match exactly, while any other value also
		// accepts rows whose flListaNegra is null.
		if (pEntidade.getFlListaNegra() != null && !pEntidade.getFlListaNegra().equals(Decisao.T)) {
			if (pEntidade.getFlListaNegra().equals(Decisao.S)) {
				sql.append(sql.length() == 0 ? "where " : "and ");
				sql.append(aliasPessoa + ".flListaNegra = :flListaNegra ");
			} else {
				sql.append(sql.length() == 0 ? "where " : "and ");
				sql.append("(" + aliasPessoa + ".flListaNegra = :flListaNegra or " + aliasPessoa + ".flListaNegra is null) ");				
			}
		}
		if (pEntidade.getDtAdmissao() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtAdmissao = :dtAdmissao ");
		}
		if (pEntidade.getDtNascimento() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtNascimento = :dtNascimento ");
		}
		// Three exclusive cases on which ends are set. Only the start gives >=, only the end gives
		// <=, and both give an inclusive between; neither adds nothing.
		if (pEntidade.getDtAdmissaoIni() != null 
				&& pEntidade.getDtAdmissaoFim() == null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtAdmissao >= :dtAdmissaoIni ");
		} else if (pEntidade.getDtAdmissaoIni() == null 
				&& pEntidade.getDtAdmissaoFim() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtAdmissao <= :dtAdmissaoFim ");
		} else if (pEntidade.getDtAdmissaoIni() != null 
				&& pEntidade.getDtAdmissaoFim() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ");
		}
		if (pEntidade.getDtNascimentoIni() != null 
				&& pEntidade.getDtNascimentoFim() == null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtNascimento >= :dtNascimentoIni ");
		} else if (pEntidade.getDtNascimentoIni() == null 
				&& pEntidade.getDtNascimentoFim() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtNascimento <= :dtNascimentoFim ");
		} else if (pEntidade.getDtNascimentoIni() != null 
				&& pEntidade.getDtNascimentoFim() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".dtNascimento between :dtNascimentoIni and :dtNascimentoFim ");
		}
		// The first branch is taken when nothing was written yet and so opens with "where". For
		// Decisao.N only, a null flAluno also matches. Values other than S or N add nothing in
		// either branch.
		if (pEntidade.getFlAluno() != null && sql.length() == 0) {
			if (Decisao.S.equals(pEntidade.getFlAluno())) {
				sql.append("where " + aliasPessoa + ".flAluno = :flAluno ");
			} else if (Decisao.N.equals(pEntidade.getFlAluno())) {
				sql.append("where (" + aliasPessoa + ".flAluno = :flAluno or " + aliasPessoa + ".flAluno is null) ");
			}
		} else if (pEntidade.getFlAluno() != null) {
			if (Decisao.S.equals(pEntidade.getFlAluno())) {
				sql.append("and " + aliasPessoa + ".flAluno = :flAluno ");
			} else if (Decisao.N.equals(pEntidade.getFlAluno())) {
				sql.append("and (" + aliasPessoa + ".flAluno = :flAluno or " + aliasPessoa + ".flAluno is null) ");
			}
		}
		// Reached only when sqlFrom, testing the same getAcsMatricula, has joined through
		// AcsMatricula, so the fixed "matricula" alias exists.
		if (pEntidade.getAcsMatricula() != null) {
			AcsMatricula matricula = pEntidade.getAcsMatricula();
			if (matricula.getTurma() != null) {
				if (matricula.getTurma().getIdent() != 0) {
					sql.append(sql.length() == 0 ? "where " : "and ");
					sql.append("matricula.turma = :turma ");
				} else if (matricula.getTurma().getCurso() != null){
					sql.append(sql.length() == 0 ? "where " : "and ");
					sql.append("matricula.turma.curso = :curso ");
				}
			}
		} 
		if (pEntidade.getAcsHorarioCracha() != null) {
			sql.append(sql.length() == 0 ? "where " : "and ");
			sql.append(aliasPessoa + ".acsHorarioCracha = :acsHorarioCracha ");
		}
		return sql;
	}
	 
	/**
	 * Conta os registros que atendem aos parâmetros
	 * @param pEntidade
	 * @return Long
	 */
	public Long listaQtde(AcsPessoa pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		StringBuilder sqlWhe = new StringBuilder();
		StringBuilder sqlFro = new StringBuilder();

		sqlWhe.append(this.sqlWhere(pEntidade));
		sqlFro.append(this.sqlFrom(pEntidade));
		
		// Same from and where as lista, so with completo true the count equals the rows lista
		// returns without paging. count(distinct obj.id) counts each person once even when the
		// matricula join repeats them; "id" is HQL's name for the identifier property.
		Query query = this.getSession().createQuery("select count(distinct obj.id) " + sqlFro + sqlWhe);

		setQueryParameters(pEntidade, query);
		return (Long) query.uniqueResult();
	}

	/**
	 * Pesquisa uma Entidade por parâmetros
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return List<AcsEmpresaVisitante>
	 */
	public List<AcsEmpresaVisitante> listaAcsEmpresaVisitante(AcsEmpresaVisitante pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		// A null template or blank name lists every AcsEmpresaVisitante. The same test guards the
		// binding below, so :txt is set exactly when it appears.
		if (pEntidade != null && pEntidade.getNmEmpresaVisitante() != null && pEntidade.getNmEmpresaVisitante().length() > 0) {
			sql += "where upper(obj.nmEmpresaVisitante) like :txt ";
		}
		Query query = this.getSession().createQuery("from AcsEmpresaVisitante obj " +
														  sql +
														  "order by obj.nmEmpresaVisitante"
		);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if (pEntidade != null && pEntidade.getNmEmpresaVisitante() != null && pEntidade.getNmEmpresaVisitante().length() > 0) {
			query.setString("txt", "%" + pEntidade.getNmEmpresaVisitante().toUpperCase() + "%");
		}
		
		return query.list();
	}

	/**
	 * Lista uma Entidade por parâmetros
	 * @return List<AcsPessoa>
	 */
	@SuppressWarnings("unchecked")
	public List<AcsPessoa> listaPorMatricula(boolean ativo) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// ativo sets both the flAtivo value and whether the subquery uses in or not in. With true,
		// it lists flAluno 'S' persons with flAtivo N who have a turma whose dtInicio to dtFim
		// range includes today. With false, it lists those with flAtivo S who have none.
		String sql = "from AcsPessoa obj where obj.flAluno = 'S' and obj.flAtivo = :flAtivo and obj.ident ";
		if (!ativo) {
			sql += "not ";
		}
		sql += "in (select p.ident from AcsMatricula mat join mat.pessoa p join mat.turma turma where :dtHoje between turma.dtInicio and turma.dtFim)";
		
		// Flushing and then clearing writes pending changes and empties the session cache, so the
		// listed entities are loaded from the database rather than from earlier cached instances.
		this.getSession().flush();
		this.getSession().clear();
		this.getSession().beginTransaction();
		Query query = this.getSession().createQuery(sql);
		
		if (!ativo) {
			query.setString("flAtivo", "S");
		} else {
			query.setString("flAtivo", "N");
		}
		// dtHoje is the moment of the call, bound with setDate.
		query.setDate("dtHoje", new Date());

		List<AcsPessoa> lista = query.list();
		this.getSession().getTransaction().commit();
		return lista;
	}

	/**
	 * Lista uma Entidade por parâmetros
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return List<AcsPessoa>
	 */
	@SuppressWarnings("unchecked")
	public List<AcsPessoa> lista(AcsNivelAcesso pEntidade, int posicao,	boolean tds, int max) {
		return this.lista(pEntidade, posicao, tds, max, true);
	}

	/**
	 * Lista uma Entidade por parâmetros
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return List<AcsPessoa>
	 */
	@SuppressWarnings("unchecked")
	public List<AcsPessoa> lista(AcsNivelAcesso pEntidade, int posicao,	boolean tds, int max, boolean completo) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// A null level gives an empty list without querying.
		if (pEntidade == null) {
			return new ArrayList<AcsPessoa>();
		}
		String select = "select ";
		if (completo) {
			select += "np.acsPessoa ";
		} else {
			// The light form carries five fields and needs a matching five-argument AcsPessoa
			// constructor.
			select += "new AcsPessoa(np.acsPessoa.ident" +
					", np.acsPessoa.nmPessoa" +
					", np.acsPessoa.flFuncionario" +
					", np.acsPessoa.flVisitante" +
					", np.acsPessoa.flAluno) ";
		}
		Query query = this.getSession().createQuery(select +
														  " from AcsNivelPessoa np " +
														  "where np.acsNivelAcesso.ident = :ident " +
														  "order by np.acsPessoa.nmPessoa"
		);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		// Only the level's ident is used; paging works as in lista.
		query.setLong("ident", pEntidade.getIdent());
		query.list();
		return query.list();
	}
	
	/**
	 * Lista uma Entidade por parâmetros
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return List<AcsPessoa>
	 */
	@SuppressWarnings("unchecked")
	public List<AcsPessoa> listaSemNivelAcesso(AcsPessoa pEntidade, int posicao,	boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		StringBuilder sqlWhe = new StringBuilder();
		if (pEntidade == null) {
			return new ArrayList<AcsPessoa>();
		}
		// Starts from the template's filters, then adds the exclusion with "where" or "and"
		// depending on whether any filter was written. For example, an empty template yields
		// "where obj not in (select np.acsPessoa from AcsNivelPessoa np) ". With no order by, rows
		// come in no fixed order.
		sqlWhe.append(this.sqlWhere(pEntidade));
		sqlWhe.append(sqlWhe.length() == 0 ? "where " : "and ");
		sqlWhe.append("obj not in (select np.acsPessoa from AcsNivelPessoa np) ");

		Query query = this.getSession().createQuery(
									"select distinct(obj) " + this.sqlFrom(pEntidade) + 
									sqlWhe
		);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		setQueryParameters(pEntidade, query);
		
		return query.list();
	}
	
	public Long listaQtde(AcsNivelAcesso pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		
		if (pEntidade == null) {
			// A null level gives 0 without a query, matching the empty list lista returns for
			// null.
			return 0L;
		}
		// Counts distinct persons linked to the level, the total for paging lista(AcsNivelAcesso,
		// ...).
		Query query = this.getSession().createQuery("select count(distinct np.acsPessoa.ident) " +
															  "from AcsNivelPessoa np " +
															  "where np.acsNivelAcesso.ident = :ident "
		);
		query.setLong("ident", pEntidade.getIdent());

		return (Long) query.uniqueResult();
	}
	
	/**
	 * Obtem uma Entidade por ID
	 * @param id
	 * @return AcsPessoa
	 */
	public AcsPessoa obtemAcsPessoaPorId(long id) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		Query query;
		
		query = this.getSession().createQuery("from AcsPessoa obj where obj.ident = :id");
		query.setParameter("id", id);
		
		// uniqueResult gives null when no person has that ident.
		return (AcsPessoa) query.uniqueResult();
	}
	
	/**
	 * Like lista with completo false, but the light objects also carry genEmpresa. It reads through
	 * sqlFrom as lista does, so the turma and curso filters apply here too.
	 */
	@SuppressWarnings("unchecked")
	public List<AcsPessoa> listaComEmpresa(AcsPessoa pEntidade, int posicao, boolean tds, int max) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		StringBuilder sqlWhere = new StringBuilder();
	
		// Calls the method sqlWhere; the local variable of the same name does not hide it, since
		// Java keeps method and variable names apart.
		sqlWhere.append(sqlWhere(pEntidade));
		
		// refresh comes after the where text is built but before the query runs, with the same
		// flushing effect as in lista.
		this.refresh();
		// A ten-argument constructor expression: the nine fields of the light form plus
		// genEmpresa, so AcsPessoa needs a constructor for exactly that list.
		Query query = this.getSession().createQuery("select new AcsPessoa(obj.ident, obj.nmPessoa, obj.flFuncionario, obj.flVisitante, obj.flAluno, obj.nrCracha, obj.nrMatricula, obj.nrRgPessoa, obj.nrCpfPessoa, obj.genEmpresa) " + 
													sqlFrom(pEntidade) +
													sqlWhere + 
													"order by obj.nmPessoa"
		);
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		setQueryParameters(pEntidade, query);
		return query.list();
	}

}
