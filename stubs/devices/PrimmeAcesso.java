/*
 * Stand-in for the Primme Acesso and Argos access controllers, devices that are not here: a TCP
 * server on localhost for the access inspector in client mode (comType 0). Both speak the 8x text
 * frames (STX, size lo, size hi, payload, XOR of size and payload, ETX; request
 * "idx+CMD+00[+data]", reply "idx+CMD+<status>[+data]"); the Argos differs only in what the
 * inspector asks (RQ R / RR T, no users, cards deleted and reinserted).
 *
 * State: configuration (RC/EC), clock (RH/EH), users (EU/RU), cards (ECAR/RCAR), periods and
 * schedules (EPER/RPER, EHOR/RHOR), templates (ED/RD), stored records (RQ RNC|R, RR C|T, ER), the
 * online replies received (REON) and the commands seen. Online events are pushed as
 * "idx+REON+000+code]badge]dd/MM/yyyy HH:mm:ss]direction]type]reader"; the inspector's reply
 * "idx+REON+00+cd]time]line1}line2]relay" is recorded and answered with "idx+REON+000".
 *
 * Input file lines ("#" starts a comment):
 *   E;code;badge;dd/MM/yyyy HH:mm:ss|agora;direction;type;reader   online event, pushed in file order,
 *       the first 8 s after the inspector first asks the clock (RH), then one each 5 s
 *   P;seconds                                                 pause before the next online event
 *   R;code;badge;dd/MM/yyyy HH:mm:ss;direction;type;reader   stored (offline) record
 * Run: java devices.PrimmeAcesso <porta> [arquivo]
 */
package devices;

