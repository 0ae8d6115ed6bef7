/*
 * Checks whether one device answers and records the result as its status text. Five device types
 * are probed through the host registry: a host with status 3 gets a serial-number or date/time
 * request, and only STATUS_SUCCESS counts as connected. Any other type is reached directly through
 * an Equipamento7x by reading its date/time. The result is then published to the static lists of
 * TestaComunicacaoRMI, which is waiting for this device to leave listEquipRemover.
 */
package com.obdavo.vwcontrol.service.comunicacao;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Operacoes;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.OperacoesBase;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;

import henry.exp.constantes.TipoGerenciamento;
import henry.exp.equipamento.Equipamento7x;

public class TestaComunicacaoThread extends Thread {

	ImplFacadePto facade;

	private ComEquipamento equipamento;
	private boolean avisoSonoro;
	
	/**
	 * The facade is built from InspetorREP.contexto at construction, in the thread that creates
	 * this object, not in run.
	 */
	public TestaComunicacaoThread(ComEquipamento eq, boolean avisoSonoro) {
		facade = new ImplFacadePto(InspetorREP.contexto);
		this.avisoSonoro = avisoSonoro;
		this.equipamento = eq;
	}
	
	@Override
	public void run() {
		try {
			rotinaEfetuaTeste();
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
	}
	
	private void rotinaEfetuaTeste() throws InterruptedException {
		// This starting value is kept when the host is missing or not at status 3, and is reported
		// if an exception reaches the outer catch before a probe finishes.
		String rStatus = "Sem conexão"; 
		Operacoes op = null;
		try {

			Host h = null;

			switch (equipamento.getTpEquipamento()) {
			case Prisma:
				try {
					h = InspetorREP.get8XHostById(equipamento.getIdent());
					if (h != null && h.getStatus() == 3) {
						op = OperacoesBase.getOperacoes(h);
						op.receberNrSerial(h.getConnection());

						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							
							rStatus = "Conectado";
							System.out.println("Status codigo: "+op.getStatus());
						}else {
							rStatus = "Sem conexão";
						}
					} else {
						System.out.println("Equipamento não conectou!");
					}
				} catch (Exception e) {
					// Any failure while looking up or querying the host is reported with this text
					// instead of a connection status.
					rStatus = "possivelmente tipo Equipamento não está correto";
				}
				break;

			case Primme:
				try {
					h = InspetorREP.get8XHostById(equipamento.getIdent());
					if (h != null && h.getStatus() == 3) {
						op = OperacoesBase.getOperacoes(h);
						op.receberNrSerial(h.getConnection());

						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							rStatus = "Conectado";
							System.out.println("Status codigo: "+op.getStatus());
						}else {
							rStatus = "Sem conexão";
						}
					} else {
						System.out.println("Equipamento não conectou!");
					}
				} catch (Exception e) {
					rStatus = "possivelmente tipo Equipamento não está correto";
				}
				break;

			case ObdavoRepV1:
				try {
					h = InspetorREP.get8XHostById(equipamento.getIdent());
					if (h != null && h.getStatus() == 3) {
						op = OperacoesBase.getOperacoes(h);
						op.receberNrSerial(h.getConnection());

						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							rStatus = "Conectado";
							System.out.println("Status codigo: "+op.getStatus());
						}else {
							rStatus = "Sem conexão";
						}
					} else {
						System.out.println("Equipamento não conectou!");
					}
				} catch (Exception e) {
					rStatus = "possivelmente tipo Equipamento não está correto";
				}
				break;
			case ObdavoPontoV1:
				try {
					h = InspetorREP.get8XHostById(equipamento.getIdent());
					if (h != null && h.getStatus() == 3) {
						op = OperacoesBase.getOperacoes(h);
						// This type and SuperFacil are probed with a date/time request instead of
						// the serial number.
						op.receberDataHora(h.getConnection());

						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							rStatus = "Conectado";
						}else {
							rStatus = "Sem conexão";
						}
					} else {
						System.out.println("Equipamento não conectou!");
					}
				} catch (Exception e) {
					rStatus = "possivelmente tipo Equipamento não está correto";
				}
				break;

			case SuperFacil:
				try {
					h = InspetorREP.get8XHostById(equipamento.getIdent());
					if (h != null && h.getStatus() == 3) {
						op = OperacoesBase.getOperacoes(h);
						op.receberDataHora(h.getConnection());

						if (op.getStatus() == Operacoes.STATUS_SUCCESS) {
							rStatus = "Conectado";
							System.out.println("Status codigo: "+op.getStatus());
						}else {
							rStatus = "Sem conexão";
						}
					} else {
						System.out.println("Equipamento não conectou!");
					}
				} catch (Exception e) {
					rStatus = "possivelmente tipo Equipamento não está correto";
				}
				break;

			default:
				// The device number goes through its string form into Integer.parseInt, so a value
				// that does not fit an int throws and lands in the outer catch.
				Equipamento7x equipamento7x = new Equipamento7x(equipamento.getNmEquipamento(), equipamento.getNrIp(),
						null, equipamento.getNrPorta(),
						Integer.parseInt(String.valueOf(equipamento.getNrEquipamento())), TipoGerenciamento.Offline);

				long dataHora = equipamento7x.receberDataHora();

				// Segunda tentativa de leitura da data/hora
				if (dataHora < 1) {
					// A reading below 1 gets one more try: -1 then 1700 gives "Conectado", -1
					// twice gives "Sem conexão", and 0 twice still counts as connected.
					dataHora = equipamento7x.receberDataHora();
				}

				if (dataHora >= 0) {
					rStatus = "Conectado";
					
					if (avisoSonoro) {
						equipamento7x.enviarAvisoSonoro(0);
					}
					
				}else{
					rStatus = "Sem conexão";
				}
				
				// Closes the Equipamento7x on both outcomes.
				equipamento7x.finalizar();

				break;
			}
			
			// Removing the device from the pending list is what lets TestaComunicacaoRMI.executa
			// finish. The status is set and the device is added to the results after that.
			TestaComunicacaoRMI.listEquipRemover.remove(equipamento);
			equipamento.setDsStatus(rStatus);
			TestaComunicacaoRMI.listEquipAdd.add(equipamento);
			TestaComunicacaoThread.sleep(50);
			System.out.println(rStatus);
			// This shared field holds only the text of the thread that finished last, until
			// executa clears it.
			TestaComunicacaoRMI.msgThread =rStatus;
			System.out.println("Status dos Equipamentos- " + rStatus + " - " + equipamento.getNmEquipamento());

		} catch (Exception e) {
			// e.g. an NR_EQUIPAMENTO that does not fit an int: reported with the status reached, and
			// taken off the pending list so TestaComunicacaoRMI.executa stops waiting for it
			e.printStackTrace();
			equipamento.setDsStatus(rStatus);
			TestaComunicacaoRMI.listEquipAdd.add(equipamento);
			TestaComunicacaoRMI.listEquipRemover.remove(equipamento);
			TestaComunicacaoRMI.msgThread =rStatus;

		}

		
	}
	
}
