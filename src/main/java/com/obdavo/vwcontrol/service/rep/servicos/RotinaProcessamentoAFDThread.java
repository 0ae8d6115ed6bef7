package com.obdavo.vwcontrol.service.rep.servicos;

import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.util.Util;

import java.io.Serializable;

/**
 * Classe responsável em processar os arquivos AFD.
 * 
 * Aguarda 3 horas, processa os arquivos e aguarda mais 55 minutos antes do
 * próximo ciclo.
 */
public class RotinaProcessamentoAFDThread extends Thread implements Serializable {

	private static final long serialVersionUID = 1L;

	public RotinaProcessamentoAFDThread() {
	}

	@Override
	public void run() {
		while (true) {
			try {
				// The first run happens 3 hours after start; afterwards each cycle is 3h55m plus
				// processing time.
				sleep((1000 * 60 * 60 * 3));
				Util.processarArquivosAfd(InspetorREP.getFacade(), false);
				sleep((1000 * 60 * 55));
			} catch (Exception e) {
				e.printStackTrace();
				Util.enviaEmailInspetorRep(InspetorREP.getFacade(),"Exceção - "+ "Serviço de Rotinas de leitura de afd" +MsgsEmailInspetorRep.getMensageEmail(MsgsEmailInspetorRep.EnumMsgsEmailInspRep.excecao), e.getMessage());
			}
		}
	}
}
