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
 * Janela de log do inspetor biométrico: cada linha leva data/hora, origem (Console ou o
 * endereço do equipamento) e a mensagem.
 */
@SuppressWarnings("serial")
public class GLog extends JFrame {

	private JTextArea jTextArea1;

	public GLog() {
		initComponents();
	}

	/** Inicia componentes gráficos */
	private void initComponents() {
		setTitle("Log do Inspetor Biometrico");
		// A janela é reaproveitada pelo menu Log, por isso fechar apenas a esconde.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		jTextArea1 = new JTextArea();
		jTextArea1.setEditable(false);
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);

		JScrollPane jScrollPane1 = new JScrollPane(jTextArea1);
		jScrollPane1.setPreferredSize(new Dimension(600, 400));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Acrescenta uma linha ao log; pode ser chamado de qualquer thread. Os níveis 1 e 3 são erros
	 * (0 estado, 2 equipamento, 4 detalhe).
	 */
	public void escreveLog(String origem, String mensagem, int nivel) {
		String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		String erro = (nivel == 1 || nivel == 3) ? "ERRO: " : "";
		final String linha = data + " - " + origem + " - " + erro + mensagem + "\n";
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				jTextArea1.append(linha);
				jTextArea1.setCaretPosition(jTextArea1.getDocument().getLength());
			}
		});
	}
}
