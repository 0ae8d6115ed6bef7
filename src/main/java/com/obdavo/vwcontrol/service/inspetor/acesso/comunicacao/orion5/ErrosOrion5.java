package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5;

import java.util.HashMap;

/**
 * Maps device error codes to user messages; codes below 17 are reported by the device about what
 * it received, and 17 to 22 describe what it sent back.
 */
public class ErrosOrion5 {

	/**
	 * Falha na comunicacao, sem resposta do equipamento.
	 */
	public static int COMUNICACAO = -1;
	
	/**
	 * Sucesso.
	 */
	public static int SUCESSO = 0;
	
	/**
	 * Comando invalido.
	 */
	public static int COMANDO_INVALIDO = 1;
	
	/**
	 * Erro referente a versao de firmware do relogio.
	 */
	public static int VS_INCOMPATIVEL = 2;
	
	/**
	 * Status errado recebido pelo relogio.
	 */
	public static int STATUS_ERRADO = 3;
	
	/**
	 * Erro no tamanho do registro.
	 */
	public static int TAM_REG_DIFERENTE = 4;
	
	/**
	 * Erro referente ao numero do registro.
	 */
	public static int NUM_REG_INVALIDO = 5;
	
	/**
	 * Erro em que o relogio recebeu um cabecalho com erro de checksum.
	 */
	public static int ERRO_CHECKSUM = 6;
	
	/**
	 * Relogio recebeu lixo em tcp/ip.
	 */
	public static int LIXO_TCPIP = 7;
	
	/**
	 * Comando diferente.
	 */
	public static int COMANDO_DIFERENTE = 17;
	
	/**
	 * Versao do firmware diferente na resposta.
	 */
	public static int VS_DIFERENTE = 18;
	
	/**
	 * Erro no tamanho do registro.
	 */
	public static int TAM_REG_DIFERENTE2 = 20;
	
	/**
	 * Erro referente ao numero do registro.
	 */
	public static int NUM_REG_INVALIDO2 = 21;
	
	/**
	 * Erro em que o relogio enviou um cabecalho com erro de checksum.
	 */
	public static int ERRO_CHECKSUM_ENVIO = 22;
	
	/**
	 * Relogio nao respondeu.
	 */
	public static int SEM_RESPOSTA = 33;
	
	/**
	 * Houve uma quebra na Comunicacao.
	 */
	public static int QUEBRA_COMUNICACAO = 34;	
	
	/**
	 * Dados de atualizacao de cartao esta inconsistente.
	 */
	public static int PARAM_ATUALIZACAO_INVALIDO = 48;
	
	/**
	 * Erro ao abrir a porta ou 
	 * cartao de acesso foi retirado antes da atualizacao.
	 */
	public static int ABRIR_PORTA_OU_CARTAO_RETIRADO = 49;
	
	/**
	 * Porta configurada como Modem e nao foi configurada
	 * ou vice versa. ou 
	 * cartao na porta e diferente do que gerou a atualizacao.
	 */
	public static int PORTA_MODEM_OU_CARTAO_DIFERENTE = 50;
	
	/**
	 * Cartao da resposta e diferente do que gerou o evento.
	 */
	public static int CARTAO_EVENTO_DIFERENTE = 51;
	
	/**
	 * Erro ao atualizar o cartao.
	 */
	public static int ERRO_ATUALIZAR_CARTAO = 52;
	
	/**
	 * Horario no Banco de Dados Difere do Horario no Relogio.
	 */
	public static int HORARIO_DIFERENTE = 65;
	
	/**
	 * Erro de comunicacao com o modulo biometrico.
	 */
	public static int COMUNICACAO_MODULO_BIO = 162;

	/**
	 * Filled once at class load and only read afterwards.
	 */
	private static HashMap<Integer, String> listaMsgErro;

	/**
	 * Mensagens de erro por codigo.
	 */
	static {
		listaMsgErro = new HashMap<Integer, String>();

		listaMsgErro.put(COMUNICACAO,
				"Falha na comunicação. Sem resposta do equipamento.");
		listaMsgErro.put(COMANDO_INVALIDO,
				"Comando Inválido foi recebido pelo relógio.");
		listaMsgErro
				.put(VS_INCOMPATIVEL, "Versão incompatível com o Relógio.");
		listaMsgErro.put(STATUS_ERRADO,
				"Status errado foi recebido pelo relógio.");
		listaMsgErro
				.put(TAM_REG_DIFERENTE,
						"Tamanho dos Reg. diferentes foi recebido pelo relógio.");
		listaMsgErro
				.put(NUM_REG_INVALIDO,
						"Número dos Reg. inválido foi recebido pelo relógio.");
		listaMsgErro
				.put(ERRO_CHECKSUM,
						"Relógio recebeu cabeçalho com erro de check sum.");
		listaMsgErro.put(LIXO_TCPIP,
				"Relógio recebeu lixo em tcp/ip.");
		listaMsgErro.put(COMANDO_DIFERENTE,
				"Comando diferente do enviado foi recebido.");
		listaMsgErro.put(VS_DIFERENTE,
				"Relógio Retornou uma Versão diferente da enviada.");
		listaMsgErro.put(TAM_REG_DIFERENTE2,
				"Tamanho dos Reg. diferentes foi recebido");
		listaMsgErro.put(NUM_REG_INVALIDO2,
				"Número dos Reg. inválido foi recebido");
		listaMsgErro
				.put(ERRO_CHECKSUM_ENVIO,
						"Relógio enviou cabeçalho com erro de check sum.");
		listaMsgErro.put(SEM_RESPOSTA,
				"Relógio não respondeu.");	
		listaMsgErro.put(QUEBRA_COMUNICACAO,
				"Houve uma quebra na Comunicação.");
		listaMsgErro.put(PARAM_ATUALIZACAO_INVALIDO,
				"Dados inválidos para atualização do cartão.");
		listaMsgErro.put(ABRIR_PORTA_OU_CARTAO_RETIRADO,
				"Não conseguiu abrir a porta. / Cartão retirado antes da atualização.");
		listaMsgErro.put(PORTA_MODEM_OU_CARTAO_DIFERENTE,
				"Porta é Modem e não foi configurado ou vice versa. "
						+ "/ Cartão não é o mesmo que gerou evento de atualização.");
		listaMsgErro.put(CARTAO_EVENTO_DIFERENTE,
				"Cartão da resposta não é o mesmo que gerou o evento.");
		listaMsgErro.put(ERRO_ATUALIZAR_CARTAO,
				"Não foi possível atualizar cartão.");

		listaMsgErro.put(HORARIO_DIFERENTE,
				"Horário no Banco de Dados Difere do Horário no Relógio");
		listaMsgErro.put(COMUNICACAO_MODULO_BIO,
				"Erro de comunicação com o módulo biométrico.");
	
	}

	/**
	 * Obtem o erro corresponde a partir de seu respectivo codigro.
	 * 
	 * @param codErro
	 *            Codigo do erro.
	 * @return Erro gerado.
	 */
	public static String generateErroString(int codErro) {
		String msgString = listaMsgErro.get(codErro);
		if (msgString == null) {
			msgString = "Erro desconhecido";
		}
		// The numeric code is always appended, e.g. 6 gives the checksum message followed by "
		// (6)", and 99 gives "Erro desconhecido (99)".
		return msgString + " (" + codErro + ")";
	}
}
