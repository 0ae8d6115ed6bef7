package com.obdavo.vwcontrol.service.rep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComGrupoRep;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpInspetor;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.service.comunicacao.TestaComunicacaoRMI;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Command;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.GerenciadorTarefas;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.UtilGT;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.procedimento.AddTarefaInspetorRMI;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.procedimento.GetRespostaRMI;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernelJob;
import com.obdavo.vwcontrol.service.rep.manager.InspetorRepControle;
import com.obdavo.vwcontrol.service.rep.orion6.EnviarUsuarioRepThread;
import com.obdavo.vwcontrol.service.rep.orion6.procedimentos.EnviarDtHrRMI;
import com.obdavo.vwcontrol.service.rep.orion6.procedimentos.SalvaDigitaisOrion6RMI;
import com.obdavo.vwcontrol.service.rep.prisma.procedimentos.ReceberListaPessoaRMI;
import com.obdavo.vwcontrol.service.rep.procedimentos.EnviaExcluiPessoaDigitaisRMI;
import com.obdavo.vwcontrol.service.rep.procedimentos.GeraAfdManualRMI;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.servicos.MonitorBatidasThread;
import com.obdavo.vwcontrol.service.rep.servicos.MonitorBatidasOrion5Thread;
import com.obdavo.vwcontrol.service.rep.servicos.MonitorBobinaThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaEnvioUserThread;
import com.obdavo.vwcontrol.service.rep.servicos.RotinaExclusaoUserThread;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.ColetaBatidasThread;
import com.obdavo.vwcontrol.service.rep.servicos.ServicoDeColetaInspetorRep;
import com.obdavo.vwcontrol.service.util.Util;
import com.obdavo.vwcontrol.ws.inspetor.entidade.IListaTarefas;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;

import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import devices.Orion5;
import devices.Relogio8x;

import java.io.File;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.hibernate.Query;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/**
 * Jobs of the REP inspector against the stand-in clocks, started in this JVM: the inspector's own
 * classes joined as InspetorREP and ServicoDeColetaTemporizada join them. The context carries the
 * limits a licensed start would give it; the equipment rows are reused between runs. Each method
 * makes the people and punches it reads, so the methods run in any order.
 */
public class InspetorRepTest {

	private static final int PORTA_8X = 3010, PORTA_ORION6 = 3011, PORTA_ORION5 = 3052;
	private static final SimpleDateFormat DATA = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	private static final String EMPREGADOR = "EMPREGADOR;1;12345678000190;000000000000;ACME LTDA;SAO PAULO\n";

	@Rule
	public final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

	private static ImplFacadePto facade;
	private static String pasta;
	private static Relogio8x relogio;
	private static ComEquipamento rep8x, orion6;
	private static long pisA, pisB, ultimoPis;
	// what the class changes, put back after it
	private static AdmParametroPonto parametroAnterior, offLineAnterior;
	private static TpInspetor tipoInspetorAnterior;
	private static ContextoAplicacao contextoAnterior;
	private static ImplFacadePto facadeAnterior;
	private static int semaforoAnterior;
	private static String eventosAnterior;

