/*
 * Runs the time-clock features end to end through ImplFacadePto and the DAOs it opens. Setup saves
 * a company, a person on a weekday schedule and a REP device. It then imports an AFD file of four
 * punches for that person on 04/11/2026 and calculates that day, so the tests read one computed
 * day through listaEspelho2. The tests cover layout imports, the afdt and acjef files,
 * layout-driven event exports, the exportarDatasul, exportarRubi and exportarAfastamentos files,
 * and reappropriation, checking the files written under the folder from the parameters row. Static
 * fields carry the facade, person and device from setup into every test.
 */
package com.obdavo.vwcontrol.modelo.ponto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenImportacao;
import com.obdavo.vwcontrol.comuns.entidade.GenImportacaoLinha;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoaAfastamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoColuna;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoItem;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExportacaoPonto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLayoutCampo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoLayoutExportacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.CdLayoutCampo;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.comuns.enums.TpColunaExportacao;
import com.obdavo.vwcontrol.comuns.enums.TpDelimitador;
import com.obdavo.vwcontrol.comuns.enums.TpFormatacaoColuna;
import com.obdavo.vwcontrol.comuns.enums.TpLayoutExportacaoPonto;
import com.obdavo.vwcontrol.comuns.transiente.InformacoesExportacao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoExportacaoPontoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoLayoutExportacaoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaCalculoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaDAO;
import com.obdavo.vwcontrol.modelo.service.ExportacaoEventosPontoService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.Set;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * AFD and layout imports, MTE files, exports and reappropriation through ImplFacadePto: an AFD file
 * with one person's punches on Wednesday 04/11/2026 (07:55, 12:00, 13:00, 18:10) against an
 * 08:00-12:00 / 13:00-17:00 schedule.
 */
public class PontoExportacaoTest {

	/**
	 * Licensed context with login "teste", shared by the facade and by the DAOs and service these
	 * tests call directly.
	 */
	static ContextoAplicacao contexto;
	static ImplFacadePto facade;
	static GenPessoa pessoa;
	static ComEquipamento rep;
	/**
	 * Message returned by the setup's importarAFD; importaAfdPeloFacade expects it to be empty.
	 */
	static String retornoAfd;
	/**
	 * Runnable from TesteBanco.parametros, run once in devolveParametros after every test of the
	 * class.
	 */
	static Runnable parametrosDeVolta;
	/**
	 * One SimpleDateFormat shared by static helpers; it holds parse state, so it relies on JUnit 4
	 * running this class's tests one at a time.
	 */
	static final SimpleDateFormat DATA = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Order matters: the parameters row must be in place before the facade reads its folder, the
	 * company before the person and REP, and the REP before the AFD import, because an AFD whose
	 * serial matches no device is refused (see regrasAfd).
	 */
	@BeforeClass
	public static void dados() throws Exception {
		// The imports and exports read the shared parameters row: here a new row's values, files in a new temp folder.
		AdmParametroPonto parametro = new AdmParametroPonto();
		// The trailing "/" matters: mte compares the facade's message against pasta() + tp with no
		// separator between them.
		parametro.setDsLocalArquivoAFD(Files.createTempDirectory("vwcontrol-teste").toString() + "/");
		parametrosDeVolta = TesteBanco.parametros(parametro);
		contexto = TesteBanco.contextoLicenciado();
		GenUsuario usuario = new GenUsuario();
		usuario.setDsLogin("teste");
		contexto.setUsuario(usuario);
		facade = new ImplFacadePto(contexto);
		// A fresh number per run, so names, CNPJ, CEI, PIS and serial differ from rows left by
		// earlier runs; for example, n = 42 gives the CNPJ "00000000000042" through %014d.
		long n = TesteBanco.unico();

		GenEmpresa empresa = new GenEmpresa(null, "Empresa " + n, null, String.format("%014d", n), String.format("%012d", n), null, null);
		// 100 + n % 900 is always three digits, from 100 to 999; for example, n = 1234 gives 1234
		// % 900 = 334, so "434". This code appears in the exported file names and lines.
		empresa.setCdExterno(String.valueOf(100 + n % 900));
		empresa = facade.salvaGenEmpresa(empresa);

		// The AFD below writes n padded to 12 digits as the PIS, and qtdeRegistros and regrasAfd
		// rebuild that string from getNrPisPasep, so the saved PIS must equal n.
		pessoa = new GenPessoa(0, Decisao.S, "Pessoa " + n, null, n, n);
		pessoa.setGenEmpresa(empresa);
		// The schedule is active from 01/01/2026 with no end date, so it covers every November
		// 2026 day used below.
		pessoa.setPtoPessoaHorarios(Collections.singletonList(new PtoPessoaHorario(pessoa, horario(n, TpCargaHorario.B), Decisao.S, DATA.parse("01/01/2026"), null)));
		pessoa = facade.salvaGenPessoa(pessoa);

		rep = new ComEquipamento();
		rep.setNmEquipamento("REP " + n);
		rep.setNrEquipamento(n % 100000);
		rep.setNrIp("127.0.0.1");
		rep.setNrSerialRep(String.format("%017d", n));
		rep.setFlRep(Decisao.S);
		rep.setFlAtivo(Decisao.S);
		rep.setGenEmpresa(empresa);
		rep = facade.salvaComEquipamento(rep);

		// The AFD goes in as ISO-8859-1 bytes; calcula then gives the imported day its computed
		// totals before any test reads it.
		retornoAfd = facade.importarAFD(afd(empresa, String.format("%012d", n)).getBytes(StandardCharsets.ISO_8859_1), null);
		calcula();
	}

