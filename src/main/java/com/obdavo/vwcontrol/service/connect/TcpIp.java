package com.obdavo.vwcontrol.service.connect;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommandOrion5;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Conexao TCP/IP com um equipamento 7x (Orion5), aberta no construtor em nrIp:nrPorta.
 * 
 * Cada troca envia o pacote montado por CommandOrion5 (cabecalho de 8 bytes + corpo + checksum) e
 * le a resposta: cabecalho de 8 bytes ([1] comando, [3] erro, [4] quantidade de registros, [5..6]
 * tamanho do registro) seguido de quantidade*tamanho+1 bytes (ou tamanho, se a quantidade for 0).
 * A resposta inteira (cabecalho incluido) fica em Comando.getResposta().
 */
public class TcpIp extends ConexaoEquipamento {

	private static final int TIMEOUT = 10000;
	/**
	 * Silencio que encerra uma resposta de tamanho variavel.
	 */
	private static final int TIMEOUT_VARIAVEL = 1000;
	private static final int TM_CABECALHO = 8;

	private Socket socket;

	public TcpIp(ComEquipamento equipamento) throws IOException {
		super(equipamento);
		socket = new Socket();
		try {
			// Connecting and each later read both wait up to 10 s. A failed connect closes the
			// socket before rethrowing.
			socket.connect(new InetSocketAddress(equipamento.getNrIp(), equipamento.getNrPorta()), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
		} catch (IOException e) {
			closeSocket();
			throw e;
		}
	}

	public Socket getSocket() {
		return socket;
	}

	/**
	 * Envia o comando e guarda a resposta nele.
	 * 
	 * @param variavel true quando a resposta nao segue o tamanho do cabecalho (biometria, 0x85): le
	 *        tudo o que chegar ate um intervalo de silencio.
	 * @return se a resposta e do comando enviado e sem erro
	 */
	public boolean trocaInformacoesAparelho(Comando c, boolean variavel) throws IOException {
		// Cleared first so a failed exchange never leaves the previous reply in c.
		c.setResposta(null);
		OutputStream out = socket.getOutputStream();
		char[] envio = new CommandOrion5(c).getBody();
		byte[] bytes = new byte[envio.length];
		for (int i = 0; i < envio.length; i++) {
			// Each char becomes one byte, and only the low 8 bits are kept.
			bytes[i] = (byte) envio[i];
		}
		out.write(bytes);
		out.flush();

		char[] cabecalho = le(TM_CABECALHO);
		char[] corpo;
		if (variavel) {
			corpo = leAteSilencio();
		} else {
			int nrRegistros = cabecalho[4];
			// The size is little-endian: [5]=0x10, [6]=0x01 gives 272. le masks each byte with
			// 0xFF, so there is no sign extension.
			int tmRegistro = cabecalho[5] | (cabecalho[6] << 8);
			int qtdExtra = 0;
			if (tmRegistro > 0) {
				// The +1 is the trailing checksum byte. For example, 3 records of 16 bytes read 49
				// more bytes, zero records read just tmRegistro bytes, and size 0 reads nothing.
				qtdExtra = nrRegistros > 0 ? nrRegistros * tmRegistro + 1 : tmRegistro;
			}
			corpo = le(qtdExtra);
		}
		char[] resposta = new char[cabecalho.length + corpo.length];
		System.arraycopy(cabecalho, 0, resposta, 0, cabecalho.length);
		System.arraycopy(corpo, 0, resposta, cabecalho.length, corpo.length);
		c.setResposta(resposta);
		return c.respostaValida();
	}

	/**
	 * Le exatamente n bytes, esperando ate TIMEOUT por cada leitura.
	 */
	private char[] le(int n) throws IOException {
		byte[] bytes = new byte[n];
		// readFully throws EOFException if the peer closes early, and SocketTimeoutException after
		// 10 s without data.
		new DataInputStream(socket.getInputStream()).readFully(bytes);
		char[] dados = new char[n];
		for (int i = 0; i < n; i++) {
			dados[i] = (char) (bytes[i] & 0xFF);
		}
		return dados;
	}

	private char[] leAteSilencio() throws IOException {
		InputStream in = socket.getInputStream();
		StringBuilder dados = new StringBuilder();
		byte[] buffer = new byte[512];
		// One second of silence ends the reply. The finally block restores the 10 s timeout for
		// later exchanges.
		socket.setSoTimeout(TIMEOUT_VARIAVEL);
		try {
			int n;
			// read returns -1 when the connection is closed, which also ends the loop.
			while ((n = in.read(buffer)) > 0) {
				for (int i = 0; i < n; i++) {
					dados.append((char) (buffer[i] & 0xFF));
				}
			}
		} catch (SocketTimeoutException e) {
			// fim da resposta
		} finally {
			socket.setSoTimeout(TIMEOUT);
		}
		return dados.toString().toCharArray();
	}

	/**
	 * Descarta o que estiver pendente na entrada (restos de respostas anteriores), lendo em blocos
	 * de ate tmBloco bytes, sem esperar por novos dados.
	 */
	public void limpar(int tmBloco) {
		try {
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[Math.max(tmBloco, 1)];
			while (in.available() > 0) {
				// Reads only what available() reports, so it never blocks waiting for new data.
				if (in.read(buffer, 0, Math.min(buffer.length, in.available())) < 0) {
					break;
				}
			}
		} catch (IOException e) {
			// conexao ja fechada: nada a descartar
		}
	}

	public void closeSocket() {
		try {
			socket.close();
		} catch (IOException e) {
			// ignora
		}
	}
}
