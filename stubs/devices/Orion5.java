/*
 * Stand-in for the Orion5 device, which is not here: a TCP server on localhost for the 7x callers
 * (inspetor.batidas.Batida and rep OperacoesOrion5 through connect.TcpIp, inspetor.biometrico.
 * Biometria, and the access inspector's ConnectionOrion5/CommunicatorOrion5). It speaks their
 * binary frames: header [1, cmd, 'q' or register/address, error, nr, size lo, size hi, XOR(0..6)];
 * a reply body is nr*size bytes plus their XOR. A request body is nr*size+1 bytes when nr > 0
 * (0x97 has none), 0x85 carries a 13-byte frame (with a template, its size in frame[6..7] and
 * 13 + size + 2 bytes: 384 from a Suprema module, any size from a Sagem one) and one more byte; the
 * trailing 0 the callers add after a self-checked body is skipped before the next header. The
 * header checksum may be a XOR or a sum.
 *
 * State: the 64-byte config (byte 1 = 0x10: two chips; byte 15 = digits, 8), the memory map, two
 * 64 KB chips (access list and tables in chip 0, records from END_BILHETES on, then chip 1), the
 * registers 13 (chip) and 16 (read pointer), templates, the clock and what it was sent. Records
 * are 10 bytes, read with 0x99/0x93 and dropped with 0x89:
 *   b0 = type << 2 (1 card; 3 finger, online only) | exit bit; b1 = function (0) | sec bit 4 << 7;
 *   b2 = year - 2000 | sec bit 5 << 7; b3 = month | sec bits 3-0 << 4;
 *   b4 = hour bits 3-0 << 4 | day bits 3-0; b5 = hour bit 4 << 7 | day bit 4 << 6 | minute;
 *   b6..b9 = the 8-digit matricula in BCD.
 * 0x97/0x87 with address 13/16 and nr <= 2 touch a register, otherwise memory: the header holds
 * only the address's low byte, so the full address is taken from the map areas or from where the
 * previous access on the same connection ended. The 0x93 reply has the record size in [4] and the
 * count in [5..6], as AcessoOfflineOrion5 reads it.
 *
 * Input file lines ("#" starts a comment):
 *   B;matricula;dd/MM/yyyy HH:mm:ss                         stored punch
 *   D;matricula;384 decimal values                          template
 *   E;matricula;dd/MM/yyyy HH:mm:ss|agora;direction         online card event (direction 1 entry, 2 exit)
 *   F;dd/MM/yyyy HH:mm:ss|agora;direction;384 decimal values  finger on the reader: online event
 *       of type 3 with matricula 0, the template after the 10 bytes
 *   P;seconds                                               pause before the next online event
 * The online events (0x90) go out in file order, the first 8 s after the first connection, then
 * one each 5 s. Run: java devices.Orion5 <porta> [arquivo]
 */
