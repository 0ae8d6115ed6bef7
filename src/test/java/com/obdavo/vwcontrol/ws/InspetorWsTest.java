/*
 * Tests run the inspector's RMI procedures on the web side through InspetorRepServerControle, each
 * time with the same database context. Setup starts the server, loads the context and clears the
 * inspector address; teardown restores that address. One test checks how many tasks each procedure
 * adds to the shared queue and what those tasks contain. Another passes keys that cannot be read
 * and checks that both AFD procedures fail. The last fills per-client queues, hands the tasks out
 * and takes them back in serialised form, then reads them through GetRespostaRMIServer.
 */
package com.obdavo.vwcontrol.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.UtilGT;
import com.obdavo.vwcontrol.service.rep.gerenciadorTarefas.procedimento.AddTarefaInspetorRMI;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.mananger.InspetorRepServerControle;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.*;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.familia8x.*;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.orion6.*;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.servlet.IniciarRMI;
import com.obdavo.vwcontrol.ws.inspetor.server.util.UtilWs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web side's RMI server (registry 1102, started by the servlet's init as the container does)
 * called through InspetorRepServerControle; the class empties dsIpInspetor of the parameter row
 * (made when there is none), so the calls go to 127.0.0.1, and puts it back after.
 */
public class InspetorWsTest {

	/**
	 * Set once in iniciar and then used by every database and RMI call in the class.
	 */
	private static ContextoAplicacao contexto;
	/**
	 * Holds the address that was stored before the tests ran, so terminar can write it back.
	 */
	private static String ipInspetor;

	@BeforeClass
	public static void iniciar() throws Exception {
		// The server is started before any test calls executa, so every procedure finds it
		// running.
		new IniciarRMI().init();
		contexto = TesteBanco.contexto();
		// Passing null clears the stored address and returns the previous value, which may itself
		// be null.
		ipInspetor = ipInspetor(null);
	}

	@AfterClass
	public static void terminar() {
		// Writes back the saved value, so a row that had no address before the tests is left with
		// none.
		ipInspetor(ipInspetor);
	}

	/** Sets dsIpInspetor of the parameter row and returns the value it had. */
	private static String ipInspetor(String ip) {
		ImplFacadePto facade = new ImplFacadePto(contexto);
		AdmParametroPonto parametro = facade.getAdmParametroPonto();
		// The old value is read before the setter runs so the caller gets back what was stored.
		String anterior = parametro.getDsIpInspetor();
		parametro.setDsIpInspetor(ip);
		facade.salvaAdmParametroPonto(parametro);
		return anterior;
	}

	private static RespostaInspetor executa(ProcedimentoREPServer proc) {
		// Every test goes through the controller, not the procedure objects, so the RMI path is
		// tested too.
		return InspetorRepServerControle.executa(proc, false, contexto);
	}

	private static ComEquipamento equip(long id, String nome) {
		ComEquipamento e = new ComEquipamento();
		e.setIdent(id);
		e.setNmEquipamento(nome);
		// All devices are Prisma, yet the Orion6 procedures queue commands that begin with Orion6,
		// so the command prefix comes from the procedure.
		e.setTpEquipamento(TpEquipamento.Prisma);
		return e;
	}

