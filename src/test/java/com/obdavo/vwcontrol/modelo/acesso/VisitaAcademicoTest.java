/*
 * Covers the visitor and academic parts of ImplFacadeAcs. It tests scheduled visits and their
 * e-mail through a GreenMail SMTP server, additional access periods and their overlap checks,
 * custom and group messages, the occurrence book, courses with classes, enrolments and monthly
 * fees, and cameras with recording profiles. Each test saves its own people through pessoa() with
 * names and matriculas from TesteBanco.unico(), and the facade session is closed after every test.
 * The shared parameters row is replaced before the class runs, and the returned Runnable runs
 * after it. Most dates are offsets from the current time made by dias().
 */
package com.obdavo.vwcontrol.modelo.acesso;

import static org.junit.Assert.*;

import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.entidade.*;
import com.obdavo.vwcontrol.comuns.entidade.acesso.*;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.*;
import com.obdavo.vwcontrol.comuns.entidade.cam.*;
import com.obdavo.vwcontrol.comuns.enums.*;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsMensagemCustomizadaDAO;

import java.text.SimpleDateFormat;
import java.util.*;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** Visitas com o e-mail de agendamento, acesso adicional, mensagens, ocorrências, acadêmico e câmeras. */
public class VisitaAcademicoTest {

	/**
	 * The rule starts an SMTP server on a free port before each test and stops it afterwards, so
	 * each test only sees the messages it sent.
	 */
	@Rule
	public final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

	/**
	 * This is an instance field, so every test gets a new facade with a licensed context.
	 */
	private final ImplFacadeAcs facade = new ImplFacadeAcs(TesteBanco.contextoLicenciado());

	private static Runnable parametrosDeVolta;

	/** Salvar pessoas lê (e completa) a linha de parâmetros partilhada: aqui com os valores de uma nova. */
	@BeforeClass
	public static void parametros() {
		parametrosDeVolta = TesteBanco.parametros(new AdmParametroAcesso());
	}

	@AfterClass
	public static void devolveParametros() {
		parametrosDeVolta.run();
	}

	@After
	public void fecha() {
		facade.closeSession();
	}

	private static Date dias(int n) {
		// n * 86400000L is computed as a long. A negative n goes back in time; for example,
		// dias(-10) is ten days ago.
		return new Date(System.currentTimeMillis() + n * 86400000L);
	}

	@SafeVarargs
	private static <T> List<T> lista(T... itens) {
		// Wraps the items in an ArrayList, so the list can grow, unlike the fixed-size
		// Arrays.asList.
		return new ArrayList<T>(Arrays.asList(itens));
	}

	private AcsPessoa pessoa(String nome, String email) {
		AcsPessoa p = new AcsPessoa(nome + " " + TesteBanco.unico(), TesteBanco.unico());
		p.setFlAtivo(Decisao.S);
		p.setDsEnderecoEmail(email);
		p = facade.salvaAcsPessoa(p);
		// Fails at once if the save did not give the person an ident.
		assertTrue(p.getIdent() > 0);
		return p;
	}

	private GenUsuario usuario() {
		GenUsuario u = new GenUsuario();
		u.setNmUsuario("Porteiro");
		// The login is "p" plus at most nine digits from unico().
		u.setDsLogin("p" + TesteBanco.unico() % 1000000000L);
		u.setDsSenhaConf("x");
		return facade.salvaGenUsuario(u);
	}

	private AdmParametroAcesso servidor(String senha) {
		// Registers the user admin with password senha on the test server. servidor("errada") then
		// builds parameters with a password the server refuses.
		smtp.setUser("admin@teste.local", "admin", "senha");
		AdmParametroAcesso param = new AdmParametroAcesso();
		param.setDsServidorSmtp("127.0.0.1");
		// Uses the port the dynamic server actually bound.
		param.setNrPortaServidorSmtp(smtp.getSmtp().getPort());
		param.setDsEmailAdministrador("admin@teste.local");
		param.setDsLoginServidorSmtp("admin");
		param.setDsSenhaServidorSmtp(senha);
		return param;
	}

