/*
 * Background thread that deletes old AdmLog rows once per day-of-month change, polling every 5
 * seconds. The constructor used picks the store: given an ImplFacadePto it uses the time-clock
 * parameters and facade, otherwise the access-control ones. Both paths delete logs dated from 3650
 * days ago up to the retention cut-off, count the successful removals and record that count as a
 * new log entry.
 */
package com.obdavo.vwcontrol.service.util;

import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LimpaAdmLog extends Thread implements Serializable {

	private static final long serialVersionUID = 1L;
	private int nrDiasManter = 0;
	/**
	 * Starts at construction time, so no cleanup happens until the day of month first changes.
	 */
	private Date ultimaData = new Date();
	private ImplFacadePto facadePto;
	private ImplFacadeAcs facadeAcs;

	public LimpaAdmLog(ImplFacadePto facade) {
		facadePto = facade;
	}

	public LimpaAdmLog(ImplFacadeAcs facade) {
		facadeAcs = facade;
	}

	public void efetuaLimpeza() {
		AdmParametroAcesso parametrosAcesso;
		AdmParametroPonto parametrosPonto;
		Date dataAtual = new Date();
		if (dataAtual.getDate() != ultimaData.getDate()) {
			Inspetor.recarregaContexto();
			ultimaData = dataAtual;
			int quantRegEx = 0;
			Date dtIni = new Date();
			Date dtFim = new Date();

			Calendar calendarIni = Calendar.getInstance();
			calendarIni.setTime(dtFim);
			calendarIni.add(Calendar.DATE, -3650);
			dtIni = calendarIni.getTime();

			List<AdmLog> listaExclusao = new ArrayList<AdmLog>();

			// Each constructor sets only one of facadePto and facadeAcs, so this test picks the
			// branch.
			if (facadePto == null) {
				parametrosAcesso = Inspetor.getAdmParam();
				if (parametrosAcesso.getNrDiasAdmLog() != null)
					nrDiasManter = parametrosAcesso.getNrDiasAdmLog();
				else
					nrDiasManter = 0;

				// Rebuilds the session factory and the facade from the current context on every
				// daily run, then publishes that context to Inspetor.contexto.
				MultHibernateUtil.buildSessionFactory(facadeAcs.getContexto(), true, "hibernateAcesso.cfg.xml");
				facadeAcs = new ImplFacadeAcs(facadeAcs.getContexto());
				Inspetor.contexto = facadeAcs.getContexto();

				if ((nrDiasManter != 0) && (parametrosAcesso.getNrDiasAdmLog() != null)) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dtFim);
					// Sets the retention cut-off: with nrDiasManter 30 run on the 31st, dtFim
					// becomes the 1st, and every log from 3650 days ago up to that moment is
					// removed; 0 skips deletion.
					calendar.add(Calendar.DATE, nrDiasManter * -1);
					dtFim = calendar.getTime();

					listaExclusao = facadeAcs.listaPorPeriodo(dtIni, dtFim);
					for (int i = 0; i < listaExclusao.size(); i++) {
						AdmLog itemExclui = listaExclusao.get(i);
						// Only removals that report success are counted.
						if (facadeAcs.removeAdmLog(itemExclui))
							quantRegEx++;
					}
					String msg = "Foram apagados " + quantRegEx + " registro de logs";
					System.out.println(msg);
					Log.getInstance().info(msg);
					AdmLogUtil.salvarLog(facadeAcs.getContexto(), msg);
				}
			} else {
				// The time-clock branch takes its parameters and context from InspetorREP static
				// fields instead of Inspetor.
				parametrosPonto = InspetorREP.paramentroPontoOffLine;
				if (parametrosPonto.getNrDiasAdmLog() != null)
					nrDiasManter = parametrosPonto.getNrDiasAdmLog();
				else
					nrDiasManter = 0;

				facadePto = new ImplFacadePto(InspetorREP.contexto);
				if (nrDiasManter != 0) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dtFim);
					calendar.add(Calendar.DATE, nrDiasManter * -1);
					dtFim = calendar.getTime();

					listaExclusao = facadePto.listaPorPeriodo(dtIni, dtFim);
					for (int i = 0; i < listaExclusao.size(); i++) {
						AdmLog itemExclui = listaExclusao.get(i);
						if (facadePto.removeAdmLog(itemExclui))
							quantRegEx++;
					}
					String msg = "Foram apagados " + quantRegEx + " registro de logs";
					System.out.println(msg);
					Util.addLog(msg, facadePto, 0L, null);
				}
			}
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				try {
					efetuaLimpeza();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Failures are printed and the loop goes on; because ultimaData is updated before
				// the work, a failed day is not retried.
				Thread.sleep(5000);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
