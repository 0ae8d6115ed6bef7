package com.obdavo.vwcontrol.service.inspetor.acesso.log;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.service.log.DefaultLog;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.LogFormatter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.logging.FileHandler;
import java.util.logging.Level;

/**
 * Log unico do inspetor de acesso: saida padrao e o arquivo diario.log do diretorio de trabalho,
 * uma linha por mensagem com o nome da thread (InspetorThread::nome(ip:porta)). Nao grava AdmLog:
 * quem precisa do registro no banco chama AdmLogUtil.salvarLog a parte.
 * 
 * O int de escreveLog e o nivel da mensagem (0 normal, 3 erro, 4 detalhe); em
 * escreveLog(ComEquipamento, int) e o codigo de uma mensagem fixa.
 */
public class Log extends DefaultLog {

	private static final String ARQUIVO = "diario.log";
	private static final String PADRAO_EQUIPAMENTO = "[{0}::{1}] {2}";

	/**
	 * One shared instance, created on first use under the class lock.
	 */
	private static Log instance;

	private Log() {
		super("InspetorAcesso");
		setFormatter(new LogFormatter());
		try {
			// Opened in append mode, relative to the working directory, so earlier lines survive
			// restarts.
			FileHandler arquivo = new FileHandler(ARQUIVO, true);
			arquivo.setEncoding("UTF-8");
			arquivo.setFormatter(new LogFormatter());
			addHandler(arquivo);
		} catch (IOException e) {
			// If the file cannot be opened, logging goes on without the file handler.
			log(Level.WARNING, "Nao foi possivel abrir o arquivo de log " + ARQUIVO, e);
		}
	}

	public static synchronized Log getInstance() {
		if (instance == null) {
			instance = new Log();
		}
		return instance;
	}

	@Override
	public void info(String msg) {
		log(Level.INFO, msg);
	}

	public void debug(String msg) {
		log(Level.FINE, msg);
	}

	public void warn(String msg) {
		log(Level.WARNING, msg);
	}

	public void warn(Exception e) {
		log(Level.WARNING, e.toString(), e);
	}

	public void error(Exception e) {
		log(Level.SEVERE, e.toString(), e);
	}

	public void escreveLog(String msg, int nivel) {
		log(getLevel(nivel), msg);
	}

	public void escreveLog(ComEquipamento equipamento, int codigo) {
		// Fixed messages are always logged at level 0, which is INFO.
		escreveLog(equipamento, getMensagem(codigo), 0);
	}

	public void escreveLog(ComEquipamento equipamento, String msg, int nivel) {
		log(getLevel(nivel), formataEquipamento(equipamento, msg));
	}

	public void escreveLog(ComEquipamento equipamento, Exception e, int nivel) {
		// The nivel argument is ignored here; exceptions are always SEVERE.
		log(Level.SEVERE, formataEquipamento(equipamento, e.toString()), e);
	}

	private static String formataEquipamento(ComEquipamento equipamento, String msg) {
		// Without an equipment, the message goes out without the name and IP prefix.
		if (equipamento == null) {
			return msg;
		}
		return MessageFormat.format(PADRAO_EQUIPAMENTO, equipamento.getNmEquipamento(), equipamento.getNrIp(), msg);
	}

	/**
	 * Only 3 and 4 have their own level. Every other value logs as INFO.
	 */
	private static Level getLevel(int nivel) {
		switch (nivel) {
		case 3:
			return Level.SEVERE;
		case 4:
			return Level.FINE;
		default:
			return Level.INFO;
		}
	}

	private static String getMensagem(int codigo) {
		switch (codigo) {
		case 2:
			return "Tentando conexão com o equipamento...";
		case 6:
			return "Verificando registros offline...";
		case 8:
			return "Conexão com o equipamento perdida durante a coleta offline.";
		default:
			return "Evento " + codigo;
		}
	}
}
