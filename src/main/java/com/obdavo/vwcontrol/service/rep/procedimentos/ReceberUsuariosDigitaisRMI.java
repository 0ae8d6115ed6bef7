/*
 * Reads the people and biometric records kept on one REP device and hands them back as a list of
 * PtoPessoaEquipamento. executaWS resets the list, runs executa, and pulls the list out of the
 * resulting response. executa picks the operations class by device type, the same way
 * RecebeConfigEquipRMI does, and calls recebeBiometrias on a one-device list. The operation's
 * response is kept unwrapped in resposta, which is what lets executaWS read the list straight from
 * getResposta.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.ponto.PtoPessoaEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xJar.OperacoesFamilia7xJar;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.OperacoesFamilia7xKernel;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8xPrimme;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8xPrisma;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8xSuperFacil;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8xObdavoPontoV1;
import com.obdavo.vwcontrol.service.rep.operacoes.familia8x.OperacoesFamilia8xObdavoRepV1;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceberUsuariosDigitaisRMI extends ProcedimentoREP {
	
	private static final long serialVersionUID = 1L;	
	/**
	 * Holds the result of the most recent executaWS call.
	 */
	private List<PtoPessoaEquipamento> pessoas;
	/**
	 * Hides the inherited equipamento field. The constructor sets both to the same object.
	 */
	private ComEquipamento equipamento;
	
	public ReceberUsuariosDigitaisRMI(ComEquipamento equipamento){
		// No user is supplied for this procedure.
		super(equipamento, null);
		this.equipamento = equipamento;
	}
	
	/**
	 * Resets the person list before each run; the people the operations read come back in the
	 * response.
	 */
	public List<PtoPessoaEquipamento> executaWS() throws Exception {
		pessoas = new ArrayList<PtoPessoaEquipamento>();
		executa();
		// When the payload is not a List, the empty list from the reset is returned instead of
		// null. This covers the failure path, whose payload is null. The cast is unchecked.
		if (resposta.getResposta() instanceof List) {
			pessoas = (List<PtoPessoaEquipamento>) resposta.getResposta();
		}
		return pessoas;
	}
	
	@Override
	protected void executa() throws Exception {
		RespostaInspetor retorno = new RespostaInspetor(equipamento,ErroEnum.NENHUM,null,new Date());
		try{
			// The operations take a list of devices, so this device is wrapped in a one-element
			// list. The second argument is passed as null on every path.
			List<ComEquipamento> equipamentos = new ArrayList<ComEquipamento>();
			equipamentos.add(equipamento);
			switch (equipamento.getTpEquipamento()) {
	    		case Orion6:
	    			if(Util.isWindows()){
	    				retorno = new OperacoesFamilia7xKernel().recebeBiometrias(equipamentos,null);
	    			} else {        				
	    				retorno = new OperacoesFamilia7xJar().recebeBiometrias(equipamentos,null);
	    			}
	    			break;
	    		case Prisma:
	    			retorno = new OperacoesFamilia8xPrisma().recebeBiometrias(equipamentos,null);
	    			break;
	    		case Primme:
	    			retorno = new OperacoesFamilia8xPrimme().recebeBiometrias(equipamentos,null);
	    			break;
	    		case ObdavoRepV1:
	    			retorno = new OperacoesFamilia8xObdavoRepV1().recebeBiometrias(equipamentos,null);
	    			break;
	    		case ObdavoPontoV1:
	    			retorno = new OperacoesFamilia8xObdavoPontoV1().recebeBiometrias(equipamentos,null);
	    			break;
		    	case SuperFacil:
	    			retorno = new OperacoesFamilia8xSuperFacil().recebeBiometrias(equipamentos,null);
	    			break;
	    		default:
	    			if(Util.isWindows()){
	    				retorno = new OperacoesFamilia7xKernel().recebeBiometrias(equipamentos,null);
	    			} else {
	    				retorno = new OperacoesFamilia7xJar().recebeBiometrias(equipamentos,null);
	    			}
    		}
			// Stored without rewrapping, so the list the operation returned stays reachable
			// through resposta.getResposta().
			resposta = retorno;
		}
			
		catch (Exception e){
			// With a null payload here, executaWS returns an empty list rather than failing.
			resposta=RespostaInspetor.getRespostaInspetor(equipamento,ErroEnum.EXECUCAO, null);
		}
	}

	@Override
	public void setAcao() {
		acao=ActionEnum.RECEBE_DIGITAIS_REP;
	}
	
}
