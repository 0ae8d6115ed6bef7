/*
 * Runs a small Swing window that starts and stops a background TGUI thread, whose interval comes
 * from a spinner. A status icon and a shared log record each change. The constructor builds the
 * widgets first and only then loads the context, so contexto is still null when the Log is
 * created. Loading the context scans fixed candidate paths for UnidadesNegocio.xml and stores the
 * matching folder in the static InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO. It then reads the business
 * units from that folder through ImplFacadePto and keeps the first one for the Hibernate session
 * factory.
 */
package com.obdavo.vwcontrol.service.inspetor.batidas;

import com.obdavo.vwcontrol.comuns.contexto.ContextoAplicacao;
import com.obdavo.vwcontrol.comuns.util.OsValidator;
import com.obdavo.vwcontrol.comuns.xmlentity.UnidadeNegocio;
import com.obdavo.vwcontrol.modelo.connect.MultHibernateUtil;
import com.obdavo.vwcontrol.modelo.facade.ImplFacadePto;
import com.obdavo.vwcontrol.service.rep.InspetorREP;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

/**
 * Tela principal do inspetor de batidas
 * 
 */
@SuppressWarnings("serial")
public class GInspetorBatida extends JFrame {

	/**
	 * Holds the first business unit found at startup, with no user set; it is null when no units
	 * could be read.
	 */
	private ContextoAplicacao contexto;
	private JButton jButtonIniciar;
	private JButton jButtonParar;
	private JLabel jLabelTempo;
	private JLabel jLabelStatus;
	private JLabel jLabelMin;
	private JMenu jMenuPrincipal;
	private JMenu jMenuAjuda;
	private JMenuBar jMenuBarPrincipal;
	private JMenuItem jMenuItemSair;
	private JMenuItem jMenuItemSobre;
	private JPanel jPanelPrincipal;
	private JSpinner jSpinnerTempo;
	private JMenuItem jMenuItemLog;
	/**
	 * Replaced by a new thread on each start; stop interrupts only the thread held here.
	 */
	private TGUI inspetor;
	/**
	 * Log shared with each TGUI; it writes to the gl window.
	 */
	private Log l;
	/**
	 * One log window, made once and shown again each time the Log menu item is chosen.
	 */
	private GLog gl;

	/**
	 * Construtor da classe
	 */
	public GInspetorBatida() {
		// Widgets are built before init, so the Log made inside initComponents gets the contexto
		// value from before init has run.
		initComponents();
		init();
	}

	/**
	 * Inicia um novo contexto de aplicação e inicia uma nova sessão com o servidor
	 */
	private void init() {
		this.contexto = carregarContexto();
		// Receives null when no business unit was found, since carregarContexto returns null in
		// that case.
		MultHibernateUtil.buildSessionFactory(this.contexto, false);
	}

	/**
	 * Define o contexto da aplicação
	 * @return Um contexto válido para operar sobre o banco de dados
	 */
	public static ContextoAplicacao carregarContexto() {
		List<UnidadeNegocio> unidades = listaUnidadesDeNegocio();
		// A missing folder, a failed mkdir or an empty file all end here as null, and no context
		// is built.
		if (unidades == null || unidades.size() == 0) {
			return null;
		}
		ContextoAplicacao contexto = new ContextoAplicacao();
		// Only the first unit is used; any others in the list are ignored.
		contexto.setUnidadeNegocio(unidades.get(0));
		contexto.setUsuario(null);
		return contexto;
	}

	/**
	 * Retorna uma lista das unidades de negócio já cadastradas
	 * @return Uma lista de unidades de negócio
	 */
	public static List<UnidadeNegocio> listaUnidadesDeNegocio() {
		// Must run first, because the folder and file name below are read from the static path
		// that this call sets.
		carregaPropriedadesConexao();
		ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
		File diretorio = new File(InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO);
		if (!diretorio.exists()) {
			// mkdir creates only the last level of the path, so a missing parent folder makes this
			// fail and return null.
			if (!diretorio.mkdir()) {
				return null;
			}
		}
		// Each candidate folder ends in a separator, so appending the name gives a full path, e.g.
		// "/usr/share/obdavo/login/" becomes "/usr/share/obdavo/login/UnidadesNegocio.xml".
		String nomeArquivo = new StringBuilder()
				.append(InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO)
				.append("UnidadesNegocio.xml").toString();
		List<UnidadeNegocio> unidades = facade.recuperarUnidadesNegocio(
				nomeArquivo, InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO);
		return unidades;
	}

