/*
 * Runs the time-clock collection service as an endless background thread. run keeps calling
 * Inicia, which builds a fresh facade, logs the start and then loops, choosing scheduled or timed
 * collection from the point parameters. A failure inside that loop is logged and ends Inicia.
 * Failures that escape it are reported by email, then a database reconnection is attempted and the
 * cycle restarts. Subclasses share the static facade and device lists and reuse the Orion6 and
 * Prisma collection routines defined here.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep.EnumMsgsEmailInspRep;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xJar.OperacoesFamilia7xJar;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.OperacoesFamilia7xKernel;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8xPrisma;
import com.obdavo.vwcontrol.service.util.Util;

import henry.exp.equipamento.Equipamento7x;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.AssertionFailure;
import org.hibernate.TransactionException;

public class ServicoDeColetaInspetorRep extends Thread {

	/**
	 * Static, so it is shared by every instance and subclass; both Inicia and the three-argument
	 * coletaPrisma reassign it, and the last assignment wins.
	 */
	protected static ImplFacadePto facade;
	/**
	 * Timed collection uses this list instead of the database listing when the inspector runs as a
	 * web server; a null constructor argument leaves the previous list in place.
	 */
	protected static List<ComEquipamento> listaEquipClient = new ArrayList<ComEquipamento>();
	protected static List<String> listIps = new ArrayList<String>();
	protected static List<Equipamento7x> equipamentos7x = new ArrayList<Equipamento7x>();
	/**
	 * Formats the human-readable timestamps written into the startup and collection log messages.
	 */
	protected SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");
	protected SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	public ServicoDeColetaInspetorRep() {
	}

	public ServicoDeColetaInspetorRep(List<ComEquipamento> listaEquipClient) {
		if (listaEquipClient != null) {
			ServicoDeColetaInspetorRep.listaEquipClient = listaEquipClient;
		}
	}

	/**
	 * Never returns: every caught failure is reported, then tentaReConexaoDB runs before Inicia is
	 * tried again.
	 */
	public void run() {

		while (true) {
			try {
				Inicia();
			} catch (TransactionException e) {
				e.printStackTrace();
				System.out.println(">>>       Cannot open connection");
				System.out
						.println(">>>       Não conseguiu salvar logs, banco não conectado, daqui 10 mint, nova tentativa");

				String assunto = "Serviço De Coleta - "+ MsgsEmailInspetorRep.getAssuntoEmail(EnumMsgsEmailInspRep.banco_dados);
				String msg = MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.banco_dados);				
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), assunto, msg);

			}

			catch (AssertionFailure e) {
				e.printStackTrace();
				System.out
						.println(">>>       Não conseguiu salvar logs, banco não conectado, daqui 10 mint, nova tentativa");

				String assunto = MsgsEmailInspetorRep
						.getAssuntoEmail(EnumMsgsEmailInspRep.banco_dados);
				String msg = MsgsEmailInspetorRep
						.getMensageEmail(EnumMsgsEmailInspRep.banco_dados);
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), assunto, msg);

			} catch (Exception e) {
				e.printStackTrace();
				Util.addLog(
						"Serviço de coleta finalizado, exceção não tratada",
						facade, 0L, null);

				String assunto = "Serviço de coleta finalizado, exceção não tratada";
				String msg = MsgsEmailInspetorRep
						.getMensageEmail(EnumMsgsEmailInspRep.excecao);
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(), assunto, msg,
						e.getMessage());

			}

			// Also reached when Inicia returns normally after its inner loop breaks, so a
			// reconnection is attempted on that path too.
			InspetorREP.tentaReConexaoDB();
		}
	}

	private void Inicia() {

		{
			// A new facade is built from InspetorREP.contexto on every entry, so a restart after
			// reconnection does not reuse the old one.
			facade = new ImplFacadePto(InspetorREP.contexto);

			facade.salvaAdmLog(new AdmLog(new Date(),
					"Iniciando Sistema em " + dateFormat2.format(new Date())
							+ ".", 1L, null, null));

			while (true) {
				try {

					AdmParametroPonto admParamPonto = facade
							.getInspetorAdmParametroPonto();

					// A null flag counts as not scheduled and falls through to timed collection.
					if (admParamPonto.getFlColetaAgendada() != null
							&& admParamPonto.getFlColetaAgendada() == Decisao.S) {
						ServicoDeColetaAgendada coletaAgendada = new ServicoDeColetaAgendada();
						coletaAgendada.executa();
					} else {
						ServicoDeColetaTemporizada coletaAgendada = new ServicoDeColetaTemporizada();
						coletaAgendada.executa();
					}

					// Runs after each collection pass returns, including the timed variant's wait.
					enviaEmailEventosCriticosColeta();

				} catch (Exception e) {
					e.printStackTrace();
					Util.addLog("Sistema Encerrado!, " + e.getMessage(),
							facade, 1L, null);
					break;
				}
			}

		}
	}

	protected void enviaEmailEventosCriticosColeta() {

		if (BDStaticInspetorRep.idsEquipErroServicoColeta.size() > 0) {
			String assunto = MsgsEmailInspetorRep
					.getAssuntoEmail(EnumMsgsEmailInspRep.servico_coleta);
			String msg = MsgsEmailInspetorRep
					.getMensageEmail(EnumMsgsEmailInspRep.servico_coleta);
			Util.enviaEmailInspetorRep(InspetorREP.getFacade(), assunto, msg);

			// Clearing the list after sending keeps the same device errors from being mailed again
			// on the next pass.
			BDStaticInspetorRep.clearListErroServicoColeta();
		}

	}

	/**
	 * Works on copies of the given list and picks the kernel operations on Windows and the jar
	 * operations elsewhere, passing the AFD file location from the parameters.
	 */
	public void coletaOrion6(AdmParametroPonto admParametroPonto,
			List<ComEquipamento> listaEquipColeta) {

		List<ComEquipamento> equipamentos = new ArrayList<ComEquipamento>();
		for (ComEquipamento equipTemp : listaEquipColeta) {
			equipamentos.add(equipTemp);
		}

		if (Util.isWindows()) {
			OperacoesFamilia7xKernel operacoes7xKerner = new OperacoesFamilia7xKernel();
			List<ComEquipamento> list = new ArrayList<ComEquipamento>();
			list.addAll(equipamentos);
			operacoes7xKerner.coletaMarcacao(list,
					admParametroPonto.getDsLocalArquivoAFD());

		} else {
			OperacoesFamilia7xJar operacoes7xJar = new OperacoesFamilia7xJar();
			List<ComEquipamento> list = new ArrayList<ComEquipamento>();
			list.addAll(equipamentos);
			operacoes7xJar.coletaMarcacao(list,
					admParametroPonto.getDsLocalArquivoAFD());
		}
	}

	public String coletaPrisma(List<ComEquipamento> equipsPrisma,
			String localArquivo, ImplFacadePto facade) {
		// Stores the caller's facade in the shared static field before delegating, so later users
		// of facade see it.
		ServicoDeColetaInspetorRep.facade = facade;
		return coletaPrisma(equipsPrisma, localArquivo);
	}

	public String coletaPrisma(List<ComEquipamento> equips, String localArquivo) {

		List<ComEquipamento> list = new ArrayList<ComEquipamento>();
		OperacoesFamilia8xPrisma operacoesFamiliaPrisma = new OperacoesFamilia8xPrisma();
		list.addAll(equips);
		operacoesFamiliaPrisma.coletaMarcacao(list, localArquivo);
		// The result is an empty string whatever the collection did.
		return "";

	}

}