	@BeforeClass
	public static void inicia() throws Exception {
		tipoInspetorAnterior = ColetaBatidasThread.tipoInspetor;
		contextoAnterior = InspetorREP.contexto;
		facadeAnterior = InspetorREP.facade;
		offLineAnterior = InspetorREP.paramentroPontoOffLine;
		semaforoAnterior = InspetorREP.semaforoNOutColeta;
		eventosAnterior = System.getProperty("henry.e.eventos");
		ColetaBatidasThread.tipoInspetor = TpInspetor.InspetorRep;
		InspetorREP.contexto = TesteBanco.contextoLicenciado();
		facade = InspetorREP.facade = new ImplFacadePto(InspetorREP.contexto);
		// the parameter row (made when there is none, put back as a new row's defaults): an AFD folder
		// of the class's own, no inspector IP (the RMI calls go to 127.0.0.1)
		parametroAnterior = facade.getAdmParametroPonto();
		facade.closeSession();
		AdmParametroPonto parametro = facade.getAdmParametroPonto();
		parametro.setDsLocalArquivoAFD(Files.createTempDirectory("afd").toString() + "/");
		parametro.setDsIpInspetor(null);
		parametro = facade.salvaAdmParametroPonto(parametro);
		parametroAnterior.setIdent(parametro.getIdent());
		pasta = parametro.getDsLocalArquivoAFD();
		// the copy the start keeps (carregaParametrosPonto), here detached from the shared row
		InspetorREP.paramentroPontoOffLine = new AdmParametroPonto();
		ultimoPis = 10000000000L + TesteBanco.unico() % 10000000000L; // eleven digits, as a PIS has
		pisA = pessoa().getNrPisPasep();
		pisB = pessoa().getNrPisPasep();
		relogio = new Relogio8x(PORTA_8X, arquivo(EMPREGADOR + pisA + ";10/12/2026 08:00\n" + pisB + ";10/12/2026 08:05\n"
				+ pisA + ";10/12/2026 12:00\n"));
		relogio.start();
		rep8x = equipamento("Teste REP 8x", TpEquipamento.Prisma, PORTA_8X);
		orion6 = equipamento("Teste REP Orion6", TpEquipamento.Orion6, PORTA_ORION6);
		// as the start does: one Connection per active 8x clock
		InspetorREP.iniciarConexoes8x(facade);
	}

	/** Leaves the test clocks inactive, so no inspector started on this database reaches for them; puts back what the class changed. */
	@AfterClass
	public static void termina() {
		for (ComEquipamento ce : new ComEquipamento[] { rep8x, orion6 }) {
			ce = recarrega(ce);
			ce.setFlAtivo(Decisao.N);
			facade.salvaComEquipamento(ce);
		}
		InspetorREP.get8XHostById(rep8x.getIdent()).getConnection().setStop();
		relogio.stop();
		facade.salvaAdmParametroPonto(parametroAnterior);
		ColetaBatidasThread.tipoInspetor = tipoInspetorAnterior;
		InspetorREP.contexto = contextoAnterior;
		InspetorREP.facade = facadeAnterior;
		InspetorREP.paramentroPontoOffLine = offLineAnterior;
		InspetorREP.semaforoNOutColeta = semaforoAnterior;
		if (eventosAnterior == null) {
			System.clearProperty("henry.e.eventos");
		} else {
			System.setProperty("henry.e.eventos", eventosAnterior);
		}
	}

	/** Collect an 8x clock, AFD written and imported, serial and NSR saved. */
	@Test
	public void t1_coletaRelogio8x() throws Exception {
		rep8x = equipamento("Teste REP 8x", TpEquipamento.Prisma, PORTA_8X);
		List<String> afd = coleta8x();
		int marcacoes = relogio.getMarcacoes().size(); // the file's three and those other methods made
		assertEquals(2, registros(pisA, PORTA_8X));
		assertEquals(1, registros(pisB, PORTA_8X));
		ComEquipamento salvo = recarrega(rep8x);
		assertEquals(relogio.getNrSerie(), salvo.getNrSerialRep());
		assertEquals(Long.valueOf(marcacoes + 1), salvo.getNrNsrUltimaMarcacao());
		// AFD layout: header CNPJ 11-25 and serial 187-204, type-3 records, trailer counts by type
		assertEquals(marcacoes + 2, afd.size());
		assertEquals("12345678000190", afd.get(0).substring(11, 25));
		assertEquals(relogio.getNrSerie(), afd.get(0).substring(187, 204));
		assertEquals("0000000023101220260805" + String.format("%012d", pisB), afd.get(2));
		assertEquals(String.format("999999999000000000%09d0000000000000000009", marcacoes), afd.get(marcacoes + 1));
		assertEquals(0, new File(pasta).list((d, n) -> n.startsWith("AFD_PRISMA_" + rep8x.getIdent() + "-")).length);
	}

