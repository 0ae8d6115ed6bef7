/*
 * Central data-access facade: nearly every public method takes a Hibernate session from
 * openSession, wraps it in a DAO or rule (RN) object for one entity, and returns that object's
 * result, so the facade itself holds no entity state. The contexto field decides where sessions
 * come from: with a business unit set they come from MultHibernateUtil for that unit, otherwise
 * from HibernateUtil, and openSession first tries to build a context from the first unit listed in
 * an UnidadesNegocio.xml found in fixed per-OS folders, loading license limits into it at the same
 * time. Paged listings take their page size from the first AdmParametroPonto row, using 10 when
 * that value is not positive, and most also pass getEmpresasDoGrupoUsuario so results stay within
 * the companies of the context's user group. Around these sit duplicate checks through named
 * queries, image and file storage on local disk, license and version lookups, and provisional
 * badge validation.
 */
package com.obdavo.vwcontrol.modelo.facade;

import com.obdavo.lic.IControl;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.ComModeloEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComPessoaRep;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ComTipoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenCargo;
import com.obdavo.vwcontrol.comuns.entidade.GenCidade;
import com.obdavo.vwcontrol.comuns.entidade.GenCombustivel;
import com.obdavo.vwcontrol.comuns.entidade.GenCompetencia;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenEstado;
import com.obdavo.vwcontrol.comuns.entidade.GenEstadoCivil;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriado;
import com.obdavo.vwcontrol.comuns.entidade.GenFeriadoDia;
import com.obdavo.vwcontrol.comuns.entidade.GenFuncionalidade;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenGrupoUsuarioEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenImportacao;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenLote;
import com.obdavo.vwcontrol.comuns.entidade.GenMarcaVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenModeloVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDepartamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigitalHist;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaImagem;
import com.obdavo.vwcontrol.comuns.entidade.GenProduto;
import com.obdavo.vwcontrol.comuns.entidade.GenResponsavelDepto;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoImagem;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuarioAcesso;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.GenVersao;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.facade.BaseFacade;
import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistro;
import com.obdavo.vwcontrol.comuns.util.OsValidator;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.HibernateUtil;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.factory.ServiceFactory;
import com.obdavo.vwcontrol.modelo.persistencia.AdmLogDAO;
import com.obdavo.vwcontrol.modelo.persistencia.AdmParametroPontoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComEquipamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComGrupoRepDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComModeloEquipamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComModoComunicacaoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComPessoaRepDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComRegistroPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ComTipoComunicacaoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenCargoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenCidadeDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenCombustivelDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenCompetenciaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenCrachaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenDepartamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenEmpresaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenEstadoCivilDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenEstadoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenFeriadoDiaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenFuncionalidadeDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenGrupoUsuarioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenGrupoUsuarioEmpresaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenImportacaoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenLocalTrabalhoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenLoteDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenMarcaVeiculoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenModeloVeiculoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaAfastamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDepartamentoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDigitalDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaDigitalHistDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenPessoaImagemDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenProdutoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenResponsavelDeptoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenTipoImagemDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenTipoPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenTipoVeiculoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenUsuarioAcessoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenUsuarioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.GenVeiculoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsCrachaProvisorioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.auditoria.AuditResultCompare;
import com.obdavo.vwcontrol.modelo.persistencia.auditoria.AuditoriaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoHorarioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPessoaHorarioDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaDAO;
import com.obdavo.vwcontrol.modelo.rn.GenAcessoRN;
import com.obdavo.vwcontrol.modelo.rn.GenCompetenciaRN;
import com.obdavo.vwcontrol.modelo.rn.GenDepartamentoRN;
import com.obdavo.vwcontrol.modelo.rn.GenEmpresaRN;
import com.obdavo.vwcontrol.modelo.rn.GenGrupoUsuarioEmpresaRN;
import com.obdavo.vwcontrol.modelo.rn.GenGrupoUsuarioRN;
import com.obdavo.vwcontrol.modelo.rn.GenPessoaDigitalRN;
import com.obdavo.vwcontrol.modelo.rn.GenPessoaImagemRN;
import com.obdavo.vwcontrol.modelo.rn.GenProdutoRN;
import com.obdavo.vwcontrol.modelo.rn.GenUsuarioRN;
import com.obdavo.vwcontrol.modelo.rn.GenVersaoRN;
import com.obdavo.vwcontrol.modelo.rn.ponto.PtoCrachaProvisorioRN;
import com.obdavo.vwcontrol.modelo.service.RegistroProdutoService;
import com.obdavo.vwcontrol.modelo.service.UnidadeNegocioService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Instances carry only the contexto reference, so they can be created freely; the Properties
 * object is static, so the first getProp call on any instance loads it for all of them.
 */
public class ImplFacade implements BaseFacade {

	private static final long serialVersionUID = 1818242808424001880L;
	/**
	 * Loaded lazily by getProp; once assigned it is never reloaded, even when the load failed and
	 * left it empty.
	 */
	private static Properties prop;
	private static HibernateUtil hibernateUtil;
	private static MultHibernateUtil multHibernateUtil;
	/**
	 * Null until set through the constructor, setContexto or the lazy load in
	 * verificaContextoNull; openSession, currentSession and closeSession branch on it, and several
	 * DAOs receive it directly.
	 */
	protected ContextoAplicacao contexto;

	private static final String DEFAULT_LOCAL_ARQUIVOS_WIN = "C:/Obdavo/arquivos/";
	private static final String DEFAULT_LOCAL_ARQUIVOS_LINUX = "/usr/share/obdavo/arquivos/";

	/**
	 * Fallback image roots chosen by getDefaultLocalImagens when the stored image folder is null
	 * or empty; the file roots above are picked the same way by getDefaultLocalArquivos.
	 */
	private static final String DEFAULT_LOCAL_IMAGENS_WIN = "C:/Obdavo/imagens/";
	private static final String DEFAULT_LOCAL_IMAGENS_LINUX = "/usr/share/obdavo/imagens/";

	/**
	 * Filled by carregaPropriedadesConexao with the folder paired to the first unit file it finds;
	 * it remains null when no candidate file exists.
	 */
	private String PATH_FOLD_UNIDADE_NEGOCIO;

	/**
	 * A null context is accepted; the first openSession or Statistics call then tries to load one
	 * from disk.
	 */
	public ImplFacade(ContextoAplicacao contexto) {
		super();
		this.contexto = contexto;
	}

	/**
	 * Statistics are switched on only for a context that has a business unit; after a failed lazy
	 * load the call does nothing.
	 */
	public void Statistics() {
		verificaContextoNull(contexto);
		if ((contexto != null) && (contexto.getUnidadeNegocio() != null)) {
			MultHibernateUtil.initStatistics(contexto);
		}
	}

	/**
	 * Because verificaContextoNull stores a loaded context in the field, only the first call reads
	 * the unit file. When loading yields null the field stays null, so every later call repeats
	 * the file lookup and then falls back to HibernateUtil.openSession.
	 */
	public Session openSession() {
		verificaContextoNull(contexto);
		if ((contexto != null) && (contexto.getUnidadeNegocio() != null)) {
			return MultHibernateUtil.currentSession(contexto);
		} else {
			return HibernateUtil.openSession();
		}
	}

	/**
	 * Verifica se o contexto e nulo, se for o contexto e carregado.
	 */
	private void verificaContextoNull(ContextoAplicacao contexto2) {
		//Se o contexto for nulo, o mesmo sera carregado.
		if (contexto2 == null) {
			// Only the argument is tested, while the loaded result always replaces the field; a
			// null from carregarContexto leaves the field null.
			contexto = carregarContexto();
		}
	}

	/**
	 * Unlike openSession this never triggers the lazy context load, and any non-null context, even
	 * one without a business unit, is sent to MultHibernateUtil.
	 */
	public Session currentSession() {
		if (contexto != null) {
			return MultHibernateUtil.currentSession(contexto);
		} else {
			return HibernateUtil.openSession();
		}
	}

	/**
	 * Uses the same null test as currentSession: with a context, MultHibernateUtil.closeSessions
	 * is called without it; otherwise only HibernateUtil's current session is closed.
	 */
	public void closeSession() {
		if (contexto != null) {
			MultHibernateUtil.closeSessions();
		} else {
			HibernateUtil.closeCurrentSession();
		}
	}

