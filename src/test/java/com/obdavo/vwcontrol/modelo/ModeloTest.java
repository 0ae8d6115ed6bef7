/*
 * Exercises the base and access facades and the Hibernate helpers against the test database that
 * TesteBanco prepares. It covers saving and filtering people, reopening the thread's session, a
 * DAO that is handed an open session, a vehicle inserted with raw SQL, duplicate members of
 * message groups, and finding the business-unit XML from the catalina.home property. Each test
 * creates its own facade, works through the session that facade opens and closes that session
 * itself. Names, matriculas and plates are built from TesteBanco.unico() values, and the filters
 * then search by those same values.
 */
package com.obdavo.vwcontrol.modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsMensagemGrupoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEventoLiberacao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.connect.HibernateUtil;
import com.obdavo.vwcontrol.modelo.persistencia.AdmParametroPontoDAO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModeloTest {

	/**
	 * JUnit gives each test a fresh directory here and deletes it afterwards; only the
	 * config-folder test writes into it.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void salvaEListaPessoaPeloFacade() {
		// The person is saved active with a fresh matricula, and the filter below uses only that
		// matricula, so exactly one row is expected back.
		ImplFacade facade = new ImplFacade(TesteBanco.contexto());
		long matricula = TesteBanco.unico();
		GenPessoa pessoa = new GenPessoa("Pessoa " + matricula, matricula);
		pessoa.setFlAtivo(Decisao.S);
		assertTrue(facade.salvarListaPessoas(Collections.singletonList(pessoa)));

		GenPessoa filtro = new GenPessoa();
		filtro.setNrMatricula(matricula);
		List<GenPessoa> lista = facade.listaGenPessoa(filtro, 0, true, null, true);
		// The session is closed before the asserts run, so it is released even when an assertion
		// fails.
		facade.closeSession();
		assertEquals(1, lista.size());
		assertEquals("Pessoa " + matricula, lista.get(0).getNmPessoa());
	}

	// Fechar a sessão da thread não fecha a fábrica: a próxima sessão vem de uma fábrica aberta.
	@Test
	public void sessaoDoHibernateUtilReabreDepoisDeFechada() {
		HibernateUtil.openSession();
		HibernateUtil.closeCurrentSession();
		Session sessao = HibernateUtil.openSession();
		assertFalse(sessao.getSessionFactory().isClosed());
		// A count query on the reopened session shows that it can still run HQL, not just that the
		// object exists.
		assertNotNull(sessao.createQuery("select count(obj.ident) from GenPessoa obj").uniqueResult());
		HibernateUtil.closeCurrentSession();
	}

	// Consultar se o equipamento está ocupado não fecha a sessão de quem a passou.
	@Test
	public void equipamentoOcupadoMantemASessaoAberta() {
		ImplFacade facade = new ImplFacade(TesteBanco.contexto());
		Session sessao = facade.openSession();
		// The DAO is given the facade's own session, and the check runs after equipamentoOcupado
		// returns.
		new AdmParametroPontoDAO(sessao).equipamentoOcupado();
		assertTrue(sessao.isOpen());
		facade.closeSession();
	}

	// Um veículo gravado sem número (NR_VEICULO aceita NULL) é listado com número 0.
	@Test
	public void listaVeiculoSemNumero() {
		ImplFacade facade = new ImplFacade(TesteBanco.contexto());
		// unico() % 1000000000 leaves at most nine digits, so the plate has at most ten characters
		// with the prefix. For example, 1234567890123 gives "V567890123".
		String placa = "V" + TesteBanco.unico() % 1000000000L; // NR_PLACA tem 10 caracteres
		Session sessao = facade.openSession();
		// The raw insert sets only NR_PLACA, so NR_VEICULO stays NULL; it is committed in its own
		// transaction before the facade lists vehicles.
		sessao.beginTransaction();
		sessao.createSQLQuery("INSERT INTO GEN_VEICULO (NR_PLACA) VALUES (:placa)").setString("placa", placa).executeUpdate();
		sessao.getTransaction().commit();
		GenVeiculo filtro = new GenVeiculo();
		filtro.setNrPlaca(placa);
		List<GenVeiculo> lista = facade.listaGenVeiculo(filtro, 0, true);
		facade.closeSession();
		assertEquals(1, lista.size());
		assertEquals(0, lista.get(0).getNrVeiculo());
	}

	// Um grupo de mensagem sem data final cobre o grupo do mesmo evento que começa depois: a pessoa é duplicada (2).
	@Test
	public void grupoDeMensagemSemDataFinalEDuplicado() {
		ImplFacadeAcs facade = new ImplFacadeAcs(TesteBanco.contextoLicenciado());
		AcsPessoa pessoa = new AcsPessoa("Grupo " + TesteBanco.unico(), TesteBanco.unico());
		pessoa.setFlAtivo(Decisao.S);
		pessoa = facade.salvaAcsPessoa(pessoa);
		AcsMensagemGrupoPessoa grupo = new AcsMensagemGrupoPessoa();
		grupo.setTpEventoLiberacao(TpEventoLiberacao.ACESSO_LIBERADO);
		// 10 * 86400000L ms is ten days, so the saved group runs from ten to twenty days from now.
		grupo.setDtInicial(new Date(System.currentTimeMillis() + 10 * 86400000L));
		grupo.setDtFinal(new Date(System.currentTimeMillis() + 20 * 86400000L));
		grupo.setAcsPessoasInserir(new ArrayList<AcsPessoa>(Collections.singletonList(pessoa)));
		grupo.setAcsPessoasRemover(new ArrayList<AcsPessoa>());
		assertTrue(facade.salvaAcsMensagemGrupoPessoa(grupo));

		AcsMensagemGrupoPessoa semFim = new AcsMensagemGrupoPessoa();
		semFim.setTpEventoLiberacao(TpEventoLiberacao.ACESSO_LIBERADO);
		// Starting today with no end date, semFim's range reaches into the saved group's window,
		// and the same person is in both groups.
		semFim.setDtInicial(new Date());
		semFim.setAcsPessoasInserir(Collections.singletonList(pessoa));
		assertEquals(2, facade.validarPessoas(semFim).get(0).getIdValidacao());
		facade.closeSession();
	}

	// Num servidor com o arquivo só em <catalina.home>/../config/, o facade acha a unidade lá.
	@Test
	public void facadeLeUnidadesDaPastaConfigDoServidor() throws Exception {
		// Only the config folder under the temporary root gets the file; the tomcat folder stays
		// empty, so catalina.home/../config resolves to the copied file.
		File tomcat = pasta.newFolder("tomcat");
		Files.copy(Paths.get("conf/UnidadesNegocio.xml"), new File(pasta.newFolder("config"), "UnidadesNegocio.xml").toPath());
		// The old value is kept and put back in finally, and the property is cleared if it was
		// unset, so later tests see the JVM properties as before.
		String antes = System.getProperty("catalina.home");
		System.setProperty("catalina.home", tomcat.getPath());
		try {
			// With a null context the facade has to load one itself; getContexto must be non-null
			// once a session has been opened.
			ImplFacade facade = new ImplFacade(null);
			facade.openSession();
			assertNotNull(facade.getContexto());
			facade.closeSession();
		} finally {
			if (antes == null) {
				System.clearProperty("catalina.home");
			} else {
				System.setProperty("catalina.home", antes);
			}
		}
	}
}
