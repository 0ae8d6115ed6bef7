package com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.enums.Decisao;
import com.obdavo.vwcontrol.comuns.enums.TpStatusCatraca;
import com.obdavo.vwcontrol.service.comando.Comando;
import com.obdavo.vwcontrol.service.comando.ComandoVariavel;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.BaseConnection;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.Communicator;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.BaseConfiguracao;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.DataHora;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.EventoAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.entidade.RespostaAcesso;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.ConfiguracaoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.EventoAcessoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.MapaMemoria;
import com.obdavo.vwcontrol.service.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comunicacao com equipamentos de acesso da linha 7x (protocolo binario Orion5). Cada comando vai
 * num CommandOrion5: cabecalho de 8 bytes, corpo e o XOR do corpo, acrescentado por
 * Comando.getBufferEnvio3, por isso os corpos montados aqui nao levam checksum proprio.
 */
public class CommunicatorOrion5 extends Communicator {

	/**
	 * Replies keep this 8-byte header in front of the body, so body fields are read from index
	 * CABECALHO onward.
	 */
	private static final int CABECALHO = 8;

	// Comandos do equipamento
	private static final char CMD_EVENTO_ONLINE = 0x90;
	private static final char CMD_CONFIGURACAO = 0x91;
	private static final char CMD_LER_DATA_HORA = 0x92;
	private static final char CMD_ENVIAR_DATA_HORA = 0x82;
	private static final char CMD_LER_REGISTROS = 0x93;
	private static final char CMD_QTD_REGISTROS = 0x99;
	private static final char CMD_AVANCAR_PONTEIRO = 0x89;
	private static final char CMD_MAPA_MEMORIA = 0x98;
	private static final char CMD_ESCREVER_MEMORIA = 0x87;
	private static final char CMD_LER_MEMORIA = 0x97;
	private static final char CMD_BIOMETRIA = 0x85;

	// Comandos do modulo biometrico, enviados dentro do CMD_BIOMETRIA
	private static final int BIO_ESPACO_LIVRE = 3;
	private static final int BIO_ENVIAR_DIGITAL = 7;
	private static final int BIO_DESVINCULAR = 22;
	private static final int BIO_LISTAR = 24;
	private static final int BIO_VERIFICAR = 25;
	private static final int BIO_RECEBER_DIGITAL = 137;
	private static final int BIO_EXISTE = 110;

	private static final int TAM_TEMPLATE = 384;
	/**
	 * Width of one display line. Shorter lines are padded with spaces to this size.
	 */
	private static final int TAM_LINHA = 16;

	/*
	 * Acao da resposta online (1o byte do corpo). O formato da resposta foi definido aqui: o
	 * equipamento recebe acao, tempo de liberacao em segundos e as duas linhas do display.
	 */
	private static final int RESP_NEGADO = 0;
	private static final int RESP_ENTRADA = 1;
	private static final int RESP_SAIDA = 2;
	private static final int RESP_AMBOS = 3;
	private static final int RESP_MENSAGEM = 4;

	private ConnectionOrion5 connection;
	private ConfiguracaoOrion5 config;
	private String vsProtocolo = "0";

	public CommunicatorOrion5(ComEquipamento equipamento, BaseConnection connection) {
		super(equipamento);
		this.connection = (ConnectionOrion5) connection;
	}

	/**
	 * Envia o comando e devolve a resposta completa (cabecalho incluido). Uma resposta ausente ou
	 * com erro no 4o byte vira ComunicacaoException.
	 */
	private char[] enviar(Comando comando) {
		// Synchronous exchange: the reply comes back for this command with its header included.
		char[] resp = connection.sendSync(new CommandOrion5(comando));
		if (resp == null || resp.length < CABECALHO) {
			throw new ComunicacaoException(ErrosOrion5.generateErroString(ErrosOrion5.COMUNICACAO), ErrosOrion5.COMUNICACAO);
		}
		// The 4th header byte is the device status. Anything but SUCESSO becomes an exception
		// carrying that code.
		if (resp[3] != ErrosOrion5.SUCESSO) {
			throw new ComunicacaoException(ErrosOrion5.generateErroString(resp[3]), resp[3]);
		}
		return resp;
	}

	private char[] enviar(char cdComando, int tmBuffer) {
		return enviar(new Comando(cdComando, tmBuffer, 0, new char[0]));
	}

