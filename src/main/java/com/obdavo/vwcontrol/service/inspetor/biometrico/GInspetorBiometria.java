/*
 * Desktop window and system tray icon for starting and stopping a timed biometric collection.
 * Start reads the minutes from the spinner, switches the icons and buttons to the running state,
 * then launches a TGUI with that delay, this frame and the shared GLog. Stop interrupts that TGUI
 * and restores the idle controls. While a countdown runs, Inspetor calls atualizaTempo once per
 * minute to lower the spinner, and at the end it calls setDefault to return to idle with 120
 * minutes. Closing the frame only hides it; the tray menu can show it again or end the process.
 */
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

public class GInspetorBiometria extends JFrame {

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
     * Replaced by a new TGUI on each Start; Stop interrupts whichever one is current at that
     * moment.
     */
    private TGUI inspetor;
    /**
     * A single log window, created once in initComponents, passed to every TGUI and opened by the
     * Log menu item, so every run writes to the same instance.
     */
    private GLog gl;
    /**
     * Loaded once from the two GIFs and swapped on the tray icon to show whether a run is active;
     * the status label instead builds its own ImageIcon from the same files on each change.
     */
    private TrayIcon trayIcon;
    private Image on;
    private Image off;

    public GInspetorBiometria() {
        initComponents();
    }

