/*
 * Holds a device clock reading (day, month, two-digit year, hour, minute, second) plus an optional
 * daylight-saving window given by a start date and an end date. Each setter turns its values into
 * text and asks Utils.validateDateTime to check it against TIME_FORMAT or DATE_FORMAT. The fields
 * are stored only when that check passes, so a rejected call keeps the previous values.
 * isDayLigthSaving decides whether the stored window is active, and toString uses that answer to
 * write the clock and window as three ']'-separated parts.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.entidade;

import com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {

    /**
     * Pattern that setDateTime validates against; toString writes the clock in the same
     * day/month/year hour:minute:second layout.
     */
    public static final String TIME_FORMAT = "dd/MM/yy HH:mm:ss";
    public static final String DATE_FORMAT = "dd/MM/yy";
    /**
     * Separates the clock, the window start and the window end in the text built by toString.
     */
    public static final String TIME_SEPARATOR = String.valueOf(']');
    /**
     * Together with DLS_OFF_DATE_END, this pair marks an inactive window: isDayLigthSaving returns
     * false when the stored dates format to exactly these values, and toString writes them
     * whenever the window is inactive.
     */
    public static final String DLS_OFF_DATE_START = "30/12/99";
    public static final String DLS_OFF_DATE_END = "31/12/99";

    private int second;
    private int minute;
    private int hour;
    private int day;
    private int month;
    private int year;

    /**
     * The window fields start at 0 and change only through setDsStart and setDsEnd, each of which
     * writes its three fields together.
     */
    private int dlsStartDay = 0;
    private int dlsStartMonth = 0;
    private int dlsStartYear = 0;
    private int dlsEndDay = 0;
    private int dlsEndMonth = 0;
    private int dlsEndYear = 0;

    public int getDay() {
        return day;
    }

    public int getDlsEndDay() {
        return dlsEndDay;
    }

    public int getDlsEndMonth() {
        return dlsEndMonth;
    }

    public int getDlsEndYear() {
        return dlsEndYear;
    }

    public int getDlsStartDay() {
        return dlsStartDay;
    }

    public int getDlsStartMonth() {
        return dlsStartMonth;
    }

    public int getDlsStartYear() {
        return dlsStartYear;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getSecond() {
        return second;
    }

    public int getYear() {
        return year;
    }

    /**
     * Rebuilds both window dates as text and parses them with DATE_FORMAT. Returns true only when
     * both parse, they are not the off pair, and the end falls strictly after the start. For
     * example, start 15/10/23 with end 18/02/24 gives true, while equal dates give false.
     */
    public boolean isDayLigthSaving() {
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);

        Date startDate = null;
        Date endDate = null;
        try {
            startDate = df.parse(Utils.integerToString(dlsStartDay, 2) + "/"
                    + Utils.integerToString(dlsStartMonth, 2) + "/"
                    + Utils.integerToString(dlsStartYear, 2));
            endDate = df.parse(Utils.integerToString(dlsEndDay, 2) + "/"
                    + Utils.integerToString(dlsEndMonth, 2) + "/"
                    + Utils.integerToString(dlsEndYear, 2));
        } catch (ParseException e) {
            return false;
        }

        // Compares reformatted text rather than Date values, so this check does not depend on
        // which century the two-digit year 99 is mapped to.
        if ((df.format(startDate).equals(DLS_OFF_DATE_START)) &&
                (df.format(endDate).equals(DLS_OFF_DATE_END))) {
            return false;
        }

        if (endDate.after(startDate)) {
            return true;
        }

        return false;
    }

    /**
     * Values are joined into the TIME_FORMAT layout through Utils.integerToString(..., 2). All six
     * fields are assigned only when validation passes; otherwise nothing changes and false is
     * returned.
     */
    public boolean setDateTime(int day, int month, int year,
                               int hour, int minute, int second) {
        String date = Utils.integerToString(day, 2);
        date += "/" + Utils.integerToString(month, 2);
        date += "/" + Utils.integerToString(year, 2);
        date += " " + Utils.integerToString(hour, 2);
        date += ":" + Utils.integerToString(minute, 2);
        date += ":" + Utils.integerToString(second, 2);

        if (Utils.validateDateTime(date, TIME_FORMAT)) {
            this.day = day;
            this.month = month;
            this.year = year;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            return true;
        }
        return false;
    }

    /**
     * Applies the same validate-then-store rule as setDateTime to the window start, using
     * DATE_FORMAT; setDsEnd does the same for the end date.
     */
    public boolean setDsStart(int day, int month, int year) {
        String date = Utils.integerToString(day, 2);
        date += "/" + Utils.integerToString(month, 2);
        date += "/" + Utils.integerToString(year, 2);
        if (Utils.validateDateTime(date, DATE_FORMAT)) {
            this.dlsStartDay = day;
            this.dlsStartMonth = month;
            this.dlsStartYear = year;
            return true;
        }
        return false;
    }

    public boolean setDsEnd(int day, int month, int year) {
        String date = Utils.integerToString(day, 2);
        date += "/" + Utils.integerToString(month, 2);
        date += "/" + Utils.integerToString(year, 2);
        if (Utils.validateDateTime(date, DATE_FORMAT)) {
            this.dlsEndDay = day;
            this.dlsEndMonth = month;
            this.dlsEndYear = year;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // An active window writes the stored start and end dates after the clock; otherwise the
        // off pair is written, e.g. clock]30/12/99]31/12/99, so the output always has three parts.
        if (isDayLigthSaving()) {
            return Utils.integerToString(day, 2) + "/"
                    + Utils.integerToString(month, 2) + "/"
                    + Utils.integerToString(year, 2) + " "
                    + Utils.integerToString(hour, 2) + ":"
                    + Utils.integerToString(minute, 2) + ":"
                    + Utils.integerToString(second, 2) + TIME_SEPARATOR
                    + Utils.integerToString(dlsStartDay, 2) + "/"
                    + Utils.integerToString(dlsStartMonth, 2) + "/"
                    + Utils.integerToString(dlsStartYear, 2) + TIME_SEPARATOR
                    + Utils.integerToString(dlsEndDay, 2) + "/"
                    + Utils.integerToString(dlsEndMonth, 2) + "/"
                    + Utils.integerToString(dlsEndYear, 2);
        }

        return Utils.integerToString(day, 2) + "/"
                + Utils.integerToString(month, 2) + "/"
                + Utils.integerToString(year, 2) + " "
                + Utils.integerToString(hour, 2) + ":"
                + Utils.integerToString(minute, 2) + ":"
                + Utils.integerToString(second, 2) + TIME_SEPARATOR
                + DLS_OFF_DATE_START + TIME_SEPARATOR + DLS_OFF_DATE_END;
    }

}
