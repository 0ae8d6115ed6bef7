/*
 * Maintains a link to one device over a TCP client, a serial port, or a TCP server that the device
 * dials into (the GPRS and 3G types), picked by the host's com type. The thread's run loop polls
 * the active transport every 50 ms, cuts STX-framed packets and hands them to addBuffer. addBuffer
 * routes event packets to the Host's queues and keeps other replies in a small aging buffer, which
 * getData searches by the request index that getIndex hands out. Setup and recovery run on helper
 * threads in connect and reconnect, both locked on the Host, and track progress through host
 * status codes 3, 4 and 5, which addBuffer and disconnect also set. Callers send commands through
 * send and report unanswered requests through reportMiss, which leads run to start a reconnect.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import com.obdavo.vwcontrol.service.log.DefaultLog;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Event;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.EventoOnline;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Record;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.LogFormatter;

import henry.equipamento.comunicacao.serial.ComunicacaoSerial;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

import tcpcom.TcpClient;
import tcpcom.TcpServer;

/**
 * Start it as a thread; setStop ends its loops, after which run closes the active transport.
 */
public class Connection extends Thread {

    /**
     * Age limit for buffered replies: refreshBuffer drops an entry once its life count goes above
     * 9.
     */
    private static final int BUFFER_TTL = 9;
    /**
     * When a new reply arrives while more than 10 are stored, addBuffer clears them all first, so
     * at most 11 are held at once.
     */
    private static final int BUFFER_MAX_SIZE = 10;
    /**
     * Basic 50 ms step used by many wait loops here, including the read cycle in run; the
     * post-probe waits advance their counters by this amount.
     */
    private static final int CONNECTION_TIMEOUT = 50;
    /**
     * Serves both as the retry count for partial reads and as the number of misses (4) that starts
     * a reconnect.
     */
    private static final int CONNECTION_RETRY = 4;
    /**
     * Pause of 3 s after a transport opens, before the RH probe is sent or the status is set.
     */
    private static final int STARTUP_SLEEP = 3000;
    /**
     * Interval of the date/time poll started by run for link types other than serial, GPRS and 3G.
     */
    private static final int STATUS_TIMEOUT = 5000;
    
    /**
     * Only prepares the transports through buildConfig; nothing opens until the thread is started
     * and run launches connect. The formatter goes on the shared static logger, so each new
     * instance sets it again.
     */
    public Connection(Host host) {
        this.host = host;
        this.dataBuffer = new ArrayList<DataBuffer>();
        buildConfig();
        logger.setFormatter(new LogFormatter());
    }
    
