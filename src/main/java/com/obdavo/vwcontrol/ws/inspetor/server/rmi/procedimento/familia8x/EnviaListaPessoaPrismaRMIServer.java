package com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.familia8x;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenPessoa;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ActionEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.RespostaInspetor;
import com.obdavo.vwcontrol.ws.inspetor.run.InspetorREPWS;
import com.obdavo.vwcontrol.ws.inspetor.server.rmi.procedimento.ProcedimentoREPServer;

import java.util.List;

/**
 * Ação que envia alimentação da Lista de Pessoas para o Prisma.
 */
public class EnviaListaPessoaPrismaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;

	/**
	 * Indica se é para incluir ou excluir PIS da lista.
	 */
	private int tipoOperacao;

	/**
	 * Indica se a digital será verificada do lado do equipamento ou do lado do servidor.
	 */
	private boolean verificaDigital;
	private boolean enviaBiometria;

	/**
	 * Lista de pessoas a ser enviada para o equipamento.
	 */
	private List<GenPessoa> pessoas;

	private List<ComEquipamento> equipamentos;


	/**
	 * Constutor padrão.
	 */
	public EnviaListaPessoaPrismaRMIServer(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, int tipoOperacao, boolean verificaDigital, boolean enviaBiometria) {
		super(null, null);
		this.pessoas = pessoas;
		this.equipamentos = equipamentos;
		this.tipoOperacao = tipoOperacao;
		this.verificaDigital = verificaDigital;
		this.enviaBiometria = enviaBiometria;
	}

	@Override
	protected void executa() throws Exception {

		String msg = "";

		try {

			// The person ids are built once and reused for every equipment. Each id ends in ';',
			// so persons 4 and 9 give "4;9;". An empty list gives an empty field between '#'
			// separators.
			String idsPessoas = new String();
			for (int x = 0; x < pessoas.size(); x++) {
		       idsPessoas = idsPessoas + String.valueOf(pessoas.get(x).getIdent()) + ";";
			}

			// Each equipment gets its own task whose command carries only its own id, not the
			// whole equipment list.
			for (int x = 0; x < equipamentos.size(); x++) {
				String id = String.valueOf(equipamentos.get(x).getIdent()) + ";";
				//Montando comando a ser enviado para o Prisma
				String comando = TpEquipamento.Prisma + "#" +  id + "#" + idsPessoas + "#" + tipoOperacao + "#" + String.valueOf(verificaDigital) + "#" + String.valueOf(enviaBiometria);
				InspetorREPWS.addTarefa(equipamentos.get(x).getIdent(), comando, "Envio de Pessoa", equipamentos.get(x).getNmEquipamento()) ;
			}

			//faz o salvamento do log com informação do sucesso da comunicação com o coletor
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);

		} catch (Exception e) {
			//faz o salvamento do log com informação de erro
			e.printStackTrace();
			// Any failure in the loops is caught here and reported as EXECUCAO. Tasks already
			// queued stay queued.
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.EXECUCAO, msg);
		}
	}

	public void setEquipamentos(List<ComEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}

	@Override
	public void setAcao(){
		acao = ActionEnum.ENVIAR_LISTA_PESSOA_REP;
	}
}
