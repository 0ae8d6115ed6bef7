package com.obdavo.vwcontrol.service.inspetor.biometrico;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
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
 * Swing window that starts and stops the collection timer and mirrors its on/off state in a system
 * tray icon; closing it only hides it, so the tray "Sair" item or System.exit ends the process.
 */
public class GInspetorBiometria extends JFrame {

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
    private GLog gl;
    private TrayIcon trayIcon;
    private Image on;
    private Image off;

    /**
     * Builds the whole window and the tray icon; if the tray icon cannot be added the process
     * exits.
     */
    public GInspetorBiometria() {
        initComponents();
    }

    private void initComponents() {
        
        //Paineis
        jPanel1 = new JPanel();
        
        //Label
        jLabel2 = new JLabel();
        jSpinner1 = new JSpinner();
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem2 = new JMenuItem();
        
        jLabel3 = new JLabel();
        
        gl = new GLog();

        setTitle("Inspetor Biometrico");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        // Hiding instead of disposing keeps the frame alive so the tray "Exibir" item can show it
        // again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // Places the top-left corner at the screen centre with zero size; pack() below then sets
        // the real size, e.g. on 1920x1080 the window starts at (960, 540).
        setBounds(new java.awt.Rectangle(screenSize.width/2, screenSize.height/2, 0, 0));
        setResizable(false);
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));

        jSpinner1.setToolTipText("Tempo em minutos");
        // Countdown in minutes: starts at 120, allowed range 1 to 10000, step 1; setDefault
        // restores 120 after a run.
        SpinnerNumberModel m = new SpinnerNumberModel(120, 1, 10000, 1);
        jSpinner1.setModel(m);
        
        jLabel1.setText("Processo inicia em");

        jButton1.setMnemonic('i');
        jButton1.setText("Iniciar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setMnemonic('p');
        jButton2.setText("Parar");
        // Stop stays disabled until a run starts, so the Stop handler is never reached before a
        // TGUI exists.
        jButton2.setEnabled(false);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                        .addGap(4, 4, 4)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinner1, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addGap(8, 8, 8)
                        .addComponent(jLabel3,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
        		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabel2)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel3))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton1)
                                        .addComponent(jButton2))))
                            .addContainerGap())
        );
        
        jMenuBar1.setBackground(new java.awt.Color(255, 255, 255)); 
        jMenu1.setMnemonic('m');
        jMenu1.setText("Menu");
        
        jMenuItem3 = new JMenuItem();
        jMenuItem3.setMnemonic('l');
        jMenuItem3.setText("Log");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem3);

        jMenuItem1.setMnemonic('s');
        jMenuItem1.setText("Sair");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Ajuda");

        jMenuItem2.setText("Sobre");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem2);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Text must be set before pack() so the layout reserves room for the unit label.
        jLabel3.setText("min");
        pack();
        
        /*-------------------Inicia configuracao do system tray-----------------------------------*/ 
        
        SystemTray systemTray = SystemTray.getSystemTray();
        PopupMenu popupMenu = new PopupMenu();
        MenuItem exibir = new MenuItem("Exibir");
        popupMenu.add(exibir);
        MenuItem sair = new MenuItem("Sair");
        popupMenu.add(sair);
        off = Toolkit.getDefaultToolkit().getImage(getClass().getResource("BIOM_OFF.gif"));
        on = Toolkit.getDefaultToolkit().getImage(getClass().getResource("BIOM_ON.gif"));
        // The tray starts with the "off" image; the start, stop and reset handlers switch between
        // the on and off images.
        trayIcon = new TrayIcon(off, "Inspetor Biometrico", popupMenu);
        trayIcon.setImageAutoSize(true);
 
        try {
        	// Adding can fail if the tray is unavailable; the process then exits with status 0.
        	systemTray.add(trayIcon);
        } 
        catch (Exception e) {
        	e.printStackTrace();
        	System.exit(0);
        }
        
        sair.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				System.exit(0);
				
			}
		});
                
        exibir.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				setVisible(true);
				
			}
		});      
        /*-------------------------Final da configuracao de system tray---------------------------*/
    }

    /**
     * Starts a run: locks the spinner and Start, enables Stop, and hands the minute count to a new
     * TGUI. On any exception the icons go back to "off", but the buttons and spinner stay as set
     * here.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        try {
        	trayIcon.setImage(on);
            jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_ON.gif")));
            jSpinner1.setEnabled(false);
            jButton1.setEnabled(false);
            jButton2.setEnabled(true);

            // The spinner model holds Integer values, so the string always parses as a whole
            // number of minutes.
            String sleep = jSpinner1.getValue().toString();
            inspetor = new TGUI(Long.parseLong(sleep), this, gl);
            inspetor.start();
            gl.escreveLog("Console", "Inspetor iniciado",0);

            //----------------- Log de exibicao de tempo ------------------------------------------------------

            int minutos = (Integer) jSpinner1.getValue();
            // Only chooses singular or plural in the message; the model never allows values below
            // 1.
            if (minutos > 1) {
                gl.escreveLog("Console", "Coleta ocorrera em: " + minutos + " minutos",4);
            } else {
                gl.escreveLog("Console", "Coleta ocorrera em: " + jSpinner1.getValue() + " minuto",4);
            }

            //---------------- final do log -------------------------------------------------------------------
    }
        catch (Exception e) {
            e.printStackTrace();
            gl.escreveLog("Console","Inspetor parado",0);
                        
            jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));
            trayIcon.setImage(off);
        }
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        GConfirmaSaida cs = new GConfirmaSaida();
        cs.setVisible(true);
    }

    private void jMenuItem2ActionPerformed(ActionEvent evt) {
        GSobre s = new GSobre();
        s.setVisible(true);
    }

    /**
     * Stops a run by interrupting the TGUI thread so that it ends; a later Start creates a new
     * TGUI instead of resuming this one.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        try {
        	trayIcon.setImage(off);
            inspetor.interrupt();
            jSpinner1.setEnabled(true);
            jButton1.setEnabled(true);
            jButton2.setEnabled(false);
            jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));
            gl.escreveLog("Console","Inspetor parado",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jMenuItem3ActionPerformed(ActionEvent evt) {
        gl.setVisible(true);
    }

    /**
     * Called once per elapsed minute during the countdown. The model minimum is 1, so setting a
     * value below it is refused by the spinner and the display stops at 1.
     */
    public void atualizaTempo() {
        int t = (Integer) jSpinner1.getValue();
        t--;
        jSpinner1.setValue(t);
    }

    /**
     * Puts the window back in its idle state after a collection ends: off icons, Start enabled,
     * Stop disabled, countdown reset to 120.
     */
    public void setDefault() {
        try {
        	trayIcon.setImage(off);
            jSpinner1.setEnabled(true);
            jButton1.setEnabled(true);
            jButton2.setEnabled(false);
            jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));
            gl.escreveLog("Console","Inspetor parado",0);
            jSpinner1.setValue(120);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new GInspetorBiometria().setVisible(true);
            }
        });
    }
}
