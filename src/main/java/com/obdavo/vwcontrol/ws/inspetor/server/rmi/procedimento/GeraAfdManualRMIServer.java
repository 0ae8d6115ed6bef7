/*
 * Schedules manual AFD generation for one equipment. It resolves the Inspetor client name from the
 * given key, builds a GERAR_AFD_MANUALMENTE task with the file location and starting NSR, and
 * stores it under that client name. The outcome is reported as INSP_WS on success and EXECUCAO
 * with the exception message on failure.
 */
package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.transiente.InformacoesRegistroInspWS;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.entidade.ITarefa;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.util.UtilWs;

import java.util.Date;

/**
 * Agenda no Inspetor a geração manual do AFD de um equipamento
 */
public class GeraAfdManualRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;
	/**
	 * Shadows the inherited field, so the responses built here use this equipment, not the null
	 * passed to super.
	 */
	private ComEquipamento equipamento;
	private String localArquivo;
	private String chave;
	private Long nsrInicio;
	
	public GeraAfdManualRMIServer(ComEquipamento equipamento, String localArquivo, Long nsrInicio, String chave) {
		super(null, null);
		this.equipamento = equipamento;
		this.localArquivo = localArquivo;
		this.nsrInicio = nsrInicio;
		this.chave = chave;
	}

	@Override
	protected void executa()  {
		// A default NENHUM response stamped with the current date, in place before the try.
		resposta = new RespostaInspetor(equipamento, ErroEnum.NENHUM, null,new Date());
		
		try {
			// A null result from the key lookup leads to a NullPointerException on the next line,
			// which is reported as EXECUCAO.
			InformacoesRegistroInspWS retorno = UtilWs.getInformacaoChave(chave);
			String nmInspetorCliente = retorno.getNmInspetorCliente();
			ITarefa tarefa = new ITarefa();
			tarefa.setEquipamento(equipamento);
			tarefa.setDsLocalAfd(localArquivo);
			tarefa.setNsrInicio(nsrInicio);
			tarefa.setTpTarefa(ActionEnum.GERAR_AFD_MANUALMENTE);
			tarefa.setIdEquipamento(equipamento.getIdent());
			tarefa.setStatus("Adicionado");
			tarefa.setNmEquipamento(equipamento.getNmEquipamento());
			InspetorREPWS.setTarefasPorUnidadeNegocio(nmInspetorCliente, tarefa);
			// Success is reported as INSP_WS rather than NENHUM.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.INSP_WS, null);
		}catch (Exception e) {
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void setAcao() {
		acao = ActionEnum.GERAR_AFD_MANUALMENTE;
	}
}