	/** 08:00-12:00 / 13:00-17:00 from Monday (0) to Friday, Saturday 08:00-12:00, Sunday off; workload of type tp. */
	static PtoHorario horario(long n, TpCargaHorario tp) {
		// Saved through the facade, so the returned PtoHorario is the persisted one that
		// PtoPessoaHorario and PtoPontoPessoa rows point to.
		PtoHorario horario = new PtoHorario("Horario " + n, tp, hora(22), hora(5), hora(8), hora(8));
		List<PtoHorarioSemana> semanas = new ArrayList<PtoHorarioSemana>();
		// Day 6 uses the two-argument constructor with no times. Day 5 leaves the afternoon pair
		// null. Every other day gets both pairs, each time followed by one of the four 5l values.
		for (long dia = 0; dia < 7; dia++) {
			semanas.add(dia == 6 ? new PtoHorarioSemana(horario, dia)
					: new PtoHorarioSemana(horario, dia, hora(8), hora(12), dia == 5 ? null : hora(13), dia == 5 ? null : hora(17), 5l, 5l, 5l, 5l));
		}
		horario.setPtoHorarioSemanas(semanas);
		List<PtoHorarioExtra> extras = new ArrayList<PtoHorarioExtra>();
		// Four extra-hour entries of 0; the acjef check expects four empty extra slots.
		for (int i = 0; i < 4; i++) {
			extras.add(new PtoHorarioExtra(horario, 0L, TpCargaHorario.B, null));
		}
		horario.setPtoHorarioExtras(extras);
		return facade.salvaPtoHorario(horario, null);
	}

	/**
	 * Deprecated Date constructor: year 70 is 1970 and month 0 is January, in local time, so only
	 * the hour is meant. hora(1) is therefore one local hour, unlike new Date(3600000L), which is
	 * one hour after UTC midnight.
	 */
	static Date hora(int h) {
		return new Date(70, 0, 1, h, 0, 0);
	}

	@AfterClass
	public static void devolveParametros() {
		parametrosDeVolta.run();
	}

	/** Header (type 1), four punches (type 3, NSR 1-4) and trailer, in the AFD layout the parser reads. */
	static String afd(GenEmpresa empresa, String pis) {
		StringBuilder s = new StringBuilder();
		// Fixed-width header fields are concatenated with no separator: a 9-digit zero NSR, the
		// type "1", a "1", the 14-digit CNPJ, the 12-digit CEI, the company name space-padded to
		// 150, the 17-digit serial, two ddMMyyyy dates and a ddMMyyyyHHmm stamp.
		s.append("000000000").append("1").append("1").append(empresa.getNrCnpj()).append(empresa.getNrCei());
		s.append(String.format("%-150s", empresa.getDsRazaoSocial())).append(rep.getNrSerialRep());
		s.append("04112026").append("04112026").append("051120260800").append("\r\n");
		String[] horas = { "0755", "1200", "1300", "1810" };
		for (int i = 0; i < horas.length; i++) {
			// Each punch is NSR, type 3, date, time and PIS; for example, i = 0 gives "000000001"
			// + "3" + "04112026" + "0755" + the PIS.
			s.append(String.format("%09d", i + 1)).append("3").append("04112026").append(horas[i]).append(pis).append("\r\n");
		}
		// The "000000004" in the third slot matches the four type-3 records; the line ends with
		// the record type 9.
		s.append("999999999").append("000000000").append("000000004").append("000000000").append("000000000").append("9\r\n");
		return s.toString();
	}

