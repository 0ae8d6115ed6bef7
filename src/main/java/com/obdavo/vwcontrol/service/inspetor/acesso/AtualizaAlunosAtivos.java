/*
 * Runs as a daily TimerTask that rewrites each person's active flag from the two lists returned by
 * listaAcsPessoaPorMatricula, then optionally rebuilds the biometric template cache.
 * agendarAtualizacao must be called once to put this instance on a new Timer; the first run is at
 * 00:01 the next day, and later runs follow every 24 hours. Each run first calls atualizarAlunos,
 * which saves people from the false list with flag N and people from the true list with flag S and
 * logs their names. When bioOnline was set in the constructor, the run then calls
 * BiometriaOnline.atualizarBiometrias.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AtualizaAlunosAtivos extends TimerTask {

	/**
	 * Fixed at construction; it decides whether every run also reloads the fingerprint templates
	 * held by BiometriaOnline.
	 */
	private boolean bioOnline = false;
	private Log log = Log.getInstance();

	public AtualizaAlunosAtivos(boolean bioOnline) {
		this.bioOnline = bioOnline;
	}

	@Override
	public void run() {
		log.escreveLog("Atualizando alunos ativos", 0);
		atualizarAlunos();
		if (bioOnline) {
			BiometriaOnline.atualizarBiometrias();
		}

	}

	private void atualizarAlunos() {
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		// closeSession is called before any query and again in finally, so the session is released
		// even when a query or a save throws.
		facade.closeSession();
		String strInativo = "";
		String strAtivo = "";

		try {
		// The inactive pass runs before the active pass, so a person returned by both lists ends
		// up saved with flag S.
		List<AcsPessoa> listaMatInativo = facade
				.listaAcsPessoaPorMatricula(false);
		for (AcsPessoa acsPessoa : listaMatInativo) {
			acsPessoa.setFlAtivo(Decisao.N);
			facade.salvaAcsPessoa(acsPessoa);
			// Names pile up with a trailing separator, e.g. "A, B, ", and an empty list leaves the
			// logged suffix empty.
			strInativo += acsPessoa.getNmPessoa() + ", ";
		}

		List<AcsPessoa> listaMatAtivo = facade
				.listaAcsPessoaPorMatricula(true);
		for (AcsPessoa acsPessoa : listaMatAtivo) {
			acsPessoa.setFlAtivo(Decisao.S);
			facade.salvaAcsPessoa(acsPessoa);
			strAtivo += acsPessoa.getNmPessoa() + ", ";
		}
		
		log.escreveLog("Alunos marcados como inativos: " + strInativo, 0);
		log.escreveLog("Alunos marcados como ativos: " + strAtivo, 0);
		} catch (RuntimeException e) {
			// Only RuntimeException is caught here, and a failure skips both summary logs; saves
			// made before the failure are not undone by this method.
			log.escreveLog("Erro ao atualizar alunos ativos: " + e.getMessage(), 0);
		} finally {
			facade.closeSession();
		}
	}

	public void agendarAtualizacao() {
		// 24 * 3600000 ms = 86,400,000 ms, one day, which fits in int, so the int product does not
		// overflow.
		long umaVezDia = 24 * 3600000;
		Timer timer = new Timer();
		Date data = getDataAtualizacao();
		// A TimerTask can be scheduled only once, so a second call on the same instance throws
		// IllegalStateException. new Timer() starts a non-daemon thread.
		timer.scheduleAtFixedRate(this, data, umaVezDia);
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
		log.escreveLog("Atualização de alunos ativos agendada para: " + formatter.format(data), 0);
	}

	private static Date getDataAtualizacao() {
		// Only the year, month and day are copied from tomorrow, so the time becomes 00:01 in the
		// default time zone. Day D at 15:30 gives day D+1 at 00:01, and add() rolls over month and
		// year ends.
		int minuto = 1, hora = 0, umDia = 1;
		Calendar amanha = new GregorianCalendar();
		amanha.add(Calendar.DATE, umDia);
		return new GregorianCalendar(amanha.get(Calendar.YEAR), amanha.get(Calendar.MONTH), amanha.get(Calendar.DATE), hora, minuto).getTime();
	}
}
