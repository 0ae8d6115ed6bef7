/*
 * Tests ImplFacade against the database that TesteBanco.contexto() opens. Each test builds its own
 * rows, with names, logins and numbers taken from TesteBanco.unico() so that repeated runs do not
 * collide. It saves those rows through the facade and reads them back through listings, login,
 * duplicate checks or audit queries. JUnit makes a new instance, and so a new facade and session,
 * for each test, and the session is closed after it. No test deletes what it saved, so assertions
 * depend on the unique values to find only their own rows.
 */
package com.obdavo.vwcontrol.modelo;

import static org.junit.Assert.*;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.entidade.*;
import com.obdavo.vwcontrol.comuns.entidade.auditoria.AudRevisaoListener;
import com.obdavo.vwcontrol.comuns.entidade.auditoria.UserPrincipalProvider;
import com.obdavo.vwcontrol.comuns.enums.*;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.auditoria.AuditResultCompare;

import java.text.SimpleDateFormat;
import java.util.*;

import org.hibernate.envers.RevisionType;
import org.junit.After;
import org.junit.Test;

/** Trabalhos comuns do ImplFacade: usuários, organização, feriados, afastamentos, digitais, log, auditoria, versão. */
public class ComunsFacadeTest {

	/**
	 * Built once per test method, because JUnit 4 creates a new instance for each one.
	 */
	private final ImplFacade facade = new ImplFacade(TesteBanco.contexto());

	/**
	 * Runs after every test, passed or failed, so a session from one test is never carried into
	 * the next.
	 */
	@After
	public void fecha() {
		facade.closeSession();
	}

	/**
	 * Saves an active person with a unique name and number, and stops the test at once if the list
	 * save reports false. It returns the same object, so callers use its ident and matrícula.
	 */
	private GenPessoa pessoa() {
		GenPessoa p = new GenPessoa("Pessoa " + TesteBanco.unico(), TesteBanco.unico());
		p.setFlAtivo(Decisao.S);
		assertTrue(facade.salvarListaPessoas(Collections.singletonList(p)));
		return p;
	}

	/**
	 * Not saved here. The login is "u" plus the last nine digits of unico(), for example
	 * 12345678942 % 1000000000 = 345678942. The password goes in DsSenhaConf, not DsSenha.
	 */
	private GenUsuario usuario(String senha) {
		GenUsuario u = new GenUsuario();
		u.setNmUsuario("Usuário " + TesteBanco.unico());
		u.setDsLogin("u" + TesteBanco.unico() % 1000000000L);
		u.setDsSenhaConf(senha);
		return u;
	}

	/**
	 * Callers treat a null result from facade.login as a refused login.
	 */
	private GenUsuario login(String login, String senha) {
		GenUsuario u = new GenUsuario();
		u.setDsLogin(login);
		u.setDsSenha(senha);
		return facade.login(u);
	}

	@Test
	public void usuarioComGrupoEFuncionalidadeEntra() {
		GenFuncionalidade func = new GenFuncionalidade();
		func.setDsFuncionalidade("Relatórios " + TesteBanco.unico());
		func.setDsChave("rel" + TesteBanco.unico());
		func.setTpSistema(TpSistema.A);
		func.setFlAtivo(Decisao.S);
		GenGrupoUsuario grupo = new GenGrupoUsuario();
		grupo.setDsGrupoUsuario("Portaria " + TesteBanco.unico());
		// The group holds the instance that salvaGenFuncionalidade returns, not the unsaved func.
		grupo.setGenFuncionalidades(new ArrayList<GenFuncionalidade>(Arrays.asList(facade.salvaGenFuncionalidade(func))));
		grupo = facade.salvaGenGrupoUsuario(grupo);
		GenUsuario usuario = usuario("segredo");
		usuario.setGenGruposUsuario(new ArrayList<GenGrupoUsuario>(Arrays.asList(grupo)));
		usuario = facade.salvaGenUsuario(usuario);
		// The saved user must not keep the plain text in DsSenha.
		assertFalse("segredo".equals(usuario.getDsSenha()));

		// Logging in with the plain text must find the same user with its group loaded, and the
		// group read by id must carry the functionality.
		GenUsuario logado = login(usuario.getDsLogin(), "segredo");
		assertEquals(usuario.getIdent(), logado.getIdent());
		assertEquals(grupo.getIdent(), logado.getGenGruposUsuario().get(0).getIdent());
		assertEquals(func.getIdent(), facade.obtemGenGrupoUsuarioPorId(grupo.getIdent())
				.getGenFuncionalidades().get(0).getIdent());
	}

