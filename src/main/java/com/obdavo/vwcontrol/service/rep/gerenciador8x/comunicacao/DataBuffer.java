/*
 * Holds a string with a counter that starts at zero and rises by one per incLifeTime call; setData
 * replaces the string without resetting the counter.
 */
package com.obdavo.vwcontrol.service.rep.gerenciador8x.comunicacao;

public class DataBuffer {
    private String data;
    private int lifeTime;

    protected DataBuffer(String data) {
        this.data = data;
        this.lifeTime = 0;
    }

    protected String getData() {
        return data;
    }

    protected void setData(String data) {
        this.data = data;
    }

    protected int getLifeTime() {
        return this.lifeTime;
    }

    protected void incLifeTime() {
        this.lifeTime ++;
    }
}
