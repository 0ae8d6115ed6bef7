/*
 * Reads the serial number of one equipment into a ComConfigEquipamento and returns it in resposta.
 * The operation class depends on Util.isWindows(): OperacoesFamilia7xKernel on Windows,
 * OperacoesFamilia7xJar elsewhere. Both get the equipment and a fresh configuration, and the
 * configuration they return is what gets reported.
 */
package com.obdavo.vwcontrol.service.rep.orion6.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xJar.OperacoesFamilia7xJar;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.OperacoesFamilia7xKernel;
import com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP;
import com.obdavo.vwcontrol.service.util.Util;

public class ReceberSerialOrion6RMI extends ProcedimentoREP{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Hides the inherited field. The constructor sets it as well as passing the equipment to
	 * super, so the responses below use this value.
	 */
	private ComEquipamento equipamento;
	private ComConfigEquipamento confOrion6Enviar;
	
	public ReceberSerialOrion6RMI(ComEquipamento equipamento, ComConfigEquipamento confOrion6Enviar) {
		super(equipamento, null);
		this.equipamento = equipamento;
		this.confOrion6Enviar = confOrion6Enviar;
	}
	
	
	@Override
	protected void executa() throws Exception {
		try {
		    // The empty configuration is handed to recebeNrSerial, and the returned object
		    // replaces it.
		    ComConfigEquipamento configuracao = new ComConfigEquipamento();
		    
		    if(Util.isWindows()){
		        OperacoesFamilia7xKernel operacoes = new OperacoesFamilia7xKernel();
                configuracao = operacoes.recebeNrSerial(equipamento, configuracao);
            }else{
                OperacoesFamilia7xJar operacoes = new OperacoesFamilia7xJar();
                configuracao = operacoes.recebeNrSerial(equipamento, configuracao);
			}
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, configuracao);
		} catch (Exception e) {
			e.printStackTrace();
			// Failure reports a null configuration rather than a partly filled one.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, null);
		}
	}
	
	
	@Override
	public void setAcao() {
		this.acao = ActionEnum.RECEBE_ENVIA_CONF_ORION6;
	}

}
