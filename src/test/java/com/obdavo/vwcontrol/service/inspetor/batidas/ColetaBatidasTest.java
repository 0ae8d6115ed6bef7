/*
 * Tests Orion5 punch collection over TCP against an Orion5 device object opened on a fixed local
 * port, stopped in finally. One test runs a whole Inspetor collection and checks the stored
 * ComRegistroPessoa rows. Two tests set up a Batida by hand, placing its private tcpIp, l and
 * registros fields by reflection, call its private decodificaRegistro and processaBatidas
 * directly, and read how far the device's pending count dropped. The last test sends a full date
 * and time through DataHora, then only a time, and reads the result back.
 */
package com.obdavo.vwcontrol.service.inspetor.batidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.config.DataHora;
import com.obdavo.vwcontrol.service.connect.TcpIp;
import com.obdavo.vwcontrol.service.rep.gerenciador7x.comunicacao.entidade.RegistroPessoa;

import devices.Orion5;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ColetaBatidasTest {

	static ComEquipamento equipamento(int porta) {
		ComEquipamento ce = new ComEquipamento();
		ce.setNmEquipamento("Orion5 teste");
		ce.setNrEquipamento(7L);
		ce.setNrIp("127.0.0.1");
		ce.setNrPorta(porta);
		ce.setTpEquipamento(TpEquipamento.Orion5);
		ce.setFlCatraca(Decisao.N);
		return ce;
	}

	/** Uma pessoa com matrícula e crachá iguais, de 8 dígitos como o equipamento guarda. */
	static long pessoa(ContextoAplicacao contexto) {
		// 10000000 plus a value below 90000000 gives 10000000 to 99999999 for a non-negative
		// unico: always 8 digits.
		long numero = 10000000 + TesteBanco.unico() % 90000000;
		GenPessoa p = new GenPessoa("Coleta " + numero, numero);
		p.setNrCracha(numero);
		p.setFlAtivo(Decisao.S);
		// Saves the person so the collection can tie the punches to it.
		new ImplFacadePto(contexto).salvarListaPessoas(Collections.singletonList(p));
		return numero;
	}

	@Test
	public void coletaBatidasDoOrion5EApropria() throws Exception {
		ContextoAplicacao contexto = TesteBanco.contextoLicenciado();
		long matricula = pessoa(contexto);
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Orion5 orion = new Orion5(3201);
		orion.start();
		try {
			// Two punches for the person, in time order.
			orion.addBatida(String.valueOf(matricula), f.parse("03/02/2025 07:58:41"));
			orion.addBatida(String.valueOf(matricula), f.parse("03/02/2025 12:01:07"));

			// Runs one collection over a list holding only this device's equipment.
			new Inspetor(0, contexto).executarColeta(new Log(contexto), null,
					Collections.singletonList(equipamento(orion.getPorta())));

			// No pending punches left on the device after the collection.
			assertEquals(0, orion.getPendentes());
			ImplFacadePto facade = new ImplFacadePto(contexto);
			// Rows are matched by matricula as text and ordered by date, so index 0 is the earlier
			// punch.
			@SuppressWarnings("unchecked")
			List<ComRegistroPessoa> lista = facade.openSession()
					.createQuery("from ComRegistroPessoa obj where obj.nrMatriculaPessoa = :m order by obj.dtRegistro")
					.setString("m", String.valueOf(matricula)).list();
			assertEquals(2, lista.size());
			assertEquals("03/02/2025 07:58:41", f.format(lista.get(0).getDtRegistro()));
			assertEquals("03/02/2025 12:01:07", f.format(lista.get(1).getDtRegistro()));
			// Each record carries the equipment number as text, form 1 and a PtoPontoPessoa link,
			// which shows the punch was appropriated.
			assertEquals("7", lista.get(0).getNrEquipamento());
			assertEquals(1, lista.get(0).getTpFormaRegistro());
			assertNotNull(lista.get(0).getPtoPontoPessoa());
			facade.closeSession();
		} finally {
			orion.stop();
		}
	}

	/**
	 * Turns ints into the decimal strings the packet parsers take, one per byte.
	 */
	private static String[] bytes(int... b) {
		String[] s = new String[b.length];
		for (int i = 0; i < b.length; i++) {
			s[i] = String.valueOf(b[i]);
		}
		return s;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void decodificaRegistrosEPulaMarcadores() throws Exception {
		Orion5 orion = new Orion5(3203);
		orion.start();
		TcpIp tcpIp = new TcpIp(equipamento(orion.getPorta()));
		try {
			// The Batida gets its connection, a log built with a null context, and an empty
			// registros list, all set by reflection.
			Batida b = new Batida();
			Field campo = Batida.class.getDeclaredField("tcpIp");
			campo.setAccessible(true);
			campo.set(b, tcpIp);
			campo = Batida.class.getDeclaredField("l");
			campo.setAccessible(true);
			campo.set(b, new Log(null));
			campo = Batida.class.getDeclaredField("registros");
			campo.setAccessible(true);
			campo.set(b, new ArrayList<RegistroPessoa>());
			// Private decoder of one 10-byte record; it returns null for a record that is
			// discarded.
			Method decodifica = Batida.class.getDeclaredMethod("decodificaRegistro", String[].class);
			decodifica.setAccessible(true);

			// 31/12/2025 23:59:59, saída, função 2 (guardada como 1), crachá 01234567 em BCD: cada
			// campo tem bits espalhados em dois bytes.
			RegistroPessoa r = (RegistroPessoa) decodifica.invoke(b,
					(Object) bytes(5, 0x82, 25 | 0x80, 12 | 0xB0, 0x70 | 15, 0x80 | 0x40 | 59, 0x01, 0x23, 0x45, 0x67));
			assertEquals("31/12/2025 23:59:59", r.getDia() + "/" + r.getMes() + "/" + r.getAno() + " " + r.getHora() + ":"
					+ r.getMinuto() + ":" + r.getSegundo());
			// The leading zero of 01234567 does not appear in the matricula.
			assertEquals("1234567", r.getMatricula());
			assertEquals("1", r.getTipoBilhete());
			assertEquals(1, (int) r.getNrFunc());
			assertEquals("7", r.getNrEquipamento());
			// Ano 127: a catraca não girou; fica "0127".
			r = (RegistroPessoa) decodifica.invoke(b, (Object) bytes(4, 0, 127, 1, 0x01, 0, 0, 0, 0, 0x99));
			assertEquals("0127", r.getAno());
			// Byte do crachá fora de BCD (0x0A): registro descartado.
			assertNull(decodifica.invoke(b, (Object) bytes(4, 0, 25, 1, 0x01, 0, 0, 0, 0, 0x0A)));

			// Um pacote com o marcador de ponteiro (222), um registro zerado e uma batida: só a
			// batida fica, e o ponteiro avança os três registros.
			SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// Three records on the device so the pointer has three records to move past.
			for (int i = 0; i < 3; i++) {
				orion.addBatida("1", f.parse("01/01/2025 00:00:00"));
			}
			Method processa = Batida.class.getDeclaredMethod("processaBatidas", String[].class);
			processa.setAccessible(true);
			// Thirty strings: the pointer marker, a zeroed record and one punch, ten each.
			String[] pacote = new String[30];
			System.arraycopy(bytes(222, 0, 0, 0, 0, 0, 0, 0, 0, 0), 0, pacote, 0, 10);
			System.arraycopy(bytes(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), 0, pacote, 10, 10);
			System.arraycopy(bytes(4, 0, 25, 1, 0x01, 0, 0, 0, 0, 0x42), 0, pacote, 20, 10);
			processa.invoke(b, (Object) pacote);
			// campo still refers to registros, the last field set above, so this reads the decoded
			// list.
			List<RegistroPessoa> registros = (List<RegistroPessoa>) campo.get(b);
			assertEquals(1, registros.size());
			assertEquals("42", registros.get(0).getMatricula());
			// Zero pending: the pointer moved past all three records, the two skipped ones
			// included.
			assertEquals(0, orion.getPendentes());
		} finally {
			tcpIp.closeSocket();
			orion.stop();
		}
	}

	/**
	 * Lixo no pacote depois de uma batida: o ponteiro vai até a batida válida seguinte, 12 bytes
	 * adiante (um registro e dois bytes), e não dez registros além.
	 */
	@Test
	public void lixoNoPacoteNaoPulaBatidas() throws Exception {
		Orion5 orion = new Orion5(3207);
		orion.start();
		TcpIp tcpIp = new TcpIp(equipamento(orion.getPorta()));
		try {
			SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// 15 records on the device, more than the pointer should move past here.
			for (int i = 0; i < 15; i++) {
				orion.addBatida("1", f.parse("01/01/2025 00:00:00"));
			}
			Batida b = new Batida();
			// Field names and values in pairs, set by reflection in one loop.
			Object[] campos = { "tcpIp", tcpIp, "l", new Log(null), "registros", new ArrayList<RegistroPessoa>() };
			for (int i = 0; i < campos.length; i += 2) {
				Field campo = Batida.class.getDeclaredField((String) campos[i]);
				campo.setAccessible(true);
				campo.set(b, campos[i + 1]);
			}
			// Uma batida, 13 bytes de lixo (255), outra batida e mais lixo.
			String[] pacote = new String[40];
			// Filled with 255 first, so every slot not overwritten is filler.
			Arrays.fill(pacote, "255");
			// Punches at offsets 0 and 23: the first ends at 10, leaving 13 filler strings before
			// the second.
			System.arraycopy(bytes(4, 0, 25, 1, 0x01, 0, 0, 0, 0, 0x42), 0, pacote, 0, 10);
			System.arraycopy(bytes(4, 0, 25, 1, 0x01, 0, 0, 0, 0, 0x43), 0, pacote, 23, 10);
			Method processa = Batida.class.getDeclaredMethod("processaBatidas", String[].class);
			processa.setAccessible(true);
			processa.invoke(b, (Object) pacote);
			// Of the 15 records added, 12 must still be pending after this packet.
			assertEquals(12, orion.getPendentes()); // 150 - 22 bytes
		} finally {
			tcpIp.closeSocket();
			orion.stop();
		}
	}

	/** DataHora (7x, TcpIp) com só a hora definida: lê a data atual do equipamento e a mantém. */
	@Test
	public void dataHoraMantemCamposNaoDefinidos() throws Exception {
		Orion5 orion = new Orion5(3208);
		orion.start();
		try {
			// The first send sets the full date and time.
			DataHora dh = new DataHora();
			dh.setAno("27");
			dh.setMes("3");
			dh.setDia("15");
			dh.setHora("8");
			dh.setMinuto("0");
			dh.enviaDataHora(new TcpIp(equipamento(orion.getPorta())));
			// A new DataHora with only hour and minute; day 15, month 3 and year 27 from the first
			// send must stay on the device.
			dh = new DataHora();
			dh.setHora("10");
			dh.setMinuto("30");
			dh.enviaDataHora(new TcpIp(equipamento(orion.getPorta())));
			SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// Checked both on the device object and when read back through DataHora.getDataHora
			// over a new connection.
			assertEquals("15/03/2027 10:30", f.format(orion.getDataHora()));
			assertEquals("15/03/2027 10:30", f.format(DataHora.getDataHora(new TcpIp(equipamento(orion.getPorta())))));
		} finally {
			orion.stop();
		}
	}
}
