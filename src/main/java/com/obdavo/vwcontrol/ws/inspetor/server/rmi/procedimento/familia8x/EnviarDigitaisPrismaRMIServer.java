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
 * Ação que envia digitais de pessoas para o Prisma.
 */
public class EnviarDigitaisPrismaRMIServer extends ProcedimentoREPServer {

	private static final long serialVersionUID = 1L;

	private ComEquipamento equipamento = null;

	private List<GenPessoa> pessoas;

	private List<ComEquipamento> equipamentos;

	/**
	 * Indica se é para incluir ou excluir PIS da lista.
	 */
	private int tipoOperacao;

	private boolean enviarFuncionario;

	/**
	 * Constutor padrão.
	 */
	public EnviarDigitaisPrismaRMIServer(List<GenPessoa> pessoas, List<ComEquipamento> equipamentos, boolean enviaFuncionario, int tipoOperacao) {
		super(null, null);
		this.enviarFuncionario = enviaFuncionario;
		this.pessoas = pessoas;
		this.equipamentos = equipamentos;
		this.tipoOperacao = tipoOperacao;
	}

	@Override
	protected void executa() throws Exception {

		String msg = "";

		try {

			String idsEquips = new String();
			String idsPessoas = new String();
			// Every equipment receives the same person list, so it is built once. Each id is
			// followed by ';'.
			for (int x = 0; x < pessoas.size(); x++) {
		       idsPessoas = idsPessoas + String.valueOf(pessoas.get(x).getIdent()) + ";";
			}

			for (int x = 0; x < equipamentos.size(); x++) {
		       // This is assigned rather than appended, so each command holds only the current
		       // equipment's id.
		       idsEquips = String.valueOf(equipamentos.get(x).getIdent()) + ";";

				//Montando comando a ser enviado para o Prisma
				String comando = TpEquipamento.Prisma + "#" + idsEquips  + "#" + idsPessoas + "#" + tipoOperacao;
				// For equipment 5, persons 1 and 2, and operation 0, the command is
				// "Prisma#5;#1;2;#0".
				InspetorREPWS.addTarefa(equipamentos.get(x).getIdent(), comando, "Envio de Digital", equipamentos.get(x).getNmEquipamento()) ;
			}

			//faz o salvamento do log com informação do sucesso da comunicação com o coletor
			resposta = RespostaInspetor.getRespostaInspetor(equipamento, ErroEnum.NENHUM, msg);

		} catch (Exception e) {
			//faz o salvamento do log com informação de erro
			e.printStackTrace();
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