    /**
     * Logs fixed version labels for the two libraries and the file path of the jar holding
     * TcpClient, between separator lines.
     */
    public static void checkLibs() {
        String info = "";
        try {
            logger.log(Level.INFO, "-------------------------------------------------");
            
            info = "*BibliotecaObdavo: ";
            info += "17";
            logger.log(Level.INFO, info);
            
            info = "*TcpCom: ";
            info += "1.1";
            logger.log(Level.INFO, info);
            
            info = "Path: " + TcpClient.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            // URL decoding turns escapes in the jar path, such as %20, back into plain characters.
            info = URLDecoder.decode(info, "UTF-8");
            logger.log(Level.INFO, info);

            logger.log(Level.INFO, "-------------------------------------------------");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "******Biblioteca TcpCom está desatualizada!******");
        }
    }
    
    private void buildConfig() {
        // Status 4 is also what disconnect restores; when a packet arrives in this state,
        // addBuffer logs a first connection.
        host.setStatus(4);
        // Starts at -1 so that the first getIndex call returns 0.
        index = -1;

        // Each transport is built from the host settings, independently of the com type, so
        // several may exist; every later branch picks one by com type and also checks that it is
        // non-null.
        if (host.getServerPort() > 0) {
            tcpIpServerCom = new TcpServer();
        }

        if (host.getIp() != null && host.getIp().length() > 0 && host.getTcpPort() > 0) {
            tcpIpCom = new TcpClient(host.getIp(), host.getTcpPort(), host.getTimeOut());
        }

        // Only 9600, 19200, 57600 and 115200 create a serial port; any other non-zero rate leaves
        // serialCom null, so a serial host never enters the serial branches.
        if (host.getBaudRate() != 0) {
            if (host.getBaudRate() == 9600) {
                serialCom = new ComunicacaoSerial(host.getSerialPort(), 9600, host.isVirtualSerialPort(), host.isUsbSerial());
            } else if (host.getBaudRate() == 19200) {
                serialCom = new ComunicacaoSerial(host.getSerialPort(), 19200, host.isVirtualSerialPort(), host.isUsbSerial());
            } else if (host.getBaudRate() == 57600) {
                serialCom = new ComunicacaoSerial(host.getSerialPort(), 57600, host.isVirtualSerialPort(), host.isUsbSerial());
            } else if (host.getBaudRate() == 115200) {
                serialCom = new ComunicacaoSerial(host.getSerialPort(), 115200, host.isVirtualSerialPort(), host.isUsbSerial());
            }
        }
    }

    public Host getHost() {
        return host;
    }

    protected TcpClient getTcpIpCom() {
        return tcpIpCom;
    }
    
    protected ComunicacaoSerial getSerialCom() {
        return serialCom;
    }
    
    /**
     * Requires tcpIpServerCom, which exists only when the host has a server port above zero; the
     * same holds for getRemoteHostPort.
     */
    public String getRemoteHostIP() {
        return tcpIpServerCom.getClientIP();
    }

    public int getRemoteHostPort() {
        return tcpIpServerCom.getClientPort();
    }
    
    /**
     * Writes one fixed message per code, prefixed with the host. Codes 14, 40 and 41 are logged as
     * SEVERE and the others as INFO; any other code logs nothing.
     */
    private void log(int type) {
        StringBuilder info = new StringBuilder("> ");
        info.append(host.toString());
        info.append(": ");
        switch (type) {
            case 1: 
                info.append("Equipamento conectado!");
                logger.log(Level.INFO, info.toString());
                break;
            case 2: 
                info.append("Equipamento reconectado!");
                logger.log(Level.INFO, info.toString());
                break;
            case 3: 
                info.append("Conexão finalizada!");
                logger.log(Level.INFO, info.toString());
                break;
            case 10: 
                info.append("Estabelecendo conexão. Time Out: "); info.append(host.getTimeOut());
                logger.log(Level.INFO, info.toString());
                break;
            case 11: 
                info.append("Uma conexão TCP/IP aberta não foi devidamente fechada!");
                logger.log(Level.INFO, info.toString());
                break;
            case 12: 
                info.append("Uma conexão Serial aberta não foi devidamente fechada!");
                logger.log(Level.INFO, info.toString());
                break;
            case 13: 
                info.append("Um servidor aberto não foi devidamente fechado!");
                logger.log(Level.INFO, info.toString());
                break;
            case 14: 
                info.append("O equipamento não possui um tipo de conexão válida definida!"); info.append("Tipo selecionado: "); info.append(host.getComType());
                logger.log(Level.SEVERE, info.toString());
                break;
            case 20: 
                info.append("Finalizando a conexão...");
                logger.log(Level.INFO, info.toString());
                break;
            case 30: 
                info.append("Restabelecendo a conexao...");
                logger.log(Level.INFO, info.toString());
                break;
            case 40: 
                info.append("Tentativa de comunicação com o equipamento desconectado!");
                logger.log(Level.SEVERE, info.toString());
                break;
            case 41: 
                info.append("Tentativa de envio de um comando vazio!"); info.append(host.toString());
                logger.log(Level.SEVERE, info.toString());
                break;
        }
    }
    
    // tenta conectar ao equipamento ate obter resposta ou ser parado
    private void connect() {
        
        try {
            sleep(1000);
        } catch (InterruptedException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        
        // The whole attempt loop holds the Host monitor, so a reconnect thread, which also locks
        // host, waits until connect returns; disconnect, called from inside, re-enters the same
        // monitor. The loop ends only when status becomes 3 or setStop is called.
        synchronized(host) {
            log(10);

            while(host.getStatus() != 3 && run) {

                // Se nao estiver conectado realiza uma tentativa de conexao
                if(!host.hasConnection()) {
                    
                    // tcp/ip conexao
                    if(host.getComType() == Host.COM_TCPIP && tcpIpCom != null) {
                        if(!tcpIpCom.isConnected()) {
                            
                            // Retries the client connect every 50 ms until the socket reports
                            // connected or the thread is stopped.
                            while(run && !tcpIpCom.isConnected()) {
                                try {
                                    tcpIpCom.connect(host.getIp(), host.getTcpPort(), host.getTimeOut());
                                    sleep(CONNECTION_TIMEOUT);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            }
                            // The host is marked connected before the RH probe goes out, because
                            // send refuses to transmit while hasConnection is false.
                            if(run) {
                                host.setConnected(true);
                                try {
                                    sleep(STARTUP_SLEEP);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                                
                                send(new Command("RH", getIndex(), ""));
                                // Waits up to timeOut + 1000 ms in 50 ms steps for a reply, since
                                // addBuffer on the run thread sets status 3; with a 2000 ms
                                // timeout that is 60 steps, or 3000 ms. An interrupted sleep does
                                // not advance i, so that step is repeated. If no reply comes, the
                                // next pass finds the host connected, calls disconnect and then
                                // opens the link again.
                                for (int i = 0; i < (host.getTimeOut() + 1000) && host.getStatus() != 3 && run; ) {
                                    try {
                                        sleep(CONNECTION_TIMEOUT);
                                        i += CONNECTION_TIMEOUT;
                                    } catch (InterruptedException ex) {
                                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                                    }
                                }
                            } else {
                                // Stopped before connecting: the client is closed.
                                tcpIpCom.disconnect();
                            }
                        } else {
                            // The client is already open while the host is not marked connected;
                            // this is logged and the outer loop tries again.
                            log(11);
                        }
                    // conexao pela porta serial
                    } else if(host.getComType() == Host.COM_SERIAL && serialCom != null) {
                        if(!serialCom.conectado()) {
                            
                            // Each try reopens the port and reapplies the communication parameters
                            // before the 50 ms pause.
                            while(run && !serialCom.conectado()) {
                                try {
                                    serialCom.abrePorta(50);
                                    serialCom.setaParametrosComunicacao(8, 1, 0);
                                    sleep(CONNECTION_TIMEOUT);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            }
                            if(run) {
                                host.setConnected(true);
                                try {
                                    sleep(STARTUP_SLEEP);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }

                                send(new Command("RH", getIndex(), ""));

                                for (int i = 0; i < (host.getTimeOut() + 1000) && host.getStatus() != 3 && run; ) {
                                    try {
                                        sleep(CONNECTION_TIMEOUT);
                                        i += CONNECTION_TIMEOUT;
                                    } catch (InterruptedException ex) {
                                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                                    }
                                }
                            } else {
                                serialCom.fechaCom();
                            }
                        } else {
                            log(12);
                        }
                    // conexao por servidor GPRS/GSM
                    } else if((host.getComType() == Host.COM_3G || host.getComType() == Host.COM_GPRS) && tcpIpServerCom != null) {
                        if(!tcpIpServerCom.isConnected()) {
                            
                            // For the GPRS and 3G types the device dials in: the server port is
                            // opened once and the loop only waits for a client to connect.
                            tcpIpServerCom.open(host.getServerPort());
                            while(run && !tcpIpServerCom.isConnected()) {
                                try {
                                    sleep(CONNECTION_TIMEOUT);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            }
                            if(run) {
                                host.setConnected(true);
                                try {
                                    sleep(STARTUP_SLEEP);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                                // Only 3G links are probed with RH. A GPRS link counts as answered
                                // as soon as a client connects, so its status goes straight to 3
                                // and the outer loop ends.
                                if(host.getComType() == Host.COM_3G) {
                                    send(new Command("RH", getIndex(), ""));
                                    for (int i = 0; i < (host.getTimeOut() + 1000) && host.getStatus() != 3 && run; ) {
                                        try {
                                            sleep(CONNECTION_TIMEOUT);
                                            i += CONNECTION_TIMEOUT;
                                        } catch (InterruptedException ex) {
                                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                                        }
                                    }
                                } else {
                                    host.setStatus(3);
                                }
                            } else {
                                tcpIpServerCom.disconnect();
                            }
                        } else {
                            log(13);
                        }
                    }
                } else {
                    // The host is already marked connected but status is not 3, for example after
                    // an unanswered probe, so the link is torn down and the next pass reopens it.
                    disconnect();
                }
            }
        }
    }
    
    /**
     * Closes whichever transport matches the com type, then marks the host disconnected with
     * status 4. It does nothing when the host has no connection.
     */
    private void disconnect() {
        
        synchronized(host) {
            if(host.hasConnection()) {
                // Logged only when status is 3, so tearing down after an unanswered probe stays
                // quiet.
                if(host.getStatus() == 3) {
                    log(20);
                }
                
                // desconexao pela porta TCP/IP
                if(host.getComType() == Host.COM_TCPIP && tcpIpCom != null) {
                    // Calls disconnect every 50 ms until the client reports closed; a client that
                    // is already closed skips the loop.
                    while(tcpIpCom.isConnected()) {
                        try {
                            sleep(CONNECTION_TIMEOUT);
                        } catch (InterruptedException ex) {
                            logger.log(Level.SEVERE, null, ex);
                        }
                        tcpIpCom.disconnect();
                    }
                    // atualiza o status
                    host.setConnected(false);
                    if(host.getStatus() == 3) {
                        log(3);
                    }
                    // Back to status 4, so the next packet logs a first connection unless
                    // reconnect has set status 5 in the meantime.
                    host.setStatus(4);
                    
                // desconexao pela porta serial
                } else if(host.getComType() == Host.COM_SERIAL && serialCom != null) {
                    while(serialCom.conectado()) {
                        try {
                            sleep(CONNECTION_TIMEOUT);
                        } catch (InterruptedException ex) {
                            logger.log(Level.SEVERE, null, ex);
                        }
                        serialCom.fechaCom();
                    }
                    // atualiza o status
                    host.setConnected(false);
                    if(host.getStatus() == 3) {
                        log(3);
                    }
                    host.setStatus(4);
                } else if((host.getComType() == Host.COM_GPRS || host.getComType() == Host.COM_3G) && tcpIpServerCom != null) {
                    // The server is closed once before the loop, then again on each 50 ms pass
                    // while it still reports a connected client.
                    tcpIpServerCom.disconnect();
                    while(tcpIpServerCom.isConnected()) {
                        try {
                            sleep(CONNECTION_TIMEOUT);
                        } catch (InterruptedException ex) {
                            logger.log(Level.SEVERE, null, ex);
                        }
                        tcpIpServerCom.disconnect();
                    }
                    // atualiza o status
                    host.setConnected(false);
                    if(host.getStatus() == 3) {
                        log(3);
                    }
                    host.setStatus(4);
                } else {
                    // No usable transport for the com type: the failure is only logged, and the
                    // connected flag and status stay as they were.
                    log(14);
                }
            }
        }
    }
    
    // executa operacoes de recuperação da conexão
    private void reconnect() {
        // Holds the Host monitor for the whole recovery, like connect, so the two never run their
        // loops at once.
        synchronized(host) {
            // Status 5 makes addBuffer log a reconnection instead of a first connection; the
            // restoring message is logged only if the link had been answering.
            if(host.getStatus() == 3) {
                host.setStatus(5);
                log(30);
            }
            while(host.getStatus() != 3 && run) {
                // Each pass first tears down any current link, which sets status 4, then forces
                // status 5 again for this attempt.
                disconnect();
                host.setStatus(5);

                // Se nao estiver conectado realiza uma tentativa de conexao
                if(!host.hasConnection()) {
                    // operacoes para reconexao pela porta TCP/IP
                    if(host.getComType() == Host.COM_TCPIP && tcpIpCom != null) {
                        if(!tcpIpCom.isConnected()) {
                            try {
                                // Here the loop is driven by the return value of connect. The try
                                // sits outside the loop, so an interrupted sleep ends the retries
                                // early and the host is still marked connected below.
                                while(!tcpIpCom.connect(host.getIp(), host.getTcpPort(), host.getTimeOut()) && run) {
                                    sleep(CONNECTION_TIMEOUT);
                                }
                            } catch (InterruptedException ex) {
                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                            }
                        } else {
                            log(11);
                        }
                        // Set even when the loop ended because the thread was stopped.
                        host.setConnected(true);

                    // operacoes para reconexao pela porta serial
                    } else if(host.getComType() == Host.COM_SERIAL && serialCom != null) {
                        if(!serialCom.conectado()) {
                            try {
                                while(!serialCom.conectado() && run) {
                                    serialCom.abrePorta(50);
                                    serialCom.setaParametrosComunicacao(8, 1, 0);
                                    sleep(CONNECTION_TIMEOUT);
                                }
                            } catch (InterruptedException ex) {
                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                            }
                        } else {
                            log(12);
                        }
                        host.setConnected(true);

                    // operacoes para reconexao por servidor GPRS/GSM
                    } else if((host.getComType() == Host.COM_GPRS || host.getComType() == Host.COM_3G) && tcpIpServerCom != null) {
                        if(!tcpIpServerCom.isConnected()) {
                            // A server that is already open but has no client is only logged; the
                            // host is then marked connected anyway.
                            if(!tcpIpServerCom.isOpen()) {
                                tcpIpServerCom.open(host.getServerPort());
                                while(!tcpIpServerCom.isConnected() && run) {
                                    try {
                                        sleep(CONNECTION_TIMEOUT);
                                    } catch (InterruptedException ex) {
                                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                                    }
                                }
                            } else {
                                log(13);
                            }
                        } else {
                            log(13);
                        }
                        host.setConnected(true);

                        // tipo de comunicacao invalido
                    } else {
                        log(14);
                        // An invalid com type ends the recovery at once instead of looping.
                        return;
                    }

                    try {
                        sleep(STARTUP_SLEEP);
                    } catch (InterruptedException ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }

                    // As in connect, only 3G is probed with RH and then waits up to timeOut + 1000
                    // ms for status 3. TCP/IP, serial and GPRS are set to status 3 right after the
                    // pause, which ends the loop.
                    if(host.getComType() == Host.COM_3G) {
                        send(new Command("RH", getIndex(), ""));
                        for (int i = 0; i < (host.getTimeOut() + 1000) && host.getStatus() != 3 && run; ) {
                            try {
                                sleep(CONNECTION_TIMEOUT);
                                i += CONNECTION_TIMEOUT;
                            } catch (InterruptedException ex) {
                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                            }
                        }
                    } else {
                        host.setStatus(3);
                    }
                }
            }
        }
    }
    
    /**
     * Clears the flag checked by the run, connect, reconnect and poll loops; run then leaves its
     * read loop and calls disconnect.
     */
    public void setStop() {
        run = false;
    }
    
    @Override
    public void run() {
        // tenta conectar
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }).start();
        
        // testa o status do gprs
        if(host.getComType() != Host.COM_SERIAL) {
            // GPRS polls only when status checking is enabled, and at the host's own interval.
            // Serial and 3G links get no poller. Any other type polls every 5 s. Each poll calls
            // Operacoes with c, this Connection.
            if(host.getComType() == Host.COM_GPRS) {
                if(host.isGPRSStatusCheck())  {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while(run) {
                                try {
                                    sleep(host.getGPRSStatusTimeOut());
                                    new Operacoes().receberDataHora(c);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            }
                        }
                    }).start();
                }
            } else if(host.getComType() != Host.COM_3G) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(run) {
                            try {
                                // a cada 5 segundos solicita a data e hora do equipamento
                                sleep(STATUS_TIMEOUT);
                                new Operacoes().receberDataHora(c);
                            } catch (InterruptedException ex) {
                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                            }
                        }
                    }
                }).start();
            }
        }
        
        // obtem os dados
        while(run) {
            try {
                // sleep para descarregar o processamento
                sleep(CONNECTION_TIMEOUT);
            } catch (InterruptedException ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
            
            // Reads happen only while the host is marked connected; otherwise the loop just
            // sleeps.
            if(host.hasConnection()) {
                if(host.getComType() == Host.COM_TCPIP && tcpIpCom != null) {
                    if(tcpIpCom.availableData() > 0) {
                        // STX
                        char[] receivedData = tcpIpCom.receiveData(3);
                        if(receivedData != null) {
                            // A header without STX is dropped, and reading resumes on the next
                            // cycle.
                            if(receivedData[0] == 0x02) {
                                // lsb + msb
                                int length = receivedData[1] + (receivedData[2] << 8);
                                // obtem o resto da mensagem
                                receivedData =  tcpIpCom.receiveData(length + 2);
                                // caso nao conseguiu obtem o resto da mensagem tentando mais vezes
                                if(receivedData == null) {
                                    // If the rest did not come at once, up to 4 more reads are
                                    // tried, 500 ms apart.
                                    int retry = 0;
                                    while(retry < CONNECTION_RETRY && receivedData == null && run)  {
                                        try {
                                           sleep(500);
                                        } catch (InterruptedException ex) {
                                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                                        }
                                        receivedData = tcpIpCom.receiveData(length + 2);
                                        retry++;
                                    }
                                }
                                // verifica se a mensagem nao veio vazia
                                if(receivedData != null) {
                                    if(receivedData.length > 0) {
                                        addBuffer(String.valueOf(receivedData).substring(0, receivedData.length - 2));
                                    }
                                }
                            }
                        }
                    }
                } else if(host.getComType() == Host.COM_SERIAL && serialCom != null) {
                    if(serialCom.getQuantidadeDadosRecebidos() > 0) {
                        int length = 0;
                        String data = "";
                        char[] cbuffer = null;
                        // STX
                        int retry = 0;
                        // recebeDados is called up to 4 times back to back, with no pause, until
                        // it returns a chunk.
                        while(cbuffer == null && retry < CONNECTION_RETRY && run) {
                            cbuffer = serialCom.recebeDados(); 
                            retry++;
                        }
                        if(cbuffer != null) {
                            // O cabecalho (STX + lsb + msb) pode chegar em mais de um bloco
                            retry = 0;
                            // The header may be split across chunks: up to 4 more reads, 50 ms
                            // apart, until at least 3 chars are held.
                            while(cbuffer.length < 3 && retry < CONNECTION_RETRY && run) {
                                if(serialCom.getQuantidadeDadosRecebidos() > 0) {
                                    char[] more = serialCom.recebeDados();
                                    if(more != null) {
                                        cbuffer = (String.valueOf(cbuffer) + String.valueOf(more)).toCharArray();
                                    }
                                }
                                try {
                                    sleep(CONNECTION_TIMEOUT);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                                retry++;
                            }
                            // length counts every char received for this frame, header included.
                            length += cbuffer.length;
                            if(cbuffer.length >= 3 && cbuffer[0] == 0x02) {
                                data += String.valueOf(cbuffer);
                                // lsb + msb
                                int size = cbuffer[1] + (cbuffer[2] << 8);
                                cbuffer = null;
                                // A whole frame is the 3-char header, the payload and 2 trailing
                                // chars, so reading goes on until size + 5 chars; for size 10 that
                                // is 15. Each missing chunk gets up to 4 tries, 1 s apart.
                                while(length < size + 5 && run) {
                                    retry = 0;
                                    while(retry < CONNECTION_RETRY && cbuffer == null && run) {
                                        if(serialCom.getQuantidadeDadosRecebidos() > 0) {
                                           cbuffer = serialCom.recebeDados();
                                        }
                                        try {
                                            sleep(1000);
                                        } catch (InterruptedException ex) {
                                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                                        }
                                        retry++;
                                    }
                                    if(cbuffer != null) {
                                        length += cbuffer.length;
                                        // armazena os dados
                                        data += String.valueOf(cbuffer);
                                        cbuffer = null;
                                    } else {
                                        // If a chunk never comes, the partial frame is discarded
                                        // and the loop ends by forcing length to its target.
                                        length = size + 5;
                                        data = "";
                                    }
                                }
                                if(data.length() > 0) {
                                    // Unlike the TCP path, data still holds the header here, so
                                    // the first 3 chars and the last 2 are cut.
                                    addBuffer(data.substring(3, data.length() - 2));
                                }
                            }
                        }
                    }
                } else if((host.getComType() == Host.COM_GPRS || host.getComType() == Host.COM_3G)&& tcpIpServerCom != null) {
                    if(tcpIpServerCom.availableData() > 0) {
                        // STX
                        char[] receivedData = tcpIpServerCom.receiveData(3);
                        if(receivedData != null && receivedData[0] == 0x02) {
                            // lsb + msb
                            int size = receivedData[1] + (receivedData[2] << 8);
                            int countWhile = 0;
                            // Waits for the whole rest (size + 2) to be available, checking every
                            // 50 ms and giving up after 12001 checks, about 600 s; the read below
                            // still runs after a give-up. This wait does not check the run flag.
                            while(size + 2 > tcpIpServerCom.availableData())  {
                                try {
                                    sleep(50);
                                } catch (InterruptedException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                                countWhile++;
                                if(countWhile > 12000) {
                                    break;
                                }
                            }
                            // obtem o resto da mensagem
                            receivedData = tcpIpServerCom.receiveData(size + 2);
                            if(receivedData == null) {
                                int retry = 0;
                                while(retry < CONNECTION_RETRY && receivedData == null && run)  {
                                    try {
                                       sleep(500);
                                    } catch (InterruptedException ex) {
                                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                                    }
                                    receivedData = tcpIpServerCom.receiveData(size + 2);
                                    retry++;
                                }
                            }
                            // verifica se a mensagem nao veio vazia
                            if(receivedData != null) {
                                if(receivedData.length > 0) {
                                    addBuffer(String.valueOf(receivedData).substring(0, receivedData.length - 2));
                                }
                            }
                        } else {
                            // Without STX, everything available is read and thrown away, so the
                            // next cycle starts on fresh data.
                            int quant = tcpIpServerCom.availableData();
                            tcpIpServerCom.receiveData(quant);
                        }
                    }
                }
                
                // reconecta caso o limite de falhas seja atingido
                if(missCount >= CONNECTION_RETRY) {
                    missCount = 0;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            reconnect();
                        }
                    }).start();
                }
            }
        }
        // Reached after setStop; closes the active transport.
        disconnect();
    }
    
    /**
     * Splits the packet on '+': field 1 is the request index and field 2 the code. For RO and REON
     * the type is the part of field 4 before the first ']'. Example: '07+RO+x+EV]...' yields
     * RECORD. Any other code, or an unknown RO type, yields NO_EVENT.
     */
    private int parseEventType(String data) {
        try {
            StringTokenizer st = new StringTokenizer(data, String.valueOf("+"));
            // index
            st.nextToken();
            String cod = st.nextToken();
            // evento
            if(cod.equals("RO")) {
                st.nextToken();
                st = new StringTokenizer(st.nextToken(), String.valueOf("]"));
                String type = st.nextToken();
                if(type.equals("PP")) {
                    return Event.TICKETS_LOW;
                } else if(type.equals("SP")) {
                    return Event.TICKETS_OUT;
                } else if(type.equals("FI")) {
                    return Event.PRINTER_FAIL;
                } else if(type.equals("EI")) {
                    return Event.INSTANT_EMISSION;
                } else if(type.equals("AFD")) {
                    return Event.AFD_INFO;
                } else if(type.equals("EV")) {
                    return Event.RECORD;
                } else if(type.equals("TP")) {
                    return Event.TAMPER_ALARM;
                } else if(type.equals("MRPE")){
                    return Event.MRP_ERROR;
                } else if(type.equals("SEMP")){
                    return Event.EMPLOYER_ALARM;
                } else if(type.equals("INI")) {
                    return Event.HOST_STARTED;
                } else if(type.equals("MRPC")) {
                    return Event.MRP_FULL;
                }

            } else if(cod.equals("REON")){
                st.nextToken();
                st = new StringTokenizer(st.nextToken(), String.valueOf("]"));
                String type = st.nextToken();
                // REON types are numeric: a number that EventoOnline accepts marks an access
                // record, and a non-number ends in the catch.
                if(EventoOnline.isValido(Integer.parseInt(type))) {
                    return Event.ACS_RECORD;
                }
            }
        } catch (Exception ex) {
            // Too few fields or a bad number end here as NO_EVENT, so a malformed packet is
            // buffered as an ordinary reply.
            return Event.NO_EVENT;
        }
        return Event.NO_EVENT;
    }
    
    private void addBuffer(String data) {
        // Log
        logDebug("Pacote recebido: " + data);
        
        // Any received packet, reply or event, counts as a sign of life. Status 4 logs a first
        // connection and status 5 a reconnection; both then become 3, which ends the waits in
        // connect and reconnect.
        if(host.getStatus() == 4) {
            log(1);
        } else if(host.getStatus() == 5) {
            log(2);
        }
        host.setStatus(3);
        synchronized(dataBuffer) {
            
            // verifica se é um evento ou nao
            int eventType = parseEventType(data);
            
            // Nao é evento - concatena no buffer
            if(eventType == Event.NO_EVENT) {
                if(dataBuffer.size() > BUFFER_MAX_SIZE) {
                    dataBuffer.clear();
                }
                dataBuffer.add(new DataBuffer(data));
                // Each new reply ages every buffered reply, itself included.
                refreshBuffer();
            // É evento - adiciona para processamento posterior
            } else {
                // Evento é do tipo SAIDA ENTRADA
                if(eventType == Event.RECORD) {
                    // The record data is the second ']' part of the fourth '+' field.
                    Record r = new Record(host);
                    StringTokenizer st = new StringTokenizer(data, String.valueOf("+"));
                    st.nextToken();         // eliminando o index
                    st.nextToken();         // eliminando o "RO"
                    st.nextToken();         // eliminando o terceiro campo
                    
                    // dados
                    st = new StringTokenizer(st.nextToken(), String.valueOf("]"));
                    st.nextToken();
                    r.buildRecord(st.nextToken());
                    host.pushRecord(r);
                } else if(eventType == Event.ACS_RECORD) {
                    StringTokenizer st = new StringTokenizer(data, String.valueOf("+"));
                    String i = st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    // Online events keep the whole fourth field, along with the first field parsed
                    // as their request index.
                    Event e = new Event(host, eventType, st.nextToken(), Integer.parseInt(i));
                    host.pushOnlineEvent(e);
                } else {
                    StringTokenizer st = new StringTokenizer(data, String.valueOf("+"));
                    st.nextToken(); // Desconsiderando o primeiro token que é o index da requisição
                    st.nextToken();
                    st.nextToken();
                    st = new StringTokenizer(st.nextToken(), String.valueOf("]"));
                    // Other events keep only the part of the fourth field before the first ']'.
                    Event e = new Event(host, eventType, st.nextToken());
                    host.pushEvent(e);
                }
            }
        }
        // Any received packet clears the miss count that leads to reconnects.
        missCount = 0;
    }
    
    /**
     * Synchronized on this Connection, so commands from the poll threads, connect, reconnect and
     * callers go out one at a time. Nothing is sent when c is null (code 41) or when the host is
     * not connected (code 40).
     */
    protected synchronized void send(Command c) {
        // Envia o comando
        if(c != null) {
            if(host.hasConnection()) {
                
                // Log
                logDebug("Pacote enviado: " + c.toString());
                
                // TCP/IP
                if(host.getComType() == Host.COM_TCPIP && tcpIpCom != null) {
                    tcpIpCom.sendData(c.getBody());
                // Serial
                } else if(host.getComType() == Host.COM_SERIAL && serialCom != null) {
                    // The serial port is switched to writing only for this send and set back to
                    // reading right after.
                    serialCom.HabilitarEscrita();
                    serialCom.enviarDados(c.getBody());
                    serialCom.HabilitarLeitura();
                } else if((host.getComType() == Host.COM_GPRS || host.getComType() == Host.COM_3G) && tcpIpServerCom != null) {
                    tcpIpServerCom.sendData(c.getBody());
                }
            } else {
                log(40);
            }
        } else {
            log(41);
        }
    }
    
    private void logDebug(String msg) {
        // Messages containing 'RH' anywhere are skipped, which keeps the RH probes out of the
        // debug log.
        if (!msg.toString().contains("RH")) {
            logger.log(Level.FINER, msg);
        }
    }
    
    protected synchronized String getData(int index) {
        synchronized(dataBuffer) {
            
            // Reversing puts the newest reply first, so of two replies with the same index the
            // latest wins. The list is reversed back before each return to restore arrival order.
            Collections.reverse(dataBuffer);
            
            if(dataBuffer.size() > 0) {
                Iterator it = dataBuffer.iterator();
                while(it.hasNext() && run) {
                    DataBuffer b = (DataBuffer) it.next();
                    StringTokenizer st = new StringTokenizer(b.getData(), String.valueOf("+"));
                    try {
                        // The first '+' field is the request index from getIndex; for example, a
                        // reply '42+...' matches index 42 and is removed as it is returned.
                        if(Integer.valueOf(st.nextToken()) == index) {
                            it.remove();
                            Collections.reverse(dataBuffer);
                            return b.getData();
                        }
                    } catch (Exception ex) {
                        // Replies whose first field is not a number are removed as they are found.
                        it.remove();
                        logger.log(Level.SEVERE, null, ex);
                    }
                }
            }
            
            Collections.reverse(dataBuffer);
            // No match, or a stop during the search, gives an empty string rather than null.
            return "";
        }
    }

    /**
     * Called from addBuffer while it holds dataBuffer, so this lock is simply re-entered.
     */
    private void refreshBuffer() {
        synchronized(dataBuffer) {
            Iterator it = dataBuffer.iterator();
            while(it.hasNext() && run) {
                DataBuffer b = (DataBuffer) it.next();
                b.incLifeTime();
                // Entries whose count goes above 9 are dropped, so a reply that getData never
                // claims disappears after enough later replies arrive.
                if(b.getLifeTime() > BUFFER_TTL) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent senders never get the same value. Counts 0 to 99 and wraps:
     * after 99 the next call returns 0.
     */
    public synchronized int getIndex() {
        // Obtem o index - vai de 0 ate 99
        index++;
        if(index > 99) {
            index = 0;
        }
        return index;
    }
    
    /**
     * Counts a miss only while status is 3 and returns true once 4 misses are reached. With any
     * other status nothing is counted and true is returned at once. run starts a reconnect when
     * the count reaches 4.
     */
    protected synchronized boolean reportMiss() {
        if(host.getStatus() == 3) {
            missCount++;
            if(missCount >= CONNECTION_RETRY) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Static, so it is shared by all instances; setLogger and the constructor's setFormatter
     * affect every Connection.
     */
    protected static DefaultLog logger = new DefaultLog(Connection.class.getName());

    public void setLogger(DefaultLog logger) {
        Connection.logger = logger;
    }
    
    public TcpServer getTcpIpServerCom() {
        return tcpIpServerCom;
    }
    
    /**
     * Reference to this Connection for the anonymous Runnables in run, where 'this' would be the
     * Runnable; it is passed to Operacoes.
     */
    private final Connection c = this;
    private final Host host;
    /**
     * Holds non-event replies until getData claims them. It is guarded by its own monitor,
     * separate from the Connection lock used by send, getIndex and getData.
     */
    private final List<DataBuffer> dataBuffer;
    private TcpClient tcpIpCom;
    private ComunicacaoSerial serialCom;
    private TcpServer tcpIpServerCom;
    /**
     * Cleared by setStop; checked by the run, connect, reconnect and poll loops.
     */
    private boolean run = true;
    /**
     * Last request index handed out by getIndex, in the range 0 to 99.
     */
    private int index;
    /**
     * Count of unanswered requests, raised by reportMiss and cleared by addBuffer, or by run when
     * it starts a reconnect.
     */
    private int missCount;
}
