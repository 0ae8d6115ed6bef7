/*
 * Serializable holder for one text result, read and written only through its getter and setter;
 * null until set.
 */
package com.obdavo.vwcontrol.comuns.entidade.ponto;

import java.io.Serializable;

public class ComTesteComunicacaoEquip implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String resultPing;

    public String getResultPing() {
        return resultPing;
    }

    public void setResultPing(String resultPing) {
        this.resultPing = resultPing;
    }

}
