package com.obdavo.vwcontrol.modelo.persistencia.ponto;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoMarcacaoPreAssinalada;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;
import java.util.Date;

public class PtoPontoPessoaDAO extends DAO<PtoPontoPessoa> {

	public PtoPontoPessoa marcacaoPreAssinalada(PtoPontoPessoa ptoPontoPessoa){
		Date dtAtual=new Date();

		// Returns the entry untouched when it is null, has no date, or falls on today's calendar
		// day. Only day, month and year are compared, so any earlier time on today's date also
		// returns early.
		if(ptoPontoPessoa==null || ptoPontoPessoa.getDtPonto()==null || (ptoPontoPessoa.getDtPonto().getDate()==dtAtual.getDate()
				&& ptoPontoPessoa.getDtPonto().getMonth()==dtAtual.getMonth()
				&& ptoPontoPessoa.getDtPonto().getYear()==dtAtual.getYear()))
			return ptoPontoPessoa;

		PtoMarcacaoPreAssinaladaDAO ptoMarcacaoPreAssinaladaDAO = new PtoMarcacaoPreAssinaladaDAO(super.getSession());

		if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlGerarAutoIntervalo())){				
			//Verifica se o horario da pessoa tem  marcação pré-assinalada						
			int dtSemana = ptoPontoPessoa.getPtoPontoAnterior()!=null?ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getDay():ptoPontoPessoa.getDtPonto().getDay();
			int dtAtualSemana = ptoPontoPessoa.getDtPonto().getDay();
			// Shifts the weekday so Monday is 0 and Sunday is 6. This matches the position in the
			// week-schedule array. For example, Sunday (0) becomes 6 and Wednesday (3) becomes 2.
			if(dtSemana==0) dtSemana=6; else dtSemana--;

			Date dt = new Date();
			// This gives today at 00:00:01. Only points strictly before that instant are
			// processed.
			dt.setHours(0);dt.setMinutes(0);dt.setSeconds(1);//Retira a hora atual pois sempre é mair do q a final

			if(ptoPontoPessoa.getPtoHorario()!=null
				&& ptoPontoPessoa.getDtPonto().getTime()<dt.getTime() //Não verifica o ponto atual
				&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas()!=null 
				&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()>dtSemana){

				PtoHorarioSemana[] ptoHorarioSemanas = new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()];
				// The row picked depends on the iteration order of the schedule collection. That
				// order must run Monday to Sunday for dtSemana to hit the right day.
				ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().toArray(ptoHorarioSemanas);
				PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[dtSemana];

				long add=0;
				Date hrSaida1=null;
				boolean flag = false;

				if(ptoPontoPessoa.getPtoPontoAnterior()!=null){ //Quando o dia anterior é nulo (possivelmente não eh um dia de trabalho) não verifica o dia anatrior
					// Esse A recebe um dia em milisegundos para que a se formos pegar os pontos de uma entrada no dia anterior, em dia de folga
					// ainda consigamos saber se a entrada existe
					add=86400000;
					boolean flagAnt = false;

					if(ptoPontoPessoa.getHrSaida1() == null 
							&& ptoHorarioSemana.getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1().getTime()==ptoHorarioSemana.getHrSaida1().getTime()){
						// Cenário 1A (valida 1 ponto)						
						hrSaida1 = ptoHorarioSemana.getHrSaida1();
						//Seta na referência marcada não na Marcação Pré-Assinalada
						ptoPontoPessoa.setHrSaida1Original(new Date(91342000L));
						ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());						
					}else if(ptoPontoPessoa.getHrSaida1() != null 							
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ //Só ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						//Cenario 3A
						flagAnt = true;						
						ptoPontoPessoa.getPtoPontoAnterior().setHrSaida1(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(null);
					}


					if(ptoPontoPessoa.getHrSaida2() !=null 					
							&& ptoPontoPessoa.getHrEntrada2() == null 
							&& ptoHorarioSemana.getHrEntrada2()!=null
							&& (ptoPontoPessoa.getHrSaida2().getTime() < ptoHorarioSemana.getHrEntrada2().getTime())){
						// Cenário 2B - VIRADA do Tarde para noite
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){
							// hrSaida1 is still the value set in scenario 1A, or null. So 1A must
							// run before this block.
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						}else{
							ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,ptoHorarioSemana.getHrEntrada2()));
						}
						// Saved right away because the previous point's record is not handled
						// again after this block.
						ptoMarcacaoPreAssinaladaDAO.salva2(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada());
					}

					if(ptoPontoPessoa.getHrEntrada2() == null 					
							&& ptoHorarioSemana.getHrEntrada2()!=null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2().getTime()==ptoHorarioSemana.getHrEntrada2().getTime()){

						//Cenario 4A
						//Seta na referencia nao a marcação pré-assinalada						
						ptoPontoPessoa.setHrEntrada2Original(new Date(91342000L));
						ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
					}else if(ptoPontoPessoa.getHrEntrada2() != null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ 

						//Ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						flagAnt = true;						
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(null);
					}

					// Once both times on the previous record are cleared, the record is deleted
					// and detached. Otherwise it is saved with the remaining time.
					if(flagAnt){  //Trata a exclusão das horas mesmo dos ajustes do dia anterior				  
						if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrSaida1() == null && ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrEntrada2() == null){
							ptoMarcacaoPreAssinaladaDAO.remove2(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada());
							ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(null);
						}else{
							ptoMarcacaoPreAssinaladaDAO.salva2(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada());
						}
					}				
				}
				//Cria marcação Pré-Assinalada para o ponto atual
				hrSaida1=null;
				if(ptoPontoPessoa.getHrSaida1()==null && ptoHorarioSemana.getHrSaida1()!=null 					
						&& ptoHorarioSemana.getHrEntrada2()!=null && ptoPontoPessoa.getHrEntrada1()!=null 
						&& (ptoPontoPessoa.getHrEntrada1().getTime() < ptoHorarioSemana.getHrEntrada2().getTime()+add)){
					//Cenário 1B
					flag = true;
					hrSaida1 = ptoHorarioSemana.getHrSaida1();
					ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());
				}

				Date hrEntrada2=null;
				if(ptoPontoPessoa.getHrSaida2() !=null 
						&& ptoPontoPessoa.getHrEntrada2() == null 
						&& ptoHorarioSemana.getHrEntrada2()!=null){
					//Cenário 2A
					flag = true;
					hrEntrada2 = ptoHorarioSemana.getHrEntrada2();
					ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
				}
				// The record holds only the times filled in this run. A time not filled is stored
				// as null even if it was set before.
				if(flag){					
					if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrEntrada2(hrEntrada2);
					}else{
						ptoPontoPessoa.setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,hrEntrada2));
					}
					ptoMarcacaoPreAssinaladaDAO.salva2(ptoPontoPessoa.getPtoMarcacaoPreAssinalada());
				}else if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
					ptoMarcacaoPreAssinaladaDAO.remove2(ptoPontoPessoa.getPtoMarcacaoPreAssinalada());
					ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
				}
			}
		}else if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){ //Remove os valores pré-assinalados se o horario não gera intervalo automático						
			ptoMarcacaoPreAssinaladaDAO.remove2(ptoPontoPessoa.getPtoMarcacaoPreAssinalada());
			ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
		}
		
		return ptoPontoPessoa;
	}
	
	
	/**
	 * Same rules as marcacaoPreAssinalada, but nothing is saved or deleted through the DAO. It
	 * only changes the objects in memory and also updates the formatted display fields.
	 */
	private PtoPontoPessoa marcacaoPreAssinalada2(PtoPontoPessoa ptoPontoPessoa){
		Date dtAtual=new Date();

		if(ptoPontoPessoa==null 
				|| ptoPontoPessoa.getDtPonto()==null 
				|| (ptoPontoPessoa.getDtPonto().getDate()==dtAtual.getDate() && 
					ptoPontoPessoa.getDtPonto().getMonth()==dtAtual.getMonth() && 
					ptoPontoPessoa.getDtPonto().getYear()==dtAtual.getYear()))
			return ptoPontoPessoa;
	
		if(Decisao.S.equals(ptoPontoPessoa.getPtoHorario().getFlGerarAutoIntervalo())){				
			//Verifica se o horario da pessoa tem  marcação pré-assinalada						
			int dtSemana = ptoPontoPessoa.getPtoPontoAnterior()!=null?ptoPontoPessoa.getPtoPontoAnterior().getDtPonto().getDay():ptoPontoPessoa.getDtPonto().getDay();
			if(dtSemana==0) dtSemana=6; else dtSemana--;

			Date dt = new Date();
			dt.setHours(0);dt.setMinutes(0);dt.setSeconds(1);//Retira a hora atual pois sempre é mair do q a final

			if(ptoPontoPessoa.getPtoHorario()!=null
					&& ptoPontoPessoa.getDtPonto().getTime()<dt.getTime() //Não verifica o ponto atual
					&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas()!=null 
					&& ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()>dtSemana){

				PtoHorarioSemana[] ptoHorarioSemanas = new PtoHorarioSemana[ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().size()];
				ptoHorarioSemanas = ptoPontoPessoa.getPtoHorario().getPtoHorarioSemanas().toArray(ptoHorarioSemanas);
				PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[dtSemana];

				long add=0;
				Date hrSaida1=null;
				boolean flag = false;

				if(ptoPontoPessoa.getPtoPontoAnterior()!=null){ //Quando o dia anterior é nulo (possivelmente não eh um dia de trabalho) não verifica o dia anterior
					// Esse A recebe um dia em milisegundos para que a se formos pegar os pontos de uma entrada no dia anterior, em dia de folga
					// ainda consigamos saber se a entrada existe
					add=86400000;

					if(ptoPontoPessoa.getHrSaida1() == null 
							&& ptoHorarioSemana.getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1().getTime()==ptoHorarioSemana.getHrSaida1().getTime()){
						// Cenário 1A (valida 1 ponto)						
						hrSaida1 = ptoHorarioSemana.getHrSaida1();
						//Seta na referência marcada não na Marcação Pré-Assinalada
						ptoPontoPessoa.setHrSaida1Original(new Date(91342000L));
						ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());						
					}else if(ptoPontoPessoa.getHrSaida1() != null 							
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1()!=null					
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrSaida1Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ //Só ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						//Cenario 3A
						ptoPontoPessoa.getPtoPontoAnterior().setHrSaida1(null);
						// The display field is cleared along with the time, so the view does not
						// show a removed value.
						ptoPontoPessoa.getPtoPontoAnterior().setfHrSaida1(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(null);
					}


					if(ptoPontoPessoa.getHrSaida2() !=null 					
							&& ptoPontoPessoa.getHrEntrada2() == null 
							&& ptoHorarioSemana.getHrEntrada2()!=null
							&& (ptoPontoPessoa.getHrSaida2().getTime() < ptoHorarioSemana.getHrEntrada2().getTime())){
						// Cenário 2B - VIRADA do Tarde para noite
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						// The " *" suffix marks the displayed entry as filled in from the
						// schedule.
						ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(formatHora3(ptoHorarioSemana.getHrEntrada2())+" *");
						if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
							ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
						}else{
							ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,ptoHorarioSemana.getHrEntrada2()));
						}
					}

					if(ptoPontoPessoa.getHrEntrada2() == null 					
							&& ptoHorarioSemana.getHrEntrada2()!=null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2().getTime()==ptoHorarioSemana.getHrEntrada2().getTime()){

						//Cenario 4A
						//Seta na referencia nao a marcação pré-assinalada						
						ptoPontoPessoa.setHrEntrada2Original(new Date(91342000L));
						ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
					}else if(ptoPontoPessoa.getHrEntrada2() != null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getHrEntrada2Original()==null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null){ 

						//Ajusta o ponto anatrior SE o ponto anterior tiver ajustado
						ptoPontoPessoa.getPtoPontoAnterior().setHrEntrada2(null);
						ptoPontoPessoa.getPtoPontoAnterior().setfHrEntrada2(null);
						ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().setHrEntrada2(null);
					}

					// The null check on the record is needed here because this block runs even
					// when neither clearing branch applied.
					if(ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada()!=null
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrSaida1() == null 
							&& ptoPontoPessoa.getPtoPontoAnterior().getPtoMarcacaoPreAssinalada().getHrEntrada2() == null){
						ptoPontoPessoa.getPtoPontoAnterior().setPtoMarcacaoPreAssinalada(null);
					}
				}
				
				//Cria marcação Pré-Assinalada para o ponto atual
				hrSaida1=null;
				if(ptoPontoPessoa.getHrSaida1()==null 
						&& ptoHorarioSemana.getHrSaida1()!=null 					
						&& ptoHorarioSemana.getHrEntrada2()!=null 
						&& ptoPontoPessoa.getHrEntrada1()!=null
						&& (ptoPontoPessoa.getHrEntrada1().getTime() < ptoHorarioSemana.getHrEntrada2().getTime()+add)){
					//Cenário 1B
					flag = true;
					hrSaida1 = ptoHorarioSemana.getHrSaida1();
					ptoPontoPessoa.setHrSaida1(ptoHorarioSemana.getHrSaida1());
				}

				Date hrEntrada2=null;
				if(ptoPontoPessoa.getHrSaida2() !=null 
						&& ptoPontoPessoa.getHrEntrada2() == null 
						&& ptoHorarioSemana.getHrEntrada2()!=null){
					//Cenário 2A
					flag = true;
					hrEntrada2 = ptoHorarioSemana.getHrEntrada2();
					ptoPontoPessoa.setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
				}
				if(flag){					
					if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrSaida1(hrSaida1);
						ptoPontoPessoa.getPtoMarcacaoPreAssinalada().setHrEntrada2(hrEntrada2);
					}else{
						ptoPontoPessoa.setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(hrSaida1,hrEntrada2));
					}
				}else if(ptoPontoPessoa.getPtoMarcacaoPreAssinalada()!=null){
					// The record is only detached in memory. No removal is issued here.
					ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
				}
			}
		}else{
			// The record is dropped whether or not one was present.
			ptoPontoPessoa.setPtoMarcacaoPreAssinalada(null);
		}
		
		return ptoPontoPessoa;
	}
	
}
