package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import com.obdavo.vwcontrol.service.log.DefaultLog;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Biometrics;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Employer;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Time;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JProgressBar;

/**
 * <p><b>Pacote</b></p>
 * com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao
 * 
 * <p><b>Descrição da Classe</b></p>
 * Executa e controla as operações.
 * 
 * <p><b>Responsabilidades da Classe</b></p>
 * Formatar e traduzir as diversas entradas e saídas de dados.
 * <br /><br />
 * Exemplos:<br />
 * Montar os parâmetros das operações e realizar operações com os objetos da camada de entidade.
 * <br /><br />
 * Listar objetos para operação.
 * 
 * <p><b>Exceções</b></p>
 * Não possui exceções particulares.
 * 
 * <p><b>Observações</b></p>
 * A palavra 'Biometrias', em inglês, ao mesmo tempo que é plural, é também singular. Logo, quando houver menção 
 * no sentido de biometria e não de biometrias, também será colocado 's' ao fim, no nome de métodos e variáveis.
 */
public class Operacoes {

    /**
     * <p><b>Utilidade geral</b></p>
     * Controle de revisões da Operacoes.
     */
    public static final String BUILD_VERSION = "17";

    //Divisor aplicado ao TimeOut do host para obter a quantidade de esperas pela resposta.
    protected static final double CON_WAIT_FACTOR = 50;
    //Tentativas de reenvio de pedido de comando.
    protected static final int CON_RETRY = 3;
    //Tentativa na qual é feita a reconexão 3G/GPRS.
    protected static final int CON_RETRY_LAG = 2;

    //Quantidade máxima de operações de usuários por vez via TCP.
    protected static final int TCP_USER_RECEIVE = 300;
    //Quantidade máxima de operações de usuários por vez via GPRS.
    protected static final int GPRS_USER_RECEIVE = 30;
    //Quantidade máxima de operações de usuários por vez via TCP.
    protected static final int TCP_USER_SEND = 50;
    //Quantidade máxima de operações de usuários por vez via Serial.
    protected static final int SERIAL_USER_SEND = 5;
    //Quantidade máxima de operações de usuários por vez via Serial.
    protected static final int SERIAL_USER_RECEIVE = 5;
    //Quantidade máxima de operações de registros por vez via TCP.
    protected static final int TCP_RECORDS_RECEIVE = 300;
    //Quantidade máxima de operações de registros por vez via GPRS.
    protected static final int GPRS_RECORDS_RECEIVE = 15;
    //Quantidade máxima de operações de registros por vez via Serial.
    protected static final int SERIAL_RECORDS_RECEIVE = 10;
    //Quantidade máxima de leitura de ID's da lista de biometrias por vez via TCP ou Serial.
    protected static final int TCP_SERIAL_BIO_ID_LIST_RECEIVE = 10;

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = -1;

    //Tempo adicional de espera para a busca de registros com filtro de data.
    private static final int DATE_FILTER_LAG_ADJUST = (1000 * 60 * 7);

    protected DefaultLog logger = new DefaultLog(getClass().getName());
    //Atributo que controla a barra de progresso.
    protected JProgressBar jProgressBar;
    protected int status;
    //Variável que controla a execução da(s) thread(s) durante uma operação, desde quando é solicitado o cancelamento.
    private boolean run = true;

    public String receberQtdRegistros(Connection c) {
        return recebeQuantidadeStatus(c, "R");
    }

    public String receberQtdUsuarios(Connection c) {
        return recebeQuantidadeStatus(c, "U");
    }

    public String receberQtdBiometrias(Connection c) {
        return recebeQuantidadeStatus(c, "D");
    }

    public String receberStatusSemPapel(Connection c) {
        return recebeQuantidadeStatus(c, "SP");
    }

    public String receberStatusPoucoPapel(Connection c) {
        return recebeQuantidadeStatus(c, "PP");
    }

    public String[] receberQtdTickets(Connection c) {
        String receivedData = recebeQuantidadeStatus(c, "QP");
        String[] values = null;
        // The reply value must hold at least three '['-separated fields. Otherwise null is
        // returned even when the status is success.
        if (status == Operacoes.STATUS_SUCCESS) {
            StringTokenizer st = new StringTokenizer(receivedData, String.valueOf('['));
            if (st.countTokens() > 2) {
                values = new String[3];
                values[0] = st.nextToken();
                values[1] = st.nextToken();
                values[2] = st.nextToken();
            }
        }
        return values;
    }

    public String receberStatusErroEmpregador(Connection c) {
        return recebeQuantidadeStatus(c, "SEMP");
    }

    /**
     * <p>{@code Erro de comunicação com o MRP.}</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @return String CodigoErroData.
     */
    public String receberStatusErroMRP(Connection c) {
        return recebeQuantidadeStatus(c, "MRPE");
    }

    public String receberStatusBloqueio(Connection c) {
        return recebeQuantidadeStatus(c, "TP");
    }

    /**
     * <p>Faz a recepção da quantidade de registros, usuários ou biometrias.</p>
     * 
     * <table border="1" cellspacing="0" cellpadding="0">
     *   <tr bgcolor="CCCCFF" align="left">
     *     <th>Parâmetro</th>
     *     <th>Descrição</th>
     *   </tr>
     *   
     *   <tr>
     *     <td>R</td>
     *     <td>Quantidade de registros.</td>
     *   </tr>
     *   <tr>
     *     <td>U</td>
     *     <td>Quantidade de usuários.</td>
     *   </tr>
     *   <tr>
     *     <td>D</td>
     *     <td>Quantidade de biometrias.</td>
     *   </tr>
     *   <tr>
     *     <td>SP</td>
     *     <td>Indica se a impressora está sem papel.</td>
     *   </tr>
     * </table>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param parameter Parâmetro para o comando de recepção da quantidade.
     * @return String com a quantidade do parâmetro específico.
     */
    protected String recebeQuantidadeStatus(Connection c, String parameter) {
        this.clearStatus();
        String receivedData = "";
        StringTokenizer st;
        //Aguarda índice.
        int index = c.getIndex();
        receivedData = this.getResponse(c, new Command("RQ", index, parameter));
        if (receivedData.length() > 0) {
            try {
                //Verifica status.
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    // The reply is cmd+index+status+param]value. The value after ']' in the fourth
                    // segment is returned.
                    st = new StringTokenizer(receivedData, String.valueOf('+'));
                    st.nextToken(); //Comando.
                    st.nextToken(); //Índice.
                    st.nextToken(); //Status.
                    st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Quantidade.
                    st.nextToken(); //Parâmetro.
                    receivedData = st.nextToken(); //Valor do parâmetro.
                }
            } catch (Exception ex) {
                this.status = Operacoes.STATUS_FAIL;
                receivedData = "";
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            this.status = Operacoes.STATUS_FAIL;
        }
        return receivedData;
    }