	@Override
	public EventoAcesso receberEventoAcesso() throws ComunicacaoException {
		if (!connection.isConnected()) {
			return null;
		}
		// O equipamento envia o evento por conta propria; basta retirar do buffer da conexao.
		char[] data = connection.getResponse(new CommandOrion5(new Comando(CMD_EVENTO_ONLINE, 0, 0, new char[0])));
		// Um pacote so com cabecalho nao traz evento.
		if (data == null || data.length <= CABECALHO) {
			return null;
		}
		// getConfig may send a configuration request first, so reading an event can also throw
		// ComunicacaoException.
		return new EventoAcessoOrion5(equipamento, data, getConfig());
	}

	@Override
	public boolean enviaRespostaAcesso(RespostaAcesso resposta) throws ComunicacaoException {
		if (!connection.isConnected()) {
			return false;
		}

		// Any type other than LIBERADO, AMBOS or MENSAGEM goes out as a denial.
		int acao = RESP_NEGADO;
		if (resposta.getTipo() == RespostaAcesso.Tipo.LIBERADO) {
			// Only an explicit N selects exit. A null flag is treated as entry.
			acao = Decisao.N.equals(resposta.getFlEntrada()) ? RESP_SAIDA : RESP_ENTRADA;
			// For a release, the equipment's own time overrides the time the response carried.
			if (equipamento.getNrTempoLiberacao() != null) {
				resposta.setTempo(equipamento.getNrTempoLiberacao());
			}
		} else if (resposta.getTipo() == RespostaAcesso.Tipo.AMBOS) {
			acao = RESP_AMBOS;
		} else if (resposta.getTipo() == RespostaAcesso.Tipo.MENSAGEM) {
			acao = RESP_MENSAGEM;
		}

		return enviarResposta(acao, resposta.getTempo(), resposta.getLinha1(), resposta.getLinha2());
	}

	/**
	 * Resposta sem confirmacao do equipamento: um retorno com o mesmo codigo seria confundido com
	 * um novo evento online.
	 */
	private boolean enviarResposta(int acao, int tempo, String linha1, String linha2) {
		String l1 = ajustaLinha(linha1, true);
		// Atualizacao de cartao ("&...") continua na segunda linha sem corte.
		String l2 = ajustaLinha(linha2, !l1.startsWith("&"));

		// Body layout is action, release time, then both padded lines. Two 16-char lines make a
		// 34-char body.
		char[] corpo = new char[2 + l1.length() + l2.length()];
		corpo[0] = (char) acao;
		// Only the low byte of the time is sent, so 300 seconds goes out as 44.
		corpo[1] = (char) (tempo & 0xFF);
		l1.getChars(0, l1.length(), corpo, 2);
		l2.getChars(0, l2.length(), corpo, 2 + l1.length());

		// This uses send, not sendSync, so no status byte is checked. The result only tells
		// whether the write happened.
		boolean enviado = connection.send(new CommandOrion5(new Comando(CMD_EVENTO_ONLINE, corpo.length, 1, corpo)));
		log.info("Resposta online (" + acao + "): " + l1 + " | " + l2);
		return enviado;
	}

	/**
	 * Null becomes a blank line. With corta false, a line longer than 16 is kept whole; shorter
	 * lines are always padded.
	 */
	private static String ajustaLinha(String linha, boolean corta) {
		StringBuilder s = new StringBuilder(linha == null ? "" : linha);
		while (s.length() < TAM_LINHA) {
			s.append(' ');
		}
		if (corta && s.length() > TAM_LINHA) {
			s.setLength(TAM_LINHA);
		}
		return s.toString();
	}

	@Override
	public ConfiguracaoOrion5 receberConfiguracao() throws ComunicacaoException {
		char[] resp = enviar(CMD_CONFIGURACAO, 64);
		// nDigitos fica em [23] e a mascara de digitos em [30..32].
		if (resp.length < 33) {
			throw new ComunicacaoException(ErrosOrion5.generateErroString(ErrosOrion5.TAM_REG_DIFERENTE2), ErrosOrion5.TAM_REG_DIFERENTE2);
		}
		config = new ConfiguracaoOrion5(resp);
		// The protocol version comes from the 3rd header byte of this reply.
		vsProtocolo = Integer.toString(resp[2]);
		return config;
	}

	/**
	 * Configuracao lida na conexao; lida agora se ainda nao houver.
	 */
	public ConfiguracaoOrion5 getConfig() {
		// If this read throws, config stays null and the next call tries again.
		if (config == null) {
			receberConfiguracao();
		}
		return config;
	}

