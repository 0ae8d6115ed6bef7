package com.obdavo.vwcontrol.service.inspetor.biometrico;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Log do inspetor biométrico: cada linha leva data/hora, origem (Console ou o endereço do
 * equipamento) e a mensagem, e vai para a saída padrão e para a janela de log. A janela só é
 * montada no primeiro setVisible, de modo que a coleta também roda sem tela.
 */
public class GLog {

	/**
	 * The text area is created up front, so lines build up while no window exists. A window opened
	 * later shows the earlier lines.
	 */
	private final JTextArea jTextAreaLog = new JTextArea();
	private JFrame janela;

	public GLog() {
		jTextAreaLog.setEditable(false);
		jTextAreaLog.setLineWrap(true);
		jTextAreaLog.setWrapStyleWord(true);
	}

	/** Mostra ou esconde a janela de log (o menu Log a reabre; fechar apenas a esconde). */
	public void setVisible(boolean visivel) {
		// The window is built on the first call, even setVisible(false), and reused afterwards.
		if (janela == null) {
			janela = new JFrame("Log do Inspetor Biometrico");
			janela.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			JScrollPane jScrollPaneLog = new JScrollPane(jTextAreaLog);
			jScrollPaneLog.setPreferredSize(new Dimension(600, 400));
			janela.getContentPane().setLayout(new BorderLayout());
			janela.getContentPane().add(jScrollPaneLog, BorderLayout.CENTER);
			janela.pack();
		}
		janela.setVisible(visivel);
	}

	/**
	 * Acrescenta uma linha ao log; pode ser chamado de qualquer thread. Os níveis 1 e 3 são erros
	 * (0 estado, 2 equipamento, 4 detalhe).
	 */
	public void escreveLog(String origem, String mensagem, int nivel) {
		String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		String erro = (nivel == 1 || nivel == 3) ? "ERRO: " : "";
		// The line is built on the calling thread, so the timestamp is when the message was
		// logged, not when the event thread runs.
		final String linha = data + " - " + origem + " - " + erro + mensagem;
		System.out.println(linha);
		// Only the text area update is queued to the event thread. Standard output is written at
		// once.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				jTextAreaLog.append(linha + "\n");
				jTextAreaLog.setCaretPosition(jTextAreaLog.getDocument().getLength());
			}
		});
	}
}
