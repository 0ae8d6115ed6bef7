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

	private ContextoAplicacao contexto;
	private JButton jButton1;
	private JButton jButton2;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JMenu jMenu1;
	private JMenu jMenu2;
	private JMenuBar jMenuBar1;
	private JMenuItem jMenuItem1;
	private JMenuItem jMenuItem2;
	private JPanel jPanel1;
	private JSpinner jSpinner1;
	private JMenuItem jMenuItem3;
	private TGUI inspetor;
	private Log l;
	private GLog gl;

	/**
	 * Construtor da classe
	 */
	public GInspetorBatida() {
		// Components are built before init runs, so this.contexto is still unset when the Log is
		// created inside initComponents.
		initComponents();
		init();
	}

	/**
	 * Inicia um novo contexto de aplicação e inicia uma nova sessão com o servidor
	 */
	private void init() {
		// The context must be loaded before the session factory is built, because the factory
		// receives it.
		this.contexto = carregarContexto();
		MultHibernateUtil.buildSessionFactory(this.contexto, false);
	}

	/**
	 * Define o contexto da aplicação
	 * @return Um contexto válido para operar sobre o banco de dados
	 */
	public static ContextoAplicacao carregarContexto() {
		List<UnidadeNegocio> unidades = listaUnidadesDeNegocio();
		// A null or empty list yields a null context, and init passes that null straight to
		// buildSessionFactory.
		if (unidades == null || unidades.size() == 0) {
			return null;
		}
		ContextoAplicacao contexto = new ContextoAplicacao();
		// When several business units are registered, only the first one in the list is used.
		contexto.setUnidadeNegocio(unidades.get(0));
		// No user is set, so the context carries only the business unit.
		contexto.setUsuario(null);
		return contexto;
	}

	/**
	 * Retorna uma lista das unidades de negócio já cadastradas
	 * @return Uma lista de unidades de negócio
	 */
	public static List<UnidadeNegocio> listaUnidadesDeNegocio() {
		// Must run before the directory below is built, because it may change
		// InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO.
		carregaPropriedadesConexao();
		ImplFacadePto facade = new ImplFacadePto(InspetorREP.contexto);
		// Only the last level of the folder is created; mkdir fails if a parent is missing, and
		// the method then returns null.
		File diretorio = new File(InspetorREP.PATH_FOLD_UNIDADE_NEGOCIO);
		if (!diretorio.exists()) {
			if (!diretorio.mkdir()) {
				return null;
			}
		}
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
			String[] pathFile = (String[]) null;
			String[] pathFold = (String[]) null;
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
			// Candidate files are checked in array order and the first one that exists wins, so
			// earlier entries take priority; pathFile[i] and pathFold[i] must stay paired by
			// index.
			for (int i = 0; i < pathFile.length; i++) {
				String sPathFile = pathFile[i];
				String sPathFold = pathFold[i];
				File file = new File(sPathFile);
				if (file.exists()) {
					// This static field is the only output of the method; when no candidate file
					// exists it keeps its previous value.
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

		this.jPanel1 = new JPanel();
		this.jLabel2 = new JLabel();
		this.jSpinner1 = new JSpinner();
		this.jLabel1 = new JLabel();
		this.jButton1 = new JButton();
		this.jButton2 = new JButton();
		this.jMenuBar1 = new JMenuBar();
		this.jMenu1 = new JMenu();
		this.jMenuItem1 = new JMenuItem();
		this.jMenu2 = new JMenu();
		this.jMenuItem2 = new JMenuItem();
		this.jLabel3 = new JLabel();

		// The log window is created once and reused every time the Log menu item is used.
		gl = new GLog();

		l = new Log(this.contexto);
		l.setGUI(gl);
		l.escreveLog("Inspetor de Batidas v2.03", 0);

		setTitle("Inspetor");

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The window's top-left corner is placed at the screen centre; pack below sets the real
		// size.
		this.setBounds(new Rectangle(screenSize.width / 2,
				screenSize.height / 2, 0, 0));
		this.setResizable(false);

		this.jPanel1.setBackground(new Color(255, 255, 255));

		this.jLabel2.setIcon(new ImageIcon(getClass().getResource("DBOFF.gif")));

		this.jSpinner1.setToolTipText("Tempo em minutos");
		// Starts at 15 minutes, range 1 to 10000, step 1.
		SpinnerNumberModel m = new SpinnerNumberModel(15, 1, 10000, 1);
		this.jSpinner1.setModel(m);

		this.jLabel1.setText("Tempo de Atualização");

		this.jButton1.setMnemonic('i');
		this.jButton1.setText("Iniciar");
		this.jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		this.jButton2.setMnemonic('p');
		this.jButton2.setText("Parar");
		// Stop starts disabled because no inspector exists until start is pressed.
		this.jButton2.setEnabled(false);
		this.jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 52,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(
								jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												GroupLayout.Alignment.TRAILING,
												jPanel1Layout
														.createSequentialGroup()
														.addComponent(
																this.jButton2,
																GroupLayout.DEFAULT_SIZE,
																69,
																Short.MAX_VALUE)
														.addGap(4, 4, 4)
														.addComponent(
																this.jButton1,
																GroupLayout.PREFERRED_SIZE,
																77,
																GroupLayout.PREFERRED_SIZE))
										.addGroup(
												jPanel1Layout
														.createSequentialGroup()
														.addComponent(
																this.jLabel1,
																GroupLayout.DEFAULT_SIZE,
																111,
																Short.MAX_VALUE)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																this.jSpinner1,
																GroupLayout.DEFAULT_SIZE,
																35,
																Short.MAX_VALUE)
														.addGap(8, 8, 8)
														.addComponent(
																this.jLabel3,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)))
						.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																this.jLabel2)
														.addGroup(
																GroupLayout.Alignment.LEADING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								this.jSpinner1,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								this.jLabel1)
																						.addComponent(
																								this.jLabel3))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED,
																				9,
																				Short.MAX_VALUE)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								this.jButton1)
																						.addComponent(
																								this.jButton2))))
						.addContainerGap()));

		this.jMenuBar1.setBackground(new Color(255, 255, 255));

		this.jMenu1.setMnemonic('m');
		this.jMenu1.setText("Menu");

		jMenuItem3 = new JMenuItem();
		jMenuItem3.setMnemonic('l');
		jMenuItem3.setText("Log");
		jMenuItem3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItem3ActionPerformed(evt);
			}
		});
		this.jMenu1.add(jMenuItem3);

		this.jMenuItem1.setMnemonic('s');
		this.jMenuItem1.setText("Sair");
		this.jMenuItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});

		this.jMenu1.add(this.jMenuItem1);

		this.jMenuBar1.add(this.jMenu1);

		this.jMenu2.setText("Ajuda");

		this.jMenuItem2.setText("Sobre");
		this.jMenuItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItem2ActionPerformed(evt);
			}
		});

		this.jMenu2.add(this.jMenuItem2);

		this.jMenuBar1.add(this.jMenu2);

		setJMenuBar(this.jMenuBar1);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanel1,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanel1,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));

		this.jLabel3.setText("min");

		pack();
	}

	/** Evento do botão iniciar */
	private void jButton1ActionPerformed(ActionEvent evt) {
		try {

			this.jLabel2.setIcon(new ImageIcon(getClass()
					.getResource("DBON.gif")));
			// Inputs are locked while the inspector runs, so the interval cannot change until it
			// is stopped.
			this.jSpinner1.setEnabled(false);
			this.jButton1.setEnabled(false);
			this.jButton2.setEnabled(true);

			// The spinner model only allows whole numbers from 1 to 10000, so this text always
			// parses as a long; the value is in minutes.
			String sleep = this.jSpinner1.getValue().toString();

			// A new TGUI is created on every start, replacing the reference used by the stop
			// button.
			this.inspetor = new TGUI(Long.parseLong(sleep), l, this);
			this.inspetor.start();

			l.escreveLog("Inspetor iniciado.", 0);

		} catch (Exception e) {
			e.printStackTrace();
			l.escreveLog("Inspetor parado.", 0);
			this.jLabel2.setIcon(new ImageIcon(getClass().getResource(
					"DBOFF.gif")));
		}
	}

	/** Evento do menu sair */
	private void jMenuItem1ActionPerformed(ActionEvent evt) {

		GConfirmaSaida cs = new GConfirmaSaida();
		cs.show();

	}

	/** Evento do menu sobre */
	private void jMenuItem2ActionPerformed(ActionEvent evt) {
		GSobre s = new GSobre();
		s.show();

	}

	/** Evento do botão parar */
	private void jButton2ActionPerformed(ActionEvent evt) {

		try {
			// Stopping only acts on the last TGUI created by the start button, which ends on
			// the interrupt.
			this.inspetor.interrupt();
			this.jSpinner1.setEnabled(true);
			this.jButton1.setEnabled(true);
			this.jButton2.setEnabled(false);
			this.jLabel2.setIcon(new ImageIcon(getClass().getResource(
					"DBOFF.gif")));
			l.escreveLog("Inspetor parado.", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Desabilita o botão parar */
	public void desabilitaBotaoParar() {
		this.jButton2.setEnabled(false);
	}

	/** Habilita o botão parar */
	public void habilitaBotaoParar() {
		this.jButton2.setEnabled(true);
	}

	/** Evento do menu log */
	private void jMenuItem3ActionPerformed(ActionEvent evt) {
		gl.show();
	}

	/** Inicia a GUI*/
	public static void main(String[] args) {
		// The window is built on the Swing event thread.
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
		return this.contexto;
	}
}
