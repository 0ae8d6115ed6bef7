/*
 * Drives ImplFacadeAcs end to end on rows it creates: licence limits for people and equipment,
 * badges, access levels and schedules, badge number cutting, imports of employees and access
 * files, the device export file, access and meal reports, presence, and occurrences. Before any
 * test runs, a new AdmParametroAcesso replaces the shared parameters, and the Runnable this
 * returns is run after the last test. JUnit builds a new instance for each test, so every test
 * gets its own licensed context and facade. The helpers save entities through that facade and hand
 * back the saved objects. Dates come from hora() and fall in January 2026 in the JVM's default
 * time zone.
 */
package com.obdavo.vwcontrol.modelo.acesso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.*;
import com.obdavo.vwcontrol.comuns.enums.*;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.rn.acesso.AcsPessoaRN;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Access-control jobs of ImplFacadeAcs, each on data made here. */
public class AcessoFacadeTest {

	private static Runnable parametrosDeVolta;

	/** Badge cutting and the export folder come from the shared parameters row: here a new row's values. */
	@BeforeClass
	public static void parametros() {
		parametrosDeVolta = TesteBanco.parametros(new AdmParametroAcesso());
	}

	@AfterClass
	public static void devolveParametros() {
		// Runs once after all tests of the class, even when some of them failed.
		parametrosDeVolta.run();
	}

	/**
	 * These are instance fields, so the limits that the licence test writes into contexto never
	 * reach another test.
	 */
	private final ContextoAplicacao contexto = TesteBanco.contextoLicenciado();
	private final ImplFacadeAcs facade = new ImplFacadeAcs(contexto);

	@After
	public void fecha() {
		// Runs after every test, including a failing one, so each test's session is closed.
		facade.closeSession();
	}

	/**
	 * Saves a non-visitor person with the given matricula, badge and active flag. Callers keep the
	 * returned object, and its ident is what the later lookups use.
	 */
	private AcsPessoa pessoa(long matricula, long cracha, Decisao ativo) {
		AcsPessoa p = new AcsPessoa();
		p.setNmPessoa("Acesso " + matricula);
		p.setNrMatricula(matricula);
		p.setNrCracha(cracha);
		p.setFlAtivo(ativo);
		p.setFlVisitante(Decisao.N);
		return facade.salvaAcsPessoa(p);
	}

	private GenLocalTrabalho local(String nome) {
		GenLocalTrabalho l = new GenLocalTrabalho();
		l.setDsLocalTrabalho(nome);
		l.setFlAcessoEmpresa(Decisao.S);
		return facade.salvaGenLocalTrabalho(l);
	}

	/**
	 * Creates access equipment with the turnstile flag set to N, bound to the given workplace; the
	 * licence test passes a null workplace.
	 */
	private ComEquipamento equipamento(long nr, GenLocalTrabalho local, Decisao ativo) {
		ComEquipamento e = new ComEquipamento();
		e.setNrEquipamento(nr);
		e.setGenLocalTrabalho(local);
		e.setFlAtivo(ativo);
		e.setFlAcesso(Decisao.S);
		e.setFlCatraca(Decisao.N);
		return facade.salvaComEquipamento(e);
	}

	/** A schedule with one day (Monday = 0) from h1 to h2 o'clock. */
	private AcsHorarioAcesso horario(String nome, int h1, int h2) {
		AcsHorarioAcesso h = new AcsHorarioAcesso();
		h.setDsHorarioAcesso(nome);
		AcsHorarioAcessoDia dia = new AcsHorarioAcessoDia();
		dia.setAcsHorarioAcesso(h);
		// Day 0 is set here on its own; hora(1, ...) only supplies the time of day for the start
		// and end.
		dia.setNrDiaSemana(0);
		dia.setHrInicio(hora(1, h1, 0));
		dia.setHrFim(hora(1, h2, 0));
		h.setAcsHorarioAcessoDias(new ArrayList<AcsHorarioAcessoDia>(Collections.singletonList(dia)));
		return facade.salvaAcsHorarioAcesso(h);
	}

