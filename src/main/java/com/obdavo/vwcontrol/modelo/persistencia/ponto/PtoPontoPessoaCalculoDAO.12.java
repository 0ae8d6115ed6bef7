package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoBancoCompensacao;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.Date;

public class PtoPontoPessoaCalculoDAO extends
		DAO<PtoPontoPessoa> {

	/**
	 * Returns {valorCompensacao, valorLancamento}. The two long parameters of the same names are
	 * only starting values: each one is returned unchanged when no branch assigns it. All amounts
	 * are signed longs in the same time unit.
	 */
	private long[] calcularValorCompensacaoValorLancamento(
			PtoBancoCompensacao ptoCompensacao, GenPessoa genPessoa,
			Date periodoFimAtual, Date periodoIniAtual,
			boolean temCompensacao, PtoExtratoBancoHoraDAO ptoExtratoDAO,
			long saldoAnterior, long saldoNegativoAtual, long valorLancamento,
			long valorCompensacao, long saldoPositivoAtual) {
		long[] valores = new long[2];
		boolean mesInicial = false;
		long saldoPositivoAntesDataIni = 0;
		long saldoPositivoDepoisDataIni = 0;
		long saldoNegativoAntesDataIni = 0;
		long saldoNegativoDepoisDataIni = 0;
		// This compares only the month number and not the year, so a compensation start in the
		// same month of a different year also sets mesInicial. getDtInicioCompensacao() must be
		// non-null once ptoCompensacao is non-null.
		if (ptoCompensacao != null && ptoCompensacao.getDtInicioCompensacao().getMonth() == periodoFimAtual.getMonth()) {
			mesInicial = true;
			Date dataPeriodoQuery = VwControlUtils
					.getDataPeriodoFinalAnterior(ptoCompensacao
							.getDtInicioCompensacao());
			PtoExtratoBancoHora saldoPeriodoAntesDataIni = null;
			PtoExtratoBancoHora saldoPeriodoDepoisDataIni = null;
			// Dates are compared through dataReversa so that only the calendar day counts. When
			// compensation starts on the first day of the period, the "before" part is empty and
			// stays at zero, so one query covers the whole period.
			if (VwControlUtils
					.dataReversa(ptoCompensacao.getDtInicioCompensacao())
					.equals(VwControlUtils.dataReversa(periodoIniAtual))) {
				saldoPeriodoDepoisDataIni = ptoExtratoDAO
						.recuperaTotalDebitosCreditosMensalBH(
								periodoIniAtual, periodoFimAtual, genPessoa);
				saldoPositivoAntesDataIni = 0;
				saldoPositivoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrCredito();
				saldoNegativoAntesDataIni = 0;
				saldoNegativoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrDebito();
			} else {
				// The period is split at the compensation start. The "before" part ends at
				// dataPeriodoQuery, which is derived from the start date, and the "after" part
				// runs from the start date to the end of the period.
				saldoPeriodoAntesDataIni = ptoExtratoDAO
						.recuperaTotalDebitosCreditosMensalBH(
								periodoIniAtual, dataPeriodoQuery, genPessoa);
				saldoPeriodoDepoisDataIni = ptoExtratoDAO
						.recuperaTotalDebitosCreditosMensalBH(
								ptoCompensacao.getDtInicioCompensacao(),
								periodoFimAtual, genPessoa);
				saldoPositivoAntesDataIni = saldoPeriodoAntesDataIni
						.getHrCredito();
				saldoPositivoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrCredito();
				saldoNegativoAntesDataIni = saldoPeriodoAntesDataIni
						.getHrDebito();
				saldoNegativoDepoisDataIni = saldoPeriodoDepoisDataIni
						.getHrDebito();
			}
		}
		// A positive previous balance is reduced by the current debits, and the lancamento never
		// goes below zero. Example: saldoAnterior 600, saldoNegativoAtual 200 gives 400, while a
		// debit of 700 gives 0.
		if (saldoAnterior > 0) {
			if (saldoNegativoAtual != 0) {
				if (saldoNegativoAtual >= saldoAnterior) {
					valorLancamento = 0;
				} else {
					valorLancamento = saldoAnterior - saldoNegativoAtual;
				}
			} else {
				valorLancamento = saldoAnterior;
			}
			if (temCompensacao) {
				if (mesInicial) {
					// In the first month, current debits larger than the previous balance are
					// covered first by the credits from before the compensation start. Only what
					// remains of the later credits counts as compensation. Example: 100 - 300 =
					// -200; with 150 of earlier credits that is -50; with 120 of later credits
					// that is 70.
					long verificacaoSaldo = saldoAnterior - saldoNegativoAtual;
					if (verificacaoSaldo < 0) {
						long verificacaoSaldo2 = verificacaoSaldo
								+ saldoPositivoAntesDataIni;
						if (verificacaoSaldo2 >= 0) {
							valorCompensacao = saldoPositivoDepoisDataIni;
						} else {
							long vlSaldoDeb = verificacaoSaldo2
									+ saldoPositivoDepoisDataIni;
							// If the later credits cannot cover the rest of the shortfall,
							// valorCompensacao keeps its incoming value.
							if (vlSaldoDeb > 0) {
								valorCompensacao = vlSaldoDeb;
							}
						}
					} else {
						valorCompensacao = saldoPositivoDepoisDataIni;
					}
				} else {
					if (valorLancamento > 0) {
						long valorSaldo = saldoPositivoAtual;
						valorCompensacao = valorSaldo;
					} else {
						// When the lancamento is zero, the uncovered debit is subtracted from this
						// month's credits. Example: 500 + 100 - 300 = 300.
						long valorSaldo = saldoPositivoAtual
								+ saldoAnterior - saldoNegativoAtual;
						valorCompensacao = valorSaldo;
					}
				}
			}
		} else {
			// saldoAnterior is zero or negative here, and its magnitude is the debt that current
			// credits must pay off first.
			long saldoAnteriorCalculo = saldoAnterior * (-1);
			if (saldoPositivoAtual > 0) {
				// If the credits do not exceed the debt, nothing is left to compensate, and the
				// lancamento is the debt reduced by the credits. Example: -600 + 400 = -200.
				if (saldoPositivoAtual > saldoAnteriorCalculo) {
					if (temCompensacao) {
						long valorSaldoCompensacao = 0;
						if (mesInicial) {
							// valorSaldoCompensacao is only read in the branch where mesInicial is
							// false, at vlCalc. In that case the debt is subtracted there, once.
							valorSaldoCompensacao = saldoPositivoAtual
									- saldoNegativoAtual - saldoAnteriorCalculo;
						} else {
							valorSaldoCompensacao = saldoPositivoAtual
									- saldoNegativoAtual;
						}
						if (mesInicial) {
							// Earlier credits larger than the debt pay it before anything else.
							// The rest of this block decides how much of the later credits
							// survives the earlier and later debits.
							if (saldoPositivoAntesDataIni > saldoAnteriorCalculo) {
								long saldoAntesIniComp = saldoPositivoAntesDataIni
										- saldoNegativoAntesDataIni;
								long calc = 0;
								if (saldoAntesIniComp < 0) {
									calc = saldoPositivoDepoisDataIni
											- saldoNegativoDepoisDataIni;
									calc = calc + saldoAntesIniComp;
									if (calc > 0) {
										calc = calc - saldoAnteriorCalculo;
									}
								} else {
									long sobrouCalc = saldoAntesIniComp
											- saldoNegativoDepoisDataIni;
									if (sobrouCalc < 0) {
										calc = sobrouCalc
												+ saldoPositivoDepoisDataIni
												- saldoAnteriorCalculo;
										// The result is capped at the net of the later credits
										// minus the later debits, so that earlier credits never
										// raise the compensation above what the later part earned
										// on its own.
										if (calc > 0
												&& calc > saldoPositivoDepoisDataIni
														- saldoNegativoDepoisDataIni) {
											calc = saldoPositivoDepoisDataIni
													- saldoNegativoDepoisDataIni;
										}
									} else if(saldoAnteriorCalculo > saldoPositivoAntesDataIni
													- saldoNegativoAntesDataIni) {
										// The earlier net balance covers only part of the debt,
										// and the shortfall is taken from the later credits.
										// Example: debt 300, earlier net 200 gives a shortfall of
										// 100; later credits of 250 give 150.
										long faltouCalc = saldoAnteriorCalculo - (saldoPositivoAntesDataIni - saldoNegativoAntesDataIni);
										calc = saldoPositivoDepoisDataIni - faltouCalc;
									}else {
										calc = saldoPositivoDepoisDataIni;
										if (calc > saldoPositivoDepoisDataIni
												- saldoNegativoDepoisDataIni) {
											calc = saldoPositivoDepoisDataIni
													- saldoNegativoDepoisDataIni;
										}
									}
								}
								// A zero or negative result leaves valorCompensacao at its
								// incoming value.
								if (calc > 0) {
									valorCompensacao = calc;
								}
							} else {
								// When the earlier credits cannot pay the debt alone, all of this
								// month's credits are pooled. Example: 100 + 400 - 300 = 200 left;
								// after 50 of debits, 150 is compensated.
								long saldoTotal = saldoPositivoAntesDataIni
										+ saldoPositivoDepoisDataIni;
								long sobra = saldoTotal - saldoAnteriorCalculo;
								if (sobra > 0) {
									long calc = sobra - saldoNegativoAtual;
									if (calc > 0) {
										valorCompensacao = calc;
									}
								}
							}
						} else {
							long vlCalc = valorSaldoCompensacao
									- saldoAnteriorCalculo;
							if (vlCalc > 0) {
								valorCompensacao = vlCalc;
							}
						}
					} else {
						// Without compensation, credits that exceed the debt clear the lancamento
						// to zero.
						valorLancamento = 0;
					}
				} else {
					valorLancamento = saldoAnterior + saldoPositivoAtual;
				}
			} else {
				valorLancamento = saldoAnterior;
			}
		}
		valores[0] = valorCompensacao;
		valores[1] = valorLancamento;
		return valores;
	}
	

	/**
	 * The times are first normalized to day `dia` of January 1970. Then each time, in punch order,
	 * is chained forward so that it is never earlier than the one before it. The punched times and
	 * the original times are chained separately, and each chain starts again from null.
	 */
	private void ajusteHorarios(PtoPontoPessoa ptoPontoPessoa, int dia) {
		
		ptoPontoPessoa.setHrEntrada1(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada1(), dia));
		ptoPontoPessoa.setHrEntrada1Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada1Original(), dia));
		ptoPontoPessoa.setHrEntrada2(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada2(), dia));
		ptoPontoPessoa.setHrEntrada2Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada2Original(), dia));
		ptoPontoPessoa.setHrEntrada3(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada3(), dia));
		ptoPontoPessoa.setHrEntrada3Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada3Original(), dia));
		ptoPontoPessoa.setHrEntrada4(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada4(), dia));
		ptoPontoPessoa.setHrEntrada4Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada4Original(), dia));
		ptoPontoPessoa.setHrEntrada5(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada5(), dia));
		ptoPontoPessoa.setHrEntrada5Original(auxAjusteHorarios3(ptoPontoPessoa.getHrEntrada5Original(), dia));
		ptoPontoPessoa.setHrSaida1(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida1(), dia));
		ptoPontoPessoa.setHrSaida1Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida1Original(), dia));
		ptoPontoPessoa.setHrSaida2(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida2(), dia));
		ptoPontoPessoa.setHrSaida2Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida2Original(), dia));
		ptoPontoPessoa.setHrSaida3(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida3(), dia));
		ptoPontoPessoa.setHrSaida3Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida3Original(), dia));
		ptoPontoPessoa.setHrSaida4(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida4(), dia));
		ptoPontoPessoa.setHrSaida4Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida4Original(), dia));
		ptoPontoPessoa.setHrSaida5(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida5(), dia));
		ptoPontoPessoa.setHrSaida5Original(auxAjusteHorarios3(ptoPontoPessoa.getHrSaida5Original(), dia));

		Date horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada1(), ptoPontoPessoa.getHrSaida1(),null);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida1(), ptoPontoPessoa.getHrEntrada2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada2(), ptoPontoPessoa.getHrSaida2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida2(), ptoPontoPessoa.getHrEntrada3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada3(), ptoPontoPessoa.getHrSaida3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida3(), ptoPontoPessoa.getHrEntrada4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada4(), ptoPontoPessoa.getHrSaida4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida4(), ptoPontoPessoa.getHrEntrada5(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada5(), ptoPontoPessoa.getHrSaida5(), horarioRefAnt);
		
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada1Original(), ptoPontoPessoa.getHrSaida1Original(),null);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida1Original(), ptoPontoPessoa.getHrEntrada2Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada2Original(), ptoPontoPessoa.getHrSaida2Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida2Original(), ptoPontoPessoa.getHrEntrada3Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada3Original(), ptoPontoPessoa.getHrSaida3Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida3Original(), ptoPontoPessoa.getHrEntrada4Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada4Original(), ptoPontoPessoa.getHrSaida4Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrSaida4Original(), ptoPontoPessoa.getHrEntrada5Original(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoPontoPessoa.getHrEntrada5Original(), ptoPontoPessoa.getHrSaida5Original(), horarioRefAnt);
		
	}

	private void ajusteHorariosSemana(PtoHorarioSemana ptoHorarioSemana,
			PtoPontoPessoa ptoPontoPessoa, boolean noturnos) {
		
		// A night schedule always stays on day 1. For a day schedule, a punch 6 hours or more
		// after the schedule's last exit moves the schedule to day 2.
		int dia = 1;
		if(!noturnos){
			Date ultimaSaidaHorario = null;
			if(ptoHorarioSemana.getHrSaida5() != null){
				// The dates are cloned so that later setDate/setTime calls on the clones leave the
				// entity fields untouched.
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida5().clone();
			}else if(ptoHorarioSemana.getHrSaida4() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida4().clone();
			}else if(ptoHorarioSemana.getHrSaida3() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida3().clone();
			}else if(ptoHorarioSemana.getHrSaida2() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida2().clone();
			}else if(ptoHorarioSemana.getHrSaida1() != null){
				ultimaSaidaHorario = (Date) ptoHorarioSemana.getHrSaida1().clone();
			}
			
			Date primeiraEntradaPonto = null;
			if(ultimaSaidaHorario != null){
				if(ptoPontoPessoa.getHrEntrada1() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada1().clone();
				}else if(ptoPontoPessoa.getHrEntrada2() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada2().clone();
				}else if(ptoPontoPessoa.getHrEntrada3() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada3().clone();
				}else if(ptoPontoPessoa.getHrEntrada4() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada4().clone();
				}else if(ptoPontoPessoa.getHrEntrada5() != null){
					primeiraEntradaPonto = (Date) ptoPontoPessoa.getHrEntrada5().clone();
				}
			}
			
			// entrada 6 horas ou mais apos a ultima saida do horario: usa o dia seguinte
			if(primeiraEntradaPonto != null){
				// This comparison runs before normalization, so both values keep their stored
				// dates.
				if((primeiraEntradaPonto.getTime() - ultimaSaidaHorario.getTime()) >= 21600000){
					dia = 2;
				}
			}
		}
		
		ptoHorarioSemana.setHrEntrada1(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada1(), dia));
		ptoHorarioSemana.setHrEntrada2(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada2(), dia));
		ptoHorarioSemana.setHrEntrada3(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada3(), dia));
		ptoHorarioSemana.setHrEntrada4(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada4(), dia));
		ptoHorarioSemana.setHrEntrada5(auxAjusteHorarios3(ptoHorarioSemana.getHrEntrada5(), dia));
		ptoHorarioSemana.setHrSaida1(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida1(), dia));
		ptoHorarioSemana.setHrSaida2(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida2(), dia));
		ptoHorarioSemana.setHrSaida3(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida3(), dia));
		ptoHorarioSemana.setHrSaida4(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida4(), dia));
		ptoHorarioSemana.setHrSaida5(auxAjusteHorarios3(ptoHorarioSemana.getHrSaida5(), dia));

		Date horarioRefAnt = null;

		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada1(), ptoHorarioSemana.getHrSaida1(), null);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida1(), ptoHorarioSemana.getHrEntrada2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada2(), ptoHorarioSemana.getHrSaida2(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida2(), ptoHorarioSemana.getHrEntrada3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada3(), ptoHorarioSemana.getHrSaida3(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida3(), ptoHorarioSemana.getHrEntrada4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada4(), ptoHorarioSemana.getHrSaida4(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrSaida4(), ptoHorarioSemana.getHrEntrada5(), horarioRefAnt);
		horarioRefAnt = auxAjusteHorarios2(ptoHorarioSemana.getHrEntrada5(), ptoHorarioSemana.getHrSaida5(), horarioRefAnt);
		
	}
	
	/**
	 * This sets the day of horarioAjuste in place to the day of the reference, and adds one day
	 * when its hour is earlier than the reference hour (it crossed midnight). It returns a copy,
	 * which becomes the reference for the next pair. A null horarioAjuste passes the reference
	 * through, falling back to horarioRefAnt.
	 */
	private Date auxAjusteHorarios2(Date horarioRef, Date horarioAjuste, Date horarioRefAnt){
		
		if(horarioAjuste == null){
			if(horarioRef != null){
				return new Date(horarioRef.getTime());
			}else{
				return horarioRefAnt;
			}
		}
		
		if(horarioRef == null && horarioRefAnt == null){
			return null;
		}
		
		Date horarioMetodo;
		if(horarioRef == null){
			horarioMetodo = (Date) horarioRefAnt.clone();
		}else{
			horarioMetodo =  (Date) horarioRef.clone();
		}
		
		// Only the hours are compared, so 08:10 after 08:50 stays on the same day.
		if(horarioMetodo.getHours() > horarioAjuste.getHours()){
			horarioAjuste.setDate(horarioMetodo.getDate());
			//passa 1 dia a frente
			horarioAjuste.setTime(horarioAjuste.getTime()+86400000);
		}else{
			horarioAjuste.setDate(horarioMetodo.getDate());
		}
		
		return (Date) horarioAjuste.clone();
		
	}
	
	
	// mantem somente a hora, no dia informado de janeiro de 1970
	private Date auxAjusteHorarios3(Date horario, int dia){
		if(horario != null) {
			// new Date(70, 0, dia, ...) uses a year offset from 1900 and a zero-based month, so
			// this is January `dia`, 1970, in the default time zone.
			return new Date(70, 0, dia, horario.getHours(),horario.getMinutes(), horario.getSeconds());
		}else{
			return horario;
		}
		
	}

}