	@Test
	public void visitaAgendadaEnviaEmail() throws Exception {
		AcsVisitaPessoa visita = new AcsVisitaPessoa();
		visita.setAcsPessoaVisitante(pessoa("Visitante", "visitante@teste.local"));
		visita.setAcsPessoaVisitada(pessoa("Visitado", "visitado@teste.local"));
		visita.setFlAgendada(Decisao.S);
		visita.setDtInicioVisita(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("20/03/2030 14:25:30"));
		// 3600000 ms is one hour, so the visit ends at 15:25:30.
		visita.setDtFimVisita(new Date(visita.getDtInicioVisita().getTime() + 3600000));
		// Two extra addresses separated by "; " are added to the visitor's and the visited
		// person's addresses.
		visita.setDsEmailAdicional("seguranca@teste.local; recepcao@teste.local");
		visita = facade.salvaAcsVisitaPessoa(visita, usuario());
		assertTrue(visita.getIdent() > 0);
		assertTrue(facade.enviarEmailAgendamentoVisita(visita, servidor("senha")));

		MimeMessage[] recebidas = smtp.getReceivedMessages();
		// Four addresses receive the mail (visitor, visited and the two extras), and GreenMail
		// stores one message per recipient.
		assertEquals(4, recebidas.length);
		assertEquals("[VWAcesso] Agendamento de visita", recebidas[0].getSubject());
		String corpo = (String) recebidas[0].getContent();
		assertTrue(corpo, corpo.contains(visita.getAcsPessoaVisitante().getNmPessoa()));
		assertTrue(corpo, corpo.contains("20/03/2030 14:25:30 a 20/03/2030 15:25:30"));
	}

