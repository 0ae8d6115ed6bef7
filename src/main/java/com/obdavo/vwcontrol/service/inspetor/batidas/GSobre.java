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

		JLabel jLabel1 = new JLabel(versao);
		JLabel jLabel2 = new JLabel(descricao);

		JButton jButton1 = new JButton("Fechar");
		jButton1.setMnemonic('f');
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
		jPanel1.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		jPanel2.add(jButton1);
		jLabel1.setAlignmentX(CENTER_ALIGNMENT);
		jLabel2.setAlignmentX(CENTER_ALIGNMENT);
		jPanel1.add(jLabel1);
		jPanel1.add(jLabel2);
		jPanel1.add(jPanel2);
		getContentPane().add(jPanel1);

		getRootPane().setDefaultButton(jButton1);
		pack();
		setLocationRelativeTo(null);
	}
}