	@Override
	public void enviarConfiguracao(BaseConfiguracao configuracao) throws ComunicacaoException {
		throw new UnsupportedOperationException("Envio de configuracao nao suportado pelo equipamento 7x");
	}

	@Override
	public void enviarLiberacaoCatraca(TpStatusCatraca status) {
		int acao;
		switch (status) {
		case A:
			acao = RESP_AMBOS;
			break;
		case E:
			acao = RESP_ENTRADA;
			break;
		case S:
			acao = RESP_SAIDA;
			break;
		default:
			throw new UnsupportedOperationException("Bloqueio de catraca nao suportado pelo equipamento 7x");
		}
		// Without a configured time, the release lasts 5 seconds.
		int tempo = equipamento.getNrTempoLiberacao() != null ? equipamento.getNrTempoLiberacao() : 5;
		// A failed write is raised as a communication error here, while enviaRespostaAcesso
		// returns false instead.
		if (!enviarResposta(acao, tempo, "Acesso Liberado", " ")) {
			throw new ComunicacaoException(ErrosOrion5.generateErroString(ErrosOrion5.COMUNICACAO), ErrosOrion5.COMUNICACAO);
		}
	}

	/**
	 * O equipamento nao informa a versao do firmware por este protocolo.
	 */
	@Override
	public String getVsFirmware() {
		return "0";
	}

	/**
	 * Byte de versao (3o byte do cabecalho) da resposta de configuracao; "0" antes dela.
	 */
	@Override
	public String getVsProtocolo() {
		return vsProtocolo;
	}

	@Override
	public boolean isConnectedEquipamento() throws ComunicacaoException {
		return connection.isConnected();
	}

	@Override
	public int receberQtdRegistrosOff() throws ComunicacaoException {
		char[] resp = enviar(CMD_QTD_REGISTROS, 2);
		// The count is two little-endian bytes: 0x10, 0x02 gives 16 + 512 = 528.
		return resp[CABECALHO] + (resp[CABECALHO + 1] << 8);
	}

	/**
	 * Le o proximo bloco de registros a partir do ponteiro do equipamento (qtd e lastId nao vao no
	 * comando). Devolve os bytes em decimal separados por espaco, cabecalho incluido; o cabecalho
	 * traz o tamanho do registro em [4] e a quantidade em [5..6].
	 */
	@Override
	public String receberAcessosOffline(int qtd, int lastId) throws ComunicacaoException {
		char[] resp = enviar(CMD_LER_REGISTROS, 0);
		// A header-only reply means no records are pending.
		if (resp.length <= CABECALHO) {
			return null;
		}
		return String.join(" ", Util.decodeBuffer(resp));
	}

	/**
	 * Avanca o ponteiro de leitura do equipamento pela quantidade de registros coletados.
	 */
	@Override
	public boolean marcarColetados(List<EventoAcesso> eventos) throws ComunicacaoException {
		if (eventos == null || eventos.isEmpty()) {
			return true;
		}
		int n = eventos.size();
		// The count goes as two little-endian bytes, so it is limited to 65535. For example, 300
		// is sent as 44, 1.
		char[] corpo = new char[] { (char) (n & 0xFF), (char) ((n >> 8) & 0xFF) };
		enviar(new Comando(CMD_AVANCAR_PONTEIRO, 2, 1, corpo));
		return true;
	}

	@Override
	public Date receberDataHora() throws ComunicacaoException {
		char[] resp = enviar(CMD_LER_DATA_HORA, 11);
		// Corpo: ano (2 digitos), mes, dia, hora, minuto.
		int ano = resp[CABECALHO];
		Calendar c = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds, which the device does not send, and drops the
		// current-time fields.
		c.clear();
		// Two-digit years up to 80 map to 2000 + ano, higher ones to 1900 + ano. Calendar months
		// are 0-based, hence the -1.
		c.set(ano <= 80 ? 2000 + ano : 1900 + ano, resp[CABECALHO + 1] - 1, resp[CABECALHO + 2],
				resp[CABECALHO + 3], resp[CABECALHO + 4]);
		return c.getTime();
	}

	@Override
	public boolean enviarDataHora(BaseConfiguracao configuracao) throws ComunicacaoException {
		throw new UnsupportedOperationException("Use enviarDataHora(DataHora) para o equipamento 7x");
	}