	@Test
	public void procedimentosEnfileiramTarefaEAtendem() {
		// Two devices, 7 and 8, so procedures that add one task per device add two.
		ArrayList<ComEquipamento> eqs = new ArrayList<ComEquipamento>(Arrays.asList(equip(7, "R7"), equip(8, "R8")));
		GenPessoa pessoa = new GenPessoa();
		pessoa.setIdent(4);
		List<GenPessoa> pessoas = Arrays.asList(pessoa);
		GenEmpresa empresa = new GenEmpresa();
		empresa.setIdent(3);
		PtoPessoaEquipamento digital = new PtoPessoaEquipamento();
		digital.setComEquipamento(eqs.get(0));
		ArrayList<PtoPessoaEquipamento> digitais = new ArrayList<PtoPessoaEquipamento>(Arrays.asList(digital));

		ProcedimentoREPServer[] procs = { new EnviarDtHrRMIServer(eqs, new ComConfigEquipamento()),
				new TestaComunicacaoRMIServer(eqs),
				new EnviaEmpresaPrismaRMIServer(empresa, eqs), new EnviaListaPessoaPrismaRMIServer(pessoas, eqs, 0, true, false),
				new EnviarDigitaisPrismaRMIServer(pessoas, eqs, true, 0), new ReceberEmpresaPrismaRMIServer(empresa, eqs),
				new ReceberListaPessoaPrismaRMIServer(eqs), new ReceberPessoasDeDigitaisPrismaRMIServer(eqs.get(0)),
				new SalvaDigitaisDePessoasPrismaRMIServer(true, "", digitais),
				new EnviaEmpresaOrion6RMIServer(empresa, eqs), new EnviaListaPessoaOrion6RMIServer(pessoas, eqs, 0, true, false),
				new EnviarDigitaisOrion6RMIServer(pessoas, eqs, true, 0), new ReceberEmpresaOrion6RMIServer(empresa, eqs),
				new ReceberListaPessoaOrion6RMIServer(eqs), new ReceberPessoasDeDigitaisOrion6RMIServer(eqs.get(0)),
				new SalvaDigitaisDePessoasOrion6RMIServer(true, "", digitais) };
		// This is the live shared queue, so its size can be read after each call to see what that
		// call added.
		List<ITarefa> fila = InspetorREPWS.tarefas.getListaTarefas();
		// Index 0 is the size before any procedure ran, so tamanhos.get(k) is the size after the
		// first k procedures.
		List<Integer> tamanhos = new ArrayList<Integer>(Arrays.asList(fila.size()));
		for (ProcedimentoREPServer proc : procs) {
			assertEquals(proc.getClass().getSimpleName(), ErroEnum.NENHUM, executa(proc).getErro());
			tamanhos.add(fila.size());
		}
		// per-device procedures queue one task a device, the others one task for all of them
		List<Integer> porProc = new ArrayList<Integer>();
		for (int i = 1; i < tamanhos.size(); i++) {
			// Difference of consecutive sizes: for example, EnviaEmpresaPrisma adds tasks for R7
			// and R8, so it gives 2.
			porProc.add(tamanhos.get(i) - tamanhos.get(i - 1));
		}
		// The sixteen counts add up to 23 tasks in total.
		assertEquals(Arrays.asList(1, 1, 2, 2, 2, 2, 2, 1, 1, 2, 1, 1, 2, 1, 1, 1), porProc);

		// tamanhos.get(9) is the size after SalvaDigitaisDePessoasPrisma, the ninth procedure, so
		// its single task is the entry just before that size; the 7 comes from the device of the
		// fingerprint entry.
		assertEquals("Prisma#7;#true", fila.get(tamanhos.get(9) - 1).getComando());
		ITarefa ultima = fila.get(fila.size() - 1);
		assertEquals("Orion6#7;#true", ultima.getComando());
		// tamanhos.get(2) is the size before EnviaEmpresaPrisma ran, so its R7 task sits at that
		// index and its R8 task one after it.
		ITarefa empresaR8 = fila.get(tamanhos.get(2) + 1);
		// The command carries device 8 and company ident 3.
		assertEquals("Prisma#8;#3", empresaR8.getComando());
		assertEquals(Long.valueOf(8), empresaR8.getIdent());
		assertEquals("Envio de Empresa", empresaR8.getTpTarefa2());
		assertEquals("Adicionado", empresaR8.getStatus());
		// handed to the REP inspector (AddTarefaInspetorRMI), it is taken for device 8 where UtilGT takes tasks
		new AddTarefaInspetorRMI(equip(8, "R8"), empresaR8, null).run();
		// assertSame requires the same queued object to come back, not an equal copy.
		assertSame(empresaR8, UtilGT.getTarefaAtual("", null, equip(8, "R8")));
		// each "Receber Pessoa" task of a device carries that device's id and name
		ITarefa pessoaR8 = fila.get(tamanhos.get(7) - 1);
		assertEquals("Prisma#8;", pessoaR8.getComando());
		assertEquals(Long.valueOf(8), pessoaR8.getIdEquipamento());
		assertEquals("R8", pessoaR8.getNmEquipamento());
	}