	/** The person's days on one date. */
	static PtoPontoPessoa filtro(String data) throws Exception {
		PtoPontoPessoa filtro = new PtoPontoPessoa();
		filtro.setGenPessoa(pessoa);
		filtro.setDtIni(DATA.parse(data));
		filtro.setDtFim(DATA.parse(data));
		return filtro;
	}

	/**
	 * Batch-calculates only 04/11/2026 for this person from the rows listaEspelho2 returns, using
	 * the parameters row the facade reads.
	 */
	static void calcula() throws Exception {
		List<PtoPercentHrExtra> percentuais = new ArrayList<PtoPercentHrExtra>();
		List<PtoPontoPessoa> lista = facade.listaEspelho2(filtro("04/11/2026"), percentuais);
		new PtoPontoPessoaCalculoDAO(facade.openSession()).iniciaCalculoLote(contexto, lista, pessoa, DATA.parse("04/11/2026"),
				DATA.parse("04/11/2026"), percentuais, null, facade.getAdmParametroPonto(), Decisao.N);
	}

	static PtoPontoPessoa dia() throws Exception {
		// Asserting exactly one row also fails the tests if a reappropriation ever leaves two rows
		// for the date.
		List<PtoPontoPessoa> dias = facade.listaEspelho2(filtro("04/11/2026"), facade.listaPtoPercentHrExtra(null, 0, true));
		assertEquals(1, dias.size());
		return dias.get(0);
	}

	static String hm(Date d) {
		// A null time stays null, so batidas prints "null" for an empty slot, as
		// importaBatidasPorLayout expects.
		return d == null ? null : new SimpleDateFormat("HH:mm").format(d);
	}

	// ---------- one test a feature ----------

	@Test
	public void importaAfdPeloFacade() throws Exception {
		// Each of the four times is counted once, so the setup import stored no duplicates.
		assertEquals("", retornoAfd);
		assertEquals("07:55 12:00 13:00 18:10", batidas(dia()));
		for (String hora : new String[] { "07:55", "12:00", "13:00", "18:10" }) {
			assertEquals(hora, 1L, qtdeRegistros(hora).longValue());
		}
	}

	@Test
	public void importaBatidasPorLayout() throws Exception {
		// The file lists 17:02 before 08:01, and the matricula is the third field; the import
		// sorts the punches into slots itself.
		assertEquals("", importaLayout("05/11/2026;17:02;" + pessoa.getNrMatricula() + "\n05/11/2026;08:01;" + pessoa.getNrMatricula() + "\n"));
		// 17:02 goes to the slot nearest in the schedule: the second exit (17:00).
		assertEquals("08:01 null null 17:02", batidas(facade.listaEspelho2(filtro("05/11/2026"), new ArrayList<PtoPercentHrExtra>()).get(0)));
	}

	@Test
	public void geraArquivosMte() throws Exception {
		// Recalculates first because JUnit 4 does not fix test order, and reapropriaDia or
		// regrasReapropriacao may have rebuilt the day.
		calcula();
		String pis = String.format("%012d", pessoa.getNrPisPasep());
		String afdt = mte("afdt");
		assertTrue(afdt, afdt.startsWith("000000000" + "11" + pessoa.getGenEmpresa().getNrCnpj()));
		// The first punch, 07:55, carries E01 and the fourth, 18:10, carries S02, each followed by
		// O, after the device's serial.
		assertTrue(afdt, afdt.contains("000000001" + "2" + "04112026" + "0755" + pis + rep.getNrSerialRep() + "E01O"));
		assertTrue(afdt, afdt.contains("000000004" + "2" + "04112026" + "1810" + pis + rep.getNrSerialRep() + "S02O"));
		// The trailer's NSR is 5, one past the four punch records.
		assertTrue(afdt, afdt.endsWith("000000005" + "9"));
		// ACJEF: entry 07:55, 08:10 daytime hours (9:15 worked less 1:05 extra), no night hours,
		// four empty extra slots, no discounts, no hour bank.
		String acjef = mte("acjef");
		// (?s) lets .* cross line breaks, so the record may sit anywhere in the file, and \\d{9}
		// accepts any NSR.
		assertTrue(acjef, acjef.matches("(?s).*\\d{9}3" + pis + "04112026" + "0755" + "\\d{4}" + "0810" + "0000"
				+ "00000000 00000000 00000000 00000000 " + "0000" + "00000\n.*"));
	}

