/*
 * Drives the access inspector end to end against PrimmeAcesso device objects on local ports, then
 * checks the rules and event frames the access decision depends on. prepara sets the shared
 * parameter row to release access, creates an antipassback work place, three people, a vehicle and
 * the two devices, then starts one InspetorThread per device; encerra undoes all of this in
 * reverse. The inspector writes from its own threads, so device tests send events and then poll
 * the database through espera until the expected row shows up. Rule tests build EventoAcesso
 * objects in memory and call RegrasPessoaManager or RegrasVeiculoManager directly. resposta counts
 * every online reply a device has received since it started, so a new test that sends events to
 * the same device can shift the reply indexes other tests read.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModeloEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComTipoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.GenVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.ConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.EventoAcessoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.CommunicatorPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.ErrosPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.EventoAcessoPrimme;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme.entidade.HorarioPrimmeAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.Procedimento;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.RegrasPessoaManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.RegrasVeiculoManager;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.EventoOnline;

import devices.PrimmeAcesso;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs of the access inspector against in-process Primme Acesso stand-ins (turnstile on 3111 and
 * vehicle gate on 3112, or the next free ports), each device run by its own InspetorThread; then the rules and frames the
 * access decision rests on.
 */
public class InspetorAcessoTest {

	/**
	 * ctx is the licensed context every facade here uses; contextoAntes keeps what
	 * Inspetor.contexto held before, so encerra can put it back.
	 */
	private static ContextoAplicacao ctx, contextoAntes;
	/**
	 * The shared parameter row as last saved; encerra and the two schedule tests write their
	 * restored flags back through this instance.
	 */
	private static AdmParametroAcesso parametro;
	/**
	 * The two release flags as they were before prepara set both to S.
	 */
	private static Decisao liberaAntes, adicionalAntes;
	/**
	 * catraca is the turnstile device and cancela the vehicle gate, on consecutive free ports
	 * found by abre.
	 */
	private static PrimmeAcesso catraca, cancela;
	/**
	 * One inspector thread per device, started by inicia once the equipment rows are saved and
	 * stopped in encerra.
	 */
	private static InspetorThread threadCatraca, threadCancela;
	private static ComEquipamento eqCatraca, eqCancela;
	/**
	 * ativa is active and inativa inactive; coletada exists only to own the offline record
	 * preloaded on the turnstile.
	 */
	private static AcsPessoa ativa, inativa, coletada;
	/**
	 * Vehicle whose number acessoVeiculo sends to the gate as a badge read.
	 */
	private static GenVeiculo carro;

	@BeforeClass
	public static void prepara() throws Exception {
		// Inspetor.contexto is static, so it is swapped before any thread starts; the previous
		// value is restored at the very end of encerra.
		ctx = TesteBanco.contextoLicenciado();
		contextoAntes = Inspetor.contexto;
		Inspetor.contexto = ctx;
		ImplFacadeAcs facade = new ImplFacadeAcs(ctx);
		// a linha de parametros e compartilhada (criada quando nao ha): sem nivel de acesso nem acesso adicional
		// a pessoa e liberada; os valores de antes voltam no fim
		parametro = facade.getAdmParametroAcesso();
		liberaAntes = parametro.getFlLiberaAcesso();
		adicionalAntes = parametro.getFlLiberaAcessoAdicional();
		parametro.setFlLiberaAcesso(Decisao.S);
		parametro.setFlLiberaAcessoAdicional(Decisao.S);
		// Keeps the instance returned by the save, so the later saves in encerra and the schedule
		// tests work on the stored row.
		parametro = facade.salvaAdmParametroAcesso(parametro);
		GenLocalTrabalho local = new GenLocalTrabalho();
		local.setDsLocalTrabalho("Teste acesso " + TesteBanco.unico());
		// Antipassback on this place is what makes the second entry of ativa, with no exit in
		// between, come back refused with T2.
		local.setFlAntiPassBack(Decisao.S);
		local.setNrAtualPessoa(0L);
		local = facade.salvaGenLocalTrabalho(local);
		ativa = pessoa(facade, "Ativa", Decisao.S, local);
		inativa = pessoa(facade, "Inativa", Decisao.N, local);
		// o registro offline e de outra pessoa: a coleta nao muda o ultimo sentido de ativa no antipassback
		coletada = pessoa(facade, "Coletada", Decisao.S, local);
		// The vehicle number is unique to this run, so the ACS_ACESSO_VEICULO query in
		// acessoVeiculo finds only this vehicle's rows.
		carro = new GenVeiculo();
		carro.setNrVeiculo(TesteBanco.unico());
		carro.setNrPlaca("TST0A00");
		carro.setFlAtivo(Decisao.S);
		carro = facade.salvaGenVeiculo(carro);
		catraca = abre(3111);
		// The gate asks for the port right after the turnstile's; abre moves further up if that
		// one is taken, so the two devices never share a port.
		cancela = abre(catraca.getPorta() + 1);
		// Preloads one offline record for coletada before any thread connects, so the scheduled
		// collection has something to fetch; coletaOfflineAgendada checks that it is stored with
		// motive T13 and that the device queue empties.
		catraca.addRegistro(5, String.valueOf(coletada.getNrCracha()), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("01/12/2026 08:00:00"), 1, 1);
		// The turnstile gets turnstile flag S and vehicle flag N, the gate the reverse;
		// acessoVeiculo relies on the gate being a vehicle device.
		eqCatraca = equipamento(facade, catraca.getPorta(), Decisao.S, Decisao.N, local);
		eqCancela = equipamento(facade, cancela.getPorta(), Decisao.N, Decisao.S, local);
		// Closes this session before the inspector threads start.
		facade.closeSession();
		// inicia returns only after the equipment's connection log row appears, and fails the
		// setup otherwise, so every test starts with both devices connected.
		threadCatraca = inicia(eqCatraca);
		threadCancela = inicia(eqCancela);
	}