	/** A level with one local per workplace given, of type tp and with the schedule (or none). */
	private AcsNivelAcesso nivel(String nome, AcsPessoa p, TpAcessoLocal tp, AcsHorarioAcesso h, GenLocalTrabalho... ls) {
		AcsNivelAcesso n = new AcsNivelAcesso(nome);
		List<AcsNivelAcessoLocal> locais = new ArrayList<AcsNivelAcessoLocal>();
		for (GenLocalTrabalho l : ls) {
			AcsNivelAcessoLocal nl = new AcsNivelAcessoLocal(n, l, tp);
			// A null schedule becomes an empty list, so every local always carries a list.
			nl.setAcsHorarioAcesso(h == null ? new ArrayList<AcsHorarioAcesso>() : new ArrayList<AcsHorarioAcesso>(Arrays.asList(h)));
			locais.add(nl);
		}
		n.setAcsNivelAcessoLocal(locais);
		// A null person leaves the insert list null; the default level in the import test is built
		// this way, with no person.
		n.setAcsPessoasInserir(p == null ? null : Collections.singletonList(p));
		return facade.salvaAcsNivelAcesso(n);
	}

	private void acesso(AcsPessoa p, ComEquipamento e, Date dt, Decisao entrada, Decisao liberado, AcsRefeicao ref) {
		// The workplace is copied from the equipment, so the record carries the same workplace
		// that the reports filter on.
		AcsAcessoPessoa a = new AcsAcessoPessoa(e, entrada, dt, p.getNrCracha());
		a.setAcsPessoa(p);
		a.setGenLocalTrabalho(e.getGenLocalTrabalho());
		a.setFlLiberado(liberado);
		a.setFlCatraca(Decisao.N);
		a.setRefeicao(ref);
		facade.salvaAcsAcessoPessoa(a);
	}

