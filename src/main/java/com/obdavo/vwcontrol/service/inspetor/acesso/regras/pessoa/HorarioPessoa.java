/*
 * Decides whether an employee's access falls inside a permitted working-time window, returning T25
 * when it does not and IND when it does or when the rule does not apply. The check only runs for
 * people whose employee flag is set and not N, and only when the access parameters enable schedule
 * validation. The day's schedule comes from a rotating roster valid on the access date, whose work
 * and rest cycles select it, or, when there is no roster, from the person's own active schedules.
 * For each schedule, the weekday entry matching the access date goes to executaVerificacao. That
 * method stores the entry's tolerances in fields, which the twenty getTime helpers then read to
 * build the entry and exit windows.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.regras.pessoa;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoEscalaCiclo;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEscala;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.DiaSemana;
import com.obdavo.vwcontrol.comuns.enums.TpMotivoAcesso;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.regras.BaseRegraAcesso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * classe de validacao de regras de horario da pessoa.
 */
public class HorarioPessoa extends BaseRegraAcesso {

	/**
	 * Tolerance minutes of the weekday entry being checked, kept as text. executaVerificacao
	 * writes them before calling any getTime helper, which parses them back. If a helper ran
	 * before they were written, parsing the initial empty string would throw.
	 */
	private String tolerEntradaAntesM = "";
	private String tolerEntradaAposM = "";
	private String tolerSaidaAntesM = "";
	private String tolerSaidaAposM = "";

