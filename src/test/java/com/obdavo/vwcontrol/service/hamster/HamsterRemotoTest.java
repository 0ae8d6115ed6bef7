package com.obdavo.vwcontrol.service.hamster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jna.Library;
import com.sun.jna.Native;

import henry.suprema.matcher.HenryMatcher;
import henry.suprema.scanner.HenryScanner;
import henry.suprema.template.Template;
import henry.suprema.template.TemplateList;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scanner RMI server and the matcher, over the stand-ins of the scanner maker's libraries
 * (stubs/native): the finger on the sensor is the file named by SCANNER_DEDO.
 */
public class HamsterRemotoTest {

	interface LibC extends Library {
		int setenv(String nome, String valor, int substitui);

		int unsetenv(String nome);
	}

	private static File dedo;

	@BeforeClass
	public static void sensor() throws Exception {
		dedo = File.createTempFile("dedo", ".raw");
		dedo.deleteOnExit();
		Native.load("c", LibC.class).setenv("SCANNER_DEDO", dedo.getPath(), 1);
	}

	/** Puts back the SCANNER_DEDO the JVM started with. */
	@AfterClass
	public static void tiraSensor() {
		String antes = System.getenv("SCANNER_DEDO");
		if (antes == null)
			Native.load("c", LibC.class).unsetenv("SCANNER_DEDO");
		else
			Native.load("c", LibC.class).setenv("SCANNER_DEDO", antes, 1);
	}

	/** Puts a finger (256x256 grey levels drawn from the seed) on the sensor. */
	private static void poeDedo(long semente) throws Exception {
		byte[] imagem = new byte[256 * 256];
		new Random(semente).nextBytes(imagem);
		Files.write(dedo.toPath(), imagem);
	}

	private static char[] template(HenryScanner scanner, int handle, long semente) throws Exception {
		poeDedo(semente);
		char[] tpl = new char[384];
		assertTrue(scanner.capture(handle, tpl) >= 80);
		return tpl;
	}

	@Test
	public void clienteRmiCapturaEVerifica() throws Exception {
		Thread servidor = new Thread(() -> HamsterRemoteMain.main(new String[0]));
		servidor.setDaemon(true);
		servidor.start();
		HamsterRemote hamster = null;
		for (int i = 0; hamster == null; i++) {
			try {
				hamster = (HamsterRemote) Naming.lookup("rmi://localhost:1099/HamsterRemoto");
			} catch (Exception e) {
				if (i == 100)
					throw e;
				Thread.sleep(100);
			}
		}
		hamster.inicia();
		poeDedo(1);
		byte[] imagem = hamster.captura(false);
		assertTrue(imagem.length > 2);
		assertEquals((byte) 0xFF, imagem[0]); // JPEG
		assertEquals((byte) 0xD8, imagem[1]);
		assertEquals(384, hamster.getTpl().trim().split(" ").length);
		assertTrue(hamster.captura(true).length > 2); // the same finger again

		hamster.captura(false);
		poeDedo(2);
		assertArrayEquals(new byte[] {0}, hamster.captura(true)); // another finger
		hamster.finaliza();
	}

	@Test
	public void matcherIdentificaEntreVarios() throws Exception {
		HenryScanner scanner = new HenryScanner();
		assertTrue(scanner.init());
		int handle = scanner.getScannerHandle(0);
		TemplateList lista = new TemplateList();
		for (int i = 0; i < 3; i++)
			lista.addTemplate(new Template(i, template(scanner, handle, 10 + i)));

		// as BiometriaOnline.identify does it
		HenryMatcher matcher = new HenryMatcher();
		assertTrue(matcher.init(lista.getLength()));
		for (int i = 0; i < lista.getLength(); i++)
			matcher.loadTemplate(lista.getTemplate(i));
		assertEquals(1, matcher.identify(template(scanner, handle, 11), 5000));
		assertEquals(-1, matcher.identify(template(scanner, handle, 99), 5000));
		matcher.uninit();
		scanner.uninit();
	}

	/** A matcher started without a template count takes more than 4 templates. */
	@Test
	public void matcherSemTamanhoNaoLimitaTemplates() throws Exception {
		HenryMatcher matcher = new HenryMatcher();
		assertTrue(matcher.init());
		for (int i = 0; i < 5; i++)
			assertEquals(i + 1, matcher.loadTemplate(new Template(i, new char[384])));
		matcher.uninit();
	}

	/** After a failed scanner call the description is the library's text, not an empty string. */
	@Test
	public void descricaoDoErroDoScanner() throws Exception {
		HenryScanner scanner = new HenryScanner();
		assertTrue(scanner.init());
		assertEquals(0, scanner.getScannerHandle(1)); // there is only scanner 0
		assertEquals("Erro geral", scanner.getLastErrorDescription());
		scanner.uninit();
	}

	/** After a failed matcher call the description is the library's text, not an empty string. */
	@Test
	public void descricaoDoErroDoMatcher() throws Exception {
		HenryMatcher matcher = new HenryMatcher();
		assertTrue(matcher.init());
		matcher.uninit();
		assertFalse(matcher.abortIdentify()); // the handle is gone
		assertEquals("Erro geral", matcher.getLastError());
		assertEquals(-1, matcher.getLastErrorId()); // reading the text keeps the code
	}

	/** A capture below the minimum quality gives {0, 0}. */
	@Test
	public void capturaAbaixoDaQualidadeMinima() throws Exception {
		Hamster hamster = new Hamster(0, 20000, 80);
		hamster.inicia();
		Files.write(dedo.toPath(), new byte[256 * 256]); // flat image, quality 0
		assertArrayEquals(new byte[] {0, 0}, hamster.captura(false));
		hamster.finaliza();
	}

	/** getQualidade gives the quality measured at the capture (99 for random bytes), not the minimum 80. */
	@Test
	public void qualidadeDaCapturaEAMedida() throws Exception {
		HamsterRemoteImpl hamster = new HamsterRemoteImpl();
		hamster.inicia();
		poeDedo(3);
		assertTrue(hamster.captura(false).length > 2);
		assertEquals(99, hamster.getQualidade());
		hamster.finaliza();
	}
}
