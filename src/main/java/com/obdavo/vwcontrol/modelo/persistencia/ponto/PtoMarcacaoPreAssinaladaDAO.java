/*
 * Fills in missing lunch-break punches on daily time records from the weekly schedule of each
 * record's timetable, and records which times were filled. Each record in the list is changed in
 * place, and the same list is returned. A record is only touched when it has a first entry and
 * lies before today. Its timetable must have the auto-interval flag set to S and a weekly entry
 * for that weekday. The previous day's schedule is applied first when a previous record exists.
 * The current day's schedule is applied next, and the attached PtoMarcacaoPreAssinalada is then
 * set or cleared to match.
 */
package com.obdavo.vwcontrol.modelo.persistencia.ponto;

import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoHorarioSemana;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoMarcacaoPreAssinalada;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPontoPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.persistencia.DAO;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class PtoMarcacaoPreAssinaladaDAO extends DAO<PtoMarcacaoPreAssinalada> {
	
	public PtoMarcacaoPreAssinaladaDAO(Session pSession) {
		super(pSession, PtoMarcacaoPreAssinalada.class);
	}
	
	public List<PtoPontoPessoa> marcacaoPreAssinalada(List<PtoPontoPessoa> ptoPontoPessoas) {
		for (PtoPontoPessoa objPto: ptoPontoPessoas) {
			// getDay gives 0 for Sunday through 6 for Saturday. It is remapped so Monday is 0 and
			// Sunday is 6 to index the weekly schedule array, e.g. Sunday 0 becomes 6 and
			// Wednesday 3 becomes 2.
			int dtSemana = objPto.getDtPonto().getDay();
			if (dtSemana == 0) {
				dtSemana = 6;
			} else {
				dtSemana = dtSemana - 1;
			}
			// Builds today's local midnight, so the check below admits only records dated strictly
			// before today.
			Date dt = new Date();
			dt.setHours(0);
			dt.setMinutes(0);
			dt.setSeconds(0);
			// Drops any leftover milliseconds, which setHours/setMinutes/setSeconds do not clear.
			dt.setTime(dt.getTime() - dt.getTime() % 1000);
			if (objPto.getHrEntrada1() != null && objPto.getPtoHorario() != null && objPto.getDtPonto().getTime() < dt.getTime() &&
				objPto.getPtoHorario().getPtoHorarioSemanas() != null && objPto.getPtoHorario().getPtoHorarioSemanas().size() > dtSemana &&
				objPto.getPtoHorario().getFlGerarAutoIntervalo().equals(Decisao.S)) {
				// The schedule is picked by position, so the iteration order of the weekly
				// collection decides which entry belongs to each weekday.
				PtoHorarioSemana ptoHorarioSemanas[] = objPto.getPtoHorario().getPtoHorarioSemanas().toArray(new PtoHorarioSemana[objPto.getPtoHorario().getPtoHorarioSemanas().size()]);
				PtoHorarioSemana ptoHorarioSemana = ptoHorarioSemanas[dtSemana];
				
				boolean isReplaceSaida1 = false, isReplaceEntrada2 = false;
				
				long lDif = 0;
				if (objPto.getPtoPontoAnterior() != null) {
					// Adds one day in milliseconds to the first entry in the comparisons below, so
					// a schedule time is only filled if it exceeds the entry plus one day.
					lDif = 86400000;
					int dtSemanaAnterior = 0;
					// The previous weekday wraps: Monday (0) maps to Sunday (6).
					if (dtSemana == 0) {
						dtSemanaAnterior = 6;
					} else {
						dtSemanaAnterior = dtSemana - 1;
					}
					PtoHorarioSemana ptoHorarioSemanaAnterior = ptoHorarioSemanas[dtSemanaAnterior];
					// The previous day's exit is copied only when this record has no exit and the
					// previous record's exit equals the previous schedule's exit exactly. The
					// original-value field receives a fixed marker Date.
					if (objPto.getHrSaida1() == null && objPto.getPtoPontoAnterior().getHrSaida1() != null &&
						ptoHorarioSemanaAnterior.getHrSaida1() != null &&
						objPto.getPtoPontoAnterior().getHrSaida1().getTime() == ptoHorarioSemanaAnterior.getHrSaida1().getTime()) {
						Date dtAux = new Date(91342000L);
						objPto.setHrSaida1Original(dtAux);
						objPto.setHrSaida1((Date) ptoHorarioSemanaAnterior.getHrSaida1().clone());
					} 
					if (objPto.getHrEntrada2() == null && objPto.getPtoPontoAnterior().getHrEntrada2() != null &&
						ptoHorarioSemanaAnterior.getHrEntrada2() != null &&
						objPto.getPtoPontoAnterior().getHrEntrada2().getTime() == ptoHorarioSemanaAnterior.getHrEntrada2().getTime()) {
						Date dtAux = new Date(91342000L);
						objPto.setHrEntrada2Original(dtAux);
						objPto.setHrEntrada2((Date) ptoHorarioSemanaAnterior.getHrEntrada2().clone());
					} 
				}
				
				// Fills the first exit from today's schedule when it is missing and later than the
				// shifted entry, and flags the replacement.
				if (objPto.getHrSaida1() == null && ptoHorarioSemana.getHrSaida1() != null && 
					objPto.getHrEntrada1().getTime() + lDif < ptoHorarioSemana.getHrSaida1().getTime()) {
					isReplaceSaida1 = true;
					objPto.setHrSaida1((Date) ptoHorarioSemana.getHrSaida1().clone());
				}
				// The second entry is filled only when a second exit is already punched.
				if (objPto.getHrSaida2() != null && objPto.getHrEntrada2() == null && ptoHorarioSemana.getHrEntrada2() != null &&
					objPto.getHrEntrada1().getTime() + lDif < ptoHorarioSemana.getHrEntrada2().getTime()) {
					isReplaceEntrada2 = true;
					objPto.setHrEntrada2((Date) ptoHorarioSemana.getHrEntrada2().clone());
				}
				if (isReplaceSaida1 || isReplaceEntrada2) {
					// The marker stores both schedule times, even when only one of the two was
					// filled.
					if (objPto.getPtoMarcacaoPreAssinalada() != null) {
						objPto.getPtoMarcacaoPreAssinalada().setHrSaida1(ptoHorarioSemana.getHrSaida1());
						objPto.getPtoMarcacaoPreAssinalada().setHrEntrada2(ptoHorarioSemana.getHrEntrada2());
					} else {
						objPto.setPtoMarcacaoPreAssinalada(new PtoMarcacaoPreAssinalada(ptoHorarioSemana.getHrSaida1(), ptoHorarioSemana.getHrEntrada2()));
					}
				}
				else {
					// When nothing was filled, an existing marker keeps its object but loses both
					// times.
					if (objPto.getPtoMarcacaoPreAssinalada() != null) {
						objPto.getPtoMarcacaoPreAssinalada().setHrSaida1(null);
						objPto.getPtoMarcacaoPreAssinalada().setHrEntrada2(null);
					}
				}
			}
		}
		return ptoPontoPessoas;
	}
	
}