	/** The same collection from an Orion6 through Equipamento7x (the SDK stand-in). */
	@Test
	public void t2_coletaOrion6() throws Exception {
		orion6 = equipamento("Teste REP Orion6", TpEquipamento.Orion6, PORTA_ORION6);
		System.setProperty("henry.e.eventos", arquivo(EMPREGADOR + pisA + ";11/12/2026 08:00\n" + pisB
				+ ";11/12/2026 08:10\n").getPath());
		new ServicoDeColetaInspetorRep().coletaOrion6(facade.getAdmParametroPonto(), Collections.singletonList(orion6));
		Util.processarArquivosAfd(facade, false);
		assertEquals(1, registros(pisA, PORTA_ORION6));
		assertEquals(1, registros(pisB, PORTA_ORION6));
		assertNotNull(recarrega(orion6).getDtUltimaMarcacaoREP());
	}

	/** A punch the clock pushes is imported by the online monitor, without moving the NSR. */
	@Test
	public void t3_batidaOnline() throws Exception {
		long pisC = pessoa().getNrPisPasep();
		InspetorREP.paramentroPontoOffLine.setFlHabilitarMonitorBatida(Decisao.S);
		MonitorBatidasThread monitor = new MonitorBatidasThread(InspetorREP.contexto);
		monitor.start();
		Long nsr = recarrega(rep8x).getNrNsrUltimaMarcacao();
		relogio.pushOnline(String.valueOf(pisC), DATA.parse("10/12/2026 15:00"));
		try {
			for (int i = 0; i < 40 && registros(pisC, PORTA_8X) < 1; i++) {
				Thread.sleep(1000);
			}
		} finally {
			monitor.setStop();
		}
		assertEquals(1, registros(pisC, PORTA_8X));
		assertEquals(nsr, recarrega(rep8x).getNrNsrUltimaMarcacao());
	}

	/** Orion5: the monitor's own loop reads an active Orion5 clock and saves its punches with their days. */
	@Test
	public void t3_monitorOrion5() throws Exception {
		long matricula = TesteBanco.unico() % 100000000L; // eight BCD digits on the clock
		GenPessoa pessoa = new GenPessoa("Pessoa Orion5 " + matricula, matricula);
		pessoa.setNrCracha(matricula); // a card punch (type 1) is matched by badge
		pessoa.setFlAtivo(Decisao.S);
		facade.salvaGenPessoa(pessoa);
		Orion5 orion5 = new Orion5(PORTA_ORION5);
		orion5.addBatida(String.valueOf(matricula), DATA.parse("12/12/2026 08:00"));
		orion5.addBatida(String.valueOf(matricula), DATA.parse("12/12/2026 12:00"));
		orion5.start();
		ComEquipamento ce = equipamento("Teste REP Orion5", TpEquipamento.Orion5, PORTA_ORION5);
		ce.setFlCatraca(Decisao.N); // read for every record
		ce = facade.salvaComEquipamento(ce);
		InspetorREP.paramentroPontoOffLine.setFlHabilitarMonitorBatida(Decisao.S);
		MonitorBatidasOrion5Thread monitor = new MonitorBatidasOrion5Thread(InspetorREP.contexto);
		monitor.start();
		Query q = facade.openSession().createQuery("select count(*) from ComRegistroPessoa r where r.nrMatriculaPessoa = :m "
				+ "and r.nrEquipamento = :nr and r.ptoPontoPessoa is not null");
		q.setString("m", String.valueOf(matricula));
		q.setString("nr", String.valueOf(PORTA_ORION5));
		try {
			for (int i = 0; i < 30 && (Long) q.uniqueResult() < 2; i++) {
				Thread.sleep(1000);
			}
		} finally {
			monitor.setStop();
			ce.setFlAtivo(Decisao.N);
			facade.salvaComEquipamento(ce);
			orion5.stop();
		}
		assertEquals(Long.valueOf(2), q.uniqueResult());
		assertEquals(0, orion5.getPendentes());
	}

