/*
 * Adapts the generic device operations of Operacoes to another device model. It reads
 * configuration rows and then the device number, sends users, queries a status count with code QP,
 * and downloads records in fixed-size batches. The device number is not read over the command
 * channel: receberNrSerial first fetches the menu password through receberConfiguracoes, then logs
 * in over HTTP on port 80 with it and extracts the number from a page. Each step sets the shared
 * status field, and callers must check it, because failures return empty objects, null or empty
 * strings rather than throwing.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Configuration;
import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade.Host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class OperacoesSuperFacil extends Operacoes {
    
    public static final String BUILD_VERSION = "2";
    /**
     * Largest number of records requested per command in receberRegistros; if each reply holds a
     * full batch, a request for 25 records is sent as batches of 10, 10 and 5.
     */
    protected static final int RECORDS_RECEIVE = 10;
    
    @Override
    public Configuration receberConfiguracoes(Connection c) {
        // Success here needs two exchanges, the configuration rows and then the device number via
        // receberNrSerial; a failure in either returns an empty Configuration.
        String[] params =
            {
                        "VEL_SERIAL", "SENHA_MENU", "MAC",
                        "CORTE_PAPEL", "CON_SEGURA", "IP_CON_SEGURA", "IP",
                        "MASC_SUBREDE", "DNS", "GATEWAY", "PORTA_TCP", 
                        "GER_INTELIGENTE"
            };
        Configuration receivedConfig = new Configuration();
        String[][] receivedData = receberConfiguracoes(c, params);
        if (status == Operacoes.STATUS_SUCCESS) {
            // Any unexpected letter in a coded setting, or a non-numeric port, baud rate or
            // number, throws and aborts the whole parse, so no partly filled Configuration is
            // returned.
            try {
                for (int i = 0; i < receivedData.length; i++) {
                    if (receivedData[i][0].equals("SENHA_MENU"))
                        receivedConfig.setMenuPassword(receivedData[i][1]);
                    // Paper cut letter T maps to 0 and P to 1; any other letter fails the read.
                    if (receivedData[i][0].equals("CORTE_PAPEL")) {
                        if (receivedData[i][1].equals("T"))
                            receivedConfig.setCutType(0);
                        else if (receivedData[i][1].equals("P"))
                            receivedConfig.setCutType(1);
                        else
                            throw new Exception();
                    }
                    if (receivedData[i][0].equals("IP"))
                        receivedConfig.setIp(receivedData[i][1]);
                    if (receivedData[i][0].equals("MASC_SUBREDE"))
                        receivedConfig.setSubnetMask(receivedData[i][1]);
                    if (receivedData[i][0].equals("DNS"))
                        receivedConfig.setDnsIp(receivedData[i][1]);
                    if (receivedData[i][0].equals("GATEWAY"))
                        receivedConfig.setGatewayIp(receivedData[i][1]);
                    if (receivedData[i][0].equals("PORTA_TCP"))
                        receivedConfig.setTcpPort(Integer
                            .valueOf(receivedData[i][1]));
                    if (receivedData[i][0].equals("VEL_SERIAL"))
                        receivedConfig.setBaudRate(Integer
                            .valueOf(receivedData[i][1]));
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
                    if (receivedData[i][0].equals("LAYOUT_TECLADO_USB")) {
                        if (receivedData[i][1].equals("A"))
                            receivedConfig.setKeyboardLayout(0);
                        else if (receivedData[i][1].equals("U"))
                            receivedConfig.setKeyboardLayout(1);
                        else
                            throw new Exception();
                    }
                    if (receivedData[i][0].equals("MAC"))
                        receivedConfig.setMacAddress(receivedData[i][1]);
                    // Spaces are removed before parsing as a long, e.g. "000 123" gives 123; a
                    // non-numeric value throws and fails the read.
                    if (receivedData[i][0].equals("NR_REP") &&
                                (receivedData[i][1] != null) &&
                                (receivedData[i][1].length() > 0)) {
                    	receivedConfig.setNrRep(Long.valueOf(
                    		                        receivedData[i][1].replace(" ", "")));
                    }
                    if (receivedData[i][0].equals("GER_INTELIGENTE")) {
                        if (receivedData[i][1].equals("H"))
                            receivedConfig.setSmartManagement(true);
                        else if (receivedData[i][1].equals("D"))
                            receivedConfig.setSmartManagement(false);
                        else
                            throw new Exception();
                    }
                }
            } catch (Exception ex) {
                status = Operacoes.STATUS_FAIL;
                logger.log(Level.SEVERE, ex.getMessage(), ex);
                return new Configuration();
            }
            // The device number read over HTTP overrides any NR_REP value taken from the rows;
            // receberNrSerial resets and sets status, so this check reflects only that lookup.
            String nrRep = receberNrSerial(c);
            if (status == Operacoes.STATUS_SUCCESS) {
                try {
                    // An empty number leaves the Configuration without one but still counts as
                    // success; text that does not parse as a long after removing spaces fails the
                    // read.
                    if ((nrRep != null) && (nrRep.length() > 0))
                        receivedConfig.setNrRep(Long
                            .valueOf(nrRep.replace(" ", "")));
                    return receivedConfig;
                } catch (Exception ex) {
                    status = Operacoes.STATUS_FAIL;
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                    return new Configuration();
                }
            } else {
                return new Configuration();
            }
        } else {
            return new Configuration();
        }
    }
    
    /**
     * Same EU exchange as for the other device model: the timeout is 40000 plus 250 per unit of
     * lagAdjust, and the results sit in the fifth separator-delimited field of the reply, split on
     * the bracket character. Returns null whenever status is not success.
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
        receivedData = receivedData.replaceAll("]", "[");
        if (receivedData.length() > 0) {
            try {
                status = takeStatus(receivedData);
                if (status == Operacoes.STATUS_SUCCESS) {
                    StringTokenizer st =
                        new StringTokenizer(receivedData,
                            String.valueOf((char) 43));
                    // Skips the four leading fields; a shorter reply throws
                    // NoSuchElementException, which is caught below as a failure.
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    st.nextToken();
                    st =
                        new StringTokenizer(st.nextToken(),
                            String.valueOf((char) 91));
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
    
    @Override
    public String[] receberQtdTickets(Connection c) {
        // Wraps the single value returned by recebeQuantidadeStatus for code QP in a one-element
        // array.
        return new String[]{recebeQuantidadeStatus(c, "QP")};
    }
    
    /**
     * Reads the menu password over the command channel, then uses it to log in to the device's web
     * interface and reads the device number from a page there.
     */
    @Override
    public String receberNrSerial(Connection c) {
        clearStatus();
        String nrRep = "";
        String[][] receivedData = receberConfiguracoes(c, new String[]{"SENHA_MENU"});
        if (status == Operacoes.STATUS_SUCCESS) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // Tries at most twice, with i running 1 and then 0; a successful extraction sets i to
            // -1, so the loop ends after the first good attempt. The same client serves both
            // attempts.
            for (int i = 1; i >= 0; i--) {
                try {
                    HttpHost target = null;
                    // TCP/IP hosts are reached at their configured IP, and GPRS and 3G hosts at
                    // the connection's remote address; any other communication type fails at once
                    // with an empty string.
                    if (c.getHost().getComType() == Host.COM_TCPIP) {
                        target = new HttpHost(
								c.getHost().getIp(), 80, "http");
					} else if(c.getHost().getComType() == Host.COM_GPRS ||
                              c.getHost().getComType() == Host.COM_3G) {
						target = new HttpHost(
								c.getRemoteHostIP(), 80, "http");
					} else {
						status = Operacoes.STATUS_FAIL;
						return "";
					}
                    // The first request logs in with the fixed user and the menu password read
                    // above. Its body is not read; only the presence of an entity decides whether
                    // to go on.
                    HttpGet req =
                        new HttpGet("/rep.html?pgCode=7&opType=1&lblId=0&lblLogin=" +
                                    Host.HTTP_LOGIN_USER_SUPER_FACIL +
                                    "&lblPass=" + receivedData[0][1]);
                    HttpResponse rsp = httpclient.execute(target, req);
                    HttpEntity entity = rsp.getEntity();
                    if (entity != null) {
                        // Frees the connection used by the login before the second request is made
                        // on the same client.
                        req.releaseConnection();
                        req = new HttpGet("/rep.html?pgCode=4&opType=0&lblId=0");
                        rsp = httpclient.execute(target, req);
                        entity = rsp.getEntity();
                        String receivedDataAux = EntityUtils.toString(entity);
                        // Finds the label in the page HTML and takes the 17 characters that start
                        // 38 characters after it, e.g. a label at index 1000 gives substring(1038,
                        // 1055). A result of 0 or less, which includes the -1 for a missing label,
                        // fails this attempt.
                        int index = receivedDataAux.indexOf("N&uacute;mero do REP");
                        if (index > 0) {
                            nrRep =
                                    receivedDataAux.substring(index + 38, index +
                                                              55);   
                            status = Operacoes.STATUS_SUCCESS;
                            i = -1;
                        } else {
                            status = Operacoes.STATUS_FAIL;
                            nrRep = "";
                        }
                    }
                } catch (IOException ex) {
                    status = Operacoes.STATUS_FAIL;
                    nrRep = "";
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
            // When HttpClient instance is no longer needed,
            // shut down the connection manager to ensure
            // immediate deallocation of all system resources
            httpclient.getConnectionManager().shutdown();
        }
        // Returns an empty string, not null, on any failure; status tells the two cases apart.
        return nrRep;
    }
    
    /**
     * Downloads length records in batches of at most RECORDS_RECEIVE through the inherited
     * single-batch overload and returns them all in order, or null when length is not positive.
     * Each parameter string has the form type]count]from. After the first successful batch, any
     * type other than T switches to N, so later batches continue by NSR from where the previous
     * batch ended.
     */
    @Override
    protected String[] receberRegistros(Connection c, String param,
                String fromParam, long length) {
        String[] receivedData = null;
        if(length > 0) {
            long missing = length;
            double progressOld = 0;
            boolean changeParamToNSR = false;
            ArrayList<String> receivedRecords = new ArrayList<String>();
            if (jProgressBar != null)
                progressOld = (double)jProgressBar.getValue() / 100;
            while (missing > 0) {
                if (jProgressBar != null)
                    setProgress(progressOld + (double)(length - missing) / length);
                String params = "";
                // Asks for the remainder when it is at most RECORDS_RECEIVE, and for a full batch
                // otherwise; with missing at 7 after the switch to NSR, params become N]7]from.
                if (missing <= RECORDS_RECEIVE) {
                    if (changeParamToNSR) {
                        params =
                                "N]" + String.valueOf(missing) + "]" +
                                fromParam;
                    } else {
                        params =
                                param + "]" + String.valueOf(missing) + "]" +
                                fromParam;
                    }
                } else {
                    if (changeParamToNSR) {
                        params =
                                "N]" + String.valueOf(RECORDS_RECEIVE) + "]" +
                                fromParam;
                    } else {
                        params =
                                param + "]" + String.valueOf(RECORDS_RECEIVE) +
                                "]" + fromParam;
                    }
                }
                // Type D is passed to the single-batch overload with its flag set to true, and
                // every other type with false.
                if (param.equals("D"))
                    receivedData = receberRegistros(c, params, true);
                else
                    receivedData = receberRegistros(c, params, false);
                // A failed batch ends the loop, but the records already gathered are still
                // returned, with status left at failure.
                if (status == Operacoes.STATUS_SUCCESS) {
                    if (!param.equals("T"))
                        changeParamToNSR = true;
                    // missing falls by the number of records actually returned, so a short batch
                    // leads to another request for the rest.
                    missing = missing - receivedData.length;
                    for (int i = 0; i < receivedData.length; i++) {
                        receivedRecords.add(receivedData[i]);
                    }
                    try {
                        // getFromParam gives the position to resume from, and -1 ends the
                        // download. The value, including -1, is also stored as the host's NSR, so
                        // a non-numeric value throws and stops the download with failure.
                        fromParam = getFromParam(receivedData);
                        if (fromParam.equals("-1"))
                            missing = 0;
                        c.getHost().setNsr(Long.valueOf(fromParam));
                    } catch (Exception ex) {
                        missing = 0;
                        status = Operacoes.STATUS_FAIL;
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                } else
                    missing = 0;
            }
            receivedData =
                    receivedRecords.toArray(new String[receivedRecords.size()]);
        } else {
            // A non-positive length fails at once and returns null, after logging a warning that
            // names the host.
            status = Operacoes.STATUS_FAIL;
            logger.log(Level.WARNING, c.getHost().toString() +
                    " - Tentativa de operação envolvendo uma recepção de uma " +
                    "lista de registros de tamanho nulo!");
        }
        // The progress bar reference is cleared after every call, so a caller must set it again
        // before the next download to see progress.
        jProgressBar = null;
        return receivedData;
    }
}