    /**
     * <p>Faz a recepção da lista de ID's das biometrias cadastradas no AFD.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param fromIndex Índice de início da pesquisa, sendo que 0 busca do início do cadastro, 1 do segundo item e 
     * assim sucessivamente.
     * @param quantity Quantidade de ID's de biometrias a de busca a partir do início.
     * @return String[] com a lista de ID's de biometrias cadastradas, conforme quantidade.
     */
    public String[] receberListaBiometrias(Connection c, int fromIndex, int quantity) {
        this.clearStatus();
        String[] listAux = null;
        String receivedData = "";
        StringTokenizer st;
        int index;
        ArrayList<String> list = new ArrayList<>();
        if (quantity > 0) {
            //Aguarda índice.
            index = c.getIndex();
            int missing = quantity;
            while (missing > 0) {
                String params = "";
                // IDs are requested in pages of at most TCP_SERIAL_BIO_ID_LIST_RECEIVE, using the
                // format L]quantity}start.
                if (missing <= (TCP_SERIAL_BIO_ID_LIST_RECEIVE)) {
                    params = "L]" + String.valueOf(missing) + '}' + fromIndex;
                } else {
                    params = "L]" + TCP_SERIAL_BIO_ID_LIST_RECEIVE + '}' + fromIndex;
                }
                receivedData = this.getResponse(c, new Command("RD", index, params));
                if (receivedData.length() > 0) {
                    try {
                        //Verifica o status.
                        status = takeStatus(receivedData);
                        if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                            st = new StringTokenizer(receivedData, String.valueOf('+'));
                            st.nextToken(); //Comando.
                            st.nextToken(); //Índice.
                            st.nextToken(); //Status.
                            st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Quantidade.
                            st.nextToken(); //Parâmetro.
                            //Popula a lista de biometrias cadastradas.
                            if (!st.hasMoreTokens()) {
                                missing = 0;
                            } else {
                                while (st.hasMoreTokens()) {
                                    list.add(st.nextToken());
                                    // fromIndex and missing move by the number of IDs actually
                                    // returned, not by the number requested.
                                    fromIndex++;
                                    missing--;
                                }
                            }
                        } else {
                            missing = 0;
                            list = new ArrayList<>();
                        }
                    } catch (Exception ex) {
                        missing = 0;
                        status = Operacoes.STATUS_FAIL;
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                        list = new ArrayList<>();
                    }
                } else {
                    missing = 0;
                    status = Operacoes.STATUS_FAIL;
                    list = new ArrayList<>();
                }
            }
            listAux = list.toArray(new String[list.size()]);
        } else {
            status = Operacoes.STATUS_FAIL;
            logger.log(Level.WARNING,
                    c.getHost().toString()
                            + " - Tentativa de operação envolvendo uma recepção de uma lista de biometrias de "
                            + "tamanho nulo!");
        }
        return listAux;
    }

    /**
     * <p>Faz a recepção dos templates das biometrias.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     */
    public ArrayList<Biometrics> receberBiometrias(Connection c) {
        double progressOld;
        String receivedData = "";
        ArrayList<Biometrics> receivedBioList;
        ArrayList<Biometrics> list = new ArrayList<>();
        //Recebe a quantidade de biometrias cadastradas no AFD.
        receivedData = this.receberQtdBiometrias(c);
        if (status == Operacoes.STATUS_SUCCESS) {
            int biosSize = 0;
            try {
                //Define a quantidade de biometrias a serem capturadas.
                biosSize = Integer.valueOf(receivedData);
                //Recebe a lista de ID's das biometrias cadastradas no AFD.
                if (biosSize > 0) {
                    //Recebe ID's.
                    String[] idsList = this.receberListaBiometrias(c, 0, biosSize);
                    //Captura o nível da barra de progresso antes de acessá-la.
                    progressOld = 0;
                    if (jProgressBar != null) {
                        // The bar value (0 to 100) is turned into a fraction, and progress for the
                        // templates is added to it.
                        progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
                    }
                    if (status == Operacoes.STATUS_SUCCESS) {
                        for (int i = 0; i < idsList.length; i++) {
                            if (jProgressBar != null) {
                                setProgress(progressOld + ((i + 1) / Double.valueOf(idsList.length)));
                            }
                            receivedBioList = receberBiometria(c, idsList[i]);
                            if (status == Operacoes.STATUS_SUCCESS) {
                                list.addAll(receivedBioList);
                            } else {
                                // Any failed ID discards all templates received and returns an
                                // empty list.
                                jProgressBar = null;
                                return new ArrayList<>();
                            }
                            //Aguarda 2 segundos.
                            Thread.sleep(2000);
                        }
                        jProgressBar = null;
                        return list;
                    } else {
                        jProgressBar = null;
                        return new ArrayList<>();
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                jProgressBar = null;
                return new ArrayList<>();
            }
        } else {
            jProgressBar = null;
            return new ArrayList<>();
        }
        // Reached only when the device reports zero biometrics.
        return new ArrayList<>();
    }

    /**
     * <p>Faz a recepção do template de uma biometria.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param id ID da digital.
     * @return ArrayList <Biometrics> lista com os os templates da biometria de acordo com o ID informado.
     */
    public ArrayList<Biometrics> receberBiometria(Connection c, String id) {
        this.clearStatus();
        ArrayList<Biometrics> receivedBioList = new ArrayList<>();
        int index;
        String receivedData = "";
        StringTokenizer st;
        //Aguarda índice.
        index = c.getIndex();
        receivedData = this.getResponse(c, new Command("RD", index, "D]" + id));
        if (receivedData.length() > 0) {
            try {
                //Verifica status.
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    st = new StringTokenizer(receivedData, String.valueOf('+'));
                    st.nextToken(); //Comando.
                    st.nextToken(); //Índice.
                    st.nextToken(); //Status.
                    st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Quantidade.
                    // Cuts the reply down to what follows the ']' separator, so that the ID, the
                    // count and the templates remain.
                    receivedData = receivedData.substring(st.nextToken().length() - 1, receivedData.length()); //ID.
                    //Quantidade de templates.
                    st = new StringTokenizer(receivedData, String.valueOf('}'));
                    st.nextToken(); //ID.
                    // count is the template quantity plus 1, because the loop below runs from 1 to
                    // count - 1. A reply announcing 2 templates therefore builds 2 Biometrics
                    // objects.
                    int count = Integer.valueOf(st.nextToken()) + 1;
                    //Conteúdo
                    st = new StringTokenizer(receivedData, String.valueOf('{'));
                    receivedData = receivedData.substring(st.nextToken().length() - 1, receivedData.length());
                    for (int i = 1; i < count; i++) {
                        Biometrics b = new Biometrics();
                        b.setHost(c.getHost());
                        b.setId(id);
                        b.setNumber(i);
                        // Fixed-width slicing in blocks of 386 characters, skipping the first 2
                        // characters of each block. Template 1 is [2, 386) and template 2 is [388,
                        // 772). A short reply throws StringIndexOutOfBounds, which ends in
                        // STATUS_FAIL and an empty list.
                        b.setTemplate(receivedData.substring(2 + ((i - 1) * 386), i * 386));
                        receivedBioList.add(b);
                    }
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                receivedBioList = new ArrayList<>();
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedBioList;
    }

    /**
     * <p>Exclui uma biometria.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param id ID da biometria a ser excluída de acordo com o parâmetro informado.
     * @return String com a resposta recebida do REP.
     */
    public String excluirBiometrias(Connection c, String id) {
        this.clearStatus();
        String receivedData = "";
        //Aguarda índice.
        int index = c.getIndex();
        receivedData = this.getResponse(c, new Command("ED", index, "E]" + id));
        if (receivedData.length() > 0) {
            try {
                //Verifica status.
                status = takeStatus(receivedData);
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedData;
    }

    /**
     * <p>Envia a digital de um funcionário.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param id ID da digital.
     * @param list Lista de objetos Biometrics a serem enviados.
     * @param lagAdjust Tempo adicional de espera pela resposta.
     * @return String
     */
    public String enviarBiometrias(Connection c, String id, ArrayList<Biometrics> list, int lagAdjust) {
        this.clearStatus();
        int index;
        String receivedData = "";
        String command = "";
        String[] templates = new String[list.size()];
        int i = 0;
        for (Biometrics b : list) {
            templates[i++] = b.getTemplate();
        }
        // Several templates are numbered 0, 1, 2... in the command, and the number of each
        // template is written just before its '{'. A single template keeps its own getNumber()
        // instead.
        if (templates.length > 1) {
            command = "D]" + id + '}' + templates.length + '}' + "0" + '{' + templates[0];
            for (i = 1; i < templates.length; i++) {
                command += String.valueOf(i);
                command += '{' + templates[i];
            }
        } else if (templates.length == 1) {
            Biometrics b = list.get(0);
            command = "D]" + id + '}' + "1" + '}' + b.getNumber() + '{' + templates[0];
        }
        // An empty command means the list had no templates. Every item is marked with result 14
        // and nothing is sent.
        if (command.length() > 0) {
            //Aguarda índice.
            index = c.getIndex();
            receivedData = this.getResponse(c, new Command("ED", index, command),
                    (c.getHost().getTimeOut() + lagAdjust));
            if (receivedData.length() > 0) {
                try {
                    //Verifica status.
                    status = takeStatus(receivedData);
                    for (Biometrics b : list) {
                        b.addOpResult(c.getHost(), status);
                    }
                } catch (Exception ex) {
                    status = Operacoes.STATUS_FAIL;
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            } else {
                status = Operacoes.STATUS_FAIL;
            }
        } else {
            for (Biometrics b : list) {
                b.addOpResult(c.getHost(), 14);
            }
            this.status = 14;
            logger.log(Level.WARNING,
                    c.getHost().toString() + " - Tentativa de operação com biometria sem template!");
        }
        return receivedData;
    }

    public String enviarBiometrias(Connection c, String id, ArrayList<Biometrics> list) {
        return this.enviarBiometrias(c, id, list, 0);
    }

    /**
     * <p>Envia uma configuração ao REP em lote conforme objeto informado.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param con Objeto configuração a ser enviado.
     * @return String com a resposta recebida, ou vazia em caso de falha na comunicação.
     */
    public String enviarConfiguracoes(Connection c, Configuration con) {
        this.clearStatus();
        int index;
        String receivedData = "";
        //Aguarda índice.
        index = c.getIndex();
        receivedData = this.getResponse(c, new Command("EC", index, con.toString()));
        if (receivedData.length() > 0) {
            try {
                //Verifica status.
                status = takeStatus(receivedData);
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedData;
    }

    /**
     * <p>Envia uma configuração ao REP conforme parâmetro informado.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param configs Definição da parâmetro de envio.
     * @param params Valores referentes às parâmetros informados.
     * @return String com a resposta recebida, ou vazia em caso de falha na comunicação.
     */
    private String enviarConfiguracoes(Connection c, String[] configs, String[] params) {
        this.clearStatus();
        int index;
        String receivedData = "";
        String command = "";
        for (int i = 0; i < configs.length; i++) {
            command += configs[i] + '[' + params[i] + ']';
        }
        //Retira o último ']'.
        command = command.substring(0, command.length() - 1);
        //Aguarda índice.
        index = c.getIndex();
        //Envia configuração e aguarda a resposta.
        receivedData = this.getResponse(c, new Command("EC", index, command));
        if (receivedData.length() > 0) {
            try {
                //Verifica status.
                status = takeStatus(receivedData);
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedData;
    }

    /**
     * <p>Faz a recepção da configuração do REP conforme parâmetros fixos do protocolo de comunicação.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @return Configuration - Configuração do REP.
     */
    public Configuration receberConfiguracoes(Connection c) {
        String[] params = new String[20];
        params[0] = "SENHA_MENU";
        params[1] = "CORTE_PAPEL";
        params[2] = "STATUS_ON";
        params[3] = "EVENTO_ON";
        params[4] = "VOLUME";
        params[5] = "BEEP_TECLADO";
        params[6] = "GER_INTELIGENTE";
        params[7] = "NR_EQUIP";
        params[8] = "IP";
        params[9] = "MASC_SUBREDE";
        params[10] = "DNS";
        params[11] = "GATEWAY";
        params[12] = "PORTA_TCP";
        params[13] = "VEL_SERIAL";
        params[14] = "TIPO_COM";
        params[15] = "CON_SEGURA";
        params[16] = "IP_CON_SEGURA";
        params[17] = "LAYOUT_TECLADO_USB";
        params[18] = "MAC";
        params[19] = "NR_REP";
        Configuration receivedConfig = new Configuration();
        String[][] receivedData = this.receberConfiguracoes(c, params);
        if (status == Operacoes.STATUS_SUCCESS) {
            try {
                for (int i = 0; i < receivedData.length; i++) {
                    if (receivedData[i][0].equals("SENHA_MENU")) {
                        receivedConfig.setMenuPassword(receivedData[i][1]);
                    }
                    if (receivedData[i][0].equals("CORTE_PAPEL")) {
                        if (receivedData[i][1].equals("T")) {
                            receivedConfig.setCutType(0);
                        } else if (receivedData[i][1].equals("P")) {
                            receivedConfig.setCutType(1);
                        } else {
                            // Any unknown code aborts the whole read. status becomes STATUS_FAIL
                            // and an empty Configuration is returned.
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("STATUS_ON")) {
                        if (receivedData[i][1].equals("H")) {
                            receivedConfig.setOnlineStatus(true);
                        } else if (receivedData[i][1].equals("D")) {
                            receivedConfig.setOnlineStatus(false);
                        } else {
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("EVENTO_ON")) {
                        if (receivedData[i][1].equals("H")) {
                            receivedConfig.setOnlineEvent(true);
                        } else if (receivedData[i][1].equals("D")) {
                            receivedConfig.setOnlineEvent(false);
                        } else {
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("VOLUME")) {
                        receivedConfig.setVolumeLevel(Integer.valueOf(receivedData[i][1]));
                    }
                    if (receivedData[i][0].equals("BEEP_TECLADO")) {
                        if (receivedData[i][1].equals("H")) {
                            receivedConfig.setKeyboardBeepOn(true);
                        } else if (receivedData[i][1].equals("D")) {
                            receivedConfig.setKeyboardBeepOn(false);
                        } else {
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("GER_INTELIGENTE")) {
                        if (receivedData[i][1].equals("H")) {
                            receivedConfig.setSmartManagement(true);
                        } else if (receivedData[i][1].equals("D")) {
                            receivedConfig.setSmartManagement(false);
                        } else {
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("NR_EQUIP")) {
                        receivedConfig.setNumber(Integer.valueOf(receivedData[i][1]));
                    }
                    if (receivedData[i][0].equals("IP")) {
                        receivedConfig.setIp(receivedData[i][1]);
                    }
                    if (receivedData[i][0].equals("MASC_SUBREDE")) {
                        receivedConfig.setSubnetMask(receivedData[i][1]);
                    }
                    if (receivedData[i][0].equals("DNS")) {
                        receivedConfig.setDnsIp(receivedData[i][1]);
                    }
                    if (receivedData[i][0].equals("GATEWAY")) {
                        receivedConfig.setGatewayIp(receivedData[i][1]);
                    }
                    if (receivedData[i][0].equals("PORTA_TCP")) {
                        receivedConfig.setTcpPort(Integer.valueOf(receivedData[i][1]));
                    }
                    if (receivedData[i][0].equals("VEL_SERIAL")) {
                        receivedConfig.setBaudRate(Integer.valueOf(receivedData[i][1]));
                    }
                    if (receivedData[i][0].equals("TIPO_COM")) {
                        // Codes are mapped to communication types: T=0, S=1, Q=2, W=3, G=4, 3=5.
                        // This matches the 1 = serial, 4 = GPRS, 5 = 3G values used elsewhere.
                        if (receivedData[i][1].equals("T")) {
                            receivedConfig.setComType(0);
                        } else if (receivedData[i][1].equals("S")) {
                            receivedConfig.setComType(1);
                        } else if (receivedData[i][1].equals("Q")) {
                            receivedConfig.setComType(2);
                        } else if (receivedData[i][1].equals("W")) {
                            receivedConfig.setComType(3);
                        } else if (receivedData[i][1].equals("G")) {
                            receivedConfig.setComType(4);
                        } else if (receivedData[i][1].equals("3")) {
                            receivedConfig.setComType(5);
                        } else {
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("IP_CON_SEGURA")) {
                        receivedConfig.setSafeComIp(receivedData[i][1]);
                    }
                    if (receivedData[i][0].equals("CON_SEGURA")) {
                        if (receivedData[i][1].equals("H")) {
                            receivedConfig.setSafeCom(true);
                        } else if (receivedData[i][1].equals("D")) {
                            receivedConfig.setSafeCom(false);
                        } else {
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("LAYOUT_TECLADO_USB")) {
                        if (receivedData[i][1].equals("A")) {
                            receivedConfig.setKeyboardLayout(0);
                        } else if (receivedData[i][1].equals("U")) {
                            receivedConfig.setKeyboardLayout(1);
                        } else {
                            throw new Exception();
                        }
                    }
                    if (receivedData[i][0].equals("MAC")) {
                        receivedConfig.setMacAddress(receivedData[i][1]);
                    }
                    if (receivedData[i][0].equals("NR_REP")) {
                        if (receivedData[i][1] != null && receivedData[i][1].length() > 0) {
                            // Spaces inside the serial number are removed before it is parsed as a
                            // long.
                            receivedConfig.setNrRep(Long.valueOf(receivedData[i][1].replace(" ", "")));
                        }
                    }
                }
                return receivedConfig;
            } catch (Exception ex) {
                this.status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                return new Configuration();
            }
        } else {
            return new Configuration();
        }
    }

    /**
     * <p>Faz a recepção do número serial do REP.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @return String numero serial do REP.
     */
    public String receberNrSerial(Connection c) {
        String[][] receivedData = this.receberConfiguracoes(c, new String[] { "NR_REP" });
        if (status == Operacoes.STATUS_SUCCESS) {
            receivedData = this.retiraEspacosNrRep(receivedData);
            // If the read fails to parse, status is set to fail, so receivedData is not null here.
            return receivedData[0][1];
        } else {
            return null;
        }
    }

    /**
     * <p>Faz a recepção a lista de configurações do equipamento conforme parâmetro informado.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param params Lista de parâmetros conforme o protocolo.
     * @return String[][] com lista de parâmetros e valores retornados.
     */
    public String[][] receberConfiguracoes(Connection c, String[] params) {
        this.clearStatus();
        String[][] values = null;
        StringTokenizer st;
        int index;
        String receivedData = "";
        String command = "";
        for (int i = 0; i < params.length; i++) {
            command += params[i] + ']';
        }
        //Retira o último ']'.
        command = command.substring(0, command.length() - 1);
        //Aguarda índice.
        index = c.getIndex();
        receivedData = this.getResponse(c, new Command("RC", index, command));
        if (receivedData.length() > 0) {
            try {
                //Verifica status.
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    //Ajusta espaços.
                    receivedData += ']';
                    receivedData = receivedData.replace(String.valueOf('[') + String.valueOf(']'), String.valueOf('[')
                            + " " + String.valueOf(']'));
                    st = new StringTokenizer(receivedData, String.valueOf('+'));
                    st.nextToken(); //Comando.
                    st.nextToken(); //Índice.
                    st.nextToken(); //Status.
                    int i = 0;
                    st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Listagem de parâmetros x valores.
                    //Inicia as configurações.
                    values = new String[st.countTokens()][2];
                    while (st.hasMoreTokens()) {
                        StringTokenizer st2 = new StringTokenizer(st.nextToken(), String.valueOf('['));
                        values[i][0] = st2.nextToken(); //Parâmetro.
                        values[i++][1] = st2.nextToken(); //Valor.
                    }
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                values = null;
            }
        }
        return values;
    }

    /**
     * <p>Faz a recepção da data e hora do AFD.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @return Objeto com o valores trocados.
     */
    public Time receberDataHora(Connection c) {
        this.clearStatus();
        String receivedData = "";
        Time timeValue = null;
        StringTokenizer st;
        StringTokenizer st2;
        StringTokenizer st3;
        int index;
        //Aguarda índice.
        index = c.getIndex();
        receivedData = this.getResponse(c, new Command("RH", index, ""));
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    st = new StringTokenizer(receivedData, String.valueOf('+'));
                    st.nextToken(); //Comando.
                    st.nextToken(); //Índice.
                    st.nextToken(); //Status.
                    st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Data/Hora.
                    //Data.
                    st2 = new StringTokenizer(st.nextToken(), " ");
                    st3 = new StringTokenizer(st2.nextToken(), "/");
                    //Hora.
                    st2 = new StringTokenizer(st2.nextToken(), ":");
                    //Popula.
                    timeValue = new Time();
                    timeValue.setDateTime(Integer.parseInt(st3.nextToken()), Integer.parseInt(st3.nextToken()), Integer
                            .parseInt(st3.nextToken()), Integer.parseInt(st2.nextToken()), Integer.parseInt(st2
                            .nextToken()), Integer.parseInt(st2.nextToken()));
                    //Início da hora de verão.
                    st2 = new StringTokenizer(st.nextToken(), "/");
                    timeValue.setDsStart(Integer.parseInt(st2.nextToken()), Integer.parseInt(st2.nextToken()), Integer
                            .parseInt(st2.nextToken()));
                    //Fim da hora de verão.
                    st2 = new StringTokenizer(st.nextToken(), "/");
                    timeValue.setDsEnd(Integer.parseInt(st2.nextToken()), Integer.parseInt(st2.nextToken()), Integer
                            .parseInt(st2.nextToken()));
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return timeValue;
    }

    /**
     * <p>Envia data e hora ao REP.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param t Objeto Time que contém e data e hora para envio.
     * @return String com a resposta recebida, ou vazia em caso de falha na comunicação.
     */
    public String enviarDataHora(Connection c, Time t) {
        this.clearStatus();
        int index;
        String receivedData = "";
        String command = "";
        command = t.toString();
        //Aguarda índice.
        index = c.getIndex();
        //Envia data e hora e aguarda a resposta.
        receivedData = this.getResponse(c, new Command("EH", index, command));
        if (receivedData.length() > 0) {
            try {
                //Verifica status.
                status = takeStatus(receivedData);
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedData;
    }

    /**
     * <p>Envia informações do empregador ao REP.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param e Objeto empregador com as informações do empregador.
     * @return String - Resposta do REP, ou vazia em caso de falha na comunicação.
     */
    public String enviarEmpregador(Connection c, Employer e) {
        this.clearStatus();
        int index;
        String receivedData = "";
        String command = "";
        //TIPO-DOCUMENTO
        command += e.getIdType();
        command += ']';
        //NÚMERO-DOCUMENTO
        if (e.getIdType().equals("1")) {
            command += e.getCnpj();
            command += ']';
        } else if (e.getIdType().equals("2")) {
            command += e.getCpf();
            command += ']';
        }
        //CEI
        if (e.getCei() != null && e.getCei().length() > 0) {
            command += e.getCei();
            command += ']';
        } else {
            command += ']';
        }
        //RAZÃO-SOCIAL
        command += e.getName();
        command += ']';
        //LOCAL-PRESTAÇÃO
        command += e.getPlace();
        //Aguarda índice.
        index = c.getIndex();
        //Envia empregador e aguarda a resposta.
        receivedData = this.getResponse(c, new Command("EE", index, command));
        if (receivedData.length() > 0) {
            try {
                //Verifica o status.
                status = takeStatus(receivedData);
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedData;
    }

    /**
     * <p>Faz a recepção do empregador cadastrado no REP.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @return Employer - Objeto empregador.
     */
    public Employer receberEmpregador(Connection c) {
        this.clearStatus();
        StringTokenizer st;
        String receivedData = "";
        Employer e = new Employer();
        int index;
        //Aguarda índice.
        index = c.getIndex();
        receivedData = this.getResponse(c, new Command("RE", index, ""));
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    //Ajusta espaços.
                    receivedData = receivedData.replace("]" + String.valueOf(']'), "] ]");
                    st = new StringTokenizer(receivedData, String.valueOf('+'));
                    st.nextToken(); //Comando.
                    st.nextToken(); //Índice.
                    st.nextToken(); //Status.
                    st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Dados do empregador.
                    e.setIdType(st.nextToken());
                    // Only ID type 1 (CNPJ) or 2 (CPF) is accepted. Any other type returns an
                    // empty Employer.
                    if (e.getIdType().equals("1")) {
                        e.setCnpj(st.nextToken());
                    } else if (e.getIdType().equals("2")) {
                        e.setCpf(st.nextToken());
                    } else {
                        return new Employer();
                    }
                    e.setCei(st.nextToken());
                    e.setName(st.nextToken());
                    e.setPlace(st.nextToken());
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                return new Employer();
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return e;
    }

    /**
     * <p>Faz a recepção de registros a partir de uma data específica.</p>
     * 
     * @param c     Porta de comunicação com tipo de comunicação definida.
     * @param date  Data inicial.
     * @param quantity Quantidade de registros.
     * @return Registros recebidos.
     */
    public String[] receberRegistrosData(Connection c, String date, long quantity) {
        String[] receivedData;
        receivedData = this.receberRegistros(c, "D", date, quantity);
        return receivedData;
    }

    /**
     * <p>Faz a recepção de registros a partir de um NSR específico.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param nsr
     * @param quantity
     * @return Registros de acordo com NSR referenciado e quantidade de itens.
     */
    public String[] receberRegistrosNSR(Connection c, long nsr, long quantity) {
        String[] receivedData;
        receivedData = this.receberRegistros(c, "N", String.valueOf(nsr), quantity);
        return receivedData;
    }

    public String[] receberRegistrosNSR(Connection c, long nsr, long quantity, String nrRep) {
        String[] receivedData;
        receivedData = this.receberRegistros(c, "N", String.valueOf(nsr), quantity, nrRep);
        return receivedData;
    }

    /**
     * <p>Faz a recepção de registros a partir de uma posição específica a partir do primeiro registro.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param nsr
     * @param quantity
     * @return String com Registros de acordo com posição e quantidade de itens.
     */
    public String[] receberRegistrosMem(Connection c, long nsr, long quantity) {
        String[] receivedData;
        receivedData = this.receberRegistros(c, "M", String.valueOf(nsr), quantity);
        return receivedData;
    }

    /**
     * <p>
     * Faz a recepção de registros verificando antes o número serial do REP. Caso o número serial do REP seja diferente
     * do informado, a recepção é feita por NSR a partir do primeiro registro.
     * </p>
     * 
     * <table border="1" cellspacing="0" cellpadding="0">
     *   <tr bgcolor="CCCCFF" align="left">
     *     <th>Parâmetro</th>
     *     <th>Descrição</th>
     *   </tr>
     *   
     *   <tr>
     *     <td>N</td>
     *     <td>Filtro por NSR.</td>
     *   </tr>
     *   <tr>
     *     <td>D</td>
     *     <td>Filtro por data.</td>
     *   </tr>
     *   <tr>
     *     <td>M</td>
     *     <td>Filtro por posição da memória.</td>
     *   </tr>
     * </table>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param param Tipo de filtro da recepção.
     * @param fromParam Valor inicial do filtro.
     * @param quantity Quantidade máxima de registros.
     * @param nrRep Número serial esperado do REP.
     * @return String[] Retorna os valores recebidos.
     */
    public String[] receberRegistros(Connection c, String param, String fromParam, long quantity, String nrRep) {
        this.clearStatus();
        String[][] receivedData = this.receberConfiguracoes(c, new String[] { "NR_REP" });
        if (this.status == Operacoes.STATUS_SUCCESS) {
            receivedData = this.retiraEspacosNrRep(receivedData);
            // The serial number read from the device, with its spaces removed, is compared with
            // the trimmed nrRep. On a mismatch the read restarts from NSR 1 and the requested
            // filter is ignored.
            if (receivedData[0][1].equals(nrRep.trim())) {
                return this.receberRegistros(c, param, fromParam, quantity);
            } else {
                long nsrNovo = 1;
                return this.receberRegistrosNSR(c, nsrNovo, quantity);
            }
        } else {
            return null;
        }
    }

    // Trata o caso em que o nrRep não veio nulo, mas veio em branco.
    protected String[][] retiraEspacosNrRep(String[][] receivedData) {
        try {
            // A null array, a null row or a null value goes into the empty catch, and the data is
            // returned unchanged. Only a non-empty value has its spaces removed.
            String nrRep = receivedData[0][1]; // se for nulo dá NullPointerException e sai do método; se não for nulo, pega o nrRep branco e retira espaços
            if (nrRep != null && nrRep.length() > 0) {
                receivedData[0][1] = nrRep.replace(" ", "");
            }
        } catch (Exception ex) {
        }
        return receivedData;
    }

    protected String[] receberRegistros(Connection c, String param, String fromParam, long quantity) {
        String[] receivedData = null;
        if (quantity > 0) {
            long missing = quantity;
            String params = "";
            double progressOld;
            boolean changeParamToNSR = false;
            ArrayList<String> receivedRecords = new ArrayList<>();
            progressOld = 0;
            if (jProgressBar != null) {
                progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
            }
            while (missing > 0) {
                if (jProgressBar != null) {
                    // Progress continues from the bar's current value. For example, at 40% with 30
                    // of 100 records received, the bar is set to (0.4 + 0.3) * 100 = 70.
                    setProgress(progressOld + (Double.valueOf(quantity - missing) / Double.valueOf(quantity)));
                }
                params = "";
                //Tamanho do pacote conforme o tipo de comunicação (1: serial, 4: GPRS, 5: 3G, demais: TCP).
                if (c.getHost().getComType() == Host.COM_SERIAL) {
                    if (missing <= Operacoes.SERIAL_RECORDS_RECEIVE) {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(missing) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(missing) + ']' + fromParam;
                        }
                    } else {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(Operacoes.SERIAL_RECORDS_RECEIVE) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(Operacoes.SERIAL_RECORDS_RECEIVE) + ']' + fromParam;
                        }
                    }
                } else if (c.getHost().getComType() == Host.COM_GPRS) {
                    if (missing <= Operacoes.GPRS_RECORDS_RECEIVE) {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(missing) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(missing) + ']' + fromParam;
                        }
                    } else {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(Operacoes.GPRS_RECORDS_RECEIVE) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(Operacoes.GPRS_RECORDS_RECEIVE) + ']' + fromParam;
                        }
                    }
                } else if (c.getHost().getComType() == Host.COM_3G) {
                    if (missing <= Operacoes.SERIAL_RECORDS_RECEIVE) {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(missing) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(missing) + ']' + fromParam;
                        }
                    } else {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(Operacoes.SERIAL_RECORDS_RECEIVE) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(Operacoes.SERIAL_RECORDS_RECEIVE) + ']' + fromParam;
                        }
                    }
                } else {
                    if (missing <= Operacoes.TCP_RECORDS_RECEIVE) {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(missing) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(missing) + ']' + fromParam;
                        }
                    } else {
                        if (changeParamToNSR) {
                            params = "N]" + String.valueOf(Operacoes.TCP_RECORDS_RECEIVE) + ']' + fromParam;
                        } else {
                            params = param + ']' + String.valueOf(Operacoes.TCP_RECORDS_RECEIVE) + ']' + fromParam;
                        }
                    }
                }
                if (param.equals("D")) {
                    receivedData = receberRegistros(c, params, true);
                } else {
                    receivedData = receberRegistros(c, params, false);
                }
                // After the first successful packet every later request filters by NSR ("N"),
                // continuing from the last NSR received, even when the first packet was requested
                // by date or memory position.
                if (status == Operacoes.STATUS_SUCCESS) {
                    if (!param.equals("T")) {
                        changeParamToNSR = true;
                    }
                    // missing drops by the number of records actually returned. A packet smaller
                    // than requested causes further requests until the quantity is reached or a
                    // failure occurs.
                    missing -= receivedData.length;
                    for (int i = 0; i < receivedData.length; i++) {
                        receivedRecords.add(receivedData[i]);
                    }
                    try {
                        //Pega o NSR inicial do próximo pacote de dados, usando o NSR que veio do último registro.
                        fromParam = getFromParam(receivedData);
                        // A next NSR of "-1" ends the loop.
                        if (fromParam.equals("-1")) {
                            missing = 0;
                        }
                        //Grava o NSR inicial do próximo pacote de dados.
                        c.getHost().setNsr(Long.valueOf(fromParam));
                    } catch (Exception ex) {
                        missing = 0;
                        status = Operacoes.STATUS_FAIL;
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                } else {
                    missing = 0;
                }
            }
            receivedData = receivedRecords.toArray(new String[receivedRecords.size()]);
        } else {
            status = Operacoes.STATUS_FAIL;
            logger.log(Level.WARNING,
                    c.getHost().toString()
                            + " - Tentativa de operação envolvendo uma recepção de uma lista de registros de "
                            + "tamanho nulo!");
        }
        // The progress bar reference is dropped at the end of every bulk read. The caller must set
        // it again before the next operation that should report progress.
        jProgressBar = null;
        return receivedData;
    }

    /**
     * Takes the first 9 characters of the last record as its NSR and returns the next NSR. A
     * record starting with "000000123" gives "124". A record shorter than 9 characters, or with a
     * non-numeric prefix, throws an exception, which the caller treats as a failure.
     */
    protected String getFromParam(String[] receivedData) {
        int i = receivedData.length - 1;
        String fromParam = receivedData[i].substring(0, 9);
        return String.valueOf(Integer.valueOf(fromParam) + 1);
    }

    /**
     * <p>Faz a recepção de um pacote de registros.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param params Lista de parâmetros.
     * @param lagAdjust Indica se deve ser usado o tempo adicional de espera da busca com filtro de data.
     * @return Vetor de registros em caso de sucesso, ou nulo caso contrário.
     */
    protected String[] receberRegistros(Connection c, String params, boolean lagAdjust) {
        this.clearStatus();
        StringTokenizer st;
        String receivedData = "";
        String[] receivedResults = null;
        int index;

        //Aguarda índice.
        index = c.getIndex();

        // lagAdjust is reset here, so the DATE_FILTER_LAG_ADJUST branch below is not taken.
        lagAdjust = false;

        if (lagAdjust) {
            receivedData = this.getResponse(c, new Command("RR", index, params), Operacoes.DATE_FILTER_LAG_ADJUST);
        } else {
            receivedData = this.getResponse(c, new Command("RR", index, params));
        }
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    // Everything after the first ']' is the record block, and it is split into one
                    // record per line using the platform line separator.
                    st = new StringTokenizer(receivedData, String.valueOf(']'));
                    st.nextToken(); //Cabeçalho.
                    st = new StringTokenizer(st.nextToken(), System.getProperty("line.separator"));
                    //Inicia os registros capturados.
                    receivedResults = new String[st.countTokens()];
                    for (int i = 0; i < receivedResults.length; i++) {
                        receivedResults[i] = st.nextToken();
                    }
                    return receivedResults;
                } else {
                    return receivedResults;
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                return receivedResults;
            }
        } else {
            status = Operacoes.STATUS_FAIL;
            return receivedResults;
        }
    }

    /**
     * <p>Faz o cadastro de usuários nos AFDs.</p>
     * 
     * @param c     Porta de comunicação com tipo de comunicação definida.
     * @param list  Lista de objetos de Usuários.
     * @return Resultados da operação para cada usuário.
     */
    public String[] inserirUsuarios(Connection c, ArrayList<User> list) {
        return enviarUsuarios(c, "I", list);
    }

    public String inserirUsuarios(Connection c, User u) {
        ArrayList<User> list = new ArrayList<>();
        list.add(u);
        return enviarUsuarios(c, "I", list)[0];
    }

    public String[] alterarUsuarios(Connection c, ArrayList<User> list) {
        return enviarUsuarios(c, "A", list);
    }

    public String alterarUsuarios(Connection c, User u) {
        ArrayList<User> list = new ArrayList<>();
        list.add(u);
        return enviarUsuarios(c, "A", list)[0];
    }

    public String[] excluirUsuarios(Connection c, ArrayList<User> list) {
        return enviarUsuarios(c, "E", list);
    }

    public String excluirUsuarios(Connection c, User u) {
        ArrayList<User> list = new ArrayList<>();
        list.add(u);
        return enviarUsuarios(c, "E", list)[0];
    }

    /**
     * <p>Faz a busca de um usuário a partir da primeira referência informada.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param u Usuário com as referências do funcionário.
     * @return Objeto Usuário com a referência informada.
     */
    public User buscarUsuariosPorReferencia(Connection c, User u) {
        if (u.getReferencesCount() > 0) {
            return this.buscarUsuarios(c, u, "-1");
        } else {
            this.status = Operacoes.STATUS_FAIL;
            logger.log(Level.WARNING, c.getHost().toString()
                    + " - Tentativa de operação envolvendo a busca de um usuário sem referências!");
            return null;
        }
    }

    public User buscarUsuariosPorPIS(Connection c, User u) {
        if (u.getPis().length() > 0) {
            return this.buscarUsuarios(c, u, "-2");
        } else {
            this.status = Operacoes.STATUS_FAIL;
            logger.log(Level.WARNING, c.getHost().toString()
                    + " - Tentativa de operação envolvendo a busca de um usuário com o número de PIS nulo!");
            return null;
        }
    }

    /**
     * <p>Método que executa a busca por referência ou PIS.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param u Objeto usuário.
     * @param param Parâmetro da checagem.
     * @return Informações do usuário de acordo com PIS ou referência informada.
     */
    protected User buscarUsuarios(Connection c, User u, String param) {
        // The default extra wait for user searches is 40000 ms on top of the host timeout.
        return this.buscarUsuarios(c, u, param, 40000L);
    }

    protected User buscarUsuarios(Connection c, User u, String param, long lagAdjust) {
        //Variável que recebe os registros que combinam com os critérios de recepção.
        String[] receivedData = null;
        if (param.equals("-2")) {
            receivedData = this.receberUsuarios(c, param + ']' + u.getPis());
        } else if (param.equals("-1")) {
            receivedData = this.receberUsuarios(c, param + ']' + u.getReferences()[0]);
        }
        // A success reply with no user list yields a one-element array holding null. That case is
        // checked here, so an empty search leaves u unchanged.
        if (status == Operacoes.STATUS_SUCCESS && receivedData[0] != null) {
            for (int i = 0; i < receivedData.length; i++) {
                try {
                    u.buildUser(c.getHost(), receivedData[i]);
                } catch (Exception ex) {
                    status = Operacoes.STATUS_FAIL;
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }
        return u;
    }

    /**
     * <p>Faz a recepção da lista de usuários cadastrados conforme a configuração do AFD.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @return Lista de usuários conforme parâmetro.
     */
    public ArrayList<User> receberUsuarios(Connection c) {
        ArrayList<User> receivedList = new ArrayList<>();
        String receivedData = this.receberQtdUsuarios(c);
        if (status == Operacoes.STATUS_SUCCESS) {
            int usersSize = 0;
            try {
                //Define a quantidade de usuários a serem capturados.
                usersSize = Integer.valueOf(receivedData);
                //Recebe a lista de usuários.
                if (usersSize > 0) {
                    return this.receberUsuarios(c, 0, usersSize);
                } else {
                    return receivedList;
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                return receivedList;
            }
        } else {
            return receivedList;
        }
    }

    /**
     * <p>Faz a recepção de vários usuários a partir de um índice, em pacotes conforme o tipo da conexão.</p>
     * 
     * @param c             Porta de comunicação com tipo de comunicação definida.
     * @param fromIndex     Parâmetro que define o início do primeiro usuário e índice baseado em 0, 1 os próximos e assim sucessivamente.
     * @param quantity      Quantidade de usuários para cópia e backup.
     * @return              Lista de usuários e informações para cópia ou backup.
     */
    public ArrayList<User> receberUsuarios(Connection c, int fromIndex, int quantity) {
        ArrayList<User> receivedList = new ArrayList<>();
        double progressOld;
        if (quantity > 0) {
            String[] receivedData = null;
            String params;
            int missing = quantity;
            progressOld = 0;
            if (jProgressBar != null) {
                progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
            }
            while (missing > 0) {
                if (jProgressBar != null) {
                    setProgress(progressOld + (Double.valueOf(quantity - missing) / Double.valueOf(quantity)));
                }
                params = "";
                //Tamanho do pacote conforme o tipo de comunicação (1: serial, 4: GPRS, 5: 3G, demais: TCP).
                if (c.getHost().getComType() == Host.COM_SERIAL) {
                    if (missing <= Operacoes.SERIAL_USER_RECEIVE) {
                        params = String.valueOf(missing) + ']' + String.valueOf(fromIndex);
                    } else {
                        params = String.valueOf(Operacoes.SERIAL_USER_RECEIVE) + ']' + String.valueOf(fromIndex);
                    }
                } else if (c.getHost().getComType() == Host.COM_GPRS) {
                    if (missing <= Operacoes.GPRS_USER_RECEIVE) {
                        params = String.valueOf(missing) + ']' + String.valueOf(fromIndex);
                    } else {
                        params = String.valueOf(Operacoes.GPRS_USER_RECEIVE) + ']' + String.valueOf(fromIndex);
                    }
                } else if (c.getHost().getComType() == Host.COM_3G) {
                    if (missing <= Operacoes.SERIAL_USER_RECEIVE) {
                        params = String.valueOf(missing) + ']' + String.valueOf(fromIndex);
                    } else {
                        params = String.valueOf(Operacoes.SERIAL_USER_RECEIVE) + ']' + String.valueOf(fromIndex);
                    }
                } else {
                    if (missing <= Operacoes.TCP_USER_RECEIVE) {
                        params = String.valueOf(missing) + ']' + String.valueOf(fromIndex);
                    } else {
                        params = String.valueOf(Operacoes.TCP_USER_RECEIVE) + ']' + String.valueOf(fromIndex);
                    }
                }
                receivedData = receberUsuarios(c, params);
                // An empty page (null first entry) or a failure ends paging. A user that cannot be
                // built is logged and skipped, without changing status.
                if (status == Operacoes.STATUS_SUCCESS && receivedData[0] != null) {
                    missing -= receivedData.length;
                    // The index advances by the number of users returned, so the next page starts
                    // right after them.
                    fromIndex += receivedData.length;
                    for (int i = 0; i < receivedData.length; i++) {
                        try {
                            User u = new User();
                            u.buildUser(c.getHost(), receivedData[i]);
                            receivedList.add(u);
                        } catch (Exception ex) {
                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                    }
                } else {
                    missing = 0;
                }
            }
        } else {
            status = Operacoes.STATUS_FAIL;
            logger.log(Level.WARNING,
                    c.getHost().toString()
                            + " - Tentativa de operação envolvendo uma recepção de uma lista de usuários de tamanho "
                            + "nulo!");
        }
        jProgressBar = null;
        return receivedList;
    }

    protected String[] receberUsuarios(Connection c, String params) {
        return this.receberUsuarios(c, params, 40000L);
    }

    /**
     * <p>Faz a recepção de usuários conforme parâmetros.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     * @param params Parâmetros para o comando de recepção de usuários.
     * @param lagAdjust Tempo adicional de espera pela resposta.
     * @return String[] Informação dos usuários referenciados no parâmetro.
     */
    private String[] receberUsuarios(Connection c, String params, long lagAdjust) {
        this.clearStatus();
        String receivedData = "";
        StringTokenizer st;
        String[] receivedResults = null;
        int index;
        //Aguarda índice.
        index = c.getIndex();
        receivedData = this.getResponse(c, new Command("RU", index, params), lagAdjust);
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    st = new StringTokenizer(receivedData, String.valueOf('+'));
                    // With no fifth '+' segment there are no users. A one-slot array with a null
                    // entry is returned, and callers check for that null.
                    if (st.countTokens() > 4) {
                        st.nextToken(); //Comando.
                        st.nextToken(); //Índice.
                        st.nextToken(); //Status.
                        st.nextToken(); //Quantidade.
                        st = new StringTokenizer(st.nextToken(), String.valueOf(']')); //Lista de usuários.
                        //Inicia os registros capturados.
                        receivedResults = new String[st.countTokens()];
                        for (int i = 0; i < receivedResults.length; i++) {
                            receivedResults[i] = st.nextToken();
                        }
                    } else {
                        receivedResults = new String[1];
                    }
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedResults;
    }

    protected String[] enviarUsuarios(Connection c, String params, int lagAdjust) {
        this.clearStatus();
        String receivedData = "";
        StringTokenizer st;
        String[] receivedResults = null;
        int index;
        //Aguarda índice.
        index = c.getIndex();
        // The base extra wait is 40000 ms, plus 250 ms for each earlier batch.
        receivedData = this.getResponse(c, new Command("EU", index, params), 40000 + (lagAdjust * 250));
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) { //SUCCESS (status).
                    st = new StringTokenizer(receivedData, String.valueOf('+'));
                    st.nextToken(); //Comando.
                    st.nextToken(); //Índice.
                    st.nextToken(); //Status.
                    st.nextToken(); //Quantidade.
                    // The per-user results come after the fourth '+', separated by '['.
                    st = new StringTokenizer(st.nextToken(), String.valueOf('[')); //Lista de resultados.
                    //Inicia os registros capturados.
                    receivedResults = new String[st.countTokens()];
                    for (int i = 0; i < receivedResults.length; i++) {
                        receivedResults[i] = st.nextToken();
                    }
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            status = Operacoes.STATUS_FAIL;
        }
        return receivedResults;
    }

    /**
     * Sorts the list in place, users with the most references first, so the caller's list order
     * changes. Results are stored by index into this sorted list.
     */
    protected String[] enviarUsuarios(Connection c, String op, ArrayList<User> list) {
        String[] receivedResultsAux;
        double progressOld;
        //Ordenação por quantidade de referências.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                User u1 = (User) o1;
                User u2 = (User) o2;
                // Descending comparator: the user with the greater reference count comes first.
                return u1.getReferencesCount() < u2.getReferencesCount() ? +1 : u1.getReferencesCount() > u2
                        .getReferencesCount() ? -1 : 0;
            }
        });
        List<User> auxList = null;
        String params;
        String[] receivedResults = new String[list.size()];
        int sentCount = 0;
        int resultIndex = 0;
        int missing = list.size();
        //Ajuste do tempo de espera, incrementado a cada lote de inclusão ou alteração.
        int lagAdjust = 0;
        progressOld = 0;
        if (jProgressBar != null) {
            progressOld = Double.valueOf(jProgressBar.getValue()) / Double.valueOf(100);
        }
        while (missing > 0) {
            if (jProgressBar != null) {
                setProgress(progressOld + (Double.valueOf(list.size() - missing) / Double.valueOf(list.size())));
            }
            params = "";
            //Adiciona usuários para cadastro conforme tipo de comunicação (1: serial, 5: 3G, demais: TCP).
            if (c.getHost().getComType() == Host.COM_SERIAL) {
                if (missing <= Operacoes.SERIAL_USER_SEND) {
                    // subList takes at most the batch size (SERIAL_USER_SEND for serial or 3G,
                    // TCP_USER_SEND otherwise) starting at sentCount.
                    auxList = list.subList(sentCount, sentCount + missing);
                } else {
                    auxList = list.subList(sentCount, sentCount + Operacoes.SERIAL_USER_SEND);
                }
            } else if (c.getHost().getComType() == Host.COM_3G) {
                if (missing <= Operacoes.SERIAL_USER_SEND) {
                    auxList = list.subList(sentCount, sentCount + missing);
                } else {
                    auxList = list.subList(sentCount, sentCount + Operacoes.SERIAL_USER_SEND);
                }
            } else {
                if (missing <= Operacoes.TCP_USER_SEND) {
                    auxList = list.subList(sentCount, sentCount + missing);
                } else {
                    auxList = list.subList(sentCount, sentCount + Operacoes.TCP_USER_SEND);
                }
            }
            for (User u : auxList) {
                // Users without references are not sent. They get result 14 and still count toward
                // missing.
                if (u.getReferencesCount() > 0) {
                    // Each user is encoded as op[PIS[name[bioFlag[count[ref0}ref1...]. Users are
                    // separated by ']' and the fields within a user by '['.
                    params += op + '[' + u.getPis() + '[' + u.getName() + '[';
                    if (u.isBioCheck()) {
                        params += "1" + '[';
                    } else {
                        params += "0" + '[';
                    }
                    params += String.valueOf(u.getReferencesCount()) + '[';
                    if (u.getReferencesCount() > 0) {
                        params += u.getReferences()[0];
                        for (int i = 1; i < u.getReferencesCount(); i++) {
                            params += "}" + u.getReferences()[i];
                        }
                    }
                    params += ']';
                    sentCount++;
                } else {
                    u.addOpResult(c.getHost(), 14);
                    logger.log(
                            Level.WARNING,
                            (c.getHost().toString() + " - Tentativa de operação com usuário sem referência "
                                    + "recusada!"));
                }
                missing--;
            }
            //Enviar e receber lote.
            if (params.length() > 0) {
                // The command is prefixed with the number of users in this batch, sentCount -
                // resultIndex, and the trailing ']' is removed.
                params = String.valueOf(sentCount - resultIndex) + '+' + params;
                receivedResultsAux = this.enviarUsuarios(c, params.substring(0, params.length() - 1), lagAdjust);
                if (status == Operacoes.STATUS_SUCCESS) {
                    int i = 0;
                    // Results are matched by position. The i-th result in the reply belongs to the
                    // next user sent. A missing or non-numeric entry is recorded as -1.
                    while (resultIndex < sentCount) {
                        try {
                            receivedResults[resultIndex] = receivedResultsAux[i];
                            list.get(resultIndex).addOpResult(c.getHost(), Integer.valueOf(receivedResultsAux[i]));
                        } catch (Exception ex) {
                            receivedResults[resultIndex] = "-1";
                            list.get(resultIndex).addOpResult(c.getHost(), -1);
                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                        resultIndex++;
                        i++;
                    }
                } else {
                    // When the batch fails, every user in it gets the batch status as its result.
                    while (resultIndex < sentCount) {
                        receivedResults[resultIndex] = String.valueOf(status);
                        list.get(resultIndex).addOpResult(c.getHost(), status);
                        resultIndex++;
                    }
                }
            }
            // For insert and update, the wait grows by 250 ms per batch already sent. The third
            // batch waits 40000 + 2 * 250 = 40500 ms beyond the host timeout.
            if (op.equals("I") || op.equals("A")) {
                lagAdjust++;
            }
        }
        jProgressBar = null;
        return receivedResults;
    }

    /**
     * Sends the command once, then makes up to CON_RETRY rounds. Each round waits 1 s and then
     * polls for the reply every 100 ms, timeOut / CON_WAIT_FACTOR times. With a 10000 ms timeout
     * that is 200 polls, about 20 s per round. An empty string means no reply, the host was not
     * online (status 3), or the operation was cancelled.
     */
    protected String getResponse(Connection c, Command command) {
        String data = "";
        boolean tentaReconexao = true;
        //Status 3: host online.
        if (c.getHost().getStatus() == 3) {
            c.send(command);
            for (int count = 0; count < CON_RETRY && run; count++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
                // Number of 100 ms polls in this round. For example, a 5000 ms timeout divided by
                // 50 gives 100 polls, roughly 10 s of waiting.
                int waitTime = (int) (c.getHost().getTimeOut() / CON_WAIT_FACTOR);

                while (data.length() == 0 && waitTime > 0 && run) {

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                    data = c.getData(command.getIndex());
                    waitTime--;
                }
                if (data.length() > 0 && run) {
                    // A reply was received, so setting count to CON_RETRY ends the retry loop.
                    count = CON_RETRY;
                } else if (run) {
                    if (c.getHost().getStatus() != 3) {
                        count = CON_RETRY;
                    } else {
                        // If the connection reports the miss as final, no more retries are made
                        // and the empty reply is returned.
                        if (c.reportMiss() || count >= CON_RETRY || !run) {
                            count = CON_RETRY;
                        } else {
                            // On round CON_RETRY_LAG, and only once per call, the counter goes
                            // back to 0 so the retries start over. For 3G (5) or GPRS (4) the
                            // server socket is also reopened first. The tentaReconexao flag stops
                            // this from looping forever.
                            if (count == CON_RETRY_LAG && tentaReconexao) {
                                count = 0;
                                tentaReconexao = false;
                                //Tipos de comunicação 5 (3G) e 4 (GPRS).
                                if ((c.getHost().getComType() == Host.COM_3G || c.getHost().getComType() == Host.COM_GPRS)
                                        && c.getTcpIpServerCom() != null) {
                                    System.out.println("Reconectando 3G/GPRS...");
                                    if (c.getTcpIpServerCom().isConnected()) {
                                        c.getTcpIpServerCom().disconnect();
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException ex) {
                                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                                        }
                                        c.getTcpIpServerCom().open(c.getHost().getServerPort());
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException ex) {
                                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                                        }
                                        // Polls every 1 ms until the socket reports connected, up
                                        // to 300000 polls (1000 * 60 * 5), then continues either
                                        // way.
                                        int tempoRec = 0;
                                        while (true) {
                                            if (c.getTcpIpServerCom().isConnected()) {
                                                break;
                                            }
                                            try {
                                                Thread.sleep(1);
                                            } catch (InterruptedException ex) {
                                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                                            }
                                            if (++tempoRec == (1000 * 60 * 5)) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The resent command takes a fresh index from the connection, so a
                            // late reply to the old index is not matched to it.
                            command.setNewIndex(c.getIndex());
                            c.send(command);
                        }
                    }
                }
            }
        }
        // run is set back to true on every exit. A cancel therefore affects only the wait that is
        // in progress, and the next operation starts normally.
        run = true;
        return data;
    }

    /**
     * Variant with extra wait time: lagAdjust in ms is added to the host timeout before dividing
     * by CON_WAIT_FACTOR. It makes at most 2 rounds and does not attempt the 3G/GPRS reconnection.
     */
    protected String getResponse(Connection c, Command command, long lagAdjust) {
        String data = "";
        //Status 3: host online.
        if (c.getHost().getStatus() == 3) {
            c.send(command);
            for (int count = 0; count < 2 && run; count++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
                // For example, a 10000 ms timeout plus a 40000 ms adjustment, divided by 50, gives
                // 1000 polls of 100 ms, about 100 s per round.
                int waitTime = (int) (Double.valueOf(c.getHost().getTimeOut() + lagAdjust) / CON_WAIT_FACTOR);
                while (data.length() == 0 && waitTime > 0 && run) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                    data = c.getData(command.getIndex());
                    waitTime--;
                }
                if (data.length() > 0 && run) {
                    count = 2;
                } else if (run) {
                    if (c.getHost().getStatus() != 3) {
                        count = 2;
                    } else {
                        if (c.reportMiss() || count >= 2 || !run) {
                            count = 2;
                        } else {
                            // The same Command object is resent with a new index taken from the
                            // connection.
                            command.setIndex(c.getIndex());
                            c.send(command);
                        }
                    }
                }
            }
        }
        run = true;
        return data;
    }

    /**
     * A reply has the form command+index+status+..., and the status is the third '+'-separated
     * token. A missing token throws NoSuchElementException, and a non-numeric status throws
     * NumberFormatException. Both are caught by the callers, which then set STATUS_FAIL.
     */
    protected int takeStatus(String data) throws NoSuchElementException, NumberFormatException {
        StringTokenizer st = new StringTokenizer(data, String.valueOf('+')); //Usa o terceiro Token.
        st.nextToken();
        st.nextToken();
        return Integer.parseInt(st.nextToken());
    }

    /**
     * Every operation starts pessimistic. status stays STATUS_FAIL unless a reply is parsed and
     * reports success.
     */
    protected void clearStatus() {
        status = Operacoes.STATUS_FAIL;
    }

    public int getStatus() {
        return status;
    }

    // Métodos para atualização da barra de progresso.
    public void setProgressBar(JProgressBar jProgress) {
        jProgressBar = jProgress;
    }

    /**
     * value is a fraction, and 1.0 maps to 100. Callers check jProgressBar for null before
     * calling.
     */
    protected void setProgress(double value) {
        jProgressBar.setValue((int) (value * 100));
    }

    // Método para definição do log.
    public void setLogger(DefaultLog logger) {
        this.logger = logger;
    }

    /**
     * <p>Este método é responsável pelo cancelamento da operação.</p>
     * 
     * <p><b>Especificação</b></p>
     * <p>Define false para a variável run, que volta a ser true ao fim da espera pela resposta.</p>
     * 
     * @param c Porta de comunicação com tipo de comunicação definida.
     */
    public void cancel(Connection c) {
        // Only sets the flag. The wait loop in getResponse stops at its next check and then sets
        // run back to true.
        logger.log(Level.INFO, c.getHost().toString() + " Operação cancelada!");
        run = false;
    }

}