	/**
	 * The routine's own scheduled send: a person of a clock's group is sent by
	 * RotinaEnvioUserThread when a schedule with sending falls on this minute.
	 */
	@Test
	public void t5_envioAgendado() throws Exception {
		long pis = 10000000000L + TesteBanco.unico() % 10000000000L;
		GenPessoa pessoa = new GenPessoa("Pessoa Envio " + pis, pis);
		pessoa.setNrPisPasep(pis);
		pessoa.setFlAtivo(Decisao.S);
		ComGrupoRep grupo = new ComGrupoRep();
		grupo.setDsGrupoRep("Teste REP envio");
		grupo.setFlAtivo(Decisao.S);
		grupo.setFlAlterado(Decisao.N);
		grupo.setComEquipamentos(Collections.singletonList(recarrega(rep8x)));
		grupo.setGenPessoas(Collections.singletonList(facade.salvaGenPessoa(pessoa)));
		grupo = facade.salvaComGrupoRep(grupo);
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) {
			Thread.sleep(10000); // the schedule is matched on hour and minute
		}
		ComColetaAgendada agenda = new ComColetaAgendada();
		agenda.setComEquipamento(rep8x);
		agenda.setNrDiaSemana((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7); // Monday 0
		agenda.setHrColeta(new Date());
		agenda.setFlColeta(Decisao.N);
		agenda.setFlRotinaEnvio(Decisao.S);
		agenda.setFlRotinaExclusao(Decisao.N);
		agenda = facade.salvaComColetaAgendada(agenda);
		AdmParametroPonto parametro = facade.getAdmParametroPonto();
		Decisao agendada = parametro.getFlEnvioAgendada();
		parametro.setFlEnvioAgendada(Decisao.S);
		parametro = facade.salvaAdmParametroPonto(parametro);
		// the routine loads its own (unlicensed) context and facade into InspetorREP: put them back
		ContextoAplicacao contexto = InspetorREP.contexto;
		ImplFacadePto facadeInspetor = InspetorREP.facade;
		Thread rotina = new Thread(new RotinaEnvioUserThread());
		rotina.setDaemon(true);
		rotina.start();
		try {
			for (int i = 0; i < 30 && !relogio.getUsuarios().containsKey(String.valueOf(pis)); i++) {
				Thread.sleep(1000);
			}
		} finally {
			InspetorREP.contexto = contexto;
			InspetorREP.facade = facadeInspetor;
			facade.removeComColetaAgendada(agenda);
			grupo.setFlAtivo(Decisao.N);
			facade.salvaComGrupoRep(grupo);
			parametro.setFlEnvioAgendada(agendada);
			facade.salvaAdmParametroPonto(parametro);
		}
		assertTrue(relogio.getUsuarios().containsKey(String.valueOf(pis)));
	}

	/** An AFD dropped into the folder is imported and moved; a line with a bad PIS is reported, the rest kept. */
	@Test
	public void t4_afdNaPasta() throws Exception {
		long pisD = pessoa().getNrPisPasep();
		File afd = new File(pasta + "AFD_" + orion6.getIdent() + "-solto.txt");
		Files.write(afd.toPath(), ("0000000001112345678000190000000000000ACME" + String.format("%146s%017d", "", PORTA_ORION6)
				+ "121220261212202612122026120\n" + "0000000073121220260700" + String.format("%012d", pisD) + "\n"
				+ "0000000083121220260710X" + String.format("%011d", pisD) + "\n"
				+ "9999999990000000000000000020000000000000000009\n").getBytes("UTF-8"));
		assertFalse(Util.processarArquivosAfd(facade, false));
		assertFalse(afd.exists());
		assertEquals(1, registros(pisD, PORTA_ORION6));
	}

