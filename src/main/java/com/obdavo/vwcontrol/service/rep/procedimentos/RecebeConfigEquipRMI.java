/*
 * Asks one REP device for its configuration and stores the outcome in the inherited resposta
 * field. The constructor passes the device and user to ProcedimentoREP, and setAcao tags the run
 * as RECEBER_CONFIGURACAO. executa picks an operations class from the device type, calls its
 * recebeConfiguracao, and wraps whatever comes back in a NENHUM response.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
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

import java.util.Date;

public class RecebeConfigEquipRMI extends ProcedimentoREP{

	private static final long serialVersionUID = 1L;

	public RecebeConfigEquipRMI(ComEquipamento equipamento, GenUsuario usuario) {
		super(equipamento, usuario);
	}
	@Override
	public void setAcao() {
		acao=ActionEnum.RECEBER_CONFIGURACAO;
	}

	@Override
	protected void executa() throws Exception {
		// Every branch of the switch overwrites this starting value, and the catch replaces
		// resposta, so it never reaches the caller.
		RespostaInspetor retorno = new RespostaInspetor(equipamento,ErroEnum.NENHUM,null,new Date());
		try{
			// Orion6 and any type not listed take the same path: the 7x kernel operations on
			// Windows, the 7x jar operations elsewhere. Each 8x model has its own class.
			switch(equipamento.getTpEquipamento()){
	    		case Orion6:
	    			if(Util.isWindows()){
	    				retorno = new OperacoesFamilia7xKernel().recebeConfiguracao(equipamento);
	    			} else {    				
	    				retorno = new OperacoesFamilia7xJar().recebeConfiguracao(equipamento);
	    			}
	    			break;
	    		case Prisma:
	    			retorno = new OperacoesFamilia8xPrisma().recebeConfiguracao(equipamento);
	    			break;
	    		case Primme:
	    			retorno = new OperacoesFamilia8xPrimme().recebeConfiguracao(equipamento);
	    			break;
	    		case ObdavoRepV1:
	    			retorno = new OperacoesFamilia8xObdavoRepV1().recebeConfiguracao(equipamento);
	    			break;
	    		case ObdavoPontoV1:
		    			retorno = new OperacoesFamilia8xObdavoPontoV1().recebeConfiguracao(equipamento);
		    			break;
		    	case SuperFacil:
	    			retorno = new OperacoesFamilia8xSuperFacil().recebeConfiguracao(equipamento);
	    			break;
	    		default:
	    			if(Util.isWindows()){
	    				retorno = new OperacoesFamilia7xKernel().recebeConfiguracao(equipamento);
	    			} else {
	    				retorno = new OperacoesFamilia7xJar().recebeConfiguracao(equipamento);
	    			}
	    			
	    	}
			// The device reply goes in as the payload of a new NENHUM response rather than being
			// stored as is, as ReceberUsuariosDigitaisRMI does.
			resposta=RespostaInspetor.getRespostaInspetor(equipamento,ErroEnum.NENHUM,retorno);
		}
		catch (Exception e){
			// Any exception from the operations becomes an EXECUCAO response with no payload. The
			// exception is neither rethrown nor logged, so callers see only the error code.
			resposta=RespostaInspetor.getRespostaInspetor(equipamento,ErroEnum.EXECUCAO, null);
		}
	}
	
}