package devices;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orion5 {

	private static final int CMD_ONLINE = 0x90, CMD_CONFIG = 0x91, CMD_LER_DATA_HORA = 0x92, CMD_ENVIAR_DATA_HORA = 0x82,
			CMD_LER_REGISTROS = 0x93, CMD_QTD_REGISTROS = 0x99, CMD_AVANCAR = 0x89, CMD_MAPA = 0x98, CMD_LER_VAR = 0x97,
			CMD_ESCREVER_VAR = 0x87, CMD_BIOMETRIA = 0x85;
	private static final int REG_CHIP = 13, REG_PONTEIRO = 16;
	private static final int ERRO_COMANDO_INVALIDO = 1, ERRO_CHECKSUM = 6;
	private static final char VERSAO = 'q';

	private static final int CHIPS = 2, TAM_CHIP = 0x10000, TAM_REGISTRO = 10, DIGITOS = 8, MAX_BLOCO = 20;
	private static final int END_LISTA = 0x0101, END_PERIODOS = 0x3002, END_HORARIOS = 0x3403, END_MENSAGENS = 0x3804,
			END_BILHETES = 0x3C00;
	/** Bytes of records that fit in chip 0 (from END_BILHETES) and in each further chip. */
	private static final int AREA_CHIP0 = (TAM_CHIP - END_BILHETES) / TAM_REGISTRO * TAM_REGISTRO;
	private static final int AREA_CHIP = TAM_CHIP / TAM_REGISTRO * TAM_REGISTRO;

	private static final int TAM_TEMPLATE = 384, CAPACIDADE_BIO = 1000;
	private static final int BIO_LISTAR = 24, BIO_CONTAR = 3, BIO_VERIFICAR = 25, BIO_ENVIAR = 7, BIO_DESVINCULAR = 22,
			BIO_LIMPAR = 23, BIO_RECEBER = 137, BIO_ESPACO_LIVRE = 116;
	private static final int BIO_OK = 0x61, BIO_NAO_ENCONTRADO = 105, BIO_EXISTE = 110;

	private final int porta;
	private ServerSocket servidor;
	private final List<Conexao> conexoes = new ArrayList<Conexao>();
	private boolean verbose;

	private final char[] config = new char[64];
	private final byte[][] memoria = new byte[CHIPS][TAM_CHIP];
	private int chip, ponteiro;
	/** Linear position (bytes from END_BILHETES on chip 0) after the last record written. */
	private int fimRegistros;
	private long ajusteRelogio;
	private char[] horarioVerao = new char[6];
	private final Map<String, List<byte[]>> digitais = new LinkedHashMap<String, List<byte[]>>();
	private final List<Integer> comandos = new ArrayList<Integer>();
	private final List<String> escritasMemoria = new ArrayList<String>();
	private final List<String> respostasOnline = new ArrayList<String>();
	private final List<String> eventosArquivo = new ArrayList<String>();

	public Orion5(int porta) {
		this.porta = porta;
		config[1] = 0x10;
		config[15] = DIGITOS;
		ponteiro = END_BILHETES;
	}

	public void start() throws IOException {
		servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(new Runnable() {
			public void run() {
				aceita();
			}
		}, "Orion5-" + getPorta());
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		try {
			if (servidor != null) {
				servidor.close();
			}
		} catch (IOException e) {
			// ja fechado
		}
		synchronized (conexoes) {
			for (Conexao c : conexoes) {
				c.fecha();
			}
			conexoes.clear();
		}
	}

	public int getPorta() {
		return servidor != null ? servidor.getLocalPort() : porta;
	}

	// ------------------------------ API de teste ------------------------------

	/** Stores a punch (card, function 0) as the next record. */
	public synchronized void addBatida(String matricula, Date data) {
		if (fimRegistros + TAM_REGISTRO > AREA_CHIP0 + (CHIPS - 1) * AREA_CHIP) {
			throw new IllegalStateException("Memoria de registros cheia");
		}
		char[] r = codificaRegistro(matricula, data, false);
		for (int i = 0; i < r.length; i++) {
			int[] pos = posicao(fimRegistros + i);
			memoria[pos[0]][pos[1]] = (byte) r[i];
		}
		fimRegistros += TAM_REGISTRO;
	}

	public synchronized void addDigital(String matricula, byte[] template) {
		if (template.length != TAM_TEMPLATE) {
			throw new IllegalArgumentException("Template deve ter " + TAM_TEMPLATE + " bytes");
		}
		guardaDigital(normaliza(matricula), template.clone());
	}

	/** Pushes an online access event (0x90) to every open connection: a card, or a finger with its template. */
	public void enviarEvento(String matricula, Date data, boolean saida, byte[] template) throws IOException {
		char[] registro = codificaRegistro(matricula, data, saida);
		if (template != null) {
			registro[0] = (char) (3 << 2 | registro[0] & 1);
			registro = Arrays.copyOf(registro, TAM_REGISTRO + template.length);
			for (int i = 0; i < template.length; i++) {
				registro[TAM_REGISTRO + i] = (char) (template[i] & 0xFF);
			}
		}
		char[] pacote = bloco(CMD_ONLINE, VERSAO, registro);
		synchronized (conexoes) {
			for (Conexao c : conexoes) {
				c.envia(pacote);
			}
		}
	}

	/** Pending records (not yet dropped with 0x89). */
	public synchronized int getPendentes() {
		return pendentes();
	}

	/** Command codes received, in order. */
	public synchronized List<Integer> getComandos() {
		return new ArrayList<Integer>(comandos);
	}

	/** Memory writes received, each "endereco:byte byte ..." (decimal). */
	public synchronized List<String> getEscritasMemoria() {
		return new ArrayList<String>(escritasMemoria);
	}

	/** Online replies received (0x90): "acao;tempo;texto". */
	public synchronized List<String> getRespostasOnline() {
		return new ArrayList<String>(respostasOnline);
	}

	public synchronized byte[] lerMemoria(int endereco, int n) {
		byte[] b = new byte[n];
		System.arraycopy(memoria[0], endereco, b, 0, n);
		return b;
	}

	/** Templates held, by matricula without leading zeros. */
	public synchronized Map<String, List<byte[]>> getDigitais() {
		return new LinkedHashMap<String, List<byte[]>>(digitais);
	}

	public synchronized Date getDataHora() {
		return new Date(System.currentTimeMillis() + ajusteRelogio);
	}

	// ------------------------------ conexoes ------------------------------

	private void aceita() {
		while (!servidor.isClosed()) {
			try {
				final Conexao c = new Conexao(servidor.accept());
				synchronized (conexoes) {
					conexoes.add(c);
				}
				agendaEventosArquivo();
				Thread t = new Thread(c, "Orion5-conexao");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// servidor fechado
			}
		}
	}

	private class Conexao implements Runnable {
		private final Socket socket;
		private final InputStream in;
		private final OutputStream out;
		/** Address after the previous memory access on this connection, -1 before any. */
		private int cursor = -1;

		Conexao(Socket socket) throws IOException {
			this.socket = socket;
			this.in = socket.getInputStream();
			this.out = socket.getOutputStream();
		}

		public void run() {
			try {
				while (true) {
					int b;
					do {
						b = in.read();
					} while (b == 0);
					if (b < 0) {
						break;
					}
					char[] cab = concat(new char[] { (char) b }, le(7));
					int cmd = cab[1], nr = cab[4], tm = cab[5] | cab[6] << 8;
					char[] corpo;
					if (cmd == CMD_BIOMETRIA) {
						corpo = le(13);
						if (corpo[1] == BIO_ENVIAR) {
							corpo = concat(corpo, le((corpo[6] | corpo[7] << 8) + 2));
						}
						le(1);
					} else if (cmd == CMD_LER_VAR || nr == 0) {
						corpo = new char[0];
					} else {
						corpo = le(nr * tm + 1);
					}
					char[] resposta;
					synchronized (Orion5.this) {
						comandos.add(cmd);
						if (cab[7] != xor(cab, 0, 6) && cab[7] != soma(cab, 0, 6)) {
							resposta = cabecalho(cmd, VERSAO, ERRO_CHECKSUM, 0, 0);
						} else {
							resposta = atende(cmd, cab[2], nr, tm, corpo, this);
						}
					}
					if (verbose) {
						System.out.println("Orion5 <- " + texto(cab) + " | " + texto(corpo) + (resposta == null ? ""
								: "\nOrion5 -> " + texto(resposta)));
					}
					if (resposta != null) {
						envia(resposta);
					}
				}
			} catch (IOException e) {
				// conexao encerrada pelo cliente
			} finally {
				fecha();
				synchronized (conexoes) {
					conexoes.remove(this);
				}
			}
		}

		private char[] le(int n) throws IOException {
			byte[] b = new byte[n];
			new DataInputStream(in).readFully(b);
			char[] c = new char[n];
			for (int i = 0; i < n; i++) {
				c[i] = (char) (b[i] & 0xFF);
			}
			return c;
		}

		synchronized void envia(char[] dados) throws IOException {
			byte[] b = new byte[dados.length];
			for (int i = 0; i < dados.length; i++) {
				b[i] = (byte) dados[i];
			}
			out.write(b);
			out.flush();
		}

		void fecha() {
			try {
				socket.close();
			} catch (IOException e) {
				// ja fechada
			}
		}
	}

	// ------------------------------ comandos ------------------------------

	/** Answers one request from the held state; null when the device does not answer. */
	private char[] atende(int cmd, int end, int nr, int tm, char[] corpo, Conexao con) {
		switch (cmd) {
		case CMD_CONFIG:
			return bloco(cmd, VERSAO, config);
		case CMD_MAPA: {
			char[] mapa = new char[16];
			int[] ends = { END_LISTA, END_PERIODOS, END_HORARIOS, END_MENSAGENS, END_BILHETES };
			for (int i = 0; i < ends.length; i++) {
				mapa[6 + 2 * i] = (char) (ends[i] & 0xFF);
				mapa[7 + 2 * i] = (char) (ends[i] >> 8);
			}
			return bloco(cmd, VERSAO, mapa);
		}
		case CMD_LER_DATA_HORA: {
			Calendar c = Calendar.getInstance();
			c.setTime(getDataHora());
			char[] dh = new char[11];
			dh[0] = (char) (c.get(Calendar.YEAR) % 100);
			dh[1] = (char) (c.get(Calendar.MONTH) + 1);
			dh[2] = (char) c.get(Calendar.DAY_OF_MONTH);
			dh[3] = (char) c.get(Calendar.HOUR_OF_DAY);
			dh[4] = (char) c.get(Calendar.MINUTE);
			System.arraycopy(horarioVerao, 0, dh, 5, 6);
			return bloco(cmd, VERSAO, dh);
		}
		case CMD_ENVIAR_DATA_HORA: {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(2000 + corpo[0], corpo[1] - 1, corpo[2], corpo[3], corpo[4]);
			ajusteRelogio = c.getTimeInMillis() - System.currentTimeMillis();
			horarioVerao = java.util.Arrays.copyOfRange(corpo, 5, 11);
			return cabecalho(cmd, VERSAO, 0, 0, 0);
		}
		case CMD_QTD_REGISTROS: {
			int n = pendentes();
			return bloco(cmd, VERSAO, new char[] { (char) (n & 0xFF), (char) (n >> 8 & 0xFF) });
		}
		case CMD_LER_REGISTROS: {
			int n = Math.min(pendentes(), MAX_BLOCO);
			if (n == 0) {
				return cabecalho(cmd, VERSAO, 0, 0, 0);
			}
			char[] dados = new char[n * TAM_REGISTRO];
			int inicio = linear(chip, ponteiro);
			for (int i = 0; i < dados.length; i++) {
				int[] pos = posicao(inicio + i);
				dados[i] = (char) (memoria[pos[0]][pos[1]] & 0xFF);
			}
			return concat(cabecalho(cmd, VERSAO, 0, TAM_REGISTRO, n), dados, new char[] { xor(dados, 0, dados.length - 1) });
		}
		case CMD_AVANCAR: {
			int n = corpo[0] | corpo[1] << 8;
			int[] pos = posicao(Math.min(linear(chip, ponteiro) + n * TAM_REGISTRO, Math.max(fimRegistros, linear(chip, ponteiro))));
			chip = pos[0];
			ponteiro = pos[1];
			return cabecalho(cmd, VERSAO, 0, 0, 0);
		}
		case CMD_LER_VAR:
			if (registrador(end, nr, con)) {
				int v = end == REG_CHIP ? chip : ponteiro;
				return bloco(cmd, end, new char[] { (char) (v & 0xFF), (char) (v >> 8 & 0xFF) });
			} else {
				int endereco = enderecoMemoria(end, nr, con);
				char[] dados = new char[nr];
				for (int i = 0; i < nr; i++) {
					dados[i] = (char) (memoria[0][(endereco + i) & 0xFFFF] & 0xFF);
				}
				return bloco(cmd, end, dados);
			}
		case CMD_ESCREVER_VAR:
			if (registrador(end, nr, con)) {
				if (end == REG_CHIP) {
					chip = Math.min(corpo[0], CHIPS - 1);
				} else {
					ponteiro = corpo[0] | corpo[1] << 8;
				}
			} else {
				int n = nr * tm;
				int endereco = enderecoMemoria(end, n, con);
				StringBuilder s = new StringBuilder().append(endereco).append(':');
				for (int i = 0; i < n; i++) {
					memoria[0][(endereco + i) & 0xFFFF] = (byte) corpo[i];
					s.append(i == 0 ? "" : " ").append((int) corpo[i]);
				}
				escritasMemoria.add(s.toString());
			}
			return cabecalho(cmd, end, 0, 0, 0);
		case CMD_BIOMETRIA: {
			char[] bio = biometria(corpo);
			return bio == null ? cabecalho(cmd, VERSAO, ERRO_COMANDO_INVALIDO, 0, 0) : bloco(cmd, VERSAO, bio);
		}
		case CMD_ONLINE:
			respostasOnline.add((int) corpo[0] + ";" + (int) corpo[1] + ";" + new String(corpo, 2, corpo.length - 3));
			return null;
		default:
			return cabecalho(cmd, VERSAO, ERRO_COMANDO_INVALIDO, 0, 0);
		}
	}

	private boolean registrador(int end, int nr, Conexao con) {
		return (end == REG_CHIP || end == REG_PONTEIRO) && nr <= 2 && (con.cursor < 0 || (con.cursor & 0xFF) != end);
	}

	/** Full address for a low byte: where the last access ended, else a map area start. */
	private int enderecoMemoria(int baixo, int n, Conexao con) {
		int endereco = ((con.cursor < 0 ? 0 : con.cursor) & 0xFF00) | baixo;
		int[] candidatos = { con.cursor, END_LISTA, END_PERIODOS, END_HORARIOS, END_MENSAGENS };
		for (int c : candidatos) {
			if (c >= 0 && (c & 0xFF) == baixo) {
				endereco = c;
				break;
			}
		}
		con.cursor = endereco + n;
		return endereco;
	}

	/**
	 * Biometric module, frame [0x40, cmd, id 4, param 4, flag, XOR(0..10), 0x0A]. The answer is a
	 * frame of the same shape (id echoed, a 4-byte little-endian size, flag) and, for the list and
	 * for a template, data ended by 0x0A: the list is 4 bytes per template (the id); a template is
	 * a 13-byte frame, the 384 bytes, their XOR and two zeros.
	 */
	private char[] biometria(char[] q) {
		int cmd = q[1];
		String matricula = matricula(q, 2);
		int tamanho = 0, flag = BIO_OK;
		char[] dados = null;
		switch (cmd) {
		case BIO_LISTAR: {
			List<char[]> ids = new ArrayList<char[]>();
			for (Map.Entry<String, List<byte[]>> e : digitais.entrySet()) {
				for (int i = 0; i < e.getValue().size(); i++) {
					ids.add(idBio(e.getKey()));
				}
			}
			dados = new char[0];
			for (char[] id : ids) {
				dados = concat(dados, id);
			}
			tamanho = ids.size();
			break;
		}
		case BIO_CONTAR: {
			int total = 0;
			for (List<byte[]> l : digitais.values()) {
				total += l.size();
			}
			tamanho = q[10] == BIO_ESPACO_LIVRE ? CAPACIDADE_BIO - total : total;
			break;
		}
		case BIO_VERIFICAR:
			flag = digitais.containsKey(matricula) ? BIO_EXISTE : BIO_NAO_ENCONTRADO;
			break;
		case BIO_ENVIAR: {
			byte[] t = new byte[q.length - 15];
			for (int i = 0; i < t.length; i++) {
				t[i] = (byte) q[13 + i];
			}
			guardaDigital(matricula, t);
			break;
		}
		case BIO_DESVINCULAR:
			flag = digitais.remove(matricula) != null ? BIO_OK : BIO_NAO_ENCONTRADO;
			break;
		case BIO_LIMPAR:
			digitais.clear();
			break;
		case BIO_RECEBER: {
			List<byte[]> l = digitais.get(matricula);
			if (l == null || q[8] >= l.size()) {
				flag = BIO_NAO_ENCONTRADO;
				break;
			}
			byte[] d = l.get(q[8]);
			char[] t = new char[d.length + 3];
			for (int i = 0; i < d.length; i++) {
				t[i] = (char) (d[i] & 0xFF);
			}
			t[d.length] = xor(t, 0, d.length - 1);
			dados = concat(quadroBio(cmd, q, d.length, BIO_OK), t);
			tamanho = d.length;
			break;
		}
		default:
			return null;
		}
		char[] resposta = quadroBio(cmd, q, tamanho, flag);
		return dados == null ? resposta : concat(resposta, dados, new char[] { 0x0A });
	}

	private static char[] quadroBio(int cmd, char[] q, int tamanho, int flag) {
		char[] r = new char[13];
		r[0] = 0x40;
		r[1] = (char) cmd;
		System.arraycopy(q, 2, r, 2, 4);
		for (int i = 0; i < 4; i++) {
			r[6 + i] = (char) (tamanho >> (8 * i) & 0xFF);
		}
		r[10] = (char) flag;
		r[11] = xor(r, 0, 10);
		r[12] = 0x0A;
		return r;
	}

	private void guardaDigital(String matricula, byte[] t) {
		List<byte[]> l = digitais.get(matricula);
		if (l == null) {
			l = new ArrayList<byte[]>();
			digitais.put(matricula, l);
		}
		l.add(t);
	}

	/** Id bytes as the callers send them: three digit pairs in BCD, the last pair times 2. */
	private static char[] idBio(String matricula) {
		String m = pad8(matricula);
		return new char[] { (char) Integer.parseInt(m.substring(0, 2), 16), (char) Integer.parseInt(m.substring(2, 4), 16),
				(char) Integer.parseInt(m.substring(4, 6), 16), (char) (Integer.parseInt(m.substring(6, 8)) * 2) };
	}

	private static String matricula(char[] q, int i) {
		return normaliza(String.format("%02x%02x%02x%02d", (int) q[i], (int) q[i + 1], (int) q[i + 2], q[i + 3] / 2));
	}

	private static String normaliza(String matricula) {
		return matricula.replaceFirst("^0+(?=.)", "");
	}

	private static String pad8(String matricula) {
		String m = "00000000" + matricula;
		return m.substring(m.length() - 8);
	}

	// ------------------------------ registros ------------------------------

	private int pendentes() {
		return Math.max(0, (fimRegistros - linear(chip, ponteiro)) / TAM_REGISTRO);
	}

	private static int linear(int chip, int endereco) {
		return chip == 0 ? endereco - END_BILHETES : AREA_CHIP0 + (chip - 1) * AREA_CHIP + endereco;
	}

	/** {chip, endereco} of a linear record position. */
	private static int[] posicao(int linear) {
		if (linear < AREA_CHIP0) {
			return new int[] { 0, END_BILHETES + linear };
		}
		linear -= AREA_CHIP0;
		return new int[] { Math.min(1 + linear / AREA_CHIP, CHIPS - 1), linear % AREA_CHIP };
	}

	private static char[] codificaRegistro(String matricula, Date data, boolean saida) {
		Calendar c = Calendar.getInstance();
		c.setTime(data);
		int ano = c.get(Calendar.YEAR) - 2000, mes = c.get(Calendar.MONTH) + 1, dia = c.get(Calendar.DAY_OF_MONTH);
		int hora = c.get(Calendar.HOUR_OF_DAY), min = c.get(Calendar.MINUTE), seg = c.get(Calendar.SECOND);
		if (ano < 0 || ano > 80) {
			throw new IllegalArgumentException("Ano fora de 2000-2080: " + data);
		}
		String m = pad8(matricula);
		char[] r = new char[TAM_REGISTRO];
		r[0] = (char) (1 << 2 | (saida ? 1 : 0));
		r[1] = (char) ((seg >> 4 & 1) << 7);
		r[2] = (char) (ano | (seg >> 5 & 1) << 7);
		r[3] = (char) (mes | (seg & 0x0F) << 4);
		r[4] = (char) ((hora & 0x0F) << 4 | dia & 0x0F);
		r[5] = (char) ((hora >> 4 & 1) << 7 | (dia >> 4 & 1) << 6 | min);
		for (int i = 0; i < DIGITOS / 2; i++) {
			r[6 + i] = (char) Integer.parseInt(m.substring(2 * i, 2 * i + 2), 16);
		}
		return r;
	}

	// ------------------------------ pacotes ------------------------------

	private static char[] cabecalho(int cmd, int end, int erro, int nr, int tm) {
		char[] h = { 1, (char) cmd, (char) end, (char) erro, (char) (nr & 0xFF), (char) (tm & 0xFF), (char) (tm >> 8 & 0xFF), 0 };
		h[7] = xor(h, 0, 6);
		return h;
	}

	/** One record of dados.length bytes plus its XOR. */
	private static char[] bloco(int cmd, int end, char[] dados) {
		return concat(cabecalho(cmd, end, 0, 1, dados.length), dados, new char[] { xor(dados, 0, dados.length - 1) });
	}

	private static char xor(char[] b, int de, int ate) {
		int x = 0;
		for (int i = de; i <= ate; i++) {
			x ^= b[i];
		}
		return (char) (x & 0xFF);
	}

	private static char soma(char[] b, int de, int ate) {
		int s = 0;
		for (int i = de; i <= ate; i++) {
			s += b[i];
		}
		return (char) (s & 0xFF);
	}

	private static char[] concat(char[]... partes) {
		int n = 0;
		for (char[] p : partes) {
			n += p.length;
		}
		char[] r = new char[n];
		n = 0;
		for (char[] p : partes) {
			System.arraycopy(p, 0, r, n, p.length);
			n += p.length;
		}
		return r;
	}

	private static String texto(char[] b) {
		StringBuilder s = new StringBuilder();
		for (char c : b) {
			s.append(s.length() == 0 ? "" : " ").append((int) c);
		}
		return s.toString();
	}

	/** The file's E, F and P lines, sent as PrimmeAcesso sends its own; a finger carries matricula 0. */
	private void agendaEventosArquivo() {
		if (!eventosArquivo.isEmpty()) {
			PrimmeAcesso.agendaEventos(new ArrayList<String>(eventosArquivo), "Orion5", c -> {
				if (c[0].equals("E")) {
					enviarEvento(c[1], PrimmeAcesso.data(c[2]), c[3].equals("2"), null);
				} else {
					enviarEvento("0", PrimmeAcesso.data(c[1]), c[2].equals("2"), template(c[3]));
				}
			});
			eventosArquivo.clear();
		}
	}

	private static byte[] template(String valores) {
		String[] v = valores.trim().split("\\s+");
		byte[] t = new byte[TAM_TEMPLATE];
		for (int i = 0; i < TAM_TEMPLATE; i++) {
			t[i] = (byte) Integer.parseInt(v[i]);
		}
		return t;
	}

	// ------------------------------ main ------------------------------

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Uso: java devices.Orion5 <porta> [arquivo]");
			System.exit(1);
		}
		Orion5 o = new Orion5(Integer.parseInt(args[0]));
		o.verbose = true;
		if (args.length > 1) {
			SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(args[1]), "UTF-8"));
			String linha;
			while ((linha = r.readLine()) != null) {
				linha = linha.trim();
				if (linha.isEmpty() || linha.startsWith("#")) {
					continue;
				}
				String[] c = linha.split(";");
				if (c[0].equals("B")) {
					o.addBatida(c[1].trim(), f.parse(c[2].trim()));
				} else if (c[0].equals("D")) {
					o.addDigital(c[1].trim(), template(c[2]));
				} else if ((c[0].matches("[EF]") && c.length == 4) || (c[0].equals("P") && c.length == 2)) {
					o.eventosArquivo.add(linha);
				} else {
					throw new IllegalArgumentException("Linha invalida: " + linha);
				}
			}
			r.close();
		}
		o.start();
		System.out.println("Orion5 na porta " + o.getPorta() + ": " + o.getPendentes() + " registro(s), "
				+ o.getDigitais().size() + " matricula(s) com digital, " + o.eventosArquivo.size() + " evento(s) online");
		Thread.sleep(Long.MAX_VALUE);
	}
}
