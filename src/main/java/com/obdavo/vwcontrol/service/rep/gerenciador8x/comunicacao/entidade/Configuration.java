/*
 * Collects a REP device's configuration and turns it into the text format the communication
 * protocol expects. Each setter checks its argument, stores it in a public field and calls
 * addParam to record a protocol name and code pair in two parallel lists. toString joins those
 * pairs as NAME[value] in the order each parameter was first set, and toLogString renders the same
 * pairs one per line, as plain text or HTML. Setting a parameter again replaces its value but
 * keeps its first position. Assigning the public fields directly changes only the field; nothing
 * reaches the lists.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;

import java.util.ArrayList;

/**
 * Classe com todas as configurações do REP. Além de armazenar os dados, a classe também realiza o parsing dos dados
 * para o formato desejado pelo protocolo de comunicação.
 * 
 */
public class Configuration {
    /**
     * Parallel lists: entry i of params names the protocol parameter whose encoded value is entry
     * i of values. addParam either appends to both or replaces one entry of values, so the two
     * sizes always match.
     */
    private ArrayList<String> params = new ArrayList<String>();
    private ArrayList<String> values = new ArrayList<String>();

    public static final String COM_PARAM_NR_EQUIP = "NR_EQUIP";
    public static final String COM_PARAM_CORTE_PAPEL = "CORTE_PAPEL";
    public static final String COM_PARAM_VOLUME = "VOLUME";
    public static final String COM_PARAM_STATUS_ON = "STATUS_ON";
    public static final String COM_PARAM_EVENTO_ON = "EVENTO_ON";
    public static final String COM_PARAM_MSG_DISPLAY = "MSG_DISPLAY";
    public static final String COM_PARAM_HAB_TECLADO = "HAB_TECLADO";
    public static final String COM_PARAM_BEEP_TECLADO = "BEEP_TECLADO";
    public static final String COM_PARAM_GER_INTELIGENTE = "GER_INTELIGENTE";
    public static final String COM_PARAM_SENHA_MENU = "SENHA_MENU";
    public static final String COM_PARAM_LAYOUT_TECLADO_USB = "LAYOUT_TECLADO_USB";
    public static final String COM_PARAM_NR_REP = "NR_REP";
    public static final String COM_PARAM_LEITOR_CARTAO = "LEITOR_CARTAO";
    public static final String COM_PARAM_LEITOR_BIOMETRIA = "LEITOR_BIOMETRIA";
    public static final String COM_PARAM_IP = "IP";
    public static final String COM_PARAM_MASC_SUBREDE = "MASC_SUBREDE";
    public static final String COM_PARAM_DNS = "DNS";
    public static final String COM_PARAM_GATEWAY = "GATEWAY";
    public static final String COM_PARAM_MAC = "MAC";
    public static final String COM_PARAM_PORTA_TCP = "PORTA_TCP";
    public static final String COM_PARAM_VEL_SERIAL = "VEL_SERIAL";
    public static final String COM_PARAM_TIPO_COM = "TIPO_COM";
    public static final String COM_PARAM_CON_SEGURA = "CON_SEGURA";
    public static final String COM_PARAM_IP_CON_SEGURA = "IP_CON_SEGURA";
    public static final String COM_PARAM_DSP_SENSIBILIDADE = "DSP_SENSIBILIDADE";
    public static final String COM_PARAM_DSP_SEGURANCA = "DSP_SEGURANCA";
    public static final String COM_PARAM_DSP_QLDE_IMG = "DSP_QLDE_IMG";
    public static final String COM_PARAM_DSP_MODO_RAPIDO = "DSP_MODO_RAPIDO";
    public static final String COM_PARAM_MIN_BIO_QUALITY = "MIN_BIO_QUALITY";
    public static final String COM_PARAM_AUTO_ON = "AUTO_ON";
    public static final String COM_PARAM_1N = "1:N";
    public static final String COM_PARAM_LUMINOSIDADE = "LUMINOSIDADE";
    public static final String COM_PARAM_MODELO = "MODELO";
    public static final String COM_PARAM_NR_FAB = "NR_FAB";
    public static final String COM_PARAM_LOGIN = "LOGIN";