	/**
	 * Returns IND when the person is not an employee, when the validation flag is null or N, or
	 * when there is no roster and no personal schedule. On the roster path and on the
	 * personal-schedule path, the access is allowed only if some weekday entry's window contains
	 * the access time; otherwise it returns T25.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public TpMotivoAcesso validar(EventoAcesso acesso) {
		boolean horarioLiberado = false;
		ImplFacadePto facade = new ImplFacadePto(Inspetor.contexto);
		GenPessoa pessoa = acesso.getAcsPessoa();
		ImplFacadeAcs facadeAcs = new ImplFacadeAcs(Inspetor.contexto);
		AdmParametroAcesso param = facadeAcs.getAdmParametroAcesso();

		if (pessoa.getFlFuncionario() != null
				&& pessoa.getFlFuncionario() != Decisao.N) {
			if (param.getFlValidaPtoHorario() != null) {
				if (param.getFlValidaPtoHorario() != Decisao.N) {
					PtoEscala pe = new PtoEscala();
					pe = temEscala(facade, pessoa, acesso);
		
					if (pe != null) {
						pe.getDtInicioEscala();
	
						// Both calendars start at the current instant, and only their year, month
						// and day are replaced. Both dates go through the same conversion, so only
						// their difference in days matters.
						Calendar cal1 = new GregorianCalendar();
						Calendar cal2 = new GregorianCalendar();
	
						cal1.set(pe.getDtInicioEscala().getYear(), pe.getDtInicioEscala().getMonth(), pe.getDtInicioEscala().getDate());
						cal2.set(acesso.getDtAcesso().getYear(), acesso.getDtAcesso().getMonth(), acesso.getDtAcesso().getDate());
	
						long quantDias = daysBetween(cal1.getTime(),cal2.getTime());
						// Total length of one roster rotation in days, summed over all cycles.
						long quantDiasEscala = 0l;
	
						// Pega a quantidade de dias do ciclo
						Iterator<PtoEscalaCiclo> it = pe.getPtoEscalaCiclos().iterator();
	
						while (it.hasNext()) {
							PtoEscalaCiclo ciclo = it.next();
							quantDiasEscala = quantDiasEscala + ciclo.getNrDiaFolga()+ ciclo.getNrDiaTrabalho();
						}
	
						// Folds the elapsed days into the rotation. For example, with one cycle of
						// 5 work days and 2 rest days the total is 7, and an access 10 days after
						// the start gives 10 % 7 = 3. A total of 0 is skipped so the modulo never
						// divides by zero.
						if (quantDiasEscala > 0 && quantDias >= quantDiasEscala) {
							quantDias = quantDias % quantDiasEscala;
						}
	
						PtoHorario horario = null;
						int quant = 0;
						boolean diaEncontrado = false;
	
						// Pega o horario do dia atual
						it = pe.getPtoEscalaCiclos().iterator();
	
						// Walks the cycles in order, counting each cycle's work days and then its
						// rest days, until the counter reaches the folded day index. With 5 work
						// and 2 rest days, index 3 is a work day and takes that cycle's schedule,
						// while index 5 or 6 is a rest day and leaves the schedule null. A
						// negative day count is never reached, so the schedule also stays null.
						while (it.hasNext()) {
							PtoEscalaCiclo ciclo = it.next();
	
							for (int i = 0; i < ciclo.getNrDiaTrabalho(); i++) {
								if (quant == quantDias) {
									horario = ciclo.getPtoHorario();
									diaEncontrado = true;
									break;
								} else {
									quant++;
								}
							}
	
							if (!diaEncontrado) {
								for (int i = 0; i < ciclo.getNrDiaFolga(); i++) {
									if (quant == quantDias) {
										horario = null;
										diaEncontrado = true;
										break;
									} else {
										quant++;
									}
								}
							}
	
							if (diaEncontrado) {
								break;
							}
						}
	
						// A null schedule, meaning a rest day or a day not found, leaves the
						// access unapproved and it ends as T25.
						if (horario != null) {
							Collection<PtoHorarioSemana> listaPtoHorarioSemana = horario.getPtoHorarioSemanas();
							if (listaPtoHorarioSemana != null) {
								for (PtoHorarioSemana ph : listaPtoHorarioSemana) {
									// Weekday numbers are matched against the access date.
									if (ph.getNrDiaSemana() == verificaDiaSemana(acesso.getDtAcesso())) {
										if (executaVerificacao(ph, acesso)) {
											horarioLiberado = true;
											break;
										}
									}
								}
							}
						} else {
							horarioLiberado = false;
						}
	
					} else {
						PtoPessoaHorario ptoPessoaHorario = new PtoPessoaHorario();
						ptoPessoaHorario.setGenPessoa(pessoa);
						List<PtoPessoaHorario> listaPtoPessoaHorario = facade.listaPtoPessoaHorario(ptoPessoaHorario,0, true);
						
						// A person with no roster and no personal schedule is not restricted by
						// this rule.
						if (listaPtoPessoaHorario == null || listaPtoPessoaHorario.size() == 0) {
							return TpMotivoAcesso.IND;
						}
						
						// Only active assignments that have a schedule are considered. The loop
						// stops at the first schedule whose window admits the access.
						for (PtoPessoaHorario p : listaPtoPessoaHorario) {
							if (horarioLiberado) {
								break;
							}
							if (p.getFlAtivo() == Decisao.S
									&& p.getPtoHorario() != null) {
								Collection<PtoHorarioSemana> listaPtoHorarioSemana = p.getPtoHorario().getPtoHorarioSemanas();
								if (listaPtoHorarioSemana != null) {
									for (PtoHorarioSemana ph : listaPtoHorarioSemana) {
										if (ph.getNrDiaSemana() == verificaDiaSemana(acesso.getDtAcesso())) {
											if (executaVerificacao(ph, acesso)) {
												horarioLiberado = true;
												break;
											}
										}
									}
								}
							}
						}
					}
					
					// Both branches end here: any matching window allows the access, and none
					// leads to T25.
					return horarioLiberado ? TpMotivoAcesso.IND : TpMotivoAcesso.T25;
				}
			}
		}
		
		return TpMotivoAcesso.IND;
	}
	
	// Verifica a quantidade de dias entre 2 datas
	private static int daysBetween(Date d1, Date d2) {
		// Milliseconds divided by 86,400,000 and truncated toward zero. For example, 259,200,000
		// ms gives 3 days.
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}

	// Verifica se uma pessoa possui uma escala
	private PtoEscala temEscala(ImplFacadePto facade, GenPessoa pessoa,
			EventoAcesso acesso) {
		// The filter sets both the start and the end date to the access date, so the query is
		// meant to return rosters covering that day. Only the first result's roster is used.
		PtoPessoaEscala ppe = new PtoPessoaEscala();
		ppe.setGenPessoa(pessoa);
		ppe.setDtInicio(acesso.getDtAcesso());
		ppe.setDtFinal(acesso.getDtAcesso());
		List<PtoPessoaEscala> listaPessoaEscala = facade.listaPtoPessoaEscala(ppe, 0, true);
		
		if (listaPessoaEscala.size() > 0) {
			return listaPessoaEscala.get(0).getPtoEscala();
		}
		return null;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to the 0 = Monday to 6 = Sunday numbering
	 * described below, for the given date.
	 */
	private static int verificaDiaSemana(Date data){
    	GregorianCalendar gc = new GregorianCalendar();
    	gc.setTime(data);
    	int diaDaSemana = gc.get( Calendar.DAY_OF_WEEK );
     	// 0 - SEGUNDA
		// 1 - TERCA
		// 2 - QUARTA
		// 3 - QUINTA
		// 4 - SEXTA
		// 5 - SABADO
		// 6 - DOMINGO
    	
    	if(diaDaSemana == Calendar.SUNDAY){
    		// Calendar.DAY_OF_WEEK is always 1 to 7 and each value has a branch, so the raw
    		// Calendar number is never returned.
    		diaDaSemana = DiaSemana.DOMINGO.getCodigo();
    	}else if (diaDaSemana == Calendar.MONDAY) {
			diaDaSemana = DiaSemana.SEGUNDA.getCodigo();
		}else if (diaDaSemana == Calendar.TUESDAY) {
			diaDaSemana = DiaSemana.TERCA.getCodigo();
		}else if (diaDaSemana == Calendar.WEDNESDAY) {
			diaDaSemana = DiaSemana.QUARTA.getCodigo();
		}else if (diaDaSemana == Calendar.THURSDAY) {
			diaDaSemana = DiaSemana.QUINTA.getCodigo();
		}else if (diaDaSemana == Calendar.FRIDAY) {
			diaDaSemana = DiaSemana.SEXTA.getCodigo();
		}else if (diaDaSemana == Calendar.SATURDAY) {
			diaDaSemana = DiaSemana.SABADO.getCodigo();
		}
    	
		return diaDaSemana;
	}
	