	/**
	 * The RMI procedures on 1101 through InspetorRepControle, as the web side starts them: send people
	 * and a fingerprint, collect an AFD from an NSR, set the date and time.
	 */
	@Test
	public void t7_procedimentosRmi() throws Exception {
		InspetorREP inspetor = new InspetorREP(false);
		inspetor.startRMIRegistry();
		inspetor.registrarObjetoRemoto();
		ComEquipamento ce = recarrega(rep8x);
		List<GenPessoa> pessoas = Arrays.asList(pessoa(), pessoa());
		StringBuilder template = new StringBuilder();
		for (int i = 0; i < 384; i++) {
			template.append(i % 90 + 1).append(' ');
		}
		GenPessoaDigital digital = new GenPessoaDigital();
		digital.setGenPessoa(pessoas.get(0));
		digital.setImDigital(template.toString().trim());
		digital.setNrPosicaoDedo(NrDedo.D1);
		facade.salvaGenPessoaDigital(digital);
		RespostaInspetor r = InspetorRepControle.executa(new EnviaExcluiPessoaDigitaisRMI(pessoas, Collections.singletonList(ce),
				false, 1, true, true, false, false, false), false, InspetorREP.contexto);
		assertEquals(ErroEnum.NENHUM, r.getErro());
		assertEquals(1, relogio.getDigitais().get(String.valueOf(pessoas.get(0).getNrPisPasep())).size());
		assertTrue(relogio.getUsuarios().containsKey(String.valueOf(pessoas.get(0).getNrPisPasep())));
		assertTrue(relogio.getUsuarios().containsKey(String.valueOf(pessoas.get(1).getNrPisPasep())));

		r = InspetorRepControle.executa(new GeraAfdManualRMI(ce, pasta, 2L), false, InspetorREP.contexto);
		assertEquals(ErroEnum.NENHUM, r.getErro());

		ComConfigEquipamento config = new ComConfigEquipamento();
		config.setDtRelogio(DATA.parse("01/01/2027 00:00"));
		config.setHrRelogio(DATA.parse("01/01/2027 10:30"));
		InspetorRepControle.executa(new EnviarDtHrRMI(Collections.singletonList(ce), config), false, InspetorREP.contexto);
		assertEquals("01/01/2027 10:3", DATA.format(relogio.getDataHora()).substring(0, 15));
	}

	/** A record after a line that failed (a bad PIS) is imported too. */
	@Test
	public void t4_afdSegueAposLinhaComErro() throws Exception {
		long pisE = pessoa().getNrPisPasep();
		File afd = new File(pasta + "AFD_" + orion6.getIdent() + "-erro.txt");
		Files.write(afd.toPath(), ("0000000001112345678000190000000000000ACME" + String.format("%146s%017d", "", PORTA_ORION6)
				+ "131220261312202613122026120\n" + "0000000093131220260700X" + String.format("%011d", pisE) + "\n"
				+ "0000000103131220260710" + String.format("%012d", pisE) + "\n").getBytes("UTF-8"));
		assertFalse(Util.processarArquivosAfd(facade, false));
		assertEquals(1, registros(pisE, PORTA_ORION6));
	}

	/** A dismissed person sent to the clock is deleted from it by the deletion routine. */
	@Test
	public void t8_exclusaoDemitidos() {
		GenPessoa demitido = pessoa(), ativo = pessoa();
		new EnviaExcluiPessoaDigitaisRMI(Arrays.asList(demitido, ativo), Collections.singletonList(recarrega(rep8x)), false, 1,
				false, true, false, false, false).run();
		assertTrue(relogio.getUsuarios().containsKey(String.valueOf(demitido.getNrPisPasep())));
		demitido.setDtDemissao(new java.util.Date());
		facade.salvaGenPessoa(demitido);
		RotinaExclusaoUserThread rotina = new RotinaExclusaoUserThread();
		rotina.facade = facade;
		rotina.iniciaRotinaExclusao();
		assertFalse(relogio.getUsuarios().containsKey(String.valueOf(demitido.getNrPisPasep())));
		assertTrue(relogio.getUsuarios().containsKey(String.valueOf(ativo.getNrPisPasep())));
	}