	/**
	 * Corpo: ano, mes, dia, hora, minuto, inicio e fim do horario de verao (ano, mes, dia). Sem
	 * horario de verao as duas datas vao como 1/1 do ano anterior.
	 */
	@Override
	public boolean enviarDataHora(DataHora dh) throws ComunicacaoException {
		// Only the last two digits of the year are sent.
		int ano = dh.getNrAno() % 100;
		char[] corpo = new char[11];
		corpo[0] = (char) ano;
		corpo[1] = (char) dh.getNrMes();
		corpo[2] = (char) dh.getNrDia();
		corpo[3] = (char) dh.getNrHora();
		corpo[4] = (char) dh.getNrMinuto();
		if (dh.isFlHorarioVerao()) {
			corpo[5] = (char) (dh.getNrAnoHorInicioVerao() % 100);
			corpo[6] = (char) dh.getNrMesHorInicioVerao();
			corpo[7] = (char) dh.getNrDiaHorInicioVerao();
			corpo[8] = (char) (dh.getNrAnoHorFimVerao() % 100);
			corpo[9] = (char) dh.getNrMesHorFimVerao();
			corpo[10] = (char) dh.getNrDiaHorFimVerao();
		} else {
			// This is the previous two-digit year, wrapping so that 0 becomes 99.
			int anoAnterior = (ano + 99) % 100;
			corpo[5] = corpo[8] = (char) anoAnterior;
			corpo[6] = corpo[7] = corpo[9] = corpo[10] = 1;
		}
		enviar(new Comando(CMD_ENVIAR_DATA_HORA, 11, 1, corpo));
		return true;
	}

	// ////////////////// Memoria (lista de acesso, periodos, horarios) ////////////////////

	public MapaMemoria receberMapaMemoria() {
		return new MapaMemoria(enviar(CMD_MAPA_MEMORIA, 16));
	}

	/**
	 * @return cabecalho + n bytes lidos a partir de endereco + checksum
	 */
	public char[] receberMemoria(int endereco, int n) {
		return enviar(new ComandoVariavel(CMD_LER_MEMORIA, 1, endereco, n, new char[0]));
	}

	public void escreverMemoria(int endereco, int n, char[] dados) {
		enviar(new ComandoVariavel(CMD_ESCREVER_MEMORIA, 1, endereco, n, dados));
	}

	// ////////////////// Biometria ////////////////////

	/**
	 * Quadro de 13 bytes do modulo biometrico: 64, comando, parametros [2..10], checksum de
	 * [0..10] e 10. A matricula (ate 8 digitos) vai em [2..5]: tres pares de digitos em BCD e o
	 * ultimo par em decimal multiplicado por 2.
	 */
	private static char[] quadroBio(int comando, String matricula, int tamanho) {
		char[] corpo = new char[tamanho];
		corpo[0] = 64;
		corpo[1] = (char) comando;
		if (matricula != null) {
			// Padded on the left to 8 digits: "1234567" becomes "01234567", sent as 0x01, 0x23,
			// 0x45 and 67 * 2 = 134.
			String m = Util.completaStringInicio(matricula, "0", 8);
			if (m.length() > 8) {
				throw new IllegalArgumentException("Matricula com mais de 8 digitos: " + matricula);
			}
			// Reading decimal digit pairs as hex puts each digit in its own nibble (BCD).
			corpo[2] = (char) Integer.parseInt(m.substring(0, 2), 16);
			corpo[3] = (char) Integer.parseInt(m.substring(2, 4), 16);
			corpo[4] = (char) Integer.parseInt(m.substring(4, 6), 16);
			corpo[5] = (char) (Integer.parseInt(m.substring(6, 8)) * 2);
		}
		return corpo;
	}

	private char[] enviarBio(char[] quadro) {
		// Checksum and trailer always overwrite [11] and [12], so callers must keep data out of
		// them. Templates start at [13].
		quadro[11] = Util.checkSum(quadro, 0, 10);
		quadro[12] = 10;
		return enviar(new Comando(CMD_BIOMETRIA, 1, quadro.length, quadro));
	}

	public boolean temBiometria(String matricula) {
		char[] resp = enviarBio(quadroBio(BIO_VERIFICAR, matricula, 13));
		// A short reply counts as no fingerprint rather than an error.
		return resp.length > 18 && resp[18] == BIO_EXISTE;
	}

	public void removeBiometria(String matricula) {
		enviarBio(quadroBio(BIO_DESVINCULAR, matricula, 13));
	}