    /**
     * One-letter codes are reused across parameters, so a code means something only next to its
     * parameter name. "T" is TCP/IP under TIPO_COM and a full cut under CORTE_PAPEL. "H" is
     * enabled for the on/off flags and also COM_VALUE_PROXIMITY_AND_BAR.
     */
    public static final String COM_VALUE_ENABLED = "H";
    public static final String COM_VALUE_DISABLED = "D";
    public static final String COM_VALUE_EMPTY = " ";

    public static final String COM_VALUE_SERIAL = "S";
    public static final String COM_VALUE_SERIAL485 = "Q";

    public static final String COM_VALUE_TCPIP = "T";
    public static final String COM_VALUE_WIFI = "W";
    public static final String COM_VALUE_GPRS = "G";
    public static final String COM_VALUE_3G = "3";

    public static final String COM_VALUE_INSIDE = "I";
    public static final String COM_VALUE_OUTSIDE = "E";

    public static final String COM_VALUE_FULL = "T";
    public static final String COM_VALUE_HALF = "P";

    public static final String COM_VALUE_ABNT2 = "A";
    public static final String COM_VALUE_USA = "U";

    public static final String COM_VALUE_BIO_ENABLED = "M";

    public static final String COM_VALUE_BAR_CODE = "B";
    public static final String COM_VALUE_WIEGAND = "W";

    public static final String COM_VALUE_ABATRACK_II = "A";
    public static final String COM_VALUE_NONE = "N";
    public static final String COM_VALUE_PROXIMITY_AND_BAR = "H";

    public static final String COM_VALUE_PRIMME_ACESSO = "PRIMMEACESSO";
    public static final String COM_VALUE_PRIMME = "PRIMME";
    public static final String COM_VALUE_PRIMME_2 = "PRIMME2";
    public static final String COM_VALUE_ARGUS = "ARGUS";
    public static final String COM_VALUE_PRISMA_2 = "PRISMA2";

    public static final int MIN_VOLUME_RANGE = 1;
    public static final int MAX_VOLUME_RANGE = 9;

    public static final int MIN_HOST_NUMBER_RANGE = 1;
    public static final int MAX_HOST_NUMBER_RANGE = 255;

    /**
     * setBaudRate accepts only these exact rates.
     */
    public static final int[] BAUD_RATE_VALUES = {9600, 19200, 57600, 115200};
    public static final int CONTRAST_VALUE_INSIDE = 0;
    public static final int CONTRAST_VALUE_OUTSIDE = 1;
    public static final int CUT_TYPE_VALUE_FULL = 0;
    public static final int CUT_TYPE_VALUE_HALF = 1;
    /**
     * The DSP bounds are inclusive int values written in hex, 48 to 53 here. The setters send them
     * as decimal text, so 0x32 is stored as 50 and recorded as "50".
     */
    public static final int MIN_DSP_FAST_MODE_RANGE = 0x30;
    public static final int MAX_DSP_FAST_MODE_RANGE = 0x35;
    public static final int MIN_DSP_IMAGE_QUALITY_RANGE = 0x30;
    public static final int MAX_DSP_IMAGE_QUALITY_RANGE = 0x33;
    public static final int MIN_DSP_SECURITY_LEVEL_RANGE = 0x30;
    public static final int MAX_DSP_SECURITY_LEVEL_RANGE = 0x37;
    public static final int MIN_DSP_SENSIVITY_LEVEL_RANGE = 0x30;
    public static final int MAX_DSP_SENSIVITY_LEVEL_RANGE = 0x37;
    public static final int KEYBOARD_LAYOUT_TYPE_VALUE_ABNT2 = 0;
    public static final int KEYBOARD_LAYOUT_TYPE_VALUE_USA = 1;