	/**
	 * The paper-roll monitor reads the clock's low-paper state; the AFD import checks the
	 * ticket count kept for the clock and mails the administrator.
	 */
	@Test
	public void t6_bobina() throws Exception {
		relogio.setBobina(50);
		InspetorREP.paramentroPontoOffLine.setFlHabilitarMonitorBobina(Decisao.S);
		MonitorBobinaThread monitor = new MonitorBobinaThread(InspetorREP.contexto);
		monitor.start();
		Host h = InspetorREP.get8XHostById(rep8x.getIdent());
		for (int i = 0; i < 20 && !h.isTicketsLow(); i++) {
			Thread.sleep(500);
		}
		monitor.setStop();
		assertTrue(h.isTicketsLow());

		ComEquipamento ce = recarrega(rep8x);
		ce.setNrQtdTicketsSerImp("60");
		ce.setFlEmailTrocaBobina(Decisao.N);
		facade.salvaComEquipamento(ce);
		smtp.setUser("admin@teste.local", "admin", "senha");
		AdmParametroPonto email = InspetorREP.paramentroPontoOffLine;
		email.setDsEmailAdministrador("admin@teste.local");
		email.setDsServidorSmtp("127.0.0.1");
		email.setNrPortaServidorSmtp(smtp.getSmtp().getPort());
		email.setDsLoginServidorSmtp("admin");
		email.setDsSenhaServidorSmtp("senha");
		InspetorREP.emailCadastrado = true;
		try {
			// a file whose punch is already imported: nothing new, but the roll is checked
			Files.write(new File(pasta + "AFD_" + rep8x.getIdent() + "-bobina.txt").toPath(), (String.format("%-187s%s", "0000000001112345678000190000000000000ACME",
					relogio.getNrSerie()) + "10122026101220261012202612\n" + relogio.getMarcacoes().get(relogio.getMarcacoes().size() - 1)
					+ "\n").getBytes("UTF-8"));
			Util.processarArquivosAfd(facade, false);
		} finally {
			InspetorREP.emailCadastrado = false;
		}
		assertEquals(1, smtp.getReceivedMessages().length);
		assertEquals("Relatório do monitoramento de bobinas", smtp.getReceivedMessages()[0].getSubject());
		assertTrue(((String) smtp.getReceivedMessages()[0].getContent()).contains("pouco papel"));
	}

	/** Task list (1101): a task the inspector finished comes back in GetRespostaRMI(true), which then clears the answers. */
	@Test
	public void t6_respostaDeTarefa() {
		ComEquipamento ce = new ComEquipamento();
		ce.setIdent(TesteBanco.unico());
		ITarefa tarefa = new ITarefa();
		tarefa.setIdent(ce.getIdent());
		new AddTarefaInspetorRMI(ce, tarefa, null).run();
		UtilGT.finalizaTarefa("enviado", UtilGT.getTarefaAtual("", null, ce));
		GetRespostaRMI resposta = new GetRespostaRMI(true);
		resposta.run();
		assertTrue(((IListaTarefas) resposta.getResposta().getResposta()).getListaRespostas().contains(tarefa));
		assertFalse(GerenciadorTarefas.getTarefas(false).getListaRespostas().contains(tarefa));
	}

	/** The start under Tomcat: the units file in the config folder beside catalina.home is read. */
	@Test
	public void t6_unidadesNaPastaConfig() throws Exception {
		File base = Files.createTempDirectory("tomcat").toFile();
		new File(base, "bin").mkdir();
		new File(base, "config").mkdir();
		Files.write(new File(base, "config/UnidadesNegocio.xml").toPath(),
				"<unidadesNegocio><unidadeNegocio><nmUnidadeNegocio>TOMCAT</nmUnidadeNegocio></unidadeNegocio></unidadesNegocio>"
						.getBytes("UTF-8"));
		String catalina = System.getProperty("catalina.home"), pastaAnterior = InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO;
		System.setProperty("catalina.home", base + "/bin");
		try {
			assertEquals("TOMCAT", InspetorREP.listaUnidadesDeNegocio().get(0).getNmUnidadeNegocio());
		} finally {
			InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO = pastaAnterior;
			if (catalina == null) {
				System.clearProperty("catalina.home");
			} else {
				System.setProperty("catalina.home", catalina);
			}
		}
	}

