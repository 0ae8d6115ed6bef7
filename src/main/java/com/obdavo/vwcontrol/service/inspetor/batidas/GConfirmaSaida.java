/*
 * Asks the user to confirm leaving the inspector in a modal dialog. "Sim" ends the whole JVM with
 * exit status 0, and "Não" only disposes the dialog. The constructor builds every component, so
 * the dialog is ready to show right after it is created. The biometric inspector's GConfirmaSaida
 * extends this class without changes.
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
 * Confirmação de saída dos inspetores de batidas e biométrico: "Sim" encerra o programa, "Não"
 * fecha o diálogo.
 */
@SuppressWarnings("serial")
public class GConfirmaSaida extends JDialog {

	public GConfirmaSaida() {
		initComponents();
	}

	/** Inicia componentes gráficos */
	private void initComponents() {
		setTitle("Sair");
		// Being modal, setVisible(true) blocks the calling thread until the dialog is closed or
		// disposed.
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JLabel jLabelPergunta = new JLabel("Deseja realmente sair do inspetor?");

		JButton jButtonSim = new JButton("Sim");
		jButtonSim.setMnemonic('s');
		jButtonSim.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				System.exit(0);
			}
		});

		JButton jButtonNao = new JButton("Não");
		jButtonNao.setMnemonic('n');
		jButtonNao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		JPanel jPanelPrincipal = new JPanel();
		jPanelPrincipal.setLayout(new BoxLayout(jPanelPrincipal, BoxLayout.Y_AXIS));
		jPanelPrincipal.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JPanel jPanelBotoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
		jPanelBotoes.add(jButtonSim);
		jPanelBotoes.add(jButtonNao);
		jLabelPergunta.setAlignmentX(CENTER_ALIGNMENT);
		jPanelPrincipal.add(jLabelPergunta);
		jPanelPrincipal.add(jPanelBotoes);
		getContentPane().add(jPanelPrincipal);

		// Enter triggers "Não", so a stray keypress closes the dialog instead of ending the
		// program.
		getRootPane().setDefaultButton(jButtonNao);
		pack();
		// Passing null centers the dialog on the screen; it runs after pack so the final size is
		// used.
		setLocationRelativeTo(null);
	}
}
