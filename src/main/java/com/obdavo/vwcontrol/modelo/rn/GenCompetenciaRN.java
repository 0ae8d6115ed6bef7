/*
 * Converts between the formatted date strings and the Date fields of GenCompetencia around DAO
 * calls. Saving parses dtInicioFmt and dtFimFmt into dtInicio and dtTermino before persisting, and
 * listing fills those strings back from the stored dates.
 */
package com.obdavo.vwcontrol.modelo.rn;

import com.obdavo.vwcontrol.comuns.entidade.GenCompetencia;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.GenCompetenciaDAO;

import java.util.Collection;

import org.hibernate.Session;

public class GenCompetenciaRN {
	private Session session;

	public GenCompetenciaRN(Session pSession) {
		session = pSession;
	}

	/**
	 * A null entity returns null without touching the DAO. A null formatted string leaves the
	 * matching Date field unchanged, and the result is whatever the DAO save returns.
	 */
	public GenCompetencia salvaGenCompetencia(GenCompetencia pEntidade) {

		GenCompetencia genCompetencia = null;
		
		if (pEntidade != null) {
			if (pEntidade.getDtInicioFmt() != null){
				pEntidade.setDtInicio(VwControlUtils.receiveTime(pEntidade.getDtInicioFmt()));
			}
			
			if (pEntidade.getDtFimFmt() != null){
				pEntidade.setDtTermino(VwControlUtils.receiveTime(pEntidade.getDtFimFmt()));
			}
			
			GenCompetenciaDAO dao = new GenCompetenciaDAO(session);
			genCompetencia = dao.salva(pEntidade);
		}

		return genCompetencia;
	}
	
	/**
	 * Paging arguments go unchanged to the DAO. The formatted fields are filled only when both
	 * dates are present, so a record with just a start date keeps both strings as loaded.
	 */
	public Collection<GenCompetencia> listaGenCompetencia(GenCompetencia pEntidade, int posicao, boolean trazerTodos,
			int limite) {
		Collection<GenCompetencia> lista = null;
		
		GenCompetenciaDAO dao = new GenCompetenciaDAO(session);
		lista = dao.lista(pEntidade, posicao, trazerTodos, limite);
		
		if (lista != null && !lista.isEmpty()) {
			for (GenCompetencia competencia : lista) {
				if (competencia.getDtInicio() != null && competencia.getDtTermino() != null){
					competencia.setDtInicioFmt(VwControlUtils.formatDatePattern(competencia.getDtInicio()));
					competencia.setDtFimFmt(VwControlUtils.formatDatePattern(competencia.getDtTermino()));
				}
			}
		}

		return lista;
	}

}