    /**
     * setMenuPassword checks this limit against the untrimmed password. MAX_MENU_LOGIN_SIZE is
     * checked by setLogin against the trimmed login.
     */
    public static final int MAX_MENU_PASSWORD_SIZE = 6;
    public static final int MAX_MENU_LOGIN_SIZE = 16;
    public static final int MIN_MENU_LOGIN_SIZE = 3;
    public static final int MIN_BIO_QUALITY_LEVEL_RANGE = 0;
    public static final int MAX_BIO_QUALITY_LEVEL_RANGE = 100;

    /**
     * Scratch buffer shared by toString() and toLogString. Each call resets it, so it only ever
     * holds the most recent rendering.
     */
    public String toString;
    public boolean safeCom;
    /**
     * Stays at -1 until setComType succeeds, then holds a code from 0 to 5.
     */
    public int comType;
    public long nrRep;
    public int tcpPort;
    public int cutType;
    public String ip;
    public boolean smartManagement;
    public int volumeLevel;
    public boolean keyboardOn;
    public int keyboardLayout;
    public String menuPassword;
    public String displayMsg;
    public String subnetMask;
    public String gatewayIp;
    public String macAddress;
    public String safeComIp;
    public boolean onlineEvent;
    public String dnsIp;
    public int baudRate;
    public boolean onlineStatus;
    public int number;
    public int contrastType;
    public int dspSensLevel;
    public int dspSecurityLevel;
    public int dspImageQltyLevel;
    public int dspFastModeLevel;
    public boolean keyBoardBeep;
    public String modelo;
    public String nrFab;
    public int minBioQlty;
    public boolean autoOn;
    public boolean mode1n;
    public String login;

    /**
     * Construtor que inicializa o tipo de comunicação como indefinido (-1).
     */
    public Configuration() {
        // -1 lies outside the accepted 0 to 5, so getComType can show that no type was set. The
        // other int fields start at 0, which already equals a valid code for contrastType, cutType
        // and keyboardLayout even though no parameter has been recorded.
        comType = -1;
    }

    public boolean isAutoOn() {
        return autoOn;
    }

    /**
     * Like every boolean setter here, true records COM_VALUE_ENABLED and false records
     * COM_VALUE_DISABLED, so each call updates both the field and the parameter list.
     */
    public void setAutoOn(boolean onOff) {
        autoOn = onOff;

        if (onOff) {
            addParam(COM_PARAM_AUTO_ON, COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_AUTO_ON, COM_VALUE_DISABLED);
        }
    }

    public int getBaudRate() {
        return baudRate;
    }

    public boolean setBaudRate(int baudRate) {
        // Linear scan for an exact match. For example, 19200 matches the second entry, is stored
        // and recorded as "19200". 14400 matches nothing, so the method returns false and both the
        // field and the list are left unchanged.
        for (int i = 0; i < BAUD_RATE_VALUES.length; i++) {
            if (baudRate == BAUD_RATE_VALUES[i]) {
                this.baudRate = baudRate;
                addParam(COM_PARAM_VEL_SERIAL, String.valueOf(baudRate));
                return true;
            }
        }

        return false;
    }

    public boolean isKeyboardBeepOn() {
        return keyBoardBeep;
    }

    public void setKeyboardBeepOn(boolean onOff) {
        keyBoardBeep = onOff;

        if (onOff) {
            addParam(COM_PARAM_BEEP_TECLADO, COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_BEEP_TECLADO, COM_VALUE_DISABLED);
        }
    }

    public int getComType() {
        return comType;
    }

    public boolean setComType(int comType) {
        // The int code maps to the protocol letter as 0 to T, 1 to S, 2 to Q, 3 to W, 4 to G and 5
        // to 3. An out-of-range code returns false and leaves the previous comType in place.
        if ((comType >= 0) && (comType <= 5)) {
            this.comType = comType;

            switch (comType) {
                case 0:
                    addParam(COM_PARAM_TIPO_COM, COM_VALUE_TCPIP);
                    break;
                case 1:
                    addParam(COM_PARAM_TIPO_COM, COM_VALUE_SERIAL);
                    break;
                case 2:
                    addParam(COM_PARAM_TIPO_COM, COM_VALUE_SERIAL485);
                    break;
                case 3:
                    addParam(COM_PARAM_TIPO_COM, COM_VALUE_WIFI);
                    break;
                case 4:
                    addParam(COM_PARAM_TIPO_COM, COM_VALUE_GPRS);
                    break;
                case 5:
                    addParam(COM_PARAM_TIPO_COM, COM_VALUE_3G);
                    break;
            }

            return true;
        }
        return false;
    }

