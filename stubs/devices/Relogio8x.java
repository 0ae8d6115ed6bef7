/*
 * Stand-in for an 8x-family time clock, a device that is not here: a TCP server on localhost that
 * speaks the frames of service.rep.gerenciador8x (STX, size lo, size hi, payload, XOR of size and
 * payload, ETX; request "idx+CMD+00[+data]", reply "idx+CMD+<status>[+data]") for the inspector in
 * client mode (comType 0), models Prisma (0), Primme (1), ObdavoRepV1 (3) and ObdavoPontoV1 (4).
 * It answers only the commands the inspector's Operacoes send, from the state it holds: employer
 * (EE/RE), users (EU/RU), fingerprints (ED/RD), punches as AFD type-3 records (RQ R, RR by NSR),
 * clock (RH/EH), configuration (RC/EC), counts and paper roll (RQ U/D/QP/PP/SP); pushOnline sends
 * an online punch ("RO ... EV]record").
 *
 * Punches file, one line each: "PIS;dd/MM/yyyy HH:mm" (NSR 1, 2, ... in file order). An optional
 * line "EMPREGADOR;tipo;documento;cei;razao social;local" registers the employer; "#" starts a
 * comment. Run: java devices.Relogio8x <porta> <arquivo de marcacoes> [modelo]
 */
