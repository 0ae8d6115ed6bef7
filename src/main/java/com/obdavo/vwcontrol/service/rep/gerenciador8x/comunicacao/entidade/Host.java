package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.Connection;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Per-device configuration and state: connection settings, status flags and three bounded queues
 * (events, records, online events). Observers get an OBS_* code on every push and on status
 * changes 3, 4 and 5.
 */
public class Host extends Observable {

    private static final Logger logger = Logger.getLogger(Host.class.getName());

    public static final int COM_DEFAULT = -1;
    public static final int COM_TCPIP = 0;
    public static final int COM_SERIAL = 1;
    public static final int COM_SERIAL485 = 2;
    public static final int COM_WIFI = 3;
    public static final int COM_GPRS = 4;
    public static final int COM_3G = 5;
    public static final int MAX_EVENTS_SIZE = 1000;
    public static final int MAX_RECORDS_SIZE = 1000;
    public static final int MAX_ONLINE_EVENTS_SIZE = 1000;
    public static final int MODEL_PRISMA = 0;
    public static final int MODEL_PRIMME = 1;
    public static final int MODEL_PRIMME_AC = 2;
    public static final int MODEL_OBDAVO_REP_V1 = 3;
    public static final int MODEL_OBDAVO_PONTO_V1 = 4;
    public static final int MODEL_SUPER_FACIL = 5;
    public static final int OBS_ONLINE_EVENT = 0;
    public static final int OBS_EVENT = 1;
    public static final int OBS_RECORD = 2;
    public static final int OBS_CONNECTED = 3;
    public static final int OBS_DISCONNECTED = 4;
    public static final int OBS_RETRY = 5;
    /**
     * Milliseconds, so 600000 is ten minutes. setGPRSStatusTimeOut rejects anything lower, and
     * both constructors start from this value.
     */
    public static final int MIN_GPRS_STATUS_TIMEOUT = 600000;
    /**
     * Below this, the config builders and setTimeOut still accept the value but log code 10 as a
     * warning.
     */
    public static final int MIN_TIMEOUT = 4000; // milissegundos

    /**
     * Public and not final, so any caller can reassign it for every Host.
     */
    public static String HTTP_LOGIN_USER_SUPER_FACIL = "rep";

    //##########################################################################
    public Host(int id) {

        // Only this constructor sets id. toString prefixes "(id)" only when id > 0, and the no-arg
        // constructor leaves it 0.
        this.id = id;

        // The queues must exist before the clear calls, which synchronize on them and would throw
        // on null.
        events = new LinkedList<Event>();
        records = new LinkedList<Record>();
        onlineEvents = new LinkedList<Event>();

        clearEventsArray();
        clearRecordsArray();
        clearOnlineEventsArray();

        setGPRSStatusTimeOut(MIN_GPRS_STATUS_TIMEOUT);
        this.gprsStatusCheck = true;

    }

    /**
     * True only for status 3, the same code setStatus maps to OBS_CONNECTED. This is separate from
     * the connected flag read by hasConnection.
     */
    public boolean isConnected() {

        // status 3 = conectado
        if (getStatus() == 3) {

            return true;

        } else {

            return false;

        }

    }

    //##########################################################################
    public Host() {

        events = new LinkedList<Event>();
        records = new LinkedList<Record>();
        onlineEvents = new LinkedList<Event>();

        clearEventsArray();
        clearRecordsArray();
        clearOnlineEventsArray();

        setGPRSStatusTimeOut(MIN_GPRS_STATUS_TIMEOUT);
        this.gprsStatusCheck = true;

    }