	private static Date hora(int dia, int h, int m) {
		// Calendar.getInstance uses the default time zone. set(y, m, d, h, m, s) leaves the
		// milliseconds of the current time in place, so they are zeroed separately to make equal
		// calls give equal dates.
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.JANUARY, dia, h, m, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private static String registro(long n) { // 7X and Primme badge field
		// Left-pads with zeros to 20 digits; for example, 42 becomes eighteen zeros followed by
		// 42.
		return String.format("%020d", n);
	}

	// 1. People and equipment within the licence limits that a licensed start copies into the context;
	// at the limit a new or re-activated person or equipment is refused, an edit still saves, a visitor
	// does not count; a context-less facade loads the (refusing) licence before its first save.
	@Test
	public void pessoaEEquipamentoDentroDaLicenca() {
		// This person is saved before any limit is lowered, so the save is accepted.
		AcsPessoa existente = pessoa(TesteBanco.unico(), 0, Decisao.S);
		assertFalse(existente.isFlCadastroFalhouLicenca());
		assertEquals(existente.getNmPessoa(), facade.obtemAcsPessoaPorId(existente.getIdent()).getNmPessoa());
		AcsPessoa inativa = pessoa(TesteBanco.unico(), 0, Decisao.N);
		AcsPessoa ativos = new AcsPessoa();
		ativos.setFlAtivo(Decisao.S);
		ativos.setFlVisitante(Decisao.N);
		// The limit is set to the number of active non-visitors stored right now, so the licence
		// is exactly full for the saves that follow.
		contexto.setNumeroMaximoPessoasAcs(facade.listaAcsPessoaQtdeLicenca(ativos).intValue());

		AcsPessoa nova = new AcsPessoa();
		nova.setNrMatricula(TesteBanco.unico());
		assertTrue(facade.salvaAcsPessoa(nova).isFlCadastroFalhouLicenca());
		// A refused new person keeps ident 0, which shows nothing was inserted.
		assertEquals(0, nova.getIdent());
		inativa.setFlAtivo(Decisao.S); // still the instance the session holds
		assertTrue(facade.salvaAcsPessoa(inativa).isFlCadastroFalhouLicenca());
		existente.setNmPessoa("Editada " + existente.getNrMatricula());
		assertFalse(facade.salvaAcsPessoa(existente).isFlCadastroFalhouLicenca());
		// Reading the person again shows the refused reactivation was not stored: the flag is
		// still N.
		assertEquals(Decisao.N, facade.obtemAcsPessoaPorId(inativa.getIdent()).getFlAtivo());
		AcsPessoa visitante = new AcsPessoa();
		visitante.setFlVisitante(Decisao.S);
		visitante.setNrMatricula(TesteBanco.unico());
		// The licence is full, yet the visitor still gets an ident, because visitors are left out
		// of the count.
		assertTrue(facade.salvaAcsPessoa(visitante).getIdent() > 0);

		// This equipment is saved inactive before the equipment limit is set to the active access
		// count, so turning it on afterwards goes over the limit.
		ComEquipamento parado = equipamento(TesteBanco.unico(), null, Decisao.N);
		ComEquipamento ativas = new ComEquipamento();
		ativas.setFlAtivo(Decisao.S);
		ativas.setFlAcesso(Decisao.S);
		contexto.setNumeroMaximoEquipamentosAcs(facade.listaComEquipamentoQtde(ativas).intValue());
		ComEquipamento recusado = new ComEquipamento();
		recusado.setNrEquipamento(TesteBanco.unico());
		assertTrue(facade.salvaComEquipamento(recusado).isFlCadastroFalhouLicenca());
		assertEquals(0, recusado.getIdent());
		parado.setFlAtivo(Decisao.S);
		assertTrue(facade.salvaComEquipamento(parado).isFlCadastroFalhouLicenca());

		ImplFacadeAcs inicio = new ImplFacadeAcs();
		AcsPessoa primeira = new AcsPessoa();
		primeira.setNrMatricula(TesteBanco.unico());
		assertTrue(inicio.salvaAcsPessoa(primeira).isFlCadastroFalhouLicenca());
		inicio.closeSession();
	}

	// 2. Badges, levels with their locals and schedules, badge schedules with their person history.
	@Test
	public void crachasNiveisEHorarios() {
		// Two adjacent numbers are used: one for a visitor badge and one for a master badge.
		long nrV = TesteBanco.unico(), nrM = nrV + 1;
		facade.salvaGenCracha(new GenCracha(nrV, GenCracha.Tipo.V, Decisao.N, Decisao.S));
		facade.salvaGenCracha(new GenCracha(nrM, GenCracha.Tipo.M, Decisao.N, Decisao.S));
		AcsPessoa filtro = new AcsPessoa();
		filtro.setNrCracha(nrV);
		// Filtering by the visitor number finds one visitor badge and no master badge, so each
		// list only returns its own badge type.
		assertEquals(Arrays.asList(1, 0), Arrays.asList(facade.gerarCrachaVisitante(filtro).size(),
				facade.gerarCrachaMaster(filtro).size()));
		filtro.setNrCracha(nrM);
		assertEquals(nrM, facade.gerarCrachaMaster(filtro).get(0).getNrCracha());

		AcsPessoa p = pessoa(TesteBanco.unico(), TesteBanco.unico(), Decisao.S);
		filtro.setNrMatricula(p.getNrMatricula());
		filtro.setNrCracha(p.getNrCracha());
		// Filtered by the person's matricula and badge, the employee badge list returns exactly
		// that person.
		List<AcsPessoa> crachas = facade.gerarCrachaFuncionario(filtro);
		assertEquals(1, crachas.size());
		assertEquals(p.getIdent(), crachas.get(0).getIdent());

		GenLocalTrabalho local = local("Local " + p.getNrMatricula());
		AcsHorarioAcesso manha = horario("Manha " + p.getNrMatricula(), 8, 12);
		AcsNivelAcesso nivel = nivel("Nivel " + p.getNrMatricula(), p, TpAcessoLocal.H, manha, local);
		// The locals list adds every other workplace, unlinked, after the level's own locals.
		AcsNivelAcessoLocal primeiro = facade.listaAcsNivelAcessoLocal(nivel).get(0);
		// The level's own local comes first and keeps type H.
		assertEquals(local.getIdent(), primeiro.getGenLocalTrabalho().getIdent());
		assertEquals(TpAcessoLocal.H, primeiro.getTpAcessoLocal());
		assertEquals(1, facade.listaAcsNivelAcesso(p, true).size());
		// 5 Jan 2026 at 09:30 is a Monday inside the 08 to 12 window for day 0, so one local is
		// returned.
		assertEquals(1, facade.listaAcsNivelAcessoLocalPorAcsPessoa(p, local, false, hora(5, 9, 30)).size());

		AcsHorarioCracha hc = new AcsHorarioCracha();
		hc.setDsHorarioCracha("Cracha " + p.getNrMatricula());
		hc.setTpDiaSemana(TpDiaSemanaCracha.SEG_A_SEX);
		hc.setHrInicio(hora(1, 7, 0));
		hc.setHrFim(hora(1, 18, 0));
		hc.setAcsPessoasInserir(Collections.singletonList(p));
		// Saving the badge schedule with the person in the insert list links the two. It also
		// opens a history row with an inclusion date and no removal date.
		hc = facade.salvaAcsHorarioCracha(hc, null);
		assertEquals(hc.getIdent(), facade.obtemAcsPessoaPorId(p.getIdent()).getAcsHorarioCracha().getIdent());
		AcsHorarioPessoa hp = new AcsHorarioPessoa();
		hp.setAcsPessoa(p);
		AcsHorarioPessoa ultimo = facade.listaUltimoAcsHorarioPessoa(hp);
		assertNotNull(ultimo.getDtInclusao());
		assertNull(ultimo.getDtRemocao());
		// Clearing the insert list and putting the person in the remove list unlinks the schedule
		// and sets the removal date on the latest history row.
		hc.setAcsPessoasInserir(null);
		hc.setAcsPessoasRemover(Collections.singletonList(p));
		facade.salvaAcsHorarioCracha(hc, null);
		assertNull(facade.obtemAcsPessoaPorId(p.getIdent()).getAcsHorarioCracha());
		assertNotNull(facade.listaUltimoAcsHorarioPessoa(hp).getDtRemocao());
	}

	// Schedule in range: a window that crosses midnight, the weekday, holidays, a free (L) local.
	@Test
	public void horarioNaFaixa() {
		AcsPessoa p = pessoa(TesteBanco.unico(), 0, Decisao.S);
		GenLocalTrabalho noturno = local("Noturno " + p.getNrMatricula());
		GenLocalTrabalho livre = local("Livre " + p.getNrMatricula());
		// A window from 22 to 6 wraps past midnight.
		nivel("Noite " + p.getNrMatricula(), p, TpAcessoLocal.H, horario("Noite " + p.getNrMatricula(), 22, 6), noturno);
		nivel("Livre " + p.getNrMatricula(), p, TpAcessoLocal.L, null, livre);
		// 5 Jan 2026 is a Monday (day 0), 6 Jan a Tuesday.
		assertEquals(1, facade.listaAcsNivelAcessoLocalPorAcsPessoa(p, noturno, false, hora(5, 23, 0)).size());
		// Monday at 05:00 is expected to match; this is the part of the 22 to 6 window that falls
		// after midnight.
		assertEquals(1, facade.listaAcsNivelAcessoLocalPorAcsPessoa(p, noturno, false, hora(5, 5, 0)).size());
		assertEquals(0, facade.listaAcsNivelAcessoLocalPorAcsPessoa(p, noturno, false, hora(5, 12, 0)).size());
		// Tuesday at 23:00 does not match, because the schedule only holds day 0.
		assertEquals(0, facade.listaAcsNivelAcessoLocalPorAcsPessoa(p, noturno, false, hora(6, 23, 0)).size());
		// The same Monday at 23:00 returns no local when the third argument is true.
		assertEquals(0, facade.listaAcsNivelAcessoLocalPorAcsPessoa(p, noturno, true, hora(5, 23, 0)).size());
		// A local of type L has no schedule, and it still matches on Tuesday at noon.
		assertEquals(1, facade.listaAcsNivelAcessoLocalPorAcsPessoa(p, livre, false, hora(6, 12, 0)).size());
	}

	// Badge number cut to the configured number of digits, from either side.
	@Test
	public void padronizaNumeroDoCracha() {
		AdmParametroAcesso param = new AdmParametroAcesso();
		param.setFlHabilitarParametro(Decisao.S);
		param.setNrDigitoCrachaValido(4);
		param.setFlRmDigitoEsquerda(Decisao.S);
		// 12345678 cut to 4 digits from the left keeps the last four digits, 5678.
		assertEquals(5678, AcsPessoaRN.padronizaNrCracha(12345678L, param));
		param.setFlRmDigitoEsquerda(Decisao.N);
		// Cutting from the right keeps the first four digits, 1234.
		assertEquals(1234, AcsPessoaRN.padronizaNrCracha(12345678L, param));
		// A number shorter than the digit count is left unchanged.
		assertEquals(123, AcsPessoaRN.padronizaNrCracha(123L, param));
		param.setFlHabilitarParametro(Decisao.N);
		// When the parameter is disabled, the number is returned as it is, whatever the digit
		// settings.
		assertEquals(12345678, AcsPessoaRN.padronizaNrCracha(12345678L, param));
	}

	// 3. Employees from a file (with the default level), accesses from a 7X file, levels to the device file.
	@Test
	public void importaEExporta() throws Exception {
		long mat = TesteBanco.unico(), cracha = TesteBanco.unico();
		GenLocalTrabalho local = local("Portaria " + mat);
		// The level is created without a person, then marked as default and saved again; the
		// finally block below takes the default mark off again.
		AcsNivelAcesso padrao = nivel("Padrao " + mat, null, TpAcessoLocal.L, null, local);
		padrao.setFlDefault(Decisao.S);
		facade.salvaAcsNivelAcesso(padrao);
		// Name;PIS;matricula;CNPJ;admission;badge;dv;CPF;RG;CTPS;street;no;CEP;district;mobile;phone;ext;
		// e-mail;department;position;dismissal;type;birth;nickname;workplace;marital status;father;mother;sex
		String arquivo = "Importado " + mat + ";" + mat + ";" + mat + ";12.345.678/0001-90;02/03/2020;" + cracha
				+ ";1;123.456.789-09;RG1;CT1;Rua A;10;12345678;Centro;9999;8888;12;a@b.c;Depto Imp;Analista;;"
				+ "Funcionario;01/02/1990;Apelido;Local Imp " + mat + ";Solteiro;Pai;Mae;F\nCurta;1;2\n";
		try {
			// The text has two lines: a full 29-field employee line and the short line
			// "Curta;1;2". The array that comes back is expected to read "2", "1", "2", "".
			assertEquals(Arrays.asList("2", "1", "2", ""), Arrays.asList(facade.importarFunc(arquivo.getBytes(), true)));
		} finally {
			// every file import takes the default levels: this one stops being one
			padrao.setFlDefault(Decisao.N);
			facade.salvaAcsNivelAcesso(padrao);
		}
		AcsPessoa filtro = new AcsPessoa();
		filtro.setNrMatricula(mat);
		AcsPessoa importado = facade.listaAcsPessoa(filtro, 0, true).get(0);
		assertEquals(cracha, importado.getNrCracha().longValue());
		// The CPF is stored as digits only: "123.456.789-09" becomes "12345678909".
		assertEquals("12345678909", importado.getNrCpfPessoa());
		assertEquals("Depto Imp", importado.getGenDepartamento().getDsDepartamento());
		// The admission date given as 02/03/2020 must come back as the same day.
		assertEquals("02/03/2020", new SimpleDateFormat("dd/MM/yyyy").format(importado.getDtAdmissao()));
		boolean temPadrao = false;
		// The OR loop checks whether any of the imported person's levels is the default level.
		for (AcsNivelAcesso n : facade.listaAcsNivelAcesso(importado, false)) {
			temPadrao |= n.getIdent() == padrao.getIdent();
		}
		assertTrue(temPadrao);

		// The equipment number is set to mat, because importarAcesso is called below with mat as
		// the device number.
		ComEquipamento equip = equipamento(mat, local, Decisao.S);
		// Each 7X line is "001", one marker letter, "00000", the date and time, a space and the
		// 20-digit badge.
		String acessos = "001E00000" + "05/01/2026 08:00:00 " + registro(cracha) + "\n"
				+ "001S00000" + "05/01/2026 17:00:00 " + registro(cracha) + "\n";
		Object[] ra = facade.importarAcesso(acessos.getBytes(), false, mat, "7X", false);
		assertEquals(Arrays.asList("2", "2", ""), Arrays.asList(ra).subList(0, 3));
		AcsAcessoPessoa porPessoa = new AcsAcessoPessoa();
		porPessoa.setAcsPessoa(importado);
		List<AcsAcessoPessoa> gravados = facade.listaAcsAcessoPessoa(porPessoa, 0, true, 0);
		assertEquals(2, gravados.size());
		// The first of the two stored records is expected to carry entry flag N and to point at
		// the equipment created above.
		assertEquals(Decisao.N, gravados.get(0).getFlEntrada());
		assertEquals(equip.getIdent(), gravados.get(0).getComEquipamento().getIdent());

		// An inactive person with the next matricula and badge is saved so that the export has
		// someone blocked.
		pessoa(mat + 1, cracha + 1, Decisao.N);
		Object[] ex = facade.exportaNivelPessoa(equip);
		assertTrue(Paths.get((String) ex[2]).isAbsolute()); // under the default files folder
		// The device file is read back as ISO-8859-1 from the path returned in ex[2].
		List<String> linhas = Files.readAllLines(Paths.get((String) ex[2]), StandardCharsets.ISO_8859_1);
		assertTrue(linhas.contains("1+1+I[" + mat + "[Importado " + mat + "[[1[" + mat + "}" + cracha));
		assertTrue(linhas.contains("4+1+A[" + mat + "[" + cracha
				+ "[00/00/0000 00:00:00[00/00/0000 00:00:00[1[1[0[[[[[1[0[[0[[0"));
		// An inactive person is blocked: an exclusion line and no card lines.
		assertTrue(linhas.contains("1+1+E[" + (mat + 1) + "[[[["));
		// No card line may start with the inactive person's matricula.
		for (String linha : linhas) {
			assertFalse(linha.startsWith("4+1+A[" + (mat + 1) + "["));
		}
	}

	// Import line rules: unknown layout, bad fields, unknown person or device, duplicates kept or
	// replaced, the Primme event codes and readers.
	@Test
	public void linhasDaImportacaoDeAcesso() {
		// semDono is a badge number that no saved person holds.
		long cracha = TesteBanco.unico(), nrEquip = TesteBanco.unico(), semDono = TesteBanco.unico();
		AcsPessoa p = pessoa(TesteBanco.unico(), cracha, Decisao.S);
		equipamento(nrEquip, local("Linhas " + cracha), Decisao.S);
		byte[] boa = ("001E00000" + "06/01/2026 08:00:00 " + registro(cracha)).getBytes();
		// The four lines are: a good one, one with the date "99/xx/2026", one with the ownerless
		// badge, and the line "curta".
		byte[] quatro = ("001E00000" + "06/01/2026 08:00:00 " + registro(cracha) + "\n001E00000"
				+ "99/xx/2026 08:00:00 " + registro(cracha) + "\n001E00000" + "06/01/2026 09:00:00 " + registro(semDono)
				+ "\ncurta\n").getBytes();
		// An unknown layout name returns null instead of an array.
		assertNull(facade.importarAcesso(quatro, false, nrEquip, "XX", false));
		Object[] r = facade.importarAcesso(quatro, false, nrEquip, "7X", false);
		// For the four lines, "2, 4" lists the bad-date line and the short line, and the ownerless
		// badge number shows up in element 4.
		assertEquals(Arrays.asList("4", "1", "2, 4", "", String.valueOf(semDono)), Arrays.asList(r).subList(0, 5));
		// The good line is already stored from the call above, so importing it again with the last
		// flag false gives "0" in element 1 and a list of one in element 5.
		r = facade.importarAcesso(boa, false, nrEquip, "7X", false);
		assertEquals("0", r[1]);
		assertEquals(1, ((List<?>) r[5]).size());
		assertEquals("1", facade.importarAcesso(boa, false, nrEquip, "7X", true)[1]);
		// A device number with no saved equipment is reported in element 3.
		assertEquals(String.valueOf(nrEquip + 1), facade.importarAcesso(boa, false, nrEquip + 1, "7X", false)[3]);
		// Primme: event 030 is a denial, reader 4 the fingerprint; event 012 is not an access.
		String pma = "0000000000030[" + registro(cracha) + "[06/01/2026 10:00:00[1[0[4\n0000000000012["
				+ registro(cracha) + "[06/01/2026 11:00:00[1[0[4\n";
		r = facade.importarAcesso(pma.getBytes(), false, nrEquip, "PMA", false);
		// Two Primme lines are read. The 012 line is reported in element 2, and only the 030 line
		// is stored.
		assertEquals(Arrays.asList("2", "1", "2"), Arrays.asList(r).subList(0, 3));
		AcsAcessoPessoa porPessoa = new AcsAcessoPessoa();
		porPessoa.setAcsPessoa(p);
		List<AcsAcessoPessoa> gravados = facade.listaAcsAcessoPessoa(porPessoa, 0, true, 0);
		assertEquals(2, gravados.size());
		// The 10:00 denial is later than the 08:00 7X access, so it comes first in the list.
		assertEquals(Decisao.N, gravados.get(0).getFlLiberado());
		assertEquals(TpAcesso.T0, gravados.get(0).getTpAcesso());
		assertEquals(TpMotivoAcesso.T14, gravados.get(0).getTpMotivoAcesso());
	}

	// 4. Access reports on accesses made here.
	@Test
	public void relatoriosDeAcesso() {
		long mat = TesteBanco.unico();
		// Each person's badge equals their matricula: dentro uses mat and fora uses mat + 1.
		AcsPessoa dentro = pessoa(mat, mat, Decisao.S);
		AcsPessoa fora = pessoa(mat + 1, mat + 1, Decisao.S);
		GenLocalTrabalho local = local("Relatorio " + mat);
		ComEquipamento equip = equipamento(mat, local, Decisao.S);
		AcsRefeicao refeicao = new AcsRefeicao();
		refeicao.setDsRefeicao("Almoco " + mat);
		refeicao = facade.salvaAcsRefeicao(refeicao);
		// Five accesses on 5 Jan: dentro at 08:00 and at 12:00 with the meal; fora at 08:05, at
		// 17:00 with entry flag N, and at 18:00 not released.
		acesso(dentro, equip, hora(5, 8, 0), Decisao.S, Decisao.S, null);
		acesso(dentro, equip, hora(5, 12, 0), Decisao.S, Decisao.S, refeicao);
		acesso(fora, equip, hora(5, 8, 5), Decisao.S, Decisao.S, null);
		acesso(fora, equip, hora(5, 17, 0), Decisao.N, Decisao.S, null);
		acesso(fora, equip, hora(5, 18, 0), Decisao.S, Decisao.N, null);

		AcsAcessoPessoa filtro = new AcsAcessoPessoa();
		filtro.setAcsPessoa(new AcsPessoa()); // as the screens send
		filtro.setGenLocalTrabalho(local);
		// The range runs from 00:00 to 23:59 on 5 Jan, which covers all five accesses.
		Date ini = hora(5, 0, 0), fim = hora(5, 23, 59);
		List<AcsAcessoPessoa> porLocal = facade.listaRelatorioAcessoLocal(filtro, ini, fim);
		assertEquals(5, porLocal.size());
		assertEquals(dentro.getNmPessoa(), porLocal.get(0).getAcsPessoa().getNmPessoa());
		assertEquals(local.getDsLocalTrabalho(), porLocal.get(0).getGenLocalTrabalho().getDsLocalTrabalho());
		assertEquals(5, facade.listaRelatorioAcessoDiario(filtro, ini, fim).size());
		assertEquals(5, facade.listaRelatorioAcessoPessoas(filtro, ini, fim).size());
		List<AcsAcessoPessoa> quantidade = facade.relatorioQuantidadeAcessos(filtro, ini, fim);
		assertEquals(5, quantidade.size());
		int deDentro = 0;
		for (AcsAcessoPessoa a : quantidade) {
			// Counts dentro's rows; two of the five belong to dentro.
			deDentro += a.getAcsPessoa().getIdent() == dentro.getIdent() ? 1 : 0;
		}
		assertEquals(2, deDentro);
		// Only the 12:00 access has a meal, so each meal report returns one row.
		assertEquals(1, facade.listaRelatorioRefeicao(filtro, ini, fim).size());
		assertEquals(1, facade.listaRelatorioRefeicaoLocal(filtro, ini, fim).size());
		assertEquals(refeicao.getDsRefeicao(),
				facade.listaRelatorioRefeicaoFuncionario(filtro, ini, fim).get(0).getRefeicao().getDsRefeicao());
		// Releases and denials together, newest first: the 18:00 denial heads the list.
		List<AcsAcessoPessoa> liberacoes = facade.listaRelatorioLiberacao(filtro, ini, fim);
		assertEquals(5, liberacoes.size());
		assertEquals(Decisao.N, liberacoes.get(0).getFlLiberado());
		assertEquals(fora.getIdent(), liberacoes.get(0).getAcsPessoa().getIdent());

		AcsAcessoPessoa presenca = new AcsAcessoPessoa();
		presenca.setAcsPessoa(dentro);
		presenca.setFlEntrada(Decisao.T);
		// dentro's latest access is the released 12:00 entry, and dentro is expected to be listed
		// with presence S.
		assertEquals(Decisao.S, facade.listaPresentesAusentes(presenca, 0, true).get(0).getFlPresente());
		assertTrue(facade.verificaAcsPessoaPresente(dentro));
		presenca.setAcsPessoa(fora);
		// fora's accesses end with the 17:00 one (entry flag N) and the 18:00 one that was not
		// released. fora is expected to appear once with presence N, and the count must agree.
		List<AcsAcessoPessoa> ausente = facade.listaPresentesAusentes(presenca, 0, true);
		assertEquals(1, ausente.size());
		assertEquals(Decisao.N, ausente.get(0).getFlPresente());
		assertEquals(1L, facade.listaPresentesAusentesQtde(presenca).longValue());
		presenca.setFlEntrada(Decisao.S);
		// With filter flag S instead of T, fora is not listed at all.
		assertEquals(0, facade.listaPresentesAusentes(presenca, 0, true).size());
		filtro.setAcsPessoa(null); // no person: the meal report is just not filtered by one
		assertEquals(1, facade.listaRelatorioRefeicao(filtro, ini, fim).size());
	}

	// Occurrences of one day: the list and its count use the same range, however often the filter is used.
	@Test
	public void ocorrenciasDoDiaNaListaENaContagem() {
		AcsPessoa p = pessoa(TesteBanco.unico(), TesteBanco.unico(), Decisao.S);
		// Two occurrences: 7 Jan at 10:00 and 8 Jan at 12:00.
		for (Date quando : new Date[] { hora(7, 10, 0), hora(8, 12, 0) }) {
			AcsOcorrencia o = new AcsOcorrencia();
			o.setDsTitulo("Ocorrencia");
			o.setDsDescricao("Descricao");
			o.setAcsPessoa(p);
			o.setDtOcorrencia(quando);
			facade.salvaAcsOcorrencia(o);
		}
		AcsOcorrencia filtro = new AcsOcorrencia();
		filtro.setAcsPessoa(p);
		// Start and end are both 7 Jan at 00:00. The list and the count must both find only the
		// 10:00 occurrence, so the whole day is covered even though the end equals the start.
		filtro.setDtInicio(hora(7, 0, 0));
		filtro.setDtFim(hora(7, 0, 0));
		assertEquals(1, facade.listaAcsOcorrencia(filtro, 0, true).size());
		assertEquals(1L, facade.listaAcsOcorrenciaQtde(filtro).longValue());
	}

	// 5. Reports with the screens' empty choices (company and person type of ident 0) and no dates.
	@Test
	public void relatoriosComEscolhasVazias() {
		long mat = TesteBanco.unico();
		GenLocalTrabalho local = local("Vazio " + mat);
		// One released access on 6 Jan, at a workplace made only for this test.
		acesso(pessoa(mat, mat, Decisao.S), equipamento(mat, local, Decisao.S), hora(6, 8, 0), Decisao.S, Decisao.S, null);
		AcsAcessoPessoa filtro = new AcsAcessoPessoa();
		filtro.setAcsPessoa(new AcsPessoa());
		// A new company and a new person type have ident 0, as the screens send when nothing is
		// chosen.
		filtro.getAcsPessoa().setGenEmpresa(new GenEmpresa());
		filtro.getAcsPessoa().setGenTipoPessoa(new GenTipoPessoa());
		filtro.setGenLocalTrabalho(local);
		assertEquals(1, facade.listaAcsAcessoPessoa(filtro, 0, true, 10).size());
		// With null dates the reports must not filter by date, and the one access is still found.
		assertEquals(1, facade.listaRelatorioAcessoLocal(filtro, null, null).size());
		assertEquals(1, facade.listaRelatorioLiberacao(filtro, null, null).size());
		// The one access has no meal, so the meal report is empty.
		assertEquals(0, facade.listaRelatorioRefeicao(filtro, null, null).size());
	}
}