	private boolean executaVerificacao(PtoHorarioSemana ph, EventoAcesso acesso){
		
		// Returns true as soon as the access time falls inside any of the five entry windows or
		// five exit windows, checked in slot order (entry 1, exit 1, entry 2, and so on).
		// Otherwise it returns false.
		try {
			
			//Busca as tolerancias
			tolerEntradaAntesM = Long.toString(ph.getNrMnTlrncEntradaAntes());
			// The tolerances must be set here, before the helpers run, because every helper reads
			// these fields. Values outside the int range would make Integer.parseInt throw a
			// NumberFormatException, which is not caught here.
			tolerEntradaAposM = Long.toString(ph.getNrMnTlrncEntradaApos());
			
			tolerSaidaAntesM = Long.toString(ph.getNrMnTlrncSaidaAntes());
			tolerSaidaAposM = Long.toString(ph.getNrMnTlrncSaidaApos());
			SimpleDateFormat dtFormat = new SimpleDateFormat("HH:mm");
	    	
			//Seta a hora de agora
			Date dtAcesso = dtFormat.parse(dtFormat.format(new Date()));
			
			//Seta a hora de acesso
			dtAcesso.setHours(acesso.getDtAcesso().getHours());
			dtAcesso.setMinutes(acesso.getDtAcesso().getMinutes());
			long hrAcsTime = dtAcesso.getTime(); 
			
			long hrEntrada1AntesTime = getTimeEntrada1Antes(ph);
			long hrEntrada1AposTime = getTimeEntrada1Apos(ph);
			
			// Each window is inclusive at both ends. For example, entry 08:00 with 10 minutes
			// before and 15 after gives 07:50 to 08:15, so an access at 08:12 passes. An empty
			// slot gives the range -1 to -1, which only a time of exactly -1 ms would match.
			if (hrAcsTime >= hrEntrada1AntesTime && hrAcsTime <= hrEntrada1AposTime) {
				return true;
			}
							  		  
	    	long hrSaida1AntesTime = getTimeSaida1Antes(ph);
	    	long hrSaida1AposTime = getTimeSaida1Apos(ph);
	    	   	
	    	if (hrAcsTime >= hrSaida1AntesTime && hrAcsTime <= hrSaida1AposTime) {
				return true;
			}
	    	
	    	long hrEntrada2AntesTime = getTimeEntrada2Antes(ph);
			long hrEntrada2AposTime = getTimeEntrada2Apos(ph);
			
			if (hrAcsTime >= hrEntrada2AntesTime && hrAcsTime <= hrEntrada2AposTime) {
				return true;
			}
							  		  
	    	long hrSaida2AntesTime = getTimeSaida2Antes(ph);
	    	long hrSaida2AposTime = getTimeSaida2Apos(ph);
	    	   	
	    	if (hrAcsTime >= hrSaida2AntesTime && hrAcsTime <= hrSaida2AposTime) {
				return true;
			}
	    	
	    	long hrEntrada3AntesTime = getTimeEntrada3Antes(ph);
			long hrEntrada3AposTime = getTimeEntrada3Apos(ph);
			
			if (hrAcsTime >= hrEntrada3AntesTime && hrAcsTime <= hrEntrada3AposTime) {
				return true;
			}
							  		  
	    	long hrSaida3AntesTime = getTimeSaida3Antes(ph);
	    	long hrSaida3AposTime = getTimeSaida3Apos(ph);
	    	   	
	    	if (hrAcsTime >= hrSaida3AntesTime && hrAcsTime <= hrSaida3AposTime) {
				return true;
			}
	    	
	    	long hrEntrada4AntesTime = getTimeEntrada4Antes(ph);
			long hrEntrada4AposTime = getTimeEntrada4Apos(ph);
			
			if (hrAcsTime >= hrEntrada4AntesTime && hrAcsTime <= hrEntrada4AposTime) {
				return true;
			}
							  		  
	    	long hrSaida4AntesTime = getTimeSaida4Antes(ph);
	    	long hrSaida4AposTime = getTimeSaida4Apos(ph);
	    	   	
	    	if (hrAcsTime >= hrSaida4AntesTime && hrAcsTime <= hrSaida4AposTime) {
				return true;
			}
	    	
	    	long hrEntrada5AntesTime = getTimeEntrada5Antes(ph);
			long hrEntrada5AposTime = getTimeEntrada5Apos(ph);
			
			if (hrAcsTime >= hrEntrada5AntesTime && hrAcsTime <= hrEntrada5AposTime) {
				return true;
			}
							  		  
	    	long hrSaida5AntesTime = getTimeSaida5Antes(ph);
	    	long hrSaida5AposTime = getTimeSaida5Apos(ph);
	    	   	
	    	if (hrAcsTime >= hrSaida5AntesTime && hrAcsTime <= hrSaida5AposTime) {
				return true;
			}
			
			return false;
		
    	} catch (ParseException e) {
			// The string being parsed was just produced by the same pattern. If parsing still
			// fails, the trace is printed and the entry counts as not matching.
			e.printStackTrace();
		}
		
		return false;
	}
     
