/*
 * Finds, counts and saves person records through Hibernate HQL built from a filter entity. Each
 * list or count method reads the filled-in fields of a GenPessoa (or AcsEmpresaVisitante) and
 * appends one condition per field to a growing string. The first condition opens with "where" and
 * later ones with "and", chosen mostly by whether that string is still empty. The method then
 * creates the query on the inherited session and binds the named parameters that match the same
 * field tests. Extra from-entries for user, horario, lote, permission group or fingerprint joins
 * are either put at the front of that string or written into the query head, and a lote can also
 * trim the result in memory after the query runs. salvaArquivo writes an uploaded photo to disk
 * under a name prefix built from the person's ident, then saves the entity through the inherited
 * save.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenLote;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsEmpresaVisitante;
import com.obdavo.vwcontrol.comuns.enums.Decisao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Classe de acesso a dados do Objeto Pessoa.
 * 
 */
public class GenPessoaDAO extends DAO<GenPessoa> {

	/**
	 * Every query method writes one info line here before it builds its HQL, so the log shows
	 * which search ran but not its filter values.
	 */
	private Logger logger = Logger.getLogger(GenPessoaDAO.class);

	/**
	 * @param session
	 */
	public GenPessoaDAO(Session session) {
		// Hands the session and the GenPessoa class to the parent DAO; every query below is
		// created on getSession(), so all of them run in this one session, and salvaArquivo's save
		// goes through the same parent.
		super(session, GenPessoa.class);
	}

	public GenPessoa salvaArquivo(GenPessoa pEntidade, String localUpload) {

		// A null name, or a name of four characters or fewer, skips the whole block: nothing is
		// written, nothing is saved and the entity comes back unchanged. For example "a.jpg" (5
		// characters) is written, while "a.jp" (4) is silently ignored.
		if (pEntidade.getNmFotoPessoa() != null && pEntidade.getNmFotoPessoa().length() > 4) {
			File file;
			FileOutputStream fos;
			try {
				// localUpload is concatenated as is, so it must end with a separator for the photo
				// to land inside that folder. With localUpload "/srv/up/" and ident 7 the prefix
				// is "/srv/up/foto_7_". Without the trailing slash the file would become
				// "/srv/upfoto_7_..." in "/srv".
				String prefixoArquivo = localUpload + "foto_" + pEntidade.getIdent() + "_";
				file = new File(prefixoArquivo + pEntidade.getNmFotoPessoa());
				// The canonical prefix path's parent is the upload folder itself, here "/srv/up",
				// found with ".." and links already resolved.
				File pastaUpload = new File(prefixoArquivo).getCanonicalFile().getParentFile();
				// The photo may only be created directly in the upload folder. A name such as
				// "sub/a.jpg" gives the parent "/srv/up/foto_7_sub" and "/../../x.jpg" resolves
				// outside "/srv/up", so both are refused through the IOException path. A prefix
				// with no parent (null) is refused the same way.
				if (pastaUpload == null || !pastaUpload.equals(file.getCanonicalFile().getParentFile())) {
					throw new IOException("Nome de arquivo invalido: " + pEntidade.getNmFotoPessoa());
				}
				// The stream is opened only after the folder check passed; FileOutputStream
				// replaces any existing file of that name, so a second upload for the same ident
				// and name overwrites the first photo.
				fos = new FileOutputStream(file);
				fos.write(pEntidade.getBytesArquivo());
				fos.close();

				// Grava o nome do arquivo no servidor no getNmFotoCompl
				// Grava o caminho + nome do arquivo no servidor no getNmFotoPessoa

				pEntidade.setNmFotoCompl("foto_" + pEntidade.getIdent() + "_");
				// The two names are rewritten only after the bytes are on disk, because the file
				// itself was created from the bare name. After this, nmFotoCompl holds only the
				// prefix "foto_7_" and nmFotoPessoa holds the full server path, for example
				// "/srv/up/foto_7_a.jpg", and that is what gets persisted.
				pEntidade.setNmFotoPessoa(localUpload + "foto_" + pEntidade.getIdent() + "_"
						+ pEntidade.getNmFotoPessoa());

				// Se ocorreu tudo ok continua
				pEntidade = super.salva(pEntidade);
			} catch (FileNotFoundException e) {
				// FileNotFoundException must be caught before IOException because it is a
				// subclass. Both paths only mark nmFotoCompl as "erro" and skip the save. Callers
				// learn of the failure from that field, not from an exception.
				pEntidade.setNmFotoCompl("erro");
			} catch (IOException e) {
				pEntidade.setNmFotoCompl("erro");
			}
		}
		// On success this is the instance returned by the parent save; on a skipped or failed
		// write it is the same object that came in, unsaved.
		return pEntidade;
	}

