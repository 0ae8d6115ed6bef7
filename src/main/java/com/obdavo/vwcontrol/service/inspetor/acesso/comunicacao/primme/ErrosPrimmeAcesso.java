package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.primme;

import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;

/**
 * Maps numeric device error codes to ErroEnum and to readable messages.
 */
public class ErrosPrimmeAcesso {

	// Código de erro
			public static int COMUNICACAO = -1;
			public static int SUCESSO = 0;
			public static int NAO_HA_DADOS = 1;
			public static int COMANDO_DESCONHECIDO = 10;
			public static int TAM_PACOTE_INVALIDO = 11;
			public static int PARAM_INVALIDO = 12;
			public static int ERRO_DESCONHECIDO = 50;
			public static int USUARIO_NAO_CADASTRADO = 21;
			public static int INDEX_BIO_NAO_ENCONTRADO = 26; 
			public static int REF_CARTAO_INVALIDA = 37;

			public static final int ERRO_GRAVAR_MT = 43;
			
			public static final int REGISTRO_NAO_ENCONTRADO = 240;
			public static final int REGISTRO_JA_EXISTE = 241;
			public static final int REGISTRO_NAO_EXISTE = 242;

			
			/**
			 * Método que gera erro enum.
			 * 
			 * @param erroPrimme
			 *            primme
			 * @return erro enum
			 */
			public static ErroEnum getErroEnum(int erroPrimme) {

				// Only -1, 0 and 50 have their own enum; every other code becomes PROTOCOLO with
				// the generated message as argument.
				if (erroPrimme == ErrosPrimmeAcesso.COMUNICACAO) {
					return ErroEnum.COMUNICACAO;
				} else if (erroPrimme == ErrosPrimmeAcesso.SUCESSO) {
					return ErroEnum.NENHUM;
				} else if (erroPrimme == ErrosPrimmeAcesso.ERRO_DESCONHECIDO) {
					return ErroEnum.DESCONHECIDO;
				} else {
					// ErroEnum.PROTOCOLO is a shared enum constant; addArg replaces its args with
					// this call's message.
					ErroEnum erroEnum = ErroEnum.PROTOCOLO;
					erroEnum.addArg(Utils.generateErrorMessage(erroPrimme, false));
					return erroEnum;
				}

			}
			
			/**
			 * Método que gera mensagem de erro.
			 * 
			 * @param erroPrimme
			 *            primme
			 * @return mensagem de erro
			 */
			
			public static String generateErroString(int erroPrimme) {
				
				return Utils.generateErrorMessage(erroPrimme, false);
			}
}