	public void removeBiometriaSagem(String matricula) {
		removeBiometria(matricula);
	}

	/**
	 * Envia o template Sagem (valores decimais separados por espaco, do tamanho que tiver).
	 */
	public boolean enviaDigitaisSagem(String matricula, String digital) {
		// Every token must parse as an integer. The frame is sized by the token count, so any
		// length is sent.
		String[] template = digital.split(" ");
		return enviaTemplate(matricula, template, template.length);
	}

	/**
	 * @return espaco livre para digitais, inteiro little-endian em [14..17] da resposta
	 */
	public int espacoBiometria() {
		char[] quadro = quadroBio(BIO_ESPACO_LIVRE, null, 13);
		quadro[10] = 116;
		char[] resp = enviarBio(quadro);
		// This is a little-endian 32-bit value; each char widens to int before shifting.
		return resp[14] | resp[15] << 8 | resp[16] << 16 | resp[17] << 24;
	}

	/**
	 * Envia um template de 384 bytes (valores decimais) para a matricula.
	 */
	public boolean enviaDigitais(String matricula, String[] template) {
		// Only the first 384 entries are sent. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		return enviaTemplate(matricula, template, TAM_TEMPLATE);
	}

	/**
	 * O tamanho do template vai little-endian em [6..7] do quadro (384: 128, 1).
	 */
	private boolean enviaTemplate(String matricula, String[] template, int tamanho) {
		// The frame is the 13-byte header, the template and two trailing bytes, so 384 values give
		// a 399-byte frame.
		char[] quadro = quadroBio(BIO_ENVIAR_DIGITAL, matricula, 13 + tamanho + 2);
		quadro[6] = (char) (tamanho & 0xFF);
		quadro[7] = (char) (tamanho >> 8);
		quadro[10] = 113;
		for (int i = 0; i < tamanho; i++) {
			quadro[13 + i] = (char) Integer.parseInt(template[i]);
		}
		quadro[quadro.length - 1] = 10;
		enviarBio(quadro);
		return true;
	}

	/**
	 * Lista do modulo: registros de 4 bytes a partir de [21] (matricula codificada como em
	 * quadroBio), um por digital.
	 * 
	 * @return matricula -> quantidade de digitais
	 */
	public Map<String, Integer> receberMatriculasComBiometria() {
		char[] quadro = quadroBio(BIO_LISTAR, null, 13);
		quadro[6] = 128;
		char[] resp = enviarBio(quadro);

		Map<String, Integer> matriculas = new LinkedHashMap<String, Integer>();
		// Records are read only while all four bytes fit before the last byte of the reply.
		for (int i = 21; i + 3 < resp.length - 1; i += 4) {
			String matricula = Util.completaStringInicio(Integer.toHexString(resp[i]), "0", 2)
					+ Util.completaStringInicio(Integer.toHexString(resp[i + 1]), "0", 2)
					+ Util.completaStringInicio(Integer.toHexString(resp[i + 2]), "0", 2)
					+ Util.completaStringInicio(Integer.toString(resp[i + 3] / 2), "0", 2);
			// Parsing as a number drops leading zeros, so "00123405" becomes "123405".
			matricula = Long.toString(Long.parseLong(matricula));
			Integer qtd = matriculas.get(matricula);
			// A matricula with several fingerprints appears in several records, and each one is
			// counted here.
			matriculas.put(matricula, qtd == null ? 1 : qtd + 1);
		}
		return matriculas;
	}

	/**
	 * @param dedo indice da digital no modulo, a partir de 0
	 * @return template (384 valores decimais separados por espaco) ou null se a resposta nao
	 *         trouxer um template
	 */
	public String receberBiometria(String matricula, int dedo) {
		char[] quadro = quadroBio(BIO_RECEBER_DIGITAL, matricula, 13);
		quadro[6] = 128;
		quadro[7] = 1;
		quadro[8] = (char) dedo;
		quadro[10] = 1;
		char[] resp = enviarBio(quadro);
		// Resposta com template: 423 bytes, template em [34..417].
		if (resp.length != 423) {
			return null;
		}
		StringBuilder template = new StringBuilder();
		// 34 + 384 = 418, so the template ends at index 417.
		for (int i = 34; i < 34 + TAM_TEMPLATE; i++) {
			template.append((int) resp[i]).append(' ');
		}
		return template.toString().trim();
	}
}
