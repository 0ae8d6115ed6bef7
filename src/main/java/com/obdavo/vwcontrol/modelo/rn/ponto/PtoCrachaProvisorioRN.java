/*
 * Prepares the filters for the provisional badge report. It turns up to four formatted date
 * strings from the entity into two date ranges, start-date bounds and end-date bounds, and hands
 * them with the entity to AcsCrachaProvisorioDAO, which runs the query.
 */
package com.obdavo.vwcontrol.modelo.rn.ponto;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsCrachaProvisorio;
import com.obdavo.vwcontrol.comuns.util.VwControlUtils;
import com.obdavo.vwcontrol.modelo.persistencia.acesso.AcsCrachaProvisorioDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class PtoCrachaProvisorioRN {
	private Session session;
	
	public PtoCrachaProvisorioRN(Session session) {
		this.session = session;
	}

	/**
	 * Realiza o relatorio para cracha provisorio
	 * 
	 * @param pEntidade - entidade de cracha provisorio que serão armazenados os dados do relatório
	 * 
	 * @return
	 * 
	 */
	public List<AcsCrachaProvisorio> relatorioCrachaProvisorio(AcsCrachaProvisorio pEntidade) {
		Date dtInicialIni = null;
		Date dtInicialFim = null;
		
		Date dtFinalIni = null;
		Date dtFinalFim = null;
		
		// With a null entity all four bounds stay null and the null entity is still passed to the
		// DAO.
		if (pEntidade != null) {
			// Each bound is parsed by VwControlUtils.receiveTime only when its formatted string is
			// present; an absent string leaves that bound null.
			if (pEntidade.getDtInicioFmt() != null) {
				dtInicialIni = VwControlUtils.receiveTime(pEntidade.getDtInicioFmt());
			}
			if (pEntidade.getDtFimFmt() != null) {
				dtInicialFim = VwControlUtils.receiveTime(pEntidade.getDtFimFmt());
			}
			if (pEntidade.getDtInicio2Fmt() != null) {
				dtFinalIni = VwControlUtils.receiveTime(pEntidade.getDtInicio2Fmt());
			}
			if (pEntidade.getDtFim2Fmt() != null) {
				dtFinalFim = VwControlUtils.receiveTime(pEntidade.getDtFim2Fmt());
			}			
		}
		
		// Only the upper bound of each range goes through adicionarUltimoHorarioNoDia; lower
		// bounds keep the time receiveTime gave them.
		if (dtInicialFim != null) {
			dtInicialFim = VwControlUtils.adicionarUltimoHorarioNoDia(dtInicialFim);
		}
		
		if (dtFinalFim != null) {
			dtFinalFim = VwControlUtils.adicionarUltimoHorarioNoDia(dtFinalFim);
		}
		
		AcsCrachaProvisorioDAO dao = new AcsCrachaProvisorioDAO(session);
		
		return dao.relatorioCrachaProvisorio(pEntidade, dtInicialIni,
				dtInicialFim, dtFinalIni, dtFinalFim);
	}
}
