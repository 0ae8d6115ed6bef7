/*
 * Stores, lists and counts companies through a Hibernate session. Saving writes the entity first.
 * When a new upload name is present, it then replaces the file on disk and saves again with the
 * stored name prefix, checking each path against the upload folder before use. Listing and
 * counting build the same where clause and bind the same parameters, so a count matches the rows
 * lista pages through; a filter change has to be made in both methods.
 */
package com.obdavo.vwcontrol.modelo.persistencia;

import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class GenEmpresaDAO extends DAO<GenEmpresa> {

	private Logger logger = Logger.getLogger(GenEmpresaDAO.class);

	public GenEmpresaDAO(Session session) {
		super(session, GenEmpresa.class);
	}

	/**
	 * The file step runs only for an upload name longer than four characters that differs from the
	 * temporary name. It comes after the first save, and the file name uses the ident read after
	 * that save.
	 */
	public GenEmpresa salva(GenEmpresa pEntidade, String localUpload) {
		super.salva(pEntidade);

		if (pEntidade.getNmArquivoUpload() != null
				&& pEntidade.getNmArquivoUpload().length() > 4
				&& !pEntidade.getNmArquivoUpload().equals(
						pEntidade.getNmArquivoUploadTmp())) {

			try {
				File file;
				// The previous file, named from the temporary name, is deleted only when its path
				// resolves inside the upload folder.
				if (pEntidade.getNmArquivoUploadTmp().length() > 4) {
					file = new File(localUpload + "emp_"
							+ pEntidade.getIdent() + "_"
							+ pEntidade.getNmArquivoUploadTmp());
					if (dentroDaPasta(file, localUpload)) {
						file.delete();
					}
				}

				// Names follow localUpload + "emp_" + ident + "_" + name. For example,
				// "/dados/up/" with ident 12 and "logo.png" gives "/dados/up/emp_12_logo.png".
				// localUpload is joined without adding a separator, so it needs its own trailing
				// one.
				file = new File(localUpload + "emp_" + pEntidade.getIdent()
						+ "_" + pEntidade.getNmArquivoUpload());
				// A name resolving outside the folder raises IOException, which the catch below
				// turns into the "erro" marker.
				if (!dentroDaPasta(file, localUpload)) {
					throw new IOException("Nome de arquivo inválido: "
							+ pEntidade.getNmArquivoUpload());
				}
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(pEntidade.getBytesArquivo());
				fos.close();

				// The name prefix is stored, and the entity saved a second time, only after the
				// bytes are written.
				pEntidade.setNmArquivoCompl("emp_" + pEntidade.getIdent() + "_");
				super.salva(pEntidade);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				pEntidade.setNmArquivoCompl("erro");
			} catch (IOException e) {
				e.printStackTrace();
				pEntidade.setNmArquivoCompl("erro");
			}
		}

		return pEntidade;
	}

	/**
	 * The folder is the parent of localUpload + "emp_", so "/dados/up/" gives "/dados/up".
	 * Canonical paths resolve "." and ".." segments, so "/dados/up/emp_12_a/../../x" becomes
	 * "/dados/x" and fails. The trailing separator stops a sibling such as "/dados/upload" from
	 * passing as a prefix match.
	 */
	private boolean dentroDaPasta(File file, String localUpload)
			throws IOException {
		File pasta = new File(localUpload + "emp_").getAbsoluteFile()
				.getParentFile();
		String base = pasta.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * A non-empty empresas list restricts results to that set. classeCompleta chooses whole
	 * entities over a four-field constructor projection. Rows start at posicao, and max applies
	 * only when tds is false.
	 */
	public List<GenEmpresa> lista(GenEmpresa pEntidade, int posicao,
			boolean tds, int max, List<GenEmpresa> empresas,
			boolean classeCompleta) {
		logger.info("Pesquisa por dados do Modelo(Entidade)");

		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getDsRazaoSocial() != null
					&& pEntidade.getDsRazaoSocial().length() > 0) {
				// The text filter matches the trade name or legal name. The two OR terms are
				// parenthesised, so later "and" conditions apply to both terms.
				sql += "where (upper(obj.nmFantasia) like :txt or upper(obj.dsRazaoSocial) like :txt) ";
			}
			// The ident, inscription, CNPJ and CEI filters each add an exact-match condition. Each
			// one opens the clause with "where" when nothing came before it, and continues with
			// "and" otherwise.
			if (pEntidade.getIdent() > 0 && sql.length() == 0) {
				sql += "where obj.ident = :ident ";
			} else if (pEntidade.getIdent() > 0) {
				sql += "and obj.ident = :ident ";
			}
			if (pEntidade.getDsInscricao() != null
					&& pEntidade.getDsInscricao().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.dsInscricao = :dsInscricao ";
			} else if (pEntidade.getDsInscricao() != null
					&& pEntidade.getDsInscricao().length() > 0) {
				sql += "and obj.dsInscricao = :dsInscricao ";
			}
			if (pEntidade.getNrCnpj() != null && pEntidade.getNrCnpj().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrCnpj = :nrCnpj ";
			} else if (pEntidade.getNrCnpj() != null && pEntidade.getNrCnpj().length() > 0) {
				sql += "and obj.nrCnpj = :nrCnpj ";
			}
			if (pEntidade.getNrCei() != null && pEntidade.getNrCei().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrCei = :nrCei ";
			} else if (pEntidade.getNrCei() != null && pEntidade.getNrCei().length() > 0) {
				sql += "and obj.nrCei = :nrCei ";
			}
		}
		// The set restriction is ANDed with every other filter, so only companies in the set can
		// match.
		if (empresas != null && empresas.size() > 0) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj in(:empresas) ";
		}

		Query query = null;
		if (classeCompleta) {
			query = getSession().createQuery(
					"from GenEmpresa obj " + sql + "order by obj.dsRazaoSocial");
		} else {
			query = getSession().createQuery(
					"select new GenEmpresa(obj.ident, obj.nmFantasia, obj.dsRazaoSocial, obj.nrCnpj) "
							+ "from GenEmpresa obj " + sql + "order by obj.dsRazaoSocial");
		}
		query.setFirstResult(posicao);
		if (!tds) {
			query.setMaxResults(max);
		}
		if (pEntidade != null) {
			if (pEntidade.getDsRazaoSocial() != null
					&& pEntidade.getDsRazaoSocial().length() > 0) {
				// Upper-cased and wrapped in wildcards to pair with upper() in the clause, e.g.
				// "acme" becomes "%ACME%".
				query.setString("txt", "%"
						+ pEntidade.getDsRazaoSocial().toUpperCase() + "%");
			}
			// Each binding repeats the test that added its clause, so every named parameter in the
			// text is bound, and none is bound without a place in the text.
			if (pEntidade.getIdent() > 0L) {
				query.setLong("ident", pEntidade.getIdent());
			}
			if (pEntidade.getDsInscricao() != null
					&& pEntidade.getDsInscricao().length() > 0) {
				query.setString("dsInscricao", pEntidade.getDsInscricao());
			}
			if (pEntidade.getNrCnpj() != null && pEntidade.getNrCnpj().length() > 0) {
				query.setString("nrCnpj", pEntidade.getNrCnpj());
			}
			if (pEntidade.getNrCei() != null && pEntidade.getNrCei().length() > 0) {
				query.setString("nrCei", pEntidade.getNrCei());
			}
		}
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		return query.list();
	}

	/**
	 * Repeats lista's filters and bindings exactly, without paging or ordering, and returns the
	 * number of matching companies.
	 */
	public Long listaQtde(GenEmpresa pEntidade, List<GenEmpresa> empresas) {
		logger.info("Pesquisa por dados do Modelo(Entidade) e obtendo a quantidade de registros");

		String sql = "";
		if (pEntidade != null) {
			if (pEntidade.getDsRazaoSocial() != null
					&& pEntidade.getDsRazaoSocial().length() > 0) {
				sql += "where (upper(obj.nmFantasia) like :txt or upper(obj.dsRazaoSocial) like :txt) ";
			}
			if (pEntidade.getIdent() > 0 && sql.length() == 0) {
				sql += "where obj.ident = :ident ";
			} else if (pEntidade.getIdent() > 0) {
				sql += "and obj.ident = :ident ";
			}
			if (pEntidade.getDsInscricao() != null
					&& pEntidade.getDsInscricao().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.dsInscricao = :dsInscricao ";
			} else if (pEntidade.getDsInscricao() != null
					&& pEntidade.getDsInscricao().length() > 0) {
				sql += "and obj.dsInscricao = :dsInscricao ";
			}
			if (pEntidade.getNrCnpj() != null && pEntidade.getNrCnpj().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrCnpj = :nrCnpj ";
			} else if (pEntidade.getNrCnpj() != null && pEntidade.getNrCnpj().length() > 0) {
				sql += "and obj.nrCnpj = :nrCnpj ";
			}
			if (pEntidade.getNrCei() != null && pEntidade.getNrCei().length() > 0
					&& sql.length() == 0) {
				sql += "where obj.nrCei = :nrCei ";
			} else if (pEntidade.getNrCei() != null && pEntidade.getNrCei().length() > 0) {
				sql += "and obj.nrCei = :nrCei ";
			}
		}
		if (empresas != null && empresas.size() > 0) {
			sql += sql.length() > 0 ? "and " : "where ";
			sql += "obj in(:empresas) ";
		}

		Query query = getSession().createQuery(
				"select count(obj.id) from GenEmpresa obj " + sql);

		if (pEntidade != null) {
			if (pEntidade.getDsRazaoSocial() != null
					&& pEntidade.getDsRazaoSocial().length() > 0) {
				query.setString("txt", "%"
						+ pEntidade.getDsRazaoSocial().toUpperCase() + "%");
			}
			if (pEntidade.getIdent() > 0L) {
				query.setLong("ident", pEntidade.getIdent());
			}
			if (pEntidade.getDsInscricao() != null
					&& pEntidade.getDsInscricao().length() > 0) {
				query.setString("dsInscricao", pEntidade.getDsInscricao());
			}
			if (pEntidade.getNrCnpj() != null && pEntidade.getNrCnpj().length() > 0) {
				query.setString("nrCnpj", pEntidade.getNrCnpj());
			}
			if (pEntidade.getNrCei() != null && pEntidade.getNrCei().length() > 0) {
				query.setString("nrCei", pEntidade.getNrCei());
			}
		}
		if (empresas != null && empresas.size() > 0) {
			query.setParameterList("empresas", empresas);
		}
		return (Long) query.uniqueResult();
	}

}