	/** Decrypted and read by ChaveInspetorWSControle; no key is made here. */
	@Test
	public void chaveDoInspetorClienteRecusada() {
		// Number of client queues before the calls, used to show that rejected keys create no
		// queue.
		int clientes = InspetorREPWS.tarefasPorUnidadeNegocio.size();
		// Four keys, none of which getInformacaoChave turns into key information.
		for (String chave : new String[] { null, "", "chave do inspetor", Base64.getEncoder().encodeToString(new byte[16]) }) {
			assertNull(UtilWs.getInformacaoChave(chave));
			// Each unreadable key makes both AFD procedures return EXECUCAO instead of running.
			assertEquals(ErroEnum.EXECUCAO, executa(new GeraAfdManualRMIServer(equip(7, "R7"), "/tmp/", 1L, chave)).getErro());
			assertEquals(ErroEnum.EXECUCAO, executa(new ProcessarAfdManualRMIServer(equip(7, "R7"), "/tmp/", chave)).getErro());
		}
		// The queue count is unchanged, so no failed call added a client.
		assertEquals(clientes, InspetorREPWS.tarefasPorUnidadeNegocio.size());
	}

	private static ITarefa tarefa(long id) {
		ITarefa t = new ITarefa();
		t.setIdent(id);
		// The command carries the id, so tarefa(9) gives "Prisma#9;".
		t.setComando("Prisma#" + id + ";");
		return t;
	}

	@Test
	public void filaPorChaveDoClienteSerializadaPorUtilWs() throws Exception {
		// Unique suffixes keep these queues apart from client keys used by other runs.
		String a = "clienteA" + TesteBanco.unico(), b = "clienteB" + TesteBanco.unico();
		InspetorREPWS.setTarefasPorUnidadeNegocio(a, tarefa(1));
		// A single task and a list both append to the same client queue, in the order 1, 2, 3.
		InspetorREPWS.setTarefasPorUnidadeNegocio(a, new ArrayList<ITarefa>(Arrays.asList(tarefa(2), tarefa(3))));
		InspetorREPWS.setTarefasPorUnidadeNegocio(b, tarefa(9));

		// one task a call, oldest first, handed out serialised and marked as running
		List<ITarefa> dados = new ArrayList<ITarefa>();
		for (int i = 0; i < 3; i++) {
			// getTarefa returns a serialised string, and fromString turns it back into a task.
			dados.add((ITarefa) UtilWs.fromString(InspetorREPWS.getTarefa(a)));
		}
		assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(dados.get(0).getIdent(), dados.get(1).getIdent(), dados.get(2).getIdent()));
		assertEquals("execução", dados.get(1).getStatus());
		// After three calls the queue is empty, and an empty queue returns null.
		assertNull(InspetorREPWS.getTarefa(a));

		// the client's answer comes back serialised and moves its task to the answers
		dados.get(1).setStatus("Concluido");
		assertTrue(InspetorREPWS.setResposta(UtilWs.toString(dados.get(1)), a));
		// Three bytes that do not form a serialised task give false and change nothing.
		assertFalse(InspetorREPWS.setResposta(Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 }), a));
		// Tasks 1 and 3 are still running, so two tasks remain after the answer for task 2 was
		// moved out.
		assertEquals(2, InspetorREPWS.getTarefasPorUnidadeNegocio(a).getListaTarefasEx().size());

		// GetRespostaRMIServer lists answers, running and waiting tasks of that client only
		@SuppressWarnings("unchecked")
		List<ITarefa> deA = (List<ITarefa>) executa(new GetRespostaRMIServer(a)).getResposta();
		// The answer for task 2 comes first, followed by the running tasks 1 and 3 in the order
		// they were handed out.
		assertEquals(Arrays.asList(2L, 1L, 3L), Arrays.asList(deA.get(0).getIdent(), deA.get(1).getIdent(), deA.get(2).getIdent()));
		assertEquals("Concluido", deA.get(0).getStatus());
		@SuppressWarnings("unchecked")
		List<ITarefa> deB = (List<ITarefa>) executa(new GetRespostaRMIServer(b)).getResposta();
		// Client b only sees its own waiting task.
		assertEquals(1, deB.size());
		assertEquals("Prisma#9;", deB.get(0).getComando());
		// A key with no queue gives NENHUM and an empty list, not an error.
		RespostaInspetor semTarefas = executa(new GetRespostaRMIServer("sem" + a));
		assertEquals(ErroEnum.NENHUM, semTarefas.getErro());
		assertEquals(0, ((List<?>) semTarefas.getResposta()).size());
	}
}
