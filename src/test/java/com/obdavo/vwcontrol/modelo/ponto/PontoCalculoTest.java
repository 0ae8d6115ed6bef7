package com.obdavo.vwcontrol.modelo.ponto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obdavo.vwcontrol.TesteBanco;
import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComRegistroPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenCargo;
import com.obdavo.vwcontrol.comuns.entidade.GenEmpresa;
import com.obdavo.vwcontrol.comuns.entidade.GenLote;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenTipoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.*;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoBancoCompensacaoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoExtratoBancoHoraDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoHorarioMovelDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaCalculoDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaDAO;
import com.obdavo.vwcontrol.modelo.persistencia.ponto.PtoPontoPessoaRelDAO;
import com.obdavo.vwcontrol.modelo.rn.ponto.PtoExtratoBancoHoraRN;
import com.obdavo.vwcontrol.modelo.rn.ponto.PtoPontoPessoaRelRN;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Ponto pelo ImplFacadePto (e pelas classes que a web chama com a sessão dele), sobre dados feitos
 * aqui: empresa, horário 08:00-12:00 / 13:00-17:00 de segunda a sexta com extras do dia útil em
 * faixas (até 2h a 50%, o resto a 100%), pessoa com esse horário e batidas em março de 2026
 * (02 é segunda-feira).
 */
public class PontoCalculoTest {

	private static Runnable parametrosDeVolta;

	/** A apropriação e o cálculo leem a linha de parâmetros partilhada: aqui com os valores de uma nova. */
	@BeforeClass
	public static void parametros() {
		parametrosDeVolta = TesteBanco.parametros(new AdmParametroPonto());
	}

	@AfterClass
	public static void devolveParametros() {
		parametrosDeVolta.run();
	}

	private final ContextoAplicacao contexto = TesteBanco.contextoLicenciado();
	private final ImplFacadePto facade = new ImplFacadePto(contexto);
	private final long unico = TesteBanco.unico();
	private final List<PtoPercentHrExtra> percentuais = Arrays.asList(
			facade.salvaPtoPercentHrExtra(new PtoPercentHrExtra(50d, "50% " + unico, "50")),
			facade.salvaPtoPercentHrExtra(new PtoPercentHrExtra(100d, "100% " + unico, "100")));

