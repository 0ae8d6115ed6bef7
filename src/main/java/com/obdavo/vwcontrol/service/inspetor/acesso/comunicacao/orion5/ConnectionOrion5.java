package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5;

import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseCommand;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseHost;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Pacote;
import com.obdavo.vwcontrol.service.util.Util;

/**
 * Classe responsavel por realizar a conexao a nivel de rede.
 */
public class ConnectionOrion5 extends BaseConnection {

	/**
	 * Quantida maxima de tentativas de retry de envios.
	 */
	private static final int MAX_RETRY = 5;

	/**
	 * Qnt Bytes do cabecalho.
	 */
	private static final int CABECALHO_SIZE = 8;

	/**
	 * Cabecalho ja lido aguardando a chegada do corpo.
	 */
	private char[] cabecalhoPendente = null;
	
	/**
	 * Construtor da classe.
	 * 
	 * @param host
	 */
	public ConnectionOrion5(BaseHost host) {
		super(host);
	}

	/**
	 * Le o proximo pacote presente no buffer de recepcao Parse o pacote de
	 * acordo com o protocolo ORION 5.
	 * 
	 * @return Pacote lido. Null se nao houver nada para ser lido.
	 */
	@Override
	protected Pacote lerPacote() {
		// Stays null when nothing complete and valid can be read yet, including on a bad header or
		// body checksum.
		Pacote p = null;

		// Tipo de comunicacao 4: servidor TCP/IP; 0: cliente TCP/IP
		if (cabecalhoPendente == null && host.getComType() == BaseHost.COM_GPRS &&
			tcpIpServerCom.availableData() < CABECALHO_SIZE) {
			return null;
		}
		if (cabecalhoPendente == null && host.getComType() == BaseHost.COM_TCPIP &&
			tcpIpCom.availableData() < CABECALHO_SIZE) {
			return null;
		}

		char[] cabecalho = cabecalhoPendente;
		cabecalhoPendente = null;
		if (cabecalho == null && host.getComType() == BaseHost.COM_TCPIP) {
			cabecalho = tcpIpCom.receiveData(CABECALHO_SIZE);
		} else if (cabecalho == null && host.getComType() == BaseHost.COM_GPRS && tcpIpServerCom.availableData() > 0) {
			cabecalho = tcpIpServerCom.receiveData(CABECALHO_SIZE);
		}
		if (cabecalho != null && pacoteValido(cabecalho)) {
			int qntExtra = getQtdExtra(cabecalho);

			if (qntExtra > 0) {
				// The header is already consumed here; when the body is short it is kept for the
				// next call.
				int qntAval = availableData(qntExtra);
				
				if (qntAval < qntExtra) {
					log.debug("QntAval disponivel para: " + Util.sprintBuffer(cabecalho) + " - " + qntAval);
					cabecalhoPendente = cabecalho;
					return null;
				}

				char[] data = null;
				if (host.getComType() == BaseHost.COM_TCPIP) {
					data = tcpIpCom.receiveData(qntExtra);
				} else if (host.getComType() == BaseHost.COM_GPRS) {
					data = tcpIpServerCom.receiveData(qntExtra);
				}
				// A short read or bad body checksum drops the packet after its bytes were taken
				// from the stream.
				if (data != null && data.length == qntExtra) {
					if (validaChecksum(data)) {
						p = new Pacote(Util.concat(cabecalho, data));
					} else {
						log.debug("Checksum invalido para: " + Util.sprintBuffer(Util.concat(cabecalho, data)));
					}
				}
			} else {
				p = new Pacote(cabecalho);
			}
		}

		return p;
	}

	@Override
	public char[] sendSync(BaseCommand c, long timeout) {
		return sendSync(c, timeout, true);
	}
	
