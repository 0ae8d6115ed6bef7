package com.obdavo.vwcontrol.service.inspetor.acesso.agendamento;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenCracha;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.ComListaAgendada;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEnvioEmail;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.service.inspetor.acesso.BaseFactory;
import com.obdavo.vwcontrol.service.inspetor.acesso.Inspetor;
import com.obdavo.vwcontrol.service.inspetor.acesso.InspetorThread;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.EnviaListaAcesso;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Envio diario da lista de acesso no horario da lista agendada: para o equipamento da lista ou,
 * sem equipamento, para todos os equipamentos de acesso ativos monitorados pelo Inspetor.
 */
public class AgendaListaAcessoTask extends TimerTask {

	private Log log = Log.getInstance();

	private Inspetor inspetor;
	private ComListaAgendada agendada;
	private Timer timer;

	public AgendaListaAcessoTask(Inspetor inspetor, ComListaAgendada agendada) {
		this.inspetor = inspetor;
		this.agendada = agendada;
	}

	@Override
	public void run() {
		try {
			ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
			List<ComEquipamento> equipamentos = new ArrayList<ComEquipamento>();
			if (agendada.getComEquipamento() != null) {
				equipamentos.add(agendada.getComEquipamento());
			} else {
				ComEquipamento filtro = new ComEquipamento();
				filtro.setFlAcesso(Decisao.S);
				filtro.setFlAtivo(Decisao.S);
				equipamentos = facade.listaComEquipamento(filtro, 0, true);
			}
			// Pessoas ativas com cracha; o nivel de acesso de cada uma e conferido no envio.
			List<AcsPessoa> pessoas = facade.listaAcsPessoa(new AcsPessoa(), 0, true);
			facade.closeSession();

			// Null or N disables email. Any other type enables it.
			boolean enviarEmail = agendada.getTpEnvioEmail() != null && agendada.getTpEnvioEmail() != TpEnvioEmail.N;

			for (ComEquipamento eq : equipamentos) {
				InspetorThread thread = inspetor.getInspetorThread(eq);
				BaseFactory factory = BaseFactory.getFactory(eq);
				// Equipment with no InspetorThread, or no factory for its type, is skipped.
				if (thread == null || factory == null) {
					continue;
				}
				// The thread's own equipment instance is used for both the procedure and the badge
				// list, not the eq from the query.
				EnviaListaAcesso proc = factory.createEnviaListaAcesso(thread.getEquipamento(), null,
						getListaCracha(thread.getEquipamento(), pessoas));
				proc.setComRetry(true);
				thread.executaProcedimento(proc, true, enviarEmail);
			}
		} catch (Exception e) {
			// Uma excecao fora do run encerraria o Timer e os proximos envios.
			log.error(e);
		}
	}

	/**
	 * Um cracha por pessoa, com o flVerificaDigital da lista agendada, e os crachas sem pessoa do
	 * local do equipamento cujo numero nao pertence a nenhuma pessoa. Objetos novos a cada
	 * equipamento, porque o envio grava o resultado em cada cracha.
	 */
	private List<GenCracha> getListaCracha(ComEquipamento eq, List<AcsPessoa> pessoas) {
		List<GenCracha> lista = new ArrayList<GenCracha>();
		Set<Long> numeros = new HashSet<Long>();
		for (AcsPessoa pessoa : pessoas) {
			// Numbers that are null or <= 0 are skipped. When a number repeats, only the first
			// person gets a badge.
			if (pessoa.getNrCracha() != null && pessoa.getNrCracha() > 0 && numeros.add(pessoa.getNrCracha())) {
				GenCracha cracha = new GenCracha(pessoa.getNrCracha(), GenCracha.Tipo.N,
						agendada.getFlVerificaDigital(), null);
				cracha.setGenPessoa(pessoa);
				lista.add(cracha);
			}
		}

		// Without a workplace, only the person badges are sent.
		if (eq.getGenLocalTrabalho() == null) {
			return lista;
		}
		GenCracha filtro = new GenCracha();
		List<GenLocalTrabalho> locais = new ArrayList<GenLocalTrabalho>();
		locais.add(eq.getGenLocalTrabalho());
		filtro.setLocaisTrabalho(locais);
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);
		List<GenCracha> crachas = facade.listaGenCracha(filtro, 0, true);
		facade.closeSession();
		for (GenCracha cracha : crachas) {
			// Set.add returns false for numbers already taken by a person, so person badges win
			// over unassigned ones.
			if (numeros.add(cracha.getNrCracha())) {
				lista.add(cracha);
			}
		}
		return lista;
	}

	/**
	 * Agenda o envio diario no horario (HH:mm) de hrEnvio.
	 */
	public void agendarAtualizacao(Date hrEnvio) {
		// 24 h in ms. With a fixed period, a daylight-saving change shifts the local send time by
		// one hour.
		long umaVezDia = 86400000;

		// A new Timer on each call. Calling again reschedules this same task, which Timer rejects
		// with IllegalStateException.
		timer = new Timer("AgendaListaAcessoTask::");
		Date dtEnvio = getDataAtualizacao(hrEnvio);
		timer.scheduleAtFixedRate(this, dtEnvio, umaVezDia);

		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
		String str = "Envio da lista de acesso agendado para: " + formatter.format(dtEnvio);
		log.info(str);
		AdmLogUtil.salvarLog(Inspetor.contexto, str);
	}

	/**
	 * Cancela a tarefa e a thread do Timer.
	 */
	@Override
	public boolean cancel() {
		// timer is null when agendarAtualizacao was never called.
		if (timer != null) {
			timer.cancel();
		}
		return super.cancel();
	}

	/**
	 * Proxima ocorrencia de HH:mm de hrAgenda, hoje ou amanha, com segundos zerados.
	 */
	private static Date getDataAtualizacao(Date hrAgenda) {
		Calendar hora = Calendar.getInstance();
		hora.setTime(hrAgenda);

		Calendar agendada = Calendar.getInstance();
		agendada.set(Calendar.HOUR_OF_DAY, hora.get(Calendar.HOUR_OF_DAY));
		agendada.set(Calendar.MINUTE, hora.get(Calendar.MINUTE));
		agendada.set(Calendar.SECOND, 0);
		agendada.set(Calendar.MILLISECOND, 0);

		// The check is strict, so a time equal to now stays today. For example, 08:00 requested at
		// 09:15 gives tomorrow at 08:00.
		if (agendada.before(Calendar.getInstance())) {
			agendada.add(Calendar.DATE, 1);
		}
		return agendada.getTime();
	}
}