	/**
	 * Clones the schedule time so the entity's Date is not changed. Setting minutes outside 0 to
	 * 59 rolls into the hour, so 08:05 minus 10 gives setMinutes(-5), which is 07:55. Returns -1
	 * when the slot is empty.
	 */
	private long getTimeEntrada1Antes(PtoHorarioSemana ph) {
		if (ph.getHrEntrada1() != null) {
			Date dtEntrada1Antes = (Date) ph.getHrEntrada1().clone();
			dtEntrada1Antes.setMinutes(dtEntrada1Antes.getMinutes() - Integer.parseInt(tolerEntradaAntesM));
			long hrEntrada1AntesTime = dtEntrada1Antes.getTime();
			return hrEntrada1AntesTime;
		}
		return -1l;
	}

	/**
	 * Upper bound of the first entry window: the entry time plus the after-entry tolerance. For
	 * example, 23:50 plus 15 rolls to 00:05 of the next day. Returns -1 when empty.
	 */
	private long getTimeEntrada1Apos(PtoHorarioSemana ph) {
		if (ph.getHrEntrada1() != null) {
			Date dtEntrada1Apos = (Date) ph.getHrEntrada1().clone();
			dtEntrada1Apos.setMinutes(dtEntrada1Apos.getMinutes() + Integer.parseInt(tolerEntradaAposM));
			long hrEntradaAposTime = dtEntrada1Apos.getTime();
			return hrEntradaAposTime;
		}
		return -1l;
	}

	/**
	 * Lower bound of the first exit window, which uses the before-exit tolerance rather than the
	 * entry one.
	 */
	private long getTimeSaida1Antes(PtoHorarioSemana ph) {
		if (ph.getHrSaida1() != null) {
			Date dtSaida1Antes = (Date) ph.getHrSaida1().clone();
			dtSaida1Antes.setMinutes(dtSaida1Antes.getMinutes() - Integer.parseInt(tolerSaidaAntesM));
			long hrSaida1AntesTime = dtSaida1Antes.getTime();
			return hrSaida1AntesTime;
		}
		return -1l;
	}