	@Test
	public void exportaEventosPorLayout() throws Exception {
		calcula();
		// Two items: position 1 is a ";"-delimited header, and position 2 is a positional body. In
		// the body, columns 1-12 hold the matricula, 13-20 the ddMMyyyy date, 21-24 the HHMM
		// worked time and 25-29 the five-character HH:MM extra time.
		PtoExportacaoPonto layout = new PtoExportacaoPonto();
		layout.setDsPontoExportacao("Layout " + pessoa.getNrMatricula());
		Set<PtoExportacaoItem> itens = new LinkedHashSet<PtoExportacaoItem>();
		itens.add(item(layout, 1, TpLayoutExportacaoPonto.CABECALHO, TpDelimitador.PONTO_VIRGULA,
				coluna(TpColunaExportacao.TEXTO_FIXO, null, "CAB", 0, 0), coluna(TpColunaExportacao.CNPJ_EMPRESA, null, null, 0, 0),
				coluna(TpColunaExportacao.PERIODO_INICIAL, TpFormatacaoColuna.DATABARRA, null, 0, 0)));
		itens.add(item(layout, 2, TpLayoutExportacaoPonto.CONTEUDO, TpDelimitador.POSICIONAL,
				coluna(TpColunaExportacao.NR_MATRICULA_PESSOA, TpFormatacaoColuna.INTEGER, null, 1, 12),
				coluna(TpColunaExportacao.DT_PONTO, TpFormatacaoColuna.DATAJUNTO, null, 13, 20),
				coluna(TpColunaExportacao.HRS_TRABALHADAS, TpFormatacaoColuna.HHMM, null, 21, 24),
				coluna(TpColunaExportacao.HRS_EXTRA, TpFormatacaoColuna.HHPMM, null, 25, 29)));
		layout.setPtoExportacaoItem(itens);
		// Saved through its own DAO session before the export reads it back by reference.
		layout = new PtoExportacaoPontoDAO(facade.openSession()).salva(layout);

		InformacoesExportacao info = new InformacoesExportacao();
		info.setPtoExportacaoPonto(layout);
		info.setGenEmpresa(pessoa.getGenEmpresa());
		info.setGenPessoa(pessoa);
		info.setDataInicio(DATA.parse("04/11/2026"));
		info.setDataFim(DATA.parse("04/11/2026"));
		// The service writes under user.home, so comHome points that at the temp folder; the call
		// returns the written file's path.
		String arquivo = comHome(() -> new ExportacaoEventosPontoService().exportarEventosPto(contexto, info));
		// 9:15 worked (07:55-12:00 and 13:00-18:10); 1:05 extra as the calculation gives it.
		assertEquals("CAB;" + pessoa.getGenEmpresa().getNrCnpj() + ";04/11/2026\r\n"
				+ String.format("%012d", pessoa.getNrMatricula()) + "04112026" + "0915" + "01:05\r\n", ler(new File(arquivo)));
		// Uma pessoa pedida que não existe não leva à empresa inteira: nada é exportado.
		info.setGenPessoa(new GenPessoa(Long.MAX_VALUE));
		// Long.MAX_VALUE is an identifier no saved person has, so the export returns null instead
		// of a path.
		assertNull(comHome(() -> new ExportacaoEventosPontoService().exportarEventosPto(contexto, info)));
	}

