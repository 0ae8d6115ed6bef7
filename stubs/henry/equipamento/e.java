/*
 * Stand-in for the device maker's SDK class henry.equipamento.e (obfuscated), which cannot be had:
 * the 7x device behind henry.exp.equipamento.Equipamento7x. The tree holds no wire protocol for it,
 * so this class plays the device itself, in memory, for as long as the program runs. Every instance
 * that addresses the same device (IP and TCP port, or the COM port) shares its state: clock,
 * daylight-saving period, employer, users, templates and configuration.
 *
 * The punches the device holds come from the plain text file named by the system property
 * henry.e.eventos ("{porta}" in the name is replaced by the device's TCP port), one
 * "PIS;dd/MM/yyyy HH:mm" per line; a punch's NSR is its line number, blank lines not counted.
 * coletarEventos writes them as an AFD file. A line "EMPREGADOR;tipo;documento;cei;razao
 * social;local" registers the employer the device holds.
 *
 * Return codes, as the callers read them: 0 success, -2 no records, -64 invalid parameters,
 * -65 operation failed, -129 no employer data.
 */
package henry.equipamento;

import henry.exp.constantes.TipoComunicacao;
import henry.exp.constantes.TipoDocumentoEmpregador;
import henry.exp.constantes.TipoGerenciamento;
import henry.exp.constantes.TipoOperacaoUsuarioEquipamento;
import henry.exp.estruturas.Empregador;
import henry.exp.estruturas.UsuarioDSP;
import henry.exp.estruturas.UsuarioEquipamento;
import henry.util.a;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class e {

	private static final int SUCESSO = 0;
	private static final int NENHUM_REGISTRO = -2;
	private static final int ERRO_PARAMETROS_INVALIDOS = -64;
	private static final int ERRO_EXECUTAR_OPERACAO = -65;
	private static final int ERRO_DADOS_EMPREGADOR = -129;

	private static final String VERSAO = "1.0";
	private static final String PROPRIEDADE_EVENTOS = "henry.e.eventos";
	private static final String ARQUIVO_CONFIGURACOES = "equipamento.cfg";
	private static final String FIM_LINHA = "\r\n";

	/** The devices, by address. */
	private static final Map<String, Dispositivo> dispositivos = new HashMap<String, Dispositivo>();

	private c_2 configuracoes = new c_2();
	private ActionListener actionListener;
	private Iterator<UsuarioEquipamento> listaUsuarios;
	private Iterator<UsuarioDSP> listaDSP;
	private int qtdeUsuariosDSP;

	/** What one device holds. */
	private static class Dispositivo {
		long numeroSerial;
		long diferencaRelogio;
		long inicioHorarioVerao;
		long fimHorarioVerao;
		Empregador empregador;
		Map<String, UsuarioEquipamento> usuarios = new LinkedHashMap<String, UsuarioEquipamento>();
		Map<String, char[]> templates = new LinkedHashMap<String, char[]>();
		c_2 configuracoes;
	}

	public e() {
	}

	/**
	 * Device on a serial port. enviarBytesModoInterativo has no effect here.
	 */
	public e(String nome, String portaCOM, int velocidadeOuTimeout, int senha, TipoGerenciamento tipoGerenciamento, boolean enviarBytesModoInterativo) {
		configuracoes.a(nome);
		configuracoes.d(portaCOM);
		configuracoes.a(velocidadeOuTimeout);
		configuracoes.e(senha);
		configuracoes.a(tipoGerenciamento);
		configuracoes.a(TipoComunicacao.Serial);
	}

	/**
	 * Device on the network. Every caller passes (nome, ip, null, porta, numero, tipo), whatever
	 * the parameter names in Equipamento7x say.
	 */
	public e(String nome, String ip, String descricao, int porta, int numero, TipoGerenciamento tipoGerenciamento) {
		configuracoes.a(descricao != null ? descricao : nome);
		configuracoes.b(ip);
		configuracoes.d(porta);
		configuracoes.c(numero);
		configuracoes.a(tipoGerenciamento);
		configuracoes.a(TipoComunicacao.TcpIP);
	}

	/**
	 * The device at the address in the configuration, created on first use. Its serial number is
	 * the device number it was first reached with.
	 */
	private Dispositivo dispositivo() {
		String endereco = configuracoes.t() == TipoComunicacao.Serial ? configuracoes.p() : configuracoes.l() + ":" + configuracoes.q();
		synchronized (dispositivos) {
			Dispositivo dispositivo = dispositivos.get(endereco);
			if (dispositivo == null) {
				dispositivo = new Dispositivo();
				dispositivo.numeroSerial = configuracoes.o();
				dispositivos.put(endereco, dispositivo);
			}
			return dispositivo;
		}
	}

	public c_2 getConfiguracoes() {
		return configuracoes;
	}

	public int finalizar() {
		listaUsuarios = null;
		listaDSP = null;
		return SUCESSO;
	}

	public String getVersao() {
		return VERSAO;
	}

	public int addActionListener(ActionListener actionListener) {
		this.actionListener = AWTEventMulticaster.add(this.actionListener, actionListener);
		return SUCESSO;
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	/**
	 * Operations here end before they return, so no progress is reported.
	 */
	public void setProgressObserver(Observer progressObserver) {
	}

	public int salvarConfiguracoes(String diretorio) {
		try {
			ObjectOutputStream saida = new ObjectOutputStream(new FileOutputStream(new File(diretorio, ARQUIVO_CONFIGURACOES)));
			try {
				saida.writeObject(configuracoes);
			} finally {
				saida.close();
			}
			return SUCESSO;
		} catch (IOException ex) {
			return ERRO_EXECUTAR_OPERACAO;
		}
	}

	public int carregarConfiguracoes(String diretorio) {
		try {
			ObjectInputStream entrada = new ObjectInputStream(new FileInputStream(new File(diretorio, ARQUIVO_CONFIGURACOES)));
			try {
				configuracoes = (c_2) entrada.readObject();
			} finally {
				entrada.close();
			}
			return SUCESSO;
		} catch (Exception ex) {
			return ERRO_EXECUTAR_OPERACAO;
		}
	}

	public static boolean deletaPersistencia(String diretorio) {
		File arquivo = new File(diretorio, ARQUIVO_CONFIGURACOES);
		return !arquivo.exists() || arquivo.delete();
	}

	public int enviarConfiguracoes(c_2 configuracoes) {
		try {
			c_2 copia = copia(configuracoes);
			Dispositivo dispositivo = dispositivo();
			synchronized (dispositivo) {
				dispositivo.configuracoes = copia;
			}
			return SUCESSO;
		} catch (Exception ex) {
			return ERRO_EXECUTAR_OPERACAO;
		}
	}

	/**
	 * Loads the configuration last sent to the device; if none was sent, the local one stays.
	 */
	public int receberConfiguracoes() {
		try {
			Dispositivo dispositivo = dispositivo();
			synchronized (dispositivo) {
				if (dispositivo.configuracoes != null) {
					configuracoes = copia(dispositivo.configuracoes);
				}
			}
			return SUCESSO;
		} catch (Exception ex) {
			return ERRO_EXECUTAR_OPERACAO;
		}
	}

	private static c_2 copia(c_2 configuracoes) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream saida = new ObjectOutputStream(bytes);
		saida.writeObject(configuracoes);
		saida.close();
		return (c_2) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/**
	 * The device clock runs as an offset from this computer's clock.
	 */
	public int enviarDataHora(long novaData) {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			dispositivo.diferencaRelogio = novaData - System.currentTimeMillis();
		}
		return SUCESSO;
	}

	public int enviarDataHora(long novaData, long inicioHorarioVerao, long fimHorarioVerao) {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			dispositivo.diferencaRelogio = novaData - System.currentTimeMillis();
			dispositivo.inicioHorarioVerao = inicioHorarioVerao;
			dispositivo.fimHorarioVerao = fimHorarioVerao;
		}
		return SUCESSO;
	}

	public long receberDataHora() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			return System.currentTimeMillis() + dispositivo.diferencaRelogio;
		}
	}

	/**
	 * True while the device clock is inside the daylight-saving period it was sent.
	 */
	public boolean isUsandoHorarioVerao() {
		long agora = receberDataHora();
		return agora >= getInicioHorarioVerao() && agora < getFimHorarioVerao();
	}

	public long getInicioHorarioVerao() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			return dispositivo.inicioHorarioVerao;
		}
	}

	public long getFimHorarioVerao() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			return dispositivo.fimHorarioVerao;
		}
	}

	public int enviarAvisoSonoro(int tempoMilissegundos) {
		return SUCESSO;
	}

	public int enviarDadosEmpregador(Empregador empregador) {
		Empregador copia = new Empregador(empregador.getRazaoSocial(), empregador.getLocal(),
				empregador.getDocumento(), empregador.getCEI(), empregador.getTidoDocumento());
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			dispositivo.empregador = copia;
		}
		return SUCESSO;
	}

	/**
	 * Fills empregador with the device's employer; -129 when the device was never sent one.
	 */
	public int receberDadosEmpregador(Empregador empregador) {
		Empregador doEquipamento;
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			doEquipamento = dispositivo.empregador;
		}
		if (doEquipamento == null) {
			return ERRO_DADOS_EMPREGADOR;
		}
		empregador.setRazaoSocial(doEquipamento.getRazaoSocial());
		empregador.setLocal(doEquipamento.getLocal());
		empregador.setDocumento(doEquipamento.getDocumento());
		empregador.setCEI(doEquipamento.getCEI());
		empregador.setTidoDocumento(doEquipamento.getTidoDocumento());
		return SUCESSO;
	}

	/**
	 * Adds, replaces or (Exclusao) removes the user with this PIS; -64 when the PIS is not a number.
	 */
	public int enviarUsuario(UsuarioEquipamento usuarioEquipamento) {
		if (!usuarioEquipamento.isValid()) {
			return ERRO_PARAMETROS_INVALIDOS;
		}
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			if (usuarioEquipamento.getTipoOperacao() == TipoOperacaoUsuarioEquipamento.Exclusao) {
				dispositivo.usuarios.remove(usuarioEquipamento.getPIS());
			} else {
				dispositivo.usuarios.put(usuarioEquipamento.getPIS(), new UsuarioEquipamento(
						usuarioEquipamento.getMatriculaPrincipal(), usuarioEquipamento.getReferencias(),
						usuarioEquipamento.getPIS(), usuarioEquipamento.getNome(),
						usuarioEquipamento.isVerificaDigital(), usuarioEquipamento.getTipoOperacao()));
			}
		}
		return SUCESSO;
	}

	public int receberQuantidadeUsuarios() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			return dispositivo.usuarios.size();
		}
	}

	/**
	 * Takes the device's user list; getUsuarioEquipamento then returns one user per call and null
	 * at the end.
	 */
	public int receberListaUsuarios() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			listaUsuarios = new ArrayList<UsuarioEquipamento>(dispositivo.usuarios.values()).iterator();
		}
		return SUCESSO;
	}

	/**
	 * The device keeps no dates per user, so this is receberListaUsuarios().
	 */
	public int receberListaUsuarios(boolean receberTodasDatas) {
		return receberListaUsuarios();
	}

	public Object getUsuarioEquipamento() {
		return listaUsuarios != null && listaUsuarios.hasNext() ? listaUsuarios.next() : null;
	}

	public int coletarEventos(String arquivoEventos) {
		return coletarEventos(arquivoEventos, 0);
	}

	/**
	 * Writes the punches later than ultimoEventoRetornado (ms) to arquivoEventos as an AFD: header
	 * (type 1), one type 3 line per punch "NSR(9) 3 ddMMyyyyHHmm PIS(12)", trailer (type 9). On
	 * success it fires DESC_EVT_COLETA_FINALIZADA to the listeners before returning 0; no file is
	 * written otherwise.
	 */
	public int coletarEventos(String arquivoEventos, long ultimoEventoRetornado) {
		SimpleDateFormat formatoEvento = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		formatoEvento.setLenient(false);
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyy");
		SimpleDateFormat formatoDataHora = new SimpleDateFormat("ddMMyyyyHHmm");
		List<String> registros = new ArrayList<String>();
		Date primeira = null;
		Date ultima = null;
		try {
			// "{porta}" in the name gives each device on the network its own file
			String eventos = System.getProperty(PROPRIEDADE_EVENTOS, "").replace("{porta}", String.valueOf(configuracoes.q()));
			if (eventos != null && new File(eventos).exists()) {
				BufferedReader leitor = new BufferedReader(new FileReader(eventos));
				try {
					long nsr = 0;
					String linha;
					while ((linha = leitor.readLine()) != null) {
						if (linha.trim().length() == 0) {
							continue;
						}
						String[] campos = linha.split(";");
						if (campos[0].equals("EMPREGADOR") && campos.length == 6) {
							// the employer registered at the device itself: "EMPREGADOR;tipo;documento;cei;razao;local"
							Dispositivo d = dispositivo();
							synchronized (d) {
								if (d.empregador == null) {
									d.empregador = new Empregador(campos[4], campos[5], campos[2], campos[3],
											campos[1].equals("2") ? TipoDocumentoEmpregador.CPF : TipoDocumentoEmpregador.CNPJ);
								}
							}
							continue;
						}
						nsr++;
						Date data = formatoEvento.parse(campos[1].trim());
						if (data.getTime() > ultimoEventoRetornado) {
							registros.add(a.a(String.valueOf(nsr), 9) + "3" + formatoDataHora.format(data) + a.a(campos[0].trim(), 12));
							if (primeira == null || data.before(primeira)) {
								primeira = data;
							}
							if (ultima == null || data.after(ultima)) {
								ultima = data;
							}
						}
					}
				} finally {
					leitor.close();
				}
			}
			if (registros.isEmpty()) {
				return NENHUM_REGISTRO;
			}

			Empregador empregador;
			long numeroSerial;
			Dispositivo dispositivo = dispositivo();
			synchronized (dispositivo) {
				empregador = dispositivo.empregador;
				numeroSerial = dispositivo.numeroSerial;
			}
			if (empregador == null) {
				return ERRO_DADOS_EMPREGADOR;
			}

			StringBuilder afd = new StringBuilder();
			afd.append("000000000").append("1").append((char) empregador.getTidoDocumento().getValue())
					.append(empregador.getDocumento()).append(empregador.getCEI()).append(empregador.getRazaoSocial())
					.append(a.a(String.valueOf(numeroSerial), 17)).append(formatoData.format(primeira))
					.append(formatoData.format(ultima)).append(formatoDataHora.format(new Date(receberDataHora())))
					.append(FIM_LINHA);
			for (String registro : registros) {
				afd.append(registro).append(FIM_LINHA);
			}
			afd.append("999999999").append("000000000").append(a.a(String.valueOf(registros.size()), 9))
					.append("000000000").append("000000000").append("9").append(FIM_LINHA);

			FileWriter saida = new FileWriter(arquivoEventos);
			try {
				saida.write(afd.toString());
			} finally {
				saida.close();
			}
		} catch (Exception ex) {
			return ERRO_EXECUTAR_OPERACAO;
		}
		if (actionListener != null) {
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DESC_EVT_COLETA_FINALIZADA"));
		}
		return SUCESSO;
	}

	public long receberNumeroSerial() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			return dispositivo.numeroSerial;
		}
	}

	/**
	 * Collection runs to its end inside coletarEventos, so there is nothing to cancel.
	 */
	public int cancelarColeta() {
		return SUCESSO;
	}

	public int cancelarOperacao() {
		return SUCESSO;
	}

	/**
	 * Templates are kept by the user id HenryScanner.buildUserId makes; -64 for any other id.
	 */
	public int enviarTemplate(String userId, char[] templateData) {
		if (userId == null || !userId.matches("[0-9]{10}[0-9A-Fa-f]{2}") || templateData == null) {
			return ERRO_PARAMETROS_INVALIDOS;
		}
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			dispositivo.templates.put(userId, templateData.clone());
		}
		return SUCESSO;
	}

	public char[] receberTemplate(String userId) {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			char[] template = dispositivo.templates.get(userId);
			return template != null ? template.clone() : null;
		}
	}

	/**
	 * Counts the templates of a matrícula; as in the user ids, only its last 8 digits count.
	 */
	public int qtdeTemplatesUsuario(String matricula) {
		String ajustada = matricula.length() > 8 ? matricula.substring(matricula.length() - 8) : a.a(matricula, 8);
		int qtde = 0;
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			for (String userId : dispositivo.templates.keySet()) {
				if (matriculaDoUserId(userId).equals(ajustada)) {
					qtde++;
				}
			}
		}
		return qtde;
	}

	public int receberQuantidadeDigitaisEquipamento() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			return dispositivo.templates.size();
		}
	}

	/**
	 * Takes the device's templates as a list of UsuarioDSP; getUsuarioDSP then returns one per call
	 * and null at the end.
	 */
	public int receberListaDSP() {
		List<UsuarioDSP> lista = new ArrayList<UsuarioDSP>();
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			for (Map.Entry<String, char[]> template : dispositivo.templates.entrySet()) {
				String userId = template.getKey();
				UsuarioDSP usuarioDSP = new UsuarioDSP();
				usuarioDSP.setUserID(userId);
				usuarioDSP.setMatricula(matriculaDoUserId(userId));
				usuarioDSP.setDedo(Integer.parseInt(userId.substring(0, 4)));
				usuarioDSP.setMaster((Integer.parseInt(userId.substring(10, 12), 16) & 1) == 1);
				usuarioDSP.setTemplate(template.getValue().clone());
				lista.add(usuarioDSP);
			}
		}
		qtdeUsuariosDSP = lista.size();
		listaDSP = lista.iterator();
		return SUCESSO;
	}

	/**
	 * A user id is the finger (4 digits), the first 6 digits of the 8-digit matrícula, then its last
	 * 2 digits doubled (plus 1 for a master) as 2 hex digits.
	 */
	private static String matriculaDoUserId(String userId) {
		return userId.substring(4, 10) + a.a(Integer.parseInt(userId.substring(10, 12), 16) / 2, 2);
	}

	public Object getUsuarioDSP() {
		return listaDSP != null && listaDSP.hasNext() ? listaDSP.next() : null;
	}

	public int getQtdeUsuariosDSP() {
		return qtdeUsuariosDSP;
	}

	public int apagarTemplate(String userId) {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			dispositivo.templates.remove(userId);
		}
		return SUCESSO;
	}

	public int apagarTemplate() {
		Dispositivo dispositivo = dispositivo();
		synchronized (dispositivo) {
			dispositivo.templates.clear();
		}
		return SUCESSO;
	}
}