	/**
	 * Upper bound of the first exit window, from the after-exit tolerance.
	 */
	private long getTimeSaida1Apos(PtoHorarioSemana ph) {
		if (ph.getHrSaida1() != null) {
			Date dtSaida1Apos = (Date) ph.getHrSaida1().clone();
			dtSaida1Apos.setMinutes(dtSaida1Apos.getMinutes() + Integer.parseInt(tolerSaidaAposM));
			long hrSaidaAposTime = dtSaida1Apos.getTime();
			return hrSaidaAposTime;
		}
		return -1l;
	}

	/**
	 * Slots 2 to 5 repeat the slot 1 logic for their own entry and exit times. They share the same
	 * four tolerances from the weekday entry.
	 */
	private long getTimeEntrada2Antes(PtoHorarioSemana ph) {
		if (ph.getHrEntrada2() != null) {
			Date dtEntrada2Antes = (Date) ph.getHrEntrada2().clone();
			dtEntrada2Antes.setMinutes(dtEntrada2Antes.getMinutes() - Integer.parseInt(tolerEntradaAntesM));
			long hrEntrada2AntesTime = dtEntrada2Antes.getTime();
			return hrEntrada2AntesTime;
		}
		return -1l;
	}

	private long getTimeEntrada2Apos(PtoHorarioSemana ph) {
		if (ph.getHrEntrada2() != null) {
			Date dtEntrada2Apos = (Date) ph.getHrEntrada2().clone();
			dtEntrada2Apos.setMinutes(dtEntrada2Apos.getMinutes() + Integer.parseInt(tolerEntradaAposM));
			long hrEntradaAposTime = dtEntrada2Apos.getTime();
			return hrEntradaAposTime;
		}
		return -1l;
	}

	private long getTimeSaida2Antes(PtoHorarioSemana ph) {
		if (ph.getHrSaida2() != null) {
			Date dtSaida2Antes = (Date) ph.getHrSaida2().clone();
			dtSaida2Antes.setMinutes(dtSaida2Antes.getMinutes() - Integer.parseInt(tolerSaidaAntesM));
			long hrSaida2AntesTime = dtSaida2Antes.getTime();
			return hrSaida2AntesTime;
		}
		return -1l;
	}

	private long getTimeSaida2Apos(PtoHorarioSemana ph) {
		if (ph.getHrSaida2() != null) {
			Date dtSaida2Apos = (Date) ph.getHrSaida2().clone();
			dtSaida2Apos.setMinutes(dtSaida2Apos.getMinutes() + Integer.parseInt(tolerSaidaAposM));
			long hrSaidaAposTime = dtSaida2Apos.getTime();
			return hrSaidaAposTime;
		}
		return -1l;
	}

	/**
	 * Same computation for the third entry; -1 when that slot is empty.
	 */
	private long getTimeEntrada3Antes(PtoHorarioSemana ph) {
		if (ph.getHrEntrada3() != null) {
			Date dtEntrada3Antes = (Date) ph.getHrEntrada3().clone();
			dtEntrada3Antes.setMinutes(dtEntrada3Antes.getMinutes() - Integer.parseInt(tolerEntradaAntesM));
			long hrEntrada3AntesTime = dtEntrada3Antes.getTime();
			return hrEntrada3AntesTime;
		}
		return -1l;
	}

	private long getTimeEntrada3Apos(PtoHorarioSemana ph) {
		if (ph.getHrEntrada3() != null) {
			Date dtEntrada3Apos = (Date) ph.getHrEntrada3().clone();
			dtEntrada3Apos.setMinutes(dtEntrada3Apos.getMinutes() + Integer.parseInt(tolerEntradaAposM));
			long hrEntradaAposTime = dtEntrada3Apos.getTime();
			return hrEntradaAposTime;
		}
		return -1l;
	}

	private long getTimeSaida3Antes(PtoHorarioSemana ph) {
		if (ph.getHrSaida3() != null) {
			Date dtSaida3Antes = (Date) ph.getHrSaida3().clone();
			dtSaida3Antes.setMinutes(dtSaida3Antes.getMinutes() - Integer.parseInt(tolerSaidaAntesM));
			long hrSaida3AntesTime = dtSaida3Antes.getTime();
			return hrSaida3AntesTime;
		}
		return -1l;
	}

	private long getTimeSaida3Apos(PtoHorarioSemana ph) {
		if (ph.getHrSaida3() != null) {
			Date dtSaida3Apos = (Date) ph.getHrSaida3().clone();
			dtSaida3Apos.setMinutes(dtSaida3Apos.getMinutes() + Integer.parseInt(tolerSaidaAposM));
			long hrSaidaAposTime = dtSaida3Apos.getTime();
			return hrSaidaAposTime;
		}
		return -1l;
	}