	@AfterClass
	public static void encerra() {
		ImplFacadeAcs facade = new ImplFacadeAcs(ctx);
		for (InspetorThread t : new InspetorThread[] { threadCatraca, threadCancela }) {
			// Each thread is stopped before its equipment row is saved inactive through this
			// facade.
			t.parar();
			// equipamentos de teste ficam inativos para o inspetor do README nao tenta-los
			t.getEquipamento().setFlAtivo(Decisao.N);
			facade.salvaComEquipamento(t.getEquipamento());
		}
		// Puts back the two release flags read in prepara, on the same shared row.
		parametro.setFlLiberaAcesso(liberaAntes);
		parametro.setFlLiberaAcessoAdicional(adicionalAntes);
		facade.salvaAdmParametroAcesso(parametro);
		facade.closeSession();
		// The devices are stopped only after both threads have been told to stop.
		catraca.stop();
		cancela.stop();
		Inspetor.contexto = contextoAntes;
	}

	@Test
	public void acessoOnlineLiberadoGiroAntipassbackENegado() throws Exception {
		// pessoa uses one unique number as matricula and badge, so the badge sent is just that
		// number as text.
		String cracha = String.valueOf(ativa.getNrCracha());
		// A code-0 read of the badge; the later event with code 81 is the turn, which
		// quadrosDeEvento shows EventoAcessoPrimme reads as getGirou.
		catraca.enviarEvento(0, cracha, new Date(), 1, 1);
		// The first online reply starts with 5], paired with the released row checked next; the
		// refusals further down start with 30].
		assertTrue(resposta(catraca, 1).startsWith("5]"));
		// Waits for the newest online row of ativa to show fl_girou N, the last column, then
		// checks fl_liberado in the first column; filtering on fl_online keeps the offline
		// collection's rows out.
		String[] linha = espera("select fl_liberado, fl_girou from ACS_ACESSO_PESSOA where id_pessoa=? and fl_online='S' order by id_acesso_pessoa desc", ativa.getIdent(), "N");
		assertEquals("S", linha[0]);
		catraca.enviarEvento(81, cracha, new Date(), 1, 1);
		// After the turn event, the newest online row of ativa must reach fl_girou S.
		espera("select fl_girou from ACS_ACESSO_PESSOA where id_pessoa=? and fl_online='S' order by id_acesso_pessoa desc", ativa.getIdent(), "S");
		// segunda entrada sem saida no local com antipassback: negada (T2)
		catraca.enviarEvento(0, cracha, new Date(), 1, 1);
		// Third reply, a refusal, for the second entry.
		assertTrue(resposta(catraca, 2).startsWith("30]"));
		espera("select tp_motivo_acesso from ACS_ACESSO_PESSOA where id_pessoa=? and fl_online='S' order by id_acesso_pessoa desc", ativa.getIdent(), "T2");

		// The inactive person's badge gets the fourth kind of outcome: a 30] refusal as reply 3
		// and a row with motive T3; this query does not filter on fl_online.
		catraca.enviarEvento(0, String.valueOf(inativa.getNrCracha()), new Date(), 1, 1);
		assertTrue(resposta(catraca, 3).startsWith("30]"));
		espera("select tp_motivo_acesso from ACS_ACESSO_PESSOA where id_pessoa=? order by id_acesso_pessoa desc", inativa.getIdent(), "T3");
	}

	@Test
	public void acessoVeiculo() throws Exception {
		// A person's badge read on the vehicle gate is answered with a reply ending in Cracha
		// veiculo]0.
		cancela.enviarEvento(0, String.valueOf(ativa.getNrCracha()), new Date(), 2, 1);
		assertTrue(resposta(cancela, 1).endsWith("Cracha veiculo]0"));
		// The vehicle number read as a badge gets a reply starting with 6] and a released
		// ACS_ACESSO_VEICULO row for carro.
		cancela.enviarEvento(0, String.valueOf(carro.getNrVeiculo()), new Date(), 2, 1);
		assertTrue(resposta(cancela, 2).startsWith("6]"));
		espera("select fl_liberado from ACS_ACESSO_VEICULO where id_veiculo=? order by id_acesso_veiculo desc", carro.getIdent(), "S");
	}