    public int getContrastType() {
        return contrastType;
    }

    public boolean setContrastType(int contrastType) {
        if ((contrastType == CONTRAST_VALUE_INSIDE) || (contrastType == CONTRAST_VALUE_OUTSIDE)) {
            this.contrastType = contrastType;

            switch (contrastType) {
                case CONTRAST_VALUE_INSIDE:
                    addParam(COM_PARAM_LUMINOSIDADE, COM_VALUE_INSIDE);
                    break;
                case CONTRAST_VALUE_OUTSIDE:
                    addParam(COM_PARAM_LUMINOSIDADE, COM_VALUE_OUTSIDE);
                    break;
            }

            return true;
        }
        return false;
    }

    public int getCutType() {
        return cutType;
    }

    public boolean setCutType(int cutType) {
        // 0 records T (full) and 1 records P (half) under CORTE_PAPEL. Any other value is
        // rejected.
        if ((cutType == CUT_TYPE_VALUE_FULL) || (cutType == CUT_TYPE_VALUE_HALF)) {
            this.cutType = cutType;

            switch (cutType) {
                case CUT_TYPE_VALUE_FULL:
                    addParam(COM_PARAM_CORTE_PAPEL, COM_VALUE_FULL);
                    break;
                case CUT_TYPE_VALUE_HALF:
                    addParam(COM_PARAM_CORTE_PAPEL, COM_VALUE_HALF);
                    break;
            }

            return true;
        }

        return false;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        // the maximum length of the message is 16 chars
        this.displayMsg = Utils.fillString(displayMsg, COM_VALUE_EMPTY, 16, true);
        // Records the value returned by Utils.fillString, not the raw argument.
        addParam(COM_PARAM_MSG_DISPLAY, this.displayMsg);
    }

    public String getDnsIp() {
        return dnsIp;
    }

    public boolean setDnsIp(String dnsIp) {
        // Calls trim before any check, so a null argument throws NullPointerException. The other
        // IP setters, setMacAddress and setModelo behave the same way.
        if (Utils.checkIp(dnsIp.trim())) {
            this.dnsIp = Utils.formatIp(dnsIp.trim());
            addParam(COM_PARAM_DNS, dnsIp.trim());
            return true;
        }
        return false;
    }

    public int getDspFastModeLevel() {
        return dspFastModeLevel;
    }

    public boolean setDspFastModeLevel(int dspFastModeLevel) {
        // Range check against inclusive bounds. For example, 0x35 (53) is accepted and 0x36 (54)
        // returns false.
        if ((dspFastModeLevel >= MIN_DSP_FAST_MODE_RANGE) && (dspFastModeLevel <= MAX_DSP_FAST_MODE_RANGE)) {
            this.dspFastModeLevel = dspFastModeLevel;
            addParam(COM_PARAM_DSP_MODO_RAPIDO, String.valueOf(dspFastModeLevel));
            return true;
        }
        return false;
    }

    public int getDspImageQltyLevel() {
        return dspImageQltyLevel;
    }

    public boolean setDspImageQltyLevel(int dspImageQltyLevel) {
        if ((dspImageQltyLevel >= MIN_DSP_IMAGE_QUALITY_RANGE) && (dspImageQltyLevel <= MAX_DSP_IMAGE_QUALITY_RANGE)) {
            this.dspImageQltyLevel = dspImageQltyLevel;
            addParam(COM_PARAM_DSP_QLDE_IMG, String.valueOf(dspImageQltyLevel));
            return true;
        }
        return false;
    }

    public int getDspSecurityLevel() {
        return dspSecurityLevel;
    }