	/**
	 * Same computation for the fourth entry; -1 when that slot is empty.
	 */
	private long getTimeEntrada4Antes(PtoHorarioSemana ph) {
		if (ph.getHrEntrada4() != null) {
			Date dtEntrada4Antes = (Date) ph.getHrEntrada4().clone();
			dtEntrada4Antes.setMinutes(dtEntrada4Antes.getMinutes() - Integer.parseInt(tolerEntradaAntesM));
			long hrEntrada4AntesTime = dtEntrada4Antes.getTime();
			return hrEntrada4AntesTime;
		}
		return -1l;
	}

	private long getTimeEntrada4Apos(PtoHorarioSemana ph) {
		if (ph.getHrEntrada4() != null) {
			Date dtEntrada4Apos = (Date) ph.getHrEntrada4().clone();
			dtEntrada4Apos.setMinutes(dtEntrada4Apos.getMinutes() + Integer.parseInt(tolerEntradaAposM));
			long hrEntradaAposTime = dtEntrada4Apos.getTime();
			return hrEntradaAposTime;
		}
		return -1l;
	}

	private long getTimeSaida4Antes(PtoHorarioSemana ph) {
		if (ph.getHrSaida4() != null) {
			Date dtSaida4Antes = (Date) ph.getHrSaida4().clone();
			dtSaida4Antes.setMinutes(dtSaida4Antes.getMinutes() - Integer.parseInt(tolerSaidaAntesM));
			long hrSaida4AntesTime = dtSaida4Antes.getTime();
			return hrSaida4AntesTime;
		}
		return -1l;
	}

	private long getTimeSaida4Apos(PtoHorarioSemana ph) {
		if (ph.getHrSaida4() != null) {
			Date dtSaida4Apos = (Date) ph.getHrSaida4().clone();
			dtSaida4Apos.setMinutes(dtSaida4Apos.getMinutes() + Integer.parseInt(tolerSaidaAposM));
			long hrSaidaAposTime = dtSaida4Apos.getTime();
			return hrSaidaAposTime;
		}
		return -1l;
	}

	/**
	 * Fifth and last entry slot; executaVerificacao checks it second to last, just before the
	 * fifth exit.
	 */
	private long getTimeEntrada5Antes(PtoHorarioSemana ph) {
		if (ph.getHrEntrada5() != null) {
			Date dtEntrada5Antes = (Date) ph.getHrEntrada5().clone();
			dtEntrada5Antes.setMinutes(dtEntrada5Antes.getMinutes() - Integer.parseInt(tolerEntradaAntesM));
			long hrEntrada5AntesTime = dtEntrada5Antes.getTime();
			return hrEntrada5AntesTime;
		}
		return -1l;
	}

	private long getTimeEntrada5Apos(PtoHorarioSemana ph) {
		if (ph.getHrEntrada5() != null) {
			Date dtEntrada5Apos = (Date) ph.getHrEntrada5().clone();
			dtEntrada5Apos.setMinutes(dtEntrada5Apos.getMinutes() + Integer.parseInt(tolerEntradaAposM));
			long hrEntradaAposTime = dtEntrada5Apos.getTime();
			return hrEntradaAposTime;
		}
		return -1l;
	}

	private long getTimeSaida5Antes(PtoHorarioSemana ph) {
		if (ph.getHrSaida5() != null) {
			Date dtSaida5Antes = (Date) ph.getHrSaida5().clone();
			dtSaida5Antes.setMinutes(dtSaida5Antes.getMinutes() - Integer.parseInt(tolerSaidaAntesM));
			long hrSaida5AntesTime = dtSaida5Antes.getTime();
			return hrSaida5AntesTime;
		}
		return -1l;
	}

	/**
	 * Upper bound of the last window checked. If the access fails this window too,
	 * executaVerificacao returns false.
	 */
	private long getTimeSaida5Apos(PtoHorarioSemana ph) {
		if (ph.getHrSaida5() != null) {
			Date dtSaida5Apos = (Date) ph.getHrSaida5().clone();
			dtSaida5Apos.setMinutes(dtSaida5Apos.getMinutes() + Integer.parseInt(tolerSaidaAposM));
			long hrSaidaAposTime = dtSaida5Apos.getTime();
			return hrSaidaAposTime;
		}
		return -1l;
	}
		
}