	/**
	 * Makes sure the folder under the user home exists before reading the properties file from it.
	 * Creating the folder does not create the file, so on a first run the FileInputStream fails,
	 * the stack trace is printed and prop remains an empty Properties.
	 */
	private void initProperties() {
		InputStream fis;
		prop = new Properties();
		try {
			File file = new File(System.getProperty("user.home") + "/vwcontrol");
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}
			file = new File(System.getProperty("user.home") + "/vwcontrol/dados.properties");
			fis = new FileInputStream(file);
			prop.load(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the prop
	 */
	public Properties getProp() {
		// Because initProperties assigns a new Properties before loading, a failed load still
		// leaves prop non-null, and the load is not retried.
		if (prop == null) {
			initProperties();
		}
		return prop;
	}

	/**
	 * Carrega os dados do contexto.
	 */
	private ContextoAplicacao carregarContexto() {

		// Must run first: it sets PATH_FOLD_UNIDADE_NEGOCIO, which the directory and file name
		// below are built from.
		carregaPropriedadesConexao();

		// A throwaway facade with a null context reads the XML; the two-argument
		// recuperarUnidadesNegocio only builds an UnidadeNegocioService and never asks for a
		// session, so no lazy load is re-entered here.
		ImplFacade facade = new ImplFacade(null);
		File diretorio = new File(PATH_FOLD_UNIDADE_NEGOCIO);
		// If the folder is missing, mkdir tries to create just that last level; when it neither
		// exists nor can be created, null is returned and the caller keeps a null context.
		if (diretorio.exists() || diretorio.mkdir()) {
			String nomeArquivo = PATH_FOLD_UNIDADE_NEGOCIO
					+ "UnidadesNegocio.xml";

			List<UnidadeNegocio> unidades = facade.recuperarUnidadesNegocio(nomeArquivo,
					PATH_FOLD_UNIDADE_NEGOCIO);

			// recuperarUnidadesNegocio swallows read errors and returns an empty list, so a
			// missing or unreadable file ends here with null. Otherwise only the first unit listed
			// is used, and no user is attached.
			if (unidades.size() == 0) {
				return null;
			} else {
				ContextoAplicacao contexto = new ContextoAplicacao();
				contexto.setUnidadeNegocio(unidades.get(0));
				contexto.setUsuario(null);

				//Cria o hibernate de acordo com essa unidade de negocio.
				MultHibernateUtil.buildSessionFactory(contexto, false);

				// The license checks run after the session factory for the unit is built. The
				// local contexto shadows the field, which the caller assigns only after this
				// method returns, so IControl receives this facade with its field still unset.
				InformacoesRegistro informacoes = verificaLicencaPto();
				if (informacoes != null) {
					// Only non-null limits are copied; a null limit leaves whatever value the new
					// context already holds, and the access-module block below follows the same
					// rule.
					if (informacoes.getNumeroMaxPessoas() != null)
						contexto.setNumeroMaximoPessoasPto(informacoes.getNumeroMaxPessoas());
					if (informacoes.getNumeroMaxEquipamentos() != null)
						contexto.setNumeroMaximoEquipamentosPto(informacoes.getNumeroMaxEquipamentos());
				}

				InformacoesRegistro informacoes2 = verificaLicencaAcs();
				if (informacoes2 != null) {
					if (informacoes2.getNumeroMaxPessoas() != null)
						contexto.setNumeroMaximoPessoasAcs(informacoes2.getNumeroMaxPessoas());
					if (informacoes2.getNumeroMaxEquipamentos() != null)
						contexto.setNumeroMaximoEquipamentosAcs(informacoes2.getNumeroMaxEquipamentos());
				}

				return contexto;
			}
		} else {
			return null;
		}
	}

	/**
	 * Builds a new IControl around this facade on each call and returns its result unchanged;
	 * verificaLicencaAcs does the same for the access module.
	 */
	public InformacoesRegistro verificaLicencaPto() {
		return new IControl(this).processaPto();
	}

	public InformacoesRegistro verificaLicencaAcs() {
		return new IControl(this).processaAcs();
	}

	/**
	 * Candidate unit files and folders are parallel arrays: the loop stops at the first file that
	 * exists and stores the folder at the same index. On Unix, for example, when only the file
	 * under the user home exists, index 2 wins and the user-home folder is stored. An unset
	 * catalina.home yields a path starting with the text null, which simply does not exist. Any
	 * exception, including the case where neither OS branch filled the arrays, is printed and
	 * leaves the stored folder unchanged.
	 */
	private void carregaPropriedadesConexao() {
		try {
			String[] pathFile = null;
			String[] pathFold = null;
			if (OsValidator.isWindows()) {
				pathFile = new String[] {
						"C:\\Obdavo\\Login\\UnidadesNegocio.xml",
						"D:\\Obdavo\\Login\\UnidadesNegocio.xml" };
				pathFold = new String[] { "C:\\Velti\\Login\\", "D:\\Velti\\Login\\" };
			} else if (OsValidator.isUnix()) {
				pathFile = new String[] {
						"/usr/share/obdavo/login/UnidadesNegocio.xml",
						System.getProperty("catalina.home") + File.separator + ".." + File.separator
								+ "config" + File.separator + "UnidadesNegocio.xml",
						System.getProperty("user.home") + "/obdavo/login/UnidadesNegocio.xml" };
				pathFold = new String[] { "/usr/share/obdavo/login/",
						System.getProperty("catalina.home") + File.separator + ".." + File.separator
								+ "config" + File.separator,
						System.getProperty("user.home") + "/obdavo/login/" };
			}
			String sPathFile;
			String sPathFold;
			File file;
			for (int i = 0; i < pathFile.length; i++) {
				sPathFile = pathFile[i];
				sPathFold = pathFold[i];
				file = new File(sPathFile);
				if (file.exists()) {
					PATH_FOLD_UNIDADE_NEGOCIO = sPathFold;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the single value the named query yields, cast to Long. The query must declare both
	 * vlrComparacao and ident, since Hibernate rejects binding a name the query lacks, and
	 * uniqueResult throws if more than one row comes back.
	 */
	public Long confereDuplicado(String nomeQuery, String vlrComparacao, long ident) {
		Query query = openSession().getNamedQuery(nomeQuery);
		query.setString("vlrComparacao", vlrComparacao);
		query.setLong("ident", ident);
		return (Long) query.uniqueResult();
	}

	/**
	 * Same contract as confereDuplicado, with vlrComparacao bound as a long;
	 * confereDuplicadoDouble below binds it as a double.
	 */
	public Long confereDuplicadoLong(String nomeQuery, long vlrComparacao, long ident) {
		Query query = openSession().getNamedQuery(nomeQuery);
		query.setLong("vlrComparacao", vlrComparacao);
		query.setLong("ident", ident);
		return (Long) query.uniqueResult();
	}

	public Long confereDuplicadoDouble(String nomeQuery, double vlrComparacao, long ident) {
		Query query = openSession().getNamedQuery(nomeQuery);
		query.setDouble("vlrComparacao", vlrComparacao);
		query.setLong("ident", ident);
		return (Long) query.uniqueResult();
	}

	/**
	 * Each row is {queryName, value}, with the value bound as a string, or {queryName, value,
	 * "nr"}, with the value parsed as a long. Rows run in order, null rows are skipped, and the
	 * index of the first query counting above zero is returned, or -1 when none does. Example: for
	 * rows {null, {A, x}, {B, 42, nr}} where only B counts 1, the result is 2 and nothing after B
	 * runs. A non-numeric value in an nr row throws NumberFormatException.
	 */
	public int aConfereDuplicados(String[][] nomeQueries, long ident) {
		Query query;
		long count = 0;
		for (int i = 0; i < nomeQueries.length; i++) {
			String[] nomeQuery = nomeQueries[i];
			if (nomeQuery != null) {
				query = openSession().getNamedQuery(nomeQuery[0]);
				if (nomeQuery.length == 3 && nomeQuery[2].equals("nr")) {
					query.setLong("vlrComparacao", Long.parseLong(nomeQuery[1]));
				} else {
					query.setString("vlrComparacao", nomeQuery[1]);
					// The equipment port query is the only three-element shape whose third entry
					// is a number; it is parsed into vlrComparacao2 while the first value stays a
					// string.
					if (nomeQuery.length == 3
							&& nomeQuery[0]
							.equals("ComEquipamento.SelecionarDuplicado.PortaServidor"))
						query.setLong("vlrComparacao2", Long.parseLong(nomeQuery[2]));
				}

				query.setLong("ident", ident);
				count = (Long) query.uniqueResult();
				if (count > 0L) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Works like aConfereDuplicados, adding a five-element shape {queryName, number, "nr", pis,
	 * "nrPis"} that binds vlrComparacao and vlrNrPis as longs. identEmpresa is bound only for
	 * queries that declare it. The first row with a positive count returns its index, and -1 means
	 * none matched.
	 */
	public int aConfereDuplicadosIsNotEqualsEmpresa(String[][] nomeQueries, long ident,
			long identEmpresa) {
		Query query;
		long count = 0;
		for (int i = 0; i < nomeQueries.length; i++) {
			String[] nomeQuery = nomeQueries[i];
			if (nomeQuery != null) {
				query = openSession().getNamedQuery(nomeQuery[0]);
				// The five-element test comes first; a three-element nr row falls to the next
				// branch, and any other shape binds the value as a string.
				if (nomeQuery.length == 5 && nomeQuery[2].equals("nr") && nomeQuery[4].equals("nrPis")) {
					query.setLong("vlrComparacao", Long.parseLong(nomeQuery[1]));
					query.setLong("vlrNrPis", Long.parseLong(nomeQuery[3]));
				} else if (nomeQuery.length == 3 && nomeQuery[2].equals("nr")) {
					query.setLong("vlrComparacao", Long.parseLong(nomeQuery[1]));
				} else {
					query.setString("vlrComparacao", nomeQuery[1]);
				}
				query.setLong("ident", ident);
				/*
				 * O foreach abaixo e fundamental para evitar a exception
				 * org.hibernate.QueryParameterException: nao conseguiu achar
				 * parametro ao chamar namedparameter setParametro ou setString,
				 * ou qualquer outra acao na query, por exemplo:
				 * query.setMaxResults(). o namedParameters eh um array de
				 * parametros que estao dentro da query.
				 */
				for (int j = 0; j < query.getNamedParameters().length; j++) {
					if (query.getNamedParameters()[j].equals("identEmpresa")) {
						query.setLong("identEmpresa", identEmpresa);
					}
				}
				count = (Long) query.uniqueResult();
				if (count > 0L) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Every save through here clears flCadastroFalhouLicenca, so a record flagged by a failed
	 * license check is stored as false once it is saved this way.
	 */
	public ComEquipamento salvaComEquipamento(ComEquipamento pEntidade) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());
		pEntidade.setFlCadastroFalhouLicenca(false);
		return dao.salva(pEntidade);
	}

	public boolean removeComEquipamento(ComEquipamento pEntidade) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());
		return dao.remove(pEntidade);
	}

	/**
	 * Returns true only for the off-to-on transition: the edited equipment must be persisted
	 * (ident above 0) and flagged S, while the stored copy is flagged N. New equipment, equipment
	 * that was already active, and equipment being switched off all give false. As a side effect
	 * the edited object is left detached from the session.
	 */
	@SuppressWarnings("static-access")
	protected boolean verificarAtivacaoEquipamentoLicenca(ComEquipamento equipamentoEditado) {
		if (equipamentoEditado != null
				&& equipamentoEditado.getIdent() > 0L
				&& equipamentoEditado.getFlAtivo() != null
				&& equipamentoEditado.getFlAtivo().equals(Decisao.S)) {
			ComEquipamento equipamentoBusca = new ComEquipamento();
			equipamentoBusca.setIdent(equipamentoEditado.getIdent());

			ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());

			// Reloads from the database so the comparison uses the saved state, not the edited
			// object (detached first, else the session hands back the edited instance).
			openSession().evict(equipamentoEditado);
			equipamentoBusca = dao.pesquisaPorId(equipamentoEditado.getIdent());

			if (equipamentoBusca != null
					&& equipamentoBusca.getFlAtivo() != null
					&& equipamentoBusca.getFlAtivo().equals(Decisao.N)) {
				/*
				 * Somente eh verificada a insercao se ele estava desativado e
				 * resolveu ativar
				 */
				return true;
			}
		}

		return false;
	}

	/**
	 * Counts all equipment matching pEntidade with a null company list, unlike
	 * listaComEquipamentoQtde, which restricts the count to the user group's companies.
	 */
	protected Long listaComEquipamentoQtdeLicenca(ComEquipamento pEntidade) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());
		return dao.listaQtde(pEntidade, null);
	}

	public ComEquipamento pesquisaComEquipamentoPorId(Long pId) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());
		return dao.pesquisaPorId(pId);
	}

	/**
	 * The page size comes from the first parameter row: for example, nrRegLista 25 gives pages of
	 * 25, while 0 or a negative value gives 10. The other paged lista methods here repeat the same
	 * choice. getAdmParametroPonto returns a blank object rather than null when no row exists.
	 */
	public List<ComEquipamento> listaComEquipamento(ComEquipamento pEntidade, int posicao, boolean tds) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(),
					getEmpresasDoGrupoUsuario());
		else
			return dao.lista(pEntidade, posicao, tds, 10, getEmpresasDoGrupoUsuario());

	}

	public List<ComEquipamento> listaRelatorioEquipamento(ComEquipamento pEntidade) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());
		return dao.listaRelatorioEquipamento(pEntidade, getEmpresasDoGrupoUsuario());
	}

	public Long listaComEquipamentoQtde(ComEquipamento pEntidade) {
		ComEquipamentoDAO dao = new ComEquipamentoDAO(openSession());
		return dao.listaQtde(pEntidade, getEmpresasDoGrupoUsuario());
	}

	/**
	 * Saving goes through GenEmpresaRN, whereas removal and listing use GenEmpresaDAO directly.
	 */
	public GenEmpresa salvaGenEmpresa(GenEmpresa pEntidade) {
		GenEmpresaRN rn = new GenEmpresaRN(openSession());
		return rn.salva(pEntidade);
	}

	/**
	 * Every company is attempted even after a failure. The result is false if any DAO save
	 * returned null and true otherwise, including for an empty list.
	 */
	public boolean salvarListaEmpresas(List<GenEmpresa> listaEmpresas) {
		boolean ret = true;
		GenEmpresaDAO dao = new GenEmpresaDAO(openSession());
		for (GenEmpresa genEmpresa : listaEmpresas) {
			if (dao.salva(genEmpresa) == null) {
				if (ret)
					ret = false;
			}
		}

		return ret;
	}

	public boolean removeGenEmpresa(GenEmpresa pEntidade) {
		GenEmpresaDAO dao = new GenEmpresaDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenEmpresa> listaGenEmpresa(GenEmpresa pEntidade, int posicao, boolean tds,
			boolean classeCompleta) {
		GenEmpresaDAO dao = new GenEmpresaDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(),
					getEmpresasDoGrupoUsuario(), classeCompleta);
		else
			return dao.lista(pEntidade, posicao, tds, 10, getEmpresasDoGrupoUsuario(), classeCompleta);
	}

	/**
	 * Shortcut that always requests the complete class form (classeCompleta true).
	 */
	public List<GenEmpresa> listaGenEmpresa(GenEmpresa pEntidade, int posicao, boolean tds) {
		return listaGenEmpresa(pEntidade, posicao, tds, true);
	}

	public Long listaGenEmpresaQtde(GenEmpresa pEntidade) {
		GenEmpresaDAO dao = new GenEmpresaDAO(openSession());
		return dao.listaQtde(pEntidade, getEmpresasDoGrupoUsuario());
	}

	public GenUsuario salvaGenUsuario(GenUsuario pEntidade) {
		GenUsuarioRN rn = new GenUsuarioRN(openSession());
		return rn.salva(pEntidade);
	}

	public boolean removeGenUsuario(GenUsuario pEntidade) {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		return dao.remove(pEntidade);
	}

	public GenUsuario obtemGenUsuarioPorId(long id) {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		return dao.obtemGenUsuarioPorId(id);
	}

	public List<GenUsuario> listaGenUsuario(GenUsuario pEntidade, int posicao, boolean tds, boolean classeCompleta) {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(),
					getEmpresasDoGrupoUsuario(), classeCompleta);
		} else
			return dao.lista(pEntidade, posicao, tds, 10, getEmpresasDoGrupoUsuario(), classeCompleta);
	}

	public List<GenUsuario> listaGenUsuario(GenUsuario pEntidade, int posicao, boolean tds) {
		return listaGenUsuario(pEntidade, posicao, tds, true);
	}

	public Long listaGenUsuarioQtde(GenUsuario pEntidade) {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		return dao.listaQtde(pEntidade, getEmpresasDoGrupoUsuario());
	}

	/**
	 * For users of type 'A', the first department returned for a probe with an empty description
	 * and the user's person as genPessoaResponsavel is attached as departamentoResponsavel,
	 * searched with the user itself, position 0 and both flags true. No match leaves it unset.
	 * Every successful login also gets the locale from the parameter row, which is the blank
	 * object's locale when no row exists. A null from the DAO is returned as is.
	 */
	public GenUsuario login(GenUsuario pEntidade) {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		GenUsuario login = dao.login(pEntidade);
		if (login != null) {
			if (login.getTpUsuario() == 'A') {
				GenDepartamento departamento = new GenDepartamento();
				departamento.setDsDepartamento("");
				departamento.setGenPessoaResponsavel(login.getGenPessoa());
				List<GenDepartamento> lista = listaGenDepartamento(login, departamento, 0, true, true);
				if (lista.size() > 0)
					login.getGenPessoa().setDepartamentoResponsavel(lista.get(0));
			}
			login.setDsLocale(getAdmParametroPonto().getDsLocale());
		}
		return login;
	}

	public List<GenPessoa> listaPessoasTpUsuario(GenUsuario pEntidade) {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		return dao.listaPessoasTpUsuario(pEntidade);
	}

	public GenCargo salvaGenCargo(GenCargo pEntidade) {
		GenCargoDAO dao = new GenCargoDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenCargo(GenCargo pEntidade) {
		GenCargoDAO dao = new GenCargoDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenCargo> listaGenCargo(GenCargo pEntidade, int posicao, boolean tds) {
		GenCargoDAO dao = new GenCargoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenCargoQtde(GenCargo pEntidade) {
		GenCargoDAO dao = new GenCargoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenDepartamento salvaGenDepartamento(GenDepartamento pEntidade) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		return dao.salva(pEntidade);
	}

	public GenDepartamento obtemGenDepartamentoPorId(long id) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		return dao.obtemGenDepartamentoPorId(id);
	}

	public boolean removeGenDepartamento(GenDepartamento pEntidade) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		return dao.remove(pEntidade);
	}

	/**
	 * Same listing without a user; the DAO receives null for it.
	 */
	public List<GenDepartamento> listaGenDepartamento(GenDepartamento pEntidade, int posicao, boolean tds, boolean classeCompleta) {
		return listaGenDepartamento(null, pEntidade, posicao, tds, classeCompleta);
	}

	public List<GenDepartamento> listaGenDepartamento(GenUsuario user, GenDepartamento pEntidade, int posicao,
			boolean tds, boolean classeCompleta) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
			return dao.lista(user, pEntidade, posicao, tds, admParametroPonto.getNrRegLista(), classeCompleta);
		} else
			return dao.lista(user, pEntidade, posicao, tds, 10, classeCompleta);
	}

	public PtoHorario obtemPtoHorarioPorId(long id) {
		PtoHorarioDAO dao = new PtoHorarioDAO(openSession());
		return dao.obtemPtoHorarioPorId(id);
	}

	/**
	 * Calls the DAO's four-argument lista without user or classeCompleta, a different overload
	 * from the one listaGenDepartamento uses.
	 */
	public List<GenDepartamento> listaGenDeptoSuperior(GenDepartamento pEntidade, int posicao, boolean tds) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0) {
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		} else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	/**
	 * The page size here is fixed at 10 rather than taken from the parameter row;
	 * listaGenDeptoHierarquia below does the same.
	 */
	public List<GenDepartamento> listaGenDeptoSuperiorRelatorios(GenDepartamento pEntidade, int posicao, boolean tds) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		return dao.listaDeptoSuperiorRelatorios(pEntidade, posicao, tds, 10);
	}

	public List<GenDepartamento> listaGenDeptoHierarquia(GenUsuario user, GenDepartamento pEntidade, int posicao,
			boolean tds) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		return dao.listaHierarquia(user, pEntidade, posicao, tds, 10);
	}

	public String montaHierarquiaRC(GenDepartamento pEntidade, String niveisAbaixo) {
		GenDepartamentoRN rn = new GenDepartamentoRN(openSession());
		return rn.montaHierarquiaRC(pEntidade, niveisAbaixo);
	}

	/**
	 * Delegates the NrCtrl duplicate check to GenDepartamentoRN and returns its long unchanged.
	 */
	public long confereGenDepartamentoNrCtrlDuplicado(GenDepartamento pEntidade) {
		GenDepartamentoRN rn = new GenDepartamentoRN(openSession());
		return rn.confereDuplicadosNrCtrlDuplicado(pEntidade);
	}

	public Long listaGenDepartamentoQtde(GenDepartamento pEntidade) {
		GenDepartamentoDAO dao = new GenDepartamentoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenPessoaDepartamento salvaGenPessoaDepartamento(GenPessoaDepartamento pEntidade) {
		GenPessoaDepartamentoDAO dao = new GenPessoaDepartamentoDAO(openSession());
		return dao.salva(pEntidade);
	}

	/**
	 * Paging here uses the caller's max directly, and the parameter row is not read;
	 * listaGenResponsavelDepto behaves the same way.
	 */
	public List<GenPessoaDepartamento> listaGenPessoaDepartamento(GenPessoaDepartamento pEntidade, int posicao,
			boolean tds, int max) {
		GenPessoaDepartamentoDAO dao = new GenPessoaDepartamentoDAO(openSession());
		return dao.lista(pEntidade, posicao, tds, max);
	}

	/**
	 * Binds both ids as longs, so neither argument may be null; the result is the query's single
	 * value.
	 */
	public Long confereDuplicadoResponsavelDepto(String nomeQuery, GenDepartamento genDepartamento,
			GenPessoa genPessoa) {
		Query query = openSession().getNamedQuery(nomeQuery);
		query.setLong("genPessoa", genPessoa.getIdent());
		query.setLong("genDepartamento", genDepartamento.getIdent());
		return (Long) query.uniqueResult();
	}

	public GenResponsavelDepto salvaResponsavelDepto(GenResponsavelDepto pEntidade) {
		GenResponsavelDeptoDAO dao = new GenResponsavelDeptoDAO(openSession());
		return dao.salva(pEntidade);
	}

	/**
	 * Removal goes through removePorPessoaDepto rather than the generic remove, and the method
	 * reports true whenever that call returns normally.
	 */
	public boolean removeResponvavelDepto(GenResponsavelDepto pEntidade) {
		GenResponsavelDeptoDAO dao = new GenResponsavelDeptoDAO(openSession());
		dao.removePorPessoaDepto(pEntidade);
		return true;
	}

	public List<GenResponsavelDepto> listaGenResponsavelDepto(GenResponsavelDepto pEntidade, int posicao,
			boolean tds, int max) {
		GenResponsavelDeptoDAO dao = new GenResponsavelDeptoDAO(openSession());
		return dao.lista(pEntidade, posicao, tds, max);
	}

	/**
	 * Days flagged flExcluido are collected before the save. The holiday is then saved with its
	 * full day collection, and only after that are those days taken out of the collection and
	 * deleted one by one through removeGenFeriadoDia. Example: three days with one flagged leave
	 * two in the returned holiday and issue one delete. The caller's own object is returned, not
	 * the DAO's result.
	 */
	public GenFeriado salvaGenFeriado(GenFeriado pEntidade) {
		Collection<GenFeriadoDia> genFeriadoDiasExcluir = new ArrayList<GenFeriadoDia>();
		GenFeriadoDAO dao = new GenFeriadoDAO(openSession());
		if (pEntidade.getGenFeriadoDias() != null)
			for (GenFeriadoDia genFeriadoDia : pEntidade.getGenFeriadoDias())
				if (genFeriadoDia.getFlExcluido())
					genFeriadoDiasExcluir.add(genFeriadoDia);

		dao.salva(pEntidade);

		pEntidade.getGenFeriadoDias().removeAll(genFeriadoDiasExcluir);
		for (GenFeriadoDia genFeriadoDia : genFeriadoDiasExcluir)
			removeGenFeriadoDia(genFeriadoDia);
		return pEntidade;
	}

	public boolean removeGenFeriado(GenFeriado pEntidade) {
		GenFeriadoDAO dao = new GenFeriadoDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenFeriado> listaGenFeriado(GenFeriado pEntidade, int posicao, boolean tds, boolean classeCompleta) {
		GenFeriadoDAO dao = new GenFeriadoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(), classeCompleta);
		else
			return dao.lista(pEntidade, posicao, tds, 10, classeCompleta);
	}

	public int listaGenFeriadoQtde(GenFeriado pEntidade) {
		GenFeriadoDAO dao = new GenFeriadoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenFeriado pesquisaGenFeriadoPorId(Long id) {
		GenFeriadoDAO dao = new GenFeriadoDAO(openSession());
		return dao.pesquisaPorId(id);
	}

	/**
	 * The person and date go to the DAO unchanged, and the holiday decision is made there.
	 */
	public boolean validaFeriado(GenPessoa genPessoa, Date date) {
		GenFeriadoDAO dao = new GenFeriadoDAO(openSession());
		return dao.validaFeriado(genPessoa, date);
	}

	public boolean removeGenFeriadoDia(GenFeriadoDia pEntidade) {
		GenFeriadoDiaDAO dao = new GenFeriadoDiaDAO(openSession());
		return dao.remove(pEntidade);
	}

	public GenCidade salvaGenCidade(GenCidade pEntidade) {
		GenCidadeDAO dao = new GenCidadeDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenCidade(GenCidade pEntidade) {
		GenCidadeDAO dao = new GenCidadeDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenCidade> listaGenCidade(GenCidade pEntidade, int posicao, boolean tds) {
		GenCidadeDAO dao = new GenCidadeDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenCidadeQtde(GenCidade pEntidade) {
		GenCidadeDAO dao = new GenCidadeDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public List<GenEstado> listaGenEstado(GenEstado pEntidade, int posicao, boolean tds) {
		GenEstadoDAO dao = new GenEstadoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenEstadoQtde(GenEstado pEntidade) {
		GenEstadoDAO dao = new GenEstadoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public void salvaGenEstado(GenEstado genEstado) {
		GenEstadoDAO dao = new GenEstadoDAO(openSession());
		dao.salva(genEstado);

	}
	
	public GenEstadoCivil salvaGenEstadoCivil(GenEstadoCivil pEntidade) {
		GenEstadoCivilDAO dao = new GenEstadoCivilDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenEstadoCivil(GenEstadoCivil pEntidade) {
		GenEstadoCivilDAO dao = new GenEstadoCivilDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenEstadoCivil> listaGenEstadoCivil(GenEstadoCivil pEntidade, int posicao, boolean tds) {
		GenEstadoCivilDAO dao = new GenEstadoCivilDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	@Override
	public Long listaGenEstadoCivilQtde(GenEstadoCivil pEntidade) {
		GenEstadoCivilDAO dao = new GenEstadoCivilDAO(openSession());
		return dao.listaQtde(pEntidade);
	}	

	/**
	 * Each person gets dtAtualizacao set to the current time before its save. As in
	 * salvarListaEmpresas, failures do not stop the loop but make the result false.
	 */
	public boolean salvarListaPessoas(List<GenPessoa> listaPessoas) {
		boolean ret = true;
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		for (GenPessoa genPessoa : listaPessoas) {
			genPessoa.setDtAtualizacao(new Date());
			if (dao.salva(genPessoa) == null) {
				if (ret)
					ret = false;
			}
		}

		return ret;
	}

	/**
	 * Deletion is refused, returning false with nothing changed, when any PtoPontoPessoa row
	 * matches the person. Otherwise the person's schedule links are removed first, then its
	 * fingerprint records through removeGenPessoaDigital, and the person last, so dependent rows
	 * are gone before the main delete.
	 */
	public boolean removeGenPessoa(GenPessoa pEntidade) {
		// Probe carrying only the person, used to count that person's point records.
		PtoPontoPessoa ptoPontoPessoa = new PtoPontoPessoa(null, pEntidade, null, null);
		PtoPontoPessoaDAO pontoPessoaDAO = new PtoPontoPessoaDAO(openSession());
		if (pontoPessoaDAO.listaQtde(ptoPontoPessoa) == 0) {
			PtoPessoaHorarioDAO ptoPessoaHorarioDAO = new PtoPessoaHorarioDAO(openSession());
			PtoPessoaHorario ptoPessoaHorario = new PtoPessoaHorario(pEntidade, null, null, null,
					null);
			ptoPessoaHorarioDAO.removePessoaHorario(ptoPessoaHorario);
			removeGenPessoaDigital(pEntidade);
			GenPessoaDAO dao = new GenPessoaDAO(openSession());
			return dao.remove(pEntidade);
		} else
			return false;

	}

	public List<GenPessoa> listaGenPessoa(GenPessoa pEntidade, int posicao, boolean tds,
			List<GenDepartamento> departamentos, boolean ClassCompleta) {
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(),
					departamentos, ClassCompleta, getEmpresasDoGrupoUsuario());
		else
			return dao.lista(pEntidade, posicao, tds, 10, departamentos, ClassCompleta,
					getEmpresasDoGrupoUsuario());
	}

	public List<GenPessoa> listaRelatorioGenPessoa(GenPessoa pEntidade, int posicao, boolean tds,
			List<GenDepartamento> departamentos) {
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.listaRelatorio(pEntidade, posicao, tds,
					admParametroPonto.getNrRegLista(), departamentos, getEmpresasDoGrupoUsuario());
		else
			return dao.listaRelatorio(pEntidade, posicao, tds, 10, departamentos,
					getEmpresasDoGrupoUsuario());
	}

	/**
	 * When pEntidade is persisted (ident above 0), its department hierarchy is fetched with a
	 * probe naming it as responsible, using its own user, position 0, tds true and size 10.
	 * Otherwise departamentos stays null and goes to the DAO that way.
	 */
	public List<GenPessoa> listaComHorario(GenPessoa pEntidade) {
		GenDepartamentoDAO deptoDao = new GenDepartamentoDAO(openSession());
		List<GenDepartamento> departamentos = null;
		if (pEntidade != null && pEntidade.getIdent() > 0) {
			GenDepartamento depto = new GenDepartamento();
			depto.setGenPessoaResponsavel(pEntidade);
			departamentos = deptoDao.listaHierarquia(pEntidade.getGenUsuario(), depto, 0, true, 10);
		}
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.listaComHorario(pEntidade, departamentos,
				getEmpresasDoGrupoUsuario());
	}

	/**
	 * Only a null list triggers the derivation above; an empty list is passed to the DAO
	 * unchanged.
	 */
	public List<GenPessoa> listaComHorario(GenPessoa pEntidade, List<GenDepartamento> departamentos) {
		if (departamentos == null)
			return listaComHorario(pEntidade);
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.listaComHorario(pEntidade, departamentos,
				getEmpresasDoGrupoUsuario());
	}

	public List<GenPessoa> listaGenPessoaPorMatricula(GenPessoa pEntidade, int posicao, boolean tds) {
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.listaPorMatricula(pEntidade);
	}

	/**
	 * Here pEntidade only seeds the department hierarchy, and it is used whenever it is non-null,
	 * even with ident 0, unlike listaComHorario; the filters come from pEntidadeFiltros.
	 */
	public List<GenPessoa> listaGenPessoaPorFiltros(GenPessoa pEntidade, GenPessoa pEntidadeFiltros) {
		GenDepartamentoDAO deptoDao = new GenDepartamentoDAO(openSession());
		List<GenDepartamento> departamentos = null;
		if (pEntidade != null) {
			GenDepartamento depto = new GenDepartamento();
			depto.setGenPessoaResponsavel(pEntidade);
			departamentos = deptoDao.listaHierarquia(pEntidade.getGenUsuario(), depto, 0, true, 10);
		}

		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.listaGenPessoaPorFiltros(pEntidadeFiltros,
				departamentos, getEmpresasDoGrupoUsuario());
	}

	public GenPessoa obtemGenPessoaPorId(long id) {
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.obtemGenPessoaPorId(id);
	}

	public Long listaGenPessoaQtde(GenPessoa pEntidade) {
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.listaQtde(pEntidade, getEmpresasDoGrupoUsuario());
	}

	public GenPessoa pesquisaGenPessoaPorId(Long pId) {
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.pesquisaPorId(pId);
	}

	public Long getGenPessoaMaxNrMatricula() {
		GenPessoaDAO dao = new GenPessoaDAO(openSession());
		return dao.getMaxNrMatricula();
	}

	/**
	 * synchronized locks this facade instance, so concurrent saves through one facade run one at a
	 * time, while separate facades do not block each other. salvaAdmLog uses the same lock.
	 */
	public synchronized ComRegistroPessoa salvaComRegistroPessoa(ComRegistroPessoa pEntidade) {
		ComRegistroPessoaDAO dao = new ComRegistroPessoaDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeComRegistroPessoa(ComRegistroPessoa pEntidade) {
		ComRegistroPessoaDAO dao = new ComRegistroPessoaDAO(openSession());
		return dao.remove(pEntidade);
	}

	/**
	 * The context is passed to the DAO along with the filter and the identico flag.
	 */
	public List<ComRegistroPessoa> listaComRegistroPessoa(ComRegistroPessoa pEntidade, int posicao,
			boolean tds, boolean identico) {
		ComRegistroPessoaDAO dao = new ComRegistroPessoaDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(contexto, pEntidade, posicao, tds,
					admParametroPonto.getNrRegLista(), identico);
		else
			return dao.lista(contexto, pEntidade, posicao, tds, 10, identico);
	}

	/**
	 * A parameter row supplied by the caller skips the extra lookup, and null falls back to
	 * getAdmParametroPonto. The row is handed to the DAO as well as supplying the page size.
	 */
	public List<ComRegistroPessoa> listaComRegistroPessoa(ComRegistroPessoa pEntidade, int posicao,
			boolean tds, boolean identico, AdmParametroPonto admParametroPonto) {

		ComRegistroPessoaDAO dao = new ComRegistroPessoaDAO(openSession());

		if (admParametroPonto == null)
			admParametroPonto = getAdmParametroPonto();

		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(contexto, pEntidade, posicao, tds,
					admParametroPonto.getNrRegLista(), identico, admParametroPonto);
		else
			return dao.lista(contexto, pEntidade, posicao, tds, 10, identico, admParametroPonto);
	}

	public List<ComRegistroPessoa> relatorioComRegistroPessoa(ComRegistroPessoa pEntidade,
			Date dtIni, Date dtFim) {
		ComRegistroPessoaDAO dao = new ComRegistroPessoaDAO(openSession());
		return dao.relatorioRegistroPessoa(pEntidade, dtIni, dtFim);
	}

	public Long listaComRegistroPessoaQtde(ComRegistroPessoa pEntidade, boolean identico) {
		ComRegistroPessoaDAO dao = new ComRegistroPessoaDAO(openSession());
		return dao.listaQtde(contexto, pEntidade, identico);
	}

	public List<ComTipoComunicacao> listaComTipoComunicacao() {
		ComTipoComunicacaoDAO dao = new ComTipoComunicacaoDAO(openSession());
		return dao.lista();
	}

	public Long listaComTipoComunicacaoQtde() {
		ComTipoComunicacaoDAO dao = new ComTipoComunicacaoDAO(openSession());
		return dao.listaQtde();
	}

	public void salvaComTipoComunicacao(ComTipoComunicacao comTipoComunicacao) {
		ComTipoComunicacaoDAO dao = new ComTipoComunicacaoDAO(openSession());
		dao.salva(comTipoComunicacao);
	}

	public List<ComTipoComunicacao> listaComTipoComunicacao(ComTipoComunicacao comTipoComunicacao) {
		ComTipoComunicacaoDAO dao = new ComTipoComunicacaoDAO(openSession());
		return dao.lista(comTipoComunicacao);
	}

	public List<ComModoComunicacao> listaComModoComunicacao() {
		ComModoComunicacaoDAO dao = new ComModoComunicacaoDAO(openSession());
		return dao.lista();
	}

	public Long listaComModoComunicacaoQtde() {
		ComModoComunicacaoDAO dao = new ComModoComunicacaoDAO(openSession());
		return dao.listaQtde();
	}

	public void salvaComModoComunicao(ComModoComunicacao comModoComunicao) {
		ComModoComunicacaoDAO dao = new ComModoComunicacaoDAO(openSession());
		dao.salva(comModoComunicao);
	}

	public List<ComModeloEquipamento> listaComModeloEquipamento() {
		ComModeloEquipamentoDAO dao = new ComModeloEquipamentoDAO(openSession());
		return dao.lista();
	}

	public Long listaComModeloEquipamentoQtde() {
		ComModeloEquipamentoDAO dao = new ComModeloEquipamentoDAO(openSession());
		return dao.listaQtde();
	}

	public void salvaComModeloEquipamento(ComModeloEquipamento comModeloEquipamento) {
		ComModeloEquipamentoDAO dao = new ComModeloEquipamentoDAO(openSession());
		dao.salva(comModeloEquipamento);
	}

	public List<ComModeloEquipamento> listaComModeloEquipamento(ComModeloEquipamento pEntidade) {
		ComModeloEquipamentoDAO dao = new ComModeloEquipamentoDAO(openSession());
		return dao.lista(pEntidade);
	}

	/**
	 * Uses currentSession, so unlike its neighbours it never triggers the lazy context load.
	 */
	public GenTipoPessoa salvaGenTipoPessoa(GenTipoPessoa pEntidade) {
		GenTipoPessoaDAO dao = new GenTipoPessoaDAO(currentSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenTipoPessoa(GenTipoPessoa pEntidade) {
		GenTipoPessoaDAO dao = new GenTipoPessoaDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenTipoPessoa> listaGenTipoPessoa(GenTipoPessoa pEntidade, int posicao, boolean tds) {
		GenTipoPessoaDAO dao = new GenTipoPessoaDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenTipoPessoaQtde(GenTipoPessoa pEntidade) {
		GenTipoPessoaDAO dao = new GenTipoPessoaDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenVeiculo salvaGenVeiculo(GenVeiculo pEntidade) {
		GenVeiculoDAO dao = new GenVeiculoDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenVeiculo(GenVeiculo pEntidade) {
		GenVeiculoDAO dao = new GenVeiculoDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenVeiculo> listaGenVeiculo(GenVeiculo pEntidade, int posicao, boolean tds) {
		GenVeiculoDAO dao = new GenVeiculoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenVeiculoQtde(GenVeiculo pEntidade) {
		GenVeiculoDAO dao = new GenVeiculoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	/**
	 * Same order as salvaGenFeriado: flagged models are collected, the brand is saved with all of
	 * them, and then they leave the collection and are deleted through removeGenModeloVeiculo. The
	 * caller's object is returned.
	 */
	public GenMarcaVeiculo salvaGenMarcaVeiculo(GenMarcaVeiculo pEntidade) {
		Collection<GenModeloVeiculo> genModeloVeiculosExcluir = new ArrayList<GenModeloVeiculo>();
		GenMarcaVeiculoDAO dao = new GenMarcaVeiculoDAO(openSession());
		if (pEntidade.getGenModeloVeiculos() != null)
			for (GenModeloVeiculo genModeloVeiculo : pEntidade.getGenModeloVeiculos())
				if (genModeloVeiculo.getFlExcluido())
					genModeloVeiculosExcluir.add(genModeloVeiculo);

		dao.salva(pEntidade);

		pEntidade.getGenModeloVeiculos().removeAll(genModeloVeiculosExcluir);
		for (GenModeloVeiculo genModeloVeiculo : genModeloVeiculosExcluir)
			removeGenModeloVeiculo(genModeloVeiculo);
		return pEntidade;
	}

	public boolean removeGenMarcaVeiculo(GenMarcaVeiculo pEntidade) {
		GenMarcaVeiculoDAO dao = new GenMarcaVeiculoDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenMarcaVeiculo> listaGenMarcaVeiculo(GenMarcaVeiculo pEntidade, int posicao, boolean tds) {
		GenMarcaVeiculoDAO dao = new GenMarcaVeiculoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenMarcaVeiculoQtde(GenMarcaVeiculo pEntidade) {
		GenMarcaVeiculoDAO dao = new GenMarcaVeiculoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenMarcaVeiculo pesquisaGenMarcaVeiculoPorId(Long pId) {
		GenMarcaVeiculoDAO dao = new GenMarcaVeiculoDAO(openSession());
		return dao.pesquisaPorId(pId);
	}

	public boolean removeGenModeloVeiculo(GenModeloVeiculo pEntidade) {
		GenModeloVeiculoDAO dao = new GenModeloVeiculoDAO(openSession());
		return dao.remove(pEntidade);
	}

	public GenModeloVeiculo pesquisaGenModeloVeiculoPorId(Long pId) {
		GenModeloVeiculoDAO dao = new GenModeloVeiculoDAO(openSession());
		return dao.pesquisaPorId(pId);
	}

	public GenTipoVeiculo salvaGenTipoVeiculo(GenTipoVeiculo pEntidade) {
		GenTipoVeiculoDAO dao = new GenTipoVeiculoDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenTipoVeiculo(GenTipoVeiculo pEntidade) {
		GenTipoVeiculoDAO dao = new GenTipoVeiculoDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenTipoVeiculo> listaGenTipoVeiculo(GenTipoVeiculo pEntidade, int posicao, boolean tds) {
		GenTipoVeiculoDAO dao = new GenTipoVeiculoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenTipoVeiculoQtde(GenTipoVeiculo pEntidade) {
		GenTipoVeiculoDAO dao = new GenTipoVeiculoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenCombustivel salvaGenCombustivel(GenCombustivel pEntidade) {
		GenCombustivelDAO dao = new GenCombustivelDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenCombustivel(GenCombustivel pEntidade) {
		GenCombustivelDAO dao = new GenCombustivelDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenCombustivel> listaGenCombustivel(GenCombustivel pEntidade, int posicao, boolean tds) {
		GenCombustivelDAO dao = new GenCombustivelDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenCombustivelQtde(GenCombustivel pEntidade) {
		GenCombustivelDAO dao = new GenCombustivelDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenLocalTrabalho salvaGenLocalTrabalho(GenLocalTrabalho pEntidade) {
		GenLocalTrabalhoDAO dao = new GenLocalTrabalhoDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenLocalTrabalho(GenLocalTrabalho pEntidade) {
		GenLocalTrabalhoDAO dao = new GenLocalTrabalhoDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenLocalTrabalho> listaGenLocalTrabalho(GenLocalTrabalho pEntidade, int posicao, boolean tds) {
		GenLocalTrabalhoDAO dao = new GenLocalTrabalhoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenLocalTrabalhoQtde(GenLocalTrabalho pEntidade) {
		GenLocalTrabalhoDAO dao = new GenLocalTrabalhoDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenPessoaAfastamento salvaGenPessoaAfastamento(GenPessoaAfastamento pEntidade) {
		GenPessoaAfastamentoDAO dao = new GenPessoaAfastamentoDAO(openSession());
		return dao.salva(pEntidade);
	}

	public GenPessoaAfastamento obtemGenPessoaAfastamentoPorId(long id) {
		GenPessoaAfastamentoDAO dao = new GenPessoaAfastamentoDAO(openSession());
		return dao.obtemGenPessoaAfastamentoPorId(id);
	}

	public boolean removeGenPessoaAfastamento(GenPessoaAfastamento pEntidade) {
		GenPessoaAfastamentoDAO dao = new GenPessoaAfastamentoDAO(openSession());
		return dao.remove(pEntidade);
	}

	/**
	 * Full form of the absence listing; the shorter overloads pass classeCompleta true and, in the
	 * three-argument form, a null department list.
	 */
	public List<GenPessoaAfastamento> listaGenPessoaAfastamento(GenPessoaAfastamento pEntidade,
			int posicao, boolean tds, List<GenDepartamento> departamentos, boolean classeCompleta) {
		GenPessoaAfastamentoDAO dao = new GenPessoaAfastamentoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(),
					departamentos, getEmpresasDoGrupoUsuario(), classeCompleta);
		else
			return dao.lista(pEntidade, posicao, tds, 10, departamentos,
					getEmpresasDoGrupoUsuario(), classeCompleta);
	}

	public List<GenPessoaAfastamento> listaGenPessoaAfastamento(GenPessoaAfastamento pEntidade,
			int posicao, boolean tds, List<GenDepartamento> departamentos) {
		return listaGenPessoaAfastamento(pEntidade, posicao, tds, departamentos, true);
	}

	public List<GenPessoaAfastamento> listaGenPessoaAfastamento(GenPessoaAfastamento entidade,
			int posicao, boolean tds) {
		return listaGenPessoaAfastamento(entidade, posicao, tds, null);

	}

	public List<GenPessoaAfastamento> listaRelGenPessoaAfastamento(GenPessoaAfastamento pEntidade,
			int posicao, boolean tds, List<GenDepartamento> departamentos) {
		GenPessoaAfastamentoDAO dao = new GenPessoaAfastamentoDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.listaRelatorio(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(),
					departamentos, getEmpresasDoGrupoUsuario());
		else
			return dao.listaRelatorio(pEntidade, posicao, tds, 10, departamentos,
					getEmpresasDoGrupoUsuario());
	}

	/**
	 * Counts with a null department list; the overload below restricts the count to the given
	 * departments.
	 */
	public Long listaGenPessoaAfastamentoQtde(GenPessoaAfastamento pEntidade) {
		GenPessoaAfastamentoDAO dao = new GenPessoaAfastamentoDAO(openSession());
		return dao.listaQtde(pEntidade, null, getEmpresasDoGrupoUsuario());
	}

	public Long listaGenPessoaAfastamentoQtde(GenPessoaAfastamento pEntidade,
			List<GenDepartamento> departamentos) {
		GenPessoaAfastamentoDAO dao = new GenPessoaAfastamentoDAO(openSession());
		return dao.listaQtde(pEntidade, departamentos, getEmpresasDoGrupoUsuario());
	}

	/**
	 * The date parameters are bound only when dtFimAfastamento is non-null, so with a null end
	 * nomeQuery must name a query that does not declare them, or Hibernate fails on unbound
	 * parameters. The person is bound as an entity and ident as a long.
	 */
	public Long confereDuplicadoAfastamento(String nomeQuery, Date dtInicioAfastamento,
			Date dtFimAfastamento, GenPessoa genPessoa, long ident) {
		Query query = openSession().getNamedQuery(nomeQuery);

		if (dtFimAfastamento != null) {
			query.setTimestamp("dtInicioAfastamento", dtInicioAfastamento);
			query.setTimestamp("dtFimAfastamento", dtFimAfastamento);
		}
		query.setEntity("genPessoa", genPessoa);
		query.setLong("ident", ident);
		return (Long) query.uniqueResult();
	}

	/**
	 * Before saving, a missing dtInclusao is set to now. When the context has a user, the first
	 * user listed for a probe carrying only that user's ident becomes genUsuarioInclusao. Any
	 * exception in this step, including one from a null context, is swallowed, and the save still
	 * runs with whatever was set.
	 */
	public GenPessoaDigital salvaGenPessoaDigital(GenPessoaDigital pEntidade) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());

		try {
			if (pEntidade.getDtInclusao() == null)
				pEntidade.setDtInclusao(new Date());

			if (contexto.getUsuario() != null) {
				GenUsuario usuario = new GenUsuario();
				usuario.setIdent(contexto.getUsuario().getIdent());
				List<GenUsuario> list = listaGenUsuario(usuario, 0, true);
				if (list != null && list.size() > 0)
					pEntidade.setGenUsuarioInclusao(list.get(0));
			}
		} catch (Exception e) {
		}
		return dao.salva(pEntidade);
	}

	public boolean removeGenPessoaDigital(GenPessoaDigital pEntidade) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenPessoaDigital> listaPorGenPessoa(GenPessoa pEntidade) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		return dao.listaPorGenPessoa(pEntidade, getEmpresasDoGrupoUsuario());
	}

	public List<GenPessoaDigital> listaPorGenPessoa(GenPessoa pEntidade, boolean completo) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		return dao.listaPorGenPessoa(pEntidade, getEmpresasDoGrupoUsuario(), completo);
	}

	/**
	 * Lists people that have fingerprint records, filtered by comGrupoRep and scoped to the user
	 * group's companies.
	 */
	public List<GenPessoa> listaPessoasComDigitais(GenPessoa pEntidade, ComGrupoRep comGrupoRep) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		return dao.listaPessoasComDigitais(pEntidade, comGrupoRep, getEmpresasDoGrupoUsuario());
	}

	public ComGrupoRep obtemComGrupoRepPorId(long id) {
		ComGrupoRepDAO dao = new ComGrupoRepDAO(openSession());
		return dao.obtemComGrupoRepPorId(id);
	}

	/**
	 * Deletes each fingerprint record listed for the person one at a time, then returns the result
	 * of the DAO's own removeGenPessoaDigital for the person; a null or empty list goes straight
	 * to that call. removeGenPessoa relies on this before deleting the person.
	 */
	public boolean removeGenPessoaDigital(GenPessoa pEntidade) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		List<GenPessoaDigital> listGPD = listaGenPessoaDigital(pEntidade);
		if (listGPD != null) {
			for (GenPessoaDigital gpd : listGPD) {
				dao.remove(gpd);
			}
		}
		return dao.removeGenPessoaDigital(pEntidade);
	}

	/**
	 * Passes position 0, tds true and max 0 as the DAO's paging arguments.
	 */
	public List<GenPessoaDigitalHist> getGenPessoaDigitalHist(GenPessoa pEntidade) {
		GenPessoaDigitalHistDAO dao = new GenPessoaDigitalHistDAO(openSession());
		return dao.lista(pEntidade, 0, true, 0);
	}

	public GenPessoaDigitalHist salvaGenPessoaDigitalHist(GenPessoaDigitalHist pEntidade) {
		GenPessoaDigitalHistDAO dao = new GenPessoaDigitalHistDAO(openSession());
		return dao.salva(pEntidade);
	}

	public List<GenPessoaDigital> listaGenPessoaDigital() {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		return dao.lista();
	}

	@Override
	public List<GenPessoaDigital> listaGenPessoaDigital(GenPessoaDigital entidade, int posicao, boolean tds, int max) {
		return new GenPessoaDigitalDAO(openSession()).lista(entidade, posicao, tds, max);
	}

	/**
	 * Same DAO call as the one-argument listaPorGenPessoa; removeGenPessoaDigital uses this method
	 * to find what to delete.
	 */
	@Override
	public List<GenPessoaDigital> listaGenPessoaDigital(GenPessoa pEntidade) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		return dao.listaPorGenPessoa(pEntidade, getEmpresasDoGrupoUsuario());
	}

	public GenPessoaDigital pesquisaGenPessoaDigitalPorId(Long pId) {
		GenPessoaDigitalDAO dao = new GenPessoaDigitalDAO(openSession());
		return dao.pesquisaPorId(pId);
	}

	/**
	 * The image folder is normalized first: it is filled from the OS default when empty, given a
	 * trailing slash and created if absent, and the logo path below is built on it. When logo
	 * bytes are present, they are written as a fixed file name inside a fixed subfolder of that
	 * folder, and the full path is stored in dsLocalLogo. A write failure is printed, and the save
	 * continues with the previous logo path.
	 */
	public AdmParametroPonto salvaAdmParametroPonto(AdmParametroPonto pEntidade) {

		pEntidade = verificaLocalArquivo(pEntidade);

		if (pEntidade.getBytesArquivoLogo() != null)
			try {
				salvaImagem(pEntidade.getDsLocalImagens() + "/" + "vwcontrol" + "/",
						"Logomarca.jpg", pEntidade.getBytesArquivoLogo());
				pEntidade.setDsLocalLogo(pEntidade.getDsLocalImagens() + "/" + "vwcontrol" + "/"
						+ "Logomarca.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}

		AdmParametroPontoDAO dao = new AdmParametroPontoDAO(openSession());
		return dao.salva(pEntidade);
	}

	/**
	 * Creates the folder tree as needed, then writes the bytes to the named file, replacing any
	 * earlier content. I/O errors propagate to the caller; salvaAdmParametroPonto catches them.
	 */
	public void salvaImagem(String local, String nomeArq, byte[] imagem) throws Exception {

		File file = new File(local);
		if (!file.exists()) {
			file.mkdirs();
		}
		File fileArq = new File(file.getAbsolutePath() + "/" + nomeArq);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fos = new FileOutputStream(fileArq);
		fos.write(imagem);
		fos.close();

	}

	/**
	 * Only dsLocalImagens is changed. Exceptions are printed, the entity is returned either way,
	 * and a null entity comes back as null.
	 */
	private AdmParametroPonto verificaLocalArquivo(AdmParametroPonto entidade) {
		try {
			if (entidade != null) {
				entidade.setDsLocalImagens(getDiretorio(entidade.getDsLocalImagens(),
						getDefaultLocalImagens()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entidade;
	}

	/**
	 * Never returns null: with no row, a new blank AdmParametroPonto is returned and nothing is
	 * saved. Almost every paged listing calls this, so each of those listings also runs this
	 * query.
	 */
	public AdmParametroPonto getAdmParametroPonto() {
		AdmParametroPontoDAO dao = new AdmParametroPontoDAO(openSession());
		List<AdmParametroPonto> lista = dao.lista();
		if (lista != null && lista.size() > 0)
			return lista.get(0);
		else
			return new AdmParametroPonto();
	}

	public synchronized AdmLog salvaAdmLog(AdmLog pEntidade) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeAdmLog(AdmLog pEntidade) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.remove(pEntidade);
	}

	/**
	 * The caller supplies position and max directly; the overload below omits the position.
	 */
	public List<AdmLog> listaAdmLog(AdmLog pEntidade, int posicao, int max, boolean tds) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.lista(pEntidade, posicao, max, tds);
	}

	public List<AdmLog> listaAdmLog(AdmLog pEntidade, int max, boolean tds) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.lista(pEntidade, max, tds);
	}

	public Long listaAdmLogQtd(Date ini, Date fim, AdmLog pEntidade) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.listaQtd(ini, fim, pEntidade);
	}

	public List<AdmLog> listaPorPeriodo(Date dtIni, Date dtFim, Long tpIni, Long tpFim) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.listaPorPeriodo(dtIni, dtFim, tpIni, tpFim);
	}

	/**
	 * Scoped to the user group's companies, unlike the period listings, which pass no company
	 * list.
	 */
	public List<AdmLog> relatorioLogonLogoff(AdmLog pEntidade, List<Long> tipoAcesso) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.relatorioLogonLogoff(pEntidade, tipoAcesso, getEmpresasDoGrupoUsuario());
	}

	public List<AdmLog> listaPorPeriodo(Date dtIni, Date dtFim) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.listaPorPeriodo(dtIni, dtFim);
	}

	public List<AdmLog> listaPorPeriodo(Date dtIni, Date dtFim, AdmLog adm) {
		AdmLogDAO dao = new AdmLogDAO(openSession());
		return dao.listaPorPeriodo(dtIni, dtFim, adm);
	}

	/**
	 * Ensures the working folder under the user home exists and hands its path, with a trailing
	 * slash, to the DAO together with the context; the DAO's string is returned.
	 */
	public String executarGenImportacao(GenImportacao pEntidade) {
		GenImportacaoDAO dao = new GenImportacaoDAO(openSession());
		File file = new File(System.getProperty("user.home") + "/vwcontrol");
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		return dao.executar(contexto, pEntidade, System.getProperty("user.home") + "/vwcontrol/");
	}

	public List<GenImportacao> listaGenImportacao() {
		GenImportacaoDAO dao = new GenImportacaoDAO(openSession());
		return dao.lista();
	}

	public boolean removeGenImportacao(GenImportacao pEntidade) {
		GenImportacaoDAO dao = new GenImportacaoDAO(openSession());
		return dao.remove(pEntidade);
	}

	/**
	 * The raw Class selects the audited entity. comparar receives null as its first argument and
	 * no user name, while the overload below passes nmUsuario.
	 */
	public <T> List<AuditResultCompare<T>> listaGenEntidadeAuditoria(Class classe, Date dtIni,
			Date dtFim) {
		AuditoriaDAO<T> dao = new AuditoriaDAO<T>(openSession(), classe);
		return dao.comparar(null, null, dtIni, dtFim);
	}

	public <T> List<AuditResultCompare<T>> listaGenEntidadeAuditoria(Class classe, Date dtIni,
			Date dtFim, String nmUsuario) {
		AuditoriaDAO<T> dao = new AuditoriaDAO<T>(openSession(), classe);
		return dao.comparar(null, nmUsuario, dtIni, dtFim);
	}

	/**
	 * Returns the badges whose save returned null, after attempting all of them. For each saved
	 * badge, when substituir is set and the badge number is nonzero, the first person found with
	 * that number within the user group's companies (position 0, size 0, no department list,
	 * complete class) receives the badge's flVerificaDigital and is saved again, but only if that
	 * person's number equals the badge's.
	 */
	public List<GenCracha> salvaListaGenCracha(List<GenCracha> lista, boolean substituir) {
		List<GenCracha> errados = new ArrayList<GenCracha>();
		for (GenCracha pEntidade : lista) {
			// A new DAO is built for each badge, around the session openSession returns.
			GenCrachaDAO dao = new GenCrachaDAO(openSession());
			if (dao.salva(pEntidade, substituir) == null)
				errados.add(pEntidade);
			else {
				/*
				 * Busca pessoa correspondente para setar o flVerificaDigital se
				 * foi substituido
				 */
				if (substituir && pEntidade != null && pEntidade.getNrCracha() != 0L) {

					GenPessoaDAO daoPessoa = new GenPessoaDAO(openSession());
					GenPessoa pessoa = new GenPessoa();
					pessoa.setNrCracha(pEntidade.getNrCracha());
					List<GenPessoa> listaPessoas = daoPessoa.lista(pessoa, 0, true, 0, null, true,
							getEmpresasDoGrupoUsuario());

					if (listaPessoas != null && listaPessoas.size() > 0)
						pessoa = listaPessoas.get(0);
					else
						pessoa = null;

					if (pessoa != null && pessoa.getNrCracha() == pEntidade.getNrCracha()) {
						pessoa.setFlVerificaDigital(pEntidade.getFlVerificaDigital());
						daoPessoa.salva(pessoa);
					}
				}
			}
		}
		return errados;
	}

	public GenCracha salvaGenCracha(GenCracha pEntidade) {
		GenCrachaDAO dao = new GenCrachaDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenCracha(GenCracha pEntidade) {
		GenCrachaDAO dao = new GenCrachaDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenCracha> listaGenCracha(GenCracha pEntidade, int posicao, boolean tds) {
		GenCrachaDAO dao = new GenCrachaDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenCrachaQtde(GenCracha pEntidade) {
		GenCrachaDAO dao = new GenCrachaDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	/**
	 * Uses the badge DAO's own duplicate check instead of a named query chosen by the caller.
	 */
	public Long confereDuplicadoCracha(long vlrComparacao, long ident) {
		GenCrachaDAO dao = new GenCrachaDAO(openSession());
		return dao.confereDuplicado(vlrComparacao, ident);
	}

	/**
	 * Same post-processing as login, but the user is found by CPF, and the department lookup runs
	 * without the user.
	 */
	public GenUsuario loginEmployer(String cpf) {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		GenUsuario login = dao.loginEmployer(cpf);
		if (login != null) {
			if (login.getTpUsuario() == 'A') {
				GenDepartamento departamento = new GenDepartamento();
				departamento.setDsDepartamento("");
				departamento.setGenPessoaResponsavel(login.getGenPessoa());
				List<GenDepartamento> lista = listaGenDepartamento(departamento, 0, true, true);
				if (lista.size() > 0)
					login.getGenPessoa().setDepartamentoResponsavel(lista.get(0));
			}
			login.setDsLocale(getAdmParametroPonto().getDsLocale());
		}
		return login;
	}

	/**
	 * Reads the units through the shared service from ServiceFactory. Any exception is printed and
	 * an empty list is returned, so callers cannot tell a failure from a file with no units.
	 */
	public List<UnidadeNegocio> recuperarUnidadesNegocio() {

		List<UnidadeNegocio> listaUnidadeNegocio = new ArrayList<UnidadeNegocio>();

		try {

			listaUnidadeNegocio.addAll(ServiceFactory.getInstance().getUnidadeNegocioService()
					.recuperarUnidadesNegocio());

		} catch (Exception e) {

			e.printStackTrace();
		}

		return listaUnidadeNegocio;
	}

	/**
	 * Builds a dedicated service pointed at the given file and folder instead of the
	 * ServiceFactory one; carregarContexto uses this with the folder found on disk. Errors yield
	 * an empty list.
	 */
	public List<UnidadeNegocio> recuperarUnidadesNegocio(String nomeArquivo, String diretorio) {

		UnidadeNegocioService service = new UnidadeNegocioService();
		service.PATH_ARQ_UNIDADE_NEGOCIO = nomeArquivo;
		service.PATH_FOLD_UNIDADE_NEGOCIO = diretorio;

		List<UnidadeNegocio> listaUnidadeNegocio = new ArrayList<UnidadeNegocio>();

		try {
			listaUnidadeNegocio.addAll(service
					.recuperarUnidadesNegocio());
		} catch (Exception e) {

			e.printStackTrace();
		}

		return listaUnidadeNegocio;
	}

	/**
	 * Linear search for the first unit whose name equals nomeUnidadeNegocio exactly, with case
	 * counting; returns null when nothing matches or the lookup throws.
	 */
	public UnidadeNegocio recuperarUnidadeNegocio(String nomeUnidadeNegocio) {
		UnidadeNegocio retorno = null;

		try {
			List<UnidadeNegocio> listaUnidadeNegocio = ServiceFactory.getInstance()
					.getUnidadeNegocioService().recuperarUnidadesNegocio();

			for (UnidadeNegocio unidadeNegocio : listaUnidadeNegocio) {

				if (unidadeNegocio.getNmUnidadeNegocio().equals(nomeUnidadeNegocio)) {

					retorno = unidadeNegocio;
					break;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return retorno;
	}

	public ContextoAplicacao getContexto() {
		return contexto;
	}

	/**
	 * Replacing the context changes where all later sessions come from, and setting null brings
	 * back the lazy load in openSession.
	 */
	public void setContexto(ContextoAplicacao contexto) {
		this.contexto = contexto;
	}

	public List<GenFuncionalidade> listaGenFuncionalidade(GenFuncionalidade pEntidade, int posicao,
			boolean tds) {
		GenFuncionalidadeDAO dao = new GenFuncionalidadeDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public GenFuncionalidade salvaGenFuncionalidade(GenFuncionalidade pEntidade) {
		GenFuncionalidadeDAO dao = new GenFuncionalidadeDAO(openSession());
		return dao.salva(pEntidade);
	}

	public GenGrupoUsuario salvaGenGrupoUsuario(GenGrupoUsuario pEntidade) {
		GenGrupoUsuarioDAO dao = new GenGrupoUsuarioDAO(openSession());
		return dao.salva(pEntidade);
	}

	public GenGrupoUsuario obtemGenGrupoUsuarioPorId(long id) {
		GenGrupoUsuarioDAO dao = new GenGrupoUsuarioDAO(openSession());
		return dao.obtemGenGrupoUsuarioPorId(id);
	}

	public boolean removeGenGrupoUsuario(GenGrupoUsuario pEntidade) {
		GenGrupoUsuarioDAO dao = new GenGrupoUsuarioDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenGrupoUsuario> listaGenGrupoUsuario(GenGrupoUsuario pEntidade, int posicao,
			boolean tds, boolean classeCompleta) {
		GenGrupoUsuarioDAO dao = new GenGrupoUsuarioDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista(), classeCompleta);
		else
			return dao.lista(pEntidade, posicao, tds, 10, classeCompleta);
	}

	public Long listaGenGrupoUsuarioQtde(GenGrupoUsuario pEntidade) {
		GenGrupoUsuarioDAO dao = new GenGrupoUsuarioDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	/**
	 * Loads the parameter row, clears flEquipamentoOcupado and saves through
	 * salvaAdmParametroPonto. That save also re-normalizes the image folder and rewrites the logo
	 * file if the loaded row carries logo bytes. With no row, the blank object from
	 * getAdmParametroPonto is the one saved.
	 */
	public void liberaSemaforo() {
		AdmParametroPonto parametro = getAdmParametroPonto();
		parametro.setFlEquipamentoOcupado(Decisao.N);
		salvaAdmParametroPonto(parametro);
	}

	/**
	 * Report rows between the two dates, scoped to the user group's companies.
	 */
	public List<ComPessoaRep> relatorioPessoaRep(ComPessoaRep pEntidade, Date dtIni, Date dtFim) {
		ComPessoaRepDAO dao = new ComPessoaRepDAO(openSession());
		return dao.relatorioPessoaRep(pEntidade, dtIni, dtFim, getEmpresasDoGrupoUsuario());
	}

	public GenLote salvaGenLote(GenLote pEntidade) {
		GenLoteDAO dao = new GenLoteDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenLote(GenLote pEntidade) {
		GenLoteDAO dao = new GenLoteDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenLote> listaGenLote(GenLote pEntidade, int posicao, boolean tds) {
		GenLoteDAO dao = new GenLoteDAO(openSession());
		AdmParametroPonto admParametroPonto = getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrRegLista() > 0)
			return dao.lista(pEntidade, posicao, tds, admParametroPonto.getNrRegLista());
		else
			return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenLoteQtde(GenLote pEntidade) {
		GenLoteDAO dao = new GenLoteDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	/**
	 * Any os.name containing win, in any letter case, selects the Windows root, and every other
	 * name gets the Unix-style root; getDefaultLocalImagens applies the same test.
	 */
	protected String getDefaultLocalArquivos() {
		String ds = System.getProperty("os.name");
		if (ds.toLowerCase().indexOf("win") >= 0) {
			return DEFAULT_LOCAL_ARQUIVOS_WIN;
		} else {
			return DEFAULT_LOCAL_ARQUIVOS_LINUX;
		}
	}

	protected String getDefaultLocalImagens() {
		String ds = System.getProperty("os.name");
		if (ds.toLowerCase().indexOf("win") >= 0) {
			return DEFAULT_LOCAL_IMAGENS_WIN;
		} else {
			return DEFAULT_LOCAL_IMAGENS_LINUX;
		}
	}

	/**
	 * A null or empty current path is replaced by novoDiretorio, a trailing slash is added, and
	 * the folder tree is created when missing. Example: "/data/img" gives "/data/img/", and ""
	 * gives the default plus a slash if the default lacks one. If both arguments are null, the
	 * exception is printed and null is returned.
	 */
	protected String getDiretorio(String diretorioAtual, String novoDiretorio) {

		String diretorio = diretorioAtual;
		try {
			if (diretorio != null && diretorio.length() < 1) {
				diretorio = novoDiretorio;
			} else if (diretorio == null) {
				diretorio = novoDiretorio;
			}

			if (!diretorio.endsWith("/")) {
				diretorio += "/";
			}

			File novoFile = new File(diretorio);
			if (!novoFile.exists() && !novoFile.isDirectory()) {
				novoFile.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return diretorio;
	}

	/**
	 * Remove autom&aacute;ticamente os usu&aacute;rios inativos.
	 */
	public void removeUsuariosInativos() {
		GenUsuarioDAO dao = new GenUsuarioDAO(openSession());
		List<GenUsuario> lista = dao.listaUsuariosInativos();
		AdmLog admLog;
		String dsLog;
		boolean rem;
		for (GenUsuario genUsuario : lista) {
			rem = dao.remove(genUsuario);
			dsLog = rem ? "Usuario " + genUsuario.getNmUsuario() + " removido com sucesso!"
					: "Erro ao remover usu\u00e1rio " + genUsuario.getNmUsuario();
			admLog = new AdmLog(Calendar.getInstance().getTime(), dsLog, 12L, null, null);
			salvaAdmLog(admLog);
		}
	}

	/**
	 * Company list for a user group with caller-supplied paging; listaGrupoUsuarioEmpresaDoGrupo
	 * below returns the link rows instead, through the RN.
	 */
	public List<GenEmpresa> listaEmpresasDoGrupo(GenGrupoUsuario pEntidade, int posicao,
			boolean tds, int max) {
		GenGrupoUsuarioEmpresaDAO dao = new GenGrupoUsuarioEmpresaDAO(openSession());
		return dao.listaEmpresasDoGrupo(pEntidade, posicao, tds, max);
	}

	public GenGrupoUsuarioEmpresa salvaGenGrupoUsuarioEmpresa(GenGrupoUsuarioEmpresa pEntidade) {
		GenGrupoUsuarioEmpresaDAO dao = new GenGrupoUsuarioEmpresaDAO(openSession());
		return dao.salva(pEntidade);
	}

	public List<GenGrupoUsuarioEmpresa> listaGrupoUsuarioEmpresaDoGrupo(GenGrupoUsuario pEntidade,
			int posicao, boolean tds, int max) {
		GenGrupoUsuarioEmpresaRN rn = new GenGrupoUsuarioEmpresaRN(openSession());
		return rn.listaGrupoUsuarioEmpresaDoGrupo(pEntidade, posicao, tds, max);
	}

	/**
	 * A new GenGrupoUsuarioRN resolves the companies from the current context on every call, and
	 * nearly every listing calls this, so each listing performs the lookup afresh.
	 */
	public List<GenEmpresa> getEmpresasDoGrupoUsuario() {
		GenGrupoUsuarioRN rn = new GenGrupoUsuarioRN(openSession());
		return rn.getEmpresasDoGrupoUsuario(getContexto());
	}

	/**
	 * Returns the first product row, or null when there is none.
	 */
	public GenProduto listaGenProduto() {
		GenProdutoDAO dao = new GenProdutoDAO(openSession());
		GenProduto produto = null;
		List<GenProduto> produtos = dao.lista();
		if (produtos != null && produtos.size() > 0) {
			produto = produtos.get(0);
		}
		return produto;
	}

	/**
	 * Returns null when the DAO finds no license record; otherwise the date comes from
	 * RegistroProdutoService.getDataRegistro applied to that product's nrReg.
	 */
	public Date recuperaDataRegistro() {
		GenProdutoDAO dao = new GenProdutoDAO(openSession());
		RegistroProdutoService service = new RegistroProdutoService();
		GenProduto prod = dao.recuperaPrimeiroRegistroLicenca();

		if (prod == null) {
			return null;
		}

		Date dataRetorno = service.getDataRegistro(prod.getNrReg());

		return dataRetorno;
	}

	/**
	 * The license string goes to a new RegistroProdutoService and its reply is returned unchanged,
	 * with no database access here.
	 */
	public String processaLicenca(String licenca) {
		RegistroProdutoService service = new RegistroProdutoService();
		String retorno = service.processaLicenca(licenca);
		return retorno;
	}

	/**
	 * On success both point-module limits are copied into the context, null values included,
	 * unlike carregarContexto, which skips nulls. Any exception, whether from the service or from
	 * a null context, makes the method return null.
	 */
	public InformacoesRegistro processaXMLPto(String chavePto) {
		try {
			InformacoesRegistro retorno = new RegistroProdutoService().processaXMLPto(chavePto);
			getContexto().setNumeroMaximoPessoasPto(retorno.getNumeroMaxPessoas());
			getContexto().setNumeroMaximoEquipamentosPto(retorno.getNumeroMaxEquipamentos());
			return retorno;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Each of the three version methods delegates to a new GenVersaoRN on the session from
	 * openSession and returns its result unchanged.
	 */
	public GenVersao listaGenVersao(GenVersao versao) {
		GenVersaoRN rn = new GenVersaoRN(openSession());
		return rn.recuperaVersao(versao);
	}

	public GenVersao versionarPonto(GenVersao versao) {
		GenVersaoRN rn = new GenVersaoRN(openSession());
		return rn.versionarPonto(versao);
	}

	public GenVersao versionarAcesso(GenVersao versao) {
		GenVersaoRN rn = new GenVersaoRN(openSession());
		return rn.versionarAcesso(versao);
	}

	/**
	 * Access-module counterpart of processaXMLPto, with the same copying and the same null result
	 * on exceptions.
	 */
	public InformacoesRegistro processaXMLAcs(String chaveAcs) {
		try {
			InformacoesRegistro retorno = new RegistroProdutoService().processaXMLAcs(chaveAcs);
			getContexto().setNumeroMaximoPessoasAcs(retorno.getNumeroMaxPessoas());
			getContexto().setNumeroMaximoEquipamentosAcs(retorno.getNumeroMaxEquipamentos());
			return retorno;
		} catch (Exception e) {
			return null;
		}
	}

	public GenProduto salvaGenProduto(GenProduto pEntidade) {
		GenProdutoRN rn = new GenProdutoRN(openSession());
		return rn.salva(pEntidade);
	}

	/**
	 * Delegates to a new GenAcessoRN for the point module; the three methods below do the same for
	 * the access module and for reading the stored dates.
	 */
	public void adicionaAcessoPto() {
		GenAcessoRN acessoRN = new GenAcessoRN(openSession());
		acessoRN.criarAcessoPto();
	}

	public void adicionaAcessoAcs() {
		GenAcessoRN acessoRN = new GenAcessoRN(openSession());
		acessoRN.criarAcessoAcs();
	}

	public Date getDtAcessoPto() {
		GenAcessoRN acessoRN = new GenAcessoRN(openSession());
		return acessoRN.getDtAcessoPto();
	}

	public Date getDtAcessoAcs() {
		GenAcessoRN acessoRN = new GenAcessoRN(openSession());
		return acessoRN.getDtAcessoAcs();
	}

	/**
	 * Requires a non-null context, since its user is passed to GenPessoaDigitalRN along with the
	 * person; the RN's returned person is passed back.
	 */
	public GenPessoa salvaGenPessoaDigital(GenPessoa pEntidade) {
		GenPessoaDigitalRN rn = new GenPessoaDigitalRN(openSession());
		return rn.salva(pEntidade, this.contexto.getUsuario());
	}

	public List<GenUsuarioAcesso> listaGenAcessoPorUsuario(GenUsuario genUsuario) {
		GenUsuarioAcessoDAO dao = new GenUsuarioAcessoDAO(openSession());
		return dao.listaPorUsuario(genUsuario);
	}

	/**
	 * Creates and saves seven rows for the user, with nrDiaSemana 1 through 7 and all with
	 * flTemAcesso N, adding each row as the DAO returns it. Nothing here checks for existing rows.
	 * On an exception the stack trace is printed and the rows saved so far are returned.
	 */
	public List<GenUsuarioAcesso> criaGenUsuariosAcessos(GenUsuario genUsuario) {
		GenUsuarioAcesso acesso = null;
		List<GenUsuarioAcesso> listaAcessos = new ArrayList<GenUsuarioAcesso>();
		GenUsuarioAcessoDAO dao = new GenUsuarioAcessoDAO(openSession());

		try {

			for (int x = 1; x < 8; x++) {
				acesso = new GenUsuarioAcesso();
				acesso.setGenUsuario(genUsuario);
				acesso.setFlTemAcesso(Decisao.N);
				acesso.setNrDiaSemana(x);
				listaAcessos.add(dao.salva(acesso));
			}
			return listaAcessos;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listaAcessos;
	}

	/**
	 * Returns true only when every listed row was removed without an exception; after an exception
	 * it returns false, possibly with some rows already removed.
	 */
	public boolean removeGenUsuariosAcessos(GenUsuario genUsuario) {
		GenUsuarioAcessoDAO dao = new GenUsuarioAcessoDAO(openSession());
		try {
			List<GenUsuarioAcesso> listaAcessos = listaGenAcessoPorUsuario(genUsuario);
			for (GenUsuarioAcesso u : listaAcessos) {
				dao.remove(u);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public GenUsuarioAcesso salvaGenUsuarioAcesso(GenUsuarioAcesso genUsuarioAcesso) {
		GenUsuarioAcessoDAO dao = new GenUsuarioAcessoDAO(openSession());
		return dao.salva(genUsuarioAcesso);
	}

	/**
	 * A record with ident 0 is treated as new and gets the inclusion user and time, and every save
	 * stamps the update user and time with the same instant. A positive badge number is normalized
	 * through ImplFacadeAcs.padronizaNrCracha, built on this context, before saving; the list and
	 * count filters below go through the same normalization.
	 */
	public AcsCrachaProvisorio salvaAcsCrachaProvisorio(AcsCrachaProvisorio pEntidade,
			GenUsuario usuario) {
		ImplFacadeAcs facadeAcesso = new ImplFacadeAcs(contexto);
		AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(openSession());
		Date agora = new Date();
		if (pEntidade.getIdent() == 0) {
			pEntidade.setGenUsuarioInclusao(usuario);
			pEntidade.setDtInclusao(agora);
		}
		pEntidade.setGenUsuarioAtualizacao(usuario);
		pEntidade.setDtAtualizacao(agora);

		if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0)
			pEntidade.setNrCracha(facadeAcesso.padronizaNrCracha(pEntidade.getNrCracha()));

		return dao.salva(pEntidade);
	}

	/**
	 * Soft delete: the record is marked flAtivo N and saved through salvaAcsCrachaProvisorio, so
	 * the update stamps change too. Returns true when that save gives a non-null result.
	 */
	public boolean removeAcsCrachaProvisorio(AcsCrachaProvisorio pEntidade, GenUsuario usuario) {
		pEntidade.setFlAtivo(Decisao.N);
		if (salvaAcsCrachaProvisorio(pEntidade, usuario) != null)
			return true;
		else
			return false;
	}

	/**
	 * The filter's positive badge number is normalized in place, changing the caller's object,
	 * before the DAO lists with a fixed page size of 10.
	 */
	public List<AcsCrachaProvisorio> listaAcsCrachaProvisorio(AcsCrachaProvisorio pEntidade,
			int posicao, boolean tds) {
		ImplFacadeAcs facadeAcesso = new ImplFacadeAcs(contexto);
		AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(openSession());

		if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0)
			pEntidade.setNrCracha(facadeAcesso.padronizaNrCracha(pEntidade.getNrCracha()));

		return dao.lista(pEntidade, posicao, tds, 10);
	}

	public List<AcsCrachaProvisorio> relatorioCrachaProvisorio(AcsCrachaProvisorio pEntidade) {
		PtoCrachaProvisorioRN rn = new PtoCrachaProvisorioRN(openSession());
		return rn.relatorioCrachaProvisorio(pEntidade);
	}

	/**
	 * Applies the same normalization as the listing, so a count and its list use matching filters.
	 */
	public Long listaAcsCrachaProvisorioQtde(AcsCrachaProvisorio pEntidade) {
		ImplFacadeAcs facadeAcesso = new ImplFacadeAcs(contexto);
		AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(openSession());

		if (pEntidade != null && pEntidade.getNrCracha() != null && pEntidade.getNrCracha() > 0)
			pEntidade.setNrCracha(facadeAcesso.padronizaNrCracha(pEntidade.getNrCracha()));

		return dao.listaQtde(pEntidade);
	}

	/**
	 * Returns a code for the first check that counts any row. 0 comes from
	 * GenPessoa.SelecionarDuplicado.Cracha, bound with ident 0 and the badge number. 1 comes from
	 * AcsCrachaProvisorio.CrachaInvalido, bound with this record's ident, number and date range. 2
	 * comes from AcsCrachaProvisorio.CrachaProvisorioPessoa, bound with the current time. -1 means
	 * all three counted zero. Example: a number hit by both the first and second queries returns
	 * 0, and the later queries never run.
	 */
	public Long confereDuplicadoCrachaProvisorio(AcsCrachaProvisorio crachaProvisorio) {
		Query query = openSession().getNamedQuery("GenPessoa.SelecionarDuplicado.Cracha");
		query.setLong("ident", 0L);
		query.setLong("vlrComparacao", crachaProvisorio.getNrCracha());
		Long count = (Long) query.uniqueResult();
		if (count > 0) {
			return 0L;
		}

		query = openSession().getNamedQuery("AcsCrachaProvisorio.CrachaInvalido");
		query.setLong("ident", crachaProvisorio.getIdent());
		query.setLong("nrCracha", crachaProvisorio.getNrCracha());
		query.setTimestamp("dtInicio", crachaProvisorio.getDtInicio());
		query.setTimestamp("dtFim", crachaProvisorio.getDtFim());
		count = (Long) query.uniqueResult();
		if (count > 0) {
			return 1L;
		}

		// acsPessoa must be non-null here, and the third query runs only when it has a nonzero
		// ident.
		if (crachaProvisorio.getAcsPessoa().getIdent() != 0) {
			query = openSession().getNamedQuery("AcsCrachaProvisorio.CrachaProvisorioPessoa");
			query.setLong("ident", crachaProvisorio.getIdent());
			query.setEntity("acsPessoa", crachaProvisorio.getAcsPessoa());
			query.setTimestamp("dtHoje", new Date());
			if ((Long) query.uniqueResult() > 0) {
				return 2L;
			}
		}
		return -1L;
	}

	public GenTipoImagem salvaGenTipoImagem(GenTipoImagem pEntidade) {
		GenTipoImagemDAO dao = new GenTipoImagemDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenTipoImagem(GenTipoImagem pEntidade) {
		GenTipoImagemDAO dao = new GenTipoImagemDAO(openSession());
		return dao.remove(pEntidade);
	}

	/**
	 * Image types and person images page by a fixed 10, not by the parameter row.
	 */
	public List<GenTipoImagem> listaGenTipoImagem(GenTipoImagem pEntidade, int posicao, boolean tds) {
		GenTipoImagemDAO dao = new GenTipoImagemDAO(openSession());
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	public Long listaGenTipoImagemQtde(GenTipoImagem pEntidade) {
		GenTipoImagemDAO dao = new GenTipoImagemDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	public GenPessoaImagem salvaGenPessoaImagem(GenPessoaImagem pEntidade) {
		GenPessoaImagemDAO dao = new GenPessoaImagemDAO(openSession());
		return dao.salva(pEntidade);
	}

	public boolean removeGenPessoaImagem(GenPessoaImagem pEntidade) {
		GenPessoaImagemDAO dao = new GenPessoaImagemDAO(openSession());
		return dao.remove(pEntidade);
	}

	public List<GenPessoaImagem> listaGenPessoaImagem(GenPessoaImagem pEntidade, int posicao,
			boolean tds) {
		GenPessoaImagemDAO dao = new GenPessoaImagemDAO(openSession());
		return dao.lista(pEntidade, posicao, tds, 10);
	}

	/**
	 * With download set, every listed image with a non-empty nmImagemCompl gets its bytes filled
	 * in place from download, which gives null when the file cannot be read; the others keep their
	 * current bytes. Without the flag the plain listing is returned.
	 */
	public List<GenPessoaImagem> listaGenPessoaImagem(GenPessoaImagem pEntidade, int posicao,
			boolean tds, boolean download) {
		List<GenPessoaImagem> lista = listaGenPessoaImagem(pEntidade, posicao, tds);

		if (download) {
			for (GenPessoaImagem genPessoaImagem : lista) {
				if (genPessoaImagem.getNmImagemCompl() != null
						&& !genPessoaImagem.getNmImagemCompl().isEmpty()) {
					genPessoaImagem.setBytesImagem(download(genPessoaImagem.getNmImagemCompl()));
				}
			}
			return lista;
		}

		return lista;
	}

	public Long listaGenPessoaImagemQtde(GenPessoaImagem pEntidade) {
		GenPessoaImagemDAO dao = new GenPessoaImagemDAO(openSession());
		return dao.listaQtde(pEntidade);
	}

	/**
	 * Delegates to GenPessoaImagemRN with the upload location and returns the RN's result.
	 */
	protected GenPessoaImagem salvaArquivoGenPessoaImagem(GenPessoaImagem pEntidade,
			String localUpload) {
		GenPessoaImagemRN rn = new GenPessoaImagemRN(openSession());
		return rn.salvaArquivo(pEntidade, localUpload);
	}

	/**
	 * The name is resolved under a fixed folder in the user home and compared as canonical paths,
	 * and any result outside that folder plus a separator returns null without reading. Example:
	 * a/b.jpg stays inside and is read, while ../x.jpg resolves outside and returns null. A null
	 * or empty name also returns null. I/O errors are printed, and null comes back if they occur
	 * before the buffer exists.
	 */
	public byte[] download(String nmArquivo) {
		if (nmArquivo != null && !nmArquivo.isEmpty()) {
			byte[] arquivo = null;
			try {
				File base = new File(System.getProperty("user.home") + "/vwcontrol/");
				File arquivoImagem = new File(base, nmArquivo);
				String basePath = base.getCanonicalPath() + File.separator;
				if (!arquivoImagem.getCanonicalPath().startsWith(basePath)) {
					return null;
				}
				InputStream fis = new FileInputStream(arquivoImagem);
				arquivo = new byte[fis.available()];
				fis.read(arquivo);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return arquivo;
		}
		return null;
	}

	/**
	 * Unlike the paged listings above, the page size is the caller's max, not the parameter row.
	 */
	public List<ComRegistroPessoa> listaGeralComRegistroPessoa(ComRegistroPessoa pEntidade,
			int posicao, boolean tds, int max) {
		ComRegistroPessoaDAO dao = new ComRegistroPessoaDAO(openSession());
		return dao.listaGeral(pEntidade, posicao, tds, max);
	}

	/**
	 * Saving and listing go through GenCompetenciaRN, while removal and counting use
	 * GenCompetenciaDAO directly.
	 */
	public GenCompetencia salvaGenCompetencia(GenCompetencia pEntidade) {
		GenCompetenciaRN rn = new GenCompetenciaRN(openSession());
		return rn.salvaGenCompetencia(pEntidade);
	}

	public boolean removeGenCompetencia(GenCompetencia pEntidade) {
		GenCompetenciaDAO dao = new GenCompetenciaDAO(openSession());
		return dao.remove(pEntidade);
	}

	public Collection<GenCompetencia> listaGenCompetencia(GenCompetencia pEntidade, int posicao,
			boolean tds, int max) {
		GenCompetenciaRN rn = new GenCompetenciaRN(openSession());
		return rn.listaGenCompetencia(pEntidade, posicao, tds, 10);
	}

	public Long listaQtdeGenCompetencia(GenCompetencia pEntidade) {
		GenCompetenciaDAO dao = new GenCompetenciaDAO(openSession());
		return dao.listaQtde(pEntidade);
	}
}