	@Test
	public void registroOfflineRepetidoNaoMudaALotacao() throws Exception {
		ImplFacadeAcs facade = new ImplFacadeAcs(ctx);
		GenLocalTrabalho local = new GenLocalTrabalho();
		local.setDsLocalTrabalho("Teste lotacao " + TesteBanco.unico());
		local.setNrAtualPessoa(0L);
		// A fresh place with no antipassback and occupancy 0, so only this test's saves move its
		// count.
		local = facade.salvaGenLocalTrabalho(local);
		// No device is opened on 3170 here; the equipment row only gives the event its equipment
		// and place, with turnstile and vehicle flags N, and is deactivated in finally.
		ComEquipamento eq = equipamento(facade, 3170, Decisao.N, Decisao.N, local);
		AcsPessoa p = pessoa(facade, "Lotacao", Decisao.S, local);
		facade.closeSession();
		try {
			EventoOnline ev = new EventoOnline();
			ev.setDirecao("1");
			// Direction 1 makes the event an entry, as in evento.
			EventoAcesso e = new EventoAcessoPrimme(eq, completa(ev));
			e.setAcsPessoa(p);
			// First save of the event: the entry should take the place's occupancy from 0 to 1.
			AcessoManager.grava(e, true, null, false, ctx);
			// a mesma coleta offline baixada de novo: descartada como repetida
			AcessoManager.grava(e, true, null, false, ctx);
			// refresh reloads the place from the database, so the count compared is what the two
			// saves stored and not the in-memory 0.
			assertTrue(facade.refresh(local));
			// With the repeat discarded the count stays at 1; a second counted entry would give 2.
			assertEquals(Long.valueOf(1), local.getNrAtualPessoa());
		} finally {
			eq.setFlAtivo(Decisao.N);
			facade.salvaComEquipamento(eq);
			facade.closeSession();
		}
	}

	@Test
	public void coletaOfflineAgendada() throws Exception {
		// AgendaColetaOfflineTask coleta 10 s depois da conexao
		espera("select tp_motivo_acesso from ACS_ACESSO_PESSOA where id_pessoa=? and fl_online='N' order by id_acesso_pessoa desc", coletada.getIdent(), "T13");
		// The espera above polls up to 600 times, 200 ms apart, for coletada's record to appear as
		// an offline row with motive T13; this loop then waits up to 50 more polls (about 10 s)
		// for the device to report no pending records.
		for (int i = 0; i < 50 && catraca.getPendentes() > 0; i++) {
			Thread.sleep(200);
		}
		assertEquals(0, catraca.getPendentes());
	}

	@Test
	public void procedimentosListaDeAcesso() throws Exception {
		// The factory chosen for eqCatraca builds the access-list procedures for that equipment.
		BaseFactory fabrica = BaseFactory.getFactory(eqCatraca);
		GenCracha cracha = new GenCracha(ativa.getNrCracha(), GenCracha.Tipo.N, Decisao.N, Decisao.S);
		cracha.setGenPessoa(ativa);
		List<GenCracha> lista = new ArrayList<GenCracha>(Arrays.asList(cracha));
		// executa retries while the thread answers OCUPADO; after the send the device's card table
		// must contain the badge, and after the exclusion it must not.
		assertEquals(ErroEnum.NENHUM, executa(fabrica.createEnviaListaAcesso(eqCatraca, null, lista)));
		assertTrue(catraca.getCartoes().containsKey(String.valueOf(ativa.getNrCracha())));
		assertEquals(ErroEnum.NENHUM, executa(fabrica.createExcluiListaAcesso(eqCatraca, null, lista)));
		assertFalse(catraca.getCartoes().containsKey(String.valueOf(ativa.getNrCracha())));
	}

	@Test
	public void horariosEnviadosSeSomamAosDoEquipamento() throws Exception {
		// Takes the turnstile's communicator directly instead of going through a procedure, so the
		// thread's turn has to be taken and given back by hand below.
		CommunicatorPrimmeAcesso comm = (CommunicatorPrimmeAcesso) CommunicatorManager.getCommunicator(eqCatraca);
		// o laco online e a coleta usam o mesmo equipamento: a tabela e trocada com a vez tomada, como um procedimento
		boolean livre = false;
		// Polls estaDisponivel for ENVIAR_TABELA_HORARIOS every 200 ms, up to 150 times; the last
		// result stays in livre for the assert, and a granted turn is given back by
		// deixarDisponivel in finally.
		for (int i = 0; i < 150 && !(livre = threadCatraca.estaDisponivel(ActionEnum.ENVIAR_TABELA_HORARIOS)); i++) {
			Thread.sleep(200);
		}
		assertTrue(livre);
		try {
			// Counts the tables already on the device, so the check holds whatever earlier runs
			// left there.
			int antes = comm.recebeHorarios().length;
			for (int i = 0; i < 2; i++) {
				HorarioPrimmeAcesso h = new HorarioPrimmeAcesso();
				h.setTitulo("Teste" + i);
				h.setPeriodos(new int[] { 1 });
				comm.enviaHorarios(new HorarioPrimmeAcesso[] { h }); // depois do ultimo id do equipamento
			}
			// Two sends of one table each must add two tables rather than overwrite each other:
			// with 3 tables before, 5 after.
			assertEquals(antes + 2, comm.recebeHorarios().length);
		} finally {
			// Gives the turn back even when an assert above fails.
			threadCatraca.deixarDisponivel();
		}
	}

