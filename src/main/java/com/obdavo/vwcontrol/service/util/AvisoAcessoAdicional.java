/*
 * Background thread that polls every 5 seconds and, when the day of month has changed, emails the
 * administrator about additional-access periods close to their end. verificaAvisos goes through
 * each additional access, lists its periods and collects those whose end date minus the access's
 * warning days falls on today. It sends at most one email per access through enviaEmail. The only
 * state kept between passes is ultimaData.
 */
package com.obdavo.vwcontrol.service.util;

import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicional;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsAcessoAdicionalPeriodo;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadeAcs;
import com.obdavo.vwcontrol.modelo.service.EnviarEmailService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AvisoAcessoAdicional extends Thread implements Serializable {

	private static final long serialVersionUID = 1L;
	private ImplFacadeAcs facadeAcs;
	/**
	 * Compared only by day of month, so a scan runs when today's day number differs from the one
	 * stored here.
	 */
	private Date ultimaData = new Date(0, 0, 0);

	public AvisoAcessoAdicional(ImplFacadeAcs facade) {
		facadeAcs = facade;
	}

	public void verificaAvisos() {
		Date dataAtual = new Date();

		if (dataAtual.getDate() != ultimaData.getDate()) {
			String mensagem = "";
			String nomeAcesso = "";
			String titulo = "";
			EnviarEmailService objEmail = new EnviarEmailService();
			objEmail.setUp(facadeAcs.getAdmParametroAcesso());

			// Set before the scan, so if an exception ends this pass, the day still counts as done
			// and the next scan waits for the next day change.
			ultimaData = dataAtual;

			AcsAcessoAdicional acesso = new AcsAcessoAdicional();
			List<AcsAcessoAdicional> lista = facadeAcs.listaAcsAcessoAdicional(null, 0, true);
			for (int i = 0; i < lista.size(); i++) {
				acesso = lista.get(i);

				AcsAcessoAdicionalPeriodo acessoPeriodo = new AcsAcessoAdicionalPeriodo();
				acessoPeriodo.setAcsAcessoAdicional(acesso);
				List<AcsAcessoAdicionalPeriodo> listaPeriodos = facadeAcs.listaAcsAcessoAdicionalPeriodo(acessoPeriodo, 0, true, true);

				// Reset for each access; mensagem is not reset here, but the first matching period
				// overwrites it, so each email holds only this access's lines.
				nomeAcesso = "";
				titulo = "";
				for (int j = 0; j < listaPeriodos.size(); j++) {
					acessoPeriodo = listaPeriodos.get(j);
					Date dtFimAcesso;
					// Accesses with no warning days, or zero, never produce a notice.
					if (acesso.getNrDiasAviso() != null && acesso.getNrDiasAviso() != 0) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(acessoPeriodo.getDtFinal());
						// Moves the period end back by the warning days: with 3 days and an end on
						// the 20th at 18:00, dtFimAcesso is the 17th at 18:00, so the notice goes
						// out on the 17th.
						calendar.add(Calendar.DATE, acesso.getNrDiasAviso() * -1);
						dtFimAcesso = calendar.getTime();
						Date dataIni = new Date();
						Date dataFim = new Date();

						dataIni.setHours(0);
						dataIni.setMinutes(0);
						dataIni.setSeconds(0);

						dataFim.setHours(0);
						dataFim.setMinutes(0);
						dataFim.setSeconds(0);

						calendar = Calendar.getInstance();
						calendar.setTime(dataFim);
						calendar.add(Calendar.DATE, 1);
						dataFim = calendar.getTime();

						// Accepts a shifted end that is after today's midnight and at or before
						// tomorrow's midnight.
						if (dtFimAcesso.getTime() <= dataFim.getTime()) {
							if (dtFimAcesso.getTime() > dataIni.getTime()) {
								if (nomeAcesso.equalsIgnoreCase("")) {
									nomeAcesso = acesso.getDsAcessoAdicional();
									mensagem = "Descrição do acesso adicional: " + nomeAcesso + "<br>";
									mensagem = mensagem + "<br>";
									titulo = "Vencimento de acesso adicional (" + nomeAcesso + ")";
								}
								SimpleDateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
								String strData = dtFormat.format(acessoPeriodo.getDtFinal());
								mensagem = mensagem + "Nome: " + acessoPeriodo.getAcsPessoa().getNmPessoa() + " <br>";
								mensagem = mensagem + "Vencimento em: " + strData + " <br>";
								mensagem = mensagem + "<br>";
							}
						}

					}
				}
				if (!nomeAcesso.equalsIgnoreCase(""))
					enviaEmail(mensagem, titulo);
			}
		}
	}

	private void enviaEmail(String strMensagem, String strTitulo) {
		try {
			String emailAddress = facadeAcs.getAdmParametroAcesso().getDsEmailAdministrador();
			// No email is tried when the administrator address is null or empty; send failures are
			// printed and swallowed.
			if (emailAddress != null && emailAddress.length() > 0) {
				try {
					EnviarEmailService mail = new EnviarEmailService();
					mail.setUp(facadeAcs.getAdmParametroAcesso());

					mail.enviar(emailAddress, strTitulo, strMensagem, emailAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void run() {
		try {
			while (true) {
				try {
					verificaAvisos();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed pass is printed and the loop goes on; an interrupt during sleep reaches
				// the outer catch and ends the thread.
				Thread.sleep(5000);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
