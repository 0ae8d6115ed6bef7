/*
 * Declares fixed string parameter codes as public constants, with no state or methods, so using it
 * means only reading these values.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

public class Status {

    // Constantes
    public static final String COM_PARAM_RECORD = "R";
    public static final String COM_PARAM_USER = "U";
    /**
     * Shares the value "D" with COM_PARAM_DS, so comparing a received code by value cannot tell
     * these two apart.
     */
    public static final String COM_PARAM_BIO = "D";
    public static final String COM_PARAM_TICKETS_LENGTH = "QP";
    public static final String COM_PARAM_TICKETS_LOW = "PP";
    public static final String COM_PARAM_TICKETS_OUT = "SP";
    public static final String COM_PARAM_TAMPER = "TP";
    public static final String COM_PARAM_MRP_ERR = "MRPE";
    public static final String COM_PARAM_EMPLOYER_ERR = "SEMP";
    public static final String COM_PARAM_EN = "A";
    public static final String COM_PARAM_DS = "D";
    public static final String COM_PARAM_NO_COLLECTED = "RNC";
    public static final String COM_PARAM_CARD = "C";
}