	@Test
	public void biometriaOnlineIdentificaTemplate() {
		// 384 random values below 256, one per char, also written as space-separated decimals,
		// which is the text form setImDigital receives.
		char[] template = new char[384];
		StringBuilder texto = new StringBuilder();
		java.util.Random r = new java.util.Random();
		for (int i = 0; i < template.length; i++) {
			template[i] = (char) r.nextInt(256);
			texto.append(i == 0 ? "" : " ").append((int) template[i]);
		}
		GenPessoaDigital digital = new GenPessoaDigital();
		digital.setNrPosicaoDedo(NrDedo.D1);
		digital.setImDigital(texto.toString());
		ativa.setGenPessoaDigitais(new ArrayList<GenPessoaDigital>(Arrays.asList(digital)));
		ImplFacadeAcs facade = new ImplFacadeAcs(ctx);
		// Saves the single template for ativa through the biometry list save.
		assertTrue(facade.salvaListaGenPessoaBio(ativa));
		facade.closeSession();

		// Reloads the online biometry cache from the database so identifyCache can see the
		// template just saved.
		assertTrue(BiometriaOnline.atualizarBiometrias());
		GenPessoaDigital achada = BiometriaOnline.identifyCache(template);
		// The template found must belong to ativa.
		assertEquals(ativa.getIdent(), achada.getGenPessoa().getIdent());
		// XOR with 0xFF changes each of the first 100 values while keeping it below 256.
		template[0] ^= 0xFF;
		for (int i = 1; i < 100; i++) {
			template[i] ^= 0xFF; // um quarto dos bytes diferentes: abaixo do limiar do matcher
		}
		// A template that matches nobody gives null, not some other person.
		assertEquals(null, BiometriaOnline.identifyCache(template));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void biometriaSagemEnviadaAoOrion5() throws Exception {
		// A separate Orion5 device on fixed port 3160 for this test only, stopped in finally.
		devices.Orion5 orion5 = new devices.Orion5(3160);
		orion5.start();
		ImplFacadeAcs facade = new ImplFacadeAcs(ctx);
		AcsPessoa p = pessoa(facade, "Sagem", Decisao.S, ativa.getGenLocalTrabalho());
		// Keeps the last 8 digits of the unique number, for example 1234567890123 becomes
		// 67890123.
		p.setNrMatricula(TesteBanco.unico() % 100000000L); // o modulo biometrico leva ate 8 digitos
		p = facade.salvaAcsPessoa(p);
		StringBuilder sgm = new StringBuilder();
		// 256 values i * 7 mod 256: i = 1 gives 7, which the check on guardado[1] reads back, and
		// i = 37 gives 259 mod 256 = 3.
		for (int i = 0; i < 256; i++) {
			sgm.append(i == 0 ? "" : " ").append(i * 7 % 256);
		}
		GenPessoaDigital digital = new GenPessoaDigital();
		digital.setNrPosicaoDedo(NrDedo.D2);
		digital.setImDigitalSgm(sgm.toString());
		p.setGenPessoaDigitais(new ArrayList<GenPessoaDigital>(Arrays.asList(digital)));
		assertTrue(facade.salvaListaGenPessoaBio(p));
		ImplFacade geral = new ImplFacade(ctx);
		// The model named Relógio 7x SGM, created when missing, replaces the PRIMME ACESSO model
		// that equipamento sets, and the equipment is saved again with it.
		ComModeloEquipamento modelo = modelo(geral, "Relógio 7x SGM");
		geral.closeSession();
		ComEquipamento eq = equipamento(facade, orion5.getPorta(), Decisao.N, Decisao.N, ativa.getGenLocalTrabalho());
		eq.setComModeloEquipamento(modelo);
		eq = facade.salvaComEquipamento(eq);
		facade.closeSession();
		// inicia waits for this equipment's connection log before the procedure runs.
		InspetorThread thread = inicia(eq);
		try {
			// Builds the biometry send for the one person id and runs it on the new thread; only
			// the first entry of the response list is checked.
			Object r = thread.executaProcedimento(BaseFactory.getFactory(eq).createEnviaBiometria(eq, null, new ArrayList<Long>(Arrays.asList(p.getIdent())), false), false).getResposta();
			assertEquals(ErroEnum.NENHUM, ((List<com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.respostas.RespostaEnviaBiometria>) r).get(0).getErro());
			// The device keeps templates by matricula as text; the first stored template must hold
			// all 256 values, with 7 at index 1.
			byte[] guardado = orion5.getDigitais().get(String.valueOf(p.getNrMatricula())).get(0);
			assertEquals(256, guardado.length);
			assertEquals(7, guardado[1]);
		} finally {
			// Cleanup runs even on failure: stop the thread, then the device, then clear the
			// person's templates and deactivate the equipment.
			thread.parar();
			orion5.stop();
			p.setGenPessoaDigitais(new ArrayList<GenPessoaDigital>());
			facade.salvaListaGenPessoaBio(p);
			eq.setFlAtivo(Decisao.N);
			facade.salvaComEquipamento(eq);
			facade.closeSession();
		}
	}

	@Test
	public void regrasDaPessoaNaOrdemDaCadeia() {
		// Rules are run in memory on events built by evento.
		RegrasPessoaManager regras = new RegrasPessoaManager();
		AcsPessoa p = new AcsPessoa();
		p.setFlAtivo(Decisao.S);
		p.setFlListaNegra(Decisao.N);
		p.setNrCracha(1L);
		// Active, not blacklisted and with a badge: the plain release.
		assertTrue(regras.validaAcesso(evento(p, Decisao.S)).isLiberado());
		p.setFlMaster(Decisao.S);
		// The master flag is reported as T1 instead of the plain release.
		assertEquals(TpMotivoAcesso.T1, regras.validaAcesso(evento(p, Decisao.S)));
		p.setFlAtivo(Decisao.N); // inativa vem antes de master
		assertEquals(TpMotivoAcesso.T3, regras.validaAcesso(evento(p, Decisao.S)));
		p.setFlListaNegra(Decisao.S); // lista negra vem antes de tudo
		assertEquals(TpMotivoAcesso.T21, regras.validaAcesso(evento(p, Decisao.S)));

		AcsPessoa f = new AcsPessoa();
		f.setFlAtivo(Decisao.S);
		f.setFlFuncionario(Decisao.S);
		// An employee dismissed one day ago (86400000 ms) is refused with T5.
		f.setDtDemissao(new Date(System.currentTimeMillis() - 86400000L));
		assertEquals(TpMotivoAcesso.T5, regras.validaAcesso(evento(f, Decisao.S)));

		AcsPessoa v = new AcsPessoa();
		v.setFlAtivo(Decisao.S);
		v.setFlVisitante(Decisao.S);
		// A visitor whose visit ended one hour ago (3600000 ms) is refused with T4 when entering.
		v.setDtFimVisita(new Date(System.currentTimeMillis() - 3600000L));
		assertEquals(TpMotivoAcesso.T4, regras.validaAcesso(evento(v, Decisao.S)));
		// saida de visitante vencido so e barrada quando o local bloqueia saida
		assertTrue(regras.validaAcesso(evento(v, Decisao.N)).isLiberado());

		AcsPessoa c = new AcsPessoa();
		c.setFlAtivo(Decisao.S);
		c.setNrCracha(1L);
		// Badge valid from two hours ago to one hour ago, so already expired: T24.
		c.setDtInicioCracha(new Date(System.currentTimeMillis() - 7200000L));
		c.setDtFimCracha(new Date(System.currentTimeMillis() - 3600000L));
		assertEquals(TpMotivoAcesso.T24, regras.validaAcesso(evento(c, Decisao.S)));
	}

	@Test
	public void regraDeHorarioDaPessoa() throws Exception {
		// horario de ponto com a janela de hoje: entrada 08:00, 10 min de tolerancia antes e depois
		ImplFacadePto pto = new ImplFacadePto(ctx);
		// Today's schedule: entry at 08:00 with 10 minutes of tolerance on either side, so the
		// window is 07:50 to 08:10.
		PtoHorario horario = horarioDeHoje(pto, "Teste acesso");
		// The person belongs to the gate's place, where no antipassback rule takes part.
		AcsPessoa p = pessoa(new ImplFacadeAcs(ctx), "Horario", Decisao.S, eqCancela.getGenLocalTrabalho());
		p.setFlFuncionario(Decisao.S);
		PtoPessoaHorario ligacao = new PtoPessoaHorario();
		ligacao.setGenPessoa(p);
		ligacao.setPtoHorario(horario);
		p.setPtoPessoaHorarios(new ArrayList<PtoPessoaHorario>(Arrays.asList(ligacao)));
		// Saves the person together with the link to the schedule.
		pto.salvaGenPessoa(p);

		// a regra so vale com o parametro ligado; a linha de parametros e compartilhada: volta ao valor de antes
		ImplFacadeAcs acs = new ImplFacadeAcs(ctx);
		// Reads the current flag so finally can put it back on the shared row.
		Decisao antes = parametro.getFlValidaPtoHorario();
		try {
			parametro.setFlValidaPtoHorario(Decisao.S);
			acs.salvaAdmParametroAcesso(parametro);
			pto.closeSession(); // o parametro e relido pela regra, nao tirado da sessao
			RegrasPessoaManager regras = new RegrasPessoaManager();
			String hoje = new SimpleDateFormat("dd/MM/yyyy ").format(new Date());
			SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// Cases around the 07:50 to 08:10 window: both edges pass, 08:11 is one minute late
			// and 12:00 is far out, and both late cases give T25.
			for (String[] caso : new String[][] { { "07:50", "liberado" }, { "08:10", "liberado" }, { "08:11", "T25" }, { "12:00", "T25" } }) {
				EventoOnline ev = new EventoOnline();
				ev.setDirecao("1");
				EventoAcesso e = new EventoAcessoPrimme(eqCancela, completa(ev));
				e.setAcsPessoa(p);
				e.setFlEntrada(Decisao.S);
				e.setDtAcesso(f.parse(hoje + caso[0]));
				TpMotivoAcesso motivo = regras.validaAcesso(e);
				// The time is the assert message, so a failure names the case.
				assertEquals(caso[0], caso[1], motivo.isLiberado() ? "liberado" : motivo.name());
			}
		} finally {
			parametro.setFlValidaPtoHorario(antes);
			acs.salvaAdmParametroAcesso(parametro);
			acs.closeSession();
			pto.closeSession();
		}
	}

	@Test
	public void regraDeHorarioNaEscalaDeDoisCiclos() throws Exception {
		// escala de dois ciclos (5 dias de trabalho e 2 de folga) iniciada ha 7 dias: hoje e o primeiro dia de
		// trabalho do segundo ciclo, com o horario de entrada 08:00 e 10 min de tolerancia
		ImplFacadePto pto = new ImplFacadePto(ctx);
		// Same window as the previous test: 07:50 to 08:10 today.
		PtoHorario horario = horarioDeHoje(pto, "Teste escala");
		// With 5 work days and 2 off per cycle, days 1 to 5 are work and 6 and 7 are off; starting
		// 7 days back makes today day 8, the first work day of cycle 2.
		Date inicio = new Date(System.currentTimeMillis() - 7 * 86400000L);
		PtoEscala escala = new PtoEscala();
		escala.setDsEscala("Teste escala");
		escala.setDtInicioEscala(inicio);
		List<PtoEscalaCiclo> ciclos = new ArrayList<PtoEscalaCiclo>();
		for (int i = 1; i <= 2; i++) {
			// Cycles numbered 1 and 2, each with the same schedule.
			ciclos.add(new PtoEscalaCiclo(escala, 5, 2, i));
			ciclos.get(i - 1).setPtoHorario(horario);
		}
		escala.setPtoEscalaCiclos(ciclos);
		escala = pto.salvaPtoEscala(escala);
		AcsPessoa p = pessoa(new ImplFacadeAcs(ctx), "Escala", Decisao.S, eqCancela.getGenLocalTrabalho());
		p.setFlFuncionario(Decisao.S);
		PtoPessoaEscala ligacao = new PtoPessoaEscala();
		ligacao.setGenPessoa(p);
		ligacao.setPtoEscala(escala);
		ligacao.setDtInicio(inicio);
		pto.salvaPtoPessoaEscala(new ArrayList<PtoPessoaEscala>(Arrays.asList(ligacao)));

		ImplFacadeAcs acs = new ImplFacadeAcs(ctx);
		Decisao antes = parametro.getFlValidaPtoHorario();
		try {
			parametro.setFlValidaPtoHorario(Decisao.S);
			acs.salvaAdmParametroAcesso(parametro);
			pto.closeSession();
			EventoOnline ev = new EventoOnline();
			ev.setDirecao("1");
			EventoAcesso e = new EventoAcessoPrimme(eqCancela, completa(ev));
			e.setAcsPessoa(p);
			e.setFlEntrada(Decisao.S);
			// 08:05 today falls inside 07:50 to 08:10 on a work day of the second cycle, so the
			// person must be released.
			e.setDtAcesso(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(new SimpleDateFormat("dd/MM/yyyy ").format(new Date()) + "08:05"));
			assertTrue(new RegrasPessoaManager().validaAcesso(e).isLiberado());
		} finally {
			parametro.setFlValidaPtoHorario(antes);
			acs.salvaAdmParametroAcesso(parametro);
			acs.closeSession();
			pto.closeSession();
		}
	}

	/** Horario de ponto salvo com a janela de hoje: entrada 08:00, 10 min de tolerancia antes e depois. */
	private static PtoHorario horarioDeHoje(ImplFacadePto pto, String nome) throws Exception {
		// Schedule names get a unique suffix so repeated runs do not collide.
		PtoHorario horario = new PtoHorario();
		horario.setDsHorario(nome + " " + TesteBanco.unico());
		PtoHorarioSemana semana = new PtoHorarioSemana();
		semana.setPtoHorario(horario);
		// Calendar counts Sunday as 1 through Saturday as 7; (day + 5) % 7 maps Monday (2) to 0,
		// Saturday (7) to 5 and Sunday (1) to 6.
		semana.setNrDiaSemana((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7); // 0 = segunda
		// Parsed without a date, so only the time of day is set.
		semana.setHrEntrada1(new SimpleDateFormat("HH:mm").parse("08:00"));
		semana.setNrMnTlrncEntradaAntes(10);
		semana.setNrMnTlrncEntradaApos(10);
		horario.setPtoHorarioSemanas(new ArrayList<PtoHorarioSemana>(Arrays.asList(semana)));
		return pto.salvaPtoHorario(horario, null);
	}

	@Test
	public void regraDeVeiculoInativo() {
		RegrasVeiculoManager regras = new RegrasVeiculoManager();
		GenVeiculo v = new GenVeiculo();
		v.setFlAtivo(Decisao.S);
		// No person: the event carries only the vehicle.
		EventoAcesso e = evento(null, Decisao.S);
		e.setGenVeiculo(v);
		assertTrue(regras.validaAcesso(e).isLiberado());
		v.setFlAtivo(Decisao.N);
		// The same event with the vehicle inactive is refused with T12.
		assertEquals(TpMotivoAcesso.T12, regras.validaAcesso(e));
	}

	@Test
	public void quadrosDeEvento() {
		// pacote online real do Orion5: entrada, cartao, liberado, 14/11/2012 11:34:20
		String pacote = "1 144 113 0 1 16 0 241 4 128 12 75 190 34 0 0 0 0 0 64 128 119 134 83 61";
		// The packet is split into decimal strings, the form the Orion5 event parser takes; no
		// equipment is passed.
		EventoAcessoOrion5 o = new EventoAcessoOrion5(null, pacote.split(" "), new ConfiguracaoOrion5(20, "0"));
		// Only the tail of the badge is checked, so leading digits the parser adds do not matter.
		assertTrue(o.getMatricula().endsWith("4080778653"));
		assertEquals(Decisao.S, o.getFlEntrada());
		assertTrue(o.isEntradaCracha());
		assertEquals("14/11/2012 11:34:20", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(o.getDtAcesso()));

		// Code 81 with direction 2 is read as a turn in the exit direction.
		EventoOnline giro = new EventoOnline();
		giro.setCdEvento(81);
		giro.setDirecao("2");
		EventoAcessoPrimme p = new EventoAcessoPrimme(eqCatraca, completa(giro));
		assertTrue(p.getGirou());
		assertEquals(Decisao.N, p.getFlEntrada());
	}

	@Test
	public void erroDeProtocoloLevaSoAMensagemDaUltimaResposta() {
		// A first lookup whose result is ignored, so the next assert shows the error keeps only
		// the message of the latest call.
		ErrosPrimmeAcesso.getErroEnum(ErrosPrimmeAcesso.PARAM_INVALIDO);
		ErroEnum erro = ErrosPrimmeAcesso.getErroEnum(ErrosPrimmeAcesso.REF_CARTAO_INVALIDA);
		assertEquals(ErroEnum.PROTOCOLO, erro);
		// The args must be exactly the single message for REF_CARTAO_INVALIDA.
		assertEquals(Arrays.asList(ErrosPrimmeAcesso.generateErroString(ErrosPrimmeAcesso.REF_CARTAO_INVALIDA)), erro.getArgs());
	}

	// ------------------------------ apoio ------------------------------

	private static AcsPessoa pessoa(ImplFacadeAcs facade, String nome, Decisao ativo, GenLocalTrabalho local) {
		AcsPessoa p = new AcsPessoa();
		// One unique number serves as name suffix, matricula and badge, so tests can send the
		// badge as String.valueOf(getNrCracha()).
		long nr = TesteBanco.unico();
		p.setNmPessoa(nome + " " + nr);
		p.setNrMatricula(nr);
		p.setNrCracha(nr);
		p.setFlAtivo(ativo);
		p.setGenLocalTrabalho(local);
		p = facade.salvaAcsPessoa(p);
		// Fails the setup if the licence check refused the record.
		assertFalse(p.isFlCadastroFalhouLicenca());
		return p;
	}

	/** O modelo de equipamento com esse nome, gravado quando nao ha. */
	private static ComModeloEquipamento modelo(ImplFacade geral, String nome) {
		ComModeloEquipamento modelo = new ComModeloEquipamento();
		modelo.setNmModeloEquipamento(nome);
		// Looks up models by the example's name; when none exists the example itself is saved and
		// returned, otherwise the first match is used.
		List<ComModeloEquipamento> modelos = geral.listaComModeloEquipamento(modelo);
		if (modelos.isEmpty()) {
			geral.salvaComModeloEquipamento(modelo);
			return modelo;
		}
		return modelos.get(0);
	}

	private static ComEquipamento equipamento(ImplFacadeAcs facade, int porta, Decisao catraca, Decisao veiculo, GenLocalTrabalho local) {
		ImplFacade geral = new ImplFacade(ctx);
		ComModeloEquipamento modelo = modelo(geral, "PRIMME ACESSO");
		ComTipoComunicacao tipo = new ComTipoComunicacao();
		tipo.setNmTipoComunicacao("TCP/IP");
		List<ComTipoComunicacao> tipos = geral.listaComTipoComunicacao(tipo);
		if (tipos.isEmpty()) {
			geral.salvaComTipoComunicacao(tipo);
		} else {
			tipo = tipos.get(0);
		}
		// The general session is closed before the equipment is saved through the caller's facade.
		geral.closeSession();
		ComEquipamento eq = new ComEquipamento();
		eq.setNmEquipamento("Teste " + porta);
		eq.setNrEquipamento(porta);
		eq.setNrIp("127.0.0.1");
		eq.setNrPorta(porta);
		eq.setFlAcesso(Decisao.S);
		eq.setFlAtivo(Decisao.S);
		eq.setFlCatraca(catraca);
		eq.setFlVeiculo(veiculo);
		eq.setFlBioOnline(Decisao.N);
		eq.setNrTempoLiberacao(5);
		eq.setComModeloEquipamento(modelo);
		eq.setComTipoComunicacao(tipo);
		eq.setGenLocalTrabalho(local);
		eq = facade.salvaComEquipamento(eq);
		assertFalse(eq.isFlCadastroFalhouLicenca());
		return eq;
	}

	/** A stand-in on the first free port from porta on (another run of these tests may hold 3111). */
	private static PrimmeAcesso abre(int porta) throws Exception {
		// Tries porta, porta + 1 and so on: if 3111 is taken the turnstile gets 3112 and the gate
		// then starts from 3113; a BindException at 3199 is rethrown.
		for (;; porta++) {
			PrimmeAcesso d = new PrimmeAcesso(porta);
			try {
				d.start();
				return d;
			} catch (java.net.BindException e) {
				if (porta >= 3199) {
					throw e;
				}
			}
		}
	}

	private static InspetorThread inicia(ComEquipamento eq) throws Exception {
		InspetorThread t = new InspetorThread(eq);
		Thread th = new Thread(t, t.getThreadName());
		// A daemon thread, so it does not keep the JVM alive if parar leaves it running.
		th.setDaemon(true);
		th.start();
		// connect() grava este AdmLog depois de ler a configuracao; antes disso o equipamento nao responde a procedimentos
		espera("select 'S' from ADM_LOG where id_equipamento=? and ds_log like '%Conexao estabelecida%'", eq.getIdent(), "S");
		// Returns only after the connection log row for this equipment has appeared.
		return t;
	}

	/** Runs a procedure on the turnstile's thread once it is free (the online loop or the collection may hold it). */
	private static ErroEnum executa(Procedimento p) throws InterruptedException {
		// Starts as OCUPADO so the loop runs at least once; up to 150 tries 200 ms apart (about 30
		// s), returning the last error, which is still OCUPADO if the thread never became free.
		ErroEnum erro = ErroEnum.OCUPADO;
		for (int i = 0; i < 150 && erro == ErroEnum.OCUPADO; i++) {
			erro = threadCatraca.executaProcedimento(p, false).getErro();
			// No wait once a reply other than OCUPADO arrives; the loop condition then ends the
			// loop.
			Thread.sleep(erro == ErroEnum.OCUPADO ? 200 : 0);
		}
		return erro;
	}

	/** An event on the vehicle gate (no turnstile, so no antipassback) for an in-memory copy of a saved person. */
	private static EventoAcesso evento(AcsPessoa p, Decisao entrada) {
		EventoOnline ev = new EventoOnline();
		// Entry maps to direction 1 and exit to 2.
		ev.setDirecao(Decisao.S.equals(entrada) ? "1" : "2");
		EventoAcesso e = new EventoAcessoPrimme(eqCancela, completa(ev));
		if (p != null) {
			// The in-memory person takes the id of ativa, saved in prepara, replacing any id it
			// had.
			p.setIdent(ativa.getIdent());
		}
		e.setAcsPessoa(p);
		e.setFlEntrada(entrada);
		return e;
	}

	/**
	 * Fills the fields every event here needs: matricula 1, the current time as dd/MM/yyyy
	 * HH:mm:ss, access type 0 and reader 1, and returns the same object.
	 */
	private static EventoOnline completa(EventoOnline ev) {
		ev.setMatricula("1");
		ev.setData(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
		ev.setTpAcesso("0");
		ev.setLeitora(1);
		return ev;
	}

	/** The n-th online reply the device got, waiting for it. */
	private static String resposta(PrimmeAcesso d, int n) throws InterruptedException {
		// Polls every 200 ms, up to 300 times (about 60 s); n counts from 1.
		for (int i = 0; i < 300 && d.getRespostasOnline().size() < n; i++) {
			Thread.sleep(200);
		}
		// If fewer than n replies arrived, get(n - 1) throws IndexOutOfBoundsException.
		return d.getRespostasOnline().get(n - 1);
	}

	/** Waits until the first row of the query has the expected value in its last column. */
	private static String[] espera(String sql, long id, String esperado) throws Exception {
		String[] linha = null;
		// A plain JDBC connection with the context's credentials, separate from the inspector's
		// sessions, used for every poll.
		String url = ctx.getUnidadeNegocio().getStringConexao();
		try (Connection c = DriverManager.getConnection(url, ctx.getUnidadeNegocio().getUsuarioBanco(), ctx.getUnidadeNegocio().getSenhaBanco())) {
			// Up to 600 polls 200 ms apart, about 2 minutes; each poll reads only the first row,
			// which the queries order newest first.
			for (int i = 0; i < 600; i++) {
				try (PreparedStatement ps = c.prepareStatement(sql)) {
					// Every query takes one parameter, the id.
					ps.setLong(1, id);
					ResultSet rs = ps.executeQuery();
					if (rs.next()) {
						int n = rs.getMetaData().getColumnCount();
						linha = new String[n];
						for (int k = 0; k < n; k++) {
							linha[k] = rs.getString(k + 1);
						}
						// Only the last column is compared; the earlier ones are returned for the
						// caller to check, as fl_liberado in the first test.
						if (esperado.equals(linha[n - 1])) {
							return linha;
						}
					}
				}
				Thread.sleep(200);
			}
		}
		// On timeout the assert fails with the last value seen, or null if no row ever came back.
		assertEquals(esperado, linha == null ? null : linha[linha.length - 1]);
		return linha;
	}
}
