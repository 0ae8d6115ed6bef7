/*
 * Deletes, through the native kernel loaded by JNA in the constructor, the biometric templates of
 * every given person on every given device and returns a text report. For each device and person
 * pair the template id is built from the matricula with finger position 0, ApagaTemplade is called
 * with the device port and IP, and a success or failure line is appended. Exceptions become
 * failure lines, so one bad pair does not stop the rest.
 */
package com.obdavo.vwcontrol.service.rep.orion6;

import com.sun.jna.Native;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.service.rep.gerenciadorkernel7x.ObdavoKernel3;
import com.obdavo.vwcontrol.service.util.Util;

import henry.suprema.scanner.HenryScanner;

import java.util.List;

public class OperacoesOrion6Kernel {

	private ObdavoKernel3 kernel;
	List<ComEquipamento> equipamentos;
	List<GenPessoa> genPessoas;
	
	public OperacoesOrion6Kernel(List<ComEquipamento> equipamentos, List<GenPessoa> genPessoas) {
		kernel = Native.loadLibrary("KernelVelti3", ObdavoKernel3.class);
		this.equipamentos = equipamentos;
		this.genPessoas = genPessoas;
	}
	
	
	public String excluiBiometria() {
		int rBiometria = 0;
		String msg ="";
		for (ComEquipamento comEquipamento : equipamentos) {
			for (GenPessoa tempPessoa : genPessoas) {
				try {
					HenryScanner transfId = new HenryScanner();
					int posicaoDedo=0;
					String id = transfId.buildUserId(tempPessoa.getNrMatricula().toString(), posicaoDedo, false);
					// 0 means success; the device is addressed by port and IP only.
					rBiometria = kernel.ApagaTemplade(comEquipamento.getNrPorta(), comEquipamento.getNrIp(), id, 1);
					int ultimoErro = kernel.UltimoErroDoKernel();
					if (rBiometria == 0) {
						msg += "Biometrias excluidas com Sucesso do Usuário : "+ tempPessoa.getNmPessoa() +", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento()+"\n";
					}else {
						// Replaces the return code with the kernel's last error; rBiometria is not
						// read after this, and the message uses ultimoErro read above.
						rBiometria= kernel.UltimoErroDoKernel();
						msg += " Falha ao excluir a Biometria do Usuário: " + tempPessoa.getNmPessoa()+", erro: "+ultimoErro+", "+Util.getMensagemErroOrion6(ultimoErro) +", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento()+"\n";
					}
				} catch (Exception e) {
					// For example a null matricula throws in toString and is reported here with
					// the exception message.
					msg += " Falha ao excluir a Biometria do Usuário: " + tempPessoa.getNmPessoa()+", erro: catch: Exception: "+e.getMessage() +", Equipamento: "+comEquipamento.getNrIp()+" - "+comEquipamento.getNmEquipamento()+"\n";
				}
			}
		}
		return msg;
	}
}