package devices;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Relogio8x {

	/** Status codes of the protocol (see gerenciador8x Utils.generateErrorMessage). */
	private static final int OK = 0, CMD_DESCONHECIDO = 10, PARAM_INVALIDO = 12, CHECKSUM_INVALIDO = 13,
			SEM_EMPREGADOR = 20, USUARIO_NAO_CADASTRADO = 22, BIO_NAO_ENCONTRADA = 26, SEM_EVENTOS = 28,
			TIPO_DOC_INVALIDO = 31, OPERACAO_INVALIDA = 33, REFERENCIA_EXISTE = 61, PIS_EXISTE = 62;
	private static final int MAX_REGISTROS = 300;
	private static final int TAMANHO_TEMPLATE = 384;
	private static final int BOBINA_CHEIA = 1000;
	private static final int BOBINA_POUCO_PAPEL = 100;

	/** A user as the clock holds it. */
	public static class Usuario {
		public final String pis;
		public final String nome;
		public final boolean biometria;
		public final List<String> referencias;

		Usuario(String pis, String nome, boolean biometria, List<String> referencias) {
			this.pis = pis;
			this.nome = nome;
			this.biometria = biometria;
			this.referencias = referencias;
		}
	}

	private int porta;
	private int modelo;
	private String[] empregador;
	private final List<String> marcacoes = new ArrayList<String>();
	private final Map<String, Usuario> usuarios = new LinkedHashMap<String, Usuario>();
	private final Map<String, List<String>> digitais = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> configuracoes = new LinkedHashMap<String, String>();
	private long desvioRelogio;
	private String inicioHorarioVerao = "30/12/99";
	private String fimHorarioVerao = "31/12/99";
	private int bobina = BOBINA_CHEIA;
	private int ticketsImpressos;
	private ServerSocket servidor;
	private volatile Socket cliente;
	private volatile boolean rodando;

	public Relogio8x(int port, File punches) throws IOException {
		this.porta = port;
		if (punches != null) {
			carregaArquivo(punches);
		}
		configuracoes.put("IP", "127.0.0.1");
		configuracoes.put("MASC_SUBREDE", "255.0.0.0");
		configuracoes.put("GATEWAY", "127.0.0.1");
		configuracoes.put("TIPO_COM", "T");
		configuraPorta();
	}

	/** The serial number (NR_REP, NR_FAB on Primme/PontoV1) is the port, zero-padded to 17 digits. */
	private void configuraPorta() {
		String serie = completaZeros(String.valueOf(porta), 17);
		configuracoes.put("NR_REP", serie);
		configuracoes.put("NR_FAB", serie);
		configuracoes.put("PORTA_TCP", String.valueOf(porta));
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("uso: Relogio8x <porta> <arquivo de marcacoes> [modelo 0|1|3|4]");
			System.exit(1);
		}
		Relogio8x relogio = new Relogio8x(Integer.parseInt(args[0]), new File(args[1]));
		if (args.length > 2) {
			relogio.setModelo(Integer.parseInt(args[2]));
		}
		relogio.start();
		System.out.println("Relogio8x: " + relogio.getMarcacoes().size() + " marcacoes, escutando em 127.0.0.1:" + relogio.getPorta());
		// the server threads are daemons; the device runs until the process is ended
		Thread.currentThread().join();
	}

	private void carregaArquivo(File arquivo) throws IOException {
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		formato.setLenient(false);
		BufferedReader leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), "UTF-8"));
		try {
			String linha;
			while ((linha = leitor.readLine()) != null) {
				linha = linha.trim();
				if (linha.length() == 0 || linha.startsWith("#")) {
					continue;
				}
				String[] campos = linha.split(";", -1);
				try {
					if (campos[0].equals("EMPREGADOR") && campos.length == 6) {
						empregador = new String[] { campos[1], campos[2], campos[3], campos[4], campos[5] };
					} else if (campos.length == 2 && campos[0].trim().matches("\\d{1,12}")) {
						adicionaMarcacao(campos[0].trim(), formato.parse(campos[1].trim()));
					} else {
						throw new ParseException(linha, 0);
					}
				} catch (ParseException ex) {
					throw new IOException("Linha invalida em " + arquivo + ": " + linha);
				}
			}
		} finally {
			leitor.close();
		}
	}

	/** Stores a punch with the next NSR and returns its AFD type-3 record. */
	private synchronized String adicionaMarcacao(String pis, Date quando) {
		String registro = completaZeros(String.valueOf(marcacoes.size() + 1), 9) + "3"
				+ new SimpleDateFormat("ddMMyyyyHHmm").format(quando) + completaZeros(pis, 12);
		marcacoes.add(registro);
		return registro;
	}

	public synchronized void start() throws IOException {
		servidor = new ServerSocket(porta, 1, InetAddress.getLoopbackAddress());
		if (porta == 0) {
			porta = servidor.getLocalPort();
			configuraPorta();
		}
		rodando = true;
		Thread aceita = new Thread(new Runnable() {
			public void run() {
				while (rodando) {
					try {
						Socket s = servidor.accept();
						fechaCliente();
						cliente = s;
						atende(s);
					} catch (IOException ex) {
						// server closed by stop()
					}
				}
			}
		}, "Relogio8x-" + porta);
		aceita.setDaemon(true);
		aceita.start();
	}

	public synchronized void stop() {
		rodando = false;
		fechaCliente();
		fecha(servidor);
	}

	private void fechaCliente() {
		Socket s = cliente;
		cliente = null;
		fecha(s);
	}

	private static void fecha(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException ex) {
		}
	}

	/** Reads request frames from one connection and answers each until it closes. */
	private void atende(final Socket s) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					DataInputStream in = new DataInputStream(s.getInputStream());
					while (rodando) {
						int b = in.read();
						if (b < 0) {
							break;
						}
						if (b != 0x02) {
							continue;
						}
						int lo = in.readUnsignedByte(), hi = in.readUnsignedByte();
						byte[] corpo = new byte[lo + (hi << 8)];
						in.readFully(corpo);
						int checksum = in.readUnsignedByte();
						in.readUnsignedByte(); // ETX
						int calculado = lo ^ hi;
						for (byte c : corpo) {
							calculado ^= c & 0xFF;
						}
						envia(s, trata(new String(corpo, "ISO-8859-1"), calculado == checksum));
					}
				} catch (IOException ex) {
					// connection closed
				} finally {
					fecha(s);
				}
			}
		}, "Relogio8x-cliente-" + porta);
		t.setDaemon(true);
		t.start();
	}

	private void envia(Socket s, String payload) throws IOException {
		byte[] dados = payload.getBytes("ISO-8859-1");
		byte[] quadro = new byte[dados.length + 5];
		quadro[0] = 0x02;
		quadro[1] = (byte) (dados.length & 0xFF);
		quadro[2] = (byte) (dados.length >> 8);
		System.arraycopy(dados, 0, quadro, 3, dados.length);
		int checksum = quadro[1] ^ quadro[2];
		for (byte c : dados) {
			checksum ^= c;
		}
		quadro[dados.length + 3] = (byte) checksum;
		quadro[dados.length + 4] = 0x03;
		synchronized (s) {
			OutputStream out = s.getOutputStream();
			out.write(quadro);
			out.flush();
		}
	}

	private static String resposta(String idx, String cmd, int status, String dados) {
		String r = idx + "+" + cmd + "+" + completaZeros(String.valueOf(status), 3);
		return dados == null ? r : r + "+" + dados;
	}

	/** Answers one request payload "idx+CMD+vv[+data]" from the held state. */
	private synchronized String trata(String pedido, boolean checksumOk) {
		int p1 = pedido.indexOf('+'), p2 = pedido.indexOf('+', p1 + 1);
		if (p1 < 0 || p2 < 0) {
			return resposta(p1 < 0 ? "0" : pedido.substring(0, p1), "", PARAM_INVALIDO, null);
		}
		String idx = pedido.substring(0, p1), cmd = pedido.substring(p1 + 1, p2);
		if (!checksumOk) {
			return resposta(idx, cmd, CHECKSUM_INVALIDO, null);
		}
		String dados = pedido.length() > p2 + 4 ? pedido.substring(p2 + 4) : "";
		String[] p = dados.split("]", -1);
		try {
			if (cmd.equals("RH")) {
				return resposta(idx, cmd, OK, new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(getDataHora()) + "]"
						+ inicioHorarioVerao + "]" + fimHorarioVerao);
			} else if (cmd.equals("EH")) {
				SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
				formato.setLenient(false);
				if (p.length != 3) {
					return resposta(idx, cmd, PARAM_INVALIDO, null);
				}
				desvioRelogio = formato.parse(p[0]).getTime() - System.currentTimeMillis();
				inicioHorarioVerao = p[1];
				fimHorarioVerao = p[2];
				return resposta(idx, cmd, OK, null);
			} else if (cmd.equals("RE")) {
				if (empregador == null) {
					return resposta(idx, cmd, SEM_EMPREGADOR, null);
				}
				return resposta(idx, cmd, OK, empregador[0] + "]" + empregador[1] + "]" + empregador[2] + "]"
						+ empregador[3] + "]" + empregador[4]);
			} else if (cmd.equals("EE")) {
				if (p.length != 5) {
					return resposta(idx, cmd, PARAM_INVALIDO, null);
				}
				if (!p[0].equals("1") && !p[0].equals("2")) {
					return resposta(idx, cmd, TIPO_DOC_INVALIDO, null);
				}
				empregador = p;
				return resposta(idx, cmd, OK, null);
			} else if (cmd.equals("RC")) {
				StringBuilder sb = new StringBuilder();
				for (String chave : p) {
					if (configuracoes.containsKey(chave)) {
						sb.append(sb.length() > 0 ? "]" : "").append(chave).append('[').append(configuracoes.get(chave));
					}
				}
				return sb.length() == 0 ? resposta(idx, cmd, PARAM_INVALIDO, null) : resposta(idx, cmd, OK, sb.toString());
			} else if (cmd.equals("EC")) {
				for (String par : p) {
					String[] kv = par.split("\\[", 2);
					if (kv.length != 2) {
						return resposta(idx, cmd, PARAM_INVALIDO, null);
					}
					configuracoes.put(kv[0], kv[1]);
				}
				return resposta(idx, cmd, OK, null);
			} else if (cmd.equals("RQ")) {
				return quantidade(idx, p[0]);
			} else if (cmd.equals("RR")) {
				return registros(idx, p);
			} else if (cmd.equals("EU")) {
				return enviaUsuarios(idx, dados);
			} else if (cmd.equals("RU")) {
				return recebeUsuarios(idx, p);
			} else if (cmd.equals("ED")) {
				return digital(idx, dados);
			} else if (cmd.equals("RD")) {
				return recebeDigitais(idx, p);
			}
			return resposta(idx, cmd, CMD_DESCONHECIDO, null);
		} catch (ParseException ex) {
			return resposta(idx, cmd, PARAM_INVALIDO, null);
		} catch (RuntimeException ex) {
			return resposta(idx, cmd, PARAM_INVALIDO, null);
		}
	}

	private String quantidade(String idx, String param) {
		String valor;
		if (param.equals("R")) {
			valor = String.valueOf(marcacoes.size());
		} else if (param.equals("U")) {
			valor = String.valueOf(usuarios.size());
		} else if (param.equals("D")) {
			valor = String.valueOf(digitais.size());
		} else if (param.equals("QP")) {
			// ObdavoRepV1 reads QP]a]b]c; the other models read QP]a[b[c.
			char sep = modelo == 3 ? ']' : '[';
			valor = bobina + "" + sep + ticketsImpressos + sep + BOBINA_CHEIA;
		} else if (param.equals("PP")) {
			valor = bobina > 0 && bobina <= BOBINA_POUCO_PAPEL ? "A" : "D";
		} else if (param.equals("SP")) {
			valor = bobina == 0 ? "A" : "D";
		} else {
			return resposta(idx, "RQ", PARAM_INVALIDO, null);
		}
		return resposta(idx, "RQ", OK, param + "]" + valor);
	}

	/** RR N]quantity]fromNsr: records from that NSR on, one per line, after one ']'. */
	private String registros(String idx, String[] p) {
		if (p.length != 3 || !p[0].equals("N")) {
			return resposta(idx, "RR", PARAM_INVALIDO, null);
		}
		int quantidade = Math.min(Integer.parseInt(p[1]), MAX_REGISTROS);
		long nsr = Long.parseLong(p[2]);
		if (quantidade <= 0 || nsr <= 0) {
			return resposta(idx, "RR", PARAM_INVALIDO, null);
		}
		StringBuilder sb = new StringBuilder();
		for (long i = nsr; i <= marcacoes.size() && i < nsr + quantidade; i++) {
			sb.append(sb.length() > 0 ? "\n" : "").append(marcacoes.get((int) i - 1));
		}
		return sb.length() == 0 ? resposta(idx, "RR", SEM_EVENTOS, null) : resposta(idx, "RR", OK, "N]" + sb);
	}

	/** EU n+op[pis[name[bio[count[ref}ref]op[...: I insert, A change, E delete; one result each. */
	private String enviaUsuarios(String idx, String dados) {
		int mais = dados.indexOf('+');
		String[] itens = dados.substring(mais + 1).split("]");
		if (mais < 0 || Integer.parseInt(dados.substring(0, mais)) != itens.length) {
			return resposta(idx, "EU", PARAM_INVALIDO, null);
		}
		StringBuilder resultados = new StringBuilder();
		for (String item : itens) {
			String[] c = item.split("\\[", -1);
			int r;
			if (c.length < 5) {
				r = PARAM_INVALIDO;
			} else {
				List<String> refs = new ArrayList<String>();
				if (Integer.parseInt(c[4]) > 0 && c.length > 5) {
					Collections.addAll(refs, c[5].split("}"));
				}
				Usuario u = new Usuario(c[1], c[2], c[3].equals("1"), refs);
				if (c[0].equals("I")) {
					r = donoDaReferencia(refs) != null ? REFERENCIA_EXISTE : usuarios.containsKey(u.pis) ? PIS_EXISTE : OK;
					if (r == OK) {
						usuarios.put(u.pis, u);
					}
				} else if (c[0].equals("A") || c[0].equals("E")) {
					r = usuarios.containsKey(u.pis) ? OK : USUARIO_NAO_CADASTRADO;
					if (r == OK && c[0].equals("A")) {
						usuarios.put(u.pis, u);
					} else if (r == OK) {
						for (String ref : usuarios.remove(u.pis).referencias) {
							digitais.remove(ref);
						}
					}
				} else {
					r = OPERACAO_INVALIDA;
				}
			}
			resultados.append(resultados.length() > 0 ? "[" : "").append(r);
		}
		return resposta(idx, "EU", OK, itens.length + "+" + resultados);
	}

	private Usuario donoDaReferencia(List<String> refs) {
		for (Usuario u : usuarios.values()) {
			for (String ref : refs) {
				if (u.referencias.contains(ref)) {
					return u;
				}
			}
		}
		return null;
	}

	/** RU quantity]fromIndex or -1]reference: users as pis[name[bio[count[ref}ref, ']'-separated. */
	private String recebeUsuarios(String idx, String[] p) {
		List<Usuario> lista = new ArrayList<Usuario>();
		if (p[0].equals("-1")) {
			Usuario u = donoDaReferencia(Collections.singletonList(p[1]));
			if (u != null) {
				lista.add(u);
			}
		} else {
			List<Usuario> todos = new ArrayList<Usuario>(usuarios.values());
			int inicio = Integer.parseInt(p[1]);
			for (int i = inicio; i < todos.size() && i < inicio + Integer.parseInt(p[0]); i++) {
				lista.add(todos.get(i));
			}
		}
		if (lista.isEmpty()) {
			return resposta(idx, "RU", OK, "0");
		}
		StringBuilder sb = new StringBuilder();
		for (Usuario u : lista) {
			sb.append(sb.length() > 0 ? "]" : "").append(u.pis).append('[').append(u.nome.length() == 0 ? " " : u.nome)
					.append('[').append(u.biometria ? "1" : "0").append('[').append(u.referencias.size()).append('[');
			for (int i = 0; i < u.referencias.size(); i++) {
				sb.append(i > 0 ? "}" : "").append(u.referencias.get(i));
			}
		}
		return resposta(idx, "RU", OK, lista.size() + "+" + sb);
	}

	/** ED D]id}n}k{template...: stores the templates of an id; ED E]id: deletes them. */
	private String digital(String idx, String dados) {
		if (dados.startsWith("E]")) {
			return resposta(idx, "ED", digitais.remove(dados.substring(2)) != null ? OK : BIO_NAO_ENCONTRADA, null);
		}
		if (!dados.startsWith("D]")) {
			return resposta(idx, "ED", PARAM_INVALIDO, null);
		}
		int a = dados.indexOf('}'), b = dados.indexOf('}', a + 1);
		String id = dados.substring(2, a);
		int n = Integer.parseInt(dados.substring(a + 1, b));
		List<String> templates = new ArrayList<String>();
		int pos = b + 1;
		for (int i = 0; i < n; i++) {
			int chave = dados.indexOf('{', pos);
			if (chave < 0) {
				return resposta(idx, "ED", PARAM_INVALIDO, null);
			}
			pos = Math.min(chave + 1 + TAMANHO_TEMPLATE, dados.length());
			templates.add(dados.substring(chave + 1, pos));
		}
		digitais.put(id, templates);
		return resposta(idx, "ED", OK, null);
	}

	/** RD L]quantity}from: ids; RD D]id: id}n}0{template1{template... (blocks of number, '{', template). */
	private String recebeDigitais(String idx, String[] p) {
		if (p[0].equals("L")) {
			String[] q = p[1].split("}");
			List<String> ids = new ArrayList<String>(digitais.keySet());
			StringBuilder sb = new StringBuilder("L");
			int inicio = Integer.parseInt(q[1]);
			for (int i = inicio; i < ids.size() && i < inicio + Integer.parseInt(q[0]); i++) {
				sb.append(']').append(ids.get(i));
			}
			return resposta(idx, "RD", OK, sb.toString());
		}
		List<String> templates = digitais.get(p[1]);
		if (!p[0].equals("D") || templates == null) {
			return resposta(idx, "RD", BIO_NAO_ENCONTRADA, null);
		}
		StringBuilder sb = new StringBuilder("D]" + p[1] + "}" + templates.size() + "}");
		for (int i = 0; i < templates.size(); i++) {
			sb.append(i % 10).append('{').append(templates.get(i));
		}
		return resposta(idx, "RD", OK, sb.toString());
	}

	/**
	 * A punch made at the clock: stored with the next NSR, one ticket printed, and pushed to the
	 * connected inspector as "0+RO+000+EV]record". Returns the record.
	 */
	public String pushOnline(String pis, Date when) throws IOException {
		String registro;
		synchronized (this) {
			registro = adicionaMarcacao(pis, when);
			if (bobina > 0) {
				bobina--;
				ticketsImpressos++;
			}
		}
		Socket s = cliente;
		if (s != null) {
			envia(s, resposta("0", "RO", OK, "EV]" + registro));
		}
		return registro;
	}

	private static String completaZeros(String s, int tamanho) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < tamanho; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	public int getPorta() {
		return porta;
	}

	public int getModelo() {
		return modelo;
	}

	/** Model type as in Host.setModelType: 0 Prisma, 1 Primme, 3 ObdavoRepV1, 4 ObdavoPontoV1. */
	public void setModelo(int modelo) {
		this.modelo = modelo;
	}

	public boolean isConectado() {
		Socket s = cliente;
		return s != null && !s.isClosed();
	}

	public synchronized String[] getEmpregador() {
		return empregador == null ? null : empregador.clone();
	}

	public synchronized List<String> getMarcacoes() {
		return new ArrayList<String>(marcacoes);
	}

	public synchronized Map<String, Usuario> getUsuarios() {
		return new LinkedHashMap<String, Usuario>(usuarios);
	}

	public synchronized Map<String, List<String>> getDigitais() {
		return new LinkedHashMap<String, List<String>>(digitais);
	}

	public synchronized Map<String, String> getConfiguracoes() {
		return new LinkedHashMap<String, String>(configuracoes);
	}

	public synchronized String getNrSerie() {
		return configuracoes.get("NR_REP");
	}

	public synchronized Date getDataHora() {
		return new Date(System.currentTimeMillis() + desvioRelogio);
	}

	public synchronized String[] getHorarioVerao() {
		return new String[] { inicioHorarioVerao, fimHorarioVerao };
	}

	public synchronized int getBobina() {
		return bobina;
	}

	public synchronized void setBobina(int tickets) {
		this.bobina = tickets;
	}

	public synchronized int getTicketsImpressos() {
		return ticketsImpressos;
	}
}