	/**
	 * Realiza um envio de comando com uma certa regra de retrys.
	 * @param c Comando.
	 * @param timeout Timeout
	 * @param comRetry Se deve ou nao enviar retrys.
	 * @return Resposta
	 */
	public char[] sendSync(BaseCommand c, long timeout, boolean comRetry) {
		char[] resposta = null;
		int erro = -1;
		int i = 0;

		// Realiza retry caso um erro ocorra.
		while (erro != 0 && i < MAX_RETRY) {
			resposta = super.sendSync(c, timeout);

			// Checa o erro de comunicacao.
			erro = getErroComunicacao(resposta);
			if (erro != 0) {
				log.warn("Comando: " + c.toString() + " - Erro: " + erro + " - Tentativa: " + (i + 1));
				if (!comRetry || !isRetryComando(erro)) {
					break;
				}
			}
			i++;
		}

		// Se persistiu o erro gera uma excecao
		if (erro != 0) {
			// A COMUNICACAO error (-1, including a null or empty reply) forces a reconnect before
			// reporting.
			if (erro == ErrosOrion5.COMUNICACAO) {
				cabecalhoPendente = null;
				reconnect(true);
			}
			// Only the TCP client type throws; for other types the failed reply is returned to the
			// caller.
			if (host.getComType() == BaseHost.COM_TCPIP) {
				String erroString = ErrosOrion5.generateErroString(erro) + " - Comando: " + c.toString();
				throw new ComunicacaoException(erroString, erro);
			}
		}
		return resposta;
	}

	/**
	 * Verifica se um comando pode ter retry.
	 * @param codErro Codigo do erro.
	 * @return se o comando pode ser reenviado.
	 */
	private boolean isRetryComando(int codErro) {
		if (codErro == ErrosOrion5.COMUNICACAO || 
			codErro == ErrosOrion5.ERRO_CHECKSUM ||
			codErro == ErrosOrion5.ERRO_CHECKSUM_ENVIO || 
			codErro == ErrosOrion5.NUM_REG_INVALIDO) {
			return true;
		}
		return false;
	}

	/**
	 * Obtem o erro de comunicacao da resposta.
	 * @param cabecalho Resposta de um comando.
	 * @return Codigo do erro de comunicacao.
	 */
	private int getErroComunicacao(char[] cabecalho) {
		// Error code is the fourth char of the reply; null or empty replies count as COMUNICACAO.
		if (cabecalho != null && cabecalho.length > 0) {
			return cabecalho[3];
		}
		return -1;
	}

	/**
	 * Verifica se o pacote e valido.
	 * 
	 * @param cabecalho
	 * @return
	 */
	private boolean pacoteValido(char[] cabecalho) {
		if (cabecalho != null && cabecalho.length > 0) {
				if (validaChecksum(cabecalho)) {
					return true;
				} else {
					log.warn("Cabeçalho invalido: " + Util.sprintBuffer(cabecalho));
					return false;
				}
		}
		return false;
	}

	/**
	 * Valida o checksum do pacote.
	 * 
	 * @param data
	 * @return
	 */
	private static boolean validaChecksum(char[] data) {
		// The checksum is the last char and is computed over data up to length - 2, so the char
		// just before it is not included; either of the two checksum methods is accepted.
		char checksum = data[data.length - 1];
		if (Util.checkSum(data, 0, data.length - 2) == checksum
				|| Util.checkSumBySum(data, 0, data.length - 2) == checksum) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Retorna a quantidade extra de bytes que devem ser recebidos de acordo com
	 * os cabecalhos.
	 * 
	 * @param data
	 * @return
	 */
	private int getQtdExtra(char[] data) {
		// Record size is built with data[5] as the low byte and data[6] as the high byte; data[4]
		// is the record count.
		char lsbRegistro = data[6];
		char msbRegistro = data[5];
		char numRegistro = data[4];

		int tamRegistro = msbRegistro ^ (lsbRegistro << 8);
		int qtdExtra = 0;

		// Example: size 10 and count 3 give 3 * 10 + 1 = 31 bytes; size 10 and count 0 give 10;
		// size 0 gives 0, so the header alone is the packet.
		if (tamRegistro > 0) {
			if (numRegistro > 0) {
				qtdExtra = (numRegistro * tamRegistro) + 1;
			} else {
				qtdExtra = tamRegistro;
			}
		}

		return qtdExtra;
	}

	/**
	 * Se o pacote for valido corretamente.
	 * @param p Pacote
	 */
	@Override
	protected boolean isValid(Pacote p) {
		char[] data = p.getData();

		String[] s = Util.decodeBuffer(data);
		// Respostas do comando 144 so sao validas com tempo de vida ate 5
		if (s[1].equals("144")) {
			if (p.getLifeTime() <= 5) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