	@Test
	public void regrasDaVisitaEDoEmail() {
		AcsVisitaPessoa visita = new AcsVisitaPessoa();
		visita.setAcsPessoaVisitante(pessoa("Visitante", null));
		visita.setFlAgendada(Decisao.S);
		visita.setDtInicioVisita(dias(1));
		visita.setDtFimVisita(dias(2));
		visita = facade.salvaAcsVisitaPessoa(visita, usuario());
		// A própria visita não é duplicada; outra do mesmo visitante no período é (2).
		assertEquals(Long.valueOf(-1), facade.confereDuplicadoAgendamento(visita));
		AcsVisitaPessoa outra = new AcsVisitaPessoa();
		outra.setAcsPessoaVisitante(visita.getAcsPessoaVisitante());
		// The new visit starts exactly when the saved one ends, and that shared instant is enough
		// to count as a duplicate.
		outra.setDtInicioVisita(visita.getDtFimVisita());
		outra.setDtFimVisita(dias(3));
		assertEquals(Long.valueOf(2), facade.confereDuplicadoAgendamento(outra));

		// Sem destinatário nada é enviado, e conta como feito; sem servidor ou com senha errada, falha.
		assertTrue(facade.enviarEmailAgendamentoVisita(visita, servidor("senha")));
		visita.setDsEmailAdicional("a@teste.local");
		// An empty AdmParametroAcesso has no SMTP server, so sending fails.
		assertFalse(facade.enviarEmailAgendamentoVisita(visita, new AdmParametroAcesso()));
		assertFalse(facade.enviarEmailAgendamentoVisita(visita, servidor("errada")));
		// None of the three calls above delivered anything to the server.
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void acessoAdicionalComPeriodos() {
		AcsPessoa pessoa = pessoa("Adicional", null);
		AcsAcessoAdicional adicional = new AcsAcessoAdicional();
		adicional.setDsAcessoAdicional("Plantão " + pessoa.getNrMatricula());
		adicional.setFlAtivo(Decisao.S);
		adicional.setFlLiberado(Decisao.S);
		// One period from now until ten days ahead; the remove list is null.
		adicional = facade.salvaAcsAcessoAdicional(adicional, lista(periodo(pessoa, 0, 10)), null, usuario());
		// The save fills in the inclusion date.
		assertNotNull(adicional.getDtInclusao());
		AcsAcessoAdicionalPeriodo filtro = new AcsAcessoAdicionalPeriodo();
		filtro.setAcsAcessoAdicional(adicional);
		assertEquals(Long.valueOf(1), facade.listaAcsAcessoAdicionalPeriodoQtde(filtro));

		// Um período que cruza o salvo é recusado (0); um depois dele passa (-1).
		List<AcsAcessoAdicionalPeriodo> novos = facade.validaAcsAcessoPeriodo(
				lista(periodo(pessoa, 5, 20), periodo(pessoa, 11, 20)));
		assertEquals(0, novos.get(0).getIdValidacao());
		assertEquals(-1, novos.get(1).getIdValidacao());
	}

	@Test
	public void periodoSemDataFinalERelatorioAteODia() {
		AcsPessoa pessoa = pessoa("Sem fim", null);
		AcsAcessoAdicional adicional = new AcsAcessoAdicional();
		adicional.setDsAcessoAdicional("Obra " + pessoa.getNrMatricula());
		adicional.setFlAtivo(Decisao.S);
		adicional = facade.salvaAcsAcessoAdicional(adicional, lista(periodo(pessoa, 5, 10)), null, usuario());
		// Um período sem data final que começa antes do salvo cruza com ele (0).
		AcsAcessoAdicionalPeriodo semFim = periodo(pessoa, 1, 1);
		semFim.setDtFinal(null);
		assertEquals(0, facade.validaAcsAcessoPeriodo(lista(semFim)).get(0).getIdValidacao());
		// O relatório até o dia em que o período começa o traz, qualquer que seja a hora.
		AcsAcessoAdicionalPeriodo filtro = new AcsAcessoAdicionalPeriodo();
		filtro.setAcsAcessoAdicional(adicional);
		assertEquals(1, facade.relatorioAcsAdPeriodo(filtro, dias(4), dias(5), null, null).size());
	}

	private AcsAcessoAdicionalPeriodo periodo(AcsPessoa pessoa, int de, int ate) {
		AcsAcessoAdicionalPeriodo p = new AcsAcessoAdicionalPeriodo();
		p.setAcsPessoa(pessoa);
		p.setFlAtivo(Decisao.S);
		p.setDtInicial(dias(de));
		p.setDtFinal(dias(ate));
		return p;
	}

	@Test
	public void mensagensCustomizadaEDeGrupo() {
		AcsMensagemCustomizada msg = facade.recuperarMensagemParaEvento(TpEventoLiberacao.PESSOA_INATIVA);
		// nova is true when no message is stored for the event yet.
		boolean nova = msg == null;
		if (nova) {
			msg = new AcsMensagemCustomizada();
			msg.setTpEventoLiberacao(TpEventoLiberacao.PESSOA_INATIVA);
		}
		// The old mode and text are kept so that the finally block can put them back.
		TpModoMensagem modo = msg.getTpModoMsgLinha1();
		String antes = msg.getDsMsgPersonalizadaLinha1();
		String texto = "Inativo " + TesteBanco.unico() % 100000;
		msg.setTpModoMsgLinha1(TpModoMensagem.PERSONALIZADO);
		msg.setDsMsgPersonalizadaLinha1(texto);
		try {
			assertTrue(facade.salvaAcsMensagemCustomizada(msg));
			assertEquals(texto, facade.recuperarMensagemParaEvento(TpEventoLiberacao.PESSOA_INATIVA)
					.getDsMsgPersonalizadaLinha1());
		} finally {
			// A mensagem do evento é de todos os equipamentos: volta como estava (ou sai, se foi feita aqui).
			if (nova) {
				// The removal goes through a DAO on the facade's own session.
				new AcsMensagemCustomizadaDAO(facade.openSession()).remove(msg);
			} else {
				msg.setTpModoMsgLinha1(modo);
				msg.setDsMsgPersonalizadaLinha1(antes);
				facade.salvaAcsMensagemCustomizada(msg);
			}
		}

		AcsPessoa pessoa = pessoa("Grupo", null);
		AcsMensagemGrupoPessoa grupo = new AcsMensagemGrupoPessoa();
		grupo.setTpEventoLiberacao(TpEventoLiberacao.ACESSO_LIBERADO);
		grupo.setTpModoMsgLinha1(TpModoMensagem.PERSONALIZADO);
		grupo.setDsMsgPersonalizadaLinha1("Bem-vindo");
		// The group runs from yesterday to tomorrow, so the lookup for the present moment finds
		// it.
		grupo.setDtInicial(dias(-1));
		grupo.setDtFinal(dias(1));
		grupo.setAcsPessoasInserir(lista(pessoa));
		grupo.setAcsPessoasRemover(new ArrayList<AcsPessoa>());
		assertTrue(facade.salvaAcsMensagemGrupoPessoa(grupo));
		assertEquals(grupo.getIdent(), facade.getMensagemGrupoPessoa(TpEventoLiberacao.ACESSO_LIBERADO,
				new Date(), pessoa).getIdent());

		// A mesma pessoa num novo grupo do mesmo evento e período é duplicada (2).
		AcsMensagemGrupoPessoa outro = new AcsMensagemGrupoPessoa();
		outro.setTpEventoLiberacao(TpEventoLiberacao.ACESSO_LIBERADO);
		// The second group covers only the present moment, which is inside the first group's
		// window.
		outro.setDtInicial(new Date());
		outro.setDtFinal(new Date());
		outro.setAcsPessoasInserir(lista(pessoa));
		assertEquals(2, facade.validarPessoas(outro).get(0).getIdValidacao());
	}

	@Test
	public void livroDeOcorrencias() {
		AcsTipoOcorrencia tipo = new AcsTipoOcorrencia();
		tipo.setDsTipoOcorrencia("Portão " + TesteBanco.unico());
		tipo = facade.salvaAcsTipoOcorrencia(tipo);
		AcsOcorrencia oc = new AcsOcorrencia();
		oc.setAcsTipoOcorrencia(tipo);
		oc.setAcsPessoa(pessoa("Ocorrência", null));
		oc.setDsTitulo("Portão aberto");
		oc.setDsDescricao("Encontrado aberto às 22h");
		oc.setDtOcorrencia(new Date());
		assertNotNull(facade.salvaAcsOcorrencia(oc));

		AcsOcorrencia filtro = new AcsOcorrencia();
		filtro.setAcsPessoa(oc.getAcsPessoa());
		List<AcsOcorrencia> achadas = facade.listaAcsOcorrencia(filtro, 0, true);
		assertEquals(1, achadas.size());
		assertEquals(tipo.getIdent(), achadas.get(0).getAcsTipoOcorrencia().getIdent());
	}

	@Test
	public void cursoTurmaMatriculaEMensalidades() throws Exception {
		AcsCurso curso = new AcsCurso();
		curso.setDsCurso("Inglês " + TesteBanco.unico());
		curso.setFlAtivo(Decisao.S);
		AcsTurma turma = new AcsTurma();
		turma.setDsTurma("Turma " + TesteBanco.unico());
		turma.setCurso(facade.salvaAcsCurso(curso));
		turma.setFlAtivo(Decisao.S);
		// The class runs from yesterday to tomorrow, so today is inside it.
		turma.setDtInicio(dias(-1));
		turma.setDtFim(dias(1));
		GenLocalTrabalho sala = new GenLocalTrabalho();
		sala.setDsLocalTrabalho("Sala " + TesteBanco.unico());
		sala = facade.salvaGenLocalTrabalho(sala);
		// The level gives the room an H-type local with a schedule covering all of today.
		turma.setAcsNivelAcesso(lista(nivelComAulaHoje(sala)));
		turma = facade.salvaAcsTurma(turma);
		AcsPessoa aluno = pessoa("Aluno", null);

		AcsMatricula matricula = new AcsMatricula();
		matricula.setPessoa(aluno);
		matricula.setTurma(turma);
		// One fee was due ten days ago and one is due in twenty, so only the first is late.
		matricula.setAcsMensalidades(lista(mensalidade(matricula, -10), mensalidade(matricula, 20)));
		assertTrue(facade.salvaAcsMatricula(matricula).getIdent() > 0);
		List<AcsMensalidade> parcelas = facade.listaAcsMensalidade(matricula);
		assertEquals(2, parcelas.size());
		assertEquals(1, atrasadas(aluno).size());
		// Paga a parcela vencida: deixa de estar em atraso.
		parcelas.get(0).setDtPagamento(new Date());
		parcelas.get(0).setNrValorRecebido(100.0);
		assertTrue(facade.baixarMensalidade(parcelas.get(0)));
		assertEquals(0, atrasadas(aluno).size());

		// Matriculado, o aluno tem aula hoje na sala da turma; a mesma matrícula de novo é duplicada.
		assertEquals(turma.getIdent(), facade.listaAcsTurmaPorData(aluno, sala, new Date(), false).get(0).getIdent());
		assertEquals(1, facade.listaAcsNivelAcessoLocalPorAcsTurma(aluno, sala, false, new Date()).size());
		// The saved enrolment checked against itself gives 0; a new one with the same student and
		// class gives 1.
		assertEquals(Long.valueOf(0), facade.confereDuplicadoMatricula(matricula));
		AcsMatricula outra = new AcsMatricula();
		outra.setPessoa(aluno);
		outra.setTurma(turma);
		assertEquals(Long.valueOf(1), facade.confereDuplicadoMatricula(outra));
		// As listas de pessoas filtradas pela turma acham o aluno (a lista com empresa só traz quem tem empresa).
		GenEmpresa escola = new GenEmpresa();
		escola.setDsRazaoSocial("Escola " + TesteBanco.unico());
		// The company is saved and the person is saved again, so that the company list can find
		// the student.
		aluno.setGenEmpresa(facade.salvaGenEmpresa(escola));
		facade.salvaAcsPessoa(aluno);
		AcsPessoa porTurma = new AcsPessoa();
		// The filter reaches the class through an enrolment object that holds only the student and
		// the class.
		porTurma.setAcsMatricula(outra);
		assertEquals(aluno.getIdent(), facade.listaAcsPessoaComEmpresa(porTurma, 0, true).get(0).getIdent());
		assertEquals(aluno.getIdent(), facade.listaAcsPessoaSemNivelAcesso(porTurma, 0, true).get(0).getIdent());
	}

	private AcsNivelAcesso nivelComAulaHoje(GenLocalTrabalho sala) throws Exception {
		SimpleDateFormat hora = new SimpleDateFormat("HH:mm:ss");
		AcsHorarioAcessoDia dia = new AcsHorarioAcessoDia();
		// Calendar counts Sunday as 1 up to Saturday as 7, and (day + 5) % 7 turns Monday into 0.
		// For example, Monday 2 gives 7 % 7 = 0 and Sunday 1 gives 6.
		dia.setNrDiaSemana((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
		// The window from 00:00:00 to 23:59:59 covers the whole of today.
		dia.setHrInicio(hora.parse("00:00:00"));
		dia.setHrFim(hora.parse("23:59:59"));
		dia.setFlExcluido(false);
		AcsHorarioAcesso horario = new AcsHorarioAcesso();
		horario.setDsHorarioAcesso("Aula " + TesteBanco.unico());
		horario.setAcsHorarioAcessoDias(lista(dia));
		dia.setAcsHorarioAcesso(horario);
		AcsNivelAcessoLocal local = new AcsNivelAcessoLocal();
		local.setGenLocalTrabalho(sala);
		local.setTpAcessoLocal(TpAcessoLocal.H);
		// The schedule is saved first, and the saved copy is what the local is given.
		local.setAcsHorarioAcesso(lista(facade.salvaAcsHorarioAcesso(horario)));
		AcsNivelAcesso nivel = new AcsNivelAcesso();
		nivel.setDsNivelAcesso("Alunos " + TesteBanco.unico());
		nivel.setAcsNivelAcessoLocal(lista(local));
		return facade.salvaAcsNivelAcesso(nivel);
	}

	private AcsMensalidade mensalidade(AcsMatricula matricula, int vencimento) {
		AcsMensalidade m = new AcsMensalidade();
		m.setMatricula(matricula);
		m.setNrValor(100.0);
		m.setDtVencimento(dias(vencimento));
		return m;
	}

	private List<AcsMensalidade> atrasadas(AcsPessoa aluno) {
		AcsMensalidade filtro = new AcsMensalidade();
		// Asks only for late fees, filtered by a person who carries just the student's matricula
		// and an empty name.
		filtro.setAtraso("S");
		filtro.setMatricula(new AcsMatricula());
		filtro.getMatricula().setPessoa(new AcsPessoa("", aluno.getNrMatricula()));
		return facade.listaAcsMensalidade(filtro, 0, true);
	}

	@Test
	public void camerasEPerfisDeGravacao() {
		ComCamera camera = new ComCamera();
		camera.setNmCamera("Portaria " + TesteBanco.unico());
		camera.setNrIP("127.0.0.1");
		camera.setNrPorta(554);
		camera = facade.salvaComCamera(camera);
		CamPerfilGravacao perfil = new CamPerfilGravacao();
		perfil.setDsPerfil("Noite");
		perfil.setDsLocalArqs("/tmp/gravacoes");
		perfil.setDsHoraIni("22:00");
		perfil.setDsHoraFim("06:00");
		// Days 01 to 05 get S and days 06 to 07 get N.
		perfil.setFlDia01("S");
		perfil.setFlDia02("S");
		perfil.setFlDia03("S");
		perfil.setFlDia04("S");
		perfil.setFlDia05("S");
		perfil.setFlDia06("N");
		perfil.setFlDia07("N");
		perfil = facade.salvaCamPerfilGravacao(perfil);
		CamerasPerfil cp = new CamerasPerfil();
		cp.setComCamera(camera);
		cp.setCamPerfilGravacao(perfil);
		facade.salvaCamerasPerfil(cp);
		assertEquals(1, facade.listaCamerasPerfilPorComCamera(camera, 0, true).size());

		CamGravacao gravacao = new CamGravacao();
		gravacao.setComCamera(camera);
		gravacao.setCamPerfilGravacao(perfil);
		gravacao.setNmArquivo("portaria.mp4");
		// The recording runs from one hour ago until now.
		gravacao.setDtInicioGravacao(new Date(System.currentTimeMillis() - 3600000));
		gravacao.setDtFimGravacao(new Date());
		assertNotNull(facade.salvaCamGravacao(gravacao));
		List<CamGravacao> gravacoes = facade.listaCamGravacaoPorComCamera(camera, 0, true);
		assertEquals(1, gravacoes.size());
		assertEquals("portaria.mp4", gravacoes.get(0).getNmArquivo());
	}
}