	/** A batida vai para a entrada/saída do dia; a repetida dentro de 2 minutos é desconsiderada. */
	@Test
	public void apropriacaoBatida() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, false, null));
		PtoPontoPessoa ponto = facade.apropriacaoBatida(batida(pessoa, "02/03/2026 08:10"), null);
		assertNull(facade.apropriacaoBatida(batida(pessoa, "02/03/2026 08:11"), null));
		for (String hora : new String[] { "12:00", "13:00", "18:00" }) {
			ponto = facade.apropriacaoBatida(batida(pessoa, "02/03/2026 " + hora), null);
		}
		assertEquals("08:10 12:00 13:00 18:00", hr(ponto.getHrEntrada1()) + " " + hr(ponto.getHrSaida1()) + " "
				+ hr(ponto.getHrEntrada2()) + " " + hr(ponto.getHrSaida2()));
		PtoPontoDesconsiderado filtro = new PtoPontoDesconsiderado();
		filtro.setPtoPontoPessoa(ponto);
		List<PtoPontoDesconsiderado> desconsiderados = facade.listaPtoPontoDesconsiderado(filtro, 0, true);
		assertEquals(1, desconsiderados.size());
		assertEquals("08:11", hr(desconsiderados.get(0).getHrDesconsiderado()));

		// Pessoa desconhecida: "Cadastro Pendente" com licença; a licença que recusa barra a batida.
		assertEquals("Cadastro Pendente", facade.apropriacaoBatida(desconhecida(), null).getGenPessoa().getNmPessoa().substring(0, 17));
		ComRegistroPessoa semLicenca = desconhecida();
		assertNull(new ImplFacadePto(TesteBanco.contexto()).apropriacaoBatida(semLicenca, null));
		GenPessoa busca = new GenPessoa();
		busca.setNrMatricula(Long.valueOf(semLicenca.getNrMatriculaPessoa()));
		assertEquals(0, facade.listaGenPessoa(busca, 0, true, null, true).size());
	}

	/** 08:10-12:00 / 13:00-20:00 contra 08:00-17:00: 10 min de atraso, 3h extras (2h a 50%, 1h a 100%). */
	@Test
	public void calculoDoDia() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, false, null));
		PtoPontoPessoa dia = dia(pessoa, "02/03/2026", "08:10", "12:00", "13:00", "20:00");
		assertEquals("10:50 00:10 03:00 08:00", hr(dia.getNrHrTrabalhadaTS()) + " " + hr(dia.getNrHrAtraso()) + " "
				+ hr(dia.getNrHrExtrasTS()) + " " + hr(dia.getNrHrNormaisTS()));
		assertEquals("02:00 01:00", porFaixa(dia));
		// Calcular de novo o dia já calculado, como a tela faz, dá as mesmas faixas.
		assertEquals("02:00 01:00", porFaixa(calcula(pessoa, "02/03/2026", "02/03/2026").get(0)));

		// Recálculo depois de acertar a saída para 18:00: 1h extra, toda a 50%.
		dia.setHrSaida2(data("02/03/2026 18:00"));
		facade.salvaPtoPontoPessoa(dia);
		List<PtoPontoPessoa> lista = facade.listaEspelho2(filtro(pessoa, "02/03/2026"), percentuais);
		new PtoPontoPessoaCalculoDAO(facade.openSession()).reCalculoLote(contexto, lista, lista.get(0),
				data("02/03/2026 00:00"), data("02/03/2026 23:59"), facade.getAdmParametroPonto());
		dia = facade.listaEspelho2(filtro(pessoa, "02/03/2026"), percentuais).get(0);
		assertEquals("08:50 01:00", hr(dia.getNrHrTrabalhadaTS()) + " " + hr(dia.getNrHrExtrasTS()));
		assertEquals("01:00 null", porFaixa(dia));
	}

	/** Relatórios de atrasos e extras sobre o dia calculado; fechar e reabrir o período. */
	@Test
	public void espelhoRelatoriosEFechamento() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, false, null));
		dia(pessoa, "02/03/2026", "08:10", "12:00", "13:00", "18:00");
		PtoPontoPessoa filtro = new PtoPontoPessoa();
		filtro.setGenPessoa(new GenPessoa(0, Decisao.S, null, null, null, pessoa.getNrMatricula()));
		filtro.setDtIniFmt("02/03/2026");
		filtro.setDtFimFmt("02/03/2026");
		PtoPontoPessoaRelRN relatorios = new PtoPontoPessoaRelRN(facade.openSession());
		List<PtoPontoPessoa> atrasos = relatorios.relatorioAtrasos(filtro, null, null);
		assertEquals(1, atrasos.size());
		assertEquals(10, atrasos.get(0).getSomaMinutos());
		assertEquals(1, relatorios.relatorioExtras(filtro, 0, true, Decisao.S, null, null).size());

		contexto.setUsuario(new GenUsuario());
		PtoPontoPessoaDAO dao = new PtoPontoPessoaDAO(facade.openSession());
		assertEquals(1, dao.salvaFechar(contexto, facade.getAdmParametroPonto(), espelho(pessoa, "02/03/2026")).size());
		assertEquals(Decisao.N, espelho(pessoa, "02/03/2026").get(0).getFlPontoAberto());
		assertEquals(1, dao.salvaAbrir(espelho(pessoa, "02/03/2026")).size());
		assertEquals(Decisao.S, espelho(pessoa, "02/03/2026").get(0).getFlPontoAberto());
	}

	/**
	 * 2h extras de fevereiro vão ao banco de horas; no fechamento mensal de março o saldo
	 * anterior expira (débito de 2h) e o extrato fica zerado.
	 */
	@Test
	public void bancoDeHorasEFechamentoMensal() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, true, null));
		PtoPontoPessoa dia = dia(pessoa, "02/02/2026", "08:00", "12:00", "13:00", "19:00");
		assertEquals("02:00", hr(dia.getNrHrExtrasTS()));
		assertEquals("null null", porFaixa(dia));
		// Parâmetros do fechamento postos aqui: a linha do banco é partilhada com os outros testes.
		AdmParametroPonto parametro = new AdmParametroPonto();
		parametro.setNrDiaFechamentoBH(31);
		parametro.setFlBancoHorasExpira(Decisao.S);
		parametro.setDtInicioFechamento(data("01/02/2026 00:00"));
		fecha(pessoa, "01/02/2026", "28/02/2026", parametro);
		fecha(pessoa, "01/03/2026", "31/03/2026", parametro);

		GenPessoa filtro = new GenPessoa();
		filtro.setNrMatricula(pessoa.getNrMatricula());
		filtro.setDtIniFmt("01/03/2026");
		filtro.setDtFimFmt("31/03/2026");
		List<PtoExtratoBancoHora> extrato = new PtoExtratoBancoHoraRN(facade.openSession()).extratoPessoaBancoHr(filtro, null, null);
		assertEquals(1, extrato.size());
		PtoExtratoBancoHora fechamento = extrato.get(0);
		// Tipo 6 é o fechamento mensal automático; saldos em milissegundos.
		assertEquals("6 7200000 7200000 0", fechamento.getTpOperacao() + " " + fechamento.getHrDebito() + " "
				+ fechamento.getSaldoAnterior() + " " + fechamento.getSaldoAtual());
	}

	/** Extrato pedido sem datas: o período fica aberto e o crédito de 1h entra no saldo do período e no atual. */
	@Test
	public void extratoBancoHorasSemPeriodo() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, true, null));
		PtoExtratoBancoHora credito = new PtoExtratoBancoHora(null, pessoa, data("02/03/2026 00:00"), "Crédito", null);
		credito.setHrCredito(3600000L);
		new PtoExtratoBancoHoraDAO(facade.openSession()).salva(credito);
		GenPessoa filtro = new GenPessoa();
		filtro.setNrMatricula(pessoa.getNrMatricula());
		List<PtoExtratoBancoHora> extrato = new PtoExtratoBancoHoraRN(facade.openSession()).extratoPessoaBancoHr(filtro, null, null);
		assertEquals(1, extrato.size());
		assertEquals("0 3600000 3600000", extrato.get(0).getSaldoAnterior() + " " + extrato.get(0).getSaldoPeriodo() + " "
				+ extrato.get(0).getSaldoAtual());
	}

	/**
	 * Banco de compensação sem data final: quem está num banco aberto desde 01/03 não é listado como
	 * sem banco para um novo banco aberto desde 01/04, mas é para um de janeiro (compensação aberta).
	 */
	@Test
	public void bancoCompensacaoSemDataFinal() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, false, null));
		PtoBancoCompensacao aberto = new PtoBancoCompensacao(0, "Banco " + unico, data("01/03/2026 00:00"), null, data("01/03/2026 00:00"), null);
		aberto.setGenPessoas(new ArrayList<GenPessoa>(Collections.singletonList(pessoa)));
		PtoBancoCompensacaoDAO dao = new PtoBancoCompensacaoDAO(facade.openSession());
		dao.salva(aberto);
		GenPessoa filtro = new GenPessoa();
		filtro.setNrMatricula(pessoa.getNrMatricula());
		PtoBancoCompensacao abril = new PtoBancoCompensacao(0, null, data("01/04/2026 00:00"), null, data("01/04/2026 00:00"), null);
		assertEquals(0, dao.listPesSemBancoCompPeriodo(filtro, 0, true, 0, abril, null).size());
		PtoBancoCompensacao janeiro = new PtoBancoCompensacao(0, null, data("01/01/2026 00:00"), null, data("01/01/2026 00:00"), data("31/01/2026 00:00"));
		assertEquals(1, dao.listPesSemBancoCompPeriodo(filtro, 0, true, 0, janeiro, null).size());
	}

	/** Horário móvel: 40 min além da saída vão ao saldo e cobrem 20 min de atraso no dia seguinte. */
	@Test
	public void horarioMovel() throws Exception {
		PtoHorario movel = horario(0, false, null);
		movel.setFlHorarioMovel(Decisao.S);
		for (PtoHorarioSemana semana : movel.getPtoHorarioSemanas()) {
			if (semana.getHrEntrada1() != null) {
				// Entrada entre 07:00 e 09:00, saída entre 16:00 e 18:00; o intervalo é fixo.
				semana.setHrEntrada1MovelAntes(hora(7, 0));
				semana.setHrEntrada1MovelDepois(hora(9, 0));
				semana.setHrSaida2MovelAntes(hora(16, 0));
				semana.setHrSaida2MovelDepois(hora(18, 0));
				semana.setHrSaida1MovelAntes(semana.getHrSaida1());
				semana.setHrSaida1MovelDepois(semana.getHrSaida1());
				semana.setHrEntrada2MovelAntes(semana.getHrEntrada2());
				semana.setHrEntrada2MovelDepois(semana.getHrEntrada2());
			}
		}
		GenPessoa pessoa = pessoa(facade.salvaPtoHorario(movel, null));
		assertEquals("08:40", hr(dia(pessoa, "03/03/2026", "08:00", "12:00", "13:00", "17:40").getNrHrTrabalhadaTS()));
		assertNull(dia(pessoa, "04/03/2026", "08:20", "12:00", "13:00", "17:00").getNrHrAtraso());
		GenPessoa filtro = new GenPessoa();
		filtro.setNrMatricula(pessoa.getNrMatricula());
		// Parâmetros novos (fechamento do horário móvel no dia 28): a linha do banco é partilhada.
		List<GenPessoa> saldos = new PtoHorarioMovelDAO(facade.openSession()).listaHorarioMovel(filtro, new AdmParametroPonto());
		assertEquals("00:20", hr(saldos.get(0).getSaldoHorarioMovel()));
		// Extrato do mês: o lançamento de 20 min da pessoa dá 00:20 de saldo no período (em ms, não x1000).
		new PtoHorarioMovelDAO(facade.openSession()).salva(new PtoHorarioMovel(null, pessoa, data("05/03/2026 00:00"), 1200000L, null));
		facade.openSession().clear(); // a tela lê o extrato noutro pedido, com a pessoa relida
		filtro.setDtAdmissaoIni(data("01/03/2026 00:00"));
		filtro.setDtAdmissaoFim(data("31/03/2026 00:00"));
		List<PtoHorarioMovel> extrato = new PtoHorarioMovelDAO(facade.openSession()).listaExtratoHrMovel(filtro, contexto, null);
		assertEquals("00:20", hr(extrato.get(0).getGenPessoa().getSaldoPeriodo()));
	}

	/** Tolerância (só o que passa dela é atraso), saída antecipada, falta da tarde e o DSR do domingo descontado por ela. */
	@Test
	public void atrasoSaidaAntecipadaFaltaEDsr() throws Exception {
		GenPessoa tolerancia = pessoa(horario(10, false, null));
		assertNull(dia(tolerancia, "02/03/2026", "08:05", "12:00", "13:00", "16:55").getNrHrAtraso());
		assertEquals("00:05", hr(dia(tolerancia, "03/03/2026", "08:15", "12:00", "13:00", "17:00").getNrHrAtraso()));

		// DSR de 8h no domingo, perdido quando a semana tem mais de 1h de falta.
		PtoHorario horario = horario(0, false, null);
		horario.setNrHrDSRTS(hora(8, 0));
		horario.setNrHrDescontoDSRTS(hora(1, 0));
		horario = facade.salvaPtoHorario(horario, null);
		GenPessoa pessoa = pessoa(horario);
		assertEquals("00:30", hr(dia(pessoa, "03/03/2026", "08:00", "12:00", "13:00", "16:30").getNrHrSaidaAntecipada()));
		assertEquals("04:00", hr(dia(pessoa, "04/03/2026", "08:00", "12:00").getNrHrFaltaTS()));
		facade.salvaPtoPontoPessoa(new PtoPontoPessoa(horario, pessoa, data("08/03/2026 00:00"), null));
		PtoPontoPessoa domingo = calcula(pessoa, "03/03/2026", "08/03/2026").get(2);
		assertEquals("08:00 08:00", hr(domingo.getNrHrDsrTS()) + " " + hr(domingo.getNrHrDescontoDsrTS()));
	}

	/** Espelho de ponto (SELECT DISTINCT com ORDER BY) com as horas do dia e justificativas (GROUP BY) no MariaDB. */
	@Test
	public void espelhoDePontoEJustificativas() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, false, null));
		PtoPontoPessoa dia = dia(pessoa, "02/03/2026", "08:10", "12:00", "13:00", "20:00");
		dia.setFlSolicitacaoDia(1);
		facade.salvaPtoPontoPessoa(dia);
		PtoPontoPessoa filtro = filtro(pessoa, "02/03/2026");
		filtro.setGenPessoa(new GenPessoa(0, Decisao.S, null, null, null, pessoa.getNrMatricula()));
		PtoPontoPessoaRelRN relatorios = new PtoPontoPessoaRelRN(facade.openSession());
		List<PtoPontoPessoa> espelho = relatorios.relatorioEspelhoPontoAnalitico(filtro, null, null);
		assertEquals(1, espelho.size());
		assertEquals("08:10 12:00 13:00 20:00 03:00", hr(espelho.get(0).getHrEntrada1()) + " " + hr(espelho.get(0).getHrSaida1()) + " "
				+ hr(espelho.get(0).getHrEntrada2()) + " " + hr(espelho.get(0).getHrSaida2()) + " " + hr(espelho.get(0).getNrHrExtrasTS()));
		assertEquals(1, relatorios.relatorioJustificativas(filtro, 0, true, Decisao.S, null, null).size());
	}

	/** Os relatórios de noturno e de absenteísmo filtram pelo tipo de pessoa e pelo cargo. */
	@Test
	public void relatoriosFiltramPorTipoECargo() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, false, null));
		pessoa.setGenTipoPessoa(facade.salvaGenTipoPessoa(new GenTipoPessoa("Tipo " + unico, "T" + unico % 1000)));
		pessoa.setGenCargo(facade.salvaGenCargo(new GenCargo("Cargo " + unico, "C" + unico % 1000)));
		pessoa = facade.salvaGenPessoa(pessoa);
		dia(pessoa, "02/03/2026", "08:00", "12:00", "13:00", "23:00");
		PtoPontoPessoa filtro = filtro(pessoa, "02/03/2026");
		filtro.setGenPessoa(new GenPessoa(0, Decisao.S, null, null, null, pessoa.getNrMatricula()));
		filtro.getGenPessoa().setGenTipoPessoa(pessoa.getGenTipoPessoa());
		assertEquals(1, new PtoPontoPessoaRelRN(facade.openSession()).relatorioAdicionalNoturno(filtro, null, null).size());
		// Pelo lote de pessoas: o lote e as suas pessoas entram no from e vêm só os dias.
		GenLote lote = new GenLote();
		lote.setDsLote("Lote " + unico);
		lote.setGenPessoas(new ArrayList<GenPessoa>(Collections.singletonList(pessoa)));
		filtro.setLotePessoa(facade.salvaGenLote(lote));
		assertEquals(1, new PtoPontoPessoaRelRN(facade.openSession()).relatorioAdicionalNoturno(filtro, null, null).size());
		filtro.setLotePessoa(null);
		filtro.getGenPessoa().setGenTipoPessoa(null);
		filtro.getGenPessoa().setGenCargo(pessoa.getGenCargo());
		assertEquals(1, new PtoPontoPessoaRelDAO(facade.openSession()).relatorioAbsenteismo(filtro, null, null).size());
	}

	/** Dia da semana pelo nome pt-BR (sábado sem jornada: tudo é extra) e adicional noturno a partir das 22:00. */
	@Test
	public void diaDaSemanaENoturno() throws Exception {
		GenPessoa pessoa = pessoa(horario(0, false, null));
		// No sábado ("Sáb") não há jornada: as batidas ocupam os pares em ordem, não pela proximidade
		// do horário de segunda (que poria 13:00 na entrada 2).
		PtoPontoPessoa sabado = dia(pessoa, "07/03/2026", "13:00", "17:00");
		assertEquals("13:00 17:00 04:00", hr(sabado.getHrEntrada1()) + " " + hr(sabado.getHrSaida1()) + " " + hr(sabado.getNrHrExtrasTS()));
		assertNull(sabado.getNrHrNormaisTS());
		assertNull(dia(pessoa, "02/03/2026", "08:00", "12:00", "13:00", "22:00").getNrHrAdicionalNoturnoTS());
		assertEquals("01:00", hr(dia(pessoa, "03/03/2026", "08:00", "12:00", "13:00", "23:00").getNrHrAdicionalNoturnoTS()));
		GenPessoa equivalencia = pessoa(horario(0, false, new Date(70, 0, 1, 0, 52, 30)));
		// Com hora noturna de 52:30, cada hora soma 60 - 52:30 = 7:30 a mais: 1h vira 1:07:30.
		assertEquals("01:07:30", new SimpleDateFormat("HH:mm:ss").format(
				dia(equivalencia, "03/03/2026", "08:00", "12:00", "13:00", "23:00").getNrHrAdicionalNoturnoTS()));
	}

	/**
	 * Escala de um dia de trabalho e um de folga a partir de 02/03, com o seu próprio horário: o dia
	 * 04 é de trabalho nesse horário (8h normais) e o dia 05 é folga (as 8h são extras).
	 */
	@Test
	public void escalaDefineHorarioEFolga() throws Exception {
		PtoHorario turno = horario(0, false, null);
		PtoEscala escala = new PtoEscala("Escala " + unico, "E" + unico % 1000, 1, null);
		PtoEscalaCiclo ciclo = new PtoEscalaCiclo(escala, 1, 1, 1);
		ciclo.setPtoHorario(turno);
		escala.setPtoEscalaCiclos(new ArrayList<PtoEscalaCiclo>(Collections.singletonList(ciclo)));
		escala = facade.salvaPtoEscala(escala);
		GenPessoa pessoa = pessoa(horario(0, false, null));
		facade.salvaPtoPessoaEscala(Collections.singletonList(new PtoPessoaEscala(pessoa, escala, data("01/03/2026 00:00"), null)));
		facade.salvaEscalaDiaPessoa(new PtoEscalaDiaPessoa(pessoa, escala, data("02/03/2026 00:00"), Decisao.S, 0));

		PtoPontoPessoa trabalho = dia(pessoa, "04/03/2026", "08:00", "12:00", "13:00", "17:00");
		assertEquals(turno.getIdent(), trabalho.getPtoHorario().getIdent());
		assertEquals("5 08:00 null", trabalho.getTpDiaTrabalho() + " " + hr(trabalho.getNrHrNormaisTS()) + " " + hr(trabalho.getNrHrExtrasTS()));
		PtoPontoPessoa folga = dia(pessoa, "05/03/2026", "08:00", "12:00", "13:00", "17:00");
		assertEquals("6 null 08:00", folga.getTpDiaTrabalho() + " " + hr(folga.getNrHrNormaisTS()) + " " + hr(folga.getNrHrExtrasTS()));
	}

	// ---------------------------------------------------------------------------------------

	/** Horas extras do dia a 50% e a 100%, como o espelho as traz (0 é "sem horas"). */
	private static String porFaixa(PtoPontoPessoa dia) {
		String texto = "";
		for (PtoPercentHrExtra percentual : dia.getPtoPercentHrExtraList()) {
			texto += (percentual.getTimestamp() == 0 ? null : hr(new Date(percentual.getTimestamp()))) + " ";
		}
		return texto.trim();
	}

	private List<PtoPontoPessoa> espelho(GenPessoa pessoa, String data) throws Exception {
		return facade.listaEspelho2(filtro(pessoa, data), percentuais);
	}

	private ComRegistroPessoa desconhecida() throws Exception {
		ComRegistroPessoa registro = new ComRegistroPessoa(data("02/03/2026 08:00"), null, 1L, "REP" + unico, "1");
		registro.setNrMatriculaPessoa(String.valueOf(TesteBanco.unico()));
		return registro;
	}

	/** Bate as horas no dia pelo facade, calcula o dia e devolve o dia relido do espelho. */
	private PtoPontoPessoa dia(GenPessoa pessoa, String data, String... horas) throws Exception {
		for (String hora : horas) {
			facade.apropriacaoBatida(batida(pessoa, data + " " + hora), null);
		}
		return calcula(pessoa, data, data).get(0);
	}

	/** Calcula o período como a tela: lista do espelho, cálculo em lote e o espelho relido. */
	private List<PtoPontoPessoa> calcula(GenPessoa pessoa, String inicio, String fim) throws Exception {
		List<PtoPontoPessoa> lista = facade.listaEspelho2(filtro(pessoa, inicio, fim), percentuais);
		new PtoPontoPessoaCalculoDAO(facade.openSession()).iniciaCalculoLote(contexto, lista, pessoa,
				data(inicio + " 00:00"), data(fim + " 23:59"), percentuais, null, facade.getAdmParametroPonto(), Decisao.N);
		return facade.listaEspelho2(filtro(pessoa, inicio, fim), percentuais);
	}

	/** Calcula o período e depois o fecha com o fechamento mensal, como a tela faz. */
	private void fecha(GenPessoa pessoa, String inicio, String fim, AdmParametroPonto parametro) throws Exception {
		for (Decisao fechar : new Decisao[] { null, Decisao.N }) {
			new PtoPontoPessoaCalculoDAO(facade.openSession()).iniciaCalculoLote(contexto,
					facade.listaEspelho2(filtro(pessoa, inicio, fim), percentuais), pessoa, data(inicio + " 00:00"),
					data(fim + " 23:59"), percentuais, fechar, parametro, fechar == null ? Decisao.N : Decisao.S);
		}
	}

	private static PtoPontoPessoa filtro(GenPessoa pessoa, String data) throws Exception {
		return filtro(pessoa, data, data);
	}

	private static PtoPontoPessoa filtro(GenPessoa pessoa, String inicio, String fim) throws Exception {
		PtoPontoPessoa filtro = new PtoPontoPessoa();
		filtro.setGenPessoa(pessoa);
		filtro.setDtIni(data(inicio + " 00:00"));
		filtro.setDtFim(data(fim + " 23:59"));
		return filtro;
	}

	private PtoHorario horario(long tolerancia, boolean bancoHoras, Date equivalenciaNoturno) {
		PtoHorario horario = new PtoHorario("Comercial " + unico, TpCargaHorario.N, hora(22, 0), hora(5, 0), null, null);
		horario.setDsHorarioRdzd("C" + unico % 1000);
		horario.setFlBancoHoras(bancoHoras ? Decisao.S : Decisao.N);
		horario.setHrEquivalenciaNoturno(equivalenciaNoturno);
		List<PtoHorarioSemana> semanas = new ArrayList<PtoHorarioSemana>();
		for (long dia = 0; dia < 7; dia++) {
			semanas.add(dia < 5 ? new PtoHorarioSemana(horario, dia, hora(8, 0), hora(12, 0), hora(13, 0), hora(17, 0),
					tolerancia, tolerancia, tolerancia, tolerancia) : new PtoHorarioSemana(horario, dia));
		}
		horario.setPtoHorarioSemanas(semanas);
		// Posição 0 (dia útil): até 2h a 50%, o resto a 100%; as outras posições sem faixas.
		List<PtoHorarioExtra> extras = new ArrayList<PtoHorarioExtra>();
		List<PtoFaixaExtra> faixas = new ArrayList<PtoFaixaExtra>();
		for (int i = 0; i < 8; i++) {
			extras.add(new PtoHorarioExtra(horario, i < 2 ? 10 : 0, TpCargaHorario.D, i < 2 ? faixas : null));
		}
		Decisao banco = bancoHoras ? Decisao.S : Decisao.N;
		faixas.add(new PtoFaixaExtra(extras.get(0), percentuais.get(0), 0, 2, banco));
		faixas.add(new PtoFaixaExtra(extras.get(0), percentuais.get(1), 2, 0, banco));
		horario.setPtoHorarioExtras(extras);
		return facade.salvaPtoHorario(horario, faixas);
	}

	private GenPessoa pessoa(PtoHorario horario) {
		long numero = TesteBanco.unico();
		GenEmpresa empresa = new GenEmpresa(null, "Empresa " + numero, null, String.valueOf(numero), "", null, null);
		empresa = facade.salvaGenEmpresa(empresa);
		GenPessoa pessoa = new GenPessoa(0, Decisao.S, "Pessoa " + numero, numero, null, null, numero, numero, empresa);
		pessoa.setFlFuncionario(Decisao.S);
		pessoa.setPtoPessoaHorarios(Collections.singletonList(
				new PtoPessoaHorario(pessoa, horario, Decisao.S, new Date(0), null)));
		pessoa = facade.salvaGenPessoa(pessoa);
		assertNotNull(pessoa);
		return pessoa;
	}

	private ComRegistroPessoa batida(GenPessoa pessoa, String dataHora) throws Exception {
		return new ComRegistroPessoa(data(dataHora), String.valueOf(pessoa.getNrPisPasep()), 1L, "REP" + unico, "1");
	}

	private static Date data(String texto) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(texto);
	}

	private static Date hora(int h, int m) {
		return new Date(70, 0, 1, h, m);
	}

	private static String hr(Date d) {
		return d == null ? null : new SimpleDateFormat("HH:mm").format(d);
	}
}