	/**
	 * Lista que recupera dados das pessoas.
	 * 
	 * @param pEntidade
	 * @param ClassCompleta
	 *            para informar que ser&atilde;o necess&aacute;rios todos os
	 *            campos ou s&oacute; alguns.
	 * @param departamentos
	 * @param empresas
	 * @return
	 */
	public List<GenPessoa> lista(final GenPessoa pEntidade, final int posicao, final boolean tds,
			final int max, final List<GenDepartamento> departamentos, final boolean ClassCompleta,
			final List<GenEmpresa> empresas) {
		// Builds one HQL string in two parts: from-clause additions for the user, horario and lote
		// joins are put at the front of sql, and where conditions are appended after them. The
		// head of the query is chosen by which joins are present and by ClassCompleta. Pagination
		// comes from posicao, tds and max, and a lote can then drop rows in memory.
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		String sqlInic = "";
		// Records that the GenUsuario join was added. The final else branch uses it to pick
		// between distinct and non-distinct projections and to decide whether the company left
		// join is added.
		boolean sqlIniUser = false;
		if (pEntidade != null) {
			if (pEntidade.getGenUsuario() != null) {
				sqlIniUser = true;
				// The text starts with ", " so that, after "from GenPessoa obj ", it becomes a
				// second from-entry. The where it opens ties each user's person pUser back to obj
				// and restricts by user type.
				sql += ", GenUsuario objUser join objUser.genPessoa pUser where pUser.ident = obj.ident "
						+ "and objUser.tpUsuario = :tpUsuario ";
			}
			if (pEntidade.getPtoHorario() != null) {
				// The text is put at the front, not appended, so PtoPessoaHorario joins the from
				// list before any where text. With both user and horario set the string becomes "
				// , PtoPessoaHorario objPessoaHorario , GenUsuario objUser join ... where
				// pUser.ident = obj.ident and ... and objPessoaHorario... ".
				sql = " , PtoPessoaHorario objPessoaHorario " + sql;
				sql += pEntidade.getGenUsuario() != null ? "and " : "where ";
				sql += "objPessoaHorario.genPessoa.ident = obj.ident and objPessoaHorario.ptoHorario.ident = :ptoHorario "
						+ "and objPessoaHorario.flAtivo = 'S' ";
			}
			// Lote
			if (pEntidade.getGenLote() != null && pEntidade.getGenLote().size() > 0 && pEntidade.getGenLote().get(0).getIdent() > 0) {
				// Also put at the front, so the lote join stays in the from list ahead of the user
				// and horario entries. The alias p names the lote's members, and the condition
				// below keeps only persons who belong to lote :idLote.
				sql = " , GenLote lote join lote.genPessoas p " + sql;
				// Picks "and" when the user block or the horario block already opened a where.
				sql += pEntidade.getGenUsuario() != null || pEntidade.getPtoHorario() != null ? "and " : "where ";
				sql += "(lote.ident = :idLote and p.ident = obj.ident) ";
			}
			// Nome do Visitante
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0 && sql.length() > 0) {
				// From here on, a non-empty sql means a where is already open. This holds because
				// every block above that puts from-text at the front also appends a where
				// condition.
				sql += "and upper(obj.nmPessoa) like :txt ";
			} else if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				sql += "where upper(obj.nmPessoa) like :txt ";
			}
			// Exceto a propria pessoa no caso de o sistema ser para pessoas
			if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0 && sql.length() == 0) {
				// HQL gives "and" higher precedence than "or". This evaluates as (ident <> :ident
				// and genDepartamento = :genDepartamento) or superior department =
				// :genDepartamento; the parentheses keep later conditions on both terms.
				sql += "where (obj.ident <> :ident and obj.genDepartamento = :genDepartamento "
						+ "or obj.genDepartamento.genDepartamentoSuperior = :genDepartamento) ";
			} else if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0) {
				// The same grouped condition as the where-branch, joined with "and" when earlier
				// text exists. It needs both a department and a person ident above 0, and it
				// shares :genDepartamento and :ident with the blocks that follow.
				sql += "and (obj.ident <> :ident and obj.genDepartamento = :genDepartamento "
						+ "or obj.genDepartamento.genDepartamentoSuperior = :genDepartamento) ";
			}
			// Codigo do Departamento
			if (pEntidade.getGenDepartamento() != null && departamentos == null && sql.length() > 0
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				// The single-department filter applies only when no permitted-department list was
				// passed and the department ident is positive. It reuses :genDepartamento, which
				// is bound once further down under the same test.
				sql += "and obj.genDepartamento = :genDepartamento ";
			} else if (pEntidade.getGenDepartamento() != null && departamentos == null
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				sql += "where obj.genDepartamento = :genDepartamento ";
			}
			// Possui Filhos
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null
					&& pEntidade.getGenDepartamento().getIdent() >= 0) {
				if (sql.length() > 0) {
					// Applies when the department has neither a description nor a short
					// description, as when only its ident was filled in. Because the test is ">=
					// 0", an ident of 0 also adds this clause and binds codDepto to 0.
					sql += "and obj.genDepartamento.ident = :codDepto ";
				} else {
					sql += "where obj.genDepartamento.ident = :codDepto ";
				}
			}
			// Nome do Departamento
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null && departamentos == null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				if (sql.length() == 0) {
					// This like does not upper-case either side, so the match is case-sensitive as
					// stored. The value is wrapped in % when bound, so the short name only has to
					// contain the text.
					sql += "where obj.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				} else {
					sql += "and obj.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}
			}
			// Departamentos Permitidos pelo Usuario (Varios Departamentos)
			if (departamentos != null && sql.length() == 0) {
				// The permitted-department list is bound as a collection for in(...). It applies
				// whenever the list is not null, and then the single-department block above did
				// not add its own clause.
				sql += "where obj.genDepartamento in(:departamentos) ";
			} else if (departamentos != null) {
				sql += "and obj.genDepartamento in(:departamentos) ";
			}
			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null && sql.length() == 0)
				sql += "where obj.genLocalTrabalho = :genLocalTrabalho ";
			else if (pEntidade.getGenLocalTrabalho() != null)
				sql += "and obj.genLocalTrabalho = :genLocalTrabalho ";
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0
					&& sql.length() == 0) {
				// A matricula of 0 counts as unset and adds no clause, the same rule used for
				// crachá; PIS/PASEP below only filters on positive values.
				sql += "where obj.nrMatricula = :nrMatricula ";
			} else if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				sql += "and obj.nrMatricula = :nrMatricula ";
			}
			// Cracha
			if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0 && sql.length() == 0) {
				sql += "where obj.nrCracha = :nrCracha ";
			} else if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
				sql += "and obj.nrCracha = :nrCracha ";
			}
			// CPF
			if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrCpfPessoa = :nrCpfPessoa ";
			} else if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
				sql += "and obj.nrCpfPessoa = :nrCpfPessoa ";
			}
			// Pis/Pasep
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0 && sql.length() == 0) {
				sql += "where obj.nrPisPasep = :nrPisPasep ";
			} else if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				sql += "and obj.nrPisPasep = :nrPisPasep ";
			}
			// RG
			if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0 && sql.length() == 0) {
				sql += "where obj.nrRgPessoa = :nrRgPessoa ";
			} else if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
				sql += "and obj.nrRgPessoa = :nrRgPessoa ";
			}
			// Funcionario
			if (pEntidade.getFlFuncionario() != null && sql.length() == 0) {
				// Funcionario, Visitante and Master filter whenever the value is not null. Leaving
				// a flag null is the only way to skip it.
				sql += "where obj.flFuncionario = :flFuncionario ";
			} else if (pEntidade.getFlFuncionario() != null) {
				sql += "and obj.flFuncionario = :flFuncionario ";
			}
			//Visitante
			if (pEntidade.getFlVisitante() != null && sql.length() == 0) {
				sql += "where obj.flVisitante = :flVisitante ";
			} else if (pEntidade.getFlVisitante() != null) {
				sql += "and obj.flVisitante = :flVisitante ";
			}
			//Master
			if (pEntidade.getFlMaster() != null && sql.length() == 0) {
				sql += "where obj.flMaster = :flMaster ";
			} else if (pEntidade.getFlMaster() != null) {
				sql += "and obj.flMaster = :flMaster ";
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() != 0
					&& sql.length() == 0) {
				// A company with an ident filters by the entity itself. A company with ident 0 and
				// a CNPJ longer than one character filters by obj.genEmpresa.nrCnpj through an
				// implicit join instead. For example, ident 0 and CNPJ "123" gives
				// "obj.genEmpresa.nrCnpj = :nrCnpj".
				sql += "where obj.genEmpresa = :genEmpresa ";
			} else if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() != 0) {
				sql += "and obj.genEmpresa = :genEmpresa ";
			} else if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() == 0
					&& pEntidade.getGenEmpresa().getNrCnpj().length() > 1 && sql.length() == 0) {
				sql += "where obj.genEmpresa.nrCnpj = :nrCnpj ";
			} else if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() == 0
					&& pEntidade.getGenEmpresa().getNrCnpj().length() > 1) {
				sql += "and obj.genEmpresa.nrCnpj = :nrCnpj ";
			}
			// Cargo
			if (pEntidade.getGenCargo() != null && sql.length() == 0) {
				sql += "where obj.genCargo = :genCargo ";
			} else if (pEntidade.getGenCargo() != null) {
				sql += "and obj.genCargo = :genCargo ";
			}
			// Codigo da Pessoa
			if (pEntidade.getIdent() > 0 && sql.length() == 0) {
				// The person ident is matched exactly here. When the department block also ran,
				// the same :ident also appears inside its "<>" test.
				sql += "where obj.ident = :ident ";
			} else if (pEntidade.getIdent() > 0) {
				sql += "and obj.ident = :ident ";
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T) && sql.length() == 0) {
				// Decisao.T turns this filter off, so only the other Decisao values restrict
				// obj.flAtivo. The same rule applies to flEnviado below.
				sql += "where obj.flAtivo = :flAtivo ";
			} else if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				sql += "and obj.flAtivo = :flAtivo ";
			}
			// Data de Admissao de...
			if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() == null) {
				if (sql.length() == 0) {
					// Each date range has three cases: only the start gives ">=", only the end
					// gives "<=", and both give "between", which includes both ends. With neither,
					// nothing is added.
					sql += "where obj.dtAdmissao >= :dtAdmissaoIni ";
				} else {
					sql += "and obj.dtAdmissao >= :dtAdmissaoIni ";
				}
			} else if (pEntidade.getDtAdmissaoIni() == null && pEntidade.getDtAdmissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao <= :dtAdmissaoFim ";
				} else {
					sql += "and obj.dtAdmissao <= :dtAdmissaoFim ";
				}
			} else if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				} else {
					sql += "and obj.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				}
			}
			// Data de Nascimento de...
			if (pEntidade.getDtNascimentoIni() != null && pEntidade.getDtNascimentoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento >= :dtNascimentoIni ";
				} else {
					sql += "and obj.dtNascimento >= :dtNascimentoIni ";
				}
			} else if (pEntidade.getDtNascimentoIni() == null && pEntidade.getDtNascimentoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento <= :dtNascimentoFim ";
				} else {
					sql += "and obj.dtNascimento <= :dtNascimentoFim ";
				}
			} else if (pEntidade.getDtNascimentoIni() != null && pEntidade.getDtNascimentoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento between :dtNascimentoIni and :dtNascimentoFim ";
				} else {
					sql += "and obj.dtNascimento between :dtNascimentoIni and :dtNascimentoFim ";
				}
			}
			// Data de Demissao de...
			if (pEntidade.getDtDemissaoIni() != null && pEntidade.getDtDemissaoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao >= :dtDemissaoIni ";
				} else {
					sql += "and obj.dtDemissao >= :dtDemissaoIni ";
				}
			} else if (pEntidade.getDtDemissaoIni() == null && pEntidade.getDtDemissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao <= :dtDemissaoFim ";
				} else {
					sql += "and obj.dtDemissao <= :dtDemissaoFim ";
				}
			} else if (pEntidade.getDtDemissaoIni() != null && pEntidade.getDtDemissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao between :dtDemissaoIni and :dtDemissaoFim ";
				} else {
					sql += "and obj.dtDemissao between :dtDemissaoIni and :dtDemissaoFim ";
				}
			}
			// Campo Envio
			if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T) && sql.length() == 0) {
				if (pEntidade.getFlEnviado().equals(Decisao.N)) {
					// Decisao.N also matches rows whose flEnviado was never set, so records left
					// null count as not sent.
					sql += "where (obj.flEnviado = :flEnviado or obj.flEnviado is null) ";
				} else {
					sql += "where obj.flEnviado = :flEnviado ";
				}
			} else if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T)) {
				if (pEntidade.getFlEnviado().equals(Decisao.N)) {
					sql += "and (obj.flEnviado = :flEnviado or obj.flEnviado is null) ";
				} else {
					sql += "and obj.flEnviado = :flEnviado ";
				}
			}			
			// Grupo de Permissão
			if (pEntidade.getComGrupoRep() != null && pEntidade.getComGrupoRep().getIdent() != 0 && sql.length() == 0) {
				// The where links obj to the group's member p and to group :idGrupoPessoa. The
				// from-entries obj2 and p are written into the query head below, which uses these
				// same aliases.
				sqlInic = ", ComGrupoRep obj2 join obj2.genPessoas p ";
				sql += "where obj.ident = p.ident and obj2.ident = :idGrupoPessoa ";
			} else if (pEntidade.getComGrupoRep() != null && pEntidade.getComGrupoRep().getIdent() != 0) {
				sqlInic = ", ComGrupoRep obj2 join obj2.genPessoas p ";
				sql += "and obj2.ident = :idGrupoPessoa  and obj.ident = p.ident ";
			}
		}

		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			// The visiting-company list is applied even when pEntidade is null, and it is the only
			// filter in that case. An empty list adds nothing.
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genEmpresa in(:empresas) ";
		}

		Query query = null;
		// The query head is chosen in a fixed order: permission group, then horario, then lote,
		// then the plain person query. Only the first that matches is used.
		if (pEntidade != null && pEntidade.getComGrupoRep() != null) {
			if (ClassCompleta == true) {
				// This head always adds ComGrupoRep obj2 and its members p when getComGrupoRep is
				// not null. The link conditions exist only when the group ident is not 0, and
				// "distinct" removes the repeats the join produces. This branch has no order by.
				query = getSession().createQuery(
						"select distinct obj from GenPessoa obj, ComGrupoRep obj2 join obj2.genPessoas p "
								+ sql);
			} else {
				// This calls the six-argument GenPessoa constructor from HQL, so that constructor
				// must keep this parameter order: ident, flAtivo, nmPessoa, nrCracha, nrPisPasep,
				// nrMatricula.
				query = getSession()
						.createQuery(
								"select distinct new GenPessoa(obj.ident, obj.flAtivo, obj.nmPessoa, "
										+ "obj.nrCracha, obj.nrPisPasep, obj.nrMatricula) from GenPessoa obj, ComGrupoRep obj2 join obj2.genPessoas p "
										+ sql);
			}
			// Horario
		} else if (pEntidade != null && pEntidade.getPtoHorario() != null) {

			// Here sql starts with " , PtoPessoaHorario ...", so the concatenation extends the
			// from list. Full entities are returned, with duplicates from the join removed and the
			// results sorted by name.
			query = getSession().createQuery("select distinct obj from GenPessoa obj " + sql + "order by obj.nmPessoa");

			// Lote
		} else if (pEntidade != null && pEntidade.getGenLote() != null && pEntidade.getGenLote().size() > 0 && pEntidade.getGenLote().get(0).getIdent() > 0) {
			// Here sql starts with the lote join text. Whole entities come back distinct and
			// sorted by name, and the in-memory lote filter further down runs on them as well.
			query = getSession().createQuery("select distinct obj from GenPessoa obj " + sql + "order by obj.nmPessoa");			
			//Usuarios e Pessoas
		} else {
			String sqlCampos = "";
			// There are four head choices: a reduced six-field projection with the user join
			// (distinct), full entities with the user join (distinct), an eight-field projection
			// with company data, or, when ClassCompleta is true and there is no user join, an
			// empty head that returns whole entities.
			if (ClassCompleta == false && sqlIniUser == true) {
				sqlCampos = "select distinct new GenPessoa(obj.ident, obj.flAtivo, "
						+ "obj.nmPessoa, obj.nrCracha, obj.nrPisPasep, obj.nrMatricula) ";
			} else if (ClassCompleta == true && sqlIniUser == true) {
				sqlCampos = "select distinct obj ";
			} else if(ClassCompleta == false && sqlIniUser == false){
				sqlCampos = "select new GenPessoa(obj.ident, obj.flAtivo, "
						+ "obj.nmPessoa, obj.nrCracha, obj.nrPisPasep, obj.nrMatricula, " +
						"empresa.dsRazaoSocial, empresa.ident) ";

				// The left join keeps persons without a company, whose razão social and company
				// ident come back null. It is put first because in this branch sql holds only
				// where text or nothing: horario and lote took other branches and no user join
				// exists, so the join lands between "from" and "where".
				sql = "left join obj.genEmpresa empresa " + sql;
			}
			// sqlCampos may be empty, and the leading space in " from" keeps the HQL valid in
			// either case.
			query = getSession().createQuery(
					sqlCampos + " from GenPessoa obj " + sql + "order by obj.nmPessoa");
		}

		// posicao is a zero-based offset; with posicao 20 and max 10 the query returns rows 21 to
		// 30. When tds is true, max is ignored and every row from the offset on is returned.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		// Every binding below uses the same test as the clause that added its placeholder.
		// Hibernate rejects a named parameter that is not in the query and fails at execution if
		// one that is present is left unbound, so the two sets of conditions must stay in step.
		if (pEntidade != null) {

			// Nome
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				// The name is upper-cased and wrapped in %, matching upper(obj.nmPessoa), so the
				// search is a case-insensitive contains: "ana" becomes "%ANA%" and matches
				// "Mariana".
				query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}

			// Tipo de Departamento
			if (pEntidade.getGenDepartamento() != null && departamentos == null
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
				if (pEntidade.getIdent() > 0) {
					// ident may also be bound again further down; binding the same name twice just
					// replaces the value, and it is the same value here.
					query.setLong("ident", pEntidade.getIdent());
				}
			}

			// Possui Filhos
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null
					&& pEntidade.getGenDepartamento().getIdent() >= 0) {
				// codDepto is bound under exactly the Possui Filhos test, including the case where
				// the department ident is 0.
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}

			// Nome do Departamento
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null && departamentos == null) {
				query.setString("dsDeptoRdzd", "%" + pEntidade.getGenDepartamento().getDsDepartamentoRdzd()
						+ "%");
			}

			// Departamento
			if (departamentos != null) {
				query.setParameterList("departamentos", departamentos);
			}

			// Tipo de Usuario
			if (pEntidade.getGenUsuario() != null) {
				// tpUsuario comes from the filter's GenUsuario and is compared with
				// objUser.tpUsuario in the user join.
				query.setInteger("tpUsuario", pEntidade.getGenUsuario().getTpUsuario());
			}
			// Tipo de Lote
			if (pEntidade.getGenLote() != null && pEntidade.getGenLote().size() > 0 && pEntidade.getGenLote().get(0).getIdent() > 0) {
				// Only the first lote in the list is used, and only when its ident is positive,
				// matching the clause that added :idLote.
				query.setLong("idLote", pEntidade.getGenLote().get(0).getIdent());
			}

			// Horario
			if (pEntidade.getPtoHorario() != null) {
				// The horario is bound by its ident with setLong because the clause compares
				// objPessoaHorario.ptoHorario.ident, not the entity.
				query.setLong("ptoHorario", pEntidade.getPtoHorario().getIdent());
			}
			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null) {
				query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
			}
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			// Cracha
			if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
				query.setLong("nrCracha", pEntidade.getNrCracha());
			}
			// CPF
			if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
				query.setString("nrCpfPessoa", pEntidade.getNrCpfPessoa());
			}
			// PIS/PASEP
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
			}
			// RG
			if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
				query.setString("nrRgPessoa", pEntidade.getNrRgPessoa());
			}
			// Funcionario
			if (pEntidade.getFlFuncionario() != null) {
				query.setParameter("flFuncionario", pEntidade.getFlFuncionario());
			}
			//Visitante
			if (pEntidade.getFlVisitante() != null) {
				query.setParameter("flVisitante", pEntidade.getFlVisitante());
			}
			//Master
			if (pEntidade.getFlMaster() != null) {
				query.setParameter("flMaster", pEntidade.getFlMaster());
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() != 0) {
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}
			// Empresa, trava CNPJ
			if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() == 0
					&& pEntidade.getGenEmpresa().getNrCnpj().length() > 1) {
				// The CNPJ is bound only under the ident-0 test, the same one that wrote the
				// nrCnpj clause; a company with an ident binds genEmpresa instead.
				query.setString("nrCnpj", pEntidade.getGenEmpresa().getNrCnpj());
			}
			// Cargo
			if (pEntidade.getGenCargo() != null) {
				query.setEntity("genCargo", pEntidade.getGenCargo());
			}
			// Codigo da Pessoa
			if (pEntidade.getIdent() > 0) {
				query.setLong("ident", pEntidade.getIdent());
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			// Data de Admissao
			if (pEntidade.getDtAdmissaoIni() != null) {
				// setDate binds the date part only, so the >=, <= and between tests compare
				// calendar days.
				query.setDate("dtAdmissaoIni", pEntidade.getDtAdmissaoIni());
			}
			// Data de Admissao
			if (pEntidade.getDtAdmissaoFim() != null) {
				query.setDate("dtAdmissaoFim", pEntidade.getDtAdmissaoFim());
			}
			// Data de Nascimento
			if (pEntidade.getDtNascimentoIni() != null) {
				query.setDate("dtNascimentoIni", pEntidade.getDtNascimentoIni());
			}
			// Data de Nascimento
			if (pEntidade.getDtNascimentoFim() != null) {
				query.setDate("dtNascimentoFim", pEntidade.getDtNascimentoFim());
			}
			// Data de Demissao
			if (pEntidade.getDtDemissaoIni() != null) {
				query.setDate("dtDemissaoIni", pEntidade.getDtDemissaoIni());
			}
			// Data de Demissao
			if (pEntidade.getDtDemissaoFim() != null) {
				query.setDate("dtDemissaoFim", pEntidade.getDtDemissaoFim());
			}
			// Campo Envio
			if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T)) {
				query.setParameter("flEnviado", pEntidade.getFlEnviado());
			}
			// Grupo de Permissoes
			if (pEntidade.getComGrupoRep() != null && pEntidade.getComGrupoRep().getIdent() != 0) {
				query.setLong("idGrupoPessoa", pEntidade.getComGrupoRep().getIdent());
			}
		} // fim da verificacao do if = null
		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			// The company list is bound outside the pEntidade check because its clause was also
			// added outside it.
			query.setParameterList("empresas", empresas);
		}
		// The query runs here. With a lote present, the list may still shrink below, so a page
		// asked for with max rows can come back shorter.
		List<GenPessoa> listaPessoas = query.list();

		// Mantem apenas as pessoas que pertencem ao lote
		if (pEntidade != null && pEntidade.getGenLote() != null && pEntidade.getGenLote().size() > 0) {

			// Only the first lote is used. This filter runs whenever the lote list is not empty,
			// even when that lote's ident is 0 and no lote clause was added to the HQL.
			GenLote lotePessoas = pEntidade.getGenLote().get(0);

			if (listaPessoas.size() > 0) {
				// The loop runs backwards so that remove(i) only shifts rows already checked. With
				// three rows and the middle one missing from the lote, index 1 is removed and
				// index 0 is still visited next.
				for (int i = listaPessoas.size()-1; i > -1; i--) {
					boolean achouPessoa = false;
					Iterator<GenPessoa> iterator = lotePessoas.getGenPessoas().iterator();
					while (iterator.hasNext()) {
						GenPessoa pessoa = iterator.next();
						// A row is kept only if some member of the lote's genPessoas has the same
						// ident. The inner loop stops at the first match.
						if (pessoa.getIdent() == listaPessoas.get(i).getIdent()) {
							achouPessoa = true;
							break;
						}
					}
					if (!achouPessoa) {
						listaPessoas.remove(i);
					}
				}
			}
		}

		return listaPessoas;
	}

	/**
	 * Retorna a quantidade de pessoas existente segundo o filtro efetuado
	 * 
	 * @param pEntidade
	 * @return
	 */
	public Long listaQtde(GenPessoa pEntidade, List<GenEmpresa> empresas) {
		// Counts persons with the same field filters as lista, but without the user, horario, lote
		// and group joins. The user type is reached through the path obj.genUsuario instead. The
		// count comes back as a Long.
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");
		String sql = "";
		if (pEntidade != null) {
			// Nome do Visitante
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				// The name is the first possible condition, so it always opens the where.
				sql += "where upper(obj.nmPessoa) like :txt ";
			}
			// Exceto a propria pessoa no caso de o sistema ser para pessoas
			if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0 && sql.length() == 0) {
				sql += "where (obj.ident <> :ident and obj.genDepartamento = :genDepartamento "
						+ "or obj.genDepartamento.genDepartamentoSuperior = :genDepartamento) ";
			} else if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0) {
				sql += "and (obj.ident <> :ident and obj.genDepartamento = :genDepartamento "
						+ "or obj.genDepartamento.genDepartamentoSuperior = :genDepartamento) ";

			}
			// Codigo do Departamento
			if (pEntidade.getGenDepartamento() != null && sql.length() == 0) {
				// Unlike lista, any non-null department adds this clause with no ident test, so a
				// department with ident 0 still filters by that entity.
				sql += "where obj.genDepartamento = :genDepartamento ";
			} else if (pEntidade.getGenDepartamento() != null) {
				sql += "and obj.genDepartamento = :genDepartamento ";
			}
			// Tipo de Usuario
			if (pEntidade.getGenUsuario() != null && sql.length() == 0) {
				// The user type is compared through the association path obj.genUsuario.tpUsuario,
				// which Hibernate turns into an implicit join, instead of the separate GenUsuario
				// entry that lista uses.
				sql += "where obj.genUsuario.tpUsuario = :tpUsuario ";
			} else if (pEntidade.getGenUsuario() != null) {
				sql += "and obj.genUsuario.tpUsuario = :tpUsuario ";
			}
			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null && sql.length() == 0)
				sql += "where obj.genLocalTrabalho = :genLocalTrabalho ";
			else if (pEntidade.getGenLocalTrabalho() != null)
				sql += "and obj.genLocalTrabalho = :genLocalTrabalho ";
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0
					&& sql.length() == 0) {
				sql += "where obj.nrMatricula = :nrMatricula ";
			} else if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				sql += "and obj.nrMatricula = :nrMatricula ";
			}
			// Cracha
			if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0 && sql.length() == 0) {
				sql += "where obj.nrCracha = :nrCracha ";
			} else if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
				sql += "and obj.nrCracha = :nrCracha ";
			}
			// CPF
			if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrCpfPessoa = :nrCpfPessoa ";
			} else if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
				sql += "and obj.nrCpfPessoa = :nrCpfPessoa ";
			}
			// Pis/Pasep
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0 && sql.length() == 0) {
				sql += "where obj.nrPisPasep = :nrPisPasep ";
			} else if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				sql += "and obj.nrPisPasep = :nrPisPasep ";
			}
			// RG
			if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0 && sql.length() == 0) {
				sql += "where obj.nrRgPessoa = :nrRgPessoa ";
			} else if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
				sql += "and obj.nrRgPessoa = :nrRgPessoa ";
			}
			// Funcionario
			if (pEntidade.getFlFuncionario() != null && sql.length() == 0) {
				sql += "where obj.flFuncionario = :flFuncionario ";
			} else if (pEntidade.getFlFuncionario() != null) {
				sql += "and obj.flFuncionario = :flFuncionario ";
			}
			//Visitante
			if (pEntidade.getFlVisitante() != null && sql.length() == 0) {
				sql += "where obj.flVisitante = :flVisitante ";
			} else if (pEntidade.getFlVisitante() != null) {
				sql += "and obj.flVisitante = :flVisitante ";
			}
			//Master
			if (pEntidade.getFlMaster() != null && sql.length() == 0) {
				sql += "where obj.flMaster = :flMaster ";
			} else if (pEntidade.getFlMaster() != null) {
				sql += "and obj.flMaster = :flMaster ";
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() != 0
					&& sql.length() == 0) {
				sql += "where obj.genEmpresa = :genEmpresa ";
			} else if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() != 0) {
				sql += "and obj.genEmpresa = :genEmpresa ";
			} else if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() == 0
					&& pEntidade.getGenEmpresa().getNrCnpj().length() > 1 && sql.length() == 0) {
				sql += "where obj.genEmpresa.nrCnpj = :nrCnpj ";
			} else if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() == 0
					&& pEntidade.getGenEmpresa().getNrCnpj().length() > 1) {
				sql += "and obj.genEmpresa.nrCnpj = :nrCnpj ";
			}
			// Cargo
			if (pEntidade.getGenCargo() != null && sql.length() == 0) {
				sql += "where obj.genCargo = :genCargo ";
			} else if (pEntidade.getGenCargo() != null) {
				sql += "and obj.genCargo = :genCargo ";
			}
			// Codigo da Pessoa
			if (pEntidade.getIdent() > 0 && sql.length() == 0) {
				sql += "where obj.ident = :ident ";
			} else if (pEntidade.getIdent() > 0) {
				sql += "and obj.ident = :ident ";
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)
					&& sql.length() == 0) {
				sql += "where obj.flAtivo = :flAtivo ";
			} else if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				sql += "and obj.flAtivo = :flAtivo ";
			}
			// Data de Admissao de...
			if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao >= :dtAdmissaoIni ";
				} else {
					sql += "and obj.dtAdmissao >= :dtAdmissaoIni ";
				}
			} else if (pEntidade.getDtAdmissaoIni() == null && pEntidade.getDtAdmissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao <= :dtAdmissaoFim ";
				} else {
					sql += "and obj.dtAdmissao <= :dtAdmissaoFim ";
				}
			} else if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				} else {
					sql += "and obj.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				}
			}
			// Data de Nascimento de...
			if (pEntidade.getDtNascimentoIni() != null && pEntidade.getDtNascimentoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento >= :dtNascimentoIni ";
				} else {
					sql += "and obj.dtNascimento >= :dtNascimentoIni ";
				}
			} else if (pEntidade.getDtNascimentoIni() == null && pEntidade.getDtNascimentoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento <= :dtNascimentoFim ";
				} else {
					sql += "and obj.dtNascimento <= :dtNascimentoFim ";
				}
			} else if (pEntidade.getDtNascimentoIni() != null && pEntidade.getDtNascimentoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento between :dtNascimentoIni and :dtNascimentoFim ";
				} else {
					sql += "and obj.dtNascimento between :dtNascimentoIni and :dtNascimentoFim ";
				}
			}
			// Data de Demissao de...
			if (pEntidade.getDtDemissaoIni() != null && pEntidade.getDtDemissaoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao >= :dtDemissaoIni ";
				} else {
					sql += "and obj.dtDemissao >= :dtDemissaoIni ";
				}
			} else if (pEntidade.getDtDemissaoIni() == null && pEntidade.getDtDemissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao <= :dtDemissaoFim ";
				} else {
					sql += "and obj.dtDemissao <= :dtDemissaoFim ";
				}
			} else if (pEntidade.getDtDemissaoIni() != null && pEntidade.getDtDemissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao between :dtDemissaoIni and :dtDemissaoFim ";
				} else {
					sql += "and obj.dtDemissao between :dtDemissaoIni and :dtDemissaoFim ";
				}
			}
			// Campo Envio
			if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T)
					&& sql.length() == 0) {
				if (pEntidade.getFlEnviado().equals(Decisao.N)) {
					sql += "where (obj.flEnviado = :flEnviado or obj.flEnviado is null) ";
				} else {
					sql += "where obj.flEnviado = :flEnviado ";
				}
			} else if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T)) {
				if (pEntidade.getFlEnviado().equals(Decisao.N)) {
					sql += "and (obj.flEnviado = :flEnviado or obj.flEnviado is null) ";
				} else {
					sql += "and obj.flEnviado = :flEnviado ";
				}
			}
		}

		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			// As in lista, the visiting-company list applies even without a filter entity.
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genEmpresa in(:empresas) ";
		}

		// The count runs over the same where text without pagination, so it gives the total across
		// all pages of the matching list.
		Query query = getSession().createQuery("select count(obj.id) from GenPessoa obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}
			// Codigo do Departamento
			if (pEntidade.getGenDepartamento() != null) {
				// Bound whenever a department is set, matching the unconditional clause above.
				// ident is also bound here, and again below under the same ident test.
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
				if (pEntidade.getIdent() > 0) {
					query.setLong("ident", pEntidade.getIdent());
				}
			}
			// Tipo de Usuario
			if (pEntidade.getGenUsuario() != null) {
				query.setInteger("tpUsuario", pEntidade.getGenUsuario().getTpUsuario());
			}
			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null) {
				query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
			}
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			// Cracha
			if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
				query.setLong("nrCracha", pEntidade.getNrCracha());
			}
			// CPF
			if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
				query.setString("nrCpfPessoa", pEntidade.getNrCpfPessoa());
			}
			// PIS/PASEP
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
			}
			// RG
			if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
				query.setString("nrRgPessoa", pEntidade.getNrRgPessoa());
			}
			// Funcionario
			if (pEntidade.getFlFuncionario() != null) {
				query.setParameter("flFuncionario", pEntidade.getFlFuncionario());
			}
			//Visitante
			if (pEntidade.getFlVisitante() != null) {
				query.setParameter("flVisitante", pEntidade.getFlVisitante());
			}
			//Master
			if (pEntidade.getFlMaster() != null) {
				query.setParameter("flMaster", pEntidade.getFlMaster());
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() != 0) {
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}
			// Empresa, trava CNPJ
			if (pEntidade.getGenEmpresa() != null && pEntidade.getGenEmpresa().getIdent() == 0
					&& pEntidade.getGenEmpresa().getNrCnpj().length() > 1) {
				query.setString("nrCnpj", pEntidade.getGenEmpresa().getNrCnpj());
			}
			// Cargo
			if (pEntidade.getGenCargo() != null) {
				query.setEntity("genCargo", pEntidade.getGenCargo());
			}
			// Ident
			if (pEntidade.getIdent() > 0) {
				query.setLong("ident", pEntidade.getIdent());
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			// Data de Admissao de... a...
			if (pEntidade.getDtAdmissaoIni() != null) {
				query.setDate("dtAdmissaoIni", pEntidade.getDtAdmissaoIni());
			}
			// Data de Admissao
			if (pEntidade.getDtAdmissaoFim() != null) {
				query.setDate("dtAdmissaoFim", pEntidade.getDtAdmissaoFim());
			}
			// Data de Nascimento de... a...
			if (pEntidade.getDtNascimentoIni() != null) {
				query.setDate("dtNascimentoIni", pEntidade.getDtNascimentoIni());
			}
			// Data de Nascimento
			if (pEntidade.getDtNascimentoFim() != null) {
				query.setDate("dtNascimentoFim", pEntidade.getDtNascimentoFim());
			}
			// Data de Demissao
			if (pEntidade.getDtDemissaoIni() != null) {
				query.setDate("dtDemissaoIni", pEntidade.getDtDemissaoIni());
			}
			// Data de Demissao
			if (pEntidade.getDtDemissaoFim() != null) {
				query.setDate("dtDemissaoFim", pEntidade.getDtDemissaoFim());
			}
			// Campo Envio
			if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T)) {
				query.setParameter("flEnviado", pEntidade.getFlEnviado());
			}
		}

		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		// count always returns one row, so uniqueResult gives a Long even when nothing matches
		// (0).
		return (Long) query.uniqueResult();
	}

	/**
	 * Obtem a lista de pessoas/usuarios atraves de um campos, o numero da
	 * matricula, para garantir que nao exista matriculas duplicadas
	 * 
	 * @param pEntidade
	 * @return
	 */
	public List<GenPessoa> listaPorMatricula(final GenPessoa pEntidade) {
		logger.info("Pesquisa por dados do Modelo(Entidade/Matricula)");
		// Exact match on matricula with no other filter, so every person sharing that number comes
		// back. An empty list means the number is free.
		final String sql = "from GenPessoa obj where (obj.nrMatricula = :nrMatricula)";
		final Query query = getSession().createQuery(sql);
		// Bound with setLong, so the filter's nrMatricula must be set before calling.
		query.setLong("nrMatricula", pEntidade.getNrMatricula());
		return query.list();
	}

	/**
	 * Lista que recupera dados das pessoas que possuem horario.
	 * 
	 * @param pEntidade
	 * @param departamentos
	 * @param empresas
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<GenPessoa> listaComHorario(GenPessoa pEntidade,
			List<GenDepartamento> departamentos, List<GenEmpresa> empresas) {
		// Queries PtoPessoaHorario joined to its person, so only persons with at least one horario
		// row appear. The persons are returned through a nine-field constructor, distinct and
		// sorted by name, and a lote can trim the list afterwards. There is no pagination.
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if (pEntidade != null) {
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				// Flag Ativo is the first possible condition, so it alone opens the where
				// directly; every later block uses the length test to choose "where" or "and".
				sql += "where pessoas.flAtivo = :flAtivo ";
			}
			// Nome
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "upper(pessoas.nmPessoa) like :txt ";
			}
			// Tipo de Departamento
			if (departamentos != null && departamentos.size() > 0) {
				sql += sql.length() > 0 ? "and " : "where ";
				// A non-empty permitted-department list takes precedence over the single
				// department. It also excludes the filter person's own ident, so that person never
				// appears in their own list.
				sql += "pessoas.ident <> :ident and pessoas.genDepartamento in(:departamentos) ";
			} else if (pEntidade.getGenDepartamento() != null) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "pessoas.genDepartamento = :genDepartamento ";
			}
			// Matricula da Pessoa
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "pessoas.nrMatricula = :nrMatricula ";
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "pessoas.genEmpresa = :genEmpresa ";
			}
			// Pis/Pasep
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "pessoas.nrPisPasep = :nrPisPasep ";
			}
			// Cargo
			if (pEntidade.getGenCargo() != null) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "pessoas.genCargo = :genCargo ";
			}
			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "pessoas.genLocalTrabalho = :genLocalTrabalho ";
			}
			// Horario
			if (pEntidade.getPtoHorario() != null) {
				sql += sql.length() > 0 ? "and " : "where ";
				// obj is the PtoPessoaHorario row, so this filters on the horario itself. This
				// clause ends with a trailing space, like the others.
				sql += "obj.ptoHorario = :ptoHorario ";
			}
		}

		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "pessoas.genEmpresa in (:empresas) ";
		}
		// The constructor receives the company entity itself as its ninth argument. "distinct"
		// collapses persons who have several horario rows, because their projected values are the
		// same.
		Query query = getSession()
				.createQuery(
						"select distinct new GenPessoa(pessoas.ident, pessoas.flAtivo, pessoas.nmPessoa, "
								+ "pessoas.nrCracha, pessoas.dtAdmissao, pessoas.dtDemissao, pessoas.nrPisPasep, "
								+ "pessoas.nrMatricula, pessoas.genEmpresa) " + "from PtoPessoaHorario "
								+ "obj join obj.genPessoa pessoas "
								+ sql
								+ " order by pessoas.nmPessoa");

		if (pEntidade != null) {
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			// Nome
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}
			// Tipo de Departamento
			if (departamentos != null && departamentos.size() > 0) {
				query.setParameterList("departamentos", departamentos);
				// ident is always bound with the department list because the "<>" clause was added
				// together with it. An ident of 0 excludes no one real.
				query.setLong("ident", pEntidade.getIdent());
			} else if (pEntidade.getGenDepartamento() != null) {
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null) {
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}
			// Pis/Pasep
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
			}
			// Cargo
			if (pEntidade.getGenCargo() != null) {
				query.setEntity("genCargo", pEntidade.getGenCargo());
			}
			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null) {
				query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
			}
			// Horario
			if (pEntidade.getPtoHorario() != null) {
				// Here the horario is bound as an entity, matching "obj.ptoHorario = :ptoHorario"
				// on the PtoPessoaHorario row.
				query.setEntity("ptoHorario", pEntidade.getPtoHorario());
			}
		}
		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}

		List<GenPessoa> listaPessoas = query.list();
		// Lote
		if (pEntidade != null && pEntidade.getGenLote() != null && pEntidade.getGenLote().size() > 0) {

			// The same lote trim as in lista: only the first lote is used, persons outside it are
			// removed, and the loop goes backwards so that removals do not skip rows.
			GenLote lotePessoas = pEntidade.getGenLote().get(0);

			if (listaPessoas.size() > 0) {
				for (int i = listaPessoas.size()-1; i > -1; i--) {
					boolean achouPessoa = false;
					Iterator<GenPessoa> iterator = lotePessoas.getGenPessoas().iterator();
					while (iterator.hasNext()) {
						GenPessoa pessoa = iterator.next();
						if (pessoa.getIdent() == listaPessoas.get(i).getIdent()) {
							achouPessoa = true;
							break;
						}
					}
					if (!achouPessoa) {
						listaPessoas.remove(i);
					}
				}
			}
		}		
		return listaPessoas;
	}

	/**
	 * Lista que recupera dados das empresas de visitantes, filtrando pelo
	 * nome da empresa
	 * 
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return
	 */
	public List<AcsEmpresaVisitante> listaAcsEmpresaVisitante(final AcsEmpresaVisitante pEntidade,
			final int posicao, final boolean tds, final int max) {
		// Lists visiting companies by a case-insensitive contains on their name, sorted by name
		// and paged as in lista. With a null filter or an empty name, every company is listed.
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getNmEmpresaVisitante() != null
					&& pEntidade.getNmEmpresaVisitante().length() > 0) {
				sql += "where upper(obj.nmEmpresaVisitante) like :txt ";
			}
		}
		final Query query = getSession().createQuery(
				"from AcsEmpresaVisitante obj " + sql + "order by obj.nmEmpresaVisitante");

		// posicao is the zero-based first row; max limits the page only when tds is false.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {
			if (pEntidade.getNmEmpresaVisitante() != null
					&& pEntidade.getNmEmpresaVisitante().length() > 0) {
				query.setString("txt",
						"%" + pEntidade.getNmEmpresaVisitante().toUpperCase() + "%");
			}
		}
		return query.list();
	}

	/**
	 * Obtem a lista de pessoas de acordo com os filtros informados
	 * 
	 * @param pEntidade
	 * @param departamentos
	 * @param empresas
	 * @return
	 */
	public List<GenPessoa> listaGenPessoaPorFiltros(final GenPessoa pEntidade,
			final List<GenDepartamento> departamentos, final List<GenEmpresa> empresas) {
		// Returns the reduced six-field person projection sorted by name, with no pagination. A
		// single department, when set, overrides the permitted-department list.
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";

		if (pEntidade != null) {
			// Nome do Visitante
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				sql += "where upper(obj.nmPessoa) like :txt ";
			}
			// Codigo do Departamento
			if (pEntidade.getGenDepartamento() != null && sql.length() == 0) {
				sql += "where obj.genDepartamento = :genDepartamento ";
			} else if (pEntidade.getGenDepartamento() != null) {
				sql += "and obj.genDepartamento = :genDepartamento ";
			}
			// Departamentos Permitidos pelo Usuario (Varios Departamentos)
			if (departamentos != null && departamentos.size() > 0 && pEntidade.getGenDepartamento() == null
					&& sql.length() == 0) {
				// The list is used only when no single department was given. This test and the
				// binding further down must stay identical.
				sql += "where obj.genDepartamento in(:departamentos) ";
			} else if (departamentos != null && departamentos.size() > 0 && pEntidade.getGenDepartamento() == null) {
				sql += "and obj.genDepartamento in(:departamentos) ";
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null && sql.length() == 0) {
				sql += "where obj.genEmpresa = :genEmpresa ";
			} else if (pEntidade.getGenEmpresa() != null) {
				sql += "and obj.genEmpresa = :genEmpresa ";
			}
			// Cargo
			if (pEntidade.getGenCargo() != null && sql.length() == 0) {
				sql += "where obj.genCargo = :genCargo ";
			} else if (pEntidade.getGenCargo() != null) {
				sql += "and obj.genCargo = :genCargo ";
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)
					&& sql.length() == 0) {
				sql += "where obj.flAtivo = :flAtivo ";
			} else if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				sql += "and obj.flAtivo = :flAtivo ";
			}
			// Tipo de Usuario
			if (pEntidade.getGenUsuario() != null && sql.length() == 0) {
				sql += "where obj.genUsuario.tpUsuario = :tpUsuario ";
			} else if (pEntidade.getGenUsuario() != null) {
				sql += "and obj.genUsuario.tpUsuario = :tpUsuario ";
			}
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "obj.nrMatricula = :nrMatricula ";
			}
			// PIS/PASEP
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() != 0) {
				sql += sql.length() > 0 ? "and " : "where ";
				sql += "obj.nrPisPasep = :nrPisPasep ";
			}
		}

		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genEmpresa in(:empresas) ";
		}
		// With no filter entity at all, the department list is the only way to restrict
		// departments. It is joined after the company list, so it uses "and" when that list added
		// a clause first.
		if (pEntidade == null && departamentos != null && departamentos.size() > 0) {
			if(departamentos != null && sql.length() == 0) {
				sql += "where obj.genDepartamento in(:departamentos) ";
			} else if(departamentos != null) {
				sql += "and obj.genDepartamento in(:departamentos) ";
			}
		}

		// The head has no joins, so sql here holds only where text.
		final Query query = getSession().createQuery(
				"select new GenPessoa(obj.ident, obj.flAtivo, "
						+ "obj.nmPessoa, obj.nrCracha, obj.nrPisPasep, obj.nrMatricula) from GenPessoa obj "
						+ sql + "order by obj.nmPessoa");

		if (pEntidade != null) {
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}
			// Codigo do Departamento
			if (pEntidade.getGenDepartamento() != null) {
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
			}
			// Departamentos Permitidos pelo Usuario (Varios Departamentos)
			if (pEntidade.getGenDepartamento() == null && departamentos != null && departamentos.size() > 0) {
				query.setParameterList("departamentos", departamentos);
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null) {
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}
			// Cargo
			if (pEntidade.getGenCargo() != null) {
				query.setEntity("genCargo", pEntidade.getGenCargo());
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			// Tipo de Usuario
			if (pEntidade.getGenUsuario() != null) {
				query.setInteger("tpUsuario", pEntidade.getGenUsuario().getTpUsuario());
			}
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			// PIS/PASEP
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() != 0) {
				query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
			}
		}

		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		// This binding pairs with the pEntidade-null clause above; with a filter entity, the list
		// is bound inside the earlier block instead.
		if (pEntidade == null && departamentos != null && departamentos.size() > 0) {
			query.setParameterList("departamentos", departamentos);
		}
		return query.list();
	}

	/**
	 * Obtem o maior numero de matricula cadastrado
	 * 
	 * @return
	 */
	public Long getMaxNrMatricula() {

		logger.info("Pesquisa por dados do Modelo(Entidade)");
		// max over an empty table returns null, so callers get a null Long instead of 0 when no
		// person exists.
		final Query query = getSession().createQuery("select max(obj.nrMatricula) from GenPessoa obj ");
		return (Long) query.uniqueResult();
	}

	public GenPessoa obtemGenPessoaPorId(long id) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		Query query = getSession().createQuery("from GenPessoa obj where obj.ident = :id");
		query.setParameter("id", id);
		// uniqueResult returns null when no person has this ident.
		return (GenPessoa) query.uniqueResult();
	}

	/**
	 * Lista que recupera dados da Pessoa para relatorio
	 * 
	 * @param pEntidade
	 * @param posicao
	 * @param tds
	 * @param max
	 * @return
	 */
	public List<GenPessoa> listaRelatorio(GenPessoa pEntidade, final int posicao, final boolean tds, final int max,
			List<GenDepartamento> departamentos, List<GenEmpresa> empresas){

		// A report variant of lista. It filters the user type by path, adds a person-type filter,
		// and can require recorded fingerprints. It returns whole entities, and the head again
		// depends on the permission group and fingerprint options.
		logger.info("Pesquisa por dados do Modelo(Entidade)");
		String sql = "";
		String sqlInic = "";
		if (pEntidade != null) {
			// Nome do Visitante
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				sql += "where upper(obj.nmPessoa) like :txt ";
			}
			// Exceto a propria pessoa no caso de o sistema ser para pessoas
			if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0 && sql.length() == 0) {
				sql += "where (obj.ident <> :ident and obj.genDepartamento = :genDepartamento "
						+ "or obj.genDepartamento.genDepartamentoSuperior = :genDepartamento) ";
			} else if (pEntidade.getGenDepartamento() != null && pEntidade.getIdent() > 0) {
				sql += "and (obj.ident <> :ident and obj.genDepartamento = :genDepartamento "
						+ "or obj.genDepartamento.genDepartamentoSuperior = :genDepartamento) ";
			}
			// Codigo do Departamento
			if (pEntidade.getGenDepartamento() != null && departamentos == null && sql.length() > 0 
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				sql += "and obj.genDepartamento = :genDepartamento ";
			} else if (pEntidade.getGenDepartamento() != null && departamentos == null
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				sql += "where obj.genDepartamento = :genDepartamento ";
			}
			// Possui Filhos
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				// Unlike lista, this needs a department ident above 0, and the codDepto binding
				// further down uses the same test.
				if (sql.length() > 0) {
					sql += "and obj.genDepartamento.ident = :codDepto ";
				} else {
					sql += "where obj.genDepartamento.ident = :codDepto ";
				}
			}
			// Nome do Departamento
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				// Here the short-name filter does not check the department list, and neither does
				// its binding, so the two stay paired.
				if (sql.length() == 0) {
					sql += "where obj.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				} else {
					sql += "and obj.genDepartamento.dsDepartamentoRdzd like :dsDeptoRdzd ";
				}
			}
			// Departamentos Permitidos pelo Usuario (Varios Departamentos)
			if (departamentos != null && sql.length() == 0) {
				sql += "where obj.genDepartamento in(:departamentos) ";
			} else if (departamentos != null) {
				sql += "and obj.genDepartamento in(:departamentos) ";
			}
			// Tipo de Usuario
			if (pEntidade.getGenUsuario() != null && sql.length() == 0) {
				// The user type is reached through obj.genUsuario, as in listaQtde, with no
				// separate from-entry.
				sql += "where obj.genUsuario.tpUsuario = :tpUsuario ";
			} else if (pEntidade.getGenUsuario() != null) {
				sql += "and obj.genUsuario.tpUsuario = :tpUsuario ";
			}
			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null && sql.length() == 0)
				sql += "where obj.genLocalTrabalho = :genLocalTrabalho ";
			else if (pEntidade.getGenLocalTrabalho() != null)
				sql += "and obj.genLocalTrabalho = :genLocalTrabalho ";
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0
					&& sql.length() == 0) {
				sql += "where obj.nrMatricula = :nrMatricula ";
			} else if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				sql += "and obj.nrMatricula = :nrMatricula ";
			}
			// Cracha
			if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0 && sql.length() == 0) {
				sql += "where obj.nrCracha = :nrCracha ";
			} else if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
				sql += "and obj.nrCracha = :nrCracha ";
			}
			// CPF
			if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrCpfPessoa = :nrCpfPessoa ";
			} else if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
				sql += "and obj.nrCpfPessoa = :nrCpfPessoa ";
			}
			// Pis/Pasep
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0 && sql.length() == 0) {
				sql += "where obj.nrPisPasep = :nrPisPasep ";
			} else if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				sql += "and obj.nrPisPasep = :nrPisPasep ";
			}
			// RG
			if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0 && sql.length() == 0) {
				sql += "where obj.nrRgPessoa = :nrRgPessoa ";
			} else if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
				sql += "and obj.nrRgPessoa = :nrRgPessoa ";
			}
			// Funcionario
			if (pEntidade.getFlFuncionario() != null && sql.length() == 0) {
				sql += "where obj.flFuncionario = :flFuncionario ";
			} else if (pEntidade.getFlFuncionario() != null) {
				sql += "and obj.flFuncionario = :flFuncionario ";
			}
			//Visitante
			if (pEntidade.getFlVisitante() != null && sql.length() == 0) {
				sql += "where obj.flVisitante = :flVisitante ";
			} else if (pEntidade.getFlVisitante() != null) {
				sql += "and obj.flVisitante = :flVisitante ";
			}
			//Master
			if (pEntidade.getFlMaster() != null && sql.length() == 0) {
				sql += "where obj.flMaster = :flMaster ";
			} else if (pEntidade.getFlMaster() != null) {
				sql += "and obj.flMaster = :flMaster ";
			}
			// Empresa
			if (pEntidade.getGenEmpresa() != null && sql.length() == 0) {
				// Any non-null company filters by entity here; the CNPJ lookup used in lista does
				// not exist in this method.
				sql += "where obj.genEmpresa = :genEmpresa ";
			} else if (pEntidade.getGenEmpresa() != null) {
				sql += "and obj.genEmpresa = :genEmpresa ";
			} 
			// Cargo
			if (pEntidade.getGenCargo() != null && sql.length() == 0) {
				sql += "where obj.genCargo = :genCargo ";
			} else if (pEntidade.getGenCargo() != null) {
				sql += "and obj.genCargo = :genCargo ";
			}
			// TipoPessoa
			if (pEntidade.getGenTipoPessoa() != null && sql.length() == 0) {
				// The person-type filter appears only in this method; it compares the entity and
				// is bound with setEntity.
				sql += "where obj.genTipoPessoa = :genTipoPessoa ";
			} else if (pEntidade.getGenTipoPessoa() != null) {
				sql += "and obj.genTipoPessoa = :genTipoPessoa ";
			}
			// Codigo da Pessoa
			if (pEntidade.getIdent() > 0 && sql.length() == 0) {
				sql += "where obj.ident = :ident ";
			} else if (pEntidade.getIdent() > 0) {
				sql += "and obj.ident = :ident ";
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)
					&& sql.length() == 0) {
				sql += "where obj.flAtivo = :flAtivo ";
			} else if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				sql += "and obj.flAtivo = :flAtivo ";
			}
			// Data de Admissao de...
			if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao >= :dtAdmissaoIni ";
				} else {
					sql += "and obj.dtAdmissao >= :dtAdmissaoIni ";
				}
			} else if (pEntidade.getDtAdmissaoIni() == null && pEntidade.getDtAdmissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao <= :dtAdmissaoFim ";
				} else {
					sql += "and obj.dtAdmissao <= :dtAdmissaoFim ";
				}
			} else if (pEntidade.getDtAdmissaoIni() != null && pEntidade.getDtAdmissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				} else {
					sql += "and obj.dtAdmissao between :dtAdmissaoIni and :dtAdmissaoFim ";
				}
			}
			// Data de Nascimento de...
			if (pEntidade.getDtNascimentoIni() != null && pEntidade.getDtNascimentoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento >= :dtNascimentoIni ";
				} else {
					sql += "and obj.dtNascimento >= :dtNascimentoIni ";
				}
			} else if (pEntidade.getDtNascimentoIni() == null && pEntidade.getDtNascimentoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento <= :dtNascimentoFim ";
				} else {
					sql += "and obj.dtNascimento <= :dtNascimentoFim ";
				}
			} else if (pEntidade.getDtNascimentoIni() != null && pEntidade.getDtNascimentoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtNascimento between :dtNascimentoIni and :dtNascimentoFim ";
				} else {
					sql += "and obj.dtNascimento between :dtNascimentoIni and :dtNascimentoFim ";
				}
			}
			// Data de Demissao de...
			if (pEntidade.getDtDemissaoIni() != null && pEntidade.getDtDemissaoFim() == null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao >= :dtDemissaoIni ";
				} else {
					sql += "and obj.dtDemissao >= :dtDemissaoIni ";
				}
			} else if (pEntidade.getDtDemissaoIni() == null && pEntidade.getDtDemissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao <= :dtDemissaoFim ";
				} else {
					sql += "and obj.dtDemissao <= :dtDemissaoFim ";
				}
			} else if (pEntidade.getDtDemissaoIni() != null && pEntidade.getDtDemissaoFim() != null) {
				if (sql.length() == 0) {
					sql += "where obj.dtDemissao between :dtDemissaoIni and :dtDemissaoFim ";
				} else {
					sql += "and obj.dtDemissao between :dtDemissaoIni and :dtDemissaoFim ";
				}
			}
			// Campo Envio
			if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T) && sql.length() == 0) {
				if (pEntidade.getFlEnviado().equals(Decisao.N)) {
					sql += "where (obj.flEnviado = :flEnviado or obj.flEnviado is null) ";
				} else {
					sql += "where obj.flEnviado = :flEnviado ";
				}
			} else if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T)) {
				if (pEntidade.getFlEnviado().equals(Decisao.N)) {
					sql += "and (obj.flEnviado = :flEnviado or obj.flEnviado is null) ";
				} else {
					sql += "and obj.flEnviado = :flEnviado ";
				}
			}
			// Grupo de Permissão
			if (pEntidade.getComGrupoRep() != null && pEntidade.getComGrupoRep().getIdent() != 0 && sql.length() == 0) {
				sqlInic = ", ComGrupoRep obj2 join obj2.genPessoas p ";
				sql += "where obj.ident = p.ident and obj2.ident = :idGrupoPessoa ";
			} else if (pEntidade.getComGrupoRep() != null && pEntidade.getComGrupoRep().getIdent() != 0) {
				sqlInic = ", ComGrupoRep obj2 join obj2.genPessoas p ";
				sql += "and obj2.ident = :idGrupoPessoa  and obj.ident = p.ident ";
			}
			// Possui Digitais
			if (pEntidade.getPossuiDigitais() != null && !pEntidade.getPossuiDigitais().equals(Decisao.T)) {
				// Only Decisao.S adds a clause; every other value, T or not, leaves everyone in.
				// The alias d comes from the fingerprint join placed in the query head below.
				if (pEntidade.getPossuiDigitais().equals(Decisao.S)) {
					if (sql.length() == 0) {
						sql += "where ";
					} else {
						sql += "and ";
					}
					// Ties obj to the person d of a GenPessoaDigital row, so only persons with at
					// least one fingerprint row remain.
					sql += "obj.ident = d.ident ";
				}
			}
		}

		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj.genEmpresa in (:empresas) ";
		}

		Query query = null;
		// Grupo de Permissão
		if (pEntidade != null && pEntidade.getComGrupoRep() != null) {
			// The group branch is checked first whenever getComGrupoRep is not null, and like the
			// group branch in lista it has no order by.
			query = getSession().createQuery(
					"select distinct obj from GenPessoa obj, ComGrupoRep obj2 join obj2.genPessoas p "
							+ sql );
			// Possui Digitais
		} else if(pEntidade != null && pEntidade.getPossuiDigitais() != null && pEntidade.getPossuiDigitais().equals(Decisao.S)) {
			// Persons with several fingerprint rows would repeat through the join, so "distinct"
			// returns each one once. This branch is also unsorted.
			query = getSession().createQuery(
					"select distinct obj from GenPessoa obj, GenPessoaDigital objDig join objDig.genPessoa d "
							+ sql );			
		} else {
			// The plain branch returns whole entities sorted by name.
			query = getSession().createQuery("from GenPessoa obj " + sql + "order by obj.nmPessoa");
		}

		// Pagination is applied the same way as in lista: posicao is the zero-based offset and max
		// is used only when tds is false.
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}

		if (pEntidade != null) {

			// Nome
			if (pEntidade.getNmPessoa() != null && pEntidade.getNmPessoa().length() > 0) {
				query.setString("txt", "%" + pEntidade.getNmPessoa().toUpperCase() + "%");
			}

			// Tipo de Departamento
			if (pEntidade.getGenDepartamento() != null && departamentos == null
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setEntity("genDepartamento", pEntidade.getGenDepartamento());
				if (pEntidade.getIdent() > 0) {
					query.setLong("ident", pEntidade.getIdent());
				}
			}

			// Possui Filhos
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() == null
					&& pEntidade.getGenDepartamento().getIdent() > 0) {
				query.setLong("codDepto", pEntidade.getGenDepartamento().getIdent());
			}

			// Nome do Departamento
			if (pEntidade.getGenDepartamento() != null
					&& pEntidade.getGenDepartamento().getDsDepartamentoRdzd() != null
					&& pEntidade.getGenDepartamento().getDsDepartamento() == null) {
				query.setString("dsDeptoRdzd", "%" + pEntidade.getGenDepartamento().getDsDepartamentoRdzd()
						+ "%");
			}


			// Departamento
			if (departamentos != null) {
				// The department list is bound whenever it is not null, matching the clause, which
				// is also added for any non-null list.
				query.setParameterList("departamentos", departamentos);
			}

			// Tipo de Usuario
			if (pEntidade.getGenUsuario() != null) {
				query.setInteger("tpUsuario", pEntidade.getGenUsuario().getTpUsuario());
			}

			// Local de Trabalho
			if (pEntidade.getGenLocalTrabalho() != null) {
				query.setEntity("genLocalTrabalho", pEntidade.getGenLocalTrabalho());
			}
			// Matricula
			if (pEntidade.getNrMatricula() != null && pEntidade.getNrMatricula() != 0) {
				query.setLong("nrMatricula", pEntidade.getNrMatricula());
			}
			// Cracha
			if (pEntidade.getNrCracha() != null && pEntidade.getNrCracha() != 0) {
				query.setLong("nrCracha", pEntidade.getNrCracha());
			}
			// CPF
			if (pEntidade.getNrCpfPessoa() != null && pEntidade.getNrCpfPessoa().length() > 0) {
				query.setString("nrCpfPessoa", pEntidade.getNrCpfPessoa());
			}
			// PIS/PASEP
			if (pEntidade.getNrPisPasep() != null && pEntidade.getNrPisPasep() > 0) {
				query.setLong("nrPisPasep", pEntidade.getNrPisPasep());
			}
			// RG
			if (pEntidade.getNrRgPessoa() != null && pEntidade.getNrRgPessoa().length() > 0) {
				query.setString("nrRgPessoa", pEntidade.getNrRgPessoa());
			}
			// Funcionario
			if (pEntidade.getFlFuncionario() != null) {
				query.setParameter("flFuncionario", pEntidade.getFlFuncionario());
			}
			//Visitante
			if (pEntidade.getFlVisitante() != null) {
				query.setParameter("flVisitante", pEntidade.getFlVisitante());
			}
			//Master
			if (pEntidade.getFlMaster() != null) {
				query.setParameter("flMaster", pEntidade.getFlMaster());
			}

			// Empresa
			if (pEntidade.getGenEmpresa() != null) {
				query.setEntity("genEmpresa", pEntidade.getGenEmpresa());
			}

			// Cargo
			if (pEntidade.getGenCargo() != null) {
				query.setEntity("genCargo", pEntidade.getGenCargo());
			}

			// Tipo de Pessoa
			if (pEntidade.getGenTipoPessoa() != null) {
				query.setEntity("genTipoPessoa", pEntidade.getGenTipoPessoa());
			}

			// Codigo da Pessoa
			if (pEntidade.getIdent() > 0) {
				query.setLong("ident", pEntidade.getIdent());
			}
			// Ativo
			if (pEntidade.getFlAtivo() != null && !pEntidade.getFlAtivo().equals(Decisao.T)) {
				query.setParameter("flAtivo", pEntidade.getFlAtivo());
			}
			// Data de Admissao
			if (pEntidade.getDtAdmissaoIni() != null) {
				query.setDate("dtAdmissaoIni", pEntidade.getDtAdmissaoIni());
			}
			// Data de Admissao
			if (pEntidade.getDtAdmissaoFim() != null) {
				query.setDate("dtAdmissaoFim", pEntidade.getDtAdmissaoFim());
			}
			// Data de Nascimento
			if (pEntidade.getDtNascimentoIni() != null) {
				query.setDate("dtNascimentoIni", pEntidade.getDtNascimentoIni());
			}
			// Data de Nascimento
			if (pEntidade.getDtNascimentoFim() != null) {
				query.setDate("dtNascimentoFim", pEntidade.getDtNascimentoFim());
			}
			// Data de Demissao
			if (pEntidade.getDtDemissaoIni() != null) {
				query.setDate("dtDemissaoIni", pEntidade.getDtDemissaoIni());
			}
			// Data de Demissao
			if (pEntidade.getDtDemissaoFim() != null) {
				query.setDate("dtDemissaoFim", pEntidade.getDtDemissaoFim());
			}
			// Campo Envio
			if (pEntidade.getFlEnviado() != null && !pEntidade.getFlEnviado().equals(Decisao.T)) {
				query.setParameter("flEnviado", pEntidade.getFlEnviado());
			}
			// Grupo de Permissoes
			if (pEntidade.getComGrupoRep() != null && pEntidade.getComGrupoRep().getIdent() != 0) {
				query.setLong("idGrupoPessoa", pEntidade.getComGrupoRep().getIdent());
			}
		} // fim da verificacao do if = null
		// Empresa Visitante
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		// There is no lote trim in this method; the paged query result is returned as is.
		return query.list();
	}

}
