/*
 * Processes the AFD files on demand through Util.processarArquivosAfd and reports success or
 * failure, then clears the AFD import error list.
 */
package com.obdavo.vwcontrol.service.rep.procedimentos;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.Date;

/**
 * Cliente RMI que processa manualmente os arquivos AFD.
 */
public class ProcessarAfdManualRMI extends ProcedimentoREP {

	private static final long serialVersionUID = 1L;
	/**
	 * Hides the inherited field; responses here use this one.
	 */
	private ComEquipamento equipamento;

	public ProcessarAfdManualRMI(ComEquipamento equipamento, String localArquivo) {
		super(null, null);
		this.equipamento = equipamento;

	}

	public void executaWs() {
		executa();
	}

	@Override
	protected void executa() {

		try {
			// Pre-built success payload; its text is replaced when processing returns false.
			RespostaInspetor respostaObj = new RespostaInspetor(equipamento, ErroEnum.NENHUM,
					"Sucesso na operação", new Date());
			boolean retornouSucesso = false;

			// The boolean result alone decides between NENHUM and EXECUCAO.
			retornouSucesso = Util.processarArquivosAfd(null, false);
			
			// monta resposta
			if (retornouSucesso) {
				resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM,
						respostaObj);
			} else {
				respostaObj.setResposta("Não processou com sucesso!");
				resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO,
						respostaObj);
			}

			// limpa a lista de objetos de erro
			BDStaticInspetorRep.clearListErroImportarAfd();

		} catch (Exception e) {
			e.printStackTrace();
			// An exception skips the error-list clearing above and answers EXECUCAO with the
			// literal "retorno".
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO,
					"retorno");
		}

	}

	@Override
	public void setAcao() {
		acao = ActionEnum.PROCESSAR_AFD_MANUALMENTE;

	}

}