	@Test
	public void regrasDoLogin() {
		GenUsuario usuario = facade.salvaGenUsuario(usuario("segredo"));
		// Both a wrong password and a login that usuario() never makes (those always start with
		// "u") must give null.
		assertNull(login(usuario.getDsLogin(), "errada"));
		assertNull(login("outro" + usuario.getIdent(), "segredo"));
		// Usuário inativo não entra.
		usuario.setFlAtivo(Decisao.N);
		facade.salvaGenUsuario(usuario);
		assertNull(login(usuario.getDsLogin(), "segredo"));
	}

	@Test
	public void empresaDepartamentoCargoEDuplicados() {
		// Every name shares this suffix, so each filter below matches only the rows saved in this
		// test, and get(0) is that row.
		String sufixo = " " + TesteBanco.unico();
		GenEmpresa empresa = new GenEmpresa();
		empresa.setNmFantasia("Empresa" + sufixo);
		empresa.setDsRazaoSocial("Razão" + sufixo);
		assertTrue(facade.salvaGenEmpresa(empresa).getIdent() > 0);
		GenDepartamento superior = new GenDepartamento();
		superior.setDsDepartamento("Diretoria" + sufixo);
		facade.salvaGenDepartamento(superior);
		GenDepartamento setor = new GenDepartamento();
		setor.setDsDepartamento("Setor" + sufixo);
		setor.setGenDepartamentoSuperior(superior);
		setor.setNrDepartamentoCtrl("01");
		facade.salvaGenDepartamento(setor);
		GenCargo cargo = new GenCargo();
		cargo.setDsCargo("Cargo" + sufixo);
		facade.salvaGenCargo(cargo);

		GenEmpresa fe = new GenEmpresa();
		fe.setDsRazaoSocial("Razão" + sufixo);
		assertEquals(empresa.getIdent(), facade.listaGenEmpresa(fe, 0, true).get(0).getIdent());
		GenDepartamento fd = new GenDepartamento();
		fd.setDsDepartamento("Setor" + sufixo);
		GenDepartamento achado = facade.listaGenDepartamento(fd, 0, true, true).get(0);
		assertEquals(superior.getIdent(), achado.getGenDepartamentoSuperior().getIdent());
		GenCargo fc = new GenCargo();
		fc.setDsCargo("Cargo" + sufixo);
		assertEquals(cargo.getIdent(), facade.listaGenCargo(fc, 0, true).get(0).getIdent());

		// Duplicados: índice da primeira consulta que acha outro registro (o próprio não conta).
		String[] razao = { "GenEmpresa.SelecionarDuplicado.RazaoSocial", "Razão" + sufixo };
		// Each entry pairs a named query with a value. The second argument is the ident to ignore,
		// so 0 lets the company just saved count as a duplicate at index 0.
		assertEquals(0, facade.aConfereDuplicados(new String[][] { razao }, 0));
		assertEquals(-1, facade.aConfereDuplicados(new String[][] { razao }, empresa.getIdent()));
		// The null first entry gives no match, and the cargo saved as "Cargo …" is expected to
		// match the upper-cased search, so the result is index 1.
		assertEquals(1, facade.aConfereDuplicados(new String[][] { null,
				{ "GenCargo.SelecionarDuplicado", "CARGO" + sufixo.toUpperCase() } }, 0));
		// Número de controle repetido sob o mesmo superior: 0; livre: 1.
		GenDepartamento outro = new GenDepartamento();
		outro.setGenDepartamentoSuperior(superior);
		outro.setNrDepartamentoCtrl("01");
		assertEquals(0, facade.confereGenDepartamentoNrCtrlDuplicado(outro));
		outro.setNrDepartamentoCtrl("02");
		assertEquals(1, facade.confereGenDepartamentoNrCtrlDuplicado(outro));
	}

	@Test
	public void feriadoValeNoDiaDado() throws Exception {
		// Dates are parsed as midnight in the default time zone, so the feriado day and both
		// checks below use the same clock.
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		GenPessoa pessoa = pessoa();
		GenFeriado feriado = new GenFeriado();
		feriado.setDsFeriado("Natal " + pessoa.getNrMatricula());
		GenFeriadoDia dia = new GenFeriadoDia();
		dia.setNmFeriado("Natal");
		dia.setDtFeriado(f.parse("25/12/2030"));
		// The day points to its feriado and the feriado lists the day, so both sides of the link
		// are set before saving.
		dia.setGenFeriado(feriado);
		feriado.setGenFeriadoDias(new ArrayList<GenFeriadoDia>(Arrays.asList(dia)));
		feriado.setGenPessoas(new HashSet<GenPessoa>(Arrays.asList(pessoa)));
		facade.salvaGenFeriado(feriado);

		assertTrue(facade.validaFeriado(pessoa, f.parse("25/12/2030")));
		assertFalse(facade.validaFeriado(pessoa, f.parse("26/12/2030")));
	}