	/** Monthly schedule: the night bonus of the closing day (30/11, the month's last) is summed, though a later day follows. */
	@Test
	public void exportaSomaNoturnoDoHorarioMensal() throws Exception {
		long n = TesteBanco.unico();
		// A second person on a schedule of type M, so the monthly summing rule applies without
		// touching the main person's days.
		PtoHorario mensal = horario(n, TpCargaHorario.M);
		GenPessoa outra = new GenPessoa(0, Decisao.S, "Pessoa " + n, null, n, n);
		outra.setGenEmpresa(pessoa.getGenEmpresa());
		outra.setPtoPessoaHorarios(Collections.singletonList(new PtoPessoaHorario(outra, mensal, Decisao.S, DATA.parse("01/01/2026"), null)));
		outra = facade.salvaGenPessoa(outra);
		PtoPontoPessoa fechamento = new PtoPontoPessoa(mensal, outra, DATA.parse("30/11/2026"), null);
		// One local hour of night bonus on 30/11; the 01/12 row saved next has none, so the
		// expected sum of "01:00" comes from the closing day alone.
		fechamento.setNrHrAdicionalNoturnoTS(hora(1));
		facade.salvaPtoPontoPessoa(fechamento);
		facade.salvaPtoPontoPessoa(new PtoPontoPessoa(mensal, outra, DATA.parse("01/12/2026"), null));

		PtoExportacaoPonto layout = new PtoExportacaoPonto();
		layout.setDsPontoExportacao("Mensal " + n);
		// A single CONTEUDO_SOMA item with one column, so the file is exactly one summed line.
		layout.setPtoExportacaoItem(new LinkedHashSet<PtoExportacaoItem>(Collections.singleton(item(layout, 1, TpLayoutExportacaoPonto.CONTEUDO_SOMA,
				TpDelimitador.PONTO_VIRGULA, coluna(TpColunaExportacao.SUM_HRS_ADICIONAL_NOTURNO, TpFormatacaoColuna.HHPMM, null, 0, 0)))));
		layout = new PtoExportacaoPontoDAO(facade.openSession()).salva(layout);
		InformacoesExportacao info = new InformacoesExportacao();
		info.setPtoExportacaoPonto(layout);
		info.setGenEmpresa(pessoa.getGenEmpresa());
		info.setGenPessoa(outra);
		info.setDataInicio(DATA.parse("30/11/2026"));
		info.setDataFim(DATA.parse("01/12/2026"));
		assertEquals("01:00\r\n", ler(new File(comHome(() -> new ExportacaoEventosPontoService().exportarEventosPto(contexto, info)))));
	}

	@Test
	public void exportaDatasulRubiEAfastamentos() throws Exception {
		calcula();
		PtoLayoutExportacao layout = new PtoLayoutExportacao();
		layout.setDsLayoutExportacao("Folha");
		// Each field maps to a folha code (101, 150 or 160); the expected Datasul lines open their
		// value with the matching code.
		layout.setPtoLayoutCampos(Arrays.asList(campo(layout, CdLayoutCampo.CAMPO_PONTO_HORA, "101"),
				campo(layout, CdLayoutCampo.CAMPO_PONTO_EXTRA, "150"), campo(layout, CdLayoutCampo.CAMPO_PONTO_ADIANTAMENTO, "160")));
		layout = new PtoLayoutExportacaoDAO(facade.openSession()).salva(layout);

		Date competencia = DATA.parse("04/11/2026");
		List<PtoPontoPessoa> pontos = Collections.singletonList(dia());
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(facade.openSession());
		assertTrue(dao.exportarDatasul(contexto, pontos, competencia, layout, 7, 1));
		assertTrue(dao.exportarRubi(contexto, pontos, competencia, layout, "112"));
		// A leave from 10/11 to 12/11 that is never saved, passed straight to
		// exportarAfastamentos.
		GenPessoaAfastamento afastamento = new GenPessoaAfastamento(pessoa, null, DATA.parse("10/11/2026"), DATA.parse("12/11/2026"), Decisao.S);
		assertTrue(dao.exportarAfastamentos(contexto, Collections.singletonList(afastamento), competencia));

		// The file names carry the current ddMMyyyy date, so the expected names are built with
		// today's date, not the competence date.
		String hoje = new SimpleDateFormat("ddMMyyyy").format(new Date());
		String empresa = pessoa.getGenEmpresa().getCdExterno();
		// substring(0, 8) requires a matricula of at least 8 digits, or it throws.
		String mat8 = String.valueOf(pessoa.getNrMatricula()).substring(0, 8);
		String mat5 = String.valueOf(pessoa.getNrMatricula()).substring(0, 5);
		String datasul = ler(new File(pasta(), "datasul/datasul_Empresa_" + empresa + "_1120261_" + hoje + ".txt"));
		// Minutes written as hours, two-digit minutes and a 0: 9:15 -> 9150, 1:05 -> 1050, 0:05 -> 050.
		String linha = "\"mvtolote\\d{5}2001" + empresa + "1" + "112026" + "00000007" + "1" + "9" + mat8 + "%s" + "0{19} {11}00000 {10}\"\n";
		assertTrue(datasul, datasul.startsWith("\"mvtolote00001"));
		// %s receives the field's code followed by its six-digit value; for example, "101" +
		// "009150" is 9:15 of worked hours.
		assertTrue(datasul, datasul.matches("(?s).*" + String.format(linha, "101009150") + ".*"));
		assertTrue(datasul, datasul.matches("(?s).*" + String.format(linha, "150001050") + ".*"));
		assertTrue(datasul, datasul.matches("(?s).*" + String.format(linha, "160000050") + ".*"));
		String rubi = ler(new File(pasta(), "rubi/rubi_Empresa_" + empresa + "_112026_" + hoje + ".txt"));
		assertTrue(rubi, rubi.contains("0" + empresa + "1 " + mat5 + "112" + "001" + " " + "0150" + "00000000"));
		assertTrue(rubi, rubi.contains("D" + "           1,05" + "          0,00\n"));
		String afastamentos = ler(new File(pasta(), "afastamentos/afastamentos_Empresa_" + empresa + "_112026_" + hoje + ".txt"));
		// The whole file is compared: a single leave line with the 10/11 and 12/11 dates each
		// followed by 00:00.
		assertEquals("0" + empresa + "1 " + mat5 + "10/11/2026" + "00:00" + "12/11/2026" + "00:00" + "12/11/2026" + "000" + "00" + "00" + "00:00" + "0NN\n", afastamentos);
	}

