package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import java.util.ArrayList;

public class Period {

    // Contantes
    public final String TIME_FORMAT = "HH:mm:ss";
    /**
     * Single-letter operation codes: insert, edit, remove and remove all.
     */
    public static final String COM_PARAM_INSERT = "I";
    public static final String COM_PARAM_EDIT = "A";
    public static final String COM_PARAM_REMOVE = "E";
    public static final String COM_PARAM_REMOVE_ALL = "L";
    public static final int COM_PARAM_SUNDAY_ENABLED = 1;
    public static final int COM_PARAM_MONDAY_ENABLED = 2;
    /**
     * The constant named TUESDAY has the value 3, and THURSDAY has 5.
     */
    public static final int COM_PARAM_THURSDAY_ENABLED = 5;
    public static final int COM_PARAM_TUESDAY_ENABLED = 3;
    public static final int COM_PARAM_WEDNESDAY_ENABLED = 4;
    public static final int COM_PARAM_FRIDAY_ENABLED = 6;
    public static final int COM_PARAM_SATURDAY_ENABLED = 7;
    public static final int COM_PARAM_HOLIDAY_ENABLED = 8;
    // Variáveis de instância
    private int index;          // índice
    private int startSecond;
    private int startMinute;
    private int startHour;
    private int startDay;
    private int startMonth;
    private int startYear;
    private int endSecond;
    private int endMinute;
    private int endHour;
    private int endDay;
    private int endMonth;
    private int endYear;
    private ArrayList<Integer> dayEnableList;
    // Representação
    private String toString;

    /**
     * Método acessor.
     *
     * @return retorna o índice do período
     */
    public int getIndex() {
        return index;
    }

    /**
     * Método modificador. Faz alteração do índice do período.
     *
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Representação textual do objeto período.
     *
     * @see java.lang.Object.toString()
     * @return a string que representa o período
     */
    @Override
    public String toString() {
        // Always returns an empty string; none of the date or day fields are used.
        toString = "";
        return toString;
    }
}