	@Test
	public void relogioDoGrupoRecebeQuemAindaNaoFoiEnviado() {
		// A second facade with its own context and session. The finally block closes it, because
		// @After closes only the field facade.
		ImplFacadePto pto = new ImplFacadePto(TesteBanco.contexto());
		try {
			GenPessoa enviada = pessoa(), nova = pessoa();
			// Relógio e grupo inativos: as consultas não olham o flag, e a rotina de envio
			// (InspetorRepTest) não os pega.
			ComEquipamento rep = new ComEquipamento();
			rep.setNmEquipamento("REP " + nova.getNrMatricula());
			rep.setFlAtivo(Decisao.N);
			facade.salvaComEquipamento(rep);
			ComGrupoRep grupo = new ComGrupoRep();
			grupo.setDsGrupoRep("Grupo " + nova.getNrMatricula());
			grupo.setFlAtivo(Decisao.N);
			grupo.setComEquipamentos(new ArrayList<ComEquipamento>(Arrays.asList(rep)));
			grupo.setGenPessoas(new ArrayList<GenPessoa>(Arrays.asList(enviada, nova)));
			pto.salvaComGrupoRep(grupo);
			ComPessoaRep envio = new ComPessoaRep(enviada, rep);
			// Only "enviada" gets a pair with this relógio, so "nova" is the one still to send.
			envio.setTpOperacao(1L); // inclusão
			assertNotNull(pto.salvaComPessoaRep(envio));

			// O relógio já tem uma pessoa do grupo: só a outra falta enviar.
			List<Long> faltam = new ArrayList<Long>();
			for (ComPessoaRep par : pto.listPessoaRepNaoEnviadoEquipamento(rep)) {
				// Keeps only pairs for this relógio, so pairs for other equipment in the shared
				// database cannot change the result.
				if (par.getComEquipamento().getIdent() == rep.getIdent()) {
					faltam.add(par.getGenPessoa().getIdent());
				}
			}
			assertEquals(Arrays.asList(nova.getIdent()), faltam);
			// The group-filtered variant must agree and return only "nova".
			List<GenPessoa> doGrupo = pto.listPessoaRepNaoEnviadoEquipamentoTeste(rep, grupo.getIdent());
			assertEquals(1, doGrupo.size());
			assertEquals(nova.getIdent(), doGrupo.get(0).getIdent());
		} finally {
			pto.closeSession();
		}
	}

	@Test
	public void afastamentoEDuplicado() {
		GenPessoa pessoa = pessoa();
		GenPessoaAfastamento af = new GenPessoaAfastamento();
		af.setGenPessoa(pessoa);
		af.setDtInicioAfastamentoTS(new Date());
		// The end is five days ahead (5 × 86400000 ms), so the date d two days ahead falls inside
		// the period.
		af.setDtFimAfastamentoTS(new Date(System.currentTimeMillis() + 5 * 86400000L));
		assertNotNull(facade.salvaGenPessoaAfastamento(af));
		GenPessoaAfastamento filtro = new GenPessoaAfastamento();
		filtro.setGenPessoa(pessoa);
		assertEquals(1, facade.listaGenPessoaAfastamento(filtro, 0, true).size());

		// Um outro período que cruza este é duplicado; o próprio registro não conta.
		Date d = new Date(System.currentTimeMillis() + 2 * 86400000L);
		String q = "GenPessoaAfastamento.SelecionarDuplicado.Afastamento";
		// With 0 as the ident to skip, the saved absence crosses d and counts once. With its own
		// ident it is excluded and the count is 0.
		assertEquals(Long.valueOf(1), facade.confereDuplicadoAfastamento(q, d, d, pessoa, 0));
		assertEquals(Long.valueOf(0), facade.confereDuplicadoAfastamento(q, d, d, pessoa, af.getIdent()));
		// Filtrado por um departamento que não é o da pessoa, nada volta.
		GenDepartamento outro = new GenDepartamento();
		outro.setDsDepartamento("Outro " + pessoa.getNrMatricula());
		facade.salvaGenDepartamento(outro);
		assertEquals(0, facade.listaGenPessoaAfastamento(filtro, 0, true, Arrays.asList(outro)).size());
	}

