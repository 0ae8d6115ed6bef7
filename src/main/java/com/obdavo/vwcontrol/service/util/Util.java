package com.obdavo.vwcontrol.service.util;

import com.obdavo.vwcontrol.comuns.entidade.AdmLog;
import com.obdavo.vwcontrol.comuns.entidade.AdmParametroPonto;
import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.acesso.AcsHorarioAcessoDia;
import com.obdavo.vwcontrol.comuns.entidade.ponto.ComConfigEquipamento;
import com.obdavo.vwcontrol.comuns.enums.TpEquipamento;
import com.obdavo.vwcontrol.comuns.util.FileUtils;
import com.obdavo.vwcontrol.comuns.util.OsValidator;
import com.obdavo.vwcontrol.modelo.facade.ImplFacade;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.modelo.service.EnviarEmailService;
import com.obdavo.vwcontrol.service.inspetor.acesso.FactoryPrimmeAcesso;
import com.obdavo.vwcontrol.service.rep.BDStaticInspetorRep;
import com.obdavo.vwcontrol.service.rep.InspetorREP;
import com.obdavo.vwcontrol.service.rep.InspetorREPCooperlider;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep;
import com.obdavo.vwcontrol.service.rep.eventosCriticosSistema.MsgsEmailInspetorRep.EnumMsgsEmailInspRep;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;
import com.obdavo.vwcontrol.service.rep.operacoes.ProcessaArquivoAfdThread;
import com.obdavo.vwcontrol.service.rep.operacoes.familia7xKernel.threads.ColetaBatidasThread;
import com.obdavo.vwcontrol.service.rep.orion6.procedimentos.EnviarDtHrRMI;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Metodos estaticos usados pelos inspetores: log e email, filtros de equipamentos, Host dos
 * equipamentos 8x, arquivos AFD e os bytes dos pacotes Orion5 (um char = um byte).
 */
public class Util {

	// ------------------------------ Log, email e plataforma ------------------------------