    //##########################################################################
    // 10...Timeout menor do que o mínimo
    // 20...Fila de eventos online estava cheia e foi limpa
    // 21...Fila de eventos estava cheia e foi limpa
    // 22...Fila de registros estava cheia e foi limpa
    // 23...Evento online capturado
    // 24...Evento capturado
    // 25...Registro capturado
    private void log(int code) {

        // Every message starts with toString(), so the output depends on comType and on which
        // connection fields are filled.
        StringBuilder msg = new StringBuilder(">");

        msg.append(toString());
        msg.append(": ");

        switch (code) {

            case 10:

                msg.append("Usando TimeOut < " + MIN_TIMEOUT + " ms! Falhas inesperadas poderão ocorrer!");
                logger.log(Level.WARNING, msg.toString());

                break;

            case 20:

                msg.append("A lista de eventos online estava cheia e foi limpa!");
                logger.log(Level.WARNING, msg.toString());

                break;

            case 21:

                msg.append("A lista de eventos estava cheia e foi limpa!");
                logger.log(Level.WARNING, msg.toString());

                break;

            case 22:

                msg.append("A lista de registros estava cheia e foi limpa!");
                logger.log(Level.WARNING, msg.toString());

                break;

            case 23:

                msg.append("Evento online capturado: ");
                // Codes 23 to 25 log the head of the queue, which is the oldest entry rather than
                // the one just pushed. After an overflow clear they are the same. The head's
                // getData() supplies the text.
                msg.append(onlineEvents.peek().getData());
                logger.log(Level.WARNING, msg.toString());

                break;

            case 24:

                msg.append("Evento capturado: ");
                msg.append(events.peek().getData());
                logger.log(Level.WARNING, msg.toString());

                break;

            case 25:

                msg.append("Registro capturado: ");
                msg.append(records.peek().getData());
                logger.log(Level.WARNING, msg.toString());

                break;

            default:
                break;

        } // fim do switch

    }

    /**
     * <p>
     * Seta os parâmetros de configuração do Rep para uso de comunicação por
     * porta serial
     * </p>
     *
     * @param name usado para identificar a instância de configuração do Rep
     * @param serialPort string contendo a porta serial Ex: /dev/ttyUSB0 ou
     * /dev/ttyS0, ou COM1...
     * @param baudRate taxa de transmissão/recepção, recomendo 115200.
     * @param virtualPort define se a porta usa emulação
     * @param usbSerial define se a porta é usb
     * @param timeOut timeout para comunicação com o Rep, não deve ser menor que
     * 4000 ms
     *
     */
    public void buildSerialConfig(
            String name,
            String serialPort,
            int baudRate,
            boolean virtualPort,
            boolean usbSerial,
            int timeOut) {

        this.name = name;
        this.serialPort = serialPort;
        this.baudRate = baudRate;
        setVirtualSerialPort(virtualPort);
        setUsbSerial(usbSerial);
        this.timeOut = timeOut;
        comType = Host.COM_SERIAL;

        // A short timeout is still stored and comType still set; the only effect is the warning.
        if (timeOut < MIN_TIMEOUT) {

            log(10);

        }
    }

    /**
     * Seta os parâmetros de configuração do Rep para uso de comunicação por
     * TCP/IP
     *
     * @param name usado para identificar a instância de configuração do Rep
     * @param ip em formato string. Ex: "192.168.1.118"
     * @param tcpPort porta do conversor
     * @param timeOut timeout para conexão com o Rep, não deve ser menor que
     * 4000 ms
     *
     */
    public void buildTCPIPConfig(String name, String ip, int tcpPort, int timeOut) {

        this.name = name;
        this.ip = ip;
        this.tcpPort = tcpPort;
        this.timeOut = timeOut;
        // Fields for other transports are left as they were, so ip and serialPort can both be set.
        // toString chooses by comType.
        comType = Host.COM_TCPIP;

        if (timeOut < MIN_TIMEOUT) {

            log(10);

        }

    }

    /**
     * Seta os parâmetros de configuração do Rep para uso de comunicação por
     * GPRS
     *
     * @param name usado para identificar a instância de configuração do Rep
     * @param gprsPort Porta utilizada para a conexão
     * @param timeOut timeout para conexão com o Rep, não deve ser menor que
     * 4000 ms
     *
     */
    public void buildGPRSConfig(String name, int gprsPort, int timeOut) {

        this.name = name;
        // GPRS and 3G share serverPort. Unlike setServerPort, the builders do not reject 0 or
        // negative values.
        serverPort = gprsPort;
        this.timeOut = timeOut;
        comType = Host.COM_GPRS;

        if (timeOut < MIN_TIMEOUT) {

            log(10);

        }

    }
    
    /**
     * Seta os parâmetros de configuração do Rep para uso de comunicação por
     * 3G
     *
     * @param name usado para identificar a instância de configuração do Rep
     * @param port3G Porta utilizada para a conexão
     * @param timeOut timeout para conexão com o Rep, não deve ser menor que
     * 4000 ms
     *
     */
    public void build3GConfig(String name, int port3G, int timeOut) {

        this.name = name;
        serverPort = port3G;
        this.timeOut = timeOut;
        comType = Host.COM_3G;

        if (timeOut < MIN_TIMEOUT) {

            log(10);

        }

    }

