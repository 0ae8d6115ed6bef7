/*
 * Adapts the generic device operations of Operacoes to one device model by overriding five of
 * them: reading configuration, reading records, reading the serial number, setting the clock and
 * sending users. Each method issues a request through inherited helpers such as
 * receberConfiguracoes(c, params) or getResponse, and then checks the shared status field before
 * it parses the reply. Four of the five reset status first with clearStatus. Callers must read
 * status after each call to tell a real result from an empty fallback. Settings arrive as
 * name/value rows and are mapped onto a Configuration, with H/D letters turned into booleans.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Time;

import java.util.StringTokenizer;
import java.util.logging.Level;

public class OperacoesObdavoPontoV1 extends Operacoes {
    
    public static final String BUILD_VERSION = "4";
    
    @Override
    public Configuration receberConfiguracoes(Connection c) {
        // Resets status so the check after the request reflects only this exchange.
        clearStatus();
        // Names of the settings requested from the device; the reply comes back as rows of name
        // and value, and the loop below matches each row by name rather than by position.
        String[] params =
            {
                        "STATUS_ON", "EVENTO_ON", "GER_INTELIGENTE",
                        "LOGIN", "SENHA_MENU", "NR_FAB",
                        "MODELO", "IP", "MASC_SUBREDE",
                        "DNS", "GATEWAY", "MAC", "PORTA_TCP",
                        "VEL_SERIAL", "CON_SEGURA",
                        "IP_CON_SEGURA"
            };
        Configuration receivedConfig = new Configuration();
        // The inherited overload performs the exchange and sets status; receivedData is only read
        // when status is success.
        String[][] receivedData = receberConfiguracoes(c, params);
        if (status == Operacoes.STATUS_SUCCESS) {
            // Any malformed value, such as a flag letter other than H or D or a non-numeric port,
            // throws inside this block and turns the whole read into a failure with an empty
            // Configuration, so no partly filled object is returned.
            try {
                for (int i = 0; i < receivedData.length; i++) {
                    // H maps to true and D to false; any other letter is treated as a protocol
                    // error and aborts the parse.
                    if (receivedData[i][0].equals("STATUS_ON")) {
                        if (receivedData[i][1].equals("H"))
                            receivedConfig.setOnlineStatus(true);
                        else if (receivedData[i][1].equals("D"))
                            receivedConfig.setOnlineStatus(false);
                        else
                            throw new Exception();
                    }
                    if (receivedData[i][0].equals("EVENTO_ON")) {
                        if (receivedData[i][1].equals("H"))
                            receivedConfig.setOnlineEvent(true);
                        else if (receivedData[i][1].equals("D"))
                            receivedConfig.setOnlineEvent(false);
                        else
                            throw new Exception();
                    }
                    if (receivedData[i][0].equals("GER_INTELIGENTE")) {
                        if (receivedData[i][1].equals("H"))
                            receivedConfig.setSmartManagement(true);
                        else if (receivedData[i][1].equals("D"))
                            receivedConfig.setSmartManagement(false);
                        else
                            throw new Exception();
                    }
                    if (receivedData[i][0].equals("LOGIN"))
                        receivedConfig.setLogin(receivedData[i][1]);
                    if (receivedData[i][0].equals("SENHA_MENU"))
                        receivedConfig.setMenuPassword(receivedData[i][1]);
                    // The serial number is kept only when present and non-empty, with every space
                    // removed, e.g. "12 34 5" becomes "12345".
                    if (receivedData[i][0].equals("NR_FAB") &&
                                (receivedData[i][1] != null) &&
                                (receivedData[i][1].length() > 0))
                    	receivedConfig.setNrFab(receivedData[i][1].replace(" ", ""));
                    if (receivedData[i][0].equals("MODELO"))
                        receivedConfig.setModelo(receivedData[i][1]);
                    if (receivedData[i][0].equals("IP"))
                        receivedConfig.setIp(receivedData[i][1]);
                    if (receivedData[i][0].equals("MASC_SUBREDE"))
                        receivedConfig.setSubnetMask(receivedData[i][1]);
                    if (receivedData[i][0].equals("DNS"))
                        receivedConfig.setDnsIp(receivedData[i][1]);
                    if (receivedData[i][0].equals("GATEWAY"))
                        receivedConfig.setGatewayIp(receivedData[i][1]);
                    if (receivedData[i][0].equals("MAC"))
                        receivedConfig.setMacAddress(receivedData[i][1]);
                    // Integer.valueOf throws NumberFormatException on a non-numeric or empty
                    // value, which the catch below turns into a failure.
                    if (receivedData[i][0].equals("PORTA_TCP"))
                        receivedConfig.setTcpPort(Integer
                            .valueOf(receivedData[i][1]));
                    if (receivedData[i][0].equals("VEL_SERIAL"))
                        receivedConfig.setBaudRate(Integer
                            .valueOf(receivedData[i][1]));
                    // Maps the communication-type letter to a numeric code from 0 to 5 in the
                    // order T, S, Q, W, G, 3; any other letter fails the read.
                    if (receivedData[i][0].equals("TIPO_COM")) {
                        if (receivedData[i][1].equals("T"))
                            receivedConfig.setComType(0);
                        else if (receivedData[i][1].equals("S"))
                            receivedConfig.setComType(1);
                        else if (receivedData[i][1].equals("Q"))
                            receivedConfig.setComType(2);
                        else if (receivedData[i][1].equals("W"))
                            receivedConfig.setComType(3);
                        else if (receivedData[i][1].equals("G"))
                            receivedConfig.setComType(4);
                        else if (receivedData[i][1].equals("3"))
                            receivedConfig.setComType(5);
                        else
                            throw new Exception();
                    }
                    if (receivedData[i][0].equals("IP_CON_SEGURA"))
                        receivedConfig.setSafeComIp(receivedData[i][1]);
                    if (receivedData[i][0].equals("CON_SEGURA")) {
                        if (receivedData[i][1].equals("H"))
                            receivedConfig.setSafeCom(true);
                        else if (receivedData[i][1].equals("D"))
                            receivedConfig.setSafeCom(false);
                        else
                            throw new Exception();
                    }
                }
            } catch (Exception ex) {
                // Returns a fresh Configuration so callers still get an object; the failure is
                // carried by status.
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                return new Configuration();
            }
            return receivedConfig;
        } else {
            return new Configuration();
        }
    }
    
    /**
     * Reads the device serial first and compares it with the caller's serialNumber after trimming.
     * On a match, reading resumes through the inherited method from fromParam; otherwise the
     * device is treated as a different unit and records are read by NSR starting at 1. Returns
     * null when the serial cannot be read.
     */
    @Override
    public String[] receberRegistros(Connection c, String param,
                String fromParam, long length, String serialNumber) {
        clearStatus();
        String[][] receivedData = receberConfiguracoes(c, new String[]{"NR_FAB"});
        if (status == Operacoes.STATUS_SUCCESS) {
            if(receivedData[0][1].equals(serialNumber.trim()))
                return super.receberRegistros(c, param, fromParam, length);
            else
                return receberRegistrosNSR(c, 1L, length);
        } else
            return null;
    }
    
    @Override
    public String receberNrSerial(Connection c) {
        // Relies on the status set by receberConfiguracoes; returns the value of the single
        // requested row, or null on failure.
        String[][] receivedData = receberConfiguracoes(c, new String[]{"NR_FAB"});
        if (status == Operacoes.STATUS_SUCCESS)
            return receivedData[0][1];
        else
            return null;
    }
    
    @Override
    public String enviarDataHora(Connection c, Time t) {
        clearStatus();
        // The connection index is carried in every Command sent over c.
        int index = c.getIndex();
        String receivedData = "";
        String command = "";
        // The string form of the Time is sent as the payload of the EH command.
        command = t.toString();
        receivedData = getResponse(c, new Command("EH", index, command));
        // An empty reply counts as failure. Otherwise takeStatus parses the status from the reply,
        // and a parse exception is logged and also counts as failure. The raw reply is returned in
        // every case.
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else
            status = Operacoes.STATUS_FAIL;
        return receivedData;
    }
    
    /**
     * Sends user data with the EU command and returns the result fields of the reply, or null on
     * any failure. The timeout grows with lagAdjust: for lagAdjust 4 it is 40000 + 4 * 250 =
     * 41000, in the units getResponse uses.
     */
    @Override
    protected String[] enviarUsuarios(Connection c, String params,
                int lagAdjust) {
        clearStatus();
        String receivedData = "";
        String[] receivedResults = null;
        int index = c.getIndex();
        receivedData =
            getResponse(c, new Command("EU", index, params),
                40000 + lagAdjust * 250);
        // Makes both bracket characters the same, so that a single tokenizer delimiter splits the
        // result list.
        receivedData = receivedData.replaceAll("]", "[");
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) {
                    // The reply is split on one separator character. The first four fields are
                    // skipped, and the fifth holds the result list, which is then split on the
                    // normalised bracket character. A reply with fewer than five fields makes
                    // nextToken throw, and the catch below treats that as a failure.
                    StringTokenizer st =
                        new StringTokenizer(receivedData,
                            String.valueOf((char) 43));
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    st =
                        new StringTokenizer(st.nextToken(),
                            String.valueOf((char) 91));
                    // countTokens sizes the array exactly, so the loop reads each remaining token
                    // once.
                    receivedResults = new String[st.countTokens()];
                    for (int i = 0; i < receivedResults.length; i++) {
                        receivedResults[i] = st.nextToken();
                    }
                    return receivedResults;
                } else
                    return receivedResults;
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
}
