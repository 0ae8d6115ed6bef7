/*
 * Runs the access-to-time-clock integration once a day, at the hour and minute taken from the
 * parameter's send date. The constructor schedules the task at once on its own new Timer. It first
 * works out the next occurrence of that hour and minute, then repeats every 24 hours. Each run
 * builds a fresh service from the stored context, and the first firing time is kept so callers can
 * compare it with newer settings.
 */
package com.obdavo.vwcontrol.service.inspetor.integracaoAcessoPonto;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroAcesso;
import com.obdavo.vwcontrol.modelo.service.IntegracaoAcessoPontoService;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class AgendaEnvioPontoTask extends TimerTask {
	
	private Log log = Log.getInstance();
	
	private ContextoAplicacao contexto;
	private Date dtEnvioPonto;
	
	public AgendaEnvioPontoTask(ContextoAplicacao contexto, AdmParametroAcesso admParam) {
		this.contexto = contexto;
		// Scheduling happens inside the constructor, and a TimerTask can be scheduled only once,
		// so each instance belongs to exactly one schedule.
		agendar(admParam.getDtEnvioPonto());
	}
 
	@Override
	public void run() {
		try {	
			IntegracaoAcessoPontoService service = new IntegracaoAcessoPontoService(contexto);
			service.integrarAcessoPonto();
		}catch(Exception e) {
			// Catching here matters because an exception escaping run() would terminate the Timer
			// thread and stop all later daily runs.
			log.error(e);
		}
	}
	
	public void agendar(Date hrAgenda) { 
		// 24 h × 60 min × 60 s × 1000 ms.
		long umaVezDia = 86400000;

		Timer timer = new Timer("AgendaEnvioPontoTask::");
		dtEnvioPonto = getDataAtualizacao(hrAgenda);
		// Fixed rate keeps runs on the daily grid; a late run does not push later runs back.
		timer.scheduleAtFixedRate(this, dtEnvioPonto, umaVezDia);

		
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
		String str = "Envio das marcações para ponto agendado para: " + formatter.format(dtEnvioPonto);
		log.info(str);
		AdmLogUtil.salvarLog(Inspetor.contexto, str);
	}

	/**
	 * Only the hour and minute of hrAgenda are used. For example, at 14:30 a setting of 08:00
	 * falls before now, so the result is 08:00:00 tomorrow, while 16:00 gives 16:00:00 today.
	 */
	private static Date getDataAtualizacao(Date hrAgenda) {

		int hora = hrAgenda.getHours();
		int minuto = hrAgenda.getMinutes();
		Calendar agendada = new GregorianCalendar();
		agendada.set(Calendar.HOUR_OF_DAY, hora);
		agendada.set(Calendar.MINUTE, minuto);

		Calendar hoje = new GregorianCalendar();

		if (agendada.before(hoje))
			agendada.add(Calendar.DATE, 1);

		// Rebuilding from year, month, day, hour and minute drops the seconds and milliseconds
		// that came from the current time.
		return new GregorianCalendar(agendada.get(Calendar.YEAR), agendada.get(Calendar.MONTH),
				agendada.get(Calendar.DAY_OF_MONTH), hora, minuto).getTime();
	}

	/**
	 * This is the first scheduled firing, not the next one, so only its hour and minute stay
	 * meaningful over time.
	 */
	public Date getDtEnvioPonto() {
		return dtEnvioPonto;
	}

}