	/**
	 * Carrega as propriedades da conexão
	 */
	private static void carregaPropriedadesConexao() {
		try {
			String[] pathFile = null;
			String[] pathFold = null;
			// pathFile and pathFold are parallel arrays: the folder at index i is chosen when the
			// file at index i exists.
			if (OsValidator.isWindows()) {
				pathFile = new String[] {
						"C:\\Obdavo\\Login\\UnidadesNegocio.xml",
						"D:\\Obdavo\\Login\\UnidadesNegocio.xml" };
				pathFold = new String[] { "C:\\Velti\\Login\\",
						"D:\\Velti\\Login\\" };
			} else if (OsValidator.isUnix()) {
				pathFile = new String[] {
						"/usr/share/obdavo/login/UnidadesNegocio.xml",
						new StringBuilder()
								.append(System.getProperty("catalina.home"))
								.append(File.separator).append("..")
								.append(File.separator).append("config")
								.append(File.separator)
								.append("UnidadesNegocio.xml").toString(),
						new StringBuilder()
								.append(System.getProperty("user.home"))
								.append("/obdavo/login/UnidadesNegocio.xml")
								.toString() };
				// The catalina.home entry points to the config folder under the parent of
				// catalina.home, the same folder that holds its file.
				pathFold = new String[] { "/usr/share/obdavo/login/",
						new StringBuilder()
								.append(System.getProperty("catalina.home"))
								.append(File.separator).append("..")
								.append(File.separator).append("config")
								.append(File.separator).toString(),
						new StringBuilder()
								.append(System.getProperty("user.home"))
								.append("/obdavo/login/").toString() };
			}
			// Takes the first candidate file that exists, in array order. When none exists, the
			// static folder keeps its previous value. On a system that is neither Windows nor
			// Unix, pathFile stays null; the loop then throws, and the catch below only prints the
			// error.
			for (int i = 0; i < pathFile.length; i++) {
				String sPathFile = pathFile[i];
				String sPathFold = pathFold[i];
				File file = new File(sPathFile);
				if (file.exists()) {
					InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO = sPathFold;
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Inicia componentes gráficos */
	private void initComponents() {

		this.jPanelPrincipal = new JPanel();
		this.jLabelStatus = new JLabel();
		this.jSpinnerTempo = new JSpinner();
		this.jLabelTempo = new JLabel();
		this.jButtonIniciar = new JButton();
		this.jButtonParar = new JButton();
		this.jMenuBarPrincipal = new JMenuBar();
		this.jMenuPrincipal = new JMenu();
		this.jMenuItemSair = new JMenuItem();
		this.jMenuAjuda = new JMenu();
		this.jMenuItemSobre = new JMenuItem();
		this.jLabelMin = new JLabel();

		gl = new GLog();

		l = new Log(this.contexto);
		l.setGUI(gl);
		l.escreveLog("Inspetor de Batidas v2.03", 0);

		setTitle("Inspetor");

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The window gets a zero size at the screen centre; pack() at the end sets its real size
		// and keeps this origin, so its top-left corner sits at the centre.
		this.setBounds(new Rectangle(screenSize.width / 2,
				screenSize.height / 2, 0, 0));
		this.setResizable(false);

		this.jPanelPrincipal.setBackground(new Color(255, 255, 255));

		// The icon is loaded relative to this class's package, and the same is done for DBON.gif
		// and DBOFF.gif elsewhere.
		this.jLabelStatus.setIcon(new ImageIcon(getClass().getResource("DBOFF.gif")));

		this.jSpinnerTempo.setToolTipText("Tempo em minutos");
		// Starts at 15 and allows 1 to 10000 in steps of 1; the tooltip gives the unit as minutes.
		this.jSpinnerTempo.setModel(new SpinnerNumberModel(15, 1, 10000, 1));

		this.jLabelTempo.setText("Tempo de Atualização");

		this.jButtonIniciar.setMnemonic('i');
		this.jButtonIniciar.setText("Iniciar");
		this.jButtonIniciar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonIniciarActionPerformed(evt);
			}
		});

		this.jButtonParar.setMnemonic('p');
		this.jButtonParar.setText("Parar");
		// Stop starts disabled, so it cannot be used before start has made a TGUI.
		this.jButtonParar.setEnabled(false);
		this.jButtonParar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonPararActionPerformed(evt);
			}
		});

		GroupLayout jPanelPrincipalLayout = new GroupLayout(jPanelPrincipal);
		jPanelPrincipal.setLayout(jPanelPrincipalLayout);
		jPanelPrincipalLayout.setHorizontalGroup(jPanelPrincipalLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanelPrincipalLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabelStatus, GroupLayout.PREFERRED_SIZE, 52,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(
								jPanelPrincipalLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												GroupLayout.Alignment.TRAILING,
												jPanelPrincipalLayout
														.createSequentialGroup()
														.addComponent(
																this.jButtonParar,
																GroupLayout.DEFAULT_SIZE,
																69,
																Short.MAX_VALUE)
														.addGap(4, 4, 4)
														.addComponent(
																this.jButtonIniciar,
																GroupLayout.PREFERRED_SIZE,
																77,
																GroupLayout.PREFERRED_SIZE))
										.addGroup(
												jPanelPrincipalLayout
														.createSequentialGroup()
														.addComponent(
																this.jLabelTempo,
																GroupLayout.DEFAULT_SIZE,
																111,
																Short.MAX_VALUE)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																this.jSpinnerTempo,
																GroupLayout.DEFAULT_SIZE,
																35,
																Short.MAX_VALUE)
														.addGap(8, 8, 8)
														.addComponent(
																this.jLabelMin,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)))
						.addContainerGap()));
		jPanelPrincipalLayout
				.setVerticalGroup(jPanelPrincipalLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelPrincipalLayout
										.createSequentialGroup()
										.addGroup(
												jPanelPrincipalLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																this.jLabelStatus)
														.addGroup(
																GroupLayout.Alignment.LEADING,
																jPanelPrincipalLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				jPanelPrincipalLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								this.jSpinnerTempo,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								this.jLabelTempo)
																						.addComponent(
																								this.jLabelMin))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED,
																				9,
																				Short.MAX_VALUE)
																		.addGroup(
																				jPanelPrincipalLayout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								this.jButtonIniciar)
																						.addComponent(
																								this.jButtonParar))))
						.addContainerGap()));

		this.jMenuBarPrincipal.setBackground(new Color(255, 255, 255));

		this.jMenuPrincipal.setMnemonic('m');
		this.jMenuPrincipal.setText("Menu");

		jMenuItemLog = new JMenuItem();
		jMenuItemLog.setMnemonic('l');
		jMenuItemLog.setText("Log");
		jMenuItemLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItemLogActionPerformed(evt);
			}
		});
		this.jMenuPrincipal.add(jMenuItemLog);

		this.jMenuItemSair.setMnemonic('s');
		this.jMenuItemSair.setText("Sair");
		this.jMenuItemSair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItemSairActionPerformed(evt);
			}
		});

		this.jMenuPrincipal.add(this.jMenuItemSair);

		this.jMenuBarPrincipal.add(this.jMenuPrincipal);

		this.jMenuAjuda.setText("Ajuda");

		this.jMenuItemSobre.setText("Sobre");
		this.jMenuItemSobre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItemSobreActionPerformed(evt);
			}
		});

		this.jMenuAjuda.add(this.jMenuItemSobre);

		this.jMenuBarPrincipal.add(this.jMenuAjuda);

		setJMenuBar(this.jMenuBarPrincipal);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanelPrincipal,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanelPrincipal,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));

		this.jLabelMin.setText("min");

		// Sizes the frame to the preferred size of the panel set out above.
		pack();
	}

	/** Evento do botão iniciar */
	private void jButtonIniciarActionPerformed(ActionEvent evt) {
		try {

			this.jLabelStatus.setIcon(new ImageIcon(getClass()
					.getResource("DBON.gif")));
			// Locks the spinner and the start button while a thread runs, so one click makes one
			// TGUI.
			this.jSpinnerTempo.setEnabled(false);
			this.jButtonIniciar.setEnabled(false);
			this.jButtonParar.setEnabled(true);

			// The spinner holds an Integer, so toString gives e.g. "15", which is parsed to 15L
			// and passed to TGUI as its interval.
			String sleep = this.jSpinnerTempo.getValue().toString();

			this.inspetor = new TGUI(Long.parseLong(sleep), l, this);
			this.inspetor.start();

			l.escreveLog("Inspetor iniciado.", 0);

		} catch (Exception e) {
			e.printStackTrace();
			l.escreveLog("Inspetor parado.", 0);
			this.jLabelStatus.setIcon(new ImageIcon(getClass().getResource(
					"DBOFF.gif")));
		}
	}

	/** Evento do menu sair */
	private void jMenuItemSairActionPerformed(ActionEvent evt) {

		new GConfirmaSaida().show();

	}

	/** Evento do menu sobre */
	private void jMenuItemSobreActionPerformed(ActionEvent evt) {
		new GSobre().show();

	}

	/** Evento do botão parar */
	private void jButtonPararActionPerformed(ActionEvent evt) {

		try {
			// Stopping only acts on the last TGUI created by the start button, which ends on
			// the interrupt.
			this.inspetor.interrupt();
			// Unlocks the spinner and start again so that a new interval can be chosen before the
			// next start.
			this.jSpinnerTempo.setEnabled(true);
			this.jButtonIniciar.setEnabled(true);
			this.jButtonParar.setEnabled(false);
			this.jLabelStatus.setIcon(new ImageIcon(getClass().getResource(
					"DBOFF.gif")));
			l.escreveLog("Inspetor parado.", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Desabilita o botão parar */
	public void desabilitaBotaoParar() {
		this.jButtonParar.setEnabled(false);
	}

	/** Habilita o botão parar */
	public void habilitaBotaoParar() {
		this.jButtonParar.setEnabled(true);
	}

	/** Evento do menu log */
	private void jMenuItemLogActionPerformed(ActionEvent evt) {
		// Shows the same GLog instance that the Log writes to, so earlier messages are still
		// there.
		gl.show();
	}

	/** Inicia a GUI*/
	public static void main(String[] args) {
		// Builds and shows the frame on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new GInspetorBatida().setVisible(true);
			}
		});
	}

	/**
	 * Retorna o contexto da aplicação
	 * @return O contexto atual
	 */
	public ContextoAplicacao getContexto() {
		// May be null when loading the business units failed.
		return this.contexto;
	}
}
