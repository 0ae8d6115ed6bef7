/*
 * Builds the character frame for one command sent to the device: a start byte, a two-byte length,
 * the index, the command code, a two-digit version, optional data, an XOR checksum and an end
 * byte. The constructors store their inputs and build the frame at once, so setNewIndex can
 * rebuild it with only the index changed, and toString turns the finished frame into a string.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

import java.text.DecimalFormat;

public class Command {

    //--INDICES
    protected static final int MAX_INDEX = 99;
    
    //--STATUS
    protected static final int STATUS_SUCCESS = 0;
    protected static final int STATUS_FAIL = -1;
    
    //--INDICES
    protected static final int INDEX_DATA = 13;
    protected static final int INDEX_SIZE = 14;
    
    //--SEPARADORES
    public static final char SEP_DATA = '+';
    public static final char SEP_ATTRIBUTE = '[';
    public static final char SEP_ATTRIBUTE_OBDAVO_REP = ']';
    public static final char SEP_PARAMETER = ']';
    public static final char SEP_ATTRIBUTE2 = '{';
    public static final char SEP_ATTRIBUTE3 = '}';

    protected static final int START_BYTE = 2;
    //--|---RECEBER--|
    public static final String RECEIVE_SIZE = "RQ";
    public static final String RECEIVE_BIO = "RD";
    public static final String RECEIVE_CONFIG = "RC";
    public static final String RECEIVE_DATE_TIME = "RH";
    public static final String RECEIVE_EMPLOYER = "RE";
    public static final String RECEIVE_RECORD = "RR";
    public static final String RECEIVE_USER = "RU";
    public static final String RECEIVE_ONLINE = "RO";
    public static final String RECEIVE_ONLINE_EVENT_ACS = "REON";
    public static final String RECEIVE_CARD = "RCAR";
    public static final String RECEIVE_PERIOD = "RPER";
    public static final String RECEIVE_SCHEDULE = "RHOR";
    public static final String RECEIVE_TIME_SCALE = "RESC";
    public static final String RECEIVE_HOLIDAY = "RFER";
    //--|---EDITAR--|
    public static final String SEND_BIO = "ED";
    public static final String SEND_CONFIG = "EC";
    public static final String SEND_DATE_TIME = "EH";
    public static final String SEND_EMPLOYER = "EE";
    public static final String SEND_USER = "EU";
    public static final String SEND_CARD = "ECAR";
    public static final String SEND_PERIOD = "EPER";
    public static final String SEND_SCHEDULE = "EHOR";
    public static final String SEND_TIME_SCALE = "EESC";
    public static final String SEND_HOLIDAY = "EFER";
    public static final String SEND_BEEP = "ES";

    /**
     * Inputs as passed in, before clamping, kept so setNewIndex can rebuild the frame from them.
     */
    private String bCode;
    private int bIndex;
    private String bData;
    private int bVersao;
    /**
     * Unclamped index as given; getIndex returns this, not the digits written into the frame.
     */
    private int index;
    private char body[];

    /**
     * Uses version 0, which is sent as "00".
     */
    public Command(String code, int index, String data){
        this(code, index, data, 0);
    }

    /**
     * Rebuilds the whole frame, checksum included, with the saved code, data and version.
     */
    public void setNewIndex(int index) {
        setCommand(this.bCode, index, this.bData, this.bVersao);
    }

    private void setCommand(String code, int index, String data, int versao) {
    //BYTE        | DESCRIÇÃO
    //0x02        | Start byte
    //B1 B2       | Tamanho (tamanho total - 5)
    //N           | Código de controle (índice)
    //N           | <SEP> +
    //N           | Código do comando
    //N           | <SEP> +
    //B1 B2       | Versao (dois dígitos)
    //N           | <SEP> + Data do comando (se houver)
    //B1          | CHECKSUM (XOR dos bytes após o start byte)
    //0x03        | END byte
        bCode = code;
        bIndex = index;
        bData = data;
        bVersao = versao;
        int corpoSize, idx = 0, checksum = 0;
        String msgIndex, versaoStr;

        this.index = index; 

        // The frame carries only 0 to 99, so at most two digits: 150 is sent as "99" and -3 as
        // "0".
        index = (index > MAX_INDEX) ? MAX_INDEX : (index < 0) ? 0 : index;
        msgIndex = String.valueOf(index);
        
        // The fixed part is start, two length bytes, two separators, two version digits, checksum
        // and end, nine chars, and data adds its own separator; code "RQ", index 5 and no data
        // give 9+1+2 = 12.
        if(data.length() > 0) corpoSize = 10 + data.length() + msgIndex.length() + code.length();
        else corpoSize = 9 + msgIndex.length() + code.length();

        body = new char[corpoSize];

        body[idx++] = (char) START_BYTE;
        // Length is the total minus five, low byte first and then the high byte, so the 12-char
        // frame stores 7 and 0.
        body[idx++] = (char) ((corpoSize - 5) & 0xFF);
        body[idx++] = (char) ((corpoSize - 5) >> 8);

        for(int i = 0; i < msgIndex.length(); i++) {
            body[idx++] = msgIndex.charAt(i);
        }

        body[idx++] = SEP_DATA;

        for(int i = 0; i < code.length(); i++) {
            body[idx++] = code.charAt(i);
        }

        body[idx++] = SEP_DATA;

        // Versions outside 0 to 99 become 0, not the nearest bound, so the field is always two
        // digits.
        versao = versao < 0 ? 0 : versao > 99 ? 0 : versao;

        DecimalFormat decimalFormat = new DecimalFormat("00");
        versaoStr = decimalFormat.format(versao);

        body[idx++] = versaoStr.charAt(0);
        body[idx++] = versaoStr.charAt(1);

        // Empty data sends no separator after the version; data must not be null, since length()
        // is called on it.
        if(data.length() > 0) {
            body[idx++] = SEP_DATA;

            for(int i = 0; i < data.length(); i++) {
                body[idx++] = data.charAt(i);
            }
        }

        // XOR over every char after the start byte up to the last data char, so the length bytes
        // are included and the start byte is not.
        for(int i = 1; i < idx; i++ ) {
            checksum ^= body[i];
        }

        // Only the low eight bits are kept, so chars above 255 still yield a one-char checksum.
        body[idx++] = (char) (checksum & 0xFF);
        body[idx++] = '\03';
    }

    public Command(String code, int index, String data, int versao) {
        setCommand(code, index, data, versao);
    }

    protected char[] getBody(){
        return body;
    }

    protected int getIndex(){
        return index;
    }

    /**
     * Changes only the stored index; the frame keeps its old index and checksum until setNewIndex
     * rebuilds it.
     */
    protected void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {

        StringBuilder linha = new StringBuilder("");

        if(body != null && body.length > 0) {
            for(int i = 0; i < body.length; i++) {
                linha.append(body[i]);
            }
        }
        return linha.toString();
    }
}
