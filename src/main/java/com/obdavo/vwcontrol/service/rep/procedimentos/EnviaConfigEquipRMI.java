/*
 * Sends a configuration to one device, picking the operations class from the device type and
 * keeping the response it returns. Orion6 and any type not listed use the kernel operations on
 * Windows and the jar operations elsewhere. A thrown exception becomes an EXECUCAO response with
 * no message.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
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

public class EnviaConfigEquipRMI extends ProcedimentoREP {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private ComConfigEquipamento configuracao;
	public EnviaConfigEquipRMI(ComEquipamento equipamento, GenUsuario usuario, ComConfigEquipamento configuracao) {
		super(equipamento, usuario);
		this.configuracao = configuracao;
	}

	/*
	 * (non-Javadoc)
	 * @see com.obdavo.vwcontrol.service.rep.procedimentos.ProcedimentoREP#setAcao()
	 */
	@Override
	public void setAcao() {
		acao = ActionEnum.ENVIAR_CONFIGURACAO;
	}

	@Override
	protected void executa() throws Exception {
		try{
			RespostaInspetor retorno;
			// Switching on a null device type throws NullPointerException, which the catch below
			// turns into EXECUCAO.
			switch (this.equipamento.getTpEquipamento()) {
			case Orion6:
				// The kernel path is used only on Windows, and the jar path is used on every other
				// system.
				if (Util.isWindows()) {
					retorno = new OperacoesFamilia7xKernel().enviaConfiguracao(equipamento, configuracao);
				} else {
					retorno = new OperacoesFamilia7xJar().enviaConfiguracao(equipamento, configuracao);
				}
				break;
			case Prisma:
				retorno = new OperacoesFamilia8xPrisma().enviaConfiguracao(equipamento, configuracao);
				break;
			case Primme:
				retorno = new OperacoesFamilia8xPrimme().enviaConfiguracao(equipamento, configuracao);
				break;
			case ObdavoRepV1:
				retorno = new OperacoesFamilia8xObdavoRepV1().enviaConfiguracao(equipamento, configuracao);
				break;
			case ObdavoPontoV1:
				retorno = new OperacoesFamilia8xObdavoPontoV1().enviaConfiguracao(equipamento, configuracao);
				break;
			case SuperFacil:
				retorno = new OperacoesFamilia8xSuperFacil().enviaConfiguracao(equipamento, configuracao);
				break;
			// Unlisted types take the same path as Orion6.
			default:
				if (Util.isWindows()) {
					retorno = new OperacoesFamilia7xKernel().enviaConfiguracao(equipamento, configuracao);
				} else {
					retorno = new OperacoesFamilia7xJar().enviaConfiguracao(equipamento, configuracao);
				}
				break;
			}
			// The operations class builds the response itself, so any error it reports is passed
			// on unchanged.
			resposta = retorno;
		} catch (Exception e) {
			// The device is kept in the response, but no message or cause from the exception is
			// included.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, null);
		}
	}
}
