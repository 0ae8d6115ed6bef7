package com.obdavo.vwcontrol.service.inspetor.batidas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Janela de log do inspetor de batidas; recebe as linhas já formatadas pela classe Log.
 */
@SuppressWarnings("serial")
public class GLog extends JFrame {

	private JTextArea jTextAreaLog;

	public GLog() {
		initComponents();
	}

	/** Inicia componentes gráficos */
	private void initComponents() {
		setTitle("Log do Inspetor");
		// A janela é reaproveitada pelo menu Log, por isso fechar apenas a esconde.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		jTextAreaLog = new JTextArea();
		jTextAreaLog.setEditable(false);
		jTextAreaLog.setLineWrap(true);
		jTextAreaLog.setWrapStyleWord(true);

		JScrollPane jScrollPaneLog = new JScrollPane(jTextAreaLog);
		jScrollPaneLog.setPreferredSize(new Dimension(600, 400));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jScrollPaneLog, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Acrescenta uma linha ao log e rola até o fim; pode ser chamado de qualquer thread.
	 */
	public void escreveLog(final String texto) {
		// Swing components may only be touched on the event thread, so the append is queued there.
		// Moving the caret to the end keeps the last line in view.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				jTextAreaLog.append(texto + "\n");
				jTextAreaLog.setCaretPosition(jTextAreaLog.getDocument().getLength());
			}
		});
	}
}
