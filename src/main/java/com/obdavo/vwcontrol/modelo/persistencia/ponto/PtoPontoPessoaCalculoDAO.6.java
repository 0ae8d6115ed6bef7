package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {

	/**
	 * Cálculo realizado impacta apenas no banco de horas.
	 */
	private long saldoMovel = 0l;
	
	private long timeZone;
	
	private int extraPorFaixaPos = 0;
	
	private Integer extraPorFaixaPosAnt = null;
	
	private long nrHrExtrasNoturno = 0l;
	
	private long antExtras;
	
	private long antExtrasNoturno;
	
	private PtoHorarioSemana ptoHorarioSemanaAux;
	
	private List<PtoHorarioExtra> listPtoHorarioExtra = new ArrayList<>();
	
	/**
	 * Indica que é para calcular.
	 */
	private Integer[] tlrncDebito;

	private Integer tlrncCredito;
	
	/**
	 * Calcula o atraso na entrada, considerando tolerância, horário móvel, abono e banco de horas.
	 */
	private long auxCalNrHrAtraso(Date pontoHrSaida, Date horarioHrSaida, Date pontoHrEntrada, Date horarioHrEntrada, long tlrnc, Decisao descIntegral, PtoJustificativa justificativaEntrada, Date nrHrAbonadas, Decisao intervaloVar, Date horarioMovel, Decisao flHorarioMovel, PtoPontoPessoa ptoPontoPessoa, int tpOrdem) {
		long retTime = 0l;
		Integer tlrncDebitoLocal = 0;
 		if(pontoHrEntrada != null && horarioHrEntrada != null) {
			String tmp = Long.toString(tlrnc);
			Date hrTlrnc = (Date)horarioHrEntrada.clone();
			long pontoHrEntradaTime = pontoHrEntrada.getTime();
			long horarioHrEntradaTime = horarioHrEntrada.getTime();
			
			/**
			 * Horário móvel (banco de horas - impacta apenas banco de horas).
			 */
			if(flHorarioMovel != null && flHorarioMovel.equals(Decisao.S) && horarioMovel != null) {
				hrTlrnc = (Date)horarioMovel.clone();
				hrTlrnc.setMinutes(hrTlrnc.getMinutes() + Integer.valueOf(tmp));
				
				horarioHrEntradaTime = horarioMovel.getTime();
				/**
				 * Móvel.
				 */
				if(pontoHrEntradaTime > horarioHrEntradaTime) {
					// The punch is after the movable time, so the whole span from the normal start
					// to the movable time is debited.
					saldoMovel += -(horarioHrEntradaTime - horarioHrEntrada.getTime());
				} else if (pontoHrEntradaTime > horarioHrEntrada.getTime()) {
					saldoMovel += -(pontoHrEntradaTime - horarioHrEntrada.getTime());
				}				
				
			} else {
				hrTlrnc.setMinutes(hrTlrnc.getMinutes() + Integer.valueOf(tmp));
			}
			
			long horarioTimeTlrnc = hrTlrnc.getTime();
			/**
			 * Caso seja intervalo variável, desconsiderar almoço.
			 */
			if(Decisao.S.equals(intervaloVar) && pontoHrSaida != null && horarioHrSaida != null) {
				// With a variable break, lateness is measured from the preceding exit rather than
				// from the clock time. Punch, schedule and tolerance instants are all shifted by
				// the same amount.
				pontoHrEntradaTime -= pontoHrSaida.getTime();
				horarioHrEntradaTime -= horarioHrSaida.getTime();
				horarioTimeTlrnc -= horarioHrSaida.getTime();
			}

			if(pontoHrEntradaTime > horarioTimeTlrnc) {
				// Full deduction is applied from the scheduled entry only when tolerance
				// accounting (tlrncDebito) is off. Otherwise only the time past the tolerance
				// counts, and the tolerance minutes used go to tlrncDebito.
				if(Decisao.S.equals(descIntegral) && this.tlrncDebito == null) {
					retTime = pontoHrEntradaTime - horarioHrEntradaTime;
				} else {
					retTime = pontoHrEntradaTime - horarioTimeTlrnc;
					if(this.tlrncDebito != null) {
						tlrncDebitoLocal = Integer.valueOf(Long.toString((horarioTimeTlrnc - horarioHrEntradaTime) / 60000));
					}
				}
			} else if(pontoHrEntradaTime > horarioHrEntrada.getTime() && this.tlrncDebito != null) {
				tlrncDebitoLocal = Integer.valueOf(Long.toString((pontoHrEntradaTime - horarioHrEntrada.getTime()) / 60000));
			}
		}
 		
 		if(this.tlrncDebito != null) {
 			// Tolerance minutes on a justification with an abono flag other than N go to slot 2.
 			// All other cases go to slot 0.
 			if(justificativaEntrada != null && !Decisao.N.equals(justificativaEntrada.getFlAbono())) {
 				tlrncDebito[2] += tlrncDebitoLocal;
 			} else {
 				tlrncDebito[0] += tlrncDebitoLocal;
 			}

 		}
		
		if(retTime > 0 && justificativaEntrada != null) {
			/**
			 * Flag Abono.
			 */
			if(Decisao.S.equals(justificativaEntrada.getFlAbono())) {
				// When the justification belongs to the previous day, the batida detail is
				// recorded on that previous record.
				updatePtoDetalhesBatida(tpOrdem, retDateCal(retTime), !justificativaEntrada.isAnterior() ? ptoPontoPessoa : ptoPontoPessoa.getPtoPontoAnterior());
				// nrHrAbonadas is changed in place, so the caller sees the new value.
				nrHrAbonadas.setTime(nrHrAbonadas.getTime() + retTime);
				retTime = 0l;
			
			/**
			 * Flag Compensar.
			 */
			} else if (Decisao.S.equals(justificativaEntrada.getFlEnviaBancoHoras())
					   && ptoPontoPessoa.getPtoHorario() != null
					   && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras())){
				ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoAtraso(ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoAtraso() + retTime);
				retTime = 0l;
			}
		}

		return retTime;
	}

	/**
	 * Pegar as justificativas do dia anterior (caso tenha batido ponto às 22hrs, no dia subsequente)
	 * 
	 * @param ptoPontoAnterior
	 * @param hrOriginal
	 * @param ptoJustificativaAnterior
	 * @param ptoJustificativa
	 * @return
	 */
	private PtoJustificativa getJustificativa(PtoPontoPessoa ptoPontoAnterior, Date hrOriginal, PtoJustificativa ptoJustificativaAnterior, PtoJustificativa ptoJustificativa) {
		if(ptoPontoAnterior != null) {
			if(hrOriginal != null) {
				// Only a punch at exactly 22:22:22 or 23:22:22 takes the previous day's
				// justification, and that justification is flagged as belonging to the previous
				// day.
				if((hrOriginal.getHours() == 22 || hrOriginal.getHours() == 23) && hrOriginal.getMinutes() == 22 && hrOriginal.getSeconds() == 22) {
					if(ptoJustificativaAnterior != null) {
						ptoJustificativaAnterior.setAnterior(true);
					}
					return ptoJustificativaAnterior;
				}
			}
		}

		return ptoJustificativa;
	}
	
	/**
	 * Calcula as horas extras (diurnas e noturnas) do ponto da pessoa.
	 * 
	 * @param ptoPontoPessoa
	 * @param ptoHorarioSemana
	 * @param feriado
	 */
	private void calNrHrExtras(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana, boolean feriado) {
		long time = 0l;
		
		ptoPontoPessoa.setNrHrExtrasTS(null);
		ptoPontoPessoa.setNrHrExtrasNoturno(null);
		ptoPontoPessoa.setNrHrExtrasNoturno2(null);
		
		// On holidays extras are only computed here when FlHrNoturnoDivExtra is S. Otherwise the
		// branch below is used, where all worked time counts as extra.
		if(ptoPontoPessoa.getNrHrNormaisTS() != null &&
		   (!feriado || Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()))) {
			
			/**
			 * Entrada 1 (antecipação).
			 */
			time += auxCalNrHrExtra(null, null, ptoPontoPessoa.getHrNotSeconds(1), ptoHorarioSemana.getHrEntrada1(), 0l, ptoHorarioSemana.getNrMnTlrncEntradaAntes(), null, ptoHorarioSemana.getHrEntrada1MovelAntes(), ptoPontoPessoa);
			/**
			 * Saída 1 / Entrada 2.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(6), ptoHorarioSemana.getHrSaida1(), ptoPontoPessoa.getHrNotSeconds(2), ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(1), null, ptoPontoPessoa);
			/**
			 * Saída 2 / Entrada 3.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(7), ptoHorarioSemana.getHrSaida2(), ptoPontoPessoa.getHrNotSeconds(3), ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(2), ptoHorarioSemana.getHrSaida2MovelDepois(), ptoPontoPessoa);
			/**
			 * Saída 3 / Entrada 4.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(8), ptoHorarioSemana.getHrSaida3(), ptoPontoPessoa.getHrNotSeconds(4), ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(3), null, ptoPontoPessoa);
			/**
			 * Saída 4 / Entrada 5.
			 */
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(9), ptoHorarioSemana.getHrSaida4(), ptoPontoPessoa.getHrNotSeconds(5), ptoHorarioSemana.getHrEntrada5(), ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(4), null, ptoPontoPessoa);
			
			/**
			 * Saída 5.
			 */			
			time += auxCalNrHrExtra(ptoPontoPessoa.getHrNotSeconds(10), ptoHorarioSemana.getHrSaida5(), null, null, ptoHorarioSemana.getNrMnTlrncSaidaApos(), ptoHorarioSemana.getNrMnTlrncEntradaAntes(), ptoPontoPessoa.getHrNotSeconds(5), null, ptoPontoPessoa);
			
			/**
			 * Tolerância de crédito (janelas).
			 */
			if(tlrncCredito != null && tlrncCredito   > ptoPontoPessoa.getPtoHorario().getMnTolerancia()) {
				if(!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())) {
					tlrncCredito = tlrncCredito - ptoPontoPessoa.getPtoHorario().getMnTolerancia();
				}
				time += tlrncCredito * 60000L;
			}
			
			/**
			 * Horários de entrada e saída ao lado da marcação (pontos).
			 */
			PtoHorarioSemana horarioSemana = ptoHorarioSemanaAux.clone();
			if(feriado) {
				horarioSemana = ptoHorarioSemana.clone();
			}
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(1), ptoPontoPessoa.getHrNotSeconds(6), horarioSemana.getHrEntrada1(), horarioSemana.getHrSaida1());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(2), ptoPontoPessoa.getHrNotSeconds(7), horarioSemana.getHrEntrada2(), horarioSemana.getHrSaida2());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(3), ptoPontoPessoa.getHrNotSeconds(8), horarioSemana.getHrEntrada3(), horarioSemana.getHrSaida3());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(4), ptoPontoPessoa.getHrNotSeconds(9), horarioSemana.getHrEntrada4(), horarioSemana.getHrSaida4());
			time += auxCalNrHrExtra2(ptoPontoPessoa.getHrNotSeconds(5), ptoPontoPessoa.getHrNotSeconds(10), horarioSemana.getHrEntrada5(), horarioSemana.getHrSaida5());
			
			/**
			 * Caso autorização de hora extra por diferença de almoço.
			 */
			if(ptoPontoPessoa.getNrHrTrabalhadaTS() != null && 
			   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlIntervaloVar())) {
				if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlCalExtraIntervalo())) {
					long nrHrComp = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - ptoPontoPessoa.getNrHrNormaisTS().getTime();
					// When a variable break is in use and no minimum break is set, the worked time
					// beyond normal hours is the lower bound for the extra.
					if(time < nrHrComp && ptoPontoPessoa.getPtoHorario().getHrMinIntervalo() == null) {
						time = nrHrComp;
					}
				} 
			}

			/**
			 * Para não salvar extra noturno.
			 */
			if(ptoPontoPessoa.getNrHrNormaisTS().getTime() == timeZone &&
			   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
			}
			
		} else if (ptoPontoPessoa.getNrHrTrabalhadaTS() != null){
			long compl = timeZone;
			
			// With no normal hours, the whole worked time is extra.
			time = ptoPontoPessoa.getNrHrTrabalhadaTS().getTime() - compl;
			
			if(ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null) {
				nrHrExtrasNoturno = ptoPontoPessoa.getNrHrAdicionalNoturnoTS().getTime() - timeZone;
				if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {
					ptoPontoPessoa.setNrHrAdicionalNoturnoTS(null);
					ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
				}
			}
		}
		
		if(ptoPontoPessoa.getNrHrNormaisTS() != null && feriado &&
		   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) &&
		   ptoPontoPessoa.getNrHrAdicionalNoturnoTS() != null &&
		   Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlSepararNoturnos())) {		   

			long nrHrAdicionalNoturno = ptoPontoPessoa.getNrHrAdicionalNoturnoTS().getTime() - nrHrExtrasNoturno;
			
			if(ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(new Date(nrHrAdicionalNoturno));
				// Night hours are scaled by the equivalence hour. The unscaled value is kept in
				// NrHrAdicionalNoturno2TS before it is overwritten. Example with timeZone 0 and a
				// 52.5 min equivalence: 2 h of night work add 2 h minus 105 min, giving 2 h 15
				// min.
				nrHrAdicionalNoturno += nrHrAdicionalNoturno - timeZone - (ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * ((nrHrAdicionalNoturno - timeZone) / 3600000d);
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(nrHrAdicionalNoturno));
			} else {
				ptoPontoPessoa.setNrHrAdicionalNoturnoTS(new Date(nrHrAdicionalNoturno));
				ptoPontoPessoa.setNrHrAdicionalNoturno2TS(null);
			}
		}
		
		if(time > 0 || antExtras != 0l || antExtrasNoturno != 0l) {
			// The night share is clamped at zero so it can never make the day extra (time minus
			// night) larger than time.
			if(nrHrExtrasNoturno < 0l) nrHrExtrasNoturno = 0l;
			long extraAtual = time - nrHrExtrasNoturno;
			long extraAtualNoturno = nrHrExtrasNoturno;
			
			/**
			 * Para pegar somente as extras.
			 */
			if(feriado || !Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra()) ||
				ptoPontoPessoa.getPtoPontoAnterior() != null &&
				ptoPontoPessoa.getPtoPontoAnterior().getTpDiaTrabalho() != 3 &&
				Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra())) {
				// antExtras and antExtrasNoturno are taken out of the current totals and added
				// back when stored, so the part carried from the previous day goes through
				// compensation and band assignment separately.
				extraAtual -= antExtras;
				extraAtualNoturno -= antExtrasNoturno;
			}
			
			antExtras = auxCalNrHrExtra3(ptoPontoPessoa, antExtras);
			extraAtual = auxCalNrHrExtra3(ptoPontoPessoa, extraAtual);
			antExtrasNoturno = auxCalNrHrExtra3(ptoPontoPessoa, antExtrasNoturno);
			extraAtualNoturno = auxCalNrHrExtra3(ptoPontoPessoa, extraAtualNoturno);
			
			ptoPontoPessoa.setNrHrExtrasTS(retDateCal(extraAtual + antExtras));
			ptoPontoPessoa.setNrHrExtrasNoturno2(retDateCal(extraAtualNoturno + antExtrasNoturno));
			
			if(Decisao.S.equals(ptoPontoPessoa.getFlCalcular())) {
				if(ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno() != null) {
					// Same scaling as for the night additional. The unscaled night extra has
					// already been stored in NrHrExtrasNoturno2 above.
					extraAtualNoturno += extraAtualNoturno - ((ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * (extraAtualNoturno/3600000d));
					
					antExtrasNoturno += antExtrasNoturno - ((ptoPontoPessoa.getPtoHorario().getHrEquivalenciaNoturno().getTime() - timeZone) * (antExtrasNoturno/3600000d));
				}
				ptoPontoPessoa.setNrHrExtrasNoturno(retDateCal(extraAtualNoturno + antExtrasNoturno));
				
				if(extraPorFaixaPosAnt != null) {
					preExtraPorFaixa(ptoPontoPessoa, antExtras, extraPorFaixaPosAnt);
					preExtraPorFaixa(ptoPontoPessoa, extraAtual, extraPorFaixaPos);
					
					// Night bands sit four positions after the matching day band.
					preExtraPorFaixa(ptoPontoPessoa, antExtrasNoturno, (extraPorFaixaPosAnt + 4));
					preExtraPorFaixa(ptoPontoPessoa, extraAtualNoturno, (extraPorFaixaPos + 4));
				} else {
					if(ptoPontoPessoa.getNrHrExtrasTS() != null) {
						preExtraPorFaixa(ptoPontoPessoa, ptoPontoPessoa.getNrHrExtrasTS().getTime() - timeZone, extraPorFaixaPos);
					}
					if(ptoPontoPessoa.getNrHrExtrasNoturno() != null) {
						preExtraPorFaixa(ptoPontoPessoa, ptoPontoPessoa.getNrHrExtrasNoturno().getTime() - timeZone, (extraPorFaixaPos + 4));
					}
				}
			}
		}
	}

	/**
	 * Distribui as horas extras de acordo com as faixas de regras.
	 * 
	 * @param ptoPontoPessoa
	 * @param timeCorrente
	 * @param posicao
	 * @return
	 */
	private boolean preExtraPorFaixa(PtoPontoPessoa ptoPontoPessoa, long timeCorrente, Integer posicao) {
		if(timeCorrente > 0) {
			
			PtoHorarioExtra horarioExtra = null;
			try {
				horarioExtra = getPtoHorarioExtra(ptoPontoPessoa.getPtoHorario().getPtoHorarioExtras(), posicao);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(horarioExtra != null) {
				// Bands controlled by S or M are only accumulated in listPtoHorarioExtra, and the
				// method returns true. Every other band goes straight to extraPorFaixa.
				if((TpCargaHorario.S.equals(horarioExtra.getTpControleHora())) ||
				   (TpCargaHorario.M.equals(horarioExtra.getTpControleHora()))) {
					boolean flag = false;
					for(PtoHorarioExtra horarioExtraList : listPtoHorarioExtra) {
						// Identity is compared with ==. If getIdent returns a boxed type, equal
						// values above the Integer cache range are not matched and the band is
						// added to the list a second time.
						if(horarioExtraList.getIdent() == horarioExtra.getIdent()) {
							horarioExtraList.setTimestampTmp(horarioExtraList.getTimestampTmp() + timeCorrente);
							horarioExtraList.setPosicao(posicao);
							flag = true;
							break;
						}
					}
					if(flag == false) {
						horarioExtra.setTimestampTmp(horarioExtra.getTimestampTmp() + timeCorrente);
						horarioExtra.setPosicao(posicao);
						listPtoHorarioExtra.add(horarioExtra);
					}
					
					return true;
				} 
			}
			
			// Also reached when the lookup failed and horarioExtra is null. The duration is
			// converted back to the Date-with-offset form here.
			extraPorFaixa(ptoPontoPessoa, horarioExtra, new Date(timeCorrente + timeZone), posicao);
		}
		return false;
	}
	
	/**
	 * Condição: compensa automaticamente banco de horas extras.
	 * 
	 * @param ptoPontoPessoa
	 * @param time
	 * @return
	 */
	private long auxCalNrHrExtra3(PtoPontoPessoa ptoPontoPessoa, long time) {
		if(time > 0) {
			// Leftover extra is first spent on early departure, then on lateness. When a debit is
			// fully covered, or was null, the field is set to null.
			if(ptoPontoPessoa.getPtoHorario().getFlCompAutoHrExtra().equals(Decisao.S)) {
				Long[] times = auxCalNrHrExtraCompl3(ptoPontoPessoa.getNrHrSaidaAntecipada(), time);
				time = times[0];
				if(times[1] != null && ptoPontoPessoa.getNrHrSaidaAntecipada() != null) {
					ptoPontoPessoa.getNrHrSaidaAntecipada().setTime(times[1]);
				} else {
					ptoPontoPessoa.setNrHrSaidaAntecipada(null); 
				}
				
				times = auxCalNrHrExtraCompl3(ptoPontoPessoa.getNrHrAtraso(), time);
				time = times[0];
				if(times[1] != null && ptoPontoPessoa.getNrHrAtraso() != null) {
					ptoPontoPessoa.getNrHrAtraso().setTime(times[1]);
				} else {
					ptoPontoPessoa.setNrHrAtraso(null); 
				}
				
			}
		}
		
		return time;
	}
	
	/**
	 * Auxiliar.
	 * 
	 * @param nrHrDebito
	 * @param time
	 * @return
	 */
	private Long[] auxCalNrHrExtraCompl3(Date nrHrDebito, long time) {
		// Returns {remaining extra, new debit timestamp or null}. Durations stored as Date carry
		// the timeZone offset, so time is shifted by timeZone before comparing with the debit.
		// Example with timeZone 0: extra 30 min against a 20 min debit gives {10 min, null};
		// against a 50 min debit gives {0, 20 min}.
		Long[] times = { time, nrHrDebito != null ? nrHrDebito.getTime() : null };
		if(time > 0 && nrHrDebito != null) {
			time += timeZone;
			if(time > nrHrDebito.getTime()) {
				times[0] = time - nrHrDebito.getTime();
				times[1] = null;
			} else if (time < nrHrDebito.getTime()) {
				times[0] = 0l;
				// The subtraction cancels the offset on both sides, so timeZone is added back to
				// keep the leftover debit in the same offset form as the other Date durations.
				times[1] = nrHrDebito.getTime() - time + timeZone;
			} else if (time == nrHrDebito.getTime()) {
				times[0] = 0l;
				times[1] = null;
			}
		}
		
		return times;
		
	} 

	
	
}