	/** Rules: a second collection reads from the saved NSR on; a file imported again adds nothing. */
	@Test
	public void t9_nsrContinuaEDuplicadasIgnoradas() throws Exception {
		rep8x = equipamento("Teste REP 8x", TpEquipamento.Prisma, PORTA_8X);
		coleta8x(); // the first collection, every punch the clock holds
		long pisF = pessoa().getNrPisPasep();
		relogio.pushOnline(String.valueOf(pisF), DATA.parse("10/12/2026 18:00"));
		long nsr = recarrega(rep8x).getNrNsrUltimaMarcacao();
		List<String> afd = coleta8x();
		assertEquals(String.format("%09d", nsr), afd.get(1).substring(0, 9));
		assertEquals(3, afd.size()); // header, the new punch, trailer
		assertEquals(1, registros(pisF, PORTA_8X));
		assertEquals(Long.valueOf(nsr + 1), recarrega(rep8x).getNrNsrUltimaMarcacao());

		Files.write(new File(pasta + "AFD_" + rep8x.getIdent() + "-copia.txt").toPath(), afd);
		Util.processarArquivosAfd(facade, false);
		assertEquals(1, registros(pisF, PORTA_8X));
	}

	/** Rules: the 8x request frame: STX, size lo/hi of the payload, XOR of size and payload, ETX; index kept to two digits. */
	@Test
	public void t9_quadro8x() {
		String quadro = new Command("RR", 150, "N]2]1").toString();
		String corpo = "99+RR+00+N]2]1";
		assertEquals(corpo, quadro.substring(3, quadro.length() - 2));
		assertEquals(2, quadro.charAt(0));
		assertEquals(corpo.length(), quadro.charAt(1) + (quadro.charAt(2) << 8));
		int xor = 0;
		for (int i = 1; i < quadro.length() - 2; i++) {
			xor ^= quadro.charAt(i);
		}
		assertEquals(xor, quadro.charAt(quadro.length() - 2));
		assertEquals(3, quadro.charAt(quadro.length() - 1));
	}

	/** The communication test of a 7x clock whose number does not fit an int ends, the clock reported without connection. */
	@Test(timeout = 30000)
	@SuppressWarnings("unchecked")
	public void t9_testeComunicacaoNumeroInvalido() throws Exception {
		ComEquipamento ce = new ComEquipamento();
		ce.setNmEquipamento("Teste REP numero");
		ce.setTpEquipamento(TpEquipamento.Orion6);
		ce.setNrIp("127.0.0.1");
		ce.setNrPorta(PORTA_ORION6);
		ce.setNrEquipamento(3000000000L);
		RespostaInspetor r = new TestaComunicacaoRMI(Collections.singletonList(ce), false).executaSW();
		List<ComEquipamento> lista = (List<ComEquipamento>) r.getResposta();
		assertEquals(1, lista.size());
		assertEquals("Sem conexão", lista.get(0).getDsStatus());
	}

	/** Reading an 8x clock's users (sent to it in t7) leaves no session open on the thread. */
	@Test
	public void t9_receberListaPessoaFechaSessao() throws Exception {
		assertFalse(relogio.getUsuarios().isEmpty());
		ComEquipamento ce = recarrega(rep8x);
		facade.closeSession();
		ReceberListaPessoaRMI receber = new ReceberListaPessoaRMI(Collections.singletonList(ce));
		receber.run();
		assertEquals(ErroEnum.NENHUM, receber.getResposta().getErro());
		assertNull(MultHibernateUtil.sessionMapsThreadLocal.get());
	}

	/** Sending the employer through the kernel job, whose result file is not there (no Windows kernel), gives failure 1. */
	@Test
	public void t9_empregadorKernelSemResultado() {
		assertEquals(1, new ObdavoKernelJob(PORTA_ORION6, "127.0.0.1").EnviaDadosEmpregador(50, "12345678000190", "", "ACME LTDA", "SAO PAULO"));
	}

