/*
 * Pushes a date and time to one device on its own thread, using the three-argument form with
 * daylight-saving start and end when both are set. It stores a status text on the ComEquipamento
 * from the return code. It then appends that equipment to the shared
 * InspetorREP.retornoEnvioHrDtLote and decrements InspetorREP.semaforoNOutHrDtLote under a lock on
 * InspetorREP.class. run does this whether or not the send throws an Exception.
 * salvaAdmLogEnvERecebConf is a separate helper that writes an AdmLog through the facade, and run
 * never calls it.
 */
package com.obdavo.vwcontrol.service.rep.orion6;

import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;

import java.util.Date;

public class EnviarDtHrOrion6Thread extends Thread {
	
	private Date dtHr;
	private Date dtVeraoInicio;
	private Date dtVeraoFim;
	
	private ImplFacadePto facade;
	private ComEquipamento equipamento;
	
	public EnviarDtHrOrion6Thread(Date dtHr, Date dtVeraoInicio, Date dtVeraoFim, ImplFacadePto facade,
			ComEquipamento comEquipamento){
		this.facade = facade;
		this.dtHr = dtHr;
		this.dtVeraoInicio = dtVeraoInicio;
		this.dtVeraoFim = dtVeraoFim;
		this.equipamento = comEquipamento;
	}
	
	@Override
	public void run(){
		try {
			// The device number goes through String to int, so a non-numeric value throws
			// NumberFormatException; it is caught below, leaving the status text unchanged.
			Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(), null, equipamento.getNrPorta(), Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);
			long codRetorno = -1;
			// If only one daylight-saving bound is set, the plain form is used and daylight saving
			// is ignored.
			if(this.dtVeraoInicio != null && this.dtVeraoFim != null){
				codRetorno = equipamento7x.enviarDataHora(dtHr.getTime(), this.dtVeraoInicio.getTime(), this.dtVeraoFim.getTime());
			}
			else{
				codRetorno = equipamento7x.enviarDataHora(dtHr.getTime());
			}
			// 0 = sucesso, -256 = sem conexao com o equipamento
			if (codRetorno == 0) {
				equipamento.setRetornoEnvHrDtLote("Enviado");
			} else if(codRetorno == -256){
                equipamento.setRetornoEnvHrDtLote("N\u00e3o Conectado");
            } else{
                equipamento.setRetornoEnvHrDtLote("Falha");
            }
			System.out.println(codRetorno);
			// Not reached when an exception is thrown above, so the device is then left without
			// finalizar.
			equipamento7x.finalizar();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the equipment is reported even after a caught exception.
		InspetorREP.retornoEnvioHrDtLote.add(equipamento);
		// The counter is shared by concurrent threads, so its decrement is locked on
		// InspetorREP.class; the add above is not inside this lock.
		synchronized (InspetorREP.class) {
			InspetorREP.semaforoNOutHrDtLote--;
		}
	}
	
	public String salvaAdmLogEnvERecebConf(String pMensagem, Long cod, ComEquipamento equip) {
            try {
                System.out.println(pMensagem + "\n");
                // An ident of 0 counts as no equipment, so the log carries none and no name is
                // appended.
                if(equip.getIdent() == 0)
                    equip = null;
                if (equip != null && equip.getNmEquipamento() != null)
                    pMensagem += ", " + equip.getNmEquipamento();

                AdmLog log = new AdmLog(new Date(), pMensagem, cod, null, equip);
                facade.salvaAdmLog(log);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Returns the message with any appended name, even when saving the log failed.
            return pMensagem + "";
    }
	
}