    public boolean setDspSecurityLevel(int dspSecurityLevel) {
        if ((dspSecurityLevel >= MIN_DSP_SECURITY_LEVEL_RANGE) && (dspSecurityLevel <= MAX_DSP_SECURITY_LEVEL_RANGE)) {
            this.dspSecurityLevel = dspSecurityLevel;
            addParam(COM_PARAM_DSP_SEGURANCA, String.valueOf(dspSecurityLevel));
            return true;
        }
        return false;
    }

    public int getDspSensLevel() {
        return dspSensLevel;
    }

    public boolean setDspSensLevel(int dspSensLevel) {
        if ((dspSensLevel >= MIN_DSP_SENSIVITY_LEVEL_RANGE) && (dspSensLevel <= MAX_DSP_SENSIVITY_LEVEL_RANGE)) {
            this.dspSensLevel = dspSensLevel;
            addParam(COM_PARAM_DSP_SENSIBILIDADE, String.valueOf(dspSensLevel));
            return true;
        }

        return false;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public boolean setGatewayIp(String gatewayIp) {
        if (Utils.checkIp(gatewayIp.trim())) {
            this.gatewayIp = Utils.formatIp(gatewayIp.trim());
            addParam(COM_PARAM_GATEWAY, this.gatewayIp);
            return true;
        }

        return false;
    }

    public String getIp() {
        // Passes the stored ip through Utils.formatIp again on every read.
        return Utils.formatIp(this.ip);
    }

    public boolean setIp(String ip) {
        if (Utils.checkIp(ip.trim())) {
            this.ip = Utils.formatIp(ip.trim());
            addParam(Configuration.COM_PARAM_IP, this.ip);
            return true;
        }
        return false;
    }

    public boolean isKeyboardOn() {
        return keyboardOn;
    }

    public void setKeyboardOn(boolean keyboardOn) {
        this.keyboardOn = keyboardOn;

        if (keyboardOn) {
            addParam(COM_PARAM_HAB_TECLADO, COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_HAB_TECLADO, COM_VALUE_DISABLED);
        }
    }

    public int getKeyboardLayout() {
        return keyboardLayout;
    }

    public boolean setKeyboardLayout(int keyboardLayout) {
        // 0 records A (ABNT2) and 1 records U (USA) under LAYOUT_TECLADO_USB.
        if ((keyboardLayout == KEYBOARD_LAYOUT_TYPE_VALUE_ABNT2) || (keyboardLayout == KEYBOARD_LAYOUT_TYPE_VALUE_USA)) {
            this.keyboardLayout = keyboardLayout;

            switch (keyboardLayout) {
                case KEYBOARD_LAYOUT_TYPE_VALUE_ABNT2:
                    addParam(COM_PARAM_LAYOUT_TECLADO_USB, COM_VALUE_ABNT2);
                    break;
                case KEYBOARD_LAYOUT_TYPE_VALUE_USA:
                    addParam(COM_PARAM_LAYOUT_TECLADO_USB, COM_VALUE_USA);
                    break;
            }
            return true;
        }
        return false;
    }

    public String getLogin() {
        return login;
    }

    public boolean setLogin(String login) {
        if (login != null) {
            // Length is measured on the trimmed login, but the untrimmed string is stored. For
            // example, "  adm  " trims to length 3, passes, and is stored and sent with its
            // spaces. A blank or all-space login is rejected.
            if ((login.trim().length() <= MAX_MENU_LOGIN_SIZE) && (login.trim().length() > 0)) {
                this.login = login;
                addParam(COM_PARAM_LOGIN, this.login);
                return true;
            }
        }
        return false;
    }

    public String getMenuPassword() {
        return menuPassword;
    }

    public boolean setMenuPassword(String menuPassword) {
        // Integer.valueOf serves only as a numeric check. "1234" parses and is accepted. "12a4"
        // and "" throw, which sends control to the catch branch. Because the length test runs
        // first, a string longer than 6 returns false without recording anything.
        if ((menuPassword != null) && (menuPassword.length() <= MAX_MENU_PASSWORD_SIZE)) {
            // try to parse it to a int value
            try {
                Integer.valueOf(menuPassword);
            } catch (Exception e) {
                // A non-numeric password is still recorded under SENHA_MENU with its given text.
                // The field is set to a single space and the method returns false.
                addParam(Configuration.COM_PARAM_SENHA_MENU, menuPassword);
                this.menuPassword = COM_VALUE_EMPTY;
                return false;
            }

            this.menuPassword = menuPassword;
            addParam(Configuration.COM_PARAM_SENHA_MENU, menuPassword);
            return true;
        }
        return false;
    }

    public int getMinBioQlty() {
        return minBioQlty;
    }

    /**
     * Inclusive range from 0 to 100.
     */
    public boolean setMinBioQlty(int minBioQlty) {
        if ((minBioQlty >= MIN_BIO_QUALITY_LEVEL_RANGE) && (minBioQlty <= MAX_BIO_QUALITY_LEVEL_RANGE)) {
            this.minBioQlty = minBioQlty;
            addParam(COM_PARAM_MIN_BIO_QUALITY, String.valueOf(minBioQlty));
            return true;
        }
        return false;
    }

    public boolean isMode1n() {
        return mode1n;
    }

    public void setMode1n(boolean onOff) {
        this.mode1n = onOff;

        if (onOff) {
            addParam(COM_PARAM_1N, Configuration.COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_1N, Configuration.COM_VALUE_DISABLED);
        }

    }

    public String getNrFab() {
        return nrFab;
    }

    public boolean setNrFab(String nrFab) {
        this.nrFab = nrFab;
        // There is no validation. A null argument resolves to String.valueOf(Object), so the
        // parameter is recorded as the text "null" while the field stays null.
        addParam(COM_PARAM_NR_FAB, String.valueOf(nrFab));
        return true;
    }

    public long getNrRep() {
        return nrRep;
    }

    public boolean setNrRep(long nrRep) {
        // nr of rep
        this.nrRep = nrRep;

        // add the nrRep param and the nrRep value
        addParam(COM_PARAM_NR_REP, String.valueOf(nrRep));
        // Any long is accepted, so this always returns true.
        return true;
    }

    public int getNumber() {
        return number;
    }

    public boolean setNumber(int number) {
        // Equipment number must be between 1 and 255 inclusive.
        if ((number >= MIN_HOST_NUMBER_RANGE) && (number <= MAX_HOST_NUMBER_RANGE)) {
            this.number = number;
            addParam(COM_PARAM_NR_EQUIP, String.valueOf(number));
            return true;
        }
        return false;
    }

    public boolean isOnlineEvent() {
        return onlineEvent;
    }

    public void setOnlineEvent(boolean onOff) {
        this.onlineEvent = onOff;

        if (onOff) {
            addParam(COM_PARAM_EVENTO_ON, COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_EVENTO_ON, COM_VALUE_DISABLED);
        }
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onOff) {
        this.onlineStatus = onOff;

        if (onOff) {
            addParam(COM_PARAM_STATUS_ON, COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_STATUS_ON, COM_VALUE_DISABLED);
        }
    }

    public boolean isSafeCom() {
        return Configuration.this.safeCom;
    }

    public void setSafeCom(boolean onOff) {
        safeCom = onOff;

        if (onOff) {
            addParam(COM_PARAM_CON_SEGURA, Configuration.COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_CON_SEGURA, Configuration.COM_VALUE_DISABLED);
        }
    }

    public String getSafeComIp() {
        return safeComIp;
    }

    public boolean setSafeComIp(String safeComIp) {
        if (Utils.checkIp(safeComIp.trim())) {
            this.safeComIp = Utils.formatIp(safeComIp.trim());
            addParam(COM_PARAM_IP_CON_SEGURA, this.safeComIp);
            return true;
        }
        return false;
    }

    public boolean isSmartManagement() {
        return smartManagement;
    }

    public void setSmartManagement(boolean onOff) {
        this.smartManagement = onOff;

        if (onOff) {
            addParam(COM_PARAM_GER_INTELIGENTE, COM_VALUE_ENABLED);
        } else {
            addParam(COM_PARAM_GER_INTELIGENTE, COM_VALUE_DISABLED);
        }
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public boolean setSubnetMask(String subnetMask) {
        if (Utils.checkIp(subnetMask.trim())) {
            this.subnetMask = Utils.formatIp(subnetMask.trim());
            addParam(Configuration.COM_PARAM_MASC_SUBREDE, this.subnetMask);
            return true;
        }
        return false;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public boolean setTcpPort(int value) {
        // Accepts 0 through 65535 inclusive.
        if ((value > -1) && (value < 65536)) {
            this.tcpPort = value;
            addParam(COM_PARAM_PORTA_TCP, String.valueOf(this.tcpPort));
            return true;
        }
        return false;
    }

    public int getVolumeLevel() {
        return volumeLevel;
    }

    public boolean setVolumeLevel(int value) {
        if ((value >= MIN_VOLUME_RANGE) && (value <= MAX_VOLUME_RANGE)) {
            this.volumeLevel = value;
            addParam(COM_PARAM_VOLUME, String.valueOf(this.volumeLevel));
            return true;
        }
        return false;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean setMacAddress(String macAddress) {
        // Validated with ":" as the separator. The trimmed text is stored and recorded as given,
        // without reformatting.
        if (Utils.checkMac(macAddress.trim(), ":")) {
            this.macAddress = macAddress.trim();
            addParam(COM_PARAM_MAC, this.macAddress);
            return true;
        }
        return false;
    }

    public boolean setModelo(String modelRep) {

        // Needs at least two characters after trimming. For example, "ARGUS" is accepted, while
        // "A" or an all-space string returns false.
        if (modelRep.trim().length() > 1) {
            this.modelo = modelRep.trim();
            addParam(COM_PARAM_MODELO, this.modelo);
            return true;
        }

        return false;
    }

    public String getModelo() {
        return this.modelo;
    }

    /**
     * Stores the value of the param, replacing the previous value if the param was already added.
     */
    protected void addParam(final String param, final String value) {

        // check if the param is already added. if true, just replace the value
        if (params.contains(param)) {
            // get the position of the param and change the param value
            values.set(params.indexOf(param), value);
        } else {
            // this param does not exists: add the new param to the end of the
            // list
            this.params.add(param);
            // Appending to both lists in the same step keeps them index-aligned.
            this.values.add(value);
        }
    }

    /**
     * Output is the pairs in insertion order, e.g. "VOLUME[5]NR_EQUIP[1]", with the last ']' cut
     * off. With no parameters, an empty string is returned.
     */
    @Override
    public String toString() {
        // Resets the shared buffer so that output from an earlier call is not repeated.
        toString = "";

        for (int i = 0; i < params.size(); i++) {
            toString += params.get(i) + '[' + values.get(i) + ']';
        }

        // The empty check guards substring(0, -1), which would throw
        // StringIndexOutOfBoundsException when no parameter has been set.
        return toString.isEmpty() ? toString : toString.substring(0, toString.length() - 1);
    }

    /**
     * Each pair becomes " - NAME: value" followed by "<br>" when html is true, otherwise by the
     * platform line separator.
     */
    public String toLogString(boolean html) {
        toString = "";

        for (int i = 0; i < params.size(); i++) {
            if (html) {
                toString += " - " + params.get(i) + ": " + values.get(i) + "<br>";
            } else {
                toString += " - " + params.get(i) + ": " + values.get(i) + System.getProperty("line.separator");
            }
        }

        // Without this guard, the substring calls below would get a negative end index for an
        // empty list.
        if (toString.isEmpty()) {
            return toString;
        }

        if (html) {
            // Cuts exactly the four characters of the trailing "<br>".
            return toString.substring(0, toString.length() - 4);
        } else {
            // Removes one trailing character from the final separator.
            return toString.substring(0, toString.length() - 1);
        }
    }

}
