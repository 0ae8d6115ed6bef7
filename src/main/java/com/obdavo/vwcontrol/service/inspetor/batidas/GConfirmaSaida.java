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
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JLabel jLabel1 = new JLabel("Deseja realmente sair do inspetor?");

		JButton jButton1 = new JButton("Sim");
		jButton1.setMnemonic('s');
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				System.exit(0);
			}
		});

		JButton jButton2 = new JButton("Não");
		jButton2.setMnemonic('n');
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
		jPanel1.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		jPanel2.add(jButton1);
		jPanel2.add(jButton2);
		jLabel1.setAlignmentX(CENTER_ALIGNMENT);
		jPanel1.add(jLabel1);
		jPanel1.add(jPanel2);
		getContentPane().add(jPanel1);

		getRootPane().setDefaultButton(jButton2);
		pack();
		setLocationRelativeTo(null);
	}
}
