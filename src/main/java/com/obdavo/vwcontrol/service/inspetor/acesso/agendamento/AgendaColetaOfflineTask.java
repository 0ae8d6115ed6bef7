package com.obdavo.vwcontrol.service.inspetor.acesso.agendamento;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.BaseFactory;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Coleta periodica dos acessos offline de um equipamento. Agenda-se no construtor: a primeira
 * coleta logo apos a conexao e as seguintes a cada nrMnInspetor minutos do AdmParametroAcesso
 * (INTERVALO_PADRAO_MIN sem parametro).
 */
public class AgendaColetaOfflineTask extends TimerTask {

	private static final long ESPERA_INICIAL = 10000;
	private static final int INTERVALO_PADRAO_MIN = 10;

	private Log log = Log.getInstance();

	private InspetorThread inspetorThread;
	private BaseFactory factory;
	private Timer timer;

	public AgendaColetaOfflineTask(InspetorThread inspetorThread, BaseFactory factory) {
		this.inspetorThread = inspetorThread;
		this.factory = factory;

		timer = new Timer("AgendaColetaOfflineTask::" + inspetorThread.getThreadName());
		// The interval is read once, here. A later change to nrMnInspetor applies only to a new
		// task. For example, 5 minutes gives a period of 300000 ms.
		timer.schedule(this, ESPERA_INICIAL, getIntervaloMin() * 60000L);
	}

	private static int getIntervaloMin() {
		AdmParametroAcesso admParam = Inspetor.getAdmParam();
		// Zero or negative minutes fall back to the default, since Timer rejects a period that is
		// not positive.
		if (admParam != null && admParam.getNrMnInspetor() > 0) {
			return admParam.getNrMnInspetor();
		}
		return INTERVALO_PADRAO_MIN;
	}

	@Override
	public void run() {
		try {
			// Um procedimento novo a cada coleta, porque ele le o Communicator atual do
			// equipamento, trocado a cada reconexao. Ocupado, a coleta fica para a proxima vez.
			inspetorThread.executaProcedimento(factory.createAcessoOffline(inspetorThread.getEquipamento()), false);
		} catch (Exception e) {
			// Catching here keeps the Timer thread running. An uncaught exception would stop all
			// later collections.
			log.error(e);
		}
	}

	/**
	 * Cancela a tarefa e a thread do Timer.
	 */
	@Override
	public boolean cancel() {
		// Cancelling only the task would leave the Timer thread alive.
		timer.cancel();
		return super.cancel();
	}
}