    /**
     * Builds and lays out the widgets first, then registers the tray icon; a failure in the tray
     * part ends the process inside the constructor, before main makes the frame visible.
     */
    private void initComponents() {
        
        //Paineis
        jPanelPrincipal = new JPanel();
        
        //Label
        jLabelStatus = new JLabel();
        jSpinnerTempo = new JSpinner();
        jLabelTempo = new JLabel();
        jButtonIniciar = new JButton();
        jButtonParar = new JButton();

        jMenuBarPrincipal = new JMenuBar();
        jMenuPrincipal = new JMenu();
        jMenuItemSair = new JMenuItem();
        jMenuAjuda = new JMenu();
        jMenuItemSobre = new JMenuItem();
        
        jLabelMin = new JLabel();
        
        // Created here, not per run, so Start, Stop, setDefault and the Log item all use one log.
        gl = new GLog();

        setTitle("Inspetor Biometrico");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        // Closing only hides the frame; the tray icon and any running collection continue, and the
        // tray's Exibir item shows the frame again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // Puts the top-left corner at the screen centre, with size zero until pack sets the real
        // size; on a 1920x1080 screen the corner lands at (960, 540).
        setBounds(new java.awt.Rectangle(screenSize.width/2, screenSize.height/2, 0, 0));
        setResizable(false);
        jPanelPrincipal.setBackground(new java.awt.Color(255, 255, 255));
        
        jLabelStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));

        jSpinnerTempo.setToolTipText("Tempo em minutos");
        // Initial value 120, limits 1 to 10000, step 1: the minutes to wait before collection;
        // setDefault puts 120 back after a finished run.
        jSpinnerTempo.setModel(new SpinnerNumberModel(120, 1, 10000, 1));
        
        jLabelTempo.setText("Processo inicia em");

        jButtonIniciar.setMnemonic('i');
        jButtonIniciar.setText("Iniciar");
        jButtonIniciar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonIniciarActionPerformed(evt);
            }
        });

        jButtonParar.setMnemonic('p');
        jButtonParar.setText("Parar");
        // Disabled at first because no TGUI exists until Start creates one.
        jButtonParar.setEnabled(false);
        jButtonParar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPararActionPerformed(evt);
            }
        });

        // The status icon is fixed at 52 pixels on the left; to its right, the delay row (label,
        // spinner, "min") sits above the Stop and Start buttons, and both rows stretch to fill the
        // column.
        GroupLayout jPanelPrincipalLayout = new GroupLayout(jPanelPrincipal);
        jPanelPrincipal.setLayout(jPanelPrincipalLayout);
        jPanelPrincipalLayout.setHorizontalGroup(
            jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPrincipalLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelStatus, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanelPrincipalLayout.createSequentialGroup()
                        .addComponent(jButtonParar, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                        .addGap(4, 4, 4)
                        .addComponent(jButtonIniciar, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelPrincipalLayout.createSequentialGroup()
                        .addComponent(jLabelTempo, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerTempo, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addGap(8, 8, 8)
                        .addComponent(jLabelMin,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelPrincipalLayout.setVerticalGroup(
        		jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPrincipalLayout.createSequentialGroup()
                            .addGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jLabelStatus)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanelPrincipalLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jSpinnerTempo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelTempo)
                                        .addComponent(jLabelMin))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                                    .addGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonIniciar)
                                        .addComponent(jButtonParar))))
                            .addContainerGap())
        );
        
        jMenuBarPrincipal.setBackground(new java.awt.Color(255, 255, 255)); 
        jMenuPrincipal.setMnemonic('m');
        jMenuPrincipal.setText("Menu");
        
        jMenuItemLog = new JMenuItem();
        jMenuItemLog.setMnemonic('l');
        jMenuItemLog.setText("Log");
        jMenuItemLog.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemLogActionPerformed(evt);
            }
        });
        jMenuPrincipal.add(jMenuItemLog);

        jMenuItemSair.setMnemonic('s');
        jMenuItemSair.setText("Sair");
        jMenuItemSair.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSairActionPerformed(evt);
            }
        });
        jMenuPrincipal.add(jMenuItemSair);

        jMenuBarPrincipal.add(jMenuPrincipal);

        jMenuAjuda.setText("Ajuda");

        jMenuItemSobre.setText("Sobre");
        jMenuItemSobre.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSobreActionPerformed(evt);
            }
        });
        jMenuAjuda.add(jMenuItemSobre);

        jMenuBarPrincipal.add(jMenuAjuda);

        setJMenuBar(jMenuBarPrincipal);

        // The content pane holds only the main panel at its preferred size, so pack together with
        // setResizable(false) fixes the window size.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelPrincipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelPrincipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jLabelMin.setText("min");
        // Sizes the frame to the preferred layout, replacing the zero size given by setBounds.
        pack();
        
        /*-------------------Inicia configuracao do system tray-----------------------------------*/ 
        
        SystemTray systemTray = SystemTray.getSystemTray();
        // The tray menu uses AWT MenuItem objects because TrayIcon takes a java.awt.PopupMenu, not
        // a Swing menu.
        PopupMenu popupMenu = new PopupMenu();
        MenuItem exibir = new MenuItem("Exibir");
        popupMenu.add(exibir);
        MenuItem sair = new MenuItem("Sair");
        popupMenu.add(sair);
        off = Toolkit.getDefaultToolkit().getImage(getClass().getResource("BIOM_OFF.gif"));
        on = Toolkit.getDefaultToolkit().getImage(getClass().getResource("BIOM_ON.gif"));
        trayIcon = new TrayIcon(off, "Inspetor Biometrico", popupMenu);
        // Scales the GIF to whatever icon size the platform tray uses.
        trayIcon.setImageAutoSize(true);
 
        // SystemTray.add throws when the icon cannot be placed in the tray; the stack trace is
        // printed and the process exits with status 0.
        try {
        	systemTray.add(trayIcon);
        } 
        catch (Exception e) {
        	e.printStackTrace();
        	System.exit(0);
        }
        
        sair.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				// Exits at once; unlike the frame's Sair item, no GConfirmaSaida window is opened.
				System.exit(0);
				
			}
		});
                
        exibir.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				// The only way back to the frame after it has been hidden with the close button.
				setVisible(true);
				
			}
		});      
        /*-------------------------Final da configuracao de system tray---------------------------*/
    }

    /**
     * Locks the controls into the running state before the TGUI is created. The spinner value, an
     * Integer from the number model, reaches TGUI as a long through its string form. For 120 the
     * log gets "Coleta ocorrera em: 120 minutos", and for 1 it gets the singular "minuto".
     */
    private void jButtonIniciarActionPerformed(ActionEvent evt) {
        try {
        	trayIcon.setImage(on);
            jLabelStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_ON.gif")));
            jSpinnerTempo.setEnabled(false);
            jButtonIniciar.setEnabled(false);
            jButtonParar.setEnabled(true);

            String sleep = jSpinnerTempo.getValue().toString();
            inspetor = new TGUI(Long.parseLong(sleep), this, gl);
            inspetor.start();
            gl.escreveLog("Console", "Inspetor iniciado",0);

            //----------------- Log de exibicao de tempo ------------------------------------------------------

            int minutos = (Integer) jSpinnerTempo.getValue();
            if (minutos > 1) {
                gl.escreveLog("Console", "Coleta ocorrera em: " + minutos + " minutos",4);
            } else {
                gl.escreveLog("Console", "Coleta ocorrera em: " + jSpinnerTempo.getValue() + " minuto",4);
            }

            //---------------- final do log -------------------------------------------------------------------
    }
        catch (Exception e) {
            // Only the icons and the log go back to stopped here; the spinner and the buttons keep
            // the state set at the top of the try block.
            e.printStackTrace();
            gl.escreveLog("Console","Inspetor parado",0);
                        
            jLabelStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));
            trayIcon.setImage(off);
        }
    }

    private void jMenuItemSairActionPerformed(ActionEvent evt) {
        // Opens a GConfirmaSaida window; this method itself does not call System.exit.
        new GConfirmaSaida().setVisible(true);
    }

    private void jMenuItemSobreActionPerformed(ActionEvent evt) {
        new GSobre().setVisible(true);
    }

    /**
     * Stops a run by interrupting the TGUI thread so that it ends; a later Start creates a new
     * TGUI instead of resuming this one.
     */
    private void jButtonPararActionPerformed(ActionEvent evt) {
        try {
        	trayIcon.setImage(off);
            // The run's controls are restored here, because Inspetor returns on interruption
            // during the countdown without calling setDefault.
            inspetor.interrupt();
            jSpinnerTempo.setEnabled(true);
            jButtonIniciar.setEnabled(true);
            jButtonParar.setEnabled(false);
            jLabelStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));
            gl.escreveLog("Console","Inspetor parado",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jMenuItemLogActionPerformed(ActionEvent evt) {
        // Shows the shared GLog created in initComponents, the same one each TGUI writes to.
        gl.setVisible(true);
    }

    /**
     * Lowers the displayed delay by one so the spinner shows the minutes left; Inspetor calls it
     * after each minute slept, so 120 becomes 119 after the first minute.
     */
    public void atualizaTempo() {
        int minutos = (Integer) jSpinnerTempo.getValue();
        minutos--;
        jSpinnerTempo.setValue(minutos);
    }

    /**
     * Returns the window to idle after Inspetor finishes a verification. Unlike Stop, it also
     * resets the spinner to 120, because the countdown has lowered it.
     */
    public void setDefault() {
        try {
        	trayIcon.setImage(off);
            jSpinnerTempo.setEnabled(true);
            jButtonIniciar.setEnabled(true);
            jButtonParar.setEnabled(false);
            jLabelStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("BIOM_OFF.gif")));
            gl.escreveLog("Console","Inspetor parado",0);
            jSpinnerTempo.setValue(120);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String args[]) {
        // Builds and shows the frame on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new GInspetorBiometria().setVisible(true);
            }
        });
    }
}
