/*
 * Shows a modal "Sobre" dialog with a version line, a description line and a Fechar button that
 * disposes it. The public constructor fills the lines with Batida.DIST_VER and a fixed
 * description. The protected constructor lets a subclass pass its own two lines.
 */
package com.obdavo.vwcontrol.service.inspetor.batidas;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Diálogo "Sobre" do inspetor de batidas.
 */
@SuppressWarnings("serial")
public class GSobre extends JDialog {

	public GSobre() {
		this(Batida.DIST_VER, "Coleta de batidas dos equipamentos Orion 5.");
	}

	/** O diálogo com as duas linhas de um inspetor (o biométrico usa as suas). */
	protected GSobre(String versao, String descricao) {
		initComponents(versao, descricao);
	}

	/** Inicia componentes gráficos */
	private void initComponents(String versao, String descricao) {
		setTitle("Sobre");
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JLabel jLabelVersao = new JLabel(versao);
		JLabel jLabelDescricao = new JLabel(descricao);

		JButton jButtonFechar = new JButton("Fechar");
		jButtonFechar.setMnemonic('f');
		jButtonFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		JPanel jPanelPrincipal = new JPanel();
		jPanelPrincipal.setLayout(new BoxLayout(jPanelPrincipal, BoxLayout.Y_AXIS));
		jPanelPrincipal.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JPanel jPanelBotoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
		jPanelBotoes.add(jButtonFechar);
		// Both labels need the same X alignment, or BoxLayout's Y axis would shift one against the
		// other.
		jLabelVersao.setAlignmentX(CENTER_ALIGNMENT);
		jLabelDescricao.setAlignmentX(CENTER_ALIGNMENT);
		jPanelPrincipal.add(jLabelVersao);
		jPanelPrincipal.add(jLabelDescricao);
		jPanelPrincipal.add(jPanelBotoes);
		getContentPane().add(jPanelPrincipal);

		// Enter closes the dialog through its only button.
		getRootPane().setDefaultButton(jButtonFechar);
		// pack sizes the dialog before setLocationRelativeTo centers it, so the centering uses the
		// final size.
		pack();
		setLocationRelativeTo(null);
	}
}
