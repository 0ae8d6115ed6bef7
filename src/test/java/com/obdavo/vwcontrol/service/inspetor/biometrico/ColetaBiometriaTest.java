package com.obdavo.vwcontrol.service.inspetor.biometrico;

import static org.junit.Assert.assertEquals;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.NrDedo;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;

import devices.Orion5;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ColetaBiometriaTest {

	/**
	 * Only the address, port and type are set. The row is never saved.
	 */
	private static ComEquipamento equipamento(Orion5 o) {
		ComEquipamento ce = new ComEquipamento();
		ce.setNmEquipamento("Orion5 bio");
		ce.setNrIp("127.0.0.1");
		ce.setNrPorta(o.getPorta());
		ce.setTpEquipamento(TpEquipamento.Orion5);
		return ce;
	}

	/** Saves an active person with a new 8-digit matricula and returns it. */
	private static long pessoa(ImplFacade facade) {
		// Same eight-digit range as in the punch test: 10000000 to 99999999 for a non-negative
		// unico().
		long numero = 10000000 + TesteBanco.unico() % 90000000;
		GenPessoa p = new GenPessoa("Digital " + numero, numero);
		p.setFlAtivo(Decisao.S);
		facade.salvarListaPessoas(Collections.singletonList(p));
		return numero;
	}

	/**
	 * Two devices hold the same template of an existing person (matricula with every digit pair,
	 * read back from BCD), one of them also a template of someone not in the database: the person
	 * gets one GenPessoaDigital, the other is only logged.
	 */
	@Test
	public void coletaDigitaisDePessoasExistentes() throws Exception {
		ImplFacade facade = new ImplFacade(TesteBanco.contextoLicenciado());
		long numero = pessoa(facade);

		// Each byte mixes the index with the matricula, so different people get different
		// templates. The expected text holds each byte unsigned plus a space. For example, a byte
		// of -1 becomes "255 ".
		byte[] template = new byte[384];
		StringBuilder esperado = new StringBuilder();
		for (int i = 0; i < template.length; i++) {
			template[i] = (byte) (i * 7 + numero);
			esperado.append(template[i] & 0xFF).append(' ');
		}
		Orion5 a = new Orion5(3202), b = new Orion5(3204);
		a.start();
		b.start();
		try {
			a.addDigital(String.valueOf(numero), template);
			// This matricula replaces the first two digits with 99. It differs from numero, and
			// this method saves no person for it.
			a.addDigital("99" + String.valueOf(numero).substring(2), template.clone());
			b.addDigital(String.valueOf(numero), template);

			Inspetor inspetor = new Inspetor(0, null);
			GLog gl = new GLog();
			// One thread per device, as Inspetor starts them (each with its own session).
			TCapturaBiometria ta = new TCapturaBiometria(equipamento(a), gl, inspetor);
			TCapturaBiometria tb = new TCapturaBiometria(equipamento(b), gl, inspetor);
			// Each thread is joined before the next starts, so the devices are read one after the
			// other.
			ta.start();
			ta.join();
			tb.start();
			tb.join();
			// Runs only after both threads end. Both devices gave the same template, yet one row
			// is expected.
			inspetor.removeDuplicados();
		} finally {
			a.stop();
			b.stop();
		}

		@SuppressWarnings("unchecked")
		List<GenPessoaDigital> digitais = facade.openSession()
				.createQuery("from GenPessoaDigital obj where obj.genPessoa.nrMatricula = :m")
				.setLong("m", numero).list();
		assertEquals(1, digitais.size());
		assertEquals(esperado.toString(), digitais.get(0).getImDigital());
		assertEquals(NrDedo.DN, digitais.get(0).getNrPosicaoDedo());
		facade.closeSession();
	}

	/**
	 * Two collections in one process, as the window runs them: both devices hold the person's
	 * template and their threads read at the same time, so the pool keeps two connections. The
	 * second collection sees the row the first saved, on either connection, and saves nothing.
	 */
	@Test
	public void segundaColetaNaoRepeteDigitais() throws Exception {
		ImplFacade facade = new ImplFacade(TesteBanco.contextoLicenciado());
		long numero = pessoa(facade);

		Orion5 a = new Orion5(3205), b = new Orion5(3206);
		a.start();
		b.start();
		try {
			// The template content is irrelevant here; only the row count is checked.
			a.addDigital(String.valueOf(numero), new byte[384]);
			b.addDigital(String.valueOf(numero), new byte[384]);
			// Two rounds, each with a fresh Inspetor and logs. After both rounds the count must
			// still be one.
			for (int i = 0; i < 2; i++) {
				Inspetor inspetor = new Inspetor(0, null);
				TCapturaBiometria ta = new TCapturaBiometria(equipamento(a), new GLog(), inspetor);
				TCapturaBiometria tb = new TCapturaBiometria(equipamento(b), new GLog(), inspetor);
				// Both threads start before either joins, so the two reads overlap.
				ta.start();
				tb.start();
				ta.join();
				tb.join();
				inspetor.removeDuplicados();
			}
		} finally {
			a.stop();
			b.stop();
		}

		assertEquals(1L, facade.openSession()
				.createQuery("select count(*) from GenPessoaDigital obj where obj.genPessoa.nrMatricula = :m")
				.setLong("m", numero).uniqueResult());
		facade.closeSession();
	}
}