import java.io.BufferedReader;
import java.io.DataInputStream;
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrimmeAcesso {

	private static final int OK = 0, CMD_DESCONHECIDO = 10, PARAM_INVALIDO = 12, USUARIO_NAO_CADASTRADO = 22,
			BIO_NAO_ENCONTRADA = 26;

	private final int porta;
	private ServerSocket servidor;
	private volatile Socket cliente;
	private boolean verbose;
	private int indiceEvento;

	private final Map<String, String> config = new LinkedHashMap<String, String>();
	private final Map<String, String[]> usuarios = new LinkedHashMap<String, String[]>();
	private final Map<String, String> cartoes = new LinkedHashMap<String, String>();
	private final List<String> periodos = new ArrayList<String>();
	private final List<String> horarios = new ArrayList<String>();
	private final Map<String, String> digitais = new LinkedHashMap<String, String>();
	/** Stored records "id[code[badge[date[dir[type[reader[0" not yet marked collected. */
	private final Map<Integer, String> registros = new LinkedHashMap<Integer, String>();
	private int proximoRegistro = 1;
	private final List<String> eventosArquivo = new ArrayList<String>();
	private final List<String> respostasOnline = new ArrayList<String>();
	private final List<String> comandos = new ArrayList<String>();
	private long desvioRelogio;

	public PrimmeAcesso(int porta) {
		this.porta = porta;
		config.put("VERSAO_PROTOCOLO", "1.0.0.17");
		config.put("VERSAO_PRODUTO", "1.0");
		config.put("IP", "127.0.0.1");
		config.put("PORTA_TCP", String.valueOf(porta));
		config.put("TIPO_COM", "T");
		config.put("TIPO_VALIDA", "O");
		config.put("ARMAZENA_REGISTRO", "T");
		config.put("ACESSO_USUARIO", "B");
		for (String k : new String[] { "LEITOR_1", "LEITOR_2", "LEITOR_3", "LEITOR_4" }) {
			config.put(k, "W}A");
		}
		config.put("TECLADO", "K}A");
		config.put("ENTRADA_DIGITAL1", "D");
		config.put("ENTRADA_DIGITAL2", "D");
		config.put("RELE1", "A}5");
		config.put("RELE2", "D}0");
		config.put("RELE3", "D}0");
		config.put("TAMPER_EXTERNO", "D");
		config.put("LUMINOSIDADE", "I");
		config.put("EXP_HABILITADO", "D");
	}

	public void start() throws IOException {
		servidor = new ServerSocket(porta, 5, InetAddress.getLoopbackAddress());
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!servidor.isClosed()) {
					try {
						Socket s = servidor.accept();
						fecha(cliente);
						cliente = s;
						atende(s);
					} catch (IOException e) {
						// servidor fechado
					}
				}
			}
		}, "PrimmeAcesso-" + porta);
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		fecha(cliente);
		try {
			servidor.close();
		} catch (IOException e) {
			// ja fechado
		}
	}

	private static void fecha(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
			// ja fechada
		}
	}

	// ------------------------------ API de teste ------------------------------

	public int getPorta() {
		return servidor.getLocalPort();
	}

	/** Pushes an online event to the connected inspector. */
	public void enviarEvento(int codigo, String cracha, Date data, int direcao, int leitora) throws IOException {
		String ev = codigo + "]" + cracha + "]" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data) + "]" + direcao
				+ "]0]" + leitora;
		int idx;
		synchronized (this) {
			idx = indiceEvento = indiceEvento % 99 + 1;
		}
		envia(cliente, idx + "+REON+000+" + ev);
	}

	/** Stores an offline record; returns its id. */
	public synchronized int addRegistro(int codigo, String cracha, Date data, int direcao, int leitora) {
		int id = proximoRegistro++;
		registros.put(id, id + "[" + codigo + "[" + cracha + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data)
				+ "[" + direcao + "[0[" + leitora + "[0");
		return id;
	}

	public synchronized int getPendentes() {
		return registros.size();
	}

	/** Online replies received: "cd]time]line1}line2]relay". */
	public synchronized List<String> getRespostasOnline() {
		return new ArrayList<String>(respostasOnline);
	}

	/** Command payloads received, without the index ("CMD+00[+data]"). */
	public synchronized List<String> getComandos() {
		return new ArrayList<String>(comandos);
	}

	/** Cards held by number: "user[card[start[end[codes[...". */
	public synchronized Map<String, String> getCartoes() {
		return new LinkedHashMap<String, String>(cartoes);
	}

	/** Users held by identifier: {id, name, refs "a}b"}. */
	public synchronized Map<String, String[]> getUsuarios() {
		return new LinkedHashMap<String, String[]>(usuarios);
	}

	public synchronized Map<String, String> getDigitais() {
		return new LinkedHashMap<String, String>(digitais);
	}

	public synchronized Map<String, String> getConfig() {
		return new LinkedHashMap<String, String>(config);
	}

	public synchronized Date getDataHora() {
		return new Date(System.currentTimeMillis() + desvioRelogio);
	}

	// ------------------------------ conexao ------------------------------

	private void atende(final Socket s) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					DataInputStream in = new DataInputStream(s.getInputStream());
					while (true) {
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
						in.readUnsignedByte(); // checksum
						in.readUnsignedByte(); // ETX
						String pedido = new String(corpo, "ISO-8859-1");
						String resposta = trata(pedido);
						if (verbose) {
							System.out.println("PrimmeAcesso <- " + curto(pedido) + (resposta == null ? "" : "\nPrimmeAcesso -> " + curto(resposta)));
						}
						if (resposta != null) {
							envia(s, resposta);
						}
					}
				} catch (IOException e) {
					// conexao encerrada
				} finally {
					fecha(s);
				}
			}
		}, "PrimmeAcesso-cliente-" + porta);
		t.setDaemon(true);
		t.start();
	}

	private void envia(Socket s, String payload) throws IOException {
		if (s == null) {
			throw new IOException("Inspetor nao conectado");
		}
		byte[] dados = payload.getBytes("ISO-8859-1");
		byte[] quadro = new byte[dados.length + 5];
		quadro[0] = 0x02;
		quadro[1] = (byte) (dados.length & 0xFF);
		quadro[2] = (byte) (dados.length >> 8);
		System.arraycopy(dados, 0, quadro, 3, dados.length);
		int x = quadro[1] ^ quadro[2];
		for (byte c : dados) {
			x ^= c;
		}
		quadro[dados.length + 3] = (byte) x;
		quadro[dados.length + 4] = 0x03;
		synchronized (s) {
			OutputStream out = s.getOutputStream();
			out.write(quadro);
			out.flush();
		}
		if (verbose && payload.contains("REON+000+")) {
			System.out.println("PrimmeAcesso -> " + payload);
		}
	}

	private static String curto(String s) {
		return s.length() > 160 ? s.substring(0, 160) + "..." : s;
	}

	private static String resp(String idx, String cmd, int status, String dados) {
		String r = idx + "+" + cmd + "+" + String.format("%03d", status);
		return dados == null ? r : r + "+" + dados;
	}

	/** Answers one request "idx+CMD+vv[+data]"; null when the device does not answer. */
	private synchronized String trata(String pedido) {
		String[] f = pedido.split("\\+", 4);
		if (f.length < 3) {
			return null;
		}
		String idx = f[0], cmd = f[1], dados = f.length > 3 ? f[3] : "";
		comandos.add(pedido.substring(idx.length() + 1));
		String[] p = dados.split("]", -1);
		try {
			if (cmd.equals("RH")) {
				if (!eventosArquivo.isEmpty()) {
					agendaEventosArquivo();
				}
				return resp(idx, cmd, OK, new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(getDataHora()) + "]30/12/99]31/12/99");
			} else if (cmd.equals("EH")) {
				desvioRelogio = new SimpleDateFormat("dd/MM/yy HH:mm:ss").parse(p[0]).getTime() - System.currentTimeMillis();
				return resp(idx, cmd, OK, null);
			} else if (cmd.equals("RC")) {
				StringBuilder sb = new StringBuilder();
				for (String k : p) {
					sb.append(sb.length() > 0 ? "]" : "").append(k).append('[').append(config.containsKey(k) ? config.get(k) : "0");
				}
				return resp(idx, cmd, OK, sb.toString());
			} else if (cmd.equals("EC")) {
				for (String par : p) {
					String[] kv = par.split("\\[", 2);
					config.put(kv[0], kv.length > 1 ? kv[1] : "");
				}
				return resp(idx, cmd, OK, null);
			} else if (cmd.equals("REON")) {
				respostasOnline.add(dados);
				return resp(idx, cmd, OK, null);
			} else if (cmd.equals("RQ")) {
				String q = p[0].equals("U") ? String.valueOf(usuarios.size())
						: p[0].equals("D") ? String.valueOf(digitais.size())
								: p[0].equals("C") ? String.valueOf(cartoes.size()) : String.valueOf(registros.size());
				return resp(idx, cmd, OK, p[0] + "]" + q);
			} else if (cmd.equals("RR")) {
				return registros(idx, p);
			} else if (cmd.equals("ER")) {
				String[] ids = dados.substring(dados.indexOf('+') + 1).split("]");
				for (String id : ids) {
					if (id.length() > 0) {
						registros.remove(Integer.valueOf(id));
					}
				}
				return resp(idx, cmd, OK, null);
			} else if (cmd.equals("EU")) {
				return enviaUsuarios(idx, dados);
			} else if (cmd.equals("RU")) {
				return recebeUsuarios(idx, p);
			} else if (cmd.equals("ECAR")) {
				String[] itens = dados.substring(dados.indexOf('+') + 1).split("]");
				StringBuilder r = new StringBuilder();
				for (String item : itens) {
					String[] c = item.split("\\[", -1);
					if (c[0].equals("E")) {
						cartoes.remove(c[2]);
					} else {
						cartoes.put(c[2], item.substring(item.indexOf('[') + 1));
					}
					r.append(r.length() > 0 ? "]" : "").append(OK);
				}
				return resp(idx, cmd, OK, itens.length + "+" + r);
			} else if (cmd.equals("RCAR")) {
				return recebeCartoes(idx, p);
			} else if (cmd.equals("EPER") || cmd.equals("EHOR")) {
				return tabela(idx, cmd, dados, cmd.equals("EPER") ? periodos : horarios);
			} else if (cmd.equals("RPER") || cmd.equals("RHOR")) {
				List<String> l = cmd.equals("RPER") ? periodos : horarios;
				return resp(idx, cmd, OK, l.isEmpty() ? "0" : l.size() + "+" + juntar(l, "]"));
			} else if (cmd.equals("ED")) {
				if (dados.startsWith("E]")) {
					return resp(idx, cmd, digitais.remove(dados.substring(2)) != null ? OK : BIO_NAO_ENCONTRADA, null);
				}
				String id = dados.substring(2, dados.indexOf('}'));
				digitais.put(id, dados.substring(2));
				return resp(idx, cmd, OK, null);
			} else if (cmd.equals("RD")) {
				if (p[0].equals("L")) {
					String[] q = p[1].split("}");
					List<String> ids = new ArrayList<String>(digitais.keySet());
					StringBuilder sb = new StringBuilder("L");
					for (int i = Integer.parseInt(q[1]); i < ids.size() && i < Integer.parseInt(q[1]) + Integer.parseInt(q[0]); i++) {
						sb.append(']').append(ids.get(i));
					}
					return resp(idx, cmd, OK, sb.toString());
				}
				String t = digitais.get(p[1]);
				return t == null ? resp(idx, cmd, BIO_NAO_ENCONTRADA, null) : resp(idx, cmd, OK, "D]" + t);
			}
			return resp(idx, cmd, CMD_DESCONHECIDO, null);
		} catch (Exception e) {
			return resp(idx, cmd, PARAM_INVALIDO, null);
		}
	}

	/** RR C|T]quantity]fromId: "n+rec]rec" (records from that id on). */
	private String registros(String idx, String[] p) {
		int qtd = Integer.parseInt(p[1]);
		int de = Integer.parseInt(p[2]);
		List<String> l = new ArrayList<String>();
		for (Map.Entry<Integer, String> e : registros.entrySet()) {
			if (e.getKey() >= de && l.size() < qtd) {
				l.add(e.getValue());
			}
		}
		return resp(idx, "RR", OK, l.isEmpty() ? "0" : l.size() + "+" + juntar(l, "]"));
	}

	/** EU n+op[id[name[[[count[refs]...: I insert, A change, E delete; "n+r[r" results. */
	private String enviaUsuarios(String idx, String dados) {
		int mais = dados.indexOf('+');
		String[] itens = dados.substring(mais + 1).split("]");
		if (dados.substring(mais + 1).equals("L")) {
			usuarios.clear();
			return resp(idx, "EU", OK, null);
		}
		StringBuilder r = new StringBuilder();
		for (String item : itens) {
			String[] c = item.split("\\[", -1);
			int res = OK;
			if (c[0].equals("E")) {
				res = usuarios.remove(c[1]) != null ? OK : USUARIO_NAO_CADASTRADO;
			} else if (c.length > 6) {
				usuarios.put(c[1], new String[] { c[1], c[2], c[6] });
			} else {
				res = PARAM_INVALIDO;
			}
			r.append(r.length() > 0 ? "[" : "").append(res);
		}
		return resp(idx, "EU", OK, itens.length + "+" + r);
	}

	/** RU quantity]from or quantity]-1]ref or quantity]-2]id: users as id[name[count[refs. */
	private String recebeUsuarios(String idx, String[] p) {
		List<String> l = new ArrayList<String>();
		for (String[] u : usuarios.values()) {
			boolean ok = p[1].equals("-1") ? ("}" + u[2] + "}").contains("}" + p[2] + "}")
					: p[1].equals("-2") ? u[0].equals(p[2]) : true;
			if (ok) {
				l.add(u[0] + "[" + u[1] + "[" + u[2].split("}").length + "[" + u[2]);
			}
		}
		if (!p[1].startsWith("-")) {
			int de = Integer.parseInt(p[1]);
			l = l.subList(Math.min(de, l.size()), Math.min(l.size(), de + Integer.parseInt(p[0])));
		}
		return resp(idx, "RU", OK, l.isEmpty() ? "0" : l.size() + "+" + juntar(l, "]"));
	}

	/** RCAR quantity]from]filter: cards of a user (filter = user), one card, or all. */
	private String recebeCartoes(String idx, String[] p) {
		List<String> l = new ArrayList<String>();
		for (Map.Entry<String, String> e : cartoes.entrySet()) {
			String filtro = p.length > 2 ? p[2] : "";
			if (filtro.length() == 0 || e.getKey().equals(filtro) || e.getValue().startsWith(filtro + "[")) {
				l.add(e.getValue());
			}
		}
		int de = Math.max(0, Integer.parseInt(p[1]));
		l = l.subList(Math.min(de, l.size()), Math.min(l.size(), de + Integer.parseInt(p[0])));
		return resp(idx, "RCAR", OK, l.isEmpty() ? "0" : l.size() + "+" + juntar(l, "]"));
	}

	/** EPER/EHOR n+I[id[...]...; "n+L" clears the table. */
	private String tabela(String idx, String cmd, String dados, List<String> l) {
		String corpo = dados.substring(dados.indexOf('+') + 1);
		if (corpo.equals("L")) {
			l.clear();
		} else {
			for (String item : corpo.split("]")) {
				String resto = item.substring(item.indexOf('[') + 1);
				String id = resto.split("\\[")[0];
				for (int i = l.size() - 1; i >= 0; i--) {
					if (l.get(i).startsWith(id + "[")) {
						l.remove(i);
					}
				}
				if (!item.startsWith("E")) {
					l.add(resto);
				}
			}
		}
		return resp(idx, cmd, OK, null);
	}

	private static String juntar(List<String> l, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String s : l) {
			sb.append(sb.length() > 0 ? sep : "").append(s);
		}
		return sb.toString();
	}

	private void agendaEventosArquivo() {
		final List<String> eventos = new ArrayList<String>(eventosArquivo);
		eventosArquivo.clear();
		agendaEventos(eventos, "PrimmeAcesso", c -> enviarEvento(Integer.parseInt(c[1]), c[2], data(c[3]), Integer.parseInt(c[4]),
				Integer.parseInt(c[6])));
	}

	/** Sends one online event line of an input file, split at ';'. */
	interface EventoArquivo {
		void envia(String[] c) throws Exception;
	}

	/**
	 * Sends online event lines from a thread (also for devices.Orion5): the first 8 s from now, then
	 * one each 5 s; "P;seconds" pauses.
	 */
	static void agendaEventos(final List<String> eventos, final String nome, final EventoArquivo envio) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(8000);
					for (String e : eventos) {
						String[] c = e.split(";");
						if (c[0].equals("P")) {
							Thread.sleep(Long.parseLong(c[1]) * 1000);
							continue;
						}
						envio.envia(c);
						Thread.sleep(5000);
					}
				} catch (Exception ex) {
					System.out.println(nome + ": " + ex);
				}
			}
		}, nome + "-eventos");
		t.setDaemon(true);
		t.start();
	}

	/** "dd/MM/yyyy HH:mm:ss", or "agora" for now. */
	static Date data(String texto) throws ParseException {
		return texto.equals("agora") ? new Date() : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(texto);
	}

	// ------------------------------ main ------------------------------

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Uso: java devices.PrimmeAcesso <porta> [arquivo]");
			System.exit(1);
		}
		PrimmeAcesso d = new PrimmeAcesso(Integer.parseInt(args[0]));
		d.verbose = true;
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
				if ((c[0].equals("E") && c.length == 7) || (c[0].equals("P") && c.length == 2)) {
					d.eventosArquivo.add(linha);
				} else if (c[0].equals("R") && c.length == 7) {
					d.addRegistro(Integer.parseInt(c[1]), c[2], f.parse(c[3]), Integer.parseInt(c[4]), Integer.parseInt(c[6]));
				} else {
					throw new IllegalArgumentException("Linha invalida: " + linha);
				}
			}
			r.close();
		}
		d.start();
		System.out.println("PrimmeAcesso na porta " + args[0] + ": " + d.getPendentes() + " registro(s), "
				+ d.eventosArquivo.size() + " evento(s) online");
		Thread.currentThread().join();
	}
}
