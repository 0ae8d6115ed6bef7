package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaHorario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoDesconsiderado;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpCargaHorario;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import org.hibernate.Query;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa>{
	/**
	 * posHorario and posList are instance state written by getDifAtual and read by
	 * complHorarioIndefinido, so they carry over between calls on the same DAO.
	 */
	private int posHorario = 0;
	private int posList = 0;

	
	/**
	 * Moves each slot time onto the date dtPonto, passing along the previous slot so the helper
	 * can handle times that cross midnight. The chain must run in slot order. This changes
	 * horarioSemana in place and also returns it.
	 */
	private PtoHorarioSemana atualizaHorarioSemana(Date dtPonto, PtoHorarioSemana horarioSemana){
		Date hrAnterior = null;
		
		horarioSemana.setHrEntrada1(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada1()));
		hrAnterior = horarioSemana.getHrEntrada1();

		horarioSemana.setHrSaida1(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida1()));
		hrAnterior = horarioSemana.getHrSaida1();

		horarioSemana.setHrEntrada2(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada2()));
		hrAnterior = horarioSemana.getHrEntrada2();

		horarioSemana.setHrSaida2(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida2()));
		hrAnterior = horarioSemana.getHrSaida2();

		horarioSemana.setHrEntrada3(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada3()));
		hrAnterior = horarioSemana.getHrEntrada3();

		horarioSemana.setHrSaida3(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida3()));
		hrAnterior = horarioSemana.getHrSaida3();

		horarioSemana.setHrEntrada4(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrEntrada4()));
		hrAnterior = horarioSemana.getHrEntrada4();

		horarioSemana.setHrSaida4(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida4()));

		// Entry 5 is chained from exit 5 rather than exit 4.
		horarioSemana.setHrEntrada5(atualizaHorarioSemanaAux(dtPonto, horarioSemana.getHrSaida5(), horarioSemana.getHrEntrada5()));
		hrAnterior = horarioSemana.getHrEntrada5();

		horarioSemana.setHrSaida5(atualizaHorarioSemanaAux(dtPonto, hrAnterior, horarioSemana.getHrSaida5()));
		
		
		return horarioSemana;
	}


	/**
	 * Assigns the punch time hrPonto to an entry slot of pontoPessoa, choosing among the person's
	 * schedules and the 1-5 slots of each the one nearest dtRegistroTime. semana must be 0..6, and
	 * every schedule must hold at least 7 week entries in that order.
	 */
	private PtoPontoPessoa complHorarioIndefinido(int semana, PtoPontoPessoa pontoPessoa, Date hrPonto, Collection<PtoPessoaHorario> ptoPessoaHorarios, long dtRegistroTime){
		 int pos = 0;
		 int j = 0;
		
		 Long difAnt = null;
		
		 PtoHorarioSemana[] ptoHorarioSemanas1 = null; 
		 PtoHorarioSemana pHS1 = null;
		 PtoHorarioSemana pHS2 = null;
		 // pDt is the punch day minus 86400000 ms, which is one day. It anchors the previous day's
		 // night shift.
		 Date pDt = new Date(pontoPessoa.getDtPonto().getTime() - 86400000L);
		
		
		 List<PtoHorarioSemana> ptoHorarioSemanas2 = new ArrayList<PtoHorarioSemana>();
		 PtoHorario[] ptoHorarios = new PtoHorario[ptoPessoaHorarios.size()];
		 for (PtoPessoaHorario ptoPessoaHorario: ptoPessoaHorarios){
			 ptoHorarios[pos] = ptoPessoaHorario.getPtoHorario();
			 
			 ptoHorarioSemanas1 = (PtoHorarioSemana[]) ptoHorarios[pos].getPtoHorarioSemanas().toArray(
					 new PtoHorarioSemana[ptoHorarios[pos].getPtoHorarioSemanas().size()]);
			 
				 pHS1 = ptoHorarioSemanas1[semana];
				 long dtPontoTimestamp = pontoPessoa.getDtPonto().getTime();
				 
				 // The previous weekday wraps from 0 to 6. If that day is a night shift, its times
				 // are also added as candidates, anchored on the day before.
				 if (getHorarioSemanaNoturno(ptoHorarioSemanas1[semana > 0 ? semana -1 : 6], semana)){
					 pHS2 = ptoHorarioSemanas1[semana > 0 ? semana -1 : 6];
					 ptoHorarioSemanas2.add(atualizaHorarioSemana(pDt, pHS2));
					 if (pHS1.getHrEntrada1() == null) pHS1.setHrEntrada1(pHS2.getHrEntrada1());
				 }
				 else{
					 pHS2 = ptoHorarioSemanas1[semana < 6 ? semana+1: 0];
					
					 // If the punch hour is at least 21 hours past the next day's first entry, the
					 // next day's schedule is used, shifted forward one day. For example, hrPonto
					 // 23h and entry 1h gives 22.
					 if (pHS2.getHrEntrada1() != null && hrPonto.getHours() - pHS2.getHrEntrada1().getHours() >= 21){
						 pHS1 = pHS2;
						 dtPontoTimestamp += 86400000L;
					 }
					 
				 }
				 pHS1 = atualizaHorarioSemana(new Date(dtPontoTimestamp), pHS1);
				 ptoHorarioSemanas2.add(pHS1);
				 
			 pos++;
			
		
		 }
				
		 // For each candidate, the first slot whose window contains the registration time is
		 // scored. If no window matches, the last slot with a non-null entry, kept in j, is scored
		 // instead.
		 pos = 0;
		 boolean achou = false;
		 //Armazena a menor diferença retornada pelo método 'getDifAtual'
		 for (PtoHorarioSemana horarioSemana: ptoHorarioSemanas2){
			 achou = false;
			 j = 0;
			
			//verifica se o Registro está dentro do Intervalo de tolerância para atribuição do horário 
			 if (getDatasCompHrIndefinido(horarioSemana.getHrEntrada2() , horarioSemana.getHrSaida1(), horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime)){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada1(), difAnt, dtRegistroTime, pos, 1);
				 achou = true;
			 }
			 else{ 
				 if (horarioSemana.getHrEntrada1() != null)j = 1; 
			 }
			
			 
			
			 if (!achou && getDatasCompHrIndefinido(horarioSemana.getHrEntrada3(), horarioSemana.getHrSaida2() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada2(), difAnt, dtRegistroTime, pos, 2);
				 achou = true;
			 }
			
			 else{
				 if(horarioSemana.getHrEntrada2() != null) j = 2; 
			 }
			 
			 if (!achou && getDatasCompHrIndefinido(horarioSemana.getHrEntrada4(), horarioSemana.getHrSaida3() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada3(), difAnt, dtRegistroTime, pos, 3);
				 achou = true;
			 }
			 else{
				 if(horarioSemana.getHrEntrada3() != null) j = 3;  
			 }
				
			 
			 if (!achou && getDatasCompHrIndefinido(horarioSemana.getHrEntrada5(), horarioSemana.getHrSaida4() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada4(), difAnt, dtRegistroTime, pos, 4);
				 achou = true;
			 }
			else{
				 if(horarioSemana.getHrEntrada4() != null) j = 4;  
			} 
			 
			 // The fifth slot has no following entry, so only the window after the fifth exit is
			 // checked.
			 if (!achou && getDatasCompHrIndefinido(null, horarioSemana.getHrSaida5() , horarioSemana.getNrMnTlrncEntradaAntes(), horarioSemana.getNrMnTlrncSaidaApos() , dtRegistroTime  )){
				 difAnt = getDifAtual(horarioSemana.getHrEntrada5(), difAnt, dtRegistroTime, pos, 5);
				 achou = true;
			 }
			else{
				if(horarioSemana.getHrEntrada5() != null) j = 5;  
			} 
			 
			if(!achou){
				switch (j) {
					 case 1:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada1(), difAnt, dtRegistroTime, pos, 1);
							break;
					
					 case 2:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada2(), difAnt, dtRegistroTime, pos, 2);
							break;
					
					 case 3:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada3(), difAnt, dtRegistroTime, pos, 3);
							break;
					
					 case 4:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada4(), difAnt, dtRegistroTime, pos, 4);
							break;
						
					 case 5:
						 	difAnt = getDifAtual(horarioSemana.getHrEntrada5(), difAnt, dtRegistroTime, pos, 5);
							break;
				
				 } 
			}		 
			 pos++;
		
		

		}
		 
		 // posList is never reset in this method, so it may still hold the index from an earlier
		 // call if no candidate was chosen in this one. It must be a valid index into
		 // ptoHorarioSemanas2, which gets one or two entries per schedule.
		 PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas2.get(posList); 
		 
		 pontoPessoa.setPtoHorario(ptoHorarioSemana.getPtoHorario());
		 
		 // Only schedule types N and B store the punch in the slot that was chosen. All other
		 // types always use entry 1.
		 if (TpCargaHorario.N.equals(pontoPessoa.getPtoHorario().getTpCargaHorario()) || TpCargaHorario.B.equals(pontoPessoa.getPtoHorario().getTpCargaHorario())){
			 switch (posHorario) {
				case 2:
					pontoPessoa.setHrEntrada2(hrPonto);
					pontoPessoa.setHrEntrada2Original(hrPonto);
					break;
				case 3:
					pontoPessoa.setHrEntrada3(hrPonto);
					pontoPessoa.setHrEntrada3Original(hrPonto);
					break;
				case 4:
					pontoPessoa.setHrEntrada4(hrPonto);
					pontoPessoa.setHrEntrada4Original(hrPonto);
					break;
				case 5:
					pontoPessoa.setHrEntrada5(hrPonto);
					pontoPessoa.setHrEntrada5Original(hrPonto);
					break;
				default:
					pontoPessoa.setHrEntrada1(hrPonto);
					pontoPessoa.setHrEntrada1Original(hrPonto);
					break;
			}
		 }
		 else{
			 pontoPessoa.setHrEntrada1(hrPonto);
			 pontoPessoa.setHrEntrada1Original(hrPonto);
		 }
		
		
		// A schedule day with no times at all marks the day as type 4. This applies only when the
		// day is calculated and there is no previous punch, or when the schedule splits night
		// hours as extra.
		if (ptoHorarioSemana.getHrEntrada1() == null  && ptoHorarioSemana.getHrEntrada2() == null && ptoHorarioSemana.getHrEntrada3() == null &&
				ptoHorarioSemana.getHrEntrada4() == null && ptoHorarioSemana.getHrEntrada5() == null &&
				ptoHorarioSemana.getHrSaida1() == null  && ptoHorarioSemana.getHrSaida2() == null && ptoHorarioSemana.getHrSaida3() == null && 
				ptoHorarioSemana.getHrSaida4() == null && ptoHorarioSemana.getHrSaida5() == null && Decisao.S == pontoPessoa.getFlCalcular() 
				&& (pontoPessoa.getPtoPontoAnterior() == null || pontoPessoa.getPtoHorario().getFlHrNoturnoDivExtra() == Decisao.S)){
			
			pontoPessoa.setTpDiaTrabalho(4);
		}
		 
		return pontoPessoa;
	}

	/**
	 * Returns true if the registration is no later than the exit plus its tolerance, or earlier
	 * than the entry minus its tolerance. A null bound skips that check. Integer.parseInt throws
	 * if a tolerance exceeds the int range.
	 */
	private boolean getDatasCompHrIndefinido(Date hrEntrada, Date hrSaida, long nrMnTlrncEntradaAntes,
			long nrMnTlrncSaidaApos, long dtRegistroTime) {
		String tmp = null;
		Date comp = null;
		
		if(hrSaida != null){
			// The Date is cloned so that adding minutes does not change the schedule's own time.
			comp = (Date)hrSaida.clone();
			tmp = Long.toString(nrMnTlrncSaidaApos);
			comp.setMinutes(comp.getMinutes() + Integer.parseInt(tmp));
			
			if(comp != null){
				if(dtRegistroTime <= comp.getTime())
					return true;
			}
		}
		
		if(hrEntrada != null){
			comp = (Date)hrEntrada.clone();
			tmp = Long.toString((nrMnTlrncEntradaAntes));
			comp.setMinutes(comp.getMinutes() - Integer.parseInt(tmp));
			
			if(comp != null){
				if(dtRegistroTime < comp.getTime())
					return true;
			}
		}
		
		return false;
	}


	/**
	 * Verifica se o Horario da semana é noturno, isto é, se termina no dia seguinte:
	 * o primeiro horario de entrada do ptoHorarioSemana é posterior a alguma das saídas.
	 */
	private boolean getHorarioSemanaNoturno(PtoHorarioSemana ptoHorarioSemana, int semana){
		boolean noturno = false;
		
		// The first non-null entry is used, but for slots 3-5 the expression returns entry 2 or
		// entry 1 as written.
		Date hrEntrada = (ptoHorarioSemana.getHrEntrada1() != null ? ptoHorarioSemana.getHrEntrada1() : 
			(ptoHorarioSemana.getHrEntrada2() != null ? ptoHorarioSemana.getHrEntrada2() : 
				(ptoHorarioSemana.getHrEntrada3() != null ? ptoHorarioSemana.getHrEntrada2() : 
					(ptoHorarioSemana.getHrEntrada4() != null ? ptoHorarioSemana.getHrEntrada1() : 
						(ptoHorarioSemana.getHrEntrada5() != null ? ptoHorarioSemana.getHrEntrada1() : null)))));
		
		if (hrEntrada != null){
			if (ptoHorarioSemana.getHrSaida1() != null && hrEntrada.getTime() > ptoHorarioSemana.getHrSaida1().getTime())
				noturno = true;
			else{
				if (ptoHorarioSemana.getHrSaida2() != null && hrEntrada.getTime()> ptoHorarioSemana.getHrSaida2().getTime())
					noturno = true;
				else{
					if (ptoHorarioSemana.getHrSaida3() != null && hrEntrada.getTime() > ptoHorarioSemana.getHrSaida3().getTime())
						noturno = true;
					else{
						if (ptoHorarioSemana.getHrSaida4() != null && hrEntrada.getTime()> ptoHorarioSemana.getHrSaida4().getTime())
							noturno = true;
						else{
							if (ptoHorarioSemana.getHrSaida5() != null && hrEntrada.getTime()> ptoHorarioSemana.getHrSaida5().getTime())
								noturno = true;
						}
					}
				}
			}
		
		}
		
		return noturno;
	}
	

	/**
	 * Picks the schedule whose reference time is nearest the punch and records its index in
	 * posList and slot in posHorario as side effects. Once a positive best exists, slots after the
	 * current best in other schedules are skipped.
	 */
	private Long getDifAtual(Date horaSemana, Long difAnt, long dtRegistroTime, int pos, int posHorarioParam){
		// A null reference time leaves the current best unchanged, so empty slots never win.
		if(horaSemana == null  || (difAnt != null && difAnt > 0 && posList != pos && posHorario < posHorarioParam))
			return difAnt;
		
		Long difAtual = new Long(0);
		difAtual = dtRegistroTime - horaSemana.getTime();
		if (difAtual < 0)difAtual *= -1;
		
		// An earlier slot replaces the best even when farther away, provided it lies within 10
		// hours (36000000 ms) of the punch.
		if (difAnt == null || difAnt > difAtual || (posHorarioParam < posHorario && (difAtual / 3600000L ) < 10L)){
			posList = pos;
			posHorario = posHorarioParam;
			return difAtual;
		}
		else 
			return difAnt;				
	}
	
	/**
	 * Builds the HQL filter from the person, or else from company, department and person type, and
	 * then from the date range. tp "acjef" loads the punch records directly. Any other value loads
	 * them joined with their discarded punches.
	 */
	public List<PtoPontoPessoa> buscarPontosGeracaoArquivosMTE(PtoPontoPessoa pEntidade, String tp){
		String sql = "";
		
		if(pEntidade.getGenPessoa() != null ){
			if(pEntidade.getGenPessoa().getIdent() > 0){
				sql += "where obj.genPessoa = :genPessoa ";
			}else{
			
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenEmpresa() != null)
						sql += "where obj.genPessoa.genEmpresa = :genEmpresa ";
				}
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento() != null){
						// "where" or "and" is chosen by whether a clause already exists, so the
						// filters can be added in any combination.
						sql += (sql.length() > 0) ? "and " : "where ";
						sql +="obj.genPessoa.genDepartamento = :genDepartamento ";
					}
				}
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenTipoPessoa() != null){
						sql += (sql.length() > 0) ? "and " : "where ";
						sql += "obj.genPessoa.genTipoPessoa.ident = :tipoPessoa ";
					}	
				
				}	
			}
		}
		
		if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
		
			if (sql.length() == 0){
				sql += "where obj.dtPonto >= :dtIni "; 
			}else{
				sql += "and obj.dtPonto >= :dtIni ";
			}
		
		}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
			if (sql.length() == 0){
				sql += "where obj.dtPonto <= :dtFim ";
			}else{
				sql += "and obj.dtPonto <= :dtFim ";
			}
		}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){	
			if (sql.length() == 0){
				sql += "where obj.dtPonto between :dtIni and :dtFim ";
			}else{
				sql += "and obj.dtPonto between :dtIni and :dtFim ";
			}
		}

	    Query query;
	       
	    if(tp.equals("acjef")){			   
	    		query= getSession().createQuery("from PtoPontoPessoa obj " + sql + "order by obj.genPessoa.genEmpresa, obj.dtPonto, obj.ident");
	    }else{
	    		query= getSession().createQuery ("select obj, objDesconsiderado from PtoPontoDesconsiderado objDesconsiderado right join objDesconsiderado.ptoPontoPessoa obj  " + sql +"order by obj.genPessoa.genEmpresa, obj.dtPonto, obj.ident ");        
	    }
		
		if(pEntidade.getGenPessoa() != null ){
			if(pEntidade.getGenPessoa().getIdent() > 0){
				query.setEntity("genPessoa", pEntidade.getGenPessoa());
			}else{
			
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenEmpresa() != null)
						query.setEntity("genEmpresa", pEntidade.getGenPessoa().getGenEmpresa());
	      		}
				if(pEntidade.getGenPessoa() != null){
					if(pEntidade.getGenPessoa().getGenDepartamento() != null)
						query.setEntity("genDepartamento", pEntidade.getGenPessoa().getGenDepartamento());
				}
				if(pEntidade.getGenPessoa() != null)
					if(pEntidade.getGenPessoa().getGenTipoPessoa() != null)
			    		query.setLong("tipoPessoa", pEntidade.getGenPessoa().getGenTipoPessoa().getIdent());
			}
		}
		// The parameter setting must mirror the clause building above, because binding a name
		// absent from the query, or leaving one unbound, fails. The bound dates are changed in
		// place on pEntidade, with start set to 00:00:00 and end to 23:59:59.
		if(pEntidade.getDtIni() != null && pEntidade.getDtFim() == null){
			
				pEntidade.getDtIni().setHours(0);
				pEntidade.getDtIni().setMinutes(0);
				pEntidade.getDtIni().setSeconds(0);
				
				query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			
		}else if(pEntidade.getDtIni() == null && pEntidade.getDtFim() != null){
			
			pEntidade.getDtFim().setHours(23);
			pEntidade.getDtFim().setMinutes(59);
			pEntidade.getDtFim().setSeconds(59);
			
			query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
			
		}else if(pEntidade.getDtIni() != null && pEntidade.getDtFim() != null){	
			
			pEntidade.getDtIni().setHours(0);
			pEntidade.getDtIni().setMinutes(0);
			pEntidade.getDtIni().setSeconds(0);
			pEntidade.getDtFim().setHours(23);
			pEntidade.getDtFim().setMinutes(59);
			pEntidade.getDtFim().setSeconds(59);
			
			query.setDate("dtIni", new java.sql.Date(pEntidade.getDtIni().getTime()));
			query.setDate("dtFim", new java.sql.Date(pEntidade.getDtFim().getTime()));
		}
		
	    
	    List<PtoPontoPessoa> ptoPontoPessoas = new ArrayList<PtoPontoPessoa>(); 
	    PtoPontoPessoa ptoPessoa = null;
		PtoPontoDesconsiderado ptoDesconsiderado = null;
	    
	    // Only "afdt" rows arrive as [punch, discarded-or-null] pairs. A right join repeats each
	    // punch once per discarded record, so the rows are merged by punch ident. The
	    // LinkedHashMap keeps the query order. Any tp other than "acjef" and "afdt" falls to the
	    // else branch and returns the raw pair rows.
	    if(tp.equals("afdt")){
	    	List<Object[]> objetosListados = query.list();
	    		
	    	LinkedHashMap<Long,PtoPontoPessoa> mapPontoPessoa = new LinkedHashMap<Long,PtoPontoPessoa>();
	  
		    for(int i =0;i < objetosListados.size();i++){	    	
		    	  		ptoPessoa = null;
	
	    				if(objetosListados.get(i) != null){
	    					
			    			Object[] obj = objetosListados.get(i);
			    			
			    			if(obj[0] != null ){
			    				
			    				ptoPessoa = (PtoPontoPessoa)obj[0];
		    					if(mapPontoPessoa.containsKey(ptoPessoa.getIdent())){
		    						
		    						if(obj[1] != null){
		    							ptoDesconsiderado = (PtoPontoDesconsiderado)obj[1];
		    							
		    							if(mapPontoPessoa.get(ptoPessoa.getIdent()).getPtoPontoDesconsiderado() != null){
		    							    		
		    							    		mapPontoPessoa.get(ptoPessoa.getIdent()).getPtoPontoDesconsiderado().add(ptoDesconsiderado);
		    							    
		    							 }else{
		    								 
		    								List<PtoPontoDesconsiderado> listDesconsiderado = new ArrayList<PtoPontoDesconsiderado>();
		    								listDesconsiderado.add(ptoDesconsiderado);
		    								
		    								mapPontoPessoa.get(ptoPessoa.getIdent()).setPtoPontoDesconsiderado(listDesconsiderado);
		    							 }
		    					}
	    					}else{
	    						
	    						
			    					if(obj[1] != null){
			    						
			    						ptoDesconsiderado = (PtoPontoDesconsiderado)obj[1];
			    						
			    							if(ptoPessoa.getPtoPontoDesconsiderado() != null){

			    									ptoPessoa.getPtoPontoDesconsiderado().add(ptoDesconsiderado);
			    								
			    							}else{
			    								
			    								List<PtoPontoDesconsiderado> listDesconsiderado = new ArrayList<PtoPontoDesconsiderado>();
			    								listDesconsiderado.add(ptoDesconsiderado);
			    									
			    								ptoPessoa.setPtoPontoDesconsiderado(listDesconsiderado);
			    							}
			    					}
			    					mapPontoPessoa.put(ptoPessoa.getIdent(), ptoPessoa);
	    						}
		    				}	
	    				}
		    		}
	    	    ptoPontoPessoas.addAll(mapPontoPessoa.values());
		    	return ptoPontoPessoas;
		    	
	    }else{
	    	ptoPontoPessoas = query.list();
	    	return ptoPontoPessoas;
	    }

	}
	
	
/**
 * Cuts the text to tam characters, or pads it with caracter to that length. If pos is true the
 * padding goes on the left, otherwise on the right. A null input becomes tam padding characters.
 * An empty caracter makes the loop run forever.
 */
private String complStr(String paraCompl, int tam, String caracter, boolean pos){
		if (paraCompl == null) paraCompl = "";
		if(paraCompl.length() > tam)paraCompl = paraCompl.substring(0, tam);
		while( paraCompl.length() < tam){
			if(pos) paraCompl = caracter + paraCompl;
			else paraCompl = paraCompl + caracter;
		}
		return paraCompl;
	}


}
