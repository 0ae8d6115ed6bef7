/*
 * Runs scheduled mark collection on time clocks. When the scheduled-collection flag is S, executa
 * calls coletaAgendada, which picks the equipment whose schedule for today's weekday matches the
 * current hour and minute and splits it by model. Orion5 units are collected through Inspetor,
 * Orion6 units through kernel or jar operations in coletaOrion6, and 8x-family units through
 * coletaPrismaAgendada. Before each stage the static counter InspetorREP.semaforoNOutColeta is set
 * to that group's size and a LiberaSemaforoThread is started; the Orion6 stage polls the counter
 * until it reaches zero. AFD files are processed afterwards.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ComModoComunicacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComColetaAgendada;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.batidas.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.batidas.Log;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xJar.OperacoesFamilia7xJar;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.OperacoesFamilia7xKernel;
import com.obdavo.vwcontrol.service.rep.orion6.LiberaSemaforoThread;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Description: Classe responsável em realizar coletas agendadas nos
 * equipamentos que estão previamente configurados.
 */
public class ServicoDeColetaAgendada extends ServicoDeColetaInspetorRep {

	boolean teveErroOperacao = false;
	List<Long> idsErros = new ArrayList<>();
	List<String> msgErros = new ArrayList<>();

	public void executa() {

		// Reloaded on each run into the inherited field, which coletaAgendada and
		// coletaPrismaAgendada then use.
		facade = InspetorREP.getFacade();

		try {

			AdmParametroPonto admParamPonto = facade
					.getInspetorAdmParametroPonto();

			// A null flag counts as no scheduled collection.
			if (admParamPonto.getFlColetaAgendada() != null
					&& admParamPonto.getFlColetaAgendada() == Decisao.S) {
				coletaAgendada();
				// Waits for the next clock minute so the same hour:minute match is not collected twice.
				Thread.sleep(60000 - (System.currentTimeMillis() % 60000));
			}
		} catch (Exception e) {
			// Exceptions are printed and not rethrown, so executa always returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * Coleta agendada
	 * 
	 * @throws InterruptedException
	 */
	private void coletaAgendada() throws InterruptedException {

		try {

			AdmParametroPonto admParametroPonto = facade
					.getAdmParametroPonto();

			List<ComEquipamento> listaColeta = new ArrayList<ComEquipamento>();
			List<ComColetaAgendada> listaAgendamentoTemp = new ArrayList<ComColetaAgendada>();
			// Filter template: only active equipment with FlAcesso N is listed from the database.
			ComEquipamento equipamento = new ComEquipamento();
			equipamento.setFlAtivo(Decisao.S);
			equipamento.setFlAcesso(Decisao.N);
			List<ComEquipamento> equipamentosTEmp;
			// In web-server mode the equipment comes from the inherited listaEquipClient, copied
			// into a new list, instead of from the database.
			if (InspetorREP.isInspetorWebServer(admParametroPonto)) {
				equipamentosTEmp = new ArrayList<ComEquipamento>();
				equipamentosTEmp.addAll(listaEquipClient);
			} else {
				// equipments
				equipamentosTEmp = facade.listaComEquipamento(equipamento,
						0, true);
			}
			// One timestamp is taken for the whole loop, so every schedule is compared against the
			// same minute.
			Date data = new Date();
			for (int i = 0; i < equipamentosTEmp.size(); i++) {
				// scheduling
				List<ComColetaAgendada> listaColetaAgendada = facade
						.listaServicosAgndPorDiaSem(new ComColetaAgendada(
								getDiaSemana(), equipamentosTEmp.get(i)), true);
				for (ComColetaAgendada temp : listaColetaAgendada) {
					// A schedule matches on hour and minute only. For example, a 14:30 schedule
					// matches at 14:30:45 but not at 14:31. An equipment with two matching
					// schedules is added twice, which keeps listaColeta and listaAgendamentoTemp
					// aligned index by index.
					if ((temp.getHrColeta().getHours() == data.getHours())
							&& (temp.getHrColeta().getMinutes() == data
									.getMinutes())) {
						listaColeta.add(equipamentosTEmp.get(i));
						listaAgendamentoTemp.add(temp);
					}
				}
			}
			// verifica se algum agendamento tem envio de marcacoes
			boolean temEnvio = false;
			if (listaColeta.size() > 0) {
				for (ComColetaAgendada tempAgendamento : listaAgendamentoTemp) {
					if (tempAgendamento.getFlColeta() == Decisao.S) {
						temEnvio = true;
						break;
					}
				}
			}
			// If no matching schedule has FlColeta S, nothing below runs, including AFD
			// processing.
			if (temEnvio) {
				List<ComColetaAgendada> listaAgendamento = new ArrayList<ComColetaAgendada>();
				for (ComColetaAgendada coletaAgendTemp : listaAgendamentoTemp) {
					listaAgendamento.add(coletaAgendTemp);
				}
				if (listaColeta.size() > 0) {
					List<ComEquipamento> equipsOrion5 = new ArrayList<ComEquipamento>();
					List<ComEquipamento> equipsOrion6 = new ArrayList<ComEquipamento>();
					List<ComEquipamento> equips8x = new ArrayList<ComEquipamento>();
					// agendamentos na mesma ordem de equips8x
					List<ComColetaAgendada> agendamentos8x = new ArrayList<ComColetaAgendada>();
					// cmc ends up as the last mode named exactly "OnLine", or null if there is
					// none.
					ComModoComunicacao cmc = null;
					List<ComModoComunicacao> cmcList = facade
							.listaComModoComunicacao();
					// define o modo para online, prisma nao pode coletar online
					if (cmcList != null && cmcList.size() > 0) {
						for (ComModoComunicacao aux : cmcList) {
							if (aux.getNmModoComunicacao().equals("OnLine")) {
								cmc = aux;
							}
						}
					}
					// define quais equipamentos vao ser coletados
					for (ComEquipamento equipTemp : listaColeta) {
						// A null type is treated as Orion6. 8x models join equips8x only when
						// their mode object is not cmc (a reference comparison), so 8x units in
						// online mode fall into no group and are not collected here.
						if (equipTemp.getTpEquipamento() == TpEquipamento.Orion6
								|| equipTemp.getTpEquipamento() == null) {
							equipsOrion6.add(equipTemp);
						} else if (equipTemp.getTpEquipamento() != null
								&& (equipTemp.getTpEquipamento() == TpEquipamento.Prisma
										|| equipTemp.getTpEquipamento() == TpEquipamento.Primme
										|| equipTemp.getTpEquipamento() == TpEquipamento.ObdavoRepV1
										|| equipTemp.getTpEquipamento() == TpEquipamento.ObdavoPontoV1 || equipTemp
										.getTpEquipamento() == TpEquipamento.SuperFacil)
								&& equipTemp.getComModoComunicacao() != cmc) {
							equips8x.add(equipTemp);
							// The schedule is taken from the first index of this equipment in
							// listaColeta, so agendamentos8x stays parallel to equips8x.
							agendamentos8x.add(listaAgendamento.get(listaColeta.indexOf(equipTemp)));
						} else if (equipTemp.getTpEquipamento() == TpEquipamento.Orion5) {
							equipsOrion5.add(equipTemp);
						}
					}

					if (listaColeta.size() > 0) {
						LiberaSemaforoThread thread = new LiberaSemaforoThread();
						if (equipsOrion5.size() > 0) {
							Inspetor batidas = new Inspetor(0, facade
									.getContexto());
							batidas.executarColeta(new Log(facade.getContexto()), null, equipsOrion5);
						}
						// The counter is set to the Orion6 count before the release thread starts.
						InspetorREP.semaforoNOutColeta = equipsOrion6.size();
						if (equipsOrion6.size() > 0) {
							thread = new LiberaSemaforoThread();
							thread.start();

							Util.addLog(
									"Iniciando nova leitura de (Agendada)equipamentos em "
											.concat(dateFormat2
													.format(new Date()))
											.concat("."),
									facade,
									1L,
									null);
							coletaOrion6(admParametroPonto, equipsOrion6);

							// The jar collection's listeners may still be counting down; the kernel
							// one (Windows) has ended when coletaOrion6 returns.
							while (!Util.isWindows() && InspetorREP.semaforoNOutColeta > 0) {
								Thread.sleep(5000);
							}

						}
						// Sets the counter to the 8x count once the Orion6 collection has drained it.
						InspetorREP.semaforoNOutColeta = equips8x.size();
						if (equips8x.size() > 0) {
							Util.addLog(
									"Iniciando nova leitura de (Agendada)equipamentos em "
											.concat(dateFormat2
													.format(new Date()))
											.concat("."),
									facade,
									1L,
									null);
							thread = new LiberaSemaforoThread();
							thread.start();
							coletaPrismaAgendada(equips8x, agendamentos8x);

						}
						// When FlAtualizaDtHr is S, date and time are sent to every selected unit,
						// including Orion5 units and 8x units in online mode.
						if (admParametroPonto.getFlAtualizaDtHr() != null
								&& admParametroPonto.getFlAtualizaDtHr() == Decisao.S) {
							Util.enviaDtHrCorrentRepLote(listaColeta, facade);
						}
						Util.addLog("Finalizado os processos de coleta!",
								facade, 1L,
								null);

					}

				}
				// Runs whenever temEnvio is true, whether or not each stage succeeded.
				Util.processarArquivosAfd(facade, false);
			}

		} catch (Exception e) {

			// The counter is reset so the next cycle does not start with a leftover count. The
			// 600000 ms sleep then delays the next attempt, and an InterruptedException from it
			// propagates to executa.
			if (InspetorREP.semaforoNOutColeta > 0) {
				InspetorREP.semaforoNOutColeta = 0;
			}
			Util.addLog("Problemas na leitura de parâmetros do Sistema e/ou na listagem de equipamentos! Erro : "
					+ e.getMessage(), facade,
					1L, null);
			e.printStackTrace();
			Thread.sleep(600000);

		}

	}

	/**
	 * Manual entry point. It builds an ImplFacadePto from the caller's context only when no facade
	 * is set yet, then polls the counter every five seconds until it reaches zero; unlike the
	 * scheduled path, it also waits on Windows.
	 */
	public void coletaOrion6Manual(AdmParametroPonto admParametroPonto,
			List<ComEquipamento> listaEquipColeta, ImplFacade facade2) {

		try {

			if (facade == null) {
				facade = new ImplFacadePto(facade2.getContexto());
			}

			InspetorREP.semaforoNOutColeta = listaEquipColeta.size();
			this.coletaOrion6(admParametroPonto, listaEquipColeta);

			while (InspetorREP.semaforoNOutColeta > 0) {
				Thread.sleep(5000);
			}

		} catch (Exception e) {
			System.out.println("Erro na coleta manual");
			e.printStackTrace();
		}
	}

	/**
	 * Both branches pass a fresh copy of the list, together with the AFD directory from the
	 * parameters, to the family-7x operations.
	 */
	@Override
	public void coletaOrion6(AdmParametroPonto admParametroPonto,
			List<ComEquipamento> listaEquipColeta) {
		ArrayList<ComEquipamento> equipamentos = new ArrayList<ComEquipamento>();
		for (ComEquipamento equipTemp : listaEquipColeta) {
			equipamentos.add(equipTemp);
		}
		
		// no Windows usa o kernel, nos demais sistemas usa o jar
		if (Util.isWindows()) {
			OperacoesFamilia7xKernel operacoes7xKerner = new OperacoesFamilia7xKernel();

			List<ComEquipamento> list = new ArrayList<>();
			list.addAll(equipamentos);

			operacoes7xKerner.coletaMarcacao(list,
					admParametroPonto.getDsLocalArquivoAFD());
		} else {
			OperacoesFamilia7xJar operacoes7xJar = new OperacoesFamilia7xJar();
			List<ComEquipamento> list = new ArrayList<>();
			list.addAll(equipamentos);
			operacoes7xJar.coletaMarcacao(list,
					admParametroPonto.getDsLocalArquivoAFD());
		}

	}

	/**
	 * Coleta Prisma agendada
	 * 
	 * @param equipsPrisma
	 * @param listaAgendamento
	 */
	private void coletaPrismaAgendada(List<ComEquipamento> equipsPrisma,
			List<ComColetaAgendada> listaAgendamento) {

		// Relies on equipsPrisma and listaAgendamento having the same length and order, and keeps
		// only units whose schedule has FlColeta S.
		List<ComEquipamento> listaColetaPrisma = new ArrayList<>();
		for (int i = 0; i < equipsPrisma.size(); i++) {
			if (listaAgendamento.get(i).getFlColeta() == Decisao.S) {
				listaColetaPrisma.add(equipsPrisma.get(i));
			}
		}

		AdmParametroPonto admParametroPonto = facade
				.getAdmParametroPonto();
		// The collection itself is delegated to a new ServicoDeColetaInspetorRep instance.
		new ServicoDeColetaInspetorRep().coletaPrisma(listaColetaPrisma,
				admParametroPonto.getDsLocalArquivoAFD());
	}

	/**
	 * Pega dia da semana de acordo com a necessidade
	 * 
	 * @return 0 para segunda ate 6 para domingo
	 */
	private int getDiaSemana() {

		// Maps Calendar DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 0 through Sunday 6; for
		// example, Wednesday, which is 4, becomes 2. The value -1 is returned only for a value
		// outside 1 to 7.
		GregorianCalendar gc = new GregorianCalendar();
		Date data = new Date();
		gc.setTime(data);
		int diaDaSemana;
		diaDaSemana = gc.get(GregorianCalendar.DAY_OF_WEEK);
		if (diaDaSemana == 1) { // Domingo
			return 6;
		} else if (diaDaSemana == 2) { // Segunda
			return 0;
		} else if (diaDaSemana == 3) { // Terça
			return 1;
		} else if (diaDaSemana == 4) { // Quarta
			return 2;
		} else if (diaDaSemana == 5) { // Quinta
			return 3;
		} else if (diaDaSemana == 6) { // Sexta
			return 4;
		} else if (diaDaSemana == 7) { // Sabado
			return 5;
		}
		return -1;
	}
}