	/**
	 * Grava uma linha no AdmLog. Uma falha ao gravar nao e repassada, pois muitas chamadas estao
	 * em blocos catch de falhas do proprio banco. Um equipamento nao salvo (ident 0, como o que o
	 * ouvinte da coleta 7x monta so com o IP) nao vai no log: a sessao nao gravaria mais nada.
	 */
	public static void addLog(String msg, ImplFacade facade, long cod, ComEquipamento equipamento) {
		// Only an equipment with ident greater than 0 is linked to the log; otherwise the entry is
		// saved without one.
		try {
			facade.salvaAdmLog(new AdmLog(new Date(), msg, Long.valueOf(cod), null,
					equipamento != null && equipamento.getIdent() > 0 ? equipamento : null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void enviaEmailInspetorRep(ImplFacadePto facade, String assunto, String msg) {
		enviaEmailInspetorRep(facade, assunto, msg, null);
	}

	/**
	 * Envia um email ao administrador, se o inspetor tem os parametros de email validados. Usa os
	 * parametros guardados na partida do inspetor, pois o banco pode estar fora.
	 */
	public static void enviaEmailInspetorRep(ImplFacadePto facade, String assunto, String msg, String detalhe) {
		AdmParametroPonto parametro = null;
		// The InspetorREP parameters take priority over InspetorREPCooperlider. When neither has
		// email set up, nothing is sent.
		if (InspetorREP.emailCadastrado) {
			parametro = InspetorREP.paramentroPontoOffLine;
		} else if (InspetorREPCooperlider.emailCadastrado) {
			parametro = InspetorREPCooperlider.paramentroPontoOffLine;
		}
		if (parametro == null) {
			return;
		}
		try {
			String texto = msg;
			if (detalhe != null) {
				// The detail follows both a newline and a <BR> tag.
				texto += " \n <BR>" + detalhe;
			}
			EnviarEmailService mail = new EnviarEmailService();
			mail.setUp(parametro);
			mail.enviar(parametro.getDsEmailAdministrador(), assunto, texto, parametro.getDsEmailAdministrador());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isWindows() {
		return OsValidator.isWindows();
	}

	public static void esperar(long milissegundos) {
		try {
			// An interrupted sleep returns early and restores the interrupt flag, so a caller's
			// loop can still see it.
			Thread.sleep(milissegundos);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------ Equipamentos ------------------------------

	public static ArrayList<ComEquipamento> getEquipamentoFamilia8x(List<ComEquipamento> equipamentos) {
		ArrayList<ComEquipamento> retorno = new ArrayList<ComEquipamento>();
		// A null list gives an empty list. Order is kept.
		if (equipamentos != null) {
			for (ComEquipamento ce : equipamentos) {
				if (getModelType8x(ce.getTpEquipamento()) >= 0) {
					retorno.add(ce);
				}
			}
		}
		return retorno;
	}

	public static List<ComEquipamento> getEquipamentoFamilia7x(List<ComEquipamento> equipamentos) {
		return getEquipamentosPorTipo(equipamentos, TpEquipamento.Orion6);
	}

	public static ArrayList<ComEquipamento> getEquipamentosPorTipo(List<ComEquipamento> equipamentos, TpEquipamento tipo) {
		ArrayList<ComEquipamento> retorno = new ArrayList<ComEquipamento>();
		if (equipamentos != null) {
			for (ComEquipamento ce : equipamentos) {
				if (ce.getTpEquipamento() == tipo) {
					retorno.add(ce);
				}
			}
		}
		return retorno;
	}

	/**
	 * Os testes de modelo seguem BaseFactory.getFactory, que escolhe a fabrica pelo nome do modelo.
	 */
	public static boolean ehEquipArgos(ComEquipamento equipamento) {
		return nomeModeloContem(equipamento, "ARGOS");
	}

	/** Modelo "Relógio 7x SGM". */
	public static boolean ehEquipComBioSagem(ComEquipamento equipamento) {
		return nomeModeloContem(equipamento, "SGM");
	}

	public static boolean isEquip7x(ComEquipamento equipamento) {
		return nomeModeloContem(equipamento, "7X");
	}

	private static boolean nomeModeloContem(ComEquipamento equipamento, String texto) {
		// Only the model name is uppercased, so texto must already be in uppercase. A null
		// equipment, model or name gives false.
		return equipamento != null && equipamento.getComModeloEquipamento() != null
				&& equipamento.getComModeloEquipamento().getNmModeloEquipamento() != null
				&& equipamento.getComModeloEquipamento().getNmModeloEquipamento().toUpperCase().contains(texto);
	}

	/**
	 * Host de um REP da familia 8x, ou null para outros tipos de equipamento.
	 */
	public static Host buildHost(ComEquipamento ce) {
		int modelo = getModelType8x(ce.getTpEquipamento());
		if (modelo < 0) {
			return null;
		}
		// The model type is set after configuraHost because configuraHost builds the Host without
		// one.
		Host h = configuraHost(ce, InspetorREP.TIMEOUT_PADRAO_TCPIP, InspetorREP.TIMEOUT_PADRAO_GPRS,
				InspetorREP.TIMEOUT_PADRAO_3G);
		h.setModelType(modelo);
		return h;
	}

	/** Host de um equipamento de acesso Primme/Argos. */
	public static Host buildHostAcs(ComEquipamento ce) {
		Host h = configuraHost(ce, FactoryPrimmeAcesso.TIMEOUT_PADRAO_TCPIP, FactoryPrimmeAcesso.TIMEOUT_PADRAO_GPRS,
				FactoryPrimmeAcesso.TIMEOUT_PADRAO_3G);
		// The model is always MODEL_PRIMME_AC, whatever the equipment type.
		h.setModelType(Host.MODEL_PRIMME_AC);
		return h;
	}

	/**
	 * Escolhe a comunicacao pelo nome do tipo (GPRS, 3G, senao TCP/IP). O timeout do equipamento
	 * (nrTimeOutCom, ms) prevalece sobre o padrao.
	 */
	private static Host configuraHost(ComEquipamento ce, int timeoutTcpIp, int timeoutGprs, int timeout3G) {
		Host h = new Host((int) ce.getIdent());
		String tipo = "";
		if (ce.getComTipoComunicacao() != null && ce.getComTipoComunicacao().getNmTipoComunicacao() != null) {
			// The type name is trimmed and uppercased, so " gprs " counts as GPRS. A missing or
			// unknown name falls through to TCP/IP.
			tipo = ce.getComTipoComunicacao().getNmTipoComunicacao().trim().toUpperCase();
		}
		// A null, zero or negative nrTimeOutCom uses the default timeout for the connection type.
		boolean temTimeout = ce.getNrTimeOutCom() != null && ce.getNrTimeOutCom() > 0;
		if (tipo.equals("GPRS")) {
			h.buildGPRSConfig(ce.getNmEquipamento(), ce.getNrPorta(),
					temTimeout ? ce.getNrTimeOutCom().intValue() : timeoutGprs);
		} else if (tipo.equals("3G")) {
			h.build3GConfig(ce.getNmEquipamento(), ce.getNrPorta(),
					temTimeout ? ce.getNrTimeOutCom().intValue() : timeout3G);
		} else {
			// Only TCP/IP passes the IP. GPRS and 3G use the equipment name and port.
			h.buildTCPIPConfig(ce.getNmEquipamento(), ce.getNrIp(), ce.getNrPorta(),
					temTimeout ? ce.getNrTimeOutCom().intValue() : timeoutTcpIp);
		}
		return h;
	}

	/** Modelo do Host (OperacoesBase.getOperacoes) ou -1 se o tipo nao e da familia 8x. */
	private static int getModelType8x(TpEquipamento tipo) {
		// A null type is treated like any type outside the 8x family.
		if (tipo == null) {
			return -1;
		}
		switch (tipo) {
		case Prisma:
			return Host.MODEL_PRISMA;
		case Primme:
			return Host.MODEL_PRIMME;
		case ObdavoRepV1:
			return Host.MODEL_OBDAVO_REP_V1;
		case ObdavoPontoV1:
			return Host.MODEL_OBDAVO_PONTO_V1;
		case SuperFacil:
			return Host.MODEL_SUPER_FACIL;
		default:
			return -1;
		}
	}

	// ------------------------------ Arquivos AFD ------------------------------

	/**
	 * Importa os arquivos AFD*.txt da pasta dsLocalArquivoAFD (ou ~/vwcontrol/). Os avisos de
	 * papel e os erros de importacao vao por email. Retorna true se nenhum arquivo teve erro.
	 */
	public static synchronized boolean processarArquivosAfd(ImplFacadePto facade, boolean isOnline) {
		// The method is static synchronized, so only one AFD import runs at a time in the JVM.
		if (facade == null) {
			facade = InspetorREP.getFacade();
		}
		AdmParametroPonto parametro = facade.getAdmParametroPonto();
		String dsLocalArquivoAFD = System.getProperty("user.home") + "/vwcontrol/";
		if (parametro != null && parametro.getDsLocalArquivoAFD() != null && parametro.getDsLocalArquivoAFD().length() > 0) {
			dsLocalArquivoAFD = parametro.getDsLocalArquivoAFD();
		}
		// A trailing separator is added, so "C:\afd" becomes "C:\afd/" before file names are
		// joined to it.
		if (!dsLocalArquivoAFD.endsWith("/") && !dsLocalArquivoAFD.endsWith("\\")) {
			dsLocalArquivoAFD += "/";
		}

		// The name check ignores case, so "afd01.txt" is also taken. listFiles returns null when
		// the folder is missing or is not a directory.
		File[] arquivos = new File(dsLocalArquivoAFD).listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String nome = f.getName().toUpperCase();
				return f.isFile() && nome.startsWith("AFD") && nome.endsWith(".TXT");
			}
		});
		String textoEmail = "";
		if (arquivos != null) {
			// Files are processed in path order.
			Arrays.sort(arquivos);
			for (File arquivo : arquivos) {
				try {
					// Each call receives the email text built so far and returns it with its own
					// additions. A call that throws keeps the text from before that call.
					textoEmail = new ProcessaArquivoAfdThread(facade, ColetaBatidasThread.tipoInspetor, isOnline, arquivo,
							dsLocalArquivoAFD, textoEmail).call();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (textoEmail.length() > 0) {
			enviaEmailInspetorRep(facade, "Relatório do monitoramento de bobinas", textoEmail);
		}

		// The result is read before the list is cleared. Clearing it means the next run reports
		// only its own errors.
		boolean semErros = BDStaticInspetorRep.idsEquipErroImportarAfd.isEmpty();
		if (!semErros) {
			enviaEmailInspetorRep(facade, MsgsEmailInspetorRep.getAssuntoEmail(EnumMsgsEmailInspRep.importar_afd),
					MsgsEmailInspetorRep.getMensageEmail(EnumMsgsEmailInspRep.importar_afd));
			BDStaticInspetorRep.clearListErroImportarAfd();
		}
		return semErros;
	}

	public static void saveFile(File arquivo, String conteudo, boolean append) throws IOException {
		FileWriter fw = new FileWriter(arquivo, append);
		// The writer is closed even when the write fails. FileWriter uses the platform's default
		// charset.
		try {
			fw.write(conteudo);
		} finally {
			fw.close();
		}
	}

	/** Cada linha e seguida do separador; o charset e o padrao da plataforma, o mesmo da leitura do AFD. */
	public static void saveBigFile(File arquivo, String[] linhas, String separador, boolean append) throws IOException {
		FileUtils.saveBigFile(arquivo, linhas, separador, append, Charset.defaultCharset().name());
	}

	/** Envia a data e hora correntes aos equipamentos, como EnviarDtHrRMI. */
	public static void enviaDtHrCorrentRepLote(List<ComEquipamento> equipamentos, ImplFacadePto facade) {
		ComConfigEquipamento config = new ComConfigEquipamento();
		// The clock date and time use the same instant.
		Date agora = new Date();
		config.setDtRelogio(agora);
		config.setHrRelogio(agora);
		try {
			new EnviarDtHrRMI(equipamentos, config).executa2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------ Textos e datas ------------------------------

	public static String completaStringInicio(String texto, String complemento, int tamanho) {
		return Utils.fillString(texto, complemento, tamanho, false);
	}

	public static Date formataData(String data, String formato) throws ParseException {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(formato).parse(data);
	}

	/** Texto dos codigos de retorno dos equipamentos Orion6. */
	public static String getMensagemErroOrion6(int codigo) {
		switch (codigo) {
		case 0:
			return "Sucesso";
		case -2:
			return "Nenhum registro encontrado";
		case -64:
			return "Parâmetros inválidos";
		case -65:
			return "Erro ao executar a operação";
		case -129:
			return "Dados do empregador inválidos";
		case -256:
			return "Erro na transmissão de dados";
		// Unknown codes are returned as text, for example "Erro: -7".
		default:
			return "Erro: " + codigo;
		}
	}

	/**
	 * Horarios que passam da meia-noite (inicio >= fim) viram dois no mesmo dia, inicio-23:59 e
	 * 00:00-fim, como AcsHorarioAcessoDiaDAO os interpreta. Os objetos da lista nao sao alterados.
	 */
	public static ArrayList<AcsHorarioAcessoDia> ajustaHorariosInicioFim(List<AcsHorarioAcessoDia> horarios) {
		ArrayList<AcsHorarioAcessoDia> retorno = new ArrayList<AcsHorarioAcessoDia>();
		if (horarios == null) {
			return retorno;
		}
		for (AcsHorarioAcessoDia h : horarios) {
			// Before compares the whole Date, so the date part counts as well as the time.
			// Intervals with a null start or end are kept as they are.
			if (h.getHrInicio() == null || h.getHrFim() == null || h.getHrInicio().before(h.getHrFim())) {
				retorno.add(h);
			} else {
				// Example: 22:00-06:00 becomes 22:00-23:59 and 00:00-06:00. An equal start and end
				// such as 08:00-08:00 also splits, into 08:00-23:59 and 00:00-08:00.
				retorno.add(copiaHorario(h, h.getHrInicio(), horaDoDia(h.getHrInicio(), 23, 59)));
				retorno.add(copiaHorario(h, horaDoDia(h.getHrFim(), 0, 0), h.getHrFim()));
			}
		}
		return retorno;
	}

	private static AcsHorarioAcessoDia copiaHorario(AcsHorarioAcessoDia h, Date inicio, Date fim) {
		AcsHorarioAcessoDia copia = new AcsHorarioAcessoDia();
		// The copies share the same AcsHorarioAcesso object as the original.
		copia.setAcsHorarioAcesso(h.getAcsHorarioAcesso());
		copia.setNrDiaSemana(h.getNrDiaSemana());
		copia.setHrInicio(inicio);
		copia.setHrFim(fim);
		return copia;
	}

	private static Date horaDoDia(Date base, int hora, int minuto) {
		// The date of base is kept, and the time is set in the default time zone.
		Calendar c = Calendar.getInstance();
		c.setTime(base);
		c.set(Calendar.HOUR_OF_DAY, hora);
		c.set(Calendar.MINUTE, minuto);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	// ------------------------------ Bytes Orion5 ------------------------------

	/** XOR de buffer[de..ate], com ate incluido. */
	public static char checkSum(char[] buffer, int de, int ate) {
		int cs = 0;
		// When ate is less than de, no bytes are read and the result is 0. Example: 0x01 ^ 0x02 ^
		// 0x03 = 0x00.
		for (int i = de; i <= ate; i++) {
			cs ^= buffer[i];
		}
		return (char) (cs & 0xFF);
	}

	/** Soma de buffer[de..ate] modulo 256, com ate incluido. */
	public static char checkSumBySum(char[] buffer, int de, int ate) {
		int cs = 0;
		for (int i = de; i <= ate; i++) {
			cs += buffer[i];
		}
		// Example: 0xFF + 0x02 = 0x101, which is kept as 0x01.
		return (char) (cs & 0xFF);
	}

	/**
	 * Cabecalho de 8 bytes: origem, comando, versao, erro (0), numero de registros, tamanho do
	 * registro (LSB, MSB) e o XOR dos 7 primeiros.
	 */
	public static char[] getCabecalho(int origem, char versao, char comando, int tamanho, int nrRegistros) {
		char[] cab = new char[8];
		cab[0] = (char) (origem & 0xFF);
		cab[1] = comando;
		cab[2] = versao;
		cab[3] = 0;
		// Only the low byte is sent, so 256 records become 0.
		cab[4] = (char) (nrRegistros & 0xFF);
		// Example: a size of 300 (0x012C) gives cab[5] = 0x2C and cab[6] = 0x01.
		cab[5] = (char) (tamanho & 0xFF);
		cab[6] = (char) ((tamanho >> 8) & 0xFF);
		cab[7] = checkSum(cab, 0, 6);
		return cab;
	}

	/**
	 * Comandos de registrador/memoria (0x87/0x97): o endereco ocupa o lugar da versao (byte baixo)
	 * e do erro (byte alto, zero para os registradores).
	 */
	public static char[] getCabecalhoVariavel(int origem, char comando, int tamanho, int endereco, int nrRegistros) {
		char[] cab = getCabecalho(origem, (char) (endereco & 0xFF), comando, tamanho, nrRegistros);
		cab[3] = (char) ((endereco >> 8) & 0xFF);
		// The checksum is computed again because cab[3] changed after getCabecalho computed it.
		// Example: address 0x0123 gives cab[2] = 0x23 and cab[3] = 0x01.
		cab[7] = checkSum(cab, 0, 6);
		return cab;
	}

	/** Cada byte em decimal; null para um buffer null. */
	public static String[] decodeBuffer(char[] buffer) {
		if (buffer == null) {
			return null;
		}
		String[] retorno = new String[buffer.length];
		for (int i = 0; i < buffer.length; i++) {
			retorno[i] = Integer.toString(buffer[i]);
		}
		return retorno;
	}

	/** Cada byte em hexadecimal de 2 digitos; null para um buffer null. */
	public static String[] decodeBufferHex(char[] buffer) {
		if (buffer == null) {
			return null;
		}
		String[] retorno = new String[buffer.length];
		for (int i = 0; i < buffer.length; i++) {
			retorno[i] = completaStringInicio(Integer.toHexString(buffer[i]).toUpperCase(), "0", 2);
		}
		return retorno;
	}

	public static String sprintBuffer(char[] buffer) {
		return sprintDecodedBuffer(decodeBuffer(buffer));
	}

	public static String sprintDecodedBuffer(String[] buffer) {
		if (buffer == null) {
			// A null buffer gives an empty string, not null.
			return "";
		}
		return arrayToString(buffer, " ", 0, buffer.length);
	}

	public static char[] concat(char[] a, char[] b) {
		// Neither array may be null. The result is a new array, and a and b are not changed.
		char[] retorno = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, retorno, a.length, b.length);
		return retorno;
	}

	/** Elementos de..ate-1. */
	public static String[] trimArray(String[] array, int de, int ate) {
		// de greater than the array length throws. ate beyond the length pads the result with
		// nulls.
		return Arrays.copyOfRange(array, de, ate);
	}

	/** Elementos de..ate-1, unidos pelo separador. */
	public static String arrayToString(String[] array, String separador, int de, int ate) {
		StringBuilder sb = new StringBuilder();
		// An empty range gives "". The separator goes only between elements.
		for (int i = de; i < ate; i++) {
			if (i > de) {
				sb.append(separador);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	/** Os valores decimais de..ate-1 em hexadecimal de 2 digitos. */
	public static String[] decToHex(String[] array, int de, int ate) {
		String[] retorno = new String[ate - de];
		for (int i = de; i < ate; i++) {
			// Each element must be a decimal integer; anything else throws NumberFormatException.
			retorno[i - de] = completaStringInicio(Integer.toHexString(Integer.parseInt(array[i])).toUpperCase(), "0", 2);
		}
		return retorno;
	}

	/** true se todos os elementos sao iguais ao valor. */
	public static boolean checkFillByValue(String[] array, String valor) {
		// An empty array gives true. A null element gives false, and valor must not be null.
		for (String s : array) {
			if (!valor.equals(s)) {
				return false;
			}
		}
		return true;
	}
}