	/** A user send to a 7x clock whose number does not fit an int fails at once: the routine's counter is released, the error reported. */
	@Test
	public void t9_envioUsuarioNumeroInvalido() {
		ComEquipamento ce = new ComEquipamento();
		ce.setIdent(TesteBanco.unico());
		ce.setNmEquipamento("Teste REP numero");
		ce.setNrIp("127.0.0.1");
		ce.setNrPorta(PORTA_ORION6);
		ce.setNrEquipamento(3000000000L);
		EnviarUsuarioRepThread envio = new EnviarUsuarioRepThread();
		envio.setComEquipamento(ce);
		int semaforo = InspetorREP.semaforoNumberOut;
		try {
			envio.enviaUser();
			assertEquals(semaforo - 1, InspetorREP.semaforoNumberOut);
		} finally {
			InspetorREP.semaforoNumberOut = semaforo;
		}
		assertTrue(BDStaticInspetorRep.idsEquipErroRotinaEnvio.removeIf(erro -> erro.getIdEquipamento() == ce.getIdent()));
	}

	/** Saving fingerprints from 7x clocks (off Windows only logged) leaves no session open on the thread. */
	@Test
	public void t9_salvaDigitaisFechaSessao() {
		facade.closeSession();
		new SalvaDigitaisOrion6RMI(new ArrayList<PtoPessoaEquipamento>(), false, "").run();
		assertNull(MultHibernateUtil.sessionMapsThreadLocal.get());
	}

	/** The collection as ServicoDeColetaTemporizada runs it for the 8x group; the AFD lines it wrote. */
	private static List<String> coleta8x() throws Exception {
		InspetorREP.semaforoNOutColeta = 1;
		new ServicoDeColetaInspetorRep().coletaPrisma(Collections.singletonList(recarrega(rep8x)), pasta, facade);
		File[] afd = new File(pasta).listFiles((d, n) -> n.startsWith("AFD_PRISMA_" + rep8x.getIdent() + "-"));
		Arrays.sort(afd); // the newest last (a manual collection may have left one)
		List<String> linhas = Files.readAllLines(afd[afd.length - 1].toPath());
		Util.processarArquivosAfd(facade, false);
		return linhas;
	}

	private static long registros(long pis, int nrEquipamento) {
		Query q = facade.openSession().createQuery("select count(*) from ComRegistroPessoa r where r.nrPisPessoa like :pis "
				+ "and r.nrEquipamento = :nr and r.ptoPontoPessoa is not null");
		q.setString("pis", "%" + pis);
		q.setString("nr", String.valueOf(nrEquipamento));
		return (Long) q.uniqueResult();
	}

	private static ComEquipamento recarrega(ComEquipamento ce) {
		facade.closeSession();
		ComEquipamento filtro = new ComEquipamento();
		filtro.setIdent(ce.getIdent());
		return facade.listaComEquipamento(filtro, 0, true).get(0);
	}

	/** The test's clock row, made once and reset to a device never collected. */
	private static ComEquipamento equipamento(String nome, TpEquipamento tipo, int porta) {
		ComEquipamento filtro = new ComEquipamento();
		filtro.setNmEquipamento(nome);
		List<ComEquipamento> lista = facade.listaComEquipamento(filtro, 0, true);
		ComEquipamento ce = lista.isEmpty() ? new ComEquipamento() : lista.get(0);
		ce.setNmEquipamento(nome);
		ce.setTpEquipamento(tipo);
		ce.setNrIp("127.0.0.1");
		ce.setNrPorta(porta);
		ce.setNrEquipamento(porta);
		ce.setFlAtivo(Decisao.S);
		ce.setFlAcesso(Decisao.N);
		ce.setFlRep(Decisao.S);
		ce.setNrSerialRep(null);
		ce.setNrNsrUltimaMarcacao(null);
		ce.setDtUltimaMarcacaoREP(null);
		return facade.salvaComEquipamento(ce);
	}

	/** A person with a PIS of its own, saved. */
	private static GenPessoa pessoa() {
		ultimoPis++;
		GenPessoa pessoa = new GenPessoa("Pessoa REP " + ultimoPis, ultimoPis);
		pessoa.setNrPisPasep(ultimoPis);
		pessoa.setFlAtivo(Decisao.S);
		return facade.salvaGenPessoa(pessoa);
	}

	private static File arquivo(String texto) throws Exception {
		File f = File.createTempFile("marcacoes", ".txt");
		Files.write(f.toPath(), texto.getBytes("UTF-8"));
		return f;
	}
}