	@Test
	public void reapropriaDia() throws Exception {
		// Forced reappropriation returns 0, replaces the day row (a new ident) and rebuilds the
		// same four punches from the stored registrations.
		long antes = dia().getIdent();
		assertEquals(0, facade.reapropriacao(pessoa, DATA.parse("04/11/2026"), DATA.parse("04/11/2026"), true));
		PtoPontoPessoa dia = dia();
		assertTrue(dia.getIdent() != antes);
		assertEquals("07:55 12:00 13:00 18:10", batidas(dia));
	}

	// ---------- rules the features rest on ----------

	/** Duplicates are skipped by date and PIS; the REP keeps the next NSR and the last time + 1 minute. */
	@Test
	public void regrasAfd() throws Exception {
		// Re-importing the same AFD still returns "" and stores no second 18:10. The device keeps
		// NSR 5, which is the four punches plus one, and 18:11, which is the last punch plus one
		// minute.
		assertEquals("", facade.importarAFD(afd(pessoa.getGenEmpresa(), String.format("%012d", pessoa.getNrPisPasep())).getBytes(StandardCharsets.ISO_8859_1), null));
		assertEquals(1L, qtdeRegistros("18:10").longValue());
		assertEquals(0L, qtdeRegistros("18:11").longValue());
		ComEquipamento salvo = facade.listaComEquipamento(new ComEquipamento(rep.getIdent()), 0, true).get(0);
		assertEquals(Long.valueOf(5), salvo.getNrNsrUltimaMarcacao());
		assertEquals("04/11/2026 18:11", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(salvo.getDtUltimaMarcacaoREP()));

		// A serial no saved device has; the import answers with a message instead of storing
		// punches.
		String outroRep = afd(pessoa.getGenEmpresa(), "000000000001").replace(rep.getNrSerialRep(), "99999999999999999");
		assertTrue(facade.importarAFD(outroRep.getBytes(StandardCharsets.ISO_8859_1), null).startsWith("Equipamento não encontrado"));
	}

	/** A layout file imported twice gives each punch once. */
	@Test
	public void regrasImportacaoLayout() throws Exception {
		String arquivo = "06/11/2026;08:00;" + pessoa.getNrMatricula() + "\n";
		// The second import of the same line must also return "" while adding no registration, so
		// the count below stays 1.
		assertEquals("", importaLayout(arquivo));
		assertEquals("", importaLayout(arquivo));
		ComRegistroPessoa filtro = new ComRegistroPessoa(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("06/11/2026 08:00"), null, null, null, null);
		filtro.setNrMatriculaPessoa(String.valueOf(pessoa.getNrMatricula()));
		assertEquals(1L, facade.listaComRegistroPessoaQtde(filtro, false).longValue());
	}

