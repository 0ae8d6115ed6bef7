/*
 * A background thread reads the ticket count, low-paper flag and out-of-paper flag of each
 * connected device and stores them on its Host. It builds one message listing low devices first,
 * then out-of-paper ones, and sends it through sendEmail only when some list is non-empty. Each
 * pass first reads the bobina flag from InspetorREP.paramentroPontoOffLine; when disabled, the
 * thread sleeps 11 minutes instead. Setting idle aborts the current pass, and nothing is sent for
 * it.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.service.EnviarEmailService;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;

/**
 * Checks paper status on Prisma, ObdavoRepV1 and SuperFacil devices every 40 minutes, and emails
 * the administrator a list of devices low on paper or out of it.
 */
public class MonitorBobinaThread extends Thread {
	private static final String warnTextLowSingle = "O seguinte equipamento em breve estará sem papel: ";
	private static final String warnTextLowMultiple = "Os seguintes equipamentos em breve estarão sem papel: ";
	private static final String warnTextOutSingle = "O seguinte equipamento está operando sem papel: ";
	private static final String warnTextOutMultiple = "Os seguintes equipamentos estão operando sem papel: ";
	private static final String monitorWarnSubject = "Relatório do monitoramento de bobinas";
	private static final long SLEEP_TIME = 2400000L;
	/**
	 * Static but assigned in the constructor, so each new instance replaces the facade used by
	 * every instance.
	 */
	private static ImplFacadePto facade;
	private ArrayList<ComEquipamento> equipList;
	private boolean run;
	private boolean idle;

	public MonitorBobinaThread(ContextoAplicacao contexto) {
		this.run = true;
		this.idle = false;
		facade = new ImplFacadePto(contexto);
	}

	/**
	 * Only InterruptedException is caught around the loop. An interrupt during the long sleep is
	 * swallowed and the loop goes on, one during the 11-minute sleep ends it, and any other
	 * exception ends the thread.
	 */
	public void run() {
		try {
			boolean habilitado = true;
			while (this.run) {
				if (InspetorREP.paramentroPontoOffLine != null) {
					if (InspetorREP.paramentroPontoOffLine
							.getFlHabilitarMonitorBobina() == Decisao.S) {
						habilitado = true;
					} else {
						habilitado = false;
					}
				}
				if (habilitado) {
					refreshEquipList();
					if ((this.equipList != null) && (this.equipList.size() > 0)) {
						checkStatus();
					}
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				} else {
					Thread.sleep(11 * 60 * 1000);
				}
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs three queries with the same active filter, one per device type. The Prisma, then
	 * ObdavoRepV1, then SuperFacil order is the order of lines in the email.
	 */
	private void refreshEquipList() {
		ComEquipamento equipamento = new ComEquipamento();
		equipamento.setFlAtivo(Decisao.S);
		this.equipList = Util.getEquipamentosPorTipo(
				facade.listaComEquipamento(equipamento, 0, true),
				TpEquipamento.Prisma);
		this.equipList.addAll(Util.getEquipamentosPorTipo(
				facade.listaComEquipamento(equipamento, 0, true),
				TpEquipamento.ObdavoRepV1));
		this.equipList.addAll(Util.getEquipamentosPorTipo(
				facade.listaComEquipamento(equipamento, 0, true),
				TpEquipamento.SuperFacil));
	}

	private void checkStatus() {
		String mailTextLow = "";
		String mailTextOut = "";
		int lowCount = 0;
		int outCount = 0;
		for (ComEquipamento ce : this.equipList) {
			// Returning here drops the text built so far, so an idle pass sends no email.
			if (this.idle) {
				return;
			}
			Host h = InspetorREP.get8XHostById(ce.getIdent());
			// Only hosts with status 3 are queried. The rest are skipped, and their flags on Host
			// stay unchanged.
			if ((h != null) && (h.getStatus() == 3)) {
				Operacoes op = OperacoesBase.getOperacoes(h);
				try {
					String[] receivedDataAux = (String[]) null;
					receivedDataAux = op.receberQtdTickets(h.getConnection());
					if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
						// Only the first returned element is used as the ticket count.
						h.setTicketsLength(Integer.valueOf(receivedDataAux[0]));
					}

					String receivedData = op
							.receberStatusPoucoPapel(h.getConnection());
					if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
						// "A" sets the flag and adds the device to the message. Any other value
						// clears the flag, and a failed read leaves it as it was.
						if (receivedData.equals("A")) {
							h.setTicketsLow(true);
							mailTextLow = mailTextLow + h.toString()
									+ System.getProperty("line.separator");
							lowCount++;
						} else {
							h.setTicketsLow(false);
						}
					}
					receivedData = op.receberStatusSemPapel(h.getConnection());
					if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
						if (receivedData.equals("A")) {
							h.setTicketsOut(true);
							mailTextOut = mailTextOut + h.toString()
									+ System.getProperty("line.separator");
							outCount++;
						} else {
							h.setTicketsOut(false);
						}
					}
				} catch (Exception ex) {
					// An exception stops work for this device only, and any text already appended
					// for it is kept.
					ex.printStackTrace();
				}
			}
		}
		// Singular or plural heading by count. With 1 low and 2 out, the message is the singular
		// low heading with one line, then the plural out heading with two lines.
		if ((mailTextLow.length() > 0) && (lowCount == 1)) {
			mailTextLow = "O seguinte equipamento em breve estará sem papel: "
					+ mailTextLow;
		} else if ((mailTextLow.length() > 0) && (lowCount > 1)) {
			mailTextLow = "Os seguintes equipamentos em breve estarão sem papel: "
					+ mailTextLow;
		}
		if ((mailTextOut.length() > 0) && (outCount == 1)) {
			mailTextOut = "O seguinte equipamento está operando sem papel: "
					+ mailTextOut;
		} else if ((mailTextOut.length() > 0) && (outCount > 1)) {
			mailTextOut = "Os seguintes equipamentos estão operando sem papel: "
					+ mailTextOut;
		}
		mailTextLow = mailTextLow.concat(mailTextOut);
		if (mailTextLow.length() > 0)
			sendEmail(mailTextLow);
	}

	private void sendEmail(String text) {
		try {
			// A null parameter object throws here, and the outer catch takes it. A null or empty
			// address sends nothing. The same address is passed as the first and the fourth
			// argument of enviar.
			String emailAddress = facade.getAdmParametroPonto()
					.getDsEmailAdministrador();
			if ((emailAddress != null) && (emailAddress.length() > 0))
				try {
					EnviarEmailService mail = new EnviarEmailService();
					mail.setUp(facade.getAdmParametroPonto());
					mail.enviar(
							emailAddress,
							"Relatório do monitoramento de bobinas",
							text,
							emailAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setStop() {
		// The loop ends after the current sleep, which can be up to 40 minutes. idle is cleared as
		// well.
		this.run = false;
		this.idle = false;
	}

	public boolean isIdle() {
		return this.idle;
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	public boolean isRunning() {
		return this.run;
	}
}
