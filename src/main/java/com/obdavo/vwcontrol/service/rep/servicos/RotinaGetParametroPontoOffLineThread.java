/*
 * Every ten minutes, reloads the point parameters through InspetorREP's facade and publishes
 * whether usable email settings exist, by setting the static InspetorREP.emailCadastrado flag and,
 * when the settings pass the checks, storing them in InspetorREP.paramentroPontoOffLine. The loop
 * never ends, and any exception is printed and clears the flag.
 */
package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

import java.io.Serializable;

public class RotinaGetParametroPontoOffLineThread extends Thread implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override

	public void run() {
		while (true) {
			try {
				// The 600000 ms wait comes before the first read, so for the first ten minutes
				// after start the flag keeps whatever value it already had.
				Thread.sleep((1000 * 60 * 10));
				AdmParametroPonto paramentroPontoOffLine = InspetorREP
						.getFacade().getInspetorAdmParametroPonto();
				// Minimum lengths: admin email over 4 characters, SMTP server over 3, login over 4
				// and password over 1; the port must be non-null and positive.
				if (paramentroPontoOffLine != null
						&& paramentroPontoOffLine.getDsEmailAdministrador() != null
						&& paramentroPontoOffLine.getDsEmailAdministrador()
								.length() > 4
						&& paramentroPontoOffLine.getDsServidorSmtp() != null
						&& paramentroPontoOffLine.getDsServidorSmtp().length() > 3
						&& paramentroPontoOffLine.getNrPortaServidorSmtp() != null
						&& paramentroPontoOffLine.getNrPortaServidorSmtp() > 0
						&& paramentroPontoOffLine.getDsLoginServidorSmtp() != null
						&& paramentroPontoOffLine.getDsLoginServidorSmtp()
								.length() > 4
						&& paramentroPontoOffLine.getDsSenhaServidorSmtp() != null
						&& paramentroPontoOffLine.getDsSenhaServidorSmtp()
								.length() > 1) {
					InspetorREP.emailCadastrado = true;
					InspetorREP.paramentroPontoOffLine = paramentroPontoOffLine;
				}else{
					// Only the flag is cleared here; parameters stored by an earlier valid read
					// stay in InspetorREP.paramentroPontoOffLine.
					InspetorREP.emailCadastrado=false;	
				}
			} catch (Exception e) {
				e.printStackTrace();
				InspetorREP.emailCadastrado=false;					
			}
		}
	}
}