	/** A layout separated by "|" reads its fields as one separated by ";" does. */
	@Test
	public void regrasSeparadorLayout() throws Exception {
		assertEquals("", importaLayout("07/11/2026|08:02|" + pessoa.getNrMatricula() + "\n", "|"));
		ComRegistroPessoa filtro = new ComRegistroPessoa(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("07/11/2026 08:02"), null, null, null, null);
		filtro.setNrMatriculaPessoa(String.valueOf(pessoa.getNrMatricula()));
		assertEquals(1L, facade.listaComRegistroPessoaQtde(filtro, false).longValue());
	}

	/** Positional fields: inclusive positions, zeros on the left for integers, rightmost kept when longer. */
	@Test
	public void regrasCampoPosicional() {
		ExportacaoEventosPontoService service = new ExportacaoEventosPontoService();
		// Positions 5 to 9 inclusive give 5 characters. "123" is space-padded on the right without
		// the integer flag and zero-padded on the left with it, and "1234567" keeps its rightmost
		// five, "34567".
		assertEquals("123  ", service.cutPosicional("123", 5, 9, false));
		assertEquals("00123", service.cutPosicional("123", 5, 9, true));
		assertEquals("34567", service.cutPosicional("1234567", 5, 9, true));
	}

	/** The day's hour-bank balance read by two columns, in a zone off UTC (São Paulo): both give 01:00. */
	@Test
	public void regrasSaldoBancoDoDia() {
		// The default zone is global to the JVM, so the old one is restored in finally, even when
		// an assertion fails.
		TimeZone zona = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
		try {
			PtoPontoPessoa dia = new PtoPontoPessoa();
			// In São Paulo (UTC-3 in 1970) this instant is 22:00 of 31/12/1969 local time, so a
			// column that read local hours would print 22:00 instead of 01:00.
			dia.setNrHrSaldoDiaBH(new Date(3600000L)); // 1h of balance, in milliseconds
			PtoExportacaoItem item = item(new PtoExportacaoPonto(), 1, TpLayoutExportacaoPonto.CONTEUDO, TpDelimitador.PONTO_VIRGULA,
					coluna(TpColunaExportacao.SALDO_BH_DIA, TpFormatacaoColuna.HHPMM, null, 0, 0),
					coluna(TpColunaExportacao.SALDO_BH_DIA, TpFormatacaoColuna.HHPMM, null, 0, 0));
			assertEquals("01:00;01:00", new ExportacaoEventosPontoService().processa(item, dia, Collections.singletonList(dia), 1, 1));
		} finally {
			TimeZone.setDefault(zona);
		}
	}

	/** Without forcing, a closed day is not rebuilt (3); reopened, it is. */
	@Test
	public void regrasReapropriacao() throws Exception {
		PtoPontoPessoa dia = dia();
		// Closing the day and saving it is what makes the unforced reappropriation below skip it.
		dia.setFlPontoAberto(Decisao.N);
		facade.salvaPtoPontoPessoa(dia);
		// Returns 3 and keeps the same ident, showing the closed row was left in place.
		assertEquals(3, facade.reapropriacao(pessoa, DATA.parse("04/11/2026"), DATA.parse("04/11/2026"), false));
		assertEquals(dia.getIdent(), dia().getIdent());
		dia.setFlPontoAberto(Decisao.S);
		facade.salvaPtoPontoPessoa(dia);
		assertEquals(0, facade.reapropriacao(pessoa, DATA.parse("04/11/2026"), DATA.parse("04/11/2026"), false));
		assertEquals("07:55 12:00 13:00 18:10", batidas(dia()));
	}

	// ---------- helpers ----------

	/** Punches by layout "dd/MM/yyyy;HH:mm;matricula", through executarGenImportacao, upload folder in the temp folder. */
	static String importaLayout(String conteudo) throws Exception {
		return importaLayout(conteudo, ";");
	}

	/** The same layout with another separator. */
	static String importaLayout(String conteudo, String separador) throws Exception {
		// Three import lines, one per column 0, 1 and 2 of each file line, with the separator
		// passed in.
		GenImportacao importacao = new GenImportacao(1, "batidas.txt", separador, null);
		importacao.setGenImportacaoLinhas(Arrays.asList(new GenImportacaoLinha(importacao, 0, 0, 0, 0),
				new GenImportacaoLinha(importacao, 0, 0, 1, 1), new GenImportacaoLinha(importacao, 0, 0, 2, 2)));
		// getBytes() uses the platform charset; the content is plain ASCII, so any default gives
		// the same bytes.
		importacao.setBytesArquivo(conteudo.getBytes());
		return comHome(() -> facade.executarGenImportacao(importacao));
	}