	@Test
	public void digitalEFoto() {
		GenPessoa pessoa = pessoa();
		GenPessoaDigital digital = new GenPessoaDigital();
		digital.setNrPosicaoDedo(NrDedo.D1);
		digital.setDsDigital("modelo-da-digital");
		// "I" marks an insert. The same map entry is later reused with "E" for a delete.
		digital.setCheckOperacao("I");
		HashMap<Integer, GenPessoaDigital> digitais = new HashMap<Integer, GenPessoaDigital>();
		digitais.put(1, digital);
		pessoa.setArrayBiom(digitais);
		pessoa.setBioAlterada(true);
		assertNotNull(facade.salvaGenPessoaDigital(pessoa));
		List<GenPessoaDigital> salvas = facade.listaPorGenPessoa(pessoa);
		assertEquals(1, salvas.size());
		assertEquals("modelo-da-digital", salvas.get(0).getDsDigital());
		// Excluir a digital guarda o histórico.
		salvas.get(0).setCheckOperacao("E");
		// The reloaded row replaces the unsaved one under key 1, so the delete acts on the row
		// with its database ident.
		digitais.put(1, salvas.get(0));
		assertNotNull(facade.salvaGenPessoaDigital(pessoa));
		assertEquals(0, facade.listaPorGenPessoa(pessoa).size());
		assertEquals(1, facade.getGenPessoaDigitalHist(pessoa).size());

		GenTipoImagem tipo = new GenTipoImagem();
		tipo.setDsTipoImagem("Foto " + pessoa.getNrMatricula());
		GenPessoaImagem imagem = new GenPessoaImagem();
		imagem.setGenPessoa(pessoa);
		imagem.setGenTipoImagem(facade.salvaGenTipoImagem(tipo));
		imagem.setNmImagem("rosto.jpg");
		facade.salvaGenPessoaImagem(imagem);
		GenPessoaImagem fi = new GenPessoaImagem();
		fi.setGenPessoa(pessoa);
		assertEquals("rosto.jpg", facade.listaGenPessoaImagem(fi, 0, true).get(0).getNmImagem());
	}

	@Test
	public void logAdministrativoETrilhaDeAuditoria() {
		// The window opens one second before and closes one second after the saves, so the log and
		// both revisions fall inside it.
		Date antes = new Date(System.currentTimeMillis() - 1000);
		AdmLog log = facade.salvaAdmLog(new AdmLog(new Date(), "Coleta de teste", 1L, null, null));
		final GenUsuario auditor = usuario("x");
		UserPrincipalProvider provedor = AudRevisaoListener.userProvider;
		// Swaps the static provider so the revisions record auditor as the user. The finally block
		// restores it, so later tests see the original provider.
		AudRevisaoListener.userProvider = new UserPrincipalProvider() {
			public GenUsuario getUsuarioLogin() {
				return auditor;
			}
		};
		GenCargo cargo = new GenCargo();
		try {
			cargo.setDsCargo("Auditado " + TesteBanco.unico());
			facade.salvaGenCargo(cargo);
			cargo.setDsCargo(cargo.getDsCargo() + " alterado");
			facade.salvaGenCargo(cargo);
		} finally {
			AudRevisaoListener.userProvider = provedor;
		}
		Date depois = new Date(System.currentTimeMillis() + 1000);

		AdmLog filtro = new AdmLog();
		filtro.setTpOperacao("Coleta");
		boolean achou = false;
		for (AdmLog l : facade.listaPorPeriodo(antes, depois, filtro)) {
			// With |=, the loop only needs the saved log to be present among any other matching
			// logs in the window.
			achou |= l.getIdent() == log.getIdent();
		}
		assertTrue(achou);

		// As revisões do usuário: a inclusão e a alteração, com o campo alterado.
		List<AuditResultCompare<GenCargo>> trilha = facade.<GenCargo>listaGenEntidadeAuditoria(
				GenCargo.class, antes, depois, auditor.getNmUsuario());
		// Filtered by the auditor's name, the trail has exactly the insert and then the change,
		// and the change lists DsCargo as the first difference.
		assertEquals(2, trilha.size());
		assertEquals(RevisionType.ADD, trilha.get(0).getRevAtual().getTipo());
		assertEquals(RevisionType.MOD, trilha.get(1).getRevAtual().getTipo());
		assertEquals("DsCargo", trilha.get(1).getDiferencas().get(0).getNomeCampo());
	}

	@Test
	public void versaoDoAcesso() {
		GenVersao v = new GenVersao();
		// The last part is below 1000, which gives version strings such as "9.9.417".
		v.setNrVersao("9.9." + TesteBanco.unico() % 1000);
		assertTrue(facade.versionarAcesso(v).getIdent() > 0);
		GenVersao filtro = new GenVersao();
		filtro.setModo(2);
		// With mode 2 as the filter, the single version returned must carry mode 2.
		assertEquals(Integer.valueOf(2), facade.listaGenVersao(filtro).getModo());
	}
}
