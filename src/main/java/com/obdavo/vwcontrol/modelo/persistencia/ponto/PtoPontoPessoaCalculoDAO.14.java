package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoDetalhesBatida;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoMarcacaoPreAssinalada;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.hibernate.Query;

/**
* Classe com todos os métodos responsáveis por iniciar criar novos objetos destas entidades.
* 
*/
public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

	/**
	 * These three bounds define the night window read by isNoturno; when both start fields are
	 * null, the window check is skipped and only the schedule pairs decide.
	 */
	private Date hrFimAdicionalNoturno;
	private Date hrIniAdicionalNoturno;
	private Date hrIniAdicionalNoturno2;

	/**
	 * Descobre se se trata de linha Noturna.
	 * 
	 * @param ptoHorarioSemanaAux
	 *            Horário contido nas batidas.
	 * @param hrEntradaParam
	 *            Horário. Entrada.
	 * @param hrSaidaParam
	 *            Horário da Saída.
	 * @return Se possuir jornada noturna em uma das batida
	 *         verdadeiro, toda a linha será considerada noturna.
	 */
	private boolean isNoturno(PtoHorarioSemana ptoHorarioSemanaAux,
			Date hrEntradaParam, Date hrSaidaParam) {
		// The second night start takes precedence over the first when both are set.
		if (this.hrIniAdicionalNoturno != null
				|| this.hrIniAdicionalNoturno2 != null) {
			Date iniAdicionalNoturno = null;
			if (this.hrIniAdicionalNoturno2 != null) {
				iniAdicionalNoturno = (Date) this.hrIniAdicionalNoturno2
						.clone();
			} else if (this.hrIniAdicionalNoturno != null) {
				iniAdicionalNoturno = (Date) this.hrIniAdicionalNoturno
						.clone();
			}
			// Entering at or after the night start, or leaving after it, makes the whole line
			// nocturnal.
			if ((hrEntradaParam != null && hrEntradaParam.getTime() >= iniAdicionalNoturno
					.getTime())
					|| (hrSaidaParam != null && hrSaidaParam.getTime() > iniAdicionalNoturno
							.getTime())) {
				return true;
			} else if (hrEntradaParam != null && this.hrFimAdicionalNoturno != null) {
				Date fimAdicionalNoturno = auxAjusteHorarios3(
						(Date) this.hrFimAdicionalNoturno.clone(),
						1);
				if (hrEntradaParam.getTime() < fimAdicionalNoturno.getTime()) {
					return true;
				}
			}
		}

		Date hrEntrada = null;
		if (ptoHorarioSemanaAux.getHrEntrada1() != null) {
			hrEntrada = auxAjusteHorarios3(
					(Date) ptoHorarioSemanaAux.getHrEntrada1().clone(),
					1);
		}

		// An entry later than its exit means the pair crosses midnight, which marks the line as
		// nocturnal.
		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida1() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida1().clone(),
						1).getTime()) {
			return true;
		}
		// hrEntrada keeps the first non-null entry, so later exits are compared against it rather
		// than their own entry.
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada2();
		}

		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida2() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida2().clone(),
						1).getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada3();
		}
		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida3() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida3().clone(),
						1).getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada4();
		}
		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida4() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida4().clone(),
						1).getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada5();
		}
		if (hrEntrada != null	&& ptoHorarioSemanaAux.getHrSaida5() != null
				&& hrEntrada.getTime() > auxAjusteHorarios3(
						(Date) ptoHorarioSemanaAux.getHrSaida5().clone(),
						1).getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Descobre se se trata de linha Noturna.
	 * 
	 * @param ptoHorarioSemanaAux
	 *            Horário contido nas batidas.
	 * @return Se possuir jornada noturna em uma das batida
	 *         verdadeiro, toda a linha será considerada noturna.
	 */
	@SuppressWarnings("unused")
	private boolean isNoturno2(PtoHorarioSemana ptoHorarioSemanaAux) {
		// Same crossing-midnight test as isNoturno, without the night window and without adjusting
		// the times.
		Date hrEntrada = ptoHorarioSemanaAux.getHrEntrada1();
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida1() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida1()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada2();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida2() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida2()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada3();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida3() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida3()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada4();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida4() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida4()
						.getTime()) {
			return true;
		}
		if (hrEntrada == null) {
			hrEntrada = ptoHorarioSemanaAux.getHrEntrada5();
		}
		if (hrEntrada != null
				&& ptoHorarioSemanaAux.getHrSaida5() != null
				&& hrEntrada.getTime() > ptoHorarioSemanaAux.getHrSaida5()
						.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Atualiza marcação Pré-Assinalada - com o aumento da jornada,
	 * se faz necessário "provocar" o recálculo.
	 * 
	 * @param ptoPontoPessoa
	 * @return PtoPontoPessoa
	 */
	private PtoPontoPessoa marcacaoPreAssinalada2(PtoPontoPessoa ptoPontoPessoa) {
		Date dtAtual = new Date();
		if (ptoPontoPessoa != null) {
			// Lines dated today are left untouched; the pre-assigned punches are only rebuilt for
			// past days.
			if (ptoPontoPessoa.getDtPonto() != null
					&& (ptoPontoPessoa.getDtPonto().getDate() != dtAtual.getDate()
					|| ptoPontoPessoa.getDtPonto().getMonth() != dtAtual.getMonth()
					|| ptoPontoPessoa.getDtPonto().getYear() != dtAtual.getYear())) {
				if (Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlGerarAutoIntervalo())) {
					// Necessário referenciar o ptoPonto pelo ponto anterior, pois o 
					// horário não varia nas linhas do mesmo pessoa, desde que no mesmo dia.
					int dtSemana = (ptoPontoPessoa.getPtoPontoAnterior() != null) ?
							ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getDay()
							: ptoPontoPessoa.getDtPonto().getDay();
					// o Date "0" e "domingo" no calendar é "1"
					if (dtSemana == 0) {
						dtSemana = 6;
					} else {
						--dtSemana;
					}
					// Verifica se está dentro do período.
					Date dt = new Date();
					// dt becomes today at 00:00:01, so only dtPonto values before today pass the
					// check below.
					dt.setHours(0);
					dt.setMinutes(0);
					dt.setSeconds(1);
					// The size check keeps dtSemana a valid index for the array built next.
					if (ptoPontoPessoa.getPtoHorario() != null
							//Não Existe marcação com data na mesma data de dtAtual
							&& ptoPontoPessoa.getDtPonto().getTime() < dt.getTime()
							// Carrega todas as jornadas associadas ao horário.
							&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas() != null
							&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size() > dtSemana) {
						// Obtém os horários possíveis para o dia da semana;
						PtoHorarioSemana[] ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario()
								.getPtoHorarioSemanas().toArray(
										new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario()
												.getPtoHorarioSemanas().size()]);
						PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[dtSemana];
						// Inicia variáveis do evento PréAssinalado.
						long add = 0;
						Date hrSaida1 = null;
						boolean flag = false;

						// 1o. situação - Refere-se a linha anterior.
						if (ptoPontoPessoa.getPtoPontoAnterior() != null) {
							// One day in milliseconds. When a previous line exists, entrada1 is
							// compared against the scheduled entrada2 shifted by a day.
							add = 86400000; // tempo marcação a mais de 'ontem'
							/**
							 * 2o. Conserta as batidas caso o usuário não tenha passado o ponto - em uma reentrada
							 * ou em uma 'saída 1' não marcada, fará com que tudo se "desloque" para ser 
							 * corrigido nas etapas posteriores do cálculo.
							 */
							if (ptoPontoPessoa.getHrSaida1() == null
									&& ptoHorarioSemana.getHrSaida1() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1() != null
									&& (ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1().getTime()
											== ptoHorarioSemana.getHrSaida1().getTime())) {
								ptoPontoPessoa.setHrSaida1Original(new Date(91342000));
								ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());
							} else if (ptoPontoPessoa.getHrSaida1() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1() != null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1Original() == null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada() != null) {
								ptoPontoPessoa.getPtoPontoAnterior().setHrSaida1(null);
								ptoPontoPessoa.getPtoPontoAnterior().setfHrSaida1(null);
								ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(null);
							}
							if (ptoPontoPessoa.getHrSaida2() != null
									&& ptoPontoPessoa.getHrEntrada2() == null
									&& ptoHorarioSemana.getHrEntrada2() != null
									&& ptoPontoPessoa.getHrSaida2().getTime() < ptoHorarioSemana.getHrEntrada2().getTime()) {
								ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
								ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(
										formatHora3(ptoHorarioSemana.getHrEntrada2()) + " *");
								if (ptoPontoPessoa.getPtoPontoAnterior()
										.getPtoMarcacaoPreAssinalada() != null) {
									ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()
											.setHrSaida1(hrSaida1);
									ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()
											.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
								} else {
									ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(
											new PtoMarcacaoPreAssinalada(hrSaida1, 
													ptoHorarioSemana.getHrEntrada2()));
								}
							}
							if (ptoPontoPessoa.getHrEntrada2() == null 
									&& ptoHorarioSemana.getHrEntrada2() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2() != null 
									&& (ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2().getTime()
											== ptoHorarioSemana.getHrEntrada2().getTime())) {
								ptoPontoPessoa.setHrEntrada2Original(new Date(91342000));
								ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
							} else if (ptoPontoPessoa.getHrEntrada2() != null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2() != null 
									&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2Original() == null
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada() != null) {
								ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(null);
								ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(null);
								ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(null);
							}
							// Once both fields are null, the previous line's pre-assigned record
							// is dropped instead of being kept empty.
							if (ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada() != null
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrSaida1() == null
									&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrEntrada2() == null) {
								ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(null);
							}
						}

						// 3o. situação sobre as entradas 1, 2, saídas 1,
						// 2 no dia.
						hrSaida1 = null;
						if (ptoPontoPessoa.getHrSaida1() == null
								&& ptoHorarioSemana.getHrSaida1() != null
								&& ptoHorarioSemana.getHrEntrada2() != null
								&& ptoPontoPessoa.getHrEntrada1() != null 
								&& ptoPontoPessoa.getHrEntrada1().getTime()
								< ptoHorarioSemana.getHrEntrada2().getTime() + add) {
							flag = true;
							hrSaida1 = ptoHorarioSemana.getHrSaida1();
							ptoPontoPessoa.setHrSaida1(ptoHorarioSemana
									.getHrSaida1());
						}
						// Data da entrada2.
						Date hrEntrada2 = null;
						if (ptoPontoPessoa.getHrSaida2() != null
								&& ptoPontoPessoa.getHrEntrada2() == null
								&& ptoHorarioSemana.getHrEntrada2() != null) {
							flag = true;
							hrEntrada2 = ptoHorarioSemana.getHrEntrada2();
							ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana
									.getHrEntrada2());
						}
						
						// A pre-assigned record is kept only when something was filled for this
						// line; otherwise any existing one is removed.
						if (flag) {
							if (ptoPontoPessoa.getPtoMarcacaoPreAssinalada() != null) {
								// Substitui a marcação pré-assinalado 
								ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
								ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrEntrada2(hrEntrada2);
							} else {
								ptoPontoPessoa.setPtoMarcacaoPreAssinalada(
										new PtoMarcacaoPreAssinalada(hrSaida1, hrEntrada2));
							}
						} else if (ptoPontoPessoa.getPtoMarcacaoPreAssinalada() != null) {
							ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
						}
					}
				} else {
					// Schedules that do not generate intervals automatically never keep a
					// pre-assigned record.
					ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
				}
			}
		}
		return ptoPontoPessoa;
	}
	
	/**
	 * Atualiza os elementos da coleção: ptoDetalhesBatidas.
	 * O conjunto pode ter mais de uma entrada para o mesmo tipo. 
	 * 
	 * @param tpOrdem
	 * @param hrAbonada
	 * @param ptoPontoPessoa
	 */
	private void updatePtoDetalhesBatida(Integer tpOrdem, Date hrAbonada, PtoPontoPessoa ptoPontoPessoa) {
		boolean flag = true;
		for (PtoDetalhesBatida ptoDetalhesBatida : ptoPontoPessoa.getPtoDetalhesBatidas()) {
			// For type 12, every detail of the line is reset to not updated on each pass, whatever
			// its own type, so earlier discounts are returned before the new one is applied.
			if(tpOrdem == 12) {
				ptoDetalhesBatida.setAtualizado(false); // devolve o desconto
			}
			if (ptoDetalhesBatida.getTpOrdem().equals(tpOrdem)) {
				flag = false;
				if (tpOrdem == 11
						&& ptoDetalhesBatida.isAtualizado()
						&& ptoDetalhesBatida.getHrAbonada() != null) {
					// dtTmp is local midnight on 1 Jan 1970, so subtracting it turns hrAbonada
					// into a plain duration. For example, an existing 01:00 plus an hrAbonada of
					// 00:30 on that day gives 01:30.
					Date dtTmp = new Date(70, 0, 1, 0, 0, 0);
					ptoDetalhesBatida.getHrAbonada()
							.setTime(ptoDetalhesBatida.getHrAbonada().getTime()
									+ (hrAbonada.getTime() - dtTmp.getTime()));
				} else {
					ptoDetalhesBatida.setHrAbonada(hrAbonada);
					ptoDetalhesBatida.setAtualizado(true);
				}
				// Types other than 12 stop at the first match. Type 12 keeps going so every
				// matching detail gets the same value.
				if (tpOrdem != 12) { // não é tipo "desconto produtividade"
					break; // podem haver vários tipos "desconto produtividade" para a batida
				}
			}
		}
		// Clearing the previous day's details as well keeps a discount from being counted on both
		// days.
		if (tpOrdem == 12 && ptoPontoPessoa.getPtoPontoAnterior() != null) { // desconto produtividade
			// ontem
			for (PtoDetalhesBatida ptoDetalhesBatida : ptoPontoPessoa.getPtoPontoAnterior().getPtoDetalhesBatidas()) {
				ptoDetalhesBatida.setAtualizado(false); // devolve o desconto
			}
		}
		// Flag stays true only when no detail of this type exists yet, so a new one is added
		// rather than a duplicate.
		if (flag) {
			// An empty set is replaced too, so the add below always goes into a fresh HashSet.
			if (ptoPontoPessoa.getPtoDetalhesBatidas() == null 
					|| ptoPontoPessoa.getPtoDetalhesBatidas().isEmpty()) {
				ptoPontoPessoa.setPtoDetalhesBatidas(new HashSet<PtoDetalhesBatida>());
			}
			ptoPontoPessoa.getPtoDetalhesBatidas().add(new PtoDetalhesBatida(tpOrdem, ptoPontoPessoa, hrAbonada, true));
		}
	}

	/**
	 * Obtém as marcações referentes conforme tipo de Carga de Horário.
	 * 
	 * @param tpCargaHorario
	 * @param dtIniOriginal
	 * @param genPessoa
	 * @param nrDiaFechamento
	 * @return List<PtoPontoPessoa>
	 */
	@SuppressWarnings("unchecked")
	private List<PtoPontoPessoa> complListCargaHorariaMS(
			TpCargaHorario tpCargaHorario, Date dtIniOriginal,
			GenPessoa genPessoa, Integer nrDiaFechamento) {
		boolean flag = true;
		// Work on a clone so the caller's date is never shifted.
		Date dtIniClone = (Date) dtIniOriginal.clone();
		List<PtoPontoPessoa> ptoPontoPessoas = new ArrayList<PtoPontoPessoa>();
		if (TpCargaHorario.S.equals(tpCargaHorario)) {
			/* Obtém o dia da Semana. */
			SimpleDateFormat sdf = new SimpleDateFormat("E", new Locale("pt","BR"));
			String semanaStr = sdf.format(dtIniClone.getTime());

			// Volta até a segunda-feira da semana.
			if (semanaStr.equals("Ter")) {
				dtIniClone.setDate(dtIniClone.getDate() - 1);
			} else if (semanaStr.equals("Qua")) {
				dtIniClone.setDate(dtIniClone.getDate() - 2);
			} else if (semanaStr.equals("Qui")) {
				dtIniClone.setDate(dtIniClone.getDate() - 3);
			} else if (semanaStr.equals("Sex")) {
				dtIniClone.setDate(dtIniClone.getDate() - 4);
			} else if (semanaStr.equals("Sáb")) {
				dtIniClone.setDate(dtIniClone.getDate() - 5);
			} else if (semanaStr.equals("Dom")) {
				dtIniClone.setDate(dtIniClone.getDate() - 6);
			} else {
				// On a Monday there is nothing earlier in the week, so no query runs and the list
				// stays empty.
				flag = false; // é Segunda
			}
		} else if (TpCargaHorario.M.equals(tpCargaHorario)) {
			/* Verifica se é 1º fechamento do mês, quando 
			 * desconsidera o mês anterior. */
			if (nrDiaFechamento != null && nrDiaFechamento > 0) {
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(nrDiaFechamento, dtIniOriginal);
			} else {
				dtIniClone = VwControlUtils.getDataFimMesAtualFechamentoBH(31, dtIniOriginal);
			}
			// retira horário da data
			dtIniClone.setHours(0);
			dtIniClone.setMinutes(0);
			dtIniClone.setSeconds(0);
			
			// When the day is at or before the closing day, the period starts on the 1st, or on
			// the closing-based start when a closing day is given.
			if (dtIniOriginal.getDate() <= dtIniClone.getDate()) {
				dtIniClone.setDate(1);				
				if (nrDiaFechamento != null && nrDiaFechamento > 0) {
					dtIniClone = VwControlUtils.getDataInicioFechamentoMesAtualBH2(nrDiaFechamento, dtIniOriginal);
				}
			} else if (dtIniOriginal.getTime() > dtIniClone.getTime() + 86400000) {
				dtIniClone.setDate(dtIniClone.getDate() + 1);
			} else {
				flag = false;
			}
		}
		
		if (flag) {
			/* Obtém todas as últimas marcações desta carga de horário. sem considerar o ID.*/
			Query query = getSession().createQuery("from PtoPontoPessoa obj " +
					"where obj.genPessoa = :genPessoa and " +
					"obj.dtPonto >= :dtIni and " +
					"obj.dtPonto < :dtFim " +
					"order by obj.dtPonto, " +
					"obj.tpOrdem, obj.ident");
			query.setEntity("genPessoa", genPessoa);
			// setDate keeps only the date part. dtFim is exclusive, so the original day itself is
			// never loaded.
			query.setDate("dtIni", new java.sql.Date(dtIniClone.getTime()));
			query.setDate("dtFim", new java.sql.Date(dtIniOriginal.getTime()));
			
			ptoPontoPessoas = query.list();
		} else {
			// Restored so the start date matches the original when no earlier period applies.
			dtIniClone = (Date) dtIniOriginal.clone();
		}
		// The first line carries the period start, which is used for the previous balance.
		if (ptoPontoPessoas != null && ptoPontoPessoas.size() > 0) {
			// Marcação anterior carregada para Saldo Anterior.
			ptoPontoPessoas.get(0).setDtIni(dtIniClone);
		}
		return ptoPontoPessoas;
	}
}
