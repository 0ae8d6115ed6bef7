/*
 * Keeps a process-wide cache of the fingerprint templates of active people and matches a captured
 * template against it. atualizarBiometrias rebuilds the cache from the database, and identifyCache
 * runs one match. They coordinate through the atualizandoBiometrias flag and a CountDownLatch: a
 * caller of identifyCache polls until no rebuild is flagged, then adds itself to the latch. A
 * rebuild sets the flag and then waits up to 20 seconds for registered calls to count down.
 * Template ids are list positions, so templates and genDigitalLista must stay in the same order.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoaDigital;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

import henry.suprema.matcher.HenryMatcher;
import henry.suprema.template.Template;
import henry.suprema.template.TemplateList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BiometriaOnline {

	private static Log log = Log.getInstance();
	private static TemplateList templates = new TemplateList();
	/**
	 * Position i here belongs to template id i, and identify maps a match index back through this
	 * list.
	 */
	private static List<GenPessoaDigital> genDigitalLista = new ArrayList<GenPessoaDigital>();
	private static volatile boolean atualizandoBiometrias = false;
	/**
	 * Starts at zero, so the first rebuild's await returns at once.
	 */
	private static CountDownLatch latch = new CountDownLatch(0);

	public static boolean atualizarBiometrias() {
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);

		try {

			iniciaAtualizacao();

			log.escreveLog("Atualizando biometrias", 0);
			if (templates.getLength() > 0)
				templates.clearList();

			// An AcsPessoa holding only flAtivo = S is passed to listaPorGenPessoa as the filter.
			AcsPessoa acs = new AcsPessoa();
			acs.setFlAtivo(Decisao.S);
			genDigitalLista = facade.listaPorGenPessoa(acs, false);
			int id = 0;
			for (GenPessoaDigital genPessoaDigital : genDigitalLista) {
				// Each stored digital is read as whitespace-separated decimal numbers, one per
				// char; "12 200 7" becomes chars 12, 200, 7. A non-numeric token throws
				// NumberFormatException, which the catch below turns into false.
				StringTokenizer token = new StringTokenizer(
						genPessoaDigital.getImDigital());
				char[] c = new char[token.countTokens()];
				int i = 0;
				while (token.hasMoreTokens()) {
					c[i++] = (char) Integer.parseInt(token.nextToken());
				}
				// Ids run 0, 1, 2… in list order, the same order as genDigitalLista.
				templates.addTemplate(new Template(id++, c));
			}

			facade.closeSession();
			finalizaAtualizacao();
			return true;
		} catch (Exception e) {
			// A failure still closes the session and clears the flag, so callers polling in
			// identifyCache can proceed.
			facade.closeSession();
			finalizaAtualizacao();
			return false;
		}
	}

	private static void iniciaAtualizacao() throws InterruptedException {
		synchronized (BiometriaOnline.class) {
			atualizandoBiometrias = true;
		}
		log.escreveLog(
				"Esperando para atualizar biometrias - N: " + latch.getCount(),
				0);
		// The boolean result is ignored, so after 20 seconds the rebuild goes on even if some
		// calls are still counted.
		latch.await(20, TimeUnit.SECONDS);
	}

	private static void finalizaAtualizacao() {
		atualizandoBiometrias = false;
		log.escreveLog(
				templates.getLength() + " templates carregadas.",
				0);
	}

	public static GenPessoaDigital identifyCache(char[] template) {
		try {
			log.escreveLog("Esperando atualização de biometrias",
					0);
			// Polls every 200 ms. The flag test and the latch registration happen under the same
			// class lock that iniciaAtualizacao uses to set the flag.
			while (true) {
				synchronized (BiometriaOnline.class) {
					if (!atualizandoBiometrias) {
						iniciaIdentify();
						break;
					}
				}
				Thread.sleep(200);
			}

			GenPessoaDigital digital = identify(template);
			finalizaIdentify();

			return digital;

		} catch (Exception e) {
			e.printStackTrace();
			finalizaIdentify();
			return null;
		}
	}

	private static GenPessoaDigital identify(char[] template) {
		try {

			System.out.println(new Date().getTime());

			HenryMatcher hMatcher = new HenryMatcher();
			TemplateList lista = getTemplates();
			// Each call loads a fresh matcher with every cached template and uninits it after
			// identify.
			if (hMatcher.init(lista.getLength())) {
				for (int i = 0; i < lista.getLength(); i++) {
					Template t = lista.getTemplate(i);
					hMatcher.loadTemplate(t);
				}
			} else {
				log.escreveLog("HMatcher não inicializada!", 0);
				return null;
			}

			// The result is the matched template index, or -1 when nothing matches.
			int idx = hMatcher.identify(template, 5000);
			hMatcher.uninit();

			if (idx == -1)
				return null;
			GenPessoaDigital digital = genDigitalLista.get(idx);
			return digital;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void iniciaIdentify() {
		synchronized (BiometriaOnline.class) {
			// Raises the pending count by swapping in a new latch, so a count of 2 becomes a new
			// latch of 3.
			int n = (latch != null) ? (int) latch.getCount() + 1 : 1;
			latch = new CountDownLatch(n);
			log.escreveLog("iniciaIdentify - N: " + n, 0);
		}
	}

	private static void finalizaIdentify() {
		synchronized (BiometriaOnline.class) {
			// Counts down whichever latch is current at the time of the call.
			latch.countDown();
			log.escreveLog("finalizaIdentify - N: " + latch.getCount(),
					0);
		}
	}

	public static TemplateList getTemplates() {
		return templates;
	}

	/**
	 * Replaces the cache without touching genDigitalLista, so the template ids must still line up
	 * with that list.
	 */
	public static void setTemplates(TemplateList templates) {
		BiometriaOnline.templates = templates;
	}

}