	/** Runs a job that writes under user.home with user.home set to the temp folder. */
	static String comHome(Callable<String> job) throws Exception {
		// user.home is a JVM-wide property, so it is set only for the job and restored in finally
		// even if the job throws.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", pasta());
		try {
			return job.call();
		} finally {
			System.setProperty("user.home", home);
		}
	}

	/**
	 * Counts the registrations at one time on 04/11/2026 for the same 12-digit PIS string the AFD
	 * carries.
	 */
	static Long qtdeRegistros(String hora) throws Exception {
		return facade.listaComRegistroPessoaQtde(new ComRegistroPessoa(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("04/11/2026 " + hora),
				String.format("%012d", pessoa.getNrPisPasep()), null, null, null), true);
	}

	static String batidas(PtoPontoPessoa dia) {
		// Slots in order: entry 1, exit 1, entry 2, exit 2.
		return hm(dia.getHrEntrada1()) + " " + hm(dia.getHrSaida1()) + " " + hm(dia.getHrEntrada2()) + " " + hm(dia.getHrSaida2());
	}

	/** The MTE file of this person's company written by movimentacaoMte. */
	static String mte(String tp) throws Exception {
		assertEquals("Arquivo(s) salvo(s) em " + pasta() + tp, facade.movimentacaoMte(filtro("04/11/2026"), tp));
		// Keeps only files ending in "_<company ident>_.txt", sorts them by name and reads the
		// last. With no match, arquivos[arquivos.length - 1] throws.
		File[] arquivos = new File(pasta(), tp).listFiles((d, nome) -> nome.endsWith("_" + pessoa.getGenEmpresa().getIdent() + "_.txt"));
		Arrays.sort(arquivos);
		return ler(arquivos[arquivos.length - 1]);
	}

	static String ler(File arquivo) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the file's bytes are compared one for one.
		return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.ISO_8859_1);
	}

	/** Folder of the files the imports and exports write (AdmParametroPonto.dsLocalArquivoAFD), in the temp folder. */
	static String pasta() {
		return facade.getAdmParametroPonto().getDsLocalArquivoAFD();
	}

	/**
	 * Numbers the columns from 1 in argument order and links both sides; LinkedHashSet keeps that
	 * order for the export.
	 */
	static PtoExportacaoItem item(PtoExportacaoPonto layout, long pos, TpLayoutExportacaoPonto tp, TpDelimitador delimitador, PtoExportacaoColuna... colunas) {
		PtoExportacaoItem item = new PtoExportacaoItem();
		item.setPtoExportacaoPonto(layout);
		item.setNrPos(pos);
		item.setTpLayoutExportacao(tp);
		item.setTpDelimitador(delimitador);
		Set<PtoExportacaoColuna> set = new LinkedHashSet<PtoExportacaoColuna>();
		long n = 1;
		for (PtoExportacaoColuna coluna : colunas) {
			coluna.setPtoExportacaoItem(item);
			coluna.setNrPos(n++);
			set.add(coluna);
		}
		item.setPtoExportacaoColuna(set);
		return item;
	}

	/**
	 * Delimited columns here pass 0 and 0; positional ones pass inclusive start and end positions.
	 */
	static PtoExportacaoColuna coluna(TpColunaExportacao tp, TpFormatacaoColuna formato, String valor, long ini, long fim) {
		PtoExportacaoColuna coluna = new PtoExportacaoColuna();
		coluna.setTpColunaExportacao(tp);
		coluna.setTpFormatacaoColuna(formato);
		coluna.setDsValor(valor);
		coluna.setNrPosInicial(ini);
		coluna.setNrPosFinal(fim);
		return coluna;
	}

	static PtoLayoutCampo campo(PtoLayoutExportacao layout, CdLayoutCampo cd, String folha) {
		PtoLayoutCampo campo = new PtoLayoutCampo();
		campo.setPtoLayoutExportacao(layout);
		campo.setCdCampo(cd);
		campo.setCdFolha(folha);
		return campo;
	}
}