    /*
     Limpa a lista que contem os eventos
     */
    public void clearEventsArray() {
        // The counter is reset under the same lock as the list, so pop and push never see them out
        // of step.
        synchronized (events) {
            events.clear();
            eventsCount = 0;
        }
    }

    /*
     Limpa a lista que contem os registros
     */
    public void clearRecordsArray() {
        synchronized (records) {
            records.clear();
            recordsCount = 0;
        }
    }

    /*
     Limpa a lista que contem os eventos online
     */
    public void clearOnlineEventsArray() {
        synchronized (onlineEvents) {
            onlineEvents.clear();
            onlineEventsCount = 0;
        }
    }

    /**
     * Este método tem a função de recuperar da lista eventos de um tipo
     * específico
     *
     * @param eventType
     * @return
     */
    public Event popEventByType(int eventType) {

        // Removes only the first match, in insertion order. eventsCount is decremented with it,
        // so it keeps matching the list size.
        synchronized (events) {
            Iterator<Event> iterator = events.iterator();
            while (iterator.hasNext()) {
                Event evento = iterator.next();
                if (evento.getEventType() == eventType) {
                    iterator.remove();
                    eventsCount--;
                    return evento;
                }
            }

            return null;
        }
    }

    /**
     * Remove e retorna da lista o primeiro registro do tipo informado
     *
     * @param recordType
     * @return
     */
    public Record popRecordsByType(int recordType) {

        // Matches on Record.getRepType(). Like popEventByType, this also decrements recordsCount.
        synchronized (records) {
            Iterator<Record> iterator = records.iterator();
            while (iterator.hasNext()) {
                Record registro = iterator.next();
                if (registro.getRepType() == recordType) {
                    iterator.remove();
                    recordsCount--;
                    return registro;
                }
            }

            return null;
        }
    }

    //##########################################################################
    // Retorna o evento capturado mais antigo
    //##########################################################################
    public Event popEvent() {

        synchronized (events) {

            // Gated on the counter rather than on the list contents. If the two drift apart, poll
            // can return null, or items can be left unreachable.
            if (eventsCount > 0) {

                eventsCount--;
                return events.poll();

            } else {

                return null;

            }

        }

    }

    //##########################################################################
    // Retorna o registro capturado mais antigo
    //##########################################################################
    public Record popRecord() {

        synchronized (records) {

            if (recordsCount > 0) {

                recordsCount--;
                return records.poll();

            } else {

                return null;

            }

        }

    }

    //##########################################################################
    // Retorna o evento online capturado mais antigo
    //##########################################################################
    public Event popOnlineEvent() {

        synchronized (onlineEvents) {

            if (onlineEventsCount > 0) {

                onlineEventsCount--;
                return onlineEvents.poll();

            } else {

                return null;

            }

        }

    }

    //##########################################################################
    // Insere eventos online na lista de eventos online
    //##########################################################################
    public void pushOnlineEvent(Event event) {

        synchronized (onlineEvents) {

            // The counter is raised before the check, so the 1001st push finds 1001 > 1000, clears
            // the queue, and sets the counter back to 1 for the item being added.
            onlineEventsCount++;

            if (onlineEventsCount > MAX_ONLINE_EVENTS_SIZE) {

                log(20);
                clearOnlineEventsArray();
                onlineEventsCount++;

            }

            onlineEvents.offer(event);
            // Logging comes after the offer, so peek() finds a non-null head.
            log(23);
            // Observers run synchronously inside the onlineEvents lock. A popOnlineEvent from the
            // observer on the same thread succeeds because the lock is reentrant.
            setChanged();
            notifyObservers(OBS_ONLINE_EVENT);

        }

    }

    //##########################################################################
    // Insere na lista de eventos
    //##########################################################################
    public void pushEvent(Event event) {

        synchronized (events) {

            // Same overflow rule as pushOnlineEvent: once the queue passes 1000, all queued events
            // are dropped, not just the oldest.
            eventsCount++;

            if (eventsCount > MAX_EVENTS_SIZE) {

                log(21);
                clearEventsArray();
                eventsCount++;

            }

            events.offer(event);
            log(24);
            setChanged();
            notifyObservers(OBS_EVENT);

        }

    }

