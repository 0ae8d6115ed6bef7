package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

	/**
	 * Appends one pair per filled slot: the time moved onto the point's date, then its original or
	 * null. Even indices hold times and odd indices hold originals. Skipped slots add nothing, so
	 * the pairs always stay aligned.
	 */
	private List<Long> ajusteHorarioDefinido(List<Long> listHrs, PtoPontoPessoa pontoPessoa, Date hrTela, Date hrOriginal) {
		Date hr = null;
		if (hrTela != null) {
			hr = new Date(hrTela.getTime());
			// horario original com o valor-marcador 91342000 em ponto com ponto anterior nao entra na lista
			if (pontoPessoa.getPtoPontoAnterior() != null && hrOriginal != null && hrOriginal.getTime() == 91342000) {
			} else {
				// Only the day, month and year are replaced, so the time of day from the screen
				// value is kept.
				hr.setDate(pontoPessoa.getDtPonto().getDate());
				hr.setMonth(pontoPessoa.getDtPonto().getMonth());
				hr.setYear(pontoPessoa.getDtPonto().getYear());
				listHrs.add(hr.getTime());
				if (hrOriginal != null) {
					listHrs.add(hrOriginal.getTime());
				} else {
					listHrs.add(null);
				}
			}
		}
		return listHrs;
	}

	/**
	 * Returns an empty array when both this slot and the one before it are already filled, which
	 * makes the switch below fall through to the next slot. Otherwise [0]/[1] hold the new time
	 * and its original. When only the earlier slot is free, [2]/[3] carry this slot's current
	 * value back into it.
	 */
	private Date[] complHorarioDefinido2(Date pontoHr, Date pontoHrOriginal, Date pontoHrAnt, Date pontoHrAntOriginal, Long hrAux1, Long hrAux2) {
		Date[] dts = new Date[4];
		if (pontoHr == null || pontoHrAnt == null) {
			if (pontoHr != null && pontoHrAnt == null) {
				dts[2] = (Date) pontoHr.clone();
				if (pontoHrOriginal != null) {
					dts[3] = (Date) pontoHrOriginal.clone();
				}
			}
			dts[0] = new Date(hrAux1);
			if (hrAux2 != null) {
				dts[1] = new Date(hrAux2);
			}
		}
		return dts;
	}

	/**
	 * Completa Horario Definido com Horario semanal
	 * 
	 * @param pontoPessoa
	 */
	private PtoPontoPessoa complHorarioDefinido(ContextoAplicacao contexto, int semana, PtoPontoPessoa pontoPessoa, Date dtRegistro) {
		PtoHorarioSemana ptoHorarioSemana = null;
		// Cria arrays de datas Exatas
		// arrays vindos do horario definido
		List<Long> listHrs = new ArrayList<Long>();
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida1(), pontoPessoa.getHrSaida1Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada2(), pontoPessoa.getHrEntrada2Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida2(), pontoPessoa.getHrSaida2Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada3(), pontoPessoa.getHrEntrada3Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida3(), pontoPessoa.getHrSaida3Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada4(), pontoPessoa.getHrEntrada4Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida4(), pontoPessoa.getHrSaida4Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrEntrada5(), pontoPessoa.getHrEntrada5Original());
		listHrs = ajusteHorarioDefinido(listHrs, pontoPessoa, pontoPessoa.getHrSaida5(), pontoPessoa.getHrSaida5Original());
		// Adiciona ponto inserido
		listHrs.add(dtRegistro.getTime());
		// Added twice so the new registration forms a pair like the others, with itself as its own
		// original.
		listHrs.add(dtRegistro.getTime());
		// Remove os valores originais para comparacao
		List<Long> listHrsAux1 = new ArrayList<Long>();
		// Keeps only the even indices, which are the comparable times.
		for (int i = 0; i < listHrs.size(); i = i + 2) {
			listHrsAux1.add(listHrs.get(i));
		}
		// Ordena e trata a desconsiderao
		Long[] aHrs = listHrsAux1.toArray(new Long[listHrsAux1.size()]);
		// Ten slots plus the new registration leave no room, so the registration is recorded as
		// disregarded and null is returned.
		if (aHrs.length > 10) {
			// Contabiliza desconsiderado e retorna
			ImplFacadePto facadePto = new ImplFacadePto(contexto);
			facadePto.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(dtRegistro, pontoPessoa));
			return null;
		}
		Arrays.sort(aHrs);
		listHrsAux1 = new ArrayList<Long>();
		Long longAnt = aHrs[0];
		// Default window of 2 minutes (120000 ms). The parameter replaces it only when it is
		// present and positive.
		long nrMnDesconsideracao = 2;
		ImplFacade facade = new ImplFacade(contexto);
		AdmParametroPonto admParametroPonto = facade.getAdmParametroPonto();
		if (admParametroPonto != null && admParametroPonto.getNrMnDesconsideracao() != null && admParametroPonto.getNrMnDesconsideracao() > 0) {
			nrMnDesconsideracao = admParametroPonto.getNrMnDesconsideracao();
		}
		// Each time is compared with the previous sorted time, not with the last one kept. If the
		// too-close time is the new registration, the whole registration is disregarded. Any other
		// too-close time is just dropped.
		for (int i = 0; i < aHrs.length; i++) {
			if (i > 0) {
				if ((aHrs[i]) - longAnt > (nrMnDesconsideracao * 60000)) {
					listHrsAux1.add(aHrs[i]);
				} else {
					if (aHrs[i].longValue() == dtRegistro.getTime()) {
						// Contabiliza desconsiderado e retorna
						ImplFacadePto facadePto = new ImplFacadePto(contexto);
						facadePto.salvaPtoPontoDesconsiderado(new PtoPontoDesconsiderado(dtRegistro, pontoPessoa));
						return null;
					}
				}
			} else {
				listHrsAux1.add(aHrs[i]);
			}
			// Updated even for dropped times, so in a chain of marks each within the window of the
			// last, all but the first are dropped.
			longAnt = aHrs[i];
		}
		List<Long> listHrsAux2 = new ArrayList<Long>();
		for (int i = 0; i < listHrsAux1.size(); i++) {
			for (int j = 0; j < listHrs.size(); j = j + 2) {
				// Builds listHrsAux2 with the original of each kept time, in the same order, so
				// that index i matches listHrsAux1.
				if (listHrsAux1.get(i) == listHrs.get(j)) {
					// Array de Registros Originais
					listHrsAux2.add(listHrs.get(j + 1));
				}
			}
		}

		// inicio ends as the highest slot index still holding the marker. Those slots are kept and
		// every other slot is cleared, to be refilled below from the sorted times.
		int inicio = -1;
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada1Original() != null && pontoPessoa.getHrEntrada1Original().getTime() == 91342000) {
			inicio = 0;
		} else {
			pontoPessoa.setHrEntrada1(null);
			pontoPessoa.setHrEntrada1Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida1Original() != null && pontoPessoa.getHrSaida1Original().getTime() == 91342000) {
			inicio = 1;
		} else {
			pontoPessoa.setHrSaida1(null);
			pontoPessoa.setHrSaida1Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada2Original() != null && pontoPessoa.getHrEntrada2Original().getTime() == 91342000) {
			inicio = 2;
		} else {
			pontoPessoa.setHrEntrada2(null);
			pontoPessoa.setHrEntrada2Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida2Original() != null && pontoPessoa.getHrSaida2Original().getTime() == 91342000) {
			inicio = 3;
		} else {
			pontoPessoa.setHrSaida2(null);
			pontoPessoa.setHrSaida2Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada3Original() != null && pontoPessoa.getHrEntrada3Original().getTime() == 91342000) {
			inicio = 4;
		} else {
			pontoPessoa.setHrEntrada3(null);
			pontoPessoa.setHrEntrada3Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida3Original() != null && pontoPessoa.getHrSaida3Original().getTime() == 91342000) {
			inicio = 5;
		} else {
			pontoPessoa.setHrSaida3(null);
			pontoPessoa.setHrSaida3Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada4Original() != null && pontoPessoa.getHrEntrada4Original().getTime() == 91342000) {
			inicio = 6;
		} else {
			pontoPessoa.setHrEntrada4(null);
			pontoPessoa.setHrEntrada4Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida4Original() != null && pontoPessoa.getHrSaida4Original().getTime() == 91342000) {
			inicio = 7;
		} else {
			pontoPessoa.setHrSaida4(null);
			pontoPessoa.setHrSaida4Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrEntrada5Original() != null && pontoPessoa.getHrEntrada5Original().getTime() == 91342000) {
			inicio = 8;
		} else {
			pontoPessoa.setHrEntrada5(null);
			pontoPessoa.setHrEntrada5Original(null);
		}
		if (pontoPessoa.getPtoPontoAnterior() != null && pontoPessoa.getHrSaida5Original() != null && pontoPessoa.getHrSaida5Original().getTime() == 91342000) {
			inicio = 9;
		} else {
			pontoPessoa.setHrSaida5(null);
			pontoPessoa.setHrSaida5Original(null);
		}
		// With a previous point, the weekday row is taken by position, with semana 0 mapping to
		// index 6. Otherwise the lookup uses the registration's time of day placed on 1970-01-01.
		if (pontoPessoa.getPtoPontoAnterior() != null) {
			PtoHorarioSemana[] ptoHorarioSemanas = pontoPessoa.getPtoHorario().getPtoHorarioSemanas()
					.toArray(new PtoHorarioSemana[pontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()]);
			ptoHorarioSemana = ptoHorarioSemanas[(semana > 0 ? semana - 1 : 6)];
		} else {
			ptoHorarioSemana = getHorarioSemana(pontoPessoa.getPtoHorario().getPtoHorarioSemanas(), semana, new Date(70, 0, 1, dtRegistro.getHours(), dtRegistro.getMinutes(), dtRegistro.getSeconds()));
		}

		Date ultimaSaida;
		if (ptoHorarioSemana.getHrSaida5() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida5();
		} else if (ptoHorarioSemana.getHrSaida4() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida4();
		} else if (ptoHorarioSemana.getHrSaida3() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida3();
		} else if (ptoHorarioSemana.getHrSaida2() != null) {
			ultimaSaida = ptoHorarioSemana.getHrSaida2();
		} else {
			ultimaSaida = ptoHorarioSemana.getHrSaida1();
		}
		// A first entry hour later than the last exit hour means the schedule crosses midnight, so
		// its times are anchored on the previous point's date.
		if (pontoPessoa.getPtoPontoAnterior() != null && ultimaSaida != null && ptoHorarioSemana.getHrEntrada1().getHours() > ultimaSaida.getHours()) {
			ptoHorarioSemana = atualizaHorarioSemana(pontoPessoa.getPtoPontoAnterior().getDtPonto(), ptoHorarioSemana);
		} else {
			ptoHorarioSemana = atualizaHorarioSemana(pontoPessoa.getDtPonto(), ptoHorarioSemana);
		}
		// arrays vindos do horario semanal
		Date[] dtsHorarioSemana = { ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana.getHrSaida1(), ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2(),
				ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3(), ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4(), ptoHorarioSemana.getHrEntrada5(),
				ptoHorarioSemana.getHrSaida5() };
		// Fills the schedule's proximity from the global parameter only when the schedule has
		// none, and this changes the schedule object itself.
		if (pontoPessoa.getPtoHorario().getNrProximidade() == null || pontoPessoa.getPtoHorario().getNrProximidade().intValue() == 0) {
			if (admParametroPonto != null && admParametroPonto.getNrProximidade() != null && admParametroPonto.getNrProximidade().intValue() > 0) {
				pontoPessoa.getPtoHorario().setNrProximidade(admParametroPonto.getNrProximidade().intValue());
			}
		}
		for (int i = 0; i < listHrsAux1.size(); i++) {
			int chave;
			Date[] dts = new Date[4];
			// For optional days, variable breaks, these workload types, or schedules without
			// entries 1 and 2, times simply fill slots in order.
			if (Decisao.S.equals(ptoHorarioSemana.getFlDiaFacultativo())
				|| Decisao.S.equals(pontoPessoa.getPtoHorario().getFlIntervaloVar())
				|| TpCargaHorario.D.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())
				|| TpCargaHorario.S.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())
				|| TpCargaHorario.M.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())
				|| ptoHorarioSemana.getHrEntrada1() == null && ptoHorarioSemana.getHrEntrada2() == null)
				chave = i;
			else
				chave = calculaChave(listHrsAux1.get(i), dtsHorarioSemana, pontoPessoa.getPtoHorario().getNrProximidade());
			// Slots up to inicio are reserved by kept marker values, so the time moves to the next
			// free slot and the reservation advances.
			if (chave <= inicio) {
				// joga o ponto para a hora da frente
				chave = inicio + 1;
				inicio++;
			}
			// Cases without a break in the null path fall through to the next slot until one
			// accepts the time. default is the last slot and also catches index 10 from
			// calculaChave.
			switch (chave) {
				case 0:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original(), pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada1(dts[0]);
						pontoPessoa.setHrEntrada1Original(dts[1]);
						break;
					}
				case 1:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida1(), pontoPessoa.getHrSaida1Original(), pontoPessoa.getHrEntrada1(), pontoPessoa.getHrEntrada1Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida1(dts[0]);
						pontoPessoa.setHrSaida1Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada1(dts[2]);
							pontoPessoa.setHrEntrada1Original(dts[3]);
						}
						break;
					}
				case 2:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada2(), pontoPessoa.getHrEntrada2Original(), pontoPessoa.getHrSaida1(), pontoPessoa.getHrSaida1Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada2(dts[0]);
						pontoPessoa.setHrEntrada2Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida1(dts[2]);
							pontoPessoa.setHrSaida1Original(dts[3]);
						}
						break;
					}
				case 3:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida2(), pontoPessoa.getHrSaida2Original(), pontoPessoa.getHrEntrada2(), pontoPessoa.getHrEntrada2Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida2(dts[0]);
						pontoPessoa.setHrSaida2Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada2(dts[2]);
							pontoPessoa.setHrEntrada2Original(dts[3]);
						}
						break;
					}
				case 4:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada3(), pontoPessoa.getHrEntrada3Original(), pontoPessoa.getHrSaida2(), pontoPessoa.getHrSaida2Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada3(dts[0]);
						pontoPessoa.setHrEntrada3Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida2(dts[2]);
							pontoPessoa.setHrSaida2Original(dts[3]);
						}
						break;
					}
				case 5:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida3(), pontoPessoa.getHrSaida3Original(), pontoPessoa.getHrEntrada3(), pontoPessoa.getHrEntrada3Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida3(dts[0]);
						pontoPessoa.setHrSaida3Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada3(dts[2]);
							pontoPessoa.setHrEntrada3Original(dts[3]);
						}
						break;
					}
				case 6:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada4(), pontoPessoa.getHrEntrada4Original(), pontoPessoa.getHrSaida3(), pontoPessoa.getHrSaida3Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada4(dts[0]);
						pontoPessoa.setHrEntrada4Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida3(dts[2]);
							pontoPessoa.setHrSaida3Original(dts[3]);
						}
						break;
					}
				case 7:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida4(), pontoPessoa.getHrSaida4Original(), pontoPessoa.getHrEntrada4(), pontoPessoa.getHrEntrada4Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida4(dts[0]);
						pontoPessoa.setHrSaida4Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada4(dts[2]);
							pontoPessoa.setHrEntrada4Original(dts[3]);
						}
						break;
					}
				case 8:
					dts = complHorarioDefinido2(pontoPessoa.getHrEntrada5(), pontoPessoa.getHrEntrada5Original(), pontoPessoa.getHrSaida4(), pontoPessoa.getHrSaida4Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrEntrada5(dts[0]);
						pontoPessoa.setHrEntrada5Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrSaida4(dts[2]);
							pontoPessoa.setHrSaida4Original(dts[3]);
						}
						break;
					}
				default:
					dts = complHorarioDefinido2(pontoPessoa.getHrSaida5(), pontoPessoa.getHrSaida5Original(), pontoPessoa.getHrEntrada5(), pontoPessoa.getHrEntrada5Original(),
							listHrsAux1.get(i), listHrsAux2.get(i));
					if (dts[0] != null) {
						pontoPessoa.setHrSaida5(dts[0]);
						pontoPessoa.setHrSaida5Original(dts[1]);
						if (dts[2] != null) {
							pontoPessoa.setHrEntrada5(dts[2]);
							pontoPessoa.setHrEntrada5Original(dts[3]);
						}
					}
			}
		}
		return pontoPessoa;
	}

	/**
	 * Returns the first slot whose time plus nrProximidade percent of the gap to the next slot
	 * reaches the given time. Example: 08:00 and 12:00 at 50% gives a cutoff of 10:00, so 09:30
	 * maps to that slot and 10:30 moves on. Null or 0 means 99%. Null slots are skipped. A slot
	 * with no next slot is chosen directly, and when no slot matches the result is the array
	 * length.
	 */
	private int calculaChave(Long timeApropriacao, Date[] dtsHorarioSemana, Integer nrProximidade) {
		int i = 0;
		if (nrProximidade == null || nrProximidade.intValue() == 0)
			nrProximidade = 99;
		for (i = 0; i < dtsHorarioSemana.length; i++) {
			if (dtsHorarioSemana[i] == null) {
				continue;
			}
			Double add = new Double(0);
			if ((i + 1 < dtsHorarioSemana.length) && (dtsHorarioSemana[i + 1] != null)) {
				// Verifica limite
				add = (dtsHorarioSemana[i + 1].getTime() - dtsHorarioSemana[i].getTime()) * ((double) (nrProximidade.intValue() / (double) 100));
				if (timeApropriacao <= (dtsHorarioSemana[i].getTime() + add.longValue())) {
					break;
				} else {
					continue;
				}
			} else {
				break;
			}
		}
		return i;
	}

	private Date atualizaHorarioSemanaAux(Date dtPonto, Date pHrAntes, Date pHrDepois) {
		if (pHrDepois == null)
			return null;
		// Puts the time of day of pHrDepois on dtPonto's date.
		Date hrDepois = new Date(dtPonto.getYear(), dtPonto.getMonth(), dtPonto.getDate(), pHrDepois.getHours(), pHrDepois.getMinutes(), pHrDepois.getSeconds());
		// If the result does not come after pHrAntes, it is moved one day forward. Example: 22:00
		// followed by 06:00 gives 06:00 on the next day.
		if (pHrAntes != null && pHrAntes.getTime() >= hrDepois.getTime()) {
			return new Date(hrDepois.getTime() + 1000 * 60 * 60 * 24);
		}
		return hrDepois;
	}

}
