package com.obdavo.vwcontrol.modelo.persistencia.ponto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoExtratoBancoHora;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoFaixaExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoJustificativa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPercentHrExtra;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PtoPontoPessoaCalculoDAO extends DAO<PtoPontoPessoa> {
		
	private List<PtoPercentHrExtra> ptoPercentHrExtraList;
	/*HORAS EXTRAS DE CADA PERCENTUAL ARMAZENADAS EM TIMESTAMP*/	
	
	/**
	 * Utilizado apenas para controlar os descontos de saidas antecipadas.
	 */
	private long saldoMovel = 0;
	
	private long timeZone;
	
	private long timeSaidaAntecipada = 0;
	
	private Integer[] tlrncDebito;
	
	private boolean tlrncDebitoFlag;
	
	/**
	 * Splits the overtime amount nrHrExtrasParam into the configured bands, measured from
	 * timeZone. Each slice goes either to a bank-of-hours credit for its percentage or to that
	 * percentage's timestamp. posicao of 4 or more also adds the slice to the night total.
	 */
	private void extraPorFaixa(PtoPontoPessoa ptoPontoPessoa,PtoHorarioExtra ptoHorarioExtra, Date nrHrExtrasParam, int posicao) {		
		if(ptoPercentHrExtraList != null && ptoPercentHrExtraList.size() > 0 && nrHrExtrasParam != null && ptoHorarioExtra!=null){
			if(ptoHorarioExtra!= null && ptoHorarioExtra.getPtoFaixaExtras() != null && ptoHorarioExtra.getPtoFaixaExtras().size() > 0){
				
				long timeAnterior = timeZone;
				Date nrHrExtras = (Date)nrHrExtrasParam.clone();
				PtoFaixaExtra ptoFaixaExtra;
				List<PtoFaixaExtra> ptoFaixaExtras = new ArrayList<PtoFaixaExtra>();
				
				// With accumulation on, a total beyond the second-to-last band limit goes entirely
				// to the last band.
				if(Decisao.S.equals(ptoHorarioExtra.getFlAcumular())){
					PtoFaixaExtra [] faixas = (new ArrayList<PtoFaixaExtra>(ptoHorarioExtra.getPtoFaixaExtras())).toArray(new PtoFaixaExtra[ptoHorarioExtra.getPtoFaixaExtras().size()]);
						
					if (faixas.length == 1){
						ptoFaixaExtras = (List<PtoFaixaExtra>) ptoHorarioExtra.getPtoFaixaExtras();
					} else if(faixas[ptoHorarioExtra.getPtoFaixaExtras().size()-2].getHrFaixaLimiteTS().getTime() >= nrHrExtras.getTime()){
						ptoFaixaExtras = (List<PtoFaixaExtra>) ptoHorarioExtra.getPtoFaixaExtras();
					} else {
						ptoFaixaExtras.add(faixas[ptoHorarioExtra.getPtoFaixaExtras().size()-1]);
					}
				} else {
					ptoFaixaExtras = (List<PtoFaixaExtra>) ptoHorarioExtra.getPtoFaixaExtras();
				}
				
				Iterator<PtoFaixaExtra> iteratorFaixa = ptoFaixaExtras.iterator();
				while (iteratorFaixa.hasNext()) {
					long timeAtual = 0;										
					ptoFaixaExtra = iteratorFaixa.next();
						
						// The slice is bounded by the band limit. The last partial slice marks
						// timeAnterior as -1, which stops the loop. Example: with timeZone as the
						// origin, limits at 2h and 4h and 3h of overtime give slices of 2h and
						// then 1h.
						if(ptoFaixaExtra.getHrFaixaLimiteTS() != null && ptoFaixaExtra.getHrFaixaLimiteTS().getTime() <= nrHrExtras.getTime()){		
							timeAtual = ptoFaixaExtra.getHrFaixaLimiteTS().getTime() - timeAnterior;
							timeAnterior = ptoFaixaExtra.getHrFaixaLimiteTS().getTime()  ;	
						}else{							
							timeAtual =	nrHrExtras.getTime() - timeAnterior;
							timeAnterior = -1;
						}
						
						/*PASSANDO POR TODAS AS PERCENTAGENS E SOMANDO O HORARIO DE BATIDA*/
						Iterator<PtoPercentHrExtra> iterator = ptoPontoPessoa.getPtoPercentHrExtraList().iterator();
						PtoPercentHrExtra ptoPercentHrExtra = null;
						while (iterator.hasNext()) {
							ptoPercentHrExtra = iterator.next();
							if(ptoFaixaExtra.getPtoPercentHrExtra().getVlPercentualHrExtraD().equals(ptoPercentHrExtra.getVlPercentualHrExtraD())){
								break;
							}
						}
						
						 //LANCANDO EXTRAS SE NECESSARIOO
						if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras()) &&
						   Decisao.S.equals(ptoFaixaExtra.getFlAdicionarBancoHoras()) &&
						   (ptoPontoPessoa.getPtoHorario().getDtIniBH() == null || ptoPontoPessoa.getDtPonto().getTime() >= ptoPontoPessoa.getPtoHorario().getDtIniBH().getTime())
						   )
						{
							PtoExtratoBancoHora ptoExtratoBancoHoraAdd = new PtoExtratoBancoHora();
							if(ptoPontoPessoa.getPtoExtratoBancoHoras()!=null){
								Iterator<PtoExtratoBancoHora> iteratorLctoBH = ptoPontoPessoa.getPtoExtratoBancoHoras().iterator();
								while (iteratorLctoBH.hasNext()) {
									PtoExtratoBancoHora ptoExtratoBancoHora = iteratorLctoBH.next();
									if(ptoExtratoBancoHora.getPtoPercentHrExtra()!=null && ptoExtratoBancoHora.getPtoPercentHrExtra().getVlPercentualHrExtraD().equals(ptoPercentHrExtra.getVlPercentualHrExtraD()) && !Decisao.S.equals(ptoExtratoBancoHora.getFlLancamentoManual())) {										
										ptoExtratoBancoHoraAdd = ptoExtratoBancoHora;
										break;
									}
								}
								//ZERANDO OS LANCAMENTOS ANTERIORES
								if(! ptoExtratoBancoHoraAdd.isFlAtualizado()){
									ptoExtratoBancoHoraAdd.setHrCredito((long) 0);
								}
							}
							
							if(!ptoExtratoBancoHoraAdd.isFlAtualizado()){
								ptoExtratoBancoHoraAdd.setFlAtualizado(true);
								ptoExtratoBancoHoraAdd.setHrCredito((long) 0);
								ptoExtratoBancoHoraAdd.setFlMultiplicarPercentPadrao(ptoHorarioExtra.getFlMultiplicarPercentPadrao());
								//GRAVA NO BANCO
								if(ptoExtratoBancoHoraAdd.getIdent() == 0){
									ptoExtratoBancoHoraAdd.setTpOperacao(4);  //HORA EXTRA
									ptoExtratoBancoHoraAdd.setPtoPontoPessoa(ptoPontoPessoa);
									ptoExtratoBancoHoraAdd.setDtOperacao(ptoPontoPessoa.getDtPonto());
									ptoExtratoBancoHoraAdd.setGenPessoa(ptoPontoPessoa.getGenPessoa());
									ptoExtratoBancoHoraAdd.setPtoPercentHrExtra(ptoPercentHrExtra);								
									//Salva
									if(ptoPontoPessoa.getPtoExtratoBancoHoras()==null){
										ptoPontoPessoa.setPtoExtratoBancoHoras(new HashSet<PtoExtratoBancoHora>());
									}
									ptoPontoPessoa.getPtoExtratoBancoHoras().add(ptoExtratoBancoHoraAdd);
								}
							}
							ptoExtratoBancoHoraAdd.setHrCredito(ptoExtratoBancoHoraAdd.getHrCredito() + timeAtual );								
						}else{
							// A timestamp of 0 means unset, so the value is based at timeZone.
							// Values are kept as timeZone plus a duration.
							if(ptoPercentHrExtra.getTimestamp() == 0){
								ptoPercentHrExtra.setTimestamp(timeZone + timeAtual);
							}else{
								ptoPercentHrExtra.setTimestamp(ptoPercentHrExtra.getTimestamp() + timeAtual);
							}
							if(posicao >= 4){
								ptoPercentHrExtra.setTimestampNoturno(ptoPercentHrExtra.getTimestampNoturno() + timeAtual);
							}
						}
					/*IMPOSSIBILIDADE DE CONTINUAR O FOR POIS JA PASSOU O HORARIO*/								
					if(timeAnterior == -1){
						break;
					}
				}
			}
		}
			
		//TIRANDO VALOR DOS LANCAMENTOS JA FEITOS
		if(ptoPercentHrExtraList != null && ptoPontoPessoa.getPtoPercentHrExtraList() != null){
			  Iterator<PtoPercentHrExtra> iterator = ptoPontoPessoa.getPtoPercentHrExtraList().iterator();
			  while (iterator.hasNext()) {
				  
				  PtoPercentHrExtra ptoPercentHrExtra = iterator.next();
				  ArrayList<PtoExtratoBancoHora> listaLctoPercentBH = getListLctoBHPercent(ptoPercentHrExtra, ptoPontoPessoa.getPtoExtratoBancoHoras());
		
				  for (PtoExtratoBancoHora ptoExtratoBancoHora : listaLctoPercentBH) {
					  
					  long calc = ptoPercentHrExtra.getTimestamp()-timeZone;
						  if((calc - ptoExtratoBancoHora.getHrCredito()) < 0){
							  ptoExtratoBancoHora.setHrCredito( calc>0? calc:0  );
						  }
						  
						  ptoPercentHrExtra.setTimestamp(ptoPercentHrExtra.getTimestamp() - ptoExtratoBancoHora.getHrCredito());
				  }		
			  }
		}

	}
	/**
	 * Sums the early-exit time over the five exits. Each call uses the matching exit punch and the
	 * next entry punch. The tpOrdem values 2, 4, 6, 8 and 10 label the detail rows. A null
	 * ptoPontoPessoa or getPtoHorario() throws at the first call, despite the later null checks.
	 */
	private void calNrHrSaidaAntecipada(PtoPontoPessoa ptoPontoPessoa, PtoHorarioSemana ptoHorarioSemana) {
		Date hrParam = null;
		if(ptoHorarioSemana.getHrSaida1() != null){
			hrParam = (Date) ptoHorarioSemana.getHrSaida1().clone();
		}

		// A flexible schedule measures the first exit against the movable late exit instead of the
		// fixed one.
		if(ptoHorarioSemana.getHrSaida1MovelDepois() != null && ptoPontoPessoa != null && ptoPontoPessoa.getPtoHorario() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S)){
			hrParam = (Date) ptoHorarioSemana.getHrSaida1MovelDepois().clone();
		}
		
		timeSaidaAntecipada = auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(6),
															 hrParam	, 
															 getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida1Original(),
																			  (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida1()), 
																			  ptoPontoPessoa.getPtoJustificativaSaida1()
																			 ),															
															ptoPontoPessoa.getNrHrAbonadasTS(),
															ptoPontoPessoa.getHrNotSeconds(2),
															ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),															
															ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
															ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
															null,Decisao.N,
															ptoHorarioSemana.getHrSaida2(),ptoPontoPessoa,2);

		long time = timeSaidaAntecipada;			
		
		// On a flexible schedule the first exit's early time is still included in the total
		// through time. Only the timeSaidaAntecipada field is reset.
		if(ptoPontoPessoa != null && ptoPontoPessoa.getPtoHorario() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel() != null && ptoPontoPessoa.getPtoHorario().getFlHorarioMovel().equals(Decisao.S)){
			if(timeSaidaAntecipada > 0){
				timeSaidaAntecipada = 0;
			}
			
		}
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(7),
							 				ptoHorarioSemana.getHrSaida2(),	
							 				getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida2Original(),
										  			  (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida2()), 
										  			  ptoPontoPessoa.getPtoJustificativaSaida2()
									 			),											
											ptoPontoPessoa.getNrHrAbonadasTS(),
											ptoPontoPessoa.getHrNotSeconds(3),
											ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
											ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
											ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
											ptoHorarioSemana.getHrSaida2MovelAntes(),
											ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
											ptoHorarioSemana.getHrSaida3(),ptoPontoPessoa,4);
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(8),
								 			ptoHorarioSemana.getHrSaida3(),	
								 			getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida3Original(),
											  (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida3()), 
											  ptoPontoPessoa.getPtoJustificativaSaida3()
									 		),												
												ptoPontoPessoa.getNrHrAbonadasTS(),
												ptoPontoPessoa.getHrNotSeconds(4),
												ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
												ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
												ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
												null,ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
												ptoHorarioSemana.getHrSaida4(),ptoPontoPessoa,6);		
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(9),
								 			ptoHorarioSemana.getHrSaida4(),	
								 			getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida4Original(),
											  			  	 (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida4()), 
											  			  	 ptoPontoPessoa.getPtoJustificativaSaida4())
											  			  	 ,
												ptoPontoPessoa.getNrHrAbonadasTS(),
												ptoPontoPessoa.getHrNotSeconds(5),
												ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
												ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
												ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
												null,ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
												ptoHorarioSemana.getHrSaida5(),ptoPontoPessoa,8);		
		
		time += auxCalNrHrSaidaAntecipada(	ptoPontoPessoa.getHrNotSeconds(10),
								 			ptoHorarioSemana.getHrSaida5(),	
								 			getJustificativa(ptoPontoPessoa.getPtoPontoAnterior(),ptoPontoPessoa.getHrSaida5Original(),
								  						 (ptoPontoPessoa.getPtoPontoAnterior() == null? null : ptoPontoPessoa.getPtoPontoAnterior().getPtoJustificativaSaida5()), 
								  						 ptoPontoPessoa.getPtoJustificativaSaida5())
									,
												ptoPontoPessoa.getNrHrAbonadasTS(),
												null,
												ptoPontoPessoa.getPtoHorario().getFlIntervaloVar(),
												ptoHorarioSemana.getNrMnTlrncSaidaAntes(),
												ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral(),
												null,ptoPontoPessoa.getPtoHorario().getFlHorarioMovel(),
												null,ptoPontoPessoa,10);
		
		
		
		if(this.tlrncDebito != null){			
			// Once the pooled debit ([0] late minutes plus [1] early minutes) exceeds the schedule
			// tolerance, it is charged once and the flag is cleared. Minute counts are converted
			// to milliseconds with 60000.
			if(tlrncDebitoFlag  &&  ( ((this.tlrncDebito[0] + this.tlrncDebito[1]) > ptoPontoPessoa.getPtoHorario().getMnTolerancia())  ) ){						
					
					if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())){
						time = time + (this.tlrncDebito[1] * 60000l);
						
						if(ptoPontoPessoa.getNrHrAtraso() != null){
							ptoPontoPessoa.getNrHrAtraso().setTime(ptoPontoPessoa.getNrHrAtraso().getTime() + (this.tlrncDebito[0] * 60000l));
						}else{
							ptoPontoPessoa.setNrHrAtraso(retDateCal((this.tlrncDebito[0] * 60000l)));
						}					
					}else{											
						// Without full discount, the tolerance is subtracted from the early
						// minutes first. Any remainder becomes early-exit time. Otherwise the
						// unused tolerance reduces the late minutes. Example: late 8, early 5,
						// tolerance 10 gives [1]=5 left of tolerance and [0]=3 charged as
						// lateness.
						this.tlrncDebito[1] -= ptoPontoPessoa.getPtoHorario().getMnTolerancia(); 
						if(this.tlrncDebito[1] > 0){
							time += (this.tlrncDebito[1] * 60000l);	
							this.tlrncDebito[1] = 0;
						}else{
							this.tlrncDebito[1] = (this.tlrncDebito[1]*-1);
						}		
						
						this.tlrncDebito[0] = this.tlrncDebito[0] - this.tlrncDebito[1];
						
						if(this.tlrncDebito[0] > 0){
							if(ptoPontoPessoa.getNrHrAtraso() != null){
								ptoPontoPessoa.getNrHrAtraso().setTime(ptoPontoPessoa.getNrHrAtraso().getTime() + (this.tlrncDebito[0] * 60000l));
							}else{
								ptoPontoPessoa.setNrHrAtraso(retDateCal((this.tlrncDebito[0] * 60000l)));
							}
						}										
					}
					tlrncDebitoFlag = false;

				}else if(tlrncDebitoFlag == false && this.tlrncDebito[1] > 0){
					//TODO ACUMULAR DESCONTO				
					time += (this.tlrncDebito[1] * 60000l);	
				}
				
			//somando extra
				if(this.tlrncDebito[3] > 0){
					// Excused minutes ([2]+[3]) above the tolerance become abonadas time and a
					// type 11 detail row. The tolerance is subtracted unless full discount
					// applies.
					Integer tlrncDebitoLocal = this.tlrncDebito[2] + this.tlrncDebito[3];
					
					
					if(tlrncDebitoFlag && tlrncDebitoLocal> ptoPontoPessoa.getPtoHorario().getMnTolerancia() ){
						tlrncDebitoFlag = false;
						if(!Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlDescontarIntegral())){//PAGAR EXTRA
							//CALCULO DA TOLERANCIA COM SUPERIOR
							tlrncDebitoLocal=tlrncDebitoLocal - ptoPontoPessoa.getPtoHorario().getMnTolerancia();							
						}												
					}
					
					if(!tlrncDebitoFlag){
						//GERA HORA EXTRA NA PESSOA
	
						ptoPontoPessoa.getNrHrAbonadasTS().setTime(ptoPontoPessoa.getNrHrAbonadasTS().getTime() + (tlrncDebitoLocal * 60000l));
						updatePtoDetalhesBatida(11 , retDateCal((tlrncDebitoLocal  * 60000l)), ptoPontoPessoa);
						
					}
					
				}
		}
		ptoPontoPessoa.setNrHrSaidaAntecipada(retDateCal(time));
	}

	private long auxCalNrHrSaidaAntecipada(Date pontoHrSaida, Date horarioHrSaida,PtoJustificativa justificativaSaida,
			   Date nrHrAbonadas,Date pontoHrEntrada,Decisao intervaloVar,long tlrncSaidaAntes, Decisao descIntegral, Date horarioMovel,Decisao flHorarioMovel, Date horarioHrSaidaPosterior, PtoPontoPessoa ptoPontoPessoa, int tpOrdem) {
		
		//SOMENTE SE HORARIO SEM INTERVALO OU SAIDA POSTERIOR
		Integer tlrncDebitoLocal = 0;
		long retTime = 0;
		
					
		// When there is an entry after this exit, a variable interval and a later scheduled exit,
		// this exit is never counted as early.
		if(pontoHrEntrada != null && intervaloVar.equals(Decisao.S) && horarioHrSaidaPosterior != null){
			return retTime;
		}
		
		if(pontoHrSaida != null && horarioHrSaida != null){			
	
			Date hrTlrnc =   (Date) horarioHrSaida.clone();//Copiando hora evitando setar errado

			//SE O HORARIO FOR MOVEL IRA COMPENSAR O SALDO.
			if(flHorarioMovel != null && flHorarioMovel.equals(Decisao.S) && horarioMovel != null){
				hrTlrnc =   (Date) horarioMovel.clone();//Copiando hora evitando setar errado
				
				/*ADICIONANDO SALDO MOVEL NO ADICIONANDO*/				
				if(pontoHrSaida.getTime() < hrTlrnc.getTime()){					
					// Leaving before the flexible limit adds only the span between the fixed exit
					// and the flexible exit to saldoMovel. Leaving between the two adds the actual
					// shortfall. saldoMovel is a field, so it keeps accumulating across calls.
					saldoMovel += -(horarioHrSaida.getTime() - hrTlrnc.getTime());					
				}else if(pontoHrSaida.getTime() < horarioHrSaida.getTime()){//SAIDA ANTECIPADA SOLICITANDO (NAO SALDO MOVEL)			
					saldoMovel += -(horarioHrSaida.getTime() - pontoHrSaida.getTime());	
				}

			}
			
			//TIRANDO NOVO LIMTE DE TEMPO
			//USANDO TOLERANCIA
			int mnTlrnc = 0;
			// Tolerance minutes must fit in an int; a value beyond int range makes Integer.valueOf
			// throw NumberFormatException.
			mnTlrnc = Integer.valueOf(Long.toString(tlrncSaidaAntes));
			
			// The tolerance limit is the scheduled exit minus tlrncSaidaAntes minutes, with
			// seconds cleared. Example: exit 17:00 with tolerance 10 gives a limit of 16:50.
			// Date.setMinutes rolls over into the previous hour when the result is negative.
			hrTlrnc.setMinutes(horarioHrSaida.getMinutes() - mnTlrnc);				
			hrTlrnc.setSeconds(0);
			
			if(pontoHrSaida.getTime() < hrTlrnc.getTime()){
					
					// Full discount charges the whole gap to the scheduled exit, but only when
					// tolerance debit tracking (tlrncDebito) is off. Otherwise only the part
					// before the tolerance limit is charged.
					if(Decisao.S.equals(descIntegral) && this.tlrncDebito == null ){	
						//SE DESCONTA INTEGRAL E NAO TEM DEBITO
						retTime = horarioHrSaida.getTime() - pontoHrSaida.getTime();
					}else{
						retTime = hrTlrnc.getTime() - pontoHrSaida.getTime();	
						
						if(this.tlrncDebito != null){
							//CASO TEM DEBITO, DETECTA A QUANTIDADE DE TEMPO
							//TEMPO ATUAL DA TOLERANCIA - TEMPO MAX TOLERANCIA =  Tempo Total (TEMPO QUE IRA PARA SALDO)
							tlrncDebitoLocal = Integer.valueOf(Long.toString((horarioHrSaida.getTime()-hrTlrnc.getTime())/60000l));
						}
					}
					
				
			}else{
				// Leaving inside the tolerance window charges no time. The minutes short are still
				// recorded for the tolerance pool.
				if(pontoHrSaida.getTime() < horarioHrSaida.getTime()){ //Evitando saidas adiantada
					if(this.tlrncDebito != null){
						tlrncDebitoLocal = Integer.valueOf(Long.toString((horarioHrSaida.getTime()-pontoHrSaida.getTime())/60000l));
					} 					
				} 				
			}	
			
		}	
		
		if(this.tlrncDebito != null){
			// tlrncDebito slots used here: [1] holds unexcused tolerance minutes and [3] holds
			// excused ones. A justification counts as excused unless its abono flag is N, so a
			// null flag also lands in [3].
			if(justificativaSaida != null && !Decisao.N.equals(justificativaSaida.getFlAbono())){ //ACUMULANDO CASO TENHA ABONO
				 
				this.tlrncDebito[3] = this.tlrncDebito[3] + tlrncDebitoLocal;			
			}else{ //SEM ABONO
				this.tlrncDebito[1] = this.tlrncDebito[1] + tlrncDebitoLocal;
			}
		}
		
		
		// The charged time is cleared when it is excused, which credits abonadas and the detail
		// row, or when it is sent to the hour bank. The detail row goes on the previous day's
		// punch when the justification belongs to it.
		if(retTime > 0 && justificativaSaida != null){
			if(Decisao.S.equals(justificativaSaida.getFlAbono())){
				
				updatePtoDetalhesBatida(tpOrdem, retDateCal(retTime),  justificativaSaida.isAnterior() ? ptoPontoPessoa.getPtoPontoAnterior() : ptoPontoPessoa);
				nrHrAbonadas.setTime(nrHrAbonadas.getTime() + retTime);
				retTime = 0;
				
			}else{
				if(Decisao.S.equals(justificativaSaida.getFlEnviaBancoHoras()) && ptoPontoPessoa.getPtoHorario() != null   && Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlBancoHoras())){
					ptoPontoPessoa.setNrHorasBcoHorasUsoFrutoSAntec(ptoPontoPessoa.getNrHorasBcoHorasUsoFrutoSAntec() + retTime);
					retTime = 0;
				} 
			}
		}
		return retTime;
	}
}