    //##########################################################################
    // Insere registro na lista de registros
    //##########################################################################
    public void pushRecord(Record record) {

        synchronized (records) {

            // Same overflow rule: the 1001st record clears the queue and becomes its only element,
            // with the counter at 1.
            recordsCount++;

            if (recordsCount > MAX_RECORDS_SIZE) {

                log(22);
                clearRecordsArray();
                recordsCount++;

            }

            records.offer(record);
            log(25);
            setChanged();
            notifyObservers(OBS_RECORD);

        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * <p>
     * Retorna o ip de conexão do Rep</p>
     *
     * @return retorna string contendo o ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * <p>
     * Seta o ip de conexão do Rep</p>
     *
     * @param ip ip no formato string. Ex: "192.168.1.118"
     * @return retorna true se o formato é válido, senão retorna false
     */
    public boolean setIp(String ip) {
        // trim() runs only after Utils.checkIp accepts the raw string. If the check fails, the
        // stored ip is left unchanged.
        if (Utils.checkIp(ip)) {
            this.ip = ip.trim();
            return true;
        } else {
            return false;
        }
    }   

    /**
     * @return retorna o nome da instância de configuração do Rep
     */
    public String getName() {
        return name;
    }

    /**
     * Seta o nome de identificação da instância de configuração do Rep
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * <p>Retorna a porta TCP/IP de conexão com o Rep.</p>
     *
     * @return retorna a porta
     */
    public int getTcpPort() {
        return tcpPort;
    }

    /**
     * Seta a porta TCP/IP de conexão com o Rep.
     *
     * @param port a porta, em complemento ao ip
     * @return true se a porta é válida, ou seja, maior do que zero, senão
     * retorna false
     */
    public boolean setTcpPort(int port) {

        if (port > 0) {
            tcpPort = port;
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Retorna o timeout para conexão com o Rep.</p>
     *
     * @return retorna o valor em ms
     */
    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Seta o timeout para conexão com o Rep, não deve ser menor que 4000 ms
     * para evitar problemas de comunicação
     *
     * @param timeOut
     * @return true caso seja timeout > 0, senão retorna false
     */
    public boolean setTimeOut(int timeOut) {

        // Zero and negative values are rejected. Values from 1 up to 3999 are stored, with a
        // warning logged.
        if (timeOut > 0) {

            this.timeOut = timeOut;

            if (timeOut < MIN_TIMEOUT) {

                log(10);

            }

            return true;

        } else {

            return false;

        }

    }

    /**
     * @return true caso o rep indique status de papel baixo na bobina, senão
     * retorna false
     */
    public boolean isTicketsLow() {
        return ticketsLow;
    }

    /**
     * Seta se o Rep indica status de papel baixo na bobina
     *
     * @param ticketsLow
     */
    public void setTicketsLow(boolean ticketsLow) {
        this.ticketsLow = ticketsLow;
    }

    /**
     * @return true caso o rep indique status de papel sem cobertura ou papel
     * acabando nos leitores de código de barra, senão retorna false
     */
    public boolean isTicketsOut() {
        return ticketsOut;
    }

    /**
     * Seta se o Rep indica status de papel sem cobertura ou papel acabando nos
     * leitores de código de barra
     *
     * @param ticketsOut
     */
    public void setTicketsOut(boolean ticketsOut) {
        this.ticketsOut = ticketsOut;
    }

    /**
     * @return comprimento do papel da bobina do Rep
     */
    public int getTicketsLength() {
        return ticketsLength;
    }

    /**
     * Seta o comprimento do papel da bobina do Rep
     *
     * @param ticketsLength
     */
    public void setTicketsLength(int ticketsLength) {
        this.ticketsLength = ticketsLength;
    }

    /**
     * <p>Retorna a taxa de transmissão/recepção utilizada na conexão com o
     * Rep</p>
     *
     * @see setBaudRate
     * @return retorna a taxa de transmissão/recepção, usualmente
     * BaudRate.R115200
     */
    public int getBaudRate() {
        return baudRate;
    }

    /**
     * Seta a taxa de transmissão/recepção a ser utilizada
     *
     * @param baudRate recomenda-se uso de BaudRate.R115200
     * @return true caso a taxa seja maior que zero, senão retorna false
     *
     */
    public boolean setBaudRate(int baudRate) {

        if (baudRate > 0) {

            this.baudRate = baudRate;

            return true;

        } else {

            return false;

        }

    }

    /**
     * @return verdadeiro caso seja uma porta USB, caso contrário retorna falso
     */
    public boolean isUsbSerial() {
        return usbSerial;
    }

    /**
     * @param usbSerial
     */
    public void setUsbSerial(boolean usbSerial) {
        this.usbSerial = usbSerial;
    }

    /**
     * 
     * Retorno a porta COM
     * @return a porta serial utilizada na conexão
     */
    public String getSerialPort() {
        // Returns "" instead of null, so callers can concatenate or compare without a null check.
        if ((serialPort != null) && (serialPort.length() > 0)) {
            return serialPort;
        } else {
            return "";
        }
    }

    /**
     * Seta a porta serial a ser utilizada
     *
     * @param serialPort string com o nome da porta, ex: "/dev/..."
     */
    public void setPortaSerial(String serialPort) {
        this.serialPort = serialPort;
    }

    /**
     * @return true caso utilize emulador de portas serial, senão retorna falso
     */
    public boolean isVirtualSerialPort() {
        return virtualSerialPort;
    }

    /**
     * Seta porta virtual, ou seja, utilização do emulador serial
     *
     * @param virtualSerialPort
     */
    public void setVirtualSerialPort(boolean virtualSerialPort) {
        this.virtualSerialPort = virtualSerialPort;
    }

    /**
     * Seta o tipo de comunicação para comunicação com o rep.
     *
     * Os parâmetros a serem utilizados são Host.COM_TCPIP ou Host.COM_SERIAL,
     * dependendo do tipo de acesso.
     *
     * @param comType, tipo de comunicaçao.
     */
    public void setComType(int comType) {
        this.comType = comType;
    }

    /**
     * @return devolve o tipo de comunicação.
     */
    public int getComType() {
        return comType;
    }

    /**
     * @see java.lang.Object.toString
     */
    @Override
    public String toString() {

        if (comType == COM_TCPIP && (ip != null) && (ip.length() > 0)) {
            return name + "(TCP/IP@" + ip + ":" + tcpPort + ")";

        } else if (comType == COM_SERIAL && (serialPort != null) && (serialPort.length() > 0)) {
            return name + "(Serial@" + serialPort + ":" + baudRate + ")";

        } else if (comType == COM_GPRS && serverPort != 0 && gprsStatusCheck) {
            return name + "(GPRS@Porta:" + serverPort + "/Status TimeOut:" + gprsStatusTimeOut + ")";
        } else if (comType == COM_GPRS && serverPort != 0 && !gprsStatusCheck) {
            return name + "(GPRS@Porta:" + serverPort + ")";
        } else if (comType == COM_3G && serverPort != 0) {
            return name + "(3G@Porta:" + serverPort + ")";
        } else {
            // This is the fallback when the chosen transport has no usable fields, including
            // COM_DEFAULT.
            if (id > 0) {
                return "(" + id + ")" + name;
            } else {
                return name;
            }
        }

    }

    /**
     * <p>Retorna o último NSR capturado.</p>
     *
     * @return número sequencial dos registros capturados
     */
    public long getLastCollectedNsr() {
        return nsr;
    }

    /**
     * Seta o número sequencial dos registros capturados
     *
     * @param nsr
     */
    public void setNsr(long nsr) {
        this.nsr = nsr;
    }

    /**
     * @return a conexão atual, Tcp/Ip ou Serial
     * @see Connection
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Seta uma conexão existente a ser utilizada pelo Rep, Tcp/Ip ou Serial
     *
     * @param connection a ser utilizada
     * @see Connection
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * Verifica se já existe uma conexão estabelecida
     *
     * @return true caso existe uma conexão, senão retorna false
     */
    public boolean hasConnection() {
        return connected;
    }

    /**
     * Seta se a conexão com o Rep já está estabelecida ou não
     *
     * @param connected true para existência, false em caso contrário
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * @return verdadeiro em caso de o Rep fornecer eventos de AFD novos sem ser
     * consultado, ou solicitar AFD gerenciador
     */
    public boolean isAFDGenActive() {
        return afdGen;
    }

    /**
     * Seta se o Rep irá fornecer eventos de AFD novos sem ser consultado, ou
     * solicitar AFD gerenciador
     *
     * @param afdGen
     */
    public void setAFDGenActive(boolean afdGen) {
        this.afdGen = afdGen;
    }

    /**
     *
     * @return verdadeiro em caso de o Rep fornecer eventos de Emissão de AFD
     * Instantânea novos, ou emissão de AFD instântea.
     */
    public boolean isInstEmissionActive() {
        return instEmission;
    }

    /**
     * Seta se o Rep irá fornecer eventos de Emissão de AFD Instantânea novos
     * sem ser consultado, ou emitir AFD instantânea.
     *
     * @param instEmission
     */
    public void setInstEmissionActive(boolean instEmission) {
        this.instEmission = instEmission;
    }

    /**
     * @return verdadeiro em caso de o Rep fornecer eventos de AFD/Emissão de
     * AFD novos sem ser consultado, ou solicitar AFD gerenciador ou emissão de
     * AFD instantânea.
     */
    public boolean isEventGenActive() {
        return eventGen;
    }

    /**
     * Seta se o Rep irá fornecer eventos de novos sem ser consultado (AFD /
     * Emissão de AFD Instantânea)
     *
     * @param eventGen
     */
    public void setEventGenActive(boolean eventGen) {
        this.eventGen = eventGen;
    }

    /**
     * @return verdadeiro em caso de o Rep indicar erro de impressão no
     * cupom(?)
     */
    public boolean isPrinterFailActive() {
        return printerFail;
    }

    /**
     * Seta se o Rep indica erro de impressão no cupom(?)
     *
     * @param printerFail
     */
    public void setPrinterFailActive(boolean printerFail) {
        this.printerFail = printerFail;
    }

    /**
     * @return true caso o Rep indique evento de reinicialização, senão retorna
     * false
     */
    public boolean isInitActive() {
        return init;
    }

    /**
     * Seta se o Rep irá indicar seu evento de inicialização
     *
     * @param init
     */
    public void setInitActive(boolean init) {
        this.init = init;
    }

    /**
     * @return true caso o Rep indique evento de memória RAM cheia, senão
     * retorna false
     */
    public boolean isFullMRPActive() {
        return fullMrp;
    }

    /**
     * Seta se o Rep irá indicar evento de memória RAM cheia
     *
     * @param fullMrp
     */
    public void setFullMRPActive(boolean fullMrp) {
        this.fullMrp = fullMrp;
    }

    /**
     * @return true caso o Rep indique evento de erro de memória Ram, garbage
     * colector, senão retorna false
     */
    public boolean isMRPErrorActive() {
        return mrpError;
    }

    /**
     * Seta se o Rep indica evento de erro de memória Ram, garbage colector
     *
     * @param mrpError
     */
    public void setMRPErrorActive(boolean mrpError) {
        this.mrpError = mrpError;
    }

    /**
     * @return true caso o Rep indique evento de ausência de empregador, senão
     * retorna false
     */
    public boolean isNoEmployerActive() {
        return noEmployer;
    }

    /**
     * Seta se o Rep indica evento de ausência de empregador
     *
     * @param noEmployer
     */
    public void setNoEmployerActive(boolean noEmployer) {
        this.noEmployer = noEmployer;
    }

    /**
     * @return verdadeiro caso o Rep possua uma identificação de tamper, senão
     * retorna falso
     */
    public boolean isTamperActive() {
        return tamper;
    }

    /**
     * Seta se o Rep possui uma identificação de tamper, ou seja, alguém mexeu
     * fisicamente em seus componentes de comunicação
     *
     * @param tamper
     */
    public void setTamperActive(boolean tamper) {
        this.tamper = tamper;
    }

    /**
     * Retorna a porta utilizada pelo Rep para conexão GPRS
     *
     * @return a porta na qual existe uma escuta de conexões
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * Seta a porta GPRS utilizada pelo Rep
     *
     * @param serverPort
     * @return true caso a porta seja válida, ou seja, maior que zero.
     */
    public boolean setServerPort(int serverPort) {

        if (serverPort > 0) {

            this.serverPort = serverPort;

            return true;

        } else {

            return false;

        }

    }

    /**
     * Retorna a quantidade de registros capturados (NSR) e ainda presentes na
     * memória
     *
     * @return a quantidade de registros capturados (NSR)
     */
    public int getRecordsBufferSize() {
        // Returns the counter, which tracks the queue size.
        return recordsCount;
    }

    /**
     * Retorna todos os eventos não coletados até o momento
     *
     * @return a quantidade de eventos não coletados
     */
    public int getEventsBufferSize() {
        return eventsCount;
    }

    /**
     * Retorna o tipo de modelo de REP associado à configuração
     *
     * @return modelo do REP associado
     */
    public int getModelType() {
        return modelType;
    }

    /**
     * Seta o modelo de REP associado à configuração
     *
     * @param modelType a ser associado
     */
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * Retorna o status da conexão
     *
     * @return status da conexão
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {

        this.status = status;

        // setChanged is called on every status value, but only 3, 4 and 5 notify. For other values
        // the changed flag stays set until the next notifyObservers.
        setChanged();

        // status 3 = conectado, 4 = desconectado, 5 = nova tentativa
        if (status == 3) {

            notifyObservers(OBS_CONNECTED);

        } else if (status == 4) {

            notifyObservers(OBS_DISCONNECTED);

        } else if (status == 5) {

            notifyObservers(OBS_RETRY);

        }

    }

    /**
     * Retorna o timeout para verificação de status
     *
     * @return tempo em milissegundos
     */
    public int getGPRSStatusTimeOut() {
        return gprsStatusTimeOut;
    }

    /**
     * Método acessor para definir o timeout de checagem de status da conexão
     *
     * @param gprsStatusTimeOut tempo em milissegundos
     */
    public boolean setGPRSStatusTimeOut(int gprsStatusTimeOut) {

        // Values below ten minutes are ignored and the previous value is kept. The constructors
        // rely on this to start at the minimum.
        if (gprsStatusTimeOut < MIN_GPRS_STATUS_TIMEOUT) {
            return false;
        } else {
            this.gprsStatusTimeOut = gprsStatusTimeOut;
            return true;
        }

    }

    /**
     * Método acessor, verifica se é necessário manter uma checagem do status de
     * conexão gprs
     *
     * @return
     */
    public boolean isGPRSStatusCheck() {
        return gprsStatusCheck;
    }

    /**
     * Método acessor, define se será necessário manter uma checagem do status
     * de conexão gprs
     *
     * @param gprsStatusCheck
     */
    public void setGPRSStatusCheck(boolean gprsStatusCheck) {
        this.gprsStatusCheck = gprsStatusCheck;
    }

    // Variáveis de instância
    private String name;        // nome da entidade
    private String ip;          // endereço IP
    private String serialPort;  // porta serial
    private int id;
    private int tcpPort;        // porta tcp/ip
    private int timeOut;        // milissegundos
    private int ticketsLength;  // comprimento da bobina
    private int baudRate;       // taxa de comunicação
    private int comType;        // tipo de comunicação
    private int modelType;// tipo do rep associado
    /**
     * This is an element count, not an index. The matching queue's lock guards it.
     */
    private int eventsCount;// índice de eventos
    private int recordsCount;   // índice de registros
    private int onlineEventsCount; // índice de eventos online
    private int serverPort;	// porta do servidor

    private int status;
    private int gprsStatusTimeOut;

    private long nsr;           // último nsr capturado
    private boolean virtualSerialPort;
    private boolean usbSerial;
    private boolean ticketsLow; // papel da bobina baixo
    private boolean ticketsOut; // papel do leitor de código de barra baixo
    private boolean printerFail; // falha na impressão
    private boolean instEmission;   // emissão de afd instantânea
    private boolean afdGen;     // afd gerencial
    private boolean eventGen;   // evento gen
    private boolean tamper;     // informa se houve violação no equipamento
    private boolean mrpError;   // informa se houve erro de memória
    private boolean noEmployer; // informa se houve erro de inserção do cad. empregador
    private boolean init;       // informa se houve reboot
    private boolean fullMrp;    // informa se a memória está cheia
    private boolean connected;  //informa se Host está conectado ou desconectado
    private boolean gprsStatusCheck;
    // Coleções
    private final Queue<Event> events;
    private final Queue<Record> records;
    private final Queue<Event> onlineEvents;
    // Conexão
    private Connection connection;
}
