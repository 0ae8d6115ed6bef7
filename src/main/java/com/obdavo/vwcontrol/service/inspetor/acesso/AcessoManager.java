/*
 * Turns access events from the controllers into saved person and vehicle access records, and logs
 * door violations. grava builds an AcsAcessoPessoa from an EventoAcesso, attaches the meal and
 * class that apply, and drops duplicates through registroRepetido. If the record is new, it saves
 * it, updates the occupancy of the work location and sends it to the time-clock integration. For
 * Argos equipment it also stores the last register ID. gravaAcessoVeiculo saves the vehicle record
 * and then delegates the person part to grava. Each step creates its own ImplFacadeAcs and closes
 * its session after saving.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenLocalTrabalho;
import com.obdavo.vwcontrol.comuns.entidade.ParametrosEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoPessoa;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoVeiculo;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsRefeicao;
import com.obdavo.vwcontrol.comuns.entidade.acesso.academico.AcsTurma;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpAcesso;
import com.obdavo.vwcontrol.comuns.enums.TpIntegracaoPonto;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.service.IntegracaoAcessoPontoService;
import com.obdavo.vwcontrol.modelo.service.IntegracaoAcessoPontoService.StatusEnvioPonto;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.LogLevel;
import com.obdavo.vwcontrol.service.util.AdmLogUtil;
import com.obdavo.vwcontrol.service.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcessoManager
{

	private static SimpleDateFormat dtHoraFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	public static AcsAcessoPessoa grava(EventoAcesso ap, boolean libera, AcsAcessoPessoa ultimoAcesso,
			boolean online)
	{
		// Uses the global Inspetor context; the overload below takes an explicit one.
		return grava(ap, libera, ultimoAcesso, online, Inspetor.contexto);
	}

	/**
	 * Returns null once the turnstile has turned, and otherwise the record itself, so the caller
	 * can pass it back as ultimoAcesso for the next event of the same person.
	 */
	public static AcsAcessoPessoa grava(EventoAcesso ap, boolean libera, AcsAcessoPessoa ultimoAcesso,
			boolean online, ContextoAplicacao contexto)
	{
		ImplFacadeAcs facade = new ImplFacadeAcs(contexto);
		AcsAcessoPessoa acsPes = new AcsAcessoPessoa();

		// A turnstile authorisation followed by a "turned" event for the same person updates the
		// earlier unturned record instead of creating a second one.
		if (ultimoAcesso != null && Decisao.S.equals(ap.getComEquipamento().getFlCatraca())
				&& ap.getAcsPessoa().getIdent() == ultimoAcesso.getAcsPessoa().getIdent()
				&& Decisao.N.equals(ultimoAcesso.getFlGirou()) && ap.getGirou())
		{
			acsPes = ultimoAcesso;
		}
		else
		{
			acsPes = new AcsAcessoPessoa();
			acsPes.setAcsPessoa(ap.getAcsPessoa());
		}		
		
		acsPes.setNrRegistroID(ap.getNrRegistroID());

		if (libera)
			acsPes.setFlLiberado(Decisao.S);
		else
			acsPes.setFlLiberado(Decisao.N);

		if (online)
		{
			acsPes.setFlOnline(Decisao.S);
		}
		else
		{
			acsPes.setFlOnline(Decisao.N);
		}

		acsPes.setDtAcesso(ap.parseDtAcesso());

		if (Decisao.S.equals(ap.getComEquipamento().getFlCatraca()))
		{
			acsPes.setFlCatraca(Decisao.S);

			acsPes.setFlGirou(ap.getFlGirou());
		}
		else
		{
			acsPes.setFlCatraca(Decisao.N);
			acsPes.setFlGirou(Decisao.N);
		}

		acsPes.setComEquipamento(ap.getComEquipamento());

		// Later checks override earlier ones: if both badge and biometric flags are set, T2 wins.
		// If none is set, a reused record keeps its previous type.
		if (ap.isEntradaTeclado())
			acsPes.setTpAcesso(TpAcesso.T0);
		if (ap.isEntradaCracha())
			acsPes.setTpAcesso(TpAcesso.T1);
		if (ap.isEntradaBiometria())
			acsPes.setTpAcesso(TpAcesso.T2);

		// The registration number must be numeric, or Long.parseLong throws NumberFormatException
		// and nothing is saved.
		if (ap.getMatricula() != null && !ap.getMatricula().isEmpty())
			acsPes.setNrRegistro(Long.parseLong(ap.getMatricula()));

		acsPes.setFlEntrada(ap.getFlEntrada());
		if (Decisao.S.equals(ap.getAcsPessoa().getFlMaster()))
			acsPes.setFlMaster(Decisao.S);
		else
			acsPes.setFlMaster(Decisao.N);

		acsPes.setGenLocalTrabalho(ap.getComEquipamento().getGenLocalTrabalho());
		acsPes.setFlRefeitorio(ap.getComEquipamento().getFlRefeitorio());

		AcsRefeicao acsRefeicao = null;
		AcsTurma acsTurma = null;

		// Meal and class are looked up only for a released entry that actually passed. For
		// example, a turnstile entry with liberado S and girou N gets no lookup, and both are
		// stored as null.
		if (Decisao.S.equals(acsPes.getFlEntrada()) && Decisao.S.equals(acsPes.getFlLiberado())
				&& ((Decisao.S.equals(acsPes.getFlCatraca()) && Decisao.S.equals(acsPes.getFlGirou())) || Decisao.N.equals(acsPes.getFlCatraca())))
		{
			boolean flFeriado = facade.validaFeriado(acsPes.getAcsPessoa(), acsPes.getDtAcesso());
			if (Decisao.S.equals(ap.getComEquipamento().getFlRefeitorio()))
			{
				// Only the first meal the facade returns for the date and holiday flag is used.
				List<AcsRefeicao> listaRefeicao = facade.listaAcsRefeicaoPorData(acsPes.getDtAcesso(), flFeriado);
				if (listaRefeicao.size() > 0)
					acsRefeicao = listaRefeicao.get(0);
			}

			if (Decisao.S.equals(acsPes.getAcsPessoa().getFlAluno()))
			{
				// Same rule for students: the first matching class at this work location is taken.
				List<AcsTurma> listaTurma = facade.listaAcsTurmaPorData(acsPes.getAcsPessoa(), ap
						.getComEquipamento().getGenLocalTrabalho(), acsPes.getDtAcesso(), flFeriado);
				if (listaTurma.size() > 0)
					acsTurma = listaTurma.get(0);	
			}
		}	
		
		acsPes.setRefeicao(acsRefeicao);
		acsPes.setTurma(acsTurma);

		// The motive is copied only when there is no previous access or the event is offline. An
		// online follow-up keeps whatever motive the record already had.
		if (ultimoAcesso == null || !online)
			if (ap.getMotivoAcessoPessoa() != null)
			{
				acsPes.setTpMotivoAcesso(ap.getMotivoAcessoPessoa());
				acsPes.setDsMotivoAcesso(ap.getMotivoAcessoPessoa().getMotivo());
			}

		// A duplicate skips the save, the occupancy update and the time-clock send.
		if (!registroRepetido(facade, acsPes))
		{
			facade.salvaAcsAcessoPessoa(acsPes);
			facade.closeSession();
			atualizaCapacidadeAtual(ap, libera, contexto);
			enviarPonto(contexto, acsPes);
		}
		else
		{
			Log.getInstance().info("Registro repetido descartado: " + ap.toString());
		}		

		// This runs even for duplicates, so the device's last register ID still advances. When no
		// parameters row exists, a new one is created.
		if (Util.ehEquipArgos(acsPes.getComEquipamento()))
		{
			List<ParametrosEquipamento> listaParamEquip = new ArrayList<ParametrosEquipamento>();
			listaParamEquip = facade.listaParametrosEquipamentoPorComEquipamento(acsPes.getComEquipamento(), 0, true);

			ParametrosEquipamento paramEquip = new ParametrosEquipamento();
			if (listaParamEquip.size() > 0)
				paramEquip = listaParamEquip.get(0);

			// Events without a positive register ID leave the stored parameters untouched.
			if (acsPes.getNrRegistroID() > 0)
			{
				paramEquip.setNrUltimoRegistroID(acsPes.getNrRegistroID());
				paramEquip.setComEquipamento(acsPes.getComEquipamento());
				facade.salvaParametrosEquipamento(paramEquip);
				facade.closeSession();
			}

		}

		return (Decisao.S.equals(acsPes.getFlGirou()) ? null : acsPes);
	}


	/**
	 * Runs only when the integrator accepts this access for online (O) integration. Any exception
	 * becomes ERRO_EXECUCAO, so grava never fails because of the time-clock send; the outcome is
	 * logged both to the admin log and to Log.
	 */
	private static void enviarPonto(ContextoAplicacao contexto, AcsAcessoPessoa acesso)
	{
		ImplFacadeAcs facade = new ImplFacadeAcs(contexto);

		IntegracaoAcessoPontoService integrador = new IntegracaoAcessoPontoService(contexto);

		String msg = "";
		StatusEnvioPonto status;
		if (integrador.isEnvioPonto(TpIntegracaoPonto.O, acesso))
		{
			try
			{
				msg = "Enviando acesso feito em " + dtHoraFormat.format(acesso.getDtAcesso()) + " por "
						+ acesso.getAcsPessoa().getNmPessoa() + " para ponto";
				AdmLogUtil.salvarLog(contexto, msg, acesso.getComEquipamento(), LogLevel.INTEGRACAO_PTO_ACS);
				Log.getInstance().info(msg);

				// Outside the allowed online interval nothing is sent and the result is reported
				// as TIPO_INTEGRACAO.
				if (integrador.validaIntervaloOnline(acesso))
				{
					status = integrador.enviarPonto(acesso);
					if (status == StatusEnvioPonto.SUCESSO)
					{
						// The send date is set only on SUCCESS, and the access is saved again so
						// the date is stored.
						acesso.setDtEnvioPonto(new Date());
						facade.salvaAcsAcessoPessoa(acesso);
					}
				}
				else
					status = StatusEnvioPonto.TIPO_INTEGRACAO;
			}
			catch (Exception e)
			{
				Log.getInstance().error(e);
				status = StatusEnvioPonto.ERRO_EXECUCAO;
			}
			msg = "Resultado do envio do acesso feito em " + dtHoraFormat.format(acesso.getDtAcesso()) + " por "
					+ acesso.getAcsPessoa().getNmPessoa() + ": " + status.getMsg();
			AdmLogUtil.salvarLog(contexto, msg, acesso.getComEquipamento(), LogLevel.INTEGRACAO_PTO_ACS);
			Log.getInstance().info(msg);
		}
	}

	/*
	 * <p> Verifica se o acesso existe no banco de dados. Para acessos offline de
	 * controlador Argos, verifica tambem o mesmo acesso com 1 segundo a menos. </p>
	 */
	public static boolean registroRepetido(ImplFacadeAcs facade, AcsAcessoPessoa acsPes)
	{
		if (facade.existeRegistroAcsAcessoPessoa(acsPes))
		{
			return true;
		}
		else if (Decisao.N.equals(acsPes.getFlOnline()) && Util.ehEquipArgos(acsPes.getComEquipamento()))
		{
			// For example, an offline Argos event at 10:00:05 is also matched against a stored
			// 10:00:04.
			long dtAcessoMls = acsPes.getDtAcesso().getTime();

			long dtAcesso1Seg = dtAcessoMls - 1000L;

			acsPes.setDtAcesso(new Date(dtAcesso1Seg));

			boolean existe = facade.existeRegistroAcsAcessoPessoa(acsPes);

			// The original time must be restored, because grava saves this same object after the
			// check.
			acsPes.setDtAcesso(new Date(dtAcessoMls));

			return existe;
		}
		else
		{
			return false;
		}

	}

	private static void atualizaCapacidadeAtual(EventoAcesso ap, boolean libera)
	{
		atualizaCapacidadeAtual(ap, libera, Inspetor.contexto);
	}

	/**
	 * Only released events count, and a turnstile event without a turn is ignored until the turn
	 * arrives. That way one person is not counted twice.
	 */
	private static void atualizaCapacidadeAtual(EventoAcesso ap, boolean libera, ContextoAplicacao contexto)
	{
		if (!libera)
			return;

		ComEquipamento equipamento = ap.getComEquipamento();

		// Liberado e equipamento sem catraca
		// Liberado e equipamento com catraca e giro
		if ((equipamento.getFlCatraca() == Decisao.S && ap.getFlGirou() == Decisao.N))
			return;

		ImplFacadeAcs facade = new ImplFacadeAcs(contexto);

		GenLocalTrabalho local = equipamento.getGenLocalTrabalho();
		// Reloads the location so the increment starts from the stored count and not from a stale
		// cached value.
		facade.refresh(local);

		long capacidadeAtual = (local.getNrAtualPessoa() != null ? local.getNrAtualPessoa() : 0);

		if (ap.getFlEntrada() == Decisao.S)
		{
			capacidadeAtual++;
		}
		else if (ap.getFlEntrada() == Decisao.N)
		{
			// Exits never push the count below zero. A null flEntrada leaves the count as it is
			// but still saves it.
			capacidadeAtual = capacidadeAtual == 0 ? 0 : (capacidadeAtual - 1);
		}

		local.setNrAtualPessoa(capacidadeAtual);

		facade.salvaGenLocalTrabalho(local);
		facade.closeSession();
	}

	/**
	 * Saves the vehicle record first. When a person is attached, it then records the person access
	 * through grava with no previous access, using the global context.
	 */
	public static AcsAcessoVeiculo gravaAcessoVeiculo(EventoAcesso ap, boolean libera,
			boolean online)
	{
		ImplFacadeAcs facade = new ImplFacadeAcs(Inspetor.contexto);

		AcsAcessoVeiculo acsVeiculo = new AcsAcessoVeiculo();
		if (acsVeiculo.getAcsPessoa() == null)
			acsVeiculo.setAcsPessoa(ap.getAcsPessoa());
		if (acsVeiculo.getGenVeiculo() == null)
			acsVeiculo.setGenVeiculo(ap.getGenVeiculo());

		acsVeiculo.setNrKm(ap.getKm());
		acsVeiculo.setComEquipamento(ap.getComEquipamento());

		if (libera)
			acsVeiculo.setFlLiberado(Decisao.S);
		else
			acsVeiculo.setFlLiberado(Decisao.N);

		acsVeiculo.setDtAcesso(ap.parseDtAcesso());

		acsVeiculo.setFlEntrada(ap.getFlEntrada());
		// Guards against vehicle events without a person, where the master flag falls back to N.
		if (acsVeiculo.getAcsPessoa() != null && Decisao.S.equals(acsVeiculo.getAcsPessoa().getFlMaster()))
			acsVeiculo.setFlMaster(Decisao.S);
		else
			acsVeiculo.setFlMaster(Decisao.N);

		acsVeiculo.setGenLocalTrabalho(ap.getComEquipamento().getGenLocalTrabalho());

		facade.salvaAcsAcessoVeiculo(acsVeiculo);
		facade.closeSession();

		if (ap.getAcsPessoa() != null)
			AcessoManager.grava(ap, libera, null, online);

		return acsVeiculo;
	}

	/**
	 * Only the first matching condition is recorded, checked in the order open, broken, forced. An
	 * event with none of them logs nothing.
	 */
	public static void gravaViolacaoAcesso(EventoAcesso acesso)
	{
		EquipamentoStatusEnum violacao = null;
		if (acesso.isPortaAberta())
		{
			violacao = EquipamentoStatusEnum.PORTA_ABERTA;
		}
		else if (acesso.isPortaArrombada())
		{
			violacao = EquipamentoStatusEnum.PORTA_ARROMBADA;
		}
		else if (acesso.isPortaForcada())
		{
			violacao = EquipamentoStatusEnum.PORTA_FORCADA;
		}

		if (violacao != null)
		{
			EquipamentoViolado eqViolado = new EquipamentoViolado(violacao, acesso.parseDtAcesso(),
					acesso.getComEquipamento());

			Log.getInstance().info("Atencao!!! " + eqViolado.getDescricaoMensagem());
			// Equipment, date and message go on separate lines of a WARN admin log entry.
			String msg = eqViolado.getDescricaoEquipamento() + "\n" + eqViolado.getDescricaoData() + "\n"
					+ eqViolado.getDescricaoMensagem();
			AdmLogUtil.salvarLog(Inspetor.contexto, msg, acesso.getComEquipamento(), LogLevel.WARN);

		}
	}

}
